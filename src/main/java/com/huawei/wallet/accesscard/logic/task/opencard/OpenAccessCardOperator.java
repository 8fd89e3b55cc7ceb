/*
 * Issues an NFC access card into the secure element and records it in the wallet TA store and the
 * pass database. doIssueAccessCard drives a fixed chain: get the instance and SM AIDs from the
 * server, fetch super-card register data when needed, clear the old card, create the security
 * domain, open the card through server-driven APDU rounds, personalise some types, then write the
 * TA entry and report. Each failing step reports analytics, passes a code to handleResult and
 * stops the chain. Later steps read the AIDs and super-card values that earlier steps store in
 * instance fields. Static helpers, scheduled at start-up, migrate existing super access card
 * passes and add radio-frequency data to them.
 */
package com.huawei.wallet.accesscard.logic.task.opencard;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.apdu.IAPDUService;
import com.huawei.nfc.carrera.logic.apdu.TaskResult;
import com.huawei.nfc.carrera.logic.apdu.model.ApduCommand;
import com.huawei.nfc.carrera.logic.apdu.model.ChannelID;
import com.huawei.nfc.carrera.logic.apdu.oma.OmaApduManager;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.opencardlogupload.LogUploadOperator;
import com.huawei.nfc.carrera.logic.cloneoobe.CloneOObeImMessageManager;
import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.tsm.TSMOperateResponse;
import com.huawei.nfc.carrera.logic.tsm.TSMOperator;
import com.huawei.nfc.carrera.logic.util.Hianalytics.AccessHianalyticsConstant;
import com.huawei.nfc.carrera.logic.util.Hianalytics.AccessHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.AccessNfcHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.model.ServerAccessAPDU;
import com.huawei.nfc.carrera.server.card.request.ServerAccessApplyAPDURequest;
import com.huawei.nfc.carrera.server.card.request.ServerAccessPersonalizeAppletRequest;
import com.huawei.nfc.carrera.server.card.response.ServerAccessApplyAPDUResponse;
import com.huawei.nfc.carrera.server.card.response.ServerAccessPersonalizeAppletResponse;
import com.huawei.nfc.util.Router;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.protocol.SuperAccessCardManagerApi;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.accesscard.logic.AccessCardOperateLogic;
import com.huawei.wallet.accesscard.logic.exception.AccessCardOperatorException;
import com.huawei.wallet.accesscard.logic.resulthandler.OpenAccessCardResultHandler;
import com.huawei.wallet.accesscard.route.AccessCardRouter;
import com.huawei.wallet.accesscard.route.SuperAccessCardApi;
import com.huawei.wallet.accesscard.server.grsx.AccesscardServer;
import com.huawei.wallet.accesscard.server.request.GetAccessCardAidRequest;
import com.huawei.wallet.accesscard.server.request.OpenAccessCardRequest;
import com.huawei.wallet.accesscard.server.response.GetAccessCardAidResponse;
import com.huawei.wallet.accesscard.server.response.OpenAccessCardResponse;
import com.huawei.wallet.accesscard.util.AcShareDataUtil;
import com.huawei.wallet.accesscard.util.AccessCardUtils;
import com.huawei.wallet.accesscard.util.QuickCardUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.server.config.AddressNameMgr;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.tlv.TlvParserUtil;
import com.huawei.wallet.logic.tlv.TlvUtil;
import com.huawei.wallet.model.AcRadioFrequencyBean;
import com.huawei.wallet.model.AcRadioFrequencyListBean;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataField;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataFieldInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassReportExtraParams;
import com.huawei.wallet.passcommon.base.passcomponent.report.PassReportManager;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.MainSubTableInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.PassOperateManager;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassGlobalizationUtil;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.base.passtrusteeship.BackupRecoveryUtil;
import com.huawei.wallet.passcommon.business.accesscard.entity.ClaimAccessCardEntity;
import com.huawei.wallet.passcommon.business.accesscard.entity.ResultInfo;
import com.huawei.wallet.passcommon.business.accesscard.logic.callback.EditAccessCallback;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.ClaimWhiteCardOperator;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.OverseaWhiteCardUtils;
import com.huawei.wallet.passcommon.business.whitecard.server.WalletPassServer;
import com.huawei.wallet.passcommon.business.whitecard.server.request.BydAddCodeRequest;
import com.huawei.wallet.passcommon.business.whitecard.utils.AccessCardUtil;
import com.huawei.wallet.passcommon.base.passcomponent.util.BydCarKeyUtils;
import com.huawei.wallet.passcommon.common.WhiteCardCredentialUtils;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.storage.sp.PaySettingPreferences;
import com.huawei.wallet.superaccesscard.server.request.GetSuperCardRegisterDataRequest;
import com.huawei.wallet.superaccesscard.server.response.GetSuperCardRegisterDataResponse;
import com.huawei.wallet.superaccesscard.server.task.GetSuperCardRegisterDataTask;
import com.huawei.wallet.util.ConvenientCardManager;
import com.huawei.wallet.util.ConvenientCardUtils;
import com.huawei.wallet.util.DefaultCardUtil;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.crypto.SHA_256;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class OpenAccessCardOperator
{
  public static final String TAG = "OpenAccessCardOperator";

  /**
   * Server error code that executeApdus treats as retryable while isRetryCheckEnabled is set; the
   * comparison there uses the same literal rather than this constant.
   */
  public static final String RETRY_ERROR_CODE = "200059";

  /**
   * SUCCESS_CODE, FAIL_CODE and RETRY_CODE equal the 0, -1 and 1 results that requestOpenCard can
   * return and that requestOpenCardAndDeleteWhenFailed branches on; those methods use the literal
   * values.
   */
  public static final int SUCCESS_CODE = 0;

  public static final int FAIL_CODE = -1;

  public static final int RETRY_CODE = 1;

  /**
   * Preference flag written once updateSuperAccessCards has walked the card list, so the migration
   * runs once per stored flag; that method uses the same literal.
   */
  public static final String UPDATE_SUPER_ACCESS_CARD_KEY = "update_superaccesscard";

  /**
   * Static monitor for issueCard, so issuance on any instance waits for an issuance already
   * running on another.
   */
  public static final byte[] LOCK = new byte[0];

  /**
   * Holds the source pass type id looked up in getAccessCardAid; addBydAdfCode sends it in the ADF
   * request.
   */
  public String cardAid;

  /**
   * superCardSign and superCardInfo are filled by getSuperAccessCardData and sent only for
   * super_accesscard, in both the open and the personalise requests.
   */
  public String superCardSign;

  public String superCardInfo;

  /**
   * Set by personalizeApplet: true for super_accesscard and for the hotel M1 and shanmu pass
   * types, false otherwise.
   */
  public boolean isPassNumberRequired;

  public WeakReference<Activity> activityRef;

  /**
   * True only during the first requestOpenCard call of requestOpenCardAndDeleteWhenFailed; while
   * it is set, executeApdus turns server code 200059 into result 1 instead of reporting a failure.
   */
  public boolean isRetryCheckEnabled = false;

  public final Object mutex = new Object();

  /**
   * Both frequencies start as "0" and are copied unchanged into the OpenAccessCardRequest built in
   * requestOpenCard.
   */
  public String defaultFrequency = "0";

  public String radioFrequency = "0";

  /**
   * OMA APDU channel service that executeApdus uses to send command batches to the secure element.
   */
  public IAPDUService apduService = null;

  /**
   * Instance AID assigned by the server in handleAccessCardAidResponse, or passed to
   * requestOpenCardWithAid; later steps use it as the TA key and in the server requests that
   * follow.
   */
  public String appletAid = null;

  /**
   * Security module AID from the same AID response; it must be non-empty only for t_huawei_mjk_m1.
   */
  public String smAid = null;

  /**
   * Analytics scene created at the start of doIssueAccessCard; getAccessCardAid checks it for null
   * before writing the source pass type into it.
   */
  public HianalyticsSceneInfo sceneInfo = null;

  public final Context context;

  /**
   * Set by the first constructor; the second one leaves it null, so handleResult writes into
   * resultInfo instead.
   */
  public OpenAccessCardResultHandler resultHandler;

  public String cardType;

  public String uidAtqa;

  public String reserved;

  public String applicationId;

  public String subInfo;

  public String orgPassId;

  public String passTypeIdentifier;

  public String cardCategory;

  /**
   * When true, reportPassResult sends nothing; the non-recovery branch of reportOpenCardSuccess
   * does not check it.
   */
  public boolean skipReport;

  public AccesscardServer server;

  public ResultInfo resultInfo;

  /**
   * Starts as the entity's super reserved value; getSuperAccessCardData replaces it with the
   * server's value, which then takes the place of reserved in super-card open and personalise
   * requests.
   */
  public String superReserved;

  /**
   * Stores the application context rather than the context passed in, and results are posted to
   * the given handler.
   */
  public OpenAccessCardOperator(Context context, String cardType, String uidAtqa, String reserved, String applicationId, String subInfo, OpenAccessCardResultHandler resultHandler)
  {
    this.context = context.getApplicationContext();
    this.resultHandler = resultHandler;
    this.cardType = cardType;
    this.uidAtqa = uidAtqa;
    this.reserved = reserved;
    this.applicationId = applicationId;
    this.subInfo = subInfo;
    this.server = new AccesscardServer(context);
    this.apduService = OmaApduManager.getInstance(this.context);
    this.server = new AccesscardServer(this.context);
  }

  /**
   * Builds the operator from a claim entity: the entity's issuer id becomes cardType, the context
   * is kept as passed, and with no handler the results are written into the supplied ResultInfo.
   */
  public OpenAccessCardOperator(Context context, ClaimAccessCardEntity entity, ResultInfo resultInfo)
  {
    this.context = context;
    this.resultHandler = null;
    this.cardType = entity.getIssuerId();
    this.uidAtqa = entity.getUidAtqa();
    this.reserved = entity.getReserved();
    this.applicationId = entity.getApplicationId();
    this.subInfo = entity.getSubInfo();
    this.orgPassId = entity.getOrgPassId();
    this.passTypeIdentifier = entity.getPassTypeIdentifier();
    this.cardCategory = entity.getCardCategory();
    this.skipReport = entity.isSkipReport();
    this.server = new AccesscardServer(context);
    this.apduService = OmaApduManager.getInstance(context);
    this.server = new AccesscardServer(context);
    this.resultInfo = resultInfo;
    this.superReserved = entity.getSuperReserved();
  }

  /**
   * Retry target scheduled by dealWithSuperCardOptimization. It reads the pass again and adds the
   * radio-frequency field if the pass now exists; otherwise it only logs and does not schedule
   * itself again.
   */
  public static void dealDelayedPassInfo(TACardInfo cardInfo, Context context, String optimizationData)
  {
    LogC.detail("OpenAccessCardOperator", "get passInfo delay!!", false);
    PassDataInfo passDataInfo = getPassData2(cardInfo.getPassTypeId(), cardInfo.getOrganizationPassId());
    if (passDataInfo != null)
    {
      addRadioFrequencyField(context, optimizationData, passDataInfo);
    }
    else
    {
      LogC.detail("OpenAccessCardOperator", "get passInfo delay!!, no pass!!", false);
    }
  }

  /**
   * Runs only when at least one pass is stored and the flag is unset. An empty TA access card list
   * returns before the flag is written, so a later run tries again. For each access card the pass
   * is copied and saved, then its activeStateInAddress field is checked. The flag is set after the
   * loop finishes.
   */
  public static void updateSuperAccessCards()
  {
    Context context = BaseCommonContext.getContext();
    if (!ListUtils.isEmpty(PassOperateManager.getInstance(context).getAllPasses())
        && !UserCenterPreferences.getInstance(context).getBoolean("update_superaccesscard", false))
    {
      List<TACardInfo> cardList = WalletTaManager.getInstance(context).getAccessCardList();
      if (ListUtils.isEmpty(cardList))
      {
        return;
      }
      for (TACardInfo cardInfo : cardList)
      {
        String passTypeId = cardInfo.getPassTypeId();
        String passId = cardInfo.getOrganizationPassId();
        PassDataInfo passDataInfo = WhiteCardUtils.getPassDataInfo(passTypeId, passId);
        // Both calls read the same passDataInfo loaded above; copyPassInfoAndSave builds a
        // separate object, so updateActiveStateInAddress still sees the stored append fields.
        copyPassInfoAndSave(cardInfo, passDataInfo, passTypeId, passId);
        updateActiveStateInAddress(cardInfo, passDataInfo);
      }
      UserCenterPreferences.getInstance(context).putBoolean("update_superaccesscard", true);
    }
  }

  /**
   * Builds a fresh PassDataInfo with only the identity, web service, serial and token copied and
   * an empty common field list, so other stored fields are not carried over. The type identifier
   * set from the argument is overwritten by the source's value two lines later. With a TA entry,
   * picture fields and TA-derived fields are added before updateHmosCard saves the copy. A null
   * source returns without saving.
   */
  public static void copyPassInfoAndSave(TACardInfo cardInfo, PassDataInfo passDataInfo, String passTypeId, String passId)
  {
    if (passDataInfo == null)
    {
      LogC.info("OpenAccessCardOperator", "pass data not exist");
      return;
    }
    PassDataInfo newPassDataInfo = new PassDataInfo();
    PassDataField passDataField = new PassDataField();
    passDataField.setCommonFields(new ArrayList<>());
    newPassDataInfo.setOrganizationPassId(passId);
    newPassDataInfo.setPassTypeIdentifier(passTypeId);
    newPassDataInfo.setWebServiceURL(passDataInfo.getWebServiceURL());
    newPassDataInfo.setPassTypeIdentifier(passDataInfo.getPassTypeIdentifier());
    newPassDataInfo.setSerialNumber(passDataInfo.getSerialNumber());
    newPassDataInfo.setAuthorizationToken(passDataInfo.getAuthorizationToken());
    newPassDataInfo.setFields(passDataField);
    if (cardInfo != null)
    {
      copyPicFields(newPassDataInfo, passDataInfo);
      fillPassFields(cardInfo, newPassDataInfo);
    }
    AccessCardUtils.updateHmosCard(newPassDataInfo, passTypeId, passId);
  }

  /**
   * Entry used by the scheduled start-up task.
   */
  public static void runSuperCardOptimization()
  {
    dealWithSuperCardOptimization();
  }

  /**
   * Writes TA data into the pass: the address type, the card description as text[0], and a
   * UID|ATQA field built from the first two |-separated parts of the card art. For card art
   * "04AB|0044|sub" the field becomes "04AB|0044". Card art with a single part adds no UID field,
   * and empty card art stops after the first two fields.
   */
  public static void fillPassFields(TACardInfo cardInfo, PassDataInfo passDataInfo)
  {
    WhiteCardUtils.updateCommonField(passDataInfo, new PassDataFieldInfo("AddressType", "TAaddressType", cardInfo.getAddressType()));
    WhiteCardUtils.updateCommonField(passDataInfo, new PassDataFieldInfo("text[0]", "\u6807\u9898", cardInfo.getCardDesc()));
    String cardArt = cardInfo.getCardArt();
    if (TextUtils.isEmpty(cardArt))
    {
      return;
    }
    String[] parts = cardArt.split("\\|");
    if (parts.length >= 2)
    {
      String uidAtqa = parts[0] + "|" + parts[1];
      WhiteCardUtils.updateCommonField(passDataInfo, new PassDataFieldInfo("UID|ATQA", "UID|ATQA", uidAtqa));
    }
  }

  /**
   * Copies only the four picture and text-colour keys from the source's common fields; a source
   * without fields or with an empty list copies nothing.
   */
  public static void copyPicFields(PassDataInfo targetPassDataInfo, PassDataInfo sourcePassDataInfo)
  {
    if (sourcePassDataInfo.getFields() != null && !ListUtils.isEmpty(sourcePassDataInfo.getFields().getCommonFields()))
    {
      for (PassDataFieldInfo fieldInfo : sourcePassDataInfo.getFields().getCommonFields())
      {
        if (TextUtils.equals("picUrl[0]", fieldInfo.getKey()) || TextUtils.equals("EMUI10PicUrl", fieldInfo.getKey())
            || TextUtils.equals("CARDPICTUREID", fieldInfo.getKey()) || TextUtils.equals("textcolor", fieldInfo.getKey()))
        {
          WhiteCardUtils.updateCommonField(targetPassDataInfo, fieldInfo);
        }
      }
    }
  }

  /**
   * Adds activeStateInAddress = "1" only for super_accesscard entries with TA status 2 whose pass
   * already has a non-empty append field list without that key; an existing key with any value
   * stops it. saveNewTaInfo later reads this field to give a re-added super card status 2.
   */
  public static void updateActiveStateInAddress(TACardInfo cardInfo, PassDataInfo passDataInfo)
  {
    if (TextUtils.equals(cardInfo.getBankIssuerId(), "super_accesscard") && cardInfo.getCardStatus() == 2 && passDataInfo != null
        && passDataInfo.getFields() != null && !ListUtils.isEmpty(passDataInfo.getFields().getAppendFields()))
    {
      for (PassDataFieldInfo fieldInfo : passDataInfo.getFields().getAppendFields())
      {
        if (TextUtils.equals(fieldInfo.getKey(), "activeStateInAddress"))
        {
          return;
        }
      }
      WhiteCardUtils.updateAppendField(passDataInfo, new PassDataFieldInfo("activeStateInAddress", "activeStateInAddress", "1"));
      LogC.info("OpenAccessCardOperator", "checkAndUpdateSuperAccessCard updateInstance start");
      AccessCardUtils.reportCardDataSync("Update activeStateInAddress for old superaccesscard");
      AccessCardUtils.updateInstanceByInfo(passDataInfo, false);
    }
  }

  /**
   * Start-up hook (after the licence is accepted): schedules the super access card migration.
   */
  public static void init()
  {
    checkAndUpdateSuperAccessCard();
  }

  /**
   * Schedules one pool task to run after 10000 ms. It runs the migration first and then the
   * radio-frequency pass, both in the same task, so the two never overlap.
   */
  public static void checkAndUpdateSuperAccessCard()
  {
    ThreadPoolFactory.scheduleDelayed(10000L, 10010, "OpenAccessCardOperator", "checkAndUpdateSuperAccessCard", new Runnable()
    {
      @Override
      public void run()
      {
        OpenAccessCardOperator.updateSuperAccessCards();
        OpenAccessCardOperator.runSuperCardOptimization();
      }
    });
  }

  /**
   * Expects optimizationData as "radio|default": for "1|0" the bean gets deviceRadioFrequency "1"
   * and deviceDefaultFrequency "0". The phone id falls back to the eSE CPLC, and with neither,
   * nothing is written. The value is a JSON list holding this single device entry, stored as
   * common field radioFrequency and saved through updateInstanceByInfo. A null context or pass,
   * empty data, or data without "|" only logs.
   */
  public static void addRadioFrequencyField(Context context, String optimizationData, PassDataInfo passDataInfo)
  {
    LogC.detail("OpenAccessCardOperator", "dealConvertRadioFrequencyBean start", false);
    if (context == null)
    {
      LogC.detail("OpenAccessCardOperator", "mContext is null!", false);
      return;
    }
    if (passDataInfo == null)
    {
      LogC.detail("OpenAccessCardOperator", "passDataInfo is null!", false);
      return;
    }
    if (!TextUtils.isEmpty(optimizationData) && optimizationData.contains("|"))
    {
      String[] parts = optimizationData.split("\\|");
      String deviceRadioFrequency = parts[0];
      String deviceDefaultFrequency = parts[1];
      String deviceId = PhoneDeviceUtil.getDeviceId(context);
      if (TextUtils.isEmpty(deviceId))
      {
        LogC.detail("OpenAccessCardOperator", "DeviceId is null", false);
        deviceId = ESEInfoManager.getInstance(context).queryCplc();
      }
      if (TextUtils.isEmpty(deviceId))
      {
        LogC.detail("OpenAccessCardOperator", "DeviceId and cplc is null", false);
        return;
      }
      AcRadioFrequencyListBean listBean = new AcRadioFrequencyListBean();
      List<AcRadioFrequencyBean> beanList = new ArrayList<>();
      LogC.detail("OpenAccessCardOperator", "add acRadioFrequency pass", false);
      AcRadioFrequencyBean bean = new AcRadioFrequencyBean();
      bean.setPhoneUdid(deviceId);
      bean.setDeviceRadioFrequency(deviceRadioFrequency);
      bean.setDeviceDefaultFrequency(deviceDefaultFrequency);
      beanList.add(bean);
      listBean.setAcRadioFrequencyBeanList(beanList);
      String frequencyJson = new Gson().toJson(listBean);
      LogC.detail("OpenAccessCardOperator", "pass RadioFrequency is null ? " + TextUtils.isEmpty(frequencyJson), false);
      WhiteCardUtils.updateCommonField(passDataInfo, new PassDataFieldInfo("radioFrequency", "\u5c04\u9891\u53c2\u6570", frequencyJson));
      LogC.info("OpenAccessCardOperator", " upSuperAccessCard passIdOfNewPass: " + AccessCardUtils.updateInstanceByInfo(passDataInfo, false));
      return;
    }
    LogC.detail("OpenAccessCardOperator", "confContent is null or format no support!", false);
  }

  /**
   * Scans every TA card whose issuer is super_accesscard and adds the radioFrequency field only
   * when the pass lacks it and optimization data is stored for the card's AID. Cards that already
   * carry the field are left alone, so repeated runs do not rewrite it. When the pass cannot be
   * read, or the data has no "|", one retry is scheduled after 2000 ms through
   * dealDelayedPassInfo.
   */
  public static void dealWithSuperCardOptimization()
  {
    Context context = BaseCommonContext.getContext();
    ArrayList<TACardInfo> cardList = WalletTaManager.getInstance(context).getAllCards();
    LogC.info("OpenAccessCardOperator", "dealWithSuperCardOptimization begin");
    if (cardList != null && !cardList.isEmpty())
    {
      for (TACardInfo cardInfo : cardList)
      {
        if (TextUtils.equals("super_accesscard", cardInfo.getBankIssuerId()))
        {
          LogC.info("OpenAccessCardOperator", "dealWithSuperCardOptimization begin, aid: " + cardInfo.getAid());
          String optimizationData = getOptimizationData(context, cardInfo.getAid());
          String frequency = WhiteCardUtils.queryFieldValue(cardInfo.getPassTypeId(), cardInfo.getOrganizationPassId(), "radioFrequency");
          LogC.info("OpenAccessCardOperator", "dealWithSuperCardOptimization is empty: " + TextUtils.isEmpty(optimizationData) + ", frequency is empty :" + TextUtils.isEmpty(frequency));
          if (TextUtils.isEmpty(frequency) && !TextUtils.isEmpty(optimizationData))
          {
            LogC.detail("OpenAccessCardOperator", "dealOptimizationData", false);
            PassDataInfo passDataInfo = getPassData2(cardInfo.getPassTypeId(), cardInfo.getOrganizationPassId());
            if (passDataInfo != null && !TextUtils.isEmpty(optimizationData) && optimizationData.contains("|"))
            {
              addRadioFrequencyField(context, optimizationData, passDataInfo);
              continue;
            }
            LogC.detail("OpenAccessCardOperator", " addPassInfo passDataInfo is null!", false);
            // The lambda captures this card's info and data, so each scheduled retry handles its
            // own card.
            ThreadPoolFactory.scheduleDelayed(2000L, 10010, "OpenAccessCardOperator", "getPassInfoDelay",
                () -> dealDelayedPassInfo(cardInfo, context, optimizationData));
          }
        }
      }
    }
  }

  /**
   * Derives an endpoint from a configured address. When the address ends with suffix, the suffix
   * text is replaced by path; otherwise path is appended. The manager's URL suffix is added last.
   * With address "x/app/gateway", path "/p" and suffix "/app/gateway", the result is "x/p"
   * followed by that URL suffix. String.replace swaps every occurrence of suffix, not only the
   * trailing one.
   */
  public static String buildServerUrl(Context context, String path, String addressName, String suffix)
  {
    AddressNameMgr.getInstance();
    String address = AddressNameMgr.getAddress(context, addressName);
    return (!TextUtils.isEmpty(address) && address.endsWith(suffix) ? address.replace(suffix, path) : address + path) + AddressNameMgr.getUrlSuffix();
  }

  /**
   * Thin wrapper over WhiteCardUtils.getPassDataInfo, used by the static optimization helpers.
   */
  public static PassDataInfo getPassData2(String passTypeId, String passId)
  {
    return WhiteCardUtils.getPassDataInfo(passTypeId, passId);
  }

  /**
   * Looks up the stored optimization value for an AID under a hashed preference key. The text
   * "optimization" plus the AID is upper-cased with the English locale before hashing, so "a0b1"
   * and "A0B1" map to the same key. Returns null when nothing is stored.
   */
  public static String getOptimizationData(Context context, String aid)
  {
    String key = SHA_256.hash(("optimization" + aid).toUpperCase(Locale.ENGLISH), null);
    return PaySettingPreferences.getInstance(context).getString(key, null);
  }

  /**
   * Builds a log suffix from reserved. The first 8 characters are skipped, the rest is cut at the
   * first "A982", and tags 84, 81 and 85 are read as TLV. A tag 84 value "0105" gives "
   * IsEncryptCard:true cardType:05", and values of two characters or fewer are skipped. The first
   * byte of tag 85 prints as a signed number, so "FF" prints -1. An IllegalStateException from the
   * parser keeps whatever was already appended. Null reserved, or reserved shorter than 8
   * characters, gives "".
   */
  public static String buildCardDebugInfo(String reserved)
  {
    if (reserved != null && reserved.length() >= 8)
    {
      StringBuilder builder = new StringBuilder();
      String tlvData = reserved.substring(8);
      if (tlvData.contains("A982"))
      {
        tlvData = tlvData.substring(0, tlvData.indexOf("A982"));
      }
      try
      {
        String cardTypeValue = TlvParserUtil.getTagValue(tlvData, "84");
        if (cardTypeValue != null && cardTypeValue.length() > 2)
        {
          builder.append(" IsEncryptCard:");
          builder.append("01".equals(cardTypeValue.substring(0, 2)));
          builder.append(" cardType:");
          builder.append(cardTypeValue.substring(2));
        }
        String sak = TlvParserUtil.getTagValue(tlvData, "81");
        if (!TextUtils.isEmpty(sak))
        {
          builder.append(" SAK:");
          builder.append(sak);
        }
        String copyType = TlvParserUtil.getTagValue(tlvData, "85");
        if (!TextUtils.isEmpty(copyType))
        {
          byte[] copyTypeBytes = TlvUtil.hexToBytes(copyType);
          if (copyTypeBytes.length > 0)
          {
            builder.append(" copyType:");
            builder.append(copyTypeBytes[0]);
          }
        }
      }
      catch (IllegalStateException e)
      {
        LogC.error("OpenAccessCardOperator", "tlvutils get exception");
      }
      return builder.toString();
    }
    return "";
  }

  /**
   * Fetches super-card register data for the pass's main table row, sending the source pass type,
   * CPLC, device type, pass style, the current superReserved and appletAid, so appletAid must
   * already be set. On success it stores the card info, the sign and the returned reserved value
   * for the open and personalise requests. It returns the server code, or 1 when the pass row is
   * missing.
   */
  public int getSuperAccessCardData()
  {
    LogC.detail("OpenAccessCardOperator", "[SuperAccessCard] getSuperAccessCardData enter.", false);
    MainSubTableInfo mainSubTableInfo = PassOperateManager.getInstance(this.context).queryMainSubTableInfo(this.passTypeIdentifier, this.orgPassId);
    if (mainSubTableInfo != null && mainSubTableInfo.getMainTableInfo() != null)
    {
      PassDBInfo passDBInfo = mainSubTableInfo.getMainTableInfo();
      GetSuperCardRegisterDataResponse response = requestSuperCardRegisterData(new GetSuperCardRegisterDataRequest(passDBInfo.getSrcPassTypeIdentifier(),
          ESEInfoManager.getInstance(this.context).queryCplc(), PhoneDeviceUtil.getDeviceType(), passDBInfo.getPassStyleIdentifier(), this.superReserved, this.appletAid));
      if (response.getReturnCode() != 0)
      {
        LogC.warn("OpenAccessCardOperator", "[SuperAccessCard] getSuperCardRegisterData Failed.", false);
        return response.getReturnCode();
      }
      this.superCardInfo = response.getCardInfo();
      this.superCardSign = response.getSign();
      this.superReserved = response.getReserved();
      return response.getReturnCode();
    }
    LogC.error("OpenAccessCardOperator", "[SuperAccessCard] get MainSubTableInfo failed");
    return 1;
  }

  /**
   * Sends the request to the WALLETPASSCOMMON address, with /app/gateway replaced by the
   * register-data path as buildServerUrl does.
   */
  public GetSuperCardRegisterDataResponse requestSuperCardRegisterData(GetSuperCardRegisterDataRequest request)
  {
    LogC.detail("OpenAccessCardOperator", "[SuperAccessCard] getSuperCardRegisterData begin.", false);
    String url = buildServerUrl(this.context, "/api/v1/client/getSuperCardRegisterData", "WALLETPASSCOMMON", "/app/gateway");
    GetSuperCardRegisterDataResponse response = new GetSuperCardRegisterDataTask(this.context, url).processTask(request);
    LogC.detail("OpenAccessCardOperator", "[SuperAccessCard] getSuperCardRegisterData end.", false);
    return response;
  }

  /**
   * Single exit for results. A handler gets the code and error posted. Otherwise a ResultInfo is
   * filled, and the code is also copied into the error as its original code. With neither, the
   * result is only logged. The success path and the failure paths of the issuance steps report
   * through here.
   */
  public final void handleResult(int resultCode, ErrorInfo errorInfo)
  {
    OpenAccessCardResultHandler resultHandler = this.resultHandler;
    if (resultHandler != null)
    {
      resultHandler.postResult(resultCode, errorInfo);
    }
    else if (this.resultInfo != null)
    {
      LogC.info("OpenAccessCardOperator", "handle == null,resultInfo != null handleResult");
      if (errorInfo != null)
      {
        errorInfo.setOriginalResultCode(resultCode);
      }
      this.resultInfo.setResultCode(resultCode);
      this.resultInfo.setErrorInfo(errorInfo);
    }
    else
    {
      LogC.info("OpenAccessCardOperator", "handle == null,resultInfo == null");
    }
  }

  /**
   * Runs the whole issuance while holding the static LOCK, so concurrent callers on any instance
   * wait. The steps report failures through handleResult rather than throwing them.
   */
  public void issueCard()
    throws AccessCardOperatorException
  {
    synchronized (LOCK)
    {
      doIssueAccessCard();
    }
  }

  /**
   * Runs only the open-card exchange, for an AID obtained elsewhere. Retry checking stays off, so
   * code 200059 is reported as an ordinary failure. Returns true only for result 0.
   */
  public boolean requestOpenCardWithAid(String appletAid)
  {
    this.appletAid = appletAid;
    return requestOpenCard() == 0;
  }

  /**
   * The order matters. The AID step sets appletAid and smAid, which later requests use. The
   * super-card step needs appletAid. Any card under the new AID is deleted before the SSD is
   * created. A UID already present on the device ends with the smart-add result instead.
   * Personalisation runs only for t_huawei_mjk_m1 and super_accesscard; other types go straight to
   * the BYD ADF code, the TA update and reporting.
   */
  public final void doIssueAccessCard()
  {
    LogC.info("OpenAccessCardOperator", "[AccessCard]OpenAccessCardOperator issueAccessCard begin");
    this.sceneInfo = AccessHianalyticsUtil.getSceneInfo("Wallet_041003", this.cardType, 10);
    AccessHianalyticsUtil.setStartTime(this.sceneInfo);
    if (AccessCardUtils.isAccessCardExist(this.context, getUid()))
    {
      handleSmartAddCard();
      return;
    }
    AccessCardUtils.updatePassStatus(this.context, this.passTypeIdentifier, this.orgPassId, 0);
    if (!getAccessCardAid())
    {
      return;
    }
    if (!processSn110Device())
    {
      return;
    }
    deleteAccessCard(false);
    if (!createSsd())
    {
      return;
    }
    if (!requestOpenCardAndDeleteWhenFailed())
    {
      return;
    }
    // The condition is true at once for types other than the two personalised ones. For those two
    // types it runs personalizeAndDeleteWhenFailed, and a failed personalisation deletes the card
    // and skips the remaining steps.
    if ((!TextUtils.equals(this.cardType, "t_huawei_mjk_m1") && !TextUtils.equals(this.cardType, "super_accesscard")) || personalizeAndDeleteWhenFailed())
    {
      addBydAdfCode();
      updateTaInfoAndReport();
      reportOpenedPass();
      LogC.info("OpenAccessCardOperator", "[AccessCard]OpenAccessCardOperator issueAccessCard End.");
    }
  }

  /**
   * Reports one pass record built here, with type hwpass.ac.common and the current time in
   * milliseconds as its organisation id; used when no pass type is known.
   */
  public final void reportImMessage()
  {
    List<PassDBInfo> passList = new ArrayList<>();
    PassDBInfo passDBInfo = new PassDBInfo();
    passDBInfo.setPassTypeIdentifier("hwpass.ac.common");
    passDBInfo.setOrganizationPassId("" + System.currentTimeMillis());
    passList.add(passDBInfo);
    new PassReportManager(this.context).reportPasses(passList, 1, 0, new PassReportExtraParams(new ArrayList<>()));
  }

  /**
   * Builds the personalisation request from the AIDs, CPLC, model and product version. For
   * super_accesscard it adds the super-card flag, sign and info, and replaces reserved with
   * superReserved. The pass type, ADF code DF00 and the pass id as pass number are sent for super
   * cards, for the hotel M1 and shanmu types, and also for the xiangyunmen and xinghaiwulian
   * types, although isPassNumberRequired stays false for the last two.
   */
  public final boolean personalizeApplet()
  {
    LogC.detail("OpenAccessCardOperator", "[AccessCard]Personalize Begin.", false);
    String cplc = ESEInfoManager.getInstance(this.context).queryCplc();
    String productVersion = ProductConfigUtil.getProductVersion();
    String model = Build.MODEL;
    ServerAccessPersonalizeAppletRequest request = new ServerAccessPersonalizeAppletRequest(this.cardType, "helloworld", cplc, this.appletAid,
        model, productVersion);
    request.setSmAid(this.smAid);
    request.setType(String.valueOf(17));
    request.setReserved(this.reserved);
    boolean isSuperAccessCard = TextUtils.equals(this.cardType, "super_accesscard");
    boolean needPassNumber = true;
    if (isSuperAccessCard)
    {
      request.setSuperCard(1);
      request.setSuperCardSign(this.superCardSign);
      request.setSuperCardInfo(this.superCardInfo);
      request.setReserved(this.superReserved);
    }
    if (!TextUtils.equals(this.cardType, "super_accesscard") && !TextUtils.equals("hwpass.type.loyalty.hotel.m1", this.passTypeIdentifier)
        && !TextUtils.equals("hwpass.shanmu.wallet.pass.opencard", this.passTypeIdentifier))
    {
      needPassNumber = false;
    }
    this.isPassNumberRequired = needPassNumber;
    if (needPassNumber || TextUtils.equals("hwpass.ac.xiangyunmen", this.passTypeIdentifier) || TextUtils.equals("hwpass.ac.xinghaiwulian", this.passTypeIdentifier))
    {
      request.setPassTypeId(this.passTypeIdentifier);
      request.setAdfCode("DF00");
      request.setPassNumber(this.orgPassId);
    }
    return sendPersonalizeRequest(false, request);
  }

  /**
   * A non-zero server code reports event 3012 and error -C103 and returns false; otherwise the
   * returned APDU script is run. failResult is used only when the transaction id is empty.
   */
  public final boolean sendPersonalizeRequest(boolean failResult, ServerAccessPersonalizeAppletRequest request)
  {
    ServerAccessPersonalizeAppletResponse response = this.server.personalizeApplet(request);
    if (response.getReturnCode() != 0)
    {
      LogC.error("OpenAccessCardOperator", "[AccessCard]Personalize fail ; " + response.getReturnCode());
      LogUploadOperator.getInstance(this.context).uploadLog(this.cardType, "-1", AccessHianalyticsConstant.CodeDescribe.getDescriptions().get("3012"), 13);
      AccessHianalyticsUtil.reportEventWithDetail(this.sceneInfo, "Wallet_041003001", 3012, "3012", AccessHianalyticsConstant.CodeDescribe.getDescriptions().get("3012") + ". uid|atqa=" + AccessCardUtils.maskMiddle(getUid()) + "|" + getAtqa() + buildCardDebugInfo(this.reserved), "-1", AccessCardUtils.maskMiddle(getUid()));
      ErrorInfo errorInfo = buildErrorInfo("-C103", response.getReturnCode());
      handleResult(response.getReturnCode(), errorInfo);
      return false;
    }
    return executePersonalizeApdus(failResult, response);
  }

  /**
   * Needs a non-blank transaction id; without one it reports 3013 and returns failResult. It runs
   * the APDU rounds when the response carries commands, and an empty list counts as success.
   * executeApdus has already reported any failure, so this method only turns a non-zero result
   * into false.
   */
  public final boolean executePersonalizeApdus(boolean failResult, ServerAccessPersonalizeAppletResponse response)
  {
    String transactionId = response.getTransactionId();
    boolean isSuccess = true;
    if (StringUtil.isEmpty(transactionId, true))
    {
      LogC.error("OpenAccessCardOperator", "[AccessCard]Personalize TransactionId Invalid. ");
      LogUploadOperator.getInstance(this.context).uploadLog(this.cardType, "-1", AccessHianalyticsConstant.CodeDescribe.getDescriptions().get("3013"), 13);
      AccessHianalyticsUtil.reportEventWithDetail(this.sceneInfo, "Wallet_041003001", 3013, "3013", AccessHianalyticsConstant.CodeDescribe.getDescriptions().get("3013") + ". uid|atqa=" + AccessCardUtils.maskMiddle(getUid()) + "|" + getAtqa() + buildCardDebugInfo(this.reserved), "-1", AccessCardUtils.maskMiddle(getUid()));
      ErrorInfo errorInfo = buildErrorInfo("-C103", response.getReturnCode());
      handleResult(response.getReturnCode(), errorInfo);
      return failResult;
    }
    List<ServerAccessAPDU> apduList = response.getApduList();
    if (apduList != null && !apduList.isEmpty())
    {
      LogC.info("OpenAccessCardOperator", "[AccessCard]Personalize executeCommand start: ");
      if (executeApdus(transactionId, apduList, response.getNextStep()) != 0)
      {
        isSuccess = false;
      }
    }
    else
    {
      LogC.info("OpenAccessCardOperator", "[AccessCard]Personalize APDU is empty, no need to execute. ");
    }
    if (isSuccess)
    {
      LogC.info("OpenAccessCardOperator", "[AccessCard]Personalize Success.");
    }
    return isSuccess;
  }

  /**
   * On failure the card under appletAid is deleted before false is returned.
   */
  public final boolean personalizeAndDeleteWhenFailed()
  {
    LogC.info("OpenAccessCardOperator", "[AccessCard]personalizeAndDeleteWhenFailed Begin:.");
    if (!personalizeApplet())
    {
      deleteAccessCard(false);
      return false;
    }
    return true;
  }

  /**
   * Returns result 7 with error type 7, sets both display texts to the smart-add string, and
   * reports event 3032. Used when the UID is already on the device.
   */
  public final void handleSmartAddCard()
  {
    ErrorInfo errorInfo = new ErrorInfo();
    errorInfo.setErrorType(7);
    Resources resources = this.context.getResources();
    int smartAddCardText = R.string.access_card_smart_add_card;
    errorInfo.setDisplayOverview(resources.getString(smartAddCardText));
    errorInfo.setDisplayDetail(this.context.getResources().getString(smartAddCardText));
    handleResult(7, errorInfo);
    AccessHianalyticsUtil.reportEventWithDetail(this.sceneInfo, "Wallet_041003001", 3032, "3032", AccessHianalyticsConstant.CodeDescribe.getDescriptions().get("3032") + ". uid|atqa=" + AccessCardUtils.maskMiddle(getUid()) + "|" + getAtqa() + buildCardDebugInfo(this.reserved), "-1", AccessCardUtils.maskMiddle(getUid()));
  }

  /**
   * Only super_accesscard cards with a router API fetch register data here; every other case
   * returns true without doing anything. A non-zero code reports 3016 and -C103 and stops
   * issuance. On success the appletAid is handed to the API as its card id.
   */
  public final boolean processSn110Device()
  {
    SuperAccessCardApi api = AccessCardRouter.getSuperAccessCardApi(this.context);
    if (TextUtils.equals(this.cardType, "super_accesscard") && api != null)
    {
      int resultCode = getSuperAccessCardData();
      if (resultCode != 0)
      {
        AccessHianalyticsUtil.reportEventWithDetail(this.sceneInfo, "Wallet_041003001", 3016, "3016", AccessHianalyticsConstant.CodeDescribe.getDescriptions().get("3016") + ". uid|atqa=" + AccessCardUtils.maskMiddle(getUid()) + "|" + getAtqa() + buildCardDebugInfo(this.reserved), "-1", AccessCardUtils.maskMiddle(getUid()));
        handleResult(resultCode, buildErrorInfo("-C103", resultCode));
        return false;
      }
      api.setCardId(this.appletAid);
    }
    LogC.detail("OpenAccessCardOperator", "[AccessCard] processSN110Device success", false);
    return true;
  }

  /**
   * Deletes the card that was already opened. It then maps 1101, the code used here for a full TA
   * card list, to the card-limit message, and other codes to the generic write error -C104.
   */
  public final void handleUpdateTaFailure(int resultCode)
  {
    LogUploadOperator.getInstance(this.context).uploadLog(this.cardType, "-1", AccessHianalyticsConstant.CodeDescribe.getDescriptions().get("3009"), 13);
    AccessHianalyticsUtil.reportEventWithDetail(this.sceneInfo, "Wallet_041003001", 3009, "3009", AccessHianalyticsConstant.CodeDescribe.getDescriptions().get("3009") + ". uid|atqa=" + AccessCardUtils.maskMiddle(getUid()) + "|" + getAtqa() + buildCardDebugInfo(this.reserved), "-1", AccessCardUtils.maskMiddle(getUid()));
    LogC.info("OpenAccessCardOperator", "[AccessCard]OpenAccessCardOperator update ta fail ----");
    deleteAccessCard(false);
    if (resultCode == 1101)
    {
      handleResult(resultCode, buildCardMaxErrorInfo("-C104", this.context.getResources().getString(R.string.ac_error_info_cardmax_fail)));
    }
    else
    {
      handleResult(resultCode, buildErrorInfo("-C104", resultCode));
    }
  }

  /**
   * Final success path. The restore state is saved for non-super cards. A default card is chosen
   * for non-super cards and for super cards whose manager API has no activate step: on quick-card
   * devices only when no off-screen card exists, otherwise through setDefaultCard. The pass report
   * is skipped during clone or OOBE, and a recovery flag of "1" goes through reportPassResult,
   * which honours skipReport. The result is 0, with appletAid as the display overview.
   */
  public final void reportOpenCardSuccess()
  {
    if (!TextUtils.equals(this.cardType, "super_accesscard"))
    {
      BackupRecoveryUtil.saveCardRestoreState(this.context, this.appletAid, 0);
    }
    LogUploadOperator.getInstance(this.context).uploadLog(this.cardType, "0", AccessHianalyticsConstant.CodeDescribe.getDescriptions().get("3099"), 13);
    SuperAccessCardManagerApi api = Router.getSuperAccessCardManagerApi(this.context);
    if (!TextUtils.equals("super_accesscard", this.cardType) || (api != null && !api.hasStep("super_access_step_activate")))
    {
      boolean isSupportQuickCard = ConvenientCardManager.getInstance().isSupportQuickCard();
      LogC.detail("OpenAccessCardOperator", "isSupportQuickCard:" + isSupportQuickCard, false);
      if (isSupportQuickCard)
      {
        boolean isNotExistQuickCard = ConvenientCardUtils.isOffScreenConvenientCardEmpty();
        LogC.detail("OpenAccessCardOperator", "isNotExistQuickCard:" + isNotExistQuickCard, false);
        if (isNotExistQuickCard)
        {
          QuickCardUtil.getInstance().setDefaultCard(this.context, this.appletAid, null, null);
        }
      }
      else
      {
        setDefaultCard();
      }
    }
    AccessNfcHianalyticsUtil.markSlotEnd();
    AccessNfcHianalyticsUtil.reportSlotOpen(this.context);
    if (CloneOObeImMessageManager.getInstance().isCloneOrOobe())
    {
      LogC.detail("OpenAccessCardOperator", "Clone_isNeedPassReport need not report when on clone or oobe", false);
    }
    else
    {
      LogC.detail("OpenAccessCardOperator", "Clone_isNeedPassReport need report when not on clone or oobe", false);
      if ("1".equals(BackupRecoveryUtil.getRecoveryFlag()))
      {
        reportPassResult();
      }
      else if (StringUtil.isEmpty(this.passTypeIdentifier, true))
      {
        LogC.detail("OpenAccessCardOperator", "[AccessCard]PassTypeId is null, report IM message. ", false);
        reportImMessage();
      }
      else
      {
        new PassReportManager(this.context).reportPass(this.passTypeIdentifier, this.orgPassId, 1, 0);
      }
    }
    // Open start time read from preferences; the current time is used when none is stored.
    long openCardTime = UserCenterPreferences.getInstance(this.context).getLong("openAccessCardTime", System.currentTimeMillis());
    NfcHianalyticsUtil.reportAddCard(this.context, this.appletAid, "", this.cardType, 4);
    AccessHianalyticsUtil.reportEventWithTime(this.sceneInfo, "0", 3099, "3099", AccessHianalyticsConstant.CodeDescribe.getDescriptions().get("3099") + ". uid|atqa=" + AccessCardUtils.maskMiddle(getUid()) + "|" + getAtqa() + buildCardDebugInfo(this.reserved), "0", AccessCardUtils.maskMiddle(getUid()), openCardTime);
    ErrorInfo errorInfo = new ErrorInfo();
    errorInfo.setDisplayOverview(this.appletAid);
    handleResult(0, errorInfo);
    LogC.info("OpenAccessCardOperator", "[AccessCard]OpenAccessCardOperator open accesscard OK----");
  }

  /**
   * Assembles the open request. The device serial number goes in as the pass number. The SM AID
   * and type are added only for the M1 and super types, and reserved only when it is non-null. For
   * super cards the super-card fields are added and reserved becomes superReserved. Returns 0 on
   * success, 1 for the retryable 200059 case, and -1 otherwise.
   */
  public final int requestOpenCard()
  {
    LogC.info("OpenAccessCardOperator", "[AccessCard]RequestOpenCard Begin:.");
    String cplc = ESEInfoManager.getInstance(this.context).queryCplc();
    OpenAccessCardRequest request = new OpenAccessCardRequest();
    request.setAppletAid(this.appletAid);
    request.setCplc(cplc);
    request.setDeviceModel(Build.MODEL);
    request.setSeChipManuFacturer(ProductConfigUtil.getProductVersion());
    request.setIssuerId(this.cardType);
    request.setUidAtqa(this.uidAtqa);
    request.setPassNumber(PhoneDeviceUtil.getDeviceSerialNumber());
    if (TextUtils.equals(this.cardType, "t_huawei_mjk_m1") || TextUtils.equals(this.cardType, "super_accesscard"))
    {
      request.setSmAid(this.smAid);
      request.setType(String.valueOf(17));
    }
    String reserved = this.reserved;
    if (reserved != null)
    {
      request.setReserved(reserved);
    }
    request.setApplicationId(this.applicationId);
    request.setRadioFrequency(this.radioFrequency);
    request.setDefaultFrequency(this.defaultFrequency);
    if (TextUtils.equals(this.cardType, "super_accesscard"))
    {
      request.setSuperCard(1);
      request.setSuperCardSign(this.superCardSign);
      request.setSuperCardInfo(this.superCardInfo);
      request.setReserved(this.superReserved);
    }
    if (request.getReserved() != null)
    {
      LogC.info("OpenAccessCardOperator", "requestOpenCard reserved length" + request.getReserved().length());
    }
    return sendOpenCardRequest(-1, request);
  }

  /**
   * A non-zero server code reports 3004 and -C103 and returns failCode; otherwise the APDU rounds
   * decide the result.
   */
  public final int sendOpenCardRequest(int failCode, OpenAccessCardRequest request)
  {
    OpenAccessCardResponse response = this.server.openAccessCard(request);
    if (response.getReturnCode() != 0)
    {
      LogC.error("OpenAccessCardOperator", "[AccessCard]RequestOpenCard fail : " + response.getResultDesc());
      LogUploadOperator.getInstance(this.context).uploadLog(this.cardType, "-1", AccessHianalyticsConstant.CodeDescribe.getDescriptions().get("3004"), 13);
      AccessHianalyticsUtil.reportEventWithDetail(this.sceneInfo, "Wallet_041003001", 3004, "3004", AccessHianalyticsConstant.CodeDescribe.getDescriptions().get("3004") + ". uid|atqa=" + AccessCardUtils.maskMiddle(getUid()) + "|" + getAtqa() + buildCardDebugInfo(this.reserved), "-1", AccessCardUtils.maskMiddle(getUid()));
      ErrorInfo errorInfo = buildErrorInfo("-C103", response.getReturnCode());
      handleResult(response.getReturnCode(), errorInfo);
      return failCode;
    }
    return executeOpenCardApdus(failCode, response);
  }

  /**
   * An empty transaction id reports 3006 and hands failCode, not the server code, to handleResult.
   * The NFC slot timer starts here, before any APDU runs, and reportOpenCardSuccess ends it. An
   * empty command list counts as success.
   */
  public final int executeOpenCardApdus(int failCode, OpenAccessCardResponse response)
  {
    String transactionId = response.getTransactionId();
    if (StringUtil.isEmpty(transactionId, true))
    {
      LogC.error("OpenAccessCardOperator", "[AccessCard]RequestOpenCard TransactionId Invalid. ");
      LogUploadOperator.getInstance(this.context).uploadLog(this.cardType, "-1", AccessHianalyticsConstant.CodeDescribe.getDescriptions().get("3006"), 13);
      AccessHianalyticsUtil.reportEventWithDetail(this.sceneInfo, "Wallet_041003001", 3006, "3006", AccessHianalyticsConstant.CodeDescribe.getDescriptions().get("3006") + ". uid|atqa=" + AccessCardUtils.maskMiddle(getUid()) + "|" + getAtqa() + buildCardDebugInfo(this.reserved), "-1", AccessCardUtils.maskMiddle(getUid()));
      ErrorInfo errorInfo = buildErrorInfo("-C103", response.getReturnCode());
      handleResult(failCode, errorInfo);
      return failCode;
    }
    AccessNfcHianalyticsUtil.markSlotStart();
    List<ServerAccessAPDU> apduList = response.getApduList();
    int result;
    if (apduList != null && !apduList.isEmpty())
    {
      LogC.info("OpenAccessCardOperator", "[AccessCard]executeCommand start: ");
      result = executeApdus(transactionId, apduList, response.getNextStep());
      LogC.info("OpenAccessCardOperator", "[AccessCard]executeCommand end: ");
    }
    else
    {
      LogC.info("OpenAccessCardOperator", "[AccessCard]RequestOpenCard APDU is empty, no need to execute. ");
      result = 0;
    }
    if (result == 0)
    {
      LogC.info("OpenAccessCardOperator", "[AccessCard]RequestOpenCard Success. ");
    }
    return result;
  }

  /**
   * The first attempt runs with retry checking on. A result of -1 deletes the card and fails. A
   * result of 1 means the server asked for a retry with 200059: the card is deleted and a second
   * open runs with checking off, so a second 200059 fails and deletes the card again. The only
   * other result possible here is 0, which counts as success.
   */
  public final boolean requestOpenCardAndDeleteWhenFailed()
  {
    LogC.info("OpenAccessCardOperator", "[AccessCard]requestOpenCardAndDeleteWhenFailed Begin:.");
    this.isRetryCheckEnabled = true;
    int result = requestOpenCard();
    this.isRetryCheckEnabled = false;
    if (result == -1)
    {
      deleteAccessCard(false);
      return false;
    }
    if (result == 1)
    {
      deleteAccessCard(false);
      LogC.info("OpenAccessCardOperator", "[AccessCard]reopen start after 200059:.");
      if (requestOpenCard() != 0)
      {
        LogC.error("OpenAccessCardOperator", "[AccessCard]reopen failed after 200059:.");
        deleteAccessCard(false);
        return false;
      }
      LogC.debug("OpenAccessCardOperator", "[AccessCard]reopen success after 200059:.");
    }
    else
    {
      LogC.debug("OpenAccessCardOperator", "[AccessCard]open success first time.");
    }
    return true;
  }

  /**
   * BYD passes get status 2 when the pass field isActive is "true", and 1 otherwise. For the hotel
   * M1 pass type the status is 234 when the pass names a subPassId whose TA entry exists, and 1
   * otherwise. Other types keep their status. This runs after the super-card rules in
   * saveNewTaInfo, so for these pass types it overrides them.
   */
  public final void setCardStatusFromPass(TACardInfo cardInfo)
  {
    if (BydCarKeyUtils.isBydPassType(cardInfo.getPassTypeId()))
    {
      cardInfo.updateCardStatus(TextUtils.equals(WhiteCardUtils.queryFieldValue(cardInfo.getPassTypeId(), cardInfo.getOrganizationPassId(), "isActive"), "true") ? 2 : 1);
      return;
    }
    if (!TextUtils.equals(this.passTypeIdentifier, "hwpass.type.loyalty.hotel.m1"))
    {
      return;
    }
    LogC.detail("OpenAccessCardOperator", "[AccessCard] set hotel composite m1 card TA status enter.", false);
    String subPassId = WhiteCardUtils.queryFieldValue(this.passTypeIdentifier, this.orgPassId, "subPassId");
    TACardInfo subCardInfo = WalletTaManager.getInstance(this.context).getCardByPassId(subPassId);
    if (!TextUtils.isEmpty(subPassId) && subCardInfo != null)
    {
      LogC.detail("OpenAccessCardOperator", "[AccessCard] has sub card.", false);
      cardInfo.updateCardStatus(234);
      return;
    }
    LogC.detail("OpenAccessCardOperator", "[AccessCard] subPassId is empty.", false);
    cardInfo.updateCardStatus(1);
  }

  /**
   * Passes the AID to DefaultCardUtil only when the TA entry exists with status 2; otherwise it
   * only logs.
   */
  public final void setDefaultCard()
  {
    BaseCardInfo cardInfo = WalletTaManager.getInstance(this.context).getCardByAid(this.appletAid);
    if (cardInfo != null && cardInfo.getCardStatus() == 2)
    {
      DefaultCardUtil.setDefaultCardWhenNotExist(this.context, this.appletAid, null);
      return;
    }
    LogC.detail("OpenAccessCardOperator", "[AccessCard] setDefaultCard: ta is empty or not available", false);
  }

  /**
   * Links the TA entry to its pass. The source pass type id is used when one exists and the pass
   * is not special; otherwise this pass type is used. The name starts from the card description,
   * and for key_parkcard cards with a name the pass's localized merchantName replaces it. Empty
   * names for the common and blank-card types get a unique default home name. Address type and
   * picType "2" (for a personalise picture URL) come from pass fields, and the name is then sent
   * through editAccessCard, whose callback only logs.
   */
  public final void fillPassInfo(TACardInfo cardInfo)
  {
    LogC.info("OpenAccessCardOperator", "[AccessCard]setTaInfoFromPass: start---");
    String srcPassTypeId = OverseaWhiteCardUtils.getSrcPassTypeId(this.context, this.passTypeIdentifier, this.orgPassId);
    if (!TextUtils.isEmpty(srcPassTypeId) && !WhiteCardCredentialUtils.isSpecialPass(this.passTypeIdentifier))
    {
      cardInfo.setPassTypeId(srcPassTypeId);
    }
    else
    {
      cardInfo.setPassTypeId(this.passTypeIdentifier);
    }
    cardInfo.setOrganizationPassId(this.orgPassId);
    String cardName = cardInfo.getCardDesc();
    String addressType = WhiteCardUtils.queryFieldValue(this.passTypeIdentifier, this.orgPassId, "AddressType");
    String picUrl = WhiteCardUtils.queryFieldValue(this.passTypeIdentifier, this.orgPassId, "EMUI10PicUrl");
    LogC.info("OpenAccessCardOperator", "[AccessCard]setTaInfoFromPass");
    PassDataInfo passDataInfo = getPassDataFromDb(this.passTypeIdentifier, this.orgPassId);
    if (passDataInfo != null && passDataInfo.getFields() != null)
    {
      String merchantName = PassGlobalizationUtil.getLocalizedValue(passDataInfo.getFields(), "merchantName", "commonField", "value");
      if (!StringUtil.isEmpty(cardName, true) && TextUtils.equals(this.cardCategory, "key_parkcard"))
      {
        cardName = merchantName;
      }
    }
    if (TextUtils.isEmpty(cardName)
        && (TextUtils.equals("hwpass.ac.common", this.passTypeIdentifier) || TextUtils.equals("hwpass.ac.blankcard", this.passTypeIdentifier)))
    {
      Context context = this.context;
      if (context != null)
      {
        cardName = AccessCardUtils.generateUniqueCardName(context.getResources().getString(R.string.default_home_name), this.context);
      }
    }
    cardInfo.setCardDesc(cardName);
    if (!StringUtil.isEmpty(addressType, true))
    {
      cardInfo.setAddressType(addressType);
    }
    if (!StringUtil.isEmpty(picUrl, true) && picUrl.contains("personalise"))
    {
      cardInfo.setPicType("2");
    }
    LogC.detail("OpenAccessCardOperator", "[AccessCard]setTaInfoFromPass cardName Bytes = " + AccessCardUtils.getBytesLengthOfString(cardName), false);
    ReportEditAccessCallback callback = new ReportEditAccessCallback();
    AccessCardOperateLogic.getInstance(this.context).editAccessCard("t_huawei_mjk", cardName, cardInfo.getAid(), callback);
    LogC.info("OpenAccessCardOperator", "[AccessCard]setTaInfoFromPass: end---");
  }

  /**
   * Defaults to the home-name string unless the pass has a text[0] title. A unique suffix is added
   * only when another card already uses the name (AccessCardUtils.isCardNameUsed).
   */
  public void fillCardName(TACardInfo cardInfo)
  {
    String cardName = this.context.getResources().getString(R.string.default_home_name);
    PassDataInfo passDataInfo = WhiteCardUtils.getPassDataInfo(this.passTypeIdentifier, this.orgPassId);
    String title = WhiteCardUtils.getPassFieldValue(passDataInfo, "text[0]");
    if (!TextUtils.isEmpty(title))
    {
      cardName = title;
    }
    cardInfo.setCardDesc(AccessCardUtils.isCardNameUsed(cardName, this.appletAid) ? generateUniqueCardName(cardName, passDataInfo) : cardName);
  }

  /**
   * Held weakly, so the operator does not keep the Activity alive.
   */
  public void setActivity(Activity activity)
  {
    this.activityRef = new WeakReference<>(activity);
  }

  /**
   * Writes the TA card name back as the pass's text[0] field when the two differ; equal names
   * return true without writing. Special passes get a common field list holding only the title,
   * replacing the previous common fields, and are saved with updateInstanceByInfo. Other passes
   * update the field and count as saved when updatePassInfo returns non-empty text. A null card or
   * a missing pass returns false.
   */
  public boolean updateCardNameInPass(TACardInfo cardInfo)
  {
    if (cardInfo == null)
    {
      return false;
    }
    PassDataInfo passDataInfo = WhiteCardUtils.getPassDataInfo(cardInfo.getPassTypeId(), cardInfo.getOrganizationPassId());
    String title = WhiteCardUtils.getPassFieldValue(passDataInfo, "text[0]");
    if (passDataInfo == null)
    {
      LogC.detail("OpenAccessCardOperator", "[AccessCard] updateCardNameInPass passDataInfo is null.", false);
      return false;
    }
    if (!TextUtils.equals(cardInfo.getCardDesc(), title))
    {
      boolean result;
      if (WhiteCardCredentialUtils.isSpecialPass(cardInfo.getPassTypeId()))
      {
        PassDataFieldInfo fieldInfo = new PassDataFieldInfo("text[0]", "\u6807\u9898", cardInfo.getCardDesc());
        List<PassDataFieldInfo> fieldList = new ArrayList<>();
        fieldList.add(fieldInfo);
        PassDataField fields = passDataInfo.getFields();
        if (fields != null)
        {
          fields.setCommonFields(fieldList);
        }
        result = AccessCardUtils.updateInstanceByInfo(passDataInfo, false);
      }
      else
      {
        WhiteCardUtils.updateCommonField(passDataInfo, new PassDataFieldInfo("text[0]", "\u6807\u9898", cardInfo.getCardDesc()));
        result = !TextUtils.isEmpty(new ClaimWhiteCardOperator(this.context, null).updatePassInfo(passDataInfo));
      }
      LogC.detail("OpenAccessCardOperator", "[AccessCard] updateCardNameInPass result = " + result, false);
      return result;
    }
    return true;
  }

  /**
   * Runs only for BYD pass types. It asks the pass server to add ADF code DF00, sending the pass
   * serial number, the source pass type id held in cardAid, the CPLC and appletAid. A failure is
   * only logged and reported as 6204, and issuance continues.
   */
  public final void addBydAdfCode()
  {
    if (!BydCarKeyUtils.isBydPassType(this.passTypeIdentifier))
    {
      return;
    }
    PassDBInfo passDBInfo = OverseaWhiteCardUtils.getPassDBInfo(this.context, this.passTypeIdentifier, this.orgPassId);
    if (passDBInfo == null)
    {
      LogC.warn("OpenAccessCardOperator", "[AccessCard] addAdfCode failed, passDBInfo is null.", false);
      return;
    }
    String serialNumber = passDBInfo.getSerialNumber();
    String cplc = ESEInfoManager.getInstance(BaseCommonContext.getContext()).queryCplc();
    BydAddCodeRequest request = new BydAddCodeRequest(this.cardAid, cplc, this.appletAid);
    request.setPassNumber(serialNumber);
    request.setAdfCode("DF00");
    request.setOperation("add");
    CardServerBaseResponse response = new WalletPassServer(BaseCommonContext.getContext(), "WalletPass").handleAdfEvents(request);
    if (response != null && response.returnCode == 0)
    {
      LogC.info("OpenAccessCardOperator", "[AccessCard] addBydAdfCode: success ");
    }
    else
    {
      LogC.info("OpenAccessCardOperator", "[AccessCard] addBydAdfCode: fail" + (response != null ? response.returnCode : "null"));
      AccessHianalyticsUtil.reportEventWithDetail(this.sceneInfo, "Wallet_041003001", 6204, "6204", AccessHianalyticsConstant.CodeDescribe.getDescriptions().get("6204") + ". uid|atqa=" + AccessCardUtils.maskMiddle(getUid()) + "|" + getAtqa() + buildCardDebugInfo(this.reserved), "-1", AccessCardUtils.maskMiddle(getUid()));
    }
  }

  /**
   * Converts executed commands back into server records. A null lastCommand gives an empty list. A
   * command with a status word carries its response data plus the status word as content, so "AB"
   * and "9000" give "AB9000". A command without a status word is sent with empty content and a
   * null status.
   */
  public final List<ServerAccessAPDU> toServerApdus(List<ApduCommand> commandList, ApduCommand lastCommand)
  {
    List<ServerAccessAPDU> serverApdus = new ArrayList<>();
    if (lastCommand != null)
    {
      for (ApduCommand command : commandList)
      {
        ServerAccessAPDU serverApdu = new ServerAccessAPDU();
        serverApdu.setApduId(String.valueOf(command.getIndex()));
        if (!StringUtil.isEmpty(command.getSw(), true))
        {
          serverApdu.setApduContent(command.getRapdu() + command.getSw());
          serverApdu.setApduStatus(command.getSw());
          serverApdu.setCommand(command.getApdu());
          serverApdu.setChecker(command.getCheckers());
        }
        else
        {
          serverApdu.setApduContent("");
          serverApdu.setApduStatus(null);
        }
        serverApdus.add(serverApdu);
      }
    }
    return serverApdus;
  }

  /**
   * Builds commands from server records. Records whose id is blank or not an integer are skipped
   * with a log. A checker string "9000|6A82" becomes two expected values.
   */
  public final List<ApduCommand> toApduCommands(List<ServerAccessAPDU> serverApdus)
  {
    List<ApduCommand> commandList = new ArrayList<>();
    for (ServerAccessAPDU serverApdu : serverApdus)
    {
      String apduId = serverApdu.getApduId();
      if (StringUtil.isEmpty(apduId, true))
      {
        LogC.error("OpenAccessCardOperator", "[AccessCard]ServerAccessServiceImpl changeServerAccessAPDU2ApduCommand, invalid apduId");
        continue;
      }
      try
      {
        ApduCommand command = new ApduCommand();
        command.setIndex(Integer.parseInt(apduId));
        command.setApdu(serverApdu.getApdu());
        if (serverApdu.getChecker() != null)
        {
          command.setCheckers(serverApdu.getChecker().split("[|]"));
        }
        commandList.add(command);
      }
      catch (NumberFormatException e)
      {
        LogC.error("OpenAccessCardOperator", "[AccessCard]ServerAccessServiceImpl changeServerAccessAPDU2ApduCommand, NumberFormatException");
      }
    }
    return commandList;
  }

  /**
   * Result 0 leads to the success report; any other code goes to handleUpdateTaFailure, which
   * deletes the opened card.
   */
  public final void updateTaInfoAndReport()
  {
    int result = updateTaInfo();
    if (result == 0)
    {
      LogC.detail("OpenAccessCardOperator", "[AccessCard]Update TaInfo Successfully. ", false);
      reportOpenCardSuccess();
    }
    else
    {
      LogC.detail("OpenAccessCardOperator", "[AccessCard]Update TaInfo Failed. ", false);
      handleUpdateTaFailure(result);
    }
  }

  /**
   * Only TSM code 100000 counts as success. Any other code sends an error report with the AID and
   * the code, reports event 3003 and returns error -C101.
   */
  public final boolean createSsd()
  {
    LogC.info("OpenAccessCardOperator", "[AccessCard]CreatSSD Begin:.");
    TSMOperateResponse response = TSMOperator.getInstance(this.context).createSsd(this.appletAid, this.cardType);
    int resultCode = response.getResultCode();
    if (100000 != resultCode)
    {
      LogC.info("OpenAccessCardOperator", "[AccessCard]CreatSSD: fail : " + response.getResultCode());
      String message = "OpenAccessCardOperator: issueAccessCard() create ssd fail." + response.getResultCode();
      Map<String, String> reportMap = new HashMap<>();
      reportMap.put("aid", this.appletAid);
      reportMap.put("fail_code", String.valueOf(resultCode));
      LogC.reportError("OpenAccessCardOperator", 907125786, reportMap, message, false, false);
      LogUploadOperator.getInstance(this.context).uploadLog(this.cardType, "-1", AccessHianalyticsConstant.CodeDescribe.getDescriptions().get("3003"), 13);
      AccessHianalyticsUtil.reportEventWithDetail(this.sceneInfo, "Wallet_041003001", 3003, "3003", AccessHianalyticsConstant.CodeDescribe.getDescriptions().get("3003") + ". uid|atqa=" + AccessCardUtils.maskMiddle(getUid()) + "|" + getAtqa() + buildCardDebugInfo(this.reserved), "-1", AccessCardUtils.maskMiddle(getUid()));
      handleResult(resultCode, buildErrorInfo("-C101", resultCode));
      return false;
    }
    LogC.info("OpenAccessCardOperator", "[AccessCard]CreatSSD: Success. ");
    return true;
  }

  /**
   * Five or more existing access cards return 1101 before any TA write. The issuer id stored in
   * the entry is cardCategory when set, otherwise cardType. An entry already present for appletAid
   * is rewritten; otherwise a new one is added. 99 is the code returned when a TA write fails.
   */
  public final int updateTaInfo()
  {
    LogC.info("OpenAccessCardOperator", "[AccessCard]updateTaInfo: start---");
    String userId = NFCAccountManager.getInstance(BaseCommonContext.getAppContext()).getUserId();
    List<?> cardList = WalletTaManager.getInstance(this.context).getAccessCardList();
    if (cardList != null && cardList.size() >= 5)
    {
      return 1101;
    }
    String issuerId;
    if (StringUtil.isEmpty(this.cardCategory, true))
    {
      issuerId = this.cardType;
    }
    else
    {
      issuerId = this.cardCategory;
    }
    TACardInfo cardInfo = WalletTaManager.getInstance(this.context).getCardByAid(this.appletAid);
    int result;
    if (cardInfo != null)
    {
      result = updateTaInfoNotEmpty(userId, 99, issuerId, cardInfo);
    }
    else
    {
      result = updateTaInfoEmpty(userId, 99, issuerId);
    }
    LogC.info("OpenAccessCardOperator", "[AccessCard]updateTaInfo: end ---" + result);
    return result;
  }

  /**
   * Generic write error, with the white-card return-code text as its description.
   */
  public final ErrorInfo buildErrorInfo(String errorCode, int resultCode)
  {
    return buildWriteErrorInfo(errorCode, resultCode, this.context.getResources().getString(R.string.white_card_returnCode11));
  }

  /**
   * Creates a TA entry keyed by appletAid. The card art is uidAtqa, plus "|" and subInfo when
   * given, which is the layout fillPassFields splits UID and ATQA from. The status starts at 2 and
   * may change in saveNewTaInfo. The SM AID is stored only for t_huawei_mjk_m1.
   */
  public final int updateTaInfoEmpty(String userId, int failCode, String issuerId)
  {
    LogC.info("OpenAccessCardOperator", "[AccessCard]updateTaInfoEmpty: start---");
    TACardInfo cardInfo = new TACardInfo();
    cardInfo.setAid(this.appletAid);
    cardInfo.setAppletAid(this.appletAid);
    if (this.subInfo != null)
    {
      cardInfo.setCardArt(this.uidAtqa + "|" + this.subInfo);
    }
    else
    {
      cardInfo.setCardArt(this.uidAtqa);
    }
    cardInfo.setUserId(userId);
    fillCardName(cardInfo);
    cardInfo.updateCardStatus(2);
    cardInfo.setUpdateTime(System.currentTimeMillis());
    cardInfo.setCardGroup(4);
    cardInfo.setCardType(13);
    cardInfo.setBankIssuerId(issuerId);
    cardInfo.setAddressType("3");
    cardInfo.setPicType("0");
    if (TextUtils.equals(this.cardType, "t_huawei_mjk_m1"))
    {
      cardInfo.setSmAid(this.smAid);
    }
    return saveNewTaInfo(failCode, cardInfo);
  }

  /**
   * The middle text depends on the sign of resultCode: negative codes such as -1 get the
   * network-failure description, while zero or positive codes get the write-failed description.
   */
  public final ErrorInfo buildWriteErrorInfo(String errorCode, int resultCode, String description)
  {
    String writeFailedTitle = this.context.getResources().getString(R.string.wb_card_manage_write_card_failed);
    String writeFailedDesc = this.context.getResources().getString(R.string.ac_write_failed_desc);
    return AccessCardUtils.buildErrorInfo(errorCode, writeFailedTitle,
        resultCode < 0 ? this.context.getResources().getString(R.string.ac_network_failed_desc) : writeFailedDesc, description, 0);
  }

  /**
   * For super cards the status becomes 1 when the manager API has an activate step, 233 when the
   * pass state is 3, and otherwise 2 when the pass's append field activeStateInAddress is "1".
   * Later rules win, so pass state 3 or that field override the activate-step status. After
   * addCard, a super card whose pass state is 1 is activated, and the name is synced to the pass.
   * A full TA returns 1101, and other TA errors return failCode.
   */
  public final int saveNewTaInfo(int failCode, TACardInfo cardInfo)
  {
    if (this.passTypeIdentifier != null)
    {
      fillPassInfo(cardInfo);
    }
    boolean isSuperAccessCard = TextUtils.equals("super_accesscard", this.cardType);
    PassDBInfo passDBInfo = null;
    if (isSuperAccessCard)
    {
      SuperAccessCardManagerApi api = Router.getSuperAccessCardManagerApi(this.context);
      if (api != null && api.hasStep("super_access_step_activate"))
      {
        cardInfo.updateCardStatus(1);
      }
      MainSubTableInfo mainSubTableInfo = PassOperateManager.getInstance(this.context).queryMainSubTableInfo(this.passTypeIdentifier, this.orgPassId);
      if (mainSubTableInfo != null)
      {
        passDBInfo = mainSubTableInfo.getMainTableInfo();
        if (passDBInfo != null)
        {
          if (passDBInfo.getPassState() == 3)
          {
            cardInfo.updateCardStatus(233);
          }
          else
          {
            PassDataInfo passDataInfo = PassUtil.fromJson(passDBInfo.getPassData(), PassDataInfo.class);
            if (passDataInfo != null && passDataInfo.getFields() != null)
            {
              List<PassDataFieldInfo> appendFields = passDataInfo.getFields().getAppendFields();
              if (appendFields != null)
              {
                for (PassDataFieldInfo fieldInfo : appendFields)
                {
                  if (TextUtils.equals(fieldInfo.getKey(), "activeStateInAddress") && TextUtils.equals(fieldInfo.getValue(), "1"))
                  {
                    AccessCardUtils.reportCardDataSync("Update superaccesscard status");
                    cardInfo.updateCardStatus(2);
                    break;
                  }
                }
              }
            }
          }
        }
      }
      LogC.detail("OpenAccessCardOperator", "[SuperAccessCard] update super access Ta" + cardInfo.getCardStatus(), false);
    }
    setCardStatusFromPass(cardInfo);
    LogC.detail("OpenAccessCardOperator", "[AccessCard]updateTaInfoEmpty: taInfo Bytes = " + AccessCardUtils.getBytesLengthOfString(cardInfo.getCardInfoString()), false);
    try
    {
      WalletTaManager.getInstance(this.context).addCard(cardInfo);
      if (TextUtils.equals("super_accesscard", this.cardType) && passDBInfo != null && passDBInfo.getPassState() == 1)
      {
        AccessCardUtils.activatePass(this.context, this.passTypeIdentifier, this.orgPassId);
      }
      updateCardNameInPass(cardInfo);
      return 0;
    }
    catch (WalletTaException.WalletTaCardAlreadyExistException e)
    {
      LogC.error("OpenAccessCardOperator", "WalletTaCardAlreadyExistException ");
    }
    catch (WalletTaException.WalletTaCardNumReachMaxException e)
    {
      LogC.error("OpenAccessCardOperator", "WalletTaCardNumReachMaxException ");
      return 1101;
    }
    catch (WalletTaException.WalletTaBadParammeterException e)
    {
      LogC.error("OpenAccessCardOperator", "WalletTaBadParammeterException ");
    }
    catch (WalletTaException.WalletTaSystemErrorException e)
    {
      LogC.error("OpenAccessCardOperator", "WalletTaSystemErrorException ");
    }
    return failCode;
  }

  /**
   * Card-limit error, shown when the TA card list is full.
   */
  public final ErrorInfo buildCardMaxErrorInfo(String errorCode, String description)
  {
    return AccessCardUtils.buildErrorInfo(errorCode, this.context.getResources().getString(R.string.ac_error_info_cardmax_fail),
        this.context.getResources().getString(R.string.ac_error_info_cardmax), description, -1);
  }

  /**
   * Rewrites an existing entry in place. The name is reset to the default home name, which
   * fillPassInfo may then replace. The status is kept for super cards and set to 2 for others. The
   * group, type, address and picture values are the same fixed ones a new entry gets.
   */
  public final int updateTaInfoNotEmpty(String userId, int failCode, String issuerId, TACardInfo cardInfo)
  {
    LogC.info("OpenAccessCardOperator", "[AccessCard]updateTaInfoNotEmpty: start---");
    if (this.subInfo != null)
    {
      cardInfo.setCardArt(this.uidAtqa + "|" + this.subInfo);
    }
    else
    {
      cardInfo.setCardArt(this.uidAtqa);
    }
    cardInfo.setCardDesc(this.context.getResources().getString(R.string.default_home_name));
    if (TextUtils.equals(cardInfo.getBankIssuerId(), "super_accesscard"))
    {
      cardInfo.updateCardStatus(cardInfo.getCardStatus());
    }
    else
    {
      cardInfo.updateCardStatus(2);
    }
    cardInfo.setUpdateTime(System.currentTimeMillis());
    cardInfo.setCardGroup(4);
    cardInfo.setCardType(13);
    cardInfo.setBankIssuerId(issuerId);
    cardInfo.setAppletAid(this.appletAid);
    cardInfo.setUserId(userId);
    cardInfo.setAddressType("3");
    cardInfo.setPicType("0");
    if (TextUtils.equals(this.cardType, "t_huawei_mjk_m1"))
    {
      cardInfo.setSmAid(this.smAid);
    }
    return saveUpdatedTaInfo(failCode, cardInfo);
  }

  /**
   * Removes the entry, then adds it again. A missing entry is ignored, but a system error while
   * removing returns the incoming code without adding. resultCode becomes 0 on a successful add
   * and 1101 on a full TA; other add errors keep the incoming failure code.
   */
  public final int saveUpdatedTaInfo(int resultCode, TACardInfo cardInfo)
  {
    if (this.passTypeIdentifier != null)
    {
      fillPassInfo(cardInfo);
    }
    try
    {
      WalletTaManager.getInstance(this.context).removeCard(this.appletAid);
    }
    catch (WalletTaException.WalletTaCardNotExistException e)
    {
      LogC.error("OpenAccessCardOperator", "WalletTaCardNotExistException");
    }
    catch (WalletTaException.WalletTaSystemErrorException e)
    {
      LogC.error("OpenAccessCardOperator", "WalletTaSystemErrorException");
      return resultCode;
    }
    try
    {
      WalletTaManager.getInstance(this.context).addCard(cardInfo);
      resultCode = 0;
    }
    catch (WalletTaException.WalletTaCardAlreadyExistException e)
    {
      LogC.error("OpenAccessCardOperator", "WalletTaCardAlreadyExistException");
    }
    catch (WalletTaException.WalletTaCardNumReachMaxException e)
    {
      LogC.error("OpenAccessCardOperator", "WalletTaCardNumReachMaxException");
      resultCode = 1101;
    }
    catch (WalletTaException.WalletTaBadParammeterException e)
    {
      LogC.error("OpenAccessCardOperator", "WalletTaBadParammeterException");
    }
    catch (WalletTaException.WalletTaSystemErrorException e)
    {
      LogC.error("OpenAccessCardOperator", "WalletTaSystemErrorException");
    }
    return resultCode;
  }

  public final void reportOpenedPass()
  {
    new PassReportManager(this.context).reportOpened(this.orgPassId, this.passTypeIdentifier);
  }

  /**
   * Skipped entirely when skipReport is set; otherwise it makes the same choice between an IM
   * message and a pass report as reportOpenCardSuccess.
   */
  public final void reportPassResult()
  {
    if (!this.skipReport)
    {
      if (StringUtil.isEmpty(this.passTypeIdentifier, true))
      {
        LogC.detail("OpenAccessCardOperator", "[AccessCard]PassTypeId is null, report IM message. ", false);
        reportImMessage();
      }
      else
      {
        new PassReportManager(this.context).reportPass(this.passTypeIdentifier, this.orgPassId, 1, 0);
      }
    }
  }

  /**
   * Enables shared data before deleting. ticket_exhibition cards are deleted under the
   * t_huawei_mjk_m1 type. deleteFlag is passed through unchanged, and the calls in this class pass
   * false.
   */
  public final void deleteAccessCard(boolean deleteFlag)
  {
    AcShareDataUtil.getInstance().setEnabled(true);
    new DeteleAccessCardOperator(this.context, null).deleteAccessCard("ticket_exhibition".equals(this.cardType) ? "t_huawei_mjk_m1" : this.cardType, this.appletAid, deleteFlag);
  }

  /**
   * Runs the server-driven APDU loop while holding the global APDU lock. Each round executes the
   * current batch on the same channel, posts the results with currentStep, and takes the next
   * batch and step from the reply. An empty next batch ends with 0. A null reply ends with -1
   * after reporting -101. Code 200059 with retry checking ends with 1 and no report, and other
   * non-zero codes report and end with -1. The channel is closed after the loop in each of these
   * cases.
   */
  public final int executeApdus(String transactionId, List<ServerAccessAPDU> apduList, String nextStep)
  {
    LogC.info("OpenAccessCardOperator", "[AccessCard]RequestOpenCard executeCommand begin: ");
    synchronized (IAPDUService.APDU_LOCK)
    {
      String model = Build.MODEL;
      String cplc = ESEApiFactory.createESEApi(this.context).queryCplc();
      String productVersion = ProductConfigUtil.getProductVersion();
      ChannelID channelId = null;
      String currentStep = nextStep;
      int result = -1;
      List<ServerAccessAPDU> serverApdus = apduList;
      do
      {
        List<ApduCommand> commandList = toApduCommands(serverApdus);
        TaskResult taskResult = this.apduService.executeApduList(commandList, channelId);
        // The channel opened for the first batch is reused in later rounds.
        channelId = (ChannelID) taskResult.getChannelId();
        LogC.info("OpenAccessCardOperator", "[AccessCard]OpenAccessCardOperator executeCommand, oma execute command, " + taskResult.getDescription());
        List<ServerAccessAPDU> executedApdus = toServerApdus(commandList, taskResult.getLastCommand());
        Map<String, String> params = new HashMap<>();
        params.put("appletAid", this.appletAid);
        params.put("issuerid", this.cardType);
        params.put("cplc", cplc);
        ServerAccessApplyAPDURequest request = new ServerAccessApplyAPDURequest(transactionId, params, executedApdus.size(), executedApdus, model,
            productVersion);
        request.setCurrentStep(currentStep);
        request.setSn(" ");
        request.setSrcTransactionID(transactionId);
        ServerAccessApplyAPDUResponse response = this.server.applyApdu(request);
        if (response == null)
        {
          LogC.error("OpenAccessCardOperator", "[AccessCard]RequestOpenCard fail, invalid apply apdu response");
          LogUploadOperator.getInstance(this.context).uploadLog(this.cardType, "-1", AccessHianalyticsConstant.CodeDescribe.getDescriptions().get("3007"), 13);
          AccessHianalyticsUtil.reportEventWithDetail(this.sceneInfo, "Wallet_041003001", 3007, "3007", AccessHianalyticsConstant.CodeDescribe.getDescriptions().get("3007") + ". uid|atqa=" + AccessCardUtils.maskMiddle(getUid()) + "|" + getAtqa() + buildCardDebugInfo(this.reserved), "-1", AccessCardUtils.maskMiddle(getUid()));
          handleResult(-101, buildErrorInfo("-C105", -99));
          break;
        }
        LogC.info("OpenAccessCardOperator", "[AccessCard]OpenAccessCardOperator executeCommand, apply apdu response = " + response.returnCode);
        if (response.returnCode != 0)
        {
          if (this.isRetryCheckEnabled && response.getErrorInfo() != null && TextUtils.equals(response.getErrorInfo().getErrorCode(), "200059"))
          {
            LogC.error("OpenAccessCardOperator", "[AccessCard]RequestOpenCard fail, hit 200059 need retry");
            result = 1;
          }
          else
          {
            LogC.error("OpenAccessCardOperator", "[AccessCard]RequestOpenCard fail, Get next APDU fail.");
            LogUploadOperator.getInstance(this.context).uploadLog(this.cardType, "-1", AccessHianalyticsConstant.CodeDescribe.getDescriptions().get("3008"), 13);
            AccessHianalyticsUtil.reportEventWithDetail(this.sceneInfo, "Wallet_041003001", 3008, "3008", AccessHianalyticsConstant.CodeDescribe.getDescriptions().get("3008") + ". uid|atqa=" + AccessCardUtils.maskMiddle(getUid()) + "|" + getAtqa() + buildCardDebugInfo(this.reserved), "-1", AccessCardUtils.maskMiddle(getUid()));
            ErrorInfo errorInfo = buildErrorInfo("-C105", response.returnCode);
            handleResult(response.returnCode, errorInfo);
          }
          break;
        }
        serverApdus = response.getApduList();
        currentStep = response.getNextStep();
        if (serverApdus == null || serverApdus.isEmpty())
        {
          LogC.info("OpenAccessCardOperator", "[AccessCard]RequestOpenCard APDU is empty, no need to execute. ");
          result = 0;
        }
      }
      while (serverApdus != null && !serverApdus.isEmpty());
      this.apduService.closeChannel(channelId);
      return result;
    }
  }

  /**
   * Asks the server for the instance AID. The issuer id sent is the pass's passGroupType field
   * when present, otherwise cardType. The source pass type id is stored both in cardAid and in the
   * scene. A reply of -1 or -2 triggers one more request, and the second reply is final.
   */
  public final boolean getAccessCardAid()
  {
    LogC.info("OpenAccessCardOperator", "[AccessCard]getAccessCardAid Begin:.");
    GetAccessCardAidRequest request = new GetAccessCardAidRequest();
    String model = Build.MODEL;
    String cplc = ESEApiFactory.createESEApi(this.context).queryCplc();
    String passGroupType = WhiteCardUtils.queryFieldValue(this.passTypeIdentifier, this.orgPassId, "passGroupType");
    request.setCplc(cplc);
    request.setDeviceModel(model);
    request.setIssuerId(TextUtils.isEmpty(passGroupType) ? this.cardType : passGroupType);
    String srcPassTypeId = this.cardAid = OverseaWhiteCardUtils.getSrcPassTypeId(this.context, this.passTypeIdentifier, this.orgPassId);
    HianalyticsSceneInfo sceneInfo = this.sceneInfo;
    if (sceneInfo != null)
    {
      sceneInfo.setSrcPassTypeId(srcPassTypeId);
    }
    request.setSrcPassTypeId(this.cardAid);
    if (TextUtils.equals(this.cardType, "t_huawei_mjk_m1"))
    {
      request.setType(String.valueOf(17));
    }
    if (TextUtils.equals(this.cardType, "super_accesscard"))
    {
      LogC.info("OpenAccessCardOperator", "[SuperAccessCard] getAccessCardAid: is super access card.");
      request.setSuperCard(1);
      request.setType(String.valueOf(17));
    }
    GetAccessCardAidResponse response = this.server.getAccessCardAid(request);
    if (-2 == response.getReturnCode() || -1 == response.getReturnCode())
    {
      LogC.info("OpenAccessCardOperator", "[AccessCard]getAccessCardAid try again, returnCode is: " + response.getReturnCode());
      response = this.server.getAccessCardAid(request);
    }
    return handleAccessCardAidResponse(response);
  }

  /**
   * Accepts the reply only with code 0, a non-blank instance AID and, for t_huawei_mjk_m1, a
   * non-blank SM AID; it then stores both AIDs. Any other reply reports 3001 and -C103 and returns
   * false, which ends issuance.
   */
  public final boolean handleAccessCardAidResponse(GetAccessCardAidResponse response)
  {
    if (response.getReturnCode() == 0 && !StringUtil.isEmpty(response.getInstanceAid(), true)
        && (!TextUtils.equals(this.cardType, "t_huawei_mjk_m1") || !StringUtil.isEmpty(response.getSmAid(), true)))
    {
      this.appletAid = response.getInstanceAid();
      this.smAid = response.getSmAid();
      String aidInfo;
      if (TextUtils.equals(this.cardType, "t_huawei_mjk_m1"))
      {
        aidInfo = "VcmAid = " + this.appletAid + ", SmAid = " + this.smAid;
      }
      else
      {
        aidInfo = "Aid = " + this.appletAid;
      }
      LogC.info("OpenAccessCardOperator", "[AccessCard]getAccessCardAid Success. " + aidInfo);
      return true;
    }
    LogC.info("OpenAccessCardOperator", "[AccessCard]getAccessCardAid: fail : " + response.getReturnCode());
    LogUploadOperator.getInstance(this.context).uploadLog(this.cardType, "-1", AccessHianalyticsConstant.CodeDescribe.getDescriptions().get("3001"), 13);
    AccessHianalyticsUtil.reportEventWithDetail(this.sceneInfo, "Wallet_041003001", 3001, "3001", AccessHianalyticsConstant.CodeDescribe.getDescriptions().get("3001") + ". uid|atqa=" + AccessCardUtils.maskMiddle(getUid()) + "|" + getAtqa() + buildCardDebugInfo(this.reserved), "-1", AccessCardUtils.maskMiddle(getUid()));
    ErrorInfo errorInfo = buildErrorInfo("-C103", response.getReturnCode());
    handleResult(response.getReturnCode(), errorInfo);
    return false;
  }

  /**
   * Passes of group ticket_exhibition or key_accesscard use their text[0] field as it is. Others
   * compare against the names of TA access cards in group 4. With names "Home" and "Home2" and
   * cardName "Home", the candidates "Home" and "Home2" are taken and "Home3" is returned. There
   * are size+1 candidates and at most size names, so one is always free. An empty TA list returns
   * cardName.
   */
  public final String generateUniqueCardName(String cardName, PassDataInfo passDataInfo)
  {
    String passGroup = WhiteCardUtils.getPassFieldValue(passDataInfo, "passGroup");
    if (!"ticket_exhibition".equals(passGroup) && !"key_accesscard".equals(passGroup))
    {
      ArrayList<TACardInfo> cardList = WalletTaManager.getInstance(this.context).getAccessCardList();
      if (cardList != null && cardList.size() != 0)
      {
        List<String> cardNames = new ArrayList<>();
        for (TACardInfo cardInfo : cardList)
        {
          if (cardInfo.getCardGroup() == 4)
          {
            cardNames.add(cardInfo.getCardDesc());
          }
        }
        // The first candidate is the plain name, then numbered variants starting at 2
        for (int index = 1; index <= cardNames.size() + 1; index++)
        {
          String suffix;
          if (index == 1)
          {
            suffix = "";
          }
          else
          {
            suffix = Integer.toString(index);
          }
          if (cardNames.indexOf(cardName + suffix) < 0)
          {
            return cardName + suffix;
          }
        }
      }
      return cardName;
    }
    return WhiteCardUtils.getPassFieldValue(passDataInfo, "text[0]");
  }

  /**
   * The ATQA is the second |-separated part of uidAtqa: "04AB|0044" gives "0044", and a single
   * part or empty input gives "".
   */
  public final String getAtqa()
  {
    String str = "";
    if (!TextUtils.isEmpty(this.uidAtqa))
    {
      String[] arrayOfString = this.uidAtqa.split("\\|");
      if (arrayOfString.length >= 2)
        str = arrayOfString[1];
    }
    return str;
  }

  /**
   * The UID is the first |-separated part: "04AB|0044" gives "04AB", and empty input gives "".
   */
  public final String getUid()
  {
    String str = "";
    if (!TextUtils.isEmpty(this.uidAtqa))
    {
      String[] arrayOfString = this.uidAtqa.split("\\|");
      if (arrayOfString.length >= 1)
        str = arrayOfString[0];
    }
    return str;
  }

  /**
   * Reads pass JSON from the main table row; a missing row or malformed JSON gives null.
   */
  public PassDataInfo getPassDataFromDb(String passTypeId, String passId)
  {
    MainSubTableInfo mainSubTableInfo = PassOperateManager.getInstance(this.context).queryMainSubTableInfo(passTypeId, passId);
    PassDataInfo passDataInfo = null;
    if (mainSubTableInfo == null || mainSubTableInfo.getMainTableInfo() == null)
    {
      LogC.error("OpenAccessCardOperator", "get MainSubTableInfo failed");
      return null;
    }
    String passData = mainSubTableInfo.getMainTableInfo().getPassData();
    try
    {
      passDataInfo = new Gson().fromJson(passData, PassDataInfo.class);
    }
    catch (JsonSyntaxException e)
    {
      LogC.error("OpenAccessCardOperator", "getPassDBInfo JsonSyntaxException");
    }
    return passDataInfo;
  }

  /**
   * Callback for the editAccessCard call in fillPassInfo; it only logs the result code.
   */
  public static class ReportEditAccessCallback
    implements EditAccessCallback
  {
    private ReportEditAccessCallback()
    {
    }

    @Override
    public void onEditFinished(int resultCode)
    {
      LogC.detail("OpenAccessCardOperator", "[AccessCard]setTaInfoFromPass editAccessCard resultCode = " + resultCode, true);
    }
  }
}
