/*
 * Builds the expanded detail panel of a membership pass card with two tappable rows, one for a
 * payment code and one for trade records, and routes each tap to a swipe screen, a wallet web view
 * or the bind-card screen. The constructor inflates the layout, binds the pass's common fields to
 * the rows, then loads the silver-merchant flag on a worker thread. A payment-code tap uses that
 * flag to choose between the swipe jump and a pay-flag query. The query's callback then either
 * opens the web view or checks the account and wallet cards first. That check can lead to clearing
 * local cards behind a progress dialog before routing.
 */
package com.huawei.wallet.pass.membership.mall.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.impl.LocalCardInfoManager;
import com.huawei.nfc.carrera.logic.lostmanager.callback.HandleDeleteLocalCardsCallback;
import com.huawei.nfc.util.Router;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.base.module.webview.jsinterface.BaseJSInterface;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.bi.MembershipHiAnalyticsUtil;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.model.PassInfo;
import com.huawei.wallet.pass.common.util.ClickListenerUtil;
import com.huawei.wallet.pass.membership.airline.ui.MemberShipUtils;
import com.huawei.wallet.pass.membership.common.util.MembershipJumpUtils;
import com.huawei.wallet.pass.membership.mall.MembershipPassJavaScriptInterface;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataField;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataFieldInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.business.silvermerchant.SilverMerchantUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MembershipSilverMerchantDetailView extends FrameLayout {
    /**
     * Field key whose label and value drive the payment-code row; bindField compares keys with
     * equals, so matching is exact and case-sensitive.
     */
    public static final String column0Key = "column0";

    /**
     * Field key whose label and value drive the trade-record row; the value is used as the web
     * view URL.
     */
    public static final String column1Key = "column1";

    /**
     * Used only as the starting index of the common-field loop, so it must stay 0 or leading
     * fields are skipped.
     */
    public static final int defaultFlag = 0;

    public static final String logTag = "MembershipSilverMerchantDetailView";

    public Activity activity;

    /**
     * Created in the two-argument constructor; onLoginError reads it, so a view built with the
     * one-argument constructor would have none.
     */
    public LocalCardInfoManager cardInfoManager = null;

    /**
     * Throttles payment-code taps; isAllowedClick returning false makes the handler return early
     * without routing.
     */
    public ClickListenerUtil paymentCodeClickListener;

    public ClickListenerUtil tradeRecordClickListener;

    public HwTextView cardDetailBtnTitle;

    public LinearLayout paymentCodeLine;

    public LinearLayout transCodeLine;

    public HwTextView tradeRecordBtnTitle;

    /**
     * Written by loadSilverMerchantFlag on a pool thread and read on taps; until that task
     * finishes, taps take the pay-flag query path.
     */
    public boolean isSilverMerchant = false;

    /**
     * Holds only the most recently shown dialog; the delete-cards callback dismisses it if it is
     * still showing.
     */
    public HwProgressDialogInterface progressDialog;

    public CardViewBean cardViewBean;

    /**
     * Given to MemberShipUtils.queryWxPayFlag; on success the returned URL and title open
     * directly, otherwise the account and card checks in routeByAccountState decide the target.
     */
    public WxPayCallBack payCallBack = new WxPayCallBack() {
        @Override
        public void onPayResult(boolean isSuccess, String url, String title) {
            if (isSuccess) {
                MembershipSilverMerchantDetailView detailView = MembershipSilverMerchantDetailView.this;
                detailView.jumpToWebView(detailView.activity, url, title);
            } else {
                MembershipSilverMerchantDetailView detailView = MembershipSilverMerchantDetailView.this;
                detailView.routeByAccountState(detailView.activity, url, title);
            }
        }
    };


    public static abstract interface WxPayCallBack {
        public abstract void onPayResult(boolean isSuccess, String str, String str2);
    }

    public MembershipSilverMerchantDetailView(@NonNull Context context) {
        super(context);
    }

    /**
     * Order matters: initViews must assign the row views before bindCommonFields sets their labels
     * and listeners, and the flag load starts last.
     */
    public MembershipSilverMerchantDetailView(Activity activity, CardViewBean cardViewBean) {
        super(activity);
        this.activity = activity;
        this.cardViewBean = cardViewBean;
        this.cardInfoManager = new LocalCardInfoManager(activity);
        initViews(LayoutInflater.from(activity).inflate(R.layout.membership_silver_merchant_expanstion_view, this));
        bindCommonFields();
        loadConfigAsync();
    }

    public final void loadConfigAsync() {
        // Runs off the UI thread because reading the silver-merchant capability is done inside a
        // pool task rather than inline.
        ThreadPoolFactory.executeByType(10010, logTag, "loadConfig", () -> loadSilverMerchantFlag());
    }

    /**
     * Parses the pass JSON into PassDataInfo and binds each common field; any missing piece along
     * the chain (bean, PassInfo, parsed data, fields, list) silently leaves the rows unbound.
     */
    public final void bindCommonFields() {
        CardViewBean cardViewBean = this.cardViewBean;
        if (cardViewBean == null || cardViewBean.getOrgData() == null || !(this.cardViewBean.getOrgData() instanceof PassInfo)) {
            return;
        }
        PassInfo passInfo = (PassInfo) this.cardViewBean.getOrgData();
        if (passInfo == null) {
            LogC.infoWithFlag(logTag, "menbership set data mPassInfo is empty", false);
            return;
        }
        PassDataInfo passDataInfo = StringUtil.fromJson(passInfo.getPassDataInfo(), PassDataInfo.class);
        if (passDataInfo == null) {
            LogC.infoWithFlag(logTag, "menbership set data passDataInfo is empty", false);
            return;
        }
        PassDataField fields = passDataInfo.getFields();
        if (fields == null) {
            return;
        }
        List<PassDataFieldInfo> commonFields = fields.getCommonFields();
        if (commonFields == null) {
            return;
        }
        for (int index = defaultFlag; index < commonFields.size(); index++) {
            PassDataFieldInfo passDataFieldInfo = commonFields.get(index);
            bindField(passDataFieldInfo, fields, passDataInfo.getPassTypeIdentifier(), passDataInfo.getOrganizationPassId(), cardViewBean.getCardBusinessType());
        }
    }

    /**
     * Only keys column0 and column1 have an effect; other keys are ignored. A repeated key rebinds
     * the same row, so the last matching field wins. An empty label keeps the layout's default
     * title.
     */
    public final void bindField(PassDataFieldInfo passDataFieldInfo, PassDataField fields, String passTypeIdentifier, String organizationPassId, String cardBusinessType) {
        if (passDataFieldInfo == null || fields == null) {
            LogC.infoWithFlag(logTag, "setViewBeanInfo commonFields or passDataField is empty", false);
            return;
        }
        String value = passDataFieldInfo.getValue();
        String key = passDataFieldInfo.getKey();
        String label = passDataFieldInfo.getLabel();
        if (!TextUtils.isEmpty(key) && MembershipSilverMerchantDetailView.column0Key.equals(key)) {
            if (!TextUtils.isEmpty(label)) {
                this.cardDetailBtnTitle.setText(label);
            }
            // The lambda captures the field value and label now, so later changes to the bean have
            // no effect until updateCardData rebinds. The pass type id becomes the report id and
            // the organization pass id becomes the swipe order number.
            this.paymentCodeLine.setOnClickListener(view -> onPaymentCodeClick(passTypeIdentifier, cardBusinessType, organizationPassId, value, label, view));
        } else if (!TextUtils.isEmpty(key) && MembershipSilverMerchantDetailView.column1Key.equals(key)) {
            if (!TextUtils.isEmpty(label)) {
                this.tradeRecordBtnTitle.setText(label);
            }
            this.transCodeLine.setOnClickListener(view -> onTradeRecordClick(value, label, view));
        }
    }

    public final void showProgressDialog() {
        this.progressDialog = WidgetBuilder.createProgressDialog(this.activity);
        this.progressDialog.setProgressStyle(0);
        this.progressDialog.setMessage(this.activity.getString(R.string.CS_waiting_progress_message));
        this.progressDialog.setCanceledOnTouchOutside(false);
        this.progressDialog.show();
    }

    // Counts wallet cards of group 1 whose status matches the one expected for this device.
    public static int countMatchingCards(Context context) {
        List list = WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(context).getWalletCardList();
        // Selects the status a card must have to count: 2 when CommonUtil.isDeviceUnsupported() is
        // true, else 0.
        int i = CommonUtil.isDeviceUnsupported() ? 2 : 0;
        if ((list == null) || (list.isEmpty()))
            return 0;
        Iterator iterator = list.iterator();
        int j = 0;
        while (true) {
            if (!iterator.hasNext())
                return j;
            BaseCardInfo cardInfo = (BaseCardInfo) iterator.next();
            // Example: with three cards of group 1 and statuses 0, 0 and 2 on a supported device,
            // the loop counts 2; an empty or null list returns 0.
            if ((1 != cardInfo.getCardGroup()) || (i != cardInfo.getCardStatus()))
                continue;
            ++j;
        }
    }

    public final void showClearCardsDialog(Context context, String pkgName, String className) {
        HwDialogInterface hwDialog = WidgetBuilder.createDialog(context);
        hwDialog.setMessage(R.string.nfc_remove_all_bankcard_tip);
        // The key listener consumes every key event and dismisses only on back-key release.
        hwDialog.setOnKeyListener((dialogInterface, keyCode, keyEvent) -> dismissOnBackKey(dialogInterface, keyCode, keyEvent));
        hwDialog.setNegativeButton(R.string.huaweipay_hcoin_use_flow_cancel, (dialog, which) -> onCancelDialogClick(dialog, which));
        hwDialog.setPositiveButton(R.string.huaweipay_hcoin_use_flow_sure, (dialog, which) -> onClearCardsConfirmed(context, pkgName, className, dialog, which));
        hwDialog.show();
    }

    /**
     * Rebinding replaces both rows' click listeners, since setOnClickListener keeps only one
     * listener per view.
     */
    public void updateCardData(CardViewBean cardViewBean) {
        this.cardViewBean = cardViewBean;
        bindCommonFields();
    }

    /**
     * The two strings are passed through unchanged to jumpToWebView as its URL and title. After a
     * successful login, routing depends only on whether any matching card exists.
     */
    public final void checkLoginAndRoute(Context context, String pkgName, String className) {
        NFCAccountManager.loginHwAccountDefault(context, false,
                new AccountLoginCallback() {
                    @Override
                    public void onLoginSuccess(AccountInfo accountInfo) {
                        if (MembershipSilverMerchantDetailView.countMatchingCards(context) > 0) {
                            MembershipSilverMerchantDetailView.this.jumpToWebView(context, pkgName, className);
                        } else {
                            MembershipSilverMerchantDetailView.this.jumpToBindCard();
                        }
                    }

                    @Override
                    public void onLoginError(int loginStatus) {
                        // Only status 101 is handled; any other login error leaves the user on
                        // this screen with no navigation.
                        if (101 == loginStatus)
                            if (MembershipSilverMerchantDetailView.this.cardInfoManager.hasGroupTypeCard(1)) {
                                MembershipSilverMerchantDetailView.this.showClearCardsDialog(context, pkgName, className);
                            } else if (MembershipSilverMerchantDetailView.countMatchingCards(context) > 0) {
                                MembershipSilverMerchantDetailView.this.jumpToWebView(context, pkgName, className);
                            } else {
                                MembershipSilverMerchantDetailView.this.jumpToBindCard();
                            }
                    }
                });
    }

    public final void clearLocalCards(final Context context, final String pkgName, final String clsName) {
        LogC.info(logTag, "AddBankOrBusCardActivity start clear card");
        showProgressDialog();
        // The success flag from the delete callback is not checked; routing after deletion is
        // decided solely by recounting matching cards.
        Router.getCardLostManager(context).deleteLocalCards(new HandleDeleteLocalCardsCallback() {
            @Override
            public void onDeleteLocalCardsResult(boolean bool) {
                HwProgressDialogInterface dialog = MembershipSilverMerchantDetailView.this.progressDialog;
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
                if (countMatchingCards(context) > 0) {
                    MembershipSilverMerchantDetailView.this.jumpToWebView(context, pkgName, clsName);
                } else {
                    MembershipSilverMerchantDetailView.this.jumpToBindCard();
                }
            }
        }, "HandSetAccountRemove");
    }

    public final void initViews(View view) {
        this.paymentCodeClickListener = new ClickListenerUtil();
        this.tradeRecordClickListener = new ClickListenerUtil();
        this.cardDetailBtnTitle = view.findViewById(R.id.tv_card_detail_btn_title);
        this.tradeRecordBtnTitle = view.findViewById(R.id.tv_trade_record_btn_title);
        this.paymentCodeLine = view.findViewById(R.id.line_silver_payment_code);
        this.transCodeLine = view.findViewById(R.id.line_silver_trans_code);
    }

    /**
     * Unsupported devices need an account login before routing; others route straight away,
     * opening the web view when at least one matching card exists and the bind-card screen when
     * none does.
     */
    public final void routeByAccountState(Context context, String link, String title) {
        if (CommonUtil.isDeviceUnsupported()) {
            checkLoginAndRoute(context, link, title);
        } else if (countMatchingCards(context) > 0) {
            jumpToWebView(context, link, title);
        } else {
            jumpToBindCard();
        }
    }

    /**
     * Opens the card-number input screen of the wallet app with is_next_pay false, through the
     * plain start helper.
     */
    public final void jumpToBindCard() {
        SafeIntent safeIntent = new SafeIntent(new Intent());
        safeIntent.setPackage(this.activity.getPackageName());
        safeIntent.setClassName("com.huawei.wallet", "com.huawei.nfc.carrera.ui.bindcard.InputCardNumActivity");
        safeIntent.putExtra("is_next_pay", false);
        SafeStartActivityUtil.startActivityPlain(this.activity, safeIntent);
    }

    /**
     * Web view settings: back navigation is allowed unless PhoneDeviceUtil.isOtherPhone() is true,
     * text zoom is fixed at 100 percent, and a fresh membership JavaScript interface is injected
     * for each launch.
     */
    public final void jumpToWebView(Context context, String link, String title) {
        LogC.infoWithFlag(logTag, "jumpToWebViewActivity start", false);
        WalletWebViewIntentData webViewIntentData = new WalletWebViewIntentData();
        webViewIntentData.setShowHintWhenOpenThirdH5(true);
        webViewIntentData.setUrl(link);
        webViewIntentData.setTitle(title);
        webViewIntentData.setCanGoBack(!PhoneDeviceUtil.isOtherPhone());
        webViewIntentData.setTextZoom(100);
        webViewIntentData.setFlagComeFrom("start_from_china_giftcard");
        webViewIntentData.setDicName("pass_membership");
        webViewIntentData.setUserAgent("UnionPay/1.1 HUAWEIPAY");
        webViewIntentData.setJsObjList(getJsObjForMembershipPass());
        webViewIntentData.setLoadUnionPayResultH5PageInNewActivity(false);
        WalletWebViewActivity.launchWalletWebView(context, webViewIntentData);
    }

    public final void loadSilverMerchantFlag() {
        this.isSilverMerchant = SilverMerchantUtil.supportsPaymentCodeSwipe();
    }

    @HAInstrumented
    public final void onPaymentCodeClick(String reportId, String cardType, String orderNo, String amount, String title, View view) {
        if (!TextUtils.isEmpty(reportId)) {
            MembershipHiAnalyticsUtil.reportMembershipClick(reportId);
            String cardTypeChinese = this.cardViewBean == null ? "" : this.cardViewBean.getCardBusinessTypeChinese();
            MembershipHiAnalyticsUtil.reportMembershipBtnClickInfo(reportId, "btn_discount_card_detail_payment", this.activity.getResources().getString(R.string.ps_membership_payment_code) + "|" + cardType + "|" + cardTypeChinese);
        }
        if (this.paymentCodeClickListener != null && !this.paymentCodeClickListener.isAllowedClick()) {
            LogC.infoWithFlag(logTag, "pay code click too fast", false);
            // The click instrumentation call is made on every exit path, including the throttled
            // early return.
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        // Silver merchants jump to the swipe screen with the organization pass id as order number;
        // all others query the pay flag with the field value and label, and the answer arrives in
        // payCallBack.
        if (isSilverMerchant) {
            MembershipJumpUtils.jumpToSwipeFromMembership("card_discountShoppingCard", orderNo);
        } else {
            MemberShipUtils.queryWxPayFlag(this.activity, payCallBack, amount, title);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public final void onTradeRecordClick(String link, String title, View view) {
        if (this.tradeRecordClickListener != null && !this.tradeRecordClickListener.isAllowedClick()) {
            LogC.infoWithFlag(logTag, "trade record click too fast", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        jumpToWebView(this.activity, link, title);
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public static void onCancelDialogClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
    }

    @HAInstrumented
    public final void onClearCardsConfirmed(Context context, String pkgName, String clsName, DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        clearLocalCards(context, pkgName, clsName);
        ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
    }

    /**
     * Returning true consumes every key, so the dialog reacts to no other keys; keyCode 4 and
     * action 1 are KEYCODE_BACK and ACTION_UP, so it closes on back-key release.
     */
    public static boolean dismissOnBackKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        if (4 == keyCode && 1 == keyEvent.getAction()) {
            dialogInterface.dismiss();
        }
        return true;
    }

    /**
     * Builds a new single-element list on each call, so each web view launch gets its own
     * interface instance.
     */
    private static List<BaseJSInterface> getJsObjForMembershipPass() {
        ArrayList arrayList = new ArrayList();
        arrayList.add(new MembershipPassJavaScriptInterface());
        return arrayList;
    }
}
