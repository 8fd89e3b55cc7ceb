/*
 * Hosts a provider's mobile POS web page in a WebView container. onCreate reads a JSON PosProvider
 * from the launch extras and checks it, then sets the header, loads the provider URL and attaches
 * the JavaScript bridges. Bridges and other callers register listeners through the setters, and
 * onActivityResult sends each request code to the matching listener or handler. A back press, from
 * the system key or the header arrow, first asks the page through backClick(); only if the page
 * does not answer "true" does the WebView step back or the activity finish. The IShareInterface
 * callbacks fill the share fields, which are read later when a share dialog or share sheet is
 * built.
 */
package com.huawei.wallet.nfc.bankcard.pos.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.cardreader.NFCCardReaderManager;
import com.huawei.pay.model.ShareContentInfo;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.setting.ShareDialogActivity;
import com.huawei.pay.util.ShareUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.base.module.webview.SafeWebView;
import com.huawei.wallet.base.module.webview.inter.IShareInterface;
import com.huawei.wallet.base.module.webview.jsinterface.ShareJavaScriptInterface;
import com.huawei.wallet.base.module.webview.widget.H5ContainerView;
import com.huawei.wallet.business.financialcommon.api.util.TempStorageUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.jssdk.JsClientApi;
import com.huawei.wallet.jssdk.service.hms.HmsCoreApi;
import com.huawei.wallet.nfc.bankcard.pos.funicon.model.bean.PosProvider;
import com.huawei.wallet.nfc.bankcard.pos.funicon.util.PosProviderReport;
import com.huawei.wallet.nfc.bankcard.pos.funicon.util.PosProviderUtil;
import com.huawei.wallet.nfc.bankcard.pos.listener.GPSSettingListener;
import com.huawei.wallet.nfc.bankcard.pos.listener.SetBiometricsListener;
import com.huawei.wallet.nfc.bankcard.pos.listener.TakePhotoListener;
import com.huawei.wallet.nfc.bankcard.pos.listener.VerifyPasswordListener;
import com.huawei.wallet.nfc.bankcard.pos.ui.javascript.HiPosJavaScript;
import com.huawei.wallet.nfc.bankcard.pos.ui.javascript.LKLPosJavaScript;
import com.huawei.wallet.nfc.bankcard.pos.uppos.UPPosManager;
import com.huawei.wallet.nfc.bankcard.pos.util.MobilePosUtil;
import com.huawei.wallet.nfc.bankcard.pos.util.PosHianalyticsUtil;
import com.huawei.wallet.nfc.bankcard.utils.CodeStandardUtil;
import com.huawei.wallet.util.BitMapUtils;
import com.huawei.wallet.utils.StringUtil;

import java.io.File;
import java.io.IOException;

public class MobilePosWebViewActivity extends BaseActivity implements IShareInterface {
    /**
     * Extra key for the PosProvider JSON; initParams reads the same literal "pos_info".
     */
    public static final String KEY_POS_INFO = "pos_info";

    /**
     * Request code given to the share dialog; when that result comes back, onActivityResult
     * restores the navigation bar colour.
     */
    public static final int REQUEST_SHARE = 10000;

    public static final String TAG = "MobilePosWebViewAct";

    /**
     * Request codes whose results onActivityResult passes to the registered listeners; the
     * take-photo branch there uses the literal 256, which equals REQUEST_TAKE_PHOTO.
     */
    public static final int REQUEST_SET_BIOMETRICS = 258;

    public static final int REQUEST_VERIFY_PASSWORD = 257;

    public static final int REQUEST_TAKE_PHOTO = 256;

    public H5ContainerView h5ContainerView;

    /**
     * Handle returned by JsClientApi.createApi in initData and passed to destroyApi in onDestroy;
     * it stays null if onCreate finished before initData.
     */
    public String jsApiHandle;

    /**
     * Parsed in initParams; if parsing or the field check fails, onCreate finishes before any view
     * is set up.
     */
    public PosProvider posProvider;

    /**
     * True when the launch source supports a shortcut; initParams then requires more provider
     * fields, and the flag is handed to HiPosJavaScript.
     */
    public boolean supportShortcut = false;

    /**
     * Optional callbacks set through the setters; onActivityResult skips any that is still null.
     */
    public TakePhotoListener takePhotoListener;

    public VerifyPasswordListener verifyPasswordListener;

    public SetBiometricsListener biometricsListener;

    public GPSSettingListener gpsSettingListener;

    /**
     * Assigned in initView and null before that, which is why back handling, reload and onDestroy
     * check it.
     */
    public SafeWebView webView;

    /**
     * Created and set up for foreground dispatch before initParams runs, so it exists even when
     * the activity finishes early; onResume and onPause forward to it.
     */
    public NFCCardReaderManager nfcCardReaderManager;

    /**
     * Share text written by shareText and shareImage; when shareImage is empty, the plain web-page
     * share path is chosen.
     */
    public String shareTitle = "";

    public String shareContent = "";

    public String shareLink = "";

    public String shareImage = "";

    /**
     * Set only by shareUrl and null until then; these values fill the channel, summary and image
     * path of a ShareContentInfo.
     */
    public String weiboTitle;

    public String weiboContent;

    public String weiboImage;

    static {
        // Runs once when the class loads, so HmsCoreApi is registered before any instance calls
        // createApi.
        JsClientApi.registerJsApi(HmsCoreApi.class);
    }

    /**
     * Shared by the system back key and the header arrow. With a WebView, the decision waits for
     * the page's answer in onBackClickResult; without one, the activity simply finishes.
     */
    private void handleBackClick() {
        if (this.webView != null) {
            // the page gets the back event first and answers "true" when it handled it
            this.webView.evaluateJavascript("javascript:backClick()", value -> onBackClickResult(value));
        } else {
            finish();
        }
    }

    /**
     * Called before setContentView; an empty provider title falls back to the default mobile POS
     * string.
     */
    private void initHeader() {
        LogC.info("MobilePosWebViewAct", "initHead.", false);
        if (this.posProvider != null) {
            showHead(TextUtils.isEmpty(this.posProvider.getTitle()) ? getString(R.string.bankcard_mobile_pos) : this.posProvider.getTitle());
        }
    }

    /**
     * Returns false, which makes onCreate finish, when extras are missing, the JSON is malformed
     * or parses to null, or required fields are empty. Without shortcut support only url and appId
     * are required; with it, title, iconUrl and providerId are required too. The web-view report
     * is sent before the field check, so a rejected provider is still reported.
     */
    private boolean initParams() {
        LogC.info("MobilePosWebViewAct", "initParams.", false);
        Intent intent = new SafeIntent(getIntent());
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            LogC.warn("MobilePosWebViewAct", "bundle is null.", false);
            return false;
        }
        try {
            // A missing extra yields a null string, which Gson turns into a null object that the
            // next check rejects.
            this.posProvider = new Gson().fromJson(bundle.getString("pos_info"), PosProvider.class);
            if (this.posProvider == null) {
                LogC.error("MobilePosWebViewAct", "mPosPorovider is null object");
                return false;
            }
            String sourceValue = bundle.getString("ShortcutSource");
            PosProviderReport.reportWebView(this.posProvider.getProviderId(), sourceValue);
            this.supportShortcut = PosProviderUtil.isSupportShortcut(sourceValue);
            LogC.info("MobilePosWebViewAct", "mSupportShortcut=" + this.supportShortcut, false);
            if (!this.supportShortcut) {
                return !StringUtil.isAnyEmpty(true, this.posProvider.getUrl(), this.posProvider.getAppId());
            } else {
                return !StringUtil.isAnyEmpty(true, this.posProvider.getUrl(), this.posProvider.getAppId(), this.posProvider.getTitle(), this.posProvider.getIconUrl(), this.posProvider.getProviderId());
            }
        } catch (JsonSyntaxException e) {
            LogC.error("MobilePosWebViewAct", "initParams PosProvider json error");
            return false;
        }
    }

    private void initOptions() {
    }

    /**
     * Needs webView, so it must run after initView.
     */
    private void initWebViewSettings() {
        LogC.info("MobilePosWebViewAct", "initWebViewSettings", false);
        this.webView.getSettings().setCacheMode(2);
        this.webView.getSettings().setDomStorageEnabled(true);
        this.webView.setHorizontalScrollBarEnabled(false);
        this.webView.setUploadableFileSource(8);
    }

    /**
     * Settings are applied first; then the JS API is bound to the container's WebView and its
     * handle is kept for onDestroy.
     */
    private void initData() {
        initWebViewSettings();
        this.jsApiHandle = JsClientApi.createApi(this.h5ContainerView.getWebView());
    }

    /**
     * Must run after setContentView, because both views come from the inflated layout.
     */
    private void initView() {
        LogC.info("MobilePosWebViewAct", "initView.", false);
        this.h5ContainerView = (H5ContainerView) findViewById(R.id.root);
        this.webView = this.h5ContainerView.getWebView();
    }

    @Override
    public void onBackPressed() {
        handleBackClick();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogC.info("MobilePosWebViewAct", "onCreate", false);
        this.nfcCardReaderManager = new NFCCardReaderManager(this, null);
        this.nfcCardReaderManager.setupForegroundDispatch();
        // A rejected provider stops here, before the layout is set, so initView never runs and
        // webView stays null.
        if (!initParams()) {
            finish();
            return;
        }
        initHeader();
        setContentView(R.layout.activity_mobile_pos_layout);
        UiUtil.adaptRootView(findViewById(R.id.root));
        initView();
        initData();
        initOptions();
        // Set before setUrl and startLoad, so the container has the white list name when loading
        // starts.
        this.h5ContainerView.setUrlWhiteListDicName("BankCard_MobilePos");
        if (this.posProvider != null) {
            this.h5ContainerView.setUrl(this.posProvider.getUrl());
            // Every bridge is added before startLoad, so the first page load can already see it.
            this.h5ContainerView.getWebView().addJavascriptInterface(new HiPosJavaScript(this, this.webView, this.posProvider, this.supportShortcut), "hiPosJavaScript");
            // The fenvetix bridge is added only for a matching provider code.
            if (TextUtils.equals("fenvetix", this.posProvider.getProviderCode())) {
                this.h5ContainerView.getWebView().addJavascriptInterface(new LKLPosJavaScript(this, this.webView), "lklPosJavaScript");
            }
            PosHianalyticsUtil.setCallSp(this.posProvider.getProviderId());
        }
        // Added for every provider, with this activity as the share target.
        this.h5ContainerView.getWebView().addJavascriptInterface(new ShareJavaScriptInterface(this), "hiWalletShareAPI");
        this.h5ContainerView.startLoad();
        PosHianalyticsUtil.setPosFlag(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.nfcCardReaderManager != null) {
            this.nfcCardReaderManager.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.nfcCardReaderManager != null) {
            this.nfcCardReaderManager.onPause();
        }
    }

    @Override
    public void onDestroy() {
        LogC.info("MobilePosWebViewAct", "onDestroy.", false);
        // onDestroy also runs after an early finish in onCreate, so webView may be null here; the
        // later cleanup steps still run.
        if (this.webView != null) {
            this.webView.release();
        }
        TempStorageUtil.deleteTempFilesDirPath(TempStorageUtil.getTempFilesDirPath(this.mContext));
        UPPosManager.getInstance(this.mContext).unbind2();
        // Clears the PBOC consume flag held by the MobilePosUtil instance.
        MobilePosUtil.getInstance().setPbocConsume(false);
        JsClientApi.destroyApi(this.jsApiHandle);
        super.onDestroy();
    }

    @Override
    public void onHomeRetrunArrowClick() {
        handleBackClick();
    }

    /**
     * flag is the page's evaluateJavascript result. Only the exact string "true" means the page
     * handled the back press. Anything else, including "null" when backClick is not defined, falls
     * through to webViewGoBack.
     */
    private void onBackClickResult(String flag) {
        LogC.info("MobilePosWebViewAct", "backClick value is " + flag, false);
        if (!TextUtils.equals("true", flag)) {
            webViewGoBack();
        }
    }

    /**
     * Steps back in WebView history only when history exists and the current page is not the
     * provider's start URL; otherwise the activity finishes. Example: start URL A, user now on B,
     * so back returns to A; a second back at A finishes.
     */
    private void webViewGoBack() {
        LogC.info("MobilePosWebViewAct", "webViewGoBack", false);
        if (this.webView.canGoBack()) {
            LogC.info("MobilePosWebViewAct", "webview.canGoBack() == true", false);
            if (this.posProvider != null && !TextUtils.equals(this.posProvider.getUrl(), this.webView.getUrl())) {
                LogC.info("MobilePosWebViewAct", "equals == true", false);
                this.webView.goBack();
                return;
            }
        }
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogC.info("MobilePosWebViewAct", " onActivityResult requestCode is " + requestCode + " resultCode is " + resultCode, false);
        JsClientApi.handleActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back from the share dialog restores the navigation bar colour that
        // dismissShareDialog changed.
        if (10000 == requestCode) {
            getWindow().setNavigationBarColor(getResources().getColor(com.huawei.cp3.R.color.wallet_appbar_bg));
        }
        // Must run before handleFileUploadResult, because it may replace data's Uri with a
        // compressed local file that the upload handler then receives.
        handlePhotoPickResult(requestCode, resultCode, data);
        this.h5ContainerView.getWebView().handleFileUploadResult(requestCode, resultCode, data);
        if (256 == requestCode) {
            // -1 is Activity.RESULT_OK; any other result reports a failure to the listener.
            if (-1 == resultCode) {
                if (this.takePhotoListener != null) {
                    this.takePhotoListener.onSuccess();
                }
            } else if (this.takePhotoListener != null) {
                this.takePhotoListener.onFail();
            }
        } else if (10528 == requestCode) {
            if (this.gpsSettingListener != null) {
                this.gpsSettingListener.onSettingComplete();
            }
        } else if (REQUEST_VERIFY_PASSWORD == requestCode) {
            // For password verification only result code 10001 counts as success; every other
            // code, including a cancel, goes to onVerifyFail with that code.
            if (10001 == resultCode) {
                if (this.verifyPasswordListener != null) {
                    this.verifyPasswordListener.onVerifySuccess();
                }
            } else if (this.verifyPasswordListener != null) {
                this.verifyPasswordListener.onVerifyFail(resultCode);
            }
        } else {
            handleBiometricsResult(requestCode, resultCode, data);
        }
    }

    /**
     * Acts only on request 32767 with RESULT_OK and a non-null Uri. It decodes the picked image,
     * compresses it with arguments 640 and 70, saves it to a new image file, and points data at
     * that file with a file: Uri. If decoding fails or saving throws, data keeps its original Uri.
     */
    public final void handlePhotoPickResult(int requestCode, int resultCode, Intent data) {
        if (32767 == requestCode && -1 == resultCode) {
            if (data == null || data.getData() == null) {
                LogC.warn("MobilePosWebViewAct", "photoPick getResultFromFile: Data is null", false);
                return;
            }
            Bitmap bitmap = CodeStandardUtil.decodeBitmap(this.mContext, data.getData());
            if (bitmap != null) {
                // shrink the picked picture and hand the page a local file instead
                Bitmap smallBitmap = CodeStandardUtil.compressBitmap(bitmap, 640, 70);
                File file = CodeStandardUtil.createImageFile(this, Boolean.valueOf(false));
                try {
                    BitMapUtils.saveBitmap(smallBitmap, file.getCanonicalPath());
                    data.setData(Uri.parse("file:" + file.getCanonicalPath()));
                } catch (IOException e) {
                    LogC.warn("MobilePosWebViewAct", "photoPick IOException ", false);
                }
            } else {
                LogC.warn("MobilePosWebViewAct", "photoPick bitmap is null", false);
            }
        }
    }

    /**
     * Reached for every request code that onActivityResult did not handle earlier, but only 258
     * does anything. A null data intent drops the result without calling the listener. Result code
     * 4 goes to onSetFail and any other code to onSetSuccess; both receive the finger and face
     * flags, which default to false.
     */
    public final void handleBiometricsResult(int requestCode, int resultCode, Intent data) {
        if (REQUEST_SET_BIOMETRICS == requestCode) {
            if (data == null) {
                LogC.error("MobilePosWebViewAct", "onActivityResultMore data is null.");
                return;
            }
            boolean biometricsSetFace = data.getBooleanExtra("biometricsSetFace", false);
            boolean biometricsSetFinger = data.getBooleanExtra("biometricsSetFinger", false);
            if (4 == resultCode) {
                if (this.biometricsListener != null) {
                    this.biometricsListener.onSetFail(resultCode, biometricsSetFinger, biometricsSetFace);
                }
            } else if (this.biometricsListener != null) {
                this.biometricsListener.onSetSuccess(resultCode, biometricsSetFinger, biometricsSetFace);
            }
        } else {
            LogC.info("MobilePosWebViewAct", " onActivityResult other branch", false);
        }
    }

    @Override
    public void refereshLocation() {
        LogC.info("MobilePosWebViewAct", "refereshLocation ,do nothing", false);
    }

    @Override
    public void onShareFailed() {
        LogC.info("MobilePosWebViewAct", "showShareButton.", false);
        setHeadImgViewRight(com.huawei.base.R.drawable.share_icon_selector, com.huawei.base.R.drawable.share_icon_selector, new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                MobilePosWebViewActivity.this.dismissShareDialog();
                ViewClickInstrumentation.clickOnView(v);
            }
        });
    }

    @Override
    public boolean isShareAvailable() {
        return true;
    }

    @Override
    public void showShareMenu() {
    }

    @Override
    public void hideShareMenu() {
    }

    @Override
    public void shareText(String content, String title, String image) {
        LogC.info("MobilePosWebViewAct", "setShareInfo.", false);
        this.shareTitle = content;
        this.shareContent = title;
        this.shareLink = image;
    }

    @Override
    public void shareImage(String title, String content, String url, String imagePath) {
        LogC.info("MobilePosWebViewAct", "setShareImageInfo.", false);
        this.shareTitle = title;
        this.shareContent = content;
        this.shareLink = url;
        this.shareImage = imagePath;
    }

    @Override
    public void shareUrl(String title, String content, String imagePath) {
        LogC.info("MobilePosWebViewAct", "setShareWBImageInfo.", false);
        this.weiboTitle = title;
        this.weiboContent = content;
        this.weiboImage = imagePath;
    }

    @Override
    public void shareLink(String title, String contentPath, String imagePath, String linkUrl) {
    }

    @Override
    public void shareContent(String title, String contentPath, String imagePath, String linkUrl, Boolean supportQQOTSwitch) {
    }

    @Override
    public void shareBitmap(Bitmap bitmap) {
    }

    @Override
    public void setShareEnabled(boolean enable) {
    }

    @Override
    public void dismissShareDialog() {
        LogC.info("MobilePosWebViewAct", "showShareButton.", false);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (ShareUtil.isShareDialogPreferred(MobilePosWebViewActivity.this.mContext) || ShareUtil.isShareDialogRequired(MobilePosWebViewActivity.this.mContext)) {
                    MobilePosWebViewActivity.this.getWindow().setNavigationBarColor(MobilePosWebViewActivity.this.getResources().getColor(com.huawei.base.R.color.dialog_bg_color));
                    if (TextUtils.isEmpty(MobilePosWebViewActivity.this.shareImage)) {
                        ShareDialogActivity.startShareDialog(MobilePosWebViewActivity.this, MobilePosWebViewActivity.this.shareTitle, MobilePosWebViewActivity.this.shareContent, MobilePosWebViewActivity.this.shareLink, 10000);
                    } else {
                        ShareContentInfo content = new ShareContentInfo();
                        content.setTitle(MobilePosWebViewActivity.this.shareTitle);
                        content.setContent(MobilePosWebViewActivity.this.shareContent);
                        content.setLinkUrl(MobilePosWebViewActivity.this.shareImage);
                        content.setImageUrl(MobilePosWebViewActivity.this.shareLink);
                        content.setChannel(MobilePosWebViewActivity.this.weiboTitle);
                        content.setSummary(MobilePosWebViewActivity.this.weiboContent);
                        content.setImagePath(MobilePosWebViewActivity.this.weiboImage);
                        ShareDialogActivity.startShareContentDialog(MobilePosWebViewActivity.this, 10000, content);
                    }
                    // Suppresses the transition animation for the dialog activity.
                    MobilePosWebViewActivity.this.overridePendingTransition(0, 0);
                    // Returning here stops the direct ShareUtil path below from also running.
                    return;
                }
                if (TextUtils.isEmpty(MobilePosWebViewActivity.this.shareImage)) {
                    ShareUtil.shareWebPage(MobilePosWebViewActivity.this.mContext, MobilePosWebViewActivity.this.shareTitle, MobilePosWebViewActivity.this.shareContent, MobilePosWebViewActivity.this.shareLink);
                } else {
                    ShareContentInfo content = new ShareContentInfo();
                    content.setTitle(MobilePosWebViewActivity.this.shareTitle);
                    content.setContent(MobilePosWebViewActivity.this.shareContent);
                    content.setLinkUrl(MobilePosWebViewActivity.this.shareImage);
                    content.setImageUrl(MobilePosWebViewActivity.this.shareLink);
                    content.setChannel(MobilePosWebViewActivity.this.weiboTitle);
                    content.setSummary(MobilePosWebViewActivity.this.weiboContent);
                    content.setImagePath(MobilePosWebViewActivity.this.weiboImage);
                    ShareUtil.shareWithContent(MobilePosWebViewActivity.this.mContext, content);
                }
            }
        });
    }

    @Override
    public void setShareResult(final boolean shareResult, final String resultText) {
        LogC.info("MobilePosWebViewAct", "showShareButton.", false);
        ShareUtil.setNeedRefresh(false);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ShareContentInfo content = new ShareContentInfo();
                content.setTitle(MobilePosWebViewActivity.this.shareTitle);
                content.setContent(MobilePosWebViewActivity.this.shareContent);
                content.setImageUrl(MobilePosWebViewActivity.this.shareLink);
                content.setLinkUrl(MobilePosWebViewActivity.this.shareImage);
                content.setChannel(MobilePosWebViewActivity.this.weiboTitle);
                content.setSummary(MobilePosWebViewActivity.this.weiboContent);
                content.setImagePath(MobilePosWebViewActivity.this.weiboImage);
                ShareUtil.showCustomShareDialog(MobilePosWebViewActivity.this, content, shareResult, resultText);
            }
        });
    }

    @Override
    public void onShareSuccess() {
    }

    @Override
    public void onShareStart() {
    }

    /**
     * Can be called from any thread because the reload is posted to the UI thread; nothing happens
     * before initView has set webView.
     */
    public void reload() {
        LogC.printInfo("MobilePosWebViewAct", "reload webview");
        if (this.webView != null) {
            runOnUiThread(() -> doReload());
        }
    }

    /**
     * Touches the WebView, so it must run on the UI thread; reload posts it there.
     */
    public final void doReload() {
        this.webView.reload();
    }

    /**
     * Each setter replaces any earlier listener, so only the last one set receives the next
     * matching result.
     */
    public void setTakePhotoListener(TakePhotoListener takePhotoListener) {
        this.takePhotoListener = takePhotoListener;
    }

    public void setVerifyPasswordListener(VerifyPasswordListener verifyPasswordListener) {
        this.verifyPasswordListener = verifyPasswordListener;
    }

    public void setBiometricsListener(SetBiometricsListener biometricsListener) {
        this.biometricsListener = biometricsListener;
    }

    public void setGpsSettingListener(GPSSettingListener listener) {
        this.gpsSettingListener = listener;
    }
}
