/*
 * Supplies the reader that TrafficAppletCardInfoReaderAdapter uses: each createReader call returns
 * a new AppletCardInfoReader for the given context, and nothing is cached between calls.
 */
package com.huawei.wallet.transportationcard.function.base.appletcardinfo;

import android.content.Context;

import com.huawei.nfc.carrera.logic.appletcardinfo.AppletCardInfoReadApi;
import com.huawei.nfc.carrera.logic.appletcardinfo.impl.AppletCardInfoReader;

public class TrafficAppletInfoReaderFactory
{
    /**
     * create reader
     * @param context Context.
     * @return AppletCardInfoReadApi
     */
    public static AppletCardInfoReadApi createReader(Context context)
    {
        return new AppletCardInfoReader(context);
    }
}
