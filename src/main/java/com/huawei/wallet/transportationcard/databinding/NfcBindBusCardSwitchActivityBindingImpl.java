/*
 * Keeps the bus-card switch screen in step with a view-data object whose LiveData fields hold a
 * title, a location string and six visibility values. setViewData observes the object and marks it
 * dirty; each LiveData is observed in its own local slot, whose change callback sets one dirty bit
 * and returns true so a rebind is requested. executeBindings then reads only the LiveData whose
 * bits are set, re-registers their observers and pushes the values to the matching views. All
 * dirty-flag access holds the lock on this binding, because flags are set by change callbacks and
 * cleared by the binding pass.
 */
package com.huawei.wallet.transportationcard.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toolbar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.huawei.nfc.carrera.ui.bus.opencard.BindBusCardSwitchActivity.BindBusCardSwitchViewData;
import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;
import com.huawei.wallet.transportationcard.BR;
import com.huawei.wallet.transportationcard.R;

public class NfcBindBusCardSwitchActivityBindingImpl extends NfcBindBusCardSwitchActivityBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Id-only views take slots 8 to 13; slots 1 to 7 hold the views whose tags the constructor
     * clears and which executeBindings updates, and slot 0 is the root, so mapBindings is asked
     * for 14 slots.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    // Bit 0: view data, bits 1-8: its LiveData fields, bit 10: full rebind.
    public long mDirtyFlags;
    /**
     * Root view in slot 0; it receives no values, but its tag is cleared like the bound views.
     */
    @NonNull
    public final RelativeLayout mboundView0;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.loading_layout, 8);
        sViewsWithIds.put(R.id.bind_bus_card_switch_list, 9);
        sViewsWithIds.put(R.id.rl_search_toolbar_container, 10);
        sViewsWithIds.put(R.id.hwtoolbar, 11);
        sViewsWithIds.put(R.id.iv_search_back, 12);
        sViewsWithIds.put(R.id.icon_location_arrow, 13);
    }

    /**
     * Each mask below is one field's bit plus bit 0 and bit 10, so a new view data object or
     * invalidateAll refreshes every view, while a single LiveData change refreshes just one view.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Flags are copied and cleared together under the lock; a change arriving during the
            // pass sets a fresh bit and earns another pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        BindBusCardSwitchViewData viewData = this.mviewData;
        String locationString = null;
        String activityTitle = null;
        // When a field's bit is set but viewData is null these defaults are applied: 0 is
        // View.VISIBLE and a null text clears the TextView.
        int emptyLayoutVisibility = 0;
        int cardListTopVisibility = 0;
        int searchViewVisibility = 0;
        int loadingLayoutVisibility = 0;
        int cardSwitchLoadingVisibility = 0;
        int searchCancelVisibility = 0;
        LiveData liveData;
        // 1535 is bits 0 to 8 plus bit 10; reading is skipped entirely when none of them is set.
        if ((dirtyFlags & 1535) != 0) {
            if ((dirtyFlags & 1027) != 0) {
                if (viewData != null) {
                    liveData = viewData.locationString;
                } else {
                    liveData = null;
                }
                // Re-registers slot 1 on every read: a different LiveData replaces the old
                // observer and null removes it, so after a view-data swap only the current
                // object's fields trigger rebinds.
                updateLiveDataRegistration(1, liveData);
                if (liveData != null) {
                    locationString = (String) liveData.getValue();
                }
            }
            if ((dirtyFlags & 1029) != 0) {
                if (viewData != null) {
                    liveData = viewData.emptyLayoutVisibility;
                } else {
                    liveData = null;
                }
                updateLiveDataRegistration(2, liveData);
                // safeUnbox turns a null value into 0, which setVisibility treats as VISIBLE.
                emptyLayoutVisibility = ViewDataBinding.safeUnbox(liveData != null ? (Integer) liveData.getValue() : null);
            }
            if ((dirtyFlags & 1033) != 0) {
                if (viewData != null) {
                    liveData = viewData.cardListTopVisibility;
                } else {
                    liveData = null;
                }
                updateLiveDataRegistration(3, liveData);
                cardListTopVisibility = ViewDataBinding.safeUnbox(liveData != null ? (Integer) liveData.getValue() : null);
            }
            if ((dirtyFlags & 1041) != 0) {
                if (viewData != null) {
                    liveData = viewData.activityTitle;
                } else {
                    liveData = null;
                }
                updateLiveDataRegistration(4, liveData);
                if (liveData != null) {
                    activityTitle = (String) liveData.getValue();
                }
            }
            if ((dirtyFlags & 1057) != 0) {
                if (viewData != null) {
                    liveData = viewData.searchViewVisibility;
                } else {
                    liveData = null;
                }
                updateLiveDataRegistration(5, liveData);
                searchViewVisibility = ViewDataBinding.safeUnbox(liveData != null ? (Integer) liveData.getValue() : null);
            }
            if ((dirtyFlags & 1089) != 0) {
                if (viewData != null) {
                    liveData = viewData.loadingLayoutVisibility;
                } else {
                    liveData = null;
                }
                updateLiveDataRegistration(6, liveData);
                loadingLayoutVisibility = ViewDataBinding.safeUnbox(liveData != null ? (Integer) liveData.getValue() : null);
            }
            if ((dirtyFlags & 1153) != 0) {
                if (viewData != null) {
                    liveData = viewData.cardSwitchLoadingVisibility;
                } else {
                    liveData = null;
                }
                updateLiveDataRegistration(7, liveData);
                cardSwitchLoadingVisibility = ViewDataBinding.safeUnbox(liveData != null ? (Integer) liveData.getValue() : null);
            }
            if ((dirtyFlags & 1281) != 0) {
                if (viewData != null) {
                    liveData = viewData.searchCancelVisibility;
                } else {
                    liveData = null;
                }
                updateLiveDataRegistration(8, liveData);
                searchCancelVisibility = ViewDataBinding.safeUnbox(liveData != null ? (Integer) liveData.getValue() : null);
            }
        }
        // Worked case: if only the empty-layout LiveData changes, onChangeEmptyLayoutVisibility
        // sets bit 2, dirtyFlags is 4, 4 & 1029 is non-zero and every other mask gives 0, so only
        // bindBusSearchCardlistEmptyLayout is updated.
        if ((dirtyFlags & 1041) != 0) {
            TextViewBindingAdapter.setText(this.tvActivityTitle, activityTitle);
        }
        if ((dirtyFlags & 1029) != 0) {
            this.bindBusSearchCardlistEmptyLayout.setVisibility(emptyLayoutVisibility);
        }
        if ((dirtyFlags & 1153) != 0) {
            this.cardswitchLoadingLayout.setVisibility(cardSwitchLoadingVisibility);
        }
        if ((dirtyFlags & 1089) != 0) {
            // notRefresh2 is the view found under R.id.loading_layout and takes the
            // loadingLayoutVisibility value.
            this.notRefresh2.setVisibility(loadingLayoutVisibility);
        }
        if ((dirtyFlags & 1033) != 0) {
            this.cardListTopLayout.setVisibility(cardListTopVisibility);
        }
        if ((dirtyFlags & 1057) != 0) {
            this.cardSwitchSearchView.setVisibility(searchViewVisibility);
        }
        if ((dirtyFlags & 1281) != 0) {
            this.searchNoSearchContainer.setVisibility(searchCancelVisibility);
        }
        if ((dirtyFlags & 1027) != 0) {
            TextViewBindingAdapter.setText(this.tvLocationString, locationString);
        }
    }

    /**
     * 14 slots: root at 0, seven bound views at 1 to 7, and six id-only views at 8 to 13.
     */
    public NfcBindBusCardSwitchActivityBindingImpl(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 14, sIncludes, sViewsWithIds));
    }

    public NfcBindBusCardSwitchActivityBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        // Local field count 9 covers slots 0 to 8 used by updateRegistration and
        // updateLiveDataRegistration; the bindings indices must match sViewsWithIds and the
        // constructor's tag clearing.
        super(dataBindingComponent, view, 9, (TextView) bindings[7], (HwRecyclerView) bindings[9], (LinearLayout) bindings[6], (FrameLayout) bindings[1], (Toolbar) bindings[11], (ImageView) bindings[13], (ImageView) bindings[12], (View) bindings[8], (RelativeLayout) bindings[2], (RelativeLayout) bindings[10], (SearchView) bindings[4], (FrameLayout) bindings[5], (TextView) bindings[3]);
        // -1 marks every bit dirty until invalidateAll below narrows the flags to the full-rebind
        // bit.
        this.mDirtyFlags = -1;
        this.tvActivityTitle.setTag(null);
        this.bindBusSearchCardlistEmptyLayout.setTag(null);
        this.cardswitchLoadingLayout.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.cardListTopLayout.setTag(null);
        this.cardSwitchSearchView.setTag(null);
        this.searchNoSearchContainer.setTag(null);
        this.tvLocationString.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    /**
     * Replaces the flags with bit 10 alone rather than OR-ing; since bit 10 is in every mask, the
     * next pass reads all LiveData and sets every view.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1024;
        }
        requestRebind();
    }

    /**
     * True while any bit remains, whether set by setViewData, a change callback or invalidateAll.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes the two layout variables to their setters and returns false for any other id, telling
     * the caller this layout does not use it; a value of the wrong type throws ClassCastException
     * at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.viewData == variableId) {
            setViewData((BindBusCardSwitchViewData) variable);
        } else if (BR.title != variableId) {
            return false;
        } else {
            setTitle((String) variable);
        }
        return true;
    }

    @Override
    public void setTitle(@Nullable String title) {
        this.mtitle = title;
    }

    /**
     * OR-ing bit 0 makes every mask match, so on the next pass each LiveData of the new object, or
     * null, is re-read and re-registered; notifyPropertyChanged tells observers of this binding
     * about the new value before requestRebind schedules the pass.
     */
    @Override
    public void setViewData(@Nullable BindBusCardSwitchViewData bindBusCardSwitchViewData) {
        // Slot 0 observes the view data object itself; passing null drops the previous
        // registration.
        updateRegistration(0, bindBusCardSwitchViewData);
        this.mviewData = bindBusCardSwitchViewData;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.viewData);
        super.requestRebind();
    }

    /**
     * Only a whole-object change (BR._all) marks bit 0; any other property id returns false and so
     * requests no rebind.
     */
    public final boolean onChangeViewData(BindBusCardSwitchViewData bindBusCardSwitchViewData, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    /**
     * Called by the base class when an observed slot changes; the slot number picks the handler,
     * and a true result makes the base class request a rebind.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewData((BindBusCardSwitchViewData) object, fieldId);
            case 1:
                return onChangeLocationString((MutableLiveData) object, fieldId);
            case 2:
                return onChangeEmptyLayoutVisibility((MutableLiveData) object, fieldId);
            case 3:
                return onChangeCardListTopVisibility((MutableLiveData) object, fieldId);
            case 4:
                return onChangeActivityTitle((MutableLiveData) object, fieldId);
            case 5:
                return onChangeSearchViewVisibility((MutableLiveData) object, fieldId);
            case 6:
                return onChangeLoadingLayoutVisibility((MutableLiveData) object, fieldId);
            case 7:
                return onChangeCardSwitchLoadingVisibility((MutableLiveData) object, fieldId);
            case 8:
                return onChangeSearchCancelVisibility((MutableLiveData) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * LiveData observers report value changes with BR._all, so this check passes for them; bit 1
     * limits the next pass to the location text.
     */
    public final boolean onChangeLocationString(MutableLiveData<String> mutableLiveData, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        return true;
    }

    /**
     * Bit 2: the next pass refreshes only the empty layout's visibility.
     */
    public final boolean onChangeEmptyLayoutVisibility(MutableLiveData<Integer> mutableLiveData, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        return true;
    }

    /**
     * Bit 3: only the card list top layout's visibility is refreshed.
     */
    public final boolean onChangeCardListTopVisibility(MutableLiveData<Integer> mutableLiveData, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 8;
        }
        return true;
    }

    /**
     * Bit 4, mask 1041: only the activity title text is refreshed.
     */
    public final boolean onChangeActivityTitle(MutableLiveData<String> mutableLiveData, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 16;
        }
        return true;
    }

    /**
     * Bit 5: only the search view's visibility is refreshed.
     */
    public final boolean onChangeSearchViewVisibility(MutableLiveData<Integer> mutableLiveData, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 32;
        }
        return true;
    }

    /**
     * Bit 6: only notRefresh2's visibility is refreshed.
     */
    public final boolean onChangeLoadingLayoutVisibility(MutableLiveData<Integer> mutableLiveData, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 64;
        }
        return true;
    }

    /**
     * Bit 7: only the card switch loading frame's visibility is refreshed.
     */
    public final boolean onChangeCardSwitchLoadingVisibility(MutableLiveData<Integer> mutableLiveData, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 128;
        }
        return true;
    }

    /**
     * Bit 8 is the highest field bit; bit 9 is never set, and bit 10 comes only from
     * invalidateAll.
     */
    public final boolean onChangeSearchCancelVisibility(MutableLiveData<Integer> mutableLiveData, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 256;
        }
        return true;
    }
}
