/*
 * Shows five scanner options as check boxes, each mirrored to a boolean key in the shared
 * SessionManager. On first creation the boxes are found and set from stored values, and only then
 * given the listener. The listener maps each box id to its key and writes the new state.
 */
package com.ralsarex.qrcodereader.ui.fragments;

import android.os.Bundle;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.scanmecode.qrcodereader.R;

public class SettingFragment extends BaseFragment {
    View mainView;
    AppCompatCheckBox cbxAutoFocus, cbxVibrate, cbxCopyClipBoard, cbxBeep,cbxinvert;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built once; later calls detach the kept view from its old parent and return it without
        // reloading, so the boxes keep their state in the view.
        if (mainView == null) {
            mainView = inflater.inflate(R.layout.fragment_setting, container, false);
            mActivity.UpdateHeader(getString(R.string.settings));
            mActivity.ivFlash.setVisibility(View.GONE);
            init();
            setValues();
            // Listeners are attached after setValues, so the initial setChecked calls do not write
            // the loaded values straight back to the session.
            cbxAutoFocus.setOnCheckedChangeListener(onCheckedChange);
            cbxinvert.setOnCheckedChangeListener(onCheckedChange);
            cbxVibrate.setOnCheckedChangeListener(onCheckedChange);
            cbxCopyClipBoard.setOnCheckedChangeListener(onCheckedChange);
            cbxBeep.setOnCheckedChangeListener(onCheckedChange);
        } else {
            if (mainView.getParent() != null) {
                ((ViewGroup) mainView.getParent()).removeView(mainView);
            }
        }
        return mainView;

    }

    public void init() {
        cbxAutoFocus = (AppCompatCheckBox) mainView.findViewById(R.id.activity_setting_cb_use_auto_focus);
        cbxinvert = (AppCompatCheckBox) mainView.findViewById(R.id.activity_setting_cb_invert_scan);
        cbxVibrate = (AppCompatCheckBox) mainView.findViewById(R.id.activity_setting_cb_vibrate);
        cbxCopyClipBoard = (AppCompatCheckBox) mainView.findViewById(R.id.activity_setting_cb_copy_to_clipboard);
        cbxBeep = (AppCompatCheckBox) mainView.findViewById(R.id.activity_setting_cb_beep);
    }


    public void setValues() {
        // Four keys use GetKEY's single-argument form; the invert key passes false as an explicit
        // default.
        cbxAutoFocus.setChecked(session.GetKEY("isautofocus"));
        cbxCopyClipBoard.setChecked(session.GetKEY("isCopyclipboard"));
        cbxBeep.setChecked(session.GetKEY("isbeep"));
        cbxVibrate.setChecked(session.GetKEY("isvibrate"));
        cbxinvert.setChecked(session.GetKEY("isinvert",false));
    }

    /**
     * One listener serves all five boxes; a box whose id has no case would change nothing.
     */
    CompoundButton.OnCheckedChangeListener onCheckedChange = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The keys written here must match those read in setValues; isCopyclipboard is also
            // read by DetailFragment to decide whether to copy scanned content.
            switch (buttonView.getId()) {
                case R.id.activity_setting_cb_beep:
                    session.UpdateKey("isbeep", isChecked);
                    break;
                case R.id.activity_setting_cb_vibrate:
                    session.UpdateKey("isvibrate", isChecked);
                    break;
                case R.id.activity_setting_cb_copy_to_clipboard:
                    session.UpdateKey("isCopyclipboard", isChecked);
                    break;
                case R.id.activity_setting_cb_use_auto_focus:
                    session.UpdateKey("isautofocus", isChecked);
                    break;
                case R.id.activity_setting_cb_invert_scan:
                    session.UpdateKey("isinvert", isChecked);
                    break;
            }
        }
    };
}
