/*
 * Lets the user review and correct ID card data produced by OCR, then verifies it and saves it as
 * a pass. Data enters either from a static holder on a fresh start or from saved state after
 * recreation, and lives in two linked forms: the editable bean idCardData and the pass model
 * ocrPassDataInfo, which is rebuilt from the bean after every photo recapture. Retaking the front
 * or back photo goes through reflective calls into a separately loaded module, and the results
 * return through two callbacks that rewrite the bean and refresh the widgets. Submitting runs
 * input checks, a real-name check (skipped for unchanged, already verified data), a storage
 * permission request, a duplicate query, field rewriting, an optional calendar reminder and a
 * background update, in that order. Background threads hand each next step back to the main thread
 * through LocalHandler messages.
 */
package com.huawei.wallet.idcard.pass.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.EidHiAnalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.ElectronicCardHiAnalyticsUtil;
import com.huawei.nfc.carrera.ui.dialog.DialogUtils;
import com.huawei.nfc.carrera.ui.dialog.ICustomAlertDialog;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.anonymization.Anonymizer;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwedittext.widget.HwEditText;
import com.huawei.wallet.allcard.ui.CertificateAllDetailActivity;
import com.huawei.wallet.allcard.util.CertificateUtils;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;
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
import com.huawei.wallet.idcard.pass.bean.IDCardAuthResult;
import com.huawei.wallet.idcard.pass.bean.IDCardDataBean;
import com.huawei.wallet.idcard.pass.bean.OcrResultInfo;
import com.huawei.wallet.idcard.pass.constant.IDCardLicenseContant;
import com.huawei.wallet.idcard.pass.logic.IDCardQueryRunnable;
import com.huawei.wallet.idcard.pass.logic.IDCardUpdateRunnable;
import com.huawei.wallet.idcard.pass.manager.IDCardRealnameManager;
import com.huawei.wallet.idcard.util.PaddingUtil;
import com.huawei.wallet.idcard.util.PassDataExchangeUtil;
import com.huawei.wallet.license.ui.EditorAndDetailLayoutFactory;
import com.huawei.wallet.license.ui.IDCardEditorAndDetailLayoutFactory;
import com.huawei.wallet.license.ui.LicenseMessageTextView;
import com.huawei.wallet.license.ui.LicensePhotoActivity;
import com.huawei.wallet.license.view.GenderSelectView;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passport.pass.logic.CalendarPermCallBack;
import com.huawei.wallet.passport.pass.logic.OCRCallBack;
import com.huawei.wallet.passport.pass.model.OCRPassDataField;
import com.huawei.wallet.passport.pass.model.OCRPassDataFieldInfo;
import com.huawei.wallet.passport.pass.model.OCRPassDataInfo;
import com.huawei.wallet.passport.pass.ui.OCRBaseActivity;
import com.huawei.wallet.passport.pass.util.PassportPassUtil;
import com.huawei.wallet.passport.pass.util.PictureProcessUtil;
import com.huawei.wallet.util.TalkBackUtils;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.TimeUtil;
import com.huawei.wallet.utils.Utils;
import com.huawei.wallet.utils.WalletActivityManager;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BiConsumer;

/**
 * Editor for the identity card in OCR.
 */
public class IDCardEditorActivity extends OCRBaseActivity implements View.OnClickListener {
    /**
     * Also serves as the key for the double-click guard in onClick, so the three clickable views
     * share one 500 ms window.
     */
    private static final String TAG = "IDCard:IDCardEditorActivity";

    /**
     * Posted by the update runnable's fail callback; handling it shows a dialog whose dismissal
     * closes the editor.
     */
    private static final int MSG_GENERATE_FAIL = 1211;

    /**
     * Posted when the pass ID already has a local record, when another stored card has the entered
     * number, or when the duplicate query fails.
     */
    private static final int MSG_ALREADY_ADDED = 1212;

    /**
     * Posted only after the duplicate query finds no conflict; handling it writes the widget
     * values into the pass model and moves on to the reminder or the update.
     */
    private static final int MSG_CHECK_VALID_DATE = 1213;

    /**
     * Posted from the update runnable's success callback; handling it opens the certificate detail
     * page and closes this editor.
     */
    private static final int MSG_UPDATE_SUCCESS = 1214;

    /**
     * Posted at the end of every calendar path (reminder written, or permission refused), so the
     * save always continues to updateIdCardData.
     */
    private static final int MSG_SET_CALENDAR_END = 6868;

    /**
     * Set only by launch flag 7 or restored from saved state; it decides how passId is derived,
     * the firstSave field value and whether the update carries the organization pass ID.
     */
    private boolean isFirstToAdd = false;

    private HwEditText nameEdit;

    private HwEditText cardNumberEdit;

    private HwEditText birthDateEdit;

    private GenderSelectView genderSelectView;

    private HwEditText validDateEdit;

    /**
     * Side chosen in goToIdCardAdd, read later when a gallery image comes back, because the
     * activity result carries no side.
     */
    private boolean isFront;

    private Context appContext;

    private ImageView frontImageView;

    private ImageView backImageView;

    /**
     * Working bean behind the widgets. A front recapture replaces it entirely, and
     * setCalendarReminder rebuilds it from the pass model.
     */
    private IDCardDataBean idCardData;

    private LocalHandler handler;

    /**
     * Pass model sent to the server. It is rebuilt from idCardData after each recognition, and
     * updateIdCardFields rewrites its common fields from the widgets.
     */
    private OCRPassDataInfo ocrPassDataInfo;

    /**
     * Copied from the bean in refreshIdCardData; when null, updateIdCardFields stores "camera"
     * instead.
     */
    private String photoAddType;

    private String photoAddTypeSec;

    /**
     * Written as the firstSave field when isFirstToAdd is true; the next field is written
     * otherwise.
     */
    private String firstSaveTrue = "1";

    private String firstSaveFalse = "0";

    /**
     * Card number as first loaded, set once in initView and never refreshed, so recaptures do not
     * move it; hasDataChanged and the duplicate scan compare against it.
     */
    private String originalIdNumber;

    /**
     * Reset to the bean's name on every refresh, so after a front recapture the recognized name
     * becomes the baseline for hasDataChanged.
     */
    private String originalName;

    /**
     * True only between the permission grant in savePassWithPermission and the first query result;
     * while false, querySuccess only logs and posts nothing.
     */
    private boolean isQueryIdCard = false;

    /**
     * Resolved in the background by fetchPassId and kept in saved state; querySuccess checks it
     * against existing local pass records.
     */
    private String passId;

    private Button submitButton;

    /**
     * Number of months before expiry at which the reminder is placed; onCreate sets 3 and the
     * server value then replaces it.
     */
    private int expiredMonth;

    /**
     * Created lazily once by showCertifyFailDialog and reused on later failures.
     */
    private ICustomAlertDialog saveTipsDialog;

    /**
     * Recreated on each photo tap; onActivityResult needs it to decode the picked gallery image
     * and skips decoding while it is null.
     */
    private ChooseCardPicDialog chooseCardPicDialog;

    /**
     * Mirrors the valid-date text whenever the picker opens or confirms.
     */
    private String validDateText;

    /**
     * Builds the field rows in onCreate; initView then looks the rows up by key, so buildLayout
     * must run first.
     */
    private EditorAndDetailLayoutFactory layoutFactory = new IDCardEditorAndDetailLayoutFactory(false);

    /**
     * Sets all four padding values of the editor root to zero through PaddingUtil.
     */
    private void initPadding() {
        View view = findViewById(R.id.license_editor_layout);
        PaddingUtil.applyViewPadding(view, 0, 0, 0, 0);
    }

    /**
     * Handles recognition results passed in the launch intent rather than by activity result;
     * called last in onCreate, so the bean and widgets already exist.
     */
    private void handleIntentResult(Intent intent) {
        if (intent == null) {
            return;
        }
        int type = intent.getIntExtra("requestCode", 0);
        // Code 196 carries an already recognized pass model; code 195 carries an image URI that
        // still has to be recognized.
        if (type == 196) {
            OCRPassDataInfo dataInfo = null;
            // The instanceof test sends a missing extra, or one of another type, to the failure
            // toast.
            if (intent.getParcelableExtra("data") instanceof OCRPassDataInfo) {
                dataInfo = intent.getParcelableExtra("data");
            }
            if (dataInfo != null) {
                // The false side flag routes this result into the back branch of captureCallback,
                // which takes only the valid date and back photo.
                captureCallback.accept(dataInfo, false);
            } else {
                showToast(R.string.id_license_album_recognition_failed_tip);
            }
        } else if (type == 195 && getContentResolver() != null) {
            Bitmap bitmap = null;
            try {
                // On IOException only a toast is shown; no recognition is attempted.
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), intent.getData());
            } catch (IOException exception) {
                showToast(R.string.id_license_album_recognition_failed_tip);
                return;
            }
            // When reached from onCreate, isFront still holds its default false because
            // goToIdCardAdd has not run.
            callBitmapDealer("dealIDCardBitmap", isFront, galleryCallback, bitmap);
        }
    }

    /**
     * Runs on the main thread through LocalHandler; each case is one step of the save flow started
     * by submitIdCard.
     */
    private void handleLocalMessage(Message msg) {
        switch (msg.what) {
            case MSG_UPDATE_SUCCESS:
                // Close the editor and open the certificate detail page.
                cancelProgress();
                // The list is refreshed and the add-flow screens are closed first; the pass model
                // is then published to both static holders so the detail page can read it.
                ElectronicCardOperateManager.getInstance(this).refreshElectronicCardList();
                clearElectronicCardActivities();
                IDCardLicenseContant.setPassDataInfo(ocrPassDataInfo);
                CertificateUtils.setCurrentPassData(ocrPassDataInfo);
                goToCertificateDetail();
                break;
            case MSG_GENERATE_FAIL:
                cancelProgress();
                clearElectronicCardActivities();
                // Whatever the dialog event, onCaptureFailClose finishes the editor.
                SecureKeyboardUtil.showTipsDialog(this, getString(R.string.id_idcard_license_generate_fail_global),
                        msg1 -> {
                    onCaptureFailClose(msg1);
                });
                break;
            case MSG_CHECK_VALID_DATE:
                // Must run before the branch: it copies the widget values into ocrPassDataInfo,
                // which the reminder and the update both read.
                updateIdCardFields();
                // Long-term cards go straight to the update; dated cards take the reminder step,
                // which always ends with MSG_SET_CALENDAR_END and then the update.
                if (getString(R.string.id_ocr_valid_period_long_term).equals(validDateEdit.getText().toString())) {
                    // Long-term card doesn't set a calendar reminder.
                    updateIdCardData();
                    LogC.infoWithFlag(TAG, "handleMessage long term", false);
                } else {
                    // Set a calendar reminder.
                    scheduleCalendarReminder();
                }
                break;
            case MSG_SET_CALENDAR_END:
                updateIdCardData();
                break;
            // Also reached after a query failure, so the same-license tip covers both a real
            // duplicate and a failed query.
            case MSG_ALREADY_ADDED:
                cancelProgress();
                showSameLicenseTip();
                EidHiAnalyticsUtil.reportIdCardWithTalkBack(isFirstToAdd, -1,
                        "IdCard edit failed, idCard has " + "already been added.", null);
                break;
            default:
                break;
        }
    }

    /**
     * Called only on a fresh start; any flag other than 7, including a missing one (0), leaves
     * isFirstToAdd false.
     */
    private void getIntentData() {
        // Flag 7 marks that the card is being added for the first time.
        int flag = new SafeIntent(getIntent()).getIntExtra("flag", 0);
        if (flag == 7) {
            isFirstToAdd = true;
        }
        LogC.infoWithFlag(TAG, "getIntentData flag = " + flag + " mIsFirstToAdd = " + isFirstToAdd, false);
    }

    /**
     * The picker writes the chosen date straight into birthDateEdit; the click is recorded for
     * analytics afterward.
     */
    @HAInstrumented
    private void onBirthDateClick(View v) {
        TimeUtils.showDatePicker(this, birthDateEdit);
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * On a fresh start the pass model comes from the static holder and the bean is converted from
     * it; after recreation the bean is deserialized and the pass model is rebuilt from it.
     * finish() does not stop onCreate, so initView still runs, and refreshIdCardData handles the
     * null bean.
     */
    private void initData(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            LogC.infoWithFlag(TAG, "initData first", false);
            getIntentData();
            ocrPassDataInfo = IDCardLicenseContant.getPassDataInfo();
            if (ocrPassDataInfo != null) {
                idCardData = PassDataExchangeUtil.toIdCardDataBean(ocrPassDataInfo);
            } else {
                LogC.errorWithFlagRaw(TAG, "initData idcard data info is null", false);
                finish();
            }
        } else {
            // Restore the state after the activity is rebuilt.
            Object object = null;
            try {
                // A ClassCastException leaves object null, so the code falls through to the finish
                // branch below.
                object = savedInstanceState.getSerializable("saveInstanceState_idcard_edit");
            } catch (ClassCastException e) {
                LogC.debug(TAG, "ClassCastException ");
            }
            // Both keys are written in onSaveInstanceState; the defaults cover a bundle saved
            // without them.
            isFirstToAdd = savedInstanceState.getBoolean("saveInstanceState_idcard_edit_flag", false);
            // Defaults to "", which makes fetchPassIdIfNeeded compute the ID again.
            passId = savedInstanceState.getString("saveInstanceState_idcard_edit_pass_id", "");
            LogC.infoWithFlag(TAG, "initData rebuild mIsFirstToAdd = " + isFirstToAdd, false);
            if (object instanceof IDCardDataBean) {
                idCardData = (IDCardDataBean) object;
                ocrPassDataInfo = DealPassUtil.rebuildIdCardDataInfo(idCardData,
                        getString(R.string.hwpay_cardinfo_id_card_id));
            } else {
                LogC.errorWithFlagRaw(TAG, "initData other show savedInstanceState not instanceof " + "OtherDataBean",
                        false);
                finish();
            }
        }
    }

    /**
     * Requires layoutFactory.buildLayout and initData to have run, since the rows are looked up by
     * key and filled from idCardData.
     */
    private void initView() {
        // Bind the editable fields of the layout.
        nameEdit = ((LicenseMessageTextView) layoutFactory.getView("name")).getContentEditText();
        cardNumberEdit = ((LicenseMessageTextView) layoutFactory.getView("licenseNo")).getContentEditText();
        birthDateEdit = ((LicenseMessageTextView) layoutFactory.getView("birth")).getContentEditText();
        genderSelectView = (GenderSelectView) layoutFactory.getView("genderSelectView");
        validDateEdit = ((LicenseMessageTextView) layoutFactory.getView("validdate")).getContentEditText();
        frontImageView = findViewById(R.id.img_front);
        backImageView = findViewById(R.id.img_back);
        submitButton = findViewById(R.id.layout_submit).findViewById(R.id.btn_info_submit);
        if (idCardData != null) {
            // Captured once, before the first refresh; later recaptures change the field but not
            // this baseline.
            originalIdNumber = idCardData.getIdNumberValue();
        }
        refreshIdCardData();
        // Names are limited to 16 characters and to what chineseInputFilter lets through;
        // checkInput still checks each character on submit.
        nameEdit.setFilters(new InputFilter[]{
            chineseInputFilter, new InputFilter.LengthFilter(16)
        });
        // The date fields open pickers on tap instead of taking typed text.
        birthDateEdit.setOnClickListener(v -> onBirthDateClick(v));
        validDateEdit.setOnClickListener(v -> onValidDateClick(v));
        // Both photos and the submit button share this activity's onClick, which tells them apart
        // by view ID.
        frontImageView.setOnClickListener(IDCardEditorActivity.this);
        backImageView.setOnClickListener(IDCardEditorActivity.this);
        submitButton.setOnClickListener(IDCardEditorActivity.this);
        initPadding();
        // The gender row receives the number and name fields.
        List<HwEditText> editList = new ArrayList<>();
        editList.add(cardNumberEdit);
        editList.add(nameEdit);
        genderSelectView.setEditViewList(editList);
        adjustLicenseLayout();
    }

    @HAInstrumented
    private void onValidDateClick(View v) {
        showValidDatePicker();
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Runs on a pool thread started in onCreate and overwrites the default of 3 with the value
     * read for "idcardExpiredMonthTime".
     */
    private void loadExpiredMonth() {
        expiredMonth = PassServerUtil.getExpiredMonthNum("idcardExpiredMonthTime");
        LogC.infoWithFlag(TAG, "onCreate mIdCardExpiredMonth = " + expiredMonth, false);
    }

    /**
     * Queries the stored cards in the background. Callbacks only post handler messages, so all UI
     * work happens on the main thread.
     */
    private void queryIdCard() {
        IDCardQueryRunnable queryRunnable = new IDCardQueryRunnable(BaseCommonContext.getAppContext(),
                ocrPassDataInfo, new OCRCallBack() {
            @Override
            public void querySuccess(List<OCRPassDataInfo> queryInfoList) {
                // A local pass record with this passId under the passport pass type stops the save
                // before the list is looked at.
                IPassManagerImpl manager = new IPassManagerImpl();
                boolean isAlreadyAdd = manager.hasPassRecord(passId, "hwpass.com.huawei.pass.passport");
                if (isAlreadyAdd) {
                    handler.sendEmptyMessage(MSG_ALREADY_ADDED);
                    isQueryIdCard = false;
                    return;
                }

                // First add.
                if (isQueryIdCard && queryInfoList != null && queryInfoList.size() > 0) {
                    // Check for duplication.
                    for (OCRPassDataInfo queryInfo : queryInfoList) {
                        // Records without common fields are skipped instead of ending the scan.
                        List<OCRPassDataFieldInfo> queryCommonField = queryInfo.getFields().getCommonFields();
                        if (queryCommonField == null) {
                            LogC.errorWithFlagRaw(TAG, "querySameIDCard commonField is null", false);
                            continue;
                        }
                        for (OCRPassDataFieldInfo field : queryCommonField) {
                            // True (skip) when the field is not card_num, holds a different number
                            // than the one typed, or holds the card's own original number.
                            // Example: if the card was loaded with number A and the user keeps A,
                            // the card's own record equals originalIdNumber and is skipped; if the
                            // user types B and another record holds B, every condition is false
                            // and MSG_ALREADY_ADDED is posted.
                            boolean isEqualState =
                                !"card_num".equals(field.getKey()) || !field.getValue()
                                        .equals(cardNumberEdit.getText().toString().trim()) || field.getValue()
                                        .equals(originalIdNumber);

                            // Check for the card duplication.
                            if (isEqualState) {
                                continue;
                            }
                            handler.sendEmptyMessage(MSG_ALREADY_ADDED);
                            return;
                        }
                    }
                    // No duplication, the response server can proceed.
                    handler.sendEmptyMessage(MSG_CHECK_VALID_DATE);
                    // Reached only when no card_num field across all records matched; a null or
                    // empty list takes the next branch and continues the same way.
                    isQueryIdCard = false;
                } else if (isQueryIdCard) {
                    // No duplication, the response server can proceed.
                    handler.sendEmptyMessage(MSG_CHECK_VALID_DATE);
                    isQueryIdCard = false;
                    LogC.infoWithFlag(TAG, "queryIdCard query list is new one", false);
                } else {
                    // isQueryIdCard is false here, so no message is posted and the save flow does
                    // not continue from this callback.
                    LogC.infoWithFlag(TAG, "queryIdCard edit", false);
                }
            }

            // A failure during a pending save is reported to the user as an already-added card,
            // and the flag is reset so late callbacks do nothing.
            @Override
            public void fail(String errorInfo) {
                LogC.errorWithFlagRaw(TAG, "queryIdCard fail mIsQueryIdCard = " + isQueryIdCard, false);
                if (isQueryIdCard) {
                    handler.sendEmptyMessage(MSG_ALREADY_ADDED);
                    isQueryIdCard = false;
                }
                EidHiAnalyticsUtil.reportIdCardWithTalkBack(isFirstToAdd, -1,
                        "IdCard edit failed, query Data fail, errorInfo: " + errorInfo, null);
            }

            @Override
            public void success() {
            }
        });
        // The result arrives later through the callback above; nothing here waits for it.
        ThreadPoolFactory.executeByType(10010, TAG, "queryIdCard", queryRunnable);
    }

    /**
     * Invokes the given capture method of VelteFenManager via reflection.
     *
     * @param activity Activity
     * @param methodName Method name
     * @param isFront Side
     * @param callback Callback
     */
    public static void startCaptureActivity(Activity activity, String methodName, boolean isFront,
        BiConsumer<OCRPassDataInfo, Boolean> callback) {
        // Looks up VelteFenManager by name, finds a public method with parameters (Context,
        // boolean, BiConsumer) and calls it with a null receiver, so only a static method works.
        // Every lookup or call failure is only logged, and the callback is then never invoked, so
        // the caller sees no result.
        Class<?> manager = null;
        try {
            manager = Class.forName("com.huawei.wallet.df.idcard.idocr.VelteFenManager");
        } catch (ClassNotFoundException e) {
            LogC.e(TAG, "VelteFenManager class not found");
            return;
        }
        Method method = null;
        try {
            method = manager.getMethod(methodName, Context.class, boolean.class, BiConsumer.class);
        } catch (NoSuchMethodException e) {
            LogC.e(TAG, "startCaptureActivity method not found");
            return;
        }
        try {
            // An exception thrown inside the target arrives as InvocationTargetException and is
            // logged, not rethrown.
            method.invoke(null, activity, isFront, callback);
        } catch (IllegalAccessException e) {
            LogC.e(TAG, "startCaptureActivity has IllegalAccessException");
        } catch (InvocationTargetException e) {
            LogC.e(TAG, "startCaptureActivity has InvocationTargetException");
        }
    }

    /**
     * Offers two confirm paths: the checkbox writes the long-term text, a picked date writes a
     * formatted display date. Both also update validDateText.
     */
    private void showValidDatePicker() {
        LogC.infoWithFlag(TAG, "validDatePickerDialog begin", false);
        int minYear = 1920;
        final String longTermText = getResources().getString(R.string.id_ocr_valid_period_long_term);
        // The dialog is created before the initial date is worked out, because the maximum year
        // limit comes from its picker.
        final DatePickerDialog pickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnButtonClickCallback() {
            @Override
            public void onBoxCheckedConfirm() {
                validDateEdit.setText(longTermText);
                validDateText = longTermText;
            }

            @Override
            public void onConfirm(DatePicker datePicker) {
                // The picker gives yyyyMMdd; it is converted to the display format shown in the
                // field, and submitIdCard converts it back with toStandardDate.
                String dateString = TimeUtils.getPickerDate(datePicker);
                LogC.infoWithFlag(TAG, "validDatePickerDialog,validDate = " + dateString, false);
                String showDate = TimeUtils.formatShowDate(TimeUtil.parseDate(dateString, "yyyyMMdd"));
                validDateEdit.setText(showDate);
                validDateText = showDate;
            }

            @Override
            public void onCancel(DatePicker datePicker) {
            }
        });
        DatePicker provider = pickerDialog.getDatePicker();

        // Start from the date currently shown.
        Calendar validDate = Calendar.getInstance();
        // Refreshed from the field each time the dialog opens, so a manually cleared field counts
        // as empty.
        validDateText = validDateEdit.getText().toString();

        // Empty field: start at tomorrow.
        if (TextUtils.isEmpty(validDateText)) {
            // Set the default date to tomorrow.
            validDate.add(Calendar.DATE, 1);
        } else if (TextUtils.equals(validDateText, longTermText)) {
            // Long-term text: start at the picker's maximum year, month index 1, day 1.
            validDate.set(Calendar.YEAR, provider.getMaxYearLimit());
            validDate.set(Calendar.MONTH, 1);
            validDate.set(Calendar.DATE, 1);
        } else {
            // Otherwise parse the shown date; if it cannot be parsed, the calendar stays at today.
            Date date = TimeUtils.parseShowDate(validDateText);
            if (date != null) {
                validDate.setTime(date);
            }
        }
        // Calendar months are zero-based, and the values are passed through unchanged from the
        // Calendar object.
        provider.init(validDate.get(Calendar.YEAR), validDate.get(Calendar.MONTH), validDate.get(Calendar.DAY_OF_MONTH),
                null);
        pickerDialog.setCanceledOnTouchOutside(false);
        pickerDialog.setIcon(0);
        // Years from 1920 up to the picker's own upper limit.
        pickerDialog.setPickerRange(minYear, provider.getMaxYearLimit());
        pickerDialog.show();
    }

    /**
     * Runs on a pool thread. On permission success it writes the reminder, which posts
     * MSG_SET_CALENDAR_END itself; on refusal it posts the same message directly, so the save goes
     * on without a reminder.
     */
    private class SetIdCardCalendarRunnable implements WalletRunnable {
        @Override
        public void run() {
            CalendarUtil.ensureCalendarPermission(IDCardEditorActivity.this, new CalendarPermCallBack() {
                @Override
                public void success() {
                    LogC.infoWithFlag(TAG, "getCalendarPermissoin success", false);
                    setCalendarReminder();
                }

                @Override
                public void fail() {
                    LogC.infoWithFlag(TAG, "SetIdCardCalendarRunnable fail", false);
                    handler.sendEmptyMessage(MSG_SET_CALENDAR_END);
                }
            });
        }
    }

    /**
     * Set a calendar reminder.
     */
    private void setCalendarReminder() {
        // Delete the previous reminder of this card.
        String certificateNumber = idCardData.getIdNumberValue();
        // The old reminder is found by its title, built from the number still held in idCardData,
        // the bean as loaded or recaptured, not the edited field. Numbers that are not exactly 18
        // characters skip only the deletion; the new reminder is still inserted below.
        if (TextUtils.isEmpty(certificateNumber) || certificateNumber.length() != 18) {
            LogC.errorWithFlagRaw(TAG, "getCalendarPermissoin id length fail", false);
        } else {
            int certLength = certificateNumber.length();
            // The last four characters of the number: for an 18-character number, indexes 14 to
            // 17.
            String finalChars = certificateNumber.substring(certLength - 4, certLength);

            Map<String, String> calendarMap = new HashMap<>();
            calendarMap.put("calendarTitle",
                    String.format(Locale.ROOT, getString(R.string.id_idcard_license_reminder_title_global), finalChars,
                            getString(R.string.hwpay_cardinfo_id_card_id)));
            CalendarUtil.deleteCalendar(appContext, calendarMap);
        }

        // Rebuild the bean from the pass data.
        idCardData = PassDataExchangeUtil.toIdCardDataBean(ocrPassDataInfo);

        // idCardData has just been rebuilt from the pass model that updateIdCardFields filled from
        // the widgets, so this is the edited number, and later code reading idCardData also sees
        // the rebuilt bean.
        certificateNumber = CalendarUtil.getLastFourChars(idCardData.getIdNumberValue());
        SimpleDateFormat dateFomat = new SimpleDateFormat("yyyy/MM/dd");
        // The valid date was stored as display text; it is converted back, then parsed with the
        // yyyy/MM/dd pattern below.
        String validDateConvert = TimeUtils.toStandardDate(idCardData.getValidDateValue());

        Calendar calendar = Calendar.getInstance();
        // If parsing fails, the calendar keeps the current time, so the reminder lands
        // expiredMonth months before today.
        try {
            Date expiredDate = dateFomat.parse(validDateConvert);
            calendar.setTime(expiredDate);
            LogC.infoWithFlag(TAG, "setIDCardCalendar date convert success", false);
        } catch (ParseException e) {
            LogC.errorWithFlagRaw(TAG, "setIDCardCalendar date convert failed, ParseException failed", false);
        }
        // Calendar.add rolls the year over when needed: with expiredMonth 3, a card valid until
        // day D of February gets day D of November in the previous year.
        calendar.add(Calendar.MONTH, -expiredMonth);

        // The date is reduced to its yyyy/MM/dd text and turned back into milliseconds; the event
        // then starts 43,200,000 ms (12 hours) later and ends 60,000 ms (one minute) after that.
        long eventTime = TimeUtils.dateToMillis(dateFomat.format(calendar.getTime()));
        long eventBeginTime = eventTime + 43200000L;
        long eventEndTime = eventTime + 43260000L;

        Map<String, String> calendarMap = new HashMap<>();
        calendarMap.put("calenderName", "idcard");
        // endDate is the converted expiry date itself, not the shifted reminder date.
        calendarMap.put("endDate", validDateConvert);
        calendarMap.put("beginTimeMillis", String.valueOf(eventBeginTime));
        calendarMap.put("endTimeMillis", String.valueOf(eventEndTime));
        calendarMap.put("calendarTitle",
                String.format(Locale.ROOT, getString(R.string.id_idcard_license_reminder_title_global), certificateNumber,
                        getString(R.string.hwpay_cardinfo_id_card_id)));
        // The description quotes the valid-date text exactly as shown in the field.
        calendarMap.put("description",
                String.format(Locale.ROOT, getString(R.string.pc_idcard_license_calendar_reminder_content_global),
                        certificateNumber, validDateEdit.getText().toString()));

        // Uses the application context, captured in onCreate, for the calendar write.
        CalendarUtil.insertCalendar(appContext, calendarMap);
        // Called on the pool thread; LocalHandler was created on the main thread in onCreate, so
        // the message is handled there.
        handler.sendEmptyMessage(MSG_SET_CALENDAR_END);
    }

    /**
     * Checks in this order and stops at the first failure with a tip: name, number and birth date
     * present (the valid date may be empty), date validity through TimeUtils, each name character
     * Chinese or "·", then a trimmed number of exactly 18 characters.
     */
    private boolean checkInput() {
        char[] chars = nameEdit.getText().toString().toCharArray();
        String birthDate = birthDateEdit.getText().toString().trim();
        String validDate = validDateEdit.getText().toString().trim();
        // Name and number are checked untrimmed here, so a number of spaces passes this test and
        // fails the 18-character test below.
        if (nameEdit.getText().toString().length() <= 0 || cardNumberEdit.getText().toString().length() <= 0
                || birthDate.length() <= 0) {
            SecureKeyboardUtil.showTips(this, getString(R.string.id_passport_edit_check));
            return false;
        }
        // TimeUtils shows its own message, so no tip is shown here.
        if (!TimeUtils.checkDateValid(appContext, birthDate, validDate)) {
            return false;
        }

        for (char item : chars) {
            if (!Utils.isChineseChar(item) && !String.valueOf(item).equals("·")) {
                SecureKeyboardUtil.showTips(this, getString(R.string.id_passport_name_error));
                return false;
            }
        }
        // The required length 18 is also passed into the tip text.
        if (cardNumberEdit.getText().toString().trim().length() != 18) {
            String error = getResources().getString(R.string.id_idcard_license_id_number_tips_new, 18);
            SecureKeyboardUtil.showTips(this, error);
            return false;
        }
        return true;
    }

    /**
     * Invokes the given bitmap method of VelteFenManager via reflection.
     */
    private void callBitmapDealer(String methodName, boolean isFront,
        BiConsumer<OcrResultInfo, Boolean> callback, Bitmap bitmap) {
        // Same reflective pattern as startCaptureActivity, with parameters (boolean, BiConsumer,
        // Bitmap) and a null receiver. A failed lookup or call is only logged, and the callback
        // never runs. The bitmap is passed on as given, even when null.
        Class<?> manager = null;
        try {
            manager = Class.forName("com.huawei.wallet.df.idcard.idocr.VelteFenManager");
        } catch (ClassNotFoundException e) {
            LogC.e(TAG, "VelteFenManager class not found");
            return;
        }
        Method method = null;
        try {
            method = manager.getMethod(methodName, boolean.class, BiConsumer.class, Bitmap.class);
        } catch (NoSuchMethodException e) {
            LogC.e(TAG, "dealIDCardBitmap method not found");
            return;
        }
        try {
            method.invoke(null, isFront, callback, bitmap);
        } catch (IllegalAccessException e) {
            LogC.e(TAG, "dealIDCardBitmap has IllegalAccessException");
        } catch (InvocationTargetException e) {
            LogC.e(TAG, "dealIDCardBitmap has InvocationTargetException");
        }
    }

    /**
     * Return a callback object of the recognition result of the recognition call.
     */
    private BiConsumer<OcrResultInfo, Boolean> galleryCallback = new BiConsumer<OcrResultInfo, Boolean>() {
        // Handles a gallery recognition result. A null result shows a toast; a missing or recycled
        // bitmap returns silently.
        @Override
        public void accept(OcrResultInfo ocrResultInfo, Boolean isFront) {
            if (ocrResultInfo == null) {
                LogC.e(TAG, "callbackFromGallery ocrResultInfo is null");
                showToast(R.string.id_idcard_license_rec_failed_global);
                return;
            }
            Bitmap bitmap = ocrResultInfo.getCardBitmap();
            if (bitmap == null || bitmap.isRecycled()) {
                LogC.e(TAG, "callbackFromGallery bitmap is null");
                return;
            }

            // Keeps the width and sets the height to two thirds of it: a 900-pixel-wide image
            // becomes 900 by 600.
            bitmap = BitmapUtils.zoomBitmap(bitmap, bitmap.getWidth(), bitmap.getWidth() * 2 / 3);
            ocrResultInfo.setCardBitmap(bitmap);

            // Front fills name, number, sex and front photo; back fills only the valid date and
            // back photo. Either way the pass model is rebuilt and the widgets refreshed.
            if (isFront) {
                String validDate = idCardData.getValidDateValue();
                idCardData.setNameValue(ocrResultInfo.getName());
                idCardData.setIdNumberValue(ocrResultInfo.getCardNum());
                idCardData.setSexValue(ocrResultInfo.getSex());
                idCardData.setFrontPhotoValue(BitmapUtils.bitmapToStrForCard(IDCardEditorActivity.this,
                        ocrResultInfo.getCardBitmap(), false));
                idCardData.setValidDateValue(validDate);
                // The birth date is derived from the recognized number, not read by OCR.
                idCardData.setBirthDateValue(TimeUtils.getBirthDateFromIdNumber(idCardData.getIdNumberValue()));
            } else {
                idCardData.setValidDateValue(ocrResultInfo.getValidDate());
                idCardData.setBackPhotoValue(BitmapUtils.bitmapToStrForCard(IDCardEditorActivity.this,
                        ocrResultInfo.getCardBitmap(), false));
            }
            // Build the ocrPassDataInfo.
            ocrPassDataInfo =
                DealPassUtil.rebuildIdCardDataInfo(idCardData, getString(R.string.hwpay_cardinfo_id_card_id));
            refreshIdCardData();
        }
    };

    /**
     * Return a callback object of the recognition result of the capture method.
     */
    private BiConsumer<OCRPassDataInfo, Boolean> captureCallback = new BiConsumer<OCRPassDataInfo, Boolean>() {
        // Handles a camera capture result. A null result returns without feedback.
        @Override
        public void accept(OCRPassDataInfo passDataInfo, Boolean isFront) {
            if (passDataInfo == null) {
                LogC.e(TAG, "callbackFromCapture ocrPassDataInfo is null.");
                return;
            }
            // For the front, the whole bean is replaced by the captured one, so the old valid date
            // and back photo are saved first and written back afterward.
            if (isFront) {
                String validDate = idCardData.getValidDateValue();
                String backPhotoStr = idCardData.getBackPhotoValue();
                idCardData = PassDataExchangeUtil.toIdCardDataBean(passDataInfo);
                idCardData.setValidDateValue(validDate);
                idCardData.setBackPhotoValue(backPhotoStr);
                idCardData.setBirthDateValue(TimeUtils.getBirthDateFromIdNumber(idCardData.getIdNumberValue()));
            } else {
                // For the back, the capture is converted into a temporary bean, and only its valid
                // date and back photo are taken over.
                IDCardDataBean tempData = PassDataExchangeUtil.toIdCardDataBean(passDataInfo);
                String date = tempData.getValidDateValue();
                // Dots are removed and the text split on "-", keeping the second part: a value
                // like "A.B-C.D" becomes "AB-CD" and then "CD". Text without "-" leaves the
                // current valid date unchanged.
                String replacedDate = date.replaceAll("\\.", "");
                String[] dateInfo = replacedDate.split("-");
                if (dateInfo.length > 1) {
                    idCardData.setValidDateValue(dateInfo[1]);
                }
                // Set back photo.
                idCardData.setBackPhotoValue(tempData.getBackPhotoValue());
            }

            // Build the ocrPassDataInfo.
            ocrPassDataInfo = DealPassUtil.rebuildIdCardDataInfo(idCardData,
                    getString(R.string.hwpay_cardinfo_id_card_id));
            // Refreshing resets originalName to the recognized name but leaves originalIdNumber as
            // first loaded.
            refreshIdCardData();
        }
    };

    /**
     * Any open detail page is finished first so that only the new one remains. The pass ID and
     * type are read from ocrPassDataInfo, along with flag 2 and status 7.
     */
    private void goToCertificateDetail() {
        WalletActivityManager.finishActivitiesByClassName(CertificateAllDetailActivity.class.getName());
        SafeIntent intent =
                new SafeIntent(new Intent(IDCardEditorActivity.this, CertificateAllDetailActivity.class));
        intent.putExtra("flag", 2);
        intent.putExtra("intent_bring_pass_id", ocrPassDataInfo.getOrganizationPassId());
        intent.putExtra("intent_bring_pass_type", ocrPassDataInfo.getPassTypeIdentifier());
        intent.putExtra("intent_bring_status", 7);
        // The current-card holder is cleared before navigation; the pass data was already
        // published in handleLocalMessage.
        CertificateUtils.setCurrentCard(null);
        SafeStartActivityUtil.startActivityPlain(this, intent);
        finish();
    }

    /**
     * Holds the activity weakly so queued messages do not keep a destroyed editor alive; messages
     * arriving after it is collected are dropped.
     */
    private static class LocalHandler extends Handler {
        private final WeakReference<IDCardEditorActivity> activityRef;

        LocalHandler(IDCardEditorActivity handleActivity) {
            activityRef = new WeakReference<>(handleActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // onDestroy also removes all pending messages, so this null check covers only what is
            // still in flight.
            IDCardEditorActivity reference = activityRef.get();
            if (reference != null) {
                reference.handleLocalMessage(msg);
            }
        }
    }

    /**
     * Listener for the certification failure dialog. One button just dismisses it so the user can
     * edit; the other saves the card as not verified.
     */
    private class IDCardSaveTipsDialog implements DialogUtils.OnDialogListener {
        @Override
        public void onPositiveButtonClick() {
            LogC.infoWithFlag(TAG, "saveIdCard onPositiveButtonClick", false);
            saveTipsDialog.dismiss();
        }

        @Override
        public void onNegativeButtonClick() {
            LogC.infoWithFlag(TAG, "saveIdCard onNegativeButtonClick", false);
            // Saving continues through the same permission, query and update path as a verified
            // card, but with the flag "0".
            idCardData.setVerifiedbyCtid("0");
            savePassWithPermission();
        }

        @Override
        public void onKeyBack() {
            LogC.infoWithFlag(TAG, "saveIdCard onKeyBack", false);
        }
    }

    /**
     * Closes the add-flow screens by class name. One of them is given as a string because it lives
     * in another module.
     */
    private void clearElectronicCardActivities() {
        WalletActivityManager.finishActivitiesByClassName(ElectronicCardAddActivity.class.getName());
        // Finishing by name does nothing when no matching activity is open.
        WalletActivityManager.finishActivitiesByClassName("com.huawei.wallet.df.idcard.pass.ui.IDCardAddActivity");
        WalletActivityManager.finishActivitiesByClassName(IDCardShowActivity.class.getName());
        WalletActivityManager.finishActivitiesByClassName(IDCardDetailActivity.class.getName());
        WalletActivityManager.finishActivitiesByClassName(LicensePhotoActivity.class.getName());
    }
    /**
     * Skipped when passId was restored from saved state or when no pass model exists.
     */
    private void fetchPassIdIfNeeded() {
        // Resolve the pass ID in the background when it is not known yet.
        if (ocrPassDataInfo != null && TextUtils.isEmpty(passId)) {
            // Runs on a pool thread; passId is later read in querySuccess on the query's callback
            // thread.
            ThreadPoolFactory.executeByType(10010, TAG, "getIdCardPassId",
                () -> fetchPassId());
        }
    }

    /**
     * Stores the side for later result handling, prepares a gallery-type picture chooser and loads
     * the "DFBusiness" bundle; the chooser is shown only once the bundle load succeeds.
     */
    private void goToIdCardAdd(boolean isFront) {
        LogC.infoWithFlag(TAG, "goToIdCardAdd begin isFront = " + isFront, false);
        this.isFront = isFront;
        chooseCardPicDialog = new ChooseCardPicDialog(ChooseCardPicDialog.GALLERY_TYPE.GALLERY_TYPE_IDCARD);
        // The side is captured in the lambda as well, so the capture path does not depend on the
        // field.
        BundleDFManager.getInstance().loadBundle(this, "DFBusiness", obj -> onBundleResult(isFront, obj));
    }

    /**
     * Copies the bean into every widget, loads both photos and re-registers the photo click
     * listeners. A null bean is reported and leaves the widgets as they are.
     */
    private void refreshIdCardData() {
        if (idCardData == null) {
            LogC.errorWithFlagRaw(TAG, "initIdCardData idcard bean is null", false);
            EidHiAnalyticsUtil.reportIdCardWithTalkBack(isFirstToAdd, -1,
                    "IdCard edit get data failed, bean is null", null);
            return;
        }
        // Card number and name.
        cardNumberEdit.setText(idCardData.getIdNumberValue());
        // Each refresh resets the name baseline used by hasDataChanged.
        originalName = idCardData.getNameValue();
        nameEdit.setText(originalName);

        // Birthday.
        birthDateEdit.setText(TimeUtils.toShowDate(idCardData.getBirthDateValue()));
        // Gender.
        genderSelectView.setGender(idCardData.getSexValue());
        // Validity of a certificate.
        String isLongValidDateText = idCardData.getValidDateValue();
        // The bean stores the long-term period as the localized text itself, so it is shown
        // unchanged instead of being date-formatted.
        if (getString(R.string.id_ocr_valid_period_long_term).equals(isLongValidDateText)) {
            validDateEdit.setText(getString(R.string.id_ocr_valid_period_long_term));
        } else {
            validDateEdit.setText(TimeUtils.toShowDate(isLongValidDateText));
        }

        // Get the add type.
        photoAddType = idCardData.getPhotoAddType();
        // Both add types are read back in updateIdCardFields, where null becomes "camera".
        photoAddTypeSec = idCardData.getPhotoAddTypeSec();
        // Show the front and back photos of the license.
        checkPhotoPictures();

        // With a screen reader on, the photo views are looked up again by the same IDs used in
        // initView, so the listener ends up on the same views in both branches.
        if (TalkBackUtils.isScreenReaderEnabled(this)) {
            View frontView = findViewById(R.id.img_front);
            frontView.setOnClickListener(this);
            View backView = findViewById(R.id.img_back);
            backView.setOnClickListener(this);
        } else {
            // Set the front and back images.
            frontImageView.setOnClickListener(this);
            backImageView.setOnClickListener(this);
        }
        // Reported on every successful refresh, including those after recaptures.
        EidHiAnalyticsUtil.reportIdCardWithTalkBack(isFirstToAdd, 0, "IdCard edit get bean success", null);
    }

    /**
     * Check whether the information about the ID card has been changed.
     *
     * @return True: indicates that the information about the ID card has been changed \
     * false: indicates that the information about the ID card has not been changed
     */
    private boolean hasDataChanged() {
        // Only the trimmed number and name are compared; changing just the birth date, gender,
        // valid date or photos still counts as unchanged, which lets goToAdjustCardInfo skip the
        // real-name check.
        return !TextUtils.equals(originalIdNumber, cardNumberEdit.getText().toString().trim()) || !TextUtils.equals(
                originalName, nameEdit.getText().toString().trim());
    }

    /**
     * In multi-window mode the editor shows a toast and closes instead of capturing; otherwise the
     * camera permission is requested and the reflective capture starts on grant.
     */
    private void checkCameraPermissionAndCapture(BiConsumer<OCRPassDataInfo, Boolean> callback,
            boolean isFront) {
        if (isInMultiWindowMode()) {
            ToastManager.showToastWithDuration(this, R.string.id_passport_toast_capture_split, Toast.LENGTH_LONG);
            finish();
        } else {
            PermissionsManager.getInstance().requestPermissions(new PermissionsManager.PermissionsResultsCallbackEx() {
                @Override
                public void onRequestPermissionsSucess() {
                    // The capture result comes back through the given callback, which is
                    // captureCallback when reached from onCaptureClick.
                    startCaptureActivity(IDCardEditorActivity.this, "startCaptureActivity", isFront, callback);
                }

                @Override
                public void onRequestPermissionsFail() {
                    // A refused permission is only logged and reported; the user gets no message
                    // here.
                    LogC.infoWithFlag(TAG, "Request permission failed.", false);
                    EidHiAnalyticsUtil.reportSceneEvent("IDCard_061001", -1,
                            "idcard open fail，request permission failed.", null);
                }
            }, this, Manifest.permission.CAMERA);
        }
    }

    /**
     * On first add the ID is derived from the number currently in the field; when editing, the
     * pass model's organization pass ID is reused.
     */
    private void fetchPassId() {
        // If update, passID exists.
        // Non-update, passID is generated based on Idnumber.
        if (isFirstToAdd) {
            // When run from onCreate, the field already holds the loaded number because initView
            // ran first.
            if (cardNumberEdit != null) {
                passId = PassportPassUtil.encryptPassportId(cardNumberEdit.getText().toString());
            }
        } else {
            passId = ocrPassDataInfo.getOrganizationPassId();
        }
    }

    /**
     * Request code 190 is the gallery pick. The chooser dialog decodes the image, and recognition
     * uses the side saved in isFront.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 190 && data != null && chooseCardPicDialog != null) {
            Bitmap bitmap = chooseCardPicDialog.decodeGalleryBitmap(this, data);
            callBitmapDealer("dealIDCardBitmap", isFront, galleryCallback, bitmap);
        }
    }

    /**
     * Clicks repeated within 500 ms are only recorded. A photo tap opens the chooser for that
     * side, and submit needs a network connection.
     */
    @Override
    @HAInstrumented
    public void onClick(View view) {
        // The guard is keyed on TAG, not the view, so a photo tap followed quickly by submit is
        // also dropped.
        if (WalletDoubleClickUtil.isRepeatStringClickWithin(TAG, 500L)) {
            LogC.infoWithFlag(TAG, "onClick click twice", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        int viewId = view.getId();
        if (viewId == R.id.img_front) {
            goToIdCardAdd(true);
            LogC.infoWithFlag(TAG, "onClick jump front", false);
        } else if (viewId == R.id.img_back) {
            goToIdCardAdd(false);
            LogC.infoWithFlag(TAG, "onClick jump back", false);
        } else if (viewId == R.id.btn_info_submit) {
            // Detects whether the network is connected.
            if (Util.isNetworkConnected(appContext)) {
                // Validation and the whole save flow start here.
                submitIdCard();
            } else {
                SecureKeyboardUtil.showTips(this, getString(R.string.eid_no_network));
            }
        } else {
            LogC.errorWithFlagRaw(TAG, "onClick error", false);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * The order matters: the layout is built before initView, appContext and handler exist before
     * any step that uses them, and the intent result is handled last, once data and widgets are
     * ready.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        WalletActivityManager.addActivity(this);
        super.onCreate(savedInstanceState);
        // Portrait is forced unless landscape is allowed on this device.
        if (!WalletPhoneStateUtil.isLandscapeAllowed()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        SecureKeyboardUtil.initSecureWindow(this);
        LogC.infoWithFlag(TAG, "onCreate", false);

        // Set the content view.
        setContentView(R.layout.layout_license_editor_common);
        // The rows must exist before initView looks them up by key.
        layoutFactory.buildLayout(this, (ViewGroup) findViewById(R.id.license_message_content_layout));
        setTitle(R.string.passport_editor);

        appContext = getApplicationContext();
        // Created on the main thread, so every posted step runs there.
        handler = new LocalHandler(this);

        // Initialize data.
        initData(savedInstanceState);
        initView();
        // Needs ocrPassDataInfo from initData, and on first add the number field from initView.
        fetchPassIdIfNeeded();
        // Default reminder lead time in months, refreshed from the server in the background.
        expiredMonth = 3;
        // The default is set before the background load starts, so the server value always comes
        // after it.
        ThreadPoolFactory.executeByType(10010, TAG, "onCreate",
            () -> loadExpiredMonth());

        handleIntentResult(getIntent());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        WalletActivityManager.removeActivity(this);
        if (handler != null) {
            // Drops any queued save steps so none of them runs on a destroyed editor.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        // Leaving split screen does nothing; entering it closes the editor, matching the check
        // before capture.
        if (isInMultiWindowMode) {
            ToastManager.showToastWithDuration(this, R.string.id_passport_toast_capture_split, Toast.LENGTH_LONG);
            finish();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle out) {
        // The show screen is finished whenever state is saved.
        WalletActivityManager.finishActivitiesByClassName(IDCardShowActivity.class.getName());
        // Only the bean, the flag and the pass ID are kept; initData rebuilds the pass model from
        // the bean.
        out.putSerializable("saveInstanceState_idcard_edit", idCardData);
        out.putBoolean("saveInstanceState_idcard_edit_flag", isFirstToAdd);
        out.putString("saveInstanceState_idcard_edit_pass_id", passId);
        super.onSaveInstanceState(out);
    }

    /**
     * Runs checkInput, then either saves unchanged verified data directly or builds a
     * recognition-style record from the fields and starts the real-name check, whose result is
     * handled on the UI thread.
     */
    private void submitIdCard() {
        if (!checkInput()) {
            return;
        }
        // When this returns true, the save has already started without a progress dialog; one
        // appears later in updateIdCardData.
        if (goToAdjustCardInfo()) {
            return;
        }

        // The name is trimmed, line separators and spaces are removed, and "•" and "●" become "·".
        OcrResultInfo ocrResultInfo = new OcrResultInfo();
        ocrResultInfo.setName(nameEdit.getText()
                .toString()
                .trim()
                .replaceAll(System.lineSeparator(), "")
                .replaceAll(" ", "")
                .replace("•", "·")
                .replace("●", "·"));
        ocrResultInfo.setCardNum(cardNumberEdit.getText().toString().trim());
        String validDate = validDateEdit.getText().toString().trim();
        if (getString(R.string.id_ocr_valid_period_long_term).equals(validDate)) {
            // A long-term period is sent as the fixed value "29991231"; other dates are converted
            // from display to standard form.
            ocrResultInfo.setValidDate("29991231");
        } else {
            ocrResultInfo.setValidDate(TimeUtils.toStandardDate(validDate));
        }

        // Records the collected name and number, each passed through Anonymizer first.
        CollectedPersonalUtil.insertDriverData(this, Anonymizer.l(ocrResultInfo.getName()),
                Anonymizer.d(ocrResultInfo.getCardNum(), 4, 0));

        String idCardIndo = ocrResultInfo.toJsonString();
        showProgress(getString(R.string.id_passport_preserve));
        // The callback may arrive on another thread; onAuthResultUi moves it to the UI thread.
        IDCardRealnameManager.getInstance().doRealname(BaseCommonContext.getInstance().getContext(), idCardIndo,
                obj -> onAuthResultUi(obj));
    }

    /**
     * Saves the card directly when the verified data has not been changed.
     *
     * @return true if saving has been started
     */
    private boolean goToAdjustCardInfo() {
        // Example: a verified card ("1") where only the gender changed skips the real-name call; a
        // changed number, or any bean not marked "1", goes through it.
        if (hasDataChanged() || !TextUtils.equals(idCardData.getVerifiedbyCtid(), "1")) {
            return false;
        }
        savePassWithPermission();
        return true;
    }

    /**
     * Result code 0 marks the card verified ("1") and saves; code 1002 marks it "0" and still
     * saves; any other code, or an object of another type, shows the certification failure dialog.
     */
    private void onAuthResult(Object obj) {
        // Process the authentication result.
        if (obj instanceof IDCardAuthResult && ((IDCardAuthResult) obj).getResultCode() == 0) {
            idCardData.setVerifiedbyCtid("1");
            savePassWithPermission();
        } else if (obj instanceof IDCardAuthResult && ((IDCardAuthResult) obj).getResultCode() == 1002) {
            // Mark the card as not verified and save it anyway.
            idCardData.setVerifiedbyCtid("0");
            // From here the flow matches the verified case, apart from the stored flag.
            savePassWithPermission();
        } else {
            showCertifyFailDialog();
        }
    }

    private void onAuthResultUi(Object obj) {
        // The dialog and the permission request in the follow-up steps need the UI thread.
        runOnUiThread(() -> onAuthResult(obj));
    }

    /**
     * Requests storage permission before querying. On refusal the progress dialog is closed and
     * the editor stays open for another try.
     */
    private void savePassWithPermission() {
        PermissionsManager.getInstance().requestStoragePermission(new PermissionsManager.PermissionsResultsCallbackEx() {
            @Override
            public void onRequestPermissionsSucess() {
                LogC.infoWithFlag(TAG, "saveIdCardCheckPermission onRequestPermissionsSucess", false);
                // Set just before the query so its callbacks act on this attempt; each result path
                // that acts resets it.
                isQueryIdCard = true;
                queryIdCard();
            }

            @Override
            public void onRequestPermissionsFail() {
                LogC.errorWithFlagRaw(TAG, "saveIdCardCheckPermission onRequestPermissionsFail", false);
                cancelProgress();
                EidHiAnalyticsUtil.reportIdCardWithTalkBack(isFirstToAdd, -1,
                        "IdCard edit failed, no storage " + "permissions.", null);
            }
        }, null);
    }

    /**
     * The permission request and calendar writes run in SetIdCardCalendarRunnable on a pool
     * thread.
     */
    private void scheduleCalendarReminder() {
        // Request calendar permission.
        ThreadPoolFactory.executeByType(10010, TAG, "setIDCardCalendar",
                new SetIdCardCalendarRunnable());
    }

    private void checkPhotoPictures() {
        // A photo that cannot be loaded is only logged and reported; the image view keeps whatever
        // it showed before.
        if (!PictureProcessUtil.setIdCardBitmapFromPath(frontImageView, idCardData.getFrontPhotoValue())) {
            LogC.errorWithFlagRaw(TAG, "setIdCardBitmapParm front pic is null", false);
            EidHiAnalyticsUtil.reportIdCardWithTalkBack(isFirstToAdd, -1,
                    "IdCard edit get data failed, front pic is null", null);
        }
        // Obtain the back image of the license and set the bitmap.
        if (!PictureProcessUtil.setIdCardBitmapFromPath(backImageView, idCardData.getBackPhotoValue())) {
            LogC.errorWithFlagRaw(TAG, "setIdCardBitmapParm back pic is null", false);
            EidHiAnalyticsUtil.reportIdCardWithTalkBack(isFirstToAdd, -1, "IdCard edit get data failed, back pic is " +
                    "null", null);
        }
    }

    /**
     * The progress dialog is closed first. The dialog is created only once, so later failures
     * reuse the same listener instance.
     */
    private void showCertifyFailDialog() {
        cancelProgress();
        if (saveTipsDialog == null) {
            saveTipsDialog = DialogUtils.createDialog(this, null,
                    getString(R.string.id_card_certified_fail_message), getString(R.string.id_card_back_modify),
                    getString(R.string.eid_submit), false, new IDCardSaveTipsDialog());
        }
        saveTipsDialog.show();
    }

    /**
     * Closes the editor whatever the dialog event was.
     */
    private void onCaptureFailClose(SecureKeyboardUtil.DialogEvent event) {
        finish();
    }

    /**
     * Only an Integer 0 from the bundle load shows the chooser; any other result reports a bundle
     * failure and nothing opens.
     */
    private void onBundleResult(boolean isFront, Object obj) {
        if (obj instanceof Integer && (Integer) obj == 0) {
            chooseCardPicDialog.showDialog(this, view -> onCaptureClick(isFront, view));
        } else {
            BundleDFManager.getInstance().reportBundleFailure("TAG", "CALL_IDCERTIFICATE");
        }
    }

    @HAInstrumented
    private void onCaptureClick(boolean isFront, View v) {
        // Always uses captureCallback; gallery picks arrive through onActivityResult instead.
        checkCameraPermissionAndCapture(captureCallback, isFront);
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Rewrites the pass model's common fields in place: it appends updateTime, both photo add
     * types, firstSave and isVerifiedbyCtid, overwrites the known keys from the widgets, adds
     * licenseStatus when missing and the merged photo, then wraps the list in a new field
     * container.
     */
    private void updateIdCardFields() {
        // This is the live list inside the current model, so every add and setValue below changes
        // ocrPassDataInfo directly.
        List<OCRPassDataFieldInfo> commonField = ocrPassDataInfo.getFields().getCommonFields();

        // Record the update time.
        commonField.add(DealPassUtil.createFieldInfo("updateTime",
                TimeUtils.toStandardDate(new SimpleDateFormat("yyyy/MM/dd")
                        .format(Calendar.getInstance()
                                .getTimeInMillis()))));

        // Store how the photos were added.
        if (photoAddType != null) {
            // A null add type is stored as "camera".
            commonField.add(DealPassUtil.createFieldInfo("photoAddType", photoAddType));
        } else {
            commonField.add(DealPassUtil.createFieldInfo("photoAddType", "camera"));
        }

        if (photoAddTypeSec != null) {
            commonField.add(DealPassUtil.createFieldInfo("photoAddTypeSec", photoAddTypeSec));
        } else {
            commonField.add(DealPassUtil.createFieldInfo("photoAddTypeSec", "camera"));
        }

        // Process the first save.
        IDCardDataBean savedData = PassDataExchangeUtil.toIdCardDataBean(ocrPassDataInfo);
        // firstSave is "1" for a first add and "0" otherwise.
        if (isFirstToAdd) {
            commonField.add(DealPassUtil.createFieldInfo("firstSave", firstSaveTrue));
        } else {
            commonField.add(DealPassUtil.createFieldInfo("firstSave", firstSaveFalse));
        }
        // savedData was converted before firstSave was appended, so the logged value is whatever
        // the list held before this call.
        LogC.infoWithFlag(TAG, "updataIdCardData isFirstSave = " + savedData.getFirstSave(), false);
        String isVerifiedbyCtid = idCardData.getVerifiedbyCtid();
        // An empty verification flag is stored as "0".
        isVerifiedbyCtid = TextUtils.isEmpty(isVerifiedbyCtid) ? "0" : isVerifiedbyCtid;
        boolean isHaveLicenseState = false;
        // Added before the loop, so it is part of the list the loop walks.
        commonField.add(DealPassUtil.createFieldInfo("isVerifiedbyCtid", isVerifiedbyCtid));
        // Reset information for each field.
        for (OCRPassDataFieldInfo field : commonField) {
            String key = field.getKey();
            // Keys not listed, such as photos and the fields just appended, keep their values.
            switch (key) {
                case "card_num":
                    field.setValue(cardNumberEdit.getText().toString().trim());
                    break;
                case "name":
                    field.setValue(nameEdit.getText().toString().trim());
                    break;
                case "birthDate":
                    field.setValue(birthDateEdit.getText().toString().trim());
                    break;
                case "sex":
                    // The gender view's value is used only when it is not empty.
                    if (!TextUtils.isEmpty(genderSelectView.getGender())) {
                        field.setValue(genderSelectView.getGender());
                    } else {
                        LogC.infoWithFlag(TAG, "getGender is null", false);
                        // An empty gender returns from the whole method: later fields stay as they
                        // were, no licenseStatus or merged photo is added, and the container is
                        // not replaced, although the fields already appended remain in the list.
                        return;
                    }
                    break;
                case "validDate":
                    // An empty valid date is saved as the long-term text.
                    String vaidDate = validDateEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(vaidDate)) {
                        vaidDate = getString(R.string.id_ocr_valid_period_long_term);
                    }
                    field.setValue(vaidDate);
                    break;
                case "licenseStatus":
                    isHaveLicenseState = true;
                    // "1" when a back photo is present, "0" when it is empty.
                    field.setValue(TextUtils.isEmpty(idCardData.getBackPhotoValue()) ? "0" : "1");
                    break;
                default:
                    LogC.infoWithFlag(TAG, "updataIdCardData key is image or other", false);
                    break;
            }
        }
        // Added only when the loop found no existing licenseStatus field, using the same
        // back-photo rule.
        if (!isHaveLicenseState) {
            commonField.add(DealPassUtil.createFieldInfo("licenseStatus",
                    TextUtils.isEmpty(idCardData.getBackPhotoValue()) ? "0" : "1"));
        }
        // Add the merged front and back photo.
        Bitmap mergedPhoto = BitmapUtils.mergeBitmapTB(this, BitmapUtils.base64ToBitmap(idCardData.getFrontPhotoValue()),
                BitmapUtils.base64ToBitmap(idCardData.getBackPhotoValue()));
        // The merged front and back images are added as "composite_photo", with 250000 passed as
        // the size limit.
        commonField.add(BitmapUtils.setLicensePictureWithLimit(this,
                "composite_photo", mergedPhoto, true, 250000));

        // The new container receives only the common field list.
        OCRPassDataField newCommonField = new OCRPassDataField();
        newCommonField.setCommonFields(commonField);
        ocrPassDataInfo.setFields(newCommonField);
    }

    /**
     * Shows progress and runs the update in the background. A first add sends an empty pass ID, an
     * edit sends the organization pass ID, and the outcome is posted as MSG_UPDATE_SUCCESS or
     * MSG_GENERATE_FAIL.
     */
    private void updateIdCardData() {
        showProgress(getString(R.string.id_passport_preserve));
        String tempPassId = "";
        if (!isFirstToAdd) {
            tempPassId = ocrPassDataInfo.getOrganizationPassId();
        }

        // The number comes from the field at call time, after updateIdCardFields wrote the same
        // trimmed value into the model.
        IDCardUpdateRunnable updateRunnable = new IDCardUpdateRunnable(this, ocrPassDataInfo,
                cardNumberEdit.getText().toString(), tempPassId, new OCRCallBack() {
            @Override
            public void success() {
                LogC.infoWithFlag(TAG, "updateIdCardData success!", false);
                // Report.
                String supplementString =
                    "photoAddType:" + idCardData.getPhotoAddType() + ",photoAddType2:" + idCardData.getPhotoAddTypeSec();
                // The photo add types come from idCardData, which setCalendarReminder rebuilt from
                // the model when the reminder step ran.
                CertificateUtils.reportCertificateBiData(-1, 7, "IDCard_067001", 0, supplementString);
                CertificateUtils.reportBiEvent(getApplicationContext(), "idcard_photo_source", 0,
                    supplementString);
                ElectronicCardBIData mBIData =
                    new ElectronicCardBIData(System.currentTimeMillis());

                mBIData.setOperation(TalkBackUtils.getScreenReaderState());
                mBIData.setCardType("OCR_idcard_edit");
                mBIData.setSerialNumber("OCR idcard updatePassData success");
                mBIData.setResultCode(0);
                ElectronicCardHiAnalyticsUtil.reportPassportRequestSimple(appContext, mBIData);

                // The navigation to the detail page runs on the main thread, while this callback
                // goes on to report and update the trust info.
                handler.sendEmptyMessage(MSG_UPDATE_SUCCESS);
                EidHiAnalyticsUtil.reportIdCardWithTalkBack(isFirstToAdd, 0,
                        "IdCard edit update data success", "0");
                // Uses the same ocrPassDataInfo that handleLocalMessage later publishes to the
                // static holders.
                ElectCardBackRecoverUtil.updatePassTrustInfo(IDCardEditorActivity.this, ocrPassDataInfo);
            }

            @Override
            public void querySuccess(List<OCRPassDataInfo> list) {
            }

            @Override
            public void fail(String errorInfo) {
                LogC.errorWithFlagRaw(TAG, "updateIdCardData failed!", false);
                ElectronicCardBIData mBIData =
                    new ElectronicCardBIData(System.currentTimeMillis());
                mBIData.setOperation(TalkBackUtils.getScreenReaderState());
                mBIData.setCardType("OCR_idcard_edit");
                mBIData.setSerialNumber("OCR idcard updateIdCardData fail, errorInfo:" + errorInfo);
                mBIData.setResultCode(1);
                ElectronicCardHiAnalyticsUtil.reportPassportRequestSimple(appContext, mBIData);
                // The failure dialog that follows closes the editor when dismissed, so the user
                // has to start again.
                handler.sendEmptyMessage(MSG_GENERATE_FAIL);
                EidHiAnalyticsUtil.reportIdCardWithTalkBack(isFirstToAdd, -1,
                        "IdCard edit failed, updateIdCardData fail, errorInfo: " + errorInfo, null);
            }
        });
        // Runs on the pool thread; the progress dialog stays until the success or failure message
        // is handled.
        ThreadPoolFactory.executeByType(10010, TAG, "updateIdCardData", updateRunnable);
    }
}
