/*
 * Runs the screen that adds a national ID card by photographing or importing both sides, reading
 * them with OCR and handing the data to IDCardEditorActivity. Images arrive three ways: the
 * capture activity started through VelteFenManager (answered by captureCallBack or
 * mlCaptureCallBack), a gallery pick returned in onActivityResult, or a "uri" extra read once the
 * upload agreement is settled. The gallery and uri paths run analyzeBitmap, and all three paths
 * end in dealOcrResult. A checked result updates one side's preview, flags and stored
 * OcrResultInfo, then setIdCardData rebuilds passDataInfo and starts a background duplicate query.
 * Query outcomes and the submit button both post to handler, so the resulting dialogs and
 * navigation run on the main thread. canOperate is cleared by showLoading and set again by
 * hideLoading, and showSelectDialog refuses to open while it is false.
 */
package com.huawei.wallet.df.idcard.pass.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hms.mlplugin.card.icr.cn.MLCnIcrCapture;
import com.huawei.hms.mlplugin.card.icr.cn.MLCnIcrCaptureResult;
import com.huawei.hms.mlsdk.card.MLCardAnalyzerFactory;
import com.huawei.hms.mlsdk.card.icr.MLIcrAnalyzer;
import com.huawei.hms.mlsdk.card.icr.MLIdCard;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.EidHiAnalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.ElectronicCardHiAnalyticsUtil;
import com.huawei.nfc.carrera.ui.dialog.DialogUtils;
import com.huawei.nfc.carrera.ui.dialog.ICustomAlertDialog;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.secure.android.common.anonymization.Anonymizer;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.util.ViewUtil;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;
import com.huawei.wallet.customview.widget.RoundCornersImageView;
import com.huawei.wallet.df.idcard.common.MLCnIcrUtils;
import com.huawei.wallet.df.idcard.icrplugin.IcrCapture;
import com.huawei.wallet.df.idcard.icrplugin.IcrCaptureResult;
import com.huawei.wallet.df.idcard.idocr.VelteFenManager;
import com.huawei.wallet.driver.ui.TextViewPreDrawListener;
import com.huawei.wallet.electroniccard.model.ElectronicCardBIData;
import com.huawei.wallet.electroniccard.ui.ElectronicUploadAgreementUtil;
import com.huawei.wallet.idcard.R;
import com.huawei.wallet.idcard.common.ChooseCardPicDialog;
import com.huawei.wallet.idcard.pass.bean.OcrCheckResult;
import com.huawei.wallet.idcard.pass.bean.OcrResultInfo;
import com.huawei.wallet.idcard.pass.constant.IDCardLicenseContant;
import com.huawei.wallet.idcard.pass.logic.IDCardQueryRunnable;
import com.huawei.wallet.idcard.pass.ui.IDCardEditorActivity;
import com.huawei.wallet.idcard.util.PaddingUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passport.pass.logic.OCRCallBack;
import com.huawei.wallet.passport.pass.model.OCRPassDataFieldInfo;
import com.huawei.wallet.passport.pass.model.OCRPassDataInfo;
import com.huawei.wallet.passport.pass.ui.OCRBaseActivity;
import com.huawei.wallet.passport.pass.util.PassportPassUtil;
import com.huawei.wallet.ui.view.imageview.RoundedImageView;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.TalkBackUtils;
import com.huawei.wallet.util.report.ReportUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.WalletActivityManager;

import java.io.IOException;
import java.util.List;

public class IDCardAddActivity extends OCRBaseActivity implements View.OnClickListener {
    /**
     * Window passed to WalletDoubleClickUtil: a second onClick within 500 ms of the last one,
     * keyed by TAG, is dropped.
     */
    public static final long DOUBLE_CLICK_INTERVAL_MS = 500L;
    /**
     * what values for handler: MSG_DUPLICATE_CARD shows the same-license tip, and MSG_SUBMIT leads
     * to the editor. SameIdCardCallBackListener posts 1209, which equals MSG_DUPLICATE_CARD.
     */
    public static final int MSG_DUPLICATE_CARD = 1209;
    public static final int MSG_SUBMIT = 1208;
    public static final String TAG = "IDCard:IDCardAddActivity";
    public ICustomAlertDialog alertDialog;
    public RoundedImageView backImageView;
    public TextView backTipText;
    public ImageView backDeleteIcon;
    public HwButton submitButton;
    public LinearLayout addMainLayout;
    public TextView headTipText;
    public LinearLayout addMinorLayout;
    public RoundedImageView frontImageView;
    public ImageButton frontAddButton;
    public TextView frontTipText;
    public TextView takeIdText;
    public ImageButton backAddButton;
    public LinearLayout parentLayout;
    public ImageView frontDeleteIcon;
    public LinearLayout idSampleLayout;
    public RoundCornersImageView standardSampleImage;
    public RoundCornersImageView noBorderSampleImage;
    public RoundCornersImageView blurSampleImage;
    public RoundCornersImageView brightSampleImage;

    /**
     * Read from the "is_add_activity_finish" extra in loadIntentImage. When true, back and the
     * action bar arrow call finish() before the default handling.
     */
    public boolean finishAfterAdd = false;
    /**
     * Set by tipFrontOcrSuccess and cleared by clearFrontImage. The submit button is shown only
     * while the front side is recognized, and setLoadingState uses this flag to restore it.
     */
    public boolean frontRecognized = false;
    public boolean backRecognized = false;
    /**
     * False while the loading progress is up (showLoading) and true again after hideLoading. While
     * false, showSelectDialog only shows a toast instead of opening the picker.
     */
    public boolean canOperate = true;

    /**
     * Created on the first analyzeBitmap call and reused for later gallery or uri images.
     * onDestroy stops it.
     */
    public MLIcrAnalyzer icrAnalyzer;
    /**
     * The duplicate query that runs last. cancelQuery unregisters its callback when a handler
     * message is handled.
     */
    public IDCardQueryRunnable queryRunnable;
    /**
     * Card number of the front side, set in setIdCardData. isIdCardExist and the query listener
     * compare against it.
     */
    public String cardNum;
    /**
     * Image uri taken from the launch intent. When it is non-empty, goToEdit also reports the
     * intent's "source" extra.
     */
    public String imageUri;
    public OcrResultInfo frontOcrResult;
    public OcrResultInfo backOcrResult;
    /**
     * Combined front and back data built by MLCnIcrUtils.buildPassDataInfo. It is rebuilt each
     * time a side is recognized or cleared, and goToEdit hands it to IDCardEditorActivity through
     * IDCardLicenseContant.
     */
    public OCRPassDataInfo passDataInfo;
    /**
     * Picker for camera or gallery. showSelectDialog replaces it each time it opens, and
     * dealGalleryPic2 reuses it to decode the picked image, creating one only if none exists yet.
     */
    public ChooseCardPicDialog chooseCardPicDialog;
    /**
     * Camera capture result from the ML plugin path. captureCallBack below handles the other path
     * the same way, and VelteFenManager is given both.
     */
    public MLCnIcrCapture.CallBack mlCaptureCallBack = new MLCnIcrCapture.CallBack() {
        @Override
        public void onCanceled() {
            LogC.info(TAG, "mlCaptureCallBack onCanceled");
        }

        @Override
        public void onDenied() {
            LogC.error(TAG, "mlCaptureCallBack onDenied");
            showCameraProblemDialog();
        }

        @Override
        public void onFailure(int recCode, Bitmap bitmap) {
            LogC.warn(TAG, "mlCaptureCallBack camera rec failed recCode = " + recCode, false);
            ToastManager.showToast(IDCardAddActivity.this, IDCardAddActivity.this.getString(R.string.id_idcard_license_rec_failed_global), 1);
        }

        @Override
        public void onSuccess(MLCnIcrCaptureResult result) {
            LogC.debug(TAG, "mlCaptureCallBack onSuccess ok", false);
            if (result == null) {
                LogC.warn(TAG, "mlCaptureCallBack onSuccess result is null", false);
                ToastManager.showToast(IDCardAddActivity.this, IDCardAddActivity.this.getString(R.string.id_idcard_license_rec_failed_global), 1);
                return;
            }
            OcrResultInfo resultInfo = MLCnIcrUtils.formatCnIcrCaptureResult(result);
            dealOcrResult(resultInfo);
        }
    };
    /**
     * Dispatches submit and duplicate-card events. Created with the no-argument Handler
     * constructor while the activity is built, so handleMessage runs on the main thread's looper
     * even when the message comes from the query callback. Both cases first cancel the query
     * callback and clear the loading state.
     */
    @SuppressLint({"HandlerLeak"})
    public final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case MSG_SUBMIT:
                    cancelQuery();
                    hideLoading();
                    // Without a recognized emblem side, the user must confirm in a dialog before
                    // continuing. DialogListener's positive button then calls goToEdit. With both
                    // sides recognized, the editor opens directly.
                    if (!backRecognized)
                    {
                        alertDialog = DialogUtils.createAlertDialog(IDCardAddActivity.this, null,
                                IDCardAddActivity.this.getString(ResourceUtil.getStringResId(
                                        getApplicationContext(), "id_card_notify_dialog"),
                                        ResourceUtil.getStringByName("id_card_national_emblem_face")),
                                IDCardAddActivity.this.getString(
                                        R.string.hw_card_package_add_global),
                                IDCardAddActivity.this.getString(R.string.eid_cancel), false,
                                new DialogListener());
                        alertDialog.show();
                    }
                    else
                    {
                        goToEdit();
                    }
                    break;
                case MSG_DUPLICATE_CARD:
                    cancelQuery();
                    hideLoading();
                    showSameLicenseTip();
                    break;

                default:
                    break;
            }
        }
    };
    /**
     * Success, failure, denial and cancel are handled the same way as in mlCaptureCallBack. Only
     * the result formatter differs: formatIcrCaptureResult here and formatCnIcrCaptureResult
     * there.
     */
    public IcrCapture.CallBack captureCallBack = new IcrCapture.CallBack() {
        @Override
        public void onCanceled() {
            LogC.info(TAG, "captureCallBack onCanceled");
        }

        @Override
        public void onDenied() {
            LogC.error(TAG, "captureCallBack onDenied");
            showCameraProblemDialog();
        }

        @Override
        public void onFailure(int recCode, Bitmap bitmap) {
            LogC.warn(TAG, "captureCallBack camera rec failed recCode = " + recCode, false);
            ToastManager.showToast(IDCardAddActivity.this, IDCardAddActivity.this.getString(R.string.id_idcard_license_rec_failed_global), 1);
        }

        @Override
        public void onSuccess(IcrCaptureResult result) {
            LogC.debug(TAG, "captureCallBack onSuccess ok", false);
            if (result == null) {
                LogC.warn(TAG, "captureCallBack onSuccess result is null", false);
                ToastManager.showToast(IDCardAddActivity.this, IDCardAddActivity.this.getString(R.string.id_idcard_license_rec_failed_global), 1);
                return;
            }
            OcrResultInfo resultInfo = MLCnIcrUtils.formatIcrCaptureResult(result);
            dealOcrResult(resultInfo);
        }
    };

    /**
     * Opens the editor with the current passDataInfo. The data travels through the static setter
     * on IDCardLicenseContant, not as an intent extra, so the editor must read it from there.
     */
    private void goToEdit() {
        // Only runs when the screen was launched with an image uri; the intent's "source" extra is
        // reported both as event parameters and as an operation event.
        if (!TextUtils.isEmpty(imageUri))
        {
            String source_type = new SafeIntent(getIntent()).getStringExtra("source");
            ReportUtil.newBuilder("OCR_idcard_open_by_hitouch").setEventParams(
                    "OCR_idcard_open_by_hitouch", source_type, source_type, null, null,
                    null).report();
            ReportUtil.newBuilder("OCR_idcard_open_by_hitouch").addParam("source", source_type).asOperationEvent();
        }
        LogC.debug(TAG, "goToEdit begin", false);
        // Finishes any open IDCardEditorActivity first, so the new one is the only editor on the
        // stack.
        WalletActivityManager.finishActivityByName(IDCardEditorActivity.class.getName());
        Intent intent = new Intent(this, IDCardEditorActivity.class);
        IDCardLicenseContant.setPassDataInfo(passDataInfo);
        intent.putExtra("flag", 7);
        SafeStartActivityUtil.startActivityPlain(this, intent);
    }

    /**
     * Clears loading, then shows or hides the submit button as given. Posting to runOnUiThread
     * lets callers on any thread use it.
     */
    private void setLoadingState(boolean state) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                if (state) {
                    updateSubmitVisibility(true);
                } else {
                    updateSubmitVisibility(false);
                }
            }
        });
    }

    /**
     * Zeroes the padding of the root add layout, once, at the end of initView.
     */
    private void resetContentPadding() {
        PaddingUtil.applyViewPadding(findViewById(com.huawei.wallet.df.idcard.R.id.ll_idcard_add_layout), 0, 0, 0, 0);
    }

    /**
     * Dismisses the progress dialog and sets canOperate back to true, so the side pickers can open
     * again.
     */
    private void hideLoading() {
        cancelProgress();
        canOperate = true;
    }

    /**
     * Handles a gallery pick delivered through onActivityResult. A null decoded bitmap is logged
     * and dropped, and loading is never shown, so canOperate stays true.
     */
    private void dealGalleryPic2(Intent data) {
        ElectronicCardHiAnalyticsUtil.reportDeletePassport(this, "OCR_idcard_open_by_album");
        if (chooseCardPicDialog == null) {
            chooseCardPicDialog = new ChooseCardPicDialog(ChooseCardPicDialog.GALLERY_TYPE.GALLERY_TYPE_IDCARD);
        }
        Bitmap bitmap = chooseCardPicDialog.decodeGalleryBitmap(this, data);
        if (bitmap == null) {
            LogC.error(TAG, "dealGalleryPic(),choose pic is null");
            return;
        }
        analyzeBitmap(bitmap);
    }

    /**
     * Opens the camera capture for one side. In the large-screen special mode it shows a blocking
     * tip dialog instead. In multi-window mode it shows a toast and finishes the whole activity.
     * Otherwise it starts capture at once if the camera permission is held, or first requests it.
     */
    private void jumpToCaptureActivity(final boolean hasFront) {
        if (WalletPhoneStateUtil.isLargeScreen() && UiUtil.isSpecialScreenMode()) {
            HwDialogInterface hdi = WidgetBuilder.createDialog(this);
            hdi.setMessage(ResourceUtil.getStringByName("add_idcard_glphone_tip"));
            hdi.setCancelable(false);
            hdi.setPositiveButton(getString(R.string.eid_know),
                    (dialog, which) -> onDialogConfirm(dialog, which));
            hdi.setCanceledOnTouchOutside(false);
            hdi.show();
            return;
        }
        if (isInMultiWindowMode()) {
            ToastManager.showToastById(this, R.string.id_passport_toast_capture_split, 1);
            finish();
            return;
        }
        LogC.debug(TAG, "jumpToCaptureActivity isFront = " + hasFront, false);
        if (BaseLibUtil.hasPermission(this, "android.permission.CAMERA")) {
            VelteFenManager.startCaptureActivity(this, hasFront, captureCallBack, mlCaptureCallBack);
        } else {
            // The permission result arrives in onCameraPermissionResult, which keeps the side that
            // was asked for.
            PermissionsManager.getInstance().requestPermissions((int[] grantResults) -> onCameraPermissionResult(hasFront, grantResults), this, "android.permission.CAMERA");
        }
    }

    /**
     * Static dialog-button handler. It dismisses the dialog and reports the click to the analytics
     * instrumentation; the annotation marks it for that instrumentation.
     */
    @HAInstrumented
    public static void onDialogConfirm(DialogInterface dialog, int which) {
        dialog.dismiss();
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    /**
     * Runs from the agreement callback registered in onCreate, so the launch image is only
     * analyzed after the user agrees.
     */
    private void loadIntentImageAfterAgreement() {
        loadIntentImage();
    }

    /**
     * Reports one analysis outcome both to HiAnalytics and as an error event. Callers pass code 0
     * for a recognized side and 1 for any failure, with a short reason text.
     */
    private void reportAnalyzeResult(int code, String msg) {
        ElectronicCardBIData biData = new ElectronicCardBIData(System.currentTimeMillis());
        biData.setCardType("OCR_idcard_analyze_pic_result");
        biData.setResultCode(code);
        biData.setCardStatus(msg);
        ElectronicCardHiAnalyticsUtil.reportPassportRequest(getApplicationContext(), biData);
        ReportUtil.newBuilder("OCR_idcard_analyze_pic_result").asErrorEvent().setMessage(
                "resultCode = " + code + ", msg：" + msg).setContext(BaseCommonContext.getInstance()).report();
    }

    /**
     * Puts the placeholder sample image back into one preview, with side true meaning the front.
     * Corners are rounded to 24 dp converted to pixels for the current density.
     */
    private void setSampleImage(boolean side)
    {
        float conner_radius = com.huawei.pay.ui.util.UiUtil.convertDpToPx(
                getApplicationContext(), 24.0F);
        if (side) {
            frontImageView.setCornerRadius(conner_radius);
            frontImageView.setImageResource(R.drawable.img_ocr_idcard_add_front1);
        } else {
            backImageView.setCornerRadius(conner_radius);
            backImageView.setImageResource(R.drawable.img_ocr_idcard_add_back1);
        }
    }

    /**
     * Buttons of the missing-emblem dialog built in handler. Positive reports the miss and opens
     * the editor anyway, negative only closes the dialog, and the back key is ignored.
     */
    private class DialogListener implements DialogUtils.OnDialogListener {
        @Override
        public void onPositiveClick() {
            ReportUtil.newBuilder("OCR_idcard_submit_minor_miss").asOperationEvent().report();
            ReportUtil.newBuilder("OCR_idcard_submit_minor_miss").asErrorEvent().report();
            alertDialog.dismiss();
            goToEdit();
        }

        @Override
        public void onNegativeClick() {
            alertDialog.dismiss();
        }

        @Override
        public void onKeyBack() {
        }
    }

    /**
     * Receives the duplicate query result from IDCardQueryRunnable. A failure restores the submit
     * button from frontRecognized and reports the error. A success checks for a duplicate in two
     * ways and, if one is found, posts MSG_DUPLICATE_CARD.
     */
    private class SameIdCardCallBackListener implements OCRCallBack {
        @Override
        public void success() {
            LogC.debug(TAG, "querySameIDCard success", false);
        }

        @Override
        public void fail(String errorInfo) {
            LogC.warn(TAG, "querySameIDCard fail", false);
            setLoadingState(frontRecognized);
            EidHiAnalyticsUtil.reportSceneEvent("IDCard_061001", -1, "querySameIDCard open failed, errorInfo : " + errorInfo, null);
        }

        @Override
        public void querySuccess(List<OCRPassDataInfo> passDataInfoInnerList) {

            // First checks the locally stored passes for the encrypted card number. A hit is
            // reported as a duplicate without looking at the returned list.
            if (isIdCardExist())
            {
                handler.sendEmptyMessage(1209);
                return;
            }
            if (passDataInfoInnerList == null) {
                LogC.debug(TAG, "querySameIDCard idCard query list is null", false);
                return;
            }
            LogC.debug(TAG, "querySameIDCard idCard query list.size() = "
                    + passDataInfoInnerList.size(), false);
            boolean sameIdCard = false;

            // Scans each returned pass for a "card_num" common field equal to cardNum. The inner
            // break leaves the field loop, and the sameIdCard check after it leaves the pass loop,
            // so the scan stops at the first match. Passes with no common fields are skipped.
            for (OCRPassDataInfo info : passDataInfoInnerList) {
                List<OCRPassDataFieldInfo> commonFieldList = info.getFields().getCommonFields();
                if (commonFieldList == null) {
                    LogC.warn(TAG, "querySameIDCard commonField is null", false);
                } else {
                    for (OCRPassDataFieldInfo opInnerInfo : commonFieldList) {
                        if ("card_num".equals(opInnerInfo.getKey())) {
                            if (opInnerInfo.getValue().equals(cardNum))
                            {
                                sameIdCard = true;
                                break;
                            }

                        }
                    }
                    if (sameIdCard)
                    {
                        break;
                    }
                }
            }
            if (sameIdCard)
            {
                handler.sendEmptyMessage(1209);
            }
            else
            {
                LogC.debug(TAG, "querySameIDCard the idCard is not exists", false);
            }
        }
    }

    /**
     * The flag captured by the lambda decides which side the capture activity is opened for. A new
     * dialog replaces chooseCardPicDialog on every call.
     */
    private void showSelectDialog(boolean isFrontSelected) {
        if (!canOperate) {
            ToastManager.showShortToastById(this, R.string.eid_add_loading);
            LogC.info(TAG, "showSelectDialog, is loading");
            return;
        }
        chooseCardPicDialog = new ChooseCardPicDialog(ChooseCardPicDialog.GALLERY_TYPE.GALLERY_TYPE_IDCARD);
        chooseCardPicDialog.showDialog(this, view -> onSelectCardClick(isFrontSelected, view));
    }

    /**
     * Picker item handler. It opens capture for the chosen side, then reports the click to
     * analytics.
     */
    @HAInstrumented
    public final void onSelectCardClick(boolean hasSelectedFront, View v) {
        jumpToCaptureActivity(hasSelectedFront);
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Must run after setContentView, since every field it fills comes from findViewById. Both
     * previews get placeholders, so the image views are always non-null for later calls.
     * adjustAddLayout runs here and again on each configuration change.
     */
    private void initView() {
        headTipText = (TextView) findViewById(com.huawei.wallet.df.idcard.R.id.idcard_head_tip_tv);
        addMainLayout = (LinearLayout) findViewById(com.huawei.wallet.df.idcard.R.id.idcard_add_main_layout);
        frontImageView = (RoundedImageView) findViewById(com.huawei.wallet.df.idcard.R.id.add_rounded_imageview_font_id);
        frontAddButton = (ImageButton) findViewById(com.huawei.wallet.df.idcard.R.id.idcard_add_main_btn);
        frontTipText = (TextView) findViewById(com.huawei.wallet.df.idcard.R.id.idcard_add_main_tip_tv);
        frontDeleteIcon = (ImageView) findViewById(com.huawei.wallet.df.idcard.R.id.idcard_license_main_delete);
        addMinorLayout = (LinearLayout) findViewById(com.huawei.wallet.df.idcard.R.id.idcard_add_minor_layout);
        backImageView = (RoundedImageView) findViewById(com.huawei.wallet.df.idcard.R.id.add_rounded_imageview_back_id);
        backAddButton = (ImageButton) findViewById(com.huawei.wallet.df.idcard.R.id.idcard_add_minor_btn);
        backTipText = (TextView) findViewById(com.huawei.wallet.df.idcard.R.id.idcard_add_minor_tip_tv);
        backDeleteIcon = (ImageView) findViewById(com.huawei.wallet.df.idcard.R.id.idcard_license_minor_delete);
        submitButton = (HwButton) findViewById(com.huawei.wallet.df.idcard.R.id.idcard_submit_btn);
        takeIdText = findViewById(com.huawei.wallet.df.idcard.R.id.take_id_text);
        idSampleLayout = findViewById(com.huawei.wallet.df.idcard.R.id.id_sample_layout);
        standardSampleImage = findViewById(com.huawei.wallet.df.idcard.R.id.iv_standard);
        noBorderSampleImage = findViewById(com.huawei.wallet.df.idcard.R.id.iv_no_border);
        blurSampleImage = findViewById(com.huawei.wallet.df.idcard.R.id.iv_blur);
        brightSampleImage = findViewById(com.huawei.wallet.df.idcard.R.id.iv_too_bright);

        setSampleImage(true);
        setSampleImage(false);
        headTipText.setText(R.string.id_idcard_license_head_tips_new);
        frontTipText.setText(R.string.id_idcard_license_upload_id_card_front_side);
        frontAddButton.setContentDescription(
                getString(R.string.id_idcard_license_upload_id_card_front_side));
        backTipText.setText(R.string.id_idcard_license_upload_id_card_emblem_side);
        backAddButton.setContentDescription(
                getString(R.string.id_idcard_license_upload_id_card_emblem_side));
        // TextViewPreDrawListener is attached to the header tip as a pre-draw hook on its view
        // tree.
        final TextViewPreDrawListener listener1 = new TextViewPreDrawListener(headTipText);
        headTipText.getViewTreeObserver().addOnPreDrawListener(listener1);
        parentLayout = findViewById(com.huawei.wallet.df.idcard.R.id.idcard_add_parent_layout);
        adjustAddLayout(addMainLayout, addMinorLayout,parentLayout);
        frontAddButton.setOnClickListener(this);
        backAddButton.setOnClickListener(this);
        frontDeleteIcon.setOnClickListener(this);
        backDeleteIcon.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        resetContentPadding();
        setAccessibilityDescriptions();
    }

    /**
     * Shows the recognized emblem side. It hides the add button and tip, shows the delete icon,
     * and makes the image focusable for TalkBack. The submit button only appears if the front is
     * already recognized. A null bitmap leaves everything unchanged, including backRecognized.
     */
    private void tipBackOcrSuccess(Bitmap bmp) {
        LogC.debug(TAG, "tipBackOcrSuccess start", false);
        if (bmp == null) {
            LogC.warn(TAG, "tipBackOcrSuccess bmp is null", false);
            return;
        }
        backImageView.setImageDrawable(new BitmapDrawable(this.getResources(), bmp));
        backImageView.setFocusable(true);
        backImageView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        TalkBackUtils.announceForAccessibility(
                getString(R.string.id_idcard_accessibility_back_capture_success));
        backAddButton.setVisibility(View.GONE);
        backTipText.setVisibility(View.GONE);
        backDeleteIcon.setVisibility(View.VISIBLE);
        backRecognized = true;
        if (frontRecognized) {
            updateSubmitVisibility(true);
        }
        // Rebuilds passDataInfo and starts a duplicate query. It does nothing while frontOcrResult
        // is null, so a back side recognized first waits for the front.
        setIdCardData(frontOcrResult, backOcrResult);
    }

    /**
     * Looks up a stored idcard pass by the encrypted form of cardNum. The query listener calls it
     * on the query's callback, not on user input.
     */
    public final boolean isIdCardExist() {
        String encryptedCardNum = PassportPassUtil.encryptPassportId(this.cardNum);
        boolean isPassIdExist = new IPassManagerImpl().hasPassRecord(encryptedCardNum, "hwpass.license.idcard");
        LogC.debug(TAG, "isIdCardExist isPassIdExist = " + isPassIdExist, false);
        return isPassIdExist;
    }

    /**
     * Makes the progress dialog cancelable and sets canOperate to false until hideLoading runs.
     */
    private void showLoading() {
        progressCancelable = true;
        showProgress(getString(R.string.eid_add_loading));
        canOperate = false;
    }

    /**
     * The common sink for every recognition path. It clears loading, records the name and card
     * number through Anonymizer, and validates the result with MLCnIcrUtils.checkOcrResult. A
     * passing result is stored as the front when its side type is 1, and as the back otherwise,
     * then shown. A failing result only shows the checker's error text and reports code 1.
     */
    public final void dealOcrResult(OcrResultInfo resultInfo) {
        hideLoading();
        CollectedPersonalUtil.insertDriverData(this,
                Anonymizer.l(resultInfo.getName()),
                Anonymizer.d(resultInfo.getCardNum(), 4, 0));
        OcrCheckResult checkResult = MLCnIcrUtils.checkOcrResult(this, resultInfo,
                getString(R.string.id_idcard_license_rec_failed_global));
        LogC.debug(TAG, "dealOcrResultSuccess ocr check success", false);
        if (checkResult.getResult()) {
            LogC.debug(TAG, "dealOcrResultSuccess ocr check success", false);
            if (resultInfo.getSideType() == 1) {
                frontOcrResult = resultInfo;
                tipFrontOcrSuccess(resultInfo);
                reportAnalyzeResult(0, "front id card success");
                LogC.info(TAG, "dealOcrResultSuccess,front id card success");
            } else {
                backOcrResult = resultInfo;
                tipBackOcrSuccess(resultInfo.getCardBitmap());
                reportAnalyzeResult(0, "back id card success");
                LogC.info(TAG, "dealOcrResultSuccess,back id card success");
            }
        } else {
            ToastManager.showToast(this, checkResult.getErrorStr(), 1);
            LogC.warn(TAG, "dealOcrResultSuccess ocr check failed sideType = " + checkResult.getSideType(), false);

            reportAnalyzeResult(1, "ocr check failed sideType ="
                    + checkResult.getSideType());
        }
    }

    /**
     * Failure listener of asyncAnalyseFrame. The exception itself is not inspected; the user sees
     * the generic recognition-failed toast.
     */
    public final void onAnalyzeFailed(Exception e) {
        hideLoading();
        ToastManager.showToast(this, getString(R.string.id_idcard_license_rec_failed_global), 1);
        reportAnalyzeResult(1, "Unable to identify ID card.");
    }

    /**
     * Starts capture only when the first grant result is PERMISSION_GRANTED. A null or empty array
     * counts as denied, and a denial is reported, with no message shown to the user.
     */
    public final void onCameraPermissionResult(boolean isFront, int[] grantResults) {
        if (grantResults != null && grantResults.length > 0 && grantResults[0]
                == PackageManager.PERMISSION_GRANTED) {
            LogC.debug(TAG, "Request permission successfully.", false);
            VelteFenManager.startCaptureActivity(this, isFront, captureCallBack, mlCaptureCallBack);
        } else {
            LogC.debug(TAG, "Request permission failed.", false);
            EidHiAnalyticsUtil.reportSceneEvent("IDCard_061001", -1, "idcard open fail，request permission failed.", null);
        }
    }

    /**
     * Shows loading, wraps the bitmap in an MLFrame and analyses it asynchronously. The success
     * listener leads to onMlCardAnalyzed and the failure listener to onAnalyzeFailed, and both end
     * by calling hideLoading.
     */
    public final void analyzeBitmap(Bitmap bitmap) {
        showLoading();
        MLFrame frame = MLFrame.fromBitmap(bitmap);
        if (icrAnalyzer == null) {
            icrAnalyzer = MLCardAnalyzerFactory.getInstance().getIcrAnalyzer();
        }

        icrAnalyzer.asyncAnalyseFrame(frame)
                .addOnSuccessListener(card -> onMlCardAnalyzed(card))
                .addOnFailureListener(e -> onAnalyzeFailed(e));
    }

    /**
     * A null card is treated as a failed recognition: loading is cleared, a toast is shown and
     * code 1 is reported. Otherwise the card is converted and sent to dealOcrResult, which clears
     * loading.
     */
    public final void onMlCardAnalyzed(MLIdCard card) {
        if (card == null) {
            LogC.warn(TAG, "captureCallBack onSuccess result is null", false);
            hideLoading();
            ToastManager.showToast(this, getString(R.string.id_idcard_license_rec_failed_global), 1);
            reportAnalyzeResult(1, "result is null");
            return;
        }
        OcrResultInfo resultInfo = MLCnIcrUtils.formatAnalyzeAlbumResult(card);
        dealOcrResult(resultInfo);
    }

    /**
     * Until a side is recognized, its image is hidden from accessibility and not focusable.
     * tipFrontOcrSuccess and tipBackOcrSuccess turn it on, and the clear methods turn it off
     * again.
     */
    public final void setAccessibilityDescriptions() {
        frontImageView.setFocusable(false);
        frontImageView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        frontImageView.setContentDescription(
                getString(R.string.id_idcard_accessibility_portrait));
        backImageView.setFocusable(false);
        backImageView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        backImageView.setContentDescription(
                getString(R.string.id_idcard_accessibility_national_emblem));
    }

    /**
     * Restores the emblem side to its empty state and rebuilds passDataInfo from the front alone.
     * The submit button is hidden only if the front is not recognized, so an existing front still
     * allows submit. No new duplicate query is started.
     */
    public final void clearBackImage() {
        setSampleImage(false);
        backImageView.setFocusable(false);
        backImageView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        backAddButton.setVisibility(View.VISIBLE);
        backTipText.setVisibility(View.VISIBLE);
        backDeleteIcon.setVisibility(View.GONE);
        if (!frontRecognized) {
            updateSubmitVisibility(false);
        }
        backRecognized = false;
        backOcrResult = null;
        passDataInfo = MLCnIcrUtils.buildPassDataInfo(this, frontOcrResult, null);
    }

    /**
     * Restores the front side to its empty state and always hides submit, since submit needs a
     * recognized front. passDataInfo is rebuilt with a null front, and cardNum keeps its old value
     * until the next setIdCardData.
     */
    public final void clearFrontImage() {
        setSampleImage(true);
        frontImageView.setFocusable(false);
        frontImageView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        frontAddButton.setVisibility(View.VISIBLE);
        frontTipText.setVisibility(View.VISIBLE);
        frontDeleteIcon.setVisibility(View.GONE);
        updateSubmitVisibility(false);
        frontRecognized = false;
        frontOcrResult = null;
        passDataInfo = MLCnIcrUtils.buildPassDataInfo(this, null, backOcrResult);
    }

    /**
     * Shows the recognized front side and makes submit visible right away. setIdCardData then
     * starts the duplicate query using this front plus any stored back side.
     */
    public final void tipFrontOcrSuccess(OcrResultInfo info) {
        LogC.debug(TAG, "tipFrontOcrSuccess start", false);
        if (info == null) {
            LogC.warn(TAG, "tipFrontOcrSuccess ocrResultInfo is null", false);
            return;
        }
        Bitmap bmp = info.getCardBitmap();
        frontImageView.setImageDrawable(new BitmapDrawable(this.getResources(), bmp));
        frontImageView.setFocusable(true);
        frontImageView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        TalkBackUtils.announceForAccessibility(getString(
                R.string.id_idcard_accessibility_front_capture_success));
        frontAddButton.setVisibility(View.GONE);
        frontTipText.setVisibility(View.GONE);
        frontDeleteIcon.setVisibility(View.VISIBLE);
        frontRecognized = true;
        updateSubmitVisibility(true);
        setIdCardData(frontOcrResult, backOcrResult);
    }

    /**
     * finishAfterAdd is only set once loadIntentImage has run. If the agreement is still pending
     * it stays false, and back behaves normally.
     */
    public final void finishIfNeeded() {
        if (this.finishAfterAdd) {
            finish();
        }
    }

    /**
     * Reads the launch extras and, when a "uri" extra is present, loads that image and sends it to
     * analyzeBitmap. An IOException, a null content resolver, or a null or recycled bitmap each
     * log an error and stop without a toast.
     */
    public final void loadIntentImage() {
        SafeIntent intent = new SafeIntent(this.getIntent());
        finishAfterAdd = intent.getBooleanExtra("is_add_activity_finish", false);
        imageUri = intent.getStringExtra("uri");
        if (!TextUtils.isEmpty(imageUri)) {
            Bitmap bitmap = null;
            try {
                if (getApplicationContext().getContentResolver() != null)
                {
                    bitmap = MediaStore.Images.Media.getBitmap(
                            getApplicationContext().getContentResolver(),
                            Uri.parse(imageUri));
                }
            } catch (IOException iOE) {
                LogC.error(TAG, "dealGalleryPic exception");
                return;
            }
            if (bitmap == null || bitmap.isRecycled()) {
                LogC.error(TAG, "dealGalleryPic exception bitmap is null");
                return;
            }
            analyzeBitmap(bitmap);
        }
    }

    /**
     * Reapplies theme colors to the title, tips, sample captions and the submit background. It
     * uses views from initView, so it must not run before onCreate has set up the layout.
     */
    @Override
    public void applyUiModeStyle(Configuration configuration) {
        super.applyUiModeStyle(configuration);
        actionBar.setTitle(BaseActionBarUtil.buildColoredTitle(getText(
                R.string.id_idcard_license_add_title_global), this));
        headTipText.setTextColor(getColor(R.color.attr_text_color_secondary));
        frontTipText.setTextColor(getColor(R.color.attr_text_color_primary));
        backTipText.setTextColor(getColor(R.color.attr_text_color_primary));
        takeIdText.setTextColor(getColor(R.color.attr_text_color_primary));
        TextView safeTv = findViewById(com.huawei.wallet.df.idcard.R.id.paychange_eid_hint_ensure_user_info_security_text);
        safeTv.setTextColor(getColor(R.color.attr_text_color_secondary));
        ((TextView) findViewById(com.huawei.wallet.df.idcard.R.id.rn_eid_sample_standard_text)).setTextColor(
                getColor(R.color.attr_text_color_primary));
        ((TextView) findViewById(com.huawei.wallet.df.idcard.R.id.rn_eid_sample_no_border_text)).setTextColor(
                getColor(R.color.attr_text_color_primary));
        ((TextView) findViewById(com.huawei.wallet.df.idcard.R.id.rn_eid_sample_blur_text)).setTextColor(
                getColor(R.color.attr_text_color_primary));
        ((TextView) findViewById(com.huawei.wallet.df.idcard.R.id.rn_eid_sample_too_bright_text)).setTextColor(
                getColor(R.color.attr_text_color_primary));
        submitButton.setBackground(getDrawable(R.drawable.hwbutton_default_emui));
    }

    /**
     * Submit and the capture hints (take-ID text and sample layout) take turns: exactly one of the
     * two groups is visible.
     */
    public final void updateSubmitVisibility(boolean state) {

        ViewUtil.setVisible(submitButton, state);
        ViewUtil.setVisible(takeIdText, !state);
        ViewUtil.setVisible(idSampleLayout, !state);
    }

    /**
     * Sizes the two card areas from the screen width. On a narrow screen, or a display mode other
     * than 1, the areas are stacked vertically at full width with 4 dp sample corners; otherwise
     * they sit side by side at half width with 8 dp corners. If any of the three layouts is null,
     * it only logs and changes nothing.
     */
    public void adjustAddLayout(LinearLayout addLayout, LinearLayout layout,
                                LinearLayout parentLayout)
    {
        LogC.debug(TAG, "setIdcardAddLayout begin", false);

        if (addLayout == null || layout == null || parentLayout == null) {

            LogC.warn(TAG, "setIdcardAddLayout layout is null", false);
        }
        else
        {
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            int margin_l =
                    getResources().getDimensionPixelSize(com.huawei.cp3.R.dimen.padding_l);
            int margin_xm =
                    getResources().getDimensionPixelSize(com.huawei.cp3.R.dimen.padding_l);
            // Width of each card area when side by side. Both margins are read from padding_l, so
            // with padding_l at 48 px on a 2400 px wide screen this is (2400 - 48 - 48 - 48) / 2 =
            // 1128 px.
            int image_width = (displayMetrics.widthPixels - margin_l - margin_xm - margin_xm) / 2;

            LinearLayout.LayoutParams parent_params =
                    (LinearLayout.LayoutParams) parentLayout.getLayoutParams();
            LinearLayout.LayoutParams larger_params =
                    (LinearLayout.LayoutParams) layout.getLayoutParams();
            LinearLayout.LayoutParams smaller_params =
                    (LinearLayout.LayoutParams) addLayout.getLayoutParams();

            parent_params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            parent_params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            parentLayout.setLayoutParams(parent_params);

            // card areas keep a 328:205 width to height ratio
            if (UIUtil.isNarrowScreen(this) || UiUtil.getDisplayMode(this) != 1)
            {
                int conner_radius = UiUtil.dpToPx(this, 4.0F);
                Drawable bk_portrait =
                        ContextCompat.getDrawable(this, R.drawable.ic_add_idcard_bg);

                setCornerRadiusAndBackground(conner_radius, bk_portrait);

                // Stacked mode: each area takes full width, and its height is the width minus both
                // side margins, scaled to 205/328 with integer division. For example, 1080 px wide
                // with 48 px margins gives (1080 - 96) * 205 / 328 = 615 px.
                parentLayout.setOrientation(LinearLayout.VERTICAL);
                smaller_params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                smaller_params.height = (displayMetrics.widthPixels - margin_l - margin_l)
                        * 205 / 328;
                larger_params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                larger_params.height = (displayMetrics.widthPixels - margin_l - margin_l)
                        * 205 / 328;
                smaller_params.gravity = Gravity.CENTER;
                addLayout.setLayoutParams(smaller_params);
                larger_params.gravity = Gravity.CENTER;
                layout.setLayoutParams(larger_params);
            }
            else
            {
                int conner_radius = UiUtil.dpToPx(this, 8.0F);
                Drawable bk_land =
                        ContextCompat.getDrawable(this, R.drawable.ic_add_idcard_land_bg);

                setCornerRadiusAndBackground(conner_radius, bk_land);

                parentLayout.setOrientation(LinearLayout.HORIZONTAL);

                // Side-by-side mode: continuing the 1128 px example, the height is 1128 * 205 /
                // 328 = 705 px. The first area gets a right margin of half of margin_xm, which is
                // 24 px, as the gap.
                smaller_params.width = image_width;
                smaller_params.height = image_width * 205 / 328;
                smaller_params.rightMargin = margin_xm / 2;
                addLayout.setLayoutParams(smaller_params);
                addLayout.setGravity(Gravity.CENTER);

                larger_params.width = image_width;
                larger_params.height = image_width * 205 / 328;
                layout.setLayoutParams(larger_params);
                layout.setGravity(Gravity.CENTER);
            }
        }
    }

    /**
     * Applies the same corner radius and the same Drawable to all four quality-sample images. The
     * caller chooses the portrait or landscape background to match the layout mode.
     */
    public final void setCornerRadiusAndBackground(int conner_radius, Drawable bk_land)
    {
        standardSampleImage.setRadius(conner_radius);
        blurSampleImage.setRadius(conner_radius);
        noBorderSampleImage.setRadius(conner_radius);
        brightSampleImage.setRadius(conner_radius);

        standardSampleImage.setBackground(bk_land);
        blurSampleImage.setBackground(bk_land);
        noBorderSampleImage.setBackground(bk_land);
        brightSampleImage.setBackground(bk_land);
    }

    /**
     * Stops early without a front result, so neither cardNum nor the query depends on the back
     * side. A missing back is replaced by an empty OcrResultInfo, so buildPassDataInfo always gets
     * a non-null back here.
     */
    public final void setIdCardData(OcrResultInfo ocrResultFront, OcrResultInfo ocrResultBack) {

        if (ocrResultFront == null) {
            LogC.warn(TAG, "setIDCardDataInfo ocrResultFront or ocrResultBack is null", false);
            return;
        }
        OcrResultInfo ocrResultInfo = ocrResultBack;
        if (ocrResultInfo == null) {
            ocrResultInfo = new OcrResultInfo();
        }
        cardNum = ocrResultFront.getCardNum();
        passDataInfo = MLCnIcrUtils.buildPassDataInfo(this, ocrResultFront, ocrResultInfo);
        querySameIdCard(passDataInfo);
    }

    /**
     * Each call replaces queryRunnable with a new one, so cancelQuery only reaches the latest
     * query. The task runs on the pool chosen by type 10010.
     */
    public final void querySameIdCard(OCRPassDataInfo passDataInfo) {
        queryRunnable = new IDCardQueryRunnable(this, passDataInfo, new SameIdCardCallBackListener());
        ThreadPoolFactory.executeByType(10010, TAG, "querySameIDCard", queryRunnable);
    }

    public final void cancelQuery() {
        if (this.queryRunnable != null) {
            this.queryRunnable.unregisterCallback();
        }
    }

    /**
     * Only request code 190 with RESULT_OK is handled, as the gallery pick result. Null data is
     * logged, and any other request code is passed to the base class only.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 190 && resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                dealGalleryPic2(intent);
            } else {
                LogC.warn(TAG, "onActivityResult data is null", false);
            }
        }
    }

    @Override
    public void onBackPressed() {
        finishIfNeeded();
        super.onBackPressed();
    }

    /**
     * A repeated click within DOUBLE_CLICK_INTERVAL_MS is dropped. The click is still reported to
     * the instrumentation on every path, including drops and unknown view ids.
     */
    @HAInstrumented
    @Override
    public void onClick(View v) {
        if (WalletDoubleClickUtil.isRepeatStringClickWithin(TAG, DOUBLE_CLICK_INTERVAL_MS)) {
            LogC.debug(TAG, "onClick click twice", false);
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        int i = v.getId();
        if (i == com.huawei.wallet.df.idcard.R.id.idcard_add_main_btn) {
            showSelectDialog(true);
        } else if (i == com.huawei.wallet.df.idcard.R.id.idcard_add_minor_btn) {
            showSelectDialog(false);
        } else if (i == com.huawei.wallet.df.idcard.R.id.idcard_license_main_delete) {
            clearFrontImage();
        } else if (i == com.huawei.wallet.df.idcard.R.id.idcard_license_minor_delete) {
            clearBackImage();
        } else if (i == com.huawei.wallet.df.idcard.R.id.idcard_submit_btn) {
            LogC.debug(TAG, "onClick jump edit", false);
            handler.sendEmptyMessage(MSG_SUBMIT);
        } else {
            LogC.debug(TAG,"onClick onclick wrong", false);
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Layout is recomputed on every configuration change, because rotation or a fold changes
     * widthPixels and the stacked or side-by-side choice. Colors are then reapplied for a possible
     * night-mode switch.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        adjustAddLayout(addMainLayout, addMinorLayout,parentLayout);

        applyUiModeStyle(newConfig);
    }

    /**
     * The order here matters. The activity is registered with WalletActivityManager before super,
     * non-large screens are locked to portrait, and the layout and views are set up before any
     * image is loaded. If the upload agreement still has to be shown, loading the launch image
     * waits for the agreement callback.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        WalletActivityManager.addActivity(this);
        super.onCreate(savedInstanceState);
        if (!WalletPhoneStateUtil.isLargeScreen())
        {
            setRequestedOrientation(1);
        }
        LogC.debug(TAG, "onCreate", false);
        setContentView(com.huawei.wallet.df.idcard.R.layout.activity_id_card_add);
        context = getApplicationContext();
        showHead(R.string.id_idcard_license_add_title_global);
        initView();
        ElectronicUploadAgreementUtil mPrivacy = ElectronicUploadAgreementUtil.getInstance();
        if (mPrivacy.needShowAgreement(this, false)) {
            mPrivacy.setOnAgreedCallback(() -> loadIntentImageAfterAgreement());
        } else {
            loadIntentImage();
        }
        ElectronicCardHiAnalyticsUtil.reportDeletePassport(this, "OCR_idcard_open");
    }

    /**
     * Releases the agreement helper registered in onCreate, and stops the analyzer if
     * analyzeBitmap ever created one. An IOException from stop is only logged.
     */
    @Override
    public void onDestroy() {
        WalletActivityManager.removeActivity(this);
        ElectronicUploadAgreementUtil mPrivacy = ElectronicUploadAgreementUtil.getInstance();
        mPrivacy.release();
        super.onDestroy();

        if (this.icrAnalyzer != null)
        {
            try {
                this.icrAnalyzer.stop();
            } catch (IOException e) {
                LogC.error(TAG, "onDestroy,albumAnalyzer.stop exception");
            }
        }

    }

    /**
     * Same finish-if-needed rule as onBackPressed, for the action bar return arrow.
     */
    @Override
    public void onHomeRetrunArrowClick() {
        finishIfNeeded();
        super.onHomeRetrunArrowClick();
    }
}
