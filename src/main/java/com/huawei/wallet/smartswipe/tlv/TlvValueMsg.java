/*
 * Leaf TLV message whose value is a string. encode writes the uppercase hex tag, then the value's
 * character length via intToHex, then the value unchanged.
 */
package com.huawei.wallet.smartswipe.tlv;

import com.huawei.nfc.carrera.logic.apdu.util.HexByteHelper;

public class TlvValueMsg
  extends TlvMsg<String>
{
  public TlvValueMsg(int paramInt, String paramString)
  {
    super(paramInt, paramString);
  }

  @Override
  public String encode()
  {
    StringBuilder localStringBuilder = new StringBuilder();
    localStringBuilder.append(HexByteHelper.intToHex(getTag()).toUpperCase());
    // An empty value gives length 0, while a null value throws NullPointerException at length().
    localStringBuilder.append(HexByteHelper.intToHex(getValue().length()).toUpperCase());
    localStringBuilder.append(getValue());
    return localStringBuilder.toString();
  }
}
