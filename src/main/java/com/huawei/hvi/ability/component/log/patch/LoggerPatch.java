/*
 * Deletes stale log files from log directories on a background thread, at most once per workspace
 * path. clean hands the work to the thread pool. cleanWorkspaces checks a SharedPreferences flag
 * stored under "hvi_logger_patch" and keyed by the workspace path. cleanWorkspace turns the path's
 * file name into a prefix, and cleanStaleFile deletes sibling files that lack the current prefix.
 */
package com.huawei.hvi.ability.component.log.patch;

import android.util.Log;

import com.huawei.hvi.ability.component.store.sp.SPStoreUtil;
import com.huawei.hvi.ability.util.ArrayUtils;
import com.huawei.hvi.ability.util.FileUtils;
import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.hvi.ability.util.concurrent.ThreadPoolUtil;

import java.io.File;

/**
 * Log Patch Interface
 */
public final class LoggerPatch {
    private static final String TAG = "LoggerPatch";

    /**
     * clean workspace
     *
     * @param workspaces store logger workspaces
     */
    public static void clean(final String... workspaces) {
        // Returns at once; the directory listing and deletions run on a pool thread, not the
        // caller's.
        ThreadPoolUtil.submit(new Runnable() {
            @Override
            public void run() {
                cleanWorkspaces(workspaces);
            }
        });
    }

    /**
     * remove old name log files
     *
     * @param workspaces log Workspace
     */
    private static void cleanWorkspaces(String... workspaces) {
        if (ArrayUtils.isEmpty(workspaces)) {
            return;
        }

        for (String workspace : workspaces) {
            Log.d(TAG, "clean workspace: " + workspace);
            if (SPStoreUtil.getBoolean("hvi_logger_patch", workspace, false)) {
                Log.d(TAG, "clean already");
                continue;
            }

            cleanWorkspace(workspace);
            // The flag is set even when cleanWorkspace returned early, such as on a suffix error,
            // so later calls skip that workspace too.
            SPStoreUtil.put("hvi_logger_patch", workspace, true);
            Log.d(TAG, "clean finish");
        }
    }

    private static String getWorkNamePrefix(String workName) {
        if (StringUtils.isNotEmpty(workName)) {
            int index = workName.indexOf("{0}.%g.log");
            // index > 0 rejects a name that starts with the pattern, so the prefix is never empty;
            // "app{0}.%g.log" yields "app".
            if (index > 0 && index < workName.length()) {
                return workName.substring(0, index);
            }
        }
        return null;
    }

    /**
     * remove old name log files
     *
     * @param workspace log Workspace
     */
    private static void cleanWorkspace(String workspace) {
        if (StringUtils.isEmpty(workspace)) {
            return;
        }

        if (!workspace.endsWith("{0}.%g.log")) {
            Log.d(TAG, "workspace suffix error: " + workspace);
            return;
        }

        File workDir = new File(workspace);

        String workNamePrefix = getWorkNamePrefix(workDir.getName());
        if (StringUtils.isEmpty(workNamePrefix)) {
            Log.d(TAG, "workNamePrefix is empty");
            return;
        }

        File workPath = workDir.getParentFile();
        if (!FileUtils.isFolderExists(workPath.getPath())) {
            Log.d(TAG, "workPath is not exists");
            return;
        }

        File[] subFiles = workPath.listFiles();
        if (ArrayUtils.isEmpty(subFiles)) {
            Log.d(TAG, "workPath subFiles is empty");
            return;
        }

        for (File subFile : subFiles) {
            cleanStaleFile(subFile, workNamePrefix);
        }
    }

    private static void cleanStaleFile(File staleFile, String workNamePrefix) {
        String version = "0.";
        // With prefix "app" this gives "app0.": "app0.1.log" is kept, while "app.log" or any
        // unrelated regular file in the directory is deleted.
        String curLatest = workNamePrefix + version;
        if (staleFile != null && !staleFile.isDirectory() && !staleFile.getName().startsWith(curLatest)) {
            Log.d(TAG, "clean " + staleFile.getName());
            FileUtils.deleteFile(staleFile);
        }
    }
}
