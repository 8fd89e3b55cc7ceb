/*
 * Shows a list of service beans as a paged grid: the inflated layout holds a RelativeLayout, a
 * view pager backed by FourGridPagerAdapter and a dots indicator bound to that pager.
 * setDataAndShow is the entry point. It stores the list, works out in getPageCountForPhone how
 * many items fit on one page from device state and orientation, and passes the list, page count
 * and per-page size to the adapter. The click listener is kept in a field and handed to the
 * adapter both when it is set and on each data load. setConfiguration replays the last stored list
 * so paging is recomputed.
 */
package com.huawei.wallet.customview.fourgridview.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.huawei.uikit.hwdotspageindicator.widget.HwDotsPageIndicator;
import com.huawei.uikit.phone.hwviewpager.widget.HwViewPager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.log.LogUtil;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.fourgridview.adapter.FourGridPagerAdapter;
import com.huawei.wallet.customview.fourgridview.bean.FourGridServiceBean;
import com.huawei.wallet.customview.fourgridview.listenner.FourGridItemClickListener;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;

import java.util.List;

/**
 * 四宫格服务view
 */
public class FourGridView extends LinearLayout {
    /**
     * 默认列个数
     */
    public static final int DEFAULT_COLUMN_COUNT = 5;

    /**
     * 手机一行一个Item默认开启时宽度 dp
     */
    public static final int ITEM_WIDTH_DP = 94;

    /**
     * 手机一行一个Item默认开启时高度 dp
     */
    public static final int ITEM_HEIGHT_DP = 71;

    /**
     * Pad一行一个Item默认开启时宽度 dp
     */
    public static final int PAD_ITEM_WIDTH_DP = 185;

    /**
     * Pad一行一个Item默认开启时高度 dp
     */
    public static final int PAD_ITEM_HEIGHT_DP = 158;

    /**
     * FourGridView
     */
    public static final String TAG = "FourGridView";

    /**
     * 四宫格控件背景布局
     */
    public RelativeLayout gridLayout;

    /**
     * 页面指示器
     */
    public HwDotsPageIndicator dotsIndicator;

    /**
     * gridView适配器
     */
    public FourGridPagerAdapter adapter;

    /**
     * ViewPager
     */
    public HwViewPager viewPager;

    /**
     * 子项点击事件监听器,由外部传入
     */
    public FourGridItemClickListener itemClickListener;

    /**
     * 上下文对象
     */
    public Context context;

    /**
     * 设置的数据
     */
    public List<FourGridServiceBean> serviceBeans;

    /**
     * 一页item数量
     */
    public int onePageItemNum;

    /**
     * 是否需要屏幕展开态特殊处理
     */
    public boolean screenOpen;

    /**
     * 是否需要Pad横屏特殊处理
     */
    public boolean padAndNormal;

    /**
     * 是否需要Pad竖屏特殊处理
     */
    public boolean padAndOpen;

    /**
     * 构造函数
     * @param context 上下文
     */
    public FourGridView(Context context) {
        // Delegates to the two-argument constructor with no attributes, which passes a zero style
        // attribute on, so every construction path ends in initView.
        this(context, null);
    }

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param attrs xml 标签对应的属性
     */
    public FourGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param attrs xml 标签对应的属性
     * @param defStyleAttr 属性索引
     */
    public FourGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs after super so the inflated children can be attached to this LinearLayout, and
        // before any public method can use the views or the adapter.
        initView(context, attrs);
    }

    /**
     * 检查传入的数据信息
     * @param resultBeans 要传入的数据
     */
    public final void checkBeansInfo(List<FourGridServiceBean> resultBeans) {
        // Only logs, so a null list just ends the check without changing any state.
        if (resultBeans == null) {
            LogC.e(TAG, "setDataAndShow, checkBeansInfo resultBeans == null, return");
            return;
        }
        for (int i = 0; i < resultBeans.size(); i++) {
            FourGridServiceBean fourGridServiceBean = resultBeans.get(i);
            // Null entries are skipped, so the loop still reaches every later index.
            if (fourGridServiceBean == null) {
                LogC.e(TAG, "setDataAndShow, checkBeansInfo fourGridServiceBean == null, continue");
                continue;
            }
            LogC.k(TAG, "setDataAndShow, checkBeansInfo index=" + i + ", title=" + fourGridServiceBean.getTitle());
        }
    }

    /**
     * Pad或者手机,屏幕展开态需要特殊处理
     * 根据横竖屏、是不是Pad等计算分页
     *
     * @param itemsSize item个数
     * @return 页数
     */
    public int getPageCountForPhone(int itemsSize) {
        // The screen-open state needs both a large-screen device and a status of 1 from
        // UiUtil.getScreenStatusByConfig.
        screenOpen = WalletPhoneStateUtil.isLargeScreenDevice() && UiUtil.getScreenStatusByConfig(context, null) == 1;
        boolean isPad = UiUtil.x(context);
        int orientation = UiUtil.getOrientation(context);
        padAndNormal = isPad && (orientation == Configuration.ORIENTATION_LANDSCAPE);
        padAndOpen = isPad && (orientation == Configuration.ORIENTATION_PORTRAIT);
        // Per-page size is chosen in order: screen open or landscape pad gives 6, portrait pad
        // gives 8, and anything else gives 10. screenOpen wins over padAndOpen when both hold.
        if (screenOpen || padAndNormal) {
            onePageItemNum = 6;
        } else if (padAndOpen) {
            onePageItemNum = 8;
        } else {
            onePageItemNum = 10;
        }
        // Dots show only when the items overflow one page. For example, exactly 10 items on a
        // phone keeps them hidden.
        if (itemsSize <= onePageItemNum) {
            dotsIndicator.setVisibility(View.GONE);
        } else {
            dotsIndicator.setVisibility(View.VISIBLE);
        }
        // Ceiling division: 13 items at 10 per page gives ceil(1.3) = 2 pages, and 13 items at 6
        // per page gives 3.
        double pageCount = Math.ceil((double) itemsSize / onePageItemNum);
        LogC.k(TAG, "getPageCountForPhone, isScreenOpen=" + screenOpen
            + ", isPadAndNormal=" + padAndNormal + ", isPadAndOpen=" + padAndOpen
            + ", itemsSize=" + itemsSize + ", pageCount=" + pageCount);
        return (int) pageCount;
    }

    /**
     * 初始化view
     *
     * @param context 上下文
     * @param attrs xml 标签对应的属性
     */
    public final void initView(Context context, AttributeSet attrs) {
        // The context field is set first because adjustLayoutMargin reads it to convert dp to
        // pixels.
        this.context = context;
        View view = LayoutInflater.from(context)
            .inflate(R.layout.wealth_layout_four_grid_view, this, true);
        gridLayout = view.findViewById(R.id.rl_grid_layout);
        // Must follow the gridLayout lookup, since adjustLayoutMargin reads and rewrites that
        // view's layout params.
        adjustLayoutMargin();
        dotsIndicator = view.findViewById(R.id.view_pager_dots);
        adapter = new FourGridPagerAdapter(this.context);
        viewPager = view.findViewById(R.id.viewpager_four_grid);
        // Items reach the adapter only later, through setDataAndShow.
        viewPager.setAdapter(adapter);
        // The indicator is bound after the pager has its adapter, and its page-change callbacks go
        // to VpPageListener.
        dotsIndicator.setViewPager(viewPager);
        dotsIndicator.setOnPageChangeListener(new VpPageListener());
    }

    /**
     * 调整Layout的左右间距
     */
    public final void adjustLayoutMargin() {
        // The 15 dp margin plus the UiUtil.getSafeSideDistance() value is added on each side, on top of any margin
        // from the layout XML.
        int commonMarginLR = UiUtil.dpToPx(context, 15.0F)
            + UiUtil.getSafeSideDistance();
        // Margins change only when the params support them; otherwise the layout keeps its XML
        // margins. Each call adds the extra amount again on top of the current left and right
        // margins.
        if (gridLayout.getLayoutParams() instanceof MarginLayoutParams) {
            MarginLayoutParams marginLayoutParams
                = (MarginLayoutParams) gridLayout.getLayoutParams();
            marginLayoutParams
                .setMargins(marginLayoutParams.leftMargin + commonMarginLR, marginLayoutParams.topMargin,
                    marginLayoutParams.rightMargin + commonMarginLR, marginLayoutParams.bottomMargin);
            gridLayout.setLayoutParams(marginLayoutParams);
        }
    }

    /**
     * 配置变化刷新数据
     *
     * @param config 手机配置
     */
    public void setConfiguration(Configuration config) {
        LogC.k(TAG, "setConfiguration");
        // Replays the stored list so getPageCountForPhone re-reads device state and orientation.
        // If no non-empty list was ever shown, serviceBeans is null and the grid is hidden.
        setDataAndShow(serviceBeans);
    }

    /**
     * 对传入的数据进行显示
     *
     * @param resultBeans 解析的数据list
     */
    public void setDataAndShow(List<FourGridServiceBean> resultBeans) {
        // Null or empty input hides the grid and returns before serviceBeans is assigned, so the
        // previous list stays stored for setConfiguration.
        if (resultBeans == null) {
            gridLayout.setVisibility(View.GONE);
            LogC.e(TAG, "setDataAndShow resultBeans == null & gone");
            return;
        }
        if (resultBeans.size() == 0) {
            gridLayout.setVisibility(View.GONE);
            LogC.e(TAG, "setDataAndShow resultBeans size=0 & gone");
            return;
        }
        gridLayout.setVisibility(View.VISIBLE);
        serviceBeans = resultBeans;
        // Must run before the adapter call, because it sets onePageItemNum, which is passed on
        // together with the page count.
        int pageCount = getPageCountForPhone(resultBeans.size());
        LogC.k(TAG, "setDataAndShow, item Size=" + resultBeans.size() + ", " +
            "pageCount=" + pageCount + ", onePageItemNum=" + onePageItemNum);
        // The listener is handed over here and also whenever setFourGridItemClickListener is called.
        adapter.setItemClickListener(itemClickListener);
        adapter.setItemsDataAndNotify(resultBeans, pageCount, onePageItemNum);
        adapter.notifyDataSetChanged();
        // The per-item title log runs only when LogUtil.p() returns true.
        if (LogUtil.p()) {
            checkBeansInfo(resultBeans);
        }
    }

    /**
     * 设置子项点击事件
     *
     * @param listener 子项点击事件监听器
     */
    public void setFourGridItemClickListener(FourGridItemClickListener listener) {
        // Kept in the field so that a later setDataAndShow hands the same listener to the adapter
        // again.
        this.itemClickListener = listener;
        adapter.setItemClickListener(listener);
        adapter.notifyDataSetChanged();
    }

    /**
     * ViewPager监听事件
     */
    public class VpPageListener implements com.huawei.uikit.hwviewpager.widget.HwViewPager.OnPageChangeListener {
        private VpPageListener() {
        }

        @Override
        public void onPageScrolled(int i, float v, int i1) {
            //空实现
        }

        @Override
        public void onPageSelected(int position) {
            LogC.k(TAG, "initView onPageSelected position=" + position);
            // Guards against a null pager before its layout params are read.
            if (getViewPager(FourGridView.this) == null) {
                return;
            }
            ViewGroup.LayoutParams params = getViewPager(FourGridView.this).getLayoutParams();
            if (params == null) {
                return;
            }
            // Setting the unchanged params back requests a new layout, so the pager is measured
            // again after each page change.
            getViewPager(FourGridView.this).setLayoutParams(params);
        }

        @Override
        public void onPageScrollStateChanged(int i) {
            //空实现
        }
    }

    /**
     * 获取ViewPager
     * @param mFourGridView 要获取HwViewPager的view
     * @return 要获取的HwViewPager
     */
    public static HwViewPager getViewPager(FourGridView mFourGridView) {
        // Static accessor used by VpPageListener. It reads the field directly, so the given view
        // must not be null.
        return mFourGridView.viewPager;
    }
}
