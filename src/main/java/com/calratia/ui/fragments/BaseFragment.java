/*
 * Gives every fragment in the app the same setup when it is attached: the host is cast to
 * QRMainActivity and used to build the session, animator and progress dialog, so subclasses can
 * use mActivity, mContext and session from onCreate and onCreateView on. Because session is
 * static, each attach replaces the one instance that all fragments share.
 */
package com.calratia.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.calratia.ui.QRMainActivity;
import com.calratia.utils.Animator;
import com.ralsarex.qrcodereader.utils.CustomDailogs;
import com.calratia.utils.MyProgressDialog;
import com.calratia.utils.SessionManager;

public class BaseFragment extends Fragment {

    public static SessionManager session;
    protected BaseFragment child;
    Context mContext;
    public String systemLanguageCode = "";
    public boolean ShouldPerformDispatchTouch = true;
    static Boolean isInternetPresent = false;
    QRMainActivity mActivity;
    protected Animator mAnimator;
    private int mLayoutId;
    MyProgressDialog mProgressDialog;
    CustomDailogs mDailogs;
    boolean isActivityAlive = true;

    public BaseFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if any other activity hosts the fragment.
        this.mActivity = (QRMainActivity) activity;
        this.mContext = activity;
        session = new SessionManager(this.mContext);
        mAnimator = new Animator(mActivity);
        mProgressDialog = new MyProgressDialog(mActivity);
    }

    /**
     * Subclasses may override this; the base version always returns false.
     */
    public boolean onBackPressed() {
        return false;

    }
}
