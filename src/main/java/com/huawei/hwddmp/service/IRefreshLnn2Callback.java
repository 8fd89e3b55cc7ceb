/*
 * Defines a binder contract for two one-way results tied to a refresh id: a found device,
 * described by two strings, and a failure with an int reason. The Proxy methods send
 * codeDeviceFound or codeRefreshFailed. Stub.onTransact tests the code with nested ifs, verifies
 * the token and reads the arguments in the order they were written. If transact reports false, the
 * once-only process default in Proxy.sDefaultImpl takes the call.
 */
package com.huawei.hwddmp.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IRefreshLnn2Callback extends IInterface {
  /**
   * This value also appears as a string literal in attachInterface, asInterface, onTransact and
   * the Proxy; every copy must stay identical or lookups and token checks fail.
   */
  String DESCRIPTOR = "com.huawei.hwddmp.service.IRefreshLnn2Callback";

  public static abstract class Stub extends Binder implements IRefreshLnn2Callback {
    /**
     * Both the Proxy and onTransact use these constants, so the sent code and the handled code
     * stay paired by name.
     */
    public static final int codeRefreshFailed = 2;
    
    public static final int codeDeviceFound = 1;
    
    public Stub() {
      attachInterface(this, "com.huawei.hwddmp.service.IRefreshLnn2Callback");
    }
    
    /**
     * Can be set once: any call throws after a default exists, and a null argument returns false
     * without storing anything.
     */
    public static boolean setDefaultImpl(IRefreshLnn2Callback impl) {
      if (Proxy.sDefaultImpl != null)
        throw new IllegalStateException("setDefaultImpl() called twice"); 
      if (impl != null) {
        Proxy.sDefaultImpl = impl;
        return true;
      } 
      return false;
    }
    
    public static IRefreshLnn2Callback getDefaultImpl() {
      return Proxy.sDefaultImpl;
    }
    
    /**
     * Null gives null. A same-process implementation is returned directly, and any other binder is
     * wrapped in a Proxy.
     */
    public static IRefreshLnn2Callback asInterface(IBinder obj) {
      if (obj == null)
        return null; 
      IInterface iInterface = obj.queryLocalInterface("com.huawei.hwddmp.service.IRefreshLnn2Callback");
      if (iInterface != null && iInterface instanceof IRefreshLnn2Callback)
        return (IRefreshLnn2Callback)iInterface; 
      return new Proxy(obj);
    }
    
    @Override
    public IBinder asBinder() {
      return this;
    }
    
    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      int refreshId;
      String deviceIdHash;
      String deviceParam;
      if (code != INTERFACE_TRANSACTION) {
        if (code != codeDeviceFound) {
          if (code != codeRefreshFailed)
            return super.onTransact(code, data, reply, flags); 
          data.enforceInterface("com.huawei.hwddmp.service.IRefreshLnn2Callback");
          refreshId = data.readInt();
          int reason = data.readInt();
          onRefreshFailed(refreshId, reason);
          return true;
        } 
        // Code 1 reads the int refreshId and then two strings, the order Proxy.onDeviceFound
        // writes them.
        data.enforceInterface("com.huawei.hwddmp.service.IRefreshLnn2Callback");
        refreshId = data.readInt();
        deviceIdHash = data.readString();
        deviceParam = data.readString();
        onDeviceFound(refreshId, deviceIdHash, deviceParam);
        return true;
      } 
      reply.writeString("com.huawei.hwddmp.service.IRefreshLnn2Callback");
      return true;
    }
    
    public static class Proxy implements IRefreshLnn2Callback {
      /**
       * Static fallback shared by every Proxy of this interface; written only through
       * setDefaultImpl.
       */
      public static IRefreshLnn2Callback sDefaultImpl;
      
      public IBinder mRemote;
      
      public Proxy(IBinder remote) {
        this.mRemote = remote;
      }
      
      @Override
      public IBinder asBinder() {
        // Returns the remote binder, not this wrapper.
        return this.mRemote;
      }
      
      public String getInterfaceDescriptor() {
        return "com.huawei.hwddmp.service.IRefreshLnn2Callback";
      }
      
      @Override
      public void onRefreshFailed(int refreshId, int reason) throws RemoteException {
        // The finally block recycles the parcel even after the early return or an exception.
        Parcel parcel = Parcel.obtain();
        try {
          parcel.writeInterfaceToken("com.huawei.hwddmp.service.IRefreshLnn2Callback");
          parcel.writeInt(refreshId);
          parcel.writeInt(reason);
          // One-way, so there is no reply to read. The local default runs only when transact
          // reports false and a default is set.
          if (!this.mRemote.transact(IRefreshLnn2Callback.Stub.codeRefreshFailed, parcel, null, IBinder.FLAG_ONEWAY) && IRefreshLnn2Callback.Stub.getDefaultImpl() != null) {
            IRefreshLnn2Callback.Stub.getDefaultImpl().onRefreshFailed(refreshId, reason);
            return;
          } 
        } finally {
          parcel.recycle();
        } 
      }
      
      @Override
      public void onDeviceFound(int refreshId, String deviceIdHash, String deviceParam) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        try {
          parcel.writeInterfaceToken("com.huawei.hwddmp.service.IRefreshLnn2Callback");
          parcel.writeInt(refreshId);
          parcel.writeString(deviceIdHash);
          parcel.writeString(deviceParam);
          // Same one-way send and fallback as onRefreshFailed, under codeDeviceFound.
          if (!this.mRemote.transact(IRefreshLnn2Callback.Stub.codeDeviceFound, parcel, null, IBinder.FLAG_ONEWAY) && IRefreshLnn2Callback.Stub.getDefaultImpl() != null) {
            IRefreshLnn2Callback.Stub.getDefaultImpl().onDeviceFound(refreshId, deviceIdHash, deviceParam);
            return;
          } 
        } finally {
          parcel.recycle();
        } 
      }
    }
  }
  
  void onDeviceFound(int refreshId, String deviceIdHash, String deviceParam) throws RemoteException;
  
  void onRefreshFailed(int refreshId, int reason) throws RemoteException;
  
  /**
   * Both callbacks do nothing and asBinder returns null; suitable as the argument to
   * setDefaultImpl.
   */
  class Default implements IRefreshLnn2Callback {
    @Override
    public void onDeviceFound(int refreshId, String deviceIdHash, String deviceParam) throws RemoteException {}
    
    @Override
    public void onRefreshFailed(int refreshId, int reason) throws RemoteException {}
    
    @Override
    public IBinder asBinder() {
      return null;
    }
  }
}
