package com.huawei.wallet.ui.ocr;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.base.R;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.basefragment.BaseFriendlyPermissionFragment;
import com.huawei.wallet.base.bundle.ocr.EXIDCardResult;
import com.huawei.wallet.base.bundle.ocr.IDCallBack;
import com.huawei.wallet.base.bundle.ocr.PhotoCallBack;
import com.huawei.wallet.commonbase.log.LogC;

import java.io.IOException;
import java.io.InputStream;

/**
 * Upload page for both sides of an ID card: each side is taken by the OCR camera or picked from the
 * gallery and recognized; the submit button is enabled once both sides are held.
 */
public class BaseOcrUploadFragment extends BaseFriendlyPermissionFragment implements IDCallBack, PhotoCallBack {
    private static final String TAG = "BaseOcrUploadFragment";
    private static final int REQUEST_PICK_IMAGE = 1071;
    private static final int REQUEST_STORAGE = 11;

    public EXIDCardResult resultFace;
    public EXIDCardResult resultBack;
    public String faceScanType;
    public String backScanType;
    public Dialog picDialog;
    private boolean isFrontSide = true;
    private boolean forceEnableUpload;
    private boolean needCoverClassify;
    private boolean needPortraitClassify;
    private View rootView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_eid_upload, container, false);
        rootView.findViewById(R.id.avatar_add).setOnClickListener(v -> {
            if (clickImgAdd(true)) {
                clickAvatarAdd();
            }
        });
        rootView.findViewById(R.id.emblem_add).setOnClickListener(v -> {
            if (clickImgAdd(false)) {
                clickEmblemAdd();
            }
        });
        rootView.findViewById(R.id.avatar_delete).setOnClickListener(v -> clickAvatarDelete());
        rootView.findViewById(R.id.emblem_delete).setOnClickListener(v -> clickEmblemDelete());
        rootView.findViewById(R.id.avatar_img).setOnClickListener(v -> clickAvatarImg());
        rootView.findViewById(R.id.emblem_img).setOnClickListener(v -> clickEmblemImg());
        rootView.findViewById(R.id.btn_submit).setOnClickListener(v -> clickSubmitBtn());
        ((TextView) rootView.findViewById(R.id.paychange_eid_upload_self_photo_text)).setText(setUploadHintMain());
        showSide(true);
        showSide(false);
        return rootView;
    }

    public String setUploadHintMain() {
        return getString(R.string.paychange_upload_idcard_tips);
    }

    public void editScanType(boolean forceEnableUpload, boolean needClassify) {
        editScanType(forceEnableUpload, needClassify, needClassify);
    }

    public void editScanType(boolean forceEnableUpload, boolean needCoverClassify, boolean needPortraitClassify) {
        this.forceEnableUpload = forceEnableUpload;
        this.needCoverClassify = needCoverClassify;
        this.needPortraitClassify = needPortraitClassify;
    }

    public String getFaceScanType() {
        return faceScanType;
    }

    public String getBackScanType() {
        return backScanType;
    }

    /** Returns whether the default add flow (clickAvatarAdd / clickEmblemAdd) goes on. */
    public boolean clickImgAdd(boolean isFront) {
        isFrontSide = isFront;
        return getActivity() != null && !getActivity().isFinishing();
    }

    public void clickAvatarAdd() {
        isFrontSide = true;
        showPicDialog();
    }

    public void clickEmblemAdd() {
        isFrontSide = false;
        showPicDialog();
    }

    private void showPicDialog() {
        if (!forceEnableUpload) {
            setScanType("ocr_scan_type_camera");
            delayRunCameraPage();
            return;
        }
        picDialog = new Dialog(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_eid_choose, null);
        setTakePhotoOnClick((TextView) view.findViewById(R.id.tv_take_photo));
        view.findViewById(R.id.tv_gallery).setOnClickListener(v -> {
            picDialog.cancel();
            choose(isFrontSide);
        });
        picDialog.setContentView(view);
        picDialog.show();
    }

    public void setTakePhotoOnClick(TextView takePhoto) {
        takePhoto.setOnClickListener(v -> {
            setScanType("ocr_scan_type_camera");
            picDialog.cancel();
            delayRunCameraPage();
        });
    }

    private void setScanType(String type) {
        if (isFrontSide) {
            faceScanType = type;
        } else {
            backScanType = type;
        }
    }

    public void delayRunCameraPage() {
        if (getActivity() != null) {
            Router.getOcrManager().recognizeWithSide(this, getActivity(), isFrontSide);
        }
    }

    /** Picks a photo of the given side from the gallery; the result is recognized as a photo. */
    public void choose(boolean isFront) {
        isFrontSide = isFront;
        if (!requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, REQUEST_STORAGE)) {
            return;
        }
        setScanType("ocr_scan_type_photo");
        startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), REQUEST_PICK_IMAGE);
    }

    @Override
    public void onPermissionGrantedSuccess(int requestCode) {
        super.onPermissionGrantedSuccess(requestCode);
        if (requestCode == REQUEST_STORAGE) {
            choose(isFrontSide);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK_IMAGE || resultCode != Activity.RESULT_OK || data == null
            || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        try (InputStream in = getActivity().getContentResolver().openInputStream(uri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap != null) {
                Router.getOcrManager().identifyIdCardByPhoto(bitmap, this, false);
            }
        } catch (IOException | SecurityException e) {
            LogC.e(TAG, "read picked image failed", false);
        }
    }

    public void clickAvatarDelete() {
        resultFace = null;
        faceScanType = null;
        showSide(true);
    }

    public void clickEmblemDelete() {
        resultBack = null;
        backScanType = null;
        showSide(false);
    }

    public void clickAvatarImg() {
        showPicture(resultFace);
    }

    public void clickEmblemImg() {
        showPicture(resultBack);
    }

    private void showPicture(EXIDCardResult result) {
        if (result == null || result.image == null || getActivity() == null) {
            return;
        }
        ImageView preview = new ImageView(getActivity());
        preview.setImageBitmap(result.image);
        Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(preview);
        preview.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    /** Marks each side that is still missing; subclasses act on a complete pair. */
    public void clickSubmitBtn() {
        rootView.findViewById(R.id.paychange_front_not_complete).setVisibility(resultFace == null ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.paychange_back_not_complete).setVisibility(resultBack == null ? View.VISIBLE : View.GONE);
    }

    public void clearIdPic() {
        resultFace = null;
        resultBack = null;
        faceScanType = null;
        backScanType = null;
        if (rootView != null) {
            showSide(true);
            showSide(false);
        }
    }

    private void showSide(boolean isFront) {
        if (rootView == null) {
            return;
        }
        EXIDCardResult result = isFront ? resultFace : resultBack;
        ImageView img = rootView.findViewById(isFront ? R.id.avatar_img : R.id.emblem_img);
        img.setImageBitmap(result == null ? null : result.image);
        img.setVisibility(result == null ? View.GONE : View.VISIBLE);
        rootView.findViewById(isFront ? R.id.avatar_delete : R.id.emblem_delete)
            .setVisibility(result == null ? View.GONE : View.VISIBLE);
        rootView.findViewById(isFront ? R.id.avatar_add : R.id.emblem_add)
            .setVisibility(result == null ? View.VISIBLE : View.GONE);
        rootView.findViewById(isFront ? R.id.paychange_front_not_complete : R.id.paychange_back_not_complete)
            .setVisibility(View.GONE);
        rootView.findViewById(R.id.btn_submit).setEnabled(resultFace != null && resultBack != null);
    }

    private void showError(boolean isFront, Bitmap bitmap) {
        if (rootView == null) {
            return;
        }
        TextView error = rootView.findViewById(isFront ? R.id.avatar_errot_text : R.id.emblem_errot_text);
        error.setText(R.string.common_eid_hint_upload_complete_photo);
        error.setVisibility(View.VISIBLE);
        if (bitmap != null) {
            ((ImageView) rootView.findViewById(isFront ? R.id.avatar_img : R.id.emblem_img)).setImageBitmap(bitmap);
        }
    }

    @Override
    public void onRecSuccess(int side, EXIDCardResult result) {
        if (result == null) {
            onRecFailed(side, null);
            return;
        }
        boolean isFront = result.side == EXIDCardResult.SIDE_FRONT
            || (result.side != EXIDCardResult.SIDE_BACK && isFrontSide);
        result.side = isFront ? EXIDCardResult.SIDE_FRONT : EXIDCardResult.SIDE_BACK;
        if (isFront) {
            resultFace = result;
        } else {
            resultBack = result;
        }
        if (rootView != null) {
            rootView.findViewById(isFront ? R.id.avatar_errot_text : R.id.emblem_errot_text).setVisibility(View.GONE);
        }
        showSide(isFront);
    }

    @Override
    public void onRecFailed(int side, Bitmap idcardImage) {
        showError(isFrontSide, idcardImage);
    }

    @Override
    public void onRecCanceled(int side) {
        LogC.i(TAG, "recognition canceled", false);
    }

    @Override
    public void onCameraDenied() {
        showError(isFrontSide, null);
    }

    /** A photo of the wrong side is refused when classification is asked for that side. */
    @Override
    public void onPhotoRecSuccess(EXIDCardResult result) {
        boolean needClassify = isFrontSide ? needPortraitClassify : needCoverClassify;
        int expected = isFrontSide ? EXIDCardResult.SIDE_FRONT : EXIDCardResult.SIDE_BACK;
        if (result != null && needClassify && result.side != expected) {
            showError(isFrontSide, result.image);
            return;
        }
        if (result != null && result.side != EXIDCardResult.SIDE_FRONT && result.side != EXIDCardResult.SIDE_BACK) {
            result.side = expected;
        }
        onRecSuccess(expected, result);
    }

    @Override
    public void onPhotoRecFailed(Bitmap bitmap) {
        showError(isFrontSide, bitmap);
    }
}
