/*
 * Undoes a card virtualization in three ordered steps: ask the server to apply the rollback,
 * uninstall the card locally, then confirm the rollback with the server. Each step's failure
 * throws a TrafficCardOperateException with its own step code ("2305", "2306", "2307"), so a later
 * step runs only after the earlier ones succeed. Both server requests share the same cplc, product
 * version and cardInfo.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.task.serveraccess;

import com.huawei.nfc.carrera.util.TrafficCardBaseDistinctUtil;
import android.content.Context;

import com.huawei.nfc.carrera.logic.cardoperate.bus.exception.TrafficCardOperateException;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.spi.SPIServiceFactory;
import com.huawei.nfc.carrera.logic.spi.serveraccess.request.ApplyVirtualRollBackRequest;
import com.huawei.nfc.carrera.logic.spi.serveraccess.request.VirtualRollBackRequest;
import com.huawei.nfc.carrera.logic.spi.serveraccess.response.BaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

public class RollBackCardVirtualizationOperator {
  public static final String logTag = "RollBackCardVirtualizationOperator";
  
  public Context context;
  
  public IssuerInfoItem issuerInfo;
  
  /**
   * Passed unchanged into both the apply and the confirm requests.
   */
  public String cardInfo;
  
  public RollBackCardVirtualizationOperator(Context context, IssuerInfoItem issuerInfo, String cardInfo) {
    this.context = context;
    this.issuerInfo = issuerInfo;
    this.cardInfo = cardInfo;
  }
  
  /**
   * Requires non-null issuer id, applet aid and aid, and throws code 10 otherwise.
   */
  public void rollBackCardVirtualization() throws TrafficCardOperateException {
    LogC.k(logTag, "RollBackCardVirtualizationOperator rollBackCardVirtualization start");
    if (this.issuerInfo.getIssuerId() == null || this.issuerInfo
      .getAppletAid() == null || this.issuerInfo
      .getAid() == null) {
      LogC.e(logTag, "RollBackCardVirtualizationOperator rollBackCardVirtualization, param is null");
      throw new TrafficCardOperateException(10, 10, "2305", "RollBackCardVirtualizationOperator rollBackCardVirtualization, param is null", null);
    } 
    String eSE = ESEInfoManager.getInstance(this.context).queryCplc();
    String productVer = ProductConfigUtil.getProductVersion();
    ApplyVirtualRollBackRequest request = new ApplyVirtualRollBackRequest(this.issuerInfo
        .getIssuerId(), eSE, this.issuerInfo
        .getAid(), PhoneDeviceUtil.getDeviceModel(), productVer, this.cardInfo);
    BaseResponse response = SPIServiceFactory.getSPIService(this.context).applyVirtualRollBack(request);
    int resulCode = response.getResultCode();
    if (resulCode != 0) {
      String msg = "RollBackCardVirtualizationOperator applyRollBackCardVirtualization, failed. result : " + resulCode + ",msg:" + response.getResultDesc();
      LogC.e(logTag, "RollBackCardVirtualizationOperator, code =" + resulCode);
      // The server code is mapped through TrafficCardBaseDistinctUtil.convertResultCode with 1940 for this step and
      // 1942 for the confirm step.
      int code = TrafficCardBaseDistinctUtil.getInstance().convertResultCode(resulCode, 1940);
      throw new TrafficCardOperateException(code, resulCode, "2305", msg, null);
    } 
    LogC.k(logTag, "RollBackCardVirtualizationOperator applyRollBackCardVirtualization success.");
    try {
      boolean isDefaultSE = false;
      // An uninstall failure is rethrown as 1941, with the uninstall exception's error code kept
      // as the second code.
      UninstallTrafficCardSAOperator uninstallSAOperator = new UninstallTrafficCardSAOperator(this.context, this.issuerInfo, isDefaultSE, false);
      uninstallSAOperator.uninstall("rollbackVirtual", "Delete card because user cancel virtual, from RollBackCardVirtualizationOperator", "11", null, null);
    } catch (TrafficCardOperateException e) {
      LogC.k(logTag, "RollBackCardVirtualizationOperator uninstall failed.");
      throw new TrafficCardOperateException(1941, e.getErrorCode(), "2306", "RollBackCardVirtualizationOperator uninstall failed.", null);
    } 
    // Reached only after the apply step returned 0 and the uninstall did not throw.
    VirtualRollBackRequest virtualRollBackRequest = new VirtualRollBackRequest(this.issuerInfo
        .getIssuerId(), eSE, this.issuerInfo
        .getAid(), PhoneDeviceUtil.getDeviceModel(), productVer, this.cardInfo);
    BaseResponse virtualRollBackResponse = SPIServiceFactory.getSPIService(this.context).virtualRollBack(virtualRollBackRequest);
    int virtualRollBackResultCode = virtualRollBackResponse.getResultCode();
    if (virtualRollBackResultCode != 0) {
      String msg = "RollBackCardVirtualizationOperator rollBackCardVirtualization, virtualRollBack failed. result : " + virtualRollBackResultCode + ",msg:" + virtualRollBackResponse.getResultDesc();
      LogC.e(logTag, "RollBackCardVirtualizationOperator, code = " + virtualRollBackResultCode);
      int code = TrafficCardBaseDistinctUtil.getInstance().convertResultCode(virtualRollBackResultCode, 1942);
      throw new TrafficCardOperateException(code, virtualRollBackResultCode, "2307", msg, null, null, null);
    } 
    LogC.k(logTag, "RollBackCardVirtualizationOperator rollBackCardVirtualization, virtualRollBack success.");
  }
}
