/*
 * Builds a layout in code: an optional comment list, then an edit box, with a send item in the
 * action bar. contentParams copies the content keys from the bundle and is used both for loading
 * the list and for sending. send trims the text, posts it, and on a valid response shows a toast
 * and goes back. On a bind request it is called again once the phone is bound, and it reads the
 * box again at that point.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.CommentListNewItemLayout;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.base.BaseSimpleActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Writes a comment (or, with "fid", a reply) on the content the bundle names and sends it to
 * comment/addComment_url; an empty comment is refused. With SHOW_LIST the content's comments
 * (comment/comment_url) are listed above the box first. When the server asks the user to bind a
 * phone, the bind view shows and, bound, the comment is sent again.
 */
public class CommentActivity extends BaseSimpleActivity {

	/**
	 * Bundle flag; when true, the content's first page of comments is loaded above the edit box.
	 */
	public static final String SHOW_LIST = "show_comment_list";
	/** The bundle keys that name the content and the reply, sent with the comment. */
	static final String[] CONTENT_KEYS = {"cid", "contentid", "content_id", "cmid", "column_id", "content_title",
			"mod_uniqueid", "app_uniqueid", "fid", "uid_reply"};
	/**
	 * Menu id for the send item added in initActionBar and matched in onMenuClick.
	 */
	private static final int SEND = 1;

	protected LinearLayout layout;
	private EditText editText;
	/**
	 * Filled only by the list request; the adapter reads this list directly.
	 */
	private final ArrayList<CommentBean> comments = new ArrayList<CommentBean>();
	private BaseAdapter adapter;
	/**
	 * Created only in initList, so it is null when SHOW_LIST is off.
	 */
	private TextView emptyView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		editText = new EditText(this);
		editText.setHint(R.string.comment_hint);
		editText.setGravity(Gravity.TOP);
		// Four lines when the box is alone; two when the list shares the screen.
		editText.setMinLines(4);
		if (bundle.getBoolean(SHOW_LIST)) {
			// initList adds its views first, so the list sits above the edit box.
			initList();
			editText.setMinLines(2);
		}
		layout.addView(editText, new LinearLayout.LayoutParams(-1, -2));
		setContentView(layout);
	}

	/** The list of the content's comments, in the rows the detail screens use. */
	private void initList() {
		emptyView = new TextView(this);
		emptyView.setText(R.string.comment_none);
		emptyView.setGravity(Gravity.CENTER);
		emptyView.setVisibility(View.GONE);
		// 80 dp tall and hidden until the load finishes with no comments or fails.
		layout.addView(emptyView, new LinearLayout.LayoutParams(-1, Util.toDip(80)));
		ListView listView = new ListView(this);
		adapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return comments.size();
			}

			@Override
			public Object getItem(int position) {
				return comments.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Recycled rows are reused; the cast holds because every row this adapter creates
				// is a CommentListNewItemLayout.
				CommentListNewItemLayout row = convertView != null ? (CommentListNewItemLayout) convertView : new CommentListNewItemLayout(mContext);
				row.setBundle(bundle);
				row.setComment(comments.get(position), fdb, sign);
				return row;
			}
		};
		listView.setAdapter(adapter);
		// Height 0 with weight 1 lets the list take all the height the edit box does not use.
		layout.addView(listView, new LinearLayout.LayoutParams(-1, 0, 1));
		Map<String, String> params = contentParams();
		// Only the keys that name the content are sent with the list request; the title and reply
		// keys belong to sending.
		params.remove("content_title");
		params.remove("fid");
		params.remove("uid_reply");
		params.put("offset", "0");
		// Only the first page is fetched, offset 0 and Variable.DEFAULT_COUNT rows; no further
		// pages are loaded.
		params.put("count", String.valueOf(Variable.DEFAULT_COUNT));
		mDataRequestUtil.request(ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment/comment_url", params), new DataRequestUtil.SuccessResponseListener() {
			@Override
			public void successResponse(String response) {
				comments.addAll(JsonUtil.getCommentBeanList(response));
				adapter.notifyDataSetChanged();
				emptyView.setVisibility(comments.isEmpty() ? View.VISIBLE : View.GONE);
			}
		}, new DataRequestUtil.ErrorResponseListener() {
			@Override
			public void errorResponse(String error) {
				emptyView.setVisibility(View.VISIBLE);
			}
		});
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		actionBar.setTitle(Util.getString(R.string.comment_title));
		actionBar.addMenu(SEND, R.drawable.navbar_icon_sure_selector);
	}

	@Override
	public void onMenuClick(int mid, View v) {
		if (mid == SEND) {
			send();
		} else {
			super.onMenuClick(mid, v);
		}
	}

	/** The content's keys from the bundle (absent ones left out). */
	protected Map<String, String> contentParams() {
		// A key whose value is null or empty is left out, so a missing "fid" sends a top-level
		// comment.
		Map<String, String> params = new HashMap<>();
		for (String key : CONTENT_KEYS) {
			if (!TextUtils.isEmpty(bundle.getString(key))) {
				params.put(key, bundle.getString(key));
			}
		}
		return params;
	}

	private void send() {
		// Read again on each call, including the re-send after a phone bind.
		String content = editText.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			showToast(Util.getString(R.string.comment_empty), Toast.LENGTH_SHORT);
			return;
		}
		Map<String, String> params = contentParams();
		params.put("content", content);
		String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment/addComment_url", params);
		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
			@Override
			public void successResponse(String response) {
				// A toast and going back happen only when the response passes validation;
				// otherwise ValidateHelper handles it, for example by showing the phone bind view.
				if (ValidateHelper.isHogeValidData(mContext, response, new ValidateHelper.IValidateListener() {
					@Override
					public void doNextAction() { // the phone the server asked for is bound: sent again
						send();
					}
				})) {
					showToast(Util.getString(R.string.comment_sent), Toast.LENGTH_SHORT);
					goBack();
				}
			}
		}, new DataRequestUtil.ErrorResponseListener() {
			@Override
			public void errorResponse(String error) {
				// The message depends on connectivity when the error arrives: no connection gives
				// no_connection, otherwise comment_failed.
				showToast(Util.getString(Util.isConnected() ? R.string.comment_failed : R.string.no_connection), Toast.LENGTH_SHORT);
			}
		});
	}
}
