// Stand-in for scanall.sdk.internal.init.SdkInitializer (the scan-all feature's scan kit): the kit
// needs no set-up here.
package scanall.sdk.internal.init;

public final class SdkInitializer {
    private SdkInitializer() {
    }

    public static void initialize() {
    }
}
