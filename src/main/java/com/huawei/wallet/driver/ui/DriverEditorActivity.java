/*
 * Lets the user review and correct a driving licence card's text fields and photos, then checks
 * and saves it. The data comes from the shared DriverContant holder on first launch, or from a
 * saved DriverDataBean after the activity is recreated, and is shown in views built by
 * DriverEditorAndDetailLayoutFactory. New photos from the camera or gallery are parsed by
 * LicenseAnalyzer on a worker thread, written into the bean and then back onto the screen. Saving
 * is a chain: input checks, permission, duplicate query, field update, an optional calendar
 * reminder, the server update and finally the detail screen. Worker-thread results reach the UI
 * thread as messages to LocalHandler.
 */
package com.huawei.wallet.driver.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hiai.vision.visionkit.text.DriverLicense;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.EidHiAnalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.ElectronicCardHiAnalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.anonymization.Anonymizer;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwedittext.widget.HwEditText;
import com.huawei.wallet.allcard.ui.CertificateAllDetailActivity;
import com.huawei.wallet.allcard.util.CertificateUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.cardpackage.reversion.utils.CardPackageCommonUtils;
import com.huawei.wallet.driver.contant.DriverContant;
import com.huawei.wallet.driver.logic.DriverQueryRunnable;
import com.huawei.wallet.driver.logic.DriverUpdateRunnable;
import com.huawei.wallet.driver.model.DriverDataBean;
import com.huawei.wallet.electroniccard.ElectronicCardOperateManager;
import com.huawei.wallet.electroniccard.model.ElectronicCardBIData;
import com.huawei.wallet.electroniccard.ui.ElectronicCardAddActivity;
import com.huawei.wallet.electroniccard.util.ElectCardBackRecoverUtil;
import com.huawei.wallet.idcard.R;
import com.huawei.wallet.idcard.common.BitmapUtils;
import com.huawei.wallet.idcard.common.CalendarUtil;
import com.huawei.wallet.idcard.common.ChooseCardPicDialog;
import com.huawei.wallet.idcard.common.DatePicker;
import com.huawei.wallet.idcard.common.DatePickerDialog;
import com.huawei.wallet.idcard.common.DealPassUtil;
import com.huawei.wallet.idcard.common.PassServerUtil;
import com.huawei.wallet.idcard.common.TimeUtils;
import com.huawei.wallet.idcard.util.PaddingUtil;
import com.huawei.wallet.idcard.util.PassDataExchangeUtil;
import com.huawei.wallet.license.ui.DriverEditorAndDetailLayoutFactory;
import com.huawei.wallet.license.ui.EditorAndDetailLayoutFactory;
import com.huawei.wallet.license.ui.LicenseMessageTextView;
import com.huawei.wallet.license.view.GenderSelectView;
import com.huawei.wallet.licenseanalyzed.DriverMainAnalyzedStrategy;
import com.huawei.wallet.licenseanalyzed.DriverMinorAnalyzedStrategy;
import com.huawei.wallet.licenseanalyzed.LicenseAnalyzer;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passport.pass.logic.CalendarPermCallBack;
import com.huawei.wallet.passport.pass.logic.OCRCallBack;
import com.huawei.wallet.passport.pass.model.OCRPassDataField;
import com.huawei.wallet.passport.pass.model.OCRPassDataFieldInfo;
import com.huawei.wallet.passport.pass.model.OCRPassDataInfo;
import com.huawei.wallet.passport.pass.ui.OCRBaseActivity;
import com.huawei.wallet.passport.pass.util.PassportPassUtil;
import com.huawei.wallet.passport.pass.util.PictureProcessUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.TimeUtil;
import com.huawei.wallet.utils.UIThread;
import com.huawei.wallet.utils.Utils;
import com.huawei.wallet.utils.WalletActivityManager;

import java.io.IOException;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DriverEditorActivity extends OCRBaseActivity implements View.OnClickListener {
    public static final String LOG_TAG = "IDCard:DriverEditorActivity";
    public static final int MSG_GENERATE_FAIL = 1011;
    public static final int MSG_ALREADY_ADDED = 1012;
    public static final int MSG_QUERY_NEW = 1013;
    public static final int MSG_UPDATE_SUCCESS = 101;
    /**
     * Shared by every instance and used only by showAlreadyAddedDialog; it just dismisses the
     * dialog, so the user stays on the editor with the entered values.
     */
    public static DialogInterface.OnClickListener addedTipClickListener = new DialogInterface.OnClickListener() {
        @Override
        @HAInstrumented
        public void onClick(DialogInterface dialog, int which) {
            LogC.info(LOG_TAG, "This document has been added and cannot be added repeatedly.", false);
            if (dialog != null) {
                dialog.dismiss();
            }
            ViewClickInstrumentation.clickOnDialog(dialog, which);
        }
    };
    /**
     * Holds the card values being edited; it is refilled by OCR parsing, saved into the state
     * bundle, and re-read from passDataInfo before the calendar reminder is written.
     */
    public DriverDataBean driverDataBean;
    public HwEditText idEditText;
    public HwEditText nameEditText;
    public GenderSelectView genderSelectView;
    public HwEditText birthEditText;
    public HwEditText carClassEditText;
    public HwEditText fileNumberEditText;
    public HwEditText validDateEditText;
    public HwEditText startDateEditText;
    /**
     * Either the organization pass id of an existing card or, on first add, the encrypted id
     * number; queryDriver uses it to ask whether the pass already exists.
     */
    public String passId;
    public Context context;
    /**
     * Id number the card had when the editor opened, so the duplicate check in queryDriver does
     * not count the card being edited against itself.
     */
    public String originalIdValue;
    /**
     * Last text seen in the valid-date field; showValidDatePickerDialog refreshes it both when the
     * dialog opens and on confirm.
     */
    public String validDate;
    /**
     * Number of months before expiry at which the calendar reminder fires; onCreate sets 1 and a
     * background task then replaces it with the server value.
     */
    public int driverExpiredMonth;
    public Button submitButton;
    public View editorLayout;
    /**
     * Tells handleGalleryData how to decode the returned image; it is reset to 0 after each
     * handling, so one result is decoded once.
     */
    public int requestCode;
    public LocalHandler localHandler;
    /**
     * Field list that is sent to the server; updatePassDataFields copies the edited values into it
     * right before saving.
     */
    public OCRPassDataInfo passDataInfo;
    /**
     * True when the screen was opened with flag 7 or restored with that state; it selects the pass
     * id, the firstSave value and the analytics scene id.
     */
    public boolean isFirstAdd = false;
    /**
     * Written into the firstSave field on first add, while notFirstSaveValue is written when an
     * existing card is edited.
     */
    public String firstSaveValue = "1";
    public String notFirstSaveValue = "0";
    /**
     * Set just before queryDriver starts for a save and cleared once a result message is sent, so
     * a query result only triggers the save flow when the user asked to save.
     */
    public boolean isQueryDriver = false;
    public EditorAndDetailLayoutFactory layoutFactory = new DriverEditorAndDetailLayoutFactory();
    public ChooseCardPicDialog chooseCardPicDialog = new ChooseCardPicDialog(ChooseCardPicDialog.GALLERY_TYPE.GALLERY_TYPE_DRIVER);
    /**
     * Chooses which side a returned bitmap is parsed as: true after the front image is tapped,
     * false after the back image or an external request.
     */
    public boolean isMainSide = false;

    /**
     * Opens the expiry picker, starting it at tomorrow when the field is empty, at the maximum
     * year when it holds the long-term text, or at the parsed date otherwise.
     */
    private void showValidDatePickerDialog() {
        LogC.info(LOG_TAG, "validDatePickerDialog begin", false);
        String longTerm = getResources().getString(R.string.id_ocr_valid_period_long_term);
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnButtonClickCallback() {
            @Override
            public void onBoxCheckedConfirm() {
                validDateEditText.setText(longTerm);
                validDate = longTerm;
            }

            @Override
            public void onCancel(DatePicker picker) {
            }

            @Override
            public void onConfirm(DatePicker picker) {
                String pickedDate = TimeUtils.getPickerDate(picker);
                LogC.info(LOG_TAG, "validDatePickerDialog,validDate = " + pickedDate, false);
                // The picker gives a compact yyyyMMdd string, which is parsed and reformatted into
                // the display format shown in the field.
                String displayDate = TimeUtils.formatDate(TimeUtil.parseDate(pickedDate, "yyyyMMdd"));
                validDateEditText.setText(displayDate);
                validDate = displayDate;
            }
        });
        DatePicker picker = dialog.getDatePicker();
        Calendar instance = Calendar.getInstance();
        // The assignment inside the condition also updates validDate from the field before the
        // branch is chosen.
        if (TextUtils.isEmpty(validDate = validDateEditText.getText().toString())) {
            instance.add(Calendar.DAY_OF_MONTH, 1);
        } else if (TextUtils.equals(validDate, longTerm)) {
            instance.set(Calendar.YEAR, picker.getMaxYearLimit());
            // Calendar months start at 0, so the value 1 here is February; the day is set to the
            // 1st of that month.
            instance.set(Calendar.MONTH, 1);
            instance.set(Calendar.DAY_OF_MONTH, 1);
        } else {
            Date date = TimeUtils.parseDate(validDate);
            if (date != null) {
                instance.setTime(date);
            }
        }
        picker.init(instance.get(Calendar.YEAR), instance.get(Calendar.MONTH), instance.get(Calendar.DAY_OF_MONTH), null);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setIcon(0);
        // Years outside 1920 to the picker's maximum cannot be chosen.
        dialog.setPickerRange(1920, picker.getMaxYearLimit());
        dialog.show();
    }

    private void adjustLayoutPadding() {
        PaddingUtil.setPadding(findViewById(R.id.license_editor_layout), 0, 0, 0, 0);
    }

    /**
     * Puts passDataInfo into the shared DriverContant holder and opens the capture screen with
     * flag 5 for the front or 6 for the back; its result arrives under code 188, which
     * handleGalleryData decodes from a base64 extra.
     */
    private void startDriverCapture(boolean isFront) {
        DriverContant.setPassDataInfo(passDataInfo);
        SafeIntent intent = new SafeIntent(new Intent(context, DriverCaptureActivity.class));
        if (isFront) {
            intent.putExtra("flag", 5);
        } else {
            intent.putExtra("flag", 6);
        }
        SafeStartActivityUtil.safeStartActivityForResult(this, intent, 188);
    }

    /**
     * Runs on the UI thread and drives the save chain: MSG_QUERY_NEW leads to the calendar step or
     * straight to saving, 6868 to the save, and MSG_UPDATE_SUCCESS to the detail screen.
     */
    private void handleLocalMessage(Message message) {
        switch (message.what) {
            case MSG_UPDATE_SUCCESS:
                cancelProgress();
                // The list refresh and both caches are updated before jumpToDetail so the detail
                // screen opens with the saved data.
                ElectronicCardOperateManager.getInstance(this).refreshElectronicCardList();
                DriverContant.setPassDataInfo(passDataInfo);
                CertificateUtils.updatePassCache(passDataInfo);
                jumpToDetail();
                break;
            // the calendar step is done, save the card now
            case 6868:
                updateDriverData();
                break;
            case MSG_GENERATE_FAIL:
                cancelProgress();
                SecureKeyboardUtil.showTipDialog(this, getString(R.string.id_driver_generate_fail),
                        event -> onGenerateFailConfirm(event));
                break;
            case MSG_ALREADY_ADDED:
                reportEditResult(-1, "DriverCard edit failed, driverCard has already been added.", null);
                cancelProgress();
                showAlreadyAddedDialog();
                break;
            case MSG_QUERY_NEW:
                cancelProgress();
                updatePassDataFields();
                // Long-term cards have no expiry date to remind about, so the calendar step is
                // skipped and the card is saved at once.
                if (getString(R.string.id_ocr_valid_period_long_term).equals(validDateEditText.getText().toString())) {
                    updateDriverData();
                    LogC.info(LOG_TAG, "handleMessage long term", false);
                    break;
                }
                setDriverCalendar();
                break;
            default:
                break;
        }
    }

    @HAInstrumented
    private void onSubmitClick(View view) {
        preserveDriver();
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Only flag 7 marks a first add; any other or missing flag leaves isFirstAdd false.
     */
    private void getIntentData() {
        if (new SafeIntent(getIntent()).getIntExtra("flag", 0) == 7) {
            isFirstAdd = true;
        }
    }

    /**
     * Runs on a worker thread from onCreate, so until it finishes the reminder offset stays at the
     * default of 1 month.
     */
    private void initExpiredMonth() {
        driverExpiredMonth = PassServerUtil.getExpiredMonthNum("driverExpiredMonthTime");
        LogC.info(LOG_TAG, "onCreate mDriverExpiredMonth = " + driverExpiredMonth, false);
    }

    /**
     * Binds the text fields from the layout factory, which onCreate must have initialised first,
     * then fills them from driverDataBean and attaches the date pickers and the submit handler.
     */
    private void init() {
        editorLayout = findViewById(R.id.license_editor_layout);
        submitButton = (Button) editorLayout.findViewById(R.id.layout_submit).findViewById(R.id.btn_info_submit);
        submitButton.setOnClickListener(this::onSubmitClick);
        genderSelectView = (GenderSelectView) layoutFactory.getView("genderSelectView");
        idEditText = ((LicenseMessageTextView) layoutFactory.getView("licenseNo")).getContentEditText();
        nameEditText = ((LicenseMessageTextView) layoutFactory.getView("name")).getContentEditText();
        birthEditText = ((LicenseMessageTextView) layoutFactory.getView("birth")).getContentEditText();
        carClassEditText = ((LicenseMessageTextView) layoutFactory.getView("carmodel")).getContentEditText();
        fileNumberEditText = ((LicenseMessageTextView) layoutFactory.getView("fileNumber")).getContentEditText();
        startDateEditText = ((LicenseMessageTextView) layoutFactory.getView("startdate")).getContentEditText();
        validDateEditText = ((LicenseMessageTextView) layoutFactory.getView("validdate")).getContentEditText();
        // The original id is captured before any edit or OCR result can change the bean.
        if (driverDataBean != null) {
            originalIdValue = driverDataBean.getIdValue();
        }
        setDriverContent();
        // Names pass the inherited chineseInputFilter and are cut at 16 characters.
        nameEditText.setFilters(new InputFilter[]{chineseInputFilter, new InputFilter.LengthFilter(16)});
        birthEditText.setOnClickListener(this::onBirthClick);
        startDateEditText.setOnClickListener(this::onStartDateClick);
        validDateEditText.setOnClickListener(this::onValidDateClick);
        adjustLayoutPadding();
        List<HwEditText> list = new ArrayList<>();
        list.add(idEditText);
        list.add(nameEditText);
        list.add(carClassEditText);
        list.add(fileNumberEditText);
        genderSelectView.setEditViewList(list);
        adjustLicenseLayout();
    }

    /**
     * Runs DriverQueryRunnable on the pool; its callbacks run off the UI thread, so they only post
     * messages to localHandler and clear isQueryDriver.
     */
    private void queryDriver() {
        ThreadPoolFactory.execute(10010, LOG_TAG, "queryDriver", new DriverQueryRunnable(this, passDataInfo, new OCRCallBack() {
            @Override
            public void fail(String errorInfo) {
                LogC.error(LOG_TAG, "queryDriver fail isQueryDriver = " + isQueryDriver, false);
                // A failed query blocks the save with the already-added message only when a save
                // started it; either way the failure is reported to analytics.
                if (isQueryDriver) {
                    localHandler.sendEmptyMessage(MSG_ALREADY_ADDED);
                    isQueryDriver = false;
                }
                reportEditResult(-1, "DriverCard edit failed, query DriverData fail, errorInfo: " + errorInfo, null);
            }

            @Override
            public void querySuccess(List<OCRPassDataInfo> list) {
                // A pass already stored under passId ends the save with the already-added message,
                // before the list is examined.
                if (new IPassManagerImpl().isPassExist(passId, "hwpass.com.huawei.pass.passport")) {
                    localHandler.sendEmptyMessage(MSG_ALREADY_ADDED);
                    isQueryDriver = false;
                    return;
                }
                // A non-empty list is scanned for another card whose id equals the trimmed entered
                // id; the card's own original id does not count, so editing without changing the
                // id is not a duplicate.
                if (isQueryDriver && list != null && list.size() > 0) {
                    // another saved card already uses the entered id
                    boolean isDuplicate = false;
                    for (OCRPassDataInfo info : list) {
                        for (OCRPassDataFieldInfo fieldInfo : info.getFields().getCommonFields()) {
                            if ("id".equals(fieldInfo.getKey())
                                    && fieldInfo.getValue().equals(idEditText.getText().toString().trim())
                                    && !fieldInfo.getValue().equals(originalIdValue)) {
                                isDuplicate = true;
                                break;
                            }
                        }
                        if (isDuplicate) {
                            break;
                        }
                    }
                    // For example, if the entered id matches a listed card and differs from
                    // originalIdValue, MSG_ALREADY_ADDED is sent; otherwise MSG_QUERY_NEW
                    // continues the save.
                    localHandler.sendEmptyMessage(isDuplicate ? MSG_ALREADY_ADDED : MSG_QUERY_NEW);
                    isQueryDriver = false;
                    return;
                }
                // An empty or null list while saving means no duplicate, so the save continues.
                if (isQueryDriver) {
                    localHandler.sendEmptyMessage(MSG_QUERY_NEW);
                    isQueryDriver = false;
                    LogC.info(LOG_TAG, "driver query list is new one", false);
                } else {
                    LogC.info(LOG_TAG, "queryDriver edit", false);
                }
            }

            @Override
            public void success() {
            }
        }));
    }

    @Override
    public void handleGalleryData(Intent intent) {
        Intent safeIntent = new SafeIntent(intent);
        super.handleGalleryData(safeIntent);
        // An IOException while reading the URI shows the recognition-failed toast and stops
        // without parsing.
        if (requestCode == 191 && safeIntent.getData() != null && getContentResolver() != null) {
            Bitmap bitmap;
            try {
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), safeIntent.getData());
            } catch (IOException e) {
                showToast(R.string.id_license_album_recognition_failed_tip);
                return;
            }
            updateBitmap(bitmap);
        } else if (requestCode == 192) {
            Bitmap bitmap = BitmapUtils.base64ToBitmap(safeIntent.getStringExtra("bitmap"));
            // A missing or undecodable base64 string shows the same toast; the 188 and 190
            // branches instead pass null on to updateBitmap, which logs it and cancels the
            // progress.
            if (bitmap == null) {
                showToast(R.string.id_license_album_recognition_failed_tip);
                return;
            }
            updateBitmap(bitmap);
        } else if (requestCode == 190 && chooseCardPicDialog != null) {
            updateBitmap(chooseCardPicDialog.decodeGalleryBitmap(this, safeIntent));
        } else if (requestCode == 188) {
            updateBitmap(BitmapUtils.base64ToBitmap(safeIntent.getStringExtra("bitmap")));
        } else {
            LogC.warn(LOG_TAG, "dealGalleryData");
        }
        // Reset so a later result with no matching code falls into the warning branch instead of
        // reusing this one.
        requestCode = 0;
    }

    /**
     * Runs on a worker thread after calendar permission is granted; it deletes the reminder titled
     * with the old id, writes a new one, then posts 6868 so the card is saved.
     */
    public final void addDriverCalendarEvent() {
        String idValue = driverDataBean.getIdValue();
        // The old title is built only for 15- or 18-character ids, using the last four characters;
        // for an 18-character id that is substring(14, 18).
        if (!TextUtils.isEmpty(idValue) && (idValue.length() == 15 || idValue.length() == 18)) {
            String idSuffix = idValue.substring(idValue.length() - 4, idValue.length());
            Map<String, String> oldEventMap = new HashMap<>();
            oldEventMap.put("calendarTitle",
                    String.format(Locale.ROOT, getString(R.string.id_driver_expiration_reminder_title), idSuffix));
            CalendarUtil.deleteCalendarEvent(context, oldEventMap);
        } else {
            LogC.error(LOG_TAG, "getCalendarPermissoin id length fail", false);
        }
        // The bean is rebuilt from passDataInfo, which updatePassDataFields has just filled, so
        // the new reminder uses the edited id and expiry date.
        driverDataBean = PassDataExchangeUtil.toDriverDataBean(passDataInfo);
        String maskedId = CalendarUtil.getSpecifiedTip(driverDataBean.getIdValue());
        DateFormat format = new SimpleDateFormat("yyyyMMdd");
        String endDate = TimeUtils.toCompactDate(driverDataBean.getValidDateValue());
        Calendar instance = Calendar.getInstance();
        try {
            // If the date cannot be parsed the calendar keeps the current time, so the reminder is
            // based on today.
            instance.setTime(format.parse(endDate));
            LogC.info(LOG_TAG, "date convert success", false);
        } catch (ParseException e) {
            LogC.error(LOG_TAG, "date convert failed, ParseException failed ", false);
        }
        // The reminder day is the expiry date moved back by driverExpiredMonth months; for example
        // 20301015 with 1 month gives 20300915.
        instance.add(Calendar.MONTH, -driverExpiredMonth);
        long remindDayMillis = TimeUtils.toTimeMillis(format.format(instance.getTime()));
        Map<String, String> map = new HashMap<>();
        map.put("calenderName", "driver");
        map.put("endDate", endDate);
        // The event starts 43200000 after the reminder day's value and ends 60000 later, since the
        // end offset is 43260000.
        map.put("beginTimeMillis", String.valueOf(43200000L + remindDayMillis));
        map.put("endTimeMillis", String.valueOf(remindDayMillis + 43260000L));
        map.put("calendarTitle",
                String.format(Locale.ROOT, getString(R.string.id_driver_expiration_reminder_title), maskedId));
        map.put("description",
                String.format(Locale.ROOT, getString(R.string.pc_driver_calendar_expiration_reminder_content), maskedId,
                        validDateEditText.getText().toString()));
        CalendarUtil.insertCalendar(context, map);
        localHandler.sendEmptyMessage(6868);
    }

    /**
     * Validates the three dates in order and shows a tip for the first broken rule; a long-term
     * expiry skips the two rules that compare against the expiry date.
     */
    public final boolean checkDriverTime(String birthDate, String startDate, String validDateText) {
        long currentTimeMillis = System.currentTimeMillis();
        Calendar instance = Calendar.getInstance();
        // A start date may be up to one year in the future; anything later fails.
        instance.add(Calendar.YEAR, 1);
        long nextYearMillis = instance.getTimeInMillis();
        long birthMillis = TimeUtils.toTimeMillis(TimeUtils.toCompactDate(birthDate));
        long startMillis = TimeUtils.toTimeMillis(TimeUtils.toCompactDate(startDate));
        long validMillis = TimeUtils.toTimeMillis(TimeUtils.toCompactDate(validDateText));
        if (birthMillis > currentTimeMillis) {
            SecureKeyboardUtil.showTip(this, getString(R.string.id_ocr_birth_data_wrong));
            return false;
        }
        if (startMillis > nextYearMillis) {
            SecureKeyboardUtil.showTip(this, getString(R.string.id_ocr_effective_data_wrong));
            return false;
        }
        if (birthMillis > startMillis) {
            SecureKeyboardUtil.showTip(this, getString(R.string.id_ocr_birth_later_effective_wrong));
            return false;
        }
        // Reaching this point means birth is not after start; for example birth 19900101, start
        // 20100101 and expiry 20090101 passes these checks but fails the start-versus-expiry rule
        // below.
        if (getString(R.string.id_ocr_valid_period_long_term).equals(validDateText)) {
            LogC.info(LOG_TAG, "checkDriverTime long term", false);
            return true;
        }
        if (birthMillis > validMillis) {
            SecureKeyboardUtil.showTip(this, getString(R.string.id_ocr_birth_later_wrong));
            return false;
        }
        if (startMillis > validMillis) {
            SecureKeyboardUtil.showTip(this, getString(R.string.id_ocr_effective_later_wrong));
            return false;
        }
        return true;
    }

    /**
     * A non-zero requestCode extra starts image recognition as for an activity result; isMainSide
     * is forced false, so such a bitmap is parsed as the back side.
     */
    public final void handleRequestIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        if ((requestCode = intent.getIntExtra("requestCode", 0)) != 0) {
            isMainSide = false;
            progressHandler.sendEmptyMessageDelayed(999, 1000L);
            initVisionService(LOG_TAG, intent);
        }
    }

    /**
     * Replaces any open detail screen with a fresh one for this pass, then closes this editor and
     * the other driver screens.
     */
    public final void jumpToDetail() {
        WalletActivityManager.finishActivity(CertificateAllDetailActivity.class.getName());
        SafeIntent intent = new SafeIntent(new Intent(this, CertificateAllDetailActivity.class));
        intent.putExtra("flag", 2);
        intent.putExtra("intent_bring_pass_id", passDataInfo.getOrganizationPassId());
        intent.putExtra("intent_bring_pass_type", passDataInfo.getPassTypeIdentifier());
        intent.putExtra("intent_bring_status", 4);
        // The detail cache is cleared so the new detail screen does not show the data from before
        // the edit.
        CertificateUtils.setDetailCache(null);
        SafeStartActivityUtil.safeStartActivity(this, intent);
        finishRelatedActivities();
    }

    /**
     * Closes every driver-related screen, this editor included, so after a save the back stack
     * skips them.
     */
    public final void finishRelatedActivities() {
        WalletActivityManager.finishActivity(ElectronicCardAddActivity.class.getName());
        WalletActivityManager.finishActivity(DriverCaptureActivity.class.getName());
        WalletActivityManager.finishActivity(DriverDetailActivity.class.getName());
        WalletActivityManager.finishActivity(DriverShowActivity.class.getName());
        WalletActivityManager.finishActivity(DriverEditorActivity.class.getName());
        WalletActivityManager.finishActivity(DriverAddActivity.class.getName());
    }

    /**
     * Fills passId only when passDataInfo exists and passId is still empty, so a value restored
     * from the bundle is kept; the id is computed on a worker thread.
     */
    public final void initDriverPassId() {
        if (passDataInfo != null && TextUtils.isEmpty(passId)) {
            ThreadPoolFactory.execute(10010, LOG_TAG, "getDriverPassId", new WalletRunnable() {
                @Override
                public void run() {
                    // For a first add the pass id is derived from the id field's text at this
                    // moment, so onCreate calls this after init has bound the field.
                    if (!isFirstAdd) {
                        passId = passDataInfo.getOrganizationPassId();
                    } else if (idEditText != null) {
                        passId = PassportPassUtil.encryptPassportId(idEditText.getText().toString());
                    }
                }
            });
        }
    }

    /**
     * Copies the edited screen values into passDataInfo's common fields and appends updateTime,
     * photoAddType and firstSave entries before saving.
     */
    public final void updatePassDataFields() {
        List<OCRPassDataFieldInfo> commonFields = passDataInfo.getFields().getCommonFields();
        commonFields.add(DealPassUtil.createFieldInfo("updateTime",
                new SimpleDateFormat("yyyy/MM/dd").format(Long.valueOf(Calendar.getInstance().getTimeInMillis()))));
        commonFields.add(DealPassUtil.createFieldInfo("photoAddType", "camera"));
        DriverDataBean bean = PassDataExchangeUtil.toDriverDataBean(passDataInfo);
        // Records the collected personal data with the name passed through Anonymizer.l and the id
        // number masked.
        CollectedPersonalUtil.insertDriverData(this, Anonymizer.l(nameEditText.getText().toString().trim()),
                CardPackageCommonUtils.maskCardNumber(false, idEditText.getText().toString().trim()));
        if (isFirstAdd) {
            commonFields.add(DealPassUtil.createFieldInfo("firstSave", firstSaveValue));
        } else {
            commonFields.add(DealPassUtil.createFieldInfo("firstSave", notFirstSaveValue));
        }
        LogC.info(LOG_TAG, "--------:" + bean.getFirstSave(), false);
        boolean hasLicenseStatus = false;
        for (OCRPassDataFieldInfo info : commonFields) {
            if ("id".equals(info.getKey())) {
                info.setValue(idEditText.getText().toString().trim());
            } else if ("name".equals(info.getKey())) {
                info.setValue(nameEditText.getText().toString());
            } else if ("sex".equals(info.getKey())) {
                // An empty gender ends the method here, so fields after "sex" in the list and the
                // licenseStatus entry are not written.
                if (TextUtils.isEmpty(genderSelectView.getGender())) {
                    LogC.info(LOG_TAG, "getGender is null", false);
                    return;
                }
                info.setValue(genderSelectView.getGender());
            } else if ("birthDate".equals(info.getKey())) {
                info.setValue(birthEditText.getText().toString());
            } else if ("carClass".equals(info.getKey())) {
                info.setValue(carClassEditText.getText().toString());
            } else if ("startDate".equals(info.getKey())) {
                info.setValue(startDateEditText.getText().toString());
            } else if ("validDate".equals(info.getKey())) {
                info.setValue(validDateEditText.getText().toString());
            } else if ("file_id".equals(info.getKey())) {
                info.setValue(fileNumberEditText.getText().toString());
            } else if ("driverMainPhoto".equals(info.getKey())) {
                info.setValue(driverDataBean.getDriverMainPhotoValue());
            } else if ("driverMinorPhoto".equals(info.getKey())) {
                info.setValue(driverDataBean.getDriverMinorPhotoValue());
            } else if ("licenseStatus".equals(info.getKey())) {
                // licenseStatus is "1" when a back-side photo exists and "0" otherwise; the entry
                // is added below if the list had none.
                info.setValue(TextUtils.isEmpty(driverDataBean.getDriverMinorPhotoValue()) ? "0" : "1");
                hasLicenseStatus = true;
            }
        }
        if (!hasLicenseStatus) {
            commonFields.add(DealPassUtil.createFieldInfo("licenseStatus",
                    TextUtils.isEmpty(driverDataBean.getDriverMinorPhotoValue()) ? "0" : "1"));
        }
        // The updated list is set again through a new OCRPassDataField object.
        OCRPassDataField field = new OCRPassDataField();
        field.setCommonFields(commonFields);
        passDataInfo.setFields(field);
    }

    /**
     * With no saved state the data comes from the shared DriverContant holder; after recreation it
     * is rebuilt from the serialized bean and the saved flags, and a missing bean closes the
     * screen.
     */
    public final void initData(Bundle bundle) {
        if (bundle == null) {
            LogC.info(LOG_TAG, "iniData driver first", false);
            getIntentData();
            OCRPassDataInfo info = DriverContant.getPassDataInfo();
            passDataInfo = info;
            if (info != null) {
                driverDataBean = PassDataExchangeUtil.toDriverDataBean(info);
            } else {
                LogC.error(LOG_TAG, "iniData driver data info is null", false);
            }
        } else {
            Serializable serializable;
            try {
                serializable = bundle.getSerializable("saveInstanceState_driver_edit");
            } catch (ClassCastException e) {
                LogC.error(LOG_TAG, "iniData ClassCastException", false);
                serializable = null;
            }
            // The keys read here must match those written in onSaveInstanceState.
            isFirstAdd = bundle.getBoolean("saveInstanceState_driver_edit_flag", false);
            passId = bundle.getString("saveInstanceState_driver_edit_pass_id", "");
            LogC.info(LOG_TAG, "iniData rebuild isFirstAdd = " + isFirstAdd, false);
            if (serializable instanceof DriverDataBean) {
                driverDataBean = (DriverDataBean) serializable;
                passDataInfo = DealPassUtil.buildDriverDataInfo(driverDataBean, getString(R.string.id_driver));
                LogC.info(LOG_TAG, "iniData driver show serializable", false);
            } else {
                LogC.error(LOG_TAG, "iniData driver show data not instanceof DriverDataBean", false);
                finish();
            }
        }
    }

    public final void onGenerateFailConfirm(SecureKeyboardUtil.DialogEvent event) {
        finish();
    }

    @HAInstrumented
    public final void onBirthClick(View view) {
        TimeUtils.showDatePicker(this, birthEditText);
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public final void onStartDateClick(View view) {
        TimeUtils.showDatePicker(this, startDateEditText);
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public final void onValidDateClick(View view) {
        showValidDatePickerDialog();
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Opens the front-side capture only after camera permission is granted; a refusal is just
     * logged.
     */
    @HAInstrumented
    public final void onFrontCameraClick(View view) {
        PermissionsManager.getInstance().requestPermission(new PermissionsManager.PermissionsResultsCallbackEx() {
            @Override
            public void onRequestPermissionsFail() {
                LogC.info(LOG_TAG, "Request permission failed.", false);
            }

            @Override
            public void onRequestPermissionsSucess() {
                startDriverCapture(true);
            }
        }, this, "android.permission.CAMERA");
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public final void onBackCameraClick(View view) {
        PermissionsManager.getInstance().requestPermission(new PermissionsManager.PermissionsResultsCallbackEx() {
            @Override
            public void onRequestPermissionsFail() {
                LogC.info(LOG_TAG, "Request permission failed.", false);
            }

            @Override
            public void onRequestPermissionsSucess() {
                startDriverCapture(false);
            }
        }, this, "android.permission.CAMERA");
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Runs on the UI thread after parsing so the refilled fields and photos can be shown and the
     * progress closed.
     */
    public final void onMainParsed() {
        setDriverContent();
        cancelProgress();
    }

    /**
     * Runs on a worker thread; on success it copies the recognized front fields and the cropped
     * photo into the bean, leaving the file number as it was.
     */
    public final void parseMainBitmap(Bitmap bitmap) {
        Pair pair = LicenseAnalyzer.analyze(new DriverMainAnalyzedStrategy(), bitmap);
        // Both the parsed license and the cropped bitmap must be present; otherwise only the
        // recognition-failed toast is shown.
        if (pair.first != null && pair.second != null) {
            DriverLicense license = (DriverLicense) pair.first;
            driverDataBean.setIdValue(license.getId());
            driverDataBean.setNameValue(license.getName());
            driverDataBean.setSexValue(license.getSex());
            driverDataBean.setBirthDateValue(license.getBirthDate());
            driverDataBean.setCarClassValue(license.getCarClass());
            driverDataBean.setStartDateValue(license.getStartDate());
            driverDataBean.setValidDateValue(license.getValidDate());
            // The cropped photo is stored as a string with a size limit of 250000.
            driverDataBean.setDriverMainPhotoValue(BitmapUtils.bitmapToStrWithLimit(this, (Bitmap) pair.second, false, 250000));
            UIThread.post(() -> onMainParsed());
            return;
        }
        showToast(R.string.id_license_album_recognition_failed_tip);
    }

    public final void parseMinorBitmap(Bitmap bitmap) {
        Pair pair = LicenseAnalyzer.analyze(new DriverMinorAnalyzedStrategy(), bitmap);
        if (pair.first != null && pair.second != null) {
            // On-screen edits are saved into the bean first because setDriverContent refills every
            // field from the bean afterwards; the front-side path does not do this.
            saveInputToBean();
            driverDataBean.setFileIdValue(((DriverLicense) pair.first).getFileId());
            driverDataBean.setDriverMinorPhotoValue(BitmapUtils.bitmapToStrWithLimit(this, (Bitmap) pair.second, false, 250000));
            UIThread.post(() -> onMinorParsed());
            return;
        }
        showToast(R.string.id_license_album_recognition_failed_tip);
    }

    public final void onMinorParsed() {
        setDriverContent();
        cancelProgress();
    }

    /**
     * Uses scene IDCard_014001 for edits and IDCard_011003 for first adds; a non-zero result
     * appends "001" to the scene id, for example IDCard_014001001, while success reports "0".
     */
    public final void reportEditResult(int resultCode, String description, String extra) {
        String sceneId;
        if (!isFirstAdd) {
            sceneId = "IDCard_014001";
        } else {
            sceneId = "IDCard_011003";
        }
        HianalyticsSceneInfo info = EidHiAnalyticsUtil.createSceneInfo(sceneId, "licens_driver", 10);
        EidHiAnalyticsUtil.startScene(info);
        EidHiAnalyticsUtil.reportSceneResult(info, resultCode != 0 ? sceneId + "001" : "0", resultCode, null, description, extra);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        this.requestCode = requestCode;
        progressHandler.sendEmptyMessageDelayed(999, 1000L);
        initVisionService(LOG_TAG, intent);
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        int viewId = view.getId();
        if (R.id.img_front == viewId) {
            chooseCardPicDialog.showDialog(this, this::onFrontCameraClick);
            isMainSide = true;
        } else if (R.id.img_back == viewId) {
            chooseCardPicDialog.showDialog(this, this::onBackCameraClick);
            isMainSide = false;
        } else {
            LogC.error(LOG_TAG, "onClick error", false);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onCreate(Bundle bundle) {
        LogC.info(LOG_TAG, "onCreate", false);
        WalletActivityManager.addActivity(this);
        super.onCreate(bundle);
        SecureKeyboardUtil.initSecureWindow(this);
        setContentView(R.layout.layout_license_editor_common);
        layoutFactory.initLayout(this, (ViewGroup) findViewById(R.id.license_message_content_layout));
        setTitle(R.string.passport_editor);
        context = getApplicationContext();
        localHandler = new LocalHandler(this);
        initData(bundle);
        init();
        initDriverPassId();
        // The default offset is used until initExpiredMonth replaces it from the worker thread.
        driverExpiredMonth = 1;
        ThreadPoolFactory.execute(10010, LOG_TAG, "onCreate", () -> initExpiredMonth());
        handleRequestIntent(getIntent());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        WalletActivityManager.removeActivity(this);
        Handler handler = this.localHandler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        DriverContant.clear();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        WalletActivityManager.finishActivity(DriverShowActivity.class.getName());
        saveInputToBean();
        outState.putSerializable("saveInstanceState_driver_edit", driverDataBean);
        outState.putBoolean("saveInstanceState_driver_edit_flag", isFirstAdd);
        outState.putString("saveInstanceState_driver_edit_pass_id", passId);
        super.onSaveInstanceState(outState);
    }

    /**
     * On permission success it sets isQueryDriver before starting queryDriver, so the query result
     * continues the save.
     */
    public final void saveDriverCardCheckPermission() {
        PermissionsManager.getInstance().requestSavePermission(new PermissionsManager.PermissionsResultsCallbackEx() {
            @Override
            public void onRequestPermissionsFail() {
                LogC.info(LOG_TAG, "saveDriverCardCheckPermission onRequestPermissionsFail", false);
            }

            @Override
            public void onRequestPermissionsSucess() {
                LogC.info(LOG_TAG, "saveDriverCardCheckPermission onRequestPermissionsSucess", false);
                isQueryDriver = true;
                queryDriver();
            }
        }, null);
    }

    /**
     * Copies every text field and the gender into the bean; the photos in the bean are left as
     * they are.
     */
    public final void saveInputToBean() {
        driverDataBean.setNameValue(nameEditText.getText().toString());
        driverDataBean.setIdValue(idEditText.getText().toString());
        driverDataBean.setSexValue(genderSelectView.getGender());
        driverDataBean.setBirthDateValue(birthEditText.getText().toString());
        driverDataBean.setCarClassValue(carClassEditText.getText().toString());
        driverDataBean.setStartDateValue(startDateEditText.getText().toString());
        driverDataBean.setValidDateValue(validDateEditText.getText().toString());
        driverDataBean.setFileIdValue(fileNumberEditText.getText().toString());
    }

    /**
     * Each side whose photo cannot be shown is logged and reported as an edit failure on its own.
     */
    public final void setDriverPhotos(ImageView frontView, ImageView backView) {
        if (!PictureProcessUtil.setIdCardBitmapFromPath(frontView, driverDataBean.getDriverMainPhotoValue())) {
            LogC.error(LOG_TAG, "setDriverContent driver main pic is null", false);
            reportEditResult(-1, "Driver edit get data failed, driver main pic is null", null);
        }
        if (!PictureProcessUtil.setIdCardBitmapFromPath(backView, driverDataBean.getDriverMinorPhotoValue())) {
            LogC.error(LOG_TAG, "setDriverContent driver minor pic is null", false);
            reportEditResult(-1, "Driver edit get data failed, driver minor pic is null", null);
        }
    }

    /**
     * The calendar permission and insertion run on a worker thread; whatever the outcome, the flow
     * ends by posting 6868 to save the card.
     */
    public final void setDriverCalendar() {
        ThreadPoolFactory.execute(10010, LOG_TAG, "setDriverCalendar", new SetDriverCalendarRunnable());
    }

    /**
     * Fills the fields and photos from the bean, converting dates to display form; the long-term
     * text is shown as it is because it is not a date.
     */
    public final void setDriverContent() {
        ImageView frontView = (ImageView) editorLayout.findViewById(R.id.img_front);
        ImageView backView = (ImageView) editorLayout.findViewById(R.id.img_back);
        if (driverDataBean != null) {
            idEditText.setText(driverDataBean.getIdValue());
            nameEditText.setText(driverDataBean.getNameValue());
            genderSelectView.setGender(driverDataBean.getSexValue());
            birthEditText.setText(TimeUtils.toDisplayDate(driverDataBean.getBirthDateValue()));
            carClassEditText.setText(driverDataBean.getCarClassValue());
            fileNumberEditText.setText(driverDataBean.getFileIdValue());
            startDateEditText.setText(TimeUtils.toDisplayDate(driverDataBean.getStartDateValue()));
            String validDateValue = driverDataBean.getValidDateValue();
            if (getString(R.string.id_ocr_valid_period_long_term).equals(validDateValue)) {
                validDateEditText.setText(getString(R.string.id_ocr_valid_period_long_term));
            } else {
                validDateEditText.setText(TimeUtils.toDisplayDate(validDateValue));
            }
            setDriverPhotos(frontView, backView);
            // The photo click listeners are attached only when a bean exists, so without data the
            // photos cannot be replaced.
            frontView.setOnClickListener(this);
            backView.setOnClickListener(this);
            reportEditResult(0, "Driver edit get bean success", null);
        } else {
            LogC.error(LOG_TAG, "setDriverContent driver bean is null", false);
            reportEditResult(-1, "Driver edit get data failed, bean is null", null);
        }
    }

    /**
     * A modal dialog that can only be closed through its button, which is handled by
     * addedTipClickListener.
     */
    public final void showAlreadyAddedDialog() {
        HwDialogInterface dialog = WidgetBuilder.createDialog(this);
        dialog.setMessage(getString(R.string.id_passport_add_tip));
        dialog.setCancelable(false);
        dialog.setPositiveButton(getString(R.string.eid_know), addedTipClickListener);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Starts the save only with a network connection, ignores a second tap within 500 ms, and
     * requires checkInput to pass before asking for permission.
     */
    public final void preserveDriver() {
        if (Util.isNetworkConnected(context)) {
            if (WalletDoubleClickUtil.isDoubleClick(LOG_TAG, 500L)) {
                LogC.info(LOG_TAG, " preserveDriver : click twice", false);
            } else if (checkInput()) {
                saveDriverCardCheckPermission();
            }
        } else {
            SecureKeyboardUtil.showTip(this, getString(R.string.eid_no_network));
        }
    }

    /**
     * A null or recycled bitmap is not parsed; the progress is closed instead.
     */
    public final void updateBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            if (isMainSide) {
                updateMainBitmap(bitmap);
            } else {
                updateMinorBitmap(bitmap);
            }
            return;
        }
        LogC.logError(LOG_TAG, "updateBitmap bitmap is null");
        cancelProgress();
    }

    /**
     * Checks, in order, a non-empty name, the date rules, the characters of the name and the id
     * length, and stops at the first failure with a tip.
     */
    public final boolean checkInput() {
        char[] nameChars = nameEditText.getText().toString().toCharArray();
        String birthDate = birthEditText.getText().toString();
        String startDate = startDateEditText.getText().toString();
        String validDateText = validDateEditText.getText().toString();
        if (nameEditText.getText().toString().length() <= 0) {
            SecureKeyboardUtil.showTip(this, getString(R.string.id_passport_edit_check));
            return false;
        }
        if (!checkDriverTime(birthDate, startDate, validDateText)) {
            return false;
        }
        for (char c : nameChars) {
            // Each name character must be Chinese or the middle dot U+00B7, so a name containing a
            // Latin letter or digit fails.
            if (!Utils.isChineseChar(c) && !String.valueOf(c).equals("\u00b7")) {
                SecureKeyboardUtil.showTip(this, getString(R.string.id_passport_name_error));
                return false;
            }
        }
        // The trimmed id must have exactly 15 or 18 characters; the tip is formatted with those
        // two numbers.
        if (idEditText.getText().toString().trim().length() != 18 && idEditText.getText().toString().trim().length() != 15) {
            SecureKeyboardUtil.showTip(this,
                    String.format(Locale.ROOT, context.getResources().getString(R.string.id_driver_illegal_id_number),
                            Integer.valueOf(15), Integer.valueOf(18)));
            return false;
        }
        return true;
    }

    /**
     * Shows progress and runs DriverUpdateRunnable on the pool; a first add passes an empty
     * organization pass id, an edit passes the existing one.
     */
    public final void updateDriverData() {
        showProgress(getString(R.string.id_passport_preserve));
        String organizationPassId = !isFirstAdd ? passDataInfo.getOrganizationPassId() : "";
        ThreadPoolFactory.execute(10010, LOG_TAG, "updateDriverData",
                new DriverUpdateRunnable(this, passDataInfo, idEditText.getText().toString(), organizationPassId, new OCRCallBack() {
            @Override
            public void fail(String failReason) {
                LogC.error(LOG_TAG, "updateDriverData failed!" + failReason, false);
                ElectronicCardBIData data = new ElectronicCardBIData(System.currentTimeMillis());
                data.setScene("OCR_driver_edit");
                data.setDescription("OCR driver updateDriverData fail, errorInfo:" + failReason);
                data.setResultCode(1);
                ElectronicCardHiAnalyticsUtil.reportPassportRequest(context, data);
                // A failure posts MSG_GENERATE_FAIL, whose dialog closes the editor once
                // confirmed.
                localHandler.sendEmptyMessage(MSG_GENERATE_FAIL);
                reportEditResult(-1, "DriverCard edit failed, updateDriverData fail, errorInfo: " + failReason, null);
            }

            @Override
            public void querySuccess(List<OCRPassDataInfo> list) {
            }

            @Override
            public void success() {
                LogC.info(LOG_TAG, "updatePassData success!", false);
                CertificateUtils.reportOperation(-1, 3, "IDCard_016001", 0, "photoAddType:camera");
                CertificateUtils.reportPhotoSource(DriverEditorActivity.this.getApplicationContext(), "drive_photo_source", 0,
                        "photoAddType:camera");
                ElectronicCardBIData data = new ElectronicCardBIData(System.currentTimeMillis());
                data.setScene("OCR_driver_edit");
                data.setDescription("OCR driver updatePassData success");
                data.setResultCode(0);
                ElectronicCardHiAnalyticsUtil.reportPassportRequest(context, data);
                // Success posts MSG_UPDATE_SUCCESS, which refreshes the caches and opens the
                // detail screen.
                localHandler.sendEmptyMessage(MSG_UPDATE_SUCCESS);
                reportEditResult(0, "DriverCard edit update data success", "0");
                ElectCardBackRecoverUtil.updatePassTrustInfo(DriverEditorActivity.this, passDataInfo);
            }
        }));
    }

    /**
     * Parsing runs off the UI thread; parseMainBitmap posts its screen updates back itself.
     */
    public final void updateMainBitmap(Bitmap bitmap) {
        ThreadPoolFactory.execute(10010, LOG_TAG, "updateMainBitmap",
                (WalletRunnable) () -> parseMainBitmap(bitmap));
    }

    public final void updateMinorBitmap(Bitmap bitmap) {
        ThreadPoolFactory.execute(10010, LOG_TAG, "updateMinorBitmap",
                (WalletRunnable) () -> parseMinorBitmap(bitmap));
    }

    /**
     * Holds the activity through a weak reference so queued messages do not keep it alive; once it
     * has been collected, messages are dropped.
     */
    public static class LocalHandler extends Handler {
        public final WeakReference<DriverEditorActivity> activityReference;

        public LocalHandler(DriverEditorActivity activity) {
            activityReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            DriverEditorActivity activity = activityReference.get();
            if (activity != null) {
                activity.handleLocalMessage(message);
            }
        }
    }

    /**
     * Asks for calendar permission; on success the reminder is written, and on failure the card is
     * still saved through message 6868.
     */
    public class SetDriverCalendarRunnable implements WalletRunnable {
        private SetDriverCalendarRunnable() {
        }

        @Override
        public void run() {
            CalendarUtil.ensureCalendarPermission(DriverEditorActivity.this, new CalendarPermCallBack() {
                @Override
                public void fail() {
                    LogC.info(LOG_TAG, "getCalendarPermissoin fail", false);
                    localHandler.sendEmptyMessage(6868);
                }

                @Override
                public void success() {
                    LogC.info(LOG_TAG, "getCalendarPermissoin success", false);
                    addDriverCalendarEvent();
                }
            });
        }
    }
}
