/*
 * Shows a vertical list of card-face sections where each section's view holds a nested
 * RecyclerView (R.id.recyclerview) with its own sub-adapter, layout manager and decorations.
 * getItemViewType picks the outer view type from each item's name, and onCreateViewHolder inflates
 * a layout for that type. bindItemView then switches on the item's status to build the nested list
 * on first bind, or to refresh it when the holder is reused. Horizontal rows record their scroll
 * position in scrollPositions, keyed by the card-face id of the row's first child, so a rebound
 * row returns to where it was left. Items with status 10 skip the nested list and fill a banner
 * widget instead.
 */
package com.huawei.wallet.cardart.view.adapter;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.wallet.cardart.BR;
import com.huawei.wallet.cardart.R;
import com.huawei.wallet.cardart.bean.CardfaceReportBean;
import com.huawei.wallet.cardart.bean.ItemBean;
import com.huawei.wallet.cardart.mvvm.BaseDataBindingViewHolder;
import com.huawei.wallet.cardart.mvvm.BaseMvvmRecyclerViewAdapter;
import com.huawei.wallet.cardart.sync.bean.TrafficCardFaceItem;
import com.huawei.wallet.cardart.view.widget.CardArtBannerView;
import com.huawei.wallet.cardart.view.widget.CoverCommonDecorationHarmony;
import com.huawei.wallet.cardart.view.widget.CoverHorizontalDecorationHarmony;
import com.huawei.wallet.cardart.view.widget.HideLeftOnScrollListener;
import com.huawei.wallet.cardart.view.widget.WrapContentGridLayoutManager;
import com.huawei.wallet.cardart.view.widget.WrapContentLinearLayoutManager;
import com.huawei.wallet.cardart.view.widget.XRecycleViewWidthSlide;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The data, context and reportBean fields used below are not declared here, so they come from
 * BaseMvvmRecyclerViewAdapter.
 */
public class MulitLayoutAdapter
        extends BaseMvvmRecyclerViewAdapter<ItemBean> {

    public static final String TAG = "MulitLayoutAdapter";

    /**
     * view type
     */
    public static final int TYPE_TITLE = 1;
    /**
     * The same numbers serve two roles: getItemViewType returns them as view types, and
     * bindItemView compares them with ItemBean.getStatus().
     */
    public static final int TYPE_BLOCK = 2;
    public static final int TYPE_SLIDE = 3;
    public static final int TYPE_FAST_APP = 4;
    public static final int TYPE_SUBTITLE = 5;
    public static final int TYPE_INVALID_TITLE = 6;
    public static final int TYPE_FIXED = 7;
    public static final int TYPE_SEARCH_RESULT = 8;
    public static final int TYPE_BANNER = 9;
    /**
     * Maps the first child's card-face id of a horizontal row to a Point, where x is the adapter
     * position of the first visible child and y is its pixel offset relative to that child's
     * expected leading margin. One map is shared by all rows of this adapter, and nothing here
     * ever removes entries from it.
     */
    public Map<String, Point> scrollPositions = new HashMap<>();

    public MulitLayoutAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void bindItemView(BaseDataBindingViewHolder holder, int position) {
        // position must be within data, because data.get throws otherwise.
        ItemBean itemBean = data.get(position);
        LogC.info(TAG, "handleBindViewHolder this " + this);
        LogC.infoWithFlag(TAG,
                "LayoutManagerType is: " + itemBean.getStatus() + " key = " + itemBean.getName() + " subItemList size = "
                        + itemBean.getChildren().size() + " item is null = " + (itemBean.getCoverItem() == null) ,
                false);
        // status 10 is the card art banner
        if (10 == itemBean.getStatus()) {
            bindBannerView(holder, itemBean);
            return;
        }
        // Layouts without a nested list, such as title-only rows, end binding here.
        RecyclerView horizontalRecyclerView = holder.itemView.findViewById(R.id.recyclerview);
        if (horizontalRecyclerView == null) {
            LogC.info(TAG, "MulitLayoutAdapter handleBindViewHolder recyclerview null");
            return;
        }

        // Turns off pull-to-load on nested lists that support it.
        if (horizontalRecyclerView instanceof XRecycleViewWidthSlide) {
            ((XRecycleViewWidthSlide) horizontalRecyclerView).setPullLoadEnable(false);
        }
        // An adapter is missing only the first time this holder's nested list is bound, so the
        // layout manager, sub-adapter and decorations are created here; later binds go to the else
        // branch.
        if (horizontalRecyclerView.getAdapter() == null) {
            BaseMvvmRecyclerViewAdapter subAdapter;
            switch (itemBean.getStatus()) {
                case TYPE_BLOCK:
                    // Grid or linear layout and its spacing are chosen by setupCoverLayout from
                    // the screen status.
                    subAdapter = new TrafficCardCoverAdapter(holder.itemView.getContext(), itemBean.getViewType(),
                            itemBean.getSequence());
                    setupCoverLayout(holder, horizontalRecyclerView);
                    break;
                case TYPE_FAST_APP:
                    subAdapter = createFastAppAdapter(holder, itemBean, horizontalRecyclerView);
                    break;
                case TYPE_TITLE:
                    subAdapter = createHorizontalAdapter(holder, itemBean, horizontalRecyclerView);
                    break;
                case TYPE_SUBTITLE:
                    subAdapter = new TrafficCardCoverAdapter(holder.itemView.getContext(), itemBean.getViewType(),
                            itemBean.getSequence());
                    // Screen status 1 gives a two-column grid, and any other status gives a
                    // vertical list.
                    if (1 == UiUtil.getScreenStatus(context)) {
                        horizontalRecyclerView.setLayoutManager(new WrapContentGridLayoutManager(context, 2));
                    } else {
                        horizontalRecyclerView.setLayoutManager(
                            new WrapContentLinearLayoutManager(holder.itemView.getContext()));
                    }
                    // Margins are written into the child's layout params rather than outRect, so
                    // each pass overwrites the previous value instead of adding to it.
                    horizontalRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                        @Override
                        public void getItemOffsets(@androidx.annotation.NonNull Rect outRect,
                                                   @androidx.annotation.NonNull View view,
                                                   @androidx.annotation.NonNull RecyclerView parent,
                                                   @androidx.annotation.NonNull RecyclerView.State state) {
                            super.getItemOffsets(outRect, view, parent, state);
                            // The gap is dp12 plus the safe side distance, for example 36 + 0 = 36
                            // px, and it is applied as a bottom margin to every item except the
                            // last.
                            int spacing = (int) (view.getContext().getResources().getDimension(R.dimen.dp12) + UiUtil.getSafeSideDistance());
                            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
                            // The last item is detected from the layout manager's item count. In a
                            // list of 5, positions 0 to 3 get the gap and position 4 gets none.
                            if (parent.getChildLayoutPosition(view) == parent.getLayoutManager().getItemCount() - 1) {
                                layoutParams.setMargins(0, 0, 0, 0);
                            } else {
                                layoutParams.setMargins(0, 0, 0, spacing);
                            }
                            view.setLayoutParams(layoutParams);
                        }
                    });
                    break;
                case TYPE_INVALID_TITLE:
                    // Invalid-title sections reuse the fast-app item adapter, laid out as a plain
                    // vertical list.
                    subAdapter = new TrafficFastAppAdapter(holder.itemView.getContext(), itemBean.getViewType(),
                            itemBean.getSequence());
                    horizontalRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(holder.itemView.getContext()));
                    break;
                case TYPE_FIXED:
                    subAdapter = new TrafficCardCoverSlideAdapter(holder.itemView.getContext(),
                            itemBean.getViewType(),
                            itemBean.getSequence());
                    horizontalRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(holder.itemView.getContext()));
                    horizontalRecyclerView.addItemDecoration(new CoverCommonDecorationHarmony());
                    break;
                case TYPE_SEARCH_RESULT:
                    subAdapter = new TrafficCardCoverTwoColumnAdapter(holder.itemView.getContext(), itemBean.getViewType(),
                            itemBean.getSequence());
                    setupTwoColumnGrid(horizontalRecyclerView);
                    break;
                // Banner-type sections use the search-result adapter on a grid of 2 columns, or 1
                // column depending on the screen status.
                case TYPE_BANNER:
                    subAdapter = new TrafficCardCoverSearchResultAdapter(holder.itemView.getContext(), itemBean.getViewType(),
                            itemBean.getSequence());
                    setupSearchGrid(horizontalRecyclerView);
                    break;
                // TYPE_SLIDE and any unlisted status end up here as a vertical list of cover
                // items.
                default:
                    subAdapter = new TrafficCardCoverAdapter(holder.itemView.getContext(), itemBean.getViewType(),
                            itemBean.getSequence());
                    horizontalRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(holder.itemView.getContext()));
                    break;
            }
            // The adapter is attached before the children are pushed into the RecyclerView, and
            // the item presenter is set last.
            horizontalRecyclerView.setAdapter(subAdapter);
            ItemAdapter.setItems(horizontalRecyclerView, itemBean.getChildren());
            subAdapter.setItemPresenter(itemBean.getCoverPresent());

        } else {
            // Rebinding a reused holder: the existing sub-adapter receives the new children and is
            // fully refreshed.
            RecyclerView.Adapter adapter = horizontalRecyclerView.getAdapter();
            if (adapter instanceof BaseMvvmRecyclerViewAdapter) {
                ((BaseMvvmRecyclerViewAdapter) adapter).setData(itemBean.getChildren());
                adapter.notifyDataSetChanged();
            }
            // Some statuses then redo their layout. TYPE_SEARCH_RESULT and TYPE_TITLE also swap in
            // a new sub-adapter, which replaces the one just refreshed.
            if (itemBean.getStatus() == TYPE_BLOCK) {
                setupCoverLayout(holder, horizontalRecyclerView);
            } else if (itemBean.getStatus() == TYPE_SEARCH_RESULT) {
                setupTwoColumnGrid(horizontalRecyclerView);
                BaseMvvmRecyclerViewAdapter subAdapter = new TrafficCardCoverTwoColumnAdapter(holder.itemView.getContext(),
                        itemBean.getViewType(),
                        itemBean.getSequence());
                horizontalRecyclerView.setAdapter(subAdapter);
                ItemAdapter.setItems(horizontalRecyclerView, itemBean.getChildren());
                subAdapter.setItemPresenter(itemBean.getCoverPresent());
            } else if (itemBean.getStatus() == TYPE_TITLE) {
                // This reruns the scroll setup and restores the saved position for the new row's
                // first card-face id, so a recycled horizontal row doesn't keep the previous row's
                // offset.
                BaseMvvmRecyclerViewAdapter subAdapter = createHorizontalAdapter(holder, itemBean,
                        horizontalRecyclerView);
                horizontalRecyclerView.setAdapter(subAdapter);
                ItemAdapter.setItems(horizontalRecyclerView, itemBean.getChildren());
                subAdapter.setItemPresenter(itemBean.getCoverPresent());
            } else if (itemBean.getStatus() == TYPE_BANNER) {
                setupSearchGrid(horizontalRecyclerView);
            }

        }
    }

    /**
     * Left empty, so item widths come from the layouts and decorations.
     */
    @Override
    public void setItemWidth(View view) {

    }

    /**
     * Out-of-range or null entries defer to the base class. Otherwise the name decides the type,
     * and a name that matches none of the literals, including a null name, becomes TYPE_BLOCK.
     */
    @Override
    public int getItemViewType(int position) {
        if (data.isEmpty() || data.size() <= position || data.get(position) == null) {
            return super.getItemViewType(position);
        }
        if ("invalid_title".equals(data.get(position).getName())) {
            return TYPE_INVALID_TITLE;
        }
        if ("title".equals(data.get(position).getName())) {
            return TYPE_TITLE;
        }
        if ("fastApp".equals(data.get(position).getName())) {
            return TYPE_FAST_APP;
        }
        if ("slide".equals(data.get(position).getName())) {
            return TYPE_SLIDE;
        }
        if ("subtitle".equals(data.get(position).getName())) {
            return TYPE_SUBTITLE;
        }
        if ("fixed".equals(data.get(position).getName())) {
            return TYPE_FIXED;
        }
        if ("searchResult".equals(data.get(position).getName())) {
            return TYPE_SEARCH_RESULT;
        }
        // A name of "4" maps to TYPE_BANNER, which is 9.
        if ("4".equals(data.get(position).getName())) {
            return TYPE_BANNER;
        }
        return TYPE_BLOCK;
    }

    /**
     * Only these four title and fixed layouts get the current padding. Every other layout keeps
     * its inflated padding.
     */
    public final void applyTitleStyle(int layoutId, View view) {
        if (layoutId == R.layout.traffic_cover_sub_title_layout
            || layoutId == R.layout.cover_search_result_title
            || layoutId == R.layout.traffic_cover_block_fixed_layout
            || layoutId == R.layout.traffic_cover_invalid_title_layout) {
            UiUtil.applyCurrentPadding(view);
        }
    }

    @Override
    public void bindItem(BaseDataBindingViewHolder holder, ItemBean bean) {
        // this.layoutId is used here as the data-binding variable id, not as a layout resource;
        // createFastAppAdapter, for example, passes BR.itemBean.
        holder.bindVariable(this.layoutId, bean);
        if (bean.getMorePresent() != null) {
            // If the layout's morePresent variable has a different type from the presenter, the
            // ClassCastException is logged and binding of the item itself still stands.
            try {
                holder.bindVariable(BR.morePresent, bean.getMorePresent());
            } catch (ClassCastException e) {
                LogC.info(TAG, "convert ClassCastException class is " + bean.getMorePresent().getClass().getSimpleName());
            }
        }
    }

    @androidx.annotation.NonNull
    @Override
    public BaseDataBindingViewHolder onCreateViewHolder(@androidx.annotation.NonNull ViewGroup parent, int viewType) {
        // TYPE_FIXED and TYPE_SEARCH_RESULT share one layout, and TYPE_TITLE shares the fallback
        // layout with any unknown view type.
        int layoutId;
        switch (viewType) {
            case TYPE_BLOCK:
                layoutId = R.layout.traffic_cover_block_layout;
                break;
            case TYPE_FAST_APP:
                layoutId = R.layout.traffic_city_fast_block;
                break;
            case TYPE_SLIDE:
                layoutId = R.layout.traffic_cover_block_slide_layout;
                break;
            case TYPE_SUBTITLE:
                layoutId = R.layout.cover_search_result_title;
                break;
            case TYPE_INVALID_TITLE:
                layoutId = R.layout.traffic_cover_invalid_title_layout;
                break;
            case TYPE_FIXED:
            case TYPE_SEARCH_RESULT:
                layoutId = R.layout.traffic_cover_block_fixed_layout;
                break;
            case TYPE_BANNER:
                layoutId = R.layout.traffic_card_cover_banner_item_layout;
                break;
            case TYPE_TITLE:
            default:
                layoutId = R.layout.traffic_cover_sub_title_layout;
        }
        View subItemView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        applyTitleStyle(layoutId, subItemView);
        // DataBindingUtil.bind needs the inflated layout to be a data-binding layout.
        ViewDataBinding binding = DataBindingUtil.bind(subItemView);
        return new BaseDataBindingViewHolder(binding);
    }

    /**
     * Returns the card-face id of the first child. It falls back to an empty string when there are
     * no children or the first child has no cover item, and callers use the result as the
     * scroll-position key.
     */
    public final String getFirstCardFaceId(ItemBean itemBean) {
        List<ItemBean> subItemList = itemBean.getChildren();
        if (!ListUtils.isEmpty(subItemList)) {
            ItemBean subItemData = subItemList.get(0);
            TrafficCardFaceItem item = subItemData.getCoverItem();
            if (item != null) {
                return item.getCardFaceId();
            }
        }
        return "";
    }

    public final void restoreScrollPosition(RecyclerView speedScrollView, String key) {
        // Nothing happens without a view, without a non-blank key, or when no position was ever
        // recorded for that key.
        if (speedScrollView == null || StringUtil.isEmpty(key, true) || !scrollPositions.containsKey(key)) {
            return;
        }
        // The cast requires the nested list's layout manager to be a LinearLayoutManager or a
        // subclass of it; the grid manager used here is presumably one.
        LinearLayoutManager layoutManager = (LinearLayoutManager) speedScrollView.getLayoutManager();
        Point point = scrollPositions.get(key);
        if (point == null || layoutManager == null) {
            return;
        }
        // A saved Point(3, -20) scrolls so that item 3 starts 20 px before the list's start edge.
        if (point.x >= 0) {
            layoutManager.scrollToPositionWithOffset(point.x, point.y);
        }
    }

    public final void bindBannerView(BaseDataBindingViewHolder holder, ItemBean itemBean) {
        // The banner layout must contain R.id.CardDetailView. It receives the item and "more"
        // presenters, the subtitle and the children.
        CardArtBannerView cardArtBannerView = holder.itemView.findViewById(R.id.CardDetailView);
        cardArtBannerView.setOnItemClickListener(itemBean.getCoverPresent());
        cardArtBannerView.setOnCheckMoreClickListener(itemBean.getMorePresent());
        cardArtBannerView.setTitle(itemBean.getSubtitle());
        cardArtBannerView.setData(itemBean.getChildren());

    }

    /**
     * Builds a horizontal pager whose pages are the parent width minus twice the spacing. Pages
     * are wired to a nested MulitLayoutAdapter that binds through BR.itemBean.
     */
    public final BaseMvvmRecyclerViewAdapter createFastAppAdapter(BaseDataBindingViewHolder holder, ItemBean itemBean,
                                                             RecyclerView horizontalRecyclerView) {
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(holder.itemView.getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        horizontalRecyclerView.setLayoutManager(layoutManager);
        MulitLayoutAdapter fastAppAdapter = new MulitLayoutAdapter(holder.itemView.getContext(), BR.itemBean);
        horizontalRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@androidx.annotation.NonNull Rect outRect,
                                       @androidx.annotation.NonNull View view,
                                       @androidx.annotation.NonNull RecyclerView parent,
                                       @androidx.annotation.NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int adapterPosition = parent.getChildAdapterPosition(view);
                int spacing = (int) (view.getContext().getResources().getDimension(
                    com.huawei.base.R.dimen.margin_l) + UiUtil.getSafeSideDistance());
                // With spacing 48 and 5 items, item 0 gets margins 48/12, items 1 to 3 get 12/12,
                // and item 4 gets 12/48, so the first and last pages line up with the screen
                // edges.
                int startSpace = adapterPosition == 0 ? spacing : spacing/4;
                int endSpace = adapterPosition == state.getItemCount() - 1 ? spacing : spacing/4;
                // A 1080 px parent with spacing 48 gives pages 984 px wide, so the next page peeks
                // in.
                int width = parent.getWidth() - 2 * spacing;
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
                layoutParams.setMargins(startSpace,0,endSpace,0);
                layoutParams.width = width;
                view.setLayoutParams(layoutParams);
            }
        });
        horizontalRecyclerView.addOnScrollListener(new HideLeftOnScrollListener(reportBean));

        // PagerSnapHelper.attachToRecyclerView throws IllegalStateException when a fling listener
        // is already set, so a list that already has one is not given a second.
        if (horizontalRecyclerView.getOnFlingListener() == null) {
            PagerSnapHelper snapHelper = new PagerSnapHelper();
            snapHelper.attachToRecyclerView(horizontalRecyclerView);
        }
        return fastAppAdapter;
    }



    public final BaseMvvmRecyclerViewAdapter createHorizontalAdapter(BaseDataBindingViewHolder holder, ItemBean itemBean,
                                                                final RecyclerView horizontalRecyclerView) {
        // Order matters: the layout manager must be installed by setupHorizontalScroll before
        // restoreScrollPosition, which returns early when there is no layout manager.
        String cardFaceId = getFirstCardFaceId(itemBean);
        setupHorizontalScroll(holder, horizontalRecyclerView, cardFaceId);

        BaseMvvmRecyclerViewAdapter subAdapter = new TrafficCardCoverHorizonalAdapter(holder.itemView.getContext(),
                itemBean.getViewType(),
                itemBean.getSequence());
        // scrollToPositionWithOffset only records a pending position, so it takes effect at the
        // next layout, after the caller has attached the adapter.
        restoreScrollPosition(horizontalRecyclerView, cardFaceId);
        return subAdapter;
    }

    /**
     * Makes the list horizontal and records scroll positions under cardFaceId. It also reports the
     * first leftward drag of each gesture.
     */
    public final void setupHorizontalScroll(BaseDataBindingViewHolder holder, final RecyclerView horizontalRecyclerView, String cardFaceId) {
        WrapContentLinearLayoutManager layoutManager =
                new WrapContentLinearLayoutManager(holder.itemView.getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        // Existing decorations of this class are removed first, so repeated binds don't stack
        // spacing.
        removeDecorations(horizontalRecyclerView, CoverHorizontalDecorationHarmony.class);
        horizontalRecyclerView.addItemDecoration(new CoverHorizontalDecorationHarmony());
        horizontalRecyclerView.setLayoutManager(layoutManager);
        // setOnScrollListener replaces any previous listener of this kind, so a rebound row stops
        // recording under its old key.
        horizontalRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            // This flag belongs to one listener and one row. It makes the report fire at most once
            // between two idle states.
            private boolean hasReportedLeftSlide = false;

            @Override
            public void onScrollStateChanged(@androidx.annotation.NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    hasReportedLeftSlide = false;
                }
            }

            @Override
            public void onScrolled(@androidx.annotation.NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                View topView = layoutManager.getChildAt(0);
                // remember the position and offset of the first visible child
                if (topView != null && !StringUtil.isEmpty(cardFaceId, true)) {
                    // get the position of top view
                    int position = layoutManager.getPosition(topView);
                    // get the location of top view visibility.
                    int offset;
                    // Offset is measured from the margin the child is expected to have: the larger
                    // leading margin for item 0, and margin_s for others. For example, a left of
                    // 60 with marginM 48 at position 0 saves Point(0, 12).
                    int offsetLeft = topView.getLeft();
                    int marginM = (int) (horizontalRecyclerView.getContext().getResources().getDimension(
                            com.huawei.base.R.dimen.margin_l) + UiUtil.getSafeSideDistance());
                    int marginS = (int) (horizontalRecyclerView.getContext().getResources().getDimension(
                            com.huawei.base.R.dimen.margin_s));
                    if (position == 0) {
                        offset = offsetLeft - marginM;
                    } else {
                        offset = offsetLeft - marginS;
                    }
                    // record
                    scrollPositions.put(cardFaceId, new Point(position, offset));
                }
                // Positive dx is reported once per swipe; the flag is cleared when scrolling
                // becomes idle. There is no report without reportBean.
                if (dx > 0 && !hasReportedLeftSlide) {
                    // Returning early skips only the report, because the position has already been
                    // recorded above.
                    if (reportBean == null) {
                        return;
                    }
                    hasReportedLeftSlide = true;
                    NfcHianalyticsUtil.reportCardFaceShop(context,
                            "VIEW_EVENT_CARDFACE_ALBUM_LEFT_SLIDE", reportBean.toMap());
                }
            }
        });
    }

    /**
     * In grid mode, even positions get the full outer margin on the left and half the middle gap
     * on the right, and odd positions are mirrored. With start 48, middle 16 and bottom 36 that
     * gives (48,0,8,36) and (8,0,48,36).
     */
    public final void setupCoverLayout(BaseDataBindingViewHolder holder, RecyclerView horizontalRecyclerView) {
        if (UiUtil.getScreenStatus(context) == 1) {
            horizontalRecyclerView.setLayoutManager(new WrapContentGridLayoutManager(context, 2));
            horizontalRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@androidx.annotation.NonNull Rect outRect,
                                           @androidx.annotation.NonNull View view,
                                           @androidx.annotation.NonNull RecyclerView parent,
                                           @androidx.annotation.NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    int marginBottom = (int) (view.getContext().getResources().getDimension(R.dimen.dp12));
                    int start = (int) (view.getContext().getResources().getDimension(
                        com.huawei.base.R.dimen.margin_l) + UiUtil.getSafeSideDistance());
                    int middle = (int) (view.getContext().getResources().getDimension(
                        com.huawei.base.R.dimen.margin_m));
                    RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
                    if (parent.getChildLayoutPosition(view) % 2 == 0) {
                        layoutParams.setMargins(start,0,middle/2,marginBottom);
                    } else {
                        layoutParams.setMargins(middle/2,0,start,marginBottom);
                    }
                    view.setLayoutParams(layoutParams);
                }
            });
        } else {
            // Linear mode replaces any earlier CoverCommonDecorationHarmony rather than adding
            // another one.
            horizontalRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(holder.itemView.getContext()));
            removeDecorations(horizontalRecyclerView, CoverCommonDecorationHarmony.class);
            horizontalRecyclerView.addItemDecoration(new CoverCommonDecorationHarmony());
        }
    }

    public final void setupTwoColumnGrid(RecyclerView horizontalRecyclerView) {
        // Screen status 1 gives 4 columns, and any other status gives 2.
        int gridSize = 1 == UiUtil.getScreenStatus(context) ? 4 : 2;
        horizontalRecyclerView.setLayoutManager(new WrapContentGridLayoutManager(context, gridSize));
    }

    public final void setupSearchGrid(RecyclerView horizontalRecyclerView) {
        // Screen status 1 gives 2 columns, and any other status gives 1.
        int gridSize = 1 == UiUtil.getScreenStatus(context) ? 2 : 1;
        horizontalRecyclerView.setLayoutManager(new WrapContentGridLayoutManager(context, gridSize));
    }

    private static void removeDecorations(RecyclerView recyclerView, Class<?> type) {
        // Iterating from the end keeps the indices still to be visited valid after each removal.
        for (int i = recyclerView.getItemDecorationCount() - 1; i >= 0; i--) {
            if (type.isInstance(recyclerView.getItemDecorationAt(i))) {
                recyclerView.removeItemDecorationAt(i);
            }
        }
    }

}
