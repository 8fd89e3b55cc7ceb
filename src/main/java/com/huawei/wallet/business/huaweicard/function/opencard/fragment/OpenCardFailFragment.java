/*
 * Shows a failure result page: a failure icon, a title and a description taken from intent extras,
 * with default strings when either is empty. The HBM section is hidden, and an apply-failed banner
 * is requested for the current bank. The finish button goes back only when the fragment is not
 * nested in a parent fragment. The class is marked deprecated.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.bi.BusinessTrackAnnotation;
import com.huawei.wallet.base.bi.widget.WalletButtonBi;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.fragment.WalletBaseFragment;
import com.huawei.wallet.business.huaweicard.function.banner.util.BannerCategory;
import com.huawei.wallet.business.huaweicard.function.banner.view.BannerImgView;
import com.huawei.wallet.utils.ResourceUtil;

@Deprecated
public class OpenCardFailFragment extends WalletBaseFragment {
    public static final String TAG_NAME = "OpenCardFailFragment";

    /**
     * Intent extra key for the failure title; errorTitle is read from it in onActivityIntent.
     */
    public static final String ERROR_TITLE_KEY = "key_error_tile";

    public static final String ERROR_INFO_KEY = "key_error_info";

    public ImageView resultImage;

    public TextView titleText3;

    public TextView resultDescText;

    public BannerImgView bannerView;

    public View hbmLayout;

    public WalletButtonBi finishButton;

    public String errorInfo;

    public String errorTitle;

    /**
     * Both fields stay null when there is no intent, and initView then shows the default strings.
     */
    @Override
    public void onActivityIntent(SafeIntent intent) {
        if (intent == null) {
            return;
        }
        errorInfo = intent.getStringExtra(ERROR_INFO_KEY);
        errorTitle = intent.getStringExtra(ERROR_TITLE_KEY);
    }

    @Override
    public void onSubFragmentShow() {
    }

    @Override
    public void initView(View view) {
        resultImage = view.findViewById(R.id.opencard_addcard_result_img);
        titleText3 = view.findViewById(R.id.opencard_addcard_result_text);
        resultDescText = view.findViewById(R.id.opencard_addcard_result_desc_text);
        finishButton = view.findViewById(R.id.opencard_result_page_finish);
        resultImage.setImageResource(R.drawable.ic_failure_normal);

        // An empty or null title falls back to the default failure string.
        if (TextUtils.isEmpty(errorTitle)) {
            titleText3.setText(getString(R.string.huaweicard_open_fail_default_result));
        } else {
            titleText3.setText(errorTitle);
        }

        bannerView = view.findViewById(R.id.banner_default);

        hbmLayout = view.findViewById(R.id.layout_hbm);
        hbmLayout.setVisibility(View.GONE);
        if (TextUtils.isEmpty(errorInfo)) {
            // The default system-error text is looked up by resource name through ResourceUtil,
            // not through a generated id.
            resultDescText.setText(getString(ResourceUtil.getStringId(getContext(), "paychange_error_system_error")));
        } else {
            resultDescText.setText(errorInfo);
        }

        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            @BusinessTrackAnnotation(widgetType = BusinessTrackAnnotation.BiAnnotationType.CLICKABLE_VIEW)
            public void onClick(View v) {
                // When nested in a parent fragment, the click is only recorded and no back
                // navigation happens.
                if (!checkNotSuccess(OpenCardFailFragment.this)) {
                    getActivity().onBackPressed();
                }
                ViewClickInstrumentation.clickOnView(v);
            }
        });
        bannerView.setBankNumber(bankId);
        bannerView.setReportKey("action_active_lucky_draw");
        bannerView.setCategory(BannerCategory.APPLY_FAILED_BANNER.getValue());
        bannerView.requestBanner();
        setRightImgVisible(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_opencard_not_success;
    }

    @Override
    public String getPrefixTag() {
        return TAG_NAME;
    }

    @Override
    public void addPresenters() {
    }

    /**
     * Returns true exactly when the fragment has a parent fragment.
     */
    public static boolean checkNotSuccess(OpenCardFailFragment fragment) {
        return fragment.hasParentFragment();
    }
}
