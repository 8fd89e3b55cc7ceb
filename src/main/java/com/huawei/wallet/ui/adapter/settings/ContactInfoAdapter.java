/*
 * Shows a list of entries in the about_list_item row layout. Each entry is a map with a "title"
 * text and an optional "tips" text. Rows are inflated once and their views cached in a ViewHolder
 * tag, and refresh swaps in a new list by reference and redraws.
 */
package com.huawei.wallet.ui.adapter.settings;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.wallet.R;
import com.huawei.wallet.customview.util.UiUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class ContactInfoAdapter extends BaseAdapter {
  private Context context;
  
  private ArrayList<HashMap<String, String>> items = new ArrayList<>();
  
  public ContactInfoAdapter(Context paramContext, ArrayList<HashMap<String, String>> paramArrayList) {
    this.context = paramContext;
    this.items = paramArrayList;
  }
  
  public int getCount() {
    return this.items.size();
  }
  
  /**
   * Returns no item and id 0 for every position, so callers can only work with the position
   * itself.
   */
  public Object getItem(int paramInt) {
    return null;
  }
  
  public long getItemId(int paramInt) {
    return 0L;
  }
  
  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
    ViewHolder viewHolder;
    if (paramView == null) {
      viewHolder = new ViewHolder();
      paramView = LayoutInflater.from(this.context).inflate(R.layout.about_list_item, null);
      viewHolder.mainText = (TextView)paramView.findViewById(R.id.item_text_main);
      viewHolder.tipsText = (TextView)paramView.findViewById(R.id.item_text_tips);
      viewHolder.divider = paramView.findViewById(R.id.item_line_view);
      viewHolder.tipsLayout = (LinearLayout)paramView.findViewById(R.id.item_text_layout);
      paramView.setTag(viewHolder);
    } else {
      viewHolder = (ViewHolder)paramView.getTag();
    } 
    // Padding is reset to zero on every bind, including recycled rows.
    UiUtil.adapterViewPadding(paramView, 0, 0, 0, 0);
    viewHolder.mainText.setText(this.items.get(paramInt).get("title"));
    String str = this.items.get(paramInt).get("tips");
    // Without a "tips" entry the tips text is hidden and the text layout gets the standard top and
    // bottom margins from resources.
    if (str == null) {
      LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)viewHolder.tipsLayout.getLayoutParams();
      Resources resources = this.context.getResources();
      layoutParams.topMargin = (int)resources.getDimension(R.dimen.comm_margintop);
      layoutParams.bottomMargin = (int)resources.getDimension(R.dimen.comm_marginbottom);
      viewHolder.tipsLayout.setLayoutParams(layoutParams);
      viewHolder.tipsText.setVisibility(View.GONE);
    } else {
      viewHolder.tipsText.setVisibility(View.VISIBLE);
      viewHolder.tipsText.setText(str);
    } 
    // The first row shows its divider and the last hides it; with 3 items, position 2 gives 3 - 2
    // = 1 and hides it. With one item, position 0 is both first and last, and the last-row rule
    // wins because it runs second.
    if (paramInt == 0)
      viewHolder.divider.setVisibility(View.VISIBLE); 
    if (this.items.size() > 0 && this.items.size() - paramInt == 1)
      viewHolder.divider.setVisibility(View.GONE); 
    return paramView;
  }
  
  public void refresh(ArrayList<HashMap<String, String>> paramArrayList) {
    this.items = paramArrayList;
    notifyDataSetChanged();
  }
  
  static class ViewHolder {
    View divider;
    
    TextView mainText;
    
    LinearLayout tipsLayout;
    
    TextView tipsText;
  }
}
