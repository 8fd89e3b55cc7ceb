package com.huawei.wallet.other.util;

import com.huawei.wallet.other.model.ImageFolder;
import com.huawei.wallet.other.model.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared state of the gallery picker: the loaded folders, the chosen pictures and their listeners.
 */
public final class ImagePicker {
    private static final int DEFAULT_SELECT_LIMIT = 9;

    private static final ImagePicker INSTANCE = new ImagePicker();

    private final ArrayList<ImageItem> selectedImages = new ArrayList<>();

    private final List<OnImageSelectedListener> listeners = new ArrayList<>();

    private List<ImageFolder> imageFolders = new ArrayList<>();

    private int selectLimit = DEFAULT_SELECT_LIMIT;

    private ImagePicker() {
    }

    public static ImagePicker getInstance() {
        return INSTANCE;
    }

    public int getSelectLimit() {
        return selectLimit;
    }

    public void setSelectLimit(int selectLimit) {
        this.selectLimit = selectLimit;
    }

    public List<ImageFolder> getImageFolders() {
        return imageFolders;
    }

    public void setImageFolders(List<ImageFolder> imageFolders) {
        this.imageFolders = imageFolders;
    }

    public ArrayList<ImageItem> getSelectedImages() {
        return selectedImages;
    }

    public int getSelectImageCount() {
        return selectedImages.size();
    }

    public boolean isSelect(ImageItem item) {
        return selectedImages.contains(item);
    }

    /**
     * Adds or removes a picture of the selection and tells the listeners.
     */
    public void addSelectedImageItem(int position, ImageItem item, boolean isAdd) {
        if (isAdd) {
            if (selectedImages.size() >= selectLimit || selectedImages.contains(item)) {
                return;
            }
            selectedImages.add(item);
        } else if (!selectedImages.remove(item)) {
            return;
        }
        for (OnImageSelectedListener listener : new ArrayList<>(listeners)) {
            listener.onImageSelected(position, item, isAdd);
        }
    }

    public void addOnImageSelectedListener(OnImageSelectedListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeOnImageSelectedListener(OnImageSelectedListener listener) {
        listeners.remove(listener);
    }

    public void clear() {
        listeners.clear();
        selectedImages.clear();
        imageFolders = new ArrayList<>();
    }

    public interface OnImageSelectedListener {
        void onImageSelected(int position, ImageItem item, boolean isAdd);
    }
}
