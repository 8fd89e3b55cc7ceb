/*
 * Prepares ride-code consumption records for display by rewriting fields of the given item in
 * place. convertAmounts passes the transaction, discount and base amounts through
 * TransportMoneyUtil. applyTripTitle chooses a title style from the service id and hands off to
 * buildTripTitle, which sets either a station-to-station title or a fixed bus title.
 * prepareConsumeRecord and fillConsumeRecord only forward to these two.
 */
package com.huawei.wallet.utils;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.model.RideCodeConsumeRecordItem;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.TransportMoneyUtil;

public class RideCodeUtils
{
  public static final String SERVICE_ID_0100 = "0100";
  public static final String SERVICE_ID_0200 = "0200";
  public static final String SERVICE_ID_0300 = "0300";
  public static final String TAG = RideCodeUtils.class.getSimpleName();

  /**
   * Each call converts the stored values again, so calling it twice on one item converts twice.
   */
  public static void convertAmounts(RideCodeConsumeRecordItem item)
  {
    LogC.info(TAG, "converterAmount");
    item.setTransAmount(TransportMoneyUtil.getInstance().convertAmount(item.getTransAmount()));
    item.setDiscountAmount(TransportMoneyUtil.getInstance().convertAmount(item.getDiscountAmount()));
    item.setBaseAmount(TransportMoneyUtil.getInstance().convertAmount(item.getBaseAmount()));
  }

  /**
   * Names that StringUtil.isEmpty rejects are replaced with "" so the format string gets no nulls.
   * With withStations false, the station names are not used.
   */
  public static void buildTripTitle(Context context, RideCodeConsumeRecordItem item, boolean withStations)
  {
    String inStationName = item.getInStationName();
    String outStationName = item.getOutStationName();
    if (StringUtil.isEmpty(inStationName, true))
      inStationName = "";
    if (StringUtil.isEmpty(outStationName, true))
      outStationName = "";
    if (withStations)
    {
      item.setTripTitle(context.getString(R.string.transportation_ridecode_consume_triptitle, new Object[] { inStationName, outStationName }));
      return;
    }
    item.setTripTitle(context.getString(R.string.transportation_ridecode_travel_type_bus));
  }

  public static void applyTripTitle(Context context, RideCodeConsumeRecordItem item)
  {
    LogC.info(TAG, "setTripTitle");
    // An empty service id leaves the item's existing title unchanged.
    if (StringUtil.isEmpty(item.getServiceId(), true))
      return;
    // The check is substring containment, so an id such as "01" or "100" also takes this branch.
    if ("0100".contains(item.getServiceId()))
    {
      buildTripTitle(context, item, true);
      return;
    }
    if ("0200".contains(item.getServiceId()))
    {
      buildTripTitle(context, item, false);
      return;
    }
    if ("0300".contains(item.getServiceId()))
    {
      // Station names are shown only when both are known
      if ((!StringUtil.isEmpty(item.getInStationName(), true)) && (!StringUtil.isEmpty(item.getOutStationName(), true)))
      {
        buildTripTitle(context, item, true);
        return;
      }
      // Example: in-station "A" with no out-station falls back to the bus title.
      buildTripTitle(context, item, false);
      return;
    }
  }

  // Names used by the ride code order list: amounts first, then the trip title.
  public static void prepareConsumeRecord(RideCodeConsumeRecordItem item) { convertAmounts(item); }

  /**
   * Sets only the title; amounts are handled by prepareConsumeRecord.
   */
  public static void fillConsumeRecord(Context context, RideCodeConsumeRecordItem item) { applyTripTitle(context, item); }
}
