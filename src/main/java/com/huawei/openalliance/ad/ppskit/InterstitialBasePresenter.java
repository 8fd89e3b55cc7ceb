/*
 * Drives the overlay of an interstitial video (loading bar, close button, countdown text, mute
 * button and root view) from playback callbacks. bindViews supplies the views, and setVideoTimes
 * supplies the orientation and the skip seconds. onStateChanged records the total duration that
 * the countdown callback needs. Every callback funnels into updateViewState, which moves through
 * the ViewState enum and copies that state's visibilities onto whichever bound views are non-null.
 * After releaseViews drops the views, later updates only change the stored state.
 */
package com.huawei.openalliance.ad.ppskit;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.openalliance.ad.ppskit.utils.LayoutUtils;

public abstract class InterstitialBasePresenter
        extends BaseShowHelper
        implements VideoProgressCallback,
        LifecycleCallback, EventReporter {
    /**
     * Any bound view may be null, and every use checks for that first, so a partial binding just
     * leaves that piece of the overlay untouched.
     */
    private ImageView closeButton;

    private ImageView muteButton;

    private ProgressBar loadingBar;

    private TextView countdownText;

    private View rootView;

    /**
     * Starts at INIT so that the first real state is always seen as a change and pushes its
     * visibilities to the views.
     */
    private ViewState state = ViewState.INIT;

    /**
     * Seconds before the close control may appear. reportEventWithCount lowers it to the
     * whole-second video length when it would reach past the end.
     */
    private int skipSeconds;

    private int screenOrientation;

    /**
     * Video length in milliseconds, since the countdown divides it by 1000. It stays zero until
     * onStateChanged reports a positive value.
     */
    protected int totalDuration;

    public InterstitialBasePresenter setVideoTimes(int screenDegree, int duration) {
        this.screenOrientation = screenDegree;
        this.skipSeconds = duration;
        return this;
    }

    @Override
    public void onStateChanged(int statusCode) {
        // Non-positive codes are ignored, so a known duration is never overwritten with zero or a
        // negative value.
        if (statusCode > 0) {
            this.totalDuration = statusCode;
        }
    }

    @Override
    public void onProgressChanged(int progress) {
    }

    @Override
    public void onRelease() {
        refreshMuteButton(false);
    }

    @Override
    public void reportEvent(String event, int statusCode) {
        // Leaving SHOW_LOADING_VIDEO switches to SHOW_VIDEO_LOADED, whose content is always
        // visible. Any other state is kept but flagged hidden, and updateViewState still syncs the
        // root view even though the state itself did not change.
        updateViewState(state == ViewState.SHOW_LOADING_VIDEO
                ? ViewState.SHOW_VIDEO_LOADED
                : state.markHidden());
    }

    @Override
    public void reportError(String event, int statusCode) {
        updateViewState(state.markVisible());
    }

    @Override
    public void reportEventWithCount(String event, int statusCode, int countDown) {
        // Once the countdown has ended, this state is terminal and later ticks do nothing.
        if (state == ViewState.SHOW_WITHOUT_COUNTDOWN) {
            return;
        }
        int duration = totalDuration;
        int totalTime = (duration / 1000);
        // Example: skip 20 s with a 15000 ms video gives 20000 >= 15000, so skip becomes 15 and
        // the phase without a close control lasts the whole video.
        if (skipSeconds * 1000 >= duration) {
            skipSeconds = totalTime;
        }
        int startTime = (countDown / 1000);
        // Example: 15000 ms video, skip 5, tick at 2000 ms gives timeLeft 3, so the state is
        // SHOW_WITHOUT_CLOSE with text for 3. At 7000 ms timeLeft is -2, so the remaining 15 - 7 =
        // 8 is shown with the close countdown. At 15000 ms both are 0, and the countdown ends.
        int timeLeft = skipSeconds - startTime;
        String text;
        if (timeLeft <= 0) {
            timeLeft = totalTime - startTime;
            if (timeLeft <= 0) {
                updateViewState(ViewState.SHOW_WITHOUT_COUNTDOWN.markHidden());
                return;
            } else {
                updateViewState(ViewState.SHOW_WITH_CLOSE_COUNTDOWN
                        .markHidden());
                text = getCountdownText(timeLeft, true);
            }
        } else {
            updateViewState(ViewState.SHOW_WITHOUT_CLOSE.markHidden());
            text = getCountdownText(timeLeft, false);
        }
        if (countdownText != null) {
            countdownText.setText(text);
        }
    }

    @Override
    public void reportEventDetailed(String event, int statusCode, int visibility, int originType) {
        updateViewState(state.markVisible());
    }

    @Override
    public void onReady() {
        refreshMuteButton(true);
    }

    private void refreshMuteButton(boolean enable) {
        if (muteButton == null) {
            return;
        }
        int volumeIconId = LayoutUtils.getMuteIconRes(screenOrientation, enable);
        muteButton.setImageResource(volumeIconId);
        LayoutUtils.refreshImageView(muteButton);
    }

    /**
     * The three child views change only on a real state change. The root view is checked on every
     * call because markVisible and markHidden can flip the content visibility of the same
     * constant.
     */
    private void updateViewState(ViewState viewState) {
        if (viewState == null) {
            return;
        }
        if (state != viewState) {
            state = viewState;
            if (loadingBar != null) {
                loadingBar.setVisibility(ViewState.getLoadingVisibility(viewState));
            }
            if (closeButton != null) {
                closeButton.setVisibility(ViewState.getCountdownVisibility(state));
            }
            if (countdownText != null) {
                countdownText.setVisibility(ViewState.getCloseVisibility(state));
            }
        }
        if (rootView != null && rootView.getVisibility() != state.getContentVisibility()) {
            rootView.setVisibility(state.getContentVisibility());
        }
    }

    public void showLoading() {
        updateViewState(ViewState.SHOW_LOADING_VIDEO);
    }

    public InterstitialBasePresenter bindViews(View rootView,
            TextView tvSkip,
            ImageView ivLogo,
            ImageView btnMute,
            ProgressBar progressBar) {
        this.rootView = rootView;
        this.countdownText = tvSkip;
        this.closeButton = ivLogo;
        this.muteButton = btnMute;
        this.loadingBar = progressBar;
        return this;
    }

    /**
     * Drops the references to all bound views.
     */
    public void releaseViews() {
        this.rootView = null;
        this.countdownText = null;
        this.closeButton = null;
        this.muteButton = null;
        this.loadingBar = null;
    }

    public void onVideoStop() {
        updateViewState(state.markVisible());
    }

    /**
     * Each constant holds three fixed visibilities, read through the static getters, plus a
     * mutable visible flag that decides the root view's visibility.
     */
    public enum ViewState {
        INIT(View.GONE, View.GONE, View.GONE),
        /**
         * The loading and loaded states override getContentVisibility with fixed values, so
         * markVisible and markHidden have no effect on them.
         */
        SHOW_LOADING_VIDEO(View.VISIBLE, View.GONE, View.GONE) {
            @Override
            public int getContentVisibility() {
                return View.GONE;
            }
        },
        SHOW_VIDEO_LOADED(View.GONE, View.GONE, View.GONE) {
            @Override
            public int getContentVisibility() {
                return View.VISIBLE;
            }
        },
        SHOW_WITHOUT_CLOSE(View.GONE, View.GONE, View.VISIBLE),
        SHOW_WITH_CLOSE_COUNTDOWN(View.GONE, View.VISIBLE, View.VISIBLE),
        SHOW_WITHOUT_COUNTDOWN(View.GONE, View.VISIBLE, View.GONE);

        private final int loadingVisibility;

        private final int countdownVisibility;

        private final int closeVisibility;

        /**
         * The arguments map in order onto the loading, countdown and close visibility fields.
         */
        ViewState(int countdown, int skip, int close) {
            this.loadingVisibility = countdown;
            this.countdownVisibility = skip;
            this.closeVisibility = close;
            this.visible = false;
        }

        /**
         * The flag lives on the enum constant itself, so it persists across calls and across
         * presenters until it is marked again.
         */
        private boolean visible;

        public static int getLoadingVisibility(ViewState viewState) {
            return viewState.loadingVisibility;
        }

        public static int getCountdownVisibility(ViewState viewState) {
            return viewState.countdownVisibility;
        }

        public static int getCloseVisibility(ViewState viewState) {
            return viewState.closeVisibility;
        }

        public int getContentVisibility() {
            return visible ? View.VISIBLE : View.GONE;
        }

        /**
         * Mutates and returns the same constant, so the result can be passed straight to
         * updateViewState.
         */
        public ViewState markVisible() {
            this.visible = true;
            return this;
        }

        public ViewState markHidden() {
            this.visible = false;
            return this;
        }
    }
}
