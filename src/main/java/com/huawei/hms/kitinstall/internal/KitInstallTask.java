/*
 * Runs kit install, validate and query requests for one caller and reports each outcome as an
 * integer code with an optional Bundle through callBack. The install paths work in two stages.
 * First the public method checks the context and that every path parses as a package archive, then
 * asks the client for content Uris for those paths. Then, on a worker thread, it copies the files
 * to those Uris and asks the client to install, or install and validate, the copied names. Query
 * and validate make one client call and turn the reply Intent into a code.
 */
package com.huawei.hms.kitinstall.internal;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.kitinstall.KitInstallCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;

/**
 * Holds the caller's context and callback for its whole life; the client is built once, in the
 * constructor, and is given this instance.
 */
class KitInstallTask implements IKitInstallTask {

    /**
     * Separator put before the kit name and before the version in the isKitInstalled query, so kit
     * demo version 2 becomes -demo-2.
     */
    private static final String LINE = "-";
    /**
     * Intent extra read as a reply's result code; when it is absent the code reads as 0.
     */
    private static final String KEY_ERROR_CODE = "error_code";
    private static final String PUB_DATA = "pub_data";
    protected static final String TAG = "kit_install_sdk";

    protected static final int KIT_SDK_VERSION = 40004200;
    protected static final int API_LEVEL = 3;

    private Context pubContext;

    /**
     * When null, callBack drops every result without logging it.
     */
    private KitInstallCallBack pubCallBack;

    private KitInstallClient client;

    /**
     * The context may be null here; the client is still built, and each public request then
     * reports 59.
     */
    public KitInstallTask(Context context, KitInstallCallBack callBack) {
        pubContext = context;
        pubCallBack = callBack;
        client = getKitInstallClient(context);
    }

    /**
     * Second stage of installAndValidKits, sending the copied file names; a reply goes through
     * doOutCallBackResult and a failed Task reports 56.
     */
    private void doInstallAndValidKits(final ArrayList<String> arrayList) {
        Task<KitInstallOutBean> installDecodeTask = client.installAndValidKits(arrayList);
        installDecodeTask.addOnSuccessListener(new OnSuccessListener<KitInstallOutBean>() {
            @Override
            public void onSuccess(KitInstallOutBean kitInstallOutBean) {
                Logger.i(TAG, "doInstallAndValidKits onSuccess");
                doOutCallBackResult(kitInstallOutBean.intent);
            }
        });
        installDecodeTask.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Logger.w(TAG, "doInstallAndValidKits onFailure exception:" + e.getMessage());
                callBack(56,null);
            }
        });
    }

    /**
     * Second stage of doInstallKits, like doInstallAndValidKits but with the install-only client
     * request.
     */
    private void doInstallOnly(ArrayList<String> arrayList){
        Task<KitInstallOutBean> installDecodeTask = client.doInstallKits(arrayList);
        installDecodeTask.addOnSuccessListener(new OnSuccessListener<KitInstallOutBean>() {
            @Override
            public void onSuccess(KitInstallOutBean kitInstallOutBean) {
                Logger.i(TAG, "doInstallOnly onSuccess");
                doOutCallBackResult(kitInstallOutBean.intent);
            }
        });
        installDecodeTask.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Logger.w(TAG, "doInstallOnly onFailure exception:" + e.getMessage());
                callBack(56,null);
            }
        });
    }

    /**
     * A null intent gives 53 with an empty bundle; otherwise the code is the error_code extra (0
     * when absent) and the bundle is the intent's extras.
     */
    private void doOutCallBackResult(Intent intent){
        Bundle bundle = new Bundle();
        if (null == intent) {
            callBack(53,bundle);
            return;
        }
        int code;
        try {
            // getExtras returns null for an intent without extras, so the next line then throws
            // and the catch reports 53.
            bundle = intent.getExtras();
            Logger.i(TAG, "doOutCallBackResult data:" + bundle.getString(PUB_DATA));
            code = intent.getIntExtra(KEY_ERROR_CODE, 0);
        } catch (Throwable e) {
            // an unusable reply is reported as 53 with an empty bundle
            callBack(53,new Bundle());
            return;
        }
        callBack(code,bundle);
    }

    /**
     * Sets this class's API level and kit SDK version on the client before any request is sent.
     */
    private KitInstallClient getKitInstallClient(Context pubContext) {
        KitInstallClientImp kitInstallClientImp = new KitInstallClientImp(pubContext, this);
        kitInstallClientImp.setApiLevel(API_LEVEL);
        kitInstallClientImp.setKitSdkVersion(KIT_SDK_VERSION);
        return kitInstallClientImp;
    }

    /**
     * A null or empty list passes; an empty install request then reaches the client and, given a
     * zero reply code, ends as 55 since nothing is copied.
     */
    private boolean isAvailableKits(List<String> filePaths) {
        if (null == filePaths || filePaths.isEmpty()) {
            return true;
        }
        for (String filePath : filePaths) {
            // The first path that does not parse as a package archive stops the loop with false.
            if (null == pubContext.getPackageManager().getPackageArchiveInfo(filePath, 16384)) {
                return false;
            }
        }
        return true;
    }

    /**
     * A new single-thread executor moves the copying off the thread that delivered the Uri reply;
     * isOnlyInstall picks which second-stage request follows.
     */
    private void prepareInstallKits(final List<String> filePaths, final KitInstallOutBean outBean, final boolean isOnlyInstall) {
        ThreadPoolExecutor poolExecutor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
        poolExecutor.execute(new Runnable() {
            @Override
            public void run() {
               Intent intent = outBean.intent;
                if (null == intent) {
                    Logger.w(TAG, "onSuccess getFileUri intent is null");
                    callBack(53,null);
                    return;
                }
                int code = intent.getIntExtra(KEY_ERROR_CODE, 0);
                // A nonzero reply code is passed straight to the caller with the reply's extras,
                // and nothing is copied.
                if (code != 0) {
                    callBack(code,intent.getExtras());
                    return;
                }
                HashMap<String, Uri> relations = new HashMap<String, Uri>();
                ArrayList<String> list = new ArrayList<String>();
                // Each requested path is looked up as an extra key of the reply; paths with no Uri
                // are skipped. For paths a and b where only a maps to a Uri, one file is copied
                // and one name, the Uri's last segment, is sent on.
                for (int i = 0; i < filePaths.size(); i++) {
                    String filePath = filePaths.get(i);
                    Uri uri = intent.getParcelableExtra(filePath);
                    if (uri != null) {
                        relations.put(filePath, uri);
                        list.add(uri.getLastPathSegment());
                    }
                }
                Logger.i(TAG, "copy relations = " + relations.toString());
                // No Uri for any path is reported as 55; a failed copy reports 54 and stops before
                // any install request is made.
                if (!list.isEmpty()) {
                    boolean isSuccess = FileUtil.copyKits(pubContext, relations);
                    Logger.i(TAG, "copy kits success " + isSuccess);
                    if (!isSuccess) {
                        callBack(54,null);
                        return;
                    }
                    if(isOnlyInstall){
                        doInstallOnly(list);
                    }else{
                        doInstallAndValidKits(list);
                    }
                } else {
                    callBack(55,null);
                }
            }
        });
        // shutdown still lets the already queued task run, and lets the thread end once it
        // finishes, so each call's executor does not linger.
        poolExecutor.shutdown();
    }

    /**
     * The caller receives the code after KitInstallCode.changeErrorInfo has converted it, while
     * the log shows the raw code.
     */
    public void callBack(int code, Bundle bundle){
        if(null != pubCallBack){
            Logger.i(TAG, "install kit code " + code+",bundle:"+bundle);
            int nowCode = KitInstallCode.changeErrorInfo(code,bundle);
            pubCallBack.callBack(nowCode,bundle);
        }
    }

    /**
     * Install only: 59 with no context, 51 if any path is not a readable archive, 52 if the Uri
     * request fails; otherwise it continues in prepareInstallKits.
     */
    @Override
    public void doInstallKits(final List<String> filePaths) {

        if(null == pubContext){
            callBack(59,null);
            return;
        }

        if (!isAvailableKits(filePaths)) {
            callBack(51,null);
            return;
        }

        // The path list is sent as one JSON array string, so two paths become a two-element array.
        JSONArray js = new JSONArray(filePaths);
        Task<KitInstallOutBean> getFileUri = client.getFileUri(js.toString());
        getFileUri.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Logger.w(TAG, "doInstallKits getUri onFailure exception:" + e.getMessage());
                callBack(52,null);
            }
        });
        getFileUri.addOnSuccessListener(new OnSuccessListener<KitInstallOutBean>() {
            @Override
            public void onSuccess(KitInstallOutBean outBean) {
                Logger.i(TAG, "doInstallKits getUri onSuccess callback");
                prepareInstallKits(filePaths, outBean,true);
            }
        });
    }

    /**
     * Same checks and codes as doInstallKits, but the second stage also validates.
     */
    @Override
    public void installAndValidKits(final List<String> filePaths) {

        if(null == pubContext){
            callBack(59,null);
            return;
        }

        if (!isAvailableKits(filePaths)) {
            callBack(51,null);
            return;
        }

        JSONArray js = new JSONArray(filePaths);
        Task<KitInstallOutBean> getFileUri = client.getFileUri(js.toString());
        getFileUri.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Logger.w(TAG, "getUri onFailure exception:" + e.getMessage());
                callBack(52,null);
            }
        });
        getFileUri.addOnSuccessListener(new OnSuccessListener<KitInstallOutBean>() {
            @Override
            public void onSuccess(KitInstallOutBean outBean) {
                Logger.i(TAG, "getUri onSuccess callback");
                prepareInstallKits(filePaths, outBean,false);
            }
        });
    }

    @Override
    public void doValidKits(Map<String, Integer> filePaths){

        // Unlike the install paths, an empty map also reports 59; the map goes to the client
        // without any archive check.
        if(null == pubContext || filePaths.isEmpty()){
            callBack(59,null);
            return;
        }

        Task<KitInstallOutBean> doValidKits = client.doValidKits(filePaths);
        doValidKits.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Logger.w(TAG, "doValidKits onFailure exception:" + e.getMessage());
                callBack(52,null);
            }
        });
        doValidKits.addOnSuccessListener(new OnSuccessListener<KitInstallOutBean>() {
            @Override
            public void onSuccess(KitInstallOutBean outBean) {
                Logger.i(TAG, "doValidKits onSuccess callback");
                doOutCallBackResult(outBean.intent);
            }
        });
    }

    @Override
    public void isKitInstalled(String kitName, int kitVersion) {

        if(null == pubContext){
            callBack(59,null);
            return;
        }

        StringBuilder str = new StringBuilder();
        str.append(LINE).append(kitName).append(LINE).append(kitVersion);
        // Reuses the Uri request, here with the dash-separated query instead of a JSON array.
        Task<KitInstallOutBean> isInstall = client.getFileUri(str.toString());
        isInstall.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Logger.w(TAG, "isKitInstalled onFailure exception:" + e.getMessage());
                callBack(52,null);
            }
        });
        isInstall.addOnSuccessListener(new OnSuccessListener<KitInstallOutBean>() {
            @Override
            public void onSuccess(KitInstallOutBean outBean) {
                Logger.i(TAG, "isKitInstalled onSuccess callback");
                Intent intent = outBean.intent;
                if (null == intent) {
                    Logger.w(TAG, "isKitInstalled intent is null");
                    callBack(53,null);
                    return;
                }
                int code = intent.getIntExtra(KEY_ERROR_CODE, 0);
                // 106 is reported to the caller as 0
                if(code == 106){
                    code = 0;
                }
                // The reply's extras reach the caller unchanged, even when the code was rewritten.
                callBack(code,intent.getExtras());
            }
        });
    }

    @Override
    public void queryAllKit() {

        if(null == pubContext){
            callBack(59,null);
            return;
        }

        Task<KitInstallOutBean> allKits = client.queryAllKits();
        allKits.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Logger.w(TAG, "queryAllKit onFailure exception:" + e.getMessage());
                callBack(52,null);
            }
        });
        allKits.addOnSuccessListener(new OnSuccessListener<KitInstallOutBean>() {
            @Override
            public void onSuccess(KitInstallOutBean outBean) {
                Logger.i(TAG, "queryAllKit onSuccess callback");
                // The reply Intent is turned into the code and bundle by doOutCallBackResult, as
                // for doValidKits.
                doOutCallBackResult(outBean.intent);
            }
        });
    }

    @Override
    public void setInnerHms() {
        // Forwards to the client; nothing is reported to the callback in either branch.
        if (client != null) {
            client.setInnerHms();
        } else {
            Logger.w(TAG, "client init failed!");
        }
    }
}
