/*
 * Base for operators that check a pass's card state in the TA and react to it. createOperator
 * picks a subclass from the pass type. A start method then fills the pass fields through
 * preInitAndCheck, records the operation type and queues checkTaInfo on a worker thread.
 * checkTaInfo, holding one class-wide lock, first lets the subclass handle card status, then reads
 * the TA record and dispatches on its card status to the subclass hooks, which read operateType to
 * decide what to do.
 */
package com.huawei.wallet.passcommon.business.whitecard.logic.operator;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.cardpackage.constant.CampusPassTypeUtil;
import com.huawei.wallet.passcommon.base.passcomponent.logic.FetchPassTypeIdManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.LinkDevicePass;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.subtable.PassTableExpandDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.business.whitecard.WalletTAProxy;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.OverseaWhiteCardUtils;
import com.huawei.wallet.passcommon.business.whitecard.utils.CarKeyUtil;
import com.huawei.wallet.utils.StringUtil;

/**
 * Nfc card update 操作
 */
public abstract class JwtNfcCardUpdateOperator {
  public static final String logTag = "JwtNfcCardUpdateOperator";

  /**
   * Values of operateType, which subclass hooks compare against. JwtStdCarCardKeyOperator sets
   * TYPE_STATUS_HANDLING while it handles the card status.
   */
  public static final int TYPE_NONE = 0;

  public static final int TYPE_PERSONALIZE_UPDATE = 1;

  public static final int TYPE_AMBER_EXPIRE = 2;

  public static final int TYPE_RESERVED_3 = 3;

  public static final int TYPE_STATUS_HANDLING = 4;

  /**
   * Static, so checkTaInfo runs for at most one operator at a time across all instances and
   * subclasses.
   */
  public static final Object lock = new Object();

  /**
   * These pass fields are filled by preInitAndCheck, not the constructor, so they stay null until
   * a start method has run.
   */
  public String passTypeId;

  public String organizationPassId;

  public String passTypeGroup;

  public LinkDevicePass linkDevicePass;

  public String serialNumber;

  public Context context;

  public PassDBInfo passDBInfo;

  /**
   * Replaced on each checkTaInfo run; null when the TA has no record for the pass.
   */
  public TACardInfo taCardInfo;

  public int operateType = TYPE_NONE;

  public JwtNfcCardUpdateOperator(Context context, PassDBInfo passBean, String serialNumber) {
    this.context = context;
    this.serialNumber = serialNumber;
    this.passDBInfo = passBean;
  }

  /**
   * 创建更新操作类
   *
   * @param context      环境参数
   * @param passDBInfo   pass bean info
   * @param serialNumber serialNumber
   * @return 对应的更新操作类，不支持时为null
   */
  public static JwtNfcCardUpdateOperator createOperator(Context context, PassDBInfo passDBInfo, String serialNumber) {
    // Checks run in order and the first match wins, so a pass that matches both the amber check
    // and a later one gets the amber operator. An unsupported pass gives null.
    if (context == null || passDBInfo == null) {
      LogC.error(logTag, "parameters error");
      return null;
    }
    String passTypeId = passDBInfo.getPassTypeIdentifier();
    String passId = passDBInfo.getOrganizationPassId();
    if (OverseaWhiteCardUtils.isAmberPass(passTypeId, passId, context)) {
      return new AmberPersonalizeDataUpdateOperator(context, passDBInfo, serialNumber);
    } else if (CarKeyUtil.isIcceCarKey(passTypeId)) {
      return new JwtStdCarCardKeyOperator(context, passDBInfo, serialNumber);
    } else if (CampusPassTypeUtil.isCampusPass(passTypeId)) {
      return new CampusCardUpdateOperator(context, passDBInfo, serialNumber);
    } else if (OverseaWhiteCardUtils.isStandardCard(passTypeId, passId, context)) {
      return new StandardCardUpdateOperator(context, passDBInfo, serialNumber);
    }

    return null;
  }

  public final void checkTaInfo() {
    LogC.infoWithFlag(logTag, "checkTaInfo beg", false);
    // handleCardStatus runs before the TA read, so it can change operateType before the hooks see
    // it. It also runs even when the TA has no record for the pass.
    synchronized (lock) {
      handleCardStatus();
      this.taCardInfo = WalletTAProxy.getTaInfo(context, passTypeId, organizationPassId);
      if (taCardInfo == null) {
        LogC.infoWithFlag(logTag, "checkTaInfo null return", false);
        return;
      }
      processTaInfo();
      LogC.infoWithFlag(logTag, "checkTaInfo writeCardLock end", false);
    }
    LogC.infoWithFlag(logTag, "checkTaInfo end", false);
  }

  public abstract void handleCardStatus();

  public final void processTaInfo() {
    beforeTaCheck();
    // Status 0 goes to onCheckPassed, 2 goes to onUpdateRequired, and 1 or any other value does
    // nothing. beforeTaCheck runs first in every case.
    switch (taCardInfo.getCardStatus()) {
      case 0:
        onCheckPassed();
        break;
      case 1:
      default:
        return;
      case 2:
        onUpdateRequired();
    }
  }

  public final void scheduleCheckTaInfo() {
    // The queued task calls runCheckTaInfo, so the whole check, including any wait for the lock,
    // happens off the caller's thread.
    ThreadPoolFactory.executeByType(10010, logTag, "doCheckTaInfoInSubThread",
        this::runCheckTaInfo);
  }

  public abstract void beforeTaCheck();

  public abstract void onUpdateRequired();

  public abstract void onCheckPassed();

  public boolean isSerialChanged() {
    // An empty local serial always counts as changed. The comparison reads linkDevicePass, so
    // preInitAndCheck must have set it first.
    return TextUtils.isEmpty(serialNumber) || (!serialNumber.equals(linkDevicePass.getSerialNumber()));
  }

  public final void runCheckTaInfo() {
    checkTaInfo();
  }

  /**
   * Fails on a missing pass record, an empty type or id, unparsable pass data, or no group for the
   * type. passTypeGroup is overwritten only when a non-blank group is found, so a value left from
   * an earlier call on this instance still passes the final null check.
   */
  public final boolean preInitAndCheck() {
    if (passDBInfo == null) {
      LogC.infoWithFlag(logTag, "preInitAndCheck curPassDBInfo is null", false);
      return false;
    }
    passTypeId = passDBInfo.getPassTypeIdentifier();
    organizationPassId = passDBInfo.getOrganizationPassId();
    if (TextUtils.isEmpty(passTypeId) || TextUtils.isEmpty(organizationPassId)) {
      LogC.infoWithFlag(logTag, "preInitAndCheck invalid passtype or passid", false);
      return false;
    }
    PassDataInfo curPassDataInfo = PassUtil.jsonToObject(passDBInfo.getPassData(), PassDataInfo.class);
    if (curPassDataInfo == null) {
      LogC.infoWithFlag(logTag, "preInitAndCheck invalid passDataInfo", false);
      return false;
    }
    linkDevicePass = curPassDataInfo.getLinkDevicePass();
    FetchPassTypeIdManager fetchPassTypeIdManager = new FetchPassTypeIdManager(context);
    PassTableExpandDBInfo passTypeIdInfo = fetchPassTypeIdManager.getPassTypeIdInfo(passTypeId);
    if (passTypeIdInfo != null && !StringUtil.isEmpty(passTypeIdInfo.getPassTypeGroup(), true)) {
      passTypeGroup = passTypeIdInfo.getPassTypeGroup();
      LogC.infoWithFlag(logTag, "preInitAndCheck passgroup = " + passTypeGroup, false);
    }
    if (passTypeGroup == null) {
      return false;
    }
    return true;
  }

  public void startProcessAmberExpire() {
    LogC.infoWithFlag(logTag, "startProcessAmberExpire begin",false);
    if (!preInitAndCheck()) {
      return;
    }
    // operateType is set before the task is queued, so the check that follows runs with this type.
    operateType = TYPE_AMBER_EXPIRE;
    scheduleCheckTaInfo();
  }

  public void startProcessPersonalizedDataUpdate() {
    LogC.infoWithFlag(logTag, "startProcessPersonalizedDataUpdate begin",false);
    if (!preInitAndCheck()) {
      return;
    }
    operateType = TYPE_PERSONALIZE_UPDATE;
    scheduleCheckTaInfo();
  }
}
