/*
 * Shows one group of life service cards: a header with the group title, an optional "more" arrow
 * and a horizontal snapping RecyclerView. setGroupData drives everything: it picks an item adapter
 * and a base display count from the group type, then calls setupGroup. setupGroup wires item
 * clicks and the arrow and calls setServiceCardGroupData, which scales the count to the screen,
 * decides whether the arrow shows and loads the cards. Clicks go through the IServiceCard API
 * looked up at construction, except membership items, which open through a featured products
 * fragment. The views found by initViews must exist before setGroupData runs.
 */
package com.huawei.wallet.usercenter.main.life.liferecyclerview;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.uikit.hwtextview.widget.HwTextView;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.recyclerview.RecyclerViewEx;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.liferecyclerview.bean.BaseServiceCardGroupBean;
import com.huawei.wallet.customview.servicecard.liferecyclerview.bean.LifeServiceCardBean;
import com.huawei.wallet.customview.servicecard.liferecyclerview.view.exclusiverights.ExclusiverRightsServiceCardAdapter;
import com.huawei.wallet.customview.servicecard.liferecyclerview.view.lifemembership.LifeMemberShipServiceCardAdapter;
import com.huawei.wallet.customview.servicecard.liferecyclerview.view.mossel.MosselServiceCardAdapter;
import com.huawei.wallet.customview.servicecard.mainsubtitle.BaseServiceCardAdapter;
import com.huawei.wallet.customview.servicecardgroup.AbstractServiceCardGroupView;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.pass.common.util.ClickListenerUtil;
import com.huawei.wallet.pass.membership.common.view.featured.FeaturedProductsFragment;
import com.huawei.wallet.usercenter.main.life.LifeUtils;
import com.huawei.wallet.util.WalletLifeHiAnalyticsUtil;
import com.huawei.wallet.walletmain.R;

import java.util.List;

/**
 * 生活服务卡片组View
 *
 */
public class LifeServiceCardGroupView extends AbstractServiceCardGroupView {
    public static final String TAG = LifeServiceCardGroupView.class.getSimpleName();

    /**
     * Group type codes compared against getGroupType() in setGroupData; each one picks its own
     * item adapter and base display count.
     */
    public static final String TYPE_EXCLUSIVE_RIGHTS = "0";

    public static final String TYPE_MEMBERSHIP = "1";

    public static final String TYPE_MOSSEL = "2";

    /**
     * Item adapter for the current group; it is replaced on every setGroupData call with a known
     * type and left as it was for unknown types.
     */
    public com.huawei.wallet.customview.servicecard.liferecyclerview.base.LifeServiceCardAdapter adapter;

    public RelativeLayout headLayout;

    public HwTextView headText;

    public LinearLayout arrowMoreLayout;

    public HwTextView arrowMoreText;

    public RecyclerViewEx recyclerView;

    public IServiceCard serviceCardApi;

    public String groupTitle;

    /**
     * Number of cards that fit before the "more" arrow is needed: set per type in setGroupData,
     * then scaled for the screen in setServiceCardGroupData.
     */
    public int displayCount;

    public Activity activity;

    /**
     * Filters repeated taps on cards; it is created only by the Activity constructor, and the
     * click handlers skip the check while it is null.
     */
    public ClickListenerUtil clickListenerUtil;

    /**
     * Only this constructor stores the Activity, creates the click filter and looks up the service
     * card API; views built through the other two keep serviceCardApi null, so setGroupData
     * returns early for them.
     */
    public LifeServiceCardGroupView(Activity context) {
        super(context);
        clickListenerUtil = new ClickListenerUtil();
        activity = context;
        initServiceCardApi();
    }

    public LifeServiceCardGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LifeServiceCardGroupView(Context context, AttributeSet attrs, int defStyleAttrs) {
        super(context, attrs, defStyleAttrs);
    }

    @Override
    public View createContentView(Context context) {
        // Inflated against mContext with no parent; initViews must run here because setGroupData
        // and setVisibility use the views it finds.
        View view = View.inflate(mContext, R.layout.view_life_group_view, null);
        initViews(view);
        return view;
    }

    @Override
    public void initAttributes(AttributeSet attrs, int defStyleAttrs) {
        // Reads only the group title attribute; the TypedArray is recycled in finally so it is
        // released even if reading fails.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.GoodsCardViewGroupAttrs,
            defStyleAttrs, 0);
        try {
            groupTitle = typedArray
                .getString(com.huawei.wallet.customview.R.styleable.GoodsCardViewGroupAttrs_goodsCardGroupTitle);
        } finally {
            typedArray.recycle();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebinds the current items so their views are refreshed after a configuration change such
        // as rotation.
        notifyAdapterChanged();
    }

    /**
     * 服卡组 设置数据
     *
     * @param baseServiceCardGroupBean 对象
     */
    public void setGroupData(BaseServiceCardGroupBean baseServiceCardGroupBean) {
        // Without the service card API the group is left untouched, and not even the title is set.
        if (serviceCardApi == null) {
            LogC.error(TAG, "setGroupData serviceCardApi is null");
            return;
        }
        headText.setText(baseServiceCardGroupBean.getGroupTitle());
        // With no type the title is shown, but no adapter is chosen and no cards are loaded.
        if (TextUtils.isEmpty(baseServiceCardGroupBean.getGroupType())) {
            return;
        }
        switch (baseServiceCardGroupBean.getGroupType()) {
            //专享权益
            case TYPE_EXCLUSIVE_RIGHTS:
                adapter = new ExclusiverRightsServiceCardAdapter(mContext);
                // Exclusive rights groups show one card by default and get their own three-goods
                // click listener; the other two types start at three.
                displayCount = 1;
                setGroupClick(serviceCardApi);
                break;
            case TYPE_MEMBERSHIP:
                adapter = new LifeMemberShipServiceCardAdapter(mContext);
                displayCount = 3;
                break;
            case TYPE_MOSSEL:
                adapter = new MosselServiceCardAdapter(mContext);
                displayCount = 3;
                break;
            default:
                LogC.error(TAG, "life service type is " + baseServiceCardGroupBean.getGroupType());
                break;
        }
        // This is only reached when no known type has ever been set on this view, since an unknown
        // type keeps the previous adapter.
        if (adapter == null) {
            LogC.error(TAG, "baseServiceCardAdapter is null");
            return;
        }
        recyclerView.setAdapter(adapter);
        setupGroup(baseServiceCardGroupBean, serviceCardApi);
    }

    @Override
    public void setServiceCardGroupData(List<BaseServiceCardBean> dataList) {
        // Empty data, or a view without its list, leaves visibility and the arrow as they were.
        if (dataList == null || dataList.isEmpty() || recyclerView == null) {
            LogC.warn(TAG, " setServiceCardGroupData dataList is empty", false);
            return;
        }
        // Worked example: a membership group starts at 3 and becomes 9 on a landscape tablet, 6 on
        // a portrait tablet and 6 on a phone whose screen type is 1; an exclusive rights group
        // starts at 1 and becomes 3, 2 or 2.
        if (UiUtil.isTabletDevice(mContext)) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                displayCount = displayCount * 3;
            } else {
                displayCount = displayCount * 2;
            }
        } else {
            if (UiUtil.getScreenType(mContext, null) == 1) {
                displayCount = displayCount * 2;
            }
        }
        // The arrow is hidden with INVISIBLE, not GONE, so it still takes its space in the header;
        // for example, seven cards against a count of 6 show it.
        if (dataList.size() > displayCount) {
            arrowMoreLayout.setVisibility(View.VISIBLE);
        } else {
            arrowMoreLayout.setVisibility(View.INVISIBLE);
        }
        setVisibility(View.VISIBLE);
        // adapter is non-null here because setGroupData returns before calling setupGroup when it
        // is null.
        adapter.setData(dataList);
        notifyAdapterChanged();
    }

    @Override
    public void setVisibility(int visibility) {
        // super is never called, so only the list and header change while this view's own
        // visibility stays as it was; INVISIBLE is ignored.
        if (visibility == View.VISIBLE) {
            recyclerView.setVisibility(View.VISIBLE);
            headLayout.setVisibility(View.VISIBLE);
        } else if (View.GONE == visibility) {
            recyclerView.setVisibility(View.GONE);
            headLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 获取服务卡API
     */
    public final void initServiceCardApi() {
        // Looks up the IServiceCard under the "ServiceCard" name; a null result makes setGroupData
        // return without doing anything.
        serviceCardApi = ComponentRepository.b().lookup("ServiceCard").b(IServiceCard.class);
    }

    public final void initViews(View rootView) {
        arrowMoreText = rootView.findViewById(R.id.life_arrow_more_text);
        recyclerView = rootView.findViewById(R.id.rv_main_sub_card_list);
        headText = rootView.findViewById(R.id.life_card_head_text);
        headLayout = rootView.findViewById(R.id.rl_head_layout);
        arrowMoreLayout = rootView.findViewById(R.id.arrow_more_layout);

        // Passes whether the layout is right-to-left, and the margin_l dimension, to the list's
        // gallery snap setup.
        recyclerView.setGallerySnap(UiUtil.isRtlLayout(),
            mContext.getResources().getDimensionPixelOffset(R.dimen.margin_l));
        // Cards scroll horizontally in reading order, since reverseLayout is false.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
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

    public final void setupGroup(final BaseServiceCardGroupBean baseServiceCardGroupBean,
                            final IServiceCard serviceCard) {
        adapter.setOnItemClickListener(new BaseServiceCardAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseServiceCardBean baseServiceCard) {
                // Repeated taps rejected by the click filter are only logged.
                if (clickListenerUtil != null && !clickListenerUtil.isValidClick()) {
                    LogC.debug(TAG, "double click", false);
                    return;
                }

                WalletLifeHiAnalyticsUtil.reportClick(mContext,
                        baseServiceCardGroupBean.getServiceCardId(), arrowMoreText.getId(), "");

                // Membership cards open through FeaturedProductsFragment.jumpWithStoragePermission
                // with the card passed through LifeUtils.buildMainSubTitleBean; every other type
                // opens the tapped card through the service card API.
                if (TYPE_MEMBERSHIP.equals(baseServiceCardGroupBean.getGroupType())) {
                    FeaturedProductsFragment fragment = new FeaturedProductsFragment();
                    fragment.jumpWithStoragePermission(LifeUtils.buildMainSubTitleBean(baseServiceCard), activity);
                } else {
                    serviceCard.openServiceCard((Activity) mContext, baseServiceCard);
                }

            }
        });
        // This runs before the arrow check below, so an empty sub-redirect URL hides the arrow
        // even when there are more cards than displayCount.
        setServiceCardGroupData(baseServiceCardGroupBean.getServiceCardBeanList());
        if (!TextUtils.isEmpty(baseServiceCardGroupBean.getSubRedirectUrl())) {
            arrowMoreText.setOnClickListener(new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View v) {
                    // Taps that WalletDoubleClickUtil reports as double clicks for the 1000
                    // interval are only logged; the instrumentation call runs either way.
                    if (!WalletDoubleClickUtil.isDoubleClick(v.getId(), 1000)) {
                        WalletLifeHiAnalyticsUtil.reportClick(mContext,
                                baseServiceCardGroupBean.getServiceCardId(), arrowMoreText.getId(), "");
                        // The arrow opens the whole group bean, not one card.
                        serviceCard.openServiceCard((Activity) mContext, baseServiceCardGroupBean);
                    } else {
                        LogC.debug(TAG, "double click", false);
                    }
                    ViewClickInstrumentation.clickOnView(v);
                }
            });
        } else {
            arrowMoreLayout.setVisibility(View.INVISIBLE);
        }
    }

    public final void notifyAdapterChanged() {
        LogC.info(TAG, "setNotifyData begin", false);
        // Before any adapter exists this only logs, so a configuration change on an empty view
        // does nothing else.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            LogC.warn(TAG, "setNotifyData mAdapter is null", false);
        }
    }

    /**
     * Only the exclusive rights adapter gets this listener; each of its three goods opens a fresh
     * LifeServiceCardBean that copies the redirect name and that good's own sub-redirect URL.
     */
    private void setGroupClick(final IServiceCard serviceCard) {
        adapter.setExclusiverClickListener(new ExclusiverRightsServiceCardAdapter.OnExclusiverClickListener() {
            @Override
            public void onGoodsTwoClick(LifeServiceCardBean rightsServiceCard) {
                if (clickListenerUtil != null && !clickListenerUtil.isValidClick()) {
                    LogC.debug(TAG, "double click", false);
                    return;
                }

                WalletLifeHiAnalyticsUtil.reportClick(mContext,
                        rightsServiceCard.getServiceCardId(), arrowMoreText.getId(), "");
                // A new bean is built so that only the redirect name and the second good's URL
                // reach openServiceCard, not the whole rights card.
                BaseServiceCardBean baseServiceCardBean = new LifeServiceCardBean();
                baseServiceCardBean.setRedirectName(rightsServiceCard.getRedirectName());
                baseServiceCardBean.setSubRedirectUrl(rightsServiceCard.getSubRedirectTwoGoodUrl());
                serviceCard.openServiceCard((Activity) mContext, baseServiceCardBean);
            }

            @Override
            public void onGoodsThreeClick(LifeServiceCardBean rightsServiceCard) {
                if (clickListenerUtil != null && !clickListenerUtil.isValidClick()) {
                    LogC.debug(TAG, "double click", false);
                    return;
                }

                WalletLifeHiAnalyticsUtil.reportClick(mContext,
                        rightsServiceCard.getServiceCardId(), arrowMoreText.getId(), "");
                BaseServiceCardBean baseServiceCardBean = new LifeServiceCardBean();
                baseServiceCardBean.setRedirectName(rightsServiceCard.getRedirectName());
                baseServiceCardBean.setSubRedirectUrl(rightsServiceCard.getSubRedirectThreeGoodUrl());
                serviceCard.openServiceCard((Activity) mContext, baseServiceCardBean);
            }

            @Override
            public void onGoodsOneClick(LifeServiceCardBean rightsServiceCard) {
                if (clickListenerUtil != null && !clickListenerUtil.isValidClick()) {
                    LogC.debug(TAG, "double click", false);
                    return;
                }
                WalletLifeHiAnalyticsUtil.reportClick(mContext,
                        rightsServiceCard.getServiceCardId(), arrowMoreText.getId(), "");
                BaseServiceCardBean baseServiceCardBean = new LifeServiceCardBean();
                baseServiceCardBean.setRedirectName(rightsServiceCard.getRedirectName());
                baseServiceCardBean.setSubRedirectUrl(rightsServiceCard.getSubRedirectOneGoodUrl());
                serviceCard.openServiceCard((Activity) mContext, baseServiceCardBean);
            }
        });
    }

    @Override
    public Integer getServiceCardDefNumbers() {
        // Returns the screen-scaled count once setServiceCardGroupData has run; before that it is
        // the per-type base, or 0.
        return displayCount;
    }

    @Override
    public Integer getArrowViewId() {
        return R.id.arrow_more_layout;
    }
}
