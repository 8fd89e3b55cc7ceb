/*
 * Row with two tappable entries, terms of use and privacy policy, each opening the bank issuer's
 * URL in the wallet web view. setBankIssuerInfo stores the issuer and hides each entry whose URL
 * is empty. The click handlers read that stored issuer, so setBankIssuerInfo has to run before a
 * tap can open anything. Each click is passed to the analytics instrumentation whether or not a
 * page opened.
 */
package com.huawei.nfc.carrera.ui.carddetail.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.cardinfo.model.BankIssuerInfo;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

/**
 * 协议条款的item
 *
 */
public class ItemAgreementTermLayout extends LinearLayout {
    public static final String TAG = "ItemAgreementTermLayout";

    public RelativeLayout termLayout;

    public RelativeLayout agreementLayout;

    public View underLineView;

    public BankIssuerInfo bankIssuerInfo;

    public ItemAgreementTermLayout(final Context context) {
        super(context);
        initViews();
    }

    public ItemAgreementTermLayout(final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ItemAgreementTermLayout(final Context context, @Nullable final AttributeSet attrs,
                                   final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Called from every constructor; the child lookups only work after the layout has been
     * inflated into this view.
     */
    public final void initViews() {
        View.inflate(getContext(), R.layout.item_agreement_term, this);

        termLayout = findViewById(R.id.rel_term);
        underLineView = findViewById(R.id.under_line);
        agreementLayout = findViewById(R.id.rel_agreement);

        // Method references bind the handlers to this instance, so each tap reads the issuer set
        // last.
        termLayout.setOnClickListener(this::onTermClick);

        agreementLayout.setOnClickListener(this::onAgreementClick);
    }

    /**
     * type picks the page title: 0 gives the use-term string, 1 gives the privacy string, and any
     * other value gives an empty title, which is only logged.
     */
    public final void openWebView(final String url, final int type) {
        String title;

        if (type == 0) {
            title = getContext().getString(R.string.bankcard_use_term);
        } else if (type == 1) {
            title = getContext().getString(R.string.bankcard_privacy_agreement);
        } else {
            title = "";
            LogC.infoWithFlag(TAG, ("other title : " + title), false);
        }

        final WalletWebViewIntentData webData = new WalletWebViewIntentData();
        webData.setUrl(url);
        webData.setTitle(title);
        webData.setDicName("BankCard_CommonBusiness");
        WalletWebViewActivity.launchWalletWebView(getContext(), webData);
    }

    @HAInstrumented
    public final void onTermClick(View view) {
        // A tap on an entry with an empty agreement URL opens nothing but is still reported below.
        if (!StringUtil.isEmpty(bankIssuerInfo.getBankAgreementUrl(), true)) {
            openWebView(bankIssuerInfo.getBankAgreementUrl(), 0);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public final void onAgreementClick(View view) {
        // Same rule for the privacy policy: nothing opens without a policy URL.
        if (!StringUtil.isEmpty(bankIssuerInfo.getPolicyUrl(), true)) {
            openWebView(bankIssuerInfo.getPolicyUrl(), 1);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * set bank issuer info
     *
     * @param bankIssuerInfo issuerinfo
     **/
    public void setBankIssuerInfo(final BankIssuerInfo bankIssuerInfo) {
        this.bankIssuerInfo = bankIssuerInfo;

        final String urlAgreement = bankIssuerInfo.getBankAgreementUrl();
        final String urlPolicy = bankIssuerInfo.getPolicyUrl();

        LogC.infoWithFlag(TAG, ("bindViewsForIssuer urlAgreement is empty ? "
                + TextUtils.isEmpty(urlAgreement)
                + " urlPolicy is empty ? " + TextUtils.isEmpty(urlPolicy)), false);

        // Only when at least one URL is present is the row made visible; with both empty its
        // visibility is left as it was. Example: agreement empty and policy set makes the row
        // visible, hides the term entry and its underline, and keeps the policy entry.
        if (!(TextUtils.isEmpty(urlAgreement) && TextUtils.isEmpty(urlPolicy))) {
            setVisibility(VISIBLE);
            if (TextUtils.isEmpty(urlAgreement)) {
                // The underline goes with the term entry so no stray separator remains above the
                // policy entry.
                termLayout.setVisibility(GONE);
                underLineView.setVisibility(GONE);
            }

            if (TextUtils.isEmpty(urlPolicy)) {
                agreementLayout.setVisibility(GONE);
            }
        }
    }

}
