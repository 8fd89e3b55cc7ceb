/*
 * Shows one travel card: an image with rounded corners, a title and a description. createView
 * inflates the layout, keeps the three child views in fields and sizes the image from the screen
 * width. setCardData and setValueToView then fill those views from a TravelBean, loading the image
 * through Glide. If filling runs before createView, it leaves the missing views untouched, because
 * each view is checked for null first.
 */
package com.huawei.wallet.customview.servicecard.travel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.CardImage;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.servicecard.AbstractServiceCardView;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;

public class TravelCardView extends AbstractServiceCardView {

    private  CardImage cardImage;

    private TextView titleView;

    private TextView descView;

    private int cardWidth;

    private int cardHeight;

    public TravelCardView(Context context) {
        super(context);
    }

    public TravelCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TravelCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setCardData(BaseServiceCardBean data) {
        setValueToView(data);
    }

    @Override
    public View createView(BaseServiceCardBean cardData) {
        View view = View.inflate(mContext, R.layout.travel_card, null);
        cardImage = (CardImage) view.findViewById(R.id.travel_card_img);
        cardImage.setCornerSize(8.0F);
        titleView = (TextView) view.findViewById(R.id.travel_card_title);
        descView = (TextView) view.findViewById(R.id.travel_card_desc);

        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Width is five twelfths of the screen width and height is five quarters of that width. On
        // a 1080-pixel-wide screen this gives 450 by 562 pixels, since integer division drops the
        // .5.
        int itemWidth = screenWidth * 5 / 12;
        int itemHeight = itemWidth *5 /4;
        cardWidth = itemWidth;
        cardHeight = itemHeight;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(cardWidth, cardHeight);
        cardImage.setLayoutParams(params);

        return view;
    }

    @Override
    public void setValueToView(BaseServiceCardBean data) {
        // Null and any bean that is not a TravelBean are logged and ignored, and the views keep
        // their earlier content.
        if (data == null || !(data instanceof  TravelBean)) {
            LogC.e("TravelCardView", "bean is null or is not TravelBean", false);
            return;
        }

        TravelBean bean = (TravelBean) data;
        if (cardImage != null) {
            // Glide loads the image from the bean's card address asynchronously into the rounded
            // image view.
            Glide.with(mContext).load(bean.getCardUrl()).into(cardImage);
        }

        // Title and description are set only together, and only when both views exist.
        if (titleView != null && descView != null) {
            titleView.setText(bean.getTravelTitle());
            descView.setText(bean.getTravelDesc());
        }
    }

    @Override
    public void initAttributes(AttributeSet attrs, int defStyle) {

    }
}
