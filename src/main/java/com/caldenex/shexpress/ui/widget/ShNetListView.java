/*
 * Paged list view that fetches pages of beans over HTTP and shows a footer while another page
 * loads. initialize must be called first: it stores the params, bean class and adapter, takes the
 * starting page number from the params, attaches footer, scroll listener and empty view, then
 * requests the first page. Each request writes pageNo into the params under pageNoKey and hands
 * the views to a PageRequestCallback. On failure, onRequestError shows an offline or generic error
 * and steps pageNo back.
 */
package com.caldenex.shexpress.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.caldenex.foundation.android.utils.network.NetworkMonitor;
import com.caldenex.shexpress.AppBootstrap;
import com.caldenex.shexpress.AppContext;
import com.caldenex.shexpress.bean.BaseBean;
import com.caldenex.shexpress.util.BaseParams;
import com.caldenex.shexpress.util.HttpRequest;
import com.caldenex.shexpress.util.LoadingDialog;
import com.caldenex.shexpress.util.RequestParams;
import com.caldenex.shexpress.util.ResourceHelper;
import com.caldenex.shexpress.common.StringHelper;
import com.caldenex.shexpress.util.ToastUtil;
import com.caldenex.shexpress.ui.view.adapter.BaseListAdapter;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ShNetListView<T extends BaseBean, I> extends ListView {

    /**
     * Page number most recently requested; loadNextPage moves it forward, and rollbackPageNo moves
     * it back but never once it equals initialPageNo.
     */
    private int pageNo = 0;
    private int initialPageNo;
    private String pageNoKey;
    /**
     * The adapter holds this exact list through setData, so changes to it are what the adapter
     * shows.
     */
    List<I> list;
    Method loadMethod;
    boolean loadOkToast = true;

    private Class<T> beanClass;
    BaseParams params;
    BaseListAdapter<I> adapter;
    boolean hasMore;
    LoadMoreAbleListener loadMoreListener;
    View footerView;

    private ResourceHelper res = AppContext.getInstance().res;

    // ---- constructors ----------------------------------------------

    public ShNetListView(Context context) {
        super(context);
    }

    public ShNetListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShNetListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // --------------------------------------------------------------------

    // decides whether another page exists: asks the listener if set, else compares with the page size (default 10)
    static void updateHasMore(ShNetListView view, Collection collection) {
        boolean more = true;
        if (view.loadMoreListener != null) {
            more = view.loadMoreListener.canLoadMore(collection);
        } else {
            // Example: pagesize "20" with 15 items gives hasMore false and with 20 items gives
            // true; a missing or non-numeric pagesize falls back to a threshold of 10.
            String pageSize = view.params.getParam("pagesize");
            if (pageSize != null && StringHelper.isNumber(pageSize)) {
                view.hasMore = collection.size() >= Integer.valueOf(pageSize).intValue();
                return;
            }
            if (collection.size() < Integer.valueOf("10").intValue()) {
                more = false;
            }
        }
        view.hasMore = more;
    }

    static boolean isSuccessful(ShNetListView view, BaseBean bean) {
        view.getContext();
        return HttpRequest.isSuccess(bean);
    }

    private void rollbackPageNo() {
        // At the first page there is nothing to undo; with initialPageNo 1, a failed request for
        // page 3 returns pageNo to 2 and reopens hasMore so that page can be requested again.
        if (pageNo != initialPageNo) {
            pageNo--;
            hasMore = true;
        }
    }

    // ---------------------------------------------------------------------

    // loads the next page; callable from outside
    public final void loadNextPage(View rootLayout, ImageView iconView, TextView tipsView) {
        // Cleared before the request so it stays false while the page is in flight; only
        // updateHasMore or rollbackPageNo set it again.
        hasMore = false;

        // show the footer while the next page is loading
        pageNo ++;
        addFooterView(footerView);
        setSelection(getBottom());

        requestPage(rootLayout, iconView, tipsView, null, false);
    }

    final void requestPage(final View rootLayout, final ImageView iconView, final TextView tipsView, final Button retryBtn,
                           final boolean isButtonClick) {


        // Resets the empty view to the no-data text and icon before each request, so an earlier
        // error message does not linger if this page comes back empty.
        if (retryBtn != null) {
            retryBtn.setVisibility(View.GONE);
        }
        tipsView.setText(res.getResId("string", "sh_xml_Temporarily_no_data"));
        iconView.setBackgroundResource(res.getResId("drawable", "sh_no_data"));

        // 第一页显示加载框
        if (pageNo == initialPageNo) {
            LoadingDialog.show(getContext());
        }

        // The page number travels as a string inside the shared params object, overwriting the
        // previous page's value.
        params.putParam(pageNoKey, "" + pageNo);
        
        
        HttpRequest.send(getContext(), params, beanClass,
                new PageRequestCallback(this, rootLayout, iconView, tipsView, retryBtn, isButtonClick));
    }


    public final void onRequestError(final View rootLayout, final ImageView iconView, final TextView tipsView,
                              final Button retryBtn, final boolean isButtonClick, T bean) {
        // Offline failures with isButtonClick show the no-network message and the retry button.
        // Other failures toast the server's message when a bean came back and show the generic
        // error without a retry button. Both branches undo the page advance and drop the footer.
        if (!NetworkMonitor.getInstance().isConnected()) {
            if (isButtonClick) {
            	if (rootLayout != null) {
            		rootLayout.setVisibility(View.VISIBLE);
            	}
            	iconView.setBackgroundResource(res.getResId("drawable", "sh_icon_no_network"));
            	tipsView.setText(res.getResId("string", "sh_xml_no_network_error"));

            	if (retryBtn != null) {
            		retryBtn.setVisibility(View.VISIBLE);
            	}
            }

            rollbackPageNo();

            removeFooterView(footerView);
            adapter.notifyDataSetChanged();
        } else {
            if (bean != null) {
                ToastUtil.show(getContext(), bean.getRetMsg());
            }

            if (isButtonClick) {
            	if (rootLayout != null) {
            		rootLayout.setVisibility(View.VISIBLE);
            	}
            	iconView.setBackgroundResource(res.getResId("drawable", "sh_icon_no_network"));
            	tipsView.setText(res.getResId("string", "sh_xml_other_network_error"));
            }

            rollbackPageNo();

            removeFooterView(footerView);
        }
    }

    // binds the adapter and loads the first page
    public final void initialize(RequestParams params, Class<T> beanClass,
                           String loadMethName, BaseListAdapter<I> adapter,
                           String pageNoKey, final View rootLayout, final ImageView iconView, final TextView tipsView,
                           final Button retryBtn) {

        this.params = params;
        this.beanClass = beanClass;
        this.adapter = adapter;
        list = new ArrayList<I>();
        this.pageNoKey = pageNoKey;
        // Requires params to already hold a numeric value under pageNoKey; Integer.valueOf throws
        // NumberFormatException otherwise.
        initialPageNo = pageNo = Integer.valueOf(params.getParam(pageNoKey));
        
        try {
            // Looks up a public no-argument method by name; if it is missing, the error is
            // reported and loadMethod stays null.
            loadMethod = beanClass.getMethod(loadMethName);
        } catch (NoSuchMethodException e) {
            AppBootstrap.reportError();
        }

        adapter.setData(list);
        footerView = LayoutInflater.from(getContext()).inflate(res.getResId("layout", "sh_shelistview_footer"), null);
        // The footer is added before setAdapter, which ListView requires on older platform
        // versions.
        addFooterView(footerView);
        setAdapter(adapter);

        setOnScrollListener(new ActivityHandler(this, adapter, rootLayout, iconView, tipsView));

        if(rootLayout != null) {
        	rootLayout.setOnClickListener(new EmptyViewClickListener(this, rootLayout, iconView, tipsView, retryBtn));
        	setEmptyView(rootLayout);
        	// Hidden right after setEmptyView; ListView shows it again when the adapter reports no
        	// items, and onRequestError shows it when isButtonClick is set.
        	rootLayout.setVisibility(View.GONE);
        }

        if (retryBtn != null) {
            retryBtn.setOnClickListener(new RetryClickListener(this));
        }

        // isButtonClick is true for this first request, so a failure on it fills the empty view
        // with the error.
        requestPage(rootLayout, iconView, tipsView, retryBtn, true);
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setLoadMoreAbleListener(LoadMoreAbleListener listener) {
        this.loadMoreListener = listener;
    }

    public void setLoadOkToast(boolean loadOkToast) {
        this.loadOkToast = loadOkToast;
    }
}
