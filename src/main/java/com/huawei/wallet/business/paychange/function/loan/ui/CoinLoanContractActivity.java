/*
 * Shows a loan contract page in an H5 web container and, during the borrow flow, lets the user
 * accept it to go on to the confirmation screen. onCreate needs extras with a non-empty
 * "contract_url" and finishes otherwise. It then builds the views, attaches the page listener,
 * limits URLs to the "paychange_business_url" whitelist and starts loading. The accept button's
 * visibility follows isBorrowProcess and page-load errors, and LocalScrollListener enables the
 * button once the page is scrolled near its end. Accepting forwards the received extras plus
 * bankId to CoinLoanConfirmActivity.
 */
package com.huawei.wallet.business.paychange.function.loan.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.base.module.webview.ScrollChangeListener;
import com.huawei.wallet.base.module.webview.adapter.SafeWebViewListenerAdapter;
import com.huawei.wallet.base.module.webview.widget.H5ContainerView;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.view.CoinMultiCommonBaseActivity;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class CoinLoanContractActivity extends CoinMultiCommonBaseActivity {
    public static final String TAG = "CoinLoanContractActivit";
    public static final String IS_BORROW_PROCESS_KEY = "key_isborrorprocess";
    public static final String CONTRACT_URL_KEY = "contract_url";
    public Bundle extrasBundle;
    public H5ContainerView webContainer;
    public HwButton acceptButton;
    public String contractUrl;
    public boolean isBorrowProcess = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coinloan_contract_layout);
        setTitle(R.string.paychange_loan_borrow_contract_new);
        // Returning right after finish stops initView and the loading steps from running without
        // extras or with an empty URL.
        if (!parseIntentData()) {
            finish();
            return;
        }
        // The listener refers to the container looked up in initView, so it is attached after
        // initView and before startLoading, which lets it catch the first page's events.
        initView();
        initListener();
        this.webContainer.setUrlWhiteListDicName("paychange_business_url");
        this.webContainer.setUrl(this.contractUrl);
        this.webContainer.startLoading();
    }

    private void initListener() {
        this.webContainer.setSafeWebViewListener(new SafeWebViewListenerAdapter() {
            // Records whether the current load has failed, so that onPageFinished does not bring
            // back a button that an error has hidden.
            public boolean errorOccurred = false;

            @Override
            public void onPageStarted(String mUrl, Bitmap favicon) {
                super.onPageStarted(mUrl, favicon);
                // A retry after a failed load starts clean.
                this.errorOccurred = false;
            }

            @Override
            public void onPageFinished(String mUrl) {
                super.onPageFinished(mUrl);
                if (!this.errorOccurred) {
                    // Outside the borrow flow the button stays gone, even after a clean load.
                    CoinLoanContractActivity.this.acceptButton.setVisibility(CoinLoanContractActivity.this.isBorrowProcess ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onReceivedNetworkError(int errorCode, String errorMessage, String mUrl) {
                super.onReceivedNetworkError(errorCode, errorMessage, mUrl);
                this.errorOccurred = true;
                CoinLoanContractActivity.this.acceptButton.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedOtherError(int errorCode, String description) {
                super.onReceivedOtherError(errorCode, description);
                this.errorOccurred = true;
                CoinLoanContractActivity.this.acceptButton.setVisibility(View.GONE);
            }
        });
    }

    private void initView() {
        this.webContainer = (H5ContainerView) findViewById(R.id.h5_container_view);
        this.webContainer.getWebView().setOnCustomScroolChangeListener(new LocalScrollListener(this.webContainer.getWebView()));
        this.acceptButton = (HwButton) findViewById(R.id.btn_read_and_accept);
        // isBorrowProcess has already been set by parseIntentData, which runs earlier in onCreate.
        this.acceptButton.setVisibility(this.isBorrowProcess ? View.VISIBLE : View.GONE);
        this.acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                // The new intent starts from this activity's launching intent and adds the saved
                // extras and the inherited bankId, so the confirmation screen receives the
                // contract extras.
                SafeIntent intent = new SafeIntent(CoinLoanContractActivity.this.getIntent());
                intent.putExtras(CoinLoanContractActivity.this.extrasBundle);
                intent.putExtra("bankId", CoinLoanContractActivity.this.bankId);
                intent.setClass(CoinLoanContractActivity.this, CoinLoanConfirmActivity.class);
                SafeStartActivityUtil.startActivity(CoinLoanContractActivity.this, intent);
                ViewClickInstrumentation.clickOnView(v);
            }
        });
    }

    // Enables the accept button once the contract page is scrolled to (nearly) the bottom
    public class LocalScrollListener implements ScrollChangeListener {
        public WebView webView;

        public LocalScrollListener(WebView webView) {
            this.webView = webView;
        }

        @Override
        public void onScrollEnd(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            // getContentHeight is measured in CSS pixels, while getHeight and getScrollY are in
            // screen pixels, so the content height is scaled by density first. Example: content
            // 1000 at density 3 gives 3000 px. Height 2000 plus scroll 980 gives 2980, and the 20
            // px gap is below 1% of 3000 (30), so the button is enabled.
            float density = CoinLoanContractActivity.this.getResources().getDisplayMetrics().density;
            float webViewContentHeight = this.webView.getContentHeight() * density;
            LogPayChange.info(CoinLoanContractActivity.TAG, "the onSrollChanged webViewContentHeight is " + webViewContentHeight, false);
            float webViewCurrentHeight = this.webView.getHeight() + this.webView.getScrollY();
            LogPayChange.info(CoinLoanContractActivity.TAG, "the onSrollChanged webViewCurrentHeight is " + webViewCurrentHeight, false);
            // The listener only ever enables the button, so scrolling back up leaves it enabled.
            if (webViewContentHeight - webViewCurrentHeight < webViewContentHeight * 0.01d) {
                CoinLoanContractActivity.this.acceptButton.setEnabled(true);
            }
        }
    }

    /**
     * Returns false when there are no extras or when the URL is missing or empty, although the
     * fields are still assigned in the second case. The borrow flag defaults to true when its key
     * is absent.
     */
    private boolean parseIntentData() {
        Bundle bundle = new SafeIntent(getIntent()).getExtras();
        if (bundle == null) {
            return false;
        }
        this.isBorrowProcess = bundle.getBoolean(IS_BORROW_PROCESS_KEY, true);
        this.extrasBundle = bundle;
        this.contractUrl = bundle.getString(CONTRACT_URL_KEY);
        return !TextUtils.isEmpty(this.contractUrl);
    }
}
