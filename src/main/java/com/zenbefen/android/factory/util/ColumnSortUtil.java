/*
 * Keeps the TagBean column rows stored in a FinalDb table in step with column lists fetched from
 * the network, and answers queries on them. The two comparison methods read the stored rows,
 * either all of them when subscribeSign is non-empty or only those carrying this instance's sign,
 * then delete, save or rename rows, and when they read rows back they return those whose is_dy is
 * not 0. The sign given at construction tags rows this class adds and filters the BySign queries.
 * Subscription changes delete every row for an id and then save one modified row.
 */
package com.zenbefen.android.factory.util;

import android.text.TextUtils;
import android.util.Log;

import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.views.tab.IColumnSortUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.db.FinalDb;

/**
 * 管理栏目拖动排序工具类
 */
public class ColumnSortUtil implements IColumnSortUtil {

    /**
     * Shared database handle behind every query and write here; this class neither opens nor
     * closes it.
     */
    private FinalDb fdb;
    private String sign;//用来标识对应的中心（存了标示的话）

    private void logInfo(String msg) {
        Log.i("ivy", msg);
    }

    private void logError(String msg) {
        Log.e("ivy", msg);
    }

    public ColumnSortUtil(FinalDb fdb, String sign) {
        this.fdb = fdb;
        this.sign = sign;
    }

    // 转义单引号，避免拼接到 where 条件中的值破坏语句
    private static String escapeSql(String value) {
        // Doubling a quote is how a SQL literal carries one, so O'Neil becomes O''Neil; a null
        // stays null and then concatenates as the text null inside the clause.
        return value == null ? null : value.replace("'", "''");
    }

    public boolean isListEmpty(List<TagBean> netlist) {
        if (netlist == null || netlist.size() == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only the int 1 turns sorting on, since it becomes "1"; for example 0 becomes "0" and the
     * network list comes back unchanged.
     */
    @Override
    public List<TagBean> getComparedList2(ArrayList<TagBean> list, int openColumnSort, TagBean localTagBean, String subscribeSign) {
        return getComparedList2(list, String.valueOf(openColumnSort), localTagBean, subscribeSign);
    }

    /**
     * Rebuilds the stored rows from the network list, carrying over each stored row's sign and
     * is_dy. When sorting is off, or the network list is non-empty but nothing is stored yet, the
     * caller's own list object is returned as is and nothing is written.
     */
    public List<TagBean> getComparedList2(ArrayList<TagBean> list, String isOpenSort, TagBean localTagBean, String subscribeSign){
        List<TagBean> result = list;
        if ("1".equals(isOpenSort)) {
            if (isListEmpty(list)) {
                if (!Util.isEmpty(subscribeSign)) {
                    result = getSelectedTag();
                } else {
                    result = getSelectedTagBySign();
                }
            } else {
                List<TagBean> dblist = null;
                if (!Util.isEmpty(subscribeSign)) {
                    dblist = getAllTag();
                } else {
                    dblist = getAllTagBySign();
                }
                if (!isListEmpty(dblist)) {
                    // Clears the rows just read (this module's), before they are saved again below.
                    for (TagBean dbtagBean : dblist) fdb.delete(dbtagBean);
                    List<TagBean> newList = new ArrayList<TagBean>();
                    // Walking stored rows in read order and saving each match at once writes known
                    // columns back in stored order, not network order; for example stored [A,B]
                    // and network [B,C] save B here, C below, and drop A.
                    for (TagBean dbtagBean : dblist) {
                        for (TagBean tagBean : list) {
                            if (TextUtils.equals(tagBean.getId(), dbtagBean.getId())) {
                                tagBean.setSign(dbtagBean.getSign());
                                tagBean.setIs_dy(dbtagBean.getIs_dy());
                                newList.add(tagBean);
                                saveTag(tagBean);
                                break;
                            } else if (dbtagBean.equals(localTagBean)){
                                saveTag(dbtagBean);
                                break;
                            }
                        }
                    }
                    // Removal uses equals on the same bean objects just added, leaving only
                    // network items with no stored counterpart; these get this instance's sign and
                    // are saved after the matched ones.
                    list.removeAll(newList);

                    for (TagBean tagBean : list){
                        tagBean.setSign(sign);
                        saveTag(tagBean);
                    }

                    newList.addAll(list);
                    if (!Util.isEmpty(subscribeSign)) {
                        result = getSelectedTag();
                    } else {
                        result = getSelectedTagBySign();
                    }
                }
            }
        }

        return result;
    }

    /**
     * Exceptions from the save are printed and swallowed, so a caller that deleted the row first
     * loses it when the save fails.
     */
    private void saveTag(TagBean tagBean){
        try {
            fdb.save(tagBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reconciles in place instead of rebuilding: stored rows absent from the network are deleted,
     * new network items are added, and renamed ones are updated. Membership is tested with
     * String.contains on the ids joined by spaces and the names joined with nothing between them.
     */
    public List<TagBean> getComparedList(ArrayList<TagBean> list, String isOpenSort, TagBean localTagBean, String subscribeSign) {
        List<TagBean> result = list;
        String net_listString = "";
        String all_listString = "";
        String netname_listString = "";
        List<TagBean> all_dblist = null;
        if ("1".equals(isOpenSort)) {
            if (isListEmpty(list)) {
                if (!Util.isEmpty(subscribeSign)) {
                    result = getSelectedTag();
                } else {
                    result = getSelectedTagBySign();
                }
            } else {
                int i = 0, ListSize = 0;
                List<TagBean> updatelist = new ArrayList<TagBean>();
                if (!Util.isEmpty(subscribeSign)) {
                    all_dblist = getAllTag();
                } else {
                    all_dblist = getAllTagBySign();
                }
                if (isListEmpty(all_dblist)) {
                    saveColumn(list);
                    if (!Util.isEmpty(subscribeSign)) {
                        result = getSelectedTag();
                    } else {
                        result = getSelectedTagBySign();
                    }
                } else {
                    // 获取导航网络获取的内容
                    ListSize = list.size();
                    for (i = 0; i < ListSize; i++) {
                        net_listString += list.get(i).getId() + " ";
                        netname_listString += list.get(i).getName();
                    }
                    // 获取数据库已保存的导航栏目
                    ListSize = all_dblist.size();
                    for (i = 0; i < ListSize; i++) {
                        all_listString += all_dblist.get(i).getId() + " ";
                    }
                    // 删除 数据库中 多余的栏目
                    for (TagBean tagBean : all_dblist) {
                        if (!TextUtils.isEmpty(tagBean.getId())) {
                            // A stored row survives when its id is in the network list, or, when
                            // subscribeSign is given, when it is marked subscribed even if the
                            // network no longer lists it; a row equal to localTagBean is never
                            // deleted here.
                            if ((!TextUtils.isEmpty(subscribeSign) && TextUtils.equals("1", tagBean.getSubscribe()))
                                    || net_listString.contains(tagBean.getId())) {
                                // Example: stored B is named Local while the network sends B named
                                // City; the names string lacks Local, so B is queued and renamed
                                // to City below.
                                if (!netname_listString.contains(tagBean.getName())
                                        && net_listString.contains(tagBean.getId())) {
                                    updatelist.add(tagBean);
                                }
                            } else {
                                if (localTagBean != null && localTagBean.equals(tagBean)) {
                                } else {
                                    fdb.delete(tagBean);
                                }
                            }
                        }
                    }

                    // 保存数据库中 不存在的栏目

                    for (TagBean tagBean : list) {
                        if (!TextUtils.isEmpty(tagBean.getId())) {
                            // Only ids missing from every stored row are saved, so existing rows
                            // keep their fields; new ones get this sign and, with subscribeSign,
                            // subscribe 1.
                            if (!all_listString.contains(tagBean.getId())) {
                                //是否关注中心，订阅中心
                                if (!Util.isEmpty(subscribeSign)) {
                                    tagBean.setSubscribe("1");
                                }
                                tagBean.setSign(sign);
                                saveTag(tagBean);
                            }
                        }
                    }
                    //更新栏目名
                    for (TagBean tagBean : updatelist) {
                        int len = list.size();
                        for (int j = 0; j < len; j++) {
                            if (TextUtils.equals(tagBean.getId(), list.get(j).getId())) {
                                tagBean.setName(list.get(j).getName());
                                fdb.update(tagBean);
                                break;
                            }
                        }
                    }
                    if (!Util.isEmpty(subscribeSign)) {
                        result = getSelectedTag();
                    } else {
                        result = getSelectedTagBySign();
                    }
                }
            }
        }
        return result;
    }

    /**
     * Leaves each bean as the only row for its id by deleting that id first, so a list holding the
     * same id twice keeps the later bean. A bean with is_dy 1 is also marked subscribed.
     */
    public void saveColumn(List<TagBean> list) {
        for (TagBean bean : list) {
            if (bean != null) {
                if (TextUtils.equals("1", bean.getIs_dy())) {
                    bean.setSubscribe("1");
                }
            }
            bean.setSign(sign);
            fdb.deleteByWhere(TagBean.class, "id='" + escapeSql(bean.getId()) + "'");
            saveTag(bean);
        }
    }

    public void deleteAllColumn() {
        // The null clause applies no filter, so rows of every sign are removed.
        fdb.deleteByWhere(TagBean.class, null);
    }

    public void deleteColumn(TagBean bean) {
        fdb.deleteByWhere(TagBean.class, "id='" + escapeSql(bean.getId()) + "'");
    }

    public List<TagBean> getHideTagList() {
        // Hidden columns are rows with is_dy 0; this and getSelectedTag ignore sign, while the
        // BySign variants limit the match to this instance's sign.
        List<TagBean> list = fdb.findAllByWhere(TagBean.class, "is_dy='0'");
        return list;
    }

    public List<TagBean> getHideTagListBySign() {
        List<TagBean> list = fdb.findAllByWhere(TagBean.class, "is_dy='0' and sign='" + escapeSql(sign) + "'");
        return list;
    }

    public List<TagBean> getSelectedTag() {
        List<TagBean> list = fdb.findAllByWhere(TagBean.class, "is_dy!='0'");
        return list;
    }

    public List<TagBean> getSelectedTagBySign() {
        List<TagBean> list = fdb.findAllByWhere(TagBean.class, "is_dy!='0' and sign='" + escapeSql(sign) + "'");
        return list;
    }

    public List<TagBean> getAllTag() {
        List<TagBean> list = fdb.findAllByWhere(TagBean.class, null);
        return list;
    }

    public List<TagBean> getAllTagBySign(){
        List<TagBean> list = fdb.findAllByWhere(TagBean.class,"sign='" + escapeSql(sign) + "'");
        return list;
    }

    /**
     * Marks a column subscribed, doing nothing when its id is already among subscribed rows. A
     * stored column is re-saved from its first row with is_dy and subscribe 1, keeping its sign
     * and other fields; an unknown id gets a new row flagged new_tag 1 so it can be told apart
     * later.
     */
    public void saveSubscribeColumn(String id, String name) {

        String db_IDString = "";
        String all_IDString = "";
        List<TagBean> list = getSubscribeColumn();//获取所有保存的订阅栏目
        List<TagBean> alllist = getAllTag();//获取所有数据库中的栏目
        int i = 0, size = list.size();
        for (i = 0; i < size; i++) {
            db_IDString += list.get(i).getId() + " ";//将所有栏目id连成一条字符串
        }
        size = alllist.size();
        for (i = 0; i < size; i++) {
            all_IDString += alllist.get(i).getId() + " ";//将所有栏目id连成一条字符串
        }
        if (TextUtils.isEmpty(db_IDString) || !db_IDString.contains(id)) {
            //如果当前栏目id不存在最新的栏目id 字符串中，则将此栏目保存到数据库中
            if (all_IDString.contains(id)) {
                TagBean tagBean = getTagBeanList(id).get(0);
                fdb.deleteByWhere(TagBean.class, "id='" + escapeSql(id) + "'");
                tagBean.setIs_dy("1");
                tagBean.setSubscribe("1");
                saveTag(tagBean);
            } else {
                TagBean tagBean = new TagBean();
                tagBean.setSign(sign);
                tagBean.setId(id);
                tagBean.setSubscribe("1");
                // 用来区分最新获取到的头条中的栏目；最新获取到的栏目会存进数据库，但是不会影响首次拖动栏目的位置记录
                tagBean.setNew_tag("1");
                tagBean.setName(name);
                saveTag(tagBean);

            }
        }
    }

    /**
     * Rows flagged new_tag 1 are simply removed; any other column is kept as a hidden row with
     * is_dy and subscribe 0. The id must be stored, since get(0) on the lookup otherwise throws.
     */
    public void deleteSubscribeColumn(String id) {

        //判断此栏目是否为最新获取的栏目
        List<TagBean> list = fdb.findAllByWhere(TagBean.class, "id='" + escapeSql(id) + "' and new_tag='1'");
        if (list == null || list.size() == 0) {
            TagBean tagBean = getTagBeanList(id).get(0);
            fdb.deleteByWhere(TagBean.class, "id='" + escapeSql(id) + "'");
            tagBean.setIs_dy("0");
            tagBean.setSubscribe("0");
            saveTag(tagBean);
        } else {//如果是最新获取到的栏目，直接删除
            fdb.deleteByWhere(TagBean.class, "id='" + escapeSql(id) + "'");
        }
    }

    /**
     * Besides answering, this deletes the rows of a column flagged new_tag 1 and returns false for
     * it; every other id, stored or not, returns true and changes nothing.
     */
    public boolean ishideList(String id) {
        boolean isHide = true;
        List<TagBean> list = fdb.findAllByWhere(TagBean.class, "id='" + escapeSql(id) + "' and new_tag='1'");
        if (list == null || list.size() == 0) {
            isHide = true;
        } else {
            fdb.deleteByWhere(TagBean.class, "id='" + escapeSql(id) + "'");
            isHide = false;

        }
        return isHide;
    }

    public List<TagBean> getSubscribeColumn() {

        List<TagBean> list = fdb.findAllByWhere(TagBean.class, "subscribe='1'");

        return list;
    }


    /**
     * Returns null, not an empty list, for a null or empty id.
     */
    public List<TagBean> getTagBeanList(String id) {

        List<TagBean> list = null;

        if (TextUtils.isEmpty(id)) {
            return list;
        }

        list = fdb.findAllByWhere(TagBean.class, "id='" + escapeSql(id) + "'");

        return list;
    }

    public void delectSearchTag(String str) {
        fdb.deleteByWhere(TagBean.class, "keyword='" + escapeSql(str) + "'");
    }

    public boolean getIsSubscribeList(String id) {
        boolean isSubscribe = false;
        if (!TextUtils.isEmpty(id)) {
            List<TagBean> list = getTagBeanList(id);
            if (list != null && list.size() > 0) {
                TagBean tagBean = list.get(0);
                if (!TextUtils.isEmpty(tagBean.getSubscribe()) && TextUtils.equals("1", tagBean.getSubscribe())) {
                    isSubscribe = true;
                }
            }
        }

        return isSubscribe;
    }

    public List<TagBean> getIsKeyWordColumn() {

        List<TagBean> list = fdb.findAllByWhere(TagBean.class, "isKeyWord='1'");

        return list;
    }

    /**
     * Moves subscribed columns to the end: after dropping removeBean, each subscribed row whose id
     * appears in the list is removed unless it equals localTagBean, as is any subscribed keyword
     * row, then all subscribed rows are appended. Removal relies on TagBean.equals. Example:
     * [A,B,C] with subscribed [B] and no local bean gives [A,C,B]. An empty input returns a fresh
     * empty list.
     */
    public ArrayList<TagBean> getComparedDBList(ArrayList<TagBean> tag_list, TagBean localTagBean, TagBean removeBean) {
        if (tag_list.size() == 0) {
            tag_list = new ArrayList<TagBean>();
        } else {

            if (removeBean != null) {
                tag_list.remove(removeBean);
            }

            List<TagBean> subscribe_list = getSubscribeColumn();
            if (subscribe_list != null && subscribe_list.size() > 0) {
                String net_listString = "";
                int netTagListsize = tag_list.size();
                int i = 0;
                for (i = 0; i < netTagListsize; i++) {
                    net_listString += tag_list.get(i).getId() + " ";
                }
                int j = 0;
                int subscribeSize = subscribe_list.size();
                for (j = 0; j < subscribeSize; j++) {
                    if (!Util.isEmpty(subscribe_list.get(j).getId()) && net_listString.contains(subscribe_list.get(j).getId())) {
                        if (localTagBean == null || (subscribe_list.get(j) != null && !localTagBean.equals(subscribe_list.get(j)))) {
                            tag_list.remove(subscribe_list.get(j));
                        }
                    } else if (!Util.isEmpty(subscribe_list.get(j).getKeyword())) {
                        tag_list.remove(subscribe_list.get(j));
                    }
                }

                for (TagBean tagBean : subscribe_list) {
                    tag_list.add(tagBean);
                }

            }
        }

        return tag_list;
    }

}
