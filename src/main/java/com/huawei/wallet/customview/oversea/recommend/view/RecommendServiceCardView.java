/*
 * Renders one recommend card. createView inflates the item layout and caches its icon view and
 * four text views, and setValueToView fills them from a RecommendServiceCardBean. setValueToView
 * relies on those cached views, so it needs createView to have run, and it skips any text view
 * that is null. Each text slot shows its preferred field unless StringUtil reports it empty, in
 * which case it shows the fallback field. The icon is loaded with Glide or replaced by a gray
 * shape.
 */
package com.huawei.wallet.customview.oversea.recommend.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.oversea.recommend.model.RecommendServiceCardBean;
import com.huawei.wallet.customview.servicecard.AbstractServiceCardView;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.utils.StringUtil;

public class RecommendServiceCardView extends AbstractServiceCardView {

    public static final String TAG = "HotCouponServiceCardView";
    public ImageView iconView;
    public TextView titleView;
    public TextView subTitleView;
    public TextView tipView;
    public TextView infoView;

    public RecommendServiceCardView(Context context) {
        super(context);
    }

    @Override
    public void initAttributes(AttributeSet attributeSet, int i) {

    }

    @Override
    public View createView(BaseServiceCardBean item) {
        // Inflated with a null parent, so the layout_ attributes on the root of
        // view_hotcoupon_item are not applied here.
        View rootView = LayoutInflater.from(context).inflate(
                R.layout.view_hotcoupon_item, null);
        iconView = rootView.findViewById(R.id.hotcoupon_icon);
        titleView = rootView.findViewById(R.id.title);
        // The sec_title view becomes subTitleView, which shows secTitle or, failing that,
        // subTitle.
        subTitleView = rootView.findViewById(R.id.sec_title);
        tipView = rootView.findViewById(R.id.tip);
        infoView = rootView.findViewById(R.id.info);
        return rootView;
    }

    @Override
    public void setValueToView(BaseServiceCardBean item) {
        // A null or foreign bean is logged and leaves the views as they were.
        if (item == null || !(item instanceof RecommendServiceCardBean)) {
            LogC.errorWithFlagRaw(TAG,
                    "setValueToView no instanceof RecommendServiceCardBean", false);
            return;
        }
        RecommendServiceCardBean bean = (RecommendServiceCardBean) item;
        setIcon(bean);
        if (titleView != null) {
            // Every slot passes true to StringUtil.isEmpty. When localTitle counts as empty, title
            // is shown even if it is null, and a null title shows as empty text.
            titleView.setText(StringUtil.isEmpty(bean.getLocalTitle(), true) ?
                    bean.getTitle() : bean.getLocalTitle());
        }
        if (subTitleView != null) {
            subTitleView.setText(StringUtil.isEmpty(bean.getSecTitle(), true) ?
                    bean.getSubTitle() : bean.getSecTitle());
        }
        if (tipView != null) {
            tipView.setText(StringUtil.isEmpty(bean.getTipSecondary(), true) ?
                    bean.getTip() : bean.getTipSecondary());
            // colorType 0 gives the red background; 1, 2 or any other value gives the yellow one.
            if (bean.getColorKind() == 0) {
                tipView.setBackgroundResource(R.drawable.btn_shape_red_5);
            } else {
                tipView.setBackgroundResource(R.drawable.btn_shape_yellow_5);
            }
        }
        if (infoView != null) {
            infoView.setText(StringUtil.isEmpty(bean.getInfoPrimary(), true) ? bean.getInfo()
                    : bean.getInfoPrimary());
        }
    }

    private void setIcon(RecommendServiceCardBean bean) {
        // TextUtils.isEmpty counts only null or zero length as empty, so a URL made of spaces
        // still goes to Glide.
        if (!TextUtils.isEmpty(bean.getIconUrl())) {
            // One gray shape covers loading, a null model and failure, so a reused card does not
            // keep the previous icon while the new one loads.
            RequestOptions options = new RequestOptions().placeholder(R.drawable.shape_gray_background)
                    .fallback(R.drawable.shape_gray_background)
                    .error(R.drawable.shape_gray_background);
            try {
                // Glide.with throws for a destroyed activity. Both catch blocks only log, and no
                // fallback drawable is set.
                Glide.with(context)
                        .load(bean.getIconUrl())
                        .apply(options)
                        .into(iconView);
            } catch (RuntimeException e) {
                LogC.errorWithFlagRaw(TAG, "getView RuntimeException ", false);
            } catch (Exception e) {
                LogC.errorWithFlagRaw(TAG, "getView Exception", false);
            }
        } else {
            if (iconView != null) {
                // Without a URL the gray shape is set directly, through Resources.getDrawable with
                // no theme.
                iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.shape_gray_background));
            }
        }
    }

}
