/*
 * Reads, deletes and backs up living-payment card passes held by the local pass manager, and
 * mirrors them to the trusteeship server. initPaymentCardBean rebuilds each pass's JSON into a
 * LivingPaymentCardBean. getPaymentCardList feeds those beans to the group filter, the duplicate
 * check, the delete path and the sync path. syncPaymentPassDataFromServer matches local cards with
 * server entries by serial number, uploading local-only cards and deleting server-only entries.
 * The login credential pass is synced on its own, in one direction, when exactly one side holds
 * it. The class keeps no state apart from the pass type constant, so every call reads the pass
 * store afresh.
 */
package com.huawei.wallet.pass.livingpayment;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.wallet.base.Payment.LivingPaymentCardEntity;
import com.huawei.wallet.base.pass.IPassData;
import com.huawei.wallet.base.pass.IPassManagerImpl;
import com.huawei.wallet.base.pass.logic.downloadpass.DownLoadPassManager;
import com.huawei.wallet.base.pass.logic.trusteeship.DeleteTrusteeshipPassManager;
import com.huawei.wallet.base.pass.logic.trusteeship.LoadTrusteeshipPassManager;
import com.huawei.wallet.base.pass.model.PassDataFieldInfo;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passtrusteeship.backuprecoverentitiy.PassTrusteeshipInfo;
import com.huawei.wallet.base.pass.server.PassTaskServer;
import com.huawei.wallet.passcommon.base.passtrusteeship.server.response.QueryPassTrusteeshipResponse;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentCardUtil {
    /**
     * Pass type under which payment cards are stored locally and on the trusteeship server; the
     * methods below write the same string out literally, so changing it here alone changes nothing
     * they do.
     */
    public static final String PAYMENT_CARD_PASS_TYPE = "hwpass.com.huawei.wallet.paymentcard";

    /**
     * Only the first stored credential pass is inspected and any further passes of that type are
     * ignored; the result is "" when there is no pass or when its common fields hold no
     * loginCredical key.
     */
    public static String getLocalLoginCredential() {
        List<IPassData> passDataList = new IPassManagerImpl().getPassData("hwpass.ybsh.cards.paymentcertificate.serverno");
        if (passDataList != null && passDataList.size() > 0) {
            String tempData = passDataList.get(0).getPassData();
            List<PassDataFieldInfo> commonFields = new Gson().fromJson(tempData, PassDataInfo.class).getFields().getCommonFields();
            for (PassDataFieldInfo passDataFieldInfo : commonFields) {
                String key = passDataFieldInfo.getKey();
                String value = passDataFieldInfo.getValue();
                if ("loginCredical".equals(key)) {
                    return value;
                }
            }
        }
        return "";
    }

    /**
     * Filters the full card list by exact, case-sensitive group match; a null or empty group
     * returns an empty list without reading the pass store.
     */
    public static List<LivingPaymentCardBean> getPaymentCardListByGroup(String paymentGroup) {
        List<LivingPaymentCardBean> tempPaymentCardList = new ArrayList();
        if (TextUtils.isEmpty(paymentGroup)) {
            return tempPaymentCardList;
        }
        List<LivingPaymentCardBean> paymentCardList = getPaymentCardList();
        for (LivingPaymentCardBean card : paymentCardList) {
            if (paymentGroup.equals(card.getPaymentGroup())) {
                tempPaymentCardList.add(card);
            }
        }
        return tempPaymentCardList;
    }

    /**
     * The local pass is deleted first, and the server copy is removed only when that returns 0;
     * the server call's outcome is not checked, so 0 here means only that the local deletion
     * succeeded. Null card or context gives -1, and a nonzero local code is returned unchanged.
     */
    public static int deletePaymentCard(LivingPaymentCardBean paymentCard, final Context context) {
        if (paymentCard == null || context == null) {
            return -1;
        }
        int deletePassReturnCode = new IPassManagerImpl().deletePass("hwpass.com.huawei.wallet.paymentcard", paymentCard.getOrganizationPassId(), "NO_REPORT_TYPE");
        if (deletePassReturnCode != 0) {
            return deletePassReturnCode;
        }
        String extInfo = prepareExtInfo(paymentCard);
        // The server copy is addressed by the card's serial number under "sp-card", with the same
        // masked extInfo that backupSpTrusteeshipPass sends.
        new DeleteTrusteeshipPassManager().deleteTrusteeshipPass(context, "sp-card", "hwpass.com.huawei.wallet.paymentcard", paymentCard.getSerialNumber(), 0, null, extInfo);
        return deletePassReturnCode;
    }

    /**
     * Cards are deleted one at a time and the loop stops at the first nonzero code, which is
     * returned; cards already deleted stay deleted. A group with no cards returns 0.
     */
    public static int deletePaymentCard(String paymentGroup, Context context) {
        if (context == null || TextUtils.isEmpty(paymentGroup)) {
            return -1;
        }
        List<LivingPaymentCardBean> paymentCardList = getPaymentCardListByGroup(paymentGroup);
        int deletePassReturnCode = 0;
        for (LivingPaymentCardBean card : paymentCardList) {
            deletePassReturnCode = deletePaymentCard(card, context);
            if (deletePassReturnCode != 0) {
                return deletePassReturnCode;
            }
        }
        return deletePassReturnCode;
    }

    /**
     * Builds the extInfo JSON sent with backups and deletions; the payment code is stored masked
     * by paymentIdReplaceWithStar, never raw, and with org.json a null getter value leaves its key
     * out.
     */
    public static String prepareExtInfo(LivingPaymentCardEntity paymentCard) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("city", paymentCard.getCity());
            jsonObject.put("paymentType", paymentCard.getPaymentType());
            jsonObject.put("paymenGroup", paymentCard.getPaymentGroup());
            String paymentCode = paymentIdReplaceWithStar(paymentCard.getPaymentCode());
            jsonObject.put("distCardNo", paymentCard.getDistCardNo());
            jsonObject.put("paymentCode", paymentCode);
        } catch (JSONException e) {
            // The exception is only logged, and the object is still returned holding whatever
            // fields were put before the failure.
            LogC.i("PaymentCardUtil", "prepareExtInfo JSONException", false);
        }
        return jsonObject.toString();
    }

    /**
     * Every stored payment-card pass becomes one bean, in the order the pass manager returns them,
     * with no filtering or de-duplication.
     */
    public static List<LivingPaymentCardBean> getPaymentCardList() {
        List<LivingPaymentCardBean> paymentCardList = new ArrayList();
        List<IPassData> passDataList = new IPassManagerImpl().getPassData("hwpass.com.huawei.wallet.paymentcard");
        for (IPassData iPassData : passDataList) {
            String passString = iPassData.getPassData();
            LivingPaymentCardBean card = initPaymentCardBean(new Gson().fromJson(passString, PassDataInfo.class));
            paymentCardList.add(card);
        }
        return paymentCardList;
    }

    /**
     * Only the listed common-field keys are copied: unknown keys are ignored, a repeated key
     * leaves its later value, and a missing key leaves the bean's default. Pass id and serial
     * number come from the pass itself rather than its fields, and these two are what deletion and
     * sync rely on.
     */
    public static LivingPaymentCardBean initPaymentCardBean(PassDataInfo passDataInfo) {
        List<PassDataFieldInfo> commonFields = passDataInfo.getFields().getCommonFields();
        LivingPaymentCardBean card = new LivingPaymentCardBean();
        for (PassDataFieldInfo fieldInfo : commonFields) {
            String key = fieldInfo.getKey();
            if ("city".equals(key)) {
                card.setCity(fieldInfo.getValue());
            }
            if ("paymentType".equals(key)) {
                card.setPaymentType(fieldInfo.getValue());
            }
            if ("distCardNo".equals(key)) {
                card.setDistCardNo(fieldInfo.getValue());
            }
            if ("paymentItem".equals(key)) {
                card.setPaymentItem(fieldInfo.getValue());
            }
            if ("paymentCompany".equals(key)) {
                card.setPaymentCompany(fieldInfo.getValue());
            }
            if ("paymentCode".equals(key)) {
                card.setPaymentCode(fieldInfo.getValue());
            }
            if ("paymentGroup".equals(key)) {
                card.setPaymentGroup(fieldInfo.getValue());
            }
        }
        card.setOrganizationPassId(passDataInfo.getOrganizationPassId());
        card.setSerialNumber(passDataInfo.getSerialNumber());
        return card;
    }

    /**
     * Example: "6222021234567890" becomes "************7890", leaving the last four digits. A
     * digit counts only if the next four characters are digits, so "12-34567" becomes "12-*4567".
     * Null or empty input returns "".
     */
    public static String paymentIdReplaceWithStar(String paymentCode) {
        if (TextUtils.isEmpty(paymentCode)) {
            return "";
        }
        // Masks every digit that is followed by at least four more digits
        String regex_part2 = "(?<=\\d{0})\\d(?=\\d{4})";
        return replaceAllByRegex(paymentCode, regex_part2);
    }

    private static String replaceAllByRegex(String codeStr, String regexStr) {
        return codeStr.replaceAll(regexStr, "*");
    }

    /**
     * Example: local serials A and B, server serials A and C, so B is uploaded and C is deleted on
     * the server while A is left alone. A failed or empty server query yields an empty server
     * list, which makes every local card count as missing, so every local card is uploaded.
     */
    public static void syncPaymentPassDataFromServer(Context context) {
        List<LivingPaymentCardBean> localPaymentCardList = getPaymentCardList();
        List<LivingPaymentCardBean> cachePaymentList = new ArrayList();
        List<PassTrusteeshipInfo> passServerList = queryTrusteeshipPassList(context, "hwpass.com.huawei.wallet.paymentcard");
        List<PassTrusteeshipInfo> serverCachePaymentList = new ArrayList();
        for (LivingPaymentCardBean localPaymentCard : localPaymentCardList) {
            for (PassTrusteeshipInfo passServerInfo : passServerList) {
                // A local card matching several server entries is added to the cache list once per
                // match.
                if (localPaymentCard.getSerialNumber().equals(passServerInfo.getSerialNumber())) {
                    cachePaymentList.add(localPaymentCard);
                    serverCachePaymentList.add(passServerInfo);
                }
            }
        }
        // removeAll drops every occurrence, so the repeated entries added above still leave
        // nothing unmatched behind.
        localPaymentCardList.removeAll(cachePaymentList);
        passServerList.removeAll(serverCachePaymentList);
        backupPaymentCards(localPaymentCardList, context);
        deleteTrusteeshipPasses(passServerList, context);
    }

    /**
     * Each server-only entry is deleted with the extInfo stored on the server, since no local card
     * exists to rebuild it from.
     */
    private static void deleteTrusteeshipPasses(List<PassTrusteeshipInfo> tempInfoList, Context context) {
        for (PassTrusteeshipInfo passTrusteeshipInfo : tempInfoList) {
            new DeleteTrusteeshipPassManager().deleteTrusteeshipPass(context, "sp-card", "hwpass.com.huawei.wallet.paymentcard", passTrusteeshipInfo.getSerialNumber(), 0, null, passTrusteeshipInfo.getExtInfo());
        }
    }

    /**
     * Compares the raw, unmasked payment code exactly against every local card; a null or empty
     * code returns false without reading the store.
     */
    public static boolean isDuplicateCard(String paymentCode) {
        if (TextUtils.isEmpty(paymentCode)) {
            return false;
        }
        List<LivingPaymentCardBean> paymentCardList = getPaymentCardList();
        for (LivingPaymentCardBean card : paymentCardList) {
            if (card.getPaymentCode().equals(paymentCode)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Acts only when exactly one side has a credential pass. With the server empty, the local pass
     * is uploaded; with the local store empty, the first active server entry is downloaded. When
     * both sides hold one, nothing is done, even if they differ.
     */
    public static void syncLoginCredentialPassFromServer(Context context) {
        List<PassTrusteeshipInfo> passServerList = queryTrusteeshipPassList(context, "hwpass.ybsh.cards.paymentcertificate.serverno");
        List<IPassData> passDataList = new IPassManagerImpl().getPassData("hwpass.ybsh.cards.paymentcertificate.serverno");
        if ((passServerList.size() == 0 && passDataList.size() == 0) || (passServerList.size() > 0 && passDataList.size() > 0)) {
            return;
        }
        if (passServerList.size() == 0) {
            uploadLoginCredentialPass(context);
            return;
        }
        PassTrusteeshipInfo passTrusteeshipInfo = passServerList.get(0);
        DownLoadPassManager mDownLoadPassManager = new DownLoadPassManager(context);
        // The download uses the server entry's own service URL, pass type, serial number and
        // token.
        mDownLoadPassManager.downLoadPassData("", "", passTrusteeshipInfo.getWebServiceUrl(), passTrusteeshipInfo.getPassTypeIdentifier(), passTrusteeshipInfo.getSerialNumber(), passTrusteeshipInfo.getAuthorizationToken());
    }

    /**
     * Only the first local credential pass is uploaded, with that pass's own URL and token and no
     * extInfo; nothing happens when none is stored.
     */
    public static void uploadLoginCredentialPass(Context context) {
        List<IPassData> passDataList = new IPassManagerImpl().getPassData("hwpass.ybsh.cards.paymentcertificate.serverno");
        if (passDataList != null && passDataList.size() > 0) {
            PassDataInfo passData = new Gson().fromJson(passDataList.get(0).getPassData(), PassDataInfo.class);
            LoadTrusteeshipPassManager loadTrusteeshipPassManager = new LoadTrusteeshipPassManager();
            loadTrusteeshipPassManager.loadTrusteeshipPass(context, "", passData.getPassTypeIdentifier(), passData.getSerialNumber(), null, 0, passData.getAuthorizationToken(), passData.getWebServiceURL(), null, null);
        }
    }

    private static void backupPaymentCards(final List<LivingPaymentCardBean> localPaymentCardList, final Context context) {
        for (LivingPaymentCardBean localPaymentCard : localPaymentCardList) {
            backupSpTrusteeshipPass(localPaymentCard, context);
        }
    }

    /**
     * Queries all trusteeship entries and keeps those with status "0" and the given pass type. A
     * null response, a nonzero return code or an empty list each give an empty, non-null result,
     * so callers cannot tell a failed query from an empty one.
     */
    private static List<PassTrusteeshipInfo> queryTrusteeshipPassList(final Context context, String passTypeIdentifier) {
        PassTaskServer passTaskServer = new PassTaskServer(context);
        QueryPassTrusteeshipResponse serverQueryResponse = passTaskServer.queryPassTrusteeship("", "all");
        List<PassTrusteeshipInfo> nhIssuePassList = new ArrayList();
        if (serverQueryResponse != null && serverQueryResponse.getReturnCode() == 0) {
            List<PassTrusteeshipInfo> passServerList = serverQueryResponse.getPassTrusteeshipInfos();
            if (passServerList != null && passServerList.size() != 0) {
                for (PassTrusteeshipInfo passTrusteeshipInfo : passServerList) {
                    if ("0".equals(passTrusteeshipInfo.getStatus()) && passTypeIdentifier.equals(passTrusteeshipInfo.getPassTypeIdentifier())) {
                        nhIssuePassList.add(passTrusteeshipInfo);
                    }
                }
            } else {
                LogC.i("PaymentCardUtil", "passServerList is null", false);
                return nhIssuePassList;
            }
        }
        return nhIssuePassList;
    }

    /**
     * Re-reads the local payment passes and uploads every pass whose paymentCode field equals the
     * card's raw code. Two passes sharing a code are both uploaded, each with the extInfo built
     * from this card. A card with no matching pass uploads nothing.
     */
    public static void backupSpTrusteeshipPass(LivingPaymentCardEntity paymentCard, Context context) {
        Gson gson = new Gson();
        List<IPassData> passDataList = new IPassManagerImpl().getPassData("hwpass.com.huawei.wallet.paymentcard");
        for (IPassData passData : passDataList) {
            PassDataInfo passDataInfo = gson.fromJson(passData.getPassData(), PassDataInfo.class);
            for (PassDataFieldInfo fieldInfo : passDataInfo.getFields().getCommonFields()) {
                String key = fieldInfo.getKey();
                String value = fieldInfo.getValue();
                if ("paymentCode".equals(key) && value.equals(paymentCard.getPaymentCode())) {
                    String extInfo = prepareExtInfo(paymentCard);
                    LoadTrusteeshipPassManager loadTrusteeshipPassManager = new LoadTrusteeshipPassManager();
                    loadTrusteeshipPassManager.loadTrusteeshipPass(context, "sp-card", passDataInfo.getPassTypeIdentifier(), passDataInfo.getSerialNumber(), null, 0, passDataInfo.getAuthorizationToken(), passDataInfo.getWebServiceURL(), extInfo, null);
                }
            }
        }
    }
}
