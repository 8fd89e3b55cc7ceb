/*
 * Feeds a RecyclerView whose rows run in a fixed order: an optional spotlight header at position 0
 * (present only while headerList is non-empty), then one row per itemList entry, then a single
 * footer row. getItemViewType chooses each row's view type, onCreateViewHolder inflates the
 * matching holder, and onBindViewHolder takes the header offset back out to find the bean. News
 * rows carry their bean as a view tag, which the attach and detach callbacks read to start and
 * cancel the exposure timer. The setters only store state; none of them notifies the adapter, so
 * the caller does that after changing data or flags.
 */
package com.huawei.wallet.customview.infoflow.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.infoflow.ExposureCallBack;
import com.huawei.wallet.customview.infoflow.InfoFlowFeedbackCallBack;
import com.huawei.wallet.customview.infoflow.InfoFlowSpotLightRightView;
import com.huawei.wallet.customview.infoflow.InfoFlowView;
import com.huawei.wallet.customview.infoflow.PPSInfoFlowAdView;
import com.huawei.wallet.customview.infoflow.bean.InfoFlowBean;
import com.huawei.wallet.customview.infoflow.util.InfoFlowTimeUtil;
import com.huawei.wallet.customview.util.DisplayUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.widget.RoundCornersImageView;
import com.huawei.wallet.utils.NoDoubleClickUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Row view types come from two sets of constants that share values: TYPE_FOOTER equals TYPE_BOTTOM
 * (3) and TYPE_HEADER equals TYPE_SPOTLIGHT (4). getItemViewType returns the footer and header
 * names, and onCreateViewHolder matches the bottom and spotlight names, so each pair must keep the
 * same value.
 */
public class InfoFlowAdapter extends RecyclerView.Adapter {
    public static final String LOG_TAG = "InfoFlowAdapter";

    public static final int TYPE_NEWS = 1;

    public static final int TYPE_APP_AD = 2;

    public static final int TYPE_BOTTOM = 3;

    public static final int TYPE_SPOTLIGHT = 4;

    public static final int TYPE_EMPTY = 5;

    public static final int TYPE_FOOTER = 3;

    public static final int TYPE_HEADER = 4;

    public static final int DEFAULT_VIEW_TYPE = 1;

    public static final int HEADER_POSITION = 0;

    public Context context;

    public List<InfoFlowBean> headerList = new ArrayList<>();

    public List<InfoFlowBean> itemList = new ArrayList<>();

    public boolean showBottom = false;

    public boolean showDivider = false;

    public boolean simpleStyle = false;

    public ItemClickListener itemClickListener;

    public HeaderItemClickListener headerClickListener;

    public InfoFlowFeedbackCallBack feedbackCallBack;

    public SpotLightHolder spotLightHolder;

    public int spanCount;

    /**
     * Timestamp that bindSpotLight formats as the header's relative refresh time, so it has to be
     * set before the header is bound.
     */
    public long currentTime;

    /**
     * Despite the name, this flag only controls whether news rows show their refresh time; it does
     * not decide whether the exposure timer starts.
     */
    public boolean exposureEnabled = true;

    public ExposureCallBack exposureCallBack;

    public InfoFlowAdapter(Context context) {
        this.context = context;
    }

    public boolean getShowBottom() {
        return showBottom;
    }

    public void setShowBottom(boolean showBottom) {
        this.showBottom = showBottom;
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list are
     * not seen. A null list makes addAll throw.
     */
    public void setItemList(List<InfoFlowBean> list) {
        itemList.clear();
        itemList.addAll(list);
    }

    /**
     * Set slot information
     *
     * @param list list
     */
    public void setHeaderList(List<InfoFlowBean> list) {
        // Each non-empty header list adds one spotlight row at position 0. Index 0 fills the large
        // first slot and later indexes fill the right-hand slots.
        headerList.clear();
        headerList.addAll(list);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setHeaderItemClickListener(HeaderItemClickListener headerClickListener) {
        this.headerClickListener = headerClickListener;
    }

    public void setFeedbackCallBack(InfoFlowFeedbackCallBack feedbackCallBack) {
        this.feedbackCallBack = feedbackCallBack;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Empty beans get a bare View with no layout, so they take a row that shows nothing. Type
        // 3 (footer) and any unknown type fall through to the bottom layout.
        if (TYPE_NEWS == viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.info_flow_news_item, parent, false);
            return new ItemHolder(itemView);
        } else if (TYPE_APP_AD == viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.info_flow_app_ad_item, parent, false);
            return new AppAdHolder(itemView);
        } else if (TYPE_SPOTLIGHT == viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.infoflow_spotlight_new, parent, false);
            return new SpotLightHolder(itemView);
        } else if (TYPE_EMPTY == viewType) {
            View itemView = new View(context);
            return new EmptyViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(context).inflate(R.layout.info_flow_bottom, parent, false);
            return new BottomHolder(itemView);
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        LogC.info(LOG_TAG, "onViewAttachedToWindow ");
        // Binding always runs before attaching, so the tag already holds the current bean.
        // bindNewsItem sets it only for beans without native ads, so ad rows never start the
        // timer.
        if (holder instanceof ItemHolder) {
            ItemHolder itemHolder = (ItemHolder) holder;
            Object tag = itemHolder.infoFlowView.getTag();
            if (tag instanceof InfoFlowBean) {
                InfoFlowBean infoFlowBean = (InfoFlowBean) tag;
                // getLayoutPosition is the adapter position, which includes the header offset, not
                // the itemList index.
                itemHolder.infoFlowView.startExposureTimer(infoFlowBean, itemHolder.getLayoutPosition());
                if (!TextUtils.isEmpty(infoFlowBean.getDate())) {
                    itemHolder.infoFlowView.setRefreshTime(infoFlowBean.getDate());
                }
            }
        } else {
            LogC.info(LOG_TAG, "other view in");
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        LogC.info(LOG_TAG, "onViewDetachedFromWindow ");
        if (holder instanceof ItemHolder) {
            ItemHolder itemHolder = (ItemHolder) holder;
            // Cancels only for rows that had a tag, which matches the rows whose timer was started
            // on attach.
            if (itemHolder.infoFlowView.getTag() != null) {
                itemHolder.infoFlowView.cancelExposureTimer();
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The header takes at most one row, however many beans headerList holds.
        int headerCount = ListUtils.isEmpty(headerList) ? 0 : 1;
        if (headerCount == 1 && position == HEADER_POSITION) {
            // Footer and empty rows also reach later branches: empty rows only log "other type",
            // and the footer only takes the last branch.
            if (holder instanceof SpotLightHolder) {
                bindSpotLight((SpotLightHolder) holder, headerList);
            }
        } else if (position < itemList.size() + headerCount) {
            // Item rows follow the header, if any, so position - headerCount is the list index.
            InfoFlowBean infoFlowBean = itemList.get(position - headerCount);
            if (holder instanceof ItemHolder) {
                ItemHolder newsHolder = (ItemHolder) holder;
                bindNewsItem(newsHolder, infoFlowBean, position);
                // Each bind sets the divider again, so a recycled holder cannot keep the hidden
                // divider it had as the last row.
                newsHolder.infoFlowView.setDividerVisible(showDivider);
                // The row at position itemList.size() + headerCount - 1 is the last item, and it
                // never shows a divider, whatever showDivider says.
                if (position == itemList.size() + headerCount - 1) {
                    newsHolder.infoFlowView.setDividerVisible(false);
                }
            } else if (holder instanceof AppAdHolder) {
                AppAdHolder adHolder = (AppAdHolder) holder;
                bindAppAd(adHolder, infoFlowBean, position);
                adHolder.ppsAdView.setDividerVisible(showDivider);
                if (position == itemList.size() + headerCount - 1) {
                    adHolder.ppsAdView.setDividerVisible(false);
                }
            } else {
                LogC.info(LOG_TAG, "other type");
            }
        } else if (holder instanceof BottomHolder) {
            ((BottomHolder) holder).setContentVisible(showBottom);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example with a non-empty header and 3 items: count is 5, position 4 is the footer,
        // position 0 is the header, and positions 1 to 3 read itemList indexes 0 to 2.
        int index = position;
        if (!ListUtils.isEmpty(headerList)) {
            // The footer check comes first, so the itemList lookup below never goes past the end.
            if (position == itemList.size() + 1) {
                return TYPE_FOOTER;
            }
        } else {
            if (position == itemList.size()) {
                return TYPE_FOOTER;
            }
        }
        if (position == HEADER_POSITION && !ListUtils.isEmpty(headerList)) {
            return TYPE_HEADER;
        }
        if (ListUtils.isEmpty(headerList)) {
            index = position;
        } else {
            index = position - 1;
        }
        InfoFlowBean infoFlowBean = itemList.get(index);
        // The emptiness test has to come before isMultiAd, because isMultiAd dereferences the bean
        // and a null bean counts as empty.
        if (isEmptyBean(infoFlowBean)) {
            return TYPE_EMPTY;
        }
        if (isMultiAd(infoFlowBean)) {
            return TYPE_APP_AD;
        }
        return TYPE_NEWS;
    }

    @Override
    public int getItemCount() {
        // One footer row always follows the items, plus one header row when headerList is
        // non-empty. An empty itemList still gives one or two rows.
        if (!ListUtils.isEmpty(headerList)) {
            return itemList.size() + 2;
        }
        return itemList.size() + 1;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the adapter position, so it follows the row rather than the bean at that
        // row.
        return position;
    }

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
    }

    public void setSimpleStyle(boolean simpleStyle) {
        this.simpleStyle = simpleStyle;
    }

    /**
     * Because && binds tighter than ||, this reads: more than one native ad, or at least one sub
     * native ad. Example: two native ads give true; one native ad and null sub ads give false, so
     * that bean is shown as a news row.
     */
    public final boolean isMultiAd(InfoFlowBean infoFlowBean) {
        return infoFlowBean.getNativeAds() != null && infoFlowBean.getNativeAds().size() > 1 || (infoFlowBean.getSubNativeAds() != null && infoFlowBean.getSubNativeAds().size() > 0);
    }

    public final boolean isEmptyBean(InfoFlowBean infoFlowBean) {
        if (infoFlowBean == null) {
            LogC.e(LOG_TAG, "isEmptyBean infoFlowBean is null");
            return true;
        }
        // A bean counts as empty only when native ads, sub native ads and cpId are all null. An
        // empty but non-null ad list does not make it empty.
        return infoFlowBean.getNativeAds() == null && infoFlowBean.getSubNativeAds() == null && infoFlowBean.getCpId() == null;
    }

    public final void bindNewsItem(InfoFlowAdapter.ItemHolder newsHolder, InfoFlowBean infoFlowBean, int position) {
        newsHolder.infoFlowView.setViewValue(infoFlowBean, simpleStyle);
        // simpleStyle sets both the layout style and whether the feedback menu shows.
        newsHolder.infoFlowView.setFeedbackMenuVisible(simpleStyle);
        // Only beans without native ads are tagged and given the exposure callback. The null tag
        // in the other branch clears a tag that a recycled holder may still carry from a news
        // bean.
        if (infoFlowBean.getNativeAds() == null) {
            newsHolder.infoFlowView.setTag(infoFlowBean);
            newsHolder.infoFlowView.setExposureCallBack(exposureCallBack);
            newsHolder.infoFlowView.setRefreshTimeVisible(exposureEnabled);
        } else {
            newsHolder.infoFlowView.setTag(null);
        }
        // Both callbacks receive the adapter position, so listeners get header-offset positions,
        // not itemList indexes.
        newsHolder.infoFlowView.setInfoFlowFeedbacCallBack(feedbackCallBack, position);
        newsHolder.infoFlowView.setItemClickListener(itemClickListener, position);
        newsHolder.infoFlowView.setClicked(infoFlowBean.getIsClicked() == 1);
    }

    public void setExposureCallBack(ExposureCallBack callBack) {
        this.exposureCallBack = callBack;
    }

    public final void bindAppAd(InfoFlowAdapter.AppAdHolder adHolder, InfoFlowBean infoFlowBean, int position) {
        adHolder.ppsAdView.setViewValue(infoFlowBean, simpleStyle);
        adHolder.ppsAdView.setMenuVisible(simpleStyle);
        adHolder.ppsAdView.setInfoFlowFeedbacCallBack(feedbackCallBack, position);
    }

    public final void bindSpotLight(SpotLightHolder spotLightHolder, List<InfoFlowBean> headerList) {
        // Keeps the most recently bound header holder in a field. onBindViewHolder calls this only
        // with a non-empty list, so the GONE branch is for direct callers.
        this.spotLightHolder = spotLightHolder;
        if (ListUtils.isEmpty(headerList)) {
            spotLightHolder.cardLayout.setVisibility(View.GONE);
            return;
        }
        this.spotLightHolder.updateTimeView.setText(InfoFlowTimeUtil.formatRelativeTime(context, currentTime));
        bindFirstSpotLight(this.spotLightHolder, headerList);
        bindRightSpotLights(this.spotLightHolder, headerList);
        spotLightHolder.cardLayout.setVisibility(View.VISIBLE);
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public void setExposureEnabled(boolean enable) {
        this.exposureEnabled = enable;
    }

    /**
     * A null bean at index 0 leaves the first slot untouched, so a reused holder would keep the
     * title, image and click listener from its last bind.
     */
    public final void bindFirstSpotLight(SpotLightHolder spotLightHolder, List<InfoFlowBean> headerList) {
        if (headerList.get(0) != null) {
            InfoFlowBean bean = headerList.get(0);
            spotLightHolder.titleView.setText(bean.getTitle());
            ViewGroup.LayoutParams params = spotLightHolder.imageView.getLayoutParams();
            // The image is a square whose side is half of the screen width minus 72 dp. Example:
            // on a 1080 px wide screen where 72 dp comes to 216 px, the side is (1080 - 216) / 2 =
            // 432 px.
            params.height = params.width = (UiUtil.getScreenWidthByConfig(context, null) - UiUtil.dpToPx(context, 72.0f)) / 2;
            spotLightHolder.imageView.setLayoutParams(params);
            WalletImageRequest spotlightImageRequest = new WalletImageRequest(false, "InfoFlowAdapter_setFirstSpotlight_infoflow_spotlight_1",
                    context, spotLightHolder.imageView).setUrl(bean.getImage());
            WalletImageLoader.loadImage(spotlightImageRequest);
            if (bean.getIsClicked() == 1) {
                spotLightHolder.titleView.setAlpha(0.6f);
            } else {
                spotLightHolder.titleView.setAlpha(1.0f);
            }
            spotLightHolder.firstLayout
                    .setOnClickListener(v ->
                    {
                        if (headerClickListener != null) {
                            // Clicks that NoDoubleClickUtils reports as a repeat are dropped
                            // before the listener runs.
                            if (NoDoubleClickUtils.isDoubleClick()) {
                                return;
                            }
                            headerClickListener.onItemClick(bean, 0);
                            // The clicked flag is read after the listener returns, so the title
                            // dims to 0.6 only if the listener has marked the bean as clicked.
                            if (bean.getIsClicked() == 1) {
                                LogC.info(LOG_TAG, "setNewsChecked news not been clicked");
                                spotLightHolder.titleView.setAlpha(0.6f);
                            }
                        }
                    });
        }
    }

    public final void bindRightSpotLights(SpotLightHolder spotLightHolder, List<InfoFlowBean> headerList) {
        // Clearing first stops rebinding from stacking a second set of right views onto the old
        // ones.
        if (spotLightHolder.rightLayout.getChildCount() > 0) {
            spotLightHolder.rightLayout.removeAllViews();
        }
        if (headerList.size() > 1) {
            boolean isPad = UiUtil.isPad(context);
            int screenStatus = UiUtil.getScreenStatusByConfig2(context, null);
            boolean isPadAndLand = isPad && screenStatus == 1;
            // The loop stops before spanCount, so at most spanCount - 1 right views are built
            // after index 0. Example: five header beans on a phone give views for indexes 1 and 2
            // only, and pad landscape (screen status 1) allows indexes 1 to 3.
            spanCount = 3;
            if (isPadAndLand) {
                spanCount = 4;
            }
            for (int i = 1; i < headerList.size()
                    && i < spanCount; i++) {
                InfoFlowBean bean = headerList.get(i);
                InfoFlowSpotLightRightView rightView =
                        new InfoFlowSpotLightRightView(context);
                rightView.setSpotlightTitle(bean.getTitle());
                if (isPadAndLand) {
                    rightView.setSpotlightContentProvider(bean.getSource());
                }
                rightView.setClicked(bean.getIsClicked() == 1);
                // A copy of i is needed because the lambda can only capture an effectively final
                // variable. The listener then reports the bean's headerList index.
                int finalI = i;
                rightView.setOnClickListener(v ->
                {
                    if (headerClickListener != null) {
                        if (NoDoubleClickUtils.isDoubleClick()) {
                            return;
                        }
                        headerClickListener
                                .onItemClick(bean, finalI);
                        if (bean.getIsClicked() == 1) {
                            rightView.setClicked(true);
                        }
                    }
                });
                spotLightHolder.rightLayout.addView(rightView);
                rightView.setSpotLightOrder(i);
                rightView.setSpotLightLayoutParams();
                boolean isLargeDisplay = DisplayUtil.isLargeDisplay(context);
                float fontSizeRatio = UiUtil.getFontScale(context);
                LogC.info("InfoFlowAdapter", "isLargeDisplay=" + isLargeDisplay + ", fontScale=" + fontSizeRatio);
                // Big display mode applies when the display is large or the font scale is above 1,
                // and never in pad landscape.
                rightView.setItemViewInBigDisplayMode(
                        (isLargeDisplay || fontSizeRatio > 1) && !isPadAndLand);
            }
        }
    }

    /**
     * Binds the view with id info_flow_news_view, which onBindViewHolder and the attach and detach
     * callbacks all reach through this field.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {
        public InfoFlowView infoFlowView;

        public ItemHolder(@NonNull View itemView) {
            super(itemView);
            infoFlowView = itemView.findViewById(R.id.info_flow_news_view);
        }
    }

    public class AppAdHolder extends RecyclerView.ViewHolder {
        public PPSInfoFlowAdView ppsAdView;

        public AppAdHolder(@NonNull View itemView) {
            super(itemView);
            ppsAdView = itemView.findViewById(R.id.pps_info_flow_ad_view);
        }
    }

    public class SpotLightHolder extends RecyclerView.ViewHolder {
        public HwAdvancedCardView cardLayout; // Card

        public TextView updateTimeView; // Refresh time

        public TextView titleView; // Title

        public RoundCornersImageView imageView; // Picture
        public RelativeLayout firstLayout; // First spotlight layout

        public LinearLayout rightLayout; // Right layout

        public SpotLightHolder(@NonNull View itemView) {
            super(itemView);

            cardLayout = itemView.findViewById(R.id.spotlight_layout);
            updateTimeView = itemView.findViewById(R.id.update_time);
            titleView = itemView.findViewById(R.id.spotlight_title_1);
            imageView = itemView.findViewById(R.id.infoflow_spotlight_1);
            firstLayout = itemView.findViewById(R.id.spotlight_first);
            rightLayout = itemView.findViewById(R.id.infoflow_spotlight_right);
        }
    }

    public class BottomHolder extends RecyclerView.ViewHolder {
        public BottomHolder(@NonNull View itemView) {
            super(itemView);
        }

        /**
         * Builds new layout params each time, replacing the inflated ones. When hidden, the footer
         * is set to 0 by 0 as well as GONE so it takes no space in the list.
         */
        public void setContentVisible(boolean visible) {
            RecyclerView.LayoutParams layoutParams =
                    new RecyclerView.LayoutParams(
                            RecyclerView.LayoutParams.MATCH_PARENT,
                            RecyclerView.LayoutParams.WRAP_CONTENT);
            if (visible) {
                layoutParams.height = RecyclerView.LayoutParams.WRAP_CONTENT;
                layoutParams.width = RecyclerView.LayoutParams.MATCH_PARENT;
                this.itemView.setVisibility(View.VISIBLE);
            } else {
                layoutParams.height = 0;
                layoutParams.width = 0;
                this.itemView.setVisibility(View.GONE);
            }
            this.itemView.setLayoutParams(layoutParams);
        }
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View view) {
            super(view);
        }
    }

    /**
     * The position is the bean's index in headerList: 0 for the first slot, 1 and up for the
     * right-hand slots.
     */
    public interface HeaderItemClickListener {
        /**
         * The callback interface where the header item was clicked.
         *
         * @param infoFlowBean item
         * @param position position
         */
        void onItemClick(InfoFlowBean infoFlowBean, int position);
    }

    /**
     * The position passed is the adapter position set during binding, which is one more than the
     * itemList index when a header is shown.
     */
    public interface ItemClickListener {
        /**
         * The callback interface where the item was clicked.
         *
         * @param infoFlowBean item
         * @param position position
         */
        void onItemClick(InfoFlowBean infoFlowBean, int position);
    }
}
