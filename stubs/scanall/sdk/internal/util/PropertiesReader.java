// Stand-in for scanall.sdk.internal.util.PropertiesReader (the scan-all feature's scan kit): reads
// a properties file from the app's assets.
package scanall.sdk.internal.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PropertiesReader {
    private final Properties properties = new Properties();

    public void load(Context context, String assetName) {
        try (InputStream in = context.getAssets().open(assetName)) {
            properties.load(in);
        } catch (IOException e) {
            properties.clear();
        }
    }

    public String getValue(String key) {
        return properties.getProperty(key);
    }
}
