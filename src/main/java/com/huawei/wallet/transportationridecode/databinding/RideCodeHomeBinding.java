/*
 * Declares typed handles for the views of the ride_code_home layout, along with the static
 * factories that create them. The views include three HwAdvancedCardViews, a
 * ScrollToTopRecyclerView and a plain RecyclerView, a CardBanner, a RideCodeFailedView, a
 * ScrollToTopScrollView, and an HwSubTabWidget next to an HwViewPager, plus the layouts and text
 * views around them. The inflate and bind overloads without a component use DataBindingUtil's
 * default component. They end in inflateInternal with R.layout.ride_code_home, or in bind for a
 * view that already exists. The constructor only stores views that a subclass has located, in the
 * parameter order that the subclass must follow.
 */
package com.huawei.wallet.transportationridecode.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.nfc.carrera.ui.bus.widget.AutoScrollTextView;
import com.huawei.nfc.carrera.ui.bus.widget.NoSrollListView;
import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.phone.hwsubtab.widget.HwSubTabWidget;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.uikit.phone.hwviewpager.widget.HwViewPager;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBanner;
import com.huawei.wallet.customview.widget.ScrollToTopRecyclerView;
import com.huawei.wallet.customview.widget.ScrollToTopScrollView;
import com.huawei.wallet.transportationridecode.R;
import com.huawei.wallet.transportationridecode.view.widget.RideCodeFailedView;

public abstract class RideCodeHomeBinding extends ViewDataBinding {
  @NonNull
  public final HwAdvancedCardView firstCard;

  @NonNull
  public final RelativeLayout titleLayout;

  /**
   * Typed as a plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final HwTextView titleText;

  @NonNull
  public final HwAdvancedCardView secondCard;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final HwAdvancedCardView thirdCard;

  /**
   * This is the ScrollToTopRecyclerView; plainRecyclerView below is a separate RecyclerView of the
   * base type.
   */
  @NonNull
  public final ScrollToTopRecyclerView recyclerView;

  @NonNull
  public final HwTextView tvHeaderTitle;

  @NonNull
  public final RelativeLayout headerLayout;

  @NonNull
  public final HwTextView tvSubtitle;

  @NonNull
  public final LinearLayout linearTop;

  @NonNull
  public final HwTextView tvHint;

  @NonNull
  public final AutoScrollTextView autoScrollText;

  @NonNull
  public final LinearLayout linearBottom;

  @NonNull
  public final RelativeLayout relativeBottom;

  @NonNull
  public final NoSrollListView noScrollList;

  @NonNull
  public final LinearLayout linearEnd;

  @NonNull
  public final CardBanner cardBanner;

  /**
   * Held as its own widget type, so its API is reached directly through this handle rather than
   * through a nested binding.
   */
  @NonNull
  public final RideCodeFailedView failedView;

  @NonNull
  public final ScrollToTopScrollView scrollView;

  @NonNull
  public final HwSubTabWidget subTabWidget;

  @NonNull
  public final HwTextView tvTab;

  /**
   * This is a plain TextView, unlike the HwTextView fields.
   */
  @NonNull
  public final TextView emptyText;

  @NonNull
  public final HwViewPager viewPager;

  /**
   * This is a different view from recyclerView and has only the base RecyclerView API.
   */
  @NonNull
  public final RecyclerView plainRecyclerView;

  @NonNull
  public final RelativeLayout emptyLayout;

  /**
   * Types alone do not tie arguments to fields. Five HwTextViews, four RelativeLayouts, four
   * LinearLayouts and three HwAdvancedCardViews appear as parameters, so a swap between two of the
   * same type compiles and binds the wrong view.
   */
  public RideCodeHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      HwAdvancedCardView firstCard, RelativeLayout titleLayout, View divider,
      HwTextView titleText, HwAdvancedCardView secondCard, LinearLayout contentLayout,
      FrameLayout frameContainer, HwAdvancedCardView thirdCard,
      ScrollToTopRecyclerView recyclerView, HwTextView tvHeaderTitle, RelativeLayout headerLayout,
      HwTextView tvSubtitle, LinearLayout linearTop, HwTextView tvHint,
      AutoScrollTextView autoScrollText, LinearLayout linearBottom,
      RelativeLayout relativeBottom, NoSrollListView noScrollList, LinearLayout linearEnd,
      CardBanner cardBanner, RideCodeFailedView failedView, ScrollToTopScrollView scrollView,
      HwSubTabWidget subTabWidget, HwTextView tvTab, TextView emptyText, HwViewPager viewPager,
      RecyclerView plainRecyclerView, RelativeLayout emptyLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstCard = firstCard;
    this.titleLayout = titleLayout;
    this.divider = divider;
    this.titleText = titleText;
    this.secondCard = secondCard;
    this.contentLayout = contentLayout;
    this.frameContainer = frameContainer;
    this.thirdCard = thirdCard;
    this.recyclerView = recyclerView;
    this.tvHeaderTitle = tvHeaderTitle;
    this.headerLayout = headerLayout;
    this.tvSubtitle = tvSubtitle;
    this.linearTop = linearTop;
    this.tvHint = tvHint;
    this.autoScrollText = autoScrollText;
    this.linearBottom = linearBottom;
    this.relativeBottom = relativeBottom;
    this.noScrollList = noScrollList;
    this.linearEnd = linearEnd;
    this.cardBanner = cardBanner;
    this.failedView = failedView;
    this.scrollView = scrollView;
    this.subTabWidget = subTabWidget;
    this.tvTab = tvTab;
    this.emptyText = emptyText;
    this.viewPager = viewPager;
    this.plainRecyclerView = plainRecyclerView;
    this.emptyLayout = emptyLayout;
  }

  @NonNull
  public static RideCodeHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Goes through the overload that takes a component, with a null parent and attachToRoot false.
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RideCodeHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root supplies layout parameters; the tree is added to root only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RideCodeHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // Produces the concrete binding for this layout, so callers never construct the subclass
    // themselves.
    return ViewDataBinding.<RideCodeHomeBinding>inflateInternal(inflater, R.layout.ride_code_home
                , root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static RideCodeHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the layout parameters on the XML root are not applied until the view is
    // added somewhere.
    return ViewDataBinding.<RideCodeHomeBinding>inflateInternal(inflater, R.layout.ride_code_home
                , null, false, component);
  }

  public static RideCodeHomeBinding bind(@NonNull View view) {
    // Wraps a view that was inflated earlier instead of inflating a new one.
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RideCodeHomeBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from ride_code_home.
    return (RideCodeHomeBinding)bind(component, view, R.layout.ride_code_home);
  }
}
