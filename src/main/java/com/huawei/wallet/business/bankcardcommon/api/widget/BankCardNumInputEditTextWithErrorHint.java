/*
 * Wraps a card-number input field inside an error-tip layout and gives callers one API for focus,
 * text, cursor and card-number access. Construction inflates the layout into this view and wires
 * the inner InputCardNumEditText. That field's formatting watcher reports edits and length changes
 * back here. Each edit resets the error text, and length and right-end-image events go to the
 * single EventListener set by setListener, which may be absent. setShowSoftInputOnFocus stops
 * focus from raising the system keyboard, while insertText and deleteCharBeforeCursor edit at the
 * cursor directly.
 */
package com.huawei.wallet.business.bankcardcommon.api.widget;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.huawei.petalpay.SetAccessibleAction;
import com.huawei.support.widget.HwErrorTipTextLayout;
import com.huawei.wallet.business.bankcardcommon.R;
import com.huawei.wallet.commonbase.log.LogC;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.AccessController;

public class BankCardNumInputEditTextWithErrorHint extends HwErrorTipTextLayout {

    /**
     * Optional receiver for length and image-click events; every forwarding path checks it for
     * null, so callers may leave it unset.
     */
    private EventListener listener;
    private InputCardNumEditText numberEditText;

    public BankCardNumInputEditTextWithErrorHint(Context context) {
        super(context);
        initView();
    }

    public BankCardNumInputEditTextWithErrorHint(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BankCardNumInputEditTextWithErrorHint(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Shared by all three constructors. The layout is inflated with this view as its root, so the
     * edit text is found among this view's children. Enabling the clear function here overrides
     * the disabled default that InputCardNumEditText sets in its own setup.
     */
    private void initView() {
        View.inflate(getContext(), R.layout.bankcard_num_input_edit_text_layout, this);
        numberEditText = (InputCardNumEditText) findViewById(R.id.bank_card_number_input_et);
        numberEditText.setClearFunctionEnable(true);
        // Taps on the right-end image go to the listener; setEnabled removes this image and adds
        // it again when the enabled state changes.
        numberEditText.setStaticRightEndImg(R.drawable.ic_24x24_sm, new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener == null) {
                    return;
                }
                listener.onRightEndImageClick();
            }
        });
        numberEditText.setCardNumLengthChangeListener(new InputCardNumEditText.CardNumTextChangeListener() {
            @Override
            public void onCardNumLengthReached(boolean isReached) {
                if (listener == null) {
                    return;
                }
                listener.onCardNumLengthReached(isReached);
            }

            @Override
            public void onCardNumTextChanged() {
                // Runs on every text change, so an error shown for the previous number disappears
                // as soon as the user edits.
                setError("");
            }
        });
    }

    public void focusCardNumInput() {
        numberEditText.requestFocus();
    }

    public boolean isInputFocused() {
        return numberEditText.isFocused();
    }

    public void setInputText(CharSequence str) {
        numberEditText.setText(str);
    }

    public Editable getInputText() {
        return numberEditText.getText();
    }

    /**
     * Removes the one character before the selection start and returns the cursor position from
     * before the deletion. At position 0 or with no text, nothing is removed. Example: with "1234
     * 5" and the cursor at 6, the '5' is removed and 6 is returned. The deletion passes through
     * the inner field's formatting watcher like typed input.
     */
    public int deleteCharBeforeCursor() {
        int curPosition = numberEditText.getSelectionStart();
        Editable editable = numberEditText.getText();
        if (editable != null && curPosition > 0) {
            editable.delete(curPosition - 1, curPosition);
        }
        return curPosition;
    }

    public void setSelection(int selection) {
        numberEditText.setSelection(selection);
    }

    /**
     * Inserts at the selection start, so the inner watcher regroups the digits exactly as it does
     * for typed characters.
     */
    public void insertText(String str) {
        numberEditText.getText().insert(numberEditText.getSelectionStart(), str);
    }

    public void setCardNumLength(int cardNumLength) {
        numberEditText.setCardNumLength(cardNumLength);
    }

    /**
     * A null activity leaves everything unchanged. Otherwise the window's soft-input mode is set
     * first. Then setShowSoftInputOnFocus(false) is looked up by reflection and invoked on the
     * inner field, so focusing it does not open the system keyboard. A reflection failure is only
     * logged.
     */
    public void setShowSoftInputOnFocus(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.getWindow().setSoftInputMode(3);
        try {
            Method method = EditText.class.getMethod("setShowSoftInputOnFocus", new Class[]{Boolean.TYPE});
            AccessController.doPrivileged(new SetAccessibleAction(method));
            method.invoke(this.numberEditText, new Object[]{Boolean.valueOf(false)});
        } catch (NoSuchMethodException e) {
            LogC.e("BankCardNumInputEditTextWithErrorHint", "setShowSoftInputOnFocus NoSuchMethodException", false);
        } catch (IllegalAccessException e2) {
            LogC.e("BankCardNumInputEditTextWithErrorHint", "setShowSoftInputOnFocus IllegalAccessException", false);
        } catch (InvocationTargetException e3) {
            LogC.e("BankCardNumInputEditTextWithErrorHint", "setShowSoftInputOnFocus InvocationTargetException", false);
        }
    }

    private static Object doSetAccessible(Method method) {
        method.setAccessible(true);
        return null;
    }

    public String getCardNum() {
        return numberEditText.getCardNum();
    }

    public void setListener(EventListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the inner field in step with this layout. A disabled field also loses its right-end
     * image and click handler; enabling restores both.
     */
    @Override
    public void setEnabled(boolean isEnable) {
        super.setEnabled(isEnable);
        numberEditText.setEnabled(isEnable);
        if (!isEnable) {
            numberEditText.setStaticRightEndImg(null, null);
        } else {
            numberEditText.setStaticRightEndImg(R.drawable.ic_24x24_sm, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onRightEndImageClick();
                    }
                }
            });
        }
    }

    public static Object setAccessible(Method method) {
        return doSetAccessible(method);
    }

    /**
     * Callbacks for whether the digit count has reached the configured length, and for taps on the
     * right-end image.
     */
    public interface EventListener {
        void onCardNumLengthReached(boolean isReached);

        void onRightEndImageClick();
    }
}
