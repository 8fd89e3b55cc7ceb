/*
 * Holds the title, icon and item layout views of one grid row; HcoinCenterAdapter fills it and
 * stores it as the row's tag so reused rows skip view lookups.
 */
package com.huawei.wallet.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.huawei.cp3.widget.custom.widget.AlphaImageView;

public class HcoinViewHolder {
  private TextView title;
  
  private AlphaImageView icon;
  
  /**
   * The view that receives the adapter's click and touch listeners.
   */
  private View itemLayout;
  
  public AlphaImageView getIcon() {
    return this.icon;
  }
  
  public View getItemLayout() {
    return this.itemLayout;
  }
  
  public TextView getTitle() {
    return this.title;
  }
  
  public void setIcon(AlphaImageView paramAlphaImageView) {
    this.icon = paramAlphaImageView;
  }
  
  public void setItemLayout(View paramView) {
    this.itemLayout = paramView;
  }
  
  public void setTitle(TextView paramTextView) {
    this.title = paramTextView;
  }
}
