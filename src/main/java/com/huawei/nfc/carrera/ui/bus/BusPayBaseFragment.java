/*
 * Decides whether the user can pay with a bus card and then calls the onPayReady hook, which is
 * empty here for subclasses to fill. queryPayableCards fills cardList and posts MSG_QUERY_CARDS.
 * The code then needs at least one card in group 1, NFC switched on, the UnionPay TSM component
 * installed or updated when the account qualifies, and an existing payment password. Results from
 * async callbacks come back as MSG_* messages on the handler, so the next step runs only while the
 * fragment is attached. Activity results for the NFC settings screen (1001) and the TSM download
 * (REQUEST_CODE_UNION_TSM) resume the chain, and most other results go to every entry in
 * payInstances.
 */
package com.huawei.nfc.carrera.ui.bus;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.R;
import com.huawei.nfc.carrera.constant.ServiceConfig;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryPayableCardCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.cardoperate.opencardlogupload.LogUploadOperator;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.common.IWalletGateCallback;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.pay.util.UPApkInstallOrUpdateUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.transportationcard.base.util.TransportJumpUtil;
import com.huawei.wallet.transportationcard.function.base.payinstance.BasePayInstance;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.unionpay.UPPayAssistEx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BusPayBaseFragment extends BusBaseV4Fragment {
    public static final String TAG = "BusPayBaseFragment";

    public static final int MSG_QUERY_CARDS = 1;

    public static final int MSG_PAY_READY = 2;

    public static final int MSG_NO_PAY_PASSWORD = 3;

    public static final int MSG_AUTH_FAILED = 4;

    public static final int REQUEST_CODE_UNION_TSM = 1002;

    public static final String UNION_PAY_TSM_MODE = "04";

    public static final String DICT_SECTION_PAY_METHOD = "nfcbuscard_paymethod";

    public static final String DICT_KEY_PAY_METHOD_DIALOG = "isshow_paymethod_dialog";

    /**
     * Written only by the queryPayableCards success callback and read by checkPayableCards. It is
     * cleared before each refill, so repeated queries never pile up duplicate cards.
     */
    public final List<CardListItem> cardList = new ArrayList<>();
    /**
     * Sent unchanged as the "issuerId" extra by addNfcCard; it stays empty unless a subclass sets
     * it.
     */
    public String issuerId = "";

    /**
     * Holds the result of the last isPayMethodDialogShown call and is true until that method runs.
     */
    public boolean showPayMethodDialog = true;

    /**
     * Each value gets onActivityResult for any result this fragment does not consume, as decided
     * in onActivityResult.
     */
    public Map<String, BasePayInstance> payInstances = new HashMap<>();

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (!isAdded() || getActivity() == null) {
                LogC.e(TAG, "handleMessage, fragment is not add");
                return;
            }
            switch (msg.what) {
                case MSG_QUERY_CARDS:
                    checkPayableCards();
                    break;
                case MSG_PAY_READY:
                    onPayReady();
                    break;
                case MSG_NO_PAY_PASSWORD:
                case MSG_AUTH_FAILED:
                    showCardListDialog(getString(R.string.nfc_not_set_pay_password));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * open nfc action
     *
     * @param resultCode resultCode
     */
    private void handleOpenNfcResult(int resultCode) {
        // RESULT_OK resumes the chain at verifyPayEnvironment, RESULT_CANCELED finishes the host
        // activity, and any other code does nothing.
        LogC.info(TAG, "afterOpenNFC resultCode :" + resultCode);
        if (resultCode == Activity.RESULT_OK) {
            verifyPayEnvironment();
        } else if (resultCode == Activity.RESULT_CANCELED) {
            if (getActivity() == null) {
                return;
            }
            getActivity().finish();
        }
    }

    /**
     * check pay pass exists
     *
     * @param userId userId
     */
    private void checkPayPassExists(String userId) {
        // The outcome is posted as a message instead of acting directly, because this method also
        // runs inside the wallet gate callback.
        boolean isPass = WalletInfoManager.getInstance().isPayPassExist(userId);
        if (isPass) {
            LogC.debug(TAG, "checkPayPW PayPass is exist  ", false);
            handler.sendEmptyMessage(MSG_PAY_READY);
        } else {
            LogC.debug(TAG, "checkPayPW PayPass is not exist ", false);
            handler.sendEmptyMessage(MSG_NO_PAY_PASSWORD);
        }
    }

    /**
     * check pay pass word
     */
    private void checkPayPassWord() {
        // Cached wallet info for the user skips the gate. Otherwise checkWalletGate must pass
        // before the password check, and a failed gate posts MSG_AUTH_FAILED.
        String userId = AccountManager.getInstance().getUserId();
        if (WalletInfoManager.getInstance().getWalletInfo(userId) != null) {
            LogC.debug(TAG, "checkPayPassWord walletInfo exist", false);
            checkPayPassExists(userId);
        } else {
            int openFlag = WalletInfoManager.getGateType(false, false);
            WalletInfoManager.getInstance().checkWalletGate(userId, openFlag, new IWalletGateCallback() {
                @Override
                public void onGatePassed() {
                    LogC.debug(TAG, "checkPayPassWord onWalletAuthSuccess ", false);
                    checkPayPassExists(userId);
                }

                @Override
                public void onGateFailed(String failReason) {
                    LogC.warn(TAG, "checkPayPassWord onWalletAuthFailed fail", false);
                    handler.sendEmptyMessage(MSG_AUTH_FAILED);
                }
            });
        }
    }

    /**
     * check union tsm
     */
    private void verifyPayEnvironment() {
        // The download dialog opens only when an install or update is needed and the account is
        // eligible. If either is false the flow goes straight to the password check. The dialog's
        // result comes back through onActivityResult with REQUEST_CODE_UNION_TSM.
        boolean needUpdate = UPApkInstallOrUpdateUtil.needInstallOrUpdate(BaseCommonContext.getContext())
                && AccountComonUtil.isAccountEligible();
        if (needUpdate) {
            TransportJumpUtil.startDownLoadDialogFromFragment(this, REQUEST_CODE_UNION_TSM);
        } else {
            checkPayPassWord();
        }
    }

    /**
     * Returns true as soon as any card has group 1. An empty list gives false.
     */
    private boolean hasTransportCardGroup() {
        if (ListUtils.isEmpty(cardList)) {
            return false;
        }

        for (CardListItem item : cardList) {
            if (item.getCardGroup() == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * check to pay, bus card related.
     */
    public void checkNfcThenPay() {
        // A null context means the fragment is detached, so the flow stops without feedback.
        if (getContext() == null) {
            LogC.debug(TAG, "checkUnionNFC Context is null", false);
            return;
        }

        if (NfcUtil.isNfcEnabled(getContext())) {
            verifyPayEnvironment();
        } else {
            jumpToOpenNfcSetting();
        }
    }

    /**
     * need to show dialog before choose pay method.
     *
     * @return boolean indicate whether shows.
     */
    public boolean isPayMethodDialogShown() {
        // A dictionary value of "0" shows the dialog, any other non-empty value hides it, and a
        // missing or empty value shows it. For example, "1" gives false and "0" gives true.
        String nfcBusSwitch = GetDicUtil.getDicValue(DICT_SECTION_PAY_METHOD, DICT_KEY_PAY_METHOD_DIALOG);
        if (!StringUtil.isEmpty(nfcBusSwitch)) {
            showPayMethodDialog = "0".equals(nfcBusSwitch);
        } else {
            showPayMethodDialog = true;
        }
        return showPayMethodDialog;
    }

    /**
     * The package is set to this app's own package. Request code 1001 must match the check in
     * onActivityResult, or the NFC result is never handled.
     */
    private void jumpToOpenNfcSetting() {
        Intent intent = new Intent();
        intent.setAction("com.huawei.nfc.intent.action.OPEN_NFC_SETTING");
        ActivityUtil.setIntentPackage(intent, BaseCommonContext.getContext().getPackageName());
        // request code 1001: result handled in onActivityResult
        SafeStartTransActivityUtil
                .startActivityForResult(this, intent, 1001, "BusPayBaseFragment:jumpToOpenNFCActivity");
    }

    /**
     * Each instance gets its own SafeIntent wrapper around the same data.
     */
    private void notifyPayInstances(int requestCode, int resultCode, Intent data) {
        if (payInstances == null || payInstances.isEmpty()) {
            return;
        }
        LogC.info(TAG, "notifyPayInstance start");
        for (Map.Entry<String, BasePayInstance> item : payInstances.entrySet()) {
            item.getValue().onActivityResult(requestCode, resultCode, new SafeIntent(data));
        }
    }

    /**
     * add Nfc card
     */
    public void addNfcCard() {
        LogC.debug(TAG, "addNfcCard ,type = 1", false);

        // check Network
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            // Shows the toast and aborts before any analytics event or log upload setup happens.
            Toast.makeText(mContext, com.huawei.pay.R.string.no_network, Toast.LENGTH_LONG).show();
            return;
        }
        NfcHianalyticsUtil.reportCardIssueProcessSimple(getContext(), System.currentTimeMillis(), "BusPayBaseActivity",
                "action_add_card_from_transport", "", "", 1);
        // Log upload is initialised before the add-card screen starts.
        LogUploadOperator.getInstance(getContext()).init();
        Intent intent = new Intent("com.huawei.nfc.intent.action.NFC_ADD_CARD");
        ActivityUtil.setIntentPackage(intent, BaseCommonContext.getContext().getPackageName());
        intent.putExtra("sourcePetalPayOrHuaweiPay", "1");
        // Type 1 matches the "type = 1" logged at the top of this method.
        intent.putExtra("key_nfc_add_card_type", 1);
        intent.putExtra("key_enterance", 500001);
        intent.putExtra("issuerId", issuerId);
        SafeStartTransActivityUtil.startActivity(getActivity(), intent);
    }

    /**
     * open Union Pay
     *
     * @param context context
     * @param tn      tn
     */
    public void jumpToUnionPay(Context context, String tn) {
        // Only the context argument is null-checked, but the SDK is started with getActivity(), so
        // a finishing or missing activity is also rejected. SDK exceptions are caught, logged and
        // reported, never rethrown.
        LogC.debug(TAG, "Begin to invoke the union pay tsm sdk.", false);
        if (context == null) {
            LogC.debug(TAG, "jumpToUnionPay context is null", false);
            return;
        }

        HianalyticsUtil.reportEvent("HUAWEIPAYONLINE_OPERATE", "BusPayBaseActivity tn is " + tn);

        try {
            if (getActivity() == null || getActivity().isFinishing()) {
                LogC.debug(TAG, "Begin to invoke the union pay tsm sdk but activity error", false);
                HianalyticsUtil
                        .reportEvent("HUAWEIPAYONLINE_OPERATE", "Failed to invoke China Union Pay SDK activity error");
                return;
            }

            String serverMode = ServiceConfig.getUnionPayServerMode();
            LogC.debug(TAG, "Begin To Invoke China Union Pay SDK and mode is :" + serverMode, false);
            // tn is passed through unchanged, along with the configured server mode and
            // UNION_PAY_TSM_MODE. The two nulls fill the SDK's second and third parameters.
            UPPayAssistEx.startSEPay(getActivity(), null, null, tn, serverMode, UNION_PAY_TSM_MODE);
            LogC.debug(TAG, "End To Invoke China Union Pay SDK", false);
        } catch (Exception e) {
            LogC.e(TAG, "Failed to invoke China Union Pay SDK, Exception");
            HianalyticsUtil
                    .reportEvent("HUAWEIPAYONLINE_OPERATE", "Failed to invoke China Union Pay SDK" + e.getMessage());
        }
    }

    /**
     * on pay ready
     */
    public void onPayReady() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Routing, traced case by case. Code 1001 goes to handleOpenNfcResult and returns.
        // REQUEST_CODE_UNION_TSM with RESULT_OK calls onPayReady and then still falls through to
        // notifyPayInstances. REQUEST_CODE_UNION_TSM with RESULT_CANCELED returns. Every other
        // pair goes only to the pay instances.
        super.onActivityResult(requestCode, resultCode, data);
        LogC.info(TAG, "onActivityResult start");
        if (1001 == requestCode) {
            // after set nfc setting, check nfc state
            handleOpenNfcResult(resultCode);
            return;
        } else if (REQUEST_CODE_UNION_TSM == requestCode && resultCode == Activity.RESULT_OK) {
            // after install union, invoke union pay
            LogC.debug(TAG, "Download the union tsm latest version "
                    + "successfully and invoke the union pay now.", false);
            onPayReady();
        }

        if (REQUEST_CODE_UNION_TSM == requestCode && resultCode == Activity.RESULT_CANCELED) {
            // after install union, do nothing
            LogC.debug(TAG, "Download the union tsm latest version successfully "
                    + "or user canceled the installation.", false);
            return;
        }

        notifyPayInstances(requestCode, resultCode, data);
    }

    /**
     * query payable cards
     */
    public void queryPayableCards() {
        // Both callbacks post MSG_QUERY_CARDS. On error, cardList keeps its previous contents.
        // When pay cards are not supported by the product, the list stays empty, which leads to
        // the add-card dialog.
        Router.getCardInfoApi(getContext()).queryPayableCards(new QueryPayableCardCallback() {
            @Override
            public void queryPayableCardCallback(List<CardListItem> cardItems) {
                LogC.debug(TAG, "queryPayableCardCallback", false);
                if (handler == null) {
                    LogC.e(TAG, "queryPayableCardCallback handle is empty");
                    return;
                }
                cardList.clear();
                if (ProductConfigUtil.isPayCardSupported()) {
                    cardList.addAll(cardItems);
                }
                handler.sendEmptyMessage(MSG_QUERY_CARDS);
            }

            @Override
            public void queryPayableError(int errorCode) {
                LogC.debug(TAG, "queryPayableError errorCode :" + errorCode, false);
                if (handler == null) {
                    LogC.e(TAG, "queryPayableCardCallback handle is empty");
                    return;
                }
                handler.sendEmptyMessage(MSG_QUERY_CARDS);
            }

        });
    }

    private void checkPayableCards() {
        // An empty list or no card in group 1 offers to add a card. Otherwise the NFC check
        // starts.
        if (cardList.isEmpty() || !hasTransportCardGroup()) {
            showAddBankCardDialog(getString(com.huawei.wallet.transportationcard.R.string
                    .transportation_has_no_huawei_pay_bank_card_for_traffic_message));
        } else {
            checkNfcThenPay();
        }
    }

    /**
     * The dialog appears when the user is prompted to add the card
     */
    private void showAddBankCardDialog(String msg) {
        // The dialog cannot be cancelled, so the user must pick a button. "Add" runs addNfcCard
        // through FunDialogListener, and cancel only dismisses.
        HwDialogInterface hwDialogInterface = WidgetBuilder.createDialog(getContext(), true);
        hwDialogInterface.setCancelable(false);
        hwDialogInterface.setTitle(getString(R.string.nfc_add_bank_card));
        hwDialogInterface.setMessage(msg);
        DialogInterface.OnClickListener cancelListener = new DismissDialogListener();
        hwDialogInterface.setNegativeButton(R.string.nfc_cancel, cancelListener);
        DialogInterface.OnClickListener refreshListener = new FunDialogListener();
        hwDialogInterface.setPositiveButton(R.string.add_title, refreshListener);
        hwDialogInterface.show();
    }

    /**
     * The dialog appears when user can't pay
     */
    private void showCardListDialog(String msg) {
        // Has a single button, which only dismisses the dialog.
        HwDialogInterface hwDialogInterface = WidgetBuilder.createDialog(getContext());
        hwDialogInterface.setCancelable(false);
        hwDialogInterface.setTitle(getString(R.string.nfc_card_list_dialog_title));
        hwDialogInterface.setMessage(msg);
        DialogInterface.OnClickListener cancelListener = new DismissDialogListener();
        hwDialogInterface.setNegativeButton(R.string.nfc_quick_pass_button_text, cancelListener);
        hwDialogInterface.show();
    }

    /**
     * Static, so it holds no reference to the fragment.
     */
    public static class DismissDialogListener implements DialogInterface.OnClickListener {
        private DismissDialogListener() {
        }

        @Override
        @HAInstrumented
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            LogC.info(TAG, "DismissDialogListener: Click on Cancel");
            ViewClickInstrumentation.clickOnDialog(dialog, which);
        }
    }

    /**
     * Non-static because it calls addNfcCard on the enclosing fragment. It does not dismiss the
     * dialog itself.
     */
    public class FunDialogListener implements DialogInterface.OnClickListener {
        private FunDialogListener() {
        }

        @Override
        @HAInstrumented
        public void onClick(DialogInterface dialog, int which) {
            addNfcCard();
            LogC.info(TAG, "FunDialogListener: Click on FunDialogListener/continue");
            ViewClickInstrumentation.clickOnDialog(dialog, which);
        }
    }


}
