/*
 * Defines a binder interface whose four calls each return an IBinder handle. A Stub side answers
 * incoming transactions, and a Proxy side turns local calls into transactions on a remote binder.
 * A client passes a binder to Stub.asInterface and gets either the in-process object or a Proxy.
 * Each Proxy call writes the interface token, sends its transaction code, and reads back an
 * exception header followed by a strong binder, the order in which Stub.onTransact writes them. A
 * process-wide default implementation, set once, serves Proxy calls whose transaction returns
 * false.
 */
package com.huawei.hms.fwksdk.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICoreServiceManager extends IInterface
{
  IBinder getKamsManager()
    throws RemoteException;

  IBinder getKimsManager()
    throws RemoteException;

  IBinder getKmdsManager()
    throws RemoteException;

  IBinder getKpmsManager()
    throws RemoteException;

  public static abstract class Stub extends Binder
    implements ICoreServiceManager
  {
    private static final String DESCRIPTOR = "com.huawei.hms.fwksdk.core.ICoreServiceManager";
    /**
     * Proxy and Stub match codes by number: getKamsManager is 1, getKpmsManager 2, getKimsManager
     * 3 and getKmdsManager 4, so changing a number on one side only would route a call to a
     * different method.
     */
    static final int TRANSACTION_getKamsManager = 1;
    static final int TRANSACTION_getKimsManager = 3;
    static final int TRANSACTION_getKmdsManager = 4;
    static final int TRANSACTION_getKpmsManager = 2;

    public Stub()
    {
      // Registering this object under the descriptor lets queryLocalInterface in asInterface find
      // it when the binder lives in the same process.
      attachInterface(this, "com.huawei.hms.fwksdk.core.ICoreServiceManager");
    }

    public static ICoreServiceManager asInterface(IBinder binder)
    {
      if (binder == null) {
        return null;
      }
      // A non-null result of the right type means the binder belongs to this process, so it is
      // returned directly and calls skip parceling; any other binder is wrapped in a new Proxy.
      IInterface localInterface = binder.queryLocalInterface("com.huawei.hms.fwksdk.core.ICoreServiceManager");
      if ((localInterface != null) && ((localInterface instanceof ICoreServiceManager))) {
        return (ICoreServiceManager)localInterface;
      }
      return new Proxy(binder);
    }

    public static ICoreServiceManager getDefaultImpl()
    {
      return Proxy.sDefaultImpl;
    }

    public static boolean setDefaultImpl(ICoreServiceManager impl)
    {
      // Any call after a default is set throws, even with null; a null argument before that
      // returns false and leaves no default.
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
        reply.writeString("com.huawei.hms.fwksdk.core.ICoreServiceManager");
        return true;
      case TRANSACTION_getKamsManager:
        // enforceInterface checks the token the Proxy wrote with writeInterfaceToken and rejects a
        // call that names a different interface.
        data.enforceInterface("com.huawei.hms.fwksdk.core.ICoreServiceManager");
        IBinder kamsManager = getKamsManager();
        // The no-exception header must come before the binder because the Proxy calls
        // readException before readStrongBinder.
        reply.writeNoException();
        reply.writeStrongBinder(kamsManager);
        return true;
      case TRANSACTION_getKpmsManager:
        data.enforceInterface("com.huawei.hms.fwksdk.core.ICoreServiceManager");
        IBinder kpmsManager = getKpmsManager();
        reply.writeNoException();
        reply.writeStrongBinder(kpmsManager);
        return true;
      case TRANSACTION_getKimsManager:
        data.enforceInterface("com.huawei.hms.fwksdk.core.ICoreServiceManager");
        IBinder kimsManager = getKimsManager();
        reply.writeNoException();
        reply.writeStrongBinder(kimsManager);
        return true;
      case TRANSACTION_getKmdsManager:
      }
      // Code 4 reaches these statements by falling out of its empty case; no other code gets here,
      // since every other case returns inside the switch.
      data.enforceInterface("com.huawei.hms.fwksdk.core.ICoreServiceManager");
      IBinder kmdsManager = getKmdsManager();
      reply.writeNoException();
      reply.writeStrongBinder(kmdsManager);
      return true;
    }

    public static class Proxy
      implements ICoreServiceManager
    {
      /**
       * Shared by every Proxy of this interface in the process; Stub.setDefaultImpl writes it and
       * Stub.getDefaultImpl reads it.
       */
      public static ICoreServiceManager sDefaultImpl;
      private IBinder mRemote;

      public Proxy(IBinder remote)
      {
        this.mRemote = remote;
      }

      public IBinder asBinder()
      {
        return this.mRemote;
      }

      public String getInterfaceDescriptor()
      {
        return "com.huawei.hms.fwksdk.core.ICoreServiceManager";
      }

      public IBinder getKamsManager()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.huawei.hms.fwksdk.core.ICoreServiceManager");
          IBinder result;
          // The reply is read when transact returns true or no default is set, and readException
          // rethrows an exception written by the Stub side before the binder is read. Only a false
          // transact with a default set hands the call to the default, leaving the reply unused.
          if ((this.mRemote.transact(Stub.TRANSACTION_getKamsManager, data, reply, 0)) || (ICoreServiceManager.Stub.getDefaultImpl() == null))
          {
            reply.readException();
            result = reply.readStrongBinder();
          }
          else
          {
            result = ICoreServiceManager.Stub.getDefaultImpl().getKamsManager();
          }
          return result;
        }
        finally
        {
          // Both parcels go back to the pool in finally, including when readException throws.
          reply.recycle();
          data.recycle();
        }
      }

      public IBinder getKimsManager()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.huawei.hms.fwksdk.core.ICoreServiceManager");
          IBinder result;
          if ((this.mRemote.transact(Stub.TRANSACTION_getKimsManager, data, reply, 0)) || (ICoreServiceManager.Stub.getDefaultImpl() == null))
          {
            reply.readException();
            result = reply.readStrongBinder();
          }
          else
          {
            result = ICoreServiceManager.Stub.getDefaultImpl().getKimsManager();
          }
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public IBinder getKmdsManager()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.huawei.hms.fwksdk.core.ICoreServiceManager");
          IBinder result;
          if ((this.mRemote.transact(Stub.TRANSACTION_getKmdsManager, data, reply, 0)) || (ICoreServiceManager.Stub.getDefaultImpl() == null))
          {
            reply.readException();
            result = reply.readStrongBinder();
          }
          else
          {
            result = ICoreServiceManager.Stub.getDefaultImpl().getKmdsManager();
          }
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public IBinder getKpmsManager()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.huawei.hms.fwksdk.core.ICoreServiceManager");
          IBinder result;
          if ((this.mRemote.transact(Stub.TRANSACTION_getKpmsManager, data, reply, 0)) || (ICoreServiceManager.Stub.getDefaultImpl() == null))
          {
            reply.readException();
            result = reply.readStrongBinder();
          }
          else
          {
            result = ICoreServiceManager.Stub.getDefaultImpl().getKpmsManager();
          }
          return result;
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
   * Answers every call with null, asBinder included.
   */
  class Default
    implements ICoreServiceManager
  {
    public IBinder asBinder()
    {
      return null;
    }

    public IBinder getKamsManager()
      throws RemoteException
    {
      return null;
    }

    public IBinder getKimsManager()
      throws RemoteException
    {
      return null;
    }

    public IBinder getKmdsManager()
      throws RemoteException
    {
      return null;
    }

    public IBinder getKpmsManager()
      throws RemoteException
    {
      return null;
    }
  }
}
