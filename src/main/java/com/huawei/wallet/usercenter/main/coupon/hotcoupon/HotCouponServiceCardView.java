/*
 * Renders one hot-coupon card made of an icon, a title, a subtitle, a colored tip label and an
 * info line. createView inflates view_hotcoupon_item and keeps its child views in fields.
 * setValueToView then fills those fields from a HotCouponServiceCardBean, so createView must run
 * first. Icons load by URL through WalletImageLoader, with a gray shape used as placeholder,
 * fallback and error image.
 */
package com.huawei.wallet.usercenter.main.coupon.hotcoupon;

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
import com.huawei.wallet.customview.servicecard.coupon.HotCouponServiceCardBean;
import com.huawei.wallet.walletmain.R;

/**
 * Description: 卡券中心热门卡券卡片view
 */
public class HotCouponServiceCardView extends AbstractServiceCardView {
    public static final String logTag = "HotCouponServiceCardView";

    /**
     * 构造函数
     */
    public HotCouponServiceCardView(Context context) {
        super(context);
    }

    public ImageView iconView;

    public TextView titleView;

    public TextView subTitleView;

    public TextView tipView;

    public TextView infoView;

    /**
     * No custom attributes are read, and the only constructor takes just a Context.
     */
    @Override
    public void initAttributes(AttributeSet attrs, int defStyleAttr) {

    }

    @Override
    public View createView(BaseServiceCardBean bean) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent, so the root layout params in the XML are not applied here.
        View view = inflater.inflate(R.layout.view_hotcoupon_item, null);
        iconView = view.findViewById(R.id.hotcoupon_icon);
        titleView = view.findViewById(R.id.title);
        subTitleView = view.findViewById(R.id.sec_title);
        tipView = view.findViewById(R.id.tip);
        infoView = view.findViewById(R.id.info);
        return view;
    }

    @Override
    public void setValueToView(BaseServiceCardBean bean) {
        // A null bean, or any bean that is not a HotCouponServiceCardBean, is logged and leaves
        // the previous content in place.
        if (bean == null || !(bean instanceof HotCouponServiceCardBean)) {
            LogC.errorWithFlagRaw(logTag, "setValueToView no instanceof HotCouponServiceCardBean", false);
            return;
        }

        HotCouponServiceCardBean itemBean = (HotCouponServiceCardBean) bean;
        if (!TextUtils.isEmpty(itemBean.getIconUrl())) {
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(com.huawei.wallet.customview.R.drawable.shape_gray_background)
                    .fallback(com.huawei.wallet.customview.R.drawable.shape_gray_background)
                    .error(com.huawei.wallet.customview.R.drawable.shape_gray_background);
            try {
                WalletImageLoader.loadImage(
                        new WalletImageRequest("HotCouponServiceCardView_setValueToView_hotcoupon_icon", context, iconView)
                        .setUrl(itemBean.getIconUrl()).setRequestOptions(requestOptions));
            } catch (RuntimeException e) {
                // Load failures are logged with the card title, and the text fields below are
                // still filled.
                LogC.errorWithFlagRaw(logTag, "getView RuntimeException, item is " + itemBean.getTitle(), false);
            } catch (Exception e){
                LogC.errorWithFlagRaw(logTag, "getView Exception, item is " + itemBean.getTitle(), false);
            }
        } else{
            // An empty URL sets the gray shape directly, replacing any icon shown for an earlier
            // bean.
            iconView.setImageDrawable(context.getResources()
                    .getDrawable(com.huawei.wallet.customview.R.drawable.shape_gray_background));
        }
        titleView.setText(itemBean.getTitle());
        subTitleView.setText(itemBean.getSecTitle());
        tipView.setText(itemBean.getTip());
        // Status 0, which is also the fallback for a non-numeric activityLabelcol, gives the red
        // label; any other value, for example 1, gives the yellow one.
        if(itemBean.getStatus()==0){
            tipView.setBackgroundResource(R.drawable.btn_shape_red_5);
        }else {
            tipView.setBackgroundResource(R.drawable.btn_shape_yellow_5);
        }
        infoView.setText(itemBean.getInfo());
    }
}
