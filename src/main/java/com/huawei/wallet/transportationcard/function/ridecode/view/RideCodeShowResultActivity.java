/*
 * Shows whether opening a ride code succeeded or failed. initData reads the extras, renders the
 * page for errorCode and wires the three buttons. An errorCode of 0 gives the success page; any
 * other value gives the failure page with a reason, detail and suggestion, using local texts if
 * any of these are blank. The retry button registers or activates the code again, and
 * onApplyResult stores the new outcome and redraws, so the page can turn from failure to success
 * in place. Leaving the success page, by its button or by back, opens the QR code page for cardId
 * and closes the guide, choose and search screens.
 */
package com.huawei.wallet.transportationcard.function.ridecode.view;

import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.huawei.nfc.carrera.logic.model.TrafficErrorInfo;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.ridecode.callback.ApplyRideCodeCallback;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.ThemeUtil;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.databinding.RideCodeShowResultBinding;
import com.huawei.wallet.transportationcard.function.ridecode.util.RideCodeCardListRefresher;
import com.huawei.wallet.transportationcard.function.ridecode.util.RideCodeUtil;
import com.huawei.wallet.transportationcard.function.ridecode.view.base.DataBindingActivity;
import com.huawei.wallet.transportationridecode.view.RideCodeChooseActivity;
import com.huawei.wallet.transportationridecode.view.RideCodeSearchActivity;
import com.huawei.wallet.util.PhoneFeatureUtil;
import com.huawei.wallet.utils.WalletActivityManager;

/**
 * 开通乘车码成功/失败结果页面
 *
 */
public class RideCodeShowResultActivity extends DataBindingActivity<RideCodeShowResultBinding>
        implements View.OnClickListener, ApplyRideCodeCallback {

    /**
     * 入参错误码，默认-1000
     */
    private int errorCode = -1000;

    /**
     * 错误原因
     */
    private String errorReason;

    /**
     * 失败详情
     */
    private String errorDetail;

    /**
     * 失败解决建议
     */
    private String errorSuggest;

    /**
     * 卡片id
     */
    private String cardId;

    /**
     * 表示是注册还是激活
     */
    private boolean isApplyCode;

    /**
     * 姓名
     */
    private String authName;

    /**
     * 身份证号
     */
    private String authIdNum;

    /**
     * 手机号
     */
    private String authMobile;

    /**
     * 业务标识Ids
     */
    private String refIds;

    @Override
    public int getContentLayout() {
        return R.layout.ride_code_show_result;
    }

    /**
     * readIntentExtras must run before updateResultView, since the view depends on errorCode and
     * the error texts. The success button's minimum width is half the screen, e.g. 540 px on a
     * 1080 px-wide screen.
     */
    @Override
    public void initData() {
        readIntentExtras();
        updateResultView();

        binding.btnOpenSuccess.setMinWidth(UiUtil.getScreenWith(this) / 2);
        binding.btnOpenSuccess.setOnClickListener(this);
        binding.btnDoneFailed.setOnClickListener(this);
        binding.btnReopenFailed.setOnClickListener(this);
    }

    /**
     * Only errorCode 0 counts as success. A missing extra leaves the default -1000, which shows
     * the failure page.
     */
    private void updateResultView () {
        if (errorCode == 0) {
            if (null != mActionBar) {
                mActionBar.hide();
            }

            binding.layoutSuccess.setVisibility(View.VISIBLE);
            binding.btnOpenSuccess.setVisibility(View.VISIBLE);
            binding.layoutFailedBtn.setVisibility(View.GONE);
            binding.layoutFailed.setVisibility(View.GONE);

            initBinding();
        } else {
            showHead(R.string.transportation_ridecode_title);
            binding.layoutSuccess.setVisibility(View.GONE);
            binding.btnOpenSuccess.setVisibility(View.GONE);
            binding.layoutFailed.setVisibility(View.VISIBLE);
            binding.layoutFailedBtn.setVisibility(View.VISIBLE);

            // If any one of the three texts is blank, all three are replaced from the local table
            // for errorCode, so server and local texts are never mixed on one page.
            if (TextUtils.isEmpty(errorReason) || TextUtils.isEmpty(errorDetail) || TextUtils.isEmpty(errorSuggest)) {
                TrafficErrorInfo errorInfo = RideCodeUtil.getLocalErrorInfo(getApplicationContext(), errorCode);
                errorReason = errorInfo.getErrorReason();
                errorDetail = errorInfo.getErrorDetail();
                errorSuggest = errorInfo.getErrorSuggest();
            }
            binding.tvFailedReason.setText(errorReason);
            binding.tvFailedDetail.setText(errorDetail);
            binding.tvFailedSuggestion.setText(errorSuggest);
        }
    }

    /**
     * The failure texts are read only when errorCode is not 0; on success they keep their previous
     * values.
     */
    private void readIntentExtras() {
        SafeIntent intent = new SafeIntent(getIntent());
        errorCode = intent.getIntExtra("error_code", -1000);
        cardId = intent.getStringExtra("card_id");
        isApplyCode = intent.getBooleanExtra("is_apply_code", false);
        authName = intent.getStringExtra("auth_name");
        authIdNum = intent.getStringExtra("auth_id_num");
        authMobile = intent.getStringExtra("auth_mobile");
        refIds = intent.getStringExtra("refIds");
        if (errorCode != 0) {
            errorReason = intent.getStringExtra("error_reason");
            errorDetail = intent.getStringExtra("error_detail");
            errorSuggest = intent.getStringExtra("error_suggest");
        }
    }

    /**
     * Both images get a height equal to the screen width, e.g. 1080 px on a 1080 px-wide screen.
     * The double-click image is shown when PhoneFeatureUtil.isSupportDoubleClikcPowerBtn() is
     * true, otherwise the plain image.
     */
    private void initBinding() {
        binding.imgDoubleSuccess.getLayoutParams().height = UiUtil.getScreenWith(this);
        binding.imgSuccess.getLayoutParams().height = UiUtil.getScreenWith(this);
        if (PhoneFeatureUtil.isSupportDoubleClikcPowerBtn()) {
            binding.imgDoubleSuccess.setVisibility(View.VISIBLE);
            binding.imgSuccess.setVisibility(View.GONE);
        } else {
            binding.imgDoubleSuccess.setVisibility(View.GONE);
            binding.imgSuccess.setVisibility(View.VISIBLE);

            if (ThemeUtil.getDarkTheme(this)) {
                Glide.with(this).load("").into(binding.imgSuccess);
            }
        }
    }

    /**
     * Repeated taps on the same view id are dropped. After that each button id is checked on its
     * own.
     */
    @Override
    public void onClick(View view) {
        if (WalletDoubleClickUtil.isDoubleClick(view.getId())) {
            return;
        }

        if (view.getId() == R.id.btn_open_success) {
            // Opens the QR code page for this card, then closes the earlier activities in the
            // opening flow.
            RideCodeUtil.goShowQRCodeActivity(this, cardId);
            finishRelatedActivities();
            NfcHianalyticsUtil.reportTransportationBi(RideCodeShowResultActivity.this,
                    "CLICK_EVENT_PASSENGERCODE_OPENED_COMPLETE", null, null);
        }

        if (view.getId() == R.id.btn_done_failed) {
            finish();
        }

        // Shows progress, then retries with this as the callback. If isApplyCode is true it
        // registers using the name, ID number, mobile and refIds; otherwise it activates using
        // refIds only.
        if (view.getId() == R.id.btn_reopen_failed) {
            showProgress(getString(R.string.nfc_loading));
            if (isApplyCode) {
                rideCodeOperate.registerRideCode(cardId, authName, authIdNum, authMobile, refIds, this);
            } else {
                rideCodeOperate.activateRideCode(cardId, refIds, this);
            }
        }
    }

    /**
     * Ignored once the activity is finishing. Otherwise it clears progress and overwrites all four
     * error fields with the callback's values, so new server texts replace the old ones before the
     * redraw.
     */
    @Override
    public void onApplyResult(int errorCode, String errorReason, String errorDetail, String errorSuggest) {
        if (isFinishing()) {
            return;
        }
        cancelProgress();
        this.errorCode = errorCode;
        this.errorReason = errorReason;
        this.errorDetail = errorDetail;
        this.errorSuggest = errorSuggest;
        LogC.i("RideCodeShowResultActivity", "applyRideCode: " + this.errorCode);
        // After a success the ride-code card list is refreshed, before the page switches to the
        // success layout.
        if (this.errorCode == 0) {
            RideCodeCardListRefresher.getInstance().refreshRideCodeCardList(true, null);
        }
        updateResultView();
    }

    /**
     * The default back handling runs first. After a success it then also opens the QR code page,
     * so leaving a success result always lands on the QR code.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (errorCode == 0) {
            RideCodeUtil.goShowQRCodeActivity(this, cardId);
            finishRelatedActivities();
        }
    }

    /**
     * Closes the guide, choose and search screens by class name through WalletActivityManager.
     */
    private void finishRelatedActivities() {
        WalletActivityManager.finishWebActivity(RideCodeGuideActivity.class.getName());
        WalletActivityManager.finishWebActivity(RideCodeChooseActivity.class.getName());
        WalletActivityManager.finishWebActivity(RideCodeSearchActivity.class.getName());
    }

    @Override
    public void setBinding(RideCodeShowResultBinding binding) {

    }

    /**
     * Reports the return-arrow event before the default handling runs.
     */
    @Override
    public void onHomeRetrunArrowClick() {
        NfcHianalyticsUtil.reportTransportationBi(RideCodeShowResultActivity.this,
                "CLICK_EVENT_PASSENGERCODE_OPENED_RETURN", null, null);
        super.onHomeRetrunArrowClick();
    }
}
