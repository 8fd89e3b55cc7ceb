/*
 * Shows a pass code on an activity screen, picking a bar code or a QR code from the code format.
 * Both drawing methods make the code container visible if the layout has one, draw a bitmap with
 * QrCodeUtils, size the image view from the screen width and show it.
 */
package com.huawei.wallet.pass.common.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.utils.QrCodeUtils;
import com.huawei.wallet.pass.R;

public class ShowCodeUtils {
    public static final String logTag = ShowCodeUtils.class.getSimpleName();

    public static final String codabarType = "codabar";

    public static void showCode(Activity activity, String barCodeFormat, String barCodeValue) {
        // Only the exact lowercase string codabar picks a bar code; any other format, null
        // included, gets a QR code.
        if (codabarType.equals(barCodeFormat)) {
            showBarCode(activity, barCodeValue);
        } else {
            showQrCode(activity, barCodeValue);
        }
    }

    public static void showQrCode(Activity activity, String barCodeValue) {
        LogC.print(logTag, "showQrCode begin");
        RelativeLayout oneCodeLayout = activity.findViewById(R.id.rl_oversea_card_code_contains);
        if (oneCodeLayout != null) {
            oneCodeLayout.setVisibility(View.VISIBLE);
        }

        // The QR bitmap goes into the view with id bar_code, which the layout must contain since
        // it is not null-checked. It is sized as a square one third of the screen width.
        ImageView oneCodeImageView = activity.findViewById(R.id.bar_code);
        Bitmap bitmap = QrCodeUtils.createQrCode(barCodeValue, 750, 750);

        float width = activity.getResources().getDisplayMetrics().widthPixels / 3.0f;
        ViewGroup.LayoutParams layoutParams = oneCodeImageView.getLayoutParams();
        layoutParams.width = layoutParams.height = (int) (width + 0.5);
        oneCodeImageView.setImageBitmap(bitmap);
        oneCodeImageView.setVisibility(View.VISIBLE);
    }

    public static void showBarCode(Activity activity, String barCodeValue) {
        LogC.print(logTag, "showBarCode begin");
        RelativeLayout oneCodeLayout = activity.findViewById(R.id.rl_oversea_card_code_contains);
        if (oneCodeLayout != null) {
            oneCodeLayout.setVisibility(View.VISIBLE);
        }

        // The bar code goes into the view with id qr_code. The bitmap is 1300 by 342, and the view
        // is three fifths of the screen width at 3.8:1, such as 648 by 171 on a 1080-pixel screen.
        ImageView qrCodeImageView = activity.findViewById(R.id.qr_code);
        Bitmap bitmap = QrCodeUtils.createBarCode(barCodeValue, 1300, (int) ((1300 / 3.8) + 0.5));

        float width = activity.getResources().getDisplayMetrics().widthPixels * 3.0f / 5.0f;
        ViewGroup.LayoutParams layoutParams = qrCodeImageView.getLayoutParams();
        layoutParams.width = (int) ((width + 0.5));
        layoutParams.height = (int) ((width / 3.8) + 0.5);
        qrCodeImageView.setImageBitmap(bitmap);
        qrCodeImageView.setVisibility(View.VISIBLE);
    }
}
