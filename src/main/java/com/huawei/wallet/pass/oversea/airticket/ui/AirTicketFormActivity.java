/*
 * Builds a form screen for entering a boarding pass and saves it as a pass card. initView adds the
 * form rows to one container in a fixed order and wires two date-time pickers; confirming a picker
 * stores the chosen Calendar in boardingTime or arrivalTime and writes the formatted text into the
 * matching field. submit runs validate, then createPassDataInfo gathers the text fields and stored
 * times into a PassDataInfo and hands it to PassCardAddManager. The callback either opens the
 * details screen and closes the form, or shows a toast; both paths send a report. issuerId,
 * passType and passStyle are never assigned in this class, so a subclass must fill them before
 * submit.
 */
package com.huawei.wallet.pass.oversea.airticket.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.huawei.support.widget.HwIconTextLayout;
import com.huawei.support.widget.hwdateandtimepicker.HwDateAndTimePicker;
import com.huawei.support.widget.hwdateandtimepicker.HwDateAndTimePickerDialog;
import com.huawei.wallet.base.pass.logic.OverseaPassCardReportManager;
import com.huawei.wallet.base.pass.model.PassDataField;
import com.huawei.wallet.base.pass.model.PassDataFieldInfo;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.oversea.common.CardTypeGroup;
import com.huawei.wallet.pass.oversea.common.ui.CardNumberBase;
import com.huawei.wallet.pass.oversea.common.ui.FormUtils;
import com.huawei.wallet.pass.oversea.common.ui.JumpUtils;
import com.huawei.wallet.pass.oversea.common.ui.ValidateUtils;
import com.huawei.wallet.pass.oversea.operator.AddCallback;
import com.huawei.wallet.pass.oversea.operator.PassCardAddManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class AirTicketFormActivity extends CardNumberBase {

    private static final String TAG = AirTicketFormActivity.class.getSimpleName();

    /**
     * Four-digit year, two-digit month and day, then 24-hour hour and minute; used only for the
     * text shown in the two time fields.
     */
    protected static final String TIME_PATTERN = "yyyy/MM/dd HH:mm";

    protected String issuerId;

    protected String passType;

    protected String passStyle;

    /**
     * Stays null until the boarding picker is confirmed; createPassDataInfo passes whatever is
     * here to FormUtils.formatToUTC.
     */
    protected Calendar boardingTime;

    /**
     * Arrival time is optional and is not checked by validate, so it can still be null when the
     * pass is built.
     */
    protected Calendar arrivalTime;

    protected ValidateUtils validator;

    protected LinearLayout mContainer;

    protected EditText mCompany;

    protected EditText mFrom;

    protected EditText mTo;

    protected HwIconTextLayout mBoardingTime;

    protected HwIconTextLayout mArrivalTime;

    protected HwDateAndTimePickerDialog mBoardingTimeDialog;

    protected HwDateAndTimePickerDialog mArrivalTimeDialog;

    protected EditText mBoardingPort;

    protected EditText mSeatNumber;

    /**
     * Used as merchantName only when needCompany returns false; it is null unless setCompany was
     * called first.
     */
    private String company;

    private PassCardAddManager passCardAddManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView runs only after super.onCreate, so the base class setup is in place before any
        // view is looked up.
        initView();
    }

    protected void setCompany(String company) {
        this.company = company;
    }

    protected void initView() {
        mContext = this;
        setCardInfo(R.string.ps_oversea_airticket_numbe_label,
                R.string.ps_oversea_airticket_numbe_hint);
        // The rows appear in the order they are added below: company if needed, from, to, card
        // number, boarding time, arrival time, gate, seat.
        mContainer = (LinearLayout) findViewById(R.id.form_container);
        // The last addFormItem argument is true for exactly the rows that validate checks
        // (company, from, to, boarding time).
        if (needCompany()) {
            mCompany = FormUtils.addFormItem(mContainer, R.string.ps_membership_company,
                    R.string.ps_membership_company_name, true);
        }
        mFrom = FormUtils.addFormItem(mContainer,
                R.string.ps_oversea_airticket_card_from_city_label,
                R.string.ps_oversea_airticket_card_from_city_hint, true);
        mTo = FormUtils.addFormItem(mContainer, R.string.ps_oversea_airticket_card_to_city_label,
                R.string.ps_oversea_airticket_card_to_city_hint, true);
        initCardNumber(mContainer);
        mBoardingTime = FormUtils.addFormTimeItem(mContainer,
                R.string.ps_oversea_airticket_card_boarding_time_label,
                R.string.ps_oversea_airticket_card_boarding_time_hint, true);
        // This must follow addFormTimeItem, because the setup reads mBoardingTime and would fail
        // on a null field.
        setupBoardingTimePicker();
        mArrivalTime = FormUtils.addFormTimeItem(mContainer,
                R.string.ps_oversea_airticket_card_arrival_time_label,
                R.string.ps_oversea_airticket_card_arrival_time_hint, false);
        setupArrivalTimePicker();
        mBoardingPort = FormUtils.addFormItem(mContainer,
                R.string.ps_oversea_airticket_card_boarding_port_label,
                R.string.ps_oversea_airticket_card_boarding_port_hint, false);
        mSeatNumber = FormUtils.addFormItem(mContainer,
                R.string.ps_oversea_airticket_card_seat_number_label,
                R.string.ps_oversea_airticket_card_seat_number_hint, false);
        // Both helpers are created last; submit depends on them, so initView must run before any
        // submit.
        validator = new ValidateUtils(this);
        passCardAddManager = new PassCardAddManager(this);
    }

    /**
     * the initiated method is about calendar control
     */
    private void setupBoardingTimePicker() {
        // Confirm stores the picked time and fills the field; cancel does nothing, so any earlier
        // value stays.
        HwDateAndTimePickerDialog.OnButtonClickCallback listener =
                new HwDateAndTimePickerDialog.OnButtonClickCallback() {
            @Override
            public void onPositiveButtonClick(HwDateAndTimePicker picker) {
                String date = formatPickedTime(picker, true);
                mBoardingTime.setText(date);
            }
            @Override
            public void onNegativeButtonClick(HwDateAndTimePicker view) {
            }
        };
        mBoardingTimeDialog = new HwDateAndTimePickerDialog(this, listener);
        mBoardingTimeDialog.setIsLunarEnabled(false);
        mBoardingTimeDialog.setIsMinuteIntervalFiveMinute(false);
        // The upper bound is the moment the dialog is built; it is not refreshed while the screen
        // stays open.
        GregorianCalendar upperGregorianCalendar = new GregorianCalendar();
        Date currentTime = new Date();
        upperGregorianCalendar.setTime(currentTime);
        mBoardingTimeDialog.setCustomArbitraryUpperBounds(upperGregorianCalendar);
        // The text field and its icon both open the same dialog instance, so reopening it keeps
        // the last picked values.
        mBoardingTime.getEditText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBoardingTimeDialog.show();
            }
        });
        mBoardingTime.setOnIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBoardingTimeDialog.show();
            }
        });
        // the field is not focusable, so a click opens the picker instead of the keyboard
        mBoardingTime.getEditText().setFocusable(false);
    }

    /**
     * Mirrors the boarding picker but writes to arrivalTime and mArrivalTime; it also uses the
     * creation moment as its upper bound.
     */
    private void setupArrivalTimePicker() {
        HwDateAndTimePickerDialog.OnButtonClickCallback listener =
                new HwDateAndTimePickerDialog.OnButtonClickCallback() {
            @Override
            public void onPositiveButtonClick(HwDateAndTimePicker picker) {
                String date = formatPickedTime(picker, false);
                mArrivalTime.setText(date);
            }
            @Override
            public void onNegativeButtonClick(HwDateAndTimePicker view) {
            }
        };
        mArrivalTimeDialog = new HwDateAndTimePickerDialog(this, listener);
        mArrivalTimeDialog.setIsLunarEnabled(false);
        mArrivalTimeDialog.setIsMinuteIntervalFiveMinute(false);
        GregorianCalendar upperGregorianCalendar = new GregorianCalendar();
        Date currentTime = new Date();
        upperGregorianCalendar.setTime(currentTime);
        mArrivalTimeDialog.setCustomArbitraryUpperBounds(upperGregorianCalendar);
        mArrivalTime.getEditText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mArrivalTimeDialog.show();
            }
        });
        mArrivalTime.setOnIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mArrivalTimeDialog.show();
            }
        });
        // the field is not focusable, so a click opens the picker instead of the keyboard
        mArrivalTime.getEditText().setFocusable(false);
    }

    /**
     * Builds a new Calendar on each pick, so a Calendar stored earlier is replaced rather than
     * changed. The month goes straight to Calendar.set, which counts months from 0. Seconds and
     * milliseconds are not reset, so they keep the values of the moment of the pick.
     */
    private String formatPickedTime(HwDateAndTimePicker picker, boolean isBoarding) {
        int year = picker.getYear();
        int month = picker.getMonth();
        int day = picker.getDayOfMonth();
        int hour = picker.getHour();
        int minute = picker.getMinute();
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day, hour, minute);
        if (isBoarding) {
            // Storing the Calendar here is a side effect the form relies on, because
            // createPassDataInfo reads these fields and not the displayed text.
            boardingTime = calendar;
        } else {
            arrivalTime = calendar;
        }
        // A new SimpleDateFormat with the default locale and time zone is made for each call.
        return new SimpleDateFormat(TIME_PATTERN).format(calendar.getTime());
    }

    public void submit(View view) {
        // validate stops at the first failing field, so at most one tip is shown per attempt.
        if(!validate()){
            return;
        }
        // The progress indicator is shown before the request and closed in both callback branches.
        showProgress(getResources().getString(R.string.saving));
        PassDataInfo passDataInfo = createPassDataInfo();
        AddCallback callback = new AddCallback() {
            @Override
            public void success(PassDataInfo passDataInfo) {
                cancelProgress();
                // Opens details with the type and organization id of the pass just built, then
                // finish removes the form from the back stack.
                JumpUtils.jumpToDetails(AirTicketFormActivity.this, CardTypeGroup.AIRTICKET,
                        passDataInfo.getPassTypeIdentifier(), passDataInfo.getOrganizationPassId());
                OverseaPassCardReportManager.getInstance(AirTicketFormActivity.this).reportOverseaPassCardBi(
                        AirTicketFormActivity.class.getName(),
                        "hwpass.type.boardingpass.hmspublic", "ADD", "SUCCESS", "App");
                finish();
            }

            @Override
            public void failed(int errCode) {
                cancelProgress();
                // On failure the activity stays open with the input intact, so the user can try
                // submitting again.
                showToast(getString(R.string.ps_payment_bind_card_failed));
                OverseaPassCardReportManager.getInstance(AirTicketFormActivity.this).reportOverseaPassCardBi(
                        AirTicketFormActivity.class.getName(),
                        "hwpass.type.boardingpass.hmspublic", "ADD", "FAIL", "App");
            }
        };
        passCardAddManager.add(issuerId, passDataInfo, callback);
    }

    protected PassDataInfo createPassDataInfo() {
        PassDataInfo passDataInfo = new PassDataInfo();
        passDataInfo.setPassVersion("10.0");
        passDataInfo.setPassTypeIdentifier(passType);
        passDataInfo.setPassStyleIdentifier(passStyle);
        // The organization id is made unique per submit by adding the current time in
        // milliseconds.
        passDataInfo.setOrganizationPassId("boarding_pass_" + System.currentTimeMillis());

        ArrayList<PassDataFieldInfo> infoList = new ArrayList<>();
        ArrayList<PassDataFieldInfo> timeList = new ArrayList<>();
        // merchantName comes either from the visible company row or from the value passed to
        // setCompany, never both.
        if (needCompany()) {
            FormUtils.addField(infoList, "merchantName",
                    mCompany.getText().toString());
        } else {
            FormUtils.addField(infoList, "merchantName", company);
        }
        FormUtils.addField(infoList, "departureCity",
                mFrom.getText().toString());
        FormUtils.addField(infoList, "arrivalCity",
                mTo.getText().toString());
        // Times go into a separate timeList and are converted to UTC by FormUtils; the local
        // strings shown in the fields are not used.
        FormUtils.addField(timeList, "departureTime",
                FormUtils.formatToUTC(boardingTime));
        FormUtils.addField(timeList, "arrivalTime",
                FormUtils.formatToUTC(arrivalTime));
        FormUtils.addField(infoList, "boardingGate",
                mBoardingPort.getText().toString());
        FormUtils.addField(infoList, "seatNumber",
                mSeatNumber.getText().toString());
        PassDataField field = new PassDataField();
        field.setCommonFields(infoList);
        field.setTimeList(timeList);
        // The card number entered in the base-class field becomes the pass barcode.
        setBarCodeInfo(field, mCardNumber.getText().toString());
        passDataInfo.setFields(field);
        return passDataInfo;
    }

    /**
     * Only company (when shown), from, to, card number and boarding time are required; arrival
     * time, gate and seat may be empty.
     */
    protected boolean validate() {
        if (needCompany() && !validator.validate(mCompany, R.string.ps_oversea_coupon_company_tips)) {
            return false;
        }
        if (!validator.validate(mFrom, R.string.ps_oversea_airticket_from_city_tips)) {
            return false;
        }
        if (!validator.validate(mTo, R.string.ps_oversea_airticket_to_city_tips)) {
            return false;
        }
        if (!validator.validate(mCardNumber, R.string.ps_oversea_airticket_numbe_hint)) {
            return false;
        }
        if (!validator.validate(mBoardingTime, R.string.ps_oversea_airticket_boarding_time_tips)) {
            return false;
        }
        return true;
    }

    /**
     * get the variable to show whether the company field is shown
     * @return  the boolean type
     */
    protected boolean needCompany() {
        return false;
    }
}
