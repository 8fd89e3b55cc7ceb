package unnamed;

import android.view.View;

import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.transportationcard.function.ridecode.view.RideCodeRePayResultActivity;

/**
 * RideCodeRePayResultActivity: opens the service card behind the clicked banner.
 */
public class BannerClickListener implements View.OnClickListener {
    private final RideCodeRePayResultActivity activity;

    public BannerClickListener(RideCodeRePayResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (!(view.getTag() instanceof BaseServiceCardBean)) {
            return;
        }
        BaseServiceCardBean bean = (BaseServiceCardBean) view.getTag();
        RideCodeRePayResultActivity.doJumpServiceCard(activity, bean.getRedirectUrl(), bean.getRedirectName(), null,
                bean.getQuickAppPackageName(), bean.getQuickAppJumpUrl());
    }
}
