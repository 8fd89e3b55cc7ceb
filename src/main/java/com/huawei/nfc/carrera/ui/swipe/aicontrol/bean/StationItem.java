/*
 * Serializable holder for seven int station values (bid, cid, lac, mcc, mnc, nid, sid) and a CDMA
 * flag. Each value is stored and read through plain accessors with no validation, so unset ints
 * read as 0 and the flag reads as false.
 */
package com.huawei.nfc.carrera.ui.swipe.aicontrol.bean;

import java.io.Serializable;

public class StationItem implements Serializable
{
  /**
   * Fixed at 1, so Java serialization accepts stored instances as long as the field layout stays
   * compatible.
   */
  private static final long serialVersionUID = 1L;
  private int bid;
  private int cid;
  private boolean cdma;
  private int lac;
  private int mcc;
  private int mnc;
  private int nid;
  private int sid;

  public void setIsCDMA(boolean paramBoolean)
  {
    this.cdma = paramBoolean;
  }

  public int getMcc()
  {
    return this.mcc;
  }

  public void setMcc(int paramInt)
  {
    this.mcc = paramInt;
  }

  public boolean isCDMA()
  {
    return this.cdma;
  }

  public int getSid()
  {
    return this.sid;
  }

  public void setSid(int paramInt)
  {
    this.sid = paramInt;
  }

  public int getNid()
  {
    return this.nid;
  }

  public void setNid(int paramInt)
  {
    this.nid = paramInt;
  }

  public int getBid()
  {
    return this.bid;
  }

  public void setBid(int paramInt)
  {
    this.bid = paramInt;
  }

  public int getMnc()
  {
    return this.mnc;
  }

  public void setMnc(int paramInt)
  {
    this.mnc = paramInt;
  }

  public int getCid()
  {
    return this.cid;
  }

  public void setCid(int paramInt)
  {
    this.cid = paramInt;
  }

  public int getLac()
  {
    return this.lac;
  }

  public void setLac(int paramInt)
  {
    this.lac = paramInt;
  }
}
