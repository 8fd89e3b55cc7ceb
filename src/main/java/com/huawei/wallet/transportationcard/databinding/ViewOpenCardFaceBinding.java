/*
 * Gives typed access to the five child views of the view_open_card_face layout, along with static
 * entry points that produce a binding for it. Each factory either inflates the layout or binds a
 * root that is already inflated, by calling ViewDataBinding. It casts the result to this abstract
 * type, which the concrete subclass instance satisfies. The views are handed to the constructor
 * once and kept in final fields, so callers read them directly instead of looking them up by id.
 */
package com.huawei.wallet.transportationcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.huawei.wallet.customview.widget.RoundCornersImageView;
import com.huawei.wallet.transportationcard.R;

public abstract class ViewOpenCardFaceBinding extends ViewDataBinding {
    @NonNull
    public final RoundCornersImageView cardFaceImage;

    @NonNull
    public final LinearLayout cardIntroLayout;

    @NonNull
    public final ImageView icArrowRight;

    @NonNull
    public final TextView tvCardDetail;

    @NonNull
    public final TextView tvCardName;

    /**
     * The argument order must match the field assignments below. The subclass fills each argument
     * from a slot of its mapped view array. Because tvCardDetail and tvCardName are both TextView,
     * swapping those two arguments would still compile but would silently exchange the views.
     */
    public ViewOpenCardFaceBinding(Object obj, View view, int i, RoundCornersImageView roundCornersImageView, LinearLayout linearLayout, ImageView imageView, TextView textView, TextView textView2) {
        super(obj, view, i);
        this.cardFaceImage = roundCornersImageView;
        this.cardIntroLayout = linearLayout;
        this.icArrowRight = imageView;
        this.tvCardDetail = textView;
        this.tvCardName = textView2;
    }

    /**
     * Uses the default binding component. When z is true and viewGroup is non-null, the inflated
     * root is added to viewGroup; otherwise the caller must attach it.
     */
    @NonNull
    public static ViewOpenCardFaceBinding inflateWithParent(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        return inflateWithComponent(layoutInflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Passes the layout id, parent, attach flag and component straight to inflateInternal, which
     * returns the binding created for the inflated root.
     */
    @Deprecated
    @NonNull
    public static ViewOpenCardFaceBinding inflateWithComponent(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z, @Nullable Object obj) {
        return (ViewOpenCardFaceBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.view_open_card_face, viewGroup, z, obj);
    }

    /**
     * Inflates with no parent and no attachment, so the caller must place the returned root into a
     * hierarchy itself.
     */
    @NonNull
    public static ViewOpenCardFaceBinding inflateView(@NonNull LayoutInflater layoutInflater) {
        return inflateDetached(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ViewOpenCardFaceBinding inflateDetached(@NonNull LayoutInflater layoutInflater, @Nullable Object obj) {
        return (ViewOpenCardFaceBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.view_open_card_face, null, false, obj);
    }

    /**
     * The view must be the root of a view_open_card_face layout, because ViewDataBinding.bind is
     * given that layout id with the default component.
     */
    public static ViewOpenCardFaceBinding bindView(@NonNull View view) {
        return bindViewWithComponent(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ViewOpenCardFaceBinding bindViewWithComponent(@NonNull View view, @Nullable Object obj) {
        return (ViewOpenCardFaceBinding) ViewDataBinding.bind(obj, view, R.layout.view_open_card_face);
    }
}
