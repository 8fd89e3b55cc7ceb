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

/**
 * Loads one page of a single album's cards for a group product.
 */
public class GetCardFaceAlbumDetailRunnable extends BaseLoadResModel
  implements Runnable
{
  private static final String TAG8 = GetCardFaceAlbumDetailRunnable.class.getSimpleName();

  private final String albumId;
  private final SyncAlbumCallBack callBack;
  private final Context context;
  private final String groupProductId;
  private final int page;

  public GetCardFaceAlbumDetailRunnable(Context paramContext, String paramString1, String paramString2, int paramInt, SyncAlbumCallBack paramSyncAlbumCallBack)
  {
    this.context = paramContext;
    this.albumId = paramString1;
    this.callBack = paramSyncAlbumCallBack;
    this.groupProductId = paramString2;
    this.page = paramInt;
  }

  @Override
  public void run()
  {
    GetCoverAlbumRequest localGetCoverAlbumRequest = new GetCoverAlbumRequest();
    // Query flag 2 requests album details, unlike flag 1 in GetCardFaceAlbumRunnable.
    localGetCoverAlbumRequest.setQueryFlag(String.valueOf(2));
    localGetCoverAlbumRequest.setGroupProductId(this.groupProductId);
    localGetCoverAlbumRequest.setAlbumId(this.albumId);
    localGetCoverAlbumRequest.setPage(String.valueOf(this.page));
    GetCoverAlbumResponse localGetCoverAlbumResponse = TrafficCardFaceService.getInstance(this.context).getAlbum(localGetCoverAlbumRequest);
    // On a non-zero return code or an empty album list, the callback is never invoked.
    if ((localGetCoverAlbumResponse.returnCode == 0) && (this.callBack != null))
    {
      List localList = localGetCoverAlbumResponse.getAlbumList();
      if (!ListUtils.isEmpty(localList))
      {
        // Only the first album in the response is used; its card list goes to the callback.
        AlbumItem localAlbumItem = (AlbumItem)localList.get(0);
        this.callBack.syncAlbumItemsCallback(localAlbumItem.getCardList());
      }
    }
  }
}
