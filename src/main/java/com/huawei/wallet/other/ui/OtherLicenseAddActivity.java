/*
 * Drives a form for adding or editing an "other" license card: three required text fields, an
 * optional remark, and up to two photos taken with the camera or picked from the gallery. Photos
 * arrive through onActivityResult, pass through the thread pool back to the UI thread, and are
 * kept in photoBitmaps slots 0 and 1. The FlexboxLayout is rebuilt around an add button that is
 * hidden at two photos. Submitting builds an OCRPassDataInfo into passData, then runs a permission
 * check, a background duplicate-id query and a background update in that order, each stage
 * reporting back through messageHandler. On success the detail screen is reopened for the saved
 * pass, and edit mode, the ids and the camera URI survive recreation through the saved-instance
 * bundle.
 */
package com.huawei.wallet.other.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.google.android.flexbox.FlexboxLayout;
import com.huawei.cp3.widget.custom.dialog.HwDialogCustom;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.ElectronicCardHiAnalyticsUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.logic.iface.callback.IEditTextChanged;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.util.EditTextUtil;
import com.huawei.pay.util.FileUtil;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.anonymization.Anonymizer;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwedittext.widget.HwEditText;
import com.huawei.wallet.allcard.ui.CertificateAllDetailActivity;
import com.huawei.wallet.allcard.util.CertificateUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.cardpackage.reversion.utils.CardPackageCommonUtils;
import com.huawei.wallet.electroniccard.ElectronicCardOperateManager;
import com.huawei.wallet.electroniccard.model.ElectronicCardBIData;
import com.huawei.wallet.electroniccard.ui.ElectronicCardAddActivity;
import com.huawei.wallet.electroniccard.ui.ElectronicUploadAgreementUtil;
import com.huawei.wallet.electroniccard.util.ElectCardBackRecoverUtil;
import com.huawei.wallet.idcard.R;
import com.huawei.wallet.idcard.common.BitmapUtils;
import com.huawei.wallet.idcard.common.DealPassUtil;
import com.huawei.wallet.idcard.util.PaddingUtil;
import com.huawei.wallet.idcard.util.PassDataExchangeUtil;
import com.huawei.wallet.license.ui.EditorAndDetailLayoutFactory;
import com.huawei.wallet.license.ui.LicenseMessageTextView;
import com.huawei.wallet.license.ui.OtherLicenseEditorAndDetailLayoutFactory;
import com.huawei.wallet.other.constant.OtherLicenseContant;
import com.huawei.wallet.other.logic.OtherQueryRunnable;
import com.huawei.wallet.other.logic.OtherUpdateRunnable;
import com.huawei.wallet.other.model.OtherDataBean;
import com.huawei.wallet.other.util.CameraAblumUtil;
import com.huawei.wallet.other.util.OtherReportUtils;
import com.huawei.wallet.passport.pass.logic.OCRCallBack;
import com.huawei.wallet.passport.pass.model.OCRPassDataField;
import com.huawei.wallet.passport.pass.model.OCRPassDataFieldInfo;
import com.huawei.wallet.passport.pass.model.OCRPassDataInfo;
import com.huawei.wallet.passport.pass.ui.OCRBaseActivity;
import com.huawei.wallet.passport.pass.util.PictureProcessUtil;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.GalleryUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.WalletActivityManager;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Activity state is held in public fields that the click handlers, the OCRCallBack implementations
 * and messageHandler all read and write. Request codes 188 and 190 tie the photo dialog to
 * onActivityResult.
 */
public class OtherLicenseAddActivity extends OCRBaseActivity implements View.OnClickListener {

    public static final String LOG_TAG = "IDCard:OtherLicenseAddActivity";

    /**
     * Posted by saveOtherData's success callback; the handler opens the detail screen for passData
     * and closes this one.
     */
    public static final int MSG_CREATE_SUCCESS = 1001;

    /**
     * Posted when the save or the duplicate query fails; the handler shows a dialog whose event
     * closes the activity.
     */
    public static final int MSG_CREATE_FAIL = 1002;

    /**
     * Posted when no stored license clashes with the typed id; the handler then starts the actual
     * save.
     */
    public static final int MSG_CONFIRM_SAVE = 1004;

    public static final int MAX_PHOTO_COUNT = 4;

    public static final int MAX_INPUT_LENGTH = 24;

    /**
     * Size limit passed with each photo to BitmapUtils.createPhotoFieldInfo when the upload fields
     * are built.
     */
    public static final int MAX_PHOTO_SIZE = 250000;

    /**
     * Field key for the second photo's source; the first photo's source goes under the key
     * photoAddType.
     */
    public static final String PHOTO_ADD_TYPE_SEC_KEY = "photoAddTypeSec";

    /**
     * Photo field keys in packed order; initPhotoDataMap copies only the first two into photoKeys.
     */
    public static final String[] PHOTO_KEYS = { "firstPhoto", "secondPhoto", "thirdPhoto", "fourPhoto" };

    /**
     * Holds the photo tiles followed by addPhotoButton; it is cleared and rebuilt on every refresh
     * or delete.
     */
    public FlexboxLayout morePhotoLayout;

    /**
     * Created once by addAddPhotoButton and re-added after each clear, which resets its layout and
     * click listener.
     */
    public ImageButton addPhotoButton;

    public Button submitButton;

    public HwEditText licenseNameEdit;

    public HwEditText nameEdit;

    public HwEditText licenseIdEdit;

    public HwEditText remarkEdit;

    /**
     * Slot index to full-size bitmap. Slots 0 and 1 are preset to null, so a null value marks an
     * empty slot rather than a missing key.
     */
    public HashMap<Integer, Bitmap> photoBitmaps;

    /**
     * Slot index to photo field key, filled for slots 0 and 1 only.
     */
    public HashMap<Integer, String> photoKeys;

    /**
     * Copied from licenseIdEdit at submit time; buildFieldList, the duplicate check and
     * saveOtherData all read this copy.
     */
    public String licenseId;

    /**
     * Pass being edited or, after submit, the pass just built; messageHandler publishes it to the
     * static holders after a successful save.
     */
    public OCRPassDataInfo passData;

    public HwDialogCustom selectPicDialog;

    /**
     * Kept so onDestroy can cancel a query that is still running.
     */
    public OtherQueryRunnable queryRunnable;

    public LinearLayout contentLayout;

    public ImageView detailImageView;

    /**
     * Temporary file the camera writes to; deleted once the camera result is handled or cancelled.
     */
    public File cameraFile;

    /**
     * Organization pass id of the pass being edited, passed to OtherUpdateRunnable together with
     * the new licenseId.
     */
    public String oldId;

    /**
     * License id shown when the form was filled from existing data; a stored license with this id
     * is not counted as a duplicate.
     */
    public String originalLicenseId;

    public Uri pendingUri;

    /**
     * Source of the first photo, camera or album, set by the dialog handlers while no photo is
     * present yet.
     */
    public String photoAddType;

    /**
     * Source of the second photo; it moves into photoAddType when the first photo is deleted.
     */
    public String photoAddTypeSec;

    /**
     * firstSave value written when editing an existing pass; newFirstSaveValue is written in the
     * other case.
     */
    public String editFirstSaveValue = "0";

    public String newFirstSaveValue = "1";

    /**
     * Number of photos shown, which is also the slot and view position the next photo takes. The
     * add button is hidden once it reaches 2.
     */
    public int photoCount = 0;

    /**
     * Set when the permission check passes. Query results that arrive while it is false are only
     * logged.
     */
    public boolean waitingForSave = false;

    /**
     * True only for intent flag 8 or a restored edit session. It controls form prefill, the
     * firstSave value and whether the agreement check runs.
     */
    public boolean isFromEdit = false;

    /**
     * Data shown in the form. In edit mode it is replaced from passData, on restore from the saved
     * bundle, and it is saved again in onSaveInstanceState.
     */
    public OtherDataBean dataBean = new OtherDataBean(null);

    /**
     * URI the camera writes to. It is saved across recreation so a camera result delivered to a
     * recreated activity can still be decoded.
     */
    public Uri photoUri = null;

    /**
     * Builds the labelled fields that initView looks up by key.
     */
    public EditorAndDetailLayoutFactory layoutFactory = new OtherLicenseEditorAndDetailLayoutFactory();

    /**
     * Created along with the activity on the main thread, so each stage of the save flow finishes
     * its UI work here.
     */
    @SuppressLint({"HandlerLeak"})
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message paramAnonymousMessage) {
            super.handleMessage(paramAnonymousMessage);
            switch (paramAnonymousMessage.what) {
                case MSG_CREATE_SUCCESS:
                    // Closes the progress indicator shown by saveOtherData before leaving.
                    OtherLicenseAddActivity.this.cancelProgress();
                    ElectronicCardOperateManager.getInstance(OtherLicenseAddActivity.this).notifyCardChanged();
                    OtherLicenseAddActivity.this.finishRelatedActivities();
                    LogC.info(LOG_TAG, "other create success!", false);
                    // Both static holders receive the saved pass for the detail screen. Any
                    // existing detail screen is finished first so that only the new one remains.
                    OtherLicenseContant.setPassDataInfo(OtherLicenseAddActivity.this.passData);
                    CertificateUtils.setPassDataInfo(OtherLicenseAddActivity.this.passData);
                    WalletActivityManager.finishActivity(CertificateAllDetailActivity.class.getName());
                    SafeIntent localIntent = new SafeIntent(new Intent(OtherLicenseAddActivity.this, CertificateAllDetailActivity.class));
                    localIntent.putExtra("flag", 2);
                    localIntent.putExtra("intent_bring_pass_id", OtherLicenseAddActivity.this.passData.getOrganizationPassId());
                    localIntent.putExtra("intent_bring_pass_type", OtherLicenseAddActivity.this.passData.getPassTypeIdentifier());
                    localIntent.putExtra("intent_bring_status", 6);
                    CertificateUtils.setPassDataList(null);
                    SafeStartActivityUtil.startActivity(OtherLicenseAddActivity.this, localIntent);
                    OtherLicenseAddActivity.this.finish();
                    break;
                case MSG_CREATE_FAIL:
                    OtherLicenseAddActivity.this.cancelProgress();
                    // The dialog's event callback closes this screen.
                    SecureKeyboardUtil.showDialog(OtherLicenseAddActivity.this,
                            OtherLicenseAddActivity.this.getString(R.string.id_other_license_generate_fail),
                            event -> OtherLicenseAddActivity.this.finish());
                    break;
                case 1108:
                    // a license with the same id already exists
                    OtherLicenseAddActivity.this.showSameLicenseTip();
                    break;
                case MSG_CONFIRM_SAVE:
                    // cancelProgress runs before saveOtherData shows its own progress indicator.
                    OtherLicenseAddActivity.this.cancelProgress();
                    OtherLicenseAddActivity.this.saveOtherData(OtherLicenseAddActivity.this.passData);
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Clears all padding on the editor layout; called at the end of initView.
     */
    private void resetEditorPadding() {
        PaddingUtil.setPadding(findViewById(R.id.license_editor_layout), 0, 0, 0, 0);
    }

    /**
     * Gates the submit button. License name, name and license id must each be non-empty according
     * to StringUtil.isEmpty with its flag set; the remark is optional.
     */
    private boolean isInputComplete() {
        if (StringUtil.isEmpty(licenseNameEdit.getText().toString(), true)) {
            return false;
        } else if (StringUtil.isEmpty(nameEdit.getText().toString(), true)) {
            return false;
        } else return !StringUtil.isEmpty(licenseIdEdit.getText().toString(), true);
    }

    /**
     * Rebuilds the photo strip without the photo at index. Example with photo A in slot 0 and B in
     * slot 1, deleting index 0: slot 0 becomes null and photoAddType takes B's source. The loop
     * finds only B and re-adds it through addPhotoView at slot 0. Clearing slot 1 then leaves
     * photoBitmaps as {0:B, 1:null}, photoCount at 1, and the add button visible again.
     */
    private void deletePhoto(int index, DeleteImageView view) {
        int maxIndex = photoCount;
        // With no photos there is nothing to remove, and the strip is left as it is.
        if (maxIndex <= 0) {
            LogC.info(LOG_TAG, "deleteImage pic is empty", false);
            return;
        }
        maxIndex--;
        LogC.info(LOG_TAG, "deleteImage curIndex = " + index + " maxIndex = " + maxIndex + " mPicSize = " + photoCount, false);
        // The add button goes back first, so the photos inserted at positions 0 and 1 stay in
        // front of it.
        morePhotoLayout.removeAllViews();
        addAddPhotoButton();
        // photoCount restarts at zero because addPhotoView uses it as the slot and view position
        // for each re-added photo.
        photoCount = 0;
        photoBitmaps.put(index, null);
        // the second photo's source moves with it into the first slot
        if (index == 0) {
            photoAddType = photoAddTypeSec;
        }
        // re-add the remaining photos so that they are packed from the first position
        for (int i = 0; i < 2; i++) {
            Bitmap bitmap = photoBitmaps.get(i);
            if (bitmap != null) {
                LogC.info(LOG_TAG, "deleteImage i = " + i + " mPicSize = " + photoCount, false);
                addPhotoView(photoCount, bitmap);
            }
        }
        // maxIndex is the old last slot. After packing it is free, since one photo fewer remains.
        photoBitmaps.put(maxIndex, null);
        if (photoCount < 2) {
            addPhotoButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Closes the add, show and detail screens that led here before the new detail screen is
     * opened.
     */
    private void finishRelatedActivities() {
        WalletActivityManager.finishActivity(ElectronicCardAddActivity.class.getName());
        WalletActivityManager.finishActivity(OtherShowActivity.class.getName());
        WalletActivityManager.finishActivity(OtherDetailActivity.class.getName());
    }

    /**
     * Runs on each text change in the three required fields and once from initView; the background
     * drawable follows the enabled state.
     */
    private void updateSubmitButton() {
        if (isInputComplete()) {
            submitButton.setEnabled(true);
            submitButton.setBackground(getResources().getDrawable(R.drawable.selector_red_cornor_button));
        } else {
            submitButton.setEnabled(false);
            submitButton.setBackground(getResources().getDrawable(R.drawable.idcard_watermark_selected));
        }
    }

    /**
     * Rebuilds the photo strip from the up to four paths stored in dataBean. Empty or undecodable
     * paths are skipped, so the photos that remain pack from slot 0.
     */
    private void refreshPhotos() {
        photoCount = 0;
        morePhotoLayout.removeAllViews();
        addAddPhotoButton();
        photoCount = loadPhotoFromPath(dataBean.getFirstPhotoValue(), photoCount);
        photoCount = loadPhotoFromPath(dataBean.getSecondPhotoValue(), photoCount);
        photoCount = loadPhotoFromPath(dataBean.getThirdPhotoValue(), photoCount);
        photoCount = loadPhotoFromPath(dataBean.getFourthPhotoValue(), photoCount);
        LogC.info(LOG_TAG, "setOtherBitmap mPicSize = " + photoCount, false);
    }

    /**
     * Intent flag 7 means add and 8 means edit; any other value leaves isFromEdit at its default
     * of false.
     */
    private void getIntentData() {
        SafeIntent localIntent = new SafeIntent(getIntent());
        int i = localIntent.getIntExtra("flag", 0);
        switch (i) {
            case 7:
                isFromEdit = false;
                break;
            case 8:
                isFromEdit = true;
                break;
            default:
                LogC.info(LOG_TAG, "getIntentData from other", false);
                break;
        }
    }

    /**
     * Runs after initView, because fillFormFromData writes into the views that initView looked up.
     * A null bundle means a fresh start: the pass comes from the static OtherLicenseContant holder
     * and fills the form only in edit mode. A restored start reads back what onSaveInstanceState
     * wrote and rebuilds passData from dataBean.
     */
    private void initData(Bundle paramBundle) {
        photoBitmaps = new HashMap<>();
        photoKeys = new HashMap<>();
        // Must come before fillFormFromData, whose refreshPhotos writes into these maps.
        initPhotoDataMap();
        if (paramBundle == null) {
            getIntentData();
            passData = OtherLicenseContant.getPassDataInfo();
            LogC.info(LOG_TAG, "initData first", false);
            // In add mode passData keeps whatever the holder returned. buildFieldList adds a
            // firstSave field only when that passData converts to a bean.
            if ((isFromEdit) && (passData != null)) {
                showHead(R.string.passport_editor);
                oldId = passData.getOrganizationPassId();
                dataBean = PassDataExchangeUtil.toOtherDataBean(passData);
                fillFormFromData();
            } else {
                LogC.error(LOG_TAG, "initData first add or other data info is null", false);
            }

        } else {
            Serializable serializable = null;
            try {
                // A value of the wrong type is caught and treated as missing, which leads to
                // finish below.
                serializable = paramBundle.getSerializable("saveInstanceState_other_add");
            } catch (ClassCastException e) {
                LogC.info(LOG_TAG, "initData ClassCastException", false);
            }
            // These keys must match the ones written in onSaveInstanceState.
            isFromEdit = paramBundle.getBoolean("saveInstanceState_other_edit_flag", false);
            oldId = paramBundle.getString("saveInstanceState_other_old_id");
            photoUri = paramBundle.getParcelable("saveInstanceState_other_photo_uri");
            LogC.info(LOG_TAG, "initData rebuild isFromEdit = " + isFromEdit, false);
            if ((serializable instanceof OtherDataBean)) {
                dataBean = ((OtherDataBean)serializable);
                if (isFromEdit) {
                    showHead(R.string.passport_editor);
                    fillFormFromData();
                }

                // passData is rebuilt in both modes, so the firstSave decision in buildFieldList
                // sees the restored pass.
                passData = DealPassUtil.toPassDataInfo(dataBean, getString(R.string.id_other_license_title));
            } else {
                LogC.error(LOG_TAG, "onCreate other show savedInstanceState not instanceof OtherDataBean", false);
                // Without a restorable bean the form has no data to continue from, so the activity
                // closes.
                finish();
            }
        }
    }

    /**
     * The views come from layoutFactory, which onCreate must have set up first. Only the three
     * required fields get text watchers.
     */
    private void initView() {
        licenseNameEdit = ((LicenseMessageTextView)layoutFactory.getItemView("licenseName")).getContentEditText();
        nameEdit = ((LicenseMessageTextView)layoutFactory.getItemView("name")).getContentEditText();
        licenseIdEdit = ((LicenseMessageTextView)layoutFactory.getItemView("licenseId")).getContentEditText();
        remarkEdit = ((LicenseMessageTextView)layoutFactory.getItemView("remark")).getContentEditText();
        morePhotoLayout = (FlexboxLayout)findViewById(R.id.more_photo_layout);
        morePhotoLayout.setVisibility(View.VISIBLE);
        // This screen uses the multi-photo Flexbox strip in place of the two-photo layout.
        findViewById(R.id.two_photo_layout).setVisibility(View.GONE);
        submitButton = ((Button)findViewById(R.id.btn_info_submit));
        submitButton.setOnClickListener(this);
        contentLayout = ((LinearLayout)findViewById(R.id.license_content_parent_layout));
        detailImageView = ((ImageView)findViewById(R.id.other_photo_detail_iv));
        // Sets the initial disabled state, since the fields are still empty at this point.
        updateSubmitButton();
        addAddPhotoButton();
        submitButton.setOnClickListener(this);
        detailImageView.setOnClickListener(this);
        resetEditorPadding();
        addTextWatcher(licenseNameEdit);
        addTextWatcher(nameEdit);
        addTextWatcher(licenseIdEdit);
        adjustLicenseLayout();
    }

    /**
     * Each camera shot writes into a new temporary file. photoUri and the open report are updated
     * only when a URI for that file is produced.
     */
    private void startCamera() {
        cameraFile = CameraAblumUtil.createImageFile(this);
        Uri localUri = CameraAblumUtil.startCameraForUri(this, cameraFile);
        if (localUri != null) {
            ElectronicCardHiAnalyticsUtil.reportDeletePassport(this, "Other_license_open");
            photoUri = localUri;
        }
    }

    /**
     * Requires a network connection, and ignores a second click that comes within 500 ms of the
     * previous one.
     */
    private void onSubmitClick() {
        if (Util.isNetworkConnected(this.context)) {
            if (WalletDoubleClickUtil.isDoubleClick(LOG_TAG, 500L)) {
                LogC.info(LOG_TAG, "onClick : click twice", false);
            } else {
                buildOtherLicenseData();
            }
        } else {
            SecureKeyboardUtil.showMessage(this, this.getString(R.string.eid_no_network));
        }

    }

    /**
     * Puts bitmap into slot currentIndex and inserts its tile at view position photoCount, in
     * front of the add button. It returns the incremented count, which callers store back into
     * photoCount. Tile width is half of the screen width minus 32 dp; on a 1080 px screen at 3x
     * density that is (1080 - 96) / 2 = 492 px. On device type 1, fixed dp sizes are used instead.
     */
    public final int addPhotoView(int currentIndex, Bitmap bitmap) {
        // the view is placed at the current photo count, which is then incremented
        int viewIndex = photoCount;
        photoBitmaps.put(Integer.valueOf(currentIndex), bitmap);
        // The tile shows a scaled, rounded copy. The original bitmap stays in photoBitmaps, and it
        // is what the detail view shows and what the upload uses.
        DeleteImageView deleteImageView = new DeleteImageView(this);
        deleteImageView
                .setPic(PictureProcessUtil.toRoundedBitmap(this, PictureProcessUtil.scaleBitmap(this, bitmap, 160.0, 200.0), 12.0));
        int i = (getResources().getDisplayMetrics().widthPixels - UiUtil.dp2px(this, 32.0F)) / 2;
        deleteImageView.setOtherImageShape(this, i, UiUtil.dp2px(this, 102.0F));
        deleteImageView.getOtherImg().setScaleType(ImageView.ScaleType.FIT_CENTER);
        deleteImageView.getOtherImg().setBackground(getDrawable(R.drawable.bg_card_photo));
        deleteImageView.getOtherImg().setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.license_image_bg_color)));
        FlexboxLayout.LayoutParams layoutParams;
        FlexboxLayout.LayoutParams layoutParams2;
        if (com.huawei.wallet.customview.util.UiUtil.getDeviceType(this, null) != 1) {
            layoutParams = new FlexboxLayout.LayoutParams(i - UiUtil.dp2px(this, 2.0F), -2);
            layoutParams2 = new FlexboxLayout.LayoutParams(i - UiUtil.dp2px(this, 2.0F), UiUtil.dp2px(this, 102.0F));
        } else {
            layoutParams = new FlexboxLayout.LayoutParams(com.huawei.wallet.customview.util.UiUtil.dip2px(this, 196.0F), com.huawei.wallet.customview.util.UiUtil.dip2px(this, 118.0F));
            layoutParams2 = new FlexboxLayout.LayoutParams(com.huawei.wallet.customview.util.UiUtil.dip2px(this, 196.0F) - UiUtil.dp2px(this, 16.0F), com.huawei.wallet.customview.util.UiUtil.dip2px(this, 118.0F) - UiUtil.dp2px(this, 16.0F));
        }
        // Tiles at even positions, the first of each pair, get an end margin.
        if (viewIndex % 2 == 0) {
            layoutParams.setMarginEnd(UiUtil.dp2px(this, 8.0F));
        }
        layoutParams.setMargins(0, UiUtil.dp2px(this, 8.0F), 0, 0);
        layoutParams2.setMargins(0, UiUtil.dp2px(this, 16.0F), 0, 0);
        // The add button is resized to match the tiles each time a photo is added.
        addPhotoButton.setLayoutParams(layoutParams2);
        deleteImageView.setOnClickListener(view -> showPhotoDetail(bitmap, view));
        // The delete listener captures this view position. The position stays correct because
        // every delete rebuilds all tiles.
        deleteImageView.setDeleteListener(view -> onPhotoDelete(viewIndex, deleteImageView, view));
        morePhotoLayout.addView(deleteImageView, viewIndex, layoutParams);
        return ++photoCount;
    }

    /**
     * Appends the add button at the end of morePhotoLayout and creates it only on first use. Its
     * size follows the same device-type rule as the photo tiles, and its icon depends on dark
     * mode.
     */
    public final void addAddPhotoButton() {
        if (addPhotoButton == null) {
            addPhotoButton = new ImageButton(this);
        }
        int width = getResources().getDisplayMetrics().widthPixels - UiUtil.dp2px(this, 32.0F);
        FlexboxLayout.LayoutParams layoutParams;
        if (com.huawei.wallet.customview.util.UiUtil.getDeviceType(this, null) != 1) {
            layoutParams = new FlexboxLayout.LayoutParams(width / 2, UiUtil.dp2px(this, 102.0F));
        } else {
            layoutParams = new FlexboxLayout.LayoutParams(com.huawei.wallet.customview.util.UiUtil.dip2px(this, 196.0F), com.huawei.wallet.customview.util.UiUtil.dip2px(this, 122.0F));
        }
        layoutParams.setMargins(0, UiUtil.dp2px(this, 8.0F), 0, 0);
        addPhotoButton.setLayoutParams(layoutParams);
        addPhotoButton.setBackgroundResource(R.drawable.bg_card_photo);
        if (BaseActionBarUtil.isDarkMode(this)) {
            addPhotoButton.setImageResource(R.drawable.ic_other_pic_add);
        } else {
            addPhotoButton.setImageResource(R.drawable.ic_public_add_filled);
        }
        addPhotoButton.setContentDescription(getString(R.string.id_other_license_take_photo_title));
        morePhotoLayout.addView(addPhotoButton);
        addPhotoButton.setVisibility(View.VISIBLE);
        addPhotoButton.setOnClickListener(view -> onAddPhotoClick(view));
    }

    /**
     * Shows progress and runs OtherUpdateRunnable on the pool with the given pass, the typed
     * licenseId and oldId. Both callbacks report analytics and then post MSG_CREATE_SUCCESS or
     * MSG_CREATE_FAIL, which leaves all UI work to messageHandler.
     */
    public final void saveOtherData(OCRPassDataInfo passData) {
        showProgress(getString(R.string.id_passport_preserve));
        ThreadPoolFactory.execute(10010, "IDCard:OtherLicenseAddActivity", "createOtherData", new OtherUpdateRunnable(this, passData, licenseId, oldId, new OCRCallBack() {
            @Override
            public void fail(String paramAnonymousString) {
                LogC.error(LOG_TAG, "updateOtherData failed!" + paramAnonymousString, false);
                ElectronicCardBIData localElectronicCardBIData = new ElectronicCardBIData(System.currentTimeMillis());
                localElectronicCardBIData.setEventName("Other_license_open");
                localElectronicCardBIData.setDescription("OCR other updateOtherData fail, errorInfo:" + paramAnonymousString);
                localElectronicCardBIData.setResult(1);
                ElectronicCardHiAnalyticsUtil.reportPassportRequestWithAccount(OtherLicenseAddActivity.this.context, localElectronicCardBIData);
                messageHandler.sendEmptyMessage(MSG_CREATE_FAIL);
                OtherReportUtils.reportOtherEvent(-1, "createOtherData edit failed, create fail, errorInfo: " + paramAnonymousString, null, isFromEdit);
            }

            @Override
            public void querySuccess(List<OCRPassDataInfo> paramAnonymousList) {
            }

            @Override
            public void success() {
                LogC.info(LOG_TAG, "updateOtherData success!", false);
                String str = "photoAddType:" + dataBean.getPhotoAddType() + ",photoAddType2:" + dataBean.getPhotoAddTypeSec();
                CertificateUtils.reportEvent(-1, 6, "IDCard_047001", 0, str);
                CertificateUtils.reportBiEvent(getApplicationContext(), "other_photo_source", 0, str);
                ElectronicCardBIData localElectronicCardBIData = new ElectronicCardBIData(System.currentTimeMillis());
                localElectronicCardBIData.setEventName("Other_license_open");
                localElectronicCardBIData.setDescription("OCR other updatePassData success");
                localElectronicCardBIData.setResult(0);
                ElectronicCardHiAnalyticsUtil.reportPassportRequestWithAccount(OtherLicenseAddActivity.this.context, localElectronicCardBIData);
                messageHandler.sendEmptyMessage(MSG_CREATE_SUCCESS);
                ElectCardBackRecoverUtil.backupCard(OtherLicenseAddActivity.this, passData);
                OtherReportUtils.reportOtherEvent(-1, "createOtherData edit update data success", "0", isFromEdit);
            }
        }));
    }

    /**
     * Presets slots 0 and 1, so photoBitmaps starts with two keys and buildFieldList scans both
     * slots.
     */
    public final void initPhotoDataMap() {
        LogC.info(LOG_TAG, "initPhotoDataMap begin", false);
        for (int i = 0; i < 2; i++) {
            photoBitmaps.put(Integer.valueOf(i), null);
            photoKeys.put(Integer.valueOf(i), PHOTO_KEYS[i]);
        }
    }

    /**
     * Scans one stored pass's fields for its licenseId entry. A duplicate is reported only when
     * that id is non-empty, equals the typed licenseId and differs from originalLicenseId. For
     * example, editing a license whose id was A1 and keeping A1 passes the check. Typing B2 when
     * another stored license has B2 posts message 1108 and returns true.
     */
    public final boolean hasSameLicenseId(List<OCRPassDataFieldInfo> commonFields) {
        LogC.info(LOG_TAG, "isSameOtherLicense begin", false);
        // A pass without fields cannot clash, so it counts as no duplicate.
        if (commonFields == null) {
            LogC.error(LOG_TAG, "isSameOtherLicense commonField is null", false);
            return false;
        }
        for (OCRPassDataFieldInfo item : commonFields) {
            if ("licenseId".equals(item.getKey())) {
                String value = item.getValue();
                // the license being edited may keep its own id
                if (TextUtils.isEmpty(value) || !value.equals(licenseId) || value.equals(originalLicenseId)) {
                    continue;
                }
                messageHandler.sendEmptyMessage(1108);
                return true;
            }
        }
        return false;
    }

    /**
     * Swaps the form for a full-size view of the tapped photo; tapping that view in onClick swaps
     * back.
     */
    @HAInstrumented
    public final void showPhotoDetail(Bitmap paramBitmap, View view) {
        contentLayout.setVisibility(View.GONE);
        detailImageView.setVisibility(View.VISIBLE);
        detailImageView.setImageBitmap(paramBitmap);
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Called from a tile's delete control with the view position captured in addPhotoView.
     */
    @HAInstrumented
    public final void onPhotoDelete(int index, DeleteImageView view, View v) {
        deletePhoto(index, view);
        ViewClickInstrumentation.clickOnView(v);
    }

    @HAInstrumented
    public final void onAddPhotoClick(View v) {
        showSelectPicDialog();
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Runs on the UI thread; the add button is hidden once the second photo is in place.
     */
    public final void addPhotoOnUi(Bitmap photoBitmap) {
        photoCount = addPhotoView(photoCount, photoBitmap);
        if (photoCount >= 2) {
            addPhotoButton.setVisibility(View.GONE);
        }
        cancelProgress();
    }

    /**
     * Called from a pool thread; view changes must happen on the UI thread, so the work is posted
     * there.
     */
    public final void postPhotoToUi(final Bitmap photoBitmap) {
        runOnUiThread(() -> addPhotoOnUi(photoBitmap));
    }

    /**
     * The source is recorded before the photo arrives: into photoAddType when the strip is empty,
     * otherwise into photoAddTypeSec. The camera starts only after CAMERA permission is granted.
     */
    @HAInstrumented
    public final void onTakePhotoClick(View v) {
        selectPicDialog.dismiss();
        if (photoCount == 0) {
            photoAddType = "camera";
        } else {
            photoAddTypeSec = "camera";
        }
        PermissionsManager.getInstance().requestPermission(new PermissionsManager.PermissionsResultsCallbackEx() {
            @Override
            public void onRequestPermissionsFail() {
                LogC.info("IDCard:OtherLicenseAddActivity", "Request permission failed.", false);
            }

            @Override
            public void onRequestPermissionsSucess() {
                OtherLicenseAddActivity.this.startCamera();
            }
        }, this, "android.permission.CAMERA");
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Uses the same source rule as onTakePhotoClick; the gallery result returns to
     * onActivityResult with request code 190.
     */
    @HAInstrumented
    public final void onPickPhotoClick(View v) {
        selectPicDialog.dismiss();
        if (photoCount == 0) {
            photoAddType = "album";
        } else {
            photoAddTypeSec = "album";
        }
        GalleryUtil.openGallery(this, 190);
        ViewClickInstrumentation.clickOnView(v);
    }

    @HAInstrumented
    public final void onCancelPhotoDialog(View v) {
        selectPicDialog.dismiss();
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Runs the duplicate query on the pool, and its results matter only while waitingForSave is
     * set. A clash ends the flow with message 1108 from hasSameLicenseId. No clash, or an empty
     * result, posts MSG_CONFIRM_SAVE, and a failure posts MSG_CREATE_FAIL.
     */
    public final void queryDuplicateLicense() {
        queryRunnable = new OtherQueryRunnable(new OCRCallBack() {
            @Override
            public void fail(String paramAnonymousString) {
                if (waitingForSave) {
                    messageHandler.sendEmptyMessage(MSG_CREATE_FAIL);
                    waitingForSave = false;
                }
                LogC.error(LOG_TAG, "querySameOtherLicense fail", false);
                OtherReportUtils.reportOtherEvent(-1, "QueryOther edit failed, querySameOtherLicense fail, errorInfo: " + paramAnonymousString, null, isFromEdit);
            }

            @Override
            public void querySuccess(List<OCRPassDataInfo> paramAnonymousList) {
                LogC.info(LOG_TAG, "querySameOtherLicense querySuccess", false);
                if ((waitingForSave) && (paramAnonymousList != null) && (paramAnonymousList.size() > 0)) {

                    for (OCRPassDataInfo dataInfo : paramAnonymousList) {
                        // The first stored pass with a clashing id ends the scan; hasSameLicenseId
                        // has already posted 1108.
                        if (OtherLicenseAddActivity.this.hasSameLicenseId(dataInfo.getFields().getCommonFields())) {
                            return;
                        } else {
                            LogC.info(LOG_TAG, "querySameOtherLicense other is from edit = " + isFromEdit, false);
                        }
                    }

                    messageHandler.sendEmptyMessage(MSG_CONFIRM_SAVE);
                    waitingForSave = false;

                } else if (waitingForSave) {
                    messageHandler.sendEmptyMessage(MSG_CONFIRM_SAVE);
                    waitingForSave = false;
                    LogC.info(LOG_TAG, "querySameOtherLicense other query list is new one", false);

                } else {
                    LogC.error(LOG_TAG, "querySameOtherLicense other query list is null", false);
                }
            }

            @Override
            public void success() {
                LogC.info(LOG_TAG, "querySameOtherLicense success", false);
            }
        });
        ThreadPoolFactory.execute(10010, "IDCard:OtherLicenseAddActivity", "querySameOtherLicense", queryRunnable);
    }

    /**
     * Only a passed permission check sets waitingForSave and starts the duplicate query; on
     * failure the submit stops after a report.
     */
    public final void checkSavePermission() {
        PermissionsManager.getInstance().checkPermission(new PermissionsManager.PermissionsResultsCallbackEx() {
            @Override
            public void onRequestPermissionsFail() {
                LogC.info(LOG_TAG, "saveOtherCheckPermission onRequestPermissionsFail", false);
                OtherReportUtils.reportOtherEvent(-1, "saveOtherCheckPermission edit failed, check permission fail", null, isFromEdit);
            }

            @Override
            public void onRequestPermissionsSucess() {
                LogC.info(LOG_TAG, "saveOtherCheckPermission onRequestPermissionsSucess", false);
                waitingForSave = true;
                queryDuplicateLicense();
            }
        }, null);
    }

    /**
     * Copies dataBean into the form and remembers the shown id as originalLicenseId for the
     * duplicate check, then rebuilds the photos.
     */
    public final void fillFormFromData() {
        licenseNameEdit.setText(dataBean.getLicenseNameValue());
        nameEdit.setText(dataBean.getUserNameValue());
        originalLicenseId = dataBean.getIdValue();
        licenseIdEdit.setText(originalLicenseId);
        remarkEdit.setText(dataBean.getRemarksValue());
        photoAddType = dataBean.getPhotoAddType();
        photoAddTypeSec = dataBean.getPhotoAddTypeSec();
        refreshPhotos();
    }

    /**
     * Must run after licenseId is set and before passData is replaced, because it reads the typed
     * id from that field and the previous passData. Photos are packed: a null slot is skipped, so
     * a bitmap held only in slot 1 is still written under firstPhoto together with photoAddType.
     */
    public final List<OCRPassDataFieldInfo> buildFieldList() {
        List<OCRPassDataFieldInfo> fieldList = new ArrayList<>();
        fieldList.add(DealPassUtil.createFieldInfo("title", getString(R.string.id_other_license_title)));
        fieldList.add(DealPassUtil.createFieldInfo("licenseName", licenseNameEdit.getText().toString()));
        fieldList.add(DealPassUtil.createFieldInfo("userName", nameEdit.getText().toString()));
        fieldList.add(DealPassUtil.createFieldInfo("licenseId", licenseId));
        fieldList.add(DealPassUtil.createFieldInfo("remarks", remarkEdit.getText().toString()));
        // Passes an anonymized name and a masked id to CollectedPersonalUtil rather than the raw
        // values.
        CollectedPersonalUtil.insertDriverData(this, Anonymizer.l(nameEdit.getText().toString().trim()), CardPackageCommonUtils.maskCardNumber(false, licenseIdEdit.getText().toString().trim()));
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
        // updateTime is the current date as year, month and day separated by slashes.
        fieldList.add(DealPassUtil.createFieldInfo("updateTime", simpleDateFormat.format(Long.valueOf(Calendar.getInstance().getTimeInMillis()))));
        // firstSave is written only when the previous passData converts to a bean: the edit value
        // when editing that pass, the new value otherwise.
        if (PassDataExchangeUtil.toOtherDataBean(passData) != null) {
            if (isFromEdit && passData != null) {
                fieldList.add(DealPassUtil.createFieldInfo("firstSave", editFirstSaveValue));
            } else {
                fieldList.add(DealPassUtil.createFieldInfo("firstSave", newFirstSaveValue));
            }
        }
        // The map starts with two keys, so this is normally 2 and both slots are scanned.
        int photoPathSize = Math.min(photoBitmaps.size(), 2);
        LogC.info(LOG_TAG, "setOtherDataFieldInfo photoPathSize = " + photoPathSize, false);
        int index = 0;
        for (int i = 0; i < photoPathSize; i++) {
                Bitmap photoBitmap = photoBitmaps.get(i);
                if (photoBitmap == null) {
                    LogC.info(LOG_TAG, "setOtherDataFieldInfo bitmap is empty", false);
                } else {
                    LogC.info(LOG_TAG, "setOtherDataFieldInfo index = " + index, false);
                    fieldList.add(BitmapUtils.createPhotoFieldInfo(context, photoKeys.get(index), photoBitmap, false, MAX_PHOTO_SIZE));
                    if (index == 0) {
                        fieldList.add(DealPassUtil.createFieldInfo("photoAddType", photoAddType));
                    } else {
                        fieldList.add(DealPassUtil.createFieldInfo(PHOTO_ADD_TYPE_SEC_KEY, photoAddTypeSec));
                    }
                    index++;
                }
            }

        return fieldList;
    }

    /**
     * Builds the pass from the form, stores it in passData, then starts the chain of permission
     * check, duplicate query and save. licenseId is read first because buildFieldList uses it.
     * passData is assigned only after buildFieldList because that method reads the previous value.
     */
    public final void buildOtherLicenseData() {
        OCRPassDataInfo dataInfo = new OCRPassDataInfo();
        OCRPassDataField dataInfoFields = new OCRPassDataField();
        licenseId = licenseIdEdit.getText().toString();
        dataInfo.setFormatVersion("1");
        dataInfo.setPassTypeIdentifier("hwpass.license.other");
        dataInfo.setPassStyleIdentifier("hwpass.license.other");
        dataInfo.setOrganizationName("");
        dataInfo.setOrganizationPassId(licenseId);
        dataInfoFields.setCommonFields(buildFieldList());
        dataInfo.setFields(dataInfoFields);
        passData = dataInfo;
        checkSavePermission();
    }

    /**
     * Decodes a stored photo path and adds it at the next position. Empty paths and failed decodes
     * return the index unchanged. At two photos the add button is removed from the layout, not
     * only hidden.
     */
    public final int loadPhotoFromPath(String picPath, int currentIndex) {
        LogC.info(LOG_TAG, "setOtherPic photoPath picSize = " + currentIndex, false);
        if (TextUtils.isEmpty(picPath)) {
            LogC.error(LOG_TAG, "setOtherPic photoPath is empty", false);
            return currentIndex;
        } else {
            Bitmap bitmap = BitmapUtils.loadBitmap(picPath);
            if (bitmap == null) {
                LogC.error(LOG_TAG, "setOtherPic other pic is null", false);
                return currentIndex;
            } else {
                currentIndex = addPhotoView(currentIndex, bitmap);
                if (currentIndex >= 2) {
                    morePhotoLayout.removeView(addPhotoButton);
                }
                return currentIndex;
            }
        }
    }

    /**
     * Schedules message 999 on progressHandler after one second, then moves the photo through the
     * pool to postPhotoToUi. A null bitmap is logged and dropped.
     */
    public final void handleNewPhoto(final Bitmap photoBitmap) {
        LogC.debug("IDCard:OtherLicenseAddActivity", "setOtherPicLayout enter");
        if (photoBitmap == null) {
            LogC.error("IDCard:OtherLicenseAddActivity", "setOtherPicLayout bitmap is null", false);
        } else {
            progressHandler.sendEmptyMessageDelayed(999, 1000L);
            ThreadPoolFactory.execute(10010, "IDCard:OtherLicenseAddActivity", "setOtherPicLayout", () -> postPhotoToUi(photoBitmap));
        }
    }

    public final void addTextWatcher(HwEditText licenseEdit) {
        EditTextUtil.addTextChangedCallback(licenseEdit, new IEditTextChanged() {
            @Override
            public void onTextChanged(String paramAnonymousString, String paramAnonymousString2) {
                OtherLicenseAddActivity.this.updateSubmitButton();
            }
        });
    }

    /**
     * The dialog and its three click handlers are built on first use and reused afterwards.
     */
    public final void showSelectPicDialog() {
        if (selectPicDialog == null) {
            selectPicDialog = new HwDialogCustom(this);
            View dialogView = View.inflate(this, R.layout.other_license_select_pic_dialog, null);
            View startCameraTv = dialogView.findViewById(R.id.start_camera);
            View selectPicTv = dialogView.findViewById(R.id.select_pic);
            selectPicDialog.setCustomContentView(dialogView);
            startCameraTv.setOnClickListener(view -> onTakePhotoClick(view));
            selectPicTv.setOnClickListener(view -> onPickPhotoClick(view));
            HwButton localHwButton = dialogView.findViewById(R.id.cancel_btn);
            localHwButton.setOnClickListener(view -> onCancelPhotoDialog(view));
        }

        selectPicDialog.show();
    }

    /**
     * Request code 188 is the camera result, decoded from photoUri; 190 is the gallery result,
     * decoded from the returned data. A resultCode of -1 is Activity.RESULT_OK. Any other outcome
     * for 188 still deletes the temporary camera file.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogC.info(LOG_TAG, "onActivityResult requestCode = " + requestCode + " resultCode = " + resultCode + " mPicSize = " + photoCount, false);
        if ((requestCode == 188) && (resultCode == -1)) {
            if (photoUri == null) {
                LogC.error(LOG_TAG, "onActivityResult photo uri is null", false);
                return;
            }
            try {
                Bitmap bitmap;
                if (getContentResolver() == null) {
                    bitmap = null;
                } else {
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), photoUri);
                }
                // The temporary camera file is deleted once decoding returns, whether or not a
                // bitmap came back. It is also deleted when decoding throws.
                FileUtil.deleteFileOrDirectory(cameraFile);
                if (bitmap == null) {
                    LogC.error(LOG_TAG, "onActivityResult getBitmap is null", false);
                    return;
                }
                handleNewPhoto(bitmap);
            } catch (IOException e) {
                FileUtil.deleteFileOrDirectory(cameraFile);
                LogC.error(LOG_TAG, "onActivityResult io exception", false);
            }
        } else if ((requestCode == 190) && (resultCode == -1)) {
            // A gallery result without a URI is ignored.
            if (data == null || data.getData() == null) {
                LogC.error(LOG_TAG, "onActivityResult data is null", false);
                return;
            }

            // With no content resolver the result is dropped without a log entry.
            if (getContentResolver() != null) {
                Bitmap bitmap;
                try {
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                } catch (IOException e) {
                    LogC.debug("IDCard:OtherLicenseAddActivity", "get bitmap exception");
                    return;
                }
                handleNewPhoto(bitmap);
            }
        } else {
            if (requestCode == 188) {
                FileUtil.deleteFileOrDirectory(cameraFile);
            }
            LogC.info(LOG_TAG, "onActivityResult else", false);
        }
    }

    /**
     * Handles the submit button and the full-size photo view; the tiles and the add button use
     * their own lambdas.
     */
    @Override
    @HAInstrumented
    public void onClick(View v) {
        int viewId = v.getId();
        LogC.info(LOG_TAG, "onClick viewId", false);
        if (R.id.btn_info_submit == viewId) {
            onSubmitClick();
        } else if (R.id.other_photo_detail_iv == viewId) {
            contentLayout.setVisibility(View.VISIBLE);
            detailImageView.setVisibility(View.GONE);
        } else {
            LogC.error(LOG_TAG, "onClick wrong", false);
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Order matters here: layoutFactory must build the fields before initView looks them up, and
     * initView must run before initData fills them. The upload agreement check runs only in add
     * mode.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogC.info(LOG_TAG, "onCreate", false);
        WalletActivityManager.addActivity(this);
        super.onCreate(savedInstanceState);
        SecureKeyboardUtil.setSecureFlag(this);
        context = getApplicationContext();
        setContentView(R.layout.layout_license_editor_common);
        layoutFactory.initLayout(this, (ViewGroup) findViewById(R.id.license_message_content_layout));
        showHead(R.string.id_other_license_add_title);
        initView();
        initData(savedInstanceState);
        if (!isFromEdit) {
            ElectronicUploadAgreementUtil.getInstance().checkAgreement(this, false);
        }
    }

    /**
     * Dismisses the dialog, cancels a running duplicate query and releases the agreement helper.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        WalletActivityManager.removeActivity(this);
        if (selectPicDialog != null) {
            selectPicDialog.dismiss();
        }
        if (queryRunnable != null) {
            queryRunnable.cancelQuery();
        }
        ElectronicUploadAgreementUtil.getInstance().release();
    }

    /**
     * Entering multi-window mode shows a toast and closes the form; leaving it does nothing extra.
     */
    @Override
    public void onMultiWindowModeChanged(boolean paramBoolean) {
        super.onMultiWindowModeChanged(paramBoolean);
        if (paramBoolean) {
            ToastManager.show(this, R.string.id_passport_toast_capture_split, 1);
            finish();
        }
    }

    /**
     * Writes the four values that initData reads back on recreation, after finishing
     * OtherShowActivity.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        WalletActivityManager.finishActivity(OtherShowActivity.class.getName());
        outState.putSerializable("saveInstanceState_other_add", dataBean);
        outState.putBoolean("saveInstanceState_other_edit_flag", isFromEdit);
        outState.putString("saveInstanceState_other_old_id", oldId);
        outState.putParcelable("saveInstanceState_other_photo_uri", photoUri);
        super.onSaveInstanceState(outState);
    }

}
