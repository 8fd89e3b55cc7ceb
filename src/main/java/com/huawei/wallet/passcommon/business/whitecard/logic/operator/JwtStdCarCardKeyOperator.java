/*
 * Handles standard car key passes. It reacts to the pass state stored in the local pass data and,
 * when a personalized update is requested, re-activates the card if the serial number changed.
 * handleCardStatus runs first in checkTaInfo: it queues deletion of expired passes, reports active
 * or frozen state, and leaves operateType at TYPE_STATUS_HANDLING for some states, which stops
 * onUpdateRequired from re-activating. The other two hooks do nothing.
 */
package com.huawei.wallet.passcommon.business.whitecard.logic.operator;

import android.content.Context;

import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManager;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.DeleteWhiteCardExtraParams;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.business.whitecard.WhiteCardActivator;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.passcommon.common.reportevent.ReportWalletKitEventManager;

import java.util.HashMap;

public class JwtStdCarCardKeyOperator extends JwtNfcCardUpdateOperator {
  public static final String logTag = "JwtStdCarCardKeyOperator";

  public JwtStdCarCardKeyOperator(Context context, PassDBInfo passBean, String serialNumber) {
    super(context, passBean, serialNumber);
  }

  @Override
  public void handleCardStatus() {
    LogC.debugWithFlag(logTag, "[dealBleStdCardKeyByUser] beg", false);
    // The incoming type is saved and replaced by TYPE_STATUS_HANDLING, and only the FREEZE and
    // unrecognised-state branches restore it. So with TYPE_PERSONALIZE_UPDATE and state ACTIVE,
    // onUpdateRequired sees TYPE_STATUS_HANDLING and returns. With state FREEZE it sees
    // TYPE_PERSONALIZE_UPDATE again and may re-activate. Missing pass data also leaves the type
    // replaced.
    int operateTypeCopy = operateType;
    operateType = TYPE_STATUS_HANDLING;
    PassDataInfo curPassDataInfo = WhiteCardUtils.queryPassDataInfo(passTypeId, organizationPassId);
    if (curPassDataInfo == null) {
      LogC.infoWithFlag(logTag, "[dealBleStdCardKeyByUser] passData is null", false);
      return;
    }
    String status = curPassDataInfo.getFields().getStatus().getState();
    LogC.infoWithFlag(logTag, "checkTaInfo writeCardLock beg passType # passId " + passTypeId + " #"
        + PassUtil.maskMiddle(organizationPassId) + " status" + status, false);
    // States are compared ignoring case, so "expired" and "EXPIRED" both lead to deletion.
    if ("EXPIRED".equalsIgnoreCase(status)) {
      // Deletion is only queued here. It runs on a worker thread outside the class-wide lock, so
      // checkTaInfo goes on to read the TA while the delete may still be running.
      deleteCardByUser();
    } else if ("ACTIVE".equalsIgnoreCase(status)) {
      reportCardStatus("UNFREEZE_CARD");
      LogC.debugWithFlag(logTag, "[dealBleStdCardKeyByUser] active end", false);
    } else if ("FREEZE".equalsIgnoreCase(status)) {
      DeleteWhiteCardOperator deleteWhiteCardOperator = new DeleteWhiteCardOperator(context, null);
      // Close-out work runs with an empty third argument, before the type is restored and the
      // freeze is reported.
      deleteWhiteCardOperator.handleIcceCloseoutWork(passTypeId, organizationPassId, "");
      operateType = operateTypeCopy;
      reportCardStatus("FREEZE_CARD");
      LogC.debugWithFlag(logTag, "[dealBleStdCardKeyByUser] invalid end", false);
    } else {
      operateType = operateTypeCopy;
      LogC.debugWithFlag(logTag, "[dealBleStdCardKeyByUser] other end", false);
    }
    LogC.debugWithFlag(logTag, "[dealBleStdCardKeyByUser] end", false);
  }

  @Override
  public void beforeTaCheck() {

  }

  @Override
  public void onUpdateRequired() {
    // The update is skipped for an amber expiry and whenever handleCardStatus left its marker
    // type.
    if (operateType == TYPE_AMBER_EXPIRE || operateType == TYPE_STATUS_HANDLING) {
      LogC.infoWithFlag(logTag, "hasPersonallizedAdnCheckIfNeedUpdateOrClear, operatoType is:" + operateType, false);
      return;
    }

    // 卡片serial匹配一致直接返回
    if (!isSerialChanged()) {
      LogC.infoWithFlag(logTag, "hasPersonallizedAdnCheckIfNeedUpdateOrClear, No update required", false);
      return;
    }
    WhiteCardActivator cardActivator = new WhiteCardActivator(context);
    cardActivator.setAction("update");
    LogC.infoWithFlag(logTag, "standard card update now", false);
    // The preference flag is true only while activeCard runs, and it is reset after activeCard
    // returns its result code.
    UserCenterPreferences.getInstance(context).putBoolean("baiyun_card_update_status", true);
    int activeRet = cardActivator.activeCard(passTypeId, organizationPassId);
    UserCenterPreferences.getInstance(context).putBoolean("baiyun_card_update_status", false);
    LogC.infoWithFlag(logTag, "standard card update result = " + activeRet, false);
  }

  @Override
  public void onCheckPassed() {

  }

  public final void deleteCardByUser() {
    // Uses the same thread pool type as scheduleCheckTaInfo. The delete counts as successful only
    // when the legacy delete returns 0; any other value is logged as failure.
    // StringIndexOutOfBoundsException is caught and logged, and no other exception is caught here.
    ThreadPoolFactory.executeByType(10010, logTag, "deleteBleStdCarKeyByUser",
        new WalletRunnable() {
          @Override
          public void run() {
            LogC.info(logTag,
                "deleteBleStdCarKeyByUser passType # passId : " + passTypeId + " # " + PassUtil.maskMiddle(
                    organizationPassId));
            IPassManager deleteWhiteCardManger = new IPassManagerImpl();
            try {
              if (deleteWhiteCardManger.deleteWhiteCardLegacy(passTypeId, organizationPassId,
                  new DeleteWhiteCardExtraParams("THIRD_PARTY_DELETE_CARD"))
                  == 0) {
                LogC.info(logTag, "deleteBleStdCarKeyByUser success");
              } else {
                LogC.info(logTag, "deleteBleStdCarKeyByUser fail");
              }
            } catch (StringIndexOutOfBoundsException e) {
              LogC.info(logTag, "deleteBleStdCarKeyByUser fail StringIndexOutOfBoundsException");
            }
          }
        });
  }

  public final void reportCardStatus(String statusType) {
    // The identifiers sent with the event come from the field map for this pass, not from the
    // operator's own fields. The last two event arguments are always null.
    HashMap<String, String> reportInfoMap = ReportWalletKitEventManager.getInstance(context)
        .getWalletKitFieldsInfo(passTypeId, organizationPassId);
    ReportWalletKitEventManager.getInstance(context)
        .reportEvent(statusType, reportInfoMap.get("passTypeId"), reportInfoMap.get("pass_style_id_key"),
            reportInfoMap.get("passId"), null, null);
  }
}
