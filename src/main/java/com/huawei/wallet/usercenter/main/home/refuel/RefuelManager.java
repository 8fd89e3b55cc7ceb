/*
 * Drives a home-screen refuel card that shows the nearest fuel station. The constructor starts a
 * chain that alternates between pool threads and the main-thread handler. A background check of
 * the ignore interval and location permission leads to a location request, then a dictionary query
 * for card settings, then the nearby-station request. The result is stored in mResponse, and
 * message 1 tells the main thread to show or hide the card. Every failure along the chain sends an
 * EVENT_REFUEL_SHOW error report, and release() detaches the handler and activity so later steps
 * stop posting.
 */
package com.huawei.wallet.usercenter.main.home.refuel;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.logic.location.WalletHmsLocationManager;
import com.huawei.pay.logic.location.WalletLocationCallBack;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.server.dics.PortDicsManager;
import com.huawei.server.dics.request.DefaultQueryDicsRequest;
import com.huawei.server.dics.response.QueryDicsResponseCallback;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.messageview.util.ShowPopUtil;
import com.huawei.wallet.customview.refuel.bean.StationBasic;
import com.huawei.wallet.customview.refuel.bean.StationListBean;
import com.huawei.wallet.customview.refuel.view.TopRefuelView;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.passcommon.business.interaction.server.CmdServer;
import com.huawei.wallet.passcommon.business.interaction.server.request.GetNearbyOilStationListRequest;
import com.huawei.wallet.passcommon.business.interaction.server.response.GetNearbyOilStationListResponse;
import com.huawei.wallet.passcommon.util.RefuelFilterUtil;
import com.huawei.wallet.util.PhoneNumberUtil;
import com.huawei.wallet.util.RefuelHiAnalyticsUtil;
import com.huawei.wallet.util.report.ReportUtil;
import com.huawei.wallet.utils.LoginAccountUtil;
import com.huawei.wallet.utils.TimeUtil;
import com.huawei.wallet.walletmain.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every field except the handler and callback is filled in stages by the chain. Later steps read
 * values that earlier steps wrote, such as the phone number, the coordinates and the dictionary
 * settings.
 */
public class RefuelManager {
    public static final String TAG = "RefuelManager";
    public static final int MSG_SHOW_REFUEL = 1;
    public static final int MSG_GET_REFUEL = 2;
    public static final String EVENT_REFUEL_SHOW = "wallet_refuel_show_event";
    public static final String DIC_NAME_REFUEL = "RefuelDic";
    public static final String ITEM_NAME_FILTER = "RefuelFilterCondition";
    public static final String KEY_REFUEL_IGNORE = "refuel_ignore_key";
    // One week in milliseconds
    public static final long IGNORE_INTERVAL = 604800000;
    public static final String TYPE_LIST = "list";
    // A coordinate must exceed this value to count as a valid location
    public double mMinCoordinate = 0.0d;
    public Context mContext;
    public String mNearbyRadius;
    public String mJumpUrl;
    public String mHeroImage;
    public String mPhoneNumber;
    public String mDefaultOilCode;
    public JSONArray mProfile;
    public String mLatitude;
    public String mLongitude;
    /**
     * Labels come from the dictionary's "label" array and are passed to the card view together
     * with the hero image.
     */
    public List<String> mLabels = new ArrayList();
    /**
     * Bound to the main looper so that background steps can post view work here; message 1 shows
     * the card and message 2 starts the station fetch.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(@NonNull Message message) {
            super.handleMessage(message);
            RefuelManager.this.handMsg(message);
        }
    };
    public Activity mActivity;
    public LinearLayout mRefuelLayout;
    public GetNearbyOilStationListResponse mResponse;
    /**
     * Handles taps on the card view; it reads mResponse, which the main thread sees only after
     * message 1.
     */
    public TopRefuelView.TopRefuelCallBack mCallBack = new TopRefuelView.TopRefuelCallBack() {
        @Override
        public void click(View view) {
            // A repeated tap on the same view id is dropped. After release() mActivity is null, so
            // taps also do nothing.
            if (WalletDoubleClickUtil.isDoubleClick(view.getId())) {
                LogC.e(RefuelManager.TAG, "is double click");
            } else if (RefuelManager.this.mActivity == null) {
                LogC.e(RefuelManager.TAG, "mActivity is null");
            } else if (!AccountManager.getInstance().isLogin(RefuelManager.this.mActivity)) {
                // A user who is not logged in is sent to login instead of the web page, and
                // nothing is recorded.
                LoginAccountUtil.login(RefuelManager.this.mActivity, RefuelManager.TAG);
            } else if (RefuelManager.this.mResponse == null || ListUtils.isEmpty(RefuelManager.this.mResponse.getStationBasicList()) || RefuelManager.this.mResponse.getStationBasicList().get(0) == null) {
                LogC.e(RefuelManager.TAG, "click error");
            } else {
                StationBasic stationBasic = RefuelManager.this.mResponse.getStationBasicList().get(0);
                // Only the first station in the list is used. With a jumpUrl that has no query,
                // this appends
                // h5Title=false&stationId=<id>&spId=<sp>&mainChannel=wallet&subChannel=home_card,
                // with the values URL-encoded by the Uri builder.
                String jumpUrl = Uri.parse(RefuelManager.this.mJumpUrl).buildUpon().appendQueryParameter("h5Title", "false").appendQueryParameter("stationId", stationBasic.getStationId()).appendQueryParameter("spId", stationBasic.getSpId()).appendQueryParameter("mainChannel", "wallet").appendQueryParameter("subChannel", "home_card").toString();
                WalletWebViewIntentData walletWebViewIntentData = new WalletWebViewIntentData();
                walletWebViewIntentData.setUrl(jumpUrl);
                walletWebViewIntentData.setNeedAppendClientVersion(true);
                walletWebViewIntentData.setBizName("wallet_refuel");
                walletWebViewIntentData.setCanGoBack(true);
                walletWebViewIntentData.setNeedObserverNetworkStatus(false);
                WalletWebViewActivity.launchWalletWebView(RefuelManager.this.mActivity, walletWebViewIntentData);
                // Records when the detail page was opened, under a key separate from the ignore
                // time.
                UserCenterPreferences.getInstance(RefuelManager.this.mContext).putLong("refuel_card_show_time", System.currentTimeMillis());
                RefuelHiAnalyticsUtil.refuelReportDetailE(RefuelManager.this.mContext, "wallet_refuel_card_detail_event", stationBasic.getSpId(), stationBasic.getStationId());
            }
        }

        @Override
        public void onIgnore(View view) {
            // The card is hidden and the ignore time saved before the response check, so ignoring
            // still suppresses the card for a week even when no station is loaded; only the
            // analytics event needs a station.
            RefuelManager.this.mRefuelLayout.setVisibility(View.GONE);
            UserCenterPreferences.getInstance(RefuelManager.this.mContext).putLong(RefuelManager.KEY_REFUEL_IGNORE, TimeUtil.getCurrentTime());
            if (RefuelManager.this.mResponse == null || ListUtils.isEmpty(RefuelManager.this.mResponse.getStationBasicList()) || RefuelManager.this.mResponse.getStationBasicList().get(0) == null) {
                LogC.e(RefuelManager.TAG, "doCancel error");
                return;
            }
            StationBasic stationBasic = RefuelManager.this.mResponse.getStationBasicList().get(0);
            RefuelHiAnalyticsUtil.refuelReportDetailE(RefuelManager.this.mContext, "wallet_refuel_card_ignore_event", stationBasic.getSpId(), stationBasic.getStationId());
        }
    };
    public TopRefuelView mTopRefuelView;

    /**
     * If the activity is missing, finishing or destroyed, or the view is missing, the constructor
     * returns with every field unset, and no load is started.
     */
    public RefuelManager(Activity activityParams, View rootView) {
        if (activityParams == null || activityParams.isDestroyed() || activityParams.isFinishing() || rootView == null) {
            LogC.e(TAG, "activity is null or view is null");
            ReportUtil.newEvent(EVENT_REFUEL_SHOW).setErrorInfo(TAG + " activity is null or view is null").send();
            return;
        }
        this.mActivity = activityParams;
        // The application context is used for preferences, dictionary and server calls. The
        // activity itself is only needed for permission, location and launching pages.
        this.mContext = activityParams.getApplicationContext();
        this.mTopRefuelView = (TopRefuelView) rootView.findViewById(R.id.top_refuel_item);
        this.mRefuelLayout = (LinearLayout) rootView.findViewById(R.id.top_refuel);
        TopRefuelView topRefuelView = this.mTopRefuelView;
        if (topRefuelView != null) {
            topRefuelView.setCallBack(this.mCallBack);
        }
        // Runs on a pool thread, so the constructor returns before any checks or network calls
        // happen.
        loadRefuelInfo();
    }

    public void onScreenChanged() {
        LogC.info(TAG, "onScreenChanged");
        ShowPopUtil.dismissPopupWindow();
    }

    /**
     * Called only on the main thread, via message 1. It hides the card when mResponse is null,
     * which happens after a location failure, or when the station list is empty. Otherwise it
     * shows the card and reports the first station's distance.
     */
    public final void showRefuelCard() {
        if (this.mResponse != null) {
            if (ListUtils.isEmpty(this.mResponse.getStationBasicList())) {
                LogC.e(TAG, "StationBasicList is null");
                this.mRefuelLayout.setVisibility(View.GONE);
                ReportUtil.newEvent(EVENT_REFUEL_SHOW).setErrorInfo(TAG + " StationBasicList is null").send();
                return;
            }
            LogC.info(TAG, "StationBasicList is not null");
            this.mRefuelLayout.setVisibility(View.VISIBLE);
            StationListBean stationListBean = new StationListBean();
            stationListBean.setStationBasicList(this.mResponse.getStationBasicList());
            stationListBean.setExtraInfo(this.mResponse.getExtraInfo());
            this.mTopRefuelView.setViewValue(stationListBean, this.mLabels, this.mHeroImage);
            ReportUtil.newEvent("wallet_refuel_card_show").report().setContext(this.mContext).putParam("desc", "refuel card show").putParam("distance", stationListBean.getStationBasicList().get(0).getDistance()).send();
            return;
        }
        LogC.e(TAG, "mResponse is null");
        this.mRefuelLayout.setVisibility(View.GONE);
        ReportUtil.newEvent(EVENT_REFUEL_SHOW).setErrorInfo(TAG + " mResponse is null").send();
    }

    /**
     * Location results arrive in a callback, and this moves the coordinate check and dictionary
     * query off that callback onto a pool thread.
     */
    public final void startTreatLocation() {
        ThreadPoolFactory.execute(10010, TAG, "treatLocation", new Runnable() {
            public final void run() {
                RefuelManager.this.treatLocation();
            }
        });
    }

    /**
     * Loads the card settings from the dictionary JSON. It returns true only when jumpUrl is
     * non-empty, because a click cannot build its page without it. optString yields "" for missing
     * keys, so the radius, oil code and image may be empty even on true.
     */
    public final boolean treatQueryDicData(String json) {
        if (TextUtils.isEmpty(json)) {
            LogC.e(TAG, "json is empty");
            return false;
        }
        try {
            JSONObject dicJsonObject = new JSONObject(json);
            this.mNearbyRadius = dicJsonObject.optString("nearbyRadius");
            this.mDefaultOilCode = dicJsonObject.optString("defaultOilCode");
            this.mHeroImage = dicJsonObject.optString("heroImage");
            JSONArray labelJson = dicJsonObject.optJSONArray("label");
            this.mProfile = dicJsonObject.optJSONArray("profile");
            this.mLabels.clear();
            if (labelJson != null) {
                // A fresh list replaces the one the view may have received earlier; when "label"
                // is absent, the cleared old list is kept.
                this.mLabels = new ArrayList();
                for (int i = 0; i < labelJson.length(); i++) {
                    this.mLabels.add((String) labelJson.get(i));
                }
            }
            this.mJumpUrl = dicJsonObject.optString("jumpUrl");
            if (!TextUtils.isEmpty(this.mJumpUrl)) {
                return true;
            }
            LogC.debug(TAG, "jumpUrl is null", false);
            return false;
        } catch (JSONException e) {
            LogC.error(TAG, "parseDicJson JSONException ", false);
            return false;
        }
    }

    /**
     * Asks for the RefuelDic/RefuelFilterCondition item asynchronously. The station fetch starts
     * only if the settings parse with a jumpUrl and RefuelFilterUtil accepts the profile array for
     * this context.
     */
    public final void handleLocationData() {
        LogC.info(TAG, "handleLocationData is run");
        DefaultQueryDicsRequest queryDicsRequest = new DefaultQueryDicsRequest();
        queryDicsRequest.setDicName(DIC_NAME_REFUEL);
        queryDicsRequest.setItemName(ITEM_NAME_FILTER);
        PortDicsManager.getInstance(this.mContext).asyncQueryDics(queryDicsRequest, new QueryDicsResponseCallback<String>() {
            public void onSuccess(String result, int defaultResult) {
                LogC.debug(RefuelManager.TAG, "handleLocationData success", false);
                if (RefuelManager.this.treatQueryDicData(result)) {
                    if (RefuelFilterUtil.filterProfile(RefuelManager.this.mProfile, RefuelManager.this.mContext) && RefuelManager.this.mHandler != null) {
                        // Message 2 hands the fetch to the main thread, which again dispatches it
                        // to a pool thread through getRefuel.
                        RefuelManager.this.mHandler.sendEmptyMessage(2);
                    } else {
                        LogC.info(RefuelManager.TAG, "filterProfile return false or mHandler is null");
                        ReportUtil.newEvent(RefuelManager.EVENT_REFUEL_SHOW).setErrorInfo(RefuelManager.TAG + " filterProfile return false").send();
                    }
                } else {
                    ReportUtil.newEvent(RefuelManager.EVENT_REFUEL_SHOW).setErrorInfo(RefuelManager.TAG + " treatQueryDicData return false").send();
                }
            }

            public void onFail(int resultCode) {
                LogC.error(RefuelManager.TAG, "handleLocationData onFail", false);
                ReportUtil.newEvent(RefuelManager.EVENT_REFUEL_SHOW).setErrorInfo(RefuelManager.TAG + " handleLocationData onFail ").send();
            }
        });
    }

    /**
     * Combines values written by earlier steps: phone number from getRefuelInfo, coordinates from
     * getLocation, and radius and oil code from the dictionary. It must therefore run only after
     * all three have happened.
     */
    public final GetNearbyOilStationListRequest buildNearbyRequest() {
        GetNearbyOilStationListRequest nearbyRequest = new GetNearbyOilStationListRequest();
        nearbyRequest.setPhoneNumber(this.mPhoneNumber);
        nearbyRequest.setLatitude(this.mLatitude);
        nearbyRequest.setLongitude(this.mLongitude);
        nearbyRequest.setNearbyRadius(this.mNearbyRadius);
        nearbyRequest.setDefaultOilCode(this.mDefaultOilCode);
        nearbyRequest.setType("list");
        return nearbyRequest;
    }

    /**
     * Location failure is only logged here; no report is sent and the card is not hidden.
     */
    public final void requestLocation() {
        WalletHmsLocationManager.getInstance().requestLocation(this.mActivity, TAG, false, new WalletLocationCallBack() {
            @Override
            public void onSuccess() {
                LogC.info(RefuelManager.TAG, "requestLocation success");
                RefuelManager.this.startTreatLocation();
            }

            @Override
            public void onFail(int code) {
                LogC.e(RefuelManager.TAG, "requestLocation fail code = " + code);
            }
        });
    }

    /**
     * Accepts the fix if either coordinate exceeds mMinCoordinate. With longitude 116.4 and
     * latitude -5.0 it returns true; with both at 0.0 or both negative it returns false and keeps
     * the previous strings.
     */
    public final boolean getLocation() {
        LogC.info(TAG, "getLocation is run");
        double longitude = WalletHmsLocationManager.getInstance().getLongitude();
        double latitude = WalletHmsLocationManager.getInstance().getLatitude();
        // The coordinates are stored as strings because the request setters take String values.
        if (longitude > this.mMinCoordinate || latitude > this.mMinCoordinate) {
            this.mLatitude = String.valueOf(latitude);
            this.mLongitude = String.valueOf(longitude);
            return true;
        }
        LogC.e(TAG, "getLocation error");
        return false;
    }

    public final void getRefuel() {
        LogC.info(TAG, "getRefuel is run");
        ThreadPoolFactory.execute(10010, TAG, "getRefuel", new Runnable() {
            public final void run() {
                RefuelManager.this.fetchNearbyStations();
            }
        });
    }

    public void loadRefuelInfo() {
        ThreadPoolFactory.execute(10010, TAG, "getRefuelInfo", new Runnable() {
            public final void run() {
                RefuelManager.this.getRefuelInfo();
            }
        });
    }

    /**
     * Messages 1 and 2 are the only codes acted on; any other what value is just logged.
     */
    public final void handMsg(Message msg) {
        if (msg.what == 1) {
            showRefuelCard();
        } else if (msg.what == 2) {
            getRefuel();
        } else {
            LogC.info(TAG, "handMsg else");
        }
    }

    /**
     * A blocking server call made on a pool thread. mResponse is assigned before message 1 is
     * sent, so showRefuelCard reads the new result.
     */
    public final void fetchNearbyStations() {
        this.mResponse = new CmdServer(this.mContext).getNearbyOilStationList(buildNearbyRequest());
        Handler handler = this.mHandler;
        // The handler is null after release(), so a fetch that finishes later posts nothing.
        if (handler != null) {
            handler.sendEmptyMessage(1);
        }
    }

    public final void treatLocation() {
        if (getLocation()) {
            handleLocationData();
            return;
        }
        // Clears any earlier result so the message that follows hides the card rather than showing
        // stale stations.
        this.mResponse = null;
        Handler handler = this.mHandler;
        if (handler != null) {
            handler.sendEmptyMessage(1);
        }
        ReportUtil.newEvent(EVENT_REFUEL_SHOW).setErrorInfo(TAG + " get location error").send();
    }

    /**
     * These gates run in order, and each failure ends the chain with a report. The checks are: an
     * activity still attached, a week passed since the last ignore, and fine-location permission
     * already granted. The permission is only checked here and never requested.
     */
    public final void getRefuelInfo() {
        Activity activity = this.mActivity;
        if (activity == null) {
            LogC.e(TAG, "mActivity is null");
            ReportUtil.newEvent(EVENT_REFUEL_SHOW).setErrorInfo(TAG + " mActivity is nul").send();
        } else if (!canGetRefuel()) {
            LogC.info(TAG, "getRefuelInfo canGetRefuel return false");
            ReportUtil.newEvent(EVENT_REFUEL_SHOW).setErrorInfo(TAG + " canGetRefuel return false").send();
        } else if (!PermissionsManager.getInstance().hasPermission(activity, "android.permission.ACCESS_FINE_LOCATION")) {
            LogC.info(TAG, "getRefuelInfo not has ACCESS_FINE_LOCATION permission");
            ReportUtil.newEvent(EVENT_REFUEL_SHOW).setErrorInfo(TAG + " not has ACCESS_FINE_LOCATION permission").send();
        } else {
            // Read before the location request so it is ready when buildNearbyRequest runs later.
            this.mPhoneNumber = PhoneNumberUtil.getPhoneNumber(this.mContext);
            requestLocation();
        }
    }

    // The card stays hidden until the ignore interval has passed since it was last ignored
    public final boolean canGetRefuel() {
        // With no stored ignore time, lastTime is 0, so the check passes. If the card was ignored
        // at time T, it passes only once the current time exceeds T + 604800000; exactly one week
        // later still returns false.
        long lastTime = UserCenterPreferences.getInstance(this.mContext).getLong(KEY_REFUEL_IGNORE, 0L);
        if (TimeUtil.getCurrentTime() - lastTime > IGNORE_INTERVAL) {
            LogC.info(TAG, "isIgnoreRefuelCard LastTime = " + lastTime + " true");
            return true;
        }
        return false;
    }

    /**
     * Must run on the main thread, before the view goes away. It drops pending show and fetch
     * messages, then nulls the handler so that background steps still running skip their posts.
     */
    public void release() {
        this.mHandler.removeCallbacksAndMessages(null);
        this.mActivity = null;
        this.mHandler = null;
        this.mCallBack = null;
    }
}
