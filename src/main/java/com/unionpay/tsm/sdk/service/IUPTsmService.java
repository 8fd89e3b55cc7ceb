/*
 * Defines a cross-process interface with five calls that each return an int result, plus the
 * Stub/Proxy pair that carries those calls over a Binder. A client gets an IUPTsmService from
 * asInterface. In the same process it receives the Stub object itself. Otherwise it gets a Proxy,
 * which writes the interface token and arguments into a Parcel and transacts with a fixed code.
 * The Stub's onTransact checks the token, reads the arguments in the same order, calls the
 * subclass implementation, and writes back a no-exception marker followed by the int.
 * queryCardList acts as an out-parameter call: only the array length is sent, and the filled
 * strings come back in the reply.
 */
package com.unionpay.tsm.sdk.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface IUPTsmService
  extends IInterface
{
  public abstract int apply(String data, String extra)
    throws RemoteException;
  
  public abstract int detail(String data, String extra)
    throws RemoteException;
  
  public abstract int download(String data, String extra)
    throws RemoteException;
  
  public abstract int queryCardList(String[] cardList)
    throws RemoteException;
  
  public abstract int topup(String data, String extra)
    throws RemoteException;
  
  /**
   * Service side of the interface: a subclass implements the five methods, and this Binder routes
   * incoming transactions to them.
   */
  public static abstract class Stub
    extends Binder
    implements IUPTsmService
  {
    /**
     * Used as the interface token on both sides, so the Proxy's writeInterfaceToken and the Stub's
     * enforceInterface must use this exact string.
     */
    private static final String DESCRIPTOR = "com.unionpay.tsm.sdk.service.IUPTsmService";
    /**
     * The codes do not follow the declaration order; Proxy and onTransact both refer to these
     * constants, so each method must keep the same code on both sides.
     */
    static final int TRANSACTION_apply = 1;
    static final int TRANSACTION_detail = 4;
    static final int TRANSACTION_download = 2;
    static final int TRANSACTION_queryCardList = 5;
    static final int TRANSACTION_topup = 3;
    
    public Stub()
    {
      // Registering the descriptor lets queryLocalInterface in the same process return this
      // object, which asInterface relies on to skip parceling.
      attachInterface(this, "com.unionpay.tsm.sdk.service.IUPTsmService");
    }
    
    public static IUPTsmService asInterface(IBinder binder)
    {
      IUPTsmService service;
      // A null binder yields a null service instead of a Proxy around nothing.
      if (binder == null) {
        service = null;
      } else {
        IInterface localInterface = binder.queryLocalInterface("com.unionpay.tsm.sdk.service.IUPTsmService");
        // Same process: the local implementation is returned and calls become plain method calls.
        if ((localInterface != null) && ((localInterface instanceof IUPTsmService))) {
          service = (IUPTsmService)localInterface;
        } else {
          // Another process, or a local object of another type: calls are wrapped into
          // transactions on the binder.
          service = new Proxy(binder);
        }
      }
      return service;
    }
    
    public IBinder asBinder()
    {
      return this;
    }
    
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      boolean handled;
      switch (code)
      {
      case TRANSACTION_apply: 
        {
          // Reads and checks the token the Proxy wrote first; a parcel built for another interface
          // is rejected before any argument is read.
          data.enforceInterface("com.unionpay.tsm.sdk.service.IUPTsmService");
          // The two strings are read in the order the Proxy wrote them: request first, then extra.
          int applyResult = apply(data.readString(), data.readString());
          // The no-exception marker must come before the int, because the Proxy calls
          // readException before readInt.
          reply.writeNoException();
          reply.writeInt(applyResult);
          handled = true;
          break;
        }
      case TRANSACTION_download: 
        {
          data.enforceInterface("com.unionpay.tsm.sdk.service.IUPTsmService");
          int downloadResult = download(data.readString(), data.readString());
          reply.writeNoException();
          reply.writeInt(downloadResult);
          handled = true;
          break;
        }
      case TRANSACTION_topup: 
        {
          data.enforceInterface("com.unionpay.tsm.sdk.service.IUPTsmService");
          int topupResult = topup(data.readString(), data.readString());
          reply.writeNoException();
          reply.writeInt(topupResult);
          handled = true;
          break;
        }
      case TRANSACTION_detail: 
        {
          data.enforceInterface("com.unionpay.tsm.sdk.service.IUPTsmService");
          int detailResult = detail(data.readString(), data.readString());
          reply.writeNoException();
          reply.writeInt(detailResult);
          handled = true;
          break;
        }
      case TRANSACTION_queryCardList: 
        {
          data.enforceInterface("com.unionpay.tsm.sdk.service.IUPTsmService");
          // A length of -1 is the Proxy's marker for a null array.
          int length = data.readInt();
          String[] cardList;
          if (length < 0) {
            cardList = null;
          } else {
            // Only the length crosses the process boundary. For example, a length of 3 gives new
            // String[3] filled with nulls, and the implementation fills it in.
            cardList = new String[length];
          }
          int queryResult = queryCardList(cardList);
          reply.writeNoException();
          reply.writeInt(queryResult);
          // The filled array goes after the result int, matching the Proxy's read order of readInt
          // then readStringArray.
          reply.writeStringArray(cardList);
          handled = true;
          break;
        }
      // Answers the framework's descriptor query with the same descriptor string.
      case INTERFACE_TRANSACTION: 
        reply.writeString("com.unionpay.tsm.sdk.service.IUPTsmService");
        handled = true;
        break;
      default: 
        // Codes not listed here are left to Binder's default handling.
        handled = super.onTransact(code, data, reply, flags);
        break;
      }
      return handled;
    }
    
    static class Proxy
      implements IUPTsmService
    {
      private IBinder mRemote;
      
      Proxy(IBinder remote)
      {
        this.mRemote = remote;
      }
      
      public int apply(String request, String extra)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.unionpay.tsm.sdk.service.IUPTsmService");
          data.writeString(request);
          data.writeString(extra);
          // Flags 0 make this a two-way call, so reply holds the service's answer when transact
          // returns.
          this.mRemote.transact(Stub.TRANSACTION_apply, data, reply, 0);
          // Rethrows here any exception the service side wrote into the reply; otherwise it moves
          // past the no-exception marker.
          reply.readException();
          return reply.readInt();
        }
        finally
        {
          // Recycling both parcels in finally returns them to the pool even when transact or
          // readException throws.
          reply.recycle();
          data.recycle();
        }
      }
      
      public IBinder asBinder()
      {
        return this.mRemote;
      }
      
      public int detail(String request, String extra)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.unionpay.tsm.sdk.service.IUPTsmService");
          data.writeString(request);
          data.writeString(extra);
          this.mRemote.transact(Stub.TRANSACTION_detail, data, reply, 0);
          reply.readException();
          return reply.readInt();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public int download(String request, String extra)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.unionpay.tsm.sdk.service.IUPTsmService");
          data.writeString(request);
          data.writeString(extra);
          this.mRemote.transact(Stub.TRANSACTION_download, data, reply, 0);
          reply.readException();
          return reply.readInt();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public String getInterfaceDescriptor()
      {
        return "com.unionpay.tsm.sdk.service.IUPTsmService";
      }
      
      public int queryCardList(String[] cardList)
        throws RemoteException
      {
        int result;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.unionpay.tsm.sdk.service.IUPTsmService");
          if (cardList == null) {
            // -1 tells the Stub the caller passed null, so the Stub hands null to the
            // implementation.
            data.writeInt(-1);
          } else {
            data.writeInt(cardList.length);
          }
          this.mRemote.transact(Stub.TRANSACTION_queryCardList, data, reply, 0);
          reply.readException();
          result = reply.readInt();
          // The strings returned by the service are copied into the caller's own array, which
          // serves as the output of this call.
          reply.readStringArray(cardList);
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
        return result;
      }
      
      public int topup(String request, String extra)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.unionpay.tsm.sdk.service.IUPTsmService");
          data.writeString(request);
          data.writeString(extra);
          this.mRemote.transact(Stub.TRANSACTION_topup, data, reply, 0);
          reply.readException();
          return reply.readInt();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
    }
  }
}
