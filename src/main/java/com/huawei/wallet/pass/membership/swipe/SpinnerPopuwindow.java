/*
 * Shows a bottom-anchored popup of payment cards, with a top title, a list bound by
 * SpinnerPopAdapter and a clickable bottom title. The constructor runs initView, initPopInfo,
 * initData and adjustPopHeight in that order, since later steps use the views and adapter made by
 * earlier ones. showPopup dims the host window to alpha 0.7, and each close path here sets it back
 * to 1.0. The row display options, discount-card mode and hidden balance, are forwarded to the
 * adapter, so they work only once initData has run.
 */
package com.huawei.wallet.pass.membership.swipe;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.protocol.model.SwipeMarketPaymentCardBean;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.swipecard.R;

import java.util.List;

public class SpinnerPopuwindow extends PopupWindow implements PopupWindow.OnDismissListener, View.OnClickListener {
    public static final String TAG = "SpinnerPopuwindow_TAG";

    public View contentView;

    public Activity activity;

    public ListView listView;

    public LinearLayout rootLayout;

    public TextView topTitle;

    public TextView bottomTitle;

    public TextView bottomTitleClickable;

    public SpinnerPopAdapter adapter;

    public List<SwipeMarketPaymentCardBean> cardBeans;

    public View.OnClickListener bottomOptionListener;

    /**
     * constructor
     *
     * @param activity
     * @param paymentCardBeans
     * @param listener
     */
    public SpinnerPopuwindow(Activity activity, List<SwipeMarketPaymentCardBean> paymentCardBeans, AdapterView.OnItemClickListener listener) {
        this.activity = activity;
        this.cardBeans = paymentCardBeans;
        initView(activity, listener);
        initPopInfo();
        initData();
        adjustPopHeight();
    }

    /**
     * Changes the alpha of the host activity window, not the popup, and adds FLAG_DIM_BEHIND on
     * each call.
     */
    public final void setWindowAlpha(Float value) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = value;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }

    /**
     * dismiss
     */
    public void dismissPopup() {
        // onDismiss also resets the alpha, so the window ends at 1.0 either way.
        dismiss();
        LogC.debugWithFlag(TAG, "dismissPopupWindow", false);
        setWindowAlpha(1.0f);
    }

    /**
     * 获取 pop 的最大高度（屏幕高度的一半）
     */
    public final int getMaxPopHeight() {
        // Returns half the display height in pixels; for example, 2400 gives 1200, which
        // adjustPopHeight uses as the cap.
        return activity.getResources().getDisplayMetrics().heightPixels / 2;
    }

    /**
     * 初始化数据
     */
    public final void initData() {
        LogC.debugWithFlag(TAG, "initData", false);
        if (cardBeans != null) {
            LogC.debugWithFlag("SpinnerPopuwindow", "initData marketPaymentCardBeanList.size():" + cardBeans.size(), false);
        } else {
            LogC.errorWithFlagRaw("SpinnerPopuwindow", "initData marketPaymentCardBeanList == null", false);
        }
        // A fresh adapter starts with discountCard and hideBalance set to false. Settings made
        // through setDiscountCardMode or setHideBalance must be applied again after initData runs,
        // including after onLanguageChange.
        adapter = new SpinnerPopAdapter(activity, cardBeans);
        listView.setAdapter(adapter);
    }

    /**
     * 初始化 popuWindow 参数信息
     */
    @SuppressLint("WrongConstant")
    public final void initPopInfo() {
        LogC.debugWithFlag(TAG, "initPopInfo", false);
        // Relies on initView having set contentView.
        setContentView(contentView);
        setWidth(SpinnerPopUtil.getPopWidth(activity));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        update();
        setOutsideTouchable(false);
        setBackgroundDrawable(new ColorDrawable(0));
        // Each setSoftInputMode call replaces the previous mode, so the second value is the one
        // kept.
        setSoftInputMode(1);
        setSoftInputMode(0x10);
    }

    /**
     * 初始化视图
     */
    public final void initView(Activity activity, AdapterView.OnItemClickListener listener) {
        LogC.debugWithFlag(TAG, "initView", false);
        // 加载视图
        LayoutInflater inflate = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 加载菜单视图
        this.activity = activity;
        contentView = inflate.inflate(R.layout.popuwindow_spinner_view, null);
        rootLayout = contentView.findViewById(R.id.ll_pop_root);
        topTitle = contentView.findViewById(R.id.tv_pop_top_title);
        bottomTitle = contentView.findViewById(R.id.tv_pop_bottom_title);
        // Both fields resolve the same id and so refer to one view: bottomTitle receives the text
        // and bottomTitleClickable the click listener.
        bottomTitleClickable = contentView.findViewById(R.id.tv_pop_bottom_title);
        listView = contentView.findViewById(R.id.lv_pop_list);
        // Row taps go straight to the caller's listener; the popup stays open unless the caller
        // dismisses it.
        listView.setOnItemClickListener(listener);

        // Registered so the alpha is reset whichever way the popup closes.
        setOnDismissListener(this);
        bottomTitleClickable.setOnClickListener(this);
    }

    public void onLanguageChange() {
        LogC.debugWithFlag(TAG, "onLanguageChange", false);
        // Rebuilding the adapter makes each row read its string resources again under the new
        // language.
        if (adapter != null) {
            LogC.debugWithFlag(TAG, "onLanguageChange notifyDataSetChanged", false);
            initData();
        } else {
            LogC.errorWithFlagRaw(TAG, "onLanguageChange mAdapter == null", false);
        }
    }

    public void setBottomTitle(String content) {
        bottomTitle.setText(content);
    }

    public void setDiscountCardMode(boolean isDiscountCard) {
        // The flag is stored on the adapter and read by getView for rows bound afterwards; nothing
        // here asks the list to redraw rows it has already bound.
        if (adapter != null) {
            adapter.setDiscountCard(isDiscountCard);
        }
    }

    public void setHideBalance(boolean isHideBalance) {
        if (adapter != null) {
            adapter.setHideBalance(isHideBalance);
        }
    }

    /**
     * 设置pop高度
     */
    public final void adjustPopHeight() {
        // The listener stays registered until the measured height reaches the cap. The root layout
        // is then clamped and the listener removes itself; for example, 1500 px measured against a
        // 1200 px cap becomes 1200 px.
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int measuredHeight = rootLayout.getMeasuredHeight();
                int popMaxHeight = getMaxPopHeight();
                LogC.debugWithFlag(TAG, "setPopHeight measuredHeight # popMaxHeight:" + measuredHeight + " # "
                        + popMaxHeight, false);
                if ((measuredHeight >= popMaxHeight)) {
                    ViewGroup.LayoutParams lp = rootLayout.getLayoutParams();
                    lp.height = popMaxHeight;
                    rootLayout.setLayoutParams(lp);
                    rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    public void setTopTitle(String content) {
        topTitle.setText(content);
    }

    /**
     * 显示菜单
     */
    public void setTopTitleText(String content) {
        setTopTitle(content);
    }

    public void setBottomTitleText(String content) {
        setBottomTitle(content);
    }

    /**
     * An alias for dismissPopup, which also resets the window alpha.
     */
    public void dismissPopupWindow() {
        dismissPopup();
    }

    public void showPopup(View view) {
        // The guard stops repeated calls from re-showing or re-dimming an open popup. The popup is
        // anchored bottom-centre, 34 dp above the bottom edge.
        if (!isShowing()) {
            LogC.debugWithFlag(TAG, "showPopupWindow isShow", false);
            showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, UiUtil.dpToPx(activity, 34.0F));
            setWindowAlpha(0.7f);
        }
    }

    @HAInstrumented
    @Override
    public void onClick(View view) {
        int idValue = view.getId();
        // A bottom-title tap closes the popup and resets the alpha before the caller's listener
        // runs; clicks on other ids are only reported.
        if (idValue == R.id.tv_pop_bottom_title) {
            dismiss();
            setWindowAlpha(1.0f);
            if (bottomOptionListener != null) {
                LogC.debugWithFlag(TAG, "onClick Bottom Option", false);
                bottomOptionListener.onClick(view);
            }
        }

        // Every click is passed to the analytics click instrumentation, whether or not it was
        // handled above.
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onDismiss() {
        // Runs for every dismissal and undoes the 0.7 dim set in showPopup.
        setWindowAlpha(1.0f);
    }

    public void setClickBottomOptionListener(View.OnClickListener listener) {
        LogC.debugWithFlag(TAG, "setClickBottomOptionListener", false);
        // Null is accepted and makes a bottom-title tap only close the popup.
        bottomOptionListener = listener;
    }
}
