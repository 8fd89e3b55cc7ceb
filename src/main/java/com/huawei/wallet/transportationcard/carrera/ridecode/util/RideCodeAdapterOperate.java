package com.huawei.wallet.transportationcard.carrera.ridecode.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.nfc.carrera.logic.dbmanager.RideCodeDataOperator;
import com.huawei.nfc.carrera.logic.dbmanager.RideCodeInfoItem;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.buscardcover.mvvm.BaseDataBindingViewHolder;
import com.huawei.wallet.transportationcard.carrera.ridecode.view.adapter.RideCodeCityAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the city list flat: an expanded city row is followed directly by its child rows of item
 * type 3. Expanding a city first collapses the block at lastExpandedPosition.
 */
public class RideCodeAdapterOperate
{
  private RideCodeCityAdapter adapter;
  private ObjectAnimator animator;
  private RideCodeDataOperator dataOperator;
  private int lastExpandedPosition;
  private RecyclerView recyclerView;
  
  public RideCodeAdapterOperate(RideCodeCityAdapter paramRideCodeCityAdapter, RecyclerView paramRecyclerView, Context paramContext)
  {
    recyclerView = paramRecyclerView;
    adapter = paramRideCodeCityAdapter;
    dataOperator = new RideCodeDataOperator(paramContext);
  }
  
  private void animateArrow(ImageView paramImageView, float paramFloat, AnimatorListenerAdapter paramAnimatorListenerAdapter)
  {
    // Only an animation on another view is cancelled. On the same view the new one starts from the
    // current rotation, so a reversed click turns back smoothly.
    if ((animator != null) && (animator.getTarget() != paramImageView)) {
      animator.cancel();
    }
    animator = ObjectAnimator.ofFloat(paramImageView, "rotation", new float[] { paramImageView.getRotation(), paramFloat });
    animator.setDuration(150L);
    if (paramAnimatorListenerAdapter != null) {
      animator.addListener(paramAnimatorListenerAdapter);
    }
    animator.start();
  }
  
  private void collapseLastExpanded()
  {
    List localList = getExpandedChildren(lastExpandedPosition);
    if (!localList.isEmpty())
    {
      adapter.getDisplayCitys().removeAll(localList);
      adapter.notifyItemRangeRemoved(lastExpandedPosition + 1, localList.size());
      adapter.notifyItemRangeChanged(lastExpandedPosition, localList.size() + 1);
    }
  }
  
  /**
   * Collapses the children under paramInt1 and returns paramInt2 corrected for the removed rows.
   * For example, parent 2 with three children moves a click at 7 to 4; with nothing to collapse,
   * paramInt2 is returned unchanged.
   */
  private int collapseExpandedItems(int paramInt1, int paramInt2)
  {
    List localList = getExpandedChildren(paramInt1);
    if (!localList.isEmpty())
    {
      adapter.getDisplayCitys().get(paramInt1).setExpanded(false);
      adapter.getDisplayCitys().removeAll(localList);
      adapter.notifyItemRangeRemoved(paramInt1 + 1, localList.size());
      adapter.notifyItemRangeChanged(paramInt1, localList.size() + 1);
      // A negative offset means the parent row is not among the attached children, so its arrow is
      // left alone.
      int i = paramInt1 - ((LinearLayoutManager)recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
      if (i >= 0)
      {
        View localView = recyclerView.getChildAt(i);
        if ((localView != null) && (recyclerView.getChildViewHolder(localView) != null)) {
          animateArrow((ImageView)recyclerView.getChildViewHolder(localView).itemView.findViewById(R.id.img_arrow), 0.0F, null);
        }
      }
      // positions after the collapsed block shift up by the removed count
      if (paramInt2 > paramInt1) {
        paramInt2 -= localList.size();
      }
    }
    return paramInt2;
  }
  
  /**
   * Collects the contiguous type-3 rows after paramInt, stopping at the first other row or the
   * end; an empty list means nothing is expanded there.
   */
  private List<RideCodeInfoItem> getExpandedChildren(int paramInt)
  {
    int i = adapter.getItemCount();
    ArrayList localArrayList = new ArrayList(4);
    for (paramInt += 1; paramInt < i; paramInt += 1)
    {
      if (adapter.getDisplayCitys().get(paramInt).getItemType() != 3) {
        break;
      }
      localArrayList.add(adapter.getDisplayCitys().get(paramInt));
    }
    LogC.i("CityAdapterOperate", "last expand count: " + localArrayList.size());
    return localArrayList;
  }
  
  public void expandItem(RideCodeInfoItem paramRideCodeInfoItem, final int paramInt)
  {
    String str = paramRideCodeInfoItem.getCityCode();
    List<RideCodeInfoItem> localList1 = dataOperator.queryRideCodesByCity(str);
    final int i = localList1.size();
    LogC.i("CityAdapterOperate", "load more busCodes: " + i);
    if (!localList1.isEmpty())
    {
      List<RideCodeInfoItem> localList2 = adapter.getDisplayCitys();
      // Children go right after the parent: a parent at 3 with four children fills 4 to 7, and 7
      // is the scroll target. An empty query changes nothing.
      localList2.addAll(paramInt + 1, localList1);
      adapter.notifyItemRangeInserted(paramInt + 1, i);
      adapter.notifyItemRangeChanged(paramInt, i + 1);
      recyclerView.getItemAnimator().isRunning(new RecyclerView.ItemAnimator.ItemAnimatorFinishedListener()
      {
        @Override
        public void onAnimationsFinished()
        {
          if (((LinearLayoutManager)recyclerView.getLayoutManager()).findLastVisibleItemPosition() <= paramInt + i) {
            recyclerView.scrollToPosition(paramInt + i);
          }
        }
      });
    }
  }
  
  public void onExpandClick(BaseDataBindingViewHolder paramBaseDataBindingViewHolder, final RideCodeInfoItem paramRideCodeInfoItem, ImageView paramImageView)
  {
    // Clicks during an item animation are ignored, since positions read now would be stale once
    // the running change lands.
    if (recyclerView.getItemAnimator().isRunning()) {
      return;
    }
    final int i = paramBaseDataBindingViewHolder.getAdapterPosition();
    LogC.i("CityAdapterOperate", "doClick position:" + i + ", expand:" + paramRideCodeInfoItem.isExpanded());
    if (paramRideCodeInfoItem.isExpanded())
    {
      paramRideCodeInfoItem.setExpanded(false);
      animateArrow(paramImageView, 0.0F, new AnimatorListenerAdapter()
      {
        @Override
        public void onAnimationEnd(Animator paramAnonymousAnimator)
        {
          collapseLastExpanded();
          lastExpandedPosition = i;
        }
      });
      return;
    }
    paramRideCodeInfoItem.setExpanded(true);
    animateArrow(paramImageView, 180.0F, new AnimatorListenerAdapter()
    {
      @Override
      public void onAnimationEnd(Animator paramAnonymousAnimator)
      {
        // The collapse must come before the insert, because it shifts the clicked position, and
        // both the insert and the new lastExpandedPosition use the shifted value.
        int j = collapseExpandedItems(lastExpandedPosition, i);
        LogC.i("CityAdapterOperate", "realPositon: " + j);
        expandItem(paramRideCodeInfoItem, j);
        lastExpandedPosition = j;
      }
    });
  }
}
