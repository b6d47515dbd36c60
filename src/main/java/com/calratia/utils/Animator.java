/*
 * Plays view animations from one shared set. The constructor loads each XML animation once from
 * the given Activity, and each Start method runs one of them on a view and attaches a listener
 * that shows or hides the view at the start or end. Because every call reuses the same Animation
 * object, a later call on that animation replaces the listener an earlier call set. Rotations are
 * built fresh per call around the view's center, and StopRotationAnimation ends them. The shake
 * methods can also pop a short Toast.
 */
package com.calratia.utils;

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

public class Animator {

	/**
	 * Both fields hold the same Activity passed to the constructor: mContext is used for Toasts
	 * and mActivity for loading resources.
	 */
	Context mContext;
	Activity mActivity;
	/**
	 * Each loaded Animation is one shared instance, so all views animated with it reuse that
	 * object and its single listener.
	 */
	Animation mFadeInAnimation, mFadeInAnimationLong, mSlideInTopAnimation,
			mSlideOutTopAnimation, mPressAnimation, mShakeAnimation,
			mScaleDownAnimation, mFadeOutAnimation,
			mFlipAnimation, mSlideUpAnimation;

	public Animation mScaleUpAnimation;

	public Animation StartScaleUpFromCenter;

	/**
	 * Default rotation length in milliseconds, used by the rotation overloads that take no
	 * duration.
	 */
	int ROTATION_ANIMATION_DURATION = 1000;
	/**
	 * Animation.INFINITE makes a default rotation repeat until StopRotationAnimation clears it.
	 */
	int ROTATION_COUNT = Animation.INFINITE;
	/**
	 * Linear interpolation keeps the spin speed constant, so repeated turns join without easing at
	 * each 360 degrees.
	 */
	Interpolator ANIMATION_INTERPOLATOR = new LinearInterpolator();

	/**
	 * Lets callers of StartPressedAnimation hear when the press animation starts and ends without
	 * implementing the three-method AnimationListener.
	 */
	public interface CustomAnimationListener {
		void onAnimationStart();

		void onAnimationEnded();
	}

	/**
	 * The Activity must be non-null. The slide-in-bottom resource comes from the design support
	 * library.
	 */
	public Animator(Activity act) {

		this.mActivity = act;
		this.mContext = act;

		mFadeInAnimation = AnimationUtils.loadAnimation(mActivity,
				R.anim.anim_fade_in);
		mFadeInAnimationLong = AnimationUtils.loadAnimation(mActivity,
				R.anim.anim_fade_in_long);
		mSlideInTopAnimation = AnimationUtils.loadAnimation(mActivity,
				R.anim.anim_slide_from_top);
		mSlideOutTopAnimation = AnimationUtils.loadAnimation(mActivity,
				R.anim.anim_slide_to_to);
		mPressAnimation = AnimationUtils.loadAnimation(mActivity,
				R.anim.anim_push_in);
		mShakeAnimation = AnimationUtils.loadAnimation(mActivity,
				R.anim.anim_shake);
		mScaleUpAnimation = AnimationUtils.loadAnimation(mActivity,
				R.anim.anim_scale_up);
		StartScaleUpFromCenter = AnimationUtils.loadAnimation(mActivity,
				R.anim.anim_scale_up_center);
		mScaleDownAnimation = AnimationUtils.loadAnimation(mActivity,
				R.anim.anim_scale_down);
		mSlideUpAnimation = AnimationUtils.loadAnimation(mActivity,
				android.support.design.R.anim.abc_slide_in_bottom);
	}

	public void StartFadeIn(final View v) {

		// The view is hidden first and made visible again only in onAnimationEnd below, so it ends
		// up shown once the fade completes.
		v.setVisibility(View.INVISIBLE);
		v.startAnimation(mFadeInAnimation);

		// Setting a listener on the shared fade-in replaces any listener an earlier call attached,
		// including one given to the other overloads.
		mFadeInAnimation.setAnimationListener(new AnimationListener() {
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

	public void StartFadeIn(final View v, AnimationListener fadeInFinishListener) {

		// The view is left INVISIBLE here, and showing it again is up to the supplied listener.
		v.setVisibility(View.INVISIBLE);
		v.startAnimation(mFadeInAnimation);

		mFadeInAnimation.setAnimationListener(fadeInFinishListener);
	}

	public void StartFadeIn(final View v, boolean isLongFadeIn,
			AnimationListener fadeInFinishListener) {

		v.setVisibility(View.INVISIBLE);
		// The listener is attached to whichever of the two fades was started.
		if (isLongFadeIn) {

			v.startAnimation(mFadeInAnimationLong);
			mFadeInAnimationLong.setAnimationListener(fadeInFinishListener);
		} else {

			v.startAnimation(mFadeInAnimation);
			mFadeInAnimation.setAnimationListener(fadeInFinishListener);
		}
	}

	public void StartSlideInTop(final View v) {

		v.startAnimation(mSlideInTopAnimation);

		mSlideInTopAnimation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

				// Visibility is set when the slide starts, so a view that was GONE appears from
				// the first frame.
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

				// GONE rather than INVISIBLE, so the view also stops taking layout space after
				// sliding out.
				v.setVisibility(View.GONE);
			}
		});
	}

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

	public void StartScaleUp(final View v, AnimationListener scaleUpFinishListener) {

		v.startAnimation(mScaleUpAnimation);

		// Unlike the one-argument overload, nothing here sets the view VISIBLE; the supplied
		// listener must do it if needed.
		mScaleUpAnimation.setAnimationListener(scaleUpFinishListener);
	}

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

	public void StartBottomUpAnimation(final View v) {

		// There is no listener and no visibility change, so the view must already be visible.
		v.startAnimation(mSlideUpAnimation);
	}

	public void StartPressedAnimation(final View v) {

		// A null listener makes both callbacks in the overload below do nothing.
		StartPressedAnimation(v, null);
	}

	public void StartPressedAnimation(final View v,
			final CustomAnimationListener listener) {

		v.startAnimation(mPressAnimation);

		mPressAnimation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

				if (listener != null) {
					listener.onAnimationStart();
				}

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (listener != null) {
					listener.onAnimationEnded();
				}

			}
		});
	}

	public void StartShakeAnimation(final View v) {

		v.startAnimation(mShakeAnimation);

		// Only an EditText takes focus, so the cursor lands in the field being shaken.
		if (v instanceof EditText) {

			v.requestFocus();
		}
	}

	public void StartShakeAnimation(final View v, int ValidationStringResourceId) {

		StartShakeAnimation(v);

		// The message is resolved through the Activity's resources; an unknown id throws
		// Resources.NotFoundException.
		Toast.makeText(mContext,
				mActivity.getResources().getString(ValidationStringResourceId),
				Toast.LENGTH_SHORT).show();
	}

	public void StartShakeAnimation(final View v, String ValidationString) {

		StartShakeAnimation(v);

		Toast.makeText(mContext, ValidationString, Toast.LENGTH_SHORT).show();
	}

	public void StartRotationAnimation(View view, int RotationCount,
			int RotationDuration, int RepeatMode) {
		// Rotates from 0 to 360 degrees around the view's center, with pivots at half its own
		// width and height. The repeat count is the number of extra runs after the first:
		// RotationCount 2 gives three full turns, and Animation.INFINITE never stops.
		RotateAnimation mRotateAnimation = new RotateAnimation(0f, 360f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);

		mRotateAnimation.setInterpolator(ANIMATION_INTERPOLATOR);
		mRotateAnimation.setDuration(RotationDuration);
		mRotateAnimation.setRepeatCount(RotationCount);
		mRotateAnimation.setRepeatMode(RepeatMode);

		view.startAnimation(mRotateAnimation);
	}

	/**
	 * Only later rotation calls that use the default are affected; a rotation already running
	 * keeps its duration.
	 */
	public void SetRotateAnimationDefaultDuration(int RotateDuration) {

		ROTATION_ANIMATION_DURATION = RotateDuration;
	}

	public void SetRotateAnimationDefaultDuration() {

		// 1000 ms matches the field's initial value.
		ROTATION_ANIMATION_DURATION = 1000;
	}

	public void StartRotationAnimation(View view) {

		StartRotationAnimation(view, ROTATION_COUNT,
				ROTATION_ANIMATION_DURATION, Animation.RESTART);
	}

	public void StartRotationAnimation(View view, int RotationCount) {

		StartRotationAnimation(view, RotationCount,
				ROTATION_ANIMATION_DURATION, Animation.RESTART);
	}

	public void StartRotationAnimation(View view, int RotationCount,
			int RotationDuration) {

		StartRotationAnimation(view, RotationCount, RotationDuration,
				Animation.RESTART);
	}

	public void StopRotationAnimation(View view) {

		if (view != null) {

			// clearAnimation cancels whatever animation the view has, not only a rotation, and a
			// null view is ignored.
			view.clearAnimation();
		}
	}

}
