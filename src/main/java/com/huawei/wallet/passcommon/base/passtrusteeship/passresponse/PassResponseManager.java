/*
 * Static helpers that build the response objects handed back to pass callers. createPassResponse
 * fills a new PassResponseInfo with the caller's code and description, and buildResponse is an
 * alias for it. The code-only and invoice variants hand their work to PassUtil.
 */
package com.huawei.wallet.passcommon.base.passtrusteeship.passresponse;

import com.huawei.wallet.passcommon.base.passcomponent.model.InvoiceResponseInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassResponseInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;

public class PassResponseManager {
  public static PassResponseInfo createPassResponse(int returnCode, String describe) {
    PassResponseInfo responseInfo = new PassResponseInfo();
    responseInfo.setPassReturnCode(returnCode);
    responseInfo.setPassDescribe(describe);
    return responseInfo;
  }

  /**
   * The description is chosen by PassUtil.createResponseData, not by the caller.
   */
  public static PassResponseInfo createPassResponseByCode(int returnCode) {
    return PassUtil.createResponseData(returnCode);
  }

  /**
   * The three text arguments are passed to PassUtil unchanged and in the same order.
   */
  public static InvoiceResponseInfo createInvoiceResponse(int returnCode, String firstText, String secondText, String thirdText) {
    return PassUtil.createInvoiceResponse(returnCode, firstText, secondText, thirdText);
  }

  public static PassResponseInfo buildResponse(int returnCode, String describe) {
    return createPassResponse(returnCode, describe);
  }
}
