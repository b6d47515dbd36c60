/*
 * Settings screen whose layout comes from getLayoutXML. onCreate hides the inherited flash button
 * and titles the toolbar with the settings string.
 */
package com.ralsarex.qrcodereader.ui;

import android.os.Bundle;
import android.view.View;

import com.scanmecode.qrcodereader.R;

public class SettingActivity extends BaseActivity
{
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
