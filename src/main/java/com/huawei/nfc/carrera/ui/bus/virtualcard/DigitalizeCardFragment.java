/*
 * Drives a card digitalizing screen whose four stacked panels are guide, start, processing and
 * result, and only one of them is visible at a time. Every button click is first passed to the
 * listener given to the constructor and then moves the panels locally: the next button goes to the
 * start panel, and the start button goes to processing. The host then calls the show methods to
 * report reading, downloading, operation outcome and final result. Buttons carry integer tags so
 * that click handlers can tell which outcome is on screen. The view fields are null until
 * onViewCreated has run initView, so the show methods must only be called after that.
 */
package com.huawei.nfc.carrera.ui.bus.virtualcard;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.nfc.carrera.logic.cardoperate.AgreementLicenseUtil;
import com.huawei.nfc.carrera.logic.cardoperate.QueryLicenseUtil;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.BusAgreementInfo;
import com.huawei.nfc.carrera.logic.model.TrafficErrorInfo;
import com.huawei.nfc.carrera.ui.bus.BusBaseV4Fragment;
import com.huawei.nfc.carrera.ui.bus.util.QueryErrorUtil;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.TrafficCardCloudRes;
import com.huawei.wallet.utils.StringUtil;

import java.util.List;

/**
 * 交通卡一键下载或读卡片主页面
 */
public class DigitalizeCardFragment extends BusBaseV4Fragment implements View.OnClickListener {
    public static final String TAG = "DigitalizeCardFragment";

    /**
     * Must equal the length of stepViews, because showStep indexes that array from 0 up to this
     * count minus one.
     */
    public static final int STEP_COUNT = 4;

    /**
     * Index order is the step number used by showStep: 0 guide, 1 start, 2 processing, 3 result.
     */
    public View[] stepViews;

    public HwButton nextButton;

    public View guideView;

    public View startView;

    public HwButton startButton;

    public View processingView;

    public VirtualReadCardView animatorView;

    public HwTextView processingTitleView;

    public HwTextView processingSubtitleView;

    public View operResultLayout;

    public HwButton operResultButton;

    public HwButton operResultCancelButton;

    public View resultView;

    public ImageView resultIconView;

    public HwTextView resultTitleView;

    public HwTextView resultDescView;

    public HwButton resultButton;

    public View.OnClickListener clickListener;

    /**
     * The listener is called for every click before this fragment changes any panel, so it sees
     * the view as it was when it was tapped.
     */
    public DigitalizeCardFragment(View.OnClickListener listener) {
        clickListener = listener;
    }

    /**
     * For the system to restore this fragment after the activity is recreated. The activity then
     * replaces it with a new one that holds its listener.
     */
    public DigitalizeCardFragment() {
    }

    public void showProcessing() {
        showStep(2);
        processingView.setVisibility(View.VISIBLE);
        // State 1 is the same animator state set by showOperResult and showDigitalizeResult, while
        // reading and downloading use state 2.
        animatorView.setState(1);
        processingTitleView.setText(R.string.please_nfc_close_card);
        processingSubtitleView.setText(R.string.nfc_virtual_transfer_balance_content);
        processingSubtitleView.setVisibility(View.VISIBLE);
        operResultLayout.setVisibility(View.GONE);
    }

    public void triggerStart() {
        // Goes through the normal click path, so the external listener is notified and onClick
        // then switches to the processing panel.
        startButton.callOnClick();
    }

    public void showReadingCard() {
        showStep(2);
        animatorView.setState(2);
        processingTitleView.setText(R.string.transportation_dighitalize_reading_card_global);
        processingSubtitleView.setText(R.string.transportation_dighitalize_reading_desc_global);
        // Re-shows the subtitle, because showOperResult hides it.
        processingSubtitleView.setVisibility(View.VISIBLE);
        operResultLayout.setVisibility(View.GONE);
    }

    public void showDownloadPending() {
        showStep(2);
        animatorView.setState(2);
        processingTitleView.setText(R.string.transportation_dighitalize_down_title_global);
        processingSubtitleView.setText(R.string.transportation_dighitalize_down_desc_global);
        processingSubtitleView.setVisibility(View.VISIBLE);
        operResultLayout.setVisibility(View.GONE);
    }

    /**
     * Reuses the processing panel rather than the result panel, and replaces the title with a
     * success or failure line above a single action button.
     */
    public void showOperResult(boolean success) {
        showStep(2);
        animatorView.setState(1);
        if(success){
            animatorView.showDigitalizeSuccess();
        }
        operResultLayout.setVisibility(View.VISIBLE);
        if (success) {
            operResultButton.setText(R.string.nfc_ok);
            // The cancel button is hidden in both branches, so only operResultButton remains as an
            // action.
            operResultCancelButton.setVisibility(View.GONE);
            processingTitleView.setText(R.string.transportation_dighitalize_down_success_title_global);
            // Tag 1 marks success and tag 2 marks retry; the click handlers get only the view, so
            // the tag is how they tell the two apart.
            operResultButton.setTag(1);
        } else {
            operResultButton.setText(R.string.retry);
            operResultCancelButton.setVisibility(View.GONE);
            processingTitleView.setText(R.string.transportation_dighitalize_down_fail_title_global);
            operResultButton.setTag(2);
        }
        // The subtitle is hidden for either outcome. The other processing methods show it
        // again.
        processingSubtitleView.setVisibility(View.GONE);
    }

    /**
     * Forwarding comes first, so a click on the next button still reaches the listener even when
     * issuerId is null and no local change follows.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        clickListener.onClick(v);
        if (R.id.digitalize_btn_next == id) {
            if (issuerId == null) {
                return;
            }
            // The agreement is reported before the panel switches; reportAgreement returns early
            // on empty data, and the start panel is shown either way.
            reportAgreement();
            showStep(1);
            VirtualReadCardView demoCard = startView.findViewById(R.id.digitalize_card_start);
            // Starts the demo card animation on the start panel, which is separate from the
            // processing animator.
            demoCard.setState(1);
        } else if (R.id.digitalize_btn_start == id) {
            showProcessing();
        } else if (R.id.digitalize_result_btn == id) {
            LogC.i("DigitalizeCardFragment", "digital result btn onClick");
        } else if (R.id.digitalize_oper_result_btn == id) {
            LogC.i("DigitalizeCardFragment", "get oper result");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_digitalize_guide, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        UiUtil.setPaddingWithSafeSide(getView(), 0, 0, 0, 0);
        initView(view);
    }

    /**
     * Out-of-range steps are ignored without changing anything, so showStep(4) keeps the current
     * panel. showStep(2) shows processingView and sets the other three to GONE, so they also take
     * no layout space.
     */
    public final void showStep(int step) {
        if (step < 0 || step >= STEP_COUNT) {
            return;
        }
        for (int i = 0; i < STEP_COUNT; i++) {
            View child = stepViews[i];
            if (step == i) {
                child.setVisibility(View.VISIBLE);
            } else {
                child.setVisibility(View.GONE);
            }
        }
    }

    private void initView(View rootView) {
        guideView = rootView.findViewById(R.id.digitalize_guide_view);
        ImageView nolGoldCard = rootView.findViewById(R.id.nol_gold_card);
        ImageView nolSilverCard = rootView.findViewById(R.id.nol_silver_card);
        // One options object with a 20-pixel rounded-corner transform is shared by both card image
        // loads.
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(20));
        WalletImageLoader.load(new WalletImageRequest(false, "DigitalizeCardFragment_initView_nol_gold_card",
                context, nolGoldCard).setUrl(TrafficCardCloudRes.NOL_GOLD_CARD).setRequestOptions(requestOptions));
        WalletImageLoader.load(new WalletImageRequest(false, "DigitalizeCardFragment_initView_nol_silver_card",
                context, nolSilverCard).setUrl(TrafficCardCloudRes.NOL_SILVER_CARD).setRequestOptions(requestOptions));
        nextButton = rootView.findViewById(R.id.digitalize_btn_next);
        nextButton.setOnClickListener(this);
        startView = rootView.findViewById(R.id.digitalize_start_view);
        HwTextView startDesc1View = rootView.findViewById(R.id.digitalize_start_desc1);
        HwTextView startDesc2View = rootView.findViewById(R.id.digitalize_start_desc2);
        // The integers 1 and 2 are passed as format arguments into the two description strings.
        startDesc1View.setText(getString(R.string.transportation_dighitalize_card_desc1_global, 1));
        startDesc2View.setText(getString(R.string.transportation_dighitalize_card_desc2_global, 2));
        startButton = rootView.findViewById(R.id.digitalize_btn_start);
        startButton.setOnClickListener(this);
        processingView = rootView.findViewById(R.id.digitalizing_view);
        animatorView = rootView.findViewById(R.id.digitalize_animator_view);
        processingTitleView = rootView.findViewById(R.id.digitalizing_title);
        processingSubtitleView = rootView.findViewById(R.id.digitalizing_subtitle);
        operResultLayout = rootView.findViewById(R.id.digitalize_oper_result_btn_layout);
        operResultButton = rootView.findViewById(R.id.digitalize_oper_result_btn);
        operResultCancelButton = rootView.findViewById(R.id.digitalize_oper_result_btn_cancel);
        operResultButton.setOnClickListener(this);
        operResultCancelButton.setOnClickListener(this);
        resultView = rootView.findViewById(R.id.digitalize_result);
        resultIconView = rootView.findViewById(R.id.digitalize_result_icon);
        resultTitleView = rootView.findViewById(R.id.digitalize_result_title);
        resultDescView = rootView.findViewById(R.id.digitalize_result_desc);
        resultButton = rootView.findViewById(R.id.digitalize_result_btn);
        resultButton.setOnClickListener(this);
        // Built last, after all four panel views have been looked up, so showStep never sees an
        // unset entry.
        stepViews = new View[] {guideView, startView, processingView, resultView};
    }

    /**
     * 显示数字化结果
     *
     * @param result 0成功，否则失败
     */
    public void showDigitalizeResult(int result) {
        // Tags left on resultButton for handlers: 0 continue after success, 1 acknowledge, 2
        // retry, 3 open network settings.
        showStep(3);
        animatorView.setState(1);
        FragmentActivity activity = getActivity();
        // The toolbar is hidden only on success (result 0) and shown for every failure code.
        if (activity instanceof DigitalizeCardActivity) {
            ((DigitalizeCardActivity) activity).setToolbarVisible(result != 0);
        }
        if (result == 0) {
            resultTitleView.setText(R.string.transportation_dighitalize_success_title_global);
            resultDescView.setText(R.string.transportation_dighitalize_success_desc_global);
            resultIconView.setImageResource(R.drawable.icon_digitalize_success);
            resultButton.setText(R.string.hwpay_account_info_init_cancel_continue);
            resultButton.setTag(0);
        } else {
            resultIconView.setImageResource(R.drawable.icon_digitalize_fail);
            // Taken only when both network checks report no network, or when the code is 25. If
            // isNetworkConnected is false but isNetworkAvailable is true and the code is not 25,
            // the code falls through to the error lookup.
            if ((!NetworkUtil.isNetworkConnected(activity) && !NetworkUtil.isNetworkAvailable(activity)) || result == 25) {
                resultTitleView.setText(R.string.hwpay_common_no_network_error);
                resultDescView.setText(R.string.no_network);
                resultButton.setText(R.string.hwpay_common_no_network_settings);
                resultButton.setTag(3);
            } else {
                int askAgainType = 1;
                // Texts from the error lookup take priority; the fixed codes below are used only
                // when its tips text is empty.
                TrafficErrorInfo errorInfo = QueryErrorUtil.getErrorInfoSync(getContext(), result);
                if (!TextUtils.isEmpty(errorInfo.getTips())) {
                    resultTitleView.setText(errorInfo.getTips());
                    resultDescView.setText(errorInfo.getSuggestNew());
                    // The button type "2" from the error info makes the button a retry with tag 2;
                    // any other type gives an acknowledge button with tag 1.
                    if (TextUtils.equals(errorInfo.getButtonType(), "2")) {
                        askAgainType = 2;
                        resultButton.setText(R.string.retry);
                        resultButton.setTag(askAgainType);
                    } else {
                        resultButton.setText(R.string.transportation_know_notice);
                        resultButton.setTag(askAgainType);
                    }
                } else if ((result == 9) || (result == 6)) {
                    resultTitleView.setText(R.string.transportation_dighitalize_fail_nosupport_title_global);
                    resultDescView.setText(R.string.transportation_dighitalize_fail_nosupport_desc_global);
                    resultButton.setText(R.string.nfc_bind_success);
                    resultButton.setTag(1);
                } else if (result == 735064) {
                    resultTitleView.setText(R.string.transportation_dighitalize_fail_break_title_global);
                    resultDescView.setText(R.string.transportation_dighitalize_fail_break_desc_global);
                    resultButton.setText(R.string.retry);
                    resultButton.setTag(2);
                } else if (result == 35213002) {
                    resultTitleView.setText(R.string.transportation_dighitalize_fail_illegal_title_global);
                    resultDescView.setText(R.string.transportation_dighitalize_fail_illegal_desc_global);
                    resultButton.setText(R.string.transportation_know_notice);
                    resultButton.setTag(1);
                } else if (result == 35213003) {
                    resultTitleView.setText(R.string.transportation_dighitalize_fail_invalid_title_global);
                    resultDescView.setText(R.string.transportation_dighitalize_fail_invalid_desc_global);
                    resultButton.setText(R.string.transportation_know_notice);
                    resultButton.setTag(1);
                } else {
                    resultTitleView.setText(R.string.transportation_dighitalize_fail_title_global);
                    resultDescView.setText(R.string.transportation_dighitalize_fail_desc_global);
                    resultButton.setText(R.string.retry);
                    resultButton.setTag(2);
                }
            }
        }
    }

    /**
     * Default issuer used when the next button reports the agreement; onClick skips the report
     * only when this is null.
     */
    public String issuerId = "AE1101010";
    /**
     * Reports the first agreement parsed for issuerId, and reports nothing when the issuer is
     * blank, the parsed list is empty or its first entry is null.
     */
    private void reportAgreement() {
        if (StringUtil.isEmpty(issuerId, true) ) {
            LogC.i(TAG, "queryAlipayAuth CardInfo or issuerId is null");
            return ;
        }
        // Stays 0 when the agreement id is blank or not a valid short. For example, "abc" or
        // "40000" (above Short.MAX_VALUE) throw NumberFormatException and 0 is reported.
        short agreementType = 0;
        List<BusAgreementInfo> agreementInfos = QueryLicenseUtil.parseBusAgreements(issuerId);
        if (agreementInfos.isEmpty()) {
            return ;
        }

        BusAgreementInfo agreementInfo = agreementInfos.get(0);
        if (agreementInfo == null) {
            return ;
        }
        if (!StringUtil.isEmpty(agreementInfo.getAgreementId(), true)) {
            try {
                agreementType = Short.parseShort(agreementInfo.getAgreementId());
            } catch (NumberFormatException e) {
                LogC.i(TAG, "reportAgreement NumberFormatException");
            }
        }
        AgreementLicenseUtil.reportTransAgreement(getActivity(), agreementType, issuerId);
    }
}
