/*
 * Builds the pages of the looping video banner from a list of beans. instantiateItem inflates a
 * fresh page, picks the bean at position % items.size() and sizes its card from the screen width
 * at a fixed 312:175.5 ratio. It also fills the title, counts and cover image and sends taps to an
 * OnVideoItemClick that it holds weakly. getItemPosition returns POSITION_NONE, so setData and
 * refresh, which both call notifyDataSetChanged, make the pager rebuild every page, and
 * clearImageCache cancels the cover loads recorded for index 0.
 */
package com.huawei.wallet.customview.servicecard.videocard;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.util.ImageUtil;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.ThemeUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.widget.RoundCornersImageView;
import com.huawei.wallet.logic.account.AccountManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * viewPagerAdapter
 */
public class VideoPagerAdapter extends PagerAdapter {
    public static final String TAG = "VideoPagerAdapter";

    /**
     * 卡片宽度
     */
    public static final float CARD_WIDTH = 312f;

    /**
     * 卡片高度
     */
    public static final float CARD_HEIGHT = 175.5f;

    /**
     * 卡片宽度
     */
    public int cardWidth = 0;

    /**
     * 卡片高度
     */
    public int cardHeight = 0;

    /**
     * 点赞item id
     */
    public static final String LIKE_ITEM_ID = "CARD_ITEM_ID_AGREEN";

    /**
     * 阅读item id
     */
    public static final String READ_ITEM_ID = "CARD_ITEM_ID_READ";

    /**
     * 点赞数
     */
    public int likeCount;

    /**
     * 阅读数
     */
    public int readCount;

    /**
     * setData modes: MODE_RESET replaces the items, and any other value appends.
     */
    public static final int MODE_RESET = 1;
    public static final int MODE_APPEND = 2;

    public Context context;

    /**
     * When true, the cover image at index 0 is requested with caching and its URL is recorded in
     * cachedImageUrls.
     */
    public boolean cacheFirstImage = false;

    /**
     * URLs passed to ImageUtil.cancelImageLoads by clearImageCache; because this is a set, a page
     * instantiated many times adds its URL only once.
     */
    public HashSet<String> cachedImageUrls = new HashSet<>();

    /**
     * Backing list; its size is the modulo used to map pager positions to beans.
     */
    public List<BaseServiceCardBean> items = new ArrayList<>();

    public OnVideoItemClick itemClickListener;

    /**
     * VideoPagerAdapter
     *
     * @param context 上下文
     * @param itemClickListener itemClickListener
     */
    public VideoPagerAdapter(Context context, OnVideoItemClick itemClickListener) {
        this.context = context;
        this.itemClickListener = itemClickListener;
    }

    /**
     * When UiUtil.getScreenStatus returns 1, the width left after 32 dp and 8 dp is halved;
     * otherwise 32 dp and two safe side distances are subtracted. Example at 1080 px and 3 px per
     * dp: (1080 - 96 - 24) / 2 = 480, so height = 480 * 175.5 / 312 = 270. With a zero side
     * distance, the other branch gives 984 and 553, the cast dropping the .5.
     */
    private void calculateSize() {
        if (UiUtil.getScreenStatus(context) == 1) {
            cardWidth = (ScreenUtil.getScreenWidth(context)
                    - UiUtil.dpToPx(context, 32) - UiUtil.dpToPx(context, 8)) / 2;
        } else {
            cardWidth = ScreenUtil.getScreenWidth(context)
                    - UiUtil.dpToPx(context, 32) - UiUtil.getSafeSideDistance() * 2;
        }
        cardHeight = (int) (cardWidth * CARD_HEIGHT / CARD_WIDTH);
    }

    /**
     * Only cancels loads for the recorded URLs; the set itself is not cleared here.
     */
    public void clearImageCache() {
        ImageUtil.cancelImageLoads(cachedImageUrls);
    }

    public void refresh() {
        calculateSize();
        notifyDataSetChanged();
    }

    /**
     * Computes the size lazily if setData or refresh has not done so yet; the container must
     * already have layout params.
     */
    public final void applyCardSize(FrameLayout container) {
        if (cardWidth == 0 || cardHeight == 0) {
            calculateSize();
        }
        ViewGroup.LayoutParams params = container.getLayoutParams();
        params.width = cardWidth;
        params.height = cardHeight;
        container.setLayoutParams(params);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // instantiateItem returns the page view itself as the key, so the key is the view to
        // remove.
        if (object instanceof View) {
            container.removeView((View) object);
        }
    }

    public void setCacheFirstImage(boolean cache) {
        this.cacheFirstImage = cache;
    }

    /**
     * Null or empty input returns early even in MODE_RESET, leaving the current items in place.
     * Example: with 3 items, setData of 2 in MODE_APPEND gives 5, while MODE_RESET with the same
     * list gives 2.
     */
    public void setData(List<BaseServiceCardBean> itemList, int mode) {
        if (itemList == null || itemList.size() <= 0) {
            return;
        }
        if (mode == MODE_RESET) {
            items.clear();
        }
        items.addAll(itemList);
        calculateSize();
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // Effectively endless once items exist. instantiateItem maps each position with position % items.size().
        return items.isEmpty() ? 0 : Integer.MAX_VALUE;
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        // An identity check is enough because instantiateItem uses the page view as its key.
        return view == object;
    }


    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes each notifyDataSetChanged destroy and re-create every page, so new
        // data and card sizes reach pages already shown.
        return POSITION_NONE;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        View layoutView = inflater.inflate(R.layout.video_play_item, container, false);
        // A new view and holder for each page; views are not reused between positions.
        ViewHolder viewHolder = new ViewHolder(layoutView, context);
        // Example: with 5 items, position 300 shows index 0 and position 302 shows index 2.
        int index = (items.size() != 0) ? (position % items.size()) : 0;
        BaseServiceCardBean bean = items.get(index);
        if (bean instanceof VideoItem) {
            final VideoItem item = (VideoItem) bean;
            applyCardSize(ViewHolder.getImageContainer(viewHolder));
            if (TextUtils.isEmpty(item.getVideoUrl())) {
                ViewHolder.getPlayIcon(viewHolder).setVisibility(View.GONE);
            } else {
                ViewHolder.getPlayIcon(viewHolder).setVisibility(View.VISIBLE);
            }
            // Reset for each page; they only feed the content description built below. When an
            // option is missing, its count stays 0 and its text keeps the layout's value.
            likeCount = 0;
            readCount = 0;
            if (item.getOptionList() != null) {
                for (VideoItem.ServiceCardItem serviceCardItem : item.getOptionList()) {
                    if (TextUtils.equals(serviceCardItem.getCardItemId(), LIKE_ITEM_ID)) {
                        // Counts below 10000 are shown in full with a content description; larger
                        // ones are shortened and get no description. Example: 12345 gives 12345 /
                        // 10000 = 1 and 2345 / 1000 = 2, shown as "1.2w", while 10999 gives
                        // "1.0w".
                        if (serviceCardItem.getUvTotal() < 10000) {
                            ViewHolder.getLikeText(viewHolder).setText(serviceCardItem.getUvTotal() + "");
                            ViewHolder.getLikeText(viewHolder).setContentDescription(
                                    context.getResources().getString(R.string.likes_action) + serviceCardItem.getUvTotal());
                        } else {
                            ViewHolder.getLikeText(viewHolder).setText(serviceCardItem.getUvTotal() / 10000 + "."
                                    + serviceCardItem.getUvTotal() % 10000 / 1000 + "w");
                        }
                        likeCount = serviceCardItem.getUvTotal();
                    } else if (TextUtils.equals(serviceCardItem.getCardItemId(), READ_ITEM_ID)) {
                        if (serviceCardItem.getUvTotal() < 10000) {
                            ViewHolder.getReadText(viewHolder).setText(serviceCardItem.getUvTotal() + "");
                            ViewHolder.getReadText(viewHolder).setContentDescription(
                                    context.getResources().getString(R.string.reads_action) + serviceCardItem.getUvTotal());
                        } else {
                            ViewHolder.getReadText(viewHolder).setText(serviceCardItem.getUvTotal() / 10000 + "."
                                    + serviceCardItem.getUvTotal() % 10000 / 1000 + "w");
                        }
                        readCount = serviceCardItem.getUvTotal();
                    }
                }
            }
            ViewHolder.getTitleText(viewHolder).setText(item.getmTitleResource());
            ViewHolder.getSubTitleText(viewHolder).setText(item.getmTextResource());

            // Only index 0 is cached, and only when cacheFirstImage is on; its URL is recorded so
            // clearImageCache can cancel the load.
            boolean putCache = (index == 0 && cacheFirstImage);
            if (index == 0 && cacheFirstImage) {
                cachedImageUrls.add(item.getCoverImg());
            }
            WalletImageLoader.loadImage(
                    new WalletImageRequest(
                            putCache,
                            "VideoPagerAdapter_instantiateItem_videoImage",
                            context,
                            ViewHolder.getVideoImage(viewHolder))
                            .setUrl(item.getCoverImg()));

            // Without a listener, the page gets no click handler and no combined content
            // description.
            if (this.itemClickListener != null) {
                ViewHolder.getImageContainer(viewHolder).setOnClickListener(
                        new OnItemClickListener(item, itemClickListener));
                // Joins title, subtitle and the read and like counts found above into one label
                // for the tappable container.
                ViewHolder.getImageContainer(viewHolder).setContentDescription(
                        item.getmTitleResource() + " " + item.getmTextResource() + context.getResources().getString(R.string.reads_action) + readCount + context.getResources().getString(R.string.likes_action) + likeCount);
            }
        }

        // Added to the container here and removed again in destroyItem.
        container.addView(layoutView);
        return layoutView;
    }

    /**
     * Looks up the child views of one inflated page and applies per-page styling once.
     */
    public static class ViewHolder {
        public FrameLayout imageContainer;
        public TextView titleText;
        public TextView subTitleText;
        public TextView likeText;
        public TextView readText;
        public RoundCornersImageView videoImage;
        public View playIcon;
        public LinearLayout readLoveLayout;
        public ImageView readIcon;

        public ViewHolder(View layout, Context context) {
            imageContainer = (FrameLayout) layout.findViewById(R.id.image_container);
            titleText = (TextView) layout.findViewById(R.id.title_text);
            subTitleText = (TextView) layout.findViewById(R.id.sub_title);
            videoImage = (RoundCornersImageView) layout.findViewById(R.id.video_card_image);
            readIcon = (ImageView) layout.findViewById(R.id.iv_read);
            likeText = (TextView) layout.findViewById(R.id.tv_video_love);
            readText = (TextView) layout.findViewById(R.id.tv_video_read);
            readLoveLayout = (LinearLayout) layout.findViewById(R.id.linear_video_readlove);
            playIcon = layout.findViewById(R.id.ic_detail_play);
            // The read and like row is hidden when isAccountLogin returns false.
            if (!AccountManager.getInstance().isAccountLogin(context)) {
                readLoveLayout.setVisibility(View.GONE);
            }
            if (ThemeUtil.isDarkTheme(context)) {
                readText.setTextColor(context.getResources().getColor(R.color.white));
                likeText.setTextColor(context.getResources().getColor(R.color.white));
            }
            Drawable iconDrawable = ContextCompat.getDrawable(context, R.drawable.ic_eye_local);
            if (iconDrawable != null) {
                // mutate gives this icon its own drawable state, so the tint does not change other
                // users of the same resource.
                iconDrawable = DrawableCompat.wrap(iconDrawable).mutate();
                DrawableCompat.setTintList(iconDrawable, ContextCompat.getColorStateList(context, R.color.wallet_white));
                readIcon.setImageDrawable(iconDrawable);
            }
        }

        public static FrameLayout getImageContainer(ViewHolder holder) {
            return holder.imageContainer;
        }

        public static View getPlayIcon(ViewHolder holder) {
            return holder.playIcon;
        }

        public static TextView getLikeText(ViewHolder holder) {
            return holder.likeText;
        }

        public static TextView getReadText(ViewHolder holder) {
            return holder.readText;
        }

        public static TextView getTitleText(ViewHolder holder) {
            return holder.titleText;
        }

        public static TextView getSubTitleText(ViewHolder holder) {
            return holder.subTitleText;
        }

        public static RoundCornersImageView getVideoImage(ViewHolder holder) {
            return holder.videoImage;
        }
    }

    /**
     * Holds the callback weakly so a page's click listener does not keep it alive; if the callback
     * has been collected, the tap is only reported to ViewClickInstrumentation.
     */
    public static class OnItemClickListener implements View.OnClickListener {
        public WeakReference<OnVideoItemClick> clickRef;
        public VideoItem item;

        public OnItemClickListener(VideoItem item, OnVideoItemClick clickListener) {
            this.item = item;
            this.clickRef = new WeakReference<>(clickListener);
        }

        @Override
        @HAInstrumented
        public void onClick(View view) {
            OnVideoItemClick clickListener = this.clickRef.get();
            if (clickListener == null) {
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            // The callback runs before the click is reported to ViewClickInstrumentation.
            clickListener.onItemClick(item);
            ViewClickInstrumentation.clickOnView(view);
        }
    }
}
