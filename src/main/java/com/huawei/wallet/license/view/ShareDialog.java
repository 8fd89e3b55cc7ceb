/*
 * Keeps a single share dialog in static fields. showDialog builds it on first use, sets a blurred
 * and tinted capture of the activity as its backdrop, shows the picture and wires the WeChat chat,
 * moments and cancel buttons. needsSavePdf and needsBitmapProcessing must be set before
 * showDialog, which reads them to hide entries and pick the bitmap the buttons send.
 * sharePdfListener must be set before a tap. A tap checks the network, then either calls the PDF
 * listener or sends the bitmap to WeChat. dismissDialog clears the flags, the listener and the
 * dialog.
 */
package com.huawei.wallet.license.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.Util;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.idcard.R;
import com.huawei.wallet.idcard.common.BitmapUtils;

import java.lang.ref.WeakReference;

public class ShareDialog {
    public static final String TAG = "ShareDialog";
    /**
     * Each showDialog replaces this field, and the click handlers read it, so shares use the most
     * recent activity.
     */
    public static Activity activity;
    public static FullDialog dialog;
    public static HwButton mBtnCancel;
    public static ImageView mIvShareBgBlur;
    public static ImageView mIvSharePicture;
    public static LinearLayout mLlFriendCircle;
    public static LinearLayout mLlWeChat;
    /**
     * dismissDialog clears both flags and sharePdfListener, so each setting lasts for a single
     * showing.
     */
    public static boolean needsBitmapProcessing = false;
    public static boolean needsSavePdf = false;
    public static SharePdfListener sharePdfListener;

    public interface SharePdfListener {
        void onSharePdf();
    }

    public static Bitmap processBitmap(Bitmap bitmap) {
        // Only when needsBitmapProcessing is set is the bitmap replaced by a composite built with
        // the current activity. Otherwise it is returned unchanged.
        return needsBitmapProcessing ? BitmapUtils.createComposite(activity, bitmap, true) : bitmap;
    }

    public static void setNeedsSavePdf(boolean needsSavePdf) {
        ShareDialog.needsSavePdf = needsSavePdf;
    }

    public static void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            // The dialog is nulled so the next showDialog inflates a fresh layout instead of
            // reusing the dismissed one.
            needsSavePdf = false;
            sharePdfListener = null;
            needsBitmapProcessing = false;
            dialog = null;
        }
    }

    public static boolean onDialogKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Key code 4 is BACK. It is consumed and closes the dialog, while other keys pass through.
        if (keyCode != 4) {
            return false;
        }
        dismissDialog();
        return true;
    }

    // Share scene 0: WeChat chat
    @HAInstrumented
    public static void onWeChatClick(Bitmap bitmap, View view) {
        shareWithPhotoScene(bitmap, 0);
        ViewClickInstrumentation.clickOnView(view);
    }

    // Share scene 1: WeChat moments
    @HAInstrumented
    public static void onFriendCircleClick(Bitmap bitmap, View view) {
        shareWithPhotoScene(bitmap, 1);
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public static void onCancelClick(View view) {
        // Closes through dismissDialog, so flags and the dialog field are reset for the next
        // showDialog.
        dismissDialog();
        ViewClickInstrumentation.clickOnView(view);
    }

    public static void setNeedsBitmapProcessing(boolean needsBitmapProcessing) {
        ShareDialog.needsBitmapProcessing = needsBitmapProcessing;
    }

    public static void setSharePdfListener(SharePdfListener pdfListener) {
        sharePdfListener = pdfListener;
    }

    public static void shareToWeChat(Bitmap bitmap, int shareScene) {
        if (activity == null) {
            LogC.error(TAG, "setShareToWeChart context is null", false);
        } else if (bitmap == null) {
            // A null bitmap only shows a toast, and the dialog stays open.
            ToastManager.showToastOnUiThread(activity, activity.getResources().getString(R.string.id_ocr_license_get_photo_failed), 1);
        } else if (BitmapUtils.shareToWechat(activity, bitmap, shareScene)) {
            // The dialog closes whether or not the share succeeds. A false result is only logged
            // as WeChat missing.
            dismissDialog();
        } else {
            LogC.info(TAG, "setShareToWeChart please install WeChat shareScene : " + shareScene, false);
            dismissDialog();
        }
    }

    public static void shareWithPhotoScene(Bitmap bitmap, int shareScene) {
        // Without a network nothing is shared and the dialog stays open. In PDF mode the listener
        // does the work, the bitmap and scene are ignored, and with no listener a tap does
        // nothing.
        if (Util.isNetworkAvailable(activity)) {
            if (needsSavePdf) {
                if (sharePdfListener != null) {
                    sharePdfListener.onSharePdf();
                }
            } else {
                shareToWeChat(bitmap, shareScene);
            }
            return;
        }
        LogC.error(TAG, "showShareDialog wechat no network", false);
        ToastManager.showToastText(activity, activity.getString(R.string.eid_no_network));
    }

    public static void showSharePicture(Bitmap bitmap) {
        if (mIvSharePicture == null) {
            LogC.error(TAG, "showSharePicture IvSharePicture is null", false);
        } else if (bitmap == null) {
            LogC.error(TAG, "showSharePicture bitmap is null", false);
        } else {
            mIvSharePicture.setImageBitmap(bitmap);
        }
    }

    public static void showDialog(Activity weakActivity, Bitmap bitmap, boolean processPicture) {
        WeakReference<Activity> mWeakActivity = new WeakReference<>(weakActivity);
        activity = mWeakActivity.get();
        if (activity == null) {
            LogC.error(TAG, "showDialog mWeakActivity is null", false);
            return;
        }
        LogC.info(TAG, "showDialog begin", false);
        // Views are looked up only when a new dialog is built. While a dialog exists, later calls
        // reuse these static views and only rewire the listeners.
        if (dialog == null) {
            View shareLayout = LayoutInflater.from(activity).inflate(R.layout.license_photo_share_dialog, null);
            dialog = new FullDialog(weakActivity, R.style.TransparentDialog, shareLayout);
            dialog.setOnKeyListener((dialogInterface, keyCode, event) -> onDialogKey(dialogInterface, keyCode, event));
            mIvSharePicture = (ImageView) shareLayout.findViewById(R.id.iv_share_picture);
            mIvShareBgBlur = (ImageView) shareLayout.findViewById(R.id.iv_blur_background);
            mLlWeChat = (LinearLayout) shareLayout.findViewById(R.id.ll_we_chat);
            mLlFriendCircle = (LinearLayout) shareLayout.findViewById(R.id.ll_friend_circle);
            mBtnCancel = (HwButton) shareLayout.findViewById(R.id.btn_license_cancel);
        }
        // 8 is GONE and 0 is VISIBLE, so PDF mode hides the moments entry and the preview.
        mLlFriendCircle.setVisibility(needsSavePdf ? 8 : 0);
        mIvSharePicture.setVisibility(needsSavePdf ? 8 : 0);
        // The backdrop is a capture of the activity, blurred and then filled with the share
        // background color.
        Bitmap capturedBitmap = BitmapUtils.captureBackground(activity);
        Bitmap blurredBitmap = BitmapUtils.blurBitmap(capturedBitmap, 15);
        BitmapUtils.fillBitmapWithColor(blurredBitmap, activity.getResources().getColor(R.color.license_photo_share_background));
        mIvShareBgBlur.setImageBitmap(blurredBitmap);
        Bitmap processedBitmap = processPicture ? processBitmap(bitmap) : bitmap;
        // The preview shows the original bitmap, while both share buttons send processedBitmap.
        showSharePicture(bitmap);
        mLlWeChat.setOnClickListener(view -> onWeChatClick(processedBitmap, view));
        mLlFriendCircle.setOnClickListener(view -> onFriendCircleClick(processedBitmap, view));
        mBtnCancel.setOnClickListener(view -> onCancelClick(view));
        // show is skipped for a finishing activity, but the built dialog stays in the static field
        // until dismissDialog.
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }
}
