/*
 * Renders one comment row: it inflates a layout, binds injected child views, sizes the avatar to
 * the screen width and wires click handlers at construction. A caller passes a CommentBean through
 * setComment, which fills in the name, time, text, quoted original and counters, and checks
 * FinalDb for whether the current or anonymous user already supported this comment. State set
 * before binding (the bundle, the report reasons with isExistReport, and the close-other flag)
 * decides which parts show and what taps do. With reporting on, tapping the row opens a
 * reply/report dialog; reporting may need login first, then shows a reason list and sends a
 * request built from the bundle.
 */
package com.zenbefen.android.factory.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.bean.ReasonBean;
import com.zenbefen.android.factory.bean.SupportBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.InjectByName;
import com.zenbefen.android.factory.util.Injection;
import com.zenbefen.android.factory.util.SupportUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.CustomToast;
import com.zenbefen.android.factory.widget.MMAlert;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentListNewItemLayout extends FrameLayout {

    /**
     * Extras passed to the comment screen and read by sendReport for request parameters;
     * createComment writes reply keys into this same object, so they stay in it for later calls.
     */
    private Bundle bundle;
    /**
     * Reason labels for the report dialog, filled from report_list on the first showReportDailog
     * call and reused after that, even if setReportList later supplies another list.
     */
    private String[] items;

    /**
     * Fields marked InjectByName are filled by Injection.init in init, which runs before initSize
     * reads comment_avatar.
     */
    @InjectByName
    private CircleImageView comment_avatar;
    @InjectByName
    private TextView comment_item_name;
    @InjectByName
    private TextView comment_item_time;
    @InjectByName
    private TextView comment_item_content;
    @InjectByName
    private LinearLayout comment_item_layout;
    @InjectByName
    private LinearLayout comment_item_pre_ll;
    @InjectByName
    private LinearLayout comment_layout;
    @InjectByName
    private TextView comment_item_pre_name;
    @InjectByName
    private TextView comment_item_pre_content;
    @InjectByName
    private ImageView comment_item_pre_arrow;
    @InjectByName
    private TextView comment_comment_num;
    @InjectByName
    private TextView comment_zan_num;
    @InjectByName
    private RelativeLayout comment_zan_rl;
    @InjectByName
    private ImageView comment_zan_img;
    @InjectByName
    private ImageView comment_comment_img;

    @InjectByName
    private View h_line_cb;

    private CommentBean bean;
    private String sign;
    private Context context;
    private boolean isNight;
    /**
     * When true, initComment hides the reply area and the comment_zan_rl block; it must be set
     * through setCloseOther before setComment to take effect.
     */
    private boolean isColseOther = false;
    /**
     * Avatar edge length in pixels, also passed to the image loader as the target size.
     */
    private int headSize;

    public CommentListNewItemLayout(Context context) {
        super(context);
        init(context);
    }

    public CommentListNewItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CommentListNewItemLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Injection must run before initSize, because initSize dereferences comment_avatar. Inflating
     * with a null parent means the layout root's own layout_* attributes are not applied.
     */
    private void init(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.comment_list_item_layout, null);
        Injection.init(this, view);
        initSize();
        addView(view);
        setBackgroundColor(Color.WHITE);
        // Inside a constructor isColseOther still holds its initial false, so listeners are
        // attached for each instance.
        if (!isColseOther) {
            setLisentens();
        }

    }

    private void initSize() {
        // Example: with Variable.WIDTH at 1080, 1080 * 0.1067 = 115.236, and the int cast
        // truncates this to 115.
        headSize = (int) (Variable.WIDTH * 0.1067);

        comment_avatar.getLayoutParams().width = headSize;
        comment_avatar.getLayoutParams().height = headSize;

    }

    public void hideZanView() {
        Util.setVisibility(comment_zan_rl, View.GONE);
    }

    /**
     * Sets isNight, which later styles the report and reply dialogs. A later setComment recolours
     * comment_zan_num to red or grey, so night colouring of that count holds only until the next
     * bind.
     */
    public void changeToNight() {
        isNight = true;
        setBackgroundResource(R.color.night_bg_color);
        comment_zan_num.setTextColor(Color.GRAY);
        comment_comment_num.setTextColor(Color.GRAY);
        comment_zan_num.setTextColor(Color.GRAY);
        comment_item_name.setTextColor(0xff666666);
        comment_item_time.setTextColor(0xff999999);
        comment_item_pre_content.setTextColor(0xff999999);
        comment_item_pre_name.setTextColor(0xff999999);
        comment_item_content.setTextColor(0xff999999);
        h_line_cb.setBackgroundResource(R.color.night_line_color);
    }


    /**
     * A null bean is stored, but nothing is redrawn, so the row keeps whatever it showed before.
     */
    public void setComment(CommentBean bean, FinalDb fdb, String sign) {
        this.bean = bean;
        this.sign = sign;
        if (bean != null) {
            initComment(fdb, sign);
        }
    }

    /**
     * Only the value 1 enables the row-tap dialog and makes initComment hide comment_item_layout
     * and right-align the count.
     */
    private int isExistReport;
    private ArrayList<ReasonBean> report_list;

    /**
     * Call before setComment, since initComment reads isExistReport while binding.
     */
    public void setReportList(ArrayList<ReasonBean> report_list, int isExistReport) {
        this.report_list = report_list;
        this.isExistReport = isExistReport;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public void setCloseOther(boolean isColseOther) {
        this.isColseOther = isColseOther;

    }

    /**
     * Each handler reads bean and mListener at click time, so it sees the latest setComment and
     * setCommentItemListner values.
     */
    private void setLisentens() {
        comment_zan_rl.setOnClickListener(new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View v) {
                if (mListener != null) {
                    mListener.onPraiseAction();
                }
            }
        });
        this.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // A row tap does nothing unless reporting is enabled.
                if (isExistReport == 1) {
                    onCommentItemClick(bean);
                }
            }
        });
        comment_comment_img.setOnClickListener(new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View v) {
                // createComment navigates only when a bundle is set, but the listener is told
                // about the reply either way.
                createComment(bean.getId(), bean.getMemberId());
                if (mListener != null) {
                    mListener.onReplyAction();
                }
            }
        });
        comment_comment_num.setOnClickListener(new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View v) {
                createComment(bean.getId(), bean.getMemberId());
                if (mListener != null) {
                    mListener.onReplyAction();
                }
            }
        });
    }

    public TextView getCommentZan() {
        return comment_zan_num;
    }

    public LinearLayout getComment_layout() {
        return comment_layout;
    }

    /**
     * Callbacks fired after praise and reply taps on the row, so the owner can react, for example
     * by updating counts.
     */
    public interface ICommentItemClickListener {
        public void onPraiseAction();

        public void onReplyAction();

        public void onReportAction();
    }

    private ICommentItemClickListener mListener;

    public void setCommentItemListner(ICommentItemClickListener mListener) {
        this.mListener = mListener;
    }

    public ImageView getZanImage() {
        return comment_zan_img;
    }

    private void initComment(FinalDb fdb, String sign) {
        // An empty avatar URL shows the default drawable directly; otherwise the same drawable
        // serves as the loader placeholder.
        if (!Util.isEmpty(bean.getAvatar())) {
            ImageLoaderUtil.loadingImg(context, bean.getAvatar(), comment_avatar, R.drawable.comment_user_default, headSize, headSize);
        } else {
            ThemeUtil.setImageResource(context, comment_avatar, R.drawable.comment_user_default);
        }

        // Falls back to the user name when the nick name is empty.
        if (!Util.isEmpty(bean.getNickName())) {
            comment_item_name.setText(bean.getNickName());
        } else {
            comment_item_name.setText(bean.getUserName());
        }

        // publish time is given in seconds
        comment_item_time.setText(Util.isEmpty(bean.getPubTime()) ? "" : DataConvertUtil.getRefrshTime(Long.parseLong(bean.getPubTime() + "000"), "yyyy-MM-dd HH:mm"));
        comment_item_content.setText(Util.isEmpty(bean.getContent()) ? "" : bean.getContent());
        // The quoted original block shows only when ori_content is non-empty; its name line is
        // further hidden when no original user name is given.
        if (!Util.isEmpty(bean.getOri_content())) {
            comment_item_pre_content.setText(bean.getOri_content());
            if (!TextUtils.isEmpty(bean.getOri_username())) {
                comment_item_pre_name.setText(bean.getOri_username());
                Util.setVisibility(comment_item_pre_name, View.VISIBLE);
            } else {
                Util.setVisibility(comment_item_pre_name, View.GONE);
            }
            Util.setVisibility(comment_item_pre_ll, View.VISIBLE);
            Util.setVisibility(comment_item_pre_arrow, View.VISIBLE);
        } else {
            Util.setVisibility(comment_item_pre_ll, View.GONE);
            Util.setVisibility(comment_item_pre_arrow, View.GONE);
        }
        // Close-other mode hides both the reply area and the praise block, and skips counters and
        // the support lookup.
        if (isColseOther) {
            Util.setVisibility(comment_item_layout, View.GONE);
            Util.setVisibility(comment_zan_rl, View.GONE);
        } else {
            Util.setVisibility(comment_zan_rl, View.VISIBLE);
            // Empty counts display as "0"; other values are shown as given.
            comment_comment_num.setText(Util.isEmpty(bean.getReplyNum()) ? "0" : bean.getReplyNum());
            comment_zan_num.setText(Util.isEmpty(bean.getUseful()) ? "0" : bean.getUseful());
            ArrayList<SupportBean> zanNum;
            // Without a token, the lookup uses the anonymous user id, so support recorded before
            // login is still found.
            if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                zanNum = SupportUtil.getUnLoginSupportDate(fdb, sign, bean.getId(), Variable.ANONYMITY_SETTING_USER_ID);
            } else {
                zanNum = SupportUtil.getSupportDate(fdb, sign, bean.getId(), Variable.SETTING_USER_ID);
            }
            // An existing support record shows the active icon in red. A disabled view does not
            // perform clicks, so the praise listener stays silent until a later bind re-enables
            // it.
            if (zanNum != null && zanNum.size() > 0) {
                comment_zan_rl.setEnabled(false);
                comment_zan_rl.setClickable(true);
                ThemeUtil.setImageResource(context, comment_zan_img, R.drawable.comment_base_like_active);
                comment_zan_num.setTextColor(Color.parseColor("#ef4850"));
            } else {
                comment_zan_rl.setEnabled(true);
                comment_zan_rl.setClickable(true);
                ThemeUtil.setImageResource(context, comment_zan_img, R.drawable.comment_base_like);
                comment_zan_num.setTextColor(Color.parseColor("#999999"));
            }
            // The layout params cast assumes a RelativeLayout parent. ALIGN_PARENT_RIGHT pins the
            // count to the right edge once the reply area is gone.
            if (isExistReport == 1) {
                Util.setVisibility(comment_item_layout, View.GONE);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) comment_zan_num.getLayoutParams();
                if (lp != null) {
                    lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    comment_zan_num.setLayoutParams(lp);
                }
            } else {
                Util.setVisibility(comment_item_layout, View.VISIBLE);
            }
        }
    }

    /**
     * Returns silently when no reasons were supplied, so no dialog appears.
     */
    private void showReportDailog(final String tableName, final String userId, final String comment_id) {
        if (report_list == null || report_list.size() == 0) {
            return;
        }
        if (items == null) {
            items = new String[report_list.size()];
            for (int i = 0, l = report_list.size(); i < l; i++) {
                items[i] = report_list.get(i).getReason();
            }
        }
        MMAlert.showAlert(context, "请选择举报理由",
                items, null, new MMAlert.OnAlertSelectId() {

                    @Override
                    public void onClick(int whichButton) {
                        // Only indexes inside report_list map to a reason; any other index sends
                        // nothing.
                        if (whichButton < report_list.size()) {
                            sendReport(tableName, userId, report_list.get(whichButton).getReason_id(), comment_id);
                        }
                    }
                }, null, isNight);

    }

    /**
     * Writes is_reply=1, uid_reply and fid into the shared bundle and then opens the comment
     * screen for sign; without a bundle the tap has no effect.
     */
    public void createComment(String fid, String uid_reply) {
        if (bundle != null) {
            bundle.putInt("is_reply", 1);
            bundle.putString("uid_reply", uid_reply);
            bundle.putString("fid", fid);
            Go2Util.goToComment(context, sign, true, bundle);
        }
    }

    /**
     * The dialog is sized to 90% of the screen width, for example 972 px when Variable.WIDTH is
     * 1080. Reply closes it at once. Report closes it only after the reason dialog is shown, and
     * when logged out that happens only after login succeeds.
     */
    private void onCommentItemClick(final CommentBean bean) {
        View childView = LayoutInflater.from(context).inflate(R.layout.comment_item_dialog, null);
        LinearLayout comment_item_layout = (LinearLayout) childView.findViewById(R.id.comment_item_layout);
        LinearLayout replay_layout = (LinearLayout) childView.findViewById(R.id.replay_layout);
        LinearLayout report_layout = (LinearLayout) childView.findViewById(R.id.report_layout);
        TextView report_text = (TextView) childView.findViewById(R.id.report_text);
        TextView replay_text = (TextView) childView.findViewById(R.id.replay_text);

        final Dialog dialog = MMAlert.showAlert(context, childView, true, (int) (Variable.WIDTH * 0.9), 0);

        // The night styling applies to the dialog's own views, which are separate from the row's
        // fields with the same name.
        if (isNight) {
            comment_item_layout.setBackgroundResource(R.color.night_bg_color);
            replay_text.setTextColor(getResources().getColor(R.color.night_text_color));
            report_text.setTextColor(getResources().getColor(R.color.night_text_color));
        }
        replay_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                createComment(bean.getId(), bean.getMemberId());
                dialog.dismiss();
            }
        });
        report_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                // With no token, login is requested first; the reason list and dismissal wait for
                // onLoginSuccess.
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    LoginUtil.getInstance(context).goLogin(sign, new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context mContext) {
                            showReportDailog(bean.getTablename(), bean.getMemberId(), bean.getId());
                            dialog.dismiss();
                        }
                    });

                } else {
                    showReportDailog(bean.getTablename(), bean.getMemberId(), bean.getId());
                    dialog.dismiss();
                }

            }
        });

    }

    /**
     * Merges page identifiers from the bundle with the comment, its author, the chosen reason and
     * the current token into query parameters for the comment/comment_report endpoint. It requires
     * setBundle to have been called.
     */
    private void sendReport(String tableName, String userId, String reasonId, String comment_id) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("cid", bundle.getString("cid"));
        map.put("contentid", bundle.getString("contentid"));
        map.put("content_id", bundle.getString("content_id"));
        map.put("mod_uniqueid", bundle.getString("mod_uniqueid"));
        map.put("app_uniqueid", bundle.getString("app_uniqueid"));
        // cmid is sent only when the bundle holds a non-empty value.
        if (!TextUtils.isEmpty(bundle.getString("cmid"))) {
            map.put("cmid", bundle.getString("cmid"));
        }
        if (!TextUtils.isEmpty(bundle.getString("cid"))) {
            map.put("cid", bundle.getString("cid"));
        }
        map.put("column_id", bundle.getString("column_id"));
        map.put("tablename", tableName);
        map.put("comment_id", comment_id);
        map.put("user_id", userId);
        map.put("reason_id", reasonId);
        map.put("access_token", Variable.SETTING_USER_TOKEN);
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment/comment_report", map);
        DataRequestUtil.getInstance(context).request(url, new DataRequestUtil.SuccessResponseListener() {

            @Override
            public void successResponse(String response) {
                // On a response that ValidateHelper accepts, the server's result field is shown as
                // a toast; a JSON parse error shows nothing.
                if (ValidateHelper.isValidData(context, response)) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String result = JsonUtil.parseJsonBykey(jsonObject, "result");
                        CustomToast.showToast(context, result, CustomToast.DEFAULT);
                    } catch (JSONException e) {
                    }
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {

            @Override
            public void errorResponse(String error) {
                // Any request error shows a fixed failure message.
                CustomToast.showToast(context, "举报失败", CustomToast.DEFAULT);
            }
        });

    }
}
