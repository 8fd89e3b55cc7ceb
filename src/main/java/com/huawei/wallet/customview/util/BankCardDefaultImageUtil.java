/*
 * Draws a card's number onto a copy of its default card image. Only a CardBean whose original data
 * is a UniCardInfo qualifies, and nothing is drawn when AccountComonUtil.isChina2 is true. In
 * every other case the input bitmap is returned unchanged.
 */
package com.huawei.wallet.customview.util;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.text.TextUtils;

import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.utils.AccountComonUtil;

public class BankCardDefaultImageUtil {
    public static Bitmap addCardNumberWatermark(Bitmap bitmap, CardBean cardBean) {
        if (!(bitmap == null || cardBean == null)) {
            if (cardBean.getOrgData() instanceof UniCardInfo) {
                UniCardInfo card = (UniCardInfo) cardBean.getOrgData();
                if (!(card == null || AccountComonUtil.isChina2())) {
                    String cardNumString = !TextUtils.isEmpty(card.getCardNum()) ? card.getCardNum() : "";
                    Paint textpaint = new Paint(1);
                    textpaint.setColor(UniCardInfo.parseFontColor(card.getFontColor()));
                    // The text size is one ninth of the image height, and the text is inset by
                    // half that size. For a 180-pixel-high bitmap the size is 20, x is 10 and the
                    // baseline y is 170. Paint flag 1 is ANTI_ALIAS_FLAG, and the bitmap is copied
                    // as mutable ARGB_8888 before drawing.
                    float textSize = ((float) bitmap.getHeight()) / 9.0f;
                    textpaint.setTextSize(textSize);
                    bitmap = ImageUtil.drawTextOnBitmap(bitmap.copy(Bitmap.Config.ARGB_8888, true), cardNumString, textSize / 2.0f, ((float) bitmap.getHeight()) - (textSize / 2.0f), textpaint);
                }
            }
        }
        return bitmap;
    }
}
