/*
 * Wraps one Bluetooth pass string returned by the server; the accessors store and return it
 * unchanged.
 */
package com.huawei.wallet.passcommon.business.interaction.server.response;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;

public class GetBlueToothPassResponse extends CardServerBaseResponse
{
    public String bluetoothPass;

    public String getBluetoothPass()
    {
        return bluetoothPass;
    }

    public void setBluetoothPass(String bluetoothPass)
    {
        this.bluetoothPass = bluetoothPass;
    }
}
