/*
 * Builds and runs one transport-card removal request, picking among four server calls by the flags
 * set on it. Callers fill the fields through the nested Builder, then call refund, which stamps a
 * reason and reason code and sends the request through the card-operate logic API. Every path
 * hands its result to a lambda that forwards it to the stored UninstallTrafficCardCallback, if one
 * is set. The context comes from the shared application context, so an operation holds no
 * reference to a screen.
 */
package com.huawei.nfc.carrera.ui.bus.removecard;

import android.content.Context;

import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.UninstallTrafficCardCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.serveraccess.OperateUtil;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.SAAutoRefundOrder;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RefundCardOp
{
  /**
   * Taken from BaseCommonContext rather than from a caller, so the request can outlive the screen
   * that started it.
   */
  public final Context context;

  public UninstallTrafficCardCallback callback;

  public String issuerId;

  public String cardSerial;

  public String cardNumber;

  public int cardType;

  public List<SAAutoRefundOrder> refundOrders;

  public String account;

  public String accountType;

  public String authChannel;

  public String authCode;

  public boolean isSilent;

  public boolean isCloudDelete;

  public boolean isInactivate;

  /**
   * Overwritten on every refund call by setReason, and again on the cloud-delete path, so values
   * set beforehand are not sent.
   */
  public String reason;

  public String reasonCode;

  /**
   * Private, so instances come only from Builder, which creates one when the Builder itself is
   * created.
   */
  private RefundCardOp()
  {
    this.context = BaseCommonContext.getInstance().getContext();
  }

  /**
   * Each static setter stores the value on the given operation and returns that same value; the
   * Builder ignores the return.
   */
  public static UninstallTrafficCardCallback setCallback(RefundCardOp op, UninstallTrafficCardCallback callback)
  {
    op.callback = callback;
    return callback;
  }

  public static String setAccountType(RefundCardOp op, String accountType)
  {
    op.accountType = accountType;
    return accountType;
  }

  public static String setCardSerial(RefundCardOp op, String cardSerial)
  {
    op.cardSerial = cardSerial;
    return cardSerial;
  }

  public static String setCardNumber(RefundCardOp op, String cardNumber)
  {
    op.cardNumber = cardNumber;
    return cardNumber;
  }

  public static int setCardType(RefundCardOp op, int cardType)
  {
    op.cardType = cardType;
    return cardType;
  }

  public static String setAccount(RefundCardOp op, String account)
  {
    op.account = account;
    return account;
  }

  public static String setIssuerId(RefundCardOp op, String issuerId)
  {
    op.issuerId = issuerId;
    return issuerId;
  }

  public static String setAuthChannel(RefundCardOp op, String authChannel)
  {
    op.authChannel = authChannel;
    return authChannel;
  }

  public static String setAuthCode(RefundCardOp op, String authCode)
  {
    op.authCode = authCode;
    return authCode;
  }

  public static List setRefundOrders(RefundCardOp op, List refundOrders)
  {
    op.refundOrders = refundOrders;
    return refundOrders;
  }

  public static boolean setSilent(RefundCardOp op, boolean isSilent)
  {
    op.isSilent = isSilent;
    return isSilent;
  }

  public static boolean setCloudDelete(RefundCardOp op, boolean isCloudDelete)
  {
    op.isCloudDelete = isCloudDelete;
    return isCloudDelete;
  }

  public static boolean setInactivate(RefundCardOp op, boolean isInactivate)
  {
    op.isInactivate = isInactivate;
    return isInactivate;
  }

  /**
   * Chooses one path in a fixed order: inactivate, then cloud delete, then direct refund, then a
   * plain uninstall. Inactivate wins when both it and cloud delete are set. The reason text and
   * code come from isRetry except on the cloud-delete path.
   */
  public void refund(boolean isRetry)
  {
    setReason(isRetry);
    // Inactivation goes by issuer id alone; card number and serial are not sent on this path.
    if (isInactivate)
    {
      LogicApiFactory.createCardOperateLogicApi(this.context)
          .uninstallTrafficCardWithNotice(this.issuerId,
              (resultCode, mainErrorCode, errorInfo) -> onRefundResult(resultCode, mainErrorCode, errorInfo), true,
              null, "InActivateCard", this.reason, this.reasonCode, this.accountType, this.account, this.refundOrders,
              this.isSilent);
      return;
    }
    if (isCloudDelete)
    {
      // Replaces the code and text that setReason just wrote, so a retry on this path still
      // reports code "16".
      this.reasonCode = "16";
      this.reason = "Delete card because user operating, from cloud delete scene";
      // The only path that sends card number and serial, and the only one that passes false where
      // the other uninstall calls pass true.
      LogicApiFactory.createCardOperateLogicApi(this.context)
          .uninstallTrafficCardByNumber(this.cardNumber, this.cardSerial, this.issuerId,
              (resultCode, mainErrorCode, errorInfo) -> onRefundResult(resultCode, mainErrorCode, errorInfo), false,
              "CloudDelete", this.reason, this.reasonCode, this.accountType, this.account, this.refundOrders,
              this.isSilent);
      return;
    }

    // Counts stored cards for this issuer under "flowMode"; this count is used only together with
    // card type 28.
    int flowModeCount = WalletCardInfoDBManager.getInstance(this.context).getCardCount(this.issuerId, "flowMode");
    // For example, type 28 with exactly one flowMode card refunds directly. Type 28 with two such
    // cards falls through to needsDirectRefund, which asks OperateUtil. Types other than 28 or 2
    // always reach the plain uninstall below.
    if ((this.cardType == 28 && flowModeCount == 1) || needsDirectRefund())
    {
      refundDirectly();
      return;
    }
    Map param = new HashMap();
    param.put("issuerId", this.issuerId);
    param.put("accountType", this.accountType);
    param.put("account", this.account);
    param.put("reason", this.reason);
    param.put("source", "HandSet");
    param.put("reasonCoce", this.reasonCode);

    // Auth channel and code are sent only on this path; the inactivate and cloud-delete calls do
    // not carry them.
    param.put("authChannel", this.authChannel);
    param.put("authCode", this.authCode);
    LogicApiFactory.createCardOperateLogicApi(this.context)
        .uninstallTrafficCard(param, (resultCode, mainErrorCode, errorInfo) -> onRefundResult(resultCode, mainErrorCode, errorInfo), true,
            null, this.refundOrders, this.isSilent);
  }

  /**
   * Sends only the issuer id and uiMode "2". Reason, account and refund orders are not part of
   * this request, and its result goes to onDirectRefundResult.
   */
  public final void refundDirectly()
  {
    Map param = new HashMap(4);
    param.put("issuerId", this.issuerId);
    param.put("uiMode", "2");
    LogicApiFactory.createCardOperateLogicApi(this.context).refundTrafficCard(param,
        (resultCode, mainErrorCode, errorInfo) -> onDirectRefundResult(resultCode, mainErrorCode, errorInfo));
  }

  /**
   * A retry gives code "14"; any other call gives code "1" with the card-details text.
   */
  public final void setReason(boolean isRetryDelete)
  {
    if (isRetryDelete)
    {
      this.reasonCode = "14";
      this.reason = "Delete card because user retry. ";
    }
    else
    {
      this.reasonCode = "1";
      this.reason = "Delete card because user operating, from card details. ";
    }
  }

  /**
   * True only for card types 28 and 2, and only when OperateUtil reports refund-on-delete for this
   * issuer.
   */
  public final boolean needsDirectRefund()
  {
    return (this.cardType == 28) || (this.cardType == 2)
        ? OperateUtil.isRefundInDelete(this.issuerId)
        : false;
  }

  /**
   * Drops the result when no callback was set, so building without setCallback is allowed but
   * silent.
   */
  public final void onDirectRefundResult(int resultCode, int errorCode, ErrorInfo errorInfo)
  {
    if (this.callback == null)
    {
      return;
    }
    this.callback.onUninstallResult(resultCode, errorCode, errorInfo);
  }

  public final void onRefundResult(int resultCode, int errorCode, ErrorInfo errorInfo)
  {
    if (this.callback == null)
    {
      return;
    }
    this.callback.onUninstallResult(resultCode, errorCode, errorInfo);
  }

  /**
   * Holds one operation from the moment it is created. Each setter writes straight into it, so
   * build returns that same instance and later setter calls still change it.
   */
  public static class Builder
  {
    public final RefundCardOp refundCard = new RefundCardOp();

    public RefundCardOp build()
    {
      return this.refundCard;
    }

    public Builder setCloudDelete(boolean isCloudDelete)
    {
      RefundCardOp.setCloudDelete(this.refundCard, isCloudDelete);
      return this;
    }

    public Builder setInactivate(boolean isInactivate)
    {
      RefundCardOp.setInactivate(this.refundCard, isInactivate);
      return this;
    }

    public Builder setSilent(boolean isSilent)
    {
      RefundCardOp.setSilent(this.refundCard, isSilent);
      return this;
    }

    public Builder setAccount(String account)
    {
      RefundCardOp.setAccount(this.refundCard, account);
      return this;
    }

    public Builder setAccountType(String accountType)
    {
      RefundCardOp.setAccountType(this.refundCard, accountType);
      return this;
    }

    public Builder setAuthChannel(String authChannel)
    {
      RefundCardOp.setAuthChannel(this.refundCard, authChannel);
      return this;
    }

    public Builder setAuthCode(String authCode)
    {
      RefundCardOp.setAuthCode(this.refundCard, authCode);
      return this;
    }

    public Builder setRefundOrders(List<SAAutoRefundOrder> orders)
    {
      RefundCardOp.setRefundOrders(this.refundCard, orders);
      return this;
    }

    public Builder setCallback(UninstallTrafficCardCallback callback)
    {
      RefundCardOp.setCallback(this.refundCard, callback);
      return this;
    }

    public Builder setCardNumber(String cardNumber)
    {
      RefundCardOp.setCardNumber(this.refundCard, cardNumber);
      return this;
    }

    public Builder setCardType(int cardType)
    {
      RefundCardOp.setCardType(this.refundCard, cardType);
      return this;
    }

    public Builder setCardSerial(String cardSerial)
    {
      RefundCardOp.setCardSerial(this.refundCard, cardSerial);
      return this;
    }

    public Builder setIssuerId(String issuerId)
    {
      RefundCardOp.setIssuerId(this.refundCard, issuerId);
      return this;
    }
  }

  /**
   * Same as refund; both names start the request.
   */
  public void startRefund(boolean isRetry)
  {
    refund(isRetry);
  }
}
