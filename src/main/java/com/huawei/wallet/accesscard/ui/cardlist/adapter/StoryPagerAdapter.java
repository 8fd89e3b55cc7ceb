/*
 * Lays out story cards as ViewPager pages: an image with rounded corners plus like and read counts
 * taken from each card's option list. setCardList and refreshItems call notifyDataSetChanged.
 * Because getItemPosition always returns POSITION_NONE, that call rebuilds every page through
 * instantiateItem. Page size is computed lazily from the screen width, keeping the 312:175.5
 * design ratio. URLs of preloaded images are collected in picUrlSet so clearImageCache can cancel
 * them. Taps on an image are forwarded to the registered ClickCallBack.
 */
package com.huawei.wallet.accesscard.ui.cardlist.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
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

import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.accesscard.server.AccessWebViewActivity;
import com.huawei.wallet.accesscard.ui.cardlist.ChooseAccessCardFragment;
import com.huawei.wallet.accesscard.util.AccessCardUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.CardImage;
import com.huawei.wallet.customview.competence.image.WalletGlideOptionsUtil;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.storycard.StoryCardBean;
import com.huawei.wallet.customview.util.ImageUtil;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.usercenter.walletcard.util.AccessCardArtUtil;

import java.util.HashSet;
import java.util.List;

public class StoryPagerAdapter extends PagerAdapter {

    /**
     * Design height; with DESIGN_WIDTH it fixes the aspect ratio used to turn itemWidth into
     * itemHeight.
     */
    public static final float DESIGN_HEIGHT = 175.5f;

    public static final float DESIGN_WIDTH = 312.0f;

    public static final String ITEM_ID_AGREE = "CARD_ITEM_ID_AGREEN";

    public static final String ITEM_ID_READ = "CARD_ITEM_ID_READ";

    public static final String TAG = "VideoPagerAdapter";

    /**
     * Shared card-art drawable with a 16dp corner, built once in the constructor and set on every
     * page's feature layout.
     */
    public Drawable background;

    public ClickCallBack clickCallBack;

    public List<BaseServiceCardBean> cardList;

    public Context context;
    
    /**
     * When true, instantiateItem turns on caching for the page at position 0 and records its URL
     * in picUrlSet.
     */
    public boolean preloadEnabled = false;

    /**
     * Page size in pixels. It stays 0 until updateItemSize runs, and applyItemSize treats 0 as not
     * yet computed.
     */
    public int itemHeight = 0;

    public int itemWidth = 0;
    /**
    * 图片网址
    */
    public HashSet<String> picUrlSet = new HashSet<>();
    /**
     * Views of the page most recently built by instantiateItem. Each new page overwrites them.
     */
    public TextView likeCountView;
    public LinearLayout featureLayout;
    public TextView readCountView;
    public ImageView readIcon;
    /**
     * Counts last parsed from a card's option list. They are reset to 0 before each card is parsed,
     * so a card without the matching item reports 0.
     */
    public int likeCount;
    public int readCount;
    /**
     * 点击回调接口
     */
    public interface ClickCallBack {
        /**
         * click callback
         * @param position item position
         */
        void onCardClick(int position, BaseServiceCardBean baseServiceCardBean);
    }

    /**
     * The context is later cast to Activity to read the screen width, so it must be an Activity.
     */
    public StoryPagerAdapter(Context context) {
        this.context = context;
        background = AccessCardArtUtil.createCardArtDrawable(UiUtil.dpToPx(context, 16.0f));
    }

    private void updateItemSize() {
        // Status 1 lays out two pages across, with two 16dp side margins and one 8dp gap. For
        // example, on a 1080px screen where 16dp=48px and 8dp=24px: (1080-96-24)/2 = 480.
        if (UiUtil.getScreenStatus(context) == 1) {
            itemWidth = (ScreenUtil.getScreenWidth((Activity)context) -
                    2 * context.getResources().getDimensionPixelOffset(R.dimen.common_margin_16dp) -
                    context.getResources().getDimensionPixelOffset(R.dimen.common_margin_8dp)) / 2;
        }
        else {
            // Otherwise one page takes the full width less the side margins, e.g. 1080-96 = 984.
            itemWidth = ScreenUtil.getScreenWidth((Activity)context) -
                    2 * context.getResources().getDimensionPixelOffset(R.dimen.common_margin_16dp);
        }
        // Scales the design ratio and truncates. 480/312*175.5 = 270, and 984/312*175.5 = 553.5,
        // which becomes 553.
        itemHeight = (int)(((float) itemWidth / DESIGN_WIDTH) * DESIGN_HEIGHT);
    }

    /**
     * clear image cache
     */
    public void clearImageCache() {
        // Cancels loads only for URLs added by instantiateItem while preloading was enabled.
        ImageUtil.cancelImageLoads(picUrlSet);
    }

    public final void dispatchClick(int position, StoryCardBean storyCardBean, View v) {
        // Without a registered callback, the click is ignored.
        if (clickCallBack != null) {
            clickCallBack.onCardClick(position, storyCardBean);
        }
    }

    /**
     * destroyItem
     * 
     * @param container ViewGroup container
     * @param position  position
     * @param object    object
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position,
            @NonNull Object object) {
        if (object instanceof View) {
            container.removeView((View) object);
        }
    }

    /**
     * refreshItems
     */
    public void refreshItems() {
        // Recomputes the size before notifying, so the rebuilt pages pick up a new screen width or
        // layout status.
        updateItemSize();
        notifyDataSetChanged();
    }

    /**
     * setClickCallBack
     * @param clickCallBack clickCallBack
     */
    public void setClickCallBack(ClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

    /**
     * setCardList
     * @param cardList cardList
     */
    public void setCardList(List<BaseServiceCardBean> cardList) {
        this.cardList = cardList;
        notifyDataSetChanged();
    }

    /**
     * getCount
     * @return size
     */
    @Override
    public int getCount() {
        return cardList != null ? cardList.size() : 0;
    }

    /**
     * isViewFromObject
     * @param view view
     * @param object object param
     * @return boolean
     */
    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the inflated page view itself, so identity is the match test.
        return view == object;
    }

    public final void applyItemSize(ImageView cardImage) {
        // Computes the size on first use if neither refreshItems nor an earlier call has done it.
        if (itemWidth == 0 || itemHeight == 0) {
            updateItemSize();
        }

        RelativeLayout.LayoutParams lp;
        ViewGroup.LayoutParams vlp = cardImage.getLayoutParams();
        // Reuses the existing RelativeLayout params so any layout rules from the XML survive. Only
        // their width and height are replaced.
        if (vlp instanceof RelativeLayout.LayoutParams) {
            lp = (RelativeLayout.LayoutParams) vlp;
        }
        else {
            lp = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
        }
        lp.width = itemWidth;
        lp.height = itemHeight;
        cardImage.setLayoutParams(lp);
        cardImage.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    public final void updateContentDescription(ImageView imageView, BaseServiceCardBean baseServiceCardBean) {
        // Reads likeCount and readCount, so it must run after instantiateItem has parsed the
        // current card. For cards without matching items both are 0.
        imageView.setContentDescription(baseServiceCardBean.getRedirectName() +
        context.getResources().getString(R.string.reads_action) + readCount +
        context.getResources().getString(R.string.likes_action) + likeCount);
    }

    /**
     * instantiateItem
     * @param container container
     * @param position position
     * @return Object
     */
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // 加载自定义布局文件
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_feature_story, container, false);
        // 加载ImageView图片控件
        CardImage issueImage = view.findViewById(R.id.iv_feature_story);
        issueImage.setCornerSize(16.0f);
        likeCountView = view.findViewById(R.id.tv_dianzan);
        readCountView = view.findViewById(R.id.tv_story);
        readIcon = view.findViewById(R.id.iv_read);
        featureLayout = view.findViewById(R.id.linear_feature_story);
        featureLayout.setBackground(background);
        // In tourist mode, the counts row is hidden.
        if (!ChooseAccessCardFragment.isLoggedIn(context)) {
            LogC.infoWithFlag(TAG, "mode is tourist", false);
            featureLayout.setVisibility(View.GONE);
        }
        if (cardList == null) {
            return 0;
        }
        BaseServiceCardBean imgCardBean = cardList.get(position);
        // Reset before parsing, so values from the previously built page do not leak into this
        // one.
        likeCount = 0;
        readCount = 0;
        if (imgCardBean instanceof StoryCardBean) {
            StoryCardBean storyCardBean = (StoryCardBean) imgCardBean;
            applyItemSize(issueImage);
            boolean enableCache = false;
            // Only the first page (position 0) is cached, and only when preloading is on.
            if (position < 1 && preloadEnabled) {
                enableCache = true;
                picUrlSet.add(storyCardBean.getPicUrl());
            }
            WalletImageLoader.loadImage(new WalletImageRequest(enableCache,
                    "StoryPagerAdapter_instantiateItem_iv_feature_story",
                    BaseCommonContext.getContext(), issueImage)
                    .setUrl(storyCardBean.getPicUrl())
                            .setRequestOptions(WalletGlideOptionsUtil.getRoundedCornersOptions(context, 16.0f)));
            if (storyCardBean.getOptionList() != null) {
                for (StoryCardBean.ServiceCardItem item : storyCardBean.getOptionList()) {
                    if (TextUtils.equals(item.getCardItemId(), ITEM_ID_AGREE)) {
                        likeCountView.setText("" + item.getUvTotal());
                        likeCountView.setContentDescription(context.getResources().getString(R.string.likes_action) + item.getUvTotal());
                        likeCount = item.getUvTotal();
                    }
                    else if (TextUtils.equals(item.getCardItemId(), ITEM_ID_READ)) {
                        // Counts from 1 to 9999 are shown as is. A count of 0 or less leaves the
                        // layout's default text.
                        if (item.getUvTotal() < 10000 && item.getUvTotal() > 0) {
                            readCountView.setText("" + item.getUvTotal());
                        }
                        else if (item.getUvTotal() >= 10000) {
                            // From 10000 up, the count is shown in units of ten thousand with one
                            // truncated decimal, e.g. 12345 -> 1 + "." + 2345/1000 -> "1.2w".
                            readCountView.setText(item.getUvTotal() / 10000 + "." +
                                     (item.getUvTotal() % 10000) / 1000 + "w");
                        }
                        readCountView.setContentDescription(context.getResources().getString(R.string.reads_action) + item.getUvTotal());
                        readCount = item.getUvTotal();
                    }
                }
                // White text is applied only when the card has an option list.
                if (AccessWebViewActivity.isDarkTheme(context)) {
                    likeCountView.setTextColor(context.getResources().getColor(R.color.white));
                    readCountView.setTextColor(context.getResources().getColor(R.color.white));
                }
            }
            issueImage.setOnClickListener(view1 -> dispatchClick(position, storyCardBean, view1));
        }
        AccessCardUtils.setEyeIcon(context, readIcon);
        // 添加View到viewPager中
        container.addView(view);
        // Runs for every bean type, after the counts for this card are set.
        updateContentDescription(issueImage, imgCardBean);
        return view;
    }

    public void setPreloadEnabled(boolean preloadEnabled) {
        this.preloadEnabled = preloadEnabled;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Forces every existing page to be destroyed and recreated on notifyDataSetChanged.
        return POSITION_NONE;
    }
}
