/*
 * Defines the station selection contract: the presenter's getLineStationList takes an issuer id
 * and line id, the model reports through QueryRideCodeStationListCallback, and the view shows
 * lines and stations or toggles its failure, no-data and loading states.
 */
package com.huawei.wallet.transportationcard.function.ridecode.presenter;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.model.LineInfo;
import com.huawei.nfc.carrera.server.card.model.StationInfo;
import com.huawei.wallet.base.ridecode.callback.QueryRideCodeStationListCallback;

import java.util.List;

public abstract interface RideCodeSelectStationContract
{
  public static abstract interface SelectStationModel
  {
    /**
     * The callback comes before issuerId and lineId here, unlike the presenter's order.
     */
    public abstract void queryLineStationList(Context context, QueryRideCodeStationListCallback callback, String issuerId, String lineId);
  }

  public static abstract interface SelectStationView
  {
    public abstract void showStationListView(List<LineInfo> lineList, List<StationInfo> stationList);

    public abstract void showFailedView(boolean isShow);

    public abstract void showNoDataView(boolean isShow);

    public abstract void showLoadingView(boolean isShow);
  }

  public static abstract interface SelectStationPresenter
  {
    public abstract void getLineStationList(String issuerId, String lineId);
  }
}
