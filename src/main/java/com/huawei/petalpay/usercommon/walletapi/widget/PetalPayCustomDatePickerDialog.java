/*
 * Shows a HwDatePicker inside a dialog built by WidgetBuilder so the user can pick a year and
 * month, with the day column hidden unless show(true) reveals it. The constructor inflates the
 * layout and registers this object both as the dialog's button listener and as the picker's
 * date-change listener. It then sets the title from the starting date. Every picker change goes to
 * onDateChanged, which reads the picker back and rewrites the title as abbreviated month plus
 * year. The positive button passes the picker's current year, month and day to the
 * OnDateSetListener. updateDateLimit and updateInitDate can run before show to bound or reset the
 * picker.
 */
package com.huawei.petalpay.usercommon.walletapi.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.R;
import com.huawei.petalpay.usercommon.ui.widget.WidgetBuilder;
import com.huawei.petalpay.usercommon.ui.widget.interfce.dialog.HwDialogInterface;
import com.huawei.petalpay.usercommon.walletapi.callback.OnDateSetListener;
import com.huawei.uikit.hwdatepicker.widget.HwDatePicker;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class PetalPayCustomDatePickerDialog implements DialogInterface.OnClickListener, HwDatePicker.OnDateChangedListener {
    private static final String TAG = "PetalCustomDatePickerDialog";

    private static final int MIN_YEAR = 1900;
    private static final int MAX_YEAR = 2100;

    private static final int JANUARY_INDEX = 0;
    private static final int DECEMBER_INDEX = 11;
    private static final int FIRST_DAY_INDEX = 1;
    private static final int DAY_FIFTEENTH_OF_MONTH = 15;

    private final OnDateSetListener mDateSetListener;

    private final Context mContext;

    private final HwDatePicker mDatePicker;

    // 最后一次选中的年份，月份，日 int
    private int mSelectYear;
    /**
     * Last month handed to the picker, kept as a zero-based Calendar index; the constructor and
     * updateInitDate overwrite these fields together.
     */
    private int mSelectMonth;
    private int mSelectDay;

    /**
     * Starting year and month as fixed at construction, with the month already adjusted for
     * isShowMonth; they only seed the first title.
     */
    private final int mCurrentYear;
    private final int mCurrentMonth;
    private final int mCurrentDay;

    /**
     * Year of the earliest selectable date, set by updateDateLimit; it stays 0 until that method
     * runs.
     */
    private int mStartYear;

    private final HwDialogInterface mDialog;

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param dateSetListener 监听器
     * @param year 年
     * @param month 月
     * @param day 日
     * @param isShowMonth 为true时月份减一
     */
    public PetalPayCustomDatePickerDialog(Context context, OnDateSetListener dateSetListener, int year, int month, int day, boolean isShowMonth) {
        mContext = context;
        final LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent, so the view is attached only through setCustomContentView
        // below.
        final View view = inflater.inflate(R.layout.dialog_hw_date_picker, null);

        mDialog = WidgetBuilder.createDialog(mContext, TAG);
        mDialog.setCustomContentView(view);

        // Both buttons report to this object's onClick, which acts only on the positive one.
        mDialog.setPositiveButton(R.string.petalpay_common_sure, this);
        mDialog.setNegativeButton(R.string.petalpay_common_cancle, this);
        // An outside tap cannot close the dialog.
        mDialog.setCanceledOnTouchOutside(false);

        mDatePicker = (HwDatePicker) view.findViewById(R.id.date_picker);

        // DatePicker的日期不需要添加。
        View dayView = mDatePicker.findViewById(R.id.hwdatepicker_day);
        // The day column starts hidden; show(true) is the only path that makes it visible again.
        dayView.setVisibility(View.GONE);
        // 关闭农历切换，开启联动滚动
        mDatePicker.setmIsSupportLunarSwitch(false);
        mDatePicker.setLinkageScrollEnabled(true);
        // The month goes to m0 exactly as passed, while the stored month below drops by one when
        // isShowMonth is true. For example, month 5 with isShowMonth stores index 4, which
        // Calendar reads as May in the title.
        mDatePicker.m0(year, month, day, this);
        mSelectYear = year;

        if (isShowMonth) {
            mSelectMonth = month - 1;
        } else {
            mSelectMonth = month;
        }

        mSelectDay = day;
        mCurrentYear = year;
        mCurrentMonth = mSelectMonth;
        mCurrentDay = day;
        updateTitle(mCurrentYear, mCurrentMonth);
        mDateSetListener = dateSetListener;
    }

    /**
     * Builds the title from a year and a zero-based Calendar month; it leaves the title unchanged
     * when the dialog or context is null.
     */
    private void updateTitle(int year, int month) {
        if (mDialog == null || mContext == null) {
            LogPetalPay.error(TAG, "updateTitle, but dialog or context is null.");
            return;
        }

        Calendar mCal = Calendar.getInstance();//日历对象，获取当前年月日
        mCal.set(Calendar.YEAR, year);//设置年份
        mCal.set(Calendar.MONTH, month);//0-11表示1-12月
        // A fixed mid-month day keeps today's day of month out of the result, so a day such as 31
        // cannot roll a short month like February over into March.
        mCal.set(Calendar.DAY_OF_MONTH, DAY_FIFTEENTH_OF_MONTH);//设置为当月15日
        String tempTime = DateUtils.formatDateTime(mContext, mCal.getTimeInMillis(),
                DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_NO_MONTH_DAY | DateUtils.FORMAT_ABBREV_MONTH);
        mDialog.setTitle(tempTime);
    }

    /**
     * 是否展示
     */
    public boolean isShowing() {
        if (mDialog == null) {
            LogPetalPay.error(TAG, "isShowing, but mDialog is null.");
            return false;
        }

        return mDialog.isShowing();
    }

    /**
     * 点击事件
     */
    @HAInstrumented
    @Override
    public void onClick(@NonNull DialogInterface dialogInterface, int whichButton) {
        //点击确定之后啊,对应的操作
        if (whichButton == DialogInterface.BUTTON_POSITIVE) {
            if (mDateSetListener != null) {
                // Focus is cleared before the three values are read, so the listener gets what the
                // picker holds once it has left focus.
                mDatePicker.clearFocus();
                mDateSetListener.onDateSet(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth());
            }
        }

        // Runs for both buttons, whether or not a date listener was supplied.
        ViewClickInstrumentation.clickOnDialog(dialogInterface, whichButton);
    }

    /**
     * 修改日期
     */
    @Override
    public void onDateChanged(HwDatePicker view, int year, int month, int day, GregorianCalendar calendar) {
        LogPetalPay.info(TAG, "onDateChange, come in.");

        if (mDatePicker == null) {
            LogPetalPay.error(TAG, "onDateChange, but mDatePicker is null.");
            return;
        }

        // The callback's own arguments are ignored; the title is rebuilt from the values read back
        // from the picker.
        updateTitle(mDatePicker.getYear(), mDatePicker.getMonth());
    }

    /**
     * 展示对话框
     * @param isShowDay 是否展示日期
     */
    public void show(boolean isShowDay) {
        if (mDialog == null) {
            LogPetalPay.error(TAG, "show, but mDialog is null.");
            return;
        }

        // show(false) does not hide the column again, so once show(true) has revealed it, it stays
        // visible for later calls.
        if (isShowDay) {
            View dayView = mDatePicker.findViewById(R.id.hwdatepicker_day);
            dayView.setVisibility(View.VISIBLE);
        }

        mDialog.show();
    }

    /**
     * 设置日期
     * @param earliestStartDate 较小日期
     * @param latestEndDate 较大日期
     */
    public void updateDateLimit(long earliestStartDate, long latestEndDate) {
        if (mDatePicker == null) {
            LogPetalPay.error(TAG, "updateDateLimit, but DatePicker is null.");
            return;
        }

        //返回一个使用当前时区和区域设置使用当前时间初始化的基于日历的日期（直到毫秒）
        Calendar calendar = Calendar.getInstance();
        // Both bounds are read in the default time zone, so a value near midnight can fall on a
        // different day than in another zone.
        calendar.setTimeInMillis(earliestStartDate);
        Calendar calendarMax = Calendar.getInstance();
        calendarMax.setTimeInMillis(latestEndDate);
        mDatePicker.L0((GregorianCalendar) calendar, (GregorianCalendar) calendarMax);
        // 获取起始年
        mStartYear = calendar.get(Calendar.YEAR);
    }

    /**
     * 设置初始日期
     */
    public void updateInitDate(int year, int month, int day) {
        if (mDatePicker == null) {
            LogPetalPay.error(TAG, "updateInitDate, but mDatePicker is null.");
            return;
        }

        // Unlike the constructor, this method applies no isShowMonth adjustment: the month goes
        // unchanged to the picker and is used directly as the Calendar index for the title.
        mSelectYear = year;
        mSelectMonth = month;
        mSelectDay = day;
        mDatePicker.m0(mSelectYear, mSelectMonth, mSelectDay, this);
        updateTitle(mSelectYear, mSelectMonth);
    }
}
