/*
 * Enrolls a Visa card whose data arrives in the launching intent. It checks the extras, syncs the
 * local card list from the server when it is empty, and on a worker thread nullifies any Visa card
 * whose status is outside the kept set. When that check posts DELETE_CARD, the main-thread handler
 * either asks for a pass code or enrolls at once through BankCardOperateLogic.openCard. A
 * successful enrollment stores the terms id, refId and card number and shows the card with a next
 * button, while a failure stores the error and posts POP_ERROR_DIALOG. Cancel, back and dialog
 * exits end in finishWithResult, which reports 0 or 1 from the stored card's status.
 */
package com.huawei.nfc.carrera.ui.bindcard.visa;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryBankIssuerInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.BankIssuerInfo;
import com.huawei.nfc.carrera.logic.cardoperate.BankCardOperateLogic;
import com.huawei.wallet.business.financialcommon.api.bean.OpenCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.response.InstallCardResultCallback;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.lostmanager.lost.oversea.HandleVISACardNullifiedTask;
import com.huawei.nfc.carrera.logic.lostmanager.lost.oversea.OverSeaCardSysTask;
import com.huawei.nfc.carrera.logic.oversea.manager.DBBankCardManager;
import com.huawei.nfc.carrera.logic.oversea.model.DBBankCardInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.server.card.errorcode.ErrorVISACode;
import com.huawei.nfc.carrera.ui.NFCBaseActivity;
import com.huawei.nfc.carrera.ui.bindcard.BankCardInstructionActivity;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.widget.dialog.CommonBaseDialogFragment;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.support.widget.HwEditText;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.widget.RoundCornersImageView;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.unionpaydic.BankCardCommonUtil;
import com.huawei.wallet.nfc.bankcard.utils.CodeStandardUtil;
import com.huawei.wallet.nfc.bankcard.utils.ErrorInfoUtil;
import com.huawei.wallet.nfc.bankcard.visa.model.VISARiskInfoList;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.SettingUtil;
import com.huawei.wallet.utils.StringUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class VISANHPPAddCardActivity extends NFCBaseActivity {

    private static final String TAG = "VISANHPPAddCardActivity";

    /**
     * Sets shouldCallBack so the next onResume finishes the activity; the next button posts it 100
     * ms after a tap.
     */
    private static final int FINISH_STATE_WAIT_1S = 10003;

    /**
     * Posted when the unavailable-card check ends; leads to the pass code dialog or to enrollment
     * without a code.
     */
    private static final int DELETE_CARD = 10004;

    /**
     * Posted on enrollment failure; the handler reads errorInfo and resultCode, which must be
     * stored before it is sent.
     */
    private static final int POP_ERROR_DIALOG = 10002;

    /**
     * Finishes at once through finishWithResult; used by cancel, the back key and the home arrow.
     */
    private static final int FINISH_STATE_IMMEDIATE = 10001;

    /**
     * Set to this in onCreate and left package-visible so the listener classes can reach it.
     */
    Context context;

    private String issuerId;

    private String termsAndConditionsId;

    private String refId;

    private String contentMimeType;

    private String cardNumber;

    private String issuerName;

    private String pushData;

    private RoundCornersImageView cardImageView;

    private TextView numberView;

    private TextView nextView;

    private View defaultBgView;

    /**
     * Taken from the intent or, when absent, the current time in milliseconds; sent both as the
     * request id and as the process start timestamp.
     */
    private long cardRequestId;

    /**
     * Package-visible for the next button listener, which uses it to choose between the
     * instruction screen and the binding screen.
     */
    boolean acceptTermsAndConditions;

    /**
     * Stays false until the next button has been tapped; onResume finishes the activity once it is
     * true.
     */
    private boolean shouldCallBack;

    /**
     * When true, enrollment waits for the pass code dialog and sends the code with
     * passCodeConversationId.
     */
    private boolean shouldPassCode;

    private String passCodeConversationId;

    /**
     * errorSource, errorInfo and resultCode are written by the enrollment callback just before
     * POP_ERROR_DIALOG is sent.
     */
    private String errorSource;

    private ErrorInfo errorInfo;

    private int resultCode;

    /**
     * Created with the no-argument Handler constructor while the activity is built, so it runs on
     * that thread's Looper; worker threads and callbacks post here to touch the UI.
     */
    Handler messageHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case POP_ERROR_DIALOG:
                    handleEnrollError(VISANHPPAddCardActivity.this.errorInfo,
                            VISANHPPAddCardActivity.this.resultCode);
                    break;
                case FINISH_STATE_WAIT_1S:
                    shouldCallBack = true;
                    break;
                case FINISH_STATE_IMMEDIATE:
                    finishWithResult();
                    break;
                // The card check is finished, so enrollment can begin.
                case DELETE_CARD:
                    LogC.i(TAG, " cardCheck finish", false);
                    if (VISANHPPAddCardActivity.this.shouldPassCode)
                    {
                        showPassCodeDialog();
                    }
                    else
                    {
                        // An empty code makes startEnrollPan leave out the pass code fields.
                        startEnrollPan("");
                    }
                    break;
                // Any other message finishes the activity with its result.
                default:
                    finishWithResult();
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.context = this;
        // Value 1 locks the screen to portrait.
        setRequestedOrientation(1);
        SecureKeyboardUtil.setBanOverLayActivity(this);
        setContentView(R.layout.activity_nhpp_add_card_layout);

        UiUtil.adapterRing(findViewById(R.id.root));

        // parse bundle
        if (!parseIntentExtras())
        {
            // Missing required extras end the activity at once, without setting a result.
            finish();
            return;
        }

        initViews();

        // Views must exist first, because a later enrollment result shows the card in them.
        syncCardsThenCheck();
    }

    private void initViews()
    {
        showTitleText(getString(R.string.bankcard_nhpp_title));

        this.cardImageView = ((RoundCornersImageView) findViewById(R.id.nacl_iv_pic));
        this.numberView = ((TextView) findViewById(R.id.nacl_tv_num));

        this.nextView = ((TextView) findViewById(R.id.nacl_tv_next));

        this.defaultBgView = findViewById(R.id.nacl_default_bg);

        // Hidden until a successful enrollment calls showCardInfo, so the user can't go on without
        // a refId.
        this.nextView.setVisibility(View.INVISIBLE);
        this.nextView.setOnClickListener(new VISANHPPAddCardActivity$2(this));
    }

    private void showCardInfo()
    {
        // Runs after enrollment succeeds, with refId and cardNumber already set by the callback.
        cancelProgress();
        this.numberView.setVisibility(View.VISIBLE);
        this.nextView.setVisibility(View.VISIBLE);
        this.defaultBgView.setVisibility(View.GONE);

        CardProductInfoItem cardInfo = WalletCardInfoDBManager.getInstance(
                this.context).queryCardProductInfoById(this.refId);
        // With no product row for refId, the number text and next button are visible but no
        // picture or name is loaded.
        if (cardInfo == null)
        {
            LogC.e(TAG, "cardProductInfoItem is null ,show data error", false);
            return;
        }

        // The default Visa picture shows until the product image loads, and stays if it fails.
        RequestOptions options = new RequestOptions().placeholder(R.drawable.bank_card_visa_default_pic);
        Glide.with(this.context).load(cardInfo.getPictureUrl()).apply(options).into(this.cardImageView);
        // 设置卡号&卡名
        this.numberView.setText(cardInfo.getProductName() + " Visa " + this.context.getString(
                R.string.nfc_card_num_show, this.cardNumber));
    }

    /**
     * Returns false when the bundle, push_data or issuer_id is missing; the remaining extras fall
     * back to defaults.
     */
    private boolean parseIntentExtras()
    {
        SafeIntent intent = new SafeIntent(getIntent());
        Bundle bundle = intent.getExtras();
        if (null == bundle)
        {
            LogC.e(TAG, "bundle empty.", false);
            return false;
        }

        this.pushData = bundle.getString("push_data");
        if (this.pushData == null)
        {
            LogC.e(TAG, "pushData empty.", false);
            return false;
        }

        this.issuerId = bundle.getString("issuer_id");
        if (this.issuerId == null)
        {
            LogC.e(TAG, "issuerId empty.", false);
            return false;
        }

        this.acceptTermsAndConditions = bundle.getBoolean("isAcceptTAndC", false);
        this.shouldPassCode = bundle.getBoolean("shouldPassCode", false);
        this.passCodeConversationId = bundle.getString("passCodeConversationID");
        this.cardRequestId = bundle.getLong("card_request_id",
                System.currentTimeMillis());

        return true;
    }

    private void syncCardsThenCheck()
    {

        // The spinner stays up through the sync and the card check until the dialog or the
        // enrollment result cancels it.
        showProgress(getString(R.string.nfc_loading));

        ArrayList<BaseCardInfo> bankCardInfos =
            WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(this.context).getCardList();
        if (Util.isListNullOrEmpty(bankCardInfos))
        {
            LogC.i(TAG, " local has no card ,sys from server ", false);
            // The server sync runs first only when no card is stored locally, and its callback
            // then starts the check.
            CodeStandardUtil.startThread(new OverSeaCardSysTask(this.context, new Handler.Callback()
            {
                @Override
                public boolean handleMessage(Message msg)
                {
                    LogC.i(TAG, " sys from server finish ", false);
                    checkUnavailableCards();
                    return false;
                }
            }));
        }
        else
        {
            checkUnavailableCards();
        }
    }

    /**
     * Reads the card list again on a worker thread so a list just synced from the server is
     * included.
     */
    private void checkUnavailableCards()
    {
        LogC.i(TAG, " cardCheck ", false);
        CodeStandardUtil.startThread(new Runnable()
        {
            @Override
            public void run()
            {
                ArrayList<BaseCardInfo> bankCardInfos =
                    WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(VISANHPPAddCardActivity.this.context)
                        .getCardList();

                if (!Util.isListNullOrEmpty(bankCardInfos))
                {
                    for (BaseCardInfo cardInfo : bankCardInfos)
                    {
                        // Only Visa cards are checked; null entries and other cards are skipped.
                        if ((cardInfo != null) && (DBBankCardInfo.isVisaCard(cardInfo.getAid(), VISANHPPAddCardActivity.this.context)))
                        {
                            int status = cardInfo.getCardStatus();
                            // Statuses 10000, 2, 10020 and 1 are kept; any other status, for
                            // example 3, sends the card to nullification.
                            if ((status != 10000) && (status != 2) &&
                                    (status != 10020) && (status != 1))
                            {

                                Map<String, String> param = new HashMap<>();
                                param.put("aid", cardInfo.getAid());
                                param.put("refId", cardInfo.getDpanDigest());
                                param.put("issuerId", cardInfo.getIssuerId());

                                // The card's DPAN digest is sent under the refId key.
                                HandleVISACardNullifiedTask visaCardNullifiedTask = new HandleVISACardNullifiedTask(param);
                                // modifyVISACard runs while the log text is being built, so
                                // removing this log line would also drop the nullification.
                                LogC.i(TAG, " cardCheck has unavailable card ,delete result is "
                                        + visaCardNullifiedTask.modifyVISACard("HandSet"),
                                        false);
                            }
                            else
                            {
                                LogC.i(TAG, " cardCheck has available card", false);
                            }
                        }
                    }
                }

                // Sent even when the list is empty or nothing was removed, so the flow always
                // moves on to enrollment.
                VISANHPPAddCardActivity.this.messageHandler.sendEmptyMessage(DELETE_CARD);
            }
        });
    }

    /**
     * Package-visible so the pass code dialog can start enrollment with the typed code.
     */
    final void startEnrollPan(String passCode)
    {
        LogC.i(TAG, " startEnrollPan ", false);
        showProgress(getString(R.string.nfc_loading));
        OpenCardInfo openCardInfo = new OpenCardInfo();
        openCardInfo.setFromOpenApi(true);
        openCardInfo.setCardInfo(this.pushData);
        openCardInfo.setIssuerId(this.issuerId);

        // A code is attached only when the intent required one and the user typed something.
        if ((this.shouldPassCode) && (!TextUtils.isEmpty(passCode)))
        {
            openCardInfo.setVisaPassCode(passCode);
            openCardInfo.setPassCodeConversationID(this.passCodeConversationId);
        }
        // Issuer mode 30 and card type 2 match the issuer_mode and card_type extras sent by both
        // jump methods.
        BankCardOperateLogic
                .getInstance(getApplicationContext())
                .openCard(30,
                        openCardInfo,
                        new MyInstallCardResultCallback(this,
                                this.issuerId,
                                2,
                                30));
    }

    private void showPassCodeDialog()
    {
        // The spinner is removed so the dialog can take input.
        cancelProgress();
        CommonBaseDialogFragment dialogFragment =
                new CommonBaseDialogFragment(new VISANHPPAddCardActivity$5(this));

        showDialogFragment(dialogFragment, "alert_dialog");
    }

    final void setupPassCodeInput(HwEditText passCodeEditText, HwDialogInterface hDialog,
                                  final CommonBaseDialogFragment fragment) {
        passCodeEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        passCodeEditText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(50)});
        hDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Action 1 is ACTION_UP, so only the key release finishes; the press returns false
                // and is passed on.
                if ((keyCode == KeyEvent.KEYCODE_BACK) && (1 == event.getAction())) {
                    fragment.dismiss();
                    VISANHPPAddCardActivity.this.messageHandler.sendEmptyMessage(FINISH_STATE_IMMEDIATE);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onResume()
    {
        LogC.i(TAG, " onResume shouldCallBack = " + this.shouldCallBack, false);
        // True only after the next button was tapped and the delayed message ran, so returning
        // from the next screen ends this one.
        if (this.shouldCallBack)
        {
            finishWithResult();
        }

        super.onResume();
    }

    final void jumpToCardInstruction(String token)
    {
        VISARiskInfoList info = new VISARiskInfoList();
        String timeZoneStr;
        // Time zone setting "1" means automatic time zone and "2" means manual.
        if (SettingUtil.isTimeZoneAutoSetting(this))
        {
            timeZoneStr = "1";
        }
        else
        {
            timeZoneStr = "2";
        }
        info.addTimeZoneSetting(timeZoneStr);
        // The risk token is added only when non-empty, so a failed token request still leads here
        // without one.
        if (!StringUtil.isEmpty(token, false))
        {
            info.addRiskToken(token);
        }
        String timeZone = SettingUtil.getSystemTimeZone();
        info.addTimeZone(timeZone);

        SafeIntent intent = new SafeIntent(new Intent(this, BankCardInstructionActivity.class));
        intent.putExtra("mTermsAndConditionsID", this.termsAndConditionsId);
        // issuer_id carries both ids joined by a colon; issuerId "abc" and refId "xyz" give
        // "abc:xyz".
        intent.putExtra("issuer_id", this.issuerId + ":" + this.refId);
        // The card number is encrypted before it is put in the intent.
        intent.putExtra("card_num", CommonAegisAESManager.getInstance().encryptAegisPersistent(this.cardNumber));
        intent.putExtra("issuer_mode", 30);
        intent.putExtra("card_type", 2);
        intent.putExtra("refId", this.refId);
        intent.putExtra("card_request_id", this.cardRequestId);
        // This screen gets the encrypted JSON of the risk info, while the binding path sends its
        // toString form.
        intent.putExtra("riskInfo", info.getRiskInfoJsonEncrypt());
        intent.putExtra("key_enterance", 29);
        intent.putExtra("personalize_then_active_key", true);
        intent.putExtra("wallet_process_start_timestamp", this.cardRequestId);
        intent.putExtra("visaNhppFlag", true);
        // The MIME type comes from the terms info returned by enrollment.
        intent.putExtra("content_mimeType", this.contentMimeType);

        LogC.i(TAG, "Jump to BankCardInstructionActivity.", false);
        SafeStartActivityUtil.startActivity(this, intent);
    }

    final void jumpToBindVisa(String token)
    {
        VISARiskInfoList info = new VISARiskInfoList();
        String timeZoneStr;
        if (SettingUtil.isTimeZoneAutoSetting(this))
        {
            timeZoneStr = "1";
        }
        else
        {
            timeZoneStr = "2";
        }


        info.addTimeZoneSetting(timeZoneStr);
        if (!StringUtil.isEmpty(token, false))
        {
            info.addRiskToken(token);
        }
        String timeZone = SettingUtil.getSystemTimeZone();
        info.addTimeZone(timeZone);

        final SafeIntent intent = new SafeIntent(new Intent(this, BindVISAActivity.class));
        intent.putExtra("mTermsAndConditionsID", this.termsAndConditionsId);
        intent.putExtra("card_num", CommonAegisAESManager.getInstance().encryptAegisPersistent(this.cardNumber));
        intent.putExtra("issuer_id", this.issuerId + ":" + this.refId);
        intent.putExtra("issuer_mode", 30);
        intent.putExtra("card_type", 2);
        intent.putExtra("refId", this.refId);
        intent.putExtra("card_request_id", this.cardRequestId);
        // The binding screen gets the risk info as its toString form.
        intent.putExtra("riskInfo", info.toString());
        intent.putExtra("key_enterance", 29);
        intent.putExtra("personalize_then_active_key", true);
        intent.putExtra("wallet_process_start_timestamp", this.cardRequestId);
        intent.putExtra("visaNhppFlag", true);

        // The binding screen starts only in the issuer query callback, because it needs
        // issuer_name.
        Router.getCardInfoManagerApi(getApplicationContext()).queryBankIssuerInfo(this.issuerId + ":" + this.refId,
                new QueryBankIssuerInfoCallback()
                {
                    public void onBankIssuerInfo(int resultCode, BankIssuerInfo bankIssuerInfo) {
                        LogC.i(VISANHPPAddCardActivity.TAG,
                                "Query bank issuer information end, resultCode: " +
                                        resultCode,
                                false);
                        // On a nonzero result or null info, issuerName keeps its earlier value,
                        // which is null unless set before.
                        if ((resultCode == 0) && (null != bankIssuerInfo)) {
                            VISANHPPAddCardActivity.this.issuerName = bankIssuerInfo.getIssuerName();
                        }
                        intent.putExtra("issuer_name", VISANHPPAddCardActivity.this.issuerName);

                        LogC.i(TAG, "Jump to BindVisaActivity.", false);
                        SafeStartActivityUtil.startActivity(VISANHPPAddCardActivity.this, intent);
                    }
                });
    }

    /**
     * toWalletMain chooses whether the confirm button goes to the wallet home or just finishes
     * with the result.
     */
    private void showResultDialog(String message, final boolean toWalletMain)
    {
        HwDialogInterface alertDialog = WidgetBuilder.createDialog(this);
        alertDialog.setTitle(R.string.nfc_card_list_dialog_title);
        alertDialog.setMessage(message);
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton(R.string.dialog_tip_sure, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                if (toWalletMain)
                {
                    VISANHPPAddCardActivity.this.jumpToWalletMain();
                }
                else
                {
                    VISANHPPAddCardActivity.this.finishWithResult();
                }
            }
        });

        // Back on key release finishes with the result, since the dialog itself can't be
        // cancelled.
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener()
        {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
            {
                LogC.i(TAG, " dialog onKey ,keyCode = " + keyCode, false);
                if ((keyCode == KeyEvent.KEYCODE_BACK) && (1 == event.getAction()))
                {
                    LogC.i(TAG, " dialog onKey ,key back" + keyCode, false);
                    VISANHPPAddCardActivity.this.messageHandler.sendEmptyMessage(FINISH_STATE_IMMEDIATE);
                    return true;
                }
                return false;
            }
        });
        alertDialog.setCanceledOnTouchOutside(false);

        alertDialog.show();
    }

    private void jumpToWalletMain()
    {
        LogC.i(TAG, " dialog ok press ,jumpToWalletMain ", false);
        // The result is still set after going home, so the caller learns the outcome.
        BankCardCommonUtil.goMainHome(this.context);
        finishWithResult();
    }

    private void handleEnrollError(ErrorInfo errorInfo, int resultCode)
    {
        String errorShowDetail;
        // A server suggestion wins; otherwise the text is looked up from errorSource and
        // resultCode.
        if (errorInfo != null && !TextUtils.isEmpty(errorInfo.getSuggestion())) {
            errorShowDetail = errorInfo.getSuggestion();
        } else {
            errorShowDetail =
                getString(ErrorInfoUtil.getErrorTextID(ErrorVISACode.getErrorIntegers(errorSource, resultCode)));
        }

        // Deal value 6 sends the user to the wallet home after the dialog, and any other value
        // just finishes.
        if ((errorInfo != null) && (errorInfo.getDeal() == 6))
        {
            showResultDialog(errorShowDetail, true);
        }
        else
        {
            showResultDialog(errorShowDetail, false);
        }
    }

    private void finishWithResult()
    {
        cancelProgress();
        // The outcome is read from the stored card with refId, not from the enrollment result
        // code.
        DBBankCardManager dbBankCardManager = DBBankCardManager.getInstance(this.context);
        BaseCardInfo cardInfo = dbBankCardManager.getCard(this.refId);
        // 1 means not bound, and it stays 1 when no card is stored for refId.
        int result = 1;
        if (cardInfo != null)
        {
            int status = cardInfo.getCardStatus();
            // Statuses 10020, 10000 and 2 give 0; status 1, kept by the card check, still gives 1
            // here.
            if ((status == 10020) || (status == 10000) || (status == 2))
            {
                result = 0;
            }
        }

        LogC.i(TAG, " bindResult result = " + result, false);
        SafeIntent intent = new SafeIntent(new Intent());
        // The same value is both the result code and the visa_nhpp_result extra.
        intent.putExtra("visa_nhpp_result", result);
        setResult(result, intent);
        finish();
    }

    public void onPause()
    {
        LogC.i(TAG, " onPause ", false);
        super.onPause();
    }

    public void onDestroy()
    {
        LogC.i(TAG, " onDestroy ", false);
        super.onDestroy();
    }

    @Override
    public void onHomeRetrunArrowClick()
    {
        LogC.i(TAG, " nhpp cancel,onHomeRetrunArrowClick ", false);
        // Goes through the handler so every cancel sets a result before finishing.
        this.messageHandler.sendEmptyMessage(FINISH_STATE_IMMEDIATE);
    }

    @Override
    public void onBackPressed()
    {
        LogC.i(TAG, " nhpp cancel,onBackPressed ", false);
        // super is not called, so back never closes the activity without a result.
        this.messageHandler.sendEmptyMessage(FINISH_STATE_IMMEDIATE);
    }

    /**
     * Receives the openCard result; it checks the weak reference, then writes into the enclosing
     * activity's fields.
     */
    class MyInstallCardResultCallback
            implements InstallCardResultCallback
    {
        private final WeakReference<VISANHPPAddCardActivity> activityRef;

        private final String issuerId;

        private final int cardType;

        private final int mode;

        /**
         * mode is an Integer that is unboxed into the int field; the activity passes 30.
         */
        public MyInstallCardResultCallback(VISANHPPAddCardActivity activity, String issuerId,
                                           int cardType, Integer mode)
        {
            this.activityRef = new WeakReference<>(activity);
            this.issuerId = issuerId;
            this.cardType = cardType;
            this.mode = mode;
        }

        public void installResultCallback(int resultCode, String productId, String refId,
                                          ErrorInfo errorInfo)
        {
            // This path carries no card number, so cardNumber becomes null.
            handleOpenCardResult(resultCode, productId, refId, null, errorInfo);
        }

        @Override
        public void onInstallCardResult(int resultCode, Map<String, String> termsInfo,
                                          ErrorInfo errorInfo) {
            // The terms map gives the MIME type, productId as the terms id, refId, and phoneNum as
            // the shown card number.
            VISANHPPAddCardActivity.this.contentMimeType = termsInfo.get("mimeType");
            handleOpenCardResult(resultCode, termsInfo.get("productId"),
                    termsInfo.get("refId"), termsInfo.get("phoneNum"),
                    errorInfo);
        }

        private void handleOpenCardResult(int resultCode, String termsAndConditionsId, String refId,
                                          String cardNumber, ErrorInfo errorInfo) {
            // The spinner is cancelled before the reference check, so it goes away even when
            // nothing else is done.
            VISANHPPAddCardActivity.this.cancelProgress();
            LogC.i(VISANHPPAddCardActivity.TAG, "Open Card end, resultCode: " + resultCode + "issuerId: " +
                    this.issuerId + "cardType" + this.cardType + "mode: " + this.mode, false);
            VISANHPPAddCardActivity bindCardActivity = this.activityRef.get();
            if (bindCardActivity == null)
            {
                LogC.d(VISANHPPAddCardActivity.TAG,
                        "MyInstallCardResultCallback installResultCallback, mBindCardActivityReference get is null.",
                        false);
                return;
            }

            // 0 is success; any other code goes to the error dialog.
            if (resultCode == 0)
            {
                VISANHPPAddCardActivity.this.termsAndConditionsId = termsAndConditionsId;
                VISANHPPAddCardActivity.this.refId = refId;
                VISANHPPAddCardActivity.this.cardNumber = cardNumber;
                showCardInfo();
            }
            else
            {
                // The source is paired with the result code to find the error text when no
                // suggestion is given.
                VISANHPPAddCardActivity.this.errorSource = "visa.enroll.pan";
                VISANHPPAddCardActivity.this.errorInfo = errorInfo;
                VISANHPPAddCardActivity.this.resultCode = resultCode;
                // The dialog is posted to the handler so it is shown on the main thread.
                VISANHPPAddCardActivity.this.messageHandler.sendEmptyMessage(POP_ERROR_DIALOG);
            }
        }
    }
}
