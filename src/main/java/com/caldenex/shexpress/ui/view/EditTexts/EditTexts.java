/*
 * Base EditText for the form fields in this package: init applies the text size, colours,
 * background and an EditTextWatcher, and subclasses add their own filters, input types and
 * validate rules on top. An optional clear icon, drawn as the right compound drawable, empties the
 * field when a touch both starts and ends on it. suppressSoftKeyboard hides the system keyboard
 * and hands touch and focus handling to KeyboardTouchListener and KeyboardFocusListener. validate
 * shows a toast and returns true when the field is empty.
 */
package com.caldenex.shexpress.ui.view.EditTexts;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.caldenex.foundation.android.common.utils.UrlUtils;
import com.caldenex.shexpress.AppBootstrap;
import com.caldenex.shexpress.AppContext;
import com.caldenex.shexpress.ui.widget.popup.EditTextPopup;
import com.caldenex.shexpress.util.ResourceHelper;
import com.caldenex.shexpress.util.ToastUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class EditTexts extends EditText{
    EditText editText;
    EditTextPopup popup;
    Context context;
    private boolean clearable = false;
    private boolean pressingClear;
    private Rect clearIconBounds;
    public ResourceHelper resources;
    public EditTexts(Context context) {
        super(context);
        init(context);
    }

    public EditTexts(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EditTexts(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @SuppressLint("NewApi")
    private void init(Context context){
        this.context = context;
        resources = AppContext.getInstance().resources;
        editText = this;
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);

        // The text size above is applied even in the layout editor, but colours, background,
        // clear-icon bounds and the watcher are set only at run time, so clearIconBounds stays
        // null in the editor.
        if (isInEditMode()){
            return;
        }
        editText.setHintTextColor(resources.getColor("sh_text_black_hint"));
        editText.setTextColor(resources.getColor("sh_text_black_normal"));
        setBackgroundResource(resources.getIdentifier("drawable", "sh_textfield_default_emui"));
        clearIconBounds = new Rect();
        addTextChangedListener(new EditTextWatcher(this));
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void suppressSoftKeyboard(Activity activity, boolean isShowPop, boolean isDebitCard){
        Window window = activity.getWindow();
        // Keeps the window's soft keyboard hidden; the reflective call below also stops this field
        // from opening it on focus.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        String methodName = null;
        // Picks the focus method name by platform level; below level 14 neither method exists, so
        // the input type is set to TYPE_NULL instead.
        if (Build.VERSION.SDK_INT >= 16) {
            methodName = "setShowSoftInputOnFocus";
        } else if (Build.VERSION.SDK_INT >= 14) {
            methodName = "setSoftInputShownOnFocus";
        }
        if (methodName == null) {
            setInputType(InputType.TYPE_NULL);
        } else {
            try {
                Method setShowSoftInputOnFocus = EditText.class.getMethod(methodName, boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(this,false);
            } catch (NoSuchMethodException e) {
                // A missing method falls back to TYPE_NULL, as on old platforms; other reflection
                // failures are only reported, and the field keeps its input type.
                setInputType(InputType.TYPE_NULL);
                AppBootstrap.reportError();
            } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e)  {
                AppBootstrap.reportError();
            }
        }
        KeyboardTouchListener keyboardTouchListener = new KeyboardTouchListener(this, activity, isShowPop, isDebitCard);
        KeyboardFocusListener keyboardFocusListener = new KeyboardFocusListener(this);
        setOnTouchListener(keyboardTouchListener);
        setOnFocusChangeListener(keyboardFocusListener);
    }

    protected final void showToast(String text){
        ToastUtil.show(getContext(), text);
    }

    public boolean validate(){
        boolean b = false;
        if(UrlUtils.isEmpty(getText().toString())){
            b = true;
            showToast(resources.getString("sh_edit_input_position_can_not_empty"));
        }
        return b;
    }
    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // Touching the clear icon on the right side clears the text
        if(clearable)
        {
            if(clearIconBounds.isEmpty())
                // Set the rect of the clear drawable
            {
                // Computed once, on the first touch while still empty: the strip to the right of
                // the text, from width minus right compound padding to the full width, at full
                // height; for example, width 600 and padding 60 give x from 540 to 600.
                clearIconBounds.left = getWidth()-getCompoundPaddingRight();
                clearIconBounds.top = 0;
                clearIconBounds.right = getWidth();
                clearIconBounds.bottom = getHeight();
            }
            if(event.getAction() == MotionEvent.ACTION_DOWN)
            {
                int x = (int) event.getX(), y = (int) event.getY();
                // Records whether the press began on the icon and swaps in the pressed icon as
                // feedback.
                if(clearIconBounds.contains(x, y)) {
                    pressingClear = true;
                    setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable("sh_ic_clear_press_emui"), null);
                }else{
                    pressingClear = false;
                }
            }else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
            {
                setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable("sh_ic_clear_normal_emui"), null);
                int x = (int) event.getX(), y = (int) event.getY();
                // Clears only when the press both started and ended on the icon, so dragging onto
                // or off the icon does nothing.
                if(clearIconBounds.contains(x, y) && pressingClear) {
                    setText("");
                }
            }
        }
        // The event always reaches EditText as well, so cursor placement and focus still work.
        return super.onTouchEvent(event);
    }

    /**
     * 控制是否显示输入删除按钮
     * @param b 是否显示
     */
    public void setClearAble(boolean b){
        // Acts only on a change and swaps the right compound drawable, which also sets the right
        // padding that onTouchEvent uses for the icon strip.
        if(b != clearable)
        {
            if(b){
                clearable = true;
                setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable("sh_ic_clear_normal_emui"), null);
            }else {
                clearable = false;
                setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }
    }

    public void setKeyboard(Activity activity){
        suppressSoftKeyboard(activity, false, false);
    }

    /**
     * Greys the text, hides the cursor, makes the field unfocusable and drops the clear icon,
     * leaving the content unchanged.
     */
    public final void setReadOnly(){
        EditText editText = this.editText;
        editText.setTextColor(resources.getColor("sh_text_gray"));
        editText.setCursorVisible(false);
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
        setClearAble(false);
    }
}
