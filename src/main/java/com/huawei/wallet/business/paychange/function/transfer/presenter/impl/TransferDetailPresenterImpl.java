/*
 * Drives the transfer screen of a stored-balance wallet: it sends a transfer from the balance or
 * from a bound bank card, then routes the server reply to SMS one-time-code entry, face check,
 * result polling or an error page. Work that hits the network runs on the ThreadPoolManager pool,
 * and results go back through the ITransferDetailView. The amount, remark and last successful
 * reply are kept in fields, because the later polling callback and the code request read them
 * after the first request has returned. The bank-card popup is shown in two steps: chooseBankCards
 * stores the card list, pay type and selection, then onPopupShown reads them to fill the list.
 */
package com.huawei.wallet.business.paychange.function.transfer.presenter.impl;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.CoinConstants;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.common.PayChangeConstant;
import com.huawei.wallet.business.paychange.base.common.PayChangeSceneInfo;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.BindCardInfo;
import com.huawei.wallet.business.paychange.base.module.FieldInfo;
import com.huawei.wallet.business.paychange.base.module.PayChangeRiskInfo;
import com.huawei.wallet.business.paychange.base.presenter.AuthVerifyPresenter;
import com.huawei.wallet.business.paychange.base.request.GetCodeRequest;
import com.huawei.wallet.business.paychange.base.request.QueryPayChangeAccountRequest;
import com.huawei.wallet.business.paychange.base.response.GetCodeResponse;
import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.business.paychange.base.response.QueryPayChangeAccountResponse;
import com.huawei.wallet.business.paychange.base.service.CommonServiceImp;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.util.PayChangeErrorCodeUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeJumpPageUtil;
import com.huawei.wallet.business.paychange.base.util.TimeOutCallBack;
import com.huawei.wallet.business.paychange.base.util.TimeOutUtil;
import com.huawei.wallet.business.paychange.base.util.popup.CardPopupAdapter;
import com.huawei.wallet.business.paychange.base.util.popup.PaychangePopupMonitor;
import com.huawei.wallet.business.paychange.base.util.popup.PaychangePopupWindow;
import com.huawei.wallet.business.paychange.base.view.TimeOutActivity;
import com.huawei.wallet.business.paychange.function.transfer.presenter.ITransferDetailPresenter;
import com.huawei.wallet.business.paychange.function.transfer.request.CoinTransferRequest;
import com.huawei.wallet.business.paychange.function.transfer.response.CoinTransferResponse;
import com.huawei.wallet.business.paychange.function.transfer.service.CoinTransferServiceImpl;
import com.huawei.wallet.business.paychange.function.transfer.ui.TransferCompleteActivity;
import com.huawei.wallet.business.paychange.function.transfer.view.ITransferDetailView;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.security.EncryptionUtil;
import com.huawei.wallet.utils.RSAUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.crypto.AES;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.OtpApplyTask;

public class TransferDetailPresenterImpl extends AuthVerifyPresenter<CoinTransferResponse> implements ITransferDetailPresenter, PaychangePopupMonitor {
    /**
     * Values for payType; buildTransferRequest encrypts the password only for 0, and onPopupShown
     * picks its title by whether payType is 0.
     */
    public static final int PASS_WD_TYPE_FINGER = 1;
    public static final int PASS_WD_TYPE_FINGER_V2 = 2;
    public static final int PASS_WD_TYPE_PAY = 0;
    public static final int PAY_TYPE_FACE = 3;
    /**
     * Cards shown in the popup, set by chooseBankCards and indexed by list position on item click.
     */
    private List<BindCardInfo> bindCards;
    private Context context;
    /**
     * Created on the first popup and reused after that, with only its items swapped.
     */
    private CardPopupAdapter cardAdapter;
    /**
     * Saved by saveTransferInfo and again by handleTransferResponse; sent as the re_amount field
     * of the code request and shown on the result page.
     */
    private String amount;
    private int selectedCardIndex;
    private PopupWindow popupWindow;
    /**
     * Last reply with return code 0; onNoAuthRequired's callback reads it to open the result page.
     */
    private CoinTransferResponse transferResponse;
    private String remark;
    private int payType = PASS_WD_TYPE_PAY;
    private ITransferDetailView view;

    public TransferDetailPresenterImpl(ITransferDetailView view, Context context) {
        super(view, context);
        this.view = view;
        this.context = context;
    }

    @Override
    public void transfer(final String amount, final String remark, final String password, final int payType, final String bankId) {
        // Stored before the background task starts, so buildTransferRequest can read the remark
        // when it runs.
        saveTransferInfo(amount, remark);
        LogPayChange.info("TransferDetailPresenterImpl", "start transfer", false);
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // Runs on a pool thread because it makes two blocking service calls in a row: the
                // account query, then the transfer.
                TransferDetailPresenterImpl.this.checkBalanceAndTransfer(amount, password, payType);
            }
        };
        ThreadPoolManager.getInstance().execute(task);
    }

    @Override
    public void chooseBankCards(List<BindCardInfo> bindCardInfoList, View view, int payType, int selectedCardIndex) {
        // These three fields must be set before the popup is created, because onPopupShown reads
        // them when the popup calls back into this presenter as its monitor.
        this.payType = payType;
        LogPayChange.info("TransferDetailPresenterImpl", "chooseBankCards", false);
        this.bindCards = bindCardInfoList;
        this.selectedCardIndex = selectedCardIndex;
        PaychangePopupWindow paychangePopupWindow = new PaychangePopupWindow(this.context, this, view);
        paychangePopupWindow.inflateContent(R.layout.paychange_choose_bankcards);
        paychangePopupWindow.show();
    }

    @Override
    public void transferFromBank(final String amount, final String remark, final String password, final int payType, final String bindId) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                TransferDetailPresenterImpl.this.saveTransferInfo(amount, remark);
                // A non-empty bindId makes buildTransferRequest mark this as a card transfer with
                // transfer type 2, not a balance transfer.
                CoinTransferRequest coinTransferRequest = TransferDetailPresenterImpl.this.buildTransferRequest(password, payType, amount, bindId);
                CoinTransferResponse response = new CoinTransferServiceImpl(TransferDetailPresenterImpl.this.context).coinTransfer(coinTransferRequest);
                TransferDetailPresenterImpl.this.handleTransferResponse(response, amount);
            }
        };
        ThreadPoolManager.getInstance().execute(task);
    }

    /**
     * Turns a decimal amount string into whole hundredths, cutting off any further digits:
     * "12.345" becomes 1234.5 and then 1234. Null or empty gives 0, and text that is not a number
     * throws NumberFormatException. Results past the int range keep only the low 32 bits, as
     * BigDecimal.intValue does.
     */
    private Integer toCents(String amount) {
        if (amount == null || amount.length() == 0) {
            return Integer.valueOf(0);
        }
        BigDecimal bigDecimal = new BigDecimal(amount);
        BigDecimal bigDecimalByCent = new BigDecimal(100);
        return Integer.valueOf(bigDecimal.multiply(bigDecimalByCent).intValue());
    }

    /**
     * Queries the account first so a balance transfer is only tried when the balance covers it;
     * otherwise the view is asked to offer a bank card.
     */
    private void checkBalanceAndTransfer(String amount, String password, int payType) {
        QueryPayChangeAccountRequest request = new QueryPayChangeAccountRequest();
        request.setDeviceId(PhoneDeviceUtil.getUDID(this.context));
        request.setType("0");
        QueryPayChangeAccountResponse response = new CommonServiceImp(this.context).queryPayChangeAccount(request);
        if (response.returnCode == 0) {
            LogPayChange.info("TransferDetailPresenterImpl", "getAccountData success.", false);
            this.view.showParms(response.getBankId(), response.getName());
            try {
                // The amount is scaled by 100 before the compare, so the balance string is read in
                // the same hundredths unit. Example: amount "5.00" gives 500, and a balance of
                // "300" makes the view show the card dialog. An empty balance also shows the
                // dialog.
                if (TextUtils.isEmpty(response.getAccountBalance()) || Float.parseFloat(amount) * 100.0f > Float.parseFloat(response.getAccountBalance())) {
                    this.view.showSelectBankDialogCallBack();
                    LogPayChange.info("TransferDetailPresenterImpl", "SHOW DIALOG", false);
                    return;
                }
                // An empty bindId makes this a balance transfer, with bindId HUAWEI and transfer
                // type 1.
                CoinTransferResponse transferResponse = new CoinTransferServiceImpl(this.context).coinTransfer(buildTransferRequest(password, payType, amount, ""));
                handleTransferResponse(transferResponse, amount);
                return;
            } catch (NumberFormatException e) {
                this.view.showSelectBankDialogCallBack();
                LogPayChange.info("TransferDetailPresenterImpl", "SHOW DIALOG", false);
                return;
            }
        }
        LogPayChange.info("TransferDetailPresenterImpl", "getAccountData fail.", false);
        // When the account query fails, only this error code leads anywhere, to the financial auth
        // page; any other code just ends the call after logging.
        String errorCode = response.getErrorCode().trim();
        if (TextUtils.equals(errorCode, "1016130")) {
            PaychangeJumpPageUtil.getInstance().jumpToFinancialAuthFromContext();
        }
    }

    private void handleTransferFailure(String errorCode, String errorMessage) {
        LogPayChange.info("TransferDetailPresenterImpl", "request fail " + errorCode, false);
        // If the view has no activity, nothing is shown and the error is only logged.
        BaseActivity baseActivity = (BaseActivity) this.view.getActivity();
        if (baseActivity != null) {
            if (TextUtils.isEmpty(errorMessage)) {
                // With no server message, the error code is mapped to a string resource id through
                // PayChangeErrorCodeUtil.
                errorMessage = this.context.getString(PayChangeErrorCodeUtil.getInstance().mapErrorCode(errorCode).intValue());
            }
            String errormsg = errorMessage;
            String errorCodeHead = baseActivity.getString(R.string.paychange_transfer_fail);
            String title = baseActivity.getString(R.string.paychange_transfer_head);
            // The progress indicator is closed before the result page opens.
            baseActivity.cancelProgress();
            PayChangeCommonUtil.startResultPage(baseActivity, title, errorCodeHead, errormsg, errorCode);
        }
    }

    private void openResultPage(CoinTransferResponse response, String resultAmount) {
        SafeIntent safeIntent = new SafeIntent(new Intent());
        safeIntent.putExtra("resultCode", response.getReturnCode());
        safeIntent.putExtra("resultAmount", resultAmount);
        safeIntent.putExtra("remitteeNickName", this.view.getNickName());
        // The image extra is added only when the view has a URL, so the result page finds no key
        // when there is none.
        if (!TextUtils.isEmpty(this.view.getImgUrl())) {
            safeIntent.putExtra("imageUrl", this.view.getImgUrl());
        }
        // When isDirectTransfer is anything but the exact text "true", including empty, the page
        // gets the plain tip and resultDirect "true". Only "true" gives the success tip with
        // resultDirect "false".
        if (TextUtils.isEmpty(response.getIsDirectTransfer()) || !response.getIsDirectTransfer().equals("true")) {
            safeIntent.putExtra("resultMessage", this.context.getResources().getString(R.string.paychange_transfer_tips));
            safeIntent.putExtra("resultDirect", "true");
        } else {
            safeIntent.putExtra("resultMessage", this.context.getResources().getString(R.string.paychange_transfer_tips_success));
            safeIntent.putExtra("resultDirect", "false");
        }
        safeIntent.setClass(this.context, TransferCompleteActivity.class);
        this.view.openResultActivity(safeIntent);
    }

    private void saveTransferInfo(String amount, String remark) {
        this.amount = amount;
        this.remark = remark;
    }

    private void requestOtpAsync(CoinTransferResponse response) {
        // The code request blocks on the network, so it is handed to a pool task built with this
        // presenter and the reply.
        Runnable task = new OtpApplyTask(this, response);
        ThreadPoolManager.getInstance().execute(task);
    }

    /**
     * Asks the server to send a one-time code for the pending transaction, then opens the code
     * dialog on success. It reads this.amount, so handleTransferResponse must already have stored
     * the amount.
     */
    private void applyOtpCode(CoinTransferResponse response) {
        GetCodeRequest getCodeRequset = new GetCodeRequest();
        getCodeRequset.setBankId("HUAWEI");
        getCodeRequset.setDeviceId(PhoneDeviceUtil.getUDID(this.context));
        getCodeRequset.setTrxNo(response.getTransactionId());
        getCodeRequset.setCodeType(CoinConstants.OtpType.formString(response.getOtpType()));
        getCodeRequset.setMobileNo(response.getMobileNo());
        getCodeRequset.setCardNo(response.getCardNo());
        List<FieldInfo> fieldInfoList = new ArrayList<>();
        FieldInfo fieldinfo1 = new FieldInfo();
        fieldinfo1.setKey("re_account");
        fieldinfo1.setValue(AccountManager.getInstance().getAccountInfo().getAccountName());
        fieldInfoList.add(fieldinfo1);
        FieldInfo fieldinfo2 = new FieldInfo();
        fieldinfo2.setKey("re_amount");
        fieldinfo2.setValue(this.amount);
        fieldInfoList.add(fieldinfo2);
        // The payee's nickname is sent only when the view has one; account and amount are always
        // sent.
        if (!TextUtils.isEmpty(this.view.getNickName())) {
            FieldInfo fieldinfo3 = new FieldInfo();
            fieldinfo3.setKey("re_target");
            fieldinfo3.setValue(this.view.getNickName());
            fieldInfoList.add(fieldinfo3);
        }
        getCodeRequset.setFieldInfos(fieldInfoList);
        GetCodeResponse getCodeResponse = new CommonServiceImp(this.context).applyOtpCode(getCodeRequset);
        if (getCodeResponse == null) {
            LogPayChange.info("TransferDetailPresenterImpl", "otp.apply response is null.", false);
            // A null reply is replaced by one with return code -99. The steps below then go down
            // the failure branch, and reportOtpBi can report that the reply was missing.
            getCodeResponse = new GetCodeResponse();
            getCodeResponse.setReturnCode(-99);
        }
        if (getCodeResponse.getReturnCode() == 0) {
            LogPayChange.info("TransferDetailPresenterImpl", "otp.apply success.", false);
            // These values tell the code dialog which transaction and issuer the code belongs to.
            // The card number and code type are added only when the reply has them.
            Map<String, String> params = new HashMap<>();
            params.put("issuerid", "HUAWEI");
            params.put("tradeType", "transfer");
            params.put("transactionId", response.getTransactionId());
            params.put("codeid", getCodeResponse.getCodeId());
            params.put("mobileno", response.getMobileNo());
            if (!TextUtils.isEmpty(response.getCardNo())) {
                params.put("cardNo", response.getCardNo());
            }
            if (!TextUtils.isEmpty(response.getOtpType())) {
                params.put("otpType", response.getOtpType());
            }
            this.view.initOtpDialog(params);
        } else {
            LogPayChange.info("TransferDetailPresenterImpl", "otp.apply fail.", false);
            this.view.otpGetCodeFailed();
        }
        // Every code request is reported for analytics, whether it succeeded or failed.
        reportOtpBi(getCodeResponse);
    }

    private void reportOtpBi(GetCodeResponse response) {
        PayChangeSceneInfo dataMapForBi = PayChangeBiReportUtil.getSceneInfo("Wallet_paychange_007", "Wallet_paychange_007003");
        // -99 is the code set above for a null reply, so it gets a fixed description in place of
        // the reply's own fields.
        if (-99 == response.getReturnCode()) {
            PayChangeBiReportUtil.updateSceneInfo(dataMapForBi, String.valueOf(response.getReturnCode()), "CardServerBaseResponse is null", "", "-1");
            return;
        }
        // The last argument is an empty string on success and "-1" on any other return code.
        PayChangeBiReportUtil.updateSceneInfo(dataMapForBi, String.valueOf(response.getReturnCode()), response.getResultDesc(), response.getErrorCode(), response.getReturnCode() == 0 ? "" : "-1");
    }

    @Override
    public void onPopupShown(View view, PopupWindow popupWindow2) {
        // Kept so the item click handler and TransferClickListener can close the popup.
        this.popupWindow = popupWindow2;
        TextView popupTitle = (TextView) view.findViewById(R.id.paychange_trade_bankcards_popup_title);
        if (this.payType == 0) {
            popupTitle.setText(this.context.getText(R.string.paychange_coinpay_methods));
        } else {
            popupTitle.setText(this.context.getText(R.string.paychange_transfer_balance_tips));
        }
        // The add-card row is shown only when there are at most 10 cards. A null list leaves it
        // hidden.
        if (this.bindCards != null && this.bindCards.size() < 11) {
            LinearLayout addNewCard = (LinearLayout) view.findViewById(R.id.paychange_add_new_bankcard);
            addNewCard.setVisibility(View.VISIBLE);
            addNewCard.setOnClickListener(new TransferClickListener());
        }
        ListView listView = (ListView) view.findViewById(R.id.paychange_bankcard_list);
        if (this.cardAdapter == null) {
            this.cardAdapter = new CardPopupAdapter<>(this.context, this.bindCards);
        } else {
            this.cardAdapter.setItems(this.bindCards);
        }
        listView.setAdapter(this.cardAdapter);
        // Marks the card the caller passed in as selected each time the popup opens.
        this.cardAdapter.setSelectedPosition(this.selectedCardIndex);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The type of the first card decides the callback for the whole list: with type
                // "99" the view gets the whole chosen card, otherwise only its bind id.
                if (TransferDetailPresenterImpl.this.bindCards.get(0).getCardType().equals("99")) {
                    TransferDetailPresenterImpl.this.view.showDefaultCard(TransferDetailPresenterImpl.this.bindCards.get(position));
                } else {
                    TransferDetailPresenterImpl.this.view.choseBankSuccess(TransferDetailPresenterImpl.this.bindCards.get(position).getBindId());
                }
                TransferDetailPresenterImpl.this.cardAdapter.setSelectedPosition(position);
                TransferDetailPresenterImpl.this.popupWindow.dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        LogPayChange.info("TransferDetailPresenterImpl", "Popup dismiss.", false);
    }

    private CoinTransferRequest buildTransferRequest(String password, int payType, String amount, String bindId) {
        // A new AES key and IV are made for each request. They are sent RSA-encrypted with the
        // financial public key as "0-AES-<key>:<iv>", so the server can decrypt the password.
        String aesIV = AES.getAesIV();
        String aesType = AES.getaeskey();
        String aesKeyRsaInfo = RSAUtil.encryptDataByPublicKey(("0-AES-" + aesType + ":" + aesIV).getBytes(Charset.forName("UTF-8")), RSAUtil.keyStrToPublicKey(EncryptionUtil.getPublicKey("PUBLIC_KEY_FINANCIAL"), 2), 2, "RSA/NONE/OAEPWithSHA-256AndMGF1Padding");
        // Only the payment password is encrypted; other pass types are sent as given
        String clientPass = payType == 0 ? AES.encryptToHex(password, aesType, aesIV, "AES/CBC/PKCS5Padding") : password;
        CoinTransferRequest request = new CoinTransferRequest();
        request.setAesKey(aesKeyRsaInfo);
        request.setHuaweiRsaIndex("0");
        // The pay type is sent as the value FINGER_TYPE_MAP_READONLY maps it to, not as the raw
        // int.
        request.setClientPassType(PayChangeConstant.FINGER_TYPE_MAP_READONLY.get(payType));
        request.setClientPass(clientPass);
        if (!TextUtils.isEmpty(bindId)) {
            request.setBindId(bindId);
            request.setTransferType("2");
        } else {
            request.setBindId("HUAWEI");
            request.setTransferType("1");
        }
        request.setAmount(toCents(amount));
        request.setRemitteeNickName(this.view.getNickName());
        request.setRemark(this.remark);
        request.setPayerNickName(AccountManager.getInstance().getAccountInfo().getNickName());
        request.setDeviceId(PhoneDeviceUtil.getUDID(this.context));
        request.setRemitteeUserId(this.view.getAccount());
        String location = PayChangeCommonUtil.getLocationInfo(this.context);
        // Risk data sent with each transfer carries the device's location from
        // PayChangeCommonUtil.
        request.setRiskInfo(new PayChangeRiskInfo(this.context, "unknow", location, "0"));
        return request;
    }

    private void handleTransferResponse(CoinTransferResponse response, String amount2) {
        // transferResponse and amount are stored here because onNoAuthRequired reads them later
        // to open the result page.
        if (response.getReturnCode() == 0) {
            this.transferResponse = response;
            this.amount = amount2;
            if (TextUtils.equals("true", response.getIsNeedAuth())) {
                // Only the first auth type is used. An empty or null list returns here, before
                // authVerify runs.
                List straArry = response.getAuthType();
                if (straArry == null || straArry.isEmpty()) {
                    return;
                }
                LogPayChange.info("TransferDetailPresenterImpl", " trade Auth:" + (String) straArry.get(0), false);
                if ("SMS".equalsIgnoreCase((String) straArry.get(0))) {
                    requestOtpAsync(response);
                } else if ("FACE".equalsIgnoreCase((String) straArry.get(0))) {
                    // faceVerify comes from AuthVerifyPresenter. Auth types other than SMS and
                    // FACE start no check, and the authVerify call below also does nothing for
                    // them.
                    faceVerify(response.getTransactionId());
                }
            } else if (TextUtils.equals("true", response.getIeNeedOtp())) {
                LogPayChange.info("TransferDetailPresenterImpl", "OTP VERIFY", false);
                requestOtpAsync(response);
            }
            // When neither auth nor OTP was asked for, authVerify goes on without verification.
            authVerify(response);
            return;
        }
        LogPayChange.info("TransferDetailPresenterImpl", "TRANSFER FIELD", false);
        // A non-zero return code goes straight to the error page, with no polling and no
        // verification.
        handleTransferFailure(response.getErrorCode(), response.getErrorCodeMsg((String) null));
    }

    /**
     * The no-verification branch of handleTradeResponse: the transfer goes on to the result page.
     */
    private void authVerify(CoinTransferResponse response) {
        // Polling starts only when neither isNeedAuth nor ieNeedOtp is exactly "true". If either
        // one is, this call does nothing.
        if (!TextUtils.equals("true", response.getIsNeedAuth()) && !TextUtils.equals("true", response.getIeNeedOtp())) {
            LogPayChange.info("TransferDetailPresenterImpl", " not need authVerify", false);
            onNoAuthRequired(response.getTransactionId());
        }
    }

    @Override
    public void onNoAuthRequired(@Nullable String transactionId) {
        LogPayChange.info("TransferDetailPresenterImpl", "onPollingAsynResult", false);
        // TimeOutUtil reports the final state of the transaction through onTimeout. SUCCESS, FAIL
        // and PROCESS each lead to a page; any other status is only logged.
        new TimeOutUtil().startWithCallBack(this.context, transactionId, new TimeOutCallBack() {
            @Override
            public void onTimeout(String status, String errorCode, String errorMsg) {
                if (status.equals("SUCCESS")) {
                    LogPayChange.info("TransferDetailPresenterImpl", "transfer success", false);
                    // Uses the reply and amount that handleTransferResponse stored, not values
                    // from the callback.
                    TransferDetailPresenterImpl.this.openResultPage(TransferDetailPresenterImpl.this.transferResponse, TransferDetailPresenterImpl.this.amount);
                } else if (status.equals("FAIL")) {
                    LogPayChange.info("TransferDetailPresenterImpl", "transfer failed", false);
                    TransferDetailPresenterImpl.this.handleTransferFailure(errorCode, errorMsg);
                } else if (status.equals("PROCESS")) {
                    LogPayChange.info("TransferDetailPresenterImpl", "transfer process", false);
                    SafeIntent intent = new SafeIntent(new Intent());
                    intent.setClass(TransferDetailPresenterImpl.this.context, TimeOutActivity.class);
                    intent.putExtra("timeoutBundleKeyHead", TransferDetailPresenterImpl.this.context.getString(R.string.paychange_transfer_head));
                    intent.putExtra("timeoutBundleKeyResult", TransferDetailPresenterImpl.this.context.getString(R.string.paychange_transfer_success_waiting));
                    // The context may not be an activity, and Android requires
                    // FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not one.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    SafeStartActivityUtil.startActivity(TransferDetailPresenterImpl.this.context, intent);
                } else {
                    LogPayChange.info("TransferDetailPresenterImpl", "transfer failed default error", false);
                }
            }
        });
    }

    @Override
    public void onOtpApplyFail(PayChangeResponse response) {
        // A failed code request shows the same error page as a failed transfer.
        handleTransferFailure(response.getErrorCode(), response.getErrorCodeMsg((String) null));
    }

    @Override
    public ArrayList<String> getAuthTypes() {
        // Index 0 holds the transfer title and index 1 the progress text. The list is empty when
        // there is no context.
        ArrayList<String> arrayList = new ArrayList<>(2);
        if (this.context != null) {
            arrayList.add(0, this.context.getString(R.string.paychange_transfer_head));
            arrayList.add(1, this.context.getString(R.string.paychange_transfer_progress_tips));
        }
        return arrayList;
    }

    /**
     * Static entry point that gives code outside this class access to the private applyOtpCode for
     * this presenter.
     */
    public static void startOtpApply(TransferDetailPresenterImpl presenter, CoinTransferResponse response) {
        presenter.applyOtpCode(response);
    }

    public class TransferClickListener implements View.OnClickListener {
        public TransferClickListener() {
        }

        @Override
        public void onClick(View v) {
            // The popup is closed before the view starts adding a card. Clicks on views other than
            // the add-card row are ignored.
            if (v.getId() == R.id.paychange_add_new_bankcard) {
                TransferDetailPresenterImpl.this.popupWindow.dismiss();
                TransferDetailPresenterImpl.this.view.addNewBankCard();
            }
        }
    }
}
