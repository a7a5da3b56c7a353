/*
 * Static helpers that gate navigation behind login, lay out tappable columns of pictures that open
 * an image viewer at the tapped index, load remote pictures with a placeholder, and read local
 * image sizes. They also estimate an audio file's length, format seconds and timestamps, build a
 * checked/unchecked outlined drawable and match a title against a department list. setImgView
 * passes each slot to loadImage, and setImgViewWithFile measures files through getImgWidth and
 * getImgHeight. The only global state read is the user token in Variable.
 */
package com.zenbefen.android.factory.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.bean.HotLineDepartmentBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modhotlinebase.R;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.CustomToast;
import com.zenbefen.android.util.DataConvertUtil;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;

public class HotLineUtil {
	/**
	 * Navigates to the page joined from sign and classname only once a user token exists. With an
	 * empty token it shows a warning toast, waits 500 ms, opens login, and repeats the same
	 * navigation from the success callback. That callback casts its context to Activity for the
	 * slide animation, so it must receive one.
	 */
	public static void onSubmitAction(final Context mContext,final String sign, final String classname, final Bundle bundle) {
		if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
			CustomToast.showToast(mContext, "请先登录", CustomToast.WARM);
			// The Handler binds to the calling thread's Looper and holds the login screen back so
			// the toast is seen first; calling from a thread without a Looper throws here.
			new Handler() {
				public void handleMessage(Message msg) {
					LoginUtil.getInstance(mContext).goLogin(sign,new ILoginListener() {
						@Override
						public void onLoginSuccess(Context mContext) {
							((Activity)mContext).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
							Go2Util.goTo(mContext, Go2Util.join(sign, classname, null), "", "", bundle);
						}
					});
				}

			}.sendEmptyMessageDelayed(0, 500);

		} else {
			Go2Util.goTo(mContext, Go2Util.join(sign, classname, null), "", "", bundle);
		}
	}

	public static void setImgView( final ArrayList<ImageData> pics , int width, Context mContext, String sign, LinearLayout mPicsLayout ){
		for(int i = 0;i<pics.size();i++){
			final ImageView img = new ImageView(mContext);
			img.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// Zero width and height means the size is unknown, so a width-by-width square is
			// reserved.
			if(pics.get(i).width==0&&pics.get(i).height==0){
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
				params.setMargins(0, 0, 0,	Util.toDip(10));
				img.setLayoutParams(params);
				loadImage(mContext, pics.get(i), img, width, width, 0);
			}else{
				int pics_width = pics.get(i).width;
				final int pics_height = pics.get(i).height;
				// A picture wider than half the column is scaled to full width with its aspect
				// kept: with width 600, a 800x400 picture gives dey 0.75 and a 600x300 slot.
				// Otherwise it is shown at double size, which never exceeds width because
				// pics_width is at most width/2: a 200x150 picture becomes 400x300.
				if (pics_width > (width / 2)) {
					float dey=(float) width / (float) pics_width;
					final int height = (int) (pics_height * dey);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
					params.setMargins(0, 0, 0, Util.toDip(10));
					img.setLayoutParams(params);
					loadImage(mContext, pics.get(i), img, width, height, 0);
				} else {
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(pics_width * 2, pics_height * 2);
					params.setMargins(0, 0, 0, Util.toDip(10));
					img.setLayoutParams(params);
					loadImage( mContext, pics.get(i), img, pics_width*2, pics_height*2, 0);
				}
			}
			// Copied into a final local so each listener keeps its own index.
			final int position = i ;
			mPicsLayout.addView(img);
			img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick( View arg0 ) {
					// The list is read here before the local array below shadows the name pics.
					// The viewer gets every URL plus the tapped index, so it opens on the tapped
					// picture.
					ArrayList<String> pic = new ArrayList<String>();
					for(int i = 0;i<pics.size();i++){
						pic.add(pics.get(i).url);
					}
					String[] pics = new String[pic.size()];
					pic.toArray(pics);

					Bundle bundle = new Bundle();
					bundle.putSerializable("urls", pics);
					bundle.putInt("position", position);
					Go2Util.goTo(mContext, Go2Util.join(sign,"ImageViewer", null), "", "", bundle);

				}
			});
		}
	}

	/**
	 * Same slot sizing as setImgView, but for local file paths: sizes come from decoding each file
	 * header, and the paths themselves go to the viewer.
	 */
	public static void setImgViewWithFile( final ArrayList<String> pics , int width, Context mContext, String sign, LinearLayout mPicsLayout ){
		for(int i = 0;i<pics.size();i++){
			final ImageView img = new ImageView(mContext);
			img.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// getImgWidth and getImgHeight each decode the header again, so a file can be read up
			// to four times in one pass.
			if(getImgWidth(pics.get(i))==0&&getImgHeight(pics.get(i))==0){
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
				params.setMargins(0, 0, 0,	Util.toDip(10));
				img.setLayoutParams(params);
				ImageLoaderUtil.loadingImg(mContext, new File(pics.get(i)), img,
						ImageLoaderUtil.loading_50);
			}else{
				int pics_width = getImgWidth(pics.get(i));
				final int pics_height = getImgHeight(pics.get(i));
				if (pics_width > (width / 2)) {
					float dey=(float) width / (float) pics_width;
					final int height = (int) (pics_height * dey);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
					params.setMargins(0, 0, 0, Util.toDip(10));
					img.setLayoutParams(params);
					ImageLoaderUtil.loadingImg(mContext, new File(pics.get(i)), img,
							ImageLoaderUtil.loading_50);
				} else {
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(pics_width * 2, pics_height * 2);
					params.setMargins(0, 0, 0, Util.toDip(10));
					img.setLayoutParams(params);
					ImageLoaderUtil.loadingImg(mContext, new File(pics.get(i)), img,
							ImageLoaderUtil.loading_50);
				}
			}
			final int position = i ;
			mPicsLayout.addView(img);
			img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick( View arg0 ) {
					ArrayList<String> pic = new ArrayList<String>();
					for(int i = 0;i<pics.size();i++){
						pic.add(pics.get(i));
					}
					String[] pics = new String[pic.size()];
					pic.toArray(pics);

					Bundle bundle = new Bundle();
					bundle.putSerializable("urls", pics);
					bundle.putInt("position", position);
					Go2Util.goTo(mContext, Go2Util.join(sign,"ImageViewer", null), "", "", bundle);

				}
			});
		}
	}


	/**
	 * Opens login right after the toast with no listener, so nothing follows a successful login.
	 */
	public static void goLogin(Context mContext,String sign) {
		CustomToast.showToast(mContext, "请先登录", CustomToast.WARM);
		LoginUtil.getInstance(mContext).goLogin(sign,null);
	}


	/**
	 * Walks frame headers from byte 6 to the end, counting frames, then adds 20 per frame to a
	 * base of -1 or the fallback below.
	 */
	public static long getAmrDuration(File file) throws IOException {
		long duration = -1;
		int[] packedSize = {12, 13, 15, 17, 19, 20, 26, 31, 5, 0, 0, 0, 0, 0, 0, 0};
		RandomAccessFile randomAccessFile = null;
		try {
			randomAccessFile = new RandomAccessFile(file, "rw");
			long length = file.length();//文件的长度
			int pos = 6;//设置初始位置
			int frameCount = 0;//初始帧数
			int packedPos = -1;
			byte datas[] = new byte[1];//初始数据值
			while (pos <= length) {
				randomAccessFile.seek(pos);
				if (randomAccessFile.read(datas, 0, 1) != 1) {
					// A read at pos == length fails, so a walk that ends exactly on the file end
					// lands here: a 656-byte file sets duration to 650/650 = 1 before the frame
					// time is added. If the last skip overshoots length, the loop exits instead
					// and the base stays -1.
					duration = length > 0 ? ((length - 6) / 650) : 0;
					break;
				}
				// Bits 3 to 6 of the header byte pick a packedSize entry, and the next header lies
				// that many bytes plus one further. For example, 0x3C gives index 7 and entry 31,
				// so pos advances 32.
				packedPos = (datas[0] >> 3) & 0x0F;
				pos += packedSize[packedPos] + 1;
				frameCount++;
			}
			duration += frameCount * 20;
		} finally {
			if (randomAccessFile != null) {
				randomAccessFile.close();
			}
		}
		return duration;
	}
	/**
	 * A default_pic of 0 falls back to loading_50. When imagesData is null, the URL is empty or
	 * the activity is gone, only the placeholder is set; otherwise a key map goes to
	 * ImageLoaderUtil.
	 */
	public static void loadImage(Context mContext,ImageData imagesData, ImageView imageView, int width, int height,
								 int default_pic) {
		if(default_pic==0){
			default_pic = ImageLoaderUtil.loading_50;
		}

		// isActivityRun is true for a finishing or destroyed activity, so a dead screen gets only
		// the placeholder and no load starts.
		if(imagesData==null || isActivityRun(mContext)){
			ThemeUtil.setImageResource(mContext, imageView, default_pic);
			return;
		}
		if (TextUtils.isEmpty(imagesData.getUrl())) {
			ThemeUtil.setImageResource(mContext, imageView, default_pic);
			return;
		}
		HashMap<String,Object> map = new HashMap<String,Object>();
		map.put(ImageLoaderUtil.IMAGE_URL, TextUtils.isEmpty(imagesData.getUrl()) ? "": imagesData.getUrl());
		int pic_w = 0;
		// A number turned into a string is never empty, so pic_w always takes getWidth(); the
		// height check behaves the same.
		if (!TextUtils.isEmpty(imagesData.getWidth() + "")) {
			pic_w = imagesData.getWidth();
		}
		int pic_h = 0;
		if (!TextUtils.isEmpty(imagesData.getHeight() + "")) {
			pic_h = imagesData.getHeight();
		}
		map.put(ImageLoaderUtil.PLEASE_HOLDER, default_pic);
		// Sizes travel as "w,h" text, first the picture's own size, then the slot size, e.g.
		// "800,400" and "600,300".
		map.put(ImageLoaderUtil.ORIGINAL_WIDTH_HEIGHT, pic_w + ","+ pic_h);
		map.put(ImageLoaderUtil.WIDTH_HEIGHT, width + "," + height);
		ImageLoaderUtil.loadingImg(mContext, imageView, map,null);
	}
	/**
	 * Returns true for an Activity that is finishing below API 17, where isDestroyed is
	 * unavailable, or destroyed from 17 on; any other context gives false.
	 */
	@SuppressLint("NewApi")
	private static boolean isActivityRun(Context mContext){
		boolean isFinishing = false;
		if(mContext instanceof Activity){
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1){
				isFinishing = ((Activity)mContext).isFinishing();
			}else{
				isFinishing = ((Activity)mContext).isDestroyed();
			}
		}
		return isFinishing;
	}
	/**
	 * Decodes only the header (inJustDecodeBounds), so no pixels are allocated; 0 comes back only
	 * when decoding throws, otherwise whatever outWidth the decoder set.
	 */
	public static int getImgWidth(String file) {
		BitmapFactory.Options options;
		try {
			options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(file,options);
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
		return options.outWidth;
	}

	public static int getImgHeight(String file) {
		BitmapFactory.Options options;
		try {
			options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(file,options);
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
		return options.outHeight;
	}

	/**
	 * Formats seconds: 0 gives 0", 45 gives 45", and 125 gives 2'5" with seconds unpadded. The
	 * seconds test is always true once time is 60 or more.
	 */
	public static String getAudioTime(long time) {
		String formatTime = "";
		if(time==0){
			formatTime = "0\"";
		}else if (time < 60) {
			formatTime = time + "\"";
		} else {
			long seconds = time % 60;
			long minutes = time / 60;
			if (minutes > 0) {
				formatTime = minutes + "'";
			} if (seconds >= 0) {
				formatTime = formatTime + seconds + "\"";
			}
		}
		return formatTime;
	}
	/**
	 * The checked state is filled with navbarTitleColor and outlined in navbarBackground; every
	 * other state is transparent with a navbarTitleColor outline, 1 dip wide.
	 */
	public static Drawable getDrawable(int navbarBackground,int navbarTitleColor,int topLeft,int bottomLeft,int topRight,int bottomRight){
		StateListDrawable bg = new StateListDrawable();
		GradientDrawable normal_drawable = new GradientDrawable();//创建drawable
		normal_drawable.setColor(0x00000000);
		// Radii go in x,y pairs clockwise from top-left, so each corner argument is written twice.
		normal_drawable.setCornerRadii(new float[]{topLeft,topLeft,topRight,topRight,bottomRight,bottomRight,bottomLeft,bottomLeft});
		normal_drawable.setStroke(Util.toDip(1), navbarTitleColor);
		GradientDrawable checked_drawable = new GradientDrawable();
		checked_drawable.setColor(navbarTitleColor);
		checked_drawable.setCornerRadii(new float[]{topLeft,topLeft,topRight,topRight,bottomRight,bottomRight,bottomLeft,bottomLeft});
		checked_drawable.setStroke(Util.toDip(1), navbarBackground);
		// StateListDrawable uses the first matching entry and the empty set matches everything, so
		// the checked entry must be added first or it never shows.
		bg.addState(new int[] { android.R.attr.state_checked}, checked_drawable);
		bg.addState(new int[] {}, normal_drawable);
		return bg;
	}


	/**格式化显示时间*/
	public static String getFormmateTime(String createTime) {
		if( TextUtils.isEmpty(createTime)){
			createTime = "";
		} else {
			try {
				// Appending "000" turns seconds into milliseconds as text, e.g. "12" becomes
				// 12000. Non-numeric input fails parsing and is returned unchanged.
				long time  = Long.parseLong(createTime + "000");
				createTime = DataConvertUtil.timestampToString(time, "yyyy-MM-dd HH:mm");
			}catch (NumberFormatException e){}
		}
		return createTime;
	}
	public static String getFormmateTime2(String createTime) {
		if( TextUtils.isEmpty(createTime)){
			createTime = "";
		} else {

			try {
				// Same seconds-to-milliseconds step, handed to getRefrshTime with the shorter
				// pattern; unparsable input comes back as is.
				long time  = Long.parseLong(createTime + "000");
				createTime = DataConvertUtil.getRefrshTime(time, "MM-dd HH:mm");
			}catch (NumberFormatException e){}
		}
		return createTime;
	}


	/**判断是否是管理部门*/
	public static boolean isManager(ArrayList<HotLineDepartmentBean> manageList,String title){
		// A null or empty title never matches. Otherwise the first department whose title equals
		// it gives true, and a null or empty list gives false.
		if( TextUtils.isEmpty(title))
			return false;
		if(manageList!=null && manageList.size()>0){
			int size = manageList.size();
			for (int i = 0; i < size; i++) {
				if(title.equals(manageList.get(i).getTitle()))
					return true;
			}
		}
		return false;
	}


}
