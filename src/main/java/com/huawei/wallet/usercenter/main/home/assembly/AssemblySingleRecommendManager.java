/*
 * Builds a home-screen card that pages through pairs of recommended mall products in a looping
 * view pager with a dot indicator. queryRecommendInBackground checks the show conditions on a
 * worker thread, reads the dictionary parameters, signs in first if no auth account is present,
 * and then requests up to ten products. handleViewData pairs them into pages and posts to the UI
 * thread. There it re-adds the inflated root view to the container, refills productList and
 * refreshes the adapter, which holds that same list. Product taps come back from the inner adapter
 * to onItemClick, which opens the mall app when dicParams allows it and otherwise the web page.
 */
package com.huawei.wallet.usercenter.main.home.assembly;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hms.support.api.hwid.SignInResult;
import com.huawei.hms.support.feature.result.AbstractAuthAccount;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.uikit.hwviewpager.widget.HwPagerAdapter;
import com.huawei.uikit.phone.hwdotspageindicator.widget.HwDotsPageIndicator;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.uikit.phone.hwviewpager.widget.HwViewPager;
import com.huawei.wallet.base.module.webview.vmalllogin.VMallAvoidLoginUtils;
import com.huawei.wallet.common.servicecard.common.click.ServicecardClickManager;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.account.HmsAccountManager;
import com.huawei.wallet.logic.overseas.OverSeasManager;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.storage.sp.AccountPreferences;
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
import com.huawei.wallet.vmall.view.VmallProductItemClickListener;
import com.huawei.wallet.walletmain.R;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Acts as its own VmallProductItemClickListener: the constructor registers it on the adapter, so
 * both product slots on every page end in onItemClick.
 */
public class AssemblySingleRecommendManager implements VmallProductItemClickListener {
    /**
     * Fixed card height, converted to pixels in addViewToContainer; the width comes from
     * GoodsRecommendCommonUtil.getItemWidth instead.
     */
    public static final int ITEM_HEIGHT_DP = 248;

    /**
     * handleViewData keeps at most 10 products, which makes at most 5 pages, the same number this
     * limit keeps on each side of the current page.
     */
    public static final int OFFSCREEN_PAGE_LIMIT = 5;

    public static final String TAG = "AssemblySingleRecommendManager";

    /**
     * Static, so the one random id created in getRecommendDeviceId is reused by every instance for
     * as long as the process lives.
     */
    public static String randomDeviceId;

    public Activity activity;

    public View rootView;

    /**
     * Passed to the indicator's u1 everywhere that call is made, and each of those calls happens
     * only when there is more than one page.
     */
    public int scrollInterval = 3000;

    public LinearLayout container;

    public HwViewPager viewPager;

    public HwDotsPageIndicator indicator;

    public RecommendPagerAdapter adapter;

    /**
     * Cached by getPicSitValue and looked up again only while it is still empty.
     */
    public String picSit;

    /**
     * 本地动态合成页面数据
     */
    public List<SingleRecommendProductInfo> productList = new ArrayList<>();

    public final MallSpikeService mallSpikeService;

    /**
     * Set when a drag starts and cleared at the next idle state, so only an idle that follows a
     * user drag calls u1 again; an idle reached without a drag does not.
     */
    public boolean isUserScrolling;

    /**
     * 货币符号
     */
    public String currencySymbol = "¥";

    /**
     * 从字典下载参数
     */
    public RecommendDicParams dicParams;

    /**
     * The adapter is created before initView so that initView attaches a real adapter to the pager
     * and the indicator.
     */
    public AssemblySingleRecommendManager(Activity activity, LinearLayout container) {
        this.activity = activity;
        this.container = container;
        adapter = new RecommendPagerAdapter(activity);
        adapter.setItemClickListener(this);
        mallSpikeService = new MallSpikeService(this.activity);
        initView();
    }

    /**
     * Runs checkShowConditions and refreshRecommend on the thread pool because refreshRecommend
     * waits for the recommendation response; nothing is loaded when any show condition fails.
     */
    public void queryRecommendInBackground() {
        ThreadPoolFactory.executeByType(10010, TAG, "queryLoginRecommandProduct", new WalletRunnable() {
            @Override
            public void run() {
                if (checkShowConditions()) {
                    refreshRecommend();
                }
            }
        });
    }

    /**
     * Calls the indicator only for more than one page, matching updateViewPagerState, which hides
     * the indicator for a single page.
     */
    public void startAutoScroll() {
        if (indicator != null && productList.size() > 1) {
            indicator.u1(scrollInterval);
        }
    }

    public void stopAutoScroll() {
        if (indicator != null) {
            indicator.v1();
        }
    }

    /**
     * Turns looping off only if it is on; updateViewPagerState turns it back on the next time more
     * than one page is loaded.
     */
    public void disableLoop() {
        if (viewPager != null && viewPager.isSupportLoop()) {
            viewPager.setSupportLoop(false);
        }
    }

    /**
     * Returns on an empty list, so the pages already shown stay in place.
     */
    public final void loadAssemblyListView() {
        if (ListUtils.isEmpty(this.productList)) {
            LogC.info(TAG, "loadAssemblyListView is empty");
            return;
        }
        // Loop state and indicator visibility are set before the adapter gets the list, so they
        // match the page count about to be shown.
        updateViewPagerState();
        if (productList.size() > 1) {
            indicator.u1(scrollInterval);
        }
        // After the first call the adapter holds this very list object, and getItemPosition
        // returns POSITION_NONE, so notifyDataSetChanged rebuilds every page.
        adapter.setProductList(productList);
        adapter.notifyDataSetChanged();
    }

    /**
     * Meant to run off the main thread: it loads the dictionary parameters, then queries at once
     * when an auth account exists, or signs in first and queries from the callback.
     */
    public final void refreshRecommend() {
        getPicSitValue();
        loadRecommendDicParams();
        if (HmsAccountManager.getInstance(activity).getAuthHuaweiId() != null) {
            List<VmallProductBlockInfo> vmallProductBlockInfo = queryRecommendData();

            handleViewData(vmallProductBlockInfo);
        } else {
            // Without an auth account the query waits for sign-in; on failure nothing is loaded
            // and the card stays as it was.
            HmsAccountManager.getInstance(activity).signIn(new HmsAccountManager.SignInCallback() {
                @Override
                public void onResult(SignInResult result) {
                    LogC.infoWithFlag(TAG, "SignAgreementInfoThread sign in result  ", false);
                    if (result.isSuccess()) {
                        AbstractAuthAccount authAcct = result.getAuthHuaweiId();
                        LogC.infoWithFlag(TAG, "SignAgreementInfoThread sign in success", false);
                        String userToken = authAcct.getAccessToken();
                        // The new access token is stored in the shared account info before the
                        // query, since queryRecommendData asks for access-token auth.
                        AccountManager.getInstance().getAccountInfo2().setAccessToken(userToken);
                        // The query is posted to the thread pool rather than run inside the
                        // sign-in callback; its result reaches the views through handleViewData's
                        // runOnUiThread.
                        ThreadPoolFactory.executeByType(10010, TAG, "onResult", () -> refreshAfterSignIn());
                    } else {
                        LogC.infoWithFlag(TAG, "SignAgreementInfoThread sign in fail", false);
                    }
                }

                public final void refreshAfterSignIn() {
                    List<VmallProductBlockInfo> vmallProductBlockInfo = queryRecommendData();
                    handleViewData(vmallProductBlockInfo);
                }
            });
        }
    }

    /**
     * Reattaches the adapter and indicator to the pager and reloads from productList without a new
     * request; with an empty list only the attach steps take effect.
     */
    public void showRecommendView() {
        if (viewPager != null) {
            viewPager.setAdapter(adapter);
        }
        indicator.setViewPager(viewPager);
        loadAssemblyListView();
    }

    /**
     * Clearing the container first means repeated refreshes leave a single copy of rootView in it.
     */
    public final void addViewToContainer() {
        container.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.width = GoodsRecommendCommonUtil.getItemWidth(activity);
        params.height = UiUtil.dpToPx(activity, ITEM_HEIGHT_DP);
        rootView.setLayoutParams(params);
        container.addView(rootView);
    }

    /**
     * Reached from both product slots through the adapter's itemClickListener; a call within 1000
     * ms is checked against the TAG key, the same key onHeadClick uses.
     */
    @Override
    public void onItemClick(VmallProductInfo productInfo) {
        if (WalletDoubleClickUtil.isRepeatStringClickWithin(TAG, 1000L)) {
            return;
        }

        // The web URL is built from getStatus, getTag and getLabel: with status S, tag T and label
        // L it becomes S/ord-T.html?cid=L.
        String url = productInfo.getStatus() + "/ord" + "-" + productInfo.getTag() + ".html?cid=" + productInfo.getLabel();
        // The app link is tried only when dicParams is loaded and isJumpVmallApp accepts its jump
        // flag and minimum version; the web URL is passed along as the fallback for jumpToApp.
        if (dicParams != null && GoodsRecommendCommonUtil.isJumpVmallApp(activity, dicParams.isJumpApp(), dicParams.getVmallMinVersion())) {
            // The link carries getSubTitle as prdId, getLabel as cid and getTag as skuCode.
            String appUrl = "vmall://com.vmall.client/product/detail?prdId=" + productInfo.getSubTitle() + "&cid=" + productInfo.getLabel() + "&skuCode=" + productInfo.getTag();
            jumpToApp(appUrl, url);
        } else {
            GoodsRecommendCommonUtil.openVmallH5(activity, url);
        }
        // Reported whichever way the page was opened, keyed by the product's getTag value.
        GoodsRecommendCommonUtil.reportVmallEvent(activity.getApplicationContext(), "VMALL_RECOMMEND_CLICK_EVENT_ID", "itemSku", productInfo.getTag());
    }

    /**
     * All five must hold: logged in, pass status 0 or -2, elder mode off, child mode off and
     * avoid-login allowed; child mode counts as off when the preference is missing.
     */
    public final boolean checkShowConditions() {
        boolean isLogin = AccountManager.getInstance().isAccountLogin(activity.getApplicationContext());
        int status = new IPassManagerImpl().getPassStatusLegacy(activity.getApplicationContext(), "vmall_recommend_view");
        boolean valideVersion = (status == 0) || (status == -2);
        Boolean childMode = AccountPreferences.getInstance(activity).getValue("child_mode_on", Boolean.FALSE);
        boolean isAvoidLoginAllowed = VMallAvoidLoginUtils.isAvoidLoginAllowed(activity);
        LogC.info(TAG, "vmallRecommendShowConditions:login=" + isLogin + ";avalideVersion=" + valideVersion + ";elderMode=" + ElderModeUtil.isElderModeActive());
        return isLogin && valideVersion && !ElderModeUtil.isElderModeActive() && !childMode && isAvoidLoginAllowed;
    }

    /**
     * Blocking request for page 1 with 10 items; the device id is real or random per
     * getRecommendDeviceId, and the personalisation switch is also sent as the recommended flag.
     */
    public final List<VmallProductBlockInfo> queryRecommendData() {
        String udid = getRecommendDeviceId(activity);
        int walletVersionCode = PackageUtil.getVersionCode(activity);
        String userId = AccountManager.getInstance().getUserIdFromPreferences(activity);
        RecommendRequest request = new RecommendRequest(udid, walletVersionCode);
        request.setPageNum(1);
        request.setPageSize(10);
        request.setUserId(userId);
        request.setNeedAccessTokenAuth(true);
        boolean isPersonalSwitch = UserCenterPreferences.getInstance(activity).getBoolean("personalRecommendationSwitch", false);
        request.setRecommended(isPersonalSwitch);
        RecommendResponse recommendResponse = mallSpikeService.loadLoginRecommend(request);
        // This local adapter turns the response into blocks and shadows the pager adapter field of
        // the same name.
        FromRecommandDataAdapter adapter = new FromRecommandDataAdapter();
        return adapter.buildRecommendBlocks(recommendResponse);
    }

    /**
     * Three outcomes: an empty dictionary value returns with dicParams unchanged, so it stays null
     * on a first run; a null or malformed parse leaves a default RecommendDicParams; a good parse
     * replaces dicParams.
     */
    public final void loadRecommendDicParams() {
        LogC.debug(TAG, "getRecommendDicData start");
        String dictResultJson = GetDicUtil.getDicDataOrDefault("sysinfor", "vmall_recommend_dict_params", "");
        if (StringUtil.isEmpty(dictResultJson, true)) {
            LogC.error(TAG, "getRecommendDicData vmall recommend get dict is empty");
            return;
        } else {
            LogC.debug(TAG, "getRecommendDicData vmall recommend get dict result:" + dictResultJson);
            try {
                Gson gson = new GsonBuilder().create();
                dicParams = gson.fromJson(dictResultJson, RecommendDicParams.class);
                if (dicParams == null) {
                    dicParams = new RecommendDicParams();
                    LogC.error(TAG, "vmall recommend json parse is empty");
                    return;
                }
                // Written only when present, so an empty app id never overwrites one stored
                // earlier.
                if (!StringUtil.isEmpty(dicParams.getVmallAppId(), true)) {
                    UserCenterPreferences.getInstance(activity.getApplicationContext()).putString("vmallappid", dicParams.getVmallAppId());
                }
                LogC.debug(TAG, "vmallRecommendGetDictSuccess");
            } catch (JsonSyntaxException e) {
                dicParams = new RecommendDicParams();
                LogC.error(TAG, "vmallRecommendDicParseError");
            }
        }
    }

    /**
     * Runs on the worker thread; every early return comes before productList is touched, so
     * missing data or fewer than two products keep the current pages.
     */
    public final void handleViewData(List<VmallProductBlockInfo> vmallProductBlockInfos) {
        if (ListUtils.isEmpty(vmallProductBlockInfos)) {
            LogC.info(TAG, "handlerViewData vmallProductBlockInfos is empty");
            return;
        }
        LogC.info(TAG, "handlerViewData vmallProductBlockInfos size == " + vmallProductBlockInfos.size());
        // Only the first block is displayed; any further blocks are ignored.
        VmallProductBlockInfo productBlockInfo = vmallProductBlockInfos.get(0);
        if (productBlockInfo == null) {
            LogC.info(TAG, "handlerViewData productBlockInfo is empty");
            return;
        }
        // A non-positive minimum version is replaced with a fixed default before any click reads
        // it; a null dicParams is left null.
        if (dicParams != null) {
            if (dicParams.getVmallMinVersion() <= 0) {
                dicParams.setVmallMinVersion(11006303);
            }
        }

        List<VmallProductInfo> vmallProductInfoList = productBlockInfo.getProductList();
        if (ListUtils.isEmpty(vmallProductInfoList) || vmallProductInfoList.size() < 2) {
            LogC.info(TAG, "handlerViewData vmall_data_not_enough");
            return;
        }
        List<VmallProductInfo> listProduct = new ArrayList<>();
        // Caps the list at 10 products, at most 5 pages.
        for (int i = 0; i < vmallProductInfoList.size() && i < 10; i++) {
            listProduct.add(vmallProductInfoList.get(i));
        }
        LogC.info(TAG, "handlerViewData vmallProductInfoList size == " + listProduct.size());
        // 如果是奇数，去掉最后一个
        if (listProduct.size() % 2 != 0) {
            // With 7 products the list becomes 6 and pairs into 3 pages; with 13 the cap gives 10
            // and then 5 pages.
            listProduct.remove(listProduct.size() - 1);
        }
        List<SingleRecommendProductInfo> newList = new ArrayList<>();
        VmallProductInfo firstProductInfo = null;
        // Indexes 0, 2, 4 (odd j) are held as the first product and indexes 1, 3, 5 close each
        // pair, so every page gets two neighbouring products in order.
        for (int i = 0; i < listProduct.size(); i++) {
            int j = i + 1;
            if (j % 2 != 0) {
                firstProductInfo = listProduct.get(i);
            } else {
                SingleRecommendProductInfo singleRecommendProductInfo = new SingleRecommendProductInfo();
                singleRecommendProductInfo.setFirstProduct(firstProductInfo);
                singleRecommendProductInfo.setSecondProduct(listProduct.get(i));
                newList.add(singleRecommendProductInfo);
            }
        }
        LogC.info(TAG, "handlerViewData newList size == " + newList.size());
        // Views and productList are changed only on the UI thread; newList is built here so the
        // shared list is swapped there in one step.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                addViewToContainer();
                // clear and addAll keep the list object the adapter already holds rather than
                // assigning newList.
                productList.clear();
                productList.addAll(newList);
                loadAssemblyListView();
            }
        });
    }

    /**
     * For zero or one page looping stops, v1 is called on the indicator and the indicator is
     * hidden while keeping its space.
     */
    public final void updateViewPagerState() {
        if (viewPager == null) {
            LogC.infoWithFlag(TAG, "recommendViewPager is null", false);
            return;
        }

        // 设置多页才允许左右滑动
        if (!ListUtils.isEmpty(productList) && productList.size() > 1) {
            viewPager.setSupportLoop(true);
            indicator.setVisibility(View.VISIBLE);
        } else {
            viewPager.setSupportLoop(false);
            indicator.v1();
            indicator.setVisibility(View.INVISIBLE);
        }
        // Reports the standard ViewPager class name to accessibility services; a new delegate
        // replaces the old one on every call.
        viewPager.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClassName(ViewPager.class.getName());
            }
        });
    }

    /**
     * Inflates without a parent, so layout params come later from addViewToContainer; pages get
     * the dim_margin_12 gap.
     */
    public void initView() {
        rootView = LayoutInflater.from(activity).inflate(R.layout.item_recommend_scene_single, null);
        viewPager = rootView.findViewById(R.id.left_view_pager);
        indicator = rootView.findViewById(R.id.left_indicator);
        viewPager.setAdapter(adapter);
        viewPager.setPageMargin(activity.getResources().getDimensionPixelSize(R.dimen.dim_margin_12));
        viewPager.setOffscreenPageLimit(OFFSCREEN_PAGE_LIMIT);
        indicator.setViewPager(viewPager);
        // The listener is set on the indicator, not the pager, and only scroll state changes are
        // acted on.
        indicator.setOnPageChangeListener(new com.huawei.uikit.hwviewpager.widget.HwViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_IDLE && isUserScrolling) {
                    isUserScrolling = false;
                    if (productList != null && productList.size() > 1) {
                        LogC.info(TAG, "onPageScrollStateChanged sendScrollMessage");
                        indicator.u1(scrollInterval);
                    }
                } else if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    isUserScrolling = true;
                    LogC.info(TAG, "onPageScrollStateChanged cancelScrollMessage");
                    indicator.v1();
                }
            }
        });
    }

    /**
     * Asks the config only while picSit is empty, so an empty config result is requested again on
     * the next refresh.
     */
    public final String getPicSitValue() {
        if (TextUtils.isEmpty(picSit)) {
            picSit = OverSeasManager.getInstance(activity).getConfigValue("vmall_pic_sit");
        }
        return picSit;
    }

    /**
     * True when the personalisation switch is off (false when unset) or the device id is empty; a
     * real id is used only when the switch is on and the id exists.
     */
    public final boolean shouldUseRandomId(Context context) {
        boolean isPersonalSwitch = UserCenterPreferences.getInstance(context).getBoolean("personalRecommendationSwitch", false);
        if (!isPersonalSwitch) {
            return true;
        }
        String udid = PhoneDeviceUtil.getUdid812(context, false);
        return TextUtils.isEmpty(udid);
    }

    /**
     * The real id is replaced by randomDeviceId whenever shouldUseRandomId is true; the UUID is
     * created once and then reused.
     */
    public final String getRecommendDeviceId(Context context) {
        String udid = PhoneDeviceUtil.getUdid812(context, false);
        if (shouldUseRandomId(context)) {
            if (StringUtil.isEmpty(randomDeviceId, true)) {
                randomDeviceId = UUID.randomUUID().toString();
            }
            udid = randomDeviceId;
        }
        return udid;
    }

    /**
     * Inner class: binding reads the outer dicParams and currencySymbol, and header taps call the
     * outer jumpRecommendToAppOrH5.
     */
    public class RecommendPagerAdapter extends HwPagerAdapter {
        public final Context context;

        /**
         * After setProductList this is the outer manager's productList object itself.
         */
        public List<SingleRecommendProductInfo> productList;

        public VmallProductItemClickListener itemClickListener;

        private RecommendPagerAdapter(Context context) {
            this.context = context;
            productList = new ArrayList<>();
        }

        @Override
        public int getCount() {
            // Counts zero for a null list.
            return productList == null ? 0 : productList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page view itself as the key object, so identity
            // comparison is enough.
            return view == object;
        }

        /**
         * -2 is PagerAdapter.POSITION_NONE; each rebuilt page goes through destroyItem and then
         * instantiateItem.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            // 数据变化时重建所有页面
            return -2;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            if (object instanceof View) {
                container.removeView((View) object);
            }
        }

        /**
         * Inflates a fresh page on every call, binds it only when the list is non-empty and adds
         * it to the pager; an empty list still yields an unbound page.
         */
        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            LogC.infoWithFlag(TAG, "instantiateItem i = " + position, false);
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_recommend_scene_single_server, null);
            if (!ListUtils.isEmpty(productList)) {
                bindItemView(itemView, productList.get(position));
            }
            container.addView(itemView);
            return itemView;
        }

        public void setProductList(List<SingleRecommendProductInfo> productList) {
            this.productList = productList;
        }

        public void setItemClickListener(VmallProductItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        /**
         * Skips binding if either argument is null; otherwise fills the header from dicParams and
         * both product slots from the pair.
         */
        public final void bindItemView(View itemView, SingleRecommendProductInfo singleRecommendProductInfo) {
            if (singleRecommendProductInfo == null || itemView == null) {
                LogC.info(TAG, "loadAssemblyView is empty");
                return;
            }
            // 顶层头部数据
            bindHeadView(itemView);
            // 需要展示的第一个商品
            bindTopView(itemView, singleRecommendProductInfo);
            // 需要展示的第二个商品
            bindBottomView(itemView, singleRecommendProductInfo);
        }

        /**
         * The header is hidden when dicParams or its title is missing; subtitle and description
         * are set only when present, and the description view is made visible only then. The click
         * listener is set in both cases.
         */
        public final void bindHeadView(View itemView) {
            RelativeLayout headLayout = itemView.findViewById(R.id.rl_single_head);

            HwTextView mainTitle = itemView.findViewById(R.id.tv_single_title);
            HwTextView subTitle = itemView.findViewById(R.id.tv_single_sub_title);
            HwTextView contentTitle = itemView.findViewById(R.id.tv_single_desc);
            if (dicParams == null || TextUtils.isEmpty(dicParams.getTitle())) {
                headLayout.setVisibility(View.GONE);
            } else {
                headLayout.setVisibility(View.VISIBLE);
                mainTitle.setText(dicParams.getTitle());
                if (!TextUtils.isEmpty(dicParams.getSubtitle())) {
                    subTitle.setText(dicParams.getSubtitle());
                }
                if (!TextUtils.isEmpty(dicParams.getDescription())) {
                    contentTitle.setText(dicParams.getDescription());
                    contentTitle.setVisibility(View.VISIBLE);
                }
            }
            headLayout.setOnClickListener(v -> onHeadClick(v));
        }

        /**
         * Fills the top slot from getFirstProduct: getProductCode is loaded as the image URL,
         * getImageUrl is shown as the subtitle, getJumpUrl as the current price and getPrice as
         * the original price.
         */
        public final void bindTopView(View itemView, SingleRecommendProductInfo singleRecommendProductInfo) {
            RelativeLayout topLayout = itemView.findViewById(R.id.rl_single_view_top);
            HwImageView topImage = itemView.findViewById(R.id.iv_product1);

            HwTextView topTitle = itemView.findViewById(R.id.tv_name1);
            HwTextView topSubTitle = itemView.findViewById(R.id.tv_description1);

            // 货币单位
            HwTextView moneyUnit1 = itemView.findViewById(R.id.tv_unit1);

            HwTextView topPrice = itemView.findViewById(R.id.tv_price1);

            HwTextView topUnitPrice = itemView.findViewById(R.id.tv_price1_old);

            VmallProductInfo vmallProductInfo = singleRecommendProductInfo.getFirstProduct();
            final WalletImageRequest request1 = new WalletImageRequest(false, "AssemblySingleRecommendManager" + "loadAssemblyView_topImage",
                    context, topImage);
            WalletImageLoader.loadImage(request1.setUrl(vmallProductInfo.getProductCode()).setRequestOptions(null));
            topTitle.setText(vmallProductInfo.getTitle());
            topSubTitle.setText(vmallProductInfo.getImageUrl());
            String productPrice = vmallProductInfo.getJumpUrl();
            String originalPrice = vmallProductInfo.getPrice();
            moneyUnit1.setText(currencySymbol);
            // Only empty, 0, 0.0 and 0.00 are replaced; a value such as 0.000 is shown as it is.
            if (TextUtils.isEmpty(productPrice) || "0".equals(productPrice) || "0.00".equals(productPrice) || "0.0".equals(productPrice)) {
                // 价格为 0 或者空时显示暂无报价
                productPrice = "暂无报价";
            }
            topPrice.setText(productPrice);
            // Shown only if non-empty, at most 5 characters and unlike the shown price text: 1299
            // against 999 shows ¥1299 struck through, while 12999.00 (8 characters) is hidden.
            if (!TextUtils.isEmpty(originalPrice) && originalPrice.length() <= 5 && !TextUtils.equals(productPrice, originalPrice)) {
                // 显示删除线
                topUnitPrice.setVisibility(View.VISIBLE);
                topUnitPrice.setText(currencySymbol + originalPrice);
                topUnitPrice.setContentDescription(context.getResources().getString(R.string.wc_life_original_price) + originalPrice);
                // setFlags replaces all paint flags with strike-through plus anti-alias.
                topUnitPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            } else {
                topUnitPrice.setVisibility(View.GONE);
            }
            topLayout.setOnClickListener(v -> onTopClick(vmallProductInfo, v));
        }

        /**
         * Same rules as bindTopView, applied to getSecondProduct and the second set of views.
         */
        public final void bindBottomView(View itemView, SingleRecommendProductInfo singleRecommendProductInfo) {
            RelativeLayout bottomLayout = itemView.findViewById(R.id.rl_single_view_bottom);
            HwImageView bottomImage = itemView.findViewById(R.id.iv_product2);
            HwTextView bottomTitle = itemView.findViewById(R.id.tv_name2);
            HwTextView bottomSubTitle = itemView.findViewById(R.id.tv_description2);

            // 货币单位
            HwTextView moneyUnit2 = itemView.findViewById(R.id.tv_unit2);

            HwTextView bottomPrice = itemView.findViewById(R.id.tv_price2);

            HwTextView bottomUnitPrice = itemView.findViewById(R.id.tv_price2_old);
            VmallProductInfo vmallProductInfo = singleRecommendProductInfo.getSecondProduct();
            final WalletImageRequest request2 = new WalletImageRequest(false, "AssemblySingleRecommendManager" + "loadAssemblyView_bottomImage",
                    context, bottomImage);
            WalletImageLoader.loadImage(request2.setUrl(vmallProductInfo.getProductCode()).setRequestOptions(null));
            bottomTitle.setText(vmallProductInfo.getTitle());
            bottomSubTitle.setText(vmallProductInfo.getImageUrl());
            String productPrice = vmallProductInfo.getJumpUrl();
            moneyUnit2.setText(currencySymbol);
            String originalPrice = vmallProductInfo.getPrice();
            if (TextUtils.isEmpty(productPrice) || "0".equals(productPrice) || "0.00".equals(productPrice) || "0.0".equals(productPrice)) {
                // 价格为 0 或者空时显示暂无报价
                productPrice = "暂无报价";
            }
            bottomPrice.setText(productPrice);
            if (!TextUtils.isEmpty(originalPrice) && originalPrice.length() <= 5 && !TextUtils.equals(productPrice, originalPrice)) {
                // 显示删除线
                bottomUnitPrice.setVisibility(View.VISIBLE);
                bottomUnitPrice.setText(currencySymbol + originalPrice);
                bottomUnitPrice.setContentDescription(context.getResources().getString(R.string.wc_life_original_price) + originalPrice);
                bottomUnitPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            } else {
                bottomUnitPrice.setVisibility(View.GONE);
            }
            bottomLayout.setOnClickListener(v -> onBottomClick(vmallProductInfo, v));
        }

        /**
         * The tap is passed to ViewClickInstrumentation in both branches, including when the
         * repeat check stops the jump.
         */
        @HAInstrumented
        public final void onHeadClick(View v) {
            if (WalletDoubleClickUtil.isRepeatStringClickWithin(TAG, 1000L)) {
                ViewClickInstrumentation.clickOnView(v);
                return;
            }
            jumpRecommendToAppOrH5();
            ViewClickInstrumentation.clickOnView(v);
        }

        /**
         * Forwards to itemClickListener, which the constructor sets to the outer manager, so the
         * repeat check and jump happen in onItemClick.
         */
        @HAInstrumented
        public final void onTopClick(VmallProductInfo vmallProductInfo, View v) {
            LogC.info(TAG, "topLayout onClick...");
            if (itemClickListener != null) {
                itemClickListener.onItemClick(vmallProductInfo);
            }
            ViewClickInstrumentation.clickOnView(v);
        }

        @HAInstrumented
        public final void onBottomClick(VmallProductInfo vmallProductInfo, View v) {
            LogC.info(TAG, "bottomLayout onClick...");
            if (itemClickListener != null) {
                itemClickListener.onItemClick(vmallProductInfo);
            }
            ViewClickInstrumentation.clickOnView(v);
        }
    }

    /**
     * Handles header taps: the app path opens dicParams' jump app URI through
     * ServicecardClickManager; the web path opens its web URI and reports a title-click event.
     * Nothing happens while dicParams is null.
     */
    public final void jumpRecommendToAppOrH5() {
        if (dicParams == null) {
            LogC.error(TAG, "jumpRecommendToAppOrH5 dicParams is null");
            return;
        }
        if (GoodsRecommendCommonUtil.isJumpVmallApp(activity, dicParams.isJumpApp(), dicParams.getVmallMinVersion())) {
            // 执行跳转逻辑
            ServicecardClickManager servicecardClickManager = new ServicecardClickManager(activity);
            BaseServiceCardBean baseServiceCardBean = new BaseServiceCardBean();
            baseServiceCardBean.setSubRedirectUrl(dicParams.getJumpAppUri());
            servicecardClickManager.clickSubRedirectUrl(baseServiceCardBean);
        } else {
            GoodsRecommendCommonUtil.openVmallH5(activity, dicParams.getJumpWebUri());
            GoodsRecommendCommonUtil.reportVmallEvent(activity.getApplicationContext(), "VMALL_RECOMMEND_CLICK_EVENT_ID", "tag_recommend", "recommendTitleClick");
        }
    }

    /**
     * Starts the app link as a new task; when no activity handles it, opens the web URL instead.
     */
    public final void jumpToApp(String appUrl, String h5Url) {
        Intent intent = new SafeIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl)));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            SafeStartActivityUtil.startActivityPlain(activity, new SafeIntent(intent));
        } catch (ActivityNotFoundException exception) {
            LogC.info(TAG, "jumpToApp: ActivityNotFoundException");
            GoodsRecommendCommonUtil.openVmallH5(activity, h5Url);
        }
    }
}
