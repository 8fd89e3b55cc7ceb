/*
 * Shows a dialog offering camera, gallery or cancel for picking a document picture, and decodes
 * the picture picked in the gallery into a Bitmap. Camera clicks dismiss the dialog and forward to
 * the caller's listener. Gallery clicks open the gallery through GalleryUtil with this instance's
 * requestCode and galleryType. The caller must later pass the returned Intent to
 * decodeGalleryBitmap. Each click handler also reports the click to analytics after dismissing.
 */
package com.huawei.wallet.idcard.common;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.view.View;

import com.huawei.cp3.widget.custom.dialog.HwDialogCustom;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.idcard.R;
import com.huawei.wallet.util.GalleryUtil;

import java.io.IOException;
import java.io.InputStream;

public class ChooseCardPicDialog
{
    public static final String LOG_TAG = "IDCard:ChooseCardPicDialog";

    /**
     * 5242880 is 5 × 1024 × 1024 bytes; bitmaps at or above this size are decoded again at reduced
     * resolution.
     */
    public static final int MAX_IMAGE_BYTES = 5242880;

    public ChooseCardPicDialog.GALLERY_TYPE galleryType;

    /**
     * The caller matches this value in its activity result, and setRequestCode must run before
     * openGallery for a new code to take effect.
     */
    public int requestCode = 190;

    /**
     * The default allows all picture types, whose type string is empty.
     */
    public ChooseCardPicDialog() {
        this.galleryType = ChooseCardPicDialog.GALLERY_TYPE.GALLERY_TYPE_ALL;
    }

    public ChooseCardPicDialog(ChooseCardPicDialog.GALLERY_TYPE galleryType)
    {
        this.galleryType = galleryType;
    }

    @HAInstrumented
    public static void onCameraClick(HwDialogCustom dialog, View.OnClickListener listener, View view)
    {
        // Dismisses first so the dialog is closed before the listener runs; a null listener only
        // closes it.
        dialog.dismiss();
        if (listener != null) {
            listener.onClick(view);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public static void onCancelClick(HwDialogCustom dialog, View view)
    {
        dialog.dismiss();
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public final void onGalleryClick(HwDialogCustom dialog, Activity activity, View view)
    {
        dialog.dismiss();
        openGallery(activity);
        ViewClickInstrumentation.clickOnView(view);
    }

    public void show(Activity activity, View.OnClickListener cameraListener)
    {
        showDialog(activity, cameraListener);
    }

    public void showDialog(Activity activity, View.OnClickListener cameraListener)
    {
        HwDialogCustom dialog = new HwDialogCustom(activity);
        View contentView = View.inflate(activity, R.layout.other_license_select_pic_dialog, null);
        View cameraView = contentView.findViewById(R.id.start_camera);
        View galleryView = contentView.findViewById(R.id.select_pic);
        dialog.setCustomContentView(contentView);
        // Each lambda captures the same dialog instance, so any choice closes exactly the dialog
        // that was shown.
        cameraView.setOnClickListener(v -> onCameraClick(dialog, cameraListener, v));
        galleryView.setOnClickListener(v -> onGalleryClick(dialog, activity, v));
        ((HwButton) contentView.findViewById(R.id.cancel_btn)).setOnClickListener(v -> onCancelClick(dialog, v));
        dialog.show();
    }

    public final void openGallery(Activity activity)
    {
        GalleryUtil.choosePicByGalleryWithPermissionCheck(activity, this.requestCode, this.galleryType
                .getType());
    }

    /**
     * Returns null for a missing Intent or URI, a null resolver or an IOException. A full-size
     * decode under the limit is returned as is; otherwise the stream is decoded again with
     * inSampleSize 4. Example: a 4000×3000 ARGB_8888 image uses 48,000,000 bytes, above 5,242,880,
     * so it is re-decoded at 1000×750, which uses 3,000,000 bytes.
     */
    public Bitmap decodeGalleryBitmap(Context context, Intent data)
    {
        LogC.debug("IDCard:ChooseCardPicDialog", "dealGalleryPic enter");
        if ((data == null) || (data.getData() == null)) {
            LogC.warn("IDCard:ChooseCardPicDialog", "dealGalleryPic data is null", false);
            return null;
        }
        try
        {
            ContentResolver cr = context.getApplicationContext().getContentResolver();
            Bitmap bm = null;
            if (cr != null) {
                bm = MediaStore.Images.Media.getBitmap(cr, data.getData());
            }
            if (bm == null || bm.getByteCount() < MAX_IMAGE_BYTES) {
                return bm;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 4;
            ContentResolver cr2 = context.getContentResolver();
            if (cr2 != null) {
                // try-with-resources closes the stream even when decoding fails.
                try (InputStream is = cr2.openInputStream(data.getData())) {
                    return BitmapFactory.decodeStream(is, null, options);
                }
            }
        }
        catch (IOException e) {
            LogC.error("IDCard:ChooseCardPicDialog", "dealGalleryPic exception");
        }
        return null;
    }

    public void setRequestCode(int requestCode)
    {
        this.requestCode = requestCode;
    }

    /**
     * getType supplies the string handed to GalleryUtil, and GALLERY_TYPE_ALL passes an empty
     * string.
     */
    public enum GALLERY_TYPE
    {
        GALLERY_TYPE_ALL(""),
        GALLERY_TYPE_IDCARD("idCard"),
        GALLERY_TYPE_PASSPORT("passport"),
        GALLERY_TYPE_DRIVER("driverLicense"),
        GALLERY_TYPE_DRIVING("drivingLicense");

        private String type;

        GALLERY_TYPE(String type)
        {
            this.type = type;
        }

        public String getType()
        {
            return type;
        }
    }
}
