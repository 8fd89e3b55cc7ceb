// Stand-in for the system's NfcAdapterCustEx, the NFC adapter's choice of card emulation, which the
// wallet reads and sets by reflection: it keeps the phone's chosen card emulation (1, the pay phone's
// own secure element, until an app selects another) and answers a selection as the phone's NFC
// service does, announcing the switch (SWITCH_CE_STATE, with the result 0: done).
package com.huawei.android.nfc;

import android.content.Context;
import android.content.Intent;

public final class NfcAdapterCustEx {
    private static volatile int selectedCardEmulation = 1;

    private NfcAdapterCustEx() {
    }

    public static int getSelectedCardEmulation(Context context) {
        return selectedCardEmulation;
    }

    public static void selectCardEmulation(Context context, int cardEmulation) {
        selectedCardEmulation = cardEmulation;
        context.sendBroadcast(new Intent("com.huawei.android.nfc.SWITCH_CE_STATE")
            .putExtra("com.huawei.android.nfc.CE_SELECTED_STATE", 0));
    }
}
