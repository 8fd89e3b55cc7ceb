/*
 * Exposes pass sync data to a cloud backup caller through an Android content provider. The
 * authority is chosen by package, and URIs are mapped to action codes. openFile, query, update,
 * delete and call each return early on API levels below 19 or when HiCloudManager.checkPermission
 * rejects the calling package. openFile hands out the zipped upload folder or a writable download
 * zip. update(set_download_file) then unpacks that download and loads the passes from it through
 * loadPassFile. query returns the pass main-table cursor, but only after the license check also
 * passes. delete clears local sync state and recover files. call switches sync on or off and
 * starts sync for the "huaweipay" sync type.
 */
package com.huawei.wallet.base.hicloud.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.health.HealthPackageUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.secure.android.common.util.SecurityCommonException;
import com.huawei.secure.android.common.util.ZipUtil;
import com.huawei.wallet.base.hicloud.HiCloudFileManager;
import com.huawei.wallet.base.hicloud.HiCloudManager;
import com.huawei.wallet.base.hicloud.HiCloudOperatorManager;
import com.huawei.wallet.base.hicloud.unstructdata.UnstructDataManager;
import com.huawei.wallet.base.hicloud.util.HiCloudUtil;
import com.huawei.wallet.base.pass.logic.PassDataQueryManager;
import com.huawei.wallet.base.pass.storage.db.PassOperateManager;
import com.huawei.wallet.base.pass.storage.file.PassFileOperation;
import com.huawei.wallet.base.pass.util.PassAccountUtil;
import com.huawei.wallet.base.pass.util.PassUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.util.LicenseCommonUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class HicloudContentProvider extends ContentProvider {
    public static final int ACTION_DOWNLOAD_FILE = 5;

    private static String authority;

    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // One authority is chosen per app package, so the health build and the wallet build
        // register separate provider authorities while sharing the same code paths.
        if (HealthPackageUtil.isHealthPackage()) {
            authority = "com.huawei.health.cloudSync";
        } else {
            authority = "com.huawei.wallet.cloudSync";
        }
        // Maps each path to an action code: 0 delete_sync_data, 3 query_local_data, 4
        // get_upload_files and 5 set_download_file. The delete handler matches code 0 and then
        // decides between sync_opt=1 and sync_opt=2 by reading uri.getQuery() itself.
        uriMatcher.addURI(authority, "delete_sync_data?sync_opt=1", 1);
        uriMatcher.addURI(authority, "delete_sync_data?sync_opt=2", 2);
        uriMatcher.addURI(authority, "delete_sync_data", 0);
        uriMatcher.addURI(authority, "query_local_data", 3);
        uriMatcher.addURI(authority, "get_upload_files", 4);
        uriMatcher.addURI(authority, "set_download_file", 5);
    }

    /**
     * The provider's context is captured in onCreate. Every later handler passes it to the
     * singleton managers and to the path helpers.
     */
    private Context context;

    /**
     * Only stores the context. No data source is opened at creation time.
     */
    public boolean onCreate() {
        this.context = getContext();
        return false;
    }

    @Nullable
    public ParcelFileDescriptor openFile(@NonNull Uri uri, @NonNull String mode) throws FileNotFoundException {
        if (Build.VERSION.SDK_INT < 19) {
            LogC.i("HicloudContentProvider", "[hicloud]openFile not permission", false);
            return null;
        } else if (!HiCloudManager.getInstance(this.context).checkPermission(getCallingPackage())) {
            LogC.i("HicloudContentProvider", "[hicloud]openFile not permission", false);
            return null;
        } else if (uriMatcher.match(uri) != 4) {
            if (uriMatcher.match(uri) == 5) {
                LogC.i("HicloudContentProvider", "[hicloud]openFile ACTION_DOWNLOAD_FILE", false);
                // If the download target is missing, an empty file is created first so that the
                // read-write open below can succeed. A failure to create it is only logged.
                File file = new File(PassUtil.getFileDir(this.context), "set_download_file.zip");
                if (!file.exists()) {
                    LogC.i("HicloudContentProvider", "[hicloud]openFile is file not exit", false);
                    try {
                        if (!file.createNewFile()) {
                            LogC.i("HicloudContentProvider", "[hicloud]openFile createResult is fail", false);
                        }
                    } catch (IOException e) {
                        LogC.i("HicloudContentProvider", "[hicloud]openFile IOException", false);
                    }
                }
                // The value 805306368 is ParcelFileDescriptor.MODE_READ_WRITE. The caller writes
                // the downloaded archive through this descriptor, and a later update on the same
                // URI unpacks it.
                return ParcelFileDescriptor.open(file, 805306368);
            }
            return null;
        } else {
            LogC.i("HicloudContentProvider", "[hicloud] ACTION_UPLOAD_FILES", false);
            HiCloudFileManager manager = new HiCloudFileManager();
            try {
                // A failed zip is logged and nothing is opened; the upload directory is kept.
                manager.zipFolder(HiCloudUtil.getUploadDir(this.context), HiCloudUtil.getUploadZipFile(this.context));
            } catch (Exception e2) {
                LogC.i("HicloudContentProvider", "[hicloud]openFile ZipFolder is fail", false);
                return null;
            }
            // The upload folder is deleted only after zipping has succeeded. Each open therefore
            // consumes the staged upload files, and a second open finds an empty folder to zip.
            PassFileOperation.deleteDirectory(HiCloudUtil.getUploadDir(this.context));
            File file2 = new File(PassUtil.getFileDir(this.context), "pass_upload_zip_file.zip");
            if (!file2.exists()) {
                LogC.i("HicloudContentProvider", "[hicloud]openFile is file not exit", false);
            }
            // The value 268435456 is MODE_READ_ONLY, which does not create the file. If the zip
            // file is missing, open throws FileNotFoundException to the caller.
            return ParcelFileDescriptor.open(file2, 268435456);
        }
    }

    @Nullable
    public Cursor query(@NonNull Uri uri, @Nullable String[] strings, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        LogC.i("HicloudContentProvider", "[hicloud]query uri:" + uri, false);
        if (Build.VERSION.SDK_INT < 19) {
            LogC.i("HicloudContentProvider", "[hicloud]openFile not permission", false);
            return null;
        } else if (!HiCloudManager.getInstance(this.context).checkPermission(getCallingPackage())) {
            LogC.i("HicloudContentProvider", "[hicloud]query not permission", false);
            return null;
        } else if (!isAcceptAgreementForLicenseByHicloud(this.context)) {
            LogC.i("HicloudContentProvider", "[hicloud]openFile not accept license", false);
            return null;
        } else if (uriMatcher.match(uri) != 3) {
            return null;
        } else {
            LogC.i("HicloudContentProvider", "[hicloud]query ACTION_QUERY", false);
            // The cursor comes straight from HiCloudOperatorManager and can be null. In that case
            // it is returned as null without logging a count.
            Cursor cursor = HiCloudOperatorManager.getInstance(this.context).queryPassMainTableCursorByPassType();
            if (cursor == null) {
                return cursor;
            }
            LogC.i("HicloudContentProvider", "[hicloud]query cursor count=" + cursor.getCount(), false);
            return cursor;
        }
    }

    /**
     * Always returns 0 rows. The only effect is for code 5, where the previously written download
     * zip is loaded into local pass data.
     */
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String s, @Nullable String[] strings) {
        if (Build.VERSION.SDK_INT < 19) {
            LogC.i("HicloudContentProvider", "[hicloud]openFile not permission", false);
            return 0;
        } else if (!HiCloudManager.getInstance(this.context).checkPermission(getCallingPackage())) {
            LogC.i("HicloudContentProvider", "[hicloud]update not permission", false);
            return 0;
        } else {
            if (uriMatcher.match(uri) == 5) {
                LogC.i("HicloudContentProvider", "[hicloud]update ACTION_DOWNLOAD_FILE", false);
                if (TextUtils.isEmpty(AccountManager.getInstance().getAccountInfo().getUserId())) {
                    LogC.i("HicloudContentProvider", "[hicloud]update ACTION_DOWNLOAD_FILE userId is empty", false);
                    // With no user id, the account is synced first, and the download is loaded
                    // only inside onLoginSuccess. If login fails, nothing is loaded, and the zip
                    // stays on disk because loadPassFile never runs.
                    PassAccountUtil.syncAccountByUserId(this.context, new AccountLoginCallback() {

                        @Override // com.huawei.wallet.logic.account.AccountLoginCallback
                        public void onLoginError(int code) {
                            LogC.i("HicloudContentProvider", "syncRunnable accountId = null login failed", false);
                        }

                        @Override // com.huawei.wallet.logic.account.AccountLoginCallback
                        public void onLoginSuccess(@NonNull AccountInfo mAccountInfo) {
                            LogC.i("HicloudContentProvider", "syncRunnable accountId = null login success", false);
                            HicloudContentProvider.this.loadPassFile(HicloudContentProvider.this.context);
                        }
                    });
                } else {
                    LogC.i("HicloudContentProvider", "[hicloud]update ACTION_DOWNLOAD_FILE userId is not empty", false);
                    loadPassFile(this.context);
                }
            }
            return 0;
        }
    }

    /**
     * Always returns 0. Only delete_sync_data (code 0) has an effect, and each matched call is
     * reported to analytics before the query string is checked.
     */
    public int delete(@NonNull Uri uri, @Nullable String s, @Nullable String[] strings) {
        LogC.i("HicloudContentProvider", "[hicloud]delete uri:" + uri, false);
        if (Build.VERSION.SDK_INT < 19) {
            LogC.i("HicloudContentProvider", "[hicloud]openFile not permission", false);
            return 0;
        } else if (!HiCloudManager.getInstance(this.context).checkPermission(getCallingPackage())) {
            LogC.i("HicloudContentProvider", "[hicloud]delete not permission", false);
            return 0;
        } else {
            if (uriMatcher.match(uri) == 0) {
                HiCloudUtil.hicloudHiAnalyticsSuccess("Wallet_088017", "hicloud des content provider delete", "delete uri=" + uri.getQuery());
                // With sync_opt=1, the local guid item is deleted and pending pass operations are
                // cleared. The recover, backup and unstructured-data files in the recover
                // directory are also removed.
                if (!TextUtils.isEmpty(uri.getQuery()) && "sync_opt=1".equals(uri.getQuery())) {
                    LogC.i("HicloudContentProvider", "[hicloud]delete ACTION_DELETE_ONE", false);
                    new HiCloudFileManager().deleteGuidItem(this.context);
                    PassOperateManager.getInstance(this.context).clearOpearte();
                    PassUtil.deletePassData(PassUtil.getRecoverDir(), "recover.txt");
                    PassUtil.deletePassData(PassUtil.getRecoverDir(), "backUp.txt");
                    PassUtil.deletePassData(PassUtil.getRecoverDir(), "unstructdata.txt");
                } else if (TextUtils.isEmpty(uri.getQuery()) || !"sync_opt=2".equals(uri.getQuery())) {
                    LogC.i("HicloudContentProvider", "[hicloud]delete ACTION_DELETE_ONE others", false);
                } else {
                    LogC.i("HicloudContentProvider", "[hicloud]delete ACTION_DELETE_TWO", false);
                    // With sync_opt=2, the guid item is updated instead of deleted, and pending
                    // operations are kept. The same three recover files are removed.
                    new HiCloudFileManager().updateGuidItem(this.context);
                    PassUtil.deletePassData(PassUtil.getRecoverDir(), "recover.txt");
                    PassUtil.deletePassData(PassUtil.getRecoverDir(), "backUp.txt");
                    PassUtil.deletePassData(PassUtil.getRecoverDir(), "unstructdata.txt");
                }
            }
            return 0;
        }
    }

    @Nullable
    public Bundle call(@NonNull String method, @Nullable String arg, @Nullable Bundle extras) {
        LogC.i("HicloudContentProvider", "[hicloud]call method:" + method, false);
        if (Build.VERSION.SDK_INT < 19) {
            LogC.i("HicloudContentProvider", "[hicloud]call not permission", false);
            return super.call(method, arg, extras);
        } else if (!HiCloudManager.getInstance(this.context).checkPermission(getCallingPackage())) {
            LogC.i("HicloudContentProvider", "[hicloud]call not permission", false);
            return super.call(method, arg, extras);
        } else {
            String syncType = extras.getString("syncType");
            // Bundle.getInt returns 0 when the key is absent. An extras bundle with syncType but
            // no syncScene is therefore handled as scene 0 and turns the sync switch off.
            int syncScene = extras.getInt("syncScene");
            if (!TextUtils.isEmpty(syncType) && method.equals("sync_scene_change") && syncType.equals("huaweipay")) {
                LogC.i("HicloudContentProvider", "[hicloud]call syncScene=" + syncScene, false);
                // Scene 1 turns the switch on and resets the current sync state to false. A sync
                // starts only if the license has been accepted, and otherwise the switch stays on
                // without syncing.
                if (1 == syncScene) {
                    UserCenterPreferences.getInstance(this.context).setValue("switch_state", true);
                    UserCenterPreferences.getInstance(this.context).setValue("current_sync_state", false);
                    if (isAcceptAgreementForLicenseByHicloud(this.context)) {
                        HiCloudManager.getInstance(this.context).syncData(0);
                    } else {
                        LogC.i("HicloudContentProvider", "[hicloud]call not agree license", false);
                    }
                } else if (2 == syncScene || 3 == syncScene || 4 == syncScene) {
                    if (HiCloudManager.getInstance(this.context).getDelayTime() <= 0) {
                        HiCloudManager.getInstance(this.context).syncData(0);
                    }
                } else if (syncScene == 0) {
                    HiCloudUtil.hicloudHiAnalyticsSuccess("Wallet_088015", "hicloud des sync recriver stop", "stop sync syncType=0");
                    UserCenterPreferences.getInstance(this.context).setValue("switch_state", false);
                    UserCenterPreferences.getInstance(this.context).setValue("current_sync_state", false);
                } else {
                    LogC.i("HicloudContentProvider", "[hicloud]call syncScene= other", false);
                }
            }
            return super.call(method, arg, extras);
        }
    }

    /**
     * Unpacks the download zip into the encrypt directory and loads passes from the decrypted data
     * for the current mode. It then removes unstructured data that already exists locally. An
     * unzip failure is reported with analytics code 8804.
     */
    public void loadPassFile(Context context) {
        String zipFile = PassUtil.getFileDir(context) + "set_download_file.zip";
        try {
            if (ZipUtil.unZip(zipFile, PassUtil.getEncryptDir(), false)) {
                new PassDataQueryManager(context).loadPassDataByHicloud(HiCloudUtil.getDncryptPassByMode());
                UnstructDataManager.getInstance(context).removeUnstructDataByExist();
            } else {
                HiCloudUtil.hicloudHiAnalyticsFail("Wallet_088016", 8804, "hicloud des content provider unzip fail", "");
                LogC.i("HicloudContentProvider", "[hicloud]update unZip encryptDir is fail", false);
            }
        } catch (SecurityCommonException e) {
            LogC.i("HicloudContentProvider", "[hicloud]update SecurityCommonException", false);
        }
        // Runs after success, unzip failure or SecurityCommonException alike. The downloaded zip
        // and the decrypted dncrypt.txt are therefore removed after each attempt.
        PassFileOperation.deleteFile(zipFile);
        PassUtil.deletePassData(PassUtil.getRecoverDir(), "dncrypt.txt");
    }

    /**
     * Both the general license and the stored notice version must hold. The preference defaults to
     * 0 when unset, so a fresh install fails this check until the version is stored as 7.
     */
    public static boolean isAcceptAgreementForLicenseByHicloud(Context context) {
        return LicenseCommonUtil.isAcceptAgreement() && UserCenterPreferences.getInstance(context).getValue("huawei_wallet_notice_version", 0) == 7;
    }

    /**
     * Inserting is not supported, and getType also returns null for every URI.
     */
    @Nullable
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    @Nullable
    public String getType(@NonNull Uri uri) {
        return null;
    }
}
