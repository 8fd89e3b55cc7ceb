/*
 * Shows one stored HkAndMacao pass (name, number, validity) on a card and lets the user copy the
 * number, open the photo, detail and edit screens, add another pass or delete this one. The pass
 * comes from the static cache in HKAndMacaoPassConstant, or from the saved Bundle after the
 * activity is recreated. With intent flag 1 or 2 the views are built at once, after verification
 * if it has not yet succeeded. With any other flag a background query must first find the same
 * number, and it posts MSG_INIT_VIEW. Deletion runs from the dialog through a permissions request,
 * calendar cleanup, HkAndMacaoDeleteRunnable and HkAndMacaoCallBack, and LocalHandler carries each
 * background result back to the UI.
 */
package com.huawei.wallet.hkandmacao.ui;

import android.app.Activity;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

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
import com.huawei.wallet.hkandmacao.constant.HKAndMacaoPassConstant;
import com.huawei.wallet.hkandmacao.logic.HKAndMacaoQueryRunnable;
import com.huawei.wallet.hkandmacao.logic.HkAndMacaoDeleteRunnable;
import com.huawei.wallet.hkandmacao.model.HKAndMacaoPassResult;
import com.huawei.wallet.idcard.R;
import com.huawei.wallet.idcard.common.CalendarUtil;
import com.huawei.wallet.idcard.common.IDCardCloudRes;
import com.huawei.wallet.idcard.common.PwdUtil;
import com.huawei.wallet.idcard.ui.IDBaseActivity;
import com.huawei.wallet.idcard.util.PaddingUtil;
import com.huawei.wallet.idcard.util.PassDataExchangeUtil;
import com.huawei.wallet.license.ui.LicensePhotoActivity;
import com.huawei.wallet.license.view.CopyCardNumButton;
import com.huawei.wallet.license.view.CopyCardNumClickListener;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passport.pass.logic.CalendarPermCallBack;
import com.huawei.wallet.passport.pass.logic.OCRCallBack;
import com.huawei.wallet.passport.pass.model.OCRPassDataInfo;
import com.huawei.wallet.passport.pass.util.PictureProcessUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class HkAndMacaoPassShowActivity extends IDBaseActivity implements View.OnClickListener {

    /**
     * Also used as the key for the 500 ms repeat-click guard in onClick, so it must stay unique to
     * this screen.
     */
    public static final String TAG = "IDCard:HkAndMacaoPassDetailActivity";
    /**
     * Created once by showDeleteDialog and reused; its buttons are set again on every show, and
     * onDestroy dismisses it.
     */
    public HwDialogInterface deleteDialog;
    public TextView nameView;
    public TextView numberView;
    public TextView validDateView;
    public HwImageView seePhotoView;
    public HwImageView editButton;
    /**
     * Display model built from passDataInfo, or parsed from saved JSON; stays null when neither
     * source exists. The query match and the calendar title both read its number.
     */
    public HKAndMacaoPassResult passResult;
    /**
     * Raw pass record handed to the delete runnable and cached again for every child screen opened
     * from onClick.
     */
    public OCRPassDataInfo passDataInfo;
    public View shadowView;
    /**
     * Message codes handled by handleLocalMessage; MSG_FINISH is posted with a 300 ms delay from
     * onCreate.
     */
    public static final int MSG_INIT_VIEW = 300;
    public static final int MSG_DELETE_SUCCESS = 301;
    public static final int MSG_DELETE_FAIL = 302;
    public static final int MSG_FINISH = 200;
    public RelativeLayout cardContainer;
    /**
     * Width divided by height; for example a 960 px wide card becomes 600 px tall.
     */
    public static final float CARD_ASPECT_RATIO = 1.6f;
    /**
     * Set only when verifyPassword starts a verification; onVerifyFail shows the no-password toast
     * only when it is true.
     */
    public boolean needVerify = false;
    /**
     * Reset to null after dismissal, so the next showProgress creates a new dialog.
     */
    public HwProgressDialogInterface progressDialog;
    /**
     * getIntentData compares the raw values 1 and 2; 0 is also its default when the "flag" extra
     * is absent.
     */
    public static final int FLAG_NONE = 0;
    public static final int FLAG_DIRECT_SHOW = 1;
    /**
     * Same value as the literal 100 used in onClick and onActivityResult for the edit screen.
     */
    public static final int REQUEST_CODE_EDIT = 100;
    /**
     * Hidden while verification is pending and shown again in onVerifySuccess.
     */
    public LinearLayout showLayout;
    public LocalHandler handler;
    /**
     * Kept so that onDestroy can cancel a query that is still running.
     */
    public HKAndMacaoQueryRunnable queryRunnable;
    public static final String CODE_SUFFIX = "001";

    /**
     * Clears all four paddings of the secondary layout.
     */
    private void adjustPadding() {
        View otherShowLayout = findViewById(R.id.ll_other_show_layout);
        PaddingUtil.applyViewPadding(otherShowLayout, 0, 0, 0, 0);
    }

    /**
     * Deletion continues only on the success callback; on failure the event is logged and the card
     * is kept.
     */
    private void checkDeletePermission() {
        PermissionsManager.PermissionsResultsCallbackEx permissionsResultsCallbackEx = new PermissionsManager.PermissionsResultsCallbackEx() {

            @Override
            public void onRequestPermissionsFail() {
                LogC.infoWithFlag(HkAndMacaoPassShowActivity.TAG, "deleteCardCheckPermision onRequestPermissionsFail", false);
            }

            @Override
            public void onRequestPermissionsSucess() {
                LogC.infoWithFlag(HkAndMacaoPassShowActivity.TAG, "deleteCardCheckPermision onRequestPermissionsSucess", false);
                HkAndMacaoPassShowActivity.this.addCalendarReminder();
            }
        };
        // The second argument is null, so no explicit permission list is supplied by this screen.
        PermissionsManager.getInstance().requestPermissions(permissionsResultsCallbackEx, null);
    }

    /**
     * Despite its name, this removes the pass's expiry reminder from the calendar and then deletes
     * the card. deleteCard runs whether or not calendar permission is granted.
     */
    public final void addCalendarReminder() {
        LogC.infoWithFlag(TAG, "deleteHkAndMacaoCard getCalendarPermissoin success", false);
        CalendarUtil.ensureCalendarPermission(this, new CalendarPermCallBack() {

            @Override
            public void success() {
                LogC.infoWithFlag(HkAndMacaoPassShowActivity.TAG, "getCalendarPermissoin success", false);
                String idNumber = HkAndMacaoPassShowActivity.this.passResult.getNumber();
                // Only 8- or 9-character numbers match a reminder; any other length skips the
                // calendar step but still deletes.
                if (TextUtils.isEmpty(idNumber) || (8 != idNumber.length() && 9 != idNumber.length())) {
                    LogC.errorWithFlagRaw(HkAndMacaoPassShowActivity.TAG, "getCalendarPermissoin id length fail", false);
                } else {
                    // The reminder title is keyed by the last four digits of the pass number
                    String idLastFourNumber = idNumber.substring(idNumber.length() - 4, idNumber.length());
                    Object[] formatArgs = new Object[1];
                    formatArgs[0] = idLastFourNumber;
                    // Example: the number "C12345678" gives "5678", which is formatted into the
                    // title; Locale.ROOT keeps the formatting independent of the device locale.
                    String calendarTitle = String.format(Locale.ROOT, HkAndMacaoPassShowActivity.this.getString(R.string.id_hkandmacao_expiration_reminder_title), formatArgs);
                    Map<String, String> paramMap = new HashMap<>();
                    paramMap.put("calendarTitle", calendarTitle);
                    // The title is the only key passed, so a reminder is found only if its title
                    // was built the same way.
                    CalendarUtil.deleteCalendar(HkAndMacaoPassShowActivity.this, paramMap);
                }
                HkAndMacaoPassShowActivity.this.deleteCard();
            }

            @Override
            public void fail() {
                LogC.infoWithFlag(HkAndMacaoPassShowActivity.TAG, "deleteHkAndMacaoCard get calendar permission fail", false);
                HkAndMacaoPassShowActivity.this.deleteCard();
            }
        });
    }

    /**
     * The progress dialog stays up until handleLocalMessage gets MSG_DELETE_SUCCESS or
     * MSG_DELETE_FAIL from HkAndMacaoCallBack and dismisses it.
     */
    public final void deleteCard() {
        showProgress(getString(R.string.id_passport_delete_progress));
        HkAndMacaoDeleteRunnable deleteRunnable = new HkAndMacaoDeleteRunnable(this, this.passDataInfo, new HkAndMacaoCallBack());
        ThreadPoolManager.getInstance().execute(deleteRunnable);
    }

    /**
     * Receives the delete result and reports it to analytics. It never touches views: each outcome
     * is posted to the handler as a message, and the UI work happens in handleLocalMessage.
     */
    public class HkAndMacaoCallBack implements OCRCallBack {
        private HkAndMacaoCallBack() {
        }

        @Override
        public void success() {
            LogC.infoWithFlag(HkAndMacaoPassShowActivity.TAG, "deleteHkAndMacaoCard delete card success", false);
            // Result code 0 marks success in this record and 1 marks failure in fail().
            ElectronicCardBIData biData = new ElectronicCardBIData(System.currentTimeMillis());
            biData.setCardType("OCR_hkandmacao_delete");
            biData.setSerialNumber("OCR hkandmacao delete success");
            biData.setResultCode(0);
            ElectronicCardHiAnalyticsUtil.reportPassportRequestSimple(HkAndMacaoPassShowActivity.this, biData);
            HkAndMacaoPassShowActivity.this.handler.sendEmptyMessage(MSG_DELETE_SUCCESS);
            HkAndMacaoPassShowActivity.this.trackShowEvent("IDCard_055001", 0, "deletehkandmacao delete success", "0");
        }

        @Override
        public void fail(String errorMsg) {
            LogC.errorWithFlagRaw(HkAndMacaoPassShowActivity.TAG, "deleteHkAndMacaoCard deleteCard failed!", false);
            ElectronicCardBIData biData = new ElectronicCardBIData(System.currentTimeMillis());
            biData.setCardType("OCR_hkandmacao_delete");
            biData.setSerialNumber("OCR hkandmacao delete failed, error info:" + errorMsg);
            biData.setResultCode(1);
            ElectronicCardHiAnalyticsUtil.reportPassportRequestSimple(HkAndMacaoPassShowActivity.this, biData);
            HkAndMacaoPassShowActivity.this.handler.sendEmptyMessage(MSG_DELETE_FAIL);
            HkAndMacaoPassShowActivity.this.trackShowEvent("IDCard_055001", -1, "deletehkandmacao delete other failed " + errorMsg, null);
        }

        @Override
        public void querySuccess(List<OCRPassDataInfo> list) {
        }
    }

    /**
     * Dispatches handler messages on the handler's thread. A successful delete shows a dialog that
     * finishes the screen when closed and refreshes the card list. A failed delete shows a dialog
     * with no callback, so the screen stays open.
     */
    private void handleLocalMessage(Message msg) {
        int i = msg.what;
        // Other codes are ignored.
        if (i != MSG_FINISH) {
            switch (i) {
                case MSG_INIT_VIEW:
                    initView();
                    return;
                case MSG_DELETE_SUCCESS:
                    dismissProgress();
                    PictureProcessUtil.showOpenDialog(this, getString(R.string.id_passport_detail_delete_success),
                            dialogEvent -> onDeleteDialogClosed(dialogEvent));
                    ElectronicCardOperateManager.getInstance(this).refreshElectronicCardList();
                    return;
                case MSG_DELETE_FAIL:
                    dismissProgress();
                    PictureProcessUtil.showOpenDialog(this, getString(R.string.id_passport_detail_delete_fail), null);
                    return;
                default:
                    return;
            }
        } else {
            finish();
        }
    }

    /**
     * The event value is ignored; any close of the success dialog ends the screen.
     */
    private void onDeleteDialogClosed(SecureKeyboardUtil.DialogEvent dialogEvent) {
        finish();
    }

    /**
     * Queries the stored passes of the "hwpass.license.hkandmacao" type in the background. The
     * view is built only when an entry has the same number as passResult; an empty list or a
     * failure leaves the screen unbuilt.
     */
    private void queryCard() {
        OCRPassDataInfo dataInfo = new OCRPassDataInfo();
        dataInfo.setPassTypeIdentifier("hwpass.license.hkandmacao");
        HKAndMacaoQueryRunnable queryCardRunnable = new HKAndMacaoQueryRunnable(new OCRCallBack() {

            @Override
            public void success() {
                LogC.infoWithFlag(HkAndMacaoPassShowActivity.TAG, "queryCard success", false);
            }

            @Override
            public void querySuccess(List<OCRPassDataInfo> list) {
                LogC.infoWithFlag(HkAndMacaoPassShowActivity.TAG, "getDriverPassFromPassSDK : getPassData success", false);
                if (list == null || list.size() <= 0) {
                    LogC.infoWithFlag(HkAndMacaoPassShowActivity.TAG, "querySuccess first add", false);
                    return;
                }
                // Each matching entry copies its organization pass id into the local query object,
                // not into passDataInfo, and posts its own MSG_INIT_VIEW. With passResult null
                // every entry counts as a mismatch.
                for (OCRPassDataInfo info : list) {
                    HKAndMacaoPassResult result = PassDataExchangeUtil.toHkAndMacaoResult(info);
                    if (HkAndMacaoPassShowActivity.this.passResult == null || !result.getNumber().equals(HkAndMacaoPassShowActivity.this.passResult.getNumber())) {
                        LogC.errorWithFlagRaw(HkAndMacaoPassShowActivity.TAG, "query passid fail", false);
                    } else {
                        String organizationPassID = info.getOrganizationPassId();
                        dataInfo.setOrganizationPassId(organizationPassID);
                        HkAndMacaoPassShowActivity.this.handler.sendEmptyMessage(MSG_INIT_VIEW);
                        HkAndMacaoPassShowActivity.this.trackEvent("IDCard_052001", 0, "HkAndMacao show query success", "0");
                    }
                }
            }

            @Override
            public void fail(String errorInfo) {
                LogC.errorWithFlagRaw(HkAndMacaoPassShowActivity.TAG, "queryCard : passList is empty", false);
                HkAndMacaoPassShowActivity.this.trackEvent("IDCard_052001", -1, "HkAndMacao show query hkandmacao fail " + errorInfo, null);
            }
        });
        this.queryRunnable = queryCardRunnable;
        // Runs on the pool selected by type 10010.
        ThreadPoolFactory.executeByType(10010, TAG, "queryCard", queryCardRunnable);
    }

    /**
     * Status 1 from UiUtil gives fixed dimension sizes; any other status sets width -1
     * (MATCH_PARENT) with the same fixed height. In initView this runs after adjustCardSize, so
     * its sizes are the ones that remain. It also reloads the card background through Glide with
     * 24-unit rounded corners.
     */
    private void updateCardLayout(Configuration newConfig) {
        ViewGroup.LayoutParams layoutParams = this.cardContainer.getLayoutParams();
        if (1 == UiUtil.getScreenStatusByConfig(this, newConfig)) {
            layoutParams.width = getResources().getDimensionPixelOffset(R.dimen.passport_show_width);
            layoutParams.height = getResources().getDimensionPixelOffset(R.dimen.passport_show_heigth);
        } else {
            layoutParams.width = -1;
            layoutParams.height = getResources().getDimensionPixelOffset(R.dimen.passport_show_heigth);
        }
        WalletImageLoader.loadWithGlide(this, this.cardContainer, IDCardCloudRes.getOcrHkAndMacaoUrl(), WalletGlideOptionsUtil.getRoundedCornersOptions(this, 24.0f));
        this.cardContainer.setLayoutParams(layoutParams);
    }

    /**
     * If a dialog is already showing, the call does nothing and the new message is not applied.
     */
    public void showProgress(String msg) {
        HwProgressDialogInterface hwProgressDialogInterface = this.progressDialog;
        if (hwProgressDialogInterface == null || !hwProgressDialogInterface.isShowing()) {
            this.progressDialog = WidgetBuilder.createProgressDialog(this);
            this.progressDialog.setProgressStyle(0);
            this.progressDialog.setMessage(msg);
            this.progressDialog.setCanceledOnTouchOutside(false);
            this.progressDialog.show();
        }
    }

    /**
     * Only a showing dialog is dismissed and released.
     */
    private void dismissProgress() {
        HwProgressDialogInterface hwProgressDialogInterface = this.progressDialog;
        if (hwProgressDialogInterface != null && hwProgressDialogInterface.isShowing()) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
    }

    /**
     * Holds the activity weakly, so queued messages do not keep a destroyed screen alive. A
     * message that arrives after the activity is collected is dropped. The no-argument constructor
     * binds it to the looper of the creating thread, which is the main thread in onCreate.
     */
    public static class LocalHandler extends Handler {
        public final WeakReference<HkAndMacaoPassShowActivity> activityRef;

        public LocalHandler(HkAndMacaoPassShowActivity weakRef) {
            this.activityRef = new WeakReference<>(weakRef);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            HkAndMacaoPassShowActivity activity = this.activityRef.get();
            if (activity != null) {
                activity.handleLocalMessage(msg);
            }
        }
    }

    /**
     * Reads the "flag" extra, defaulting to 0, and the pass cached by the previous screen. Flags 1
     * and 2 build the view directly. If verification has not succeeded, the content is hidden and
     * verification is started, and initView still runs behind it. Any other flag defers initView
     * to the query result.
     */
    private void getIntentData() {
        int isDsiplay = new SafeIntent(getIntent()).getIntExtra("flag", 0);
        this.passDataInfo = HKAndMacaoPassConstant.getCachedPassInfo();
        OCRPassDataInfo passInfo = this.passDataInfo;
        if (passInfo != null) {
            this.passResult = PassDataExchangeUtil.toHkAndMacaoResult(passInfo);
            // Records the access time for this pass type and organization id.
            updateOperationTime(this.passDataInfo.getPassTypeIdentifier(), this.passDataInfo.getOrganizationPassId());
        } else {
            LogC.errorWithFlagRaw(TAG, "onCreate HkAndMacao data bean is null", false);
        }
        if (isDsiplay == 1 || isDsiplay == 2) {
            if (!EidDetailUtil.isPassportPayVerifySuccess()) {
                this.showLayout.setVisibility(View.GONE);
                verifyPassword();
                LogC.infoWithFlag(TAG, "getIntentData verify first", false);
            }
            initView();
            return;
        }
        queryCard();
    }

    /**
     * Binds the views of the layout set in onCreate, so it must run after setContentView. Without
     * passResult the text fields stay empty, but the click handlers and sizing are still set up
     * and a failed show is reported.
     */
    private void initView() {
        this.nameView = (TextView) findViewById(R.id.tv_name);
        this.numberView = (TextView) findViewById(R.id.tv_card_number);
        this.validDateView = (TextView) findViewById(R.id.tv_valid_date);
        this.seePhotoView = (HwImageView) findViewById(R.id.idcard_see_photo);
        this.seePhotoView.setOnClickListener(this);
        this.editButton = (HwImageView) findViewById(R.id.other_edit_btn);
        this.editButton.setOnClickListener(this);
        this.cardContainer = (RelativeLayout) findViewById(R.id.rl_show_card);
        this.cardContainer.setOnClickListener(this);
        if (this.passResult != null) {
            this.nameView.setText(this.passResult.getName());
            this.numberView.setText(this.passResult.getNumber());
            this.validDateView.setText(this.passResult.getValid());
            CopyCardNumButton copyNumButton = (CopyCardNumButton) findViewById(R.id.copy_btn);
            copyNumButton.setType(2);
            copyNumButton.setOnClickListener(new CopyCardNumClickListener(this, this.passResult.getNumber()));
            trackShowEvent("IDCard_052001", 0, "HkAndMacao show success", null);
        } else {
            LogC.errorWithFlagRaw(TAG, "initView hkAndMacao data bean is null", false);
            trackShowEvent("IDCard_052001", -1, "HkAndMacao show fail, hkandmacao data bean is null", null);
        }
        ((HwImageView) findViewById(R.id.delete)).setOnClickListener(this);
        // shadowView must be assigned before adjustCardSize, which sizes it together with the
        // card.
        this.shadowView = findViewById(R.id.view_shadow);
        adjustCardSize();
        adjustPadding();
        updateCardLayout(null);
    }

    /**
     * Finishes the screen unless the Bundle exists, the saved verification flag is true and the
     * saved JSON is non-empty. initView runs before passDataInfo is rebuilt, so it depends only on
     * passResult. The organization pass id falls back to "" when it was not saved.
     */
    public final void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            finish();
            return;
        }
        boolean isVerify = savedInstanceState.getBoolean("saveinstance_hk_show_pay", false);
        LogC.infoWithFlag(TAG, "initHKData isVerify : " + isVerify, false);
        if (!isVerify) {
            finish();
            return;
        }
        String passId = savedInstanceState.getString("saveinstance_hk_show_pass_id", "");
        String hkJsonString = savedInstanceState.getString("saveinstance_hk_show");
        if (!TextUtils.isEmpty(hkJsonString)) {
            this.passResult = PassUtil.jsonToObject(hkJsonString, HKAndMacaoPassResult.class);
            initView();
            this.passDataInfo = PassDataExchangeUtil.changeHkResultToOcrData(getString(R.string.hwpay_cardinfo_id_card_id), this.passResult);
            this.passDataInfo.setOrganizationPassId(passId);
            return;
        }
        LogC.errorWithFlagRaw(TAG, "initHKData hkJsonString is null", false);
        finish();
    }

    /**
     * The event code is "0" on success and otherwise eventID plus "001"; for example
     * "IDCard_052001" with -1 gives "IDCard_052001001". The errorCode argument carries a
     * description and is passed on unchanged.
     */
    public final void trackShowEvent(String eventID, int resultCode, String errorCode, String errorReason) {
        HianalyticsSceneInfo sceneInfo = EidHiAnalyticsUtil.createSceneInfo(eventID, "license_hkandmacao", 10);
        EidHiAnalyticsUtil.setSceneTime(sceneInfo);
        StringBuilder errorBuilder = new StringBuilder();
        if (resultCode != 0) {
            errorBuilder.append(eventID);
            errorBuilder.append("001");
        } else {
            errorBuilder.append("0");
        }
        EidHiAnalyticsUtil.reportEventInfo(sceneInfo, errorBuilder.toString(), resultCode, null, errorCode, errorReason);
    }

    /**
     * Builds and sends the same report as trackShowEvent; the query callbacks use this one.
     */
    public final void trackEvent(String eventID, int resultCode, String errorCode, String errorReason) {
        HianalyticsSceneInfo sceneInfo = EidHiAnalyticsUtil.createSceneInfo(eventID, "license_hkandmacao", 10);
        EidHiAnalyticsUtil.setSceneTime(sceneInfo);
        StringBuilder errorBuilder = new StringBuilder();
        if (resultCode != 0) {
            errorBuilder.append(eventID);
            errorBuilder.append("001");
        } else {
            errorBuilder.append("0");
        }
        EidHiAnalyticsUtil.reportEventInfo(sceneInfo, errorBuilder.toString(), resultCode, null, errorCode, errorReason);
    }

    // Fits the card to the screen width minus the side margins and keeps its aspect ratio.
    public final void adjustCardSize() {
        // Example: screen width 1080, a start dimension of 24 (doubled to 48) and a horizontal
        // margin of 12 (doubled to 24) give a 1008 px card that is 630 px tall.
        int startMargins = (int) getResources().getDimension(R.dimen.wallet_dimens_max_start) * 2;
        int cardWidth = ScreenUtil.getScreenWidth(this) - startMargins - UiUtil.getHorizontalMargin() * 2;
        ViewGroup.LayoutParams layoutParams = this.cardContainer.getLayoutParams();
        layoutParams.width = cardWidth;
        layoutParams.height = (int) (cardWidth / CARD_ASPECT_RATIO);
        this.cardContainer.setLayoutParams(layoutParams);
        // Only the shadow's width follows the card; its height is left as laid out.
        ViewGroup.LayoutParams shadowParams = this.shadowView.getLayoutParams();
        shadowParams.width = cardWidth;
        this.shadowView.setLayoutParams(shadowParams);
    }

    /**
     * Cancel calls cancelProgress. Delete starts the permission and calendar chain only when the
     * network is available; otherwise the click is just recorded.
     */
    public final void showDeleteDialog() {
        if (this.deleteDialog == null) {
            this.deleteDialog = WidgetBuilder.createDialog(this);
        }
        this.deleteDialog.setMessage(getString(R.string.id_passport_show_dialog_title));
        this.deleteDialog.setCancelable(false);
        this.deleteDialog.setNegativeButton(getString(R.string.eid_cancel), new DialogInterface.OnClickListener() {

            @Override
            @HAInstrumented
            public void onClick(DialogInterface dialog, int which) {
                HkAndMacaoPassShowActivity.this.cancelProgress();
                ViewClickInstrumentation.clickOnDialog(dialog, which);
            }
        });
        this.deleteDialog.setPositiveButton(getString(R.string.passport_show_title_delete), new DialogInterface.OnClickListener() {

            @Override
            @HAInstrumented
            public void onClick(DialogInterface dialog, int which) {
                if (!Util.isNetworkAvailable(HkAndMacaoPassShowActivity.this)) {
                    ViewClickInstrumentation.clickOnDialog(dialog, which);
                    return;
                }
                HkAndMacaoPassShowActivity.this.checkDeletePermission();
                ViewClickInstrumentation.clickOnDialog(dialog, which);
            }
        });
        this.deleteDialog.show();
        // -1 is DialogInterface.BUTTON_POSITIVE, so the Delete button is drawn in the warning red.
        this.deleteDialog.getButton(-1).setTextColor(getResources().getColor(R.color.wallet_functional_red));
    }

    /**
     * If PwdUtil.jumpToGuideIfNeeded sends the user to set up a password, the screen closes.
     * Otherwise the verification prompt opens once the fingerprint update calls back, and the
     * result arrives in onVerifySuccess or onVerifyFail. A cancel only logs, so the content stays
     * hidden.
     */
    public final void verifyPassword() {
        LogC.infoWithFlag(TAG, "verifyPasswordOrFingerprints start", false);
        final String userId = AccountManager.getInstance().getCurrentAccountInfo().getUserId();
        if (PwdUtil.jumpToGuideIfNeeded(userId, this)) {
            finish();
        } else {
            this.needVerify = true;
            getUpdateFpServer().updateAllFinger(new OriginalMethodCallback() {

                @Override
                public void call() {
                    HkAndMacaoPassShowActivity.this.showVerifyPayPass(userId, "", true, true, 0);
                }

                @Override
                public void cancel() {
                    LogC.infoWithFlag(HkAndMacaoPassShowActivity.TAG, "verifyPasswordOrFingerprints mServer.updateAllFinger cancel", false);
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The result Intent is wrapped in SafeIntent before the base class reads it.
        super.onActivityResult(requestCode, resultCode, new SafeIntent(intent));
        // Request 100 is the edit screen; a successful edit closes this screen instead of showing
        // the old data.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

    /**
     * The network check comes first, then a 500 ms repeat guard; either one stops the click. Each
     * branch that opens another screen first caches passDataInfo in HKAndMacaoPassConstant, the
     * same cache getIntentData reads. Instrumentation records the click on every path.
     */
    @Override
    @HAInstrumented
    public void onClick(View view) {
        if (!Util.isNetworkAvailable(this)) {
            SecureKeyboardUtil.showToast(this, getString(R.string.eid_no_network));
            ViewClickInstrumentation.clickOnView(view);
        } else if (WalletDoubleClickUtil.isRepeatStringClickWithin(TAG, 500)) {
            LogC.infoWithFlag(TAG, " onClick : click twice", false);
            ViewClickInstrumentation.clickOnView(view);
        } else {
            int id = view.getId();
            if (id == R.id.other_edit_btn) {
                HKAndMacaoPassConstant.cachePassInfo(this.passDataInfo);
                Intent intent = new Intent(this, HkAndMacaoPassEditActivity.class);
                SafeIntent safeIntent = new SafeIntent(intent);
                // Flag 8 is passed to the edit screen, which is started for result code 100.
                safeIntent.putExtra("flag", 8);
                SafeStartActivityUtil.startActivityForResultPlain(this, safeIntent, 100);
            } else if (R.id.idcard_see_photo == id) {
                LogC.info(TAG, "onClick tv_see_license date");
                HKAndMacaoPassConstant.cachePassInfo(this.passDataInfo);
                Intent intent2 = new Intent(this, LicensePhotoActivity.class);
                intent2.putExtra("typeFlag", "license_hkandmacao");
                SafeStartActivityUtil.startActivityPlain(this, intent2);
            } else if (R.id.rl_show_card == id) {
                HKAndMacaoPassConstant.cachePassInfo(this.passDataInfo);
                Intent intent3 = new Intent(this, HKAndMacaoPassDetailActivity.class);
                SafeStartActivityUtil.startActivityPlain(this, new SafeIntent(intent3));
                LogC.info(TAG, "onClick rl_show_card");
            } else if (R.id.delete == id) {
                if (Util.isNetworkAvailable(this)) {
                    showDeleteDialog();
                } else {
                    SecureKeyboardUtil.showToast(this, getString(R.string.eid_no_network));
                }
            } else {
                LogC.errorWithFlagRaw(TAG, "onClick error", false);
            }
            ViewClickInstrumentation.clickOnView(view);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // cardContainer is assigned only in initView, which may still be waiting for the query
        // result.
        if (this.cardContainer != null) {
            updateCardLayout(newConfig);
        }
        LogC.infoWithFlag(TAG, "onConfigurationChanged ", false);
    }

    /**
     * On recreation the screen restores from the Bundle only if calendar permission is held;
     * otherwise it finishes after 300 ms through MSG_FINISH. The handler and showLayout are set up
     * before either path because the query callbacks post to the handler and getIntentData may
     * hide showLayout.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SecureKeyboardUtil.initKeyboard(this);
        setContentView(R.layout.activity_hkandmacao_pass_show);
        setTitle("");
        this.handler = new LocalHandler(this);
        this.showLayout = (LinearLayout) findViewById(R.id.ll_hkandmacao_show_layout);
        if (savedInstanceState != null) {
            if (!CalendarUtil.hasCalendarPermission(this)) {
                this.handler.sendEmptyMessageDelayed(MSG_FINISH, 300);
            } else {
                restoreState(savedInstanceState);
            }
        } else {
            getIntentData();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // The pass is saved as JSON together with the verification flag; restoreState reads these
        // same three keys.
        outState.putString("saveinstance_hk_show", PassUtil.objectToJson(this.passResult));
        outState.putBoolean("saveinstance_hk_show_pay", EidDetailUtil.isPassportPayVerifySuccess());
        OCRPassDataInfo passInfo = this.passDataInfo;
        if (passInfo != null) {
            // The pass id is saved only when passDataInfo exists; restoreState then falls back to
            // "".
            outState.putString("saveinstance_hk_show_pass_id", passInfo.getOrganizationPassId());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.hkmacao_add_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Dismisses the progress and delete dialogs and cancels a pending query. Delete results that
     * are already queued reach the weakly held handler, which drops them once the activity is
     * gone.
     */
    @Override
    public void onDestroy() {
        dismissProgress();
        super.onDestroy();
        HwDialogInterface hwDialogInterface = this.deleteDialog;
        if (hwDialogInterface != null) {
            hwDialogInterface.dismiss();
        }
        HKAndMacaoQueryRunnable runnable = this.queryRunnable;
        if (runnable != null) {
            runnable.cancel();
        }
    }

    @Override
    @HAInstrumented
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (R.id.add == menuItem.getItemId()) {
            // Only the add item is handled here; every item still goes to the base class and
            // instrumentation.
            HKAndMacaoPassAddActivity.launchAddActivity(this, false);
        }
        boolean onOptionsItemSelected = super.onOptionsItemSelected(menuItem);
        ViewClickInstrumentation.clickOnMenuItem(this, menuItem);
        return onOptionsItemSelected;
    }

    @Override
    public void onPause() {
        super.onPause();
        Handler localHandler = this.handler;
        if (localHandler != null) {
            // Every pending message is dropped, including delete results and a delayed MSG_FINISH,
            // so a result posted while paused is never shown.
            localHandler.removeCallbacksAndMessages(null);
        }
        // Leaving the screen before verification has succeeded closes it.
        if (!EidDetailUtil.isPassportPayVerifySuccess()) {
            finish();
        }
    }

    @Override
    public void onVerifySuccess(int type, String content, String method, String via) {
        super.onVerifySuccess(type, content, method, via);
        // Reveals the hidden content and sets the shared flag that onPause, onSaveInstanceState
        // and getIntentData read; needVerify only changes the log line.
        this.showLayout.setVisibility(View.VISIBLE);
        EidDetailUtil.setPassportPayVerifySuccess(true);
        if (this.needVerify) {
            LogC.infoWithFlag(TAG, "check hkandmacao detail info, type is " + type, false);
            return;
        }
        LogC.infoWithFlag(TAG, "check hkandmacao detail info", false);
    }

    @Override
    public void onVerifyFail(int type) {
        super.onVerifyFail(type);
        if (this.needVerify) {
            LogC.infoWithFlag(TAG, "check hkandmacao detail info fail", false);
            if (type == -2) {
                SecureKeyboardUtil.showToast(this, getString(R.string.id_driver_detail_no_pay_password));
            }
            finish();
            return;
        }
        LogC.infoWithFlag(TAG, "check hkandmacao detail info fail", false);
        finish();
    }
}
