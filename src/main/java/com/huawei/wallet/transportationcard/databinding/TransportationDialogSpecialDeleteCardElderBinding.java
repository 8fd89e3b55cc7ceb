/*
 * Typed view holder for the transportation_dialog_special_delete_card_elder layout, with the same
 * seven fields as the non-elder delete-card binding: a title, a subtitle, a RadioGroup and four
 * scene RadioButtons. All static bind and inflate overloads funnel into ViewDataBinding with
 * R.layout.transportation_dialog_special_delete_card_elder. The library's concrete subclass then
 * supplies the views through the constructor. If no component is passed,
 * DataBindingUtil.getDefaultComponent() is used.
 */
package com.huawei.wallet.transportationcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.huawei.wallet.transportationcard.R;

public abstract class TransportationDialogSpecialDeleteCardElderBinding extends ViewDataBinding {
    @NonNull
    public final TextView dialogTitleText;
    /**
     * Holds the four scene buttons, so the current scene choice is read through this group.
     */
    @NonNull
    public final RadioGroup radioGroup;
    @NonNull
    public final RadioButton scene1Button;
    @NonNull
    public final RadioButton scene2Button;
    @NonNull
    public final RadioButton scene3Button;
    @NonNull
    public final RadioButton scene4Button;
    @NonNull
    public final TextView subTitleText;

    /**
     * The order runs from the radio group to the title, not the field order. The four same-typed
     * scene buttons would swap without any compile error if a subclass reordered them.
     */
    public TransportationDialogSpecialDeleteCardElderBinding(Object _bindingComponent, View _root, int _localFieldCount, RadioGroup radioGroup2, RadioButton scene1Button2, RadioButton scene2Button2, RadioButton scene3Button2, RadioButton scene4Button2, TextView subTitleText2, TextView dialogTitleText2) {
        super(_bindingComponent, _root, _localFieldCount);
        this.radioGroup = radioGroup2;
        this.scene1Button = scene1Button2;
        this.scene2Button = scene2Button2;
        this.scene3Button = scene3Button2;
        this.scene4Button = scene4Button2;
        this.subTitleText = subTitleText2;
        this.dialogTitleText = dialogTitleText2;
    }

    /**
     * Only a root view inflated from the elder layout fits, since the delegate binds with that
     * layout id.
     */
    public static TransportationDialogSpecialDeleteCardElderBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static TransportationDialogSpecialDeleteCardElderBinding bind(@NonNull View view, @Nullable Object obj) {
        // The cast depends on the library mapping this layout id to this binding type.
        return (TransportationDialogSpecialDeleteCardElderBinding) ViewDataBinding.bind(obj, view, R.layout.transportation_dialog_special_delete_card_elder);
    }

    @NonNull
    public static TransportationDialogSpecialDeleteCardElderBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates to the component form, so the view is inflated with no parent and is not
        // attached.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TransportationDialogSpecialDeleteCardElderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // root supplies layout parameters, and the view is added to it only when attachToRoot is
        // true.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static TransportationDialogSpecialDeleteCardElderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Fixed to the elder layout id, so no overload here can bind a different layout.
        return (TransportationDialogSpecialDeleteCardElderBinding) ViewDataBinding.inflateInternal(inflater, R.layout.transportation_dialog_special_delete_card_elder, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static TransportationDialogSpecialDeleteCardElderBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null parent means the root's XML layout parameters wait until the caller adds the view
        // to a container.
        return (TransportationDialogSpecialDeleteCardElderBinding) ViewDataBinding.inflateInternal(inflater, R.layout.transportation_dialog_special_delete_card_elder, null, false, component);
    }
}
