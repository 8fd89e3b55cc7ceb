/*
 * Provides the lower section of a style-3 ticket pass detail screen. It inflates the shared bottom
 * layout, hides its banner and lets callers append item views. Unlike the style-2 bottom view it
 * offers no accessor for the container, so addItemsView is the only way in.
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

public class TicketPassStyle3BaseBottomView
  extends LinearLayout
{
  private static final String logTag = TicketPassStyle3BaseBottomView.class.getSimpleName();
  
  private BannerView bannerView;
  
  private Context context;
  
  private LinearLayout itemsContainer;
  
  public TicketPassStyle3BaseBottomView(Context paramContext)
  {
    this(paramContext, null);
  }
  
  public TicketPassStyle3BaseBottomView(Context paramContext, @Nullable AttributeSet paramAttributeSet)
  {
    this(paramContext, paramAttributeSet, 0);
  }
  
  public TicketPassStyle3BaseBottomView(Context paramContext, @Nullable AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
    this.context = paramContext;
    View localView = LayoutInflater.from(paramContext).inflate(R.layout.style1_detail_bottom_item_contains, null);
    initViews(localView);
    addView(localView);
  }
  
  private void initViews(View paramView)
  {
    this.itemsContainer = ((LinearLayout)paramView.findViewById(R.id.ll_style1_detail_bottom_items_contains));
    this.bannerView = ((BannerView)paramView.findViewById(R.id.bannerview_style1_detail_bottom_banner));
    // Hidden with GONE, so the banner takes no space and only the item views show.
    this.bannerView.setVisibility(View.GONE);
  }
  
  /**
   * Appends views in list order; null is logged and skipped, an empty list adds nothing, and any
   * view that already has a parent makes addView throw.
   */
  public void addItemsView(List<View> paramList)
  {
    if (paramList == null)
    {
      LogC.e(logTag, "addItemsView style2 itemViewList == null");
      return;
    }
    LogC.i(logTag, "addItemsView style2 itemViewList size : " + paramList.size());
    for (int i = 0; i < paramList.size(); i++)
    {
      View localView = paramList.get(i);
      this.itemsContainer.addView(localView);
    }
  }
}
