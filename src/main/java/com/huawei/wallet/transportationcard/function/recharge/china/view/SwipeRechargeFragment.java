/*
 * Runs the screen where a user turns on swipe recharge for one transit card. On view creation it
 * starts four queries in parallel: card info, pay types, activities and offline balance. Each
 * query marks its flag in multiCondition, and once all four are done the user can pick a pay
 * channel and sign a withholding agreement for it. Background callbacks don't touch views; they
 * post message codes to handler, which dismisses the progress dialog and routes to the result
 * page, a per-channel sign flow, or a re-click of the open button. needQueryResult, set when a
 * sign flow leaves the screen, makes onResume start a status poll whose outcome also comes back
 * through handler.
 */
package com.huawei.wallet.transportationcard.function.recharge.china.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alipay.sdk.app.OpenAuthTask;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.api.CardInfoManagerApi;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.TrafficCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.TrafficPaymentInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryOfflineTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.OfflineTrafficCardInfo;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.server.card.model.AutoRecharge;
import com.huawei.nfc.carrera.server.card.model.PayChannel;
import com.huawei.nfc.carrera.server.card.model.PayTypeInfo;
import com.huawei.nfc.carrera.server.card.response.ActivitiesItem;
import com.huawei.nfc.carrera.server.card.response.QueryActivitiesResponse;
import com.huawei.nfc.carrera.ui.bus.BusPayBaseFragment;
import com.huawei.nfc.carrera.ui.bus.detail.SelectPayMethodFragment;
import com.huawei.nfc.carrera.ui.bus.util.BusCardCommonUtil;
import com.huawei.nfc.carrera.ui.bus.util.OpenCardAndRechargeUtils;
import com.huawei.nfc.carrera.ui.bus.util.PayChannelUtil;
import com.huawei.nfc.carrera.ui.runnable.GetPayTypeRunnable;
import com.huawei.nfc.carrera.util.BusCardNumUtil;
import com.huawei.nfc.carrera.util.HwDialogUtil;
import com.huawei.nfc.carrera.util.MoneyUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.widget.GifVideoView;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.mvp.ResultCall;
import com.huawei.wallet.transportationcard.carrera.cardmanager.CardManagerUtils;
import com.huawei.wallet.transportationcard.carrera.traffictravel.callback.CancelAutoRechargeCallBack;
import com.huawei.wallet.transportationcard.carrera.traffictravel.callback.OpenAutoRechargeCallBack;
import com.huawei.wallet.transportationcard.carrera.traffictravel.event.AutoRechargeEvent;
import com.huawei.wallet.transportationcard.carrera.traffictravel.task.AutoRechargeScheduleTask;
import com.huawei.wallet.transportationcard.carrera.traffictravel.task.CancelAutoRechargeRunnable;
import com.huawei.wallet.transportationcard.carrera.traffictravel.task.HwPayWithHoldTask;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.AutoRechargeUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.SwipeRechargeUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.TrafficCardCloudRes;
import com.huawei.wallet.transportationcard.function.activities.util.ActivityManageOperate;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.SignEntrustRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.SignEntrustResponse;
import com.huawei.wallet.transportationcard.function.recharge.china.SwipeRechargeSwitch;
import com.huawei.wallet.transportationcard.function.recharge.china.util.EntrustRechargeUtils;
import com.huawei.wallet.utils.MultiCondition;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.tencent.soter.wxpay.WXPayManager;
import com.tencent.soter.wxpay.WXSignContractCallBack;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class SwipeRechargeFragment extends BusPayBaseFragment implements View.OnClickListener, OpenAutoRechargeCallBack, WXSignContractCallBack {
    public static final String SWIPE_RECHARGE_SERVICE_TIP_URL = "swipe_recharge_service_tip_url";

    /**
     * Flags passed to multiCondition.markDone, one per parallel query. Each pairs the shared 256
     * bit with its own low bit, so 257|258|260|264 equals the 271 mask the condition waits for.
     */
    public static final int CONDITION_PAY_TYPE = 257;

    public static final int CONDITION_CARD_INFO = 258;

    /**
     * Message code posted once all four conditions are done. handler's switch has no case for it;
     * handleSignMessage handles it by dismissing the progress dialog and calling checkJumpSource.
     */
    public static final int MSG_CONDITIONS_MET = 259;

    public static final int CONDITION_ACTIVITIES = 260;

    public static final int CONDITION_BALANCE = 264;

    public static final String TAG = "SwipeRechargeFragment";

    /**
     * Message codes for handler. One switch also takes the literals 3, 5 and 6, MSG_CONDITIONS_MET
     * and the cancel codes, so any new code must stay distinct from all of these.
     */
    public static final int MSG_WECHAT_NOT_INSTALLED = 1;

    public static final int MSG_SHOW_OPEN_DESC = 2;

    public static final int MSG_OPEN_FAILED = 4;

    public static final int MSG_OPEN_SUCCESS = 16;

    public static final int MSG_WECHAT_SIGN = 17;

    public static final int MSG_ALIPAY_SIGN = 18;

    public static final int MSG_UNIONPAY_SIGN = 19;

    public static final int MSG_HWPAY_SIGN = 20;

    /**
     * Bundle keys that carry sign data from onOpenAutoRechargeSuccess to the per-channel branches
     * of handler and handleSignMessage.
     */
    public static final String KEY_PRE_SIGN_ID = "preSignId";

    public static final String KEY_APP_ID = "appId";

    public static final String KEY_SIGN_PARAMS = "signParams";

    public static final String KEY_MERC_WITH_HOLD_STR = "mercWithHoldStr";

    public static final String KEY_TN = "tn";

    public static final int MSG_CANCEL_AUTO_RECHARGE_FAILED = 32;

    public static final int MSG_CANCEL_AUTO_RECHARGE_SUCCESS = 33;

    public static final int MSG_CANCEL_SWIPE_RECHARGE_FAILED = 34;

    public static final int MSG_CANCEL_SWIPE_RECHARGE_SUCCESS = 35;

    /**
     * Bundle key under which the OpenAuthTask result arrives as a JSON string. parseSubCode reads
     * its sub_code and compares it to ALIPAY_USER_CANCEL.
     */
    public static final String KEY_ALIPAY_SIGN_RESPONSE = "alipay_user_agreement_page_sign_response";

    public static final String ALIPAY_USER_CANCEL = "user.OPERATION_CANCEL";

    /**
     * Built from the activities list in onQueryActivitiesResult. It stays null until then, and
     * buildTrafficPaymentInfo leaves the channel list unset while it is null.
     */
    public List<PayChannel> payChannelList;
    public HwTextView descTv;
    public HwButton openBtn;
    public HwTextView tipsContentTv1;
    public HwTextView tipsContentTv2;
    public View tipsLayout;
    public String issuerId;
    public String logicCardNo;
    /**
     * Card balance in fen from the offline query. It stays 0 when that query fails, and is
     * compared with balanceDeposit in setPreOriginalAmount.
     */
    public int localBalance;
    /**
     * Deposit amount as a yuan string from the switch config; balanceDeposit is the same amount in
     * fen. Both stay null and 0 when the switch is missing or off.
     */
    public String depositYuan;
    public int balanceDeposit;
    /**
     * Set when a sign flow hands off to another app or SDK. onResume clears it and polls the
     * entrust status once, and a user cancel or a sign failure clears it so that no poll runs.
     */
    public boolean needQueryResult;
    /**
     * Last failure code, written by onOpenAutoRechargeFailed and by message code 6, and sent to
     * the result page only on failure.
     */
    public int resultCode;
    public String jumpSrc;
    /**
     * Gates the open button. It becomes true only when the offline balance query returns 0.
     */
    public boolean isBalanceQuerySuccess;
    public SelectPayMethodFragment selectPayMethodFragment;
    /**
     * Tells showSelectPayMethodFragment whether the picker has already been shown once, so later
     * calls re-show it instead of adding it again.
     */
    public boolean isPayMethodFragmentAdded;
    public String payChannel;
    public TrafficCardInfo trafficCardInfo;
    /**
     * Order token for the huaweipayonline channel. It is kept here so onPayReady can pass it to
     * jumpToUnionPay after queryPayableCards.
     */
    public String tn;
    public String orderDesc;
    public SwipeRechargeSwitch swipeRechargeSwitch;
    public View rootView;
    public GifVideoView animView;
    public ArrayList<ActivitiesItem> activitiesList = new ArrayList<>();
    /**
     * Set by the first jumpResultActivity call so that later calls return early. Several callbacks
     * can each lead to the result page.
     */
    public boolean isJumpActivity = false;
    /**
     * Pay types that are both supported for swipe recharge on this issuer and returned by the
     * server. Its size decides what selectPayChannel does.
     */
    public ArrayList<PayTypeInfo> finalSwipeRechargePayList = new ArrayList<>();

    // 271 combines the four condition flags: pay types, card info, activities and balance
    public MultiCondition multiCondition = new MultiCondition(271, new MultiCondition.Callback() {
        // Runs once multiCondition sees all four flags. It only posts a message, so
        // checkJumpSource runs on handler's thread.
        @Override
        public void onComplete() {
            // handler is declared after this field, so it is still null while the fragment is
            // being built. The guard keeps a callback at that point from throwing.
            if (SwipeRechargeFragment.this.handler == null) {
                return;
            }
            SwipeRechargeFragment.this.handler.sendEmptyMessage(MSG_CONDITIONS_MET);
        }
    });

    public Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message message) {
            super.handleMessage(message);
            // Posted messages can arrive after the fragment leaves its activity. Every code is
            // dropped then, including those for handleSignMessage.
            if (SwipeRechargeFragment.this.getActivity() == null || !SwipeRechargeFragment.this.isAdded()) {
                LogC.info(TAG, "fragment is not add");
                return;
            }
            switch (message.what) {
                case MSG_WECHAT_NOT_INSTALLED:
                    SwipeRechargeFragment.this.dismissProgressDialog(SwipeRechargeFragment.this.mProgressDialog);
                    BusCardCommonUtil.showInstallAppDialog(SwipeRechargeFragment.this.getActivity(), R.string.transportation_wechat_install_notice_tips, "com.tencent.mm");
                    break;
                case MSG_SHOW_OPEN_DESC:
                    // Fills the description and service tips with depositYuan, which initData set
                    // on its background thread before posting this code.
                    SwipeRechargeFragment.this.descTv.setText(SwipeRechargeFragment.this.getString(R.string.transportation_swipe_recharge_open_desc, SwipeRechargeFragment.this.depositYuan));
                    EntrustRechargeUtils.loadServiceTips(SwipeRechargeFragment.this.mContext, SwipeRechargeFragment.this.depositYuan, SwipeRechargeFragment.this.tipsContentTv1, SwipeRechargeFragment.this.tipsContentTv2, SwipeRechargeFragment.this.tipsLayout);
                    break;
                // Literal 3 and MSG_OPEN_SUCCESS share one path. It broadcasts an
                // AutoRechargeEvent and opens the result page as a success.
                case 3:
                case MSG_OPEN_SUCCESS:
                    SwipeRechargeFragment.this.dismissProgressDialog(SwipeRechargeFragment.this.mProgressDialog);
                    LogC.info(TAG, "queryAutoRechargeSuccess");
                    EventBus.getDefault().post(new AutoRechargeEvent(true));
                    SwipeRechargeFragment.this.jumpResultActivity(true, 0);
                    break;
                case MSG_OPEN_FAILED:
                    SwipeRechargeFragment.this.dismissProgressDialog(SwipeRechargeFragment.this.mProgressDialog);
                    SwipeRechargeFragment.this.handleOpenFailed(message);
                    break;
                case 5:
                    SwipeRechargeFragment.this.dismissProgressDialog(SwipeRechargeFragment.this.mProgressDialog);
                    break;
                case 6:
                    SwipeRechargeFragment.this.dismissProgressDialog(SwipeRechargeFragment.this.mProgressDialog);
                    // obj must be an Integer for code 6, or the unboxing cast throws. The code is
                    // stored so the result page gets it with failType 1.
                    SwipeRechargeFragment.this.resultCode = (Integer) message.obj;
                    SwipeRechargeFragment.this.jumpResultActivity(false, 1);
                    break;
                case MSG_WECHAT_SIGN:
                    SwipeRechargeFragment.this.dismissProgressDialog(SwipeRechargeFragment.this.mProgressDialog);
                    // Returns instead of breaking, so handleSignMessage is skipped for this
                    // message when the bundle is absent.
                    Bundle data = message.getData();
                    if (data == null) {
                        LogC.e(TAG, "jump to weChat sign, bundle is null");
                        return;
                    }
                    // Starts contract signing with the app id and pre-sign id from the sign
                    // response. This fragment receives the onSignContract callbacks.
                    WXPayManager.getInstance().signContract(data.getString(KEY_APP_ID), data.getString(KEY_PRE_SIGN_ID), SwipeRechargeFragment.this);
                    break;
                case MSG_CANCEL_AUTO_RECHARGE_SUCCESS:
                    // Saves the cancelled entrust locally before broadcasting the event. It then
                    // calls selectPayChannel, so the click that raised the close dialog goes on to
                    // choosing a channel.
                    AutoRecharge autoRecharge = new AutoRecharge();
                    autoRecharge.setIssuerId(SwipeRechargeFragment.this.issuerId);
                    autoRecharge.setEntrustType("1");
                    autoRecharge.setStatus("2");
                    AutoRechargeUtil.saveAutoRecharge(SwipeRechargeFragment.this.mContext, SwipeRechargeFragment.this.logicCardNo, autoRecharge);
                    EventBus.getDefault().post(new AutoRechargeEvent(true));
                    SwipeRechargeFragment.this.dismissProgressDialog(SwipeRechargeFragment.this.mProgressDialog);
                    SwipeRechargeFragment.this.showToast(R.string.transportation_autorecharge_close_success);
                    SwipeRechargeFragment.this.selectPayChannel();
                    break;
                // Both outcomes of cancelSwipeRecharge re-click the open button. That runs
                // onClick's switch, balance and entrust checks again against the updated state.
                case MSG_CANCEL_SWIPE_RECHARGE_FAILED:
                case MSG_CANCEL_SWIPE_RECHARGE_SUCCESS:
                    if (SwipeRechargeFragment.this.openBtn != null) {
                        SwipeRechargeFragment.this.openBtn.performClick();
                    }
                    break;
                default:
                    break;
            }
            // Runs after the switch for every message that passed the guard. It is where
            // MSG_CONDITIONS_MET, the cancel-failed code and the alipay, unionpay and hwpay sign
            // codes are acted on.
            SwipeRechargeFragment.this.handleSignMessage(message);
        }
    };

    public final OpenAuthTask.Callback openAuthCallback = new OpenAuthTask.Callback() {
        // Returns null when the bundle or the response string is missing, or when the JSON doesn't
        // parse. optString yields an empty string when sub_code is absent, which also doesn't
        // match the cancel code.
        public final String parseSubCode(Bundle bundle) {
            if (bundle == null) {
                return null;
            }
            String string = bundle.getString(KEY_ALIPAY_SIGN_RESPONSE);
            if (TextUtils.isEmpty(string)) {
                return null;
            }
            try {
                return new JSONObject(string).optString("sub_code");
            } catch (JSONException e) {
                LogC.e(TAG, "parseResult, JSONException");
                return null;
            }
        }

        @Override
        public void onResult(int i, String str, Bundle bundle) {
            LogC.info(TAG, "OpenAuthTask callback onResult, resultCode = " + i + " memo = " + str);
            if (TextUtils.equals(ALIPAY_USER_CANCEL, parseSubCode(bundle))) {
                LogC.info(TAG, "OpenAuthTask callback onResult, user cancel");
                SwipeRechargeFragment.this.needQueryResult = false;
            }
        }
    };

    public Handler payTypeHandler = new Handler() {
        // Removes duplicate supported ids through a HashSet, which loses their order, then keeps
        // each id the server also returned. Example: supported [a, b, a] and returned [b, c] give
        // [b]. If either list is empty, the previous contents of finalSwipeRechargePayList are
        // kept.
        public final void filterPayTypes(ArrayList<PayTypeInfo> payTypeList) {
            List<String> supportPayTypes = SwipeRechargeUtil.getSwipeRechargeAppIds(SwipeRechargeFragment.this.mContext, SwipeRechargeFragment.this.issuerId);
            if (!ListUtils.isEmpty(supportPayTypes) && !ListUtils.isEmpty(payTypeList)) {
                HashSet<String> hashSet = new HashSet<>(supportPayTypes);
                supportPayTypes.clear();
                supportPayTypes.addAll(hashSet);
                SwipeRechargeFragment.this.finalSwipeRechargePayList.clear();
                for (String str : supportPayTypes) {
                    for (PayTypeInfo payTypeInfo : payTypeList) {
                        if (str.equals(payTypeInfo.getPayType())) {
                            SwipeRechargeFragment.this.finalSwipeRechargePayList.add(new PayTypeInfo(str));
                        }
                    }
                }
            }
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (SwipeRechargeFragment.this.getActivity() == null) {
                LogC.warn(TAG, "activity is null", false);
                return;
            }
            if (SwipeRechargeFragment.this.isDetached()) {
                LogC.warn(TAG, "getPayTypeHandler, fragment is isDetached", false);
                return;
            }
            // A payTypeList that is missing or not an ArrayList is replaced by an empty list.
            // filterPayTypes then keeps the previous final list.
            SafeBundle safeBundle = new SafeBundle(message.getData());
            ArrayList arrayList = new ArrayList<>();
            Serializable serializable = safeBundle.getSerializable("payTypeList");
            filterPayTypes(serializable instanceof ArrayList ? (ArrayList) serializable : arrayList);
            // Marked done even when no pay type matched, so the page still finishes loading;
            // selectPayChannel then logs and does nothing.
            SwipeRechargeFragment.this.multiCondition.markDone(CONDITION_PAY_TYPE);
            LogC.info(TAG, "getFinalSwipeRechargePayList size = " + SwipeRechargeFragment.this.finalSwipeRechargePayList.size());
        }
    };

    public QueryOfflineTrafficCardInfoCallback offlineCardInfoCallback = new QueryOfflineTrafficCardInfoCallback() {
        @Override
        public void onOfflineCardInfoResult(int i, OfflineTrafficCardInfo offlineTrafficCardInfo) {
            // On result 0, the balance yuan string is read from getBankCardName and converted to
            // fen. Result 1499 shows a server-error toast; any other code only logs and leaves
            // isBalanceQuerySuccess as it was.
            if (i == 0) {
                SwipeRechargeFragment.this.localBalance = MoneyUtil.yuanToFen(offlineTrafficCardInfo.getBankCardName());
                SwipeRechargeFragment.this.isBalanceQuerySuccess = true;
            } else if (i == 1499) {
                ToastManager.show(SwipeRechargeFragment.this.getContext(), SwipeRechargeFragment.this.getString(ResourceUtil.getStringResId(SwipeRechargeFragment.this.getContext(), "bankcard_pos_server_error")));
                SwipeRechargeFragment.this.isBalanceQuerySuccess = false;
                LogC.e(TAG, "getBalance failed, resultCode = " + i);
            } else {
                LogC.e(TAG, "getBalance failed, resultCode = " + i);
            }
            // Marked on every result so a failed balance query cannot hold the page in loading.
            // The open button is blocked instead through isBalanceQuerySuccess.
            SwipeRechargeFragment.this.multiCondition.markDone(CONDITION_BALANCE);
        }
    };

    public ResultCall<QueryActivitiesResponse> activitiesResultCall = response -> onQueryActivitiesResult(response);

    /**
     * Stores the returned card info whatever the result code, so trafficCardInfo may be null.
     * buildTrafficPaymentInfo checks for that before reading the name and mode.
     */
    public class MyQueryTrafficCardInfoCallback implements QueryTrafficCardInfoCallback {
        private MyQueryTrafficCardInfoCallback() {
        }

        @Override
        public void onTrafficCardInfo(int i, TrafficCardInfo trafficCardInfo) {
            LogC.info(TAG, "queryTrafficCardInfoCallback, resultCode:" + i);
            SwipeRechargeFragment.this.trafficCardInfo = trafficCardInfo;
            SwipeRechargeFragment.this.multiCondition.markDone(CONDITION_CARD_INFO);
        }
    }

    /**
     * Confirm action of the close-other-entrust dialog from onClick. It cancels that entrust on a
     * pool thread behind a progress dialog, and reports through MyCancelAutoRechargeCallBack.
     */
    public final class MyDialogInterfaceOnClickListener implements DialogInterface.OnClickListener {
        @Override
        @HAInstrumented
        public void onClick(DialogInterface dialogInterface, int i) {
            SwipeRechargeFragment swipeRechargeFragment = SwipeRechargeFragment.this;
            swipeRechargeFragment.showProgressDialog(swipeRechargeFragment.mProgressDialog, SwipeRechargeFragment.this.mContext.getString(R.string.nfc_loading), false, null);
            ThreadPoolFactory.execute(10010, TAG, "onClick", new CancelAutoRechargeRunnable(SwipeRechargeFragment.this.mContext, SwipeRechargeFragment.this.issuerId, SwipeRechargeFragment.this.logicCardNo, new MyCancelAutoRechargeCallBack()));
            ViewClickInstrumentation.clickOnDialog(dialogInterface, i);
        }
    }

    /**
     * Failure posts the code that handleSignMessage handles by dismissing the dialog and calling
     * checkJumpSource. Success posts the code that saves the cancelled state and goes on to
     * selectPayChannel.
     */
    public final class MyCancelAutoRechargeCallBack implements CancelAutoRechargeCallBack {
        @Override
        public void onAutoRechargeCancelFailed(int i) {
            LogC.e(TAG, "cancel auto recharge failed, resultCode = " + i);
            SwipeRechargeFragment.this.handler.sendEmptyMessage(MSG_CANCEL_AUTO_RECHARGE_FAILED);
        }

        @Override
        public void onAutoRechargeCancelled() {
            LogC.info(TAG, "cancel auto recharge success");
            SwipeRechargeFragment.this.handler.sendEmptyMessage(MSG_CANCEL_AUTO_RECHARGE_SUCCESS);
        }
    }

    /**
     * Second stage of handler. Each sign branch dismisses the dialog and reads its data from the
     * message bundle that onOpenAutoRechargeSuccess filled.
     */
    private void handleSignMessage(Message message) {
        int i = message.what;
        if (i == MSG_CANCEL_AUTO_RECHARGE_FAILED || i == MSG_CONDITIONS_MET) {
            dismissProgressDialog(this.mProgressDialog);
            checkJumpSource();
        } else {
            switch (i) {
                case MSG_ALIPAY_SIGN:
                    dismissProgressDialog(this.mProgressDialog);
                    Bundle data = message.getData();
                    if (data == null) {
                        LogC.e(TAG, "jump to alipay sign, bundle is null");
                        return;
                    }
                    String string = data.getString(KEY_SIGN_PARAMS);
                    OpenAuthTask openAuthTask = new OpenAuthTask(getActivity());
                    Map<String, String> hashMap = new HashMap<>();
                    hashMap.put("sign_params", string);
                    // Hands the server's sign parameters to the OpenAuthTask deduct flow. Its
                    // result comes back through openAuthCallback, and needQueryResult stays set so
                    // onResume polls afterwards.
                    openAuthTask.execute("huaweiwalletalipayresult", OpenAuthTask.BizType.Deduct, hashMap, this.openAuthCallback, false);
                    return;
                case MSG_UNIONPAY_SIGN:
                    dismissProgressDialog(this.mProgressDialog);
                    Bundle data2 = message.getData();
                    if (data2 == null) {
                        LogC.e(TAG, "jump to unpay sign, bundle is null");
                        return;
                    }
                    // tn is kept in the field and queryPayableCards is called only when tn is
                    // non-empty. onPayReady later reads the same field.
                    this.tn = data2.getString(KEY_TN);
                    if (!TextUtils.isEmpty(this.tn)) {
                        queryPayableCards();
                        return;
                    }
                    return;
                case MSG_HWPAY_SIGN:
                    dismissProgressDialog(this.mProgressDialog);
                    Bundle data3 = message.getData();
                    if (data3 == null) {
                        LogC.e(TAG, "jump to hwpay sign, bundle is null");
                        return;
                    }
                    String string2 = data3.getString(KEY_MERC_WITH_HOLD_STR);
                    // The withhold string is captured before the task starts, and withholdAndDeal
                    // runs on a pool thread rather than on handler's thread.
                    ThreadPoolFactory.execute(10010, TAG, "handleMessage2", () -> {
                        startHwPayWithHold(string2);
                    });
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Fails only when there are no arguments at all. Missing keys leave issuerId or jumpSrc null,
     * and the empty checks in onClick stop the open button then.
     */
    private boolean initParams() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            return false;
        }
        this.issuerId = arguments.getString("issuerId");
        this.jumpSrc = arguments.getString("jump_src");
        return true;
    }

    /**
     * Opens the result page at most once and finishes the current activity. failType is 1 for
     * message code 6 and 2 for an open failure without a full ErrorInfo. logicCardNo, failType and
     * resultCode are added only on failure.
     */
    public final void jumpResultActivity(boolean z, int i) {
        LogC.info(TAG, "jumpResultActivity failType = " + i + " isJumpActivity = " + this.isJumpActivity);
        if (getActivity() == null) {
            return;
        }
        if (this.isJumpActivity) {
            return;
        }
        this.isJumpActivity = true;
        Intent intent = new Intent(getActivity(), EntrustRechargeResultActivity.class);
        intent.putExtra("issuerId", this.issuerId);
        intent.putExtra("entrustType", "2");
        intent.putExtra("isSuccess", z);
        intent.putExtra("localBalance", this.localBalance);
        intent.putExtra("balanceDeposit", this.balanceDeposit);
        intent.putExtra("payChannel", this.payChannel);
        if (!z) {
            intent.putExtra("logicCardNo", this.logicCardNo);
            intent.putExtra("failType", i);
            intent.putExtra("resultCode", this.resultCode);
        }
        SafeStartTransActivityUtil.safeStartActivity(getActivity(), intent);
        getActivity().finish();
    }

    public final void startHwPayWithHold(String str) {
        HwPayWithHoldTask.getInstance(getActivity()).withholdAndDeal(str);
    }

    /**
     * A null response or a non-zero return code leaves activitiesList empty. payChannelList is
     * still rebuilt from it, and the condition is marked either way.
     */
    public final void onQueryActivitiesResult(QueryActivitiesResponse queryActivitiesResponse) {
        this.activitiesList.clear();
        if (queryActivitiesResponse != null && queryActivitiesResponse.getReturnCode() == 0) {
            this.activitiesList.addAll(queryActivitiesResponse.getActivities());
        }
        this.payChannelList = PayChannelUtil.getPayChannels(this.activitiesList, this.issuerId);
        this.multiCondition.markDone(CONDITION_ACTIVITIES);
    }

    /**
     * Opens a link from the error dialog in the wallet web view. A blank url only logs.
     */
    public final void openActivityUrl(String str) {
        if (StringUtil.isEmpty(str, true)) {
            LogC.e(TAG, "url is empty");
            return;
        }
        WalletWebViewIntentData walletWebViewIntentData = new WalletWebViewIntentData();
        walletWebViewIntentData.setUrl(str);
        walletWebViewIntentData.setBizName("awards");
        WalletWebViewActivity.launch(this.mContext, walletWebViewIntentData);
    }

    /**
     * Builds the input for the pay method picker: this issuer, the filtered pay types, the
     * deposit, and the card name and mode when card info came back. setPreOriginalAmount adds the
     * top-up amount only when the balance is below the deposit.
     */
    public final TrafficPaymentInfo buildTrafficPaymentInfo() {
        TrafficPaymentInfo trafficPaymentInfo = new TrafficPaymentInfo();
        trafficPaymentInfo.setSwipeRechargeChecked(true);
        trafficPaymentInfo.setIssuerId(this.issuerId);
        trafficPaymentInfo.setPayTypeList(this.finalSwipeRechargePayList);
        TrafficCardInfo trafficCardInfo = this.trafficCardInfo;
        if (trafficCardInfo != null) {
            trafficPaymentInfo.setPrename(OpenCardAndRechargeUtils.getCardName(this.mContext, trafficCardInfo.getIssuerInfo(), this.trafficCardInfo.getName()));
            trafficPaymentInfo.setPreMode(this.trafficCardInfo.getMode());
        }
        trafficPaymentInfo.setPreOrderType(3);
        trafficPaymentInfo.setSwipeRechargeDepositYuan(this.depositYuan);
        trafficPaymentInfo.setPayPageTipScene("3");
        trafficPaymentInfo.setSupportSwipeRecharge(true);
        setPreOriginalAmount(trafficPaymentInfo);
        List<PayChannel> list = this.payChannelList;
        if (list != null) {
            trafficPaymentInfo.setPayChannelList(list);
        }
        return trafficPaymentInfo;
    }

    /**
     * Results come back through activitiesResultCall to onQueryActivitiesResult.
     */
    public final void queryActivities() {
        ActivityManageOperate.queryActivities(this.mContext, "1|2", "", this.activitiesResultCall);
    }

    /**
     * Without cardInfoManagerApi no query is made, so CONDITION_CARD_INFO is never marked and
     * MSG_CONDITIONS_MET never fires.
     */
    private void queryTrafficCardInfo() {
        CardInfoManagerApi cardInfoManagerApi = this.cardInfoManagerApi;
        if (cardInfoManagerApi != null) {
            cardInfoManagerApi.queryTrafficCardInfo(this.issuerId, 0, new MyQueryTrafficCardInfoCallback());
        }
    }

    /**
     * Without an ErrorInfo, or with a blank overview or detail, the user goes to the result page
     * with failType 2. Otherwise an error dialog with a link is shown and the screen stays open.
     */
    private void handleOpenFailed(Message message) {
        Object obj = message.obj;
        if (!(obj instanceof ErrorInfo)) {
            jumpResultActivity(false, 2);
            return;
        }
        ErrorInfo errorInfo = (ErrorInfo) obj;
        if (StringUtil.isEmpty(errorInfo.getDisplayDetail(), true) || StringUtil.isEmpty(errorInfo.getDisplayOverview(), true)) {
            jumpResultActivity(false, 2);
        } else {
            HwDialogUtil.showErrorLinkDialog(this.mContext, null, errorInfo.getDisplayOverview(), errorInfo.getDisplayDetail(), getString(R.string.remove_traffic_card_cancel), errorInfo.getLinkInfo(), url -> openActivityUrl(url));
        }
    }

    /**
     * Sends the entrust request for the chosen payChannel, and the server's answer comes back
     * through this fragment's OpenAutoRechargeCallBack methods. For huaweipayonline, orderDesc is
     * used as the entrust id and falls back to a default string when empty.
     */
    public final void signEntrust() {
        SignEntrustRequest signEntrustRequest = new SignEntrustRequest();
        signEntrustRequest.setIssuerId(this.issuerId);
        signEntrustRequest.setLogicCardNo(this.logicCardNo);
        signEntrustRequest.setTypeByFlag(true);
        if (!TextUtils.isEmpty(this.payChannel)) {
            signEntrustRequest.setPayChannel(this.payChannel);
        }
        if (TextUtils.equals(this.payChannel, "huaweipayonline")) {
            if (TextUtils.isEmpty(this.orderDesc)) {
                this.orderDesc = getString(R.string.transportation_swiperecharge_unpay_sign_order_desc_default);
            }
            signEntrustRequest.setEntrustId(this.orderDesc);
        }
        signEntrustRequest.setSignNo("2");
        AutoRechargeUtil.openEntrust(this.mContext, signEntrustRequest, this);
    }

    /**
     * Acts only when the page was opened from the reminder source. Entrust status "0" cancels the
     * swipe entrust, and its callback then re-clicks open; status "12" clicks open directly. Any
     * other status waits for the user.
     */
    public final void checkJumpSource() {
        if (!TextUtils.equals(this.jumpSrc, "jump_src_reminder")) {
            return;
        }
        if (TextUtils.equals(AutoRechargeUtil.getEntrustStatus(this.logicCardNo), "0")) {
            cancelSwipeRecharge();
            return;
        }
        boolean equals = TextUtils.equals(AutoRechargeUtil.getEntrustStatus(this.logicCardNo), "12");
        View view = this.openBtn;
        if (view != null && equals) {
            view.performClick();
        }
    }

    /**
     * Creates the picker on first use and reuses it later. The first show calls
     * showSelectPayMethod; later shows on a SwipeRechargeActivity call showPayMethodFragment
     * instead.
     */
    public final void showSelectPayMethodFragment() {
        getActivity().setTitle(R.string.huaweipay_channel_title);
        if (this.selectPayMethodFragment == null) {
            this.selectPayMethodFragment = SelectPayMethodFragment.newInstance(buildTrafficPaymentInfo(), false);
        }
        if (this.isPayMethodFragmentAdded || this.selectPayMethodFragment.isAdded()) {
            setNavigationBarColor2(0);
            if (getActivity() instanceof TransportationCardRechargeActivity) {
                ((TransportationCardRechargeActivity) getActivity()).showSelectPayMethod(this.selectPayMethodFragment);
            }
            if (getActivity() instanceof SwipeRechargeActivity) {
                ((SwipeRechargeActivity) getActivity()).showPayMethodFragment(this.selectPayMethodFragment);
                return;
            }
            return;
        }
        this.isPayMethodFragmentAdded = true;
        setNavigationBarColor2(0);
        if (getActivity() instanceof TransportationCardRechargeActivity) {
            ((TransportationCardRechargeActivity) getActivity()).showSelectPayMethod(this.selectPayMethodFragment);
        }
        if (getActivity() instanceof SwipeRechargeActivity) {
            ((SwipeRechargeActivity) getActivity()).showSelectPayMethod(this.selectPayMethodFragment);
        }
    }

    /**
     * GetPayTypeRunnable posts its result to payTypeHandler, which filters the list and marks
     * CONDITION_PAY_TYPE.
     */
    public final void queryPayTypes() {
        ThreadPoolFactory.execute(10010, TAG, "getRechargePayTypeInfo", new GetPayTypeRunnable(this.mContext, this.payTypeHandler, this.issuerId, "recharge"));
    }

    /**
     * With one eligible pay type, the picker is skipped and that type's id goes straight to
     * onSelectedCallback. With more than one, the picker opens; with none, nothing happens.
     */
    public final void selectPayChannel() {
        if (this.finalSwipeRechargePayList.size() == 0) {
            LogC.e(TAG, "finalSwipeRechargePayList size = 0, return");
        } else if (this.finalSwipeRechargePayList.size() == 1) {
            onSelectedCallback(PayChannelUtil.getPayTypeId(this.finalSwipeRechargePayList.get(0).getPayType()), false);
        } else {
            showSelectPayMethodFragment();
        }
    }

    /**
     * Cancels the existing swipe entrust on a pool thread. Both outcomes post codes that make
     * handler re-click the open button.
     */
    public final void cancelSwipeRecharge() {
        ThreadPoolFactory.execute(10010, TAG, "cancelEntrust", new CancelAutoRechargeRunnable(this.mContext, this.issuerId, this.logicCardNo, new CancelAutoRechargeCallBack() {
            @Override
            public void onAutoRechargeCancelFailed(int i) {
                LogC.e(TAG, "cancel swipe recharge failed, resultCode = " + i);
                SwipeRechargeFragment.this.handler.sendEmptyMessage(MSG_CANCEL_SWIPE_RECHARGE_FAILED);
            }

            @Override
            public void onAutoRechargeCancelled() {
                LogC.info(TAG, "cancel swipe recharge success");
                SwipeRechargeFragment.this.handler.sendEmptyMessage(MSG_CANCEL_SWIPE_RECHARGE_SUCCESS);
            }
        }));
    }

    /**
     * Only pay method ids 2, 5, 3 and 18 are accepted. payChannel is set before the app-installed
     * checks, so it keeps the new channel even when an install dialog stops the flow.
     */
    public void onSelectedCallback(int i, boolean z) {
        LogC.info(TAG, "onSelectedCallback, paymethod is " + i);
        if (!(i == 2 || i == 5 || i == 3 || i == 18)) {
            LogC.e(TAG, "onSelectedCallback paymethod is invalid");
            return;
        }
        this.payChannel = PayChannelUtil.getPayChannelName(i);
        if (i == 2 && !PackageUtil.isAppInstalled(this.mContext, "com.tencent.mm")) {
            BusCardCommonUtil.showInstallAppDialog(getActivity(), R.string.transportation_wechat_install_notice_tips, "com.tencent.mm");
            return;
        } else if (i == 5 && !PackageUtil.isAppInstalled(this.mContext, "com.eg.android.AlipayGphone")) {
            BusCardCommonUtil.showInstallAppDialog(getActivity(), R.string.transportation_alipay_install_notice_tips, "com.eg.android.AlipayGphone");
            return;
        }
        // The progress dialog shown here stays up until a sign, open-failed or result message
        // dismisses it.
        showProgressDialog(this.mProgressDialog, getString(R.string.nfc_loading), false, null);
        signEntrust();
    }

    /**
     * Top-up amount in fen needed to reach the deposit. Example: balanceDeposit 5000 and
     * localBalance 1200 give 3800; a balance at or above the deposit sets nothing.
     */
    public final void setPreOriginalAmount(TrafficPaymentInfo trafficPaymentInfo) {
        int i = this.balanceDeposit - this.localBalance;
        if (i <= 0) {
            return;
        }
        trafficPaymentInfo.setPreOriginalAmount(i);
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        // Needs both issuerId and logicCardNo. logicCardNo is filled by initData on a background
        // thread, so a click before that resolves does nothing. Each path still reports the click
        // to instrumentation.
        if (view.getId() == R.id.openBtn && !TextUtils.isEmpty(this.issuerId) && !TextUtils.isEmpty(this.logicCardNo)) {
            if (!SwipeRechargeUtil.isEntrustSwitchOn(this.swipeRechargeSwitch)) {
                LogC.e(TAG, "this card entrustSwitch is false, offline");
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            if (!this.isBalanceQuerySuccess) {
                ToastManager.show(getContext(), getString(ResourceUtil.getStringResId(getContext(), "bankcard_pos_server_error")));
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            // When an entrust of type "1" is already open, the user must close it first through
            // the dialog. Otherwise channel selection starts directly.
            if (AutoRechargeUtil.isEntrustOpened(getActivity(), "1", this.logicCardNo)) {
                HwDialogUtil.showMessageDialogWithCancel(getContext(), getString(R.string.transportation_open_swiperecharge_close_autorecharge), getString(R.string.transportation_entrust_recharge_close), new MyDialogInterfaceOnClickListener(), getString(R.string.hwpay_dialog_no));
            } else {
                selectPayChannel();
            }
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        this.rootView = layoutInflater.inflate(R.layout.fragment_swipe_recharge, viewGroup, false);
        this.animView = (GifVideoView) this.rootView.findViewById(R.id.swipeRechargeAniIv);
        CardManagerUtils.loadAnimation(getActivity(), this.animView, TrafficCardCloudRes.SWIPE_RECHARGE_VIDEO, TrafficCardCloudRes.SWIPE_RECHARGE_VIDEO_DARK, TrafficCardCloudRes.SWIPE_RECHARGE_COVER, TrafficCardCloudRes.SWIPE_RECHARGE_COVER_DARK);
        return this.rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes queued messages so pending results don't run against a destroyed fragment.
        // handler's guard also drops any message posted after this.
        dismissProgressDialog(this.mProgressDialog);
        Handler handler = this.handler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onHiddenChanged(boolean z) {
        // Expects the animation view to hold the video at child 0 and the cover image at child 1;
        // any other layout is left alone. Hiding stops playback, and showing restarts the video
        // with the cover visible if it is not already playing.
        ViewGroup viewGroup = this.animView;
        if (viewGroup != null && viewGroup.getChildCount() >= 2) {
            VideoView videoView = (VideoView) (this.animView.getChildAt(0) instanceof VideoView ? this.animView.getChildAt(0) : null);
            ImageView imageView = (ImageView) (this.animView.getChildAt(1) instanceof ImageView ? this.animView.getChildAt(1) : null);
            if (videoView != null && imageView != null) {
                if (z) {
                    videoView.setVisibility(View.INVISIBLE);
                    if (videoView.isPlaying()) {
                        videoView.stopPlayback();
                        return;
                    }
                    return;
                }
                videoView.setVisibility(View.VISIBLE);
                if (!videoView.isPlaying()) {
                    imageView.setVisibility(View.VISIBLE);
                    videoView.start();
                }
            }
        }
    }

    @Override
    public void onOpenAutoRechargeFailed(int i, ErrorInfo errorInfo) {
        // resultCode is stored before the message is posted, because jumpResultActivity reads it
        // when it builds the failure intent.
        this.resultCode = i;
        Message message = new Message();
        message.what = MSG_OPEN_FAILED;
        message.obj = errorInfo;
        this.handler.sendMessage(message);
    }

    @Override
    public void onOpenAutoRechargeStart() {
        LogC.info(TAG, "openSuccess");
        // Posts the same code as a confirmed open, so this callback also leads to the success
        // result page.
        this.handler.sendEmptyMessage(MSG_OPEN_SUCCESS);
    }

    @Override
    public void onOpenAutoRechargeSuccess(String str, SignEntrustResponse signEntrustResponse) {
        // The channel name picks the message code and the bundle contents. An unknown channel
        // posts nothing and leaves needQueryResult unchanged. Each known channel sets
        // needQueryResult so the return to this screen triggers a status poll.
        Message obtainMessage = this.handler.obtainMessage();
        if (TextUtils.equals(str, "huaweipayonline")) {
            LogC.info(TAG, "openSuccess for huaweipayonline");
            this.needQueryResult = true;
            obtainMessage.what = MSG_UNIONPAY_SIGN;
            Bundle bundle = new Bundle();
            bundle.putString(KEY_TN, signEntrustResponse.getTn());
            obtainMessage.setData(bundle);
            this.handler.sendMessage(obtainMessage);
        } else if (TextUtils.equals(str, "wechat")) {
            LogC.info(TAG, "openSuccess for wechat");
            this.needQueryResult = true;
            obtainMessage.what = MSG_WECHAT_SIGN;
            Bundle bundle2 = new Bundle();
            bundle2.putString(KEY_PRE_SIGN_ID, signEntrustResponse.getEntrustId());
            bundle2.putString(KEY_APP_ID, signEntrustResponse.getMercId());
            obtainMessage.setData(bundle2);
            this.handler.sendMessage(obtainMessage);
        } else if (TextUtils.equals(str, "alipay")) {
            LogC.info(TAG, "openSuccess for alipay");
            this.needQueryResult = true;
            obtainMessage.what = MSG_ALIPAY_SIGN;
            Bundle bundle3 = new Bundle();
            bundle3.putString(KEY_SIGN_PARAMS, signEntrustResponse.getExtraInfo());
            obtainMessage.setData(bundle3);
            this.handler.sendMessage(obtainMessage);
        } else if (TextUtils.equals(str, "hwpay")) {
            LogC.info(TAG, "openSuccess for hwpay");
            this.needQueryResult = true;
            obtainMessage.what = MSG_HWPAY_SIGN;
            Bundle bundle4 = new Bundle();
            bundle4.putString(KEY_MERC_WITH_HOLD_STR, signEntrustResponse.getMercWithHoldStr());
            obtainMessage.setData(bundle4);
            this.handler.sendMessage(obtainMessage);
        }
    }

    @Override
    public void onPayReady() {
        // Reached after queryPayableCards for the huaweipayonline flow. It does nothing unless the
        // tn from the sign response is present.
        if (!TextUtils.isEmpty(this.tn)) {
            this.needQueryResult = true;
            jumpToUnionPay(this.mContext, this.tn);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before polling so the poll starts once per return.
        // AutoRechargeScheduleTask reports back through handler, where codes 3, 5 and 6 are
        // handled.
        if (this.needQueryResult) {
            this.needQueryResult = false;
            showProgressDialog(this.mProgressDialog, getString(R.string.nfc_loading), false, null);
            AutoRechargeScheduleTask.getInstance().startTask(this.mContext, this.logicCardNo, this.handler, null);
        }
    }

    @Override
    public void onSignContractCancel() {
        LogC.info(TAG, "SignContractCancel");
    }

    @Override
    public void onSignContractFailed(int i) {
        LogC.info(TAG, "SignContractFailed");
        // A failed contract needs no poll. A cancel leaves the flag set, so the status is still
        // checked on resume.
        this.needQueryResult = false;
    }

    @Override
    public void onSignContractSuccess() {
        LogC.info(TAG, "SignContractSuccess");
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Without arguments the host activity is finished and no query starts.
        if (!initParams()) {
            LogC.e(TAG, "initParams failed!");
            if (getActivity() != null) {
                getActivity().finish();
                return;
            }
            return;
        }
        // Order matters here. initData uses mCardOperateLogicApi from initLogicApis, and the
        // description message it posts writes to views from initView. The progress dialog shown
        // here is dismissed when MSG_CONDITIONS_MET arrives.
        initLogicApis();
        initView(view);
        initData();
        showProgressDialog(this.mProgressDialog, getString(R.string.nfc_loading), false, null);
        queryTrafficCardInfo();
        queryPayTypes();
        queryActivities();
    }

    /** Creates the card-info and card-operate APIs this page queries, on the application context. */
    private void initLogicApis() {
        Context appContext = getContext().getApplicationContext();
        this.cardInfoManagerApi = LogicApiFactory.createCardInfoManagerApi(appContext);
        this.mCardOperateLogicApi = LogicApiFactory.createCardOperateLogicApi(appContext);
    }

    private void initData() {
        // Runs on a pool thread. The balance query reports through offlineCardInfoCallback.
        // Deposit fields are set only when the switch exists and is on, and the view update goes
        // through handler.
        ThreadPoolFactory.execute(10010, TAG, "initData", new WalletRunnable() {
            @Override
            public void run() {
                SwipeRechargeFragment.this.mCardOperateLogicApi.queryOfflineTrafficCardInfo(SwipeRechargeFragment.this.issuerId, 2, SwipeRechargeFragment.this.offlineCardInfoCallback);
                SwipeRechargeFragment.this.swipeRechargeSwitch = SwipeRechargeUtil.getSwipeRechargeSwitch(SwipeRechargeFragment.this.mContext, SwipeRechargeFragment.this.issuerId);
                if (SwipeRechargeFragment.this.swipeRechargeSwitch != null && SwipeRechargeFragment.this.swipeRechargeSwitch.getSwitchValue(SwipeRechargeFragment.this.mContext)) {
                    SwipeRechargeFragment.this.depositYuan = SwipeRechargeFragment.this.swipeRechargeSwitch.getDepositYuan();
                    SwipeRechargeFragment.this.balanceDeposit = MoneyUtil.yuanToFen(SwipeRechargeFragment.this.depositYuan);
                    SwipeRechargeFragment.this.orderDesc = SwipeRechargeFragment.this.swipeRechargeSwitch.getOrderDesc();
                    SwipeRechargeFragment.this.handler.sendEmptyMessage(MSG_SHOW_OPEN_DESC);
                }
                IssuerInfoItem issuerInfoItem = Router.getIssuerInfoManager(SwipeRechargeFragment.this.mContext).getIssuerInfo(SwipeRechargeFragment.this.issuerId);
                if (issuerInfoItem != null) {
                    // When the issuer has no stored info, logicCardNo stays null and the open
                    // button does nothing.
                    SwipeRechargeFragment.this.logicCardNo = BusCardNumUtil.getCardNumber(SwipeRechargeFragment.this.mContext, issuerInfoItem.getAid(), 2);
                }
            }
        });
    }

    private void initView(View view) {
        // openBtn's click goes to onClick. checkJumpSource and the cancel codes also press it
        // programmatically.
        this.openBtn = (HwButton) view.findViewById(R.id.openBtn);
        this.openBtn.setOnClickListener(this);
        this.descTv = (HwTextView) view.findViewById(R.id.descTv);
        this.tipsContentTv1 = (HwTextView) view.findViewById(R.id.tipsContentTv1);
        this.tipsContentTv2 = (HwTextView) view.findViewById(R.id.tipsContentTv2);
        this.tipsLayout = view.findViewById(R.id.tipsLayout);
    }
}
