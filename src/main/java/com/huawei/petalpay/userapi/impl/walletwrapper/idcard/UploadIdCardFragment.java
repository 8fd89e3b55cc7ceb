/*
 * Runs an ID-card photo upload screen on top of a shared OCR upload fragment. The masked name,
 * masked ID number and ID type come from the arguments and set the hint texts and sample images. A
 * dictionary loaded in onStart sets two flags, and these pick one of four ways to capture a card
 * side: the base picker, the gallery, OCR recognition, or a plain camera capture. Each captured
 * side goes through onRecSuccess or onPhotoRecSuccess, which may reset the cached upload number
 * and then notify the host activity. On submit, the recognized front-side ID number is checked
 * against the mask. If it matches, personal fields are encrypted into a singleton cache before the
 * host is told to submit.
 */
package com.huawei.petalpay.userapi.impl.walletwrapper.idcard;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.petalpay.userapi.R;
import com.huawei.petalpay.userapi.impl.walletwrapper.account.petal.PetalPayAccountManage;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.util.PetalPayComputeUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.uxtool.UITool;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.util.SafeString;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.base.bi.BusinessTrackAnnotation;
import com.huawei.wallet.base.bi.widget.WalletTextViewWithBi;
import com.huawei.wallet.base.bundle.ocr.EXIDCardResult;
import com.huawei.wallet.ui.ocr.BaseOcrUploadFragment;
import com.huawei.wallet.util.BitMapUtils;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.ResourceUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UploadIdCardFragment extends BaseOcrUploadFragment implements PermissionsManager.PermissionsResultsCallbackEx,
    IModifyTitleView, UploadFragmentCallback {
    private static final String TAG = "UploadIdCardFragment";
    private static final String DIC_NAME_OCR_SCAN_TYPE_CAMERA = "scan_type_camera";
    private static final String DIC_NAME_OCR_SCAN_TYPE_PHOTO_PETAL = "scan_type_photo_petal";
    /**
     * Fixed texts copied into every result built from a plain camera capture in onActivityResult,
     * since that path does no recognition.
     */
    private static final String VALID_DATE = "20190710-20290710";
    private static final String OFFICE = "office";
    private static final String NAME = "name";
    private static final String ADDRESS = "1 Example Street, Sample City";
    /**
     * Resource entry names, resolved to view ids at runtime through ResourceUtil.getViewId rather
     * than through generated R ids.
     */
    private static final String UPLOAD_PHOTO_TEXT = "paychange_eid_upload_self_photo_text";
    private static final String UPLOAD_FACE_TEXT = "paychange_eid_upload_face_text";
    private static final String UPLOAD_BACK_TEXT = "paychange_eid_upload_back_text";
    private static final String TAKE_ID_TEXT = "take_id_text";
    private static final String UPLOAD_FRONT_IMAGE = "avatar_sample_img";
    private static final String UPLOAD_BACK_IMAGE = "emblem_sample_img";
    private static final String UPLOAD_PHOTO_SECURITY_TEXT = "paychange_eid_hint_ensure_user_info_security_text";
    /**
     * Passed to startActivityForResult in runCamera and matched in onActivityResult to tell a
     * plain camera capture apart from requests the base class handles.
     */
    public static final int CAMERA_REQUEST_CODE = 1072;
    public static final String MASK_NAME = "maskName";
    public static final String MASK_ID_NO = "maskIdNo";
    /**
     * A first or last character equal to this marks the mask as unusable for the consistency check
     * in isRealNameInfoConsistency.
     */
    public static final String MASK_CHAR = "*";
    /**
     * Must match the authority of a FileProvider declared for this app, or
     * FileProvider.getUriForFile throws IllegalArgumentException.
     */
    private static final String AUTHORITY = "com.huawei.petalpay.userapi.impl.walletwrapper.idcard.PhotoFileProvider";

    /**
     * Set only in onAttach, and only when the host context implements the callback; otherwise it
     * stays null, which clickSubmitBtn checks for.
     */
    private UploadImageSubmitCallback mOnSubmitCaller;
    /**
     * These defaults hold until the dictionary answer arrives: camera on, gallery off, so an early
     * tap goes straight to OCR recognition.
     */
    private boolean isSupportCamera = true;
    private boolean isSupportPhoto = false;
    /**
     * The side being captured, set by clickImgAdd; true means front. onClick, jumpCameraOrEmblem
     * and onActivityResult all read it, so permission retries keep the same side.
     */
    private boolean isFace = false;
    /**
     * Written by createImageFile before the camera starts and read back in onActivityResult to
     * decode and then delete the photo.
     */
    private String currentPhotoPath;
    /**
     * Only used while onCreateView runs, so setTitleView has to be called before the view is
     * created.
     */
    private View mTitleView;
    private String mIdType;
    private String mMaskName;
    private String mMaskIdNo;

    @Override
    public void onAttach(Context context) {
        LogPetalPay.info(TAG, "onAttach", false);
        super.onAttach(context);
        if (context instanceof UploadImageSubmitCallback) {
            mOnSubmitCaller = (UploadImageSubmitCallback) context;
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Arguments are read again on every view creation, so the masked values follow the current
        // arguments.
        SafeBundle safeBundle = new SafeBundle(getArguments());
        mIdType = safeBundle.getString("idType");
        mMaskName = safeBundle.getString(MASK_NAME);
        mMaskIdNo = safeBundle.getString(MASK_ID_NO);

        View it = super.onCreateView(inflater, container, savedInstanceState);
        // In elder mode the title view is inserted as the first child of the LinearLayout inside
        // each ScrollView of the root. This lets the title scroll with the content.
        if (UITool.isElderMode() && mTitleView != null) {
            ViewGroup viewGroup = it instanceof ViewGroup ? (ViewGroup) it : null;
            if (viewGroup != null) {
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    View v = viewGroup.getChildAt(i);
                    if (v instanceof ScrollView) {
                        View sub = ((ScrollView) v).getChildAt(0);
                        if (sub instanceof LinearLayout) {
                            ((ViewGroup) sub).addView(mTitleView, 0);
                        }
                    }
                }
            }
        }
        // Hiding runs before the branch below, so both layouts respect the hideUploadHint
        // argument.
        hideUploadPhotoHintTextOnNeed(it);
        // Special ID types get replaced tips, labels and sample images; all other types only get
        // the personalized tip.
        if (UploadIdCardHelper.isSpecialIDCard(mIdType)) {
            return initNoIDView(it);
        } else {
            initIdentifyPhotoTips(it);
            return it;
        }
    }

    /**
     * When no name is available the upload tip keeps the layout's own text; the security tip is
     * always replaced when its view exists.
     */
    private void initIdentifyPhotoTips(View container) {
        WalletTextViewWithBi tvUploadPhoto = (WalletTextViewWithBi) container.findViewById(ResourceUtil.getViewId(getContext(),
            UPLOAD_PHOTO_TEXT));
        TextView tvUploadSecurity = (TextView) container.findViewById(ResourceUtil.getViewId(getContext(),
            UPLOAD_PHOTO_SECURITY_TEXT));
        String name = getAnonymousName();
        if (tvUploadPhoto != null && !TextUtils.isEmpty(name)) {
            tvUploadPhoto.setText(getResources().getString(
                R.string.petalpay_api_upload_identify_photo_tips, name));
        }
        if (tvUploadSecurity != null) {
            tvUploadSecurity.setText(R.string.petalpay_api_upload_security_tips);
        }
    }

    /**
     * Prefers the masked name passed in the arguments and falls back to the logged-in account
     * name.
     */
    @NonNull
    private String getAnonymousName() {
        if (!TextUtils.isEmpty(mMaskName)) {
            return mMaskName;
        } else {
            return PetalPayAccountManage.getInstance().getAccountName();
        }
    }

    /**
     * Runs only when the hideUploadHint argument is true, which defaults to false; both hint views
     * are then set to GONE.
     */
    private void hideUploadPhotoHintTextOnNeed(View container) {
        SafeBundle args = new SafeBundle(getArguments());
        if (args.getBoolean("hideUploadHint", false)) {
            TextView tvUploadPhoto = container.findViewById(ResourceUtil.getViewId(getContext(),
                UPLOAD_PHOTO_TEXT));
            TextView tvUploadSecurity = container.findViewById(ResourceUtil.getViewId(getContext(),
                UPLOAD_PHOTO_SECURITY_TEXT));
            tvUploadPhoto.setVisibility(View.GONE);
            tvUploadSecurity.setVisibility(View.GONE);
        }
    }

    /**
     * Every view is null-checked, so a layout that lacks one of them is left as it is. The upload
     * tip falls back to a text without a name when getAnonymousName is empty.
     */
    private View initNoIDView(View container) {
        WalletTextViewWithBi tvUploadPhoto = (WalletTextViewWithBi) container.findViewById(ResourceUtil.getViewId(getContext(),
            UPLOAD_PHOTO_TEXT));
        TextView tvUploadFace = (TextView) container.findViewById(ResourceUtil.getViewId(getContext(),
            UPLOAD_FACE_TEXT));
        TextView tvUploadBack = (TextView) container.findViewById(ResourceUtil.getViewId(getContext(),
            UPLOAD_BACK_TEXT));
        WalletTextViewWithBi tvTakeId = (WalletTextViewWithBi) container.findViewById(ResourceUtil.getViewId(getContext(),
            TAKE_ID_TEXT));
        ImageView ivFront = (ImageView) container.findViewById(ResourceUtil.getViewId(getContext(),
            UPLOAD_FRONT_IMAGE));
        ImageView ivBack = (ImageView) container.findViewById(ResourceUtil.getViewId(getContext(),
            UPLOAD_BACK_IMAGE));
        TextView tvSecurity = (TextView) container.findViewById(ResourceUtil.getViewId(getContext(),
            UPLOAD_PHOTO_SECURITY_TEXT));
        if (tvUploadPhoto != null) {
            tvUploadPhoto.setText(TextUtils.isEmpty(getAnonymousName())
                ? getString(R.string.petalpay_api_upload_special_identify_photo_new_tips)
                : getString(R.string.petalpay_api_upload_special_identify_photo_tips, getAnonymousName()));
        }
        if (tvUploadFace != null) {
            tvUploadFace.setText(R.string.petalpay_api_upload_front);
        }
        if (tvUploadBack != null) {
            tvUploadBack.setText(R.string.petalpay_api_upload_back);
        }
        if (tvTakeId != null) {
            tvTakeId.setText(R.string.petalpay_api_take_origin_photo);
        }
        if (ivFront != null) {
            ivFront.setImageResource(R.drawable.eid_img_idcard_front);
        }
        if (ivBack != null) {
            ivBack.setImageResource(R.drawable.eid_img_idcard_reverse);
        }
        if (tvSecurity != null) {
            tvSecurity.setText(R.string.petalpay_api_upload_security_tips);
        }
        return container;
    }

    @Override
    public void onStart() {
        LogPetalPay.info(TAG, "onStart", false);
        super.onStart();
        getOcrTypeSupportInfo();
    }

    /**
     * Fetches the ocr_scan_type entry of paychange.dic and passes the answer to dealDicJsonResult.
     * It runs on each onStart, so the flags are refreshed every time the fragment starts.
     */
    public void getOcrTypeSupportInfo() {
        GetDicUtil.getDicDataWithCallback("paychange.dic", "ocr_scan_type", this::dealDicJsonResult);
    }

    /**
     * Reads two string values from the JSON object. An empty value leaves its flag as it was, and
     * Boolean.parseBoolean turns anything other than a case-insensitive "true" into false. For
     * example, {"scan_type_camera":"true","scan_type_photo_petal":"false"} leaves only the camera
     * flag set, so jumpCameraOrEmblem takes the OCR path.
     */
    private void dealDicJsonResult(String dicJson) {
        if (TextUtils.isEmpty(dicJson)) {
            LogPetalPay.warn(TAG, "dic str is empty", false);
            return;
        }
        try {
            JsonObject jsob = new Gson().fromJson(dicJson, JsonObject.class);
            String isSupportCamerac = jsob.get(DIC_NAME_OCR_SCAN_TYPE_CAMERA).getAsString();
            String isSupportPhotop = jsob.get(DIC_NAME_OCR_SCAN_TYPE_PHOTO_PETAL).getAsString();
            try {
                if (!TextUtils.isEmpty(isSupportCamerac)) {
                    isSupportCamera = Boolean.parseBoolean(isSupportCamerac);
                }
                if (!TextUtils.isEmpty(isSupportPhotop)) {
                    isSupportPhoto = Boolean.parseBoolean(isSupportPhotop);
                }
            } catch (NumberFormatException nf) {
                LogPetalPay.error(TAG, "isSupportCamera or isSupportPhoto NumberFormatException", false);
            }

        } catch (JsonIOException | JsonSyntaxException | IllegalArgumentException e) {
            LogPetalPay.error(TAG, "getJsonDictInfo  Exception", false);
        }
    }

    @Override
    public void setTakePhotoOnClick(TextView takePhoto) {
        if (takePhoto == null) {
            LogPetalPay.warn(TAG, "takePhoto is null", false);
        } else {
            // Records camera as the scan type of the current side in the base-class field, closes
            // the picker dialog if it is open, and then opens the camera page through the
            // permission-checked delayRunCameraPage.
            takePhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                @BusinessTrackAnnotation(widgetType = BusinessTrackAnnotation.BiAnnotationType.CLICKABLE_VIEW)
                public void onClick(View view) {
                    if (isFace) {
                        faceScanType = "ocr_scan_type_camera";
                    } else {
                        backScanType = "ocr_scan_type_camera";
                    }
                    if (picDialog != null && picDialog.isShowing()) {
                        picDialog.cancel();
                    }
                    delayRunCameraPage();
                }
            });
        }
    }

    /**
     * Always returns false, because jumpCameraOrEmblem returns false on every path. Returns early
     * when the activity is gone, so isFace is left unchanged.
     */
    @Override
    public boolean clickImgAdd(boolean isFront) {
        if (getActivity() == null || getActivity().isFinishing()) {
            LogPetalPay.warn(TAG, "activity is null", false);
            return false;
        }
        this.isFace = isFront;
        return jumpCameraOrEmblem();
    }

    /**
     * Picks the capture path from the two flags. With both flags set it shows the base picker for
     * the current side. With gallery only it opens the gallery choice. With camera only it starts
     * OCR recognition once permission is held. With neither flag set it does nothing. When
     * permission is missing, the request callbacks call this method again later with the same
     * isFace.
     */
    private boolean jumpCameraOrEmblem() {
        if (isSupportCamera && isSupportPhoto) {
            if (this.isFace) {
                clickAvatarAdd();
            } else {
                clickEmblemAdd();
            }
            return false;
        }
        if (isSupportPhoto) {
            choose(isFace);
            return false;
        }
        if (isSupportCamera && requestCameraPermission()) {
            Router.getOcrManager().recognizeWithSide(this, getActivity(), this.isFace);
        }
        return false;
    }

    @Override
    public void clickAvatarAdd() {
        // Special ID types skip the base picker and go straight to a plain camera capture without
        // OCR.
        if (UploadIdCardHelper.isSpecialIDCard(mIdType)) {
            runCamera();
        } else {
            super.clickAvatarAdd();
        }
    }

    @Override
    public void clickEmblemAdd() {
        if (UploadIdCardHelper.isSpecialIDCard(mIdType)) {
            runCamera();
        } else {
            super.clickEmblemAdd();
        }
    }

    /**
     * Previewing an uploaded image is turned off; a tap only logs.
     */
    @Override
    public void clickAvatarImg() {
        LogPetalPay.info(TAG, "clickAvatarImg Reject Preview", false);
    }

    @Override
    public void clickEmblemImg() {
        LogPetalPay.info(TAG, "clickEmblemImg Reject Preview", false);
    }

    @Override
    public void delayRunCameraPage() {
        // Request code 10 is also checked in onPermissionGrantedSuccess, which calls this method
        // again once the grant arrives.
        if (!requestPermission(Manifest.permission.CAMERA, 10)) {
            return;
        }
        super.delayRunCameraPage();
    }

    /**
     * Needs three things: camera permission, an app that can handle ACTION_IMAGE_CAPTURE, and a
     * target file. The file is passed as a content URI in EXTRA_OUTPUT, so the camera app writes
     * the full-size photo into the app's private directory. The result comes back through
     * onActivityResult with CAMERA_REQUEST_CODE.
     */
    private void runCamera() {
        if (!requestCameraPermission()) {
            LogPetalPay.info(TAG, "need to request permission first");
            return;
        }
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (getContext() == null || takePictureIntent.resolveActivity(getContext().getPackageManager()) == null) {
            return;
        }
        File photoFile = createImageFile();
        if (photoFile != null) {
            Uri photoURI = FileProvider.getUriForFile(getContext(),
                AUTHORITY,
                photoFile);

            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            startActivityForResult(takePictureIntent, CAMERA_REQUEST_CODE);
        }
    }

    /**
     * The file name is the timestamp to the second plus the random part that File.createTempFile
     * adds, so two captures in the same second still get different files. On IOException it
     * returns null and currentPhotoPath keeps its previous value.
     */
    private File createImageFile() {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        // mkdir creates only this one level, under the app's files directory.
        File dir = new File(getContext().getFilesDir() + "/petalPayPhoto");
        if (!dir.exists()) {
            dir.mkdir();
        }
        File image = null;
        try {
            image = File.createTempFile(imageFileName,
                    /* prefix */
                ".jpg",
                    /* suffix */
                dir
                    /* directory */
            );
            currentPhotoPath = image.getCanonicalPath();
        } catch (IOException e) {
            LogPetalPay.error(TAG, "createImageFile Exception", false);
        }
        return image;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any decode failure, including an out-of-memory error, is treated as a cancel, and the
        // base class is never called for this request code.
        if (requestCode == CAMERA_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            Bitmap bitmap;
            try {
                bitmap = loadFile2Bitmap(currentPhotoPath);
            } catch (Throwable e) {
                LogPetalPay.error("decodeFile " + "error ", false);
                onRecCanceled(0);
                return;
            }
            // The photo file is deleted once decoded, so only the in-memory bitmap remains.
            BitMapUtils.deleteImageFile(currentPhotoPath);
            // the camera photo is passed on with fixed sample text fields
            EXIDCardResult idCardResult = new EXIDCardResult();
            // Side 1 is the front and side 2 the back; checkUploadImageExist and onRecSuccess rely
            // on the same encoding.
            idCardResult.side = this.isFace ? 1 : 2;
            idCardResult.image = bitmap;
            idCardResult.address = ADDRESS;
            idCardResult.name = NAME;
            idCardResult.validDate = VALID_DATE;
            idCardResult.issueAuthority = OFFICE;
            onRecSuccess(-1, idCardResult);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Decodes in two passes. The first reads only the dimensions, PetalPayComputeUtil.computeSize
     * turns them into a sample size, and the second decodes the pixels at that size. If
     * computeSize returns 4, a 4000x3000 photo decodes to about 1000x750.
     */
    private Bitmap loadFile2Bitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inSampleSize = 1;
        BitmapFactory.decodeFile(path, options);
        int size = PetalPayComputeUtil.computeSize(options.outWidth, options.outHeight);
        options.inSampleSize = size;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    @Override
    public void onPermissionGrantedSuccess(int requestCode) {
        super.onPermissionGrantedSuccess(requestCode);
        // Only code 10, used by delayRunCameraPage, retries the camera page; other codes are left
        // to the base class.
        if (requestCode == 10) {
            delayRunCameraPage();
        }
    }

    /**
     * Returns true only when camera permission is already held. Otherwise it starts an
     * asynchronous request and returns false so the caller stops, and the grant comes back through
     * the permission callbacks.
     */
    private boolean requestCameraPermission() {
        boolean isHavePermission = PermissionsManager.getInstance().hasPermission(getActivity(),
            Manifest.permission.CAMERA);
        if (!isHavePermission) {
            LogPetalPay.info(TAG, "clickImgAdd permissionCheck CAMERA go to get permission", false);
            PermissionsManager.getInstance().requestPermission(this, getActivity(), Manifest.permission.CAMERA);
            return false;
        }
        return true;
    }

    @Override
    public void onClickAvatarDelete() {
        LogPetalPay.info(TAG, "onClickAvatarDelete");
        super.clickAvatarDelete();
    }

    @Override
    public void onClickEmblemDelete() {
        LogPetalPay.info(TAG, "onClickEmblemDelete");
        super.clickEmblemDelete();
    }

    @Override
    public void setTitleView(View titleView) {
        mTitleView = titleView;
    }

    @Override
    public void clearIdPic() {
        // Clears both sides through the base delete handlers before the base class's own clear.
        LogPetalPay.info(TAG, "clearIdPic");
        super.clickAvatarDelete();
        super.clickEmblemDelete();
        super.clearIdPic();
    }

    @Override
    public void onRequestPermissionsResult(int[] grantResults) {
        LogPetalPay.info(TAG, "onRequestPermissionsResult enter", false);
        // Goes on only when every entry is granted; any denial or an empty array stops without
        // retrying.
        if (grantResults == null || grantResults.length == 0) {
            LogPetalPay.info(TAG, "grantResults is empty", false);
            return;
        }
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        // permission request success
        this.jumpCameraOrEmblem();
    }

    @Override
    public void onRequestPermissionsFail() {
        LogPetalPay.warn(TAG, "onRequestPermissionsFail enter", false);
    }

    @Override
    public void onRequestPermissionsSucess() {
        LogPetalPay.info(TAG, "onRequestPermissionsSucess enter", false);
        // permission request success
        this.jumpCameraOrEmblem();
    }

    @Override
    public void onPhotoRecSuccess(EXIDCardResult resultdata) {
        // Runs before the super call so it sees resultFace and resultBack as they were before this
        // result. The host is then told whether the front side was captured.
        checkUploadImageExist(resultdata);
        super.onPhotoRecSuccess(resultdata);
        mOnSubmitCaller.onUploadRecImage(resultdata.side == 1);
    }

    /**
     * Clears the cached upload number when no side was stored yet or when a side already stored is
     * captured again. With only the front stored, a back result keeps the number and a second
     * front result clears it.
     */
    private void checkUploadImageExist(EXIDCardResult resultData) {
        if ((this.resultFace == null && this.resultBack == null)
            || (resultData.side == 1 && this.resultFace != null)
            || (resultData.side == 2 && this.resultBack != null)) {
            LogPetalPay.info(TAG, "checkUploadImageExist, no image or repeate img");
            UploadIDCardCache.getInstance().setUploadNo("");
        }
    }

    @Override
    public void onRecSuccess(int style, EXIDCardResult resultdata) {
        checkUploadImageExist(resultdata);
        super.onRecSuccess(style, resultdata);
        mOnSubmitCaller.onUploadRecImage(resultdata.side == 1);
    }

    @Override
    public void clickSubmitBtn() {
        // The base submit handling runs first. If the host callback is missing, submission stops
        // after a warning.
        super.clickSubmitBtn();
        if (mOnSubmitCaller != null) {
            if (!this.isRealNameInfoConsistency()) {
                LogPetalPay.info(TAG, "realNameInfo is not consistency");
                mOnSubmitCaller.onRealNameInfoAmbiguity();
            } else {
                this.packageData();
                mOnSubmitCaller.onSubmitUploadImage();
            }
        } else {
            LogPetalPay.warn(TAG, "submitCall is null");
        }
    }

    /**
     * Takes name, ID number, gender, address and birthday from the front result and the validity
     * date from the back result. The first four are encrypted before caching; birthday and
     * validity date are cached as they are.
     */
    private void packageData() {
        // cache id info
        String nameInfo = CommonAegisAESManager.getInstance().encryptAegisPersistentString(this.resultFace.name);
        UploadIDCardCache.getInstance().setName(nameInfo);

        String idinfo = CommonAegisAESManager.getInstance().encryptAegisPersistentString(this.resultFace.idNumber);
        UploadIDCardCache.getInstance().setCardNum(idinfo);

        String genderInfo = CommonAegisAESManager.getInstance().encryptAegisPersistentString(this.resultFace.gender);
        UploadIDCardCache.getInstance().setGender(genderInfo);

        String adress = CommonAegisAESManager.getInstance().encryptAegisPersistentString(this.resultFace.address);
        UploadIDCardCache.getInstance().setAddress(adress);

        UploadIDCardCache.getInstance().setValiddate(this.resultBack.validDate);
        UploadIDCardCache.getInstance().setBirthDay(this.resultFace.birthday);
    }

    /**
     * Returns true, meaning consistent, whenever there is nothing to compare: no mask, no
     * recognized number, or a masked first or last character. Otherwise only the first and last
     * characters are compared. With the mask A***9, a recognized number must start with A and end
     * with 9, while a mask such as ***9 skips the check.
     */
    private boolean isRealNameInfoConsistency() {
        if (TextUtils.isEmpty(mMaskIdNo)) {
            LogPetalPay.info(TAG, "no need to check image info consistency");
            return true;
        }
        if (this.resultFace == null || TextUtils.isEmpty(this.resultFace.idNumber)) {
            LogPetalPay.warn(TAG, "resultData is empty");
            return true;
        }
        String head = SafeString.substring(mMaskIdNo, 0, 1);
        String endw = SafeString.substring(mMaskIdNo, mMaskIdNo.length() - 1);
        boolean isTailEmpty = TextUtils.isEmpty(endw) || TextUtils.equals(endw, MASK_CHAR);
        boolean isHeadEmpty = TextUtils.isEmpty(head) || TextUtils.equals(head, MASK_CHAR);
        if (isTailEmpty || isHeadEmpty) {
            LogPetalPay.warn(TAG, "idno can not recognize");
            return true;
        }

        return this.resultFace.idNumber.startsWith(head)
            && this.resultFace.idNumber.endsWith(endw);
    }
}
