/*
 * Calls the bank card backup server to list the cards backed up for this device and to delete one
 * backup. Each method builds a request that identifies the device, either by the secure element
 * CPLC or by device id and type, depending on CommonUtil.isDeviceUnsupported. A null server
 * response is replaced by one with returnCode -99, so callers always get an object to check.
 * Listed cards are only kept when the return code is 0, and they then pass through
 * BankBackupManager.filterLocalCards.
 */
package com.huawei.wallet.bankcard.backup;

import android.content.Context;

import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.wallet.bankcard.backup.http.BankBackupServiceImp;
import com.huawei.wallet.bankcard.backup.http.model.BackupBindCardInfo;
import com.huawei.wallet.bankcard.backup.http.reponse.DeleteBackupResponse;
import com.huawei.wallet.bankcard.backup.http.reponse.QueryBackupListResponse;
import com.huawei.wallet.bankcard.backup.http.request.DeleteBackupRequest;
import com.huawei.wallet.bankcard.backup.http.request.QueryBackupListRequest;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.List;

public class BanKBackupImp implements BankBackupInterface {
    public static final String TAG = "BanKBackupImp";

    @Override
    public DeleteBackupResponse deleteBackup(Context context, String cardNumber, String cardIssuerId) {
        DeleteBackupRequest deleteBackupRequest = new DeleteBackupRequest();
        deleteBackupRequest.setCardNumber(cardNumber);
        // The delete request always carries device id and type; the CPLC is added only in the
        // isDeviceUnsupported case, while the list query below sends one or the other.
        if (CommonUtil.isDeviceUnsupported()) {
            deleteBackupRequest.setCplc(ESEApiFactory.createEseApi(context).getCplc());
        }
        deleteBackupRequest.setDeviceId(PhoneDeviceUtil.getVudidOrDeviceId(context));
        deleteBackupRequest.setDeviceType(PhoneDeviceUtil.getDeviceTypeName(context));
        deleteBackupRequest.setIssuerId(cardIssuerId);
        DeleteBackupResponse deleteBackupResponse = new BankBackupServiceImp(context)
                .deleteBackupCard(deleteBackupRequest);
        // -99 marks "no response from the server", so callers only need to inspect returnCode.
        if (deleteBackupResponse == null) {
            deleteBackupResponse = new DeleteBackupResponse();
            deleteBackupResponse.returnCode = -99;
        }
        return deleteBackupResponse;
    }

    @Override
    public boolean isChinaAccount() {
        return AccountComonUtil.isChina2();
    }

    /**
     * query cards from backup service
     */
    @Override
    public List<BackupBindCardInfo> queryBackupCards(Context context) {
        LogC.infoWithFlag(TAG, "queryCards form service start", false);
        QueryBackupListRequest ddfListRequest = new QueryBackupListRequest();

        if (CommonUtil.isDeviceUnsupported()) {
            ddfListRequest.setCplc(ESEApiFactory.createEseApi(context).getCplc());
        } else {
            ddfListRequest.setDeviceId(PhoneDeviceUtil.getVudidOrDeviceId(context));
            ddfListRequest.setDeviceType(PhoneDeviceUtil.getDeviceTypeName(context));
        }
        ddfListRequest.setQueryCombination(false);

        QueryBackupListResponse queryBackupListResponse = null;

        // cplc 和 device id 同时为空时不发起请求
        if (StringUtil.isEmpty(ddfListRequest.getCplc(), true)
                && StringUtil.isEmpty(ddfListRequest.getDeviceId(), true)) {
            LogC.infoWithFlag(TAG, "queryCards cplc is null and deviceId is null", false);
        } else {
            queryBackupListResponse = new BankBackupServiceImp(context).queryBackupList(ddfListRequest);
        }
        if (queryBackupListResponse == null) {
            queryBackupListResponse = new QueryBackupListResponse();
            queryBackupListResponse.returnCode = -99;
        }

        List<BackupBindCardInfo> servcieCardInfos = new ArrayList<>();
        //当且仅当响应码为0，才认为查询成功
        if (queryBackupListResponse.returnCode == 0) {
            List<BackupBindCardInfo> cards = queryBackupListResponse.getList();
            if (cards == null) {
                cards = new ArrayList<>();
            }
            servcieCardInfos = BankBackupManager.getInstance(context).filterLocalCards(cards);
        }
        LogC.infoWithFlag(TAG, "queryCards form service end; size:" + servcieCardInfos.size(), false);
        return servcieCardInfos;
    }
}
