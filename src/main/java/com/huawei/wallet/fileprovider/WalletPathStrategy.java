package com.huawei.wallet.fileprovider;

import android.net.Uri;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

class WalletPathStrategy implements PathStrategy {
    public final String authority;
    /**
     * Root name to canonical directory; adding an existing name again replaces its directory.
     */
    public final HashMap<String, File> roots = new HashMap<>();

    public WalletPathStrategy(String authority) {
        this.authority = authority;
    }

    public void addRoot(String name, File file) {
        File canonicalFile;
        // Empty names, and roots whose canonical path cannot be resolved, are rejected with
        // IllegalArgumentException.
        if (TextUtils.isEmpty(name)) {
            throw new IllegalArgumentException("wallet Name must not be empty");
        }
        try {
            canonicalFile = file.getCanonicalFile();
        } catch (IOException e) {
            throw new IllegalArgumentException("Failed to resolve canonical path for root");
        }
        this.roots.put(name, canonicalFile);
    }

    @Override
    public Uri getUriForFile(File file) {
        String path;
        try {
            path = file.getCanonicalPath();
        } catch (IOException e) {
            throw new IllegalArgumentException("Failed to resolve canonical path for wallet");
        }
        Map.Entry<String, File> entry = null;
        for (Map.Entry<String, File> candidate : this.roots.entrySet()) {
            String canonicalPath = null;
            try {
                canonicalPath = candidate.getValue().getCanonicalPath();
            } catch (IOException e) {
                LogC.error("WalletFileProvider:", "getUriForFile Traversing, IOException.", false);
            }
            // A root matches when the file path equals it or starts with it plus a separator, so
            // root /data/a does not match /data/ab. Among matching roots the longest path wins:
            // for file /data/a/b/c.txt, root /data/a/b is chosen over /data/a.
            if (!TextUtils.isEmpty(canonicalPath) && (path.equals(canonicalPath) || path.startsWith(canonicalPath.endsWith("/") ? canonicalPath : canonicalPath + "/")) && (entry == null || canonicalPath.length() > entry.getValue().getPath().length())) {
                entry = candidate;
            }
        }
        if (entry == null) {
            throw new IllegalArgumentException("wallet: Failed to find configured root that contains");
        }
        String rootPath = null;
        try {
            rootPath = entry.getValue().getCanonicalPath();
        } catch (IOException e) {
            LogC.error("WalletFileProvider:", "getUriForFile IOException.", false);
        }
        if (!TextUtils.isEmpty(rootPath)) {
            if (rootPath.endsWith("/")) {
                path = path.substring(rootPath.length());
            } else {
                // Drops the root and the separator after it, so root /data/a and file
                // /data/a/b/c.txt leave b/c.txt. A file equal to its root leaves an empty rest.
                path = path.substring(Math.min(path.length(), rootPath.length() + 1));
            }
        }
        return new Uri.Builder().scheme("content").authority(this.authority).encodedPath(Uri.encode(entry.getKey()) + '/' + Uri.encode(path, "/")).build();
    }

    @Override
    public File getFileForUri(Uri uri) {
        String filePath;
        String rootPath;
        File canonicalFile;
        String encodedPath = uri.getEncodedPath();
        // Searches from index 1 for the end of the first path segment, which holds the root name.
        // A result below 1 means no root name can be split off, and the URI is rejected.
        int separatorIndex = encodedPath.indexOf(47, 1);
        if (separatorIndex < 1) {
            throw new IllegalArgumentException("wallet: uriPath is illegal");
        }
        String rootName = Uri.decode(encodedPath.substring(1, separatorIndex));
        String relativePath = Uri.decode(encodedPath.substring(separatorIndex + 1));
        // Decoded paths containing any of these sequences are rejected before any file is built.
        if (relativePath.contains("../") || relativePath.contains(".\\") || relativePath.contains("%00")) {
            throw new IllegalArgumentException("wallet: Not a standard path");
        }
        File root = this.roots.get(rootName);
        if (root != null) {
            File file = new File(root, relativePath);
            try {
                canonicalFile = file.getCanonicalFile();
                filePath = null;
                rootPath = null;
            } catch (IOException e) {
                throw new IllegalArgumentException("wallet: Failed to resolve canonical path for");
            }
            try {
                filePath = canonicalFile.getCanonicalPath();
                rootPath = root.getCanonicalPath();
            } catch (IOException e) {
                LogC.error("WalletFileProvider:", "getFileForUri IOException.", false);
            }
            // Canonicalizing resolves links and dot segments, so a path that ends up outside its
            // root throws SecurityException here.
            if (!TextUtils.isEmpty(filePath) && !TextUtils.isEmpty(rootPath) && !filePath.equals(rootPath) && !filePath.startsWith(rootPath.endsWith("/") ? rootPath : rootPath + "/")) {
                throw new SecurityException("wallet: Resolved path jumped beyond configured root");
            }
            return canonicalFile;
        }
        // A root name that is not in the map throws IllegalArgumentException.
        throw new IllegalArgumentException("wallet: Unable to find configured root for");
    }

    public String getAuthority() {
        return this.authority;
    }
}
