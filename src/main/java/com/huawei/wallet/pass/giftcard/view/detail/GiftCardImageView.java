/*
 * Shows one gift card's detail face: an image loaded from a URL, an optional logo, title, name and
 * number texts, and a status badge reflecting the card's state. The two-argument constructor
 * inflates the layout through initViews and then fills it from a GiftCardDetailFunBean through
 * bindData, which ends by calling setCardViewState. setCardViewState may be called again later,
 * because it first restores the badge's saved background, so a state-3 drawable does not linger
 * after the state changes.
 */
package com.huawei.wallet.pass.giftcard.view.detail;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.widget.RoundCornersImageView;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.util.PassUiUtils;
import com.huawei.wallet.pass.giftcard.model.GiftCardDetailFunBean;

public class GiftCardImageView extends RelativeLayout {
    public static final String TAG = "GiftCardImageView";


    /**
     * These named values match the literals compared in setCardViewState.
     */
    public static final int STATE_NONE = 0;
    public static final int STATE_OVERDUE = 1;
    public static final int STATE_USED = 2;
    public static final int STATE_GIVING = 3;
    public Context context;
    public View rootView;
    public ImageView giftImageView;
    public RoundCornersImageView logoImageView;

    public TextView statusView;
    public TextView cardTitleView;
    public TextView cardNameView;
    public TextView cardNoView;
    public GiftCardDetailFunBean funBean;
    public Drawable placeholderDrawable;
    private Drawable statusDefaultBackground;


    /**
     * This constructor skips initViews and bindData, leaving every view field and funBean null, so
     * calling bindData or setCardViewState on such an instance throws a NullPointerException.
     */
    public GiftCardImageView(Context context) {
        super(context);
    }

    public GiftCardImageView(Context context, GiftCardDetailFunBean funBean) {
        super(context);
        this.context = context;
        this.funBean = funBean;
        initViews();
        bindData();
    }

    public final void initViews() {
        rootView = LayoutInflater.from(context).inflate(R.layout.view_gift_card_detail_image, this);
        cardTitleView = rootView.findViewById(R.id.tv_card_title);
        cardNameView = rootView.findViewById(R.id.tv_card_name);
        cardNoView = rootView.findViewById(R.id.tv_card_no);
        giftImageView = rootView.findViewById(R.id.iv_gift_image);
        statusView = rootView.findViewById(R.id.tv_detail_status);
        // Saves the layout's original badge background so setCardViewState can restore it on each
        // call.
        statusDefaultBackground = statusView.getBackground();
        logoImageView = rootView.findViewById(R.id.iv_card_logo);
        // The same drawable serves as placeholder, fallback and error image for the card picture.
        placeholderDrawable = getResources().getDrawable(R.drawable.membership_card_default_new);
    }

    public final void bindData() {
        loadCardImage();
        bindTexts();
        // A non-empty background URL is what lets the status badge show in state 2.
        boolean isShwEmptyStr = !TextUtils.isEmpty(funBean.getBackgroundUrl());
        setCardViewState(funBean.getCount(), isShwEmptyStr);
    }

    public final void loadCardImage() {
        RequestOptions options = new RequestOptions()
                .placeholder(placeholderDrawable)
                .fallback(placeholderDrawable)
                .error(placeholderDrawable);
        // The image URL is read from getRedirectName. The placeholder covers loading, a null URL
        // and a failed load.
        WalletImageLoader.loadImage(
                new WalletImageRequest("GiftCardImageView_setCardImgView_iv_gift_image", context, giftImageView)
                        .setUrl(funBean.getRedirectName()).setRequestOptions(options));
        PassUiUtils.setImageAspectSize(context, giftImageView, R.dimen.commen_margin_16dp);
        // A bundled logo is loaded only when the tips value equals this fixed key. Otherwise
        // logoImageView keeps what the layout sets.
        if ("hwpass.ydsh.walmartlcards.walmartlpass.serverno".equals(funBean.getTips())) {
            WalletImageLoader.loadImage(new WalletImageRequest("GiftCardImageView_setCardImgView_ic_walmart_logo", context, logoImageView)
                    .setResId(R.drawable.ic_walmart_logo));
        }
    }

    public final void bindTexts() {
        String cardTitle = funBean.getTitle();
        if (cardTitle == null) {
            cardTitle = "";
        }
        cardTitleView.setText(cardTitle);
        String text = funBean.getSubTitle();
        if (text == null) {
            text = "";
        }
        cardNameView.setText(text);
        // The card number text is read from getPicUrl.
        String cardNo = funBean.getPicUrl();
        if (cardNo == null) {
            cardNo = "";
        }
        cardNoView.setText(cardNo);
    }

    public void setCardViewState(int status, boolean isShwEmptyStr) {
        LogC.info(TAG, "setCardViewState state : " + status + ", isShwEmptyStr=" + isShwEmptyStr);
        // Status 0 hides the badge and any other value shows it, though state 2 may hide it again
        // below.
        statusView.setVisibility(status == 0 ? View.GONE : View.VISIBLE);
        statusView.setBackground(statusDefaultBackground);
        // Example: status 1 dims the image to alpha 0.38 on a white backing and labels the badge
        // as overdue. Status 2 does the same with the used label, but shows the badge only when
        // isShwEmptyStr is true.
        if (status == 1) {
            giftImageView.setAlpha(0.38f);
            giftImageView.setBackground(context.getResources().getDrawable(R.drawable.shape_card_white_bg));
            statusView.setText(context.getResources().getText(R.string.ps_movie_overdue));
            return;
        }
        if (status == 2) {
            giftImageView.setAlpha(0.38f);
            giftImageView.setBackground(context.getResources().getDrawable(R.drawable.shape_card_white_bg));
            statusView.setVisibility(isShwEmptyStr ? View.VISIBLE : View.GONE);
            statusView.setText(context.getResources().getText(R.string.ps_member_gift_card_used));
            return;
        }
        // State 3 keeps the image fully opaque and uses a drawable in place of badge text. An
        // unknown status such as 4 falls to the else branch and shows an empty badge with the
        // default background.
        if (status == 3) {
            giftImageView.setAlpha(1.0f);
            giftImageView.setBackground(null);
            statusView.setText("");
            statusView.setBackgroundResource(R.drawable.pass_card_giving);
        } else {
            giftImageView.setAlpha(1.0f);
            giftImageView.setBackground(null);
            statusView.setText("");
        }
    }
}
