/*
 * Runs a transparent activity that authorizes a quick bank-card bind for an issuer passed in by
 * the caller. onCreate records the start time and builds the presenter. initIntentData then reads
 * the issuer lists from the intent and starts a BindProcessCheckManager. Its callback,
 * onCheckResult, either finishes the activity or calls selectCardAndAuthorize on the UI thread.
 * Authorization fills the shared businessInfo from checkInfo and authPhoneNo, then requests a
 * token2 ciphertext or a token1 serial number. Each response leads to a block-result screen, a
 * face-liveness step (token2 only), or a web view or callback activity that carries businessInfo.
 */
package com.huawei.wallet.bankcard.token2onecard.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.huawei.base.R;
import com.huawei.nfc.carrera.lifecycle.aidlservice.CupUtil;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.ui.bindcard.model.InputCardNumVariable;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.bankcard.blockexp.BlockExpResponse;
import com.huawei.wallet.bankcard.cardpackage.util.BankCardPackageReportUtil;
import com.huawei.wallet.bankcard.checker.BindProcessCheckManager;
import com.huawei.wallet.bankcard.checker.model.BindProcessCheckInfo;
import com.huawei.wallet.bankcard.checker.util.BindProcessCheckManagerUtil;
import com.huawei.wallet.bankcard.convergence.report.ConvergenceBindCardReportUtils;
import com.huawei.wallet.bankcard.server.IFaceLiveCallBack;
import com.huawei.wallet.bankcard.server.response.GetTokenCiphertextResponse;
import com.huawei.wallet.bankcard.token2onecard.http.model.QuickBindBusinessInfo;
import com.huawei.wallet.bankcard.token2onecard.http.model.QuickBindIssuerInfo;
import com.huawei.wallet.bankcard.token2onecard.http.response.Token1SNApplyResponse;
import com.huawei.wallet.bankcard.token2onecard.presenter.impl.QuickBindPresenter;
import com.huawei.wallet.bankcard.token2onecard.reportbi.Token2BindCardReportUtils;
import com.huawei.wallet.bankcard.token2onecard.reportbi.Token2FaceReportUtils;
import com.huawei.wallet.bankcard.token2onecard.util.Token2ErrorUtils;
import com.huawei.wallet.bankcard.token2onecard.util.Token2OneCardUtils;
import com.huawei.wallet.bankcard.unionpay.util.TsmServiceBindCardUtil;
import com.huawei.wallet.bankcard.uprealname.model.bean.RealNameParams;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.business.financialcommon.api.base.activity.BaseTransparentActivity;
import com.huawei.wallet.business.financialcommon.api.model.Token2BankInfo;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.nfc.bankcard.unionpay.UnionAccountInfoUtil;
import com.huawei.wallet.nfc.bankcard.utils.ErrorInfoUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.WalletActivityManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class Token2AuthorizationActivity extends BaseTransparentActivity {

    /**
     * Intent extra key for a card the caller has already chosen; parseIssuerInfo reads the same
     * literal string and prefers it over the first entry of the issuer list.
     */
    public static final String KEY_ITEM_QUICK_BIND_ISSUER_INFO = "itemQuickBindIssuerInfo";

    /**
     * Intent extra key read in initIntentData; its value ends up in checkInfo's union-pay auth
     * info through setIsNeedKeepProgress.
     */
    public static final String KEY_IS_NEED_KEEP_PROGRESS = "isNeedKeepProgress";

    /**
     * Intent extra key for the fully matching issuer list; when it is absent, parseIssuerInfo
     * makes the match list the same object as issuerInfoList.
     */
    public static final String KEY_QUICK_BIND_ISSUER_INFO_MATCH = "quickBindIssuerInfoMatch";

    public static final String TAG = Token2AuthorizationActivity.class.getSimpleName();

    /**
     * Assigned only in initIntentData after a selected issuer is found, so it stays null when the
     * activity finishes early; onActivityResult checks for that.
     */
    public BindProcessCheckManager checkManager;

    /**
     * Set in onCreate and reset in onRestart; onDestroy reports the milliseconds elapsed since
     * this value as the cancel duration.
     */
    public long createTime;

    /**
     * 卡信息
     */
    public QuickBindBusinessInfo businessInfo = new QuickBindBusinessInfo();

    /**
     * Replaced in initIntentData by the scene info built for the selected issuer. Later steps read
     * the selected issuer, auth result and auth phone number from its guide-bind and union-pay
     * parts, so those steps assume initIntentData got past its early finish.
     */
    public BindProcessCheckInfo checkInfo = new BindProcessCheckInfo();

    /**
     * 传递条件都符合的卡列表
     */
    public ArrayList<QuickBindIssuerInfo> issuerInfoMatchList = new ArrayList<>();

    /**
     * 传递条件兜底卡列表
     */
    public ArrayList<QuickBindIssuerInfo> issuerInfoList = new ArrayList<>();

    /**
     * 用户选中的卡
     */
    public QuickBindIssuerInfo itemIssuerInfo;

    /**
     * Holds idNo and pan taken from intent extras; fillBusinessInfo later copies its idNo and
     * country code into businessInfo.
     */
    public InputCardNumVariable inputCardNum = new InputCardNumVariable();

    /**
     * 需要携带到业务方用于报表上报的bi字段
     */
    public CardBiInfo cardBiInfo = new CardBiInfo();

    /**
     * 入参信息
     */
    public boolean needAnimation = false;

    public boolean needKeepProgress = false;

    /**
     * Empty until selectCardAndAuthorize or onCardSelected sets it. fillBusinessInfo then passes
     * it to setCvn, and both H5 URL builders receive it.
     */
    public String authPhoneNo = "";

    /**
     * Created in onCreate before initIntentData starts the check, so it exists before any check
     * result can lead to a token request.
     */
    public QuickBindPresenter quickBindPresenter;

    /**
     * Computes the time since createTime and reports it as a string. For example, a start at 1000
     * ms and a destroy at 4500 ms report "3500". subtractExact throws ArithmeticException if the
     * long subtraction overflows. The BI info is read again from the original intent rather than
     * from the cardBiInfo field.
     */
    private void reportBindCardCancel() {
        long bindCardCancelDuration = Math.subtractExact(System.currentTimeMillis(), getCreateTime());
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("duration", bindCardCancelDuration + "");
        BankCardPackageReportUtil.reportCardBiWithParams("token2_bindcard_cancel",
                CardBiInfo.getCardBiInfo(getIntent()), map);
    }

    /**
     * Order matters here: the extras fill inputCardNum and the issuer fields first, because
     * buildNoCardSceneInfo consumes them. A non-empty fallback list is set only after checkInfo
     * exists.
     */
    private void initIntentData() {
        LogC.infoWithFlag(TAG, "initIntentData", false);
        SafeIntent safeIntent = new SafeIntent(getIntent());
        this.needAnimation = safeIntent.getBooleanExtra("isNeedAnimation", false);
        this.needKeepProgress = safeIntent.getBooleanExtra(KEY_IS_NEED_KEEP_PROGRESS, false);
        this.cardBiInfo = CardBiInfo.getCardBiInfo(safeIntent);

        this.inputCardNum.setCardBiInfo(cardBiInfo);
        this.inputCardNum.setIdNo(safeIntent.getStringExtra("child_account_idToken"));
        this.inputCardNum.setPan(safeIntent.getStringExtra("aliveData"));

        parseIssuerInfo(safeIntent);
        if (itemIssuerInfo == null) {
            // No issuer to authorize: ends like a failed check.
            TsmServiceBindCardUtil.postBindCardEvent(cardBiInfo, "0001", "", TAG);
            finish();
            return;
        }
        checkInfo = BindProcessCheckManagerUtil.
            buildNoCardSceneInfo(cardBiInfo, inputCardNum, itemIssuerInfo, issuerInfoMatchList);
        // An empty fallback list leaves whatever quick-bind list buildNoCardSceneInfo put into the
        // guide info unchanged.
        if (!ListUtils.isEmpty(issuerInfoList)) {
            checkInfo.getGuideBindCardInfo().setQuickBindIssuerList(issuerInfoList);
        }
        checkInfo.getUnionPayAuthInfo().setIsNeedKeepProgress(needKeepProgress);
        checkManager = new BindProcessCheckManager(this, checkInfo);
        // The check result arrives through onCheckResult, which moves the next step onto the UI
        // thread itself. The value 11 is passed to start unchanged.
        checkManager.start((resultCode, checkerCondition, message)
            -> onCheckResult(resultCode, checkerCondition, message), 11);
    }

    /**
     * Expects fillBusinessInfo to have run. The progress shown here is cancelled in
     * dealWithApplyToken1, and finishAfter is carried through to decide whether the activity
     * closes after the response.
     */
    public final void applyToken1Sn(final boolean finishAfter) {
        showProgress(getString(R.string.nfc_loading));
        quickBindPresenter.applyToken1SnCard(businessInfo, (i, response, o)
            -> dealWithApplyToken1(finishAfter, i, response, o));
    }

    /**
     * Copies the current state into businessInfo right before a token request. Entrance type 18
     * maps to 64 and any other value, for example 5, maps to 61. The auth result token goes into
     * lastDigits only when an auth result exists; a successful face check in startFace overwrites
     * it.
     */
    public final void fillBusinessInfo() {
        if (cardBiInfo.getEntranceType() == 18) {
            businessInfo.setEntranceType(64);
        } else {
            businessInfo.setEntranceType(61);
        }
        businessInfo.setCvn(authPhoneNo);
        businessInfo.setAgreementShown(needAnimation);
        businessInfo.setHwMpanId(inputCardNum.getIdNo());
        businessInfo.setCardValidity(inputCardNum.getCountryCode());
        businessInfo.setBiInfo(cardBiInfo);
        if (checkInfo.getGuideBindCardInfo() != null) {
            businessInfo.setIssuerInfo(checkInfo.getGuideBindCardInfo().getSelectedIssuerInfo());
            if (checkInfo.getGuideBindCardInfo().getAuthResult() != null) {
                businessInfo.setLastDigits(checkInfo.getGuideBindCardInfo().getAuthResult().getToken());
            }
        }
    }

    /**
     * Converts a Token2BankInfo into a QuickBindIssuerInfo by copying seven fields, then appends
     * it. Nothing removes duplicates, so calling it twice with the same bank adds two entries.
     */
    public final void addBankInfoToIssuerList(Token2BankInfo bankInfo) {
        QuickBindIssuerInfo quickBindIssuerInfo = new QuickBindIssuerInfo();
        quickBindIssuerInfo.setBankName(bankInfo.getBankName());
        quickBindIssuerInfo.setBankInsId(bankInfo.getBankInsId());
        quickBindIssuerInfo.setCardAttr(bankInfo.getCardAttr());
        quickBindIssuerInfo.setAdUrl(bankInfo.getAdUrl());
        quickBindIssuerInfo.setWebUrl(bankInfo.getWebUrl());
        quickBindIssuerInfo.setLogoUrl(bankInfo.getLogoUrl());
        quickBindIssuerInfo.setAdAppId(bankInfo.getAdAppId());
        issuerInfoList.add(quickBindIssuerInfo);
    }

    /**
     * Turns the block code into an ErrorInfo and opens the bind result screen with the block-list
     * source and the result code. It does not finish this activity; callers do that through
     * finishAfter.
     */
    public final void dealControl(int resultCode, BlockExpResponse response) {
        LogC.error(TAG, "dealControl: " + response.getBlockCode());
        ErrorInfo errorInfo = new ErrorInfo();
        errorInfo.setErrorCode(response.getBlockCode());
        CupUtil.startBindCardResultActivity(this,
                errorInfo,
                inputCardNum.getCountryCode(),
                response.getBlockListSource(),
                resultCode);
    }

    /**
     * Accepts a single QuickBindIssuerInfo, a single Token2BankInfo, or a whole ArrayList, which
     * replaces the list reference outright. The selected card comes from its own extra first and
     * otherwise from the list's first entry. When the match extra is absent, both list fields
     * point to one object, so a change to either shows in both.
     */
    public final void parseIssuerInfo(SafeIntent safeIntent) {
        Object objectList = safeIntent.getSerializableExtra("quickBindIssuerInfo");
        if (objectList instanceof QuickBindIssuerInfo) {
            issuerInfoList.add((QuickBindIssuerInfo) objectList);
        } else if (objectList instanceof Token2BankInfo) {
            addBankInfoToIssuerList((Token2BankInfo) objectList);
        } else if (objectList instanceof ArrayList) {
            try {
                issuerInfoList = (ArrayList<QuickBindIssuerInfo>) objectList;
            } catch (ClassCastException e) {
                LogC.error(TAG, "quickBindIssuerInfo cast error: " + objectList.getClass());
            }
        } else {
            LogC.infoWithFlag(TAG, "other quickBindIssuerInfo is null", false);
        }
        if (safeIntent.getSerializableExtra("itemQuickBindIssuerInfo") != null) {
            itemIssuerInfo = (QuickBindIssuerInfo) safeIntent.getSerializableExtra("itemQuickBindIssuerInfo");
        } else if (!ListUtils.isEmpty(issuerInfoList)) {
            // With no explicitly selected card, the first entry of a non-empty issuerInfoList
            // becomes the selected card.
            itemIssuerInfo = issuerInfoList.get(0);
        }
        if (safeIntent.getSerializableExtra("quickBindIssuerInfoMatch") != null) {
            issuerInfoMatchList =
                    (ArrayList<QuickBindIssuerInfo>) safeIntent.getSerializableExtra("quickBindIssuerInfoMatch");
        } else {
            issuerInfoMatchList = issuerInfoList;
        }
    }

    /**
     * Stores the encrypted data before branching, so the face and web view paths both carry it in
     * businessInfo. On success there are four routes in order: block control, face enhancement
     * when needEnhance equals "TRUE" exactly (case-sensitive), the channel-13 callback activity,
     * or the H5 web view. A non-zero result code shows a toast with the default error message.
     */
    public final void dealWithApplyToken2(int resultCode, GetTokenCiphertextResponse response, boolean finishAfter) {
        QuickBindIssuerInfo quickBindIssuerInfo = checkInfo.getGuideBindCardInfo().getSelectedIssuerInfo();
        LogC.info(TAG,
                "dealWithApplyToken2 apply token2.0 request, resultCode = " + response.getReturnCode());

        // The apply-token report is sent for every response that reaches here, successful or not.
        Token2BindCardReportUtils.reportToken2ApplyTokenScene(appContext, TAG, response,
                quickBindIssuerInfo);
        if (resultCode == 0) {
            businessInfo.setEncryptedData(response.getEncryptedData());
            if (response.isControlFlag()) {
                dealControl(resultCode, response);
            } else if (TextUtils.equals("TRUE", response.getNeedEnhance())) {
                if (quickBindPresenter != null) {
                    startFace(finishAfter);
                } else {
                    LogC.errorWithFlagRaw(TAG, "callBack TokenCiphertext quickBindPresenter is null", false);
                }
            } else {
                if (quickBindIssuerInfo.isUnionChannel13()) {
                    LogC.infoWithFlag(TAG, "goto Token2H5CallBackActivity when channel is 13", false);
                    Intent callbackIntent = new Intent();
                    callbackIntent.setClass(this, Token2H5CallBackActivity.class);
                    callbackIntent.putExtra("QuickBindBusinessInfo", businessInfo);
                    SafeStartActivityUtil.startActivityPlain(this, callbackIntent);
                    // Returning here skips the finishAfter check below, so this branch leaves the
                    // activity open even when finishAfter is true.
                    return;
                }

                WalletWebViewIntentData webViewIntentData = new WalletWebViewIntentData();
                webViewIntentData.setUrl(
                        Token2OneCardUtils.getToken2H5Url(this.appContext,
                                quickBindIssuerInfo,
                                response,
                                authPhoneNo)
                );
                webViewIntentData.setCanGoBack(true);
                webViewIntentData.setTitle(quickBindIssuerInfo.getBankName());

                // The intent is built by WalletWebViewActivity and then retargeted to
                // QuickBindCardWebViewActivity, keeping the web view extras and adding
                // businessInfo.
                Intent intent = WalletWebViewActivity.buildDefaultIntent(this, webViewIntentData);
                intent.putExtra("QuickBindBusinessInfo", businessInfo);
                intent.setClass(this, QuickBindCardWebViewActivity.class);
                SafeStartActivityUtil.startActivityPlain(this, intent);
                Token2BindCardReportUtils.reportToken2BankCardH5Click(TAG);
            }
        } else {
            LogC.error(TAG, "dealWithApplyToken2 failed");
            showToast(ErrorInfoUtil.getDefaultErrorMessage(response.getErrorInfo()));
        }
        // Runs after every branch except the channel-13 return, including the face branch, where
        // the face flow is started before finish is called.
        if (finishAfter) {
            finish();
        }
    }

    /**
     * Cancels the progress dialog on the UI thread before anything else, whatever the outcome. A
     * null response returns without finishing, even when finishAfter is true.
     */
    public final void handleTokenCiphertext(int resultCode, GetTokenCiphertextResponse response,
        Object obj, boolean finishAfter) {
        LogC.infoWithFlag(TAG, "callBack resultCode:" + resultCode, false);
        runOnUiThread(this::cancelProgress);

        if (response == null) {
            LogC.errorWithFlagRaw(TAG, "callBack data is null", false);
            return;
        }
        LogC.infoWithFlag(TAG, "callBack TokenCiphertext", false);
        dealWithApplyToken2(resultCode, response, finishAfter);
    }

    /**
     * The response reaches dealWithApplyToken2 through onApplyToken2Callback and
     * handleTokenCiphertext, which cancels the progress shown here.
     */
    public final void applyToken2(boolean finishAfter) {
        showProgress(getString(R.string.nfc_loading));
        quickBindPresenter.fetchTokenCiphertext(businessInfo, (i, response, o)
            -> onApplyToken2Callback(finishAfter, i, response, o));
    }

    /**
     * Without a network it only shows a toast and returns, so the activity stays open and no
     * report is sent. Otherwise it refreshes businessInfo and picks token2 or token1 from the
     * selected issuer. The next-step report is sent right after the request is issued, before any
     * response arrives.
     */
    public final void handleTokenAuthorization(boolean finishAfter) {
        if (!NetworkUtil.isNetworkConnected(appContext)) {
            SecureKeyboardUtil.showToast(appContext, getString(
                com.huawei.wallet.bankcard.R.string.no_network));
            return;
        }
        fillBusinessInfo();
        boolean isSupportToken2 = businessInfo.getIssuerInfo().isSupportToken2();
        LogC.info(TAG, "handleTokenAuthorization isSupportToken2=" + isSupportToken2);
        if (isSupportToken2) {
            applyToken2(finishAfter);
            Token2BindCardReportUtils.reportToken2BankCardAuthClick(TAG);
        } else {
            applyToken1Sn(finishAfter);
        }
        LinkedHashMap<String, String> extMap = new LinkedHashMap<>();
        extMap.put("bankName", businessInfo.getIssuerInfo().getBankName());
        extMap.put("cardAttr", businessInfo.getIssuerInfo().getCardAttr());
        // token1.0和2.0流程共用此上报，此处固定为1
        ConvergenceBindCardReportUtils
                .fillCardParams(cardBiInfo, TAG, "action_next_step", "",
                        checkInfo.getGuideBindCardInfo().getSelectedIssuerInfo().getBankInsId(),
                        1, checkInfo.getGuideBindCardInfo().getSelectedIssuerInfo().getCardTypeInt(), extMap);
    }

    /**
     * Cancels progress, then on success stores the serial number in businessInfo before building
     * the token1 H5 URL from the same value. The result report at the end still runs after finish,
     * because finish does not stop this method.
     */
    public final void dealWithApplyToken1(final boolean finishAfter, final int returnCode,
            final Token1SNApplyResponse response, Object obj) {
        runOnUiThread(this::cancelProgress);
        LogC.info(TAG,
                "dealWithApplyToken1 apply token1.0 sn request, resultCode = " + response.getReturnCode()
                        + ", transactionId=" + response.getTransactionId());
        QuickBindIssuerInfo quickBindIssuerInfo = checkInfo.getGuideBindCardInfo().getSelectedIssuerInfo();
        if (returnCode == 0) {
            if (response.isControlFlag()) {
                dealControl(returnCode, response);
            } else {
                businessInfo.setSerialNumber(response.getSn());
                WalletWebViewIntentData webViewIntentData = new WalletWebViewIntentData();
                webViewIntentData.setUrl(
                        Token2OneCardUtils.getToken1H5Url(this.appContext,
                                quickBindIssuerInfo,
                                response.getSn(),
                                authPhoneNo)
                );
                webViewIntentData.setCanGoBack(true);
                webViewIntentData.setTitle(quickBindIssuerInfo.getBankName());
                Intent intent = WalletWebViewActivity.buildDefaultIntent(this, webViewIntentData);
                intent.putExtra("QuickBindBusinessInfo", businessInfo);
                intent.setClass(this, QuickBindCardWebViewActivity.class);
                SafeStartActivityUtil.startActivityPlain(this, intent);
                Token2BindCardReportUtils.reportToken1BankCardH5Click(TAG);
            }
        } else {
            LogC.error(TAG, "applayToken1Sn failed");
            showToast(ErrorInfoUtil.getDefaultErrorMessage(response.getErrorInfo()));
        }
        if (finishAfter) {
            finish();
        }
        Token2BindCardReportUtils.reportToken1CardQueryResult(TAG, response, quickBindIssuerInfo.getBankInsId(),
                quickBindIssuerInfo.getCardTypeInt());
    }

    public final void onApplyToken2Callback(boolean finishAfter, int resultCode,
            GetTokenCiphertextResponse response, Object obj) {
        handleTokenCiphertext(resultCode, response, obj, finishAfter);
    }

    /**
     * Index 0 takes cardno as authPhoneNo and authorizes with finishAfter false, so the activity
     * stays open behind the next screen. Any other index finishes the activity.
     */
    public final void onCardSelected(Integer index, String cardno) {
        LogC.info(TAG, "select card result: " + index);
        if (index == 0) {
            authPhoneNo = cardno;
            handleTokenAuthorization(false);
        } else {
            finish();
        }
    }

    /**
     * With an issuer already selected in the guide info, the phone number comes from the union-pay
     * auth info and authorization finishes the activity afterwards. Otherwise a union card
     * selection dialog collects the choice and hands it to onCardSelected.
     */
    public final void selectCardAndAuthorize() {
        if (checkInfo.getGuideBindCardInfo().getSelectedIssuerInfo() != null) {
            authPhoneNo = checkInfo.getUnionPayAuthInfo().getAuthPhoneNo();
            handleTokenAuthorization(true);
        } else {
            UnionAccountInfoUtil.showUnionCardSelectDialog(this,
                    checkInfo.getGuideBindCardInfo(),
                    cardBiInfo,
                    (index, cardno)
                        -> onCardSelected(index, cardno));
        }
    }

    /**
     * Any non-zero result posts the same bind-card event used by the early exit and back press,
     * then finishes.
     */
    public final void onCheckResult(int resultCode, int checkerCondition, String message) {
        LogC.info(TAG,
                "resultCode: " + resultCode
                + "checkerCondition: " + checkerCondition
                + "message: " + message);
        // 成功
        if (resultCode == 0) {
            UIUtil.runOnUiThread(() -> selectCardAndAuthorize());
        } else {
            TsmServiceBindCardUtil.postBindCardEvent(cardBiInfo, "0001", "",
                    Token2AuthorizationActivity.class.getSimpleName());
            finish();
        }
    }

    /**
     * Starts face liveness with the selected issuer's petal support and the third-party invoke
     * channel. On success, the face token goes into lastDigits and the ciphertext is fetched
     * again. That response goes through dispatchTokenCallback into handleTokenCiphertext, so
     * dealWithApplyToken2 runs a second time; no progress dialog is shown for this second request.
     */
    public final void startFace(boolean finishAfter) {
        LogC.infoWithFlag(TAG, "startFace", false);
        Token2FaceReportUtils.reportFaceLiveStart(TAG);
        RealNameParams realNameParams = new RealNameParams();
        realNameParams.setSupportPetal(checkInfo.getGuideBindCardInfo().getSelectedIssuerInfo().isSupportPetal());
        realNameParams.setThirdInvokeChannel(cardBiInfo.getThirdInvokeChannel());
        Token2OneCardUtils.startFaceLiveWithParams(this, realNameParams,
                new IFaceLiveCallBack() {
                    @Override
                    public void onError(String resultCode, String resultDesc) {
                        LogC.error(TAG, "FaceLiveTask failedCallBack resultCode:" + resultCode);
                        // A result code of 9999 skips the error dialog, but every error is still
                        // reported below.
                        if (!TextUtils.equals("9999", resultCode)) {
                            Token2ErrorUtils.showErrorDialog(Token2AuthorizationActivity.this, resultDesc);
                        }

                        Token2BindCardReportUtils.reportToken2FaceCheck(appContext, TAG, resultCode, resultDesc,
                                checkInfo.getGuideBindCardInfo().getSelectedIssuerInfo());
                    }

                    @Override
                    public void onDismiss() {
                        LogC.info(TAG, "FaceLiveTask emptyCallBack");
                    }

                    @Override
                    public void onFaceToken(String faceToken) {
                        LogC.info(TAG, "FaceLiveTask successCallBack");
                        ToastManager.showToastText(Token2AuthorizationActivity.this,
                                getString(com.huawei.wallet.bankcard.R.string.bankcard_facical_auth_success));
                        businessInfo.setLastDigits(faceToken);
                        QuickBindIssuerInfo quickBindIssuerInfo
                                = checkInfo.getGuideBindCardInfo().getSelectedIssuerInfo();
                        quickBindPresenter.fetchTokenCiphertext(businessInfo,
                                (resultCode, response, o)
                            -> forwardCallBack(finishAfter, resultCode, response, o));
                        Token2BindCardReportUtils
                            .reportToken2FaceCheck(appContext,
                                TAG, "0", getString(com.huawei.wallet.bankcard.R.string.bankcard_facical_auth_success),
                                quickBindIssuerInfo);
                    }

                    // Passes finishAfter from the startFace call through unchanged, so the second
                    // ciphertext response closes the activity on the same terms as the first.
                    public final void forwardCallBack(boolean finishAfter, int resultCode,
                        GetTokenCiphertextResponse response, Object obj) {
                        dispatchTokenCallback(Token2AuthorizationActivity.this, resultCode, response,
                                obj, finishAfter);
                    }
                },
                false);
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(long date) {
        this.createTime = date;
    }

    /**
     * The start time is stamped before anything else, so the cancel report covers the check phase
     * too. initIntentData may finish the activity right away when no issuer is selected.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCreateTime(System.currentTimeMillis());
        WalletActivityManager.addActivity(this);
        quickBindPresenter = new QuickBindPresenter(this);
        initIntentData();
    }

    /**
     * The cancel report runs on every destroy, including after a successful hand-off to the web
     * view.
     */
    @Override
    public void onDestroy() {
        LogC.info(TAG, "onDestroy");
        super.onDestroy();
        // 报表上报
        reportBindCardCancel();
    }

    /**
     * Resetting the start time makes the cancel duration count from the latest restart instead of
     * the first creation.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        setCreateTime(System.currentTimeMillis());
    }

    /**
     * Results are forwarded so the check manager can continue its steps; it is null when
     * initIntentData ended early.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (checkManager != null) {
            checkManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * These base-class dialog and error callbacks take no action in this activity.
     */
    @Override
    public void onAlertDialogPositiveClick(int nID) {

    }

    @Override
    public void onAlertDialogNegativeClick(int nID) {

    }

    @Override
    public void onAlertDialogKeyBack(int nID) {

    }

    @Override
    public void onError() {

    }

    /**
     * Posts the same bind-card event as a failed check before the default back handling closes the
     * activity.
     */
    @Override
    public void onBackPressed() {
        TsmServiceBindCardUtil.postBindCardEvent(cardBiInfo, "0001", "", TAG);
        super.onBackPressed();
    }

    public static QuickBindBusinessInfo getBusinessInfo(Token2AuthorizationActivity token2AuthorizationActivity) {
        return token2AuthorizationActivity.businessInfo;
    }

    public static BindProcessCheckInfo getCheckInfo(Token2AuthorizationActivity token2AuthorizationActivity) {
        return token2AuthorizationActivity.checkInfo;
    }

    public static QuickBindPresenter getPresenter(Token2AuthorizationActivity token2AuthorizationActivity) {
        return token2AuthorizationActivity.quickBindPresenter;
    }

    /**
     * The anonymous face-liveness callback uses this entry point to reach handleTokenCiphertext on
     * the outer activity.
     */
    public static void dispatchTokenCallback(Token2AuthorizationActivity token2AuthorizationActivity,
        int resultCode, GetTokenCiphertextResponse response, Object obj, boolean finishAfter) {
        token2AuthorizationActivity.handleTokenCiphertext(resultCode, response, obj, finishAfter);
    }
}
