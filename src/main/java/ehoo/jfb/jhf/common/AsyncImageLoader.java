/*
 * Downloads an image off the UI thread when the network is available, saves it to a local file,
 * and passes it to a caller's callback. loadDrawable starts an AsyncImageTask that keeps a
 * reference to the loader. After the download, onPostExecute reads the loader's context and
 * callback fields to save and report the image. With no network, or a null download, nothing is
 * saved or reported.
 */
package ehoo.jfb.jhf.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import ehoo.jfb.jhf.utils.FileSaveUtils;
import ehoo.jfb.jhf.utils.NetworkUtils;

public class AsyncImageLoader{
	ImageCallback mCallback;
	Context context;
	/**
	 * Returns the part of the url that follows "imagefile/", used as the local file name.
	 */
	public static String urlSubString(String url){
		// Skips the 10 characters of "imagefile/", so ".../imagefile/a.png" gives "a.png".
		return url.substring(url.indexOf("imagefile/") + 10, url.length());
	}
	public void loadDrawable(Context context, String imageUrl, ImageCallback callback) {
			boolean network= false;
			if(NetworkUtils.isNetworkAvailable(context)) {
				network= true;
			}
			if(network) {
				new AsyncImageTask(this).execute(imageUrl);
				mCallback= callback;
				this.context = context;
			}
	}

	public interface ImageCallback{
		void imageLoaded(Drawable drawable, String imageUrl);
	}

	static class AsyncImageTask extends AsyncTask<String, Void, Drawable> {
		String imageUrl = "";
		final AsyncImageLoader loader;

		AsyncImageTask(AsyncImageLoader loader) {
			this.loader = loader;
		}
		
		@Override
		protected Drawable doInBackground(String... params) {
			Drawable drawable= NetworkUtils.loadImageFromUrl(params[0]);
			imageUrl = params[0];
			return drawable;
		}
		
		@Override
		protected void onPostExecute(Drawable result) {
			super.onPostExecute(result);
			if(result!= null) {
				String name = AsyncImageLoader.urlSubString(this.imageUrl);
				FileSaveUtils.saveImageFile(loader.context, result, name);
				loader.mCallback.imageLoaded(result, imageUrl);
			}
		}
	}
}
