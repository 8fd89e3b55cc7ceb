/*
 * Pager adapter for a two-page guide banner, where each page index selects the same slot in three
 * parallel static arrays: image URL, title string id and message string id. instantiateItem
 * inflates a page, loads its image and texts, adds it to the container and returns the view itself
 * as the page key. isViewFromObject then matches that key by identity, and destroyItem removes it.
 */
package com.huawei.wallet.bankcard.cardlist.data;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.uikit.hwviewpager.widget.HwPagerAdapter;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.business.financialcommon.api.constant.BankCardCloudRes;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;

/**
 * bind card guide view pager
 */
public class UnionPushGuideAdapter extends HwPagerAdapter {
    /**
     * The three arrays must keep the same length and order. getCount uses only this array, and
     * position 1 reads slot 1 of each.
     */
    public static final String[] bannerImageUrls = {BankCardCloudRes.UNION_PUSH_BANNER,
        BankCardCloudRes.QUICK_BIND_BANNER
    };

    public static final int[] bannerTitleIds = {R.string.bankcard_union_push_card,
        R.string.bankcard_quick_bind
    };

    public static final int[] bannerMessageIds = {R.string.bankcard_union_cards_tips,
        R.string.bankcard_after_realname_bind_card
    };

    public Activity activity;

    /**
     * Constructor
     * @param activity caller activity
     */
    public UnionPushGuideAdapter(Activity activity) {
        this.activity = activity;
    }

    public final String getMessage(int position) {
        // A position past the string-id arrays yields an empty string instead of an exception;
        // getTitle follows the same rule.
        if (position < bannerMessageIds.length) {
            return activity.getString(bannerMessageIds[position]);
        }
        return "";
    }

    public final String getTitle(int position) {
        if (position < bannerTitleIds.length) {
            return activity.getString(bannerTitleIds[position]);
        }
        return "";
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only View keys are removed, matching what instantiateItem returns.
        if (object instanceof View) {
            container.removeView((View) object);
        }
    }

    /**
     * 初始化item，以及相关控件
     * @param container container
     * @param position  position
     * @return result
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View guideView = LayoutInflater.from(activity).inflate(R.layout.bank_banner_layout, null);
        ImageView headImage = (ImageView) guideView.findViewById(R.id.iv_bind_card_animation);
        TextView message = (TextView) guideView.findViewById(R.id.tv_bind_card_message);
        TextView title = (TextView) guideView.findViewById(R.id.tv_bind_card_title);

        // bannerImageUrls is indexed without a bound check; positions stay below getCount, which
        // is its length.
        WalletImageLoader.load(new WalletImageRequest(
            "UnionPushGuideAdapter_banner", activity, headImage)
            .setImageUrl(bannerImageUrls[position]));

        title.setText(getTitle(position));
        message.setText(getMessage(position));

        container.addView(guideView);
        return guideView;
    }

    @Override
    public int getCount() {
        // Always 2 with the arrays above.
        return bannerImageUrls.length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
