/*
 * Gives typed access to the nineteen views of the gtrain guide layout. These are a card face image
 * with name and introduction text, and three intro rows each made of a container, an icon, a title
 * and a detail text. An agreement row with a checkbox and text and an open-card button complete
 * the set. Static factories either inflate view_gtrain_guide or wrap a view already inflated from
 * it. Overloads without a component pass the library's default one, ViewDataBinding returns the
 * concrete subclass cast to this type, and the subclass constructor supplies every view after
 * mapping the tree.
 */
package com.huawei.wallet.transportationcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwcheckbox.widget.HwCheckBox;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.customview.widget.RoundCornersImageView;
import com.huawei.wallet.transportationcard.R;

public abstract class ViewGtrainGuideBinding extends ViewDataBinding {
  /**
   * Open-card button; the subclass fills it from slot 19, the last id in its table.
   */
  @NonNull
  public final HwButton openCardButton;

  @NonNull
  public final HwCheckBox agreeCheckBox;

  @NonNull
  public final RoundCornersImageView cardFaceImage;

  @NonNull
  public final ImageView intro1Icon;

  @NonNull
  public final ImageView intro2Icon;

  @NonNull
  public final ImageView intro3Icon;

  @NonNull
  public final LinearLayout agreeLayout;

  @NonNull
  public final LinearLayout intro1Layout;

  @NonNull
  public final LinearLayout intro2Layout;

  @NonNull
  public final LinearLayout intro3Layout;

  @NonNull
  public final HwTextView cardIntroText;

  @NonNull
  public final HwTextView cardNameText;

  @NonNull
  public final HwTextView intro1TitleText;

  @NonNull
  public final HwTextView intro1DetailText;

  @NonNull
  public final HwTextView intro2TitleText;

  @NonNull
  public final HwTextView intro2DetailText;

  @NonNull
  public final HwTextView intro3TitleText;

  @NonNull
  public final HwTextView intro3DetailText;

  @NonNull
  public final HwTextView railwayAgreeText;

  /**
   * Parameters follow the field order, not the layout order, and the subclass must pass its slots
   * in exactly this order. Many arguments share HwTextView, LinearLayout or ImageView, so a
   * misordering would still compile and quietly swap views.
   */
  public ViewGtrainGuideBinding(Object _bindingComponent, View _root, int _localFieldCount,
      HwButton openCardButton, HwCheckBox agreeCheckBox, RoundCornersImageView cardFaceImage,
      ImageView intro1Icon, ImageView intro2Icon, ImageView intro3Icon,
      LinearLayout agreeLayout, LinearLayout intro1Layout, LinearLayout intro2Layout,
      LinearLayout intro3Layout, HwTextView cardIntroText, HwTextView cardNameText,
      HwTextView intro1TitleText, HwTextView intro1DetailText, HwTextView intro2TitleText,
      HwTextView intro2DetailText, HwTextView intro3TitleText, HwTextView intro3DetailText,
      HwTextView railwayAgreeText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.openCardButton = openCardButton;
    this.agreeCheckBox = agreeCheckBox;
    this.cardFaceImage = cardFaceImage;
    this.intro1Icon = intro1Icon;
    this.intro2Icon = intro2Icon;
    this.intro3Icon = intro3Icon;
    this.agreeLayout = agreeLayout;
    this.intro1Layout = intro1Layout;
    this.intro2Layout = intro2Layout;
    this.intro3Layout = intro3Layout;
    this.cardIntroText = cardIntroText;
    this.cardNameText = cardNameText;
    this.intro1TitleText = intro1TitleText;
    this.intro1DetailText = intro1DetailText;
    this.intro2TitleText = intro2TitleText;
    this.intro2DetailText = intro2DetailText;
    this.intro3TitleText = intro3TitleText;
    this.intro3DetailText = intro3DetailText;
    this.railwayAgreeText = railwayAgreeText;
  }

  @NonNull
  public static ViewGtrainGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component, which is null unless one is registered with DataBindingUtil.
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewGtrainGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // A null parent and no attach return a free-standing root that the caller must add to a
    // hierarchy.
    return (ViewGtrainGuideBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.view_gtrain_guide, null, false, bindingComponent);
  }

  @NonNull
  public static ViewGtrainGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form with the default component; true attachToRoot adds the root
    // to root.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewGtrainGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return (ViewGtrainGuideBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.view_gtrain_guide, root, attachToRoot, bindingComponent);
  }

  public static ViewGtrainGuideBinding bind(@NonNull View view) {
    // Wraps an already-inflated view_gtrain_guide tree with the default component, creating no new
    // views.
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewGtrainGuideBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (ViewGtrainGuideBinding)androidx.databinding.ViewDataBinding.bind(bindingComponent, view, R.layout.view_gtrain_guide);
  }
}
