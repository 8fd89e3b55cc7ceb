/*
 * Parsed reply to the card-info query: a list of dictionary entries under "data", an issuer id and
 * an SPI mode.
 */
package com.huawei.wallet.business.bankcardcommon.api.http.response;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.business.bankcardcommon.api.http.BaseResponse;
import com.huawei.wallet.business.financialcommon.api.http.bean.CardDicInfo;

import java.util.List;

public class QueryCardInfoResponse extends BaseResponse
{
  @SerializedName("data")
  private List<CardDicInfo> cardDicInfoList;

  @SerializedName("issuerId")
  private String issuerId;

  /**
   * After a reply with return code 0, QueryCardInfoTask always overwrites spiMode. It overwrites
   * issuerId only when the first list entry has a non-empty issuer id.
   */
  @SerializedName("spiMode")
  private int spiMode;

  public int getSpiMode()
  {
    return this.spiMode;
  }

  public void setSpiMode(int spiMode)
  {
    this.spiMode = spiMode;
  }

  public String getIssuerId()
  {
    return this.issuerId;
  }

  public void setIssuerId(String issuerId)
  {
    this.issuerId = issuerId;
  }

  public List<CardDicInfo> getCardDicInfoList()
  {
    return this.cardDicInfoList;
  }
}
