/*
 * Runs on the main activity's looper and routes its messages: wallet init results, login failures,
 * upgrade checks, NFC setup, marketing pop-ups, tab lists, user config and a multi-picture version
 * guide. dispatchMessage handles the known codes itself and passes every other code to doNewMsg,
 * which feeds tab and version-guide handling. The version guide is a loop driven by one message
 * code. A VersionGuideMessage payload is validated and stored, each picture is loaded with Glide
 * into the activity's view, and hideVersionGuideRunnable re-posts the same code after the
 * configured delay, advancing currentIndex until every URL has been shown. The guide's progress
 * lives in public fields (currentIndex, currentUrls, loadState and the HwCard flags) that these
 * methods read and update in turn.
 */
package com.huawei.wallet.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.nfc.NFCEntranceActivity;
import com.huawei.nfc.carrera.logic.swipe.channel.RFConfChangeManager;
import com.huawei.nfc.carrera.logic.swipe.report.ReportSwipeEventManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.util.Router;
import com.huawei.oto.logic.message.OTOMessageManager;
import com.huawei.pay.logic.account.PayAccountManager;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.marketing.MktPromotionInfo;
import com.huawei.wallet.logic.walletupgrade.WalletUpgradeManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.usercenter.guide.VersionGuideMessage;
import com.huawei.wallet.usercenter.main.home.recommend.DMPRecommendUiManager;
import com.huawei.wallet.usercenter.main.tab.util.HomeBotTabUtils;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.VersionGuideBiUtil;
import com.huawei.wallet.utils.EMUIBuildUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.walletmain.R;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class MainActivityHandler extends Handler {
    public static final int ANIMATION_DELAY_MS = 230;

    public static final int DEFAULT_DISMISS_TIME_700MS = 700;

    public static final String HOME_BOTTOM_TAB_IMG_KEY = "home_bottom_tab_img";

    public static final String INTENT_KEY_OPEN_NFC_WITHOUT_LOADING_DIALOG = "intent_key_open_nfc_without_loading_dialog";

    /**
     * Values for loadState: IDLE before any load or after the load call threw, LOADING while a
     * Glide request is outstanding, and DONE once its drawable has been set on the picture view.
     */
    public static final int LOAD_STATE_DONE = 3;

    public static final int LOAD_STATE_IDLE = 1;

    public static final int LOAD_STATE_LOADING = 2;

    /**
     * Besides being a message code, this constant is used throughout as the plain number 1: the
     * start index of the loops in buildImageUrls, the "1" compared with getHuaweiCard(), the
     * screen status tested in dealMessage, and the latch count and array size in isHuaWeiCardOpen.
     */
    public static final int MSG_ALIVE = 1;
    public static final int FLAG_ENABLED = 1;
    public static final int MSG_EXIT_APP = 10;
    public static final int MSG_FIRST_FINGERPRINT_SUCCESS = 28;
    public static final int MSG_INIT_DATA = 5;
    public static final int MSG_INIT_NFC = 6;
    public static final int MSG_INIT_WALLET_FAIL = 13;
    public static final int MSG_INIT_WALLET_SUCCESS = 12;
    /**
     * The success message carries a List<MktPromotionInfo> in obj. The failed code only tells the
     * view to update its marketing state.
     */
    public static final int MSG_MARKETING_MATERIAL = 101;
    public static final int MSG_MARKETING_MATERIAL_FAILED = -101;

    public static final int MSG_NOOP = 8;
    public static final int MSG_OPEN_NFC = 7;
    /**
     * Sent by isHuaWeiCardOpen only when the card check answers within its two-second wait.
     */
    public static final int MSG_SHOW_VERSION_GUIDE = 202190802;
    public static final int MSG_TAB_LIST = 1002;
    public static final int MSG_UPGRADE_CHECK = 4;
    /**
     * Zero is also the default what of a new Message, so any message without an explicit code
     * falls through to the user-config branch of doNewMsg.
     */
    public static final int MSG_USER_CONFIG = 0;
    public static final int MSG_VERSION_GUIDE_ERROR = -202190801;
    /**
     * One code serves two roles: with a VersionGuideMessage in obj it delivers the guide, and with
     * a null obj (as posted by hideVersionGuideRunnable) it advances to the next picture.
     */
    public static final int MSG_VERSION_GUIDE_READY = 202190801;
    public static final String TAG = "MainActivityHandler";

    /**
     * Minimum version code of the package checked in saveGeofencingNotice before the user's
     * geofencing choice is stored.
     */
    private static final int VERSION_CODE_40002310 = 40002310;

    /**
     * Index into currentUrls of the picture that the next step shows. It is bumped after each
     * displayed picture and reset to 0 when the screen state changes.
     */
    public int currentIndex = 0;

    /**
     * Points at either defaultUrls or mateXUrls itself, not at a copy, and is chosen by fold state
     * and screen status in dealMessage.
     */
    public List<String> currentUrls = new ArrayList<>();
    public List<String> defaultUrls;
    public List<String> mateXUrls;
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
    public VersionGuideMessage versionGuideMessage;
    /**
     * Counts login retries in handleLoginInvalid. Only one retry is made before the error dialog
     * is shown instead.
     */
    public int loginRetryCount;

    /**
     * Weak, so messages still queued after the activity is gone find null in dispatchMessage and
     * are only logged.
     */
    public WeakReference<Activity> activityRef;
    public int loadState = LOAD_STATE_IDLE;

    /**
     * Refreshed from the view each time showVersionGuide runs. Together with openHwCard it decides
     * whether a card-type guide is shown or skipped.
     */
    public boolean supportHwCard = false;

    /**
     * Written by the background check in isHuaWeiCardOpen: true when checkCardStatus reports a
     * non-empty code.
     */
    public boolean openHwCard = false;

    /**
     * A null activity leaves activityRef unset.
     */
    public MainActivityHandler(Activity activity) {
        if (activity != null) {
            activityRef = new WeakReference<>(activity);
        }
    }

    /**
     * Orders the URLs for preloading so the first picture of each list comes before the rest.
     * Example: when folded with mateXUrls [m0, m1] and defaultUrls [d0, d1], the result is [m0,
     * d0, m1, d1]; otherwise it is [d0, d1]. It relies on checkVersionGuide having ensured that
     * defaultUrls, and mateXUrls when folded, are non-empty.
     */
    public final List<String> buildImageUrls() {
        List<String> prepareUrls = new ArrayList<>();
        if (isTabletState()) {
            prepareUrls.add(mateXUrls.get(0));
        }
        prepareUrls.add(defaultUrls.get(0));
        if (isTabletState() && mateXUrls.size() > MSG_ALIVE) {
            for (int i = MSG_ALIVE; i < mateXUrls.size(); i++) {
                prepareUrls.add(mateXUrls.get(i));
            }
        }
        if (defaultUrls.size() > MSG_ALIVE) {
            for (int i = MSG_ALIVE; i < defaultUrls.size(); i++) {
                prepareUrls.add(defaultUrls.get(i));
            }
        }
        return prepareUrls;
    }

    /**
     * Runs when the first picture is ready. The guide is shown unless it is a card guide ("1")
     * whose card is unsupported or already open. With loadDefaultUrl false (after a config change)
     * the views keep their current visibility, and only the picture changes. In both cases the BI
     * event is reported, currentIndex moves past the first picture, and the delayed step timer is
     * started.
     */
    public final void showVersionGuideView(final MainActivity mainActivity, boolean loadDefaultUrl) {
        if (versionGuideMessage == null || versionGuideMessage.getHuaweiCard() == null
                || !versionGuideMessage.getHuaweiCard().equals(MSG_ALIVE + "") || (supportHwCard && !openHwCard)) {
            if (loadDefaultUrl) {
                mainActivity.getMainActivityView().versionGuideRootLayout.setBackgroundColor(Color.parseColor("#7F000000"));
                mainActivity.getMainActivityView().versionGuideRootLayout.setVisibility(View.VISIBLE);
                mainActivity.getMainActivityView().versionGuidePicture.setVisibility(View.VISIBLE);
                mainActivity.getMainActivityView().versionGuideStep.setVisibility(View.VISIBLE);
                mainActivity.getMainActivityView().versionGuideLayout.setVisibility(View.VISIBLE);

                // For a card guide on a device that supports the card but has not opened it, the
                // step indicator is replaced by the open-now button.
                if (versionGuideMessage != null && versionGuideMessage.getHuaweiCard() != null
                        && versionGuideMessage.getHuaweiCard().equals(MSG_ALIVE + "") && supportHwCard && !openHwCard) {
                    mainActivity.getMainActivityView().versionGuideStep.setVisibility(View.GONE);
                    mainActivity.getMainActivityView().versionGuideNowOpenButton.setVisibility(View.VISIBLE);
                }

            }
            LinkedHashMap<String, String> keyValues = new LinkedHashMap<>();
            keyValues.put("version_guide_show_view", "version_guide");
            VersionGuideBiUtil.reportVersionGuideBi(keyValues, mainActivity);

            // Must come before the runnable: the next tick reads currentIndex to pick the second
            // picture or to finish.
            currentIndex++;
            mainActivity.getActivity().hideVersionGuideRunnable.run();
        }
    }

    /**
     * Returns "success" or an error text that callers report as BI. The checks run in order: a
     * present message with a delay and a non-empty default list, then a parsable non-negative
     * delay, then a non-empty mateX list when folded.
     */
    public final String checkVersionGuide(VersionGuideMessage versionGuide, MainActivity mainActivity) {

        if (versionGuide == null || TextUtils.isEmpty(versionGuide.getDelayTime()) || versionGuide.getDefaultFields() == null || versionGuide.getDefaultFields().size() == 0) {
            String errorMsg = "versionGuide : " + versionGuide + ", is null or urls/delayTime is null .";
            LogC.info(TAG, "  checkVersionGuide: versionGuide : or delayTime or picture urls is null or empty .", false);
            return errorMsg;
        } else if (StringUtil.parseLong(versionGuide.getDelayTime(), -1L) < 0) {
            String errorMsg = "showVersionGuide.delayTime illegal , " + versionGuide.getDelayTime();
            LogC.info(TAG, "VersionGuide, checkVersionGuide: mDelayTime illegal .", false);
            return errorMsg;
        } else if (isTabletState() && (versionGuide.getMateXFields() == null || versionGuide.getMateXFields().size() == 0)) {
            String errorMsg = "versionGuide : " + versionGuide + ", mOpenScreenUrls is null .";
            LogC.printInfo(TAG, "VersionGuide, checkVersionGuide: mOpenScreenUrls is null or empty .");
            return errorMsg;
        } else {
            LogC.info(TAG, "VersionGuide, checkVersionGuide else", false);
            return "success";
        }
    }

    /**
     * Entry for index 0. With no URLs it hides every guide view, reports the error and moves on to
     * the recommendation request; otherwise it starts the first image load.
     */
    public final void dealFirstMessage(MainActivity mainActivity) {
        if (currentUrls == null || currentUrls.size() == 0) {
            LogC.printInfo(TAG, "VersionGuide, dealFirstMessage: currentVersionGuideUrls null exit . ");
            mainActivity.getMainActivityView().versionGuideLayout.setVisibility(View.GONE);
            mainActivity.getMainActivityView().versionGuideRootLayout.setVisibility(View.GONE);
            mainActivity.getMainActivityView().versionGuidePicture.setVisibility(View.GONE);
            mainActivity.getMainActivityView().versionGuideStep.setVisibility(View.GONE);
            mainActivity.getMainActivityView().versionGuideNowOpenButton.setVisibility(View.GONE);

            LinkedHashMap<String, String> keyValues = new LinkedHashMap<>();
            keyValues.put("version_guide_error_info", "currentVersionGuideUrls is empty .");
            VersionGuideBiUtil.reportVersionGuideBi(keyValues, mainActivity);

            DMPRecommendUiManager.getInstance().startRequest(mainActivity);
        } else {
            LogC.info(TAG, "VersionGuide, dealFirstMessage: load picture. ", false);
            loadVersionGuideImage(mainActivity);
        }
    }

    /**
     * Returns true when the message is a usable guide step, and false when the guide must be
     * abandoned. dispatchVersionGuide treats false by starting the recommendation request.
     */
    public final boolean dealMessage(Message msg, MainActivity mainActivity) {

        LogC.debug(TAG, "VersionGuide, dealMessage: msg.obj", false);
        // A null obj after a guide has been stored is a step tick from hideVersionGuideRunnable,
        // so the stored state is kept as is.
        if (msg.obj == null && versionGuideMessage != null) {
            return true;
        } else if (msg.obj instanceof VersionGuideMessage) {
            // Flagged before validation, so the String branch below can act even when this guide
            // later fails the check.
            mainActivity.isMainDialogPending = true;
            versionGuideMessage = (VersionGuideMessage) msg.obj;
            String checkResultStr = checkVersionGuide(versionGuideMessage, mainActivity);
            if (!"success".equals(checkResultStr)) {
                LinkedHashMap<String, String> keyValues = new LinkedHashMap<>();
                keyValues.put("version_guide_error_info", checkResultStr);
                VersionGuideBiUtil.reportVersionGuideBi(keyValues, mainActivity);
                DMPRecommendUiManager.getInstance().startRequest(mainActivity);
                return false;
            } else {
                defaultUrls = versionGuideMessage.getDefaultFields();
                mateXUrls = versionGuideMessage.getMateXFields();
                //预加载版本引导图片
                preloadVersionGuideImages(mainActivity, buildImageUrls());
                LogC.printInfo(TAG, "VersionGuide, dealMessage: DeviceType : " + PhoneDeviceUtil.getDefaultPhoneModel());
                LogC.printInfo(TAG, "VersionGuide, dealMessage: open screen or not : " + (UiUtil.getScreenStatusNew(mainActivity) == MSG_ALIVE));
                // The mateX list is used only when the device is folded and the screen status is
                // 1; otherwise the default list is used.
                if (isTabletState() && UiUtil.getScreenStatusNew(mainActivity) == MSG_ALIVE) {
                    currentUrls = mateXUrls;
                } else {
                    currentUrls = defaultUrls;
                }
                LogC.printDebug(TAG, "VersionGuide, dealMessage: currentVersionGuideUrls : " + currentUrls);
                // Created once per activity. Each run posts a null-obj READY message after the
                // guide's delay, and the delay is read at run time from the current
                // versionGuideMessage.
                if (mainActivity.hideVersionGuideRunnable == null) {
                    mainActivity.hideVersionGuideRunnable = new Runnable() {
                        @Override
                        public void run() {
                            Message message = new Message();
                            message.what = MSG_VERSION_GUIDE_READY;
                            sendMessageDelayed(message, Long.valueOf(versionGuideMessage.getDelayTime()));
                        }
                    };
                }
                return true;
            }
        } else if (msg.obj instanceof String && mainActivity.isMainDialogPending) {
            currentIndex = 0;
            if (isTabletState() && UiUtil.getScreenStatusNew(mainActivity) == MSG_ALIVE) {
                currentUrls = mateXUrls;
                LogC.printDebug(TAG, "VersionGuide, dealMessage: screen changed, openScreenUrls : " + mateXUrls);
            } else {
                currentUrls = defaultUrls;
                LogC.printDebug(TAG, "VersionGuide, dealMessage: screen changed, urls : " + defaultUrls);
            }
            return true;
        }
        return false;
    }

    /**
     * Shows only the first promotion in the list. The service-card component decides whether it
     * may be shown: true shows it and reports BI, false marks the marketing slot as done, and an
     * error shows it anyway. The callbacks switch to the UI thread for every view change.
     */
    public final void displayMarketingMaterial(final MainActivity mainActivity, Message msg) {
        final List<MktPromotionInfo> marketingList = (List<MktPromotionInfo>) msg.obj;
        if (null == mainActivity) {
            LogC.info(TAG, " displayMarketingMaterial: null == mainActivity", false);
            return;
        }
        if (marketingList != null && marketingList.size() > 0) {
            MktPromotionInfo mkt = marketingList.get(0);
            String mktId = mkt.getUploadObsPath();
            // The marketing id passed to the query is the promotion's upload path.
            ComponentRepository.b().lookup("ServiceCard").b(IServiceCard.class).queryServiceCardDetail(mainActivity, "MarketingService", mktId, null, new IServiceCardCallBack() {
                @Override
                public void onSuccess(Object o) {
                    if ((Boolean) o) {
                        LogC.info(TAG, "Marketing Enable Show", false);
                        mainActivity.runOnUiThread(() -> {
                            mainActivity.getMainActivityView().showMarketingMaterial(marketingList.get(0));
                            mainActivity.getMainActivityView().updateMarketingMaterial(false);
                        });
                        reportMarketingBi(mainActivity);
                    } else {
                        LogC.info(TAG, "Marketing Unable Show", false);
                        mainActivity.runOnUiThread(() -> mainActivity.getMainActivityView().updateMarketingMaterial(true));
                    }
                }

                @Override
                public void onError(String s) {
                    LogC.info(TAG, "Non-ServiceCard Marketing Display", false);
                    mainActivity.runOnUiThread(() -> {
                        mainActivity.getMainActivityView().showMarketingMaterial(marketingList.get(0));
                        mainActivity.getMainActivityView().updateMarketingMaterial(false);
                    });
                    reportMarketingBi(mainActivity);
                }
            });
        } else {
            LogC.info(TAG, " dispatchMessage: gst Marketing Material is empty", false);
            // An empty or null list is passed to the view as true, the same state used when
            // display is refused.
            mainActivity.getMainActivityView().updateMarketingMaterial(true);
        }
    }

    /**
     * Handles every code that dispatchMessage has no case for. Tab and version-guide handling then
     * run for each such message, and each filters on msg.what itself.
     */
    public final void doNewMsg(Message msg, MainActivity mainActivity) {
        Map<String, Object> latestUserConfig;
        if (null == mainActivity) {
            LogC.info(TAG, "doNewMsg: null == mainActivity", false);
            return;
        }
        if (msg.what == MSG_FIRST_FINGERPRINT_SUCCESS) {
            LogC.info(TAG, "GET_FIRST_FINGERPRINT_SETTINGS_SUCCESS", false);
        } else if (msg.what == MSG_USER_CONFIG) {
            try {
                // A non-Map obj, or a null or non-Boolean value for the key, throws here and is
                // only logged, so the stored setting stays unchanged.
                latestUserConfig = (Map) msg.obj;
                if (latestUserConfig != null && latestUserConfig.containsKey("allowGeofencingNotice")) {
                    saveGeofencingNotice(mainActivity, (boolean) latestUserConfig.get("allowGeofencingNotice"));
                }
            } catch (RuntimeException e) {
                LogC.info(TAG, "getUserConfigFromServer runtime exception ", false);
            } catch (Exception e2) {
                LogC.info(TAG, "getUserConfigFromServer exception ", false);
            }
        }

        handleTabMessage(mainActivity, msg);

        dispatchVersionGuide(mainActivity, msg);
    }

    /**
     * READY runs the guide step. A card guide ("1") first checks the card state in the background,
     * which later posts MSG_SHOW_VERSION_GUIDE; any other guide is shown at once. ERROR goes
     * straight to the recommendation request.
     */
    public final void dispatchVersionGuide(MainActivity mainActivity, Message msg) {
        if (msg.what == MSG_VERSION_GUIDE_READY) {
            LogC.printInfo(TAG, "VersionGuide, dispatchMessage: get version guide success");
            if (!dealMessage(msg, mainActivity)) {
                DMPRecommendUiManager.getInstance().startRequest(mainActivity);
                return;
            }
            mainActivity.getMainActivityView().initVersionGuide();
            if (!TextUtils.isEmpty(versionGuideMessage.getHuaweiCard()) && versionGuideMessage.getHuaweiCard().equals(MSG_ALIVE + "")) {
                isHuaWeiCardOpen(mainActivity);
            } else {
                showVersionGuide(mainActivity);
            }
        } else if (msg.what == MSG_VERSION_GUIDE_ERROR) {
            DMPRecommendUiManager.getInstance().startRequest(mainActivity);
            LogC.printInfo(TAG, "VersionGuide, dispatchMessage: get version guide error");
        }
    }

    /**
     * Based on fold state, not on screen size.
     */
    public final boolean isTabletState() {
        return WalletPhoneStateUtil.isFoldState();
    }

    /**
     * Loads currentUrls[currentIndex] into the picture view. Index 0 ends in showVersionGuideView;
     * later indices advance currentIndex themselves and restart the step timer. Precondition:
     * currentIndex is inside currentUrls, as showVersionGuide checks before calling.
     */
    public final void loadImage(final MainActivity mainActivity) {
        try {
            // Prevents a second request from starting while one is in flight, for example when a
            // tick and a screen change arrive close together.
            if (loadState == LOAD_STATE_LOADING) {
                LogC.printDebug(TAG, "VersionGuide, loadImage: load picture unfinished, waiting ...... ");
                return;
            }
            loadState = LOAD_STATE_LOADING;
            if (currentIndex == 0) {
                LogC.printDebug(TAG, "VersionGuide, loadImage: currentIndex == 0, load picture. ");

                // needRefresh selects the normal first load, which also makes the guide views
                // visible. The other branch reloads the first picture at high priority after a
                // configuration change and leaves visibility alone.
                if (mainActivity.needRefresh) {
                    Glide.with(mainActivity).load(currentUrls.get(currentIndex))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                            .into(new SimpleTarget<Drawable>() {
                                @Override
                                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                    LogC.printDebug(TAG, "VersionGuide, loadImage: currentIndex == 0, load picture success. ");
                                    mainActivity.getMainActivityView().versionGuidePicture.setImageDrawable(resource);
                                    loadState = LOAD_STATE_DONE;

                                    showVersionGuideView(mainActivity, true);
                                }
                            });
                } else {
                    LogC.printDebug(TAG, "VersionGuide, loadImage: config change, currentIndex == 0, load picture. ");
                    Glide.with(mainActivity).load(currentUrls.get(currentIndex))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .priority(Priority.HIGH)
                            .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                            .into(new SimpleTarget<Drawable>() {
                                @Override
                                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                    LogC.printDebug(TAG, "VersionGuide, loadImage: config change, currentIndex == 0, load picture success. ");
                                    mainActivity.getMainActivityView().versionGuidePicture.setImageDrawable(resource);
                                    loadState = LOAD_STATE_DONE;
                                    showVersionGuideView(mainActivity, false);
                                }
                            });
                }
            } else {
                // Later pictures replace the drawable in the already-visible view.
                LogC.printDebug(TAG, "VersionGuide, loadImage: currentIndex != 0, load picture from url. ");
                Glide.with(mainActivity)
                        .load(currentUrls.get(currentIndex))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        .into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                mainActivity.getMainActivityView().versionGuidePicture.setImageDrawable(resource);
                                // Advanced only after the drawable is set, so the next tick either
                                // loads the following URL or finishes the guide in
                                // showVersionGuide.
                                currentIndex++;
                                LogC.printDebug(TAG, "VersionGuide, loadImage: load picture success. ");
                                loadState = LOAD_STATE_DONE;
                                mainActivity.getActivity().hideVersionGuideRunnable.run();
                            }
                        });
            }
        } catch (IllegalArgumentException e) {
            // Resets to IDLE so a later call can retry instead of being blocked by the LOADING
            // guard.
            loadState = LOAD_STATE_IDLE;
            LogC.error(TAG, "VersionGuide, loadImage:  versionGuide image failed", false);
        }
    }

    /**
     * Skips loading for an activity that is finishing or destroyed, so no load starts for a
     * closing activity.
     */
    public final void loadVersionGuideImage(final MainActivity mainActivity) {
        LogC.debug(TAG, "VersionGuide, loadVersionGuideImage: " + currentUrls, false);
        if (mainActivity == null || mainActivity.isFinishing() || mainActivity.isDestroyed()) {
            LogC.info(TAG, "VersionGuide, loadVersionGuideImage mainActivity is finished", false);
        } else {
            loadImage(mainActivity);
        }
    }

    /**
     * Login callback used for the single retry in handleLoginInvalid. Success is only logged; an
     * error is reported and shown as the blocking dialog on the UI thread.
     */
    public static class MyHandlerAccountLoginCallback implements AccountLoginCallback {
        public MainActivity activity;

        private MyHandlerAccountLoginCallback(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onLoginSuccess(AccountInfo account) {
            LogC.info(TAG, "MainActivityHandler loginHwAccount onLoginSuccess ", false);
        }

        @Override
        public void onLoginError(int errorCode) {
            if (activity == null) {
                return;
            }
            LogC.info(TAG, "MainActivityHandler loginHwAccount onLoginError  errorCode is " + errorCode, false);

            BaseHianalyticsUtil.reportState("MainActivity_state", 2, "MainActivityHandler loginHwAccount onLoginError  errorCode is " + errorCode);

            activity.runOnUiThread(() -> handleLoginErrorUi());
        }

        private void handleLoginErrorUi() {
            showLoginErrorDialog(activity);
        }
    }

    /**
     * Non-cancelable dialog whose only button finishes the activity. The message text depends on
     * whether this is the domestic build.
     */
    public static void showLoginErrorDialog(Activity mainActivity) {
        if (mainActivity == null) {
            return;
        }
        String title = mainActivity.getResources().getString(R.string.walletbase_st_error_tip);

        if (!CommonUtil.isDomesticVersion(mainActivity)) {
            title = mainActivity.getResources().getString(R.string.walletbase_st_error_tip_harmony_global);
        }
        String subtitle = mainActivity.getResources().getString(R.string.hwpay_dialog_yes);
        HwDialogInterface dialog = WidgetBuilder.createDialog(mainActivity);
        dialog.setCancelable(false);
        dialog.setMessage(title);
        dialog.setPositiveButton(subtitle, (dialog1, which) -> {
            LogC.info(TAG, "MainActivityHandler loginHwAccount onLoginError  onclick dialog ", false);
            BaseHianalyticsUtil.reportState("MainActivity_state", 2, "MainActivityHandler loginHwAccount onLoginError  onclick dialog");
            mainActivity.finish();
        });
        dialog.show();
    }

    /**
     * Acts only when msg.obj equals the string compared below. The first time it retries login
     * once; later occurrences show the error dialog.
     */
    public final void handleLoginInvalid(Message msg, MainActivity mainActivity) {
        if (null == mainActivity) {
            LogC.info(TAG, " loginHwAccountSTInvalid: null == mainActivity", false);
            return;
        }
        if ("900200".equals(msg.obj)) {
            if (loginRetryCount < 1) {
                loginRetryCount++;
                PayAccountManager.login(mainActivity, true, new MyHandlerAccountLoginCallback(mainActivity));
            } else {
                mainActivity.runOnUiThread(() -> showLoginErrorDialog(mainActivity));
            }
        }
    }

    /**
     * Saves the tab list only when it is non-empty, so an empty response leaves the stored tabs
     * untouched.
     */
    public final void handleTabMessage(MainActivity mainActivity, Message msg) {
        switch (msg.what) {
            case MSG_TAB_LIST:
                List homeTabInfos = (List) msg.obj;
                if (!ListUtils.isEmpty(homeTabInfos)) {
                    HomeBotTabUtils.saveTabFromJson(mainActivity, homeTabInfos);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Applies the public RF configuration using the application context, not the activity.
     */
    public final void initNfcConfig() {
        RFConfChangeManager.getInstance(activityRef.get()
                .getApplicationContext())
                .setPublicRfConfParams(activityRef.get().getApplicationContext());
    }

    @Override
    public void dispatchMessage(Message message) {
        // Default handling (message callback or handleMessage) runs first. The code-specific work
        // below runs after it, or is postponed.
        super.dispatchMessage(message);
        MainActivity mainActivity = (MainActivity) activityRef.get();
        if (mainActivity == null) {
            LogC.info(TAG, "dispatchMessage,mainActivity == null", false);
        } else {
            // A positive delay postpones the whole switch.
            long delayTime = UIUtil.getDelayTime(TAG, "dispatchMessage", 0x64);
            if (delayTime > 0) {
                // Re-post a copy of the message when handling has to be postponed
                Message delaydMsg = new Message();

                // The looper recycles the original Message after dispatch, so a fresh copy is
                // posted instead of the original.
                delaydMsg.copyFrom(message);

                sendMessageDelayed(delaydMsg, delayTime);
            } else {
                switch (message.what) {
                    case MSG_SHOW_VERSION_GUIDE:
                        // Needs a stored guide and an inflated guide layout. Otherwise the message
                        // is logged and ignored.
                        if (versionGuideMessage != null && mainActivity.getMainActivityView().versionGuideLayout != null) {
                            showVersionGuide(mainActivity);
                        } else {
                            LogC.printInfo(TAG, "VersionGuide, unexpected handler input ");
                        }
                        break;

                    case MSG_MARKETING_MATERIAL:
                        LogC.info(TAG, "  dispatchMessage: go to Marketing Material", false);
                        displayMarketingMaterial(mainActivity, message);
                        break;
                    case MSG_MARKETING_MATERIAL_FAILED:
                        LogC.info(TAG, " dispatchMessage: get Marketing Material failed", false);
                        if (mainActivity.getMainActivityView() != null) {
                            mainActivity.getMainActivityView().updateMarketingMaterial(true);
                        }
                        break;
                    case MSG_INIT_WALLET_SUCCESS:
                        LogC.info(TAG, "dispatchMessage, init walletInfo success ", false);
                        break;
                    case MSG_INIT_WALLET_FAIL:
                        LogC.info(TAG, "dispatchMessage, init walletInfo fail ", false);
                        BaseHianalyticsUtil.reportState("MainActivity_state", 2, "MainActivity init walletInfo fail");
                        handleLoginInvalid(message, mainActivity);
                        break;
                    case MSG_UPGRADE_CHECK:
                        // Removes queued duplicates first, so several upgrade-check posts lead to
                        // a single check.
                        removeMessages(MSG_UPGRADE_CHECK);
                        WalletUpgradeManager.getInstance(mainActivity).checkUpgradeInfo(1);
                        break;
                    case MSG_EXIT_APP:
                        mainActivity.exitApp();
                        break;
                    case 10001:
                    case 10002:
                    case 10005:
                        mainActivity.onRefreshRequested();
                        break;
                    case MSG_INIT_DATA:
                        // Same collapsing of duplicates as the upgrade check. Init is then skipped
                        // if the activity is already finishing.
                        removeMessages(MSG_INIT_DATA);
                        if (mainActivity.isFinishing()) {
                            LogC.info(TAG, "activity is finishing,need not init data", false);
                            break;
                        }
                        OTOMessageManager.getInstance(mainActivity.getApplicationContext()).queryMessage(MSG_ALIVE);
                        AccountManager.getInstance().initAccountInfo(mainActivity);
                        mainActivity.getMainActivityState().initState(false);
                        break;
                    case MSG_INIT_NFC:
                        LogC.info(TAG, "dispatchMessage,INIT_NFC ", false);
                        ReportSwipeEventManager.checkAndReportUnfinishedTask(mainActivity);
                        initNfcConfig();
                        break;
                    case MSG_OPEN_NFC:
                        LogC.info(TAG, "dispatchMessage,OPEN_NFC ", false);
                        // Explicit intent to the NFC entrance screen within this app's package.
                        // The extra key matches INTENT_KEY_OPEN_NFC_WITHOUT_LOADING_DIALOG.
                        Intent intent = new Intent(mainActivity, NFCEntranceActivity.class);
                        intent.setAction("com.huawei.nfc.intent.action.OPEN_NFC_SETTING");
                        intent.putExtra("intent_key_open_nfc_without_loading_dialog", true);
                        ActivityUtil.setIntentPackage(intent, mainActivity.getPackageName());
                        SafeStartActivityUtil.startActivityForResult(mainActivity, intent, 0x3e9);
                        ReportSwipeEventManager.checkAndReportUnfinishedTask(mainActivity);
                        break;
                    case MSG_NOOP:
                        break;
                    default:
                        // Includes MSG_VERSION_GUIDE_READY, MSG_TAB_LIST, MSG_USER_CONFIG and
                        // MSG_FIRST_FINGERPRINT_SUCCESS, none of which has a case here.
                        doNewMsg(message, mainActivity);
                        break;
                }
            }
        }
    }

    /**
     * Warms Glide's disk cache at original size and high priority for each URL, and does nothing
     * for a finishing activity.
     */
    public final void preloadVersionGuideImages(final MainActivity mainActivity, List<String> prepareUrls) {
        LogC.printInfo(TAG, "VersionGuide, prepareVersionGuideImage : ");
        if (mainActivity == null || mainActivity.isFinishing()) {
            LogC.printInfo(TAG, "VersionGuide, prepareVersionGuideImage mainActivity is finished ");
        } else {
            for (String url : prepareUrls) {
                Glide.with(mainActivity).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.HIGH).preload(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
            }
        }
    }

    public final void reportMarketingBi(MainActivity mainActivity) {
        String buildDeviceModel = Build.MODEL;
        long clientTime = System.currentTimeMillis();
        // The event value has the form "<millis>|<Build.MODEL>".
        WalletHiAnalytics.onEvent(0, "event_wallet_shouyetanping_popup", clientTime + "|" + buildDeviceModel);
        LogC.info(TAG, " displayMarketingMaterial: report marketing data BI on display", false);
    }

    /**
     * Stores the user's geofencing choice only when both conditions in the check hold; otherwise
     * false is stored, so the notice stays off.
     */
    public final void saveGeofencingNotice(MainActivity mainActivity, boolean isAllowGeofencingNotice) {
        String romVersion = UserCenterPreferences.getInstance(mainActivity).getString("geofence_rom_version", "");

        int hwIdVersionCode = PackageUtil.getVersionCode(mainActivity, "com.huawei.hwid");
        // First part: the checked package is at or above the minimum version code, or the other
        // package is installed. Second part: isHonor() is true, or the ROM version comparison
        // against the stored value passes.
        if ((hwIdVersionCode >= VERSION_CODE_40002310 || PackageUtil.isInstalled(mainActivity, "com.huawei.hms")) && (WidgetBuilder.isHonor() || EMUIBuildUtil.compareRomVersion(EMUIBuildUtil.ROM_VERSION, romVersion))) {
            UserCenterPreferences.getInstance(mainActivity).saveBoolean("allowGeofencingNotice", isAllowGeofencingNotice);
        } else {
            UserCenterPreferences.getInstance(mainActivity).saveBoolean("allowGeofencingNotice", false);
        }
    }

    /**
     * Runs one guide step from currentIndex. Example with three URLs: index 0 loads the first
     * picture, 1 and 2 load the next ones, and 3 hides the guide and starts recommendations. A
     * card guide whose card is unsupported or already open is hidden at once.
     */
    public final void showVersionGuide(MainActivity mainActivity) {

        supportHwCard = mainActivity.getMainActivityView().isSupportHuaweiCard();
        LogC.printInfo(TAG, "VersionGuide, isSuppotHwCard:" + supportHwCard + ",isOpenHwCard:" + openHwCard);
        if (versionGuideMessage != null && versionGuideMessage.getHuaweiCard() != null && versionGuideMessage.getHuaweiCard().equals(MSG_ALIVE + "") && (!supportHwCard || openHwCard)) {
            mainActivity.getMainActivityView().versionGuideLayout.setVisibility(View.GONE);

            mainActivity.getMainActivityView().versionGuideRootLayout.setVisibility(View.GONE);
            mainActivity.getMainActivityView().versionGuideNowOpenButton.setVisibility(View.GONE);
            mainActivity.getMainActivityView().versionGuidePicture.setVisibility(View.GONE);
            mainActivity.getMainActivityView().versionGuideStep.setVisibility(View.GONE);

            DMPRecommendUiManager.getInstance().startRequest(mainActivity);
        } else {
            updateBottomButtonDescription(mainActivity);
            LogC.printInfo(TAG, "VersionGuide, showVersionGuide : current index " + currentIndex);

            // Index 0 goes through dealFirstMessage so an empty URL list is reported. Indices
            // inside the list load the next picture, index equal to the size ends normally, and
            // anything beyond also hides the guide.
            if (currentIndex == 0) {
                dealFirstMessage(mainActivity);
            } else if (currentIndex < currentUrls.size()) {
                loadVersionGuideImage(mainActivity);
            } else if (currentIndex == currentUrls.size()) {

                // Drops any pending step timer so no further tick arrives after the guide closes.
                removeCallbacks(mainActivity.getActivity().hideVersionGuideRunnable);
                mainActivity.getMainActivityView().versionGuideLayout.setVisibility(View.GONE);
                mainActivity.getMainActivityView().versionGuideRootLayout.setVisibility(View.GONE);
                mainActivity.getMainActivityView().versionGuidePicture.setVisibility(View.GONE);
                mainActivity.getMainActivityView().versionGuideStep.setVisibility(View.GONE);
                mainActivity.getMainActivityView().versionGuideNowOpenButton.setVisibility(View.GONE);

                DMPRecommendUiManager.getInstance().startRequest(mainActivity);
            } else {
                mainActivity.getMainActivityView().versionGuideLayout.setVisibility(View.GONE);
                mainActivity.getMainActivityView().versionGuideRootLayout.setVisibility(View.GONE);
                mainActivity.getMainActivityView().versionGuidePicture.setVisibility(View.GONE);
                DMPRecommendUiManager.getInstance().startRequest(mainActivity);
                mainActivity.getMainActivityView().versionGuideStep.setVisibility(View.GONE);
                mainActivity.getMainActivityView().versionGuideNowOpenButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * For accessibility, the picture's description reads as the final step when currentIndex is
     * the last index, and as a next step otherwise.
     */
    public final void updateBottomButtonDescription(MainActivity mainActivity) {
        Context context = BaseCommonContext.getInstance().getContext();
        if (currentIndex + 1 == currentUrls.size()) {
            mainActivity.getMainActivityView().versionGuidePicture.setContentDescription(context.getString(R.string.wt_double_click_power_btn_know_no_login));

        } else {
            mainActivity.getMainActivityView().versionGuidePicture.setContentDescription(context.getString(R.string.ac_match_next_step));

        }
    }

    @JavascriptInterface
    public void isHuaWeiCardOpen(MainActivity mainActivity) {
        // Runs on a pool thread because it blocks on the card check. When the NFC API is
        // unavailable, the wait times out or the thread is interrupted, no MSG_SHOW_VERSION_GUIDE
        // is sent and the guide is not shown.
        ThreadPoolFactory.executeByType(10010, "MainActivityHandler", "isHuaWeiCardOpen",
                new WalletRunnable() {
                    @Override
                    public void run() {
                        // The latch and one-element array let the callback hand its result back to
                        // this thread.
                        CountDownLatch countDownLatch = new CountDownLatch(MSG_ALIVE);
                        Boolean[] cpAccess = new Boolean[MSG_ALIVE];
                        if (mainActivity != null) {
                            if (Router.getNFCOpenApi(mainActivity) == null) {
                                return;
                            }
                            Router.getBaseHuaweiCardManager(mainActivity).checkCardStatus(mainActivity, (errorCode) -> {
                                // A non-empty code from checkCardStatus counts as the card being
                                // open.
                                cpAccess[0] = !TextUtils.isEmpty(errorCode);
                                countDownLatch.countDown();
                            });
                            boolean isNotTimeout = false;
                            try {
                                // Waits at most two seconds. The result is applied and the guide
                                // is posted only when the callback arrived in time.
                                isNotTimeout = countDownLatch.await(2L, TimeUnit.SECONDS);
                                LogC.info(TAG, "isHuaWeiCardOpen isNotTimeout: " + isNotTimeout, false);
                                if (isNotTimeout) {
                                    openHwCard = cpAccess[0];
                                    sendEmptyMessage(MSG_SHOW_VERSION_GUIDE);
                                }
                            } catch (InterruptedException e) {
                                LogC.error(TAG, "isHuaWeiCardOpen InterruptedException ", false);
                            }
                            LogC.info(TAG, "isHuaWeiCardOpen： " + openHwCard, false);
                        }


                    }
                });
    }

}
