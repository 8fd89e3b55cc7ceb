/*
 * Wraps an InputCardNumEditText in an error-tip layout for entering a bank card number and reports
 * its events to one EventListener. Each of the three constructors runs initView. It inflates the
 * layout, enables the clear function, attaches a scan icon, and registers callbacks that forward
 * length and focus changes and scan taps to the listener when one is set. Other methods pass text,
 * cursor, selection and enabled state through to the inner field. Two of them reach framework
 * members through reflection, logging failures without rethrowing. With a screen reader on, an
 * error takes focus and is announced, and a focused field that has no cursor gets one at the end
 * of the text.
 */
package com.huawei.wallet.business.financialcommon.api.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewScrollInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.uikit.phone.hwedittext.widget.HwErrorTipTextLayout;
import com.huawei.wallet.business.financialcommon.R;
import com.huawei.wallet.business.financialcommon.api.util.ScreenUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.util.TalkBackUtils;
import com.huawei.wallet.utils.ResourceUtil;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.AccessController;
import java.security.PrivilegedAction;

public class BankCardNumInputEditTextWithErrorHint extends HwErrorTipTextLayout {

    public static final String TAG = "BankCardNumInputEditTextWithErrorHint";

    /**
     * Set by initView from the inflated layout. Only setMBackgroundColor checks it for null; other
     * methods assume initView has run.
     */
    public InputCardNumEditText cardNumEditText;

    /**
     * May be null; each callback that reports to it checks first.
     */
    public EventListener listener;

    /**
     * Posted with a delay by setError so the error view is announced after it has taken focus. A
     * null view is skipped.
     */
    public static class AccessibilityRunable implements Runnable {

        public View view;

        public AccessibilityRunable(View view2) {
            this.view = view2;
        }

        @Override
        public void run() {
            if (this.view != null) {
                this.view.sendAccessibilityEvent(128);
            }
        }
    }

    /**
     * onCardNumLengthChanged gets InputCardNumEditText's isReach flag, onFocusStateChanged the new
     * focus state, and onScanClicked each scan tap that is not a repeat.
     */
    public interface EventListener {

        void onCardNumLengthChanged(boolean z);

        void onFocusStateChanged(boolean z);

        void onScanClicked();
    }

    public BankCardNumInputEditTextWithErrorHint(Context context) {
        super(context);
        initView();
    }

    public BankCardNumInputEditTextWithErrorHint(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BankCardNumInputEditTextWithErrorHint(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView() {
        inflate(getContext(), R.layout.bankcard_num_input_edit_text_layout, this);
        this.cardNumEditText = (InputCardNumEditText) findViewById(R.id.bank_card_number_input_et);
        this.cardNumEditText.setClearFunctionEnable(true);
        // The first scan icon's drawable id is looked up by name at run time rather than through
        // R.
        this.cardNumEditText.setStaticRightEndImg(
                ResourceUtil.getDrawableId(getContext(), "ic_home_default_scan"), new OnClickListener() {
                    @Override
                    @HAInstrumented
                    public void onClick(View view) {
                        // Repeat taps are keyed on the input field's id; the analytics click hook
                        // runs on both paths.
                        if (WalletDoubleClickUtil.isRepeatIntClick(R.id.bank_card_number_input_et)) {
                            ViewClickInstrumentation.clickOnView(view);
                            return;
                        }
                        if (BankCardNumInputEditTextWithErrorHint.this.listener != null) {
                            BankCardNumInputEditTextWithErrorHint.this.listener.onScanClicked();
                        }
                        ViewClickInstrumentation.clickOnView(view);
                    }
                });
        this.cardNumEditText.setCardNumLengthChangeListener(new InputCardNumEditText.CardNumTextChangeListener() {
            @Override
            public void onLengthReached(boolean isReach) {
                if (BankCardNumInputEditTextWithErrorHint.this.listener != null) {
                    BankCardNumInputEditTextWithErrorHint.this.listener.onCardNumLengthChanged(isReach);
                }
            }

            @Override
            public void clearErrorInfoHint() {
                // Goes through the overridden setError, so with a screen reader on, the error view
                // still takes focus and an event is posted even for this empty message.
                BankCardNumInputEditTextWithErrorHint.this.setError("");
            }
        });
        this.cardNumEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            @HAInstrumented
            public void onFocusChange(View views, boolean isFocus) {
                if (BankCardNumInputEditTextWithErrorHint.this.listener != null) {
                    BankCardNumInputEditTextWithErrorHint.this.listener.onFocusStateChanged(isFocus);
                }
                // A selection start of -1 means the field has no cursor. Only then, while focused
                // under a screen reader, is focus requested again and the cursor placed at the
                // end; for example, text "6222" puts it at 4.
                int start = BankCardNumInputEditTextWithErrorHint.this.cardNumEditText.getSelectionStart();
                if (isFocus && TalkBackUtils.isScreenReaderEnabled(BankCardNumInputEditTextWithErrorHint.this.getContext()) && start == -1) {
                    LogC.warn(BankCardNumInputEditTextWithErrorHint.TAG, "inputCardNumEditText start - 1", false);
                    BankCardNumInputEditTextWithErrorHint.this.cardNumEditText.requestFocus();
                    BankCardNumInputEditTextWithErrorHint.this.cardNumEditText.requestFocusFromTouch();
                    if (BankCardNumInputEditTextWithErrorHint.this.cardNumEditText.getText() != null) {
                        BankCardNumInputEditTextWithErrorHint.this.cardNumEditText.setSelection(BankCardNumInputEditTextWithErrorHint.this.cardNumEditText.getText().length());
                    } else {
                        BankCardNumInputEditTextWithErrorHint.this.cardNumEditText.setSelection(0);
                    }
                }
                // The analytics focus hook runs whether or not the cursor was repaired.
                ViewScrollInstrumentation.focusChangeOnView(views, isFocus);
            }
        });
    }

    public String getCardNum() {
        return this.cardNumEditText.getCardNum();
    }

    public Editable getInputText() {
        return this.cardNumEditText.getText();
    }

    public void insertText(String insertText) {
        Editable editable = this.cardNumEditText.getText();
        int start = this.cardNumEditText.getSelectionStart();
        // Inserts at the selection start without replacing a selected range; nothing happens when
        // the text is null or there is no cursor.
        if (editable != null && start >= 0) {
            editable.insert(start, insertText);
        }
    }

    public boolean isInputFocused() {
        return this.cardNumEditText.isFocused();
    }

    /**
     * Returns the cursor position read before deleting. Example: cursor 5 removes the character at
     * index 4 and returns 5. With 0 or -1, nothing is deleted and that value is returned.
     */
    public int deleteCharBeforeCursor() {
        Editable editable = this.cardNumEditText.getText();
        int cursorPosition = this.cardNumEditText.getSelectionStart();
        if (!(editable == null || cursorPosition <= 0)) {
            editable.delete(cursorPosition - 1, cursorPosition);
        }
        return cursorPosition;
    }

    public void setCardNumLength(int mCardNumLen) {
        this.cardNumEditText.setCardNumLength(mCardNumLen);
    }

    @Override
    public void setError(CharSequence error) {
        // The base class runs first so the inherited mErrorView holds the new message before it
        // takes focus; the announcement follows 300 ms later.
        super.setError(error);
        if (this.mErrorView != null && TalkBackUtils.isScreenReaderEnabled(getContext())) {
            this.mErrorView.setFocusable(true);
            this.mErrorView.requestFocus();
            View view = this.mErrorView;
            view.postDelayed(new AccessibilityRunable(view), 300);
        }
    }

    public void requestInputFocus() {
        this.cardNumEditText.requestFocus();
    }

    public void setListener(EventListener listener2) {
        this.listener = listener2;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        this.cardNumEditText.setEnabled(enabled);
        // Disabling removes the icon and its click handler. Enabling attaches
        // R.drawable.ic_24x24_sm, a different drawable from the one initView looks up by name,
        // with the same click handling.
        if (!enabled) {
            this.cardNumEditText.setStaticRightEndImg(null, null);
            return;
        }
        this.cardNumEditText.setStaticRightEndImg(R.drawable.ic_24x24_sm, new OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                if (WalletDoubleClickUtil.isRepeatIntClick(R.id.bank_card_number_input_et)) {
                    ViewClickInstrumentation.clickOnView(view);
                    return;
                }
                if (BankCardNumInputEditTextWithErrorHint.this.listener != null) {
                    BankCardNumInputEditTextWithErrorHint.this.listener.onScanClicked();
                }
                ViewClickInstrumentation.clickOnView(view);
            }
        });
    }

    /**
     * Stops the field from taking focus and removes the scan icon but leaves the enabled state
     * alone, unlike setEnabled(false).
     */
    public void disableEditing() {
        this.cardNumEditText.setFocusable(false);
        this.cardNumEditText.setFocusableInTouchMode(false);
        this.cardNumEditText.setStaticRightEndImg(null, null);
    }

    public void setCursorDrawableRes(@DrawableRes int drawableRes) {
        // A resource id of 0 is ignored. From Q the public setter is used; before Q the TextView
        // field mCursorDrawableRes is written by reflection, and failures are only logged.
        if (drawableRes != 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                this.cardNumEditText.setTextCursorDrawable(drawableRes);
                return;
            }
            try {
                Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
                field.setAccessible(true);
                field.set(this.cardNumEditText, Integer.valueOf(drawableRes));
            } catch (IllegalAccessException e) {
                LogC.warn(TAG, "setCursorDrawableRes IllegalAccessException", false);
            } catch (NoSuchFieldException e2) {
                LogC.warn(TAG, "setCursorDrawableRes NoSuchFieldException", false);
            }
        }
    }

    public void setSelection(int selectionPosition) {
        this.cardNumEditText.setSelection(selectionPosition);
    }

    /**
     * Returns null only to fit the PrivilegedAction lambda in setShowSoftInputOnFocus.
     */
    public static Object makeMethodAccessible(Method method) {
        method.setAccessible(true);
        return null;
    }

    public void setShowSoftInputOnFocus(Activity activity) {
        if (activity == null) {
            return;
        }
        // Together with the reflective call below, focusing the field does not raise the system
        // keyboard.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        try {
            Method method = EditText.class.getMethod("setShowSoftInputOnFocus", new Class[]{boolean.class});
            AccessController.doPrivileged((PrivilegedAction<Object>) () -> makeMethodAccessible(method));
            // Calls setShowSoftInputOnFocus(false) on the inner field; each reflective failure is
            // logged and the window's soft input mode stays set.
            method.invoke(this.cardNumEditText, new Object[]{Boolean.valueOf(false)});
        } catch (NoSuchMethodException e) {
            LogC.warn(TAG, "setShowSoftInputOnFocus NoSuchMethodException", false);
        } catch (IllegalAccessException e2) {
            LogC.warn(TAG, "setShowSoftInputOnFocus IllegalAccessException", false);
        } catch (InvocationTargetException e3) {
            LogC.warn(TAG, "setShowSoftInputOnFocus InvocationTargetException", false);
        }
    }

    public void setMBackgroundColor(int color) {
        if (this.cardNumEditText != null) {
            // The value is passed to setBackgroundResource, so it must be a resource id. The
            // padding is set afterwards: 12 dp left and right, 17 dp top and bottom.
            this.cardNumEditText.setBackgroundResource(color);
            int paddingLeft = ScreenUtils.dipToPx(this.cardNumEditText.getContext(), 12.0f);
            int paddingTopBottom = ScreenUtils.dipToPx(this.cardNumEditText.getContext(), 17.0f);
            this.cardNumEditText.setPadding(paddingLeft, paddingTopBottom, paddingLeft, paddingTopBottom);
        }
    }

    public void setInputText(CharSequence text) {
        this.cardNumEditText.setText(text);
    }
}
