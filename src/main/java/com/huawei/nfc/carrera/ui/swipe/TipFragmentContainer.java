/*
 * Hosts fragments in a frame layout and hides them through the supplied FragmentManager. While a
 * status layout inside a given background view is visible, a WaitingTransactionFragment can stay
 * shown. It also filters touches: a touch-down on the visible bank icon list of a payment code
 * card in the host SwipeActivity is refused, so neither this container nor its children handle
 * that gesture.
 */
package com.huawei.nfc.carrera.ui.swipe;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.huawei.nfc.carrera.ui.swipe.fragment.WaitingTransactionFragment;
import com.huawei.nfc.carrera.ui.swipe.view.CardLayout;
import com.huawei.nfc.carrera.ui.swipe.view.SlidePaymentCodeView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.swipecard.R;
import com.huawei.wallet.ui.carddisplay.HwShadowEngineView;

import java.util.List;

public class TipFragmentContainer extends FrameLayout {
    public static final String TAG = "TipFragmentContainer";
    public Context context;
    public FragmentManager fragmentManager;

    public TipFragmentContainer(Context context, FragmentManager fragmentManager) {
        super(context);
        this.context = context;
        this.fragmentManager = fragmentManager;
    }

    /**
     * Walks every child of the activity's card layout, unwrapping a shadow view to its first
     * child. It returns true as soon as one payment code card has a visible icon list that
     * contains the touch. It returns false when the context is not a SwipeActivity or when the
     * controller or card layout is missing.
     */
    public final boolean isClickOnBankIconList(MotionEvent event) {
        Context context = this.context;
        if (!(context instanceof SwipeActivity)) {
            return false;
        }
        SwipeListController controller = ((SwipeActivity) context).getSwipeListController();
        if (controller == null) {
            return false;
        }
        CardLayout layout = controller.getCardLayout();
        if (layout == null) {
            return false;
        }
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            // A card view may be wrapped in a shadow view; look at the wrapped view instead.
            if (child instanceof HwShadowEngineView) {
                ViewGroup group = (HwShadowEngineView) child;
                if (group.getChildCount() > 0) {
                    child = group.getChildAt(0);
                }
            }
            if (child instanceof SlidePaymentCodeView) {
                View iconListView = ((SlidePaymentCodeView) child).getIconListView();
                // The event is in this container's own coordinates, so adding getX() and getY()
                // shifts it by the container's offset before isTouchInView tests it against the
                // icon list, using the list's height.
                if (iconListView != null && iconListView.getVisibility() == View.VISIBLE && layout.isTouchInView(iconListView,
                        (int) (getX() + event.getX()), (int) (getY() + event.getY()), iconListView.getHeight())) {
                    LogC.infoWithFlag(TAG, "click bank iconList then ignore", false);
                    return true;
                }
            }
        }
        return false;
    }

    public void hideAllFragments() {
        hideFragments((View) null);
    }

    /**
     * Hides each non-null fragment in its own transaction, clearing its user-visible hint first; a
     * null background hides them all. commitAllowingStateLoss lets this run even after the host
     * has saved its state, but the change is then not kept in that saved state.
     */
    public void hideFragments(View appSlideBg) {
        List<Fragment> fragments = this.fragmentManager.getFragments();
        if (fragments != null && fragments.size() > 0) {
            for (Fragment fragment : fragments) {
                if (fragment != null && !shouldKeepVisible(appSlideBg, fragment)) {
                    fragment.setUserVisibleHint(false);
                    this.fragmentManager.beginTransaction().hide(fragment).commitAllowingStateLoss();
                }
            }
        }
    }

    public final boolean shouldKeepVisible(View appSlideBg, Fragment fragment) {
        if (fragment instanceof WaitingTransactionFragment && appSlideBg != null) {
            View acStatusLayout = appSlideBg.findViewById(R.id.ac_status_layout);
            if (acStatusLayout != null && acStatusLayout.getVisibility() == View.VISIBLE) {
                LogC.infoWithFlag(TAG, "acStatusLayout is VISIBLE", false);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is checked, and every other event is dispatched normally. Returning
        // false for a refused down means the framework does not send the rest of that gesture to
        // this view.
        if (event.getAction() != MotionEvent.ACTION_DOWN || !isClickOnBankIconList(event)) {
            return super.dispatchTouchEvent(event);
        }
        return false;
    }
}
