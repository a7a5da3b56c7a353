/*
 * Holds public references to the child views of a list item, for whoever inflates the row to fill
 * in once and read back later. There is no behavior: only fields, grouped loosely by the part of
 * the row they belong to, such as picture slots, bottom bar, like and praise controls, and divider
 * lines. Fields that are never assigned stay null, so readers must expect null for any view a
 * given row layout does not contain.
 */
package com.zenbefen.android.factory.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;

public class ListViewHolder {
	public TextView click_num_tv;
	public TextView left_click_num_tv;
	public TextView left_comment_num_tv;
	public ImageView mark_icon;
	public TextView history_tuji_num;
	public TextView mark_tv;
	public TextView mark_ad;
	public TextView title_tv;
	public TextView tuji_num;
	public TextView author_tv;
	public TextView time_tv;
	public TextView source_tv;
	public TextView brief_tv;
	public TextView comment_num_tv;
	public TextView img_type_tv;
	public TextView vodtime_tv;
	public TextView click_tv;
	public TextView comment_tv;
	public ImageView index_img;
	// 插入对应栏目ID
	public TextView column_tv;
	// 插入关键字
	public TextView keywords_tv;
	public RelativeLayout index_layout;
	public ImageView play_img;
	//主题内容
	public LinearLayout content_layout;
	// 图集样式
	public ImageView pic_1;
	public ImageView pic_2;
	public ImageView pic_3;
	public ImageView dialog_show_img;
	public LinearLayout list_item_comment_layout;
	public TextView list_item_bottom_source;
	/**
	 * The only field typed as CircleImageView rather than a plain framework view.
	 */
	public CircleImageView list_item_bottom_head_image;
	public LinearLayout mix_bottom_right_contianer;
	public LinearLayout list_item_bottom_layout;
	public LinearLayout list_item_new_bottom_layout;
	public TextView content_duanzi;
	public ImageView left_mark_icon;
	public ImageView action_more;
	public ImageView action_prise;
	public TextView action_prise_num;
	public ImageView item_like_iv;
	public TextView item_like_num_tv;
	public ImageView item_spot_time_img;
	public TextView item_spot_time;
	public ImageView item_spot_type_img;
	public TextView item_spot_type;
	public ImageView history_play_img;
	public LinearLayout video_view;
	public TextView item_tag_tv;
	public ImageView mark_more_icon;
	public View top_line;
	public View bottom_line;

	/**
	 * Container for the title row, separate from title_tv, which holds the text itself.
	 */
	public LinearLayout item_title_layout;

	public ImageView mix_delete_like_iv;
	public ImageView mix_item_listen_mark;
	public LinearLayout mix_bottom_left_container;
}
