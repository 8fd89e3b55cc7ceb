/*
 * Lets the user create or edit a custom card record with a name, an id number, an optional valid
 * date, remarks and up to two photos taken with the camera or picked from the gallery. Tapping add
 * starts a chain of steps: a network check, a one-time upload agreement, building an
 * OCRPassDataInfo from the fields, a permissions request, and then a background query of stored
 * cards to reject a duplicate name. Background callbacks post message codes to a LocalHandler
 * instead of touching the screen, and handleCardMessage decides the next step: a calendar
 * permission request, the save itself, or, after a successful save, a reminder and a switch to
 * OtherEntityShowActivity. Photos live in photoMap slots 0 and 1 together with photoCount, and the
 * add, delete and field-building code all expect the slots to stay packed from slot 0. Edit data
 * arrives through the static holder in OtherEntityConstant, and state survives recreation through
 * the saved-instance Bundle as JSON.
 */
package com.huawei.wallet.other.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.flexbox.FlexboxLayout;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewScrollInstrumentation;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.ui.widget.FakeToastHelper;
import com.huawei.pay.util.FileUtil;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwedittext.widget.HwEditText;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.electroniccard.ElectronicCardOperateManager;
import com.huawei.wallet.electroniccard.util.ElectCardBackRecoverUtil;
import com.huawei.wallet.idcard.R;
import com.huawei.wallet.idcard.common.BitmapUtils;
import com.huawei.wallet.idcard.common.CalendarUtil;
import com.huawei.wallet.idcard.common.DealPassUtil;
import com.huawei.wallet.idcard.common.TimeUtils;
import com.huawei.wallet.idcard.util.PaddingUtil;
import com.huawei.wallet.idcard.util.PassDataExchangeUtil;
import com.huawei.wallet.other.constant.OtherEntityConstant;
import com.huawei.wallet.other.logic.OtherEntityQueryRunnable;
import com.huawei.wallet.other.logic.OtherEntityUpdateRunnable;
import com.huawei.wallet.other.model.OtherEntityDataBean;
import com.huawei.wallet.other.util.CameraAblumUtil;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.base.passcomponent.util.report.ReportUtil;
import com.huawei.wallet.passport.pass.logic.CalendarPermCallBack;
import com.huawei.wallet.passport.pass.logic.OCRCallBack;
import com.huawei.wallet.passport.pass.model.OCRPassDataField;
import com.huawei.wallet.passport.pass.model.OCRPassDataFieldInfo;
import com.huawei.wallet.passport.pass.model.OCRPassDataInfo;
import com.huawei.wallet.passport.pass.ui.OCRBaseActivity;
import com.huawei.wallet.passport.pass.util.PictureProcessUtil;
import com.huawei.wallet.util.GalleryUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UserCenterCommonBasePreferences;
import com.huawei.wallet.utils.WalletActivityManager;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class OtherEntityCardActivity extends OCRBaseActivity implements View.OnClickListener, View.OnFocusChangeListener, TextWatcher {
    /**
     * Message codes handled by handleCardMessage: 101 means the query or save failed, 102 means no
     * duplicate name was found, and 103 means the save finished. The literals 1108 (duplicate
     * name) and 6868 (calendar permission request done) are posted with the same handler.
     */
    public static final int MSG_NO_DUPLICATE = 102;
    public static final int MSG_SAVE_SUCCESS = 103;
    public static final int MSG_SHOW_FAIL = 101;
    /**
     * Camera and gallery bitmaps are shrunk by this factor on each side before display and upload,
     * so a 4000 x 3000 picture becomes 800 x 600.
     */
    public static final int SCALE_DIVISOR = 5;
    public static final String TAG = "OtherEntityCardActivity";
    public ImageButton addPhotoButton;
    public Button addButton;
    /**
     * Temporary file the camera writes into. onActivityResult deletes it once the bitmap has been
     * read, or when the capture is cancelled.
     */
    public File cameraFile;
    /**
     * Content URI handed to the camera. It is saved and restored across recreation because
     * onActivityResult needs it after the camera returns.
     */
    public Uri cameraUri;
    public LinearLayout contentLayout;
    /**
     * Starts as an empty bean so onSaveInstanceState always has something to serialize for a new
     * card; initData replaces it when a card is edited or restored.
     */
    public OtherEntityDataBean dataBean = new OtherEntityDataBean(null);
    public FlexboxLayout photoLayout;
    public EditText remarksEdit;
    public EditText idEdit;
    public EditText nameEdit;
    public TextView nameTipView;
    public TextView idTipView;
    public HwEditText validDateEdit;
    public ImageView photoDetailView;

    public FakeToastHelper toastHelper;
    public Handler handler;

    /**
     * Number of photos shown, from 0 to 2. It is also the next free photoMap slot and the row
     * position where the next photo view goes, ahead of the add button.
     */
    public int photoCount;
    /**
     * True when the page was opened with flag 8 and found a pass, or was restored as an edit. It
     * makes submitPass reuse organizationPassId instead of generating a new id.
     */
    public boolean isFromEdit;
    /**
     * Set just before the duplicate query starts. The query callbacks act only while it is set,
     * and they clear it after posting a no-duplicate or failure message.
     */
    public boolean isChecking;
    /**
     * Card name as loaded for editing. A stored card carrying this name is not counted as a
     * duplicate, and the name titles the old reminder that is deleted before a new one is added.
     */
    public String oldName;
    /**
     * Id number as loaded for editing. Its last four characters title the old calendar reminder to
     * delete.
     */
    public String idValue;
    /**
     * Pass id of the card being edited. It is reused on resubmit so the save targets the same
     * card.
     */
    public String organizationPassId;
    /**
     * Trimmed name captured at submit time and compared against the names of stored cards.
     */
    public String submittedName;
    /**
     * Pass being saved. submitPass builds it, or it is taken from the static holder when editing;
     * after the save it is handed to OtherEntityShowActivity through that same holder.
     */
    public OCRPassDataInfo passInfo;
    /**
     * Slots 0 and 1 hold the shown photos by index and are null when empty. initPhotoMap must
     * create the map before any photo is added.
     */
    public Map<Integer, Bitmap> photoMap = null;
    /**
     * Kept so that onDestroy can unregister the callback of a query that may still be running.
     */
    public OtherEntityQueryRunnable queryRunnable;

    // 启动本页面
    public static void startActivity2(Context context, int entrance) {
        // entrance becomes the "flag" extra that getIntentData reads: 7 opens a new card and 8 an
        // edit.
        SafeIntent intent = new SafeIntent(new Intent(context, OtherEntityCardActivity.class));
        intent.putExtra("flag", entrance);
        SafeStartActivityUtil.startContextActivity(context, intent);
    }

    /**
     * 函数名：onCreate
     * 功能描述：Activity生命周期方法
     * 输入参数：保存实例状态
     * 返回值：无
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration with the activity manager is undone in onDestroy.
        WalletActivityManager.addActivity(this);
        super.onCreate(savedInstanceState);
        SecureKeyboardUtil.initSecureKeyboard(this);
        setContentView(R.layout.activity_other_entity_card);
        initActionBar();
        showHead(R.string.id_other_entity_add_new);
        // Order matters: initView must run before initListener and initData, which use the views,
        // and initPhotoMap must run before initData, because fillInPageContent puts photos into
        // photoMap.
        initView();
        initListener();
        initPhotoMap();
        initData(savedInstanceState);
        toastHelper = new FakeToastHelper(this);
        // Created after the init steps. None of them posts messages; messages only follow user
        // actions.
        handler = new LocalHandler(this);
        PaddingUtil.setPadding(findViewById(R.id.sv_other_entity_layout), 0, 0, 0, 0);
    }

    /**
     * 持有Activity弱引用的handler，避免内存泄露
     */
    public static class LocalHandler extends Handler {
        /**
         * Weak reference, so a queued message cannot keep a finished activity in memory. Once the
         * activity is collected, messages are dropped.
         */
        public final WeakReference<OtherEntityCardActivity> activityRef;

        /**
         * 构造器
         *
         * @param acti 需要传入的acti
         */
        public LocalHandler(OtherEntityCardActivity acti) {
            activityRef = new WeakReference<>(acti);
        }

        /**
         * Forwards each message only while the activity is still reachable; otherwise the message
         * is ignored.
         */
        @Override
        public void handleMessage(@NonNull Message message) {
            super.handleMessage(message);
            OtherEntityCardActivity activity = activityRef.get();
            if (activity != null) {
                activity.handleCardMessage(message);
            }
        }
    }

    /**
     * 函数名：handleCardMessage
     * 功能描述：handler机制，处理消息
     * 输入参数：消息
     * 返回值：无
     */
    private void handleCardMessage(Message msg) {
        // Each case is one step of the add chain: 102 chooses between saving at once and
        // requesting calendar permission first, 6868 saves, 103 finishes, and 101 and 1108 stop
        // the chain with a dialog.
        switch (msg.what) {
            case MSG_SHOW_FAIL:
                // 保存失败，弹出失败提示
                cancelProgress();
                showGenerateFailDialog();
                break;
            case MSG_NO_DUPLICATE:
                // With no valid date there is no reminder, so the save runs at once. With a date,
                // calendar permission is requested first, and its callback posts 6868, which
                // saves.
                if (TextUtils.isEmpty(validDateEdit.getText().toString().trim())) {
                    updatePassData();
                } else {
                    // 添加日历
                    addCalendarEventAsync();
                }
                break;
            case MSG_SAVE_SUCCESS:
                // The reminder is written only after the save succeeds, using the date that is
                // still in the field.
                if (!TextUtils.isEmpty(validDateEdit.getText().toString().trim())) {
                    // 添加日历
                    addCalendarEvent();
                }
                cancelProgress();
                // Closes any open show screen before a fresh one is started for the saved pass.
                WalletActivityManager.finishActivitiesByClassName(OtherEntityShowActivity.class.getName());
                ElectronicCardOperateManager.getInstance(this).refreshElectronicCardList();
                LogC.infoWithFlag(TAG, "otherentity create success!", false);
                // The saved pass reaches the show screen through the static holder, not through
                // the intent.
                OtherEntityConstant.setPassDataInfo(passInfo);
                SafeStartActivityUtil.startActivityPlain(this, new SafeIntent(new Intent(this, OtherEntityShowActivity.class)));
                finish();
                break;
            // Posted by isSameOtherEntity when another stored card already has the submitted name;
            // the progress is cleared and a tip dialog is shown.
            case 1108:
                cancelProgress();
                showSameLicenseDialog(getString(R.string.id_other_entity_add_tip));
                break;
            // Posted by requestCalendarPermission on both success and failure, so the save goes
            // ahead either way.
            case 6868:
                updatePassData();
                break;
            default:
                break;
        }
    }

    // 删除之前添加的日历提醒
    private void addCalendarReminderTitle() {
        Map<String, String> recordWillDeletedContent = new HashMap<>();
        // Rebuilds the title that addCalendarEvent produced at the last save so the old reminder
        // can be found. It uses the last four characters of the id held when the page opened, or
        // the old name when there are none.
        String lastFourInfo = CalendarUtil.getLastFourChars(idValue);
        String calendarTitleStr;
        if (!TextUtils.isEmpty(lastFourInfo)) {
            calendarTitleStr = String.format(Locale.ROOT, getString(R.string.id_idcard_license_reminder_title_global), lastFourInfo, getString(R.string.id_other_entity_card));
        } else {
            calendarTitleStr = String.format(Locale.ROOT, getString(R.string.id_other_entity_name_reminder), oldName);
        }
        recordWillDeletedContent.put("calendarTitle", calendarTitleStr);
        CalendarUtil.deleteCalendar(this, recordWillDeletedContent);
    }

    /**
     * 函数名：getIntentData
     * 功能描述：获取intent携带的数据
     * 输入参数：无
     * 返回值：无
     */
    private void getIntentData() {
        LogC.infoWithFlag(TAG, "getIntentData", false);
        // A missing extra reads as 0, which, like any value other than 7 or 8, leaves isFromEdit
        // at its default of false.
        int flag = new SafeIntent(getIntent()).getIntExtra("flag", 0);
        if (flag == 7) {
            // 新增
            isFromEdit = false;
        } else if (flag == 8) {
            // 编辑
            isFromEdit = true;
        } else {
            LogC.infoWithFlag(TAG, "getIntentData from other", false);
        }
    }

    /**
     * 函数名：initData
     * 功能描述：初始化数据
     * 输入参数：保存实例状态
     * 返回值：无
     */
    private void initData(Bundle savedInstanceState) {
        // 无状态恢复，首次打开
        if (savedInstanceState == null) {
            getIntentData();
            passInfo = OtherEntityConstant.getPassDataInfo();
            // Editing needs both flag 8 and a pass in the static holder; otherwise the page opens
            // empty, as for a new card.
            if (isFromEdit && passInfo != null) {
                // 编辑
                dataBean = PassDataExchangeUtil.toOtherEntityDataBean(passInfo);
                oldName = dataBean.getCardName();
                idValue = dataBean.getIdValue();
                organizationPassId = passInfo.getOrganizationPassId();
                fillInPageContent();
            } else {
                LogC.infoWithFlag(TAG, "initData first add or other data info is null", false);
                ReportUtil.newBuilder("IDCard_071001").setLogDesc("initData first add or other data info is null").report();
            }
            return;
        }
        // Recreated path: reads the keys written by onSaveInstanceState. The pass id and camera
        // URI are restored later, in onRestoreInstanceState.
        isFromEdit = savedInstanceState.getBoolean("saveinstancestate_other_entity_edit_flag", false);
        oldName = savedInstanceState.getString("saveinstancestate_other_entity_old_id");
        LogC.infoWithFlag(TAG, "initData rebuild isFromEdit = " + isFromEdit, false);
        String oeDataJsonString = savedInstanceState.getString("saveinstancestate_other_entity_add");
        // Without the saved JSON the form cannot be rebuilt, so the page closes.
        if (TextUtils.isEmpty(oeDataJsonString)) {
            LogC.infoWithFlag(TAG, "onCreate other show savedInstanceState oeDataJsonString isEmpty", false);
            finish();
            ReportUtil.newBuilder("IDCard_071001").setLogDesc("onCreate other show savedInstanceState oeDataJsonString isEmpty");
            return;
        }
        dataBean = PassUtil.jsonToObject(oeDataJsonString, OtherEntityDataBean.class);
        // A restored new card gets its bean back, but no fields are filled here.
        if (isFromEdit) {
            // 编辑
            idValue = dataBean.getIdValue();
            fillInPageContent();
        }
        // passInfo is rebuilt from the restored bean; the next submitPass replaces it with a fresh
        // one.
        passInfo = PassDataExchangeUtil.changeOtherEntityBeanToOcrData(this, dataBean);
    }

    /**
     * 函数名：initListener
     * 功能描述：设置监听器
     * 输入参数：无
     * 返回值：无
     */
    private void initListener() {
        // Only the name and id fields get focus and text listeners. A change in either re-runs
        // updateSubmitButton, although only the name decides its state.
        addButton.setOnClickListener(this);
        photoDetailView.setOnClickListener(this);
        validDateEdit.setOnClickListener(this);
        nameEdit.setOnFocusChangeListener(this);
        idEdit.setOnFocusChangeListener(this);
        nameEdit.addTextChangedListener(this);
        idEdit.addTextChangedListener(this);
    }

    /**
     * 函数名：initView
     * 功能描述：初始化控件
     * 输入参数：无
     * 返回值：无
     */
    private void initView() {
        contentLayout = findViewById(R.id.other_entity_content_layout);
        nameEdit = findViewById(R.id.et_other_entity_name);
        nameTipView = findViewById(R.id.tv_other_entity_name_tip);
        idEdit = findViewById(R.id.et_other_entity_id);
        idTipView = findViewById(R.id.tv_other_entity_id_tip);
        validDateEdit = findViewById(R.id.btn_valid_date);
        // The delegate clears the class name reported to accessibility services, so the date field
        // is not announced as a text box; tapping it opens the date picker through onClick.
        validDateEdit.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClassName("");
            }
        });
        remarksEdit = findViewById(R.id.et_other_entity_remarks);
        // The number 120 is formatted into the shared tip string to make the remarks hint; 15 and
        // 30 fill the same string for the name and id tips below.
        remarksEdit.setHint(String.format(Locale.ROOT, getString(R.string.id_driving_car_number_tip), 120));
        photoLayout = findViewById(R.id.fl_other_other_entity_layout);
        addButton = findViewById(R.id.btn_add);
        photoDetailView = findViewById(R.id.photo_detail_iv);
        nameTipView.setText(String.format(Locale.ROOT, getString(R.string.id_driving_car_number_tip), 15));
        idTipView.setText(String.format(Locale.ROOT, getString(R.string.id_driving_car_number_tip), 30));
        TextView validDate = findViewById(R.id.tv_valid_date);
        validDate.setText(getResources().getString(ResourceUtil.getStringId(this, "ps_oversea_coupop_card_expires_date_label")));
        // 按钮初始化状态
        updateSubmitButton();
        // Puts the add-photo button into the empty photo row. Photo views are later inserted in
        // front of it.
        addAddPhotoButton();
    }

    /**
     * 函数名：onActivityResult
     * 功能描述：Activity生命周期方法
     * 输入参数：requestCode, resultCode, data
     * 返回值：无
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogC.infoWithFlag(TAG, "onActivityResult requestCode = " + requestCode + " resultCode = " + resultCode + " mPicCount = " + photoCount, false);
        // 188 is the camera request and 190 the gallery request opened in showPhotoSourceChooser.
        // Any other code, or a cancelled result, is only logged; a cancelled camera result also
        // deletes the temporary camera file.
        if ((requestCode == 188) && (resultCode == RESULT_OK)) {
            // The URI is set in startCamera and may come back through onRestoreInstanceState;
            // without it the captured picture cannot be located.
            if (cameraUri == null) {
                LogC.errorWithFlagRaw(TAG, "onActivityResult photo uri is null", false);
                ReportUtil.newBuilder("IDCard_071001").setLogDesc("onActivityResult photo uri is null");
                return;
            }
            try {
                Bitmap bp = null;
                if (getContentResolver() != null) {
                    bp = MediaStore.Images.Media.getBitmap(getContentResolver(), cameraUri);
                }
                // The temporary file is removed right after decoding, even when decoding yields no
                // bitmap.
                FileUtil.deleteFileOrDirectory(cameraFile);
                if (bp == null) {
                    LogC.errorWithFlagRaw(TAG, "onActivityResult getBitmap is null", false);
                    return;
                }
                handleCameraBitmap(bp);
            } catch (IOException ex) {
                FileUtil.deleteFileOrDirectory(cameraFile);
                LogC.errorWithFlagRaw(TAG, "onActivityResult io exception", false);
                ReportUtil.newBuilder("IDCard_071001").setLogDesc("onActivityResult io exception");
            }
        } else if (requestCode == 190 && (resultCode == RESULT_OK)) {
            handleGalleryResult(data);
        } else {
            // A cancelled or failed capture still leaves a temporary file, which is deleted here;
            // a cancelled gallery pick needs no cleanup.
            if (requestCode == 188) {
                FileUtil.deleteFileOrDirectory(cameraFile);
            }
            LogC.infoWithFlag(TAG, "onActivityResult else", false);
        }
    }

    /**
     * 函数名：handleGalleryResult
     * 功能描述：处理图库选择结果
     * 输入参数：data
     * 返回值：无
     */
    public final void handleGalleryResult(Intent data) {
        // A result with no data URI, such as an empty pick, is ignored.
        if (data == null || data.getData() == null) {
            LogC.infoWithFlag(TAG, "setPicLayoutByGallery data is null", false);
            return;
        }
        Bitmap bp = null;
        try {
            if (getContentResolver() != null) {
                bp = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
            }
        } catch (IOException exception) {
            LogC.info(TAG, "get bitmap exception");
            return;
        }
        if (bp == null) {
            LogC.info(TAG, "bitmap is null.");
            return;
        }
        // Height and width are divided separately and passed height first; a 1080 x 1920 picture
        // is scaled to 216 x 384.
        int bitmapHeight = bp.getHeight() / SCALE_DIVISOR;
        int bitmapWidth = bp.getWidth() / SCALE_DIVISOR;
        Bitmap scaledBitmap = PictureProcessUtil.scaleBitmap(bp, bitmapHeight, bitmapWidth);
        // The photo goes into the next free slot, photoCount. The add button is then hidden once
        // two photos are shown.
        addPhotoView(photoCount, scaledBitmap);
        updatePhotoButtonVisibility();
    }

    /**
     * 函数名：handleCameraBitmap
     * 功能描述：处理相机拍摄的Bitmap
     * 输入参数：bitmap
     * 返回值：无
     */
    public final void handleCameraBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            LogC.infoWithFlag(TAG, "setPicLayoutByTakePhoto bitmap is null", false);
            return;
        }
        // Same scaling as for gallery pictures, so both sources produce bitmaps of the same
        // relative size.
        int bitmapHeight = bitmap.getHeight() / SCALE_DIVISOR;
        int bitmapWidth = bitmap.getWidth() / SCALE_DIVISOR;
        Bitmap scaledBitmap = PictureProcessUtil.scaleBitmap(bitmap, bitmapHeight, bitmapWidth);
        addPhotoView(photoCount, scaledBitmap);
        updatePhotoButtonVisibility();
    }

    /**
     * 函数名：updatePhotoButtonVisibility
     * 功能描述：更新照片按钮可见性
     * 输入参数：无
     * 返回值：无
     */
    public final void updatePhotoButtonVisibility() {
        // Two photos is the limit: at 2 or more the add button is gone; below that it is shown.
        if (photoCount >= 2) {
            addPhotoButton.setVisibility(View.GONE);
        } else {
            addPhotoButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 函数名：onClick
     * 功能描述：点击事件处理
     * 输入参数：v
     * 返回值：无
     */
    @HAInstrumented
    @Override
    public void onClick(View v) {
        LogC.infoWithFlag(TAG, "onClick", false);
        // A second click within 500 ms under this tag is dropped, but it is still passed to click
        // instrumentation, like a handled click.
        if (WalletDoubleClickUtil.isRepeatStringClickWithin(TAG, 500L)) {
            LogC.infoWithFlag(TAG, " onClick twice", false);
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        int id = v.getId();
        if (id == R.id.btn_valid_date) {
            //自定义的弹日历
            TimeUtils.showDatePicker(this, validDateEdit);
        } else if (id == R.id.photo_detail_iv) {
            // Leaving the full-screen photo shows again the form, button bar and content that
            // showPhotoDetail hid.
            photoDetailView.setVisibility(View.GONE);
            findViewById(R.id.btn_add_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.other_entity_content_parent).setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.VISIBLE);
        } else if (id == R.id.btn_add) {
            // The network is checked before the agreement or the save; without a network only a
            // toast appears.
            if (Util.isNetworkAvailable(this)) {
                showUploadAgreement();
            } else {
                toastHelper.showToast(getString(R.string.eid_no_network), 0);
            }
        } else {
            LogC.infoWithFlag(TAG, "onClick error", false);
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * 函数名：onDestroy
     * 功能描述：Activity生命周期方法
     * 输入参数：无
     * 返回值：无
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        WalletActivityManager.removeActivity(this);
        // The duplicate query may still be running on the pool when the page closes; its callback
        // is unregistered here.
        if (queryRunnable != null) {
            queryRunnable.unregisterCallback();
        }
        if (handler != null) {
            // Pending codes are dropped so handleCardMessage never runs after destruction. Nulling
            // handler also makes the save and calendar callbacks, which check for null, skip
            // posting.
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
        passInfo = null;
        dataBean = null;
        // reportEvent reads the fields as they stand at close, so only which fields were filled is
        // reported for the exit.
        reportEvent("Other_entity_activity_finish");
    }

    /**
     * 函数名：onFocusChange
     * 功能描述：焦点变化事件处理
     * 输入参数：v, hasFocus
     * 返回值：无
     */
    @HAInstrumented
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        LogC.infoWithFlag(TAG, "onFocusChange", false);
        int id = v.getId();
        // Each tip shows only while its own field holds focus; any focus change away from it hides
        // it.
        if (id == R.id.et_other_entity_name && hasFocus) {
            nameTipView.setVisibility(View.VISIBLE);
        } else {
            nameTipView.setVisibility(View.GONE);
        }
        if (id == R.id.et_other_entity_id && hasFocus) {
            idTipView.setVisibility(View.VISIBLE);
        } else {
            idTipView.setVisibility(View.GONE);
        }
        ViewScrollInstrumentation.focusChangeOnView(v, hasFocus);
    }

    /**
     * 函数名：onMultiWindowModeChanged
     * 功能描述：UI回调方法，设备是否在分屏模式下回调方法
     * 输入参数：isInMultiWindowMode
     * 返回值：无
     */
    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        // Entering split-screen shows a toast and closes the page; leaving split-screen does
        // nothing.
        if (isInMultiWindowMode) {
            ToastManager.showToast(OtherEntityCardActivity.this, R.string.id_passport_toast_capture_split, 1);
            finish();
        }
    }

    /**
     * 函数名：onSaveInstanceState
     * 功能描述：保存实例状态
     * 输入参数：outState
     * 返回值：无
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Any open show screen is closed whenever this page saves its state.
        WalletActivityManager.finishActivitiesByClassName(OtherEntityShowActivity.class.getName());
        // Saves the JSON of dataBean, the edit flag, the old name, the pass id and the camera URI.
        // initData reads the first three on recreation, and onRestoreInstanceState reads all five.
        outState.putString("saveinstancestate_other_entity_add", PassUtil.toJson5(dataBean));
        outState.putBoolean("saveinstancestate_other_entity_edit_flag", isFromEdit);
        outState.putString("saveinstancestate_other_entity_old_id", oldName);
        outState.putString("saveinstancestate_pass_id", organizationPassId);
        outState.putParcelable("saveinstancestate_camera_uri", cameraUri);
        super.onSaveInstanceState(outState);
    }

    /**
     * 函数名：onRestoreInstanceState
     * 功能描述：恢复实例状态
     * 输入参数：savedInstanceState
     * 返回值：无
     */
    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        // Runs after onCreate on recreation, so these values overwrite what initData set.
        // organizationPassId and cameraUri are restored only here.
        dataBean = PassUtil.jsonToObject(savedInstanceState.getString("saveinstancestate_other_entity_add"), OtherEntityDataBean.class);
        isFromEdit = savedInstanceState.getBoolean("saveinstancestate_other_entity_edit_flag");
        oldName = savedInstanceState.getString("saveinstancestate_other_entity_old_id");
        organizationPassId = savedInstanceState.getString("saveinstancestate_pass_id");
        cameraUri = savedInstanceState.getParcelable("saveinstancestate_camera_uri");
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * 函数名：beforeTextChanged
     * 功能描述：文本变化之前的方法
     * 输入参数：charSequence, start, count, after
     * 返回值：无
     */
    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    /**
     * 函数名：onTextChanged
     * 功能描述：文本变化时的方法
     * 输入参数：charSequence, start, before, count
     * 返回值：无
     */
    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Re-evaluated on every keystroke in the name or id field.
        updateSubmitButton();
    }

    /**
     * 函数名：afterTextChanged
     * 功能描述：文本变化之后的方法
     * 输入参数：editable
     * 返回值：无
     */
    @Override
    public void afterTextChanged(Editable editable) {

    }

    public void addPhotoFromPath(String path) {
        // Paths come from the photo list of a stored card. An empty path or an undecodable file is
        // skipped and takes no slot.
        if (TextUtils.isEmpty(path)) {
            LogC.infoWithFlag(TAG, "getBitmapFromDataBean path is null", false);
            return;
        }
        Bitmap bitmap = BitmapUtils.loadBitmap(path);
        if (bitmap == null) {
            LogC.infoWithFlag(TAG, "getBitmapFromDataBean bitmap is null", false);
            return;
        }
        // Unlike camera and gallery pictures, a stored bitmap is added unscaled, and the button is
        // not updated here; fillInPageContent decides on the add button itself.
        addPhotoView(photoCount, bitmap);
    }

    /**
     * 函数名：addPhotoView
     * 功能描述：添加照片视图
     * 输入参数：index, bitmap
     * 返回值：无
     */
    public final void addPhotoView(int index, Bitmap bitmap) {
        // index must equal photoCount so the slots stay packed from 0. Every caller passes
        // photoCount.
        photoMap.put(index, bitmap);
        DeleteImageView photoView = new DeleteImageView(this);
        photoView.setPic(bitmap);
        // The padding values are in pixels, leaving space on the right and top of each thumbnail.
        photoView.setPadding(0, 4, 24, 0);
        // The slot number is captured for the delete listener. Each delete rebuilds or removes the
        // views, so captured slots never go stale.
        int curIndex = photoCount;
        // Inserted at position photoCount, which puts it after earlier photos and in front of the
        // add button.
        photoLayout.addView(photoView, curIndex);
        photoView.setOnClickListener(view -> showPhotoDetail(bitmap, view));
        photoView.setDeleteListener(deleteView -> onPhotoDelete(curIndex, photoView, deleteView));
        photoCount++;
    }

    public final void addCalendarEvent() {
        // 移除之前添加的日历事件
        addCalendarReminderTitle();
        // The valid date is turned into compact form so this yyyyMMdd parser can read it.
        String format = "yyyyMMdd";
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        String endDate = validDateEdit.getText().toString().trim();
        Calendar c = Calendar.getInstance();
        try {
            // If parsing fails, c keeps the current time, so the reminder lands 15 days before
            // today.
            c.setTime(sdf.parse(TimeUtils.toCompactDate(endDate)));
            LogC.infoWithFlag(TAG, "addCalendar date convert success", false);
        } catch (ParseException parExc) {
            LogC.errorWithFlagRaw(TAG, "addCalendar date convert failed, ParseException failed", false);
        }
        // 提前15天提醒
        c.add(Calendar.DAY_OF_YEAR, -15);
        // The reminder day is formatted back to yyyyMMdd and converted to milliseconds by
        // TimeUtils.
        long remindDate = TimeUtils.toTimeMillis(sdf.format(c.getTime()));
        Map<String, String> contents = new HashMap<>();
        // 12 * 3600 * 1000 is 43,200,000 ms, so the event starts at noon after remindDate, and the
        // end time adds 60,000 ms more, making a one-minute event.
        contents.put("calenderName", "otherentity");
        contents.put("endDate", TimeUtils.toCompactDate(endDate));
        // 中午十二点提醒
        contents.put("beginTimeMillis", String.valueOf(remindDate + 12 * 3600 * 1000));
        // 中午十二点一分钟提醒
        contents.put("endTimeMillis", String.valueOf(remindDate + 12 * 3600 * 1000 + 60 * 1000));
        // 卡号后四位
        String eventNum = CalendarUtil.getLastFourChars(idEdit.getText().toString().trim());
        // Uses the same title format that addCalendarReminderTitle rebuilds to delete this
        // reminder on a later save. With the last four id characters the title is built from those
        // characters; otherwise it is built from the name.
        String title;
        String description;
        // 有卡号时用卡号后四位，否则用名称
        if (!TextUtils.isEmpty(eventNum)) {
            String str = getString(R.string.id_other_entity_card);
            Locale locale = Locale.ROOT;
            title = String.format(locale, getString(R.string.id_idcard_license_reminder_title_global), eventNum, str);
            description = String.format(locale, getString(R.string.id_other_entity_reminder_content_new), eventNum, endDate);
        } else {
            title = String.format(Locale.ROOT, getString(R.string.id_other_entity_name_reminder), nameEdit.getText().toString().trim());
            description = String.format(Locale.ROOT, getString(R.string.id_other_entity_name_content_reminder), nameEdit.getText().toString().trim(), endDate);
        }
        contents.put("calendarTitle", title);
        contents.put("description", description);
        CalendarUtil.insertCalendar(this, contents);
    }

    /**
     * 函数名：addAddPhotoButton
     * 功能描述：添加“添加照片”按钮
     * 输入参数：无
     * 返回值：无
     */
    public final void addAddPhotoButton() {
        // Creates a new button on each call. removePhoto and fillInPageContent call it after
        // clearing the row, and the field always points at the newest button.
        addPhotoButton = new ImageButton(this);
        // 定义布局尺寸
        LinearLayout.LayoutParams linearLayout = new LinearLayout.LayoutParams(UiUtil.dpToPx(this, 164.0f),
                UiUtil.dpToPx(this, 102.0f));
        linearLayout.setMargins(0, UiUtil.dpToPx(this, 8.0f), 0, 0);
        addPhotoButton.setLayoutParams(linearLayout);
        addPhotoButton.setBackgroundResource(R.drawable.other_add_btn_background);
        addPhotoButton.setImageResource(R.drawable.ic_other_pic_add);
        addPhotoButton.setContentDescription(getString(R.string.id_other_license_take_photo_title));
        photoLayout.addView(addPhotoButton);
        addPhotoButton.setOnClickListener(view -> onAddPhotoClick(view));
    }

    /**
     * 函数名：checkExistSameCard
     * 功能描述：检查是否存在相同卡片
     * 输入参数：无
     * 返回值：无
     */
    public final void checkExistSameCard() {
        // The progress stays up until a 101, 103 or 1108 message calls cancelProgress.
        showProgress(getString(R.string.id_passport_preserve));
        // The query runs on pool type 10060. The runnable is also stored in queryRunnable so
        // onDestroy can unregister it.
        ThreadPoolFactory.executeByType(10060,
                TAG,
                "checkExistSameCard",
                queryRunnable = new OtherEntityQueryRunnable(new OCRCallBack() {
                    @Override
                    public void querySuccess(List<OCRPassDataInfo> mIdCardList) {
                        LogC.infoWithFlag(TAG, "checkExistSameCard querySuccess", false);
                        // When cards are found, each is checked by name; on a match
                        // isSameOtherEntity has already posted 1108, and the callback ends without
                        // posting a no-duplicate message.
                        if (isChecking && mIdCardList != null && mIdCardList.size() > 0) {
                            for (OCRPassDataInfo passDataInfo : mIdCardList) {
                                List<OCRPassDataFieldInfo> commonFieldInfo = passDataInfo.getFields().getCommonFields();
                                if (isSameOtherEntity(commonFieldInfo)) {
                                    // 有与提交内容相同的其他证件
                                    return;
                                }
                                LogC.infoWithFlag(TAG, "checkExistSameCard is from edit = " + isFromEdit, false);
                            }
                            // 无与提交内容相同的其他证件
                            handler.sendEmptyMessage(MSG_NO_DUPLICATE);
                            isChecking = false;
                        } else if (isChecking) {
                            handler.sendEmptyMessage(MSG_NO_DUPLICATE);
                            isChecking = false;
                            LogC.infoWithFlag(TAG, "checkExistSameCard query list is new one", false);
                        } else {
                            LogC.errorWithFlagRaw(TAG, "checkExistSameCard query list is null", false);
                            ReportUtil.newBuilder("IDCard_071001").setLogDesc("checkExistSameCard query list is null");
                        }
                    }

                    @Override
                    public void success() {
                        // 查询不用实现
                    }

                    @Override
                    public void fail(String errorInfo) {
                        // A failed query leads to the fail dialog, whose confirm button closes the
                        // page.
                        if (isChecking) {
                            handler.sendEmptyMessage(MSG_SHOW_FAIL);
                            isChecking = false;
                        }
                        LogC.errorWithFlagRaw(TAG, "checkExistSameCard fail", false);
                        ReportUtil.newBuilder("IDCard_071001").setLogDesc("checkExistSameCard fail");
                    }
                }));
    }

    /**
     * 函数名：isNameValid
     * 功能描述：判断姓名是否有效
     * 输入参数：无
     * 返回值：有效返回true，否则返回false
     */
    public final boolean isNameValid() {
        // Blank names disable the add button; the id, date and remarks are optional.
        return !StringUtil.isEmpty(nameEdit.getText().toString(), true);
    }

    /**
     * 函数名：requestPermissionsThenCheck
     * 功能描述：申请权限后执行检查
     * 输入参数：无
     * 返回值：无
     */
    public final void requestPermissionsThenCheck() {
        // Only granted permissions start the duplicate check. A refusal is only reported, and the
        // page stays as it is with no progress shown.
        PermissionsManager.getInstance().requestDefaultPermissions(new PermissionsManager.PermissionsResultsCallbackEx() {
            @Override
            public void onRequestPermissionsSucess() {
                LogC.debugWithFlag(TAG, "onRequestPermissionsSucess", false);
                isChecking = true;
                checkExistSameCard();
            }

            @Override
            public void onRequestPermissionsFail() {
                LogC.debugWithFlag(TAG, "onRequestPermissionsFail", false);
                ReportUtil.newBuilder("IDCard_071001").setLogDesc("onRequestPermissionsFail");
            }
        }, OtherEntityCardActivity.this);
    }

    /**
     * 函数名：buildFields
     * 功能描述：构建字段信息
     * 输入参数：无
     * 返回值：返回构建的字段信息列表
     */
    public final List<OCRPassDataFieldInfo> buildFields() {
        // Field order: title, name, id, valid date, remarks, then one photo field per filled slot.
        List<OCRPassDataFieldInfo> fields = new ArrayList<>();
        OCRPassDataFieldInfo cardTitle =
                DealPassUtil.createFieldInfo("title", getString(R.string.id_other_entity_card));
        fields.add(cardTitle);
        // 名称
        OCRPassDataFieldInfo OelastField =
                DealPassUtil.createFieldInfo("OtherEntityName", nameEdit.getText().toString().trim());
        fields.add(OelastField);
        // 证件号
        OCRPassDataFieldInfo OeRemarks =
                DealPassUtil.createFieldInfo("OtherEntityId", idEdit.getText().toString().trim());
        fields.add(OeRemarks);
        // 有效期
        OCRPassDataFieldInfo OeDivision =
                DealPassUtil.createFieldInfo("OtherEntityValidDate", validDateEdit.getText().toString().trim());
        fields.add(OeDivision);
        // 备注
        OCRPassDataFieldInfo OeRemettl =
                DealPassUtil.createFieldInfo("OtherEntityRemarks", remarksEdit.getText().toString().trim());
        fields.add(OeRemettl);
        Bitmap bitmap;
        // Reads slots 0 to photoCount - 1, which removePhoto keeps packed. A null slot is logged
        // and skipped.
        for (int i = 0; i < photoCount; i++) {
            bitmap = photoMap.get(i);
            if (bitmap == null) {
                LogC.infoWithFlag(TAG, "constructFields bitmap is null, index = " + i, false);
            } else {
                fields.add(BitmapUtils.createPhotoField(this, "photo_" + i, bitmap, false));
            }
        }
        return fields;
    }

    /**
     * 函数名：removePhoto
     * 功能描述：删除照片
     * 输入参数：curIndex, photoView
     * 返回值：无
     */
    public final void removePhoto(int curIndex, DeleteImageView photoView) {
        // maxIndex is the last used slot; in the rebuild branch it is cleared after the surviving
        // photo has been moved down.
        int maxIndex = photoCount - 1;
        LogC.infoWithFlag(TAG, "deleteImage curIndex = " + curIndex + " maxIndex = " + maxIndex + " mPicCount = " + photoCount, false);
        // With a single photo only its view and slot are removed. The add button is still in the
        // row and is made visible again.
        if (photoCount == 1) {
            photoLayout.removeView(photoView);
            // 清空对应的数据
            photoMap.put(curIndex, null);
            photoCount--;
            addPhotoButton.setVisibility(View.VISIBLE);
            return;
        }
        // With two photos the row is rebuilt. Deleting slot 0 of {A, B} clears slot 0, re-adds B
        // at slot 0, clears slot 1 and appends a fresh add button, giving {B, null} with
        // photoCount 1.
        photoLayout.removeAllViews();
        photoCount = 0;
        photoMap.put(curIndex, null);
        for (int i = 0; i < 2; i++) {
            Bitmap bitmap = photoMap.get(i);
            if (bitmap != null) {
                addPhotoView(photoCount, bitmap);
            }
        }
        photoMap.put(maxIndex, null);
        addAddPhotoButton();
    }

    /**
     * 函数名：fillInPageContent
     * 功能描述：填充页面内容
     * 输入参数：无
     * 返回值：无
     */
    public final void fillInPageContent() {
        // 填入已保存的数据
        nameEdit.setText(dataBean.getCardName());
        // Setting the name text fires the text watcher, so the add button's state follows the
        // loaded name.
        idEdit.setText(dataBean.getIdValue());
        validDateEdit.setText(dataBean.getOEValidDate());
        remarksEdit.setText(dataBean.getRemarksValue());
        // Photos are reloaded from scratch. Clearing the row also removes the add button, which is
        // added back only when fewer than two photos loaded.
        photoCount = 0;
        photoLayout.removeAllViews();
        for (String path : dataBean.getPhotoLists()) {
            addPhotoFromPath(path);
        }
        if (photoCount < 2) {
            addAddPhotoButton();
        }
        LogC.infoWithFlag(TAG, "fillInPageContent mPicCount = " + photoCount, false);
    }

    /**
     * 函数名：initPhotoMap
     * 功能描述：初始化照片映射
     * 输入参数：无
     * 返回值：无
     */
    public final void initPhotoMap() {
        LogC.infoWithFlag(TAG, "initPhotoMap", false);
        // Exactly two slots exist, matching the two-photo limit in updatePhotoButtonVisibility.
        photoMap = new HashMap<>();
        for (int i = 0; i < 2; i++) {
            photoMap.put(i, null);
        }
    }

    /**
     * 函数名：showUploadAgreement
     * 功能描述：显示上传协议
     * 输入参数：无
     * 返回值：无
     */
    public final void showUploadAgreement() {
        // Once the user has agreed, the stored preference skips the dialog on later submits.
        boolean isAgree = UserCenterCommonBasePreferences.getInstance(this).getBoolean("other_entity_agree_upload_key", false);
        if (isAgree) {
            submitPass();
        } else {
            // Only the dialog's positive handler, onAgreeUpload, continues to submitPass.
            CameraAblumUtil.showUploadAgreementDialog(this, getString(R.string.id_other_entity_upload_agreement_tips_new), (dialog, which) -> onAgreeUpload(dialog, which));
        }
    }

    /**
     * 函数名：isSameOtherEntity
     * 功能描述：判断是否与现有证件相同
     * 输入参数：commonField
     * 返回值：相同返回true，否则返回false
     */
    public final boolean isSameOtherEntity(List<OCRPassDataFieldInfo> commonField) {
        LogC.infoWithFlag(TAG, "isSameOtherEntity begin", false);
        if (commonField == null) {
            LogC.errorWithFlagRaw(TAG, "isSameOtherEntity commonField is null", false);
            ReportUtil.newBuilder("IDCard_071001").setLogDesc("isSameOtherEntity commonField is null");
            return false;
        }
        // Only OtherEntityName fields count. A stored card with the submitted name is a duplicate
        // unless that name is oldName; editing "Gym" and keeping "Gym" passes, while a new card
        // named "Gym" (oldName null) posts 1108.
        for (OCRPassDataFieldInfo info : commonField) {
            String key = info.getKey();
            if (!"OtherEntityName".equals(key)) {
                continue;
            }
            String name = info.getValue();
            if (!TextUtils.isEmpty(name)) {
                if (!name.equals(submittedName)) {
                    continue;
                }
                // 与现有证件重复
                if (!name.equals(oldName)) {
                    // 不是编辑证件
                    handler.sendEmptyMessage(1108);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 函数名：addCalendarEventAsync
     * 功能描述：异步申请日历权限
     * 输入参数：无
     * 返回值：无
     */
    public final void addCalendarEventAsync() {
        // The permission request is started from pool type 10060, and its callback posts 6868
        // whether or not permission is granted.
        ThreadPoolFactory.executeByType(10060, TAG, "addCalendarEvent", this::requestCalendarPermission);
    }

    /**
     * 函数名：showPhotoDetail
     * 功能描述：显示照片详情
     * 输入参数：bitmap, view
     * 返回值：无
     */
    @HAInstrumented
    public final void showPhotoDetail(Bitmap bitmap, View view) {
        // Hides the form and button bar and shows the tapped photo full-screen. A tap on it
        // restores the form through onClick.
        contentLayout.setVisibility(View.GONE);
        findViewById(R.id.btn_add_layout).setVisibility(View.GONE);
        findViewById(R.id.other_entity_content_parent).setVisibility(View.GONE);
        photoDetailView.setVisibility(View.VISIBLE);
        photoDetailView.setImageBitmap(bitmap);
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * 函数名：onPhotoDelete
     * 功能描述：删除照片事件处理
     * 输入参数：curIndex, photoView, view
     * 返回值：无
     */
    @HAInstrumented
    public final void onPhotoDelete(int curIndex, DeleteImageView photoView, View view) {
        // Removal and re-layout are left to removePhoto.
        removePhoto(curIndex, photoView);
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * 函数名：onAddPhotoClick
     * 功能描述：添加照片按钮点击事件处理
     * 输入参数：view
     * 返回值：无
     */
    @HAInstrumented
    public final void onAddPhotoClick(View view) {
        // Opens the dialog that chooses between the camera and the album.
        showPhotoSourceChooser();
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * 函数名：onAgreeUpload
     * 功能描述：同意上传事件处理
     * 输入参数：dialog, which
     * 返回值：无
     */
    @HAInstrumented
    public final void onAgreeUpload(DialogInterface dialog, int which) {
        // The agreement is stored before submitting, so later adds skip the dialog.
        UserCenterCommonBasePreferences.getInstance(this).putBoolean("other_entity_agree_upload_key", true);
        dialog.dismiss();
        submitPass();
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    /**
     * 函数名：onGenerateFailConfirm
     * 功能描述：生成失败确认事件处理
     * 输入参数：dialog, which
     * 返回值：无
     */
    @HAInstrumented
    public final void onGenerateFailConfirm(DialogInterface dialog, int which) {
        // Confirming the failure closes the page, and unsaved input is discarded.
        dialog.dismiss();
        finish();
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    /**
     * 函数名：updateSubmitButton
     * 功能描述：更新提交按钮状态
     * 输入参数：无
     * 返回值：无
     */
    public final void updateSubmitButton() {
        if (isNameValid()) {
            addButton.setEnabled(true);
            addButton.setAlpha(1f);
        } else {
            addButton.setEnabled(false);
            addButton.setAlpha(0.4f);
        }
        // The button is at least half the screen width, e.g. 540 px on a 1080 px wide screen.
        int width = ScreenUtil.getScreenWidth(this);
        addButton.setMinWidth(width / 2);
    }

    /**
     * 函数名：submitPass
     * 功能描述：提交卡片
     * 输入参数：无
     * 返回值：无
     */
    public final void submitPass() {
        // The trimmed name is kept for isSameOtherEntity, which runs later on the query callback.
        submittedName = nameEdit.getText().toString().trim();
        OCRPassDataInfo info = new OCRPassDataInfo();
        info.setFormatVersion("1");
        info.setPassStyleIdentifier("hwpass.license.otherentity");
        info.setPassTypeIdentifier("hwpass.license.otherentity");
        info.setOrganizationName("");
        // An edit reuses the stored pass id and a new card gets a generated one; the serial number
        // mirrors the id either way.
        if (isFromEdit) {
            info.setOrganizationPassId(organizationPassId);
        } else {
            info.setOrganizationPassId(PassUtil.generatePassId());
        }
        info.setSerialNumber(info.getOrganizationPassId());
        info.setAuthorizationToken(OtherEntityConstant.CFG_URL);
        // 配置字段
        OCRPassDataField fields = new OCRPassDataField();
        List<OCRPassDataFieldInfo> commonFields = buildFields();
        fields.setCommonFields(commonFields);
        info.setFields(fields);
        // passInfo is replaced before any check runs, and updatePassData later saves this object.
        passInfo = info;
        // Nothing is saved here; the save follows the permission request, the duplicate check and,
        // when a date is set, the calendar permission step.
        requestPermissionsThenCheck();
        reportEvent("Other_entity_submit");
    }

    /**
     * 函数名：requestCalendarPermission
     * 功能描述：请求日历权限
     * 输入参数：无
     * 返回值：无
     */
    public final void requestCalendarPermission() {
        // Both callbacks lead to the save, and permission only decides whether a reminder can be
        // written later. Both paths check handler for null.
        CalendarUtil.ensureCalendarPermission(this, new CalendarPermCallBack() {
            @Override
            public void success() {
                LogC.infoWithFlag(TAG, "requestCalendarPer success", false);
                if (handler != null) {
                    handler.sendEmptyMessage(6868);
                }
            }

            @Override
            public void fail() {
                LogC.infoWithFlag(TAG, "requestCalendarPer fail", false);
                if (handler != null) {
                    handler.sendEmptyMessage(6868);
                }
                ReportUtil.newBuilder("IDCard_071001").setLogDesc("requestCalendarPer fail");
            }
        });
    }


    /**
     * 函数名：updatePassData
     * 功能描述：保存证件数据
     * 输入参数：无
     * 返回值：无
     */
    public final void updatePassData() {
        // Saves on pool type 10060. Success posts 103 and updates trust info; failure posts 101.
        // Both report the outcome with resultCode "0" or "1".
        ThreadPoolFactory.executeByType(10060, TAG, "updateOEPassData", new OtherEntityUpdateRunnable(this, passInfo, new OCRCallBack() {
            @Override
            public void querySuccess(List<OCRPassDataInfo> idCardList) {
                // 保存数据时不需要
            }

            @Override
            public void success() {
                LogC.infoWithFlag(TAG, "updateOEPassData success!", false);
                if (handler != null) {
                    handler.sendEmptyMessage(MSG_SAVE_SUCCESS);
                }
                // Trust info is updated even when the handler is already gone and no success
                // message is posted.
                ElectCardBackRecoverUtil.updatePassTrustInfo(OtherEntityCardActivity.this, passInfo);
                ReportUtil.newBuilder("Other_entity_open").editParams(map -> {
                    NfcHianalyticsUtil.fillCommonFields(OtherEntityCardActivity.this, map);
                    map.put("event_result", "OCR other entity updateOEPassData success!");
                    map.put("resultCode", "0");
                }).report();
                ReportUtil.newBuilder("IDCard_071001").setLogDesc("OCR other entity updateOEPassData success");
            }

            @Override
            public void fail(String errorInfo) {
                LogC.errorWithFlagRaw(TAG, "updateOEPassData fail", false);
                if (handler != null) {
                    handler.sendEmptyMessage(MSG_SHOW_FAIL);
                }
                ReportUtil.newBuilder("Other_entity_open").editParams(map -> {
                    NfcHianalyticsUtil.fillCommonFields(OtherEntityCardActivity.this, map);
                    map.put("event_result", "OCR other entity updateOEPassData fail, errorInfo:" + errorInfo);
                    map.put("resultCode", "1");
                }).report();
                ReportUtil.newBuilder("IDCard_071001").setLogDesc("OCR other entity updateOEPassData fail, errorInfo:" + errorInfo);
            }
        }));
    }

    /**
     * 函数名：showGenerateFailDialog
     * 功能描述：显示保存失败提示
     * 输入参数：无
     * 返回值：无
     */
    public final void showGenerateFailDialog() {
        // 添加失败提示
        HwDialogInterface dialogInterface = WidgetBuilder.createDialog(this);
        dialogInterface.setMessage(getResources().getString(R.string.id_other_entity_generate_fail));
        dialogInterface.setPositiveButton(getString(R.string.eid_know), (dialog, which) ->
                onGenerateFailConfirm(dialog, which));
        // Not cancelable, so only the button closes the dialog, and the button also finishes the
        // page.
        dialogInterface.setCancelable(false);
        dialogInterface.show();
    }

    /**
     * 函数名：showPhotoSourceChooser
     * 功能描述：选择照片来源
     * 输入参数：无
     * 返回值：无
     */
    public final void showPhotoSourceChooser() {
        CameraAblumUtil.showPhotoSelectDialog(this, new CameraAblumUtil.PhotoSelectListener() {
            @Override
            public void onCameraSelected() {
                verifyCameraPermissions();
            }

            @Override
            public void onAlbumSelected() {
                // Request code 190 is the one that onActivityResult routes to handleGalleryResult.
                GalleryUtil.openGallery(OtherEntityCardActivity.this, 190);
            }
        });
    }

    /**
     * 函数名：verifyCameraPermissions
     * 功能描述：验证相机权限
     * 输入参数：无
     * 返回值：无
     */
    public final void verifyCameraPermissions() {
        // 校验相机权限
        PermissionsManager.getInstance().requestPermissions(new PermissionsManager.PermissionsResultsCallbackEx() {
            @Override
            public void onRequestPermissionsSucess() {
                // After camera permission is granted, a feature module is loaded first. Only an
                // Integer result of 0 goes on to start the camera; any other result is logged and
                // stops here.
                BundleDFManager.getInstance().loadFeature(OtherEntityCardActivity.this, "DFBusiness", result -> {
                    if (!(result instanceof Integer) || (int) result != 0) {
                        BundleDFManager.getInstance().logInfo("TAG", "CALL_IDCERTIFICATE");
                        return;
                    }
                    startCamera();
                });
            }

            @Override
            public void onRequestPermissionsFail() {
                LogC.infoWithFlag(TAG, "verifyCameraPermissions fail", false);
            }
        }, this, "android.permission.CAMERA");
    }

    /**
     * 函数名：startCamera
     * 功能描述：启动相机
     * 输入参数：无
     * 返回值：无
     */
    public final void startCamera() {
        LogC.infoWithFlag(TAG, "startCamera begin", false);
        // The file is created first and handed to the camera. The returned URI is kept for
        // onActivityResult and saved across recreation.
        cameraFile = CameraAblumUtil.createImageFile(this);
        cameraUri = CameraAblumUtil.startCameraForUri(this, cameraFile);
    }

    /**
     * 函数名：reportEvent
     * 功能描述：上报事件
     * 输入参数：event
     * 返回值：无
     */
    public final void reportEvent(String event) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        NfcHianalyticsUtil.fillCommonFields(this, map);
        // Each entry is "1" when its field has non-blank text and "0" otherwise, and the photo
        // entry is "1" when at least one photo is shown. The field contents themselves are not
        // reported.
        map.put("other_entity_name", TextUtils.isEmpty(nameEdit.getText().toString().trim()) ? "0" : "1");
        map.put("other_entity_number", TextUtils.isEmpty(idEdit.getText().toString().trim()) ? "0" : "1");
        map.put("other_entity_valideDate", TextUtils.isEmpty(validDateEdit.getText().toString().trim()) ? "0" : "1");
        map.put("other_entity_remarks", TextUtils.isEmpty(remarksEdit.getText().toString().trim()) ? "0" : "1");
        map.put("other_entity_photo", (photoCount == 0) ? "0" : "1");
        ReportUtil.newBuilder(event).addParams(map).report();
    }
}
