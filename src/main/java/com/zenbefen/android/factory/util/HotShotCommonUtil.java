/*
 * Static helpers that gate navigation behind login and lay out tappable columns of remote or local
 * pictures that open an image viewer at the tapped index. They also load pictures with a
 * placeholder, read local image sizes and start the activity registered as CommunityHomePage for a
 * user id. setImgView passes each slot to loadImage, and setImgViewWithFile measures files through
 * getImgWidth and getImgHeight. The only global state read is the user token in Variable.
 */
package com.zenbefen.android.factory.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.CustomToast;
import com.zenbefen.android.factory.util.ReflectUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class HotShotCommonUtil {
	/**
	 * Without a token it toasts, waits 500 ms, opens login and then retries the navigation with no
	 * transition animation. The Handler needs a Looper on the calling thread.
	 */
	public static void onSubmitAction(final Context mContext, final String sign, final String classname, final Bundle bundle) {
		if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
			CustomToast.showToast(mContext, "请先登录", CustomToast.WARM);
			new Handler() {
				public void handleMessage(Message msg) {
					LoginUtil.getInstance(mContext).goLogin(sign,new ILoginListener() {
						@Override
						public void onLoginSuccess(Context mContext) {
							Go2Util.goTo(mContext, Go2Util.join(sign, classname, null), "", "", bundle);
						}
					});
				}

			}.sendEmptyMessageDelayed(0, 500);

		} else {
			Go2Util.goTo(mContext, Go2Util.join(sign, classname, null), "", "", bundle);
		}
	}

	public static void setImgView( final ArrayList<ImageData> pics , int width, Context mContext, String sign,LinearLayout mPicsLayout ){
		for(int i = 0;i<pics.size();i++){
			ImageView img = new ImageView(mContext);
			// FIT_CENTER keeps the whole picture visible in its slot, while the file variant below
			// crops with CENTER_CROP.
			img.setScaleType(ImageView.ScaleType.FIT_CENTER);
			if(pics.get(i).width==0&&pics.get(i).height==0){
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
				params.setMargins(0, 0, 0,	Util.toDip(10));
				img.setLayoutParams(params);
				loadImage(mContext, pics.get(i), img, width, width, 0);
			}else{
				int pics_width = pics.get(i).width;
				int pics_height = pics.get(i).height;
				// A picture wider than half the column is scaled to full width; otherwise it is
				// shown at double size. With width 600, 800x400 gets 600x300 and 200x150 gets
				// 400x300.
				if (pics_width > (width / 2)) {
					float dey=(float) width / (float) pics_width;
					int height = (int) (pics_height * dey);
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
			final int position = i ;
			mPicsLayout.addView(img);
			img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick( View arg0 ){
					// All URLs are gathered before the local array shadows pics, so the viewer
					// pages through every picture starting at position.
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

	public static void setImgViewWithFile( final ArrayList<String> pics , int width, Context mContext, String sign,LinearLayout mPicsLayout ) {
		for(int i = 0;i<pics.size();i++){
			ImageView img = new ImageView(mContext);
			img.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// Both sizes zero, e.g. when decoding throws, reserves a square slot. Each getter
			// decodes the header separately.
			if(getImgWidth(pics.get(i))==0&&getImgHeight(pics.get(i))==0){
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
				params.setMargins(0, 0, 0,	Util.toDip(10));
				img.setLayoutParams(params);
				ImageLoaderUtil.loadingImg(mContext, new File(pics.get(i)), img,
						ImageLoaderUtil.loading_50);
			}else{
				int pics_width = getImgWidth(pics.get(i));
				int pics_height = getImgHeight(pics.get(i));
				if (pics_width > (width / 2)) {
					float dey=(float) width / (float) pics_width;
					int height = (int) (pics_height * dey);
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
	 * An empty userId does nothing. Otherwise the target activity is looked up by name at runtime,
	 * and if no class is found the call also does nothing.
	 */
	public static void goToHomePage(Context mContext,String userId, Bundle bundle) {
		if(!TextUtils.isEmpty(userId)){
			String channelName ="CommunityHomePage";
			Class<? extends Activity> classActivity = (Class<? extends Activity>) ReflectUtil.getClass(Go2Util.getActivityName(channelName));
			if (classActivity != null) {
				Intent intent = new Intent(mContext, classActivity);
				if (bundle == null) {
					bundle = new Bundle();
				}
				// A bundle passed by the caller is itself modified with the id under "sign"; the
				// whole bundle travels under "extra".
				bundle.putString("sign", userId);
				intent.putExtra("extra", bundle);
				mContext.startActivity(intent);
			}
		}
	};
	/**
	 * The success listener is empty, so after login the caller's flow does not resume on its own.
	 */
	public static void goLogin(Context mContext, final String sign) {
		CustomToast.showToast(mContext, "请先登录", CustomToast.WARM);
		LoginUtil.getInstance(mContext).goLogin(sign,new ILoginListener() {
			@Override
			public void onLoginSuccess(Context mContext) {

			}
		});
	}

	/**
	 * A default_pic of 0 falls back to loading_400. The placeholder is set straight on the view
	 * when imagesData is null, the URL is empty or isActivityRun reports the activity finishing or
	 * destroyed; otherwise the URL, placeholder and both "w,h" sizes go to the loader.
	 */
	public static void loadImage(Context mContext,ImageData imagesData, ImageView imageView, int width, int height,
								 int default_pic) {
		if(default_pic==0){
			default_pic = ImageLoaderUtil.loading_400;
		}

		if(imagesData==null || isActivityRun(mContext)){
			imageView.setImageResource(default_pic);
			return;
		}
		if (TextUtils.isEmpty(imagesData.getUrl())) {
			imageView.setImageResource(default_pic);
			return;
		}
		HashMap<String,Object> map = new HashMap<String,Object>();
		map.put(ImageLoaderUtil.IMAGE_URL, TextUtils.isEmpty(imagesData.getUrl()) ? "": imagesData.getUrl());
		int pic_w = 0;
		if (!TextUtils.isEmpty(imagesData.getWidth() + "")) {
			pic_w = imagesData.getWidth();
		}
		int pic_h = 0;
		if (!TextUtils.isEmpty(imagesData.getHeight() + "")) {
			pic_h = imagesData.getHeight();
		}
		map.put(ImageLoaderUtil.PLEASE_HOLDER, default_pic);
		map.put(ImageLoaderUtil.ORIGINAL_WIDTH_HEIGHT, pic_w + ","+ pic_h);
		map.put(ImageLoaderUtil.WIDTH_HEIGHT, width + "," + height);
		ImageLoaderUtil.loadingImg(mContext, imageView, map,null);
	}
	/**
	 * True only for an Activity that is finishing below API 17 or destroyed from 17 on.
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
	 * Reads only the header bounds and returns 0 only when decoding throws.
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
}
