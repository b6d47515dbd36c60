/*
 * Settings screen on the shared base activity: it hides the flash icon, titles the toolbar
 * Settings, and supplies the settings layout.
 */
package com.calratia.ui;

import android.os.Bundle;
import android.view.View;

import com.scanmecode.qrcodereader.R;

public class SettingActivity extends BaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ivFlash.setVisibility(View.GONE);
        tvHeader.setText(getString(R.string.settings));
    }

    @Override
    public int getLayoutXML() {
        return R.layout.activity_setting;
    }
}
