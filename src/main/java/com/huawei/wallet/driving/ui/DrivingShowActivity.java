/*
 * Shows one stored driving-licence pass as a card with its plate number, owner and VIN, and lets
 * the user open its details, edit it, delete it or add another. onCreate calls setDrivingData,
 * which either takes the pass from the static DrivingContant slot and branches in getIntentData,
 * or rebuilds it from saved state. getIntentData then queries the pass id, verifies the user
 * first, or builds the view at once. Query and delete run on thread pools, and their callbacks
 * post MSG_* codes to LocalHandler, which forwards them to handMessage on the thread that created
 * it. mDrivingPassInfo and mDrivingDataBean are the shared state, and the screen closes in onPause
 * whenever the certificate password has not been entered.
 */
package com.huawei.wallet.driving.ui;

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
import android.widget.ImageView;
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
import com.huawei.wallet.driving.contant.DrivingContant;
import com.huawei.wallet.driving.logic.DrivingDeleteRunnable;
import com.huawei.wallet.driving.logic.DrivingQueryRunnable;
import com.huawei.wallet.driving.model.DrivingDataBean;
import com.huawei.wallet.eidcard.util.EidDetailUtil;
import com.huawei.wallet.electroniccard.model.ElectronicCardBIData;
import com.huawei.wallet.electroniccard.ui.ElectronicUploadAgreementUtil;
import com.huawei.wallet.idcard.R;
import com.huawei.wallet.idcard.common.DealPassUtil;
import com.huawei.wallet.idcard.common.HiaiUtils;
import com.huawei.wallet.idcard.common.IDCardCloudRes;
import com.huawei.wallet.idcard.common.PwdUtil;
import com.huawei.wallet.idcard.ui.IDBaseActivity;
import com.huawei.wallet.idcard.util.PaddingUtil;
import com.huawei.wallet.idcard.util.PassDataExchangeUtil;
import com.huawei.wallet.license.view.CopyCardNumButton;
import com.huawei.wallet.license.view.CopyCardNumClickListener;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passport.pass.logic.OCRCallBack;
import com.huawei.wallet.passport.pass.model.OCRPassDataInfo;
import com.huawei.wallet.passport.pass.util.PictureProcessUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.Utils;
import com.huawei.wallet.utils.WalletActivityManager;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * The views held in mDrivingLayout and mShadowView stay null until initView runs, which may be
 * late when it waits for the query, so code that touches them must check for null first.
 */
public class DrivingShowActivity extends IDBaseActivity implements View.OnClickListener {
    /**
     * Message codes sent through mHandler: MSG_INIT_VIEW builds the card, while MSG_DELETE_SUCCESS
     * and MSG_DELETE_FAIL close the progress dialog and show the result.
     */
    public static final int MSG_DELETE_FAIL = 102;
    public static final int MSG_DELETE_SUCCESS = 101;
    public static final int MSG_INIT_VIEW = 100;
    public static final String LOG_TAG = "IDCard:DrivingShowActivity";
    /**
     * Width-to-height ratio of the card; for example, a width of 984 px gives a height of 984 /
     * 1.6 = 615 px.
     */
    public static final float PASSWORD_BG_PROPORTION = 1.6F;
    public Context mContext;
    /**
     * Pass record used for delete and for operation-time updates, and handed to the detail and
     * edit screens; its organization pass id comes from queryDard or from saved state.
     */
    public OCRPassDataInfo mDrivingPassInfo;
    /**
     * Parsed field values shown on the card; when it is null, initView leaves the fields empty and
     * reports a failure.
     */
    public DrivingDataBean mDrivingDataBean;
    public RelativeLayout mDrivingLayout;
    public LocalHandler mHandler;
    /**
     * Set true only in verifyFingerprints; onVerifyFail uses it to decide whether the
     * missing-pay-password toast may be shown.
     */
    public boolean mIsVerify2 = false;
    /**
     * Root of the card content; hidden while verification is pending and made visible again in
     * onVerifySuccess.
     */
    public View mLayoutView;
    /**
     * Null whenever no progress dialog is showing, because cancelProgress clears it after
     * dismissing.
     */
    public HwProgressDialogInterface mProgressDialog;
    public View mShadowView;

    /**
     * Keeps only a weak reference, so queued messages don't hold the activity in memory; once the
     * activity has been collected, messages are dropped. It binds to the looper of the thread that
     * builds it, which is onCreate's thread.
     */
    public static class LocalHandler extends Handler {

        public final WeakReference<DrivingShowActivity> activityRef;

        public LocalHandler(DrivingShowActivity driving) {
            this.activityRef = new WeakReference<>(driving);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DrivingShowActivity act = this.activityRef.get();
            if (act != null) {
                act.handMessage(msg);
            }
        }
    }

    /**
     * Despite its name, this sets all four paddings of the outer layout to zero in every
     * orientation; initView calls it.
     */
    private void setPaddingForViewInLandscape() {
        PaddingUtil.applyViewPadding(findViewById(R.id.driver_driving_show_layout), 0, 0, 0, 0);
    }

    /**
     * Shows a progress dialog, then runs DrivingDeleteRunnable on the shared pool. The callbacks
     * only log, report and post a message, leaving dialog and view work to handMessage.
     * querySuccess is unused for a delete.
     */
    private void deleteDard() {
        showProgress(getString(R.string.id_passport_delete_progress));
        DrivingDeleteRunnable deleteRunnable = new DrivingDeleteRunnable(this.mContext, this.mDrivingPassInfo, new OCRCallBack() {
            public void querySuccess(List<OCRPassDataInfo> passDataList) {
            }

            public void success() {
                LogC.infoWithFlag(DrivingShowActivity.LOG_TAG, "deleteDard success", false);
                ElectronicCardBIData data = new ElectronicCardBIData(System.currentTimeMillis());
                data.setCardType("OCR_driving_delete");
                data.setSerialNumber("OCR driving delete success");
                data.setResultCode(0);
                ElectronicCardHiAnalyticsUtil.reportPassportRequestSimple(DrivingShowActivity.this.mContext, data);
                // The result goes through the handler rather than touching the dialog here, so
                // that cancelProgress and the result dialog run on the handler's thread.
                DrivingShowActivity.this.mHandler.sendEmptyMessage(MSG_DELETE_SUCCESS);
                DrivingShowActivity.this.reportHiAnalytics("IDCard_025001", 0, "DrivingCard delete success", "0");
            }

            public void fail(String errorInfo) {
                LogC.errorWithFlagRaw(DrivingShowActivity.LOG_TAG, "deleteDard failed!", false);
                ElectronicCardBIData data = new ElectronicCardBIData(System.currentTimeMillis());
                data.setCardType("OCR_driving_delete");
                data.setSerialNumber("OCR driving delete failed, erroInfo:" + errorInfo);
                data.setResultCode(1);
                ElectronicCardHiAnalyticsUtil.reportPassportRequestSimple(DrivingShowActivity.this.mContext, data);
                DrivingShowActivity.this.mHandler.sendEmptyMessage(MSG_DELETE_FAIL);
                DrivingShowActivity.this.reportHiAnalytics("IDCard_025001", -1, "DrivingCard delete driving failed, errorInfo : " + errorInfo, null);
            }
        });
        ThreadPoolManager.getInstance().execute(deleteRunnable);
    }

    /**
     * Deletion starts only from the permission success callback; on failure it only logs, so no
     * progress dialog appears and nothing is removed.
     */
    private void checkDeletePermission() {
        PermissionsManager.getInstance().requestPermissions(new PermissionsManager.PermissionsResultsCallbackEx() {
            public void onRequestPermissionsFail() {
                LogC.infoWithFlag(DrivingShowActivity.LOG_TAG, "deleteCardCheckPermision onRequestPermissionsFail", false);
            }

            public void onRequestPermissionsSucess() {
                LogC.infoWithFlag(DrivingShowActivity.LOG_TAG, "deleteCardCheckPermision onRequestPermissionsSucess", false);
                DrivingShowActivity.this.deleteDard();
            }
        }, null);
    }

    /**
     * Reached only through LocalHandler, so every case runs on the handler's thread; unknown codes
     * are ignored.
     */
    private void handMessage(Message msg) {
        switch (msg.what) {
            case MSG_INIT_VIEW:
                initView();
                return;
            case MSG_DELETE_SUCCESS:
                cancelProgress();
                PictureProcessUtil.showOpenDialog(this, getString(R.string.id_passport_detail_delete_success),
                        event -> DrivingShowActivity.this.finish());
                return;
            case MSG_DELETE_FAIL:
                cancelProgress();
                PictureProcessUtil.showOpenDialog(this, getString(R.string.id_passport_detail_delete_fail), null);
                return;
            default:
                return;
        }
    }

    /**
     * Sizes the card and its shadow for the given configuration, which is null when called from
     * initView. Screen status 1 uses the fixed passport_show_width, and any other status stretches
     * to the parent. The height is passport_show_heigth in both cases. It also reloads the
     * background image with 24-unit rounded corners.
     */
    private void updateView(Configuration newConfig) {
        ViewGroup.LayoutParams layoutParams = this.mDrivingLayout.getLayoutParams();
        if (1 == UiUtil.getScreenStatusByConfig(this, newConfig)) {
            layoutParams.width = getResources().getDimensionPixelOffset(R.dimen.passport_show_width);
            layoutParams.height = getResources().getDimensionPixelOffset(R.dimen.passport_show_heigth);
        } else {
            // -1 is ViewGroup.LayoutParams.MATCH_PARENT.
            layoutParams.width = -1;
            layoutParams.height = getResources().getDimensionPixelOffset(R.dimen.passport_show_heigth);
        }
        WalletImageLoader.loadWithGlide(this, this.mDrivingLayout, IDCardCloudRes.getDrivingShowBgUrl(), WalletGlideOptionsUtil.getRoundedCornersOptions(this, 24.0f));
        this.mDrivingLayout.setLayoutParams(layoutParams);
        ViewGroup.LayoutParams shadowParams = this.mShadowView.getLayoutParams();
        if (1 == UiUtil.getScreenStatusByConfig(this, newConfig)) {
            shadowParams.width = getResources().getDimensionPixelOffset(R.dimen.passport_show_width);
        } else {
            shadowParams.width = -1;
        }
        this.mShadowView.setLayoutParams(shadowParams);
    }

    /**
     * Creates a new dialog only when none is showing, so repeated calls don't stack dialogs; the
     * argument is the message text, not a Context.
     */
    public void showProgress(String context) {
        if (this.mProgressDialog == null || !this.mProgressDialog.isShowing()) {
            this.mProgressDialog = WidgetBuilder.createProgressDialog(this);
            this.mProgressDialog.setProgressStyle(0);
            this.mProgressDialog.setMessage(context);
            this.mProgressDialog.setCanceledOnTouchOutside(false);
            this.mProgressDialog.show();
        }
    }

    /**
     * After the first call the field is null, so further calls do nothing until showProgress runs
     * again.
     */
    public void cancelProgress() {
        if (this.mProgressDialog != null && this.mProgressDialog.isShowing()) {
            this.mProgressDialog.dismiss();
            this.mProgressDialog = null;
        }
    }

    /**
     * Reads the "flag" extra, which defaults to 0. Values 1 and 2 skip the query and build the
     * view at once, adding verification first if the certificate password has not been entered.
     * Any other value, such as 0 when the extra is absent, calls queryDard, and the view is built
     * later through MSG_INIT_VIEW.
     */
    private void getIntentData() {
        int flag = new SafeIntent(getIntent()).getIntExtra("flag", 0);
        if (!(flag == 1 || flag == 2)) {
            queryDard();
        } else if (EidDetailUtil.hasEnteredCertificatePwd()) {
            initView();
        } else {
            // The card is built but kept invisible, so its fields can't be seen until
            // onVerifySuccess shows the layout again.
            this.mLayoutView.setVisibility(View.INVISIBLE);
            verifyFingerprints();
            LogC.infoWithFlag(LOG_TAG, "getIntentData verify first", false);
            initView();
        }
    }

    /**
     * Queries every stored pass of the driving type on the pool selected by type 10010. For each
     * returned pass whose plate number matches the displayed bean, it copies the organization pass
     * id into mDrivingPassInfo and posts MSG_INIT_VIEW. Only querySuccess drives the UI; success
     * only logs.
     */
    public final void queryDard() {
        final OCRPassDataInfo queryPassDataInfo = new OCRPassDataInfo();
        queryPassDataInfo.setPassTypeIdentifier("hwpass.com.huawei.pass.driving");
        ThreadPoolFactory.executeByType(10010, LOG_TAG, "queryDard", new DrivingQueryRunnable(this, queryPassDataInfo, new OCRCallBack() {
            public void querySuccess(List<OCRPassDataInfo> passList) {
                LogC.infoWithFlag(DrivingShowActivity.LOG_TAG, "getDrivingPassFromPassSDK : getPassData success", false);
                // With a null or empty list, nothing is posted, so on this path the card view is
                // never built.
                if (passList == null || passList.size() <= 0) {
                    LogC.infoWithFlag(DrivingShowActivity.LOG_TAG, "querySuccess first add", false);
                    return;
                }
                for (OCRPassDataInfo item : passList) {
                    DrivingDataBean mydrivingDataBean = PassDataExchangeUtil.toDrivingDataBean(item);
                    // Matching is by plate number alone; for example, if the bean holds plate X
                    // and the list holds two passes, only the one with X triggers initialization.
                    // A null bean makes every item count as a miss.
                    if (DrivingShowActivity.this.mDrivingDataBean == null || !DrivingShowActivity.this.mDrivingDataBean.getPlateNOValue().equals(mydrivingDataBean.getPlateNOValue())) {
                        LogC.errorWithFlagRaw(DrivingShowActivity.LOG_TAG, "query passid fail", false);
                    } else {
                        String passId = item.getOrganizationPassId();
                        DrivingShowActivity.this.mDrivingPassInfo.setOrganizationPassId(passId);
                        DrivingShowActivity.this.mHandler.sendEmptyMessage(MSG_INIT_VIEW);
                        DrivingShowActivity.this.reportHiAnalytics("IDCard_022001", 0, "DrivingCard show query success", "0");
                    }
                }
            }

            public void success() {
                LogC.infoWithFlag(DrivingShowActivity.LOG_TAG, "queryDard success", false);
            }

            public void fail(String errorInfo) {
                LogC.errorWithFlagRaw(DrivingShowActivity.LOG_TAG, "queryDard : passList is empty", false);
                DrivingShowActivity.this.reportHiAnalytics("IDCard_022001", -1, "DrivingCard show fail, query driving failed, errorInfo : " + errorInfo, null);
            }
        }));
    }

    /**
     * Binds the shared card layout and relabels it for a driving licence: the id row becomes the
     * car number and the expiry row becomes the VIN. Label setup happens even when there is no
     * data.
     */
    private void initView() {
        this.mDrivingLayout = (RelativeLayout) this.mLayoutView.findViewById(R.id.show_ll);
        ImageView headView = (ImageView) this.mLayoutView.findViewById(R.id.logo_iv);
        TextView mTitle = (TextView) this.mLayoutView.findViewById(R.id.title_tv);
        TextView mIdTitle = (TextView) this.mLayoutView.findViewById(R.id.id_title);
        TextView mIdText = (TextView) this.mLayoutView.findViewById(R.id.id_text_tv);
        TextView mNameText = (TextView) this.mLayoutView.findViewById(R.id.name_tv);
        TextView mDateofexpiry = (TextView) this.mLayoutView.findViewById(R.id.dateofexpiry_title);
        TextView mIvalidDate = (TextView) this.mLayoutView.findViewById(R.id.invaliddate_tv);
        mTitle.setText(R.string.id_driving);
        mIdTitle.setText(R.string.id_driving_car_number);
        headView.setBackgroundResource(R.drawable.ic_ocr_driving_logo);
        mDateofexpiry.setText(R.string.id_driving_car_vin);
        // Without a bean, the card keeps only its labels and a failure is reported; the copy
        // buttons are then left without listeners.
        if (this.mDrivingDataBean != null) {
            mIdText.setText(this.mDrivingDataBean.getPlateNOValue());
            mNameText.setText(this.mDrivingDataBean.getOwnerValue());
            mIvalidDate.setText(this.mDrivingDataBean.getVinValue());
            CopyCardNumButton copyNumBtn = (CopyCardNumButton) findViewById(R.id.copy_btn);
            copyNumBtn.setType(2);
            // Each copy button copies exactly the value shown in its row: the plate number here
            // and the VIN below.
            copyNumBtn.setOnClickListener(new CopyCardNumClickListener(this, this.mDrivingDataBean.getPlateNOValue()));
            CopyCardNumButton copyNumBtnVin = (CopyCardNumButton) findViewById(R.id.copy_btn_vin);
            copyNumBtnVin.setVisibility(View.VISIBLE);
            copyNumBtnVin.setType(2);
            copyNumBtnVin.setOnClickListener(new CopyCardNumClickListener(this, this.mDrivingDataBean.getVinValue()));
            reportHiAnalytics("IDCard_022001", 0, "DrivingCard show success", null);
        } else {
            LogC.errorWithFlagRaw(LOG_TAG, "initView driving data bean is null", false);
            reportHiAnalytics("IDCard_022001", -1, "DrivingCard show failed, driving data bean is null", null);
        }
        // Card, edit and delete clicks are all routed to onClick, which tells them apart by view
        // id; they are attached whether or not data exists.
        this.mDrivingLayout.setOnClickListener(this);
        ((HwImageView) findViewById(R.id.edit)).setOnClickListener(this);
        ((HwImageView) findViewById(R.id.delete)).setOnClickListener(this);
        this.mShadowView = findViewById(R.id.view_shadow);
        // The order matters: adjustShowLayoutSize sets a size from the screen width, then
        // updateView overrides width and height for the current configuration.
        adjustShowLayoutSize();
        setPaddingForViewInLandscape();
        updateView(null);
    }

    /**
     * On first launch, takes the pass from DrivingContant and continues in getIntentData. On
     * recreation, restores only if verification had passed before the save, and otherwise
     * finishes.
     */
    public final void setDrivingData(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            LogC.infoWithFlag(LOG_TAG, "setDrivingData driving show first", false);
            this.mDrivingPassInfo = DrivingContant.getOcrPassDataInfo();
            if (this.mDrivingPassInfo != null) {
                this.mDrivingDataBean = PassDataExchangeUtil.toDrivingDataBean(this.mDrivingPassInfo);
            } else {
                LogC.errorWithFlagRaw(LOG_TAG, "setDrivingData driving data info is null", false);
            }
            getIntentData();
        } else {
            // Without a recorded successful verification, the screen closes instead of
            // redisplaying the data.
            boolean isPay = savedInstanceState.getBoolean("saveInstanceState_driving_show_pay", false);
            LogC.infoWithFlag(LOG_TAG, "setDrivingData driving show rebuild isVerify : " + isPay, false);
            if (isPay) {
                String passId = savedInstanceState.getString("saveInstanceState_driving_show_pass_id", "");
                String passData = savedInstanceState.getString("saveInstanceState_driving_show");
                // Missing or empty JSON means the bean can't be rebuilt, so the activity finishes.
                if (!TextUtils.isEmpty(passData)) {
                    this.mDrivingDataBean = PassUtil.jsonToObject(passData, DrivingDataBean.class);
                    initView();
                    // The pass record is rebuilt from the restored bean and the localized title.
                    // The pass id is saved under its own key, so it is set separately and defaults
                    // to "" if absent.
                    this.mDrivingPassInfo = DealPassUtil.rebuildDrivingDataInfo(this.mDrivingDataBean, getString(R.string.id_driving));
                    this.mDrivingPassInfo.setOrganizationPassId(passId);
                } else {
                    LogC.errorWithFlagRaw(LOG_TAG, "setDrivingData driving show data not instanceof DrivingDataBean", false);
                    finish();
                }
            } else {
                finish();
            }
        }
        // In the branches that finish, mDrivingPassInfo stays null, so no operation time is
        // recorded.
        if (this.mDrivingPassInfo != null) {
            updateOperationTime(this.mDrivingPassInfo.getPassTypeIdentifier(), this.mDrivingPassInfo.getOrganizationPassId());
        }
    }

    /**
     * Width is the screen width minus two start margins and two safe-side distances, and height is
     * width / 1.6; for example, 1080 - 2*48 - 2*0 = 984 gives a height of 615.
     */
    public final void adjustShowLayoutSize() {
        RelativeLayout identityImgLayoutShow = (RelativeLayout) findViewById(R.id.show_ll);
        int screenWidth = (ScreenUtil.getScreenWidth(this) - (((int) getResources().getDimension(R.dimen.wallet_dimens_max_start)) * 2)) - (UiUtil.getSafeSideDistance() * 2);
        ViewGroup.LayoutParams layoutParams = identityImgLayoutShow.getLayoutParams();
        layoutParams.width = screenWidth;
        // Keep the card's width-to-height ratio
        layoutParams.height = (int) (((float) screenWidth) / PASSWORD_BG_PROPORTION);
        identityImgLayoutShow.setLayoutParams(layoutParams);
    }

    /**
     * The confirm dialog can't be dismissed by back or an outside touch. Cancel only calls
     * cancelProgress, and no progress dialog is showing yet at this point. Confirm re-checks the
     * network and, if it is down, does nothing more.
     */
    public final void showDialog() {
        final HwDialogInterface deleteDialog = WidgetBuilder.createDialog(this);
        deleteDialog.setMessage(getString(R.string.id_drving_show_dialog_title));
        deleteDialog.setCancelable(false);
        deleteDialog.setNegativeButton(getString(R.string.eid_cancel), new DialogInterface.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(DialogInterface dialog, int which) {
                DrivingShowActivity.this.cancelProgress();
                ViewClickInstrumentation.clickOnDialog(dialog, which);
            }
        });
        deleteDialog.setPositiveButton(getString(R.string.passport_show_title_delete), new DialogInterface.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(DialogInterface dialog, int which) {
                boolean nwState = Util.isNetworkAvailable(DrivingShowActivity.this.mContext);
                if (nwState) {
                    DrivingShowActivity.this.checkDeletePermission();
                }
                ViewClickInstrumentation.clickOnDialog(dialog, which);
            }
        });
        deleteDialog.show();
        // -1 is DialogInterface.BUTTON_POSITIVE; the delete button is tinted red.
        deleteDialog.getButton(-1).setTextColor(getResources().getColor(R.color.wallet_functional_red));
    }

    /**
     * If the password guide must be shown, the activity finishes instead. Otherwise it marks the
     * verification, refreshes fingerprints and, in call, opens pay-password verification. The
     * result comes back through onVerifySuccess or onVerifyFail. Cancel only logs and leaves the
     * layout hidden.
     */
    public final void verifyFingerprints() {
        LogC.infoWithFlag(LOG_TAG, "verifyFingerprints start", false);
        final String userId = AccountManager.getInstance().getAccountInfo2().getUserId();
        if (PwdUtil.jumpToGuideIfNeeded(userId, this)) {
            finish();
            return;
        }
        this.mIsVerify2 = true;
        getUpdateFpServer().updateAllFinger(new OriginalMethodCallback() {
            public void call() {
                DrivingShowActivity.this.showVerifyPayPass(userId, "", true, true, 0);
            }

            public void cancel() {
                LogC.infoWithFlag(DrivingShowActivity.LOG_TAG, "verifyFingerprints doBtnClick mServer.updateAllFinger cancel", false);
            }
        });
    }

    /**
     * Every click first needs a network connection, and a repeat within 500 ms under the LOG_TAG
     * key is ignored. Detail and edit receive the pass through the static DrivingContant slot, not
     * through intent extras. The click is passed to instrumentation on every path.
     */
    @Override
    @HAInstrumented
    public void onClick(View v) {
        if (Util.isNetworkAvailable(this.mContext)) {
            if (WalletDoubleClickUtil.isRepeatStringClickWithin(LOG_TAG, 500L)) {
                LogC.infoWithFlag(LOG_TAG, "preserveDriver : click twice", false);
            } else {
                int id = v.getId();
                Intent intent;
                if (R.id.show_ll == id) {
                    DrivingContant.setOcrPassDataInfo(this.mDrivingPassInfo);
                    intent = new Intent(this.mContext, DrivingDetailActivity.class);
                    // SINGLE_TOP reuses a detail screen that is already on top of the stack
                    // instead of stacking a second one.
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    SafeStartActivityUtil.startActivityPlain(this, intent);
                } else if (R.id.edit == id) {
                    DrivingContant.setOcrPassDataInfo(this.mDrivingPassInfo);
                    SafeStartActivityUtil.startActivityPlain(this, new Intent(this.mContext, DrivingEditorActivity.class));
                } else if (R.id.delete == id) {
                    if (Util.isNetworkAvailable(this.mContext)) {
                        showDialog();
                    } else {
                        SecureKeyboardUtil.showToast(this, getString(R.string.eid_no_network));
                    }
                } else {
                    LogC.infoWithFlag(LOG_TAG, "onClick click wrong", false);
                }
            }
        } else {
            SecureKeyboardUtil.showToast(this, getString(R.string.eid_no_network));
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Both views are set only in initView, which may not have run yet while the query is pending.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (this.mDrivingLayout != null && this.mShadowView != null) {
            updateView(newConfig);
        }
        LogC.infoWithFlag(LOG_TAG, "onConfigurationChanged", false);
    }

    /**
     * mHandler and mLayoutView must exist before setDrivingData, because that method can build the
     * view or post messages at once.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogC.infoWithFlag(LOG_TAG, "onCreate", false);
        WalletActivityManager.addActivity(this);
        super.onCreate(savedInstanceState);
        SecureKeyboardUtil.setSecureWindow(this);
        setContentView(R.layout.activity_driving_show);
        this.mContext = this;
        this.mHandler = new LocalHandler(this);
        this.mLayoutView = findViewById(R.id.driving_show_layout);
        setTitle("");
        setDrivingData(savedInstanceState);
        if (EidDetailUtil.isEidCardValid()) {
            LogC.infoWithFlag(LOG_TAG, "onCreate checkIsShowDialog", false);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.driving_add_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Removing all pending messages keeps late init or delete messages from reaching a destroyed
     * activity.
     */
    @Override
    public void onDestroy() {
        cancelProgress();
        super.onDestroy();
        WalletActivityManager.removeActivity(this);
        if (this.mHandler != null) {
            this.mHandler.removeCallbacksAndMessages(null);
        }
        ElectronicUploadAgreementUtil.getInstance().release();
    }

    /**
     * The add item starts only when checkHiaiAvailable passes; it first initializes the OCR
     * service with this activity's handler and then opens DrivingAddActivity within this package.
     * Every item still goes to super and to instrumentation.
     */
    @Override
    @HAInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        if (R.id.add == item.getItemId() && HiaiUtils.checkHiaiAvailable(this, getString(R.string.id_electronic_card_travel))) {
            Utils.initOcrService(this, this.mHandler);
            Intent intent = new Intent(this, DrivingAddActivity.class);
            intent.setPackage(getPackageName());
            SafeStartActivityUtil.startActivityPlain(this, intent);
        }
        boolean onOptionsItemSelected = super.onOptionsItemSelected(item);
        ViewClickInstrumentation.clickOnMenuItem(this, item);
        return onOptionsItemSelected;
    }

    /**
     * Leaving the screen before the certificate password is entered closes it, so unverified data
     * isn't left in the back stack.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (!EidDetailUtil.hasEnteredCertificatePwd()) {
            finish();
        }
    }

    /**
     * Writes the three keys that setDrivingData reads back: the bean as JSON, the verification
     * flag and, when a pass record exists, its pass id.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putString("saveInstanceState_driving_show", PassUtil.toJson5(this.mDrivingDataBean));
        outState.putBoolean("saveInstanceState_driving_show_pay", EidDetailUtil.hasEnteredCertificatePwd());
        if (this.mDrivingPassInfo != null) {
            outState.putString("saveInstanceState_driving_show_pass_id", this.mDrivingPassInfo.getOrganizationPassId());
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Both branches finish; the no-pay-password toast appears only for error -2 during the
     * verification that verifyFingerprints started.
     */
    @Override
    public void onVerifyFail(int errorCode) {
        super.onVerifyFail(errorCode);
        if (this.mIsVerify2) {
            LogC.infoWithFlag(LOG_TAG, "onPayPassVerifyFail check driving detail info fail", false);
            if (errorCode == -2) {
                SecureKeyboardUtil.showToast(this, getString(R.string.id_driving_detail_no_pay_password));
            }
            finish();
            return;
        }
        LogC.infoWithFlag(LOG_TAG, "onPayPassVerifyFail check driving detail info fail", false);
        finish();
    }

    /**
     * Shows the layout that getIntentData hid and records the verification as passed, which the
     * saved-state and onPause checks rely on.
     */
    @Override
    public void onVerifySuccess(int type, String realName, String credentialID, String credentialType) {
        super.onVerifySuccess(type, realName, credentialID, credentialType);
        this.mLayoutView.setVisibility(View.VISIBLE);
        this.isVerifying = true;
        EidDetailUtil.setPassportPayVerifySuccess(true);
        if (this.mIsVerify2) {
            LogC.infoWithFlag(LOG_TAG, "onPayPassVerifySuccess check driving detail info, type is " + type, false);
        } else {
            LogC.infoWithFlag(LOG_TAG, "onPayPassVerifySuccess check driving detail info", false);
        }
    }

    /**
     * The event code is "0" on success and otherwise resultId plus "001"; for example,
     * IDCard_025001 with -1 reports "IDCard_025001001".
     */
    public final void reportHiAnalytics(String resultId, int resultCode, String resultMsg, String failReason) {
        HianalyticsSceneInfo sceneInfo = EidHiAnalyticsUtil.createSceneInfo(resultId, "licens_driving", 10);
        EidHiAnalyticsUtil.setSceneTime(sceneInfo);
        EidHiAnalyticsUtil.reportEventInfo(sceneInfo, 0 == resultCode ? "0" : resultId + "001", resultCode, null, resultMsg, failReason);
    }
}
