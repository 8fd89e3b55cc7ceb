/*
 * Shows the expanded detail panel of a membership pass card. It inflates a layout with two
 * clickable rows, parses the pass's JSON, and links the "column0" field to a payment-code flow and
 * "column1" to a trade-record web page. On a pay phone, a payment-code click first logs in the
 * account, then opens the web page, opens an add-bank-card screen, or asks to delete local cards
 * before trying again. On other phones, the count from getAvailableBankCard chooses between the
 * web page and a card-opening guide. updataeSilverMerchantlDetailView rebinds the rows when the
 * card data changes.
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

import com.google.gson.Gson;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.impl.LocalCardInfoManager;
import com.huawei.nfc.carrera.logic.lostmanager.callback.HandleDeleteLocalCardsCallback;
import com.huawei.nfc.util.Router;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.base.module.webview.jsinterface.BaseJSInterface;
import com.huawei.wallet.base.pass.model.PassDataField;
import com.huawei.wallet.base.pass.model.PassDataFieldInfo;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.bi.MembershipHiAnalyticsUtil;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.model.PassInfo;
import com.huawei.wallet.pass.common.util.ClickListenerUtil;
import com.huawei.wallet.pass.membership.mall.MembershipPassJavaScriptInterface;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import huawei.widget.HwTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The stored activity is used to build dialogs, read strings and start every screen this view
 * opens, so it must outlive the click handlers.
 */
public class MembershipSilverMerchantlDetailView extends FrameLayout {
    public static final int NON_PAY_CARD_STATUS_ACTIVE = 0;
    private static final String TAG = "MembershipSilverMerchantlDetailView";
    private Activity activity;
    private HwTextView cardDetailTitle;
    private CardViewBean cardViewBean;
    /**
     * Used only after a login error, to check whether group-type-1 cards are stored locally.
     */
    private LocalCardInfoManager localCardInfoManager;
    /**
     * There is one throttle per row, so fast clicks on the payment row and on the trade-record row
     * are tracked apart.
     */
    private ClickListenerUtil paymentCodeClickUtil;
    private LinearLayout paymentCodeLayout;
    /**
     * Stays null until a card deletion starts, which is why the deletion callback checks for null
     * before dismissing it.
     */
    private HwProgressDialogInterface progressDialog;
    private ClickListenerUtil tradeRecordClickUtil;
    private HwTextView tradeRecordTitle;
    private LinearLayout tradeRecordLayout;

    /**
     * Fields are assigned before initViews and bindData because binding reads cardViewBean and the
     * looked-up views.
     */
    public MembershipSilverMerchantlDetailView(Activity activity, CardViewBean cardViewBean) {
        super(activity);
        this.localCardInfoManager = null;
        this.activity = activity;
        this.cardViewBean = cardViewBean;
        this.localCardInfoManager = new LocalCardInfoManager(activity);
        // Inflating with this view as root attaches the layout as a child, and the returned root
        // is searched for the row views.
        initViews(LayoutInflater.from(activity).inflate(R.layout.membership_silver_merchant_expanstion_view, this));
        bindData();
    }

    private void initViews(View view) {
        this.paymentCodeClickUtil = new ClickListenerUtil();
        this.tradeRecordClickUtil = new ClickListenerUtil();
        this.cardDetailTitle = (HwTextView) view.findViewById(R.id.tv_card_detail_btn_title);
        this.tradeRecordTitle = (HwTextView) view.findViewById(R.id.tv_trade_record_btn_title);
        this.paymentCodeLayout = (LinearLayout) view.findViewById(R.id.line_silver_payment_code);
        this.tradeRecordLayout = (LinearLayout) view.findViewById(R.id.line_silver_trans_code);
    }

    /**
     * Binds only when the bean's original data is a PassInfo. Otherwise nothing changes, and any
     * listeners from an earlier bind stay in place.
     */
    private void bindData() {
        PassDataInfo passDataInfo;
        if (this.cardViewBean != null && this.cardViewBean.getOrgData() != null && (this.cardViewBean.getOrgData() instanceof PassInfo)) {
            PassInfo passInfo = (PassInfo) this.cardViewBean.getOrgData();
            if (passInfo == null) {
                LogC.i(TAG, "menbership set data mPassInfo is empty", false);
                return;
            }
            String passData = passInfo.getPassDataInfo();
            Gson gson = new Gson();
            // Gson returns null for a null or empty JSON string, which the next check catches.
            passDataInfo = gson.fromJson(passData, PassDataInfo.class);
            if (passDataInfo == null) {
                LogC.i(TAG, "menbership set data passDataInfo is empty", false);
            } else if (passDataInfo.getFields() != null && passDataInfo.getFields().getCommonFields() != null) {
                List<PassDataFieldInfo> commonFields = passDataInfo.getFields().getCommonFields();
                // Every common field is passed to bindField, which acts only on the keys "column0"
                // and "column1". If a key repeats, the later field's listener and title replace
                // the earlier ones.
                for (int i = 0; i < commonFields.size(); i++) {
                    PassDataFieldInfo passDataField = commonFields.get(i);
                    bindField(passDataField, passDataInfo.getFields(), passDataInfo.getPassTypeIdentifier(), passDataInfo.getOrganizationPassId(), this.cardViewBean.getCardBusinessType());
                }
            }
        }
    }

    /**
     * Sets a row's title from the label only when the label is non-empty, so an empty label keeps
     * the layout's default text. It then replaces that row's click listener.
     */
    private void bindField(PassDataFieldInfo passDataField, PassDataField passDataFieldInfo, String passTypId, String passId, String cardBusinessTyp) {
        if (passDataField == null || passDataFieldInfo == null) {
            LogC.i(TAG, "setViewBeanInfo commonFields or passDataField is empty", false);
            return;
        }
        String key = passDataField.getKey();
        String value = passDataField.getValue();
        final String label = passDataField.getLabel();
        if (!TextUtils.isEmpty(key) && "column0".equals(key)) {
            if (!TextUtils.isEmpty(label)) {
                this.cardDetailTitle.setText(label);
            }
            // Parameters are copied into final locals so the anonymous listener can capture them.
            final String str = passTypId;
            final String str2 = passId;
            final String str3 = cardBusinessTyp;
            final String str4 = value;
            this.paymentCodeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Analytics are reported only when a pass type id exists. This happens before
                    // the throttle check, so throttled clicks are still reported.
                    if (!TextUtils.isEmpty(str)) {
                        MembershipHiAnalyticsUtil.onReportMembershipClick(str);
                        // The detail string joins the localized payment-code text, the pass id and
                        // the business type; for example, pass id "P1" and type "T" give "<text> |
                        // P1|T".
                        MembershipHiAnalyticsUtil.onReportMembershipBtnClickInfo(str, "btn_discount_card_detail_payment", MembershipSilverMerchantlDetailView.this.activity.getResources().getString(R.string.ps_membership_payment_code) + " | " + str2 + "|" + str3);
                    }
                    // A null throttle lets the click through; a throttle that refuses the click
                    // only logs it.
                    if (MembershipSilverMerchantlDetailView.this.paymentCodeClickUtil != null && !MembershipSilverMerchantlDetailView.this.paymentCodeClickUtil.whetherResponseClick()) {
                        LogC.i(MembershipSilverMerchantlDetailView.TAG, "pay code click too fast", false);
                    } else {
                        // The field's value serves as the page URL and its label as the page
                        // title.
                        MembershipSilverMerchantlDetailView.this.openPaymentCode(MembershipSilverMerchantlDetailView.this.activity, str4, label);
                    }
                }
            });
        } else if (!TextUtils.isEmpty(key) && "column1".equals(key)) {
            if (!TextUtils.isEmpty(label)) {
                this.tradeRecordTitle.setText(label);
            }
            final String str5 = value;
            this.tradeRecordLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (MembershipSilverMerchantlDetailView.this.tradeRecordClickUtil != null && !MembershipSilverMerchantlDetailView.this.tradeRecordClickUtil.whetherResponseClick()) {
                        LogC.i(MembershipSilverMerchantlDetailView.TAG, "trade record click too fast", false);
                    } else {
                        MembershipSilverMerchantlDetailView.this.openWebView(MembershipSilverMerchantlDetailView.this.activity, str5, label);
                    }
                }
            });
        }
    }

    /**
     * On a pay phone the login flow decides. Otherwise one or more available bank cards opens the
     * web page, and zero opens the non-pay card guide.
     */
    private void openPaymentCode(Context context, String url, String title) {
        if (CommonUtil.isHuaweiPayPhone()) {
            loginAndDispatch(context, url, title);
        } else if (getAvailableBankCard(context) > 0) {
            openWebView(context, url, title);
        } else {
            openNonPayOpenCardGuide();
        }
    }

    /**
     * Both callbacks recount cards at the moment they run, not at click time, so cards added
     * during login are counted.
     */
    private void loginAndDispatch(Context context, String url, String title) {
        NFCAccountManager.loginHWAccount(context, false, new AccountLoginCallback() {
            @Override
            public void onLoginSuccess(AccountInfo accountInfo) {
                if (MembershipSilverMerchantlDetailView.getAvailableBankCard(context) > 0) {
                    MembershipSilverMerchantlDetailView.this.openWebView(context, url, title);
                } else {
                    MembershipSilverMerchantlDetailView.this.openAddBankCard();
                }
            }

            @Override
            public void onLoginError(int errorCode) {
                // Only error code 101 is handled; any other login error leaves the click with no
                // visible result.
                if (101 == errorCode) {
                    // If the local manager reports group-type-1 cards, the user must confirm
                    // deleting them first; otherwise the card count decides as in the success
                    // path.
                    if (MembershipSilverMerchantlDetailView.this.localCardInfoManager.hasGroupTypeCard(1)) {
                        MembershipSilverMerchantlDetailView.this.showRemoveAllBankCardDialog(context, url, title);
                    } else if (MembershipSilverMerchantlDetailView.getAvailableBankCard(context) > 0) {
                        MembershipSilverMerchantlDetailView.this.openWebView(context, url, title);
                    } else {
                        MembershipSilverMerchantlDetailView.this.openAddBankCard();
                    }
                }
            }
        });
    }

    /**
     * Cancel only dismisses the dialog, and confirm dismisses it and then deletes local cards
     * before continuing to the page or the add-card screen.
     */
    private void showRemoveAllBankCardDialog(Context context, String url, String title) {
        HwDialogInterface removeAllCardDialog = WidgetBuilder.createDialog(context);
        removeAllCardDialog.setMessage(R.string.nfc_remove_all_bankcard_tip);
        // The handler consumes every key, so keys other than back have no effect while the dialog
        // is open.
        removeAllCardDialog.setOnKeyListener(MembershipSilverMerchantlDetailView::handleBackKey);
        removeAllCardDialog.setNegativeButton(R.string.huaweipay_hcoin_use_flow_cancel, MembershipSilverMerchantlDetailView::dismissDialog);
        removeAllCardDialog.setPositiveButton(R.string.huaweipay_hcoin_use_flow_sure, (dialog, which) -> clearCardsAndContinue(context, url, title, dialog, which));
        removeAllCardDialog.show();
    }

    // Dismisses the dialog when the back key is released; every key event is consumed.
    private static boolean handleBackKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && 1 == event.getAction()) {
            dialog.dismiss();
        }
        return true;
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * The confirmation dialog is dismissed before the deletion starts, so only the progress dialog
     * shows during it.
     */
    private void clearCardsAndContinue(Context context, String url, String title, DialogInterface dialog, int which) {
        dialog.dismiss();
        clearBankCardsAndOpen(context, url, title);
    }

    /**
     * The progress dialog appears before the asynchronous delete. The callback dismisses it
     * whatever isDeleted is, then recounts available cards to choose between the web page and the
     * add-card screen.
     */
    private void clearBankCardsAndOpen(Context context, String url, String title) {
        LogC.i(TAG, "AddBankOrBusCardActivity start clear card");
        showProgressDialog();
        Router.getCardLostManagerApi(context).deleteLocalCards(new HandleDeleteLocalCardsCallback() {
            @Override
            public void onDeleteLocalCardsResult(boolean isDeleted) {
                if (MembershipSilverMerchantlDetailView.this.progressDialog != null && MembershipSilverMerchantlDetailView.this.progressDialog.isShowing()) {
                    MembershipSilverMerchantlDetailView.this.progressDialog.dismiss();
                }
                if (MembershipSilverMerchantlDetailView.getAvailableBankCard(context) > 0) {
                    MembershipSilverMerchantlDetailView.this.openWebView(context, url, title);
                } else {
                    MembershipSilverMerchantlDetailView.this.openAddBankCard();
                }
            }
        }, "HandSet");
    }

    /**
     * Each call creates a new progress dialog and overwrites the field, so the callback dismisses
     * only the latest one.
     */
    private void showProgressDialog() {
        this.progressDialog = WidgetBuilder.createProgressDialog(this.activity);
        this.progressDialog.setProgressStyle(0);
        this.progressDialog.setMessage(this.activity.getString(R.string.CS_waiting_progress_message));
        // Touches outside the dialog do not cancel it, so it stays up until the deletion callback
        // runs.
        this.progressDialog.setCanceledOnTouchOutside(false);
        this.progressDialog.show();
    }

    /**
     * Starts the guide by an explicit component name, limited to this app's own package.
     */
    private void openNonPayOpenCardGuide() {
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setPackage(this.activity.getPackageName());
        intent.setClassName("com.huawei.wallet", "com.huawei.wallet.nonpay.activity.NonPayOpenCardGuideActivity");
        SafeStartActivityUtil.startActivity(this.activity, intent);
    }

    /**
     * Targets the add-card activity by explicit component; the extras are read by that activity.
     */
    private void openAddBankCard() {
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setPackage(this.activity.getPackageName());
        intent.setClassName("com.huawei.wallet", "com.huawei.nfc.carrera.ui.cardlist.AddBankOrBusCardActivity");
        intent.putExtra("key_enterance", 0);
        intent.putExtra("key_nfc_add_card_type", 1);
        intent.putExtra("wallet_process_start_timestamp", "");
        intent.putExtra("is_next_pay", false);
        SafeStartActivityUtil.startActivity(this.activity, intent);
    }

    /**
     * Counts cards whose group type is 1 and whose status equals the available value: 0 on other
     * phones, 2 on pay phones. For example, on a pay phone, three group-1 cards with statuses 2, 0
     * and 2 give 2. A null or empty list gives 0.
     */
    public static int getAvailableBankCard(Context context) {
        int availableCardCount = 0;
        List cardlist = WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(context).getCardList();
        int statusAvailable = 0;
        if (CommonUtil.isHuaweiPayPhone()) {
            statusAvailable = 2;
        }
        if (cardlist != null && !cardlist.isEmpty()) {
            // The unchecked cast requires every list element to be a BaseCardInfo.
            for (BaseCardInfo baseCardInfo : (List<BaseCardInfo>) cardlist) {
                if (baseCardInfo.getCardGroupType() == 1 && baseCardInfo.getCardStatus() == statusAvailable) {
                    availableCardCount++;
                }
            }
        }
        return availableCardCount;
    }

    /**
     * Rebinding replaces a row's listener only when the new data holds its key, so rows missing
     * from the new data keep their old behaviour.
     */
    public void updataeSilverMerchantlDetailView(CardViewBean cardBean) {
        this.cardViewBean = cardBean;
        bindData();
    }

    /**
     * Each call builds fresh intent data with back navigation, a 100 percent text zoom and a fixed
     * user agent. The membership JavaScript interface is attached, and result pages stay in the
     * same activity.
     */
    private void openWebView(Context context, String url, String title) {
        LogC.i(TAG, "jumpToWebViewActivity start", false);
        WalletWebViewIntentData data = new WalletWebViewIntentData();
        data.setUrl(url);
        data.setTitle(title);
        data.setCanGoBack(true);
        data.setTextZoom(100);
        data.setFlagComeFrom("start_from_china_giftcard");
        data.setDicName("pass_membership");
        data.setUserAgent("UnionPay/1.1 HUAWEIPAY");
        data.setJsObjList(getJsObjForMembershipPass());
        data.setLoadUnionPayResultH5PageInNewActivity(false);
        WalletWebViewActivity.startWalletWebViewActivity(context, data);
    }

    /**
     * Returns a new list with a new interface object on every call, so web pages never share an
     * instance.
     */
    private static List<BaseJSInterface> getJsObjForMembershipPass() {
        List<BaseJSInterface> list = new ArrayList<>();
        list.add(new MembershipPassJavaScriptInterface());
        return list;
    }

    /**
     * Creates an empty view: no layout is inflated, and no activity, bean or card manager is
     * stored.
     */
    public MembershipSilverMerchantlDetailView(@NonNull Context context) {
        super(context);
        this.localCardInfoManager = null;
    }
}
