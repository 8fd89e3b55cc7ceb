/*
 * Shows a dimmed overlay in which a hand image swings right and left without end, while a right or
 * left hint image fades in and out beside it; tapping the overlay hides it. The constructors only
 * create the empty layout. initialize() inflates the children, attaches the tap handler and starts
 * the loop, and it does nothing on later calls because layoutSlideGuide is then non-null. The loop
 * is made of two animation sets whose end listeners start each other, and each swing lasts about
 * 2000 ms: 1000 ms out and 1000 ms back.
 */
package com.huawei.wallet.business.huaweicard.function.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;

/**
 * 滑动引导视图
 */
public class SlideGuideView extends ConstraintLayout {
	public static final String LOG_TAG = "SlideGuideView";
	public static final int ANIMATION_DURATION_MS = 1000;
	/**
	 * Stays null until initialize() inflates the layout, and initialize() uses it as its
	 * already-done flag.
	 */
	public ConstraintLayout layoutSlideGuide;
	public HwImageView handImage;
	public HwImageView leftImage;
	public HwImageView rightImage;

	public SlideGuideView(Context context) {
		super(context);
	}

	public SlideGuideView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SlideGuideView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Must run after initViews(), because it dereferences layoutSlideGuide.
	 */
	private void initClickListener() {
		layoutSlideGuide.setOnClickListener(new OnClickListener() {
			@HAInstrumented
			public void onClick(View v) {
				LogHuaweiCard.info(LOG_TAG, "the layoutSlideGuide is click", false);
				// Hides this whole guide view, not just the inner layout that was clicked.
				setVisibility(GONE);
				ViewClickInstrumentation.clickOnView(v);
			}
		});
	}

	private void initViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.activity_slide_guide, this);
		this.layoutSlideGuide = (ConstraintLayout) findViewById(R.id.layout_slide_guide);
		this.handImage = (HwImageView) findViewById(R.id.iv_hand);
		this.leftImage = (HwImageView) findViewById(R.id.iv_left);
		this.rightImage = (HwImageView) findViewById(R.id.iv_right);
		// Both hints start hidden; startGuideAnimation() shows the right one first and then
		// alternates them.
		this.leftImage.setVisibility(View.INVISIBLE);
		this.rightImage.setVisibility(View.INVISIBLE);
		View viewBg = findViewById(R.id.view_back_colour);
		// The background view is drawn as black at 40% opacity, so the screen behind the guide
		// shows through dimmed.
		viewBg.setAlpha(0.4f);
		viewBg.setBackgroundColor(getResources().getColor(R.color.black_color));
	}

	public void initialize() {
		if (this.layoutSlideGuide != null) {
			return;
		}
		initViews();
		initClickListener();
		startGuideAnimation();
	}

	/**
	 * Needs the views from initViews(), since handImage and both hint images are dereferenced
	 * directly.
	 */
	public final void startGuideAnimation() {
		AnimationSet animForward = createAnimationSet(true);
		AnimationSet animBackward = createAnimationSet(false);
		// Each fade goes from alpha 0 to 1 in 1000 ms, then back to 0 through one REVERSE repeat,
		// so it spans the same 2000 ms as a hand swing. fillAfter leaves the hint at alpha 0 when
		// the fade ends. The left and right fades are separate objects, so each can be restarted
		// on its own image.
		AlphaAnimation alphaAnim = new AlphaAnimation(0.0f, 1.0f);
		alphaAnim.setDuration(1000);
		alphaAnim.setFillAfter(true);
		alphaAnim.setRepeatCount(1);
		alphaAnim.setRepeatMode(Animation.REVERSE);
		alphaAnim.setInterpolator(new LinearInterpolator());
		AlphaAnimation alphaAnimRight = new AlphaAnimation(0.0f, 1.0f);
		alphaAnimRight.setDuration(1000);
		alphaAnimRight.setFillAfter(true);
		alphaAnimRight.setRepeatCount(1);
		alphaAnimRight.setRepeatMode(Animation.REVERSE);
		alphaAnimRight.setInterpolator(new LinearInterpolator());
		animForward.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {
			}

			// When the rightward swing ends, the leftward swing starts and the left hint takes
			// over from the right one.
			public void onAnimationEnd(Animation animation) {
				SlideGuideView.this.handImage.startAnimation(animBackward);
				SlideGuideView.this.leftImage.startAnimation(alphaAnim);
				SlideGuideView.this.leftImage.setVisibility(View.VISIBLE);
				SlideGuideView.this.rightImage.setVisibility(View.INVISIBLE);
			}
		});
		animBackward.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {
			}

			// Closes the loop: the end of the leftward swing restarts the rightward one, so the
			// two sets keep alternating with no end condition in this class.
			public void onAnimationEnd(Animation animation) {
				SlideGuideView.this.handImage.startAnimation(animForward);
				SlideGuideView.this.rightImage.startAnimation(alphaAnimRight);
				SlideGuideView.this.rightImage.setVisibility(View.VISIBLE);
				SlideGuideView.this.leftImage.setVisibility(View.INVISIBLE);
			}
		});

		// Starts the cycle with the rightward swing, together with the right hint.
		this.handImage.startAnimation(animForward);
		this.rightImage.startAnimation(alphaAnimRight);
		this.rightImage.setVisibility(View.VISIBLE);
		LogHuaweiCard.info(LOG_TAG, "the skideGuide Animation start", false);
	}

	/**
	 * With isRight true, the hand moves right by its own width while tilting 30 degrees clockwise
	 * about its centre; false mirrors both motions. Each part repeats once in REVERSE, so a set
	 * travels out in 1000 ms and comes back in 1000 ms, ending where it began.
	 */
	public final AnimationSet createAnimationSet(boolean isRight) {
		Animation translate;
		Animation rotate;
		translate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, isRight ? 1.0f : -1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		translate.setDuration(1000);
		translate.setRepeatCount(1);
		translate.setRepeatMode(Animation.REVERSE);
		rotate = new RotateAnimation(0.0f, isRight ? 30.0f : -30.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(1000);
		rotate.setRepeatCount(1);
		rotate.setRepeatMode(Animation.REVERSE);
		// Passing true makes both child animations share the set's interpolator.
		AnimationSet result = new AnimationSet(true);
		result.addAnimation(rotate);
		result.addAnimation(translate);
		return result;
	}
}
