/*
 * Popup window that shows a cloud-hosted introduction picture centred in the anchor's window. The
 * constructor inflates the content, starts the image load, sets the width through adjustWidth(),
 * and configures focus, touch and animation. Tapping the picture dismisses the popup through
 * onClick.
 */
package com.huawei.wallet.business.paychange.function.convergence.ui.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.cloudres.PayChangeCloudRes;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;

/**
 * Introduction of popup
 *
 */
public class IntroductPopupWindowView extends PopupWindow implements View.OnClickListener {

    public static final String TAG = IntroductPopupWindowView.class.getSimpleName();

    /**
     * margin
     */
    public static final int MARGIN_DP = 48;

    /**
     * Fixed width used on large screens in place of the screen-relative width.
     */
    public static final int MAX_WIDTH_DP = 328;

    public final Context context;

    /**
     * PopupWindow
     *
     * @param context Context
     */
    public IntroductPopupWindowView(Context context) {
        super(context);
        this.context = context;
        View view =
                LayoutInflater.from(context).inflate(R.layout.paychange_convergence_introduce_popup_window, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.img_introduce_view);
        imageView.setOnClickListener(this);
        WalletImageRequest walletImageRequest = new WalletImageRequest(TAG, context, imageView).setUrl(
                PayChangeCloudRes.convergenceIntroduce)
                .setRequestOptions(new RequestOptions());
        WalletImageLoader.loadImage(walletImageRequest);
        // The content view is set before adjustWidth() and update(), so the width applies to the
        // populated window.
        super.setContentView(view);
        adjustWidth();
        super.update();
        super.setFocusable(true);
        super.setTouchable(true);
        // With focusable and outside-touchable both set, a tap outside the popup dismisses it, as
        // does a tap on the picture.
        super.setOutsideTouchable(true);
        super.setBackgroundDrawable(null);
        super.setAnimationStyle(R.style.base_popwindow_anim_style);
    }

    /**
     * showPopup
     *
     * @param anchor anchor
     */
    public void showPopup(View anchor) {
        // Gravity.CENTER with zero offsets places the popup at the centre of the window that
        // contains the anchor.
        showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }

    public final void adjustWidth() {
        int margin = UiUtil.dpToPx(context, MARGIN_DP);
        // For example, on a 1080 px wide screen where 48 dp converts to 144 px, the popup is 936
        // px wide; large screens use 328 dp converted to pixels instead.
        int adjustedWidth = UiUtil.getRogScreenWidth(context) - margin;

        int width = WalletPhoneStateUtil.isLargeScreen()
                ? UiUtil.dpToPx(context, MAX_WIDTH_DP)
                : adjustedWidth;
        super.setWidth(width);
    }

    /**
     * onClick
     *
     */
    @Override
    @HAInstrumented
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.img_introduce_view) {
            LogPayChange.logWarn(TAG, "click img introduce button",false);
            dismiss();
        }
        ViewClickInstrumentation.clickOnView(view);
    }
}
