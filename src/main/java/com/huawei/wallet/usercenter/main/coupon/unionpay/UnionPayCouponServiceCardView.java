/*
 * Renders one UnionPay coupon as a service card. createView inflates the shadow item layout and
 * keeps its six child views in fields, and setValueToView later fills them from an
 * UnipayServiceCardBean. createView must run first on the same instance, because setValueToView
 * writes straight into those fields. The icon is loaded from its URL with a gray shape shown
 * meanwhile, or set straight to that shape when the URL is empty.
 */
package com.huawei.wallet.usercenter.main.coupon.unionpay;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.servicecard.AbstractServiceCardView;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.usercenter.main.coupon.model.UnipayServiceCardBean;
import com.huawei.wallet.walletmain.R;

public class UnionPayCouponServiceCardView extends AbstractServiceCardView {
    public static final String LOG_TAG = "UnionPayCouponServiceCardView";

    public TextView titleView;

    public TextView secTitleView;

    public ImageView iconView;

    public TextView infoView;

    public TextView useGetView;

    public TextView hasGotView;

    public UnionPayCouponServiceCardView(Context context) {
        super(context);
    }

    @Override
    public View createView(BaseServiceCardBean baseServiceCardBean) {
        // Inflated with no parent, so the root's layout attributes are not resolved against any
        // container here, and the detached root is returned to the caller.
        View root = LayoutInflater.from(context).inflate(R.layout.view_unionpaycoupon_shadow_item, null);
        iconView = (ImageView) root.findViewById(R.id.hotcoupon_icon);
        titleView = (TextView) root.findViewById(R.id.title);
        secTitleView = (TextView) root.findViewById(R.id.sec_title);
        infoView = (TextView) root.findViewById(R.id.info);
        useGetView = (TextView) root.findViewById(R.id.use_get);
        hasGotView = (TextView) root.findViewById(R.id.has_got);
        return root;
    }

    @Override
    public void initAttributes(AttributeSet attrs, int defStyle) {
    }

    @Override
    public void setValueToView(BaseServiceCardBean modelData) {
        // A null or other bean type leaves every view untouched and only logs.
        if (null != modelData && modelData instanceof UnipayServiceCardBean) {
            UnipayServiceCardBean item = (UnipayServiceCardBean) modelData;
            if (!TextUtils.isEmpty(item.getIconUrl())) {
                // The same gray drawable serves as placeholder, fallback and error image, so the
                // icon shows that shape whatever the load outcome.
                RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.shape_gray_unipaycoupon)
                        .fallback(R.drawable.shape_gray_unipaycoupon).error(R.drawable.shape_gray_unipaycoupon);
                // Exceptions from building or starting the request are logged with the coupon
                // title and swallowed, so the text fields below are still filled.
                try {
                    WalletImageRequest walletImageRequest = new WalletImageRequest(
                            "UnionPayCouponServiceCardView_setValueToView_hotcoupon_icon", context, iconView)
                            .setUrl(item.getIconUrl())
                            .setRequestOptions(requestOptions);
                    WalletImageLoader.loadImage(walletImageRequest);
                } catch (RuntimeException e) {
                    LogC.errorWithFlagRaw(
                            LOG_TAG, "getView RuntimeException, item is " + item.getTitle(), false);
                } catch (Exception e) {
                    LogC.errorWithFlagRaw(
                            LOG_TAG, "getView Exception, item is " + item.getTitle(), false);
                }
            } else {
                // An empty or null URL skips the loader entirely.
                iconView.setImageDrawable(
                        context.getResources().getDrawable(R.drawable.shape_gray_unipaycoupon));
            }
            titleView.setText(item.getTitle());
            secTitleView.setText(item.getSubName());
            infoView.setText(item.getDeclaration());
            // The action label is always the receive string, whatever the bean holds.
            useGetView.setText(context.getText(R.string.huaweipay_hcoin_receive));
            // The "has got" marker is hidden for every bound bean.
            hasGotView.setVisibility(View.GONE);
        } else {
            LogC.errorWithFlagRaw(LOG_TAG, "setValueToView no instanceof UnipayServiceCardBean", false);
        }
    }
}
