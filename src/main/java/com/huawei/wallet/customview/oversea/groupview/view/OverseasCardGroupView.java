/*
 * Hosts a RecyclerView of card beans that switches between a vertical list, a two-column grid and
 * a horizontal strip depending on device, screen status and isChina2. setDataList runs the beans
 * through OverseasCardGroupManager.arrangeCards and keeps the result in cardList.
 * setupRecyclerView then creates the adapter once, picks the layout manager and margins, and
 * installs a decoration whose bottom offset is each bean's divide height, before the adapter
 * receives a copy of the list. A configuration change replays those steps through
 * refreshForConfiguration, and updateRootViewMargin can pull the whole view up with a negative top
 * margin derived from the overseaCardGroupType attribute.
 */
package com.huawei.wallet.customview.oversea.groupview.view;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.cardpackage.CardSpaceUtil;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.commonview.NonScrollGridLayoutManager;
import com.huawei.wallet.customview.commonview.NonScrollLinearLayoutManager;
import com.huawei.wallet.customview.oversea.constants.OverseaCardType;
import com.huawei.wallet.customview.oversea.groupview.adapter.CardItemRecyclerViewAdapter;
import com.huawei.wallet.customview.oversea.groupview.manager.OverseasCardGroupManager;
import com.huawei.wallet.customview.recyclerview.RecyclerViewEx;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.utils.AccountComonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 海外卡包列表展示
 */
public class OverseasCardGroupView extends FrameLayout {
    public static final String TAG = "OverseasCardGroupView";
    /**
     * Static, so one value is shared by every instance; setCloudResHead turns head into head +
     * "/HiWallet/cloudRes/".
     */
    public static String cloudResHead;
    public Context context;
    public View.OnClickListener itemClickListener;
    public RecyclerViewEx recyclerView;
    /**
     * Holds the arranged beans. The adapter keeps its own copy, and the item decoration reads
     * divide heights from this list by layout position, so both must stay in the same order.
     */
    public List<CardViewBean> cardList;
    public int topOffset = 0;

    public CardItemRecyclerViewAdapter adapter;

    public OverseasCardGroupManager manager;

    /**
     * 海外卡片展示控件类型
     */
    public int overseaCardGroupType = 0;

    /**
     * 构造方法
     *
     * @param context 上下文
     */
    public OverseasCardGroupView(Context context) {
        this(context, null);
    }

    /**
     * 构造方法
     *
     * @param context 上下文
     * @param attrs 属性
     */
    public OverseasCardGroupView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 构造方法
     *
     * @param context 上下文
     * @param attrs 属性
     * @param defStyle 参数
     */
    public OverseasCardGroupView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // Attributes are read before inflation; manager and cardList are created after initView,
        // so nothing earlier in the constructor may touch them.
        readAttributes(attrs, defStyle);
        initView();
        manager = new OverseasCardGroupManager(this.context);
        cardList = new ArrayList();
    }

    /**
     * 路由设置
     *
     * @param head 路由
     */
    public static void setCloudResHead(String head) {
        cloudResHead = head + "/HiWallet/cloudRes/";
    }

    /**
     * 控件初始化
     */
    public final void initView() {
        inflate(context, R.layout.card_overseas_group_view, this);
        // The cast requires overseas_recycler_view in the inflated layout to be a RecyclerViewEx.
        recyclerView = (RecyclerViewEx) findViewById(R.id.overseas_recycler_view);
    }

    /**
     * 释放控件
     */
    public void release() {
    }

    /**
     * 横竖屏切换后重新布局
     *
     * @param configuration configuration
     */
    public void onScreenChanged(Configuration configuration) {
        refreshForConfiguration(configuration);
    }

    public void refreshForConfiguration(Configuration configuration) {
        // Before the first setDataList there is no adapter, so only the layout-manager step below
        // runs. The arrangeCards result is dropped because the call only recomputes divide heights
        // on the same beans in place. updateConfiguration comes before setCardList so the rebind
        // uses the new width.
        if (adapter != null) {
            manager.arrangeCards(cardList);
            setupRecyclerView();
            adapter.updateConfiguration(configuration);
            adapter.setCardList(cardList);
        }

        // Screen status here is read with a null configuration, not the one passed in. This runs
        // even with no adapter, giving a pad or status-1 screen with isChina2 true a horizontal
        // manager.
        if (UiUtil.isPad(context) || UiUtil.getScreenStatusByConfig2(context, null) == 1) {
            if (AccountComonUtil.isChina2()) {
                // 横向滚动展示
                LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL,
                        false);
                recyclerView.setLayoutManager(layoutManager);
            }
        }
    }

    /**
     * 读取属性
     *
     * @param attrs 属性
     * @param defStyle 参数
     */
    public final void readAttributes(AttributeSet attrs, int defStyle) {
        // A missing attribute leaves overseaCardGroupType at 0, which makes updateRootViewMargin
        // skip the negative margin; recycle runs in finally even if reading fails.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.OverseaCardGroupViewAttr,
                defStyle, 0);
        try {
            overseaCardGroupType = typedArray.getInt(
                    R.styleable.OverseaCardGroupViewAttr_overseaCardGroupType, 0);
        } finally {
            typedArray.recycle();
        }
    }

    /**
     * 根据卡片类型按宽度等比计算卡片高度，设置根布局的负顶部边距
     */
    public final void updateRootViewMargin() {
        // The cast assumes the parent is a LinearLayout and that layout params are already set.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getLayoutParams();
        // Pad or status-1 screens without isChina2, which is the two-column grid case, get zero
        // margins.
        if ((UiUtil.isPad(context) || UiUtil.getScreenStatusByConfig2(context, null) == 1)
                && !AccountComonUtil.isChina2()) {
            LogC.infoWithFlag(TAG, "setRootViewMargin 0", false);
            params.setMargins(0, 0, 0, 0);
            setLayoutParams(params);
            return;
        }
        LogC.infoWithFlag(TAG, "setRootViewMargin overseaCardGroupType = " + overseaCardGroupType, false);
        // Type 0 leaves the current margins untouched.
        if (overseaCardGroupType == 0) {
            return;
        }
        // Card width is the screen width less 24dp per side. Height keeps the 312dp-wide reference
        // ratio, using 211dp for loyalty and gift cards and 136dp otherwise, multiplying before
        // dividing to limit integer truncation. At density 3 on a 1080px screen: width 936,
        // loyalty height 633 * 936 / 936 = 633, top margin 633 - 222 = 411, applied as -411.
        int cardImageWidth = CardSpaceUtil.getDisplayMetrics2(this.context).widthPixels
                - UiUtil.dpToPx(context, 24.0F) * 2;
        int cardExcelWidth = (int) getResources().getDimension(R.dimen.cardgroup_card_width_312dp);
        int cardExcelHight211 = (int) getResources().getDimension(R.dimen.cardgroup_card_hight_211dp);
        int cardExcelHight136 = (int) getResources().getDimension(R.dimen.cardgroup_card_hight_136dp);
        int cardImageHeight;
        int topMargin;
        if (OverseaCardType.LOYALTY_CARD_TYPE == overseaCardGroupType
                || OverseaCardType.GIFT_CARD_TYPE == overseaCardGroupType) {
            cardImageHeight = cardExcelHight211 * cardImageWidth / cardExcelWidth;
            topMargin = cardImageHeight - UiUtil.dpToPx(context, 74.0F);
        } else {
            cardImageHeight = cardExcelHight136 * cardImageWidth / cardExcelWidth;
            topMargin = cardImageHeight - UiUtil.dpToPx(context, 64.0F);
        }
        LogC.infoWithFlag(TAG, "setRootViewMargin : cardImageWidth = " + cardImageWidth
                + ", cardImageHeight = " + cardImageHeight
                + ", topMargin = " + topMargin, false);
        params.setMargins(0, -topMargin, 0, 0);
        setLayoutParams(params);
    }

    /**
     * 初始化列表展示控件
     */
    public final void setupRecyclerView() {
        // An empty list hides the RecyclerView, but the rest of setup still runs.
        if (cardList.size() == 0) {
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
        }
        // Created once, taking itemClickListener as it is at that moment. setItemClickListener
        // called after this does not reach the adapter, so set the listener before the first
        // setDataList.
        if (adapter == null) {
            adapter = new CardItemRecyclerViewAdapter(context, itemClickListener);

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView view, int newState) {
                    super.onScrollStateChanged(view, newState);
                }

                @Override
                public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                    super.onScrolled(view, dx, dy);
                }
            });
            // Runs only alongside the first adapter creation, not on every setup.
            recyclerView.setGallerySnap();
        }

        // 通用设置
        ViewGroup.MarginLayoutParams layoutParams = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
        // Margins are reset on each call so a switch away from the grid drops its 24dp side
        // margins; the cast needs the RecyclerView's parent to be a RelativeLayout.
        layoutParams.setMargins(0, 0, 0, 0);
        if ((UiUtil.isPad(context) || UiUtil.getScreenStatusByConfig2(context, null) == 1)
                && AccountComonUtil.isChina2()) {
            // 横向滚动展示
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(layoutManager);
        } else if (UiUtil.isPad(context) || UiUtil.getScreenStatusByConfig2(context, null) == 1) {
            // Pad模式，两列网格展示，左右边距为24dp
            recyclerView.setLayoutManager(new NonScrollGridLayoutManager(context, 2));
            layoutParams.setMargins(UiUtil.dpToPx(context, 24.0F), 0,
                    UiUtil.dpToPx(context, 24.0F), 0);
        } else {
            NonScrollLinearLayoutManager layoutManager =
                    new NonScrollLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
        }
        recyclerView.setLayoutParams(layoutParams);
        recyclerView.setAdapter(adapter);

        // Removing index 0 first keeps repeated setup calls from stacking spacing decorations; the
        // new one goes in at index 0.
        if (recyclerView.getItemDecorationCount() != 0) {
            recyclerView.removeItemDecorationAt(0);
        }
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                       @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Each card's bottom gap is its bean's divide height, so the last card, set to 0
                // by the manager, has no trailing gap.
                outRect.bottom = cardList.get(parent.getChildLayoutPosition(view)).getDivideHeight();
            }
        }, 0);
        updateRootViewMargin();
    }

    /**
     * 设置数据列表
     *
     * @param cardList 数据
     */
    public void setDataList(List<CardViewBean> cardList) {
        this.cardList.clear();
        // arrangeCards returns a new list of the same beans with divide heights set; a null
        // argument becomes an empty list.
        this.cardList.addAll(manager.arrangeCards(cardList));
        // Must run before the next line, since the first call is what creates the adapter.
        setupRecyclerView();
        adapter.setCardList(this.cardList);
    }

    /**
     * 设置列表点击事件
     *
     * @param itemClickListener 点击事件
     */
    public void setItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
