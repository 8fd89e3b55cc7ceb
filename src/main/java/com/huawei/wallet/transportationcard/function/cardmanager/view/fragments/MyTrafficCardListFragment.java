/*
 * Card list page backed by CardManagerAdapter. The first initData creates and attaches the adapter
 * and reads the page name from the FragmentName argument. Every initData call installs a grid
 * layout manager whose column count follows the current screen type, with view type 1 spanning a
 * full row. showData fills the list from the host activity only when the page name is
 * TrafficCardListFragment and shows the empty state otherwise.
 */
package com.huawei.wallet.transportationcard.function.cardmanager.view.fragments;

import android.os.BaseBundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.cardmanager.adapter.CardManagerAdapter;
import com.huawei.wallet.transportationcard.carrera.cardmanager.bean.CardManagerListItem;

import java.util.ArrayList;

/**
 * 所有卡列表页
 */
public class MyTrafficCardListFragment extends BaseMyTrafficCardListFragment
{
    /**
     * Stays empty until initData reads the FragmentName argument, and stays empty with no
     * arguments, which makes isTrafficCardList return false.
     */
    public String fragmentName = "";

    public CardManagerAdapter cardAdapter;

    @Override
    public int getLayoutId()
    {
        return super.getLayoutId();
    }

    @Override
    public void initData()
    {
        LogC.info("MyTrafficCardListFragment", "initData");
        // The adapter is built only once, so reruns after configuration changes keep the same
        // adapter and only replace the layout manager below.
        if (cardAdapter == null)
        {
            cardAdapter = new CardManagerAdapter(getActivity());
            cardListView.setAdapter(cardAdapter);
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
        // A new layout manager on each call picks up the column count for the current screen type.
        cardListView.setLayoutManager(new CustomLinearLayoutManager(getActivity(), spanCount, position -> isEmptyItem(position)));
    }

    public final boolean isTrafficCardList()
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
        // Any other page name gives an empty list, so such a page always shows the empty state.
        if (isTrafficCardList())
        {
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
            cardAdapter.setCardList(cardList);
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

    public final boolean isEmptyItem(int position)
    {
        // View type 1 marks the items that span the whole row in the grid.
        return cardAdapter.getItemViewType(position) == 1;
    }
}
