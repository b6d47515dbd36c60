/*
 * Loads a fixed set of view animations from resources when it is built and starts them on views
 * given by the caller. Most start methods also set the view's visibility, either when the
 * animation starts or when it ends. Each non-rotation animation is a single object per Animator,
 * and its listener is set on that object. A later call on any view therefore replaces the listener
 * an earlier call attached. Rotations are created fresh on each call, from default duration and
 * repeat fields that the setters change.
 */
package com.ralsarex.qrcodereader.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.Toast;

import com.scanmecode.qrcodereader.R;

public class Animator 
{

    /**
     * Both fields hold the same activity. The context is used for toasts and the activity for
     * loading animations and string resources.
     */
    Context 			 mContext;
    Activity 			 mActivity;

    Animation 			 mFlipAnimation;	
    Animation 			 mFadeInAnimation;
    Animation 			 mFadeInAnimationLong;
    Animation 			 mSlideInTopAnimation;
    Animation 			 mSlideOutTopAnimation;
    Animation 			 mFadeOutAnimation;
    Animation 			 mPressAnimation;
    Animation 			 mShakeAnimation;
    /**
     * These two are public, so callers can start them or attach listeners directly.
     * StartScaleUpFromCenter has no start method in this class.
     */
    public Animation 	 mScaleUpAnimation;
    public Animation 	 StartScaleUpFromCenter;
    Animation 		 	 mScaleDownAnimation;
    Animation 			 mSlideUpAnimation;

    /**
     * Default rotation period in milliseconds, used by the overloads that take no duration.
     * SetRotateAnimationDefaultDuration changes it.
     */
    int ROTATION_ANIMATION_DURATION = 1000;
    /**
     * -1 equals Animation.INFINITE, so a default rotation keeps repeating until
     * StopRotationAnimation clears it.
     */
    int ROTATION_COUNT = -1;


    /**
     * A linear interpolator keeps each turn at constant speed, so repeated turns join without
     * slowing near 0 and 360 degrees.
     */
    Interpolator ANIMATION_INTERPOLATOR = new LinearInterpolator();

    /**
     * Every animation is loaded once here, so each Animator instance owns its own Animation
     * objects. The slide-up is taken from the support design library's resources, not the app's.
     */
    public Animator(Activity act)
    {
        mActivity = act;
        mContext = 	act;

        mFadeInAnimation 		= AnimationUtils.loadAnimation(mActivity, R.anim.anim_fade_in);
        mFadeInAnimationLong 	= AnimationUtils.loadAnimation(mActivity, R.anim.anim_fade_in_long);
        mSlideInTopAnimation	= AnimationUtils.loadAnimation(mActivity, R.anim.anim_slide_from_top);
        mSlideOutTopAnimation	= AnimationUtils.loadAnimation(mActivity, R.anim.anim_slide_to_to);
        mPressAnimation 		= AnimationUtils.loadAnimation(mActivity, R.anim.anim_push_in);
        mShakeAnimation 		= AnimationUtils.loadAnimation(mActivity, R.anim.anim_shake);
        mScaleUpAnimation 		= AnimationUtils.loadAnimation(mActivity, R.anim.anim_scale_up);
        StartScaleUpFromCenter	= AnimationUtils.loadAnimation(mActivity, R.anim.anim_scale_up_center);
        mScaleDownAnimation 	= AnimationUtils.loadAnimation(mActivity, R.anim.anim_scale_down);
        mSlideUpAnimation 		= AnimationUtils.loadAnimation(mActivity, android.support.design.R.anim.abc_slide_in_bottom);
    }

    /**
     * v is made INVISIBLE first and turns VISIBLE only in onAnimationEnd. The listener is attached
     * to the shared fade-in object, replacing whatever an earlier call attached.
     */
    public void StartFadeIn(final View v) {	

        v.setVisibility(View.INVISIBLE);
        v.startAnimation(mFadeInAnimation);
        mFadeInAnimation.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }
            @Override
            public void onAnimationRepeat(Animation animation) {

            }
            @Override
            public void onAnimationEnd(Animation animation) {
                v.setVisibility(View.VISIBLE);

            }
        });
    }

    /**
     * The caller's listener replaces the built-in one, so v stays INVISIBLE unless that listener
     * makes it visible.
     */
    public void StartFadeIn(final View v,AnimationListener fadeInFinishListener) {	

        v.setVisibility(View.INVISIBLE);
        v.startAnimation(mFadeInAnimation);
        mFadeInAnimation.setAnimationListener(fadeInFinishListener);
    }

    /**
     * isLongFadeIn picks the longer fade-in resource. In either case v is left INVISIBLE for the
     * listener to reveal.
     */
    public void StartFadeIn(final View v,boolean isLongFadeIn, AnimationListener fadeInFinishListener) {	

        v.setVisibility(View.INVISIBLE);
        if(isLongFadeIn)
        {
            v.startAnimation(mFadeInAnimationLong);
            mFadeInAnimationLong.setAnimationListener(fadeInFinishListener);	
        }else{
            v.startAnimation(mFadeInAnimation);
            mFadeInAnimation.setAnimationListener(fadeInFinishListener);
        }
    }

    /**
     * v becomes VISIBLE when the slide starts, so a hidden view appears as it enters from the top.
     */
    public void StartSlideInTop(final View v) {	

        v.startAnimation(mSlideInTopAnimation);
        mSlideInTopAnimation.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                v.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {

            }
            @Override
            public void onAnimationEnd(Animation animation) {

            }
        });
    }

    /**
     * v becomes GONE once the slide finishes, so it no longer takes layout space.
     */
    public void StartSlideOutTop(final View v) {

        v.startAnimation(mSlideOutTopAnimation);
        mSlideOutTopAnimation.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }
            @Override
            public void onAnimationRepeat(Animation animation) {

            }
            @Override
            public void onAnimationEnd(Animation animation) {
                v.setVisibility(View.GONE);
            }
        });
    }



    /**
     * v becomes VISIBLE as the scale-up starts.
     */
    public void StartScaleUp(final View v) {
        v.startAnimation(mScaleUpAnimation);
        mScaleUpAnimation.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                v.setVisibility(View.VISIBLE);	
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }
        });
    }

    /**
     * The caller's listener replaces the visibility one, so this overload does not change v's
     * visibility.
     */
    public void StartScaleUp(View v,AnimationListener scaleUpFinishListener) {	
        v.startAnimation(mScaleUpAnimation);
        mScaleUpAnimation.setAnimationListener(scaleUpFinishListener);
    }

    /**
     * v becomes GONE after the scale-down ends.
     */
    public void StartScaleDown(final View v) {

        v.startAnimation(mScaleDownAnimation);
        mScaleDownAnimation.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }
            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                v.setVisibility(View.GONE);
            }
        });

    }

    /**
     * No listener is set and visibility is left as it is.
     */
    public void StartBottomUpAnimation(final View v) {
        v.startAnimation(mSlideUpAnimation);
    }

    public void StartPressedAnimation(View v) {
        // Passes a null listener, which the two-argument overload checks before every callback.
        StartPressedAnimation(v, null);
    }

    /**
     * Callbacks without the Animation argument, forwarded by StartPressedAnimation from the
     * push-in animation's start and end.
     */
    public interface CustomAnimationListener
    {
        public void onAnimationStart();
        public void onAnimationEnded();
    }

    public void StartPressedAnimation(View v,final CustomAnimationListener listener) {
        v.startAnimation(mPressAnimation);
        mPressAnimation.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                if(listener != null)
                {
                    listener.onAnimationStart();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if(listener != null)
                {
                    listener.onAnimationEnded();
                }
            }
        });
    }

    /**
     * Only an EditText is also given focus; other views just shake.
     */
    public void StartShakeAnimation(View v) {

        v.startAnimation(mShakeAnimation);

        if(v instanceof EditText)
        {
            v.requestFocus();
        }

    }

    public void StartShakeAnimation(View v , int ValidationStringResourceId) {

        StartShakeAnimation(v);
        // The message is looked up from the resource id and shown as a short toast after the shake
        // starts.
        Toast.makeText(mContext, mActivity.getResources().getString(ValidationStringResourceId), Toast.LENGTH_SHORT).show();

    }

    public void StartShakeAnimation(View v , String ValidationString) {

        StartShakeAnimation(v);
        Toast.makeText(mContext, ValidationString, Toast.LENGTH_SHORT).show();
    }

    // Rotates the view a full turn around its own center
    public void StartRotationAnimation(View view, int RotationCount, int RotationDuration, int RepeatMode)
    {
        // A new RotateAnimation is built on each call, so rotations on different views share no
        // listener or state. With RotationCount 2 and RotationDuration 1000, the view turns three
        // times, one second each, since the repeat count excludes the first pass.
        RotateAnimation mRotateAnimation;

        mRotateAnimation =	new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF,
                0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);

        mRotateAnimation.setInterpolator(ANIMATION_INTERPOLATOR);
        mRotateAnimation.setDuration(RotationDuration);				
        mRotateAnimation.setRepeatCount(RotationCount);
        // RESTART begins every pass again at 0 degrees, while REVERSE runs alternate passes
        // backwards.
        mRotateAnimation.setRepeatMode(RepeatMode);
        view.startAnimation(mRotateAnimation);
    }

    /**
     * Affects only the overloads without a duration argument, from their next call on.
     */
    public void SetRotateAnimationDefaultDuration(int RotateDuration)
    {
        ROTATION_ANIMATION_DURATION = RotateDuration;
    }

    public void SetRotateAnimationDefaultDuration()
    {
        // Restores the same 1000 ms the field starts with.
        ROTATION_ANIMATION_DURATION = 1000;
    }

    /** Over Load Method For StartRotationAnimation **/
    public void StartRotationAnimation(View view)
    {
        // Uses the infinite default count, the current default period and RESTART.
        StartRotationAnimation(view, ROTATION_COUNT, ROTATION_ANIMATION_DURATION, RotateAnimation.RESTART);
    }
    public void StartRotationAnimation(View view, int RotationCount)
    {
        // Uses the given repeat count with the current default period.
        StartRotationAnimation(view, RotationCount,  ROTATION_ANIMATION_DURATION, RotateAnimation.RESTART);
    }
    public void StartRotationAnimation(View view, int RotationCount, int RotationDuration)
    {
        StartRotationAnimation(view, RotationCount, RotationDuration, RotateAnimation.RESTART);
    }

    /**
     * clearAnimation removes whatever animation the view runs, not only a rotation. A null view is
     * ignored.
     */
    public void StopRotationAnimation(View view)
    {
        if(view!=null)
        {
            view.clearAnimation();
        }
    }
}
