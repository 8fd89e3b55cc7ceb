/*
 * Runs a pay-change payment-code screen: it picks a presenter at creation, opens and queries the
 * account through FinancialRouter's pay-change manager, and launches verify-code, financial-auth
 * or child-password activities whose results return through onActivityResult into
 * openPayCodeAfterAuth or the presenter. Payment-channel selection goes through
 * PayChangePayTypeInfoManager: a cached list opens the popup, an empty cache starts a loading
 * activity plus a network query, and a picked channel is sent to the server before the channel
 * label is refreshed. EventBus subscribers on the main thread react to show, close and
 * refresh-pay-type events. The bankId field is written along several of these paths and kept
 * across instance-state restoration.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.openapi.impl.openservice.util.HwBankOpenServiceUtils;
import com.huawei.pay.model.PayTypeInfo;
import com.huawei.pay.model.PaymentAccoutInfo;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.util.Util;
import com.huawei.protocol.listener.PayChangeQrCodeOpenListener;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.convergence.utils.ConvergenceUtil;
import com.huawei.wallet.base.eventbus.BusEvent;
import com.huawei.wallet.business.financialcommon.api.callback.QueryPayTypeCallBack;
import com.huawei.wallet.business.financialcommon.api.constant.BankCardCloudRes;
import com.huawei.wallet.business.financialcommon.api.model.CoinBankInfo;
import com.huawei.wallet.business.financialcommon.api.token.ui.FinancialAuthActivity;
import com.huawei.wallet.business.financialcommon.api.util.BankCommonUtil;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.nfc.bankcard.common.event.EventCloseQrCode;
import com.huawei.wallet.nfc.bankcard.common.event.EventRefreshPayType;
import com.huawei.wallet.nfc.bankcard.common.event.EventShowQrCode;
import com.huawei.wallet.nfc.bankcard.paymentcode.emv.beswept.util.BeSweptUtil;
import com.huawei.wallet.nfc.bankcard.paymentcode.presenter.NonPayChangePayCodePresenter;
import com.huawei.wallet.nfc.bankcard.paymentcode.presenter.OfflinePayCodePresenter;
import com.huawei.wallet.nfc.bankcard.paymentcode.presenter.PayChangePayCodePresenter;
import com.huawei.wallet.nfc.bankcard.paymentcode.presenter.UnionPayCodeBasePresenter;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.view.PayChangeChannelAdapter;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.view.UnionPayCodeNewView;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.AvailablePayChangeCardUtil;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.OnGetPayTypeInfoListListener;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.PayChangePayTypeInfoManager;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.UsingQrCodeUtil;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.ChildAccountAuthBiUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.UIUtil;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Subclass of UnionPayQRCodeFragment that relies on the inherited activity, codeView, popupDialog,
 * popupView, notOpenLayout and openQrCodeLayout members being ready before its own methods run.
 */
public class PayChangeQRCodeFragment
    extends UnionPayQRCodeFragment
{
    public static final String TAG = "PayChangeQRCodeFragment";

    /**
     * Request code used when onAccountQueried starts PayChangeVerifyCodeQActivity; a -1 result on
     * it makes onActivityResult mark the QR code as in use and reload the presenter.
     */
    public static final int REQUEST_VERIFY_CODE = 10001;

    /**
     * Request code for the child-account password check started in openPayCodeAfterAuth; its
     * result is handled in handleChildAuthResult.
     */
    public static final int REQUEST_CHILD_AUTH = 10002;

    /**
     * Compared with info.getBankIcon() in onAccountQueried; any other value, null included, leads
     * to the not-activated dialog instead of the verify-code activity.
     */
    public static final String ACCOUNT_STATUS_NORMAL = "0";

    /**
     * Assigned only in createPresenter; the null checks in openPayCodeAfterAuth,
     * queryAccountAndPay and onActivityResult stop the flow if it has not been created yet.
     */
    public OfflinePayCodePresenter presenter5;

    /**
     * Read as the key for the account query map, isPayChangeAccountClosedForKey and
     * findPayChangeCardByCardType, so it must be set by the open-status dialog, the header refresh
     * or refreshChannel before an account query gives a useful answer.
     */
    public String bankId;

    /**
     * Holds the dialog reported by onDialogClosed, so a second open-status request can be skipped
     * while it shows and onDestroy can dismiss it.
     */
    public HwDialogInterface openStatusDialog;

    /**
     * Set true just before FinancialAuthActivity starts and cleared on every activity result;
     * volatile so the flag read in gotoFinancialAuth sees the latest write, which prevents a
     * second auth screen being stacked.
     */
    public volatile boolean verifyViewShowing = false;

    public BaseCardInfo payCardInfo = null;

    /**
     * Only consulted by isPayTypeValidForPay when CommonUtil.isDeviceUnsupported() returns true.
     */
    public boolean payTypeValid = true;

    public View placeholderView = null;

    /**
     * Chooses the presenter by CommonUtil.isDeviceUnsupported(): true gives
     * PayChangePayCodePresenter, false gives NonPayChangePayCodePresenter; both then copy the
     * source and scene types from the host activity, so activity must already be attached.
     */
    @Override
    public UnionPayCodeBasePresenter createPresenter()
    {
        if (CommonUtil.isDeviceUnsupported()){

            LogC.info(TAG, "This is pay, use PayChangePayCodePresenter", false);
            presenter5 = new PayChangePayCodePresenter();
        }
        else{

            LogC.info(TAG, "This is nonpay, use NonPayChangePayCodePresenter", false);
            presenter5 = new NonPayChangePayCodePresenter();
        }
        presenter5.setSourceType(activity.getSourceType());
        presenter5.setSceneType(activity.getSceneType());
        return presenter5;
    }

    @Override
    public boolean needCheckAccount()
    {
        return false;
    }

    /**
     * Static so the lambda posted from onAccountQueried only captures the activity; it asks the
     * activity to recheck its safe state and refresh.
     */
    public static void closePaymentCode( PaymentCodeActivity mActivity){
        mActivity.checkSafeStateAndRefresh();
    }

    /**
     * These static helpers let anonymous listeners and lambdas reach fragment members through an
     * explicit fragment reference; the two setters return the value they stored.
     */
    public static void showOpenStatusDialogFor(PayChangeQRCodeFragment fragment)
    {
        fragment.showPayChangeOpenStatusDialog();
    }

    public static HwDialogInterface setOpenStatusDialogFor(PayChangeQRCodeFragment fragment, HwDialogInterface dialog)
    {
        fragment.openStatusDialog = dialog;
        return dialog;
    }

    public static String setBankIdFor(PayChangeQRCodeFragment fragment, String newBankId)
    {
        fragment.bankId = newBankId;
        return newBankId;
    }

    public static void showPayChannelListFor(PayChangeQRCodeFragment fragment, List<PayTypeInfo> list)
    {
        fragment.showPayChannelList(list);
    }

    /**
     * Common continuation after the open-status dialog, a successful financial auth (request 12201
     * with result 10) and a successful child-account check.
     */
    public void openPayCodeAfterAuth()
    {
        if (presenter5 == null)
        {
            return;
        }
        // child accounts must pass password verification once before using the pay code
        if ((AccountComonUtil.isChildAccount()) && (!UserCenterPreferences.getInstance(activity)
            .getBoolean("is_child_account_othercard", false)) && (!UserCenterPreferences.getInstance(activity)
            .getBoolean("paychange_child_auth_flag", false)))
        {
            // Returns here; on success handleChildAuthResult stores paychange_child_auth_flag and
            // calls this method again, so the second pass gets past this gate and reaches
            // queryAccountAndPay.
            AccountComonUtil.startVerifyPasswordActivity(getActivity(), this, REQUEST_CHILD_AUTH);
            return;
        }
        queryAccountAndPay();
    }

    /**
     * Builds the query parameters and hands the asynchronous answer to onAccountQueried; nothing
     * happens when the presenter or host activity is missing.
     */
    private void queryAccountAndPay()
    {
        if ((presenter5 == null)||(activity == null)){
            return;
        }
        HashMap<String, Object> map = new HashMap();
        // isMatched is always true and matchCode is the activity's pay code type; bankId may still
        // be null if no path has set it yet.
        map.put("isMatched", Boolean.valueOf(true));
        map.put("matchCode", Integer.valueOf(activity.getPayCodeType()));
        map.put("bankId", bankId);
        final PayChangeQRCodeFragment fragment = this;

        FinancialRouter.getPayChangeManager(getContext()).queryAccountInfoByMap(activity, map, (i, paymentAccoutInfo) -> fragment.onAccountQueried(i, paymentAccoutInfo));
    }

    /**
     * Bundle carries the issuer id only when codeView has card info, while matchCode is always
     * included; if the previous dialog is still showing the request is dropped.
     */
    public final void showPayChangeOpenStatusDialog()
    {
        Bundle bundle = new Bundle();
        if ((codeView != null) && (codeView.getCardInfo() != null))
        {
            bundle.putString("issuerId", codeView.getCardInfo().getBankIssuerId());
        }
        bundle.putInt("matchCode", activity.getPayCodeType());
        if ((openStatusDialog != null) && (openStatusDialog.isShowing()))
        {
            LogC.info(TAG, "showPayChangeOpenStatusDialog already show", false);
            return;
        }
        FinancialRouter.getPayChangeManager(getActivity()).openQrCode(getActivity(), bundle, new PayChangeQrCodeOpenListener()
        {
            @Override
            public void onQrCodeOpen(Bundle resultBundle, PaymentAccoutInfo info)
            {
                // Both a missing result and a non-default card stop here without changing bankId
                // or the stored account status.
                if ((resultBundle == null) || (info == null))
                {
                    LogC.error(TAG, "openStatus params is illegal", false);
                    return;
                }
                if (!info.isDefaultCard())
                {
                    LogC.error(TAG, "openStatus illegal branch", false);
                    return;
                }
                // Stores the card bin and bank icon value as the account status and makes the card
                // bin the new bankId before deciding between the opened and unopened branches.
                UsingQrCodeUtil.setPayChangeAccountStatus(info.getCardBin(), info.getBankIcon());
                setBankIdFor(PayChangeQRCodeFragment.this, info.getCardBin());
                if (info.isPayCodeOpened())
                {
                    // When the card status in the result bundle counts as a pay-change card type
                    // only a toast is shown; otherwise the available cards are saved, pushed to
                    // the activity and judgeCard re-evaluates what to display.
                    if (AvailablePayChangeCardUtil.isPayChangeCardType(resultBundle.getInt("cardStatus")))
                    {
                        activity.showToast(R.string.bankcard_paychange_opening_pay_code_tip);
                        return;
                    }
                    AvailablePayChangeCardUtil.saveAvailableCards(info.getAvailableCards());
                    activity.updateAvailableCards(info.getAvailableCards());
                    judgeCard();
                }
                else
                {
                    // Pay code not opened yet, so the flow goes through the child-account gate and
                    // then the account query.
                    openPayCodeAfterAuth();
                }
            }

            @Override
            public void onDialogClosed(HwDialogInterface dialog)
            {
                // Keeping the dialog lets the isShowing check in showPayChangeOpenStatusDialog and
                // the dismiss in onDestroy work.
                setOpenStatusDialogFor(PayChangeQRCodeFragment.this, dialog);
            }
        });
    }

    /**
     * Receives the account query answer; errorCode 0 refreshes the account state and may start
     * activation or verification, 11011 routes to financial auth, and any other code ends in a
     * toast or a log line.
     */
    public final void onAccountQueried(int errorCode, PaymentAccoutInfo info){

        if (errorCode == 0){

            refreshAccountStatus();
            // payTypeValid takes the result of isPayChangeAccountClosedForKey for the current
            // bankId and is read later by isPayTypeValidForPay.
            payTypeValid = (UsingQrCodeUtil.isPayChangeAccountClosedForKey(bankId));
            UsingQrCodeUtil.setUnionPayOpen(true);
            LogC.info(TAG, "account success", false);
            // Only when isDeviceUnsupported() is false, the card is the default one and quick pay
            // is not supported does the activation or verify-code step run; otherwise the flow
            // goes straight to the card lookup below.
            if (!CommonUtil.isDeviceUnsupported() && info.isDefaultCard() && !info.isSupportQuickPay()) {

                // The query answers asynchronously, so the fragment may already be detached;
                // returning avoids using the activity for dialogs or intents.
                if ((activity == null) || (!isAdded())) {
                    LogC.info(TAG, "PayChangeQRCodeFragment is destroy", false);
                    return;
                }
            String accountStatus = info.getBankIcon();
            LogC.info(TAG, "queryAccountInfo accountStatus " + accountStatus, false);
                // A status other than "0" stores the card bin as bankId and shows the
                // not-activated dialog with the card tail; "0" starts the verify-code activity
                // with the account fields as extras.
                if (!TextUtils.equals(accountStatus, ACCOUNT_STATUS_NORMAL)) {
                    bankId = info.getCardBin();
                    showAccountNotActivatedDialog(info.getCardTail());
                    return;
                }
                else {

                    SafeIntent intent = new SafeIntent(new Intent());
                    intent.putExtra("phone", info.getBankName());
                    intent.putExtra("bankcardNumber", info.getCardType());
                    intent.putExtra("bankId", info.getCardBin());
                    intent.setClass(activity, PayChangeVerifyCodeQActivity.class);

                    SafeStartActivityUtil.startSupportFragmentForResultPlain(this, intent, REQUEST_VERIFY_CODE);
                }
            }

            // Also reached after the verify-code activity is started, because that branch does not
            // return; the lookup uses whatever bankId holds at this point.
            payCardInfo = AvailablePayChangeCardUtil.findPayChangeCardByCardType(bankId);

            // On devices where isDeviceUnsupported() is true and a matching card exists, the QR
            // code is marked in use, the union-pay open flag is turned off, and the activity
            // refresh is posted to the UI thread.
            if (CommonUtil.isDeviceUnsupported() && (payCardInfo != null)){

                UsingQrCodeUtil.setUsingQrCode(true);
                UsingQrCodeUtil.setUnionPayOpen(false);

                PaymentCodeActivity mPaymentCodeActivity = (PaymentCodeActivity) getActivity();
                if (mPaymentCodeActivity != null) {
                    PaymentCodeActivity finalMPaymentCodeActivity = mPaymentCodeActivity;
                    UIUtil.runOnUiThread(() -> closePaymentCode(finalMPaymentCodeActivity));
                }
            }
        }else{

            // Sends the user to FinancialAuthActivity under request 12201; onActivityResult
            // resumes openPayCodeAfterAuth only if that screen returns 10.
            if (errorCode == 11011) {
                gotoFinancialAuth(12201);
                return;
            }

            // A null info on a failed query is reported as network instability; a non-null info is
            // only logged.
            if (info == null) {
                activity.showToast(R.string.network_instability);
                return;
            }
            LogC.info(TAG, "account not exist", false);
        }

    }

    /**
     * The host activity builds the dialog through showDialogTip under id 10003 with the card tail,
     * the not-activated message, the activate label and wb_ok as the second button text.
     */
    public final void showAccountNotActivatedDialog(String currAccountLastCardNumber){

        String finalCurrAccountLastCardNumber = currAccountLastCardNumber;

        String strActivate = ResourceUtil.getString17("paychange_manage_activate_account");
        String strCancel = getResources().getString(R.string.wb_ok);
        String dialogLabel = getResources().getString(R.string.bankcard_pay_change_account_not_activated);

        activity.showDialogTip(10003, finalCurrAccountLastCardNumber, dialogLabel, strActivate, strCancel, false);
    }

    @Override
    public String getDisplayCode()
    {
        return "payChange";
    }

    /**
     * The base class flag is passed on as isAccountInvalid to showPayChangeAccountName.
     */
    @Override
    public void updateSubChildrenView(boolean setPayCardLayoutOnClickAble){

        LogC.info(TAG, "subChildrenViewUpdate isAccountInvalid = " + setPayCardLayoutOnClickAble, false);
        showPayChangeAccountName(setPayCardLayoutOnClickAble);
    }

    public void setPayTypeValid(boolean isValid){
        payTypeValid = isValid;
    }

    /**
     * Returns true whenever isDeviceUnsupported() is false; otherwise it mirrors payTypeValid, so
     * payTypeValid false on such a device gives false and anything else gives true.
     */
    public boolean isPayTypeValidForPay(){

        boolean isValid = true;
        if (!CommonUtil.isDeviceUnsupported()){
            return isValid;
        }
        if (payTypeValid == false){
            isValid = false;
        }
        return isValid;
    }

    public String getBankId(){
        return bankId;
    }

    /**
     * Updates the invalid-account layout and channel visibility first, then fills the header only
     * when the header view, card info, issuer id and head text view all exist; otherwise the
     * header is left as it was.
     */
    public final void showPayChangeAccountName(boolean isAccountInvalid){

        if (codeView == null){

            LogC.warn(TAG, "showPayChangeAccountName paycodeLayout is null");
            return;
        }

        updateAccountInvalidView(isAccountInvalid);
        updateCardVerifyState();
        View qrCodeHeaderView = codeView.getQrCodeHeaderLayout();
        BaseCardInfo qrCardInfo = codeView.getCardInfo();
        TextView textViewHeadText = codeView.findViewById(R.id.head_text);

        if ((qrCodeHeaderView == null) || (qrCardInfo == null) || (TextUtils.isEmpty(qrCardInfo.getBankIssuerId())) || (textViewHeadText == null)){

            LogC.warn(TAG, "showPayChangeAccountName params is null");
            return;
        }
        qrCodeHeaderView.setVisibility(View.VISIBLE);
        // Header clicks reopen the open-status dialog; a repeated click on the same view id within
        // the double-click window is only reported to instrumentation.
        qrCodeHeaderView.setOnClickListener(new View.OnClickListener(){
            @Override
            @HAInstrumented
            public void onClick(View view) {
                if (WalletDoubleClickUtil.isRepeatIntClick(view.getId()))
                {
                    LogC.warn(TAG, "subChildrenViewUpdate double click");
                    ViewClickInstrumentation.clickOnView(view);
                    return;
                }
                showOpenStatusDialogFor(PayChangeQRCodeFragment.this);
                ViewClickInstrumentation.clickOnView(view);
            }
        });
        // bankId is overwritten with the bank name returned by getCoinBankInfo for the card's
        // issuer id, and the same CoinBankInfo supplies the issuer id shown in the header.
        CoinBankInfo curr_bank_info = FinancialRouter.getPayChangeManager(BaseCommonContext.getContext()).getCoinBankInfo(qrCardInfo.getBankIssuerId());
        bankId = curr_bank_info.getBankName();
        boolean isChiToyCard = BankCommonUtil.isLiteCard(qrCardInfo.getCardNickname(), qrCardInfo.getBankProductId(), qrCardInfo.getCardType());

        String cardIssuerId = curr_bank_info.getIssuerId();
        setHeadText(textViewHeadText, cardIssuerId, isChiToyCard);
        ImageView imageViewHeadCardIcon = codeView.findViewById(R.id.head_card_icon);
        // The icon is picked from the nickname, product id and card type, the same three values
        // used for the lite-card check above.
        imageViewHeadCardIcon.setBackgroundResource(AvailablePayChangeCardUtil.getPayChangeIconRes(qrCardInfo.getCardNickname(),
                qrCardInfo.getBankProductId(), qrCardInfo.getCardType()));
    }

    public final boolean isNetworkAvailable(){

        return NetworkUtil.isNetworkConnected(activity);
    }

    /**
     * Without a network only a toast appears; with one, an empty cached pay type list triggers
     * loadPayTypeList, which shows the popup after a successful fetch, and a non-empty cache opens
     * the popup at once.
     */
    @Override
    public void openPayChannelPopup(){

        if (!isNetworkAvailable()){

            activity.showToast(R.string.nfc_bindcard_error_no_network_failed);
            return;
        }

        if (Util.isListEmpty(PayChangePayTypeInfoManager.getInstance().getCachedPayTypeInfoList())){

            loadPayTypeList();
        }
        else{

            showPayChannelPopup();
        }
    }

    /**
     * Updates bankId from the card's issuer, reloads the channel label, enables verification only
     * while the fragment is visible, and finally hands the card info to codeView.
     */
    @Override
    public void refreshChannel(final UnionPayCodeNewView tempPayCodeLayout, BaseCardInfo cardInfo){

        CoinBankInfo curr_bank_info = FinancialRouter.getPayChangeManager(BaseCommonContext.getContext()).getCoinBankInfo(cardInfo.getBankIssuerId());
        bankId = curr_bank_info.getBankName();
        refreshChannelInfo(tempPayCodeLayout);
        LogC.info(TAG, "PayChangeQRCodeFragment. refreshChannel, isShowFragment:" + isFragmentVisible(), false);
        if (isFragmentVisible()){

            this.activity.setVerifyEnabled(BeSweptUtil.isInBlackList(cardInfo));
        }

        codeView.setCardInfo(cardInfo);
    }

    /**
     * A card with a non-empty nickname gets a progress indicator; a missing card or an empty
     * nickname is treated as an expired pay code.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeQrCode(EventCloseQrCode event){


        LogC.info(TAG, "close payChange QrCode", false);
        if ((codeView.getCardInfo() != null)&&(!TextUtils.isEmpty(codeView.getCardInfo().getCardNickname()))){
            showProgress();
        }
        else {

            onPayCodeExpired();
        }
    }

    /**
     * Starts PayChannelListLoadingActivity before the network query so the user sees a loading
     * screen while the list is fetched.
     */
    public final void loadPayTypeList(){

        Intent intent = new SafeIntent(new Intent());
        intent.setClass(activity, PayChannelListLoadingActivity.class);
        SafeStartActivityUtil.startActivityPlain(activity, intent);
        LogC.info(TAG, "PayTypeInfoList is empty and start PayChannelListLoadingActivity in 5s.", false);

        // Both callbacks first post the same BusEvent with code 2, then switch to the UI thread
        // for toasts or the popup because the callbacks may arrive off the main thread.
        QueryPayTypeCallBack callBack = new QueryPayTypeCallBack() {
            @Override
            public void onFail(String s, String s1) {
                LogC.info(TAG, "getPayTypeInfoListFromNet failed.", false);
                EventBus.getDefault().post(new BusEvent<>(2, ""));
                activity.runOnUiThread(()->showChangePayTypeFailed());
            }

            public final void showChangePayTypeFailed() {

                activity.showToast(R.string.bankcard_paychange_change_pay_type_failed);
            }

            @Override
            public void onSuccess(List<PayTypeInfo> list) {
                LogC.info(TAG, "getPayTypeInfoListFromNet successfully.", false);
                EventBus.getDefault().post(new BusEvent<>(2, ""));
                // A successful query with a null or empty list is treated like a failure and shows
                // the same change-pay-type-failed toast.
                if (list != null && !list.isEmpty()) {
                    activity.runOnUiThread(()->showPayChannelPopupAction());
                }else{

                    activity.runOnUiThread(()-> showChangePayTypeEmptyFailed());
                }
            }

            public final void showChangePayTypeEmptyFailed() {

                activity.showToast(R.string.bankcard_paychange_change_pay_type_failed);
            }

            private void showPayChannelPopupAction() {
                showPayChannelPopup();
            }
        };


        PayChangePayTypeInfoManager.getInstance().queryPayTypeInfoListFromNet(callBack);
    }

    public final void refreshCurrentChannel() {
        refreshChannelInfo(codeView);
    }

    /**
     * Only refreshes an already open popup whose list view uses a PayChangeChannelAdapter; if the
     * popup is closed, missing or the list is null, only a debug line is logged.
     */
    public final void refreshPayTypeSelectList() {

        LogC.debug(TAG, "refreshPayTypeSelectList");
        PayChangePayTypeInfoManager.getInstance().getPayTypeInfoList(new OnGetPayTypeInfoListListener() {
            @Override
            public void onGetPayTypeInfoList(List<PayTypeInfo> payTypeInfoList)
            {
                if (popupDialog != null && popupDialog.isShowing() && popupView != null && payTypeInfoList != null)
                {
                    ListView mCardListView = popupView.findViewById(R.id.list_item_card);
                    if (mCardListView == null)
                    {
                        return;
                    }
                    if (!(mCardListView.getAdapter() instanceof PayChangeChannelAdapter))
                    {
                        return;
                    }
                    PayChangeChannelAdapter channelAdapter = (PayChangeChannelAdapter)mCardListView.getAdapter();
                    if (channelAdapter != null)
                    {
                        LogC.debug(TAG, "paytype list exist, refresh it");
                        channelAdapter.setPayTypes(payTypeInfoList);
                        channelAdapter.notifyDataSetChanged();
                    }
                }
                else
                {
                    LogC.debug(TAG, "refreshPayTypeSelectList nothing");
                }
            }
        });
    }

    /**
     * Each call creates a new adapter for the list, so earlier pay types are replaced rather than
     * merged.
     */
    public final void showPayChannelList(List<PayTypeInfo> list)
    {
        ListView mCardListView = findCardListView(false);
        if (mCardListView == null)
        {
            return;
        }
        PayChangeChannelAdapter mAdapter = new PayChangeChannelAdapter(activity);
        mAdapter.setPayTypes(list);
        mCardListView.setAdapter(mAdapter);
        final PayChangeQRCodeFragment fragment = this;
        mCardListView.setOnItemClickListener((parent, view, position, id)-> fragment.onPayChannelItemClick(mAdapter, parent, view, position, id));
    }

   /**
    * Position 0 only records the click; any other position reports the switch action and sends
    * adapter.getItem(position) to switchPayType, so tapping row 2 switches to the third pay type
    * in the list.
    */
   @HAInstrumented
    public final void onPayChannelItemClick(PayChangeChannelAdapter adapter, AdapterView parent, View view, int position, long id)
    {

        if (position == 0)
        {
            ViewClickInstrumentation.clickOnListView(parent, view, position);
        }
        else
        {
            NfcHianalyticsUtil.reportUserAction(activity, "action_switch_pay_type_from_paychange_qrcode");
            switchPayType(adapter.getItem(position));
            ViewClickInstrumentation.clickOnListView(parent, view, position);
        }
    }

    /**
     * The popup is dismissed and a progress message shown before the server call; the callback is
     * forwarded to the UI thread by onPayTypeSwitchResult.
     */
    public final void switchPayType(final PayTypeInfo payTypeInfo) {

        HwDialogInterface dialog = this.popupDialog;
        if (dialog != null)
        {
            dialog.dismiss();
        }
        activity.showProgress(getString(R.string.bankcard_paychange_change_pay_type));
        final PayChangeQRCodeFragment fragment = this;
        PayChangePayTypeInfoManager.getInstance().setPayTypeToServer(payTypeInfo, (statusCode, message)-> fragment.onPayTypeSwitchResult(payTypeInfo, statusCode, message));
    }

    public final void onPayTypeSwitchResult(final PayTypeInfo payTypeInfo, String statusCode, String message)
    {
        activity.runOnUiThread(() -> onPayTypeChangeResult(statusCode, payTypeInfo));
    }


    /**
     * Progress is cancelled on every result; only status "0" refreshes the channel label and
     * stores the new pay type under payqrcode_paytype, while any other status shows a failure
     * toast.
     */
    public final void onPayTypeChangeResult(String statusCode, final PayTypeInfo payTypeInfo)
    {
        activity.cancelProgress();
        if (!statusCode.equals("0"))
        {
            activity.showToast(R.string.bankcard_paychange_change_pay_type_failed);
        }
        else
        {
            refreshCurrentChannel();
            NFCPreferences.getInstance(activity).putString("payqrcode_paytype", payTypeInfo.getPayType());
        }
    }

    /**
     * The cardList argument is not read; the list shown is the pay type list from
     * PayChangePayTypeInfoManager, and a null list shows a fetch-failed toast.
     */
    @Override
    public void showCardList(List<BaseCardInfo> cardList) {
        PayChangePayTypeInfoManager.getInstance().getPayTypeInfoList(new OnGetPayTypeInfoListListener() {
            @Override
            public void onGetPayTypeInfoList(List<PayTypeInfo> payTypeInfoList) {
                if(payTypeInfoList != null)
                {
                    showPayChannelListFor(PayChangeQRCodeFragment.this, payTypeInfoList);
                } else {
                    activity.showToast(R.string.bankcard_paychange_get_pay_list_failed);
                }
            }
        });
    }

    /**
     * With zero available cards, or when the QR code is not in use, the QR switch is turned on;
     * otherwise, with for example three available cards while the QR code is in use, only the
     * pending flag is set.
     */
    public final void refreshAccountStatus(){
        if (HwBankOpenServiceUtils.countAvailableCards(activity, false) == 0 ||
                !UsingQrCodeUtil.isUsingQrCode()) {
            activity.setQrSwitchOn(true);
        } else if (HwBankOpenServiceUtils.countAvailableCards(activity, false) > 0){
            activity.setPendingFlag(true);
        }
    }

    /**
     * A lite card gets a formatted text combining the change-card description and the issuer id;
     * any other card shows the issuer id alone, each with its own gravity value.
     */
    public final void setHeadText(TextView textView, String cardIssuerId, boolean isChiToyCard){

        if (isChiToyCard){

            String bankName = getResources().getString(ResourceUtil.getStringId(getActivity(), "paychange_bill_item_desc_change_card"));
            Object[] elements = new Object[2];
            elements[0] = bankName;
            elements[1] = cardIssuerId;
            String liteCardDesc = String.format(getResources().getString(R.string.bankcard_menu_bank_item), elements);
            textView.setText(liteCardDesc);
            textView.setGravity(8388611);
        }
        else {

            textView.setText(cardIssuerId);
            textView.setGravity(8388613);
        }
    }

    /**
     * Runs on the main thread when an EventRefreshPayType is posted, updating both the shown
     * channel label and any open channel popup.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void refreshPayType(EventRefreshPayType payType) {


        LogC.info(TAG, " refresh paychange Pay Type ", false);
        refreshCurrentChannel();
        refreshPayTypeSelectList();
    }

    /**
     * Called from onCreateView after the base class has inflated notOpenLayout, so the layout
     * exists when its text, image and click listener are set.
     */
    public final void initOpenCardView()
    {
        notOpenLayout.setBtnText(getString(R.string.wt_add_card));
        notOpenLayout.setTip(getString(R.string.bankcard_paychange_open_pay_code_tip));
        notOpenLayout.setMiddleImageview(activity, BankCardCloudRes.payChangeOpenPayCodeImage);
        final PayChangeQRCodeFragment fragment = this;
        notOpenLayout.setOpenCardButonOnClickListener(view -> fragment.onOpenCardButtonClick(view));
    }

    /**
     * Repeated clicks and missing network stop before the open-status dialog; each exit path still
     * reports the click to ViewClickInstrumentation.
     */
    @HAInstrumented
    public final void onOpenCardButtonClick(View view2)
    {
        LogC.info(TAG, "setOpenCardButonOnClickListener", false);
        if (WalletDoubleClickUtil.isRepeatIntClick(view2.getId()))
        {
            ViewClickInstrumentation.clickOnView(view2);
            return;
        }
        if (!NetworkUtil.isNetworkConnected(activity))
        {
            LogC.info(TAG, "network error", false);
            SecureKeyboardUtil.showToast(activity, R.string.huaweipay_network_error);
            ViewClickInstrumentation.clickOnView(view2);
            return;
        }
        showOpenStatusDialogFor(this);
        ViewClickInstrumentation.clickOnView(view2);
    }

    public final void initOpenQrCodeView(){
        openQrCodeLayout.setMiddleImageview(activity, BankCardCloudRes.payChangeOpenPayCodeImage);
        final PayChangeQRCodeFragment fragment = this;
        openQrCodeLayout.setOpenQrCodeButonOnClickListener(view -> fragment.onOpenQrCodeButtonClick(view));
    }

    /**
     * Marks pay-change as open and tells the activity the switch is on; showQrCode later checks
     * this flag before showing the code.
     */
    @HAInstrumented
    public final void onOpenQrCodeButtonClick(View view2)
    {
        if (!UsingQrCodeUtil.isNotDoubleClick())
        {
            LogC.info(TAG, "double OpenQrCodeButon", false);
            ViewClickInstrumentation.clickOnView(view2);
            return;
        }
        LogC.info(TAG, "setOpenQrCodeButonOnClickListener", false);
        UsingQrCodeUtil.setPayChangeOpen(true);
        activity.onCheckChanged(true);
        ViewClickInstrumentation.clickOnView(view2);

    }

    /**
     * Restores bankId saved by onSaveInstanceState so account queries after recreation use the
     * same key.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null)
        {
            bankId = savedInstanceState.getString("payChangeBankId");
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // The base class must inflate the layouts first, since both init methods use notOpenLayout
        // and openQrCodeLayout.
        View parentView = super.onCreateView(inflater, container, savedInstanceState);
        initOpenCardView();
        initOpenQrCodeView();
        return parentView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        outState.putString("payChangeBankId", bankId);
        super.onSaveInstanceState(outState);
    }

    /**
     * A missing network or a null layout leaves the current label unchanged; otherwise the last
     * selected pay type is fetched asynchronously and applied by refreshPayChannel.
     */
    public final void refreshChannelInfo(final UnionPayCodeNewView tempPayCodeLayout) {


        if (!NetworkUtil.isNetworkConnected(activity))
        {
            LogC.info(TAG, "commonRefreshChannel network disconnected", false);
            return;
        }
        if (tempPayCodeLayout == null)
        {
            LogC.info(TAG, "commonRefreshChannel. tempPayCodeLayout is null", false);
            return;
        }
        final PayChangeQRCodeFragment fragment = this;
        PayChangePayTypeInfoManager.getInstance().getLaseSelectPayTypeInfo(payTypeInfo -> fragment.refreshPayChannel(tempPayCodeLayout, payTypeInfo));

    }

    /**
     * Skips the update if no pay type came back or the fragment is no longer attached to a live
     * activity, since the asynchronous answer can arrive after teardown.
     */
    public final void refreshPayChannel(UnionPayCodeNewView tempPayCodeLayout, PayTypeInfo payTypeInfo)
    {
        if (payTypeInfo == null)
        {
            LogC.info(TAG, "commonRefreshChannel payTypeInfo is null", false);
            return;
        }
        if (activity.isFinishing() || !isAdded())
        {
            LogC.info(TAG, "mActivty.isFinishing or PayChangeQRCodeFragment is not added.", false);
            return;
        }
        // The pay type is persisted before the label is built, so even an unrecognized type is
        // stored while its label ends up empty.
        NFCPreferences.getInstance(activity).putString("payqrcode_paytype", payTypeInfo.getPayType());
        StringBuffer channelName = new StringBuffer();
        if ("COIN".equals(payTypeInfo.getPayType()))
        {
            channelName.append(activity.getString(ResourceUtil.getStringId(activity, "paychange_bank_account_balance")));
        }
        else if ("MFUND".equals(payTypeInfo.getPayType()))
        {
            channelName.append(getString(R.string.bankcard_paychange_hui));
        }
        else if ("BANKCARD".equals(payTypeInfo.getPayType()))
        {
            // For BANKCARD, extend2 equal to "2" selects the debit label and any other value the
            // credit label; the text is extend1, the type label, then extend3 between the two
            // escaped bracket characters.
            String cardTypeName = "2".equals(payTypeInfo.getExtend2()) ? getString(R.string.nfc_card_type_debit)
                    : getString(R.string.nfc_card_type_credit);
            channelName.append(payTypeInfo.getExtend1() + cardTypeName + "\uff08" + payTypeInfo.getExtend3() + "\uff09");
        }
        tempPayCodeLayout.setPayChannelName(channelName.toString());
    }

    /**
     * verifyViewShowing is cleared for every request code so gotoFinancialAuth can run again
     * whichever screen just returned.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        verifyViewShowing = false;
        LogC.info(TAG, "requestCode = " + requestCode + "resultCode = " + resultCode, false);
        // Only a -1 result, the platform's RESULT_OK value, on the verify-code request reloads the
        // presenter with empty arguments; other results for that request do nothing here.
        if ((requestCode == REQUEST_VERIFY_CODE) && (resultCode == -1))
        {
            if (presenter5 != null)
            {
                UsingQrCodeUtil.setUsingQrCode(true);
                presenter5.loadData("", "");
            }
        }
        else if (requestCode == 12201)
        {
            if (resultCode == 10)
            {
                openPayCodeAfterAuth();
            }
            else
            {
                LogC.info(TAG, "FinancialToken fail", false);
            }
        }
        else {

            // Every request code other than the verify-code and financial-auth ones is passed on,
            // and handleChildAuthResult acts only on the child-account request.
            handleChildAuthResult(requestCode, resultCode, data);
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showQrCode(EventShowQrCode event){


        // The code is shown only when the event asks for visibility and the open-now button has
        // set the pay-change open flag; then the activity state is reset before judgeCard runs.
        boolean isShow = event.getVisible();
        boolean isClickOpenNowButton = UsingQrCodeUtil.isPayChangeOpen();

        LogC.info(TAG, "show payChange QrCode isShowQrCode " + isShow + " isClickOpenNowButton " + isClickOpenNowButton, false);
        if (isShow && isClickOpenNowButton) {
            UsingQrCodeUtil.setUsingQrCode(true);

            activity.resetState();
            judgeCard();
        }
    }

    /**
     * Refuses to start when the fragment is detached or an auth screen is already showing; the
     * flag is set before the launch so a second call in between is blocked.
     */
    public final void gotoFinancialAuth(int requesId){

        LogC.info(TAG, "gotoFinancialActivity ;showVerifyView=" + verifyViewShowing, false);
        if ((!isAdded()) || (verifyViewShowing)){
            LogC.info(TAG, "gotoFinancialActivity fail", false);
            return;
        }

        LogC.info(TAG, "gotoFinancialActivity:" + requesId, false);
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(activity, FinancialAuthActivity.class);
        verifyViewShowing = true;
        intent.putExtra("isAuthNoThroughPetal", true);
        SafeStartActivityUtil.startSupportFragmentForResultPlain(this, intent, requesId);
    }



    /**
     * Cards that do not match ConvergenceUtil.isBankCardMatch show the pay channel row, matching
     * cards hide it; nothing changes when codeView or its card info is missing.
     */
    public final void updateCardVerifyState(){

        if ((codeView != null) && (codeView.getCardInfo() != null)) {

            BaseCardInfo cardInfo = codeView.getCardInfo();
            if (!ConvergenceUtil.isBankCardMatch(cardInfo.getCardNickname(), cardInfo.getBankProductId(), cardInfo.getCardType())) {
                codeView.showPayChannel();
            }
            else {
                codeView.hidePayChannel();
            }
        }
    }
    /**
     * An invalid account hides the code content, shows the invalid-account tip, hides the channel
     * row and stops the delayed QR refresh; a valid account restores content and channel and hides
     * the tip.
     */
    public void updateAccountInvalidView(boolean isAccountInvalid){

        if (isAccountInvalid){
            codeView.setPayCodeContentVisibility(View.INVISIBLE);
            codeView.setAccountInvalidTipsVisibility(View.VISIBLE);
            codeView.hidePayChannel();
            forbidRefreshQrCodeDelay();
            return;
        }
        codeView.setPayCodeContentVisibility(View.VISIBLE);
        codeView.setAccountInvalidTipsVisibility(View.GONE);
        codeView.showPayChannel();

    }


    /**
     * Success stores paychange_child_auth_flag so later calls to openPayCodeAfterAuth skip the
     * password check; failure is only reported, so the next attempt asks again.
     */
    public final void handleChildAuthResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == REQUEST_CHILD_AUTH)
        {
            if (resultCode == -1)
            {
                ChildAccountAuthBiUtil.reportChildAccountAuthDialog("SUCCESS", "PayChangeQRCodeFragment", "", "PaymentCodeActivity");
                UserCenterPreferences.getInstance(activity).putBoolean("paychange_child_auth_flag", true);
                openPayCodeAfterAuth();
                return;
            }
            ChildAccountAuthBiUtil.reportChildAccountAuthDialog("FAIL", "PayChangeQRCodeFragment", "", "PaymentCodeActivity");
        }
    }

    /**
     * Dismisses and drops the stored open-status dialog so it does not outlive the fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.openStatusDialog != null) {
            this.openStatusDialog.dismiss();
            this.openStatusDialog = null;
        }

    }
}
