package at.privatra.sdk.core.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

/** The device's network state. */
public final class BCNetworkUtil {
    /** Below this downstream bandwidth (kbit/s) the network counts as bad. */
    private static final int BAD_BANDWIDTH_KBPS = 150;

    private BCNetworkUtil() {
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkCapabilities caps = capabilities(context);
        return caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    /** Connected, but not validated or too slow. */
    public static boolean isBadNetwork(Context context) {
        NetworkCapabilities caps = capabilities(context);
        return caps != null && (!caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
                || caps.getLinkDownstreamBandwidthKbps() < BAD_BANDWIDTH_KBPS);
    }

    private static NetworkCapabilities capabilities(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getNetworkCapabilities(cm.getActiveNetwork());
    }
}
