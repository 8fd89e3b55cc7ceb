/*
 * Abstract base for tasks that change a stored card. It keeps the application context, card id and
 * card token, and offers subclasses a status update and an issuer lookup. updateCardInfo catches
 * and logs the card manager's WalletException failures, so subclasses see only a boolean.
 */
package com.huawei.wallet.business.bankcardcommon.api.model.task;

import com.huawei.nfc.carrera.logic.bankcardinfo.operate.BankCardInfoOperateAPI;
import android.content.Context;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.dbmanager.CardInfoDBManager;
import com.huawei.nfc.carrera.logic.exception.WalletException;
import com.huawei.nfc.carrera.logic.oversea.exception.WalletDBException;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.wallet.commonbase.log.LogC;

public abstract class CardModifier
{
  private static final String logTag = CardModifier.class.getSimpleName();

  protected final String cardId;
  protected final String cardToken;
  protected final Context context;

  public CardModifier(Context context, String cardId, String cardToken)
  {
    // Keeps the application context instead of the passed one, so a long-lived task does not pin
    // an Activity. The context argument must not be null.
    this.context = context.getApplicationContext();
    this.cardId = cardId;
    this.cardToken = cardToken;
  }

  //更新卡信息
  protected boolean updateCardInfo(int cardStatus)
  {
    // Becomes true only when updateCardStatus returns without throwing. Each caught exception only
    // logs a warning and leaves it false.
    boolean updateSuccess = false;
    try
    {
      BankCardInfoOperateAPI<?> cardInfoManagerUtil =  WalletCardInfoManagerUtil.getInstance(this.context);
      cardInfoManagerUtil.updateCardStatus(this.cardId,cardStatus);
      updateSuccess = true;
    }
    catch (WalletDBException.WalletDBDataNotExistException e)
    {
      LogC.warn(logTag, "update card info, but db info not existed, ", false);
    }
    catch (WalletTaException.WalletTaCardNotExistException e2)
    {
      LogC.warn(logTag, "update card info, but ta info not existed, ", false);
    }
    catch (WalletTaException.WalletTaSystemErrorException e2)
    {
      LogC.warn(logTag, "update card info, but ta system error, ", false);
    }
    catch (WalletException e3)
    {
      LogC.warn(logTag, "update card info exception, ", false);
    }
    return updateSuccess;
  }
  
  /**
   * Returns the card name of the issuer with the given id.
   */
  protected String queryCardField(String fieldName) {
      // Builds a new CardInfoDBManager on every call and passes fieldName straight to
      // queryIssuerInfo as the lookup key. It returns only the card name of the result.
      String str = new CardInfoDBManager(this.context)
          .queryIssuerInfo(fieldName)
          .getCardName();
      return str;
  }
}
