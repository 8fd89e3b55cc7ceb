/*
 * Edits one pass record: name, number, gender, birth date, expiry date and two photos. onCreate
 * takes the record from HKAndMacaoPassConstant, converts it to an HKAndMacaoPassResult and fills
 * the form. A submit checks the network and the input, asks for save permission and runs a
 * background query that looks for another stored pass with the same number. The query callbacks
 * post message codes to LocalHandler, which brings every result back to the main thread. A unique
 * number leads to a chain: write the form into passInfo, add a calendar reminder, send the update,
 * then open the detail page. The photo values held statically in HKAndMacaoPassConstant are shared
 * with the capture screen and cleared in onDestroy.
 */
package com.huawei.wallet.hkandmacao.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.nfc.carrera.logic.util.Hianalytics.EidHiAnalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.ElectronicCardHiAnalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.ui.widget.ClearEditTextWithLine;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwedittext.widget.HwEditText;
import com.huawei.wallet.allcard.ui.CertificateAllDetailActivity;
import com.huawei.wallet.allcard.util.CertificateUtils;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.electroniccard.ElectronicCardOperateManager;
import com.huawei.wallet.electroniccard.model.ElectronicCardBIData;
import com.huawei.wallet.electroniccard.util.ElectCardBackRecoverUtil;
import com.huawei.wallet.hkandmacao.Utils;
import com.huawei.wallet.hkandmacao.constant.HKAndMacaoPassConstant;
import com.huawei.wallet.hkandmacao.logic.HKAndMacaoQueryRunnable;
import com.huawei.wallet.hkandmacao.logic.HKAndMacaoUpdateRunnable;
import com.huawei.wallet.hkandmacao.model.HKAndMacaoPassResult;
import com.huawei.wallet.idcard.R;
import com.huawei.wallet.idcard.common.BitmapUtils;
import com.huawei.wallet.idcard.common.CalendarUtil;
import com.huawei.wallet.idcard.common.DealPassUtil;
import com.huawei.wallet.idcard.common.PassServerUtil;
import com.huawei.wallet.idcard.common.TimeUtils;
import com.huawei.wallet.idcard.util.PaddingUtil;
import com.huawei.wallet.idcard.util.PassDataExchangeUtil;
import com.huawei.wallet.license.view.CopyButtonStatusWatch;
import com.huawei.wallet.license.view.CopyCardNumButton;
import com.huawei.wallet.license.view.CopyCardNumClickListener;
import com.huawei.wallet.license.view.GenderSelectView;
import com.huawei.wallet.passport.pass.logic.CalendarPermCallBack;
import com.huawei.wallet.passport.pass.logic.OCRCallBack;
import com.huawei.wallet.passport.pass.model.OCRPassDataField;
import com.huawei.wallet.passport.pass.model.OCRPassDataFieldInfo;
import com.huawei.wallet.passport.pass.model.OCRPassDataInfo;
import com.huawei.wallet.passport.pass.ui.OCRBaseActivity;
import com.huawei.wallet.passport.pass.util.PictureProcessUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.WalletActivityManager;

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
 * initView registers the activity as click and focus listener for its own views, so any view id
 * handled in onClick or onFocusChange must also be wired there.
 */
public class HkAndMacaoPassEditActivity extends OCRBaseActivity implements View.OnClickListener, View.OnFocusChangeListener {
    public static final String TAG = "IDCard:HkAndMacaoPassEditActivity";

    /**
     * Same value as View.GONE. The delete handlers in onClick use it to hide a photo's delete
     * icon, and validateInput reads that hidden state as a missing photo.
     */
    public static final int VISIBILITY_GONE = 8;

    /**
     * Upper bound for the trimmed pass number. The lower bound of 8 is written as a literal in
     * validateInput and addToCalendar.
     */
    public static final int ID_NUMBER_MAX_LENGTH = 9;

    /**
     * Posted by HkAndMacaoUpdateCallBack.success. dispatchMessage then refreshes the card list and
     * opens the detail page.
     */
    public static final int MSG_UPDATE_SUCCESS = 101;

    /**
     * Posted when the update fails. It shows a dialog, and closing that dialog finishes the
     * activity.
     */
    public static final int MSG_GENERATE_FAIL = 1011;

    /**
     * Posted when another stored pass already carries the entered number, or when the query itself
     * fails during a submit.
     */
    public static final int MSG_ALREADY_ADDED = 1012;

    /**
     * Posted when no other stored pass has the entered number, which starts the save chain in
     * dispatchMessage.
     */
    public static final int MSG_NEW_PASS = 1013;

    /**
     * One static listener is shared by every duplicate dialog. It only logs and dismisses, so the
     * user stays on the form and can change the number.
     */
    public static DialogInterface.OnClickListener ADD_REPEAT_CLICK_LISTENER = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInstance, int which) {
            LogC.info(HkAndMacaoPassEditActivity.TAG, "This document has been added and cannot be added repeatedly.", false);

            if (dialogInstance != null) {
                dialogInstance.dismiss();
            }
        }
    };

    public ClearEditTextWithLine nameEdit;

    public ClearEditTextWithLine numberEdit;

    public TextView nameTipView;

    public TextView numberTipView;

    public ImageView mainPhotoView;

    public ImageView mainPhotoDeleteView;

    public ImageView minorPhotoView;

    public ImageView minorPhotoDeleteView;

    public Button submitButton;

    public GenderSelectView genderSelectView;

    public HwEditText birthDateEdit;

    public HwEditText validDateEdit;

    /**
     * Created in onCreate on the main thread, so messages posted from pool threads are handled on
     * the main looper.
     */
    public LocalHandler handler;

    /**
     * Source record, read from HKAndMacaoPassConstant. buildUpdateFields edits its common fields
     * in place, and the same object is handed to the update runnable.
     */
    public OCRPassDataInfo passInfo;

    /**
     * Flat copy of passInfo made by PassDataExchangeUtil. It fills the form, and addToCalendar
     * rebuilds it after the edits.
     */
    public HKAndMacaoPassResult passResult;

    /**
     * Kept so onDestroy can cancel a query that is still running.
     */
    public HKAndMacaoQueryRunnable queryRunnable;

    /**
     * Set only by validateInput. It is true when the name, number and birth date boxes are
     * non-empty.
     */
    public boolean inputValid;

    /**
     * Stays null in add mode. Otherwise it holds the pass id from before editing and is passed to
     * HKAndMacaoUpdateRunnable.
     */
    public String originalPassId;

    /**
     * Null in add mode, so any stored pass with the same number counts as a duplicate. In edit
     * mode the pass's own unchanged number is not counted.
     */
    public String originalNumber;

    /**
     * Months before expiry at which the reminder is set. onCreate sets it to 1 until
     * loadExpiredMonthConfig replaces it.
     */
    public int expiredMonth;

    /**
     * Set to true when save permission is granted and reset when a query result is handled. Query
     * callbacks that arrive while it is false do not post any save messages.
     */
    public boolean isQuerying = false;

    /**
     * True when the launching intent carried flag 7.
     */
    public boolean isAddMode = false;

    /**
     * Written into the "firstSave" field, "1" in add mode and "0" in edit mode.
     */
    public String firstSaveOn = "1";

    public String firstSaveOff = "0";

    // 加载有效期配置项
    private void loadExpiredMonthConfig() {
        // Runs on a pool thread started from onCreate. Until it finishes, addToCalendar uses the
        // default of 1 month.
        expiredMonth = PassServerUtil.getExpiredMonthNum("hkAndMacaoExpiredMonthTime");
    }

    // 添加证件过期日历提醒
    public final void addToCalendar() {
        // Removes the reminder titled with the last four characters of the number before this
        // edit, so a re-save does not leave a second event. Example: "H1234567" gives the suffix
        // "4567". Numbers not 8 or 9 long only log an error.
        String number = passResult.getNumber();
        if (!TextUtils.isEmpty(number) && (number.length() == 8 || number.length() == 9)) {
            String num = number.substring(number.length() - 4, number.length());
            Object[] args = {num};
            Map<String, String> calendarMap = new HashMap<>();
            calendarMap.put("calendarTitle",
                String.format(Locale.ROOT, getString(R.string.id_hkandmacao_expiration_reminder_title), args));
            CalendarUtil.deleteCalendar(HkAndMacaoPassEditActivity.this, calendarMap);
        } else {
            LogC.error(TAG, "getCalendarPermissoin id length fail", false);
        }

        // passInfo already holds the edited values, written by buildUpdateFields from the
        // MSG_NEW_PASS path, so the new reminder uses the new number and expiry date.
        passResult = PassDataExchangeUtil.toHkAndMacaoResult(passInfo);

        DateFormat inDate = new SimpleDateFormat("yyyyMMdd");
        // The expiry is brought into yyyyMMdd form before parsing. If parsing fails, cal keeps the
        // current time and the month offset is applied to today.
        String valid = TimeUtils.toPlainDate(passResult.getValid());
        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(inDate.parse(valid));
            LogC.info(TAG, "date convert success", false);
        } catch (ParseException e) {
            LogC.error(TAG, "date convert failed, ParseException failed", false);
        }
        // Example: expiry 20301015 with expiredMonth 1 gives the reminder date 20300915.
        cal.add(Calendar.MONTH, -expiredMonth);
        String remindDate = inDate.format(cal.getTime());
        // 12 * 60 * 60 * 1000 = 43,200,000 ms is added to this base to reach noon, and the end
        // time adds another 60,000 ms.
        long mills = TimeUtils.toTimeMillis(remindDate);
        Map<String, String> map = new HashMap<>();
        map.put("calenderName", "hkandmacao");
        map.put("endDate", valid);
        // 提醒时间为过期前 expiredMonth 个月当天的12点，持续一分钟
        map.put("beginTimeMillis", String.valueOf((12 * 60 * 60 * 1000) + mills));
        map.put("endTimeMillis", String.valueOf((12 * 60 * 60 * 1000) + 60 * 1000 + mills));
        // 日历标题与描述
        String numberSuffix = CalendarUtil.getSpecifiedTip(passResult.getNumber());
        Object[] args = {numberSuffix};
        // The description is filled with the number suffix and the expiry text as shown in the
        // form, not the yyyyMMdd value.
        Object[] args1 = {numberSuffix, validDateEdit.getText().toString()};
        String calendarDescription = getString(R.string.pc_hkandmacao_calendar_expiration_reminder_content);
        map.put("calendarTitle",
            String.format(Locale.ROOT, getString(R.string.id_hkandmacao_expiration_reminder_title), args));
        map.put("description", String.format(Locale.ROOT, calendarDescription, args1));
        CalendarUtil.insertCalendar(HkAndMacaoPassEditActivity.this, map);
        // Message 6868 makes dispatchMessage call updatePass on the main thread. The
        // calendar-permission failure path posts the same code, so the save goes ahead either way.
        handler.sendEmptyMessage(6868);
    }

    private void getIntentData() {
        SafeIntent intent = new SafeIntent(getIntent());
        // Flag 7 selects add mode. Any other value, or no extra at all, keeps edit mode.
        if (intent.getIntExtra("flag", 0) == 7) {
            isAddMode = true;
        }
        // The record comes from the static holder, not from the intent extras.
        passInfo = HKAndMacaoPassConstant.getPassInfo();
    }

    // 填充证件信息
    private void fillContent() {
        // When passResult is null the boxes stay empty, but the name filters and tip texts below
        // are still set.
        if (passResult != null) {
            numberEdit.setText(passResult.getNumber());
            originalNumber = isAddMode ? null : passResult.getNumber();
            nameEdit.setText(passResult.getName());
            genderSelectView.setGender(passResult.getGender());
            birthDateEdit.setText(TimeUtils.formatDisplayDate(passResult.getBirthdate()));
            validDateEdit.setText(TimeUtils.formatDisplayDate(passResult.getValid()));
            // A photo just captured and kept in HKAndMacaoPassConstant takes priority over the one
            // stored in the pass.
            String mainPhotoValue = HKAndMacaoPassConstant.getMainPhotoValue();
            if (TextUtils.isEmpty(mainPhotoValue)) {
                mainPhotoValue = passResult.getMainPhotoValue();
            }
            Bitmap headBtm = BitmapUtils.base64ToBitmap(mainPhotoValue);
            if (headBtm != null) {
                // The bitmap is scaled to 100 by 150 and given a rounded corner radius of 12. The
                // placeholder background is cleared so it does not show around the photo.
                headBtm = PictureProcessUtil.scaleBitmap(this, headBtm, 100.0, 150.0);
                mainPhotoView.setBackgroundResource(0);
                headBtm = PictureProcessUtil.toRoundedBitmap(this, headBtm, 12.0);
                mainPhotoView.setImageBitmap(headBtm);
                mainPhotoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            } else {
                // A missing photo is reported but does not stop the form from loading.
                LogC.error(TAG, "setHkAnaMacaoContent main pic is null", false);
                reportEdit(-1, "HkAnaMacao edit get data failed, main pic is null", null);
            }

            String minorPhotoValue = HKAndMacaoPassConstant.getMinorPhotoValue();
            if (TextUtils.isEmpty(minorPhotoValue)) {
                minorPhotoValue = passResult.getMinorPhotoValue();
            }
            Bitmap portraitBtm = BitmapUtils.base64ToBitmap(minorPhotoValue);
            if (portraitBtm != null) {
                portraitBtm = PictureProcessUtil
                    .scaleBitmap(this, portraitBtm, 100.0, 150.0);
                minorPhotoView.setBackgroundResource(0);
                portraitBtm = PictureProcessUtil.toRoundedBitmap(this, portraitBtm, 12.0);
                minorPhotoView.setImageBitmap(portraitBtm);
                minorPhotoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            } else {
                LogC.error(TAG, "setHkAnaMacaoContent minor pic is null", false);
                reportEdit(-1, "HkAnaMacao edit get data failed, minor pic is null", null);
            }

            // The copy listener gets the number text as it is now and is also bound to numberEdit.
            // The watcher keeps the button state in step with later edits.
            CopyCardNumButton copyBtn = findViewById(R.id.copy_btn);
            copyBtn.setType(1);
            CopyCardNumClickListener clickListener = new CopyCardNumClickListener(this, numberEdit.getText().toString().trim());
            clickListener.bindEditText(numberEdit);
            copyBtn.setOnClickListener(clickListener);
            CopyButtonStatusWatch copyButtonStatusWatch = new CopyButtonStatusWatch(copyBtn, numberEdit);
            numberEdit.addTextChangedListener(copyButtonStatusWatch);
            reportEdit(0, "HkAnaMacao edit get bean success", null);
        } else {
            LogC.error(TAG, "setHkAnaMacaoContent bean is null", false);
            reportEdit(-1, "HkAnaMacao edit get data failed, bean is null", null);
        }

        // Name input is limited to Chinese characters (chineseInputFilter) and to 16 characters.
        nameEdit.setFilters(
            new InputFilter[] {chineseInputFilter, new InputFilter.LengthFilter(16)});
        // The plural resource is chosen with count 12, and 12 is also the value shown in the tip.
        nameTipView.setText(getResources().getQuantityString(R.plurals.id_characters_limit_tip_global,
            12, 12));
        numberTipView.setText(getString(R.string.id_passport_id_number_tip));
    }

    // 调起拍照功能
    public final void openFilming(final int flag) {
        // Only a load result of Integer 0 starts the capture screen, passing the photo flag. This
        // activity then finishes, and form edits are not written back to passInfo first.
        BundleDFManager manager = BundleDFManager.getInstance();
        manager.loadModule(this, "DFBusiness", object -> {
            if (object instanceof Integer && (int) object == 0) {
                Intent intent = new SafeIntent(new Intent());
                intent.setClassName(HkAndMacaoPassEditActivity.this,
                    "com.huawei.wallet.df.idcard.hkandmacao.ui.HKAndMacaoPassFilmingActivity");
                intent.putExtra("flag", flag);
                SafeStartActivityUtil.startActivity(HkAndMacaoPassEditActivity.this, intent);
                finish();
            } else {
                BundleDFManager.getInstance().reportLoadFailure(TAG, "jumpToHKAndMacaoFilmingActivity");
            }
        });
    }

    // 检测相机权限
    public final void checkCameraPermission(final int flag) {
        // Flag 5 is the main photo and 6 the minor photo, as set in onClick. A result of 0 is
        // PackageManager.PERMISSION_GRANTED.
        if (BaseLibUtil.hasPermission(HkAndMacaoPassEditActivity.this, "android.permission.CAMERA")) {
            openFilming(flag);
        } else {
            PermissionsManager.getInstance()
                .requestPermissions(new PermissionsManager.PermissionsResultsCallback() {
                    @Override
                    public void onRequestPermissionsResult(int[] grantResults) {
                        if (grantResults != null && grantResults.length > 0
                            && grantResults[0] == 0) {
                            LogC.info(TAG, "request camera permission successfully.", false);
                            openFilming(flag);
                        } else {
                            LogC.info(TAG, "request camera permission failed.", false);
                        }
                    }
                }, "android.permission.CAMERA");
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks within 500 ms are ignored. The submit button uses its own lambda, so this guard
        // does not cover it.
        if (WalletDoubleClickUtil.isDoubleClick(TAG, 500L)) {
            LogC.info(TAG, " HkAndmacaoEdit : click twice", false);
            return;
        }

        int resultvalue = v.getId();

        if (R.id.btn_birthdate == resultvalue) {
            TimeUtils.showDatePicker(this, birthDateEdit);
            LogC.debug(TAG, "onClick birthdate");
        } else if (R.id.btn_valid_date == resultvalue) {
            TimeUtils.showDatePicker(this, validDateEdit);
            LogC.debug(TAG, "onClick valid date");
        } else if (R.id.iv_mainPhoto == resultvalue) {
            checkCameraPermission(5);
        } else if (R.id.iv_minorPhoto == resultvalue) {
            checkCameraPermission(6);
        } else if (resultvalue == R.id.iv_mainPhoto_del) {
            // Puts the add placeholder back and hides the delete icon, which makes validateInput
            // refuse to submit. The photo value held in HKAndMacaoPassConstant is left as it is.
            mainPhotoView.setImageResource(R.drawable.ic_other_pic_add);
            mainPhotoView.setBackgroundResource(R.drawable.other_add_btn_background);
            mainPhotoView.setScaleType(ImageView.ScaleType.CENTER);
            mainPhotoDeleteView.setVisibility(VISIBILITY_GONE);
        } else if (resultvalue == R.id.iv_minorPhoto_del) {
            minorPhotoView.setImageResource(R.drawable.ic_other_pic_add);
            minorPhotoView.setBackgroundResource(R.drawable.other_add_btn_background);
            minorPhotoView.setScaleType(ImageView.ScaleType.CENTER);
            minorPhotoDeleteView.setVisibility(VISIBILITY_GONE);
        } else {
            LogC.error(TAG, "onClick error", false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogC.debug(TAG, "onDestroy");
        WalletActivityManager.removeActivity(this);
        // Pending messages are dropped, so results posted after this point do not act on a closed
        // screen.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (queryRunnable != null) {
            queryRunnable.cancel();
        }

        // Clearing the static photos means the next edit screen starts from the photos stored in
        // the pass.
        HKAndMacaoPassConstant.setMainPhotoValue(null);
        HKAndMacaoPassConstant.setMinorPhotoValue(null);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Registered before anything else, so WalletActivityManager.finishActivity can later close
        // this screen by class name.
        WalletActivityManager.addActivity(this);

        super.onCreate(savedInstanceState);
        // Secure keyboard is applied before the layout is inflated.
        SecureKeyboardUtil.applySecureKeyboard(this);
        setContentView(R.layout.activity_hkandmacao_pass_edit);
        setTitle(R.string.passport_editor);

        handler = new LocalHandler(this);
        getIntentData();
        if (passInfo != null) {
            if (!isAddMode) {
                originalPassId = passInfo.getOrganizationPassId();
            }
            passResult = PassDataExchangeUtil.toHkAndMacaoResult(passInfo);
        } else {
            LogC.error(TAG, "onCreate hkAndMacaoPassResult data info is null", false);
        }

        // passResult must be set before this call, because initView calls fillContent.
        initView();
        expiredMonth = 1;
        // 加载有效期配置项
        ThreadPoolFactory.execute(10010, TAG, "onCreate", this::loadExpiredMonthConfig);
    }

    // 处理提交后查重的返回结果回调
    public final void checkDuplicate(List<OCRPassDataInfo> results) {
        // Each stored pass is checked by its "id" field. A match means the same trimmed number,
        // different from originalNumber. Example: editing pass "A1234567" without changing the
        // number matches only itself and is skipped. The first duplicate posts MSG_ALREADY_ADDED
        // and returns. isQuerying is cleared on both paths.
        for (OCRPassDataInfo dataInfo : results) {
            boolean isfound = false;
            List<OCRPassDataFieldInfo> infoList = dataInfo.getFields().getCommonFields();
            for (OCRPassDataFieldInfo info : infoList) {
                if ("id".equals(info.getKey())) {
                    if (info.getValue().equals(numberEdit.getText().toString().trim()) && !info.getValue().equals(originalNumber)) {
                        isfound = true;
                        break;
                    }
                }
            }
            if (isfound) {
                handler.sendEmptyMessage(MSG_ALREADY_ADDED);
                isQuerying = false;
                return;
            } else {
                continue;
            }
        }
        // 未发现重复的港澳证
        handler.sendEmptyMessage(MSG_NEW_PASS);
        isQuerying = false;
    }

    // 保证证件卡不会重复添加
    public final void queryHkAndMacao() {
        // Runs on pool 10010. The result returns through HkAndMacaoQueryCallBack, which needs
        // isQuerying to be true to act.
        HkAndMacaoQueryCallBack callback = new HkAndMacaoQueryCallBack();
        queryRunnable = new HKAndMacaoQueryRunnable(callback);
        ThreadPoolFactory.execute(10010, TAG, "queryHkAndMacao", queryRunnable);
    }

    public final void reportEdit(int result, String reason, String flag) {
        // The business type depends on the mode, and a failure code is that type plus "001".
        // Example: an edit failure reports "IDCard_054001001" and a success reports "0".
        String bizType = "IDCard_051003";
        if (!isAddMode) {
            bizType = "IDCard_054001";
        }
        HianalyticsSceneInfo info = EidHiAnalyticsUtil.buildSceneInfo(bizType,
            "license_hkandmacao", 10);
        // Start and end are called back to back, so each call records one finished scene.
        EidHiAnalyticsUtil.onSceneStart(info);
        String errorCode;
        if (result != 0) {
            errorCode = bizType + "001";
        } else {
            errorCode = "0";
        }
        EidHiAnalyticsUtil.onSceneEnd(info, errorCode, result, null, reason, flag);
    }

    /**
     * Receives the duplicate query result on the thread that HKAndMacaoQueryRunnable calls it
     * from. UI work goes through handler.
     */
    public class HkAndMacaoQueryCallBack implements OCRCallBack {
        private HkAndMacaoQueryCallBack() {
        }

        @Override
        public void success() {
            LogC.verbose(TAG, "query success");
        }

        @Override
        public void fail(String failMessage) {
            LogC.error(TAG, "queryHkAndMacao fail isQueryHkAndMacao = " + isQuerying, false);
            // A failed query during a submit shows the same duplicate dialog as a real match, so
            // nothing is saved.
            if (isQuerying) {
                handler.sendEmptyMessage(MSG_ALREADY_ADDED);
                isQuerying = false;
            }
            reportEdit(-1, "HkAndMacao edit failed, query HkAndMacao fail, errorInfo: " + failMessage, null);
        }

        @Override
        public void querySuccess(List<OCRPassDataInfo> ocrPassDataInfos) {
            // A non-empty list goes to checkDuplicate, and a null or empty list means the pass is
            // new. Results that come when no submit is pending are only logged.
            if (isQuerying && ocrPassDataInfos != null && ocrPassDataInfos.size() > 0) {
                checkDuplicate(ocrPassDataInfos);
            } else if (isQuerying) {
                handler.sendEmptyMessage(MSG_NEW_PASS);
                isQuerying = false;
                LogC.info(TAG, "hkandmacao query list is new one", false);
            } else {
                LogC.info(TAG, "queryhkandmacao edit", false);
            }
        }
    }

    /**
     * Receives the result of HKAndMacaoUpdateRunnable. Success and failure each post one message
     * to handler for the main-thread work.
     */
    public class HkAndMacaoUpdateCallBack implements OCRCallBack {
        private HkAndMacaoUpdateCallBack() {
        }

        @Override
        public void success() {
            LogC.info(TAG, "updateHkAndMacao success!", false);
            // Analytics events go out before the success message. Afterwards
            // ElectCardBackRecoverUtil.updatePassTrustInfo is given the saved passInfo.
            CertificateUtils.reportCertificateEvent(-1, 5, "IDCard_056001",
                0, "photoAddType:camera");
            CertificateUtils.reportPhotoSourceEvent(getApplicationContext(), "hkandmacao_photo_source",
                0, "photoAddType:camera");
            // BI埋点
            ElectronicCardBIData electronicCardBIData = new ElectronicCardBIData(System.currentTimeMillis());
            electronicCardBIData.setBusinessId("OCR_hkandmacao_edit");
            electronicCardBIData.setDescription("OCR hkandmacao updateHkAndMacao success");
            electronicCardBIData.setResult(0);
            ElectronicCardHiAnalyticsUtil.reportPassportRequest(HkAndMacaoPassEditActivity.this, electronicCardBIData);
            handler.sendEmptyMessage(MSG_UPDATE_SUCCESS);
            reportEdit(0, "hkandmacao edit update data success", "0");
            ElectCardBackRecoverUtil.updatePassTrustInfo(HkAndMacaoPassEditActivity.this, passInfo);
        }

        @Override
        public void fail(String failMessage) {
            LogC.verbose(TAG, "updateHkAndMacao failed!");
            // BI埋点
            ElectronicCardBIData electronicCardBIData = new ElectronicCardBIData(System.currentTimeMillis());
            electronicCardBIData.setBusinessId("OCR_hkandmacao_edit");
            electronicCardBIData.setDescription("OCR hkandmacao updateHkAndMacao fail, errorInfo:" + failMessage);
            electronicCardBIData.setResult(1);
            ElectronicCardHiAnalyticsUtil.reportPassportRequest(HkAndMacaoPassEditActivity.this, electronicCardBIData);
            // dispatchMessage shows the failure dialog, and closing it finishes this screen.
            handler.sendEmptyMessage(MSG_GENERATE_FAIL);
            reportEdit(-1, "hkandmacao edit failed, updateHkAndMacao fail, errorInfo: " + failMessage, null);
        }

        @Override
        public void querySuccess(List<OCRPassDataInfo> ocrPassDataInfos) {
        }
    }

    // 请求日历权限并添加提醒
    public class SetHkAndMacaoCalendarRunnable implements WalletRunnable {
        private SetHkAndMacaoCalendarRunnable() {
        }

        @Override
        public void run() {
            // Runs on a pool thread. Both outcomes end by posting 6868, directly or through
            // addToCalendar, so updatePass is reached whether or not calendar access is granted.
            CalendarUtil.ensureCalendarPermission(HkAndMacaoPassEditActivity.this, new CalendarPermCallBack() {
                @Override
                public void success() {
                    LogC.info(TAG, "getCalendarPermissoin success", false);
                    addToCalendar();
                }

                @Override
                public void fail() {
                    LogC.info(TAG, "getCalendarPermissoin fail", false);
                    handler.sendEmptyMessage(6868);
                }
            });
        }
    }

    // 生成失败弹窗关闭后退出页面
    public final void onErrorDialogDismiss(SecureKeyboardUtil.DialogEvent event) {
        // Whatever the event, the screen closes once the failure dialog is dismissed.
        finish();
    }

    private boolean validateInput() {
        // 姓名只允许通过 Utils 校验的字符或"·"
        char[] nameChars = nameEdit.getText().toString().toCharArray();
        inputValid = (nameEdit.getText().toString().length() > 0)
            && (numberEdit.getText().toString().length() > 0) && (birthDateEdit.getText().toString().length() > 0);
        if ((!inputValid) || (genderSelectView.getGender().length() <= 0) || (validDateEdit.getText().toString().length() <= 0)) {
            SecureKeyboardUtil.showTip(HkAndMacaoPassEditActivity.this, getString(R.string.id_passport_edit_check));
            return false;
        } else {
            for (char nameChar : nameChars) {
                // Each character must pass Utils.isValidNameChar or be U+00B7.
                if (!(Utils.isValidNameChar(nameChar) || String.valueOf(nameChar).equals("\u00b7"))) {
                    SecureKeyboardUtil.showTip(HkAndMacaoPassEditActivity.this, getString(R.string.id_passport_name_error));
                    return false;
                }
            }
            // 证件号码最少8位，最多9位
            if (numberEdit.getText().toString().trim().length() == 8 || numberEdit.getText().toString().trim().length() == ID_NUMBER_MAX_LENGTH) {
                // A hidden delete icon marks a photo removed in onClick, and either one blocks the
                // submit.
                if (mainPhotoDeleteView.getVisibility() == VISIBILITY_GONE || minorPhotoDeleteView.getVisibility() == VISIBILITY_GONE) {
                    SecureKeyboardUtil.showTip(HkAndMacaoPassEditActivity.this, getString(R.string.id_hkandmacao_edit_photo_tips));
                    return false;
                }
                return true;
            } else {
                SecureKeyboardUtil.showTip(HkAndMacaoPassEditActivity.this, getResources()
                    .getQuantityString(R.plurals.id_hkandmacao_illegal_id_number, 8,
                        8,
                        9));
                return false;
            }
        }
    }

    public void submit() {
        // No network means a tip only. Validation and the permission request run only when a
        // network is available.
        if (!Util.isNetworkAvailable(HkAndMacaoPassEditActivity.this)) {
            SecureKeyboardUtil.showTip(HkAndMacaoPassEditActivity.this, getString(R.string.eid_no_network));
        } else if (validateInput()) {
            // Saving continues asynchronously: permission, then query, then the handler messages.
            checkSavePermission();
        }
    }

    private void buildUpdateFields() {
        // Called from MSG_NEW_PASS on the main thread. Photo values are updated first, then the
        // timestamp, photo source and firstSave entries are added to the list in place.
        if (passInfo == null) {
            LogC.info(TAG, "getUpdataData mHkandMacaoInfo is null", false);
            return;
        }
        updatePictures();
        List<OCRPassDataFieldInfo> infoList = passInfo.getFields().getCommonFields();
        // The update time uses yyyy/MM/dd, a different format from the yyyyMMdd used for
        // reminders.
        String updateTimeStr = (new SimpleDateFormat("yyyy/MM/dd"))
            .format(Calendar.getInstance().getTimeInMillis());
        infoList.add(DealPassUtil.createFieldInfo("updateTime", updateTimeStr));
        infoList.add(DealPassUtil.createFieldInfo("photoAddType", "camera"));
        HKAndMacaoPassResult pr = PassDataExchangeUtil.toHkAndMacaoResult(passInfo);
        if (isAddMode) {
            infoList.add(DealPassUtil.createFieldInfo("firstSave", firstSaveOn));
        } else {
            infoList.add(DealPassUtil.createFieldInfo("firstSave", firstSaveOff));
        }
        LogC.info(TAG, "--------1:" + pr.getFirstSave(), false);
        for (OCRPassDataFieldInfo info : infoList) {
            if ("id".equals(info.getKey())) {
                String id = numberEdit.getText().toString().trim();
                info.setValue(id);
                // The edited number also becomes the organization pass id, which
                // openCertificateDetail later passes in the intent.
                passInfo.setOrganizationPassId(id);
                continue;
            }

            if ("name".equals(info.getKey())) {
                String name = nameEdit.getText().toString();
                info.setValue(name);
                continue;
            }

            if ("sex".equals(info.getKey())) {
                String gender = genderSelectView.getGender();
                if (TextUtils.isEmpty(genderSelectView.getGender())) {
                    LogC.info(TAG, "getGender is null", false);
                    return;
                } else {
                    info.setValue(gender);
                }
                continue;
            }

            if ("birthDate".equals(info.getKey())) {
                // Dates are stored as the text shown in the date boxes.
                String birthDate = birthDateEdit.getText().toString();
                info.setValue(birthDate);
                continue;
            }

            if ("validDate".equals(info.getKey())) {
                String valueDate = validDateEdit.getText().toString();
                info.setValue(valueDate);
            }
        }

        // 更新数据Field
        OCRPassDataField field = new OCRPassDataField();
        field.setCommonFields(infoList);
        passInfo.setFields(field);
    }

    public final void updatePictures() {
        // A photo field is replaced only when HKAndMacaoPassConstant holds a non-empty captured
        // value. Otherwise the stored photo stays.
        List<OCRPassDataFieldInfo> infoList = passInfo.getFields().getCommonFields();
        for (OCRPassDataFieldInfo info : infoList) {
            if ("hkAndMacaoMainPhoto".equals(info.getKey())
                && !TextUtils.isEmpty(HKAndMacaoPassConstant.getMainPhotoValue())) {
                info.setValue(HKAndMacaoPassConstant.getMainPhotoValue());
                continue;
            }

            if ("hkAndMacaoMinorPhoto".equals(info.getKey())
                && !TextUtils.isEmpty(HKAndMacaoPassConstant.getMinorPhotoValue())) {
                info.setValue(HKAndMacaoPassConstant.getMinorPhotoValue());
                continue;
            }
            LogC.info(TAG, "updatePicture other pass info", false);
        }
    }

    /**
     * Holds the activity through a WeakReference, so queued messages do not keep a destroyed
     * screen alive. Messages go to the activity's own private dispatchMessage.
     */
    public static class LocalHandler extends Handler {
        public final WeakReference<HkAndMacaoPassEditActivity> activityRef;

        public LocalHandler(HkAndMacaoPassEditActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            HkAndMacaoPassEditActivity activity = activityRef.get();
            if (activity != null) {
                activity.dispatchMessage(message);
            }
        }
    }

    // 打开证件详情页面
    public final void openCertificateDetail() {
        // 此处清除界面任务栈
        WalletActivityManager.finishActivity(CertificateAllDetailActivity.class.getName());
        Intent intent = new SafeIntent(new Intent(this, CertificateAllDetailActivity.class));
        intent.putExtra("flag", 2);
        intent.putExtra("intent_bring_pass_id", passInfo.getOrganizationPassId());
        intent.putExtra("intent_bring_pass_type", passInfo.getPassTypeIdentifier());
        intent.putExtra("intent_bring_status", 5);
        CertificateUtils.setCurrentCard(null);
        SafeStartActivityUtil.startActivity(HkAndMacaoPassEditActivity.this, intent);
        // Finishes the add, capture, show, detail and edit screens, including this one, after the
        // detail page has been started.
        clearRelatedActivities();
    }

    public final void setCalendar() {
        // The calendar work runs on pool 10010, because the permission request and calendar writes
        // happen there, and it ends by posting 6868.
        SetHkAndMacaoCalendarRunnable runnable = new SetHkAndMacaoCalendarRunnable();
        ThreadPoolFactory.execute(10010, TAG, "setHkAndMacaoCalendar", runnable);
    }

    public final void updatePass() {
        // The progress dialog stays up until MSG_UPDATE_SUCCESS or MSG_GENERATE_FAIL cancels it.
        // originalPassId is null in add mode.
        showProgress(getString(R.string.id_passport_preserve));
        HkAndMacaoUpdateCallBack callback = new HkAndMacaoUpdateCallBack();
        HKAndMacaoUpdateRunnable updateRunnable = new HKAndMacaoUpdateRunnable(this, passInfo, originalPassId, callback);
        ThreadPoolFactory.execute(10010, TAG, "updateHkAndMacaoData", updateRunnable);
    }

    private void dispatchMessage(Message msg) {
        // The save order is MSG_NEW_PASS, then buildUpdateFields and setCalendar, then 6868, then
        // updatePass, then MSG_UPDATE_SUCCESS or MSG_GENERATE_FAIL.
        switch (msg.what) {
            case 6868:
                updatePass();
                break;
            case MSG_UPDATE_SUCCESS:
                cancelProgress();
                ElectronicCardOperateManager.getInstance(this).refreshElectronicCardList();
                // The saved record is published to the static holder and the current pass data
                // before the detail page opens.
                HKAndMacaoPassConstant.setPassInfo(passInfo);
                CertificateUtils.setCurrentPassData(passInfo);
                openCertificateDetail();
                break;
            case MSG_GENERATE_FAIL:
                // 港澳证生成失败提示
                cancelProgress();
                SecureKeyboardUtil.showDialog(HkAndMacaoPassEditActivity.this,
                    getString(R.string.id_hkandmacao_generate_fail),
                    (SecureKeyboardUtil.DialogEvent event) -> onErrorDialogDismiss(event));
                break;
            case MSG_ALREADY_ADDED:
                reportEdit(-1, "hkandmacao edit failed, hkandmacaoCard has already been added.",
                    null);
                cancelProgress();
                showSameLicenseTip();
                break;
            case MSG_NEW_PASS:
                cancelProgress();
                buildUpdateFields();
                setCalendar();
                break;
            default:
                break;
        }
    }

    @Override
    public void showSameLicenseTip() {
        // Not cancelable by back or by an outside touch, so only the button closes it.
        HwDialogInterface addLicenseTipDialog = WidgetBuilder.createDialog(this);
        addLicenseTipDialog.setMessage(getString(R.string.id_passport_add_tip));
        addLicenseTipDialog.setCancelable(false);
        addLicenseTipDialog.setPositiveButton(getString(R.string.eid_know), ADD_REPEAT_CLICK_LISTENER);
        addLicenseTipDialog.setCanceledOnTouchOutside(false);
        addLicenseTipDialog.show();
    }

    private void resetLicenseLayoutPadding() {
        View view = findViewById(R.id.ll_license_layout);
        PaddingUtil.setPadding(view, 0, 0, 0, 0);
    }

    /**
     * All views must be found before fillContent runs, because it writes into them.
     */
    private void initView() {
        // 姓名输入框
        nameEdit = findViewById(R.id.et_user_name);
        // 证件号输入框
        numberEdit = findViewById(R.id.et_license_number);

        // 出生日期
        birthDateEdit = findViewById(R.id.btn_birthdate);
        birthDateEdit.setOnClickListener(this);

        // 性别
        genderSelectView = findViewById(R.id.view_gender_select);

        // 有效期
        validDateEdit = findViewById(R.id.btn_valid_date);
        validDateEdit.setOnClickListener(this);

        // 主图
        mainPhotoView = findViewById(R.id.iv_mainPhoto);
        mainPhotoView.setOnClickListener(this);

        // 辅图
        minorPhotoView = findViewById(R.id.iv_minorPhoto);
        minorPhotoView.setOnClickListener(this);

        // 提交按钮
        View submitView = findViewById(R.id.layout_submit);
        submitButton = submitView.findViewById(R.id.btn_info_submit);
        // Submit goes through onSubmitClicked, not onClick, so the double-click check in onClick
        // does not apply to it.
        submitButton.setOnClickListener(view -> onSubmitClicked(view));

        // 主图删除按钮
        mainPhotoDeleteView = findViewById(R.id.iv_mainPhoto_del);
        mainPhotoDeleteView.setOnClickListener(this);

        // 辅图删除按钮
        minorPhotoDeleteView = findViewById(R.id.iv_minorPhoto_del);
        minorPhotoDeleteView.setOnClickListener(this);

        nameTipView = findViewById(R.id.tv_name_tip);
        numberTipView = findViewById(R.id.tv_number_tip);
        nameEdit.setOnFocusChangeListener(this);
        numberEdit.setOnFocusChangeListener(this);

        // 港澳证有效期标题
        TextView dateTitle = findViewById(R.id.tv_hkandmacao_validdate);
        // The label is looked up by resource name at runtime through ResourceUtil.
        String validStr = getResources().getString(ResourceUtil.getStringId(this, "ps_oversea_coupop_card_expires_date_label"));
        dateTitle.setText(validStr);

        fillContent();
        resetLicenseLayoutPadding();

        List<ClearEditTextWithLine> editTextWithLines = new ArrayList<>();
        editTextWithLines.add(nameEdit);
        editTextWithLines.add(numberEdit);
        // The gender selector receives the name and number boxes.
        genderSelectView.setClearEditViewList(editTextWithLines);
    }

    private void clearRelatedActivities() {
        // Screens are closed by class name. The capture screen is named as a string because its
        // class lives in the separately loaded module.
        WalletActivityManager.finishActivity(HKAndMacaoPassAddActivity.class.getName());
        WalletActivityManager.finishActivity("com.huawei.wallet.df.idcard.hkandmacao.ui.HKAndMacaoPassFilmingActivity");
        WalletActivityManager.finishActivity(HkAndMacaoPassShowActivity.class.getName());
        WalletActivityManager.finishActivity(HKAndMacaoPassDetailActivity.class.getName());
        WalletActivityManager.finishActivity(HkAndMacaoPassEditActivity.class.getName());
    }

    public final void checkSavePermission() {
        // The request passes a null permission list. isQuerying is set, and the duplicate query
        // started, only in the success callback. A failure is only logged, so the submit does
        // nothing visible.
        PermissionsManager desHelper = PermissionsManager.getInstance();
        PermissionsManager.PermissionsResultsCallbackEx callBack = new PermissionsManager.PermissionsResultsCallbackEx() {
            @Override
            public void onRequestPermissionsSucess() {
                LogC.info(TAG, "saveHkAndMacaoCardCheckPermission onRequestPermissionsSucess", false);
                isQuerying = true;
                queryHkAndMacao();
            }

            @Override
            public void onRequestPermissionsFail() {
                LogC.info(TAG, "saveHkAndMacaoCardCheckPermission onRequestPermissionsFail", false);
            }
        };
        desHelper.requestPermissionsEx(callBack, null);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        int viewId = v.getId();
        if (viewId == R.id.et_user_name) {
            nameTipView.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
        } else if (viewId == R.id.et_license_number) {
            numberTipView.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
        } else {
            LogC.error(TAG, "onFocusChange error", false);
        }
    }

    /**
     * The clicked view is ignored, and the whole submit flow runs from submit.
     */
    private void onSubmitClicked(View view) {
        submit();
    }
}
