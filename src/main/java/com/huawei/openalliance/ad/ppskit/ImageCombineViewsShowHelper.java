/*
 * Drives an ad image view, a progress bar, a countdown text and an extra image through a small
 * state machine while the image loads and a countdown runs. Callers bind the views and set the
 * countdown length. loadImage then asks ImageLoader for a drawable described by the subclass's
 * SourceParam and switches to the loading state. When the drawable arrives it is set on the UI
 * thread, the state moves to countdown, the caller's callback fires and a CountDownTimer starts;
 * when the timer finishes, the state moves to dismissed. Loader failures switch to the failed
 * state, and release drops the views and stops the timer.
 */
package com.huawei.openalliance.ad.ppskit;

import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.openalliance.ad.ppskit.sourcefetch.SourceParam;
import com.huawei.openalliance.ad.ppskit.utils.DrawableCallback;
import com.huawei.openalliance.ad.ppskit.utils.ImageLoader;
import com.huawei.openalliance.ad.ppskit.utils.ThreadUtils;
import com.huawei.openalliance.adscore.R;

public abstract class ImageCombineViewsShowHelper extends BaseShowHelper {

    private static final String TAG = "ImageCombineViewsShowHelper";

    private static final int UNSET = -1;

    /**
     * Countdown length in seconds, converted to milliseconds when the timer is built; it stays
     * zero until setCountdownSeconds is called.
     */
    private long countdownSeconds;
    private TextView textView;
    private ProgressBar progressBar;
    protected ImageView imageView;
    private ImageView extraImageView;
    private CountDownTimer countDownTimer;
    /**
     * Current state; applyState compares against it, so view visibility is only written when the
     * state really changes.
     */
    private ShowState state = ShowState.INIT;

    // Visibility of the progress bar, the countdown text and the extra image in each state.
    public enum ShowState {
        INIT(View.GONE, View.GONE, View.GONE),

        SHOW_LOADING(View.VISIBLE, View.GONE, View.GONE),

        SHOW_COUNTDOWN(View.GONE, View.VISIBLE, View.GONE),

        SHOW_COUNTDOWN_DISMISSED(View.GONE, View.GONE, View.VISIBLE),

        SHOW_LOAD_FAILED(View.VISIBLE, View.GONE, View.VISIBLE);

        final int progressVisibility;
        final int textVisibility;
        final int imageVisibility;

        ShowState(int progressVisibility, int textVisibility, int imageVisibility) {
            this.progressVisibility = progressVisibility;
            this.textVisibility = textVisibility;
            this.imageVisibility = imageVisibility;
        }

        /**
         * Turns the loading or countdown state into countdown once an image is in place; init,
         * dismissed and failed are returned unchanged, so a late load never reopens a finished or
         * failed display.
         */
        public ShowState afterLoading() {
            if (this != SHOW_LOADING && this != SHOW_COUNTDOWN)
                return this;
            return SHOW_COUNTDOWN;
        }
    }

    /**
     * After this, posted UI tasks and drawable listeners find null views and skip their view work,
     * and the cancelled timer no longer moves the state to dismissed.
     */
    public void release() {
        this.textView = null;
        this.progressBar = null;
        this.imageView = null;
        this.extraImageView = null;
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
            this.countDownTimer = null;
        }
    }

    public ImageCombineViewsShowHelper setCountdownSeconds(int countdownSeconds) {
        this.countdownSeconds = countdownSeconds;
        return this;
    }

    public ImageCombineViewsShowHelper bindViews(
            ImageView imageView, TextView textView, ImageView audioImageView, ProgressBar progressBar) {
        this.imageView = imageView;
        this.textView = textView;
        this.extraImageView = audioImageView;
        this.progressBar = progressBar;
        return this;
    }

    /**
     * A null state or the current state is a no-op, and views not yet bound are skipped, so the
     * state can change before bindViews without error.
     */
    private void applyState(ShowState newState) {
        if (newState != null && this.state != newState) {
            this.state = newState;
            if (this.progressBar != null) {
                this.progressBar.setVisibility(newState.progressVisibility);
            }
            if (this.textView != null) {
                this.textView.setVisibility(state.textVisibility);
            }
            if (this.extraImageView != null) {
                this.extraImageView.setVisibility(state.imageVisibility);
            }
        }
    }

    /**
     * Runs on the UI thread because it touches views. A CacheableDrawable may not be ready when it
     * is set, so its state change and callback wait for the listener; any other drawable counts as
     * loaded at once.
     */
    private void applyDrawable(Drawable drawable, LoadCallback loadCallback) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override public void run() {
                if (imageView == null) return;

                imageView.setImageDrawable(drawable);

                if (drawable instanceof CacheableDrawable) {
                    ((CacheableDrawable) drawable).setDrawableListener(new DrawableListener() {
                        @Override public void onDrawableReady() {
                            // Both intrinsic sizes at -1 means the drawable has no size yet, so
                            // this ready event is ignored and the state is left alone.
                            if (drawable.getIntrinsicWidth() == UNSET &&
                                    drawable.getIntrinsicHeight() == UNSET)
                                return;
                            // Once the countdown has finished, a late ready event neither changes
                            // the state nor notifies the caller.
                            if (state == ShowState.SHOW_COUNTDOWN_DISMISSED)
                                return;
                            if (imageView == null) return;
                            imageView.requestLayout();
                            applyState(state.afterLoading());
                            if (loadCallback != null)
                                loadCallback.onLoaded();
                        }

                        @Override public void onDrawableEnd() {
                        }

                        @Override public void onDrawableFailed() {
                            onLoadFailed(false);
                        }
                    });
                } else {
                    applyState(state.afterLoading());
                    if (loadCallback != null)
                        loadCallback.onLoaded();
                }
                // The countdown starts as soon as the drawable is set, even when a
                // CacheableDrawable has not reported ready yet.
                startCountdown();
            }
        });
    }

    /**
     * An exception thrown while starting the load is only logged, and the state stays as it was.
     */
    public void loadImage(final LoadCallback loadCallback) {
        try {
            ImageLoader.loadDrawable(getContext(), getSourceParam(), new DrawableCallback() {
                @Override public void onDrawableLoaded(String str, Drawable drawable) {
                    applyDrawable(drawable, loadCallback);
                }

                @Override public void onDrawableReset() {
                    onLoadFailed(true);
                }
            });
            showLoading();
        } catch (Exception e) {
            AdLogger.error(TAG, "load image error");
        }
    }

    public abstract SourceParam getSourceParam();

    /** Whether the ad the helper shows may be shown. */
    public abstract boolean isAvailable();

    public void setTitleText(String title) {
        if (this.textView != null) {
            this.textView.setText(title);
        }
    }

    public interface LoadCallback {

        void onLoaded();
    }

    /**
     * applyImageRes is true when the loader resets, which also puts the loading placeholder in the
     * image view; a drawable failure passes false and keeps whatever is already shown.
     */
    public void onLoadFailed(boolean applyImageRes) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                applyState(ShowState.SHOW_LOAD_FAILED);
                if (applyImageRes && imageView != null) {
                    imageView.setImageResource(R.drawable.hiad_loading_image);
                }
            }
        });
    }

    public void showLoading() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                applyState(ShowState.SHOW_LOADING);
            }
        });
    }

    /**
     * Each call cancels the previous timer, so only one countdown runs per helper; ticks arrive
     * every 500 ms.
     */
    public void startCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(1000 * countdownSeconds, 500) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division rounds down, so one is added for display: with 4999 ms left sec
                // is 4 and the text is built from 5, and with 300 ms left it is built from 1.
                int sec = (int) (millisUntilFinished / 1000);
                ImageCombineViewsShowHelper.this.setTitleText(
                        ImageCombineViewsShowHelper.this.getCountdownText(sec + 1, false));
                AdLogger.debug(TAG, "count down time: %d seconds: %d", millisUntilFinished, sec);
            }

            @Override
            public void onFinish() {
                // Hides the countdown text and shows the extra image; later drawable-ready events
                // are ignored in this state.
                applyState(ShowState.SHOW_COUNTDOWN_DISMISSED);
            }
        };
        countDownTimer.start();
    }
}
