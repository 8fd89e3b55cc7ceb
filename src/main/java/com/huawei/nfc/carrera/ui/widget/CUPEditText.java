package com.huawei.nfc.carrera.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.huawei.wallet.bankcard.onlinepay.util.PinBlockUtil;

/**
 * The bank-card PIN field of the CUP bind screens: a hidden numeric entry whose text leaves the
 * field only as a PIN block bound to the card number (setFpan).
 */
public class CUPEditText extends EditText {
    private ScrollView scrollView;
    private Activity touchActivity;
    private String fpan;

    public CUPEditText(Context context) {
        this(context, null);
    }

    public CUPEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
    }

    public void setmScrollView(ScrollView scrollView) {
        this.scrollView = scrollView;
    }

    public void setRecvTouchEventActivity(Activity activity) {
        this.touchActivity = activity;
    }

    public void setFpan(String fpan) {
        this.fpan = fpan;
    }

    public void setContentDesc(String desc) {
        setContentDescription(desc);
    }

    /** Focuses the field, scrolls it into view and opens the numeric keypad. */
    public void showKeyboard(TextView from, Activity activity) {
        Activity host = activity != null ? activity : touchActivity;
        requestFocus();
        if (scrollView != null) {
            scrollView.post(() -> scrollView.smoothScrollTo(0, getTop()));
        }
        if (host != null) {
            InputMethodManager imm = (InputMethodManager) host.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }

    public void showSecureKeyboard(TextView from, Context context) {
        showKeyboard(from, context instanceof Activity ? (Activity) context : null);
    }

    public void setAccessibilityText(String desc) {
        setContentDesc(desc);
    }

    /** The entered PIN as a hex ISO-0 PIN block over the card number; "" without PIN or card. */
    public String getEnctyptText() {
        String pin = getText() == null ? "" : getText().toString();
        if (pin.isEmpty() || fpan == null || fpan.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : PinBlockUtil.xorPinAndPanFields(pin, fpan)) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }
}
