/*
 * Provides the lower section of a style-2 ticket pass detail screen as a plain container for item
 * views supplied by callers. It inflates the same bottom layout as the style-1 variant but hides
 * its banner at construction. The item container can be filled through addItemsView or reached
 * directly through getLlItemsContain.
 */
package com.huawei.wallet.pass.ticket.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.viewpager.BannerView;
import com.huawei.wallet.pass.R;

import java.util.List;

public class TicketPassStyle2BaseBottomView
  extends LinearLayout
{
  private static final String logTag = TicketPassStyle2BaseBottomView.class.getSimpleName();
  
  private BannerView bannerView;
  
  private Context context;
  
  private LinearLayout itemsContainer;
  
  public TicketPassStyle2BaseBottomView(Context paramContext)
  {
    this(paramContext, null);
  }
  
  public TicketPassStyle2BaseBottomView(Context paramContext, @Nullable AttributeSet paramAttributeSet)
  {
    this(paramContext, paramAttributeSet, 0);
  }
  
  public TicketPassStyle2BaseBottomView(Context paramContext, @Nullable AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
    this.context = paramContext;
    View localView = LayoutInflater.from(paramContext).inflate(R.layout.style1_detail_bottom_item_contains, null);
    initViews(localView);
    addView(localView);
  }
  
  private void initViews(View paramView)
  {
    this.bannerView = ((BannerView)paramView.findViewById(R.id.bannerview_style1_detail_bottom_banner));
    // GONE removes the banner from layout entirely, so the item container takes its space.
    this.bannerView.setVisibility(View.GONE);
    this.itemsContainer = ((LinearLayout)paramView.findViewById(R.id.ll_style1_detail_bottom_items_contains));
  }
  
  /**
   * Appends the views in list order; null is logged and ignored, an empty list adds nothing, and a
   * view already attached elsewhere makes addView throw.
   */
  public void addItemsView(List<View> paramList)
  {
    if (paramList == null)
    {
      LogC.e(logTag, "addItemsView style2 itemList == null");
      return;
    }
    LogC.i(logTag, "addItemsView style2 itemViewList size : " + paramList.size());
    for (int i = 0; i < paramList.size(); i++)
    {
      View localView = paramList.get(i);
      this.itemsContainer.addView(localView);
    }
  }
  
  /**
   * Returns the live container, so views added or removed through it show up directly in this
   * view.
   */
  public LinearLayout getLlItemsContain()
  {
    return this.itemsContainer;
  }
}
