/*
 * Renders one double-column card: a rounded picture plus a title and subtitle, shown either on the
 * picture or beneath it. createView inflates the item layout and caches its image and four text
 * views in fields, and initAttributes reads the style attribute. setValueToView then fills the
 * cached views from a DoubleColumnsComplexCardBean, so createView must have run before
 * setValueToView. It also sets the card's accessibility content description from the same bean.
 */
package com.huawei.wallet.customview.servicecard.columnscomplex;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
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
import com.huawei.wallet.customview.widget.RoundCornersImageView;

public class DoubleColumnsComplexCardView extends AbstractServiceCardView
{
    public static final String TAG = "DoubleColumnsComplexCardView";
    /**
     * Only STYLE_ALTERNATE is compared in setValueToView; STYLE_DEFAULT matches the fallback value
     * 0 read in initAttributes.
     */
    public static final int STYLE_ALTERNATE = 1;
    public static final int STYLE_DEFAULT = 0;
    /**
     * Set from the goodsCardStyle attribute in initAttributes. STYLE_ALTERNATE puts the text below the
     * picture, and any other value puts it on the picture.
     */
    public int cardStyle = 0;
    /**
     * Cached by createView and dereferenced without null checks in setValueToView, so these are
     * null until createView has run.
     */
    public RoundCornersImageView cardImage;
    public TextView onPictureTitle;
    public TextView onPictureSubtitle;
    public TextView downPictureTitle;
    public TextView downPictureSubtitle;
    
    public DoubleColumnsComplexCardView(Context context) {
        this(context, null);
    }
    
    public DoubleColumnsComplexCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public DoubleColumnsComplexCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    
    @Override
    public View createView(BaseServiceCardBean bean) {
        // Inflated with no parent, so the caller attaches the returned root; the bean argument is
        // not used here.
        View itemRootView = View.inflate(this.context, R.layout.double_columns_complex_item_layout, null);
        this.cardImage = itemRootView.findViewById(R.id.card_image);
        this.onPictureTitle = itemRootView.findViewById(R.id.on_picture_title_text);
        this.onPictureSubtitle = itemRootView.findViewById(R.id.on_picture_subtitle_text);
        this.downPictureTitle = itemRootView.findViewById(R.id.down_picture_title_text);
        this.downPictureSubtitle = itemRootView.findViewById(R.id.down_picture_subtitle_text);
        return itemRootView;
    }
    
    @Override
    public void initAttributes(AttributeSet attrs, int defStyleAttr) {

        // Reads goodsCardStyle from the XML attributes or the given default style, using 0 when it
        // is unset.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.GoodsCardViewAttrs, defStyleAttr, 0);
        try {
            this.cardStyle = typedArray.getInt(R.styleable.GoodsCardViewAttrs_goodsCardStyle, 0);
            LogC.info(TAG, "defaultCardStyle is "+this.cardStyle, false);
        } finally {
            // Recycled in finally so the TypedArray is released even if reading the value throws.
            typedArray.recycle();
        }

    }
    @Override
    public void setValueToView(BaseServiceCardBean bean) {

        // Beans of any other type are ignored silently, and the views keep their previous content.
        if (bean instanceof DoubleColumnsComplexCardBean) {
            // The same default drawable is shown while loading, when the URL is null, and when
            // loading fails.
            RequestOptions myOptions = new RequestOptions().placeholder(R.drawable.servicecard_default_image)
                    .fallback(R.drawable.servicecard_default_image)
                    .error(R.drawable.servicecard_default_image);
            DoubleColumnsComplexCardBean tempBeanData = (DoubleColumnsComplexCardBean) bean;
            WalletImageLoader.load(new WalletImageRequest(false, "DoubleColumnsComplexCardView_setValueToView_card_image",
                    this.context, this.cardImage).setUrl(tempBeanData.getPicUrl()).setRequestOptions(myOptions));
            // Only the text pair for the chosen style is written; the other pair keeps whatever
            // text it already had.
            if (this.cardStyle == STYLE_ALTERNATE) {
                this.downPictureTitle.setText(tempBeanData.getCardTitle());
                this.downPictureSubtitle.setText(tempBeanData.getSubtitle());
            } else {
                this.onPictureTitle.setText(tempBeanData.getCardTitle());
                this.onPictureSubtitle.setText(tempBeanData.getSubtitle());
            }
            // The redirect name is used only when both title and subtitle are null or empty. If
            // just one is set, a missing one contributes empty text, for example a title
            // "Sale" gives "Sale ".
            if (!TextUtils.isEmpty(tempBeanData.getCardTitle()) || !TextUtils.isEmpty(tempBeanData.getSubtitle())) {
                this.setContentDescription((tempBeanData.getCardTitle() == null ? "" : tempBeanData.getCardTitle())
                        + " " + (tempBeanData.getSubtitle() == null ? "" : tempBeanData.getSubtitle()));
            } else {
                this.setContentDescription(tempBeanData.getRedirectName());
            }
        }
    }
    
}
