/*
 * Single entry point for white card operations: most requests become task Runnables posted to one
 * background HandlerThread, so they run one at a time in the order they were posted. Each task
 * gets a BaseResultHandler built on the main-looper Handler, through which results reach the
 * caller's callbacks. Before every post, ensureOperateHandler checks that the background looper is
 * still alive and starts a new thread if it is not. downloadAndInstall, prePersonalize,
 * cleanWhiteCard, getPassSecret and requestToken instead run directly on the caller's thread.
 */
package com.huawei.wallet.base.whitecard.logic;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.server.card.model.ServerAccessAPDU;
import com.huawei.wallet.base.Payment.LivingPaymentCardEntity;
import com.huawei.wallet.base.accesscard.entity.ClaimAccessCardEntity;
import com.huawei.wallet.base.pass.ModifyNFCCardCallBack;
import com.huawei.wallet.base.whitecard.base.BaseCallback;
import com.huawei.wallet.passcommon.business.whitecard.base.BaseResultHandler;
import com.huawei.wallet.passcommon.business.whitecard.base.ResultCallBack;
import com.huawei.wallet.passcommon.business.whitecard.base.WhiteCardAidCallback;
import com.huawei.wallet.base.whitecard.logic.api.WhiteCardOperateLogicApi;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.ClaimWhiteCardOperator;
import com.huawei.wallet.base.whitecard.logic.operator.DeleteWhiteCardOperator;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.common.WhiteCardOperatorApi;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.common.WhiteCardOperatorImpl;
import com.huawei.wallet.passcommon.business.whitecard.logic.task.AddAccessCardPassTask;
import com.huawei.wallet.passcommon.business.whitecard.logic.task.AddExpandPassTask;
import com.huawei.wallet.passcommon.business.whitecard.logic.task.AddLivingPaymentCardPassTask;
import com.huawei.wallet.passcommon.business.whitecard.logic.task.AddWhiteCardTask;
import com.huawei.wallet.passcommon.business.whitecard.logic.task.CheckEseSpaceTask;
import com.huawei.wallet.passcommon.business.whitecard.logic.task.DeleteWhiteCardTask;
import com.huawei.wallet.passcommon.base.passcomponent.model.DeleteWhiteCardExtraParams;
import com.huawei.wallet.passcommon.business.whitecard.logic.task.InitWhiteCardTask;
import com.huawei.wallet.passcommon.business.whitecard.logic.task.WriteWhiteCardTask;
import com.huawei.wallet.base.whitecard.logic.task.pass.RequestAccessCardSecTask;
import com.huawei.wallet.passcommon.business.whitecard.server.response.PassSecretResponse;
import com.huawei.wallet.base.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.walletkit.report.ReportWalletKitEventConstant;

import java.util.List;

public final class WhiteCardOperateLogic
  implements WhiteCardOperateLogicApi
{
  private static final String logTag = WhiteCardOperateLogic.class.getSimpleName();

  /**
   * Zero-length array used only as the monitor for creating the singleton.
   */
  private static final byte[] lock = new byte[0];
  /**
   * Volatile so a thread that sees a non-null instance outside the lock also sees its fully built
   * fields.
   */
  private static volatile WhiteCardOperateLogic instance;
  private final Context context;
  private final Handler mainHandler;
  /**
   * Not final because ensureOperateHandler may replace it with a handler on a new thread; it is
   * read and replaced without any lock.
   */
  private Handler operateHandler;
  /**
   * One operator instance is shared by every task posted from here.
   */
  private WhiteCardOperatorApi operator;

  private WhiteCardOperateLogic(Context context)
  {
    // Only the application context is kept, since the singleton outlives any single caller.
    this.context = context.getApplicationContext();
    HandlerThread handlerThread = new HandlerThread("white_card_operate_thread");
    handlerThread.start();
    Looper looper = handlerThread.getLooper();
    this.operateHandler = new Handler(looper);
    // Bound to the main looper and handed to each BaseResultHandler.
    this.mainHandler = new Handler(this.context.getMainLooper());
    this.operator = new WhiteCardOperatorImpl(this.context);
  }

  /**
   * Double-checked locking: the unsynchronized check skips the lock once the instance exists, and
   * the second check inside the lock stops two racing threads from each building one. The context
   * from the first call is the one kept; later context arguments are ignored.
   */
  public static WhiteCardOperateLogic getInstance(Context context)
  {
    if (instance == null)
      synchronized (lock)
      {
        if (instance == null) {
          instance = new WhiteCardOperateLogic(context);
        }
      }

    return instance;
  }

  public void claimWhiteCard(String passTypeId, String appletAId, BaseCallback callback, WhiteCardAidCallback whiteCardAidCallback)
  {
    // Both callbacks are required; if either is null the request is dropped after a warning and
    // nothing is reported back.
    if ((callback == null) || (whiteCardAidCallback == null))
    {
      LogC.w(logTag, "WhiteCardOperateLogic claimWhiteCard, callback == null || whiteCardAidCallback == null", false);
    }
    else
    {
      LogC.i(logTag, "claimWhiteCard: start-----", false);
      BaseResultHandler handler = new BaseResultHandler(this.mainHandler, callback, whiteCardAidCallback);

      // The task runs later on the operate thread; this method returns right after posting, before
      // any work is done.
      Runnable addWhiteCardTask = new AddWhiteCardTask(this.context, this.operator, appletAId, handler, passTypeId);

      ensureOperateHandler();
      this.operateHandler.post(addWhiteCardTask);
      LogC.i(logTag, "claimWhiteCard: end-----", false);
    }
  }

  public void addExpandPass(String alias, String serviceId, String userId, String token, String serviceUrl, BaseCallback callback, WhiteCardAidCallback whiteCardAidCallback)
  {
    if ((callback == null) || (whiteCardAidCallback == null)) {
      LogC.w(logTag, "WhiteCardOperateLogic addExpandPass, callback == null || whiteCardAidCallback == null", false);
    }
    else
    {
      LogC.i(logTag, "addExpandPass: start-----", false);
      BaseResultHandler handler = new BaseResultHandler(this.mainHandler, callback, whiteCardAidCallback);

      Runnable addExpandPassTask = new AddExpandPassTask(this.context, this.operator, alias, serviceId, userId, token, serviceUrl, handler);

      ensureOperateHandler();
      this.operateHandler.post(addExpandPassTask);
      LogC.i(logTag, "addExpandPass: end-----", false);
    }
  }

  public void addAccessCardPass(String passTypeId, ClaimAccessCardEntity accessEntity, ResultCallBack callBack)
  {
    LogC.i(logTag, "addAccessCardPass: start-----", false);
    // Built with a null BaseCallback and the ResultCallBack in the second slot.
    BaseResultHandler handler = new BaseResultHandler(this.mainHandler, null, callBack);

    // The base-package access card entity is converted to the passcommon ClaimAccessCardEntity
    // type that the task takes.
    Runnable addExpandPassTask = new AddAccessCardPassTask(this.context, this.operator, passTypeId,
        com.huawei.wallet.base.pass.util.PassUtil.convert(accessEntity,
            com.huawei.wallet.passcommon.business.accesscard.entity.ClaimAccessCardEntity.class), handler);

    ensureOperateHandler();
    this.operateHandler.post(addExpandPassTask);
    LogC.i(logTag, "addAccessCardPass: end-----", false);
  }

  public void addPaymentCardPass(String passTypeId, LivingPaymentCardEntity livingPaymentCardEntity, ResultCallBack callBack)
  {
    LogC.i(logTag, "addPaymentCardPass: start-----", false);
    BaseResultHandler handler = new BaseResultHandler(this.mainHandler, null, callBack);

    // The LivingPaymentCardEntity goes to the task unconverted, unlike the access card entity
    // above.
    Runnable addExpandPassTask = new AddLivingPaymentCardPassTask(this.context, this.operator, passTypeId, livingPaymentCardEntity, handler);

    ensureOperateHandler();
    this.operateHandler.post(addExpandPassTask);
    LogC.i(logTag, "addPaymentCardPass: end-----", false);
  }

  public void readWhiteCard()
  {
  }

  /**
   * Wraps the ModifyNFCCardCallBack in a WhiteCardCallBack so the write result comes back as a
   * PassAccessResponseInfo, then delegates to the overload below.
   */
  public void writeWhiteCard(String accessToken, String serviceId, String passTypeId, String passSecId, String tag, ModifyNFCCardCallBack nfcCardCallBack)
  {
    if (null == nfcCardCallBack) {
      LogC.w(logTag, "WhiteCardOperateLogic claimWhiteCard, null == callback", false);
    } else {
      writeWhiteCard(accessToken, serviceId, passTypeId, passSecId, tag, new WhiteCardCallBack(nfcCardCallBack));
    }
  }

  public void writeWhiteCard(String accessToken, String serviceId, String passTypeId, String passSecId, String tag, WhiteCardCallBack nfcCardCallBack)
  {
    if (null == nfcCardCallBack)
    {
      LogC.w(logTag, "WhiteCardOperateLogic claimWhiteCard, null == callback", false);
    }
    else
    {
      LogC.i(logTag, "claimWhiteCard: start-----", false);
      // The same WhiteCardCallBack is given both to the result handler and to the task itself.
      BaseResultHandler handler = new BaseResultHandler(this.mainHandler, nfcCardCallBack);

      Runnable writeWhiteCardTask = new WriteWhiteCardTask(this.context, this.operator, accessToken, serviceId, passTypeId, passSecId, tag, handler, nfcCardCallBack);

      ensureOperateHandler();
      this.operateHandler.post(writeWhiteCardTask);
      LogC.i(logTag, "claimWhiteCard: end-----", false);
    }
  }

  public void deleteWhiteCard(String token, String rpan, String wNetId, @ReportWalletKitEventConstant.SceneType String scene, BaseCallback callback)
  {
    if (null == callback)
    {
      LogC.w(logTag, "WhiteCardOperateLogic deleteWhiteCard, null == callback", false);
    }
    else
    {
      LogC.i(logTag, "deleteWhiteCard: start-----", false);
      BaseResultHandler handler = new BaseResultHandler(this.mainHandler, callback);

      // The scene is wrapped in DeleteWhiteCardExtraParams, the form the delete task takes.
      Runnable deleteWhiteCardTask = new DeleteWhiteCardTask(this.context, this.operator, token, rpan, wNetId,
          new DeleteWhiteCardExtraParams(scene), handler);

      ensureOperateHandler();
      this.operateHandler.post(deleteWhiteCardTask);
      LogC.i(logTag, "deleteWhiteCard: end-----", false);
    }
  }

  public void restoreWhiteCard()
  {
  }

  public void bakeWhiteCard()
  {
  }

  /**
   * Runs synchronously on the caller's thread and returns the token directly.
   */
  public String requestToken(String serviceId)
  {
    return WhiteCardUtils.requestAccessToken(serviceId);
  }

  public void requireAccessCardSec(String passTypeId, String accountInfoTag, List<ServerAccessAPDU> accessAPDUList, BaseCallback callback)
  {
    if (null == callback)
    {
      LogC.w(logTag, "WhiteCardOperateLogic requireAccessCardSec, null == callback", false);
    }
    else
    {
      LogC.i(logTag, "requireAccessCardSec: start-----", false);
      BaseResultHandler handler = new BaseResultHandler(this.mainHandler, callback);

      Runnable requireAccessCardSecTask = new RequestAccessCardSecTask(this.context, this.operator, passTypeId, accountInfoTag, accessAPDUList, handler);

      ensureOperateHandler();
      this.operateHandler.post(requireAccessCardSecTask);
      LogC.i(logTag, "requireAccessCardSec: end-----", false);
    }
  }

  /**
   * Not posted to the operate thread: the applet download and install call is made from the
   * caller's thread, with results routed through the handler.
   */
  public void downloadAndInstall(String packageName, String aid, BaseCallback callback)
  {
    BaseResultHandler handler = new BaseResultHandler(this.mainHandler, callback);
    ClaimWhiteCardOperator claimWhiteCardOperator = new ClaimWhiteCardOperator(this.context, handler);
    claimWhiteCardOperator.downloadAndInstallAppletWithRetry(packageName, aid, null);
    LogC.i(logTag, "downloadAndInstall: end-----", false);
  }

  public void prePersonalize(String aid, String tag, BaseCallback callback)
  {
    BaseResultHandler handler = new BaseResultHandler(this.mainHandler, callback);
    ClaimWhiteCardOperator claimWhiteCardOperator = new ClaimWhiteCardOperator(this.context, handler);
    // Same direct call as downloadAndInstall; the string false and the two null arguments are
    // passed as fixed values.
    claimWhiteCardOperator.prePersonalizeWithRetry(aid, tag, "false", null, null);
    LogC.i(logTag, "prePersonalize: end-----", false);
  }

  public boolean cleanWhiteCard(String aid, @ReportWalletKitEventConstant.SceneType String scene)
  {
    LogC.i(logTag, "cleanWhiteCard: start-----", false);

    // Runs on the caller's thread; the operator is built with a null handler and the boolean it
    // returns is passed straight back.
    DeleteWhiteCardOperator deleteWhiteCardOperator = new DeleteWhiteCardOperator(this.context, null);
    return deleteWhiteCardOperator.deleteWhiteCard(aid, scene);
  }

  public void initWhiteCard(List<TACardInfo> taCardInfoList, @ReportWalletKitEventConstant.SceneType String scene, BaseCallback callback)
  {
    if (null == callback)
    {
      LogC.w(logTag, "WhiteCardOperateLogic initWhiteCard, null == callback", false);
    }
    else
    {
      LogC.i(logTag, "initWhiteCard: start-----", false);
      BaseResultHandler handler = new BaseResultHandler(this.mainHandler, callback);

      // taCardInfoList and scene go to InitWhiteCardTask unchanged; with a null callback the
      // request is dropped after a warning.
      Runnable initWhiteCardTask = new InitWhiteCardTask(this.context, this.operator, taCardInfoList, scene, handler);

      ensureOperateHandler();
      this.operateHandler.post(initWhiteCardTask);
      LogC.i(logTag, "initWhiteCard: end-----", false);
    }
  }

  public void isOpenCardAvailable(String tapayId, int length, BaseCallback callback)
  {
    if (null == callback)
    {
      LogC.w(logTag, "WhiteCardOperateLogic isOpenCardAvailable, null == callback", false);
    }
    else
    {
      LogC.i(logTag, "isOpenCardAvailable: start-----", false);
      BaseResultHandler handler = new BaseResultHandler(this.mainHandler, callback);

      // tapayId and length go to CheckEseSpaceTask unchanged; the answer reaches the caller only
      // through callback.
      Runnable isOpenCardAvailableTask = new CheckEseSpaceTask(this.context, this.operator, tapayId, length, handler);

      ensureOperateHandler();
      this.operateHandler.post(isOpenCardAvailableTask);
      LogC.i(logTag, "isOpenCardAvailable: end-----", false);
    }
  }

  public PassSecretResponse getPassSecret(String passTypeId, String passId)
  {
    // Synchronous: the operator is built with a null handler and its response is returned
    // directly.
    ClaimWhiteCardOperator claimWhiteCardOperator = new ClaimWhiteCardOperator(this.context, null);
    return claimWhiteCardOperator.getPassSecret(passTypeId, passId);
  }

  /**
   * Called before each post so a task is not sent to a looper that has quit. The probe message,
   * with what set to 1, goes to a plain Handler with no handleMessage override, so on a live
   * thread it is dropped without effect.
   */
  private void ensureOperateHandler()
  {
    if (this.operateHandler == null)
    {
      LogC.i(logTag, "operate handler is null ,create it");
      createOperateHandler();
    }

    // sendEmptyMessage fails once the handler's looper has quit
    if (!this.operateHandler.sendEmptyMessage(1))
    {
      LogC.i(logTag, "operate handler thread have been recycled ,re create it");
      createOperateHandler();
    }
  }

  /**
   * Starts a new thread under the same name and replaces operateHandler; getLooper blocks until
   * the thread's looper is ready, so the handler can be built right away.
   */
  private void createOperateHandler()
  {
    HandlerThread handlerThread = new HandlerThread("white_card_operate_thread");
    handlerThread.start();
    Looper looper = handlerThread.getLooper();
    this.operateHandler = new Handler(looper);
  }
}
