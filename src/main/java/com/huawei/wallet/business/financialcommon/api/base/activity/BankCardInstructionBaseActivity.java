/*
 * Shows an instruction web page with an accept button for a card-opening flow. Subclasses supply
 * the page address through getUrl, the parameter check through isParamsValid and the accept action
 * through onAccept. onCreate sets the layout and title, then stops early if the parameters are
 * invalid; otherwise it finds the views, attaches the listeners and starts the load, in that
 * order. A page listener hides the accept button container on any load error and shows it once a
 * page finishes without one.
 */
package com.huawei.wallet.business.financialcommon.api.base.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.huawei.base.R;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.ui.NFCBaseActivity;
import com.huawei.wallet.base.module.webview.adapter.SafeWebViewListenerAdapter;
import com.huawei.wallet.base.module.webview.widget.H5ContainerView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;

public abstract class BankCardInstructionBaseActivity extends NFCBaseActivity {
    public static final String TAG = "BankCardInstructionBaseAct";
    public H5ContainerView webContainer;
    public Button acceptButton;
    public ViewGroup acceptButtonContainer;

    private void initData() {
        // The URL is passed as a callback, so getUrl runs when the container asks for it, not when
        // this line runs.
        webContainer.setGetUrlInterface(() -> getInstructionUrl());
        webContainer.load();
    }

    private void initListener() {
        acceptButton.setOnClickListener(v -> {
            onAccept();
            ViewClickInstrumentation.clickOnView(v);
        });
        webContainer.setSafeWebViewListener(new SafeWebViewListenerAdapter() {
            // Cleared at each page start and set by either error callback, so a finish shows the
            // button only if that load had no error; for example, a network error followed by
            // onPageFinished leaves the container hidden.
            public boolean hasError = false;
            @Override
            public void onPageStarted(String url, Bitmap favicon) {
                super.onPageStarted(url, favicon);
                hasError = false;
            }

            @Override
            public void onPageFinished(String url) {
                super.onPageFinished(url);
                if (!hasError) {
                    acceptButtonContainer.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedNetworkError(int errorCode, String errorMsg, String failingUrl) {
                acceptButtonContainer.setVisibility(View.GONE);
                hasError = true;
            }

            @Override
            public void onReceivedOtherError(int errorCode, String errorMsg) {
                acceptButtonContainer.setVisibility(View.GONE);
                hasError = true;
            }
        });
    }

    private void initView() {
        webContainer = findViewById(R.id.h5_container_view);
        // With wide viewport off, the page is laid out at the WebView's own width rather than at a
        // viewport meta width.
        webContainer.getWebView().getSettings().setUseWideViewPort(false);
        acceptButton = findViewById(R.id.accept_button);
        acceptButtonContainer = findViewById(R.id.accept_button_container);
    }

    public abstract void onAccept();

    public abstract String getUrl();

    public abstract boolean isParamsValid();

    private String getInstructionUrl() {
        return getUrl();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(1);
        setContentView(com.huawei.wallet.business.financialcommon.R.layout.open_card_instruction_layout);
        UiUtil.adaptRootView(findViewById(com.huawei.wallet.business.financialcommon.R.id.root));
        showHead(com.huawei.wallet.business.financialcommon.R.string.nfc_open_buscard_instruction);

        // Finishing here, before initView, means no views are looked up and nothing is loaded when
        // the parameters are invalid.
        if (!isParamsValid()) {
            LogC.warn(TAG, "initParams false,finish", false);
            finish();
            return;
        }
        initView();
        initListener();
        initData();
    }
}
