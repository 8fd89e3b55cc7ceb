/*
 * Binder stub for the UnionPay TSM vendor interface that turns each incoming call into a Message
 * queued on the owning CUPAidlService. Most calls put a command code in what, the callback or an
 * Object[] of callback and extras in obj, and the request Bundle in data. sendMessageToService
 * admits only a binder caller whose uid maps to the UnionPay TSM package, then stamps that package
 * name into the data and queues the message. getVersion and activateVendorPay answer directly on
 * the binder thread.
 */
package com.huawei.nfc.carrera.lifecycle.aidlservice;

import android.os.Binder;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.util.WalletPublicEntranceCommonUtil;
import com.huawei.wallet.util.WalletReportUtil;
import com.unionpay.tsm.vendorservice.IVendorTsmCallback;
import com.unionpay.tsm.vendorservice.IVendorTsmProgressCallback;
import com.unionpay.tsm.vendorservice.IVendorTsmService;

import java.lang.ref.WeakReference;

public class TsmStub
  extends IVendorTsmService.Stub
{
  public static final String TAG = "TsmStub";
  /**
   * Every send path reads this reference once and handles a collected service.
   */
  public WeakReference<CUPAidlService> serviceRef;
  
  public TsmStub(CUPAidlService service)
  {
    this.serviceRef = new WeakReference(service);
  }
  
  /**
   * A null callback is skipped silently; a RemoteException from the remote side is logged and
   * swallowed.
   */
  public final void callBackError(IVendorTsmCallback callback, String errorCode, String errorDesc)
  {
    if (callback == null) {
      return;
    }
    try
    {
      LogC.infoWithFlag("TsmStub", "callBackResult  error. errorCode is :" + errorCode + ",errorDes is :" + errorDesc, false);
      callback.onError(errorCode, errorDesc);
      return;
    }
    catch (RemoteException remoteException)
    {
      LogC.errorWithFlagRaw("TsmStub", "up sdk err : ", false);
    }
  }
  
  public final void createSsd(IVendorTsmCallback callback)
  {
    LogC.logFull("TsmStub", "CUPAidlService createSSD start", null, 907126603, null, false, false);
    // Code 8 is not in needCheckCaller, so it runs without the login, licence and signature
    // checks.
    sendMessageWhat(8, callback);
  }
  
  public final void getCplc(IVendorTsmCallback callback)
  {
    LogC.infoWithFlag("TsmStub", "wallet upserver aidl service get CPLC", false);
    LogC.logFull("TsmStub", "CUPAidlService getCPLC start", null, 907126610, null, false, false);
    // Code 0 is in needCheckCaller, so CPLC reads pass the login, licence and signature checks
    // first.
    sendMessageWhat(0, callback);
  }
  
  public final void getStatusInternal(IVendorTsmCallback callback)
  {
    LogC.infoWithFlag("TsmStub", "CUPAidlService wallet upserver aidl service getStatus start", false);
    LogC.logFull("TsmStub", "CUPAidlService getStatus start", null, 907126605, null, false, false);
    sendMessageWhat(3, callback);
  }
  
  /**
   * Answers on the binder thread with a fixed version string, bypassing the queue and the
   * caller-package check in sendMessageToService.
   */
  public final void getVersionInternal(IVendorTsmCallback callback)
    throws RemoteException
  {
    LogC.infoWithFlag("TsmStub", "CUPAidlService wallet upserver aidl service getVersion start", false);
    LogC.logFull("TsmStub", "CUPAidlService getVersion start", null, 907126607, null, false, false);
    Bundle bundle = new Bundle();
    bundle.putString("version", "01.00.05");
    CupUtil.safeInvokeVendorResult(callback, bundle);
    LogC.infoWithFlag("TsmStub", "CUPAidlService wallet upserver aidl service getVersion end", false);
  }
  
  /**
   * Unlike the other paths, a collected service gets a "0005" answer through the callback instead
   * of a silent drop.
   */
  public final void onlinePaymentVerifyInternal(IVendorTsmCallback callback, Bundle bundle)
  {
    LogC.infoWithFlag("TsmStub", "wallet upserver aidl service onlinePaymentVerify", false);
    CUPAidlService service = this.serviceRef.get();
    if (service != null)
    {
      LogC.logFull("TsmStub", "CUPAidlService onlinePaymentVerify start", null, 907126609, null, false, false);
      Message message = Message.obtain();
      message.what = 7;
      message.obj = callback;
      message.setData(bundle);
      sendMessageToService(service, message);
      return;
    }
    callBackError(callback, "0005", "Service is in initialization, cancel the Verify.");
  }
  
  /**
   * Used by calls that build their own Message; a collected service or a null message is reported
   * and dropped.
   */
  public final void sendMessage(Message message)
  {
    CUPAidlService service = this.serviceRef.get();
    if ((service == null) || (message == null))
    {
      BaseHianalyticsUtil.reportLogImmediately("TsmStub", "Drop the message when service or msg is null.");
      LogC.infoWithFlag("TsmStub", "Drop the message when service or msg is null.", false);
      return;
    }
    sendMessageToService(service, message);
  }
  
  // Only messages whose caller is the UnionPay TSM service are forwarded to the handler
  public final void sendMessageToService(CUPAidlService service, Message message)
  {
    if ((service == null) || (message == null))
    {
      LogC.infoWithFlag("TsmStub", "service or msg is null", false);
      return;
    }
    // Binder.getCallingUid gives the remote caller only while still on the incoming binder thread,
    // so the check must happen here, before queueing, not on the handler thread.
    int callingUid = Binder.getCallingUid();
    String[] packagesForUid = service.getPackageManager().getPackagesForUid(callingUid);
    if ((packagesForUid == null) || (packagesForUid.length < 1))
    {
      LogC.infoWithFlag("TsmStub", "getPackagesForUid is null", false);
      BaseHianalyticsUtil.reportLogImmediately("TsmStub", "Drop the message when getPackagesForUid is null");
      return;
    }
    // Only the first package of the uid is compared; a uid shared by several packages passes only
    // when the TSM package is listed first.
    if (!TextUtils.equals("com.unionpay.tsmservice", packagesForUid[0]))
    {
      LogC.infoWithFlag("TsmStub", "getPackagesForUid is illegal " + packagesForUid[0], false);
      BaseHianalyticsUtil.reportLogImmediately("TsmStub", "Drop the message when getPackagesForUid is illegal " + packagesForUid[0]);
      return;
    }
    LogC.infoWithFlag("TsmStub", "getCallingUid is " + callingUid + " getPackagesForUid is " + packagesForUid[0], false);
    Bundle data = message.getData();
    // A call that passed no Bundle gets an empty one, so the package name can still be stored.
    if (data == null) {
      data = new Bundle();
    }
    // checkCaller reads this key back on the handler thread into callerPackageName.
    data.putString("CallerPackageName", packagesForUid[0]);
    message.setData(data);
    service.sendToHandler(message);
  }
  
  /**
   * Builds a message with only a code and a bare callback, the form that sendErrorToCallback can
   * answer.
   */
  public final void sendMessageWhat(int what, IVendorTsmCallback callback)
  {
    CUPAidlService service = this.serviceRef.get();
    if (service != null)
    {
      Message message = Message.obtain();
      message.what = what;
      message.obj = callback;
      sendMessageToService(service, message);
      return;
    }
    BaseHianalyticsUtil.reportLogImmediately("TsmStub", "Drop the message when service is null.");
    LogC.infoWithFlag("TsmStub", "Drop the message when service is null.", false);
  }
  
  @Override
  public void activateVendorPay(IVendorTsmCallback callback)
    throws RemoteException
  {
    // Answers at once with "9999" without queueing.
    callback.onError("9999", "not support");
  }
  
  @Override
  public void activateVendorPayGuideView(IVendorTsmCallback callback, String guideParam)
    throws RemoteException
  {
    LogC.infoWithFlag("TsmStub", "wallet upserver aidl service activateVendorPayGuideView", false);
    LogC.logFull("TsmStub", "CUPAidlService activateVendorPayGuideView start", null, 12, null, false, false);
    Message message = new Message();
    message.what = 12;
    // Object[] payload with the callback first and guideParam second; because obj is not itself a
    // callback, sendErrorToCallback cannot answer it.
    message.obj = new Object[] { callback, guideParam };
    sendMessage(message);
  }
  
  @Override
  public void addCard(IVendorTsmCallback callback, IVendorTsmProgressCallback progressCallback, Bundle bundle)
    throws RemoteException
  {
    addCardInternal(callback, progressCallback, bundle);
  }
  
  public final void addCardInternal(IVendorTsmCallback callback, IVendorTsmProgressCallback progressCallback, Bundle bundle)
  {
    LogC.infoWithFlag("TsmStub", "wallet upserver aidl service addCard", false);
    LogC.logFull("TsmStub", "CUPAidlService addCard start", null, 907126608, null, false, false);
    Message message = new Message();
    message.what = 1;
    // Callback and progress callback travel together in obj, and the request Bundle becomes the
    // message data.
    message.obj = new Object[] { callback, progressCallback };
    message.setData(bundle);
    sendMessage(message);
  }
  
  @Override
  public void applyCardForCommon(IVendorTsmCallback callback, Bundle bundle)
  {
    LogC.infoWithFlag("TsmStub", "wallet upserver aidl service applyCardForCommon", false);
    LogC.logFull("TsmStub", "CUPAidlService addCardForCommon start", null, 14, null, false, false);
    Message message = new Message();
    message.what = 14;
    // The second slot is null because this call has no progress callback.
    message.obj = new Object[] { callback, null };
    message.setData(bundle);
    sendMessage(message);
  }
  
  @Override
  public void checkBin(IVendorTsmCallback callback, Bundle bundle)
  {
    LogC.infoWithFlag("TsmStub", "wallet upserver aidl service checkBin", false);
    LogC.logFull("TsmStub", "CUPAidlService checkBin start", null, 13, null, false, false);
    Message message = new Message();
    message.what = 13;
    message.obj = new Object[] { callback };
    message.setData(bundle);
    sendMessage(message);
  }
  
  @Override
  public void createSSD(IVendorTsmCallback callback)
    throws RemoteException
  {
    createSsd(callback);
  }
  
  @Override
  public void getCPLC(IVendorTsmCallback callback)
    throws RemoteException
  {
    getCplc(callback);
  }
  
  @Override
  public void getCardInfoByChannel(IVendorTsmCallback callback, int channel)
    throws RemoteException
  {
    LogC.infoWithFlag("TsmStub", "wallet upserver aidl service getCardInfoByChannel", false);
    LogC.logFull("TsmStub", "CUPAidlService getCardInfoByChannel start", null, 11, null, false, false);
    Message message = new Message();
    message.what = 11;
    // The channel is boxed as the second element after the callback.
    message.obj = new Object[] { callback, Integer.valueOf(channel) };
    sendMessage(message);
  }
  
  @Override
  public void getDefaultCard(IVendorTsmCallback callback, String cardParam)
    throws RemoteException
  {
    // Sends code -1 with only the callback; cardParam is not forwarded.
    sendMessageWhat(-1, callback);
  }
  
  @Override
  public void getStatus(IVendorTsmCallback callback)
    throws RemoteException
  {
    getStatusInternal(callback);
  }
  
  @Override
  public void getStatusForAddingCard(IVendorTsmCallback callback)
    throws RemoteException
  {
    LogC.infoWithFlag("TsmStub", "wallet upserver aidl service getStatusForAddingCard", false);
    LogC.logFull("TsmStub", "CUPAidlService getStatusForAddingCard start", null, 10, null, false, false);
    Message message = new Message();
    message.what = 10;
    message.obj = new Object[] { callback, null };
    sendMessage(message);
  }
  
  @Override
  public void getSupportStatus(IVendorTsmCallback callback, Bundle bundle)
    throws RemoteException
  {
    LogC.infoWithFlag("TsmStub", "wallet upserver aidl service getSupportStatus", false);
    LogC.logFull("TsmStub", "CUPAidlService getSupportStatus start", null, 18, null, false, false);
    Message message = new Message();
    message.what = 18;
    // Unlike the neighbouring calls, obj is the bare callback, so a failed check for code 18 can
    // be answered by sendErrorToCallback.
    message.obj = callback;
    message.setData(bundle);
    sendMessage(message);
  }
  
  @Override
  public void getTrustId(IVendorTsmCallback callback)
    throws RemoteException
  {
    LogC.infoWithFlag("TsmStub", "getTrustId: ", false);
    sendMessageWhat(9, callback);
  }
  
  @Override
  public void getVersion(IVendorTsmCallback callback)
    throws RemoteException
  {
    getVersionInternal(callback);
  }
  
  @Override
  public void installCardForCommon(IVendorTsmCallback callback, IVendorTsmProgressCallback progressCallback, Bundle bundle)
  {
    LogC.infoWithFlag("TsmStub", "wallet upserver aidl service installCardForCommon", false);
    LogC.logFull("TsmStub", "CUPAidlService installCardForCommon start", null, 17, null, false, false);
    Message message = new Message();
    message.what = 17;
    message.obj = new Object[] { callback, progressCallback };
    message.setData(bundle);
    sendMessage(message);
  }
  
  @Override
  public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
    throws RemoteException
  {
    // Logs the caller uid and transaction code for every incoming call before the generated stub
    // dispatches it.
    LogC.infoWithFlag("TsmStub", "onTransact getCallingUid " + Binder.getCallingUid() + " code " + code, false);
    return super.onTransact(code, data, reply, flags);
  }
  
  @Override
  public void onlinePaymentVerify(IVendorTsmCallback callback, Bundle bundle)
    throws RemoteException
  {
    // Records the entry under this service's class name with the calling package before queueing
    // the verify.
    WalletPublicEntranceCommonUtil.handEntry(CUPAidlService.class.getName(), "", "App", WalletReportUtil.getCallingPackageName());
    onlinePaymentVerifyInternal(callback, bundle);
  }
  
  @Override
  public void otpChallenge(IVendorTsmCallback callback, Bundle bundle)
  {
    LogC.infoWithFlag("TsmStub", "wallet upserver aidl service otpChallenge", false);
    LogC.logFull("TsmStub", "CUPAidlService otpChallenge start", null, 15, null, false, false);
    Message message = new Message();
    message.what = 15;
    message.obj = new Object[] { callback };
    message.setData(bundle);
    sendMessage(message);
  }
  
  @Override
  public void otpVerify(IVendorTsmCallback callback, Bundle bundle)
  {
    LogC.infoWithFlag("TsmStub", "wallet upserver aidl service otpVerify", false);
    LogC.logFull("TsmStub", "CUPAidlService otpVerify start", null, 16, null, false, false);
    Message message = new Message();
    message.what = 16;
    message.obj = new Object[] { callback, null };
    message.setData(bundle);
    sendMessage(message);
  }
  
  @Override
  public void setDefaultCard(IVendorTsmCallback callback, String cardParam, Bundle bundle)
    throws RemoteException
  {
    // Takes the same -1 path as getDefaultCard; cardParam and bundle are not forwarded.
    sendMessageWhat(-1, callback);
  }
}
