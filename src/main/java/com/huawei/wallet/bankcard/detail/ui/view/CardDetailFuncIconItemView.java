/*
 * A single function icon cell on the card detail screen that takes its title, image, visibility
 * and enabled look from a BankCardFuncIcon and keeps that model so the click handler can tell
 * which function was tapped.
 */
package com.huawei.wallet.bankcard.detail.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.server.response.model.BankCardFuncIcon;
import com.huawei.wallet.business.financialcommon.api.widget.CardDetailInfoFuncItemView;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;

public class CardDetailFuncIconItemView extends CardDetailInfoFuncItemView {
    public static final float DISABLED_ALPHA = 0.3f;
    public BankCardFuncIcon funcIcon;

    public CardDetailFuncIconItemView(Context context) {
        super(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        setLayoutParams(layoutParams);
        setOrientation(1);
        setGravity(49);
    }

    public BankCardFuncIcon getBankCardFuncIcon() {
        return this.funcIcon;
    }

    /**
     * Picks the image in priority order. A non-empty remote URL is loaded through
     * WalletImageLoader, keyed by the menu name, with the grey default as placeholder, error and
     * fallback. Otherwise a positive resource id is used, and otherwise the grey default. The
     * field is assigned first, so getBankCardFuncIcon returns the new model even while the image
     * is still loading.
     */
    public void bindFuncIcon(Context context, BankCardFuncIcon bankCardFuncIcon) {
        this.funcIcon = bankCardFuncIcon;
        setText(this.funcIcon.getTitle());
        if (!TextUtils.isEmpty(this.funcIcon.getIcon())) {
            WalletImageLoader.loadImage(new WalletImageRequest("CardDetailFuncIconView_" + this.funcIcon.getMenuName(), context, getIconIv()).setUrl(this.funcIcon.getIcon()).setRequestOptions(new RequestOptions().placeholder(R.drawable.ic_default_grey).error(R.drawable.ic_default_grey).fallback(R.drawable.ic_default_grey)));
        } else if (this.funcIcon.getIconId() > 0) {
            getIconIv().setImageDrawable(context.getResources().getDrawable(this.funcIcon.getIconId()));
        } else {
            getIconIv().setImageDrawable(context.getResources().getDrawable(R.drawable.ic_default_grey));
        }
        // A disabled icon stays visible but cannot be clicked and is drawn at 0.3 alpha. An
        // invisible icon uses GONE, so it takes no space in the layout.
        setVisibility(bankCardFuncIcon.isVisible() ? View.VISIBLE : View.GONE);
        setClickable(bankCardFuncIcon.isEnable());
        setEnabled(bankCardFuncIcon.isEnable());
        setAlpha(bankCardFuncIcon.isEnable() ? 1.0f : 0.3f);
    }
}
