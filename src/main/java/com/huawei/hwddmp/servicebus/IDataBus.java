/*
 * Defines a binder IPC contract for a data bus service with 33 remote operations covering listener
 * registration, channel and session setup, message sending, discovery and service lifecycle. A
 * client turns a binder into an IDataBus with Stub.asInterface. In the same process it gets the
 * service object itself; otherwise it gets a Proxy that packs each call into a Parcel, sends it
 * under a numeric transaction code and unpacks the reply. On the service side Stub.onTransact
 * reads the code, checks the interface token, calls the matching abstract method and writes a
 * status word plus the result. For each method the Proxy's write order and the Stub's read order
 * must stay identical, and so must the transaction numbers.
 */
package com.huawei.hwddmp.servicebus;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.huawei.hwddmp.discover.ConnectAddr;

import java.util.List;

/**
 * Every method declares RemoteException because a Proxy call can fail in transport or rethrow an
 * exception sent back by the service. The int, long, String, list and session results are passed
 * through unchanged from the implementing Stub subclass, so this interface fixes their types but
 * not their meaning.
 */
public interface IDataBus
  extends IInterface
{
  /**
   * Interface token that every Proxy call writes first and that every Stub case other than the
   * descriptor query checks. The same text is repeated as string literals in the Stub and Proxy,
   * so a change must be made in every copy or calls will fail the token check.
   */
  String DESCRIPTOR = "com.huawei.hwddmp.servicebus.IDataBus";
  
  public abstract int closeChannel(String pkgName, long channelId)
    throws RemoteException;
  
  public abstract void release()
    throws RemoteException;
  
  /**
   * The result crosses the binder as a presence int followed by the session, so null is a legal
   * reply and is reproduced as null on the client side.
   */
  public abstract TcpSession openSession(String dstName, String deviceId, String groupId)
    throws RemoteException;
  
  public abstract int registerListener(String srcName, IDataBusListener listener)
    throws RemoteException;
  
  /**
   * data travels as a length-prefixed byte array, so the service receives a separate copy of it; a
   * null array arrives as null, not as an empty array.
   */
  public abstract int sendMsg(String pkgName, long channelId, byte[] data)
    throws RemoteException;
  
  /**
   * module is sent as a plain int between deviceId and data, in that order.
   */
  public abstract int sendModuleData(String deviceId, int module, byte[] data)
    throws RemoteException;
  
  public abstract int subscribe(String srcName, IDataBusListener listener)
    throws RemoteException;
  
  public abstract void pauseService()
    throws RemoteException;
  
  public abstract int registerAuthListener(IAuthListener listener)
    throws RemoteException;
  
  public abstract void destroy()
    throws RemoteException;
  
  public abstract void stopDiscovery()
    throws RemoteException;
  
  public abstract void startDiscovery()
    throws RemoteException;
  
  public abstract void reset()
    throws RemoteException;
  
  /**
   * Returned through writeStringList and createStringArrayList, so a remote caller gets a new
   * ArrayList, and a null list from the service comes back as null.
   */
  public abstract List<String> getOnlineDevices(String pkgName)
    throws RemoteException;
  
  public abstract int unregisterAuthListener(IAuthListener listener)
    throws RemoteException;
  
  /**
   * sync has no boolean slot on the wire; it is sent as int 1 or 0 and turned back into a boolean
   * by the Stub.
   */
  public abstract int connectDevice(String deviceId, boolean sync)
    throws RemoteException;
  
  public abstract void resumeService()
    throws RemoteException;
  
  /**
   * Returns a long, unlike the int status of most other methods, and it is read back with
   * readLong.
   */
  public abstract long openChannel(String myBusName, String peerAuthInfo, String reqId)
    throws RemoteException;
  
  public abstract int unregisterBus(String myBusName)
    throws RemoteException;
  
  /**
   * key is carried as a byte array after the long channelId, with the same null handling as
   * sendMsg's data.
   */
  public abstract int setAuthResult(String pkgName, long channelId, byte[] key)
    throws RemoteException;
  
  public abstract void start()
    throws RemoteException;
  
  public abstract void init()
    throws RemoteException;
  
  public abstract void stop()
    throws RemoteException;
  
  public abstract void enable()
    throws RemoteException;
  
  public abstract int addMsgListener(String pkgName, String myBusName, IAuthChannelListener listener)
    throws RemoteException;
  
  public abstract int registerDeviceListener(IDataBusListener listener, String srcName, String deviceId, int type)
    throws RemoteException;
  
  /**
   * connAddr may be null; a marker int written before it tells the Stub whether an address
   * follows.
   */
  public abstract long openChannelEx(String myBusName, ConnectAddr connAddr, String reqId, String devId)
    throws RemoteException;
  
  /**
   * The listener is the first value on the wire, ahead of the four strings and the int type,
   * unlike subscribe and registerListener, which send their string first.
   */
  public abstract TcpSession createSession(IDataBusListener listener, String srcName, String dstName, String deviceId, String groupId, int type)
    throws RemoteException;
  
  public abstract int removeMsgListener(String myPkgName, String myBusName)
    throws RemoteException;
  
  public abstract void stopService()
    throws RemoteException;
  
  public abstract int registerAuthChannelListener(String pkgName, IAuthChannelListener listener)
    throws RemoteException;
  
  public abstract int executeCommand(String event, String args)
    throws RemoteException;
  
  public abstract String getMyAuthInfo(String pkgName)
    throws RemoteException;
  
  /**
   * Service-side base class: a subclass implements the abstract methods and is handed out as a
   * binder. The constructor registers it under the descriptor, so lookups made in the same process
   * skip parceling entirely.
   */
  public static abstract class Stub
    extends Binder
    implements IDataBus
  {
    /**
     * Transaction codes run from 1 to 33 with one unique code per method. The Proxy sends these
     * numbers and onTransact dispatches on them, so renumbering one breaks any peer built with the
     * old values.
     */
    public static final int TRANSACTION_openChannel = 14;
    public static final int TRANSACTION_closeChannel = 17;
    public static final int TRANSACTION_openChannelEx = 32;
    public static final int TRANSACTION_connectDevice = 9;
    public static final int TRANSACTION_createSession = 4;
    public static final int TRANSACTION_removeMsgListener = 19;
    public static final int TRANSACTION_destroy = 18;
    public static final int TRANSACTION_enable = 30;
    public static final int TRANSACTION_getMyAuthInfo = 11;
    public static final int TRANSACTION_getOnlineDevices = 10;
    public static final int TRANSACTION_init = 25;
    public static final int TRANSACTION_executeCommand = 33;
    public static final int TRANSACTION_addMsgListener = 26;
    public static final int TRANSACTION_openSession = 3;
    public static final int TRANSACTION_pauseService = 23;
    public static final int TRANSACTION_registerAuthChannelListener = 12;
    public static final int TRANSACTION_registerAuthListener = 6;
    public static final int TRANSACTION_registerDeviceListener = 8;
    public static final int TRANSACTION_registerListener = 2;
    public static final int TRANSACTION_release = 27;
    public static final int TRANSACTION_reset = 24;
    public static final int TRANSACTION_resumeService = 20;
    public static final int TRANSACTION_sendMsg = 15;
    public static final int TRANSACTION_setAuthResult = 16;
    public static final int TRANSACTION_sendModuleData = 7;
    public static final int TRANSACTION_start = 29;
    public static final int TRANSACTION_startDiscovery = 22;
    public static final int TRANSACTION_stop = 31;
    public static final int TRANSACTION_stopDiscovery = 21;
    public static final int TRANSACTION_stopService = 28;
    public static final int TRANSACTION_subscribe = 1;
    public static final int TRANSACTION_unregisterAuthListener = 5;
    public static final int TRANSACTION_unregisterBus = 13;
    
    /**
     * attachInterface stores this object together with the descriptor, which is what lets
     * queryLocalInterface in asInterface find it later.
     */
    public Stub()
    {
      attachInterface(this, "com.huawei.hwddmp.servicebus.IDataBus");
    }
    
    /**
     * A null binder gives null. A binder that belongs to a Stub in this process yields that Stub,
     * so calls become direct Java calls with no Parcel in between. A binder from another process
     * has no local interface and is wrapped in a new Proxy each time this runs.
     */
    public static IDataBus asInterface(IBinder obj)
    {
      if (obj == null) {
        return null;
      }
      IInterface iin = obj.queryLocalInterface("com.huawei.hwddmp.servicebus.IDataBus");
      // The instanceof test keeps a local object registered under the same descriptor from being
      // cast if it does not implement IDataBus; such a binder is wrapped in a Proxy instead.
      if ((iin != null) && ((iin instanceof IDataBus))) {
        return (IDataBus)iin;
      }
      return new Proxy(obj);
    }
    
    /**
     * The Stub is its own binder, which is what gets passed to other processes.
     */
    public IBinder asBinder()
    {
      return this;
    }
    
    /**
     * Each case checks the token, reads arguments in exactly the order the matching Proxy wrote
     * them, calls the implementation, writes writeNoException and then the result. A true return
     * tells the binder that the code was handled.
     */
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      switch (code)
      {
      // Codes not listed here go to Binder, which deals with the framework's own codes and returns
      // false for the rest. That false is the value the Proxy's fallback checks.
      default: 
        return super.onTransact(code, data, reply, flags);
      // Answers a descriptor query by writing only the token, with no enforceInterface and no
      // status word before it.
      case INTERFACE_TRANSACTION: 
        reply.writeString("com.huawei.hwddmp.servicebus.IDataBus");
        return true;
      case TRANSACTION_executeCommand: 
        data.enforceInterface("com.huawei.hwddmp.servicebus.IDataBus");
        // The two strings are read as event, then args, matching the order in which
        // Proxy.executeCommand writes them.
        int _result33 = executeCommand(data.readString(), data.readString());
        // The status word comes before the result because the Proxy calls readException before it
        // reads the value.
        reply.writeNoException();
        reply.writeInt(_result33);
        return true;
      case TRANSACTION_openChannelEx: 
        data.enforceInterface("com.huawei.hwddmp.servicebus.IDataBus");
        // The marker int is read first. A nonzero value means a ConnectAddr follows and is rebuilt
        // through its CREATOR; zero means null. Example: a call with an address writes string, 1,
        // address, string, string. With connAddr null it writes string, 0, string, string, so the
        // next readString gets reqId directly.
        long _result32 = openChannelEx(data.readString(), data.readInt() != 0 ? ConnectAddr.CREATOR.createFromParcel(data) : null, data.readString(), data.readString());
        
        reply.writeNoException();
        reply.writeLong(_result32);
        return true;
      case TRANSACTION_enable: 
        data.enforceInterface("com.huawei.hwddmp.servicebus.IDataBus");
        // Void methods write only the status word; the Proxy reads nothing after readException.
        enable();
        reply.writeNoException();
        return true;
      case TRANSACTION_stop: 
        data.enforceInterface("com.huawei.hwddmp.servicebus.IDataBus");
        stop();
        reply.writeNoException();
        return true;
      case TRANSACTION_start: 
        data.enforceInterface("com.huawei.hwddmp.servicebus.IDataBus");
        start();
        reply.writeNoException();
        return true;
      case TRANSACTION_stopService: 
        data.enforceInterface("com.huawei.hwddmp.servicebus.IDataBus");
        stopService();
        reply.writeNoException();
        return true;
      case TRANSACTION_release: 
        data.enforceInterface("com.huawei.hwddmp.servicebus.IDataBus");
        release();
        reply.writeNoException();
        return true;
      case TRANSACTION_addMsgListener: 
        data.enforceInterface("com.huawei.hwddmp.servicebus.IDataBus");
        // The listener arrives as a binder and is converted back into an IAuthChannelListener
        // after the two strings, which mirrors the Proxy writing it last.
        int _result26 = addMsgListener(data.readString(), data.readString(), IAuthChannelListener.Stub.asInterface(data.readStrongBinder()));
        
        reply.writeNoException();
        reply.writeInt(_result26);
        return true;
      case TRANSACTION_init: 
        data.enforceInterface("com.huawei.hwddmp.servicebus.IDataBus");
        init();
        reply.writeNoException();
        return true;
      case TRANSACTION_reset: 
        data.enforceInterface("com.huawei.hwddmp.servicebus.IDataBus");
        reset();
        reply.writeNoException();
        return true;
      case TRANSACTION_pauseService: 
        data.enforceInterface("com.huawei.hwddmp.servicebus.IDataBus");
        pauseService();
        reply.writeNoException();
        return true;
      case TRANSACTION_startDiscovery: 
        data.enforceInterface("com.huawei.hwddmp.servicebus.IDataBus");
        startDiscovery();
        reply.writeNoException();
        return true;
      case TRANSACTION_stopDiscovery: 
        data.enforceInterface("com.huawei.hwddmp.servicebus.IDataBus");
        stopDiscovery();
        reply.writeNoException();
        return true;
      case TRANSACTION_resumeService: 
        data.enforceInterface("com.huawei.hwddmp.servicebus.IDataBus");
        resumeService();
        reply.writeNoException();
        return true;
      case TRANSACTION_removeMsgListener: 
        data.enforceInterface("com.huawei.hwddmp.servicebus.IDataBus");
        // Reads myPkgName, then myBusName, the order of Proxy.removeMsgListener.
        int _result19 = removeMsgListener(data.readString(), data.readString());
        reply.writeNoException();
        reply.writeInt(_result19);
        return true;
      case TRANSACTION_destroy: 
        data.enforceInterface("com.huawei.hwddmp.servicebus.IDataBus");
        destroy();
        reply.writeNoException();
        return true;
      case TRANSACTION_closeChannel: 
        data.enforceInterface("com.huawei.hwddmp.servicebus.IDataBus");
        // The channel id is read as a 64-bit long to match writeLong in the Proxy; reading an int
        // here would shift every later read.
        int _result17 = closeChannel(data.readString(), data.readLong());
        reply.writeNoException();
        reply.writeInt(_result17);
        return true;
      case TRANSACTION_setAuthResult: 
        data.enforceInterface("com.huawei.hwddmp.servicebus.IDataBus");
        // The key array is rebuilt with createByteArray after the long, so a null key written by
        // the Proxy comes back as null.
        int _result16 = setAuthResult(data.readString(), data.readLong(), data.createByteArray());
        
        reply.writeNoException();
        reply.writeInt(_result16);
        return true;
      case TRANSACTION_sendMsg: 
        data.enforceInterface("com.huawei.hwddmp.servicebus.IDataBus");
        // Same layout as setAuthResult: string, long, byte array.
        int _result15 = sendMsg(data.readString(), data.readLong(), data.createByteArray());
        
        reply.writeNoException();
        reply.writeInt(_result15);
        return true;
      case TRANSACTION_openChannel: 
        data.enforceInterface("com.huawei.hwddmp.servicebus.IDataBus");
        // Three strings in the order myBusName, peerAuthInfo, reqId; the long result goes back
        // with writeLong.
        long _result14 = openChannel(data.readString(), data.readString(), data.readString());
        
        reply.writeNoException();
        reply.writeLong(_result14);
        return true;
      case TRANSACTION_unregisterBus: 
        data.enforceInterface("com.huawei.hwddmp.servicebus.IDataBus");
        int _result13 = unregisterBus(data.readString());
        reply.writeNoException();
        reply.writeInt(_result13);
        return true;
      case TRANSACTION_registerAuthChannelListener: 
        data.enforceInterface("com.huawei.hwddmp.servicebus.IDataBus");
        int _result12 = registerAuthChannelListener(data.readString(), IAuthChannelListener.Stub.asInterface(data.readStrongBinder()));
        
        reply.writeNoException();
        reply.writeInt(_result12);
        return true;
      case TRANSACTION_getMyAuthInfo: 
        data.enforceInterface("com.huawei.hwddmp.servicebus.IDataBus");
        // A null String from the implementation is written as null and read back as null by the
        // Proxy.
        String _result11 = getMyAuthInfo(data.readString());
        reply.writeNoException();
        reply.writeString(_result11);
        return true;
      case TRANSACTION_getOnlineDevices: 
        data.enforceInterface("com.huawei.hwddmp.servicebus.IDataBus");
        List<String> _result10 = getOnlineDevices(data.readString());
        reply.writeNoException();
        // A null list is written with a null marker, so Proxy.createStringArrayList returns null
        // rather than an empty list.
        reply.writeStringList(_result10);
        return true;
      case TRANSACTION_connectDevice: 
        data.enforceInterface("com.huawei.hwddmp.servicebus.IDataBus");
        
        // Any nonzero int becomes true. The Proxy only ever sends 1 or 0.
        int _result9 = connectDevice(data.readString(), data.readInt() != 0);
        
        reply.writeNoException();
        reply.writeInt(_result9);
        return true;
      case TRANSACTION_registerDeviceListener: 
        data.enforceInterface("com.huawei.hwddmp.servicebus.IDataBus");
        // The binder is read before the strings because Proxy.registerDeviceListener writes the
        // listener first.
        int _result8 = registerDeviceListener(IDataBusListener.Stub.asInterface(data.readStrongBinder()), data.readString(), data.readString(), data.readInt());
        
        reply.writeNoException();
        reply.writeInt(_result8);
        return true;
      case TRANSACTION_sendModuleData: 
        data.enforceInterface("com.huawei.hwddmp.servicebus.IDataBus");
        // deviceId, then module as an int, then the byte array, in the order the Proxy writes
        // them.
        int _result7 = sendModuleData(data.readString(), data.readInt(), data.createByteArray());
        
        reply.writeNoException();
        reply.writeInt(_result7);
        return true;
      case TRANSACTION_registerAuthListener: 
        data.enforceInterface("com.huawei.hwddmp.servicebus.IDataBus");
        // registerAuthListener and unregisterAuthListener send nothing but the listener binder.
        int _result6 = registerAuthListener(IAuthListener.Stub.asInterface(data.readStrongBinder()));
        
        reply.writeNoException();
        reply.writeInt(_result6);
        return true;
      case TRANSACTION_unregisterAuthListener: 
        data.enforceInterface("com.huawei.hwddmp.servicebus.IDataBus");
        int _result5 = unregisterAuthListener(IAuthListener.Stub.asInterface(data.readStrongBinder()));
        
        reply.writeNoException();
        reply.writeInt(_result5);
        return true;
      case TRANSACTION_createSession: 
        data.enforceInterface("com.huawei.hwddmp.servicebus.IDataBus");
        
        // Reads the listener binder, the four strings and the int type in the order
        // Proxy.createSession wrote them.
        TcpSession _result4 = createSession(IDataBusListener.Stub.asInterface(data.readStrongBinder()), data.readString(), data.readString(), data.readString(), data.readString(), data.readInt());
        
        reply.writeNoException();
        // Writes 1 and then the session, or only 0 for null; the Proxy reads the marker before it
        // calls TcpSession.CREATOR. PARCELABLE_WRITE_RETURN_VALUE marks the session as written as
        // a return value.
        if (_result4 != null)
        {
          reply.writeInt(1);
          _result4.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        }
        else
        {
          reply.writeInt(0);
        }
        return true;
      case TRANSACTION_openSession: 
        data.enforceInterface("com.huawei.hwddmp.servicebus.IDataBus");
        // Uses the same presence marker and return-value flag as createSession.
        TcpSession _result3 = openSession(data.readString(), data.readString(), data.readString());
        reply.writeNoException();
        if (_result3 != null)
        {
          reply.writeInt(1);
          _result3.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        }
        else
        {
          reply.writeInt(0);
        }
        return true;
      case TRANSACTION_registerListener: 
        data.enforceInterface("com.huawei.hwddmp.servicebus.IDataBus");
        // srcName is read before the listener binder, the reverse of registerDeviceListener's
        // order.
        int _result2 = registerListener(data.readString(), IDataBusListener.Stub.asInterface(data.readStrongBinder()));
        
        reply.writeNoException();
        reply.writeInt(_result2);
        return true;
      // Only this case leaves the switch; every other case returns inside it, so the lines after
      // the switch run for code 1 alone.
      case TRANSACTION_subscribe: 
        break;
      }
      data.enforceInterface("com.huawei.hwddmp.servicebus.IDataBus");
      // Reads srcName, then the listener binder, matching Proxy.subscribe.
      int _result1 = subscribe(data.readString(), IDataBusListener.Stub.asInterface(data.readStrongBinder()));
      
      reply.writeNoException();
      reply.writeInt(_result1);
      return true;
    }
    
    public static class Proxy
      implements IDataBus
    {
      /**
       * Process-wide fallback set through Stub.setDefaultImpl. It is static, so every Proxy
       * instance shares the same value.
       */
      public static IDataBus sDefaultImpl;
      /**
       * Binder of the remote Stub. All calls go through it, and asBinder returns it so the Proxy
       * can be passed on as that same binder.
       */
      public IBinder mRemote;
      
      public Proxy(IBinder remote)
      {
        mRemote = remote;
      }
      
      public IBinder asBinder()
      {
        return mRemote;
      }
      
      public String getInterfaceDescriptor()
      {
        return "com.huawei.hwddmp.servicebus.IDataBus";
      }
      
      /**
       * Sends srcName, then the listener's binder, or null when the listener is null, under code
       * 1.
       */
      public int subscribe(String srcName, IDataBusListener listener)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result;
        try
        {
          _data.writeInterfaceToken("com.huawei.hwddmp.servicebus.IDataBus");
          _data.writeString(srcName);
          _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
          // false means the remote side did not handle the code. With a fallback installed, the
          // fallback answers and the reply is ignored; with none, the reply is read as if the call
          // had succeeded.
          boolean _status = mRemote.transact(Stub.TRANSACTION_subscribe, _data, _reply, 0);
          if ((!_status) && (IDataBus.Stub.getDefaultImpl() != null))
          {
            // Returning from inside try still runs finally, so both parcels are recycled on this
            // path too.
            return IDataBus.Stub.getDefaultImpl().subscribe(srcName, listener);
          }
          // readException rethrows on this side any exception the service wrote in place of
          // writeNoException; the int result is read only after that passes.
          _reply.readException();
          _result = _reply.readInt();
        }
        finally
        {
          // Recycling returns both parcels to the pool, so neither may be used after this method
          // returns.
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      
      /**
       * Same layout as subscribe under its own code 2; the two methods differ only in the code the
       * Stub dispatches on.
       */
      public int registerListener(String srcName, IDataBusListener listener)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result;
        try
        {
          _data.writeInterfaceToken("com.huawei.hwddmp.servicebus.IDataBus");
          _data.writeString(srcName);
          _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
          boolean _status = mRemote.transact(Stub.TRANSACTION_registerListener, _data, _reply, 0);
          if ((!_status) && (IDataBus.Stub.getDefaultImpl() != null))
          {
            return IDataBus.Stub.getDefaultImpl().registerListener(srcName, listener);
          }
          _reply.readException();
          _result = _reply.readInt();
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      
      /**
       * Sends three strings and reads back a session that may be absent.
       */
      public TcpSession openSession(String dstName, String deviceId, String groupId)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        TcpSession _result;
        try
        {
          _data.writeInterfaceToken("com.huawei.hwddmp.servicebus.IDataBus");
          _data.writeString(dstName);
          _data.writeString(deviceId);
          _data.writeString(groupId);
          boolean _status = mRemote.transact(Stub.TRANSACTION_openSession, _data, _reply, 0);
          if ((!_status) && (IDataBus.Stub.getDefaultImpl() != null))
          {
            return IDataBus.Stub.getDefaultImpl().openSession(dstName, deviceId, groupId);
          }
          _reply.readException();
          // The marker written by the Stub decides between rebuilding a TcpSession and returning
          // null, so a null session from the service reaches the caller as null.
          if (_reply.readInt() != 0) {
            _result = TcpSession.CREATOR.createFromParcel(_reply);
          } else {
            _result = null;
          }
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      
      /**
       * The listener binder is written first and type last, the order the Stub's createSession
       * case reads them.
       */
      public TcpSession createSession(IDataBusListener listener, String srcName, String dstName, String deviceId, String groupId, int type)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        TcpSession _result;
        try
        {
          _data.writeInterfaceToken("com.huawei.hwddmp.servicebus.IDataBus");
          _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
          _data.writeString(srcName);
          _data.writeString(dstName);
          _data.writeString(deviceId);
          _data.writeString(groupId);
          _data.writeInt(type);
          boolean _status = mRemote.transact(Stub.TRANSACTION_createSession, _data, _reply, 0);
          if ((!_status) && (IDataBus.Stub.getDefaultImpl() != null))
          {
            return IDataBus.Stub.getDefaultImpl().createSession(listener, srcName, dstName, deviceId, groupId, type);
          }
          _reply.readException();
          if (_reply.readInt() != 0) {
            _result = TcpSession.CREATOR.createFromParcel(_reply);
          } else {
            _result = null;
          }
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      
      /**
       * Sends only the listener binder; a null listener goes as a null binder.
       */
      public int unregisterAuthListener(IAuthListener listener)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result;
        try
        {
          _data.writeInterfaceToken("com.huawei.hwddmp.servicebus.IDataBus");
          _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
          boolean _status = mRemote.transact(Stub.TRANSACTION_unregisterAuthListener, _data, _reply, 0);
          if ((!_status) && (IDataBus.Stub.getDefaultImpl() != null))
          {
            return IDataBus.Stub.getDefaultImpl().unregisterAuthListener(listener);
          }
          _reply.readException();
          _result = _reply.readInt();
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      
      /**
       * Same single-binder layout as unregisterAuthListener under code 6.
       */
      public int registerAuthListener(IAuthListener listener)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result;
        try
        {
          _data.writeInterfaceToken("com.huawei.hwddmp.servicebus.IDataBus");
          _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
          boolean _status = mRemote.transact(Stub.TRANSACTION_registerAuthListener, _data, _reply, 0);
          if ((!_status) && (IDataBus.Stub.getDefaultImpl() != null))
          {
            return IDataBus.Stub.getDefaultImpl().registerAuthListener(listener);
          }
          _reply.readException();
          _result = _reply.readInt();
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      
      /**
       * data is written with writeByteArray, which records the length before the bytes so the Stub
       * can rebuild the array.
       */
      public int sendModuleData(String deviceId, int module, byte[] data)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result;
        try
        {
          _data.writeInterfaceToken("com.huawei.hwddmp.servicebus.IDataBus");
          _data.writeString(deviceId);
          _data.writeInt(module);
          _data.writeByteArray(data);
          boolean _statu = mRemote.transact(Stub.TRANSACTION_sendModuleData, _data, _reply, 0);
          if ((!_statu) && (IDataBus.Stub.getDefaultImpl() != null))
          {
            return IDataBus.Stub.getDefaultImpl().sendModuleData(deviceId, module, data);
          }
          _reply.readException();
          _result = _reply.readInt();
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      
      /**
       * The listener goes first here, before srcName, deviceId and type.
       */
      public int registerDeviceListener(IDataBusListener listener, String srcName, String deviceId, int type)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result;
        try
        {
          _data.writeInterfaceToken("com.huawei.hwddmp.servicebus.IDataBus");
          _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
          _data.writeString(srcName);
          _data.writeString(deviceId);
          _data.writeInt(type);
          boolean _status = mRemote.transact(Stub.TRANSACTION_registerDeviceListener, _data, _reply, 0);
          if ((!_status) && (IDataBus.Stub.getDefaultImpl() != null))
          {
            int i = IDataBus.Stub.getDefaultImpl().registerDeviceListener(listener, srcName, deviceId, type);
            
            return i;
          }
          _reply.readException();
          _result = _reply.readInt();
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      
      /**
       * Sends deviceId and sync and reads back an int.
       */
      public int connectDevice(String deviceId, boolean sync)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result;
        try
        {
          _data.writeInterfaceToken("com.huawei.hwddmp.servicebus.IDataBus");
          _data.writeString(deviceId);
          // Example: sync true is written as 1 and sync false as 0; the Stub treats any nonzero
          // value as true.
          _data.writeInt(sync ? 1 : 0);
          boolean _status = mRemote.transact(Stub.TRANSACTION_connectDevice, _data, _reply, 0);
          if ((!_status) && (IDataBus.Stub.getDefaultImpl() != null))
          {
            return IDataBus.Stub.getDefaultImpl().connectDevice(deviceId, sync);
          }
          _reply.readException();
          _result = _reply.readInt();
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      
      /**
       * Sends pkgName and reads the service's list of strings.
       */
      public List<String> getOnlineDevices(String pkgName)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        List<String> _result;
        try
        {
          _data.writeInterfaceToken("com.huawei.hwddmp.servicebus.IDataBus");
          _data.writeString(pkgName);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getOnlineDevices, _data, _reply, 0);
          if ((!_status) && (IDataBus.Stub.getDefaultImpl() != null))
          {
            return IDataBus.Stub.getDefaultImpl().getOnlineDevices(pkgName);
          }
          _reply.readException();
          // createStringArrayList builds a new ArrayList from the reply, or null if the service
          // sent a null list.
          _result = _reply.createStringArrayList();
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      
      /**
       * Sends pkgName and reads one String back, which may be null.
       */
      public String getMyAuthInfo(String pkgName)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        String _result;
        try
        {
          _data.writeInterfaceToken("com.huawei.hwddmp.servicebus.IDataBus");
          _data.writeString(pkgName);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getMyAuthInfo, _data, _reply, 0);
          if ((!_status) && (IDataBus.Stub.getDefaultImpl() != null))
          {
            return IDataBus.Stub.getDefaultImpl().getMyAuthInfo(pkgName);
          }
          _reply.readException();
          _result = _reply.readString();
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      
      /**
       * pkgName comes before the listener binder, the same order the Stub reads them in.
       */
      public int registerAuthChannelListener(String pkgName, IAuthChannelListener listener)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result;
        try
        {
          _data.writeInterfaceToken("com.huawei.hwddmp.servicebus.IDataBus");
          _data.writeString(pkgName);
          _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
          boolean _status = mRemote.transact(Stub.TRANSACTION_registerAuthChannelListener, _data, _reply, 0);
          if ((!_status) && (IDataBus.Stub.getDefaultImpl() != null))
          {
            return IDataBus.Stub.getDefaultImpl().registerAuthChannelListener(pkgName, listener);
          }
          _reply.readException();
          _result = _reply.readInt();
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      
      /**
       * Sends one string and reads an int status back.
       */
      public int unregisterBus(String myBusName)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result;
        try
        {
          _data.writeInterfaceToken("com.huawei.hwddmp.servicebus.IDataBus");
          _data.writeString(myBusName);
          boolean _status = mRemote.transact(Stub.TRANSACTION_unregisterBus, _data, _reply, 0);
          if ((!_status) && (IDataBus.Stub.getDefaultImpl() != null))
          {
            return IDataBus.Stub.getDefaultImpl().unregisterBus(myBusName);
          }
          _reply.readException();
          _result = _reply.readInt();
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      
      /**
       * Unlike most methods, this one returns from inside try; finally still recycles both parcels
       * before the long reaches the caller.
       */
      public long openChannel(String myBusName, String peerAuthInfo, String reqId)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        
        try
        {
          _data.writeInterfaceToken("com.huawei.hwddmp.servicebus.IDataBus");
          _data.writeString(myBusName);
          _data.writeString(peerAuthInfo);
          _data.writeString(reqId);
          boolean _status = mRemote.transact(Stub.TRANSACTION_openChannel, _data, _reply, 0);
          if ((!_status) && (IDataBus.Stub.getDefaultImpl() != null))
          {
            long l = IDataBus.Stub.getDefaultImpl().openChannel(myBusName, peerAuthInfo, reqId);
            
            return l;
          }
          _reply.readException();
          return _reply.readLong();
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
      }
      
      /**
       * The long channelId sits between the string and the byte array, and the Stub reads it with
       * readLong.
       */
      public int sendMsg(String pkgName, long channelId, byte[] data)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result;
        try
        {
          _data.writeInterfaceToken("com.huawei.hwddmp.servicebus.IDataBus");
          _data.writeString(pkgName);
          _data.writeLong(channelId);
          _data.writeByteArray(data);
          boolean _status = mRemote.transact(Stub.TRANSACTION_sendMsg, _data, _reply, 0);
          if ((!_status) && (IDataBus.Stub.getDefaultImpl() != null))
          {
            int i = IDataBus.Stub.getDefaultImpl().sendMsg(pkgName, channelId, data);
            
            return i;
          }
          _reply.readException();
          _result = _reply.readInt();
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      
      /**
       * Same wire layout as sendMsg, with key in the byte-array slot.
       */
      public int setAuthResult(String pkgName, long channelId, byte[] key)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result;
        try
        {
          _data.writeInterfaceToken("com.huawei.hwddmp.servicebus.IDataBus");
          _data.writeString(pkgName);
          _data.writeLong(channelId);
          _data.writeByteArray(key);
          boolean _status = mRemote.transact(Stub.TRANSACTION_setAuthResult, _data, _reply, 0);
          if ((!_status) && (IDataBus.Stub.getDefaultImpl() != null))
          {
            int i = IDataBus.Stub.getDefaultImpl().setAuthResult(pkgName, channelId, key);
            
            return i;
          }
          _reply.readException();
          _result = _reply.readInt();
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      
      /**
       * Sends pkgName and the long channelId, no payload, and reads an int back.
       */
      public int closeChannel(String pkgName, long channelId)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result;
        try
        {
          _data.writeInterfaceToken("com.huawei.hwddmp.servicebus.IDataBus");
          _data.writeString(pkgName);
          _data.writeLong(channelId);
          boolean _status = mRemote.transact(Stub.TRANSACTION_closeChannel, _data, _reply, 0);
          if ((!_status) && (IDataBus.Stub.getDefaultImpl() != null))
          {
            return IDataBus.Stub.getDefaultImpl().closeChannel(pkgName, channelId);
          }
          _reply.readException();
          _result = _reply.readInt();
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      
      /**
       * Void call: no arguments besides the token, and only the status is read, so nothing follows
       * readException.
       */
      public void destroy()
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          _data.writeInterfaceToken("com.huawei.hwddmp.servicebus.IDataBus");
          boolean _status = mRemote.transact(Stub.TRANSACTION_destroy, _data, _reply, 0);
          if ((!_status) && (IDataBus.Stub.getDefaultImpl() != null))
          {
            IDataBus.Stub.getDefaultImpl().destroy();
            return;
          }
          _reply.readException();
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
      }
      
      /**
       * Two strings, myPkgName then myBusName, and an int back.
       */
      public int removeMsgListener(String myPkgName, String myBusName)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result;
        try
        {
          _data.writeInterfaceToken("com.huawei.hwddmp.servicebus.IDataBus");
          _data.writeString(myPkgName);
          _data.writeString(myBusName);
          boolean _status = mRemote.transact(Stub.TRANSACTION_removeMsgListener, _data, _reply, 0);
          if ((!_status) && (IDataBus.Stub.getDefaultImpl() != null))
          {
            int i = IDataBus.Stub.getDefaultImpl().removeMsgListener(myPkgName, myBusName);
            
            return i;
          }
          _reply.readException();
          _result = _reply.readInt();
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      
      /**
       * Same void pattern as destroy. The fallback, when used, receives the call and nothing is
       * read from the reply.
       */
      public void resumeService()
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          _data.writeInterfaceToken("com.huawei.hwddmp.servicebus.IDataBus");
          boolean _status = mRemote.transact(Stub.TRANSACTION_resumeService, _data, _reply, 0);
          if ((!_status) && (IDataBus.Stub.getDefaultImpl() != null))
          {
            IDataBus.Stub.getDefaultImpl().resumeService();
            return;
          }
          _reply.readException();
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
      }
      
      /**
       * Void call with no arguments; stopDiscovery and startDiscovery differ only in transaction
       * code.
       */
      public void stopDiscovery()
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          _data.writeInterfaceToken("com.huawei.hwddmp.servicebus.IDataBus");
          boolean _status = mRemote.transact(Stub.TRANSACTION_stopDiscovery, _data, _reply, 0);
          if ((!_status) && (IDataBus.Stub.getDefaultImpl() != null))
          {
            IDataBus.Stub.getDefaultImpl().stopDiscovery();
            return;
          }
          _reply.readException();
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
      }
      
      public void startDiscovery()
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          _data.writeInterfaceToken("com.huawei.hwddmp.servicebus.IDataBus");
          boolean _status = mRemote.transact(Stub.TRANSACTION_startDiscovery, _data, _reply, 0);
          if ((!_status) && (IDataBus.Stub.getDefaultImpl() != null))
          {
            IDataBus.Stub.getDefaultImpl().startDiscovery();
            return;
          }
          _reply.readException();
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
      }
      
      /**
       * Void call with no arguments under code 23.
       */
      public void pauseService()
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          _data.writeInterfaceToken("com.huawei.hwddmp.servicebus.IDataBus");
          boolean _status = mRemote.transact(Stub.TRANSACTION_pauseService, _data, _reply, 0);
          if ((!_status) && (IDataBus.Stub.getDefaultImpl() != null))
          {
            IDataBus.Stub.getDefaultImpl().pauseService();
            return;
          }
          _reply.readException();
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
      }
      
      /**
       * Void call with no arguments under code 24.
       */
      public void reset()
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          _data.writeInterfaceToken("com.huawei.hwddmp.servicebus.IDataBus");
          boolean _status = mRemote.transact(Stub.TRANSACTION_reset, _data, _reply, 0);
          if ((!_status) && (IDataBus.Stub.getDefaultImpl() != null))
          {
            IDataBus.Stub.getDefaultImpl().reset();
            return;
          }
          _reply.readException();
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
      }
      
      /**
       * Void call with no arguments under code 25.
       */
      public void init()
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          _data.writeInterfaceToken("com.huawei.hwddmp.servicebus.IDataBus");
          boolean _status = mRemote.transact(Stub.TRANSACTION_init, _data, _reply, 0);
          if ((!_status) && (IDataBus.Stub.getDefaultImpl() != null))
          {
            IDataBus.Stub.getDefaultImpl().init();
            return;
          }
          _reply.readException();
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
      }
      
      /**
       * The two strings come before the listener binder, the same shape as
       * registerAuthChannelListener plus myBusName.
       */
      public int addMsgListener(String pkgName, String myBusName, IAuthChannelListener listener)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result;
        try
        {
          _data.writeInterfaceToken("com.huawei.hwddmp.servicebus.IDataBus");
          _data.writeString(pkgName);
          _data.writeString(myBusName);
          _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
          boolean _status = mRemote.transact(Stub.TRANSACTION_addMsgListener, _data, _reply, 0);
          if ((!_status) && (IDataBus.Stub.getDefaultImpl() != null))
          {
            int i = IDataBus.Stub.getDefaultImpl().addMsgListener(pkgName, myBusName, listener);
            
            return i;
          }
          _reply.readException();
          _result = _reply.readInt();
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      
      /**
       * Void call with no arguments under code 27.
       */
      public void release()
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          _data.writeInterfaceToken("com.huawei.hwddmp.servicebus.IDataBus");
          boolean _status = mRemote.transact(Stub.TRANSACTION_release, _data, _reply, 0);
          if ((!_status) && (IDataBus.Stub.getDefaultImpl() != null))
          {
            IDataBus.Stub.getDefaultImpl().release();
            return;
          }
          _reply.readException();
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
      }
      
      /**
       * Void call with no arguments under code 28.
       */
      public void stopService()
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          _data.writeInterfaceToken("com.huawei.hwddmp.servicebus.IDataBus");
          boolean _status = mRemote.transact(Stub.TRANSACTION_stopService, _data, _reply, 0);
          if ((!_status) && (IDataBus.Stub.getDefaultImpl() != null))
          {
            IDataBus.Stub.getDefaultImpl().stopService();
            return;
          }
          _reply.readException();
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
      }
      
      /**
       * Void call with no arguments under code 29.
       */
      public void start()
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          _data.writeInterfaceToken("com.huawei.hwddmp.servicebus.IDataBus");
          boolean _status = mRemote.transact(Stub.TRANSACTION_start, _data, _reply, 0);
          if ((!_status) && (IDataBus.Stub.getDefaultImpl() != null))
          {
            IDataBus.Stub.getDefaultImpl().start();
            return;
          }
          _reply.readException();
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
      }
      
      /**
       * Void call with no arguments under code 30.
       */
      public void enable()
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          _data.writeInterfaceToken("com.huawei.hwddmp.servicebus.IDataBus");
          boolean _status = mRemote.transact(Stub.TRANSACTION_enable, _data, _reply, 0);
          if ((!_status) && (IDataBus.Stub.getDefaultImpl() != null))
          {
            IDataBus.Stub.getDefaultImpl().enable();
            return;
          }
          _reply.readException();
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
      }
      
      /**
       * Void call with no arguments under code 31.
       */
      public void stop()
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          _data.writeInterfaceToken("com.huawei.hwddmp.servicebus.IDataBus");
          boolean _status = mRemote.transact(Stub.TRANSACTION_stop, _data, _reply, 0);
          if ((!_status) && (IDataBus.Stub.getDefaultImpl() != null))
          {
            IDataBus.Stub.getDefaultImpl().stop();
            return;
          }
          _reply.readException();
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
      }
      
      /**
       * Has the only nullable Parcelable argument in the interface, sent behind a presence marker.
       */
      public long openChannelEx(String myBusName, ConnectAddr connAddr, String reqId, String devId)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        
        try
        {
          _data.writeInterfaceToken("com.huawei.hwddmp.servicebus.IDataBus");
          _data.writeString(myBusName);
          // The Stub reads the marker before the address, so both branches must write exactly one
          // int here, or reqId and devId would be misread.
          if (connAddr != null)
          {
            _data.writeInt(1);
            // Flags 0 is the value used for call arguments; the return-value flag applies only to
            // results written by the Stub.
            connAddr.writeToParcel(_data, 0);
          }
          else
          {
            _data.writeInt(0);
          }
          _data.writeString(reqId);
          _data.writeString(devId);
          boolean _status = mRemote.transact(Stub.TRANSACTION_openChannelEx, _data, _reply, 0);
          if ((!_status) && (IDataBus.Stub.getDefaultImpl() != null))
          {
            long l = IDataBus.Stub.getDefaultImpl().openChannelEx(myBusName, connAddr, reqId, devId);
            
            return l;
          }
          _reply.readException();
          return _reply.readLong();
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
      }
      
      /**
       * Sends event, then args, and reads an int back.
       */
      public int executeCommand(String event, String args)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result;
        try
        {
          _data.writeInterfaceToken("com.huawei.hwddmp.servicebus.IDataBus");
          _data.writeString(event);
          _data.writeString(args);
          boolean _status = mRemote.transact(Stub.TRANSACTION_executeCommand, _data, _reply, 0);
          if ((!_status) && (IDataBus.Stub.getDefaultImpl() != null))
          {
            return IDataBus.Stub.getDefaultImpl().executeCommand(event, args);
          }
          _reply.readException();
          _result = _reply.readInt();
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
    }
    
    /**
     * Installs the fallback once. Example: with no fallback, a non-null impl is stored and true is
     * returned; a null impl returns false and leaves the slot empty, so a later call can still
     * install one. Once a fallback is stored, any further call throws IllegalStateException, even
     * with null.
     */
    public static boolean setDefaultImpl(IDataBus impl)
    {
      if (Proxy.sDefaultImpl == null)
      {
        if (impl != null)
        {
          Proxy.sDefaultImpl = impl;
          return true;
        }
      }
      else {
        throw new IllegalStateException("setDefaultImpl() called twice");
      }
      return false;
    }
    
    /**
     * Read by every Proxy method when transact returns false; null means no fallback, and the
     * reply is then read as usual.
     */
    public static IDataBus getDefaultImpl()
    {
      return Proxy.sDefaultImpl;
    }
  }
  
  /**
   * Do-nothing implementation: methods that return values give 0, 0L or null, and void methods do
   * nothing, so it can be installed with setDefaultImpl as a fallback.
   */
  public static class Default
    implements IDataBus
  {
    /**
     * 0 is returned without any work being done for any of the int methods here.
     */
    public int closeChannel(String pkgName, long channelId)
      throws RemoteException
    {
      return 0;
    }
    
    public void release()
      throws RemoteException
    {}
    
    /**
     * A null session mirrors what the Proxy produces when the service sends no session.
     */
    public TcpSession openSession(String dstName, String deviceId, String groupId)
      throws RemoteException
    {
      return null;
    }
    
    public int registerListener(String srcName, IDataBusListener listener)
      throws RemoteException
    {
      return 0;
    }
    
    public int sendMsg(String pkgName, long channelId, byte[] data)
      throws RemoteException
    {
      return 0;
    }
    
    public int sendModuleData(String deviceId, int module, byte[] data)
      throws RemoteException
    {
      return 0;
    }
    
    public int subscribe(String srcName, IDataBusListener listener)
      throws RemoteException
    {
      return 0;
    }
    
    public void pauseService()
      throws RemoteException
    {}
    
    public int registerAuthListener(IAuthListener listener)
      throws RemoteException
    {
      return 0;
    }
    
    public void destroy()
      throws RemoteException
    {}
    
    public void stopDiscovery()
      throws RemoteException
    {}
    
    public void startDiscovery()
      throws RemoteException
    {}
    
    public void reset()
      throws RemoteException
    {}
    
    /**
     * Null here means no list, the same as a null list sent across the binder.
     */
    public List<String> getOnlineDevices(String pkgName)
      throws RemoteException
    {
      return null;
    }
    
    public int unregisterAuthListener(IAuthListener listener)
      throws RemoteException
    {
      return 0;
    }
    
    public int connectDevice(String deviceId, boolean sync)
      throws RemoteException
    {
      return 0;
    }
    
    public void resumeService()
      throws RemoteException
    {}
    
    /**
     * Both long methods, openChannel and openChannelEx, return 0L.
     */
    public long openChannel(String myBusName, String peerAuthInfo, String reqId)
      throws RemoteException
    {
      return 0L;
    }
    
    public int unregisterBus(String myBusName)
      throws RemoteException
    {
      return 0;
    }
    
    public int setAuthResult(String pkgName, long channelId, byte[] key)
      throws RemoteException
    {
      return 0;
    }
    
    public void start()
      throws RemoteException
    {}
    
    public void init()
      throws RemoteException
    {}
    
    public void stop()
      throws RemoteException
    {}
    
    public void enable()
      throws RemoteException
    {}
    
    public int addMsgListener(String pkgName, String myBusName, IAuthChannelListener listener)
      throws RemoteException
    {
      return 0;
    }
    
    public int registerDeviceListener(IDataBusListener listener, String srcName, String deviceId, int type)
      throws RemoteException
    {
      return 0;
    }
    
    public long openChannelEx(String myBusName, ConnectAddr connAddr, String reqId, String devId)
      throws RemoteException
    {
      return 0L;
    }
    
    public TcpSession createSession(IDataBusListener listener, String srcName, String dstName, String deviceId, String groupId, int type)
      throws RemoteException
    {
      return null;
    }
    
    public int removeMsgListener(String myPkgName, String myBusName)
      throws RemoteException
    {
      return 0;
    }
    
    public void stopService()
      throws RemoteException
    {}
    
    public int registerAuthChannelListener(String pkgName, IAuthChannelListener listener)
      throws RemoteException
    {
      return 0;
    }
    
    public int executeCommand(String event, String args)
      throws RemoteException
    {
      return 0;
    }
    
    /**
     * Null matches what the Proxy returns when the service writes a null String.
     */
    public String getMyAuthInfo(String pkgName)
      throws RemoteException
    {
      return null;
    }
    
    /**
     * Returns null because this object is not backed by a binder, so it cannot be sent to another
     * process.
     */
    public IBinder asBinder()
    {
      return null;
    }
  }
}
