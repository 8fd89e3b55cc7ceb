/*
 * Carries the fields for the "delete.app" request type. The constructor fills device-side
 * defaults, and callers then set the card id, cplc, issuer, applet AID and delete flags through
 * setters before sending.
 */
package com.huawei.wallet.business.bankcardcommon.api.http.request;

import android.os.Build;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.business.bankcardcommon.api.http.BaseRequest;
import com.huawei.wallet.utils.ProductConfigUtil;

public class DeleteOverSeaCardRequest extends BaseRequest
{
  private String cardId;
  @SerializedName("cplc")
  private String cplc;
  @SerializedName("onlyDeleteApplet")
  private String onlyDeleteApplet;
  @SerializedName("source")
  private String source;
  @SerializedName("appletAid")
  private String appletAid;
  @SerializedName("issuerid")
  private String issuerId;
  @SerializedName("deviceModel")
  private String deviceModel;
  @SerializedName("seChipManuFacturer")
  private String seChipManufacturer;
  @SerializedName("reason")
  private String reason;
  private int deleteMode;

  public DeleteOverSeaCardRequest()
  {
    // Sets the defaults: source "HandSet", the SE chip type from product config, the device model
    // from Build.MODEL, and reason "4". setSource can replace source later, but reason and the
    // device fields have no setters here.
    this.source = "HandSet";
    this.seChipManufacturer = ProductConfigUtil.getSeChipType();
    this.deviceModel = Build.MODEL;
    this.reason = "4";
  }

  public void setDeleteMode(int deleteMode)
  {
    this.deleteMode = deleteMode;
  }

  /**
   * Returns the card id, so the same value serves as both the config name and the token reference
   * id.
   */
  public String getConfigName()
  {
    return this.cardId;
  }

  public void setCardId(String cardId)
  {
    this.cardId = cardId;
  }

  public String getCplc()
  {
    return this.cplc;
  }

  public void setCplc(String cplc)
  {
    this.cplc = cplc;
  }

  public void setSource(String source)
  {
    this.source = source;
  }

  public String getAppletAid()
  {
    return this.appletAid;
  }

  public void setAppletAid(String appletAid)
  {
    this.appletAid = appletAid;
  }

  public String getIssuerId()
  {
    return this.issuerId;
  }

  public void setIssuerId(String issuerId)
  {
    this.issuerId = issuerId;
  }

  public void setOnlyDeleteApplet(String onlyDeleteApplet)
  {
    this.onlyDeleteApplet = onlyDeleteApplet;
  }

  /**
   * This type string tells the server which command the body belongs to. NullifyCardResponse uses
   * the same string as its default commandId.
   */
  @Override
  public String getRequestType()
  {
    return "delete.app";
  }

    public int getDeleteMode() {
        return deleteMode;
    }

    /**
     * The card's reference id, which the request carries as cardId.
     */
    public String getTokenRefId() {
        return cardId;
    }
}
