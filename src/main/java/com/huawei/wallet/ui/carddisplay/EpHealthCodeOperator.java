/*
 * Shows a health-code card, rendered by the fast-engine SDK, inside a host activity, opened either
 * from a floating button (card type 1) or from a card in the swipe activity (card type 2). Each
 * instance takes the cached FastView and its FastViewInstance for its type from
 * EpHealthCodeCacheManager, moves the view into a container, and registers a callback that turns
 * JSON messages from the card into navigation and reporting. It also sends debounced refresh
 * messages back to the card. Static fields hold the latest operation id per type and the last
 * refresh time, so all instances share them. Static helpers handle the float button, engine
 * download and SDK initialisation, and the storage-permission step that comes before the card
 * detail page opens.
 */
package com.huawei.wallet.ui.carddisplay;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.fastengine.fastview.FastSDKEngine;
import com.huawei.fastengine.fastview.FastView;
import com.huawei.fastengine.fastview.FastViewInstance;
import com.huawei.nfc.carrera.ui.swipe.SwipeActivity;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.logic.permissions.WalletPermissionsUtil;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.SwipeVariable;
import com.huawei.wallet.passcommon.business.epidemicprevention.EpHealthCodeCacheManager;
import com.huawei.wallet.passcommon.business.epidemicprevention.bean.CardMessage;
import com.huawei.wallet.passcommon.business.epidemicprevention.callback.CardMessageCallback;
import com.huawei.wallet.passcommon.business.epidemicprevention.util.EpHealthCodeUtils;
import com.huawei.wallet.utils.PropertiesUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIUtil;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 健康码二维码显示相关界面操作
 *
 */
public class EpHealthCodeOperator {
    /**
     * The target activity is named by a string, so the detail page is resolved only when the
     * intent is started.
     */
    public static final String CARD_DETAIL_ACTIVITY_CLASS_NAME = "com.huawei.wallet.epidemicprevention.ui.EpidemicPreventionCardDetailActivity";

    /**
     * Event keys passed to EpHealthCodeUtils.reportEvent, one per card action or entry point.
     */
    public static final String CLICK_HEALTH_CODE_SETTING = "click_health_code_setting";
    public static final String CLICK_TRIP_CODE_OF_QUICK_APP = "click_trip_code_of_quick_app";
    public static final String CLICK_NUCLEIC_ACID_DETECTION = "click_nucleic_acid_detection";
    public static final String CLICK_NEW_CROWN_VACCINE = "click_new_crown_vaccine";
    public static final String CLICK_HEALTH_CODE_APPLY = "click_health_code_apply";
    public static final String CLICK_CLOSE_HEALTH_CODE = "click_close_health_code";
    public static final String CLICK_FLOAT_BUTTON = "click_float_button";
    public static final String SHOW_HEALTH_CODE = "show_health_code";

    public static final int ERROR_CODE = -1;
    public static final int SUCCESS_CODE = 0;

    // 防抖间隔，2秒钟内不重复刷新FastApp。
    public static final long NOTIFY_REFRESH_INTERVAL_MS = 2000;
    /**
     * Request code that onRequestPermissionsResult matches before it acts on a grant result.
     */
    public static final int PERMISSION_REQUEST_CODE = 1002;

    public static final String TAG = "EpHealthCodeOperator";

    /**
     * The latest operation id that loaded the view for each card type. Because these are static,
     * onOperateDestroyed can tell whether the caller being destroyed still owns the shared view.
     */
    public static long floatButtonOperateId;
    public static long swipeOperateId;

    /**
     * Time of the last refresh message sent to the card, shared by all instances. It is reset to 0
     * to skip the debounce once.
     */
    public static long lastNotifyRefreshTime;

    /**
     * Held weakly so the operator does not keep the activity alive. Once the activity is
     * collected, dealCardMessage stops handling events.
     */
    public final WeakReference<Activity> activityRef;

    /**
     * The shared cached view for this card type. It is moved between parents, so it is detached
     * from any old parent before it is added to a new one.
     */
    public FastView healthCodeView;

    /**
     * Can be null when the cache has no instance, and every use checks for that.
     */
    public FastViewInstance fastViewInstance;

    /**
     * 1 means the float button source and 2 means the swipe-activity card. It picks the cache slot
     * and the static operation id to record.
     */
    public int cardType;

    /**
     * Called when the card asks to close itself through the closeHealthCodeCard event.
     */
    public interface FinishCallback {
        void onFinish();
    }

    /**
     * Receives the code from fast-engine SDK initialisation. It is not called when the SDK was
     * already initialised.
     */
    public interface InitSdkResultCallback {
        void onResult(int code);
    }

    public EpHealthCodeOperator(Activity activity, int cardType) {
        activityRef = new WeakReference<>(activity);
        this.cardType = cardType;
    }

    /**
     * Records the operation id for this type, then reads the cached instance and registers the
     * message callback on the calling thread. The view work runs on the UI thread. fromCache and
     * startTime are used only for the timing record.
     */
    public void loadHealthCode(final ViewGroup parentView, FinishCallback callback,
            final long operateId, final boolean fromCache, final long startTime) {
        LogC.info(TAG, "loadHealthCode start new for operateId=" + operateId);
        String msg = null;
        // Any other type records no id and reports a null message.
        if (cardType == 1) {
            floatButtonOperateId = operateId;
            msg = "Show healthcode by click floatbtn";
        } else if (cardType == 2) {
            swipeOperateId = operateId;
            msg = "Show healthcode by click swipeactivity card";
        }

        EpHealthCodeUtils.reportEvent(SHOW_HEALTH_CODE, msg);

        // The instance is read before the UI-thread block runs, so notifyFastAppRefresh inside
        // that block sees the current instance.
        fastViewInstance = EpHealthCodeCacheManager.getInstance().getFastViewInstance(cardType);
        // Registering with operateId routes the card's messages to this operator's dealCardMessage
        // with the given FinishCallback.
        CardMessageCallback msgCallback = new CardMsgCallbackImpl(cardType, callback);
        EpHealthCodeCacheManager.getInstance().setCardMessageCallback(msgCallback, cardType,
                operateId);
        LogC.info(TAG, "HealthSpeed getCache getFastViewInstance " + cardType
                + " operatorId = " + operateId + " mFastViewInstance = " + fastViewInstance
                + " msgCallback="+msgCallback);
        // Adding and removing views must happen on the main thread, so this block is posted there.
        UIUtil.runOnUiThread(() -> {
            LogC.info(TAG, "removeView for healthCode");
            healthCodeView = EpHealthCodeCacheManager.getInstance().getFastView(cardType);
            LogC.info(TAG, "HealthSpeed getCache getFastView " + cardType
                    + " operatorId = " + operateId + " mFastViewInstance = " + healthCodeView);
            if (healthCodeView == null) {
                return;
            }

            // A view can have only one parent. Without this removal, addView would throw when the
            // cached view is still attached to an earlier container.
            ViewParent parent = healthCodeView.getParent();
            if (parent != null) {
                ViewGroup parentGroup = (ViewGroup)parent;
                parentGroup.removeView(healthCodeView);
            }
            // A null container leaves the view detached, but the refresh check and timing record
            // still run.
            if (parentView != null) {
                parentView.addView(healthCodeView);
            }

            long requestTime = EpHealthCodeCacheManager.getInstance().getTimestamp(cardType);
            long gap = System.currentTimeMillis() - requestTime;
            // Asks for a refresh only when the cached content is more than 1.5 s old. For example,
            // a timestamp 3000 ms ago gives a gap of 3000, so a refresh is sent, subject to the 2
            // s debounce. Math.abs also triggers a refresh when the clock has moved backwards.
            if (Math.abs(gap) > 1500) {
                LogC.info(TAG, "need notifyFastAppRefresh " + cardType
                        + " operatorId = " + operateId);
                notifyFastAppRefresh();
            }

            // useTime is measured from startTime, which checkAndLoadHealthCode took before asking
            // the cache, so it covers any wait for the view.
            long useTime = System.currentTimeMillis() - startTime;
            String desc = "loadHealthCode finish use cache = " + fromCache + " useTime = " + useTime
                    + " type = " + cardType;
            EpHealthCodeUtils.recordEpEvent(cardType, desc, operateId);
        });
    }

    /**
     * Sends {"event":"refreshCard"} to the card at most once per NOTIFY_REFRESH_INTERVAL_MS across
     * all instances.
     */
    public final void notifyFastAppRefresh() {
        if (fastViewInstance == null) {
            LogC.info(TAG, "notifyFastAppRefresh return");
            return;
        }

        long gap = System.currentTimeMillis() - lastNotifyRefreshTime;
        // With a last send at 10000 ms, a call at 11500 gives a gap of 1500, which is under 2000,
        // so it is skipped. A call at 12100 gives 2100 and goes through. Math.abs makes a
        // backwards clock jump also count as too quick while it is under 2 s.
        if (Math.abs(gap) < NOTIFY_REFRESH_INTERVAL_MS) {
            LogC.info(TAG, "notifyFastAppRefresh too quick");
            return;
        }

        // The timestamp is set before sending, so even a send that fails on JSON still starts a
        // new debounce window.
        lastNotifyRefreshTime = System.currentTimeMillis();

        LogC.info(TAG, "notifyFastAppRefresh");
        try {
            JSONObject refreshJson = new JSONObject();
            refreshJson.put("event", "refreshCard");
            fastViewInstance.sendMessageToCard(refreshJson.toString());
        } catch (JSONException e) {
            LogC.error(TAG, "notifyFastAppRefresh JSONException");
        }
    }

    /**
     * Detaches the view only when operateId is still the latest one recorded for its type. An
     * older operation destroyed after a newer one took over does not pull the view out of the
     * newer container.
     */
    public void onOperateDestroyed(int type, long operateId) {
        LogC.info(TAG, "onDestroy type = " + type + " id = " + operateId);

        if ((type == 1 && operateId == floatButtonOperateId)
                || (type == 2 && operateId == swipeOperateId)) {
            releaseParentView();
        }
    }

    public void onPause() {
        LogC.info(TAG, "onPause");
        if (fastViewInstance != null) {
            fastViewInstance.onPause();
        }
    }

    /**
     * Resumes the SDK instance and then asks for a refresh, which the debounce may suppress.
     */
    public void onResume() {
        LogC.info(TAG, "onResume");
        if (fastViewInstance != null) {
            fastViewInstance.onResume();
        }
        notifyFastAppRefresh();
    }

    /**
     * Only detaches the view from its parent. The view and instance stay in the cache for later
     * reuse.
     */
    public final void releaseParentView() {
        LogC.info(TAG, "releaseParentView");
        if (healthCodeView == null) {
            return;
        }

        ViewParent parent = healthCodeView.getParent();
        if (parent != null) {
            ViewGroup parentGroup = (ViewGroup)parent;
            parentGroup.removeView(healthCodeView);
        }
    }

    /**
     * Parses a JSON message from the card. It does the activity-side work for some events, such as
     * opening settings, closing, or keeping the background swipe activity from finishing, and then
     * passes the message to handleCardEvent for reporting.
     */
    public final void dealCardMessage(String msg, int type, FinishCallback callback) {
        EpHealthCodeUtils.recordEventWithDefaultCode("deal_card_message", "FastApp message = " + msg);
        CardMessage cardMessage = null;
        try {
            // On malformed JSON the exception is logged and cardMessage stays null, so the else
            // branch below handles it.
            cardMessage = new Gson().fromJson(msg, new CardMessageTypeToken().getType());
        } catch (JsonSyntaxException e) {
            LogC.error(TAG, "dealCardMessage: cardMessage parse json failed");
        }

        if (cardMessage != null && cardMessage.getEvent() != null) {
            // If the activity is gone, the method returns before handleCardEvent, so nothing is
            // reported for this message.
            Activity activity = activityRef.get();
            if (activity == null) {
                LogC.info(TAG, "dealCardMessage: activity is null");
                return;
            }

            LogC.debug(TAG, "dealCardMessage msg:" + msg + ", type:" + type
                    + ", event:" + cardMessage.getEvent());
            // Only the settings event leads to navigation here, through the permission check. For
            // the jump events, setting the flag to false keeps the background swipe activity from
            // being finished.
            if ("jumpToHealthCodeSettings".equals(cardMessage.getEvent())) {
                checkPermissionAndOpen(activity);
            } else if ("closeHealthCodeCard".equals(cardMessage.getEvent())) {
                if (callback != null) {
                    callback.onFinish();
                }
            } else if ("jumpToHealthCodeApply".equals(cardMessage.getEvent())) {
                if (activity instanceof SwipeActivity) {
                    ((SwipeActivity)activity).getSwipeVariable().setNeedFinishBackGroundSwipeActivity(
                            false);
                    ((SwipeActivity)activity).getSwipeVariable().setShowingHealthCode(true);
                }
                // Clearing the debounce time lets the next refresh, for example from onResume
                // after the user comes back from applying, go through at once.
                lastNotifyRefreshTime = 0;
            } else if ("jumpToNewCrownVaccine".equals(cardMessage.getEvent())) {
                if (activity instanceof SwipeActivity) {
                    ((SwipeActivity)activity).getSwipeVariable().setNeedFinishBackGroundSwipeActivity(
                            false);
                }
            } else if ("jumpToNucleicAcidDetection".equals(cardMessage.getEvent())) {
                if (activity instanceof SwipeActivity) {
                    ((SwipeActivity)activity).getSwipeVariable().setNeedFinishBackGroundSwipeActivity(
                            false);
                }
                // Asks the system to dismiss the keyguard so the page opened from the card can
                // show over the lock screen.
                ScreenUtil.requestDismissKeyguard(activity);
            } else if ("jumpToTripCode".equals(cardMessage.getEvent())) {
                if (activity instanceof SwipeActivity) {
                    ((SwipeActivity)activity).getSwipeVariable().setNeedFinishBackGroundSwipeActivity(
                            false);
                }
                ScreenUtil.requestDismissKeyguard(activity);
            } else if ("jumpToGovQuickApp".equals(cardMessage.getEvent())) {
                if (activity instanceof SwipeActivity) {
                    ((SwipeActivity)activity).getSwipeVariable().setNeedFinishBackGroundSwipeActivity(
                            false);
                }
            }

            // Reporting runs for every event, including ones with no branch above, such as
            // biReport.
            handleCardEvent(cardMessage, type);
        } else {
            LogC.info(TAG, "dealCardMessage: cardMessage or event is null");
        }
    }

    /**
     * Reports analytics for the known events, then logs biReport payloads. The data check comes
     * after the switch, so the named events are reported even when data is missing.
     */
    public final void handleCardEvent(CardMessage cardMessage, int type) {
        if ("jumpToHealthCodeSettings".equals(cardMessage.getEvent())) {
            EpHealthCodeUtils.reportEvent(CLICK_HEALTH_CODE_SETTING,
                    "jump to health code detail" + getSourceDescription(type));
            EpHealthCodeUtils.recordEventWithDefaultCode("epcard_003001",
                    "jump to health code detail " + getSourceDescription(type));
        } else if ("jumpToHealthCodeApply".equals(cardMessage.getEvent())) {
            EpHealthCodeUtils.reportEvent(CLICK_HEALTH_CODE_APPLY,
                    "click health code apply" + getSourceDescription(type));
            EpHealthCodeUtils.recordEventWithDefaultCode("epcard_003005",
                    "click health code apply " + getSourceDescription(type));
        } else if ("jumpToNewCrownVaccine".equals(cardMessage.getEvent())) {
            EpHealthCodeUtils.reportEvent(CLICK_NEW_CROWN_VACCINE,
                    "click new crown vaccine" + getSourceDescription(type));
        } else if ("jumpToNucleicAcidDetection".equals(cardMessage.getEvent())) {
            EpHealthCodeUtils.reportEvent(CLICK_NUCLEIC_ACID_DETECTION,
                    "click nucleic acid detection" + getSourceDescription(type));
            EpHealthCodeUtils.recordEventWithDefaultCode("epcard_003003",
                    "click nucleic acid detection " + getSourceDescription(type));
        } else if ("jumpToTripCode".equals(cardMessage.getEvent())) {
            EpHealthCodeUtils.reportEvent(CLICK_TRIP_CODE_OF_QUICK_APP,
                    "click trip code" + getSourceDescription(type));
            EpHealthCodeUtils.recordEventWithDefaultCode("epcard_003002",
                    "click trip code " + getSourceDescription(type));
        } else if ("closeHealthCodeCard".equals(cardMessage.getEvent())) {
            EpHealthCodeUtils.reportEvent(CLICK_CLOSE_HEALTH_CODE,
                    "close health code from quick app");
            EpHealthCodeUtils.recordEventWithDefaultCode("epcard_003004",
                    "close health code from quick app");
        }

        // A message without data can only be reported by the branches above. biReport needs the
        // data fields.
        if (cardMessage.getData() == null) {
            return;
        }

        if ("biReport".equals(cardMessage.getEvent())) {
            final CardMessage.DataInfo dataInfo = cardMessage.getData();
            String reportStr = "dealCardMessage: scene = " + dataInfo.getScene() + " code = "
                    + dataInfo.getCode() + " content = " + dataInfo.getContent();
            LogC.debug(TAG, "reportFromJsCard: reportStr = " + reportStr);
            EpHealthCodeUtils.recordEventWithDefaultCode("report_from_js_card", reportStr);
        }
    }

    /**
     * Any type other than 2 is described as the float button.
     */
    public final String getSourceDescription(int type) {
        return type == 2
                ? "from card view" : "from float button";
    }

    /**
     * Asks the cache manager for a view for this type and operation. When it returns true, the
     * view is loaded here at once and marked as from cache. Otherwise this method returns, and the
     * callback passed to requestFastView does the loading with fromCache false.
     */
    public void checkAndLoadHealthCode(final ViewGroup parentView, final FinishCallback callback,
            final long operateId) {
        LogC.info(TAG, "checkAndLoadHealthCode start for " + cardType + " operatorId=" + operateId);
        final long startTime = System.currentTimeMillis();
        // startTime is taken before the request, so a delayed callback still reports the full time
        // spent.
        boolean checkReslut = EpHealthCodeCacheManager.getInstance()
                .requestFastView(cardType, operateId,
                        resultCode -> {
                            loadHealthCodeWithoutCheck(parentView, callback, operateId, startTime,
                                    resultCode);
                        });
        LogC.info(TAG, "checkReslut is " + checkReslut);
        if (!checkReslut) {
            return;
        }

        loadHealthCode(parentView, callback, operateId, true, startTime);
    }

    /**
     * Used as the requestFastView callback target. It loads in the same way as the cached path but
     * marks the result as not from cache.
     */
    public final void loadHealthCodeWithoutCheck(ViewGroup parentView, FinishCallback callback,
            long operateId, long startTime, int resultCode) {
        loadHealthCode(parentView, callback, operateId, false, startTime);
    }

    /**
     * Opens the card detail page directly when storage permission is already held. Otherwise it
     * requests the permission and, on success, first loads pass data through
     * openCardDetailForActivity.
     */
    public final void checkPermissionAndOpen(final Activity activity) {
        LogC.info(TAG, "checkPermission start");
        boolean hasPermission = WalletPermissionsUtil.hasStoragePermission();
        LogC.info(TAG, "checkPermission hasPermission = " + hasPermission);
        if (hasPermission) {
            openCardDetailPage(activity);
            return;
        }

        PermissionsManager.getInstance().requestStoragePermission(new PermissionsManager.PermissionsResultsCallbackEx() {
            @Override
            public void onRequestPermissionsSucess() {
                EpHealthCodeOperator.openCardDetailForActivity(activity);
            }

            @Override
            public void onRequestPermissionsFail() {

            }
        }, activity);
    }

    /**
     * Used both directly and as the last step after pass data has loaded.
     */
    public static void openCardDetailPage(Activity activity) {
        ScreenUtil.requestDismissKeyguard(activity);

        if (activity instanceof SwipeActivity) {
            ((SwipeActivity)activity).getSwipeVariable().setNeedFinishBackGroundSwipeActivity(false);
        }
        SafeIntent intent = new SafeIntent(new Intent());
        // NEW_TASK allows starting from a non-task context. SINGLE_TOP reuses the detail activity
        // if it is already on top.
        intent.setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setClassName(activity, CARD_DETAIL_ACTIVITY_CLASS_NAME);

        SafeStartActivityUtil.startActivityPlain(activity, intent);
    }

    /**
     * Same as jumpToFloatButton, with fromSwipeResultActivity and isSwipeDone both false.
     */
    public static void u(View view, Context context, BaseActivity activity) {
        jumpToFloatButton(view, context, activity);
    }

    public static void openHealthCode(View view, Context context, BaseActivity activity,
            boolean fromSwipeResultActivity, boolean isSwipeDone) {
        jumpToFloatButtonInternal(view, context, activity, fromSwipeResultActivity, isSwipeDone);
    }

    public static void initHealthCode(boolean requestFastView, String enterType) {
        preloadOnSwipeActivityCreate(requestFastView, enterType);
    }

    public static void showHealthCodeButton(ImageView floatButton,
            HealthCodeFloatButtonGuidBubbleOperator floatButtonGuidBubbleOperator) {
        showFloatButtonWithGuide(floatButton, floatButtonGuidBubbleOperator);
    }

    public static void resetHealthCodeButton(ImageView floatButton,
            HealthCodeFloatButtonGuidBubbleOperator floatButtonGuidBubbleOperator) {
        hideFloatButton(floatButton, floatButtonGuidBubbleOperator);
    }

    public static void jumpToFloatButton(View view, Context context, BaseActivity activity) {
        jumpToFloatButtonInternal(view, context, activity, false, false);
    }

    /**
     * Runs guard checks in order before opening the health-code activity: the activity is alive,
     * the click is not a repeat, a health code exists, and the engine version is supported. view
     * must be non-null because its id is used for the repeat-click check.
     */
    public static void jumpToFloatButtonInternal(View view, Context context,
            BaseActivity activity, boolean fromSwipeResultActivity, boolean isSwipeDone) {
        if (activity == null || activity.isFinishing()) {
            LogC.info(TAG, "jumpToFloatButton activity is finishing");
            return;
        }

        // Repeat clicks are detected per view id, so quick taps on the same button start only one
        // page.
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            LogC.info(TAG, "onClick jumpToFloatButton double click and return");
            return;
        }

        // Without a health code, the user is sent to the epidemic card page, tagged with the
        // FloatBtn source.
        if (!EpHealthCodeUtils.isHaveHealthCode()) {
            Router.getWalletCommonManager(context).startEpidemicCardPage(activity, "FloatBtn", null);
            return;
        }

        // An unsupported engine starts a download instead. After download and init,
        // onFastSdkInitResult opens the fast app directly.
        if (!EpHealthCodeUtils.isFastEngineVersionSupported()) {
            downloadFastEngine(activity);
            return;
        }

        SafeIntent intent = new SafeIntent(new Intent(context, EpHealthCodeActivity.class));
        // This branch casts to SwipeActivity, so callers pass true only with that activity type.
        if (fromSwipeResultActivity) {
            ((SwipeActivity)activity).getSwipeVariable().setNeedFinishBackGroundSwipeActivity(
                    false);
            intent.putExtra("jump_src", "jump_src_swip_activity");
        }

        if (isSwipeDone) {
            intent.putExtra("swipe_status", "Swipe_done");
        }

        SafeStartActivityUtil.startContextActivity(context, intent);
        // The reported source depends only on the activity's type, not on fromSwipeResultActivity.
        if (activity instanceof SwipeActivity) {
            EpHealthCodeUtils.reportEvent(CLICK_FLOAT_BUTTON, "click float button from SwipeActivity");
        } else {
            EpHealthCodeUtils.reportEvent(CLICK_FLOAT_BUTTON, "click float button from SwipeResultActivity");
        }

        EpHealthCodeUtils.recordEventWithDefaultCode("epcard_002003", "Click float button");
    }

    /**
     * Both arguments may be null. Each one is handled on its own.
     */
    public static void hideFloatButton(ImageView floatButton,
            HealthCodeFloatButtonGuidBubbleOperator floatButtonGuidBubbleOperator) {
        if (floatButton != null) {
            floatButton.setVisibility(View.GONE);
        }
        if (floatButtonGuidBubbleOperator != null) {
            floatButtonGuidBubbleOperator.dismissBubble();
        }
    }

    public static void initFastSdk(Activity activity) {
        initFastSdkWithCallback(activity, null);
    }

    /**
     * Moves initialisation off the calling thread to a pool task, because doInitFastSdk calls into
     * the SDK synchronously.
     */
    public static void initFastSdkWithCallback(final Activity activity, InitSdkResultCallback resultCallback) {
        ThreadPoolFactory.executeByType(10010, TAG,
                "initFastSDK", () -> doInitFastSdk(activity, resultCallback));
    }

    public static void doInitFastSdk(Activity activity, InitSdkResultCallback resultCallback) {
        // If the SDK is already initialised, this returns without calling resultCallback, so
        // callers cannot rely on getting a result.
        if (FastSDKEngine.isInitialized()) {
            LogC.error(TAG, "initFastSDK, isInitialized true");
            return;
        }

        // The SDK gets an ApplicationProxy whose base context wraps the application context, not
        // the activity, so the activity is not held through it.
        ApplicationProxy applicationProxy = new ApplicationProxy();
        ContextProxy contextProxy = new ContextProxy(activity.getApplicationContext());
        applicationProxy.attachBaseContext(contextProxy);

        // The init result code is passed on unchanged. A null callback makes this a no-op.
        FastSDKEngine.initialize(applicationProxy, (int i) -> {
            notifyInitResult(resultCallback, i);
        });
    }

    public static void notifyInitResult(InitSdkResultCallback resultCallback, int i) {
        if (resultCallback != null) {
            resultCallback.onResult(i);
        }
    }

    /**
     * True when any one of the ten entry-source flags on swipeVariable is set.
     */
    public static boolean isFromSupportedEntry(SwipeVariable swipeVariable) {
        return swipeVariable.isFromDoubleClickPowerBtn()
                || swipeVariable.isFromAppShortCut()
                || swipeVariable.isFromHiVoice()
                || swipeVariable.isFromFieldOn()
                || swipeVariable.isFromBlackScreenFingerPrint()
                || swipeVariable.isFromKeyButton()
                || swipeVariable.isFromShortcut()
                || swipeVariable.isFromCardDetail()
                || swipeVariable.isFromMainActivity()
                || swipeVariable.isFromMainActivityRide();
    }

    /**
     * Both parameters are ignored. The pool task always runs preloadHealthCodeEngine.
     */
    public static void preloadOnSwipeActivityCreate(final boolean mRequestFastView,
            final String enterType) {
        ThreadPoolFactory.executeByType(10010, TAG,
                "healthCodeSwipeActOnCreate", EpHealthCodeOperator::preloadHealthCodeEngine);
    }

    /**
     * With a supported engine, waits 5 s on the pool thread and then refreshes the float-button
     * settings. Otherwise it loads the service card.
     */
    public static void preloadHealthCodeEngine() {
        if (EpHealthCodeUtils.isFastEngineVersionSupported()) {
            LogC.info(TAG, "swipeActivityOnCreateAct preload");
            try {
                // An interrupt only shortens the wait. The settings refresh still runs afterwards.
                Thread.sleep(5000L);
            } catch (InterruptedException e) {
                LogC.errorDefault(TAG, "swipeActivityOnCreateAct InterruptedException");
            }

            EpHealthCodeUtils.refreshFloatButtonSettings(
                    BaseCommonContext.getInstance().getContext());
        } else {
            EpidemicPreventionManager.loadServiceCard(null);
        }
    }

    public static void jumpToCardDetailFromSwipe(Activity activity, Object object) {
        openCardDetailPage(activity);
    }

    public static void jumpToCardDetailFromHealthActivity(Activity activity, Object object) {
        openCardDetailPage(activity);
    }

    /**
     * Shows the button, then waits for the next global layout before showing the guide bubble, so
     * the bubble is placed against the button's measured position.
     */
    public static void showFloatButtonWithGuide(final ImageView floatButton,
            final HealthCodeFloatButtonGuidBubbleOperator floatButtonGuidBubbleOperator) {
        if (floatButton == null) {
            return;
        }

        floatButton.setVisibility(View.VISIBLE);

        floatButton.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself on its first call, so the bubble is shown
                        // once and not on every later layout pass.
                        floatButton.getViewTreeObserver().
                                removeOnGlobalLayoutListener(this);
                        if (floatButtonGuidBubbleOperator != null) {
                            floatButtonGuidBubbleOperator.showGuid(floatButton);
                        }
                    }
                });
    }

    /**
     * Reads the engine download address from the cfg.properties asset and starts the download with
     * the application context. The outcome is handled in onEngineDownloaded.
     */
    public static void downloadFastEngine(Activity activity) {
        String fastEngineUrl = PropertiesUtil.readAssetProperty(BaseCommonContext.getAppContext(),
                "cfg.properties",
                "url_fast_application_upgrade");
        FastSDKEngine.downloadEngine(BaseCommonContext.getAppContext(), fastEngineUrl, i -> {
            onEngineDownloaded(activity, i);
        });
    }

    public static void onEngineDownloaded(Activity activity, int i) {
        LogC.info(TAG, "addEpidemicCard, downloadEngine i = " + i);
        // Only result code 0 goes on to initialisation. Any other code is logged and nothing else
        // happens.
        if (i == 0) {
            FastSDKEngine.initialize((Application)BaseCommonContext.getAppContext(),
                    integer -> {
                        onFastSdkInitResult(activity, integer);
                    }
            );
        }
    }

    /**
     * Opens the fast app only when initialisation returns 0.
     */
    public static void onFastSdkInitResult(Activity activity, int i) {
        LogC.info(TAG, "initFastSDK, called with: i = " + i);
        if (i == 0) {
            EpHealthCodeUtils.jumpToFastApp(activity, "hwpass.license.epcard", 7234);
        }
    }

    /**
     * An empty grantResults array, as on a cancelled request, does nothing. A first result of 0
     * equals PackageManager.PERMISSION_GRANTED.
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == 0) {
                    LogC.info(TAG, "onRequestPermissionsSuccess");
                    openCardDetailForActivity(activity);
                }
                return;
        }
    }

    /**
     * Loads pass data first and opens the detail page in the load callback. The loaded object is
     * not used. Activities of other types get no action.
     */
    public static void openCardDetailForActivity(Activity activity) {
        if (activity instanceof SwipeActivity) {
            ((SwipeActivity)activity).loadPassData(true, (Object obj) -> jumpToCardDetailFromSwipe(activity, obj));
        } else if (activity instanceof EpHealthCodeActivity) {
            ((EpHealthCodeActivity)activity).loadPassData((Object obj) ->
                            jumpToCardDetailFromHealthActivity(activity, obj)
            );
        }
    }

    /**
     * Captures the CardMessage type for Gson.fromJson. The private constructor is still reachable
     * from within the enclosing class.
     */
    public static class CardMessageTypeToken extends TypeToken<CardMessage> {
        private CardMessageTypeToken() {
        }
    }

    /**
     * An inner class, so it holds the enclosing operator. The cache manager's reference to it
     * keeps the operator reachable while it stays registered.
     */
    public class CardMsgCallbackImpl implements CardMessageCallback {
        public int type;

        /**
         * Held weakly, so it may be cleared. dealCardMessage checks it for null before calling
         * onFinish.
         */
        public WeakReference<FinishCallback> callbackRef;

        public CardMsgCallbackImpl(int type, FinishCallback callback) {
            this.type = type;
            this.callbackRef = new WeakReference<>(callback);
        }

        @Override
        public void showMessage(String message) {
            LogC.debug(TAG, "CardMsgCallbackImpl getFastView " + cardType
                    + " message = " + message);
            // type is the value captured at registration, not the operator's current cardType
            // field.
            dealCardMessage(message, type, callbackRef.get());
        }
    }
}
