/*
 * Renders one non-bank card entry in the elder-mode layout, where the inflated row shows a sub
 * name, the last digits of a card number and an expiry note. The constructor inflates the views
 * once. setViewValue stores the wrapped card, applies the screen status and then fills the views
 * through setItemView, which first resizes the root from that status. Click listeners are attached
 * to the root layout, and its tag carries the card so a listener can read it from the clicked
 * view.
 */
package com.huawei.wallet.ui.cardpackage.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.base.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.reversion.entity.CardViewBeanEx;
import com.huawei.wallet.customview.cardpackage.reversion.utils.CardPackageCommonUtils;
import com.huawei.wallet.customview.cardpackage.reversion.view.CardView;
import com.huawei.wallet.customview.cardpackage.reversion.view.OtherEntityView;

import java.util.regex.Pattern;

public class OtherEntityElderView extends CardView {
    public static final String TAG = "CARD_PACKAGE_" + OtherEntityView.class.getSimpleName();

    /**
     * The \s* branch matches any run of whitespace, so replaceAll with this pattern strips every
     * space, tab and line break from the text.
     */
    public static final Pattern WHITESPACE_PATTERN = Pattern.compile("\\s*|\t|\r|\n");

    /**
     * Set by setViewValue even when its inner view bean turns out null. It is used as the click
     * tag when no bean is passed to setOnCardClickListener.
     */
    public CardViewBeanEx cardViewBean;

    public ViewGroup rootLayout;

    public TextView nameView;

    public TextView numberView;

    public TextView expiredView;

    public final Context context;

    public OtherEntityElderView(Context context) {
        this(context, null);
    }

    public OtherEntityElderView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OtherEntityElderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        addView(initViews());
    }

    public void setOnCardClickListener(OnClickListener listener) {
        // Passing null makes the tag the stored CardViewBeanEx, which is still null until
        // setViewValue has run.
        setOnCardClickListener(null, listener);
    }

    public void setOnCardClickListener(CardViewBean cardViewBean, OnClickListener listener) {
        // A null listener leaves the existing tag and listener untouched.
        if (listener == null) {
            LogC.infoWithFlag(TAG, "setViewValue listener is null", false);
            return;
        }
        // The tag is either the passed CardViewBean or the stored CardViewBeanEx, so a listener
        // reading it must handle both types.
        if (cardViewBean == null) {
            rootLayout.setTag(this.cardViewBean);
        } else {
            rootLayout.setTag(cardViewBean);
        }
        rootLayout.setOnClickListener(listener);
    }

    private void updateLayoutWidth() {
        ViewGroup.LayoutParams layoutParams = rootLayout.getLayoutParams();
        // The width only changes when the root sits in a LinearLayout; other parameter types are
        // left as they are.
        if (layoutParams instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutParams;
            params.width = CardPackageCommonUtils.getViewWidth(context, screenStatus);
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            rootLayout.setLayoutParams(params);
        }
    }

    private View initViews() {
        View rootView = View.inflate(context, R.layout.card_package_otherentity_elder_mode, null);
        rootLayout = rootView.findViewById(R.id.root_layout);
        nameView = rootView.findViewById(R.id.tv_name);
        numberView = rootView.findViewById(R.id.tv_num);
        expiredView = rootView.findViewById(R.id.tv_expired_context);
        return rootView;
    }

    private String formatCardNumber(String cardNumber) {
        // Example: "6222 0000 1234 5678" becomes "6222000012345678", which has 16 characters, so
        // only "5678" is passed into the bankcard_nfc_card_num_show string. A number of four or
        // fewer characters is shown unchanged.
        String formatted = WHITESPACE_PATTERN.matcher(cardNumber).replaceAll("");
        if (formatted.length() > 4) {
            formatted = context.getResources()
                    .getString(R.string.bankcard_nfc_card_num_show,
                            formatted.substring(formatted.length() - 4));
        }
        return formatted;
    }

    public void setItemView(CardViewBean cardViewBean) {
        // 1. update Layout width
        updateLayoutWidth();

        // 2.sub name
        nameView.setText(cardViewBean.getCardSubName());

        // 3.number
        String cardNumber = cardViewBean.getCardNumber();
        // An empty or null number hides the view entirely rather than showing blank text.
        if (TextUtils.isEmpty(cardNumber)) {
            numberView.setVisibility(View.GONE);
        } else {
            cardNumber = formatCardNumber(cardNumber);
            numberView.setVisibility(View.VISIBLE);
            numberView.setText(cardNumber);
        }

        // 4. expired desc
        if (cardViewBean.getPassState() == 1) {
            expiredView.setVisibility(View.VISIBLE);
        } else {
            expiredView.setVisibility(View.GONE);
        }
    }

    public void setViewValue(CardViewBeanEx cardViewBeanEx, int screenStatus) {
        if (cardViewBeanEx == null) {
            LogC.infoWithFlag(TAG, "setViewValue cardViewBeanEx is null", false);
            return;
        }
        cardViewBean = cardViewBeanEx;
        CardViewBean cardViewBean = cardViewBeanEx.getViewBean();
        if (cardViewBean == null) {
            LogC.infoWithFlag(TAG, "setViewValue cardViewBean is null", false);
            return;
        }
        // The screen status is applied before setItemView because the first step of setItemView
        // sizes the root from screenStatus.
        setScreenStatus(screenStatus);
        setItemView(cardViewBean);
    }
}
