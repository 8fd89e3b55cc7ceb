/*
 * Shows one privilege page in an embedded web container inside a fragment. The URL travels through
 * the fragment arguments: newInstance stores it, onCreate reads it back, and onViewCreated builds
 * the web view and loads the URL once the inflated layout exists. A nested listener keeps link
 * navigation inside the same web view.
 */
package com.huawei.wallet.transportationcard.function.postpaidcard.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.hianalytics.visual.autocollect.instrument.WebViewInstrumentation;
import com.huawei.nfc.carrera.ui.bus.BusBaseV4Fragment;
import com.huawei.nfc.carrera.ui.bus.util.BusCardCommonUtil;
import com.huawei.wallet.base.module.webview.adapter.SafeWebViewListenerAdapter;
import com.huawei.wallet.base.module.webview.widget.H5ContainerView;
import com.huawei.wallet.transportationcard.R;

/**
 * 公交后付费卡用户权益页面
 */
public class PostPaidCardPrivilegeFragment extends BusBaseV4Fragment {
    public static final String ARG_URL = "urlToBeLoaded";
    /**
     * Null if the fragment was created without arguments, for example through the no-argument
     * constructor alone.
     */
    public String url;
    public Context context;
    public H5ContainerView h5Container;
    public final SafeWebViewListenerAdapter webViewListener = new InnerWebViewListener();

    /**
     * The framework recreates fragments through a public no-argument constructor, so any state has
     * to come from the arguments bundle.
     */
    public PostPaidCardPrivilegeFragment() {
    }

    /**
     * 根据URL地址创建Fragment
     *
     * @param url 权益页面展示地址
     * @return PostPaidCardPrivilegeFragment
     */
    public static PostPaidCardPrivilegeFragment newInstance(String url) {
        PostPaidCardPrivilegeFragment fragment = new PostPaidCardPrivilegeFragment();
        Bundle args = new Bundle();
        // The URL is kept in the arguments rather than only in a field, so it survives recreation
        // of the fragment.
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            url = getArguments().getString(ARG_URL);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Captured here because initWebView reads it for container setup and for resources.
        context = getContext();
        initWebView(view);
    }

    public final void initWebView(View view) {
        h5Container = view.findViewById(R.id.h5_container_privilege);
        // The container gets the listener first, before the web view is configured and before
        // setUrl and load run.
        BusCardCommonUtil.initH5Container(context, h5Container, webViewListener);
        h5Container.getWebView().setup();
        h5Container.getWebView().setVerticalScrollBarEnabled(false);
        h5Container.getWebView().setBackgroundColor(context.getResources().getColor(R.color.emui_color_subbg));
        h5Container.setUrl(url);
        h5Container.load();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_post_paid_card_privilege, container, false);
    }

    public static class InnerWebViewListener extends SafeWebViewListenerAdapter {
        private InnerWebViewListener() {
        }

        @Override
        public void onPageFinished(String url) {
            super.onPageFinished(url);
        }

        /**
         * 覆盖此方法以捕获url跳转事件，在当前WebView中加载。
         *
         * @param view view
         * @param url  url
         * @return true：拦截url请求, false：不拦截
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true keeps the navigation inside this web view.
            // The same view and URL are also passed to WebViewInstrumentation.
            view.loadUrl(url);
            WebViewInstrumentation.loadUrl(view,url);
            return true;
        }
    }
}
