/*
 * A PagerAdapter that builds the pages of a check-in card carousel from a list of service-card
 * beans. ensurePlaceholders pads the list. With the photo shown, a head bean carrying
 * HEAD_ISSUER_ID sits at index 0 and is drawn as a photo page. With more than one entry, a tail
 * bean carrying TAIL_ISSUER_ID is appended and drawn as a narrow end page. instantiateItem
 * inflates each page through createPageView, and getPageWidth sizes the pages and toggles swiping
 * on the owning CheckInCardViewPager. Because getItemPosition returns POSITION_NONE
 * unconditionally, every notifyDataSetChanged rebuilds all pages.
 */
package com.huawei.wallet.customview.servicecard.cardbanner;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.ThemeUtil;
import com.huawei.wallet.customview.util.UiUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Check In Card Adapter
 */
public class CheckInCardAdapter extends PagerAdapter {
    public static final String TAG = "CustomView:CheckInCardAdapter";

    public static final float PAGE_WIDTH_RATIO = 4;

    /**
     * Issuer ids that mark the placeholder beans added by ensurePlaceholders; any bean carrying
     * one of these ids is handled as a placeholder.
     */
    public static final String HEAD_ISSUER_ID = "001";
    public static final String TAIL_ISSUER_ID = "002";

    public Context context;

    public CardBanner.ClickCallBack clickCallBack;

    public View primaryView;

    public List<BaseServiceCardBean> serviceCards;

    /**
     * ratioWidth:ratioHeight is the aspect ratio that setTopLayoutSize applies to the top layout,
     * with parentHeight as its height. ratioHeight must be nonzero whenever parentHeight is
     * positive.
     */
    public int ratioWidth;
    public int ratioHeight;
    public int parentHeight;
    public String photoUrl;

    public boolean photoVisible;

    public CheckInCardViewPager viewPager;

    public CheckInCardBanner.PhotoClickCallBack photoClickCallBack;

    public String sloganText;

    public View.OnClickListener sloganListener;

    public View.OnClickListener todayListener;

    /**
     * Number of start margins subtracted from the screen width in the two-entry branch of
     * getPageWidth.
     */
    public int visiblePageCount = 2;

    public CheckInCardAdapter(Context context, List<BaseServiceCardBean> serviceCards,
            CardBanner.ClickCallBack clickCallBack,
            CheckInCardBanner.PhotoClickCallBack photoClickCallBack, String photoUrl,
            float pageWidthRatio, int ratioWidth, int ratioHeight, int parentHeight,
            boolean  photoVisible, CheckInCardViewPager viewPager) {
        this.context = context;
        this.photoVisible = photoVisible;
        this.viewPager = viewPager;
        this.photoUrl = photoUrl;
        this.ratioWidth = ratioWidth;
        this.ratioHeight = ratioHeight;
        this.parentHeight = parentHeight;
        this.photoClickCallBack = photoClickCallBack;
        this.serviceCards = serviceCards;
        // A null list is replaced by an empty mutable list, since ensurePlaceholders may insert
        // into it. A list passed in is padded in place, not copied.
        if (null == this.serviceCards) {
            this.serviceCards = new ArrayList<BaseServiceCardBean>();
        }
        // photoVisible must already be assigned here, since ensurePlaceholders reads it to decide
        // whether to add or drop the head bean.
        ensurePlaceholders();
        this.clickCallBack = clickCallBack;
    }

    @Override
    public int getCount() {
        return serviceCards.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Reporting every page as gone makes ViewPager destroy and re-create all pages on
        // notifyDataSetChanged, so changes to the list or to photoVisible show up.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // createPageView returns null for a null entry or for one that is not a
        // CheckInServiceBean; in that case nothing is added to the container.
        View imageView = createPageView(position);
        if (imageView == null) {
            return null;
        } else {
            container.addView(imageView);
            return imageView;
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The instanceof check skips the null objects that instantiateItem returns for unusable
        // entries.
        if (object instanceof View) {
            container.removeView((View) object);
        }
    }

    private View createPageView(int position) {
        // Index 0 shows the photo page whenever photoVisible is set, whatever bean sits there;
        // ensurePlaceholders keeps the head placeholder in that slot.
        if (photoVisible && position == 0) {
            return createPhotoView(context, photoClickCallBack);
        } else if (serviceCards.get(position) == null) {
            return null;
        } else if (!(serviceCards.get(position) instanceof CheckInServiceBean)) {
            return null;
        } else {
            // tail view issueId = 002
            if (TAIL_ISSUER_ID.equals(serviceCards.get(position).getIssuerId())) {
                return createEndView(context);
            }

            CheckInServiceBean checkInService = (CheckInServiceBean) serviceCards.get(position);

            final View imageView = LayoutInflater.from(context)
                    .inflate(R.layout.check_in_card_img, null);
            final LinearLayout everyDayFrom = (LinearLayout) imageView.findViewById(R.id.lt_bottom_button);

            // Card pages reuse the photo page layout. The selection image and the every-day header
            // are hidden here, while the photo page shows the header.
            setTopLayoutSize(imageView);

            View topSelectImg = imageView.findViewById(R.id.check_in_select_photo_img);
            topSelectImg.setVisibility(View.GONE);

            ImageView bannerImg = (ImageView) imageView.findViewById(R.id.banner_img);
            loadBannerImage(bannerImg, checkInService);

            LinearLayout everyDayTitle = (LinearLayout) imageView.findViewById(R.id.lt_every_day);
            everyDayTitle.setVisibility(View.GONE);

            ImageView smileImg = (ImageView) imageView.findViewById(R.id.check_in_smile_img);

            if (ThemeUtil.isDarkTheme(context)) {
                smileImg.setColorFilter(Color.WHITE);
            }

            TextView bannerTitle = (TextView) imageView.findViewById(R.id.check_in_title_text);
            if (TextUtils.isEmpty(checkInService.getTitle())) {
                bannerTitle.setVisibility(View.GONE);
            } else {
                bannerTitle.setVisibility(View.VISIBLE);
                bannerTitle.setText(checkInService.getTitle());
            }

            TextView bannerSubTitle = (TextView) imageView.findViewById(R.id.check_in_subtitle_text);
            if (TextUtils.isEmpty(checkInService.getSubTitle())) {
                bannerSubTitle.setVisibility(View.GONE);
            } else {
                bannerSubTitle.setVisibility(View.VISIBLE);
                bannerSubTitle.setText(checkInService.getSubTitle());
            }

            HwTextView bodyText = (HwTextView) imageView.findViewById(R.id.check_in_body_text);
            if (TextUtils.isEmpty(checkInService.getDescription())) {
                bodyText.setVisibility(View.GONE);
            } else {
                bodyText.setVisibility(View.VISIBLE);
                // Literal backslash-n and backslash-r sequences in the description become real
                // newline and carriage-return characters.
                bodyText.setText(checkInService.getDescription()
                        .replace("\\n", "\n").replace("\\r", "\r"));
            }

            // Only the banner image carries the card redirect. The bottom button reads
            // todayListener when clicked, so a listener set later still applies to pages already
            // built.
            bannerImg.setOnClickListener(
                    new CheckInCardAdapter.OnClickListener(checkInService, clickCallBack));
            everyDayFrom.setOnClickListener(new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View view) {
                    if(todayListener != null) {
                        todayListener.onClick(view);
                    }
                    ViewClickInstrumentation.clickOnView(view);
                }
            });

            return imageView;
        }
    }

    // Forwards the card's redirect info to the click callbacks
    public static class OnClickListener implements View.OnClickListener {
        public CardBanner.ClickCallBack clickCallBack;
        public CardBanner.ClickAppCallBack clickAppCallBack;
        public CheckInServiceBean serviceBean;

        /**
         * Each constructor sets only one of the two callbacks; onClick notifies whichever
         * callbacks are non-null.
         */
        public OnClickListener(CheckInServiceBean serviceBean, CardBanner.ClickCallBack clickCallBack) {
            this.serviceBean = serviceBean;
            this.clickCallBack = clickCallBack;
        }

        public OnClickListener(CheckInServiceBean serviceBean, CardBanner.ClickAppCallBack appClickCallBack) {
            this.serviceBean = serviceBean;
            this.clickAppCallBack = appClickCallBack;
        }

        @HAInstrumented
        @Override
        public void onClick(View v) {
            // serviceBean is read only inside these branches, so a listener whose callbacks are
            // both null still records the click.
            if (clickCallBack != null) {
                clickCallBack.onItemClick(serviceBean.getRedirectUrl(), serviceBean.getRedirectName(),
                        serviceBean.getServiceCardId());
            }
            if (clickAppCallBack != null) {
                clickAppCallBack.onAppItemClick(serviceBean.getRedirectUrl(), serviceBean.getRedirectName(),
                        serviceBean.getServiceCardId(), serviceBean.getQuickAppPackageName(),
                        serviceBean.getQuickAppJumpUrl());
            }
            ViewClickInstrumentation.clickOnView(v);
        }
    }

    /**
     * Keeps the head and tail placeholders in line with photoVisible and the list size. Example:
     * with the photo on, [A, B] becomes [head, A, B, tail]. Turning the photo off then removes the
     * head and leaves [A, B, tail]. With the photo on and an empty list, the result is [head] and
     * no tail, because the size is 1. Each insert first checks the id at that end, so repeated
     * calls add nothing more, and an existing tail is never removed here.
     */
    public final void ensurePlaceholders() {
        if (photoVisible) {
            if (serviceCards == null) {
                serviceCards = new ArrayList<>();
            }
            if (serviceCards.size() == 0 || !HEAD_ISSUER_ID.equals(serviceCards.get(0).getIssuerId())) {
                BaseServiceCardBean headFakeCard = new CheckInServiceBean();
                headFakeCard.setIssuerId(HEAD_ISSUER_ID);
                // Inserting at index 0 shifts every real card one position to the right, matching
                // createPageView's use of position 0 for the photo page.
                serviceCards.add(0, headFakeCard);
            }
        } else {
            if (serviceCards == null || serviceCards.size() == 0) {
                return;
            }
            if (HEAD_ISSUER_ID.equals(serviceCards.get(0).getIssuerId())) {
                serviceCards.remove(0);
            }
        }
        if (serviceCards.size() > 1) {
            if (!TAIL_ISSUER_ID.equals(serviceCards.get(serviceCards.size() - 1).getIssuerId())) {
                BaseServiceCardBean tailFakeCard = new CheckInServiceBean();
                tailFakeCard.setIssuerId(TAIL_ISSUER_ID);
                serviceCards.add(tailFakeCard);
            }
        }
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Keeps the view that ViewPager reports as current, for getPrimaryView; it is null until
        // the first primary item is set.
        primaryView = (View) object;
    }

    public View getPrimaryView() {
        return primaryView;
    }

    public void setClickCallBack(CardBanner.ClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

    public void setServiceCards(List<BaseServiceCardBean> serviceCards) {
        // Like the constructor, this pads the given list in place; it does not notify the pager
        // itself.
        this.serviceCards = serviceCards;
        if (null == this.serviceCards) {
            this.serviceCards = new ArrayList<BaseServiceCardBean>();
        }
        ensurePlaceholders();
    }

    public final void loadBannerImage(ImageView imageView, CheckInServiceBean serviceBean) {
        // Images load only into a live Activity; with any other context, or a destroyed Activity,
        // the image view is left as inflated.
        if (context instanceof Activity && !((Activity) context).isDestroyed()) {
            LogC.infoWithFlag(TAG, "Check In Card img url = " + serviceBean.getIconUrl(), false);
            RequestOptions option = null;
            // With a known parent height, the image is requested at parentHeight by parentHeight;
            // otherwise null options are passed.
            if (parentHeight > 0) {
                option = new RequestOptions().override(parentHeight, parentHeight);
            }
            WalletImageRequest request = new WalletImageRequest(false,
                    "CheckInCardAdapter_setImageUrl_banner_img", context, imageView)
                .setUrl(serviceBean.getIconUrl()).setRequestOptions(option);
            WalletImageLoader.loadImage(request);
        }
    }

    @Override
    public float getPageWidth(int position) {
        // Example of the two-entry branch: a 1080 px screen with a 24 px start margin and
        // visiblePageCount 2 gives an availableWidth of 1032. Half of that is 516, minus 8 dp; at
        // 3 px per dp that is 492. The method returns 492 / 1032 ≈ 0.477 and switches swiping off.
        if (UiUtil.getScreenStatusNew(context) == 1 && serviceCards.size() == 2) {
            LogC.info(TAG, "getPageWidth 1");
            int screenWidth = ScreenUtil.getScreenWidth((Activity)context);
            // subtract the start/end margins from the screen width
            int totalHalogens = context.getResources().getDimensionPixelOffset(R.dimen.wallet_dimens_max_start)
                    * visiblePageCount;
            int availableWidth = screenWidth - totalHalogens;
            // half of the available width, minus the gap between pages
            int pageWidth = (availableWidth / 2) - UiUtil.dpToPx(context, 8.0f);
            viewPager.setAllowScroll(false);
            return pageWidth / (float) availableWidth;
        } else if (null == serviceCards) {
            return super.getPageWidth(position);
        } else {
            // tail view issueId = 002
            if ( TAIL_ISSUER_ID.equals(serviceCards.get(position).getIssuerId())) {
                return 0.3f;
            }
            LogC.info(TAG, "getPageWidth 2");
            // Swiping is enabled only when the list holds more than one entry. This runs on every
            // width query, so the scroll lock follows the list size as pages are laid out.
            if (serviceCards.size() > 1) {
                viewPager.setAllowScroll(true);
            } else {
                viewPager.setAllowScroll(false);
            }
            return super.getPageWidth(position);
        }
    }

    /**
     * Builds the photo page from the same layout as a card page, with the every-day header shown,
     * the body text hidden and the subtitle used as a slogan line.
     */
    public final View createPhotoView(Context context, CheckInCardBanner.PhotoClickCallBack photoClickCallBack) {
        final View topView = LayoutInflater.from(context).inflate(R.layout.check_in_card_img, null);

        setTopLayoutSize(topView);
        loadPhotoImage(topView);

        View topSelectImg = topView.findViewById(R.id.check_in_select_photo_img);
        topSelectImg.setVisibility(View.GONE);

        View topLayout = topView.findViewById(R.id.check_in_top_layout);
        // Tapping the top area notifies photoClickCallBack through OnPhotoClickListener, which
        // skips a null callback.
        topLayout.setOnClickListener(new OnPhotoClickListener(photoClickCallBack));

        TextView sloganTxt = (TextView) topView.findViewById(R.id.check_in_subtitle_text);

        TextView bannerTitle = (TextView) topView.findViewById(R.id.check_in_title_text);
        bannerTitle.setVisibility(View.GONE);

        LinearLayout everyDayTitle = (LinearLayout) topView.findViewById(R.id.lt_every_day);
        everyDayTitle.setVisibility(View.VISIBLE);
        ImageView smileImg = (ImageView) topView.findViewById(R.id.check_in_smile_img);
        if (ThemeUtil.isDarkTheme(context)) {
            smileImg.setColorFilter(Color.WHITE);
        }

        if (sloganListener != null) {
            sloganTxt.setOnClickListener(sloganListener);
        }
        // A fixed default slogan is shown when none is set. setSlogan and setSloganListener affect
        // only photo pages built after the call.
        if (sloganTxt != null) {
            sloganTxt.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(sloganText)) {
                sloganTxt.setText(sloganText);
            } else {
                sloganTxt.setText("一起热爱生活");
            }
        }

        View bodyText = topView.findViewById(R.id.check_in_body_text);
        bodyText.setVisibility(View.GONE);

        final LinearLayout everyDayFrom = (LinearLayout) topView.findViewById(R.id.lt_bottom_button);

        everyDayFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                // The bottom button smooth-scrolls to the first page after the photo, if the list
                // has one.
                if (serviceCards.size() > 1) {
                    viewPager.setCurrentItem(1, true);
                }
                ViewClickInstrumentation.clickOnView(view);
            }
        });

        return topView;
    }

    /**
     * The default implementation of the "end view" of the service card
     * @param context Context environment
     * @return View End View
     */
    public final View createEndView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.checkin_end_view, null);
    }

    // Notifies the photo click callback
    public static class OnPhotoClickListener implements View.OnClickListener {
        public CheckInCardBanner.PhotoClickCallBack photoClickCallBack;

        public OnPhotoClickListener(CheckInCardBanner.PhotoClickCallBack photoClickCallBack) {
            this.photoClickCallBack = photoClickCallBack;
        }

        @HAInstrumented
        @Override
        public void onClick(View v) {
            if (photoClickCallBack != null) {
                photoClickCallBack.onPhotoClick();
            }
            ViewClickInstrumentation.clickOnView(v);
        }
    }

    public final void setTopLayoutSize(View topView) {
        View topLayout = topView.findViewById(R.id.check_in_top_layout);
        if (parentHeight > 0) {
            LogC.infoWithFlag(TAG, "set topLayout parentHeight=" + parentHeight, false);
            // The width keeps the ratioWidth:ratioHeight aspect at the given height. Example:
            // parentHeight 300 with a 4:3 ratio gives 300 * 4 / 3 = 400 px; the multiply comes
            // first, so integer truncation happens only in the final division. Without a positive
            // parentHeight, the layout keeps its inflated size.
            int topWidth = parentHeight * ratioWidth / ratioHeight;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(topWidth, parentHeight);
            topLayout.setLayoutParams(layoutParams);
        }
    }

    public final void loadPhotoImage(View topView) {
        ImageView bannerImg = topView.findViewById(R.id.banner_img);
        if (context instanceof Activity && !((Activity) context).isDestroyed()) {
            if (TextUtils.isEmpty(photoUrl)) {
                bannerImg.setVisibility(View.GONE);
            } else {
                // The photo is requested at its original size, while card banners are requested at
                // parentHeight.
                RequestOptions option = new RequestOptions().override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                WalletImageRequest request = new WalletImageRequest(false,
                        "CheckInCardAdapter_setPhotoImage_banner_img", context.getApplicationContext(), bannerImg)
                        .setUrl(photoUrl).setRequestOptions(option);
                WalletImageLoader.loadImage(request);
                bannerImg.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
        if (serviceCards != null) {
            serviceCards.size();
        }
    }

    public void setPhotoVisible(boolean visible) {
        LogC.infoWithFlag(TAG, "setPhotoVisible visible：" + visible, false);
        // Only a real change re-pads the list and notifies the pager, so repeated calls with the
        // same value do nothing.
        if (visible != photoVisible) {
            photoVisible = visible;
            ensurePlaceholders();
            notifyDataSetChanged();
        }
    }

    public void setSloganListener(View.OnClickListener listener) {
        sloganListener = listener;
    }

    public void setTodayListener(View.OnClickListener listener) {
        todayListener = listener;
    }

    public void setSlogan(String slogan) {
        sloganText = slogan;
    }
}
