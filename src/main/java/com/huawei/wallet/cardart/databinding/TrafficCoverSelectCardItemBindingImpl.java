/*
 * Fills one card picker row from a SelectCardItem: label text, card image, subtitle, radio check
 * state, and the row's alpha and clickability. The setter and field-change callbacks only set bits
 * in dirtyFlags; executeBindings then reads and clears them under the lock and updates just the
 * views those bits touch. Bits 1 (item replaced or all fields), 2 (enabled), 4 (selected), 8
 * (cardLabel) and 16 (invalidateAll) are the inputs. The higher bits, from 32 to 4096, are set
 * inside executeBindings to choose which item getters to call.
 */
package com.huawei.wallet.cardart.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.huawei.wallet.cardart.BR;
import com.huawei.wallet.cardart.sync.bean.CardArtResource;
import com.huawei.wallet.cardart.view.adapter.ItemAdapter;
import com.huawei.wallet.cardart.viewmodel.data.SelectCardItem;
import com.huawei.wallet.customview.CardImage;

/**
 * 选卡列表项布局的数据绑定实现类
 */
public class TrafficCoverSelectCardItemBindingImpl extends TrafficCoverSelectCardItemBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    public static final SparseIntArray includedViews = null;
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final TextView labelView;
    @NonNull
    public final TextView subtitleView;
    public long dirtyFlags = -1;

    public TrafficCoverSelectCardItemBindingImpl(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        // Five views are mapped: 0 root layout, 1 card image, 2 label, 3 subtitle, 4 radio button.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 5, includedLayouts, includedViews));
    }

    public TrafficCoverSelectCardItemBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        super(dataBindingComponent, view, 1, (CardImage) bindings[1], (RadioButton) bindings[4]);
        this.cardImage.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.labelView = (TextView) bindings[2];
        this.labelView.setTag(null);
        this.subtitleView = (TextView) bindings[3];
        this.subtitleView.setTag(null);
        this.radioButton.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override // com.huawei.wallet.cardart.databinding.TrafficCoverSelectCardItemBinding
    public void setSelectCardItem(@Nullable SelectCardItem selectCardItem) {
        // Slot 0 is the only observed slot, so enabled, selected and cardLabel notifications from
        // this item reach onFieldChange.
        updateRegistration(0, selectCardItem);
        this.selectCardItem = selectCardItem;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.selectCardItem);
        super.requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        long flags;
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        SelectCardItem selectCardItem = this.selectCardItem;
        String cardLabel;
        boolean isEnabled;
        boolean isSelected;
        // 31 is the union of all five input bits; if none is set, nothing is read from the item.
        if ((31 & flags) != 0) {
            // 25 combines bits 1, 8 and 16, so the label is re-read only for a replaced item, a
            // cardLabel change or a full invalidation.
            cardLabel = (flags & 25) != 0 && selectCardItem != null ? selectCardItem.getCardLabel() : null;
            // 19 combines bits 1, 2 and 16; 4096 then records an enabled item so its checked state
            // is read further down, and 2048 records a disabled one.
            long enabledFlags = flags & 19;
            if (enabledFlags != 0) {
                if (selectCardItem != null) {
                    isEnabled = selectCardItem.isEnabled();
                } else {
                    isEnabled = false;
                }
                if (enabledFlags != 0) {
                    if (isEnabled) {
                        flags |= 4096;
                    } else {
                        flags |= 2048;
                    }
                }
            } else {
                isEnabled = false;
            }
            // 21 combines bits 1, 4 and 16. A selected item adds 1024 and 64 so the description
            // and icon resource are read; an unselected one adds 512 and 32 for the colour and art
            // resource.
            long selectedFlags = flags & 21;
            if (selectedFlags != 0) {
                if (selectCardItem != null) {
                    isSelected = selectCardItem.isSelected();
                } else {
                    isSelected = false;
                }
                if (selectedFlags != 0) {
                    flags |= isSelected ? 1088 : 544;
                }
            } else {
                isSelected = false;
            }
        } else {
            cardLabel = null;
            isSelected = false;
            isEnabled = false;
        }
        // Only one getter of each pair runs: a selected item after a bit-4 change reads
        // getCardIconResource and getCardDesc and leaves cardArt and cardColor null, which is
        // harmless because they are not chosen below.
        CardArtResource selectedCardArt = (flags & 64) != 0 && selectCardItem != null ? selectCardItem.getCardIconResource() : null;
        String cardColor = (flags & 512) != 0 && selectCardItem != null ? selectCardItem.getCardColor() : null;
        CardArtResource cardArt = (flags & 32) != 0 && selectCardItem != null ? selectCardItem.getCardArtResource() : null;
        String selectedDescription = (flags & 1024) != 0 && selectCardItem != null ? selectCardItem.getCardDesc() : null;
        boolean clickable;
        // A row ends up clickable only when it is enabled and not already checked: enabled and
        // unchecked gives true, enabled and checked gives false.
        if ((4096 & flags) != 0) {
            clickable = !(selectCardItem != null ? selectCardItem.isChecked() : false);
        } else {
            clickable = false;
        }
        CardArtResource shownCardArt;
        String subtitle;
        if ((flags & 21) != 0) {
            shownCardArt = isSelected ? selectedCardArt : cardArt;
            subtitle = isSelected ? selectedDescription : cardColor;
        } else {
            shownCardArt = null;
            subtitle = null;
        }
        long clickableFlags = flags & 19;
        float alpha;
        // A disabled item forces clickable to false, and any non-clickable row is drawn at 0.38
        // alpha; a clickable one is fully opaque.
        if (clickableFlags != 0) {
            if (!isEnabled) {
                clickable = false;
            }
            if (clickableFlags != 0) {
                flags |= clickable ? 256 : 128;
            }
            alpha = clickable ? 1.0f : 0.38f;
        } else {
            // These values are never applied, because the view update below is guarded by the same
            // mask.
            alpha = 0.0f;
            clickable = false;
        }
        if ((21 & flags) != 0) {
            ItemAdapter.setImageSrc(this.cardImage, shownCardArt);
            TextViewBindingAdapter.setText(this.subtitleView, subtitle);
            CompoundButtonBindingAdapter.setChecked(this.radioButton, isSelected);
        }
        if ((19 & flags) != 0) {
            // View.setAlpha exists only from API level 11, hence the SDK check.
            if (ViewDataBinding.getBuildSdkInt() >= 11) {
                this.rootLayout.setAlpha(alpha);
            }
            this.rootLayout.setClickable(clickable);
            // The radio button's enabled state follows clickable, so a checked or disabled row
            // cannot be toggled through it either.
            this.radioButton.setEnabled(clickable);
        }
        if ((25 & flags) != 0) {
            TextViewBindingAdapter.setText(this.labelView, cardLabel);
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // 16 stands for a full refresh: it satisfies every mask in executeBindings, so all
            // views are set on the first pass.
            this.dirtyFlags = 16;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.selectCardItem != variableId) {
            return false;
        }
        setSelectCardItem((SelectCardItem) variable);
        return true;
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) {
            return false;
        }
        return handleFieldChange((SelectCardItem) object, fieldId);
    }

    /**
     * Maps each observed property id to its input bit; unknown ids return false and cause no
     * rebind.
     */
    public final boolean handleFieldChange(SelectCardItem selectCardItem, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.dirtyFlags |= 1;
            }
            return true;
        } else if (fieldId == BR.enabled) {
            synchronized (this) {
                this.dirtyFlags |= 2;
            }
            return true;
        } else if (fieldId == BR.selected) {
            synchronized (this) {
                this.dirtyFlags |= 4;
            }
            return true;
        } else if (fieldId != BR.cardLabel) {
            return false;
        } else {
            synchronized (this) {
                this.dirtyFlags |= 8;
            }
            return true;
        }
    }
}
