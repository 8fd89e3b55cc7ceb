package com.huawei.petalpay.usercommon.ui.widget.interfce.dialog;

import android.content.DialogInterface;
import android.text.SpannableString;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.annotation.DrawableRes;

/**
 * This interface specifies common functionality for dialogs.
 */
public interface HwDialogInterface {
    /**
     * Display the dialog
     */
    public abstract void show();

    /**
     * Hide the dialog.
     */
    public abstract void hide();

    /**
     * Reports whether the dialog is currently on screen.
     */
    public abstract boolean isShowing();

    /**
     * Closes the dialog. Unlike cancel(), this is not described here as a cancel.
     */
    public abstract void dismiss();

    /**
     * Cancel the dialog.
     */
    public abstract void cancel();

    /**
     * dismiss or cancel the dialog when click outside the dialog.
     *
     */
    public abstract void setCanceledOnTouchOutside(boolean canceledOnTouchOutside);

    /**
     * if return true. dialog can be dismiss by key back, choice or desktop.
     * otherwise dialog can not be dismiss by the above three key.
     *
     */
    public abstract void setCancelable(boolean cancelable);

    /**
     * Returns a Button defined by the dialog.
     *
     * @param whichButton One of {@link DialogInterface#BUTTON_POSITIVE}, {@link DialogInterface#BUTTON_NEGATIVE}, or
     *                    {@link DialogInterface#BUTTON_NEUTRAL}
     * @return The button from the dialog, or null if a button does not exist.
     */
    public abstract Button getButton(int whichButton);

    /**
     * Returns the Window of the dialog.
     * @return The Window of the dialog.
     */
    public abstract Window getWindow();
    /**
     * Unlike the String overload, this returns void, so it cannot be chained with the other
     * setters.
     */
    public abstract void setTitle(int res);
    /**
     * The setters that return HwDialogInterface allow chained calls while the dialog is being
     * built.
     */
    public abstract HwDialogInterface setTitle(String title);
    public abstract HwDialogInterface setTitleCloseButton(DialogInterface.OnClickListener onClickListener);
    public abstract HwDialogInterface setMessage(String text);
    public abstract HwDialogInterface setMessage(SpannableString text);
    public abstract HwDialogInterface setMessage(int text);
    public abstract HwDialogInterface setCustomContentView(View view);
    public abstract HwDialogInterface setCustomTitleView(View view);
    /**
     * There is an int-resource overload and a CharSequence overload for each button. The same
     * pattern is used for the negative and neutral buttons.
     */
    public abstract HwDialogInterface setPositiveButton(int textId, final DialogInterface.OnClickListener listener);
    public abstract HwDialogInterface setPositiveButton(CharSequence text, final DialogInterface.OnClickListener listener);

    public abstract HwDialogInterface setNegativeButton(int textId, final DialogInterface.OnClickListener listener);
    public abstract HwDialogInterface setNegativeButton(CharSequence text, final DialogInterface.OnClickListener listener);

    public abstract HwDialogInterface setNeutralButton(int textId, final DialogInterface.OnClickListener listener);
    public abstract HwDialogInterface setNeutralButton(CharSequence text, final DialogInterface.OnClickListener listener);

    public abstract HwDialogInterface setListContentView(View view);
    public abstract HwDialogInterface setItems(CharSequence[] itemNames,DialogInterface.OnClickListener
            uiOnItemsClickListener);
    public abstract HwDialogInterface setSingleChoiceItems(CharSequence[] items, int checkedItem,
                                                           final DialogInterface.OnClickListener listener);
    public abstract ListView getListView();
    /**
     * Its name suggests it controls whether the dialog stays open after a click. The interface
     * does not define this behaviour.
     */
    public abstract void setShowingOnClick(boolean isShowing);

    public abstract HwDialogInterface setAdapter(ListAdapter adapter, final DialogInterface.OnClickListener listener);

    public abstract void setOnKeyListener(DialogInterface.OnKeyListener onKeyListener);

    public abstract void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener);

    public abstract void setOnCancelListener(DialogInterface.OnCancelListener onCancelListener);

    public abstract void setOnShowListener(DialogInterface.OnShowListener onShowListener);

    public abstract HwDialogInterface setCustomScrollContentView(View view);

    public abstract void setScene(String scene);

    public abstract void setBackgroundDrawable(@DrawableRes int drawableId);

    public abstract boolean onSearchRequested();

    /**
     * Sets the value that onSearchRequested() should report.
     */
    public abstract void setSearchRequestedReturn(boolean bool);

    /**
     * 隐藏分隔线
     * @param bool boolean
     */
    public abstract void setHideLine(boolean bool);

    /**
     * Does nothing by default. Only dialogs that need it override this.
     */
    default void applyContentLayoutHeight() {
    }

    /**
     * Does nothing by default. The flag has no effect unless an implementation overrides this.
     */
    default void setContentCanScroll(boolean flag) {
    }

    /**
     * 弹窗涉及权限时隐藏内容区域。
     *
     * @param isHide 是否需要用隐私权限内容替换弹窗内容区域。
     */
    default void dealPermissionUsageDescription(boolean isHide) {
    }
}
