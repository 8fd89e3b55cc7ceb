/*
 * Lets the user correct a passport's recognised fields and save them as a pass. Data comes from a
 * shared holder on a fresh start or from the saved bundle after recreation, fills the form, and on
 * submit passes network, permission and input checks before existing passes are queried for the
 * same number. Worker threads report only by posting codes to LocalHandler, so each next step runs
 * on the main thread: a new number leads to building the save fields, an optional calendar
 * reminder, the update call, and finally the detail screen. passportBean drives what the form
 * shows, while passDataInfo is what gets saved.
 */
package com.huawei.wallet.passport.pass.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hiai.vision.visionkit.text.Passport;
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
import com.huawei.wallet.electroniccard.ElectronicCardOperateManager;
import com.huawei.wallet.electroniccard.model.ElectronicCardBIData;
import com.huawei.wallet.electroniccard.ui.ElectronicCardAddActivity;
import com.huawei.wallet.electroniccard.util.ElectCardBackRecoverUtil;
import com.huawei.wallet.idcard.R;
import com.huawei.wallet.idcard.common.BitmapUtils;
import com.huawei.wallet.idcard.common.CalendarUtil;
import com.huawei.wallet.idcard.common.ChooseCardPicDialog;
import com.huawei.wallet.idcard.common.DealPassUtil;
import com.huawei.wallet.idcard.common.PassServerUtil;
import com.huawei.wallet.idcard.common.TimeUtils;
import com.huawei.wallet.idcard.util.PaddingUtil;
import com.huawei.wallet.idcard.util.PassDataExchangeUtil;
import com.huawei.wallet.license.ui.EditorAndDetailLayoutFactory;
import com.huawei.wallet.license.ui.LicenseMessageTextView;
import com.huawei.wallet.license.ui.PassportEditorAndDetailLayoutFactory;
import com.huawei.wallet.license.view.GenderSelectView;
import com.huawei.wallet.licenseanalyzed.LicenseAnalyzer;
import com.huawei.wallet.licenseanalyzed.PassportAnalyzedStrategy;
import com.huawei.wallet.passport.pass.contant.PassportPassContant;
import com.huawei.wallet.passport.pass.logic.CalendarPermCallBack;
import com.huawei.wallet.passport.pass.logic.OCRCallBack;
import com.huawei.wallet.passport.pass.logic.PassportPassQueryRunnable;
import com.huawei.wallet.passport.pass.logic.PassportPassUpdateRunnable;
import com.huawei.wallet.passport.pass.model.OCRPassDataField;
import com.huawei.wallet.passport.pass.model.OCRPassDataFieldInfo;
import com.huawei.wallet.passport.pass.model.OCRPassDataInfo;
import com.huawei.wallet.passport.pass.model.PassportDataBean;
import com.huawei.wallet.passport.pass.util.PassportDataExchangeUtil;
import com.huawei.wallet.passport.pass.util.PassportPassCalendarUtil;
import com.huawei.wallet.passport.pass.util.PassportPassUtil;
import com.huawei.wallet.passport.pass.util.PictureProcessUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.UIThread;
import com.huawei.wallet.utils.WalletActivityManager;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Relies on inherited helpers such as showProgress, cancelProgress, showToast, initVisionService
 * and the base handleGalleryData, none of which are defined here.
 */
public class PassportEditorActivity extends OCRBaseActivity {

    public static final String LOG_TAG = "IDCard:PassportEdit";

    /**
     * Message codes that worker callbacks post to mHandler; processMessage turns each one into a
     * single step of the save flow.
     */
    public static final int MSG_SUBMIT = 1010;

    public static final int MSG_UPDATE_SUCCESS = 101;

    public static final int MSG_UPDATE_FAIL = 1011;

    public static final int MSG_DUPLICATE_PASSPORT = 1012;

    public static final int MSG_NEW_PASSPORT = 1013;

    /**
     * Static lambda calling a static method, so the listener captures no activity instance; it is
     * the positive button of the already-added dialog.
     */
    public static DialogInterface.OnClickListener DISMISS_LISTENER = (dialog, which) ->
            onDuplicateDialogDismiss(dialog, which);

    /**
     * Checked first by isNameChar, so any character listed here is rejected even when its Unicode
     * block would otherwise be accepted.
     */
    public static char[] PUNCTUATION_CHARS = new char[]{
            '\u300d', '\uff0c', '\u3002', '\uff1f', '\u2026', '\uff1a', '\uff5e', '\u3010', '\uff03', '\u3001',
            '\uff05', '\uff0a', '\uff06', '\uff04', '\uff08', '\u2018', '\u2019', '\u201c', '\u201d', '\u300e',
            '\u3014', '\uff5b', '\u3010', '\uffe5', '\uffe1', '\u2016', '\u3016', '\u300a', '\u300c', '\u300b',
            '\u3017', '\u3011', '\uff5d', '\u3015', '\u300f', '\u201d', '\uff09', '\uff01', '\uff1b', '\u2014',
            '\uff40'
    };

    /**
     * Created in onCreate and cleared in onPause; every result from the query, update and calendar
     * threads reaches the UI through this handler.
     */
    public LocalHandler mHandler;

    /**
     * Display model for the form; recognizePassport replaces it after a new photo,
     * addExpirationReminder rebuilds it from passDataInfo, and onSaveInstanceState stores it for
     * recreation.
     */
    public PassportDataBean passportBean;

    public View editorLayout;

    public Button submitButton;

    public GenderSelectView genderSelectView;

    public HwEditText nameEdit;

    public HwEditText pinyinEdit;

    public HwEditText idEdit;

    /**
     * Set as a side effect of each isNameChar call, so it only reflects the last character that
     * was checked.
     */
    public boolean isFullwidthChar;

    public boolean isCjkChar;

    /**
     * Installed on the name field together with a 12-character LengthFilter; one rejected
     * character drops the whole inserted chunk.
     */
    public InputFilter nameFilter = (source, start, end, dest, dstart, dend) ->
            filterName(source, start, end, dest, dstart, dend);

    /**
     * Photo source chooser; when pendingRequestCode is 190, handleGalleryData asks it to decode
     * the gallery result.
     */
    public ChooseCardPicDialog picDialog =
            new ChooseCardPicDialog(ChooseCardPicDialog.GALLERY_TYPE.GALLERY_TYPE_PASSPORT);

    public HwEditText passportNoEdit;

    public HwEditText birthDateEdit;

    public HwEditText validDateEdit;

    /**
     * Number of months before the valid date at which the calendar reminder is placed; onCreate
     * sets 2 and loadExpiredMonth overwrites it later from a worker thread.
     */
    public int expiredMonth;

    /**
     * Passport number as loaded at start; the duplicate check ignores a stored pass with this
     * number, so re-saving the same passport unchanged is not reported as already added.
     */
    public String idValue;

    public OCRPassDataInfo passDataInfo;

    /**
     * Request code stored by onActivityResult and consumed by handleGalleryData, which resets it
     * to 0: 188 selects the capture result and 190 the gallery result.
     */
    public int pendingRequestCode;

    /**
     * True when the launch intent's flag extra is 7, or restored from the bundle; it picks the
     * analytics scene, the firstSave value and whether an organization pass id is sent on update.
     */
    public boolean isFirstAdd = false;

    public String FIRST_SAVE_TRUE = "1";

    public String FIRST_SAVE_FALSE = "0";

    /**
     * Guard for the duplicate query: set just before queryPassport and cleared by the first
     * callback that acts, so a callback arriving while it is false changes nothing.
     */
    public boolean isQueryPassport = false;

    /**
     * Builds the field views in onCreate; later code fetches them by string key, so buildLayout
     * has to run before init.
     */
    public EditorAndDetailLayoutFactory layoutFactory = new PassportEditorAndDetailLayoutFactory();

    private void resetLayoutPadding() {
        // Reapplied at the end of every initView call, including the refresh after a new photo.
        PaddingUtil.setPadding(findViewById(R.id.license_editor_layout), 0, 0, 0, 0);
    }

    private void buildFieldsForSave() {
        // Runs first so the photo field points at the newest captured image before the other
        // fields are copied.
        fillPassportPhoto();
        // Hands CollectedPersonalUtil only the anonymised name and the masked number, never the
        // raw values.
        CollectedPersonalUtil.insertDriverData(this, Anonymizer.l(nameEdit.getText().toString()), CardPackageCommonUtils.maskCardNumber(false, idEdit.getText().toString()));
        // New entries are appended to this list, which is wrapped in a new field object and set
        // back on passDataInfo at the end.
        List<OCRPassDataFieldInfo> commonFields = passDataInfo.getFields().getCommonFields();
        OCRPassDataFieldInfo info = new OCRPassDataFieldInfo();
        info.setKey("updateTime");
        // Stored with the yyyy/MM/dd pattern in the default locale, for example a save in March
        // stores a value like 20xx/03/07.
        info.setValue(new SimpleDateFormat("yyyy/MM/dd").format(Long.valueOf(Calendar.getInstance().getTimeInMillis())));
        commonFields.add(info);
        OCRPassDataFieldInfo fieldInfo = new OCRPassDataFieldInfo();
        fieldInfo.setKey("photoAddType");
        fieldInfo.setValue("camera");
        commonFields.add(fieldInfo);
        OCRPassDataFieldInfo fieldInfo2 = new OCRPassDataFieldInfo();
        // Converted before the firstSave entry is appended, so the log line below shows the value
        // held before this save.
        PassportDataBean passData = PassDataExchangeUtil.toPassportDataBean(passDataInfo);
        fieldInfo2.setKey("firstSave");
        if (isFirstAdd) {
            fieldInfo2.setValue(FIRST_SAVE_TRUE);
        } else {
            fieldInfo2.setValue(FIRST_SAVE_FALSE);
        }
        commonFields.add(fieldInfo2);
        LogC.infoWithFlag(LOG_TAG, "--------:" + passData.getFirstSave(), false);
        // Copies current input into each entry whose key matches; a key missing from the list is
        // not added by this loop.
        for (OCRPassDataFieldInfo info2 : commonFields) {
            if (info2.getKey().equals("name")) {
                info2.setValue(nameEdit.getText().toString());
            } else if (info2.getKey().equals("pinyin")) {
                info2.setValue(pinyinEdit.getText().toString());
            } else if (info2.getKey().equals("id")) {
                // Only the number is trimmed; name, pinyin and the date texts are stored exactly
                // as shown in the form.
                info2.setValue(idEdit.getText().toString().trim());
            } else if (info2.getKey().equals("birthDate")) {
                info2.setValue(birthDateEdit.getText().toString());
            } else if (info2.getKey().equals("sex")) {
                // With no gender chosen the method returns here, before licenseStatus is appended
                // and before the fields are set back on passDataInfo.
                if (TextUtils.isEmpty(genderSelectView.getGender())) {
                    LogC.infoWithFlag(LOG_TAG, "getGender is null", false);
                    return;
                }
                info2.setValue(genderSelectView.getGender());
            } else if (info2.getKey().equals("validDate")) {
                info2.setValue(validDateEdit.getText().toString());
            } else if (info2.getKey().equals("licenseStatus")) {
                info2.setValue("1");
            }
        }
        // Appended whether or not a licenseStatus entry was already present and updated by the
        // loop.
        commonFields.add(DealPassUtil.createFieldInfo("licenseStatus", "1"));
        OCRPassDataField fields = new OCRPassDataField();
        fields.setCommonFields(commonFields);
        passDataInfo.setFields(fields);
    }

    /**
     * Runs on the main thread via LocalHandler, so cancelProgress, dialogs and activity starts
     * here are made from the UI thread.
     */
    private void processMessage(Message message) {
        switch (message.what) {
            case MSG_SUBMIT:
                // Posted by the calendar step whether or not the reminder was added, so the save
                // proceeds either way.
                submitPassportUpdate();
                return;
            case MSG_UPDATE_FAIL:
                cancelProgress();
                // Confirming the failure dialog closes the editor through onErrorDialogConfirm.
                SecureKeyboardUtil.showConfirmDialog(this, getString(R.string.id_passport_generate_fail), event -> onErrorDialogConfirm(event));
                return;
            case MSG_DUPLICATE_PASSPORT:
                reportResult(-1, "Passport edit fail, passport has already been added.");
                cancelProgress();
                // The editor stays open after the already-added dialog so the user can change the
                // number.
                showAddedTip();
                return;
            case MSG_UPDATE_SUCCESS:
                cancelProgress();
                // Refresh the card list and publish the saved data to both holders before the
                // detail screen reads them.
                ElectronicCardOperateManager.getInstance(this).refreshElectronicCardList();
                PassportPassContant.setPassDataInfo(passDataInfo);
                CertificateUtils.setCurrentPassData(passDataInfo);
                openCertificateDetail();
                return;
            case MSG_NEW_PASSPORT:
                cancelProgress();
                // The edited values must be in passDataInfo before the calendar step, since
                // addExpirationReminder rebuilds passportBean from it.
                buildFieldsForSave();
                startSetPassportCalendar();
                return;
            // Any other code, such as the 999 that onActivityResult posts, falls through without
            // action.
            default:
                return;
        }
    }

    /**
     * Fresh starts read the shared holder and the launch intent; recreation reads only the bundle
     * written by onSaveInstanceState.
     */
    private void initPassportData(Bundle savedInstanceState) {
        Serializable bean = null;
        if (savedInstanceState == null) {
            LogC.infoWithFlag(LOG_TAG, "initPassportData first", false);
            SafeIntent intent = new SafeIntent(getIntent());
            passDataInfo = PassportPassContant.getPassDataInfo();
            // Only the value 7 marks a first add; a missing flag defaults to 0.
            if (intent.getIntExtra("flag", 0) == 7) {
                isFirstAdd = true;
            }
            // When the holder is empty passportBean stays unset and only an error is logged.
            if (passDataInfo != null) {
                passportBean = PassportDataExchangeUtil.toPassportDataBean(passDataInfo);
            } else {
                LogC.errorWithFlagRaw(LOG_TAG, "initPassportData passport data info is null", false);
            }
        } else {
            try {
                // A value of another type throws ClassCastException here; it is caught, leaving
                // bean null so the instanceof check below fails.
                bean = savedInstanceState.getSerializable("saveInstanceState_passport_edit");
            } catch (ClassCastException e) {
                LogC.debug(LOG_TAG, "ClassCastException");
            }
            isFirstAdd = savedInstanceState.getBoolean("saveInstanceState_edit_flag", false);
            LogC.infoWithFlag(LOG_TAG, "initPassportData rebuild isFirstAdd = " + isFirstAdd, false);
            if (bean instanceof PassportDataBean) {
                passportBean = (PassportDataBean) bean;
                // On recreation passDataInfo is rebuilt from the bean with the localized passport
                // title, not taken from the shared holder.
                passDataInfo = PassportDataExchangeUtil.toDataInfo(passportBean, getString(R.string.passport_title));
                return;
            }
            LogC.errorWithFlagRaw(LOG_TAG, "initPassportData bean not instanceof PassportDataBean", false);
            // No usable bean in the bundle means the activity finishes.
            finish();
        }
    }

    /**
     * Must run after layoutFactory.buildLayout and initPassportData, since it looks views up by
     * key and reads passportBean.
     */
    private void init() {
        adjustLicenseLayout();
        editorLayout = findViewById(R.id.license_editor_layout);
        submitButton = editorLayout.findViewById(R.id.layout_submit).findViewById(R.id.btn_info_submit);
        submitButton.setOnClickListener(view -> onSubmitClick(view));
        genderSelectView = (GenderSelectView) layoutFactory.getView("genderSelectView");
        passportNoEdit = ((LicenseMessageTextView) layoutFactory.getView("passportNo")).getContentEditText();
        birthDateEdit = ((LicenseMessageTextView) layoutFactory.getView("birth")).getContentEditText();
        validDateEdit = ((LicenseMessageTextView) layoutFactory.getView("validdate")).getContentEditText();
        // Hides the back image in the editor layout.
        editorLayout.findViewById(R.id.img_back).setVisibility(View.INVISIBLE);
        // Snapshot of the starting number, taken once here and not updated by refreshView.
        idValue = passportBean.getIdValue();
        initView();
    }

    @HAInstrumented
    private void onSubmitClick(View view) {
        submitInfo();
        ViewClickInstrumentation.clickOnView(view);
    }

    private void loadExpiredMonth() {
        // Runs on a pool thread; until it finishes, expiredMonth keeps the default of 2 set in
        // onCreate.
        expiredMonth = PassServerUtil.getExpiredMonthNum("passportExpiredMonthTime");
        LogC.infoWithFlag(LOG_TAG, "onCreate mPassportExpiredMonth = " + expiredMonth, false);
    }

    /**
     * The dialog is not cancelable, so this button is its only way to close.
     */
    private static void onDuplicateDialogDismiss(DialogInterface dialog, int which) {
        LogC.infoWithFlag(LOG_TAG, "This document has been added and cannot be added repeatedly.", false);
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void setDateClickListeners() {
        birthDateEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                // The date picker writes the chosen date back into the same field.
                TimeUtils.showDatePickerDialog(PassportEditorActivity.this, birthDateEdit);
                LogC.infoWithFlag(LOG_TAG, "onClick birth date", false);
                ViewClickInstrumentation.clickOnView(v);
            }
        });
        validDateEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                TimeUtils.showDatePickerDialog(PassportEditorActivity.this, validDateEdit);
                LogC.infoWithFlag(LOG_TAG, "onClick invalid date", false);
                ViewClickInstrumentation.clickOnView(v);
            }
        });
    }

    /**
     * Called from init and again from refreshView after a new photo is recognised; each call
     * rewrites the field texts and reattaches listeners.
     */
    private void initView() {
        ImageView imageView = (ImageView) editorLayout.findViewById(R.id.img_front);
        HwEditText editNameText = ((LicenseMessageTextView) layoutFactory.getView("name")).getContentEditText();
        HwEditText editPYText = ((LicenseMessageTextView) layoutFactory.getView("pinyin")).getContentEditText();
        if (passportBean != null) {
            // Shows the holder's pass id image when one is set, otherwise the bean's photo value.
            if (!PictureProcessUtil.setIdCardBitmapFromPath(imageView, TextUtils.isEmpty(PassportPassContant.getPassId()) ?
                    passportBean.getPassportphotoValue() : PassportPassContant.getPassId())) {
                LogC.errorWithFlagRaw(LOG_TAG, "init passport pic is null", false);
                // A missing picture is only reported; the form is still filled and editable.
                reportResult(-1, "Passport edit failed, passport pic is null");
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View v) {
                    // Choosing an item asks for camera permission; only on success does
                    // startPassportCapture launch the capture screen with request code 188.
                    picDialog.showDialog(PassportEditorActivity.this, new View.OnClickListener() {
                        @Override
                        @HAInstrumented
                        public void onClick(View itemView) {
                            PermissionsManager.getInstance().requestPermission(new PermissionsManager.PermissionsResultsCallbackEx() {
                                @Override
                                public void onRequestPermissionsSucess() {
                                    PassportEditorActivity.this.startPassportCapture();
                                }

                                @Override
                                public void onRequestPermissionsFail() {
                                    LogC.infoWithFlag(LOG_TAG, "Request permission failed.", false);
                                }
                            }, PassportEditorActivity.this, "android.permission.CAMERA");
                            ViewClickInstrumentation.clickOnView(itemView);
                        }
                    });
                    ViewClickInstrumentation.clickOnView(v);
                }
            });
            editNameText.setText(passportBean.getNameValue());
            editPYText.setText(passportBean.getPinyinValue());
            // Pinyin and number get spaced-out accessibility text that follows later edits.
            setupEditText(editPYText, passportBean.getPinyinValue());
            passportNoEdit.setText(passportBean.getIdValue());
            setupEditText(passportNoEdit, idValue);
            // Stored dates are converted to display form; checkBirthAndValidDates converts them
            // back with toCompactDate.
            birthDateEdit.setText(TimeUtils.formatDisplayDate(passportBean.getBirthDateValue()));
            genderSelectView.setGender(passportBean.getSexValue());
            validDateEdit.setText(TimeUtils.formatDisplayDate(passportBean.getValidDateValue()));
            reportResult(0, "Passport edit get bean success");
        } else {
            LogC.errorWithFlagRaw(LOG_TAG, "init passport bean is null", false);
            reportResult(-1, "Passport edit get date failed, bean is null");
        }
        // The shared field references are set here, so isInputValid and buildFieldsForSave read
        // the views that were just filled.
        nameEdit = editNameText;
        pinyinEdit = editPYText;
        idEdit = passportNoEdit;
        // Names are limited to 12 characters and to what isNameChar accepts.
        editNameText.setFilters(new InputFilter[]{nameFilter, new InputFilter.LengthFilter(12)});
        setDateClickListeners();
        resetLayoutPadding();
        List<HwEditText> editList = new ArrayList<>();
        editList.add(editNameText);
        editList.add(editPYText);
        editList.add(passportNoEdit);
        // Gives the gender view the three text fields it works with.
        genderSelectView.setEditViewList(editList);
    }

    private void submitInfo() {
        // A second click on this tag within 500 ms is ignored with only a log line.
        if (WalletDoubleClickUtil.isRepeatStringClickWithin(LOG_TAG, 500L)) {
            LogC.infoWithFlag(LOG_TAG, "submitInfo, click twice", false);
        } else if (!Util.isNetworkAvailable(this)) {
            LogC.infoWithFlag(LOG_TAG, "submitInfo, no network", false);
            SecureKeyboardUtil.showToast(this, getString(R.string.eid_no_network));
        } else {
            // Storage permission must be granted before validation and the query; refusal just
            // logs and leaves the form as is.
            PermissionsManager.getInstance().requestStoragePermission(new PermissionsManager.PermissionsResultsCallbackEx() {
                @Override
                public void onRequestPermissionsSucess() {
                    LogC.infoWithFlag(LOG_TAG, "submitInfo storage has permission", false);
                    if (PassportEditorActivity.this.isInputValid()) {
                        // The guard is set before the query starts so its callback will act on the
                        // result.
                        PassportEditorActivity.this.isQueryPassport = true;
                        PassportEditorActivity.this.queryPassport();
                    }
                }

                @Override
                public void onRequestPermissionsFail() {
                    LogC.infoWithFlag(LOG_TAG, "submitInfo storage no permission", false);
                }
            }, null);
        }
    }

    /**
     * Forwards to updateBitmap, which runs the recognition off the main thread.
     */
    private void applyBitmap(Bitmap bitmap) {
        updateBitmap(bitmap);
    }

    /**
     * Checks run in order: every name character, number length, the two dates, then non-empty
     * name. An empty name passes the first loop and fails only at the last check; an 8-character
     * number fails the length check, while 9 or more passes it.
     */
    private boolean isInputValid() {
        for (char value : nameEdit.getText().toString().toCharArray()) {
            // A character passes if isNameChar accepts it or it equals the separate literal
            // compared here.
            if (!isNameChar(value) && !String.valueOf(value).equals("\u00b7")) {
                SecureKeyboardUtil.showToast(this, getString(R.string.id_passport_name_error));
                return false;
            }
        }
        if (idEdit.getText().toString().length() < 9) {
            SecureKeyboardUtil.showToast(this, getString(R.string.id_passport_id_length_check));
            return false;
        } else if (!checkBirthAndValidDates(birthDateEdit.getText().toString(), validDateEdit.getText().toString())) {
            return false;
        } else {
            if (nameEdit.getText().toString().length() > 0) {
                return true;
            }
            SecureKeyboardUtil.showToast(this, getString(R.string.id_passport_edit_check));
            return false;
        }
    }

    /**
     * A null or recycled bitmap ends the flow by closing progress; otherwise recognition runs on a
     * pool thread.
     */
    private void updateBitmap(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            LogC.error(LOG_TAG, "updateBitmap bitmap is null");
            cancelProgress();
            return;
        }
        ThreadPoolFactory.executeByType(10010, LOG_TAG, "updateBitmap", (WalletRunnable) () -> recognizePassport(bitmap));
    }

    /**
     * Replaces the photo entry only when the holder has a non-empty pass id; otherwise the stored
     * photo value stays unchanged.
     */
    private void fillPassportPhoto() {
        for (OCRPassDataFieldInfo info : passDataInfo.getFields().getCommonFields()) {
            if ("passport photo".equals(info.getKey()) && !TextUtils.isEmpty(PassportPassContant.getPassId())) {
                info.setValue(PassportPassContant.getPassId());
            }
        }
    }

    /**
     * Picks the decoder from the stored request code: 190 uses the photo chooser, 188 reads a
     * base64 "bitmap" extra from the capture screen, and anything else just closes progress.
     */
    @Override
    public void handleGalleryData(Intent galleryData) {
        galleryData = new SafeIntent(galleryData);
        super.handleGalleryData(galleryData);
        if (pendingRequestCode == 190 && picDialog != null) {
            applyBitmap(picDialog.decodeGalleryBitmap(this, galleryData));
        } else if (pendingRequestCode == 188) {
            applyBitmap(BitmapUtils.base64ToBitmap(galleryData.getStringExtra("bitmap")));
        } else {
            cancelProgress();
        }
        // Reset so a later call without a fresh onActivityResult lands in the cancel branch.
        pendingRequestCode = 0;
    }

    /**
     * Removes any earlier reminder, then inserts a new one placed expiredMonth months before the
     * valid date, and always posts MSG_SUBMIT at the end.
     */
    public final void addExpirationReminder() {
        Object[] args = new Object[]{CalendarUtil.getLastFourChars(passportBean.getIdValue())};
        Map<String, String> calendarMap = new HashMap<>();
        // The delete title is built from the bean as it was before the edit, so a changed number
        // still removes the reminder made for the old one.
        calendarMap.put("calendarTitle", String.format(Locale.ROOT, getString(R.string.id_passport_expiration_reminder_title), args));
        PassportPassCalendarUtil.deletePassportPassCalendar(this, calendarMap);
        // Rebuilt from passDataInfo, which buildFieldsForSave has just filled with the edited
        // values.
        passportBean = PassportDataExchangeUtil.toPassportDataBean(passDataInfo);
        String idNumber = CalendarUtil.getLastFourChars(passportBean.getIdValue());
        String expiredDate = TimeUtils.toCompactDate(passportBean.getValidDateValue());
        DateFormat format = new SimpleDateFormat("yyyyMMdd");
        Calendar expiredCalendar = Calendar.getInstance();
        try {
            // If parsing fails the calendar keeps the current time, so the reminder date is then
            // counted back from now.
            expiredCalendar.setTime(format.parse(expiredDate));
            LogC.infoWithFlag(LOG_TAG, "date convert success", false);
        } catch (ParseException e) {
            LogC.errorWithFlagRaw(LOG_TAG, "date convert failed, ParseException failed ", false);
        }
        // Field 2 is Calendar.MONTH; for example, a valid date on day 15 of month 6 with
        // expiredMonth 2 gives day 15 of month 4.
        expiredCalendar.add(2, -expiredMonth);
        long endDateMillis = TimeUtils.dateToMillis(format.format(expiredCalendar.getTime()));
        Map<String, String> calendarMap2 = new HashMap<>();
        calendarMap2.put("calenderName", "passport");
        calendarMap2.put("endDate", expiredDate);
        // The event begins 43,200,000 ms (12 hours) after that date's millis and ends 43,260,000
        // ms later, one minute after the start.
        calendarMap2.put("beginTimeMillis", String.valueOf(endDateMillis + 43200000));
        calendarMap2.put("endTimeMillis", String.valueOf(endDateMillis + 43260000));
        Object[] args2 = new Object[]{idNumber};
        calendarMap2.put("calendarTitle", String.format(Locale.ROOT, getString(R.string.id_passport_expiration_reminder_title), args2));
        // The description shows the valid date as displayed in the form, not the compact form.
        Object[] args3 = new Object[]{idNumber, validDateEdit.getText().toString()};
        calendarMap2.put("description", String.format(Locale.ROOT, getString(R.string.pc_passport_calendar_expiration_reminder_content), args3));
        PassportPassCalendarUtil.insertPassportPassCalendar(this, calendarMap2);
        mHandler.sendEmptyMessage(MSG_SUBMIT);
    }

    /**
     * Both dates are turned into compact form and then millis. A birth date later than now fails,
     * a birth date on or before the valid date passes (equal dates are accepted), and a birth date
     * after the valid date fails; each failure shows its own toast.
     */
    public final boolean checkBirthAndValidDates(String birthDate, String validDate) {
        long nowTime = System.currentTimeMillis();
        String parseBirthDate = TimeUtils.toCompactDate(birthDate);
        String parseValidDate = TimeUtils.toCompactDate(validDate);
        long birthTime = TimeUtils.dateToMillis(parseBirthDate);
        long validTime = TimeUtils.dateToMillis(parseValidDate);
        if (birthTime > nowTime) {
            SecureKeyboardUtil.showToast(this, getString(R.string.id_ocr_birth_data_wrong));
            return false;
        } else if (birthTime <= validTime) {
            return true;
        } else {
            SecureKeyboardUtil.showToast(this, getString(R.string.id_ocr_birth_later_wrong));
            return false;
        }
    }

    public final void openCertificateDetail() {
        // Any open detail screen is finished first, so only the new one remains.
        WalletActivityManager.finishActivityByName(CertificateAllDetailActivity.class.getName());
        SafeIntent allCardDetailIntent = new SafeIntent(new Intent(this, CertificateAllDetailActivity.class));
        // Fixed extras with flag 2 and status 1 plus the saved pass id and type identify what the
        // detail screen opens.
        allCardDetailIntent.putExtra("flag", 2);
        allCardDetailIntent.putExtra("intent_bring_pass_id", passDataInfo.getOrganizationPassId());
        allCardDetailIntent.putExtra("intent_bring_pass_type", passDataInfo.getPassTypeIdentifier());
        allCardDetailIntent.putExtra("intent_bring_status", 1);
        CertificateUtils.setCurrentCard(null);
        SafeStartActivityUtil.startActivityPlain(this, allCardDetailIntent);
        // Closes the add, capture, detail, show and editor screens, this one included.
        finishRelatedActivities();
    }

    public final void finishRelatedActivities() {
        WalletActivityManager.finishActivityByName(ElectronicCardAddActivity.class.getName());
        WalletActivityManager.finishActivityByName(PassportCaptureActivity.class.getName());
        WalletActivityManager.finishActivityByName(PassportDetailActivity.class.getName());
        WalletActivityManager.finishActivityByName(PassportShowActivity.class.getName());
        WalletActivityManager.finishActivityByName(PassportEditorActivity.class.getName());
        WalletActivityManager.finishActivityByName(PassportAddActivity.class.getName());
    }

    public final void startPassportCapture() {
        // Publishes the current data to the holder before the capture screen starts; its result
        // comes back under request code 188.
        PassportPassContant.setPassDataInfo(passDataInfo);
        SafeIntent passportCaptureIntent = new SafeIntent(new Intent(this, PassportCaptureActivity.class));
        passportCaptureIntent.putExtra("flag", 5);
        SafeStartActivityUtil.startActivityForResultPlain(this, passportCaptureIntent, 188);
    }

    /**
     * Rejects listed characters first, then accepts only the CJK, general punctuation, half/full
     * width and Latin-1 Supplement blocks. Plain ASCII letters such as 'A' are in BASIC_LATIN and
     * are rejected, while 'é' in LATIN_1_SUPPLEMENT is accepted.
     */
    public final boolean isNameChar(char ch) {
        for (char character : PUNCTUATION_CHARS) {
            if (character == ch) {
                return false;
            }
        }
        Character.UnicodeBlock unicodeBlock = Character.UnicodeBlock.of(ch);
        isCjkChar = unicodeBlock != null && (unicodeBlock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS ||
                unicodeBlock == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS || unicodeBlock == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION);
        isFullwidthChar = unicodeBlock != null && (unicodeBlock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A ||
                unicodeBlock == Character.UnicodeBlock.GENERAL_PUNCTUATION || unicodeBlock == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS);
        return isCjkChar || isFullwidthChar || unicodeBlock == Character.UnicodeBlock.LATIN_1_SUPPLEMENT;
    }

    public final void onErrorDialogConfirm(SecureKeyboardUtil.DialogEvent event) {
        // Closes the editor after the update failure dialog is confirmed.
        finish();
    }

    /**
     * Follows the InputFilter rule: returning "" drops the whole inserted range and null keeps the
     * input unchanged, so pasting text with one rejected character inserts nothing.
     */
    public final CharSequence filterName(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        for (int i = start; i < end; i++) {
            if (!isNameChar(source.charAt(i))) {
                return "";
            }
        }
        return null;
    }

    /**
     * Posted to the UI thread after recognition so the form is redrawn from the new passportBean.
     */
    public final void refreshView() {
        cancelProgress();
        initView();
    }

    /**
     * Runs on a pool thread, and both the recognised passport and the image must be present. Only
     * passportBean is replaced; recognised values reach passDataInfo later, when
     * buildFieldsForSave copies them from the form.
     */
    public final void recognizePassport(Bitmap bitmap) {
        Pair<Passport, Bitmap> result = LicenseAnalyzer.analyzeWithStrategy(new PassportAnalyzedStrategy(), bitmap);
        if (result.first == null || result.second == null) {
            showToast(R.string.id_license_album_recognition_failed_tip);
            return;
        }
        int limit = 500000;
        // The literal 500000 is passed through as the limit argument.
        OCRPassDataInfo dataInfo = PassportAnalyzedStrategy.buildPassportPassData(this, result.first, result.second, false, limit);
        passportBean = PassportDataExchangeUtil.toPassportDataBean(dataInfo);
        UIThread.runOnUiThread(() -> refreshView());
    }

    /**
     * 查询护照数据
     */
    public final void queryPassport() {
        // Every branch acts only while isQueryPassport is true and clears it afterwards, so each
        // submit yields at most one duplicate or new-passport message.
        PassportPassQueryRunnable runnable = new PassportPassQueryRunnable(this, passDataInfo,
                new OCRCallBack() {
                    @Override
                    public void fail(String errorInfo) {
                        LogC.errorWithFlagRaw(LOG_TAG, "queryPassport fail isQueryPassport = " + PassportEditorActivity.this.isQueryPassport, false);
                        // A failed query is sent to the same already-added dialog as a real
                        // duplicate.
                        if (PassportEditorActivity.this.isQueryPassport) {
                            PassportEditorActivity.this.mHandler.sendEmptyMessage(MSG_DUPLICATE_PASSPORT);
                            PassportEditorActivity.this.isQueryPassport = false;
                        }
                        reportResult(-1, "Passport edit fail, query data fail, errorInfo : " + errorInfo);
                    }

                    @Override
                    public void success() {
                    }

                    @Override
                    public void querySuccess(List<OCRPassDataInfo> list) {
                        LogC.infoWithFlag(LOG_TAG, "getPassportPassFromPassSDK : getPassData success", false);
                        // A stored pass is a duplicate when its id equals the typed number but
                        // differs from idValue. For example, when editing a pass loaded with
                        // number X and typing Y while another pass holds Y, it is a duplicate;
                        // keeping X matches only idValue and passes.
                        if (PassportEditorActivity.this.isQueryPassport && list != null && list.size() > 0) {
                            //判断数据库是否包含重复的
                            for (OCRPassDataInfo dataInfo : list) {
                                List<OCRPassDataFieldInfo> fieldInfoList = dataInfo.getFields().getCommonFields();
                                for (OCRPassDataFieldInfo commonField : fieldInfoList) {
                                    //遍厉所有字段， 获取id字段
                                    if ("id".equals(commonField.getKey())) {
                                        //判断是否有相同的护照ID
                                        if (commonField.getValue().equals(PassportEditorActivity.this.idEdit.getText().toString())
                                                && !commonField.getValue().equals(PassportEditorActivity.this.idValue)) {
                                            PassportEditorActivity.this.mHandler.sendEmptyMessage(MSG_DUPLICATE_PASSPORT);
                                            PassportEditorActivity.this.isQueryPassport = false;
                                            return;
                                        }
                                    }
                                }
                            }
                            //没有相同的护照ID
                            PassportEditorActivity.this.mHandler.sendEmptyMessage(MSG_NEW_PASSPORT);
                            PassportEditorActivity.this.isQueryPassport = false;
                        } else if (PassportEditorActivity.this.isQueryPassport) {
                            // A null or empty list means no other passes exist, so the number is
                            // treated as new.
                            PassportEditorActivity.this.mHandler.sendEmptyMessage(MSG_NEW_PASSPORT);
                            PassportEditorActivity.this.isQueryPassport = false;
                            LogC.infoWithFlag(LOG_TAG, "PassportPass query list is new one", false);
                        } else {
                            LogC.errorWithFlagRaw(LOG_TAG, "queryPassport edit", false);
                        }
                    }
                });
        // The query itself runs on the thread pool; callbacks reach the UI only through mHandler
        // messages.
        ThreadPoolFactory.executeByType(10010, LOG_TAG, "queryPassport", runnable);
    }

    public final void reportResult(int resultCode, String serialNumber) {
        // Reports with no state code.
        reportResult(resultCode, serialNumber, null);
    }

    public final void reportResult(int code, String s, String stateCode) {
        String sceneInfoNo;
        // Scene IDCard_001002 is used for a first add and IDCard_004001 otherwise. A result code
        // of 0 is sent as "0", and any other code as the scene plus "001", such as
        // IDCard_004001001 for a failed edit.
        if (!isFirstAdd) {
            sceneInfoNo = "IDCard_004001";
        } else {
            sceneInfoNo = "IDCard_001002";
        }
        HianalyticsSceneInfo sceneInfo = EidHiAnalyticsUtil.createSceneInfo(sceneInfoNo,
                "license_passport", 10);
        EidHiAnalyticsUtil.setSceneTime(sceneInfo);
        EidHiAnalyticsUtil.reportEventInfo(sceneInfo, code == 0 ? "0" : sceneInfoNo + "001",
                code, null, s, stateCode);
    }

    /**
     * Sets the accessibility text from the initial value, then refreshes it after each change with
     * the field's current text.
     */
    public final void setupEditText(EditText editText, String value) {
        setAccessibilityText(editText, value);
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setAccessibilityText(editText, editText.getText().toString());
            }
        });
    }

    /**
     * Each call installs a new delegate, since the captured value is fixed; screen readers get the
     * value with spaces inserted by PassportPassUtil.
     */
    public final void setAccessibilityText(EditText editText, String value) {
        editText.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(
                    View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setText(PassportPassUtil.insertSpaces(value));
            }
        });
    }

    public final void startSetPassportCalendar() {
        // Runs the calendar permission check and reminder on the thread pool instead of the main
        // thread.
        SetPassportCalendarRunnable runnable = new SetPassportCalendarRunnable();
        ThreadPoolFactory.executeByType(10010, LOG_TAG, "setPassportCalendar", runnable);
    }

    public final void showAddedTip() {
        // The dialog cannot be cancelled or dismissed by an outside touch; only the positive
        // button closes it.
        HwDialogInterface hdi = WidgetBuilder.createDialog(this);
        hdi.setMessage(getString(R.string.id_passport_add_tip));
        hdi.setCancelable(false);
        hdi.setPositiveButton(getString(R.string.eid_know), DISMISS_LISTENER);
        hdi.setCanceledOnTouchOutside(false);
        hdi.show();
    }

    public final void submitPassportUpdate() {
        // This progress is closed by the success or fail message in processMessage.
        showProgress(getString(R.string.id_passport_preserve));
        // The untrimmed text is sent as inputId, while buildFieldsForSave stored the trimmed
        // number.
        String inputId = passportNoEdit.getText().toString();
        String inputOrganizationId = "";
        // A first add sends an empty organization pass id; an edit sends the existing one.
        if (!isFirstAdd) {
            inputOrganizationId = passDataInfo.getOrganizationPassId();
        }
        PassportPassUpdateRunnable runnable = new PassportPassUpdateRunnable(this, passDataInfo, inputId,
                inputOrganizationId, new OCRCallBack() {
            @Override
            public void fail(String errorInfo) {
                LogC.errorWithFlagRaw(LOG_TAG, "updatePassData failed!" + errorInfo, false);
                ElectronicCardBIData data = new ElectronicCardBIData(System.currentTimeMillis());
                data.setCardType("OCR_passport_edit");
                data.setSerialNumber("OCR passport updatePassData fail, errorInfo:" + errorInfo);
                data.setResultCode(1);
                ElectronicCardHiAnalyticsUtil.reportPassportRequestSimple(PassportEditorActivity.this, data);
                PassportEditorActivity.this.mHandler.sendEmptyMessage(MSG_UPDATE_FAIL);
                reportResult(-1, "Passport edit failed, update PassData failed " + errorInfo);
            }

            @Override
            public void success() {
                LogC.infoWithFlag(LOG_TAG, "updatePassData success!", false);
                CertificateUtils.reportCertificateBiData(-1, 1, "IDCard_006001", 0, "photoAddType:camera");
                CertificateUtils.reportBiEvent(PassportEditorActivity.this.getApplicationContext(), "passport_photo_source", 0, "photoAddType:camera");
                ElectronicCardBIData data = new ElectronicCardBIData(System.currentTimeMillis());
                data.setCardType("OCR_passport_edit");
                data.setSerialNumber("OCR passport updatePassData success");
                data.setResultCode(0);
                ElectronicCardHiAnalyticsUtil.reportPassportRequestSimple(PassportEditorActivity.this, data);
                // MSG_UPDATE_SUCCESS is posted before updatePassTrustInfo runs, so the UI step may
                // start while that call is still in progress.
                PassportEditorActivity.this.mHandler.sendEmptyMessage(MSG_UPDATE_SUCCESS);
                reportResult(0, "Passport edit update pass data success", "0");
                ElectCardBackRecoverUtil.updatePassTrustInfo(PassportEditorActivity.this,
                        PassportEditorActivity.this.passDataInfo);
            }

            @Override
            public void querySuccess(List<OCRPassDataInfo> list) {

            }
        });
        ThreadPoolFactory.executeByType(10010, LOG_TAG, "updatePassData", runnable);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        pendingRequestCode = requestCode;
        mHandler.sendEmptyMessageDelayed(999, 1000);
        initVisionService(LOG_TAG, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration here is paired with removeActivity in onDestroy.
        WalletActivityManager.addActivity(this);
        super.onCreate(savedInstanceState);
        SecureKeyboardUtil.setSecureWindow(this);
        LogC.infoWithFlag(LOG_TAG, "onCreate", false);
        setContentView(R.layout.layout_license_editor_common);
        // The field layout must exist before init looks views up by key.
        layoutFactory.buildLayout(this, findViewById(R.id.license_message_content_layout));
        setTitle(R.string.passport_editor);
        // Created before initPassportData and init so later posts from worker callbacks have a
        // handler.
        mHandler = new LocalHandler(this);
        initPassportData(savedInstanceState);
        init();
        // Default used until loadExpiredMonth finishes on the pool thread.
        expiredMonth = 2;
        ThreadPoolFactory.executeByType(10010, LOG_TAG, "onCreate", () -> loadExpiredMonth());
        // The result is only logged, but an invalid pair of dates still shows its toast as soon as
        // the screen opens.
        boolean isTimeOK = checkBirthAndValidDates(birthDateEdit.getText().toString(), validDateEdit.getText().toString());
        LogC.infoWithFlag(LOG_TAG, "onCreate isTimeOK = " + isTimeOK, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogC.info(LOG_TAG, "onDestroy");
        WalletActivityManager.removeActivity(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        WalletActivityManager.finishActivityByName(PassportShowActivity.class.getName());
        outState.putSerializable("saveInstanceState_passport_edit", passportBean);
        outState.putBoolean("saveInstanceState_edit_flag", isFirstAdd);
        super.onSaveInstanceState(outState);
    }

    /**
     * Created on the main thread in onCreate, so it uses the main looper; holding the activity
     * weakly means a message that arrives after the activity is collected is dropped.
     */
    public static class LocalHandler extends Handler {

        public final WeakReference<PassportEditorActivity> activityRef;

        public LocalHandler(PassportEditorActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PassportEditorActivity activity = activityRef.get();
            if (activity != null) {
                activity.processMessage(msg);
            }
        }
    }

    /**
     * Both outcomes lead to MSG_SUBMIT: granted permission goes through addExpirationReminder,
     * which posts it, and refusal posts it directly, so saving never waits on the reminder.
     */
    public class SetPassportCalendarRunnable implements WalletRunnable {
        private SetPassportCalendarRunnable() {
        }

        @Override
        public void run() {
            CalendarUtil.ensureCalendarPermission(PassportEditorActivity.this, new CalendarPermCallBack() {
                @Override
                public void success() {
                    LogC.infoWithFlag(LOG_TAG, "getCalendarPermissoin success", false);
                    PassportEditorActivity.this.addExpirationReminder();
                }

                @Override
                public void fail() {
                    LogC.infoWithFlag(LOG_TAG, "getCalendarPermissoin fail", false);
                    PassportEditorActivity.this.mHandler.sendEmptyMessage(MSG_SUBMIT);
                }
            });
        }
    }
}
