/*
 * Sizes an ImageView for a barcode or a QR code and fills it with a bitmap rendered from the given
 * text. Each method starts from a size derived from the card width, then switches to a grid-based
 * size when the column system reports a twelve- or eight-column layout. The eight-column check
 * comes last, so it wins if both report true.
 */
package com.huawei.wallet.pass.membership.common.util;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.pass.common.util.TicketPassAndCardDetailUtils;

public class BarAndQrCodeUIUtil {
    /**
     * A null context or image view leaves the view untouched; the view must already carry layout
     * params, which are edited in place.
     */
    public static void setBarCodeImage(Context context, ImageView imageView, String str) {
        int barcodeWidth;

        if (context == null || imageView == null) {
            return;
        }

        // 条形码宽高比为3.8
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // The default view size is 3/5 of the card width at a 3.8 ratio. For example, a card width
        // of 1000 gives 600 by 158 px (600/3.8 = 157.9, plus 0.5, truncated).
        double screenCardWidth = TicketPassAndCardDetailUtils.getCardWidth(context) * 3.0F / 5.0F;
        layoutParams.width = (int) (screenCardWidth + 0.5);
        layoutParams.height = (int) (screenCardWidth / 3.8 + 0.5);

        // The bitmap is rendered at 1300 by 342 px (1300/3.8 = 342.1, plus 0.5, truncated) unless
        // a grid layout replaces both sizes below.
        double screenBarcodeWidth = 1300;
        int screenBarcodeHeight = (int) (screenBarcodeWidth / 3.8 + 0.5);

        HwColumnSystem hwColumnSystem = new HwColumnSystem(context, 3);
        if (UiUtil.isTwelveColumnLayout(hwColumnSystem)) {
            // Twelve columns: width is four gaps plus three 16dp widths minus 20dp, and height is
            // 60dp; view and bitmap then share the same size.
            barcodeWidth = UiUtil.getGridColumnGap(context) * 4 + (UiUtil.getPixelsFor16dp(context) * 3) - UiUtil.dpToPx(context, 20.0F);
            layoutParams.width = barcodeWidth;
            screenBarcodeHeight = UiUtil.dpToPx(context, 60.0F);
            layoutParams.height = screenBarcodeHeight;
        } else {
            barcodeWidth = (int) screenBarcodeWidth;
        }

        // Checked after the twelve-column branch, so it overrides it: width is three small gaps
        // plus two 12dp widths minus 20dp.
        if (UiUtil.isEightColumnLayout(hwColumnSystem)) {
            barcodeWidth = UiUtil.getSmallGridColumnGap(context) * 3 + (UiUtil.getPixelsFor12dp(context) * 2) - UiUtil.dpToPx(context, 20.0F);
            layoutParams.width = barcodeWidth;
            screenBarcodeHeight = UiUtil.dpToPx(context, 60.0F);
            layoutParams.height = screenBarcodeHeight;
        }

        imageView.setLayoutParams(layoutParams);
        imageView.setImageBitmap(com.huawei.wallet.utils.QrCodeUtils.createQrBitmap(str, barcodeWidth, screenBarcodeHeight));
    }

    /**
     * Builds a square view, a third of the card width by default (a 900 px card gives 300 px).
     * Grid layouts replace that with two gaps plus one 16dp width for twelve columns, or two small
     * gaps plus one 12dp width for eight, each minus 20dp. Null inputs do nothing.
     */
    public static void setQrCodeImage(Context context, ImageView imageView, String str) {
        int qrCodeSize;
        if (context != null && imageView != null) {
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            layoutParams.width = (int) (TicketPassAndCardDetailUtils.getCardWidth(context) / 3.0F + 0.5);
            layoutParams.height = layoutParams.width;
            HwColumnSystem hwColumnSystem = new HwColumnSystem(context, 3);
            if (UiUtil.isTwelveColumnLayout(hwColumnSystem)) {
                layoutParams.height = UiUtil.getGridColumnGap(context) * 2 + UiUtil.getPixelsFor16dp(context) - UiUtil.dpToPx(context, 20.0F);
                qrCodeSize = layoutParams.height;
                layoutParams.width = qrCodeSize;
            }
            if (UiUtil.isEightColumnLayout(hwColumnSystem)) {
                layoutParams.height = UiUtil.getSmallGridColumnGap(context) * 2 + UiUtil.getPixelsFor12dp(context) - UiUtil.dpToPx(context, 20.0F);
                qrCodeSize = layoutParams.height;
                layoutParams.width = qrCodeSize;
            }
            imageView.setLayoutParams(layoutParams);
            // Unlike the barcode, the bitmap here always matches the view's size.
            imageView.setImageBitmap(com.huawei.wallet.utils.QrCodeUtils.createQrBitmapWithRatio(str, layoutParams.width, layoutParams.height));
        }
    }
}
