/*
 * Drives the transfer start screen. It loads recent transfer payees and opens the transfer detail
 * screen for an entered account. queryTransferRecord fetches records on a pool thread, then
 * handleTransferRecords requests icons for payees without a local icon file and passes the view
 * one record per remittee nickname. jumpToTransferDetail accepts only a phone number or email,
 * looks the account up on a pool thread, and starts TransferDetailActivity unless the account is
 * the user's own. Contact icons are keyed by the encrypted user id, computed the same way when
 * reading a file and when requesting a download.
 */
package com.huawei.wallet.business.paychange.function.transfer.presenter.impl;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.cardinfo.callback.RefreshLocalIconCallback;
import com.huawei.nfc.carrera.logic.cardinfo.impl.pic.CardPicRescManager;
import com.huawei.pay.util.common.AccountUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.request.QueryHwAccountRequest;
import com.huawei.wallet.business.paychange.base.response.QueryHwAccountResponse;
import com.huawei.wallet.business.paychange.base.service.CommonServiceImp;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.transfer.presenter.ITransferPresenter;
import com.huawei.wallet.business.paychange.function.transfer.request.CoinPaymentQueryRequest;
import com.huawei.wallet.business.paychange.function.transfer.response.CoinPaymentQueryResponse;
import com.huawei.wallet.business.paychange.function.transfer.response.model.TransferRecord;
import com.huawei.wallet.business.paychange.function.transfer.service.CoinTransferService;
import com.huawei.wallet.business.paychange.function.transfer.service.CoinTransferServiceImpl;
import com.huawei.wallet.business.paychange.function.transfer.ui.TransferDetailActivity;
import com.huawei.wallet.business.paychange.function.transfer.view.ITransferMainView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.storage.path.NfcStorageUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 转账-presenter层实现类
 */
public class TransferPresenterImpl implements ITransferPresenter {
    private static final String TAG = "TransferPresenterImpl";

    private ITransferMainView mainView;

    private Context context;

    /**
     * Set from CardPicRescManager.getInstance each time refreshContactLogo starts a download.
     */
    private CardPicRescManager picRescManager;

    public TransferPresenterImpl(ITransferMainView iTransferMainView, Context paramContext) {
        mainView = iTransferMainView;
        context = paramContext;
    }

    @Override
    public void queryTransferRecord() {
        LogPayChange.info(TAG, "start queryTransferRecord", false);
        Runnable runnable =
                new Runnable() {
                    @Override
                    public void run() {

                        CoinTransferService coinTransferService = new CoinTransferServiceImpl(context);
                        CoinPaymentQueryRequest queryRequest = new CoinPaymentQueryRequest();
                        queryRequest.setQueryType("2");

                        String UDID = PhoneDeviceUtil.getUDID(context);
                        queryRequest.setDeviceId(UDID);

                        CoinPaymentQueryResponse response = coinTransferService.queryCoinPayment(queryRequest);
                        // Runs on the same pool thread, so icon lookups and the view refresh also
                        // happen there.
                        handleTransferRecords(response);
                    }
                };

        ThreadPoolManager threadPoolManager = ThreadPoolManager.getInstance();
        threadPoolManager.execute(runnable);
    }

    @Override
    public void jumpToTransferDetail(String paramString) {
        // Input that is neither a valid phone number nor a valid email is rejected with a toast
        // before any request is made.
        if (!AccountUtil.isValidAllPhoneNumber(paramString) && !AccountUtil.isValidEmail(paramString)) {
                mainView.showAccountNotAllowed(context.getResources().getString(R.string.paychange_transfer_main_toast));

            return;
        }
        Runnable runnable =
                new Runnable() {
                    @Override
                    public void run() {

                        // Looks up by account string, whereas fetchMissingContactIcons builds the
                        // same request by user id.
                        QueryHwAccountRequest queryRequest = new QueryHwAccountRequest();
                        queryRequest.setUserAccount(paramString);
                        String UDID = PhoneDeviceUtil.getUDID(context);
                        queryRequest.setDeviceId(UDID);
                        CommonServiceImp commonService = new CommonServiceImp(context);
                        QueryHwAccountResponse response = commonService.queryHwAccount(queryRequest);
                        // The intent is built before the result is checked, so the entered account
                        // and encrypted balance are sent whether or not the lookup succeeds.
                        SafeIntent paramSafeIntent = new SafeIntent(new Intent());
                        paramSafeIntent.setClass(context, TransferDetailActivity.class);
                        paramSafeIntent.putExtra("payChangeBundleKeyPhoneNumber", paramString);
                        CommonAegisAESManager commonAegisManager = CommonAegisAESManager.getInstance();
                        String encryptedStr = commonAegisManager.encryptAegisPersistent(mainView.getBalance());
                        paramSafeIntent.putExtra("paychange_balance", encryptedStr);

                        if (response.getReturnCode() == 0) {
                            // The logo refresh starts for any successful lookup, including the
                            // user's own account.
                            refreshContactLogo(response);
                            // Matching the signed-in account id ends with a toast and no
                            // navigation.
                            if (AccountManager.getInstance().getAccountId().equals(response.getUserId())) {
                                mainView.showToastTips(context.getResources().getString(R.string.paychange_transfer_to_mine_toast));
                                return;
                            } else {
                                // Profile fields are added only when non-empty, so an absent key
                                // means the lookup had no value.
                                if (!TextUtils.isEmpty(response.getNickName())) {
                                    paramSafeIntent.putExtra(
                                            "payChangeBundleKeyNickName", response.getNickName());
                                }
                                if (!TextUtils.isEmpty(response.getUserId())) {
                                    paramSafeIntent.putExtra("payChangeBundleKeyUserId", response.getUserId());
                                }

                                if (!TextUtils.isEmpty(response.getImageUrl())) {
                                    paramSafeIntent.putExtra("payChangeBundleKeyImageUrl", response.getImageUrl());
                                }

                                paramSafeIntent.putExtra(
                                        "payChangeBundleKeyIsHwAccount", response.getIsHwAccount());
                                mainView.startForResult(paramSafeIntent);
                            }
                        } else {
                            // A failed lookup still opens the detail screen, flagged "0" and
                            // without profile fields.
                            paramSafeIntent.putExtra("payChangeBundleKeyIsHwAccount", "0");
                            mainView.startForResult(paramSafeIntent);
                        }
                    }
                };

        ThreadPoolManager threadPoolManager = ThreadPoolManager.getInstance();
        threadPoolManager.execute(runnable);
    }

    private void handleTransferRecords(CoinPaymentQueryResponse response) {
        // Null or failed responses and empty record lists leave the view untouched.
        if (response == null || response.getReturnCode() != 0) {
            LogPayChange.info(TAG, "queryCoinPayment failed", false);
            return;
        }
        LogPayChange.info(TAG, "queryCoinPayment success", false);
        if (response.getTransferRecords().isEmpty()) {
            LogPayChange.info(TAG, "queryCoinPayment success but records is empty", false);
            return;
        }

        // Finishes before refreshData, since each missing icon triggers a blocking account query
        // on this thread.
        fetchMissingContactIcons(response);
        // Duplicates are removed only for the view; fetchMissingContactIcons sees every record.
        mainView.refreshData(filterDuplicateRecords(response.getTransferRecords()));
    }

    /**
     * Keeps the first record for each remittee nickname in order by scanning the kept list for
     * each input; nicknames A, B, A, C give A, B, C, at a cost that grows with the square of the
     * count.
     */
    private List<TransferRecord> filterDuplicateRecords(List<TransferRecord> transferRecords) {
        List<TransferRecord> filterCoinPaymentList = new ArrayList<TransferRecord>();
        for (int i = 0; i < transferRecords.size(); i++) {
            TransferRecord currentTransferRecord = transferRecords.get(i);
            // flags stays true only if no kept record has the same nickname; the inner loop does
            // not stop at the first match.
            boolean flags = true;
            if (!filterCoinPaymentList.isEmpty()) {
                for (int index = 0; index < filterCoinPaymentList.size(); index++) {
                    TransferRecord temp = filterCoinPaymentList.get(index);
                    if (currentTransferRecord.getRemitteeNickName().equals(temp.getRemitteeNickName())) {
                        flags = false;
                    }
                }
                if (flags) {
                    filterCoinPaymentList.add(currentTransferRecord);
                }
            } else {
                // The first record is always kept.
                filterCoinPaymentList.add(currentTransferRecord);
            }
        }
        return filterCoinPaymentList;
    }

    /**
     * For each record, tries the stored icon under the encrypted remittee id; when none loads,
     * looks the account up by user id and starts a logo download on success.
     */
    private void fetchMissingContactIcons(CoinPaymentQueryResponse response) {
        if (!response.getTransferRecords().isEmpty()) {
            for (int i = 0; i < response.getTransferRecords().size(); i++) {
                CommonAegisAESManager commonAegisManager = CommonAegisAESManager.getInstance();
                String encryptedStr = commonAegisManager.encryptAegisPersistent(response.getTransferRecords().get(i).getRemitteeUserId());
                String contactIconPath = NfcStorageUtil.getContactIconPath(context, encryptedStr);
                Bitmap contactLocalIcon = loadBitmapFromStorage(contactIconPath);
                // A file that exists but fails to decode also counts as missing and triggers a
                // lookup.
                if (contactLocalIcon == null) {
                    QueryHwAccountRequest queryRequest = new QueryHwAccountRequest();
                    queryRequest.setUserId(response.getTransferRecords().get(i).getRemitteeUserId());
                    String UDID = PhoneDeviceUtil.getUDID(context);
                    queryRequest.setDeviceId(UDID);
                    CommonServiceImp commonService = new CommonServiceImp(context);
                    QueryHwAccountResponse hwResponse = commonService.queryHwAccount(queryRequest);
                    if (hwResponse.getReturnCode() == 0) {
                        refreshContactLogo(hwResponse);
                    }
                }
            }
        }
    }

    /**
     * Returns null when the file is absent, cannot be decoded or runs out of memory while
     * decoding.
     */
    private Bitmap loadBitmapFromStorage(String contactIconPath) {
        File file = new File(contactIconPath);
        if (!file.exists()) {
            LogC.i(TAG, "getBitmapFromStorage failed, file does not exist. path : " + contactIconPath, true);

            return null;
        }

        Bitmap bm = null;
        try {
            BitmapFactory.Options option = new BitmapFactory.Options();
            // The first pass only fills option with the image bounds; nothing reads them before
            // the full decode, which reuses option with inJustDecodeBounds reset.
            option.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(contactIconPath, option);
            option.inJustDecodeBounds = false;

            bm = BitmapFactory.decodeFile(contactIconPath, option);
        } catch (OutOfMemoryError e) {
            LogC.e(TAG, "getBitmapFromStorage, out of memory error!");
        }
        return bm;
    }

    private void refreshContactLogo(QueryHwAccountResponse hwResponse) {
        // A download starts only when both user id and image URL are non-empty.
        if (!hwResponse.getUserId().isEmpty() && !hwResponse.getImageUrl().isEmpty()) {
            picRescManager = CardPicRescManager.getInstance(context);
            LogoDownloadCallback callBack = new LogoDownloadCallback();
            CommonAegisAESManager commonAegisManager = CommonAegisAESManager.getInstance();
            String encryptedStr = commonAegisManager.encryptAegisPersistent(hwResponse.getUserId());
            // The encrypted user id is the same value fetchMissingContactIcons uses to find the
            // local file; the result goes to a callback that ignores it.
            picRescManager.refreshLocalContactLogo(encryptedStr, hwResponse.getImageUrl(), callBack);
        }
    }

    /**
     * Ignores the refresh result, so neither success nor failure of a logo download reaches the
     * view.
     */
    static class LogoDownloadCallback implements RefreshLocalIconCallback {
        @Override
        public void onIconRefreshed(int result) {

        }
    }
}
