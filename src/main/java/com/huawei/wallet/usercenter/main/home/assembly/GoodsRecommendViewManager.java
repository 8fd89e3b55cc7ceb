/*
 * Loads one Vmall product section into a host LinearLayout and handles its clicks. loadData
 * resolves the site URLs and the recommendation dictionary on a worker thread, then fetches UI
 * parameters from a dictionary service. After that, queryWithStyle picks one of four sources by
 * the constructor's layout type: personal recommendations, seckill blocks, new products or
 * zero-cost service cards. Each source is fetched off the UI thread and passed to
 * handleBlockViewData on the UI thread, which replaces the layout's content with a single
 * VmallProductsView. Clicks open the Vmall app by deep link or an H5 page, and
 * stopCountDowns/onResumeRefresh pause and resume countdowns, reloading seckill data once every
 * block has ended.
 */
package com.huawei.wallet.usercenter.main.home.assembly;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hms.support.api.hwid.SignInResult;
import com.huawei.hms.support.feature.result.AbstractAuthAccount;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.server.dics.PortDicsManager;
import com.huawei.server.dics.request.DefaultQueryDicsRequest;
import com.huawei.server.dics.response.QueryDicsResponseCallback;
import com.huawei.wallet.base.module.webview.vmalllogin.VMallAvoidLoginUtils;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.common.servicecard.common.click.ServicecardClickManager;
import com.huawei.wallet.common.servicecard.common.model.ServiceCardQueryParams;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.account.HmsAccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.overseas.OverSeasManager;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.proguard.KeepNotProguard;
import com.huawei.wallet.storage.sp.AccountPreferences;
import com.huawei.wallet.usercenter.main.home.servicecardconfig.HomeServiceCardConfig;
import com.huawei.wallet.usercenter.push.function.TimeTool;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.LoginAccountUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.vmall.bean.request.ProdInfoListWithPageRequest;
import com.huawei.wallet.vmall.bean.request.RecommendRequest;
import com.huawei.wallet.vmall.bean.request.SeckillPageInfoRequest;
import com.huawei.wallet.vmall.bean.response.ProdInfoListWithPageResponse;
import com.huawei.wallet.vmall.bean.response.RecommendResponse;
import com.huawei.wallet.vmall.bean.response.SeckillResponse;
import com.huawei.wallet.vmall.bean.ui.VmallProductBlockInfo;
import com.huawei.wallet.vmall.bean.ui.VmallProductInfo;
import com.huawei.wallet.vmall.model.MallSpikeService;
import com.huawei.wallet.vmall.model.RecommendDicParams;
import com.huawei.wallet.vmall.model.factory.FromProdInfoDataAdapter;
import com.huawei.wallet.vmall.model.factory.FromRecommandDataAdapter;
import com.huawei.wallet.vmall.model.factory.FromSeckillDataAdapter;
import com.huawei.wallet.vmall.view.VmallProductItemClickListener;
import com.huawei.wallet.vmall.view.widget.VmallProductsView;
import com.huawei.wallet.walletmain.R;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;

/**
 * Acts as the item click listener of every VmallProductsView it creates, so item clicks come back
 * to onItemClick while whole-view clicks go to onViewClick.
 */
public class GoodsRecommendViewManager implements VmallProductItemClickListener {
    public static final String TAG = "GoodsRecommendViewManager";
    public static final String biReportPrefix = "bi_report_VmallProduct_";
    /**
     * Fallback minimum Vmall app version; the same literal is written into uiParams and
     * recommendDicParams when their configured value is zero or negative.
     */
    public static final int defaultVmallVersion = 11006303;
    /**
     * Static, so the random id generated by getDeviceId is shared by every instance for the life
     * of the process.
     */
    public static String randomDeviceId;
    public final Activity activity;
    public final MallSpikeService mallSpikeService;
    /**
     * Only requestSeckillList replaces this list; onResumeRefresh and refreshOnResume read it to
     * decide whether seckill data has expired. It starts empty, so for other styles the resume
     * path skips the expiry check.
     */
    public List<VmallProductBlockInfo> blockInfoList = new ArrayList<>(1);
    public LinearLayout contentLayout;
    public final Context appContext;
    /**
     * Cached by resolvePicSite and handed to the prod and seckill data adapters, so it must be
     * resolved before those requests run, as loadData does.
     */
    public String picSiteUrl;
    /**
     * Cached by resolveWapSite and used as the prefix of every product H5 URL built by
     * buildProductUrl.
     */
    public String wapSiteUrl;
    /**
     * Set by loadRecommendDicData to a parsed or empty RecommendDicParams; the recommend click,
     * item click and block rendering paths read it.
     */
    public RecommendDicParams recommendDicParams;
    public int sourceType;
    public UiParams uiParams;
    public String sourceId;
    /**
     * Layout type from the constructor. It picks the data source in fillDefaultsAndQuery and
     * decides whether loadData applies its version gate (style 5 skips it).
     */
    public int style;
    /**
     * First zero-cost item, kept so a click on the zero-cost view title can jump with that item's
     * data.
     */
    public VmallProductInfo mServiceCardProductInfo;

    /**
     * Gson fills this from the dictionary JSON by field name, so renaming a field changes which
     * JSON key it reads.
     */
    @KeepNotProguard
    public class UiParams {
        /**
         * Set to 1 by initUiParams when no dictionary data is usable.
         */
        private int position;
        /**
         * createProductsView turns on the pre-title only when this equals 1.
         */
        private int needPreTitle;
        private String title;
        private String subtitle;
        private String skillTitle;
        private String skillSubtitle;
        private int style;
        private String projectId;
        private boolean jumpApp;
        private String prodJumpUrl;
        private String prodJumpVmall;
        private String secKillJumpUrl;
        private String secKillJumpVmall;
        private String bgImg;
        private String darkImg;
        /**
         * Values of zero or less are replaced with defaultVmallVersion's value in
         * fillDefaultsAndQuery.
         */
        private int vmallMinVersion;
        /**
         * Default stays 6 only when the object is built through the constructor, as initUiParams
         * does.
         */
        private int interval = 6;

        private UiParams() {
        }
    }

    public GoodsRecommendViewManager(Activity activity, int layoutType, LinearLayout contentLayout, String sourceId, int sourceType) {
        this.activity = activity;
        this.style = layoutType;
        this.contentLayout = contentLayout;
        this.sourceId = sourceId;
        this.sourceType = sourceType;
        // Uses the shared application context for strings, site lookups and starting activities,
        // so those calls do not depend on the activity's lifetime.
        this.appContext = BaseCommonContext.getInstance().getContext();
        this.mallSpikeService = new MallSpikeService(this.appContext);
    }

    /**
     * Gate for the personal recommendation section: all five conditions must hold. These are a
     * logged-in account, pass status 0 or -2 for "vmall_recommend_view", elder mode inactive, the
     * "child_mode_on" preference false, and avoid-login allowed.
     */
    private boolean canShowRecommend() {
        boolean isLogin = AccountManager.getInstance().isAccountLogin(this.activity);
        int passStatus = new IPassManagerImpl().getPassStatusLegacy(this.activity.getApplicationContext(), "vmall_recommend_view");
        boolean avalideVersion = passStatus == 0 || passStatus == -2;
        boolean elderMode = AccountPreferences.getInstance(this.activity).getBoolean("child_mode_on", false);
        boolean allowAvoidLogin = VMallAvoidLoginUtils.isAvoidLoginAllowed(this.activity);
        String str = TAG;
        LogC.info(str, "canShowRecommend: login=" + isLogin + ";avalideVersion=" + avalideVersion + ";elderMode=" + ElderModeUtil.isElderModeActive());
        return isLogin && avalideVersion && !ElderModeUtil.isElderModeActive() && !elderMode && allowAvoidLogin;
    }

    // Uses a random id kept for the process when personalised recommendation is off or no device id is available
    private String getDeviceId(Context context) {
        String deviceId = PhoneDeviceUtil.getUdid812(context, false);
        if (isPersonalRecommendOff(context)) {
            if (StringUtil.isEmpty(randomDeviceId, true)) {
                randomDeviceId = UUID.randomUUID().toString();
            }
            deviceId = randomDeviceId;
        }
        return deviceId;
    }

    /**
     * Blocking fetch of the first page of up to 10 recommended products, called only from worker
     * threads in queryRecommendInfo. The recommended flag sent mirrors the personal recommendation
     * switch, and the device id may be the random one from getDeviceId.
     */
    private List<VmallProductBlockInfo> requestRecommendList() {
        String deviceId = getDeviceId(this.activity);
        int versionCode = PackageUtil.getVersionCode(this.activity);
        String userId = AccountManager.getInstance().getUserIdFromPreferences(this.activity);
        RecommendRequest request = new RecommendRequest(deviceId, versionCode);
        request.setPageNum(1);
        request.setPageSize(10);
        request.setUserId(userId);
        request.setNeedAccessTokenAuth(true);
        request.setRecommended(UserCenterPreferences.getInstance(this.activity).getBoolean("personalRecommendationSwitch", false));
        RecommendResponse response = this.mallSpikeService.loadLoginRecommend(request);
        FromRecommandDataAdapter adapter = new FromRecommandDataAdapter();
        return adapter.buildRecommendBlocks(response);
    }

    /**
     * Leaves recommendDicParams non-null whenever it returns normally. An empty dictionary value,
     * a JSON null or a JsonSyntaxException each fall back to an empty RecommendDicParams.
     */
    private void loadRecommendDicData() {
        String str = TAG;
        LogC.debug(str, "getRecommendDicData start");
        String dictData = GetDicUtil.getDicDataOrDefault("sysinfor", "vmall_recommend_dict_params", "");
        if (StringUtil.isEmpty(dictData, true)) {
            this.recommendDicParams = new RecommendDicParams();
            LogC.error(str, "getRecommendDicData vmall recommend get dict is empty");
            return;
        }
        LogC.debug(str, "getRecommendDicData vmall recommend get dict result:" + dictData);
        try {
            Gson gson = new GsonBuilder().create();
            this.recommendDicParams = gson.fromJson(dictData, RecommendDicParams.class);
            if (this.recommendDicParams == null) {
                this.recommendDicParams = new RecommendDicParams();
                LogC.error(str, "vmall recommend json parse is empty");
                return;
            }
            // Persists the Vmall app id only when the dictionary supplies a non-empty one, so an
            // older stored value survives a dictionary without it.
            if (!StringUtil.isEmpty(this.recommendDicParams.getVmallAppId(), true)) {
                UserCenterPreferences.getInstance(this.activity).putString("vmallappid", this.recommendDicParams.getVmallAppId());
            }
            LogC.debug(str, "vmallRecommendGetDictSuccess");
        } catch (JsonSyntaxException e) {
            this.recommendDicParams = new RecommendDicParams();
            LogC.error(TAG, "vmallRecommendDicParseError");
        }
    }

    /**
     * Tries the general "vmall_pic_sit" value first, then the value for the account's country
     * code. The result is cached in picSiteUrl, so once non-empty neither lookup runs again.
     */
    private String resolvePicSite() {
        if (TextUtils.isEmpty(this.picSiteUrl)) {
            OverSeasManager overseas = OverSeasManager.getInstance(this.appContext);
            this.picSiteUrl = overseas.getValue("vmall_pic_sit");
        }
        if (TextUtils.isEmpty(this.picSiteUrl)) {
            OverSeasManager overseas2 = OverSeasManager.getInstance(this.appContext);
            this.picSiteUrl = overseas2.getValueByCountry(AccountManager.getInstance().getAccountInfo2().getCountryCode(), "vmall_pic_sit");
        }
        return this.picSiteUrl;
    }

    /**
     * True when the personal recommendation switch is off, or when it is on but no device id can
     * be read. Only a set switch plus a non-empty id counts as on.
     */
    private boolean isPersonalRecommendOff(Context context) {
        if (UserCenterPreferences.getInstance(context).getBoolean("personalRecommendationSwitch", false)) {
            return TextUtils.isEmpty(PhoneDeviceUtil.getUdid812(context, false));
        }
        return true;
    }

    /**
     * Handles a click on the recommend section title. It opens the configured app URI when
     * isJumpVmallApp allows it, otherwise the configured web URI; the click event is reported only
     * on the web path.
     */
    private void onRecommendClick() {
        if (GoodsRecommendCommonUtil.isJumpVmallApp(this.activity, this.recommendDicParams.isJumpApp(), this.recommendDicParams.getVmallMinVersion())) {
            ServicecardClickManager serviceClickManager = new ServicecardClickManager(this.activity);
            BaseServiceCardBean bean = new BaseServiceCardBean();
            bean.setSubRedirectUrl(this.recommendDicParams.getJumpAppUri());
            serviceClickManager.clickSubRedirectUrl(bean);
            return;
        }
        GoodsRecommendCommonUtil.openVmallH5(this.appContext, this.recommendDicParams.getJumpWebUri());
        GoodsRecommendCommonUtil.reportVmallEvent(this.activity.getApplicationContext(), "VMALL_RECOMMEND_CLICK_EVENT_ID", "tag_recommend", "recommendTitleClick");
    }

    /**
     * Opens the Vmall client directly. NEW_TASK is required because the intent is started from the
     * application context rather than an activity. If no activity handles it, the same product
     * opens as an H5 page.
     */
    private void jumpToApp(String jumpAppUrl, String jumpWebUrl) {
        SafeIntent safeIntent = new SafeIntent(new Intent("android.intent.action.VIEW", Uri.parse(jumpAppUrl)));
        safeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Restricting the package keeps the deep link from resolving to another app that claims
        // the same scheme.
        safeIntent.setPackage("com.vmall.client");
        try {
            SafeStartActivityUtil.startContextActivity(this.appContext, safeIntent);
        } catch (ActivityNotFoundException e) {
            LogC.error(TAG, "jumpToApp: ActivityNotFoundException");
            GoodsRecommendCommonUtil.openVmallH5(this.appContext, jumpWebUrl);
        }
    }

    /**
     * Default UI parameters used when the dictionary returns nothing, bad JSON or a failure. Every
     * field except position and style keeps its declared default, for example an interval of 6.
     */
    public final void initUiParams() {
        this.uiParams = new UiParams();
        this.uiParams.position = 1;
        this.uiParams.style = this.style;
    }

    /**
     * Must run after uiParams has been assigned. It fills the minimum app version and seckill
     * titles when missing, then starts the query for the constructor's style rather than
     * uiParams.style.
     */
    public final void fillDefaultsAndQuery() {
        if (this.uiParams.vmallMinVersion <= 0) {
            this.uiParams.vmallMinVersion = 11006303;
        }
        if (TextUtils.isEmpty(this.uiParams.skillTitle)) {
            this.uiParams.skillTitle = this.appContext.getString(R.string.vmall_seckill_title);
        }
        if (TextUtils.isEmpty(this.uiParams.skillSubtitle)) {
            this.uiParams.skillSubtitle = this.appContext.getString(R.string.vmall_seckill_subtitle);
        }
        queryWithStyle(this.style);
    }

    /**
     * Builds the one view shown in contentLayout. The view tag is the style tag that onViewClick
     * and refreshOnResume later compare against, so the tag strings must stay in sync.
     */
    public final VmallProductsView createProductsView(int styleType, final String tag) {
        int vpWidth = GoodsRecommendCommonUtil.getItemWidth(this.appContext);
        int itemWidth = vpWidth;
        VmallProductsView vmallProductsView = new VmallProductsView(this.activity, styleType, vpWidth, this.uiParams.needPreTitle == 1, this.sourceId, this.sourceType);
        vmallProductsView.setPriceShowHorizontal(true);
        vmallProductsView.setTag(tag);
        // Width comes from GoodsRecommendCommonUtil.getItemWidth; -2 is LayoutParams.WRAP_CONTENT,
        // so the height follows the content.
        vmallProductsView.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, -2));
        vmallProductsView.setOnItemClickListener(this);
        // Only seckill and new-product views get the configured light and dark background images.
        if ("tag_secKill".equals(tag) || "tag_prod".equals(tag)) {
            vmallProductsView.setBgImg(this.uiParams.bgImg, this.uiParams.darkImg);
        }
        vmallProductsView.setOnClickListener(view -> onViewClick(view));
        return vmallProductsView;
    }

    /**
     * Converts zero-cost service card JSON into a single product block and posts it to the UI
     * thread itself, since it runs from the service card callback. Beans that are not
     * ZeroCostServiceBean are skipped; if none remain, nothing is shown.
     */
    public final void dealZeroCostInfo(List<String> dataList) {
        List<BaseServiceCardBean> serviceCardList = new ZeroCostServiceCardJsonAdapter().getDataFromJson(dataList);
        if (ListUtils.isEmpty(serviceCardList)) {
            LogC.error(TAG, "dealZeroCostInfo dataList is empty");
            return;
        }
        LogC.info(TAG, "dealZeroCostInfo dataList size = " + serviceCardList.size());
        List<VmallProductInfo> list = new ArrayList<>();
        for (BaseServiceCardBean baseServiceCardBean : serviceCardList) {
            if (baseServiceCardBean instanceof ZeroCostServiceBean) {
                ZeroCostServiceBean serviceCardBean = (ZeroCostServiceBean) baseServiceCardBean;
                // The service card values are stored in unrelated VmallProductInfo slots: detail,
                // title, imageUrl, description, productCode, status and subTitle. dealZeroCostJump
                // reads them back from the same slots, so both methods must change together.
                VmallProductInfo vmallProductInfo = new VmallProductInfo();
                vmallProductInfo.setDetail(serviceCardBean.getBgImageUrl());
                vmallProductInfo.setTitle(serviceCardBean.getLeftText());
                vmallProductInfo.setImageUrl(serviceCardBean.getRightText());
                vmallProductInfo.setDescription(serviceCardBean.getProductName());
                vmallProductInfo.setProductCode(serviceCardBean.getProductImage());
                vmallProductInfo.setStatus(serviceCardBean.getProductUrl());
                vmallProductInfo.setPrice(serviceCardBean.getProductPrice());
                vmallProductInfo.setJumpUrl("0");
                // This color code is how onItemClick recognises a zero-cost item and routes it to
                // dealZeroCostJump instead of the Vmall jump.
                vmallProductInfo.setColorCode("tag_zeroCost");
                vmallProductInfo.setSubTitle(serviceCardBean.getServiceCardId());
                vmallProductInfo.setTag(serviceCardBean.getServiceCardId());
                list.add(vmallProductInfo);
            }
        }
        VmallProductBlockInfo vmallProductBlockInfo = new VmallProductBlockInfo();
        if (ListUtils.isEmpty(list)) {
            LogC.error(TAG, "dealZeroCostInfo productInfoList is empty");
            return;
        }
        // Only the first item names the block and is remembered for title clicks. For example,
        // with three cards the block id is the first card's left text and its name is that card's
        // right text.
        this.mServiceCardProductInfo = list.get(0);
        vmallProductBlockInfo.setBlockId(list.get(0).getTitle());
        vmallProductBlockInfo.setBlockName(list.get(0).getImageUrl());
        vmallProductBlockInfo.setProductList(list);
        final List<VmallProductBlockInfo> vmallProductBlockInfoList = new ArrayList<>();
        vmallProductBlockInfoList.add(vmallProductBlockInfo);
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GoodsRecommendViewManager.this.handleBlockViewData(vmallProductBlockInfoList, "tag_zeroCost");
            }
        });
    }

    /**
     * Requires a logged-in account first; otherwise it starts a tourist login and returns, even
     * for a null item. A product click jumps to the stored product URL and name; a title click
     * uses the detail and title slots. Both pass the service card id kept in subTitle.
     */
    public final void dealZeroCostJump(VmallProductInfo item, boolean isProductClick) {
        if (!AccountManager.getInstance().isAccountLogin(this.appContext)) {
            LoginAccountUtil.touristLogin(this.appContext, TAG);
            return;
        }
        if (item == null) {
            LogC.error(TAG, "dealZeroCostJump item is null");
            return;
        }
        ServicecardClickManager serviceClickManager = new ServicecardClickManager(this.activity);
        BaseServiceCardBean bean = new BaseServiceCardBean();
        if (isProductClick) {
            bean.setSubRedirectUrl(item.getStatus());
            bean.setRedirectName(item.getDescription());
            bean.setServiceCardId(item.getSubTitle());
        } else {
            bean.setSubRedirectUrl(item.getDetail());
            bean.setRedirectName(item.getTitle());
            bean.setServiceCardId(item.getSubTitle());
        }
        serviceClickManager.clickSubRedirectUrl(bean);
    }

    /**
     * Returns the first block whose window has not ended, whether upcoming or running, or an empty
     * block if all have ended. With server time 1000 and blocks [500,900) and [950,1200), the
     * second is returned because it is running. With [500,900) and [1100,1300), the second is also
     * returned, as upcoming.
     */
    public final VmallProductBlockInfo pickCurrentBlock(List<VmallProductBlockInfo> list) {
        VmallProductBlockInfo currentInfoForSeckill = new VmallProductBlockInfo();
        for (VmallProductBlockInfo tmpInfo : list) {
            // Server time rather than device time is used, so a wrong device clock does not change
            // which block is shown.
            long curMills = TimeTool.getServerTime(this.appContext);
            long startTime = tmpInfo.getStartTime();
            long endTime = tmpInfo.getEndTime();
            if (curMills < startTime || (curMills >= startTime && curMills < endTime)) {
                return tmpInfo;
            }
        }
        return currentInfoForSeckill;
    }

    /**
     * Builds the H5 URL from the cached WAP site, the item tag as the product code and the label
     * as cid. For a site W, tag 123 and label 45 it gives W/product/ord-123.html?cid=45.
     */
    public final String buildProductUrl(VmallProductInfo item) {
        Uri.Builder builder = Uri.parse(this.wapSiteUrl + "/product/ord-" + item.getTag() + ".html").buildUpon();
        String jumpUrl = builder.appendQueryParameter("cid", item.getLabel()).toString();
        return jumpUrl;
    }

    /**
     * Same two-step lookup as resolvePicSite, for the "vmall_wap_sit" key, cached in wapSiteUrl.
     */
    public final String resolveWapSite() {
        if (TextUtils.isEmpty(this.wapSiteUrl)) {
            OverSeasManager overseas = OverSeasManager.getInstance(this.appContext);
            this.wapSiteUrl = overseas.getValue("vmall_wap_sit");
        }
        if (TextUtils.isEmpty(this.wapSiteUrl)) {
            OverSeasManager overseas2 = OverSeasManager.getInstance(this.appContext);
            this.wapSiteUrl = overseas2.getValueByCountry(AccountManager.getInstance().getAccountInfo2().getCountryCode(), "vmall_wap_sit");
        }
        return this.wapSiteUrl;
    }

    /**
     * Blocking fetch of new products for the service country, locale and app version. Unlike
     * requestSeckillList, its blocks are not stored on the instance.
     */
    public final List<VmallProductBlockInfo> requestProdInfoList() {
        String languageLocalCountry = CommonUtil.getLocaleLanguageCountry();
        String countryCode = CommonUtil.getServiceCountryCode();
        int versionCode = PackageUtil.getVersionCode(this.appContext);
        ProdInfoListWithPageRequest prodListRequest = new ProdInfoListWithPageRequest(countryCode, languageLocalCountry, versionCode);
        ProdInfoListWithPageResponse response = this.mallSpikeService.loadProdInfoList(prodListRequest);
        FromProdInfoDataAdapter adapter = new FromProdInfoDataAdapter();
        return adapter.buildBlocks(this.picSiteUrl, response);
    }

    /**
     * Blocking seckill fetch whose result replaces blockInfoList. Both resume paths depend on this
     * field being updated here before refreshOnResume(true) reads it.
     */
    public final List<VmallProductBlockInfo> requestSeckillList() {
        String languageLocalCountry = CommonUtil.getLocaleLanguageCountry();
        String countryCode = CommonUtil.getServiceCountryCode();
        SeckillPageInfoRequest seckillRequest = new SeckillPageInfoRequest(languageLocalCountry, countryCode);
        seckillRequest.setVersion(PackageUtil.getVersionCode(this.appContext));
        SeckillResponse response = this.mallSpikeService.loadSeckillPageInfo(seckillRequest);
        FromSeckillDataAdapter adapter = new FromSeckillDataAdapter();
        this.blockInfoList = adapter.buildBlocks(this.picSiteUrl, response);
        return this.blockInfoList;
    }

    @NotNull
    public final String buildDeepLink(VmallProductInfo item) {
        // App deep link carrying the item's subTitle as product id, label as cid and tag as SKU
        // code, for example prdId=P1&cid=C2&skuCode=S3.
        return "vmall://com.vmall.client/product/detail?prdId=" + item.getSubTitle() + "&cid=" + item.getLabel() + "&skuCode=" + item.getTag();
    }

    /**
     * Runs on the UI thread, as every caller posts it there. An empty list keeps the current
     * content; otherwise the layout is cleared and one new view is added. A tag matching none of
     * the four branches leaves the new view without data.
     */
    public final void handleBlockViewData(List<VmallProductBlockInfo> vmallProductBlockInfos, String styleTag) {
        if (ListUtils.isEmpty(vmallProductBlockInfos)) {
            LogC.error(TAG, "handlerOneBlockViewData: vmallProductBlockInfos is empty");
            return;
        }
        VmallProductsView vmallProductView = createProductsView(2, styleTag);
        this.contentLayout.removeAllViews();
        this.contentLayout.addView(vmallProductView);
        LogC.info(TAG, "handlerOneBlockViewData: contentLayout show, tag is " + styleTag);
        if (styleTag.equals("tag_secKill")) {
            vmallProductView.setDataList(vmallProductBlockInfos);
            vmallProductView.setViewTite(this.uiParams.skillTitle, this.uiParams.skillSubtitle);
            // The view gets the whole seckill list, presumably for switching between sessions, but
            // starts on the block pickCurrentBlock selects.
            vmallProductView.setDataAndShow(pickCurrentBlock(vmallProductBlockInfos));
        } else if (styleTag.equals("tag_prod")) {
            vmallProductView.setDataAndShow(vmallProductBlockInfos.get(0));
            vmallProductView.setViewTite(this.uiParams.title, this.uiParams.subtitle);
        } else if (styleTag.equals("tag_recommend")) {
            // The dictionary values overwrite the block's own: title into blockId, show count into
            // moreUrl, subtitle into blockName and web URI into iconUrl.
            VmallProductBlockInfo vmallProductBlockInfo = vmallProductBlockInfos.get(0);
            vmallProductBlockInfo.setBlockId(this.recommendDicParams.getTitle());
            vmallProductBlockInfo.setMoreUrl(this.recommendDicParams.getShowCount());
            vmallProductBlockInfo.setBlockName(this.recommendDicParams.getSubtitle());
            vmallProductBlockInfo.setIconUrl(this.recommendDicParams.getJumpWebUri());
            for (VmallProductInfo vmallProductInfo : vmallProductBlockInfo.getProductList()) {
                // Marks each recommended product so onItemClick uses the recommend dictionary's
                // jump settings instead of uiParams.
                vmallProductInfo.setColorCode("tag_recommend");
            }
            // Fills the fallback minimum version here too, since the recommend dictionary may omit
            // it.
            if (this.recommendDicParams.getVmallMinVersion() <= 0) {
                this.recommendDicParams.setVmallMinVersion(11006303);
            }
            vmallProductView.setDataAndShow(vmallProductBlockInfo);
            vmallProductView.setViewTite(this.recommendDicParams.getTitle(), this.recommendDicParams.getSubtitle());
        } else if (styleTag.equals("tag_zeroCost")) {
            vmallProductView.setDataAndShow(vmallProductBlockInfos.get(0));
            vmallProductView.setViewTite("", "");
        }
    }

    /**
     * Any tag other than "tag_prod" is treated as seckill when choosing the app or H5 target. The
     * click event is reported only when the H5 page is opened.
     */
    public final void onSeckillOrProdClick(String tag) {
        if (GoodsRecommendCommonUtil.isJumpVmallApp(this.activity, this.uiParams.jumpApp, this.uiParams.vmallMinVersion)) {
            ServicecardClickManager serviceClickManager = new ServicecardClickManager(this.activity);
            BaseServiceCardBean bean = new BaseServiceCardBean();
            bean.setSubRedirectUrl("tag_prod".equals(tag) ? this.uiParams.prodJumpVmall : this.uiParams.secKillJumpVmall);
            serviceClickManager.clickSubRedirectUrl(bean);
            return;
        }
        GoodsRecommendCommonUtil.openVmallH5(this.appContext, "tag_prod".equals(tag) ? this.uiParams.prodJumpUrl : this.uiParams.secKillJumpUrl);
        GoodsRecommendCommonUtil.reportVmallEvent(this.activity.getApplicationContext(), "VMALL_PROD_SECKILL_CLICK_EVENT_ID", tag, "titleClick");
    }

    /**
     * Dispatches a click on a whole view by its tag string from createProductsView.
     * ViewClickInstrumentation.clickOnView is called on the early-return path as well, so the
     * analytics hook sees every click.
     */
    @HAInstrumented
    public final void onViewClick(View v) {
        // Clicks repeated within 1000 ms under this TAG key are ignored.
        if (WalletDoubleClickUtil.isRepeatStringClickWithin(TAG, 1000L)) {
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        if ("tag_recommend".equals(v.getTag().toString())) {
            onRecommendClick();
        } else if ("tag_zeroCost".equals(v.getTag().toString())) {
            dealZeroCostJump(this.mServiceCardProductInfo, false);
        } else {
            onSeckillOrProdClick(v.getTag().toString());
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Everything runs on a pool thread, so the blocking site and dictionary lookups stay off the
     * UI thread. The UI parameters arrive through an asynchronous callback, and both of its
     * outcomes end in fillDefaultsAndQuery.
     */
    public void loadData() {
        LogC.info(TAG, "loadData...");
        ThreadPoolFactory.executeByType(10010, TAG, "loadData", new WalletRunnable() {
            @Override
            public void run() {
                // These three steps run before any query, so picSiteUrl, wapSiteUrl and
                // recommendDicParams are set when data arrives.
                GoodsRecommendViewManager.this.resolveWapSite();
                GoodsRecommendViewManager.this.resolvePicSite();
                GoodsRecommendViewManager.this.loadRecommendDicData();
                // Zero-cost cards skip this gate. Every other style needs pass status 0 or -2 for
                // "vmall_product_view_new" and avoid-login allowed; otherwise nothing is loaded.
                if (GoodsRecommendViewManager.this.style != 5) {
                    int passStatus = new IPassManagerImpl().getPassStatusLegacy(GoodsRecommendViewManager.this.appContext, "vmall_product_view_new");
                    boolean allowAvoidLogin = VMallAvoidLoginUtils.isAvoidLoginAllowed(GoodsRecommendViewManager.this.appContext);
                    if (!(passStatus == 0 || passStatus == -2) || !allowAvoidLogin) {
                        LogC.error(GoodsRecommendViewManager.TAG, "loadData: supportVersion " + passStatus);
                        return;
                    }
                }
                DefaultQueryDicsRequest request = new DefaultQueryDicsRequest();
                request.setDicName("VmallNew");
                request.setItemName("vmall_ui_params_new");
                // A cached dictionary value may be returned, so a changed configuration can take
                // effect only after the cache refreshes.
                request.setUseCache(true);
                PortDicsManager.getInstance(GoodsRecommendViewManager.this.appContext).asyncQueryDics(request, new QueryDicsResponseCallback<String>() {
                    @Override
                    public void onSuccess(String data, int totalPage) {
                        // Empty or unparsable data falls back to initUiParams, so
                        // fillDefaultsAndQuery always has a UiParams built in this class.
                        if (TextUtils.isEmpty(data)) {
                            GoodsRecommendViewManager.this.initUiParams();
                        } else {
                            try {
                                Gson gson = new GsonBuilder().create();
                                GoodsRecommendViewManager.this.uiParams = gson.fromJson(data, UiParams.class);
                            } catch (JsonSyntaxException e) {
                                GoodsRecommendViewManager.this.initUiParams();
                            }
                        }
                        GoodsRecommendViewManager.this.fillDefaultsAndQuery();
                    }

                    @Override
                    public void onFail(int errCode) {
                        // On failure the defaults are set and the query still starts.
                        GoodsRecommendViewManager.this.initUiParams();
                        GoodsRecommendViewManager.this.fillDefaultsAndQuery();
                    }
                });
            }
        });
    }

    /**
     * Pauses every VmallProductsView in the layout; onResumeRefresh resumes them. A null layout is
     * a no-op.
     */
    public void stopCountDowns() {
        LinearLayout linearLayout = this.contentLayout;
        if (linearLayout == null) {
            return;
        }
        int count = linearLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = this.contentLayout.getChildAt(i);
            if (child != null && (child instanceof VmallProductsView)) {
                VmallProductsView tempChild = (VmallProductsView) child;
                tempChild.pause();
            }
        }
    }

    /**
     * When seckill blocks are held and every block's end time is at or before server time, fresh
     * data is loaded and the method returns without resuming. For example, at time 2000 with
     * blocks ending 1500 and 1800 it reloads; if one ends at 2500 it only resets the countdown and
     * resumes.
     */
    public void onResumeRefresh() {
        boolean ifNeedReLoadData = true;
        if (this.blockInfoList.size() > 0) {
            for (VmallProductBlockInfo blockInfo : this.blockInfoList) {
                long currentTimeMillis = TimeTool.getServerTime(this.appContext);
                // One block still running is enough to keep the current data.
                if (blockInfo.getEndTime() > currentTimeMillis) {
                    ifNeedReLoadData = false;
                }
            }
            if (ifNeedReLoadData) {
                // refreshOnResume(true) then shows the new data once the reload finishes.
                loadSeckillDataAsync();
                return;
            } else {
                refreshOnResume(false);
            }
        }
        LinearLayout linearLayout = this.contentLayout;
        if (linearLayout == null) {
            return;
        }
        int count = linearLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = this.contentLayout.getChildAt(i);
            if (child != null && (child instanceof VmallProductsView)) {
                VmallProductsView tempChild = (VmallProductsView) child;
                tempChild.resume();
            }
        }
    }

    @Override
    public void onItemClick(final VmallProductInfo item) {
        if (WalletDoubleClickUtil.isRepeatStringClickWithin(TAG, 1000L)) {
            LogC.info(TAG, "onVmallProductItemClick fast...");
            return;
        }
        if (!TextUtils.isEmpty(item.getColorCode()) && item.getColorCode().equals("tag_zeroCost")) {
            LogC.info(TAG, "onVmallProductItemClick item is tag_zeroCost");
            dealZeroCostJump(item, true);
            return;
        }
        ThreadPoolFactory.submitByType(10010, TAG, "jumpToWebView", new WalletRunnable() {
            @Override
            public void run() {
                // The H5 URL is built first because the app path also needs it as the fallback in
                // jumpToApp.
                final String productUrl = GoodsRecommendViewManager.this.buildProductUrl(item);
                boolean jumpApp;
                String clickEvent;
                // Recommended items follow the recommend dictionary's jump flag and minimum
                // version; seckill and new-product items follow uiParams.
                if (!TextUtils.isEmpty(item.getColorCode()) && item.getColorCode().equals("tag_recommend")) {
                    jumpApp = GoodsRecommendCommonUtil.isJumpVmallApp(GoodsRecommendViewManager.this.activity, GoodsRecommendViewManager.this.recommendDicParams.isJumpApp(), GoodsRecommendViewManager.this.recommendDicParams.getVmallMinVersion());
                    clickEvent = "VMALL_RECOMMEND_CLICK_EVENT_ID";
                } else {
                    jumpApp = GoodsRecommendCommonUtil.isJumpVmallApp(GoodsRecommendViewManager.this.activity, GoodsRecommendViewManager.this.uiParams.jumpApp, GoodsRecommendViewManager.this.uiParams.vmallMinVersion);
                    clickEvent = "VMALL_PROD_SECKILL_CLICK_EVENT_ID";
                }
                if (jumpApp) {
                    final String deepLink = GoodsRecommendViewManager.this.buildDeepLink(item);
                    GoodsRecommendViewManager.this.activity.runOnUiThread(() -> openVmallApp(deepLink, productUrl));
                } else {
                    GoodsRecommendViewManager.this.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            GoodsRecommendCommonUtil.openVmallH5(GoodsRecommendViewManager.this.appContext, productUrl);
                        }
                    });
                }
                GoodsRecommendCommonUtil.reportVmallEvent(GoodsRecommendViewManager.this.activity.getApplicationContext(), clickEvent, "itemSku", item.getTag());
            }

            // Lets the lambda above call jumpToApp with both the deep link and its H5 fallback.
            public final void openVmallApp(String deepLink, String productUrl) {
                jumpToApp(deepLink, productUrl);
            }
        });
    }

    /**
     * Fetches new products off the UI thread, then renders them on the UI thread as the "tag_prod"
     * view.
     */
    public final void queryNewProdInfo() {
        ThreadPoolFactory.executeByType(10010, TAG, "queryNewProdInfo", new WalletRunnable() {
            @Override
            public void run() {
                final List<VmallProductBlockInfo> vmallProductBlockInfos = GoodsRecommendViewManager.this.requestProdInfoList();
                GoodsRecommendViewManager.this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        GoodsRecommendViewManager.this.handleBlockViewData(vmallProductBlockInfos, "tag_prod");
                    }
                });
            }
        });
    }

    /**
     * Shows nothing when canShowRecommend fails. With an HMS auth id it fetches at once; otherwise
     * it signs in first and fetches only on success. A failed sign-in is only logged.
     */
    public final void queryRecommendInfo() {
        ThreadPoolFactory.executeByType(10010, TAG, "queryRecommendInfo", new WalletRunnable() {
            @Override
            public void run() {
                if (!GoodsRecommendViewManager.this.canShowRecommend()) {
                    LogC.error(GoodsRecommendViewManager.TAG, "canShowRecommend is false,return");
                } else if (HmsAccountManager.getInstance(GoodsRecommendViewManager.this.activity).getAuthHuaweiId() != null) {
                    final List<VmallProductBlockInfo> vmallProductBlockInfos = GoodsRecommendViewManager.this.requestRecommendList();
                    GoodsRecommendViewManager.this.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            GoodsRecommendViewManager.this.handleBlockViewData(vmallProductBlockInfos, "tag_recommend");
                        }
                    });
                } else {
                    HmsAccountManager.getInstance(GoodsRecommendViewManager.this.activity).signIn(new HmsAccountManager.SignInCallback() {
                        @Override
                        public void onResult(SignInResult signInResult) {
                            LogC.infoWithFlag(GoodsRecommendViewManager.TAG, "SignAgreementInfoThread sign in result  ", false);
                            if (signInResult.isSuccess()) {
                                AbstractAuthAccount authHuaweiId = signInResult.getAuthHuaweiId();
                                LogC.infoWithFlag(GoodsRecommendViewManager.TAG, "SignAgreementInfoThread sign in success", false);
                                String accessToken = authHuaweiId.getAccessToken();
                                // The new access token is stored on the account info before the
                                // fetch is queued, so the request, which asks for access-token
                                // auth, runs after the token is set.
                                AccountManager.getInstance().getAccountInfo2().setAccessToken(accessToken);
                                // The sign-in callback hands the blocking fetch to another pool
                                // thread instead of running it in the callback.
                                ThreadPoolFactory.executeByType(10010, GoodsRecommendViewManager.TAG, "onResult", new WalletRunnable() {
                                    @Override
                                    public void run() {
                                        showRecommendList();
                                    }

                                    private void showRecommendList() {
                                        final List<VmallProductBlockInfo> vmallProductBlockInfos = GoodsRecommendViewManager.this.requestRecommendList();
                                        GoodsRecommendViewManager.this.activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                GoodsRecommendViewManager.this.handleBlockViewData(vmallProductBlockInfos, "tag_recommend");
                                            }
                                        });
                                    }
                                });
                                return;
                            }
                            LogC.infoWithFlag(GoodsRecommendViewManager.TAG, "SignAgreementInfoThread sign in fail", false);
                        }
                    });
                }
            }
        });
    }

    public final void querySeckillInfo() {
        ThreadPoolFactory.executeByType(10010, TAG, "querySeckillInfo", new WalletRunnable() {
            @Override
            public void run() {
                final List<VmallProductBlockInfo> vmallProductBlockInfos = GoodsRecommendViewManager.this.requestSeckillList();
                GoodsRecommendViewManager.this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        GoodsRecommendViewManager.this.handleBlockViewData(vmallProductBlockInfos, "tag_secKill");
                    }
                });
            }
        });
    }

    /**
     * Maps layout types to sources: 2 recommendations, 3 seckill, 4 new products, 5 zero-cost
     * cards. Any other value loads nothing.
     */
    public final void queryWithStyle(int style) {
        LogC.infoWithFlag(TAG, "queryWithStyle style is " + style, false);
        switch (style) {
            case 2:
                queryRecommendInfo();
                return;
            case 3:
                querySeckillInfo();
                return;
            case 4:
                queryNewProdInfo();
                return;
            case 5:
                queryZeroCostInfo();
                return;
            default:
                return;
        }
    }

    /**
     * The card name is read on the calling thread before the task runs. Cards are loaded from the
     * ServiceCard component with database-first lookup. Errors are only logged; results go to
     * dealZeroCostInfo, which posts to the UI thread.
     */
    public final void queryZeroCostInfo() {
        final String serviceCardName = HomeServiceCardConfig.getZeroCostName();
        ThreadPoolFactory.executeByType(10010, TAG, "queryZeroCostInfo", new WalletRunnable() {
            @Override
            public void run() {
                ComponentRepository.b().lookup("ServiceCard").b(IServiceCard.class).loadServiceCards(GoodsRecommendViewManager.this.appContext, new ServiceCardQueryParams.Builder(serviceCardName, "").dbFirst(true).build(), new IServiceCardCallBack<List<String>>() {
                    @Override
                    public void onError(String errorCode) {
                        LogC.errorWithFlagRaw(GoodsRecommendViewManager.TAG, "queryZeroCostInfo errorCode = " + errorCode, false);
                    }

                    @Override
                    public void onSuccess(List<String> list) {
                        LogC.info(GoodsRecommendViewManager.TAG, "queryZeroCostInfo call success");
                        GoodsRecommendViewManager.this.dealZeroCostInfo(list);
                    }
                });
            }
        });
    }

    /**
     * Acts only when the first child is a VmallProductsView tagged "tag_secKill". With true it
     * installs blockInfoList and shows the current block after a reload; with false it only resets
     * the countdown for the current block.
     */
    public final void refreshOnResume(final boolean refreshBlockInfo) {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogC.info(GoodsRecommendViewManager.TAG, "onResume");
                if (GoodsRecommendViewManager.this.contentLayout.getChildCount() > 0) {
                    View firstChild = GoodsRecommendViewManager.this.contentLayout.getChildAt(0);
                    VmallProductsView vmallProductsView = null;
                    if (firstChild instanceof VmallProductsView) {
                        vmallProductsView = (VmallProductsView) firstChild;
                    }
                    if (vmallProductsView != null && vmallProductsView.getTag() != null && (vmallProductsView.getTag() instanceof String) && TextUtils.equals(vmallProductsView.getTag().toString(), "tag_secKill")) {
                        if (refreshBlockInfo) {
                            vmallProductsView.setDataList(GoodsRecommendViewManager.this.blockInfoList);
                            vmallProductsView.setDataAndShow(GoodsRecommendViewManager.this.pickCurrentBlock(GoodsRecommendViewManager.this.blockInfoList));
                            LogC.info(GoodsRecommendViewManager.TAG, "onResume refresh for service");
                            return;
                        }
                        vmallProductsView.setCountDown(GoodsRecommendViewManager.this.pickCurrentBlock(GoodsRecommendViewManager.this.blockInfoList));
                        LogC.info(GoodsRecommendViewManager.TAG, "onResume refresh for local");
                    }
                }
            }
        });
    }

    /**
     * Order matters: requestSeckillList must replace blockInfoList before refreshOnResume(true)
     * reads it, and both run on the same pool thread.
     */
    public final void loadSeckillDataAsync() {
        ThreadPoolFactory.executeByType(10010, TAG, "Vmall_secSkill_loadData", new WalletRunnable() {
            @Override
            public void run() {
                GoodsRecommendViewManager.this.requestSeckillList();
                GoodsRecommendViewManager.this.refreshOnResume(true);
            }
        });
    }
}
