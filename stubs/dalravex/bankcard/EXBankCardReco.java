// Stand-in for dalravex.bankcard.EXBankCardReco (the partner's bank-card OCR engine, not rebuilt):
// its signature check always refuses.
package dalravex.bankcard;

import android.content.Context;

public final class EXBankCardReco {
    private EXBankCardReco() {
    }

    public static int a(Context context) {
        return -1;
    }
}
