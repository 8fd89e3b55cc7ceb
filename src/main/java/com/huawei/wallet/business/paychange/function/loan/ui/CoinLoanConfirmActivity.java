/*
 * Shows a loan confirmation screen built from the launching intent and from per-bank stored
 * preferences, then runs face verification and submits the loan application. parseIntent fills the
 * fields and works out the repayment date range, and initView then renders them. Tapping the
 * next-step button sets pendingJump and requests camera and microphone permissions, and either the
 * grant callback or the click itself opens face verification. Verification results arrive in
 * onActivityResult, which collects them in the shared faceAuthInfo. After the image capture it
 * submits the application on a pool thread, then opens the card activation page or a failure
 * result page.
 */
package com.huawei.wallet.business.paychange.function.loan.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.MultiResultInfo;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.common.PayChangeConstant;
import com.huawei.wallet.business.paychange.base.common.PayChangeSceneInfo;
import com.huawei.wallet.business.paychange.base.module.FaceAuthInfo;
import com.huawei.wallet.business.paychange.base.util.BitMapUtils;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.MutilPayChangeSPUtil;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeJumpPageUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeMoneyUtil;
import com.huawei.wallet.business.paychange.base.view.BaseFriendPermissionActivity;
import com.huawei.wallet.business.paychange.function.loan.model.CoinLoanProduct;
import com.huawei.wallet.business.paychange.function.loan.model.LoanAccountInfo;
import com.huawei.wallet.business.paychange.function.loan.model.LoanSignInfo;
import com.huawei.wallet.business.paychange.function.loan.request.CoinLoanApplyRequest;
import com.huawei.wallet.business.paychange.function.loan.response.CoinLoanApplyResponse;
import com.huawei.wallet.business.paychange.function.loan.service.CoinLoanServiceImpl;
import com.huawei.wallet.business.paychange.function.loan.util.CoinLoadBorrowUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Locale;

public class CoinLoanConfirmActivity extends BaseFriendPermissionActivity implements View.OnClickListener {
    public static final String INTEREST_PREFER_AMOUNT_KEY = "InterestPreferAmount";
    public static final String LOG_TAG = CoinLoanConfirmActivity.class.getSimpleName();
    /**
     * The image capture is launched with the literal 15000 rather than this constant, and
     * onActivityResult also matches that literal.
     */
    public static final int REQUEST_FACE_IMAGE = 15000;
    public static final int REQUEST_FACE_VIDEO = 16000;
    public String bankId;
    public String endDate;
    public float amount;
    public String normalRate;
    public String reducedRate;
    public String interestPreferAmount;
    public String serviceBankName;
    public LoanSignInfo loanSignInfo;
    public TextView amountView;
    public String paymentAccount;
    public String repayAccount;
    public int receivePurpose;
    public int repaymentMethod;
    public String repaymentPeriod;
    public String startDate;
    public HwButton nextStepButton;
    /**
     * Set by the next-step click so that a permission grant arriving later still opens face
     * verification, and cleared once the jump is made.
     */
    public boolean pendingJump = false;
    /**
     * Chooses the verification path: true means a video capture followed by an image capture,
     * false means the image capture alone.
     */
    public boolean firstBorrow = false;
    /**
     * Collects the video result and then the image result, so both are present when the apply
     * request is built.
     */
    public FaceAuthInfo faceAuthInfo = new FaceAuthInfo();
    public Handler handler;

    @Override
    public void onPermissionGrantCancelled() {
        super.onPermissionGrantCancelled();
        // Declining the camera and microphone request closes the screen, because face verification
        // cannot run without them.
        finish();
    }

    @Override
    public void onPermissionGrantFailed(int permission) {
        super.onPermissionGrantFailed(permission);
        finish();
    }

    @Override
    public void onPermissionGrantSuccess(int permission) {
        super.onPermissionGrantSuccess(permission);
        // Only a grant that follows a button tap leads to verification, so the grant that follows
        // the request in onCreate does not open it.
        if (this.pendingJump) {
            jumpToFaceVerify();
            this.pendingJump = false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SafeIntent safeIntent = new SafeIntent(data);
        // Request code 11001 only closes this screen, whatever the result code.
        if (requestCode == 11001) {
            finish();
        } else if (requestCode == REQUEST_FACE_VIDEO) {
            // The video step counts as passed only for result code 210; any other code is logged
            // and the screen waits for another tap.
            if (resultCode != 210) {
                LogPayChange.error(LOG_TAG, "face verify fail.", false);
                return;
            }
            // The button stays disabled and the progress dialog stays up until the delayed image
            // capture is launched, which blocks a second tap in that window.
            this.nextStepButton.setEnabled(false);
            showProgress(getString(R.string.paychange_loadding));
            String videoUUID = safeIntent.getStringExtra("extra_face_record_data");
            FaceAuthInfo faceAuthInfo = this.faceAuthInfo;
            faceAuthInfo.setVedioType("01");
            faceAuthInfo.setVedioContent(BitMapUtils.compressFileToBase64(videoUUID));
            faceAuthInfo.setIsCompressed("true");
            // After one second the image capture opens with request code 15000, so its result
            // comes back through the last branch of this method with the video data already
            // stored.
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    PaychangeJumpPageUtil.getInstance().jumpToFaceDetectWithSwitch(CoinLoanConfirmActivity.this, 15000, CoinLoanConfirmActivity.this.bankId, false);
                    CoinLoanConfirmActivity.this.nextStepButton.setEnabled(true);
                    CoinLoanConfirmActivity.this.cancelProgress();
                }
            }, 1000L);
        } else if (requestCode != 15000) {
            LogPayChange.error(LOG_TAG, "onActivityResult error.", false);
        } else if (resultCode != 200) {
            LogPayChange.error(LOG_TAG, "face verify fail.", false);
        } else {
            byte[] imageBytes = safeIntent.getByteArrayExtra("extra_face_data");
            FaceAuthInfo faceAuthInfo2 = this.faceAuthInfo;
            faceAuthInfo2.setImageType("01");
            // The raw image bytes are deflated and Base64-encoded, and isCompressed is marked
            // "true" to match.
            faceAuthInfo2.setImageContent(BitMapUtils.deflateToBase64(imageBytes));
            faceAuthInfo2.setIsCompressed("true");
            showProgress(getString(R.string.nfc_loading));
            // The apply call runs synchronously inside this runnable, so it is executed on the
            // thread pool, and every UI change is posted back with runOnUiThread.
            WalletRunnable walletRunnable = new WalletRunnable() {
                @Override
                public void run() {
                    CoinLoanApplyRequest request = new CoinLoanApplyRequest();
                    request.setBankId(CoinLoanConfirmActivity.this.bankId);
                    request.setFaceAuthInfo(CoinLoanConfirmActivity.this.faceAuthInfo);
                    // The float amount is turned into a string first, for example 1000.0f gives
                    // "1000.0", before it is converted from yuan to cents.
                    request.setAmount("" + PaychangeMoneyUtil.getInstance().yuanToCents("" + CoinLoanConfirmActivity.this.amount));
                    // The repaymentMethod index is boxed so that it matches the map's Integer
                    // keys; a missing key becomes the string "null".
                    request.setRepaymentMethod("" + String.valueOf(CoinLoadBorrowUtil.getInstance().getPaymentMethodNames().get(Integer.valueOf(CoinLoanConfirmActivity.this.repaymentMethod))));
                    request.setRepaymentPeroid("" + CoinLoanConfirmActivity.this.repaymentPeriod);
                    request.setLoanUsage("" + CoinLoanConfirmActivity.this.mapLoanUsageCode(CoinLoanConfirmActivity.this.receivePurpose));
                    CoinLoanServiceImpl service = new CoinLoanServiceImpl(CoinLoanConfirmActivity.this.mContext);
                    final CoinLoanApplyResponse applyResponse = service.applyLoan(request);
                    CoinLoanConfirmActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CoinLoanConfirmActivity.this.cancelProgress();
                        }
                    });
                    // A return code of 0 counts as success. The activation page opens only when
                    // the response also carries a transaction id, account info and product info;
                    // otherwise nothing is opened.
                    if (applyResponse != null && applyResponse.returnCode == 0) {
                        LoanAccountInfo loanAccountInfo = applyResponse.getLoanAccountInfo();
                        CoinLoanProduct loanProduct = applyResponse.getCoinLoanProduct();
                        SafeIntent intent = new SafeIntent(new Intent());
                        if (!TextUtils.isEmpty(applyResponse.getTransactionId()) && loanAccountInfo != null && loanProduct != null) {
                            intent.putExtra("transactionId", applyResponse.getTransactionId());
                            String mobileNo = applyResponse.getLoanAccountInfo().getMobileNo();
                            // The mobile number is encrypted before it is put into the intent
                            // extras.
                            intent.putExtra("mobile", CommonAegisAESManager.getInstance().encrypt(mobileNo));
                            intent.putExtra("bankId", CoinLoanConfirmActivity.this.bankId);
                            intent.putExtra("accountNo", CoinLoanConfirmActivity.this.repayAccount);
                            intent.putExtra("MoneyNum", CoinLoanConfirmActivity.this.amountView.getText().toString());
                            intent.setClass(CoinLoanConfirmActivity.this, CoinLoanActiveCardActivity.class);
                            SafeStartActivityUtil.startActivity(CoinLoanConfirmActivity.this, intent);
                        }
                    } else {
                        LogPayChange.error(CoinLoanConfirmActivity.LOG_TAG, "coinLoanApply error.", false);
                        PayChangeCommonUtil.startMultiResultPage(CoinLoanConfirmActivity.this, new MultiResultInfo(false, CoinLoanConfirmActivity.this.getString(R.string.paychange_loan_comfirm_sure), CoinLoanConfirmActivity.this.getString(R.string.paychange_loan_comfirm_failed1), applyResponse.getErrorCodeMsg(CoinLoanConfirmActivity.this.getString(PayChangeConstant.SERVER_ERROR_RES_ID)), applyResponse.getErrorCode(), applyResponse.getCauseCodeMsg(CoinLoanConfirmActivity.this.getString(R.string.bankcard_pos_server_error)), "", CoinLoanConfirmActivity.this.bankId));
                    }
                    // A report is sent after both success and failure.
                    CoinLoanConfirmActivity.this.reportApplyBi(applyResponse);
                }
            };
            ThreadPoolFactory.execute(10010, LOG_TAG, "coinLoanApply", walletRunnable);
        }
    }

    /**
     * Both verification paths pass bankId, and the image capture uses request code 15000, which
     * onActivityResult handles as the final step.
     */
    public final void jumpToFaceVerify() {
        if (this.firstBorrow) {
            PaychangeJumpPageUtil.getInstance().jumpToFaceDetectPicBytes(this, REQUEST_FACE_VIDEO, this.bankId);
        } else {
            PaychangeJumpPageUtil.getInstance().jumpToFaceDetectLaunchMode2WithBank(this, 15000, this.bankId);
        }
    }

    // CGB expects its own loan usage codes
    public final int mapLoanUsageCode(int purposeKey) {
        // The bank id is upper-cased with the English locale, so a lower-case id still matches.
        // For other banks the purpose key is returned unchanged.
        if ("CGB".equals(this.bankId.toUpperCase(Locale.ENGLISH))) {
            // For example, key 3 maps to 6 and key 12 maps to 8. Keys with no branch of their own,
            // such as 0 or 4, fall through to 1.
            int result = 1;
            if (purposeKey == 1) {
                result = 11;
            } else if (purposeKey == 2) {
                result = 12;
            } else if (purposeKey != 3) {
                if (purposeKey == 5) {
                    result = 7;
                } else if (purposeKey == 6) {
                    result = 9;
                } else if (purposeKey == 7) {
                    result = 10;
                } else if (purposeKey == 8) {
                    result = 3;
                } else if (purposeKey == 9) {
                    result = 2;
                } else if (purposeKey == 10) {
                    result = 1;
                } else if (purposeKey == 11) {
                    result = 5;
                } else if (purposeKey != 12) {
                    result = 1;
                } else {
                    result = 8;
                }
            } else {
                result = 6;
            }
            return result;
        }
        return purposeKey;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // parseIntent must run before initView, because initView reads the amount, rates, dates
        // and accounts that parseIntent sets.
        super.onCreate(savedInstanceState);
        int layout = R.layout.activity_coinloan_confirm;
        if (ElderModeUtil.isElderMode()) {
            layout = R.layout.activity_coinloan_confirm_elder;
        }
        setContentView(layout);
        setTitle(R.string.paychange_loan_comfirm_sure);
        parseIntent();
        initView();
        // The permissions are requested up front. The grant callback does nothing here, because
        // pendingJump is still false.
        requestMultiplePermissions(new String[]{"android.permission.CAMERA", "android.permission.RECORD_AUDIO"}, 101);
        // The handler is only needed later, to delay the image capture after the video result.
        this.handler = new Handler();
    }

    private void initView() {
        // The amount is shown with exactly two decimals and a yuan sign, for example 1500.5 is
        // displayed as "¥1500.50".
        NumberFormat nf = new DecimalFormat("0.00");
        this.amountView = (TextView) findViewById(R.id.borrow_amount_p2);
        String amountValue = String.valueOf(this.amount);
        if (!TextUtils.isEmpty(amountValue)) {
            this.amountView.setText("\u00a5" + nf.format(this.amount));
        }
        ((TextView) findViewById(R.id.accept_account_p1)).setText(getResources().getString(R.string.paychange_bank_account_loan_repayment_repay_account, this.repayAccount));
        TextView interestRate = (TextView) findViewById(R.id.interest_rate_p1);
        // The stored rate fields are overwritten with their display form, a percent sign wrapped
        // for left-to-right display.
        this.reducedRate = PayChangeCommonUtil.wrapLtrUnicode(this.reducedRate + '%');
        this.normalRate = PayChangeCommonUtil.wrapLtrUnicode(this.normalRate + '%');
        interestRate.setText(getResources().getString(R.string.paychange_loan_borrow_interest_rate_context, this.reducedRate, this.normalRate));
        TextView time = (TextView) findViewById(R.id.repayment_date_p1);
        time.setText(this.startDate + " - " + this.endDate);
        TextView purpose = (TextView) findViewById(R.id.receiving_purposes_p1);
        // The purpose and method maps give string resource ids; when a key has no entry, the label
        // keeps its layout text.
        Integer purposeId = CoinLoadBorrowUtil.getInstance().getPurposeNames().get(this.receivePurpose);
        if (purposeId != null) {
            purpose.setText(purposeId.intValue());
        }
        TextView method = (TextView) findViewById(R.id.payment_method_p1);
        Integer methodId = CoinLoadBorrowUtil.getInstance().getPaymentMethodNames().get(this.repaymentMethod);
        if (methodId != null) {
            // The value from the first lookup is itself used as a key in the same map, and only a
            // non-null second result is shown.
            Integer methodName = CoinLoadBorrowUtil.getInstance().getPaymentMethodNames().get(methodId);
            if (methodName != null) {
                method.setText(methodName.intValue());
            }
        }
        TextView period = (TextView) findViewById(R.id.payment_period_p1);
        if (!TextUtils.isEmpty(this.repaymentPeriod)) {
            int perid = 0;
            try {
                // A period that cannot be parsed leaves perid at 0, which still selects a plural
                // form and is shown as 0.
                perid = Integer.parseInt(this.repaymentPeriod);
            } catch (NumberFormatException e) {
                LogPayChange.error(LOG_TAG, "the pos parse error", false);
            }
            period.setText(getResources().getQuantityString(R.plurals.paychange_loan_detail_repay_time_detail, perid, Integer.valueOf(perid)));
        }
        ((TextView) findViewById(R.id.payment_account_p1)).setText(getResources().getString(R.string.paychange_bank_account_loan_repayment_repay_account, this.paymentAccount));
        this.nextStepButton = (HwButton) findViewById(R.id.next_step_button);
        this.nextStepButton.setOnClickListener(this);
        ((TextView) findViewById(R.id.service_by)).setText(getResources().getString(R.string.paychange_bottom_service_desc, this.serviceBankName));
        LinearLayout discountDesc = (LinearLayout) findViewById(R.id.interest_discount_desc);
        TextView discountValue = (TextView) findViewById(R.id.interest_discount_value);
        // The discount row is shown only for a non-zero preferential amount, which is converted
        // from cents to yuan, grouped by thousands and prefixed with "- ".
        if (!PaychangeMoneyUtil.getInstance().isZeroAmount(this.interestPreferAmount)) {
            discountDesc.setVisibility(View.VISIBLE);
            discountValue.setText("- " + PaychangeMoneyUtil.getInstance().formatThousands(PaychangeMoneyUtil.getInstance().centsToYuan(this.interestPreferAmount)));
        }
    }

    public final String maskAccountNo(String accountNo) {
        // Numbers shorter than 16 characters, or empty ones, are returned unmasked.
        if (TextUtils.isEmpty(accountNo) || accountNo.length() < 16) {
            return accountNo;
        }
        // Keeps the first four and last four characters, for example "1234567890123456" becomes
        // "1234****3456".
        return accountNo.substring(0, 4) + "****" + accountNo.substring(accountNo.length() - 4, accountNo.length());
    }

    private void parseIntent() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        this.amount = safeIntent.getFloatExtra("amount", 0.0f);
        this.repaymentMethod = safeIntent.getIntExtra("method", 0);
        this.repaymentPeriod = safeIntent.getStringExtra("perid");
        this.interestPreferAmount = safeIntent.getStringExtra(INTEREST_PREFER_AMOUNT_KEY);
        this.bankId = safeIntent.getStringExtra("bankId");
        Calendar c = Calendar.getInstance();
        // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH. MONTH counts from zero,
        // hence the added 1.
        int year = c.get(1);
        int month = c.get(2) + 1;
        int date = c.get(5);
        String peridText = this.repaymentPeriod;
        if (!TextUtils.isEmpty(peridText)) {
            int newmonth = 0;
            try {
                // A period that cannot be parsed leaves newmonth at 0, and the end month is then
                // formatted as "00".
                newmonth = Integer.parseInt(peridText) + month;
            } catch (NumberFormatException e) {
                LogPayChange.error(LOG_TAG, "the peridText parse error", false);
            }
            int endYear;
            if (newmonth > 12) {
                // keep the month within 1..12
                int temp = (newmonth - 1) / 12;
                // For example, November plus 3 months gives 14, so the year goes up by (14-1)/12 =
                // 1 and the month becomes 2. With 24 the month becomes 12, not 0.
                endYear = year + temp;
                newmonth -= temp * 12;
            } else {
                try {
                    newmonth = Integer.parseInt(peridText) + month;
                } catch (NumberFormatException e2) {
                    LogPayChange.error(LOG_TAG, "the newMonth parse error", false);
                }
                endYear = year;
            }
            String tempMonth = month < 10 ? "0" + month : "" + month;
            String tempNewMonth = newmonth < 10 ? "0" + newmonth : "" + newmonth;
            String tempDate = date < 10 ? "0" + date : "" + date;
            this.startDate = year + "/" + tempMonth + "/" + tempDate;
            // Start and end share the same day of the month and are zero-padded, for example a
            // start of 2024/11/05 with a 3-month period ends on 2025/02/05.
            this.endDate = endYear + "/" + tempNewMonth + "/" + tempDate;
        }
        this.receivePurpose = safeIntent.getIntExtra("recePurposes", 0);
        this.firstBorrow = safeIntent.getBooleanExtra("isFirstBorrow", false);
        LogPayChange.info(LOG_TAG, "CoinLoanConfirmActivity isFirst is " + this.firstBorrow, false);
        // The stored per-bank flag replaces the intent value that was just logged, so the stored
        // preference decides the verification path.
        this.firstBorrow = MutilPayChangeSPUtil.getInstance(this).getBoolean(this.bankId, "paychange_loan_isfirst", false);
        Parcelable signInfoParcelable = safeIntent.getParcelableExtra("LoanSignInfo");
        // Without sign info, parsing stops here and leaves the rates, bank name and accounts
        // unset.
        if (signInfoParcelable == null) {
            return;
        }
        if (signInfoParcelable instanceof LoanSignInfo) {
            LoanSignInfo loanSignInfo = (LoanSignInfo) signInfoParcelable;
            this.loanSignInfo = loanSignInfo;
        }
        this.reducedRate = MutilPayChangeSPUtil.getInstance(this).getString(this.bankId, "paychange_loan_rlv", "");
        this.normalRate = MutilPayChangeSPUtil.getInstance(this).getString(this.bankId, "paychange_loan_nlv", "");
        this.serviceBankName = PayChangeCommonUtil.returnBankName(this, this.loanSignInfo.getProductInfo().getBankId());
        this.paymentAccount = maskAccountNo(this.loanSignInfo.getLoanAccountInfo().getRepayAccount());
        // The payment and repayment labels both show the masked repay account from the sign info.
        this.repayAccount = maskAccountNo(this.loanSignInfo.getLoanAccountInfo().getRepayAccount());
        this.pendingJump = false;
    }

    public final void reportApplyBi(CoinLoanApplyResponse applyResponse) {
        PayChangeSceneInfo info = PayChangeBiReportUtil.getSceneInfo("Wallet_paychange_019", "Wallet_paychange_019006");
        info.setBankId(this.bankId);
        // Return code -99 is reported with a fixed description and status "-1"; any other code
        // reports the response's own description and error code.
        if (-99 == applyResponse.getReturnCode()) {
            PayChangeBiReportUtil.updateSceneInfo(info, String.valueOf(applyResponse.getReturnCode()), "CoinLoanApplyResponse is null", "", "-1");
            return;
        }
        // The last argument is the status, "0" only for return code 0.
        PayChangeBiReportUtil.updateSceneInfo(info, String.valueOf(applyResponse.getReturnCode()), applyResponse.getResultDesc(), applyResponse.getErrorCode(), applyResponse.getReturnCode() == 0 ? "0" : "-1");
    }

    @Override
    @HAInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.next_step_button) {
            LogPayChange.info(LOG_TAG, "onClick isFirst " + this.firstBorrow, false);
            this.pendingJump = true;
            String[] permissions = {"android.permission.CAMERA", "android.permission.RECORD_AUDIO"};
            // When the request returns false, the jump is left to onPermissionGrantSuccess through
            // pendingJump; otherwise verification opens at once.
            if (!requestMultiplePermissions(permissions, 101)) {
                LogPayChange.info(LOG_TAG, "need camera and audio_record permission!", false);
                // The click is reported on the early-return path as well, so every tap on this
                // button is recorded exactly once.
                ViewClickInstrumentation.clickOnView(v);
                return;
            }
            jumpToFaceVerify();
        }
        ViewClickInstrumentation.clickOnView(v);
    }
}
