/*
 * Contract for objects that turn their content into a list of TLV messages.
 */
package com.huawei.wallet.smartswipe.nfc;

import com.huawei.wallet.smartswipe.tlv.TlvMsg;

import java.util.List;

public abstract interface INfcSerializable
{
  public abstract List<TlvMsg> getTlvMsgs();
}
