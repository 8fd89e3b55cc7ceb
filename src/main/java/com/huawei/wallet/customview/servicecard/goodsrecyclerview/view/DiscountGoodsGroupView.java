/*
 * Shows a titled group of goods cards as a horizontal list, with an optional bottom title and a
 * "more" arrow. initView wires up the inflated layout once and records the list's original bottom
 * padding. setGroupData then picks an adapter by group type, sets titles and padding, sends item
 * taps through a double-click guard to the outer listener, and passes the card list to
 * setServiceCardGroupData. Item taps read itemClickListener at tap time, but the arrow handler
 * copies moreClickListener when setGroupData runs, so that listener must be set first.
 */
package com.huawei.wallet.customview.servicecard.goodsrecyclerview.view;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.liferecyclerview.bean.BaseServiceCardGroupBean;
import com.huawei.wallet.customview.servicecard.mainsubtitle.BaseServiceCardAdapter;
import com.huawei.wallet.customview.servicecardgroup.AbstractServiceCardGroupView;
import com.huawei.wallet.customview.util.SpaceItemDecoration;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.utils.NoDoubleClickUtils;

import java.util.List;

public class DiscountGoodsGroupView extends AbstractServiceCardGroupView {
    public static final String TAG = "DiscountGoodsGroupView";

    /**
     * Copied into a MoreClickListener during setGroupData; setting it afterwards does not reach an
     * arrow that is already wired.
     */
    public BaseServiceCardAdapter.OnArrowMoreClickListener moreClickListener;
    public BaseServiceCardAdapter.OnItemClickListener itemClickListener;
    /**
     * Replaced with a new DiscountGoodsListAdapter on each setGroupData call with a known group
     * type; an unknown type leaves the previous adapter in place.
     */
    public BaseServiceCardAdapter adapter;

    public TextView topTitleText;
    public RecyclerView goodsRecyclerView;
    public TextView bottomTitleText;

    public View headLayout;

    public RelativeLayout bottomLayout;


    public View arrowMoreLayout;

    /**
     * The list's bottom padding as inflated, captured in initView so that setGroupData can restore
     * it whenever a bottom title is shown.
     */
    private int defaultListBottomPadding;

    public DiscountGoodsGroupView(Context context) {
        super(context);
    }

    public DiscountGoodsGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DiscountGoodsGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The child-view fields stay null until this inflation and initView have run, and setGroupData
     * dereferences them.
     */
    @Override
    public View createContentView(Context context) {
        View view = View.inflate(this.context, R.layout.discounted_goods_gourp_layout, null);
        initView(view);
        return view;
    }

    @Override
    public void initAttributes(AttributeSet attrs, int defStyleAttr) {

    }

    @Override
    public Integer getArrowViewId() {
        return R.id.arrow_more_layout;
    }

    @Override
    public Integer getServiceCardDefNumbers() {
        return 0;
    }

    /**
     * Rebinding every item after a configuration change lets each item view recompute its image
     * size for the new orientation, because binding calls setCardImgLayoutParams.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        notifyDataChanged();
    }

    /**
     * Does nothing when the group type is null or empty. Both known types build the same adapter
     * class and set both titles. They differ only in the type string passed on, which the item
     * views use to choose their styling.
     */
    public void setGroupData(BaseServiceCardGroupBean groupBean) {
        if (!TextUtils.isEmpty(groupBean.getGroupType())) {
            String groupType = groupBean.getGroupType();
            switch (groupType) {
                case "type_discount_goods":
                    adapter = new DiscountGoodsListAdapter(context, "type_discount_goods");
                    topTitleText.setText(groupBean.getGroupTitle());
                    bottomTitleText.setText(groupBean.getBottomTitle());
                    break;
                case "type_recommendations":
                    adapter = new DiscountGoodsListAdapter(context, "type_recommendations");
                    bottomTitleText.setText(groupBean.getBottomTitle());
                    topTitleText.setText(groupBean.getGroupTitle());
                    break;
                default:
                    break;
            }
            if (TextUtils.isEmpty(groupBean.getBottomTitle())) {
                //没有底部标题，则布局隐藏。
                bottomLayout.setVisibility(View.GONE);
                // This branch also zeroes the left, top and right padding, while the other branch
                // keeps them and restores only the recorded bottom padding.
                goodsRecyclerView.setPadding(0, 0, 0, (int) context.getResources().getDimension(R.dimen.dim_margin_18));
            } else {
                bottomLayout.setVisibility(View.VISIBLE);
                goodsRecyclerView.setPadding(goodsRecyclerView.getPaddingLeft(), goodsRecyclerView.getPaddingTop(),
                        goodsRecyclerView.getPaddingRight(), defaultListBottomPadding);
            }
            // A null adapter here means no known type has ever been set. The bottom layout and
            // padding are already updated by then, but the titles, data and arrow listener are
            // not.
            if (null == adapter) {
                LogC.info(TAG, "baseServiceCardAdapter is null.");
                return;
            }
            goodsRecyclerView.setAdapter(adapter);
            // Each call installs a fresh wrapper that drops rapid repeat taps and forwards the
            // rest to itemClickListener.
            adapter.setOnItemClickListener(new BaseServiceCardAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseServiceCardBean data) {
                    if (NoDoubleClickUtils.isDoubleClick()) {
                        return;
                    }
                    if (null != itemClickListener) {
                        itemClickListener.onItemClick(data);
                    } else {
                        LogC.errorRaw(TAG, "initView mClickListener is null", false);
                    }
                }
            });
            // Runs after the adapter is attached so that the data lands in the adapter the list
            // shows.
            setServiceCardGroupData(groupBean.getServiceCardBeanList());
            arrowMoreLayout.setOnClickListener(new MoreClickListener(groupBean, moreClickListener));
        }
    }

    private void notifyDataChanged() {
        LogC.trace(TAG, "setNotifyData begin", false);
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        } else {
            LogC.errorRaw(TAG, "setNotifyData mAdapter is null", false);
        }
    }


    public void setOnItemClickListener(BaseServiceCardAdapter.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }
    public void setOnMoreClickListener(BaseServiceCardAdapter.OnArrowMoreClickListener listener) {
        this.moreClickListener = listener;
    }


    /**
     * Does nothing on a null or empty list, or when the list view is absent, so the group's
     * visibility is left as it was. Otherwise it shows the arrow, then the list and header through
     * the overridden setVisibility, and then pushes the data into the adapter and refreshes it.
     */
    @Override
    public void setServiceCardGroupData(List<BaseServiceCardBean> serviceCardBeanList) {
        if (null == serviceCardBeanList || serviceCardBeanList.isEmpty() || null == goodsRecyclerView) {
            LogC.errorRaw(TAG, " setServiceCardGroupData dataList is empty", false);
            return;
        }
        arrowMoreLayout.setVisibility(View.VISIBLE);
        setVisibility(View.VISIBLE);
        if (adapter != null) {
            adapter.setData(serviceCardBeanList);
            notifyDataChanged();
        }
    }

    /**
     * Acts only on the list and header children. VISIBLE and GONE are applied to both, and any
     * other value such as INVISIBLE is only logged. This view's own visibility flag is not changed
     * here.
     */
    @Override
    public void setVisibility(int visibility) {
        if (visibility == View.VISIBLE) {
            goodsRecyclerView.setVisibility(View.VISIBLE);
            headLayout.setVisibility(View.VISIBLE);
        } else if (View.GONE == visibility) {
            goodsRecyclerView.setVisibility(View.GONE);
            headLayout.setVisibility(View.GONE);
        } else {
            LogC.debug(TAG, "nothing to do");
        }
    }



    /**
     * Passes the bean it was built with to the listener it was built with. A null listener is only
     * logged.
     */
    public static class MoreClickListener implements View.OnClickListener {
        public BaseServiceCardBean bean;
        public BaseServiceCardAdapter.OnArrowMoreClickListener listener;

        public MoreClickListener(BaseServiceCardBean bean, BaseServiceCardAdapter.OnArrowMoreClickListener listener) {
            this.bean = bean;
            this.listener = listener;
        }

        @Override
        @HAInstrumented
        public void onClick(View v) {
            // A rapid repeat tap is dropped, but it is still reported to the click
            // instrumentation, as a handled tap is at the end.
            if (NoDoubleClickUtils.isDoubleClick()) {
                ViewClickInstrumentation.clickOnView(v);
                return;
            }
            if (listener != null) {
                listener.onArrowMoreClick(bean);
            } else {
                LogC.errorRaw(TAG, "mMoreClickListener is null", false);
            }
            ViewClickInstrumentation.clickOnView(v);
        }
    }




    /**
     * Records the default bottom padding before anything changes it, and fixes the top title at 16
     * sp whatever the layout says. It also makes the list scroll horizontally, with a spacing
     * decoration built from a 4 dp value.
     */
    private void initView(View convertView) {
        arrowMoreLayout = convertView.findViewById(R.id.arrow_more_layout);


        topTitleText = convertView.findViewById(R.id.top_title_text);
        bottomTitleText = convertView.findViewById(R.id.bottom_title_text);
        goodsRecyclerView = convertView.findViewById(R.id.discounted_goods_list);
        defaultListBottomPadding = goodsRecyclerView.getPaddingBottom();
        topTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        headLayout = convertView.findViewById(R.id.rl_head_layout);

        bottomLayout = convertView.findViewById(R.id.discounted_goods_gourp_bottom);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context,
                LinearLayoutManager.HORIZONTAL, false);
        goodsRecyclerView.setLayoutManager(linearLayoutManager);
        SpaceItemDecoration itemDecoration = new SpaceItemDecoration(UiUtil.dpToPx(context, 4), 0, 0, 3);
        goodsRecyclerView.addItemDecoration(itemDecoration);
        goodsRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });

    }

}
