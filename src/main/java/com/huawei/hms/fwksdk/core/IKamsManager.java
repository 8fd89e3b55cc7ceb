/*
 * Defines a cross-process contract through which a client asks a remote service about kit
 * components, including stub-to-real intent and component mapping, content providers, dynamic
 * receivers, process kills and memory reports. The service subclasses Stub, whose onTransact
 * decodes each numbered transaction from a Parcel, calls the matching abstract method and writes
 * the result back. The client gets a Proxy from Stub.asInterface, and each Proxy method writes its
 * arguments in a fixed order, sends them through the remote binder and reads the reply in the same
 * order. The transaction numbers, the interface token and that field order must match on both
 * sides. If the remote side does not handle a call, Proxy hands it to the single default
 * implementation registered through Stub.setDefaultImpl, which Default can fill with an object
 * that does nothing.
 */
package com.huawei.hms.fwksdk.core;

import android.app.ContentProviderHolder;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.huawei.hms.fwksdk.provider.HContentProviderHolder;

import java.util.List;

/**
 * 通过Binder定义客户端和服务端间交互接口
 */
public interface IKamsManager extends IInterface {

    /**
     * 获取原始activityIntent
     *
     * @param intent 代理intent
     * @return 原始activityIntent
     * @throws RemoteException
     */
    Intent getActivityIntent(Intent intent) throws RemoteException;

    /**
     * 获取原始serviceIntent
     *
     * @param intent 代理intent
     * @return 原始serviceIntent
     * @throws RemoteException
     */
    Intent getServiceIntent(Intent intent) throws RemoteException;

    /**
     * 根据代理Intent，获取原始intent
     *
     * @param intent 代理intent
     * @return 原始intent
     * @throws RemoteException
     */
    Intent getIntent(Intent intent) throws RemoteException;

    /**
     * 根据component判断是否为KitApk
     *
     * @param componentName component
     * @return true/false
     * @throws RemoteException
     */
    boolean isKitComponent(ComponentName componentName) throws RemoteException;

    /**
     * 当kit apk的component被创建完成时被调用
     *
     * @param kitCompName      原始component
     * @param hostStubCompName 替换后的代理component
     * @throws RemoteException
     */
    void notifyKitComponentOnCreated(ComponentName kitCompName, ComponentName hostStubCompName) throws RemoteException;

    /**
     * 当kit apk的component被销毁时触发
     *
     * @param kitCompName      原始component
     * @param hostStubCompName 替换后的代理component
     * @throws RemoteException
     */
    void notifyKitComponentOnDestroyed(ComponentName kitCompName, ComponentName hostStubCompName)
            throws RemoteException;

    /**
     * 当kit apk被启动后，收到新启动过程的消息时触发
     *
     * @param kitCompName      原始component
     * @param hostStubCompName 替换后的代理component
     * @throws RemoteException
     */
    void notifyKitComponentOnNewIntent(ComponentName kitCompName, ComponentName hostStubCompName)
            throws RemoteException;

    /**
     * dump kam
     *
     * @return 调试信息
     * @throws RemoteException RemoteException
     */
    String dump() throws RemoteException;

    /**
     * session校验接口
     *
     * @param session session信息
     * @param caller  调用者组件信息
     * @return 校验结果bundle
     * @throws RemoteException RemoteException
     */
    Bundle verifySession(String session, ComponentName caller) throws RemoteException;

    /**
     * 获取显式stub信息
     *
     * @param intent intent
     * @return 包含显式stub信息的bundle
     * @throws RemoteException RemoteException
     */
    Bundle getExplicitStubInfo(Intent intent) throws RemoteException;

    /**
     * 注册进程死亡监听
     *
     * @param binder binder
     * @param kitApk kitApk
     * @throws RemoteException RemoteException
     */
    void registerProcessDeathRecipient(IBinder binder, String kitApk) throws RemoteException;

    /**
     * 通知加载kit应用失败
     *
     * @param component 加载失败的组件名
     * @throws RemoteException RemoteException
     */
    void notifyLoadKitFailed(ComponentName component) throws RemoteException;

    /**
     * 根据kit应用名称，查询kit应用的appId
     *
     * @param kitName kitApk
     * @return appId
     * @throws RemoteException RemoteException
     */
    String queryAppId(String kitName) throws RemoteException;

    /**
     * 根据名称获取IKitContainerServiceManager
     *
     * @param kitContainerServiceName kitContainerServiceName
     * @return IKitContainerServiceManager
     */
    IKitContainerServiceManager getKcsForAIDLRequest(String kitContainerServiceName) throws RemoteException;

    /**
     * 根据stub组件获取kit组件列表
     *
     * @param caller caller
     * @param flags  flags
     * @return kit组件列表
     */
    List<ComponentName> getKitCompFromStub(ComponentName caller, int flags) throws RemoteException;

    /**
     * 根据kit name获取进程名
     *
     * @param kitName kitName
     * @return 进程名
     */
    String getProcessNameByKitName(String kitName) throws RemoteException;

    /**
     * 根据进程名获取运行在该进程中的kit名
     *
     * @param processName 进程名
     * @return kit名输出
     */
    List<String> getRunningKitsFromProcess(String processName) throws RemoteException;

    /**
     * 上报内存
     *
     * @param reportType 内存类型
     * @param sumPss     PSS所占的数量
     * @param kitApkName kit名称
     */
    void reportMemory(final int reportType, final long sumPss, final String kitApkName) throws RemoteException;

    /**
     * 分发内部广播
     *
     * @param action         action
     * @param receiverIntent receiverIntent
     */
    void dispatchInnerBroadcast(String action, Intent receiverIntent) throws RemoteException;

    /**
     * 根据action，获取显式Component
     *
     * @param action action
     * @return 显式Component
     */
    ComponentName getKitComponentFromExplicit(String action) throws RemoteException;

    /**
     * 根据组件获取显式Intent
     *
     * @param realIntent    {@link ComponentName}
     * @param startActivity startActivity
     * @param userId        userId
     * @return {@link Intent}
     */
    Intent getActivityComponent(ComponentName realIntent, int startActivity, String userId) throws RemoteException;

    /**
     * 根据包名获取KitApp的进程名列表。
     *
     * @param packageNames list of package name.
     * @return list of KitApp's process name.
     */
    List<String> getShouldBeKilledProcessesByPackageNames(List<String> packageNames) throws RemoteException;

    /**
     * 根据包名kill KitApp的进程
     *
     * @param packageNames list of package name
     */
    int killProcessesByPackageName(List<String> packageNames) throws RemoteException;

    /**
     * kill所有的kit应用进程
     */
    int killAllProcesses() throws RemoteException;

    /**
     * 获取stubService Intent
     *
     * @param stubIntent stubIntent
     * @return Intent
     */
    Intent getServiceComponent(Intent stubIntent) throws RemoteException;

    /**
     * 注册动态广播
     *
     * @param stubAction    stubAction
     * @param filterBuilder filterBuilder
     * @throws RemoteException 异常信息
     */
    void registerDynamicReceiver(String stubAction, IntentFilter filterBuilder) throws RemoteException;

    /**
     * 取消注册动态广播
     *
     * @param stubAction   stubAction
     * @param receiverName receiverName
     * @throws RemoteException 异常信息
     */
    void unRegisterDynamicReceiver(String stubAction, String receiverName) throws RemoteException;

    /**
     * kit应用相关信息变更通知接口
     *
     * @param kitName 发生变化的kit packageName
     * @param uid     该应用对应的Uid值
     * @param sha256  应用签名hash值
     * @return 变更状态值
     * @throws RemoteException 异常
     */
    int notifyKitApplicationInfoChanged(String kitName, int uid, List<String> sha256) throws RemoteException;

    /**
     * 根据ProviderInfo获取ContentProviderHolder
     *
     * @param stubIntent providerInfo
     * @return ContentProviderHolder
     * @throws RemoteException 异常信息
     */
    ContentProviderHolder getContentProvider(ProviderInfo stubIntent) throws RemoteException;

    /**
     * 发布ContentProvider
     *
     * @param provider provider
     * @throws RemoteException 异常信息
     */
    void publishContentProvider(ContentProviderHolder provider) throws RemoteException;

    /**
     * wtf记录
     *
     * @param wtfTitle  wtfTitle
     * @param crashInfo crashInfo
     */
    void handleApplicationWtf(String wtfTitle, Bundle crashInfo) throws RemoteException;

    /**
     * 根据ProviderInfo获取HContentProviderHolder
     *
     * @param stubIntent providerInfo
     * @return HContentProviderHolder
     * @throws RemoteException 异常信息
     */
    HContentProviderHolder getContentProviderBeforeO(ProviderInfo stubIntent) throws RemoteException;

    /**
     * 发布ContentProvider
     *
     * @param provider provider
     * @throws RemoteException 异常信息
     */
    void publishContentProviderBeforeO(HContentProviderHolder provider) throws RemoteException;

    /**
     * 获取的packageInfo
     *
     * @param packageName packageName
     * @return PackageInfo
     */
    PackageInfo getSECPreLoadPackageInfo(String packageName) throws RemoteException;

    /**
     * Server-side base class: a Binder that is also an IKamsManager, so a service only implements
     * the interface methods and inherits the unmarshalling in onTransact. Together with the
     * constructor's attachInterface, this lets a caller in the same process reach the object
     * directly without any parceling.
     */
    abstract class Stub extends Binder implements IKamsManager {
        /**
         * Transaction codes are offsets from IBinder.FIRST_CALL_TRANSACTION, which is 1, so this
         * code is 1 and, for example, TRANSACTION_dump is 1 + 7 = 8. Proxy sends these numbers and
         * onTransact switches on them. Renumbering one breaks any peer that still uses the old
         * value, because the call lands on a different case or on none.
         */
        static final int TRANSACTION_getActivityIntent = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_getServiceIntent = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_getIntent = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_isKitComponent = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_notifyKitComponentOnCreated = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_notifyKitComponentOnDestroyed = (IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_notifyKitComponentOnNewIntent = (IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_dump = (IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_verifySession = (IBinder.FIRST_CALL_TRANSACTION + 8);
        static final int TRANSACTION_getExplicitStubInfo = (IBinder.FIRST_CALL_TRANSACTION + 9);
        static final int TRANSACTION_registerProcessDeathRecipient = (IBinder.FIRST_CALL_TRANSACTION + 10);
        static final int TRANSACTION_notifyLoadKitFailed = (IBinder.FIRST_CALL_TRANSACTION + 11);
        static final int TRANSACTION_queryAppId = (IBinder.FIRST_CALL_TRANSACTION + 12);
        static final int TRANSACTION_getKcsForAIDLRequest = (IBinder.FIRST_CALL_TRANSACTION + 13);
        static final int TRANSACTION_getKitCompFromStub = (IBinder.FIRST_CALL_TRANSACTION + 14);
        static final int TRANSACTION_getRunningKitsFromProcess = (IBinder.FIRST_CALL_TRANSACTION + 15);
        static final int TRANSACTION_reportMemory = (IBinder.FIRST_CALL_TRANSACTION + 16);
        static final int TRANSACTION_dispatchInnerBroadcast = (IBinder.FIRST_CALL_TRANSACTION + 17);
        static final int TRANSACTION_getKitComponentFromExplicit = (IBinder.FIRST_CALL_TRANSACTION + 18);
        static final int TRANSACTION_getActivityComponent = (IBinder.FIRST_CALL_TRANSACTION + 19);
        static final int TRANSACTION_getShouldBeKilledProcessesByPackageNames = (IBinder.FIRST_CALL_TRANSACTION + 20);
        static final int TRANSACTION_killProcessesByPackageName = (IBinder.FIRST_CALL_TRANSACTION + 21);
        static final int TRANSACTION_killAllProcesses = (IBinder.FIRST_CALL_TRANSACTION + 22);
        static final int TRANSACTION_getServiceComponent = (IBinder.FIRST_CALL_TRANSACTION + 23);
        static final int TRANSACTION_registerDynamicReceiver = (IBinder.FIRST_CALL_TRANSACTION + 24);
        static final int TRANSACTION_unRegisterDynamicReceiver = (IBinder.FIRST_CALL_TRANSACTION + 25);
        /**
         * The numbering does not follow the order of the interface declarations:
         * getProcessNameByKitName is offset 26 although it is declared next to getKitCompFromStub
         * (14). Only the number matters on the wire, so keep it as it is rather than reorder it.
         */
        static final int TRANSACTION_getProcessNameByKitName = (IBinder.FIRST_CALL_TRANSACTION + 26);
        static final int TRANSACTION_getContentProvider = (IBinder.FIRST_CALL_TRANSACTION + 27);
        static final int TRANSACTION_publishContentProvider = (IBinder.FIRST_CALL_TRANSACTION + 28);
        static final int TRANSACTION_handleApplicationWtf = (IBinder.FIRST_CALL_TRANSACTION + 29);
        static final int TRANSACTION_getContentProviderBeforeO = (IBinder.FIRST_CALL_TRANSACTION + 30);
        static final int TRANSACTION_publishContentProviderBeforeO = (IBinder.FIRST_CALL_TRANSACTION + 31);
        static final int TRANSACTION_notifyKitApplicationInfoChanged = (IBinder.FIRST_CALL_TRANSACTION + 32);
        /**
         * This is the highest offset, 33, so the code is 34. A new method needs a code that no
         * entry above already uses, added on both the client and the server side.
         */
        static final int TRANSACTION_getSECPreLoadPackageInfo = (IBinder.FIRST_CALL_TRANSACTION + 33);
        /**
         * This interface token is written first into every request by Proxy and checked by
         * enforceInterface in each handled case of onTransact, so a parcel built for another
         * interface is rejected before any argument is read. It is also the string that
         * asInterface looks up and that INTERFACE_TRANSACTION returns.
         */
        private static final String DESCRIPTOR = "com.huawei.hms.fwksdk.core.IKamsManager";

        /**
         * attachInterface records this object under DESCRIPTOR. That makes queryLocalInterface on
         * this binder return the object itself, which asInterface relies on to skip the Proxy for
         * callers in the same process.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Converts a raw binder into something callable. A null binder gives null. A binder whose
         * local interface under DESCRIPTOR is an IKamsManager, meaning a Stub in this process, is
         * returned as is, so calls go straight to the implementation. Any other binder is wrapped
         * in a new Proxy that marshals each call.
         */
        public static IKamsManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // queryLocalInterface returns null for a binder that lives in another process, which
            // sends the code to the Proxy branch below.
            IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof IKamsManager) {
                return ((IKamsManager) iInterface);
            }
            // Each call creates a fresh Proxy that holds only the binder reference, so callers can
            // keep the returned object instead of calling this repeatedly.
            return new IKamsManager.Stub.Proxy(obj);
        }

        /**
         * Returns the fallback implementation that every Proxy method uses when transact reports
         * the call as unhandled. It is null until setDefaultImpl succeeds.
         */
        public static IKamsManager getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Installs the process-wide fallback at most once. The first call with a non-null impl
         * stores it and returns true. A null impl while nothing is set returns false and leaves
         * the slot empty. Any call after a successful one throws, even when impl is null, so the
         * fallback cannot be replaced through this method.
         */
        public static boolean setDefaultImpl(IKamsManager impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            } else {
                return false;
            }
        }

        /**
         * On the server side the binder is this object itself, which is what attachInterface
         * registered.
         */
        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Entry point for incoming transactions. Each handled case checks the token, reads the
         * arguments in exactly the order the matching Proxy method wrote them, calls the abstract
         * method, writes writeNoException and then the result. A reply written out of order would
         * be misread by Proxy. An exception thrown by the implementation leaves onTransact before
         * writeNoException, so no result is written and what happens next is up to Binder's own
         * handling.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // This is the system query for the interface name. It is answered before any token
                // check, because the caller does not send a token for it.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                // Decodes a nullable Intent using the marker convention shared with Proxy: int 1
                // followed by the Intent's fields, or a lone int 0 meaning null. For example, a
                // null argument arrives as just 0, so getActivityIntent receives null instead of
                // an Intent with nothing in it.
                case TRANSACTION_getActivityIntent: {
                    data.enforceInterface(DESCRIPTOR);
                    final Intent stubIntent;
                    // Reading the marker first is what keeps the parcel aligned. Calling
                    // createFromParcel without it would treat the marker as the start of the
                    // Intent's fields.
                    if (0 != data.readInt()) {
                        stubIntent = Intent.CREATOR.createFromParcel(data);
                    } else {
                        stubIntent = null;
                    }
                    final Intent intent = getActivityIntent(stubIntent);
                    // The success header must come before the result, because Proxy calls
                    // readException before it reads anything else.
                    reply.writeNoException();
                    if (null != intent) {
                        reply.writeInt(1);
                        // PARCELABLE_WRITE_RETURN_VALUE marks the write as a return value, which
                        // the Parcelable contract lets an object use to release resources it no
                        // longer needs once it has been sent.
                        intent.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                // Uses the same layout as getActivityIntent: a nullable Intent in, then a nullable
                // Intent written back with the 1/0 marker. Only the method called differs.
                case TRANSACTION_getServiceIntent: {
                    data.enforceInterface(DESCRIPTOR);
                    final Intent stubIntent;
                    if (0 != data.readInt()) {
                        stubIntent = Intent.CREATOR.createFromParcel(data);
                    } else {
                        stubIntent = null;
                    }
                    final Intent intent = getServiceIntent(stubIntent);
                    reply.writeNoException();
                    if (null != intent) {
                        reply.writeInt(1);
                        intent.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                // Uses the same nullable-Intent request and reply layout as the two cases above,
                // and dispatches to getIntent.
                case TRANSACTION_getIntent: {
                    data.enforceInterface(DESCRIPTOR);
                    final Intent stubIntent;
                    if (0 != data.readInt()) {
                        stubIntent = Intent.CREATOR.createFromParcel(data);
                    } else {
                        stubIntent = null;
                    }
                    final Intent intent = getIntent(stubIntent);
                    reply.writeNoException();
                    if (null != intent) {
                        reply.writeInt(1);
                        intent.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                // Reads a nullable ComponentName with the marker convention and calls
                // isKitComponent.
                case TRANSACTION_isKitComponent: {
                    data.enforceInterface(DESCRIPTOR);
                    final ComponentName componentName;
                    if (0 != data.readInt()) {
                        componentName = ComponentName.CREATOR.createFromParcel(data);
                    } else {
                        componentName = null;
                    }
                    final boolean isKitComponent = isKitComponent(componentName);
                    reply.writeNoException();
                    // A boolean travels as an int. Proxy treats any non-zero value as true, so 1
                    // and 0 are the only values written here.
                    reply.writeInt(isKitComponent ? 1 : 0);
                    return true;
                }
                // Reads two nullable ComponentNames in a fixed order, first the kit component and
                // then the stub component. Each has its own marker, so either one can be null on
                // its own. For example, a null kit name with a non-null stub arrives as 0, then 1,
                // then the stub's fields.
                case TRANSACTION_notifyKitComponentOnCreated: {
                    data.enforceInterface(DESCRIPTOR);
                    final ComponentName kitComponentName;
                    if (0 != data.readInt()) {
                        kitComponentName = ComponentName.CREATOR.createFromParcel(data);
                    } else {
                        kitComponentName = null;
                    }
                    final ComponentName stubComponentName;
                    if (0 != data.readInt()) {
                        stubComponentName = ComponentName.CREATOR.createFromParcel(data);
                    } else {
                        stubComponentName = null;
                    }
                    // This is a void method, so the reply holds only the no-exception header. The
                    // client still waits for it, because Proxy sends with flags 0.
                    this.notifyKitComponentOnCreated(kitComponentName, stubComponentName);
                    reply.writeNoException();
                    return true;
                }
                // Uses the same two-ComponentName layout as the creation notification, kit first
                // and then stub, and dispatches to notifyKitComponentOnDestroyed.
                case TRANSACTION_notifyKitComponentOnDestroyed: {
                    data.enforceInterface(DESCRIPTOR);
                    final ComponentName kitComponentName;
                    if (0 != data.readInt()) {
                        kitComponentName = ComponentName.CREATOR.createFromParcel(data);
                    } else {
                        kitComponentName = null;
                    }
                    final ComponentName stubComponentName;
                    if (0 != data.readInt()) {
                        stubComponentName = ComponentName.CREATOR.createFromParcel(data);
                    } else {
                        stubComponentName = null;
                    }
                    this.notifyKitComponentOnDestroyed(kitComponentName, stubComponentName);
                    reply.writeNoException();
                    return true;
                }
                // Uses the same two-ComponentName layout, kit first and then stub, and dispatches
                // to notifyKitComponentOnNewIntent.
                case TRANSACTION_notifyKitComponentOnNewIntent: {
                    data.enforceInterface(DESCRIPTOR);
                    final ComponentName kitComponentName;
                    if (0 != data.readInt()) {
                        kitComponentName = ComponentName.CREATOR.createFromParcel(data);
                    } else {
                        kitComponentName = null;
                    }
                    final ComponentName stubComponentName;
                    if (0 != data.readInt()) {
                        stubComponentName = ComponentName.CREATOR.createFromParcel(data);
                    } else {
                        stubComponentName = null;
                    }
                    this.notifyKitComponentOnNewIntent(kitComponentName, stubComponentName);
                    reply.writeNoException();
                    return true;
                }
                // There are no arguments after the token. The returned string is written directly,
                // and writeString can carry a null that readString on the Proxy side gives back as
                // null, so no marker is needed.
                case TRANSACTION_dump: {
                    data.enforceInterface(DESCRIPTOR);
                    final String dumpRes = this.dump();
                    reply.writeNoException();
                    reply.writeString(dumpRes);
                    return true;
                }
                // The session string comes first, then the nullable caller ComponentName with its
                // marker. The variable names here differ from the interface's parameter names, but
                // the position decides which value is which. The resulting Bundle is written back
                // with the 1/0 marker.
                case TRANSACTION_verifySession: {
                    data.enforceInterface(DESCRIPTOR);
                    final String realCaller = data.readString();
                    final ComponentName stubCaller;
                    if (0 != data.readInt()) {
                        stubCaller = ComponentName.CREATOR.createFromParcel(data);
                    } else {
                        stubCaller = null;
                    }
                    final Bundle bundle = this.verifySession(realCaller, stubCaller);
                    reply.writeNoException();
                    if (null != bundle) {
                        reply.writeInt(1);
                        bundle.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                // Reads a nullable Intent and returns a nullable Bundle, both framed with the
                // marker convention.
                case TRANSACTION_getExplicitStubInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    final Intent stubIntent;
                    if (0 != data.readInt()) {
                        stubIntent = Intent.CREATOR.createFromParcel(data);
                    } else {
                        stubIntent = null;
                    }
                    final Bundle bundle = this.getExplicitStubInfo(stubIntent);
                    reply.writeNoException();
                    if (null != bundle) {
                        reply.writeInt(1);
                        bundle.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                // The first field is a binder and the second is the kit name, matching the Proxy's
                // writeStrongBinder followed by writeString.
                case TRANSACTION_registerProcessDeathRecipient: {
                    data.enforceInterface(DESCRIPTOR);
                    // readStrongBinder yields a reference to the caller's binder object itself
                    // rather than a copy, which gives the implementation a live handle to the
                    // caller's side.
                    final IBinder binder = data.readStrongBinder();
                    final String kitApk = data.readString();
                    this.registerProcessDeathRecipient(binder, kitApk);
                    reply.writeNoException();
                    return true;
                }
                // Reads a single nullable ComponentName and calls notifyLoadKitFailed. The reply
                // carries only the no-exception header.
                case TRANSACTION_notifyLoadKitFailed: {
                    data.enforceInterface(DESCRIPTOR);
                    final ComponentName component;
                    if (0 != data.readInt()) {
                        component = ComponentName.CREATOR.createFromParcel(data);
                    } else {
                        component = null;
                    }
                    this.notifyLoadKitFailed(component);
                    reply.writeNoException();
                    return true;
                }
                // Uses a string in and a string out. A null string from queryAppId is written as
                // null and read back as null by Proxy.
                case TRANSACTION_queryAppId: {
                    data.enforceInterface(DESCRIPTOR);
                    final String kitApk = data.readString();
                    final String res = this.queryAppId(kitApk);
                    reply.writeNoException();
                    reply.writeString(res);
                    return true;
                }
                // Looks up a service object by name and returns its binder, not its data, so the
                // client can call it directly. A null result is sent as a null binder.
                case TRANSACTION_getKcsForAIDLRequest: {
                    data.enforceInterface(DESCRIPTOR);
                    final String kitContainerServiceName = data.readString();
                    final IKitContainerServiceManager res = this.getKcsForAIDLRequest(kitContainerServiceName);
                    reply.writeNoException();
                    // The binder is taken through asBinder, so a local implementation is passed by
                    // reference and the receiving process sees a proxy to it.
                    reply.writeStrongBinder((res != null ? res.asBinder() : null));
                    return true;
                }
                // Reads the nullable caller ComponentName and then an int, in the same order the
                // Proxy wrote them. The int is named flags in the interface and startActivity
                // here, and it is passed through unchanged.
                case TRANSACTION_getKitCompFromStub: {
                    data.enforceInterface(DESCRIPTOR);
                    final ComponentName kitComponentName;
                    if (0 != data.readInt()) {
                        kitComponentName = ComponentName.CREATOR.createFromParcel(data);
                    } else {
                        kitComponentName = null;
                    }
                    final int startActivity = data.readInt();
                    final List<ComponentName> res = this.getKitCompFromStub(kitComponentName, startActivity);
                    reply.writeNoException();
                    // writeTypedList frames the list with its length and a per-element null
                    // marker, and Proxy decodes it with createTypedArrayList and
                    // ComponentName.CREATOR. A null list is written as a length of -1 and comes
                    // back as null rather than as an empty list.
                    reply.writeTypedList(res);
                    return true;
                }
                // Reads a process name and writes back the kit names as a string list. A null list
                // stays null on the client, and an empty one stays empty.
                case TRANSACTION_getRunningKitsFromProcess: {
                    data.enforceInterface(DESCRIPTOR);
                    final String processName = data.readString();
                    final List<String> res = this.getRunningKitsFromProcess(processName);
                    reply.writeNoException();
                    reply.writeStringList(res);
                    return true;
                }
                // Reads three primitives in a fixed order: int reportType, then long sumPss, then
                // the String name. Swapping the int and long reads would shift every following
                // field, because they differ in size.
                case TRANSACTION_reportMemory: {
                    data.enforceInterface(DESCRIPTOR);
                    final int reportType = data.readInt();
                    final long sumPss = data.readLong();
                    final String kitApkName = data.readString();
                    this.reportMemory(reportType, sumPss, kitApkName);
                    reply.writeNoException();
                    return true;
                }
                // The action string comes first, then the nullable receiver Intent with its
                // marker, and the reply holds only the header.
                case TRANSACTION_dispatchInnerBroadcast: {
                    data.enforceInterface(DESCRIPTOR);
                    final String action = data.readString();
                    final Intent receiverIntent;
                    if (0 != data.readInt()) {
                        receiverIntent = Intent.CREATOR.createFromParcel(data);
                    } else {
                        receiverIntent = null;
                    }
                    this.dispatchInnerBroadcast(action, receiverIntent);
                    reply.writeNoException();
                    return true;
                }
                // Takes an action string and returns a nullable ComponentName, written with the
                // marker so Proxy can tell null from a component.
                case TRANSACTION_getKitComponentFromExplicit: {
                    data.enforceInterface(DESCRIPTOR);
                    final String action = data.readString();
                    final ComponentName res = this.getKitComponentFromExplicit(action);
                    reply.writeNoException();
                    if (null != res) {
                        reply.writeInt(1);
                        res.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                // Reads arguments in the order nullable ComponentName with marker, then int, then
                // String, matching the Proxy. The result is a nullable Intent framed with the
                // marker.
                case TRANSACTION_getActivityComponent: {
                    data.enforceInterface(DESCRIPTOR);
                    final ComponentName realIntent;
                    if (0 != data.readInt()) {
                        realIntent = ComponentName.CREATOR.createFromParcel(data);
                    } else {
                        realIntent = null;
                    }
                    final int startActivity = data.readInt();
                    final String userId = data.readString();
                    final Intent intent = this.getActivityComponent(realIntent, startActivity, userId);
                    reply.writeNoException();
                    if (null != intent) {
                        reply.writeInt(1);
                        intent.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                // createStringArrayList reads the list the Proxy wrote with writeStringList, and a
                // null list arrives as null. The result list goes back the same way.
                case TRANSACTION_getShouldBeKilledProcessesByPackageNames: {
                    data.enforceInterface(DESCRIPTOR);
                    final List<String> packageNames = data.createStringArrayList();
                    final List<String> list = this.getShouldBeKilledProcessesByPackageNames(packageNames);
                    reply.writeNoException();
                    reply.writeStringList(list);
                    return true;
                }
                // Reads the package name list and returns the implementation's int result as is.
                // No meaning is given to particular values at this layer.
                case TRANSACTION_killProcessesByPackageName: {
                    data.enforceInterface(DESCRIPTOR);
                    final List<String> packageNames = data.createStringArrayList();
                    final int res = this.killProcessesByPackageName(packageNames);
                    reply.writeNoException();
                    reply.writeInt(res);
                    return true;
                }
                // There are no arguments. The int result is forwarded unchanged.
                case TRANSACTION_killAllProcesses: {
                    data.enforceInterface(DESCRIPTOR);
                    final int res = this.killAllProcesses();
                    reply.writeNoException();
                    reply.writeInt(res);
                    return true;
                }
                // Uses the same nullable-Intent request and reply framing as the other Intent
                // lookups, and dispatches to getServiceComponent.
                case TRANSACTION_getServiceComponent: {
                    data.enforceInterface(DESCRIPTOR);
                    final Intent stubIntent;
                    if (0 != data.readInt()) {
                        stubIntent = Intent.CREATOR.createFromParcel(data);
                    } else {
                        stubIntent = null;
                    }
                    final Intent intent = this.getServiceComponent(stubIntent);
                    reply.writeNoException();
                    if (null != intent) {
                        reply.writeInt(1);
                        intent.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                // The action string comes first, then a nullable IntentFilter with its marker,
                // decoded through IntentFilter.CREATOR.
                case TRANSACTION_registerDynamicReceiver: {
                    data.enforceInterface(DESCRIPTOR);
                    final String stubAction = data.readString();
                    final IntentFilter filterBuilder;
                    if (0 != data.readInt()) {
                        filterBuilder = IntentFilter.CREATOR.createFromParcel(data);
                    } else {
                        filterBuilder = null;
                    }
                    this.registerDynamicReceiver(stubAction, filterBuilder);
                    reply.writeNoException();
                    return true;
                }
                // Reads two plain strings in order, action and then receiver name. Nulls pass
                // through as nulls without markers.
                case TRANSACTION_unRegisterDynamicReceiver: {
                    data.enforceInterface(DESCRIPTOR);
                    final String stubAction = data.readString();
                    final String receiverName = data.readString();
                    this.unRegisterDynamicReceiver(stubAction, receiverName);
                    reply.writeNoException();
                    return true;
                }
                // Uses a string in and a string out, with no marker framing, because readString
                // and writeString already carry null.
                case TRANSACTION_getProcessNameByKitName: {
                    data.enforceInterface(DESCRIPTOR);
                    final String kitName = data.readString();
                    final String processName = this.getProcessNameByKitName(kitName);
                    reply.writeNoException();
                    reply.writeString(processName);
                    return true;
                }
                // The request is a nullable ProviderInfo and the reply a nullable
                // ContentProviderHolder, both framed with the 1/0 marker and rebuilt through their
                // CREATOR fields.
                case TRANSACTION_getContentProvider: {
                    data.enforceInterface(DESCRIPTOR);
                    final ProviderInfo stubIntent;
                    if (0 != data.readInt()) {
                        stubIntent = ProviderInfo.CREATOR.createFromParcel(data);
                    } else {
                        stubIntent = null;
                    }
                    final ContentProviderHolder contentProviderHolder = this.getContentProvider(stubIntent);
                    reply.writeNoException();
                    if (null != contentProviderHolder) {
                        reply.writeInt(1);
                        contentProviderHolder.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                // Reads a nullable ContentProviderHolder and hands it to publishContentProvider.
                // The reply holds only the header.
                case TRANSACTION_publishContentProvider: {
                    data.enforceInterface(DESCRIPTOR);
                    final ContentProviderHolder provider;
                    if (0 != data.readInt()) {
                        provider = ContentProviderHolder.CREATOR.createFromParcel(data);
                    } else {
                        provider = null;
                    }
                    this.publishContentProvider(provider);
                    reply.writeNoException();
                    return true;
                }
                // The title string comes first, then the nullable crash Bundle with its marker,
                // matching the order used by the Proxy.
                case TRANSACTION_handleApplicationWtf: {
                    data.enforceInterface(DESCRIPTOR);
                    final String wtfTitle = data.readString();
                    final Bundle crashInfo;
                    if (0 != data.readInt()) {
                        crashInfo = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        crashInfo = null;
                    }
                    this.handleApplicationWtf(wtfTitle, crashInfo);
                    reply.writeNoException();
                    return true;
                }
                // Uses the same layout as getContentProvider, but the reply object is an
                // HContentProviderHolder built through HContentProviderHolder.CREATOR, so the
                // client must decode it with that type and not ContentProviderHolder.
                case TRANSACTION_getContentProviderBeforeO: {
                    data.enforceInterface(DESCRIPTOR);
                    final ProviderInfo stubIntent;
                    if (0 != data.readInt()) {
                        stubIntent = ProviderInfo.CREATOR.createFromParcel(data);
                    } else {
                        stubIntent = null;
                    }
                    final HContentProviderHolder contentProviderHolder = this.getContentProviderBeforeO(stubIntent);
                    reply.writeNoException();
                    if (null != contentProviderHolder) {
                        reply.writeInt(1);
                        contentProviderHolder.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                // Reads a nullable HContentProviderHolder with the marker convention and calls
                // publishContentProviderBeforeO.
                case TRANSACTION_publishContentProviderBeforeO: {
                    data.enforceInterface(DESCRIPTOR);
                    final HContentProviderHolder provider;
                    if (0 != data.readInt()) {
                        provider = HContentProviderHolder.CREATOR.createFromParcel(data);
                    } else {
                        provider = null;
                    }
                    this.publishContentProviderBeforeO(provider);
                    reply.writeNoException();
                    return true;
                }
                // Reads arguments in the order String name, int uid, then string list, and writes
                // back the int status unchanged.
                case TRANSACTION_notifyKitApplicationInfoChanged: {
                    data.enforceInterface(DESCRIPTOR);
                    final String kitName = data.readString();
                    final int uid = data.readInt();
                    final List<String> sha256 = data.createStringArrayList();
                    final int res = this.notifyKitApplicationInfoChanged(kitName, uid, sha256);
                    reply.writeNoException();
                    reply.writeInt(res);
                    return true;
                }
                // Takes a package name and returns a nullable PackageInfo framed with the marker,
                // rebuilt on the client through PackageInfo.CREATOR.
                case TRANSACTION_getSECPreLoadPackageInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    final String packageName = data.readString();
                    final PackageInfo packageInfo = this.getSECPreLoadPackageInfo(packageName);
                    reply.writeNoException();
                    if (null != packageInfo) {
                        reply.writeInt(1);
                        packageInfo.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                // Unknown codes, and system codes not listed above, go to Binder.onTransact. For
                // an unrecognised call code this returns false, which is what makes a client's
                // transact report the call as unhandled.
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client-side implementation that wraps a remote binder. Each method follows the same
         * steps: obtain two parcels, write the token and the arguments, call transact
         * synchronously, fall back to the default implementation if the call was not handled,
         * otherwise check for a remote exception and decode the result. The parcels are recycled
         * in a finally block on every path.
         */
        public static class Proxy implements IKamsManager {
            /**
             * This is the fallback shared by every Proxy in the process, read through
             * Stub.getDefaultImpl and set once through Stub.setDefaultImpl. It is public, so any
             * code can see it.
             */
            public static IKamsManager sDefaultImpl;
            /**
             * This is the binder of the remote service. All calls are routed through it, and
             * asBinder exposes it.
             */
            private IBinder mRemote;

            public Proxy(IBinder remote) {
                super();
                this.mRemote = remote;
            }

            /**
             * Returns the same token that each request is stamped with, for callers that want to
             * compare interface names.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            /**
             * Returns the remote binder, not this object, so passing a Proxy back across processes
             * sends the original service reference.
             */
            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            /**
             * Sends a nullable Intent and receives a nullable Intent, using the 1/0 marker in both
             * directions to match the Stub's decoding.
             */
            @Override
            public Intent getActivityIntent(Intent intent) throws RemoteException {
                Intent intentRet;
                // Both parcels come from the platform pool and must go back through recycle. The
                // finally block below does that whether the method returns normally, returns
                // through the fallback or throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    // The token must be the first thing written, because the Stub's
                    // enforceInterface reads it before any argument.
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (intent != null) {
                        data.writeInt(1);
                        intent.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    // Flags 0 makes this a synchronous two-way call that blocks until the reply is
                    // filled. When transact returns false, meaning the code was not handled, and a
                    // default implementation is registered, the call is repeated on that object
                    // with the original arguments and its result is returned as is. Without a
                    // default the code carries on and reads the reply.
                    if (!this.mRemote.transact(TRANSACTION_getActivityIntent, data, reply, 0) && IKamsManager.Stub
                            .getDefaultImpl() != null) {
                        return IKamsManager.Stub.getDefaultImpl().getActivityIntent(intent);
                    }

                    // readException either rethrows the exception the service reported or consumes
                    // the success header, and it has to come before the result because the Stub
                    // writes the header first.
                    reply.readException();
                    if (0 != reply.readInt()) {
                        intentRet = Intent.CREATOR.createFromParcel(reply);
                    } else {
                        intentRet = null;
                    }
                    return intentRet;
                } finally {
                    // Reply is recycled before data here. Both happen on every exit, so neither
                    // parcel leaks into the pool in a half-used state.
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Uses the same steps as getActivityIntent: a marker-framed Intent out, a
             * marker-framed Intent back, and fallback to the default implementation on an
             * unhandled call.
             */
            @Override
            public Intent getServiceIntent(Intent intent) throws RemoteException {
                Intent intentRet;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (intent != null) {
                        data.writeInt(1);
                        intent.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    if (!this.mRemote.transact(TRANSACTION_getServiceIntent, data, reply, 0) && IKamsManager.Stub
                            .getDefaultImpl() != null) {
                        return IKamsManager.Stub.getDefaultImpl().getServiceIntent(intent);
                    }

                    reply.readException();
                    if (0 != reply.readInt()) {
                        intentRet = Intent.CREATOR.createFromParcel(reply);
                    } else {
                        intentRet = null;
                    }
                    return intentRet;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Has the same nullable Intent round-trip as the two methods above, under
             * TRANSACTION_getIntent.
             */
            @Override
            public Intent getIntent(Intent intent) throws RemoteException {
                Intent intentRet;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (intent != null) {
                        data.writeInt(1);
                        intent.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    if (!this.mRemote.transact(TRANSACTION_getIntent, data, reply, 0) && IKamsManager.Stub
                            .getDefaultImpl() != null) {
                        return IKamsManager.Stub.getDefaultImpl().getIntent(intent);
                    }

                    reply.readException();
                    if (0 != reply.readInt()) {
                        intentRet = Intent.CREATOR.createFromParcel(reply);
                    } else {
                        intentRet = null;
                    }
                    return intentRet;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sends a nullable ComponentName. The answer is the int the Stub wrote, where any
             * non-zero value means true.
             */
            @Override
            public boolean isKitComponent(ComponentName componentName) throws RemoteException {
                boolean isKitComponentRet;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (componentName != null) {
                        data.writeInt(1);
                        componentName.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    if (!this.mRemote.transact(TRANSACTION_isKitComponent, data, reply, 0) && IKamsManager.Stub
                            .getDefaultImpl() != null) {
                        return IKamsManager.Stub.getDefaultImpl().isKitComponent(componentName);
                    }

                    reply.readException();
                    isKitComponentRet = (0 != reply.readInt());
                    return isKitComponentRet;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Writes the kit component first and then the stub component, each with its own
             * marker, matching the Stub's read order. Swapping the two writes would make the
             * server receive them in each other's place.
             */
            @Override
            public void notifyKitComponentOnCreated(ComponentName kitCompName, ComponentName hostStubCompName)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (kitCompName != null) {
                        data.writeInt(1);
                        kitCompName.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    if (hostStubCompName != null) {
                        data.writeInt(1);
                        hostStubCompName.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    // For this void call the fallback runs the default implementation and returns
                    // at once, without reading the reply.
                    if (!this.mRemote.transact(TRANSACTION_notifyKitComponentOnCreated, data, reply, 0) && IKamsManager
                            .Stub.getDefaultImpl() != null) {
                        IKamsManager.Stub.getDefaultImpl().notifyKitComponentOnCreated(kitCompName, hostStubCompName);
                        return;
                    }

                    // There is no return value, but readException still surfaces any exception the
                    // service reported for the notification.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Uses the same two-ComponentName request as notifyKitComponentOnCreated, kit first
             * then stub, under the destroy code.
             */
            @Override
            public void notifyKitComponentOnDestroyed(ComponentName kitCompName, ComponentName hostStubCompName)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (kitCompName != null) {
                        data.writeInt(1);
                        kitCompName.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    if (hostStubCompName != null) {
                        data.writeInt(1);
                        hostStubCompName.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    if (!this.mRemote.transact(TRANSACTION_notifyKitComponentOnDestroyed, data, reply, 0) &&
                            IKamsManager.Stub.getDefaultImpl() != null) {
                        IKamsManager.Stub.getDefaultImpl()
                                .notifyKitComponentOnDestroyed(kitCompName, hostStubCompName);
                        return;
                    }

                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Uses the same two-ComponentName request, kit first then stub, under the new-intent
             * code. Only the header is read back.
             */
            @Override
            public void notifyKitComponentOnNewIntent(ComponentName kitCompName, ComponentName hostStubCompName)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (kitCompName != null) {
                        data.writeInt(1);
                        kitCompName.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    if (hostStubCompName != null) {
                        data.writeInt(1);
                        hostStubCompName.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    if (!this.mRemote.transact(TRANSACTION_notifyKitComponentOnNewIntent, data, reply, 0) &&
                            IKamsManager.Stub.getDefaultImpl() != null) {
                        IKamsManager.Stub.getDefaultImpl().notifyKitComponentOnNewIntent(kitCompName, hostStubCompName);
                        return;
                    }

                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sends only the token and returns the string the service produced. A null there comes
             * back as null.
             */
            @Override
            public String dump() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);

                    if (!this.mRemote.transact(TRANSACTION_dump, data, reply, 0) && IKamsManager.Stub
                            .getDefaultImpl() != null) {
                        return IKamsManager.Stub.getDefaultImpl().dump();
                    }

                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Writes the session string before the caller ComponentName. The Bundle reply is
             * decoded only when its marker is non-zero, otherwise null is returned.
             */
            @Override
            public Bundle verifySession(String session, ComponentName caller) throws RemoteException {
                Bundle bundleRet;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(session);
                    if (caller != null) {
                        data.writeInt(1);
                        caller.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    if (!this.mRemote.transact(TRANSACTION_verifySession, data, reply, 0) && IKamsManager.Stub
                            .getDefaultImpl() != null) {
                        return IKamsManager.Stub.getDefaultImpl().verifySession(session, caller);
                    }

                    reply.readException();
                    if (0 != reply.readInt()) {
                        bundleRet = Bundle.CREATOR.createFromParcel(reply);
                    } else {
                        bundleRet = null;
                    }
                    return bundleRet;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sends a nullable Intent and decodes a nullable Bundle, both framed with the marker.
             */
            @Override
            public Bundle getExplicitStubInfo(Intent intent) throws RemoteException {
                Bundle bundleRet;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (intent != null) {
                        data.writeInt(1);
                        intent.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    if (!this.mRemote.transact(TRANSACTION_getExplicitStubInfo, data, reply, 0) && IKamsManager.Stub
                            .getDefaultImpl() != null) {
                        return IKamsManager.Stub.getDefaultImpl().getExplicitStubInfo(intent);
                    }

                    reply.readException();
                    if (0 != reply.readInt()) {
                        bundleRet = Bundle.CREATOR.createFromParcel(reply);
                    } else {
                        bundleRet = null;
                    }
                    return bundleRet;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * The binder is written as a live object reference, so the service receives a handle
             * to the caller's binder rather than data, followed by the kit name.
             */
            @Override
            public void registerProcessDeathRecipient(IBinder binder, String kitApk) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(binder);
                    data.writeString(kitApk);

                    if (!this.mRemote.transact(TRANSACTION_registerProcessDeathRecipient, data, reply, 0) &&
                            IKamsManager.Stub.getDefaultImpl() != null) {
                        IKamsManager.Stub.getDefaultImpl().registerProcessDeathRecipient(binder, kitApk);
                        return;
                    }

                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sends one nullable ComponentName and waits for the header, so a failure reported by
             * the service shows up here as an exception.
             */
            @Override
            public void notifyLoadKitFailed(ComponentName component) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (component != null) {
                        data.writeInt(1);
                        component.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    if (!this.mRemote.transact(TRANSACTION_notifyLoadKitFailed, data, reply, 0) && IKamsManager.Stub
                            .getDefaultImpl() != null) {
                        IKamsManager.Stub.getDefaultImpl().notifyLoadKitFailed(component);
                        return;
                    }

                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Plain string request and reply. readString returns null if the service returned
             * null.
             */
            @Override
            public String queryAppId(String kitApk) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(kitApk);

                    if (!this.mRemote.transact(TRANSACTION_queryAppId, data, reply, 0) && IKamsManager.Stub
                            .getDefaultImpl() != null) {
                        return IKamsManager.Stub.getDefaultImpl().queryAppId(kitApk);
                    }

                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * The reply holds a binder that is turned into a callable object by
             * IKitContainerServiceManager.Stub.asInterface, so the caller can talk to that service
             * directly.
             */
            @Override
            public IKitContainerServiceManager getKcsForAIDLRequest(String kitContainerServiceName)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(kitContainerServiceName);

                    if (!this.mRemote.transact(TRANSACTION_getKcsForAIDLRequest, data, reply, 0) && IKamsManager.Stub
                            .getDefaultImpl() != null) {
                        return IKamsManager.Stub.getDefaultImpl().getKcsForAIDLRequest(kitContainerServiceName);
                    }

                    reply.readException();
                    return IKitContainerServiceManager.Stub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * The int is written after the optional ComponentName because the Stub reads it in
             * that position. The reply list is rebuilt element by element with
             * ComponentName.CREATOR, and a null list from the service stays null.
             */
            @Override
            public List<ComponentName> getKitCompFromStub(ComponentName caller, int startActivity) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);

                    if (caller != null) {
                        data.writeInt(1);
                        caller.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeInt(startActivity);

                    if (!this.mRemote.transact(TRANSACTION_getKitCompFromStub, data, reply, 0) && IKamsManager.Stub
                            .getDefaultImpl() != null) {
                        return IKamsManager.Stub.getDefaultImpl().getKitCompFromStub(caller, startActivity);
                    }

                    reply.readException();
                    return reply.createTypedArrayList(ComponentName.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Plain string request and reply, with no marker framing.
             */
            @Override
            public String getProcessNameByKitName(String kitName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(kitName);

                    if (!this.mRemote.transact(TRANSACTION_getProcessNameByKitName, data, reply, 0) &&
                            IKamsManager.Stub.getDefaultImpl() != null) {
                        return IKamsManager.Stub.getDefaultImpl().getProcessNameByKitName(kitName);
                    }

                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sends a process name and rebuilds the returned list with createStringArrayList,
             * which gives null when the service sent a null list.
             */
            @Override
            public List<String> getRunningKitsFromProcess(String processName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(processName);

                    if (!this.mRemote.transact(TRANSACTION_getRunningKitsFromProcess, data, reply, 0) &&
                            IKamsManager.Stub.getDefaultImpl() != null) {
                        return IKamsManager.Stub.getDefaultImpl().getRunningKitsFromProcess(processName);
                    }

                    reply.readException();
                    return reply.createStringArrayList();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Writes int, long and String in that order, the same order the Stub reads them.
             */
            @Override
            public void reportMemory(int reportType, long sumPss, String kitApkName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(reportType);
                    data.writeLong(sumPss);
                    data.writeString(kitApkName);

                    if (!this.mRemote.transact(TRANSACTION_reportMemory, data, reply, 0) && IKamsManager.Stub
                            .getDefaultImpl() != null) {
                        IKamsManager.Stub.getDefaultImpl().reportMemory(reportType, sumPss, kitApkName);
                        return;
                    }

                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * The action string comes before the optional Intent, matching the server's read
             * order, and only the header comes back.
             */
            @Override
            public void dispatchInnerBroadcast(String action, Intent intent) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(action);
                    if (intent != null) {
                        data.writeInt(1);
                        intent.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    if (!this.mRemote.transact(TRANSACTION_dispatchInnerBroadcast, data, reply, 0) &&
                            IKamsManager.Stub.getDefaultImpl() != null) {
                        IKamsManager.Stub.getDefaultImpl().dispatchInnerBroadcast(action, intent);
                        return;
                    }

                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Decodes a nullable ComponentName. Marker 0 gives null, otherwise the component is
             * rebuilt with ComponentName.CREATOR.
             */
            @Override
            public ComponentName getKitComponentFromExplicit(String action) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(action);

                    if (!this.mRemote.transact(TRANSACTION_getKitComponentFromExplicit, data, reply, 0) &&
                            IKamsManager.Stub.getDefaultImpl() != null) {
                        return IKamsManager.Stub.getDefaultImpl().getKitComponentFromExplicit(action);
                    }

                    reply.readException();
                    ComponentName cnRet;
                    if (0 != reply.readInt()) {
                        cnRet = ComponentName.CREATOR.createFromParcel(reply);
                    } else {
                        cnRet = null;
                    }
                    return cnRet;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Writes the optional ComponentName, then the int, then the user id string, matching
             * the Stub. The result is a marker-framed nullable Intent.
             */
            @Override
            public Intent getActivityComponent(ComponentName realIntent, int startActivity, String userId)
                    throws RemoteException {
                Intent intentRet;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (realIntent != null) {
                        data.writeInt(1);
                        realIntent.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeInt(startActivity);
                    data.writeString(userId);

                    if (!this.mRemote.transact(TRANSACTION_getActivityComponent, data, reply, 0) && IKamsManager.Stub
                            .getDefaultImpl() != null) {
                        return IKamsManager.Stub.getDefaultImpl().getActivityComponent(realIntent, startActivity, userId);
                    }

                    reply.readException();
                    if (0 != reply.readInt()) {
                        intentRet = Intent.CREATOR.createFromParcel(reply);
                    } else {
                        intentRet = null;
                    }

                    return intentRet;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sends the package names with writeStringList, where a null list is allowed and
             * arrives as null, and returns the string list the service computed.
             */
            @Override
            public List<String> getShouldBeKilledProcessesByPackageNames(List<String> packageNames)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStringList(packageNames);

                    if (!this.mRemote.transact(TRANSACTION_getShouldBeKilledProcessesByPackageNames, data, reply, 0) &&
                            IKamsManager.Stub.getDefaultImpl() != null) {
                        return IKamsManager.Stub.getDefaultImpl().getShouldBeKilledProcessesByPackageNames(packageNames);
                    }

                    reply.readException();
                    return reply.createStringArrayList();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sends the package names and returns the service's int result unchanged.
             */
            @Override
            public int killProcessesByPackageName(List<String> packageNames) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStringList(packageNames);

                    if (!this.mRemote.transact(TRANSACTION_killProcessesByPackageName, data, reply, 0) &&
                            IKamsManager.Stub.getDefaultImpl() != null) {
                        return IKamsManager.Stub.getDefaultImpl().killProcessesByPackageName(packageNames);
                    }

                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sends only the token and returns the service's int result unchanged.
             */
            @Override
            public int killAllProcesses() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);

                    if (!this.mRemote.transact(TRANSACTION_killAllProcesses, data, reply, 0) && IKamsManager.Stub
                            .getDefaultImpl() != null) {
                        return IKamsManager.Stub.getDefaultImpl().killAllProcesses();
                    }

                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Uses the marker-framed nullable Intent in both directions under
             * TRANSACTION_getServiceComponent.
             */
            @Override
            public Intent getServiceComponent(Intent stubIntent) throws RemoteException {
                Intent intentRet;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (stubIntent != null) {
                        data.writeInt(1);
                        stubIntent.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    if (!this.mRemote.transact(TRANSACTION_getServiceComponent, data, reply, 0) && IKamsManager.Stub
                            .getDefaultImpl() != null) {
                        return IKamsManager.Stub.getDefaultImpl().getServiceComponent(stubIntent);
                    }

                    reply.readException();
                    if (0 != reply.readInt()) {
                        intentRet = Intent.CREATOR.createFromParcel(reply);
                    } else {
                        intentRet = null;
                    }
                    return intentRet;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * The action string comes first, then the optional IntentFilter with its marker. Only
             * the success header is read back.
             */
            @Override
            public void registerDynamicReceiver(String stubAction, IntentFilter filterBuilder) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(stubAction);

                    if (filterBuilder != null) {
                        data.writeInt(1);
                        filterBuilder.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    if (!this.mRemote.transact(TRANSACTION_registerDynamicReceiver, data, reply, 0) && IKamsManager.Stub
                            .getDefaultImpl() != null) {
                        IKamsManager.Stub.getDefaultImpl().registerDynamicReceiver(stubAction, filterBuilder);
                        return;
                    }

                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sends two strings in order, action then receiver name. A null value in either one is
             * carried as null.
             */
            @Override
            public void unRegisterDynamicReceiver(String stubAction, String receiverName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(stubAction);
                    data.writeString(receiverName);

                    if (!this.mRemote.transact(TRANSACTION_unRegisterDynamicReceiver, data, reply, 0) &&
                            IKamsManager.Stub.getDefaultImpl() != null) {
                        IKamsManager.Stub.getDefaultImpl().unRegisterDynamicReceiver(stubAction, receiverName);
                        return;
                    }

                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Writes in the order String, int, then the string list, and returns the service's int
             * status.
             */
            @Override
            public int notifyKitApplicationInfoChanged(String kitName, int uid, List<String> sha256)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(kitName);
                    data.writeInt(uid);
                    data.writeStringList(sha256);

                    if (!this.mRemote.transact(TRANSACTION_notifyKitApplicationInfoChanged, data, reply, 0) &&
                            IKamsManager.Stub.getDefaultImpl() != null) {
                        return IKamsManager.Stub.getDefaultImpl().notifyKitApplicationInfoChanged(kitName, uid, sha256);
                    }

                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sends an optional ProviderInfo and decodes the reply as a ContentProviderHolder only
             * when its marker is non-zero.
             */
            @Override
            public ContentProviderHolder getContentProvider(ProviderInfo stubIntent) throws RemoteException {
                ContentProviderHolder contentProviderHolderRet;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);

                    if (stubIntent != null) {
                        data.writeInt(1);
                        stubIntent.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    if (!this.mRemote.transact(TRANSACTION_getContentProvider, data, reply, 0) && IKamsManager.Stub
                            .getDefaultImpl() != null) {
                        return IKamsManager.Stub.getDefaultImpl().getContentProvider(stubIntent);
                    }

                    reply.readException();
                    if (0 != reply.readInt()) {
                        contentProviderHolderRet = ContentProviderHolder.CREATOR.createFromParcel(reply);
                    } else {
                        contentProviderHolderRet = null;
                    }
                    return contentProviderHolderRet;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sends an optional ContentProviderHolder with the marker convention and returns after
             * the header.
             */
            @Override
            public void publishContentProvider(ContentProviderHolder provider) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (provider != null) {
                        data.writeInt(1);
                        provider.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    if (!this.mRemote.transact(TRANSACTION_publishContentProvider, data, reply, 0) && IKamsManager.Stub
                            .getDefaultImpl() != null) {
                        IKamsManager.Stub.getDefaultImpl().publishContentProvider(provider);
                        return;
                    }

                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * The title is written before the optional Bundle, matching the Stub's read order.
             */
            @Override
            public void handleApplicationWtf(String wtfTitle, Bundle info) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(wtfTitle);
                    if (info != null) {
                        data.writeInt(1);
                        info.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    if (!this.mRemote.transact(TRANSACTION_handleApplicationWtf, data, reply, 0) && IKamsManager.Stub
                            .getDefaultImpl() != null) {
                        IKamsManager.Stub.getDefaultImpl().handleApplicationWtf(wtfTitle, info);
                        return;
                    }

                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Uses the same request as getContentProvider, but the reply must be decoded with
             * HContentProviderHolder.CREATOR, because the server writes that type for this code.
             */
            @Override
            public HContentProviderHolder getContentProviderBeforeO(ProviderInfo stubIntent) throws RemoteException {
                HContentProviderHolder hContentProviderHolderRet;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (stubIntent != null) {
                        data.writeInt(1);
                        stubIntent.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    if (!this.mRemote.transact(TRANSACTION_getContentProviderBeforeO, data, reply, 0) && IKamsManager
                            .Stub.getDefaultImpl() != null) {
                        return IKamsManager.Stub.getDefaultImpl().getContentProviderBeforeO(stubIntent);
                    }

                    reply.readException();
                    if (0 != reply.readInt()) {
                        hContentProviderHolderRet = HContentProviderHolder.CREATOR.createFromParcel(reply);
                    } else {
                        hContentProviderHolderRet = null;
                    }
                    return hContentProviderHolderRet;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sends an optional HContentProviderHolder with the marker convention under its own
             * transaction code.
             */
            @Override
            public void publishContentProviderBeforeO(HContentProviderHolder provider) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (provider != null) {
                        data.writeInt(1);
                        provider.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    if (!this.mRemote.transact(TRANSACTION_publishContentProviderBeforeO, data, reply, 0) && IKamsManager
                            .Stub.getDefaultImpl() != null) {
                        IKamsManager.Stub.getDefaultImpl().publishContentProviderBeforeO(provider);
                        return;
                    }

                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sends a package name and decodes a nullable PackageInfo through PackageInfo.CREATOR
             * when the marker is non-zero.
             */
            @Override
            public PackageInfo getSECPreLoadPackageInfo(String packageName) throws RemoteException {
                PackageInfo packageInfoRet;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);

                    if (!this.mRemote.transact(TRANSACTION_getSECPreLoadPackageInfo, data, reply, 0) && IKamsManager
                            .Stub.getDefaultImpl() != null) {
                        return IKamsManager.Stub.getDefaultImpl().getSECPreLoadPackageInfo(packageName);
                    }

                    reply.readException();
                    if (0 != reply.readInt()) {
                        packageInfoRet = PackageInfo.CREATOR.createFromParcel(reply);
                    } else {
                        packageInfoRet = null;
                    }
                    return packageInfoRet;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    /**
     * 空实现，所有方法返回默认值
     */
    class Default implements IKamsManager {
        /**
         * Default implements every method by doing nothing, returning null for objects, false for
         * the boolean and 0 for int results. Its asBinder gives null, so it has no binder to pass
         * to another process and can only be called locally.
         */
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void dispatchInnerBroadcast(String action, Intent receiverIntent) throws RemoteException {
        }

        @Override
        public String dump() throws RemoteException {
            return null;
        }

        @Override
        public Intent getActivityComponent(ComponentName realIntent, int startActivity, String userId)
                throws RemoteException {
            return null;
        }

        @Override
        public Intent getActivityIntent(Intent intent) throws RemoteException {
            return null;
        }

        @Override
        public ContentProviderHolder getContentProvider(ProviderInfo stubIntent) throws RemoteException {
            return null;
        }

        @Override
        public HContentProviderHolder getContentProviderBeforeO(ProviderInfo stubIntent) throws RemoteException {
            return null;
        }

        @Override
        public Bundle getExplicitStubInfo(Intent intent) throws RemoteException {
            return null;
        }

        @Override
        public Intent getIntent(Intent intent) throws RemoteException {
            return null;
        }

        @Override
        public IKitContainerServiceManager getKcsForAIDLRequest(String kitContainerServiceName)
                throws RemoteException {
            return null;
        }

        @Override
        public List<ComponentName> getKitCompFromStub(ComponentName caller, int flags) throws RemoteException {
            return null;
        }

        @Override
        public ComponentName getKitComponentFromExplicit(String action) throws RemoteException {
            return null;
        }

        @Override
        public String getProcessNameByKitName(String kitName) throws RemoteException {
            return null;
        }

        @Override
        public List<String> getRunningKitsFromProcess(String processName) throws RemoteException {
            return null;
        }

        @Override
        public PackageInfo getSECPreLoadPackageInfo(String packageName) throws RemoteException {
            return null;
        }

        @Override
        public Intent getServiceComponent(Intent stubIntent) throws RemoteException {
            return null;
        }

        @Override
        public Intent getServiceIntent(Intent intent) throws RemoteException {
            return null;
        }

        @Override
        public List<String> getShouldBeKilledProcessesByPackageNames(List<String> packageNames)
                throws RemoteException {
            return null;
        }

        @Override
        public void handleApplicationWtf(String wtfTitle, Bundle crashInfo) throws RemoteException {
        }

        @Override
        public boolean isKitComponent(ComponentName componentName) throws RemoteException {
            // Defaults to false, so a caller using this object treats every component as not being
            // a kit component.
            return false;
        }

        @Override
        public int killAllProcesses() throws RemoteException {
            // Returns 0 without killing anything. The int results here and in the two methods
            // below carry no information from a real service.
            return 0;
        }

        @Override
        public int killProcessesByPackageName(List<String> packageNames) throws RemoteException {
            return 0;
        }

        @Override
        public int notifyKitApplicationInfoChanged(String kitName, int uid, List<String> sha256)
                throws RemoteException {
            return 0;
        }

        @Override
        public void notifyKitComponentOnCreated(ComponentName kitCompName, ComponentName hostStubCompName)
                throws RemoteException {
        }

        @Override
        public void notifyKitComponentOnDestroyed(ComponentName kitCompName, ComponentName hostStubCompName)
                throws RemoteException {
        }

        @Override
        public void notifyKitComponentOnNewIntent(ComponentName kitCompName, ComponentName hostStubCompName)
                throws RemoteException {
        }

        @Override
        public void notifyLoadKitFailed(ComponentName component) throws RemoteException {
        }

        @Override
        public void publishContentProvider(ContentProviderHolder provider) throws RemoteException {
        }

        @Override
        public void publishContentProviderBeforeO(HContentProviderHolder provider) throws RemoteException {
        }

        @Override
        public String queryAppId(String kitName) throws RemoteException {
            return null;
        }

        @Override
        public void registerDynamicReceiver(String stubAction, IntentFilter filterBuilder) throws RemoteException {
        }

        @Override
        public void registerProcessDeathRecipient(IBinder binder, String kitApk) throws RemoteException {
        }

        @Override
        public void reportMemory(int reportType, long sumPss, String kitApkName) throws RemoteException {
        }

        @Override
        public void unRegisterDynamicReceiver(String stubAction, String receiverName) throws RemoteException {
        }

        @Override
        public Bundle verifySession(String session, ComponentName caller) throws RemoteException {
            return null;
        }
    }
}
