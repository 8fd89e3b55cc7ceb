/*
 * Click handler that drives adding a card of a numeric cardType. onClick builds a log prefix from
 * the bind-card timestamp, debounces the click, checks the network, and reports analytics. It then
 * calls addCard for a logged-in user or handleLoginRequired for anyone else. addCard picks one of
 * several paths: an owner-only dialog, the zapper service, direct card-number input, a
 * CardOperateManager call, or a TA card-list check followed by an optional login step.
 * processPrefix is set in onClick and read by the later steps, so their logs carry the prefix of
 * the latest click.
 */
package com.huawei.wallet.usercenter.walletcard.card.clicklistener;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.bankcard.convergence.report.ConvergenceBindCardReportUtils;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.AddBankCardEntranceUtil;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.TransportationCardManager;
import com.huawei.wallet.usercenter.walletcard.card.CardOperateManager;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.FinancialServiceModuleUtil;
import com.huawei.wallet.util.LoginAccountUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;

public class CardAddListener extends CardListener {
    public static final String TAG = "CardAddListener";
    /**
     * Shared by every instance. It dismisses the dialog first and then records the click for
     * analytics.
     */
    public static DialogInterface.OnClickListener dismissClickListener = new DialogInterface.OnClickListener() {
        @Override // android.content.DialogInterface.OnClickListener
        @HAInstrumented
        public void onClick(DialogInterface dialogInterface, int i) {
            dialogInterface.dismiss();
            ViewClickInstrumentation.clickOnDialog(dialogInterface, i);
        }
    };
    /**
     * Refreshed from cardBiInfo on each click, and used only to build processPrefix.
     */
    public String bindCardTimestamp = "";
    public Activity activity;
    public int cardType;
    public CardBiInfo cardBiInfo;
    public CardOperateManager cardOperateManager;
    public boolean needReport;
    /**
     * Stays empty until the first onClick, so logs from addCard called before any click carry no
     * prefix.
     */
    public String processPrefix = "";

    public CardAddListener(Context context, int i) {
        this(context, i, false);
    }

    /**
     * The context must be an Activity, or the cast throws ClassCastException. cardBiInfo is read
     * from the activity's intent and tagged with the activity's simple class name as the jump
     * source.
     */
    public CardAddListener(Context context, int i, boolean z) {
        this.activity = (Activity) context;
        this.cardType = i;
        this.needReport = z;
        this.cardOperateManager = new CardOperateManager(context);
        this.cardBiInfo = CardBiInfo.getCardBiInfo(this.activity.getIntent());
        this.cardBiInfo.setJumpScr(this.activity.getClass().getSimpleName());
    }

    /**
     * The branches are tested in order: the feature check, then zapper support, then card type and
     * device. A listener of type 5 in a non-isChina2 region therefore still shows the owner-only
     * tip first when the feature is unsupported.
     */
    public final void addCard() {
        if (!ProductConfigUtil.isFeatureSupported()) {
            LogC.info(TAG, this.processPrefix + "This is not owner.", false);
            UIUtil.runOnUiThread(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    CardAddListener.this.showOwnerOnlyTips();
                }
            });
        } else if (SupportBusinessManager.getInstance(BaseCommonContext.getContext()).isZapperSupported()) {
            FinancialServiceModuleUtil.getZapperService().initZapper(this.activity);
        } else {
            // Type 5 is what BankCardAddListener passes when isBankCardEnabled is false. Outside
            // isChina2 it skips all NFC handling and opens the card-number input.
            if (!AccountComonUtil.isChina2() && this.cardType == 5) {
                AddBankCardEntranceUtil.openInputCardNum(this.activity, 0);
            } else if (!CommonUtil.isDeviceUnsupported()) {
                this.cardOperateManager.addNfcCardWithChildFlag(this.cardType, this.cardBiInfo, this.needReport);
            } else {
                // The prefix is set just before getCardList and reset right after, so only this
                // query's logs carry it.
                WalletTaManager.getOrInitInstance(this.activity).setProcessPrefix(this.processPrefix, null);
                ArrayList<TACardInfo> arrayList = WalletTaManager.getOrInitInstance(this.activity).getCardList();
                WalletTaManager.getOrInitInstance(this.activity).resetProcessPrefix();
                // A null list is treated as a failed TA init. The failure is logged and reported,
                // the fail dialog is posted to the UI thread, and the add is abandoned.
                if (arrayList == null) {
                    LogC.error(TAG, this.processPrefix + "AddCard taInit Error can not open card");
                    BaseHianalyticsUtil.reportDescription("taInit Analysis", 2, "AddCard taInit Error can not open card");
                    UIUtil.runOnUiThread(new Runnable() {
                        @Override // java.lang.Runnable
                        public void run() {
                            CardAddListener.this.onTaInitFailed();
                        }
                    });
                    return;
                }
                uninstallCardOnKnownDevice();
                int i = this.cardType;
                // Types 1 and 5 go through a login attempt before adding. Every other type adds
                // directly.
                if (i == 1 || i == 5) {
                    checkLoginStatus();
                } else {
                    this.cardOperateManager.addNfcCard(this.cardType, this.cardBiInfo);
                }
            }
        }
    }

    /**
     * Both callbacks make the same addNfcCard call, so the add proceeds whether the login succeeds
     * or fails. The outcome of the login attempt never changes the next step.
     */
    public final void checkLoginStatus() {
        LogC.info(TAG, this.processPrefix + "Start to check login status.", false);
        NFCAccountManager.loginHwAccountDefault(this.activity, false, new AccountLoginCallback() {
            @Override // com.huawei.wallet.logic.account.AccountLoginCallback
            public void onLoginError(int i) {
                CardAddListener.this.cardOperateManager.addNfcCard(CardAddListener.this.cardType, CardAddListener.this.cardBiInfo);
            }

            @Override // com.huawei.wallet.logic.account.AccountLoginCallback
            public void onLoginSuccess(AccountInfo accountInfo) {
                CardAddListener.this.cardOperateManager.addNfcCard(CardAddListener.this.cardType, CardAddListener.this.cardBiInfo);
            }
        });
    }

    /**
     * Reached only when no account is logged in. Type 2 adds without login; every other type
     * starts a tourist login and adds nothing.
     */
    public final void handleLoginRequired() {
        int i = this.cardType;
        if (i == 2) {
            this.cardOperateManager.addNfcCard(i, this.cardBiInfo);
        } else {
            LoginAccountUtil.touristLogin(this.activity, "CardAddListener");
        }
    }

    public final void onTaInitFailed() {
        showTaInitFailDialog();
    }

    public final void showOwnerOnlyTips() {
        showOwnerOnlyDialog(this.activity);
    }

    /**
     * Because the dialog is not cancelable, back or an outside touch will not close it; only the
     * positive button does.
     */
    public final void showTaInitFailDialog() {
        HwDialogInterface createDialog = WidgetBuilder.createDialog(this.activity);
        createDialog.setCancelable(false);
        createDialog.setMessage(this.activity.getString(R.string.transportation_traffic_ta_init_fail));
        createDialog.setPositiveButton(com.huawei.nfc.R.string.nfc_cvv_code_introduction_ok, dismissClickListener);
        createDialog.show();
    }

    /**
     * Acts only when the default phone model contains "KNT" or "FRD", and then turns off
     * transportation card auto refresh. A null or empty model string skips it.
     */
    public final void uninstallCardOnKnownDevice() {
        String defaultPhoneModel = PhoneDeviceUtil.getDefaultPhoneModel();
        if (!TextUtils.isEmpty(defaultPhoneModel) && (defaultPhoneModel.contains("KNT") || defaultPhoneModel.contains("FRD"))) {
            LogC.info(TAG, this.processPrefix + "Start to uninstall card.", false);
            TransportationCardManager.getInstance().setCardAutoRefresh(false);
        }
    }

    @Override // com.huawei.wallet.usercenter.walletcard.card.clicklistener.CardListener, android.view.View.OnClickListener
    @HAInstrumented
    public void onClick(View view) {
        this.bindCardTimestamp = this.cardBiInfo.getBindCardStartTimestamp();
        this.processPrefix = "WalletProcess|AddCard|" + this.bindCardTimestamp + "|CardAddListener|";
        this.cardBiInfo.setProcessPrefix(this.processPrefix);
        if (!isClickAllowed()) {
            LogC.info(TAG, this.processPrefix + "whetherResponseClick is false", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        boolean isNetworkConnected = NetworkUtil.isNetworkConnected(this.activity.getApplicationContext());
        if (!isNetworkConnected) {
            ToastManager.showToast(this.activity.getApplication(), com.huawei.wallet.bankcard.R.string.nfc_bindcard_error_no_network_failed);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        int i = this.cardType;
        // Type 2 reports a traffic bind event and types 1 and 5 report a bind-card event from the
        // empty card list. Other types report nothing here.
        if (i == 2) {
            NfcHianalyticsUtil.reportTrafficEventWithIssueId(this.activity, "Transportation_Function_Bind_Card_Home_Card_Traffic", null);
        } else if (i == 1 || i == 5) {
            ConvergenceBindCardReportUtils.reportWithContext(this.activity, System.currentTimeMillis(), "MainActivity", "action_add_card_from_card_list_empty", "", "", 1, 0);
        }
        boolean isAccountLogin = AccountManager.getInstance().isAccountLogin(this.activity);
        if (isAccountLogin) {
            addCard();
        } else {
            handleLoginRequired();
        }
        ViewClickInstrumentation.clickOnView(view);
    }
}
