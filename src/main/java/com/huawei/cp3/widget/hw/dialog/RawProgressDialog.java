/*
 * Wraps ProgressDialog to satisfy HwProgressDialogInterface. Unlike RawAndroidDlg, this object is
 * itself the shown window, and most overrides pass straight to ProgressDialog. It adds three
 * things: show and dismiss log exceptions instead of throwing them, onSearchRequested can be
 * pinned to a fixed answer, and setShowingOnClick writes Dialog's private mShowing field by
 * reflection. showHideNav does nothing.
 */
package com.huawei.cp3.widget.hw.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;

import java.lang.reflect.Field;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.text.NumberFormat;

public class RawProgressDialog extends ProgressDialog implements HwProgressDialogInterface
{
    private static final String TAG = "RawProgressDialog";
    
    /**
     * Flipped to true by setSearchRequestedReturn and never reset; from then on onSearchRequested
     * returns the stored answer instead of the ProgressDialog one.
     */
    private boolean isSearchRequestedModify = false;
    
    private boolean isSearchRequestedReturn = false;
    
    public RawProgressDialog(Context context)
    {
        super(context);
    }
    
    /**
     * Exceptions from the parent dismiss are logged and swallowed, so callers never see them.
     */
    @Override
    public void dismiss()
    {
        try
        {
            super.dismiss();
        }
        catch (Exception e)
        {
            Log.e(TAG, "dismiss failed Exception");
        }
    }
    
    /**
     * This and the other one-line overrides that only call super forward to ProgressDialog
     * unchanged; they add no behaviour of their own.
     */
    @Override
    public int getMax()
    {
        return super.getMax();
    }
    
    @Override
    public int getProgress()
    {
        return super.getProgress();
    }
    
    @Override
    public int getSecondaryProgress()
    {
        return super.getSecondaryProgress();
    }
    
    @Override
    public void incrementProgressBy(int diff)
    {
        super.incrementProgressBy(diff);
    }
    
    @Override
    public void incrementSecondaryProgressBy(int diff)
    {
        super.incrementSecondaryProgressBy(diff);
    }
    
    @Override
    public boolean isIndeterminate()
    {
        return super.isIndeterminate();
    }
    
    @Override
    public boolean onSearchRequested()
    {
        if (isSearchRequestedModify)
        {
            return isSearchRequestedReturn;
        }
        else
        {
            return super.onSearchRequested();
        }
    }
    
    @Override
    public void setButton(int whichButton, CharSequence text, DialogInterface.OnClickListener listener)
    {
        super.setButton(whichButton, text, listener);
    }
    
    @Override
    public void setIndeterminate(boolean indeterminate)
    {
        super.setIndeterminate(indeterminate);
    }
    
    @Override
    public void setIndeterminateDrawable(Drawable d)
    {
        super.setIndeterminateDrawable(d);
    }
    
    @Override
    public void setMax(int max)
    {
        super.setMax(max);
    }
    
    @Override
    public void setMessage(CharSequence message)
    {
        super.setMessage(message);
    }
    
    @Override
    public void setProgress(int value)
    {
        super.setProgress(value);
    }
    
    @Override
    public void setProgressDrawable(Drawable d)
    {
        super.setProgressDrawable(d);
    }
    
    @Override
    public void setProgressNumberFormat(String format)
    {
        // ProgressDialog fills this string with the current and maximum progress values.
        super.setProgressNumberFormat(format);
    }
    
    @Override
    public void setProgressPercentFormat(NumberFormat format)
    {
        super.setProgressPercentFormat(format);
    }
    
    @Override
    public void setProgressStyle(int style)
    {
        super.setProgressStyle(style);
    }
    
    @Override
    public void setSearchRequestedReturn(boolean isReturn)
    {
        isSearchRequestedModify = true;
        this.isSearchRequestedReturn = isReturn;
    }
    
    @Override
    public void setSecondaryProgress(int secondaryProgress)
    {
        super.setSecondaryProgress(secondaryProgress);
    }
    
    /**
     * Stores startClick as given into Dialog's private mShowing, without the inversion
     * RawAndroidDlg applies: true here writes true.
     */
    @Override
    public final void setShowingOnClick(boolean startClick)
    {
        try
        {
            // The field is declared in Dialog, so it is looked up there directly; a missing
            // field is logged.
            Field fldField = Dialog.class.getDeclaredField("mShowing");
            final Field finalFld = fldField;
            
            // setAccessible runs inside doPrivileged; without it, set() would throw
            // IllegalAccessException, which is logged below.
            AccessController.doPrivileged(new HwPrivilegedAction(finalFld));
            
            finalFld.set(this, startClick);
        }
        catch (NoSuchFieldException e)
        {
            Log.e(TAG, "showingDialog NoSuchFieldException");
        }
        catch (IllegalAccessException e)
        {
            Log.e(TAG, "showingDialog IllegalAccessException");
        }
        catch (IllegalArgumentException e)
        {
            Log.e(TAG, "showingDialog IllegalArgumentException");
        }
    }
    
    @Override
    public void setTitle(String title)
    {
        super.setTitle(title);
    }
    
    @Override
    public void setView(View view)
    {
        super.setView(view);
    }
    
    @Override
    public void show()
    {
        // Failures while showing are logged instead of being propagated to the caller.
        try
        {
            super.show();
        }
        catch (Exception e)
        {
            Log.e(TAG, "show failed Exception");
        }
    }
    
    /**
     * Left empty, so calling it changes nothing on this dialog.
     */
    @Override
    public void showHideNav()
    {
    }
    
    /**
     * Same helper as in RawAndroidDlg: it marks the given field accessible when doPrivileged runs
     * it.
     */
    public static class HwPrivilegedAction implements PrivilegedAction<Object>
    {
        Field field;
        
        public HwPrivilegedAction(Field field)
        {
            this.field = field;
        }
        
        @Override
        public Object run()
        {
            field.setAccessible(true);
            return null;
        }
        
    }
}
