package com.huawei.uikit.hwadvancedcardview.utils;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The utility class of Card View
 *
 */
public class HwAdvancedCardUtils {

    /**
     * Tag for log
     */
    public static final String TAG = "HwAdvancedCardUtils";

    /**
     * Inflate view
     *
     * @param context       context
     * @param viewId        viewId
     * @param parentLayout  parentLayout
     * @param layoutInflater(Optional) layoutInflater specified by the user;default is null
     * @return inflated view
     */
    public static View inflateView(Context context, int viewId, ViewGroup parentLayout, LayoutInflater layoutInflater) {
        // check view id
        if (viewId == 0) {
            // A zero id gives null without calling the inflater.
            Log.w(TAG, "viewId is 0");
            return null;
        }

        // The parent, if any, only supplies layout params. Inflation passes attachToRoot false, so
        // the returned view is not added to it.
        LayoutInflater inflater = layoutInflater;
        // get layout inflater
        if (inflater == null) {
            // With no inflater passed, one is taken from the given context on each call.
            inflater = LayoutInflater.from(context);
        }

        // inflate layout
        return inflater.inflate(viewId, parentLayout, false);
    }

    /**
     * Inflate viewGroup
     *
     * @param context  context
     * @param layoutId layoutId
     * @param layoutInflater(Optional) layoutInflater specified by the user;default is null
     * @return inflated view group, or null if the inflated view is not a view group
     */
    public static ViewGroup inflateViewGroup(Context context, int layoutId, LayoutInflater layoutInflater) {
        // check layout id
        if (layoutId == 0) {
            Log.w(TAG, "layoutId is 0");
            return null;
        }
        // With no parent, the layout params attributes on the layout's root are not applied.
        View inflatedView = inflateView(context, layoutId, null, layoutInflater);
        // A layout whose root is not a ViewGroup yields null.
        if (inflatedView instanceof ViewGroup) {
            return (ViewGroup) inflatedView;
        }
        return null;
    }

    /**
     * Replace Layout
     *
     * @param parentLayout    parentLayout
     * @param viewToReplace   viewToReplace
     * @param viewToBeReplace viewToBeReplace
     * @param useLayoutParams useLayoutParams
     */
    public static void replaceView(
            ViewGroup parentLayout,
            View viewToReplace,
            View viewToBeReplace,
            boolean useLayoutParams) {

        // check layout instance
        if (parentLayout == null) {
            Log.w(TAG, "parentLayout is null");
            return;
        }

        // check view instance
        if (viewToReplace == null) {
            Log.w(TAG, "view to replace is null");
            return;
        }

        // check view instance
        if (viewToBeReplace == null) {
            Log.w(TAG, "view to be replaced is null");
            return;
        }

        // The index must be read before removal so the new view takes the same slot. If the view
        // is not a child, the index is -1 and addView appends at the end.
        int index = parentLayout.indexOfChild(viewToBeReplace);
        // This removes the child without requesting a layout pass. The addView below does request
        // one.
        parentLayout.removeViewInLayout(viewToBeReplace);
        // Params come from the removed view. When they are not used, addView keeps the new view's
        // own params or asks the parent for defaults.
        ViewGroup.LayoutParams layoutParams = viewToBeReplace.getLayoutParams();
        if (useLayoutParams && layoutParams != null) {
            parentLayout.addView(viewToReplace, index, layoutParams);
        } else {
            parentLayout.addView(viewToReplace, index);
        }
    }
}
