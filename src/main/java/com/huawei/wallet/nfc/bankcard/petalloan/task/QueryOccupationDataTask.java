/*
 * Loads the occupation list bundled as the asset occupation.json and passes its text to a
 * callback. run reads the file with readAsset and calls onResult on the same thread that ran the
 * task, with no thread switch in between, so the callback runs wherever the executor placed the
 * task.
 */
package com.huawei.wallet.nfc.bankcard.petalloan.task;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.utils.IOUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class QueryOccupationDataTask implements WalletRunnable
{
    public interface OccupationDataCallBack
    {
        void onResult(String data);
    }

    public static final String OCCUPATION_FILE = "occupation.json";

    public static final String TAG = "QueryOccupationDataTask";

    public Context context;

    public OccupationDataCallBack callBack;

    public QueryOccupationDataTask(@NonNull Context context, OccupationDataCallBack callBack)
    {
        // Keeps only the application context, so the task holds no reference to the caller's
        // activity.
        this.context = context.getApplicationContext();
        this.callBack = callBack;
    }

    /**
     * 读取assets文件内容，失败时返回空字符串
     */
    public static String readAsset(Context context, String name)
    {
        StringBuilder sb = new StringBuilder();
        InputStream myInput = null;
        BufferedReader br = null;
        InputStreamReader isr = null;
        try
        {
            myInput = context.getResources().getAssets().open(name);
            isr = new InputStreamReader(myInput, StandardCharsets.UTF_8);
            br = new BufferedReader(isr);
            String line;
            // Lines are appended without their line breaks; for example "[\n{...}\n]" becomes
            // "[{...}]".
            while ((line = br.readLine()) != null)
            {
                sb.append(line);
            }
            return sb.toString();
        }
        catch (IOException e)
        {
            LogC.infoWithFlag(TAG, "getJson fail", false);
            // A missing or unreadable asset yields "", which run passes on to onResult unchanged.
            return "";
        }
        finally
        {
            // The finally block closes all three, whichever way the try exits.
            IOUtils.closeReader(br);
            IOUtils.closeReader(isr);
            IOUtils.closeStream(myInput);
        }
    }

    @Override
    public void run()
    {
        String jsonData = readAsset(context, OCCUPATION_FILE);
        callBack.onResult(jsonData);
    }
}
