/*
 * Links a date picker dialog to the card expiry date field of the given activity. The constructor
 * finds the field and builds the picker once, and showTimePickerDialog opens it. The positive
 * button stores the picked date in dateAndTime and writes a shortened form into the field.
 * updateTimePickerDialog preselects a date parsed from a UTC string.
 */
package com.huawei.wallet.pass.membership.scan;

import android.app.Activity;
import android.widget.TextView;

import com.huawei.support.widget.HwDatePicker;
import com.huawei.support.widget.HwDatePickerDialog;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.oversea.common.ui.FormUtils;
import com.huawei.wallet.pass.oversea.loyalty.util.CardAddUtils;

import java.util.Calendar;

public class ScanMemberCardDataManage {
    private static final String TAG = "china_ScanMemberCardDataManage";

    private final Activity activity;

    private HwDatePickerDialog.OnButtonClickCallback buttonCallback = new HwDatePickerDialog.OnButtonClickCallback() {

        @Override // com.huawei.support.widget.HwDatePickerDialog.OnButtonClickCallback
        public void onPositiveButtonClick(HwDatePicker hwDatePicker) {
            // Stores the full formatted date but shows only the cut-off part, and getDateAndTime
            // later returns the full value. The negative button leaves both unchanged.
            ScanMemberCardDataManage.this.dateAndTime = CardAddUtils.formatDate(hwDatePicker);
            ScanMemberCardDataManage.this.expireDateView.setText(CardAddUtils.cutOffDate(ScanMemberCardDataManage.this.dateAndTime));
        }

        @Override // com.huawei.support.widget.HwDatePickerDialog.OnButtonClickCallback
        public void onNegativeButtonClick(HwDatePicker hwDatePicker) {
            LogC.i(ScanMemberCardDataManage.TAG, "onButtonClickCallback onNegativeButtonClick", false);
        }
    };

    private TextView expireDateView;

    private HwDatePickerDialog datePickerDialog;

    private String dateAndTime;

    /**
     * The activity must already have its content view, since the field is looked up here;
     * otherwise expireDateView stays null.
     */
    public ScanMemberCardDataManage(Activity activity) {
        this.activity = activity;
        findExpireDateView();
        initDatePicker();
    }

    private void initDatePicker() {
        LogC.i(TAG, "initDatePicker enter", false);
        if (this.datePickerDialog == null) {
            this.datePickerDialog = new HwDatePickerDialog(this.activity, R.style.HwDatePickerDialogStyle, this.buttonCallback, null);
        }
        this.datePickerDialog.setLunarSwitch(false);
    }

    private void findExpireDateView() {
        if (this.activity != null) {
            this.expireDateView = (TextView) this.activity.findViewById(R.id.hw_membership_card_expire_date_edit);
        }
    }

    public void showTimePickerDialog() {
        if (this.datePickerDialog != null) {
            this.datePickerDialog.show();
        }
    }

    public String getDateAndTime() {
        return this.dateAndTime;
    }

    public void setDateAndTime(String dateAndTime) {
        this.dateAndTime = dateAndTime;
    }

    public void updateTimePickerDialog(String str) {
        Calendar parseUTCtoLocal = FormUtils.parseUTCtoLocal(str);
        // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH. MONTH is zero-based, so a
        // March date passes 2, unchanged, to updateDate.
        int year = parseUTCtoLocal.get(1);
        int month = parseUTCtoLocal.get(2);
        int day = parseUTCtoLocal.get(5);
        if (this.datePickerDialog != null) {
            this.datePickerDialog.updateDate(year, month, day);
        }
    }
}
