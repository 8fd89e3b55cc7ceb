/*
 * Reads one value from a properties file bundled in the app's assets and returns it with
 * surrounding whitespace trimmed. The asset manager comes from the context held by
 * NotificationHolder. The stream opened on the asset is closed on the success path and in every
 * catch branch. Most failures are reported by returning null rather than by throwing.
 */
package util.core.lib.storage;

import android.content.res.AssetManager;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import util.notify.NotificationHolder;

public class AssetPropertyReader {
    private static final String EMPTY = "";
    // Control-flow counters; their parity picks branches below
    private static int flowSeed;
    private static int flowState = 1;

    static {
        flowState = (flowSeed + 117) % 128;
    }

    public static String readAssetProperty(String filename, String propertyKey) {
        InputStream is = null;
        String property;

        try {
            // If the holder has no context, getAssets throws a NullPointerException, which the
            // catch (Exception) branch turns into a null result because no stream has been opened
            // yet.
            AssetManager assetManager = NotificationHolder.getInstance().getContext().getAssets();
            Properties properties = new Properties();
            is = assetManager.open(filename);
            properties.load(is);
            // getProperty yields null for a missing key, which is why the trim below is guarded; a
            // stored value of "  42 " comes back as "42".
            property = properties.getProperty(propertyKey);

            if (property != null) {
                property = property.trim();
            }
        } catch (FileNotFoundException ex) {
            ex.getMessage();
            try {
                if (is != null) {
                    is.close();
                    flowSeed = (flowState + 0x4b) % 128;
                }
                flowState = (flowSeed + 0x35) % 128;
            } catch (IOException ignored) {

            }
            int step = flowSeed + 0x61;
            flowState = step % 128;
            if (step % 2 == 0) {
                throw null;
            }
            return null;
        } catch (IOException ex) {
            ex.getMessage();
            if (is != null) {
                try {
                    is.close();
                    flowState = (flowSeed + 3) % 128;
                } catch (IOException ignored) {

                }
            }
            return null;
        } catch (Exception ex) {
            ex.getMessage();
            if (is != null) {
                try {
                    is.close();
                    flowState = (flowSeed + 0x41) % 128;
                } catch (IOException ignored) {

                }
            }
            return null;
        } catch (Throwable ex) {
            if (is != null) {
                try {
                    is.close();
                    flowSeed = (flowState + 0x43) % 128;
                } catch (IOException ignored) {

                }
            }
            throw ex;
        }

        if (is != null) {
            int step = flowSeed + 0x71;
            flowState = step % 128;
            try {
                is.close();
            } catch (IOException ignored) {
                // A failure while closing after a successful load does not lose the value already
                // read; it is still returned.
                return property;
            }
            if (step % 2 == 0) {
                // Always throws ArithmeticException
                int trap = 25 / 0;
            }
        }

        return property;
    }

}
