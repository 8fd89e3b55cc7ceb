/*
 * Builds the rows of the wallet "mine" screen in a RecyclerView, picking one of several ViewHolder
 * kinds for each row from the view type its MineListBean reports, then filling that holder from
 * the bean. The host supplies rows through setMineList and featured-service grid items through
 * setFeaturedServices. Both methods refill lists the adapter owns and then refresh everything.
 * Taps go to a single OnItemClick listener, either as a row tag or as a row position plus a
 * sub-index. The featured-service grid and the banner open service cards themselves, through one
 * lazily created IServiceCard that both holders share. The banner starts collapsed, fetches its
 * data off the main thread, and expands on the UI thread once usable data arrives.
 */
package com.huawei.wallet.usercenter.main.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.services.Module;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;
import com.huawei.wallet.bankcard.unionpay.util.UPFastAppConstants;
import com.huawei.wallet.base.dialog.CommonDialogManager;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.common.servicecard.common.server.ServiceCardReportManager;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.gridviewpager.HomeGridItem;
import com.huawei.wallet.customview.gridviewpager.HomeGridRecyclerAdapter;
import com.huawei.wallet.customview.mine.MyItemSingleView;
import com.huawei.wallet.customview.mine.MyItemView;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBannerBean;
import com.huawei.wallet.customview.servicecard.homebanner.HomeBannerView;
import com.huawei.wallet.customview.util.SpaceItemDecoration;
import com.huawei.wallet.customview.util.ThemeUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.base.passcomponent.util.report.ReportUtil;
import com.huawei.wallet.recommendgoods.RecommendGoodsReportUtil;
import com.huawei.wallet.usercenter.main.home.gridviewpager.HomeGirdItemClick;
import com.huawei.wallet.usercenter.main.mine.assets.adapter.MyAssetsAdapter;
import com.huawei.wallet.usercenter.main.mine.assets.bean.MineAssetsBean;
import com.huawei.wallet.usercenter.main.mine.assets.bean.MineAssetsBusinessPositionBean;
import com.huawei.wallet.usercenter.main.mine.head.hcoin.MineOverseaHcoinClick;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.LoginAccountUtil;
import com.huawei.wallet.util.WalletHomeAnalyticsUtil;
import com.huawei.wallet.util.WalletMineHiAnalyticsUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ExtendServiceUtil;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.view.HomeFloatBannerJsonAdapter;
import com.huawei.wallet.view.HomeFloatServiceCardBean;
import com.huawei.wallet.walletkit.MyAssetsViewManager;
import com.huawei.wallet.walletmain.R;

import java.util.ArrayList;
import java.util.List;

public class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Same value as the 0 status that checkBannerSupport accepts as allowing the banner.
     */
    public static final int SERVICE_STATUS_OPEN = 0;

    /**
     * Same value as the -2 status that checkBannerSupport also accepts, alongside 0.
     */
    public static final int SERVICE_STATUS_DEFAULT = -2;

    public static final String TAG = "MyAdapter";

    /**
     * Same value as the view type that onCreateViewHolder maps to the plain single-item Holder.
     */
    public static final int TYPE_SINGLE_ITEM = 1;

    /**
     * Used for resources and themes, and cast to Activity in several click and banner paths, so it
     * is expected to be an Activity wherever those paths run.
     */
    public Context context;

    /**
     * Shared by reference with every featured-service grid adapter built in
     * FeaturedServiceHeaderHolder, so it is only cleared and refilled, never reassigned.
     */
    public List<HomeGridItem> featuredServices = new ArrayList<>();

    /**
     * Rows shown by this adapter; the list index equals the adapter position, and both
     * getItemViewType and onBindViewHolder read from it.
     */
    public List<MineListBean> mineList = new ArrayList<MineListBean>();

    /**
     * May be null; every call site checks for null before calling it.
     */
    public OnItemClick itemClickListener;

    public static final int DEFAULT_PADDING_DP = 12;

    /**
     * Marker looked for in a "#wallet/" item URL; a match sends the tap to the ride-code screen
     * instead of a service card.
     */
    public static final String NON_PAY_TRANSPORTATION = "non_pay_transportation";

    /**
     * Created on first need from the "ServiceCard" component module, then reused by grid taps and
     * banner taps; requestBannerData always replaces it with a fresh instance.
     */
    public IServiceCard serviceCard;

    /**
     * Ad code sent with the banner's service-card request.
     */
    public String adCode = "wallet_mine_many_pic_ad";

    /**
     * Used both as the explicit class name of the recharge intent and as the substring that marks
     * a grid item URL as a recharge-center jump.
     */
    public static final String RECHARGE_CENTER_ACTIVITY =
            "com.huawei.wallet.usercenter.recharge.RechargeCenterActivity";

    /**
     * Preference key and report parameter name under which a tapped item's NPS version is stored
     * and reported.
     */
    public static final String NPS_VERSION_KEY = "npsVersion";
    public static final String NPS_CLICK_EVENT = "nps_click";
    /**
     * Shown instead of the coin amount when amounts are masked; ZERO_AMOUNT is shown when no coin
     * value exists.
     */
    public static final String HIDDEN_AMOUNT = "****";
    public static final String ZERO_AMOUNT = "0.00";

    /**
     * Holds a MyItemView row for view type 0; bindOneHolder fills it.
     */
    public class OneHolder extends RecyclerView.ViewHolder {
        public MyItemView myItemView;

        public OneHolder(View view) {
            super(view);
            myItemView = (MyItemView) view.findViewById(R.id.MyItemView);
            UiUtil.dpToPx(MyAdapter.this.context, DEFAULT_PADDING_DP);
        }

        public MyItemView getMyItemView() {
            return myItemView;
        }
    }

    /**
     * Holds a MyItemSingleView row for view type 1; onBindViewHolder fills it inline.
     */
    public class Holder extends RecyclerView.ViewHolder {
        public MyItemSingleView itemSingleView;

        public Holder(View view) {
            super(view);
            itemSingleView = (MyItemSingleView) view.findViewById(R.id.itemView);
            UiUtil.dpToPx(MyAdapter.this.context, DEFAULT_PADDING_DP);
        }

        public MyItemSingleView getItemSingleView() {
            return itemSingleView;
        }
    }

    /**
     * Row for view type 10; binding only hands its root view and tag to the listener.
     */
    public class AccountHolder extends RecyclerView.ViewHolder {
        public AccountHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Footer row for view type 3; the footer view is made visible once at creation, and nothing is
     * rebound later.
     */
    public class FooterHolder extends RecyclerView.ViewHolder {
        public View footerView;

        public FooterHolder(View view) {
            super(view);
            footerView = view.findViewById(R.id.view_footer);
            footerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Row for view type 6, holding a four-column grid of featured services backed by the adapter's
     * featuredServices list. It routes grid taps through onServiceItemClick and collapses to zero
     * height when the list is empty.
     */
    public class FeaturedServiceHeaderHolder extends RecyclerView.ViewHolder {
        public RecyclerView.LayoutParams listLayoutParams;

        public HomeGridRecyclerAdapter<HomeGridItem> servicesAdapter;

        public HwRecyclerView servicesList;

        public View servicesView;

        public FeaturedServiceHeaderHolder(View view) {
            super(view);
            this.servicesView = view.findViewById(R.id.mine_featured_services_view);
            this.servicesList = (HwRecyclerView) view.findViewById(R.id.mine_featured_services_list);
            // The exposure listener reports each grid item as it becomes visible, separately from
            // any tap reporting.
            this.servicesAdapter =
                    new HomeGridRecyclerAdapter<>(MyAdapter.this.featuredServices,
                            new HomeGridRecyclerAdapter.OnItemExposeListener() {
                        @Override
                        public void onItemExpose(View view, Object obj, int i) {
                            RecommendGoodsReportUtil.reportExposure(view, (HomeGridItem) obj);
                        }
                    });
            // The grid label color follows the platform primary text color for the current dark or
            // light theme. It is set once per holder, so a theme change only affects holders
            // created afterwards.
            if (BaseActionBarUtil.isDarkTheme(MyAdapter.this.context)) {
                this.servicesAdapter.setTextColor2(MyAdapter.this.context.getResources()
                        .getColor(
                                android.R.color.primary_text_dark));
            } else {
                this.servicesAdapter.setTextColor2(MyAdapter.this.context.getResources()
                        .getColor(
                                android.R.color.primary_text_light));
            }
            this.servicesList.setAdapter(this.servicesAdapter);
            // Four spans; orientation 1 is RecyclerView.VERTICAL, and the layout is not reversed.
            GridLayoutManager manager = new GridLayoutManager(MyAdapter.this.context, 4, 1, false);
            this.servicesList.setLayoutManager(manager);
            SpaceItemDecoration spaceItemDecoration =
                    new SpaceItemDecoration(0,
                            UiUtil.dpToPx(MyAdapter.this.context, DEFAULT_PADDING_DP),
                            0, 1);
            // Drops the first decoration already on the list before adding the spacing one, so a
            // list that already has a decoration does not get doubled spacing.
            if (this.servicesList.getItemDecorationCount() > 0) {
                this.servicesList.removeItemDecorationAt(0);
            }
            this.servicesList.addItemDecoration(spaceItemDecoration);
            bindItemClickListener();
            // Kept so refreshServices can later shrink or expand the row by editing this same
            // params object.
            this.listLayoutParams = (RecyclerView.LayoutParams) this.servicesView.getLayoutParams();
        }

        /**
         * Starts the recharge center activity with fixed channel extras; used when a grid item's
         * URL names that activity.
         */
        public final void jumpToRechargeCenter() {
            LogC.i(MyAdapter.TAG, "jumpToRechargeCenter by item click...", false);
            Intent intent = new Intent();
            intent.setClassName(MyAdapter.this.context, RECHARGE_CENTER_ACTIVITY);
            putRechargeExtras(intent);
            SafeStartActivityUtil.startContextActivity(MyAdapter.this.context, intent);
        }

        /**
         * Marks the service card as tapped and stamps the tap time through saveHomeClickRecord; it
         * runs in a pool task, not on the UI thread.
         */
        public final void recordServiceClick(HomeGridItem item) {
            MyAdapter.this.saveHomeClickRecord(item.getServiceCardId());
        }

        /**
         * Handles a grid tap in a fixed order: drop repeats, record and report the tap, store any
         * NPS version, send guests of type "1" to login, then choose the target. The recharge
         * center, the owner-only dialog and the ride code each end the method early. Every other
         * item falls through to opening the item's service card.
         */
        public final void onServiceItemClick(Object obj, int i) {
            LogC.i(MyAdapter.TAG, "moreServerClick itemPosition:" + i, false);
            HomeGridItem item = (HomeGridItem) obj;
            // Repeat taps within 1500 ms are dropped. The "home_group" key is the same one the
            // banner uses, so a grid tap also suppresses a banner tap inside that window, and the
            // reverse.
            if (WalletDoubleClickUtil.isRepeatStringClickWithin("home_group", 1500L)) {
                LogC.e(MyAdapter.TAG, "dealMoreServiceData isDoubleClick, return");
                return;
            }
            // The two preference writes run on the thread pool rather than the UI thread; the
            // tapped item is captured for the task.
            ThreadPoolFactory.executeByType(10010, MyAdapter.TAG, "onItemClick",
                    new Runnable() {
                        @Override
                        public void run() {
                            FeaturedServiceHeaderHolder.this.recordServiceClick(item);
                        }
                    });
            WalletHomeAnalyticsUtil.reportGridItemClick(MyAdapter.this.context, item, i, "wallet_mine_grid_click",
                    "WalletMineAnalyticsUtil");
            // Only items that carry an NPS version report the click event and overwrite the last
            // stored version.
            if (!TextUtils.isEmpty(item.getNpsVersion())) {
                ReportUtil.newBuilder(MyAdapter.NPS_CLICK_EVENT).setBiType().addCommonInfo(MyAdapter.this.context)
                        .addParam(MyAdapter.NPS_VERSION_KEY, item.getNpsVersion())
                        .report();
                UserCenterPreferences.getInstance(BaseCommonContext.getContext()).putString(MyAdapter.NPS_VERSION_KEY,
                        item.getNpsVersion());
            }
            // A logged-out user tapping an item whose guest type is "1" gets the tourist login
            // flow; nothing is opened, and no recommendation click is reported.
            if (!AccountManager.getInstance().isAccountLogin(MyAdapter.this.context)
                    && "1".equals(item.getGuestType())) {
                LoginAccountUtil.touristLogin(MyAdapter.this.context, MyAdapter.TAG);
                return;
            }
            RecommendGoodsReportUtil.reportGoodsAction("RECOM_CLICK", item);
            // Recharge-center URLs are checked before any other URL rule, and this path also
            // reports a service-card click by id.
            if (!TextUtils.isEmpty(item.getUrl())
                    && item.getUrl().contains(MyAdapter.RECHARGE_CENTER_ACTIVITY)) {
                jumpToRechargeCenter();
                ServiceCardReportManager.reportServicecardClick(BaseCommonContext.getContext(),
                        item.getServiceCardId());
                return;
            }
            if (!TextUtils.isEmpty(item.getUrl())) {
                // An item whose URL contains the configured secondary fast-app URL shows the
                // owner-only dialog when the product feature is not supported.
                if (item.getUrl().contains(UPFastAppConstants.cfgUrlSecondary)
                        && !ProductConfigUtil.isFeatureSupported()) {
                    LogC.i(MyAdapter.TAG, "not owner");
                    new CommonDialogManager().showOnlyOwnerDialog(MyAdapter.this.context, null);
                    return;
                } else if (item.getUrl().startsWith("#wallet/")
                        && item.getUrl().contains(MyAdapter.NON_PAY_TRANSPORTATION)) {
                    // The context is cast to Activity here, so this path needs the adapter to have
                    // been built with an Activity.
                    new HomeGirdItemClick((Activity) MyAdapter.this.context).jumpToRideCode();
                    return;
                }
            }
            // When the grid item has a redirect name, it overrides the one on the bean before the
            // card opens.
            BaseServiceCardBean baseServiceCardBean = item.getClickServiceCardBean();
            if (!TextUtils.isEmpty(item.getRedirectName())) {
                baseServiceCardBean.setRedirectName(item.getRedirectName());
            }
            // Lazy creation is shared with the banner holder, so whichever path runs first creates
            // the instance.
            if (MyAdapter.this.serviceCard == null) {
                Module module = ComponentRepository.getRepository().lookup("ServiceCard");
                MyAdapter.this.serviceCard = module.create(IServiceCard.class);
            }
            MyAdapter.this.serviceCard.openServiceCard((Activity) MyAdapter.this.context, baseServiceCardBean);
        }

        /**
         * Called once from the constructor; the grid adapter passes in the tapped item object and
         * its position.
         */
        public final void bindItemClickListener() {
            servicesAdapter.setOnItemClickListener((obj, i) -> onServiceItemClick(obj, i));
        }

        /**
         * Called on every bind. An empty list collapses the row to zero height with a 1 px bottom
         * margin rather than hiding it. Otherwise the height becomes -2 (WRAP_CONTENT), the margin
         * becomes dp12, and the grid is reloaded.
         */
        public void refreshServices() {
            if (ListUtils.isEmpty(MyAdapter.this.featuredServices)) {
                LogC.i(MyAdapter.TAG, "featuredServicesList is null, featured service view is GONE");
                this.listLayoutParams.height = 0;
                this.listLayoutParams.bottomMargin = 1;
                this.servicesView.setLayoutParams(this.listLayoutParams);
                return;
            }
            LogC.i(MyAdapter.TAG, "featuredServicesList isnot null, featured service view is VISIBLE");
            this.listLayoutParams.height = -2;
            this.listLayoutParams.bottomMargin = MyAdapter.this.context.getResources()
                    .getDimensionPixelSize(
                            R.dimen.dp12);
            this.servicesView.setLayoutParams(this.listLayoutParams);
            // The grid adapter was built with this same list object, so the items are handed back
            // in before the full refresh.
            this.servicesAdapter.replaceItems(MyAdapter.this.featuredServices);
            this.servicesAdapter.notifyDataSetChanged();
        }

        /**
         * Fixed attribution extras read by the recharge center; source is always "1".
         */
        public final void putRechargeExtras(Intent intent) {
            intent.putExtra("activityCode", "RechargeCenter20220310");
            intent.putExtra("mainChannel", "wallet");
            intent.putExtra("subChannel", "myBanner");
            intent.putExtra("source", "1");
        }
    }

    /**
     * Row for view type 7, showing a promotional banner. It starts collapsed, checks support and
     * requests data off the main thread, and expands only when showBanner receives at least one
     * usable card.
     */
    public class MineWalletBannerHolder extends RecyclerView.ViewHolder {
        /**
         * Context of the row view, used for logins and analytics, and cast to Activity for
         * runOnUiThread and for opening cards.
         */
        public Context context;

        public HomeBannerView bannerView;

        public RecyclerView.LayoutParams bannerLayoutParams;

        public MineWalletBannerHolder(@NonNull View view) {
            super(view);
            this.bannerView = (HomeBannerView) view.findViewById(R.id.mine_wallet_banner);
            this.context = view.getContext();
            this.bannerLayoutParams = (RecyclerView.LayoutParams) this.bannerView.getLayoutParams();
            // The layout params must be captured before this call, because initBannerLayout
            // collapses the banner through them.
            initBannerLayout();
            setBannerClickListener();
        }

        private void setBannerClickListener() {
            this.bannerView.setOnItemClickListener(new HomeBannerView.OnItemClickListener() {
                @Override
                public void onItemClick(CardBannerBean bannerBean) {
                    // Only HomeFloatServiceCardBean items respond to taps; other banner beans are
                    // ignored.
                    if (bannerBean instanceof HomeFloatServiceCardBean) {
                        if (WalletDoubleClickUtil.isRepeatStringClickWithin("home_group", 1500L)) {
                            LogC.e(MyAdapter.TAG, "mineWalletBanner isDoubleClick, return");
                            return;
                        }
                        // A logged-in user gets the card opened and a click event reported; anyone
                        // else is sent to the tourist login instead.
                        if (AccountManager.getInstance().isAccountLogin(MineWalletBannerHolder.this.context)) {
                            HomeFloatServiceCardBean serviceCardBean =
                                    (HomeFloatServiceCardBean) bannerBean;
                            if (MyAdapter.this.serviceCard == null) {
                                Module module =
                                        ComponentRepository.getRepository().lookup("ServiceCard");
                                MyAdapter.this.serviceCard = module.create(IServiceCard.class);
                            }
                            MyAdapter.this.serviceCard.openServiceCard((Activity) MineWalletBannerHolder.this.context,
                                    serviceCardBean);
                            WalletMineHiAnalyticsUtil.reportMineHeartEvent(MineWalletBannerHolder.this.context,
                                    MineWalletFragment.class.getName(), 0, "click mine wallet banner", 0,
                                    "Wallet Mine, click mine wallet banner", "wallet_mine_banner_click");
                            return;
                        }
                        com.huawei.wallet.utils.LoginAccountUtil.loginTourist(MineWalletBannerHolder.this.context,
                                "mineWalletBannerClick");
                    }
                }
            });
        }

        /**
         * Runs on a pool thread. The banner is requested only when extended services are on and
         * the pass-group version for the motivating-ad key is 0 or -2. Any other value, for
         * example 1, only logs.
         */
        public final void checkBannerSupport() {
            int serviceDeliver = PassUtil.getPassGroupSupportVersion("motivating_ad_wallet_service",
                    this.context.getApplicationContext());
            if (ExtendServiceUtil.getInstance(this.context).isExtendServiceOpen()
                    && (serviceDeliver == 0 || serviceDeliver == -2)) {
                requestBannerData();
            } else {
                LogC.i(MyAdapter.TAG, "not support show banner");
            }
        }

        /**
         * Always builds a new service-card instance and stores it in the shared field, replacing
         * any instance a tap created earlier. A null or empty result list from the callback leaves
         * the banner collapsed.
         */
        public final void requestBannerData() {
            Module module = ComponentRepository.getRepository().lookup("ServiceCard");
            MyAdapter.this.serviceCard = module.create(IServiceCard.class);
            MyAdapter.this.serviceCard.requestServiceCard(this.context, MyAdapter.this.adCode, null,
                    new IServiceCardCallBack<List<String>>() {
                        @Override
                        public void onSuccess(List<String> obj) {
                            LogC.i(MyAdapter.TAG, "requestServiceCardData call success", false);
                            if (obj == null || obj.size() == 0) {
                                LogC.i(MyAdapter.TAG, "requestServiceCardData fail", false);
                                return;
                            }
                            LogC.i(MyAdapter.TAG, "requestServiceCardData,obj");
                            showBanner(obj);
                        }

                        @Override
                        public void onError(String errorInfo) {
                            LogC.e(MyAdapter.TAG, "requestServiceCardData errorCode = " + errorInfo, false);
                        }
                    });
        }

        /**
         * Edits the stored params object in place and reapplies it; a height of 0 hides the row,
         * and -2 wraps content.
         */
        public final void applyBannerLayout(int height, int marginBottom) {
            this.bannerLayoutParams.height = height;
            this.bannerLayoutParams.bottomMargin = marginBottom;
            this.bannerView.setLayoutParams(this.bannerLayoutParams);
        }

        /**
         * Collapses the banner to 0 height with a 1 px bottom margin first, so the row takes no
         * space until data arrives; the support check then runs on a pool thread.
         */
        public void initBannerLayout() {
            if (this.bannerView == null) {
                LogC.e(MyAdapter.TAG, "bannerLayout is null");
            } else {
                applyBannerLayout(0, 1);
                ThreadPoolFactory.executeByType(10010, MyAdapter.TAG, "StopWalletServiceController",
                        new Runnable() {
                            @Override
                            public void run() {
                                checkBannerSupport();
                            }
                        });
            }
        }

        /**
         * May be called off the UI thread from the request callback, so the layout change is
         * posted with runOnUiThread. It returns without showing anything for a null list, a null
         * context, elder mode, isOtherPhone true, or a child account. It also skips logged-in
         * users for whom isChina2 is false.
         */
        public final void showBanner(List<String> serviceCardJsonList) {
            LogC.i(MyAdapter.TAG, "showMineWalletBanner begin", false);
            if (serviceCardJsonList == null) {
                LogC.e(MyAdapter.TAG, "showMineWalletBanner callSuccess serviceCardJsonList is null", false);
                return;
            }
            Context context2 = this.context;
            if (context2 == null) {
                LogC.e(MyAdapter.TAG, "showMineWalletBanner mActivity is null", false);
                return;
            }
            if (ElderModeUtil.isElderModeActive()) {
                LogC.i(MyAdapter.TAG, "is ElderMode", false);
                return;
            }
            if (PhoneDeviceUtil.isOtherPhone()) {
                LogC.i(MyAdapter.TAG, "isThirdPartyPhone true", false);
            } else if (AccountComonUtil.isChildAccount()) {
                LogC.e(MyAdapter.TAG, "child mode is not show banner");
            } else if (!AccountManager.getInstance().isAccountLogin(this.context) || AccountComonUtil.isChina2()) {
                ((Activity) context2).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Parsing happens on the UI thread; an empty or null result keeps the
                        // banner collapsed.
                        List containers =
                                new HomeFloatBannerJsonAdapter().getDataFromJson(serviceCardJsonList);
                        if (containers == null || containers.size() < 1) {
                            LogC.i(MyAdapter.TAG, "showMineWalletBanner banner data is null", false);
                            return;
                        }
                        // Expands the banner to WRAP_CONTENT with a dp12 bottom margin, then makes
                        // it visible, loads the cards and reports the show event.
                        applyBannerLayout(-2, context.getResources().getDimensionPixelSize(
                                R.dimen.dp12));
                        MineWalletBannerHolder.this.bannerView.setVisibility(View.VISIBLE);
                        MineWalletBannerHolder.this.bannerView.setServiceCardDataList(containers);
                        WalletMineHiAnalyticsUtil.reportMineHeartEvent(MineWalletBannerHolder.this.context,
                                MineWalletFragment.class.getName(), 0, "show mine wallet banner", 0,
                                "Wallet Mine, show mine wallet banner", "wallet_mine_banner_show");
                    }
                });
            } else {
                LogC.i(MyAdapter.TAG, "not China.", false);
            }
        }
    }

    /**
     * Row for view type 5, showing the asset grid, the eye toggle, an optional business-position
     * entry and a "more" link. For child accounts it also finds the separate pay and coin items
     * and sets childMode, so binding takes the child path. Otherwise those two items stay null.
     */
    public class MyAssetsHolder extends RecyclerView.ViewHolder {
        public RecyclerView assetsList;

        public ImageView eyeIcon;

        public TextView businessPositionText;

        public ImageView businessPositionIcon;

        public RelativeLayout businessPositionLayout;

        public final View assetsLayout;

        public MyItemSingleView hwPayItem;

        public MyItemSingleView hwCoinItem;

        public View moreLayout;

        public boolean childMode;

        public MyAssetsHolder(View myAssetsView) {
            super(myAssetsView);
            this.assetsList = myAssetsView.findViewById(R.id.rv_my_assets);
            this.eyeIcon = myAssetsView.findViewById(R.id.iv_eyes_hide);
            this.businessPositionText = myAssetsView.findViewById(R.id.tv_business_position);
            this.businessPositionIcon = myAssetsView.findViewById(R.id.iv_business_position);
            this.businessPositionLayout = myAssetsView.findViewById(R.id.rl_business_position);
            this.assetsLayout = myAssetsView.findViewById(R.id.ll_assets);
            this.moreLayout = myAssetsView.findViewById(R.id.more_layout);
            // Checked once at creation, so a later change of account type does not switch an
            // existing holder.
            if (AccountComonUtil.isChildAccount()) {
                this.hwPayItem = myAssetsView.findViewById(R.id.child_hwpay_layout);
                this.hwCoinItem = myAssetsView.findViewById(R.id.child_hwcoin_layout);
                this.hwCoinItem.setItemDividerVisible(false);
                this.childMode = true;
                this.hwCoinItem.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Row for view types 8 and 9; both use the same layout and binding.
     */
    public class WearWalletHolder extends RecyclerView.ViewHolder {
        public TextView wearText;

        public HwImageView wearIcon;

        public LinearLayout wearLayout;

        public WearWalletHolder(View view) {
            super(view);
            this.wearLayout =
                    view.findViewById(R.id.layout_wear_kit);
            this.wearIcon = (HwImageView) view.findViewById(R.id.iv_wear_kit);
            this.wearText = (TextView) view.findViewById(R.id.tv_wear_kit);
        }
    }

    /**
     * The context is kept for resources and is cast to Activity in several click paths, so an
     * Activity is expected.
     */
    public MyAdapter(Context context2) {
        this.context = context2;
    }

    /**
     * The row count equals the size of mineList; headers and footers are ordinary rows in that
     * list.
     */
    @Override
    public int getItemCount() {
        return this.mineList.size();
    }

    /**
     * The view type comes from the bean's tag resource id, while binding uses the summary resource
     * id as the click tag. onCreateViewHolder handles only types 0, 1, 3 and 5 to 10.
     */
    @Override
    public int getItemViewType(int i) {
        return this.mineList.get(i).getTagResId();
    }

    /**
     * Styles a row by badgeCount. A value of 1 uses mine_fun_rectangle with top padding, 2 uses
     * bottom-rounded corners with bottom padding, and 3 uses fully rounded corners with padding on
     * both sides. Any other value uses square corners and no padding. For example, 2 gives a dp4
     * inner bottom padding, a dp12 outer bottom padding and a hidden divider. Dividers show only
     * for 1 and for the other-value case.
     */
    public void applyItemBackground(View linearLayout, View view, int badgeCount) {
        // Despite its name, this dp12 value is applied as the bottom padding of the outer view in
        // cases 2 and 3.
        int paddingRight = this.context.getResources().getDimensionPixelSize(R.dimen.dp12);
        int paddingPx = this.context.getResources().getDimensionPixelSize(R.dimen.dp4);
        // The container is set visible on every call, whichever case follows.
        View itemContainer = linearLayout.findViewById(R.id.item_container);
        itemContainer.setVisibility(View.VISIBLE);
        if (badgeCount != 1) {
            if (badgeCount != 2) {
                if (badgeCount != 3) {
                    itemContainer.setBackgroundResource(R.drawable.mine_fun_rectangle_not_rounded_corners);
                    itemContainer.setPadding(0, 0, 0, 0);
                    linearLayout.setPadding(0, 0, 0, 0);
                    if (view instanceof MyItemSingleView) {
                        ((MyItemSingleView) view).setItemDividerVisible(true);
                    } else if (view instanceof MyItemView) {
                        ((MyItemView) view).getMyItemDivider().setVisibility(View.VISIBLE);
                    }
                } else {
                    itemContainer.setBackgroundResource(R.drawable.mine_card_rounded_corners_bg);
                    itemContainer.setPadding(0, paddingPx, 0, paddingPx);
                    linearLayout.setPadding(0, 0, 0, paddingRight);
                    if (view instanceof MyItemSingleView) {
                        ((MyItemSingleView) view).setItemDividerVisible(false);
                    } else if (view instanceof MyItemView) {
                        ((MyItemView) view).getMyItemDivider().setVisibility(View.GONE);
                    }
                }
            } else {
                itemContainer.setBackgroundResource(R.drawable.mine_fun_rectangle_bottom_rounded_corners);
                itemContainer.setPadding(0, 0, 0, paddingPx);
                linearLayout.setPadding(0, 0, 0, paddingRight);
                if (view instanceof MyItemSingleView) {
                    ((MyItemSingleView) view).setItemDividerVisible(false);
                } else if (view instanceof MyItemView) {
                    ((MyItemView) view).getMyItemDivider().setVisibility(View.GONE);
                }
            }
        } else {
            itemContainer.setBackgroundResource(R.drawable.mine_fun_rectangle);
            itemContainer.setPadding(0, paddingPx, 0, 0);
            linearLayout.setPadding(0, 0, 0, 0);
            if (view instanceof MyItemSingleView) {
                ((MyItemSingleView) view).setItemDividerVisible(true);
            } else if (view instanceof MyItemView) {
                ((MyItemView) view).getMyItemDivider().setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Sets the label and tints the icon with the secondary text color; SRC_IN replaces the icon's
     * own colors. Taps go to onItemClicked with the row's summary tag.
     */
    public final void bindWearWalletHolder(WearWalletHolder holder, MineListBean mineBean, int tagResId) {
        LogC.i(TAG, "dealWearWalletHolder start for bean " + mineBean.getTagResId());
        holder.wearText.setText(mineBean.getText());
        ImageViewCompat.setImageTintList(holder.wearIcon,
                ColorStateList.valueOf(this.context.getResources()
                        .getColor(
                                R.color.emui_color_text_secondary)));
        ImageViewCompat.setImageTintMode(holder.wearIcon, PorterDuff.Mode.SRC_IN);
        holder.wearLayout.setOnClickListener(view -> onItemClicked(tagResId, view));
    }

    /**
     * Forwards an asset tap as a row index plus a business index, then passes the view to the
     * analytics click hook even when no listener is set.
     */
    @HAInstrumented
    public final void onAssetClicked(int parentIndex, int businessIndex, View v) {
        OnItemClick onItemClick = this.itemClickListener;
        if (onItemClick != null) {
            onItemClick.onSubItemClick(v, parentIndex, businessIndex);
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Does nothing when the holder has no coin item, which is the case for non-child holders. When
     * isOpen is true the amount shows HIDDEN_AMOUNT. Otherwise it shows the "coin" extra, or
     * ZERO_AMOUNT when the bean, its extras or that value is missing or empty.
     */
    public final void bindHcoinItem(MyAssetsHolder holderAssets, MineListBean mineListBean, boolean isOpen) {
        if (holderAssets.hwCoinItem != null) {
            holderAssets.hwCoinItem.setVisibility(View.VISIBLE);
            holderAssets.hwCoinItem.setOnClickListener(null);
            holderAssets.hwCoinItem.setOnClickListener(new MineOverseaHcoinClick((Activity) this.context));
            holderAssets.hwCoinItem.getMiTtemTitleText().setText("\u82b1\u5e01");
            holderAssets.hwCoinItem.getRightIcon().setImageResource(R.drawable.ic_public_arrow_right);
            holderAssets.hwCoinItem.getItemRightHonorNub().setVisibility(View.VISIBLE);
            if (isOpen) {
                holderAssets.hwCoinItem.getItemRightHonorNub().setText(HIDDEN_AMOUNT);
            } else if (mineListBean == null || mineListBean.getExtras() == null
                    || TextUtils.isEmpty((CharSequence) mineListBean.getExtras().get("coin"))) {
                holderAssets.hwCoinItem.getItemRightHonorNub().setText(ZERO_AMOUNT);
            } else {
                holderAssets.hwCoinItem.getItemRightHonorNub()
                        .setText((CharSequence) mineListBean.getExtras().get("coin"));
            }
        }
    }

    /**
     * Runs only when both the bean and the holder's pay item exist. The title comes from the
     * bean's jump URL. The amount text is the icon URL when isOpen is true and the asset id
     * otherwise. Taps forward firstIndex and businessIndex.
     */
    public final void bindPetalAsset(MyAssetsHolder holderAssets, MineAssetsBean mineAssetsBeanPetal, int firstIndex,
                                int businessIndex, boolean isOpen) {
        if (mineAssetsBeanPetal != null && holderAssets.hwPayItem != null) {
            holderAssets.hwPayItem.setVisibility(View.VISIBLE);
            holderAssets.hwPayItem.setOnClickListener(view -> onAssetClicked(firstIndex, businessIndex, view));
            holderAssets.hwPayItem.getMiTtemTitleText().setText(mineAssetsBeanPetal.getJumpUrl());
            holderAssets.hwPayItem.getRightIcon().setImageResource(R.drawable.ic_public_arrow_right);
            holderAssets.hwPayItem.getItemRightHonorNub().setVisibility(View.VISIBLE);
            if (isOpen) {
                holderAssets.hwPayItem.getItemRightHonorNub().setText(mineAssetsBeanPetal.getIconUrl());
            } else {
                holderAssets.hwPayItem.getItemRightHonorNub().setText(mineAssetsBeanPetal.getAssetId());
            }
        }
    }

    /**
     * Position 0 hides its item view, even though onBindViewHolder has just made it visible. The
     * listener receives the view and summary tag during binding, not on a tap.
     */
    public final void bindOneHolder(@NonNull OneHolder holderOne, int position, MineListBean mineListBean) {
        if (position == 0) {
            holderOne.getMyItemView().setVisibility(View.GONE);
        }
        holderOne.getMyItemView().getLeftImageView().setImageResource(mineListBean.getIconResId());
        if (ThemeUtil.isDarkTheme(this.context)) {
            holderOne.getMyItemView().getLeftImageView().setImageTintList(ColorStateList.valueOf(this.context.getResources().getColor(R.color.black)));
        }
        holderOne.getMyItemView().getMiTtemTitleText().setText(mineListBean.getTitleResId());
        holderOne.getMyItemView().getRightIcon().setImageResource(R.drawable.ic_public_arrow_right);
        // Only summary ids 1 and 4 set tip text. Other values clear the tip text.
        if (this.mineList.get(position).getSummaryResId() == 1) {
            holderOne.getMyItemView().getMiTtemTipText().setText(R.string.wallet_mine_bill_sub_title);
        } else if (this.mineList.get(position).getSummaryResId() == 4) {
            holderOne.getMyItemView().getMiTtemTipText().setText(R.string.shield_second_title);
        } else {
            holderOne.getMyItemView().getMiTtemTipText().setText("");
            LogC.d(TAG, "holder tag ");
        }
        int tag = mineListBean.getSummaryResId();
        // The background and divider follow the bean's badge count, as applyItemBackground
        // describes.
        applyItemBackground(holderOne.itemView, holderOne.getMyItemView(), mineListBean.getBadgeCount());
        OnItemClick onItemClick = this.itemClickListener;
        if (onItemClick != null) {
            onItemClick.onItemClick(holderOne.getMyItemView(), tag);
        }
    }

    /**
     * Forwards a row tap with its tag, then always calls the analytics click hook.
     */
    @HAInstrumented
    public final void onItemClicked(int tag, View v) {
        if (this.itemClickListener != null) {
            this.itemClickListener.onItemClick(v, tag);
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Dispatches on the holder's class rather than on the view type. The tag passed to listeners
     * is the bean's summary resource id.
     */
    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MineListBean bean = this.mineList.get(position);
        final int tag = bean.getSummaryResId();
        if (holder instanceof WearWalletHolder) {
            bindWearWalletHolder((WearWalletHolder) holder, bean, tag);
        } else if (holder instanceof Holder) {
            // Every visible part is reset on each bind, so a recycled row does not keep badges,
            // the update icon or a progress bar from a previous bean.
            MyItemSingleView itemSingleView9 = ((Holder) holder).getItemSingleView();
            applyItemBackground(holder.itemView, ((Holder) holder).getItemSingleView(), bean.getBadgeCount());
            itemSingleView9.getLeftImageView().setImageResource(bean.getIconResId());
            if (ThemeUtil.isDarkTheme(this.context)) {
                itemSingleView9.getLeftImageView().setImageTintList(ColorStateList.valueOf(this.context.getResources().getColor(R.color.black)));
            }
            itemSingleView9.setVisibility(View.VISIBLE);
            holder.itemView.findViewById(R.id.item_container).setVisibility(View.VISIBLE);
            holder.itemView.setVisibility(View.VISIBLE);
            itemSingleView9.getItemRightHonorNub().setVisibility(View.GONE);
            itemSingleView9.getMiTtemTitleText().setText(bean.getTitleResId());
            itemSingleView9.getRightIcon().setImageResource(R.drawable.ic_public_arrow_right);
            itemSingleView9.getItemRightMsgNub().setVisibility(View.GONE);
            itemSingleView9.getUpdateIcon().setVisibility(View.GONE);
            itemSingleView9.setProBarVisible(false);
            // The summary id is stored as the view's tag, and the view is handed to the listener
            // during binding.
            itemSingleView9.setTag(Integer.valueOf(tag));
            OnItemClick onItemClick = this.itemClickListener;
            if (onItemClick != null) {
                onItemClick.onItemClick(itemSingleView9, tag);
            }
        } else if (holder instanceof AccountHolder) {
            OnItemClick onItemClick1 = this.itemClickListener;
            if (onItemClick1 != null) {
                onItemClick1.onItemClick(holder.itemView, tag);
            }
        } else if (holder instanceof OneHolder) {
            // Made visible before bindOneHolder runs, which hides it again at position 0.
            MyItemView myItemView5 = ((OneHolder) holder).getMyItemView();
            myItemView5.setVisibility(View.VISIBLE);
            holder.itemView.findViewById(R.id.item_container).setVisibility(View.VISIBLE);
            holder.itemView.setVisibility(View.VISIBLE);
            bindOneHolder((OneHolder) holder, position, bean);
        } else if (holder instanceof FeaturedServiceHeaderHolder) {
            ((FeaturedServiceHeaderHolder) holder).refreshServices();
        } else if (holder instanceof MyAssetsHolder) {
            // A bean with visible assets shows the "eye false" icon with the "show" description;
            // otherwise it shows the opposite pair.
            if (bean.isVisible()) {
                ((MyAssetsHolder) holder).eyeIcon.setImageResource(R.drawable.iv_mine_assets_eye_false);
                ((MyAssetsHolder) holder).eyeIcon.setContentDescription(this.context.getString(R.string.wallet_show_my_assets));
            } else {
                ((MyAssetsHolder) holder).eyeIcon.setImageResource(R.drawable.iv_mine_assets_eye_true);
                ((MyAssetsHolder) holder).eyeIcon.setContentDescription(this.context.getString(R.string.wallet_hide_my_assets));
            }
            // -1 is opaque white as an ARGB int, applied only in dark theme; light theme sets no
            // filter here.
            if (ThemeUtil.isDarkTheme(this.context)) {
                ((MyAssetsHolder) holder).eyeIcon.setColorFilter(-1);
            }
            MineAssetsBusinessPositionBean businessPositionBean = bean.getBusinessPosition();
            // The business-position entry appears only when the bean exists and its URL, title and
            // icon URL are all non-empty.
            if (businessPositionBean == null || TextUtils.isEmpty(businessPositionBean.getJumpUrl())
                    || TextUtils.isEmpty(businessPositionBean.getTitle())
                    || TextUtils.isEmpty(businessPositionBean.getIconUrl())) {
                ((MyAssetsHolder) holder).businessPositionLayout.setVisibility(View.GONE);
            } else {
                ((MyAssetsHolder) holder).businessPositionLayout.setVisibility(View.VISIBLE);
                ((MyAssetsHolder) holder).businessPositionText.setText(businessPositionBean.getTitle());
                // The same drawable serves as both placeholder and error image, so a failed load
                // still shows the default icon.
                RequestOptions requestOptions = new RequestOptions().centerCrop();
                int i = R.drawable.iv_mine_assets_business_position_icon;
                WalletImageLoader.loadImage(new WalletImageRequest("MyAdapter_onBindViewHolder_iv_business_position",
                        this.context, ((MyAssetsHolder) holder).businessPositionIcon).setUrl(businessPositionBean.getIconUrl()).setRequestOptions(requestOptions.placeholder(i).error(i)));
            }
            ((MyAssetsHolder) holder).eyeIcon.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                @HAInstrumented
                public void onClick(View view) {
                    if (MyAdapter.this.itemClickListener != null) {
                        // The eye, business-position and more taps all send sub-index 0 for this
                        // row; the listener tells them apart by the view it receives.
                        MyAdapter.this.itemClickListener.onSubItemClick(view, position, 0);
                    }
                    ViewClickInstrumentation.clickOnView(view);
                }
            });
            ((MyAssetsHolder) holder).businessPositionLayout.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                @HAInstrumented
                public void onClick(View view) {
                    if (MyAdapter.this.itemClickListener != null) {
                        MyAdapter.this.itemClickListener.onSubItemClick(view, position, 0);
                    }
                    ViewClickInstrumentation.clickOnView(view);
                }
            });
            ((MyAssetsHolder) holder).moreLayout.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                @HAInstrumented
                public void onClick(View view) {
                    if (MyAdapter.this.itemClickListener != null) {
                        MyAdapter.this.itemClickListener.onSubItemClick(view, position, 0);
                    }
                    ViewClickInstrumentation.clickOnView(view);
                }
            });
            // Child holders skip the grid and "more" setup entirely and bind the separate pay and
            // coin items instead.
            if (((MyAssetsHolder) holder).childMode) {
                bindAssetsChildSituation((MyAssetsHolder) holder, bean, position);
                return;
            }
            // The "more" link is shown only when the wallet kit is supported on this device.
            boolean walletKitSupport = MyAssetsViewManager.isWalletKitSupported(this.context);
            ((MyAssetsHolder) holder).moreLayout.setVisibility(walletKitSupport ? View.VISIBLE : View.GONE);
            int currentScreenStatus = UiUtil.getScreenStatusFitPad(this.context);
            // Grid columns are 4 on a pad, otherwise 3 when the screen status is 0 and 6 for any
            // other status. For example, a phone reporting status 0 gets 3 columns.
            final GridLayoutManager linearLayoutManager = new GridLayoutManager(this.context, UiUtil.isPad(this.context) ? 4 : currentScreenStatus == 0 ? 3 : 6);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            ((MyAssetsHolder) holder).assetsList.setLayoutManager(linearLayoutManager);
            // A new asset adapter and layout manager are created every time this row is bound.
            final MyAssetsAdapter assetsAdapter = new MyAssetsAdapter(this.context);
            ArrayList<MineAssetsBean> list = bean.getAssetList();
            assetsAdapter.updateData(list);
            assetsAdapter.setOnItemAssetsClickListener(new MyAssetsAdapter.OnItemAssetsClick() {
                @Override // com.huawei.wallet.usercenter.main.mine.assets.adapter.MyAssetsAdapter.OnItemAssetsClick
                public void onItemClick(View view, int positionIn) {
                    if (MyAdapter.this.itemClickListener != null) {
                        // Asset taps send this row's position and the asset's index inside the
                        // grid.
                        MyAdapter.this.itemClickListener.onSubItemClick(view, position, positionIn);
                    }
                }
            });
            ((MyAssetsHolder) holder).assetsList.setAdapter(assetsAdapter);
        } else {
            // Also reached for FooterHolder and MineWalletBannerHolder, which need no per-bind
            // work.
            LogC.i(TAG, "holder is null");
        }
    }

    /**
     * Hides the asset grid and walks the asset list, binding each non-null "petal" asset to the
     * pay item along with its index. isCoinPos ends up as the isVisible flag of the last non-null
     * asset; for example, it is false if the last such asset has isVisible false. The coin item is
     * bound only if the account is not a child account at this moment.
     */
    public final void bindAssetsChildSituation(MyAssetsHolder holderAssets, MineListBean mineBeanAssets,
                                          int position) {
        if (holderAssets == null || mineBeanAssets == null) {
            LogC.e(TAG, "handleChildSituation params error.");
            return;
        }
        boolean isCoinPos = false;
        holderAssets.assetsList.setVisibility(View.GONE);
        ArrayList<MineAssetsBean> assetsList = mineBeanAssets.getAssetList();
        if (assetsList != null && !assetsList.isEmpty()) {
            for (int i = 0; i < assetsList.size(); i++) {
                MineAssetsBean assetsBean = assetsList.get(i);
                if (assetsBean != null) {
                    isCoinPos = assetsBean.isVisible();
                    if ("petal".equals(assetsBean.getTitle())) {
                        bindPetalAsset(holderAssets, assetsBean, position, i, isCoinPos);
                    }
                }
            }
        }
        if (!AccountComonUtil.isChildAccount()) {
            bindHcoinItem(holderAssets, mineBeanAssets, isCoinPos);
        }
    }

    /**
     * Maps view types to holders: 0 OneHolder, 1 Holder, 3 footer, 5 assets, 6 featured services,
     * 7 banner, 8 and 9 wear wallet, 10 account. Any other type returns null. Layouts are inflated
     * against the parent without being attached.
     */
    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LogC.i(TAG, "MineTest onCreateViewHolder viewType = " + viewType);
        if (viewType == 0) {
            return new OneHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_one, parent, false));
        }
        if (viewType == 1) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item, parent, false));
        }
        if (viewType != 3) {
            if (viewType != 5) {
                if (viewType != 6) {
                    switch (viewType) {
                        case 7:
                            return new MineWalletBannerHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mine_wallet_banner_layout, parent, false));
                        case 8:
                        case 9:
                            return new WearWalletHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wear_wallet, parent, false));
                        case 10:
                            return new AccountHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mine_account_laytout, parent, false));
                        default:
                            return null;
                    }
                } else {
                    return new FeaturedServiceHeaderHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mine_featured_services_layout, parent, false));
                }
            } else {
                return new MyAssetsHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mine_my_assets, parent, false));
            }
        } else {
            return new FooterHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_footer_view_elder, parent, false));
        }
    }

    /**
     * Writes two preference entries per card id: a "home_click_" flag set to true and a
     * "home_time_" timestamp in epoch milliseconds. For id "abc" the keys are "home_click_abc" and
     * "home_time_abc".
     */
    public final void saveHomeClickRecord(String serviceCardId) {
        UserCenterPreferences.getInstance(BaseCommonContext.getContext()).putBoolean("home_click_" + serviceCardId, true);
        UserCenterPreferences.getInstance(BaseCommonContext.getContext()).putLong("home_time_" + serviceCardId, System.currentTimeMillis());
    }

    /**
     * Copies the given rows into the adapter's own list, so later changes to the caller's list are
     * not seen; a null argument throws at size(). The whole list is then redrawn.
     */
    public void setMineList(List<MineListBean> mineListBeanList) {
        LogC.i(TAG, "setData list size = " + mineListBeanList.size());
        this.mineList.clear();
        this.mineList.addAll(mineListBeanList);
        notifyDataSetChanged();
    }

    /**
     * Refills the shared list in place rather than replacing it, because each grid adapter holds
     * this same list object. The full refresh rebinds the header, which reloads the grid.
     */
    public void setFeaturedServices(List<HomeGridItem> featuredServicesList) {
        this.featuredServices.clear();
        this.featuredServices.addAll(featuredServicesList);
        notifyDataSetChanged();
    }

    /**
     * Rebinds only the last row, and only when the list is non-empty.
     */
    public void notifyLastItemChanged(int status, RelativeLayout relativeLayout) {
        if (!ListUtils.isEmpty(this.mineList)) {
            notifyItemChanged(this.mineList.size() - 1);
        }
    }

    /**
     * Replaces any earlier listener; null is allowed because every caller checks for it.
     */
    public void setItemClickListener(OnItemClick onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    /**
     * Callback for row taps (a view plus its summary tag) and for sub-element taps (a view, the
     * row position and a sub-index within the row); it also receives row views during binding.
     */
    public interface OnItemClick {
        void onItemClick(View view, int i);

        void onSubItemClick(View view, int i, int i2);
    }
}
