/*
 * Shows a bottom-anchored dialog for choosing a validity period, with a start row and an end row.
 * Each row opens its own lazily created ValidDatePickerDialog. onDateSet receives the picked date
 * and writes a display label and a query string for whichever row type names. It enables confirm
 * once both ends are set. The end side has three states: null means not chosen, an empty string
 * means long-term, and any other string is a date parsed as yyyyMMdd. Confirm passes both query
 * strings to the identity view and closes; setStartDate and setEndDate preload values but never
 * enable confirm.
 */
package com.huawei.petalpay.usercommon.base.selectaddress;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.petalpay.userapi.impl.common.util.PetalPayDoubleClickUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.uxtool.UITool;
import com.huawei.petalpay.usercommon.R;
import com.huawei.petalpay.usercommon.base.util.PetalPayTimeUtil;
import com.huawei.petalpay.usercommon.function.idcard.view.PetalPayModifiedIdentifyView;
import com.huawei.petalpay.usercommon.walletapi.widget.PetalPayDialog;
import com.huawei.petalpay.usercommon.walletapi.widget.ValidDatePickerDialog;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 有效期选择提示框
 */
public class PetalSelectPeriodDialog extends PetalPayDialog implements ValidDatePickerDialog.OnDateSetListener, View.OnClickListener {
    private static final String TAG = "PetalSelectPeriodDialog";

    private TextView tvPeriodStartDate;
    private TextView tvPeriodEndDate;

    private ValidDatePickerDialog mStartDatePickerDialog;
    private ValidDatePickerDialog mEndDatePickerDialog;
    private Button mPosButton;

    /**
     * Names the row that opened the picker, set by showDatePickerDialog and read by the shared
     * onDateSet. It starts at -1, which matches neither row.
     */
    private int type = -1;

    public static final int START_RANGE = 0;
    public static final int END_RANGE = 1;

    private static final String DATE_FROM = "yyyy/MM/dd";

    /**
     * An empty start counts as unset. For the end, null is unset and "" is long-term.
     */
    private String startQueryDate;
    private String endQueryDate;
    // 接收有效期回调的证件信息视图
    private PetalPayModifiedIdentifyView identifyView;

    public PetalSelectPeriodDialog(Activity activity, PetalPayModifiedIdentifyView identifyView) {
        super(activity, true, TAG);
        init();
        this.identifyView = identifyView;
    }

    /**
     * Builds a string such as "2030-5-7" for 7 May 2030 with a 1-based month, converts it to
     * millis and formats that instant for display.
     */
    private String getFormDate(int year, int month, int day) {
        long ymdToMills = PetalPayTimeUtil.getInstance().dayToMillis(year + "-" + month + "-" + day);
        return getFormDate(new Date(ymdToMills));
    }

    private String getFormDate(Date date) {
        // getBestDateTimePattern orders the year, month and day fields for the default locale, so
        // one date may show as 2030/05/07 in one locale and 05/07/2030 in another.
        String pattern = DateFormat.getBestDateTimePattern(Locale.getDefault(), DATE_FROM);
        return DateFormat.format(pattern, date).toString();
    }

    private void callbackPeriod() {
        // Mirrors the enable rule in onDateSet: nothing is delivered unless start is non-empty and
        // end is either a date or long-term.
        if (TextUtils.isEmpty(startQueryDate) || endQueryDate == null) {
            return;
        }
        this.identifyView.modifiedPeriodCallback(startQueryDate, endQueryDate);
    }

    private void init() {
        setTitle(R.string.petalpay_common_eid_valid_date);
        View contentView = View.inflate(getActivity(), UITool.isElderMode() ?
            R.layout.petalpay_select_period_dialog_elder : R.layout.petalpay_select_period_dialog, null);
        LinearLayout llStartDate = contentView.findViewById(R.id.ll_start_date);
        LinearLayout llEndDate = contentView.findViewById(R.id.ll_end_date);
        llStartDate.setOnClickListener(this);
        llEndDate.setOnClickListener(this);
        tvPeriodStartDate = contentView.findViewById(R.id.tv_start_date);
        tvPeriodEndDate = contentView.findViewById(R.id.tv_end_date);
        setCustomContentView(contentView);
        setNegativeButton(R.string.petalpay_common_cancle, (dialog, which) -> dismiss());
        setPositiveButton(R.string.petalpay_common_juvenile_confirm, null);
        mPosButton = getButton(DialogInterface.BUTTON_POSITIVE);
        mPosButton.setOnClickListener(v -> {
            callbackPeriod();
            dismiss();
        });
        // Confirm starts disabled; only onDateSet turns it on.
        setPosEnable(false);
        getWindow().setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(false);
        setCancelable(true);
    }

    private void setDefaultDate(ValidDatePickerDialog datePickerDialog, Date defaultDate) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(defaultDate);
        // Calendar months are 0-based while the picker takes 1-based ones, so 7 May reads MONTH 4
        // and is passed as 5.
        datePickerDialog.setDefaultDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
            calendar.get(Calendar.DAY_OF_MONTH));
    }

    private void setPosEnable(boolean enable) {
        mPosButton.setEnabled(enable);
        // A disabled button is also drawn at half opacity.
        mPosButton.setAlpha(enable ? 1.0f : 0.5f);
    }

    /**
     * Today bounds both sides: a start date can't be later than today and an end date can't be
     * earlier. An existing picker instance is reused.
     */
    private void showDatePickerDialog(int rangeType) {
        type = rangeType;
        Calendar today = Calendar.getInstance();
        Date date = new Date();
        today.setTime(date);
        int maxYear = today.get(Calendar.YEAR);
        int maxMonth = today.get(Calendar.MONTH);
        int maxDay = today.get(Calendar.DAY_OF_MONTH);
        // 判断是否是开始时间
        if (type == START_RANGE) {
            if (mStartDatePickerDialog == null) {
                mStartDatePickerDialog = new ValidDatePickerDialog(getActivity(), this);
            }
            mStartDatePickerDialog.setMaxDate(maxYear, maxMonth + 1, maxDay);
            if (TextUtils.isEmpty(startQueryDate)) {
                setDefaultDate(mStartDatePickerDialog, date);
            } else {
                // A stored start is parsed back so the picker reopens on it. If parsing yields
                // null, the picker keeps the default it already had.
                Date defaultDate = PetalPayTimeUtil.parseDate(startQueryDate, "yyyyMMdd");
                if (defaultDate != null) {
                    setDefaultDate(mStartDatePickerDialog, defaultDate);
                }
            }
            mStartDatePickerDialog.show();
        } else {
            if (mEndDatePickerDialog == null) {
                mEndDatePickerDialog = new ValidDatePickerDialog(getActivity(), this);
            }
            mEndDatePickerDialog.setMinDate(maxYear, maxMonth + 1, maxDay);
            if (endQueryDate == null) {
                setDefaultDate(mEndDatePickerDialog, date);
            } else {
                // If parsing fails, an empty end string reopens the picker on the long-term entry,
                // passed as year, month and day of 0. A non-empty unparsable one keeps the
                // previous default.
                Date defaultDate = PetalPayTimeUtil.parseDate(endQueryDate, "yyyyMMdd");
                if (defaultDate != null) {
                    setDefaultDate(mEndDatePickerDialog, defaultDate);
                } else if (TextUtils.isEmpty(endQueryDate)) {
                    // 长期
                    mEndDatePickerDialog.setDefaultDate(0, 0, 0);
                }
            }
            // Only the end picker offers long-term, which onDateSet reads back as year 0.
            mEndDatePickerDialog.setSupportLongTerm(true);
            mEndDatePickerDialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        if (PetalPayDoubleClickUtil.isDoubleClick(v.getId())) {
            LogPetalPay.info(TAG, "onClick isDoubleClick");
            return;
        }
        if (v.getId() == R.id.ll_start_date) {
            showDatePickerDialog(START_RANGE);
        } else if (v.getId() == R.id.ll_end_date) {
            showDatePickerDialog(END_RANGE);
        }
    }

    @Override
    public void onDateSet(int year, int month, int day) {
        String date;
        String queryDate;
        // Year 0 is the long-term choice: the row shows the long-term label and the query string
        // is empty, which on the end side still counts as chosen.
        if (year == 0) {
            // 长期
            date = this.getActivity().getString(R.string.petalpay_account_new_long_term);
            queryDate = "";
        } else {
            date = getFormDate(year, month, day);
            queryDate = PetalPayTimeUtil.mergeDate(year, month, day);
        }
        // With type still -1, neither row is written.
        if (type == START_RANGE) {
            startQueryDate = queryDate;
            tvPeriodStartDate.setText(date);
        } else if (type == END_RANGE) {
            endQueryDate = queryDate;
            tvPeriodEndDate.setText(date);
        }
        // Example: with a start date picked and end still null, confirm stays disabled. Picking
        // long-term for the end makes it "" and enables confirm. Nothing here disables it again.
        if (!TextUtils.isEmpty(startQueryDate) && endQueryDate != null) {
            setPosEnable(true);
        }
    }

    /**
     * A parsable date is shown formatted and an empty string shows the long-term label; both
     * return without touching confirm. Null, or a non-empty string that doesn't parse, shows the
     * selecting placeholder and disables confirm, while the raw value stays stored.
     */
    public void setEndDate(String endDate) {
        this.endQueryDate = endDate;
        if (!TextUtils.isEmpty(endDate)) {
            Date defaultDate = PetalPayTimeUtil.parseDate(endDate, "yyyyMMdd");
            if (defaultDate != null) {
                tvPeriodEndDate.setText(getFormDate(defaultDate));
                return;
            }
        } else if (endDate != null) {
            // 长期
            tvPeriodEndDate.setText(R.string.petalpay_account_new_long_term);
            return;
        }
        tvPeriodEndDate.setText(R.string.petalpay_account_new_selecting);
        setPosEnable(false);
    }

    /**
     * Like setEndDate but without a long-term case: anything empty or unparsable shows the
     * selecting placeholder and disables confirm.
     */
    public void setStartDate(String startDate) {
        this.startQueryDate = startDate;
        if (!TextUtils.isEmpty(startDate)) {
            Date defaultDate = PetalPayTimeUtil.parseDate(startDate, "yyyyMMdd");
            if (defaultDate != null) {
                tvPeriodStartDate.setText(getFormDate(defaultDate));
                return;
            }
        }
        tvPeriodStartDate.setText(R.string.petalpay_account_new_selecting);
        setPosEnable(false);
    }

}
