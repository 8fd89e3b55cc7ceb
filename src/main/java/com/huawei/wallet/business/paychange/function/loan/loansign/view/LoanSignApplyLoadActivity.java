/*
 * Submits the loan-sign application built from the confirm page's extras, then hands off to SMS
 * verification. parseIntentExtras reads and decrypts the extras and calls initData only when the
 * decrypted flag is non-empty. initData creates the presenter and schedules submitSignApply 2
 * seconds later on messageHandler. submitSignApply sends the compressed face image, product, bank
 * and risk info through the presenter. A success callback posts a message whose handling stores
 * the transaction id and opens LoanSignVerifySmsActivity, while an error opens the result page.
 * Child results close this page, some codes being passed upward.
 */
package com.huawei.wallet.business.paychange.function.loan.loansign.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.pay.logic.location.WalletHmsLocationManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.MultiResultInfo;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.module.FaceAuthInfo;
import com.huawei.wallet.business.paychange.base.module.PayChangeNewRiskInfo;
import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.business.paychange.base.util.BitMapUtils;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.view.CommonBaseActivity;
import com.huawei.wallet.business.paychange.function.loan.loansign.contract.LoanSignApplyLoadContract;
import com.huawei.wallet.business.paychange.function.loan.loansign.presenter.LoanSignApplyLoadPresenter;
import com.huawei.wallet.business.paychange.function.loan.model.SignReqInfo;
import com.huawei.wallet.business.paychange.function.loan.request.CoinLoanSignApplyRequest;
import com.huawei.wallet.business.paychange.function.loan.response.CoinLoanSignApplyResponse;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.io.Serializable;

public class LoanSignApplyLoadActivity extends CommonBaseActivity
    implements LoanSignApplyLoadContract.View {

    public static final String LOG_TAG = "LoanSignApplyLoadActivity";

    /**
     * 消息：签约申请完成
     */
    public static final int MSG_SIGN_APPLY_SUCCESS = 521;

    /**
     * 消息：签约申请失败
     */
    public static final int MSG_SIGN_APPLY_FAIL = 522;

    /**
     * Request code for the SMS verification page; onActivityResult acts on its result code, not on
     * this value.
     */
    public static final int REQUEST_CODE_SIGN_VERIFY = 65520;

    public static final String BUNDLE_TRANO_KEY = "bundle_trano";

    public static final String MOBILE_EXTRA_KEY = "mobile";

    public LoanSignApplyLoadContract.Presenter presenter;

    /**
     * 产品Id
     */
    public String productId = "";

    /**
     * Null until a success response is handled; set to "" when the response carries no id.
     */
    public String transactionId;

    /**
     * 银行Id
     */
    public String bankId;

    /**
     * 手机号
     */
    public String mobileNo;

    /**
     * 签约标识
     */
    public String signFlag = "";

    /**
     * Raw face bytes from the confirm page, turned into the base64 faceImage in submitSignApply.
     */
    public byte[] faceData;

    public String faceImage = "";

    public SignReqInfo signReqInfo;

    @SuppressLint("HandlerLeak")
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            int msgType = msg.what;
            switch (msgType) {
                case MSG_SIGN_APPLY_SUCCESS:
                    PayChangeResponse response;
                    // A missing or differently typed obj leaves transactionId unchanged but still
                    // navigates, so the SMS page may receive null.
                    if (msg.obj instanceof CoinLoanSignApplyResponse) {
                        response = (CoinLoanSignApplyResponse) msg.obj;
                    } else {
                        response = null;
                    }
                    if (null != response) {
                        transactionId = TextUtils.isEmpty(response.getTransactionId()) ? "" : response.getTransactionId();
                    }
                    navigateToVerifySmsPage();
                    break;

                case MSG_SIGN_APPLY_FAIL:
                    LogPayChange.logWarn(LOG_TAG, "switch signapply fail", false);
                    break;

                default:
                    LogPayChange.logWarn(LOG_TAG, "switch default", false);
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loansign_applyload);
        // Whether anything is submitted is decided here: initData, and with it the delayed
        // request, runs only for a non-empty decrypted flag.
        parseIntentExtras();
    }

    @Override
    public void onDestroy() {
        // Clearing the queue cancels a submit still waiting out its delay and any pending success
        // message, so no request or navigation starts after destruction.
        messageHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void initData() {
        showHead(getString(R.string.paychange_loan_sign_signconfirm_title));
        // The presenter is only created here, so it stays null when the flag was empty.
        presenter = new LoanSignApplyLoadPresenter(this);

        // 延迟提交签约申请
        messageHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                submitSignApply();
            }
        }, 2000L);
    }

    /**
     *  签约申请成功
     */
    @Override
    public void showSignApplySuccess(CoinLoanSignApplyResponse loanSignApplyResponse) {
        // The response travels as obj and is handled through messageHandler's queue, so it is
        // dropped if onDestroy clears the queue first.
        Message msg = Message.obtain();
        msg.what = MSG_SIGN_APPLY_SUCCESS;
        msg.obj = loanSignApplyResponse;
        messageHandler.sendMessage(msg);
        LogPayChange.logWarn(LOG_TAG, "skip to signVerifySMS", false);
        PayChangeBiReportUtil.reportOpenBi(LoanSignApplyLoadActivity.this,
            LOG_TAG, bankId, "0", "action_paychange_loansign_loansignapply");
    }

    @Override
    public void showSignApplyError(String code, String message, String errorMsg) {
        LogPayChange.logWarn(LOG_TAG, "signApply fail code" + code, false);

        String successTitle = getString(R.string.paychange_deposit_sign_fail);
        String headTitle = getString(R.string.paychange_loan_sign_signconfirm_title);
        String startName = "";

        // Passes false, both titles, the error message, code, message, an empty start name and
        // bankId to the result page; the code is also reported.
        MultiResultInfo multiResultInfo = new MultiResultInfo(false, headTitle, successTitle,
            errorMsg, code, message, startName, bankId);
        PayChangeCommonUtil.startMultiResultPage(this, multiResultInfo);
        PayChangeBiReportUtil.reportOpenBi(LoanSignApplyLoadActivity.this,
            LOG_TAG, bankId, code, "action_paychange_loansign_loansignapply");
    }

    public final void navigateToVerifySmsPage() {
        // 跳转短信验证页
        Bundle bundle = new Bundle();
        bundle.putString(LoanSignApplyConfirmActivity.BUNDLE_BANKID_KEY, bankId);
        // 交易号
        bundle.putString(BUNDLE_TRANO_KEY, transactionId);
        bundle.putSerializable(LoanSignApplyConfirmActivity.BUNDLE_SIGNBEAN_KEY, signReqInfo);
        SafeIntent signIntent = new SafeIntent(new Intent());
        // The mobile number goes as an encrypted extra under "mobile"; bankId, transaction id and
        // SignReqInfo travel in the bundle.
        signIntent.putExtra(MOBILE_EXTRA_KEY, CommonAegisAESManager.getInstance().encrypt(mobileNo));
        signIntent.setClass(LoanSignApplyLoadActivity.this, LoanSignVerifySmsActivity.class);
        signIntent.putExtras(bundle);
        SafeStartActivityUtil.startActivityForResultPlain(LoanSignApplyLoadActivity.this,
            signIntent, REQUEST_CODE_SIGN_VERIFY);
    }

    /**
     * 解析页面传入参数
     */
    public final void parseIntentExtras() {
        SafeIntent intent = new SafeIntent(getIntent());
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // String keys default to "" when absent; faceData and signReqInfo stay null when
            // missing, and signReqInfo also when of another type.
            bankId = bundle.getString(LoanSignApplyConfirmActivity.BUNDLE_BANKID_KEY, "");
            mobileNo = CommonAegisAESManager.getInstance().decrypt(
                bundle.getString(LoanSignApplyConfirmActivity.BUNDLE_MOBILE_KEY, ""));
            productId = bundle.getString(LoanSignApplyConfirmActivity.BUNDLE_PRODUCTID_KEY, "");
            signFlag = CommonAegisAESManager.getInstance().decrypt(
                bundle.getString(LoanSignApplyConfirmActivity.BUNDLE_FLAG_KEY, ""));
            faceData = bundle.getByteArray(LoanSignApplyConfirmActivity.BUNDLE_FACEDATA_KEY);
            Serializable serializable = bundle.getSerializable(LoanSignApplyConfirmActivity.BUNDLE_SIGNBEAN_KEY);
            if (serializable instanceof SignReqInfo) {
                signReqInfo = (SignReqInfo) serializable;
            }
        }
        // With an empty flag the page shows only its layout and sends nothing.
        if (!TextUtils.isEmpty(signFlag)) {
            initData();
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 11001 sets RESULT_OK and finishes before the result-code chain runs; every
        // branch of that chain also ends the page, passing 65533 and 60000 upward and turning
        // 59999 into RESULT_OK.
        if (11001 == requestCode) {
            setResult(RESULT_OK);
            finish();
        }

        if (65533 == resultCode) {
            setResult(65533);
            finish();
        } else if (60000 == resultCode) {
            setResult(60000);
            finish();
        } else if (59999 == resultCode) {
            setResult(RESULT_OK);
            finish();
        } else {
            LogPayChange.logWarn(LOG_TAG, "other onActivityResult code", false);
            finish();
        }
    }

    /**
     * 提交签约申请参数
     */
    public final void submitSignApply() {
        FaceAuthInfo faceAuthInfo = new FaceAuthInfo();
        // Face bytes are deflated and base64-encoded, matching the "true" compression flag; index
        // "0" and image type "01" are sent as fixed values.
        faceImage = BitMapUtils.deflateToBase64(faceData);
        faceAuthInfo.setImageContent(faceImage);
        faceAuthInfo.setHuaweirsaIndex("0");
        faceAuthInfo.setIsCompressed("true");
        faceAuthInfo.setImageType("01");
        CoinLoanSignApplyRequest signApplyRequest = new CoinLoanSignApplyRequest();
        signApplyRequest.setFaceAuthInfo(faceAuthInfo);
        signApplyRequest.setProductId(productId);
        signApplyRequest.setVersion("2.0");
        signApplyRequest.setBankId(bankId);
        // Risk info combines the string from getLocationInfo, passed as deviceId, with the trimmed
        // sub-admin area from the HMS location manager, passed as cityCode.
        String deviceId = PayChangeCommonUtil.getLocationInfo(LoanSignApplyLoadActivity.this);
        String cityCode = WalletHmsLocationManager.getInstance().getSubAdminArea2().trim();
        PayChangeNewRiskInfo payChangeNewRiskInfo = new PayChangeNewRiskInfo(LoanSignApplyLoadActivity.this,
            "unknow", deviceId, "0", cityCode);
        signApplyRequest.setRiskInfo(payChangeNewRiskInfo);
        // The presenter replies through showSignApplySuccess or showSignApplyError.
        presenter.signApply(signApplyRequest);
    }
}
