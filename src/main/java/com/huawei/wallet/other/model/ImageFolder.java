package com.huawei.wallet.other.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A gallery folder and the pictures in it.
 */
public class ImageFolder implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;

    private String path;

    private ArrayList<ImageItem> images = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public ArrayList<ImageItem> getImages() {
        return images;
    }

    public void setImages(ArrayList<ImageItem> images) {
        this.images = images;
    }
}
