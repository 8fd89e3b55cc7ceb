/*
 * Adapts the HwDialogInterface API onto standard AlertDialog pieces. Content calls go to an
 * internal AlertDialog.Builder, and the visible dialog is a second AlertDialog, mDialog, built
 * from that builder on the first show(). cancel, hide, isShowing, getButton and getWindow forward
 * to mDialog once it exists and fall back to no-ops or defaults before then. The cancelable flags
 * and the show and dismiss listeners are held in fields and applied when mDialog is created.
 * dismiss() discards both the dialog and the builder, so the object cannot be shown again
 * afterwards.
 */
package com.huawei.cp3.widget.hw.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListAdapter;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;

import java.lang.reflect.Field;
import java.security.AccessController;
import java.security.PrivilegedAction;

@SuppressWarnings("deprecation")
public class RawAndroidDlg extends AlertDialog implements HwDialogInterface
{
    private static final String TAG = "RawDlg";
    
    /**
     * This flag and the next are applied only when show() first creates mDialog; changing them
     * afterwards does not reach a dialog already built.
     */
    private boolean isCancelable = true;
    
    private boolean isCanceledOnTouchOutside = true;
    
    /**
     * Set to true by setSearchRequestedReturn and never cleared; from then on onSearchRequested
     * answers with isSearchRequestedReturn.
     */
    private boolean isSearchRequestedModify = false;
    
    private boolean isSearchRequestedReturn = false;
    
    /**
     * Horizontal content padding in dp, converted to pixels in initContentView.
     */
    private static final int DEFAULT_PADDING_FOR_EMUI_305 = 16;
    
    /**
     * A negative value means not yet computed; after the first EMUI 3.0.5 content view it holds
     * the pixel value, which is then reused.
     */
    private int mPaddingForEMUI305 = -1;
    
    private Context mContext = null;
    
    /**
     * Collects title, message, buttons, items and content until show(); dismiss() sets it to null.
     */
    private Builder mBuilder = null;
    
    /**
     * The dialog actually shown: null until the first show(), and null again after dismiss().
     */
    private AlertDialog mDialog = null;
    
    /**
     * Both listeners are kept here and attached to mDialog when show() creates it, so setting one
     * after the first show() has no effect on the existing dialog.
     */
    private OnShowListener mShowListener;
    
    private OnDismissListener mDismissListener;
    
    /**
     * The inherited AlertDialog is constructed too, but content is routed to mBuilder; the
     * parent's window is what getWindow() returns before show().
     */
    public RawAndroidDlg(Context context)
    {
        super(context);
        this.mContext = context;
        mBuilder = new AlertDialog.Builder(context);
    }
    
    @Override
    public HwDialogInterface setAdapter(ListAdapter adapter, OnClickListener clickListener)
    {
        if (mBuilder != null)
        {
            mBuilder.setAdapter(adapter, clickListener);
        }
        return this;
    }
    
    @Override
    public void applyContentLayoutHeight()
    {
    }

    /**
     * Does nothing before show(); any exception from the real dialog is logged, not thrown.
     */
    @Override
    public void cancel()
    {
        try
        {
            if (null != mDialog)
            {
                mDialog.cancel();
            }
        }
        catch (Exception e)
        {
            Log.e(TAG, "dimiss failed Exception.");
        }
    }

    /**
     * Dropping mBuilder as well as mDialog makes this one-way: a later show() returns at its first
     * check and nothing appears.
     */
    @Override
    public void dismiss()
    {
        try
        {
            if (null != mDialog)
            {
                mDialog.dismiss();
                mDialog = null;
                mBuilder = null;
            }
        }
        catch (Exception e)
        {
            Log.e(TAG, "dimiss failed Exception.");
        }
    }

    /**
     * Buttons exist only on the created dialog, so this returns null before show() and after
     * dismiss().
     */
    @Override
    public Button getButton(int whichButton)
    {
        if (mDialog == null)
        {
            return null;
        }

        return mDialog.getButton(whichButton);
    }

    @Override
    public void hide()
    {
        try
        {
            if (null != mDialog)
            {
                mDialog.hide();
            }
        }
        catch (Exception e)
        {
            Log.e(TAG, "dimiss failed Exception.");
        }
    }

    @Override
    public void isForbidSetHeightEqualWidth(boolean isForbid)
    {
    }

    @Override
    public boolean isShowing()
    {
        if (null == mDialog)
        {
            return false;
        }

        return mDialog.isShowing();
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
            return mDialog.onSearchRequested();
        }
    }
    
    /**
     * Inflated with no parent view, then routed through the same padding logic as the View
     * overload; unlike that overload, it returns nothing.
     */
    public void setCustomContentView(int layoutResID)
    {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View customView = inflater.inflate(layoutResID, null);
        initContentView(customView);
    }
    
    @Override
    public HwDialogInterface setCustomContentView(View view)
    {
        return initContentView(view);
    }
    
    @Override
    public HwDialogInterface setCustomTitleView(View view)
    {
        if (mBuilder != null)
        {
            mBuilder.setCustomTitle(view);
        }
        return this;
    }
    
    /**
     * Only stored here; show() copies it onto mDialog when creating it.
     */
    @Override
    public void setCancelable(boolean cancelable)
    {
        isCancelable = cancelable;
    }

    @Override
    public void setCanceledOnTouchOutside(boolean canceled)
    {
        isCanceledOnTouchOutside = canceled;
    }

    @Override
    public void setHideLine(boolean hideLine)
    {
    }

    @Override
    public HwDialogInterface setListContentView(View view)
    {
        return initContentView(view);
    }

    @Override
    public void setOnCancelListener(OnCancelListener listener)
    {
        if (mBuilder != null)
        {
            mBuilder.setOnCancelListener(listener);
        }
    }

    @Override
    public void setOnDismissListener(OnDismissListener listener)
    {
        mDismissListener = listener;
    }

    @Override
    public void setOnKeyListener(OnKeyListener listener)
    {
        if (mBuilder != null)
        {
            mBuilder.setOnKeyListener(listener);
        }
    }

    @Override
    public void setOnShowListener(OnShowListener listener)
    {
        mShowListener = listener;
    }

    /**
     * Switches onSearchRequested to a fixed answer for the rest of this object's life.
     */
    @Override
    public void setSearchRequestedReturn(boolean isReturn)
    {
        isSearchRequestedModify = true;
        this.isSearchRequestedReturn = isReturn;
    }

    /**
     * Reaches mShowing through the superclass of mDialog's runtime class, which is Dialog when the
     * builder produced a plain AlertDialog. The stored value is inverted, so startClick true
     * writes false. Does nothing before show().
     */
    @Override
    public final void setShowingOnClick(boolean startClick)
    {
        if (null == mDialog)
        {
            return;
        }
        
        try
        {
            Field fldField = mDialog.getClass().getSuperclass().getDeclaredField("mShowing");
            final Field finalFld = fldField;
            
            // Makes the private field writable before set(); without this, set() would throw
            // IllegalAccessException, which is logged below.
            AccessController.doPrivileged(new HwPrivilegedAction(finalFld));
            
            finalFld.set(mDialog, !startClick);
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
    public HwDialogInterface setSingleChoiceItems(CharSequence[] items, int checkedItem, OnClickListener listener)
    {
        if (mBuilder != null)
        {
            mBuilder.setSingleChoiceItems(items, checkedItem, listener);
        }
        return this;
    }

    /**
     * The first call builds mDialog from mBuilder and copies the stored flags and listeners. Later
     * calls reuse it, so builder edits made after that point are not seen, except messages, which
     * setMessage writes to mDialog directly.
     */
    @Override
    public void show()
    {
        if (mBuilder == null)
        {
            return;
        }
        
        if (mDialog == null)
        {
            mDialog = mBuilder.create();
            mDialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
            mDialog.setCancelable(isCancelable);
            
            if (mShowListener != null)
            {
                mDialog.setOnShowListener(mShowListener);
            }
            
            if (mDismissListener != null)
            {
                mDialog.setOnDismissListener(mDismissListener);
            }
        }
        
        try
        {
            // Exceptions from showing the window are logged and swallowed; a failed show leaves
            // mDialog created but not visible.
            mDialog.show();
        }
        catch (Exception e)
        {
            Log.e(TAG, "showDialog failed Exception");
        }
    }

    /**
     * Before show() this is the window of the parent AlertDialog built in the constructor, which
     * initContentView uses to read display metrics.
     */
    @Override
    public Window getWindow()
    {
    	if(mDialog == null)
    	{
    		return super.getWindow();
    	}
    	return mDialog.getWindow();
    }
    
    @Override
    public HwDialogInterface setMessage(String msg)
    {
        // Once the dialog exists, the message is changed live; before that, it is queued on the
        // builder.
        if(mDialog != null)
        {
            mDialog.setMessage(msg);
        }
        else if (mBuilder != null)
        {
            mBuilder.setMessage(msg);
        }
        return this;
    }
    
    @Override
    public HwDialogInterface setMessage(int msgId)
    {
        // Resolved through the context given at construction.
        String message = this.mContext.getResources().getString(msgId);
        return setMessage(message);
    }

    @Override
    public HwDialogInterface setMessage(SpannableString msg)
    {
        return null;
    }
    
    @Override
    public HwDialogInterface setNegativeButton(CharSequence text, OnClickListener listener)
    {
        if(mBuilder != null)
        {
            // A null label is replaced with an empty string before it reaches the builder; the
            // neutral and positive buttons do the same.
            mBuilder.setNegativeButton(text == null ? "" : text, listener);
        }
        return this;
    }
    
    @Override
    public HwDialogInterface setNegativeButton(int textId, OnClickListener listener)
    {
        return setNegativeButton(this.mContext.getResources().getString(textId), listener);
    }

    @Override
    public HwDialogInterface setNeutralButton(CharSequence text, OnClickListener listener)
    {
        if(mBuilder != null)
        {
            mBuilder.setNeutralButton(text == null ? "" : text, listener);
        }
        return this;
    }
    
    @Override
    public HwDialogInterface setNeutralButton(int textId, OnClickListener listener)
    {
        return setNeutralButton(this.mContext.getResources().getString(textId), listener);
    }
    
    @Override
    public HwDialogInterface setPositiveButton(CharSequence text, OnClickListener listener)
    {
        if(mBuilder != null)
        {
            mBuilder.setPositiveButton(text == null ? "" : text, listener);
        }
        return this;
    }
    
    @Override
    public HwDialogInterface setPositiveButton(int textId, OnClickListener listener)
    {
        return setPositiveButton(this.mContext.getResources().getString(textId), listener);
    }
    
    @Override
    public HwDialogInterface setItems(CharSequence[] items, OnClickListener listener)
    {
        if (mBuilder != null)
        {
            mBuilder.setItems(items, listener);
        }
        return this;
    }

    @Override
    public HwDialogInterface setTitle(String title)
    {
        if (mBuilder != null)
        {
            mBuilder.setTitle((CharSequence)title);
        }
        return this;
    }
    
    @Override
    public void setTitle(int titleId)
    {
        // Only the builder is updated, so calling this after show() leaves the visible title
        // unchanged.
        String title = this.mContext.getResources().getString(titleId);
        if (mBuilder != null)
        {
            mBuilder.setTitle((CharSequence)title);
        }
    }
    
    /**
     * On EMUI 3.0.5 the view gets left and right padding of 16 dp, converted to pixels once: at
     * density 3.0 that is 48 px per side, and at 1.5 it is 24 px. Other versions set the view with
     * no extra padding. Once dismiss() has cleared the builder, the call changes nothing but still
     * returns this.
     */
    private HwDialogInterface initContentView(View view)
    {
        if (mBuilder != null)
        {
            if (WidgetBuilder.isEmui305())
            {
                if (mPaddingForEMUI305 < 0)
                {
                    DisplayMetrics dm = new DisplayMetrics();
                    getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
                    // The int cast truncates, so a density of 1.33 gives 21 px rather than 21.28.
                    mPaddingForEMUI305 = (int)(dm.density * DEFAULT_PADDING_FOR_EMUI_305);
                }
                mBuilder.setView(view, mPaddingForEMUI305, 0, mPaddingForEMUI305, 0);
            }
            else
            {
                mBuilder.setView(view);
            }
        }
        return this;
    }
    
    /**
     * Passed to AccessController.doPrivileged so that the setAccessible call runs inside a
     * privileged block; its return value is always null.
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
