/*
 * Defines a two-call Binder IPC contract, with a client side (Proxy) and a server side (Stub) that
 * must agree on the descriptor, the transaction codes and the order of parcel fields. A caller
 * turns a binder into this interface with asInterface. That returns the Stub itself when it lives
 * in the same process, and otherwise a Proxy. The Proxy writes the interface token and arguments,
 * calls transact, then reads an exception header and the result. Stub.onTransact checks the token,
 * reads the arguments in the same order, calls the abstract method and writes the header and
 * result back. The _Parcel helpers encode a Parcelable that may be null.
 */
package com.huawei.petalpay.aidl.jsb;

public interface IPetalPayJsbService extends android.os.IInterface
{
  /**
   * Proxy writes this token first and Stub checks it with enforceInterface. It is also the key
   * that attachInterface and queryLocalInterface use, so both sides must hold the same string.
   */
  java.lang.String DESCRIPTOR = "com.huawei.petalpay.aidl.jsb.IPetalPayJsbService";
  /** Default implementation for IPetalPayJsbService. */
  public static class Default implements com.huawei.petalpay.aidl.jsb.IPetalPayJsbService
  {
    @Override public java.lang.String doPayAction(java.lang.String actionName, java.lang.String param) throws android.os.RemoteException
    {
      return null;
    }
    @Override public com.huawei.petalpay.aidl.jsb.PetalPayResp checkJsbPaySceneTypeList(com.huawei.petalpay.aidl.jsb.PetalPayReq req) throws android.os.RemoteException
    {
      return null;
    }
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.huawei.petalpay.aidl.jsb.IPetalPayJsbService
  {
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      // Registers this object under DESCRIPTOR, so queryLocalInterface on this binder returns the
      // object itself and asInterface can skip the Proxy.
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.huawei.petalpay.aidl.jsb.IPetalPayJsbService interface,
     * generating a proxy if needed.
     */
    public static com.huawei.petalpay.aidl.jsb.IPetalPayJsbService asInterface(android.os.IBinder obj)
    {
      // A null binder gives a null interface rather than a Proxy around null.
      if ((obj==null)) {
        return null;
      }
      // This is non-null only when the binder is a local Stub in this process; a remote binder
      // falls through to a marshalling Proxy.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.huawei.petalpay.aidl.jsb.IPetalPayJsbService))) {
        return ((com.huawei.petalpay.aidl.jsb.IPetalPayJsbService)iin);
      }
      return new com.huawei.petalpay.aidl.jsb.IPetalPayJsbService.Stub.Proxy(obj);
    }
    @Override public android.os.IBinder asBinder()
    {
      return this;
    }
    @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
    {
      java.lang.String descriptor = DESCRIPTOR;
      // Only user call codes carry the token; system codes such as INTERFACE_TRANSACTION are not
      // checked.
      if (code >= android.os.IBinder.FIRST_CALL_TRANSACTION && code <= android.os.IBinder.LAST_CALL_TRANSACTION) {
        data.enforceInterface(descriptor);
      }
      switch (code)
      {
        case INTERFACE_TRANSACTION:
        {
          reply.writeString(descriptor);
          return true;
        }
      }
      switch (code)
      {
        case TRANSACTION_doPayAction:
        {
          java.lang.String _arg0;
          // Arguments are read in the order Proxy wrote them: actionName, then param.
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          java.lang.String _result = this.doPayAction(_arg0, _arg1);
          // The no-exception header must precede the result, because Proxy calls readException
          // before reading the string.
          reply.writeNoException();
          reply.writeString(_result);
          break;
        }
        case TRANSACTION_checkJsbPaySceneTypeList:
        {
          com.huawei.petalpay.aidl.jsb.PetalPayReq _arg0;
          // A leading 0 marker yields null here, so the implementation may receive a null request.
          _arg0 = _Parcel.readTypedObject(data, com.huawei.petalpay.aidl.jsb.PetalPayReq.CREATOR);
          com.huawei.petalpay.aidl.jsb.PetalPayResp _result = this.checkJsbPaySceneTypeList(_arg0);
          reply.writeNoException();
          // PetalPayResp.writeToParcel ignores its flags, so this return-value flag changes
          // nothing in what is written.
          _Parcel.writeTypedObject(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          break;
        }
        default:
        {
          // Codes this class does not handle go to Binder's default handling.
          return super.onTransact(code, data, reply, flags);
        }
      }
      return true;
    }
    public static class Proxy implements com.huawei.petalpay.aidl.jsb.IPetalPayJsbService
    {
      /**
       * The remote binder that every Proxy call is sent through.
       */
      private android.os.IBinder mRemote;
      public Proxy(android.os.IBinder remote)
      {
        mRemote = remote;
      }
      @Override public android.os.IBinder asBinder()
      {
        return mRemote;
      }
      public java.lang.String getInterfaceDescriptor()
      {
        return DESCRIPTOR;
      }
      @Override public java.lang.String doPayAction(java.lang.String actionName, java.lang.String param) throws android.os.RemoteException
      {
        // Both parcels come from the pool and are recycled in finally, even when transact or
        // readException throws.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.lang.String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(actionName);
          _data.writeString(param);
          // Flags 0 makes a blocking call that waits for the reply.
          mRemote.transact(Stub.TRANSACTION_doPayAction, _data, _reply, 0);
          // Rethrows any exception the Stub side wrote, before the result is read.
          _reply.readException();
          _result = _reply.readString();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public com.huawei.petalpay.aidl.jsb.PetalPayResp checkJsbPaySceneTypeList(com.huawei.petalpay.aidl.jsb.PetalPayReq req) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        com.huawei.petalpay.aidl.jsb.PetalPayResp _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // A null request is sent as a single 0 int and no fields.
          _Parcel.writeTypedObject(_data, req, 0);
          mRemote.transact(Stub.TRANSACTION_checkJsbPaySceneTypeList, _data, _reply, 0);
          _reply.readException();
          _result = _Parcel.readTypedObject(_reply, com.huawei.petalpay.aidl.jsb.PetalPayResp.CREATOR);
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
    }
    /**
     * The wire codes are FIRST_CALL_TRANSACTION (1) and 1 + 1 = 2. Renumbering either one breaks
     * callers built against the old codes.
     */
    public static final int TRANSACTION_doPayAction = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    public static final int TRANSACTION_checkJsbPaySceneTypeList = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
  }
  public java.lang.String doPayAction(java.lang.String actionName, java.lang.String param) throws android.os.RemoteException;
  public com.huawei.petalpay.aidl.jsb.PetalPayResp checkJsbPaySceneTypeList(com.huawei.petalpay.aidl.jsb.PetalPayReq req) throws android.os.RemoteException;
  /**
   * Nullable encoding: null writes [0]; an object writes [1] followed by its own fields.
   * readTypedObject reverses this by checking the int first.
   */
  static class _Parcel {
    static private <T> T readTypedObject(
        android.os.Parcel parcel,
        android.os.Parcelable.Creator<T> c) {
      if (parcel.readInt() != 0) {
          return c.createFromParcel(parcel);
      }
      else {
          return null;
      }
    }
    static private <T extends android.os.Parcelable> void writeTypedObject(
        android.os.Parcel parcel, T value, int parcelableFlags) {
      if (value != null) {
        parcel.writeInt(1);
        value.writeToParcel(parcel, parcelableFlags);
      }
      else {
        parcel.writeInt(0);
      }
    }
  }
}
