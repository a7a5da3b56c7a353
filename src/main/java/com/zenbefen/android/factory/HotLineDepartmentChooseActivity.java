/*
 * Shows a searchable, letter-indexed list of hotline departments loaded from the network, and
 * returns the chosen department's id and name to the calling activity. onCreate builds the views,
 * action bar and listeners, then requests the data. The success callback hands the parsed beans to
 * setData2View. There filledData wraps each bean as a SortModel row and collects the first letters
 * in sort_list and needSort, and getSortAZ builds the side bar. ChooseAdapter then shows the rows.
 * Typing filters sourceDateList, and when the search field loses focus with no text, the full list
 * is rebuilt from allDataList.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.HotLineDepartmentBean;
import com.zenbefen.android.factory.modhotlinestyle1.R;
import com.zenbefen.android.factory.sort.PinyinComparator;
import com.zenbefen.android.factory.sort.SideBar;
import com.zenbefen.android.factory.sort.SortModel;
import com.zenbefen.android.factory.util.CharacterParser;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.HotLineJsonParse;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ViewBackGroundUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HotLineDepartmentChooseActivity extends BaseSimpleActivity{
    private ListView d_list;
    private LinearLayout d_search_ll;
    private EditText d_edit;
    private TextView d_cancel;
    private ChooseAdapter adapter;
    /**
     * Raw beans from the last successful load; setData2View replaces it, and the focus handler
     * rebuilds the list from it.
     */
    private ArrayList<HotLineDepartmentBean> allDataList = new ArrayList<>();

    //字母部分
    private SideBar d_sidrbar;
    private TextView dialog;
    private ArrayList<SortModel> sourceDateList; // 这个存的是列表显示的SortModel数据
    private List<String> sort_list; // 这个存的是出现过的首字母
    /**
     * One SortModel per distinct first letter, used only to order the side bar letters;
     * setData2View recreates it before getSortAZ appends to it.
     */
    private List<SortModel> list;
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;
    /**
     * Side bar letters in sorted order; stays null until getSortAZ runs.
     */
    private String[] sts;
    /**
     * Set by filledData: true only when at least one title's first pinyin letter is A–Z, so an
     * all-"#" list is neither sorted nor given a side bar.
     */
    private boolean needSort;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotline_choose_d);
        initBaseViews();
        initView();
        initMyActionBar();
        setListener();
        getDataFromNet();
    }

    /**
     * The back view is a "取消" text view; its colour comes from the module's navBarTitleColor,
     * falling back to the global config value and then to white.
     */
    private void initMyActionBar() {
        TextView cancel = Util.getNewTextView(mContext);
        LinearLayout.LayoutParams cancel_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cancel_params.setMargins(Util.dip2px(15), 0, 0, 0);
        cancel.setText("取消");
        cancel.setTextSize(15);
        cancel.setLayoutParams(cancel_params);
        cancel.setTextColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff")));
        actionBar.removeAllLeftView();
        actionBar.setBackView(cancel);

        actionBar.setTitle("诉求部门");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Keeps the keyboard from staying open after the activity is paused.
        Util.hideSoftInput(d_edit);
    }

    /**
     * Both the success and error paths hide mRequestLayout; only the error path reports the
     * failure here.
     */
    private void getDataFromNet() {
        String url = ConfigureUtils.getUrl(api_data, "ghl_forum_index");
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

            @Override
            public void successResponse(String response) {
                // A response that fails validation only hides the loading layout, so the list
                // keeps whatever it showed before.
                if (!ValidateHelper.isValidData(mActivity, response, false)) {
                    Util.setVisibility(mRequestLayout, View.GONE);
                } else {
                    ArrayList<HotLineDepartmentBean> data = HotLineJsonParse.getBBSBeanList(response);
                    // A null or empty parse result skips setData2View, leaving any earlier list in
                    // place.
                    if (data != null && data.size() > 0) {
                        setData2View(data);
                    }
                    Util.setVisibility(mRequestLayout, View.GONE);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                Util.setVisibility(mRequestLayout, View.GONE);
                ValidateHelper.showFailureError(mActivity, error);
            }
        });
    }

    protected void setData2View(ArrayList<HotLineDepartmentBean> data) {
        // Reassigning before addAll matters when the focus handler passes the old allDataList as
        // data: its contents are copied into the new list rather than cleared first.
        allDataList = new ArrayList<>();
        list = new ArrayList<>();
        // filledData appends every new letter to sort_list and getSortAZ appends to list, so both
        // must start empty on each load.
        sort_list = new ArrayList<>();
        allDataList.addAll(data);
        //转化数据成字母在首的数据 不分页的
        sourceDateList = filledData(allDataList);
        //按照a-z排序
        if (needSort) {
            // Without any A–Z letter the side bar is never built and rows keep their parsed order.
            getSortAZ();
            Collections.sort(sourceDateList, pinyinComparator);
        }
        adapter.updateListView(sourceDateList);
        // Touching the list drops focus from the search field, which fires the focus handler;
        // returning false lets the list still scroll and take clicks.
        d_list.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Util.hideSoftInput(v);
                d_edit.setFocusable(false);
                d_edit.clearFocus();
                return false;
            }
        });
        d_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // position indexes the adapter's current list, so after filtering it names the
                // filtered row; "name" is the bean's title copied into the SortModel.
                bundle.putString("id", ((SortModel) adapter.getItem(position)).getBbsBean().getId());
                bundle.putString("name", ((SortModel) adapter.getItem(position)).getName());
                intent.putExtras(bundle);
                setResult(Activity.RESULT_OK, intent);
                goBackFI_SR();
            }
        });
    }

    /**
     * Turns sort_list into SortModels, sorts them with PinyinComparator and copies their names
     * into sts in that order.
     */
    private void getSortAZ() {
        String s;
        for (int i = 0; i < sort_list.size(); i++) {
            s = sort_list.get(i);
            SortModel bean = new SortModel();
            bean.setName(s);
            bean.setSortLetters(s);
            list.add(bean);
        }
        Collections.sort(list, pinyinComparator);
        // getSortAZ is only reached when needSort is true, so sort_list holds at least one letter
        // here.
        if (list.size() > 0) {
            sts = new String[list.size()];
        }
        for (int i = 0; i < list.size(); i++) {
            sts[i] = list.get(i).getName();
        }
        // 右侧字母显示
        d_sidrbar = (SideBar) findViewById(R.id.d_sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        d_sidrbar.setTextView(dialog);
        updateSideBar();
        d_sidrbar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // -1 when no row in the adapter's current list has that letter, for example after
                // filtering; the list then stays where it is.
                if (position != -1) {
                    d_list.setSelection(position);
                }
            }
        });
    }

    private void updateSideBar() {
        if (d_sidrbar != null) {
            if (sts != null && sts.length > 0) {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) d_sidrbar.getLayoutParams();
                // Top margin worked through with Variable.HEIGHT 1920, dip2px(100) 300, dip2px(20)
                // 60 and 5 letters: (1920 − 300 − 6 × 60) / 4 = 315, using integer division.
                lp.setMargins(0, (Variable.HEIGHT - Util.dip2px(100) - (sts.length + 1) * Util.dip2px(20)) / 4, 0, 0);
                d_sidrbar.setLayoutParams(lp);
                d_sidrbar.updateData(sts);
                d_sidrbar.setVisibility(View.VISIBLE);
            } else {
                d_sidrbar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The search field starts unfocusable, so it takes no focus until touched; the touch listeners
     * in setListener make it focusable again.
     */
    private void initView() {
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        d_cancel = (TextView) findViewById(R.id.d_cancel);
        d_search_ll = (LinearLayout) findViewById(R.id.d_search_ll);
        d_search_ll.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(10, Color.WHITE, 0, Color.WHITE));
        d_edit = (EditText) findViewById(R.id.d_edit);
        d_list = (ListView) findViewById(R.id.d_list);
        d_list.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
        adapter = new ChooseAdapter(mContext, sign);
        d_list.setAdapter(adapter);
        d_edit.setFocusable(false);
        d_edit.clearFocus();
    }

    private void setListener() {
        // Touching anywhere in the search bar gives the field focus; returning false lets the
        // touch continue to the field.
        d_search_ll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                d_edit.setFocusable(true);
                d_edit.setFocusableInTouchMode(true);
                d_edit.requestFocus();
                return false;
            }
        });
        // Clearing the text runs filterData with an empty query, which restores sourceDateList;
        // the focus loss that follows, with no text, rebuilds the list from allDataList.
        d_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.hideSoftInput(v);
                d_edit.setText("");
                d_edit.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                d_cancel.setVisibility(View.GONE);
                d_edit.setFocusable(false);
                d_edit.clearFocus();
            }
        });
        d_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters on every change, including the change to empty.
                filterData(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        d_edit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                d_edit.setFocusable(true);
                d_edit.setFocusableInTouchMode(true);
                d_edit.requestFocus();
                return false;
            }
        });
        // On gaining focus the field widens and cancel shows. On losing it the field stays wide
        // while text remains; otherwise it collapses and the whole list is rebuilt through
        // setData2View.
        d_edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    d_edit.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                    d_cancel.setVisibility(View.VISIBLE);
                } else {
                    if (d_edit.getText().toString().length() > 0) {
                        d_edit.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                    } else {
                        d_cancel.setVisibility(View.GONE);
                        d_edit.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        if (allDataList != null && allDataList.size() > 0) {
                            setData2View(allDataList);
                        }
                    }
                }
            }
        });
    }

    /**
     * Wraps each bean with name set to its title and a sort letter taken from the first pinyin
     * character, e.g. pinyin "zhengwu" gives "Z" and pinyin starting "3" gives "#". needSort is
     * reset first and set once any letter is A–Z.
     */
    private ArrayList<SortModel> filledData(ArrayList<HotLineDepartmentBean> date) {
        ArrayList<SortModel> mSortList = new ArrayList<SortModel>();
        needSort = false;
        for (int i = 0; i < date.size(); i++) {
            SortModel sortModel = new SortModel();
            sortModel.setBbsBean(date.get(i));
            sortModel.setName(date.get(i).getTitle());
            //汉字转化拼音 获取拼音首字母
            String pinyin = characterParser.getSelling(date.get(i).getTitle());
            // An empty title gives an empty string and is grouped under "#".
            String sortString = pinyin.length() > 0 ? pinyin.substring(0, 1).toUpperCase() : "#";
            String s = "#";
            if (sortString.matches("[A-Z]")) {// 判断首字母是否是英文字母
                s = sortString.toUpperCase();
                needSort = true;
            }
            sortModel.setSortLetters(s);
            // sort_list keeps first-seen order with no duplicates; getSortAZ orders it afterwards.
            if (!sort_list.contains(s)) {
                sort_list.add(s);
            }
            mSortList.add(sortModel);
        }
        return mSortList;

    }

    //依照输入的内容 filter数据
    private void filterData(String filterStr) {
        // Does nothing before the first load. A row matches when its name contains the query or
        // its name's pinyin starts with it; both checks are case-sensitive.
        if (sourceDateList != null && sourceDateList.size() > 0) {
            ArrayList<SortModel> filterDateList = new ArrayList<>();
            if (TextUtils.isEmpty(filterStr)) {
                // An empty query reuses sourceDateList itself, so the sort below reorders the
                // source list in place.
                filterDateList = sourceDateList;
            } else {
                filterDateList.clear();
                for (SortModel sortModel : sourceDateList) {
                    String name = sortModel.getName();
                    if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())) {
                        filterDateList.add(sortModel);
                    }
                }
            }
            // Filtered results are sorted even when needSort was false, so their order can differ
            // from the initial parsed order.
            Collections.sort(filterDateList, pinyinComparator);
            if (adapter != null) {
                adapter.updateListView(filterDateList);
            }
        }
    }

    /**
     * updateListView stores the caller's list reference rather than a copy, so the adapter shares
     * its list with setData2View and filterData. Section indexes are the char codes of the first
     * sort letter, e.g. 'B' is 66, and getSections returns null.
     */
    public class ChooseAdapter extends DataListAdapter implements SectionIndexer {
        private Context mContext;
        private ArrayList<SortModel> list = new ArrayList<>();
        private String sign;

        public ChooseAdapter(Context mContext, String sign) {
            this.mContext = mContext;
            this.sign = sign;
        }

        @Override
        public void appendData(ArrayList data) {
            // Adds to the current backing list, which may be sourceDateList itself after
            // updateListView.
            list.addAll(data);
            notifyDataSetChanged();
        }

        public void updateListView(ArrayList<SortModel> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public void clearData() {
            // Clears the shared list object in place, so the list last passed to updateListView is
            // emptied too.
            list.clear();
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows carry their ViewHolder in the tag, so the child views are looked up
            // only once per inflated row.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.hotline_choose_item, null);
                holder.item_text = (TextView) convertView.findViewById(R.id.d_item_text);
                holder.item_ll = (LinearLayout) convertView.findViewById(R.id.d_item_ll);
                holder.sort_item_flag = (TextView) convertView.findViewById(R.id.sort_item_flag);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            SortModel mContent = list.get(position);
            // Section is the char code of this row's sort letter, matched against
            // getPositionForSection below.
            int section = getSectionForPosition(position);
            // Only the first row of each letter group shows its flag. Other rows hide the flag, so
            // a recycled row does not keep a letter from its previous binding.
            if (position == getPositionForSection(section)) {
                holder.sort_item_flag.setVisibility(View.VISIBLE);
                holder.sort_item_flag.setText(mContent.getSortLetters());
            } else {
                holder.sort_item_flag.setVisibility(View.GONE);
            }
            // Shows the bean title, which is the same text stored as the model's name.
            holder.item_text.setText(mContent.getBbsBean().getTitle());
            return convertView;
        }

        private class ViewHolder {
            public TextView item_text;
            public LinearLayout item_ll;
            public TextView sort_item_flag;
        }

        @Override
        public Object[] getSections() {
            return null;
        }

        @Override
        public int getPositionForSection(int sectionIndex) {
            // Linear scan for the first row whose upper-cased first sort character equals
            // sectionIndex, e.g. 67 ('C') finds the first "C" row; -1 when none matches.
            for (int i = 0; i < getCount(); i++) {
                String sortStr = list.get(i).getSortLetters();
                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == sectionIndex) {
                    return i;
                }
            }
            return -1;
        }

        @Override
        public int getSectionForPosition(int position) {
            // Returns the first sort character as an int, e.g. "#" gives 35.
            return list.get(position).getSortLetters().charAt(0);
        }

        private String getAlpha(String str) {
            // Trims, then takes the first character upper-cased; an empty or all-blank string
            // makes substring throw StringIndexOutOfBoundsException.
            String sortStr = str.trim().substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (sortStr.matches("[A-Z]")) {
                return sortStr;
            } else {
                return "#";
            }
        }
    }
}
