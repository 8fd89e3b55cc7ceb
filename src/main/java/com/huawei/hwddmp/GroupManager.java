/*
 * Wraps a remote trust-engine service behind plain Java calls that manage device groups, either
 * groups under the same account ID or groups without one. A caller binds first, and the
 * ServiceConnection built here stores the binder proxy and the connected flag once Android
 * delivers the connection. It then tells the optional ServiceConnectionListener. The query and
 * group methods check that proxy before each remote call and turn a missing connection or
 * RemoteException into an empty list, false, -1 or "". SDK-side callback interfaces are wrapped in
 * binder stub adapters, and group-change adapters are kept in listenerAdapters so the same
 * listener can later be removed.
 */
package com.huawei.hwddmp;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.UserHandle;
import android.util.Log;

import com.huawei.android.content.ContextEx;
import com.huawei.hwddmp.trustengine.DeviceInfo;
import com.huawei.hwddmp.trustengine.ICreateGroupListener;
import com.huawei.hwddmp.trustengine.ICreateNonIdGroupCallback;
import com.huawei.hwddmp.trustengine.IMemberJoinListener;
import com.huawei.hwddmp.trustengine.ITrustChangeListener;
import com.huawei.hwddmp.trustengine.ITrustEngine;
import com.huawei.hwddmp.trustengine.ITrustGroupChangeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * 组管理器
 */
public class GroupManager {
    public static final String TAG = "GroupManager";

    /**
     * Intent action used by the bind methods; the bind methods also set a fixed target package on
     * the Intent so the bind goes to that one app's service.
     */
    public static final String SERVICE_ACTION = "com.huawei.hwddmp.trustengine.TrustEngineService";

    //服务连接接口
    public interface ServiceConnectionListener {
        void onConnected();
        void onDisconnected();
    }

    /**
     * Optional; when null, the connection callbacks only log an error and the caller has to poll
     * isConnected instead.
     */
    public ServiceConnectionListener mConnListener = null;

    //服务对象
    public ITrustEngine mTrustEngineService;
    /**
     * Built once per instance and reused by every bind and unbind call, because unbindService must
     * be given the same ServiceConnection that was passed to bindService.
     */
    public ServiceConnection mConnection;
    public Context mContext;
    /**
     * Maps each SDK listener to the binder adapter registered with the service, so removal can
     * hand the service that same adapter. The keys are compared with the SDK listener's own equals
     * and hashCode.
     */
    public HashMap<ITrustGroupChangeListenerSdk, TrustGroupChangeListenerAdapter> listenerAdapters = new HashMap<>();

    //服务是否已连接
    public boolean mIsConnected = false;

    /**
     * Without a connection listener, a connect or disconnect is visible only through isConnected
     * and the log.
     */
    public GroupManager(Context context) {
        mContext = context;
        mConnection = createServiceConnection();
    }

    /**
     * createServiceConnection runs before mConnListener is assigned, which works because the
     * callbacks read mConnListener only when Android invokes them, not when the object is built.
     */
    public GroupManager(Context context, ServiceConnectionListener connListener) {
        mContext = context;
        mConnection = createServiceConnection();
        mConnListener = connListener;
    }

    /**
     * 绑定服务
     */
    public void bindTrustEngineService() {
        // A null context makes this a logged no-op, so no connection will ever arrive and the
        // remote methods keep taking their not-connected paths.
        if (mContext == null) {
            Log.e(TAG, "mContext is null");
            return;
        }
        Intent intent = new Intent(SERVICE_ACTION);
        intent.setPackage("com.huawei.nearby");
        // BIND_AUTO_CREATE starts the service if it is not running. A true result only means the
        // bind request was accepted; mTrustEngineService stays null until onServiceConnected runs
        // later on the main thread.
        boolean ok = mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
        if (ok) {
            Log.d(TAG, "bind ok");
        } else {
            Log.e(TAG, "bind failed");
        }
    }

    /**
     * Same bind as bindTrustEngineService but for the given user, through the platform extension
     * ContextEx. A null user is rejected before any Intent is built.
     */
    public void bindTrustEngineAsUser(UserHandle user) {
        if (user == null) {
            Log.e(TAG, "bind failed, userHandle == null");
            return;
        }

        Intent intent = new Intent(SERVICE_ACTION);
        intent.setPackage("com.huawei.nearby");
        boolean ok = ContextEx.bindServiceAsUser(mContext, intent, mConnection, Context.BIND_AUTO_CREATE, user);
        if (ok) {
            Log.d(TAG, "bind ok");
        } else {
            Log.e(TAG, "bind failed");
        }
    }

    /**
     * 解绑服务
     */
    public void unbindTrustEngineService() {
        if (mContext == null) {
            Log.e(TAG, "mContext is null");
            return;
        }
        // Android does not call onServiceDisconnected for a client-initiated unbind, so
        // mIsConnected and mTrustEngineService keep their last values after this call. Unbinding a
        // connection that was never bound makes the platform throw IllegalArgumentException.
        mContext.unbindService(mConnection);
        return;
    }

    /**
     * Reflects only the ServiceConnection callbacks: it turns true in onServiceConnected and false
     * in onServiceDisconnected.
     */
    public boolean isConnected() {
        return mIsConnected;
    }

    /**
     * The anonymous connection reaches the outer fields directly, so the first connection callback
     * is the only point where the remote methods start to work.
     */
    public final ServiceConnection createServiceConnection() {
        return new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                Log.i(TAG, "TrustEngine connected");
                // asInterface gives a direct reference when the binder is in the same process and
                // a proxy when it is not; all remote calls in this class go through this
                // reference.
                mTrustEngineService = ITrustEngine.Stub.asInterface(service);
                mIsConnected = true;

                // The listener is told only after the proxy and flag are set, so code in
                // onConnected can call the group methods at once.
                if (mConnListener != null) {
                    mConnListener.onConnected();
                } else {
                    Log.e(TAG, "mConnListener is null");
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                Log.i(TAG, "TrustEngine disconnected");
                // Clearing the proxy sends later calls down the not-connected branches until the
                // service reconnects.
                mTrustEngineService = null;
                mIsConnected = false;
                if (mConnListener != null) {
                    mConnListener.onDisconnected();
                } else {
                    Log.e(TAG, "mConnListener is null");
                }
            }
        };
    }

    /**
     * 获取已注册的组类型的组ID
     */
    public List<String> getTrustGroupListByType(int groupType) {
        Log.d(TAG, "getTrustGroupListByType begin");
        // A missing connection and a failed remote call both give a fresh empty list, so callers
        // cannot tell "no groups" from "no service".
        if (mTrustEngineService == null) {
            Log.e(TAG, "getTrustGroupListByType: TrustEngine is null");
            return new ArrayList<String>();
        }

        try {
            List<String> groupIdList = mTrustEngineService.getTrustGroupListByType(groupType);
            // A null from the service is turned into an empty list here, so callers such as
            // getTrustGroupList can call isEmpty without a null check.
            if (groupIdList == null) {
                Log.e(TAG, "getTrustGroupListByType: service getTrustGroupListByType fail");
                return new ArrayList<String>();
            }
            Log.d(TAG, "getTrustGroupListByType: type = " + groupType + ", count = " + groupIdList.size());
            return groupIdList;
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException: " + e.getMessage());
            return new ArrayList<String>();
        }
    }

    /**
     * 获取已注册的全部组ID
     */
    public List<String> getTrustGroupList() {
        // Merges the two typed queries in a fixed order, same-account groups first. For example,
        // if SAME_ID yields ["a"] and NON_ID yields ["b","c"], the result is ["a","b","c"] with a
        // count of 3.
        Log.d(TAG, "getTrustGroupList begin");
        List<String> groupIdList = new ArrayList<String>();

        // Copying into a new list keeps the list returned by the service unchanged.
        List<String> sameGroupIdList = getTrustGroupListByType(GroupType.SAME_ID);
        if (!sameGroupIdList.isEmpty()) {
            groupIdList.addAll(sameGroupIdList);
        }

        List<String> diffGroupIdList = getTrustGroupListByType(GroupType.NON_ID);
        if (!diffGroupIdList.isEmpty()) {
            groupIdList.addAll(diffGroupIdList);
        }

        Log.d(TAG, "getTrustGroupList: count = " + groupIdList.size());
        return groupIdList;
    }

    /**
     * Returns the result of the service's own getTrustGroupList call directly, not the merge of
     * typed queries done above. A missing connection or a RemoteException gives an empty list.
     */
    public List<String> getTrustGroupListByEngine(String enginId) {
        Log.i(TAG, "getTrustGroupList begin");
        if (mTrustEngineService == null) {
            Log.e(TAG, "TrustEngine is null");
            return new ArrayList<String>();
        }

        try {
            return mTrustEngineService.getTrustGroupList();
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException: " + e.getMessage());
            return new ArrayList<String>();
        }
    }

    public List<String> getMemberList(String groupId) {
        Log.i(TAG, "getMemberList begin");
        // A null groupId is rejected locally, but an empty string is passed on to the service.
        if (groupId == null) {
            Log.e(TAG, "getMemberList: groupId is null");
            return new ArrayList<String>();
        }

        if (mTrustEngineService == null) {
            Log.e(TAG, "TrustEngine is null");
            return new ArrayList<String>();
        }

        try {
            return mTrustEngineService.getMemberList(groupId);
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException: " + e.getMessage());
            return new ArrayList<String>();
        }
    }

    /**
     * Works like getMemberList but returns DeviceInfo records instead of ID strings, with the same
     * null checks and empty-list fallbacks.
     */
    public List<DeviceInfo> getGroupMemberInfoList(String groupId) {
        Log.i(TAG, "getGroupMemberInfoList begin");
        if (groupId == null) {
            Log.e(TAG, "getGroupMemberInfoList: groupId is null");
            return new ArrayList<DeviceInfo>();
        }

        if (mTrustEngineService == null) {
            Log.e(TAG, "TrustEngine is null");
            return new ArrayList<DeviceInfo>();
        }

        try {
            return mTrustEngineService.getGroupMemberInfoList(groupId);
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException: " + e.getMessage());
            return new ArrayList<DeviceInfo>();
        }
    }

    /**
     * 获取同账号组ID
     */
    public List<String> getSameIdGroupList() {
        Log.d(TAG, "getSameIdGroupList begin");
        return getTrustGroupListByType(GroupType.SAME_ID);
    }

    public List<String> getSameIdGroupMembers() {
        Log.d(TAG, "getSameIdGroupList begin");
        List<String> members = new ArrayList<String>();
        List<String> groupIdList = getSameIdGroupList();
        // Members are read only when exactly one same-account group exists. Zero groups, or two or
        // more, fall through and return an empty list.
        if (groupIdList != null && groupIdList.size() == 1) {
            return getMemberList(groupIdList.get(0));
        }
        Log.e(TAG, "getSameIdGroupList fail");
        return members;
    }

    /**
     * 获取非账号组ID
     */
    public List<String> getNonIdGroupList() {
        // Asks the service for its non-account group list directly, rather than calling
        // getTrustGroupListByType with NON_ID.
        Log.d(TAG, "getNonIdGroupList begin");
        if (mTrustEngineService == null) {
            Log.e(TAG, "TrustEngine is null");
            return new ArrayList<String>();
        }

        try {
            return mTrustEngineService.getNonIdGroupList();
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException: " + e.getMessage());
            return new ArrayList<String>();
        }
    }

    /**
     * 获取非同账号设备列表
     */
    public List<String> getNonIdGroupMemberList(String groupId) {
        Log.d(TAG, "getNonIdGroupMemberList begin");
        // Both null and empty IDs are rejected before the service is consulted.
        if (groupId == null || "".equals(groupId)) {
            Log.e(TAG, "parameter is invalid");
            return new ArrayList<String>();
        }

        if (mTrustEngineService == null) {
            Log.e(TAG, "TrustEngine is null");
            return new ArrayList<String>();
        }

        try {
            return mTrustEngineService.getNonIdGroupMemberList(groupId);
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException: " + e.getMessage());
            return new ArrayList<String>();
        }
    }

    /**
     * 判断deviceId是否在groupId指定的组中
     * @return true: 在
     * false: 不在
     */
    public boolean isInGroup(String deviceId, String groupId) {
        Log.d(TAG, "isInGroup begin");
        if (mTrustEngineService == null) {
            Log.e(TAG, "isInGroup: TrustEngine is null");
            return false;
        }

        // Membership is worked out locally from the member list. A null groupId makes
        // getMemberList return an empty list, so the result is false.
        List<String> deviceList = getMemberList(groupId);
        if (deviceList.contains(deviceId)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The groupId is not checked here; the returned TrustedGroup holds that ID together with the
     * current proxy, and the result is null only when not connected.
     */
    public TrustedGroup getTrustGroup(String groupId) {
        Log.e(TAG, "getTrustGroup begin");
        if (mTrustEngineService == null) {
            Log.e(TAG, "TrustEngine is null");
            return null;
        }
        return new TrustedGroup(groupId, mTrustEngineService);
    }

    /**
     * 绑定trustengine服务
     */
    public void bindTrustEngine() {
        // Performs the same bind as bindTrustEngineService with the same shared connection; only
        // the log level of the success message differs.
        if (mContext == null) {
            Log.e(TAG, "mContext is null");
            return;
        }
        Intent intent = new Intent(SERVICE_ACTION);
        intent.setPackage("com.huawei.nearby");
        boolean ok = mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);

        if(ok){
            Log.e(TAG, "bind ok");
        }
        else{
            Log.e(TAG, "bind failed");
        }
    }

    /**
     * 解绑trustengine服务
     */
    public void unbindTrustEngine() {
        // Unbinds the shared connection and has the same effect as unbindTrustEngineService.
        if (mContext == null) {
            Log.e(TAG, "mContext is null");
            return;
        }
        mContext.unbindService(mConnection);
    }

    /**
     * Passes the binder listener straight to the service. Unlike the group-change listener,
     * nothing is recorded locally, so repeated adds go to the service each time.
     */
    public boolean addCreateGroupListener(ICreateGroupListener listener) {
        Log.e(TAG, "addCreateGroupListener begin");
        if (mTrustEngineService == null) {
            Log.e(TAG, "TrustEngine is null");
            return false;
        }

        try {
            return mTrustEngineService.addCreateGroupListener(listener);
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException: " + e.getMessage());
            return false;
        }
    }

    public boolean addOnMemberJoinListener(IMemberJoinListener listener) {
        Log.e(TAG, "addOnMemberJoinListener begin");
        if (mTrustEngineService == null) {
            Log.e(TAG, "TrustEngine is null");
            return false;
        }

        try {
            return mTrustEngineService.addOnMemberJoinListener(listener);
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException: " + e.getMessage());
            return false;
        }
    }

    public boolean addOnTrustChangeListener(ITrustChangeListener listener) {
        Log.e(TAG, "addOnTrustChangeListener begin");
        if (mTrustEngineService == null) {
            Log.e(TAG, "TrustEngine is null");
            return false;
        }

        try {
            return mTrustEngineService.addOnTrustChangeListener(listener);
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException: " + e.getMessage());
            return false;
        }
    }

    /**
     * 添加组变化监听器
     */
    public boolean addOnTrustGroupChangeListener(ITrustGroupChangeListenerSdk listener) {
        // Returns true at once for a listener that is already registered, so adding the same
        // listener twice registers only one adapter with the service.
        Log.d(TAG, "addOnTrustGroupChangeListener begin");
        if (mTrustEngineService == null) {
            Log.e(TAG, "TrustEngine is null");
            return false;
        }

        if (listenerAdapters.containsKey(listener)) {
            Log.d(TAG, "specified listener exists!");
            return true;
        }
        TrustGroupChangeListenerAdapter adapter = new TrustGroupChangeListenerAdapter(listener);
        // The adapter is stored before the remote call and is taken out again if the call
        // returns false or throws, so a later add with the same listener calls the service again.
        listenerAdapters.put(listener, adapter);
        try {
            boolean ok = mTrustEngineService.addOnTrustGroupChangeListener(adapter);
            if (!ok) {
                listenerAdapters.remove(listener);
            }
            return ok;
        } catch (RemoteException e) {
            listenerAdapters.remove(listener);
            Log.e(TAG, "RemoteException: " + e.getMessage());
            return false;
        }
    }

    /**
     * 删除组变化监听器
     */
    public boolean removeOnTrustGroupChangeListener(ITrustGroupChangeListenerSdk listener) {
        // Listeners never added through addOnTrustGroupChangeListener, or already removed, return
        // false without calling the service.
        Log.d(TAG, "removeOnTrustGroupChangeListener begin");
        if (mTrustEngineService == null) {
            Log.e(TAG, "TrustEngine is null");
            return false;
        }

        if (!listenerAdapters.containsKey(listener)) {
            Log.e(TAG, "specified listener not exists!");
            return false;
        }
        // The map entry is dropped before the remote call and is not put back when the call fails
        // or throws.
        TrustGroupChangeListenerAdapter adapter = listenerAdapters.remove(listener);
        try {
            return mTrustEngineService.removeOnTrustGroupChangeListener(adapter);
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException: " + e.getMessage());
            return false;
        }
    }

    /**
     * The returned int is the service's immediate result code, or -1 for a null callback, no
     * connection or a RemoteException. The new group's ID arrives later through the callback.
     */
    public int createNonIdGroup(ICreateNonIdGroupCallbackSdk cb) {
        Log.d(TAG, "createNonIdGroup begin");
        if (cb == null) {
            Log.e(TAG, "callback is null");
            return -1;
        }
        if (mTrustEngineService == null) {
            Log.e(TAG, "TrustEngine is null");
            return -1;
        }

        // A fresh adapter is built for each call and is not stored; the service holds the only
        // reference to it.
        CreateNonIdGroupCallbackAdapter adapter = new CreateNonIdGroupCallbackAdapter(cb);
        try {
            return mTrustEngineService.createNonIdGroup(adapter);
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException: " + e.getMessage());
            return -1;
        }
    }

    /**
     * On success the service's string is returned. A null or empty groupId, a null listener, no
     * connection or a RemoteException all give "".
     */
    public String inviteNonIdGroupMemberByShowInfo(String groupId, IMemberJoinListener listener) {
        Log.d(TAG, "inviteNonIdGroupMemberByShowInfo begin");
        if (groupId == null || groupId.length() == 0 || listener == null) {
            Log.e(TAG, "inviteNonIdGroupMemberByShowInfo invalid parameters!");
            return "";
        }

        if (mTrustEngineService == null) {
            Log.e(TAG, "TrustEngine is null");
            return "";
        }

        try {
            return mTrustEngineService.inviteNonIdGroupMemberByShowInfo(groupId, listener);
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException: " + e.getMessage());
            return "";
        }
    }

    public int inviteNonIdGroupMemberByScanInfo(

        String groupId, String ip, int port, String pinCode, IMemberJoinListener listener) {
        Log.d(TAG, "inviteNonIdGroupMemberByScanInfo begin");
        // Each string must be non-null and non-empty and the listener non-null; port is passed on
        // without any range check.
        if (groupId == null || groupId.length() == 0 ||
                ip == null || ip.length() == 0 ||
                pinCode == null || pinCode.length() == 0 ||
                listener == null) {
            Log.e(TAG, "inviteNonIdGroupMemberByScanInfo invalid parameters!");
            return -1;
        }

        if (mTrustEngineService == null) {
            Log.e(TAG, "TrustEngine is null");
            return -1;
        }

        try {
            return mTrustEngineService.inviteNonIdGroupMemberByScanInfo(groupId, ip, port, pinCode, listener);
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException: " + e.getMessage());
            return -1;
        }
    }

    /**
     * Takes the same arguments and does the same checks as inviteNonIdGroupMemberByScanInfo, but
     * calls the service's join operation, with -1 for local failures.
     */
    public int joinNonIdGroupByScanInfo(
        String groupId, String ip, int port, String pinCode, IMemberJoinListener listener) {
        Log.d(TAG, "joinNonIdGroupByScanInfo begin");
        if (groupId == null || groupId.length() == 0 ||
            ip == null || ip.length() == 0 ||
            pinCode == null || pinCode.length() == 0 ||
            listener == null) {
            Log.e(TAG, "joinNonIdGroupByScanInfo invalid parameters!");
            return -1;
        }

        if (mTrustEngineService == null) {
            Log.e(TAG, "TrustEngine is null");
            return -1;
        }

        try {
            return mTrustEngineService.joinNonIdGroupByScanInfo(groupId, ip, port, pinCode, listener);
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException: " + e.getMessage());
            return -1;
        }
    }

    /**
     * Both IDs must be non-null and non-empty; -1 covers bad input, no connection and
     * RemoteException, and other values come from the service.
     */
    public int deleteMemberFromNonIdGroup(String groupId, String memberId) {
        Log.d(TAG, "deleteMemberFromNonIdGroup begin");
        if (groupId == null || "".equals(groupId) ||
            memberId == null || "".equals(memberId)) {
            Log.e(TAG, "parameter is invalid");
            return -1;
        }

        if (mTrustEngineService == null) {
            Log.e(TAG, "TrustEngine is null");
            return -1;
        }

        try {
            return mTrustEngineService.deleteMemberFromNonIdGroup(groupId, memberId);
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException: " + e.getMessage());
            return -1;
        }
    }

    /**
     * Rejects a null or empty groupId with -1 before checking the connection; otherwise it returns
     * the service's result code.
     */
    public int quitNonIdGroup(String groupId) {
        Log.d(TAG, "quitNonIdGroup begin");
        if (groupId == null || "".equals(groupId)) {
            Log.e(TAG, "parameter is invalid");
            return -1;
        }

        if (mTrustEngineService == null) {
            Log.e(TAG, "TrustEngine is null");
            return -1;
        }

        try {
            return mTrustEngineService.quitNonIdGroup(groupId);
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException: " + e.getMessage());
            return -1;
        }
    }

    /**
     * Same checks and return rules as quitNonIdGroup, but asks the service to disband the group.
     */
    public int disbandNonIdGroup(String groupId) {
        Log.d(TAG, "disbandNonIdGroup begin");
        if (groupId == null || "".equals(groupId)) {
            Log.e(TAG, "parameter is invalid");
            return -1;
        }

        if (mTrustEngineService == null) {
            Log.e(TAG, "TrustEngine is null");
            return -1;
        }

        try {
            return mTrustEngineService.disbandNonIdGroup(groupId);
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException: " + e.getMessage());
            return -1;
        }
    }

    public int verifyNonIdGroupDevice(String groupId, String memberId) {
        Log.d(TAG, "verifyNonIdGroupDevice begin");
        // Only groupId is checked; memberId goes to the service as given, including null or empty.
        if (groupId == null || groupId.length() == 0) {
            Log.e(TAG, "verifyNonIdGroupDevice invalid parameters!");
            return -1;
        }

        if (mTrustEngineService == null) {
            Log.e(TAG, "TrustEngine is null");
            return -1;
        }

        try {
            return mTrustEngineService.verifyNonIdGroupDevice(groupId, memberId);
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException: " + e.getMessage());
            return -1;
        }
    }

    /**
     * Unlike isInGroup, this asks the service directly instead of searching a local member list.
     */
    public boolean isMemberInNonIdGroup(String groupId, String memberId) {
        Log.d(TAG, "isMemberInNonIdGroup begin");
        if (groupId == null || "".equals(groupId) ||
                memberId == null || "".equals(memberId)) {
            Log.e(TAG, "parameter is invalid");
            return false;
        }

        if (mTrustEngineService == null) {
            Log.e(TAG, "TrustEngine is null");
            return false;
        }

        try {
            return mTrustEngineService.isMemberInNonIdGroup(groupId, memberId);
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException: " + e.getMessage());
            return false;
        }
    }

    /**
     * Plain callback that SDK users implement; CreateNonIdGroupCallbackAdapter forwards to it from
     * the binder callback.
     */
    public interface ICreateNonIdGroupCallbackSdk {
        void onGroupCreateFinish(String groupId);
    }

    /**
     * SDK-side group-change callbacks; TrustGroupChangeListenerAdapter maps each binder event onto
     * one of these methods.
     */
    public interface ITrustGroupChangeListenerSdk {
        void onGroupCreate(String groupId, int groupType);
        void onGroupRemove(String groupId, int groupType);
        void onMemberExit(String groupId, int groupType, List<String> members);
        void onMemberAddedIn(String groupId, int groupType, List<String> members);
    }

    /**
     * An inner non-static class, so each adapter keeps a reference to its GroupManager. When the
     * service calls it from another process, the callback runs on a binder thread.
     */
    public class CreateNonIdGroupCallbackAdapter extends ICreateNonIdGroupCallback.Stub {
        public ICreateNonIdGroupCallbackSdk cb;

        public CreateNonIdGroupCallbackAdapter(ICreateNonIdGroupCallbackSdk callback) {
            this.cb = callback;
        }

        /**
         * Forwards the created group's ID under the SDK method name; a null wrapped callback makes
         * this a logged no-op.
         */
        @Override
        public void onNonIdGroupCreated(String groupId) {
            Log.d(TAG, "Adapter onGroupCreateFinish begin");
            if (this.cb != null) {
                this.cb.onGroupCreateFinish(groupId);
            }
        }
    }

    /**
     * Renames the binder events for the SDK interface: created becomes onGroupCreate, deleted
     * becomes onGroupRemove, members removed becomes onMemberExit and members added becomes
     * onMemberAddedIn.
     */
    public class TrustGroupChangeListenerAdapter extends ITrustGroupChangeListener.Stub {
        public ITrustGroupChangeListenerSdk listener;

        public TrustGroupChangeListenerAdapter(ITrustGroupChangeListenerSdk l) {
            listener = l;
        }

        /**
         * Remote events run on a binder thread, so the SDK listener is called on that thread
         * rather than the main thread.
         */
        @Override
        public void onGroupCreated(String groupId, int groupType) {
            Log.d(TAG, "TrustGroupChangeListenerAdapter onGroupCreate");
            if (listener != null) {
                listener.onGroupCreate(groupId, groupType);
            }
        }

        @Override
        public void onGroupDeleted(String groupId, int groupType) {
            Log.d(TAG, "TrustGroupChangeListenerAdapter onGroupRemove");
            if (listener != null) {
                listener.onGroupRemove(groupId, groupType);
            }
        }

        @Override
        public void onGroupMembersRemoved(String groupId, int groupType, List<String> members) {
            Log.d(TAG, "TrustGroupChangeListenerAdapter onMemberExit");
            if (listener != null) {
                listener.onMemberExit(groupId, groupType, members);
            }
        }

        @Override
        public void onGroupMembersAdded(String groupId, int groupType, List<String> members) {
            Log.d(TAG, "TrustGroupChangeListenerAdapter onMemberAddedIn");
            if (listener != null) {
                listener.onMemberAddedIn(groupId, groupType, members);
            }
        }

        /**
         * Two adapters are equal when they wrap equal SDK listeners, even if they are different
         * objects. This matches how listenerAdapters is keyed by SDK listener.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj != null && obj instanceof TrustGroupChangeListenerAdapter) {
                TrustGroupChangeListenerAdapter other = (TrustGroupChangeListenerAdapter)obj;
                return Objects.equals(this.listener, other.listener);
            } else {
                return false;
            }
        }

        /**
         * Hashes only the wrapped listener, so it agrees with equals; a null listener hashes the
         * same for every adapter that wraps null.
         */
        @Override
        public int hashCode() {
            return Objects.hash(listener);
        }
    }
}
