/*
 * Gives the app's fragments a common base: when a fragment is attached, it keeps its host activity
 * and context and builds the session, animator and progress dialog helpers from them. Subclasses
 * can use these fields only after onAttach has run.
 */
package com.ralsarex.qrcodereader.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.ralsarex.qrcodereader.ui.QRMainActivity;
import com.ralsarex.qrcodereader.utils.Animator;
import com.ralsarex.qrcodereader.utils.CustomDailogs;
import com.ralsarex.qrcodereader.utils.MyProgressDialog;
import com.ralsarex.qrcodereader.utils.SessionManager;

public class BaseFragment extends Fragment {
    /**
     * Static, so every fragment shares the one instance that the latest attach created.
     */
    public static SessionManager session;
    static Boolean isInternetPresent = false;
    protected BaseFragment child;
    QRMainActivity mActivity;
    Context mContext;
    protected Animator mAnimator;
    CustomDailogs mDailogs;
    MyProgressDialog mProgressDialog;
    public String systemLanguageCode = "";
    private int mLayoutId;
    public boolean ShouldPerformDispatchTouch=true;
    boolean isActivityAlive =true;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host is not a QRMainActivity.
        mActivity = (QRMainActivity) activity;
        mContext = activity;
        session = new SessionManager(mContext);
        mAnimator=new Animator(mActivity);
        mProgressDialog = new MyProgressDialog(mActivity);
    }

    public boolean onBackPressed() {
        return false;
    }

}
