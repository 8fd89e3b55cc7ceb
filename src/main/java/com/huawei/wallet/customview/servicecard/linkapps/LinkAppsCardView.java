/*
 * Builds a service card that shows a title, a subtitle and an image loaded from a url. createView
 * inflates one fixed layout, stores the three child views in fields and sizes the image from the
 * card's measured width in a 104:130 proportion. setValueToView then fills those fields from a
 * LinkAppsCardBean, so createView must run first. initAttributes reads the card style from XML
 * attributes into cardStyle, which createView passes on to inflateCardView.
 */
package com.huawei.wallet.customview.servicecard.linkapps;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.servicecard.AbstractServiceCardView;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;

public class LinkAppsCardView extends AbstractServiceCardView {
    public static final int BASE_WIDTH = 104;
    public static final int BASE_HEIGHT = 130;

    public static final String TAG = "LinkAppsCardView:";
    /**
     * Set by initAttributes from the linkAppsCardStyle attribute, and 0 when the attribute is
     * absent.
     */
    public int cardStyle;

    public TextView titleText;
    public TextView subtitleText;
    public ImageView imageView;

    public LinkAppsCardView(Context context) {
        this(context, null);
    }

    public LinkAppsCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinkAppsCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    /**
     * Gives the view this card's measured width and a height from scaleHeight, so a width of 0
     * gives a 0 by 0 view. The cast needs the view to sit inside a LinearLayout in the inflated
     * layout, otherwise it throws ClassCastException.
     */
    private void setViewScale(View view) {
        int width = getMeasuredWidth(); // 宽度
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        params.width = width;
        params.height = scaleHeight(width);
        view.setLayoutParams(params);
    }
    @Override
    public View createView(BaseServiceCardBean baseCardBean) {

        LogC.info(TAG, "createView", false);
        View root = inflateCardView(context, cardStyle);
        if (root == null) {
            LogC.info(TAG, "createView view == null", false);
            return null;
        }
        titleText = root.findViewById(R.id.link_apps_title_text);
        subtitleText = root.findViewById(R.id.link_apps_subtitle_text);
        imageView = root.findViewById(R.id.link_apps_image);
        setViewScale(imageView);
        return root;
    }

    @Override
    public void initAttributes(AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.LinkAppsCardView, defStyleAttr, 0);
        try {
            cardStyle = typedArray.getInt(R.styleable.LinkAppsCardView_linkAppsCardStyle, 0);
            LogC.debug(TAG, "defaultCardStyle is " + cardStyle, false);
        } finally {
            // Recycled in finally so the TypedArray is released even if reading the attribute
            // throws.
            typedArray.recycle();
        }
    }

    /**
     * Returns null when context is null, and createView then returns a null card; the layout is
     * inflated without a parent.
     */
    public final View inflateCardView(Context context, int cardStyle) {
        if (context == null) {
            LogC.info(TAG, "context is null", false);
            return null;
        }
        return inflate(context, R.layout.linkapps_card_item, null);
    }


    /**
     * Multiplies before dividing so integer division keeps the proportion: width 208 gives 208 *
     * 130 / 104 = 260, and width 100 gives 13000 / 104 = 125.
     */
    public final int scaleHeight(int width) {
        return (width * BASE_HEIGHT) / BASE_WIDTH;
    }
    @Override
    public void setValueToView(BaseServiceCardBean baseCardBean) {
        // Beans of any other type leave the views untouched; a null title or subtitle is shown as
        // empty text.
        if (!(baseCardBean instanceof LinkAppsCardBean)) {
            return;
        }
        LinkAppsCardBean cardBean = (LinkAppsCardBean) baseCardBean;
        titleText.setText(cardBean.getTitle() == null ? "" : cardBean.getTitle());
        subtitleText.setText(cardBean.getSubTitle() == null ? "" : cardBean.getSubTitle());
        WalletImageRequest imageRequest = new WalletImageRequest(false,
                "LinkAppsCardView_setValueToView", context, imageView).setUrl(cardBean.getImageUrl());
        WalletImageLoader.loadImage(imageRequest);
    }
}
