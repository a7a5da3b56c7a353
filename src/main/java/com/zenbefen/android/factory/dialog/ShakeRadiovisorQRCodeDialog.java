/*
 * Shows a QR code image in a dialog whose frame and image are sized from the screen width held in
 * Variable.WIDTH. The constructor runs init, which sets the layout and then calls the initView,
 * initData, initListener and initOther hooks in that order, so views exist before any hook uses
 * them. After construction the caller passes a URL and listener to initQRCodeDialog, and tapping
 * the close view only notifies that listener; the dialog does not dismiss itself here.
 */
package com.zenbefen.android.factory.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.shakebase.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ToastUtil;
import com.zenbefen.android.factory.variable.Variable;

public class ShakeRadiovisorQRCodeDialog extends Dialog implements
        View.OnClickListener {
    private Context mContext;
    private RelativeLayout shake_qr_core_rl;
	private ImageView shake_qr_core_iv;
	private Bitmap qrcodeBitmap;

    private View shake_qr_core_close;

    private DialogEventClickListener listener;
    
    /**二维码的宽、高*/
    private int qrwidth;
    
	public ShakeRadiovisorQRCodeDialog(Context context, int theme) {
		super(context, 0);
        mContext = context;
        init();
	}

	private void init() {
		 // A subclass that overrides setContentView to return 0 or less skips inflation, and then
		 // its own initView must not look up these views.
		 if (setContentView() > 0) {
	           super.setContentView(setContentView());
	     }
	        setCanceledOnTouchOutside(false);
	        initView();
	        initData();
	        initListener();
	        initOther();
	}
    
	protected int setContentView() {
		return R.layout.shake__qr_code_dialog;
	}
	
    protected void initView() {
		shake_qr_core_rl = (RelativeLayout)findViewById(R.id.shake_qr_core_rl);
		shake_qr_core_iv = (ImageView)findViewById(R.id.shake_qr_core_iv);
		shake_qr_core_close = findViewById(R.id.shake_qr_core_close);

		shake_qr_core_close.setOnClickListener(this);
		
		ViewGroup.LayoutParams params = null;
         
		params = shake_qr_core_rl.getLayoutParams();
		
		// The casts truncate. For example, with WIDTH 1080 the width is 626 (626.4), the height is
		// 876 (876.4) and qrwidth is 375 (375.6), so the frame is taller than wide and the square
		// image fills 60% of its width.
		int width = (int)(Variable.WIDTH*0.58);
        int height = (int) (width*1.4);
         
        // qrwidth is kept in a field because initQRCodeDialog passes it as the target size when it
        // loads the image.
        qrwidth = (int) (width*0.6);
        
        params.width = width;
        params.height = height;

		shake_qr_core_rl.setLayoutParams(params);

		params = shake_qr_core_iv.getLayoutParams();

		params.width = qrwidth;
		params.height = qrwidth;

		shake_qr_core_iv.setLayoutParams(params);

       
    }

    protected void initData() {
 
    }

    protected void initListener() {
    }

    protected void initOther() {      
    }
    
    @Override
    public void onClick(View v) {
    	if (v == shake_qr_core_close) {
    		if (listener != null) {
    			listener.onClose();
    		}
    	}
    }

	public void initQRCodeDialog(String url, DialogEventClickListener listener) {
		// If the URL is empty, the image view keeps whatever it showed and a failure toast
		// appears, but the listener is still stored below, so close still works.
		if (!Util.isEmpty(url)) {
			ImageLoaderUtil.loadingImg(mContext, url, shake_qr_core_iv,qrwidth,qrwidth);
		} else {
			ToastUtil.showToast(mContext, Util.getString(R.string.obtain_qr_code_failure));
		}
        this.listener = listener;
	}
	
	public interface DialogEventClickListener {
		void onClose();
	}
}
