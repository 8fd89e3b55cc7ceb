/*
 * Carries out one wallet account operation chosen by the loan page and reports the resulting
 * activity result code back to the JavaScript callback. The operations are opening an account,
 * binding a bank card, recharging, adding a card and listing cards. execute copies the request
 * into instance fields and dispatches at once if a payment password exists. Otherwise it opens the
 * password setup screen and dispatches when the pay event dispatcher signals event code 5. Every
 * route starts with request code 1000, and its result returns through the fragment callback
 * registered in the constructor, which calls onSignResult.
 */
package com.huawei.wallet.nfc.bankcard.petalloan.task;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.logic.common.ParamsEncryptUtil;
import com.huawei.pay.logic.iface.listener.IPayEvent;
import com.huawei.pay.model.ReportEntity;
import com.huawei.pay.ui.setting.security.PayPasswordActivity;
import com.huawei.pay.util.commonpay.CommonPay;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.wallet.business.financialcommon.api.bean.PayChangeCommonInfo;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.CoinConstants;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.nfc.bankcard.petalloan.callback.PetalLoansJsCallBack;
import com.huawei.wallet.nfc.bankcard.petalloan.javascript.PetalLoansJavaScript;
import com.huawei.wallet.nfc.bankcard.petalloan.ui.fragment.PetalLoanFragment;
import com.huawei.wallet.nfc.bankcard.petalloan.util.PetalLoanUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Jump to Coin for Petal Loan
 *
 */
public class LoanToCoinTask extends LoansBaseTask {

    public static final String LOG_TAG = "CoinTask";

    /**
     * Name value read from nameStrKey; held in plain form here and encrypted only when placed into
     * a bundle.
     */
    public String nameKey;

    public String idNoKey;

    public String bankId;

    public String coinOpenType;

    /**
     * Zero means no amount is passed to the recharge screen.
     */
    public int rechargeAmount = 0;

    /**
     * Selects the route in dispatchOperation, where values 1 to 5 are handled.
     */
    public int operationType;

    /**
     * Replaced in execute by the parsed TheComingSource value, or by LOAN when the request has
     * none.
     */
    public CoinConstants.SignSource signSource = CoinConstants.SignSource.UNKNOWN;

    public LoanToCoinTask(PetalLoansJsCallBack petalLoansJsCallBack, Activity activity){
        super(petalLoansJsCallBack, activity);
        registerResultCallback(activity);
    }

    private void registerResultCallback(Activity activity) {
        PetalLoanFragment fragment = PetalLoanUtil.findPetalLoanFragment(activity, "thirdFragment");
        if (fragment != null) {
            // Registered with the fragment tagged thirdFragment; reqCode is received but is not
            // part of the reply.
            fragment.setJumpToCoinCallBack((int reqCode, int resultCode) -> onSignResult(reqCode, resultCode));
        } else {
            LogC.infoWithFlag(LOG_TAG, "LoanToCoinTask PetalLoanFragment is null", false);
        }
    }

    @Override
    public void execute(String responseJson){
        // Both names must be present with non-empty values; otherwise checkParams has already sent
        // an error reply.
        if(!checkParams(responseJson,"bankId", "operationType")){
            LogC.infoWithFlag(LOG_TAG, "paramsCheck no success", false);
            return;
        }
        if(!TextUtils.isEmpty(responseJson)){
            try {
                // If operationType or rechargeAmount cannot be read as a number, getInt throws,
                // which sends the params error reply and stops before any screen opens.
                JSONObject jsonObject = new JSONObject(responseJson);
                if(jsonObject.has("operationType")){
                    operationType = jsonObject.getInt("operationType");
                }
                if(jsonObject.has("bankId")){
                    bankId = jsonObject.getString("bankId");
                }
                if(jsonObject.has("idNoStrKey")){
                    idNoKey = jsonObject.getString("idNoStrKey");
                }
                if(jsonObject.has("nameStrKey")){
                    nameKey = jsonObject.getString("nameStrKey");
                }
                if(jsonObject.has("rechargeAmount")){
                    rechargeAmount = jsonObject.getInt("rechargeAmount");
                }
                if(jsonObject.has("coinOpenType")){
                    coinOpenType = jsonObject.getString("coinOpenType");
                }
                // Without TheComingSource the source defaults to LOAN, so every route receives a
                // source value.
                if (jsonObject.has("TheComingSource")) {
                    signSource = CoinConstants.SignSource.formString(jsonObject.getString("TheComingSource"));
                } else {
                    signSource = CoinConstants.SignSource.LOAN;
                    LogC.infoDefault(LOG_TAG, "No source passed in, use default loan");
                }
            } catch (JSONException e) {
                LogC.errorRaw(LOG_TAG,"JSONException", false);
                replyError(ERROR_CODE_PARAMS, "params error, please check");
                return;
            }
            // With a payment password the operation starts now; otherwise it waits until
            // onPayEvent sees the setup screen's completion event.
            if(PetalLoanUtil.hasPayPassword(activityRef.get())){
                dispatchOperation();
            }else{
                openPayPassword();
            }
        }
    }

    @Override
    public void runAction() throws JSONException {
    }

    /**
     * Only nameKey and idNoKey go through encryptAegisPersistentString; bankId, coinOpenType and
     * the source value are handed over unchanged.
     */
    public final Bundle buildBundle(){
        SafeBundle bundle = new SafeBundle();
        bundle.W0("bankId", bankId);
        bundle.W0("coinOpenType", coinOpenType);
        bundle.W0("nameStrKey",
                CommonAegisAESManager.getInstance().encryptAegisPersistentString(nameKey));
        bundle.W0("idNoStrKey",
                CommonAegisAESManager.getInstance().encryptAegisPersistentString(idNoKey));

        bundle.W0("TheComingSource", signSource.value);
        return bundle.i();
    }

    /**
     * Shared by operation types 4 and 5, which differ only in the action string. The encrypted
     * name travels as eidName in the info's params bundle, and request code 1000 matches every
     * other route here.
     */
    public final void routeToPayChange(String action){
        PayChangeCommonInfo info = new PayChangeCommonInfo();
        info.setSource(signSource.value);
        info.setBankId(bankId);
        info.setAction(action);
        Bundle bundle = new Bundle();
        String encryptString = CommonAegisAESManager.getInstance().encryptAegisPersistentString(nameKey);
        bundle.putString("eidName", encryptString);
        info.setParams(bundle);
        FinancialRouter.getPayChangeManager(activityRef.get()).startPayChangeAction(activityRef.get(), info, 1000);
    }

    /**
     * Values outside 1 to 5 are only logged and open no screen. Example: operationType 3 calls
     * startRecharge, and 5 calls routeToPayChange("cardList").
     */
    public final void dispatchOperation(){
        switch (operationType) {
            case 1:
                openCoinAccount();
                break;
            case 2:
                openBankCard();
                break;
            case 3:
                startRecharge();
                break;
            case 4:
                routeToPayChange("cardAdd");
                break;
            case 5:
                routeToPayChange("cardList");
                break;
            default:
                LogC.infoWithFlag(LOG_TAG, "operationType exception", false);
                break;
        }
    }

    public final void openBankCard(){
        FinancialRouter.getPayChangeManager(activityRef.get()).startBankCard(activityRef.get(), "", bankId, signSource.value, 1000);
    }

    public final void openCoinAccount(){
        Bundle bundle = buildBundle();
        // The open action is added after the bundle is built, so the account screen receives it
        // along with the encrypted fields.
        bundle.putString("action","open");
        FinancialRouter.getPayChangeManager(activityRef.get()).startOpenAccount(activityRef.get(), 1000, bundle);
    }

    public final void startRecharge(){
        PayChangeCommonInfo info = new PayChangeCommonInfo();
        info.setSource(signSource.value);
        info.setBankId(bankId);
        // Example: rechargeAmount 500 is passed as RECHARGE_VALUE "500"; with 0 no params bundle
        // is set and the recharge screen gets no preset amount.
        if (rechargeAmount != 0) {
            Bundle bundle = new Bundle();
            bundle.putString("RECHARGE_VALUE", String.valueOf(rechargeAmount));
            info.setParams(bundle);
        }
        FinancialRouter.getPayChangeManager(activityRef.get()).startRecharge(activityRef.get(), info, 1000);
    }

    /**
     * ParamsEncryptUtil places the init params carrying the account ID into the intent before the
     * setup screen starts. The listener is registered under PetalLoansJavaScript's class name, the
     * same key that onPayEvent removes.
     */
    public final void openPayPassword() {
        String accountId = AccountManager.getInstance().getAccountId();
        if (!TextUtils.isEmpty(accountId)) {
            Intent intent = new Intent(activityRef.get(), PayPasswordActivity.class);
            InitParams mInitParams = new InitParams();
            mInitParams.setAccountId(accountId);
            ParamsEncryptUtil.putEncryptedInitParams(intent, mInitParams);
            SafeStartActivityUtil.startActivityPlain(activityRef.get(), intent);
            CommonPay.eventDispatcher.addListener(PetalLoansJavaScript.class.getName(), (iPayEvent, reportEntity) -> onPayEvent(iPayEvent, reportEntity));
        } else {
            LogC.infoWithFlag(LOG_TAG,"openAccount accountId is null ", false);
        }
    }

    /**
     * Only event code 5 continues the stored operation, and the listener is then removed so one
     * completion dispatches once; other codes leave it registered.
     */
    public final void onPayEvent(IPayEvent iPayEvent, ReportEntity reportEntity) {
        if (iPayEvent.getEventCode() == 5) {
            dispatchOperation();
            CommonPay.eventDispatcher.removeListener(PetalLoansJavaScript.class.getName());
        }
    }


    /**
     * Example: operationType 3 with resultCode -1 produces a JSON object such as
     * {"operationType":3,"result_code":-1}.
     */
    public final void onSignResult(int reqCode, int resultCode){
        HashMap<String, Integer> map = new HashMap<>();
        map.put("operationType", operationType);
        map.put("result_code", resultCode);
        sendResult(map);
    }

    /**
     * A Gson failure is only logged, and an empty string is still sent as a success reply.
     */
    public final void sendResult(HashMap<String, Integer> resultMap) {
        String json = "";
        try {
            Gson gson = new Gson();
            json = gson.toJson(resultMap);
        } catch (JsonIOException | JsonSyntaxException | IllegalArgumentException e) {
            LogC.errorRaw(LOG_TAG, "beanToJson Exception", false);
        }
        replySuccess(json);
    }
}
