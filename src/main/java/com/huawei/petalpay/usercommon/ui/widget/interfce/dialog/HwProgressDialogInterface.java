package com.huawei.petalpay.usercommon.ui.widget.interfce.dialog;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import java.text.NumberFormat;

/**
 * What every progress dialog that WidgetBuilder hands out can do.
 */
public interface HwProgressDialogInterface {
    void setTitle(int resId);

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

    boolean onSearchRequested();

    void setSearchRequestedReturn(boolean hasResult);

    void setShowingOnClick(boolean isShow);

    void show();

    void dismiss();

    void cancel();

    boolean isShowing();

    void setCancelable(boolean cancelable);

    void setCanceledOnTouchOutside(boolean cancel);

    void setOnCancelListener(DialogInterface.OnCancelListener listener);
}
