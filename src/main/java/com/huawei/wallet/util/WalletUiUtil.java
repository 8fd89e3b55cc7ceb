/*
 * Switches an account avatar between a user bitmap and a default placeholder. An optional mask
 * view is shown or hidden opposite to the head widget.
 */
package com.huawei.wallet.util;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.huawei.pay.util.ImageUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.publicbusiness.R;

public class WalletUiUtil {

    public static final String TAG = WalletUiUtil.class.getSimpleName();
    public static final int BIT_FLAG_VALUE = 0x8000;

    /**
     * Shows the account head bitmap, or the default avatar mask when there is no bitmap.
     */
    public static void setAccountHeadIcon(ImageView titleHeadWidget, ImageView titleHeadMask,
                                          Bitmap titleHeadBitmap) {
        if (titleHeadWidget == null) {
            LogC.errorWithFlag(TAG, "set account head icon, but params is error.", false);
        } else if (titleHeadBitmap == null) {
            if (titleHeadMask != null) {
                titleHeadMask.setVisibility(View.VISIBLE);
                titleHeadMask.setImageResource(R.drawable.avatar_default);
            }
            titleHeadWidget.setVisibility(View.GONE);
            titleHeadWidget.setImageResource(R.drawable.ic_contact_picture_holo_dark);
        } else {
            if (titleHeadMask != null) {
                titleHeadMask.setVisibility(View.GONE);
                titleHeadMask.setImageResource(R.drawable.ic_photo_detail_foreground);
            }
            titleHeadWidget.setVisibility(View.VISIBLE);
            // The bitmap is passed through ImageUtil.compressBitmap before display. Reassigning
            // the parameter does not change the caller's variable.
            titleHeadBitmap = ImageUtil.compressBitmap(titleHeadBitmap);
            titleHeadWidget.setImageBitmap(titleHeadBitmap);
        }
    }
}
