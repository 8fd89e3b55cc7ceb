/*
 * Loads one page of cards from a single card face album on a worker thread and passes them to a
 * callback. The request carries the group product id, the album id and the page number; on a zero
 * return code only the first album in the response is used.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.model.runnable;

import android.content.Context;

import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.AlbumItem;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.BaseLoadResModel;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.callback.SyncAlbumCallBack;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.server.TrafficCardFaceService;
import com.huawei.wallet.cardart.model.server.request.GetCoverAlbumRequest;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.server.response.GetCoverAlbumResponse;

import java.util.List;

public class GetCardFaceAlbumDetailRunnable extends BaseLoadResModel
  implements Runnable
{
  private static final String TAG8 = GetCardFaceAlbumDetailRunnable.class.getSimpleName();

  private final String albumId;
  private final SyncAlbumCallBack callBack;
  private final Context context;
  private final String groupProductId;
  /**
   * Sent as a decimal string, so page 2 becomes "2".
   */
  private final int page;

  public GetCardFaceAlbumDetailRunnable(Context context, String albumId, String groupProductId, int page, SyncAlbumCallBack callBack)
  {
    this.context = context;
    this.albumId = albumId;
    this.callBack = callBack;
    this.groupProductId = groupProductId;
    this.page = page;
  }

  @Override
  public void run()
  {
    GetCoverAlbumRequest request = new GetCoverAlbumRequest();
    request.setQueryFlag(String.valueOf(2));
    request.setGroupProductId(this.groupProductId);
    request.setAlbumId(this.albumId);
    request.setPage(String.valueOf(this.page));
    GetCoverAlbumResponse response = TrafficCardFaceService.getInstance(this.context).getAlbum(request);
    // The callback is not invoked for a nonzero return code or an empty album list, so a caller
    // waiting on it gets no signal in those cases.
    if ((response.returnCode == 0) && (this.callBack != null))
    {
      List albumList = response.getAlbumList();
      if (!ListUtils.isEmpty(albumList))
      {
        // The raw list element is cast to AlbumItem, and only element 0's card list is passed on.
        AlbumItem albumItem = (AlbumItem)albumList.get(0);
        this.callBack.syncAlbumItemsCallback(albumItem.getCardList());
      }
    }
  }
}
