/*
 * A card container that answers whether any PreferenceView inside it is visible, and decides which
 * PreferenceView shows its divider line. Both methods walk the direct children and recurse into
 * nested LinearLayouts. Other child types are logged and skipped. Divider changes go through
 * PreferenceView.setDividerLineVisible, so they only affect preferences that created a divider.
 */
package com.huawei.wallet.usercenter.setting.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.huawei.uikit.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.wallet.commonbase.log.LogC;

public class PreferenceListView extends HwAdvancedCardView {

    public static final String TAG = "PreferenceListView";

    public PreferenceListView(Context context) {
        this(context, null);
    }

    /**
     * Divider state is computed from child visibility at the moment of the call, so call it again
     * after any child's visibility changes.
     */
    public void setDividerLineForAllChildren() {
        setDividerLineForAllChildren(this);
    }

    public PreferenceListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns true both for an empty card and for one whose preferences are all not VISIBLE.
     */
    public boolean isNonChildrenVisible() {
        return isGroupNonChildrenVisible(this);
    }

    /**
     * Determine if all required PreferenceView is not visible
     */
    public final boolean isGroupNonChildrenVisible(ViewGroup viewGroup) {
        int count = viewGroup.getChildCount();
        // An empty group counts as having no visible preference.
        if (count <= 0) {
            return true;
        }

        for (int i = 0; i < count; i++) {
            if (viewGroup.getChildAt(i) instanceof LinearLayout) {
                // Only the preference's own visibility is tested, not the LinearLayout's, so a
                // VISIBLE preference inside a GONE layout still makes this return false.
                if (!isGroupNonChildrenVisible((LinearLayout) viewGroup.getChildAt(i))) {
                    // Some of the children in a subset of viewGroup are visible
                    return false;
                }
            } else if (!(viewGroup.getChildAt(i) instanceof PreferenceView)) {
                LogC.info(TAG, "ignore: isNonChildrenVisible child " + i + " is not PreferenceView!");
            } else {
                PreferenceView view = (PreferenceView) viewGroup.getChildAt(i);
                if (view.getVisibility() == View.VISIBLE) {
                    // Some of the children in viewGroup are visible
                    return false;
                }
            }
        }
        return true;
    }


    private void setDividerLineForAllChildren(ViewGroup viewGroup) {
        // Set the divider line in turn
        int count = viewGroup.getChildCount();
        if (count <= 0) {
            return;
        }

        for (int i = 0; i < count; i++) {
            if (viewGroup.getChildAt(i) instanceof LinearLayout) {
                setDividerLineForAllChildren((LinearLayout) viewGroup.getChildAt(i));
            } else if (!(viewGroup.getChildAt(i) instanceof PreferenceView)) {
                LogC.info(TAG, "ignore: setDividerLineForAllChildren child i=" + i + " is not PreferenceView!");
            } else {
                PreferenceView view = (PreferenceView) viewGroup.getChildAt(i);
                //Disabled
                view.setDividerLineVisible(false);
                // Example: children [A visible, B gone, C visible] give A a divider (C is found
                // after skipping B), while B and C stay hidden; the last child never gets one.
                if (view.getVisibility() == View.VISIBLE && i < count - 1) {
                    int j = i + 1;
                    // The search stays inside this group and skips non-PreferenceView children
                    // without recursing, so a preference ending a nested LinearLayout keeps its
                    // divider hidden.
                    while (j < count) {
                        if (!(viewGroup.getChildAt(j) instanceof PreferenceView)) {
                            LogC.info(TAG,
                                    "ignore: setDividerLineForAllChildren child j=" + j + " is not PreferenceView!");
                            j++;
                            continue;
                        } else {
                            PreferenceView nextView = (PreferenceView) viewGroup.getChildAt(j);
                            // A later PreferenceView is visible, so this one shows its divider line
                            if (nextView.getVisibility() == View.VISIBLE) {
                                view.setDividerLineVisible(true);
                                break;
                            }
                            j++;
                        }
                    }
                }
            }
        }
    }
}
