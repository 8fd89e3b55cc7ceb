/*
 * Shows a guide page for moving funds to a third-party bank in a web container, with a Next button
 * that opens the bank's app or starts its download. Intent extras are read before the views are
 * built, because building the views loads the page at once. The page URL comes from bindId and
 * bankId. The page-specific JavaScript interface can override the package and scheme used to open
 * the app. A click needs network access and a non-empty appId; otherwise the user gets a toast or
 * a dialog.
 */
package com.huawei.wallet.business.paychange.function.zero.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.carrera.util.appdown.AppOpenOrDownHelper;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.base.module.webview.WalletWebViewActivityUtil;
import com.huawei.wallet.base.module.webview.inter.IGetUrlInterface;
import com.huawei.wallet.base.module.webview.jsinterface.BaseJSInterface;
import com.huawei.wallet.base.module.webview.jsinterface.BaseJs;
import com.huawei.wallet.base.module.webview.widget.H5ContainerView;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.account.detail.presenter.PaychangeFaqPresenter;
import com.huawei.wallet.business.paychange.function.account.utils.PayChangeThirdAppDownLoadJavaScriptInterface;
import com.huawei.wallet.business.paychange.function.zero.utils.ZeroReport;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;

import java.util.Iterator;

public class ZeroThirdAppDownloadActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Same values as the literals used for the install status in jumpToThirdBankApp.
     */
    public static final String STATUS_INSTALLED = "1";
    public static final String STATUS_NOT_INSTALLED = "2";
    public static final String TAG = "ZeroThirdAppDownloadActivity";
    public String appId;
    public String bankId;
    public String bindId;
    /**
     * When true, each Next click is also reported through ZeroReport.
     */
    public boolean fromZeroBuy;
    public PayChangeThirdAppDownLoadJavaScriptInterface jsInterface;
    public String packageName;
    public H5ContainerView webContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zero_third_app_download);
        // Must come before initView, because initView loads the page and the URL provider reads
        // bindId and bankId.
        initIntent();
        initView();
    }

    private void initIntent() {
        SafeIntent intent = new SafeIntent(getIntent());
        this.packageName = intent.getStringExtra("packageName");
        this.appId = intent.getStringExtra("appId");
        this.bindId = intent.getStringExtra("bindId");
        this.bankId = intent.getStringExtra("bankId");
        this.fromZeroBuy = intent.getBooleanExtra("from_zeroBuy", false);
    }

    private void initView() {
        setTitle(R.string.paychange_third_transfer_title);
        this.webContainer = (H5ContainerView) findViewById(R.id.iv_guide);
        ((HwButton) findViewById(R.id.btn_next)).setOnClickListener(this);
        loadThirdBankPage();
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        // Repeated taps within the double-click window are only logged and recorded for analytics.
        if (WalletDoubleClickUtil.isDoubleClick(view.getId())) {
            LogPayChange.warn(TAG, "is fast click", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        } else if (view.getId() == R.id.btn_next) {
            if (this.fromZeroBuy) {
                ZeroReport.getInstance().reportClickBank(this.mContext, TAG);
            }
            // The network is checked before appId, so offline users see the no-network toast even
            // when appId is empty.
            if (NetworkUtil.isNetworkAvailable(this)) {
                if (TextUtils.isEmpty(this.appId)) {
                    showDialogTip(9003, "", this.mContext.getResources().getString(R.string.paychange_third_app_no_available), "", this.mContext.getResources().getString(R.string.hwpay_about_know), false);
                } else {
                    jumpToThirdBankApp();
                }
            } else {
                SecureKeyboardUtil.showToast(this, getString(com.huawei.nfc.R.string.no_network));
                // Each return path records the click exactly once, so the shared call at the end
                // is not reached twice.
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
        } else {
            LogPayChange.info(TAG, "other onClick", false);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    private String buildBankUrl() {
        // The query values are appended without encoding, and a null field appears as the text
        // "null"; for example, bindId "12" and bankId "34" produce the configured URL followed by
        // "?bindId=12&bankId=34".
        StringBuilder urlStr = new StringBuilder();
        urlStr.append(PaychangeFaqPresenter.getFaqUrl("action.thirdbank.url"));
        urlStr.append("?bindId=");
        urlStr.append(this.bindId);
        urlStr.append("&bankId=");
        urlStr.append(this.bankId);
        return urlStr.toString();
    }

    public void jumpToThirdBankApp() {
        LogPayChange.info(TAG, "jumpThirdBankApp", false);
        String status = "2";
        // The install status here only feeds the debug log below; it does not change which branch
        // runs.
        if (PackageUtil.isAppInstalled(this.mContext, this.packageName)) {
            status = "1";
        }
        LogPayChange.debug(TAG, "isAppInstalled" + PackageUtil.isAppInstalled(this.mContext, this.packageName) + status, false);
        // Prefer the package supplied by the web page, fall back to the one from the intent
        if (TextUtils.isEmpty(this.jsInterface.getPackageName())) {
            // jsInterface is assigned in loadThirdBankPage during onCreate, so it is set by the
            // time a click reaches here.
            new AppOpenOrDownHelper(this.mContext, this.packageName, this.appId).openOrDownload();
        } else {
            // In this branch the third argument is the page's scheme URL, not the appId from the
            // intent.
            new AppOpenOrDownHelper(this.mContext, this.jsInterface.getPackageName(), this.jsInterface.getSchemeUrl()).openOrDownload();
        }
    }

    public void loadThirdBankPage() {
        LogPayChange.info(TAG, "Jump to Third Bank", false);
        // The URL is built only when the container asks for it, so it uses the field values at
        // that time.
        this.webContainer.setGetUrlInterface(new IGetUrlInterface() {
            public String getUrl() {
                return ZeroThirdAppDownloadActivity.this.buildBankUrl();
            }
        });
        this.webContainer.setUrlWhiteListDicName("paychange_business_url");
        // Each shared JavaScript interface is bound to this web view and activity before it is
        // added, so page callbacks can reach the activity.
        Iterator<BaseJSInterface> it = WalletWebViewActivityUtil.getJsInterfaceList("").iterator();
        while (it.hasNext()) {
            BaseJs jsbase = it.next();
            jsbase.setWebViewAndActivity(this.webContainer.getWebView(), this);
            LogPayChange.info(TAG, "register jsObject : " + jsbase.getJSInterfaceName(), false);
            this.webContainer.getWebView().addJsInterface(jsbase);
        }
        // The page-specific interface is added after the shared ones and before load, so it is
        // available to the page from the first script run.
        this.jsInterface = new PayChangeThirdAppDownLoadJavaScriptInterface();
        this.webContainer.getWebView().addJsInterface(this.jsInterface);
        this.webContainer.load();
    }
}
