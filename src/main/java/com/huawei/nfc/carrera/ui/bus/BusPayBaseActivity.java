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
import com.huawei.nfc.carrera.server.card.model.PayTypeInfo;
import com.huawei.nfc.carrera.server.card.response.CardDescResponse;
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
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.transportationcard.base.util.TransportJumpUtil;
import com.huawei.wallet.transportationcard.function.base.payinstance.BasePayInstance;
import com.huawei.wallet.transportationcard.function.base.payinstance.PayInstanceManager;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.unionpay.UPPayAssistEx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BusPayBaseActivity extends BusBaseActivity {
    public static final String TAG = "BusPayBaseActivity";
    /**
     * Handler message codes: 1 after the card query, 2 when the password is set, 3 when it is not
     * set, and 4 when the wallet query fails; 3 and 4 show the same dialog.
     */
    public static final int MSG_PAY_PASSWORD_AUTH_FAILED = 4;
    public static final int MSG_PAY_PASSWORD_EXISTS = 2;
    public static final int MSG_PAY_PASSWORD_NOT_EXISTS = 3;
    public static final int MSG_REFRESH_CARDS = 1;
    public static final String PAY_METHOD_CONFIG_GROUP = "nfcbuscard_paymethod";
    public static final String PAY_METHOD_DIALOG_KEY = "isshow_paymethod_dialog";
    /**
     * Request code for the UnionPay app install or update; the NFC settings screen uses the
     * literal code 1001.
     */
    public static final int REQUEST_CODE_UNION_PAY = 1002;
    public static final String UNION_PAY_TYPE_CODE = "04";
    @SuppressLint({"HandlerLeak"})
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message message) {
            super.handleMessage(message);
            int i = message.what;
            if (i != 1) {
                if (i == 2) {
                    BusPayBaseActivity.this.onPayPasswordExists();
                } else if (i == 3 || i == 4) {
                    BusPayBaseActivity.this.showInfoDialog(BusPayBaseActivity.this.getString(R.string.nfc_not_set_pay_password));
                }
            } else if (BusPayBaseActivity.this.payableCardList.isEmpty() || !BusPayBaseActivity.this.hasCardGroupOne()) {
                BusPayBaseActivity busPayBaseActivity = BusPayBaseActivity.this;
                busPayBaseActivity.showAddBankCardDialog(busPayBaseActivity.getString(com.huawei.wallet.transportationcard.R.string.transportation_has_no_huawei_pay_bank_card_for_traffic_message));
            } else {
                BusPayBaseActivity.this.checkNfcAndProceed();
            }
        }
    };
    public final List<CardListItem> payableCardList = new ArrayList<>();
    public int payMethodType;
    public Map<String, BasePayInstance> payInstances = new HashMap<>();
    public boolean showPayMethodDialog = true;
    public String issuerId = "";

    public static class DismissDialogListener implements DialogInterface.OnClickListener {
        private DismissDialogListener() {
        }

        @Override
        @HAInstrumented
        public void onClick(DialogInterface dialogInterface, int i) {
            dialogInterface.dismiss();
            LogC.info(BusPayBaseActivity.TAG, "DismissDialogListener: Click on Cancel");
            ViewClickInstrumentation.clickOnDialog(dialogInterface, i);
        }
    }

    public void onPayPasswordExists() {
    }

    /**
     * Stores the pay method type and starts the async query; its result only comes back later
     * through message 1.
     */
    public void queryPayableCards(int i) {
        this.payMethodType = i;
        Router.getCardInfoManager(this).queryPayableCardsAsync(new QueryPayableCardCallback() {
            @Override
            public void queryPayableCardCallback(List<CardListItem> list) {
                LogC.infoWithFlag(BusPayBaseActivity.TAG, "queryPayableCardInfos end", false);
                BusPayBaseActivity.this.payableCardList.clear();
                // When payable cards are turned off in the product config, the list stays empty,
                // so the handler always offers to add a bank card.
                if (ProductConfigUtil.isPayableCardEnabled()) {
                    BusPayBaseActivity.this.payableCardList.addAll(list);
                }
                BusPayBaseActivity.this.handler.sendEmptyMessage(1);
            }

            @Override
            public void queryPayableError(int i) {
                LogC.infoWithFlag(BusPayBaseActivity.TAG, "queryPayableCardInfos end queryPayableErrorCode :" + i, false);
                // The list is not cleared on error, so it keeps whatever the last successful query
                // left in it.
                BusPayBaseActivity.this.handler.sendEmptyMessage(1);
            }
        });
    }

    /**
     * Keyed by pay type, so a repeated pay type replaces the earlier instance and each type has at
     * most one instance.
     */
    public void initPayInstances(ArrayList<PayTypeInfo> arrayList, String str) {
        Iterator<PayTypeInfo> it = arrayList.iterator();
        while (it.hasNext()) {
            PayTypeInfo next = it.next();
            this.payInstances.put(next.getPayType(), PayInstanceManager.createInstanceByName(this, next.getPayType(), str));
        }
    }

    public final void showInfoDialog(String str) {
        HwDialogInterface createDialog = WidgetBuilder.createDialog(this);
        // Not cancelable, so the user has to close it with the button.
        createDialog.setCancelable(false);
        createDialog.setTitle(getString(R.string.nfc_card_list_dialog_title));
        createDialog.setMessage(str);
        createDialog.setNegativeButton(R.string.nfc_quick_pass_button_text, new DismissDialogListener());
        createDialog.show();
    }

    public final void showAddBankCardDialog(String str) {
        HwDialogInterface createDialog = WidgetBuilder.createDialog(this);
        createDialog.setCancelable(false);
        createDialog.setTitle(getString(R.string.nfc_add_bank_card));
        createDialog.setMessage(str);
        createDialog.setNegativeButton(R.string.nfc_cancel, new DismissDialogListener());
        createDialog.setPositiveButton(R.string.add_title, new FunDialogListener());
        createDialog.show();
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        LogC.info(TAG, "onActivityResult start");
        if (1001 == i) {
            onOpenNfcResult(i2);
            return;
        }
        // A successful 1002 result calls the hook and then falls through to notifyPayInstances,
        // because this branch has no return.
        if (1002 == i && i2 == Activity.RESULT_OK) {
            LogC.infoWithFlag(TAG, "Download the union tsm latest version successfully and invoke the union pay now.", false);
            onPayPasswordExists();
        }
        // A canceled 1002 result stops here, so the pay instances never see it; 1002 with any
        // other result code is passed on to them.
        if (1002 == i && i2 == Activity.RESULT_CANCELED) {
            LogC.infoWithFlag(TAG, "Download the union tsm latest version successfully or user canceled the installation.", false);
            return;
        }
        notifyPayInstances(i, i2, intent);
    }

    public final void notifyPayInstances(int i, int i2, Intent intent) {
        Map<String, BasePayInstance> map = this.payInstances;
        // Each instance gets its own SafeIntent wrapper around the same result intent.
        if (map != null && !map.isEmpty()) {
            LogC.info(TAG, "notifyPayInstance start");
            for (Map.Entry<String, BasePayInstance> entry : this.payInstances.entrySet()) {
                entry.getValue().onActivityResult(i, i2, new SafeIntent(intent));
            }
        }
    }

    /**
     * Appends an entry to the caller's list for each non-null object in "card_desc"; a missing key
     * leaves the list unchanged. For example, {"card_desc":[{"id":"1","name":"n","value":"v"}]}
     * adds one entry. If parsing fails partway, the entries added before the failure stay in the
     * list.
     */
    public void initCardDescInfo(String str, List<CardDescResponse> list) {
        try {
            JSONObject jsonObject = new JSONObject(str);
            JSONArray jsonArray;
            if (jsonObject.has("card_desc")) {
                jsonArray = jsonObject.getJSONArray("card_desc");
            } else {
                jsonArray = null;
            }
            if (jsonArray == null) {
                return;
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = jsonArray.getJSONObject(i);
                if (item != null) {
                    String id = JSONHelper.getStringValue(item, "id");
                    String name = JSONHelper.getStringValue(item, "name");
                    String value = JSONHelper.getStringValue(item, "value");
                    CardDescResponse response = new CardDescResponse();
                    response.setId(id);
                    response.setName(name);
                    response.setValue(value);
                    list.add(response);
                }
            }
        } catch (JSONException e) {
            LogC.error(TAG, "BusPayBaseActivity initCardDescInfo, JSONException");
        }
    }

    public void addNfcCard() {
        LogC.infoWithFlag(TAG, "addNfcCard ,type = 1", false);
        // Without a network it shows a toast and returns before anything is reported or started.
        if (!NetworkUtil.isNetworkConnected(this)) {
            Toast.makeText(this, com.huawei.pay.R.string.no_network, Toast.LENGTH_LONG).show();
            return;
        }
        NfcHianalyticsUtil.reportCardIssueProcessSimple(this, System.currentTimeMillis(), TAG, "action_add_card_from_transport", "", "", 1);
        // The log uploader is initialized before the add-card screen opens.
        LogUploadOperator.getInstance(this).init();
        Intent intent = new Intent("com.huawei.nfc.intent.action.NFC_ADD_CARD");
        ActivityUtil.setIntentPackage(intent, getPackageName());
        intent.putExtra("sourcePetalPayOrHuaweiPay", "1");
        intent.putExtra("key_nfc_add_card_type", 1);
        intent.putExtra("key_enterance", 500001);
        intent.putExtra("issuerId", this.issuerId);
        SafeStartTransActivityUtil.startActivity(this, intent);
    }

    public final void onOpenNfcResult(int i) {
        LogC.info(TAG, "afterOpenNFC resultcode :" + i);
        // -1 is RESULT_OK and continues the flow; 0 is RESULT_CANCELED and closes the activity;
        // any other code does nothing.
        if (i == -1) {
            startUnionPayOrCheckPassword();
        } else if (i == 0) {
            finish();
        }
    }

    public final void checkPayPassword(String str) {
        // Posts the outcome to the handler instead of acting directly, because the wallet callback
        // that calls this may not run on the main thread.
        if (WalletInfoManager.getInstance().isPayPassSet(str)) {
            LogC.infoWithFlag(TAG, "checkPayPW  PayPass is exist  ", false);
            this.handler.sendEmptyMessage(2);
            return;
        }
        LogC.infoWithFlag(TAG, "checkPayPW PayPass is not exist ", false);
        this.handler.sendEmptyMessage(3);
    }

    public final void checkPayPasswordWithAccount() {
        String userId2 = AccountManager.getInstance().getUserId2();
        // With no cached wallet info for the user, the wallet is queried first and the password
        // check waits for that callback; a gate failure is shown to the user the same way as a
        // missing password.
        if (WalletInfoManager.getInstance().getWalletInfo(userId2) == null) {
            WalletInfoManager.getInstance().queryCanPayPassAsync(userId2, WalletInfoManager.buildQueryFlags(false, false), new IWalletGateCallback() {
                @Override
                public void onGatePassed() {
                    LogC.infoWithFlag(BusPayBaseActivity.TAG, "checkPayPassWord onWalletAuthSuccess ", false);
                    BusPayBaseActivity.this.checkPayPassword(userId2);
                }

                @Override
                public void onGateFailed(String str) {
                    LogC.errorWithFlagRaw(BusPayBaseActivity.TAG, "checkPayPassWord onWalletAuthFailed fail", false);
                    BusPayBaseActivity.this.handler.sendEmptyMessage(4);
                }
            });
            return;
        }
        LogC.infoWithFlag(TAG, "checkPayPassWord walletInfo exist", false);
        checkPayPassword(userId2);
    }

    public void checkNfcAndProceed() {
        if (NfcUtil.isNfcAbilityReady(this)) {
            startUnionPayOrCheckPassword();
        } else {
            jumpToOpenNfcSetting();
        }
    }

    public final void jumpToOpenNfcSetting() {
        Intent intent = new Intent();
        intent.setAction("com.huawei.nfc.intent.action.OPEN_NFC_SETTING");
        intent.putExtra("sourcePetalPayOrHuaweiPay", "1");
        intent.putExtra("key_enterance", 16);
        ActivityUtil.setIntentPackage(intent, getPackageName());
        SafeStartTransActivityUtil.startActivityForResult(this, intent, 1001);
    }

    public final void startUnionPayOrCheckPassword() {
        // The download dialog appears only when the UnionPay app needs an install or update and
        // the region check passes; otherwise the flow goes straight to the password check.
        if (UPApkInstallOrUpdateUtil.isNeedInstallOrUpdate(getApplicationContext()) && AccountComonUtil.isChina2()) {
            TransportJumpUtil.startDownLoadDialog(this, 1002);
        } else {
            checkPayPasswordWithAccount();
        }
    }

    public final boolean hasCardGroupOne() {
        List<CardListItem> list = this.payableCardList;
        // True as soon as any card's group equals 1; an empty list gives false.
        if (list != null && !list.isEmpty()) {
            for (CardListItem cardListItem : this.payableCardList) {
                if (cardListItem.getCardGroup() == 1) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isPayMethodDialogShown() {
        // A dictionary value of "0" means show the dialog, any other non-empty value means hide
        // it, and a missing or empty value means show it; for example, "1" stores false.
        String dicData = GetDicUtil.getDicData(PAY_METHOD_CONFIG_GROUP, PAY_METHOD_DIALOG_KEY);
        if (!StringUtil.isEmpty(dicData)) {
            this.showPayMethodDialog = "0".equals(dicData);
        } else {
            this.showPayMethodDialog = true;
        }
        return this.showPayMethodDialog;
    }

    public void startUnionPaySdk(Context context, String str) {
        LogC.infoWithFlag(TAG, "Begin to invoke the union pay tsm sdk.", false);
        if (context == null) {
            LogC.infoWithFlag(TAG, "BusBaseActivity jumpToUnionPay context is null", false);
            return;
        }
        HianalyticsUtil.reportSegmented("HUAWEIPAYONLINE_OPERATE", "BusPayBaseActivity tn is " + str);
        try {
            String unionPayServerMode = ServiceConfig.getUnionPayServerMode();
            LogC.infoWithFlag(TAG, "Begin To Invoke China Union Pay SDK and mode is :" + unionPayServerMode, false);
            // Passes the order token and the configured server mode with the fixed "04" type code;
            // any exception is logged and reported rather than thrown.
            UPPayAssistEx.startSEPay(context, null, null, str, unionPayServerMode, UNION_PAY_TYPE_CODE);
            LogC.infoWithFlag(TAG, "End To Invoke China Union Pay SDK", false);
        } catch (Exception e) {
            LogC.error(TAG, "Failed to invoke China Union Pay SDK, Exception");
            HianalyticsUtil.reportSegmented("HUAWEIPAYONLINE_OPERATE", "Failed to invoke China Union Pay SDK" + e.getMessage());
        }
    }

    public class FunDialogListener implements DialogInterface.OnClickListener {
        private FunDialogListener() {
        }

        @Override
        @HAInstrumented
        public void onClick(DialogInterface dialogInterface, int i) {
            // The positive button leads to the add-card flow, which still needs a network
            // connection before it opens anything.
            BusPayBaseActivity.this.addNfcCard();
            LogC.info(BusPayBaseActivity.TAG, "FunDialogListener: Click on FunDialogListener/continue");
            ViewClickInstrumentation.clickOnDialog(dialogInterface, i);
        }
    }
}
