/*
 * Declares a Binder interface with one call, modifyNFCCard, which carries a WalletPassApiResponse
 * between processes. A caller gets an object from Stub.asInterface: in the same process this is
 * the Stub itself, otherwise a Proxy. The Proxy writes the interface token, a presence flag and
 * the parcelled response, then blocks on transact until a reply arrives. Stub.onTransact reads
 * them back in the same order and calls the subclass's modifyNFCCard. Default is a no-op
 * implementation, and a process-wide fallback can be installed once with setDefaultImpl.
 */
package com.huawei.wallet.hmspass.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IpassModifyNFCCardImpl
  extends IInterface
{
  /**
   * The same descriptor literal is repeated in the Stub and the Proxy, so changing one copy
   * without the others breaks the token check.
   */
  String DESCRIPTOR = "com.huawei.wallet.hmspass.service.IpassModifyNFCCardImpl";

  void modifyNFCCard(WalletPassApiResponse response)
    throws RemoteException;

  public static abstract class Stub
    extends Binder
    implements IpassModifyNFCCardImpl
  {
    public static final int TRANSACTION_modifyNFCCard = 1;

    public Stub()
    {
      // Registering this object under the descriptor lets queryLocalInterface find it, so callers
      // in the same process skip parcelling entirely.
      attachInterface(this, "com.huawei.wallet.hmspass.service.IpassModifyNFCCardImpl");
    }

    public static IpassModifyNFCCardImpl getDefaultImpl()
    {
      return Proxy.sDefaultImpl;
    }

    /**
     * The fallback can be set at most once: a second call after a successful set throws, and
     * passing null leaves it unset and returns false.
     */
    public static boolean setDefaultImpl(IpassModifyNFCCardImpl impl)
    {
      if (Proxy.sDefaultImpl != null)
        throw new IllegalStateException("setDefaultImpl() called twice");
      if (impl != null)
      {
        Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }

    public static IpassModifyNFCCardImpl asInterface(IBinder binder)
    {
      if (binder == null)
        return null;
      IInterface localInterface = binder.queryLocalInterface("com.huawei.wallet.hmspass.service.IpassModifyNFCCardImpl");
      // A local match is returned directly; any other binder, including one that reports a local
      // interface of another type, is wrapped in a Proxy.
      if ((localInterface != null) && ((localInterface instanceof IpassModifyNFCCardImpl)))
        return (IpassModifyNFCCardImpl)localInterface;
      return new Proxy(binder);
    }

    @Override
    public IBinder asBinder()
    {
      return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      switch (code)
      {
      default:
        return super.onTransact(code, data, reply, flags);
      // IBinder.INTERFACE_TRANSACTION
      case 1598968902:
        reply.writeString("com.huawei.wallet.hmspass.service.IpassModifyNFCCardImpl");
        return true;
      // Case 1 has no statements, so control leaves the switch and continues with the
      // unmarshalling below; any other code goes to the superclass.
      case 1:
      }
      // enforceInterface rejects a parcel whose leading token does not match this descriptor
      // before any payload is read.
      data.enforceInterface("com.huawei.wallet.hmspass.service.IpassModifyNFCCardImpl");
      WalletPassApiResponse response = null;
      // The int is the presence flag written by Proxy.modifyNFCCard: a value of 0 means the sender
      // passed null, so the implementation receives null.
      if (0 != data.readInt())
        response = WalletPassApiResponse.CREATOR.createFromParcel(data);
      modifyNFCCard(response);
      reply.writeNoException();
      return true;
    }

    public static class Proxy
      implements IpassModifyNFCCardImpl
    {
      /**
       * The fallback is static, so it is shared by every Proxy in the process.
       */
      public static IpassModifyNFCCardImpl sDefaultImpl;
      public IBinder mRemote;

      public Proxy(IBinder remote)
      {
        this.mRemote = remote;
      }

      @Override
      public IBinder asBinder()
      {
        return this.mRemote;
      }

      public String getInterfaceDescriptor()
      {
        return "com.huawei.wallet.hmspass.service.IpassModifyNFCCardImpl";
      }

      @Override
      public void modifyNFCCard(WalletPassApiResponse response)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.huawei.wallet.hmspass.service.IpassModifyNFCCardImpl");
          // Writing 1 or 0 before the body lets the Stub tell a null response from an empty one;
          // this order must match onTransact.
          if (response != null)
          {
            data.writeInt(1);
            response.writeToParcel(data, 0);
          }
          else
          {
            data.writeInt(0);
          }
          // When transact returns false and a fallback is installed, the call goes to the fallback
          // instead, and the reply is never read.
          if (!this.mRemote.transact(1, data, reply, 0) && (IpassModifyNFCCardImpl.Stub.getDefaultImpl() != null))
          {
            IpassModifyNFCCardImpl.Stub.getDefaultImpl().modifyNFCCard(response);
            return;
          }
          // This rethrows on this side any exception the remote side recorded in the reply.
          reply.readException();
        }
        finally
        {
          // Both parcels come from the shared pool, so they are recycled in finally on every path,
          // including the early return and thrown exceptions.
          reply.recycle();
          data.recycle();
        }
      }
    }
  }

  /**
   * Default does nothing and has no binder, so asBinder returns null.
   */
  public static class Default
    implements IpassModifyNFCCardImpl
  {
    @Override
    public IBinder asBinder()
    {
      return null;
    }

    @Override
    public void modifyNFCCard(WalletPassApiResponse response)
      throws RemoteException
    {
    }
  }
}
