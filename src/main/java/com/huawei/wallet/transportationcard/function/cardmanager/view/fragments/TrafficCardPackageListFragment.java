/*
 * Card package list page backed by CardPackageManagerAdapter. Like MyTrafficCardListFragment, it
 * builds its adapter once, reads FragmentName from its arguments and rebuilds the grid layout
 * manager on each initData. It also adds spacing around items and treats view type 64 as full-row.
 * showData shows the host activity's cards only when the page name is TrafficCardListFragment, and
 * it shows the empty state otherwise or when the list is empty.
 */
package com.huawei.wallet.transportationcard.function.cardmanager.view.fragments;

import android.graphics.Rect;
import android.os.BaseBundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.cardmanager.adapter.CardPackageManagerAdapter;
import com.huawei.wallet.transportationcard.carrera.cardmanager.bean.CardManagerListItem;

import java.util.ArrayList;

/**
 * 卡列表页
 */
public class TrafficCardPackageListFragment extends BaseMyTrafficCardListFragment
{
    /**
     * Stays empty until initData reads the FragmentName argument, and stays empty with no
     * arguments, which leads to the empty state.
     */
    public String fragmentName = "";

    public CardPackageManagerAdapter cardAdapter;

    @Override
    public int getLayoutId()
    {
        return super.getLayoutId();
    }

    @Override
    public void initData()
    {
        LogC.info("TrafficCardPackageListFragment", "initData");
        if (cardAdapter == null)
        {
            cardAdapter = new CardPackageManagerAdapter(getActivity());
            cardListView.setAdapter(cardAdapter);
            // The decoration is added inside the one-time block, so repeated initData calls after
            // configuration changes do not stack extra spacing. Each item gets margin_l on both
            // sides, and only the first item also gets margin_m on top.
            cardListView.addItemDecoration(new RecyclerView.ItemDecoration()
            {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                        @NonNull RecyclerView.State state)
                {
                    super.getItemOffsets(outRect, view, parent, state);
                    int itemPosition = parent.getChildAdapterPosition(view);
                    outRect.left = context.getResources().getDimensionPixelOffset(R.dimen.margin_l);
                    outRect.right = context.getResources().getDimensionPixelOffset(R.dimen.margin_l);
                    // 顶部
                    if (itemPosition == 0)
                    {
                        outRect.top = context.getResources().getDimensionPixelOffset(R.dimen.margin_m);
                    }
                    // 底部
                    if (itemPosition < cardAdapter.getItemCount())
                    {
                        // getChildAdapterPosition returns either a valid position or -1, and both
                        // are below getItemCount, so every item gets this 12dp bottom gap.
                        outRect.bottom = UiUtil.dpToPx(context, 12.0F);
                    }
                }
            });
            RecyclerView.ItemAnimator itemAnimator = cardListView.getItemAnimator();
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
            BaseBundle bundle = getArguments();
            if (bundle != null)
            {
                fragmentName = bundle.getString("FragmentName", "");
            }
        }
        int screenType = UiUtil.getScreenStatusFitPad(context);
        int spanCount = this.getSpanCount(screenType);
        // The layout manager is replaced on every call so the column count follows the screen type
        // after a configuration change.
        cardListView.setLayoutManager(new CustomLinearLayoutManager(getActivity(), spanCount, position -> isEmptyItem(position)));
    }

    private boolean isTrafficCardList()
    {
        return TextUtils.equals("TrafficCardListFragment", fragmentName);
    }

    /**
     * 查询失败，展示失败视图及重试按钮
     */
    @Override
    public void showQueryFailView()
    {
        showState(STATE_LOAD_FAIL);
    }

    @Override
    public void showData()
    {
        ArrayList<CardManagerListItem> cardList;
        if (isTrafficCardList())
        {
            // Any other page name gives an empty list, so such a page always shows the empty
            // state.
            cardList = mainPageView.getCardManagerListItems();
        }
        else
        {
            cardList = new ArrayList<>();
        }

        if (ListUtils.isEmpty(cardList))
        {
            showState(STATE_EMPTY);
        }
        else
        {
            // The list is updated only once initData has created the adapter; before that only the
            // visibility changes.
            if (cardAdapter != null)
            {
                cardAdapter.updateList(cardList);
            }
            showState(STATE_SHOW_LIST);
        }
    }

    @Override
    public void retryLoad()
    {
        // Shows the list area and hides the failure view, then asks the host activity to reload
        // the cards.
        showState(STATE_LOADING);
        mainPageView.refreshTrafficCardList();
    }

    private boolean isEmptyItem(int position)
    {
        // View type 64 marks the items that take a whole row in this adapter's grid.
        return cardAdapter.getItemViewType(position) == 64;
    }
}
