/*
 * TLV message whose value is a list of TlvValueMsg children. Encoding writes the uppercase hex
 * tag, then the length of the children's joined encodings, then those encodings in list order.
 */
package com.huawei.wallet.smartswipe.tlv;

import com.huawei.nfc.carrera.logic.apdu.util.HexByteHelper;

import java.util.Iterator;
import java.util.List;

public class TlvNestMsg
  extends TlvMsg<List<TlvValueMsg>>
{
  public TlvNestMsg(int paramInt, List<TlvValueMsg> paramList)
  {
    super(paramInt, paramList);
  }

  @Override
  public String encode()
  {
    StringBuilder localStringBuilder = new StringBuilder();
    localStringBuilder.append(HexByteHelper.intToHex(getTag()).toUpperCase());
    StringBuilder localStringBuilder1 = new StringBuilder();
    Iterator localIterator = ((List)getValue()).iterator();
    while (localIterator.hasNext()) {
      localStringBuilder1.append(((TlvMsg)localIterator.next()).encode());
    }
    // The length is the character count of the joined child strings, not the number of children;
    // e.g. two children encoding to 6 and 8 characters give 14.
    localStringBuilder.append(HexByteHelper.intToHex(localStringBuilder1.length()).toUpperCase());
    localStringBuilder.append(localStringBuilder1);
    return localStringBuilder.toString();
  }
}
