/*
 * Hosts the transport-card main screen: a ViewPager of tab fragments, chosen by account region and
 * CommonUtil.isDeviceUnsupported(), kept in step with an HwSubTabWidget through the shared
 * tabIndex field. onCreate runs initView, which sets up the views, the fragment manager and the
 * fragments list and starts background loads for the map-search dictionary and the pendant service
 * cards. The pages themselves are built later, in initFragments, from a posted onResume step or
 * after a tourist login in onRestart. Worker-thread results post back to the UI thread to refresh
 * the options menu, the guide bubble and the pendant overlay. Activity results, broadcasts and new
 * intents are routed to the home page fragment, which is looked up by its pager tag or built
 * fresh.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresPermission;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.gson.JsonSyntaxException;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hms.utils.JsonUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.cardoperate.QueryLicenseUtil;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.util.BooleanVersionAndModelChecker;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.ServerServiceFactory;
import com.huawei.nfc.carrera.ui.bus.BusBaseActivity;
import com.huawei.nfc.carrera.ui.bus.BusSimpleBaseFragment;
import com.huawei.nfc.carrera.ui.bus.detail.BuscardRefundRecordsActivity;
import com.huawei.nfc.carrera.ui.bus.opencard.BindBusCardSwitchActivity;
import com.huawei.nfc.carrera.util.CardFaceUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.server.uniwallet.request.QueryDicsRequset;
import com.huawei.server.uniwallet.response.DicItem;
import com.huawei.server.uniwallet.response.QueryDicsResponse;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.hwsubtab.widget.HwSubTab;
import com.huawei.uikit.hwsubtab.widget.HwSubTabListener;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwsubtab.widget.HwSubTabWidget;
import com.huawei.uikit.phone.hwviewpager.widget.HwViewPager;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.cardart.sync.CardArtConstant;
import com.huawei.wallet.cardart.sync.ICallBackResult;
import com.huawei.wallet.cardart.sync.WalletCardArt;
import com.huawei.wallet.cardart.sync.bean.CardBean;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.util.BarrierfreeUtils;
import com.huawei.wallet.transportationcard.base.util.ReportToBiUtil;
import com.huawei.wallet.transportationcard.base.util.TransportJumpUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.adapter.TraffictravelPagerAdapter;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardListItem;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TransPendantServiceCardBean;
import com.huawei.wallet.transportationcard.carrera.traffictravel.elder.ElderViewAdapter;
import com.huawei.wallet.transportationcard.carrera.traffictravel.fragment.HomeFragment;
import com.huawei.wallet.transportationcard.carrera.traffictravel.fragment.ServiceFragment;
import com.huawei.wallet.transportationcard.carrera.traffictravel.listener.CardAddListener;
import com.huawei.wallet.transportationcard.carrera.traffictravel.listener.FunIconClickManager;
import com.huawei.wallet.transportationcard.carrera.traffictravel.task.TransportationCardChangeCityRunnable;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.BusCustomerSvcMenuManager;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.BusPendentUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.ServiceCardUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.widget.NestParentViewPager;
import com.huawei.wallet.transportationcard.function.gtrain.view.VerifyFingerprintActivity;
import com.huawei.wallet.transportationcard.function.gtrain.view.customview.TrafficGuideBubbleView;
import com.huawei.wallet.transportationcard.function.gtrain.view.customview.VerifyPayPass;
import com.huawei.wallet.transportationcard.function.ridecode.LoadBundleListener;
import com.huawei.wallet.transportationcard.function.ridecode.RideCodeEmptyFragment;
import com.huawei.wallet.transportationcard.function.sp.TransportPreferences;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.ExtendServiceUtil;
import com.huawei.wallet.utils.HwSecureScreen;
import com.huawei.wallet.utils.LoginAccountUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.TimeUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.view.LanguagePluginManager;
import com.huawei.wallet.walletbase.model.BubbleInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrafficMainActivity extends BusBaseActivity implements ViewPager.OnPageChangeListener, HwSubTabListener,
    View.OnClickListener, VerifyPayPass {
    /**
     * Passed as the id by onBackPressed so that reportClickEvent reports a back event instead of a
     * menu or view click.
     */
    public static final int BACK_CLICK_ID = 1;

    /**
     * Handed to BubbleInfo.setDelayDismissTime for the guide bubble built in checkTipsAndShow.
     */
    public static final int BUBBLE_DISMISS_TIME = 5000;

    public static final int BUBBLE_SHOW_DELAY = 1000;

    /**
     * Key in the matched tips JSON whose string is set as the guide bubble's text key in
     * showBubbleView.
     */
    public static final String CARD_CITY_KEY = "content";

    /**
     * Used both as the intent extra name and as the value that extra must hold before initCardFace
     * opens the card-art page.
     */
    public static final String CARD_FACE_FLAG = "cardArtMallFlag";

    public static final String CARD_FUNCTION_CONFIG_NAME = "card_function_config";

    public static final String CARD_GROUPID_KEY = "cardGroup";

    /**
     * Card type passed to CardAddListener when adding a card takes the regular path in
     * addTrafficCard.
     */
    public static final int CARD_TYPE_ADD_BUS_CARD = 2;

    /**
     * Local broadcast action that DefaultBroadcastReceiver listens for; the receiver is registered
     * in initFragments.
     */
    public static final String DEFAULT_ACTION = "com.huawei.intent.action.SETDEFAULT_ACTION";

    /**
     * Result extra read for request 10002; when it is missing the value defaults to true and the
     * default card is refreshed.
     */
    public static final String DEFAULT_KEY = "set_default";

    public static final String EXPIRATION_DATE_KEY = "expirationDate";

    /**
     * Bundle argument set to false on a HomeFragment built by getHomeFragmentOrNew;
     * DefaultBroadcastReceiver switches it to true after the first broadcast it handles for that
     * fragment.
     */
    public static final String FRAGMENT_EXIST_KEY = "fragment_exist";

    public static final String FUNCTION_TIPS_KEY = "function_tips";

    public static final String GENERAL_CONFIG_NAME = "transport_card_general_config";

    public static final String HOME_FRAGMENT_TAG = "HomeFragment";

    /**
     * Single-tab list used when AccountComonUtil.isChina2() is false, so the home page is then the
     * only page, at position 0.
     */
    public static final String[] HOME_FRAGMENT_TAGS = {"HomeFragment"};

    /**
     * Returned by getTabIndex when a tab name is not in the current tab list, and used as the
     * default for the stored "current_id" preference.
     */
    public static final int INVALID_ID = -1;

    public static final String ISSUER_ID_KEY = "issuerId";

    public static final String LOG_TAG = "TrafficMainActivity";

    public static final String MAP_SEARCH_KEY = "map_search";

    public static final String NONPAY_MAP_SEARCH_KEY = "nonpay_map_search";

    public static final String PRODUCT_ID_KEY = "productId";

    public static final String RIDE_CODE_CHOOSE_ACTIVITY_CLASS_NAME =
        "com.huawei.wallet.transportationridecode.view.RideCodeChooseActivity";

    public static final String RIDE_CODE_FRAGMENT_TAG = "RideCodeFragment";

    public static final String SERVICE_FRAGMENT_TAG = "ServiceFragment";

    /**
     * Order of this array fixes the pager positions: service 0, home 1, ride code 2.
     */
    public static final String[] TAB_NAMES = {"ServiceFragment", "HomeFragment", "RideCodeFragment"};

    /**
     * Two-tab layout without the home page, so the ride-code page sits at position 1 here.
     */
    public static final String[] TAB_NAMES_WITHOUT_HOME = {"ServiceFragment", "RideCodeFragment"};

    public static final String THIRD_PARTY_APPLICATION = "com.baidu.BaiduMap";

    public static final String TIPS_ID_KEY = "tipsId";

    /**
     * Tips id that findTipsJson looks for inside the function_tips dictionary array.
     */
    public static final String TRANSPORT_NEARBY_MAIN_ISSUER_ID_ACCESSBANDS = "traffic_tips_id";

    /**
     * Result code that handleVerifyResult turns into onResult(2).
     */
    public static final int VERIFY_FAIL_CODE = 3;

    /**
     * Request code used by verifyPayPass; onActivityResult sends results with this code to
     * handleVerifyResult and stops there.
     */
    public static final int VERIFY_FINGERPRINT_REQUEST_CODE = 1;

    /**
     * Filled on a worker thread by requestMapSearchInfo and read by the search menu click; an
     * empty value means no deeplink was configured.
     */
    public String appDeeplink = "";

    /**
     * Together with busPendantFlag, set by setBusCloseAndPendantVisibility and applied to
     * BusPendentUtil only when showPendantEntrance runs on the home tab.
     */
    public boolean busCloseFlag = true;

    /**
     * Written by getCurrentTabType when the home tab is shown.
     */
    public String busIssuerId;

    public boolean busPendantFlag = true;

    /**
     * Refreshed from the "card_id" extra each time getRideCodeFragmentOrNew runs; used as the
     * pendant id on the ride-code tab when no issuer id is given.
     */
    public String cardId;

    /**
     * Copied from the current pendant bean in showTrafficPendantView and applied to the close
     * button by handledPendantViewVisibility.
     */
    public boolean closeIconVisible = false;

    public Context context;

    public final String currentIdKey = "currentId";

    public BroadcastReceiver defaultReceiver;

    public BusCustomerSvcMenuManager customerSvcMenuManager;

    public FragmentManager fragmentManager;

    public List<Fragment> fragments;

    public FunIconClickManager funIconClickManager;

    /**
     * Stays true until a no-network broadcast arrives; NetworkChangeReceiver refreshes the home
     * page on reconnect only after it has become false.
     */
    public boolean isFirstNoNetwork = true;

    /**
     * True only while onNewIntent runs; onRestart reads it to decide whether to reload the home
     * card list and then clears it.
     */
    public boolean isNewIntent = false;

    /**
     * Set when onResume finds no logged-in account and starts a tourist login; onRestart clears it
     * and builds the fragments.
     */
    public boolean isTourist;

    /**
     * Copied from the "jump_to_ridecode" extra; initFragments uses it to open on the ride-code
     * tab.
     */
    public boolean jumpToRideCode;

    /**
     * Created in the constructor and handed to every RideCodeEmptyFragment so that the real
     * ride-code page can be appended once the bundle loads.
     */
    public final LoadBundleListener loadBundleListener;

    public NetworkChangeReceiver mNetworkReceiver;

    public NestParentViewPager mainViewPager;

    // 交通卡地图搜索标志
    public boolean mapSearchVisible = false;

    public ImageView moneyImage;

    public String otherDeeplink = "";

    public TraffictravelPagerAdapter pagerAdapter;

    /**
     * Set to true once a pendant bean with a URL is found; handledPendantViewVisibility(0) shows
     * the image only when it is true.
     */
    public boolean pendantVisible = false;

    public RelativeLayout pendantLayout;

    /**
     * Replaced wholesale by setPendantServiceCards; the error callback passes null.
     */
    public List<TransPendantServiceCardBean> pendantList = new ArrayList<>();

    public HwButton pendantClose;

    public HwImageView pendantImage;

    public String rideCodeIssuerId;

    public LinearLayout noNetLayout;

    public HwSubTabWidget subTabWidget;

    /** subTabWidget选中的位置 */
    public int tabIndex = 0;

    /**
     * Stored by verifyPayPass and invoked by handleVerifyResult when the fingerprint screen
     * returns.
     */
    public VerifyPayPassCallback verifyPayPassCallback;

    public TrafficMainActivity() {
        // Runs when the ride-code bundle finishes loading and turns the placeholder page into the
        // real ride-code fragment.
        loadBundleListener =
            new LoadBundleListener() {
                @Override
                public void onBundleLoaded() {
                    // Called before the size check on purpose: when a RideCodeEmptyFragment is
                    // cached, this removes it from both the fragment manager and the fragments
                    // list, freeing its slot.
                    Fragment rideCodeFragment = getRideCodeFragmentOrNew();
                    if (rideCodeFragment == null) {
                        LogC.info(LOG_TAG, "loadBundleSuccess but RideCodeFragment is null");
                        return;
                    }

                    // Example with three tabs: fragments start as [service, home, placeholder];
                    // the call above drops the placeholder (size 2 < 3), so the new ride-code
                    // fragment is appended. If the real fragment is already cached, the size stays
                    // 3 and nothing is added.
                    if (fragments.size() == getTabNames().length) {
                        LogC.info(LOG_TAG, "loadBundleSuccess but is full");
                        return;
                    }
                    fragments.add(rideCodeFragment);
                    // The adapter refresh is posted through the pager so it runs on the UI thread
                    // after the list change.
                    mainViewPager.post(() -> pagerAdapter.notifyDataSetChanged());
                }
            };
    }

    /**
     * Picks the bind flow from the home page card number: the "from_view_oobe" marker opens
     * BindBusCardSwitchActivity directly, and any other value goes through CardAddListener.
     */
    private void addTrafficCard() {
        if (TextUtils.equals(getHomeFragmentOrNew().getCardNo(), "from_view_oobe")) {
            long currentTimeMillis = System.currentTimeMillis();
            SafeIntent intent = new SafeIntent(new Intent());
            intent.setClassName(context, BindBusCardSwitchActivity.class.getName());
            intent.putExtra("is_need_init", true);
            // The current time in milliseconds serves as the issue request id for this bind
            // attempt.
            intent.putExtra("traffic_card_issue_request_id", currentTimeMillis);
            intent.putExtra("key_enterance", 18);
            intent.putExtra("start_from_wallet", true);
            SafeStartTransActivityUtil.startActivity(this, intent);
        } else {
            new CardAddListener(this, CARD_TYPE_ADD_BUS_CARD).reportAndAddCard();
        }
    }

    /**
     * Parses the dictionary string as a JSON array and returns the first object whose tipsId
     * equals TRANSPORT_NEARBY_MAIN_ISSUER_ID_ACCESSBANDS; an empty string, an empty array, no
     * match or a parse error all give null.
     */
    public final JSONObject findTipsJson(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            JSONArray jSONArray = new JSONArray(str);
            if (jSONArray.length() <= 0) {
                return null;
            }
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject jSONObject = jSONArray.getJSONObject(i);
                if (TRANSPORT_NEARBY_MAIN_ISSUER_ID_ACCESSBANDS.equals(JsonUtil.getStringValue(jSONObject, TIPS_ID_KEY))) {
                    return jSONObject;
                }
            }
            return null;
        } catch (JSONException unused) {
            LogC.error(LOG_TAG, "getGuidBubbleExpirationDate, tipsJson invalid.");
            return null;
        } catch (JsonSyntaxException unused2) {
            LogC.error(LOG_TAG, "getGuidBubbleExpirationDate, JsonSyntaxException.");
            return null;
        }
    }

    /**
     * Maps the visible tab to the type string that BusPendentUtil.getCurrentPendant filters on,
     * and records the issuer for that tab as a side effect. With the two-tab layout and tabIndex
     * 1, the ride-code check matches: rideCodeIssuerId becomes cardId when z is true, otherwise
     * str, and "rideCodes" is returned. If no tab matches, the result is an empty string.
     */
    public final String getCurrentTabType(String str, boolean z) {
        if (isHomeFragmentShow()) {
            busIssuerId = str;
            return "transportation";
        }
        if (isServiceFragmentShow()) {
            return "featured";
        }
        if (isRideCodeFragmentShow()) {
            // showPendantEntrance later passes rideCodeIssuerId back in when the user returns to
            // the ride-code tab.
            rideCodeIssuerId = z ? cardId : str;
            return "rideCodes";
        }
        LogC.info(LOG_TAG, "getCurrentTab no show tab");
        return "";
    }

    /**
     * These card-list getters go through getHomeFragmentOrNew, so before the home page exists they
     * query a newly built HomeFragment that is not attached.
     */
    public List<TrafficCardListItem> getHomeCardList() {
        return HomeFragment.getCardList(getHomeFragmentOrNew());
    }

    public List<TrafficCardListItem> getHomeDetailCardList() {
        return getHomeFragmentOrNew().getAllCardList();
    }

    /**
     * Unlike getHomeFragmentOrNew, this never builds a fragment and returns null if initView has
     * not run yet or the home page is not cached. Without a home tab the index is -1, so the tag
     * ends in ":-1" and nothing matches.
     */
    public HomeFragment getExistingHomeFragment() {
        // Page fragments are found by the "android:switcher:<pager id>:<position>" tag, the form
        // the androidx FragmentPagerAdapter gives its pages.
        String tag = "android:switcher:" + R.id.traffic_main_vp + ":" + getTabIndex(HOME_FRAGMENT_TAG);
        FragmentManager fragmentManager = this.fragmentManager;
        if (fragmentManager == null) {
            LogC.info(LOG_TAG, "HomeFragment is Finishing");
            return null;
        }
        Fragment findFragmentByTag = fragmentManager.findFragmentByTag(tag);
        if (findFragmentByTag instanceof HomeFragment) {
            LogC.info(LOG_TAG, "getHomeFragment success");
            return (HomeFragment) findFragmentByTag;
        }
        return null;
    }

    /**
     * Generic string lookup on the tips object, also used for CARD_CITY_KEY; a null object or a
     * missing key gives null.
     */
    public final String getExpirationDate(JSONObject jSONObject, String str) {
        if (jSONObject == null) {
            return null;
        }
        try {
            return jSONObject.getString(str);
        } catch (JSONException unused) {
            LogC.error(LOG_TAG, "getExpirationDate, jsonObject invalid.");
            return null;
        }
    }

    /**
     * Returns the cached home page or a new HomeFragment marked not-yet-existing; the new one is
     * not added to the fragment manager here, and only initFragments puts it into the pager list.
     */
    public final HomeFragment getHomeFragmentOrNew() {
        String tag = "android:switcher:" + R.id.traffic_main_vp + ":" + getTabIndex(HOME_FRAGMENT_TAG);
        Fragment findFragmentByTag = this.fragmentManager.findFragmentByTag(tag);
        if (findFragmentByTag instanceof HomeFragment) {
            LogC.info(LOG_TAG, "getHomeFragment success");
            return (HomeFragment) findFragmentByTag;
        }
        LogC.info(LOG_TAG, "getHomeFragment fail");
        HomeFragment homeFragment = new HomeFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(FRAGMENT_EXIST_KEY, false);
        homeFragment.setArguments(bundle);
        return homeFragment;
    }

    public List<TrafficCardListItem> getHomeSummaryCardList() {
        return getHomeFragmentOrNew().getAllCardItemsList();
    }

    /**
     * Chooses which dictionary item requestMapSearchInfo asks for, based on
     * CommonUtil.isDeviceUnsupported().
     */
    public final String getMapSearchKeyName() {
        if (CommonUtil.isDeviceUnsupported()) {
            return MAP_SEARCH_KEY;
        }
        return NONPAY_MAP_SEARCH_KEY;
    }

    /**
     * Returns the cached ride-code placeholder or a new one, and in both cases attaches
     * loadBundleListener so that a finished bundle load reaches this activity.
     */
    public final Fragment getRideCodeEmptyFragment() {
        String tag = "android:switcher:" + R.id.traffic_main_vp + ":" + getTabIndex(RIDE_CODE_FRAGMENT_TAG);
        Fragment findFragmentByTag = this.fragmentManager.findFragmentByTag(tag);
        if (findFragmentByTag instanceof RideCodeEmptyFragment) {
            ((RideCodeEmptyFragment) findFragmentByTag).setLoadBundleListener(loadBundleListener);
            return findFragmentByTag;
        }
        RideCodeEmptyFragment rideCodeEmptyFragment = new RideCodeEmptyFragment();
        rideCodeEmptyFragment.setLoadBundleListener(loadBundleListener);
        return rideCodeEmptyFragment;
    }

    /**
     * Each call re-reads "card_id", "is_apply_code" and "jump_to_ridecode" from the current
     * intent, so it reflects the intent last set by onNewIntent. With no cached page it creates
     * the ride-code fragment through Router; with a cached placeholder it swaps in a real one;
     * otherwise it returns the cached fragment.
     */
    public final Fragment getRideCodeFragmentOrNew() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        this.cardId = safeIntent.getStringExtra("card_id");
        boolean booleanExtra = safeIntent.getBooleanExtra("is_apply_code", false);
        this.jumpToRideCode = safeIntent.getBooleanExtra("jump_to_ridecode", false);
        Bundle bundle = new Bundle();
        bundle.putString("card_id", this.cardId);
        bundle.putBoolean("is_apply_code", booleanExtra);
        String tag = "android:switcher:" + R.id.traffic_main_vp + ":" + getTabIndex(RIDE_CODE_FRAGMENT_TAG);
        Fragment findFragmentByTag = this.fragmentManager.findFragmentByTag(tag);
        if (findFragmentByTag == null) {
            return Router.getTransportationRideCodeManager(this.context).createRideCodeFragment(bundle);
        }
        if (findFragmentByTag instanceof RideCodeEmptyFragment) {
            // commitAllowingStateLoss lets the removal go through even after the state has been
            // saved, and removing the placeholder from fragments too keeps the list size check in
            // loadBundleListener right.
            this.fragmentManager.beginTransaction().remove(findFragmentByTag).commitAllowingStateLoss();
            this.fragments.remove(findFragmentByTag);
            return Router.getTransportationRideCodeManager(this.context).createRideCodeFragment(bundle);
        }
        LogC.info(LOG_TAG, "getRideCodeFragment cache success");
        return findFragmentByTag;
    }

    /**
     * Cached service page if the pager already holds one, otherwise a new ServiceFragment.
     */
    public final ServiceFragment getServiceFragment() {
        String tag = "android:switcher:" + R.id.traffic_main_vp + ":" + getTabIndex(SERVICE_FRAGMENT_TAG);
        Fragment findFragmentByTag = this.fragmentManager.findFragmentByTag(tag);
        if (findFragmentByTag instanceof ServiceFragment) {
            LogC.info(LOG_TAG, "getSeiviceFragment success");
            return (ServiceFragment) findFragmentByTag;
        }
        LogC.info(LOG_TAG, "getSeiviceFragment fail");
        return new ServiceFragment();
    }

    /**
     * Position of a tab name in getTabNames(). Example: "RideCodeFragment" is 2 with three tabs, 1
     * with the two-tab layout, and INVALID_ID when only the home tab exists.
     */
    private int getTabIndex(String value) {
        if (TextUtils.isEmpty(value)) {
            return INVALID_ID;
        }
        String[] tabNames = getTabNames();
        for (int i = 0; i < tabNames.length; i++) {
            if (TextUtils.equals(tabNames[i], value)) {
                return i;
            }
        }
        return INVALID_ID;
    }

    /**
     * Receives the fingerprint activity's result code, not its request code, and maps 1 to 0, 2 to
     * 1 and 3 to 2 on the stored callback; any other code is ignored. verifyPayPass must have set
     * the callback first.
     */
    public final void handleVerifyResult(int requestCode) {
        if (requestCode != 1) {
            if (requestCode != 2) {
                if (requestCode == VERIFY_FAIL_CODE) {
                    verifyPayPassCallback.onResult(2);
                }
            } else {
                verifyPayPassCallback.onResult(1);
            }
        } else {
            verifyPayPassCallback.onResult(0);
        }
    }

    /**
     * An argument of 0 (View.VISIBLE) shows the image only if pendantVisible is set, and any other
     * value, such as 8 (View.GONE), is applied directly. The close button follows closeIconVisible
     * and the container follows the image, so a failed load (8) hides the whole pendant.
     */
    public final void handledPendantViewVisibility(int i) {
        if (pendantImage != null && pendantClose != null && pendantLayout != null) {
            if (i == 0) {
                pendantImage.setVisibility(pendantVisible ? View.VISIBLE : View.GONE);
            } else {
                pendantImage.setVisibility(i);
            }
            pendantClose.setVisibility(closeIconVisible ? View.VISIBLE : View.GONE);
            if (pendantImage.getVisibility() == View.VISIBLE) {
                pendantLayout.setVisibility(View.VISIBLE);
                return;
            } else {
                pendantLayout.setVisibility(View.GONE);
                return;
            }
        }
        LogC.info(LOG_TAG, " setImgPendantAndCloseIconStatus imgPendant is null " + (pendantImage == null));
    }

    public final void initCardInfoAgain(SafeIntent safeIntent) {
        // Only the "airTouch" H5 channel triggers a BI report of the issuer id from the intent.
        if ("airTouch".equals(safeIntent.getStringExtra("h5Channel"))) {
            ReportToBiUtil.aiTouchReportToBI(safeIntent.getStringExtra("traffic_card_issuerId"), LOG_TAG, this);
        }
    }

    /**
     * Does nothing unless the card-face preference switch is on, and that includes skipping the
     * air-touch report at the end.
     */
    public final void initCardFace() {
        if (!NFCPreferences.getInstance(context).getBoolean("card_face_all_switch", false)) {
            LogC.error(LOG_TAG, "not support show cardFace");
            return;
        }
        SafeIntent safeIntent = new SafeIntent(getIntent());
        String stringExtra = safeIntent.getStringExtra(CARD_FACE_FLAG);
        String stringExtra2 = safeIntent.getStringExtra(PRODUCT_ID_KEY);
        // Needs the extra to equal its own key name and a non-blank productId before the card
        // group list is fetched.
        if (CARD_FACE_FLAG.equals(stringExtra) && !StringUtil.isEmpty(stringExtra2, true)) {
            CardFaceUtil.getGroupList(this, null, new ICallBackResult<ArrayList<CardBean>>() {
                @Override
                public void onResult(final ArrayList<CardBean> list) {
                    // The group list callback may arrive off the UI thread, so the jump to the
                    // card-art page is posted to it with the application context.
                    UIUtil.runOnUiThread(() -> WalletCardArt.getInstance()
                        .jumpToMoreActivity(TrafficMainActivity.this.getApplicationContext(), "transportcard",
                            CardArtConstant.PageType.CARD_DETAIL, list, stringExtra2));
                }
            });
        } else {
            LogC.error(LOG_TAG, "H5 jump to more card face art param error,productId=" + stringExtra2);
        }
        initCardInfoAgain(safeIntent);
    }

    /**
     * Builds one page per tab name in order and one sub tab per titled name in China2 mode, then
     * sets the adapter and picks the start tab. Start tab priority is the service jump extra, then
     * the ride-code flag, then the tab stored by onStop (only when no issuer extra is present and
     * the index is in range), and last the current tabIndex.
     */
    private void initFragments() {
        String[] tabNames = getTabNames();
        List<HwSubTab> subTabs = new ArrayList<>();
        for (String str : tabNames) {
            Fragment createFragment = createFragment(str);
            if (createFragment != null) {
                this.fragments.add(createFragment);
            }
            // Sub tabs are built only for isChina2(), which matches getTabNames returning the
            // multi-tab lists there.
            if (AccountComonUtil.isChina2()) {
                String tabTitle = getTabTitle(str);
                if (!TextUtils.isEmpty(tabTitle)) {
                    subTabs.add(this.subTabWidget.d0(tabTitle, this, str));
                }
            }
        }
        this.pagerAdapter = new TraffictravelPagerAdapter(this.fragmentManager, this.fragments);
        this.mainViewPager.setAdapter(this.pagerAdapter);
        // tabIndex is saved before the sub tabs are added and restored afterwards, so any change
        // made to it while they are added is discarded.
        int i = this.tabIndex;
        for (HwSubTab hwSubTab : subTabs) {
            this.subTabWidget.s(hwSubTab, false);
        }
        this.tabIndex = i;
        // Tab position persisted by onStop on an earlier visit.
        int g = TransportPreferences.getInstance(this.context).getInt("current_id", INVALID_ID);
        String stringExtra = new SafeIntent(getIntent()).getStringExtra("traffic_card_issuerId");
        if (isJumpToServiceFragment()) {
            selectTabByName(SERVICE_FRAGMENT_TAG);
        } else if (this.jumpToRideCode) {
            selectTabByName(RIDE_CODE_FRAGMENT_TAG);
        } else if (TextUtils.isEmpty(stringExtra) && g != INVALID_ID && !ListUtils.isEmpty(this.fragments) && this.fragments.size() > g) {
            selectTab(g);
        } else {
            selectTab(this.tabIndex);
        }
        // A single tab, such as the home-only layout, keeps the tab bar hidden.
        if (subTabs.size() > 1) {
            this.subTabWidget.setVisibility(View.VISIBLE);
        }
        // The null check keeps the receiver from being registered twice when initFragments runs
        // again after a locale change or a tourist login.
        if (this.defaultReceiver == null) {
            this.defaultReceiver = new DefaultBroadcastReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(DEFAULT_ACTION);
            LocalBroadcastManager.getInstance(this).registerReceiver(this.defaultReceiver, intentFilter);
        }
        if (WalletCardInfoManagerUtil.isChinaService(this.context)) {
            ThreadPoolFactory.executeByType(10010, LOG_TAG, "initFragments", new TransportationCardChangeCityRunnable(this));
        }
        initCardFace();
    }

    /**
     * True only when the "traffic_card_jump_service_fragment" extra equals
     * "jump_service_fragment".
     */
    public final boolean isJumpToServiceFragment() {
        Bundle extras = new SafeIntent(getIntent()).getExtras();
        if (extras != null) {
            String string = extras.getString("traffic_card_jump_service_fragment");
            if (!TextUtils.isEmpty(string) && string.equals("jump_service_fragment")) {
                return true;
            }
        }
        return false;
    }

    /**
     * A non-empty "traffic_card_issuerId" extra means the intent targets a card, and onNewIntent
     * then switches to the home tab.
     */
    public final boolean isSupportCardOperate(Intent intent) {
        SafeIntent safeIntent = new SafeIntent(intent);
        Bundle extras = safeIntent.getExtras();
        boolean z = false;
        if (extras != null && !TextUtils.isEmpty(extras.getString("traffic_card_issuerId"))) {
            z = true;
        }
        LogC.info(LOG_TAG, "showHomeFragment: " + z);
        return z;
    }

    /**
     * Home only when isChina2() is false; otherwise three tabs when
     * CommonUtil.isDeviceUnsupported() is true, and service plus ride code when it is false.
     */
    private String[] getTabNames() {
        if (!AccountComonUtil.isChina2()) {
            return HOME_FRAGMENT_TAGS;
        }
        if (CommonUtil.isDeviceUnsupported()) {
            return TAB_NAMES;
        }
        return TAB_NAMES_WITHOUT_HOME;
    }

    /**
     * Must run before any fragment lookup, because it sets context, fragmentManager and the
     * fragments list that the getters and initFragments use.
     */
    public void initView() {
        this.context = this;
        if (WalletCardInfoManagerUtil.isChinaService(this)) {
            super.setTitle(R.string.transportation_traffic_travel_title_global);
        } else {
            super.setTitle(R.string.transportation_title);
        }
        ElderViewAdapter.adaptView(getWindow().getDecorView());
        ElderViewAdapter.applyElderMainTab(getWindow().getDecorView());
        this.subTabWidget = (HwSubTabWidget) findViewById(R.id.traffic_main_tab);
        this.noNetLayout = (LinearLayout) findViewById(R.id.no_net_layout);
        UiUtil.adjustMarginForSafeSide(findViewById(R.id.no_net_bg_layout));
        findViewById(R.id.set_net_layout).setOnClickListener(this);
        this.mainViewPager = (NestParentViewPager) findViewById(R.id.traffic_main_vp);
        this.moneyImage = (ImageView) findViewById(R.id.iv_trafficAmout_money);
        BarrierfreeUtils.setAccessibilityImportant(this.mainViewPager, false);
        this.mainViewPager.addOnPageChangeListener(this);
        // With at most three pages, a limit of 2 keeps every page alive from any position: from
        // position 0, pages 1 and 2 stay in memory.
        this.mainViewPager.setOffscreenPageLimit(2);
        // Capacity 3 matches the largest tab list, TAB_NAMES.
        this.fragments = new ArrayList<>(3);
        this.fragmentManager = getSupportFragmentManager();
        this.funIconClickManager = new FunIconClickManager(this);
        // Both loads finish asynchronously and update the menu and pendant later through UI-thread
        // posts.
        loadMapSearchDictionary();
        loadPendantData();
        if (!AccountComonUtil.isChina2()) {
            this.subTabWidget.setVisibility(View.GONE);
            int paddingLeft = this.noNetLayout.getPaddingLeft();
            // Without the tab bar the no-network layout gets zero top padding and a bottom padding
            // equal to its left padding.
            this.noNetLayout.setPadding(paddingLeft, 0, paddingLeft, paddingLeft);
            return;
        }
        // In China2 mode this overwrites any tabIndex restored in onCreate with the home position,
        // whenever the home tab exists.
        int tabIndex = getTabIndex(HOME_FRAGMENT_TAG);
        if (tabIndex != INVALID_ID) {
            this.tabIndex = tabIndex;
        }
    }

    /**
     * Same test as isHomeFragmentShow.
     */
    public boolean isHomeTabSelected() {
        return this.tabIndex == getTabIndex(HOME_FRAGMENT_TAG);
    }

    public boolean isRideCodeFragmentShow() {
        return this.tabIndex == getTabIndex(RIDE_CODE_FRAGMENT_TAG);
    }

    /**
     * Also updates jumpToRideCode from the new intent, which onNewIntent relies on.
     */
    public final boolean checkJumpToRideCodeFragment(Intent intent) {
        this.jumpToRideCode = new SafeIntent(intent).getBooleanExtra("jump_to_ridecode", false);
        LogC.info(LOG_TAG, "isJumpToRideCodeFragment: " + this.jumpToRideCode);
        return this.jumpToRideCode;
    }

    public final void loadMapSearchDictionary() {
        // requestMapSearchInfo makes a synchronous server query, so it is run on the thread pool.
        ThreadPoolFactory.executeByType(10010, LOG_TAG, "getMapSearchDictionaryInfo",
            (WalletRunnable) () -> requestMapSearchInfo());
    }

    public final void loadPendantData() {
        // Pendant cards are requested only when the extended service is open and the account is
        // not a child account; the callback holds this activity through a weak reference.
        if (ExtendServiceUtil.getInstance(getApplicationContext()).isExtendServiceOpen() && !AccountComonUtil.isChildAccount()) {
            ServiceCardUtil.loadServiceCard(this, "traffic_market_pendant", new ServiceCardCallBackMonitor(this));
            return;
        }
        LogC.info(LOG_TAG, "getPendantData no need get, is child account " + AccountComonUtil.isChildAccount());
    }

    public boolean isServiceFragmentShow() {
        return this.tabIndex == getTabIndex(SERVICE_FRAGMENT_TAG);
    }

    public final void openMoreCards() {
        // checkDFBusinessLoaded returns true when the bundle is missing, after starting its load,
        // so the action is skipped until the bundle is present.
        if (checkDFBusinessLoaded()) {
            return;
        }
        TransportJumpUtil.openMyTrafficCard(this);
    }

    private void openRideCodeChoose() {
        if (checkDFBusinessLoaded()) {
            return;
        }
        Intent intent = new SafeIntent(new Intent());
        intent.setClassName("com.huawei.wallet", RIDE_CODE_CHOOSE_ACTIVITY_CLASS_NAME);
        intent.addFlags(67108864);
        SafeStartTransActivityUtil.startActivity(this, intent);
    }

    public final void openTrafficManager() {
        if (checkDFBusinessLoaded()) {
            return;
        }
        Intent intent = new Intent(this, TrafficManagerActivity.class);
        ActivityUtil.setIntentPackage(intent, getPackageName());
        SafeStartTransActivityUtil.startActivity(this, intent);
    }

    /**
     * tabIndex is updated before the pager moves, so the onPageSelected callback that the pager
     * change fires finds the index unchanged and returns early; selectTab itself does not notify
     * fragments or update the pendant.
     */
    public void selectTab(int i) {
        ViewPager viewPager = this.mainViewPager;
        if (viewPager == null || this.subTabWidget == null) {
            return;
        }
        this.tabIndex = i;
        viewPager.setCurrentItem(i);
        this.subTabWidget.setSubTabSelected(i);
    }

    /**
     * Returns the inverse of the loaded state. When the "DFBusiness" bundle is absent, it starts
     * loading it through the ride-code placeholder and returns true so callers abort.
     */
    public final boolean checkDFBusinessLoaded() {
        boolean isLoaded = BundleDFManager.getInstance().isLoaded("DFBusiness");
        if (!isLoaded) {
            RideCodeEmptyFragment rideCodeEmptyFragment = (RideCodeEmptyFragment) getRideCodeEmptyFragment();
            rideCodeEmptyFragment.setLoadBundleListener(this.loadBundleListener);
            rideCodeEmptyFragment.loadRideCodeBundle();
        }
        return !isLoaded;
    }

    /**
     * An empty name re-applies the current tab, and a name not in the tab list leaves the
     * selection unchanged.
     */
    public final void selectTabByName(String str) {
        if (TextUtils.isEmpty(str)) {
            selectTab(this.tabIndex);
            return;
        }
        int tabIndex = getTabIndex(str);
        if (tabIndex != INVALID_ID) {
            this.tabIndex = tabIndex;
            selectTab(tabIndex);
        }
    }

    public boolean isHomeFragmentShow() {
        return this.tabIndex == getTabIndex(HOME_FRAGMENT_TAG);
    }

    /**
     * With z true the event names the current tab, as onSubTabSelected uses it; otherwise the id
     * chooses between the search menu item and BACK_CLICK_ID, and other ids only log. Nothing is
     * reported when no event name is chosen.
     */
    public final void reportClickEvent(boolean z, int i) {
        String str = null;
        if (z) {
            if (this.tabIndex == getTabIndex(SERVICE_FRAGMENT_TAG)) {
                str = "Transportation_Function_Bind_Card_Traffic_Service";
            } else if (this.tabIndex == getTabIndex(HOME_FRAGMENT_TAG)) {
                str = "Transportation_Function_Bind_Card_Traffic_Home";
            } else if (this.tabIndex == getTabIndex(RIDE_CODE_FRAGMENT_TAG)) {
                str = "Transportation_Function_Bind_Card_Traffic_RideCode";
            }
        } else if (i == R.id.search) {
            str = "Transportation_Function_Bind_Card_Home_Map";
        } else if (i == BACK_CLICK_ID) {
            str = "Transportation_Function_Bind_Card_Home_Back";
        } else {
            LogC.info(LOG_TAG, "doReportEvent viewID is null.");
        }
        if (str != null) {
            NfcHianalyticsUtil.reportTrafficEventWithIssueId(this, str, null);
        }
    }

    /**
     * Runs on a worker thread. It reads the first dictionary item's value as JSON with optional
     * "switch", "walletVersion", "deviceModel" and "url" fields; missing fields default to false
     * or an empty string. Example: {"switch":true,"walletVersion":"1200","deviceModel":"A|B"}
     * leads to updateMapSearchVisibility(true, "1200", "A|B").
     */
    public final void requestMapSearchInfo() {
        QueryDicsRequset queryDicsRequset = new QueryDicsRequset();
        queryDicsRequset.setDicName(CARD_FUNCTION_CONFIG_NAME);
        queryDicsRequset.setItemName(getMapSearchKeyName());
        QueryDicsResponse queryDics = ServerServiceFactory.createCardServer(this.context, null).queryDics(queryDicsRequset);
        // A returnCode of 0 is treated as success; a null response or any other code only logs.
        if (queryDics != null && queryDics.returnCode == 0) {
            LogC.infoWithFlag(LOG_TAG, "getMapSearchDictionaryInfo success", false);
            if (queryDics.getDicItems() == null || queryDics.getDicItems().size() == 0) {
                return;
            }
            String value = queryDics.getDicItems().get(0).getValue();
            if (TextUtils.isEmpty(value)) {
                return;
            }
            try {
                JSONObject JsonObject = new JSONObject(value);
                boolean booleanValue = JsonObject.has("switch")
                    ? JsonObject.getBoolean("switch") : false;
                String string = JsonObject.has("walletVersion") ? JsonObject.getString("walletVersion") : "";
                String string2 = JsonObject.has("deviceModel") ? JsonObject.getString("deviceModel") : "";
                if (JsonObject.has("url")) {
                    // Deeplinks are stored before the visibility check, so they are kept even when
                    // the search item stays hidden.
                    JSONObject jSONObject = JsonObject.getJSONObject("url");
                    if (jSONObject.has("app_deeplink")) {
                        this.appDeeplink = jSONObject.getString("app_deeplink");
                    }
                    if (jSONObject.has("other_deeplink")) {
                        this.otherDeeplink = jSONObject.getString("other_deeplink");
                    }
                }
                updateMapSearchVisibility(booleanValue, string, string2);
            } catch (JSONException unused) {
                LogC.errorWithFlag(LOG_TAG, "JSONException while getMapSearchDictionaryInfo", true);
            }
        } else {
            LogC.infoWithFlag(LOG_TAG, "getMapSearchDictionaryInfo failed", false);
        }
    }

    /**
     * Only stored here; the flags take effect the next time showPendantEntrance runs on the home
     * tab.
     */
    public void setBusCloseAndPendantVisibility(boolean z, boolean z2) {
        this.busPendantFlag = z;
        this.busCloseFlag = z2;
    }

    /**
     * An empty version gives 0 and an empty model list gives null; models are split on '|', so
     * "A|B" becomes [A, B]. A non-numeric version leaves mapSearchVisible unchanged, but the menu
     * is still invalidated so onPrepareOptionsMenu re-reads the flag on the UI thread.
     */
    public final void updateMapSearchVisibility(boolean z, String str, String str2) {
        try {
            int i = TextUtils.isEmpty(str) ? 0 : Integer.parseInt(str);
            List asList = TextUtils.isEmpty(str2) ? null : Arrays.asList(str2.split("\\|"));
            this.mapSearchVisible =
                BooleanVersionAndModelChecker.getInstance().isSupport(this.context, z, i, asList, Boolean.FALSE).booleanValue();
        } catch (NumberFormatException unused) {
            LogC.info(LOG_TAG, "setMapSearchVisibility, NumberFormatException");
        }
        UIUtil.runOnUiThread(this::invalidateOptionsMenu);
    }

    private Fragment createFragment(String str) {
        // An unknown name gives null, which initFragments skips instead of adding.
        switch (str) {
            case RIDE_CODE_FRAGMENT_TAG:
                return getRideCodeFragment();
            case SERVICE_FRAGMENT_TAG:
                return getServiceFragment();
            case HOME_FRAGMENT_TAG:
                return getHomeFragmentOrNew();
            default:
                return null;
        }
    }

    private Fragment getRideCodeFragment() {
        // Until the "DFBusiness" bundle is loaded the ride-code tab holds a RideCodeEmptyFragment
        // placeholder.
        if (BundleDFManager.getInstance().isLoaded("DFBusiness")) {
            return getRideCodeFragmentOrNew();
        } else {
            return getRideCodeEmptyFragment();
        }
    }

    /**
     * 获取tab的标题
     */
    private String getTabTitle(String str) {
        // An unknown name gives an empty title, and initFragments then adds no sub tab for it.
        switch (str) {
            case RIDE_CODE_FRAGMENT_TAG:
                return getString(R.string.transportation_ridecode_title);
            case SERVICE_FRAGMENT_TAG:
                return getString(R.string.transportation_traffic_service_tab_usage_guide);
            case HOME_FRAGMENT_TAG:
                return getString(R.string.transportation_title);
            default:
                return "";
        }
    }

    /**
     * Called on a worker thread because the dictionary read is synchronous. It stops when no
     * matching tips entry or expiration date exists, or once the current time is past the
     * expiration parsed as "yyyyMMdd".
     */
    public final void checkTipsAndShow() {
        final JSONObject findTipsJson = findTipsJson(GetDicUtil.getDicDataSync(GENERAL_CONFIG_NAME,
            FUNCTION_TIPS_KEY));
        String expirationDate = getExpirationDate(findTipsJson, EXPIRATION_DATE_KEY);
        if (expirationDate == null) {
            return;
        }
        if (TimeUtil.currentTimeMillis() - TimeUtil.parseTimeMillis(expirationDate, "yyyyMMdd") > 0L) {
            return;
        }
        final BubbleInfo bubbleInfo = new BubbleInfo();
        bubbleInfo.setTextDefault(getString(R.string.transportation_toolbar_tips));
        bubbleInfo.setButtonNameDefault(getString(R.string.hwpay_about_know));
        bubbleInfo.setSupportAutoDismiss(true);
        bubbleInfo.setDelayDismissTime(BUBBLE_DISMISS_TIME);
        bubbleInfo.setButtonType("next");
        // The bubble is shown on the UI thread one second later.
        UIUtil.runOnUiThreadDelayed(() -> showBubbleView(bubbleInfo, findTipsJson), 1000L);
    }

    /**
     * Called from every onPrepareOptionsMenu, so the preference check is what keeps the bubble
     * from being set up again once "is_show_traffic_top_tips" is true.
     */
    public final void showGuidBubble() {
        if (!AccountComonUtil.isChina2()) {
            return;
        }
        if (UserCenterPreferences.getInstance(this).getBoolean("is_show_traffic_top_tips", false)) {
            LogC.info(LOG_TAG, "showGuidBubble sp  is cache");
            return;
        }
        ThreadPoolFactory.executeByType(10010, LOG_TAG, "showGuidBubble", () -> checkTipsAndShow());
    }

    /**
     * Anchored to the "more" menu item's view; skipped once the activity is finishing.
     */
    public final void showBubbleView(BubbleInfo bubbleInfo, JSONObject tipsJson) {
        if (this.context != null && !isFinishing()) {
            View anchorView = findViewById(R.id.more);
            TrafficGuideBubbleView bubbleView = new TrafficGuideBubbleView(bubbleInfo, anchorView, this);
            bubbleView.setTextKey(getExpirationDate(tipsJson, CARD_CITY_KEY));
            bubbleView.show();
        }
    }

    /**
     * The list is stored even while finishing; only the view work is skipped, and that work is
     * posted to the UI thread.
     */
    public final void setPendantServiceCards(List<TransPendantServiceCardBean> list) {
        this.pendantList = list;
        if (isFinishing()) {
            return;
        }
        UIUtil.runOnActivityUiThread(this, () -> initPendantView());
    }

    /**
     * The ViewStub is inflated only when the pendant layout is not found yet; later calls find the
     * inflated layout directly. The close icon is then tinted white and the pendant shown for the
     * intent's issuer id.
     */
    public final void initPendantView() {
        int pendantLayoutId = R.id.rl_traffic_pendant;
        this.pendantLayout = (RelativeLayout) findViewById(pendantLayoutId);
        if (this.pendantLayout == null) {
            ((ViewStub) findViewById(R.id.vs_traffic_main_pendant)).inflate();
            this.pendantLayout = (RelativeLayout) findViewById(pendantLayoutId);
        }
        this.pendantImage = (HwImageView) findViewById(R.id.img_pendant);
        this.pendantClose = (HwButton) findViewById(R.id.img_pendant_close);
        this.pendantClose.setBackground(ContextCompat.getDrawable(this,
            ResourceUtil.getDrawableId(getApplicationContext(), "ic_public_close")));
        BusPendentUtil.tintWhiteIcon(getApplicationContext(), this.pendantClose.getBackground());
        showTrafficPendantView(new SafeIntent(getIntent()).getStringExtra("traffic_card_issuerId"));
    }

    /**
     * Hides the pendant when the list is empty or no bean with a non-blank URL matches the current
     * tab. The ride-code tab with a blank issuer id matches by cardId instead. The image
     * visibility is decided later by PicRequestListener when the load finishes.
     */
    public void showTrafficPendantView(String issuerId) {
        LogC.info(LOG_TAG, "showTrafficPendantView start issuerId: " + issuerId + ", cardId: " + this.cardId);
        if (this.pendantImage != null && this.pendantClose != null) {
            if (ListUtils.isEmpty(this.pendantList)) {
                handledPendantViewVisibility(8);
                return;
            }
            boolean useCardId = isRideCodeFragmentShow() && StringUtil.isEmpty(issuerId, true);
            TransPendantServiceCardBean pendantBean = BusPendentUtil.getCurrentPendant(getApplicationContext(),
                this.pendantList, getCurrentTabType(issuerId, useCardId), useCardId ? this.cardId : issuerId);
            if (pendantBean != null && !StringUtil.isEmpty(pendantBean.getUrl(), true)) {
                this.pendantVisible = true;
                this.closeIconVisible = pendantBean.getCloseIcon();
                RequestOptions options = new RequestOptions();
                // RESOURCE caches the decoded, transformed image on disk rather than the source
                // data.
                options.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                WalletImageLoader.load(new WalletImageRequest(false, "showTrafficPendantView", this.context, this.pendantImage)
                    .setRequestOptions(options)
                    .setUrl(pendantBean.getImageIcon())
                    .setRequestListener(new PicRequestListener()));
                LogC.info(LOG_TAG, " showTrafficPendantView isHomeFragmentShow: " + isHomeFragmentShow());
                // The listeners capture useCardId, issuerId and the bean from this call, so a
                // later call is needed to update them.
                this.pendantImage.setOnClickListener(view -> onPendantImageClick(useCardId, issuerId, pendantBean, view));
                this.pendantClose.setOnClickListener(view -> onPendantCloseClick(pendantBean, view));
                return;
            }
            handledPendantViewVisibility(8);
            return;
        }
        LogC.info(LOG_TAG, " showTrafficPendantView imgPendant is null " + (this.pendantImage == null));
    }

    /**
     * The pendant id follows useCardId, but the issuer name is always looked up by issuerId and
     * becomes empty when no issuer row is found.
     */
    @HAInstrumented
    public final void onPendantImageClick(boolean useCardId, String issuerId, TransPendantServiceCardBean pendantBean,
        View view) {
        String pendantId = useCardId ? this.cardId : issuerId;
        IssuerInfoItem issuerInfoItem = WalletCardInfoDBManager.getInstance(getApplicationContext()).queryIssuerInfo(issuerId);
        String issuerName = issuerInfoItem != null ? issuerInfoItem.getName() : "";
        BusPendentUtil.handlePendantClick(pendantBean, getApplicationContext(), issuerName, pendantId);
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * The container is hidden directly, without going through handledPendantViewVisibility.
     */
    @HAInstrumented
    public final void onPendantCloseClick(TransPendantServiceCardBean pendantBean, View view) {
        BusPendentUtil.handlePendantClose(pendantBean, getApplicationContext());
        this.pendantLayout.setVisibility(View.GONE);
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
    }

    /**
     * The search item follows mapSearchVisible. The add-ride-code and add-card items need both
     * isChina2() and CommonUtil.isDeviceUnsupported(); "more", its two sub items and "add" need
     * isChina2(); "addcard" and "manage" show only outside China2. Each call also runs
     * showGuidBubble.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.search).setVisible(this.mapSearchVisible);
        boolean isChina2 = AccountComonUtil.isChina2();
        boolean z = false;
        if (isChina2 && CommonUtil.isDeviceUnsupported()) {
            z = true;
        }
        menu.findItem(R.id.add_ride_code).setVisible(z);
        menu.findItem(R.id.add_traffic_card).setVisible(z);
        menu.findItem(R.id.more).setVisible(isChina2);
        menu.findItem(R.id.more_my_traffic_card).setVisible(isChina2);
        menu.findItem(R.id.more_traffic_manager).setVisible(isChina2);
        menu.findItem(R.id.add).setVisible(isChina2);
        menu.findItem(R.id.addcard).setVisible(!isChina2);
        menu.findItem(R.id.manage).setVisible(!isChina2);
        BusCustomerSvcMenuManager busCustomerSvcMenuManager = this.customerSvcMenuManager;
        if (busCustomerSvcMenuManager != null) {
            busCustomerSvcMenuManager.prepareCustomerMenu(menu, getCurrentIssuerIdForSvcMenu());
        }
        showGuidBubble();
        return super.onPrepareOptionsMenu(menu);
    }

    // 当前在主页时返回主页选中卡的IssuerId，否则返回null
    @Nullable
    public final String getCurrentIssuerIdForSvcMenu() {
        // Uses getExistingHomeFragment so asking for the issuer never builds a new HomeFragment.
        if (!isHomeFragmentShow()) {
            LogC.warn(LOG_TAG, "[getHomeFragmentIssuerId] current not HomeFragment");
            return null;
        }
        HomeFragment homeFragment = getExistingHomeFragment();
        if (homeFragment == null || homeFragment.getCurrentCardItem() == null) {
            LogC.warn(LOG_TAG, "[getHomeFragmentIssuerId] HomeFragment is empty");
            return null;
        }
        return homeFragment.getCurrentCardItem().getIssuerId();
    }

    // 设置当前选中的卡的IssuerId到客服菜单管理类
    public void setCustomerSvcIssuer(String str) {
        // A no-op before onCreate has created the menu manager.
        BusCustomerSvcMenuManager busCustomerSvcMenuManager = this.customerSvcMenuManager;
        if (busCustomerSvcMenuManager != null) {
            busCustomerSvcMenuManager.updateIssuerId(str);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.traffic_card_travel_main_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        LanguagePluginManager.getInstance().activityInit(this);
        super.onConfigurationChanged(configuration);
        if (isLocaleChanged()) {
            if (WalletCardInfoManagerUtil.isChinaService(this)) {
                super.setTitle(R.string.transportation_traffic_travel_title_global);
            } else {
                super.setTitle(R.string.transportation_title);
            }
            FragmentManager fragmentManager = this.fragmentManager;
            if (fragmentManager != null && fragmentManager.getFragments() != null) {
                this.fragmentManager.getFragments().clear();
            }
            this.fragments.clear();
            if (!AccountComonUtil.isChina2()) {
                this.subTabWidget.setVisibility(View.GONE);
                int paddingLeft = this.noNetLayout.getPaddingLeft();
                this.noNetLayout.setPadding(paddingLeft, 0, paddingLeft, paddingLeft);
            }
            // The old sub tabs must be dropped before initFragments adds a new set.
            this.subTabWidget.g0();
            // initFragments picks its own start tab, so the earlier index is saved here and
            // re-selected afterwards.
            int i = this.tabIndex;
            initFragments();
            selectTab(i);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        LogC.info(LOG_TAG, "On Create, start");
        getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.hwbottomnavigationview_bg));
        setNavBarColor(0);
        setContentView(R.layout.traffic_card_travel_main);
        if (bundle != null) {
            // Restored before initView, which may then replace it with the home tab position.
            this.tabIndex = bundle.getInt(currentIdKey, 0);
        }
        initView();
        QueryLicenseUtil.updateCountryChangeFlag();
        String str = new SafeIntent(getIntent()).getStringExtra("traffic_card_issuerId");
        // Created last, seeded with the intent's issuer id; until then setCustomerSvcIssuer and
        // onPrepareOptionsMenu skip it.
        this.customerSvcMenuManager = new BusCustomerSvcMenuManager(this, LOG_TAG, str);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.defaultReceiver != null) {
            LocalBroadcastManager.getInstance(this.context).unregisterReceiver(this.defaultReceiver);
        }
        // 注销网络状态监听
        NetworkChangeReceiver networkChangeReceiver = this.mNetworkReceiver;
        if (networkChangeReceiver != null) {
            unregisterReceiver(networkChangeReceiver);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.isNewIntent = true;
        // setIntent makes later getIntent reads, such as in getRideCodeFragmentOrNew and
        // initPendantView, see this intent's extras.
        setIntent(intent);
        if (isSupportCardOperate(intent) && this.tabIndex != getTabIndex(HOME_FRAGMENT_TAG)) {
            selectTab(getTabIndex(HOME_FRAGMENT_TAG));
        }
        // Runs after the home switch, so an intent with both an issuer id and the ride-code flag
        // ends on the ride-code tab.
        if (checkJumpToRideCodeFragment(intent) && this.tabIndex != getTabIndex(RIDE_CODE_FRAGMENT_TAG)) {
            selectTab(getTabIndex(RIDE_CODE_FRAGMENT_TAG));
        }
        LogC.info(LOG_TAG, "onNewIntent,reloadCardData...");
        // The home reload runs only when the current layout has a home tab.
        if (getTabIndex(HOME_FRAGMENT_TAG) != INVALID_ID) {
            getHomeFragmentOrNew().checkCardListChanged(this.isNewIntent);
        }
        this.isNewIntent = false;
    }

    @Override
    @HAInstrumented
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        // A repeated click is dropped but still passed to click instrumentation before returning
        // false.
        if (WalletDoubleClickUtil.isRepeatIntClick(itemId)) {
            LogC.info(LOG_TAG, "double click");
            ViewClickInstrumentation.clickOnMenuItem(this, menuItem);
            return false;
        }
        reportClickEvent(false, itemId);
        if (itemId == R.id.search) {
            LogC.info(LOG_TAG, "search click");
            boolean isAppInstalled = this.funIconClickManager.isAppInstalled(THIRD_PARTY_APPLICATION);
            if (isAppInstalled && !TextUtils.isEmpty(this.appDeeplink)) {
                this.funIconClickManager.jumpWithDeeplink(this.appDeeplink);
            } else {
                if (!TextUtils.isEmpty(this.otherDeeplink)) {
                    this.funIconClickManager.jumpWithDeeplink(this.otherDeeplink);
                }
            }
        } else if (itemId == R.id.newMessageText) {
            Intent intent = new Intent(this, BuscardRefundRecordsActivity.class);
            ActivityUtil.setIntentPackage(intent, getPackageName());
            SafeStartTransActivityUtil.startActivity(this, intent);
        } else if (itemId == R.id.add_traffic_card) {
            addTrafficCard();
        } else if (itemId == R.id.add_ride_code) {
            openRideCodeChoose();
        } else if (itemId == R.id.more_my_traffic_card) {
            openMoreCards();
        } else if (itemId == R.id.more_traffic_manager) {
            openTrafficManager();
        } else if (itemId == R.id.addcard || itemId == R.id.add) {
            if (!CommonUtil.isDeviceUnsupported()) {
                openRideCodeChoose();
            } else if (!AccountComonUtil.isChina2()) {
                addTrafficCard();
            }
        } else if (itemId == R.id.manage) {
            openMoreCards();
        } else {
            LogC.info(LOG_TAG, "no view click");
        }
        boolean onOptionsItemSelected = super.onOptionsItemSelected(menuItem);
        ViewClickInstrumentation.clickOnMenuItem(this, menuItem);
        return onOptionsItemSelected;
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onPageScrolled(int i, float f, int i2) {
        HwSubTabWidget hwSubTabWidget = this.subTabWidget;
        if (hwSubTabWidget != null) {
            hwSubTabWidget.setSubTabScrollingOffsets(i, f);
        }
    }

    @Override
    public void onPageSelected(int i) {
        if (this.tabIndex == i) {
            return;
        }
        this.tabIndex = i;
        HwSubTabWidget hwSubTabWidget = this.subTabWidget;
        if (hwSubTabWidget != null) {
            hwSubTabWidget.setSubTabSelected(i);
        }
        if (!isRideCodeFragmentShow()) {
            HwSecureScreen.setSecure(getWindow(), false);
            com.huawei.wallet.transportationcard.carrera.traffictravel.util.CommonUtil.resetScreenBrightness(this);
        }
        notifyFragmentSelected(i);
        showPendantEntrance();
    }

    /**
     * Sets the gift and common pendant flags for the visible tab: both off on ride code and
     * service, and busCloseFlag/busPendantFlag on home. Then it shows the pendant with that tab's
     * issuer: the last rideCodeIssuerId, the selected home card's issuer, or none.
     */
    public final void showPendantEntrance() {
        if (isRideCodeFragmentShow()) {
            LogC.info(LOG_TAG, " showPendantByCurrentPage ride code ");
            BusPendentUtil.setGiftPendantShow(false);
            BusPendentUtil.setCommonPendantShow(false);
            showTrafficPendantView(this.rideCodeIssuerId);
        } else if (isHomeFragmentShow()) {
            LogC.info(LOG_TAG, "showPendantByCurrentPage bus");
            BusPendentUtil.setGiftPendantShow(this.busCloseFlag);
            BusPendentUtil.setCommonPendantShow(this.busPendantFlag);
            showTrafficPendantView(getCurrentIssuerIdForSvcMenu());
        } else if (isServiceFragmentShow()) {
            LogC.info(LOG_TAG, " showPendantByCurrentPage service ");
            BusPendentUtil.setGiftPendantShow(false);
            BusPendentUtil.setCommonPendantShow(false);
            showTrafficPendantView(null);
        } else {
            LogC.info(LOG_TAG, "showPendantByCurrentPage new unknown page ");
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        boolean isAccountLogin = AccountManager.getInstance().isAccountLogin(this);
        LogC.info(LOG_TAG, "onRestart currentId=" + this.tabIndex + ", hasLogin=" + isAccountLogin + ", isTourist=" + this.isTourist);
        if (!isAccountLogin) {
            finish();
        } else if (this.isTourist) {
            this.isTourist = false;
            initFragments();
        } else {
            if (!this.isNewIntent && CommonUtil.isDeviceUnsupported()) {
                HomeFragment homeFragmentOrNew = getHomeFragmentOrNew();
                LogC.info(LOG_TAG, "onRestart,reloadCardData...");
                homeFragmentOrNew.checkCardListChanged(this.isNewIntent);
            }
            this.isNewIntent = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posted through the pager so the work runs after onResume returns.
        this.mainViewPager.post(() -> initFragmentsOnResume());
    }

    /**
     * Does nothing once the fragments list is filled. With no login it only starts a tourist login
     * and marks isTourist, leaving the pages to onRestart; the network receiver and the card-art
     * refresh run on both paths.
     */
    public final void initFragmentsOnResume() {
        if (this.fragments.size() > 0) {
            return;
        }
        LogC.info(LOG_TAG, "On onResume, fragment init start");
        if (!AccountManager.getInstance().isAccountLogin(this)) {
            this.isTourist = true;
            LoginAccountUtil.loginTourist(this, LOG_TAG);
        } else {
            initFragments();
        }
        // 网络状态监听注册
        registerNetworkReceiver();
        // 刷新交通卡卡面信息
        CardFaceUtil.refreshTransportCardArt(this);
        LogC.info(LOG_TAG, "On onResume, fragment init end");
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate under the same key.
        outState.putInt(currentIdKey, this.tabIndex);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Read by initFragments on the next visit when no issuer id is given.
        TransportPreferences.getInstance(this.context).putInt("current_id", this.tabIndex);
    }

    @Override
    public void onSubTabReselected(HwSubTab hwSubTab, FragmentTransaction fragmentTransaction) {
    }

    @Override
    public void onSubTabSelected(HwSubTab hwSubTab, FragmentTransaction fragmentTransaction) {
        if (this.mainViewPager != null && this.tabIndex != hwSubTab.c() && hwSubTab.c() < this.fragments.size()) {
            this.tabIndex = hwSubTab.c();
            LogC.info(LOG_TAG, "subTab.getPosition()=" + this.tabIndex);
            this.mainViewPager.setCurrentItem(this.tabIndex);
            if (!isRideCodeFragmentShow()) {
                HwSecureScreen.setSecure(getWindow(), false);
                com.huawei.wallet.transportationcard.carrera.traffictravel.util.CommonUtil.resetScreenBrightness(this);
            }
            notifyFragmentSelected(this.tabIndex);
            showPendantEntrance();
            reportClickEvent(true, 0);
        }
    }

    @Override
    public void onSubTabUnselected(HwSubTab hwSubTab, FragmentTransaction fragmentTransaction) {
    }

    public ImageView getMoneyImage() {
        return this.moneyImage;
    }

    /**
     * Marks isFirstNoNetwork true when offline at registration, so the first reconnect only hides
     * the banner without refreshing the home page.
     */
    public final void registerNetworkReceiver() {
        if (!NetworkUtil.isNetworkConnected(this)) {
            this.isFirstNoNetwork = true;
            LogC.info(LOG_TAG, "first in no network");
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        this.mNetworkReceiver = new NetworkChangeReceiver();
        this.context.registerReceiver(this.mNetworkReceiver, intentFilter);
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        int id = view.getId();
        if (WalletDoubleClickUtil.isRepeatIntClick(id)) {
            LogC.info(LOG_TAG, "is DoubleClick, return");
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        // 无网络提示页点击设置按钮，跳转到系统网络设置页面
        if (id == R.id.set_net_layout) {
            BaseLibUtil.openNetworkSetting(this);
        }
        reportClickEvent(false, id);
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void setReportData(Map<String, String> map) {
        super.setReportData(map);
        SafeIntent safeIntent = new SafeIntent(getIntent());
        String stringExtra = safeIntent.getStringExtra("h5Channel");
        if ("airTouch".equals(stringExtra)) {
            LogC.info(LOG_TAG, "setReportData from air touch");
            String stringExtra2 = safeIntent.getStringExtra("activityCode");
            String stringExtra3 = safeIntent.getStringExtra("traffic_card_issuerId");
            map.put("channel", stringExtra);
            map.put("activityCode", stringExtra2);
            map.put("issue_id", stringExtra3);
        } else {
            String issuerIdForSvcMenu = getCurrentIssuerIdForSvcMenu();
            if (!StringUtil.isEmpty(issuerIdForSvcMenu, true)) {
                map.put("issue_id", issuerIdForSvcMenu);
            }
        }
    }

    @Override
    public void verifyPayPass(VerifyPayPassCallback verifyPayPassCallback) {
        this.verifyPayPassCallback = verifyPayPassCallback;
        Intent intent = new SafeIntent(new Intent());
        intent.setClass(this, VerifyFingerprintActivity.class);
        SafeStartTransActivityUtil.startActivityForResult(this, intent, VERIFY_FINGERPRINT_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        if (!CommonUtil.isDeviceUnsupported()) {
            return;
        }

        if (i == VERIFY_FINGERPRINT_REQUEST_CODE) {
            handleVerifyResult(i2);
            return;
        }
        if (isRideCodeFragmentShow()) {
            getRideCodeFragment().onActivityResult(i, i2, intent);
        }
        if (i2 == Activity.RESULT_OK) {
            LogC.info(LOG_TAG, "onActivityResult, requestCode:" + i);
            SafeIntent safeIntent = new SafeIntent(intent);
            HomeFragment homeFragmentOrNew = getHomeFragmentOrNew();
            if (i == 10002) {
                LogC.info(LOG_TAG, "onActivityResult HomeFragment.DOWNLOAD_CARD");
                if (safeIntent.getBooleanExtra(DEFAULT_KEY, true)) {
                    homeFragmentOrNew.refreshDefaultCard();
                }
            }
            if (i == 10000 || i == 10001) {
                // refreshPending is set before refreshCardList for request codes 10000, 10001,
                // 10004 and 103.
                homeFragmentOrNew.refreshPending = true;
                homeFragmentOrNew.refreshCardList();
            }
            if (i == 10004) {
                homeFragmentOrNew.refreshPending = true;
                homeFragmentOrNew.refreshCardList();
            }
            if (i == 110) {
                homeFragmentOrNew.refreshCurrentCard();
            }
            if (i == 103) {
                homeFragmentOrNew.refreshPending = true;
                homeFragmentOrNew.refreshCardList();
            }
        }
        if (i == 1003 || i2 == 1) {
            refreshHomeFragment();
        }
        if (i2 == 3) {
            getHomeFragmentOrNew().refreshDefaultCard();
        }
        BusCustomerSvcMenuManager busCustomerSvcMenuManager = this.customerSvcMenuManager;
        if (busCustomerSvcMenuManager != null) {
            busCustomerSvcMenuManager.handleActivityResult(i, i2);
        }
    }

    @Override
    public void onBackPressed() {
        // The back event is reported after super has handled the press.
        super.onBackPressed();
        reportClickEvent(false, BACK_CLICK_ID);
    }

    public void refreshAfterSetDefault() {
        getHomeFragmentOrNew().refreshDefaultCard();
    }

    public void refreshHomeFragment() {
        getHomeFragmentOrNew().reloadCardData(true, false);
    }

    /**
     * Registers a nested pager with mainViewPager under the named tab's position; a name not in
     * the tab list is ignored.
     */
    public void setPagerForTab(String str, HwViewPager hwViewPager) {
        if (this.mainViewPager == null) {
            return;
        }
        int tabIndex = getTabIndex(str);
        if (tabIndex != INVALID_ID) {
            this.mainViewPager.registerChildViewPager(tabIndex, hwViewPager);
        }
    }

    /**
     * Expects i to be a valid position in fragments. It hides any progress dialog on the page,
     * then gives the customer-service menu the home page's issuer; a home page with an empty
     * issuer leaves the previous value in place, and other pages clear it.
     */
    public final void notifyFragmentSelected(int i) {
        if (ListUtils.isEmpty(this.fragments)) {
            return;
        }

        Fragment fragment = this.fragments.get(i);
        if (fragment instanceof BusSimpleBaseFragment) {
            ((BusSimpleBaseFragment) fragment).hideProgressDialog();
        }

        if (fragment instanceof HomeFragment) {
            HomeFragment homeFragment = (HomeFragment) fragment;
            if (!TextUtils.isEmpty(homeFragment.getIssuerId())) {
                setCustomerSvcIssuer(homeFragment.getIssuerId());
            }
        } else {
            setCustomerSvcIssuer(null);
        }
    }

    /**
     * Handles the set-default local broadcast. A home page with the exist flag already true, or
     * with no arguments, refreshes its default card every time; a page still flagged new refreshes
     * only if it has loaded cards, then is flagged existing so later broadcasts always refresh.
     */
    public class DefaultBroadcastReceiver extends BroadcastReceiver {
        private DefaultBroadcastReceiver() {
        }

        @Override
        @HAInstrumented
        public void onReceive(Context context, Intent intent) {
            NotificationInstrumentation.handleIntentByBroadcastReceiver(this, context, intent);
            HomeFragment homeFragment = getHomeFragmentOrNew();
            Bundle arguments = homeFragment.getArguments();
            if (arguments == null || arguments.getBoolean(FRAGMENT_EXIST_KEY)) {
                homeFragment.refreshDefaultCard();
            } else {
                if (homeFragment.hasLoadedCards) {
                    homeFragment.refreshDefaultCard();
                } else {
                    LogC.info(LOG_TAG, "DefaultBroadcastReceiver, new homeFragment no need to fresh alone");
                }
                arguments.putBoolean(FRAGMENT_EXIST_KEY, true);
            }
        }
    }

    /**
     * 网络变化的广播：无网时显示无网提示，网络恢复时隐藏提示
     */
    public class NetworkChangeReceiver extends BroadcastReceiver {
        private NetworkChangeReceiver() {
        }

        @Override
        @RequiresPermission("android.permission.ACCESS_NETWORK_STATE")
        @HAInstrumented
        public void onReceive(Context context, Intent intent) {
            NotificationInstrumentation.handleIntentByBroadcastReceiver(this, context, intent);
            // On a connected network the banner is hidden; the home page is refreshed only when a
            // disconnect has been seen since registration, and since isFirstNoNetwork stays false
            // after that, every later reconnect refreshes too.
            if (NetworkUtil.isNetworkAvailable(context)) {
                TrafficMainActivity.this.noNetLayout.setVisibility(View.GONE);
                if (!TrafficMainActivity.this.isFirstNoNetwork) {
                    TrafficMainActivity.this.getHomeFragmentOrNew().refreshPage(false);
                    return;
                }
                return;
            }
            LogC.info(LOG_TAG, "receive no network");
            TrafficMainActivity.this.isFirstNoNetwork = false;
            TrafficMainActivity.this.noNetLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 挂件服务卡片数据的回调
     */
    public static class ServiceCardCallBackMonitor implements IServiceCardCallBack<Object> {
        /**
         * A weak reference so a pending service-card request does not keep a finished activity
         * alive; both callbacks do nothing once it is cleared.
         */
        public final WeakReference<TrafficMainActivity> activityRef;

        public ServiceCardCallBackMonitor(TrafficMainActivity trafficMainActivity) {
            this.activityRef = new WeakReference<>(trafficMainActivity);
        }

        @Override
        public void onError(String str) {
            // A failure clears the pendant list by passing null, which showTrafficPendantView
            // treats as empty and hides the pendant.
            LogC.error(LOG_TAG, "getPendantData callError");
            if (this.activityRef.get() != null) {
                this.activityRef.get().setPendantServiceCards(null);
            }
        }

        @Override
        public void onSuccess(Object obj) {
            if (this.activityRef.get() != null) {
                this.activityRef.get().setPendantServiceCards(
                    BusPendentUtil.parsePendantList(this.activityRef.get().getApplicationContext(), obj));
            }
        }
    }

    /**
     * 挂件图片加载成功与失败的监听
     */
    public class PicRequestListener implements RequestListener<Drawable> {
        /**
         * Both callbacks return false, so Glide still applies the image or error to the target;
         * this listener only toggles visibility through handledPendantViewVisibility.
         */
        private PicRequestListener() {
        }

        @Override
        public boolean onResourceReady(Drawable drawable, Object obj, Target<Drawable> target, DataSource dataSource, boolean z) {
            LogC.info(LOG_TAG, " PicRequestListener onResourceReady isFirstResource: " + z);
            handledPendantViewVisibility(0);
            return false;
        }

        @Override
        public boolean onLoadFailed(@Nullable GlideException glideException, Object obj, Target<Drawable> target, boolean z) {
            LogC.info(LOG_TAG, " PicRequestListener onLoadFailed, isFirstResource " + z);
            handledPendantViewVisibility(8);
            return false;
        }
    }
}
