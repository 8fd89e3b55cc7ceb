/*
 * Shows ride-code consumption records in a ListView, mixed with date header rows; each record's
 * getViewType picks the row kind, with 0 for a date header and 1 for a consumption line. getView
 * inflates the matching layout once and keeps its views in a holder stored in the view tag, so
 * recycled rows are only rebound. Dividers are shown only between consecutive consumption lines,
 * and refreshData replaces the contents of the caller's list in place.
 */
package com.huawei.wallet.transportationcard.function.ridecode.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.nfc.carrera.server.card.model.RideCodeConsumeRecordItem;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.TransportMoneyUtil;

import java.util.List;

public class RideCodeConsumeRecordAdapter extends BaseAdapter {
  private static final String TAG = RideCodeConsumeRecordAdapter.class.getSimpleName();
  
  private Context context;
  
  /**
   * When true, each consumption row gets horizontal padding of the emui start dimension on both
   * sides.
   */
  private boolean useSidePadding;
  
  /**
   * The caller's list, held by reference; refreshData clears and refills this same list.
   */
  private List<RideCodeConsumeRecordItem> records;
  
  public RideCodeConsumeRecordAdapter(Context context, List<RideCodeConsumeRecordItem> records) {
    this.context = context;
    this.records = records;
    this.useSidePadding = false;
  }
  
  public RideCodeConsumeRecordAdapter(Context context, List<RideCodeConsumeRecordItem> records, boolean useSidePadding) {
    this.context = context;
    this.records = records;
    this.useSidePadding = useSidePadding;
  }
  
  public int getCount() {
    return (this.records != null) ? this.records.size() : 0;
  }
  
  public Object getItem(int position) {
    return (this.records != null) ? this.records.get(position) : null;
  }
  
  public long getItemId(int position) {
    return position;
  }
  
  /**
   * Date headers, and null entries, which getItemViewType also reports as 0, cannot be selected.
   */
  public boolean isEnabled(int position) {
    return (getItemViewType(position) != 0);
  }
  
  public View getView(int position, View convertView, ViewGroup parent) {
    TimeViewHolder timeViewHolder;
    ConsumeViewHolder consumeViewHolder;
    int i = getItemViewType(position);
    switch (i) {
      case 0:
        // A recycled convertView already has a holder of the right kind, because ListView only
        // hands back views of the same type.
        if (convertView == null) {
          convertView = LayoutInflater.from(this.context).inflate(R.layout.item_trade_record_time, parent, false);
          timeViewHolder = new TimeViewHolder();
          timeViewHolder.dividerLine = convertView.findViewById(R.id.view_line);
          timeViewHolder.timeText = (TextView)convertView.findViewById(R.id.tv_time);
          convertView.setTag(timeViewHolder);
        } 
        bindTimeItem(position, (TimeViewHolder)convertView.getTag());
        break;
      case 1:
        if (convertView == null) {
          convertView = LayoutInflater.from(this.context).inflate(R.layout.ridecode_consume_record_item, parent, false);
          consumeViewHolder = new ConsumeViewHolder();
          consumeViewHolder.dateText = (TextView)convertView.findViewById(R.id.consume_date_tv);
          consumeViewHolder.amountText = (TextView)convertView.findViewById(R.id.consume_tv);
          consumeViewHolder.busLineText = (TextView)convertView.findViewById(R.id.bus_line_tv);
          consumeViewHolder.discountText = (TextView)convertView.findViewById(R.id.discount_tv);
          consumeViewHolder.dividerLine = convertView.findViewById(R.id.divide_line);
          convertView.setTag(consumeViewHolder);
        } 
        bindConsumeItem(position, convertView, (ConsumeViewHolder)convertView.getTag());
        break;
      // Types other than 0 or 1 return convertView unchanged.
      default:
        break;
    } 
    return convertView;
  }
  
  private void bindTimeItem(int position, TimeViewHolder timeViewHolder) {
    RideCodeConsumeRecordItem rideCodeConsumeRecordItem = this.records.get(position);
    if (rideCodeConsumeRecordItem != null) {
      timeViewHolder.timeText.setText(rideCodeConsumeRecordItem.getTradeDate());
      // The first header hides its divider so no line sits at the top of the list.
      if (position == 0) {
        timeViewHolder.dividerLine.setVisibility(View.GONE);
      } else {
        timeViewHolder.dividerLine.setVisibility(View.VISIBLE);
      } 
    } 
  }
  
  private void bindConsumeItem(int position, View view, ConsumeViewHolder consumeViewHolder) {
    // Padding is reapplied on every bind, because the flag is fixed per adapter.
    if (this.useSidePadding) {
      int i = this.context.getResources().getDimensionPixelOffset(R.dimen.emui_dimens_max_start);
      view.setPadding(i, 0, i, 0);
    } 
    RideCodeConsumeRecordItem rideCodeConsumeRecordItem = this.records.get(position);
    if (rideCodeConsumeRecordItem != null) {
      consumeViewHolder.dateText.setText(rideCodeConsumeRecordItem.getTransTime());
      consumeViewHolder.busLineText.setText(rideCodeConsumeRecordItem.getTripTitle());
      consumeViewHolder.amountText.setText("¥" + rideCodeConsumeRecordItem.getTransAmount());
      // The discount line appears only when TransportMoneyUtil says the discount amount is not
      // zero; otherwise it is removed from the layout.
      if (!TransportMoneyUtil.getInstance().isZero(rideCodeConsumeRecordItem.getDiscountAmount())) {
        consumeViewHolder.discountText.setVisibility(View.VISIBLE);
        consumeViewHolder.discountText.setText("¥" + rideCodeConsumeRecordItem.getDiscountAmount());
      } else {
        consumeViewHolder.discountText.setVisibility(View.GONE);
      } 
    } 
    // The divider is hidden on the top row and right after a date header, so lines appear only
    // between consumption rows; e.g. in [date, record, record], the first record has no line and
    // the second shows one.
    if (position == 0)
      consumeViewHolder.dividerLine.setVisibility(View.GONE); 
    if (position > 0)
      if (this.records.get(position - 1).getViewType() == 0) {
        consumeViewHolder.dividerLine.setVisibility(View.GONE);
      } else {
        consumeViewHolder.dividerLine.setVisibility(View.VISIBLE);
      }  
  }
  
  /**
   * Both records and list must be non-null; the caller's list is refilled in place before
   * redrawing.
   */
  public void refreshData(List<RideCodeConsumeRecordItem> list) {
    this.records.clear();
    this.records.addAll(list);
    notifyDataSetChanged();
  }
  
  public int getViewTypeCount() {
    // getItemViewType must stay within 0 and 1, the range ListView uses to recycle views.
    return 2;
  }
  
  public int getItemViewType(int position) {
    // A null record is treated as a date header, type 0.
    return (this.records != null && this.records.get(position) != null) ? this.records.get(position).getViewType() : 0;
  }
  
  static class ConsumeViewHolder {
    TextView amountText;
    
    TextView busLineText;
    
    TextView dateText;
    
    View dividerLine;
    
    TextView discountText;

    private ConsumeViewHolder() {}
  }
  
  static class TimeViewHolder {
    View dividerLine;
    
    TextView timeText;

    private TimeViewHolder() {}
  }
}
