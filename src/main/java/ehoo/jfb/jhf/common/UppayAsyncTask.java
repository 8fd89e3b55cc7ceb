/*
 * Downloads the plugin from the URL passed to execute into the owner's saveFilePath on a
 * background thread, and reports back through the owner's shared fields. On a complete 200
 * response it publishes 100, and onProgressUpdate then stops the timer, closes the progress dialog
 * and calls installApk. If the download did not complete and no timeout was flagged, onPostExecute
 * stops the timer, closes the dialog and shows a network error toast.
 */
package ehoo.jfb.jhf.common;

import android.os.AsyncTask;

import ehoo.jfb.jhf.view.ToastPro;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

class UppayAsyncTask extends AsyncTask<String, Integer, Void> {

	final UnionHelper owner;
	/**
	 * Set only on the background thread, after a 200 response has been fully written and flushed.
	 */
	boolean completed = false;

	UppayAsyncTask(UnionHelper uHelper) {
		this.owner = uHelper;
	}

	@Override
	protected Void doInBackground(String... arg0) {
		// Skips the download when the owner is already marked as timed out; otherwise clears that
		// flag before starting.
		if (!isCancelled() && this.owner.timeout) {
			this.cancel(true);
		} else {
			this.owner.timeout = false;
			InputStream mInputStream = null;
			FileOutputStream fos = null;
			BufferedOutputStream bos = null;
			int downloadProgress = 0;
			HttpClient httpClient = new DefaultHttpClient();
			HttpGet httpGet = new HttpGet(arg0[0]);
			try {
				// The file is opened before the request is sent, so a non-200 response leaves an
				// empty file and completed false.
				File file = new File(owner.saveFilePath);
				fos = new FileOutputStream(file);
				bos = new BufferedOutputStream(fos);
				HttpResponse response = httpClient.execute(httpGet);
				if (response.getStatusLine().getStatusCode() == 200) {
					HttpEntity entity = response.getEntity();
					mInputStream = entity.getContent();
					long fileTotalLength = entity.getContentLength();
					long len = 0;
					int ch = 0;
					byte[] buff = new byte[1024];
					while ((ch = mInputStream.read(buff)) != -1) {
						bos.write(buff, 0, ch);
						len += ch;
						// 得到当前的下载进度
						downloadProgress = (int) (((float) len / fileTotalLength) * 100);
						// Values of 100 are held back here, so only the final
						// publishProgress(100), sent after the streams are closed, triggers the
						// install.
						if (fileTotalLength > 0 && downloadProgress < 100) {
							publishProgress(downloadProgress);
						}
					}
				}
				bos.flush();
				fos.flush();
				completed = response.getStatusLine().getStatusCode() == 200;
			} catch (ClientProtocolException e) {
			} catch (IOException e) {
			} finally {
				// Closes the input, buffered and file streams in that order, each in a nested
				// finally, so a failure in one close does not skip the rest.
				if (mInputStream != null) {
					try {
						mInputStream.close();
					} catch (IOException e) {

					} finally {
						if (bos != null)
							try {
								bos.close();
							} catch (IOException e) {
							} finally {
								if (fos != null)
									try {
										fos.close();
									} catch (IOException e) {
									}
							}
					}
				} else {
					if (bos != null) {
						try {
							bos.close();
						} catch (IOException e) {
						} finally {
							if (fos != null)
								try {
									fos.close();
								} catch (IOException e) {
								}
						}
					} else {
						if (fos != null)
							try {
								fos.close();
							} catch (IOException e) {
							}
					}
				}
			}
			if (completed) {
				publishProgress(100);
			}

		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		if (!completed && !owner.timeout) {
			if (owner.timer != null) {
				owner.timer.stopRun();
				owner.timer = null;
			}
			owner.updatePd.close();
			new ToastPro(owner.context).makeToast(owner.getResString("ckyc_network_error"));
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		// Both checks matter: 100 means the file is complete, and timeout means the timer or the
		// user has already given up.
		if (values[0] == 100 && !owner.timeout) {
			if (owner.timer != null) {
				owner.timer.stopRun();
				owner.timer = null;
			}
			owner.timeout = false;
			owner.updatePd.close();
			owner.installApk(owner.context, owner.saveFilePath);
		}
	}

}
