/*
 * Opens or checks a pay-change card for one bank and reports the outcome as code 0 or 1 with a
 * message to a CloneBindCardCallBack. openCard stores the request in shared fields and rejects
 * account types and statuses that cannot proceed. It then logs in and either reports the status of
 * an existing opened card or starts the third-party open flow. OpenCardCallback turns the open
 * flow's step codes into result messages. The bankId, callBack and source fields are shared by
 * every caller of the singleton, so each open binds its own callback.
 */
package com.huawei.wallet.business.paychange.function.clone;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.callback.CommonCallBack;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.business.financialcommon.api.callback.CloneBindCardCallBack;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.MultiPayChangeAccountManage;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.account.manage.util.AccountManageUtil;
import com.huawei.wallet.business.paychange.function.card.service.PayChangeCardOpenServiceImp;
import com.huawei.wallet.business.paychange.function.card.tool.PayChangeCardManager;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.model.account.AccountInfo;

import java.util.List;

/**
 * open card manager class
 *
 */
public class ClonePaychangeOpenCardManager {

    public static final String TAG = "ClonePaychangeOpenCardManager";

    public static final int STOP_SERVICE_CODE = 900004;

    /**
     * Created once under LOCK by double-checked locking; volatile makes the published instance
     * visible to other threads.
     */
    public static volatile ClonePaychangeOpenCardManager instance = null;

    /**
     * Holds the application context. It stays null if the constructor got null, and every path
     * that builds a message needs it to be non-null.
     */
    public Context context;

    public String source;

    public String bankId;

    /**
     * Status of the matching card, set by handleCardStatus only when a card is found.
     */
    public int cardStatus = 0;

    public BaseCardInfo cardInfo;

    public static final byte[] LOCK = new byte[0];

    public CloneBindCardCallBack callBack;

    public static final String DEFAULT_SOURCE = "clone";

    public static String getTag(){
        return TAG;
    }

    /**
     * This default callback reads callBack and context when it fires. Each open uses its own
     * OpenCardCallback bound to the caller that started it.
     */
    public CommonCallBack openCardCallback = new OpenCardCallback();

    /**
     * Maps each step code of the third-party open to a result. Codes -1, 1, 2, 4 and 6 end the
     * flow and report object1 if it is non-empty. STOP_SERVICE_CODE reports a fixed message. Codes
     * 3 and 5 wait for the next step. Any other code reports object1, replaced by a network error
     * message when offline. An empty message reports nothing.
     */
    public class OpenCardCallback implements CommonCallBack<String, String> {
        private final CloneBindCardCallBack boundCallBack;

        private OpenCardCallback() {
            this(null);
        }

        private OpenCardCallback(CloneBindCardCallBack boundCallBack) {
            this.boundCallBack = boundCallBack;
        }

        private CloneBindCardCallBack resultCallBack() {
            // Prefers the callback bound at creation. The no-argument instance falls back to
            // whatever callBack the manager holds when the step arrives.
            return boundCallBack != null ? boundCallBack : callBack;
        }

        @Override
        public void onResult3(int errorCode, String object1, String object2) {
            // Logs only whether object1 is empty, not its content.
            LogPayChange.logWarn(getTag(), "step :" + errorCode + " msg = " + TextUtils.isEmpty(object1), false);
            if (isFinalStep(errorCode)) {
                if (!TextUtils.isEmpty(object1)) {
                    // All final steps, including those not named as errors, report code 1.
                    resultCallBack().onCloneBindResult(1, object1);
                }
            } else if (errorCode == STOP_SERVICE_CODE) {
                String message = context.getString(R.string.bankcard_addcard_stop_service_message);
                resultCallBack().onCloneBindResult(1, message);
            } else if (errorCode == 3 || errorCode == 5) {
                LogPayChange.logWarn(getTag(), "nothing wait next callback", false);
            } else {
                String message = object1;
                if (!NetworkUtil.isNetworkConnected(context)) {
                    message = context.getResources().getString(R.string.wb_error_network_error_detail);
                }
                if (!TextUtils.isEmpty(message)) {
                    resultCallBack().onCloneBindResult(1, message);
                }
            }
        }

        public final boolean isFinalStep(int errorCode) {
            return errorCode == -1 || errorCode == 4 || errorCode == 1 || errorCode == 2 ||
                    errorCode == 6;
        }
    }

    public ClonePaychangeOpenCardManager(Context context) {
        if (context != null) {
            this.context = context.getApplicationContext();
        }
    }

    /**
     * Only the context from the first call is used; contexts passed to later calls are ignored.
     */
    public static ClonePaychangeOpenCardManager getInstance(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new ClonePaychangeOpenCardManager(context);
                }
            }
        }
        return instance;
    }

    public synchronized void openCard(final String source, final String bankId, final CloneBindCardCallBack callBack) {
        LogPayChange.logWarn(getTag(), "paychangeOpenCard start", false);
        // The fields are set before the checks because checkAccountStatus and handleCardStatus
        // read bankId and callBack from them.
        this.bankId = bankId;
        this.callBack = callBack;
        this.source = source;

        String status = MultiPayChangeAccountManage.getInstance().getAccountType(bankId);
        // Account type "3" stops the flow with the upgrade tip; no status check or login happens.
        if ("3".equals(status)) {
            String message = context.getString(MultiPayChangeAccountManage
                    .getInstance().getUpgradeTipsResId());
            callBack.onCloneBindResult(1, message);
        } else {
            if (checkAccountStatus()) {
                LogPayChange.logWarn(getTag(), " account is ready. ", false);
                NFCAccountManager.loginHwAccountDefault(context, false, new AccountLoginCallback() {
                    @Override
                    public void onLoginSuccess(AccountInfo info) {
                        // Login finishes later, possibly after another openCard has replaced the
                        // fields. This call's values are restored under the manager's lock before
                        // handleCardStatus reads them.
                        synchronized (ClonePaychangeOpenCardManager.this) {
                            ClonePaychangeOpenCardManager.this.bankId = bankId;
                            ClonePaychangeOpenCardManager.this.callBack = callBack;
                            ClonePaychangeOpenCardManager.this.source = source;
                            handleCardStatus();
                        }
                    }

                    @Override
                    public void onLoginError(int errorCode) {
                        // Only login error 101 starts the open flow, with this caller's callback
                        // and "clone" as the default source. Every other error reports nothing to
                        // the caller.
                        if (errorCode == 101) {
                            new PayChangeCardOpenServiceImp(null).startThirdPartyOpen(context, new OpenCardCallback(callBack),
                                    TextUtils.isEmpty(source) ? DEFAULT_SOURCE : source, bankId);
                        }
                    }
                });
            }
        }
    }

    public final boolean checkAccountStatus() {
        LogPayChange.logWarn(getTag(), "checkStatus", false);


        String accountStatus = MultiPayChangeAccountManage.getInstance().getAccountStatus(bankId);
        // A null status becomes "-1" because switching on a null String throws. "-1" then returns
        // false without notifying the callback.
        accountStatus = (accountStatus == null) ? "-1" : accountStatus;
        switch (accountStatus) {
            // Statuses "2", "3", "4", "5" and "7" report a failure message and block login; any
            // other status lets openCard continue.
            case "2":
                callBack.onCloneBindResult(1, context.getString(R.string.paychange_add_pay_card_status_two));
                return false;
            case "3":
                callBack.onCloneBindResult(1, context.getString(R.string.paychange_add_pay_card_status_three));
                return false;
            case "4":
            case "5":
            case "7":
                callBack.onCloneBindResult(1, context.getString(R.string.paychange_add_pay_card_status_four));
                return false;
            case "-1":
                return false;
            default:
                return true;
        }
    }

    public final void handleCardStatus() {

        PayChangeCardManager manager = new PayChangeCardManager();
        List<BaseCardInfo> infoList = manager.getPayChangeCards();
        // Looks only among opened cards. With no match, the third-party open starts with this
        // caller's callback.
        BaseCardInfo aCardInfo = manager.findCardByIssuer(infoList, bankId);
        cardInfo = aCardInfo;
        if (cardInfo == null) {
            new PayChangeCardOpenServiceImp(null).startThirdPartyOpen(context, new OpenCardCallback(callBack),
                    TextUtils.isEmpty(source) ? DEFAULT_SOURCE : source, bankId);
            return;
        }
        cardStatus = aCardInfo.getCardStatus();
        LogPayChange.logWarn(TAG, "coinCardCheck card status is " + cardStatus, false);
        switch (cardStatus) {

            case 2:
                // Status 2 reports success with an empty message, while 95–98 report success with
                // an in-progress message.
                callBack.onCloneBindResult(0, "");
                break;
            case 3:
                String message = context.getResources().getString(R.string.paychange_add_pay_card_removing);
                callBack.onCloneBindResult(1, message);
                break;
            case 92:
            case 99:
                // The locked message is formatted with the bank's display name.
                message = String.format(context.getResources().getString(R.string
                        .paychange_more_add_pay_card_status_locked), AccountManageUtil.getBankName(context, bankId));
                callBack.onCloneBindResult(1, message);
                break;
            case 95:
            case 96:
            case 97:
            case 98:
                message = context.getResources().getString(R.string.paychange_add_pay_card_ing);
                callBack.onCloneBindResult(0, message);
                break;
            case 93:
            case 94:
                // Statuses 93 and 94 start a rebind and send no result from here. Any status
                // without a case reports nothing.
                FinancialRouter.getBankCardManager(context).reBindCard(true, cardInfo);
                break;
            default:
                break;
        }

    }

}
