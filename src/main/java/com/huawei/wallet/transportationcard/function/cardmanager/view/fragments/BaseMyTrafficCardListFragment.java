/*
 * Base for the card list pages. It inflates a shared layout, binds the list, empty and
 * load-failure views, and switches between them with showState. onViewCreated shows a progress
 * dialog, binds the views and then calls the subclass's initData. A configuration change reruns
 * initData and showData so the column count is worked out again. Subclasses supply loading and
 * retry, while the host activity, cast to MyTrafficCardManagerActivity, provides the card items
 * and the refresh. CustomLinearLayoutManager lays items out in a grid whose column count comes
 * from getSpanCount, and it lets chosen rows span the full width.
 */
package com.huawei.wallet.transportationcard.function.cardmanager.view.fragments;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.ui.bus.BusBaseV4Fragment;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.function.cardmanager.view.MyTrafficCardManagerActivity;
import com.huawei.wallet.transportationcard.function.cardmanager.view.MyTrafficInteractionContract;
import com.huawei.wallet.utils.BaseLibUtil;

/**
 * 卡列表页基类
 */
public abstract class BaseMyTrafficCardListFragment extends BusBaseV4Fragment implements MyTrafficInteractionContract.SubPageView
{
    /**
     * Tag for log lines from this class and from the span lookups in CustomLinearLayoutManager.
     */
    public static final String logTag = "BaseMyTrafficCardListFragment";

    /**
     * 默认展示状态
     */
    public static final int STATE_SHOW_LIST = 0;

    /**
     * 卡列表为空展示状态
     */
    public static final int STATE_EMPTY = 1;

    /**
     * 加载失败展示状态
     */
    public static final int STATE_LOAD_FAIL = 2;

    /**
     * 加载中展示状态
     */
    public static final int STATE_LOADING = 3;

    /**
     * 卡列表页主Activity
     */
    public MyTrafficInteractionContract.MainPageView mainPageView = null;

    /**
     * 卡列表控件
     */
    public HwRecyclerView cardListView;

    /**
     * 查询失败展示视图
     */
    public View loadFailLayout;

    /**
     * 无数据视图
     */
    public View noCardLayout;

    /**
     * 无数据展示文本
     */
    public HwTextView noDataTextView;

    /**
     * 重试按钮
     */
    public Button refreshButton;

    /**
     * 点击监听器
     */
    public final View.OnClickListener clickListener = view -> handleClick(view);

    /**
     * 获取布局文件ID
     *
     * @return int 布局文件ID
     */
    public int getLayoutId()
    {
        return R.layout.fragment_my_card_manager;
    }

    /**
     * 数据加载
     */
    public abstract void initData();

    /**
     * 再次加载
     */
    public abstract void retryLoad();

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        // Subclasses create their adapter only on the first initData, so this rerun mainly
        // installs a new layout manager with the column count for the new screen type before
        // showData refills the list.
        super.onConfigurationChanged(newConfig);
        LogC.infoWithFlag(logTag, "onConfigurationChanged", false);
        // 配置变化后，重新初始化 - 加载数据
        initData();
        // 重新调整视图
        showData();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        showProgressDialog();

        // Order matters: initView must bind cardListView and the other views before initData sets
        // the adapter and layout manager on cardListView.
        initView(view);
        initData();
    }

    /**
     * 初始化View
     *
     * @param view 根布局view
     */
    private void initView(View view)
    {
        // The host must be a MyTrafficCardManagerActivity or a subclass of it; any other host
        // makes this cast throw ClassCastException.
        mainPageView = (MyTrafficCardManagerActivity) getActivity();
        cardListView = view.findViewById(R.id.cardList);

        // With change animations off, item updates redraw in place instead of cross-fading; the
        // instanceof check skips animators that are not a SimpleItemAnimator.
        RecyclerView.ItemAnimator itemAnimator = cardListView.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator)
        {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        // Content changes are declared not to change the RecyclerView's own size, so it can skip a
        // full re-measure when items update.
        cardListView.setHasFixedSize(true);

        noCardLayout = view.findViewById(R.id.noCardLayout);

        noDataTextView = (HwTextView) noCardLayout.findViewById(R.id.noDataTv);

        loadFailLayout = view.findViewById(R.id.loadFailLayout);
        // Both the whole failure layout and the retry button send their clicks to handleClick.
        loadFailLayout.setOnClickListener(clickListener);

        refreshButton = (Button) view.findViewById(R.id.refresh_btn_layout);
        refreshButton.setOnClickListener(clickListener);
    }

    /**
     * 计算列数
     *
     * @param type 屏幕类别
     * @return 列数
     */
    public int getSpanCount(int type)
    {
        // Maps the screen type to a column count: 2 gives 3 columns, 1 gives 2, 0 gives 1, and any
        // other value falls back to 1 with a log line.
        switch (type)
        {
            case 2:
                return 3;
            case 1:
                return 2;
            case 0:
                return 1;
            default:
                LogC.infoWithFlag(logTag, "initViewLayoutParams other devices", false);
                return 1;
        }
    }

    /**
     * 按钮点击事件
     *
     * @param view 根布局view
     */
    @HAInstrumented
    private void handleClick(View view)
    {
        // A tap on the failure layout retries only when a network is connected and otherwise only
        // logs; the retry button opens the network settings instead.
        int viewId = view.getId();
        if (viewId == R.id.loadFailLayout)
        {
            // 判断网络，无网不处理
            if (NetworkUtil.isNetworkConnected(BaseCommonContext.getContext()))
            {
                // 重新加载
                retryLoad();
            }
            else
            {
                LogC.error(logTag, "loadFailLayout onClick, no network");
            }
        }
        else if (viewId == R.id.refresh_btn_layout)
        {
            BaseLibUtil.openNetworkSettings(getActivity());
        }
        // This runs for every click, whichever branch was taken.
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * 根据状态，调整视图
     *
     * @param state 列表状态
     */
    public void showState(int state)
    {
        // Before onViewCreated these views are null, and after the page closes the fragment is
        // detached, so state changes asked for that early or that late are dropped.
        if (loadFailLayout == null || noCardLayout == null || cardListView == null || !isAdded())
        {
            LogC.info(logTag, "view is null");
            return;
        }

        // An unknown state value reaches default and leaves the visibility of all three views as
        // it was.
        switch (state)
        {
            case STATE_LOAD_FAIL:
                loadFailLayout.setVisibility(View.VISIBLE);
                noCardLayout.setVisibility(View.GONE);
                cardListView.setVisibility(View.GONE);
                break;
            case STATE_LOADING:
            case STATE_SHOW_LIST:
                loadFailLayout.setVisibility(View.GONE);
                noCardLayout.setVisibility(View.GONE);
                cardListView.setVisibility(View.VISIBLE);
                break;
            case STATE_EMPTY:
                loadFailLayout.setVisibility(View.GONE);
                noCardLayout.setVisibility(View.VISIBLE);
                cardListView.setVisibility(View.GONE);

                // The empty-list tip text is set each time this state is shown.
                noDataTextView.setText(this.getString(R.string.hwpay_nocard_tips));
                break;
            default:
                break;
        }
    }

    /**
     * 判断列表项是否占满一行
     */
    public interface ViewTypeChecker
    {
        /**
         * 判断view 类型
         *
         * @param position 位置索引
         * @return 是否为占满一行的类型
         */
        boolean isEmptyViewType(int position);
    }

    /**
     * 空view,占一行
     *
     */
    public static class CustomLinearLayoutManager extends GridLayoutManager
    {
        /**
         * Despite its name this is a grid. Each position takes one column unless spanCount is
         * above 1 and the checker marks it, and then it takes the whole row. Example: with
         * spanCount 3 and a marked position 0, that item fills the first row and positions 1 to 3
         * share the next row. With spanCount 1 the checker is never consulted.
         */
        public CustomLinearLayoutManager(final Context context, final int spanCount, final ViewTypeChecker checker)
        {
            super(context, spanCount);
            setSpanSizeLookup(new SpanSizeLookup()
            {
                @Override
                public int getSpanSize(int position)
                {
                    LogC.info(logTag, "getSpanSize for position " + position);
                    if (spanCount > 1 && checker.isEmptyViewType(position))
                    {
                        LogC.info(logTag, "getSpanSize TYPE_EMPTY for position " + position + " return " + spanCount);
                        return spanCount;
                    }
                    LogC.info(logTag, "getSpanSize for position " + position + " return 1");
                    return 1;
                }
            });
        }

        /**
         * An IndexOutOfBoundsException thrown during layout is caught and logged, so that layout
         * pass is dropped instead of the exception propagating.
         */
        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state)
        {
            try
            {
                super.onLayoutChildren(recycler, state);
            }
            catch (IndexOutOfBoundsException e)
            {
                LogC.error(logTag, "Index out of bounds in RecyclerView");
            }
        }
    }
}
