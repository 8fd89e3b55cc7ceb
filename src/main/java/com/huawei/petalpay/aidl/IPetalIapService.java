/*
 * Defines a binder contract for a payment service, together with the client and server halves that
 * carry its calls between processes. A caller gets an IPetalIapService from Stub.asInterface.
 * Inside the serving process this is the Stub subclass itself; elsewhere it is a Proxy that writes
 * the interface token and the request into a Parcel, sends it under a numeric transaction code,
 * then reads back an exception status and a result. On the serving side Stub.onTransact checks the
 * token, reads the request, calls the matching abstract method, and writes the status and the
 * result. Both directions encode nullable Parcelable objects through _Parcel, so a null request or
 * result crosses as a lone 0 marker.
 */
package com.huawei.petalpay.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * Twenty operations, all of which may throw RemoteException. Nineteen of them take one
 * PetalPayReq; getDeviceId takes nothing. Results come back in three shapes: thirteen methods
 * return PetalPayResp, six return PayState, and startPay alone returns PayStatus. Any result may
 * be null when the other side sends the 0 marker.
 */
public interface IPetalIapService
  extends IInterface
{
  /**
   * The token must be byte-for-byte equal on both sides. Proxy writes it before every request, and
   * Stub.enforceInterface checks it before dispatch. Both places, plus attachInterface and the
   * interface-transaction reply, repeat this text as a literal rather than reading this constant,
   * so editing only the constant changes none of them.
   */
  public static final String DESCRIPTOR = "com.huawei.petalpay.aidl.IPetalIapService";
  
  public abstract PetalPayResp authAssignUnionPay(PetalPayReq req)
    throws RemoteException;
  
  public abstract PetalPayResp bindCard(PetalPayReq req)
    throws RemoteException;
  
  public abstract PetalPayResp bindUnionPayCard(PetalPayReq req)
    throws RemoteException;
  
  public abstract PetalPayResp checkThirdPayList(PetalPayReq req)
    throws RemoteException;
  
  public abstract PetalPayResp getBindCardList(PetalPayReq req)
    throws RemoteException;
  
  /**
   * This is the only operation without a request argument. Its transaction therefore carries just
   * the interface token, and the server reads nothing before calling it.
   */
  public abstract PetalPayResp getDeviceId()
    throws RemoteException;
  
  public abstract PetalPayResp getPaymentList(PetalPayReq req)
    throws RemoteException;
  
  public abstract PayState pay(PetalPayReq req)
    throws RemoteException;
  
  public abstract PayState preSign(PetalPayReq req)
    throws RemoteException;
  
  public abstract PetalPayResp queryCardBinInfo(PetalPayReq req)
    throws RemoteException;
  
  public abstract PetalPayResp queryHwAccountInfo(PetalPayReq req)
    throws RemoteException;
  
  public abstract PetalPayResp queryUnionSupportBankList(PetalPayReq req)
    throws RemoteException;
  
  public abstract PetalPayResp queryUserStatusInfo(PetalPayReq req)
    throws RemoteException;
  
  public abstract PetalPayResp setPassWord(PetalPayReq req)
    throws RemoteException;
  
  public abstract PayState startIsvWithhold(PetalPayReq req)
    throws RemoteException;
  
  /**
   * Unlike the other payment-starting calls, this one is decoded with PayStatus.CREATOR rather
   * than PayState.CREATOR. Whatever the server writes for code 5 must therefore be a PayStatus.
   */
  public abstract PayStatus startPay(PetalPayReq req)
    throws RemoteException;
  
  public abstract PayState startSignWithhold(PetalPayReq req)
    throws RemoteException;
  
  public abstract PayState startThirdPay(PetalPayReq req)
    throws RemoteException;
  
  public abstract PetalPayResp unBindBankCard(PetalPayReq req)
    throws RemoteException;
  
  public abstract PayState withholdOrder(PetalPayReq req)
    throws RemoteException;
  
  /**
   * A no-op implementation. It binds to no process, answers every operation with null, and returns
   * a null binder. Code that holds one gets nulls instead of exceptions.
   */
  public static class Default
    implements IPetalIapService
  {
    public IBinder asBinder()
    {
      return null;
    }
    
    public PetalPayResp authAssignUnionPay(PetalPayReq req)
      throws RemoteException
    {
      return null;
    }
    
    public PetalPayResp bindCard(PetalPayReq req)
      throws RemoteException
    {
      return null;
    }
    
    public PetalPayResp bindUnionPayCard(PetalPayReq req)
      throws RemoteException
    {
      return null;
    }
    
    public PetalPayResp checkThirdPayList(PetalPayReq req)
      throws RemoteException
    {
      return null;
    }
    
    public PetalPayResp getBindCardList(PetalPayReq req)
      throws RemoteException
    {
      return null;
    }
    
    public PetalPayResp getDeviceId()
      throws RemoteException
    {
      return null;
    }
    
    public PetalPayResp getPaymentList(PetalPayReq req)
      throws RemoteException
    {
      return null;
    }
    
    public PayState pay(PetalPayReq req)
      throws RemoteException
    {
      return null;
    }
    
    public PayState preSign(PetalPayReq req)
      throws RemoteException
    {
      return null;
    }
    
    public PetalPayResp queryCardBinInfo(PetalPayReq req)
      throws RemoteException
    {
      return null;
    }
    
    public PetalPayResp queryHwAccountInfo(PetalPayReq req)
      throws RemoteException
    {
      return null;
    }
    
    public PetalPayResp queryUnionSupportBankList(PetalPayReq req)
      throws RemoteException
    {
      return null;
    }
    
    public PetalPayResp queryUserStatusInfo(PetalPayReq req)
      throws RemoteException
    {
      return null;
    }
    
    public PetalPayResp setPassWord(PetalPayReq req)
      throws RemoteException
    {
      return null;
    }
    
    public PayState startIsvWithhold(PetalPayReq req)
      throws RemoteException
    {
      return null;
    }
    
    public PayStatus startPay(PetalPayReq req)
      throws RemoteException
    {
      return null;
    }
    
    public PayState startSignWithhold(PetalPayReq req)
      throws RemoteException
    {
      return null;
    }
    
    public PayState startThirdPay(PetalPayReq req)
      throws RemoteException
    {
      return null;
    }
    
    public PetalPayResp unBindBankCard(PetalPayReq req)
      throws RemoteException
    {
      return null;
    }
    
    public PayState withholdOrder(PetalPayReq req)
      throws RemoteException
    {
      return null;
    }
  }
  
  /**
   * Server-side base class. A concrete service extends it, implements the twenty operations, and
   * hands this Binder to clients; incoming transactions reach the implementation through
   * onTransact.
   */
  public static abstract class Stub
    extends Binder
    implements IPetalIapService
  {
    /**
     * Each operation owns one code from 1 to 20, and no two share a code. Proxy methods and the
     * onTransact switch use the bare numbers, so a change here has to be made in all three places.
     * Otherwise a call lands in the wrong method; for example, bindCard is 3 in Proxy.bindCard, in
     * case 3, and here.
     */
    public static final int TRANSACTION_authAssignUnionPay = 9;
    
    public static final int TRANSACTION_bindCard = 3;
    
    public static final int TRANSACTION_bindUnionPayCard = 10;
    
    public static final int TRANSACTION_checkThirdPayList = 13;
    
    public static final int TRANSACTION_getBindCardList = 2;
    
    public static final int TRANSACTION_getDeviceId = 18;
    
    public static final int TRANSACTION_getPaymentList = 1;
    
    public static final int TRANSACTION_pay = 6;
    
    public static final int TRANSACTION_preSign = 20;
    
    public static final int TRANSACTION_queryCardBinInfo = 11;
    
    public static final int TRANSACTION_queryHwAccountInfo = 17;
    
    public static final int TRANSACTION_queryUnionSupportBankList = 8;
    
    public static final int TRANSACTION_queryUserStatusInfo = 7;
    
    public static final int TRANSACTION_setPassWord = 4;
    
    public static final int TRANSACTION_startIsvWithhold = 16;
    
    public static final int TRANSACTION_startPay = 5;
    
    public static final int TRANSACTION_startSignWithhold = 15;
    
    public static final int TRANSACTION_startThirdPay = 14;
    
    public static final int TRANSACTION_unBindBankCard = 12;
    
    public static final int TRANSACTION_withholdOrder = 19;
    
    public Stub()
    {
      // Registering this object under the descriptor is what lets queryLocalInterface in
      // asInterface find it and skip marshalling for callers in the same process.
      attachInterface(this, "com.huawei.petalpay.aidl.IPetalIapService");
    }
    
    /**
     * Chooses between direct and marshalled calls. A null binder yields null. A binder whose local
     * interface is already an IPetalIapService is returned as is, so its calls run in-process with
     * no Parcel work. Anything else is wrapped in a new Proxy.
     */
    public static IPetalIapService asInterface(IBinder binder)
    {
      if (binder == null) {
        return null;
      }
      IInterface iin = binder.queryLocalInterface("com.huawei.petalpay.aidl.IPetalIapService");
      // The instanceof check rejects a local object registered under the same descriptor that does
      // not implement this interface, sending it to the Proxy path instead.
      if ((iin != null) && ((iin instanceof IPetalIapService))) {
        return (IPetalIapService)iin;
      }
      return new Proxy(binder);
    }
    
    public IBinder asBinder()
    {
      return this;
    }
    
    /**
     * Dispatches one incoming call by code. It returns true for the twenty known codes and for the
     * interface query. Every other code is passed to Binder.onTransact, whose result is returned
     * unchanged.
     */
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      // Only the application call range, 1 through 0xFFFFFF, carries a token. System codes such as
      // the interface query lie above that range and are not checked, because their senders write
      // no token. A mismatched token makes enforceInterface throw before anything is dispatched.
      if ((code >= 1) && (code <= 16777215)) {
        data.enforceInterface("com.huawei.petalpay.aidl.IPetalIapService");
      }
      // 1598968902 is the binder interface transaction
      if (code != 1598968902)
      {
        PetalPayReq req;
        Parcelable result;
        // Each case reads the request, calls the implementation, then writes a zero exception
        // status followed by the result. The status has to come first, because Proxy calls
        // readException before it reads the result. If the implementation throws, nothing is
        // written here.
        switch (code)
        {
        // Codes inside the call range but outside 1 to 20, such as 21, fall to the base class
        // rather than being rejected here.
        default: 
          return super.onTransact(code, data, reply, flags);
        case 20: 
          req = _Parcel.readTypedObject(data, PetalPayReq.CREATOR);
          result = preSign(req);
          reply.writeNoException();
          // Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, which tells writeToParcel that the
          // object is a return value. Proxy writes requests with flag 0 instead.
          _Parcel.writeTypedObject(reply, result, 1);
          return true;
        case 19: 
          req = _Parcel.readTypedObject(data, PetalPayReq.CREATOR);
          result = withholdOrder(req);
          reply.writeNoException();
          _Parcel.writeTypedObject(reply, result, 1);
          return true;
        // No request is read here, matching Proxy.getDeviceId, which writes only the token;
        // reading a request here would consume bytes that were never sent.
        case 18: 
          result = getDeviceId();
          reply.writeNoException();
          _Parcel.writeTypedObject(reply, result, 1);
          return true;
        case 17: 
          req = _Parcel.readTypedObject(data, PetalPayReq.CREATOR);
          result = queryHwAccountInfo(req);
          reply.writeNoException();
          _Parcel.writeTypedObject(reply, result, 1);
          return true;
        case 16: 
          req = _Parcel.readTypedObject(data, PetalPayReq.CREATOR);
          result = startIsvWithhold(req);
          reply.writeNoException();
          _Parcel.writeTypedObject(reply, result, 1);
          return true;
        case 15: 
          req = _Parcel.readTypedObject(data, PetalPayReq.CREATOR);
          result = startSignWithhold(req);
          reply.writeNoException();
          _Parcel.writeTypedObject(reply, result, 1);
          return true;
        case 14: 
          req = _Parcel.readTypedObject(data, PetalPayReq.CREATOR);
          result = startThirdPay(req);
          reply.writeNoException();
          _Parcel.writeTypedObject(reply, result, 1);
          return true;
        case 13: 
          req = _Parcel.readTypedObject(data, PetalPayReq.CREATOR);
          result = checkThirdPayList(req);
          reply.writeNoException();
          _Parcel.writeTypedObject(reply, result, 1);
          return true;
        case 12: 
          req = _Parcel.readTypedObject(data, PetalPayReq.CREATOR);
          result = unBindBankCard(req);
          reply.writeNoException();
          _Parcel.writeTypedObject(reply, result, 1);
          return true;
        case 11: 
          req = _Parcel.readTypedObject(data, PetalPayReq.CREATOR);
          result = queryCardBinInfo(req);
          reply.writeNoException();
          _Parcel.writeTypedObject(reply, result, 1);
          return true;
        case 10: 
          req = _Parcel.readTypedObject(data, PetalPayReq.CREATOR);
          result = bindUnionPayCard(req);
          reply.writeNoException();
          _Parcel.writeTypedObject(reply, result, 1);
          return true;
        case 9: 
          req = _Parcel.readTypedObject(data, PetalPayReq.CREATOR);
          result = authAssignUnionPay(req);
          reply.writeNoException();
          _Parcel.writeTypedObject(reply, result, 1);
          return true;
        case 8: 
          req = _Parcel.readTypedObject(data, PetalPayReq.CREATOR);
          result = queryUnionSupportBankList(req);
          reply.writeNoException();
          _Parcel.writeTypedObject(reply, result, 1);
          return true;
        case 7: 
          req = _Parcel.readTypedObject(data, PetalPayReq.CREATOR);
          result = queryUserStatusInfo(req);
          reply.writeNoException();
          _Parcel.writeTypedObject(reply, result, 1);
          return true;
        case 6: 
          req = _Parcel.readTypedObject(data, PetalPayReq.CREATOR);
          result = pay(req);
          reply.writeNoException();
          _Parcel.writeTypedObject(reply, result, 1);
          return true;
        case 5: 
          req = _Parcel.readTypedObject(data, PetalPayReq.CREATOR);
          result = startPay(req);
          reply.writeNoException();
          _Parcel.writeTypedObject(reply, result, 1);
          return true;
        case 4: 
          req = _Parcel.readTypedObject(data, PetalPayReq.CREATOR);
          result = setPassWord(req);
          reply.writeNoException();
          _Parcel.writeTypedObject(reply, result, 1);
          return true;
        case 3: 
          req = _Parcel.readTypedObject(data, PetalPayReq.CREATOR);
          result = bindCard(req);
          reply.writeNoException();
          _Parcel.writeTypedObject(reply, result, 1);
          return true;
        case 2: 
          req = _Parcel.readTypedObject(data, PetalPayReq.CREATOR);
          result = getBindCardList(req);
          reply.writeNoException();
          _Parcel.writeTypedObject(reply, result, 1);
          return true;
        // Case 1 has no body inside the switch. Control leaves the switch and reaches the shared
        // code below, so getPaymentList is served there.
        case 1: 
        }
        req = _Parcel.readTypedObject(data, PetalPayReq.CREATOR);
        result = getPaymentList(req);
        reply.writeNoException();
        _Parcel.writeTypedObject(reply, result, 1);
        return true;
      }
      // The interface query is answered with the descriptor string alone, and no exception status
      // is written.
      reply.writeString("com.huawei.petalpay.aidl.IPetalIapService");
      return true;
    }
    
    public static class Proxy
      implements IPetalIapService
    {
      /**
       * The remote binder that every call is sent through; it is set once in the constructor and
       * never replaced.
       */
      private IBinder mRemote;
      
      public Proxy(IBinder remote)
      {
        this.mRemote = remote;
      }
      
      /**
       * Returns the wrapped remote binder, not the Proxy itself, so passing this object over
       * binder hands on the underlying service reference.
       */
      public IBinder asBinder()
      {
        return this.mRemote;
      }
      
      /**
       * Sends code 9. The reply is decoded as PetalPayResp, and a 0 marker comes back as null.
       */
      public PetalPayResp authAssignUnionPay(PetalPayReq req)
        throws RemoteException
      {
        // The Parcels come from the shared pool and are recycled in finally even when transact or
        // readException throws, so no path returns them to the pool twice or leaves them out of
        // it.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.huawei.petalpay.aidl.IPetalIapService");
          _Parcel.writeTypedObject(data, req, 0);
          // Flags 0 makes this a blocking two-way call. The reply is filled before transact
          // returns, which the reads that follow rely on.
          this.mRemote.transact(9, data, reply, 0);
          // Reads the status header first. A nonzero header is turned back into the exception
          // thrown remotely, and the result is then never read.
          reply.readException();
          PetalPayResp resp = _Parcel.readTypedObject(reply, PetalPayResp.CREATOR);
          return resp;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      /**
       * Sends code 3 with the request and decodes a PetalPayResp.
       */
      public PetalPayResp bindCard(PetalPayReq req)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.huawei.petalpay.aidl.IPetalIapService");
          _Parcel.writeTypedObject(data, req, 0);
          this.mRemote.transact(3, data, reply, 0);
          reply.readException();
          PetalPayResp resp = _Parcel.readTypedObject(reply, PetalPayResp.CREATOR);
          return resp;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      /**
       * Sends code 10 with the request and decodes a PetalPayResp.
       */
      public PetalPayResp bindUnionPayCard(PetalPayReq req)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.huawei.petalpay.aidl.IPetalIapService");
          _Parcel.writeTypedObject(data, req, 0);
          this.mRemote.transact(10, data, reply, 0);
          reply.readException();
          PetalPayResp resp = _Parcel.readTypedObject(reply, PetalPayResp.CREATOR);
          return resp;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      /**
       * Sends code 13 with the request and decodes a PetalPayResp.
       */
      public PetalPayResp checkThirdPayList(PetalPayReq req)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.huawei.petalpay.aidl.IPetalIapService");
          _Parcel.writeTypedObject(data, req, 0);
          this.mRemote.transact(13, data, reply, 0);
          reply.readException();
          PetalPayResp resp = _Parcel.readTypedObject(reply, PetalPayResp.CREATOR);
          return resp;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      /**
       * Sends code 2 with the request and decodes a PetalPayResp.
       */
      public PetalPayResp getBindCardList(PetalPayReq req)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.huawei.petalpay.aidl.IPetalIapService");
          _Parcel.writeTypedObject(data, req, 0);
          this.mRemote.transact(2, data, reply, 0);
          reply.readException();
          PetalPayResp resp = _Parcel.readTypedObject(reply, PetalPayResp.CREATOR);
          return resp;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      /**
       * Only the token is written before code 18 is sent. Adding a request here without changing
       * case 18 would leave unread data on the server side.
       */
      public PetalPayResp getDeviceId()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.huawei.petalpay.aidl.IPetalIapService");
          this.mRemote.transact(18, data, reply, 0);
          reply.readException();
          PetalPayResp resp = _Parcel.readTypedObject(reply, PetalPayResp.CREATOR);
          return resp;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      /**
       * Returns the same descriptor text that is written as the token. It is not part of
       * IPetalIapService; it is available only on a Proxy reference.
       */
      public String getInterfaceDescriptor()
      {
        return "com.huawei.petalpay.aidl.IPetalIapService";
      }
      
      /**
       * Sends code 1, which the server handles in the shared code after its switch, and decodes a
       * PetalPayResp.
       */
      public PetalPayResp getPaymentList(PetalPayReq req)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.huawei.petalpay.aidl.IPetalIapService");
          _Parcel.writeTypedObject(data, req, 0);
          this.mRemote.transact(1, data, reply, 0);
          reply.readException();
          PetalPayResp resp = _Parcel.readTypedObject(reply, PetalPayResp.CREATOR);
          return resp;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      /**
       * Sends code 6 and decodes the reply with PayState.CREATOR, so the server must write a
       * PayState for this code.
       */
      public PayState pay(PetalPayReq req)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.huawei.petalpay.aidl.IPetalIapService");
          _Parcel.writeTypedObject(data, req, 0);
          this.mRemote.transact(6, data, reply, 0);
          reply.readException();
          PayState state = _Parcel.readTypedObject(reply, PayState.CREATOR);
          return state;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      /**
       * Sends code 20, the highest code in use, and decodes a PayState.
       */
      public PayState preSign(PetalPayReq req)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.huawei.petalpay.aidl.IPetalIapService");
          _Parcel.writeTypedObject(data, req, 0);
          this.mRemote.transact(20, data, reply, 0);
          reply.readException();
          PayState state = _Parcel.readTypedObject(reply, PayState.CREATOR);
          return state;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      /**
       * Sends code 11 with the request and decodes a PetalPayResp.
       */
      public PetalPayResp queryCardBinInfo(PetalPayReq req)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.huawei.petalpay.aidl.IPetalIapService");
          _Parcel.writeTypedObject(data, req, 0);
          this.mRemote.transact(11, data, reply, 0);
          reply.readException();
          PetalPayResp resp = _Parcel.readTypedObject(reply, PetalPayResp.CREATOR);
          return resp;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      /**
       * Sends code 17 with the request and decodes a PetalPayResp.
       */
      public PetalPayResp queryHwAccountInfo(PetalPayReq req)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.huawei.petalpay.aidl.IPetalIapService");
          _Parcel.writeTypedObject(data, req, 0);
          this.mRemote.transact(17, data, reply, 0);
          reply.readException();
          PetalPayResp resp = _Parcel.readTypedObject(reply, PetalPayResp.CREATOR);
          return resp;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      /**
       * Sends code 8 with the request and decodes a PetalPayResp.
       */
      public PetalPayResp queryUnionSupportBankList(PetalPayReq req)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.huawei.petalpay.aidl.IPetalIapService");
          _Parcel.writeTypedObject(data, req, 0);
          this.mRemote.transact(8, data, reply, 0);
          reply.readException();
          PetalPayResp resp = _Parcel.readTypedObject(reply, PetalPayResp.CREATOR);
          return resp;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      /**
       * Sends code 7 with the request and decodes a PetalPayResp.
       */
      public PetalPayResp queryUserStatusInfo(PetalPayReq req)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.huawei.petalpay.aidl.IPetalIapService");
          _Parcel.writeTypedObject(data, req, 0);
          this.mRemote.transact(7, data, reply, 0);
          reply.readException();
          PetalPayResp resp = _Parcel.readTypedObject(reply, PetalPayResp.CREATOR);
          return resp;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      /**
       * Sends code 4 with the request and decodes a PetalPayResp.
       */
      public PetalPayResp setPassWord(PetalPayReq req)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.huawei.petalpay.aidl.IPetalIapService");
          _Parcel.writeTypedObject(data, req, 0);
          this.mRemote.transact(4, data, reply, 0);
          reply.readException();
          PetalPayResp resp = _Parcel.readTypedObject(reply, PetalPayResp.CREATOR);
          return resp;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      /**
       * Sends code 16 with the request and decodes a PayState.
       */
      public PayState startIsvWithhold(PetalPayReq req)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.huawei.petalpay.aidl.IPetalIapService");
          _Parcel.writeTypedObject(data, req, 0);
          this.mRemote.transact(16, data, reply, 0);
          reply.readException();
          PayState state = _Parcel.readTypedObject(reply, PayState.CREATOR);
          return state;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      /**
       * Sends code 5. This is the single call decoded as PayStatus; using the wrong creator here
       * would misread the reply bytes.
       */
      public PayStatus startPay(PetalPayReq req)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.huawei.petalpay.aidl.IPetalIapService");
          _Parcel.writeTypedObject(data, req, 0);
          this.mRemote.transact(5, data, reply, 0);
          reply.readException();
          PayStatus status = _Parcel.readTypedObject(reply, PayStatus.CREATOR);
          return status;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      /**
       * Sends code 15 with the request and decodes a PayState.
       */
      public PayState startSignWithhold(PetalPayReq req)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.huawei.petalpay.aidl.IPetalIapService");
          _Parcel.writeTypedObject(data, req, 0);
          this.mRemote.transact(15, data, reply, 0);
          reply.readException();
          PayState state = _Parcel.readTypedObject(reply, PayState.CREATOR);
          return state;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      /**
       * Sends code 14 with the request and decodes a PayState.
       */
      public PayState startThirdPay(PetalPayReq req)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.huawei.petalpay.aidl.IPetalIapService");
          _Parcel.writeTypedObject(data, req, 0);
          this.mRemote.transact(14, data, reply, 0);
          reply.readException();
          PayState state = _Parcel.readTypedObject(reply, PayState.CREATOR);
          return state;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      /**
       * Sends code 12 with the request and decodes a PetalPayResp.
       */
      public PetalPayResp unBindBankCard(PetalPayReq req)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.huawei.petalpay.aidl.IPetalIapService");
          _Parcel.writeTypedObject(data, req, 0);
          this.mRemote.transact(12, data, reply, 0);
          reply.readException();
          PetalPayResp resp = _Parcel.readTypedObject(reply, PetalPayResp.CREATOR);
          return resp;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      /**
       * Sends code 19 with the request and decodes a PayState. Like the other Proxy methods, it
       * recycles the reply before the request.
       */
      public PayState withholdOrder(PetalPayReq req)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.huawei.petalpay.aidl.IPetalIapService");
          _Parcel.writeTypedObject(data, req, 0);
          this.mRemote.transact(19, data, reply, 0);
          reply.readException();
          PayState state = _Parcel.readTypedObject(reply, PayState.CREATOR);
          return state;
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
   * Shared null-aware encoding used by both Stub and Proxy. Each object is preceded by an int
   * marker: 1 means the object's own fields follow, and 0 means null with nothing after it.
   */
  public static class _Parcel
  {
    /**
     * Reads the marker and then, only when the marker is nonzero, lets the creator consume the
     * object's fields. Any nonzero marker counts as present.
     */
    private static <T> T readTypedObject(Parcel parcel, Parcelable.Creator<T> creator)
    {
      if (parcel.readInt() != 0) {
        return creator.createFromParcel(parcel);
      }
      return null;
    }
    
    /**
     * Writes the marker and then the object. The flags are passed unchanged to writeToParcel: 0
     * for requests, and 1 for return values.
     */
    private static <T extends Parcelable> void writeTypedObject(Parcel parcel, T parcelable, int flags)
    {
      if (parcelable != null)
      {
        parcel.writeInt(1);
        parcelable.writeToParcel(parcel, flags);
        return;
      }
      // A null object costs one int. The reader sees 0 and returns null without touching the
      // creator, so a null request reaches the implementation as null.
      parcel.writeInt(0);
    }
  }
}
