/*
 * Concrete binding for the railway services layout: it resolves 31 views by their slot in a fixed
 * id table and hands them to the parent constructor. A dirty-flag word, guarded by
 * synchronized(this), records whether a rebind is pending. No variables or observable fields are
 * bound, so the only work a rebind does is clear that word. Construction ends by calling
 * invalidateAll, which marks a rebind as pending and schedules it.
 */
package com.huawei.wallet.transportationcard.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.FoldTextView;

public class ViewRailwayServicesBindingImpl extends ViewRailwayServicesBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array that mapBindings fills. For example, R.id.rlFAQ
     * goes to slot 1, which the constructor casts to RelativeLayout and passes as rlFAQ. Slot 0 is
     * the root and is not listed here.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Any nonzero value means a rebind is pending. The only values written are -1, 1 and 0, each
     * under the instance lock.
     */
    public long mDirtyFlags;
    @NonNull
    public final LinearLayout rootLayout;

    static {
        sViewsWithIds.put(R.id.rlFAQ, 1);
        sViewsWithIds.put(R.id.faqTitleLayout, 2);
        sViewsWithIds.put(R.id.tv_faq_tip, 3);
        sViewsWithIds.put(R.id.tv_change_next, 4);
        sViewsWithIds.put(R.id.tv_faq_question, 5);
        sViewsWithIds.put(R.id.tv_faq_answer, 6);
        sViewsWithIds.put(R.id.card_issuer_info_wrapper, 7);
        sViewsWithIds.put(R.id.divideLine1, 8);
        sViewsWithIds.put(R.id.normalCardAppInfoRL, 9);
        sViewsWithIds.put(R.id.appInfoIconIv, 10);
        sViewsWithIds.put(R.id.appInfoLL, 11);
        sViewsWithIds.put(R.id.appInfoNameTv, 12);
        sViewsWithIds.put(R.id.app_info_subtitle, 13);
        sViewsWithIds.put(R.id.btnCardAppInfo, 14);
        sViewsWithIds.put(R.id.divideLine2, 15);
        sViewsWithIds.put(R.id.hotNumAndEmailParent, 16);
        sViewsWithIds.put(R.id.hotNumNormalCardLL, 17);
        sViewsWithIds.put(R.id.hotNumNormalCardRL, 18);
        sViewsWithIds.put(R.id.arrowRightIv, 19);
        sViewsWithIds.put(R.id.hotNumNormalCardTv, 20);
        sViewsWithIds.put(R.id.tv_hot_line_tip, 21);
        sViewsWithIds.put(R.id.div_line, 22);
        sViewsWithIds.put(R.id.email_layout, 23);
        sViewsWithIds.put(R.id.tv_email_tip, 24);
        sViewsWithIds.put(R.id.email_tv, 25);
        sViewsWithIds.put(R.id.email_arrow, 26);
        sViewsWithIds.put(R.id.view_line_card_info, 27);
        sViewsWithIds.put(R.id.cardInfoRL, 28);
        sViewsWithIds.put(R.id.cardInfoTv, 29);
        sViewsWithIds.put(R.id.cardInfoImgArrow, 30);
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean onFieldChange(int i, Object obj, int i2) {
        // Returning false means no field change ever triggers a rebind.
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int i, @Nullable Object obj) {
        // Accepts any variable id and ignores the value. Nothing is stored or bound from it.
        return true;
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as a pending binding.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        synchronized (this) {
            // There are no expressions to evaluate, so a rebind only clears the flags, and
            // hasPendingBindings then returns false.
            this.mDirtyFlags = 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        // Schedules a rebind pass that ends in executeBindings, which resets the flags to 0. The
        // call is made after the lock is released.
        requestRebind();
    }

    public ViewRailwayServicesBindingImpl(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        // The 31 slots are the root in slot 0 plus slots 1 to 30 from sViewsWithIds. sIncludes is
        // null, so no included layouts are resolved.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 31, sIncludes, sViewsWithIds));
    }

    public ViewRailwayServicesBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        // Each slot is cast to the type its parameter expects, so a table entry and a cast that
        // disagree fail with ClassCastException here. For example, objArr[19] becomes
        // arrowRightIv, the fifth view argument. The 0 declares no observable local fields.
        super(dataBindingComponent, view, 0, (ImageView) objArr[10], (LinearLayout) objArr[11], (TextView) objArr[12], (TextView) objArr[13], (ImageView) objArr[19], (Button) objArr[14], (ImageView) objArr[30], (RelativeLayout) objArr[28], (TextView) objArr[29], (LinearLayout) objArr[7], (View) objArr[22], (View) objArr[8], (View) objArr[15], (ImageView) objArr[26], (LinearLayout) objArr[23], (TextView) objArr[25], (RelativeLayout) objArr[2], (HwAdvancedCardView) objArr[16], (LinearLayout) objArr[17], (RelativeLayout) objArr[18], (TextView) objArr[20], (HwAdvancedCardView) objArr[9], (RelativeLayout) objArr[1], (HwTextView) objArr[4], (TextView) objArr[24], (FoldTextView) objArr[6], (TextView) objArr[5], (HwTextView) objArr[3], (TextView) objArr[21], (View) objArr[27]);
        // Sets every bit before invalidateAll narrows the value to 1.
        this.mDirtyFlags = -1;
        this.rootLayout = (LinearLayout) objArr[0];
        this.rootLayout.setTag(null);
        // Stores this binding on the root view, so a later lookup from that view returns this
        // instance instead of creating a new one.
        setRootTag(view);
        // Runs last, after every view reference is in place, so the rebind it schedules sees a
        // fully built binding.
        invalidateAll();
    }
}
