/*
 * Displays one row of a story card group, acting as the banner, the group title or a story image
 * depending on what it is bound with. The adapter calls setBannerCardData and setClickCallBack
 * first, then setData. For a banner, title or card row, setData makes one of the three child views
 * visible, hides the other two and fills the visible one. It also installs a click listener that
 * forwards the bean's redirect URL, redirect name and card id to the group's callback. Rows are
 * recycled, which is why each branch sets the visibility of all three children.
 */
package com.huawei.wallet.customview.servicecard.storycard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBanner;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.widget.RoundCornersImageView;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class StroryCardView extends LinearLayout {
    /**
     * Corner radius in dp, the same value setData uses to round loaded images.
     */
    public static final float CORNER_RADIUS = 4.0f;

    public List<BaseServiceCardBean> bannerCards;

    public CardBanner.ClickCallBack bannerClickCallBack;

    public int bannerInterval;

    public CardBanner cardBanner;

    public RoundCornersImageView cardImageView;

    public StoryCardGroup.ClickCallBack clickCallBack;

    public Context context;

    public String groupTitle;

    public TextView groupTitleView;

    public StroryCardView(Context context2) {
        this(context2, null);
    }

    public StroryCardView(Context context2, @Nullable AttributeSet attributeSet) {
        this(context2, attributeSet, 0);
    }

    public StroryCardView(Context context2, @Nullable AttributeSet attributeSet, int i) {
        super(context2, attributeSet, i);
        // Defaults that hold until setBannerCardData supplies the adapter's values.
        this.bannerInterval = 2000;
        this.bannerClickCallBack = null;
        this.groupTitle = "";
        this.context = context2;
        initView();
    }

    /**
     * Static accessor that the click listener uses, so a click reads the callback current at click
     * time rather than at bind time.
     */
    public static StoryCardGroup.ClickCallBack getClickCallBack(StroryCardView stroryCardView) {
        return stroryCardView.clickCallBack;
    }

    public final void initView() {
        LayoutInflater.from(this.context).inflate(R.layout.story_card, this);
        this.cardBanner = (CardBanner) findViewById(R.id.card_banner);
        this.groupTitleView = (TextView) findViewById(R.id.story_card_group_title);
        this.cardImageView = (RoundCornersImageView) findViewById(R.id.stroy_card_img);
    }

    public void setBannerCardData(List<BaseServiceCardBean> list, int i, CardBanner.ClickCallBack clickCallBack2, String str) {
        // A null or empty banner list is replaced with a new empty list, so the banner is never
        // handed null by setData.
        if (list == null || list.isEmpty()) {
            this.bannerCards = new ArrayList();
        } else {
            this.bannerCards = list;
        }
        this.bannerInterval = i;
        this.bannerClickCallBack = clickCallBack2;
        this.groupTitle = str;
    }

    public void setClickCallBack(StoryCardGroup.ClickCallBack clickCallBack2) {
        this.clickCallBack = clickCallBack2;
    }

    // Position 0 without a bean shows the banner, position 1 without a bean shows the group title
    public void setData(StoryCardBean storyCardBean, int i) {
        if (storyCardBean == null && i == 0) {
            this.cardBanner.setVisibility(View.VISIBLE);
            this.groupTitleView.setVisibility(View.GONE);
            this.cardImageView.setVisibility(View.GONE);
            this.cardBanner.setCardsWithCallBack(this.bannerCards, this.bannerInterval, this.bannerClickCallBack);
        } else if (storyCardBean == null && i == 1) {
            this.cardBanner.setVisibility(View.GONE);
            this.groupTitleView.setVisibility(View.VISIBLE);
            this.cardImageView.setVisibility(View.GONE);
            this.groupTitleView.setText(this.groupTitle);
        } else if (storyCardBean != null) {
            this.cardBanner.setVisibility(View.GONE);
            this.groupTitleView.setVisibility(View.GONE);
            this.cardImageView.setVisibility(View.VISIBLE);
            String picUrl = storyCardBean.getPicUrl();
            // The loader's state for this recycled view is cleared before the imgId drawable is
            // set.
            if (StringUtil.isEmpty(picUrl, false)) {
                WalletImageLoader.clearImageView(this.cardImageView);
                this.cardImageView.setImageResource(storyCardBean.getImgId());
            } else {
                // Corners are rounded by the 4 dp radius converted to pixels through
                // UiUtil.dpToPx.
                WalletImageLoader.loadImage(new WalletImageRequest(false, "StroryCardView_setData", this.context, this.cardImageView).setUrl(picUrl).setRequestOptions(RequestOptions.bitmapTransform(new RoundedCorners(UiUtil.dpToPx(this.context, 4.0f)))));
            }
        }
        // A new listener replaces the previous one on each bind, so a recycled row does not fire
        // for the bean it showed before.
        setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                // Banner and title rows are bound with a null bean, so their clicks reach no
                // callback; the instrumentation call below still runs on every click.
                if (!(StroryCardView.getClickCallBack(StroryCardView.this) == null || storyCardBean == null)) {
                    StroryCardView.getClickCallBack(StroryCardView.this).onItemClick(storyCardBean.getRedirectUrl(), storyCardBean.getRedirectName(), storyCardBean.getServiceCardId());
                }
                ViewClickInstrumentation.clickOnView(view);
            }
        });
    }
}
