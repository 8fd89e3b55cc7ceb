/*
 * Positions a button against a card-name text: the text is measured and the button's top margin
 * becomes a fixed base plus half the text's height, using one shared helper instance.
 */
package com.huawei.wallet.business.huaweicard.function.bill.utils;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.customview.util.UiUtil;

public class BankCashAndLoanHelper {
    // 按钮上边距的基础值(dp)
    public static final int TOP_MARGIN_DP = 3;

    private BankCashAndLoanHelper() {
    }

    public static class Singleton {
        /**
         * Created once, when Singleton is first initialized through getInstance.
         */
        public static final BankCashAndLoanHelper INSTANCE = new BankCashAndLoanHelper();
    }

    public static BankCashAndLoanHelper getInstance() {
        return Singleton.INSTANCE;
    }

    /**
     * 根据卡名布局的高度调整按钮的上边距。
     * @param mButtonView 按钮
     * @param mCardNameRight 卡名布局
     * @param mContext 上下文
     */
    public void adjustButtonMargin(HwButton mButtonView, TextView mCardNameRight, Context mContext) {
        RelativeLayout.LayoutParams buttonLayoutParams = (RelativeLayout.LayoutParams)mButtonView.getLayoutParams();
        // MeasureSpec value 0 means UNSPECIFIED with size 0, so the text reports its natural
        // height even before layout; for example, a measured height of 61 px and a dpToPx result
        // of 9 px give a top margin of 9 + 30 = 39 px after integer halving, and the bottom margin
        // is forced to 0.
        mCardNameRight.measure(0, 0);
        buttonLayoutParams.setMargins(buttonLayoutParams.getMarginStart(),
                UiUtil.dpToPx(mContext, TOP_MARGIN_DP) + mCardNameRight.getMeasuredHeight() / 2,
                buttonLayoutParams.getMarginEnd(), 0);
    }
}
