/*
 * Builds and fills one featured-service card in the life section. createView inflates the card
 * layout and keeps its icon, title and tips views in fields. setCardData then fills those views
 * from a LifeFeaturedServiceBean, so createView must run first. The icon comes from a URL loaded
 * through Glide, else from a drawable resource id, else a gray shape. setCardImgLayoutParams pads
 * the card according to its position in a row.
 */
package com.huawei.wallet.usercenter.main.life.featuredservice;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.wallet.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.AbstractServiceCardView;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.usercenter.main.life.model.LifeFeaturedServiceBean;

public class LifeFeaturedServiceView extends AbstractServiceCardView {
    private ImageView iconView;
    private TextView tipsView;
    private TextView titleView;

    public LifeFeaturedServiceView(Context context) {
        super(context);
    }

    public LifeFeaturedServiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LifeFeaturedServiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public View createView(BaseServiceCardBean baseServiceCardBean) {
        // The layout is inflated with no parent, so the lookups below search only this card's own
        // views.
        View root = View.inflate(this.mContext, R.layout.view_life_featured_service, null);
        this.iconView = (ImageView) root.findViewById(R.id.dynamic_grid_image);
        this.titleView = (TextView) root.findViewById(R.id.dynamic_grid_title);
        this.tipsView = (TextView) root.findViewById(R.id.fun_tips_text);
        return root;
    }

    @Override
    public void initAttributes(AttributeSet attributeSet, int i) {
    }

    @Override
    public void setCardData(BaseServiceCardBean baseServiceCardBean) {
        setValueToView(baseServiceCardBean);
    }

    @Override
    public void setValueToView(BaseServiceCardBean baseServiceCardBean) {
        // Any other bean type is logged and ignored, and the views keep whatever they showed
        // before; instanceof is also false for null.
        if (!(baseServiceCardBean instanceof LifeFeaturedServiceBean)) {
            LogC.e(LifeFeaturedServiceView.class.getSimpleName(), "setValueToView no instanceof MainSubTitleBean", false);
            return;
        }
        LifeFeaturedServiceBean lifeFeaturedServiceBean = (LifeFeaturedServiceBean) baseServiceCardBean;
        if (lifeFeaturedServiceBean == null) {
            LogC.e(LifeFeaturedServiceView.class.getSimpleName(), "setValueToView lifeFeaturedServiceBean is null", false);
            return;
        }
        // Icon priority is URL, then resource id, then gray shape: for example, an empty URL with
        // id 0 shows the gray shape.
        if (!TextUtils.isEmpty(lifeFeaturedServiceBean.getIconUrl())) {
            // The gray shape is used while loading, for a null model and on load error, so the
            // icon slot never shows blank.
            RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.shape_gray_background).fallback(R.drawable.shape_gray_background).error(R.drawable.shape_gray_background);
            // Failures from Glide are only logged with the item title, so the title and tips below
            // are still set.
            try {
                Glide.with(this.mContext).load(lifeFeaturedServiceBean.getIconUrl()).apply(requestOptions).into(this.iconView);
            } catch (RuntimeException e) {
                LogC.e(LifeFeaturedServiceView.class.getSimpleName(), "getView RuntimeException, item is " + lifeFeaturedServiceBean.getTitle(), false);
            } catch (Exception e2) {
                LogC.e(LifeFeaturedServiceView.class.getSimpleName(), "getView Exception, item is " + lifeFeaturedServiceBean.getTitle(), false);
            }
        } else if (lifeFeaturedServiceBean.getIconID() == 0) {
            this.iconView.setImageDrawable(this.mContext.getResources().getDrawable(R.drawable.shape_gray_background));
        } else {
            this.iconView.setImageDrawable(this.mContext.getResources().getDrawable(lifeFeaturedServiceBean.getIconID()));
        }
        this.titleView.setText(lifeFeaturedServiceBean.getTitle());
        String tips = lifeFeaturedServiceBean.getTips();
        if (TextUtils.isEmpty(tips)) {
            this.tipsView.setVisibility(View.GONE);
            return;
        }
        // Visibility is set back explicitly because an earlier call with empty tips may have
        // hidden this view.
        this.tipsView.setVisibility(View.VISIBLE);
        this.tipsView.setText(tips);
    }

    /**
     * Position is zero-based within itemSize items. For itemSize 3, position 0 and 1 get start
     * padding only and position 2 also gets end padding. With itemSize 1, position 0 takes the
     * first branch and gets no end padding. Nothing happens before createView has set iconView.
     */
    public void setCardImgLayoutParams(int itemSize, int position) {
        if (this.iconView != null) {
            int normalMarginStart = this.mContext.getResources().getDimensionPixelOffset(R.dimen.emui_dimens_max_start);
            // Reads the same dimension as normalMarginStart, so every item's start padding is
            // equal.
            int value10 = this.mContext.getResources().getDimensionPixelOffset(R.dimen.emui_dimens_max_start);
            // The last item also gets end padding; the others only start padding.
            if (position == 0) {
                setPadding(normalMarginStart, 0, 0, 0);
            } else if (position == itemSize - 1) {
                setPadding(value10, 0, normalMarginStart, 0);
            } else {
                setPadding(value10, 0, 0, 0);
            }
        }
    }
}
