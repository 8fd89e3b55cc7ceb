/*
 * Decides whether a recharge floating banner may appear, fetches its service card data and shows
 * it on the host activity. refreshFloatBanner runs showBannerIfAllowed on a pool thread,
 * shouldShowBanner applies the device, account, switch, close-flag and version checks, and
 * requestBannerData either reuses the cached bannerBean or asks the ServiceCard module, picks one
 * bean by priority and calls showFloatBanner. showFloatBanner inflates the view stub lazily on the
 * UI thread and loads the small picture. bannerBean, bannerLayout and iServiceCard are shared by
 * these methods and the click and request callbacks, and closing the banner stores a flag that
 * later checks read.
 */
package com.huawei.wallet.usercenter.recharge;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.services.Module;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.FloatBannerUtil;
import com.huawei.wallet.util.LoginAccountUtil;
import com.huawei.wallet.util.report.ReportUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ExtendServiceUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.view.HomeFloatBannerJsonAdapter;
import com.huawei.wallet.view.HomeFloatServiceCardBean;
import com.huawei.wallet.walletmain.R;

import java.util.List;

public class RechargeFloatBannerManager {
    /**
     * Preference key whose value "1" marks the banner as closed by the user; a missing key is read
     * as "0", so the banner is allowed.
     */
    public static final String CLOSE_STATE_KEY = "recharge_float_close_state";

    /**
     * Window in milliseconds within which a repeated tap on the banner image is ignored; the click
     * listener passes the same value as a literal.
     */
    public static final long DOUBLE_CLICK_INTERVAL = 800L;

    public static final String DOUBLE_CLICK_KEY = "recharge_float_double_click_banner";

    public static final String REPORT_BANNER_ID = "recharge_float_banner";

    /**
     * shouldShowBanner treats this result and UNKNOWN_VERSION_CODE alike: either one lets the
     * banner show.
     */
    public static final int SUPPORTED_VERSION_CODE = 0;

    public static final String TAG = "RechargeFloatBannerManager";

    public static final int UNKNOWN_VERSION_CODE = -2;

    public final Activity activity;

    public HomeFloatServiceCardBean bannerBean;

    public LinearLayout bannerLayout;

    public HwImageView bannerImage;

    public Button closeButton;

    /**
     * Application-level context, used only for the tourist-in-China check; preference and version
     * lookups use the activity instead.
     */
    public final Context context = BaseCommonContext.getContext();

    /**
     * Set on each uncached requestBannerData call, or looked up on a banner click if it is still
     * null.
     */
    public IServiceCard iServiceCard;

    /**
     * Card code sent in the service card request; the response is turned into the candidate banner
     * beans.
     */
    public String serviceCardCode = "recharge_running_pps_banner";

    // Only the first non-empty service card response is shown.
    public boolean isRequestServiceCardData = true;

    public RechargeFloatBannerManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Must run once, on the UI thread: a ViewStub leaves the hierarchy after inflate, so a second
     * call would find no stub. showFloatBanner calls this only while bannerLayout is still null.
     */
    public final void initBannerView() {
        ((ViewStub) this.activity.findViewById(R.id.stb_recharge)).inflate();
        this.bannerLayout = this.activity.findViewById(R.id.banner_layout);
        this.bannerLayout.setFocusable(true);
        this.bannerLayout.setFocusableInTouchMode(true);
        this.bannerImage = this.activity.findViewById(R.id.iv_banner);
        this.closeButton = this.activity.findViewById(R.id.btn_close);
        // Runs after closeButton is looked up, because the tint is applied to that button's
        // background.
        applyCloseButtonTint();
        this.bannerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap on the same key within 800 ms is dropped before any other check.
                if (WalletDoubleClickUtil.isRepeatStringClickWithin("recharge_float_double_click_banner", 800L)) {
                    LogC.error("RechargeFloatBannerManager", "rechargeFloatBanner isDoubleClick, return");
                    return;
                }
                if (RechargeFloatBannerManager.this.bannerBean == null) {
                    LogC.info("RechargeFloatBannerManager", "rechargeFloatBanner bean is null, return");
                    return;
                }
                // Logged-in users get the service card opened and a click report; other users are
                // sent to the tourist login flow, with no report.
                if (AccountManager.getInstance().isAccountLogin(RechargeFloatBannerManager.this.activity)) {
                    if (RechargeFloatBannerManager.this.iServiceCard == null) {
                        Module serviceCardModule = ComponentRepository.getRepository().lookup("ServiceCard");
                        RechargeFloatBannerManager.this.iServiceCard = serviceCardModule.create(IServiceCard.class);
                    }
                    RechargeFloatBannerManager.this.iServiceCard.openServiceCard(RechargeFloatBannerManager.this.activity, RechargeFloatBannerManager.this.bannerBean);
                    RechargeFloatBannerManager.this.reportBannerEvent("float banner clicked");
                } else {
                    LoginAccountUtil.touristLogin(RechargeFloatBannerManager.this.activity, "rechargeFloatBannerClick");
                }
            }
        });
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RechargeFloatBannerManager.this.bannerLayout.setVisibility(View.GONE);
                // Only hides the layout and keeps bannerBean; the stored "1" makes every later
                // shouldShowBanner call return false.
                UserCenterPreferences.getInstance(RechargeFloatBannerManager.this.activity).putString("recharge_float_close_state", "1");
                RechargeFloatBannerManager.this.reportBannerEvent("float banner closed");
            }
        });
    }

    /**
     * Returns true only when every check passes, in this order: device and account, extended
     * service switch, stored close flag, then pass group version.
     */
    public final boolean shouldShowBanner() {
        if (ElderModeUtil.isElderModeActive() || PhoneDeviceUtil.isOtherPhone() || !AccountComonUtil.isTouristChina(this.context)) {
            LogC.infoWithFlag("RechargeFloatBannerManager", "not support floatView", false);
            return false;
        }
        ExtendServiceUtil extendServiceUtil = ExtendServiceUtil.getInstance(this.activity);
        if (!extendServiceUtil.isExtendServiceOpen()) {
            LogC.infoWithFlag("RechargeFloatBannerManager", "extendServiceOpenState is false", false);
            return false;
        }
        String closeState = UserCenterPreferences.getInstance(this.activity).getString("recharge_float_close_state", "0");
        // Any stored value other than "1" counts as not closed.
        if (closeState.equals("1")) {
            LogC.infoWithFlag("RechargeFloatBannerManager", "recharge bannerLayout is closed", false);
            return false;
        }
        int versionResult = PassUtil.getPassGroupSupportVersion("motivating_ad_wallet_service", this.activity.getApplicationContext());
        // For example, a result of 0 or -2 shows the banner, while a result of 1 falls through to
        // the log and returns false.
        if (versionResult == 0 || versionResult == -2) {
            return true;
        }
        LogC.info("RechargeFloatBannerManager", "version not supported for recharge float banner");
        return false;
    }

    /**
     * Reached from refreshFloatBanner on a pool thread, so the checks and the request start off
     * the UI thread.
     */
    public final void showBannerIfAllowed() {
        boolean hasResult = shouldShowBanner();
        if (hasResult) requestBannerData();
    }

    /**
     * Sends two reports for each event: one with the message as content, and one with the message
     * under the "desc" parameter.
     */
    public final void reportBannerEvent(String message) {
        ReportUtil.newBuilder("recharge_float_banner").setContent(message).setContext(this.activity).commit();
        ReportUtil.newBuilder("recharge_float_banner").report().setContext(this.activity).addParam("desc", message).commit();
    }

    public final void requestBannerData() {
        // Once a bean is cached, later refreshes show it again without a new request.
        if (this.bannerBean != null) {
            showFloatBanner();
            return;
        }
        // Each uncached request gets a fresh module instance, which replaces any earlier one.
        this.iServiceCard = ComponentRepository.getRepository().lookup("ServiceCard").create(IServiceCard.class);
        this.iServiceCard.requestServiceCard(this.activity, this.serviceCardCode, null, new IServiceCardCallBack<List<String>>() {
            @Override
            public void onError(String errorCode) {
                LogC.errorWithFlagRaw("RechargeFloatBannerManager", "requestServiceCardData errorCode = " + errorCode, false);
                RechargeFloatBannerManager.this.reportBannerEvent("requestServiceCardData errorCode = " + errorCode);
            }

            @Override
            public void onSuccess(List<String> data) {
                LogC.infoWithFlag("RechargeFloatBannerManager", "requestServiceCardData call success", false);
                // A null or empty list is only logged and leaves the banner as it is.
                if (data != null && data.size() != 0) {
                    // The flag turns false on the first non-empty response, so later responses are
                    // ignored. That holds even when the priority pick gave a null bean.
                    if (!RechargeFloatBannerManager.this.isRequestServiceCardData) {
                        return;
                    }
                    RechargeFloatBannerManager.this.isRequestServiceCardData = false;
                    HomeFloatBannerJsonAdapter mJsonAdapter = new HomeFloatBannerJsonAdapter();
                    List<BaseServiceCardBean> beans = mJsonAdapter.getDataFromJson(data);
                    RechargeFloatBannerManager.this.bannerBean = FloatBannerUtil.getBeanByPriority(beans);
                    RechargeFloatBannerManager.this.showFloatBanner();
                    HomeFloatServiceCardBean shownBean = RechargeFloatBannerManager.this.bannerBean;
                    // The show event is reported only under the same bean and URL conditions that
                    // let showFloatBanner display the banner.
                    if (shownBean != null && !TextUtils.isEmpty(shownBean.getPicUrlLittle())) {
                        RechargeFloatBannerManager.this.reportBannerEvent("float banner show");
                    }
                } else {
                    LogC.infoWithFlag("RechargeFloatBannerManager", "requestServiceCardData no data", false);
                }
            }
        });
    }

    /**
     * Only the dark theme is changed: the close button background is tinted white with SRC_ATOP.
     * In the light theme the drawable keeps its own colours.
     */
    public final void applyCloseButtonTint() {
        if (BaseActionBarUtil.isDarkTheme(this.activity)) {
            int color = this.activity.getResources().getColor(com.huawei.wallet.pass.R.color.white);
            Drawable bgDrawable = this.closeButton.getBackground();
            if (bgDrawable != null) bgDrawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
    }

    public void refreshFloatBanner() {
        // Moves the whole check-and-request path off the caller's thread; showFloatBanner later
        // posts its view work back to the UI thread.
        ThreadPoolFactory.executeByType(10010, "RechargeFloatBannerManager", "setRechargeFloatViewVisible", () -> showBannerIfAllowed());
    }

    /**
     * May be called from the request callback's thread, so the checks run on that thread and only
     * the view changes are posted to the UI thread.
     */
    public final void showFloatBanner() {
        LogC.infoWithFlag("RechargeFloatBannerManager", "showFloatBanner begin", false);
        HomeFloatServiceCardBean beans = this.bannerBean;
        if (beans == null) {
            LogC.errorWithFlagRaw("RechargeFloatBannerManager", "showFloatBanner beans is null", false);
            return;
        }
        if (this.activity == null) {
            LogC.errorWithFlagRaw("RechargeFloatBannerManager", "showFloatBanner mActivity is null", false);
            return;
        }
        // Captured by the runnable below, so the URL checked here is the one loaded even if
        // bannerBean changes in the meantime.
        String imgUrl = beans.getPicUrlLittle();
        if (TextUtils.isEmpty(imgUrl)) {
            LogC.errorWithFlagRaw("RechargeFloatBannerManager", "showFloatBanner imgUrl is null", false);
            return;
        }
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The first display inflates the stub and wires up the listeners; later displays
                // reuse the same views.
                if (RechargeFloatBannerManager.this.bannerLayout == null)
                    RechargeFloatBannerManager.this.initBannerView();
                RechargeFloatBannerManager.this.bannerLayout.setVisibility(View.VISIBLE);
                WalletImageLoader.loadImage((new WalletImageRequest("RechargeFloatBannerManager_showFloatBanner_iv_banner", RechargeFloatBannerManager.this.activity, RechargeFloatBannerManager.this.bannerImage))
                        .setUrl(imgUrl));
            }
        });
    }
}
