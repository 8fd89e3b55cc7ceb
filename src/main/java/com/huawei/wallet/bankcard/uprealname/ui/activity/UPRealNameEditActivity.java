/*
 * Collects a user's name and ID number for real-name verification, runs face liveness through
 * Token2OneCardUtils.dispatchFaceLive and reports the outcome through setResult, EventBus events
 * and BI reports. onCreate reads the params, then either starts liveness at once (params already
 * carry name and ID) or asks the presenter for account data, which returns through
 * showRealNameInfo and fills the form. Presenter callbacks (showRealNameInfo, showNameAndId,
 * showEditError, showAuthError) hand their work to the UI thread. Result codes are 1000 success,
 * 1001 failure, 1002 cancel and 1003 cancel from the need-real-name dialog. The last code sent
 * through postEventBus is kept in resultCode and picks the duration report in onDestroy.
 */
package com.huawei.wallet.bankcard.uprealname.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ReplacementTransformationMethod;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.ui.bindcard.visa.BindCardInputFragmentUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.ui.widget.ClearEditTextWithLine;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwedittext.widget.HwErrorTipTextLayout;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.cardpackage.util.BankCardPackageReportUtil;
import com.huawei.wallet.bankcard.receivecode.code.ui.activity.ReceiveCodeShowActivity;
import com.huawei.wallet.bankcard.receivecode.code.util.ReceiveCodeReportUtil;
import com.huawei.wallet.bankcard.server.IFaceLiveCallBack;
import com.huawei.wallet.bankcard.server.response.AuthFaceResponse;
import com.huawei.wallet.bankcard.token2onecard.util.Token2ErrorUtils;
import com.huawei.wallet.bankcard.token2onecard.util.Token2OneCardUtils;
import com.huawei.wallet.bankcard.uprealname.UPRealNameManager;
import com.huawei.wallet.bankcard.uprealname.event.EventUPRealNameQueryResult;
import com.huawei.wallet.bankcard.uprealname.model.bean.RealNameParams;
import com.huawei.wallet.bankcard.uprealname.model.bean.UPRealNameErrorActionItem;
import com.huawei.wallet.bankcard.uprealname.presenter.impl.UPRealNameEditPresenter;
import com.huawei.wallet.bankcard.uprealname.ui.inter.IViewUPAccountAuth;
import com.huawei.wallet.bankcard.uprealname.ui.inter.IViewUPRealNameEdit;
import com.huawei.wallet.bankcard.uprealname.util.UPRealNameResponseCode;
import com.huawei.wallet.bankcard.uprealname.util.UPRealNameUtil;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.base.eventbus.BusEvent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.nfc.bankcard.unionpay.UnionAccountInfoUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.RtlUtil;
import com.huawei.wallet.utils.HwSecureScreen;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;

public class UPRealNameEditActivity extends BaseActivity implements IViewUPAccountAuth, IViewUPRealNameEdit {

    public static final String TAG = "UPRealNameEditActivity";

    /**
     * Bundle key from which onCreate restores authPassed.
     */
    public static final String AUTH_FLAG_KEY = "auth_flag";

    public ClearEditTextWithLine nameEdit;

    public ClearEditTextWithLine idNoEdit;

    public HwButton confirmButton;

    /**
     * Intent extra "source": "3" saves the real-name status after face success, and "4" adds
     * receive-code reports and submits real-name after the face step.
     */
    public String source;

    /**
     * Set to "RealName" here but overwritten in initData by the "faceScene" extra, even when that
     * extra is absent; "YSF" changes auto-start, toast, error and finish behaviour in several
     * places.
     */
    public String faceScene;

    public UPRealNameEditPresenter presenter;

    /**
     * Full, unmasked ID number; the ID field may show a masked form, so validation and submission
     * read this field, not the field's text.
     */
    public String idNo;

    /**
     * When true, initData sets the params type to 102 and the confirm button is allowed to start
     * liveness.
     */
    public boolean authPassed;

    /**
     * Set once account info supplied both name and ID; it locks the form, stops the ID watcher
     * from overwriting idNo and makes startRealName read AccountManager instead of the form.
     */
    public boolean accountInfoFilled;

    /**
     * Decoded from the "real_name_params" extra; its needFinish, needEventBus, type, name, ID and
     * face type steer most branches below.
     */
    public RealNameParams realNameParams;

    public HwErrorTipTextLayout idErrorLayout;

    /**
     * Last code sent through postEventBus (or set to 1002 by a face failure for source "4");
     * reportDuration uses it to choose the BI event.
     */
    public int resultCode;

    public UPRealNameEditActivity() {
        faceScene = "RealName";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogC.info(TAG, "onCreate");

        // The window is marked secure before any layout is set, so the screen holding ID data is
        // covered from the first frame.
        HwSecureScreen.init();
        HwSecureScreen.setSecureFlag(this.getWindow(), true);

        // Restored before initData, since initData reads authPassed to switch the params type to
        // 102.
        if (savedInstanceState != null) {
            authPassed = savedInstanceState.getBoolean(AUTH_FLAG_KEY);
        }

        SecureKeyboardUtil.enableSecureKeyboard(this);

        if (ElderModeUtil.isElderMode()) {
            setContentView(R.layout.activity_up_real_name_input_elder_layout);
        } else {
            setContentView(R.layout.activity_up_real_name_input_layout);
        }
        // mContext feeds the dialogs and UPRealNameManager later on.
        mContext = this;

        // Order matters: initView needs realNameParams and presenter from initData, and initEvent
        // needs the views found by initView.
        initData();
        initView();
        initEvent();
    }

    @Override
    public void onHomeRetrunArrowClick() {
        LogC.info(TAG, "onHomeRetrunArrowClick");
        handleCancel();
    }

    @Override
    public void onBackPressed() {
        LogC.info(TAG, "onBackPressed");
        handleCancel();
    }

    /**
     * With needFinish the user is asked to continue verifying; otherwise the screen ends with
     * 1002, and resultCallback finishes it because 1002 is not 1000.
     */
    public final void handleCancel() {
        if (realNameParams.isNeedFinish()) {
            showNeedRealNameDialog();
        } else {
            BankCardPackageReportUtil.reportCardBi("token2_real_name_003002", CardBiInfo.getCardBiInfo(getIntent()));
            postEventBus(1002);
            resultCallbackWithoutTicket(1002, "realname cancel", 0);
        }
    }

    /**
     * Empty card-name list ends with 1003 without a dialog; otherwise cancel ends with 1003 and
     * continue restarts liveness on this screen.
     */
    public final void showNeedRealNameDialog() {
        String realBankName = UnionAccountInfoUtil.getNeedRealNameCards();
        if (TextUtils.isEmpty(realBankName)) {
            resultCallbackWithoutTicket(1003, "realname cancel", 0);
            postEventBus(1003);
            return;
        }
        final HwDialogInterface hdi = WidgetBuilder.createDialog(this);
        hdi.setTitle("");
        hdi.setMessage(this.mContext.getString(R.string.bankcard_cards_need_real_name, new Object[]{realBankName}));
        hdi.setNegativeButton(R.string.wb_cancel, new DialogInterface.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(DialogInterface dialog, int which) {
                resultCallbackWithoutTicket(1003, "realname cancel", 0);
                postEventBus(1003);
                hdi.dismiss();
                ViewClickInstrumentation.clickOnDialog(dialog, which);
            }
        });
        hdi.setPositiveButton(R.string.bankcard_continue_verify, new DialogInterface.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(DialogInterface dialog, int which) {
                // The click already runs on the UI thread, so runOnUiThread runs continueVerify
                // immediately rather than later.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        continueVerify();
                    }
                });
                hdi.dismiss();
                ViewClickInstrumentation.clickOnDialog(dialog, which);
            }
        });
        // Touching outside does not dismiss the dialog, so the user has to pick one of its buttons
        // or leave it another way.
        hdi.setCanceledOnTouchOutside(false);
        hdi.show();
    }

    public final void continueVerify() {
        startLivenessCheck();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        LogC.log(TAG, "onSaveInstanceState", false);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogC.info(TAG, "onResume");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogC.info(TAG, "onConfigurationChanged");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        reportDuration();
        LogC.info(TAG, "onDestroy");
    }

    private void initData() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        // SafeIntent wraps the launch intent before the extras are read; the params string is
        // decoded into RealNameParams here.
        this.realNameParams = RealNameParams.getParams4DecryptJson(safeIntent.getStringExtra("real_name_params"));
        this.source = safeIntent.getStringExtra("source");
        this.faceScene = safeIntent.getStringExtra("faceScene");
        if (authPassed) {
            realNameParams.setType(102);
        }

        presenter = new UPRealNameEditPresenter(this, this);
        BankCardPackageReportUtil.reportCardBi("token2_real_name_003001", CardBiInfo.getCardBiInfo(getIntent()));
    }

    private void initView() {
        // The form stays hidden until applyAccountInfo calls showContent; on the direct-liveness
        // path it is never shown.
        hideContent();

        this.nameEdit = (ClearEditTextWithLine) this.findViewById(R.id.aurnil_et_name);
        this.idNoEdit = (ClearEditTextWithLine) this.findViewById(R.id.aurnil_et_id);
        this.confirmButton = (HwButton) this.findViewById(R.id.aurnil_confirm);
        this.idErrorLayout = (HwErrorTipTextLayout) this.findViewById(R.id.aurnil_id_layout);
        confirmButton.setEnabled(false);

        // 18 characters matches the length afterTextChanged requires before it validates the ID.
        InputFilter[] idFilters = {new InputFilter.LengthFilter(18)};
        idNoEdit.setFilters(idFilters);
        idNoEdit.setKeyListener(new UiUtil.MyIdNumberKeyListener());


        // When the params already carry both name and ID, the form stays hidden and liveness
        // starts directly; otherwise the form waits for account info, which arrives through
        // showRealNameInfo.
        if (!TextUtils.isEmpty(realNameParams.getName()) && !TextUtils.isEmpty(realNameParams.getIdNo())) {
            nameEdit.setText(realNameParams.getName());
            this.idNo = realNameParams.getIdNo();
            startLivenessCheck();
        } else {
            presenter.loadEditData();
            // The progress shown here is cancelled in applyAccountInfo once account data arrives.
            showProgress(getString(R.string.loading), 500L);
        }
    }

    @Override
    public void showRealNameInfo(String fillname, String fillid, String pidType) {
        LogC.info(TAG, "showRealNameInfo");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // applyAccountInfo takes the ID first, so the arguments change order here.
                applyAccountInfo(fillid, fillname, pidType);
            }
        });
    }

    /**
     * ocr回填姓名证件号
     *
     * @param name ocrName
     * @param id ocrId
     */
    @Override
    public void showNameAndId(String name, String id) {
        LogC.info(TAG, "showNameAndId");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // applyOcrResult takes the ID first, so the arguments change order here.
                applyOcrResult(id, name);
            }
        });

    }

    /**
     * 银联实名认证结果
     *
     * @param resultCode 结果码
     * @param reason reason描述
     */
    @Override
    public void showEditError(final int resultCode, final String reason) {
        LogC.info(TAG, "showEditError resultCode is " + resultCode);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Receives the presenter's real-name submission result; 0 is success and anything
                // else goes to the error dialog.
                handleRealNameApplyResult(resultCode, reason);
            }
        });
    }

    @Override
    public void showAuthError(final int actionCode, final String actionText) {
        LogC.info(TAG, "showAuthError errorCode is " + actionCode);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // handleRealNameApplyResult also calls showAuthError, so the dialog is queued
                // after the caller's remaining steps, such as its postEventBus(1001).
                handleAuthError(actionCode, actionText);
            }
        });
    }

    @Override
    public void showAuthSuccess() {
        LogC.info(TAG, "showAuthSuccess");
        // Unlike the other view callbacks this one does not post to the UI thread; it submits
        // straight away.
        authPassed = true;
        startRealName();
    }

    /**
     * With account-filled data the name and ID come from AccountManager, because the form shows a
     * masked ID and possibly a direction-marked name; otherwise the trimmed name and the idNo
     * field are sent.
     */
    public final void startRealName() {
        if (accountInfoFilled) {
            presenter.submitRealName(AccountManager.getInstance().getAccountInfo().getRealName(),
                    AccountManager.getInstance().getAccountInfo().getRealIdNo());
        } else {
            presenter.submitRealName(nameEdit.getText().toString().trim(), idNo);
        }
    }

    public final void hideContent() {
        findViewById(R.id.real_name_root).setVisibility(View.GONE);
        hideHead();
    }

    private void showContent() {
        findViewById(R.id.real_name_root).setVisibility(View.VISIBLE);
        showHead(R.string.bankcard_up_real_name);
    }

    private void initEvent() {

        // ReplaceChar only changes what is drawn, so a typed lowercase x shows as X while the
        // stored text keeps the x.
        idNoEdit.setTransformationMethod(new ReplaceChar());

        idNoEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // For user-entered text, a value that contains '*' but that isMaskedId does not
                // accept, such as a masked number the user has partly edited, is cleared instead
                // of being kept.
                if (!accountInfoFilled && !UPRealNameUtil.isMaskedId(s.toString())) {
                    if (s.toString().contains("*")) {
                        idNoEdit.getText().clear();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // idNo follows the text only when it is user-typed and unmasked; a masked display
                // leaves the idNo set by applyAccountInfo or applyOcrResult in place.
                if (!accountInfoFilled && !UPRealNameUtil.isMaskedId(s.toString())) {
                    idNo = idNoEdit.getText().toString();
                }

                // Only a full-length value is validated; a 17-character entry, for example, clears
                // any error and keeps confirm disabled.
                if (s.toString().length() == 18) {
                    updateConfirmState();
                } else {
                    idErrorLayout.setError((CharSequence) null);
                    confirmButton.setEnabled(false);
                }
            }
        });

        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Editing the name revalidates, so clearing it disables confirm even with a valid
                // ID.
                updateConfirmState();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                LogC.info(TAG, "confirmBT click");
                // A second click on the same view within 1000 ms is ignored, though the click is
                // still passed to the analytics instrumentation.
                if (WalletDoubleClickUtil.isDoubleClick(v.getId(), 1000L)) {
                    ViewClickInstrumentation.clickOnView(v);
                    return;
                }
                BankCardPackageReportUtil.reportCardBi("token2_real_name_003003", CardBiInfo.getCardBiInfo(getIntent()));

                // Liveness starts only when the params type is 102 or auth has passed; otherwise
                // the click does nothing beyond the BI report.
                if(realNameParams.getType() == 102 || authPassed){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            startVerifyOnConfirm();
                        }
                    });
                }
                ViewClickInstrumentation.clickOnView(v);
            }
        });
    }

    /**
     * Empty name or ID: no error and disabled. Otherwise idNo, not the shown text, is checked, so
     * a masked display still validates against the full number and a bad one shows the ID error
     * message.
     */
    public final void updateConfirmState() {
        if (TextUtils.isEmpty(nameEdit.getText().toString().trim()) || TextUtils.isEmpty(idNoEdit.getText().toString().trim())) {
            idErrorLayout.setError((CharSequence) null);
            confirmButton.setEnabled(false);
        } else if (BindCardInputFragmentUtil.isIdCardValid(idNo)) { //此处判断仅供实名校验身份证是否合法
            idErrorLayout.setError((CharSequence) null);
            confirmButton.setEnabled(true);
        } else {
            idErrorLayout.setError((CharSequence) getString(R.string.returnCodexBA0049des));
            confirmButton.setEnabled(false);
        }
    }

    /**
     * Both values present locks the form with a masked ID and enables confirm; the YSF scene then
     * starts liveness without showing the form, while other scenes show it. With either value
     * missing the form is shown and prefilled from the YSF data or from the params.
     */
    public final void applyAccountInfo(final String fillid, final String fillname, final String pidType) {
        cancelProgress();

        // durable is true only for the "YSF" face scene.
        final boolean durable = TextUtils.equals("YSF", faceScene);

        if (!TextUtils.isEmpty(fillid) && !TextUtils.isEmpty(fillname)) {
            idNo = fillid;
            accountInfoFilled = true;
            // Fields are made read-only because startRealName ignores them once accountInfoFilled
            // is set.
            idNoEdit.setFocusable(false);
            nameEdit.setFocusable(false);
            idNoEdit.setText(UPRealNameUtil.maskIdCard(fillid));
            idNoEdit.setEnabled(false);
            idNoEdit.setClearFunctionEnable(false);
            nameEdit.setEnabled(false);
            confirmButton.setEnabled(true);
            if (durable) {
                nameEdit.setText(fillname);
                startLivenessCheck();
            } else {
                // 从右到左布局下在姓名前加方向标记
                String accountName = fillname;
                if (RtlUtil.isRtl()) {
                    accountName = "\u200f" + fillname;
                }
                nameEdit.setText(accountName);
                showContent();
            }
        } else {
            showContent();
            if (durable) {
                this.idNo = fillid;
                // If the account has no name, pidType is shown in the name field instead.
                nameEdit.setText(TextUtils.isEmpty(fillname) ? pidType : fillname);
                idNoEdit.setText(UPRealNameUtil.maskIdCard(fillid));
            } else {
            nameEdit.setText(realNameParams.getName());
            idNoEdit.setText(realNameParams.getIdNo());
            }
        }
    }

    public final void startVerifyOnConfirm() {
        startLivenessCheck();
    }

    public final void applyOcrResult(String fillid, String fillname) {
        // idNo is assigned before setText because the text watcher runs inside setText and
        // validates idNo.
        idNo = fillid;
        idNoEdit.setText(UPRealNameUtil.maskIdCard(fillid));
        nameEdit.setText(fillname);
    }

    public final void handleRealNameApplyResult(int resultCode, String reason) {
        cancelProgress();
        // Success shows a toast, opens ReceiveCodeShowActivity, posts 1000 and finishes directly,
        // without going through resultCallback or setResult.
        if (resultCode == 0) {
            if (TextUtils.equals("4", source)) {
                ReceiveCodeReportUtil.reportRealNameSuccess();
            }
            ToastManager.showToast(this, R.string.bankcard_up_real_name_success);
            Intent intent = new SafeIntent(new Intent());
            intent.setClass(this, ReceiveCodeShowActivity.class);
            SafeStartActivityUtil.startActivity(this, intent);
            postEventBus(1000);
            finish();
        } else {
            if (TextUtils.equals("4", source)) {
                ReceiveCodeReportUtil.reportRealNameFail(resultCode + "", reason);
            }
            // Any nonzero code is reported as a failure and shows the error dialog.
            showAuthError(resultCode, reason);
            postEventBus(1001);
        }
    }

    public final void handleAuthError(final int actionCode, final String actionText) {
        cancelProgress();
        UPRealNameErrorActionItem actionItem = UPRealNameResponseCode.getErrorAction(actionCode);
        // An empty actionText falls back to the generic "try later" string so the dialog never has
        // an empty message.
        actionItem.setActionText(StringUtil.isEmptyText(actionText) ? getString(R.string.bankcard_up_real_name_fail_try_later) : actionText);
        showErrorDialog(actionItem);
    }

    public final void postEventBus(int resultCode) {
        // With needEventBus off nothing is posted and resultCode stays 0, so reportDuration later
        // sends 003004.
        if (!realNameParams.isNeedEventBus()) {
            return;
        }

        this.resultCode = resultCode;
        LogC.info(TAG, "postEventBus:" + resultCode);
        // BusEvent type 8 carries the code as an Integer.
        EventBus.getDefault().post(new BusEvent(8, Integer.valueOf(resultCode)));
    }

    /**
     * The dialog cannot be cancelled by back or outside touch; action id 0 offers only OK, which
     * ends with 1001, and other ids add a labelled action plus a cancel that ends with 1001.
     */
    public final void showErrorDialog(final UPRealNameErrorActionItem actionItem) {
        LogC.info(TAG, "showErrorDialog actionCode is " + actionItem.getActionId());
        final HwDialogInterface errorDialog = WidgetBuilder.createDialog(this);
        errorDialog.setTitle(R.string.bankcard_up_real_name_fail);
        errorDialog.setMessage(actionItem.getActionText());
        errorDialog.setCancelable(false);
        if (actionItem.getActionId() == 0) {
            errorDialog.setNegativeButton(R.string.wb_ok, new DialogInterface.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(DialogInterface dialog, int which) {
                    LogC.info(TAG, "showErrorDialog negativeButton click ");
                    resultCallbackWithoutTicket(1001, actionItem.getActionText(), 0);
                    ViewClickInstrumentation.clickOnDialog(dialog, which);
                }
            });
        } else {
            errorDialog.setPositiveButton(actionItem.getActionLabel(), new DialogInterface.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(DialogInterface dialog, int which) {
                    LogC.info(TAG, "showErrorDialog positive click ");
                    errorDialog.dismiss();
                    // Only action id 1 jumps to adding a card; other actions just dismiss and
                    // leave this screen open.
                    if (actionItem.getActionId() == 1) {
                        UPRealNameManager.getInstance(mContext).jumpToAddCard();
                    }
                    ViewClickInstrumentation.clickOnDialog(dialog, which);
                }
            });
            errorDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(DialogInterface dialog, int which) {
                    LogC.info(TAG, "showErrorDialog negativeButton click ");
                    resultCallbackWithoutTicket(1001, actionItem.getActionText(), 0);
                    ViewClickInstrumentation.clickOnDialog(dialog, which);
                }
            });
        }
        errorDialog.show();
    }

    /**
     * Same as resultCallback with no ticket, used for every cancel and error ending.
     */
    public final void resultCallbackWithoutTicket(final int resultCode, final String reason, int ticketType) {
        resultCallback(resultCode, reason, null, ticketType);
    }

    public final void resultCallback(final int resultCode, final String reason, @Nullable String tickets, int ticketType) {
        LogC.info(TAG, "resultCallback resultCode is " + resultCode);
        SafeIntent intent = new SafeIntent(getIntent());
        // Failures carry the code as a string, for example 1002 becomes "1002", with the reason
        // under "errorMsg"; success returns the launch intent without these extras.
        if (resultCode != 1000) {
            Bundle bundle = new Bundle();
            bundle.putString("errorCode", resultCode + "");
            bundle.putString("errorMsg", reason);
            intent.putExtras(bundle);
        }
        setResult(resultCode, intent);
        // The receive-code flow (source "4") reports the real-name result: 1000 is success, 1002
        // and 1003 are the user's cancel, any other code a failure.
        if (TextUtils.equals("4", source)) {
            if (resultCode == 1000) {
                ReceiveCodeReportUtil.reportRealNameSuccess();
            } else if (resultCode == 1002 || resultCode == 1003) {
                ReceiveCodeReportUtil.reportRealNameCancel();
            } else {
                ReceiveCodeReportUtil.reportRealNameFail(String.valueOf(resultCode), reason);
            }
        }

        //这里在云闪付场景下，成功不结束，失败结束
        EventUPRealNameQueryResult queryResult = new EventUPRealNameQueryResult(resultCode, tickets);
        // The event carries the code and tickets; ticketType goes in as the step and the params
        // face type fills the ticket slot.
        queryResult.setStep(ticketType);
        queryResult.setTicket(realNameParams.getFaceType());
        EventBus.getDefault().post(queryResult);
        // Finishes on any failure code, and on success too unless the scene is "YSF".
        if (!TextUtils.equals("YSF", faceScene) || resultCode != 1000) {
            cancelProgress();
            finish();
        }
    }

    /**
     * Display-only mapping of 'x' to 'X' for the ID field; the editable text keeps the character
     * as typed.
     */
    public static class ReplaceChar extends ReplacementTransformationMethod {
         @Override
        public char[] getOriginal() {
            return new char[]{'x'};
        }

         @Override
        public char[] getReplacement() {
             return new char[]{'X'};
         }
     }

    // -------------- liveness start -------------- //
    public final void startLivenessCheck() {
        // Without a network only a toast is shown, and no result code or event is produced.
        if (!NetworkUtil.isNetworkConnected(this)) {
            SecureKeyboardUtil.showToast(this, getString(R.string.nfc_bindcard_error_no_network_failed));
            return;
        }
        LogC.info(TAG, "onCreate start liveness check.");
        BankCardPackageReportUtil.reportCardBi("token2_face_live_001001", CardBiInfo.getCardBiInfo(getIntent()));
        // If the params lack name or ID, both are taken from the form: the name field's untrimmed
        // text and the full idNo rather than the masked text.
        if (TextUtils.isEmpty(realNameParams.getName()) || TextUtils.isEmpty(realNameParams.getIdNo())) {
            realNameParams.setName(nameEdit.getText().toString()).setIdNo(idNo);
        }
        IFaceLiveCallBack faceLiveCallBack = new IFaceLiveCallBack() {
            @Override
            public void onResult(String errorCode, String errorMsg, AuthFaceResponse authFaceResponse, int step) {
                // Failures and empty results are moved to the UI thread before touching views;
                // onFaceToken runs on the calling thread.
                runOnUiThread(() -> {
                    failedCallBack(errorCode, errorMsg, authFaceResponse, step);
                });
            }

            /**
             * 人脸认证成功
             *
             * @param faceToken      人脸凭证
             */
            @Override
            public void onFaceToken(String faceToken) {
                // For source "4" the face token is not returned yet; real-name application follows
                // and its outcome arrives in showEditError.
                if ("4".equals(source)) {
                    startRealName();
                    return;
                }
                LogC.info(TAG, "FaceLiveTask successCallBack");
                // The YSF scene gets no success toast, and resultCallback later keeps that screen
                // open on success.
                if (!TextUtils.equals("YSF", faceScene)) {
                    ToastManager.showToast(UPRealNameEditActivity.this, R.string.bankcard_up_real_name_success);
                }
                postEventBus(1000);
                if ("3".equals(UPRealNameEditActivity.this.source)) {
                    UPRealNameManager.getInstance(UPRealNameEditActivity.this.mContext).saveUpRealNameStatus(UPRealNameManager.STATUS_REAL_NAME);
                }
                // Success returns the face token with step 2, posted to EventBus through
                // resultCallback.
                resultCallback(1000, "", faceToken, 2);
            }

            @Override
            public void onCode(int ticketType) {
                runOnUiThread(() -> {
                    emptyCallBack(ticketType);
                });
            }

            // Shows a server error, when the scene allows it, and posts a query result with code
            // "9998" for the given step.
            private void emptyCallBack(int ticketType) {
                cancelProgress();
                LogC.info(TAG, "FaceLiveTask emptyCallBack");
                UPRealNameEditActivity.this.showFaceError(getString(R.string.bankcard_pos_server_error));
                postFaceQueryResult("9998", null, ticketType);
            }

            private void failedCallBack(String errorCode, String errorMsg, AuthFaceResponse authFaceResponse, int ticketType) {
                cancelProgress();
                LogC.e(TAG, "FaceLiveTask failedCallBack resultCode:" + errorCode);
                SafeIntent intent = new SafeIntent(getIntent());
                Bundle bundle = new Bundle();
                bundle.putString("errorCode", errorCode);
                bundle.putString("errorMsg", errorMsg);
                postFaceQueryResult(errorCode, authFaceResponse, ticketType);
                intent.putExtras(bundle);
                // Sets 1001 with the error details but does not finish, so the user stays on the
                // form.
                setResult(1001, intent);
                // "9999" shows no error; for source "4" it is reported through
                // reportFaceLiveCancel and sets resultCode to 1002, so reportDuration sends
                // 003002.
                if (!TextUtils.equals("9999", errorCode)) {
                    showFaceError(errorMsg);
                }

                if (TextUtils.equals("4", source)) {
                    if (TextUtils.equals("9999", errorCode)) {
                        ReceiveCodeReportUtil.reportFaceLiveCancel();
                        resultCode = 1002;
                    } else {
                        ReceiveCodeReportUtil.reportRealNameFail(errorCode, errorMsg);
                    }
                }
            }
        };
        Token2OneCardUtils.dispatchFaceLive(this, realNameParams, faceLiveCallBack, false, faceScene);
    }

    public final void showFaceError(String errorMsg) {
        // The YSF scene skips both the 1001 event and the error display.
        if (TextUtils.equals("YSF", faceScene)) {
            return;
        }
        postEventBus(1001);

        Token2ErrorUtils.showError(this, errorMsg);
    }


    /**
     * The string code is parsed to an int for the event; when a response is present its unbind
     * token, jump URL and error info fill the event's cardId, tradeNo and errorInfo.
     */
    public final void postFaceQueryResult(String errorCode, AuthFaceResponse authFaceResponse, int ticketType) {
        EventUPRealNameQueryResult eventUPRealNameQueryResult =
                new EventUPRealNameQueryResult(StringUtil.parseToInt(errorCode), null);
        eventUPRealNameQueryResult.setStep(ticketType);
        eventUPRealNameQueryResult.setTicket(realNameParams.getFaceType());
        if (authFaceResponse != null) {
            eventUPRealNameQueryResult.setCardId(authFaceResponse.getUnbindToken());
            eventUPRealNameQueryResult.setTradeNo(authFaceResponse.getJumpUrl());
            eventUPRealNameQueryResult.setErrorInfo(authFaceResponse.getErrorInfo());
        }
        EventBus.getDefault().post(eventUPRealNameQueryResult);
    }

    /**
     * Duration is the time from activity creation to destruction; subtractExact throws rather than
     * wrapping on overflow.
     */
    private void reportDuration() {
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        Long t = Math.subtractExact(System.currentTimeMillis(), getCreateTime());
        LogC.info(TAG, "duration is " + t);
        linkedHashMap.put("duration", t + "");
        String id = "";
        // 1000 sends 003005, 1002 sends 003002, and any other value, including 0, 1001 and 1003,
        // sends 003004.
        if (resultCode == 1000) {
            id = "token2_real_name_003005";
        } else if (resultCode == 1002) {
            id = "token2_real_name_003002";
        } else {
            id = "token2_real_name_003004";
        }
        BankCardPackageReportUtil.reportCardBiWithParams(id, CardBiInfo.getCardBiInfo(getIntent()), linkedHashMap);
    }
}
