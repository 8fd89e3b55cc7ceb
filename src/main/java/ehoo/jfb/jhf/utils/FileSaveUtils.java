/*
 * Saves, lists, loads and deletes bitmap images in the ckyc_advImages folder under the app's
 * private files directory. Saving writes each bitmap as JPEG at quality 100 under the given name,
 * creating the folder on first use. Loading decodes files back through BitmapFactory. Errors are
 * swallowed: failed reads give null or are skipped, and failed writes give no signal to the
 * caller.
 */
package ehoo.jfb.jhf.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FileSaveUtils {

	private static final String TAG = "FileSaveUtils";

	public static void clearAllImage(Context context) {
		if (context != null) {
			// A null context does nothing.
			File f = new File(context.getFilesDir().getPath()
					+ "/ckyc_advImages/");
			if (f.exists()) {
				// Only the entries directly inside the folder are deleted; the folder itself
				// remains.
				File[] files = f.listFiles();
				for (int i = 0; i < files.length; i++) {
					files[i].delete();
				}
			}
		}
	}

	/**
	 * The context is used without a null check here, unlike getAllImageBitmapFileName, so a null
	 * context throws.
	 */
	public static List<Bitmap> getAllImageBitmapFile(Context context) {
		List<Bitmap> list = new ArrayList<Bitmap>();
		File f = new File(context.getFilesDir().getPath() + "/ckyc_advImages/");
		if (f.exists()) {
			String[] imagesName = f.list();
			for (int i = 0; i < imagesName.length; i++) {
				Bitmap bitmap = null;
				try {
					// Files that fail to decode or that throw are skipped, so the list can be
					// shorter than the folder listing.
					bitmap = getImageBitmapFile(context, imagesName[i]);
				} catch (Exception e) {
				}
				if (bitmap != null) {
					list.add(bitmap);
				}
			}
		} else {
			return list;
		}
		return list;
	}

	public static List<String> getAllImageBitmapFileName(Context context) {
		List<String> list = new ArrayList<String>();
		if (context != null) {
			File f = new File(context.getFilesDir().getPath() + "/ckyc_advImages/");
			if (f.exists()) {
				String[] imagesName = f.list();
				for (int i = 0; i < imagesName.length; i++) {
					list.add(imagesName[i]);
				}
			}
		}
		return list;
	}

	public static Bitmap getImageBitmapFile(Context context, String imageName) {
		FileInputStream in = null;
		Bitmap bitmap = null;
		// A null context or a null or empty name returns null without touching the disk.
		if ((context == null) || (imageName == null) || ("".equalsIgnoreCase(imageName))) {
			return bitmap;
		}

		File f = new File(context.getFilesDir().getPath() + "/ckyc_advImages/"
						+ imageName);

		try {
			if (f.exists()) {
				in = new FileInputStream(f);
				// decodeStream returns null for data it cannot decode, which callers see the same
				// as a missing image.
				bitmap = BitmapFactory.decodeStream(in);
			}
		} catch (FileNotFoundException e) {
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
		return bitmap;
	}

	public static void saveImageFile(Context context, Drawable image,
			String imageUrlName) {
		// The Drawable is cast to BitmapDrawable, so any other Drawable type throws
		// ClassCastException.
		Bitmap bitmap = ((BitmapDrawable) image).getBitmap();
		saveImageFile(bitmap, imageUrlName, context);
	}

	public static void saveImageFile(Bitmap image, String imageUrlName, Context context) {
		if (image == null || context == null || imageUrlName == null || "".equals(imageUrlName)) {
			return;
		}
		// 先判断是否存在ckyc_advImages目录,如果没有的话自动创建该目录
		File f = new File(context.getFilesDir().getPath() + "/ckyc_advImages/");
		// mkdirs also creates any missing parent folders; if creation fails, nothing is saved.
		if (f.exists() || f.mkdirs()) {
			// A file with the same name is overwritten, because FileOutputStream truncates by
			// default.
			File file = new File(context.getFilesDir().getPath() + "/ckyc_advImages/"
							+ imageUrlName);

			BufferedOutputStream bos = null;
			try {
				bos = new BufferedOutputStream(new FileOutputStream(file));
				// The file always holds JPEG data, whatever extension imageUrlName carries, and
				// JPEG keeps no transparency.
				image.compress(Bitmap.CompressFormat.JPEG, 100, bos);
				bos.flush();
			} catch (FileNotFoundException e) {
			} catch (IOException e) {
			} finally {
				// 这里必须做输出流关闭操作
				if (bos != null) {
					try {
						bos.close();
					} catch (IOException e) {
					}
				}
			}
		}
	}

}
