/*
 * Shows an epidemic-prevention card with a health code entry, a trip code entry and a city title,
 * filled from data loaded off the UI thread. The constructor binds the child views and click
 * listeners, and initView then queues loadServiceCards on a thread pool. Its callback either keeps
 * the server cards and picks the health and trip beans by highlight value, or builds both beans
 * locally; either way bindCardData is posted to the UI thread. onClick drops repeated taps and
 * routes the rest to the health code or trip code flow, both of which need the activity held in
 * activityRef.
 */
package com.huawei.wallet.ui.carddisplay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.ui.swipe.SwipeActivity;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.epidemic.CityInfoBean;
import com.huawei.wallet.customview.epidemic.EpidemicPreventionCardBean;
import com.huawei.wallet.customview.epidemic.ProvinceAndCityBean;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.passcommon.base.passcomponent.logic.FetchPassTypeIdManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.ReserveInfo;
import com.huawei.wallet.passcommon.business.epidemicprevention.util.EpHealthCodeUtils;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.swipecard.R;
import com.huawei.wallet.utils.PropertiesUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.UserCenterCommonBasePreferences;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class EpidemicPreventionCardView extends LinearLayout implements View.OnClickListener {

    /**
     * Property keys in the cfg.properties asset that hold the local icon URLs; loadLocalCardData
     * reads the same keys as literals.
     */
    public static final String HEALTH_CODE_LOCAL_URL = "health_code_local_url";

    public static final String TRIP_CODE_LOCAL_URL = "trip_code_local_url";

    /**
     * pass type
     */
    public static final String PASS_TYPE = "hwpass.license.epcard";

    /**
     * highlight value "3"
     */
    public static final String HIGHLIGHT_THREE = "3";

    public static final String TAG = "EpidemicPreventionCardView";

    public LinearLayout containerLayout;

    /**
     * card layout
     */
    public FrameLayout cardLayout;

    /**
     * Card name
     */
    public TextView nameText;

    /**
     * weak reference to the host activity
     */
    public WeakReference<Activity> activityRef;

    /**
     * Bean shown in the health code slot. It is picked by highlight "1" from the server list or
     * built locally, and stays null until one of these happens.
     */
    public EpidemicPreventionCardBean healthCodeBean;

    /**
     * Bean for the trip code slot, highlight "2". onTripCodeClicked returns early while it is
     * null.
     */
    public EpidemicPreventionCardBean tripCodeBean;

    /**
     * Copy of the last non-empty server card list. It is cleared before each refill so cards from
     * an earlier load do not linger.
     */
    public List<EpidemicPreventionCardBean> cardBeans = new ArrayList<>();

    /**
     * Copy of the last non-empty province list; setProvinceCityData takes its first city as the
     * default.
     */
    public List<ProvinceAndCityBean> provinceCityList = new ArrayList<>();

    /**
     * Inflates into this view with the activity's base context and keeps only a weak reference to
     * the activity, so the click flows must check it for null. Listeners are attached before
     * initView, so taps can arrive while both beans are still null.
     */
    public EpidemicPreventionCardView(Activity activity, UniCardInfo uniCardInfo) {
        super(activity);
        activityRef = new WeakReference<>(activity);
        mContext = activity.getBaseContext();
        View view = View.inflate(activity.getBaseContext(), R.layout.view_card_epidemic_prevention, this);
        cardLayout = (FrameLayout) view.findViewById(R.id.card_layout);
        nameText = (TextView) view.findViewById(R.id.item_card_name);
        cityLayout = (LinearLayout) findViewById(R.id.city_select_layout);
        healthCodeLayout = (RelativeLayout) findViewById(R.id.health_code_layout);
        healthCodeTitle = (HwTextView) findViewById(R.id.health_code_title);
        healthCodeIcon = (HwImageView) findViewById(R.id.health_code_icon);
        tripCodeLayout = (RelativeLayout) findViewById(R.id.trip_code_layout);
        tripCodeTitle = (HwTextView) findViewById(R.id.trip_code_title);
        tripCodeIcon = (HwImageView) findViewById(R.id.trip_code_icon);
        intervalView = findViewById(R.id.view_interval);
        cityTitle = (TextView) findViewById(R.id.city_title);
        cityLayout.setOnClickListener(this);
        healthCodeLayout.setOnClickListener(this);
        tripCodeLayout.setOnClickListener(this);
        initView();
    }

    /**
     * city select layout
     */
    public LinearLayout cityLayout;

    /**
     * the health code layout
     */
    public RelativeLayout healthCodeLayout;

    /**
     * health card title
     */
    public HwTextView healthCodeTitle;

    /**
     * health card picture
     */
    public HwImageView healthCodeIcon;

    /**
     * The trip code layout
     */
    public RelativeLayout tripCodeLayout;

    /**
     * The trip card title
     */
    public HwTextView tripCodeTitle;

    /**
     * The trip card picture
     */
    public HwImageView tripCodeIcon;

    /**
     * Interval views
     */
    public View intervalView;

    /**
     * Displays the city name chosen in setProvinceCityData.
     */
    public TextView cityTitle;

    /**
     * Base context of the activity, used for resources, preferences and image requests.
     */
    public Context mContext;

    /**
     * Current loading dialog. It is reused while it is showing and set to null on dismiss.
     */
    public HwProgressDialogInterface progressDialog;


    /**
     * Sets the card name and content description, then hands loadServiceCards to the thread pool
     * so that loading runs off the constructor's thread.
     */
    public final void initView() {
        nameText.setText(getResources().getString(R.string.swipecard_epidemic_prevention_card));
        setContentDescription(getResources().getString(R.string.swipecard_epidemic_prevention_card));

        //Get Data
        ThreadPoolFactory.executeByType(10010, TAG, "initData", this::loadServiceCards);
    }

    /**
     * Returns without showing anything when the activity has been collected or is not alive. A
     * dialog that is already showing is reused, and only its message and cancel flags change;
     * otherwise a new dialog is created that cannot be cancelled by touching outside it.
     */
    public final void showProgressDialog(String msg) {
        Activity activity = activityRef.get();
        if (activity == null || !ActivityUtil.isActivityAlive(activity)) {
            return;
        }
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = WidgetBuilder.createProgressDialog(activity);
            progressDialog.setMessage(msg);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        } else {
            progressDialog.setMessage(msg);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
        }
    }

    /**
     * Skipped while the activity is not alive, in which case the field keeps its old dialog.
     * Otherwise the dialog is dismissed and cleared, so the next showProgressDialog creates a new
     * one.
     */
    public void dismissProgressDialog() {
        Activity activity = activityRef.get();
        if (activity == null || !ActivityUtil.isActivityAlive(activity)) {
            return;
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Health code flow. When the host is a SwipeActivity, its controller is told not to finish the
     * background swipe activity. Without reserve info or a fast-app link, pass type info is
     * fetched on a pool thread behind a loading dialog before the fast engine download starts.
     * Otherwise the download starts at once and a click event is reported.
     */
    public final void onHealthCodeClicked() {
        Activity activity = activityRef.get();
        if (activity == null) {
            LogC.error(TAG, "clickHealthCode： mActivityRef is null");
            return;
        }
        if (activity instanceof SwipeActivity) {
            SwipeActivity swipeActivity = (SwipeActivity) activity;
            swipeActivity.getSwipeController().setNeedFinishBackGroundSwipeActivity(false);
        }

        ReserveInfo reserveInfo = WhiteCardUtils.getReserveInfo(activityRef.get(), PASS_TYPE);
        if (reserveInfo == null || TextUtils.isEmpty(reserveInfo.getApplyHealthCodeFastAppLink())) {
            showProgressDialog(activity.getString(R.string.nfc_loading));
            LogC.info(TAG, "clickHealthCode reserveInfo null");
            ThreadPoolFactory.executeByType(10010, TAG, "download_js", this::fetchPassTypeAndOpen);
        } else {
            EpHealthCodeOperator.downloadFastEngine(activityRef.get());
            EpHealthCodeUtils.reportEvent("click_health_code", "click health code from SwipeActivity of FastSDKEngine version is not support health code");
        }
    }

    /**
     * Runs on a pool thread. After the query it posts openHealthCodeAfterFetch to the UI thread,
     * because that step touches the dialog.
     */
    public final void fetchPassTypeAndOpen() {
        FetchPassTypeIdManager.queryPassTypeIdInfo(PASS_TYPE);
        UIUtil.runOnUiThread(this::openHealthCodeAfterFetch);
    }

    /**
     * Dismisses the dialog that onHealthCodeClicked showed. The activity is read again from the
     * weak reference, so it may be null here.
     */
    public final void openHealthCodeAfterFetch() {
        dismissProgressDialog();
        EpHealthCodeOperator.downloadFastEngine(activityRef.get());
    }

    /**
     * Trip code flow. It needs both the trip bean and the activity. When the fast engine version
     * is not supported it only starts the engine download; otherwise it opens the swipe activity
     * with the bean's background URL and first reserve redirect URL and reports the click.
     */
    public final void onTripCodeClicked() {
        Activity activity = activityRef.get();
        if (tripCodeBean == null || activity == null) {
            LogC.warn(TAG, "initListener click mTripCodeBean or mActivityRef is null", false);
            return;
        }
        if (!EpHealthCodeUtils.isFastEngineVersionSupported()) {
            EpHealthCodeOperator.downloadFastEngine(activity);
            return;
        }
        String backgroundUrl = tripCodeBean.getBackgroundUrl();
        String reserveRedirectUrl1 = tripCodeBean.getReserveRedirectUrl1();
        EpidemicPreventionManager.startSwipeActivity(activity, backgroundUrl, reserveRedirectUrl1);
        EpHealthCodeUtils.reportEvent("click_trip_code_swipe", "click trip code from SwipeActivity");
    }

    /**
     * Repeated taps on the same view id are dropped, yet still recorded by the click
     * instrumentation, as handled taps are. Ids other than the two code layouts, such as the city
     * selector, are only recorded.
     */
    @HAInstrumented
    @Override
    public void onClick(View v) {
        // Ignore repeated clicks
        int viewId = v.getId();
        if (WalletDoubleClickUtil.isRepeatIntClick(viewId)) {
            LogC.debug(TAG, "double click", false);
            ViewClickInstrumentation.clickOnView(v);
            return;
        }

        if (viewId == R.id.health_code_layout) {
            onHealthCodeClicked();
        } else if (viewId == R.id.trip_code_layout) {
            onTripCodeClicked();
        }
        ViewClickInstrumentation.clickOnView(v);
    }


    /**
     * load service card
     *
     */
    public final void loadServiceCards() {
        // Runs on the pool thread queued by initView. The callback has two entry points. An empty
        // or null card list falls back to locally built cards. Empty province and city data is
        // ignored.
        EpidemicPreventionManager.loadServiceCard(new EpidemicPreventionManager.EpServiceCardCallback() {

            @Override
            public void onServiceCardsLoaded(List<EpidemicPreventionCardBean> cardList) {
                if (ListUtils.isEmpty(cardList)) {
                    loadLocalCardData();
                    return;
                }
                // The list is copied rather than kept, and is cleared first so that a reload
                // replaces the earlier cards.
                cardBeans.clear();
                cardBeans.addAll(cardList);

                // check highlight
                assignHighlightedBeans();
            }

            @Override
            public void onProvinceCityLoaded(List<ProvinceAndCityBean> provinceAndCityList) {
                if (!ListUtils.isEmpty(provinceAndCityList)) {
                    provinceCityList.clear();
                    provinceCityList.addAll(provinceAndCityList);
                    setProvinceCityData(provinceCityList);
                }
            }
        });
    }

    /**
     * Touches views, so it must run on the UI thread; in this class it is reached only through
     * postBindCardData. Each slot is filled only when its bean exists, and a failed image load
     * shows the empty-card placeholder.
     */
    public final void bindCardData() {
        RequestOptions requestOptions = new RequestOptions().error(R.drawable.card_empty_default_image);
        if (healthCodeBean != null) {
            healthCodeLayout.setContentDescription(healthCodeBean.getMainTitle());
            healthCodeTitle.setText(healthCodeBean.getMainTitle());
            WalletImageRequest walletImageRequest = new WalletImageRequest(false,
                    "EpidemicPreventionCardView_initData_health_code_icon", mContext, healthCodeIcon);
            WalletImageLoader.loadImage(walletImageRequest.setUrl(healthCodeBean.getBackgroundUrl())
                    .setRequestOptions(requestOptions));
        }
        if (tripCodeBean != null) {
            tripCodeLayout.setContentDescription(tripCodeBean.getMainTitle());
            tripCodeTitle.setText(tripCodeBean.getMainTitle());
            WalletImageRequest walletImageRequest = new WalletImageRequest(false,
                    "EpidemicPreventionCardView_initData_trip_code_icon", mContext, tripCodeIcon);
            WalletImageLoader.loadImage(walletImageRequest.setUrl(tripCodeBean.getBackgroundUrl())
                    .setRequestOptions(requestOptions));
        }
    }

    /**
     * Fallback when the server returns no cards. Both beans are built from string resources looked
     * up by name and from icon URLs in the cfg.properties asset. Their highlight values "1" and
     * "2" match the ones assignHighlightedBeans looks for, and the pass type equals PASS_TYPE.
     */
    public final void loadLocalCardData() {
        LogC.info(TAG, "loadLocalServiceCardData");
        final String healthCodeText = "swipecard_epidemic_prevention_card";
        final String tripCodeText = "swipecard_travel_card_global";
        final String passType = "hwpass.license.epcard";
        final String cfgFileName = "cfg.properties";

        // getIdentifier returns 0 when no string has this name, and getString(0) then throws
        // Resources.NotFoundException.
        int titleID = mContext.getResources().getIdentifier(healthCodeText, "string", mContext.getPackageName());
        String title = mContext.getResources().getString(titleID);
        healthCodeBean = new EpidemicPreventionCardBean();
        healthCodeBean.setMainTitle(title);
        String iconUrl = PropertiesUtil.readAssetProperty(mContext, cfgFileName, "health_code_local_url");
        healthCodeBean.setBackgroundUrl(iconUrl);
        final String highHealth = "1";
        healthCodeBean.setHighlight(highHealth);
        healthCodeBean.setPassType(passType);

        titleID = mContext.getResources().getIdentifier(tripCodeText, "string", mContext.getPackageName());
        title = mContext.getResources().getString(titleID);
        tripCodeBean = new EpidemicPreventionCardBean();
        tripCodeBean.setMainTitle(title);
        iconUrl = PropertiesUtil.readAssetProperty(mContext, cfgFileName, "trip_code_local_url");
        tripCodeBean.setBackgroundUrl(iconUrl);
        final String highTrip = "2";
        tripCodeBean.setHighlight(highTrip);
        tripCodeBean.setPassType(passType);

        postBindCardData();
    }

    /**
     * Posts the binding to the UI thread from whichever thread produced the beans.
     */
    public final void postBindCardData() {
        UIUtil.runOnUiThread(this::bindCardData);
    }

    /**
     * Replaces the card layout's params with wrap_content width and the given height in pixels.
     */
    public void setCardHeight(int cardHeight) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, cardHeight);
        cardLayout.setLayoutParams(layoutParams);
    }

    /**
     * Shows the stored city when its name, code and URL are all saved in preferences. If any of
     * them is missing, the first city of the first province is used and all three values are
     * saved, so later calls reuse it. That default is read from provinceCityList, which
     * loadServiceCards fills with the same list just before calling. With no usable first city,
     * the title shows whatever name was stored, possibly an empty one.
     */
    public void setProvinceCityData(List<ProvinceAndCityBean> provinceAndCityList) {
        if (!ListUtils.isEmpty(provinceAndCityList)) {
            String cityName = UserCenterCommonBasePreferences.getInstance(mContext)
                    .getString("key_area_name_sp", "");
            String cityCode = UserCenterCommonBasePreferences.getInstance(mContext)
                    .getString("key_area_code_sp", "");
            String url = UserCenterCommonBasePreferences.getInstance(mContext)
                    .getString("key_area_url_sp", "");
            if (TextUtils.isEmpty(cityName) || TextUtils.isEmpty(cityCode) || TextUtils.isEmpty(url)) {
                if (provinceCityList.get(0) != null && !ListUtils.isEmpty(provinceCityList.get(0).getCityList())
                        && provinceCityList.get(0).getCityList().get(0) != null) {
                    CityInfoBean cityInfoBean = provinceCityList.get(0).getCityList().get(0);
                    cityName = cityInfoBean.getCityName();
                    cityCode = cityInfoBean.getCityCode();
                    url = cityInfoBean.getUrl();
                    UserCenterCommonBasePreferences.getInstance(mContext).putString("key_area_name_sp", cityName);
                    UserCenterCommonBasePreferences.getInstance(mContext).putString("key_area_code_sp", cityCode);
                    UserCenterCommonBasePreferences.getInstance(mContext).putString("key_area_url_sp", url);
                }
            }
            cityTitle.setText(cityName);
        }
    }

    /**
     * Scans every card. When several share a highlight value the last one wins, and other values
     * such as "3" are ignored. A bean from an earlier load stays in place if no card matches its
     * value.
     */
    public final void assignHighlightedBeans() {
        for (int i = 0; i < cardBeans.size(); i++) {
            // the health code
            if ("1".equals(cardBeans.get(i).getHighlight())) {
                healthCodeBean = cardBeans.get(i);

                // the trip code
            } else if ("2".equals(cardBeans.get(i).getHighlight())) {
                tripCodeBean = cardBeans.get(i);
            }
        }

        postBindCardData();
    }

    /**
     * Public entry point to updateVisibility.
     */
    public void refreshCardVisibility() {
        updateVisibility();
    }

    /**
     * Hides both code slots; updateVisibility shows them again only for beans that are present.
     */
    public void hideCodeLayouts() {
        healthCodeLayout.setVisibility(GONE);
        tripCodeLayout.setVisibility(GONE);
    }

    /**
     * Only ever makes the slots visible and never hides them. The interval view keeps its space as
     * INVISIBLE when both beans exist, and collapses with GONE otherwise.
     */
    public final void updateVisibility() {
        if (healthCodeBean != null) {
            healthCodeLayout.setVisibility(VISIBLE);
        }
        if (tripCodeBean != null) {
            tripCodeLayout.setVisibility(VISIBLE);
        }
        if (healthCodeBean != null && tripCodeBean != null) {
            intervalView.setVisibility(View.INVISIBLE);
        } else {
            intervalView.setVisibility(View.GONE);
        }
    }
}
