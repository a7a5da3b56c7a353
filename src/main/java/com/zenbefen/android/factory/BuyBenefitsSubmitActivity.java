/*
 * Shows an order form for a discounted product whose details arrive as strings in the inherited
 * bundle, checks the buyer's entries, and sends the order as query parameters appended to a
 * configured URL through the shared request helper. onCreate styles the action bar and inflates
 * the layout, then getViews and setListeners bind the widgets before the bundle strings are copied
 * into fields and setData fills the read-only labels. The submit listener runs its checks in a
 * fixed order and only then disables the button and calls submitOrder, whose success and error
 * callbacks both enable it again. The flag, limit, stock and product-link fields are shared by
 * setData, the submit checks and the response handler.
 */
package com.zenbefen.android.factory;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.CustomToast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class BuyBenefitsSubmitActivity extends BaseSimpleActivity {

	private TextView mTitle, mTime, mSales, mMarketPrice, mFreight, mPreferentialPrice, mAmount,mSubmitBtn2;
	private ImageView mAddBtn, mReduceBtn;
	private EditText mNumInput, mNameInput, mTelInput, mAddressInput, mEmailInput;
	private FrameLayout mNameInputLayout,mTelInputLayout,mAddressInputLayout,mEmailInputLayout;
	private LinearLayout mAddressLayout,mEmailLayout;
	/**
	 * Every value is kept as the raw bundle string: need_address and need_email act as "0"/"1"
	 * flags, id_limit caps one order unless it is empty or "0", and amount is the stock figure
	 * parsed as an int at submit time.
	 */
	private String id_2, title, start_time, end_time, sales, market_price, preferential_price, freight, need_address,
			need_email, amount, prod_url,id_limit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		actionBar.setBackView(R.drawable.nav_back_selector);
		actionBar.setBackgroundColor(ConfigureUtils.getMultiColor(ConfigureUtils.template_map, "navBarBackground", "#ffffff"));
		actionBar.getBackground().setAlpha(Variable.ACTIONBAR_ALPHA);
		actionBar.setTitleColor(ConfigureUtils.getMultiColor(ConfigureUtils.template_map, "moduleNavTitleColor", "#ffffff"));

		View convertView = mLayoutInflater.inflate(R.layout.huigou_submit, null);
		setContentView(convertView);
		convertView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));

		// getViews has to run before setListeners and setData, since both dereference the view
		// fields it assigns.
		getViews();

		setListeners();

		actionBar.setTitle("提交订单");
		id_2 = bundle.getString("id");
		title = bundle.getString("title");
		start_time = bundle.getString("start_time");
		end_time = bundle.getString("end_time");
		sales = bundle.getString("sales");
		market_price = bundle.getString("market_price");
		preferential_price = bundle.getString("preferential_price");
		freight = bundle.getString("freight");
		need_address = bundle.getString("need_address");
		need_email = bundle.getString("need_email");
		amount = bundle.getString("amount");
		prod_url = bundle.getString("prod_url");
		id_limit = bundle.getString("id_limit");

		// Runs only after the bundle fields are copied, because every label it sets reads them.
		setData();

	}

	private void getViews() {

		mTitle = (TextView) findViewById(R.id.huigou_submit_title);
		mTime = (TextView) findViewById(R.id.huigou_submit_time);
		mSales = (TextView) findViewById(R.id.huigou_submit_sales);
		mMarketPrice = (TextView) findViewById(R.id.huigou_submit_market_price);
		mFreight = (TextView) findViewById(R.id.huigou_submit_freight);
		mPreferentialPrice = (TextView) findViewById(R.id.huigou_submit_preferential_price);
		mAmount = (TextView) findViewById(R.id.huigou_submit_amount);
		mSubmitBtn2 = (TextView) findViewById(R.id.huigou_submit_btn);
		mAddBtn = (ImageView) findViewById(R.id.huigou_submit_add_btn);
		mReduceBtn = (ImageView) findViewById(R.id.huigou_submit_reduce_btn);
		mNumInput = (EditText) findViewById(R.id.huigou_submit_num_input);
		mNameInput = (EditText) findViewById(R.id.huigou_submit_name_input);
		mTelInput = (EditText) findViewById(R.id.huigou_submit_tel_input);
		mAddressInput = (EditText) findViewById(R.id.huigou_submit_address_input);
		mEmailInput = (EditText) findViewById(R.id.huigou_submit_email_input);
		mNameInputLayout = (FrameLayout) findViewById(R.id.huigou_submit_name_input_layout);
		mTelInputLayout = (FrameLayout) findViewById(R.id.huigou_submit_tel_input_layout);
		mAddressInputLayout = (FrameLayout) findViewById(R.id.huigou_submit_address_input_layout);
		mEmailInputLayout = (FrameLayout) findViewById(R.id.huigou_submit_email_input_layout);
		mAddressLayout = (LinearLayout) findViewById(R.id.huigou_submit_address_layout);
		mEmailLayout = (LinearLayout) findViewById(R.id.huigou_submit_email_layout);
		
	}

	private void setListeners() {
		mAddBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// An empty or unreadable count field reads as 0, so pressing add on it yields 1.
				int num = getNum();
				num++;
				mNumInput.setText(num + "");
			}
		});
		mReduceBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				int num = getNum();
				num--;
				// Keeps the count at 1 or more: 1 minus 1 gives 0 and is raised to 1, and an empty
				// field (read as 0) gives -1, also raised to 1.
				if (num < 1) {
					num = 1;
				}
				mNumInput.setText(num + "");
			}
		});
		mSubmitBtn2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String name = mNameInput.getText().toString();
				String tel = mTelInput.getText().toString();
				String address = mAddressInput.getText().toString();
				String email = mEmailInput.getText().toString();
				// Only the first failing check shows a toast. The address check applies only when
				// need_address is "1" and tests only for emptiness, while the email format check
				// likewise applies only when need_email is "1".
				if (TextUtils.isEmpty(name)) {
					showToast("请输入姓名", CustomToast.DEFAULT);
				} else if (TextUtils.isEmpty(tel)) {
					showToast("请输入电话", CustomToast.DEFAULT);
				} else if(!checkPhone(tel)) {
					showToast("输入的电话无效，请输入正确的电话",CustomToast.DEFAULT);
				} else if (TextUtils.equals(need_address, "1") && TextUtils.isEmpty(address)) {
					showToast("请输入地址", CustomToast.DEFAULT);
				} else if (TextUtils.equals(need_email, "1") && TextUtils.isEmpty(email)) {
					showToast("请输入邮箱", CustomToast.DEFAULT);
				} else if(TextUtils.equals(need_email, "1") && !checkEmail(email)) {
					showToast("输入的邮箱无效，请输入正确的邮箱", CustomToast.DEFAULT);
				} else {
					int num = getNum();
					// The field can still be typed by hand, so 0, a negative count or unreadable
					// text (read as 0) land here.
					if (num < 1) {
						showToast("订单数不能为零", CustomToast.DEFAULT);
					} else if (!TextUtils.isEmpty(id_limit) && !TextUtils.equals(id_limit, "0") && num > Integer.parseInt(id_limit)) {
						showToast("您一次最多只能订购" + id_limit + "件商品", CustomToast.DEFAULT);
					} else if (num > Integer.parseInt(amount)) {
						showToast("您提交的订单数已超过库存数量",CustomToast.DEFAULT);
					} else {
						// Disabling stops repeated submits while the request is in flight; both
						// response callbacks enable the button again.
						mSubmitBtn2.setEnabled(false);
						submitOrder(id_2,num + "",name,tel,address,email);
					}
				}
			}
		});
		// Each of the four input fields gets the same pattern: a blue border on its frame while
		// focused, and resource 0 to clear the background when focus leaves.
		mNameInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean b) {
				if(b) {
					ThemeUtil.setBackground(mContext, mNameInputLayout, R.drawable.blue_border);
				} else {
					ThemeUtil.setBackground(mContext,mNameInputLayout,0);
				}
			}
		});
		mTelInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean b) {
				if(b) {
					ThemeUtil.setBackground(mContext, mTelInputLayout, R.drawable.blue_border);
				} else {
					ThemeUtil.setBackground(mContext,mTelInputLayout,0);
				}
			}
		});
		mAddressInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean b) {
				if(b) {
					ThemeUtil.setBackground(mContext, mAddressInputLayout, R.drawable.blue_border);
				} else {
					ThemeUtil.setBackground(mContext,mAddressInputLayout,0);
				}
			}
		});
		mEmailInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean b) {
				if(b) {
					ThemeUtil.setBackground(mContext, mEmailInputLayout, R.drawable.blue_border);
				} else {
					ThemeUtil.setBackground(mContext,mEmailInputLayout,0);
				}
			}
		});
	}

	/**
	 * Parses whatever text is in the count field; an empty or unreadable field counts as 0.
	 */
	private int getNum() {
		try {
			return Integer.parseInt(mNumInput.getText().toString());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private void setData() {

		mTitle.setText(title);
		StringBuilder sb = new StringBuilder();
		// Html.fromHtml renders the label in grey and the range in blue, joined as
		// start_time~end_time.
		sb.append("<font color='#999999'>").append("优惠时间：").append("</font>").append("<font color='#3b9ac6'>")
				.append(start_time + "~" + end_time).append("</font>");
		mTime.setText(Html.fromHtml(sb.toString()));
		mSales.setText("已售：" + sales);
		mMarketPrice.setText("市场价：" + market_price);
		mMarketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 是中划线
		mFreight.setText("运费：" + freight);
		mPreferentialPrice.setText("优惠价：" + preferential_price);
		mAmount.setText("数量：" + amount);
		// Only an exact "0" hides a section; null or any other value shows it, though the submit
		// checks require the field only when the flag is exactly "1".
		if (TextUtils.equals(need_address, "0")) {
			mAddressLayout.setVisibility(View.GONE);
		} else {
			mAddressLayout.setVisibility(View.VISIBLE);
		}
		if (TextUtils.equals(need_email, "0")) {
			mEmailLayout.setVisibility(View.GONE);
		} else {
			mEmailLayout.setVisibility(View.VISIBLE);
		}

	}

	private void submitOrder(String id,String num,String name,String tel,String address,String email) {
		String url = null;
		try {
			// The user-entered values and the token are URL-encoded as UTF-8 while id is appended
			// as given; every parameter starts with "&", so they extend whatever query string the
			// configured order_create URL already carries.
			url = ConfigureUtils.getUrl(api_data, "order_create") + "&product_id=" + id
					+ "&product_num=" + URLEncoder.encode(num,"utf-8") + "&custom_name=" + URLEncoder.encode(name,"utf-8") + "&phone=" + URLEncoder.encode(tel,"utf-8")
					+ "&address="
					+ URLEncoder.encode(address,"utf-8") + "&email=" + URLEncoder.encode(email,"utf-8") + "&access_token=" + URLEncoder.encode(Variable.SETTING_USER_TOKEN,"utf-8");
		} catch (UnsupportedEncodingException e) {
		}
		if (!Util.isConnected()) {
			showToast(R.string.no_connection, CustomToast.WARM);
		}
		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
			@Override
			public void successResponse(String t) {
				Log.d("wuxi", "t = " + t);
				// Enabled again before parsing, so the button works again whatever the body turns
				// out to be.
				mSubmitBtn2.setEnabled(true);
				if (!TextUtils.isEmpty(t)) {
					// The body is classified by substring: text containing show_text is parsed as
					// an array whose first object holds a message, and text containing ErrorCode
					// as a single object. The two checks are independent, so a body with neither
					// string produces no toast.
					if(t.contains("show_text")) {
						try {
							JSONArray array = new JSONArray(t);
							JSONObject obj = array.getJSONObject(0);
							showToast(JsonUtil.parseJsonBykey(obj,"show_text"),3000);
							if(!TextUtils.isEmpty(prod_url)) {
								// The delay of 3000 ms matches the toast length, after which the
								// web module opens prod_url and this activity finishes; with an
								// empty prod_url the user stays on the form.
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										Bundle bundle = new Bundle();
										bundle.putString("url", prod_url);
										bundle.putString("title", "淘宝预订");
										Go2Util.goTo(mContext, Go2Util.join(sign, "Web", null), "", "", bundle);
										finish();
									}
								},3000);

							}
						} catch (Exception e) {
							showToast("提交订单失败", 3000, CustomToast.FAILURE);
						}
					}
					if(t.contains("ErrorCode")) {
						try {
							JSONObject obj = new JSONObject(t);
							// Prefers ErrorText unless it is empty or the literal text "null", and
							// falls back to showing the ErrorCode value.
							if(!TextUtils.isEmpty(JsonUtil.parseJsonBykey(obj, "ErrorText")) && !TextUtils.equals(JsonUtil.parseJsonBykey(obj, "ErrorText"), "null")) {
								showToast(JsonUtil.parseJsonBykey(obj, "ErrorText"), 3000, CustomToast.FAILURE);
							} else {
								showToast(JsonUtil.parseJsonBykey(obj, "ErrorCode"), 3000, CustomToast.FAILURE);
							}
						} catch (Exception e) {
							showToast("提交订单失败", 3000, CustomToast.FAILURE);
						}
					}
				} else {
					showToast("提交订单失败", 3000, CustomToast.FAILURE);
				}
			}
		}, new DataRequestUtil.ErrorResponseListener() {
			@Override
			public void errorResponse(String strMsg) {
				Log.d("wuxi", "strMsg = " + strMsg);
				mSubmitBtn2.setEnabled(true);
				// The failure toast appears only while connected, since an offline state was
				// already reported before the request.
				if(Util.isConnected()) {
					showToast("提交订单失败",3000,CustomToast.FAILURE);
				}
			}
		});
	}

	//判断邮箱是否合法
	private boolean checkEmail(String email){
		// Any exception, including the NullPointerException a null argument causes in the matcher,
		// yields false.
		boolean flag = false;
		try{
			// The local part is alphanumeric runs each optionally followed by '-', '|' or '.',
			// ending in an alphanumeric; the domain is labels with at most one hyphen run each,
			// then a top-level part of 2 or more letters. For example "a.b@x-y.com" matches.
			String check = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
			Pattern regex = Pattern.compile(check);
			Matcher matcher = regex.matcher(email);
			flag = matcher.matches();
		}catch(Exception e){
			flag = false;
		}
		return flag;
	}

	//判断电话是否合法
	private boolean checkPhone(String phone) {
		boolean flag = false;
		try{
			// matches() needs the whole string: either "1" followed by 10 digits, such as
			// "13800000000", or 7 to 8 digits after an optional prefix of "+" with 2 to 4 digits,
			// an area code in optional parentheses and an optional hyphen, such as "010-12345678".
			String check = "1([\\d]{10})|((\\+[0-9]{2,4})?\\(?[0-9]+\\)?-?)?[0-9]{7,8}";
			Pattern regex = Pattern.compile(check);
			Matcher matcher = regex.matcher(phone);
			flag = matcher.matches();
		}catch(Exception e){
			flag = false;
		}
		return flag;
	}

}
