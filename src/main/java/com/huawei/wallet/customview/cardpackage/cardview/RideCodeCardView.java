/*
 * Renders a ride-code card with a single name line. The constructor inflates the ride-code layout,
 * and initViews binds the image, shape and shadow views plus the name view. setData shows the card
 * name and always uses the supplied default drawable as the card image, with no lookup by local id
 * or URL. Unlike the movie and ticket cards, it leaves cardBaseHeight unchanged.
 */
package com.huawei.wallet.customview.cardpackage.cardview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.cardpackage.CardViewBean;

/**
 * 乘车码
 */
public class RideCodeCardView extends CardItemView {
    public static final String TAG = "RideCodeCardView";
    public TextView cardNameView;

    public RideCodeCardView(Context context) {
        this(context, null);
    }

    public RideCodeCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RideCodeCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayout(R.layout.ridecode_card_listview_item);
    }

    @Override
    public void initViews() {
        shadowView = findViewById(R.id.shadow_view);
        cardImageRl = findViewById(R.id.card_image_rl);
        cardImage = findViewById(R.id.card_image);
        cardShapeImage = findViewById(R.id.card_image_shape);
        cardNameView = findViewById(R.id.card_name_tv);
    }

    /**
     * Reads from the cardViewBean parameter, which shadows the inherited field of the same name.
     */
    @Override
    public void setData(CardViewBean cardViewBean, Drawable defaultDrawable) {
        super.setData(cardViewBean, defaultDrawable);
        cardNameView.setText(cardViewBean.getCardName());
        cardImage.setImageDrawable(defaultDrawable);
    }
}
