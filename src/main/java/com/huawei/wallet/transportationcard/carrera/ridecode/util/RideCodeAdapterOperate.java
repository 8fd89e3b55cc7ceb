/*
 * Drives expand and collapse of city rows in the ride-code city list. A click first rotates the
 * row's arrow. When that animation ends, the child rows of the previously expanded city are
 * removed, and for an expand, the city's ride codes are queried and inserted right after it. Child
 * rows are the run of type 3 rows after a city row, and lastExpandedPosition records which city
 * row owns them, so every remove or insert must go through these methods to keep that position
 * valid.
 */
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

public class RideCodeAdapterOperate
{
  private RideCodeCityAdapter adapter;
  private ObjectAnimator animator;
  private RideCodeDataOperator dataOperator;
  /**
   * Adapter position of the city whose children were last inserted or collapsed; it starts at 0.
   */
  private int lastExpandedPosition;
  private RecyclerView recyclerView;
  
  public RideCodeAdapterOperate(RideCodeCityAdapter cityAdapter, RecyclerView cityRecyclerView, Context context)
  {
    recyclerView = cityRecyclerView;
    adapter = cityAdapter;
    dataOperator = new RideCodeDataOperator(context);
  }
  
  /**
   * Rotates from the view's current angle, so reversing a click mid-spin turns the arrow smoothly
   * back. An animator running on a different arrow is cancelled first, while one on the same arrow
   * is simply replaced.
   */
  private void animateArrow(ImageView arrowView, float targetRotation, AnimatorListenerAdapter listener)
  {
    if ((animator != null) && (animator.getTarget() != arrowView)) {
      animator.cancel();
    }
    animator = ObjectAnimator.ofFloat(arrowView, "rotation", new float[] { arrowView.getRotation(), targetRotation });
    animator.setDuration(150L);
    if (listener != null) {
      animator.addListener(listener);
    }
    animator.start();
  }
  
  /**
   * Unlike collapseExpandedItems, this leaves the parent's expanded flag alone, because the caller
   * has already cleared it. With lastExpandedPosition 2 and three children, rows 3 to 5 are
   * removed and rows 2 to 4 are refreshed.
   */
  private void collapseLastExpanded()
  {
    List children = getExpandedChildren(lastExpandedPosition);
    if (!children.isEmpty())
    {
      adapter.getDisplayCitys().removeAll(children);
      adapter.notifyItemRangeRemoved(lastExpandedPosition + 1, children.size());
      adapter.notifyItemRangeChanged(lastExpandedPosition, children.size() + 1);
    }
  }
  
  /**
   * Collapses the children under parentPosition and returns position corrected for the removed
   * rows. For example, parent 2 with three children moves a click at 7 to 4; with nothing to
   * collapse, position is returned unchanged.
   */
  private int collapseExpandedItems(int parentPosition, int position)
  {
    List children = getExpandedChildren(parentPosition);
    if (!children.isEmpty())
    {
      // Clears the previous city's expanded state so it matches the removed rows.
      adapter.getDisplayCitys().get(parentPosition).setExpanded(false);
      adapter.getDisplayCitys().removeAll(children);
      adapter.notifyItemRangeRemoved(parentPosition + 1, children.size());
      adapter.notifyItemRangeChanged(parentPosition, children.size() + 1);
      // Turns the adapter position into an index among the attached child views. A negative value
      // means the parent has scrolled off the top, and its arrow is left as it is.
      int parentOffset = parentPosition - ((LinearLayoutManager)recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
      if (parentOffset >= 0)
      {
        View parentView = recyclerView.getChildAt(parentOffset);
        if ((parentView != null) && (recyclerView.getChildViewHolder(parentView) != null)) {
          animateArrow((ImageView)recyclerView.getChildViewHolder(parentView).itemView.findViewById(R.id.img_arrow), 0.0F, null);
        }
      }
      // positions after the collapsed block shift up by the removed count
      if (position > parentPosition) {
        position -= children.size();
      }
    }
    return position;
  }
  
  /**
   * Collects the contiguous type-3 rows after position, stopping at the first other row or the
   * end; an empty list means nothing is expanded there.
   */
  private List<RideCodeInfoItem> getExpandedChildren(int position)
  {
    int itemCount = adapter.getItemCount();
    ArrayList children = new ArrayList(4);
    for (position += 1; position < itemCount; position += 1)
    {
      if (adapter.getDisplayCitys().get(position).getItemType() != 3) {
        break;
      }
      children.add(adapter.getDisplayCitys().get(position));
    }
    LogC.i("CityAdapterOperate", "last expand count: " + children.size());
    return children;
  }
  
  /**
   * Inserts the city's ride codes directly below position. Once the insert animation ends, it
   * scrolls to the last inserted row if that row is not yet past the visible range. With position
   * 4 and three codes, rows 5 to 7 are added, and the list scrolls to 7 when the last visible row
   * is 7 or less. An empty query changes nothing.
   */
  public void expandItem(RideCodeInfoItem cityItem, final int position)
  {
    String cityCode = cityItem.getCityCode();
    List<RideCodeInfoItem> rideCodes = dataOperator.queryRideCodesByCity(cityCode);
    final int childCount = rideCodes.size();
    LogC.i("CityAdapterOperate", "load more busCodes: " + childCount);
    if (!rideCodes.isEmpty())
    {
      List<RideCodeInfoItem> displayCitys = adapter.getDisplayCitys();
      displayCitys.addAll(position + 1, rideCodes);
      adapter.notifyItemRangeInserted(position + 1, childCount);
      // Also refreshes the parent row so it redraws in its expanded state.
      adapter.notifyItemRangeChanged(position, childCount + 1);
      recyclerView.getItemAnimator().isRunning(new RecyclerView.ItemAnimator.ItemAnimatorFinishedListener()
      {
        @Override
        public void onAnimationsFinished()
        {
          if (((LinearLayoutManager)recyclerView.getLayoutManager()).findLastVisibleItemPosition() <= position + childCount) {
            recyclerView.scrollToPosition(position + childCount);
          }
        }
      });
    }
  }
  
  public void onExpandClick(BaseDataBindingViewHolder holder, final RideCodeInfoItem cityItem, ImageView arrowView)
  {
    // Positions would shift under a running insert or remove animation, so the click is dropped.
    if (recyclerView.getItemAnimator().isRunning()) {
      return;
    }
    // Captured now but used only after the arrow animation ends, which is why the animator guard
    // above matters.
    final int position = holder.getAdapterPosition();
    LogC.i("CityAdapterOperate", "doClick position:" + position + ", expand:" + cityItem.isExpanded());
    if (cityItem.isExpanded())
    {
      cityItem.setExpanded(false);
      animateArrow(arrowView, 0.0F, new AnimatorListenerAdapter()
      {
        @Override
        public void onAnimationEnd(Animator animation)
        {
          // Removes the children recorded under lastExpandedPosition, then makes this row the
          // recorded one.
          collapseLastExpanded();
          lastExpandedPosition = position;
        }
      });
      return;
    }
    cityItem.setExpanded(true);
    animateArrow(arrowView, 180.0F, new AnimatorListenerAdapter()
    {
      @Override
      public void onAnimationEnd(Animator animation)
      {
        // The old children are removed before the insert, and the click position moves up if it
        // lay below them.
        int realPosition = collapseExpandedItems(lastExpandedPosition, position);
        LogC.i("CityAdapterOperate", "realPositon: " + realPosition);
        expandItem(cityItem, realPosition);
        lastExpandedPosition = realPosition;
      }
    });
  }
}
