/*
 * List adapter for top category names, built like the subcategory list. Each row caches a
 * ViewHolder on its tag, names are one line and ellipsized outside elder mode, and the selected
 * position gets a highlight color. Here setItems also takes the position to highlight, so a new
 * list and its selection arrive in one redraw.
 */
package com.huawei.wallet.business.paychange.function.account.create.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.function.account.create.entity.TopCategoryBean;
import com.huawei.wallet.util.ElderModeUtil;

import java.util.List;

public class TopCategoryAdapter extends BaseAdapter
{
  public Context context;
  public List<TopCategoryBean> items;
  /**
   * Stays -1 until setItems or setSelectedPosition sets it; OccupationActivity passes 0 with each
   * new list.
   */
  public int selectedPosition = -1;

  public TopCategoryAdapter(Context paramContext, List<TopCategoryBean> paramList)
  {
    this.context = paramContext;
    this.items = paramList;
  }

  /**
   * Null entries are skipped here rather than in getView. Example: with selectedPosition 2, row 2
   * gets the theme color and rows 0, 1 and 3 the normal color.
   */
  public final void bindItem(TopCategoryBean paramTopCategoryBean, ViewHolder paramViewHolder, int paramInt)
  {
    if (paramTopCategoryBean != null)
    {
      paramViewHolder.nameView.setText(paramTopCategoryBean.getTopCategoryName());
      if (paramInt == this.selectedPosition)
        paramViewHolder.nameView.setTextColor(this.context.getResources().getColor(R.color.wallet_revision_theme_color));
      else
        paramViewHolder.nameView.setTextColor(this.context.getResources().getColor(R.color.feedback_text_color1));
    }
  }

  @Override
  public int getCount()
  {
    // Assumes items is not null; the constructor and setItems store whatever list they are given.
    return this.items.size();
  }

  @Override
  public Object getItem(int paramInt)
  {
    return this.items.get(paramInt);
  }

  @Override
  public long getItemId(int paramInt)
  {
    return paramInt;
  }

  @Override
  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    ViewHolder localViewHolder;
    if (paramView == null)
    {
      localViewHolder = new ViewHolder();
      // Inflated with a null parent, so the layout parameters of the list are not applied to the
      // row.
      paramView = LayoutInflater.from(this.context).inflate(R.layout.paychange_occupation_item, null);
      localViewHolder.nameView = ((TextView)paramView.findViewById(R.id.tv_occupationname));
      paramView.setTag(localViewHolder);
    }
    else
    {
      localViewHolder = (ViewHolder)paramView.getTag();
    }
    if (!ElderModeUtil.isElderMode())
    {
      localViewHolder.nameView.setMaxLines(1);
      localViewHolder.nameView.setEllipsize(TextUtils.TruncateAt.END);
    }
    // An empty or null list binds nothing; bindItem then handles a null entry at this position.
    if ((this.items != null) && (!this.items.isEmpty()))
      bindItem(this.items.get(paramInt), localViewHolder, paramInt);
    return paramView;
  }

  /**
   * Setting the list and the highlight together means the redraw never shows an old index on new
   * data.
   */
  public void setItems(List<TopCategoryBean> paramList, int paramInt)
  {
    this.items = paramList;
    this.selectedPosition = paramInt;
    notifyDataSetChanged();
  }

  public void setSelectedPosition(int paramInt)
  {
    this.selectedPosition = paramInt;
    notifyDataSetChanged();
  }

  public static class ViewHolder
  {
    public TextView nameView;

    private ViewHolder()
    {
    }
  }
}
