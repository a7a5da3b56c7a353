/*
 * Shows a swipeable full-screen pager of pictures built in code, not from a layout. onCreate
 * settles the urls array once, and everything after reads it: the adapter's page count, each
 * page's picture, and the "n/total" label. Each page's ImageView is tagged with its position.
 * savePicture uses that tag to find the page on screen and store its bitmap through MediaStore.
 * Addresses starting with "http" go through the image loader; any other non-null value is decoded
 * as a local file by Bimp.
 */
package com.zenbefen.android.factory;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseActivity;
import com.zenbefen.android.factory.images.Bimp;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

/**
 * Shows the pictures of "urls" (or the one "url") one at a time, swiped, starting at "position";
 * a tap closes it. Below, the page number and, unless "needSave" is "0", a button that saves the
 * picture shown to the gallery. Local files (a post being written) show as well as links.
 */
public class ImageViewerActivity extends BaseActivity {

	private ViewPager pager;
	private TextView indexView;
	/**
	 * After onCreate this is never null and holds at least one entry, so urls.length - 1 is never
	 * negative.
	 */
	private String[] urls;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		urls = (String[]) bundle.getSerializable("urls");
		// The bundle's serializable array is tried first; the intent's string list is used only
		// when the array is absent.
		if (urls == null && getIntent().getStringArrayListExtra("urls") != null) {
			// opened by its action (<package>.viewimgs) with the pictures as a list
			urls = getIntent().getStringArrayListExtra("urls").toArray(new String[0]);
		}
		if (urls == null) {
			// The last fallback is a one-element array, so the pager always has one page even with
			// no "url" key.
			urls = new String[]{bundle.getString("url", "")};
		}
		RelativeLayout root = new RelativeLayout(this);
		root.setBackgroundColor(Color.BLACK);
		pager = new ViewPager(this);
		pager.setAdapter(new ImagesAdapter());
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
		root.addView(pager, new RelativeLayout.LayoutParams(-1, -1));
		indexView = new TextView(this);
		indexView.setTextColor(Color.WHITE);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-2, -2);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lp.bottomMargin = Util.toDip(20);
		root.addView(indexView, lp);
		// Any value other than "0", including a missing key, shows the save button.
		if (!"0".equals(bundle.getString("needSave"))) {
			TextView save = new TextView(this);
			save.setText(R.string.image_viewer_save);
			save.setTextColor(Color.WHITE);
			save.setPadding(Util.toDip(15), Util.toDip(15), Util.toDip(15), Util.toDip(15));
			RelativeLayout.LayoutParams slp = new RelativeLayout.LayoutParams(-2, -2);
			slp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			slp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			root.addView(save, slp);
			save.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					savePicture();
				}
			});
		}
		setContentView(root);
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				indexView.setText((position + 1) + "/" + urls.length);
			}
		});
		// The start page is clamped to the array: position 5 with 3 urls gives min(5, 2) = 2,
		// shown as "3/3", and a negative position gives 0.
		int position = Math.max(0, Math.min(bundle.getInt("position", 0), urls.length - 1));
		pager.setCurrentItem(position, false);
		// The label is set by hand because moving to the item already current (page 0 on a fresh
		// pager) does not fire onPageSelected.
		indexView.setText((position + 1) + "/" + urls.length);
	}

	/** Saves the picture on screen to the gallery, once it has loaded. */
	private void savePicture() {
		// The lookup works through the Integer tag set in instantiateItem. It gives null when the
		// current page has no view yet.
		View page = pager.findViewWithTag(pager.getCurrentItem());
		Drawable drawable = page == null ? null : ((ImageView) page).getDrawable();
		String saved = null;
		// A null drawable, or one that is not a BitmapDrawable, leaves saved null, and insertImage
		// returns null when it fails, so both cases end in the failure toast.
		if (drawable instanceof BitmapDrawable) {
			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
			saved = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "image" + System.currentTimeMillis(), null);
		}
		showToast(Util.getString(saved != null ? R.string.image_viewer_saved : R.string.image_viewer_save_failed));
	}

	private class ImagesAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return urls.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView image = new ImageView(mContext);
			image.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// This tag is how savePicture finds the page on screen.
			image.setTag(position);
			String url = urls[position];
			// The "http" prefix also covers https addresses.
			if (url != null && url.startsWith("http")) {
				ImageLoaderUtil.loadingImg(mContext, url, image, ImageLoaderUtil.loading_400, Util.toDip(360), 0);
			} else if (url != null) {
				image.setImageBitmap(Bimp.getSmallBitmap(url));
			}
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			container.addView(image, new ViewGroup.LayoutParams(-1, -1));
			// Returning the view itself is what lets isViewFromObject compare by identity and
			// destroyItem cast the object back to a View.
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
