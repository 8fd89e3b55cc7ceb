/*
 * Renders one membership row from a MainSubTitleBean. createView inflates the row layout and keeps
 * the card image, title, subtitle and container views; setCardData then fills them through
 * setValueToView. Within this class only createView assigns those fields, so setValueToView relies
 * on it having run first, most of all for itemLayout, which is used without a null check.
 */
package com.huawei.wallet.customview.servicecard.overseamembership;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.CardImage;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.servicecard.AbstractServiceCardView;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.mainsubtitle.MainSubTitleBean;
import com.huawei.wallet.customview.util.UiUtil;

public class OverseaListItemView extends AbstractServiceCardView {
    public static final int CORNER_SIZE = 5;
    public static final String TAG = "com.huawei.wallet.customview.servicecard.overseamembership.OverseaListItemView";
    public CardImage cardImage;
    public RelativeLayout itemLayout;
    public TextView subTitleView;
    public TextView titleView;

    public OverseaListItemView(Context pContext) {
        super(pContext);
    }

    public OverseaListItemView(Context pContext, AttributeSet pAttrs) {
        super(pContext, pAttrs);
    }

    public OverseaListItemView(Context pContext, AttributeSet pAttrs, int pDefStyleAttr) {
        super(pContext, pAttrs, pDefStyleAttr);
    }

    @Override
    public View createView(BaseServiceCardBean bean) {
        // Inflated with a null parent, so the returned view is not attached to anything here.
        View tempView = View.inflate(this.context, R.layout.view_item_oversea_membership, null);
        this.cardImage = (CardImage) tempView.findViewById(R.id.iv_oversea_card_img);
        // Uses the same value as CORNER_SIZE.
        this.cardImage.setCornerSize(5.0f);
        this.titleView = (TextView) tempView.findViewById(R.id.tv_oversea_main_title);
        this.subTitleView = (TextView) tempView.findViewById(R.id.tv_oversea_sub_title);
        this.itemLayout = (RelativeLayout) tempView.findViewById(R.id.item_oversea_menbership_rel);
        return tempView;
    }

    @Override
    public void initAttributes(AttributeSet pAttrs, int pDefStyleAttr) {
    }

    @Override
    public void setCardData(BaseServiceCardBean bean) {
        setValueToView(bean);
    }

    @Override
    public void setValueToView(BaseServiceCardBean bean) {
        // Any other bean type, including null, is logged and ignored, and the row keeps its
        // previous content.
        if (!(bean instanceof MainSubTitleBean)) {
            LogC.warn(TAG, "setValueToView no instanceof MainSubTitleBean", false);
            return;
        }
        MainSubTitleBean mainSubTitleBean = (MainSubTitleBean) bean;
        // A value of 1 collapses the row with GONE, so it takes no space; any other value shows
        // it. The image load and text updates below still run while the row is hidden.
        if (bean.getIsAddByPassType() == 1) {
            this.itemLayout.setVisibility(View.GONE);
        } else {
            this.itemLayout.setVisibility(View.VISIBLE);
        }
        if (this.cardImage != null) {
            String cardImageUrl = mainSubTitleBean.getImageUrl();
            // Rounds the loaded bitmap's corners by 5 dp converted to pixels for the current
            // screen density.
            RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(UiUtil.dpToPx(this.context, 5.0f)));
            WalletImageLoader.loadImage(new WalletImageRequest(false, "OverseaListItemView_setValueToView", this.context, this.cardImage).setUrl(cardImageUrl).setRequestOptions(requestOptions));
        }
        if (this.titleView != null) {
            String title = mainSubTitleBean.getCardTitle();
            // A null title or description passes straight to setText, which shows empty text.
            this.titleView.setText(title);
        }
        if (this.subTitleView != null) {
            String subTitle = mainSubTitleBean.getCardDesc();
            this.subTitleView.setText(subTitle);
        }
    }
}
