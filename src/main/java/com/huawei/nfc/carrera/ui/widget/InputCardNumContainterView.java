/*
 * Card number entry widget that joins an inflated error-tip layout, an InputCardNumEditText and an
 * action TextView, and passes their events on to one InputViewEventListener. onFinishInflate looks
 * up the three children by id and only then wires their listeners, so the layout must contain all
 * three ids. The action view's right-hand icon tracks whether the field is empty. Tapping the
 * action view opens the camera callback when the field is empty and clears the text otherwise.
 * Length-validity reports from the edit text go to the listener, and its clear-hint callback wipes
 * the error tip.
 */
package com.huawei.nfc.carrera.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.support.widget.HwErrorTipTextLayout;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.util.RtlUtil;

/**
 * 输入卡号的输入框
 */

public class InputCardNumContainterView extends FrameLayout {
    private HwErrorTipTextLayout errorTipLayout;
    private InputCardNumEditText cardNumInputView;
    private TextView cardActionView;
    /**
     * May stay null; every callback checks it, so the widget works without a listener.
     */
    private InputViewEventListener listener;

    public InputCardNumContainterView(@NonNull Context context) {
        super(context);
    }

    public InputCardNumContainterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public InputCardNumContainterView(@NonNull Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Views must be found before setupListeners runs, because the listeners are attached to
        // these fields.
        initViews();
        setupListeners();
    }

    private void initViews() {
        errorTipLayout = findViewById(R.id.card_number_edittext_layout);
        cardNumInputView = findViewById(R.id.card_number);
        cardActionView = findViewById(R.id.card_action);

        cardActionView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        // In RTL layouts the digits are still written left to right, but the text is aligned to
        // the view's start edge.
        if (RtlUtil.isRtlLayout() && Build.VERSION.SDK_INT >= 17) {
            cardNumInputView.setTextAlignment(TextView.TEXT_ALIGNMENT_VIEW_START);
            cardNumInputView.setTextDirection(TextView.TEXT_DIRECTION_LTR);
        }
    }

    private void setupListeners() {
        cardActionView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // clearDate is reported on every tap, before either the camera or the clear
                    // branch runs.
                    listener.clearDate();
                }
                if (TextUtils.isEmpty(cardNumInputView.getText().toString())) {
                    if (listener != null) {
                        listener.clickCameraButton();
                    }
                } else {
                    // Clearing the text fires the TextWatcher below, which switches the icon back
                    // to the empty-state drawable.
                    cardNumInputView.setText("");
                }
            }
        });

        cardNumInputView.setCardNumLengthChangeListener(new CardNumTextChangeListener() {
            @Override
            public void isLegalCardLength(boolean isLegalCardLength) {
                if (listener != null) {
                    listener.isLegalCardLength(isLegalCardLength);
                }
            }

            @Override
            public void clearErrorInfoHint() {
                // Passing null removes any error currently shown by the tip layout.
                errorTipLayout.setError(null);
            }
        });

        cardNumInputView.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The icon is refreshed on focus change as well as on each text change, so it
                // always matches the current text.
                updateClearIcon();
            }
        });

        cardNumInputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateClearIcon();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        cardNumInputView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch on the edit text's right image goes to the listener and returns false,
                // so default touch handling still runs. Other touches are fed to onTouchEvent
                // directly and marked as consumed.
                if (cardNumInputView.isTouchRightImg(event)) {
                    if (listener != null) {
                        listener.touchCardNumInputViewRightImg();
                    }
                    return false;
                } else {
                    cardNumInputView.onTouchEvent(event);
                    return true;
                }
            }
        });
    }

    /**
     * Shows ic_24x24_sm when the field is empty and ic_edit_cancel otherwise.
     */
    private void updateClearIcon() {
        Drawable drawableEnd = null;
        if (TextUtils.isEmpty(cardNumInputView.getText().toString())) {
            drawableEnd = getResources().getDrawable(R.drawable.ic_24x24_sm);
        } else {
            drawableEnd = getResources().getDrawable(R.drawable.ic_edit_cancel);
        }
        // setCompoundDrawables draws nothing for a drawable without bounds, so the intrinsic size
        // is set here first.
        drawableEnd.setBounds(0, 0, drawableEnd.getIntrinsicWidth(),
                drawableEnd.getIntrinsicHeight());
        // Only slot 2, the right-hand drawable, is replaced; the left, top and bottom drawables
        // are passed back unchanged.
        cardActionView.setCompoundDrawables(cardActionView.getCompoundDrawables()[0],
                cardActionView.getCompoundDrawables()[1], drawableEnd,
                cardActionView.getCompoundDrawables()[3]);
    }

    /**
     * Exposes the error-tip layout so callers can set their own error text on it.
     */
    public HwErrorTipTextLayout getHettl() {
        return errorTipLayout;
    }

    public InputCardNumEditText getCardNumInputView() {
        return cardNumInputView;
    }

    public void setInputViewEventListener(InputViewEventListener listener) {
        this.listener = listener;
    }

    public interface InputViewEventListener {
        void clearDate();

        void clickCameraButton();

        void touchCardNumInputViewRightImg();

        void isLegalCardLength(boolean isLegalCardLength);
    }
}
