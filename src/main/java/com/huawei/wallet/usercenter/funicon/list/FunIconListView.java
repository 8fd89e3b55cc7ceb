/*
 * A vertical section with a title and a paged grid of function icons. The constructors chain to
 * the three-argument one, which inflates fun_icon_list_item into this layout and then reads the
 * FunIcon title attribute into the title view. setDataList hides the section when there is no
 * data, attaches a new click listener and hands the list, together with the current open status,
 * to the FunViewPager.
 */
package com.huawei.wallet.usercenter.funicon.list;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.pay.ui.util.UiUtil;
import com.huawei.wallet.customview.funentry.FunItem;
import com.huawei.wallet.customview.funentry.FunViewPager;
import com.huawei.wallet.usercenter.funicon.click.FunIconClickListener;
import com.huawei.wallet.walletmain.R;

import java.util.List;

/**
 * 功能图页面每一个收稿列表的view
 *
 */
public class FunIconListView extends LinearLayout {
    public View rootView;

    public FunViewPager viewPager;

    public String title;

    public Context context;

    public TextView titleView;

    public FunIconListView(Context context) {
        this(context, null);
    }

    public FunIconListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initViews must run before readAttributes, which writes into titleView.
     */
    public FunIconListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        setOrientation(VERTICAL);
        initViews();
        readAttributes(attrs, defStyle);
    }

    public final void initViews() {
        rootView = inflate(context, R.layout.fun_icon_list_item, this);
        viewPager = rootView.findViewById(R.id.grid_view);
        titleView = rootView.findViewById(R.id.fun_icon_list_item_title);
    }

    /**
     * 刷新标题。
     */
    public void refreshTitle() {
        if (null != titleView) {
            titleView.setText(title);
        }

    }

    public final void readAttributes(AttributeSet attrs, int defStyle) {
        // Recycled in finally so the TypedArray is released even if reading or setting the title
        // throws.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.FunIcon, defStyle, 0);
        try {
            title = a.getString(R.styleable.FunIcon_funIconTitle);
            titleView.setText(title);
        } finally {
            a.recycle();
        }
    }

    /**
     * 显示图标
     *
     * @param lists 图标数据
     */
    public void setDataList(List<FunItem> lists) {
        // Null and empty lists hide the whole inflated section, yet the list is still handed to
        // the pager below.
        if (lists == null || lists.size() < 1) {
            rootView.setVisibility(View.GONE);
        } else {
            rootView.setVisibility(View.VISIBLE);
        }

        // A new listener replaces the previous one on every call; the context is cast to Activity,
        // so this view must be inflated with an activity context.
        FunIconClickListener listener = new FunIconClickListener((Activity) this.context, viewPager);

        //设置上报pageId
        listener.setReportPageId("2");
        viewPager.setListener(listener);
        // The open status is read again on each call, which is why the activity calls this again
        // after a configuration change.
        int openStatus = UiUtil.getOpenStatus(this.context);
        viewPager.setDataFitOpenStatus(lists, openStatus);
    }
}
