/*
 * Keeps the list of supported banks as JSON in shared preferences under BANK_LIST_KEY and
 * refreshes it from the server on the wallet thread pool, passing lists to UI callbacks.
 * loadBankList hands over the cached list at once when there is one, then refreshes it in the
 * background; otherwise the server fetch answers the callback. verifyBankId uses the cached list
 * only when it holds both CMBC and CGB, and otherwise fetches a fresh list before matching the id.
 * The class also checks coin account addresses with the server and reports the outcome by scene,
 * and it queues user-info and card-info tasks.
 */
package com.huawei.wallet.business.paychange.function.merge.bankaccount.model;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.pay.util.Util;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.business.financialcommon.api.callback.PayChangeCommonCallBack;
import com.huawei.wallet.business.financialcommon.api.constant.PayChangeCommonConstant;
import com.huawei.wallet.business.paychange.base.request.PayChangeRequest;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.MutilPayChangeSPUtil;
import com.huawei.wallet.business.paychange.function.account.card.request.CoinQueryBinkCardInfoRequest;
import com.huawei.wallet.business.paychange.function.account.card.response.CoinQueryBinkCardInfoResponse;
import com.huawei.wallet.business.paychange.function.account.create.entity.BankInfo;
import com.huawei.wallet.business.paychange.function.account.create.request.BankListRequest;
import com.huawei.wallet.business.paychange.function.account.create.request.CoinAccountAddressCheckRequest;
import com.huawei.wallet.business.paychange.function.account.create.response.BankListResponse;
import com.huawei.wallet.business.paychange.function.account.create.response.CoinAccountAddressCheckResponse;
import com.huawei.wallet.business.paychange.function.account.create.response.CoinAccountUserInfoQueryResponse;
import com.huawei.wallet.business.paychange.function.account.create.service.OpenAccountServiceImp;
import com.huawei.wallet.business.paychange.function.merge.bankaccount.task.AccountUserInfoTask;
import com.huawei.wallet.business.paychange.function.merge.bankaccount.task.BankCardInfoTask;
import com.huawei.wallet.business.paychange.function.merge.ui.view.MultiBaseView;
import com.huawei.wallet.business.paychange.function.merge.util.MergeReportBIUtil;
import com.huawei.wallet.business.paychange.mvp.base.BasePayChangeService;
import com.huawei.wallet.business.paychange.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class BankAccountModel extends BasePayChangeService {
  public static final String TAG = "BankAccountModel";

  /**
   * Addresses shorter than this are never sent to the server, and checkCoinAccountAddress then
   * returns without calling its callback.
   */
  public static final int ADDRESS_MIN_LENGTH = 6;

  public static final String BANK_LIST_KEY = "PayChangeBankListKey";

  public static final int SUCCESS_CODE = 0;

  public static final int FAILURE_CODE = 1;

  public static BankAccountModel getInstance() {
    return Singleton.getInstance();
  }

  /**
   * Makes a blocking network request, so it is run through asyncCheckCoinAccountAddress. The
   * callback receives null on success, on a null response, or for return codes -1 and -11, and the
   * cause-code message for any other failure. A null map or a short address means the callback is
   * never called.
   */
  public static void checkCoinAccountAddress(
      Map map, String scene, ResultCall call) {
    if (map == null) {
      LogPayChange.logWarn(TAG, "checkCoinAccountAddress map is null", false);
      return;
    }

    String address = (String) map.get("address");
    if (address != null && address.length() >= ADDRESS_MIN_LENGTH) {
      CoinAccountAddressCheckRequest request = new CoinAccountAddressCheckRequest();
      request.setBankId((String) map.get("bankId"));
      request.setAddress(address);
      CoinAccountAddressCheckResponse response =
              new OpenAccountServiceImp(BaseCommonContext.getContext()).checkCoinAccountAddress(request);
      String returnCode = null;
      if (response != null) {
        String returnMsg;
        // For example, return code 5 with cause message "X" passes "X" to the callback and reports
        // "error code:5, error desc:X". Codes -1 and -11 report "error desc:null".
        if (response.returnCode != 0) {
          String causeCodeMsg = response.getCauseCodeMsg(null);
          if ((-1 != response.getReturnCode())
              && (response.getReturnCode() != -11)) {
            returnCode = causeCodeMsg;
          }
          returnMsg = "error code:" + response.returnCode + ", error desc:" + returnCode;
        } else {
          returnMsg = "0";
        }

        // Only the create and upgrade scenes are reported, and the upgrade report also carries the
        // map's "source" value.
        if (TextUtils.equals("createAccount", scene)) {
          MergeReportBIUtil.reportInputAddress(TAG, (String) map.get("bankId"), returnMsg);
        } else if (TextUtils.equals(PayChangeCommonConstant.UpgradeAccountScene.UPGRADE_ACCOUNT, scene)) {
          MergeReportBIUtil.reportUpgradeAddressResult(
              TAG, (String) map.get("bankId"), returnMsg, (String) map.get("source"));
        }
      }

      if (call != null) {
        call.onResult(returnCode);
      }
    } else {
      LogPayChange.logDebug(TAG, "The address length is less than 6", false);
    }
  }

  public void queryBankList(MultiBaseView.OnItemClickCallBack<List<BankInfo>> callBack) {
    loadBankList(callBack, false);
  }

  /**
   * When a non-empty cache goes to the callback, the refresh runs with a null callback so the UI
   * is not answered twice. A null callback still triggers a refresh.
   */
  public void loadBankList(MultiBaseView.OnItemClickCallBack<List<BankInfo>> callBack, boolean needOrder) {
    List<BankInfo> bankList = getLocalBankList();
    if (callBack != null && !Util.isListEmpty(bankList)) {
      callBack.onItemClick(bankList);
      if (needOrder) {
        asyncQueryBankListFromServer(null, true);
      } else {
        queryBankListFromServer(null);
      }
    } else {
      if (needOrder) {
        asyncQueryBankListFromServer(callBack, true);
      } else {
        queryBankListFromServer(callBack);
      }
    }
  }

  public final void queryBankListFromServer(final MultiBaseView.OnItemClickCallBack<List<BankInfo>> callBack) {
    asyncQueryBankListFromServer(callBack, false);
  }

  public final void asyncQueryBankListFromServer(
      final MultiBaseView.OnItemClickCallBack<List<BankInfo>> callBack, final boolean needOrder) {
    // When offline, the callback gets an empty list on the caller's thread and the cache is left
    // unchanged.
    if (!NetworkUtil.isNetworkConnected(BaseCommonContext.getContext())) {
      LogPayChange.logDebug(TAG, "asyncQueryBankListFromServer network disconnected", false);
      if (callBack != null) {
        callBack.onItemClick(new ArrayList<>());
      }
      return;
    }
    // fetchBankList runs on a pool thread, so the callback is invoked on that thread.
    ThreadPoolFactory.executeByType(10010,
        TAG, "asyncQueryBankListFromServer",
        () -> fetchBankList(needOrder, callBack));
  }

  public void asyncCheckCoinAccountAddress(ResultCall<String> resultCall,
                                           Map<String, String> map, String scene) {
    ThreadPoolFactory.executeByType(10010,
        TAG, "checkCoinAccountAddress",
        () -> checkCoinAccountAddress(map, scene, resultCall));
  }

  /**
   * A missing or empty cache, or one that lacks either required bank, sends verification through a
   * server fetch. Otherwise the check runs at once on the caller's thread.
   */
  public void verifyBankId(String bankId, PayChangeCommonCallBack callBack) {
    List<BankInfo> bankList = getLocalBankList();
    boolean isLocalDataValid = true;
    if (bankList != null && !bankList.isEmpty()) {
      // The cached list is only trusted when it contains both CMBC and CGB.
      boolean hasCmbc = false;
      boolean hasCgb = false;
      for (BankInfo bank : bankList) {
        if ("CMBC".equals(bank.getBankId())) {
          hasCmbc = true;
        }
        if ("CGB".equals(bank.getBankId())) {
          hasCgb = true;
        }
      }
      if (!hasCmbc || !hasCgb) {
        isLocalDataValid = false;
      }
    } else {
      LogPayChange.logWarn(TAG, "bankList is empty, need to query bankList from server", false);
      isLocalDataValid = false;
    }

    if (!isLocalDataValid) {
      asyncFetchBankListAndVerifyBankId(bankId, callBack);
    } else {
      checkBankIdInList(bankId, callBack, bankList);
    }
  }

  /**
   * Gson returns null for empty input, so an empty or cleared preference value makes this return
   * null. Malformed JSON leaves the empty list in place.
   */
  public List<BankInfo> getLocalBankList() {
    String localBankList = MutilPayChangeSPUtil.getInstance(BaseCommonContext.getContext())
        .getString("", BANK_LIST_KEY, "");
    List<BankInfo> list = new ArrayList<>();
    try {
      list = new Gson().fromJson(localBankList, new JsonType().getType());
    } catch (JsonSyntaxException e) {
      LogPayChange.logDebug(TAG, "getSupportBankList parse error", false);
    }
    return list;
  }

  /**
   * Blocks on the network request. A null or empty response clears the cache and delivers an empty
   * list. Otherwise the response's single bankInfo is inserted at the front of its own list:
   * server list [A, B] with bankInfo C is saved and delivered as [C, A, B].
   */
  public final void fetchBankList(boolean needOrder, MultiBaseView.OnItemClickCallBack callBack) {
    BankListResponse response = null;
    if (needOrder) {
      response = requestBankList(true);
    } else {
      response = requestDefaultBankList();
    }
    List<BankInfo> list = new ArrayList<>();
    if (response == null || Util.isListEmpty(response.getBankInfoList())) {
      saveBankList("");
      if (callBack != null) {
        callBack.onItemClick(list);
      }
      return;
    }
    list = response.getBankInfoList();
    if (response.getBankInfo() != null) {
      BankInfo bankInfo = response.getBankInfo();
      list.add(0, bankInfo);
    }
    saveBankList(new Gson().toJson(list));
    if (callBack != null) {
      callBack.onItemClick(list);
    }
  }

  /**
   * Always uses the unordered request and saves the list without prepending the response's single
   * bankInfo, unlike fetchBankList. An empty or failed response clears the cache and reports
   * FAILURE_CODE.
   */
  public final void fetchBankListAndVerifyBankId(String bankId, PayChangeCommonCallBack callBack) {
    BankListResponse response;
    response= requestDefaultBankList();
    List<BankInfo> bankList;

    if (response != null && !(Util.isListEmpty(response.getBankInfoList()))) {
      bankList = response.getBankInfoList();
      saveBankList(new Gson().toJson(bankList));
      checkBankIdInList(bankId, callBack, bankList);
    } else {
      LogPayChange.logWarn(TAG, "bankList queried from server is empty!", false);
      saveBankList("");
      if (callBack != null) {
        callBack.onCommonResult(FAILURE_CODE, null, null);
      }
    }
  }

  /**
   * The comparison ignores case under Locale.ROOT, so "cmbc" matches "CMBC". bankId and every
   * listed bank id must be non-null. The first match ends the scan, and no callback means only the
   * scan runs.
   */
  public final void checkBankIdInList(String bankId, PayChangeCommonCallBack callBack,
      List<BankInfo> bankList) {
    boolean isBankIdValid = false;
    for (BankInfo bank : bankList) {
      if (bankId.toUpperCase(Locale.ROOT).equals(bank.getBankId().toUpperCase(Locale.ROOT))) {
        isBankIdValid = true;
        break;
      }
    }

    if (callBack != null) {
      if (isBankIdValid) {
        LogPayChange.logWarn(TAG, "bankId is valid, bankId is " + bankId, false);
        callBack.onCommonResult(SUCCESS_CODE, null, null);
      } else {
        LogPayChange.logWarn(TAG, "bankId is invalid, bankId is " + bankId, false);
        callBack.onCommonResult(FAILURE_CODE, null, null);
      }
    }
  }

  /**
   * Saving "" clears the cache, because getLocalBankList then yields no entries.
   */
  public final void saveBankList(String localBankList) {
    MutilPayChangeSPUtil
            .getInstance(BaseCommonContext.getContext())
            .putString("", BANK_LIST_KEY, localBankList);
  }

  public final BankListResponse requestDefaultBankList() {
    return requestBankList(false);
  }

  /**
   * Synchronous call. The card number is always empty, and the order flag is set only when
   * requested, so the request's default applies otherwise.
   */
  public final BankListResponse requestBankList(boolean needOrder) {
    BankListRequest request = new BankListRequest();
    request.setDeviceId(PhoneDeviceUtil.getUdid(BaseCommonContext.getContext()));
    request.setCardNo("");
    if (needOrder) {
      request.setNeedOrder(true);
    }
    return new OpenAccountServiceImp(BaseCommonContext.getContext()).queryBankList(request);
  }

  /**
   * The task does the query and delivers its response to resultCall off the caller's thread.
   */
  public void queryAccountUserInfo(
      Context context, PayChangeRequest request,
      ResultCall<CoinAccountUserInfoQueryResponse> resultCall) {
    ThreadPoolFactory.executeByType(10010,
        TAG, "queryAccountUserInfo",
        new AccountUserInfoTask(context, request, resultCall));
  }

  public void queryBankCardInfo(
      Context context, CoinQueryBinkCardInfoRequest request,
      ResultCall<CoinQueryBinkCardInfoResponse> resultCall) {
    ThreadPoolFactory.executeByType(10010,
        TAG, "queryBankCardInfo",
        new BankCardInfoTask(context, request, resultCall));
  }

  /**
   * Captures the generic type List<BankInfo> so Gson can rebuild the list's elements as BankInfo
   * objects.
   */
  public static class JsonType extends TypeToken<List<BankInfo>> {
    private JsonType() {}
  }

  /**
   * When offline, FAILURE_CODE is reported on the caller's thread without touching the cache.
   */
  public final void asyncFetchBankListAndVerifyBankId(String bankId, PayChangeCommonCallBack callBack) {
    if (!NetworkUtil.isNetworkConnected(BaseCommonContext.getContext())) {
      LogPayChange.logDebug(TAG,
          "QueryBankListFromServer network disconnected", false);
      if (callBack != null) {
        callBack.onCommonResult(FAILURE_CODE, null, null);
      }
      return;
    }
    ThreadPoolFactory.executeByType(10010,
        TAG, "asyncQueryBankListFromServer",
        (WalletRunnable) () -> fetchBankListAndVerifyBankId(bankId, callBack)
    );
  }

  /**
   * Holder for the shared instance, which is created when this nested class is first initialized.
   */
  public static class Singleton {
    public static final BankAccountModel INSTANCE = new BankAccountModel();

    public static BankAccountModel getInstance() {
      return Singleton.INSTANCE;
    }
  }
}
