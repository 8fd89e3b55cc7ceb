/*
 * Builds a service card that shows one picture with a title and subtitle, placed either on the
 * picture or below it. createView inflates the single-line layout and keeps the image view and
 * both title/subtitle pairs in fields. setValueToView then fills those fields, so it relies on
 * createView having run first on the same instance. initAttributes reads the layout style into
 * cardStyle, and that value decides which text pair receives the bean's strings.
 */
package com.huawei.wallet.customview.servicecard.singleline;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.servicecard.AbstractServiceCardView;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.columnscomplex.DoubleColumnsComplexCardBean;
import com.huawei.wallet.customview.widget.RoundCornersImageView;

public class SingleLineCardView extends AbstractServiceCardView {
    /**
     * Style value that sends the text to the pair below the picture; setValueToView compares
     * cardStyle against 1, which equals this constant.
     */
    public static final int STYLE_DOWN_PICTURE = 1;

    public static final int STYLE_ON_PICTURE = 0;

    public static final String TAG = "SingleLineCardView";

    public RoundCornersImageView cardImageView;

    public int cardStyle = 0;

    public TextView downPictureSubtitleView;

    public TextView downPictureTitleView;

    public TextView onPictureSubtitleView;

    public TextView onPictureTitleView;

    public SingleLineCardView(Context context) {
        this(context, null);
    }

    public SingleLineCardView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public SingleLineCardView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    @Override
    public View createView(BaseServiceCardBean baseServiceCardBean) {
        // Inflated with a null parent, so the returned view has no layout params until the caller
        // attaches it somewhere.
        View inflate = View.inflate(this.context, R.layout.single_line_item_layout, null);
        this.cardImageView = (RoundCornersImageView) inflate.findViewById(R.id.single_line_card_image);
        this.onPictureTitleView = (TextView) inflate.findViewById(R.id.single_line_on_picture_title_text);
        this.onPictureSubtitleView = (TextView) inflate.findViewById(R.id.single_line_on_picture_subtitle_text);
        this.downPictureTitleView = (TextView) inflate.findViewById(R.id.single_line_down_picture_title_text);
        this.downPictureSubtitleView = (TextView) inflate.findViewById(R.id.single_line_down_picture_subtitle_text);
        return inflate;
    }

    @Override
    public void initAttributes(AttributeSet attributeSet, int i) {
        // goodsCardStyle falls back to 0, the on-picture style, when the attribute set lacks it;
        // the TypedArray is recycled in finally even if reading throws.
        TypedArray obtainStyledAttributes = getContext().obtainStyledAttributes(attributeSet, R.styleable.GoodsCardViewAttrs, i, 0);
        try {
            this.cardStyle = obtainStyledAttributes.getInt(R.styleable.GoodsCardViewAttrs_goodsCardStyle, 0);
            LogC.debugWithFlag(TAG, "singleline cardview defaultCardStyle is " + this.cardStyle, false);
        } finally {
            obtainStyledAttributes.recycle();
        }
    }

    @Override
    public void setValueToView(BaseServiceCardBean baseServiceCardBean) {
        // Beans of any other type leave the view untouched, including the image.
        if (baseServiceCardBean instanceof DoubleColumnsComplexCardBean) {
            DoubleColumnsComplexCardBean doubleColumnsComplexCardBean = (DoubleColumnsComplexCardBean) baseServiceCardBean;
            // The same default drawable serves as placeholder while loading, as fallback when the
            // URL is null, and as error image when the load fails.
            int i = R.drawable.servicecard_default_image;
            WalletImageLoader.loadImage(new WalletImageRequest(false, "SingleLineCardView_setValueToView_single_line_card_image", this.context, this.cardImageView).setUrl(doubleColumnsComplexCardBean.getPicUrl()).setRequestOptions(new RequestOptions().placeholder(i).fallback(i).error(i)));
            // Style 1 writes only into the below-picture views; every other value, including the
            // default 0, writes into the on-picture views, and the pair not chosen keeps whatever
            // text it had.
            if (this.cardStyle == 1) {
                this.downPictureSubtitleView.setText(doubleColumnsComplexCardBean.getSubtitle());
                this.downPictureTitleView.setText(doubleColumnsComplexCardBean.getCardTitle());
                return;
            }
            this.onPictureSubtitleView.setText(doubleColumnsComplexCardBean.getSubtitle());
            this.onPictureTitleView.setText(doubleColumnsComplexCardBean.getCardTitle());
        }
    }
}
