/*
 * Loads Vmall seckill sessions, recommended products and an optional service card in the
 * background, and shows them as one or two block views inside a host layout at a configured slot.
 * loadData resolves the image and web hosts and fetches display parameters from a dictionary
 * service, falling back to defaults. continueInitView then either hides the section or dispatches
 * by style to a loader. Each loader queries on pool threads and posts results to the UI thread,
 * where the bind methods create block views on first use and rebind existing children afterwards.
 * shownCallback must be set before loadData, and blockInfoList keeps the latest seckill sessions
 * so the lifecycle refresh can restart countdowns or reload once every session has ended.
 */
package com.huawei.wallet.vmall.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.platform.MultiWindowModeUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.dics.PortDicsManager;
import com.huawei.server.dics.request.DefaultQueryDicsRequest;
import com.huawei.server.dics.response.QueryDicsResponseCallback;
import com.huawei.wallet.base.module.webview.vmalllogin.VMallAvoidLoginUtils;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.common.servicecard.common.click.ServicecardClickManager;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.overseas.OverSeasManager;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.proguard.KeepNotProguard;
import com.huawei.wallet.usercenter.main.home.assembly.GoodsRecommendCommonUtil;
import com.huawei.wallet.usercenter.push.function.TimeTool;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.MultiCondition;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.vmall.bean.request.ProdInfoListWithPageRequest;
import com.huawei.wallet.vmall.bean.request.SeckillPageInfoRequest;
import com.huawei.wallet.vmall.bean.response.ProdInfoListWithPageResponse;
import com.huawei.wallet.vmall.bean.response.SeckillResponse;
import com.huawei.wallet.vmall.bean.ui.VmallProductBlockInfo;
import com.huawei.wallet.vmall.bean.ui.VmallProductInfo;
import com.huawei.wallet.vmall.bean.ui.VmallProductServiceBean;
import com.huawei.wallet.vmall.model.MallSpikeService;
import com.huawei.wallet.vmall.model.VmallProductServiceCardJsonAdapter;
import com.huawei.wallet.vmall.model.factory.FromProdInfoDataAdapter;
import com.huawei.wallet.vmall.model.factory.FromSeckillDataAdapter;
import com.huawei.wallet.vmall.view.widget.VmallProductServiceCardView;
import com.huawei.wallet.vmall.view.widget.VmallProductsView;
import com.huawei.wallet.walletmain.R;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 据配置显示秒杀或商品
 */
public class VmallProductViewManager implements VmallProductItemClickListener {
    /**
     * Used as the log tag, the thread task tag and the key passed to the double-click check in all
     * three click handlers.
     */
    public static final String TAG = "VmallProductViewManager";

    public static final String BI_REPORT_PREFIX = "bi_report_VmallProduct_";

    /**
     * 未配置时使用的默认vmall最低版本
     */
    public static final int DEFAULT_VMALL_MIN_VERSION = 11006303;

    /**
     * Display configuration parsed from the dictionary response or built by initDefaultUiParams;
     * it stays null until loadData's callback runs, so loaders, binders and click handlers must
     * only run after continueInitView.
     */
    public UiParams uiParams;

    /**
     * Host for the one or two block views; the bind methods treat child 0 as the seckill or
     * service-card block and child 1 as the product block, so the child order set on first bind
     * must not change.
     */
    public LinearLayout contentLayout;

    //图片地址
    public String picBaseUrl;

    //详情页
    public String wapBaseUrl;

    /**
     * Set through setShownCallback; it is called without a null check on every show and hide path,
     * so it has to be set before loadData.
     */
    public ProductViewShown shownCallback;

    /**
     * Latest seckill sessions, replaced on each querySeckillList call; refreshBlockViews and
     * refreshOnResume read it to pick the active session and to decide whether to reload.
     */
    public List<VmallProductBlockInfo> blockInfoList = new ArrayList<>(1);

    public final Activity activity;

    /**
     * The slot tag passed in by the host; continueInitView shows content only when it equals the
     * configured position, and createBlockView uses it to choose between side margins and removed
     * padding.
     */
    public final int position;

    /**
     * Taken from BaseCommonContext rather than the activity; activity is still used for UI-thread
     * posting, window metrics and opening pages.
     */
    public final Context context;

    /**
     * Performs the blocking seckill and product list requests; this class calls it only from pool
     * threads.
     */
    public final MallSpikeService spikeService;

    /**
     * @param activity
     * @param contentView
     * @param positionTag
     */
    public VmallProductViewManager(Activity activity, View contentView, int positionTag) {
        // Only stores the host and binds the content layout; nothing is fetched until loadData is
        // called, and setShownCallback should precede that call.
        this.activity = activity;
        this.position = positionTag;
        context = BaseCommonContext.getInstance().getContext();
        spikeService = new MallSpikeService(context);
        // bindContentView must run here so that contentLayout exists before any refresh or bind
        // method touches it.
        bindContentView(contentView);
    }

    /**
     * Fallback used when the dictionary returns nothing, returns unparsable JSON or fails; with
     * position 2 and style 2 only the manager created with positionTag 2 shows content, as seckill
     * plus products, while titles and the minimum version are filled in later by continueInitView.
     */
    private void initDefaultUiParams() {
        uiParams = new UiParams();
        //默认显示到这里
        uiParams.position = 2;
        //默认显示秒杀和商品
        uiParams.style = 2;
    }

    /**
     * Runs on whichever thread delivers the dictionary callback, after uiParams is set. A slot
     * mismatch reports not shown and hides the layout. Otherwise empty values are filled in before
     * dispatch, because the binders and click handlers read these fields directly.
     */
    private void continueInitView() {
        if (uiParams.position != position) {
            LogC.info(TAG, "continueInitView: current PostionTag " + position);
            shownCallback.onShown(false);
            postHideContent();
            return;
        }
        //未配置最低版本时使用默认版本
        if (uiParams.vmallMinVersion <= 0) {
            uiParams.vmallMinVersion = DEFAULT_VMALL_MIN_VERSION;
        }
        if (TextUtils.isEmpty(uiParams.skillTitle)) {
            uiParams.skillTitle = context.getString(R.string.vmall_seckill_title);
        }
        if (TextUtils.isEmpty(uiParams.skillSubtitle)) {
            uiParams.skillSubtitle = context.getString(R.string.vmall_seckill_subtitle);
        }
        // Since position already equals uiParams.position here, this branch means the manager was
        // created with positionTag 1: the section is first reported and made hidden, then reloaded
        // by style on a pool thread, and the loaders' binders report shown and make the layout
        // visible once data arrives.
        if (uiParams.position == 1) {
            shownCallback.onShown(false);
            postHideContent();
            ThreadPoolFactory.executeOn(ThreadPoolFactory.getDefaultExecutor(), 10030, TAG, "queryWithStyle",
                    () -> reloadByStyle());
        } else {
            // For any other matching slot the loader is started directly; every loader queries on
            // its own pool thread, so this call does not block.
            dispatchStyle(uiParams.style);
        }
    }

    /**
     * Returns the first block whose start is still ahead, or whose current time lies at or after
     * start and before end. If no block matches, it returns a new empty block, never null.
     * Callers test its product list for emptiness rather than testing for null.
     */
    private VmallProductBlockInfo findActiveBlock(List<VmallProductBlockInfo> blockList) {
        // Blocks are checked in list order and the first match wins. Example: with sessions 100 to
        // 200 and 300 to 400 and a server time of 250, the first is over and the second has not
        // started, so the second is returned as the upcoming session.
        VmallProductBlockInfo activeBlock = new VmallProductBlockInfo();
        for (VmallProductBlockInfo block : blockList) {
            long currentTs = TimeTool.getServerTime(context);
            long startTs = block.getStartTime();
            long endTs = block.getEndTime();
            // A current time exactly equal to startTs counts as a live session.
            if (currentTs < startTs || (currentTs >= startTs && currentTs < endTs)) {
                activeBlock = block;
                break;
            }
        }
        return activeBlock;
    }

    /**
     * Example: a product with tag "A1" and label "5" yields the web base plus
     * "/product/ord-A1.html?cid=5"; appendQueryParameter encodes the label, while the tag is
     * concatenated as is. onItemClick uses this URL as the web target.
     */
    private String buildOrderUrl(VmallProductInfo product) {
        return Uri.parse(wapBaseUrl + "/product/ord-" + product.getTag() + ".html").buildUpon()
                .appendQueryParameter("cid", product.getLabel()).toString();
    }

    /**
     * Resolves the web base once and caches it in wapBaseUrl: a generic overseas config value
     * first, then the value for the account's country if the first is empty; a non-empty field
     * skips both lookups on later calls.
     */
    private String getWapHost() {
        if (TextUtils.isEmpty(wapBaseUrl)) {
            wapBaseUrl = OverSeasManager.getInstance(context).getValue("vmall_wap_sit");
        }
        if (TextUtils.isEmpty(wapBaseUrl)) {
            wapBaseUrl = OverSeasManager.getInstance(context).getValueByCountry(
                    AccountManager.getInstance().getAccountInfo().getCountryCode(), "vmall_wap_sit");
        }
        return wapBaseUrl;
    }

    /**
     * Blocking request for the recommended product list, tagged with country, language and the
     * version code from PackageUtil; the response is converted into blocks whose images are
     * resolved against picBaseUrl, so getPicHost must have run first.
     */
    private List<VmallProductBlockInfo> queryProdInfoList() {
        String lang = CommonUtil.getLanguage();
        String country = CommonUtil.getCountry();
        int currentVmallVersionCode = PackageUtil.getVersionCode(context);
        ProdInfoListWithPageRequest request =
                new ProdInfoListWithPageRequest(country, lang, currentVmallVersionCode);
        ProdInfoListWithPageResponse response = spikeService.loadProdInfoList(request);
        return new FromProdInfoDataAdapter().buildBlocks(picBaseUrl, response);
    }

    /**
     * Blocking seckill request whose result also replaces blockInfoList, unlike queryProdInfoList,
     * so every seckill load updates the state used by the resume refresh.
     */
    private List<VmallProductBlockInfo> querySeckillList() {
        String lang = CommonUtil.getLanguage();
        String country = CommonUtil.getCountry();
        SeckillPageInfoRequest request = new SeckillPageInfoRequest(lang, country);
        request.setVersion(PackageUtil.getVersionCode(context));
        SeckillResponse seckillResponse = spikeService.loadSeckillPageInfo(request);
        //秒杀列表
        blockInfoList = new FromSeckillDataAdapter().buildBlocks(picBaseUrl, seckillResponse);
        return blockInfoList;
    }

    @NotNull
    private String buildDetailUrl(VmallProductInfo product) {
        // Deep link into the Vmall app: prdId takes the product's subtitle, cid its label and
        // skuCode its tag. Example: subtitle "10", label "5" and tag "A1" give
        // prdId=10&cid=5&skuCode=A1.
        return "vmall://com.vmall.client/product/detail?prdId=" + product.getSubTitle() + "&cid="
                + product.getLabel() + "&skuCode=" + product.getTag();
    }

    /**
     * Same two-step lookup as getWapHost, caching the image base in picBaseUrl; loadData calls it
     * before any query so the block adapters get a base.
     */
    private String getPicHost() {
        if (TextUtils.isEmpty(picBaseUrl)) {
            picBaseUrl = OverSeasManager.getInstance(context).getValue("vmall_pic_sit");
        }
        if (TextUtils.isEmpty(picBaseUrl)) {
            picBaseUrl = OverSeasManager.getInstance(context).getValueByCountry(
                    AccountManager.getInstance().getAccountInfo().getCountryCode(), "vmall_pic_sit");
        }
        return picBaseUrl;
    }

    /**
     * When isJumpVmallApp says the app cannot be used, the configured web URL is opened; otherwise
     * the app link is routed through ServicecardClickManager as a card sub-redirect. Only TAG_PROD
     * selects product targets; any other tag, including TAG_SECKILL, selects the seckill ones.
     */
    private void jumpByTag(String tag) {
        //未安装vmall或版本号过低
        if (!GoodsRecommendCommonUtil.isJumpVmallApp(activity, uiParams.jumpApp, uiParams.vmallMinVersion)) {
            String url = ProductViewTag.TAG_PROD.equals(tag) ? uiParams.prodJumpUrl : uiParams.secKillJumpUrl;
            GoodsRecommendCommonUtil.openVmallH5(activity, url);
        } else {
            ServicecardClickManager manager = new ServicecardClickManager(activity);
            BaseServiceCardBean serviceCardBean = new BaseServiceCardBean();
            String vmallJumpUrl =
                    ProductViewTag.TAG_PROD.equals(tag) ? uiParams.prodJumpVmall : uiParams.secKillJumpVmall;
            serviceCardBean.setSubRedirectUrl(vmallJumpUrl);
            manager.handleClick(serviceCardBean);
        }
    }

    private void jumpToVmallApp(String jumpPath, String jumpH5Path) {
        // The explicit package limits the view intent to the Vmall app, so when no activity there
        // can handle it the start throws ActivityNotFoundException and the web page below is
        // opened instead.
        SafeIntent intent = new SafeIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(jumpPath)));
        intent.setPackage("com.vmall.client");
        // NEW_TASK lets the start succeed through context, which comes from BaseCommonContext
        // rather than the activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            SafeStartActivityUtil.startActivity(context, intent);
        } catch (ActivityNotFoundException e) {
            LogC.info(TAG, "jumpToApp: ActivityNotFoundException");
            GoodsRecommendCommonUtil.openVmallH5(activity, jumpH5Path);
        }
    }

    /**
     * Any style value outside the four cases starts no loader, so the layout keeps its current
     * visibility and shownCallback is never called for this load.
     */
    private void dispatchStyle(int style) {
        switch (style) {
            case 1:
                //只显示秒杀
                loadSeckillOnly();
                break;
            case 2:
                //显示秒杀和商品
                loadSeckillAndProd();
                break;
            case 3:
                //显示服务卡片和产品
                loadServiceCardAndProd();
                break;
            case 4:
                //只显示产品
                loadProductBlocks();
                break;
            default:
        }
    }

    /**
     * 刷新秒杀模块的倒计时，needRefresh为true时重新设置秒杀数据
     */
    private void refreshOnResume(boolean needRefresh) {
        // Posted to the UI thread because callers include pool threads: loadBlockDataAsync calls
        // this right after its query.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogC.info(TAG, "onResume");
                //需要判断是否有秒杀模块
                if (contentLayout.getChildCount() <= 0) {
                    return;
                }
                View childAt = contentLayout.getChildAt(0);
                VmallProductsView productsView;
                if (childAt instanceof VmallProductsView) {
                    productsView = (VmallProductsView)childAt;
                } else {
                    productsView = null;
                }
                if (productsView != null && productsView.getTag() != null && productsView.getTag() instanceof String) {
                    String tag = productsView.getTag().toString();
                    if (!TextUtils.equals(tag, ProductViewTag.TAG_SECKILL)) {
                        return;
                    }
                    // With fresh data both the session list and the active block are rebound,
                    // which restarts the countdown; otherwise only the countdown is recomputed
                    // from the sessions already held.
                    if (needRefresh) {
                        //重新初始化倒计时
                        productsView.setDataList(blockInfoList);
                        productsView.setDataAndShow(findActiveBlock(blockInfoList));
                        LogC.info(TAG, "onResume refresh for service");
                    } else {
                        //不重新请求数据，只刷新倒计时
                        productsView.setCountDown(findActiveBlock(blockInfoList));
                        LogC.info(TAG, "onResume refresh for local");
                    }
                }
            }
        });
    }

    /**
     * Refetches seckill sessions on a pool thread; querySeckillList replaces blockInfoList before
     * refreshOnResume(true) rebinds the first child from it, so the order of these two calls
     * matters.
     */
    private void loadBlockDataAsync() {
        ThreadPoolFactory.execute(10010, TAG, "Vmall_secSkill_loadData", new WalletRunnable() {
            @Override
            public void run() {
                querySeckillList();
                refreshOnResume(true);
            }
        });
    }

    /**
     * userType 1 builds a full-width block and 2 a half-width one; tag 0 puts the gap on the start
     * side and tag 1 on the end side so two half blocks sit apart. The view tag string later picks
     * click targets in onBlockClick and drives the seckill check in refreshOnResume.
     */
    public final VmallProductsView createBlockView(int userType, int tag, String viewTag) {
        //确定区间块宽度
        int width = computeBlockWidth(userType);
        // Only the value 1 enables the section titles; any other value, including a missing one,
        // disables them.
        boolean needPreTitle = uiParams.needPreTitle == 1;
        VmallProductsView productsView = new VmallProductsView(activity, userType, width, needPreTitle, "true", 0);
        productsView.setTag(viewTag);
        ViewGroup.MarginLayoutParams margin = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Twice the side offset; a positive value shrinks the gap from 16 dp to 8 dp, or, in slot
        // 1, removes the content layout's padding.
        int scaleFactor = UiUtil.getSideOffset() * 2;
        if (position != 1) {
            int min = UiUtil.dp2px(context, 16.0f);
            if (scaleFactor > 0) {
                min = UiUtil.dp2px(context, 8.0f);
            }
            if (tag == 0) {
                margin.setMarginStart(min);
            } else if (tag == 1) {
                margin.setMarginEnd(min);
            }
        } else if (scaleFactor > 0) {
            //有侧边偏移时去掉内容区的内边距
            contentLayout.setPadding(0, 0, 0, 0);
        }
        productsView.setLayoutParams(margin);
        productsView.setOnItemClickListener(this);
        productsView.setBgImg(uiParams.bgImg, uiParams.darkImg);
        // Taps on the block itself go to onBlockClick, while item taps reach onItemClick through
        // the listener set above.
        productsView.setOnClickListener(view -> onBlockClick(view));
        return productsView;
    }

    /**
     * Example with a 1080 px screen where 16 dp is 48 px: padding is 96, so a single block gets
     * 984 px and a half block 492; with a side offset of 24 px the width becomes 1080 - 48 - 96 =
     * 936, halved to 468. In multi-window mode the display-metrics width is used and the side
     * offset is ignored.
     */
    public final int computeBlockWidth(int userType) {
        boolean multiWin = MultiWindowModeUtil.isActivityInMultiWindowMode();
        WindowManager wm = activity.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int screenWidth = outMetrics.widthPixels;
        int padding = UiUtil.dp2px(context, 16.0f) * 2;
        int min = screenWidth - padding;
        if (!multiWin) {
            //非多窗口时按屏幕宽度减去两侧偏移和边距计算
            int scaleFactor = UiUtil.getSideOffset() * 2;
            min = UiUtil.getScreenWidth(context, null) - padding;
            if (scaleFactor > 0) {
                min = UiUtil.getScreenWidth(context, null) - scaleFactor - padding;
            }
        }
        // Any userType other than 1 is halved, and integer division drops an odd pixel.
        if (userType != 1) {
            min = min / 2;
        }
        return min;
    }

    /**
     * Runs on the UI thread through postBindSeckillAndProd. Both lists empty hides the section; if
     * only one list has data, or no seckill session is live or upcoming, showBlocks draws a single
     * full-width block instead.
     */
    public final void bindSeckillAndProd(List<VmallProductBlockInfo> seckillBlockInfo,
                                    List<VmallProductBlockInfo> prodBlockInfo) {
        if (ListUtils.isEmpty(seckillBlockInfo) && ListUtils.isEmpty(prodBlockInfo)) {
            postHideContent();
            shownCallback.onShown(false);
            return;
        }
        shownCallback.onShown(true);
        showContentAsync();
        //只有商品没有秒杀情况
        if (ListUtils.isEmpty(seckillBlockInfo)) {
            showBlocks(prodBlockInfo, ProductViewTag.TAG_PROD);
            return;
        }
        //只有秒杀没有商品
        if (ListUtils.isEmpty(prodBlockInfo)) {
            showBlocks(seckillBlockInfo, ProductViewTag.TAG_SECKILL);
            return;
        }
        // Resolved before any view is touched so that an empty result can still fall back to a
        // product-only layout.
        VmallProductBlockInfo activeSeckillBlock = findActiveBlock(seckillBlockInfo);
        //找不到处于秒杀中的秒杀活动
        if (ListUtils.isEmpty(activeSeckillBlock.getProductList())) {
            //直接显示商品
            showBlocks(prodBlockInfo, ProductViewTag.TAG_PROD);
            return;
        }
        // The first bind builds two half-width blocks in a fixed order: seckill at index 0 with
        // the whole session list and the active session, products at index 1 with only the first
        // product block. The 4 dp padding on each block's inner side widens the gap between them.
        if (contentLayout.getChildCount() == 0) {
            contentLayout.setVisibility(View.VISIBLE);
            VmallProductsView fstView = createBlockView(2, 0, ProductViewTag.TAG_SECKILL);
            contentLayout.addView(fstView);
            int padding = UiUtil.dp2px(context, 4.0f);
            fstView.setPadding(0, 0, padding, 0);
            fstView.setPaddingRelative(0, 0, padding, 0);
            fstView.setDataList(seckillBlockInfo);
            fstView.setDataAndShow(activeSeckillBlock);
            fstView.setvieTitleWithType(uiParams.skillTitle, uiParams.skillSubtitle);
            VmallProductsView sndView = createBlockView(2, 1, ProductViewTag.TAG_PROD);
            contentLayout.addView(sndView);
            sndView.setPadding(padding, 0, 0, 0);
            sndView.setPaddingRelative(padding, 0, 0, 0);
            sndView.setDataAndShow(prodBlockInfo.get(0));
            sndView.setvieTitleWithType(uiParams.title, uiParams.subtitle);
        } else {
            // Rebinding goes by index and type: if an earlier single-block bind left only one
            // child, getChildAt(1) returns null and the product half is skipped, and a child of
            // another type is skipped the same way.
            View fstChild = contentLayout.getChildAt(0);
            if (fstChild instanceof VmallProductsView) {
                VmallProductsView fstView = (VmallProductsView) fstChild;
                fstView.setDataList(seckillBlockInfo);
                fstView.setDataAndShow(activeSeckillBlock);
                fstView.setvieTitleWithType(uiParams.skillTitle, uiParams.skillSubtitle);
            }
            View sndChild = contentLayout.getChildAt(1);
            if (sndChild instanceof VmallProductsView) {
                VmallProductsView sndView = (VmallProductsView) sndChild;
                sndView.setDataAndShow(prodBlockInfo.get(0));
                sndView.setvieTitleWithType(uiParams.title, uiParams.subtitle);
            }
        }
    }

    /**
     * Plain delegate used as the UI-thread target of postBindSeckillAndProd.
     */
    public final void applySeckillAndProd(List<VmallProductBlockInfo> seckillBlockInfo,
                                     List<VmallProductBlockInfo> prodBlockInfo) {
        bindSeckillAndProd(seckillBlockInfo, prodBlockInfo);
    }

    /**
     * Same decision order as bindSeckillAndProd, with a null bean meaning no service card: a card
     * alone is added without a product block, and products alone go through showBlocks.
     */
    public final void bindServiceAndProd(VmallProductServiceBean vmallProductServiceBean,
                                         List<VmallProductBlockInfo> prodBlockInfo) {
        if (vmallProductServiceBean == null && ListUtils.isEmpty(prodBlockInfo)) {
            postHideContent();
            shownCallback.onShown(false);
            return;
        }
        shownCallback.onShown(true);
        showContentAsync();
        //只有商品没有服务卡片
        if (vmallProductServiceBean == null) {
            showBlocks(prodBlockInfo, ProductViewTag.TAG_PROD);
            return;
        }
        //只有服务卡片没有商品
        if (ListUtils.isEmpty(prodBlockInfo)) {
            addServiceCardView(vmallProductServiceBean);
            return;
        }
        // The card is added first at index 0 and the product block second; the product block gets
        // a left margin of margin_m on top of the end margin createBlockView set.
        if (contentLayout.getChildCount() == 0) {
            contentLayout.setVisibility(View.VISIBLE);
            addServiceCardView(vmallProductServiceBean);
            //第二个是商品
            VmallProductsView prodView = createBlockView(2, 1, ProductViewTag.TAG_PROD);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) prodView.getLayoutParams();
            params.leftMargin = activity.getResources().getDimensionPixelSize(R.dimen.margin_m);
            prodView.setLayoutParams(params);
            contentLayout.addView(prodView);
            prodView.setDataAndShow(prodBlockInfo.get(0));
            prodView.setViewTite(uiParams.title, uiParams.subtitle);
        } else {
            // Rebinding reuses children by index and type; a missing second child yields null from
            // getChildAt and is skipped.
            View fstChild = contentLayout.getChildAt(0);
            if (fstChild instanceof VmallProductServiceCardView) {
                VmallProductServiceCardView fstView = (VmallProductServiceCardView) fstChild;
                fstView.setDataAndShow(vmallProductServiceBean);
                fstView.setViewTite(uiParams.title, uiParams.subtitle);
            }
            View sndChild = contentLayout.getChildAt(1);
            if (sndChild instanceof VmallProductsView) {
                VmallProductsView sndView = (VmallProductsView) sndChild;
                sndView.setDataAndShow(prodBlockInfo.get(0));
                sndView.setViewTite(uiParams.title, uiParams.subtitle);
            }
        }
    }

    /**
     * Appends a half-width card to contentLayout, so callers must invoke it before adding the
     * product block to keep the card at index 0. The card opens the bean's jump URL as a web page;
     * a second tap within 1000 ms is dropped but still reported to the click instrumentation.
     */
    public final void addServiceCardView(VmallProductServiceBean vmallProductServiceBean) {
        VmallProductServiceCardView cardView = new VmallProductServiceCardView(this.context);
        LinearLayout.LayoutParams cardViewLayoutParams =
                (LinearLayout.LayoutParams)cardView.getLayoutParams();
        // A freshly built card may have no layout params yet, so LinearLayout params are created
        // before the width is set.
        if (cardViewLayoutParams == null) {
            cardViewLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        cardViewLayoutParams.width = computeBlockWidth(2);
        cardView.setLayoutParams(cardViewLayoutParams);
        cardView.setDataAndShow(vmallProductServiceBean);
        cardView.setViewTite(uiParams.title, uiParams.subtitle);
        contentLayout.addView(cardView);
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                if (WalletDoubleClickUtil.isDoubleClick(TAG, 1000L)) {
                    ViewClickInstrumentation.clickOnView(v);
                    return;
                }
                Uri uri = Uri.parse(vmallProductServiceBean.getJumpUrl());
                Uri.Builder builder = uri.buildUpon();
                String jumpUrl = builder.toString();
                GoodsRecommendCommonUtil.openVmallH5(activity, jumpUrl);
                ViewClickInstrumentation.clickOnView(v);
            }
        });
    }

    //秒杀+商品
    public final void loadSeckillAndProd() {
        // Both queries run in parallel on pool threads and fill these lists; each reports a
        // distinct flag to condition, 16 and 32, which together make the 48 it was built with, and
        // its callback posts the bind to the UI thread with the filled lists. A query that returns
        // an empty list still reports its flag, so bindSeckillAndProd handles the empty case.
        List<VmallProductBlockInfo> seckillBlockInfoList = new ArrayList<>(1);
        List<VmallProductBlockInfo> prodBlockInfoList = new ArrayList<>(1);
        MultiCondition condition = new MultiCondition(48,
                () -> postBindSeckillAndProd(seckillBlockInfoList, prodBlockInfoList));
        ThreadPoolFactory.execute(10010, TAG, "querySeckillAndProdInfo_seckill", new WalletRunnable() {
            @Override
            public void run() {
                seckillBlockInfoList.addAll(querySeckillList());
                condition.satisfy(16);
            }
        });
        ThreadPoolFactory.execute(10010, TAG, "querySeckillAndProdInfo_seckill", new WalletRunnable() {
            @Override
            public void run() {
                prodBlockInfoList.addAll(queryProdInfoList());
                condition.satisfy(32);
            }
        });
    }

    /**
     * Moves the bind to the UI thread, because the condition's callback is triggered from
     * pool-thread code.
     */
    public final void postBindSeckillAndProd(List<VmallProductBlockInfo> seckillBlockInfo,
                                        List<VmallProductBlockInfo> prodBlockInfo) {
        activity.runOnUiThread(() -> applySeckillAndProd(seckillBlockInfo, prodBlockInfo));
    }

    /**
     * The one-element array is a mutable holder the card callback can write into; it stays null
     * when the service-card query errors or yields no beans, which bindServiceAndProd reads as no
     * card. Flag 16 is reported from the card query's callbacks rather than from the worker
     * itself, so the bind waits on one of those callbacks being invoked.
     */
    public final void loadServiceCardAndProd() {
        VmallProductServiceBean[] vmallProductServices = new VmallProductServiceBean[1];
        List<VmallProductBlockInfo> prodBlockInfoList = new ArrayList<>(1);
        MultiCondition condition = new MultiCondition(48,
                () -> postBindServiceAndProd(vmallProductServices, prodBlockInfoList));
        ThreadPoolFactory.execute(10010, TAG, "querySeckillAndProdInfo_seckill", new WalletRunnable() {
            @Override
            public void run() {
                //查询生活服务卡片
                IServiceCardCallBack<List<String>> iServiceCardCallBack = new IServiceCardCallBack<List<String>>() {
                    @Override
                    public void onError(String errCode) {
                        LogC.error(TAG, "loadLifeFeaturedServiceData errorCode = " + errCode, false);
                        condition.satisfy(16);
                    }

                    @Override
                    public void onSuccess(List<String> data) {
                        LogC.debug(TAG, "loadLifeFeaturedServiceData call success", false);
                        VmallProductServiceCardJsonAdapter adapter = new VmallProductServiceCardJsonAdapter();
                        List<BaseServiceCardBean> baseServiceCardBeans = adapter.getDataFromJson(data);
                        if (!ListUtils.isEmpty(baseServiceCardBeans)) {
                            // Only the first bean is kept, cast to VmallProductServiceBean.
                            vmallProductServices[0] = (VmallProductServiceBean) baseServiceCardBeans.get(0);
                        }
                        condition.satisfy(16);
                    }
                };
                // The ServiceCard component is looked up from the component repository and asked
                // for the cards of the configured projectId.
                ComponentRepository.b().lookup("ServiceCard").b(IServiceCard.class)
                        .queryServiceCards(context, uiParams.projectId, null, iServiceCardCallBack);
            }
        });
        ThreadPoolFactory.execute(10010, TAG, "querySeckillAndProdInfo_seckill", new WalletRunnable() {
            @Override
            public void run() {
                prodBlockInfoList.addAll(queryProdInfoList());
                condition.satisfy(32);
            }
        });
    }

    /**
     * Unwraps the holder; index 0 may still be null, which the binder treats as no card.
     */
    public final void applyServiceAndProd(VmallProductServiceBean[] vmallProductServices, List<VmallProductBlockInfo> prodBlockInfoList) {
        bindServiceAndProd(vmallProductServices[0], prodBlockInfoList);
    }

    public final void postBindServiceAndProd(VmallProductServiceBean[] vmallProductServices, List<VmallProductBlockInfo> prodBlockInfoList) {
        activity.runOnUiThread(() -> applyServiceAndProd(vmallProductServices, prodBlockInfoList));
    }

    /**
     * Posts hiding to the UI thread because several callers, such as continueInitView and
     * loadData's worker, run off it.
     */
    public final void postHideContent() {
        activity.runOnUiThread(() -> hideContent());
    }

    //绑定内容布局
    public void bindContentView(View panelView) {
        // Expects panelView to contain R.id.vmall_content; every block view this manager creates
        // is added to this layout.
        contentLayout = panelView.findViewById(R.id.vmall_content);
        UiUtil.adaptView(contentLayout);
    }

    /**
     * Used for the delayed reload in slot 1; it repeats the style dispatch with the uiParams
     * already loaded.
     */
    public final void reloadByStyle() {
        dispatchStyle(uiParams.style);
    }

    @HAInstrumented
    public final void onBlockClick(View view) {
        // A second tap within 1000 ms is ignored but still reported; the view's string tag picks
        // product or seckill targets in jumpByTag.
        if (WalletDoubleClickUtil.isDoubleClick(TAG, 1000L)) {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        jumpByTag(view.getTag().toString());
        ViewClickInstrumentation.clickOnView(view);
    }

    public final void hideContent() {
        contentLayout.setVisibility(View.GONE);
    }

    public final void showContent() {
        contentLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Lets pool and callback threads make the layout visible; the binders call it even when
     * already on the UI thread.
     */
    public final void showContentAsync() {
        activity.runOnUiThread(() -> showContent());
    }

    @Override
    public void onItemClick(final VmallProductInfo product) {
        if (WalletDoubleClickUtil.isDoubleClick(TAG, 1000L)) {
            return;
        }
        WalletRunnable jumpWebRunnable = new WalletRunnable() {
            private void openVmallApp(String jumpPath, String jumpH5Path) {
                jumpToVmallApp(jumpPath, jumpH5Path);
            }

            private void openH5Page(String url) {
                GoodsRecommendCommonUtil.openVmallH5(activity, url);
            }

            @Override
            public void run() {
                String url = buildOrderUrl(product);
                //检查是否安装vmall
                if (GoodsRecommendCommonUtil
                        .isJumpVmallApp(activity, uiParams.jumpApp, uiParams.vmallMinVersion)) {
                    String jumpPath = buildDetailUrl(product);
                    activity.runOnUiThread(() -> openVmallApp(jumpPath, url));
                } else {
                    activity.runOnUiThread(() -> openH5Page(url));
                }
            }
        };
        ThreadPoolFactory.submit(10010, TAG, "jumpToWebView", jumpWebRunnable);
    }

    /**
     * load vmall ui params and init view status:
     * show only if the configured position matches this position, then load the blocks by the configured style.
     */
    public void loadData() {
        // The whole setup runs on a pool thread: hosts are resolved first so later queries have
        // image and web bases, then the feature flag and login-avoidance support decide whether
        // the dictionary is queried at all.
        WalletRunnable runnable = new WalletRunnable() {
            @Override
            public void run() {
                getWapHost();
                getPicHost();
                int versionTag = new IPassManagerImpl().getFeatureSupportStatus(context, "vmall_product_view_new");
                boolean avoidLogin = VMallAvoidLoginUtils.isAvoidLoginSupported(context);
                // Only versionTag 0 or -2 together with login-avoidance support proceed; any other
                // combination reports not shown and hides the section.
                if ((versionTag == 0 || versionTag == -2) && avoidLogin) {
                    DefaultQueryDicsRequest request = new DefaultQueryDicsRequest();
                    request.setDicName("VmallNew");
                    request.setItemName("vmall_ui_params_new");
                    request.setNeedCache(true);
                    PortDicsManager.getInstance(context).queryDics(request, new QueryDicsResponseCallback<String>() {
                        @Override
                        public void onSuccess(String data, int requestId) {
                            // An empty answer or malformed JSON falls back to initDefaultUiParams;
                            // either way continueInitView runs next.
                            if (TextUtils.isEmpty(data)) {
                                initDefaultUiParams();
                            } else {
                                try {
                                    uiParams = new GsonBuilder().create().fromJson(data, UiParams.class);
                                } catch (JsonSyntaxException e) {
                                    initDefaultUiParams();
                                }
                            }
                            continueInitView();
                        }

                        @Override
                        public void onFail(int error) {
                            // On failure the defaults are set and the view still initializes.
                            initDefaultUiParams();
                            continueInitView();
                        }
                    });
                } else {
                    LogC.info(TAG, "loadData: supportVersion " + versionTag);
                    shownCallback.onShown(false);
                    postHideContent();
                }
            }
        };
        ThreadPoolFactory.execute(10010, TAG, "loadData", runnable);
    }

    /**
     * Does nothing before a content layout is bound; only VmallProductsView children are affected,
     * so a service card is skipped.
     */
    public void pauseBlockViews() {
        ViewGroup layout = this.contentLayout;
        if (layout == null) {
            return;
        }
        int childCount = layout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = contentLayout.getChildAt(i);
            if (child != null && child instanceof VmallProductsView) {
                VmallProductsView childView = (VmallProductsView) child;
                childView.release();
            }
        }
    }

    /**
     * Same guard and child filter as pauseBlockViews.
     */
    public void resumeBlockViews() {
        ViewGroup layout = this.contentLayout;
        if (layout == null) {
            return;
        }
        int childCount = layout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = contentLayout.getChildAt(i);
            if (child != null && child instanceof VmallProductsView) {
                VmallProductsView childView = (VmallProductsView) child;
                childView.pause();
            }
        }
    }

    /**
     * 所有秒杀场次都已结束时重新加载秒杀数据并刷新，否则只刷新倒计时。
     */
    public void refreshBlockViews() {
        // Example: sessions ending at 200 and 400 with server time 300 leave one session ahead, so
        // only the countdown is refreshed; at time 450 every session has ended, a reload starts
        // and the method returns before resuming children, since refreshOnResume(true) rebinds
        // once the new data arrives. An empty list skips straight to resuming children.
        if (blockInfoList.size() > 0) {
            boolean nxtBlock = true;
            for (VmallProductBlockInfo blockInfo : blockInfoList) {
                long currentTime = TimeTool.getServerTime(context);
                // An end time equal to the current time counts as ended.
                if (blockInfo.getEndTime() > currentTime) {
                    nxtBlock = false;
                }
            }
            if (nxtBlock) {
                loadBlockDataAsync();
                return;
            }
            refreshOnResume(false);
        }
        ViewGroup layout = this.contentLayout;
        if (layout == null) {
            return;
        }
        int childCount = layout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = contentLayout.getChildAt(i);
            if (child != null && child instanceof VmallProductsView) {
                VmallProductsView childView = (VmallProductsView) child;
                childView.resume();
            }
        }
    }

    /**
     * Products-only style: the list query runs on a pool thread, then showBlocks is posted to the
     * UI thread to draw a single full-width product block.
     */
    public final void loadProductBlocks() {
        ThreadPoolFactory.execute(10010, TAG, "Vmall_product_loadData", new WalletRunnable() {
            private void showOnUi(List<VmallProductBlockInfo> blocks) {
                showBlocks(blocks, ProductViewTag.TAG_PROD);
            }

            @Override
            public void run() {
                List<VmallProductBlockInfo> blockInfos = queryProdInfoList();
                activity.runOnUiThread(() -> showOnUi(blockInfos));
            }
        });
    }

    /**
     * Seckill-only style: querySeckillList also refreshes blockInfoList, so later resume refreshes
     * work on these sessions.
     */
    public final void loadSeckillOnly() {
        ThreadPoolFactory.execute(10010, TAG, "Vmall_product_loadData", new WalletRunnable() {
            @Override
            public void run() {
                List<VmallProductBlockInfo> seckillList = querySeckillList();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showBlocks(seckillList, ProductViewTag.TAG_SECKILL);
                    }
                });
            }
        });
    }

    /**
     * Must run on the UI thread, as every caller does. An empty list hides the section. The first
     * call creates one full-width block at index 0; later calls reuse child 0 and return quietly
     * if it is not a VmallProductsView, such as a service card left from an earlier bind.
     */
    private void showBlocks(List<VmallProductBlockInfo> infos, String viewTag) {
        if (ListUtils.isEmpty(infos)) {
            postHideContent();
            shownCallback.onShown(false);
            return;
        }
        shownCallback.onShown(true);
        showContentAsync();
        VmallProductsView prodView = null;
        if (contentLayout.getChildCount() == 0) {
            contentLayout.setVisibility(View.VISIBLE);
            prodView = createBlockView(1, 0, viewTag);
            contentLayout.addView(prodView);
        } else {
            View child = contentLayout.getChildAt(0);
            if (child instanceof VmallProductsView) {
                prodView = (VmallProductsView) child;
            }
        }
        if (prodView == null) {
            return;
        }
        // Seckill blocks receive the whole session list plus the active or upcoming session;
        // product blocks show only the first entry. A tag matching neither leaves the view
        // unbound.
        if (viewTag.equals(ProductViewTag.TAG_SECKILL)) {
            prodView.setDataList(infos);
            prodView.setViewTite(uiParams.skillTitle, uiParams.skillSubtitle);
            VmallProductBlockInfo activeSeckillBlock = findActiveBlock(infos);
            prodView.setDataAndShow(activeSeckillBlock);
        } else if (viewTag.equals(ProductViewTag.TAG_PROD)) {
            prodView.setDataAndShow(infos.get(0));
            prodView.setViewTite(uiParams.title, uiParams.subtitle);
        }
    }

    /**
     * Must be called before loadData; the show and hide paths call the callback without a null
     * check.
     */
    public void setShownCallback(ProductViewShown shownCallback) {
        this.shownCallback = shownCallback;
    }

    /**
     * Tag strings stored on each block view; onBlockClick and refreshOnResume compare against
     * them.
     */
    private static class ProductViewTag {
        static final String TAG_SECKILL = "tag_secKill";

        static final String TAG_PROD = "tag_prod";
    }

    /**
     * 用于是否显示页面的回调
     */
    public interface ProductViewShown {

        /**
         * Receives true when a bind has data to show and false when the section is hidden; it can
         * be called from pool threads, such as loadData's worker, as well as from the UI thread.
         */
        void onShown(boolean isShown);
    }

    /**
     * Filled by Gson from the dictionary JSON, so field names must match the JSON keys. Values
     * missing from the JSON stay zero, false or null, and continueInitView patches only the
     * minimum version and the seckill titles.
     */
    @KeepNotProguard
    public class UiParams {
        /**
         * Passed to isJumpVmallApp; zero or a negative value is replaced by
         * DEFAULT_VMALL_MIN_VERSION.
         */
        private int vmallMinVersion;

        private int interval = 6;

        //可配置显示在哪个位置
        private int position;

        //使用展示方式
        private int style;

        /**
         * Passed with the minimum version to isJumpVmallApp to choose between app and web pages
         * for both header and item taps.
         */
        private boolean jumpApp;

        /**
         * Sent with the service-card query in loadServiceCardAndProd.
         */
        private String projectId;

        /**
         * Title and subtitle shown on product and service-card blocks.
         */
        private String title;

        private String subtitle;

        /**
         * Seckill titles; an empty value gets a string resource in continueInitView.
         */
        private String skillTitle;

        private String skillSubtitle;

        /**
         * Light and dark background images passed to every block view through setBgImg.
         */
        private String bgImg;

        private String darkImg;

        //分区标题是否显示（商品推荐，秒杀）
        private int needPreTitle;

        /**
         * Web URL opened by a product header tap when the app cannot be used; secKillJumpUrl plays
         * the same role for seckill.
         */
        private String prodJumpUrl;

        /**
         * App link routed through ServicecardClickManager for a product header tap;
         * secKillJumpVmall is the seckill counterpart.
         */
        private String prodJumpVmall;

        private String secKillJumpUrl;

        private String secKillJumpVmall;

        private UiParams() {
        }
    }

}
