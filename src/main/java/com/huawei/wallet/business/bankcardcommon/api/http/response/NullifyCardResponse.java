/*
 * Holds the server's reply to a delete request: APDU entries, the next step, a transaction id, and
 * a result code with its description. getAccessApduList converts the serialized ServerApdu entries
 * into ServerAccessAPDU objects for the caller.
 */
package com.huawei.wallet.business.bankcardcommon.api.http.response;

import com.google.gson.annotations.SerializedName;
import com.huawei.nfc.carrera.server.card.model.ServerAccessAPDU;
import com.huawei.wallet.business.bankcardcommon.api.http.BaseResponse;
import com.huawei.wallet.business.bankcardcommon.api.http.bean.ServerApdu;

import java.util.ArrayList;
import java.util.List;

public class NullifyCardResponse extends BaseResponse
{
    private int resultCode;
    private String resultDesc;
  @SerializedName("apduList")
  private List<ServerApdu> apduList;

  /**
   * Starts as "delete.app", the same string DeleteOverSeaCardRequest returns as its request type.
   */
  @SerializedName("commandId")
  private String commandId = "delete.app";

  @SerializedName("nextStep")
  private String nextStep;

  @SerializedName("transactionid")
  private String transactionId;

  public String getTransactionId()
  {
    return this.transactionId;
  }

  public String getNextStep()
  {
    return this.nextStep;
  }

  /**
   * Returns null rather than an empty list when apduList is absent. Null entries are skipped, so a
   * list of 3 entries with one null yields 2 converted APDUs, each built with toAccessApdu.
   */
  public List<ServerAccessAPDU> getAccessApduList()
  {
    List<ServerAccessAPDU> accessApduList = null;
    if (this.apduList != null) {
      accessApduList = new ArrayList<>();
      for (ServerApdu serverApdu : this.apduList)
      {
        if (serverApdu != null) {
          accessApduList.add(serverApdu.toAccessApdu());
        }
      }
    }
    return accessApduList;
  }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultDesc(String resultDesc) {
        this.resultDesc = resultDesc;
    }
}
