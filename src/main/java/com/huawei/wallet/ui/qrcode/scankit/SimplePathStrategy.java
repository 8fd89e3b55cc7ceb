package com.huawei.wallet.ui.qrcode.scankit;

import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * PathStrategy over named root folders: a file maps to content://authority/rootName/relativePath,
 * and back only when the resolved file stays under its root.
 */
class SimplePathStrategy implements PathStrategy {
    private final String authority;

    private final HashMap<String, File> roots = new HashMap<>();

    SimplePathStrategy(String authority) {
        this.authority = authority;
    }

    void addRoot(String name, File root) {
        if (TextUtils.isEmpty(name)) {
            throw new IllegalArgumentException("Name must not be empty");
        }
        try {
            roots.put(name, root.getCanonicalFile());
        } catch (IOException e) {
            throw new IllegalArgumentException("Failed to resolve canonical path for root");
        }
    }

    @Override
    public Uri getUriForFile(File file) {
        String path;
        try {
            path = file.getCanonicalPath();
        } catch (IOException e) {
            throw new IllegalArgumentException("Failed to resolve canonical path for file");
        }
        // The innermost root that holds the file wins.
        Map.Entry<String, File> match = null;
        for (Map.Entry<String, File> root : roots.entrySet()) {
            String rootPath = root.getValue().getPath();
            if (path.startsWith(rootPath) && (match == null || rootPath.length() > match.getValue().getPath().length())) {
                match = root;
            }
        }
        if (match == null) {
            throw new IllegalArgumentException("Failed to find configured root that contains the file");
        }
        String rootPath = match.getValue().getPath();
        path = path.substring(rootPath.endsWith("/") ? rootPath.length() : rootPath.length() + 1);
        return new Uri.Builder().scheme("content").authority(authority)
                .encodedPath(Uri.encode(match.getKey()) + '/' + Uri.encode(path, "/")).build();
    }

    @Override
    public File getFileForUri(Uri uri) {
        String encodedPath = uri.getEncodedPath();
        int separator = encodedPath == null ? -1 : encodedPath.indexOf('/', 1);
        if (separator < 1) {
            throw new IllegalArgumentException("Illegal uri path");
        }
        File root = roots.get(Uri.decode(encodedPath.substring(1, separator)));
        if (root == null) {
            throw new IllegalArgumentException("Unable to find configured root");
        }
        File file;
        try {
            file = new File(root, Uri.decode(encodedPath.substring(separator + 1))).getCanonicalFile();
        } catch (IOException e) {
            throw new IllegalArgumentException("Failed to resolve canonical path");
        }
        String rootPath = root.getPath().endsWith(File.separator) ? root.getPath() : root.getPath() + File.separator;
        if (!file.equals(root) && !file.getPath().startsWith(rootPath)) {
            throw new SecurityException("Resolved path jumped beyond configured root");
        }
        return file;
    }
}
