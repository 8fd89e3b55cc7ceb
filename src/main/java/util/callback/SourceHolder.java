package util.callback;

import com.welrotec.mfs.mwsdk.exception.InternalComponentException;
import com.welrotec.mfs.mwsdk.mobilegateway.MobileGatewayManager;

/**
 * Provides bytes from a source.
 */
public final class SourceHolder {

    /**
     * Shared instance returned by {@link #getInstance()}.
     */
    private static SourceHolder instance;

    private static int counter = 1;

    /**
     * Log tag, taken from {@link MobileGatewayManager}.
     */
    private static final String TAG = MobileGatewayManager.class.getSimpleName();

    /**
     * The source of byte data.
     */
    private ByteSource source;
    private static int state;
    static {
        int i = counter;
        int sum = ((i | 0x4d) << 1) - (i ^ 0x4d);
        state = sum % 128;
        if (sum % 2 != 0) {
            int trap = 2 / 0;
        }
    }

    /**
     * Gets the shared holder, creating it on first use.
     *
     * @return the holder
     */
    public static SourceHolder getInstance() {
        int i = state;
        int sum = (i ^ 0x79) + ((i & 0x79) << 1);
        counter = sum % 128;
        if (sum % 2 == 0) {
            throw null;
        }
        if (instance == null) {
            instance = new SourceHolder();
            counter = (state + 15) % 128;
        }
        SourceHolder holder = instance;
        counter = (state + 55) % 128;
        return holder;
    }

    /**
     * Sets the source from which bytes are read.
     *
     * @param newSource the source
     */
    public void setSource(ByteSource newSource) {
        int i = state;
        int sum = (i & 0x57) + (i | 0x57);
        counter = sum % 128;
        if (sum % 2 == 0) {
            getInstance();
            throw null;
        }
        if (getInstance() != null) {
            source = newSource;
            state = (counter + 53) % 128;
        }
        int next = counter + 17;
        state = next % 128;
        if (next % 2 != 0) {
            int trap = 69 / 0;
        }
    }

    /**
     * Reads a byte from the source, or returns -91 when no source is set.
     *
     * @return the result
     * @throws InternalComponentException if the source fails
     */
    public byte readByte() throws InternalComponentException {
        int i = state;
        counter = (((i | 0x37) << 1) - (i ^ 0x37)) % 128;
        if (source != null) {
            state = ((counter | 0x33) + (counter & 0x33)) % 128;
            byte res = source.read();
            int sum = (state | 0x43) + (state & 0x43);
            counter = sum % 128;
            if (sum % 2 == 0) {
                int trap = 36 / 0;
            }
            return res;
        }
        int sum = (i ^ 3) + ((i & 3) << 1);
        counter = sum % 128;
        if (sum % 2 == 0) {
            int trap = 92 / 0;
        }
        return (byte) 165;
    }
};
