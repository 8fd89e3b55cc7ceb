package com.huawei.wallet.other.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.other.model.ImageFolder;
import com.huawei.wallet.other.model.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the local gallery (all pictures, or those under one folder path) and hands the folders
 * to the listener. The first folder holds every picture found.
 */
public class ImageDataSource {
    private static final String TAG = "ImageDataSource";

    private static final String[] PROJECTION = {MediaStore.Images.Media.DISPLAY_NAME,
        MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED};

    public ImageDataSource(Context context, String path, OnImagesLoadedListener listener) {
        List<ImageFolder> folders = new ArrayList<>();
        String selection = TextUtils.isEmpty(path) ? null : MediaStore.Images.Media.DATA + " like ?";
        String[] args = TextUtils.isEmpty(path) ? null : new String[] {"%" + path + "%"};
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                PROJECTION, selection, args, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            if (cursor != null) {
                folders = toFolders(cursor);
            }
        } catch (RuntimeException e) {
            LogC.e(TAG, "load images failed", false);
        }
        if (listener != null) {
            listener.onImagesLoaded(folders);
        }
    }

    private static List<ImageFolder> toFolders(Cursor cursor) {
        ArrayList<ImageItem> all = new ArrayList<>();
        Map<String, ImageFolder> byParent = new LinkedHashMap<>();
        while (cursor.moveToNext()) {
            String imagePath = cursor.getString(1);
            if (TextUtils.isEmpty(imagePath)) {
                continue;
            }
            ImageItem item = new ImageItem();
            item.setName(cursor.getString(0));
            item.setPath(imagePath);
            item.setAddTime(cursor.getLong(2));
            all.add(item);
            File parent = new File(imagePath).getParentFile();
            String parentPath = parent == null ? "" : parent.getAbsolutePath();
            ImageFolder folder = byParent.get(parentPath);
            if (folder == null) {
                folder = new ImageFolder();
                folder.setName(parent == null ? "" : parent.getName());
                folder.setPath(parentPath);
                byParent.put(parentPath, folder);
            }
            folder.getImages().add(item);
        }
        List<ImageFolder> folders = new ArrayList<>();
        if (!all.isEmpty()) {
            ImageFolder allFolder = new ImageFolder();
            allFolder.setPath("/");
            allFolder.setImages(all);
            folders.add(allFolder);
            folders.addAll(byParent.values());
        }
        return folders;
    }

    public interface OnImagesLoadedListener {
        void onImagesLoaded(List<ImageFolder> imageFolders);
    }
}
