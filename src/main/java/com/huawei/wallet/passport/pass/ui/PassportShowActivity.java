/*
 * Shows one stored passport pass as a card with its number, name and expiry date, and lets the
 * user open its detail or editor screen, delete it, or start adding another passport. On a fresh
 * start the pass comes from PassportPassContant, and unless the intent flag is 1 or 2 it is
 * queried again on a pool thread to learn its organization pass id. On a rebuild the pass comes
 * back from the saved bundle. Query and delete callbacks report through LocalHandler messages, so
 * view building and result dialogs go through handleLocalMessage. Deleting runs confirm dialog,
 * storage permission, calendar reminder attempt, delete runnable, then result dialog, while the
 * pay-verified flag in EidDetailUtil decides whether the page may stay open or be rebuilt.
 */
package com.huawei.wallet.passport.pass.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.util.Hianalytics.EidHiAnalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.ElectronicCardHiAnalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.server.payapi.impl.consumerinfo.OriginalMethodCallback;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.hwimageview.widget.HwImageView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.customview.competence.image.WalletGlideOptionsUtil;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.eidcard.util.EidDetailUtil;
import com.huawei.wallet.electroniccard.ElectronicCardOperateManager;
import com.huawei.wallet.electroniccard.model.ElectronicCardBIData;
import com.huawei.wallet.electroniccard.ui.ElectronicUploadAgreementUtil;
import com.huawei.wallet.idcard.R;
import com.huawei.wallet.idcard.common.CalendarUtil;
import com.huawei.wallet.idcard.common.HiaiUtils;
import com.huawei.wallet.idcard.common.IDCardCloudRes;
import com.huawei.wallet.idcard.common.PwdUtil;
import com.huawei.wallet.idcard.common.TimeUtils;
import com.huawei.wallet.idcard.ui.IDBaseActivity;
import com.huawei.wallet.idcard.util.PaddingUtil;
import com.huawei.wallet.license.view.CopyCardNumButton;
import com.huawei.wallet.license.view.CopyCardNumClickListener;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passport.pass.contant.PassportPassContant;
import com.huawei.wallet.passport.pass.logic.CalendarPermCallBack;
import com.huawei.wallet.passport.pass.logic.OCRCallBack;
import com.huawei.wallet.passport.pass.logic.PassportPassDeleteRunnable;
import com.huawei.wallet.passport.pass.logic.PassportPassQueryRunnable;
import com.huawei.wallet.passport.pass.model.OCRPassDataInfo;
import com.huawei.wallet.passport.pass.model.PassportDataBean;
import com.huawei.wallet.passport.pass.util.PassportDataExchangeUtil;
import com.huawei.wallet.passport.pass.util.PassportPassCalendarUtil;
import com.huawei.wallet.passport.pass.util.PictureProcessUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.Utils;
import com.huawei.wallet.utils.WalletActivityManager;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PassportShowActivity extends IDBaseActivity implements View.OnClickListener {
    /**
     * Width-to-height ratio of the card background; adjustImageSize divides by the same 1.6 value,
     * so a 936 px wide card becomes 585 px high.
     */
    public static final float ASPECT_RATIO = 1.6f;

    /**
     * Posted by the delete callback on failure; handleLocalMessage closes the progress dialog and
     * shows a failure dialog without finishing.
     */
    public static final int MSG_DELETE_FAIL = 102;

    /**
     * Posted by the delete callback on success; handleLocalMessage shows a dialog whose callback
     * finishes the page.
     */
    public static final int MSG_DELETE_SUCCESS = 101;

    /**
     * Posted when the query finds the shown passport, so initView is reached through the handler
     * and not from the callback itself.
     */
    public static final int MSG_INIT_VIEW = 100;

    public static final String TAG = "IDCard:PassportShow";

    /**
     * Set to this in onCreate; used for network checks, intents and the delete runnable.
     */
    public Context context;

    public LocalHandler handler;

    /**
     * Set only as a side effect of isSpecialDevice and read only there.
     */
    public boolean isEleOrVogModel;

    public boolean isYalOrBsaModel;

    /**
     * Holds the delete progress dialog; it is null whenever no dialog has been shown or the last
     * one was dismissed.
     */
    public HwProgressDialogInterface progressDialog;

    /**
     * Becomes true only once verifyPayPassword gets past the guide check; the verify callbacks use
     * it to pick their log text.
     */
    public boolean needVerify = false;

    /**
     * The pass being shown. Its organization pass id is filled in by the query or restored from
     * the bundle; the detail and editor screens receive it through PassportPassContant, and the
     * delete runnable receives it directly.
     */
    public OCRPassDataInfo ocrPassInfo;

    /**
     * Supplies the shown text, and its id value is what query results are matched against.
     */
    public PassportDataBean passportData;

    public RelativeLayout passportLayout;

    /**
     * Finds the same R.id.passport_show view as passportShowLayout; it is assigned in
     * adjustImageSize, which must run before updateLayoutSize loads the image into it.
     */
    public RelativeLayout passportBackground;

    /**
     * Only initView sets this, so it stays null until the card has been built.
     */
    public RelativeLayout passportShowLayout;

    /**
     * Its width follows the card width in updateLayoutSize.
     */
    public View shadowView;

    /**
     * Holds the activity only weakly, so a message that arrives after the activity has been
     * collected is dropped and does not keep the page alive.
     */
    public static class LocalHandler extends Handler {
        public final WeakReference<PassportShowActivity> weakActivity;

        public LocalHandler(PassportShowActivity activity) {
            this.weakActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            PassportShowActivity activity = this.weakActivity.get();
            if (activity != null) {
                activity.handleLocalMessage(message);
            }
        }
    }

    /**
     * Resizing is skipped until initView has set passportShowLayout, because updateLayoutSize
     * needs the card and shadow views.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        if (this.passportShowLayout != null) {
            updateLayoutSize(configuration);
        }
        LogC.m("IDCard:PassportShow", "onConfigurationChanged", false);
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        // Every click needs a network connection, even opening the detail screen; without one a
        // toast is shown and nothing else happens.
        if (!Util.isNetworkConnected(this.context)) {
            SecureKeyboardUtil.showToast(this, getString(R.string.eid_no_network));
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        // Taps within 500 ms of the last one on this TAG are ignored, so a double tap cannot open
        // two screens or two dialogs.
        if (WalletDoubleClickUtil.isRepeatStringClickWithin(TAG, 500L)) {
            LogC.m(TAG, "onClick click twice", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        int id = view.getId();
        if (R.id.passport_show == id) {
            // The target screen gets its pass from the PassportPassContant holder, so the holder
            // has to be set before the activity starts.
            PassportPassContant.setPassDataInfo(this.ocrPassInfo);
            SafeStartActivityUtil.startActivity(this, new Intent(this.context, PassportDetailActivity.class));
        } else if (R.id.passport_edit_btn == id) {
            PassportPassContant.setPassDataInfo(this.ocrPassInfo);
            SafeStartActivityUtil.startActivity(this, new Intent(this.context, PassportEditorActivity.class));
        } else if (R.id.delete == id) {
            if (Util.isNetworkConnected(this.context)) {
                showDeleteConfirmDialog();
            } else {
                SecureKeyboardUtil.showToast(this, getString(R.string.eid_no_network));
            }
        } else {
            LogC.m(TAG, "onClick click id wrong", false);
        }
        // Reached on every non-returning path so the click is still recorded for analytics.
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Asks for all passes of the passport type and picks the one whose id value equals
     * passportData, then copies that pass's organization pass id into ocrPassInfo.
     */
    private void queryPassportPass() {
        OCRPassDataInfo ocrPassInfo = new OCRPassDataInfo();
        ocrPassInfo.setPassTypeIdentifier("hwpass.com.huawei.pass.passport");
        ThreadPoolFactory.executeByType(10010, TAG, "queryCard", new PassportPassQueryRunnable(this, ocrPassInfo, new OCRCallBack() {

            @Override
            public void success() {
                LogC.m("IDCard:PassportShow", "success", false);
            }

            @Override
            public void querySuccess(List<OCRPassDataInfo> passDataInfoList) {
                LogC.m("IDCard:PassportShow", "getPassportPassFromPassSDK : getPassData success", false);
                // A null or empty result only logs, so no card is built from this query.
                if (passDataInfoList == null || passDataInfoList.size() <= 0) {
                    LogC.j("IDCard:PassportShow", "querySuccess first add", false);
                    return;
                }
                Iterator<OCRPassDataInfo> it = passDataInfoList.iterator();
                while (it.hasNext()) {
                    OCRPassDataInfo passDataInfo = it.next();
                    PassportDataBean passportDataBean = PassportDataExchangeUtil.toPassportDataBean(passDataInfo);
                    // If passportData is null, every entry is skipped. Each matching entry posts
                    // MSG_INIT_VIEW and reports, so two matches would build the view twice.
                    if (PassportShowActivity.this.passportData == null || !passportDataBean.getIdValue().equals(PassportShowActivity.this.passportData.getIdValue())) {
                        LogC.j("IDCard:PassportShow", "query passid fail", false);
                    } else {
                        String passId = passDataInfo.getOrganizationPassId();
                        PassportShowActivity.this.ocrPassInfo.setOrganizationPassId(passId);
                        PassportShowActivity.this.handler.sendEmptyMessage(MSG_INIT_VIEW);
                        PassportShowActivity.this.reportHiAnalytics("IDCard_002001", 0, "Passport show query success", "0");
                    }
                }
            }

            @Override
            public void fail(String string) {
                LogC.j("IDCard:PassportShow", "queryPassportPass : passList is empty", false);
                // A failed query is reported with error code -1; the card is not built.
                PassportShowActivity.this.reportHiAnalyticsSimple("IDCard_002001", -1, "Passport show query fail " + string);
            }
        }));
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Called before super.onCreate. It is paired with WalletActivityManager.removeActivity in onDestroy.
        WalletActivityManager.addActivity(this);
        super.onCreate(bundle);
        SecureKeyboardUtil.setBanOverLayActivity(this);
        LogC.m(TAG, "onCreate", false);
        // The handler and passportLayout must exist before initPassportData, because
        // parseIntentData may post query results or hide the layout.
        setContentView(R.layout.activity_passport_show);
        this.context = this;
        this.handler = new LocalHandler(this);
        setTitle("");
        this.passportLayout = (RelativeLayout) findViewById(R.id.passport);
        initPassportData(bundle);
        // This check only logs; it does not change what the page shows.
        if (EidDetailUtil.isPassportPayVerified()) {
            LogC.m(TAG, "onCreate checkIsShowDialog", false);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle bundle) {
        // The pass is saved as a serialized string together with the EidDetailUtil.isPassportPayVerified() result.
        // initPassportData needs both to rebuild instead of finishing.
        bundle.putString("saveInstanceState_passport_show", PassUtil.toJson(this.passportData));
        bundle.putBoolean("saveInstanceState_passport_show_pay", EidDetailUtil.isPassportPayVerified());
        OCRPassDataInfo ocrPassDataInfo = this.ocrPassInfo;
        if (ocrPassDataInfo != null) {
            // The pass id is saved only when pass info exists; on restore it falls back to "".
            bundle.putString("saveInstanceState_passport_show_pass_id", ocrPassDataInfo.getOrganizationPassId());
        }
        super.onSaveInstanceState(bundle);
    }

    /**
     * With no saved state the pass comes from PassportPassContant.getPassDataInfo() and the intent flag decides
     * what happens next. A rebuild is allowed only when the saved EidDetailUtil.isPassportPayVerified() flag was true.
     * Otherwise the activity finishes.
     */
    public final void initPassportData(Bundle bundle) {
        if (bundle == null) {
            LogC.m(TAG, "initPassportData passport show first", false);
            this.ocrPassInfo = PassportPassContant.getPassDataInfo();
            OCRPassDataInfo passDataInfo = this.ocrPassInfo;
            if (passDataInfo != null) {
                this.passportData = PassportDataExchangeUtil.toPassportDataBean(passDataInfo);
            } else {
                LogC.j(TAG, "initPassportData passport data info is null", false);
            }
            parseIntentData();
        } else {
            // A missing flag reads as false, so the rebuild then finishes the page.
            boolean isVerify = bundle.getBoolean("saveInstanceState_passport_show_pay", false);
            LogC.m(TAG, "initPassportData passport show rebuild isVerify : " + isVerify, false);
            if (isVerify) {
                String passId = bundle.getString("saveInstanceState_passport_show_pass_id", "");
                // The view is built from the restored bean first, and ocrPassInfo is then rebuilt
                // from that bean with the passport title and the saved pass id.
                String passportDataJson = bundle.getString("saveInstanceState_passport_show");
                if (!TextUtils.isEmpty(passportDataJson)) {
                    this.passportData = PassUtil.jsonToObject(passportDataJson, PassportDataBean.class);
                    initView();
                    this.ocrPassInfo = PassportDataExchangeUtil.toDataInfo(this.passportData, getString(R.string.passport_title));
                    this.ocrPassInfo.setOrganizationPassId(passId);
                } else {
                    LogC.j(TAG, "initPassportData passport show data not instanceof PassportDataBean", false);
                    // Finishing here still falls through to the check below, where the null
                    // ocrPassInfo skips the update.
                    finish();
                }
            } else {
                // An unverified rebuild finishes at once and records no operation time.
                finish();
                return;
            }
        }
        // Both the fresh path and the successful rebuild record an operation time for the pass
        // through the inherited updateOperationTime.
        OCRPassDataInfo currentPassInfo = this.ocrPassInfo;
        if (currentPassInfo != null) {
            updateOperationTime(currentPassInfo.getPassTypeIdentifier(), this.ocrPassInfo.getOrganizationPassId());
        }
    }

    /**
     * When PwdUtil.jumpToGuideIfNeeded returns true for the current user, the page finishes
     * instead of verifying. Otherwise the fingerprint list is refreshed first, and only its call()
     * opens pay verification; cancel() only logs, so a layout hidden by parseIntentData stays
     * hidden.
     */
    private void verifyPayPassword() {
        LogC.m(TAG, "verifyPasswordOrFingerprints start", false);
        final String userId = AccountManager.getInstance().getAccountInfo().getUserId();
        if (PwdUtil.jumpToGuideIfNeeded(userId, this)) {
            finish();
            return;
        }
        this.needVerify = true;
        getUpdateFpServer().updateAllFinger(new OriginalMethodCallback() {

            @Override
            public void call() {
                PassportShowActivity.this.showVerifyPayPass(userId, "", true, true, 0);
            }

            @Override
            public void cancel() {
                LogC.m(PassportShowActivity.TAG, "SettingPayNoPassActivity doBtnClick mServer.updateAllFinger cancel", false);
            }
        });
    }

    /**
     * Shows the layout that parseIntentData hid and records the verified flag in EidDetailUtil,
     * which lets onPause keep the page and lets a saved state be rebuilt.
     */
    @Override
    public void onVerifySuccess(int verifyResult, String userName, String userId, String signature) {
        super.onVerifySuccess(verifyResult, userName, userId, signature);
        this.passportLayout.setVisibility(View.VISIBLE);
        this.isVerifying = true;
        EidDetailUtil.setPassportPayVerified(true);
        if (this.needVerify) {
            LogC.m(TAG, "check passport detail info, type is " + verifyResult, false);
        } else {
            LogC.m(TAG, "check passport detail info", false);
        }
    }

    /**
     * Only a granted storage permission moves on to the calendar step and deletion; a refusal only
     * logs, and the pass is kept.
     */
    public final void checkStoragePermissionAndDelete() {
        PermissionsManager.getInstance().requestStoragePermissions(new PermissionsManager.PermissionsResultsCallbackEx() {

            @Override
            public void onRequestPermissionsSucess() {
                LogC.m("IDCard:PassportShow", "deleteCardWithPermissionCheck has storage permission", false);
                PassportShowActivity.this.addReminderToCalendar();
            }

            @Override
            public void onRequestPermissionsFail() {
                LogC.m("IDCard:PassportShow", "deleteCardWithPermissionCheck no storage permission", false);
            }
        }, null);
    }

    /**
     * Both outcomes delete the pass. Only a granted calendar permission first adds an expiry
     * reminder, whose title is formatted from the passport id value through
     * CalendarUtil.getSpecifiedTip.
     */
    private void addReminderToCalendar() {
        CalendarUtil.ensureCalendarPermission(this, new CalendarPermCallBack() {

            @Override
            public void success() {
                LogC.m("IDCard:PassportShow", "getCalendarPermissoin success", false);
                Map<String, String> eidTxnInfoMap = new HashMap<>();
                eidTxnInfoMap.put("calendarTitle", String.format(Locale.ROOT, PassportShowActivity.this.getString(R.string.id_passport_expiration_reminder_title), CalendarUtil.getSpecifiedTip(PassportShowActivity.this.passportData.getIdValue())));
                PassportPassCalendarUtil.insertPassportPassCalendar(PassportShowActivity.this, eidTxnInfoMap);
                PassportShowActivity.this.deletePassportPass();
            }

            @Override
            public void fail() {
                LogC.m("IDCard:PassportShow", "getCalendarPermissoin fail", false);
                PassportShowActivity.this.deletePassportPass();
            }
        });
    }

    /**
     * The progress dialog is shown before the runnable is submitted and is closed by
     * handleLocalMessage when either result message arrives.
     */
    public final void deletePassportPass() {
        showProgressDialog(getString(R.string.id_passport_delete_progress));
        ThreadPoolManager.k().c(new PassportPassDeleteRunnable(this.context, this.ocrPassInfo, new OCRCallBack() {

            @Override
            public void success() {
                LogC.m("IDCard:PassportShow", "deleteCard success", false);
                // Success and failure each send a BI record with result 0 or 1 under the same
                // event id, then post the matching message and the scene report.
                ElectronicCardBIData cardBIData = new ElectronicCardBIData(System.currentTimeMillis());
                cardBIData.setEventId("OCR_passport_delete");
                cardBIData.setDescription("OCR passport delete success");
                cardBIData.setResult(0);
                ElectronicCardHiAnalyticsUtil.reportPassportRequest(PassportShowActivity.this.context, cardBIData);
                PassportShowActivity.this.handler.sendEmptyMessage(MSG_DELETE_SUCCESS);
                PassportShowActivity.this.reportHiAnalytics("IDCard_005001", 0, "Passport delete success", "0");
            }

            @Override
            public void fail(String string) {
                LogC.j("IDCard:PassportShow", "deleteCard failed!", false);
                ElectronicCardBIData cardBIData = new ElectronicCardBIData(System.currentTimeMillis());
                cardBIData.setEventId("OCR_passport_delete");
                cardBIData.setDescription("OCR passport delete success, erroInfo:" + string);
                cardBIData.setResult(1);
                ElectronicCardHiAnalyticsUtil.reportPassportRequest(PassportShowActivity.this.context, cardBIData);
                PassportShowActivity.this.handler.sendEmptyMessage(MSG_DELETE_FAIL);
                PassportShowActivity.this.reportHiAnalyticsSimple("IDCard_005001", -1, "Passport delete failed " + string);
            }

            // Delete uses only success and fail; query results are not expected here.
            @Override
            public void querySuccess(List<OCRPassDataInfo> list) {
            }
        }));
    }

    /**
     * Runs on the handler's thread, so every view change from background callbacks happens here.
     */
    private void handleLocalMessage(Message message) {
        int i = message.what;
        if (i == MSG_INIT_VIEW) {
            initView();
        } else if (i == MSG_DELETE_SUCCESS) {
            dismissProgressDialog();
            PictureProcessUtil.showOpenDialog(this, getString(R.string.id_passport_detail_delete_success),
                    event -> onKeyboardDialogDone(event));
            // After a delete the card list is refreshed, so other screens stop showing the removed
            // pass.
            ElectronicCardOperateManager.getInstance(this).refreshElectronicCardList();
        } else if (i == MSG_DELETE_FAIL) {
            dismissProgressDialog();
            PictureProcessUtil.showOpenDialog(this, getString(R.string.id_passport_detail_delete_fail), null);
        }
    }

    private void onKeyboardDialogDone(SecureKeyboardUtil.DialogEvent event) {
        finish();
    }

    /**
     * A new dialog is created only when none is showing, so a second call during a delete keeps
     * the first message.
     */
    private void showProgressDialog(String messageText) {
        HwProgressDialogInterface hwProgressDialogInterface = this.progressDialog;
        if (hwProgressDialogInterface == null || !hwProgressDialogInterface.isShowing()) {
            this.progressDialog = WidgetBuilder.createProgressDialog(this);
            this.progressDialog.setProgressStyle(0);
            this.progressDialog.setMessage(messageText);
            this.progressDialog.setCanceledOnTouchOutside(false);
            this.progressDialog.show();
        }
    }

    private void dismissProgressDialog() {
        HwProgressDialogInterface hwProgressDialogInterface = this.progressDialog;
        if (hwProgressDialogInterface != null && hwProgressDialogInterface.isShowing()) {
            // The reference is cleared so the next showProgressDialog builds a fresh dialog.
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
    }

    /**
     * This can run more than once (query match, rebuild, intent flags) and sets the listeners
     * again each time. With a null bean the text views keep their layout defaults, but listeners
     * and sizing are still applied.
     */
    private void initView() {
        this.passportShowLayout = (RelativeLayout) findViewById(R.id.passport_show);
        TextView idView = (TextView) findViewById(R.id.id);
        TextView nameView = (TextView) findViewById(R.id.name);
        TextView dateofExpiryView = (TextView) findViewById(R.id.dateofexpiry);
        HwImageView editPassportBtn = (HwImageView) findViewById(R.id.passport_edit_btn);
        if (this.passportData != null) {
            idView.setText(this.passportData.getIdValue());
            nameView.setText(this.passportData.getNameValue());
            dateofExpiryView.setText(TimeUtils.formatDate(this.passportData.getValidDateValue()));
            CopyCardNumButton copyBtn = (CopyCardNumButton) findViewById(R.id.copy_btn);
            // The copy button copies the passport id value shown above it.
            copyBtn.setType(2);
            copyBtn.setOnClickListener(new CopyCardNumClickListener(this, this.passportData.getIdValue()));
            reportHiAnalytics("IDCard_002001", 0, "Passport show success", null);
        } else {
            LogC.j(TAG, "initview passport data bean is null", false);
            reportHiAnalytics("IDCard_002001", -1, "Passport show fail, passport data bean is null", null);
        }
        this.passportShowLayout.setOnClickListener(this);
        editPassportBtn.setOnClickListener(this);
        ((HwImageView) findViewById(R.id.delete)).setOnClickListener(this);
        // The shadow view has to be found before updateLayoutSize reads its layout params.
        this.shadowView = findViewById(R.id.view_shadow);
        // adjustImageSize assigns passportBackground, which updateLayoutSize then loads the image
        // into, so this order is needed.
        adjustImageSize();
        adjustLayoutPadding();
        updateLayoutSize(null);
    }

    private void adjustLayoutPadding() {
        // Sets the outer layout's padding to zero on every side.
        PaddingUtil.applyViewPadding(findViewById(R.id.passport_show_layout), 0, 0, 0, 0);
    }

    /**
     * Returns true when the device model starts with one of the listed prefixes; an empty model
     * returns false without updating either flag. These models skip the HiAI check when a passport
     * is added.
     */
    private boolean isSpecialDevice() {
        String deviceName = PhoneDeviceUtil.getDeviceModel();
        if (!TextUtils.isEmpty(deviceName)) {
            this.isEleOrVogModel = deviceName.startsWith("ELE-") || deviceName.startsWith("VOG-") || deviceName.startsWith("RNY-");
            this.isYalOrBsaModel = deviceName.startsWith("YAL-") || deviceName.startsWith("BSA-") || deviceName.startsWith("DZH-");
            if (this.isEleOrVogModel || this.isYalOrBsaModel) {
                return true;
            }
        }
        return false;
    }

    /**
     * Screen status 1 gives a fixed width from a dimension; any other status uses -1, which is
     * ViewGroup.LayoutParams.MATCH_PARENT. The height is always the same dimension. Because this
     * is the same view adjustImageSize sized, the values set here replace its width and height.
     */
    private void updateLayoutSize(Configuration newConfig) {
        ViewGroup.LayoutParams layoutParams = this.passportShowLayout.getLayoutParams();
        if (1 == UiUtil.getScreenStatusByConfig(this, newConfig)) {
            layoutParams.width = getResources().getDimensionPixelOffset(R.dimen.passport_show_width);
            layoutParams.height = getResources().getDimensionPixelOffset(R.dimen.passport_show_heigth);
        } else {
            layoutParams.width = -1;
            layoutParams.height = getResources().getDimensionPixelOffset(R.dimen.passport_show_heigth);
        }
        // The background image is reloaded with 24-unit rounded corners on each call, including
        // every configuration change.
        WalletImageLoader.loadViewImage(this, this.passportBackground, IDCardCloudRes.getPassportShowBgNewUrl(), WalletGlideOptionsUtil.getRoundedCornersOptions(this, 24.0f));
        this.passportShowLayout.setLayoutParams(layoutParams);
        // The shadow width follows the same rule as the card width, so the two stay aligned.
        ViewGroup.LayoutParams shadowLayoutParams = this.shadowView.getLayoutParams();
        if (1 == UiUtil.getScreenStatusByConfig(this, newConfig)) {
            shadowLayoutParams.width = getResources().getDimensionPixelOffset(R.dimen.passport_show_width);
        } else {
            shadowLayoutParams.width = -1;
        }
        this.shadowView.setLayoutParams(shadowLayoutParams);
    }

    public final void adjustImageSize() {
        this.passportBackground = (RelativeLayout) findViewById(R.id.passport_show);
        // Usable width is the screen width minus the start dimension on both sides, minus twice
        // UiUtil.getSafeSideDistance(). For example, 1080 − 2×48 = 984 before that second margin is taken off.
        int imageWidth = ScreenUtil.e(this) - (((int) getResources().getDimension(R.dimen.wallet_dimens_max_start)) * 2);
        int imageMargin = UiUtil.getSafeSideDistance() * 2;
        ViewGroup.LayoutParams layoutParams = this.passportBackground.getLayoutParams();
        layoutParams.width = imageWidth - imageMargin;
        // The integer cast truncates, so 936 / 1.6 gives 585 and 1000 / 1.6 gives 625.
        layoutParams.height = (int) (((float) layoutParams.width) / 1.6f);
        this.passportBackground.setLayoutParams(layoutParams);
    }

    /**
     * The dialog cannot be cancelled, so the user must choose a button. Delete checks the network
     * again and does nothing if it is offline; otherwise it starts the permission and delete
     * chain.
     */
    public final void showDeleteConfirmDialog() {
        HwDialogInterface builder = WidgetBuilder.createDialog(this);
        builder.setMessage(getString(R.string.id_passport_show_dialog_title));
        builder.setCancelable(false);
        builder.setNegativeButton(getString(R.string.eid_cancel), new DialogInterface.OnClickListener() {

            @Override
            @HAInstrumented
            public void onClick(DialogInterface dialogInterface, int i) {
                PassportShowActivity.this.cancelProgress();
                ViewClickInstrumentation.clickOnDialog(dialogInterface, i);
            }
        });
        builder.setPositiveButton(getString(R.string.passport_show_title_delete), new DialogInterface.OnClickListener() {

            @Override
            @HAInstrumented
            public void onClick(DialogInterface dialog, int which) {
                if (!Util.isNetworkConnected(PassportShowActivity.this.context)) {
                    ViewClickInstrumentation.clickOnDialog(dialog, which);
                    return;
                }
                PassportShowActivity.this.checkStoragePermissionAndDelete();
                ViewClickInstrumentation.clickOnDialog(dialog, which);
            }
        });
        builder.show();
        // -1 is DialogInterface.BUTTON_POSITIVE; the delete button is colored red once the dialog
        // has been shown.
        builder.getButton(-1).setTextColor(getResources().getColor(R.color.wallet_functional_red));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.passport_show_menu, menu);
        return true;
    }

    @Override
    @HAInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both branches start the OCR service with this page's handler and open the add screen
        // limited to this package. Devices that are not special need a passing HiAI check first,
        // and if it fails nothing is opened.
        if (item.getItemId() == R.id.add) {
            if (isSpecialDevice()) {
                Utils.initOcrService(this, this.handler);
                Intent intent = new Intent(this, PassportAddActivity.class);
                intent.setPackage(getPackageName());
                SafeStartActivityUtil.startActivity(this, intent);
            } else if (HiaiUtils.checkHiaiAvailable(this, getString(R.string.id_electronic_card_passport))) {
                Utils.initOcrService(this, this.handler);
                Intent intent2 = new Intent(this, PassportAddActivity.class);
                intent2.setPackage(getPackageName());
                SafeStartActivityUtil.startActivity(this, intent2);
            }
        }
        // The base handling and the analytics record run for every item, whether or not it is add.
        boolean result = super.onOptionsItemSelected(item);
        ViewClickInstrumentation.clickOnMenuItem(this, item);
        return result;
    }

    @Override
    public void onPause() {
        super.onPause();
        Handler handler2 = this.handler;
        if (handler2 != null) {
            // Messages already queued but not yet handled are dropped, so a query or delete result
            // that is waiting at pause time never reaches handleLocalMessage.
            handler2.removeCallbacksAndMessages(null);
        }
        // The page finishes on pause unless EidDetailUtil.isPassportPayVerified() holds, so a backgrounded passport
        // view is not resumed in a plain state.
        if (!EidDetailUtil.isPassportPayVerified()) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // The progress dialog is closed before the base teardown so it does not outlive the page.
        dismissProgressDialog();
        super.onDestroy();
        WalletActivityManager.removeActivity(this);
        // Releases the shared upload-agreement helper when this page is destroyed.
        ElectronicUploadAgreementUtil.getInstance().release();
    }

    /**
     * Every failure finishes the page. When verification was started here and the error code is
     * -2, a no-pay-password toast is shown first.
     */
    @Override
    public void onVerifyFail(int errorCode) {
        super.onVerifyFail(errorCode);
        if (this.needVerify) {
            LogC.m(TAG, "check passport detail info fail", false);
            if (errorCode == -2) {
                SecureKeyboardUtil.showToast(this, getString(R.string.passport_detail_no_pay_password));
            }
            finish();
            return;
        }
        LogC.m(TAG, "check passport detail info fail", false);
        finish();
    }

    public final void parseIntentData() {
        LogC.m(TAG, "setIntentData start", false);
        // A missing extra reads as 0, so a plain launch takes the query path.
        int intentFlag = new SafeIntent(getIntent()).getIntExtra("flag", 0);
        // Flags 1 and 2 skip the query and use the pass from the holder as it is; any other value
        // re-queries it to get its organization pass id.
        if (intentFlag != 2 && intentFlag != 1) {
            queryPassportPass();
        } else if (!EidDetailUtil.isPassportPayVerified()) {
            // Before verification the card is built hidden, and onVerifySuccess reveals it.
            this.passportLayout.setVisibility(View.INVISIBLE);
            verifyPayPassword();
            LogC.m(TAG, "onCreate verify first", false);
            initView();
        } else {
            initView();
        }
    }

    /**
     * Same report with no error description.
     */
    public final void reportHiAnalyticsSimple(String methodId, int errCode, String extra) {
        reportHiAnalytics(methodId, errCode, extra, null);
    }

    /**
     * Reports a scene start and its result back to back. The result code is "0" on success and
     * otherwise methodId plus "001", so "IDCard_002001" with -1 gives "IDCard_002001001".
     */
    public final void reportHiAnalytics(String methodId, int errCode, String extra, String errDesc) {
        HianalyticsSceneInfo info = EidHiAnalyticsUtil.createSceneInfo(methodId, "license_passport", 10);
        EidHiAnalyticsUtil.reportSceneStart(info);
        String str = "0";
        if (errCode != 0) {
            str = methodId + "001";
        }
        EidHiAnalyticsUtil.reportSceneResult(info, str, errCode, null, extra, errDesc);
    }
}
