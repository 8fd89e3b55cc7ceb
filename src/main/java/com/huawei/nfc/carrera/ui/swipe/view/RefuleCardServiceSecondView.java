/*
 * Card view for one matched goods item. Its constructors inflate a fixed layout and keep five
 * child views. setData parses the item's JSON show info and copies its titles, label, marketing
 * text and button name into text views, then starts an async load of the hero image. Empty values
 * leave the matching view untouched.
 */
package com.huawei.nfc.carrera.ui.swipe.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.widget.RoundCornersImageView;
import com.huawei.wallet.recommendgoods.server.MatchGoodsInfo;
import com.huawei.wallet.recommendgoods.server.ShowInfo;
import com.huawei.wallet.swipecard.R;
import com.huawei.wallet.utils.StringUtil;

public class RefuleCardServiceSecondView extends RefuleCardBaseView {

    public RoundCornersImageView heroImageView;

    public TextView discountText;

    public TextView titleText;

    public TextView nearServiceText;

    public TextView refuleDiscountText;

    /**
     * Assigned before initViews, which inflates with it.
     */
    public Context context;

    public RefuleCardServiceSecondView(Context context) {
        this(context, null);
    }

    public RefuleCardServiceSecondView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here. The context is stored first because initViews inflates
     * with it.
     */
    public RefuleCardServiceSecondView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    public final void initViews()
    {
        // With this view as root, View.inflate attaches the layout and returns this view, so the
        // lookups below search this view's own children.
        View rootView = View.inflate(context, R.layout.card_service_refule_second, this);

        heroImageView = (RoundCornersImageView) rootView.findViewById(R.id.iv_refule);

        discountText = (TextView) rootView.findViewById(R.id.tv_discount);

        titleText = (TextView) rootView.findViewById(R.id.tv_refule_name);

        nearServiceText = (TextView) rootView.findViewById(R.id.tv_nearService);

        refuleDiscountText = (TextView) rootView.findViewById(R.id.tv_refule_discount);
    }

    @Override
    public void setData(MatchGoodsInfo data) {
        // If fromJson returns null, nothing is updated and the previous content stays.
        ShowInfo showInfo = StringUtil.fromJson(data.getShowInfo(), ShowInfo.class);
        if (showInfo == null) {
            return;
        }

        String title = showInfo.getMainTitle();
        String viceTitle = showInfo.getLabel();
        String buttonName = showInfo.getButtonName();
        String marketInfo = showInfo.getMarketingInfo();
        String heroImageUrl = showInfo.getHeroImageUrl();

        // Each text is set only when non-empty. Otherwise the view keeps whatever it already
        // shows, which in a reused view can be the previous item's text.
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }
        if (!TextUtils.isEmpty(viceTitle)) {
            nearServiceText.setText(viceTitle);
        }
        if (!TextUtils.isEmpty(marketInfo)) {
            refuleDiscountText.setText(marketInfo);
        }
        // The button name is shown in discountText.
        if (!TextUtils.isEmpty(buttonName)) {
            discountText.setText(buttonName);
        }
        if (!TextUtils.isEmpty(heroImageUrl)) {
            // The string passed first to WalletImageRequest is a fixed label for this load. The
            // image is fetched asynchronously into heroImageView.
            WalletImageLoader.loadImage(new WalletImageRequest("RefuleCardServiceView_setData_iv_refule_img", getContext(), this.heroImageView).setUrl(heroImageUrl));
        }
    }

}
