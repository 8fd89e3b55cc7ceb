/*
 * Collects the bank-card and personal details for opening an account, sends them to the
 * open-account service on the shared thread pool and routes the user to a result page.
 * doCreateAccount copies the card data from the intent bundle into fields, clears the stored
 * account status and queues a CreateAccountTask. submitOpenAccount then builds an encrypted
 * request from those fields and the form map, sends it, and passes the reply to
 * handleOpenAccountResponse. A return code of 0 hands the transaction id to TimeOutUtil, whose
 * outcome comes back through onTimeout and selects the success, in-progress or failure page.
 * checkAccount and isLegalAgeForOpenAccount check the id number separately, and each navigation
 * method also sends an analytics report built from values kept in AccountDataSave.
 */
package com.huawei.wallet.business.paychange.function.account.create.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.common.PayChangeReportManage;
import com.huawei.wallet.business.paychange.base.module.AccountInfo;
import com.huawei.wallet.business.paychange.base.module.AddressInfo;
import com.huawei.wallet.business.paychange.base.module.EidInfoBean;
import com.huawei.wallet.business.paychange.base.module.OtpInfo;
import com.huawei.wallet.business.paychange.base.module.PayChangeRiskInfo;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.util.PayChangeSPUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeJumpPageUtil;
import com.huawei.wallet.business.paychange.base.util.TimeOutCallBack;
import com.huawei.wallet.business.paychange.base.util.TimeOutUtil;
import com.huawei.wallet.business.paychange.base.view.TimeOutActivity;
import com.huawei.wallet.business.paychange.function.account.create.common.AccountDataSave;
import com.huawei.wallet.business.paychange.function.account.create.entity.Promotion;
import com.huawei.wallet.business.paychange.function.account.create.request.CheckAccountRequest;
import com.huawei.wallet.business.paychange.function.account.create.request.OpenAccountRequest;
import com.huawei.wallet.business.paychange.function.account.create.response.CheckAccountResponse;
import com.huawei.wallet.business.paychange.function.account.create.response.OpenAccountResponse;
import com.huawei.wallet.business.paychange.function.account.create.service.OpenAccountServiceImp;
import com.huawei.wallet.business.paychange.function.account.create.ui.CreateSuccessActivity;
import com.huawei.wallet.business.paychange.function.account.create.ui.InputPersonViewInterface;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.security.EncryptionUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.crypto.AES;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.Calendar;
import java.util.Map;

import unnamed.CreateAccountTask;

/**
 * Presenter for the personal-details step of opening an account. It also serves as the
 * TimeOutCallBack: after a successful open request, the final status comes back through
 * onTimeout.
 */
public class InputPersonPresenter implements InputPersonPresenterInterface, TimeOutCallBack {
    /**
     * Starts as "", but doCreateAccount, checkAccount and goToOCRActivity each overwrite it from
     * the intent bundle, and Bundle.getString yields null when the key is absent.
     */
    private String bankId = "";

    /**
     * The card fields below are written by doCreateAccount and read by buildOpenAccountRequest, so
     * doCreateAccount has to run before submitOpenAccount for the request to carry them.
     */
    private String bankMobile;

    /**
     * The period and VV2 go into the card info only when cardType is "3"; for other types they are
     * ignored.
     */
    private String bankPeriod;

    private String bankVV2;

    private String cardNum;

    private String cardType;

    /**
     * True sends the request with source "bank", false with "wallet".
     */
    private boolean isSuggest;

    /**
     * Parsed from the third onTimeout argument on a SUCCESS status and put into the success-page
     * bundle; it stays null until then.
     */
    private Promotion promotion;

    private String suggestBankId = "";

    private String trxNo;

    /**
     * All context, activity and dialog access goes through this view, and several methods return
     * early when its context or activity is null.
     */
    private InputPersonViewInterface view;

    public InputPersonPresenter(InputPersonViewInterface inputPersonViewInterface) {
        this.view = inputPersonViewInterface;
    }

    @Override
    public void doCreateAccount(Intent paramIntent, Map<String, String> paramMap) {
        // A missing data bundle returns at once, so no task is queued and the stored status is
        // left as it was.
        SafeIntent localSafeIntent = new SafeIntent(paramIntent);
        if (localSafeIntent.getBundleExtra("dataBundleKey") == null) {
            return;
        }
        Bundle localBundle = localSafeIntent.getBundleExtra("dataBundleKey");
        // Every value comes from the same data bundle; an absent key leaves the string field null
        // and isSuggest false.
        this.cardNum = localBundle.getString("accountCreateBankCardNum");
        this.bankId = localBundle.getString("accountCreateBankId");
        this.suggestBankId = localBundle.getString("accountCreateSuggestBankId");
        this.isSuggest = localBundle.getBoolean("accountCreateIsSuggest");
        this.trxNo = localBundle.getString("accountCreateTrxNo");
        this.cardType = localBundle.getString("accountCreateBankType");
        this.bankMobile = localBundle.getString("accountCreateBankMobile");
        this.bankVV2 = localBundle.getString("accountCreateBankVV2");
        this.bankPeriod = localBundle.getString("accountCreateBankPeriod");
        // The saved account status is set to null before the task is queued, so no status from an
        // earlier attempt stays stored while this request runs.
        PayChangeSPUtil.getInstance(this.view.getContext()).putStringValue("paychange_account_status", null);
        LogPayChange.info("InputPersonPresenter", "paychange account status update:info cleared", false);
        // The send happens on the thread pool, so the service call in openAccount2, which returns
        // its response directly, does not run on the caller's thread.
        ThreadPoolManager.getInstance().execute(new CreateAccountTask(this, paramMap));
    }

    /**
     * Builds the request from the fields and the form map, sends it and handles the reply, all
     * synchronously on the calling thread.
     */
    public void submitOpenAccount(Map paramMap) {
        OpenAccountRequest localOpenAccountRequest = buildOpenAccountRequest(paramMap);
        openAccount2(localOpenAccountRequest);
    }

    private void openAccount2(OpenAccountRequest paramOpenAccountRequest) {
        // This start time is later paired with the finish time in reportOpenAccountResult.
        // onTimeout also clears it.
        PayChangeReportManage.getInstance().setStartTime(System.currentTimeMillis());
        OpenAccountResponse localOpenAccountResponse = new OpenAccountServiceImp(this.view.getContext()).openAccount(
                paramOpenAccountRequest);
        handleOpenAccountResponse(localOpenAccountResponse);
    }

    /**
     * Assembles the request from encrypted card data, OTP, source, user info, ids, channel, device
     * type and risk info; when a builder rejects its input, the null it returns is set on the
     * request as-is.
     */
    private OpenAccountRequest buildOpenAccountRequest(Map<String, String> paramMap) {
        OpenAccountRequest localOpenAccountRequest = new OpenAccountRequest();
        localOpenAccountRequest.setCardType(this.cardType);
        localOpenAccountRequest.setHuaweiRsaIndex("0");
        String str1 = AES.getAesIV();
        String str2 = AES.getaeskey();
        // The key and IV are joined as "0-AES-<key>:<iv>" and passed to generateAesKeyFinancial,
        // whose result becomes the request's aesKey; the same raw key and IV encrypt the card info
        // below, so both uses must come from this one pair of calls.
        String str3 = "0-AES-" + str2 + ":" + str1;
        localOpenAccountRequest.setAesKey(EncryptionUtil.generateAesKeyFinancial(str3));
        StringBuilder localStringBuilder = new StringBuilder();
        // Example: card type "3" with number N, period P, VV2 V and mobile M gives "N|P|V|M"; any
        // other type gives "N|M". A null field is appended as the text "null".
        if ("3".equals(this.cardType)) {
            localStringBuilder.append(this.cardNum);
            localStringBuilder.append('|');
            localStringBuilder.append(this.bankPeriod);
            localStringBuilder.append('|');
            localStringBuilder.append(this.bankVV2);
            localStringBuilder.append('|');
            localStringBuilder.append(this.bankMobile);
        } else {
            localStringBuilder.append(this.cardNum);
            localStringBuilder.append('|');
            localStringBuilder.append(this.bankMobile);
        }
        String str4 = localStringBuilder.toString();
        // Encrypted with AES/CBC/PKCS5Padding and hex-encoded, using the key and IV generated
        // above.
        String str5 = AES.encryptToHex(str4, str2, str1, "AES/CBC/PKCS5Padding");
        localOpenAccountRequest.setCardInfo(str5);
        String str6 = paramMap.get("otpValue");
        String str7 = paramMap.get("codeId");
        // The OTP info is null unless both otpValue and codeId are non-empty.
        OtpInfo localOtpInfo = buildOtpInfo(str6, str7);
        localOpenAccountRequest.setOtpInfo(localOtpInfo);
        if (this.isSuggest) {
            localOpenAccountRequest.setSource("bank");
        } else {
            localOpenAccountRequest.setSource("wallet");
        }
        localOpenAccountRequest.setSuggestBankId(this.suggestBankId);
        // The user info is null when the map has fewer than six entries.
        AccountInfo localAccountInfo = buildAccountInfo(paramMap);
        localOpenAccountRequest.setUserInfo(localAccountInfo);
        localOpenAccountRequest.setBankId(this.bankId);
        localOpenAccountRequest.setTrxNo(this.trxNo);
        localOpenAccountRequest.setCardType(this.cardType);
        String str8 = paramMap.get("channel");
        localOpenAccountRequest.setChannelReserved(str8);
        String str9 = PhoneDeviceUtil.getDeviceType();
        localOpenAccountRequest.setTerminal(str9);
        // Here imageNo only sets the risk flag; buildAccountInfo also copies it into the user
        // info.
        String str10 = paramMap.get("imageNo");
        PayChangeRiskInfo localPayChangeRiskInfo = buildRiskInfo(this.cardType, str10);
        localOpenAccountRequest.setRiskInfo(localPayChangeRiskInfo);
        return localOpenAccountRequest;
    }

    /**
     * Copies form fields onto AccountInfo by key, and a missing key leaves its field null. Returns
     * null for a null map or for one with fewer than six entries, whatever those keys are.
     */
    private AccountInfo buildAccountInfo(Map<String, String> paramMap) {
        if ((paramMap == null) || (paramMap.size() < 6)) {
            return null;
        }
        AccountInfo localAccountInfo = new AccountInfo();
        String str1 = paramMap.get("idCard");
        localAccountInfo.setCertifId(str1);
        String str2 = paramMap.get("name");
        localAccountInfo.setName(str2);
        String str3 = paramMap.get("job");
        localAccountInfo.setJob(str3);
        String str4 = paramMap.get("sex");
        // The first literal becomes "1" and the second "2". An empty or missing value becomes "",
        // and any other text leaves sex unset.
        if ("男".equals(str4)) {
            localAccountInfo.setSex("1");
        } else if ("女".equals(str4)) {
            localAccountInfo.setSex("2");
        } else if (TextUtils.isEmpty(str4)) {
            localAccountInfo.setSex("");
        }
        String str5 = paramMap.get("startDate");
        localAccountInfo.setCertValidStartDate(str5);
        String str6 = paramMap.get("endDate");
        localAccountInfo.setCertValidEndDate(str6);
        String str7 = paramMap.get("address");
        localAccountInfo.setAddress(str7);
        String str8 = paramMap.get("province");
        localAccountInfo.setProvince(str8);
        String str9 = paramMap.get("city");
        localAccountInfo.setCity(str9);
        String str10 = paramMap.get("district");
        localAccountInfo.setDistrict(str10);
        String str11 = paramMap.get("imageNo");
        localAccountInfo.setImageNo(str11);
        String str12 = paramMap.get("companyName");
        localAccountInfo.setCompanyName(str12);
        String str13 = paramMap.get("addressInfo");
        // The address JSON is parsed with Gson only when addressInfo and imageNo are both
        // non-empty; malformed JSON makes fromJson throw.
        if ((!TextUtils.isEmpty(str13)) && (!TextUtils.isEmpty(str11))) {
            Gson localGson = new Gson();
            AddressInfo localAddressInfo = localGson.fromJson(str13, AddressInfo.class);
            localAccountInfo.setAddressInfo(localAddressInfo);
        }
        return localAccountInfo;
    }

    /**
     * Returns null when there is no context or the card type is empty. The last constructor
     * argument is "1" when imageNo is non-empty by StringUtil.isEmpty(..., true), and "0"
     * otherwise.
     */
    private PayChangeRiskInfo buildRiskInfo(String paramString1, String paramString2) {
        if ((this.view.getContext() == null) || (TextUtils.isEmpty(paramString1))) {
            return null;
        }
        String str1 = PayChangeCommonUtil.getLocationInfo(this.view.getContext());
        boolean bool = StringUtil.isEmpty(paramString2, true);
        String str2;
        if (!bool) {
            str2 = "1";
        } else {
            str2 = "0";
        }
        PayChangeRiskInfo localPayChangeRiskInfo = new PayChangeRiskInfo(this.view.getContext(), "unknow", str1, str2);
        localPayChangeRiskInfo.setCardType(paramString1);
        return localPayChangeRiskInfo;
    }

    /**
     * Returns null if either the OTP value or the code id is empty, so the request never carries
     * half an OTP.
     */
    private OtpInfo buildOtpInfo(String paramString1, String paramString2) {
        if ((TextUtils.isEmpty(paramString1)) || (TextUtils.isEmpty(paramString2))) {
            return null;
        }
        OtpInfo localOtpInfo = new OtpInfo();
        localOtpInfo.setCodeId(paramString2);
        localOtpInfo.setOtpValue(paramString1);
        return localOtpInfo;
    }

    /**
     * A missing context returns without dismissing the loading dialog.
     */
    private void handleOpenAccountResponse(OpenAccountResponse response) {
        // No response counts as a system error; the failure page needs a context, so without one
        // only the dialog is dismissed.
        if (response == null) {
            this.view.dismissLoadingDialog();
            if (this.view.getContext() != null) {
                showOpenAccountFailure(this.view.getContext().getString(R.string.paychange_error_system_error));
            }
            return;
        }
        if (this.view.getContext() == null) {
            return;
        }
        // On code 0 the dialog stays up. The transaction id goes to TimeOutUtil, and
        // onTimeout dismisses the dialog later.
        if (response.getReturnCode() == 0) {
            LogPayChange.info("InputPersonPresenter", "create account task success", false);
            TimeOutUtil timeOutUtil = new TimeOutUtil();
            String transactionId = response.getTransactionId();
            // This presenter is the callback, so onTimeout receives the final status for this
            // transaction id.
            timeOutUtil.startWithCallBack(this.view.getContext(), transactionId, this);
        } else {
            this.view.dismissLoadingDialog();
            // Return code -11 opens the waiting page instead of the failure page, and this branch
            // sends no failure report.
            if (response.getReturnCode() == -11) {
                LogPayChange.error("InputPersonPresenter", "create account connection timeout", false);
                goToWaitingActivity();
            } else {
                LogPayChange.error("InputPersonPresenter", "create account failed", false);
                String defaultMessage = this.view.getContext().getResources().getString(R.string.paychange_error_system_error);
                // getErrorCodeMsg receives the generic system-error text as its fallback.
                String errorMessage = response.getErrorCodeMsg(defaultMessage);
                showOpenAccountFailure(errorMessage);
                // On this failure path the report closes the timing started in openAccount2 and
                // resets the report manager.
                reportOpenAccountResult(response);
                // The report values come from AccountDataSave, not from this presenter's fields.
                String imageNo = AccountDataSave.getInstance().getDecrypted("payChangeBundleKeyImageNo");
                Activity activity = this.view.getActivity();
                String storedBankId = AccountDataSave.getInstance().getDecrypted("accountCreateBankId");
                String reportBankId = AccountDataSave.getInstance().getDecrypted(storedBankId);
                String imageFlag;
                // The image flag is "3" when no image number was saved and "2" when one was; every
                // navigation report below uses the same rule.
                if (TextUtils.isEmpty(imageNo)){
                    imageFlag = "3";
                }else {
                    imageFlag = "2";
                }
                String source = AccountDataSave.getInstance().getDecrypted("saveDataBundleKeySource");
                PayChangeBiReportUtil.reportOpenPaychangeOpen(activity, "InputPersonPresenter", reportBankId, errorMessage, imageFlag, source);
            }
        }
    }

    /**
     * Sets the end time and sends the return code, description, error code and scene result ("0"
     * for code 0, "-1" otherwise) to the scene report. It then resets the report manager so the
     * next attempt starts from a clean state.
     */
    private void reportOpenAccountResult(OpenAccountResponse response) {
        if (response == null) {
            return;
        }
        PayChangeReportManage.getInstance().setEndTime(System.currentTimeMillis());
        String returnCode = String.valueOf(response.getReturnCode());
        String resultDesc = response.getResultDesc();
        String errorCode = response.getErrorCode();
        String sceneResult;
        if (response.getReturnCode() == 0){
            sceneResult = "0";
        }else {
            sceneResult = "-1";
        }
        PayChangeBiReportUtil.updateSceneInfo(
                PayChangeBiReportUtil.getSceneInfo("Wallet_paychange_001", "Wallet_paychange_001007"),
                returnCode, resultDesc, errorCode, sceneResult);
        PayChangeReportManage.getInstance().reset();
    }

    /**
     * Opens the shared result page in its failure state, with the open-account title, the fail
     * text and the given message as the detail.
     */
    private void showOpenAccountFailure(String errorMessage) {
        LogPayChange.info("InputPersonPresenter", "request fail " + errorMessage, false);
        String failText = this.view.getContext().getString(R.string.paychange_open_account_fail);
        String title = this.view.getContext().getString(R.string.paychange_open_account);
        Activity activity = this.view.getActivity();
        PayChangeCommonUtil.startResultPageWithState(activity, false, title, failText, errorMessage);
    }

    @Override
    public void onTimeout(String paramString1, String paramString2, String paramString3) {
        // The reset and the dialog dismissal happen for every outcome, a blank status included,
        // before any branching.
        PayChangeReportManage.getInstance().reset();
        this.view.dismissLoadingDialog();
        // A blank status returns with the dialog gone and no page opened.
        if (StringUtil.isEmpty(paramString1, true)) {
            return;
        }
        // Status matching ignores case, so "success" and "SUCCESS" both open the success page. The
        // third argument carries promotion data here and the failure message in the FAIL branch.
        if ("SUCCESS".equalsIgnoreCase(paramString1)) {
            LogPayChange.info("InputPersonPresenter", "onActivityResult|REQUEST_CODE_TIME_OUT|success", false);
            Promotion localPromotion = Promotion.parsePromotion(paramString3);
            this.promotion = localPromotion;
            goToSuccessActivity();
        } else if ("PROCESS".equalsIgnoreCase(paramString1)) {
            LogPayChange.info("InputPersonPresenter", "onActivityResult|REQUEST_CODE_TIME_OUT|process", false);
            goToTimeOutActivity();
        } else {
            // Any status other than SUCCESS, PROCESS or FAIL is only logged.
            if (!"FAIL".equalsIgnoreCase(paramString1)) {
                LogPayChange.info("InputPersonPresenter", "onActivityResult|REQUEST_CODE_TIME_OUT|default", false);
                return;
            }
            LogPayChange.info("InputPersonPresenter", "onActivityResult|REQUEST_CODE_TIME_OUT|fail", false);
            // A blank failure message falls back to the generic open-account-fail text.
            if (StringUtil.isEmpty(paramString3, true)) {
                Resources localResources = this.view.getContext().getResources();
                paramString3 = localResources.getString(R.string.paychange_open_account_fail);
            }
            goToFailActivity(paramString3);
        }
    }

    /**
     * Checks an id number with the bank on the thread pool and shows the result in the view's
     * id-card error tip.
     */
    @Override
    public void checkAccount(Intent paramIntent, String paramString) {
        final String str = paramString;
        Runnable local1 = new Runnable() {
            @Override
            public void run() {
                // The intent is read only when the task runs; a missing data bundle ends the task
                // with no view update and no report.
                SafeIntent localSafeIntent = new SafeIntent(paramIntent);
                if (localSafeIntent.getBundleExtra("dataBundleKey") == null) {
                    return;
                }
                Bundle localBundle = localSafeIntent.getBundleExtra("dataBundleKey");
                String str1 = localBundle.getString("accountCreateBankId");
                // bankId and trxNo are written to the shared fields from the worker thread,
                // overwriting any values doCreateAccount set earlier.
                InputPersonPresenter.this.bankId = str1;
                String str2 = localBundle.getString("accountCreateTrxNo");
                InputPersonPresenter.this.trxNo = str2;
                CheckAccountRequest localCheckAccountRequest = new CheckAccountRequest();
                localCheckAccountRequest.setCertifId(str);
                localCheckAccountRequest.setBankId(InputPersonPresenter.this.bankId);
                localCheckAccountRequest.setTrxNo(InputPersonPresenter.this.trxNo);
                CheckAccountResponse localCheckAccountResponse = new OpenAccountServiceImp(
                        InputPersonPresenter.this.view.getContext()).checkAccount(localCheckAccountRequest);
                if (localCheckAccountResponse.getReturnCode() == 0) {
                    LogPayChange.info("InputPersonPresenter", "getOpenAccountCode success", false);
                    // On success the tip is cleared with a null message and an empty error code.
                    InputPersonPresenter.this.view.setErrorTipForIdCard(null, "");
                } else {
                    LogPayChange.info("InputPersonPresenter", "getOpenAccountCode fail", false);
                    String errorCode = localCheckAccountResponse.getErrorCode();
                    Context localContext = InputPersonPresenter.this.view.getContext();
                    Resources localResources = localContext.getResources();
                    String str3 = localResources.getString(R.string.paychange_error_system_error);
                    String str4 = localCheckAccountResponse.getErrorCodeMsg(str3);
                    InputPersonPresenter.this.view.setErrorTipForIdCard(str4, errorCode);
                }
                // The report is sent after the view update, on both outcomes.
                InputPersonPresenter.this.reportCheckAccountResult(localCheckAccountResponse);
            }
        };
        ThreadPoolManager.getInstance().execute(local1);
    }

    /**
     * The scene result is "" on success and "-1" otherwise. Unlike the open-account report, no end
     * time is set and the report manager is not reset.
     */
    private void reportCheckAccountResult(CheckAccountResponse paramCheckAccountResponse) {
        if (paramCheckAccountResponse == null) {
            return;
        }
        String str2 = String.valueOf(paramCheckAccountResponse.getReturnCode());
        String str3 = paramCheckAccountResponse.getResultDesc();
        String str4 = paramCheckAccountResponse.getErrorCode();
        String str5;
        if (paramCheckAccountResponse.getReturnCode() == 0){
            str5 = "";
        }else {
            str5 = "-1";
        }
        PayChangeBiReportUtil.updateSceneInfo(
                PayChangeBiReportUtil.getSceneInfo("Wallet_paychange_001", "Wallet_paychange_001005"),
                str2, str3, str4, str5);
    }

    /**
     * Copies the bank id, transaction number, card number and mobile from the data bundle into the
     * fields, then opens the ID OCR flow with the given name and with paramInt as its request
     * code. It returns early when the intent has no extras.
     */
    @Override
    public void goToOCRActivity(Intent paramIntent, String paramString, int paramInt) {
        SafeIntent localSafeIntent = new SafeIntent(paramIntent);
        if (localSafeIntent.getExtras() == null) {
            return;
        }
        Bundle localBundle = localSafeIntent.getBundleExtra("dataBundleKey");
        String str1 = localBundle.getString("accountCreateBankId");
        this.bankId = str1;
        String str2 = localBundle.getString("accountCreateTrxNo");
        this.trxNo = str2;
        String str3 = localBundle.getString("accountCreateBankCardNum");
        this.cardNum = str3;
        String str4 = localBundle.getString("accountCreateBankMobile");
        this.bankMobile = str4;
        EidInfoBean localEidInfoBean = new EidInfoBean();
        String str5 = this.bankId;
        localEidInfoBean.setBankId(str5);
        localEidInfoBean.setName(paramString);
        localEidInfoBean.setTrxNo(this.trxNo);
        String str6 = this.cardNum;
        localEidInfoBean.setCardNo(str6);
        String str7 = this.bankMobile;
        localEidInfoBean.setPhone(str7);
        PaychangeJumpPageUtil localPaychangeJumpPageUtil = PaychangeJumpPageUtil.getInstance();
        Activity localActivity = this.view.getActivity();
        localPaychangeJumpPageUtil.jumpToEidOcr(localActivity, localEidInfoBean,paramInt);
    }

    /**
     * Reports an open result of "0", then opens CreateSuccessActivity with type 2. The open-type
     * extra is "2" when an image number was saved and "3" when none was; promotion is whatever
     * onTimeout last stored, or null.
     */
    @Override
    public void goToSuccessActivity() {
        if (this.view.getActivity() == null) {
            return;
        }
        AccountDataSave localAccountDataSave1 = AccountDataSave.getInstance();
        String str1 = localAccountDataSave1.getDecrypted("payChangeBundleKeyImageNo");
        Activity localActivity1 = this.view.getActivity();
        AccountDataSave localAccountDataSave2 = AccountDataSave.getInstance();
        String str2 = localAccountDataSave2.getDecrypted("accountCreateBankId");
        AccountDataSave localAccountDataSave3 = AccountDataSave.getInstance();
        String str3 = localAccountDataSave3.getDecrypted(str2);
        String str5;
        if (TextUtils.isEmpty(str1)){
            str5 = "3";
        }else {
            str5 = "2";
        }
        AccountDataSave localAccountDataSave4 = AccountDataSave.getInstance();

        String str4 = "InputPersonPresenter";
        String str6 = localAccountDataSave4.getDecrypted("saveDataBundleKeySource");
        PayChangeBiReportUtil.reportOpenPaychangeOpen(localActivity1, str4, str3, "0", str5, str6);
        Bundle localBundle = new Bundle();
        localBundle.putInt("type", 2);
        String str7;
        if (!TextUtils.isEmpty(str1)) {
            str7 = "2";
        } else {
            str7 = "3";
        }
        localBundle.putString("CREATESUCCESSACTIVITY_OPPENACCOUNT_TYPE", str7);
        Promotion localPromotion = this.promotion;
        localBundle.putParcelable("promotion", localPromotion);
        // This page uses request code 2, while the waiting and timeout pages both use 4.
        SafeIntent localSafeIntent = new SafeIntent(new Intent());
        Context localContext = this.view.getContext();
        localSafeIntent.setClass(localContext, CreateSuccessActivity.class);
        localSafeIntent.putExtras(localBundle);
        Activity localActivity2 = this.view.getActivity();
        SafeStartActivityUtil.startActivityForResult(localActivity2, localSafeIntent, 2);
    }

    /**
     * Opens CreateSuccessActivity with type 4 and request code 4, then reports the result as
     * "Opening"; with no activity it returns without doing either.
     */
    @Override
    public void goToWaitingActivity() {
        if (this.view.getActivity() == null) {
            return;
        }
        Bundle localBundle = new Bundle();
        localBundle.putInt("type", 4);
        SafeIntent localSafeIntent = new SafeIntent(new Intent());
        Context localContext = this.view.getContext();
        localSafeIntent.setClass(localContext, CreateSuccessActivity.class);
        localSafeIntent.putExtras(localBundle);
        Activity localActivity = this.view.getActivity();
        SafeStartActivityUtil.startActivityForResult(localActivity, localSafeIntent, 4);
        AccountDataSave localAccountDataSave1 = AccountDataSave.getInstance();
        String str1 = localAccountDataSave1.getDecrypted("payChangeBundleKeyImageNo");
        Activity localActivity1 = this.view.getActivity();
        AccountDataSave localAccountDataSave2 = AccountDataSave.getInstance();
        String str2 = localAccountDataSave2.getDecrypted("accountCreateBankId");
        AccountDataSave localAccountDataSave3 = AccountDataSave.getInstance();
        String str3 = localAccountDataSave3.getDecrypted(str2);
        String str5;
        if (TextUtils.isEmpty(str1)){
            str5 = "3";
        }else {
            str5 = "2";
        }
        AccountDataSave localAccountDataSave4 = AccountDataSave.getInstance();

        String str4 = "InputPersonPresenter";
        String str6 = localAccountDataSave4.getDecrypted("saveDataBundleKeySource");
        PayChangeBiReportUtil.reportOpenPaychangeOpen(localActivity1, str4, str3, "Opening", str5, str6);
    }

    /**
     * Shows the failure result page with paramString as the detail, then sends paramString itself
     * as the reported result.
     */
    @Override
    public void goToFailActivity(String paramString) {
        if (this.view.getActivity() == null) {
            return;
        }
        Context localContext1 = this.view.getContext();
        String str1 = localContext1.getString(R.string.paychange_open_account_fail);
        Context localContext2 = this.view.getContext();
        String str2 = localContext2.getString(R.string.paychange_open_account);
        Activity localActivity1 = this.view.getActivity();
        PayChangeCommonUtil.startResultPageWithState(localActivity1, false, str2, str1, paramString);
        AccountDataSave localAccountDataSave1 = AccountDataSave.getInstance();
        String str3 = localAccountDataSave1.getDecrypted("payChangeBundleKeyImageNo");
        Activity localActivity2 = this.view.getActivity();
        AccountDataSave localAccountDataSave2 = AccountDataSave.getInstance();
        String str4 = localAccountDataSave2.getDecrypted("accountCreateBankId");
        AccountDataSave localAccountDataSave3 = AccountDataSave.getInstance();
        String str5 = localAccountDataSave3.getDecrypted(str4);
        String str7;
        if (TextUtils.isEmpty(str3)){
            str7 = "3";
        }else {
            str7 = "2";
        }
        AccountDataSave localAccountDataSave4 = AccountDataSave.getInstance();

        String str6 = "InputPersonPresenter";
        String str8 = localAccountDataSave4.getDecrypted("saveDataBundleKeySource");
        PayChangeBiReportUtil.reportOpenPaychangeOpen(localActivity2, str6, str5, paramString, str7, str8);
    }

    /**
     * Called for a PROCESS status: opens TimeOutActivity with the open-account title and the
     * waiting text, using request code 4 like the waiting page, then reports "TimeOut".
     */
    private void goToTimeOutActivity() {
        if (this.view.getActivity() == null) {
            return;
        }
        SafeIntent localSafeIntent = new SafeIntent(new Intent());
        Context localContext1 = this.view.getContext();
        localSafeIntent.setClass(localContext1, TimeOutActivity.class);
        Context localContext2 = this.view.getContext();
        String str1 = localContext2.getString(R.string.paychange_open_account);
        localSafeIntent.putExtra("timeoutBundleKeyHead", str1);
        Context localContext3 = this.view.getContext();
        String str2 = localContext3.getString(R.string.paychange_open_account_success_waiting);
        localSafeIntent.putExtra("timeoutBundleKeyResult", str2);
        Activity localActivity1 = this.view.getActivity();
        SafeStartActivityUtil.startActivityForResult(localActivity1, localSafeIntent, 4);
        AccountDataSave localAccountDataSave1 = AccountDataSave.getInstance();
        String str3 = localAccountDataSave1.getDecrypted("payChangeBundleKeyImageNo");
        Activity localActivity2 = this.view.getActivity();
        AccountDataSave localAccountDataSave2 = AccountDataSave.getInstance();
        String str4 = localAccountDataSave2.getDecrypted("accountCreateBankId");
        AccountDataSave localAccountDataSave3 = AccountDataSave.getInstance();
        String str5 = localAccountDataSave3.getDecrypted(str4);
        String str7;
        if (TextUtils.isEmpty(str3)){
            str7 = "3";
        }else {
            str7 = "2";
        }
        AccountDataSave localAccountDataSave4 = AccountDataSave.getInstance();

        String str6 = "InputPersonPresenter";
        String str8 = localAccountDataSave4.getDecrypted("saveDataBundleKeySource");
        PayChangeBiReportUtil.reportOpenPaychangeOpen(localActivity2, str6, str5, "TimeOut", str7, str8);
    }

    /**
     * Reads the birth year from the id number and compares it with the current year. A difference
     * above 18 is legal and one below 18 is not; at exactly 18 the birth month and day must not
     * come after today.
     */
    @Override
    public boolean isLegalAgeForOpenAccount(String certifId) {
        boolean legal = false;
        if (StringUtil.isEmpty(certifId, true)) {
            return false;
        }
        // birth year occupies characters 6..9 of the id number
        if (certifId.length() < 10) {
            return false;
        }
        // The length is at least 10 here, so the min always gives 10 and exactly four characters
        // are taken.
        String str1 = certifId.substring(6, Math.min(certifId.length(), 10));
        Calendar localCalendar = Calendar.getInstance();
        int tempYear = localCalendar.get(Calendar.YEAR);
        int fisrtYear = 0;
        try {
            fisrtYear = Integer.parseInt(str1);
        } catch (NumberFormatException localNumberFormatException) {
            LogPayChange.error("InputPersonPresenter", "isLegalAgeForOpenAccount NumberFormatException", false);
            return false;
        }
        // birth month and day occupy characters 10..13 of the id number
        if (tempYear - fisrtYear == 18) {
            try {
                // Month and day are compared as MMDD numbers: a birthday of 0615 gives 615, and on
                // 10 March today is 3*100+10 = 310, so 615 > 310 returns false. An id exactly 10
                // long gives an empty substring, parseInt throws, and the catch returns false.
                int birthDay = Integer.parseInt(certifId.substring(10, Math.min(certifId.length(), 14)));
                int today = (localCalendar.get(Calendar.MONTH) + 1) * 100
                        + localCalendar.get(Calendar.DAY_OF_MONTH);
                if (certifId.length() < 14 || birthDay > today) {
                    return false;
                }
            } catch (NumberFormatException localNumberFormatException) {
                LogPayChange.error("InputPersonPresenter", "isLegalAgeForOpenAccount NumberFormatException", false);
                return false;
            }
        }
        // A birth year after the current year gives a negative difference, so the result stays
        // false.
        if(tempYear - fisrtYear >=18){
            legal = true;
        }
        return legal;
    }

    /**
     * Static bridge that submits the given map through the given presenter on the caller's thread.
     */
    public static void runOpenAccount(InputPersonPresenter presenter, Map map) {
        presenter.submitOpenAccount(map);
    }
}
