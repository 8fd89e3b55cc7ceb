package util.h.xy.error;

// Stand-in for the payment SDK's card backup (its engine is not shipped): there is no backup to
// run.
public final class CardBackupRunner {
    private static final CardBackupRunner INSTANCE = new CardBackupRunner();

    private CardBackupRunner() {
    }

    public static CardBackupRunner getInstance() {
        return INSTANCE;
    }

    public void run() {
    }
}
