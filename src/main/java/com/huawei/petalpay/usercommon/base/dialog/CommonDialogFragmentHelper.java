/*
 * Builds CommonBaseDialogFragment instances for callers that use Caller.One callbacks, and returns
 * them typed as plain DialogFragment. Each overload passes its arguments straight to the matching
 * fragment constructor. Before that, it runs every listener through convert, which adapts a
 * Caller.One into the fragment's own OnClickListener. The helper keeps no state, so each call
 * yields a new fragment.
 */
package com.huawei.petalpay.usercommon.base.dialog;

import androidx.fragment.app.DialogFragment;

import com.huawei.petalpay.userapi.api.callback.Caller;
import com.huawei.petalpay.usercommon.base.dialog.base.CommonBaseDialogFragment;

public class CommonDialogFragmentHelper {
    public static DialogFragment newInstance(String title, Object style, String content
            , Caller.One<DialogFragment> cancelListener, String confirmText,
                                             Caller.One<DialogFragment> confirmListener,
                                             Caller.One<DialogFragment> style2Listener,
                                             boolean cancelable) {
        CommonBaseDialogFragment dialogFragment = new CommonBaseDialogFragment(title, style,
                content, convert(cancelListener), confirmText, convert(confirmListener),
                convert(style2Listener), cancelable);
        return dialogFragment;
    }

    /**
     * Same as the first overload, but it also forwards type, isShowStyle2 and tag unchanged to the
     * fragment constructor.
     */
    public static DialogFragment newInstance(String title, Object style, String content,
                                             Caller.One<DialogFragment> cancelListener,
                                             String confirmText,
                                             Caller.One<DialogFragment> confirmListener,
                                             Caller.One<DialogFragment> style2Listener,
                                             boolean cancelable, int type,
                                             boolean isShowStyle2, Object tag) {
        CommonBaseDialogFragment dialogFragment = new CommonBaseDialogFragment(title, style,
                content, convert(cancelListener), confirmText, convert(confirmListener),
                convert(style2Listener), cancelable, type, isShowStyle2, tag);
        return dialogFragment;
    }

    /**
     * Note the parameter order: here confirmText comes before the cancel listener, unlike in the
     * other overloads, and this form takes no style and no second listener.
     */
    public static DialogFragment newInstance(String title,
                                             String content,
                                             String confirmText,
                                             Caller.One<DialogFragment> cancelListener,
                                             Caller.One<DialogFragment> confirmListener,
                                             boolean cancelable) {
        CommonBaseDialogFragment dialogFragment = new CommonBaseDialogFragment(title,
                content, confirmText, convert(cancelListener),
                convert(confirmListener), cancelable);
        return dialogFragment;
    }

    private static CommonBaseDialogFragment.OnClickListener convert(
            final Caller.One<DialogFragment> caller) {
        // A null callback stays null, so the fragment gets no listener at all rather than a
        // wrapper that would call onCall on null.
        if (caller == null) {
            return null;
        }
        // The wrapper passes the fragment it receives from the click on to caller.onCall
        // unchanged.
        return dialogFragment -> caller.onCall(dialogFragment);
    }
}
