/*
 * Refreshes the stored album list for a group product at most once per update period. run compares
 * the album timestamp in the database with the current system time, and returns early if the
 * period from CardFaceUIArgsManager has not passed. Otherwise it asks the service for albums sized
 * to one screen of card faces and, on a zero return code, stores them as JSON with the new
 * timestamp. The callback then receives null whether or not the request succeeded.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.model.runnable;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.BaseLoadResModel;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.CardFaceUIArgsManager;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.callback.SyncAlbumCallBack;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.database.TrafficCardFaceDbManager;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.server.TrafficCardFaceService;
import com.huawei.wallet.cardart.model.server.request.GetCoverAlbumRequest;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.server.response.GetCoverAlbumResponse;
import com.huawei.wallet.transportationcard.carrera.buscardcover.util.TrafficCoverUtils;

public class GetCardFaceAlbumRunnable extends BaseLoadResModel
  implements Runnable
{
  private static final String TAG9 = GetCardFaceAlbumRunnable.class.getSimpleName();

  private final SyncAlbumCallBack callBack;

  private final Context context;

  private final String groupProductId;

  private final long updateInterval;

  public GetCardFaceAlbumRunnable(Context paramContext, String paramString, SyncAlbumCallBack paramSyncAlbumCallBack)
  {
    // 86400000 ms is 24 hours.
    this.updateInterval = 86400000L;
    this.context = paramContext;
    this.groupProductId = paramString;
    this.callBack = paramSyncAlbumCallBack;
  }

  @Override
  public void run()
  {
    TrafficCardFaceDbManager localTrafficCardFaceDbManager = TrafficCardFaceDbManager.getInstance(this.context);
    String str = this.groupProductId;
    if (TextUtils.isEmpty(str)) {
      // An empty id is stored and looked up under the key "common", while the request below still
      // sends the original id.
      str = "common";
    }
    long l1 = localTrafficCardFaceDbManager.queryAlbumDbTimestamp(str);
    long l2 = TrafficCoverUtils.getSystemTime(this.context);
    // For example, with an update time of 86400000 and a stored timestamp T, a run at T plus
    // 3600000 returns here and the callback is not called.
    if (l2 - l1 < CardFaceUIArgsManager.getInstance(this.context).getUpdateTime())
    {
      LogC.i(TAG9, "run update time less than 24 hours");
      return;
    }
    int i = CardFaceUIArgsManager.getInstance(this.context).getOneScreenCount();
    GetCoverAlbumRequest localGetCoverAlbumRequest = new GetCoverAlbumRequest();
    localGetCoverAlbumRequest.setQueryFlag(String.valueOf(1));
    localGetCoverAlbumRequest.setGroupProductId(this.groupProductId);
    localGetCoverAlbumRequest.setCardfaceSize(String.valueOf(i));
    GetCoverAlbumResponse localGetCoverAlbumResponse = TrafficCardFaceService.getInstance(this.context).getAlbum(localGetCoverAlbumRequest);
    if (localGetCoverAlbumResponse.returnCode == 0) {
      // The saved time is the one read before the request, so the next period counts from that
      // moment.
      localTrafficCardFaceDbManager.insertorupdateAlbum(str, new Gson().toJson(localGetCoverAlbumResponse.getAlbumList()), l2);
    }
    SyncAlbumCallBack localCallBack = this.callBack;
    if (localCallBack != null) {
      localCallBack.syncAlbumItemsCallback(null);
    }
  }
}
