/*
 * Runs the face-recheck step of a zero-quota card re-approval as a fragment with no view of its
 * own. onCreate reads the bank and transaction parameters from the arguments, observes the result
 * LiveData of an activity-scoped view model and starts a single face detection. A successful
 * detection shows a loading dialog and sends the best face image for verification in the
 * background. When the result arrives, the dialog is dismissed and either the bank page opens and
 * the activity finishes, or the error message is shown. Failures and cancellations are reported to
 * analytics, and failures are also shown as a toast.
 */
package com.huawei.wallet.business.huaweicard.function.zeroquota.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.UiThread;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.business.huaweicard.base.util.FaceDetectHelper;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.zeroquota.vm.OpenCardIdentityInfoReapprovalViewModel;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpFragment;

public class ZeroQuotaCardRecheckComplianceFragment extends BaseMvpFragment
    implements FaceDetectHelper.FaceDetectResultCallBack {
    public static final String TAG = "ZeroQuotaCardRecheckComplianceFragment";

    public static final String KEY_BANK_ID = "bankId";

    public static final String KEY_TRANSACTION_ID = "transactionId";

    public static final String KEY_REAPPROVAL_NO = "reapprovalNo";

    public static final String KEY_BANK_URL = "bankUrl";

    /**
     * The argument key for the live-detect count keeps the odd spelling of the field it fills.
     */
    public static final String KEY_LIVE_DETECT_NUMBER = "garraDorNumber";

    /**
     * Used when the count passed in is zero or negative.
     */
    public static final int DEFAULT_DETECT_NUMBER = 3;

    public String bankId;

    public String transactionId;

    public String reapprovalNo;

    public String bankUrl;

    /**
     * -1 marks a count not yet read; any value at or below zero falls back to
     * DEFAULT_DETECT_NUMBER.
     */
    public int garraDorNumber = -1;

    public OpenCardIdentityInfoReapprovalViewModel viewModel;

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    /**
     * Returns no view and a layout id of 0, so this fragment only drives the detection flow and
     * shows dialogs and toasts.
     */
    @Override
    public View getFragmentView() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    public static ZeroQuotaCardRecheckComplianceFragment newInstance(String bankId, String transactionId,
        String reapprovalNo, String bankUrl, int garraDorNumber) {
        ZeroQuotaCardRecheckComplianceFragment fragment =
            new ZeroQuotaCardRecheckComplianceFragment();

        Bundle bundle = new Bundle();
        bundle.putString(KEY_BANK_ID, bankId);
        bundle.putString(KEY_TRANSACTION_ID, transactionId);
        bundle.putString(KEY_REAPPROVAL_NO, reapprovalNo);
        bundle.putString(KEY_BANK_URL, bankUrl);
        bundle.putInt(KEY_LIVE_DETECT_NUMBER, garraDorNumber);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void initView(View view) {}

    @Override
    public void onSubFragmentShow() {}

    @Override
    public void onFaceDetectStatus(String errorMessage) {}

    @Override
    public void addPresenters() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            SafeBundle safeBundle = new SafeBundle(bundle);
            this.bankId = safeBundle.getString(KEY_BANK_ID);
            this.transactionId = safeBundle.getString(KEY_TRANSACTION_ID);
            this.reapprovalNo = safeBundle.getString(KEY_REAPPROVAL_NO);
            this.bankUrl = safeBundle.getString(KEY_BANK_URL);
            this.garraDorNumber = safeBundle.getInt(KEY_LIVE_DETECT_NUMBER);
        }

        // Shares the view model with the activity and registers the observer before detection
        // starts, so the verification result is always delivered here.
        ViewModelProvider provider = new ViewModelProvider(requireActivity(),
            new ViewModelProvider.NewInstanceFactory());
        this.viewModel = provider.get(OpenCardIdentityInfoReapprovalViewModel.class);
        final LiveData<HuaweiCardBaseResponse> resultLiveData = viewModel.getResultLiveData();
        resultLiveData.observe(this, this::onOpenCardResult);

        // For example, a missing or zero count becomes 3, while 5 is used as given.
        int garraDorNumberFinal = (garraDorNumber <= 0) ? DEFAULT_DETECT_NUMBER : garraDorNumber;
        LogHuaweiCard.debug(TAG, "try to detect face info... | detectNum = " + garraDorNumberFinal, false);
        FaceDetectHelper.getInstance().startFaceDetectOnce(requireActivity(), 1, garraDorNumberFinal,
            false, this);
    }

    @Override
    public void onFaceDetectSuccess(byte[] bestFaceImage) {
        LogHuaweiCard.info(TAG, "on face detect success", false);

        // The dialog is posted to the UI thread so it shows correctly whichever thread delivers
        // this callback.
        requireActivity().runOnUiThread(this::showLoading);
        // The returned result reaches onOpenCardResult through the LiveData observed in onCreate.
        viewModel.verifyFaceInBackground(bankId, transactionId, reapprovalNo, bestFaceImage);

        DevOpsBiUtil.reportBiAsync("HuaweiCard_031",
            "HuaweiCard_0310040",
            "0",
            "on face detect success", "0", "0", new BiExtendData(bankId, null));
    }

    @Override
    public void onFaceRecordSuccess(String result) {}

    @Override
    public void onFaceRecordCanceled() {}

    @Override
    public void onFaceDetectFailed(String tips) {
        LogHuaweiCard.error(TAG, "on face detect failed...", false);
        requireActivity().runOnUiThread(() -> showFaceDetectFailure(tips));

        // An empty tip is replaced by the default failure text, both in the report and in the
        // toast.
        DevOpsBiUtil.reportBiAsync("HuaweiCard_031",
            "HuaweiCard_0310040",
            "-1",
            TextUtils.isEmpty(tips) ? getString(R.string.huaweicard_entity_face_test_failed_content)
                : tips, "-1", "-1", new BiExtendData(bankId, null));
    }

    public final void showFaceDetectFailure(String tips) {
        if (TextUtils.isEmpty(tips)) {
            showToastText(getString(R.string.huaweicard_entity_face_test_failed_content));
        } else {
            showToastText(tips);
        }
    }

    @Override
    public void onFaceDetectCanceled() {
        LogHuaweiCard.debug(TAG, "on face detect canceled...", false);

        // Cancellation is only logged and reported; nothing is shown and the fragment stays as it
        // is.
        DevOpsBiUtil.reportBiAsync("HuaweiCard_031",
            "HuaweiCard_0310040",
            "-2",
            "on face detect canceled", "-2", "-1", new BiExtendData(bankId, null));
    }

    private void showLoading() {
        showProgressDialog(getString(R.string.loading));
    }

    @UiThread
    public final void onOpenCardResult(HuaweiCardBaseResponse response) {
        // The dialog opened on detection success is closed before acting on the result, for either
        // outcome.
        dismissProgressDialog();

        // 请求处理成功，则跳转至银行商户网站
        if (response.getReturnCode() == 0) {
            HuaweiCardPageJumpUtil.getInstance().openShareWebPage(requireActivity(),
                getString(R.string.huaweicard_opencard_title), bankUrl, bankId);
            requireActivity().finish();
        } else {
            showToastText(response.getErrorCodeMsg());
        }
    }

    @Override
    public void handleSafeIntent(SafeIntent safeIntent) {}
}
