/*
 * Concrete binding that turns the five texts into view state. Each setter stores its text, sets
 * one dirty bit (primary 1, amount 2, info 4, status 8, time 16) and requests a rebind.
 * executeBindings then takes and clears the bits under the lock, chooses each row's visibility
 * from whether its text is empty, and writes text and visibility only for rows whose own bit, or
 * the all-rows bit 32, is set. The constructor maps the inflated views once and marks everything
 * dirty, so the first pass fills every row.
 */
package com.huawei.wallet.transportationridecode.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.transportationridecode.BR;
import com.huawei.wallet.transportationridecode.R;
import com.huawei.wallet.utils.StringUtil;

public class ActivityRideCodeRePayDetailBindingImpl
        extends ActivityRideCodeRePayDetailBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    /**
     * Maps each view id in the layout to its slot in the array that mapBindings fills. Slots 12 to
     * 21 come from this table; slots 0 to 11 hold the root and the views found by their binding
     * tags.
     */
    @Nullable
    public static final SparseIntArray viewsWithIds;
    /**
     * Bit set of the texts changed since the last pass; the setters and executeBindings read and
     * write it under synchronized (this).
     */
    public long dirtyFlags;

    @NonNull
    public final HwTextView infoValueView;

    @NonNull
    public final RelativeLayout statusLayout;

    @NonNull
    public final com.huawei.uikit.hwtextview.widget.HwTextView statusValueView;

    @NonNull
    public final View statusDivider;

    @NonNull
    public final RelativeLayout timeLayout;

    @NonNull
    public final com.huawei.uikit.hwtextview.widget.HwTextView timeValueView;

    @NonNull
    public final View timeDivider;

    @NonNull
    public final RelativeLayout amountLayout;

    @NonNull
    public final com.huawei.uikit.hwtextview.widget.HwTextView amountValueView;

    @NonNull
    public final ScrollView rootScrollView;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.repay_detail_title, 12);
        viewsWithIds.put(R.id.repay_detail_money_layout, 13);
        viewsWithIds.put(R.id.repay_detail_money_symbol, 14);
        viewsWithIds.put(R.id.repay_detail_money, 15);
        viewsWithIds.put(R.id.repay_detail_card_view, 16);
        viewsWithIds.put(R.id.repay_detail_info_tv, 17);
        viewsWithIds.put(R.id.repay_detail_status_tv, 18);
        viewsWithIds.put(R.id.repay_detail_time_tv, 19);
        viewsWithIds.put(R.id.repay_detail_recharge, 20);
        viewsWithIds.put(R.id.repay_detail_new_bank_used, 21);
    }

    public ActivityRideCodeRePayDetailBindingImpl(@Nullable DataBindingComponent dataBindingComponent,
            @NonNull View view) {
        // 22 is the size of the view array, slots 0 to 21, which the other constructor indexes.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 22, includedLayouts,
                viewsWithIds));
    }

    @Override
    public void executeBindings() {
        long dirty;
        // Takes and clears the bits in one locked step. A setter that runs during this pass sets a
        // fresh bit and gets its own later pass, so its change is not lost.
        synchronized (this) {
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // Each row's mask pairs its own bit with bit 32: 0x21 is 1 | 32 for primary, 0x22 is
        // amount, 0x24 is info, 0x28 is status and 0x30 (16 | 32) is time. After invalidateAll
        // sets only 32, every mask matches. After setAmountText alone, dirty is 2 and only 0x22
        // matches.
        String primary = this.primaryText;
        String amount = this.amountText;
        String info = this.infoText;
        String status = this.statusText;
        String time = this.timeText;
        // An empty text hides its views (8 is View.GONE, 0 is View.VISIBLE).
        long primaryDirty = dirty & 0x21L;
        int primaryVisibility;
        if (primaryDirty != 0L) {
            boolean primaryEmpty = StringUtil.isEmpty(primary, true);
            if (primaryDirty != 0L) {
                dirty |= primaryEmpty ? 8192L : 4096L;
            }
            if (primaryEmpty) {
                primaryVisibility = 8;
            } else {
                primaryVisibility = 0;
            }
        } else {
            // This 0 is never applied: the write-out step below tests the same mask, so an
            // untouched row keeps the visibility it already has.
            primaryVisibility = 0;
        }
        long amountDirty = dirty & 0x22L;
        int amountVisibility;
        if (amountDirty != 0L) {
            boolean amountEmpty = StringUtil.isEmpty(amount, true);
            if (amountDirty != 0L) {
                dirty |= amountEmpty ? 2048L : 1024L;
            }
            amountVisibility = amountEmpty ? 8 : 0;
        } else {
            amountVisibility = 0;
        }
        long infoDirty = dirty & 0x24L;
        int infoVisibility;
        if (infoDirty != 0L) {
            boolean infoEmpty = StringUtil.isEmpty(info, true);
            if (infoDirty != 0L) {
                dirty |= infoEmpty ? 128L : 64L;
            }
            infoVisibility = infoEmpty ? 8 : 0;
        } else {
            infoVisibility = 0;
        }
        long statusDirty = dirty & 0x28L;
        int statusVisibility;
        if (statusDirty != 0L) {
            boolean statusEmpty = StringUtil.isEmpty(status, true);
            if (statusDirty != 0L) {
                dirty |= statusEmpty ? 32768L : 16384L;
            }
            statusVisibility = statusEmpty ? 8 : 0;
        } else {
            statusVisibility = 0;
        }
        long timeDirty = dirty & 0x30L;
        int timeVisibility;
        if (timeDirty != 0L) {
            boolean timeEmpty = StringUtil.isEmpty(time, true);
            if (timeDirty != 0L) {
                dirty |= timeEmpty ? 512L : 256L;
            }
            timeVisibility = timeEmpty ? 8 : 0;
        } else {
            timeVisibility = 0;
        }
        // The info text goes to infoValueView while visibility goes to the whole infoLayout, so an
        // empty info hides the block and not just the value.
        if ((dirty & 0x24L) != 0L) {
            TextViewBindingAdapter.setText(this.infoValueView, info);
            this.infoLayout.setVisibility(infoVisibility);
        }
        if ((dirty & 0x28L) != 0L) {
            // Status and time each hide the row layout and its divider from one visibility value,
            // so a hidden row leaves no divider behind.
            this.statusLayout.setVisibility(statusVisibility);
            TextViewBindingAdapter.setText(this.statusValueView, status);
            this.statusDivider.setVisibility(statusVisibility);
        }
        if ((dirty & 0x30L) != 0L) {
            this.timeLayout.setVisibility(timeVisibility);
            TextViewBindingAdapter.setText(this.timeValueView, time);
            this.timeDivider.setVisibility(timeVisibility);
        }
        if ((dirty & 0x22L) != 0L) {
            // The amount row has no divider of its own, so only its layout is hidden.
            this.amountLayout.setVisibility(amountVisibility);
            TextViewBindingAdapter.setText(this.amountValueView, amount);
        }
        if ((dirty & 0x21L) != 0L) {
            // The primary text has no wrapping layout, so the text view itself is hidden.
            TextViewBindingAdapter.setText(this.primaryTextView, primary);
            this.primaryTextView.setVisibility(primaryVisibility);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True after any setter or invalidateAll, until executeBindings clears the bits.
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets only bit 32, which every row mask includes, so all five rows are rewritten on
            // the next pass.
            this.dirtyFlags = 32L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int i2, Object obj, int i3) {
        // No observable fields are bound, so field changes never trigger a rebind.
        return false;
    }

    @Override
    public void setInfoText(@Nullable String str) {
        this.infoText = str;
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        notifyPropertyChanged(BR.infoText);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int i2, @Nullable Object obj) {
        // Dispatches by BR id, and the matched setter casts the value to String. An unknown id
        // returns false and stores nothing.
        if (BR.primaryText == i2) {
            setPrimaryText((String) obj);
        } else if (BR.amountText == i2) {
            setAmountText((String) obj);
        } else if (BR.infoText == i2) {
            setInfoText((String) obj);
        } else if (BR.statusText == i2) {
            setStatusText((String) obj);
        } else if (BR.timeText != i2) {
            return false;
        } else {
            setTimeText((String) obj);
        }
        return true;
    }

    @Override
    public void setPrimaryText(@Nullable String str) {
        this.primaryText = str;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.primaryText);
        super.requestRebind();
    }

    @Override
    public void setTimeText(@Nullable String str) {
        this.timeText = str;
        synchronized (this) {
            this.dirtyFlags |= 16;
        }
        notifyPropertyChanged(BR.timeText);
        super.requestRebind();
    }

    @Override
    public void setAmountText(@Nullable String str) {
        this.amountText = str;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(BR.amountText);
        super.requestRebind();
    }

    @Override
    public void setStatusText(@Nullable String str) {
        this.statusText = str;
        synchronized (this) {
            this.dirtyFlags |= 8;
        }
        notifyPropertyChanged(BR.statusText);
        super.requestRebind();
    }

    public ActivityRideCodeRePayDetailBindingImpl(DataBindingComponent dataBindingComponent,
            View view, Object[] objArr) {
        // Array slots match the view-id table: 12 title, 13 money layout, 14 symbol, 15 money, 16
        // card view, 17 to 19 the info, status and time labels, 20 recharge button and 21 new-bank
        // text. Slot 1 is the primary text and slot 10 the info layout.
        super(dataBindingComponent, view, 0, (HwAdvancedCardView) objArr[16],
                (com.huawei.uikit.hwtextview.widget.HwTextView) objArr[1],
                (com.huawei.uikit.hwtextview.widget.HwTextView) objArr[17],
                (TextView) objArr[15], (LinearLayout) objArr[13], (TextView) objArr[14],
                (com.huawei.uikit.hwtextview.widget.HwTextView) objArr[21],
                (Button) objArr[20], (com.huawei.uikit.hwtextview.widget.HwTextView) objArr[18],
                (com.huawei.uikit.hwtextview.widget.HwTextView) objArr[19],
                (com.huawei.uikit.hwtextview.widget.HwTextView) objArr[12],
                (LinearLayout) objArr[10]);
        // Starts with all bits set; invalidateAll at the end replaces this with 32.
        this.dirtyFlags = -1;
        this.rootScrollView = (ScrollView) objArr[0];
        // Clears the tag each bound view carried in the layout once the view is held in a field.
        // setRootTag then ties the root view to this binding.
        this.rootScrollView.setTag(null);
        this.infoValueView = (HwTextView) objArr[11];
        this.infoValueView.setTag(null);
        this.statusLayout = (RelativeLayout) objArr[2];
        this.statusLayout.setTag(null);
        this.statusValueView = (com.huawei.uikit.hwtextview.widget.HwTextView) objArr[3];
        this.statusValueView.setTag(null);
        this.statusDivider = (View) objArr[4];
        this.statusDivider.setTag(null);
        this.timeLayout = (RelativeLayout) objArr[5];
        this.timeLayout.setTag(null);
        this.timeValueView = (com.huawei.uikit.hwtextview.widget.HwTextView) objArr[6];
        this.timeValueView.setTag(null);
        this.timeDivider = (View) objArr[7];
        this.timeDivider.setTag(null);
        this.amountLayout = (RelativeLayout) objArr[8];
        this.amountLayout.setTag(null);
        this.amountValueView = (com.huawei.uikit.hwtextview.widget.HwTextView) objArr[9];
        this.amountValueView.setTag(null);
        this.primaryTextView.setTag(null);
        this.infoLayout.setTag(null);
        setRootTag(view);
        // Schedules the first pass, which shows or hides every row from the texts as they stand,
        // so with no text set yet every row is hidden.
        invalidateAll();
    }
}
