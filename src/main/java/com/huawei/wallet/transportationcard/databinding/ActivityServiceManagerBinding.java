/*
 * Holds typed references to the views of the service manager layout and offers static inflate and
 * bind factories that return them. Each factory routes to ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with R.layout.activity_service_manager; the overloads without a component
 * first fetch DataBindingUtil.getDefaultComponent(). A concrete subclass locates the views and
 * passes them to the constructor, which copies the references into final fields so callers can
 * reach them directly.
 */
package com.huawei.wallet.transportationcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.huawei.uikit.hwtextview.widget.HwTextView;
import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;
import com.huawei.wallet.customview.widget.RoundCornersImageView;
import com.huawei.wallet.transportationcard.R;

public abstract class ActivityServiceManagerBinding extends ViewDataBinding {

    @NonNull
    public final RoundCornersImageView cardImage;

    @NonNull
    public final LinearLayout listContainer;

    @NonNull
    public final HwButton actionButton;

    @NonNull
    public final HwRecyclerView serviceList;

    /**
     * This HwTextView comes from com.huawei.uikit.hwtextview, which is a different class from the
     * com.huawei.uikit.phone.hwtextview type used by the metro bindings, so the two cannot be
     * assigned to each other.
     */
    @NonNull
    public final HwTextView titleText;

    @NonNull
    public final HwAdvancedCardView cardView;

    /**
     * Parameter order is the contract with the subclass, and each argument must already be cast to
     * the type at its position. Two views of the same type swapped here would compile but bind the
     * wrong views.
     */
    public ActivityServiceManagerBinding(Object bindingComponent, View root, int localFieldCount, RoundCornersImageView cardImage, LinearLayout listContainer, HwButton actionButton, HwRecyclerView serviceList, HwTextView titleText, HwAdvancedCardView cardView) {
        super(bindingComponent, root, localFieldCount);
        this.cardImage = cardImage;
        this.listContainer = listContainer;
        this.actionButton = actionButton;
        this.serviceList = serviceList;
        this.titleText = titleText;
        this.cardView = cardView;
    }

    @NonNull
    public static ActivityServiceManagerBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached, with a null parent, attachToRoot false and the default component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityServiceManagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the caller's parent and attach flag and adds the default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityServiceManagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast relies on the runtime building this binding type for
        // R.layout.activity_service_manager.
        return (ActivityServiceManagerBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_service_manager, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static ActivityServiceManagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With a null parent and false, the inflated root is not attached to any view group.
        return (ActivityServiceManagerBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_service_manager, (ViewGroup) null, false, component);
    }

    public static ActivityServiceManagerBinding bind(@NonNull View view) {
        // For a view already inflated from this layout; the default component is supplied.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityServiceManagerBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Passes the view together with this layout's id, and the result is cast to this type.
        return (ActivityServiceManagerBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.activity_service_manager);
    }
}
