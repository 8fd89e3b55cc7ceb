package ehoo.jfb.jhf.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class NetworkUtils {

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** Downloads an image; null when it cannot be read. */
	public static Drawable loadImageFromUrl(String url) {
		try (InputStream in = new URL(url).openStream()) {
			return Drawable.createFromStream(in, url);
		} catch (IOException e) {
			return null;
		}
	}
}
