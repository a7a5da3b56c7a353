/*
 * Draws a vertical column of index letters at the right edge of a RelativeLayout parent and
 * reports the letter under the finger. onDraw works out a row height from the first measured
 * height, resizes the view's own layout params, and paints the letters, with the chosen one
 * highlighted. dispatchTouchEvent maps the touch y to a row, updates choose, shows that letter in
 * dialog_tv and calls the listener. The two share choose, show_bg and singleHeight, so a touch
 * maps rows using the height the last draw left behind.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;

import java.util.ArrayList;

public class HelpSlideBar extends View {

	private String [] default_letters = {
			"#",
	};
	private OnTouchingLetterChangedListener listener;
	/**
	 * Index of the highlighted row, or -1 when none; cleared on finger up.
	 */
	private int choose = -1;
	private Paint paint = new Paint();
	private TextView dialog_tv;
	private boolean show_bg = false;//是否重画背景，也即是否显示背景颜色
	private RelativeLayout.LayoutParams params;
	private int view_height = 0;//view真实的高度， getheight有时候会有误差


	private int default_background_color = ConfigureUtils.parseColor("#10000000");
	private int default_text_color = ConfigureUtils.parseColor("#999999");
	private int default_select_text_color = ConfigureUtils.parseColor("#f19149");

	private int background_color = default_background_color;
	private int text_color = default_text_color;
	private int select_text_color = default_select_text_color;
	/**
	 * Row height in pixels; onDraw only ever lowers it, when the letters no longer fit.
	 */
	private int singleHeight = Util.toDip(25);//根据字母多少，重新计算高度

	public HelpSlideBar(Context context) {
		super(context);
		initView();
	}

	public HelpSlideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public HelpSlideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public void setSelect_text_color(int select_text_color) {
		this.select_text_color = select_text_color;
	}

	/**
	 * Copies the list into a new array, so later changes to the list do not reach the bar;
	 * postInvalidate lets this be called from any thread.
	 */
	public void setdefault_letters(ArrayList<String> letters){
		default_letters = new String[letters.size()];
		for (int i=0; i<letters.size();i++){
			default_letters[i] = letters.get(i);
		}

		postInvalidate();
	}

	public void setDialog_tv(TextView dialog_tv) {
		this.dialog_tv = dialog_tv;
	}
	
	private void initView(){
		// 30 dp wide, centered vertically on the right edge of a RelativeLayout parent.
		params = new RelativeLayout.LayoutParams(Util.toDip(30), RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		setLayoutParams(params);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		int height = getHeight();// 获取对应高度
		int width = getWidth(); // 获取对应宽度
		// Latched on the first draw; later draws keep that height even after the params below
		// resize the view.
		if (0 == view_height) {
			view_height = height;
		}

		// Example: with 75 px rows and 10 letters in 1000 px, 750 fits, so the height becomes 825.
		// With 27 letters, 2025 does not fit, so the height stays 1000 and the rows shrink to 1000
		// / 27 = 37 px.
		if ((singleHeight*default_letters.length) < view_height){
			//还有空间
			params.height = singleHeight*default_letters.length+singleHeight;//多加些高度
		} else {
			//充满
			params.height = view_height;
			singleHeight = view_height / (default_letters.length);//重新计算以后的高度
		}
		// Setting params from inside onDraw requests another layout pass.
		setLayoutParams(params);

		if(show_bg)
			canvas.drawColor(background_color);

		for (int i = 0; i < default_letters.length; i++) {

			paint.setColor(text_color);
			// Text size is 55 percent of the row height, about 20 px for 37 px rows.
			paint.setTextSize(Float.valueOf((float) (singleHeight * .55)));
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setAntiAlias(true);
			if (i == choose) {
				paint.setColor(select_text_color);
				paint.setFakeBoldText(true);
			}
			float xPos = width / 2 - paint.measureText(default_letters[i]) / 2;
			// yPos is the text baseline, placed at the bottom of row i.
			float yPos = singleHeight * i + singleHeight;
			canvas.drawText(default_letters[i], xPos, yPos, paint);
			// Resetting clears the highlight color and fake bold before the next letter is drawn.
			paint.reset();// 重置画笔
		}

		
	}
	

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float y = event.getY();// 点击y坐标
		final int oldChoose = choose;
		// Example: y = 120 with 37 px rows gives row 3; a y past the last row gives an index
		// beyond the array, which the bounds checks below skip.
		final int c = (int) (y / singleHeight);// 按单个字母的高度换算出触摸位置对应的字母下标

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			show_bg = true;
			// Nothing is selected without a listener, and the current row is not reported again.
			// dialog_tv is used without a null check, so it must be set before any touch arrives.
			if (oldChoose != c && listener != null) {
				if (c >= 0 && c <= default_letters.length-1) {
					listener.onTouchingLetterChanged(default_letters[c]);
					choose = c;
					dialog_tv.setText(default_letters[c]);
					dialog_tv.setVisibility(View.VISIBLE);
					postInvalidate();
				}
			}
			break;

		case MotionEvent.ACTION_UP:
			dialog_tv.setVisibility(View.GONE);
			show_bg = false;
			choose = -1;
			postInvalidate();
			break;

		// Handled the same way as down, so dragging reports each new row once.
		case MotionEvent.ACTION_MOVE:
			if (oldChoose != c && listener != null) {
				if (c >= 0 && c <= default_letters.length-1) {
					listener.onTouchingLetterChanged(default_letters[c]);
					choose = c;
					dialog_tv.setText(default_letters[c]);
					dialog_tv.setVisibility(View.VISIBLE);
					postInvalidate();
				}
			}
			break;

		default:
			break;
		}
		// Every event is consumed here and super is not called, so onTouchEvent and any click or
		// touch listeners are never reached through this view's dispatch.
		return true;
	}
	
	/**
	 * Not reached through this view's own dispatchTouchEvent, which returns without calling super.
	 */
	public boolean onTouchEvent(MotionEvent event) {  
        return super.onTouchEvent(event);  
    }
	
	public interface OnTouchingLetterChangedListener {
		public void onTouchingLetterChanged(String s);
	}

	public void setOnTouchingLetterChangedListener(
			OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

}
