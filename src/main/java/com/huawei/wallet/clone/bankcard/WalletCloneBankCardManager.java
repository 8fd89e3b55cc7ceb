/*
 * Starts the clone-scene binding of cards through two flows: one for products that pass
 * HuaweiCardUtil's availability check, and one for pay change accounts whose product id ends in
 * "paychange". A single shared instance holds a context, two view callbacks and a
 * card-number-to-CVV-flag map, so every caller reads and overwrites the same state. The first flow
 * hands the product id to HuaweiCardUtil and forwards the result to the bind view. The pay change
 * flow looks up the bank on a worker thread and queries the account, and QueryAccountImp checks
 * that answer before binding. Register the views through the setters before starting a flow, since
 * results go only to whichever view is set when a callback arrives.
 */
package com.huawei.wallet.clone.bankcard;

import android.app.Activity;
import android.content.Context;

import com.huawei.nfc.R;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.pay.model.PaymentAccoutInfo;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.bankcard.cardlist.entity.WalletCloneCardsEntity;
import com.huawei.wallet.business.financialcommon.api.bean.OpenCardInfo;
import com.huawei.wallet.business.financialcommon.api.callback.CloneBindCardCallBack;
import com.huawei.wallet.business.financialcommon.api.callback.PayChangeAccoutInfoCallBack;
import com.huawei.wallet.business.financialcommon.api.model.CoinBankInfo;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.nfc.bankcard.utils.ErrorInfoUtil;
import com.huawei.wallet.util.HuaweiCardUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class WalletCloneBankCardManager {
    public static final String TAG = "WalletCloneBankCardManager";
    /**
     * Written once under LOCK and read without it; volatile makes the fully built object visible
     * to threads that skip the lock.
     */
    public static volatile WalletCloneBankCardManager instance;
    /**
     * Zero-length array used only as the monitor for creating the instance.
     */
    public static final byte[] LOCK = new byte[0];
    /**
     * Receiver for the pay change flow; QueryAccountImp reads it each time an answer arrives, so
     * replacing it mid-flow redirects the result.
     */
    public CloneBankCardViewInterface payChangeViewInterface;
    /**
     * Receiver for the first flow and, when openHuaweiCard gets a context that is not an Activity,
     * the source of the activity to bind from.
     */
    public CloneBankCardViewInterface bindViewInterface;
    public String pendingCardNumber;
    /**
     * Set to the application context by the constructor and replaced by each openHuaweiCard call;
     * QueryAccountImp uses it for its network check.
     */
    public Context context;
    /**
     * Maps card number to whether the CVV is shown; putting a card number again overwrites its
     * earlier flag.
     */
    public Map<String, Boolean> isShowCvvMap;

    /**
     * A null context leaves the field null until openHuaweiCard sets it; keeping the application
     * context means the shared instance holds no reference to a shorter-lived component.
     */
    public WalletCloneBankCardManager(Context context) {
        if (null != context) {
            this.context = context.getApplicationContext();
        }
        this.isShowCvvMap = new HashMap<>();
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner one stops two threads that both saw null from building two instances. The context
     * matters only on the first call; later calls ignore it.
     */
    public static WalletCloneBankCardManager getInstance(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new WalletCloneBankCardManager(context);
                }
            }
        }
        return instance;
    }

    public void addIsShowCvv(String cardNumber, boolean isShowCvv) {
        LogC.info("WalletCloneBankCardManager", "addToIsShowCvvMap");
        if (this.isShowCvvMap != null) {
            this.isShowCvvMap.put(cardNumber, Boolean.valueOf(isShowCvv));
        } else {
            LogC.error("WalletCloneBankCardManager", "isShowCvvMap is null");
        }
    }

    /**
     * Wraps the card name in an OpenCardInfo with open type 2 and lets ErrorInfoUtil map the raw
     * code.
     */
    public int getOpenCardErrorCode(int errorCode, String cardName) {
        OpenCardInfo openCardInfo = new OpenCardInfo();
        openCardInfo.setCardName(cardName);
        openCardInfo.setOpenType(2);
        return ErrorInfoUtil.convertOpenCardErrorCode(errorCode, openCardInfo);
    }

    public void clearIsShowCvvMap() {
        if (this.isShowCvvMap != null) {
            this.isShowCvvMap.clear();
        }
    }

    /**
     * Returns the display message, appending a server error suffix only when the detail code
     * parses above 1000, is not 1317, and errorCode is not -20. A missing or unparseable detail
     * code becomes -99 and leaves the message unchanged. Example: errorCode 5 with detail "1200"
     * gives the message plus the suffix formatted with 1200; detail "1317", or errorCode -20,
     * gives the bare message.
     */
    public String getErrorMessage(int errorCode, ErrorInfo errorInfo, Context context) {
        int cupDetailError = StringUtil.parseInt(errorInfo.getDetailErrorCode(), -99);
        if (cupDetailError <= 1000 || cupDetailError == 1317 || errorCode == -20) {
            return errorInfo.getDisplayMessage();
        }
        // The suffix is written back into errorInfo, so a second call on the same object appends
        // it again.
        errorInfo.setDisplayMessage(errorInfo.getDisplayMessage() + context.getString(R.string.nfc_bind_bank_card_cup_server_error, Integer.valueOf(cupDetailError)));
        return errorInfo.getDisplayMessage();
    }

    public Map<String, Boolean> getIsShowCvvMap() {
        return this.isShowCvvMap;
    }

    public void setBindViewInterface(CloneBankCardViewInterface bindViewInterface) {
        this.bindViewInterface = bindViewInterface;
    }

    public void setPayChangeViewInterface(CloneBankCardViewInterface payChangeViewInterface) {
        this.payChangeViewInterface = payChangeViewInterface;
    }

    /**
     * Only logs when the entity is missing, its product id is blank, or HuaweiCardUtil reports the
     * product unavailable.
     */
    public void openHuaweiCard(Context context, WalletCloneCardsEntity cardInfo) {
        if (cardInfo.getNFCCardsInfoEntity() == null) {
            LogC.info("WalletCloneBankCardManager", "openHuaweiCard cardInfo.getNFCCardsInfoEntity is null ");
        } else if (StringUtil.isEmpty(cardInfo.getNFCCardsInfoEntity().getProductId(), true) || !HuaweiCardUtil.isHuaweiCardAvailable(cardInfo.getNFCCardsInfoEntity().getProductId())) {
            LogC.info("WalletCloneBankCardManager", "openHuaweiCard is error ");
        } else {
            LogC.info("WalletCloneBankCardManager", "openHuaweiCard goToOpenHuaweiCard");
            Activity activity;
            // An Activity context serves as the launch activity, and its application context is
            // stored. Any other context is stored as given, and the activity comes from
            // bindViewInterface, or is null if none is registered.
            if (context instanceof Activity) {
                this.context = context.getApplicationContext();
                activity = (Activity) context;
            } else {
                this.context = context;
                activity = this.bindViewInterface != null ? this.bindViewInterface.getViewActivity() : null;
            }
            HuaweiCardUtil.cloneBindCard(activity, cardInfo.getNFCCardsInfoEntity().getProductId(), "clone", new CloneBindCardCallBack() {
                @Override
                public void onCloneBindResult(int resultCode, String bindReferenceId) {
                    LogC.infoWithFlag("WalletCloneBankCardManager", "openHuaweiCard onBindResult returnCode" + resultCode, false);
                    // bindViewInterface is read when the result arrives, not when the flow starts;
                    // if it is null by then, the result goes nowhere.
                    if (WalletCloneBankCardManager.this.bindViewInterface != null) {
                        WalletCloneBankCardManager.this.bindViewInterface.onBindResult(resultCode, bindReferenceId);
                    }
                }
            });
        }
    }

    /**
     * Proceeds only when the product id is non-blank and, lower-cased with the default locale,
     * ends in "paychange". The query runs on the thread pool, so this method returns before any
     * answer.
     */
    public void openPaychangeCard(Context context, WalletCloneCardsEntity cardInfo, String functionListUri, int openCardType) {
        if (cardInfo.getNFCCardsInfoEntity() == null) {
            LogC.info("WalletCloneBankCardManager", "openPaychangeCard cardInfo.getNFCCardsInfoEntity is null ");
        } else if (!StringUtil.isEmpty(cardInfo.getNFCCardsInfoEntity().getProductId(), true) && cardInfo.getNFCCardsInfoEntity().getProductId().toLowerCase(Locale.getDefault()).endsWith("paychange")) {
            LogC.info("WalletCloneBankCardManager", "goToOpenPaychangeCard");
            ThreadPoolFactory.executeByType(10010, TAG, "queryPayChangeAccountInfo", new WalletRunnable() {
                @Override
                public void run() {
                    // context here is the method parameter captured by the runnable, not the
                    // stored field. The bank name from this lookup goes into the account query,
                    // whose answer is handled by a new QueryAccountImp.
                    CoinBankInfo coinBankInfo = FinancialRouter.getPayChangeManager(context).getCoinBankInfo(cardInfo.getIssuerId());
                    FinancialRouter.getPayChangeManager(context).queryAccountInfo(context, functionListUri, openCardType, coinBankInfo.getBankName(), new QueryAccountImp());
                }
            });
        } else {
            LogC.info("WalletCloneBankCardManager", "OpenPaychangeCard is error ");
        }
    }

    /**
     * These static accessors let the inner callback read the shared fields of its own manager.
     */
    public static CloneBankCardViewInterface getBindViewInterface(WalletCloneBankCardManager manager) {
        return manager.bindViewInterface;
    }

    public static Context getContext(WalletCloneBankCardManager manager) {
        return manager.context;
    }

    public static CloneBankCardViewInterface getPayChangeViewInterface(WalletCloneBankCardManager manager) {
        return manager.payChangeViewInterface;
    }

    /**
     * Handles the pay change account query and starts the clone binding of the account.
     */
    public class QueryAccountImp implements PayChangeAccoutInfoCallBack {
        /**
         * Private, so only the manager creates it, bound to the manager's instance.
         */
        private QueryAccountImp() {
        }

        @Override
        public void onAccountInfoResult(int resultCode, PaymentAccoutInfo paymentAccoutInfo) {
            // With no pay change view or view context there is nowhere to report, so the answer is
            // only logged.
            if (getPayChangeViewInterface(WalletCloneBankCardManager.this) != null
                    && getPayChangeViewInterface(WalletCloneBankCardManager.this).getContext() != null) {
                // The checks run in order: network, then a null account, then resultCode -1, then
                // any other non-zero code. Each failure sends code 1 with a localized message in
                // the reference-id slot and stops, and only code 0 with an account reaches
                // binding. The network check uses the manager's stored context, not the view's.
                if (!NetworkUtil.isNetworkConnected(WalletCloneBankCardManager.getContext(WalletCloneBankCardManager.this))) {
                    getPayChangeViewInterface(WalletCloneBankCardManager.this)
                            .onBindResult(1,
                            getPayChangeViewInterface(WalletCloneBankCardManager.this).getContext().getResources()
                            .getString(com.huawei.wallet.bankcard.R.string.error_no_network_failed));
                    return;
                }
                if (paymentAccoutInfo == null) {
                    LogC.infoWithFlag("WalletCloneBankCardManager", "QueryAccountImp paymentAccoutInfo is null " + resultCode, false);
                    getPayChangeViewInterface(WalletCloneBankCardManager.this)
                            .onBindResult(1,
                            getPayChangeViewInterface(WalletCloneBankCardManager.this).getContext().getResources()
                            .getString(com.huawei.wallet.bankcard.R.string.wb_error_default_error));
                    return;
                }
                if (resultCode == -1) {
                    getPayChangeViewInterface(WalletCloneBankCardManager.this)
                            .onBindResult(1,
                            getPayChangeViewInterface(WalletCloneBankCardManager.this).getContext().getResources()
                            .getString(com.huawei.wallet.bankcard.R.string.error_no_network_failed));
                    return;
                }
                if (resultCode != 0) {
                    getPayChangeViewInterface(WalletCloneBankCardManager.this)
                            .onBindResult(1,
                            getPayChangeViewInterface(WalletCloneBankCardManager.this).getContext().getResources()
                            .getString(com.huawei.wallet.bankcard.R.string.wb_error_default_error));
                    return;
                }
                // Binds the returned account id in the "clone" scene from the view's activity.
                FinancialRouter.getPayChangeManager(getPayChangeViewInterface(WalletCloneBankCardManager.this).getContext())
                        .cloneBindCard(getPayChangeViewInterface(WalletCloneBankCardManager.this).getViewActivity(), "clone",
                        paymentAccoutInfo.getAccountId(), new CloneBindCardCallBack() {
                    @Override
                    public void onCloneBindResult(int bindResultCode, String bindReferenceId) {
                        LogC.infoWithFlag("WalletCloneBankCardManager", "onBindResult returnCode" + bindResultCode, false);
                        // The bind's own code and reference id go to the view as received, unlike
                        // the failure paths above, which always send 1.
                        getPayChangeViewInterface(WalletCloneBankCardManager.this).onBindResult(bindResultCode, bindReferenceId);
                    }
                });
                return;
            }
            LogC.infoWithFlag("WalletCloneBankCardManager", "QueryAccountImp payChangeViewInterface is null", false);
        }
    }
}
