/*
 * Shows a card's terminal label in one text view. setCard stores the card, sets dirty bit 0x1 and
 * requests a rebind. executeBindings then uses the card's terminal name unless
 * StringUtil.isEmpty(…, true) reports it empty, and the card's terminal value otherwise. The other
 * five views are only exposed as fields and get no bound values. The setter, invalidateAll and
 * executeBindings share dirtyFlags under the object lock, with 0x2 marking a full refresh.
 */
package com.huawei.wallet.transportationcard.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.huawei.wallet.transportationcard.BR;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.utils.StringUtil;

public class ServiceManagerCardItemBindingImpl extends ServiceManagerCardItemBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    public static final android.util.SparseIntArray viewIdToIndex = new android.util.SparseIntArray();

    static {
        // Five views are found by id at slots 2 to 6; mapBindings locates the root and the
        // terminal name text at slots 0 and 1 without this map.
        viewIdToIndex.put(R.id.device_layout, 2);
        viewIdToIndex.put(R.id.current_device_layout, 3);
        viewIdToIndex.put(R.id.service_status_tv, 4);
        viewIdToIndex.put(R.id.card_manager_line, 5);
        viewIdToIndex.put(R.id.card_service_btn, 6);
    }

    @NonNull
    public final LinearLayout rootLayout;
    public long dirtyFlags = -1;

    public ServiceManagerCardItemBindingImpl(@Nullable DataBindingComponent bindingComponent,
                                             @NonNull View root) {
        // 7 slots: 0 for the root, 1 for the terminal name text, and 2 to 6 for the views found by
        // id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, includedLayouts, viewIdToIndex));
    }

    public ServiceManagerCardItemBindingImpl(DataBindingComponent bindingComponent, View root,
                                              Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.view.View) bindings[5]
                , (com.huawei.uikit.phone.hwbutton.widget.HwButton) bindings[6]
                , (android.widget.LinearLayout) bindings[3]
                , (android.widget.LinearLayout) bindings[2]
                , (com.huawei.uikit.phone.hwtextview.widget.HwTextView) bindings[4]
                , (com.huawei.uikit.phone.hwtextview.widget.HwTextView) bindings[1]
        );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.terminalNameText.setTag(null);
        setRootTag(root);
        // The first full bind writes the label even if no card is ever set; with a null card both
        // strings stay null and the text is set to null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only BR.card is accepted, and any other id returns false. For that id, a value of the
        // wrong type throws ClassCastException.
        if (BR.card == variableId) {
            setCard((com.huawei.wallet.transportationcard.function.devicesynchronization.server.ServiceManageQueryResponse.Card) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setCard(@Nullable com.huawei.wallet.transportationcard.function.devicesynchronization.server.ServiceManageQueryResponse.Card Card) {
        this.card = Card;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // Listeners of the bindable card property are told first, and then executeBindings is
        // scheduled rather than run at once.
        notifyPropertyChanged(BR.card);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // dirtyFlags is copied and reset under the lock, so a card set while the views are
            // being updated triggers another rebind.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        com.huawei.wallet.transportationcard.function.devicesynchronization.server.ServiceManageQueryResponse.Card card = this.card;
        java.lang.String cardTerminalName = null;
        java.lang.String cardTerminal = null;
        java.lang.String terminalText = null;
        boolean hasTerminalName = false;

        if ((dirtyFlags & 0x3L) != 0) {


            // A null card leaves the name null, so hasTerminalName becomes false and the terminal
            // branch below runs, reading nothing because the card is null.
            if (card != null) {
                // read card.terminalName
                cardTerminalName = card.getTerminalName();
            }


            // read !StringUtil.isEmpty(card.terminalName, true)
            hasTerminalName = !StringUtil.isEmpty(cardTerminalName, true);
            // In the local copy, bit 0x4 means the terminal value is needed and bit 0x8 means the
            // terminal name is used.
            if ((dirtyFlags & 0x3L) != 0) {
                if (hasTerminalName) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }
        }
        // getTerminal is called only when the name was judged empty. Example: name null, terminal
        // set gives bit 0x4, so the terminal is read and shown; if a name is present, getTerminal
        // is never called.
        if ((dirtyFlags & 0x4L) != 0) {


            if (card != null) {
                // read card.terminal
                cardTerminal = card.getTerminal();
            }
        }

        // cardTerminal has been filled only when bit 0x4 was set above, which is exactly the case
        // where hasTerminalName is false.
        if ((dirtyFlags & 0x3L) != 0) {
            // show the terminal name if set, else the terminal
            terminalText = hasTerminalName ? cardTerminalName : cardTerminal;
        }

        if ((dirtyFlags & 0x3L) != 0) {

            // Writes on every bind with bit 0x1 or 0x2 set; the adapter skips the write when the
            // text is unchanged.
            TextViewBindingAdapter.setText(this.terminalNameText, terminalText);
        }
    }
}
