/*
 * Outer RecyclerView adapter for the cover page: it turns each ItemBean into a row whose layout
 * depends on the bean's content type, then fills any nested RecyclerView in that row with a child
 * adapter picked by the bean's layout-manager type. getItemViewType maps content type to a
 * view-type code, and onCreateViewHolder maps that code to a layout. convert binds the bean and
 * its optional more-presenter to the row, and handleBindViewHolder builds the nested list and
 * gives it the bean's sub-items through ItemAdapter.setItems. The pager branch nests another
 * MulitLayoutAdapter, so rows can contain rows. Analytics reports use the inherited mContext and
 * reportBean.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.view.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.ui.bus.widget.XRecycleViewWidthSlide;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.transportationcard.BR;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.ItemBean;
import com.huawei.wallet.transportationcard.carrera.buscardcover.mvvm.BaseDataBindingViewHolder;
import com.huawei.wallet.transportationcard.carrera.buscardcover.mvvm.BaseMvvmRecyclerViewAdapter;
import com.huawei.wallet.transportationcard.carrera.buscardcover.view.widget.CoverCommonDecoration;
import com.huawei.wallet.transportationcard.carrera.buscardcover.view.widget.CoverHorizontalDecoration;
import com.huawei.wallet.transportationcard.carrera.buscardcover.view.widget.HideLeftOnScrollListener;
import com.huawei.wallet.cardart.view.widget.WrapContentGridLayoutManager;
import com.huawei.wallet.cardart.view.widget.WrapContentLinearLayoutManager;

public class MulitLayoutAdapter extends BaseMvvmRecyclerViewAdapter<ItemBean> {
    /**
     * View-type codes returned by getItemViewType; codes 3 to 6 appear as bare numbers below.
     */
    public static final int TRAFFIC_COVER_VIEWTYPE_ITEM = 2;
    public static final int TRAFFIC_COVER_VIEW_TYPE_TITLE = 1;

    public MulitLayoutAdapter(Context context, int i) {
        super(context, i);
    }

    /**
     * The first int is ignored; only the second is passed to the base constructor.
     */
    public MulitLayoutAdapter(Context context, int i, int i2) {
        super(context, i2);
    }

    @Override
    @NonNull
    public BaseDataBindingViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        int i2;
        // Layout per view type: 1 sub-title, 2 block, 3 slide block, 4 fast-app block, 5
        // search-result title, 6 invalid title; any unknown code falls back to the sub-title
        // layout.
        switch (i) {
            case 1:
                i2 = R.layout.traffic_cover_sub_title_layout;
                break;
            case 2:
                i2 = R.layout.traffic_cover_block_layout;
                break;
            case 3:
                i2 = R.layout.traffic_cover_block_slide_layout;
                break;
            case 4:
                i2 = R.layout.traffic_city_fast_block;
                break;
            case 5:
                i2 = R.layout.cover_search_result_title;
                break;
            case 6:
                i2 = R.layout.traffic_cover_invalid_title_layout;
                break;
            default:
                i2 = R.layout.traffic_cover_sub_title_layout;
                break;
        }
        // The view is inflated against the parent without being attached, so RecyclerView can
        // attach it itself; DataBindingUtil.bind wraps it in its generated binding.
        return new BaseDataBindingViewHolder<>(DataBindingUtil.bind(LayoutInflater.from(viewGroup.getContext()).inflate(i2, viewGroup, false)));
    }

    @Override
    protected void convert(BaseDataBindingViewHolder baseDataBindingViewHolder, ItemBean itemBean) {
        // The bean is bound under the variable id given at construction.
        baseDataBindingViewHolder.setBinding(this.mVariableId, itemBean);
        if (itemBean.getMorePresent() != null) {
            // If binding morePresent throws ClassCastException, only the presenter's class name is
            // logged, and the row keeps the bean bound above.
            try {
                baseDataBindingViewHolder.setBinding(BR.morePresent, itemBean.getMorePresent());
            } catch (ClassCastException e) {
                LogC.i("MulitLayoutAdapter", "convert ClassCastException class is " + itemBean.getMorePresent().getClass().getSimpleName());
            }
        }
    }

    @Override
    public void handleBindViewHolder(BaseDataBindingViewHolder baseDataBindingViewHolder, int i) {
        ItemBean itemBean = this.mDatas.get(i);
        LogC.i("MulitLayoutAdapter", "handleBindViewHolder this " + toString());
        // The sub-item list is dereferenced here, so getSubItemBeanList must not return null.
        LogC.i("MulitLayoutAdapter", "LayoutManagerType is: " + itemBean.getLayoutManagerType() + " key = " + itemBean.getContentType() + " subItemList size = " + itemBean.getSubItemBeanList().size() + " item is null = " + (itemBean.getCoverItem() == null), false);
        RecyclerView recyclerView = (RecyclerView) baseDataBindingViewHolder.itemView.findViewById(R.id.recyclerview);
        // A row with no view of id recyclerview stops here, after convert has bound it.
        if (recyclerView == null) {
            LogC.i("MulitLayoutAdapter", "MulitLayoutAdapter handleBindViewHolder recyclerview null");
            return;
        }
        if (recyclerView instanceof XRecycleViewWidthSlide) {
            ((XRecycleViewWidthSlide) recyclerView).setPullLoadEnable(false);
        }
        // Layout-manager types: 1 horizontal list; 2 vertical list with common decoration; 4
        // horizontal snapping pager of nested rows; 5 two-column grid when UiUtil.getScreenStatus
        // returns 1, otherwise a vertical list; 6 fast-app list; 7 slide list with decoration; 3
        // and any other value get a plain vertical cover list.
        int layoutManagerType = itemBean.getLayoutManagerType();
        BaseMvvmRecyclerViewAdapter adapter;
        if (layoutManagerType == 1) {
            adapter = createHorizontalAdapter(baseDataBindingViewHolder, itemBean, recyclerView);
        } else if (layoutManagerType == 2) {
            adapter = new TrafficCardCoverAdapter(baseDataBindingViewHolder.itemView.getContext(), itemBean.getItemLayoutId(), itemBean.getVariableId());
            recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(baseDataBindingViewHolder.itemView.getContext()));
            recyclerView.addItemDecoration(new CoverCommonDecoration());
        } else if (layoutManagerType == 4) {
            adapter = createPagerAdapter(baseDataBindingViewHolder, itemBean, recyclerView);
        } else if (layoutManagerType == 5) {
            adapter = new TrafficCardCoverAdapter(baseDataBindingViewHolder.itemView.getContext(), itemBean.getItemLayoutId(), itemBean.getVariableId());
            if (1 == UiUtil.getScreenStatus(this.mContext)) {
                recyclerView.setLayoutManager(new WrapContentGridLayoutManager(this.mContext, 2));
            } else {
                recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(baseDataBindingViewHolder.itemView.getContext()));
            }
        } else if (layoutManagerType == 6) {
            adapter = new TrafficFastAppAdapter(baseDataBindingViewHolder.itemView.getContext(), itemBean.getItemLayoutId(), itemBean.getVariableId());
            recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(baseDataBindingViewHolder.itemView.getContext()));
        } else if (layoutManagerType == 7) {
            adapter = new TrafficCardCoverSlideAdapter(baseDataBindingViewHolder.itemView.getContext(), itemBean.getItemLayoutId(), itemBean.getVariableId());
            recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(baseDataBindingViewHolder.itemView.getContext()));
            recyclerView.addItemDecoration(new CoverCommonDecoration());
        } else {
            adapter = new TrafficCardCoverAdapter(baseDataBindingViewHolder.itemView.getContext(), itemBean.getItemLayoutId(), itemBean.getVariableId());
            recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(baseDataBindingViewHolder.itemView.getContext()));
        }
        // The adapter is attached before setItems, because setItems does nothing on a RecyclerView
        // without an adapter; the click presenter is then set on the same adapter.
        recyclerView.setAdapter(adapter);
        ItemAdapter.setItems(recyclerView, itemBean.getSubItemBeanList());
        adapter.setItemClickListener(itemBean.getItemPresent());
    }

    private BaseMvvmRecyclerViewAdapter createPagerAdapter(BaseDataBindingViewHolder baseDataBindingViewHolder, ItemBean itemBean, RecyclerView recyclerView) {
        WrapContentLinearLayoutManager wrapContentLinearLayoutManager;
        wrapContentLinearLayoutManager = new WrapContentLinearLayoutManager(baseDataBindingViewHolder.itemView.getContext());
        // Orientation 0 is horizontal.
        wrapContentLinearLayoutManager.setOrientation(0);
        recyclerView.setLayoutManager(wrapContentLinearLayoutManager);
        // Pager pages are ItemBeans themselves, bound under BR.ItemBean and laid out by this same
        // class.
        final MulitLayoutAdapter mulitLayoutAdapter = new MulitLayoutAdapter(baseDataBindingViewHolder.itemView.getContext(), BR.ItemBean);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect rect, @NonNull View view, @NonNull RecyclerView recyclerView2, @NonNull RecyclerView.State state) {
                super.getItemOffsets(rect, view, recyclerView2, state);
                int childAdapterPosition = recyclerView2.getChildAdapterPosition(view);
                // The side gap is the max-start dimension plus the safe side distance; for
                // example, a 24 px dimension and a safe distance of 0 give a gap of 24.
                int safeSideDistance = ((int) view.getContext().getResources().getDimension(R.dimen.emui_dimens_max_start)) + UiUtil.getSafeSideDistance();
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
                // The first page gets the full gap on its left and the last page on its right,
                // while inner edges get a quarter; with a gap of 24, a middle page has 6 px per
                // side, so neighbouring pages sit 12 px apart.
                layoutParams.setMargins(childAdapterPosition == 0 ? safeSideDistance : safeSideDistance / 4, 0, childAdapterPosition == state.getItemCount() + (-1) ? safeSideDistance : safeSideDistance / 4, 0);
                // Each page is the list width minus two gaps; a 1080 px list with a 24 px gap
                // gives 1032 px pages, leaving the next page partly visible at the edge.
                layoutParams.width = recyclerView2.getWidth() - (safeSideDistance * 2);
                view.setLayoutParams(layoutParams);
            }
        });
        // setOnScrollListener replaces the previous listener instead of adding another, so
        // repeated binds keep one listener.
        recyclerView.setOnScrollListener(new HideLeftOnScrollListener(this.reportBean));
        // PagerSnapHelper.attachToRecyclerView throws IllegalStateException if an OnFlingListener
        // is already set, so a snap helper is attached only on the first bind of this view.
        if (recyclerView.getOnFlingListener() == null) {
            new PagerSnapHelper().attachToRecyclerView(recyclerView);
        }
        // handleBindViewHolder gives the returned adapter its items and click presenter.
        return mulitLayoutAdapter;
    }

    private BaseMvvmRecyclerViewAdapter createHorizontalAdapter(BaseDataBindingViewHolder baseDataBindingViewHolder, ItemBean itemBean, RecyclerView recyclerView) {
        TrafficCardCoverHorizonalAdapter trafficCardCoverHorizonalAdapter = new TrafficCardCoverHorizonalAdapter(baseDataBindingViewHolder.itemView.getContext(), itemBean.getItemLayoutId(), itemBean.getVariableId());
        WrapContentLinearLayoutManager wrapContentLinearLayoutManager = new WrapContentLinearLayoutManager(baseDataBindingViewHolder.itemView.getContext());
        wrapContentLinearLayoutManager.setOrientation(0);
        recyclerView.addItemDecoration(new CoverHorizontalDecoration());
        recyclerView.setLayoutManager(wrapContentLinearLayoutManager);
        // Sends the left-slide analytics event at most once per swipe.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            // Each listener has its own flag, starting false.
            private boolean hasReportedLeftSlide = false;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView2, int newState) {
                super.onScrollStateChanged(recyclerView2, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    hasReportedLeftSlide = false;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView2, int i, int i2) {
                super.onScrolled(recyclerView2, i, i2);
                // A positive dx means the content moved toward its end. The event is sent once per
                // swipe; the flag is cleared when scrolling becomes idle.
                if (i > 0 && !hasReportedLeftSlide) {
                    hasReportedLeftSlide = true;
                    NfcHianalyticsUtil.onReportForCardFaceShop(MulitLayoutAdapter.this.mContext, "VIEW_EVENT_CARDFACE_ALBUM_LEFT_SLIDE", MulitLayoutAdapter.this.reportBean.getMap());
                }
            }
        });
        return trafficCardCoverHorizonalAdapter;
    }

    /**
     * Left empty, so this adapter makes no width change of its own to rows.
     */
    @Override
    public void setItemWidth(View view) {
    }

    @Override
    public int getItemViewType(int i) {
        // An empty list, an out-of-range position or a null bean falls back to the base view type.
        if (this.mDatas.isEmpty() || this.mDatas.size() <= i || this.mDatas.get(i) == null) {
            return super.getItemViewType(i);
        }
        // Content-type strings map to view types; for example, "fastApp" gives 4 and "subtitle"
        // gives 5, while any unmatched type, including null, gives 2.
        if ("invalid_title".equals(this.mDatas.get(i).getContentType())) {
            return 6;
        }
        if ("title".equals(this.mDatas.get(i).getContentType())) {
            return 1;
        }
        if ("fastApp".equals(this.mDatas.get(i).getContentType())) {
            return 4;
        }
        if ("slide".equals(this.mDatas.get(i).getContentType())) {
            return 3;
        }
        return "subtitle".equals(this.mDatas.get(i).getContentType()) ? 5 : 2;
    }
}
