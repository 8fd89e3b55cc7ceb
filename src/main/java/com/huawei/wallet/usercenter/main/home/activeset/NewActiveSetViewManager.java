/*
 * Renders a promotional card with a colored background, a left title, a countdown or right-hand
 * text, and one to several product tiles, and routes taps to service pages or a calendar reminder.
 * The host calls attachView first to capture the child views, then setServiceCards, which runs the
 * bind steps in order and keeps the bean in a field. Clicks on the background and the tiles go
 * through openServiceCard, which checks the jump and login gates before passing a
 * BaseServiceCardBean to ServicecardClickManager. The reminder button inserts a calendar event
 * asynchronously, and a shared-preferences flag written on the result restores the button state on
 * later binds.
 */
package com.huawei.wallet.usercenter.main.home.activeset;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.util.common.TimeUtil;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.common.servicecard.common.click.ServicecardClickManager;
import com.huawei.wallet.common.servicecard.common.model.ServiceCardClickReport;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.activeset.HourCountDownView;
import com.huawei.wallet.customview.servicecard.activeset.NewActiveSetBean;
import com.huawei.wallet.customview.servicecard.productcontent.ProductImageBean;
import com.huawei.wallet.customview.sortable.ViewManager;
import com.huawei.wallet.customview.util.ThemeUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.widget.RoundCornersImageView;
import com.huawei.wallet.idcard.util.CtidUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.passcommon.base.passcomponent.util.report.ReportUtil;
import com.huawei.wallet.passcommon.util.CalendarUtil;
import com.huawei.wallet.usercenter.push.function.TimeTool;
import com.huawei.wallet.util.LoginAccountUtil;
import com.huawei.wallet.util.WalletHomeAnalyticsUtil;
import com.huawei.wallet.walletmain.R;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewActiveSetViewManager implements ViewManager {
    /**
     * Preference key written by updateCountDownTimeInfo: true only while the parsed finish time is
     * still ahead of server time.
     */
    public static final String RELOAD_ACTIVE_TIME_FLAG_KEY = "flag_key_need_reload_active_time";
    /**
     * Preference key for the outcome of the last calendar insert; it is one fixed key used for
     * every card, written in onCalendarInsertResult and read in updateSaveButtonState.
     */
    public static final String SAVE_CALENDAR_FLAG_KEY = "wallet_activity_save_calendar_flag";
    public static final String TAG = "NewActiveSetViewManager";
    public final Activity activity;

    public final ServicecardClickManager clickManager;

    public LinearLayout contentLayout;

    public NewActiveSetBean activeSetBean;

    public HwTextView countDownNameView;

    public LinearLayout countDownLayout;

    public RoundCornersImageView backgroundImage;

    public HwTextView leftTitleView;

    public HourCountDownView countDownView;

    /**
     * Null until onConfigurationChanged runs; it is passed to UiUtil.getScreenWidth when measuring
     * item widths.
     */
    public Configuration configuration;

    public static final String EVENT_ID_LOG_ADD_EVENT = "event_id_log_app_add_event_info";

    public static final String EVENT_ID_BI_ADD_EVENT = "event_id_bi_app_add_event_info";

    public static final int ITEM_HEIGHT_DP = 124;

    public static final int SIDE_PADDING_DP = 16;

    public static final int ITEM_SPACING_DP = 8;

    public static final int SMALL_IMAGE_SIZE_DP = 48;

    public static final int LARGE_IMAGE_SIZE_DP = 56;

    public static final int LANDSCAPE_OFFSET_PX = 100;

    public boolean isTablet;

    public int orientation;

    /**
     * Captures the activity for inflation, resources, preferences and navigation, and builds the
     * click manager that openServiceCard uses to dispatch.
     */
    public NewActiveSetViewManager(Activity activity) {
        LogC.info(TAG, "NewActiveSetViewManager new");
        this.activity = activity;
        this.clickManager = new ServicecardClickManager(activity);
        this.isTablet = UiUtil.isTablet(activity);
        // isTablet is read once here. onConfigurationChanged updates configuration and
        // orientation, so the landscape reduction in calculateItemWidth follows the current
        // orientation.
        this.orientation = activity.getResources().getConfiguration().orientation;
    }

    /**
     * Must run before setServiceCards, because every bind method dereferences these fields without
     * a null check.
     */
    @Override
    public void attachView(View view) {
        this.backgroundImage = view.findViewById(R.id.active_round_image);
        this.leftTitleView = view.findViewById(R.id.tv_left_title);
        this.countDownLayout = view.findViewById(R.id.layout_count_down);
        this.countDownNameView = view.findViewById(R.id.tv_count_down_name);
        this.countDownView = view.findViewById(R.id.residue_down_date);
        this.contentLayout = view.findViewById(R.id.layout_content);
    }

    @Override
    public void refresh() {
        LogC.debug(TAG, "refreshView");
    }

    @Override
    public boolean isInitialized() {
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration configurationTemp) {
        this.configuration = configurationTemp;
        if (configurationTemp != null) {
            this.orientation = configurationTemp.orientation;
        }
        LogC.debug(TAG, "onScreenChanged");
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {
    }

    @Override
    public void onResume() {
        LogC.debug(TAG, "onResume start");
    }

    @Override
    public void setServiceCards(List<BaseServiceCardBean> list) {
        BaseServiceCardBean bean = list.get(0);
        if (bean instanceof NewActiveSetBean) {
            LogC.logInfo(TAG, "NewActiveSetBean begin", false);
            this.activeSetBean = (NewActiveSetBean)bean;
            // Background, title and countdown are bound before the product row, so the views
            // already show the card's colors and texts while tiles are inflated.
            bindBackground(this.activeSetBean);
            bindLeftTitle(this.activeSetBean);
            bindCountDown(this.activeSetBean);
            bindProductList(this.activeSetBean.getProductImages(), this.activeSetBean.getServiceCardId());
        }
    }

    /**
     * Keeps the bean that was current when the countdown was bound, so a reminder tap adds that
     * bean's event to the calendar.
     */
    public class ClickRemindBtnListener implements HourCountDownView.ClickRemindBtnListener {
        public final NewActiveSetBean activeSetBean;

        public ClickRemindBtnListener(NewActiveSetBean activeSetBean) {
            this.activeSetBean = activeSetBean;
        }

        @Override
        public void onRemindClick() {
            NewActiveSetViewManager.addActiveToCalendarFrom(NewActiveSetViewManager.this, this.activeSetBean);
        }
    }

    /**
     * In light mode the bean's bgColor is used, in dark mode its darkBgColor, each falling back to
     * a theme resource color when empty or unparsable.
     */
    public final void bindBackground(final NewActiveSetBean activeSetBean) {
        ColorDrawable colorDrawable;

        if (!ThemeUtil.isDarkMode(this.activity)) {
            colorDrawable = getColorDrawable(activeSetBean.getBgColor(), this.activity.getResources().getColor(R.color.home_active_set_bg_color));
        } else {
            colorDrawable = getColorDrawable(activeSetBean.getDarkBgColor(), this.activity.getResources().getColor(R.color.dialog_bg_color));
        }
        
        this.backgroundImage.setImageDrawable(colorDrawable);
        this.backgroundImage.setContentDescription(activeSetBean.getLeftText());
        
        this.backgroundImage.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                // A tap opens the target only when bgImageUrl is set; index 0 marks the background
                // in the click report, while product tiles use 1-based indexes.
                if (activeSetBean != null && !TextUtils.isEmpty(activeSetBean.getBgImageUrl()))
                    NewActiveSetViewManager.navigateToActive(NewActiveSetViewManager.this, activeSetBean.getLeftText(), activeSetBean.getBgImageUrl(), activeSetBean.getServiceCardId(), 0);
                ViewClickInstrumentation.clickOnView(view);
            }
        });
    }

    public final void bindLeftTitle(NewActiveSetBean activeSetBean) {
        // An empty left text leaves the view's previous text in place, so a reused card can keep
        // the title from an earlier bind.
        if (!TextUtils.isEmpty(activeSetBean.getLeftText()))
            this.leftTitleView.setText(activeSetBean.getLeftText());
        // The custom color applies only in light mode; if it fails to parse, the view keeps its
        // current color instead of falling back.
        if (!TextUtils.isEmpty(activeSetBean.getLeftTextColor()) && !ThemeUtil.isDarkMode(this.activity)) {
            try {
                this.leftTitleView.setTextColor(Color.parseColor(activeSetBean.getLeftTextColor()));
            } catch (IllegalArgumentException e) {
                LogC.warn(TAG, "LeftTextColor Unknown color", false);
            }
        } else {
            this.leftTitleView.setTextColor(this.activity.getResources().getColor(R.color.text_color_primary));
        }
    }

    public final void bindCountDown(NewActiveSetBean activeSetBean) {
        // Stops any timer from an earlier bind before the view is given new time info.
        this.countDownView.cancelTimer();
        this.countDownView.addOnFinishListener(new HourCountDownView.OnFinishTimeListener() {
            @Override
            public void onFinish2() {
                LogC.info(NewActiveSetViewManager.TAG, "setCountDown onFinishTime");
            }
        });
        // Stamps the bean with the current server time and stores the reload flag before
        // setTimeInfo receives the bean.
        updateCountDownTimeInfo(activeSetBean);
        // A finish time takes precedence: the timer and reminder button appear; failing that, the
        // right text alone fills the row; if both are empty the whole row is hidden.
        if (!TextUtils.isEmpty(activeSetBean.getFinishTime())) {
            this.countDownLayout.setVisibility(View.VISIBLE);
            this.countDownView.setVisibility(View.VISIBLE);
            LogC.info(TAG, "setCountDown setTimeInfo start");
            this.countDownView.setTimeInfo(activeSetBean);
            this.countDownView.setClickRemindBtnListener(new ClickRemindBtnListener(activeSetBean));
            // Restores the saved or normal look of the reminder button from the stored flag, since
            // the insert result may come from an earlier session.
            updateSaveButtonState();
            this.countDownNameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10.0F);
        } else if (!TextUtils.isEmpty(activeSetBean.getRightText())) {
            this.countDownLayout.setVisibility(View.VISIBLE);
            LogC.info(TAG, "setCountDown countDownView GONE");
            this.countDownView.setVisibility(View.GONE);
            this.countDownNameView.setText(activeSetBean.getRightText());
            this.countDownNameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0F);
        } else {
            LogC.info(TAG, "setCountDown layoutCountDown GONE");
            this.countDownLayout.setVisibility(View.GONE);
        }
        // The raw color string goes to the countdown view even if it cannot be parsed; only the
        // name view's parse is guarded, and on failure it keeps its prior color.
        if (!TextUtils.isEmpty(activeSetBean.getTimeTextColor()) && !ThemeUtil.isDarkMode(this.activity)) {
            this.countDownView.setTimeTextColor(activeSetBean.getTimeTextColor());
            try {
                this.countDownNameView.setTextColor(Color.parseColor(activeSetBean.getTimeTextColor()));
            } catch (IllegalArgumentException e) {
                LogC.logInfo(TAG, "TimeTextColor Unknown color", false);
            }
        } else {
            this.countDownView.setTimeTextColor("#DBFFFFFF");
            this.countDownNameView.setTextColor(this.activity.getResources().getColor(R.color.text_color_primary));
        }
        // Dark mode always uses the fixed background color, ignoring the bean's value.
        if (!TextUtils.isEmpty(activeSetBean.getTimeBgColor()) && !ThemeUtil.isDarkMode(this.activity)) {
            this.countDownView.setTimeBgColor(activeSetBean.getTimeBgColor());
        } else {
            this.countDownView.setTimeBgColor("#FF000000");
        }
    }

    public final void bindProductList(List<ProductImageBean> productImages, String serviceCardId) {
        // A null or empty list returns before removeAllViews, so tiles from a previous bind stay
        // visible.
        if (productImages == null || productImages.size() == 0)
            return;
        int size = productImages.size();
        this.contentLayout.removeAllViews();
        RequestOptions requestOptions = (new RequestOptions()).placeholder(R.drawable.shape_default_gray_bg)
                .error(R.drawable.shape_default_gray_bg).fallback(R.drawable.shape_default_gray_bg);
        for (int i = 0; i < size; i++) {
            View view;
            ProductImageBean productImage = productImages.get(i);
            int index = i + 1;
            // A single product uses the vertical layout with description and points; two or more
            // use the horizontal layout with a sized image.
            if (size == 1) {
                // Inflated without a parent, so the layout params set below are the only ones the
                // tile gets.
                view = LayoutInflater.from(this.activity).inflate(R.layout.view_vertical_new_active_set, null);
                bindVerticalProductView(productImage, view, requestOptions);
            } else {
                view = LayoutInflater.from(this.activity).inflate(R.layout.view_horizontal_new_active_set, null);
                bindHorizontalProductView(productImage, view, size, requestOptions);
            }
            // index is a per-iteration copy, so each lambda reports its own 1-based position, e.g.
            // the second tile reports 2.
            view.setOnClickListener(v -> onProductClick(productImage, serviceCardId, index, v));
            view.setLayoutParams(createItemLayoutParams(calculateItemWidth(size), size, i));
            this.contentLayout.addView(view);
        }
    }

    /**
     * Loads the image with gray placeholder, error and fallback drawables, so a missing URL still
     * shows a gray block.
     */
    public final void bindHorizontalProductView(ProductImageBean productImage, View view, int count, RequestOptions requestOptions) {
        HwImageView ivProduct = view.findViewById(R.id.iv_product);
        HwTextView tvName = view.findViewById(R.id.tv_name);
        HwTextView tvPrice = view.findViewById(R.id.tv_price);
        tvPrice.getPaint().setFlags(17);
        
        WalletImageLoader.load(new WalletImageRequest("NewActiveSetViewManager_setHorizontalView_iv_product", this.activity, ivProduct).setUrl(productImage.getImageUrl()).setRequestOptions(requestOptions));
        
        tvName.setText(productImage.getName());
        tvPrice.setText(productImage.getPrice());
        setProductImageSize(ivProduct, count);
    }

    /**
     * Two products give a 56 dp square, three give 48 dp; any other count keeps size at 0, so the
     * image is laid out at zero width and height.
     */
    public final void setProductImageSize(HwImageView image, int productImageSize) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int size = 0;
        if (productImageSize == 2) {
            size = UiUtil.dp2px(this.activity, 56.0F);
        } else if (productImageSize == 3) {
            size = UiUtil.dp2px(this.activity, 48.0F);
        } else {
            LogC.logInfo(TAG, "setImageSize end", false);
        }
        params.width = size;
        params.height = size;
        image.setLayoutParams(params);
    }

    public final void bindVerticalProductView(ProductImageBean productImage, View view, RequestOptions requestOptions) {
        HwImageView ivProduct = view.findViewById(R.id.iv_product);
        WalletImageLoader.load(new WalletImageRequest("NewActiveSetViewManager_setVerticalView_productImage", this.activity, ivProduct).setUrl(productImage.getImageUrl()).setRequestOptions(requestOptions));

        HwTextView tvName = view.findViewById(R.id.tv_name);
        tvName.setText(productImage.getName());
        
        HwTextView tvDescription = view.findViewById(R.id.tv_description);
        tvDescription.setText(productImage.getDescription());
        
        // Points text and its label are shown or hidden together, driven only by whether points is
        // non-empty.
        HwTextView tvPoints = view.findViewById(R.id.tv_ponits);
        HwTextView tvPointName = view.findViewById(R.id.tv_point_name);
        if (!TextUtils.isEmpty(productImage.getPoints())) {
            tvPoints.setVisibility(View.VISIBLE);
            tvPointName.setVisibility(View.VISIBLE);
            tvPoints.setText(productImage.getPoints());
        } else {
            tvPoints.setVisibility(View.GONE);
            tvPointName.setVisibility(View.GONE);
        }
        
        HwTextView tvPrice = view.findViewById(R.id.tv_price);
        tvPrice.getPaint().setFlags(17);
        tvPrice.setText(productImage.getPrice());
    }

    /**
     * A null bean returns without writing the reload flag, so the stored value from the previous
     * call remains.
     */
    public final void updateCountDownTimeInfo(NewActiveSetBean activeSetBean) {
        if (activeSetBean == null) {
            LogC.info(TAG, "checkCountDownTimeInfo activeSetBean == null & return");
            return;
        }
        long countDownTime = TimeTool.getServerTime(this.activity);
        activeSetBean.setUpdateTime(countDownTime);
        String finishTimeStr = activeSetBean.getFinishTime();
        long finishTime = 0L;
        // An empty finish time leaves finishTime at 0, making residueTime negative and the flag
        // false.
        if (!TextUtils.isEmpty(finishTimeStr))
            finishTime = TimeUtil.parseTimeMillis(finishTimeStr, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
        // Server time is read again here; for a finish time two hours ahead, residueTime is about
        // 7,200,000 ms, which is positive, so true is stored.
        long residueTime = finishTime - TimeTool.getServerTime(this.activity);
        boolean isNeedReload = (residueTime > 0L);
        UserCenterPreferences.getInstance(this.activity).putBoolean(RELOAD_ACTIVE_TIME_FLAG_KEY, isNeedReload);
        LogC.info(TAG, "checkCountDownTimeInfo serverTimeFormat=" + TimeUtil.formatTime(activeSetBean.getUpdateTime(), "yyyy-MM-dd HH:mm:ss") + ", serverTimeMs=" + countDownTime + ", startTime=" + activeSetBean
                .getStartTime() + ", finishTimeFormat=" + finishTimeStr + ", finishTimeMs=" + finishTime + ", calTitle=" + activeSetBean
                .getCalTitle() + ", calRemindTimeMin=" + activeSetBean.getCalRemindTimeMin() + ", remindBtnShowTime=" + activeSetBean
                .getRemindBtnShowTime() + ", isNoNeedReload=" + isNeedReload);
    }

    /**
     * Returns the parsed color when the string is non-empty and valid, otherwise a drawable of the
     * fallback int.
     */
    public final ColorDrawable getColorDrawable(String color, int colorInt) {
        ColorDrawable colorDrawable = new ColorDrawable(colorInt);
        if (!TextUtils.isEmpty(color))
            try {
                colorDrawable = new ColorDrawable(Color.parseColor(color));
            } catch (IllegalArgumentException e) {
                colorDrawable = new ColorDrawable(colorInt);
                LogC.warn(TAG, "getColorDrawable Unknown color", false);
            }
        return colorDrawable;
    }

    /**
     * Static forwarder called from the anonymous background click listener.
     */
    public static void navigateToActive(NewActiveSetViewManager newActiveSetViewManager, String leftText, String bgImageUrl, String serviceCardId, int index) {
        newActiveSetViewManager.openServiceCard(leftText, bgImageUrl, serviceCardId, index);
    }

    /**
     * Static forwarder called from ClickRemindBtnListener.onRemindClick.
     */
    public static void addActiveToCalendarFrom(NewActiveSetViewManager newActiveSetViewManager, NewActiveSetBean bean) {
        newActiveSetViewManager.addActiveToCalendar(bean);
    }

    @HAInstrumented
    public final void onProductClick(ProductImageBean productImage, String serviceCardId, int index, View v) {
        // A product tile navigates to its own redirect URL, labeled with the product name.
        openServiceCard(productImage.getName(), productImage.getRedirectUrl(), serviceCardId, index);
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Each validation failure both logs and shows the save-failed notice, then stops before any
     * calendar call.
     */
    public final void addActiveToCalendar(NewActiveSetBean activeSetBean) {
        if (activeSetBean == null) {
            LogC.error(TAG, "saveTimeToCalendar[actives] activeSetBean == null & return");
            CalendarUtil.notifySaveFailed(this.activity);
            return;
        }
        String startTime = activeSetBean.getStartTime();
        if (TextUtils.isEmpty(startTime)) {
            LogC.error(TAG, "saveTimeToCalendar[actives] startTime isEmpty & return");
            CalendarUtil.notifySaveFailed(this.activity);
            return;
        }
        String endTime = activeSetBean.getFinishTime();
        if (TextUtils.isEmpty(endTime)) {
            LogC.error(TAG, "saveTimeToCalendar[actives] endTime isEmpty & return");
            CalendarUtil.notifySaveFailed(this.activity);
            return;
        }
        String remindTimeMin = activeSetBean.getCalRemindTimeMin();
        Map<String, String> calendarMap = new HashMap<>();
        // Start and finish strings must match this pattern, the same one used by
        // updateCountDownTimeInfo; values go into the map as decimal strings of epoch millis.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        calendarMap.put("beginTimeMillis", TimeUtil.parseTimeMillis(startTime, formatter) + "");
        calendarMap.put("endTimeMillis", TimeUtil.parseTimeMillis(endTime, formatter) + "");
        // The remind minutes are passed as the bean's raw string, which is not checked here.
        calendarMap.put("calendarRemindMinutes", remindTimeMin);
        String calTitle = activeSetBean.getCalTitle();
        calendarMap.put("calendarTitle", calTitle);
        LogC.info(TAG, "saveTimeToCalendar[actives], serviceCardId=" + activeSetBean
                .getServiceCardId() + ", title=" + activeSetBean.getTitle() + ", calTitle=" + calTitle + ", startTime=" + startTime + ", finishTime=" + endTime + ", remindTimeMin=" + remindTimeMin);
        insertCalendarEvent(startTime, calendarMap, calTitle);
    }

    public final void insertCalendarEvent(String startTime, Map<String, String> calendarMap, String calTitle) {
        // The insert reports back through a callback, so the button state and reports are updated
        // in onCalendarInsertResult, not here.
        CalendarUtil.insertToCalendar(this.activity, calendarMap, isSuccess -> onCalendarInsertResult(calTitle, startTime, isSuccess));
    }

    public final void onCalendarInsertResult(String calTitle, String startTime, Boolean isSuccess) {
        LogC.info(TAG, "saveTimeToCalendar[actives] insertToCalender, calTitle=" + calTitle + ", startTime=" + startTime + ", isSuccess=" + isSuccess);
        // A null result is treated like failure when choosing the button look.
        if (isSuccess != null && isSuccess) {
            this.countDownView.setSaveBtnSaved();
        } else {
            this.countDownView.setSaveBtnNormal();
        }
        // Persisting the outcome lets updateSaveButtonState show the same button state on the next
        // bind.
        UserCenterPreferences.getInstance(this.activity).putBoolean(SAVE_CALENDAR_FLAG_KEY, isSuccess);
        reportCalendarInsertLog(calTitle, startTime, isSuccess);
        reportCalendarInsertEvent(this.activity, calTitle, startTime, isSuccess);
    }

    /**
     * Sends the outcome as a log-type report; resultCode is reported as "1" for both success and
     * failure, with the outcome carried in the result field.
     */
    public static void reportCalendarInsertLog(final String calTitle, final String startTime, final boolean isSuccess) {
        ReportUtil.newBuilder("event_id_log_app_add_event_info")
                .setChartResult("saveTimeToCalendar", isSuccess + "", "saveTimeToCalendar[actives] insertToCalenderResult, title=" + calTitle + ", beginTime=" + startTime + ", isSuccess=" + isSuccess, "", "", "1")
                .report();
    }

    /**
     * Sends the same outcome as a BI event, with common analytics params first and then the title,
     * begin time and success flag.
     */
    public static void reportCalendarInsertEvent(final Activity activity, final String calTitle, final String startTime, final boolean isSuccess) {
        ReportUtil.newBuilder("event_id_bi_app_add_event_info")
                .setBiType()
                .editParams(
                        new ReportUtil.SetParamsEditor() {
                            @Override
                            public void edit(LinkedHashMap<String, String> m) {
                                NfcHianalyticsUtil.addCommonParams(activity, m);
                                m.put("calTitleResult", calTitle);
                                m.put("beginTime", startTime);
                                m.put("isSuccess", isSuccess + "");
                                m.put("event_result", "insertToCalenderResult");
                                m.put("resultCode", "1");
                            }
                        })
                .report();
    }

    public final void updateSaveButtonState() {
        // Defaults to false, so the button starts in its normal state until an insert has been
        // recorded.
        boolean isSaveCalendar = UserCenterPreferences.getInstance(this.activity).getBoolean(SAVE_CALENDAR_FLAG_KEY, false);
        LogC.info(TAG, "checkAndChangeBtnStatus[actives] isSaveCalendar=" + isSaveCalendar);
        if (isSaveCalendar) {
            this.countDownView.setSaveBtnSaved();
        } else {
            this.countDownView.setSaveBtnNormal();
        }
    }

    /**
     * Gated first by CtidUtil.canJump and then by login; either early return skips both dispatch
     * and the analytics report.
     */
    public final void openServiceCard(String title, String bgImageUrl, String serviceId, int index) {
        if (!CtidUtil.canJump())
            return;
        if (!AccountManager.getInstance().isLoggedIn(this.activity)) {
            LoginAccountUtil.startLogin(this.activity, "NewActiveSetViewManager");
            return;
        }
        BaseServiceCardBean bean = new BaseServiceCardBean();
        bean.setSubRedirectUrl(bgImageUrl);
        bean.setRedirectName(title);
        bean.setServiceCardId(serviceId);
        bean.setJumpToThird(true);
        // Targets that start with "#h5/" go to the H5 handler; all others, including an empty URL,
        // use the generic click handler.
        if (!TextUtils.isEmpty(bgImageUrl) && bgImageUrl.startsWith("#h5/")) {
            this.clickManager.handleH5Click(bean);
        } else {
            this.clickManager.handleClick(bean);
        }
        WalletHomeAnalyticsUtil.reportActiveSetClick(index, serviceId, title, bgImageUrl);
    }

    /**
     * Each product becomes its own one-key object, e.g. two products A and B give
     * [{"productName0":"A"},{"productName1":"B"}]; an empty list leaves the model's content unset.
     */
    public static void fillProductNames(NewActiveSetBean activeSetBean, ServiceCardClickReport model) {
        JSONArray jsonArray = new JSONArray();
        try {
            List<ProductImageBean> productList = activeSetBean.getProductImages();
            if (ListUtils.isEmpty(productList))
                return;
            for (int i = 0; i < productList.size(); i++) {
                JSONObject json = new JSONObject();
                json.put("productName" + i, productList.get(i).getName());
                jsonArray.put(json);
            }
            model.setContent(jsonArray.toString());
        } catch (JSONException e) {
            LogC.error(TAG, "setProductNames JSONException");
        }
    }

    /**
     * Every tile is 124 dp tall; all tiles except the last get an 8 dp end margin, so spacing
     * appears only between tiles.
     */
    public final LinearLayout.LayoutParams createItemLayoutParams(int itemWidth, int productCount, int index) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (index == productCount - 1) {
            params.setMarginEnd(0);
        } else {
            params.setMarginEnd(UiUtil.dp2px(this.activity, 8.0F));
        }
        params.width = itemWidth;
        params.height = UiUtil.dp2px(this.activity, 124.0F);
        return params;
    }

    public final int calculateItemWidth(int productCount) {
        // At density 3 with three products: padding 96 px plus two 24 px gaps gives hMargins of
        // 144 px.
        int sidePadding = UiUtil.dp2px(this.activity, 16.0F) * 2;
        int itemSpacing = UiUtil.dp2px(this.activity, 8.0F);
        int hMargins = sidePadding + (productCount - 1) * itemSpacing;
        if (this.isTablet)
            hMargins = UiUtil.dp2px(this.activity.getApplicationContext(), 16.0F) * 2 + (productCount - 1) * UiUtil.dp2px(this.activity.getApplicationContext(), 8.0F);
        // Continuing the example with a 1080 px screen and no safe insets: available width is 984,
        // minus 144 gives 840, divided by 3 gives 280 px per tile.
        int avaliablewidth = getAvailableWidth() - hMargins;
        // Integer division drops any remainder, so the tiles can total slightly less than the
        // available width.
        avaliablewidth /= productCount;
        // Tablets in landscape get a fixed extra reduction per item
        if (this.isTablet && this.orientation == 2) {
            // In the example, a tablet in landscape ends up with 180 px per tile.
            avaliablewidth -= 100;
        }
        return avaliablewidth;
    }

    /**
     * Screen width comes from the stored configuration when set; the safe-area inset is counted on
     * both sides.
     */
    public final int getAvailableWidth() {
        int safeAreaInsets = UiUtil.getSafeInsetWidth() * 2;
        int screenWidth = UiUtil.getScreenWidth(this.activity, this.configuration);
        int paddings = UiUtil.dp2px(this.activity, 16.0F) * 2;
        int availableWidth = screenWidth - paddings - safeAreaInsets;
        // Tablets repeat the measurement through the application context, and that result replaces
        // the activity-based one.
        if (this.isTablet) {
            screenWidth = UiUtil.getScreenWidth(this.activity
                    .getApplicationContext(), this.configuration);
            paddings = UiUtil.dp2px(this.activity
                    .getApplicationContext(), 16.0F) * 2;
            availableWidth = screenWidth - paddings - safeAreaInsets;
        }
        return availableWidth;
    }
}
