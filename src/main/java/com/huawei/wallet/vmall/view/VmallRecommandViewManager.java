/*
 * Decides whether to show a Vmall product recommendation block inside a host screen, fetches the
 * recommendations off the UI thread, renders them, and routes taps either to the Vmall app or to
 * an in-app web view. loadData checks the show conditions on a pool thread, then loadLoginProducts
 * makes sure an HMS sign-in exists before loadProducts builds the request and adapts the response.
 * Results are posted back with runOnUiThread to showProducts. The first successful show parses
 * dictionary config into dicParams, which later refreshes and the click listeners read.
 * contentLayout must be bound through the constructor or bindContentView before any result
 * arrives.
 */
package com.huawei.wallet.vmall.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.huawei.hms.support.api.hwid.SignInResult;
import com.huawei.hms.support.feature.result.AbstractAuthAccount;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.base.module.webview.vmalllogin.CookieSaveManager;
import com.huawei.wallet.base.module.webview.vmalllogin.VMallAvoidLoginUtils;
import com.huawei.wallet.base.module.webview.vmalllogin.VmallWebViewActivity;
import com.huawei.wallet.base.module.webview.vmalllogin.WalletWebviewVMallLogin;
import com.huawei.wallet.common.servicecard.common.click.ServicecardClickManager;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.account.HmsAccountManager;
import com.huawei.wallet.logic.overseas.OverSeasManager;
import com.huawei.wallet.pass.common.util.ClickListenerUtil;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.storage.sp.AccountPreferences;
import com.huawei.wallet.usercenter.main.home.assembly.GoodsRecommendCommonUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.vmall.bean.request.RecommendRequest;
import com.huawei.wallet.vmall.bean.response.RecommendResponse;
import com.huawei.wallet.vmall.bean.ui.VmallProductBlockInfo;
import com.huawei.wallet.vmall.bean.ui.VmallProductInfo;
import com.huawei.wallet.vmall.model.MallSpikeService;
import com.huawei.wallet.vmall.model.RecommendDicParams;
import com.huawei.wallet.vmall.model.factory.FromRecommandDataAdapter;
import com.huawei.wallet.vmall.view.widget.LifeVmallRecommendView;
import com.huawei.wallet.walletmain.R;

import java.util.List;
import java.util.UUID;

public class VmallRecommandViewManager {

    private static final String TAG = "VmallRecommandViewManager";

    /**
     * Fallback minimum Vmall app version code, applied by loadDicAndShow when the dictionary gives
     * zero or a negative value, and later passed to isJumpVmallApp.
     */
    private static final int minVmallVersion = 11006303;

    /**
     * Static, so one random id is shared by every instance for the life of the process; created
     * lazily in getRecommendId.
     */
    private static String uuid;

    private final Activity activity;

    private final MallSpikeService spikeService;

    /**
     * Holds at most the single recommendation view; showProducts adds it on first show and toggles
     * visibility between VISIBLE and GONE.
     */
    private LinearLayout contentLayout;

    private String picSit;

    /**
     * Throttles repeated taps in both listener classes; a disallowed click is logged and dropped.
     */
    private ClickListenerUtil clickListener;

    /**
     * Set only by loadDicAndShow; read by the refresh branch of showProducts and by
     * OnVMallItemClickListener.
     */
    private RecommendDicParams dicParams;

    /**
     * rootView must contain the recommand_content view, because every show and hide path
     * dereferences contentLayout.
     */
    public VmallRecommandViewManager(Activity activity, View rootView) {
        this.activity = activity;
        spikeService = new MallSpikeService(activity);
        clickListener = new ClickListenerUtil();
        bindContentView(rootView);
    }

    /**
     * All five must hold: account logged in, pass status 0 or -2, elder mode off, the child-mode
     * preference false (default false when unset), and avoid-login allowed for the current
     * country. Called from a pool thread by loadData.
     */
    private boolean checkShowConditions() {
        boolean isLogin = AccountManager.getInstance().isAccountLogin(activity);
        IPassManagerImpl passModel = new IPassManagerImpl();
        int status = passModel.getPassStatusLegacy(activity.getApplicationContext(), "vmall_recommend_view");
        boolean avalideVersion = status == 0 || status == -2;
        Boolean isChildModeOn = AccountPreferences.getInstance(activity).getBoolean(
            "child_mode_on", Boolean.FALSE);
        boolean isCountryAllowed = VMallAvoidLoginUtils.isAvoidLoginAllowed(activity);

        LogC.info(TAG, "vmallRecommendShowConditions:login=" + isLogin + ";avalideVersion=" + avalideVersion
            + ";elderMode=" + ElderModeUtil.isElderModeActive());
        return isLogin && avalideVersion
            && !ElderModeUtil.isElderModeActive()
            && !isChildModeOn
            && isCountryAllowed;
    }

    /**
     * Returns the device UDID unless shouldResetRecommendId says otherwise, in which case a random
     * UUID is generated once and reused. Example: with the personal-recommendation switch off, the
     * UUID is returned even when a UDID exists.
     */
    private String getRecommendId(Context context) {
        String result = PhoneDeviceUtil.getUdid812(context, false);
        if (shouldResetRecommendId(context)) {
            if (StringUtil.isEmpty(uuid, true)) {
                uuid = UUID.randomUUID().toString();
            }
            result = uuid;
        }
        return result;
    }

    /**
     * Reads the sysinfor dictionary entry; an empty value returns early without attaching a view,
     * leaving dicParams null and the container unchanged. On a successful parse it stores the
     * Vmall app id in preferences, copies title, show count, subtitle and web URI into the block's
     * fields, defaults the minimum version, then attaches the view and makes it visible.
     */
    private void loadDicAndShow(LifeVmallRecommendView recommendView, VmallProductBlockInfo blockInfo) {
        LogC.debug(TAG, "vmallRecommendGetDictStart");
        String dictJson = GetDicUtil.getDicDataOrDefault("sysinfor", "vmall_recommend_dict_params",
            "");
        if (StringUtil.isEmpty(dictJson, true)) {
            LogC.error(TAG, "vmall recommend get dict is empty");
            return;
        }
        LogC.debug(TAG, "vmall recommend get dict result:" + dictJson);
        try {
            // A null parse result is checked below; malformed JSON throws JsonSyntaxException,
            // caught at the end, so no view is attached.
            dicParams = new GsonBuilder().create().fromJson(dictJson, RecommendDicParams.class);
            if (dicParams == null) {
                LogC.error(TAG, "vmall recommend json parse is empty");
                return;
            }
            if (!StringUtil.isEmpty(dicParams.getVmallAppId(), true)) {
                UserCenterPreferences userCenterPreferences = UserCenterPreferences.getInstance(
                    activity);
                userCenterPreferences.putString("vmallappid",
                    dicParams.getVmallAppId());
            }
            blockInfo.setBlockId(dicParams.getTitle());
            blockInfo.setMoreUrl(dicParams.getShowCount());
            blockInfo.setBlockName(dicParams.getSubtitle());
            blockInfo.setIconUrl(dicParams.getJumpWebUri());
            // Zero or negative means the dictionary gave no usable version, so the built-in
            // minimum is used for the app-jump decision.
            if (dicParams.getVmallMinVersion() <= 0) {
                dicParams.setVmallMinVersion(minVmallVersion);
            }
            recommendView.setDataAndShow(blockInfo);
            // Once this child exists, later showProducts calls take the refresh branch instead of
            // building a new view.
            contentLayout.addView(recommendView);
            contentLayout.setVisibility(View.VISIBLE);
            LogC.debug(TAG, "vmallRecommendGetDictSuccess");
        } catch (JsonSyntaxException e) {
            LogC.error(TAG, "vmallRecommendDicParseError");
        }
    }

    /**
     * Requests page 1 with 10 items for the stored user id, asks for access-token auth, and sends
     * the personal-recommendation switch taken from the same preference that
     * shouldResetRecommendId reads. The adapter turns the response into blocks; this class calls
     * it only from pool threads.
     */
    private List<VmallProductBlockInfo> loadProducts() {
        String id = getRecommendId(activity);
        int appVersion = PackageUtil.getVersionCode(activity);
        String userId = AccountManager.getInstance()
                .getUserIdFromPreferences(activity);
        final RecommendRequest req = new RecommendRequest(id, appVersion);
        req.setPageNum(1);
        req.setPageSize(10);
        req.setUserId(userId);
        req.setNeedAccessTokenAuth(true);
        boolean isRecommended = UserCenterPreferences.getInstance(activity).getBoolean(
                "personalRecommendationSwitch", false);
        req.setRecommended(isRecommended);
        RecommendResponse resp = spikeService.loadLoginRecommend(req);
        return new FromRecommandDataAdapter().buildRecommendBlocks(resp);
    }

    /**
     * Runs on the UI thread and uses only the first block. Example: a first block with 2 products
     * hides the container; with 3 or more it is shown.
     */
    private void showProducts(List<VmallProductBlockInfo> blocks) {
        if (ListUtils.isEmpty(blocks)) {
            hideContent();
            LogC.info(TAG, "vmall_data_is_empty");
            return;
        }

        VmallProductBlockInfo blockInfo = blocks.get(0);
        // at least three products are needed to show the block
        if (ListUtils.isEmpty(blockInfo.getProductList())
                || blockInfo.getProductList().size() < 3) {
            hideContent();
            LogC.info(TAG, "vmall_data_not_enough");
            return;
        }

        // No child means first show: build the view, attach the click listener and go through the
        // dictionary. Otherwise reuse the existing view with the cached dicParams.
        if (contentLayout.getChildCount() == 0) {
            LifeVmallRecommendView vMallRecommendView = new LifeVmallRecommendView(activity);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            vMallRecommendView.setLayoutParams(layoutParams);
            vMallRecommendView.setOnItemClick(new OnVMallItemClickListener());
            loadDicAndShow(vMallRecommendView, blockInfo);
        } else {
            // Re-applies the values parsed on first show, because the adapter builds fresh block
            // objects on each load.
            blockInfo.setBlockId(dicParams.getTitle());
            blockInfo.setMoreUrl(dicParams.getShowCount());
            blockInfo.setBlockName(dicParams.getSubtitle());
            blockInfo.setIconUrl(dicParams.getJumpWebUri());
            View childView = contentLayout.getChildAt(0);
            if (childView instanceof LifeVmallRecommendView) {
                ((LifeVmallRecommendView) childView).setDataAndShow(blocks.get(0));
            }
            contentLayout.setVisibility(View.VISIBLE);
        }
    }
    private void hideContent() {
        contentLayout.setVisibility(View.GONE);
    }

    /**
     * Public so the manager can be pointed at a new root view; later shows then use the new
     * container.
     */
    public void bindContentView(View rootView) {
        contentLayout = rootView.findViewById(R.id.recommand_content);
    }

    /**
     * Entry point for a refresh. The condition check runs on a pool task of type 10010, and a
     * passing check queues a second task in loadLoginProducts.
     */
    public void loadData() {
        ThreadPoolFactory.executeByType(10010,
                TAG, "loadData", new WalletRunnable() {
                    @Override
                    public void run() {
                        if (checkShowConditions()) {
                            loadLoginProducts();
                        }
                    }
                });
    }

    /**
     * With an HMS auth id present, products load directly. Otherwise an HMS sign-in runs first; on
     * failure only a log line is written and the container keeps its previous state.
     */
    private void loadLoginProducts() {
        ThreadPoolFactory.executeByType(10010,
                TAG, "queryLoginRecommandProduct", new WalletRunnable() {
                    @Override
                    public void run() {
                        getPicSit();
                        if (HmsAccountManager.getInstance(activity)
                                .getAuthHuaweiId() != null) {
                            final List<VmallProductBlockInfo> data = loadProducts();
                            // View changes must happen on the main thread, so the loaded list is
                            // handed to runOnUiThread.
                            activity.runOnUiThread(() -> deliverProducts(data));
                        } else {
                            HmsAccountManager.getInstance(activity).signIn(
                                    new HmsAccountManager.SignInCallback() {
                                        @Override
                                        public void onResult(SignInResult result) {
                                            LogC.infoWithFlag(TAG,
                                                    "SignAgreementInfoThread sign in result  ", false);
                                            if (result.isSuccess()) {
                                                AbstractAuthAccount authHuaweiId = result.getAuthHuaweiId();
                                                LogC.infoWithFlag(TAG, "SignAgreementInfoThread sign in success", false);
                                                String accessToken = authHuaweiId.getAccessToken();
                                                // The token goes onto the shared account info before
                                                // loadProducts runs, since that request asks for
                                                // access-token auth.
                                                AccountManager.getInstance().getAccountInfo2().setAccessToken(accessToken);
                                                // Loading is queued on the pool instead of running
                                                // in the sign-in callback; the method reference
                                                // points at the callback's own private method below.
                                                ThreadPoolFactory.executeByType(10010,
                                                        TAG, "onResult", this::onSignInFinished);
                                            } else {
                                                LogC.infoWithFlag(TAG, "SignAgreementInfoThread sign in fail", false);
                                            }
                                        }

                                        private void onSignInFinished() {
                                            final List<VmallProductBlockInfo> data = loadProducts();
                                            // Same UI-thread hand-off as the already-signed-in
                                            // path.
                                            activity.runOnUiThread(() -> onProductsLoaded(data));
                                        }

                                        private void onProductsLoaded(final List<VmallProductBlockInfo> data) {
                                            showProducts(data);
                                        }
                                    });
                        }
                    }

                    private void deliverProducts(List<VmallProductBlockInfo> data) {
                        showProducts(data);
                    }
                });
    }

    /**
     * Attached to the recommend view. A non-empty title means the header's "more" tap; otherwise a
     * product tap. It reads dicParams, which is always set before the view carrying this listener
     * is added to the container.
     */
    public class OnVMallItemClickListener {
        public void onItemClick(View view, final VmallProductInfo productInfo, final String title) {
            if (clickListener != null && !clickListener.isAllowedClick()) {
                LogC.infoWithFlag(TAG, "double click", false);
                return;
            }
            boolean isJumpVmallApp = GoodsRecommendCommonUtil.isJumpVmallApp(activity, dicParams.isJumpApp(),
                dicParams.getVmallMinVersion());
            // isJumpVmallApp is computed before branching, so both the "more" and the product
            // paths use the same app-or-web decision.
            if (!TextUtils.isEmpty(title)) {
                // 需要跳转全部
                GoodsRecommendCommonUtil.reportVmallEvent(activity.getApplicationContext(),
                    "VMALL_RECOMMEND_CLICK_EVENT_ID", "titleMore", "more");
                if (isJumpVmallApp) {
                    ServicecardClickManager mgr = new ServicecardClickManager(activity);
                    BaseServiceCardBean bean = new BaseServiceCardBean();
                    // The app deep link comes from the dictionary and is opened through the
                    // service-card click handling rather than a direct intent.
                    bean.setSubRedirectUrl(dicParams.getJumpAppUri());
                    mgr.clickSubRedirectUrl(bean);
                } else {
                    openVmallWebView(dicParams.getJumpWebUri());
                }
            } else if (productInfo != null) {
                // 跳转商品页面
                String vmallUrl = productInfo.getStatus() + "/ord-" + productInfo.getTag() + ".html?cid="
                    + productInfo.getLabel();
                LogC.debug(TAG, "url:" + vmallUrl);
                // 跳转到vmall商城
                if (isJumpVmallApp) {
                    // The deep link uses subTitle as prdId, label as cid and tag as skuCode; the
                    // web URL above is kept as the fallback.
                    String uri
                        = "vmall://com.vmall.client/product/detail?prdId=" + productInfo.getSubTitle() + "&cid="
                        + productInfo.getLabel()
                        + "&skuCode=" + productInfo.getTag();
                    jumpToVmallApp(uri, vmallUrl);
                } else {
                    openVmallWebView(vmallUrl);
                }

                // Reported for product taps only, after the jump is started, with the tag as the
                // value.
                GoodsRecommendCommonUtil.reportVmallEvent(activity.getApplicationContext(),
                    "VMALL_RECOMMEND_CLICK_EVENT_ID", "itemSku", productInfo.getTag());
            }
        }
    }

    /**
     * Targets the Vmall package explicitly in a new task; if no activity can handle the intent,
     * the web URL is opened in the in-app web view instead.
     */
    private void jumpToVmallApp(String uri, String fallbackUrl) {
        SafeIntent intent = new SafeIntent(new Intent(
            Intent.ACTION_VIEW, Uri.parse(uri)));
        intent.setPackage("com.vmall.client");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            SafeStartActivityUtil.startActivityPlain(activity, intent);
        } catch (ActivityNotFoundException ex) {
            LogC.info(TAG, "jumpToApp: ActivityNotFoundException");
            openVmallWebView(fallbackUrl);
        }
    }

    /**
     * Prepares the session first: cookies are trimmed to the cart id and a silent sign-in is
     * started. The no-call-app parameter is then appended, followed by the avoid-login parameter.
     * Finally the URL, back navigation, business name and user-agent suffix are passed to
     * VmallWebViewActivity under the wallet web view data key.
     */
    private void openVmallWebView(String url) {
        CookieSaveManager.keepOnlyCartIdCookie();
        WalletWebviewVMallLogin.signInSilently(activity);
        String avoidUrl = VMallAvoidLoginUtils.appendNoCallApp(url);
        String mUrl = VMallAvoidLoginUtils.appendAvoidLoginParam(avoidUrl, true);
        WalletWebViewIntentData intentData = new WalletWebViewIntentData();
        intentData.setUrl(mUrl);
        intentData.setCanGoBack(true);
        intentData.setBizName("wallet_mall");
        intentData.setUserAgent(" " + activity.getPackageName() + " WALLETKIT/1.0 HUAWEIPAY");
        Intent vmallIntent = new Intent(activity, VmallWebViewActivity.class);
        vmallIntent.putExtra("WalletWebViewActivity_intent_data_key", intentData);
        SafeStartActivityUtil.startActivityPlain(activity, vmallIntent);
    }

    /**
     * Opens the generic wallet web view under the awards dictionary name; used by
     * OnItemClickListener.
     */
    private void openAwardsPage(String url) {
        WalletWebViewIntentData intentData = new WalletWebViewIntentData();
        intentData.setUrl(url);
        intentData.setCanGoBack(true);
        intentData.setDicName("awards");
        WalletWebViewActivity.launchWalletWebView(activity, intentData);
    }

    /**
     * Cached after the first non-empty lookup; an empty or null result is looked up again on the
     * next call.
     */
    private String getPicSit() {
        if (TextUtils.isEmpty(picSit)) {
            picSit = OverSeasManager.getInstance(activity).getUrl("vmall_pic_sit");
        }
        return picSit;
    }

    /**
     * True when personal recommendation is off, or when it is on but the UDID is empty. Example:
     * switch on and UDID present gives false, so getRecommendId returns the UDID.
     */
    private boolean shouldResetRecommendId(Context context) {
        UserCenterPreferences userCenterPreferences = UserCenterPreferences.getInstance(context);
        boolean isRecomended = userCenterPreferences.getBoolean("personalRecommendationSwitch",
            false);
        if (isRecomended) {
            return TextUtils.isEmpty(PhoneDeviceUtil.getUdid812(context, false));
        }
        return true;
    }

    /**
     * Builds the product URL on a pool task: base from vmall_wap_sit plus
     * /product/P.html?prdId=P&cid=L, where P is subTitle and L is label. The awards page is then
     * opened on the UI thread.
     */
    public class OnItemClickListener {
        public void onItemClick(View view, final VmallProductInfo productInfo) {
            if (clickListener != null && !clickListener.isAllowedClick()) {
                LogC.infoWithFlag(TAG, "double click", false);
                return;
            }

            ThreadPoolFactory.submitByType(10010,
                    TAG, "jumpToWebView", new WalletRunnable() {
                        @Override
                        public void run() {
                            String productUrl = OverSeasManager.getInstance(activity)
                                    .getUrl("vmall_wap_sit")
                                    + "/product/" + productInfo.getSubTitle()
                                    + ".html?prdId=" + productInfo.getSubTitle() + "&cid=" + productInfo.getLabel();
                            activity.runOnUiThread(() -> openWebView(productUrl));
                        }
                        private void openWebView(String url) {
                            openAwardsPage(url);
                        }
                    });
        }
    }
}
