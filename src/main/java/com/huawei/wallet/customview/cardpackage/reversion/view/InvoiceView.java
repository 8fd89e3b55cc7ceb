/*
 * Renders an invoice card from a CardViewBeanEx. The constructor inflates card_package_invoice and
 * caches its child views. setViewValue stores the bean, sizes the card through adjustLayout, then
 * copies each non-empty invoice field into its text view. adjustLayout reads screenStatus, so
 * setScreenStatus should be called before setViewValue. setOnCardsClickListener tags the card with
 * the bean, so it should be called after setViewValue.
 */
package com.huawei.wallet.customview.cardpackage.reversion.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.cardpackage.reversion.entity.CardViewBeanEx;
import com.huawei.wallet.customview.cardpackage.reversion.entity.InvoiceBean;
import com.huawei.wallet.customview.cardpackage.reversion.utils.CardPackageCommonUtils;

public class InvoiceView extends LinearLayout {
    public static final String TAG = "CARD_PACKAGE_" + InvoiceView.class.getSimpleName();

    public HwImageView cardBg;

    public HwTextView receiptTitle;

    public HwTextView receiptValue;

    public HwTextView receiptBuyer;

    public HwTextView invoiceDate;

    public HwTextView ordinaryInvoice;

    public RelativeLayout cardLayout;

    public CardViewBeanEx cardViewBeanEx;

    /**
     * Screen state passed to CardPackageCommonUtils for visibility and width; it stays 0 until
     * setScreenStatus is called.
     */
    public int screenStatus = 0;

    // 卡片宽度
    public int viewWidth = 0;

    // 卡片高度
    public int viewHeight = 0;

    public Context context;

    public InvoiceView(Context context) {
        this(context, null);
    }

    public InvoiceView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InvoiceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // The inflated layout is added as this view's only child, so every cached child reference
        // is non-null once construction ends.
        addView(inflateView());
    }

    public View inflateView() {
        // Inflating with a null parent leaves the root's layout params to addView, which gives
        // them the LinearLayout type that adjustLayout checks for.
        View view = View.inflate(context, R.layout.card_package_invoice, null);
        cardLayout = view.findViewById(R.id.rl_card_layout);
        cardBg = view.findViewById(R.id.card_bg);
        receiptTitle = view.findViewById(R.id.receiptTitle);
        receiptValue = view.findViewById(R.id.receiptValue);
        receiptBuyer = view.findViewById(R.id.receiptBuyer);
        invoiceDate = view.findViewById(R.id.invoiceDate);
        ordinaryInvoice = view.findViewById(R.id.ordinaryInvoice);

        return view;
    }

    /**
     * Visibility, width and height all depend on the current screenStatus. The outer layout is
     * given the same size as the background image.
     */
    public void adjustLayout(CardViewBeanEx cardViewBeanEx) {
        CardPackageCommonUtils.updateVisibilityForCard(cardViewBeanEx, screenStatus, cardLayout);

        // 设置发票卡背景大小
        {
            ViewGroup.LayoutParams params = cardBg.getLayoutParams();
            if (params instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) params;
                // The width comes from the screen status and the height is scaled from that width,
                // so the card's proportions stay fixed across screen states.
                viewWidth = CardPackageCommonUtils.getViewWidth(context, screenStatus);
                viewHeight = CardPackageCommonUtils.toScaledHeight(viewWidth);
                // 设置发票卡背景宽度
                relativeLayoutParams.width = viewWidth;
                // 设置发票卡背景高度
                relativeLayoutParams.height = viewHeight;
                cardBg.setLayoutParams(relativeLayoutParams);
            }
        }

        // 设置发票卡最外层布局大小
        {
            // This block reuses the viewWidth and viewHeight computed above. If the background
            // params were not RelativeLayout params, those fields keep their earlier values,
            // starting at 0.
            ViewGroup.LayoutParams params = cardLayout.getLayoutParams();
            if (params instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) params;
                // 设置发票卡最外层宽度
                linearLayoutParams.width = viewWidth;
                // 设置发票卡最外层高度
                linearLayoutParams.height = viewHeight;
                cardLayout.setLayoutParams(linearLayoutParams);
            }
        }
    }

    public CardViewBeanEx getCardViewBeanEx() {
        return cardViewBeanEx;
    }

    /**
     * A null listener is ignored. The tag is whatever bean setViewValue last stored, or null if
     * setViewValue has not run yet.
     */
    public void setOnCardsClickListener(OnClickListener onClickListener) {
        if (onClickListener != null) {
            LogC.debugWithFlag(TAG, "setOnCardsClickListener onClickListener", false);
            cardLayout.setTag(cardViewBeanEx);
            cardLayout.setOnClickListener(onClickListener);
        }
    }

    public void setScreenStatus(int screenStatus) {
        this.screenStatus = screenStatus;
    }

    public void setViewValue(CardViewBeanEx cardViewBeanEx) {
        // Nothing is updated, including the stored bean, when either the wrapper or its invoice is
        // missing.
        if (cardViewBeanEx == null || cardViewBeanEx.getInvoice() == null) {
            LogC.debugWithFlag(TAG, "setViewValue cardViewBean is null", false);
            return;
        }
        this.cardViewBeanEx = cardViewBeanEx;
        adjustLayout(cardViewBeanEx);

        final InvoiceBean cardViewBean = cardViewBeanEx.getInvoice();
        // Each field is written only when non-empty. An empty field leaves the text a reused view
        // already showed.
        if (!TextUtils.isEmpty(cardViewBean.getReceiptTitle())) {
            // 发票抬头
            receiptTitle.setText(cardViewBean.getReceiptTitle());
        }

        if (!TextUtils.isEmpty(cardViewBean.getReceiptValue())) {
            // 发票金额
            receiptValue.setText(cardViewBean.getReceiptValue());
        }

        // The invoice code is the value shown in the receiptBuyer text view.
        if (!TextUtils.isEmpty(cardViewBean.getInvoiceCode())) {
            // 发票代码
            receiptBuyer.setText(cardViewBean.getInvoiceCode());
        }

        if (!TextUtils.isEmpty(cardViewBean.getInvoiceDate())) {
            // 发票日期
            String[] strings = cardViewBean.getInvoiceDate().split(" ");
            // The check matters for input made only of spaces: " ".split(" ") returns an empty
            // array, and indexing it would throw.
            if (strings.length > 0) {
                invoiceDate.setText(strings[0]);
            }
        }

        if (!TextUtils.isEmpty(cardViewBean.getMemo())) {
            // 发票类型
            ordinaryInvoice.setText(cardViewBean.getMemo());
        }
    }
}
