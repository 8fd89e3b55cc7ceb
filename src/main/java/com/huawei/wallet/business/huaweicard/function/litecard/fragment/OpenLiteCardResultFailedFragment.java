/*
 * Shows the failure result page for opening a lite card. initView loads the card face image from a
 * cloud resource URL and tints the result icon for the dark theme. It also wires the OK button,
 * whose handler finishes the host activity. The other base class hooks are empty or return
 * constants.
 */
package com.huawei.wallet.business.huaweicard.function.litecard.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.fragment.WalletBaseFragment;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.cloudres.HuaweiCardCloudRes;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.util.BaseActionBarUtil;

/**
 * 功能描述:Lite卡开卡结果失败页面
 */
public class OpenLiteCardResultFailedFragment extends WalletBaseFragment {
    public static final String TAG = OpenLiteCardResultFailedFragment.class.getSimpleName();

    @Override
    public void onSubFragmentShow() {
    }

    @Override
    public void addPresenters() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_open_litecard_result_failed;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public void initView(View layout) {
        // 初始化卡面图片
        String imageUrl = HuaweiCardCloudRes.liteCardFaceCoinImage;
        LogHuaweiCard.debug(TAG, "initialize image url done...| url = " + imageUrl, false);
        ImageView imageView = layout.findViewById(R.id.iv_open_card_result_card_face);
        // fitCenter scales the face image to fit the view without cropping, and
        // DiskCacheStrategy.ALL caches both the downloaded image and the transformed one.
        RequestOptions options = new RequestOptions().fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL);
        WalletImageLoader.loadImage(
                new WalletImageRequest(TAG, requireContext(), imageView).setUrl(imageUrl).setRequestOptions(options));

        // In dark theme the result icon is replaced by ic_card_cancellation tinted with the dark
        // primary color; in light theme the layout's own image stays.
        if (BaseActionBarUtil.isDarkTheme(requireContext())) {
            // 深色模式修改图片颜色
            ImageView backgroundIv = layout.findViewById(R.id.iv_open_card_result);
            backgroundIv.setImageDrawable(UiUtil.getTintedDrawable(requireContext(), R.drawable.ic_card_cancellation,
                    getResources().getColor(R.color.emui_color_primary_dark)));
        }
        HwButton okButton = layout.findViewById(R.id.btn_lite_card_open_result_ok);
        // The lambda routes through onOkClicked so that the instrumented method records the click.
        okButton.setOnClickListener(v -> onOkClicked(v));
    }

    @HAInstrumented
    private void onOkClicked(View v) {
        // Finishing the activity closes the failure page, and the click is still reported to
        // analytics afterwards.
        requireActivity().finish();
        ViewClickInstrumentation.clickOnView(v);
    }
}
