/*
 * Renders an electronic-ticket card. The constructor inflates the ticket layout and sets the base
 * height, initViews binds the image, logo and three text views, and setData fills them. After
 * setting texts and any non-zero colors, setData loads the card image (local drawable id first,
 * otherwise URL) and then loads the logo from its URL. Finally, updateStatusLabel replaces the
 * time text when the status is "1" or "2".
 */
package com.huawei.wallet.customview.cardpackage.cardview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;

/**
 * 电子票证
 */
public class TicketCardView extends CardItemView {
    public static final String TAG = "TicketCardView";
    public TextView titleNameView;
    public TextView ticketNameView;
    public ImageView logoImageView;
    public TextView ticketTimeView;

    public TicketCardView(Context context) {
        this(context, null);
    }

    public TicketCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TicketCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayout(R.layout.card_ticket_listview_item);
        // Same base height as MovieCardView.
        cardBaseHeight = 105;
    }

    /**
     * A non-zero local resource id takes precedence over the image URL. If the id cannot be
     * resolved, the error is logged and the card image is left unchanged.
     */
    private void loadCardImage() {
        try {
            int localImage = cardViewBean.getLocalImageId();
            if (localImage != 0) {
                cardImage.setImageDrawable(context.getResources().getDrawable(localImage));
            } else {
                WalletImageLoader.loadImage(
                        new WalletImageRequest(false, "TicketCardView_loadImg_card_image", context, cardImage)
                                .setUrl(cardViewBean.getCardImageUrl()).setRequestOptions(requestOptions));
            }
        } catch (Resources.NotFoundException e) {
            LogC.errorWithFlagRaw(TAG, "ticket Resources.NotFoundException.", false);
        }
    }

    @Override
    public void initViews() {
        cardImageRl = findViewById(R.id.ticket_image_rl);
        cardImage = findViewById(R.id.ticket_card_image);
        cardShapeImage = findViewById(R.id.ticket_card_image_shape);
        shadowView = findViewById(R.id.ticket_shadow_view);
        titleNameView = findViewById(R.id.ticket_title_name);
        ticketNameView = findViewById(R.id.ticket_name);
        logoImageView = findViewById(R.id.image_logo);
        ticketTimeView = findViewById(R.id.ticket_time);
    }

    /**
     * Must run after the time text is set, because it overwrites that text with the label. For a
     * null, empty or any other status, the time text stays.
     */
    public final void updateStatusLabel() {
        String labelStatus = cardViewBean.getCardStatus();
        if (!TextUtils.isEmpty(labelStatus) && (labelStatus.equals("2") || labelStatus.equals("1"))) {
            ticketTimeView.setText(cardViewBean.getCardLable());
        }
    }

    /**
     * Unlike the card image, the logo has no local-id path: it always loads from getLogoImageUrl
     * with the shared request options.
     */
    public final void loadLogoImage() {
        WalletImageLoader.loadImage(
                new WalletImageRequest(false, "TicketCardView_loadLogoImg_image_logo", context, logoImageView)
                        .setUrl(cardViewBean.getLogoImageUrl()).setRequestOptions(requestOptions));
    }

    /**
     * Texts come from the inherited cardViewBean field, and a color of 0 means unset, so the
     * layout's color is kept. The final call order matters, since updateStatusLabel may replace
     * the time text set above.
     */
    @Override
    public void setData(CardViewBean bean, Drawable defaultDrawable) {
        super.setData(bean, defaultDrawable);
        titleNameView.setText(cardViewBean.getCardName());
        ticketNameView.setText(cardViewBean.getCardSubName());
        ticketTimeView.setText(cardViewBean.getCardTime());
        if (cardViewBean.getCardNameColor() != 0) {
            titleNameView.setTextColor(cardViewBean.getCardNameColor());
        }

        if (cardViewBean.getCardSubNameColor() != 0) {
            ticketNameView.setTextColor(cardViewBean.getCardSubNameColor());
        }

        if (cardViewBean.getCardTimeColor() != 0) {
            ticketTimeView.setTextColor(cardViewBean.getCardTimeColor());
        }
        loadCardImage();
        loadLogoImage();
        updateStatusLabel();
    }
}
