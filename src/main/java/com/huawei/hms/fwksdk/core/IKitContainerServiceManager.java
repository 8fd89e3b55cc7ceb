/*
 * Defines a binder interface for six calls that carry Intents, Bundles, a plugin record, a list of
 * split names and a callback binder between processes. Stub unpacks incoming transactions, and
 * Proxy packs outgoing ones. Each Proxy method writes the interface token and then its arguments
 * in the exact order the matching Stub case reads them, with each nullable parcelable preceded by
 * a 1 or 0 flag. Five calls wait for a reply that starts with an exception header. executeRequest
 * is sent one-way, gets no reply, and can answer only through the callback binder it carries. A
 * default implementation, set once per process through Stub.setDefaultImpl, takes over Proxy calls
 * whose transaction returns false.
 */
package com.huawei.hms.fwksdk.core;

import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import java.util.List;

public interface IKitContainerServiceManager extends IInterface
{
  Bundle call(String method, Bundle args)
    throws RemoteException;

  int dynamicLoadSplits(String name, List<String> splits)
    throws RemoteException;

  void executeRequest(Bundle request, IAIDLCallback callback)
    throws RemoteException;

  Bundle getComStubInfo()
    throws RemoteException;

  void loadKitBeforehand(InstalledPlugin plugin)
    throws RemoteException;

  void onReceive(Intent intent, KitStaticReceiver receiver)
    throws RemoteException;

  public static abstract class Stub extends Binder
    implements IKitContainerServiceManager
  {
    private static final String DESCRIPTOR = "com.huawei.hms.fwksdk.core.IKitContainerServiceManager";
    /**
     * Codes run from onReceive at 1 to dynamicLoadSplits at 6 and must agree on both sides;
     * changing one on a single side would feed a call's arguments into another method's reader.
     */
    static final int TRANSACTION_call = 5;
    static final int TRANSACTION_dynamicLoadSplits = 6;
    static final int TRANSACTION_executeRequest = 4;
    static final int TRANSACTION_getComStubInfo = 3;
    static final int TRANSACTION_loadKitBeforehand = 2;
    static final int TRANSACTION_onReceive = 1;

    public Stub()
    {
      attachInterface(this, "com.huawei.hms.fwksdk.core.IKitContainerServiceManager");
    }

    public static IKitContainerServiceManager asInterface(IBinder binder)
    {
      if (binder == null) {
        return null;
      }
      // A same-process binder yields the registered Stub itself, so arguments pass as objects
      // without parceling; any other binder is wrapped in a Proxy.
      IInterface localInterface = binder.queryLocalInterface("com.huawei.hms.fwksdk.core.IKitContainerServiceManager");
      if ((localInterface != null) && ((localInterface instanceof IKitContainerServiceManager))) {
        return (IKitContainerServiceManager)localInterface;
      }
      return new Proxy(binder);
    }

    public static IKitContainerServiceManager getDefaultImpl()
    {
      return Proxy.sDefaultImpl;
    }

    public static boolean setDefaultImpl(IKitContainerServiceManager impl)
    {
      // Any call after a default is set throws; a null argument before that returns false and sets
      // nothing.
      if (Proxy.sDefaultImpl != null) {
        throw new IllegalStateException("setDefaultImpl() called twice");
      }
      if (impl != null)
      {
        Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }

    public IBinder asBinder()
    {
      return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      switch (code)
      {
      default:
        return super.onTransact(code, data, reply, flags);
      // interface descriptor query
      case INTERFACE_TRANSACTION:
        reply.writeString("com.huawei.hms.fwksdk.core.IKitContainerServiceManager");
        return true;
      case TRANSACTION_onReceive:
        data.enforceInterface("com.huawei.hms.fwksdk.core.IKitContainerServiceManager");
        // Each nullable argument is read as an int flag, then read as an object only if the flag
        // is non-zero, matching the 1 or 0 the Proxy writes before it. The Intent is read before
        // the receiver because the Proxy writes them in that order.
        Intent intent = data.readInt() != 0 ? Intent.CREATOR.createFromParcel(data) : null;
        KitStaticReceiver receiver = data.readInt() != 0 ? KitStaticReceiver.CREATOR.createFromParcel(data) : null;
        onReceive(intent, receiver);
        reply.writeNoException();
        return true;
      case TRANSACTION_loadKitBeforehand:
        data.enforceInterface("com.huawei.hms.fwksdk.core.IKitContainerServiceManager");
        InstalledPlugin plugin = null;
        if (data.readInt() != 0) {
          plugin = InstalledPlugin.CREATOR.createFromParcel(data);
        }
        loadKitBeforehand(plugin);
        reply.writeNoException();
        return true;
      case TRANSACTION_getComStubInfo:
        data.enforceInterface("com.huawei.hms.fwksdk.core.IKitContainerServiceManager");
        Bundle comStubInfo = getComStubInfo();
        reply.writeNoException();
        if (comStubInfo != null)
        {
          reply.writeInt(1);
          // PARCELABLE_WRITE_RETURN_VALUE marks the Bundle as a return value. The leading 1 tells
          // the Proxy to rebuild it, while 0 makes the Proxy return null.
          comStubInfo.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        }
        else
        {
          reply.writeInt(0);
        }
        return true;
      case TRANSACTION_executeRequest:
        data.enforceInterface("com.huawei.hms.fwksdk.core.IKitContainerServiceManager");
        // No reply header is written because the Proxy sends this call one-way with a null reply
        // parcel; the callback comes from the strong binder that follows the Bundle.
        Bundle request = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
        executeRequest(request, IAIDLCallback.Stub.asInterface(data.readStrongBinder()));
        return true;
      case TRANSACTION_call:
        data.enforceInterface("com.huawei.hms.fwksdk.core.IKitContainerServiceManager");
        // The method name is read before the Bundle flag, the order in which Proxy.call writes
        // them.
        String method = data.readString();
        Bundle args = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
        Bundle result = call(method, args);
        reply.writeNoException();
        if (result != null)
        {
          reply.writeInt(1);
          result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        }
        else
        {
          reply.writeInt(0);
        }
        return true;
      case TRANSACTION_dynamicLoadSplits:
      }
      // Code 6 reaches these statements by falling out of its empty case; no other code does,
      // since every other case returns inside the switch.
      data.enforceInterface("com.huawei.hms.fwksdk.core.IKitContainerServiceManager");
      String name = data.readString();
      // createStringArrayList reads back the list written with writeStringList. The int result
      // goes after the exception header, where the Proxy reads it.
      List<String> splits = data.createStringArrayList();
      int loadResult = dynamicLoadSplits(name, splits);
      reply.writeNoException();
      reply.writeInt(loadResult);
      return true;
    }

    public static class Proxy
      implements IKitContainerServiceManager
    {
      /**
       * Shared by every Proxy of this interface in the process, and read through
       * Stub.getDefaultImpl before each fallback.
       */
      public static IKitContainerServiceManager sDefaultImpl;
      private IBinder mRemote;

      public Proxy(IBinder remote)
      {
        this.mRemote = remote;
      }

      public IBinder asBinder()
      {
        return this.mRemote;
      }

      public Bundle call(String method, Bundle args)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.huawei.hms.fwksdk.core.IKitContainerServiceManager");
          data.writeString(method);
          if (args != null)
          {
            data.writeInt(1);
            args.writeToParcel(data, 0);
          }
          else
          {
            data.writeInt(0);
          }
          // A false transact with a default set returns the default's answer, and the early return
          // still runs finally, so both parcels are recycled. Otherwise readException rethrows any
          // exception the Stub wrote before the Bundle flag is read.
          if ((!this.mRemote.transact(Stub.TRANSACTION_call, data, reply, 0)) && (IKitContainerServiceManager.Stub.getDefaultImpl() != null)) {
            return IKitContainerServiceManager.Stub.getDefaultImpl().call(method, args);
          }
          reply.readException();
          Bundle result = null;
          if (reply.readInt() != 0) {
            result = Bundle.CREATOR.createFromParcel(reply);
          }
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public int dynamicLoadSplits(String name, List<String> splits)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.huawei.hms.fwksdk.core.IKitContainerServiceManager");
          data.writeString(name);
          data.writeStringList(splits);
          int result;
          // The same test is written the other way round: the reply is read when transact succeeds
          // or no default exists, and the int is read only after readException.
          if ((this.mRemote.transact(Stub.TRANSACTION_dynamicLoadSplits, data, reply, 0)) || (IKitContainerServiceManager.Stub.getDefaultImpl() == null))
          {
            reply.readException();
            result = reply.readInt();
          }
          else
          {
            result = IKitContainerServiceManager.Stub.getDefaultImpl().dynamicLoadSplits(name, splits);
          }
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public void executeRequest(Bundle request, IAIDLCallback callback)
        throws RemoteException
      {
        // Only a data parcel is obtained because a one-way transaction has no reply to read.
        Parcel data = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.huawei.hms.fwksdk.core.IKitContainerServiceManager");
          if (request != null)
          {
            data.writeInt(1);
            request.writeToParcel(data, 0);
          }
          else
          {
            data.writeInt(0);
          }
          IBinder callbackBinder;
          // A null callback is still written, as a null binder, so the Stub's read of the strong
          // binder stays in step.
          if (callback != null) {
            callbackBinder = callback.asBinder();
          } else {
            callbackBinder = null;
          }
          data.writeStrongBinder(callbackBinder);
          // FLAG_ONEWAY makes transact return without waiting for the Stub, so exceptions thrown
          // on the other side never reach this caller. The default still takes the call when
          // transact returns false.
          if ((!this.mRemote.transact(Stub.TRANSACTION_executeRequest, data, null, IBinder.FLAG_ONEWAY)) && (IKitContainerServiceManager.Stub.getDefaultImpl() != null)) {
            IKitContainerServiceManager.Stub.getDefaultImpl().executeRequest(request, callback);
          }
        }
        finally
        {
          data.recycle();
        }
      }

      public Bundle getComStubInfo()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.huawei.hms.fwksdk.core.IKitContainerServiceManager");
          if ((!this.mRemote.transact(Stub.TRANSACTION_getComStubInfo, data, reply, 0)) && (IKitContainerServiceManager.Stub.getDefaultImpl() != null)) {
            return IKitContainerServiceManager.Stub.getDefaultImpl().getComStubInfo();
          }
          reply.readException();
          Bundle result = null;
          if (reply.readInt() != 0) {
            result = Bundle.CREATOR.createFromParcel(reply);
          }
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public String getInterfaceDescriptor()
      {
        return "com.huawei.hms.fwksdk.core.IKitContainerServiceManager";
      }

      public void loadKitBeforehand(InstalledPlugin plugin)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.huawei.hms.fwksdk.core.IKitContainerServiceManager");
          if (plugin != null)
          {
            data.writeInt(1);
            plugin.writeToParcel(data, 0);
          }
          else
          {
            data.writeInt(0);
          }
          // After a true transact, readException is still needed for this void call, because it
          // surfaces an exception written into the reply.
          if ((!this.mRemote.transact(Stub.TRANSACTION_loadKitBeforehand, data, reply, 0)) && (IKitContainerServiceManager.Stub.getDefaultImpl() != null))
          {
            IKitContainerServiceManager.Stub.getDefaultImpl().loadKitBeforehand(plugin);
            return;
          }
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public void onReceive(Intent intent, KitStaticReceiver receiver)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.huawei.hms.fwksdk.core.IKitContainerServiceManager");
          if (intent != null)
          {
            data.writeInt(1);
            intent.writeToParcel(data, 0);
          }
          else
          {
            data.writeInt(0);
          }
          // The receiver's flag and body follow the Intent's, the order in which the Stub case
          // reads them.
          if (receiver != null)
          {
            data.writeInt(1);
            receiver.writeToParcel(data, 0);
          }
          else
          {
            data.writeInt(0);
          }
          if ((!this.mRemote.transact(Stub.TRANSACTION_onReceive, data, reply, 0)) && (IKitContainerServiceManager.Stub.getDefaultImpl() != null))
          {
            IKitContainerServiceManager.Stub.getDefaultImpl().onReceive(intent, receiver);
            return;
          }
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
    }
  }

  /**
   * Returns null Bundles and a 0 split-load result, and does nothing for the three void calls.
   */
  class Default
    implements IKitContainerServiceManager
  {
    public IBinder asBinder()
    {
      return null;
    }

    public Bundle call(String method, Bundle args)
      throws RemoteException
    {
      return null;
    }

    public int dynamicLoadSplits(String name, List<String> splits)
      throws RemoteException
    {
      return 0;
    }

    public void executeRequest(Bundle request, IAIDLCallback callback)
      throws RemoteException
    {}

    public Bundle getComStubInfo()
      throws RemoteException
    {
      return null;
    }

    public void loadKitBeforehand(InstalledPlugin plugin)
      throws RemoteException
    {}

    public void onReceive(Intent intent, KitStaticReceiver receiver)
      throws RemoteException
    {}
  }
}
