/*
 * Renders a pass code into the current activity's layout: showCode picks a one-dimensional bar
 * code only for the exact, case-sensitive type "codabar", and a QR code for any other type, null
 * included. Both paths reveal the code container if the layout has one and build a bitmap of fixed
 * pixel size through QrCodeUtils. The image view is then sized from the screen width, not from the
 * bitmap.
 */
package com.huawei.wallet.pass.oversea.common.ui;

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
    private static final String logTag = ShowCodeUtils.class.getSimpleName();

    public static void showCode(Activity activity, String codeType, String code) {
        if ("codabar".equals(codeType)) {
            showBarCode(activity, code);
        } else {
            showQrCode(activity, code);
        }
    }

    private static void showBarCode(Activity activity, String code) {
        LogC.i(logTag, "showBarCode begin");
        RelativeLayout rlCode = (RelativeLayout) activity.findViewById(R.id.rl_oversea_card_code_contains);
        if (rlCode != null) {
            rlCode.setVisibility(View.VISIBLE);
        }
        ImageView imCode = (ImageView) activity.findViewById(R.id.qr_code);
        int rectangleWidth = 1300;
        int codeWidth = rectangleWidth;
        // The bitmap keeps a 3.8:1 aspect; adding 0.5 before the int cast rounds to nearest, so
        // 1300 / 3.8 = 342.1 gives 342.
        int codeHeight = (int) ((((double) rectangleWidth) / 3.8d) + 0.5d);
        Bitmap bitmap = QrCodeUtils.createOneDCode(code, codeWidth, codeHeight);
        // The view takes three fifths of the screen width with the same 3.8:1 aspect: on a 1080 px
        // wide screen it is 648 px wide, and 648 / 3.8 + 0.5 = 171.03, so 171 px high.
        float width = (((float) activity.getResources().getDisplayMetrics().widthPixels) * 3.0f) / 5.0f;
        ViewGroup.LayoutParams layoutParams = imCode.getLayoutParams();
        layoutParams.width = (int) (((double) width) + 0.5d);
        layoutParams.height = (int) ((((double) width) / 3.8d) + 0.5d);
        imCode.setImageBitmap(bitmap);
        imCode.setVisibility(View.VISIBLE);
    }

    private static void showQrCode(Activity activity, String code) {
        LogC.i(logTag, "showQrCode begin");
        RelativeLayout rlCode = (RelativeLayout) activity.findViewById(R.id.rl_oversea_card_code_contains);
        if (rlCode != null) {
            rlCode.setVisibility(View.VISIBLE);
        }
        ImageView imCode = (ImageView) activity.findViewById(R.id.bar_code);
        int codeWidth = 750;
        int codeHeight = 750;
        Bitmap bitmap = QrCodeUtils.createQRCode(code, codeWidth, codeHeight);
        // The QR view is square at one third of the screen width, e.g. 360 x 360 px on a 1080 px
        // screen, while the bitmap stays 750 x 750.
        float width = activity.getResources().getDisplayMetrics().widthPixels / 3.0f;
        ViewGroup.LayoutParams layoutParams = imCode.getLayoutParams();
        layoutParams.height = (int) (((double) width) + 0.5d);
        layoutParams.width = (int) (((double) width) + 0.5d);
        imCode.setImageBitmap(bitmap);
        imCode.setVisibility(View.VISIBLE);
    }
}
