// Stand-in for the widget framework's progress dialog interface (com.huawei.cp3): what every
// progress dialog that WidgetBuilder hands out can do.
package com.huawei.cp3.widget.widgetinterfce.dialog;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import java.text.NumberFormat;

public interface HwProgressDialogInterface {
    void setTitle(String title);

    void setMessage(CharSequence message);

    void setView(View view);

    void setButton(int whichButton, CharSequence text, DialogInterface.OnClickListener listener);

    Button getButton(int whichButton);

    void setProgressStyle(int style);

    void setMax(int max);

    int getMax();

    void setProgress(int value);

    int getProgress();

    void setSecondaryProgress(int secondaryProgress);

    int getSecondaryProgress();

    void incrementProgressBy(int diff);

    void incrementSecondaryProgressBy(int diff);

    void setIndeterminate(boolean indeterminate);

    boolean isIndeterminate();

    void setIndeterminateDrawable(Drawable drawable);

    void setProgressDrawable(Drawable drawable);

    void setProgressNumberFormat(String format);

    void setProgressPercentFormat(NumberFormat format);

    Window getWindow();

    void show();

    void dismiss();

    void cancel();

    boolean isShowing();

    void setCancelable(boolean cancelable);

    void setCanceledOnTouchOutside(boolean cancel);

    void setOnCancelListener(DialogInterface.OnCancelListener listener);

    void setOnKeyListener(DialogInterface.OnKeyListener listener);

    boolean onSearchRequested();

    void setSearchRequestedReturn(boolean isReturn);

    void setShowingOnClick(boolean showingOnClick);

    void showHideNav();
}
