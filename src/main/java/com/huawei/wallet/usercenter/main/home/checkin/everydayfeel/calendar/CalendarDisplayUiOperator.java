/*
 * Drives the monthly mood calendar screen: it shows a 7-column grid of days for one year and
 * month, an average mood figure with a thermometer and caption, a month picker, a one-time guide
 * overlay, and the share flow. The constructor looks up the face item chosen by the launching
 * intent, then initViews wires the top bar, the picker dialog, the grid adapter and the guide.
 * Picking a month, or the service-card download finishing through addFinish, both go through
 * updateCalendar, which reloads the grid and recomputes the summary. The share button starts
 * another screen for a result, and onActivityResult either closes this screen, fills in the share
 * note and opens the share operator, or just redraws the grid.
 */
package com.huawei.wallet.usercenter.main.home.checkin.everydayfeel.calendar;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.cp3.widget.custom.dialog.HwDialogCustom;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.support.widget.HwAdvancedNumberPicker;
import com.huawei.support.widget.HwButton;
import com.huawei.wallet.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.ThemeUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.usercenter.main.home.checkin.everydayfeel.EverydayTopBarView;
import com.huawei.wallet.usercenter.main.home.checkin.everydayfeel.IEverydayInterface;
import com.huawei.wallet.usercenter.main.home.checkin.everydayfeel.TipsDataManager;
import com.huawei.wallet.usercenter.main.home.checkin.everydayfeel.TisEverydayCalendarActivity;
import com.huawei.wallet.usercenter.main.home.checkin.everydayfeel.model.CalendarItem;
import com.huawei.wallet.usercenter.main.home.checkin.everydayfeel.model.CalendarUserFaceItem;
import com.huawei.wallet.usercenter.main.home.checkin.everydayfeel.share.CalendarEverydayShareUiOperator;
import com.huawei.wallet.usercenter.main.home.checkin.everydayfeel.utils.BlurUtil;
import com.huawei.wallet.usercenter.main.home.checkin.everydayfeel.util.EveryDayUtils;
import com.huawei.wallet.usercenter.main.home.checkin.utils.CheckInHiAnalyticsUtil;
import com.huawei.wallet.usercenter.main.home.checkin.utils.CheckInHiAnalyticsUtilBase;
import com.huawei.wallet.usercenter.main.home.checkin.utils.CheckInUtils;
import com.huawei.wallet.util.RtlUtil;
import com.huawei.wallet.util.SystemBarUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the callback for the data manager (addFinish, updateAvgMood), the share operator
 * (bitmaps and dismissal) and the grid adapter, so these objects call back into the view state
 * held here.
 */
public class CalendarDisplayUiOperator extends CalendarDisplayOperator implements IEverydayInterface, TipsDataManager.CalendarCallBack, CalendarEverydayShareUiOperator.IShareCallback, IEditMoodCallback {
    private ImageView shareNoteBgImage;
    private TextView monthText;
    private RecyclerView recyclerView;
    private TextView moodIndexText;
    private CalendarThermometer thermometer;
    private TextView moodDescribeText;
    /**
     * Month and year currently shown; month is 1-based and both are replaced only when the picker
     * is confirmed.
     */
    private int month;
    private ViewGroup contentLayout;
    private int year;
    private CalendarDisplayRecycleAdapter adapter;
    private CalendarEverydayShareUiOperator shareUiOperator;
    private HwDialogCustom timePickerDialog;
    /**
     * Latest year offered by the picker, never lower than 2020 once initTimePicker has run.
     */
    private int lastYear;
    private TextView shareNoteText;
    private TextView yearText;
    private TextView shareNoteDefaultText;
    /**
     * Picker positions measured from 2020 and from January; the value listeners update them and
     * onTimePickerConfirm turns them back into year and month.
     */
    private int selectedYearIndex = 0;
    private int selectedMonthIndex = 0;
    /**
     * Cleared once the service-card download reports completion, so dismissing the guide
     * afterwards does not show the loading progress.
     */
    private boolean isWaitingServiceCard = true;
    /**
     * True only while the guide overlay is visible; onKeyDown checks it to decide whether Back is
     * consumed.
     */
    private boolean isGuideShowing = false;
    private TisEverydayCalendarActivity activity;
    private EverydayTopBarView topBarView;
    private FrameLayout guideContainer;
    private Resources resources;
    private CalendarUserFaceItem faceItem;
    private View rootView;

    /**
     * Returns early without inflating anything when no face item matches the intent's tag, so the
     * view fields stay unset and the activity finishing is what prevents the screen from being
     * used.
     */
    public CalendarDisplayUiOperator(TisEverydayCalendarActivity tisEverydayCalendarActivity, EverydayTopBarView everydayTopBarView, ViewGroup contentView, FrameLayout frameLayout, SafeIntent intent) {
        this.activity = tisEverydayCalendarActivity;
        this.topBarView = everydayTopBarView;
        this.guideContainer = frameLayout;
        this.resources = this.activity.getResources();
        // The tag extra defaults to 0 when absent and is passed straight to the data manager as
        // the time key.
        int tag = intent.getIntExtra("tag_key", 0);
        this.faceItem = TipsDataManager.getInstance().getFaceItemByTime(tag);
        if (this.faceItem == null) {
            LogC.i("CalendarDisplayUiOperator", "calendarUserFaceItem is null");
            tisEverydayCalendarActivity.finish();
            return;
        }
        this.rootView = LayoutInflater.from(this.activity).inflate(R.layout.view_everyday_calendar_display, (ViewGroup) null);
        contentView.addView(this.rootView);
        initViews();
        updateMoodSummary();
    }

    /**
     * Order matters here: initDate must run before initTimePicker, because the picker reads year,
     * month and lastYear, and the adapter must exist before showGuideIfNeeded, whose layout
     * listener asks it for item count and data.
     */
    private void initViews() {
        this.contentLayout = (ViewGroup) this.rootView.findViewById(R.id.ll_content);
        this.recyclerView = (RecyclerView) this.rootView.findViewById(R.id.recycle_view_display);
        this.shareUiOperator = new CalendarEverydayShareUiOperator(this.activity, this.topBarView, this);
        this.monthText = (TextView) this.rootView.findViewById(R.id.tx_month);
        LinearLayout monthLayout = (LinearLayout) this.rootView.findViewById(R.id.lt_month);
        this.yearText = (TextView) this.rootView.findViewById(R.id.tx_year);
        this.shareNoteText = (TextView) this.rootView.findViewById(R.id.tv_calendar_share_note);
        // In right-to-left layouts the share note gets a 20dp start margin and the background
        // drawable is marked auto-mirrored, which only API 19 and up support.
        if (RtlUtil.isRtlLanguage()) {
            FrameLayout.LayoutParams shareNoteParams = (FrameLayout.LayoutParams) this.shareNoteText.getLayoutParams();
            shareNoteParams.setMarginStart(UiUtil.dip2px(this.activity, 20.0f));
            this.shareNoteText.setLayoutParams(shareNoteParams);
            Drawable shareNoteBgDrawable = this.resources.getDrawable(R.drawable.ic_calendar_bg);
            if (Build.VERSION.SDK_INT >= 19 && null != shareNoteBgDrawable) {
                shareNoteBgDrawable.setAutoMirrored(true);
            }
        }
        this.shareNoteDefaultText = (TextView) this.rootView.findViewById(R.id.tv_calendar_share_note_default);
        this.shareNoteBgImage = (ImageView) this.rootView.findViewById(R.id.img_calendar_share_note_bg);
        this.thermometer = (CalendarThermometer) this.rootView.findViewById(R.id.custom_thermometer);
        this.moodIndexText = (TextView) this.rootView.findViewById(R.id.tv_mood_index);
        this.moodDescribeText = (TextView) this.rootView.findViewById(R.id.tv_mood_describe);
        this.topBarView.setLeftImage(R.drawable.ic_back);
        this.topBarView.setLeftClick(this::onBackClick);
        this.topBarView.setRightImage(R.drawable.ic_fenxiang);
        this.topBarView.setRightClick(this::onShareClick);
        this.topBarView.setTitle("心情日历");
        monthLayout.setOnClickListener(this::onMonthClick);
        initDate();
        initTimePicker();
        List<CalendarItem> calendarItems = getCalendarData(this.year, this.month);
        // Seven columns, one per weekday; vertical scrolling is disabled so the grid lays out at
        // full height inside the page.
        this.recyclerView.setLayoutManager(new GridLayoutManager(this.activity, 7) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        this.adapter = new CalendarDisplayRecycleAdapter(this.activity, calendarItems, this, this);
        this.recyclerView.setAdapter(this.adapter);
        // The guide needs the adapter already set on the grid, because its position is measured
        // from a laid-out grid cell.
        showGuideIfNeeded();
        // Registered before the download is triggered so the completion callback (addFinish) is
        // never missed.
        TipsDataManager.getInstance().setCalendarCallback(this);
        // Downloads remaining service cards only if an earlier run has not finished;
        // onFinishDownload later clears the waiting flag and reloads the grid.
        if (!TipsDataManager.getInstance().isFinishDownloadServiceCard()) {
            TipsDataManager.getInstance().addAllLeftServiceCard();
        }
    }

    private void onBackClick(View view) {
        this.activity.finish();
    }

    /**
     * The double-click check suppresses repeated taps; the result of the started screen comes back
     * through onActivityResult.
     */
    private void onShareClick(View view) {
        if (!CheckInUtils.isDoubleClicked()) {
            CheckInHiAnalyticsUtil.onReport("calendar_click_share", CheckInHiAnalyticsUtilBase.getBuilder().setCurrentActivity(CalendarDisplayUiOperator.class.getSimpleName()).setServiceCardId(this.faceItem.getPassNumber()));
            // The save name gets the current millisecond time so each saved share image has a
            // distinct name.
            this.shareUiOperator.setSaveName("心情日历_" + System.currentTimeMillis());
            EveryDayUtils.startEverydayCalendarForResult(this.activity, -1, 5, 1051);
        }
    }

    /**
     * Only shows the already-built dialog; its contents were set up once in initTimePicker.
     */
    private void onMonthClick(View view) {
        if (!CheckInUtils.isDoubleClicked()) {
            CheckInHiAnalyticsUtil.onReport("calendar_set_time", CheckInHiAnalyticsUtilBase.getBuilder().setCurrentActivity(CalendarDisplayUiOperator.class.getSimpleName()).setServiceCardId(this.faceItem.getPassNumber()));
            this.timePickerDialog.show();
        }
    }

    /**
     * Shows the guide only while the "tips_calendar_guide" preference is true (its default);
     * dismissGuide writes false, so it appears at most until first dismissed.
     */
    private void showGuideIfNeeded() {
        if (UserCenterPreferences.getInstance(this.activity.getApplicationContext()).getValue("tips_calendar_guide", true)) {
            View guideView = LayoutInflater.from(this.activity).inflate(R.layout.view_calendar_guide, (ViewGroup) null);
            this.guideContainer.addView(guideView);
            // The container stays hidden until the grid has been laid out and the highlight can be
            // placed over a real cell.
            this.guideContainer.setVisibility(View.GONE);
            TextView tvGuideBg = (TextView) guideView.findViewById(R.id.tv_bg);
            RelativeLayout rtGuide1 = (RelativeLayout) guideView.findViewById(R.id.rt_guide1);
            RelativeLayout rtGuide2 = (RelativeLayout) guideView.findViewById(R.id.rt_guide_2);
            TextView tvGuideSkip = (TextView) guideView.findViewById(R.id.tv_jump_step_guide);
            HwButton btnGuideNext = (HwButton) guideView.findViewById(R.id.btn_convince_setting_next_step_guide);
            HwButton btnHomeNext = (HwButton) guideView.findViewById(R.id.btn_home_next_step_guide);
            tvGuideSkip.setOnClickListener(this::onGuideSkipClick);
            btnGuideNext.setOnClickListener(view -> showSecondGuide(rtGuide1, rtGuide2, view));
            // Clicks on the guide panels are swallowed so taps do not fall through to the calendar
            // underneath.
            rtGuide1.setOnClickListener(CalendarDisplayUiOperator::onIgnoredClick);
            rtGuide2.setOnClickListener(CalendarDisplayUiOperator::onIgnoredClickAlt);
            btnHomeNext.setOnClickListener(this::onGuideFinishClick);
            // Runs after the first layout of the grid, when view holders and their screen
            // positions exist.
            this.recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Needs more than 18 items so that position 16 exists; with 7 columns, 16 is
                    // row 3 (16 / 7 = 2) and column 3 (16 % 7 = 2).
                    if (CalendarDisplayUiOperator.this.adapter.getItemCount() > 18) {
                        // Returns null if that cell has not been laid out, in which case the guide
                        // stays hidden.
                        RecyclerView.ViewHolder holder = CalendarDisplayUiOperator.this.recyclerView.findViewHolderForAdapterPosition(16);
                        if (holder instanceof CalendarDisplayRecycleAdapter.ViewHolder) {
                            int[] location = new int[2];
                            ((CalendarDisplayRecycleAdapter.ViewHolder) holder).dayText.getLocationOnScreen(location);
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvGuideBg.getLayoutParams();
                            // Width of one grid column; the highlight sits centered over the third column
                            int dayWidth = (CalendarDisplayUiOperator.this.resources.getDisplayMetrics().widthPixels - CalendarDisplayUiOperator.this.resources.getDimensionPixelSize(R.dimen.calendar_card_margin) * 2 - CalendarDisplayUiOperator.this.resources.getDimensionPixelSize(R.dimen.calendar_card_recyclerview_margin) * 2) / 7;
                            // Example: screen width 1080, card margin 24, grid margin 12 gives
                            // dayWidth (1080 - 48 - 24) / 7 = 144; with a highlight width of 40
                            // the start margin is 288 + 52 + 24 + 12 = 376.
                            params.setMarginStart(dayWidth * 2 + (dayWidth - CalendarDisplayUiOperator.this.resources.getDimensionPixelSize(R.dimen.calendar_guide_day_width)) / 2 + CalendarDisplayUiOperator.this.resources.getDimensionPixelSize(R.dimen.calendar_card_margin) + CalendarDisplayUiOperator.this.resources.getDimensionPixelSize(R.dimen.calendar_card_recyclerview_margin));
                            // The top margin takes the day text's on-screen y and subtracts the
                            // grid's top margin dimension to line the highlight up with that row.
                            params.topMargin = location[1] - CalendarDisplayUiOperator.this.resources.getDimensionPixelSize(R.dimen.calendar_card_recyclerview_margin_top);
                            tvGuideBg.setLayoutParams(params);
                            // The highlight text repeats the day number of cell 16 when that item
                            // has data.
                            if (CalendarDisplayUiOperator.this.adapter.getData(16) != null) {
                                tvGuideBg.setText(String.valueOf(CalendarDisplayUiOperator.this.adapter.getData(16).getDayOfMonth()));
                            }
                            rtGuide1.setVisibility(View.VISIBLE);
                            CalendarDisplayUiOperator.this.guideContainer.setVisibility(View.VISIBLE);
                            CalendarDisplayUiOperator.this.isGuideShowing = true;
                        }
                    }
                    // The listener removes itself after one pass whether or not the guide was
                    // placed, so the overlay is never repositioned on later layouts.
                    CalendarDisplayUiOperator.this.recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
    }

    private void onGuideSkipClick(View view) {
        dismissGuide();
    }

    /**
     * Moves from the first guide panel to the second; the clicked view is not used.
     */
    private static void showSecondGuide(RelativeLayout rt1, RelativeLayout rt2, View view) {
        rt1.setVisibility(View.GONE);
        rt2.setVisibility(View.VISIBLE);
    }

    private void onGuideFinishClick(View view) {
        dismissGuide();
    }

    /**
     * Shared by the skip button, the finish button and Back; it clears the overlay, persists that
     * the guide was seen, and logs the preference before and after writing it.
     */
    private void dismissGuide() {
        if (this.guideContainer != null) {
            this.guideContainer.removeAllViews();
            this.guideContainer.setVisibility(View.GONE);
            this.isGuideShowing = false;
            UserCenterPreferences prefs = UserCenterPreferences.getInstance(this.activity.getApplicationContext());
            LogC.i("CalendarDisplayUiOperator", "guideDismiss before_set tips_calendar_guide-" + prefs.getValue("tips_calendar_guide", true), false);
            prefs.setValue("tips_calendar_guide", false);
            LogC.i("CalendarDisplayUiOperator", "guideDismiss after_set tips_calendar_guide-" + prefs.getValue("tips_calendar_guide", true), false);
            // Shows the loading progress only if the service cards are still downloading and
            // completion has not been received yet; onFinishDownload or onDestroy cancels it.
            if (!TipsDataManager.getInstance().isFinishDownloadServiceCard() && this.isWaitingServiceCard) {
                this.activity.showProgress(this.resources.getString(R.string.loading));
            }
        }
    }

    /**
     * The starting year and month come from the face item the screen was opened for, not from the
     * current date.
     */
    private void initDate() {
        // The integer quotient is used as the last year the picker offers; for example a value of
        // 20231015 gives 2023.
        this.lastYear = TipsDataManager.getInstance().getLastDate() / 10000;
        this.month = this.faceItem.getMonth();
        this.year = this.faceItem.getYear();
        this.monthText.setText(String.valueOf(this.month));
        this.yearText.setText(String.valueOf(this.year));
    }

    private void initTimePicker() {
        // The dialog is created once; listeners and picker values below are set on every call.
        if (this.timePickerDialog == null) {
            this.timePickerDialog = new HwDialogCustom(this.activity);
            View timePicker = LayoutInflater.from(this.activity).inflate(R.layout.view_everyday_calendar_time_picker, (ViewGroup) null);
            this.timePickerDialog.setCustomContentView(timePicker);
        }
        TextView dialogCancle = (TextView) this.timePickerDialog.findViewById(R.id.tx_dialog_cancel);
        TextView dialogOk = (TextView) this.timePickerDialog.findViewById(R.id.tx_dialog_ok);
        dialogCancle.setOnClickListener(this::onTimePickerCancel);
        dialogOk.setOnClickListener(this::onTimePickerConfirm);
        // Clamps lastYear so the picker always has at least one year.
        if (this.lastYear <= 2020) {
            this.lastYear = 2020;
        }
        List<String> yearList = new ArrayList<>();
        // Lists every year from 2020 to lastYear inclusive; with lastYear 2022 this gives "2020",
        // "2021", "2022", and the maximum index is 2.
        for (int i = 0; i <= this.lastYear - 2020; i++) {
            yearList.add((i + 2020) + "");
        }
        String[] yearStrArr = yearList.toArray(new String[0]);
        HwAdvancedNumberPicker tx_year = (HwAdvancedNumberPicker) this.timePickerDialog.findViewById(R.id.tx_year);
        // The shown year becomes an index from 2020 and is clamped to the last entry when it lies
        // past lastYear, e.g. year 2024 with lastYear 2022 selects index 2.
        this.selectedYearIndex = this.year - 2020;
        if (this.selectedYearIndex >= yearStrArr.length) {
            this.selectedYearIndex = yearStrArr.length - 1;
        }
        tx_year.setDisplayedValues(yearStrArr);
        tx_year.setMinValue(0);
        tx_year.setMaxValue(this.lastYear - 2020);
        tx_year.setValue(this.selectedYearIndex);
        HwAdvancedNumberPicker tx_month = (HwAdvancedNumberPicker) this.timePickerDialog.findViewById(R.id.tx_month);
        // Twelve fixed labels indexed 0 to 11, so the selected index is month - 1 and confirming
        // adds 1 back.
        tx_month.setDisplayedValues(new String[]{"1月", "2月", "3月", "4月", "5月", "6月", "7月", "8月", "9月", "10月", "11月", "12月"});
        tx_month.setMinValue(0);
        tx_month.setMaxValue(11);
        this.selectedMonthIndex = this.month - 1;
        tx_month.setValue(this.selectedMonthIndex);
        setPickerListeners(tx_year, tx_month);
    }

    private void onTimePickerCancel(View view) {
        this.timePickerDialog.dismiss();
    }

    /**
     * Converts the picker indices back to a year (index + 2020) and a 1-based month, then redraws
     * the grid and the summary.
     */
    private void onTimePickerConfirm(View view) {
        this.timePickerDialog.dismiss();
        this.year = this.selectedYearIndex + 2020;
        this.month = this.selectedMonthIndex + 1;
        updateCalendar();
    }

    /**
     * Only records the new index; nothing changes on screen until the dialog is confirmed.
     */
    private void onYearChanged(HwAdvancedNumberPicker tx_year, int oldVal, int newVal) {
        this.selectedYearIndex = newVal;
    }

    /**
     * The value listeners receive the plain NumberPicker and forward the typed pickers to the
     * handlers, which use only newVal.
     */
    private void setPickerListeners(HwAdvancedNumberPicker tx_year, HwAdvancedNumberPicker tx_month) {
        tx_year.setOnValueChangedListener(
            (NumberPicker picker, int oldVal, int newVal) -> onYearChanged(tx_year, oldVal, newVal));
        tx_month.setOnValueChangedListener(
            (NumberPicker picker, int oldVal, int newVal) -> onMonthChanged(tx_month, oldVal, newVal));
    }

    private void onMonthChanged(HwAdvancedNumberPicker tx_month, int oldVal, int newVal) {
        this.selectedMonthIndex = newVal;
    }

    /**
     * Averages the mood values of days in the shown month that have a face item with a state above
     * -1; items with state -1 still set hasData, which selects the caption when nothing is
     * counted.
     */
    private void updateMoodSummary() {
        boolean hasData = false;
        float countMood = 0.0f;
        float countDays = 0.0f;
        // Goes over every cell the base operator returns for this month and looks each date up in
        // the data manager.
        for (CalendarItem item : getCalendarData(this.year, this.month)) {
            CalendarUserFaceItem userFaceItem = TipsDataManager.getInstance().getFaceItemByTime(item.getYear(), item.getMonth(), item.getDayOfMonth());
            if (userFaceItem != null) {
                // A state of -1 or below is not counted; any other state is counted as a day, even
                // one that getFaceValue maps to 0.
                if (userFaceItem.getFaceState() > -1) {
                    countMood += getFaceValue(userFaceItem.getFaceState());
                    countDays += 1.0f;
                }
                hasData = true;
            }
        }
        // With no counted days the index is hidden and the thermometer receives -1 as its average.
        if (countDays == 0.0f) {
            this.moodIndexText.setVisibility(View.INVISIBLE);
            this.thermometer.setmAvgMood(-1.0f);
            // Months up to March in years up to 2020 get a fixed caption before the hasData check;
            // other empty months choose their caption by whether any face item exists.
            if (this.year <= 2020 && this.month <= 3) {
                this.moodDescribeText.setText("\u8fc7\u5f80\u4e0d\u7a76\u3002");
            } else if (hasData) {
                this.moodDescribeText.setText("\u5fc3\u60c5\u7a7a\u7a7a\u5982\u4e5f\uff0c\n\u957f\u6309\u65e5\u671f\u73b0\u5728\u8bb0\u5f55\uff01");
            } else {
                this.moodDescribeText.setText("\u672a\u6765\u53ef\u671f\uff01");
            }
        } else {
            this.moodIndexText.setVisibility(View.VISIBLE);
            // Example: states 0 and 3 give (10 + 2.5) / 2 = 6.25, shown as "6.3" because of
            // HALF_UP rounding to one decimal.
            float f = countMood / countDays;
            // Build the format under Locale.US so the decimal separator is always '.'
            Locale defaultLocale = Locale.getDefault();
            Locale.setDefault(Locale.US);
            DecimalFormat numberFormat = new DecimalFormat("#.#");
            Locale.setDefault(defaultLocale);
            numberFormat.setRoundingMode(RoundingMode.HALF_UP);
            this.moodIndexText.setText(numberFormat.format((double) f));
            // The rounded text is parsed back so the thermometer gets the same one-decimal value
            // as the label; parseFloat requires the '.' separator forced above.
            this.thermometer.setmAvgMood(Float.parseFloat(numberFormat.format((double) f)));
            // The threshold uses the unrounded average, so 4.96 is shown as "5" but still takes
            // the low caption and colour.
            if (f < 5.0f) {
                this.moodDescribeText.setText("\u4e22\u6389\u8fc7\u5f80\u7684\u70e6\u607c\uff0c\n\u8fce\u63a5\u660e\u5929\u7684\u4e91\u6de1\u98ce\u8f7b\u3002");
                this.moodIndexText.setTextColor(this.resources.getColor(R.color.calendar_avg_num_low));
                return;
            }
            this.moodDescribeText.setText("\u672c\u6708\u5fc3\u60c5\u4e0d\u9519\u54e6\uff0c\n\u7f8e\u597d\u7684\u4e8b\u60c5\u5373\u5c06\u53d1\u751f\u3002");
            this.moodIndexText.setTextColor(this.resources.getColor(R.color.calendar_avg_num_high));
        }
    }

    /**
     * Refreshes the header labels, swaps the adapter's data and recomputes the summary for the
     * current year and month; the picker confirmation and the download completion both end here.
     */
    private void updateCalendar() {
        this.monthText.setText(String.valueOf(this.month));
        this.yearText.setText(String.valueOf(this.year));
        List<CalendarItem> calendarItems = getCalendarData(this.year, this.month);
        this.adapter.setData(calendarItems);
        updateMoodSummary();
    }

    /**
     * Only redraws the current items; it neither reloads the month's data nor recomputes the
     * summary.
     */
    public void refresh() {
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds the share image from the content layout with a 30dp value passed to the capture
     * helper; a dark theme returns the capture made with opaque black directly.
     */
    @Override
    public Bitmap getNeedShareBitmap() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        if (ThemeUtil.getDarkTheme(this.activity)) {
            return EveryDayUtils.captureFrameLayout(this.contentLayout, ViewCompat.MEASURED_STATE_MASK, UiUtil.dip2px(this.activity, 30.0f), 0);
        }
        // In the light theme the capture is made with a transparent colour and then combined with
        // a gradient of the same size; a missing or zero-sized bitmap at either step returns null.
        Bitmap destMap = EveryDayUtils.captureFrameLayout(this.contentLayout, 0, UiUtil.dip2px(this.activity, 30.0f), 0);
        if (destMap == null || destMap.getWidth() == 0 || destMap.getHeight() == 0) {
            LogC.i("CalendarDisplayUiOperator", "destMap == null || destMap.getWidth() == 0|| destMap.getHeight() == 0");
            return null;
        }
        // The gradient runs from the end colour to the start colour in this order.
        int[] p_colors = {this.resources.getColor(R.color.home_calendar_end_color_bg), this.resources.getColor(R.color.home_calendar_start_color_bg)};
        Bitmap shadowBitmap = EveryDayUtils.createGradientBitmap(p_colors, destMap.getWidth(), destMap.getHeight());
        if (shadowBitmap == null || shadowBitmap.getWidth() == 0 || shadowBitmap.getHeight() == 0) {
            LogC.i("CalendarDisplayUiOperator", "shadowBitmap == null || shadowBitmap.getWidth() ==0|| shadowBitmap.getHeight()==0");
            return null;
        }
        destMap = EveryDayUtils.overlayBitmaps(destMap, shadowBitmap);
        return destMap;
    }

    /**
     * Blurs the window area below the decor view's top, with the bottom shortened by the top bar
     * height (0 when there is no bar) and extended by the status bar height.
     */
    @Override
    public Bitmap getBackgroundBitmap() {
        View view = this.activity.getWindow().getDecorView();
        return BlurUtil.getBackground(this.activity, new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom() - (this.topBarView == null ? 0 : this.topBarView.getHeight()) + SystemBarUtils.getStatusBarHeight(this.activity)));
    }

    /**
     * Restores the default share note, hiding the custom note and its background.
     */
    @Override
    public void dismissCalendarShareDialog() {
        this.shareNoteBgImage.setVisibility(View.GONE);
        this.shareNoteText.setVisibility(View.GONE);
        this.shareNoteDefaultText.setVisibility(View.VISIBLE);
    }

    /**
     * Ignores any result code other than -1 (RESULT_OK); a null intent on success falls through to
     * a plain refresh.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode != -1) {
            return;
        }
        // Result value 2000 passes RESULT_OK on to this activity's caller and closes it.
        if (intent != null && intent.getIntExtra("result_data", 0) == 2000) {
            this.activity.setResult(-1);
            this.activity.finish();
        } else if (intent != null && intent.getIntExtra("result_data", 0) == 3000) {
            String tempShareText = intent.getStringExtra("result_data_value");
            this.shareNoteText.setText(tempShareText);
            this.shareNoteText.setVisibility(View.VISIBLE);
            this.shareNoteBgImage.setVisibility(View.VISIBLE);
            this.shareNoteDefaultText.setVisibility(View.GONE);
            // An empty text, or one equal to the fixed default literal, is replaced by that
            // default.
            if (TextUtils.isEmpty(tempShareText) || "\u718a\u5305\u5fc3\u60c5\u65e5\u5386".equals(tempShareText)) {
                this.shareNoteText.setText("\u718a\u5305\u5fc3\u60c5\u65e5\u5386");
            } else {
                this.shareNoteText.setText(tempShareText);
            }
            // The share operator was given this object as its callback when it was created in
            // initViews.
            this.shareUiOperator.show();
        } else {
            // Any other successful result just redraws the grid items.
            refresh();
        }
    }

    /**
     * Back is consumed only while the guide is showing; it then dismisses the guide instead of
     * leaving the screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK || !this.isGuideShowing) {
            return false;
        }
        dismissGuide();
        this.isGuideShowing = false;
        return true;
    }

    /**
     * Cancels the loading progress that dismissGuide may have started, unless the activity is
     * already finishing.
     */
    @Override
    public void onDestroy() {
        if (this.activity != null && !this.activity.isFinishing()) {
            this.activity.cancelProgress();
        }
    }

    /**
     * The download callback is moved onto the UI thread because it updates views, and it is
     * skipped when the activity is finishing.
     */
    @Override
    public void addFinish() {
        if (this.activity != null && !this.activity.isFinishing()) {
            this.activity.runOnUiThread(this::onFinishDownload);
        }
    }

    /**
     * Clears the waiting flag first so a later dismissGuide does not show the progress again, then
     * reloads the shown month with the downloaded cards.
     */
    private void onFinishDownload() {
        this.isWaitingServiceCard = false;
        this.activity.cancelProgress();
        updateCalendar();
    }

    /**
     * Called back when a day's mood changes; only the summary is recomputed, not the grid.
     */
    @Override
    public void updateAvgMood() {
        updateMoodSummary();
    }

    // Consumes clicks so they do not reach the views under the guide
    private static void onIgnoredClick(View view) {
    }

    /**
     * Maps a face state to a mood value on a 0 to 10 scale: 0 gives 10, 2 gives 7.5, 1 gives 5 and
     * 3 gives 2.5.
     */
    public float getFaceValue(int i) {
        float defaultValue = 0.0f;
        // Any state outside 0 to 3 keeps the 0 default, so such a day still counts in the average
        // but adds nothing to it.
        switch (i) {
            case 0:
                defaultValue = 10.0f;
                break;
            case 1:
                defaultValue = 5.0f;
                break;
            case 2:
                defaultValue = 7.5f;
                break;
            case 3:
                defaultValue = 2.5f;
                break;
        }
        return defaultValue;
    }

    // Consumes clicks so they do not reach the views under the guide
    private static void onIgnoredClickAlt(View view) {
    }
}
