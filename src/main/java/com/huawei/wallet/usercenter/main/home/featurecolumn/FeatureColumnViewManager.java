/*
 * Runs the wallet home page header: a promotional feature column with banner images, three search
 * bars (head, home and a moving bar used only during transitions) and the shortcut strip. Feature
 * content comes from a recommended-goods query and is turned into a FeatureColumnBean. Its images
 * are downloaded on a pool thread, then the bean is saved as JSON in preferences so the next
 * launch can show it before any network call. The shared featureFlag decides which layout
 * initShowView, initLayoutHeadHeight, updateHeadByScroll, the accessibility order and the search
 * click use, and startAnimator/endAnimator animate the switch between the two. Scroll, layout and
 * translation callbacks from the nested scroll view keep the head bar pinned and fade it in as the
 * page scrolls.
 */
package com.huawei.wallet.usercenter.main.home.featurecolumn;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.core.graphics.ColorUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.carrera.util.WalletProcessAnalysisUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.util.FileUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.callback.WalletCommonCallback;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.common.servicecard.business.badge.BadgeServiceCardUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.badge.WalletBadgeBean;
import com.huawei.wallet.customview.mainpageview.view.NewWalletHomeNestedScrollView;
import com.huawei.wallet.customview.servicecard.BaseGoodsBean;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.featurecolumn.FeatureColumnBean;
import com.huawei.wallet.customview.servicecard.featurecolumn.HomeFeastureView;
import com.huawei.wallet.customview.servicecard.featurecolumn.ScrollTextView;
import com.huawei.wallet.customview.shortcut.WalletHomeTopShortcutView;
import com.huawei.wallet.customview.util.ImageUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.recommendgoods.QueryRecommendGoodsCallBack;
import com.huawei.wallet.recommendgoods.RecommendGoodsManager;
import com.huawei.wallet.recommendgoods.RecommendGoodsReportUtil;
import com.huawei.wallet.recommendgoods.RecommendGoodsUtil;
import com.huawei.wallet.recommendgoods.server.GoodsMatchInfo;
import com.huawei.wallet.recommendgoods.server.MatchGoodsInfo;
import com.huawei.wallet.search.WalletHomeSearchActivity;
import com.huawei.wallet.search.utils.SearchUtil;
import com.huawei.wallet.usercenter.main.home.head.PaymentCodeClickListener;
import com.huawei.wallet.usercenter.main.home.head.ScanClickListener;
import com.huawei.wallet.usercenter.main.home.homesearch.HeadSearchView;
import com.huawei.wallet.usercenter.main.home.homesearch.HomeSearchView;
import com.huawei.wallet.usercenter.main.home.homesearch.MoveSearchView;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.LoginAccountUtil;
import com.huawei.wallet.util.NonPayCommonUtil;
import com.huawei.wallet.util.PerformanceDeviceList;
import com.huawei.wallet.util.ResumeRefreshManager;
import com.huawei.wallet.util.SystemBarUtils;
import com.huawei.wallet.util.WalletHomeAnalyticsUtil;
import com.huawei.wallet.utils.ExtendServiceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.TimeUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.bitmap.BitmapLruCacheForLocal;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.walletmain.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements the scroll view's translation listener so onTranslateChanged can move the head bar
 * against the scroll view's own translation; initScrollListener registers it and release
 * unregisters it.
 */
public class FeatureColumnViewManager implements NewWalletHomeNestedScrollView.TranslateYListener {

    public static final String SEARCH_RECOMMENDATION = "searchRecommendation";

    public static final String HOME_FEATURE_COLUMN = "home_feature_column";

    public static final String logTag = "FeatureColumnViewManage";

    /**
     * Static, so every instance shares it. It is taken only around the featureFlag flips in
     * showFeatureView and closeFeatureView; the other readers of featureFlag do not take it.
     */
    public static final Object LOCK = new Object();

    public static final String FEATURE_COLUMN_JSON = "featureColumnJson";

    public static final String SHORTCUT_BG_PATH = "shortcutBgPath";

    public static final int DOUBLE_CLICK_INTERVAL = 1000;

    public static final int ANIMATOR_DURATION = 500;

    public static final int BANNER_ANIMATOR_DELAY = 400;

    public static final int ALPHA_ANIMATOR_DURATION = 100;

    public static final int NO_MARGIN_DP = 0;

    public static final int DEFAULT_SHORTCUT_MODEL = 0;

    public static final int MAX_ALPHA = 255;

    /**
     * Height of one collapsed head or search bar in dp. The head heights in initLayoutHeadHeight
     * are this value, or twice it, plus the status bar height.
     */
    public static final int HEAD_HEIGHT_DP = 56;

    public static final int FEATURE_HOME_HEIGHT_DP = 190;

    public static final int FEATURE_VIEW_HEIGHT_DP = 232;

    /**
     * Scroll distance in dp over which the head background fades from transparent to opaque;
     * updateHeadByScroll divides scrollY by this distance in pixels.
     */
    public static final int SCROLL_ALPHA_DISTANCE_DP = 185;

    public static final int ICON_WIDTH_DP = 48;

    public static final float ALPHA_MIN = 0.0f;

    public static final float ALPHA_MAX = 1.0f;

    public static final float HALF_ALPHA = 0.5f;

    public static final int CENTER_MODEL_IMAGE_COUNT = 3;

    public static final int SIDE_MODEL_IMAGE_COUNT = 4;

    /**
     * Gates setSearchList so it takes recommendations once. setSearchList clears it after posting
     * the list, and toSearchPage sets it again so a later query can append more hints to
     * searchRecommendations.
     */
    public boolean showSearchRecommend = true;

    /**
     * Keeps the hint rotation from being started twice. onResume and setSearchList set it when
     * they start scrolling, and stopAutoScroll clears it so the next resume restarts the rotation.
     */
    public boolean autoScrollStarted = false;

    public Activity activity;

    /**
     * True while the feature column is on screen. It is set from the restored bean in
     * getServiceCardDataFromSp, set by showFeatureView and cleared by closeFeatureView.
     */
    public boolean featureFlag;

    /**
     * Set when a server query for the feature column starts and cleared only in stopAutoScroll.
     * While it is true, setRetryLoadFeatureColumn does not issue another query.
     */
    public boolean featureLoading;

    /**
     * True when the search bars must not show: the extended service is closed, search is
     * unsupported, or the device is another vendor's phone. It is set by initSearchSupport and may
     * be relaxed later by onSearchSupportResult.
     */
    public boolean hideSearch;

    public NewWalletHomeNestedScrollView homeScrollView;

    public FrameLayout layoutHome;

    public HeadSearchView headSearchView;

    public MoveSearchView moveSearchView;

    public HomeSearchView homeSearchView;

    public HomeFeastureView featureView;

    /**
     * The campaign being shown or last restored. It stays null until getServiceCardDataFromSp or
     * saveFeatureColumnBean fills it, so methods that branch on it fall back to default visuals.
     */
    public FeatureColumnBean featureColumnBean;

    public WalletHomeTopShortcutView shortcutView;

    public ScanClickListener scanClickListener;

    /**
     * Stays null until onConfigurationChanged stores the new configuration; the animator width
     * calculations pass it to UiUtil.getScreenWidthByConfig.
     */
    public Configuration configuration;

    public IServiceCard serviceCard;

    /**
     * Card id of the current campaign. Every image preference key ends with it, for example
     * "bgImagePath" followed by the id.
     */
    public String serviceCardId;

    /**
     * True only from closeFeatureView until endAnimator finishes. During that window, initShowView
     * keeps the feature view visible and updateHeadByScroll keeps fading the head background with
     * scroll.
     */
    public boolean featureClosed;

    public SearchUtil.QuerySupportCallBack querySupportCallBack;

    public IServiceCardCallBack serviceCardCallBack;

    public RecommendGoodsManager recommendGoodsManager;

    public QueryRecommendGoodsCallBack recommendGoodsCallBack;

    /**
     * Bound to the main looper so the delayed resume retry runs on the UI thread; release removes
     * its pending messages.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * One list instance shared by both rotating hint views and passed as the "hint" extra to the
     * search page, so reordering it in toSearchPage also reorders what the views hold.
     */
    public final ArrayList<String> searchRecommendations = new ArrayList<>();

    /**
     * Order matters. getServiceCardDataFromSp sets featureFlag and initSearchSupport sets
     * hideSearch before initShowView and initLayoutHeadHeight read them, and initView must run
     * before anything touches a view. updateRefreshTime records the key that setRetryLoadFeatureColumn
     * later checks with needRefresh.
     */
    public FeatureColumnViewManager(Activity activity, View mMain, View mHomeMain) {
        LogC.infoWithFlag(logTag, "start FeatureColumnViewManager", false);
        this.activity = activity;
        ResumeRefreshManager.getInstance(activity).updateRefreshTime("launcher_refresh_feature");
        // Restoring from preferences is skipped on builds below API 25 and on listed devices.
        // featureFlag then stays false, and loadFeatureColumnData checks the same two conditions,
        // so the column never appears on them.
        if (!RomVersionUtil.isRomBelowApi25() && !PerformanceDeviceList.isPerformanceDevice()) {
            getServiceCardDataFromSp();
        }
        initSearchSupport();
        initView(mMain, mHomeMain);
        initShowView(true, true);
        initLayoutHeadHeight();
        initScrollListener();
        initClickListener();
        initAccessibility();
        initRecommendGoodsCallBack();
        // Places the head at the top with alpha 0. With the feature shown, its background starts
        // fully transparent over the banner; without it, the background is set to 255.
        updateHeadByScroll(0);
        // Resolves the service card component that toJumpPage uses to open the campaign target.
        this.serviceCard = ComponentRepository.b().lookup("ServiceCard").b(IServiceCard.class);
        this.recommendGoodsManager = new RecommendGoodsManager(this.activity);
        LogC.infoWithFlag(logTag, "end FeatureColumnViewManager", false);
        if (!CommonUtil.isDeviceUnsupported()) {
            // The pay-code icon visibility is decided by an asynchronous query. The callback skips
            // the update if the activity is finishing or destroyed, and otherwise hops to the UI
            // thread before touching the view.
            NonPayCommonUtil.querySupportAsync(new WalletCommonCallback() {
                @Override
                public void onComplete(boolean result) {
                    LogC.infoWithFlag(FeatureColumnViewManager.logTag, "onFinish isSupport:" + result, false);
                    if (FeatureColumnViewManager.this.activity != null && !FeatureColumnViewManager.this.activity.isFinishing() && !FeatureColumnViewManager.this.activity.isDestroyed()) {
                        FeatureColumnViewManager.this.activity.runOnUiThread(() -> updatePayCodeVisibility(result));
                    }
                }

                public final void updatePayCodeVisibility(boolean isSupport) {
                    FeatureColumnViewManager.this.headSearchView.getIvPayCode().setVisibility(isSupport ? View.VISIBLE : View.GONE);
                }
            });
        }
    }

    /**
     * Looks up every view this manager drives; the later init methods and callbacks assume these
     * fields are set. The head search view is handed the scroll view's parent as its home parent.
     */
    public final void initView(View mMain, View mHomeMain) {
        this.homeScrollView = (NewWalletHomeNestedScrollView) mMain.findViewById(R.id.home_page_main_bg);
        this.layoutHome = (FrameLayout) mHomeMain.findViewById(R.id.layout_home);
        this.headSearchView = (HeadSearchView) mHomeMain.findViewById(R.id.home_head_search);
        this.headSearchView.setHomeParent(this.homeScrollView.getParent());
        this.moveSearchView = (MoveSearchView) mHomeMain.findViewById(R.id.home_move_search);
        this.homeSearchView = (HomeSearchView) mHomeMain.findViewById(R.id.home_search);
        this.featureView = (HomeFeastureView) mHomeMain.findViewById(R.id.feasture_view);
        this.shortcutView = (WalletHomeTopShortcutView) mHomeMain.findViewById(R.id.home_shortcut_view);
        UiUtil.applyCurrentPadding(this.headSearchView);
        UiUtil.applyCurrentPadding(this.homeSearchView);
        UiUtil.applyCurrentPadding(this.moveSearchView);
        final LinearLayout totalLayout = (LinearLayout) mMain.findViewById(R.id.layout_total);
        // Rebuilds the child order of the layout's accessibility node on every query, because
        // featureFlag can change after the view is created.
        this.layoutHome.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            @RequiresApi(api = 21)
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                // Reorder children so that talkback reads the head search first
                if (!FeatureColumnViewManager.this.featureFlag) {
                    info.removeChild(FeatureColumnViewManager.this.featureView);
                    info.removeChild(totalLayout);
                    info.removeChild(FeatureColumnViewManager.this.headSearchView);
                    info.addChild(FeatureColumnViewManager.this.headSearchView);
                    info.addChild(totalLayout);
                    return;
                }
                info.removeChild(FeatureColumnViewManager.this.featureView);
                info.removeChild(totalLayout);
                info.removeChild(FeatureColumnViewManager.this.headSearchView);
                info.addChild(FeatureColumnViewManager.this.headSearchView);
                info.addChild(FeatureColumnViewManager.this.featureView);
                info.addChild(totalLayout);
            }
        });
    }

    /**
     * Both search layouts report themselves as EditText so screen readers announce them as input
     * fields. Their content description is rebuilt on each accessibility event so it names the
     * hint currently shown by the rotating text. The feature view reports as an image described by
     * the campaign's jump title.
     */
    public final void initAccessibility() {
        this.homeSearchView.getLayoutInSearch().setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
                super.onInitializeAccessibilityEvent(host, event);
                FeatureColumnViewManager.this.setSearchContentDescription(FeatureColumnViewManager.this.homeSearchView.getLayoutInSearch(), FeatureColumnViewManager.this.homeSearchView.getScrollTextView());
            }

            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClassName(EditText.class.getName());
            }
        });
        this.headSearchView.getLayoutInSearch().setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
                super.onInitializeAccessibilityEvent(host, event);
                FeatureColumnViewManager.this.setSearchContentDescription(FeatureColumnViewManager.this.headSearchView.getLayoutInSearch(), FeatureColumnViewManager.this.headSearchView.getScrollTextView());
            }

            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClassName(EditText.class.getName());
            }
        });
        this.featureView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClassName(ImageView.class.getName());
                info.setContentDescription(FeatureColumnViewManager.this.featureColumnBean.getJumpTitle());
            }
        });
    }

    /**
     * Joins the search title resource and the visible hint with a space. For example, if the title
     * reads "Search" and the hint shows "Coffee", the description becomes "Search Coffee". If the
     * current child is not a TextView, the old description is kept.
     */
    public final void setSearchContentDescription(View editSearch, ScrollTextView scrollTextView) {
        if (scrollTextView.getCurrentView() instanceof TextView) {
            String text = ((TextView) scrollTextView.getCurrentView()).getText().toString();
            editSearch.setContentDescription(this.activity.getResources().getString(R.string.search_menu_title) + " " + text);
        }
    }

    /**
     * Restores the last saved campaign from preferences. On another vendor's phone it clears all
     * feature state and returns. With no saved JSON, or JSON that Gson cannot parse, featureFlag
     * keeps its default of false.
     */
    public final void getServiceCardDataFromSp() {
        if (PhoneDeviceUtil.isOtherPhone()) {
            this.featureFlag = false;
            this.featureColumnBean = null;
            this.featureClosed = false;
            return;
        }
        String jsonContent = UserCenterPreferences.getInstance(this.activity).getString(FEATURE_COLUMN_JSON, "");
        if (TextUtils.isEmpty(jsonContent)) {
            LogC.infoWithFlag(logTag, "jsonContent is empty", false);
            return;
        }
        try {
            this.featureColumnBean = (FeatureColumnBean) new Gson().fromJson(jsonContent, new TypeToken<FeatureColumnBean>() {
            }.getType());
            reportDownloadLog(this.featureColumnBean, true);
        } catch (JsonSyntaxException e) {
            this.featureColumnBean = null;
            LogC.errorWithFlagRaw(logTag, "FeatureColumnBean JsonSyntaxException", false);
        }
        FeatureColumnBean bean = this.featureColumnBean;
        if (bean == null) {
            return;
        }
        RecommendGoodsReportUtil.reportExposure(this.featureView, bean);
        this.serviceCardId = this.featureColumnBean.getServiceCardId();
        // The column is shown only if all three hold: the extended service is open, the campaign
        // has not expired, and every image its model needs is already on disk.
        this.featureFlag = isExtendServiceOpen() && isValidDate() && isExistAllImage();
        LogC.errorWithFlagRaw(logTag, "getServiceCardDataFromSp showFeature：" + this.featureFlag, false);
    }

    public final boolean isExistAllImage() {
        FeatureColumnBean bean = this.featureColumnBean;
        if (bean == null) {
            LogC.infoWithFlag(logTag, "isExistAllImage featureColumnBean is null", false);
            return false;
        }
        String bgImagePath = bean.getLocalBackgroudImage();
        String leftImagePath = this.featureColumnBean.getLocalLeftImage();
        String centerImagePath = this.featureColumnBean.getLocalCenterImage();
        String rightImagePath = this.featureColumnBean.getLocalRightImage();
        String shortcutBgPath = this.featureColumnBean.getLocalBgPicUrl();
        boolean isExistAllImage = false;
        // A non-zero model (centre layout) needs the background, centre and shortcut background
        // files. Model 0 (side layout) needs the background, left, right and shortcut background
        // files. For example, model 1 with the centre file deleted returns false, which hides the
        // column and makes dealFeatureColumnResult download again.
        if (this.featureColumnBean.getModel() != 0 ? FileUtil.isFileExist(bgImagePath) && FileUtil.isFileExist(centerImagePath) && FileUtil.isFileExist(shortcutBgPath) : FileUtil.isFileExist(bgImagePath) && FileUtil.isFileExist(leftImagePath) && FileUtil.isFileExist(rightImagePath) && FileUtil.isFileExist(shortcutBgPath)) {
            isExistAllImage = true;
        }
        LogC.infoWithFlag(logTag, "isExistAllImage:" + isExistAllImage, false);
        return isExistAllImage;
    }

    public final boolean isExtendServiceOpen() {
        return ExtendServiceUtil.getInstance(this.activity).isExtendServiceOpen();
    }

    /**
     * An empty invalid date means the campaign never expires. Otherwise the date is parsed with
     * the pattern below and counts as expired only if it is strictly earlier than now; a time one
     * second in the past gives false.
     */
    public final boolean isValidDate() {
        boolean isValidDate;
        String invalidDate = this.featureColumnBean.getInvalidDate();
        if (TextUtils.isEmpty(invalidDate)) {
            LogC.infoWithFlag(logTag, "invalidDate is null", false);
            return true;
        }
        if (TimeUtil.parseTimeMillis(invalidDate, "yyyy-MM-dd HH:mm:ss") < System.currentTimeMillis()) {
            isValidDate = false;
        } else {
            isValidDate = true;
        }
        LogC.infoWithFlag(logTag, "isValidDate：" + isValidDate + " currentDate：" + TimeUtil.formatMillis(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss") + " invalidDate：" + invalidDate, false);
        return isValidDate;
    }

    public final void initRecommendGoodsCallBack() {
        // Stored in a field so loadFeatureColumnData can check it; release nulls it, which stops
        // later queries from being sent.
        this.recommendGoodsCallBack = list -> onRecommendGoodsResult(list);
    }

    /**
     * An empty result means no campaign is running. The saved JSON and the local image files of
     * the current bean are deleted so the next launch restores nothing.
     */
    public final void onRecommendGoodsResult(List list) {
        if (ListUtils.isEmpty(list)) {
            deleteDownloadImage(this.activity, getLocalPathMap());
            LogC.info(logTag, "goodsMatchInfoList size 0");
            return;
        }
        dealFeatureColumnResult(list);
    }

    /**
     * Keys are the field name plus the card id, the same keys used in preferences, so
     * deleteDownloadImage can drop each preference entry after deleting its file. For id "7", the
     * keys are bgImagePath7, leftImagePath7, centerImagePath7 and rightImagePath7. The shortcut
     * background path is not included, and the map is also reported to analytics on every call.
     */
    public final Map<String, String> getLocalPathMap() {
        LinkedHashMap<String, String> pathMap = new LinkedHashMap<>();
        BaseServiceCardBean baseServiceCardBean = this.featureColumnBean;
        if (baseServiceCardBean == null) {
            LogC.infoWithFlag(logTag, "getLocalPathMap featureColumnBean is null", false);
            return pathMap;
        }
        String cardId = baseServiceCardBean.getServiceCardId();
        pathMap.put("bgImagePath" + cardId, this.featureColumnBean.getLocalBackgroudImage());
        pathMap.put("leftImagePath" + cardId, this.featureColumnBean.getLocalLeftImage());
        pathMap.put("centerImagePath" + cardId, this.featureColumnBean.getLocalCenterImage());
        pathMap.put("rightImagePath" + cardId, this.featureColumnBean.getLocalRightImage());
        WalletHomeAnalyticsUtil.reportMineEvent("feature_column_key", pathMap);
        return pathMap;
    }

    /**
     * Holds remote URLs under the same key scheme, with only the images the model needs. For id
     * "7", model 0 gives bgImagePath7, leftImagePath7, rightImagePath7 and shortcutBgPath7 (4
     * entries), and a non-zero model gives 3. These counts match the type chosen in downloadImage.
     */
    public Map<String, String> getImgUrlMap(FeatureColumnBean bean) {
        Map<String, String> urlMap = new HashMap<>();
        if (bean == null) {
            LogC.infoWithFlag(logTag, "getImgUrlMap featureColumnBean is null", false);
            return urlMap;
        }
        String cardId = bean.getServiceCardId();
        urlMap.put("bgImagePath" + cardId, bean.getBackgroudImage());
        if (bean.getModel() != 0) {
            urlMap.put("centerImagePath" + cardId, bean.getCenterImage());
        } else {
            urlMap.put("leftImagePath" + cardId, bean.getLeftImage());
            urlMap.put("rightImagePath" + cardId, bean.getRightImage());
        }
        urlMap.put("shortcutBgPath" + cardId, bean.getBgPicUrl());
        return urlMap;
    }

    /**
     * Only the first bean built from the server result is used. If none could be built, a visible
     * column is closed and the cached files are deleted.
     */
    public final void dealFeatureColumnResult(List<GoodsMatchInfo> goodsMatchInfos) {
        List featureColumnBeanList = RecommendGoodsUtil.buildGoodsBeanList("WALLET_HOMEPAGE_HEADVIEW", goodsMatchInfos, FeatureColumnBean.class);
        if (ListUtils.isEmpty(featureColumnBeanList)) {
            LogC.infoWithFlag(logTag, "featureColumnBeanList empty", false);
            if (this.featureFlag) {
                closeFeatureViewOnUiThread();
            }
            deleteDownloadImage(this.activity, getLocalPathMap());
            return;
        }
        FeatureColumnBean featureColumnBeanTemp = (FeatureColumnBean) featureColumnBeanList.get(0);
        LogC.infoWithFlag(logTag, "featureColumnView_serviceCardId is" + featureColumnBeanTemp.getServiceCardId(), false);
        // A download is started when the column is hidden, when the server sends a different card
        // id, or when any needed file is missing. Only the same campaign, already shown and
        // complete on disk, is left untouched.
        if (!this.featureFlag || !TextUtils.equals(this.serviceCardId, featureColumnBeanTemp.getServiceCardId()) || !isExistAllImage()) {
            reportFeatureColumnLog(featureColumnBeanTemp, false);
            downloadImage(this.activity, featureColumnBeanTemp);
            return;
        }
        LogC.infoWithFlag(logTag, "serviceCardContent same，featureFlag：" + this.featureFlag, false);
    }

    public final void closeFeatureViewOnUiThread() {
        this.activity.runOnUiThread(() -> closeFeatureView());
    }

    /**
     * The flags are set before initShowView so it takes the closing branch: shortcut model 0, with
     * the feature view still visible for the fade. endAnimator then fades the column out, and its
     * end listener hides the views and clears featureClosed.
     */
    public final void closeFeatureView() {
        LogC.infoWithFlag(logTag, "closeFeatureView before LOCK", false);
        synchronized (LOCK) {
            LogC.infoWithFlag(logTag, "closeFeatureView after LOCK", false);
            this.featureFlag = false;
            this.featureClosed = true;
            initShowView(false, false);
            endAnimator();
        }
    }

    /**
     * The saved JSON is removed first, whatever the map holds, so a failed file delete still stops
     * the next launch from restoring this campaign. A preference key is removed only when its file
     * existed and was deleted; a path whose file is already gone keeps its key.
     */
    public final void deleteDownloadImage(Context context, Map<String, String> pathMap) {
        UserCenterPreferences.getInstance(context).remove(FEATURE_COLUMN_JSON);
        if (pathMap == null || pathMap.size() == 0) {
            LogC.infoWithFlag(logTag, "deleteDownloadImage pathMap is null", false);
            return;
        }
        for (Map.Entry<String, String> entry : pathMap.entrySet()) {
            if (entry == null || TextUtils.isEmpty(entry.getValue())) {
                LogC.infoWithFlag(logTag, "deleteDownloadImage entry is null", false);
            } else {
                File file = new File(entry.getValue());
                if (file.exists() && file.delete()) {
                    UserCenterPreferences.getInstance(context).remove(entry.getKey());
                    LogC.infoWithFlag(logTag, "deleteDownloadImage success", false);
                }
            }
        }
    }

    public final void downloadImage(final Context context, final FeatureColumnBean featureColumnBeanTemp) {
        final Map<String, String> params = getImgUrlMap(featureColumnBeanTemp);
        // Centre model downloads background, centre and shortcut images; side model also needs left and right
        final int type = featureColumnBeanTemp.getModel() != 0 ? 3 : 4;
        LogC.infoWithFlag(logTag, "downloadImage begin", false);
        // The task runs on a pool thread, and its result code comes back through onDownloadFinish.
        ThreadPoolFactory.executeByType(10010, logTag, "downloadImage", new HomeHeadImageDownloadTask(context, params, type, resultCode -> onDownloadFinish(featureColumnBeanTemp, resultCode)));
    }

    /**
     * Result code 0 is the only code treated as success; only then is the campaign saved and
     * shown, on the UI thread. The download report is sent for every result.
     */
    public final void onDownloadFinish(final FeatureColumnBean bean, int resultCode) {
        LogC.infoWithFlag(logTag, "downloadImage finish resultCode = " + resultCode, false);
        if (resultCode == 0) {
            this.activity.runOnUiThread(() -> showDownloadedFeature(bean));
        }
        reportDownloadLog(bean, false);
    }

    /**
     * Saving comes first because it sets serviceCardId and featureColumnBean, which initShowView
     * and getLocalShortcutDrawable read in showFeatureView.
     */
    public final void showDownloadedFeature(FeatureColumnBean bean) {
        saveFeatureColumnBean(bean);
        showFeatureView();
    }

    /**
     * If the column is hidden, the flag flips under the lock and the column animates in. If it is
     * already visible (new card id or re-downloaded files), the views are only rebound with fromSp
     * true, so the images change without the entrance animation.
     */
    public final void showFeatureView() {
        if (!this.featureFlag) {
            LogC.infoWithFlag(logTag, "showFeatureView before LOCK", false);
            synchronized (LOCK) {
                LogC.infoWithFlag(logTag, "showFeatureView after LOCK", false);
                this.featureFlag = true;
                initShowView(false, false);
                startAnimator();
            }
        } else {
            initShowView(true, false);
        }
    }

    /**
     * fromSp picks static image binding and the non-animated shortcut background; false picks the
     * animated variants used when the column first appears. isFirstLoad is only logged. If
     * featureFlag is true but the bean is null, the feature view is made visible with no config
     * applied.
     */
    public final void initShowView(boolean fromSp, boolean isFirstLoad) {
        LogC.infoWithFlag(logTag, "initShowView featureFlag_" + this.featureFlag + "_fromSp_" + fromSp + "_isFirstLoad_" + isFirstLoad, false);
        if (this.featureFlag) {
            this.featureView.setAlpha(1.0f);
            this.featureView.setVisibility(View.VISIBLE);
            this.headSearchView.setSearchVisibility(true, true);
            FeatureColumnBean bean = this.featureColumnBean;
            if (bean != null) {
                LogC.infoWithFlag(logTag, " rightIconColor: " + this.featureColumnBean.getRightIconColor() + " iconColor: " + this.featureColumnBean.getIconColor() + " textColor: " + this.featureColumnBean.getTextColor() + " shortcutModel: " + this.featureColumnBean.getShortcutModel(), false);
                WalletHomeTopShortcutView.Config config = new WalletHomeTopShortcutView.Config();
                config.setBackgroundDrawable(getLocalShortcutDrawable());
                config.setCornerRadius(bean.getBgCornerSize());
                config.setIconColor(bean.getIconColor());
                config.setTextColor(bean.getTextColor());
                config.setIconJson(bean.getAnimalIcon());
                config.setModelType(bean.getShortcutModel());
                config.setServiceCardId(bean.getServiceCardId());
                config.setBadgeJson(bean.getBadgeList());
                if (fromSp) {
                    this.featureView.setLocalImage(getLocalPathMap(), this.serviceCardId, bean.getModel());
                    this.shortcutView.setCanLoadBackground(true, false, true);
                } else {
                    this.featureView.setAnimatorLocalImage(getLocalPathMap(), this.serviceCardId, bean.getModel());
                    this.shortcutView.setCanLoadBackground(true, true, true);
                }
                this.shortcutView.setConfig(config);
            } else {
                LogC.infoWithFlag(logTag, "featureColumnBean is null", false);
            }
        } else {
            // While closing, the feature view stays visible so endAnimator can fade it. Otherwise
            // the default shortcut background is applied and the column is removed from layout.
            if (this.featureClosed) {
                this.shortcutView.setShortcutModel(0);
                this.shortcutView.setCanLoadBackground(true, true, false);
            } else {
                this.shortcutView.setDefaultBackground(this.activity.getResources().getDrawable(R.drawable.shape_shortcut_bg));
                this.shortcutView.setCanLoadBackground(false, false, false);
                this.featureView.setVisibility(View.GONE);
            }
            this.headSearchView.setSearchVisibility(false, true);
        }
        setAccessibilityOrder();
        WalletProcessAnalysisUtil.recordProcessStep("Wallet_109", "main_feature_column_end, featureFlag_" + this.featureFlag + "_fromSp_" + fromSp + "_isFirstLoad_" + isFirstLoad, false);
    }

    public final LinearLayout.LayoutParams getLinearLayoutParams() {
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    public final FrameLayout.LayoutParams getFrameLayoutParams() {
        return new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Heights in pixels, assuming a 24 px status bar and density 3, so that 56 dp is 168 px and
     * 190 dp is 570 px. With the feature shown, home is 594 and head is 192. Without it and with
     * search, both are 360; with search hidden, both are 192. The feature view is always 232 dp
     * plus the status bar, here 720.
     */
    public final void initLayoutHeadHeight() {
        LogC.infoWithFlag(logTag, "initLayoutHeadHeight featureFlag：" + this.featureFlag + " isHideSearch：" + this.hideSearch, false);
        int statusBarHeight = SystemBarUtils.getStatusBarHeight(this.activity);
        LinearLayout.LayoutParams homeHeightParams = getLinearLayoutParams();
        FrameLayout.LayoutParams headHeightParams = getFrameLayoutParams();
        if (this.featureFlag) {
            homeHeightParams.height = UiUtil.dpToPx(this.activity, 190.0f) + statusBarHeight;
            headHeightParams.height = UiUtil.dpToPx(this.activity, 56.0f) + statusBarHeight;
            // INVISIBLE rather than GONE keeps the space of the outer search bars, which the
            // taller home area relies on while the search bar lives in the head.
            this.homeSearchView.getLayoutExSearch().setVisibility(View.INVISIBLE);
            this.moveSearchView.getLayoutExSearch().setVisibility(View.INVISIBLE);
            this.headSearchView.setSearchVisibility(!this.hideSearch, true);
            homeHeightParams.bottomMargin = UiUtil.dpToPx(this.activity, 0.0f);
        } else {
            if (this.hideSearch) {
                homeHeightParams.height = UiUtil.dpToPx(this.activity, 56.0f) + statusBarHeight;
                headHeightParams.height = statusBarHeight + UiUtil.dpToPx(this.activity, 56.0f);
                this.homeSearchView.getLayoutExSearch().setVisibility(View.GONE);
                this.moveSearchView.getLayoutExSearch().setVisibility(View.GONE);
            } else {
                homeHeightParams.height = (UiUtil.dpToPx(this.activity, 56.0f) * 2) + statusBarHeight;
                headHeightParams.height = statusBarHeight + (UiUtil.dpToPx(this.activity, 56.0f) * 2);
                this.homeSearchView.getLayoutExSearch().setVisibility(View.VISIBLE);
                this.moveSearchView.getLayoutExSearch().setVisibility(View.VISIBLE);
            }
            // The 16 dp bottom margin exists only in the no-feature layout; getStartAnimatorSet
            // animates it to 0 and getEndAnimatorSet animates it back.
            homeHeightParams.bottomMargin = this.activity.getResources().getDimensionPixelOffset(R.dimen.common_16dp);
        }
        this.homeSearchView.setLayoutParams(homeHeightParams);
        this.moveSearchView.setLayoutParams(headHeightParams);
        FrameLayout.LayoutParams searchHeightParams = getFrameLayoutParams();
        searchHeightParams.height = UiUtil.dpToPx(this.activity, 56.0f) + statusBarHeight;
        this.headSearchView.setLayoutParams(searchHeightParams);
        FrameLayout.LayoutParams featureHeightParams = getFrameLayoutParams();
        featureHeightParams.height = UiUtil.dpToPx(this.activity, 232.0f) + statusBarHeight;
        this.featureView.setLayoutParams(featureHeightParams);
    }

    public final void initClickListener() {
        if (PhoneDeviceUtil.isOtherPhone()) {
            return;
        }
        this.scanClickListener = new ScanClickListener(this.activity);
        this.scanClickListener.setOpened(false);
        this.headSearchView.getIvScan().setOnClickListener(this.scanClickListener);
        this.headSearchView.getIvPayCode().setOnClickListener(new PaymentCodeClickListener(this.activity));
        this.headSearchView.getLayoutInSearch().setOnClickListener(view -> onHeadSearchClick(view));
        this.homeSearchView.getLayoutInSearch().setOnClickListener(view -> onHomeSearchClick(view));
        this.featureView.setFeastureClickListener(view -> onFeatureViewClick(view));
        FeatureColumnBean bean = this.featureColumnBean;
        if (bean != null) {
            RecommendGoodsReportUtil.reportExposure(this.featureView, bean);
        }
    }

    @HAInstrumented
    public final void onHeadSearchClick(View view) {
        // The head bar passes its own rotating text view, but toSearchPage reads the selected hint
        // from whichever bar featureFlag selects.
        toSearchPage(this.headSearchView.getScrollTextView());
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public final void onHomeSearchClick(View view) {
        toSearchPage(this.homeSearchView.getScrollTextView());
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public void onFeatureViewClick(View view) {
        toJumpPage(view);
        ViewClickInstrumentation.clickOnView(view);
    }

    public final void initScrollListener() {
        // A parent layout pass puts the head view back where its parent places it, undoing the
        // layout() call in updateHeadByScroll, so the position is re-applied after every global
        // layout.
        this.layoutHome.getViewTreeObserver().addOnGlobalLayoutListener(() -> onGlobalLayoutChanged());
        this.homeScrollView.setOnScollChangedListener(new NewWalletHomeNestedScrollView.OnScollChangedListener() {
            @Override
            public void onNestedScrollChanged(NewWalletHomeNestedScrollView scrollView, int l, int t, int oldl, int oldt) {
                FeatureColumnViewManager.this.updateHeadByScroll(t);
            }
        });
        this.homeScrollView.setTranslateYListener(this);
    }

    @Override
    public void onTranslateChanged(float translationY) {
        HeadSearchView headSearch = this.headSearchView;
        if (headSearch != null) {
            // Moves the head by the opposite of the scroll view's translation so it stays fixed on
            // screen while the content is shifted.
            headSearch.setTranslationY(-translationY);
        }
    }

    public final void onGlobalLayoutChanged() {
        updateHeadByScroll(this.homeScrollView.getScrollY());
    }

    public final void updateHeadByScroll(int scrollY) {
        View headSearch = this.headSearchView;
        // Shifts the head down by the scroll offset so it stays at the top of the viewport inside
        // the scrolled content.
        headSearch.layout(0, scrollY, headSearch.getWidth(), this.headSearchView.getHeight() + scrollY);
        // Fraction of the fade distance scrolled, capped at 1. At density 3 the distance is 555
        // px: scrollY 111 gives 0.2 and a background alpha of 51, while scrollY 600 gives 1 and an
        // alpha of 255.
        float alphap = scrollY * 1.0f / UiUtil.dpToPx(this.activity, 185.0f);
        if (alphap >= 1.0f) {
            alphap = 1.0f;
        }
        if (this.featureFlag) {
            updateRightIconColor(alphap);
            updateSearchStyle(alphap);
            // mutate() gives this view its own drawable state, so the alpha change does not reach
            // other views that share the same background resource.
            this.headSearchView.getBackground().mutate().setAlpha((int) (alphap * 255.0f));
        } else {
            updateRightIconColor(1.0f);
            if (this.featureClosed) {
                this.headSearchView.getBackground().mutate().setAlpha((int) (alphap * 255.0f));
            } else {
                // Without the column the head sits over plain content, so it stays fully opaque
                // whatever the scroll.
                this.headSearchView.getBackground().mutate().setAlpha(255);
            }
        }
    }

    public final void updateRightIconColor(float alpha) {
        String rightIconColor = "";
        FeatureColumnBean bean = this.featureColumnBean;
        if (bean != null) {
            rightIconColor = bean.getRightIconColor();
        }
        // Default colours apply when the column is hidden, when the campaign sets no icon colour,
        // or once the head is fully opaque.
        if (!this.featureFlag || TextUtils.isEmpty(rightIconColor) || alpha >= 1.0f) {
            this.headSearchView.getTvWallet().setTextColor(this.activity.getResources().getColor(R.color.text_color_primary));
            this.headSearchView.getIvPayCode().setColorFilter(this.activity.getResources().getColor(R.color.wallet_black));
            this.headSearchView.getIvScan().setColorFilter(this.activity.getResources().getColor(R.color.wallet_black));
            return;
        }
        try {
            // Blends from the campaign colour toward black as the head becomes opaque. With
            // "#FFFFFF" at alpha 0.5, each channel is about half of 255, a mid grey. A string
            // Color.parseColor rejects throws IllegalArgumentException, which is caught, so the
            // colours stay as they were.
            int mColor = ColorUtils.blendARGB(Color.parseColor(rightIconColor), this.activity.getResources().getColor(R.color.wallet_black), alpha);
            this.headSearchView.getTvWallet().setTextColor(mColor);
            this.headSearchView.getIvPayCode().setColorFilter(mColor);
            this.headSearchView.getIvScan().setColorFilter(mColor);
        } catch (IllegalArgumentException e) {
            LogC.errorWithFlagRaw(logTag, "rightIconColor Unknown color", false);
        }
    }

    public final void updateSearchStyle(float alpha) {
        Drawable mSearchDrawable;
        int textColor;
        int color;
        // The pill's opacity is floored at 0.5, so it is never drawn below half opacity. Alpha 0.3
        // gives tempAlpha 0.5 and a background alpha of 127.
        float tempAlpha = Math.max(alpha, 0.5f);
        // Dark styling starts only after more than half of the fade distance, so the pill keeps
        // its light look over the banner image.
        if (BaseActionBarUtil.isDarkTheme(this.activity) && alpha > 0.5f) {
            color = ColorUtils.blendARGB(this.activity.getResources().getColor(R.color.CS_white), this.activity.getResources().getColor(R.color.emui_white_dark), tempAlpha);
            mSearchDrawable = ImageUtil.getTintedDrawable(this.activity, R.drawable.ic_home_search, this.activity.getResources().getColor(R.color.color_99FFFFFF));
            textColor = this.activity.getResources().getColor(R.color.color_99FFFFFF);
        } else {
            color = this.activity.getResources().getColor(R.color.CS_white);
            mSearchDrawable = ImageUtil.getTintedDrawable(this.activity, R.drawable.ic_home_search, this.activity.getResources().getColor(R.color.home_secondary_color));
            textColor = this.activity.getResources().getColor(R.color.home_secondary_color);
        }
        if (this.headSearchView.getLayoutInSearch().getBackground() instanceof GradientDrawable) {
            ((GradientDrawable) this.headSearchView.getLayoutInSearch().getBackground()).setColor(color);
        }
        this.headSearchView.getIvHintSearch().setImageDrawable(mSearchDrawable);
        this.headSearchView.getScrollTextView().setTextColor(textColor);
        this.headSearchView.getLayoutInSearch().getBackground().setAlpha((int) (tempAlpha * 255.0f));
    }

    /**
     * The moving bar takes the home bar's hint and is brought on top, so the search bar appears to
     * slide up into the head while the real head and home search stay hidden. The layout animation
     * and the delayed banner fade run together.
     */
    public final void startAnimator() {
        setMoveSearchText(true);
        this.moveSearchView.bringToFront();
        this.moveSearchView.setVisibility(View.VISIBLE);
        this.headSearchView.setSearchVisibility(false, true);
        this.homeSearchView.getLayoutExSearch().setVisibility(View.INVISIBLE);
        AnimatorSet set = new AnimatorSet();
        set.play(getStartAnimatorSet()).with(getBannerAnimatorSet());
        LogC.infoWithFlag(logTag, "start animatorSet", false);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                LogC.infoWithFlag(FeatureColumnViewManager.logTag, "startAnimator onAnimationStart", false);
                WalletHomeAnalyticsUtil.reportInfo("feature_column_key", FeatureColumnViewManager.logTag, "startAnimator onAnimationStart");
                Drawable mDrawable = FeatureColumnViewManager.this.activity.getResources().getDrawable(R.drawable.shape_shortcut_bg);
                Drawable tempDrawable = FeatureColumnViewManager.this.getLocalShortcutDrawable();
                // Cross-fades the shortcut strip from the default shape to the campaign background
                // in step with the layout animation.
                FeatureColumnViewManager.this.startBackgroundTransition(mDrawable, tempDrawable);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                LogC.infoWithFlag(FeatureColumnViewManager.logTag, "startAnimator onAnimationEnd", false);
                WalletHomeAnalyticsUtil.reportInfo("feature_column_key", FeatureColumnViewManager.logTag, "startAnimator onAnimationEnd");
                // After the move, the head takes over the search bar according to hideSearch, and
                // the moving bar's search layout is hidden again.
                FeatureColumnViewManager.this.shortcutView.setCanLoadBackground(true, false, true);
                FeatureColumnViewManager.this.moveSearchView.getLayoutExSearch().setVisibility(View.INVISIBLE);
                FeatureColumnViewManager.this.headSearchView.setBackgroundColor(FeatureColumnViewManager.this.activity.getResources().getColor(R.color.emui_color_subbg));
                if (FeatureColumnViewManager.this.hideSearch) {
                    FeatureColumnViewManager.this.headSearchView.setSearchVisibility(false, true);
                } else {
                    FeatureColumnViewManager.this.headSearchView.setSearchVisibility(true, true);
                }
                FeatureColumnViewManager.this.setAccessibilityOrder();
            }
        });
        set.start();
    }

    /**
     * true copies the home bar's current hint for the opening animation; false copies the head
     * bar's hint for the closing one. This way the moving bar shows the same text as the bar it
     * replaces.
     */
    public final void setMoveSearchText(boolean isHome) {
        String text = "";
        if (isHome) {
            if (this.homeSearchView.getScrollTextView().getCurrentView() instanceof TextView) {
                text = ((TextView) this.homeSearchView.getScrollTextView().getCurrentView()).getText().toString();
            }
        } else if (this.headSearchView.getScrollTextView().getCurrentView() instanceof TextView) {
            text = ((TextView) this.headSearchView.getScrollTextView().getCurrentView()).getText().toString();
        }
        this.moveSearchView.getSearchTextView().setText(text);
    }

    public final AnimatorSet getStartAnimatorSet() {
        int dimension = this.activity.getResources().getDimensionPixelOffset(R.dimen.common_16dp);
        int height = this.activity.getResources().getDimensionPixelOffset(R.dimen.common_56dp);
        int shareBoardTopMargin = UiUtil.dpToPx(this.activity, 78.0f);
        // Example assuming common_56dp resolves to 168 px and a 24 px status bar: endTop is 360,
        // and the moving bar shrinks from 360 to 192 px, one bar height.
        int endTop = height * 2 + SystemBarUtils.getStatusBarHeight(this.activity);
        int startWidth = this.moveSearchView.getLayoutExSearch().getWidth();
        // Full width minus both safe side margins minus one 48 dp icon, or two icons when
        // isDeviceUnsupported. For a 1080 px screen with 48 px margins and 144 px icons, that is
        // 1080 - 96 - 144 = 840.
        int endWidth = CommonUtil.isDeviceUnsupported() ? (UiUtil.getScreenWidthByConfig(this.activity, this.configuration) - (UiUtil.getSafeSideDistance() * 2)) - (UiUtil.dpToPx(this.activity, 48.0f) * 2) : (UiUtil.getScreenWidthByConfig(this.activity, this.configuration) - (UiUtil.getSafeSideDistance() * 2)) - UiUtil.dpToPx(this.activity, 48.0f);
        // The home area grows by 78 dp to make room for the banner, plus one more bar height when
        // search is hidden.
        int endHomeHeight = (this.hideSearch ? this.homeSearchView.getHeight() + height : this.homeSearchView.getHeight()) + shareBoardTopMargin;
        AnimatorSet set = new AnimatorSet();
        set.play(getHeightAnimator(this.moveSearchView, endTop, endTop - height)).with(getAlphaAnimator(false, this.featureView.getBgImage(), 0.0f, 1.0f)).with(getMarginAnimator(this.homeSearchView, dimension, 0)).with(getHeightAnimator(this.homeSearchView, this.homeSearchView.getHeight(), endHomeHeight)).with(getWidthAnimator(this.moveSearchView.getLayoutExSearch(), startWidth, endWidth));
        // Setting the duration on the set makes all five child animations last 500 ms.
        set.setDuration(500);
        return set;
    }

    /**
     * Reverses getStartAnimatorSet. The search bar widens back to full width and the moving bar
     * grows by one bar. The column fades out while the wallet title fades in, and the home area
     * shrinks by 78 dp as the 16 dp margin returns.
     */
    public final AnimatorSet getEndAnimatorSet() {
        int homeMarginBottom = this.activity.getResources().getDimensionPixelOffset(R.dimen.common_16dp);
        int height = this.activity.getResources().getDimensionPixelOffset(R.dimen.common_56dp);
        int startWidth = CommonUtil.isDeviceUnsupported() ? (UiUtil.getScreenWidthByConfig(this.activity, this.configuration) - (UiUtil.getSafeSideDistance() * 2)) - (UiUtil.dpToPx(this.activity, 48.0f) * 2) : (UiUtil.getScreenWidthByConfig(this.activity, this.configuration) - (UiUtil.getSafeSideDistance() * 2)) - UiUtil.dpToPx(this.activity, 48.0f);
        int endWidth = UiUtil.getScreenWidthByConfig(this.activity, this.configuration) - (UiUtil.getSafeSideDistance() * 2);
        int endHomeHeight = this.homeSearchView.getHeight() - UiUtil.dpToPx(this.activity, 78.0f);
        AnimatorSet set = new AnimatorSet();
        set.play(getWidthAnimator(this.moveSearchView.getLayoutExSearch(), startWidth, endWidth)).with(getHeightAnimator(this.moveSearchView, this.moveSearchView.getHeight(), this.moveSearchView.getHeight() + height)).with(getAlphaAnimator(false, this.featureView, 1.0f, 0.0f)).with(getAlphaAnimator(false, this.headSearchView.getTvWallet(), 0.0f, 1.0f)).with(getHeightAnimator(this.homeSearchView, this.homeSearchView.getHeight(), endHomeHeight)).with(getMarginAnimator(this.homeSearchView, 0, homeMarginBottom));
        set.setDuration(500);
        return set;
    }

    public final Animator getWidthAnimator(final View view, int startWidth, int endWidth) {
        ValueAnimator scaleAnimator = ValueAnimator.ofInt(startWidth, endWidth);
        scaleAnimator.addUpdateListener(valueAnimator -> updateWidth(view, valueAnimator));
        return scaleAnimator;
    }

    /**
     * Writes the animated width into the existing layout params on every frame and requests
     * layout; the view must already have layout params.
     */
    public static void updateWidth(View view, ValueAnimator valueAnimator) {
        view.getLayoutParams().width = ((Integer) valueAnimator.getAnimatedValue()).intValue();
        view.requestLayout();
    }

    public final Animator getMarginAnimator(final View view, int startMargin, int endMargin) {
        ValueAnimator marginAnimator = ValueAnimator.ofInt(startMargin, endMargin);
        marginAnimator.addUpdateListener(valueAnimator -> updateBottomMargin(view, valueAnimator));
        return marginAnimator;
    }

    /**
     * The margin is written only for LinearLayout params; any other params type still gets the
     * layout request but keeps its margin.
     */
    public static void updateBottomMargin(View view, ValueAnimator valueAnimator) {
        if (view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) view.getLayoutParams()).bottomMargin = ((Integer) valueAnimator.getAnimatedValue()).intValue();
        }
        view.requestLayout();
    }

    public final ValueAnimator getHeightAnimator(final View view, int homeHeight, int endHeight) {
        ValueAnimator heightAnimator = ValueAnimator.ofInt(homeHeight, endHeight);
        heightAnimator.addUpdateListener(valueAnimator -> updateHeight(view, valueAnimator));
        return heightAnimator;
    }

    public static void updateHeight(View view, ValueAnimator valueAnimator) {
        view.getLayoutParams().height = ((Integer) valueAnimator.getAnimatedValue()).intValue();
        view.requestLayout();
    }

    public final AnimatorSet getBannerAnimatorSet() {
        AnimatorSet endAnimationSet = new AnimatorSet();
        // The three banner images fade in together after a 400 ms delay. Each fade lasts 100 ms,
        // so they finish at the same 500 ms mark as the layout animation.
        endAnimationSet.play(getAlphaAnimator(true, this.featureView.getBannerLeftImg(), 0.0f, 1.0f)).with(getAlphaAnimator(true, this.featureView.getBannerCenterImg(), 0.0f, 1.0f)).with(getAlphaAnimator(true, this.featureView.getBannerRightImg(), 0.0f, 1.0f)).after(400);
        return endAnimationSet;
    }

    /**
     * Each local path is read from the preference key made of the field name plus the new card id,
     * with an empty string when missing. The whole bean, local paths included, is then saved as
     * JSON, which getServiceCardDataFromSp reads back on the next launch.
     */
    public final void saveFeatureColumnBean(FeatureColumnBean bean) {
        this.serviceCardId = bean.getServiceCardId();
        bean.setLocalBackgroudImage(UserCenterPreferences.getInstance(this.activity).getString("bgImagePath" + this.serviceCardId, ""));
        bean.setLocalLeftImage(UserCenterPreferences.getInstance(this.activity).getString("leftImagePath" + this.serviceCardId, ""));
        bean.setLocalCenterImage(UserCenterPreferences.getInstance(this.activity).getString("centerImagePath" + this.serviceCardId, ""));
        bean.setLocalRightImage(UserCenterPreferences.getInstance(this.activity).getString("rightImagePath" + this.serviceCardId, ""));
        bean.setLocalBgPicUrl(UserCenterPreferences.getInstance(this.activity).getString("shortcutBgPath" + this.serviceCardId, ""));
        this.featureColumnBean = bean;
        RecommendGoodsReportUtil.reportExposure(this.featureView, bean);
        UserCenterPreferences.getInstance(this.activity).putString(FEATURE_COLUMN_JSON, new Gson().toJson(bean));
    }

    /**
     * Only show animators get the 100 ms duration and a start listener that switches the feature
     * view to the campaign's model layout. The others take the duration of the set they are placed
     * in.
     */
    public final ObjectAnimator getAlphaAnimator(boolean isShow, View view, float mStart, float mEnd) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", mStart, mEnd);
        if (isShow) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    LogC.infoWithFlag(FeatureColumnViewManager.logTag, "getAlphaAnimator onAnimationStart", false);
                    FeatureColumnViewManager.this.featureView.setShowModelView(FeatureColumnViewManager.this.featureColumnBean.getModel());
                }
            });
            animator.setDuration(100);
        }
        return animator;
    }

    /**
     * The immediate return value of the support query sets hideSearch. A later callback result
     * goes through onSearchSupportResult; release clears the stored callback field.
     */
    public final void initSearchSupport() {
        boolean isServiceOpen = ExtendServiceUtil.getInstance(this.activity).isExtendServiceOpen();
        this.querySupportCallBack = isSupport -> onQuerySupportResult(isSupport);
        boolean querySearchSupport = SearchUtil.querySearchSupport(this.activity, this.querySupportCallBack);
        this.hideSearch = !isServiceOpen || !querySearchSupport || PhoneDeviceUtil.isOtherPhone();
    }

    public final void onQuerySupportResult(boolean isSupportSearch) {
        onSearchSupportResult(isSupportSearch);
    }

    public final void dealResult() {
        LogC.infoWithFlag(logTag, "dealResult isHideSearch： " + this.hideSearch, false);
        initLayoutHeadHeight();
    }

    /**
     * Repeated clicks on the same view id are dropped. The click is reported before the login
     * check, and a signed-out user is sent to tourist login instead of the target. The bean's
     * redirect name and URL are overwritten on each click before opening.
     */
    public final void toJumpPage(View view) {
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            LogC.info(logTag, "toJumpPage double click and return");
            return;
        }
        RecommendGoodsReportUtil.reportGoodsAction("RECOM_CLICK", this.featureColumnBean);
        if (!AccountManager.getInstance().isAccountLogin(this.activity)) {
            LoginAccountUtil.touristLogin(this.activity, logTag);
            return;
        }
        IServiceCard iServiceCard = this.serviceCard;
        if (iServiceCard != null) {
            FeatureColumnBean bean = this.featureColumnBean;
            if (bean != null) {
                LogC.errorWithFlagRaw(logTag, "toJumpPage begin", false);
                String subRedirectUrl = bean.getJumpUrl();
                this.featureColumnBean.setRedirectName(this.featureColumnBean.getJumpTitle());
                this.featureColumnBean.setSubRedirectUrl(subRedirectUrl);
                // Only URLs starting with "#h5/" use jumpToServiceCard; an empty or any other URL
                // goes through openServiceCard.
                if (TextUtils.isEmpty(subRedirectUrl) || !subRedirectUrl.startsWith("#h5/")) {
                    this.serviceCard.openServiceCard(this.activity, this.featureColumnBean);
                } else {
                    iServiceCard.jumpToServiceCard(this.activity, this.featureColumnBean);
                }
            }
        }
    }

    public final void toSearchPage(ScrollTextView scrollTextView) {
        // The debounce key is the tag, so a click on either search bar blocks the other for 1000
        // ms.
        if (WalletDoubleClickUtil.isRepeatStringClickWithin(logTag, 1000)) {
            LogC.errorWithFlagRaw(logTag, "layoutSearch double click", false);
        } else if (!AccountManager.getInstance().isAccountLogin(this.activity)) {
            LoginAccountUtil.touristLogin(this.activity, logTag);
        } else {
            SafeIntent intent = new SafeIntent(new Intent(this.activity, WalletHomeSearchActivity.class));
            if (scrollTextView.getCurrentView() instanceof TextView) {
                LogC.errorWithFlagRaw(logTag, "scrollTextView.getCurrentView() is not TextView", false);
                // The selected hint is taken from the bar featureFlag picks, not from the view
                // passed in.
                String selectString = getCurrentSearchTextView().getText().toString();
                // Move the currently shown hint to the front of the list
                if (this.searchRecommendations.size() > 1 && !selectString.equals(this.searchRecommendations.get(0)) && this.searchRecommendations.contains(selectString)) {
                    String tempString = this.searchRecommendations.get(0);
                    ArrayList<String> arrayList = this.searchRecommendations;
                    arrayList.set(arrayList.indexOf(selectString), tempString);
                    this.searchRecommendations.set(0, selectString);
                }
                // The hint extras are attached only when the passed view currently shows a
                // TextView; otherwise the search page opens without them.
                intent.putStringArrayListExtra("hint", this.searchRecommendations);
                intent.putExtra("Search_Page_Id", "Home_Search");
            }
            this.showSearchRecommend = true;
            SafeStartActivityUtil.startActivityPlain(this.activity, intent);
            WalletHomeAnalyticsUtil.postShortcutClick(this.activity, "search");
        }
    }

    public final TextView getCurrentSearchTextView() {
        if (this.featureFlag) {
            return (TextView) this.headSearchView.getScrollTextView().getCurrentView();
        }
        return (TextView) this.homeSearchView.getScrollTextView().getCurrentView();
    }

    /**
     * Resets the scan listener's opened state so the scan icon can be used again after returning.
     * It starts hint rotation on whichever bar featureFlag makes visible, once and only if that
     * bar already has hints.
     */
    public void onResume(boolean isFirstResume) {
        ScanClickListener listener = this.scanClickListener;
        if (listener != null) {
            listener.setOpened(false);
        }
        if (this.featureFlag) {
            if (this.headSearchView.getScrollTextView() != null && this.headSearchView.getScrollTextView().hasTextList() && !this.autoScrollStarted) {
                this.autoScrollStarted = true;
                this.headSearchView.getScrollTextView().startAutoScroll();
            }
        } else if (this.homeSearchView.getScrollTextView() != null && this.homeSearchView.getScrollTextView().hasTextList() && !this.autoScrollStarted) {
            this.autoScrollStarted = true;
            this.homeSearchView.getScrollTextView().startAutoScroll();
        }
        // On later resumes with the column shown, the home search must be invisible and taller
        // than 100 dp, as the 190 dp feature layout gives. Any other state means the layout was
        // disturbed, so the heights are recomputed.
        if (!isFirstResume && this.featureFlag && this.headSearchView.getVisibility() == View.VISIBLE) {
            LogC.info(logTag, "isFirstResume = " + isFirstResume + "featureFlag " + this.featureFlag + " homeHeadSearch visible");
            ViewGroup.LayoutParams homeHeightParams = this.homeSearchView.getLayoutParams();
            if (this.homeSearchView.getVisibility() != View.INVISIBLE || homeHeightParams.height <= UiUtil.dpToPx(this.activity, 100.0f)) {
                LogC.info(logTag, "homeSearchView NOT INVISIBLE , height abnormal");
                initLayoutHeadHeight();
            } else {
                LogC.info(logTag, "homeSearchView INVISIBLE , height normal");
            }
        }
        queryBadges();
        // The retry is posted with a 50 ms delay through the handler so release can cancel it.
        this.handler.postDelayed(() -> retryLoadOnResume(), 50);
    }

    public final void retryLoadOnResume() {
        setRetryLoadBackground();
        setRetryLoadFeatureColumn();
    }

    /**
     * Re-applies the shortcut strip background after resume: the campaign model and background
     * when the column is shown, the default shape otherwise. A null campaign drawable leaves the
     * current background in place.
     */
    public final void setRetryLoadBackground() {
        if (this.featureFlag) {
            FeatureColumnBean bean = this.featureColumnBean;
            if (bean != null) {
                this.shortcutView.setShortcutModel(bean.getShortcutModel());
            } else {
                this.shortcutView.setShortcutModel(0);
            }
            Drawable tempdrawable = getLocalShortcutDrawable();
            if (tempdrawable != null) {
                this.shortcutView.setRetryLoadBackground(tempdrawable);
            } else {
                LogC.infoWithFlag(logTag, "setRetryLoadBackground bgDrawable is null", false);
            }
        } else {
            Drawable altdrawable = this.activity.getResources().getDrawable(R.drawable.shape_shortcut_bg);
            this.shortcutView.setDefaultBackground(altdrawable);
            LogC.infoWithFlag(logTag, "setRetryLoadBackground featureFlag；false", false);
        }
    }

    public void loadFeatureColumnData() {
        if (PhoneDeviceUtil.isOtherPhone()) {
            LogC.info(logTag, "third phone not support");
            return;
        }
        // These are the same gates as in the constructor, so a device that never restores the
        // column never queries for one either.
        if (RomVersionUtil.isRomBelowApi25() || PerformanceDeviceList.isPerformanceDevice()) {
            LogC.infoWithFlag(logTag, "skip featureColumn", false);
        } else if (!ExtendServiceUtil.getInstance(this.activity).isExtendServiceOpen()) {
            LogC.infoWithFlag(logTag, "loadFeatureColumnData extendServiceOpenState：false", false);
        } else {
            LogC.infoWithFlag(logTag, "loadFeatureColumnData start", false);
            // The flag is set before the query starts, so a resume during the request does not
            // start a second query; it stays set until stopAutoScroll.
            this.featureLoading = true;
            if (this.recommendGoodsCallBack != null) {
                this.recommendGoodsManager.queryGoodsFromServerAsync("WALLET_HOMEPAGE_HEADVIEW", this.recommendGoodsCallBack);
            }
        }
    }

    public final void setRetryLoadFeatureColumn() {
        // Checks the refresh key recorded in the constructor. When a refresh is due, the flag is
        // reset, the resume refresh time is stored and a new load starts.
        boolean isRefreshFeature = ResumeRefreshManager.getInstance(this.activity).needRefresh("launcher_refresh_feature", 0);
        LogC.info(logTag, "setRetryLoadFeatureColumn isRefreshFeature：" + isRefreshFeature + this.featureLoading);
        if (isRefreshFeature && !this.featureLoading) {
            ResumeRefreshManager.getInstance(this.activity).resetRefreshFlag("launcher_refresh_feature", 0);
            UserCenterPreferences.getInstance(this.activity).putLong("onResume_refresh_feature", System.currentTimeMillis());
            loadFeatureColumnData();
        }
    }

    public final void loadSearchRecommend() {
        if (PhoneDeviceUtil.isOtherPhone()) {
            LogC.info(logTag, "third phone not support");
        } else {
            // Uses the cached query variant for search recommendations; results arrive in
            // setSearchList.
            this.recommendGoodsManager.queryGoodsWithCache("WALLET_SEARCH_RECO", this::setSearchList);
        }
    }

    /**
     * The list is built where the callback runs and then posted to the UI thread for the views.
     * Only the first match info is read. Each showInfo is parsed as JSON, and a non-empty
     * searchRecommendation value is appended and reported as an exposure. Entries that fail to
     * parse are skipped.
     */
    public void setSearchList(List<GoodsMatchInfo> goodsMatchInfos) {
        LogC.info(logTag, "setSearchList");
        if (!this.showSearchRecommend) {
            LogC.error(logTag, "setSearchList, isShowSearchRecommend false");
            return;
        }
        if (ListUtils.isEmpty(goodsMatchInfos)) {
            LogC.error(logTag, "setSearchList, goodsMatchInfos empty");
            return;
        }
        GoodsMatchInfo goodsMatchInfo = goodsMatchInfos.get(0);
        if (goodsMatchInfo == null) {
            LogC.error(logTag, "setSearchList, goodsMatchInfo is null");
            return;
        }
        List<MatchGoodsInfo> matchGoodsInfos = goodsMatchInfo.getMatchGoodsInfo();
        if (ListUtils.isEmpty(matchGoodsInfos)) {
            LogC.error(logTag, "setSearchList, matchGoodsInfos empty");
            return;
        }
        for (MatchGoodsInfo info : matchGoodsInfos) {
            if (info == null) {
                LogC.error(logTag, "setSearchList, info is null");
                continue;
            }
            try {
                JSONObject jsonObject = new JSONObject(info.getShowInfo());
                if (jsonObject.has("searchRecommendation") && !TextUtils.isEmpty(jsonObject.getString("searchRecommendation"))) {
                    this.searchRecommendations.add(jsonObject.getString("searchRecommendation"));
                    BaseGoodsBean baseGoodsBean = new BaseGoodsBean();
                    baseGoodsBean.setGoodsData(RecommendGoodsUtil.createGoodsCommonData(goodsMatchInfo, info));
                    RecommendGoodsReportUtil.reportGoodsAction("RECOM_EXPOSE", baseGoodsBean);
                }
            } catch (Exception e) {
                LogC.error(logTag, "setSearchList, JSON Exception: " + e.getClass().getSimpleName());
            }
        }
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FeatureColumnViewManager.this.headSearchView.getScrollTextView().setTextList(FeatureColumnViewManager.this.searchRecommendations);
                FeatureColumnViewManager.this.homeSearchView.getScrollTextView().setTextList(FeatureColumnViewManager.this.searchRecommendations);
                // Rotation is scheduled only if nothing has started it yet, for example in
                // onResume before any hints existed.
                if (!FeatureColumnViewManager.this.autoScrollStarted) {
                    FeatureColumnViewManager.this.autoScrollStarted = true;
                    FeatureColumnViewManager.this.homeSearchView.getScrollTextView().scheduleAutoScroll();
                    FeatureColumnViewManager.this.headSearchView.getScrollTextView().scheduleAutoScroll();
                }
            }
        });
        // Cleared right after posting, so repeated results are ignored until toSearchPage sets it
        // again.
        this.showSearchRecommend = false;
    }

    /**
     * Sends the whole incoming bean as JSON with its source flag when a download is about to
     * start.
     */
    public final void reportFeatureColumnLog(final FeatureColumnBean bean, boolean fromSp) {
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("fromSp", String.valueOf(fromSp));
        paramMap.put("desc", "FeatureColumnViewManage : " + new Gson().toJson(bean));
        WalletHomeAnalyticsUtil.reportMineEvent("feature_column_key", paramMap);
    }

    /**
     * Reports the bean and, for each of the five images, its cache key, URL, stored path and
     * whether the file exists. This lets restored and downloaded campaigns be compared.
     */
    public final void reportDownloadLog(final FeatureColumnBean bean, boolean fromSp) {
        LogC.infoWithFlag(logTag, "reportDownloadLog fromSp：" + fromSp, false);
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("fromSp", String.valueOf(fromSp));
        paramMap.put("featureColumnJson", new Gson().toJson(bean));
        paramMap.put("bgImagePath", getImageReportValue(bean, 0));
        paramMap.put("leftImagePath", getImageReportValue(bean, 1));
        paramMap.put("centerImagePath", getImageReportValue(bean, 2));
        paramMap.put("rightImagePath", getImageReportValue(bean, 3));
        paramMap.put("shortcutBgPath", getImageReportValue(bean, 4));
        paramMap.put("shortcutModel", String.valueOf(bean.getShortcutModel()));
        paramMap.put("currentTime", String.valueOf(System.currentTimeMillis()));
        WalletHomeAnalyticsUtil.reportHomeEvent("feature_column_down_load_key", paramMap);
    }

    /**
     * Joins the parts with '|'. Key "bgImagePath7", URL u and path p give "bgImagePath7|u|p|true"
     * when the file exists. A null part is written as "null" by string concatenation.
     */
    public final String buildImageReportValue(String cacheKey, String imageUrl, String filePath) {
        String keyPart = cacheKey + "|";
        String urlPart = imageUrl + "|";
        String pathPart = filePath + "|";
        return keyPart + urlPart + pathPart + FileUtil.isFileExist(filePath);
    }

    /**
     * Index 0 to 4 selects background, left, centre, right and shortcut background in that order;
     * any other index logs and uses an empty key and URL. The path is read from preferences under
     * the chosen key.
     */
    public final String getImageReportValue(FeatureColumnBean bean, int value) {
        String cacheKeyPart;
        String imageUrl;
        LogC.infoWithFlag(logTag, "getImageReportValue value：" + value, false);
        if (value == 0) {
            cacheKeyPart = "bgImagePath" + bean.getServiceCardId();
            imageUrl = bean.getBackgroudImage();
        } else if (value == 1) {
            cacheKeyPart = "leftImagePath" + bean.getServiceCardId();
            imageUrl = bean.getLeftImage();
        } else if (value == 2) {
            cacheKeyPart = "centerImagePath" + bean.getServiceCardId();
            imageUrl = bean.getCenterImage();
        } else if (value == 3) {
            cacheKeyPart = "rightImagePath" + bean.getServiceCardId();
            imageUrl = bean.getRightImage();
        } else if (value != 4) {
            LogC.infoWithFlag(logTag, "getImageReportValue default", false);
            cacheKeyPart = "";
            imageUrl = "";
        } else {
            cacheKeyPart = "shortcutBgPath" + bean.getServiceCardId();
            imageUrl = bean.getBgPicUrl();
        }
        return buildImageReportValue(cacheKeyPart, imageUrl, UserCenterPreferences.getInstance(this.activity).getString(cacheKeyPart, ""));
    }

    /**
     * Looks up the scan and pay-code badges by their place keys in the returned list and applies
     * each to its icon in the head bar.
     */
    public final void updateBadges(List badgeBeanList) {
        WalletBadgeBean scanBadge = BadgeServiceCardUtil.findBadgeBean(badgeBeanList, "wallet_home_top_scan");
        WalletBadgeBean payCodeBadge = BadgeServiceCardUtil.findBadgeBean(badgeBeanList, "wallet_home_top_paycode");
        this.headSearchView.setScanBadge(scanBadge);
        this.headSearchView.setPayCodBadge(payCodeBadge);
    }

    public final void postBadges(final List badgeBeans) {
        UIUtil.runOnUiThread(() -> updateBadges(badgeBeans));
    }

    /**
     * Requests badges for both head icons; the result is posted to the UI thread before the views
     * are updated.
     */
    public void queryBadges() {
        ArrayList<String> keys = new ArrayList<>();
        keys.add("wallet_home_top_scan");
        keys.add("wallet_home_top_paycode");
        BadgeServiceCardUtil.getBadgeByPlaceFlag(keys, false, badgeBeans -> postBadges(badgeBeans));
    }

    /**
     * Entry point for all network loads: feature column, search hints and badges. It does nothing
     * on another vendor's phone.
     */
    public void loadAllData() {
        if (PhoneDeviceUtil.isOtherPhone()) {
            LogC.info(logTag, "third phone not support");
            return;
        }
        loadFeatureColumnData();
        loadSearchRecommend();
        queryBadges();
    }

    /**
     * Sets traversal order for the screen reader: head search, then feature column, then the
     * shortcut grid when the column is shown, and head search straight to the grid otherwise.
     */
    public final void setAccessibilityOrder() {
        if (this.featureFlag) {
            this.headSearchView.getLayoutExSearch().setAccessibilityTraversalBefore(this.featureView.getId());
            this.featureView.setAccessibilityTraversalBefore(this.shortcutView.getGridViewShortcut().getId());
            return;
        }
        this.headSearchView.getLayoutExSearch().setAccessibilityTraversalBefore(this.shortcutView.getGridViewShortcut().getId());
    }

    public void onSearchSupportResult(boolean isSupportSearch) {
        LogC.infoWithFlag(logTag, "onResult isSupportSearch is " + isSupportSearch, false);
        boolean isServiceOpen = ExtendServiceUtil.getInstance(this.activity).isExtendServiceOpen();
        // Acts only when search is supported and hideSearch differs from the closed state of the
        // extended service. A false result never hides search here. For example, hideSearch true
        // with the service open and support confirmed sets hideSearch false, unless the device is
        // another vendor's phone, and re-lays out on the UI thread.
        if (this.hideSearch != (!isServiceOpen) && isSupportSearch) {
            this.hideSearch = !isServiceOpen || PhoneDeviceUtil.isOtherPhone();
            this.activity.runOnUiThread(() -> dealResult());
        }
    }

    /**
     * Clearing recommendGoodsCallBack makes later loadFeatureColumnData calls skip the server
     * query. Removing handler messages cancels a pending resume retry, and the scroll view stops
     * calling onTranslateChanged.
     */
    public void release() {
        if (this.querySupportCallBack != null) {
            this.querySupportCallBack = null;
        }
        Handler mainHandler = this.handler;
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        if (this.serviceCardCallBack != null) {
            this.serviceCardCallBack = null;
        }
        if (this.recommendGoodsCallBack != null) {
            this.recommendGoodsCallBack = null;
        }
        NewWalletHomeNestedScrollView scrollView = this.homeScrollView;
        if (scrollView != null) {
            scrollView.setTranslateYListener(null);
            this.homeScrollView.cancelPendingMessages();
        }
    }

    public void onConfigurationChanged(Configuration config) {
        LogC.infoWithFlag(logTag, "onConfigurationChanged begin", false);
        // Stored so the animator width calculations use the new screen width; the head heights are
        // also recomputed for the new status bar and size.
        this.configuration = config;
        initLayoutHeadHeight();
        HeadSearchView headSearch = this.headSearchView;
        if (headSearch != null) {
            headSearch.pauseAdapter();
        }
    }

    /**
     * Refreshes badges and passes the refresh state to the head bar's adapter.
     */
    public void updateHeadState(boolean isRefresh) {
        queryBadges();
        HeadSearchView headSearch = this.headSearchView;
        if (headSearch != null) {
            headSearch.setAdapterState(isRefresh);
        }
    }

    /**
     * Both flags are reset so the next onResume restarts rotation and setRetryLoadFeatureColumn
     * may query again.
     */
    public void stopAutoScroll() {
        if (this.headSearchView.getScrollTextView() != null) {
            this.headSearchView.getScrollTextView().stopAutoScroll();
        }
        if (this.homeSearchView.getScrollTextView() != null) {
            this.autoScrollStarted = false;
            this.homeSearchView.getScrollTextView().stopAutoScroll();
        }
        this.autoScrollStarted = false;
        this.featureLoading = false;
    }

    /**
     * Mirrors startAnimator in reverse. The moving bar shows the head's hint while the column
     * fades out. The end listener then clears featureClosed, removes the feature and moving views,
     * and restores the home search bar with its dark-theme background colour.
     */
    public final void endAnimator() {
        setMoveSearchText(false);
        this.moveSearchView.bringToFront();
        this.moveSearchView.getLayoutExSearch().setVisibility(View.VISIBLE);
        AnimatorSet set = getEndAnimatorSet();
        LogC.infoWithFlag(logTag, "endAnimator start animatorSet", false);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                LogC.infoWithFlag(FeatureColumnViewManager.logTag, "endAnimator onAnimationStart", false);
                WalletHomeAnalyticsUtil.reportInfo("feature_column_key", FeatureColumnViewManager.logTag, "endAnimator onAnimationStart");
                Drawable tempDrawable = FeatureColumnViewManager.this.getLocalShortcutDrawable();
                Drawable mDrawable = FeatureColumnViewManager.this.activity.getResources().getDrawable(R.drawable.shape_shortcut_bg);
                // Cross-fades the shortcut strip from the campaign background back to the default
                // shape.
                FeatureColumnViewManager.this.startBackgroundTransition(tempDrawable, mDrawable);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                LogC.infoWithFlag(FeatureColumnViewManager.logTag, "endAnimator onAnimationEnd", false);
                WalletHomeAnalyticsUtil.reportInfo("feature_column_key", FeatureColumnViewManager.logTag, "endAnimator onAnimationEnd");
                FeatureColumnViewManager.this.featureClosed = false;
                FeatureColumnViewManager.this.featureView.setVisibility(View.GONE);
                FeatureColumnViewManager.this.moveSearchView.setVisibility(View.GONE);
                FeatureColumnViewManager.this.shortcutView.setCanLoadBackground(false, false, false);
                FeatureColumnViewManager.this.headSearchView.setSearchVisibility(false, true);
                FeatureColumnViewManager.this.homeSearchView.getLayoutExSearch().setVisibility(View.VISIBLE);
                if (FeatureColumnViewManager.this.homeSearchView.getLayoutInSearch().getBackground() instanceof GradientDrawable) {
                    ((GradientDrawable) FeatureColumnViewManager.this.homeSearchView.getLayoutInSearch().getBackground()).setColor(FeatureColumnViewManager.this.activity.getResources().getColor(R.color.emui_white_dark));
                }
                FeatureColumnViewManager.this.setAccessibilityOrder();
            }
        });
        set.start();
    }

    /**
     * A non-zero shortcut model uses the bundled model shape. Model 0, or no bean, uses the
     * downloaded bitmap from the LRU cache, found by the path stored under "shortcutBgPath" plus
     * the current card id.
     */
    public Drawable getLocalShortcutDrawable() {
        Drawable tempDrawable;
        FeatureColumnBean bean = this.featureColumnBean;
        if (bean != null && bean.getShortcutModel() != 0) {
            LogC.infoWithFlag(logTag, "getLocalShortcutDrawable load white", false);
            tempDrawable = this.activity.getResources().getDrawable(R.drawable.shape_shortcut_bg_model);
        } else {
            LogC.infoWithFlag(logTag, "getLocalShortcutDrawable load downImage", false);
            String localPath = UserCenterPreferences.getInstance(this.activity).getString("shortcutBgPath" + this.serviceCardId, "");
            tempDrawable = new BitmapDrawable(this.activity.getResources(), BitmapLruCacheForLocal.getInstance().getDefaultBitmap(localPath));
        }
        return tempDrawable;
    }

    /**
     * Installs a two-layer TransitionDrawable as the title background and cross-fades from the
     * first to the second over 500 ms, the same length as the layout animators.
     */
    public final void startBackgroundTransition(Drawable before, Drawable after) {
        TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[]{before, after});
        this.shortcutView.getHomeTitleBg().setBackgroundDrawable(transitionDrawable);
        transitionDrawable.startTransition(500);
    }
}
