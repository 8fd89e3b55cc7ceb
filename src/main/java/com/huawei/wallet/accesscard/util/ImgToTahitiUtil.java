/*
 * Sizes image views for the current screen through ImageSizeMangerUtil. When UiUtil reports screen
 * status 1, the adjustment is posted to the view so it runs after layout; otherwise it is applied
 * at once. The posted path casts the context to Activity, so it needs an Activity context, while
 * the immediate path does nothing for any other context.
 */
package com.huawei.wallet.accesscard.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.huawei.pay.ui.util.UiUtil;
import com.huawei.wallet.accesscard.ui.AccessCardImgView;
import com.huawei.wallet.util.ImageSizeMangerUtil;

public class ImgToTahitiUtil {
    public static void showImageView(final Context context, final ImageView imageView){
        if (UiUtil.getScreenStatus(context) == 1){
            // adjust once the view has been laid out
            imageView.post(new Runnable() {
                @Override
                public void run() {
                    ImageSizeMangerUtil.adjustViewSizeAfterLayout((Activity)context, imageView);
                }
            });
        } else {
            adjustImageView(context, imageView);
        }
    }

    /**
     * Works the same way as showImageView, applied to the card image view.
     */
    public static void showCardImageView(final Context context, final AccessCardImgView accessCardImgView){
        if (UiUtil.getScreenStatus(context) == 1){
            accessCardImgView.post(new Runnable() {
                @Override
                public void run() {
                    ImageSizeMangerUtil.adjustViewSizeAfterLayout((Activity)context, accessCardImgView);
                }
            });
        } else {
            adjustImageView(context, accessCardImgView);
        }
    }

    /**
     * A context that is not an Activity is silently skipped. adjustImageViewForActivity instead
     * calls a separate ImageSizeMangerUtil method and needs no check.
     */
    public static void adjustImageView(Context context, View v){
        if (context instanceof Activity) {
            ImageSizeMangerUtil.adjustViewSize((Activity) context, v);
        }
    }

    public static void adjustImageViewForActivity(Activity activity, View v){
        ImageSizeMangerUtil.adjustViewSizeForActivity(activity, v);
    }
}
