/*
 * Shows the footer text at the end of the card package list. createView picks one of two format
 * strings at construction, depending on AccountComonUtil.isTouristChina, and fills in the count
 * 10. After that, setValue only toggles the text's visibility from the wrapper's enabled flag and
 * never changes the text.
 */
package com.huawei.wallet.customview.cardpackage.reversion.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.cardpackage.reversion.entity.CardViewBeanEx;
import com.huawei.wallet.utils.AccountComonUtil;

import java.util.IllegalFormatConversionException;

public class FooterView extends LinearLayout {
    public static final String TAG = "CARD_PACKAGE_" + FooterView.class.getSimpleName();
    public Context context;
    public HwTextView footerText;

    public FooterView(Context context) {
        this(context, null);
    }

    public FooterView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FooterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        View view = createView();
        this.addView(view);
    }

    public final View createView() {
        View view = View.inflate(this.context, R.layout.card_package_footer_view, null);
        footerText = view.findViewById(R.id.notMore);
        if (!AccountComonUtil.isTouristChina(this.context)) {
            // In this branch the count is passed as an int and no format exception is caught.
            String footerDescription = this.context.getString(R.string.hw_card_package_recent_overseas_footer_describe_global, 10);
            footerText.setText(footerDescription);
        } else {
            String footerDescription = "";
            // If this string's format cannot take a String argument, getString throws
            // IllegalFormatConversionException; it is logged and the footer shows empty text
            // instead of failing construction.
            try {
                footerDescription = this.context.getString(R.string.hw_card_package_recent_footer_describe_global,
                        String.valueOf(10));
            } catch (IllegalFormatConversionException e) {
                LogC.info(TAG, "createView: IllegalFormatConversionException");
            }
            footerText.setText(footerDescription);
        }
        return view;
    }

    public void setValue(CardViewBeanEx cardViewBeanEx) {
        if (cardViewBeanEx == null) {
            LogC.infoWithFlag(TAG, "setValue cardViewBeanEx is null", false);
            return;
        }
        // A disabled wrapper makes the text GONE, so the footer gives up its space; a null wrapper
        // leaves the visibility unchanged.
        if (cardViewBeanEx.isEnabled()) {
            footerText.setVisibility(VISIBLE);
        } else {
            footerText.setVisibility(GONE);
        }
    }
}
