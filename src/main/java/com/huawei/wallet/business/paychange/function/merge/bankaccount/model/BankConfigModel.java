/*
 * Looks up bank metadata stored in a remote dictionary entry. queryConfig reads the pic_url item
 * of paychange.dic as JSON, and getBankInfo parses it into this class and scans the
 * account_bank_pic list for a bank matching an issuer id or a bank id. The public static getters
 * return one field of that match. Empty input, a parse error or no match all give a new, empty
 * BankInfo, so the getters then return whatever an empty BankInfo holds.
 */
package com.huawei.wallet.business.paychange.function.merge.bankaccount.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.huawei.pay.util.Util;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.server.dics.request.DefaultQueryDicsRequest;
import com.huawei.server.uniwallet.request.QueryDicsRequset;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.account.create.entity.BankInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.ArrayList;

@KeepNotProguard
public class BankConfigModel {
  private static final String TAG = "BankConfigModel";

  public static final String DIC_NAME = "paychange.dic";

  public static final String ITEM_NAME = "pic_url";

  /**
   * Filled by Gson from the JSON key account_bank_pic and scanned in order by getBankInfo.
   */
  @SerializedName("account_bank_pic")
  private ArrayList<BankInfo> bankConfig;

  @SerializedName("zero_open_account_pic")
  private String zeroOpenAccountPic;

  /**
   * Passes an empty bank id, so only issuer matching can succeed.
   */
  public static String getBankId(String issuerId) {
    String configString = queryConfig();

    BankInfo bankInfo = getBankInfo(configString, issuerId, "");
    return bankInfo.getBankId();
  }

  /**
   * The first entry in list order that matches wins. The issuer id matches by substring, so issuer
   * "12" matches an entry whose issuer id is "0123", while the bank id must match exactly, case
   * included. Each entry is checked for both.
   */
  private static BankInfo getBankInfo(String config, String issuerId, String bankId) {
    if (TextUtils.isEmpty(config) || (TextUtils.isEmpty(issuerId) && TextUtils.isEmpty(bankId))) {
      LogPayChange.logDebug(TAG, "getBankInfo params empty", false);
      return new BankInfo();
    }
    try {
      BankConfigModel bankConfigModel = new Gson().fromJson(config, BankConfigModel.class);
      if (bankConfigModel != null && !Util.isListEmpty(bankConfigModel.getBankConfig())) {
        for (BankInfo bankInfo : bankConfigModel.getBankConfig()) {
          String bankIssuerId = bankInfo.getIssuerId();

          if (!TextUtils.isEmpty(bankIssuerId)
                  && !TextUtils.isEmpty(issuerId) && bankIssuerId.contains(issuerId)) {
            return bankInfo;
          }

          if (!TextUtils.isEmpty(bankInfo.getBankId())
                  && !TextUtils.isEmpty(bankId)
                  && TextUtils.equals(bankInfo.getBankId(), bankId)) {
            return bankInfo;
          }
        }
      }
    } catch (JsonSyntaxException e) {
      LogPayChange.logDebug(TAG, "getBankInfo json error", false);
    }

    return new BankInfo();
  }

  public static String getBankName(String issuerId) {
    String configString = queryConfig();

    BankInfo bankInfo = getBankInfo(configString, issuerId, "");
    return bankInfo.getBankName();
  }

  /**
   * Passes an empty issuer id, so only the exact bank id comparison can match.
   */
  public static String getBankNameByBankId(String bankId) {
    String configString = queryConfig();

    BankInfo bankInfo = getBankInfo(configString, "", bankId);
    return bankInfo.getBankName();
  }

  /**
   * Fetches the dictionary item on every call, since nothing here caches the result.
   */
  private static String queryConfig() {
    QueryDicsRequset request =  new DefaultQueryDicsRequest();
    request.setDicName(DIC_NAME);
    request.setItemName(ITEM_NAME);
    return GetDicUtil.getDicData(request.getDicName(), request.getItemName());
  }

  public ArrayList<BankInfo> getBankConfig() {
    return bankConfig;
  }

  public String getZeroOpenAccountPic() {
    return zeroOpenAccountPic;
  }

  public void setBankConfig(ArrayList<BankInfo> bankConfig) {
    this.bankConfig = bankConfig;
  }

  public void setZeroOpenAccountPic(String zeroOpenAccountPic) {
    this.zeroOpenAccountPic = zeroOpenAccountPic;
  }
}
