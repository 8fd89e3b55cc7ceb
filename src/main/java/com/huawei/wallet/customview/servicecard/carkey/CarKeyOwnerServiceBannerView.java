/*
 * Shows one banner image with 16dp rounded corners. Its width comes from the screen and the scene,
 * and its height keeps the 328:80 design ratio. bindWithScene takes only a CarKeyBannerBean: it
 * resizes the image, loads the bean's picture URL and sends clicks to ClickListener and then to
 * analytics instrumentation. bind passes an empty scene, which takes the default width path.
 */
package com.huawei.wallet.customview.servicecard.carkey;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.widget.RoundCornersImageView;

public class CarKeyOwnerServiceBannerView extends RelativeLayout {

    public static final String TAG = "CarKeyOwnerServiceBannerView";
    /**
     * Together with DESIGN_HEIGHT this fixes the aspect ratio. A width of 984 gives a height of
     * (int) (984 * 80 / 328) = 240.
     */
    public static final float DESIGN_WIDTH = 328.0f;
    public static final float DESIGN_HEIGHT = 80.0f;
    public RoundCornersImageView bannerImage;
    public Context context;

    public interface ClickListener {
        void onClick();
    }

    public CarKeyOwnerServiceBannerView(Context context) {
        this(context, null);
    }

    public CarKeyOwnerServiceBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CarKeyOwnerServiceBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflate(context, R.layout.carkey_owner_service_banner_view, this);
        this.bannerImage = findViewById(R.id.carkey_service_banner_img);
        this.bannerImage.setRadius(UiUtil.dpToPx(context, 16.0f));
    }

    /**
     * In the swipe-result scene, the width is the screen width from the configuration minus twice
     * (side margin + safe side distance), and margin stays 0. In any other scene, the width is the
     * screen width minus twice dim_margin_16, minus twice the safe side distance. For example,
     * 1080 - 2*48 - 2*0 = 984.
     */
    public final int calculateBannerWidth(String scene) {
        int width;
        int margin = 0;
        if (TextUtils.equals(scene, "WALLET_CARKEY_SWIPE_RESULT_ICON")) {
            int sideMargin = getSideMargin(context) + UiUtil.getSafeSideDistance();
            width = (UiUtil.getScreenWidthByConfig(this.context,
                    getResources().getConfiguration())) - (sideMargin * 2);
        } else {
            int marginPx = this.context.getResources().
                    getDimensionPixelOffset(R.dimen.dim_margin_16);
            width = ScreenUtil.getScreenWidth(this.context) - marginPx * 2;
            margin = UiUtil.getSafeSideDistance();
        }
        return width - margin * 2;
    }

    public final int getSideMargin(Context context) {
        // Screen status 2 selects margin_l, and any other status selects wallet_master_display_5.
        // The int cast drops the fractional pixel.
        return (int) (UiUtil.getScreenStatus(context) == 2 ? context.getResources()
                .getDimension(R.dimen.margin_l) : context.getResources()
                .getDimension(R.dimen.wallet_master_display_5));
    }

    public void bind(BaseServiceCardBean item, ClickListener listener) {
        bindWithScene(item, listener, "");
    }

    public void bindWithScene(BaseServiceCardBean item, ClickListener listener, String scene) {
        if (!(item instanceof CarKeyBannerBean)) {
            LogC.info(TAG, "not CarKeyBannerBean");
            return;
        }
        CarKeyBannerBean bean = (CarKeyBannerBean) item;
        // Without the image view there is nothing to size or load into, so the method returns
        // before doing any work.
        if (this.bannerImage == null) {
            return;
        }
        updateBannerSize(scene);
        WalletImageLoader.loadImage(new WalletImageRequest(true, "carkey_service_banner",
                this.context, this.bannerImage).setUrl(bean.getPicUrl()));
        // Each bind replaces the previous click handler. A null listener still has its click
        // recorded by onBannerClick.
        this.bannerImage.setOnClickListener(view -> onBannerClick(listener, view));
    }

    public final void updateBannerSize(String scene) {
        int width = calculateBannerWidth(scene);
        ViewGroup.LayoutParams param = this.bannerImage.getLayoutParams();
        param.width = width;
        param.height = (int) (width * (DESIGN_HEIGHT / DESIGN_WIDTH));
        this.bannerImage.setLayoutParams(param);
    }

    @HAInstrumented
    public static void onBannerClick(ClickListener listener, View view) {
        if (listener != null) {
            listener.onClick();
        }
        ViewClickInstrumentation.clickOnView(view);
    }
}
