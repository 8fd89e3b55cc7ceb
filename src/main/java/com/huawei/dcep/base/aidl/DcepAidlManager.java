/*
 * Connects to the wallet SDK's bound service and forwards JSON request strings to it. Each answer
 * goes to a per-call Callback and to one shared IDcepWalletService listener. A request first
 * checks that the service proxy, its binder and the connection flag are all live. If they are not,
 * it binds and queues the call in a DcepAidlCallBack, which runs it once the ServiceConnection
 * reports in. The proxy and binder are static, while the flag, listener and pending callback
 * belong to the single instance, and a death recipient rebinds when the remote process dies.
 */
package com.huawei.dcep.base.aidl;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import androidx.annotation.NonNull;

import cn.gov.pbc.hwsdk.IWalletCallback;
import cn.gov.pbc.hwsdk.IWalletService;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * DcepAidlManager 钱包Aidl调用管理
 */
public class DcepAidlManager implements DcepAidlManagerInter {

    /**
     * Put into locally built error JSON; the status is non-zero, so the handler routes such JSON
     * to onError.
     */
    public static final String AIDL_ERROR_CODE = "AIDL0001";
    public static final int AIDL_ERROR_STATUS = -9;

    /**
     * Lazy singleton: the holder class creates the instance on the first call, from whichever
     * thread makes it (the wallet home's account query makes it on a pool thread).
     */
    public static DcepAidlManager getInstance() {
        return Single.dcepAidlManager;
    }
    @Override
    public String getVersion() {
        // Gives an empty string when no proxy is held or the remote call fails; unlike request it
        // never binds, so a version appears only after a connection exists.
        String version = "";
        if (iWalletService == null) {
            return version;
        }
        try {
            version = iWalletService.getVersion();
        } catch (RemoteException e) {
            Log.e(TAG, "IDcepWalletService getVersion is RemoteException");
        }
        return version;
    }

    /**
     * The JVM initializes this holder once, on first access, so concurrent first calls share one
     * instance.
     */
    static class Single {
        @SuppressLint("StaticFieldLeak")
        private static DcepAidlManager dcepAidlManager = new DcepAidlManager();

        private Single() { }
    }

    /**
     * Static, so they outlive any instance; onDestroy leaves both set, and only the disconnect and
     * death paths clear the proxy.
     */
    private static IBinder iBinder;
    private static IWalletService iWalletService;

    /**
     * True only between onServiceConnected and a disconnect or onDestroy; request rebinds whenever
     * it is false, even if a proxy is still held.
     */
    private boolean isConnection = false;

    private IDcepWalletService iDcepWalletService;
    // Tag
    private static final String TAG = "tag-" + DcepAidlManager.class.getSimpleName();
    //上下文
    private Context mContext;
    /**
     * Callback of the most recent bind; every later connection event, including rebinds after a
     * binder death, is delivered to it.
     */
    private DcepAidlCallBack aidlCallBack;

    /**
     * 绑定服务
     *
     * @param context
     * @param callBack
     */
    private void bindService(Context context, DcepAidlCallBack callBack) {
        // The context argument is not used; the application context from BaseCommonContext is kept
        // instead, and each call replaces aidlCallBack.
        mContext = BaseCommonContext.getInstance().getApplicationContext();
        aidlCallBack = callBack;
        bindService();
    }

    /**
     * 返回iBinder
     *
     * @return IBinder
     */
    private IBinder getiBinder() {
        return iBinder;
    }

    /**
     * 绑定服务
     */
    private void bindService() {
        if(mContext == null){
            Log.e(TAG,"mContext is null");
            return;
        }
        Intent intent = new Intent();
        intent.setPackage("cn.gov.pbc.hwsdk");
        intent.setAction("cn.gov.pbc.hwsdk.WalletService");
        if (!mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE)) {
            Log.e(TAG, "bindService returned false");
            // When the system cannot bind, the pending callback still runs with null arguments, so
            // the queued request is attempted and answered rather than left waiting.
            aidlCallBack.onServiceConnected(null, null);
        }
    }


    /**
     * 在应用不想使用该服务的时候，需调用该方法unBind掉
     */
    @Override
    public void onDestroy() {
        if(mContext == null){
            Log.e(TAG,"mContext is null");
            return;
        }
        try {
            // unbindService throws if nothing is bound, so it is called only while connected; any
            // exception, including one from unlinking a binder that was never linked, is logged.
            if(isConnection){
                mContext.unbindService(mConnection);
            }
            isConnection = false;
            if (iBinder != null) {
                iBinder.unlinkToDeath(mDeathRecipient, 0);
            }
            Log.i(TAG, "onDestroy()-unbindService-success");
        } catch (Exception e) {
            Log.e(TAG, "onDestroy()-unbindService is error!" + e.toString());
        }
    }

    private IBinder.DeathRecipient mDeathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            // Runs on a binder thread once the remote process dies. The link is dropped and the
            // proxy cleared so request sees no service, then binding starts again, and its
            // connection replays the request held in aidlCallBack.
            if (iWalletService == null) {
                return;
            }
            // 客户端连接的服务已死亡，解除监听后重新绑定
            iWalletService.asBinder().unlinkToDeath(mDeathRecipient, 0);
            iWalletService = null;
            bindService();
        }
    };

    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            iBinder = service;
            isConnection = true;
            Log.i(TAG, "dcep service connected");
            // asInterface gives null for a null binder, so the later request reports a missing
            // service instead of calling it.
            iWalletService = IWalletService.Stub.asInterface(service);
            try {
                // A host without the wallet SDK's app hands a null binder: there is nothing to
                // watch, and requests then answer that the service is null.
                if (service != null) {
                    service.linkToDeath(mDeathRecipient, 0);
                }
            } catch (RemoteException e) {
                LogC.i(TAG, "service.linkToDeath Exception!");
            }
            aidlCallBack.onServiceConnected(name, service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.i(TAG, "dcep service disconnected");
            iWalletService = null;
            isConnection = false;
            aidlCallBack.onServiceDisconnected(name);
        }

        @Override
        public void onBindingDied(ComponentName name) {
            Log.i(TAG, "dcep service onBindingDied");
        }

        @Override
        public void onNullBinding(ComponentName name) {
            Log.i(TAG, "dcep service onNullBinding");
            aidlCallBack.onServiceConnected(name, null);
        }
    };


    /**
     * Sets the shared listener used by every later request until it is replaced; returns this so
     * calls can be chained.
     */
    public DcepAidlManager setAidlInter(final IDcepWalletService iDcepWalletService) {
        this.iDcepWalletService = iDcepWalletService;
        return this;
    }

    /**
     * On the main Looper, so onSuccess and onError arrive on the main thread whichever thread
     * created the instance (a thread without a Looper has none to give).
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Example: {"status":0} goes to onSuccess, and
            // {"status":-9,"errorCode":"AIDL0001","errorMsg":"x"} goes to onError("AIDL0001", "x",
            // json). A missing status, errorCode or errorMsg throws JSONException and ends in the
            // parse-failure error.
            if (msg.what == 0) {
                try {
                    JSONObject jsonObject = new JSONObject((String) msg.obj);
                    if (jsonObject.getInt("status") == 0) {
                        // The listener field is read when the message is handled, not when it was
                        // posted, so a listener set in between receives the result.
                        iDcepWalletService.onSuccess(jsonObject);
                    } else {
                        iDcepWalletService.onError(jsonObject.getString("errorCode"), jsonObject.getString("errorMsg"), jsonObject);
                    }
                } catch (JSONException e) {
                    LogC.e(TAG, " json parse is failed !");
                    iDcepWalletService.onError(AIDL_ERROR_CODE, "json parse is failed !",
                            toAidlErrorJson("json parse is failed !"));
                }
            } else {
                iDcepWalletService.onError(AIDL_ERROR_CODE, "json parse is failed !", toAidlErrorJson((String) msg.obj));
            }
        }
    };

    /**
     * 钱包服务请求
     *
     * @param param 请求参数
     * @param iDcepWalletService 回调接口
     */
    public void request2(Context context, String param, IDcepWalletService iDcepWalletService) {
        // Stores the listener in the shared field and passes no callback, so results reach only
        // the listener, on the main thread.
        this.iDcepWalletService = iDcepWalletService;
        request(context, param, null);
    }

    @Override
    public void request(Context context, String param, IDcepWalletService.Callback callback) {
        // Binds unless a proxy is held, the binder answers both pingBinder and isBinderAlive, and
        // the connection flag is set; the queued callback runs the request once any connection
        // outcome is reported.
        if (!(DcepAidlManager.getInstance() != null && iWalletService != null &&
                getInstance().getiBinder() != null && getInstance().getiBinder().pingBinder() &&
                getInstance().getiBinder().isBinderAlive() && isConnection)) {
            LogC.i(TAG, "isConnection false!");
            getInstance().bindService(context, new DcepAidlCallBack() {
                @Override
                public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                    request(param, callback);
                }

                @Override
                public void onServiceDisconnected(ComponentName componentName) {
                }
            });
        } else {
            LogC.i(TAG, "isConnection true!");
            request(param, callback);
        }
    }

    private void request(String param, IDcepWalletService.Callback callback) {
        try {
            // Read once into a local, so a disconnect on another thread that clears the field
            // cannot cause a null call between the check and the request.
            final IWalletService service = iWalletService;
            if (service == null) {
                LogC.e(TAG, "iWalletService is null");
                if (callback != null) {
                    callback.onResult(toAidlErrorJson("iWalletService is null.").toString());
                } 
                if(iDcepWalletService != null) {
                    iDcepWalletService.onError(AIDL_ERROR_CODE, "iWalletService is null.", toAidlErrorJson("iWalletService is null."));
                }
                return;
            }
            if(iDcepWalletService != null ) {
                iDcepWalletService.onStart();
            }
            // For a remote service, onResult on this Binder stub runs on a binder thread; the
            // callback is called there directly, while the listener gets the string through the
            // main-thread handler.
            service.request(param, new IWalletCallback.Stub() {
                @Override
                public void onResult(String obj) {
                    if (callback != null) {
                        callback.onResult(obj);
                    }
                    if (iDcepWalletService != null) {
                        Message msg = new Message();
                        msg.what = 0;
                        msg.obj = obj;
                        handler.sendMessage(msg);
                    }
                }
            });
        } catch (RemoteException e) {
            LogC.e(TAG, "iWalletService.request is failed , detail:RemoteException");
            if (callback != null) {
                callback.onResult(toAidlErrorJson("RemoteException").toString());
            }
            if (iDcepWalletService != null) {
                Message msg = new Message();
                msg.what = 0;
                msg.obj = "RemoteException";
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Example: toAidlErrorJson("iWalletService is null.") gives
     * {"status":-9,"errorCode":"AIDL0001","errorMsg":"iWalletService is null."}.
     */
    private JSONObject toAidlErrorJson(String errorMsg) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("status", AIDL_ERROR_STATUS);
            jo.put("errorCode", AIDL_ERROR_CODE);
            jo.put("errorMsg", errorMsg);
        } catch (JSONException e) {
            LogC.i(TAG, "toAidlError, JSONException");
        }
        return jo;
    }
}
