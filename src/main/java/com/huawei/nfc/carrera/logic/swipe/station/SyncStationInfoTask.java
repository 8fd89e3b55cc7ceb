/*
 * Syncs one product's station list: it asks a server dictionary for the station file's URL and
 * SHA-256 digest, checks the local file against that digest, and downloads, verifies and imports
 * its comma-separated rows into the database. Control goes from run to queryStationInfoDics, then
 * parseDicResult, which fills downloadUrl and expectedDigest for every later step. After that it
 * takes one of three paths: redownload, import only, or first download. A preference flag keyed by
 * product id records whether the current file has been imported, so a verified file is not
 * imported again on later runs.
 */
package com.huawei.nfc.carrera.logic.swipe.station;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.cardinfo.callback.CardIconDownloadResultCallback;
import com.huawei.nfc.carrera.logic.cardinfo.impl.pic.CardStationInfoFileDownloadTask;
import com.huawei.nfc.carrera.logic.dbmanager.StationInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.util.ShaUtil;
import com.huawei.server.dics.request.DefaultQueryDicsRequest;
import com.huawei.server.uniwallet.impl.DicsQueryTask;
import com.huawei.server.uniwallet.request.QueryDicsRequset;
import com.huawei.server.uniwallet.response.DicItem;
import com.huawei.server.uniwallet.response.QueryDicsResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.server.config.AddressNameMgr;
import com.huawei.wallet.commonbase.utils.FileUtil;
import com.huawei.wallet.logic.overseas.OverSeasManager;
import com.huawei.wallet.storage.path.NfcStorageUtil;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.utils.IOUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 同步站点信息
 */
public class SyncStationInfoTask implements Runnable, CardIconDownloadResultCallback
{

    /**
     * 存储站点信息文件的字典
     */
    public static final String DICT_NAME = "TRAFFIC_CARD_STATION_INFO";

    /**
     * The full key is this prefix followed by the product id. It is set true after rows are saved
     * and false by redownloadStationInfo.
     */
    public static final String IMPORT_DB_KEY_PREFIX = "station_info_import_db_";

    public static final String TAG = "SyncStationInfoTask";

    public final Context context;

    /**
     * Null until parseDicResult succeeds; downloadStationFile passes it to the download task.
     */
    public String downloadUrl;

    /**
     * Filled by parseDicResult; every digest comparison checks the local file against it.
     */
    public String expectedDigest;

    public final String productId;

    /**
     * Replaced with the parsed rows on each updateLocalStationFile call.
     */
    public List<StationInfoItem> stationInfoList = null;

    public SyncStationInfoTask(Context context, String productId)
    {
        this.context = context;
        this.productId = productId;
    }

    /**
     * 仅记录下载结果
     */
    @Override
    public void onIconDownloaded(int i, String productId, int resultCode)
    {
        // This task is handed to the download task as its callback, but the result does not steer
        // the flow; the digest check after the download decides success.
        LogC.info(TAG, "SyncStationInfoTask downloadIconResult product = " + productId + " resultCode = "
            + resultCode);
    }

    public final void deleteStationInfo(String productId)
    {
        WalletCardInfoDBManager.getInstance(context).deleteStationInfo(productId);
    }

    public final void deleteLocalStationFile(String filePath)
    {
        File file = new File(filePath);
        if (file.exists())
        {
            boolean nResult = file.delete();
            LogC.info(TAG, "SyncStationInfoTask deleteLocalStationFile delete result " + nResult);
        }
        else
        {
            LogC.info(TAG, "SyncStationInfoTask deleteLocalStationFile file not exist");
        }
    }

    /**
     * An empty digest (for example, no file was written) or a mismatch returns without touching
     * the database. Only a matching digest leads to deleting the old rows and importing the file.
     */
    public final void downloadAndUpdateStationInfo(String filePath)
    {
        downloadStationFile(filePath);

        String localDigest = ShaUtil.getLocalFileDigest(filePath);
        if (TextUtils.isEmpty(localDigest))
        {
            LogC.info(TAG,
                "SyncStationInfoTask downloadAndUpdateStationInfo get digest failed maybe download failed");
            return;
        }

        if (!localDigest.equals(expectedDigest))
        {
            LogC.info(TAG,
                "SyncStationInfoTask downloadAndUpdateStationInfo local file digest different with dict, download failed");
            return;
        }
        // Old rows for this product are removed before the new file's rows are saved.
        deleteStationInfo(productId);

        updateLocalStationFile(filePath);
    }

    public final void downloadStationFile(String filePath)
    {
        CardStationInfoFileDownloadTask cardStationInfoFileDownloadTask = new CardStationInfoFileDownloadTask(
            context, productId, downloadUrl, this);

        // run() is called directly rather than on another thread, so the digest check in the
        // caller comes after it.
        cardStationInfoFileDownloadTask.run();
    }

    public final String getLocalFilePath()
    {
        String nPath = NfcStorageUtil.getStationInfoFilePath(context, productId);

        return nPath;
    }

    public final void updateLocalStationFile(String filePath)
    {
        stationInfoList = readStationFile(filePath);
        // An empty list leaves the database and the flag unchanged, so a later run with a matching
        // digest and a false flag retries the import.
        if (!stationInfoList.isEmpty())
        {
            LogC.info(TAG, "SyncStationInfoTask updateLocalStationFile download and parse station info success");
            WalletCardInfoDBManager.getInstance(context).saveStationInfoList(this.stationInfoList);
            NFCPreferences.getInstance(context).putBoolean(
                IMPORT_DB_KEY_PREFIX + productId, true);
        }
    }

    public final boolean localFileExists(String filePath)
    {
        File file = new File(filePath);
        boolean nResult = file.exists();
        return nResult;
    }

    public final boolean parseDicResult(String jsonText)
    {
        try
        {
            // Expects a JSON object with string fields "url" and "SHA256". If either is missing, a
            // JSONException makes this return false, and run then stops.
            JSONObject result = new JSONObject(jsonText);
            /**
             * 存储站点信息的url
             */
            downloadUrl = result.getString("url");
            /**
             * 存储站点信息文件的digest（一般为sha256值）
             */
            expectedDigest = result.getString("SHA256");
            return true;
        }
        catch (JSONException e)
        {
            LogC.error(TAG, "SyncStationInfoTask parseDicResult JSONException");
            return false;
        }
    }

    public final String queryStationInfoDics()
    {
        QueryDicsRequset queryDicsRequset = new DefaultQueryDicsRequest();
        queryDicsRequset.setDicName(DICT_NAME);
        queryDicsRequset.setItemName(productId);
        // The request goes to the WALLET service base URL with the client query path appended.
        String serverUrl = OverSeasManager.getInstance(context).getServiceUrl("WALLET")
            + AddressNameMgr.getClientQuery();
        DicsQueryTask dicsQuery = new DicsQueryTask(context, serverUrl);
        QueryDicsResponse queryDicsResponse = dicsQuery.processTask(queryDicsRequset);
        // A null response or a non-zero return code yields null, which run treats as empty and
        // stops on.
        if ((queryDicsResponse == null) || (queryDicsResponse.returnCode != 0))
        {
            LogC.info(TAG, "SyncStationInfoTask queryStationInfoDics query failed");
            return null;
        }
        ArrayList<DicItem> dicItems = queryDicsResponse.dicItems;
        if (dicItems == null || dicItems.size() <= 0)
        {
            LogC.errorWithFlagRaw(TAG, "SyncStationInfoTask queryStationInfoDics getDicName= "
                + queryDicsRequset.getDicName() + "getDicItem=" + queryDicsRequset.getItemName()
                + " failed. The size of result's dictionary is zero", false);
            return null;
        }
        // Only the first dictionary item's value is used; the query is narrowed to this product id
        // as item name.
        String value = queryDicsResponse.dicItems.get(0).getValue();
        if (value == null)
        {
            LogC.errorWithFlagRaw(TAG, "SyncStationInfoTask queryStationInfoDics getDicName= "
                + queryDicsRequset.getDicName() + "getDicItem=" + queryDicsRequset.getItemName()
                + " failed. The value of result's dictionary is null", false);
            return null;
        }
        return value;
    }

    /**
     * 读本地的文件
     */
    public final List<StationInfoItem> readStationFile(String filePath)
    {
        List<StationInfoItem> stationList = new ArrayList<StationInfoItem>();
        File file = new File(filePath);
        BufferedReader br = null;
        InputStream is = null;
        InputStreamReader isr = null;
        try
        {
            is = new FileInputStream(file);
            isr = new InputStreamReader(is, "utf-8");
            br = new BufferedReader(isr, 1024);
            // 每行五个逗号分隔的字段，其余行忽略
            String line = null;
            while ((line = br.readLine()) != null)
            {
                String[] items = line.split(",");
                // For example, "x,101,2,A,B" yields station id 101, level 2, then "A" and "B"; the
                // first field is not used. Because split drops trailing empty strings,
                // "x,101,2,A," gives four fields and is skipped.
                if (items.length != 5)
                {
                    continue;
                }

                // A non-numeric id or level ends the whole loop through the NumberFormatException
                // catch, and rows read before it are still returned.
                int stationId = Integer.parseInt(items[1]);
                int stationLevel = Integer.parseInt(items[2]);

                StationInfoItem stationInfoItem = new StationInfoItem(productId, stationId, stationLevel,
                    items[3], items[4]);
                stationList.add(stationInfoItem);
            }
        }
        catch (FileNotFoundException e)
        {
            LogC.error(TAG, "SyncStationInfoTask readStationFile FileNotFoundException");
        }
        catch (IOException e)
        {
            LogC.error(TAG, "SyncStationInfoTask readStationFile IOException");
        }
        catch (NumberFormatException e)
        {
            LogC.error(TAG, "readStationFile, NumberFormatException");
        }
        finally
        {
            // Closing the buffered reader also closes the streams it wraps; the separate closes
            // cover the case where a later wrapper was never created.
            if (br != null)
            {
                try
                {
                    br.close();
                }
                catch (IOException e)
                {
                    LogC.errorWithFlagRaw(TAG,
                        "SyncStationInfoTask getLocalFileDigest close inputStream IOException", false);
                }
            }

            if (is != null)
            {
                try
                {
                    is.close();
                }
                catch (IOException e)
                {
                    LogC.error(TAG, "SyncStationInfoTask readStationFile close inputStream IOException");
                }
            }

            IOUtils.closeQuietly(isr);
        }
        return stationList;
    }

    /**
     * 重新下载站点信息
     */
    public final void redownloadStationInfo(String filePath)
    {
        // Clearing the file, the rows and the flag first means that a failed download or digest
        // check leaves no stale rows and a false flag.
        deleteLocalStationFile(filePath);

        // delete station info from db
        deleteStationInfo(productId);

        // reset import flag
        NFCPreferences.getInstance(context).putBoolean(
            IMPORT_DB_KEY_PREFIX + productId, false);

        downloadAndUpdateStationInfo(filePath);
    }

    @Override
    public void run()
    {
        // An empty product id exits before any network or file access.
        if (TextUtils.isEmpty(productId))
        {
            LogC.info(TAG, "SyncStationInfoTask run mProductId is empty exit");
            return;
        }

        String jsonResultString = queryStationInfoDics();
        if (TextUtils.isEmpty(jsonResultString))
        {
            LogC.info(TAG, "SyncStationInfoTask parseDicResult query dict failed");
            return;
        }

        boolean isParseSuccess = parseDicResult(jsonResultString);
        if (isParseSuccess)
        {
            String filePath = getLocalFilePath();
            // The path from storage is checked with FileUtil before any file is read or written.
            if (!FileUtil.isPathValid(filePath))
            {
                LogC.errorWithFlagRaw(TAG, "filePathIsValid false", false);
                return;
            }

            boolean isFileExist = localFileExists(filePath);
            if (isFileExist)
            {//本地已经存在数据信息，如果SHA256改变则重新下载，反之导入
                LogC.info(TAG, "SyncStationInfoTask run local file already exist");

                String localDigest = ShaUtil.getLocalFileDigest(filePath);
                // A local file whose digest cannot be computed, or that differs from the
                // dictionary digest, is replaced. A matching file is only imported, and only if
                // the flag says it was not imported before.
                if (TextUtils.isEmpty(localDigest) || !localDigest.equals(expectedDigest))
                {
                    LogC.info(TAG, "SyncStationInfoTask run file need to update");
                    redownloadStationInfo(filePath);
                }
                else
                {
                    LogC.info(TAG, "SyncStationInfoTask run file no need to update");
                    boolean isImportFinished = NFCPreferences
                        .getInstance(context).getBoolean(
                            IMPORT_DB_KEY_PREFIX + productId, false);
                    if (!isImportFinished)
                    {
                        LogC.info(TAG, "SyncStationInfoTask run file exist but not import to DB");
                        updateLocalStationFile(filePath);
                    }
                }
            }
            else
            {// 如果本地不存在，则需要下载站点信息然后导入
                LogC.info(TAG, "SyncStationInfoTask run local file don't exist");
                // No local file, so it is downloaded, verified and imported in one step.
                downloadAndUpdateStationInfo(filePath);
            }
        }
    }
}
