/*
 * Lets the user pick a community address for an access card by searching around a city. onCreate
 * inflates the layout and keeps one of two search bars. It then reads the request id, entrance
 * type, card info, city and search text from the intent. Last, it builds AccessCardSearchManager,
 * which is given topLocation, and AccessCardSearchListManager, which is given the content view and
 * the intent values. A city can come from the intent, from the city picker started by the location
 * row, or from WalletHmsLocationManager after onActivityResult, and each new city goes to the
 * search manager through updateCityInfo. EventBus events and the MSG_REFRESH_SEARCH handler
 * message drive the list manager until onDestroy releases it.
 */
package com.huawei.wallet.usercenter.walletcard.accesscard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.logic.location.WalletHmsLocationManager;
import com.huawei.pay.logic.location.WalletLocationCallBack;
import com.huawei.pay.logic.location.WalletLocationUtil;
import com.huawei.pay.logic.permissions.PermissionsUtil;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwsearchview.widget.HwSearchView;
import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.accesscard.logic.model.AccessCardInfo;
import com.huawei.wallet.accesscard.ui.cardlist.AccessCardSearchListManager;
import com.huawei.wallet.accesscard.ui.cardlist.AccessCardSearchManager;
import com.huawei.wallet.accesscard.ui.entity.EventEntity;
import com.huawei.wallet.accesscard.util.AccessCardCityUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.TalkBackUtils;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureCommonUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.WalletActivityManager;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChooseAccessCardAddressActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG;
    /**
     * Request code for the city picker started from the location row; the picker's reply arrives
     * in onActivityResult.
     */
    public static final int REQUEST_CODE_LOCATION = 1001;
    /**
     * Message code that makes handleLocalMessage ask the list manager for the current location;
     * onResume either sends it directly or hands it to searchManager.onResume.
     */
    public static final int MSG_REFRESH_SEARCH = 7;
    /**
     * Issue request id read from the intent; 0 means neither extra key held a value.
     */
    public long requestId;
    public String entranceType;
    public AccessCardInfo cardInfo;
    public LinearLayout locationLayout;
    public TextView topLocation;
    public HwSearchView searchView;
    public com.huawei.uikit.hwsearchview.widget.HwSearchView.HwSearchAutoComplete keywordInput;
    public AccessCardSearchManager searchManager;
    public AccessCardSearchListManager searchListManager;
    public AppCompatImageView hwSearchViewBackImg;
    /**
     * Search text from the intent, put into the keyword box on the first onResume and cleared in
     * onPause, so later resumes start with an empty box.
     */
    public String searchSrc;
    /**
     * City the search works around; set from the intent, the picker result or a location fix, and
     * read by onResume to decide whether a refresh can start at once.
     */
    public String cityName;
    /**
     * Set to this in onCreate and cleared in onDestroy; onMessageEvent treats null as a destroyed
     * screen.
     */
    public Activity hostActivity;
    /**
     * Holds the activity only weakly, and onDestroy removes its pending messages.
     */
    public final LocalHandler handler = new LocalHandler(this);

    static {
        TAG = "ChooseAccessCardAddressActivity";
    }

    /**
     * Root of the activity's own content, passed to the list manager's constructor.
     */
    private View getContentView() {
        return getWindow().getDecorView().findViewById(android.R.id.content);
    }

    /**
     * Needs topLocation from initView and the intent fields from parseIntent, so it runs after
     * both. The last community name is set only when the intent brought search text, and this
     * happens before bindListeners.
     */
    private void initManager() {
        LogC.k(TAG, "initManager: start");
        this.searchManager = new AccessCardSearchManager(this.hostActivity, this.topLocation);
        this.searchListManager = new AccessCardSearchListManager(this.hostActivity, getContentView(), this.requestId, this.entranceType, this.cardInfo);
        if (!StringUtil.isEmpty(this.searchSrc, false)) {
            this.searchListManager.setLastCommunityName(this.searchSrc);
        }
        this.searchListManager.bindListeners();
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private void initView() {
        // Exactly one of the two search bars stays in the container: the elder bar in elder mode,
        // the normal bar otherwise.
        ViewGroup viewGroup = (LinearLayout) findViewById(R.id.access_key_container);
        LinearLayout normalSearch = (LinearLayout) findViewById(R.id.access_user_interactive_search_bar);
        LinearLayout searchViewElder = (LinearLayout) findViewById(R.id.access_user_interactive_search_bar_elder);
        if (ElderModeUtil.isElderModeActive()) {
            viewGroup.removeView(normalSearch);
        } else {
            viewGroup.removeView(searchViewElder);
        }
        this.locationLayout = (LinearLayout) findViewById(R.id.ac_user_interactive_ll_location_layout);
        this.topLocation = (TextView) findViewById(R.id.ac_user_interactive_top_location);
        // With a screen reader on, the click listener goes on the inner location view rather than
        // the whole row; onClick accepts either id.
        if (TalkBackUtils.isScreenReaderEnabled(this.mContext)) {
            findViewById(R.id.ac_user_interactive_location).setOnClickListener(this);
        } else {
            this.locationLayout.setOnClickListener(this);
        }
        this.searchView = (HwSearchView) findViewById(R.id.ac_user_interactive_search_view);
        this.keywordInput = (com.huawei.uikit.hwsearchview.widget.HwSearchView.HwSearchAutoComplete) this.searchView.findViewById(R.id.search_src_text);
        this.hwSearchViewBackImg = (AppCompatImageView) findViewById(R.id.hwsearchview_back_button);
        this.hwSearchViewBackImg.setContentDescription(getResources().getString(R.string.huaweipay_check_return));
        this.hwSearchViewBackImg.setOnClickListener(this);
        // The close button may be absent from the search view, so its description is set only when
        // it is found.
        View findViewById = this.searchView.findViewById(R.id.search_close_btn);
        if (findViewById != null) {
            findViewById.setContentDescription(getString(R.string.ac_user_search_clean));
        }
    }

    /**
     * Static bridges used by LocalHandler and the location callback to reach this activity's
     * members.
     */
    public static void dispatchMessage(ChooseAccessCardAddressActivity chooseAccessCardAddressActivity, Message message, Activity activity) {
        chooseAccessCardAddressActivity.handleLocalMessage(message, activity);
    }

    public static String getCityName(ChooseAccessCardAddressActivity activity) {
        return activity.cityName;
    }

    /**
     * Returns the value it stored.
     */
    public static String setCityName(ChooseAccessCardAddressActivity activity, String cityName) {
        activity.cityName = cityName;
        return cityName;
    }

    public static AccessCardSearchManager getSearchManager(ChooseAccessCardAddressActivity activity) {
        return activity.searchManager;
    }

    /**
     * Only MSG_REFRESH_SEARCH is acted on, and nothing happens once onDestroy has cleared
     * searchListManager.
     */
    public final void handleLocalMessage(Message message, Activity activity) {
        if (message.what == MSG_REFRESH_SEARCH) {
            AccessCardSearchListManager manager = this.searchListManager;
            if (manager != null) {
                manager.requestCurrentLocation();
            }
        }
    }

    /**
     * A request id of 0 under the first key is treated as absent, and the second key is tried,
     * also defaulting to 0. Missing string extras stay null. The refresh weather flag is stored as
     * true on every call.
     */
    public final void parseIntent() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        this.requestId = safeIntent.getLongExtra("mAccessCardRequestId", 0L);
        if (this.requestId == 0L) {
            this.requestId = SecureCommonUtil.getLongExtra(safeIntent, "access_card_issue_request_id", 0L);
        }
        this.entranceType = safeIntent.getStringExtra("auto_entrance_type");
        this.cardInfo = (AccessCardInfo) safeIntent.getSerializableExtra("cardInfo");
        this.cityName = safeIntent.getStringExtra("cityName");
        this.searchSrc = safeIntent.getStringExtra("searchSrc");
        AccessCardCityUtil.saveIsRefreshWeatherToSp(BaseCommonContext.a(), true);
    }

    /**
     * Acts only for request codes 1099 or 10528, with both fine and coarse location permission
     * granted and location turned on; otherwise nothing happens. A city name already held by
     * WalletHmsLocationManager is used at once; when it is empty, a fresh location request is made
     * instead.
     */
    public final void requestLocation(int i) {
        if ((i == 1099 || i == 10528)
                && PermissionsUtil.isPermissionGranted(this.hostActivity, "android.permission.ACCESS_FINE_LOCATION")
                && PermissionsUtil.isPermissionGranted(this.hostActivity, "android.permission.ACCESS_COARSE_LOCATION")) {
            if (WalletLocationUtil.isLocationEnabled()) {
                if (TextUtils.isEmpty(WalletHmsLocationManager.getInstance().getCityName())) {
                    // The success callback stores the city first and posts the UI update to the
                    // main thread. There searchManager is null-checked again, because onDestroy
                    // may have cleared it by then.
                    WalletHmsLocationManager.getInstance().requestLocation(this, TAG, true, new WalletLocationCallBack() {
                        @Override
                        public void onFail(int i2) {
                            LogC.e(ChooseAccessCardAddressActivity.TAG, "onActivityResult requestLocation fail code = " + i2);
                        }

                        @Override
                        public void onSuccess() {
                            LogC.k(ChooseAccessCardAddressActivity.TAG, "onActivityResult requestLocation success");
                            ChooseAccessCardAddressActivity.setCityName(ChooseAccessCardAddressActivity.this, WalletHmsLocationManager.getInstance().getCityName());
                            UIUtil.runOnUIThread(new Runnable() {
                                @Override
                                public final void run() {
                                    onLocationReady();
                                }
                            });
                        }

                        public final void onLocationReady() {
                            if (ChooseAccessCardAddressActivity.getSearchManager(ChooseAccessCardAddressActivity.this) != null) {
                                ChooseAccessCardAddressActivity.getSearchManager(ChooseAccessCardAddressActivity.this)
                                        .updateCityInfo(ChooseAccessCardAddressActivity.getCityName(ChooseAccessCardAddressActivity.this));
                            }
                        }
                    });
                    // Returning here keeps the cached-name path below for the case where a city
                    // was already known.
                    return;
                }
                String city = this.cityName = WalletHmsLocationManager.getInstance().getCityName();
                AccessCardSearchManager manager = this.searchManager;
                if (manager != null) {
                    manager.updateCityInfo(city);
                }
            }
        }
    }

    public void mirrorDrawable(Drawable drawable) {
        if (drawable != null) {
            drawable.setAutoMirrored(true);
        }
    }

    /**
     * A result without data goes to requestLocation, which acts only for its two location request
     * codes.
     */
    @Override
    public void onActivityResult(int i, int i2, @Nullable Intent intent) {
        super.onActivityResult(i, i2, intent);
        LogC.k(TAG, "requestCode:" + i + ", resultCode:" + i2);
        if (intent == null) {
            LogC.k(TAG, "no intent data");
            requestLocation(i);
            return;
        }
        SafeIntent safeIntent = new SafeIntent(intent);
        String stringExtra = safeIntent.getStringExtra("get_location_city");
        String stringExtra2 = safeIntent.getStringExtra("get_location_city_code");
        // The city is taken only when the picker returns both a name and a code; the code itself
        // is not kept.
        if (!TextUtils.isEmpty(stringExtra) && !TextUtils.isEmpty(stringExtra2) && this.searchManager != null) {
            this.cityName = stringExtra;
            this.searchManager.updateCityInfo(stringExtra);
        }
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        // The location row and its inner view share one branch and the back button finishes the
        // screen; any other id only reaches the instrumentation call.
        if (view.getId() != R.id.ac_user_interactive_ll_location_layout && view.getId() != R.id.ac_user_interactive_location) {
            if (view.getId() == R.id.hwsearchview_back_button) {
                // Unless the screen was entered from ImproveSwipeExperienceActivity, leaving also
                // finishes the card flow activities named in clearCardActivities.
                if (!"ImproveSwipeExperienceActivity".equalsIgnoreCase(this.entranceType)) {
                    clearCardActivities();
                }
                finish();
            }
        } else if (WalletDoubleClickUtil.isRepeatIntClick(R.id.ac_user_interactive_ll_location_layout) || WalletDoubleClickUtil.isRepeatIntClick(R.id.ac_user_interactive_location)) {
            LogC.m(TAG, "whetherResponseClick is false", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        } else {
            Intent intent = new Intent();
            intent.setClassName("com.huawei.wallet", "com.huawei.wallet.usercenter.main.life.weather.LifeCityAddActivity");
            intent.putExtra("isFromOpenAccess", true);
            // isFromOpenSuperAccess is true for the super access community entrance and for
            // entries from ImproveSwipeExperienceActivity.
            intent.putExtra("isFromOpenSuperAccess", TextUtils.equals(this.entranceType, "auto_entrance_type_super_access_enter_community") || TextUtils.equals("ImproveSwipeExperienceActivity", this.entranceType));
            // The chosen city returns through onActivityResult under REQUEST_CODE_LOCATION.
            SafeStartActivityUtil.startActivityForResultPlain(this.hostActivity, intent, REQUEST_CODE_LOCATION);
            LogC.m(TAG, "onClick locationLayout", false);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_choose_address);
        // hostActivity and the EventBus registration are set before initManager. initView comes
        // before parseIntent and initManager because the managers use both the views and the
        // intent fields.
        this.hostActivity = this;
        EventBus.getDefault().register(this);
        hideHead();
        initView();
        parseIntent();
        initManager();
    }

    @Override
    public void onDestroy() {
        // Unregistering first and clearing hostActivity stop events and queued handler messages
        // from reaching the list manager after it is released.
        EventBus.getDefault().unregister(this);
        this.handler.removeCallbacksAndMessages(null);
        this.hostActivity = null;
        if (this.searchListManager != null) {
            this.searchListManager.release();
            this.searchListManager = null;
        }
        if (this.searchManager != null) {
            this.searchManager = null;
        }
        super.onDestroy();
    }

    /**
     * Delivered on the main thread. Each known event key maps to list manager calls, and unknown
     * keys are ignored. The hostActivity check drops events once the screen is finishing or
     * destroyed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventEntity event) {
        if (this.hostActivity == null || this.hostActivity.isFinishing()) {
            LogC.e(TAG, "mActivity is null---");
            return;
        }
        String eventKey = event.getEventKey();
        switch (eventKey) {
            case "search_location":
                this.searchListManager.requestCurrentLocation();
                break;
            case "load_search":
                this.searchListManager.showCurrentLocation();
                this.searchListManager.startSearch();
                break;
            case "poi_search":
                this.searchListManager.handleSearchResult(this.hostActivity);
                break;
            case "query_search":
                this.searchListManager.startQuerySearch(this.hostActivity);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        LogC.k(TAG, "onPause:");
        super.onPause();
        // Clearing searchSrc means only the first resume after onCreate fills the search box from
        // the intent.
        this.searchView.clearFocus();
        this.searchSrc = "";
        // switchPolling receives true here and false in onResume.
        if (this.searchListManager != null) {
            this.searchListManager.switchPolling(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogC.k(TAG, "onResume:");
        // Any leftover text is cleared so each resume starts with an empty, focused box, unless
        // intent text is still pending.
        if (!StringUtil.isEmpty(this.keywordInput.getText(), false)) {
            this.keywordInput.setText("");
        }
        this.keywordInput.requestFocus();
        // With intent text, setSkipLocation(true) is called before the text is placed and the
        // cursor is moved to its end; for example, text of length 5 puts the cursor at 5.
        if (!StringUtil.isEmpty(this.searchSrc, false)) {
            this.searchListManager.setSkipLocation(true);
            this.keywordInput.setText(this.searchSrc);
            int length = this.searchSrc.length();
            if (length > 0) {
                this.keywordInput.setSelection(length);
            }
        }
        // Without a known city, searchManager.onResume gets the handler and MSG_REFRESH_SEARCH.
        // With one, the city is passed to updateCityInfo and the refresh message is sent straight
        // away, which leads to requestCurrentLocation through LocalHandler.
        if (this.searchManager != null) {
            if (TextUtils.isEmpty(this.cityName)) {
                this.searchManager.onResume(this.handler, MSG_REFRESH_SEARCH);
            } else {
                this.searchManager.updateCityInfo(this.cityName);
                this.handler.sendEmptyMessage(MSG_REFRESH_SEARCH);
            }
        }
        if (this.searchListManager != null) {
            this.searchListManager.switchPolling(false);
        }
    }

    /**
     * Passes the class names of three access card flow activities to WalletActivityManager.finishActivitiesByClassName.
     */
    public final void clearCardActivities() {
        WalletActivityManager.finishActivitiesByClassName("com.huawei.wallet.superaccesscard.ui.activity.EncryptionCardTipsActivity");
        WalletActivityManager.finishActivitiesByClassName("com.huawei.wallet.accesscard.ui.OpenAccessCardReaderModeActivity");
        WalletActivityManager.finishActivitiesByClassName("com.huawei.wallet.accesscard.ui.OpenAccessCardDispatchActivity");
    }

    /**
     * Handler for MSG_REFRESH_SEARCH that holds the activity through a WeakReference, so a queued
     * message does not keep it alive; if the activity has been collected, the message is only
     * logged.
     */
    public static class LocalHandler extends Handler {
        public final WeakReference<ChooseAccessCardAddressActivity> activityRef;

        public LocalHandler(ChooseAccessCardAddressActivity chooseAccessCardAddressActivity) {
            this.activityRef = new WeakReference<>(chooseAccessCardAddressActivity);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            ChooseAccessCardAddressActivity chooseAccessCardAddressActivity = this.activityRef.get();
            if (chooseAccessCardAddressActivity == null) {
                LogC.j(ChooseAccessCardAddressActivity.TAG, "activity is null", false);
            } else {
                ChooseAccessCardAddressActivity.dispatchMessage(chooseAccessCardAddressActivity, message, chooseAccessCardAddressActivity);
            }
        }
    }
}
