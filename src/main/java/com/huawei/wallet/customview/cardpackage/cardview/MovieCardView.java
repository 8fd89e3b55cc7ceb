/*
 * Renders a movie-ticket card in the card list. The constructor inflates the movie layout, and
 * initViews binds its views; on a pad, or on a foldable in pad orientation 1, it also places the
 * company name with margins based on screen width. setData fills the three text views from the
 * bean and applies any non-zero colors. It then shows the card image, using a local drawable id in
 * preference to a URL load. setImgParams also shifts the text block in proportion to the image
 * width when the screen status is 1.
 */
package com.huawei.wallet.customview.cardpackage.cardview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.UiUtil;

/**
 * 电影票证
 */
public class MovieCardView extends CardItemView {
    public static final String TAG = "MovieCardView";
    public TextView movieNameView;
    public TextView companyNameView;
    public TextView movieTimeView;
    public LinearLayout textLayout;
    /**
     * Numerator of the width * 50 / 328 ratio that setImgParams uses for the text block's left
     * margin.
     */
    public static final int LEFT_MARGIN_BASE = 50;

    public MovieCardView(Context context) {
        this(context, null);
    }

    public MovieCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MovieCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayout(R.layout.card_movie_listview_item);
        // Same base height as TicketCardView; setMovieTextLayout repeats this value as a local.
        cardBaseHeight = 105;
    }

    private void setMovieTextLayout(TextView view) {
        int screenWidth = UiUtil.getScreenWidthByConfig(this.context, null);
        int paddingLeft = UiUtil.dpToPx(context, 24.0f);
        float leftAndRight = 12.0f;
        int marginLeft = UiUtil.dpToPx(context, leftAndRight);
        // Half the screen width, minus the 24dp padding and half of the 12dp margin. For example,
        // a screenWidth of 1080 with the dp values converting to 72 and 36 px gives 540 - 72 - 18
        // = 450.
        int baseWidth = screenWidth / 2 - paddingLeft - marginLeft / 2;
        // The cast expects the view to sit in a RelativeLayout; any other params type would throw
        // ClassCastException.
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) view.getLayoutParams();
        int kBaseMargin = 2496;
        // Same value as the cardBaseHeight set in the constructor.
        int baseHeight = 105;
        int kMarginLeft = 6;
        // Multiplies before dividing so the integer result keeps precision: 450 * 105 / 2496 = 18,
        // and startMargin is 450 / 6 = 75.
        int topMargin = baseWidth * baseHeight / kBaseMargin;
        int startMargin = baseWidth / kMarginLeft;
        // Keeps the existing right margin and zeroes the bottom one; setMarginStart also records
        // the start margin, which applies in right-to-left layouts.
        rlp.setMargins(startMargin, topMargin, rlp.rightMargin, 0);
        rlp.setMarginStart(startMargin);
        view.setLayoutParams(rlp);
    }

    @Override
    public void initViews() {
        cardImageRl = findViewById(R.id.movie_image_rl);
        cardImage = findViewById(R.id.movie_card_image);
        cardShapeImage = findViewById(R.id.movie_card_image_shape);
        shadowView = findViewById(R.id.shadow_view);
        textLayout = findViewById(R.id.ll_movie_text);
        companyNameView = findViewById(R.id.movie_compony_name);
        // Both checks can pass on the same device; the second call then recomputes from the same
        // inputs and writes identical margins.
        if (UiUtil.isScreenFoldable() && UiUtil.getPadOrientation(context) == 1) {
            setMovieTextLayout(companyNameView);
        }
        if (UiUtil.isPad(context)) {
            setMovieTextLayout(companyNameView);
        }
        movieNameView = findViewById(R.id.movie_name);
        movieTimeView = findViewById(R.id.movie_time);
    }

    public final void showCardImage() {
        try {
            // A non-zero local resource id takes precedence over the URL. If the id cannot be
            // resolved, the error is logged and the image view keeps its current content.
            int imageSrc = cardViewBean.getLocalImageId();
            if (imageSrc != 0) {
                cardImage.setImageDrawable(context.getResources().getDrawable(imageSrc));
            } else {
                WalletImageLoader.loadImage(
                        new WalletImageRequest(false, "MovieCardView_showCardImage_card_image", context, cardImage)
                                .setUrl(cardViewBean.getCardImageUrl()).setRequestOptions(requestOptions));
            }
        } catch (Resources.NotFoundException ex) {
            LogC.errorWithFlagRaw(TAG, "ticket Resources.NotFoundException", false);
        }
    }

    /**
     * Texts and colors come from the inherited cardViewBean field, not from the bean parameter. A
     * color of 0 counts as unset, so the layout's color stays. The image is loaded last.
     */
    @Override
    public void setData(CardViewBean bean, Drawable defaultDrawable) {
        super.setData(bean, defaultDrawable);
        companyNameView.setText(cardViewBean.getCardName());
        movieNameView.setText(cardViewBean.getCardSubName());
        movieTimeView.setText(cardViewBean.getCardTime());
        if (cardViewBean.getCardNameColor() != 0) {
            companyNameView.setTextColor(cardViewBean.getCardNameColor());
        }

        if (cardViewBean.getCardSubNameColor() != 0) {
            movieNameView.setTextColor(cardViewBean.getCardSubNameColor());
        }

        if (cardViewBean.getCardTimeColor() != 0) {
            movieTimeView.setTextColor(cardViewBean.getCardTimeColor());
        }
        showCardImage();
    }

    @Override
    public void setImgParams(int width, int height, int topMargin, boolean isRedDot) {
        super.setImgParams(width, height, topMargin, isRedDot);
        // Acts only for screen status 1, and only when the text block has RelativeLayout params.
        // For example, a width of 656 gives 656 * 50 / 328 = 100 px.
        if (UiUtil.getScreenStatus(context) == 1) {
            if (textLayout.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) textLayout.getLayoutParams();
                params.leftMargin = width * LEFT_MARGIN_BASE / 328;
                textLayout.setLayoutParams(params);
            }
        }
    }
}
