package com.caldenex.shexpress.ui.widget;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldenex.shexpress.AppBootstrap;
import com.caldenex.shexpress.bean.BaseBean;
import com.caldenex.shexpress.util.HttpRequest;
import com.caldenex.shexpress.util.LoadingDialog;

import java.util.Collection;
import java.util.Collections;

/**
 * Answer to one page request of a ShNetListView: a successful page is appended to the list
 * (read through the bean's load method), anything else goes to onRequestError.
 */
class PageRequestCallback<T extends BaseBean> implements HttpRequest.Callback<T> {
    private final ShNetListView<T, ?> view;
    private final View rootLayout;
    private final ImageView iconView;
    private final TextView tipsView;
    private final Button retryBtn;
    private final boolean isButtonClick;

    PageRequestCallback(ShNetListView<T, ?> view, View rootLayout, ImageView iconView, TextView tipsView,
                        Button retryBtn, boolean isButtonClick) {
        this.view = view;
        this.rootLayout = rootLayout;
        this.iconView = iconView;
        this.tipsView = tipsView;
        this.retryBtn = retryBtn;
        this.isButtonClick = isButtonClick;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(T bean) {
        LoadingDialog.dismiss();
        if (!ShNetListView.isSuccessful(view, bean)) {
            view.onRequestError(rootLayout, iconView, tipsView, retryBtn, isButtonClick, bean);
            return;
        }
        Collection page = Collections.emptyList();
        if (view.loadMethod != null) {
            try {
                Object items = view.loadMethod.invoke(bean);
                if (items instanceof Collection) {
                    page = (Collection) items;
                }
            } catch (ReflectiveOperationException e) {
                AppBootstrap.reportError();
            }
        }
        ((java.util.List<Object>) view.list).addAll(page);
        ShNetListView.updateHasMore(view, page);
        view.removeFooterView(view.footerView);
        view.adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(T bean) {
        LoadingDialog.dismiss();
        view.onRequestError(rootLayout, iconView, tipsView, retryBtn, isButtonClick, bean);
    }
}
