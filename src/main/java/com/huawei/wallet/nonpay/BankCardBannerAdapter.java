/*
 * Supplies the pages of a bank-card banner pager, one page per entry of animationUrls, currently
 * 2. Each page is inflated fresh and gets an image URL picked from the three static URL arrays by
 * pay support and dark theme, plus a slogan title and an NFC tip message for that position. In
 * compact mode the image is shrunk, padding is dropped and the message is hidden. The static
 * animationUrls and petalAnimationUrls have entry 0 rewritten on every instantiateItem call
 * according to layoutMode, and those arrays are shared by every adapter instance.
 */
package com.huawei.wallet.nonpay;

import android.app.Activity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.uikit.hwviewpager.widget.HwPagerAdapter;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.business.financialcommon.api.constant.BankCardCloudRes;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.CommonUtil;

public class BankCardBannerAdapter extends HwPagerAdapter {
    public static final int MODE_COMPACT = 1;
    public static final int MODE_NORMAL = 0;
    public static final String[] animationUrls = new String[]{BankCardCloudRes.convergenceGuideHuaweiPayBgGif, BankCardCloudRes.activeQrcodePaymentImage};
    public static final String[] petalAnimationUrls = new String[]{BankCardCloudRes.convergenceGuideHuaweiPayBgBlackGif, BankCardCloudRes.activeQrcodePaymentImage};
    public static final String[] fallbackAnimationUrls = new String[]{BankCardCloudRes.nonPayOpenCardGuideImage, BankCardCloudRes.activeQrcodePaymentImage};
    public static final int[] nfcNoPayTipIds = new int[]{R.string.bankcard_qrcode_nfc_no_pay_new_tips, R.string.bankcard_qrcode_nfc_no_pay_new_tips};
    public static final int[] nfcPayTipIds = new int[]{R.string.bankcard_qrcode_nfc_pay_new_tips, R.string.bankcard_qrcode_nfc_pay_new_tips};
    public static final int[] petalSloganIds = new int[]{R.string.bankcard_bind_petal_slogan, R.string.bankcard_bind_petal_slogan};
    public Activity activity;
    public int layoutMode;

    public BankCardBannerAdapter(Activity activity, int compactModel) {
        this.activity = activity;
        this.layoutMode = compactModel;
    }

    /**
     * Positions at or past the array length give an empty string; on a pay phone position 0 reads
     * nfcPayTipIds[0], otherwise nfcNoPayTipIds[0].
     */
    public final String getNfcTip(int pos) {
        if (pos >= nfcPayTipIds.length) {
            return "";
        }
        return this.activity.getString(CommonUtil.isHuaweiPayPhone() ? nfcPayTipIds[pos] : nfcNoPayTipIds[pos]);
    }

    public final String getSloganText(int pos) {
        if (pos >= petalSloganIds.length) {
            return "";
        }
        return this.activity.getString(petalSloganIds[pos]);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup parent, int position, @NonNull Object object) {
        // Only View objects are removed, which matches instantiateItem returning the inflated view
        // as the page key.
        if (object instanceof View) {
            parent.removeView((View) object);
        }
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup parent, int position) {
        // Inflating with a null root means the layout's own root parameters are not applied; the
        // parent supplies defaults when the view is added.
        View banner = LayoutInflater.from(this.activity).inflate(R.layout.bank_banner_layout, null);
        ImageView bgIv = (ImageView) banner.findViewById(R.id.iv_bind_card_animation);
        TextView messageTv = (TextView) banner.findViewById(R.id.tv_bind_card_message);
        TextView titleTv = (TextView) banner.findViewById(R.id.tv_bind_card_title);
        // 1 is MODE_COMPACT: the image is sized with UiUtil.dpToPx(..., 114f) on both sides, content
        // padding is dropped, the message is hidden and the title is set to 16sp (unit 2 is SP).
        if (this.layoutMode == 1) {
            ViewGroup.LayoutParams lp = bgIv.getLayoutParams();
            lp.width = UiUtil.dpToPx(this.activity.getApplicationContext(), 114.0f);
            lp.height = UiUtil.dpToPx(this.activity.getApplicationContext(), 114.0f);
            bgIv.setLayoutParams(lp);
            banner.findViewById(R.id.ll_content).setPadding(0, 0, 0, 0);
            // This cast requires the title's parent in the layout to be a LinearLayout.
            LinearLayout.LayoutParams mLp = (LinearLayout.LayoutParams) titleTv.getLayoutParams();
            mLp.setMargins(0, UiUtil.dpToPx(this.activity.getApplicationContext(), 8.0f), 0, 0);
            messageTv.setVisibility(View.GONE);
            titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
            animationUrls[0] = BankCardCloudRes.convergenceGuideHuaweiPayBgWhiteGif;
            petalAnimationUrls[0] = BankCardCloudRes.convergenceGuideHuaweiPayBgDark262626Gif;
        } else {
            animationUrls[0] = BankCardCloudRes.convergenceGuideHuaweiPayBgGif;
            petalAnimationUrls[0] = BankCardCloudRes.convergenceGuideHuaweiPayBgBlackGif;
        }
        // Image choice: pay phone with dark theme uses petalAnimationUrls, pay phone with light
        // theme uses animationUrls, any other phone uses fallbackAnimationUrls, each indexed by
        // position.
        if (CommonUtil.isHuaweiPayPhone()) {
            if (BaseActionBarUtil.isDarkTheme(this.activity)) {
                WalletImageLoader.loadImage(new WalletImageRequest("BankCardBannerAdapter_instantiateItem_iv_bind_card_animation", this.activity, bgIv).setUrl(petalAnimationUrls[position]));
            } else {
                WalletImageLoader.loadImage(new WalletImageRequest("BankCardBannerAdapter_instantiateItem_iv_bind_card_animation", this.activity, bgIv).setUrl(animationUrls[position]));
            }
        } else {
            WalletImageLoader.loadImage(new WalletImageRequest("BankCardBannerAdapter_instantiateItem_iv_bind_card_animation", this.activity, bgIv).setUrl(fallbackAnimationUrls[position]));
        }
        titleTv.setText(getSloganText(position));
        messageTv.setText(getNfcTip(position));
        // The view is added to the pager here and also returned, so isViewFromObject can match
        // page and key by identity.
        parent.addView(banner);
        return banner;
    }

    @Override
    public int getCount() {
        // The page count comes from animationUrls, so the other URL and string arrays must be at
        // least as long to avoid out-of-range indexing in instantiateItem.
        return animationUrls.length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
