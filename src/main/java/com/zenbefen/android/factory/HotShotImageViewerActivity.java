/*
 * Lets the user pick a tone-curve filter for each photo passed in, preview it, and save the
 * filtered results before opening the edit screen. A top strip shows one thumbnail per photo. A
 * bottom strip shows the selected photo's thumbnail rendered with each filter. Picking a filter
 * records its index for that photo, then a background task renders the full-size image, caches it
 * by photo index and shows it in the main view. The next button merges the paths into
 * CameraConfig.allPictures and writes each cached bitmap to a JPEG in a background task. Each task
 * swaps its file path into the matching slot, and the last one to finish opens the edit screen.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.constants.CameraConfig;
import com.zenbefen.android.factory.images.Bimp;
import com.zenbefen.android.factory.modhotshotstyle1.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.HotShotFilterUtil;
import com.zenbefen.android.factory.util.HotLineProgress;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.SystemBarTintUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.bitmap.ImageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter;

/**
 * Selection state lives in fields shared by the click listeners and both AsyncTask subclasses,
 * which read topIndex and bottomIndex when they run rather than when they are started.
 */
@SuppressLint("NewApi")
public class HotShotImageViewerActivity extends BaseSimpleActivity {

	private ImageView preview_main_iv;
	private LinearLayout preview_pics_top_inner_ll, preview_next_ll, preview_filter_bottom_inner_ll;
	private TextView preview_cancel_tv, preview_pics_filter_tv;
	/**
	 * One thumbnail, 60 dp wide, per entry of picsList, in the same order; the filter strip
	 * renders its previews from these.
	 */
	private List<Bitmap> commonBimp = new ArrayList<Bitmap>();
	/**
	 * Previews of the selected photo, one per filter in fiterSigns order, refilled each time the
	 * bottom strip is rebuilt and indexed by filter position on click.
	 */
	private List<Bitmap> sBimp_filter = new ArrayList<Bitmap>();
	/**
	 * Full-size filtered bitmaps keyed by photo index as a string, e.g. "2"; a non-empty map is
	 * what sends the next button down the file-saving path.
	 */
	private Map<String, Bitmap> mapFilterBit = new HashMap<String, Bitmap>();
	/**
	 * Filter index chosen per photo index, seeded to 0 for every photo, so the first filter's
	 * border shows until another is chosen.
	 */
	private Map<Integer, Integer> mapFilterIndex = new HashMap<Integer, Integer>();
	private List<String> picsList = new ArrayList<String>();
	private int topIndex = 0;
	private boolean isClear = false;
	/**
	 * Filter last applied; set to -1 on switching photos so any filter tap on the new photo is
	 * handled, even one at the same index as before.
	 */
	private int bottomIndex = 0;
	/**
	 * fiterNames and fiterSigns are parallel: index n gives a label and the raw resource name of
	 * its curve file.
	 */
	private List<String> fiterNames = new ArrayList<String>();
	private List<String> fiterSigns = new ArrayList<String>();
	private Dialog dialog = null;
	private List<ImageView> topImageViewList = new ArrayList<ImageView>();
	private List<RelativeLayout> filter_item_cover_rls = new ArrayList<RelativeLayout>();
	private List<RelativeLayout> filter_item_iv_border_rls = new ArrayList<RelativeLayout>();
	private HorizontalScrollView preview_pics_top_horlayout;
	private View top_divider;
	private RelativeLayout preview_filter_rl;
	/**
	 * Size of CameraConfig.allPictures before this screen's paths were appended, so photo i maps
	 * to slot base_count + i.
	 */
	private int base_count = 0;
	/**
	 * Count of MySavePic tasks started and not yet finished.
	 */
	private int pendingSaves = 0;
	private GPUImageToneCurveFilter filter;
	private HorizontalScrollView preview_pics_bottom_horlayout;
	private String Ppath = Variable.FILE_PATH + "filterImage/";
	/**
	 * Counter appended to saved file names so two saves in the same millisecond get different
	 * names.
	 */
	private int i = 0;
	/**
	 * Target slot for the next MySavePic, which copies it in a field initializer when the task
	 * object is created.
	 */
	private int j = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotshot_image_preview_layout);
		SystemBarTintUtil.enabledSystemBarTintManager(tintManager, this, layout_4, false);
		initViews();
		actionBar.setVisibility(View.GONE);
		topIndex = bundle.getInt("position", 0);
		isClear = bundle.getBoolean("clearContainer", false);
		picsList = bundle.getStringArrayList("pics_list");
		// mkdir creates only the last directory level, so it does nothing if the parent of this
		// folder is missing.
		File file = new File(Ppath);
		if (!file.exists()) {
			// 按照指定的路径创建文件夹
			file.mkdir();
		}
		filter = new GPUImageToneCurveFilter();
		// initPicList must run before initDatas, which reads commonBimp to seed mapFilterIndex and
		// build both strips.
		initPicList();
		initDatas();
		setListener();
	}

	private void initViews() {
		preview_main_iv = (ImageView) findViewById(R.id.preview_main_iv);
		preview_cancel_tv = (TextView) findViewById(R.id.preview_cancel_tv);
		preview_next_ll = (LinearLayout) findViewById(R.id.preview_next_ll);
		top_divider = (View) findViewById(R.id.top_divider);
		preview_pics_top_horlayout = (HorizontalScrollView) findViewById(R.id.preview_pics_top_horlayout);
		preview_pics_top_inner_ll = (LinearLayout) findViewById(R.id.preview_pics_top_inner_ll);
		preview_filter_rl = (RelativeLayout) findViewById(R.id.preview_filter_rl);
		preview_pics_filter_tv = (TextView) findViewById(R.id.preview_pics_filter_tv);
		preview_pics_bottom_horlayout = (HorizontalScrollView) findViewById(R.id.preview_pics_bottom_horlayout);
		preview_filter_bottom_inner_ll = (LinearLayout) findViewById(R.id.preview_filter_bottom_inner_ll);
	}

	private void initPicList() {
		if (picsList != null && picsList.size() > 0) {
			for (int i = 0; i < picsList.size(); i++) {
				Bitmap smallBimp = HotShotFilterUtil.getBitmapByWidth(picsList.get(i), Util.dip2px(60), 0);
				commonBimp.add(smallBimp);
			}
		}
	}

	private void setListener() {
		preview_cancel_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		preview_next_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Closes the camera screen, if one is still open, before continuing.
				if (CameraActivity.instance != null) {
					CameraActivity.instance.finish();
				}
				if (mapFilterBit.size() > 0) {
					dialog = HotLineProgress.showProgress(mContext, false);
					if (isClear) {
						CameraConfig.allPictures.clear();
						// Assigns the same list object, so later changes to allPictures also
						// change picsList.
						CameraConfig.allPictures = picsList;
						base_count = 0;
					} else {
						// Example: with 2 existing pictures and 3 new ones, base_count is 2, the
						// list grows to 5, and filtered photos 0 and 2 are saved into slots 2 and
						// 4.
						base_count = CameraConfig.allPictures.size();
						Bimp.selectBitmap.clear();
						for (int i = 0; i < picsList.size(); i++) {
							CameraConfig.allPictures.add(picsList.get(i));
						}
					}
					for (int i = 0; i < picsList.size(); i++) {
						if (mapFilterBit.get("" + i) != null) {
							Bitmap b = mapFilterBit.get("" + i);
							// j must be set before constructing MySavePic, because the task reads
							// it into its index field at construction, not when it runs.
							j = base_count + i;
							pendingSaves++;
							new MySavePic().execute(b);
						}
					}
				} else {
					// No filter was chosen, so there is nothing to write and the paths are used as
					// they are.
					if (isClear) {
						finish();
					} else {
						Bimp.selectBitmap.clear();
						for (int i = 0; i < picsList.size(); i++) {
							CameraConfig.allPictures.add(picsList.get(i));
						}
						if (!TextUtils.isEmpty(CameraConfig.video_url) || CameraConfig.allPictures.size() > 0) {
							Go2Util.goTo(mContext, Go2Util.join(sign, "ModHotShotStyle1Edit", null), "", "", null);
						}
					}
				}
			}
		});

	}

	private void initDatas() {
		fiterNames.add("原图");
		fiterNames.add("优格");
		fiterNames.add("旧时光");
		fiterNames.add("午茶");
		fiterNames.add("冷调");
		fiterNames.add("复古");
		fiterNames.add("上野");
		fiterNames.add("云端");
		fiterNames.add("经典");
		fiterSigns.add("h_01_yuantu");
		fiterSigns.add("h_02_youge");
		fiterSigns.add("h_03_jiushiguang");
		fiterSigns.add("h_04_wucha");
		fiterSigns.add("h_05_lengdiao");
		fiterSigns.add("h_06_fugu");
		fiterSigns.add("h_07_shangye");
		fiterSigns.add("h_08_yunduan");
		fiterSigns.add("h_09_jingdian");

		// Every photo starts on filter 0 so the bottom strip can compare against a value for any
		// topIndex.
		if (commonBimp != null && commonBimp.size() > 0) {
			int l = commonBimp.size();
			for (int i = 0; i < l; i++) {
				mapFilterIndex.put(i, 0);
			}
		}

		if (commonBimp != null && commonBimp.size() > 0) {
			addImages2TopHorlayout(commonBimp);
		}
		if (fiterSigns != null && fiterSigns.size() > 0) {
			addImages2BottomHorlayout(topIndex);
		}
	}

	private void addImages2TopHorlayout(List<Bitmap> bmp1) {
		if (bmp1.size() > 0) {
			// The main view starts with the full-size file of the photo named by the bundle's
			// position.
			preview_main_iv.setImageBitmap(ImageUtils.getBitMapFromFile(picsList.get(topIndex)));
			for (int i = 0; i < bmp1.size(); i++) {
				addImages2TopHorlayout(bmp1.get(i), i);
			}
		}

	}

	private void addImages2BottomHorlayout(int byPosition) {
		if (preview_filter_bottom_inner_ll.getChildCount() > 0) {
			preview_filter_bottom_inner_ll.removeAllViews();
		}
		if (fiterSigns.size() > 0 && commonBimp.size() > 0) {
			int i = byPosition;
			// A position past the last thumbnail falls back to the first photo.
			if (byPosition >= commonBimp.size()) {
				i = 0;
			}
			Bitmap b = commonBimp.get(i);
			sBimp_filter.clear();
			for (int i1 = 0; i1 < fiterSigns.size(); i1++) {
				addImages2BottomHorlayout(b, fiterSigns.get(i1), i1);
			}
		}
	}

	private void addImages2TopHorlayout(Bitmap topBmmp, final int position) {
		if (topBmmp != null) {
			View view = LayoutInflater.from(mContext).inflate(R.layout.hotshot_image_filter_item_layout, null);
			ImageView img = (ImageView) view.findViewById(R.id.filter_item_iv);

			RelativeLayout filter_item_cover_rl = (RelativeLayout) view.findViewById(R.id.filter_item_cover_rl);
			img.setImageBitmap(topBmmp);

			topImageViewList.add(img);
			filter_item_cover_rls.add(filter_item_cover_rl);

			// Every thumbnail but the selected one gets a visible cover.
			if (position == topIndex) {
				Util.setVisibility(filter_item_cover_rl, View.GONE);
			} else {
				Util.setVisibility(filter_item_cover_rl, View.VISIBLE);
			}

			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (topIndex != position) {
						if (filter_item_cover_rls.size() > 0) {
							// Re-covers the previously selected thumbnail before topIndex moves to
							// the tapped one.
							Util.setVisibility(filter_item_cover_rls.get(topIndex), View.VISIBLE);
						}
						bottomIndex = -1;
						topIndex = position;
						Util.setVisibility(filter_item_cover_rls.get(topIndex), View.GONE);
						// Shows the cached filtered bitmap when this photo already has one,
						// otherwise reloads the original file.
						if (mapFilterBit.get("" + topIndex) != null) {
							preview_main_iv.setImageBitmap(mapFilterBit.get("" + topIndex));
						} else {
							preview_main_iv.setImageBitmap(ImageUtils.getBitMapFromFile(picsList.get(topIndex)));
						}
						addImages2BottomHorlayout(position);
					}
				}
			});
			preview_pics_top_inner_ll.addView(view);
		}

	}

	private void addImages2BottomHorlayout(final Bitmap bimp, String filterName, final int position) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.hotshot_image_filter_item_layout, null);
		RelativeLayout filter_item_cover_rl = (RelativeLayout) view.findViewById(R.id.filter_item_cover_rl);
		RelativeLayout filter_item_iv_border_rl = (RelativeLayout) view.findViewById(R.id.filter_item_iv_border_rl);
		ImageView filter_item_iv = (ImageView) view.findViewById(R.id.filter_item_iv);
		TextView filter_item_tv = (TextView) view.findViewById(R.id.filter_item_tv);
		filter_item_tv.setText(fiterNames.get(position));
		Util.setVisibility(filter_item_cover_rl, View.GONE);
		Util.setVisibility(filter_item_tv, View.VISIBLE);
		// Each item renders a GPU pass on the thumbnail, so building the strip costs one render
		// per filter.
		Bitmap filterBimp = getAVC(filterName, bimp);
		filter_item_iv.setImageBitmap(filterBimp);
		sBimp_filter.add(filterBimp);
		filter_item_iv_border_rls.add(filter_item_iv_border_rl);
		// The Integer from the map is unboxed here, so this compares numbers.
		if (mapFilterIndex.get(topIndex) == position) {
			Util.setVisibility(filter_item_iv_border_rl, View.VISIBLE);
		} else {
			Util.setVisibility(filter_item_iv_border_rl, View.GONE);
		}
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (bottomIndex != position) {
					dialog = HotLineProgress.showProgress(mContext, false);
					bottomIndex = position;
					// Clamps a position beyond the preview list back to filter 0.
					if (bottomIndex >= sBimp_filter.size()) {
						bottomIndex = 0;
					}
					// The top thumbnail switches to the small preview at once, while the full-size
					// render runs in the background.
					topImageViewList.get(topIndex).setImageBitmap(sBimp_filter.get(bottomIndex));
					if (filter_item_iv_border_rls.size() > 0) {
						// Hides every border collected so far before showing only this item's
						// border.
						for (int i = 0; i < filter_item_iv_border_rls.size(); i++) {
							Util.setVisibility(filter_item_iv_border_rls.get(i), View.GONE);
						}
					}
					mapFilterIndex.put(topIndex, bottomIndex);
					if (mapFilterIndex.get(topIndex) == position) {
						Util.setVisibility(filter_item_iv_border_rl, View.VISIBLE);
					} else {
						Util.setVisibility(filter_item_iv_border_rl, View.GONE);
					}
					// The task filters the full image for the current topIndex and bottomIndex and
					// dismisses the dialog shown above.
					new SavePic2Map().execute();
				}
			}
		});
		preview_filter_bottom_inner_ll.addView(view);
	}

	/**
	 * Synchronous form of SavePic2Map: filters the full-size file, retries scaled to
	 * Variable.WIDTH on OutOfMemoryError, caches the result and dismisses the dialog either way.
	 */
	private void setFilterToImage() {
		try {
			Bitmap filterBitmap = getAVC(fiterSigns.get(bottomIndex), ImageUtils.getBitMapFromFile(picsList.get(topIndex)));
			mapFilterBit.put("" + topIndex, filterBitmap);
			preview_main_iv.setImageBitmap(filterBitmap);
		} catch (OutOfMemoryError e) {
			try {
				Bitmap filterBitmap = getAVC(fiterSigns.get(bottomIndex), HotShotFilterUtil.getBitmapByWidth(picsList.get(topIndex), Variable.WIDTH, 0));
				mapFilterBit.put("" + topIndex, filterBitmap);
				preview_main_iv.setImageBitmap(filterBitmap);
			} catch (OutOfMemoryError e2) {
				e2.printStackTrace();
			}
		}
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * Loads the curve file named by acvName from res/raw into the one shared filter, so each call
	 * replaces the curve set by the previous call; an IOException while reading leaves the
	 * previous curve in place.
	 */
	private Bitmap getAVC(String acvName, Bitmap bmp) {
		if (filter == null) {
			filter = new GPUImageToneCurveFilter();
		}
		try {
			int raw_id = mContext.getResources().getIdentifier(acvName, "raw", mContext.getPackageName());
			InputStream is = mContext.getResources().openRawResource(raw_id);
			filter.setFromCurveFileInputStream(is);
			is.close();
		} catch (IOException e) {
		}
		// A new GPUImage renders bmp off-screen with the filter and returns a separate bitmap.
		GPUImage gpuImage = new GPUImage(mContext);
		gpuImage.setImage(bmp);
		gpuImage.setFilter(filter);
		return gpuImage.getBitmapWithFilterApplied();
	}

	@Override
	public void left2Right() {

	}

	protected class SavePic2Map extends AsyncTask<Bitmap, String, String> {
		/**
		 * Set in doInBackground and read in onPostExecute on the main thread.
		 */
		Bitmap filterBitmap = null;

		@Override
		protected String doInBackground(final Bitmap... params) {
			try {
				// Filters the full-size file first. If that throws an Exception or an
				// OutOfMemoryError, the image is reloaded scaled to Variable.WIDTH and filtered
				// again.
				filterBitmap = getAVC(fiterSigns.get(bottomIndex), ImageUtils.getBitMapFromFile(picsList.get(topIndex)));
			} catch (Throwable e) {
				try {
					filterBitmap = getAVC(fiterSigns.get(bottomIndex), HotShotFilterUtil.getBitmapByWidth(picsList.get(topIndex), Variable.WIDTH, 0));
				} catch (Throwable e2) {
					e2.printStackTrace();
					return "Handler Fail";
				}
			}
			return "Handler Success";
		}

		@Override
		protected void onPostExecute(String result) {
			// When both attempts fail, filterBitmap stays null, so the cache and main view keep
			// their earlier state while the dialog is still dismissed.
			if (filterBitmap != null) {
				mapFilterBit.put("" + topIndex, filterBitmap);
				preview_main_iv.setImageBitmap(filterBitmap);
			}

			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		}

	}

	protected class MySavePic extends AsyncTask<Bitmap, String, String> {
		String filepath;
		Bitmap bitmap = null;
		// Slot in CameraConfig.allPictures this task replaces, captured when the task is created
		int index = j;

		@Override
		protected String doInBackground(Bitmap... params) {
			++i;
			bitmap = params[0];
			// File name is the current milliseconds followed by the counter, e.g. millis 1234 and
			// counter 3 give 12343.jpg.
			filepath = Ppath + System.currentTimeMillis() +i + ".jpg";
			File file = new File(filepath);
			try {
				FileOutputStream fout = new FileOutputStream(file.getPath());
				// Writes the bitmap as JPEG at quality 80.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fout);
				fout.flush();
				fout.close();
				return "Handler Success";
			} catch (Exception e) {
				e.printStackTrace();
				return "Handler Fail";
			}
		}

		@Override
		protected void onPostExecute(String result) {
			// Removing then adding at the same index replaces the appended source path with the
			// saved file's path and leaves the list size unchanged.
			CameraConfig.allPictures.remove(index);
			CameraConfig.allPictures.add(index, filepath);
			// pendingSaves counts the tasks started in the loop. Only the last task to finish
			// navigates and finishes the activity, after all saves are done.
			if (--pendingSaves == 0) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				if (!TextUtils.isEmpty(CameraConfig.video_url) || CameraConfig.allPictures.size() > 0) {
					Go2Util.goTo(mContext, Go2Util.join(sign, "ModHotShotStyle1Edit", null), "", "", null);
				}
				// Finishes this screen only after the last save, whether or not the edit screen
				// was opened.
				finish();
			}
		}

	}
}
