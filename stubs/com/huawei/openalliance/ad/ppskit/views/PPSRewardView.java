package com.huawei.openalliance.ad.ppskit.views;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.huawei.openalliance.ad.ppskit.AdLogger;
import com.huawei.openalliance.ad.ppskit.ConfigItem;
import com.huawei.openalliance.ad.ppskit.inter.data.AdContentInfo;
import com.huawei.openalliance.ad.ppskit.inter.data.MaterialClickInfo;

/**
 * Stand-in for the ad service's reward ad view: the service is not rebuilt, so no reward ad is
 * bound here. The view keeps the state its listeners set (mute, dialogs, end card, pop-ups) and
 * plays nothing; events go to the presenter, if one is set.
 */
public class PPSRewardView extends FrameLayout {
    private static final String TAG = "PPSRewardView";

    /** Receives the reward view's events. */
    public interface RewardPresenter {
        void reportPopUpEvent(String eventType);

        void reportEvent(int eventType, MaterialClickInfo clickInfo);
    }

    /** The card shown when the video ends. */
    public static class EndCardView extends FrameLayout {
        public EndCardView(Context context) {
            super(context);
            setVisibility(View.GONE);
        }

        public void show() {
            setVisibility(View.VISIBLE);
        }

        public void onAppClick() {
            AdLogger.info(TAG, "end card app click");
        }
    }

    private final RewardVideoView rewardVideoView;
    private final PPSAppDetailView appDetailView;
    private final EndCardView endCardView;
    private final ImageView muteIcon;
    private AdContentInfo rewardAd;
    private RewardPresenter rewardPresenter;
    private PPSRewardPopUpView webPopUpView;
    private PPSRewardPopUpView popUpView;
    private Dialog closeDialog;
    private Dialog adDialog;
    private Dialog nonwifiDialog;
    private MaterialClickInfo clickInfo;
    private String clickType = "";
    private boolean muted = true;
    private boolean confirmDialogShow;
    private boolean canPlay = true;
    private boolean needRemindData;
    private boolean endCardShowing;
    private boolean showLpBeforeEnd;
    private boolean playCompleted;
    private boolean closeReported;

    public PPSRewardView(Context context) {
        this(context, null);
    }

    public PPSRewardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rewardVideoView = new RewardVideoView(context);
        appDetailView = new PPSAppDetailView(context);
        endCardView = new EndCardView(context);
        muteIcon = new ImageView(context);
        addView(rewardVideoView);
        addView(appDetailView);
        addView(endCardView);
        addView(muteIcon);
    }

    public AdContentInfo getRewardAd() {
        return rewardAd;
    }

    public void setRewardAd(AdContentInfo rewardAd) {
        this.rewardAd = rewardAd;
    }

    public RewardPresenter getRewardPresenter() {
        return rewardPresenter;
    }

    public void setRewardPresenter(RewardPresenter rewardPresenter) {
        this.rewardPresenter = rewardPresenter;
    }

    public RewardVideoView getRewardVideoView() {
        return rewardVideoView;
    }

    public PPSAppDetailView getAppDetailView() {
        return appDetailView;
    }

    public EndCardView getEndCardView() {
        return endCardView;
    }

    public View getMuteIcon() {
        return muteIcon;
    }

    public PPSRewardPopUpView getWebPopUpView() {
        return webPopUpView;
    }

    public void setWebPopUpView(PPSRewardPopUpView webPopUpView) {
        this.webPopUpView = webPopUpView;
    }

    public PPSRewardPopUpView getPopUpView() {
        return popUpView;
    }

    public void setPopUpView(PPSRewardPopUpView popUpView) {
        this.popUpView = popUpView;
    }

    public void setConfirmDialogShow(boolean confirmDialogShow) {
        this.confirmDialogShow = confirmDialogShow;
    }

    public void setCloseDialog(Dialog closeDialog) {
        this.closeDialog = closeDialog;
    }

    public void setAdDialog(Dialog adDialog) {
        this.adDialog = adDialog;
    }

    public void setNonwifiDialog(Dialog nonwifiDialog) {
        this.nonwifiDialog = nonwifiDialog;
    }

    public boolean isDialogShowing() {
        return confirmDialogShow || closeDialog != null || adDialog != null || nonwifiDialog != null;
    }

    public MaterialClickInfo getClickInfo() {
        return clickInfo;
    }

    public void setClickInfo(MaterialClickInfo clickInfo) {
        this.clickInfo = clickInfo;
    }

    public void setClickType(String clickType) {
        this.clickType = clickType;
    }

    public void setCanPlay(boolean canPlay) {
        this.canPlay = canPlay;
    }

    public void setNeedRemindData(boolean needRemindData) {
        this.needRemindData = needRemindData;
    }

    public boolean isMuted() {
        return muted;
    }

    public void setMute(boolean muted) {
        this.muted = muted;
    }

    public void mute() {
        setMute(true);
        refreshMuteState();
    }

    public void unmute() {
        setMute(false);
        refreshMuteState();
    }

    /** Applies the mute setting to the video. */
    public void refreshMuteState() {
        if (muted) {
            rewardVideoView.mute();
        } else {
            rewardVideoView.unmute();
        }
        muteIcon.setSelected(muted);
    }

    public void refreshDownloadStatus() {
        AdLogger.info(TAG, "refresh download status: %s", appDetailView.getAppDownloadButton().getStatus());
    }

    public boolean isPlayCompleted() {
        return playCompleted;
    }

    public void stopVideo() {
        rewardVideoView.stopPlayback();
    }

    public void resumePlay() {
        if (canPlay && !endCardShowing && rewardAd != null) {
            rewardVideoView.playVideo();
        }
    }

    public boolean hasEndCard() {
        return rewardAd != null;
    }

    public void showEndCard() {
        setEndCardShowing(true);
        muteIcon.setVisibility(View.GONE);
        setBottomViewVisibility(View.GONE);
        endCardView.show();
        onEndCardShown();
    }

    public void setEndCardShowing(boolean endCardShowing) {
        this.endCardShowing = endCardShowing;
    }

    public boolean getEndCardDisPlaying() {
        return endCardShowing;
    }

    public void setShowLpBeforeEnd(boolean showLpBeforeEnd) {
        this.showLpBeforeEnd = showLpBeforeEnd;
    }

    public void onEndCardShown() {
        AdLogger.info(TAG, "end card shown, landing page before end: %s", showLpBeforeEnd);
    }

    public void setBottomViewVisibility(int visibility) {
        appDetailView.setVisibility(visibility);
    }

    public void updateVisibility(boolean visible) {
        muteIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void reportEndCardEvent(int eventType, String showId) {
        AdLogger.info(TAG, "end card event %s, showId: %s", eventType, showId);
    }

    public void reportEvent(String eventType) {
        if (rewardPresenter != null) {
            rewardPresenter.reportPopUpEvent(eventType);
        }
    }

    public boolean needReportClose() {
        return !closeReported;
    }

    public void reportClose(int closeType) {
        closeReported = true;
        AdLogger.info(TAG, "close, type: %s", closeType);
    }

    public boolean isAdClickable() {
        return rewardAd != null && rewardAd.isClickEnabled();
    }

    public void performAdClick() {
        handleClick(clickInfo);
    }

    public void onViewClick() {
        if (!isDialogShowing() && isAdClickable()) {
            performAdClick();
        }
    }

    /** An ad click: reported to the presenter with where it was made. */
    public void handleClick(MaterialClickInfo info) {
        if (rewardPresenter != null) {
            rewardPresenter.reportEvent(1, info);
        }
        setClickInfo(null);
    }

    public void handleCardClick(ConfigItem configItem) {
        AdLogger.info(TAG, "card click, app related: %s, type: %s", configItem.isEnabled(), clickType);
        if (configItem.isEnabled()) {
            handleClick(clickInfo);
        }
    }

    public void dismissPopUp(boolean report, String reason) {
        AdLogger.info(TAG, "dismiss pop-up: %s", reason);
        if (popUpView != null) {
            popUpView.dismiss();
            popUpView = null;
        }
        if (report) {
            resumePlay();
        }
    }

    public void closeAd(boolean fromUser) {
        if (fromUser && needReportClose()) {
            reportClose(1);
        }
        closeAd();
    }

    public void closeAd() {
        stopVideo();
        setVisibility(View.GONE);
    }
}
