package util.wallet.sdk.timing;

// Stand-in for the payment SDK's timing service (its engine is not shipped): there is no timer to
// start.
public final class TimingService {
    private TimingService() {
    }

    public static void start() {
    }
}
