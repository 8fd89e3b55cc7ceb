/*
 * Builds the lower section of a style-1 ticket pass detail screen from a layout with an item
 * container and a banner carousel. All three constructors end in the three-argument one. That
 * constructor stores the Context, binds both child views and sizes the banner, then attaches the
 * inflated tree. The banner height comes from the screen width and is recomputed on every
 * configuration change. Callers fill the section through addItemsView and showBannerData, which
 * touch separate child views and can be called in either order.
 */
package com.huawei.wallet.pass.ticket.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.viewpager.BannerBean;
import com.huawei.wallet.customview.viewpager.BannerPicClickListener;
import com.huawei.wallet.customview.viewpager.BannerView;
import com.huawei.wallet.pass.R;

import java.util.List;

public class TicketPassStyle1BaseBottomView
  extends LinearLayout
{
  private static final String logTag = TicketPassStyle1BaseBottomView.class.getSimpleName();
  
  private BannerView bannerView;
  
  private Context context;
  
  private LinearLayout itemsContainer;
  
  public TicketPassStyle1BaseBottomView(Context paramContext)
  {
    this(paramContext, null);
  }
  
  public TicketPassStyle1BaseBottomView(Context paramContext, @Nullable AttributeSet paramAttributeSet)
  {
    this(paramContext, paramAttributeSet, 0);
  }
  
  public TicketPassStyle1BaseBottomView(Context paramContext, @Nullable AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
    this.context = paramContext;
    // Inflating with a null parent drops the layout root's own layout attributes, so addView below
    // gives it this LinearLayout's default params; initViews runs first so the fields are set
    // before the tree is attached.
    View localView = LayoutInflater.from(paramContext).inflate(R.layout.style1_detail_bottom_item_contains, null);
    initViews(localView);
    addView(localView);
  }
  
  private void initViews(View paramView)
  {
    this.itemsContainer = ((LinearLayout)paramView.findViewById(R.id.ll_style1_detail_bottom_items_contains));
    this.bannerView = ((BannerView)paramView.findViewById(R.id.bannerview_style1_detail_bottom_banner));
    this.bannerView.setAdPicBannerSize(8);
    updateBannerHeight();
  }
  
  // Banner spans the full width and is a quarter of the screen width high.
  private void updateBannerHeight()
  {
    // Adding 0.5 before the int cast truncates rounds to nearest: a 1080 px wide screen gives
    // 270.5, cast to 270, while 1082 px gives 271.0, cast to 271.
    int i = (int)(this.context.getResources().getDisplayMetrics().widthPixels / 4.0F + 0.5F);
    ViewGroup.LayoutParams localLayoutParams = this.bannerView.getLayoutParams();
    // -1 is ViewGroup.LayoutParams.MATCH_PARENT; the params object is edited in place, and
    // setLayoutParams is what makes the banner lay out again with the new size.
    localLayoutParams.width = -1;
    localLayoutParams.height = i;
    this.bannerView.setLayoutParams(localLayoutParams);
  }
  
  /**
   * Appends each view to the item container in list order; a null list is logged and ignored, an
   * empty list adds nothing, and a view that already has a parent makes addView throw.
   */
  public void addItemsView(List<View> paramList)
  {
    if (paramList == null)
    {
      LogC.e(logTag, "addItemsView itemViewList == null");
      return;
    }
    LogC.i(logTag, "addItemsView itemViewList size : " + paramList.size());
    for (int i = 0; i < paramList.size(); i++)
    {
      View localView = paramList.get(i);
      this.itemsContainer.addView(localView);
    }
  }
  
  @Override
  protected void onConfigurationChanged(Configuration paramConfiguration)
  {
    super.onConfigurationChanged(paramConfiguration);
    // Rotation can change widthPixels, so the banner height is recomputed once the superclass has
    // handled the change.
    updateBannerHeight();
  }
  
  public void showBannerData(List<BannerBean> paramList, BannerPicClickListener paramBannerPicClickListener)
  {
    this.bannerView.loadContentView(paramList, paramBannerPicClickListener);
  }
}
