/*
 * A list row for one card category. The constructor inflates the row and keeps its child views.
 * setViewValue fills the title, a count line whose bracketed part is dimmed, and a background
 * image loaded from a URL. getBackgroundResource picks a local drawable by card type, which serves
 * only as the placeholder while that image loads. The adapter builds this row for most card types
 * and rebinds it as the list scrolls.
 */
package com.huawei.wallet.oversea.ui.cards;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.reversion.entity.CardViewBeanEx;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.walletmain.R;

public class OverseaCardItemView extends LinearLayout {
    public static final String TAG = ("Oversea_CardList_" + OverseaCardItemView.class.getSimpleName());
    public Context context;
    public HwImageView bgImage;
    public HwImageView logoImage;
    public HwImageView arrowImage;
    public HwTextView titleText;
    public HwTextView addedNumberText;
    public RelativeLayout contentLayout;
    public int screenStatus = 0;

    public OverseaCardItemView(Context context2) {
        this(context2, null);
    }

    public OverseaCardItemView(Context context2, @Nullable AttributeSet attributeSet) {
        this(context2, attributeSet, 0);
    }

    public OverseaCardItemView(Context context2, @Nullable AttributeSet attributeSet, int i) {
        super(context2, attributeSet, i);
        this.context = context2;
        // Adding the inflated tree here means the child fields are set before any setViewValue
        // call.
        addView(inflateView());
    }

    public final View inflateView() {
        View inflate = View.inflate(this.context, R.layout.oversea_home_card_list_item, null);
        this.contentLayout = (RelativeLayout) inflate.findViewById(R.id.rl_content);
        this.bgImage = (HwImageView) inflate.findViewById(R.id.img_bg);
        this.logoImage = (HwImageView) inflate.findViewById(R.id.img_logo);
        this.arrowImage = (HwImageView) inflate.findViewById(R.id.img_arrow_right);
        this.titleText = (HwTextView) inflate.findViewById(R.id.tv_title);
        this.addedNumberText = (HwTextView) inflate.findViewById(R.id.tv_added_number);
        return inflate;
    }

    /**
     * Unlisted types return -1. The adapter also sends types 26 and 32 to this row, and those fall
     * into that default.
     */
    public final int getBackgroundResource(CardViewBeanEx cardViewBeanEx) {
        switch (cardViewBeanEx.getCardType()) {
            case 5:
                return R.drawable.ic_ticket_background;
            case 6:
                return R.drawable.ic_coupon_background_01;
            case 10:
                return R.drawable.ic_empty_default_bankcards_bg_01;
            case 11:
                return R.drawable.ic_empty_default_traffic_cards_bg_01;
            case 14:
                return R.drawable.ic_banner_access_card_01;
            case 15:
                return R.drawable.ic_empty_default_membership_cards_bg_01;
            case 17:
                return R.drawable.ic_home_other_cards_bg;
            case 24:
                return R.drawable.ic_privatra_background_01;
            case 25:
                return R.drawable.ic_giftcard_bakgroung_01;
            case 29:
                return R.drawable.ic_home_vaccination_record_bg;
            default:
                return -1;
        }
    }

    public void setOnItemClickListener(View.OnClickListener onClickListener) {
        if (onClickListener != null) {
            setOnClickListener(onClickListener);
        }
    }

    public void setScreenStatus(int screenStatus) {
        this.screenStatus = screenStatus;
    }

    /**
     * When the title is empty, neither the title nor the count line is touched, so a reused row
     * keeps the previous card's text there.
     */
    public void setViewValue(CardViewBeanEx cardViewBeanEx) {
        if (cardViewBeanEx == null) {
            LogC.infoWithFlag(TAG, "setViewValue cardViewBeanGroup is null", false);
            return;
        }
        if (!TextUtils.isEmpty(cardViewBeanEx.getTitle())) {
            this.titleText.setText(cardViewBeanEx.getTitle());
            String string = this.context.getResources().getString(R.string.hw_card_added_number_global, this.context.getResources().getString(R.string.quick_pay_card_added), Integer.valueOf(cardViewBeanEx.getAddedNumber()));
            // The pending text is chosen only when nothing is added yet. For example, addedNumber
            // 0 with 2 pending uses the pending format with 2, 0 with 0 pending keeps the added
            // format showing 0, and addedNumber 3 keeps the added format whatever the pending
            // count.
            if (cardViewBeanEx.getAddedNumber() == 0 && cardViewBeanEx.getPendingCollectionNumber() > 0) {
                string = this.context.getResources().getString(R.string.wc_pending_collection_number, Integer.valueOf(cardViewBeanEx.getPendingCollectionNumber()));
            }
            // Dim the bracketed part, with ASCII or full-width brackets.
            int indexOf = string.indexOf("(");
            // Traced on a string such as "Added (3)": "(" is at 6 and ")" at 8, so the end is 9
            // and the span covers "(3)", since the end index is exclusive.
            int indexOf2 = string.indexOf(")") + 1;
            // The full-width pair is tried only when no ASCII "(" is present.
            if (indexOf == -1) {
                indexOf = string.indexOf("（");
                indexOf2 = string.indexOf("）") + 1;
            }
            SpannableString spannableString = new SpannableString(string);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.emui_color_text_secondary));
            if (indexOf != -1) {
                // 34 is Spanned.SPAN_INCLUSIVE_INCLUSIVE.
                spannableString.setSpan(foregroundColorSpan, indexOf, indexOf2, 34);
            } else {
                // With no bracket at all, the text is shown without any dimmed part and -1 is
                // logged.
                LogC.infoWithFlag(TAG, "setViewValue start " + indexOf, false);
            }
            this.addedNumberText.setText(spannableString);
        }
        // When the URL is empty, no load happens and bgImage keeps whatever it showed before; this
        // resource is only ever used as the placeholder.
        int backgroundResource = getBackgroundResource(cardViewBeanEx);
        if (!TextUtils.isEmpty(cardViewBeanEx.getImageUrl())) {
            RequestOptions requestOptions = new RequestOptions().placeholder(backgroundResource);
            WalletImageLoader.loadImage(new WalletImageRequest("OverseaCardItemView_setViewValue_img_bg", this.context, this.bgImage).setUrl(cardViewBeanEx.getImageUrl()).setRequestOptions(requestOptions));
            // The content description copies the title view, which still holds the previous card's
            // title if this bean's title was empty.
            this.bgImage.setContentDescription(this.titleText.getText());
        }
    }
}
