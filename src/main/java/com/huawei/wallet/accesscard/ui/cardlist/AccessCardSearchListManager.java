/*
 * Drives an access-card community search screen. It wires a search box, a result list, hint text
 * and location views found under a root view, and gets the device location, asking for permissions
 * or for the location service when needed. It then runs a text search or a nearby
 * point-of-interest search and lists the hits sorted by distance. Steps are joined through
 * EventBus events: query changes post query_search, location callbacks post load_search, the first
 * focus posts search_location, and search callbacks store mSearchState and mSearchResponse before
 * posting poi_search, which handleSearchResult then reads. Picking a result either returns it to
 * the calling activity or opens a detail screen. Call bindListeners after construction and release
 * when the screen goes away.
 */
package com.huawei.wallet.accesscard.ui.cardlist;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewScrollInstrumentation;
import com.huawei.nfc.carrera.logic.util.Hianalytics.AccessHianalyticsConstant;
import com.huawei.nfc.carrera.logic.util.Hianalytics.AccessHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.ui.dialog.DialogUtils;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.logic.location.GPSSwitchManager;
import com.huawei.pay.logic.location.WalletHmsLocationManager;
import com.huawei.pay.logic.location.WalletLocationCallBack;
import com.huawei.pay.logic.location.WalletLocationUtil;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.logic.permissions.PermissionsUtil;
import com.huawei.pay.logic.site.SiteDataParseUtil;
import com.huawei.pay.logic.site.SiteManager;
import com.huawei.pay.logic.site.nearbysearch.NearbySearchCallBack;
import com.huawei.pay.logic.site.nearbysearch.NearbySearchRequest;
import com.huawei.pay.logic.site.nearbysearch.NearbySearchResponse;
import com.huawei.pay.logic.site.searchbytext.SearchByTextCallBack;
import com.huawei.pay.logic.site.searchbytext.SearchByTextRequest;
import com.huawei.pay.logic.site.searchbytext.SearchByTextResponse;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwsearchview.widget.HwSearchView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.accesscard.logic.CardReaderLogicUtils;
import com.huawei.wallet.accesscard.logic.model.AccessCardInfo;
import com.huawei.wallet.accesscard.ui.cardlist.adapter.AcessSearchLitsAdapter;
import com.huawei.wallet.accesscard.ui.entity.EventEntity;
import com.huawei.wallet.accesscard.util.AccessCardCityUtil;
import com.huawei.wallet.accesscard.util.AccessCardUtils;
import com.huawei.wallet.card.Address;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.business.whitecard.utils.AccessCardUtil;
import com.huawei.wallet.ui.selectadress.AddressUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class AccessCardSearchListManager implements AdapterView.OnItemClickListener {
    /**
     * Milliseconds; onItemClick uses the same 500 ms window, written there as a literal.
     */
    public static final long DOUBLE_CLICK_INTERVAL = 500;
    /**
     * Value stored in mSearchState when a text or nearby search succeeds; handleSearchResult
     * compares against 1000 and treats any other state as a failed search.
     */
    public static final int SEARCH_DONE_STATE = 1000;
    public static final String TAG = "AccessCardSearchListManager";
    public static final String SERVICE_ID = "hwpass.ac.common";
    public static final String COMMON_NAME = "Common";

    /**
     * Appended to a mapped city name by resolveCityName when its second argument is true.
     */
    public static final String CITY_SUFFIX = "市";

    // English city names mapped to their Chinese names
    public static final HashMap<String, String> CITY_NAME_MAP = new HashMap<String, String>() {
        {
            // Lookups use HashMap.containsKey on the raw label text, so keys match only with this
            // exact spelling and case; "beijing" would not be mapped.
            put("Beijing", "北京");
            put("Shanghai", "上海");
            put("Guangzhou", "广州");
            put("Shenzhen", "深圳");
            put("Tianjin", "天津");
            put("Wuhan", "武汉");
            put("Shenyang", "沈阳");
            put("Chongqing", "重庆");
            put("Hangzhou", "杭州");
            put("Nanjing", "南京");
            put("Harbin", "哈尔滨");
            put("Changchun", "长春");
            put("Hohhot", "呼和浩特");
            put("Shijiazhuang", "石家庄");
            put("Yinchuan", "银川");
        }
    };

    /**
     * Rows currently shown. onItemClick indexes it by list position, so it must hold the same
     * items in the same order as the adapter data; resetAdapter empties it before each refill.
     */
    public List<Address> mAddressList = new ArrayList();

    public JumpOpenCardMnanager mJumpOpenCardMnanager;

    public AcessSearchLitsAdapter mAdapter;

    public TextView mLocationTxt;

    public ListView mListView;

    public LinearLayout mProgressBarLayout;

    public HwTextView mHintTxt;

    public ViewGroup mRootView;

    public LinearLayout mOverLimitLayout;

    public Button mChooseDistrictButton;

    /**
     * Current search text; empty or blank makes startSearch run a nearby search instead of a text
     * search.
     */
    public String mQueryText;

    /**
     * City name turned into a city code by AddressUtil for text searches; it is refreshed from the
     * location label before each search.
     */
    public String mCityName = "";

    /**
     * 0 before any search, 1000 after a successful one and -1 after a failed one; the search
     * callbacks write it before posting poi_search so handleSearchResult sees the new value.
     */
    public int mSearchState;

    /**
     * NaN, together with mLongitude, means no location fix yet; loadSearchByName fetches one first
     * while either coordinate is NaN. Double.isNaN is needed because NaN never equals itself.
     */
    public double mLatitude = Double.NaN;

    public double mLongitude = Double.NaN;

    /**
     * Shared result holder read by loadSearchResults; a text search replaces the object, while a
     * nearby search copies its fields into the existing one.
     */
    public SearchByTextResponse mSearchResponse = new SearchByTextResponse();

    /**
     * Set to the first result whenever results are loaded with an empty query, i.e. after a nearby
     * search; read by the nearby-query dialog and by setHintVisible.
     */
    public Address mSelectedAddress;

    public HwSearchView mSearchView;

    public Activity mCurrentActivity;

    public HianalyticsSceneInfo mSceneInfo = null;

    /**
     * Fixed in the constructor from the entrance type; changes permission-guide handling, dialog
     * buttons, search box focus and NFC polling.
     */
    public boolean mIsFromSuperAccessEnterCommunity = false;

    public AccessCardInfo mCardInfo;

    public String mAutoEntranceType;

    public View mCurreatLocationView;

    public TextView mCurreatLocationTxt;

    public View mCurreatLocationFailedView;

    /**
     * -1 not yet checked, 1 supported, 0 not supported; the first focus on the search box fills it
     * in.
     */
    public int mSuperAccessSupport = -1;

    /**
     * One-shot flag; checkSuperAccessSupport clears it and skips posting search_location that one
     * time.
     */
    public boolean mSkipLocationOnFocus = false;

    public long mCommunityId;

    /**
     * Community name to search for once results arrive with an empty query; onQueryTextChange
     * ignores text equal to it.
     */
    public String mLastCommunityName = "";

    /**
     * Set by showCommunityData so the next setHintVisible shows the clickable hint; setHintVisible
     * clears it again after showing that linked form.
     */
    public boolean mSearchHintVisible = false;

    /**
     * Clickable part of the hint text; it only receives clicks because the hint view uses
     * LinkMovementMethod.
     */
    public class ClickSpan extends ClickableSpan {
        private ClickSpan() {
        }

        @HAInstrumented
        @Override
        public void onClick(View view) {
            // Support 1 asks about nearby communities; 0 and the unchecked -1 both start adding a
            // card without the automatic jump.
            if (mSuperAccessSupport == 1) {
                AccessCardSearchListManager.this.showQueryNearbyDialog();
            } else {
                AccessCardSearchListManager.this.mJumpOpenCardMnanager.setAutoJump(false);
                AccessCardSearchListManager.this.mJumpOpenCardMnanager.startAddAccessCard(AccessCardSearchListManager.SERVICE_ID, "");
            }
            ViewClickInstrumentation.clickOnView(view);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Draws the link in the theme colour and removes the default underline.
            ds.setColor(BaseCommonContext.getContext().getResources().getColor(R.color.wallet_revision_theme_color));
            ds.setUnderlineText(false);
        }
    }

    /**
     * Holds the manager weakly so the listener kept by the search view does not keep it alive;
     * each callback first checks the manager still exists.
     */
    public static class SearchClickListener
            implements android.view.View.OnFocusChangeListener {
        public WeakReference<AccessCardSearchListManager> mAccessCardSearchListManager;

        public SearchClickListener(AccessCardSearchListManager activity) {
            this.mAccessCardSearchListManager = new WeakReference(activity);
        }

        @HAInstrumented
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            AccessCardSearchListManager accessCardSearchListManager = this.mAccessCardSearchListManager.get();
            if (accessCardSearchListManager == null) {
                LogC.e("AccessCardSearchListManager", "accessCardSearchListManager == null");
                ViewScrollInstrumentation.focusChangeOnView(v, hasFocus);
                return;
            }
            // Only a focus gain while support is still -1 starts the lookup, which runs through
            // ThreadPoolFactory rather than inside the focus callback.
            if ((hasFocus) && (accessCardSearchListManager.mSuperAccessSupport == -1)) {
                ThreadPoolFactory.execute(10010, "AccessCardSearchListManager", "getSpData", () -> checkSuperAccessSupport(accessCardSearchListManager));

                ViewScrollInstrumentation.focusChangeOnView(v, hasFocus);
                return;
            }
            ViewScrollInstrumentation.focusChangeOnView(v, hasFocus);
        }

        /**
         * Computes support only while it is unknown, so repeated calls keep the first answer.
         * Because the focus listener calls this only while the value is -1, using up the skip flag
         * means focus posts no search_location event unless the value is set back to -1.
         */
        public static void checkSuperAccessSupport(AccessCardSearchListManager accessCardSearchListManager) {
            if (accessCardSearchListManager.mSuperAccessSupport == -1) {
                accessCardSearchListManager.mSuperAccessSupport = (AccessCardUtil.isSupportSuperAccess(BaseCommonContext.getContext()) ? 1 : 0);
            }
            LogC.info("AccessCardSearchListManager", "[SuperAccessCard] isSupportSuperAccess" + accessCardSearchListManager.mSuperAccessSupport, false);
            if (accessCardSearchListManager.mSkipLocationOnFocus) {
                accessCardSearchListManager.mSkipLocationOnFocus = false;
                return;
            }
            // Asks EventBus subscribers to start the location step.
            EventBus.getDefault().post(new EventEntity("search_location", ""));
        }
    }

    public static class MyOnQueryTextListener implements SearchView.OnQueryTextListener {
        public WeakReference<AccessCardSearchListManager> mAccessCardSearchListManager;

        public MyOnQueryTextListener(AccessCardSearchListManager activity) {
            this.mAccessCardSearchListManager = new WeakReference(activity);
        }

        /**
         * Returning false leaves submit handling to the search view; searches are driven by text
         * changes instead.
         */
        @Override
        public boolean onQueryTextSubmit(String query) {
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            LogC.print("AccessCardSearchListManager", "onQueryTextChange");
            AccessCardSearchListManager accessCardSearchListManager = this.mAccessCardSearchListManager.get();
            if (accessCardSearchListManager == null) {
                LogC.e("AccessCardSearchListManager", "accessCardSearchListManager == null");
                return false;
            }
            // Text equal to the remembered community name is ignored, so it neither overwrites the
            // query nor posts another search; empty text always goes through.
            if ((!StringUtil.isEmpty(newText, true)) && (TextUtils.equals(newText, AccessCardSearchListManager.getLastCommunityName(accessCardSearchListManager)))) {
                LogC.print("AccessCardSearchListManager", "[SuperAccessCard] onQueryTextChange has inputCommunityName");
                return false;
            }
            AccessCardSearchListManager.setQueryText(accessCardSearchListManager, newText);
            // The city is re-resolved on each change with the suffix added; for example, a label
            // reading Wuhan gives its mapped name followed by CITY_SUFFIX.
            AccessCardSearchListManager.setCityName(accessCardSearchListManager, AccessCardSearchListManager.resolveCityName(AccessCardSearchListManager.getLocationText(accessCardSearchListManager), true));
            // Returning true marks the change as handled after posting the search event.
            EventBus.getDefault().post(new EventEntity("query_search", ""));
            return true;
        }
    }

    public static class OpenCardOnClickListener implements View.OnClickListener {
        public WeakReference<AccessCardSearchListManager> mAccessCardSearchListManager;

        public OpenCardOnClickListener(AccessCardSearchListManager accessCardSearchListManager) {
            this.mAccessCardSearchListManager = new WeakReference(accessCardSearchListManager);
        }

        @HAInstrumented
        @Override
        public void onClick(View view) {
            AccessCardSearchListManager accessCardSearchListManager = this.mAccessCardSearchListManager.get();
            if (accessCardSearchListManager == null) {
                LogC.e("AccessCardSearchListManager", "accessCardSearchListManager == null");
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            // Both the activity and the jump manager are cleared by release, so a click arriving
            // afterwards stops here.
            if ((AccessCardSearchListManager.getActivity(accessCardSearchListManager) == null) || (AccessCardSearchListManager.getJumpOpenCardManager(accessCardSearchListManager) == null)) {
                LogC.info("AccessCardSearchListManager", "notifyServiceCardClick begin mJumpOpenCardMnanager|mActivity is null", false);
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            // Per-view-id guard with an 800 ms window, longer than the list's 500 ms.
            if (WalletDoubleClickUtil.isDoubleClickById(view.getId(), 800L)) {
                LogC.info("AccessCardSearchListManager", "isDoubleClick is true", false);
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            AccessCardSearchListManager.getJumpOpenCardManager(accessCardSearchListManager).startAddAccessCard(AccessCardSearchListManager.SERVICE_ID, "");
            // The over-limit panel is hidden once the add-card flow has been started.
            AccessCardSearchListManager.getOverLimitLayout(accessCardSearchListManager).setVisibility(View.GONE);
            ViewClickInstrumentation.clickOnView(view);
        }
    }

    /**
     * Entrance type equal to the super access community value switches on that mode. Views are
     * looked up before the jump manager is built, and the analytics scene started last is the one
     * startSearch reports against.
     */
    public AccessCardSearchListManager(Activity activity, View rootView, long communityId, String autoEntranceType, AccessCardInfo cardInfo) {
        this.mCurrentActivity = activity;
        this.mCommunityId = communityId;
        this.mAutoEntranceType = autoEntranceType;
        this.mCardInfo = cardInfo;
        this.mIsFromSuperAccessEnterCommunity = TextUtils.equals(autoEntranceType, "auto_entrance_type_super_access_enter_community");
        LogC.info("AccessCardSearchListManager", "[SuperAccessCard] isFromSuperAccessEnterCommunity" + this.mIsFromSuperAccessEnterCommunity, false);
        initViews(rootView);
        this.mJumpOpenCardMnanager = new JumpOpenCardMnanager(this.mCurrentActivity, this.mCommunityId);
        this.mSceneInfo = AccessHianalyticsUtil.createSceneInfo("Wallet_046001", "search_commonity", 10);
        AccessHianalyticsUtil.startScene(this.mSceneInfo);
    }

    /**
     * Every listed id must exist under rootView. The hint starts in its linked form, and a click
     * on the failed-location view reruns the permission and location flow.
     */
    @SuppressLint("StringFormatInvalid")
    public final void initViews(View rootView) {
        this.mRootView = ((ViewGroup) rootView);
        this.mLocationTxt = ((TextView) rootView.findViewById(R.id.ac_user_interactive_top_location));
        this.mListView = ((ListView) rootView.findViewById(R.id.access_search_all_community_list));
        this.mSearchView = ((HwSearchView) rootView.findViewById(R.id.ac_user_interactive_search_view));
        this.mProgressBarLayout = ((LinearLayout) rootView.findViewById(R.id.progress_bar_layout));
        this.mOverLimitLayout = ((LinearLayout) rootView.findViewById(R.id.access_search_over_limit));
        this.mChooseDistrictButton = ((Button) rootView.findViewById(R.id.community_district_btn));

        this.mHintTxt = ((HwTextView) rootView.findViewById(R.id.search_community_hint));
        String clickString = BaseCommonContext.getContext().getResources().getString(R.string.ac_search_community_info_click);
        // The hint template takes the click text as its only argument; setSpanOnText then makes
        // that substring clickable.
        String hintString = String.format(Locale.ROOT, BaseCommonContext.getContext().getResources().getString(R.string.ac_search_community_info_hint), new Object[]{clickString});
        this.mHintTxt.setText(AccessCardUtils.setSpanOnText(new ClickSpan(), hintString, clickString));
        this.mHintTxt.setMovementMethod(LinkMovementMethod.getInstance());

        this.mCurreatLocationView = rootView.findViewById(R.id.current_location);
        this.mCurreatLocationTxt = ((TextView) rootView.findViewById(R.id.current_location_text));
        this.mCurreatLocationFailedView = rootView.findViewById(R.id.current_location_failed);
        this.mCurreatLocationFailedView.setOnClickListener(v -> onLocationFailedClick(v));
    }

    public boolean isFromSuperAccessEnterCommunity() {
        return this.mIsFromSuperAccessEnterCommunity;
    }

    /**
     * Hides the list and hint first. For the improve-swipe entrance type (compared ignoring case)
     * the address goes back to the caller with result code 1008 and the activity finishes;
     * otherwise the detail activity is started by explicit class name with the address, the common
     * flag and the entrance type.
     */
    public final void jumpAccessOpenCard(Address address, boolean isCommon) {
        LogC.info("AccessCardSearchListManager", "jumpAccessOpenCard begin ", false);
        this.mListView.setVisibility(View.GONE);
        this.mHintTxt.setVisibility(View.GONE);
        if ("ImproveSwipeExperienceActivity".equalsIgnoreCase(this.mAutoEntranceType)) {
            SafeIntent backIntent = new SafeIntent(this.mCurrentActivity.getIntent());
            backIntent.putExtra("address", address);
            this.mCurrentActivity.setResult(1008, backIntent);
            this.mCurrentActivity.finish();
        } else {
            Intent intent = new Intent();
            intent.putExtra("communityInfo", address);
            intent.putExtra("commonCommunity", isCommon);
            intent.putExtra("auto_entrance_type", this.mAutoEntranceType);
            intent.setClassName("com.huawei.wallet", "com.huawei.wallet.accesscard.ui.CommunityLocationDetailActivity");
            SafeStartActivityUtil.startActivity(this.mCurrentActivity, intent);
        }
    }

    @HAInstrumented
    public final void onLocationFailedClick(View view) {
        dealLocationWithPermissions();
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Only the first result is checked, and 0 is PackageManager.PERMISSION_GRANTED; a null or
     * empty array counts as denial. On grant, a switched-off location service shows the settings
     * dialog, otherwise the location is fetched. On denial the permission guide appears except for
     * super access and improve-swipe entrances.
     */
    public final void onLocationPermissionResult(int[] grantResults) {
        if ((grantResults != null) && (grantResults.length > 0) && (grantResults[0] == 0)) {
            LogC.info("AccessCardSearchListManager", "[AccessCard] queryTextSearch, Request location permission successfully.", false);
            if (!WalletLocationUtil.isLocationEnabled()) {
                showGPSPermissionDialog();
            } else {
                requestCurrentLocation();
            }
        } else {
            LogC.info("AccessCardSearchListManager", "[AccessCard] queryTextSearch, Request location permission denial.", false);
            if ((!this.mIsFromSuperAccessEnterCommunity) && (!"ImproveSwipeExperienceActivity".equalsIgnoreCase(this.mAutoEntranceType))) {
                AccessCardUtils.showPermissionGuide(this.mCurrentActivity);
            }
        }
    }

    /**
     * Searches with the current query, first getting a location when no coordinates are stored
     * yet.
     */
    public void loadSearchByName() {
        LogC.print("AccessCardSearchListManager", "[AccessCard] loadSearchByName start");
        if ((Double.isNaN(this.mLatitude)) || (Double.isNaN(this.mLongitude))) {
            WalletHmsLocationManager.getInstance().requestLocation(this.mCurrentActivity, "AccessCardSearchListManager", true, new WalletLocationCallBack() {
                @Override
                public void onSuccess() {
                    LogC.print("AccessCardSearchListManager", "loadSearchByName requestLocation success");
                    // Coordinates and city are stored before runSearch because startSearch reads
                    // all three for its request.
                    AccessCardSearchListManager.setLatitude(AccessCardSearchListManager.this, WalletHmsLocationManager.getInstance().getLatitude());
                    AccessCardSearchListManager.setLongitude(AccessCardSearchListManager.this, WalletHmsLocationManager.getInstance().getLongitude());
                    AccessCardSearchListManager.setCityName(AccessCardSearchListManager.this, AccessCardSearchListManager.resolveCityName(AccessCardSearchListManager.getLocationText(AccessCardSearchListManager.this), true));
                    AccessCardSearchListManager.runSearch(AccessCardSearchListManager.this);
                    EventBus.getDefault().post(new EventEntity("load_search", ""));
                    AccessCardUtils.reportPersonalLocation(AccessCardSearchListManager.getActivity(AccessCardSearchListManager.this), AccessCardSearchListManager.getLongitude(AccessCardSearchListManager.this), AccessCardSearchListManager.getLatitude(AccessCardSearchListManager.this), R.string.personal_info_collect_scene_open_access, R.string.personal_info_collect_purpose_open_access);
                }

                @Override
                public void onFail(int errorCode) {
                    // Failure is only logged; no search starts and no event is posted.
                    LogC.e("AccessCardSearchListManager", "requestLocation fail code = " + errorCode);
                }
            });
        } else {
            startSearch();
        }
    }

    /**
     * Runs when poi_search arrives. On success it loads the results. If a community name is
     * remembered and the query is empty, it copies the name into the query and searches again;
     * otherwise it forgets the name and shows the list. Example: name "A", empty query after a
     * nearby search, gives query "A" and a text search, and on the next poi_search the query is
     * non-empty, so "A" is cleared and its results are shown.
     */
    public void handleSearchResult(Activity activity) {
        this.mProgressBarLayout.setVisibility(View.GONE);
        if (this.mSearchState == 1000) {
            List<Address> searchResultList = loadSearchResults(this.mQueryText);
            if ((!StringUtil.isEmpty(this.mLastCommunityName, true)) && (StringUtil.isEmpty(this.mQueryText, true))) {
                this.mQueryText = this.mLastCommunityName;
                loadSearchByName();
            } else {
                this.mLastCommunityName = "";
                showCommunityData(searchResultList, this.mQueryText);
            }
            showCurrentLocation();
        } else if (!"ImproveSwipeExperienceActivity".equalsIgnoreCase(this.mAutoEntranceType)) {
            showOverLimitView();
        }
    }

    /**
     * With a blank query it only refreshes the location and hides the list. With text it shows
     * progress and searches when there is network, both location permissions and the location
     * service; otherwise it hides progress and either asks for location access or shows a
     * no-network toast.
     */
    public void startQuerySearch(Activity activity) {
        this.mHintTxt.setVisibility(View.GONE);
        if (!StringUtil.isEmpty(this.mQueryText, true)) {
            this.mListView.setVisibility(View.GONE);
            this.mOverLimitLayout.setVisibility(View.GONE);
            this.mProgressBarLayout.setVisibility(View.VISIBLE);
            if (Util.isNetworkConnected(BaseCommonContext.getContext())) {
                if ((PermissionsUtil.hasPermission(activity, "android.permission.ACCESS_FINE_LOCATION")) && (PermissionsUtil.hasPermission(activity, "android.permission.ACCESS_COARSE_LOCATION")) && (WalletLocationUtil.isLocationEnabled())) {
                    loadSearchByName();
                } else {
                    this.mListView.setVisibility(View.GONE);
                    this.mOverLimitLayout.setVisibility(View.GONE);
                    this.mProgressBarLayout.setVisibility(View.GONE);
                    LogC.info("AccessCardSearchListManager", "dealLocationWithPermissions no permission", false);
                    dealLocationWithPermissions();
                }
            } else {
                this.mListView.setVisibility(View.GONE);
                this.mOverLimitLayout.setVisibility(View.GONE);
                this.mProgressBarLayout.setVisibility(View.GONE);
                ToastManager.show(BaseCommonContext.getContext(), R.string.no_network);
            }
        } else {
            requestCurrentLocation();
            this.mListView.setVisibility(View.GONE);
            this.mOverLimitLayout.setVisibility(View.GONE);
            this.mProgressBarLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike loadSearchByName, this only stores coordinates and city and posts load_search; it
     * starts no search itself. Missing permission or a switched-off service shows the
     * failed-location view instead of the current location.
     */
    public void requestCurrentLocation() {
        if ((PermissionsUtil.hasPermission(this.mCurrentActivity, "android.permission.ACCESS_FINE_LOCATION")) && (PermissionsUtil.hasPermission(this.mCurrentActivity, "android.permission.ACCESS_COARSE_LOCATION")) && (WalletLocationUtil.isLocationEnabled())) {
            this.mCurreatLocationFailedView.setVisibility(View.GONE);
            WalletHmsLocationManager.getInstance().requestLocation(this.mCurrentActivity, "AccessCardSearchListManager", true, new WalletLocationCallBack() {
                @Override
                public void onSuccess() {
                    LogC.print("AccessCardSearchListManager", "requestLocation success");
                    AccessCardSearchListManager.setLatitude(AccessCardSearchListManager.this, WalletHmsLocationManager.getInstance().getLatitude());
                    AccessCardSearchListManager.setLongitude(AccessCardSearchListManager.this, WalletHmsLocationManager.getInstance().getLongitude());
                    AccessCardSearchListManager.setCityName(AccessCardSearchListManager.this, AccessCardSearchListManager.resolveCityName(AccessCardSearchListManager.getLocationText(AccessCardSearchListManager.this), true));
                    EventBus.getDefault().post(new EventEntity("load_search", ""));
                    AccessCardUtils.reportPersonalLocation(AccessCardSearchListManager.getActivity(AccessCardSearchListManager.this), AccessCardSearchListManager.getLongitude(AccessCardSearchListManager.this), AccessCardSearchListManager.getLatitude(AccessCardSearchListManager.this), R.string.personal_info_collect_scene_open_access, R.string.personal_info_collect_purpose_open_access);
                }

                @Override
                public void onFail(int errorCode) {
                    LogC.e("AccessCardSearchListManager", "requestLocation fail code = " + errorCode);
                }
            });
        } else {
            this.mCurreatLocationFailedView.setVisibility(View.VISIBLE);
            this.mCurreatLocationView.setVisibility(View.GONE);
        }
    }

    /**
     * A missing permission of either kind requests both, with the answer arriving in
     * onLocationPermissionResult. With both permissions granted but the service off, it shows the
     * settings dialog; when everything is available it does nothing.
     */
    public final void dealLocationWithPermissions() {
        if ((!PermissionsUtil.hasPermission(this.mCurrentActivity, "android.permission.ACCESS_FINE_LOCATION")) || (!PermissionsUtil.hasPermission(this.mCurrentActivity, "android.permission.ACCESS_COARSE_LOCATION"))) {
            LogC.info("AccessCardSearchListManager", "[AccessCard]  dealLocationWithPermissions no permission", false);
            HashMap<String, String> PermissionsMap = new HashMap();
            // Rationale texts are keyed by the location permission group, the two tips joined with
            // a pipe.
            PermissionsMap.put("android.permission-group.LOCATION", this.mCurrentActivity.getString(R.string.access_open_location_permission_tip) + "|" + this.mCurrentActivity.getString(R.string.access_open_location_permission_again_tip));
            PermissionsManager.getInstance().requestPermissions(grantResults -> this.onLocationPermissionResult(grantResults), false, this.mCurrentActivity, PermissionsMap, new String[] {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"});
        } else if (!WalletLocationUtil.isLocationEnabled()) {
            LogC.info("AccessCardSearchListManager", "dealLocationWithPermissions no permission", false);
            showGPSPermissionDialog();
        }
    }

    /**
     * Non-blank query: text search biased to the resolved city code and coordinates. Blank query:
     * nearby search around the coordinates. Both ask for the same set of place types, and both
     * callbacks set mSearchState before posting poi_search.
     */
    public final void startSearch() {
        if (!StringUtil.isEmpty(this.mQueryText, true)) {
            AccessHianalyticsUtil.reportEvent(this.mSceneInfo, "0", 9011, "9011", AccessHianalyticsConstant.CodeDescribe.getDescriptions().get("9011"), null);
            SearchByTextRequest searchRequest = new SearchByTextRequest(this.mQueryText);
            AddressUtil addressUtil = new AddressUtil(BaseCommonContext.getContext());
            // The city code comes from mCityName, so the city must be resolved before this runs.
            searchRequest.setCityCode(addressUtil.getCityCode(this.mCityName));
            searchRequest.setLatitude(this.mLatitude);
            searchRequest.setLongitude(this.mLongitude);
            searchRequest.setPoiType("BUSINESS|RESIDENTIAL_ACCOMMODATION|VACATION_RENTAL|ARCHITECTURE");
            LogC.debug("AccessCardSearchListManager", "startSearchByText");
            SiteManager.getInstance().searchByText("AccessCardSearchListManager", searchRequest, new SearchByTextCallBack() {
                @Override
                public void onSuccess(SearchByTextResponse searchByTextResponse) {
                    AccessCardSearchListManager.setSearchState(AccessCardSearchListManager.this, 1000);
                    AccessCardSearchListManager.this.mSearchResponse = searchByTextResponse;
                    EventBus.getDefault().post(new EventEntity("poi_search", ""));
                }

                @Override
                public void onFailed() {
                    AccessCardSearchListManager.setSearchState(AccessCardSearchListManager.this, -1);
                    EventBus.getDefault().post(new EventEntity("poi_search", ""));
                }
            });
        } else {
            LogC.debug("AccessCardSearchListManager", "startNearbySearch");
            NearbySearchRequest nearbySearchRequest = new NearbySearchRequest(this.mLatitude, this.mLongitude);
            nearbySearchRequest.setPoiType("BUSINESS|RESIDENTIAL_ACCOMMODATION|VACATION_RENTAL|ARCHITECTURE");
            SiteManager.getInstance().nearbySearch("AccessCardSearchListManager", nearbySearchRequest, new NearbySearchCallBack() {
                @Override
                public void onSuccess(NearbySearchResponse nearbySearchResponse) {
                    AccessCardSearchListManager.setSearchState(AccessCardSearchListManager.this, 1000);
                    // Nearby fields are copied into the shared text-search response so
                    // loadSearchResults can parse both kinds of search the same way.
                    AccessCardSearchListManager.this.mSearchResponse.setReturnCode(nearbySearchResponse.getReturnCode());
                    AccessCardSearchListManager.this.mSearchResponse.setReturnDesc(nearbySearchResponse.getReturnDesc());
                    AccessCardSearchListManager.this.mSearchResponse.setSiteList(nearbySearchResponse.getSiteList());
                    AccessCardSearchListManager.this.mSearchResponse.setTotalCount(nearbySearchResponse.getTotalCount());
                    EventBus.getDefault().post(new EventEntity("poi_search", ""));
                }

                @Override
                public void onFailed() {
                    AccessCardSearchListManager.setSearchState(AccessCardSearchListManager.this, -1);
                    EventBus.getDefault().post(new EventEntity("poi_search", ""));
                }
            });
        }
    }

    /**
     * Nothing happens for the improve-swipe entrance type. Otherwise the hint shows without a link
     * when no linked hint was requested and there is no selected address or no result, and with
     * the clickable link in every other case.
     */
    public final void setHintVisible() {
        if (!"ImproveSwipeExperienceActivity".equalsIgnoreCase(this.mAutoEntranceType)) {
            // loadSearchResults parses mSearchResponse again here and may update mSelectedAddress
            // as a side effect.
            if ((!this.mSearchHintVisible) && ((this.mSelectedAddress == null) || (loadSearchResults(this.mQueryText).size() == 0))) {
                LogC.info("AccessCardSearchListManager", "setHintVisible is null", false);
                String hintString = String.format(Locale.ROOT, BaseCommonContext.getContext().getResources().getString(R.string.ac_search_community_info_hint), new Object[] {""});
                this.mHintTxt.setText(hintString);
            } else {
                LogC.info("AccessCardSearchListManager", "setHintVisible has address", false);
                String clickString = BaseCommonContext.getContext().getResources().getString(R.string.ac_search_community_info_click);
                String hintString = String.format(Locale.ROOT, BaseCommonContext.getContext().getResources().getString(R.string.ac_search_community_info_hint), new Object[] {clickString});
                this.mHintTxt.setText(AccessCardUtils.setSpanOnText(new ClickSpan(), hintString, clickString));
                this.mHintTxt.setMovementMethod(LinkMovementMethod.getInstance());
                this.mSearchHintVisible = false;
            }
            this.mHintTxt.setVisibility(View.VISIBLE);
        }
    }

    public final void showGPSPermissionDialog() {
        LogC.print("AccessCardSearchListManager", "[AccessCard]  showGPSPermissionDialog");
        if (this.mCurrentActivity == null) {
            return;
        }
        final HwDialogInterface dialog = WidgetBuilder.createDialog(this.mCurrentActivity);
        View v = LayoutInflater.from(this.mCurrentActivity).inflate(R.layout.location_guide_diolag, null);
        TextView textView = ((TextView) v.findViewById(R.id.gps_guide_explain));
        textView.setText(this.mCurrentActivity.getString(ResourceUtil.getStringId(BaseCommonContext.getContext(), "hi_wallet_open_location_info_explain")) + "\n" + this.mCurrentActivity.getString(R.string.access_open_gps_guide_tip));
        dialog.setTitle(ResourceUtil.getStringId(BaseCommonContext.getContext(), "hi_wallet_open_location_info"));
        dialog.setCustomContentView(v);
        // The dialog cannot be dismissed by touching outside or pressing back, so one of the two
        // buttons must be chosen.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setContentCanScroll(true);
        dialog.setNegativeButton(com.huawei.base.R.string.cancel, new DialogInterface.OnClickListener() {
            @HAInstrumented
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel shows the permission guide except for super access and improve-swipe
                // entrances, then closes the dialog.
                if ((!AccessCardSearchListManager.isFromSuperAccess(AccessCardSearchListManager.this)) && (!"ImproveSwipeExperienceActivity".equalsIgnoreCase(AccessCardSearchListManager.this.mAutoEntranceType))) {
                    AccessCardUtils.showPermissionGuide(AccessCardSearchListManager.getActivity(AccessCardSearchListManager.this));
                }
                dialog.dismiss();
                ViewClickInstrumentation.clickOnDialog(dialog, which);
            }
        });
        dialog.setPositiveButton(com.huawei.base.R.string.hi_wallet_to_open_location_service, new DialogInterface.OnClickListener() {
            @HAInstrumented
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Closes the dialog before opening the system location settings.
                GPSSwitchManager.getInstance(BaseCommonContext.getContext()).openLocationSettings(AccessCardSearchListManager.getActivity(AccessCardSearchListManager.this));
                ViewClickInstrumentation.clickOnDialog(dialog, which);
            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * The over-limit panel appears only when the network is available; the list and hint are
     * hidden in both cases.
     */
    public final void showOverLimitView() {
        if (NetworkUtil.isNetworkAvailable(this.mCurrentActivity)) {
            this.mOverLimitLayout.setVisibility(View.VISIBLE);
        }
        this.mListView.setVisibility(View.GONE);
        this.mHintTxt.setVisibility(View.GONE);
    }

    /**
     * Yes opens the selected nearby address as a common community. No either returns the card info
     * to the caller with result code 5001 and finishes (super access entrance) or starts adding a
     * card without the automatic jump. Both choices report a card-read event.
     */
    public final void showQueryNearbyDialog() {
        HwDialogInterface hwChoiceDialog = DialogUtils.createChoiceDialog(this.mCurrentActivity, null, BaseCommonContext.getContext().getResources().getString(R.string.ac_search_community_query_nearby_info), this.mCurrentActivity.getResources().getString(ResourceUtil.getStringId(this.mCurrentActivity, "hw_yes")), this.mCurrentActivity.getResources().getString(ResourceUtil.getStringId(this.mCurrentActivity, "hw_no")), true, new DialogUtils.OnDialogListener() {
            @Override
            public void onPositive() {
                AccessCardSearchListManager.jumpWithAddress(AccessCardSearchListManager.this, AccessCardSearchListManager.getSelectedAddress(AccessCardSearchListManager.this), true);
                CardReaderLogicUtils.getInstance().reportReadCardInfo(AccessCardSearchListManager.getCardInfo(AccessCardSearchListManager.this), "1042", true, "");
            }

            @Override
            public void onKeyBack() {
            }

            @Override
            public void onNegativeClick() {
                if (AccessCardSearchListManager.isFromSuperAccess(AccessCardSearchListManager.this)) {
                    SafeIntent backIntent = new SafeIntent(AccessCardSearchListManager.getActivity(AccessCardSearchListManager.this).getIntent());
                    AccessCardSearchListManager.getActivity(AccessCardSearchListManager.this).setResult(5001, backIntent.putExtra("cardInfo", AccessCardSearchListManager.getCardInfo(AccessCardSearchListManager.this)));
                    AccessCardSearchListManager.getActivity(AccessCardSearchListManager.this).finish();
                } else {
                    AccessCardSearchListManager.getJumpOpenCardManager(AccessCardSearchListManager.this).setAutoJump(false);
                    AccessCardSearchListManager.getJumpOpenCardManager(AccessCardSearchListManager.this).startAddAccessCard(AccessCardSearchListManager.SERVICE_ID, "");
                }
                CardReaderLogicUtils.getInstance().reportReadCardInfo(AccessCardSearchListManager.getCardInfo(AccessCardSearchListManager.this), "1043", true, "isFromSuperAccessEnterCommunity = " + AccessCardSearchListManager.isFromSuperAccess(AccessCardSearchListManager.this));
            }
        });
        hwChoiceDialog.show();
    }

    /**
     * Always empties the shown rows first. Non-empty data is shown sorted; the hint switches to
     * its linked form only when there is query text. Empty or null data hides the list and shows
     * the hint.
     */
    public final void showCommunityData(List<Address> searchListData, String queryText) {
        LogC.info("AccessCardSearchListManager", "showcommunityData begin", false);
        this.mOverLimitLayout.setVisibility(View.GONE);
        resetAdapter();
        if ((searchListData != null) && (searchListData.size() > 0)) {
            this.mListView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(queryText)) {
                this.mSearchHintVisible = true;
                setHintVisible();
            }
            // Sorts the caller's list in place, nearest first; for example, distances 2.5 and 0.8
            // km end up as 0.8 then 2.5. Double.compareTo orders NaN after every number.
            searchListData.sort(new Comparator<Address>() {
                @Override
                public int compare(Address siteInfo1, Address siteInfo2) {
                    return Double.valueOf(siteInfo1.getDistanceKMeter()).compareTo(Double.valueOf(siteInfo2.getDistanceKMeter()));
                }
            });
            this.mAddressList.addAll(searchListData);
            // The adapter receives mAddressList itself, so onItemClick positions match the
            // displayed order.
            this.mAdapter.updateData(this.mAddressList, queryText);
        } else {
            this.mListView.setVisibility(View.GONE);
            setHintVisible();
            LogC.warn("AccessCardSearchListManager", "showcommunityData is null", false);
        }
    }

    /**
     * NFC polling is switched only for the super access entrance; every other entrance ignores the
     * call.
     */
    public void switchPolling(boolean enablePolling) {
        LogC.info("AccessCardSearchListManager", "[SuperAccessCard] enable = " + enablePolling + ", isFromSuperAccessEnterCommunity" + this.mIsFromSuperAccessEnterCommunity, false);
        if (this.mIsFromSuperAccessEnterCommunity) {
            AccessCardUtils.executeNfcMethod(BaseCommonContext.getContext(), enablePolling ? "enablePolling" : "disablePolling", null);
        }
    }

    /**
     * Sets both fields, so a search started now uses the name as its text, and onQueryTextChange
     * ignores that same text.
     */
    public void setLastCommunityName(String lastCommunityName) {
        this.mLastCommunityName = lastCommunityName;
        this.mQueryText = lastCommunityName;
    }

    /**
     * Lets the next focus-driven support check skip its location event.
     */
    public void setSkipLocation(boolean mSkipLocationOnFocus) {
        this.mSkipLocationOnFocus = mSkipLocationOnFocus;
    }

    /**
     * Joins province, city and district; when all are empty nothing changes, otherwise the label
     * is shown and the failed view hidden.
     */
    public void showCurrentLocation() {
        LogC.debug("AccessCardSearchListManager", "showCurrentLocation enter");
        String currentLoc = WalletHmsLocationManager.getInstance().getProvince() + WalletHmsLocationManager.getInstance().getCity() + WalletHmsLocationManager.getInstance().getDistrict();
        if (TextUtils.isEmpty(currentLoc)) {
            return;
        }
        if ((this.mCurreatLocationTxt != null) && (this.mCurreatLocationView != null) && (this.mCurreatLocationFailedView != null)) {
            this.mCurreatLocationTxt.setText(currentLoc);
            this.mCurreatLocationView.setVisibility(View.VISIBLE);
            this.mCurreatLocationFailedView.setVisibility(View.GONE);
        }
    }

    /**
     * Parses the shared response into addresses; with an empty query the first result also becomes
     * mSelectedAddress.
     */
    public final List<Address> loadSearchResults(String queryText) {
        LogC.info("AccessCardSearchListManager", "getSearchListData begin", false);

        List<Address> searchResultList = SiteDataParseUtil.parseAddressList(this.mSearchResponse);
        if ((TextUtils.isEmpty(queryText)) && (searchResultList != null) && (searchResultList.size() > 0)) {
            this.mSelectedAddress = searchResultList.get(0);
        }
        LogC.info("AccessCardSearchListManager", "getSearchListData list size == " + searchResultList.size(), false);
        return searchResultList;
    }

    /**
     * Reuses one adapter instance and rebinds it to the list on every call; the list check lets
     * this run after release without touching the view.
     */
    public final void resetAdapter() {
        if (this.mAddressList == null) {
            this.mAddressList = new ArrayList();
        } else {
            this.mAddressList.clear();
        }
        if (this.mAdapter == null) {
            this.mAdapter = new AcessSearchLitsAdapter();
        }
        if (this.mListView != null) {
            this.mListView.setAdapter(this.mAdapter);
        }
    }

    /**
     * Listeners get weak references to this manager. The item click listener is the manager
     * itself. Super access entrances request focus on the search box right away.
     */
    public void bindListeners() {
        this.mSearchView.setOnQueryTextListener(new MyOnQueryTextListener(this));
        this.mSearchView.setOnQueryTextFocusChangeListener(new SearchClickListener(this));
        this.mListView.setOnItemClickListener(this);
        this.mSearchView.setFocusable(true);
        if (this.mIsFromSuperAccessEnterCommunity) {
            this.mSearchView.requestFocus();
        }
        this.mChooseDistrictButton.setOnClickListener(new OpenCardOnClickListener(this));
    }

    /**
     * Drops the activity, the views and the jump manager, and empties the root view. Methods that
     * use views or the activity must not run after this.
     */
    public void release() {
        this.mCurrentActivity = null;
        this.mJumpOpenCardMnanager.release();
        this.mJumpOpenCardMnanager = null;
        this.mCardInfo = null;
        this.mSceneInfo = null;
        this.mAdapter = null;
        this.mHintTxt = null;
        this.mRootView.removeAllViews();
        this.mRootView = null;
        this.mChooseDistrictButton = null;
        this.mOverLimitLayout = null;
        this.mSearchView = null;
        this.mCurreatLocationTxt = null;
        this.mCurreatLocationView = null;
        this.mCurreatLocationFailedView = null;
        this.mLocationTxt = null;
        this.mListView = null;
        this.mProgressBarLayout = null;
        this.mHintTxt = null;
    }

    @HAInstrumented
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        LogC.info("AccessCardSearchListManager", "onItemClick begin ", false);
        // The row is looked up before the double-click check, so position must be valid for
        // mAddressList.
        Address address = this.mAddressList.get(position);
        LogC.info("AccessCardSearchListManager", "onItemClick communityList size == " + this.mAddressList.size(), false);
        // Guard keyed by this class tag with a 500 ms window, shared by all rows.
        if (WalletDoubleClickUtil.isDoubleClick("AccessCardSearchListManager", 500L)) {
            LogC.info("AccessCardSearchListManager", "isDoubleClick", false);
            ViewClickInstrumentation.clickOnListView(adapterView, view, position);
            return;
        }
        if (address == null) {
            ViewClickInstrumentation.clickOnListView(adapterView, view, position);
            return;
        }
        // Saves the pick to history before opening it as a non-common community.
        AccessCardCityUtil.saveHistoryAccessCard(BaseCommonContext.getContext(), address, false);
        jumpAccessOpenCard(address, false);
        ViewClickInstrumentation.clickOnListView(adapterView, view, position);
    }

    /**
     * Null view gives "". Empty text gives the default-city string. A mapped English name gives
     * its Chinese name, plus CITY_SUFFIX when the flag is true. Any other text is returned
     * unchanged, e.g. "Xiamen" stays "Xiamen".
     */
    public static String resolveCityName(TextView cityNameTextView, boolean unnecessary) {
        if (cityNameTextView == null) {
            return "";
        }
        String city = cityNameTextView.getText().toString();
        if (StringUtil.isEmpty(city, false)) {
            city = cityNameTextView.getContext().getResources().getString(ResourceUtil.getStringId(BaseCommonContext.getContext(), "hw_life_city_default_city"));
        } else if (CITY_NAME_MAP.containsKey(city)) {
            city = CITY_NAME_MAP.get(city);
            if (unnecessary) {
                city = city + CITY_SUFFIX;
            }
        }
        return city;

    }

    /**
     * Static accessors from here down let the nested listeners and anonymous callbacks read and
     * write manager state.
     */
    public static Activity getActivity(AccessCardSearchListManager accessCardSearchListManager) {
        return accessCardSearchListManager.mCurrentActivity;
    }

    public static double getLatitude(AccessCardSearchListManager accessCardSearchListManager) {
        return accessCardSearchListManager.mLatitude;
    }

    /**
     * Each setter below returns the value it stored.
     */
    public static double setLatitude(AccessCardSearchListManager accessCardSearchListManager, double mLatitude) {
        accessCardSearchListManager.mLatitude = mLatitude;
        return mLatitude;
    }

    public static double getLongitude(AccessCardSearchListManager accessCardSearchListManager) {
        return accessCardSearchListManager.mLongitude;
    }

    public static double setLongitude(AccessCardSearchListManager accessCardSearchListManager, double mLongitude) {
        accessCardSearchListManager.mLongitude = mLongitude;
        return mLongitude;
    }

    /**
     * Used by the location callback in loadSearchByName to start the search once coordinates are
     * known.
     */
    public static void runSearch(AccessCardSearchListManager accessCardSearchListManager) {
        accessCardSearchListManager.startSearch();
    }

    /**
     * Called by the search callbacks with 1000 on success and -1 on failure.
     */
    public static int setSearchState(AccessCardSearchListManager accessCardSearchListManager, int mSearchState) {
        accessCardSearchListManager.mSearchState = mSearchState;
        return mSearchState;
    }

    public static void showNearbyDialog(AccessCardSearchListManager accessCardSearchListManager) {
        accessCardSearchListManager.showQueryNearbyDialog();
    }

    public static Address getSelectedAddress(AccessCardSearchListManager accessCardSearchListManager) {
        return accessCardSearchListManager.mSelectedAddress;
    }

    public static void jumpWithAddress(AccessCardSearchListManager accessCardSearchListManager, Address address, boolean isCommon) {
        accessCardSearchListManager.jumpAccessOpenCard(address, isCommon);
    }

    public static AccessCardInfo getCardInfo(AccessCardSearchListManager accessCardSearchListManager) {
        return accessCardSearchListManager.mCardInfo;
    }

    public static boolean isFromSuperAccess(AccessCardSearchListManager accessCardSearchListManager) {
        return accessCardSearchListManager.mIsFromSuperAccessEnterCommunity;
    }

    public static String getAutoEntranceType(AccessCardSearchListManager accessCardSearchListManager) {
        return accessCardSearchListManager.mAutoEntranceType;
    }

    public static JumpOpenCardMnanager getJumpOpenCardManager(AccessCardSearchListManager accessCardSearchListManager) {
        return accessCardSearchListManager.mJumpOpenCardMnanager;
    }

    public static LinearLayout getOverLimitLayout(AccessCardSearchListManager accessCardSearchListManager) {
        return accessCardSearchListManager.mOverLimitLayout;
    }

    public static String getLastCommunityName(AccessCardSearchListManager accessCardSearchListManager) {
        return accessCardSearchListManager.mLastCommunityName;
    }

    public static String setQueryText(AccessCardSearchListManager accessCardSearchListManager, String queryText) {
        accessCardSearchListManager.mQueryText = queryText;
        return queryText;
    }

    public static String setCityName(AccessCardSearchListManager accessCardSearchListManager, String mCityName) {
        accessCardSearchListManager.mCityName = mCityName;
        return mCityName;
    }

    public static TextView getLocationText(AccessCardSearchListManager accessCardSearchListManager) {
        return accessCardSearchListManager.mLocationTxt;
    }

    public static int getSuperAccessSupport(AccessCardSearchListManager accessCardSearchListManager) {
        return accessCardSearchListManager.mSuperAccessSupport;
    }

    public static int setSuperAccessSupport(AccessCardSearchListManager accessCardSearchListManager, int mSuperAccessSupport) {
        accessCardSearchListManager.mSuperAccessSupport = mSuperAccessSupport;
        return mSuperAccessSupport;
    }

    public static boolean isSkipLocationOnFocus(AccessCardSearchListManager accessCardSearchListManager) {
        return accessCardSearchListManager.mSkipLocationOnFocus;
    }

    public static boolean setSkipLocationOnFocus(AccessCardSearchListManager accessCardSearchListManager, boolean mSkipLocationOnFocus) {
        accessCardSearchListManager.mSkipLocationOnFocus = mSkipLocationOnFocus;
        return mSkipLocationOnFocus;
    }
}
