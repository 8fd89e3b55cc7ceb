/*
 * Syncs the card_discountShoppingCard pass group between cloud trusteeship records and the local
 * pass store. onQueryResult goes ahead only when the membership_discount_wxpay dictionary flag or
 * a bank card preference is on, the legacy pass status is 0 or -2, and the device is not a tablet.
 * It filters the cloud list to this group and deletes local NFC and pass data for records with
 * status "1". It also gathers the records that are missing locally, for restore. That restore
 * happens only inside the guide-open-card callback and depends on its phone model white or black
 * list. Local passes whose type appears in no cloud record are uploaded in the same call, whatever
 * the guide result.
 */
package com.huawei.wallet.passcommon.base.passtrusteeship.backuprecoverentitiy;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.servicecard.ServiceCardManagerRoute;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.opencard.guide.QueryGuideCallback;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passtrusteeship.BackupRecoveryUtil;
import com.huawei.wallet.passcommon.base.passtrusteeship.TrusteeshipOperator;
import com.huawei.wallet.passcommon.base.passtrusteeship.operator.NfcPassToolOperator;
import com.huawei.wallet.passcommon.base.passtrusteeship.util.PassTrusteeshipUtil;
import com.huawei.wallet.utils.UserCenterCommonBasePreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SilverMerchantBackupRecoverOperator extends BaseBackupRecoverOperator {
    /**
     * Preference key for one of the two bank card flags; isBankCardShown reads the same key as a
     * string literal, and either flag being true is enough.
     */
    public static final String bankCardNoPayShowKey = "is_bank_card_no_pay_show";

    public static final String bankCardShowKey = "is_bank_card_show";

    /**
     * Group 1 is greedy, so it runs to the last single quote in the guide text and holds a
     * pipe-separated model list such as ABC|XYZ-AL00.
     */
    public static final Pattern blackListPattern = Pattern.compile("phoneModelBlack='(.*)'");

    public static final String logTag = SilverMerchantBackupRecoverOperator.class.getSimpleName();

    public static final Pattern whiteListPattern = Pattern.compile("phoneModelWhite='(.*)'");

    public SilverMerchantBackupRecoverOperator(Context paramContext) {
        super(paramContext);
    }

    public static Pattern getBlackListPattern() {
        return blackListPattern;
    }

    // Entries containing "-" are compared with the full model name, others with its prefix before "-".
    public static String getPhoneModel(String condition) {
        String modelName = Build.MODEL;
        if (!TextUtils.isEmpty(condition)) {
            modelName = condition.contains("-")?modelName:modelName.split("-")[0];
        } else {
            // With no condition the prefix is used, so a model ABC-AL00 yields ABC.
            modelName = modelName.split("-")[0];
            LogC.warn(logTag, "condition is null", false);
        }
        return modelName;
    }

    public static Pattern getWhiteListPattern() {
        return whiteListPattern;
    }

    @Override
    public void onQueryResult(List<PassTrusteeshipInfo> paramList) {
        String str = getPassGroup();
        // Nothing is synced unless the dictionary flag or a bank card preference is on; only then
        // is the pass status checked.
        if (!(isWxpayDiscountEnabled()) && !(isBankCardShown())) {
            LogC.info(logTag, "not support: passGroup = " + str, false);
        } else if (isControlSupported(str)) {
            // Tablets only log, and skip both the restore and the upload.
            boolean bool = UiUtil.isPad(this.context);
            if (bool) {
                LogC.info(logTag, "isPad：" + bool, false);
            } else {
                LogC.info(logTag, "onResult: passGroup = " + str, false);
                List passList = new ArrayList();
                // The filtered list replaces the argument, so the loop and the upload comparison
                // below both see only records of this group.
                paramList = BackupRecoveryUtil.filterByPassGroup(paramList, str, this.context);

                for (PassTrusteeshipInfo passTrusteeshipInfo : paramList) {
                    PassDataInfo passDataInfo = BackupRecoveryUtil.queryPassDataInfo(passTrusteeshipInfo.getPassTypeIdentifier(), passTrusteeshipInfo.getPassId());
                    // A record with status "1" removes the local NFC card and pass data if they
                    // are present, and is never restored. Any other record is queued for restore
                    // only when nothing is stored locally under the same type identifier and pass
                    // id.
                    if ("1".equals(passTrusteeshipInfo.getStatus())) {
                        if (passDataInfo != null)
                            new NfcPassToolOperator(this.context).deleteNfcAndPassData(passDataInfo, passDataInfo.getPassTypeIdentifier());
                    }
                    else if ((passDataInfo == null)) {
                        passList.add(passTrusteeshipInfo);
                    }

                }


                // The restore runs only from this callback, with passList captured; the upload
                // below is started independently of the guide result.
                ServiceCardManagerRoute.getServiceCardManagerApi(SilverMerchantBackupRecoverOperator.this.context).queryGuideOpenCard(new QueryGuideCallback() {
                    @Override
                    public void onGuideLoaded(List<String> paramAnonymousList) {
                        if (paramAnonymousList != null) {
                            // A null or empty guide list means no restore at all.
                            if ((paramAnonymousList.size()) == 0) {
                                return;
                            }
                            // A white list, if present, decides alone; otherwise a black list match blocks the restore.
                            Matcher localMatcher2 = getBlackListPattern().matcher(paramAnonymousList.get(0));
                            Matcher localMatcher1 = getWhiteListPattern().matcher(paramAnonymousList.get(0));
                            if (localMatcher1.find()) {
                                if (!matchesAnyModel(localMatcher1)) {
                                    return;
                                }
                            } else if ((localMatcher2.find()) && (matchesAnyModel(localMatcher2))) {
                                return;
                            }
                            SilverMerchantBackupRecoverOperator.this.downloadPasses(passList);
                        }
                    }
                });

                // Local passes of the group whose type identifier appears in no cloud record are
                // uploaded.
                List localObject = getNeedLoadTrustshipList(paramList);
                uploadTrustship((List<PassDataInfo>)localObject);
            }
        } else {
            LogC.info(logTag, "not support: passGroup = " + str, false);
        }
    }

    @Override
    public void downloadPasses(List<PassTrusteeshipInfo> paramList) {
        BackupRecoveryUtil.restoreTrusteeshipPasses(paramList, this.context, false);
    }

    @Override
    public boolean isControlSupported(String paramString) {
        LogC.info(logTag, "getControl", false);
        // Only legacy status values 0 and -2 allow the sync; any other value stops it.
        int i = new IPassManagerImpl().getPassStatusLegacy(this.context, paramString);
        return ((i == 0) || (i == -2));
    }

    @Override
    public List<PassDataInfo> getNeedLoadTrustshipList(List<PassTrusteeshipInfo> list) {
        String passGroup = getPassGroup();
        List<PassDataInfo> passListUnChecked = BackupRecoveryUtil.queryPassDataByGroup(passGroup, this.context);
        // With a null or empty cloud list, every local pass in the group is returned for upload.
        if (list != null && list.size() != 0) {
            List<PassDataInfo> removeList = new ArrayList<>();
            for (PassDataInfo passData : passListUnChecked) {
                for (PassTrusteeshipInfo passTrusteeshipInfo : list) {
                    // Matching is by pass type identifier only: a local pass of type T is dropped
                    // when any cloud record has type T, even if its pass id differs.
                    if (passData.getPassTypeIdentifier().equals(passTrusteeshipInfo.getPassTypeIdentifier())) {
                        removeList.add(passData);
                    }
                }
            }
            passListUnChecked.removeAll(removeList);
            return passListUnChecked;
        } else {
            LogC.info(logTag, "getNeedLoadTrustshipList: passTrusteeshipInfoList is null", false);
            return passListUnChecked;
        }
    }

    @Override
    public String getPassGroup() {
        return "card_discountShoppingCard";
    }

    public boolean isBankCardShown() {
        boolean isShowNoPayBankCard;
        boolean isShowBankCard = UserCenterCommonBasePreferences.getInstance(this.context).getBoolean("is_bank_card_show", false);
        isShowNoPayBankCard = UserCenterCommonBasePreferences.getInstance(this.context).getBoolean("is_bank_card_no_pay_show", false);
        return isShowBankCard || isShowNoPayBankCard;
    }

    public boolean isWxpayDiscountEnabled() {
        String s = GetDicUtil.getDicItemValue("membership_discount_wxpay_dicname", "membership_discount_wxpay_itemname", "false");
        // Only the exact string "true" enables it; the default "false", an empty value or any
        // other text disables it.
        return !TextUtils.isEmpty(s)?s.equals("true"):false;
    }

    @Override
    public void uploadTrustship(List<PassDataInfo> list) {
        for (PassDataInfo passData : list) {
            // Each pass gets its own TrusteeshipOperator and is converted to a trusteeship record
            // before upload.
            new TrusteeshipOperator(this.context).uploadTrusteeshipPass(PassTrusteeshipUtil.buildTrusteeshipInfo(passData));
        }
    }


    /**
     * Precondition: the matcher must already have had a successful find(), as in onGuideLoaded, or
     * group(1) throws. Each pipe-separated entry is uppercased and compared with the model from
     * getPhoneModel. With Build.MODEL ABC-AL00, entries abc and ABC-AL00 both match, but XYZ does
     * not.
     */
    public final boolean matchesAnyModel(Matcher matcher) {
        boolean flag = false;
        String group = "";
        if (matcher.groupCount() > 0) {
            group = matcher.group(1);
        }

        if (!TextUtils.isEmpty(group)) {
            String[] modelsArray = group.split("\\|");
            if (modelsArray.length > 0) {
                for (int i = 0; i < modelsArray.length; i++) {
                    String models = getPhoneModel(modelsArray[i]);
                    // Only the entry is uppercased, so a Build.MODEL containing lowercase letters
                    // can never match.
                    if (!TextUtils.isEmpty(models) && models.equals(modelsArray[i].toUpperCase(Locale.ENGLISH))) {
                        flag = true;
                        break;
                    }
                }
            }
        }
        return flag;
    }



}
