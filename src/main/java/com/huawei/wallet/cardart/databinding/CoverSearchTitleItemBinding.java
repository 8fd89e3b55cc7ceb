/*
 * Declares the typed binding for cover_search_title_item, an abstract ViewDataBinding over nine
 * views of a row. They include two HwTextViews, a more container, a right container, two Space
 * views, a guideline, a guide view and the root ConstraintLayout. It has two bindable inputs: a
 * list of tag strings that drives both texts and the root's visibility, and a
 * CoverSearchTitlePresent that receives title clicks. The static inflate and bind overloads end in
 * ViewDataBinding.inflateInternal or bind with this layout id. DataBindingUtil's default component
 * fills in when no component is passed. The concrete subclass implements both setters, and the
 * getters return the values last stored.
 */
package com.huawei.wallet.cardart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.huawei.uikit.hwtextview.widget.HwTextView;
import com.huawei.wallet.cardart.R;
import com.huawei.wallet.cardart.viewmodel.present.CoverSearchTitlePresent;

import java.util.List;

public abstract class CoverSearchTitleItemBinding extends ViewDataBinding {
  @NonNull
  public final Guideline horizontalGuide;

  @NonNull
  public final ConstraintLayout moreContainer;

  @NonNull
  public final HwTextView titleText;

  @NonNull
  public final FrameLayout rightContainer;

  @NonNull
  public final Space space;

  @NonNull
  public final Space spaceBefore;

  @NonNull
  public final HwTextView subtitleText;

  @NonNull
  public final View guideView;

  @NonNull
  public final ConstraintLayout rootLayout;

  @Bindable
  public List<String> mTags;

  @Bindable
  public CoverSearchTitlePresent mPresenter;

  /**
   * Each view is stored as given; the concrete binding supplies them from its mapped array by
   * slot.
   */
  public CoverSearchTitleItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Guideline horizontalGuide, ConstraintLayout moreContainer,
      HwTextView titleText, FrameLayout rightContainer, Space space, Space spaceBefore,
      HwTextView subtitleText, View guideView, ConstraintLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.horizontalGuide = horizontalGuide;
    this.moreContainer = moreContainer;
    this.titleText = titleText;
    this.rightContainer = rightContainer;
    this.space = space;
    this.spaceBefore = spaceBefore;
    this.subtitleText = subtitleText;
    this.guideView = guideView;
    this.rootLayout = rootLayout;
  }

  @Deprecated
  @NonNull
  public static CoverSearchTitleItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CoverSearchTitleItemBinding>inflateInternal(inflater, R.layout.cover_search_title_item, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static CoverSearchTitleItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and without attaching, leaving the caller to add the root view.
    return ViewDataBinding.<CoverSearchTitleItemBinding>inflateInternal(inflater, R.layout.cover_search_title_item, null, false, component);
  }

  @NonNull
  public static CoverSearchTitleItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static CoverSearchTitleItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static CoverSearchTitleItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CoverSearchTitleItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for views inflated from cover_search_title_item, the layout id passed
    // here.
    return (CoverSearchTitleItemBinding)bind(component, view, R.layout.cover_search_title_item);
  }

  public abstract void setTags(@Nullable List<String> tags);

  @Nullable
  public List<String> getTags() {
    return mTags;
  }

  public abstract void setPresenter(@Nullable CoverSearchTitlePresent presenter);

  @Nullable
  public CoverSearchTitlePresent getPresenter() {
    return mPresenter;
  }
}
