/*
 * Runs a cashier screen for paying a scanned QR code with a bank card. onCreate binds the views,
 * and a pool thread then runs initPayCard to pick the card; showNetErrorOrContent moves to the UI
 * thread, where refreshContentView shows either the offline layout or the parsed intent data. An
 * "EMV" payload fills the amount, merchant and tip from decoded tags, while a "URL" payload asks
 * the presenter to query the merchant, and the answer comes back through LocalHandler. Pressing
 * pay leads to card choice or pay-password verification; onPayPassVerifySuccess calls
 * submitPayment, which sends a parameter map to the presenter on the NFC or the app path.
 * Presenter callbacks either post success messages, whose handlers store the card id under
 * LAST_TRANSACTION_CARD_KEY, record the transaction and open the result screen, or open the
 * failure screen; both end by finishing the activity.
 */
package com.huawei.wallet.business.bankcardumps.qrcode.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryBankIssuerInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.BankIssuerInfo;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.security.CheckFingerPrintPasswd;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.server.impl.fingerprint.FingerPrintManager;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.pay.server.payapi.impl.consumerinfo.OriginalMethodCallback;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.container.CheckNetWorkContainer;
import com.huawei.pay.ui.util.SecureUtil;
import com.huawei.pay.ui.widget.ClearEditTextWithLine;
import com.huawei.pay.util.FingerUtil;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.bankcardumps.R;
import com.huawei.wallet.business.bankcardumps.nopay.view.impl.activity.UMPSQrcodePayResultActivity;
import com.huawei.wallet.business.bankcardumps.qrcode.adapter.UmpsQRCodePopAdapter;
import com.huawei.wallet.business.bankcardumps.qrcode.model.bean.AdditionalData;
import com.huawei.wallet.business.bankcardumps.qrcode.model.http.response.AppQrCodeScanResponse;
import com.huawei.wallet.business.bankcardumps.qrcode.model.http.response.QueryMerchantByUrlResponse;
import com.huawei.wallet.business.bankcardumps.qrcode.presenter.OverseaQRCodeMainScanPresenter;
import com.huawei.wallet.business.bankcardumps.qrcode.presenter.impl.OverseaQRCodeMainScanPresenterImpl;
import com.huawei.wallet.business.bankcardumps.qrcode.view.OverseaQRCodeMainScanView;
import com.huawei.wallet.business.financialcommon.api.qrcode.EMVCodeUtil;
import com.huawei.wallet.business.financialcommon.api.qrcode.EMVTagBean;
import com.huawei.wallet.business.financialcommon.api.umps.model.QrCodeScanResponse;
import com.huawei.wallet.business.financialcommon.api.umps.transaction.model.UMPSTransactionInfoOperator;
import com.huawei.wallet.business.financialcommon.api.umps.transaction.model.UMPSTransactionItem;
import com.huawei.wallet.business.financialcommon.api.util.EditableFormatUtil;
import com.huawei.wallet.business.financialcommon.api.widget.BankcardTakeCardPop;
import com.huawei.wallet.business.financialcommon.api.widget.api.BankcardPopMonitor;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.util.ImageUtil;
import com.huawei.wallet.logic.account.AccountGetHeadBitmapCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.CurrencyUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.HwSecureScreen;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class OverSeaCashierDeskActivity extends BaseActivity implements View.OnClickListener, BankcardPopMonitor, OverseaQRCodeMainScanView {
    public static final int MAP_INITIAL_CAPACITY = 16;
    public static final String LOG_TAG = "OverSeaCashierDeskActivity";
    /**
     * Message codes routed by dispatchResultMessage; onClick posts the retry code as the literal
     * 4, so MSG_NET_RETRY must keep that value.
     */
    public static final int MSG_QUERY_RESULT = 1;
    public static final int MSG_APP_SCAN_RESULT = 2;
    public static final int MSG_NFC_SCAN_RESULT = 3;
    public static final int MSG_NET_RETRY = 4;
    /**
     * Delay in milliseconds between hiding the offline layout and re-checking the network after a
     * tap on the offline button.
     */
    public static final int NET_RETRY_DELAY_MS = 200;
    /**
     * Preferences key under which setLastTransactionCard stores a card id and
     * getLastTransactionCardId reads it back, so the chosen card survives between visits.
     */
    public static final String LAST_TRANSACTION_CARD_KEY = "qrcode_oversea_last_transaction_card";
    /**
     * showPayPassword opens its dialog with the literal 20000, and onAlertDialogPositiveClick
     * compares against this constant, so the two must stay equal.
     */
    public static final int PAY_PASS_SET_DIALOG_ID = 20000;
    /**
     * Created during construction without a Looper argument, so it is tied to the thread that
     * builds the activity; presenter callbacks post through it so that navigation runs there.
     */
    public LocalHandler mHandler = new LocalHandler(this);
    /**
     * Both text views belong to the password dialog's custom view and are set only in
     * setPwdCustomerView.
     */
    public TextView payAmountText;
    public TextView payMessageText;

    public ImageView mIvOverSeaCashierDeskImage;
    public TextView mTextOtherName;
    public TextView mYourPayTitle;
    public TextView mYourPayTitleTwo;
    public LinearLayout mUnavailableLayout;
    public LinearLayout mCashierDeskLayout;

    public ImageButton mNetUnbutton;
    public Button mNetRefreshButton;
    public ClearEditTextWithLine mPaymentAmount;
    public Button mPayBtn;
    public TextView merchantName;
    public TextView tipTv;
    public ClearEditTextWithLine mPaymentTip;
    /**
     * Raw payload and mode come from the "qrcode_result" and "qrcode_mode" extras; submitPayment
     * sends both with every pay request.
     */
    public String qrCodePayload;
    public String qrCodeMode;
    /**
     * Value of tag 0x37; "01" makes the tip title and tip field visible.
     */
    public String transactionType;
    /**
     * Set only from a URL merchant query; submitPayment adds it as "txnID" when it is non-null.
     */
    public String transactionId;
    /**
     * Value of tag 0x38; getTip falls back to it whenever the tip field is hidden.
     */
    public String tipFromEmv;
    /**
     * Cleared at the start of applyEmvTags; a non-empty value afterwards locks the amount field.
     */
    public String mEmvAmount;
    /**
     * Filled from tag 0x3B or from the URL query response, and used for the result record and the
     * password dialog text.
     */
    public String mMerchantName;
    /**
     * Built from tag 0x3E and passed to the presenter with the pay request; it stays null when the
     * payload carries no such tag.
     */
    public AdditionalData additionalData;
    public CheckNetWorkContainer netCheckContainer;
    /**
     * Card charged by the next payment. It is set on the pool thread in initPayCard and replaced
     * after a popup choice, and the pay and dialog code dereferences it without a null check.
     */
    public BaseCardInfo mCurrentCard;
    /**
     * Filtered list from getTransitCardList; the popup adapter shows it and item clicks index into
     * it by position.
     */
    public List<BaseCardInfo> mTransitCardInfoList;
    public OverseaQRCodeMainScanPresenter presenter = new OverseaQRCodeMainScanPresenterImpl(this);
    public WalletCardInfoDBManager mCardDbManager;
    /**
     * Read once in onCreate; together with enabled finger pay it makes the pay button open the
     * card popup first.
     */
    public boolean isSupportInScreen = false;
    public RelativeLayout paymentChannelLayout;
    public TextView paymentChannelText;

    /**
     * Static and holding only a weak reference, so queued messages do not keep a finished activity
     * reachable; a message whose activity has already been collected is dropped.
     */
    public static class LocalHandler extends Handler {
        public WeakReference<OverSeaCashierDeskActivity> activityRef;

        public LocalHandler(OverSeaCashierDeskActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) {
                return;
            }
            OverSeaCashierDeskActivity activity = activityRef.get();
            if (activity != null) {
                activity.dispatchResultMessage(msg);
            }
        }
    }

    /**
     * Keeps the pay button enabled only while the amount field holds a positive number, and hands
     * each edited text to EditableFormatUtil for formatting.
     */
    public static class CheckAmountValidWatcher implements TextWatcher {
        /**
         * Set while onTextChanged runs, so any nested call made during that run returns at once.
         */
        public boolean isPassAmountChanging = false;
        public View cofirmPayBtn;

        public CheckAmountValidWatcher(View payButton) {
            this.cofirmPayBtn = payButton;
        }

        @Override
        public void afterTextChanged(Editable s) {
            LogC.debug("afterTextChanged", "afterTextChanged: ", false);
            EditableFormatUtil.formatInputAmount(s);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            LogC.debug("beforeTextChanged", "beforeTextChanged: ", false);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (isPassAmountChanging) {
                return;
            }
            isPassAmountChanging = true;

            String amountStr = s.toString();
            if (EditableFormatUtil.isEmptyAmount(amountStr)) {
                cofirmPayBtn.setEnabled(false);
            } else {
                // Only a parsed value above 0.0 enables the button: "12.5" enables it, while "0"
                // or text that fails to parse leaves it disabled.
                cofirmPayBtn.setEnabled(StringUtil.parseDouble(amountStr, 0.0) > 0.0);
            }

            isPassAmountChanging = false;
        }
    }

    /**
     * Returns the wallet's default card only when its group type is 1 and its card type is 10000,
     * and null in every other case; the log line records both fields to explain a refusal.
     */
    private BaseCardInfo getDefaultPayCard() {
        BaseCardInfo baseCardInfo = WalletCardInfoManagerUtil.getInstance(mContext).getDefaultCard();
        StringBuilder logBuilder = new StringBuilder();
        if (baseCardInfo == null) {
            logBuilder.append(LOG_TAG);
            logBuilder.append(" defaultCard is null or is not support open qrCode card");
            LogC.i(LOG_TAG, logBuilder.toString());
            return null;
        }
        logBuilder.append(LOG_TAG).append(" DefaultCard cardGroupType:").append(baseCardInfo.getCardGroupType());
        logBuilder.append(",isOpenUpCode:").append(baseCardInfo.isOpenUpCode());

        LogC.i(LOG_TAG, logBuilder.toString());
        if (1 == baseCardInfo.getCardGroupType() && baseCardInfo.getCardType() == 10000) {
            return baseCardInfo;
        }
        return null;
    }

    /**
     * Re-run each time refreshContentView finds the network up, so a retry after an outage parses
     * the payload or queries the merchant again. Any mode other than "EMV" or "URL", including
     * null, leaves the screen unfilled.
     */
    public final void parseIntentData() {
        Intent intent = getIntent();
        SafeIntent safeIntent = new SafeIntent(intent);
        // Without an intent the fields keep their previous values, and the mode checks below use
        // whatever is already stored.
        if (intent != null) {
            qrCodeMode = safeIntent.getStringExtra("qrcode_mode");
            qrCodePayload = safeIntent.getStringExtra("qrcode_result");
        }
        if (qrCodeMode != null && qrCodeMode.equals("EMV")) {
            updateEmvViewAsync();
        } else if (qrCodeMode != null && qrCodeMode.equals("URL")) {
            queryMerchantByUrl();
        }
    }

    /**
     * Runs on the handler's thread; codes outside the four constants are ignored.
     */
    private void dispatchResultMessage(Message msg) {
        switch (msg.what) {
            case MSG_QUERY_RESULT:
                handleQueryResult(msg);
                break;
            case MSG_APP_SCAN_RESULT:
                navigateToAppResult(msg);
                break;
            case MSG_NFC_SCAN_RESULT:
                navigateToNfcResult(msg);
                break;
            case MSG_NET_RETRY:
                showNetErrorOrContent();
                break;
        }
    }

    /**
     * Ignores any payload that is not a QueryMerchantByUrlResponse. A positive amount is written
     * as its string form and locks the field, while zero or less leaves it editable for the user;
     * the transaction id is kept for submitPayment.
     */
    public final void handleQueryResult(Message msg) {
        Object data = msg.obj;
        if (!(data instanceof QueryMerchantByUrlResponse)) {
            return;
        }
        QueryMerchantByUrlResponse queryResponse = (QueryMerchantByUrlResponse) data;
        if (queryResponse.getAmount() > 0) {
            mPaymentAmount.setText(String.valueOf(queryResponse.getAmount()));
            mPaymentAmount.setEnabled(false);
        }
        mMerchantName = queryResponse.getMerchantName();
        merchantName.setText(mMerchantName);
        transactionId = queryResponse.getTxnId();
    }

    private void hideNetUnavailableView() {
        if (mUnavailableLayout != null) {
            mUnavailableLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The order is save the card id, build and persist the transaction item, open the success
     * screen, finish. The cast relies on onAppScanPaySuccess being the only poster of this message
     * code.
     */
    public final void navigateToAppResult(Message msg) {
        setLastTransactionCard(mCurrentCard);
        UMPSQrcodePayResultActivity.startPaySuccess(this, buildTransactionItem((AppQrCodeScanResponse) msg.obj, mCurrentCard, mMerchantName, mPaymentAmount));
        finish();
    }

    /**
     * Same order as the app path, but msg.obj must be the QrCodeScanResponse posted by
     * onNfcScanPaySuccess.
     */
    public final void navigateToNfcResult(Message msg) {
        setLastTransactionCard(mCurrentCard);
        UMPSQrcodePayResultActivity.startPaySuccess(this, buildTransactionItem((QrCodeScanResponse) msg.obj, mCurrentCard, mMerchantName, mPaymentAmount));
        finish();
    }

    /**
     * Called from the popup's item click, before mCurrentCard is reloaded from preferences.
     */
    public final void saveCardSelection(BaseCardInfo baseCardInfo) {
        setLastTransactionCard(baseCardInfo);
    }

    /**
     * Cancels any progress dialog before showScanError opens the failure screen and finishes this
     * activity.
     */
    @Override // com.huawei.wallet.business.bankcardumps.qrcode.view.OverseaQRCodeMainScanView
    public void onAppScanPayError(int errorCode, ErrorInfo errorInfo) {
        if (isShowingProgress()) {
            cancelProgress();
        }
        showScanError(errorCode, errorInfo);
        LogC.info(LOG_TAG, "handleNFCQRCodeScanFailed, errorCode " + errorCode, false);
    }

    @Override // com.huawei.wallet.business.bankcardumps.qrcode.view.OverseaQRCodeMainScanView
    public void onNfcScanPayError(int errorCode, ErrorInfo errorInfo) {
        if (isShowingProgress()) {
            cancelProgress();
        }
        showScanError(errorCode, errorInfo);
        LogC.info(LOG_TAG, "handleAppQRCodeScanFailed errorCode" + errorCode, false);
    }

    /**
     * Uses the server's message first and falls back to getErrorMessage only when that text is
     * empty. With a null errorInfo the failure screen gets null: an empty message with code -2
     * yields the shared fallback string, while code -5 yields null.
     */
    public final void showScanError(int errorCode, ErrorInfo errorInfo) {
        String mErrorMessage = null;
        if (errorInfo != null) {
            mErrorMessage = errorInfo.getErrorMessage();
            if (TextUtils.isEmpty(mErrorMessage)) {
                mErrorMessage = getErrorMessage(errorCode);
            }
        }
        UMPSQrcodePayResultActivity.startPayFailed(this, mErrorMessage);
        finish();
    }

    /**
     * Codes -11, -2 and -12 share one fallback string resource; every other code returns null.
     */
    public final String getErrorMessage(int errorCode) {
        if (errorCode != -11 && errorCode != -2 && errorCode != -12) {
            return null;
        }
        return getString(R.string.bankcard_umps_retrun_error_17_message);
    }

    /**
     * Posted rather than handled here so that saving, recording and navigation run on the
     * handler's thread.
     */
    @Override // com.huawei.wallet.business.bankcardumps.qrcode.view.OverseaQRCodeMainScanView
    public void onNfcScanPaySuccess(QrCodeScanResponse qrCodeScanResponse) {
        LogC.info(LOG_TAG, "handleNFCQRCodeScanSuccess", false);
        Message msg = Message.obtain();
        msg.what = MSG_NFC_SCAN_RESULT;
        msg.obj = qrCodeScanResponse;
        mHandler.sendMessage(msg);
    }

    /**
     * Unlike the NFC success path, this callback cancels progress before posting, because
     * navigation finishes the activity.
     */
    @Override // com.huawei.wallet.business.bankcardumps.qrcode.view.OverseaQRCodeMainScanView
    public void onAppScanPaySuccess(AppQrCodeScanResponse appQrCodeScanResponse) {
        LogC.info(LOG_TAG, "handleAppQRCodeScanSuccess", false);
        if (isShowingProgress()) {
            cancelProgress();
        }
        Message msg = Message.obtain();
        msg.what = MSG_APP_SCAN_RESULT;
        msg.obj = appQrCodeScanResponse;
        mHandler.sendMessage(msg);
    }

    /**
     * Cancels the query progress shown by queryMerchantByUrl, then hands the response to
     * handleQueryResult through the handler.
     */
    @Override
    public void onQueryMerchantByUrlSuccess(QueryMerchantByUrlResponse queryMerchantByUrlResponse) {
        if (isShowingProgress()) {
            cancelProgress();
        }
        LogC.info(LOG_TAG, "handleQueryQRCodeSuccess", false);
        Message msg = Message.obtain();
        msg.what = MSG_QUERY_RESULT;
        msg.obj = queryMerchantByUrlResponse;
        mHandler.sendMessage(msg);
    }

    @Override
    public void onMerchantQueryError(int errorCode, ErrorInfo errorInfo) {
        if (isShowingProgress()) {
            cancelProgress();
        }
        showScanError(errorCode, errorInfo);
        LogC.info(LOG_TAG, "handleQueryQRCodeFailed", false);
    }

    /**
     * Reads the amount from the field's current text and the card id from the given card, then
     * stores the item through insertOrUpdate before returning it for the result screen.
     */
    public static UMPSTransactionItem buildTransactionItem(QrCodeScanResponse qrCodeScanResponse, BaseCardInfo baseCardInfo, String merchantName, EditText paymentAmount) {
        UMPSTransactionItem item = UMPSTransactionItem.fromQrCodeScan(qrCodeScanResponse, merchantName, paymentAmount.getText().toString(), baseCardInfo.getCardId());
        UMPSTransactionInfoOperator.getInstance().insertOrUpdate(item);
        return item;
    }

    /**
     * Keeps only group-type 1 cards: without NFC it takes card type 0, and with NFC it takes type
     * 10000 cards that have isOpenUpCode set. Example: on an NFC device, of [group 1/type
     * 10000/open, group 1/type 0, group 2/type 10000] only the first is kept. The method returns
     * an empty list rather than null when nothing matches.
     */
    public final List<BaseCardInfo> getTransitCardList() {
        List<BaseCardInfo> baseCardInfoList = new ArrayList<>(0);
        List<BaseCardInfo> card = WalletCardInfoManagerUtil.getInstance(mContext).getCardInfoList();
        if (Util.isEmpty(card)) {
            return baseCardInfoList;
        }
        StringBuilder logBuilder = new StringBuilder().append(LOG_TAG).append(" FirstBankCard taCardInfoList.size():");
        LogC.i(LOG_TAG, logBuilder.append(card.size()).toString());
        for (int i = 0; i < card.size(); i++) {
            if (1 == card.get(i).getCardGroupType()) {
                if (!CommonUtil.isSupportNfc() && card.get(i).getCardType() == 0) {
                    baseCardInfoList.add(card.get(i));
                } else if (CommonUtil.isSupportNfc() && card.get(i).getCardType() == 10000 && isOpenUpCode(card.get(i))) {
                    LogC.i(LOG_TAG, LOG_TAG + " add pay-card");
                    baseCardInfoList.add(card.get(i));
                } else {
                    LogC.i(LOG_TAG, LOG_TAG + " card is illegal");
                }
            }
        }
        return baseCardInfoList;
    }

    /**
     * Without isForce it does nothing while offline; otherwise AccountManager fetches the avatar
     * and the callback shows it or falls back to the placeholder drawable.
     */
    public void loadHeadBitmap(boolean isForce) {
        if (!isForce && !Util.isNetworkAvailable(this)) {
            return;
        }
        AccountManager.getInstance().getHeadBitmap(mContext, isForce, new AccountGetHeadBitmapCallback() {
            @Override // com.huawei.wallet.logic.account.AccountGetHeadBitmapCallback
            public void onSuccess(Bitmap bitmap) {
                OverSeaCashierDeskActivity.this.showHeadBitmap(bitmap);
            }

            @Override // com.huawei.wallet.logic.account.AccountGetHeadBitmapCallback
            public void onFailed() {
                OverSeaCashierDeskActivity.this.mIvOverSeaCashierDeskImage.setImageResource(R.drawable.pic);
            }
        });
    }

    /**
     * Binds the views again if the image view is not yet set. A logged-out account or a null
     * bitmap shows the placeholder; otherwise the bitmap is shown rounded.
     */
    public final void showHeadBitmap(Bitmap bitmap) {
        if (this.mIvOverSeaCashierDeskImage == null) {
            initView();
        }

        if (!AccountManager.getInstance().isLogin(mContext) || bitmap == null) {
            this.mIvOverSeaCashierDeskImage.setImageResource(R.drawable.pic);
        } else {
            this.mIvOverSeaCashierDeskImage.setImageBitmap(ImageUtil.getRoundBitmap(bitmap));
        }
    }

    /**
     * Builds the request from the amount text, mode and payload. A credential is added only when
     * both passValue and passType are non-null: "finger_v2" sends signed content and a signature
     * separately, and any other type sends one signed value. The NFC path adds the card id and
     * CPLC, while the app path needs account info for the card ref id, user and device fields.
     */
    private void submitPayment(String passValue, String passType) {
        HashMap<String, String> amountMap = new HashMap<>(16);
        amountMap.put("amount", mPaymentAmount.getText().toString());
        amountMap.put("mode", qrCodeMode);
        amountMap.put("mpqrcPayload", qrCodePayload);

        if (passValue != null) {
            if (passType != null) {
                if (TextUtils.equals(passType, "finger_v2")) {
                    amountMap.put("clientPass", FingerUtil.getSignContentV2(passValue));
                    amountMap.put("clientSign", FingerUtil.getSignV2(passValue));
                } else {
                    amountMap.put("clientPass", FingerUtil.buildSignData(passValue, passType));
                }
                amountMap.put("clientPassType", passType);
            }
        }

        if (transactionId != null) {
            amountMap.put("txnID", transactionId);
        }
        // getTip may return an empty string from a visible but blank tip field, which is still
        // sent; only null omits "trxFeeAmt".
        String mInputTip = getTip();
        if (mInputTip != null) {
            amountMap.put("trxFeeAmt", mInputTip);
        }

        if (CommonUtil.isSupportNfc()) {
            amountMap.put("cardRefId", mCurrentCard.getCardId());
            amountMap.put("cplc", ESEInfoManager.getInstance(mContext).queryCplc());
            presenter.startNfcQrCodePay(amountMap, additionalData);
        } else {
            AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo();
            if (accountInfo != null) {
                amountMap.put("cardRefId", mCurrentCard.getCardRefId());
                amountMap.put("userid", accountInfo.getUserId());
                amountMap.put("deviceId", PhoneDeviceUtil.getDeviceId(mContext));
                amountMap.put("deviceType", PhoneDeviceUtil.getDeviceType(mContext));
                presenter.startAppQrCodePay(amountMap, additionalData);
            } else if (isShowingProgress()) {
                cancelProgress();
            }
        }
    }

    /**
     * Binds views and sets the fixed texts; showHeadBitmap also calls this if the image view is
     * still null.
     */
    private void initView() {
        mUnavailableLayout = findViewById(R.id.net_unavailable_ui);
        mCashierDeskLayout = findViewById(R.id.umps_qr_code_pay_layout);
        mNetUnbutton = findViewById(R.id.hwpay_net_un);
        mNetRefreshButton = findViewById(R.id.hwpay_net_refresh);
        mIvOverSeaCashierDeskImage = findViewById(R.id.iv_oversea_cashier_desk);
        mPaymentAmount = findViewById(R.id.et_amount);
        mPaymentTip = findViewById(R.id.et_tip);
        tipTv = findViewById(R.id.tv_tip_title);
        merchantName = findViewById(R.id.tv_merchant_name);
        mPayBtn = findViewById(R.id.btn_pay);
        mTextOtherName = findViewById(R.id.tv_other);
        mYourPayTitle = findViewById(R.id.tv_amount_title);
        mYourPayTitleTwo = findViewById(R.id.tv_pay_to);
        mYourPayTitleTwo.setText(R.string.bankcard_umps_qr_code_pay_to);
        mPayBtn.setText(R.string.bankcard_umps_qr_code_confirm_pay);
        mYourPayTitle.setText(R.string.bankcard_umps_qr_code_amount_tip);
        mTextOtherName.setText(R.string.bankcard_umps_qr_code_add_remarks_tip);
    }

    /**
     * Called from refreshContentView on the UI thread, where runOnUiThread runs the task at once.
     */
    public final void updateEmvViewAsync() {
        runOnUiThread(new Runnable() {
            public void run() {
                applyEmvTags();
            }
        });
    }

    /**
     * Shows progress, then sends the payload with the CPLC on NFC devices or with the device id
     * and type otherwise. The result arrives through onQueryMerchantByUrlSuccess or
     * onMerchantQueryError, and both cancel the progress.
     */
    public final void queryMerchantByUrl() {
        runOnUiThread(new Runnable() {
            public void run() {
                showQueryProgress();
            }
        });
        HashMap<String, String> params = new HashMap<>(16);
        params.put("mpqrcPayload", qrCodePayload);
        if (CommonUtil.isSupportNfc()) {
            params.put("cplc", ESEInfoManager.getInstance(mContext).queryCplc());
        } else {
            params.put("deviceId", PhoneDeviceUtil.getDeviceId(mContext));
            params.put("deviceType", PhoneDeviceUtil.getDeviceType(mContext));
        }
        presenter.queryQrCodeInfo(params);
    }

    public final void showQueryProgress() {
        showProgress(getString(R.string.bankcard_umps_qr_code_query_loading_progress));
    }

    /**
     * The payment-channel row and the popup's add-card text are wired to this listener elsewhere:
     * in setPwdCustomerView and onPopupEvent.
     */
    private void initListener() {
        mPayBtn.setOnClickListener(this);
        mNetUnbutton.setOnClickListener(this);
        mNetRefreshButton.setOnClickListener(this);
        mPaymentAmount.addTextChangedListener(new CheckAmountValidWatcher(mPayBtn));
    }

    /**
     * Every branch reports the click to ViewClickInstrumentation after its own work.
     */
    @Override // android.view.View.OnClickListener
    @HAInstrumented
    public void onClick(View button) {
        LogC.i(LOG_TAG, "onClick");
        if (button.getId() == R.id.btn_pay) {
            // Without a network a toast is shown and nothing else happens. On an NFC device with
            // NFC off, the auto-open prompt is shown with an empty callback, so the user must tap
            // pay again.
            if (netCheckContainer != null && CheckNetWorkContainer.showToastIfNoNetwork(getApplicationContext())) {
                ViewClickInstrumentation.clickOnView(button);
            } else if (CommonUtil.isSupportNfc() && !NfcUtil.isNfcEnabled(this)) {
                Router.getNFCOpenApi(this).checkNfcAutoOpen(this, () -> { });
                ViewClickInstrumentation.clickOnView(button);
            } else {
                onPayClick();
                ViewClickInstrumentation.clickOnView(button);
            }
        } else if (button.getId() == R.id.hwpay_net_un) {
            hideNetUnavailableView();
            // Retry message 4 reaches showNetErrorOrContent, which shows the offline layout again
            // if the network is still down.
            mHandler.sendEmptyMessageDelayed(4, NET_RETRY_DELAY_MS);
            ViewClickInstrumentation.clickOnView(button);
        } else if (button.getId() == R.id.hwpay_net_refresh) {
            LogC.info(LOG_TAG, "onClick jump settings.", false);
            BaseLibUtil.openNetworkSettings(getApplicationContext());
            ViewClickInstrumentation.clickOnView(button);
        } else if (button.getId() == R.id.payment_paychannel_layout) {
            hideDialogFragment();
            showTakeCardPopup();
            ViewClickInstrumentation.clickOnView(button);
        } else if (button.getId() == R.id.txt_add_card) {
            jumpToAddCard();
            ViewClickInstrumentation.clickOnView(button);
        } else {
            ViewClickInstrumentation.clickOnView(button);
        }
    }

    private boolean isOpenUpCode(BaseCardInfo baseCardInfo) {
        return baseCardInfo != null && baseCardInfo.isOpenUpCode();
    }

    /**
     * Views must be bound before loadHeadBitmap and initListener use them. The card lookup starts
     * last, on a pool thread, and ends by showing the content or the offline layout.
     */
    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        SecureKeyboardUtil.enableSecureKeyboard(this);
        setContentView(R.layout.activity_umps_qr_code_cashier_desk);
        showHead(R.string.qrcode_result_show_title);
        initView();
        loadHeadBitmap(false);
        initListener();
        this.netCheckContainer = new CheckNetWorkContainer();
        mCardDbManager = WalletCardInfoDBManager.getInstance(this);
        isSupportInScreen = FingerPrintManager.getInstance().isInScreenFingerprint();
        initMyCards();
    }

    /**
     * Runs initPayCard off the UI thread; the numeric id and the task name are passed to the pool
     * as given.
     */
    public final void initMyCards() {
        ThreadPoolFactory.execute(10010, LOG_TAG, "getAvailableCardList", new Runnable() {
            public void run() {
                initPayCard();
            }
        });
    }

    /**
     * Runs on a pool thread. A false MATCH_ACCOUNT flag (default true) or an empty card list sends
     * the user to add a card and finishes. Otherwise the last used card wins, then the default
     * card on an NFC device if it has isOpenUpCode set, then the first listed card, and the
     * fallback choice is stored so the next visit reuses it.
     */
    public final void initPayCard() {
        if (!NFCPreferences.getInstance(mContext).getBoolean("com.huawei.nfc.carrera.lifecycle.aidlservice.MATCH_ACCOUNT", true)) {
            LogC.info(LOG_TAG, "current account is not match in cache,jump to add-card activity", false);
            jumpToAddCard();
            return;
        }
        mTransitCardInfoList = getTransitCardList();
        if (Util.isEmpty(mTransitCardInfoList)) {
            jumpToAddCard();
            return;
        }
        mCurrentCard = findLastTransactionCard();
        if (mCurrentCard == null) {
            // getDefaultPayCard is called a second time here, so both calls go through the card
            // manager.
            if (CommonUtil.isSupportNfc() && isOpenUpCode(getDefaultPayCard())) {
                mCurrentCard = getDefaultPayCard();
            } else {
                mCurrentCard = mTransitCardInfoList.get(0);
            }
            setLastTransactionCard(mCurrentCard);
        }
        showNetErrorOrContent();
    }

    /**
     * Callable from any thread: the pool thread in initPayCard and the handler on a network retry
     * both use it.
     */
    public final void showNetErrorOrContent() {
        LogC.info(LOG_TAG, "judgeShowNetErrorOrUrlContent.", false);
        runOnUiThread(new Runnable() {
            public void run() {
                refreshContentView();
            }
        });
    }

    /**
     * While offline it swaps in the unavailable layout and stops. When online it reloads the
     * avatar, shows the desk and parses the intent, which may start a merchant query.
     */
    public final void refreshContentView() {
        if (!Util.isNetworkAvailable(mContext)) {
            mCashierDeskLayout.setVisibility(View.GONE);
            mUnavailableLayout.setVisibility(View.VISIBLE);
            return;
        }
        loadHeadBitmap(false);
        mCashierDeskLayout.setVisibility(View.VISIBLE);
        hideNetUnavailableView();
        parseIntentData();
    }

    /**
     * onPopupEvent fills the popup's card list; the keyboard is hidden so that it does not cover
     * the popup anchored to the pay button.
     */
    public final void showTakeCardPopup() {
        BankcardTakeCardPop bankcardTakeCardPop = new BankcardTakeCardPop(this, this, R.layout.umps_qr_code_take_card_pop, 1);
        bankcardTakeCardPop.show(mPayBtn);
        ((InputMethodManager) getSystemService("input_method")).hideSoftInputFromWindow(mPayBtn.getWindowToken(), 0);
    }

    /**
     * In-screen fingerprint with finger pay enabled opens card choice first; in every other case
     * it goes straight to the password step.
     */
    public final void onPayClick() {
        LogC.i(LOG_TAG, "handlePayBtnClick, isSupportInScreen = " + isSupportInScreen);
        if (isSupportInScreen && CheckFingerPrintPasswd.isFingerPayEnabled(this)) {
            showTakeCardPopup();
        } else {
            showPayPassword();
        }
    }

    /**
     * If no pay password is set, dialog 20000 offers settings through onAlertDialogPositiveClick.
     * Otherwise the fingerprints are refreshed first, and only the call callback opens
     * verification, so a cancel just logs.
     */
    public void showPayPassword() {
        LogC.info(LOG_TAG, "showPayPass CommonBaseActivity", false);
        final String accountId = AccountManager.getInstance().getUserId();
        if (!NFCPreferences.getInstance(this).getBoolean("com.huawei.nfc.carrera.lifecycle.aidlservice.SET_PAY_PSD", false)) {
            showDialogTip(20000, getResources().getString(R.string.pay_pass_set_title),
                    getResources().getString(R.string.pay_pass_set_tip),
                    getResources().getString(R.string.go_settings), getResources().getString(R.string.cancel),false);
        } else {
            getMserver().updateAllFinger(new OriginalMethodCallback() {
                @Override // com.huawei.pay.server.payapi.impl.consumerinfo.OriginalMethodCallback
                public void call() {
                    LogC.info(OverSeaCashierDeskActivity.LOG_TAG, "updateAllFinger call.", false);
                    showVerifyPayPass(accountId, "", true, true, 0);
                }

                @Override // com.huawei.pay.server.payapi.impl.consumerinfo.OriginalMethodCallback
                public void cancel() {
                    LogC.info(OverSeaCashierDeskActivity.LOG_TAG, "updateAllFinger cancel.", false);
                }
            });
        }
    }

    @Override
    public void onPayPassVerifyFail(String errorMsg, VerifyPwdOrQuizResponse response) {
        super.onPayPassVerifyFail(errorMsg, response);
    }

    /**
     * Progress stays up until a presenter callback cancels it, submitPayment sends no request
     * for want of account info, or the activity finishes; checkResult picks the credential type
     * sent with the pay request.
     */
    @Override
    public void onPayPassVerifySuccess(String passValue, int checkResult) {
        super.onPayPassVerifySuccess(passValue, checkResult);

        showProgress(getString(R.string.bankcard_umps_qr_code_scan_loading_progress));
        // The pass type string decides in submitPayment whether a v2 content and signature pair or
        // one signed value is sent.
        submitPayment(passValue, FingerUtil.getPassType(checkResult));
    }

    /**
     * Only the pay-password dialog gets an extra action: it opens the password settings for the
     * current user id.
     */
    @Override
    public void onAlertDialogPositiveClick(int dialogId) {
        super.onAlertDialogPositiveClick(dialogId);
        if (dialogId == PAY_PASS_SET_DIALOG_ID) {
            InitParams params = InitParams.newInstance(getApplicationContext().getPackageName());
            String id = AccountManager.getInstance().getUserId();
            params.setUserId(id);
            SecureUtil.startPayPassSetting(this, id, params);
        }
    }

    /**
     * For request 1001, RESULT_OK restarts the password step and any other result finishes the
     * activity; other request codes get only the base handling.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (1001 == requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                showPayPassword();
            } else {
                finish();
            }
        }
    }

    /**
     * Secure-screen protection is on only between onResume and onPause, that is while the activity
     * is in front.
     */
    @Override
    public void onPause() {
        super.onPause();
        HwSecureScreen.init();
        HwSecureScreen.setSecureScreen(getWindow(), false);
    }

    @Override
    public void onResume() {
        super.onResume();
        HwSecureScreen.init();
        HwSecureScreen.setSecureScreen(getWindow(), true);
    }

    /**
     * Marks the current card in the adapter, so mCurrentCard must already be set. Cards without
     * isOpenUpCode do nothing when clicked. A valid click saves the choice, closes the popup,
     * reloads mCurrentCard from preferences through the device-type check of
     * findLastTransactionCard, and then asks for the password.
     */
    @Override
    public void onPopupEvent(View popView, PopupWindow bankCardPopupWindow, int flag) {
        ListView cardListView = popView.findViewById(R.id.list_item_card);
        UmpsQRCodePopAdapter popAdapter = new UmpsQRCodePopAdapter(this, mTransitCardInfoList, mCurrentCard.getCardId());
        cardListView.setAdapter(popAdapter);
        cardListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override // android.widget.AdapterView.OnItemClickListener
            @HAInstrumented
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (mTransitCardInfoList.get(position).isOpenUpCode()) {
                    updateCardRadio(view, position, popAdapter);
                    if (!mTransitCardInfoList.isEmpty()) {
                        if (mTransitCardInfoList.get(position) != null) {
                            OverSeaCashierDeskActivity.this.saveCardSelection(mTransitCardInfoList.get(position));
                        }
                    }
                    bankCardPopupWindow.dismiss();
                    OverSeaCashierDeskActivity.this.mCurrentCard = findLastTransactionCard();
                    showPayPassword();
                    ViewClickInstrumentation.clickOnListView(adapterView, view, position);
                    return;
                }
                ViewClickInstrumentation.clickOnListView(adapterView, view, position);
            }
        });
        ((TextView) popView.findViewById(R.id.txt_cancel)).setOnClickListener(new TexViewCancelListener(bankCardPopupWindow));
        ((TextView) popView.findViewById(R.id.txt_add_card)).setOnClickListener(this);
    }

    /**
     * Dismisses only the popup window it was given; the instrumentation call still records the
     * click.
     */
    public static class TexViewCancelListener implements View.OnClickListener {
        public PopupWindow window;

        public TexViewCancelListener(PopupWindow popupWindow) {
            this.window = popupWindow;
        }

        @Override
        @HAInstrumented
        public void onClick(View v) {
            window.dismiss();
            ViewClickInstrumentation.clickOnView(v);
        }
    }

    /**
     * Starts the add-card screen by explicit package and class name with card type extra 1, then
     * finishes, so this screen never returns afterwards.
     */
    private void jumpToAddCard() {
        SafeIntent cardIntent = new SafeIntent(new Intent());
        cardIntent.setClassName("com.huawei.wallet", "com.huawei.nfc.carrera.ui.cardlist.AddBankOrBusCardActivity");
        cardIntent.putExtra("key_nfc_add_card_type", 1);
        LogC.info(LOG_TAG, "Jump to add card activity.", false);
        SafeStartActivityUtil.startActivity(this, cardIntent);
        finish();
    }

    /**
     * setSingleChecked clears any other selection before the clicked row's radio is checked and
     * the list redrawn.
     */
    public void updateCardRadio(View view, int pos, UmpsQRCodePopAdapter adapter) {
        RadioButton radio = view.findViewById(R.id.pop_radiobtn);
        adapter.setSingleChecked(pos);
        radio.setChecked(adapter.isChecked(pos));
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns the stored card only when its type fits the device: 10000 with NFC, 0 without. A
     * missing id, a card the manager no longer knows or a type mismatch gives null; for example a
     * stored type-0 card on an NFC device is ignored.
     */
    public final BaseCardInfo findLastTransactionCard() {
        if (!TextUtils.isEmpty(getLastTransactionCardId())) {
            BaseCardInfo baseCardInfo = WalletCardInfoManagerUtil.getInstance(mContext).getCardInfo(getLastTransactionCardId());
            if (baseCardInfo != null) {
                if (CommonUtil.isSupportNfc() && baseCardInfo.getCardType() == 10000) {
                    return baseCardInfo;
                }
                if (!CommonUtil.isSupportNfc() && baseCardInfo.getCardType() == 0) {
                    return baseCardInfo;
                }
            }
        }
        return null;
    }

    /**
     * Null when nothing has been stored yet, which findLastTransactionCard treats as no last card.
     */
    public String getLastTransactionCardId() {
        return NFCPreferences.getInstance(mContext).getString(LAST_TRANSACTION_CARD_KEY, null);
    }

    /**
     * Overwrites the previous id; the card must be non-null because its id is read directly.
     */
    public void setLastTransactionCard(BaseCardInfo baseCardInfo) {
        NFCPreferences.getInstance(mContext).putString(LAST_TRANSACTION_CARD_KEY, baseCardInfo.getCardId());
    }

    /**
     * Builds the in-screen fingerprint layout with the amount formatted in the payload's currency
     * and the merchant name, and stores it in the inherited inscreenRemoteViews.
     */
    @Override
    @RequiresApi(api = 19)
    public void setInscreenRemoteViews() {
        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.oversea_pwd_trade_change_card_in_screen);
        remoteViews.setTextViewText(R.id.pay_amount, CurrencyUtil.formatAmount(this.mPaymentAmount.getText().toString(), EMVCodeUtil.getTransactionCurrency(qrCodePayload)));
        remoteViews.setTextViewText(R.id.pay_message, getString(R.string.bankcard_umps_qr_code_pay_to_global, mMerchantName));
        inscreenRemoteViews = remoteViews;
    }

    /**
     * Builds the password dialog view and stores it in the inherited pwdCustomerView. Tapping the
     * channel row goes through onClick, which hides the dialog and opens the card popup.
     */
    @RequiresApi(api = 19)
    @Override
    public void setPwdCustomerView() {
        LogC.info(LOG_TAG, "setPwdCustomerView ", false);
        View customView = LayoutInflater.from(this).inflate(R.layout.oversea_pwd_trade_change_card, null);
        payAmountText = customView.findViewById(R.id.pay_amount);
        payMessageText = customView.findViewById(R.id.pay_message);
        paymentChannelLayout = customView.findViewById(R.id.payment_paychannel_layout);
        paymentChannelText = customView.findViewById(R.id.payment_paychannel_text);
        paymentChannelLayout.setOnClickListener(this);

        payAmountText.setText(CurrencyUtil.formatAmount(this.mPaymentAmount.getText().toString(), EMVCodeUtil.getTransactionCurrency(qrCodePayload)));
        payMessageText.setText(getString(R.string.bankcard_umps_qr_code_pay_to_global, mMerchantName));
        // On NFC devices the issuer name arrives asynchronously and replaces the text only for
        // result code 0 with non-null info; the other path reads the product name from the
        // database synchronously.
        if (CommonUtil.isSupportNfc()) {
            Router.getCardInfoApi(mContext).queryBankIssuerInfo(mCurrentCard.getIssuerId(), new QueryBankIssuerInfoCallback() {
                @Override // com.huawei.nfc.carrera.logic.cardinfo.callback.QueryBankIssuerInfoCallback
                public void onBankIssuerInfo(int resultCode, BankIssuerInfo bankIssuerInfo) {
                    LogC.info(OverSeaCashierDeskActivity.LOG_TAG, "query bank issuer info resultCode:" + resultCode, false);
                    if (resultCode == 0 && bankIssuerInfo != null) {
                        paymentChannelText.setText(getString(R.string.bankcard_umps_qr_code_payment_method, bankIssuerInfo.getIssuerName(), mCurrentCard.getLastDigits()));
                    }
                }
            });
        } else {
            CardProductInfoItem cardProductInfoItem = WalletCardInfoDBManager.getInstance(this).queryCardProductInfo(mCurrentCard.getProductId());
            if (cardProductInfoItem != null) {
                paymentChannelText.setText(getString(R.string.bankcard_umps_qr_code_payment_method, cardProductInfoItem.getProductName(), mCurrentCard.getLastDigits()));
            } else {
                // Without a stored product, a lower-cased generic bank-card label stands in for
                // the name.
                paymentChannelText.setText(getString(R.string.bankcard_umps_qr_code_payment_method, getString(R.string.swipe_bankcard_shortcut).toLowerCase(Locale.getDefault()), mCurrentCard.getLastDigits()));
            }
        }
        pwdCustomerView = customView;
    }

    /**
     * A visible tip field wins even when it is empty, e.g. "" is returned rather than the payload
     * tip; a hidden field falls back to tipFromEmv, which may be null.
     */
    public final String getTip() {
        if (mPaymentTip != null && mPaymentTip.getVisibility() == View.VISIBLE) {
            return mPaymentTip.getText().toString();
        }
        return tipFromEmv;
    }

    /**
     * Without a payload amount the field is made editable and focused and the pay button is
     * disabled until CheckAmountValidWatcher sees a positive value; with one the field is locked
     * at the payload value.
     */
    public final void applyEmvTags() {
        mEmvAmount = null;
        if (qrCodeMode != null && qrCodeMode.equals("EMV") && qrCodePayload != null) {
            List<EMVTagBean> emvTagBeanList = EMVCodeUtil.analyzeEmv(qrCodePayload);
            if (!emvTagBeanList.isEmpty()) {
                for (EMVTagBean emvTagBean : emvTagBeanList) {
                    parseEmvTag(emvTagBean);
                }
            }
        }
        if (!TextUtils.isEmpty(mEmvAmount)) {
            mPaymentAmount.setEnabled(false);
        } else {
            mPaymentAmount.setEnabled(true);
            mPaymentAmount.setFocusable(true);
            mPaymentAmount.requestFocus();
            mPayBtn.setEnabled(false);
        }
    }

    /**
     * Dispatches one decoded tag: 0x37 sets the type and tip visibility, 0x3E the additional data,
     * 0x38 the tip, 0x3B the merchant name and 0x36 the amount; other tags are ignored.
     */
    public final void parseEmvTag(EMVTagBean emvTagBean) {
        switch (emvTagBean.getTag()) {
            case 0x37:
                transactionType = emvTagBean.getValue();
                if (TextUtils.equals("01", transactionType)) {
                    tipTv.setVisibility(View.VISIBLE);
                    mPaymentTip.setVisibility(View.VISIBLE);
                    break;
                }
                break;
            case 0x3E:
                additionalData = new AdditionalData(emvTagBean);
                break;
            case 0x38:
                tipFromEmv = emvTagBean.getValue();
                break;
            case 0x3B:
                mMerchantName = emvTagBean.getValue();
                merchantName.setText(mMerchantName);
                break;
            case 0x36:
                mEmvAmount = emvTagBean.getValue();
                mPaymentAmount.setText(mEmvAmount);
                break;
            default:
                break;
        }
    }
}
