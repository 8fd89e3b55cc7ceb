package util.holder;

import util.app.core.store.ValueStore;

// Gives the process-wide value store of the payment steps.
public final class DefaultHolder {
    private static final ValueStore DEFAULT = new ValueStore();

    private DefaultHolder() {
    }

    public static ValueStore getDefault() {
        return DEFAULT;
    }
}
