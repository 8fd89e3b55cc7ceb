/*
 * Shows the result page after a card binding fails. It sets the activity title and status bar
 * colour, then fills the result text and the first button's label from an ErrorInfo passed in the
 * arguments under "errorInfo". Views are looked up first because loadErrorInfo and bindListeners
 * write into those fields. Both buttons log their click and close the hosting activity.
 */
package com.huawei.wallet.business.bankcardmastercard.nfc.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.pay.ui.basefragment.BaseLifeCycleReportDialogFragment;
import com.huawei.support.widget.HwButton;
import com.huawei.wallet.business.bankcardmastercard.R;
import com.huawei.wallet.business.bankcardmastercard.util.LogMasterCard;
import com.huawei.wallet.business.financialcommon.api.util.StatusBarUtil;

public class MasterCardBindFailFragment extends BaseLifeCycleReportDialogFragment {
    private HwButton nextButton;

    private HwButton retryButton;

    private LinearLayout resultLayout;

    private ImageView resultImage;

    private TextView resultText;

    /**
     * Set only when the arguments hold an ErrorInfo. Otherwise it stays null.
     */
    private ErrorInfo errorInfo;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mastercard_band_fail_layout, container, false);
        initViews(view);
        loadErrorInfo();
        bindListeners();
        return view;
    }

    private void initViews(View view) {
        getActivity().setTitle(getResources().getString(R.string.nfc_add_bank_card));
        StatusBarUtil.applyStatusBarColor(getActivity());
        nextButton = view.findViewById(R.id.mc_bfl_button);
        retryButton = view.findViewById(R.id.mc_bfl_retry);
        resultLayout = (LinearLayout) view.findViewById(R.id.mc_bfl_ll_result);
        resultImage = (ImageView) view.findViewById(R.id.mc_bfl_iv_result);
        resultText = (TextView) view.findViewById(R.id.mc_bfl_tv_result);
    }

    private void loadErrorInfo() {
        Bundle params = getArguments();
        // instanceof is false for a missing key or a value of another type, so in those cases the
        // text and button label keep their layout defaults.
        if (params != null && (params.getSerializable("errorInfo") instanceof ErrorInfo)) {
            this.errorInfo = (ErrorInfo) params.getSerializable("errorInfo");
            String content = this.errorInfo.getTitle();
            this.resultText.setText(content);
            String displayButton = this.errorInfo.getDisplayButton();
            // The button label is taken from the error data rather than a fixed string resource.
            this.nextButton.setText(displayButton);
        }
    }

    private void bindListeners() {
        this.nextButton.setOnClickListener(v -> onNextClick(v));
        this.retryButton.setOnClickListener(v -> onRetryClick(v));
    }

    /**
     * Both handlers only finish the activity. They differ only in the log message they write.
     */
    private void onNextClick(View v) {
        LogMasterCard.info("MasterCardBindFailFrag", "onclick nextBT", false);
        getActivity().finish();
    }

    private void onRetryClick(View v) {
        LogMasterCard.info("MasterCardBindFailFrag", "onclick retryBT", false);
        getActivity().finish();
    }
}
