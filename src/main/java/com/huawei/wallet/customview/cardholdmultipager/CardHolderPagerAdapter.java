/*
 * Supplies the pages of a ViewPager that shows a horizontal strip of cards, one CardView per
 * CardBean in the current list. The owner sets the list with setCardBeans and sets click
 * listeners, which are handed to each card as it is built. Every page is rebuilt on each data
 * change. Page widths are a fraction of the pager, so several cards can be visible at once.
 */
package com.huawei.wallet.customview.cardholdmultipager;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;

import java.util.List;

class CardHolderPagerAdapter extends PagerAdapter {
    public final Context context;

    /**
     * View type handed to every CardView built here; it stays 0 when the one-argument constructor
     * is used.
     */
    public int cardViewType;

    public List<CardBean> cardBeans;

    public View.OnClickListener imageListener;

    public View.OnClickListener buttonListener;

    public View.OnClickListener discountListener;

    public CardHolderPagerAdapter(Context context) {
        this.context = context;
    }

    public CardHolderPagerAdapter(Context context, int cardViewType) {
        this.context = context;
        this.cardViewType = cardViewType;
    }

    /**
     * Notifying here, together with getItemPosition returning POSITION_NONE, makes the pager drop
     * its old pages and build new ones from this list.
     */
    public void setCardBeans(@NonNull List<CardBean> cardBeans) {
        this.cardBeans = cardBeans;
        notifyDataSetChanged();
    }

    /**
     * None of these listener setters notify the pager, so a listener only reaches cards created
     * after it is set.
     */
    public void setImageListener(View.OnClickListener imageListener) {
        this.imageListener = imageListener;
    }

    public void setButtonListener(View.OnClickListener buttonListener) {
        this.buttonListener = buttonListener;
    }

    public void setViewDiscountListener(View.OnClickListener discountListener){
        this.discountListener = discountListener;
    }

    public void setCardViewType(int cardViewType){this.cardViewType = cardViewType;}

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A position at or past the end of the list gives null, which is returned to the pager as
        // the page key.
        View itemView = createItemView(position);
        if (itemView == null) {
            return null;
        }
        // The page's position is stored on its view as a tag.
        itemView.setTag(position);
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return cardBeans == null ? 0 : cardBeans.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // The key returned by instantiateItem is the page view itself.
        return view == o;
    }

    @Override
    public int getItemPosition(Object object) {
        // Treating every page as gone forces all pages to be recreated whenever
        // notifyDataSetChanged runs.
        return POSITION_NONE;
    }

    @Override
    public float getPageWidth(int position) {
        // With zero or one card, that page fills the whole pager.
        if (cardBeans == null || cardBeans.size() <= 1) {
            return 1f;
        }
        float cardRatio = getCardWidthRatio();
        // The last page is widened when needed so the pages together span at least the full pager.
        // For example, with 3 cards at ratio 0.3, the first two take 0.6 and the last becomes 0.4;
        // with 5 cards it stays 0.3.
        if (position == cardBeans.size() - 1) {
            // 计算左边已经占的比例
            float leftRate = 0;
            // Each earlier position is not the last one, so the recursive call returns the plain
            // card ratio.
            for (int i = 0; i < position; i++) {
                leftRate += getPageWidth(i);
            }
            if (leftRate + cardRatio < 1f) {
                cardRatio = 1f - leftRate;
            }
        }
        return cardRatio;
    }

    /**
     * Builds a fresh CardView bound to the total card count and this position's bean. Listeners
     * that are still null are not passed on.
     */
    public final View createItemView(int position) {
        if (cardBeans == null || cardBeans.size() <= position) {
            return null;
        }
        CardView cardView = new CardView(context,cardViewType);
        cardView.bind(cardBeans.size(), cardBeans.get(position));

        if (imageListener != null) {
            cardView.setImageListener(imageListener);
        }

        if (buttonListener != null) {
            cardView.setButtonListener(buttonListener);
        }
        if (discountListener != null){
            cardView.setDiscountListener(discountListener);
        }
        return cardView;
    }

    /**
     * Card image width divided by the screen width less two margins. For example, a 300 px image
     * on a 1080 px screen with 48 px and 36 px margins gives 300 / 996, about 0.30 of the pager.
     */
    public final float getCardWidthRatio() {
        Resources res = context.getResources();
        int cardImgWidth = res.getDimensionPixelSize(R.dimen.dim_card_img_width);
        int cardViewMargin = res.getDimensionPixelSize(R.dimen.dim_margin_16);
        int cardImgMargin = res.getDimensionPixelSize(R.dimen.dim_margin_12);
        return (float) cardImgWidth / (getScreenWidth() - cardViewMargin - cardImgMargin);
    }

    /**
     * Requires the context to be an Activity, because it is cast to one to read the display width
     * in pixels.
     */
    private int getScreenWidth() {
        DisplayMetrics outMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }
}
