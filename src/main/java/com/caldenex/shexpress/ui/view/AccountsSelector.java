/*
 * A LinearLayout that shows the chosen pay card (bank name and formatted card number) and offers
 * the other cards in a drop-down PopupWindow list. The constructor inflates both the selector row
 * and the popup, gives the list its adapter, refresh and scroll listeners, and hands row clicks to
 * SelectorClickListener. Callers pass the cards to setAcctsList, which selects the first one.
 * selectAccount then moves the chosen card out of acctsList, puts the previous one back, refreshes
 * the list and notifies the AcctSelectedListener, so the list holds the cards not shown in the
 * row.
 */
package com.caldenex.shexpress.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caldenex.foundation.android.ui.ListRefreshListener;
import com.caldenex.foundation.android.ui.view.FoundationListView;
import com.caldenex.foundation.android.ui.view.ListViewProxy;
import com.caldenex.shexpress.AppContext;
import com.caldenex.shexpress.util.AccountFormatter;
import com.caldenex.shexpress.util.ResourceHelper;
import com.caldenex.shexpress.bean.PayCard;
import com.caldenex.shexpress.ui.view.adapter.AcctListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 账户选择器
 */
public class AccountsSelector extends LinearLayout {



    /**
     * Cards offered in the popup, without the selected one once a card is chosen. After
     * setAcctsList this is the caller's own list object, so the add and remove calls in
     * selectAccount change the caller's list as well.
     */
    List<PayCard> acctsList = new ArrayList<PayCard>();
    private PayCard selectedCard;
    private AcctSelectedListener selectedListener;
    private Context context;
    private TextView bankNameView;
    private TextView cardNoView;
    private View popupView;

    FoundationListView acctsListView;
    ResourceHelper resHelper;
    PopupWindow popWindow;
    ImageView arrowLine;

    public AccountsSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        resHelper = AppContext.getInstance().resHelper;
        // In the layout editor no child views are built, and every view field, popWindow included,
        // stays null.
        if (!isInEditMode()) {
            //加载账号及选择器Layout
            View acSelectorView = LayoutInflater.from(context).inflate(resHelper.getResId("layout", "sh_account_selector"), null);
            LinearLayout layout = (LinearLayout) acSelectorView.findViewById(resHelper.getResId("id", "lin_selectCard"));
            bankNameView = (TextView) acSelectorView.findViewById(resHelper.getResId("id", "tv_bankName"));
            cardNoView = (TextView) acSelectorView.findViewById(resHelper.getResId("id", "tv_cardNo"));
            arrowLine = (ImageView) acSelectorView.findViewById(resHelper.getResId("id", "img_arrow_line"));
            //加载PopWindow
            popupView = LayoutInflater.from(context).inflate(resHelper.getResId("layout", "sh_popupwindow_list"), null);
            if(null == popWindow) {
                // The popup matches its parent's width and wraps the list's height. Being
                // focusable and outside-touchable, with a background drawable set, lets a tap
                // outside it or the back key dismiss it.
                popWindow = new PopupWindow(popupView,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                popWindow.setOnDismissListener(new PopupDismissListener(AccountsSelector.this));
                popWindow.setTouchable(true);
                popWindow.setFocusable(true);
                popWindow.setOutsideTouchable(true);
                popWindow.setBackgroundDrawable(getResources().getDrawable(resHelper.getResId("color", "sh_transparent")));
            }

            acctsListView = (FoundationListView) popupView.findViewById(resHelper.getResId("id", "lv_accts"));
            //为选择器popupWindow的acctsListView[账号列表]的acctsListView[item]被点击设置监听
            acctsListView.setOnItemClickListener(new AcctItemClickListener(AccountsSelector.this));
            ListViewProxy listViewProxy = new ListViewProxy(acctsListView);
            //自定义适配器
            AcctListAdapter adapter = new AcctListAdapter((Activity) this.context);
            listViewProxy.listView.setAdapter(adapter);
            //刷新
            ListRefreshListener refreshListener = new ListRefreshListener(adapter);
            //刷新事件
            FoundationListView.setRefreshListener(listViewProxy.foundationListView, refreshListener);
            AcctListScrollListener acctListScrollListener = new AcctListScrollListener(AccountsSelector.this);
            //刷新监听器
            FoundationListView.getRefreshListener(listViewProxy.foundationListView).setScrollListener(acctListScrollListener);
            //为layout添加监听点击事件
            layout.setOnClickListener(new SelectorClickListener(AccountsSelector.this));
            //将layout加入到当前页面
            addView(acSelectorView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        }
    }

    public ImageView getArrowLine() {
        return arrowLine;
    }

    public PopupWindow getPopWindow() {
        return popWindow;
    }

    /**
     * 刷新账户列表并在选择器下方弹出
     */
    void showPopWindow() {
        // The list is refreshed before showing so it reflects acctsList as changed by earlier
        // selections. The popup is anchored directly below this view.
        acctsListView.refresh();
        popWindow.showAsDropDown(this, 0, 0);
    }

    /**
     * 设置账户列表
     * @param acctsList
     */
    public void setAcctsList(List<PayCard> acctsList){
        this.acctsList = acctsList;
        // With one card there is nothing left to pick once it is selected, so the drop-down arrow
        // is hidden.
        if (acctsList!=null && acctsList.size() ==1){//如果list长度为1 将图片设为invisible
            getArrowLine().setVisibility(INVISIBLE);
        }
        // Selecting the first card also removes it from the list. A null or empty list only
        // replaces the field and leaves the previous card shown.
        if (null != acctsList && !acctsList.isEmpty()){
            selectAccount(acctsList.get(0));
        }
    }

    /**
     * 选择账户事件
     */
    final void selectAccount(PayCard selectedCard) {
        if (null != selectedCard) {
            if (null != this.selectedCard) {
                // Example: with list [B, C] and A selected, choosing C first adds A, giving [B, C,
                // A], then removes C, giving [B, A].
                acctsList.add(this.selectedCard); //先将已经的选择的取出来
            }
            this.selectedCard = selectedCard;//将此次选择的账户选定
            bankNameView.setText(selectedCard.getBankName());
            cardNoView.setText(AccountFormatter.formatCardNo(selectedCard.getCardNo()));
            bankNameView.setText(selectedCard.getBankName());
            // The card must be present in acctsList, compared by equals; otherwise indexOf returns
            // -1 and remove(-1) throws IndexOutOfBoundsException.
            acctsList.remove(acctsList.indexOf(selectedCard)); //将此次选择的从可选择列表中移除
            acctsListView.refresh();
            // The listener runs after the row and list are updated, so getCurrentAcct already
            // returns the new card inside the callback.
            if (selectedListener!=null){
                selectedListener.onSelected(selectedCard);
            }
        }
    }


    public PayCard getCurrentAcct(){
        return selectedCard;
    }

    public void setOnSelectedListener(AcctSelectedListener selectedListener) {
        this.selectedListener = selectedListener;
    }
}
