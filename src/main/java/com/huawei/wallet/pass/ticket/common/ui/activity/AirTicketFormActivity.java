/*
 * Builds an air-ticket entry form inside the form_container view of the current layout, checks it,
 * and saves it as a pass through PassCardAddManager. initView adds the fields in on-screen order
 * and wires two date-time picker dialogs; their callbacks show the picked moment as text and also
 * keep it in boardingCalendar or arrivalCalendar. submit runs validateForm, then
 * buildPassDataInfo, then an asynchronous add whose callback either opens the detail screen or
 * reports failure. Subclasses supply issuerId and the type and style identifiers, and use
 * isCompanyRequired to decide whether a company field is shown, checked and used as the merchant
 * name.
 */
package com.huawei.wallet.pass.ticket.common.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.hwdateandtimepicker.widget.HwDateAndTimePicker;
import com.huawei.uikit.phone.hwdateandtimepicker.widget.HwDateAndTimePickerDialog;
import com.huawei.uikit.phone.hwedittext.widget.HwEditText;
import com.huawei.uikit.phone.hwedittext.widget.HwIconTextLayout;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.model.CardTypeGroup;
import com.huawei.wallet.pass.common.operator.AddCallback;
import com.huawei.wallet.pass.common.operator.PassCardAddManager;
import com.huawei.wallet.pass.common.ui.CardNumberBase;
import com.huawei.wallet.pass.common.util.FormUtils;
import com.huawei.wallet.pass.common.util.JumpUtils;
import com.huawei.wallet.pass.common.util.ValidateUtils;
import com.huawei.wallet.passcommon.base.passcomponent.logic.OverseaPassCardReportManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataField;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataFieldInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.business.whitecard.utils.StopServiceDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * This class never calls setContentView, so a subclass must set a layout that contains
 * form_container before initView runs.
 */
public class AirTicketFormActivity extends CardNumberBase {
    public static final String dateTimePattern = "yyyy/MM/dd HH:mm";

    public static final String logTag = "AirTicketFormActivity";

    public HwDateAndTimePickerDialog arrivalTimeDialog;

    public HwDateAndTimePickerDialog boardingTimeDialog;

    public LinearLayout formContainer;

    /**
     * Issuer handed to addCardAsync in submit; nothing in this class assigns it, so a subclass has
     * to fill it before submit.
     */
    public String issuerId;

    public HwIconTextLayout boardingTimeLayout;

    public HwIconTextLayout arrivalTimeLayout;

    public PassCardAddManager passCardAddManager;

    public HwEditText seatNumber;

    /**
     * Set only by formatPickedTime when a boarding time is picked, and null until then;
     * buildPassDataInfo passes it to FormUtils.formatUtc unchanged.
     */
    public Calendar boardingCalendar;

    /**
     * validateForm does not check the arrival time, so this can still be null when
     * buildPassDataInfo reads it.
     */
    public Calendar arrivalCalendar;

    public ValidateUtils validateUtils;

    public HwEditText company;

    public HwEditText fromCity;

    public HwEditText boardingPort;

    public HwEditText toCity;

    /**
     * Becomes the merchantName field only when isCompanyRequired is false, and is filled through
     * setMerchantName.
     */
    public String merchantName;

    /**
     * Copied into PassDataInfo by buildPassDataInfo; this class never assigns it or
     * passTypeIdentifier.
     */
    public String passStyleIdentifier;

    public String passTypeIdentifier;

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public final void initArrivalTimePicker() {
        // Callback a formats the picked moment with flag false, which also stores it in
        // arrivalCalendar, and writes the text into the arrival field; b does nothing.
        com.huawei.uikit.hwdateandtimepicker.widget.HwDateAndTimePickerDialog.OnButtonClickCallback arrivalCallback =
                new com.huawei.uikit.hwdateandtimepicker.widget.HwDateAndTimePickerDialog.OnButtonClickCallback() {
            @Override
            public void b(HwDateAndTimePicker hwDateAndTimePicker) {

            }

            @Override
            public void a(HwDateAndTimePicker hwDateAndTimePicker) {
                String time = AirTicketFormActivity.formatPickedDate(AirTicketFormActivity.this, hwDateAndTimePicker, false);
                AirTicketFormActivity.this.arrivalTimeLayout.setText(time);
            }
        };
        this.arrivalTimeDialog = new HwDateAndTimePickerDialog(this, arrivalCallback);
        this.arrivalTimeDialog.V(false);
        this.arrivalTimeDialog.X(false);
        GregorianCalendar gregorianCalendar = new GregorianCalendar();
        gregorianCalendar.setTime(new Date());
        this.arrivalTimeDialog.T(gregorianCalendar);
        // A tap on the text and a tap on the icon open the same dialog, and the analytics click
        // hook runs after show.
        this.arrivalTimeLayout.getEditText().setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                AirTicketFormActivity.this.arrivalTimeDialog.show();
                ViewClickInstrumentation.clickOnView(view);
            }
        });
        this.arrivalTimeLayout.setOnIconClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                AirTicketFormActivity.this.arrivalTimeDialog.show();
                ViewClickInstrumentation.clickOnView(view);
            }
        });
        // Because the field cannot take focus, it never gets typed input; its text comes only from
        // the picker callback.
        this.arrivalTimeLayout.getEditText().setFocusable(false);
    }

    /**
     * Static bridge that the anonymous picker callbacks use to reach formatPickedTime.
     */
    public static String formatPickedDate(AirTicketFormActivity airTicketFormActivity, HwDateAndTimePicker hwDateAndTimePicker, boolean flag) {
        return airTicketFormActivity.formatPickedTime(hwDateAndTimePicker, flag);
    }

    // flag true stores the picked value as boarding time, false as arrival time
    public final String formatPickedTime(HwDateAndTimePicker hwDateAndTimePicker, boolean flag) {
        int year = hwDateAndTimePicker.getYear();
        int month = hwDateAndTimePicker.getMonth();
        int dayOfMonth = hwDateAndTimePicker.getDayOfMonth();
        int hour = hwDateAndTimePicker.getHour();
        int minute = hwDateAndTimePicker.getMinute();
        // Calendar.set leaves seconds and milliseconds at the current time's values, so the stored
        // calendar keeps them even though the returned text drops them.
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, dayOfMonth, hour, minute);
        if (flag) {
            boardingCalendar = calendar;
        } else {
            arrivalCalendar = calendar;
        }
        // A new SimpleDateFormat uses the default locale and time zone and zero-pads each part, so
        // hour 9 and minute 5 come out as 09:05.
        return (new SimpleDateFormat("yyyy/MM/dd HH:mm")).format(calendar.getTime());
    }

    public final void initBoardingTimePicker() {
        // Mirrors the arrival picker, except that it passes flag true so the result lands in
        // boardingCalendar.
        com.huawei.uikit.hwdateandtimepicker.widget.HwDateAndTimePickerDialog.OnButtonClickCallback boardingCallback =
                new com.huawei.uikit.hwdateandtimepicker.widget.HwDateAndTimePickerDialog.OnButtonClickCallback() {
            @Override
            public void b(HwDateAndTimePicker hwDateAndTimePicker) {

            }

            @Override
            public void a(HwDateAndTimePicker hwDateAndTimePicker) {
                String time = AirTicketFormActivity.formatPickedDate(AirTicketFormActivity.this, hwDateAndTimePicker, true);
                AirTicketFormActivity.this.boardingTimeLayout.setText(time);
            }
        };
        this.boardingTimeDialog = new HwDateAndTimePickerDialog(this, boardingCallback);
        this.boardingTimeDialog.V(false);
        this.boardingTimeDialog.X(false);
        GregorianCalendar gregorianCalendar = new GregorianCalendar();
        gregorianCalendar.setTime(new Date());
        this.boardingTimeDialog.T(gregorianCalendar);
        this.boardingTimeLayout.getEditText().setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                AirTicketFormActivity.this.boardingTimeDialog.show();
                ViewClickInstrumentation.clickOnView(view);
            }
        });
        this.boardingTimeLayout.setOnIconClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                AirTicketFormActivity.this.boardingTimeDialog.show();
                ViewClickInstrumentation.clickOnView(view);
            }
        });
        this.boardingTimeLayout.getEditText().setFocusable(false);
    }

    /**
     * Subclasses override this hook; false means no company field is created, checked or read, so
     * company stays null.
     */
    public boolean isCompanyRequired() {
        return false;
    }

    /**
     * Checks run in on-screen order and stop at the first failure, each with its own tip string;
     * arrival time, boarding gate and seat number are not checked here.
     */
    public boolean validateForm() {
        if (isCompanyRequired() && !this.validateUtils.validateEditText(this.company, R.string.ps_oversea_coupon_company_tips))
            return false;
        if (!this.validateUtils.validateEditText(this.fromCity, R.string.ps_oversea_airticket_from_city_tips))
            return false;
        if (!this.validateUtils.validateEditText(this.toCity, R.string.ps_oversea_airticket_to_city_tips))
            return false;
        // inputLayout is the inherited card number field.
        if (!this.validateUtils.validateScanTextLayout(this.inputLayout, R.string.ps_oversea_airticket_numbe_hint))
            return false;
        if (!this.validateUtils.validateIconTextLayout(this.boardingTimeLayout, R.string.ps_oversea_airticket_boarding_time_tips))
            return false;
        return true;
    }

    /**
     * Items are appended to form_container in call order, which is the order they appear on
     * screen. Each time picker is wired right after its layout is created, because the init
     * methods read that layout.
     */
    public void initView() {
        this.mContext = this;
        setInputStyle(R.string.ps_oversea_airticket_numbe_label, R.string.ps_oversea_airticket_numbe_hint);
        this.formContainer = (LinearLayout) findViewById(R.id.form_container);
        if (isCompanyRequired())
            this.company = FormUtils.addCardFormItem(this.formContainer, R.string.ps_membership_company, R.string.ps_membership_company_name, true);
        this.fromCity = FormUtils.addCardFormItem(this.formContainer, R.string.ps_oversea_airticket_card_from_city_label, R.string.ps_oversea_airticket_card_from_city_hint, true);
        this.toCity = FormUtils.addCardFormItem(this.formContainer, R.string.ps_oversea_airticket_card_to_city_label, R.string.ps_oversea_airticket_card_to_city_hint, true);
        initCardNumberInput(this.formContainer);
        this.boardingTimeLayout = FormUtils.addTimeFormItem(this.formContainer, R.string.ps_oversea_airticket_card_boarding_time_label, R.string.ps_oversea_airticket_card_boarding_time_hint, true);
        initBoardingTimePicker();
        this.arrivalTimeLayout = FormUtils.addTimeFormItem(this.formContainer, R.string.ps_oversea_airticket_card_arrival_time_label, R.string.ps_oversea_airticket_card_arrival_time_hint, false);
        initArrivalTimePicker();
        this.boardingPort = FormUtils.addCardFormItem(this.formContainer, R.string.ps_oversea_airticket_card_boarding_port_label, R.string.ps_oversea_airticket_card_boarding_port_hint, false);
        this.seatNumber = FormUtils.addCardFormItem(this.formContainer, R.string.ps_oversea_airticket_card_seat_number_label, R.string.ps_oversea_airticket_card_seat_number_hint, false);
        // These helpers are created after the views and are used only later, from validateForm and
        // submit.
        this.validateUtils = new ValidateUtils(this);
        this.passCardAddManager = new PassCardAddManager(this);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initView();
    }

    /**
     * If validation fails it returns before any progress is shown; otherwise the progress stays up
     * until one of the callbacks cancels it.
     */
    public void submit(View view) {
        if (!validateForm())
            return;
        showProgress(getResources().getString(R.string.saving));
        PassDataInfo passDataInfo = buildPassDataInfo();
        AddCallback addCallback = new AddCallback() {
            @Override
            public void onSuccess(PassDataInfo passDataInfo) {
                AirTicketFormActivity.this.cancelProgress();
                // Opens the detail screen with the returned pass's type and organization ids, then
                // reports success and closes this form.
                JumpUtils.startDetailActivity(AirTicketFormActivity.this, CardTypeGroup.AIRTICKET, passDataInfo.getPassTypeIdentifier(), passDataInfo.getOrganizationPassId());
                OverseaPassCardReportManager.getInstance(AirTicketFormActivity.this).reportOperateEvent(AirTicketFormActivity.class.getName(), "hwpass.type.boardingpass.hmspublic", "ADD", "SUCCESS", "App");
                finish();
            }

            @Override
            public void onError(int i) {
                AirTicketFormActivity.this.cancelProgress();
                // Error code 1006 gets the stop-service dialog and any other code gets a generic
                // failure toast; a FAIL event is reported in both cases.
                if (i == 1006) {
                    (new StopServiceDialog()).showDialog(AirTicketFormActivity.this);
                } else {
                    AirTicketFormActivity.this.showToast(AirTicketFormActivity.this.getString(R.string.ps_payment_bind_card_failed));
                }
                OverseaPassCardReportManager.getInstance(AirTicketFormActivity.this).reportOperateEvent(AirTicketFormActivity.class.getName(), "hwpass.type.boardingpass.hmspublic", "ADD", "FAIL", "App");
            }
        };
        this.passCardAddManager.addCardAsync(this.issuerId, passDataInfo, addCallback);
    }


    /**
     * Text values go into the common field list and the two times go into a separate time list,
     * each through FormUtils.addField. The organization pass id is boarding_pass_ followed by the
     * current milliseconds, so a save at millisecond 1700 gives boarding_pass_1700.
     */
    public PassDataInfo buildPassDataInfo() {
        PassDataInfo passDataInfo = new PassDataInfo();
        passDataInfo.setPassVersion("10.0");
        passDataInfo.setPassTypeIdentifier(this.passTypeIdentifier);
        passDataInfo.setPassStyleIdentifier(this.passStyleIdentifier);
        passDataInfo.setOrganizationPassId("boarding_pass_" + System.currentTimeMillis());
        ArrayList<PassDataFieldInfo> arrayList1 = new ArrayList<>();
        ArrayList<PassDataFieldInfo> arrayList2 = new ArrayList<>();
        // This is the same check that guards company in initView, so company is read only when it
        // was created.
        if (isCompanyRequired()) {
            FormUtils.addField(arrayList1, "merchantName", this.company.getText().toString());
        } else {
            FormUtils.addField(arrayList1, "merchantName", this.merchantName);
        }
        FormUtils.addField(arrayList1, "departureCity", this.fromCity.getText().toString());
        FormUtils.addField(arrayList1, "arrivalCity", this.toCity.getText().toString());
        FormUtils.addField(arrayList2, "departureTime", FormUtils.formatUtc(this.boardingCalendar));
        FormUtils.addField(arrayList2, "arrivalTime", FormUtils.formatUtc(this.arrivalCalendar));
        FormUtils.addField(arrayList1, "boardingGate", this.boardingPort.getText().toString());
        FormUtils.addField(arrayList1, "seatNumber", this.seatNumber.getText().toString());
        PassDataField passDataField = new PassDataField();
        passDataField.setCommonFields(arrayList1);
        passDataField.setTimeList(arrayList2);
        // The card number typed into the inherited inputLayout becomes the barcode field.
        setBarCodeField(passDataField, this.inputLayout.getText().toString());
        passDataInfo.setFields(passDataField);
        return passDataInfo;
    }
}
