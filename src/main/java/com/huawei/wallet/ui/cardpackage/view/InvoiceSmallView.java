/*
 * Shows a compact invoice card. setViewValue takes a CardViewBeanEx with an invoice, sizes the
 * card from the stored screen status, fills the title, value and memo texts, and loads the logo.
 * It then lays the title and value out in a row or a column according to their measured widths.
 * The views come from inflateView and the width logic reads mScreenStatus, so setScreenStatus
 * should come before setViewValue.
 */
package com.huawei.wallet.ui.cardpackage.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.cardpackage.reversion.entity.CardViewBeanEx;
import com.huawei.wallet.customview.cardpackage.reversion.entity.InvoiceBean;
import com.huawei.wallet.customview.cardpackage.reversion.utils.CardPackageCommonUtils;
import com.huawei.wallet.customview.cardpackage.reversion.view.InvoiceView;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.DisplayUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.util.RtlUtil;

public class InvoiceSmallView extends InvoiceView {
    public static final String TAG = "CARD_PACKAGE_" + InvoiceView.class.getSimpleName();

    /**
     * Pass type whose logo is loaded from a resource id taken from the invoice kind rather than
     * from a URL.
     */
    public static final String INVOICE_PASS_ID = "hwpass.com.huawei.wallet.pass.invoice1";

    /**
     * Density at which one dp equals one pixel; the divisor in dpToPx.
     */
    public static final float BASE_DENSITY_DPI = 160.0f;

    public static final float ROUNDING_OFFSET = 0.5f;

    public HwImageView cardLogoView;

    public LinearLayout showStyleLayout;

    public View showLinerView;

    /**
     * Drawn width in pixels of the receipt title; zero when it is empty.
     */
    public float titleTextWidth;

    /**
     * Drawn width in pixels of the receipt value; zero when it is empty.
     */
    public float subTextWidth;

    public TextPaint titlePaint;

    public TextPaint subPaint;

    public int mScreenStatus = 0;

    public InvoiceSmallView(Context context) {
        this(context, null);
    }

    public InvoiceSmallView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InvoiceSmallView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Converts with the default density when DisplayUtil reports one; -1 means there is none and
     * falls back to UiUtil. Example: a default density of 480 turns 202dp into 202 × 480 / 160 +
     * 0.5 = 606.5; the result stays a float, so the half is kept rather than used for rounding.
     */
    public final float dpToPx(float dpValue) {
        int defaultDensity = DisplayUtil.getDefaultDensity();
        if (defaultDensity == -1) {
            return UiUtil.dpToPx(context, dpValue);
        }
        else {
            return ((dpValue * defaultDensity) / BASE_DENSITY_DPI + ROUNDING_OFFSET);
        }
    }

    @Override
    public View inflateView() {
        View view = View.inflate(context, R.layout.card_package_invoice_small_view, null);
        cardLayout = (RelativeLayout) view.findViewById(R.id.rl_card_layout);
        cardBg = (HwImageView) view.findViewById(R.id.card_bg);
        cardLogoView = (HwImageView) view.findViewById(R.id.card_logo);
        ordinaryInvoice = (HwTextView) view.findViewById(R.id.card_ticket_title);
        receiptTitle = (HwTextView) view.findViewById(R.id.card_ticket_name);
        receiptValue = (HwTextView) view.findViewById(R.id.card_ticket_other);
        showLinerView = view.findViewById(R.id.show_liner);
        showStyleLayout = (LinearLayout) view.findViewById(R.id.show_style);
        return view;
    }

    /**
     * Same sizing as the coupon view: visibility through the shared helper, and a new width only
     * when the params are LinearLayout params.
     */
    public final void adjustCardWidth() {
        CardPackageCommonUtils.updateVisibilityForCard(cardViewBeanEx, mScreenStatus, cardLayout);
        ViewGroup.LayoutParams layoutParams = cardLayout.getLayoutParams();
        if (layoutParams instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutParams;
            params.width = CardPackageCommonUtils.getViewWidth(context, mScreenStatus);
            cardLayout.setLayoutParams(params);
        }
    }

    public void clearLogo() {
        WalletImageLoader.clearImageView(cardLogoView);
    }

    /**
     * Chooses the logo source. The invoice pass type with a positive invoice kind loads that kind
     * as a resource id, and any other pass type with a logo URL loads the URL. Everything else,
     * including a null bean or an empty pass type, shows the default invoice image. Loaded images
     * are circle-cropped with the default as placeholder, error and fallback.
     */
    public final void loadInvoiceLogo(ImageView imageView, InvoiceBean viewBean) {
        LogC.info(TAG, "setInvoiceLogo : start");
        int defaultLogo = R.drawable.img_invoice_default;
        if (viewBean == null || TextUtils.isEmpty(viewBean.getPassType())) {
            imageView.setImageDrawable(context.getResources().getDrawable(defaultLogo));
            LogC.infoWithFlag(TAG, "setInvoiceLogo : show default logo", false);
            return;
        }

        int locateId = viewBean.getInvoiceKind();
        String passId = viewBean.getPassType();
        String logoUrl = viewBean.getLogoUrl();
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(defaultLogo).fallback(defaultLogo)
                .error(defaultLogo).circleCrop();
        if (INVOICE_PASS_ID.equals(passId) && locateId > 0) {
            WalletImageRequest imageRequest = new WalletImageRequest("InvoiceSmallView_setInvoiceLogo_card_logo",
                    context, imageView).setResId(locateId)
                    .setRequestOptions(requestOptions);
            WalletImageLoader.loadImage(imageRequest);
            LogC.infoWithFlag(TAG, "setInvoiceLogo from res", false);
        }
        else if (!INVOICE_PASS_ID.equals(passId) && !TextUtils.isEmpty(logoUrl)) {
            WalletImageRequest imageRequest = new WalletImageRequest("InvoiceSmallView_setInvoiceLogo_card_logo",
                    context, imageView).setUrl(logoUrl)
                    .setRequestOptions(requestOptions);
            WalletImageLoader.loadImage(imageRequest);
            LogC.infoWithFlag(TAG, "setInvoiceLogo from logoUrl", false);
        }
        else {
            imageView.setImageDrawable(context.getResources().getDrawable(defaultLogo));
            LogC.infoWithFlag(TAG, "setInvoiceLogo : show default logo", false);
        }
    }

    @Override
    public void setScreenStatus(int screenStatus) {
        mScreenStatus = screenStatus;
    }

    public final void updateLayoutOrientation() {
        // The 17dp gap uses UiUtil while the 202dp limit uses the local dpToPx, so the two may use
        // different densities. Over the limit, title and value stack without the divider;
        // otherwise they share a row and the divider shows only when both are non-empty.
        if (titleTextWidth + subTextWidth + UiUtil.dpToPx(context, 17.0f) > dpToPx(202.0f)) {
            showStyleLayout.setOrientation(LinearLayout.VERTICAL);
            showLinerView.setVisibility(View.GONE);
        }
        else {
            showStyleLayout.setOrientation(LinearLayout.HORIZONTAL);
            if (titleTextWidth == 0 || subTextWidth == 0) {
                showLinerView.setVisibility(View.GONE);
                return;
            }
            showLinerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setViewValue(CardViewBeanEx cardViewBeanEx) {
        // Unlike the coupon view, a rejected bean is not stored, so the previous bean and its
        // texts stay in place.
        if (cardViewBeanEx == null || cardViewBeanEx.getInvoice() == null) {
            LogC.infoWithFlag(TAG, "setViewValue cardViewBean is null", false);
            return;
        }
        this.cardViewBeanEx = cardViewBeanEx;
        adjustCardWidth();
        if (RtlUtil.isRtlLanguage()) {
            Drawable shortRTL = context.getResources()
                    .getDrawable(R.drawable.ic_invoice_logo);
            if (shortRTL != null) {
                shortRTL.setAutoMirrored(true);
            }
        }

        // Paints come from the title and value views, so the measured widths match what those
        // views draw.
        titlePaint = receiptTitle.getPaint();
        subPaint = receiptValue.getPaint();

        InvoiceBean viewBean = cardViewBeanEx.getInvoice();
        // Each text is either set and measured or cleared with its width zeroed, so nothing from a
        // previously bound invoice remains.
        if (!TextUtils.isEmpty(viewBean.getReceiptTitle())) {
            receiptTitle.setText(viewBean.getReceiptTitle());
            titleTextWidth = titlePaint.measureText(viewBean.getReceiptTitle());
        } else {
            receiptTitle.setText("");
            titleTextWidth = 0;
        }

        if (!TextUtils.isEmpty(viewBean.getReceiptValue())) {
            receiptValue.setText(viewBean.getReceiptValue());
            subTextWidth = subPaint.measureText(viewBean.getReceiptValue());
        } else {
            receiptValue.setText("");
            subTextWidth = 0;
        }

        if (!TextUtils.isEmpty(viewBean.getMemo())) {
            ordinaryInvoice.setText(viewBean.getMemo());
        } else {
            ordinaryInvoice.setText("");
        }

        loadInvoiceLogo(cardLogoView, viewBean);
        // Runs last because it reads the widths measured above.
        updateLayoutOrientation();
    }
}
