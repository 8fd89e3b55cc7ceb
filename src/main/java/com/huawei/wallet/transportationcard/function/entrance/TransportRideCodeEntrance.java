/*
 * Routes ride-code deep-link actions to the wallet screens that serve them. dispatchActions picks
 * one handler per action, and each handler starts checkRideCodeSupport, which asks
 * RideCodeSupportUtil whether ride codes are supported and, if they are, loads the DFBusiness
 * bundle before a RideCodeLoadedCallback reports both outcomes. The matching dump method then does
 * one of three things: it opens a web page when ride codes are unsupported, reports a bundle load
 * failure, or fills the passed intent with a target class and extras and starts it. The unfinished
 * and consume cases start that intent only after a server query whose callback picks the screen.
 * Parameters are read from the calling activity's own data URI, and doFinish decides after each
 * attempt whether that activity closes.
 */
package com.huawei.wallet.transportationcard.function.entrance;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.nfc.carrera.server.card.model.RideCodeConsumeRecordItem;
import com.huawei.nfc.carrera.server.card.model.RideCodeTripInfo;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.function.ridecode.RideCodeSupportUtil;
import com.huawei.wallet.utils.ExtendServiceUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.RideCodeUtils;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;
import com.huawei.wallet.walletbase.util.UrlUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A holder of static routing methods; apart from the TAG constant, its only field is the static
 * action list below.
 */
public class TransportRideCodeEntrance {
    public static final String TAG = "TransportRideCodeEntrance";
    /**
     * Filled once by the static block with all seven ACTION values, and isRideCodeAction tests
     * membership against it.
     */
    public static final List<String> rideCodeActions = new ArrayList<>();

    static {
        // Every ACTION constant is listed here, so each one passes isRideCodeAction. A new action
        // must be added here as well as to dispatchActions and getActionToActivity, or it is
        // recognised but routed nowhere.
        rideCodeActions.addAll(Arrays.asList(new String[]{ACTION.RIDE_CODE, ACTION.RIDE_CODE_CHOOSE, ACTION.RIDE_CODE_STOP, ACTION.RIDE_CODE_TO_CONSUME, ACTION.RIDE_CODE_CONSUME_DETAIL, ACTION.RIDE_CODE_REPAY_DETAIL, ACTION.RIDE_CODE_UNCOMPLETE}));
    }

    /**
     * action must not be null, because a switch on a null String throws NullPointerException. Both
     * consume actions share one handler. An unknown action is only logged, so no screen opens and
     * doFinish is never reached, which leaves the activity open.
     */
    public static void dispatchActions(String action, Activity activity, boolean defaultFinishFlag, Intent intent) {
        switch (action) {
            case ACTION.RIDE_CODE_UNCOMPLETE:
                handleUnComplete(activity, defaultFinishFlag, intent);
                return;
            case ACTION.RIDE_CODE:
                handleRideCodeApply(activity, defaultFinishFlag, intent);
                return;
            case ACTION.RIDE_CODE_STOP:
                handleRideCodeStop(activity, defaultFinishFlag, intent);
                return;
            case ACTION.RIDE_CODE_CHOOSE:
                handleRideCodeChoose(activity, defaultFinishFlag, intent);
                return;
            case ACTION.RIDE_CODE_REPAY_DETAIL:
                handleRepayDetail(activity, defaultFinishFlag, intent);
                return;
            case ACTION.RIDE_CODE_CONSUME_DETAIL:
            case ACTION.RIDE_CODE_TO_CONSUME:
                handleConsumeDetail(activity, defaultFinishFlag, intent);
                return;
            default:
                LogC.infoWithFlag(TAG, "dispatchActions action error", false);
                return;
        }
    }

    /**
     * The screen decision happens in dumpRideCodeUnCompleteIntent when the callback fires, not in
     * this method.
     */
    public static void handleUnComplete(final Activity activity, final boolean finish, final Intent intent) {
        LogC.infoWithFlag(TAG, "dumpRideCodeUnCompleteIntent start", false);
        checkRideCodeSupport(activity, new RideCodeLoadedCallback() {
            public void onRideCodeLoaded(boolean supported, boolean isDownLoadSuccess) {
                TransportRideCodeEntrance.dumpRideCodeUnCompleteIntent(activity, finish, intent, supported, isDownLoadSuccess);
            }
        });
    }

    /**
     * Mirrors the class names that the dispatched handlers set for each action, and returns "" for
     * an unknown one. For both consume actions it names the consume detail screen, although
     * onConsumeItemLoaded can open the scan result screen instead, depending on the record's
     * status.
     */
    public static String getActionToActivity(String action) {
        String activity = "";
        switch (action) {
            case ACTION.RIDE_CODE_UNCOMPLETE:
                return ACTIVITY.RIDE_CODE_SUPPLEMENT_ACTIVITY;
            case ACTION.RIDE_CODE:
                return ACTIVITY.TRAFFIC_MAIN_ACTIVITY;
            case ACTION.RIDE_CODE_STOP:
                return ACTIVITY.RIDE_CODE_STOP_ACTIVITY;
            case ACTION.RIDE_CODE_CHOOSE:
                return ACTIVITY.RIDE_CODE_CHOOSE_ACTIVITY;
            case ACTION.RIDE_CODE_REPAY_DETAIL:
                return ACTIVITY.RIDE_CODE_REPAY_DETAIL_ACTIVITY;
            case ACTION.RIDE_CODE_CONSUME_DETAIL:
            case ACTION.RIDE_CODE_TO_CONSUME:
                return ACTIVITY.RIDE_CODE_CONSUME_DETAIL_ACTIVITY;
            default:
                LogC.infoWithFlag(TAG, "getActionToActivity action error", false);
                return activity;
        }
    }

    /**
     * Returns the shared list itself, not a copy, so any change a caller makes also changes what
     * isRideCodeAction accepts.
     */
    public static List<String> getRideCodeActions() {
        return rideCodeActions;
    }

    /**
     * Reads from the data URI of the activity's launching intent, not from the Intent passed to
     * the handlers. That intent is wrapped in SafeIntent before getData is taken.
     */
    public static String getIntentParam(Activity activity, String param) {
        return UrlUtil.getSchemeParameterValue(param, new SafeIntent(activity.getIntent()).getData());
    }

    /**
     * An exact string match against the listed actions; a null action gives false because the list
     * holds no null entry.
     */
    public static boolean isRideCodeAction(String action) {
        return getRideCodeActions().contains(action);
    }

    // A result of 0 means the business bundle has been loaded
    public static void notifyDfLoaded(RideCodeLoadedCallback callback, Object result) {
        // Reports supported as true in every case, because its only caller here is the passed
        // branch of onRideCodeSupportChecked. For example, Integer 0 gives (true, true), while
        // Integer 1, null or a non-Integer result gives (true, false).
        callback.onRideCodeLoaded(true, (result instanceof Integer) && ((Integer) result).intValue() == 0);
    }

    /**
     * When support is false, the bundle is never loaded and the callback gets (false, false). When
     * support is true, the callback waits for the DFBusiness load result, which notifyDfLoaded
     * turns into the second flag.
     */
    public static void onRideCodeSupportChecked(RideCodeLoadedCallback callback, Activity activity, boolean result) {
        if (result) {
            BundleDFManager.getInstance().loadBundle(activity, "DFBusiness", loadResult -> {
                notifyDfLoaded(callback, loadResult);
            });
        } else {
            callback.onRideCodeLoaded(false, false);
        }
    }

    /**
     * The shared first step of every handler: support check, then bundle load, then the
     * RideCodeLoadedCallback.
     */
    public static void checkRideCodeSupport(Activity activity, RideCodeLoadedCallback callback) {
        RideCodeSupportUtil.getRideCodeSupport(activity, true, (result) -> {
            onRideCodeSupportChecked(callback, activity, result);
        });
    }

    // The activity stays open only when the extend service is closed and defaultFinishFlag is set
    public static void doFinish(Activity activity, boolean defaultFinishFlag) {
        LogC.info(TAG, "doFinish...");
        // Worked cases: extend service open, so finish whatever the flag; service closed and flag
        // false, so finish; service closed and flag true, so the activity stays.
        if (ExtendServiceUtil.getInstance(activity).isExtendServiceOpen() || !defaultFinishFlag) {
            activity.finish();
        }
    }

    /**
     * Same chain as the other handlers; it ends in dumpRideCodeApplyIntent.
     */
    public static void handleRideCodeApply(final Activity activity, final boolean finish, final Intent intent) {
        LogC.infoWithFlag(TAG, "dumpRideCodeApplyIntent start", false);
        checkRideCodeSupport(activity, new RideCodeLoadedCallback() {
            public void onRideCodeLoaded(boolean supported, boolean isDownLoadSuccess) {
                TransportRideCodeEntrance.dumpRideCodeApplyIntent(activity, finish, intent, supported, isDownLoadSuccess);
            }
        });
    }

    /**
     * Same chain; it ends in dumpRideCodeChooseIntent.
     */
    public static void handleRideCodeChoose(final Activity activity, final boolean finish, final Intent intent) {
        LogC.infoWithFlag(TAG, "dumpRideCodeChooseIntent start", false);
        checkRideCodeSupport(activity, new RideCodeLoadedCallback() {
            public void onRideCodeLoaded(boolean supported, boolean isDownLoadSuccess) {
                TransportRideCodeEntrance.dumpRideCodeChooseIntent(activity, finish, intent, supported, isDownLoadSuccess);
            }
        });
    }

    public static void handleConsumeDetail(final Activity activity, final boolean finish, final Intent intent) {
        LogC.infoWithFlag(TAG, "dumpRideCodeConsumeDetailIntent start", false);
        // orderNo is read now, before the support check, and captured by the callback. The later
        // query therefore uses the value the URI held when the action was handled.
        final String orderNo = getIntentParam(activity, "orderNo");
        checkRideCodeSupport(activity, new RideCodeLoadedCallback() {
            public void onRideCodeLoaded(boolean supported, boolean isDownLoadSuccess) {
                TransportRideCodeEntrance.dumpRideCodeConsumeDetailIntent(activity, finish, intent, orderNo, supported, isDownLoadSuccess);
            }
        });
    }

    /**
     * Same chain; it ends in dumpRideCodeRepayDetailIntent.
     */
    public static void handleRepayDetail(final Activity activity, final boolean finish, final Intent intent) {
        LogC.infoWithFlag(TAG, "dumpRideCodeRepayDetailIntent start", false);
        checkRideCodeSupport(activity, new RideCodeLoadedCallback() {
            public void onRideCodeLoaded(boolean supported, boolean isDownLoadSuccess) {
                TransportRideCodeEntrance.dumpRideCodeRepayDetailIntent(activity, finish, intent, supported, isDownLoadSuccess);
            }
        });
    }

    /**
     * Same chain; it ends in dumpRideCodeStopIntent.
     */
    public static void handleRideCodeStop(final Activity activity, final boolean finish, final Intent intent) {
        LogC.infoWithFlag(TAG, "dumpRideCodeStopIntent start", false);
        checkRideCodeSupport(activity, new RideCodeLoadedCallback() {
            public void onRideCodeLoaded(boolean supported, boolean isDownLoadSuccess) {
                TransportRideCodeEntrance.dumpRideCodeStopIntent(activity, finish, intent, supported, isDownLoadSuccess);
            }
        });
    }

    public static void dumpRideCodeUnCompleteIntent(final Activity activity, final boolean finish, final Intent intent, boolean supported, boolean isDownLoadSuccess) {
        // This branch returns early because openRideCodeWebView already calls doFinish, and
        // falling through would call it a second time. Every dump method follows the same pattern.
        if (!supported) {
            LogC.infoWithFlag(TAG, "dumpRideCodeUnCompleteIntent start not support", false);
            openRideCodeWebView(activity, finish);
            return;
        }
        if (!isDownLoadSuccess) {
            // A failed bundle load is handed to BundleDFManager and no screen opens, but doFinish
            // below still runs.
            BundleDFManager.getInstance().handleLoadFailed(TAG, "click ridCode UnComplete");
        } else {
            // The choice of screen moves to onUnfinishedBusinessLoaded. The doFinish below is not
            // tied to that callback, so it runs right after the query is issued.
            Router.getTransportationRideCodeManager(activity).queryRideCodeUnfinishedBusiness(activity,
                    (resultCode, list, tripInfoList) -> onUnfinishedBusinessLoaded(activity, intent, resultCode, list, tripInfoList));
            LogC.info(TAG, "dumpRideCodeUnCompleteIntent end");
        }
        doFinish(activity, finish);
    }

    /**
     * Only resultCode and tripInfoList decide the outcome; list is not read. A non-zero code shows
     * an error toast, and an empty trip list shows the supplement-finished toast instead of
     * opening a screen.
     */
    public static void onUnfinishedBusinessLoaded(Activity activity, Intent intent, int resultCode, List list, List tripInfoList) {
        if (resultCode != 0) {
            LogC.infoWithFlag(TAG, "loadUnfinishedBusinessCallback response is fail,resultcode =" + resultCode, false);
            // -2, -1 and -12 are network failures
            if (resultCode == -2 || resultCode == -1 || resultCode == -12) {
                ToastManager.showToast(activity, ResourceUtil.getStringId(activity, "hwpay_common_no_network_error"));
            } else {
                ToastManager.showToast(activity, ResourceUtil.getStringId(activity, "CS_ERR_for_unable_get_data"));
            }
        } else if (ListUtils.isEmpty(tripInfoList)) {
            ToastManager.showToast(activity, ResourceUtil.getStringId(activity, "hw_transportation_ridecode_supplement_finish"));
            LogC.infoWithFlag(TAG, "RideCodeTripInfoList is null", false);
        } else {
            // Both keys come from the activity's data URI. TextUtils.equals treats two nulls as
            // equal, so a URI without these keys matches an entry whose tripNo and fellowNo are
            // both null.
            String tripNo = getIntentParam(activity, "tripNo");
            String fellowNo = getIntentParam(activity, "fellowNo");
            RideCodeTripInfo tripInfo;
            int i = 0;
            // A linear search for the first non-null entry that matches both keys; tripInfo is set
            // to null when the index runs past the end. For example, tripNo "T1" and fellowNo "F2"
            // against [(T1,F1), (T1,F2)] fail at index 0 on fellowNo and stop at index 1.
            while (true) {
                if (i >= tripInfoList.size()) {
                    tripInfo = null;
                    break;
                }
                tripInfo = (RideCodeTripInfo) tripInfoList.get(i);
                if (tripInfo != null && TextUtils.equals(tripNo, tripInfo.getTripNo()) && TextUtils.equals(fellowNo, tripInfo.getFellowNo())) {
                    break;
                }
                i++;
            }
            // No match is treated like an empty list: the same toast is shown and no screen opens.
            if (tripInfo == null) {
                ToastManager.showToast(activity, ResourceUtil.getStringId(activity, "hw_transportation_ridecode_supplement_finish"));
                LogC.info(TAG, "supplement has match trip: tripInfo == null");
                return;
            }
            // The incoming intent is reused. setClassName replaces its target, and any extras it
            // already carries stay alongside the new ones. Only the two URI keys are added, not
            // the matched entry.
            ActivityUtil.setIntentPackage(intent, "com.huawei.wallet");
            intent.setClassName(activity, ACTIVITY.RIDE_CODE_SUPPLEMENT_ACTIVITY);
            intent.addFlags(335544320);
            intent.putExtra("tripNo", tripNo);
            intent.putExtra("fellowNo", fellowNo);
            SafeStartTransActivityUtil.startActivity(activity, intent);
        }
    }

    public static void dumpRideCodeApplyIntent(Activity activity, boolean finish, Intent intent, boolean supported, boolean isDownLoadSuccess) {
        if (!supported) {
            LogC.infoWithFlag(TAG, "dumpRideCodeApplyIntent start not support", false);
            openRideCodeWebView(activity, finish);
            return;
        }
        if (!isDownLoadSuccess) {
            BundleDFManager.getInstance().handleLoadFailed(TAG, "click ridCode apply");
        } else {
            ActivityUtil.setIntentPackage(intent, "com.huawei.wallet");
            intent.setClassName(activity, ACTIVITY.TRAFFIC_MAIN_ACTIVITY);
            // Apply lands on the traffic main screen with jump_to_ridecode set, the same target
            // getActionToActivity gives for RIDE_CODE. card_id is taken from the URI's cardId.
            intent.putExtra("jump_to_ridecode", true);
            intent.putExtra("card_id", getIntentParam(activity, "cardId"));
            // FLAG_ACTIVITY_CLEAR_TOP makes Android reuse an existing instance of the target in
            // the task and remove the activities above it, instead of stacking a duplicate.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            SafeStartTransActivityUtil.startActivity(activity, intent);
            LogC.info(TAG, "dumpRideCodeApplyIntent end");
        }
        doFinish(activity, finish);
    }

    public static void dumpRideCodeChooseIntent(Activity activity, boolean finish, Intent intent, boolean supported, boolean isDownLoadSuccess) {
        if (!supported) {
            LogC.infoWithFlag(TAG, "dumpRideCodeChooseIntent start not support", false);
            openRideCodeWebView(activity, finish);
            return;
        }
        if (!isDownLoadSuccess) {
            BundleDFManager.getInstance().handleLoadFailed(TAG, "click ridCode choose");
        } else {
            ActivityUtil.setIntentPackage(intent, "com.huawei.wallet");
            // Choose adds no extras of its own; the target sees only what the incoming intent
            // already carried.
            intent.setClassName(activity, ACTIVITY.RIDE_CODE_CHOOSE_ACTIVITY);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            SafeStartTransActivityUtil.startActivity(activity, intent);
            LogC.info(TAG, "dumpRideCodeChooseIntent end");
        }
        doFinish(activity, finish);
    }

    public static void dumpRideCodeConsumeDetailIntent(final Activity activity, final boolean finish, final Intent intent, String orderNo, boolean supported, boolean isDownLoadSuccess) {
        if (!supported) {
            LogC.infoWithFlag(TAG, "dumpRideCodeConsumeDetailIntent start not support", false);
            openRideCodeWebView(activity, finish);
            return;
        }
        if (!isDownLoadSuccess) {
            BundleDFManager.getInstance().handleLoadFailed(TAG, "click ridCode ConsumeDetail");
        } else {
            // The record is fetched by the orderNo captured in handleConsumeDetail, and the lambda
            // passes the result to onConsumeItemLoaded. The doFinish below does not wait for it.
            Router.getTransportationRideCodeManager(activity).queryConsumeItemByOrderNo(activity,
                    (resultcode, list) -> onConsumeItemLoaded(activity, intent, resultcode, list), orderNo);
        }
        doFinish(activity, finish);
    }

    /**
     * The error toasts match onUnfinishedBusinessLoaded, but an empty list here shows the
     * no-more-data toast.
     */
    public static void onConsumeItemLoaded(Activity activity, Intent intent, int resultcode, List list) {
        if (resultcode != 0) {
            LogC.infoWithFlag(TAG, "queryConsumeItemByOrderNo response is fail,resultcode =" + resultcode, false);
            // -2, -1 and -12 are network failures
            if (resultcode == -2 || resultcode == -1 || resultcode == -12) {
                ToastManager.showToast(activity, ResourceUtil.getStringId(activity, "hwpay_common_no_network_error"));
            } else {
                ToastManager.showToast(activity, ResourceUtil.getStringId(activity, "CS_ERR_for_unable_get_data"));
            }
        } else if (ListUtils.isEmpty(list)) {
            ToastManager.showToast(activity, ResourceUtil.getStringId(activity, "transportation_no_more_data"));
            LogC.infoWithFlag(TAG, "queryConsumeItemByOrderNo list is null ", false);
        } else {
            // Only the first record is used, even when the query returns several.
            RideCodeConsumeRecordItem item = (RideCodeConsumeRecordItem) list.get(0);
            // Amounts and the trip title are applied to the item before either branch reads it, so
            // the detail screen receives the adjusted record.
            RideCodeUtils.convertAmounts(item);
            RideCodeUtils.applyTripTitle(activity, item);
            ActivityUtil.setIntentPackage(intent, "com.huawei.wallet");
            // Status "02" sends the whole record to the consume detail screen. Any other status,
            // including null, goes to the scan result screen with separate fields instead.
            if ("02".equals(item.getStatus())) {
                intent.setClassName(activity, ACTIVITY.RIDE_CODE_CONSUME_DETAIL_ACTIVITY);
                intent.putExtra(PARAMS.RIDING_CODE_TRANS_RECORD_ITEM, item);
                LogC.infoWithFlag(TAG, "jump to  RideCodeConsumeDetailActivity", false);
            } else {
                intent.setClassName(activity, ACTIVITY.RIDE_CODE_SCAN_RESULT_ACTIVITY);
                intent.putExtra("type", "3");
                intent.putExtra("opId", item.getOpId());
                intent.putExtra("serviceId", item.getServiceId());
                intent.putExtra("status", item.getStatus());
                // unionCode comes from the activity's URI, not from the record.
                intent.putExtra("unionCode", getIntentParam(activity, "unionCode"));
                LogC.infoWithFlag(TAG, "jump to  RideCodeScanResultActivity ", false);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            SafeStartTransActivityUtil.startActivity(activity, intent);
        }
    }

    public static void dumpRideCodeRepayDetailIntent(Activity activity, boolean finish, Intent intent, boolean supported, boolean isDownLoadSuccess) {
        if (!supported) {
            LogC.infoWithFlag(TAG, "dumpRideCodeRepayDetailIntent start not support", false);
            openRideCodeWebView(activity, finish);
            return;
        }
        if (!isDownLoadSuccess) {
            BundleDFManager.getInstance().handleLoadFailed(TAG, "click rideCode repay detail");
        } else {
            ActivityUtil.setIntentPackage(intent, "com.huawei.wallet");
            intent.setClassName(activity, ACTIVITY.RIDE_CODE_REPAY_DETAIL_ACTIVITY);
            // card_id is the URI's cardId, read when the callback runs.
            intent.putExtra("card_id", getIntentParam(activity, "cardId"));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            SafeStartTransActivityUtil.startActivity(activity, intent);
            LogC.info(TAG, "dumpRideCodeRepayDetailIntent end");
        }
        doFinish(activity, finish);
    }

    public static void dumpRideCodeStopIntent(Activity activity, boolean finish, Intent intent, boolean supported, boolean isDownLoadSuccess) {
        if (!supported) {
            LogC.infoWithFlag(TAG, "dumpRideCodeStopIntent start not support", false);
            openRideCodeWebView(activity, finish);
            return;
        }
        if (!isDownLoadSuccess) {
            BundleDFManager.getInstance().handleLoadFailed(TAG, "click rideCode stop");
        } else {
            ActivityUtil.setIntentPackage(intent, "com.huawei.wallet");
            // Stop adds no extras of its own, like choose.
            intent.setClassName(activity, ACTIVITY.RIDE_CODE_STOP_ACTIVITY);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            SafeStartTransActivityUtil.startActivity(activity, intent);
            LogC.info(TAG, "dumpRideCodeStopIntent end");
        }
        doFinish(activity, finish);
    }

    public static void openRideCodeWebView(Activity activity, boolean finish) {
        WalletWebViewIntentData webViewIntentData = new WalletWebViewIntentData();
        // The URL comes from RideCodeSupportUtil.getNoPayH5. Every caller returns right after this
        // method, so doFinish runs once per action.
        webViewIntentData.setUrl(RideCodeSupportUtil.getNoPayH5(activity));
        WalletWebViewActivity.launchWalletWebView(activity, webViewIntentData);
        doFinish(activity, finish);
    }

    /**
     * Action strings this class accepts; each one appears in rideCodeActions and in both switches.
     */
    public interface ACTION {
        public static final String RIDE_CODE = "com.huawei.wallet.transit.action.RIDE_CODE";
        public static final String RIDE_CODE_CHOOSE = "com.huawei.wallet.transit.action.RIDE_CODE_CHOOSE";
        public static final String RIDE_CODE_CONSUME_DETAIL = "com.huawei.wallet.transit.action.RIDE_CODE_CONSUME_DETAIL";
        public static final String RIDE_CODE_REPAY_DETAIL = "com.huawei.wallet.transit.action.RIDE_CODE_REPAY_DETAIL";
        public static final String RIDE_CODE_STOP = "com.huawei.wallet.transit.action.RIDE_CODE_STOP";
        public static final String RIDE_CODE_TO_CONSUME = "com.huawei.wallet.transit.action.RIDE_CODE_TO_CONSUME";
        public static final String RIDE_CODE_UNCOMPLETE = "com.huawei.wallet.transit.action.RIDE_CODE_UNCOMPLETE";
    }

    /**
     * Target class names are kept as strings and applied through setClassName, so a renamed
     * activity is not caught at compile time. RIDE_CODE_SCAN_RESULT_ACTIVITY is used only by
     * onConsumeItemLoaded and never by getActionToActivity.
     */
    public interface ACTIVITY {
        public static final String RIDE_CODE_CHOOSE_ACTIVITY = "com.huawei.wallet.transportationridecode.view.RideCodeChooseActivity";
        public static final String RIDE_CODE_CONSUME_DETAIL_ACTIVITY = "com.huawei.wallet.transportationridecode.view.RideCodeConsumeDetailActivity";
        public static final String RIDE_CODE_REPAY_DETAIL_ACTIVITY = "com.huawei.wallet.transportationridecode.view.RideCodeRePayDetailActivity";
        public static final String RIDE_CODE_SCAN_RESULT_ACTIVITY = "com.huawei.wallet.transportationridecode.view.RideCodeScanResultActivity";
        public static final String RIDE_CODE_STOP_ACTIVITY = "com.huawei.wallet.transportationridecode.view.RideCodeStopActivity";
        public static final String RIDE_CODE_SUPPLEMENT_ACTIVITY = "com.huawei.wallet.transportationridecode.view.RideCodeSupplementActivity";
        public static final String TRAFFIC_MAIN_ACTIVITY = "com.huawei.wallet.transportationcard.carrera.traffictravel.activity.TrafficMainActivity";
    }

    /**
     * CARD_ID and ORDER_NO equal the literal keys passed to getIntentParam above, so renaming a
     * key means changing those literals too. RIDING_CODE_TRANS_RECORD_ITEM is the extra that
     * carries the consume record.
     */
    public interface PARAMS {
        public static final String CARD_ID = "cardId";
        public static final String ORDER_NO = "orderNo";
        public static final String RIDING_CODE_TRANS_RECORD_ITEM = "RidingCodeTransRecordItem";
    }

    /**
     * From checkRideCodeSupport, supported false always comes with isDownLoadSuccess false.
     * isDownLoadSuccess is true only when the bundle load result was Integer 0.
     */
    public interface RideCodeLoadedCallback {
        void onRideCodeLoaded(boolean supported, boolean isDownLoadSuccess);
    }
}
