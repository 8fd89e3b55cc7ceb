/*
 * Presents an interstitial ad: it starts event tracking when the ad is shown, passes playback,
 * click and close events to an InterstitialAdListener, and reports shows and clicks through
 * ActionReporter. A click runs through handleClick, which notifies the listener and then runs an
 * action chain built from contentRecord and getReportParams. reportClick separately sends the
 * on-screen location of the clicked view. The listener and container callback are checked for null
 * on every use, so after release clears them, later notifications are silently skipped. Subclasses
 * supply isVideoAd, onContentShown and getContainerView, which decide close handling, post-show
 * work and the fallback click location.
 */
package com.huawei.openalliance.ad.ppskit;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.util.Pair;
import android.view.View;

import com.huawei.hms.ads.uiengine.common.IInterstitialView;
import com.huawei.openalliance.ad.ppskit.constant.AnalyticsEvents;
import com.huawei.openalliance.ad.ppskit.beans.inner.AdContentData;
import com.huawei.openalliance.ad.ppskit.inter.data.MaterialClickInfo;
import com.huawei.openalliance.ad.ppskit.inter.data.InterstitialAdInfo;
import com.huawei.openalliance.ad.ppskit.inter.listeners.InterstitialAdListener;
import com.huawei.openalliance.ad.ppskit.utils.AlertDialogs;
import com.huawei.openalliance.ad.ppskit.utils.LayoutUtils;
import com.huawei.openalliance.ad.ppskit.utils.ReceiverUtils;
import com.huawei.openalliance.ad.ppskit.utils.ThreadUtils;
import com.huawei.openalliance.ad.ppskit.views.PPSInterstitialViewContainer;
import com.huawei.openalliance.adscore.R;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseInterstitialAdPresenter<T extends IInterstitialView> extends BasePresenter<T> implements AdEventTrackerCallback {

    protected final Context context;

    protected InterstitialAdListener adListener;

    protected PPSInterstitialViewContainer.ContainerCallback containerCallback;

    private static final String TAG = "BaseInterstitialAdPresenter";

    private Dialog dialog;

    /**
     * Starts only in showAd, and only when the content has tracking info; release and a close
     * button on a non-video ad stop it.
     */
    protected AdEventTracker playController = new AdEventTracker();

    protected InterstitialAdInfo contentInfo;

    private long showStartTime;

    public abstract boolean isVideoAd();

    public abstract void onContentShown();

    public abstract View getContainerView();

    /**
     * Builds the chain for the current record and report params and tells the listener only when
     * it is satisfied. It returns the action name with true when handled and with false otherwise.
     */
    private Pair<Boolean, String> performAction() {
        final ChainedAction action = ActionFactory.createActionChain(context, contentRecord, getReportParams(),
                true);
        if (action.isSatisfied()) {
            AdLogger.debug(TAG, "action handle success");
            // Reads the field once so the null check and the call use the same reference, even if
            // release clears the field in between.
            InterstitialAdListener adListener = this.adListener;
            if (adListener != null) {
                adListener.onActionHandled();
            }
            return new Pair<>(true, action.getActionName());
        }

        return new Pair<>(false, action.getActionName());
    }

    /**
     * The view is bound before context is assigned, so bindView overrides must not rely on
     * context.
     */
    public BaseInterstitialAdPresenter(Context context, T view) {
        bindView(view);
        this.context = context;
    }

    /**
     * Returns an empty map when there is no record or no app info. Otherwise it holds appId,
     * thirdId and is_allow_gp_action, which is "1" when GP actions are allowed and "0" when not.
     */
    public Map<String, String> getReportParams() {
        final Map<String, String> params = new HashMap<>();
        if (contentRecord == null || contentRecord.getAppInfo() == null) {
            return params;
        }
        params.put("appId", contentRecord.getAppInfo().getAppId());
        params.put("thirdId", contentRecord.getAppInfo().getThirdId());
        boolean isAllowGp = ReceiverUtils.isAllowGpAction(context);
        params.put("is_allow_gp_action", isAllowGp ? "1" : "0");
        return params;
    }

    public void notifyProgress(int currentTime, int totalTime) {
        final InterstitialAdListener adListener = this.adListener;
        if (adListener != null) {
            adListener.onPlayProgress(currentTime, totalTime);
        }
    }

    public void notifyPlayStart() {
        final InterstitialAdListener adListener = this.adListener;
        if (adListener != null) {
            adListener.onPlayStart();
        }
    }

    public void notifyPlayStop() {
        final InterstitialAdListener adListener = this.adListener;
        if (adListener != null) {
            adListener.onPlayStop();
        }
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    public void setContainerCallback(PPSInterstitialViewContainer.ContainerCallback callback) {
        this.containerCallback = callback;
    }

    public void release() {
        this.containerCallback = null;
        this.adListener = null;
        this.playController.stop();
    }

    /**
     * Does nothing until contentInfo is set.
     */
    public void showAd() {
        if (contentInfo == null) {
            return;
        }
        final AdContentData content = contentInfo.getContentData();
        // Without tracking info the tracker is left untouched, and only onContentShown runs.
        if (content.getTrackingInfo() != null) {
            this.playController.init(context, content, this, true);
            this.playController.setActive(false);
            this.playController.start();
        }
        onContentShown();
    }

    /**
     * Type 1 reports a CLICK event. Type 3 reports a close and stops tracking, but only for
     * non-video ads. Any other value is ignored.
     */
    public void handleButtonClick(Integer buttonType) {
        if (playController == null || buttonType == null) {
            return;
        }
        switch (buttonType) {
            case 1:
                playController.reportEvent(AnalyticsEvents.CLICK);
                break;
            case 3:
                if (!isVideoAd()) {
                    playController.reportClose();
                    playController.stop();
                }
                break;
        }
    }

    public void reportAdShow() {
        ActionReporter.onAdShow(context, contentRecord);
    }

    public Pair<Boolean, String> handleClick() {
        final InterstitialAdListener adListener = this.adListener;
        if (adListener != null) {
            adListener.onAdClicked();
        }
        return performAction();
    }

    /**
     * Does nothing while no view is bound.
     */
    public void reportClick(Integer clickAreaType, String triggerContent, MaterialClickInfo materialClickInfo) {
        if (getView() == null) {
            AdLogger.debug(TAG, "view is null");
            return;
        }
        // default click type when none is given
        if (clickAreaType == null) {
            clickAreaType = 7;
        }

        T iView = getView();
        ClickEventInfo.Builder builder = new ClickEventInfo.Builder();
        builder.setRequestType(clickAreaType).setContentKey(triggerContent).setMaterialClickInfo(materialClickInfo);
        // Uses the view's content container for the click location when it has one, otherwise the
        // subclass container view.
        ActionReporter.onAdClick(context, contentRecord,
                LayoutUtils.getLocation(iView.getContentContainer() != null ? iView.getContentContainer() : getContainerView()),
                builder.build());
    }

    /**
     * Does nothing without a context. The dialog is built on the UI thread, and any dialog still
     * showing is dismissed first, so at most one is on screen.
     */
    public void showDataConsumeDialog(final Runnable onContinue) {
        if (context == null) {
            return;
        }
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public  void  run(){
                if (dialog != null
                        && dialog.isShowing()) {
                    dialog.dismiss();
                }
                AdLogger.info(TAG, "pop up dialog");
                final Resources resources = context.getResources();
                final String message = resources.getString(
                        R.string.hiad_consume_data_to_play_video_no_data_size);
                final String allow = resources.getString(R.string.hiad_reward_close_dialog_continue);
                final String forbid = resources.getString(R.string.hiad_reward_close_dialog_close);
                dialog = AlertDialogs.showDialog(context, "", message, allow, forbid,
                        new AlertDialogs.DialogCallback() {
                            @Override
                            public void onPositiveClick() {
                                // onContinue may be null, and then continuing just closes the
                                // dialog.
                                if (onContinue != null) {
                                    onContinue.run();
                                }
                            }

                            @Override
                            public void onNegativeClick() {
                                closeAd();
                            }
                        });
                // Not cancelable, so the user must pick continue or close, and one of the two
                // callbacks always runs.
                dialog.setCancelable(false);
            }
        });
    }

    /**
     * The container is told before the listener, and either may be absent.
     */
    public void closeAd() {
        if (containerCallback != null) {
            containerCallback.onClose();
        }
        if (adListener != null) {
            adListener.onAdClosed();
        }
    }

    /**
     * Stores the numeric id as a string, for example 42 becomes "42". Does nothing without a
     * record.
     */
    public void updateShowId(long showId) {
        if (this.contentRecord == null) {
            return;
        }
        this.contentRecord.setShowId(String.valueOf(showId));
    }

    /**
     * Only stored and returned here.
     */
    public void setShowStartTime(long showStartTime) {
        this.showStartTime = showStartTime;
    }

    public long getShowStartTime() {
        return showStartTime;
    }
}
