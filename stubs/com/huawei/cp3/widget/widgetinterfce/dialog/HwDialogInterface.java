// Stand-in for the widget framework's dialog interface (com.huawei.cp3): what every dialog that
// WidgetBuilder hands out can do. A builder-style setter returns the dialog.
package com.huawei.cp3.widget.widgetinterfce.dialog;

import android.content.DialogInterface;
import android.text.SpannableString;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

public interface HwDialogInterface {
    HwDialogInterface setTitle(String title);

    void setTitle(int titleId);

    HwDialogInterface setCustomTitleView(View view);

    HwDialogInterface setMessage(String message);

    HwDialogInterface setMessage(int messageId);

    HwDialogInterface setMessage(SpannableString message);

    HwDialogInterface setCustomContentView(View view);

    HwDialogInterface setListContentView(View view);

    HwDialogInterface setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener);

    HwDialogInterface setPositiveButton(int textId, DialogInterface.OnClickListener listener);

    HwDialogInterface setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener);

    HwDialogInterface setNegativeButton(int textId, DialogInterface.OnClickListener listener);

    HwDialogInterface setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener);

    HwDialogInterface setNeutralButton(int textId, DialogInterface.OnClickListener listener);

    HwDialogInterface setItems(CharSequence[] items, DialogInterface.OnClickListener listener);

    HwDialogInterface setSingleChoiceItems(CharSequence[] items, int checkedItem,
            DialogInterface.OnClickListener listener);

    HwDialogInterface setAdapter(ListAdapter adapter, DialogInterface.OnClickListener listener);

    Button getButton(int whichButton);

    ListView getListView();

    Window getWindow();

    void show();

    void dismiss();

    void cancel();

    void hide();

    boolean isShowing();

    void setCancelable(boolean cancelable);

    void setCanceledOnTouchOutside(boolean cancel);

    void setOnCancelListener(DialogInterface.OnCancelListener listener);

    void setOnDismissListener(DialogInterface.OnDismissListener listener);

    void setOnKeyListener(DialogInterface.OnKeyListener listener);

    void setOnShowListener(DialogInterface.OnShowListener listener);

    boolean onSearchRequested();

    void setSearchRequestedReturn(boolean isReturn);

    void setShowingOnClick(boolean showingOnClick);

    void setHideLine(boolean hideLine);

    void applyContentLayoutHeight();

    void isForbidSetHeightEqualWidth(boolean isForbid);

    /** The layout that holds the content, for dialogs that lay it out themselves; else null. */
    default LinearLayout getContentLayout() {
        return null;
    }

    // The following only apply to dialogs that lay out their own content; others ignore them.

    default void setContentCanScroll(boolean contentCanScroll) {
    }

    default void setDialogBackground(int resource) {
    }

    default void setDialogContentTextSize(int unit, float size) {
    }

    default void setDialogMaxHeight(int maxHeight) {
    }

    default void dealPermissionUsageDescription(boolean isPContain) {
    }
}
