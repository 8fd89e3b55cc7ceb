/*
 * Base screen that shows an instruction web page with an accept button. onCreate sets the layout
 * and title, then calls the subclass's initParams. If that returns false, the activity finishes;
 * otherwise it finds the views, attaches listeners and starts loading. The URL comes from the
 * subclass's getUrl through the container's URL callback, and pressing accept calls onAccept. The
 * button's container is made visible when a page finishes without a recorded error and is hidden
 * on any error.
 */
package com.huawei.wallet.business.bankcardcommon.api.base.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.huawei.nfc.carrera.ui.NFCBaseActivity;
import com.huawei.wallet.base.module.webview.adapter.SafeWebViewListenerAdapter;
import com.huawei.wallet.base.module.webview.widget.H5ContainerView;
import com.huawei.wallet.business.bankcardcommon.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;

public abstract class BankCardInstructionBaseActivity extends NFCBaseActivity {
    protected Button acceptButton;
    protected H5ContainerView h5ContainerView;
    private ViewGroup acceptButtonContainer;

    /**
     * Runs once in onCreate before any view lookup. Returning false finishes the activity, leaving
     * acceptButton and h5ContainerView unset.
     */
    protected abstract boolean initParams();

    protected abstract void onAccept();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(1);
        setContentView(R.layout.open_card_instruction_layout);
        UiUtil.adaptRootView(findViewById(R.id.root));
        showHead(R.string.nfc_open_buscard_instruction);
        // Listeners are bound before loadContent so that the first page's start, finish and error
        // callbacks already drive the button container.
        if (initParams()) {
            initViews();
            bindListeners();
            loadContent();
            return;
        }
        LogC.warn("BankCardInstructionBaseAct", "initParams false,finish", false);
        finish();
    }

    private void initViews() {
        this.h5ContainerView = (H5ContainerView) findViewById(com.huawei.base.R.id.h5_container_view);
        // Wide viewport is turned off so the page lays out at the view's width instead of a
        // desktop-style viewport.
        this.h5ContainerView.getWebView().getSettings().setUseWideViewPort(false);
        this.acceptButton = (Button) findViewById(com.huawei.base.R.id.accept_button);
        this.acceptButtonContainer = (ViewGroup) findViewById(com.huawei.base.R.id.accept_button_container);
    }

    private void bindListeners() {
        this.acceptButton.setOnClickListener(view -> onAcceptClick(view));
        this.h5ContainerView.setSafeWebViewListener(new SafeWebViewListenerAdapter() {
            // Reset at each page start and set by either error callback, then read in
            // onPageFinished. For example, start, network error, finish leaves the container
            // hidden.
            private boolean loadFailed = false;

            @Override
            public void onPageStarted(String url, Bitmap bitmap) {
                super.onPageStarted(url, bitmap);
                this.loadFailed = false;
            }

            @Override
            public void onPageFinished(String url) {
                super.onPageFinished(url);
                if (!this.loadFailed) {
                    BankCardInstructionBaseActivity.this.acceptButtonContainer.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedOtherError(int errorCode, String description) {
                BankCardInstructionBaseActivity.this.acceptButtonContainer.setVisibility(View.GONE);
                this.loadFailed = true;
            }

            @Override
            public void onReceivedNetworkError(int errorCode, String description, String failingUrl) {
                BankCardInstructionBaseActivity.this.acceptButtonContainer.setVisibility(View.GONE);
                this.loadFailed = true;
            }
        });
    }

    private void loadContent() {
        // getUrl is handed over as a callback rather than as a fixed string.
        this.h5ContainerView.setGetUrlInterface(() -> fetchUrl());
        this.h5ContainerView.loadUrl();
    }

    protected abstract String getUrl();

    private String fetchUrl() {
        return getUrl();
    }

    private void onAcceptClick(View view) {
        onAccept();
    }
}
