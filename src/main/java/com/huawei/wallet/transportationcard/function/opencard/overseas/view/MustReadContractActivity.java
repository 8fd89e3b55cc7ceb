/*
 * Shows a transit card issuer's contract in an embedded web view before card binding continues.
 * init resolves the contract URL from the intent's issuer id first; if none resolves, the activity
 * finishes without building views. Otherwise it wires the views and loads the URL. Accepting
 * forwards the original extras plus the H5 channel to the bus card binding screen, sets result -1
 * (RESULT_OK), and finishes. A scroll listener on the web view can also enable the accept button.
 */
package com.huawei.wallet.transportationcard.function.opencard.overseas.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.cardoperate.QueryLicenseUtil;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.BusAgreementInfo;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.ui.bus.opencard.BindBusCardAddActivity;
import com.huawei.nfc.util.Router;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.module.webview.ScrollChangeListener;
import com.huawei.wallet.base.module.webview.widget.H5ContainerView;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.mvp.TransportBaseMvpActivity;
import com.huawei.wallet.transportationcard.base.util.TransportCommonUtil;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;

import java.util.List;

public class MustReadContractActivity extends TransportBaseMvpActivity {
    public H5ContainerView webContainer;
    public Button acceptButton;
    public String contractUrl;
    /**
     * Kept after resolveContractUrl so the accept click can copy every original extra onto the
     * forwarding intent.
     */
    public Bundle intentExtras;
    public String h5Channel;

    @Override
    public String getPrefixTag() {
        return null;
    }

    private void initView() {
        this.webContainer = (H5ContainerView) findViewById(R.id.buscard_guide_container_webview);
        WebView webView = this.webContainer.getWebView();
        this.webContainer.getWebView().setOnCustomScroolChangeListener(new LocalScrollListener(webView));
        this.acceptButton = (Button) findViewById(R.id.btn_read_and_accept);
        this.acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                SafeIntent safeIntent = new SafeIntent(MustReadContractActivity.this.getIntent());
                safeIntent.putExtras(MustReadContractActivity.this.intentExtras);
                // Limits the forwarding intent to the wallet package before the explicit class is
                // set.
                ActivityUtil.setPackage(safeIntent, "com.huawei.wallet");
                safeIntent.putExtra("h5Channel", MustReadContractActivity.this.h5Channel);
                safeIntent.setClass(MustReadContractActivity.this, BindBusCardAddActivity.class);
                SafeStartTransActivityUtil.startActivity(MustReadContractActivity.this, safeIntent);
                MustReadContractActivity.this.setResult(-1);
                MustReadContractActivity.this.finish();
                ViewClickInstrumentation.clickOnView(view);
            }
        });
        this.acceptButton.setEnabled(true);
    }

    public final boolean resolveContractUrl() {
        // Returns false, and init then finishes, when extras are missing, the issuer id is empty,
        // or no non-empty URL is found.
        this.intentExtras = new SafeIntent(getIntent()).getExtras();
        Bundle bundle = this.intentExtras;
        if (bundle == null) {
            return false;
        }
        SafeBundle safeBundle = new SafeBundle(bundle);
        String issuerId = safeBundle.i0("traffic_card_issuerId");
        // Read before the issuer id check, so it may be null and is forwarded as is.
        this.h5Channel = safeBundle.i0("h5Channel");
        if (TextUtils.isEmpty(issuerId)) {
            return false;
        }
        // A configured agreement takes precedence; the issuer's own contract URL is used only when
        // the list is empty.
        List<BusAgreementInfo> agreements = QueryLicenseUtil.parseBusAgreements(issuerId);
        if (agreements.isEmpty()) {
            // no agreement configured, fall back to the issuer's own contract
            IssuerInfoItem issuerInfo = Router.getInstance(this).queryIssuerInfo(issuerId);
            if (issuerInfo == null || TextUtils.isEmpty(issuerInfo.getContractUrl())) {
                return false;
            }
            this.contractUrl = TransportCommonUtil.formatUrl(issuerInfo.getContractUrl());
            return true;
        }
        // Only the first agreement is used; if it is null or has no URL, the method returns false
        // without trying the issuer fallback.
        BusAgreementInfo busAgreementInfo = agreements.get(0);
        if (busAgreementInfo == null || TextUtils.isEmpty(agreements.get(0).getUrl())) {
            return false;
        }
        this.contractUrl = TransportCommonUtil.formatUrl(busAgreementInfo.getUrl());
        return true;
    }

    public final void loadContractUrl() {
        this.webContainer.setUrl(this.contractUrl);
        this.webContainer.load();
    }

    @Override
    public void addPresenters() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.nfc_must_read_layout;
    }

    @Override
    public void init() {
        // The URL has to be resolved before loadContractUrl runs, since that method loads
        // contractUrl directly.
        if (!resolveContractUrl()) {
            finish();
            return;
        }
        initView();
        loadContractUrl();
    }

    public class LocalScrollListener implements ScrollChangeListener {
        public WebView webView;

        public LocalScrollListener(WebView webView) {
            this.webView = webView;
        }

        @Override
        public void onScrollEnd(int i, int i2, int i3, int i4) {
            float f = MustReadContractActivity.this.getResources().getDisplayMetrics().density;
            // Content height is scaled by density to match the pixel units of the view height and
            // scroll; e.g. 1000 at density 3 gives 3000, and height 2000 with scrollY 980 leaves
            // 20, below 30 (1%), so the button is enabled.
            float contentHeight = ((float) this.webView.getContentHeight()) * f;
            // enable the button once scrolled to within 1% of the bottom
            if (((double) (contentHeight - ((float) (this.webView.getHeight() + this.webView.getScrollY())))) < ((double) contentHeight) * 0.01d) {
                MustReadContractActivity.this.acceptButton.setEnabled(true);
            }
        }
    }
}
