/*
 * Drives the card-binding screen through two server flows chosen by the key_isnewbind extra. For a
 * new bind, the pay-password check comes first and its token is saved; face detection then feeds a
 * transfer verify and a transfer confirm request, and success returns to the entrance. Otherwise
 * face detection starts at once: a face verify either opens OldUserOpenCardActivity or triggers a
 * final check, whose reply JSON gives the web page to open. Each presenter reports back through
 * the RelationCard callbacks, and every outcome switches to the UI thread before it jumps or
 * finishes. Dialog ids -6 and -7 route the retry, exit and cancel buttons.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.nfc.util.Router;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.event.OpenCardProcessEvent;
import com.huawei.wallet.business.huaweicard.base.response.FaceVerifyResponse;
import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.business.huaweicard.base.util.FaceDetectHelper;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.FaceAuthInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.HCardBasicInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.presenter.BindFaceVerifyPresenter;
import com.huawei.wallet.business.huaweicard.function.opencard.presenter.BindFinalCheckPresenter;
import com.huawei.wallet.business.huaweicard.function.opencard.presenter.TransferConfirmPresenter;
import com.huawei.wallet.business.huaweicard.function.opencard.presenter.TransferVerifyPresenter;
import com.huawei.wallet.business.huaweicard.function.opencard.request.BindHCardFaceVerifyRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.request.BindHCardFinalCheckRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.request.TransferComfirmRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.request.TransferVerifyRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.response.BindHCardFaceVerifyResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.response.RelationCardExtentResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.utils.OpenCardCache;
import com.huawei.wallet.business.huaweicard.function.opencard.view.RelationCard;
import com.huawei.wallet.business.huaweicard.impl.fragment.EntranceJump;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.util.BitMapUtils;

import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BindCardLoadActivity extends BaseMvpActivity
    implements FaceDetectHelper.FaceDetectResultCallBack, RelationCard.BindFaceVerify, RelationCard.BindFinalCheck, RelationCard.TransferVerify,
    RelationCard.TransferConfirm
{
    /**
     * Dialog id for the face-failure tip; the handlers below compare against the literal -6, so
     * both must stay equal.
     */
    public static final int DIALOG_FACE_FAIL = -6;
    /**
     * Dialog id for the exit confirmation shown by showExitConfirmDialog; the handlers compare
     * against the literal -7.
     */
    public static final int DIALOG_PAY_PASS_TIPS = -7;
    public static final String KEY_BANK_ID = "key_bankid";
    public static final String KEY_IS_NEW_BIND = "key_isnewbind";
    public static final String KEY_TRAXNO = "key_traxno";
    /**
     * Matches the literal 301 that onActivityResult accepts as a result for reopening the
     * pay-password dialog.
     */
    public static final int RESULT_SERVER_ERROR = 301;
    public static final String TAG = "BindCardLoadActivity";
    /**
     * Return description that onPayPassVerifyFail treats as a silent stop, so no exit dialog is
     * shown for it.
     */
    public static final String VERIFY_STOP_DESC = "onStop";
    public BindFaceVerifyPresenter bindFaceVerifyPresenter;
    public BindFinalCheckPresenter bindFinalCheckPresenter;
    /**
     * Read once from the launching intent in initData; it selects the pay-password-then-transfer
     * path over the direct face-verify path.
     */
    public boolean isNewBind;
    /**
     * Token and type saved by onPayPassVerifySuccess and passed unchanged to transferVerify after
     * face detection succeeds.
     */
    public String payPassToken;
    public int payPassType;
    /**
     * Set only on pay-password success, so a later failure callback is only logged instead of
     * reopening the exit dialog.
     */
    public boolean payPassVerified;
    public String receiveSubCard;
    public TransferConfirmPresenter transferConfirmPresenter;
    public TransferVerifyPresenter transferVerifyPresenter;
    public String traxNo;

    /**
     * Returns to the home entrance with a business_scence extra; used only after a transfer
     * confirm succeeds.
     */
    public final void jumpToEntrance() {
        SafeIntent bankIntent = new SafeIntent(new Intent());
        bankIntent.putExtra("business_scence", "after confirm success");
        EntranceJump.jumpToHomeWithIntent(this, bankIntent);
    }

    /**
     * Needs initData to have set isNewBind first, which init guarantees by calling initData before
     * this.
     */
    private void initView() {
        if (this.isNewBind) {
            showPayPassDialog();
        } else {
            startFaceDetect();
        }
    }

    /**
     * Besides reading the transaction number and bind mode, this resets the per-bank "has open
     * pay" flag to false each time the screen starts.
     */
    private void initData() {
        SafeIntent intent = new SafeIntent(getIntent());
        this.traxNo = intent.getStringExtra("key_traxno");
        this.isNewBind = intent.getBooleanExtra("key_isnewbind", false);
        Router.getNFCPushServiceManager(this).init();
        HuaweiCardSPUtil.getInstance(this).putBooleanMultiBank("huawei_card_has_open_pay", Boolean.FALSE, getIntentBankId());
    }

    /**
     * Asks for a single face-detection round with this activity as the callback; every result
     * arrives in the onFace* methods below.
     */
    public final void startFaceDetect() {
        FaceDetectHelper.getInstance().routeFaceDetectOnce(this, 1, false, this);
    }

    /**
     * The bank id is given both to the constructor and to setBankId; the transaction id is the
     * traxNo from the launching intent.
     */
    public final BindHCardFaceVerifyRequest buildFaceVerifyRequest(byte[] imageByte) {
        BindHCardFaceVerifyRequest bindHCardFaceVerifyRequest = new BindHCardFaceVerifyRequest(getIntentBankId());
        bindHCardFaceVerifyRequest.setBankId(getIntentBankId());
        bindHCardFaceVerifyRequest.setFaceAuthInfo(buildFaceAuthInfo(imageByte));
        bindHCardFaceVerifyRequest.setTransactionId(this.traxNo);
        return bindHCardFaceVerifyRequest;
    }

    public final BindHCardFinalCheckRequest buildFinalCheckRequest(String transactionId) {
        BindHCardFinalCheckRequest bindHCardFinalCheckRequest = new BindHCardFinalCheckRequest(getIntentBankId());
        bindHCardFinalCheckRequest.setBankId(getIntentBankId());
        bindHCardFinalCheckRequest.setTransactionId(transactionId);
        return bindHCardFinalCheckRequest;
    }

    /**
     * The image bytes go through BitMapUtils.deflateToBase64 and the info is flagged as
     * compressed; image type "03" is sent as given.
     */
    public final FaceAuthInfo buildFaceAuthInfo(byte[] imageByte) {
        FaceAuthInfo faceAuthInfo = new FaceAuthInfo();
        faceAuthInfo.setIsCompressed("true");
        faceAuthInfo.setImageType("03");
        faceAuthInfo.setImageContent(BitMapUtils.deflateToBase64(imageByte));
        return faceAuthInfo;
    }

    /**
     * In the new-bind path, a null image sends no request. The other path builds a face verify
     * request whatever the image is.
     */
    @Override
    public void onFaceDetectSuccess(byte[] imageByte) {
        LogHuaweiCard.info(TAG, "onFaceDetectSuccess", false);
        if (this.isNewBind) {
            if (imageByte != null) {
                TransferVerifyRequest transferVerifyRequest = new TransferVerifyRequest(getIntentBankId());
                transferVerifyRequest.setBankId(getIntentBankId());
                transferVerifyRequest.setTransactionId(this.traxNo);
                transferVerifyRequest.setFaceAuthInfo(buildFaceAuthInfo(imageByte));
                // The saved pay-password token and type travel with this request;
                // onTransferVerifySuccess continues the flow.
                this.transferVerifyPresenter.transferVerify(transferVerifyRequest, this.payPassToken, this.payPassType);
                return;
            }
            return;
        }
        this.bindFaceVerifyPresenter.bindFaceVerify(buildFaceVerifyRequest(imageByte));
    }

    @Override
    public void onFaceDetectFailed(String message) {
        LogHuaweiCard.info(TAG, "onFaceDetectFailed", false);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BindCardLoadActivity.this.showFaceFailDialog();
            }
        });
    }

    @Override
    public void onFaceDetectCanceled() {
        LogHuaweiCard.info(TAG, "onFaceDetectCanceled", false);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BindCardLoadActivity.this.showFaceFailDialog();
            }
        });
    }

    /**
     * Any status message is treated as a failure and shows the retry dialog, though the log text
     * names a record failure.
     */
    @Override
    public void onFaceDetectStatus(String message) {
        LogHuaweiCard.info(TAG, "onFaceRecordFailed", false);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BindCardLoadActivity.this.showFaceFailDialog();
            }
        });
    }

    @Override
    public void onFaceRecordCanceled() {
        LogHuaweiCard.info(TAG, "onFaceRecordCanceled", false);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BindCardLoadActivity.this.showFaceFailDialog();
            }
        });
    }

    @Override
    public void onFaceRecordSuccess(String msg) {
        LogHuaweiCard.info(TAG, "onFaceRecordSuccess", false);
    }

    /**
     * Positive button restarts face detection and negative finishes the screen, both through the
     * -6 branches of the click handlers.
     */
    public final void showFaceFailDialog() {
        showDialogTip(-6, (String) null, getString(R.string.huaweicard_security_face_fail_tips), getString(R.string.hwpay_sure), getString(R.string.hwpay_cancel), false);
    }

    /**
     * Positive button finishes the screen and negative reopens the pay-password dialog, through
     * the -7 branches.
     */
    public final void showExitConfirmDialog() {
        showDialogTip(-7, getString(R.string.huaweicard_repay_auto_tips), getString(R.string.huaweicard_bindcard_paypass_tips), getString(R.string.hwpay_sure), getString(R.string.hwpay_cancel), false);
    }

    @Override
    public void onVerifySuccess(final BindHCardFaceVerifyResponse bindHCardFaceVerifyResponse) {
        LogHuaweiCard.info(TAG, "BindFaceVerifySuccess", false);
        runOnUiThread(() -> handleFaceVerifyResponse(bindHCardFaceVerifyResponse));
    }

    /**
     * A displayCard of exactly "false" leads to the final check. Any other value opens
     * OldUserOpenCardActivity only when basic card info is present. With a null response, or no
     * basic info, nothing happens and the screen stays open.
     */
    public final void handleFaceVerifyResponse(BindHCardFaceVerifyResponse response) {
        if (response != null) {
            String transactionId = response.getTransactionId();
            String displayCard = response.getDisplayCard();
            HCardBasicInfo hcardBasicInfo = response.getHcardBasicInfo();
            if (TextUtils.equals(displayCard, "false")) {
                this.bindFinalCheckPresenter.bindFinalCheck(buildFinalCheckRequest(transactionId));
            } else if (hcardBasicInfo != null) {
                SafeIntent safeIntentFinish = new SafeIntent((Intent) null);
                SafeIntent bankIntent = new SafeIntent(getIntent());
                safeIntentFinish.putExtra("key_trono", transactionId);
                safeIntentFinish.putExtra("key_cardtype", hcardBasicInfo.getCardType());
                safeIntentFinish.putExtra("key_creditlimit", hcardBasicInfo.getCreditLimit());
                safeIntentFinish.putExtra("key_isrelation", true);
                safeIntentFinish.putExtra("key_spellname", hcardBasicInfo.getSpellName());
                safeIntentFinish.putExtra("key_reward_package_value", bankIntent.getStringExtra("key_reward_package_value"));
                // Launching extras are added after the explicit keys, so any of them with the same
                // key replaces the value set above.
                if (!(getIntent() == null || bankIntent.getExtras() == null)) {
                    safeIntentFinish.putExtras(bankIntent.getExtras());
                }
                safeIntentFinish.setClass(this, OldUserOpenCardActivity.class);
                try {
                    startActivity(safeIntentFinish);
                } catch (ActivityNotFoundException e) {
                    LogHuaweiCard.error(TAG, "bindFaceVerifySuccess no activity found", false);
                }
                // Finishes even if the start failed, so a missing activity still closes this
                // screen.
                finish();
            }
        }
    }

    /**
     * The sourceId comes from preferences; when none is stored, isReport picks the fallback. True
     * gives "form_tab", as onBindTimeout uses; false gives "form_cardAssociation".
     */
    public final LinkedHashMap<String, String> buildBiParams(boolean isReport) {
        LinkedHashMap<String, String> biParams = new LinkedHashMap<>();
        biParams.put("applyType", "2");
        biParams.put("sourceId", HuaweiCardSPUtil.getInstance(this).getString("huawei_card_account_sourceid", isReport ? "form_tab" : "form_cardAssociation"));
        return biParams;
    }

    @Override
    public void onVerifyFailed(final String errorMessage) {
        LogHuaweiCard.info(TAG, "BindFaceVerifyFail", false);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HuaweiCardPageJumpUtil.getInstance().jumpToCommonResult(BindCardLoadActivity.this, false, errorMessage, BindCardLoadActivity.this.getString(R.string.huaweicard_relation_head), BindCardLoadActivity.this.getString(R.string.huaweicard_relation_bindcard_fail));
                BindCardLoadActivity.this.finish();
            }
        });
    }

    /**
     * Both BI reports run on the calling thread before any UI work. If the JSON is null or does
     * not parse, nothing else happens and the screen stays open.
     */
    @Override
    public void onBindSuccess(final String responseJson) {
        LogHuaweiCard.info(TAG, "BindFinalCheckSuccess", false);
        BusinessBiUtil.reportBiWithMap(this, "action_applycard_success", getIntentBankId(), buildBiParams(false));
        BusinessBiUtil.reportBiWithMap(this, "action_applyhcard_success", getIntentBankId(), buildBiParams(false));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RelationCardExtentResponse relationCardExtentResponse;
                if (responseJson != null) {
                    try {
                        relationCardExtentResponse = new Gson().fromJson(responseJson, RelationCardExtentResponse.class);
                    } catch (JsonSyntaxException e) {
                        LogHuaweiCard.error(BindCardLoadActivity.TAG, "deal QueryTransactionResponse fail JSONException", false);
                        relationCardExtentResponse = null;
                    }
                    if (relationCardExtentResponse != null) {
                        String openCardUrl = relationCardExtentResponse.getRedirctUrl();
                        HuaweiCardPageJumpUtil huaweiCardPageJumpUtil = HuaweiCardPageJumpUtil.getInstance();
                        BindCardLoadActivity bindCardLoadActivity = BindCardLoadActivity.this;
                        huaweiCardPageJumpUtil.openWebPageWithBackFinish(bindCardLoadActivity, openCardUrl, bindCardLoadActivity.getString(R.string.huaweicard_relation_head), BindCardLoadActivity.this.getIntentBankId());
                        // The posted event reaches this activity's own subscriber too, and also
                        // closes other screens listening for it.
                        EventBus.getDefault().post(new OpenCardProcessEvent());
                        BindCardLoadActivity.this.finish();
                    }
                }
            }
        });
    }

    @Override
    public void onBindFail(final String errorMessage) {
        LogHuaweiCard.info(TAG, "BindFinalCheckFail", false);
        BusinessBiUtil.reportBiWithMap(this, "action_applycard_fail", getIntentBankId(), buildBiParams(false));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HuaweiCardPageJumpUtil.getInstance().jumpToCommonResult(BindCardLoadActivity.this, false, errorMessage, BindCardLoadActivity.this.getString(R.string.huaweicard_relation_head), BindCardLoadActivity.this.getString(R.string.huaweicard_relation_bindcard_fail));
                EventBus.getDefault().post(new OpenCardProcessEvent());
                BindCardLoadActivity.this.finish();
            }
        });
    }

    /**
     * Only logs; failure is handled by onBindFail and onBindTimeout, which show a result page.
     */
    @Override
    public void onFinalCheckFail(String errorMessage) {
        LogHuaweiCard.info(TAG, "notifyAsynFailed", false);
    }

    @Override
    public void onTransactionStarted(String msg) {
        LogHuaweiCard.info(TAG, "notifyAsynSuccess", false);
    }

    /**
     * Reports a process event rather than a failure, with the "form_tab" fallback source, and then
     * shows the failure page with the binding-content text.
     */
    @Override
    public void onBindTimeout() {
        BusinessBiUtil.reportBiWithMap(this, "action_applycard_process", getIntentBankId(), buildBiParams(true));
        LogHuaweiCard.info(TAG, "bind card timeout", false);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HuaweiCardPageJumpUtil.getInstance().jumpToCommonResult(BindCardLoadActivity.this, false, BindCardLoadActivity.this.getString(R.string.huaweicard_relation_bindcard_content), BindCardLoadActivity.this.getString(R.string.huaweicard_relation_head), BindCardLoadActivity.this.getString(R.string.huaweicard_relation_bindcard_fail));
                EventBus.getDefault().post(new OpenCardProcessEvent());
                BindCardLoadActivity.this.finish();
            }
        });
    }

    /**
     * A null response sends no confirm request. Otherwise the face id and transaction id from the
     * verify step feed the confirm request.
     */
    @Override
    public void onTransferVerifySuccess(final FaceVerifyResponse verifyResponse) {
        LogHuaweiCard.info(TAG, "transferVerifySuccess", false);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FaceVerifyResponse faceVerifyResponse = verifyResponse;
                if (faceVerifyResponse != null) {
                    String faceId = faceVerifyResponse.getFaceId();
                    String transactionId = verifyResponse.getTransactionId();
                    TransferComfirmRequest transferComfirmRequest = new TransferComfirmRequest(BindCardLoadActivity.this.getIntentBankId());
                    transferComfirmRequest.setFaceId(faceId);
                    transferComfirmRequest.setTransactionId(transactionId);
                    BindCardLoadActivity.this.transferConfirmPresenter.confirmTransfer(transferComfirmRequest);
                }
            }
        });
    }

    @Override
    public void onTransferVerifyFail(final String errorMessage) {
        LogHuaweiCard.info(TAG, "transferVerifyFail", false);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HuaweiCardPageJumpUtil.getInstance().jumpToCommonResult(BindCardLoadActivity.this, false, errorMessage, BindCardLoadActivity.this.getString(R.string.huaweicard_relation_head), BindCardLoadActivity.this.getString(R.string.huaweicard_relation_bindcard_fail));
                BindCardLoadActivity.this.finish();
            }
        });
    }

    /**
     * Before returning home, saves the add-to-pay dialog flag and the bank id, then clears
     * OpenCardCache.
     */
    @Override
    public void onTransferConfirmSuccess(HuaweiCardBaseResponse huaweiCardBaseResponse) {
        LogHuaweiCard.info(TAG, "transferConfirmSuccess", false);
        HuaweiCardSPUtil.getInstance(this).putBooleanMultiBank("huawei_card_add_to_pay_show_dialog", Boolean.TRUE, getIntentBankId());
        HuaweiCardSPUtil.getInstance(getContext()).putEncryptedString("huawei_card_bank", getIntentBankId());
        OpenCardCache.getInstance().clearAll();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BindCardLoadActivity.this.jumpToEntrance();
                BindCardLoadActivity.this.finish();
            }
        });
    }

    @Override
    public void onTransferConfirmFail(final String errorMessage) {
        LogHuaweiCard.info(TAG, "transferConfirmFail", false);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HuaweiCardPageJumpUtil.getInstance().jumpToCommonResult(BindCardLoadActivity.this, false, errorMessage, BindCardLoadActivity.this.getString(R.string.huaweicard_relation_head), BindCardLoadActivity.this.getString(R.string.huaweicard_relation_bindcard_fail));
                BindCardLoadActivity.this.finish();
            }
        });
    }

    @Override
    public void updateProgress(int process) {
        LogHuaweiCard.info(TAG, "bindCardProgressUpdate", false);
    }

    /**
     * Each presenter is created only if missing, so repeated calls keep the existing instances;
     * the callbacks above rely on them being set.
     */
    @Override
    public void addPresenters() {
        if (this.bindFaceVerifyPresenter == null) {
            this.bindFaceVerifyPresenter = new BindFaceVerifyPresenter(this, this);
        }
        if (this.bindFinalCheckPresenter == null) {
            this.bindFinalCheckPresenter = new BindFinalCheckPresenter(this, this);
        }
        if (this.transferVerifyPresenter == null) {
            this.transferVerifyPresenter = new TransferVerifyPresenter(this, this);
        }
        if (this.transferConfirmPresenter == null) {
            this.transferConfirmPresenter = new TransferConfirmPresenter(this, this);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_card_load;
    }

    /**
     * Registration here is paired with the unregister in onDestroy. The title depends only on
     * whether key_receive_sub_card is present, not on its value.
     */
    @Override
    public void init() {
        EventBus.getDefault().register(this);
        this.receiveSubCard = new SafeIntent(getIntent()).getStringExtra("key_receive_sub_card");
        if (this.receiveSubCard != null) {
            setTitle(getString(R.string.huaweicard_relation_subCard));
        } else {
            setTitle(getString(R.string.huaweicard_relation_head));
        }
        initData();
        initView();
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    /**
     * Id 101122 is not one of this class's constants. Its negative button leads to the exit
     * confirmation, which in turn can reopen the pay-password dialog.
     */
    @Override
    public void onAlertDialogNegativeClick(int buttonIndex) {
        if (-6 == buttonIndex) {
            finish();
        } else if (101122 == buttonIndex) {
            showExitConfirmDialog();
        } else if (-7 == buttonIndex) {
            showPayPassDialog();
        } else {
            LogHuaweiCard.info(TAG, "onAlertDialogNegativeClick other", false);
        }
        // The base handler runs after every branch, including unmatched ids.
        super.onAlertDialogNegativeClick(buttonIndex);
    }

    @Override
    public void onAlertDialogPositiveClick(int buttonIndex) {
        if (-6 == buttonIndex) {
            startFaceDetect();
        } else if (-7 == buttonIndex) {
            finish();
        } else {
            LogHuaweiCard.info(TAG, "onAlertDialogPositiveClick other", false);
        }
        super.onAlertDialogPositiveClick(buttonIndex);
    }

    /**
     * The toolbar arrow, back press and back key all lead to the exit confirmation instead of
     * closing at once.
     */
    @Override
    public void onHomeRetrunArrowClick() {
        showExitConfirmDialog();
    }

    @Override
    public void onBackPressed() {
        showExitConfirmDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Finishes on every event, even a null one; the null check only guards the log line.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveOpenCardProcessEvent(OpenCardProcessEvent event) {
        if (event != null) {
            LogHuaweiCard.info(TAG, "close open card process", false);
        }
        finish();
    }

    /**
     * Any request code other than 3737 reopens the pay-password dialog. For 3737, results 301 and
     * RESULT_OK reopen it as well, and any other result shows a server-error toast and finishes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 3737) {
            showPayPassDialog();
        } else if (resultCode == 301 || resultCode == Activity.RESULT_OK) {
            showPayPassDialog();
        } else {
            showToast(getString(R.string.bankcard_pos_server_error));
            finish();
        }
    }

    /**
     * The back key is consumed here and routed to onBackPressed; all other keys keep default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        onBackPressed();
        return true;
    }

    /**
     * The token and type must be stored before face detection starts, because onFaceDetectSuccess
     * reads them for the transfer request.
     */
    @Override
    public void onPayPassVerifySuccess(String token, int type) {
        super.onPayPassVerifySuccess(token, type);
        this.payPassVerified = true;
        this.payPassToken = token;
        this.payPassType = type;
        startFaceDetect();
    }

    /**
     * Three outcomes are possible. After an earlier success, the failure is only logged. A null
     * response or description shows the exit dialog. A description equal to "onStop" is ignored,
     * and any other description shows the exit dialog.
     */
    @Override
    public void onPayPassVerifyFail(String token, VerifyPwdOrQuizResponse verifyPwdOrQuizResponse) {
        super.onPayPassVerifyFail(token, verifyPwdOrQuizResponse);
        if (this.payPassVerified) {
            LogHuaweiCard.info(TAG, "onPayPassVerifySuccess is success,but sometime will go this", false);
        } else if (verifyPwdOrQuizResponse == null || verifyPwdOrQuizResponse.getReturnDesc() == null) {
            LogHuaweiCard.error(TAG, "onPayPassVerifyFail result is null", false);
            showExitConfirmDialog();
        } else if (!TextUtils.equals(VERIFY_STOP_DESC, verifyPwdOrQuizResponse.getReturnDesc())) {
            showExitConfirmDialog();
        }
    }
}
