package util.wallet.sdk.locale;

import android.content.Context;

// Stand-in for the payment SDK's locale set-up (its engine is not shipped): the SDK keeps no texts
// of its own, so there is no locale to apply.
public final class LocaleHelper {
    private LocaleHelper() {
    }

    public static void apply(Context context) {
    }
}
