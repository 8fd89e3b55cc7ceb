/*
 * Supplies one ViewPager page per entry of the list it is given, holding that list itself rather
 * than a copy. Each page is inflated from a layout, and its image is sized to the screen width
 * minus start and end padding at a 312:182 ratio. The image is then loaded from the card's picture
 * URL through HwGlideUtil, with a default drawable on error. Each page view doubles as its own
 * key, so destroyItem removes exactly the view that instantiateItem added.
 */
package com.huawei.wallet.customview.servicecard.payment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.util.HwGlideUtil;

import java.util.List;

public class PaymentBannerAdapter extends PagerAdapter {
    public static final String TAG = "PaymentBannerAdapter";

    private Context context;

    private List<BaseServiceCardBean> cards;

    public PaymentBannerAdapter(Context context, List<BaseServiceCardBean> dataList) {
        this.context = context;
        cards = dataList;
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // The object returned by instantiateItem is the page view itself, so identity comparison
        // is enough.
        return view == o;
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = createItemView(position);
        container.addView(view);
        return view;
    }

    private View createItemView(int position) {
        // Yields null for a position past the end of the list or when no context or list is held.
        if (context == null || cards == null || cards.size() <= position) {
            return null;
        }

        // The cast requires every entry in the list to be a PaymentServiceCardBean.
        PaymentServiceCardBean paymentServiceCardBean = (PaymentServiceCardBean) cards.get(position);

        View view = LayoutInflater.from(context).inflate(R.layout.payment_banner_item, null);
        ImageView bannerImage = view.findViewById(R.id.iv_payment_banner);
        applyImageSize(bannerImage);
        if (paymentServiceCardBean != null) {
            // The error drawable is shown when the picture cannot be loaded.
            RequestOptions options = new RequestOptions().error(R.drawable.card_empty_default_image);
            HwGlideUtil.loadImage(context, paymentServiceCardBean.getPicUrl(), bannerImage, options);
        } else {
            LogC.i(TAG, "paymentServiceCardBean is null", false);
        }

        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if (object instanceof View) {
            container.removeView((View) object);
        }
    }

    private void applyImageSize(ImageView view) {
        int statusUnifySize = context.getResources().getDisplayMetrics().widthPixels;

        // width = screen width - start padding - end padding, height keeps the 312:182 picture ratio
        int padding = (int) context.getResources().getDimension(R.dimen.emui_dimens_max_start);
        int cardWidth = statusUnifySize - padding - padding;
        // Multiplying before dividing keeps integer precision: a 1080 px screen with 24 px padding
        // gives width 1032 and height 1032 * 182 / 312 = 602.
        int cardHeight = (cardWidth * 182) / 312;

        // Reuses the params from the inflated layout and overwrites only width and height.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = cardWidth;
        layoutParams.height = cardHeight;
        view.setLayoutParams(layoutParams);
    }
}
