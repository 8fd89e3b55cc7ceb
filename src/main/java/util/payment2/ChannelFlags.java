package util.payment2;

/**
 * Holds the two flags that are applied to the channel configuration.
 */
public class ChannelFlags {
    private static final String TAG = "";

    private boolean first;
    private boolean second;

    /**
     * Instantiates a new instance with the given flags.
     *
     * @param firstFlag  the first flag.
     * @param secondFlag the second flag.
     */
    public ChannelFlags(final boolean firstFlag,
                        final boolean secondFlag) {
        first = firstFlag;
        second = secondFlag;
    }

    /**
     * Returns the second flag.
     */
    public boolean isSecond() {
        return second;
    }

    /**
     * Returns the first flag.
     */
    public boolean isFirst() {
        return first;
    }
}
