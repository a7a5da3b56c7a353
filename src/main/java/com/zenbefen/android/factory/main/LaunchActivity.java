package com.zenbefen.android.factory.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.InitUtil;
import com.zenbefen.android.factory.widget.CustomToast;

/**
 * The launcher: asks the device's location, reads the configuration, then opens the main screen it names.
 */
public class LaunchActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InitUtil.initLocation(this); // the fix is in Variable.LAT/LNG before a part asks
        // The launcher finishes in both cases, so on failure only the toast is left.
        ConfigureUtils.init(this, new ConfigureUtils.InItCallBack() {
            @Override
            public void onFinish(String errorMsg) {
                if (errorMsg == null) {
                    // The variables are filled before the main screen starts, so it reads them.
                    ConfigureUtils.initVariable();
                    startActivity(new Intent(LaunchActivity.this, ConfigureUtils.getMainActivity()));
                } else {
                    CustomToast.showToast(getApplicationContext(), R.string.no_harvest, CustomToast.FAILURE);
                }
                finish();
            }
        });
    }
}
