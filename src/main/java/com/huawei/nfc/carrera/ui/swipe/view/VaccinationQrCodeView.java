/*
 * Shows a vaccination pass as a QR code panel on top of the inherited payment-code view, with its
 * own layout and width and no logo. loadQrCode is the entry point: it reads the barcode text and
 * the number to show from the card bean on the calling thread, posts showQrCode to the UI thread,
 * and sends an open event from a pool thread. showQrCode draws the QR code only for non-empty
 * text; when there is no number, it hides the number text and sets a bottom margin on the image.
 */
package com.huawei.nfc.carrera.ui.swipe.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.huawei.nfc.util.Router;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.cardpackage.CardBarCodeInfo;
import com.huawei.wallet.customview.cardpackage.CardCommonInfo;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.swipecard.R;
import com.huawei.wallet.util.report.ReportUtil;
import com.huawei.wallet.utils.QrCodeUtils;

/**
 * 疫苗接种二维码 弹窗
 *
 */
public class VaccinationQrCodeView extends SwipeCardPaymentCodeView {

    /**
     * LOG_TAG
     */
    public static final String LOG_TAG = "VaccinationQrCodeView";

    /**
     * Host activity, used to post showQrCode to the UI thread.
     */
    public Activity activity;

    public VaccinationQrCodeView(@NonNull Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void initViews() {
        LogC.info(LOG_TAG, "initView");
        super.initViews();
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_swipe_card_walletkit_qr_code;
    }

    @Override
    public Bitmap getLogoBitmap() {
        // Returning null means addLogo receives no logo bitmap.
        return null;
    }

    @Override
    public int getQrcodeWidth() {
        // Same dimension that showQrCode reads directly for its bitmap size.
        int qrcodeWidth = getResources().getDimensionPixelSize(R.dimen.card_qr_170dp);
        LogC.info(LOG_TAG, "getQrcodeWidth market qrCodeWidth : " + qrcodeWidth);
        return qrcodeWidth;
    }

    public final String getCardNumber(CardBarCodeInfo cardBarCodeInfo, CardCommonInfo cardCommonInfo) {
        // Order of choice: a null barcode info gives an empty string; a non-empty hint wins; next
        // comes the card number info value if it is non-empty; last comes the raw barcode text.
        if (cardBarCodeInfo == null) {
            return "";
        }
        if (TextUtils.isEmpty(cardBarCodeInfo.getBarCodeHint())) {
            if (cardCommonInfo != null && !TextUtils.isEmpty(cardCommonInfo.getValue())) {
                LogC.info(LOG_TAG,"getCardNumber: show number cardNumberInfo value");
                return cardCommonInfo.getValue();
            }
            LogC.info(LOG_TAG,"getCardNumber: show number barCodeInfo value");
            return cardBarCodeInfo.getBarCodeText();
        }
        LogC.info(LOG_TAG,"getCardNumber: show number barCodeInfo text");
        return cardBarCodeInfo.getBarCodeHint();
    }

    public final String queryPassName(CardViewBean cardViewBean) {
        // Resolves the source pass type through the pass card manager with the application
        // context, keyed by the bean's pass type and ID.
        return Router.getPassCardManager(BaseCommonContext.getContext().getApplicationContext())
                .getSrcPassType(cardViewBean.getCardPassType(), cardViewBean.getCardPassId());
    }

    public final void showQrCode(String barCodeText, String cardNumber) {
        int qrcodeWidth = getResources().getDimensionPixelSize(R.dimen.card_qr_170dp);
        // codeStr is stored even when empty, but the bitmap is built only for non-empty text, as a
        // square whose side is 170dp in pixels.
        codeStr = barCodeText;
        if (!TextUtils.isEmpty(codeStr)) {
            Bitmap barCodeBitmap = QrCodeUtils.createQrBitmapWithRatio(codeStr, qrcodeWidth, qrcodeWidth);
            Bitmap qrBitmap = QrCodeUtils.addLogo(barCodeBitmap, getLogoBitmap());
            qrCodeImage.setImageBitmap(qrBitmap);
        }

        if (!TextUtils.isEmpty(cardNumber)) {
            cardNameAndNumber.setText(cardNumber);
        } else {
            cardNameAndNumber.setVisibility(View.GONE);
            // The cast requires the QR image to sit in a LinearLayout; the image then gets a 17dp
            // bottom margin.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) qrCodeImage.getLayoutParams();
            params.bottomMargin = getResources().getDimensionPixelSize(R.dimen.common_17dp);
            qrCodeImage.setLayoutParams(params);
        }
    }

    // 上报打开二维码事件
    public final void reportOpenQrCode(CardViewBean cardViewBean) {
        Context context = BaseCommonContext.getContext();
        String passName = queryPassName(cardViewBean);
        ReportUtil.newBuilder("swipe_card_walletkit_open_qr_code")
                .withCommonParams()
                .setContext(context)
                .addParam("srcPassType", passName)
                .report();
    }

    public void loadQrCode(CardViewBean cardViewBean) {
        CardBarCodeInfo cardBarCodeInfo = cardViewBean.getCardBarCodeInfo();
        // A missing barcode info gives empty text, so showQrCode draws no bitmap.
        String barCodeText = cardBarCodeInfo != null ? cardBarCodeInfo.getBarCodeText() : "";
        String cardNumber = getCardNumber(cardBarCodeInfo, cardViewBean.getCardNumberInfo());
        activity.runOnUiThread(() -> showQrCode(barCodeText, cardNumber));

        // The report runs on the pool, which keeps the pass lookup and the event send off the UI
        // thread; it has no set order relative to the posted showQrCode.
        ThreadPoolFactory.executeByType(10010, LOG_TAG, "swipe_card_walletkit_open_qr_code",
                () -> reportOpenQrCode(cardViewBean));
    }
}
