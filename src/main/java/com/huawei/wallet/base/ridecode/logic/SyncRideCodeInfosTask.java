/*
 * Runnable posted by RideCodeOperateLogic.syncRideCodeInfos that runs three steps in order: it
 * pulls ride-code records from the server into the local database, has the RideCodeOperateLogic
 * singleton cache the SDK city list, and then asks the passenger-code manager for its cards.
 */
package com.huawei.wallet.base.ridecode.logic;

import android.content.Context;

import com.huawei.nfc.carrera.logic.dbmanager.RideCodeDataOperator;
import com.huawei.nfc.carrera.logic.dbmanager.RideCodeInfoItem;
import com.huawei.nfc.carrera.server.card.CommonCardServerApi;
import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.nfc.carrera.server.card.request.GetRideCodeRequest;
import com.huawei.nfc.carrera.server.card.response.GetRideCodeResponse;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.List;

public class SyncRideCodeInfosTask
  implements Runnable
{
  private Context context;
  private RideCodeDataOperator dataOperator;
  private CommonCardServerApi cardServer;
  
  public SyncRideCodeInfosTask(Context paramContext)
  {
    this.context = paramContext;
    this.dataOperator = new RideCodeDataOperator(paramContext);
    this.cardServer = new CommonCardServer(this.context);
  }
  
  @Override
  public void run()
  {
    syncRideCodeRecords();
    RideCodeOperateLogic.getInstance(this.context).cacheSdkCitys();
    Router.getBankCardPassengerCodeManagerApi(this.context).getPassengerCodeCards(this.context);
  }
  
  /**
   * Sends the stored last timestamp with the request. A non-zero return code or a null list writes
   * nothing. Otherwise the response timestamp is set on the first record before the batch update,
   * and an empty list skips the update. The cities are read back from the database on every path.
   */
  public List<RideCodeInfoItem> syncRideCodeRecords()
  {
    Object localObject = new GetRideCodeRequest();
    String str = this.dataOperator.getLastTimestamp();
    LogC.i("SyncRideCodeInfosTask", "syncRideCodes timestamp=" + str);
    ((GetRideCodeRequest)localObject).setTimestamps(str);
    localObject = this.cardServer.getRideCodeInfoAndCity((GetRideCodeRequest)localObject);
    if ((((GetRideCodeResponse)localObject).returnCode != 0) || (((GetRideCodeResponse)localObject).getCodeInfos() == null))
    {
      LogC.i("SyncRideCodeInfosTask", "syncRideCodes error: " + ((GetRideCodeResponse)localObject).returnCode);
    }
    else
    {
      List localList = ((GetRideCodeResponse)localObject).getCodeInfos();
      if (!localList.isEmpty())
      {
        ((RideCodeInfoItem)localList.get(0)).setLastModify(((GetRideCodeResponse)localObject).getTimestamps());
        this.dataOperator.updateRideCodeRecords(localList);
      }
      LogC.i("SyncRideCodeInfosTask", "syncRideCodes success: " + localList.size());
    }
    return this.dataOperator.queryRideCodeCitys();
  }
}
