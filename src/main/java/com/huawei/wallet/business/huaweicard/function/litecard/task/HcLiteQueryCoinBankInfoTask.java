/*
 * Builds, on the calling thread, the dictionary the lite-card coin flow needs, combining bank info
 * from the coin service, an address list downloaded from the URL in that response, an occupation
 * list read from the occupation.json asset, and the license list embedded in the response.
 * getCoinDict runs these steps in that order and returns null at the first failure. queryBankInfo
 * turns the service's callback into a blocking call guarded by a latch, so if that callback were
 * delivered on the thread calling getCoinDict, the call would wait the full timeout and yield
 * null.
 */
package com.huawei.wallet.business.huaweicard.function.litecard.task;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.secure.android.common.util.UrlUtil;
import com.huawei.wallet.business.huaweicard.base.entity.License;
import com.huawei.wallet.business.huaweicard.base.response.IInnerCoinSvcCallback;
import com.huawei.wallet.business.huaweicard.base.util.AssetsReadUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.litecard.entity.CoinOccupationBean;
import com.huawei.wallet.business.huaweicard.function.litecard.entity.HcLiteOpenCardCoinDict;
import com.huawei.wallet.business.huaweicard.function.litecard.entity.HpBaseAddress;
import com.huawei.wallet.business.huaweicard.function.litecard.request.coin.BankInfoQueryParams;
import com.huawei.wallet.business.huaweicard.function.litecard.response.coin.BankInfoQueryResponse;
import com.huawei.wallet.business.huaweicard.function.litecard.service.OpenLiteCardByCoinService;
import com.huawei.wallet.restclient.HttpStringClientRequest;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public class HcLiteQueryCoinBankInfoTask {
    public static final String TAG = HcLiteQueryCoinBankInfoTask.class.getSimpleName();

    public static final String OCCUPATION_FILE_NAME = "occupation.json";

    public static final int TIMEOUT_SECONDS = 5;

    /**
     * Held weakly so the task does not keep the Activity alive; once it is collected getCoinDict
     * returns null immediately.
     */
    public final WeakReference<Activity> activityRef;

    public HcLiteQueryCoinBankInfoTask(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    public HcLiteOpenCardCoinDict getCoinDict() {
        Activity activity = activityRef.get();

        if (activity == null) {
            LogHuaweiCard.warn(TAG, "activity is null...", false);
            return null;
        }
        BankInfoQueryResponse bankInfoQueryResponse = queryBankInfo(activity);
        // An empty license list is treated as failure even when the call itself succeeded, so no
        // network request for addresses is made in that case.
        if (bankInfoQueryResponse == null || TextUtils.isEmpty(bankInfoQueryResponse.getLicenseList())) {
            LogHuaweiCard.warn(TAG, "get bank info from coin failed...", false);
            return null;
        }
        // The address URL comes from the bank info response, so this request depends on the
        // previous step having succeeded.
        String addressJson = requestAddressJson(bankInfoQueryResponse.getAddressUrl());
        if (TextUtils.isEmpty(addressJson)) {
            LogHuaweiCard.error(TAG, "address dict is empty...", false);
            return null;
        }

        try {
            HcLiteOpenCardCoinDict dict = new HcLiteOpenCardCoinDict();
            Gson gson = new Gson();
            // A TypeToken is needed because a generic List type cannot be expressed as a Class for
            // Gson.
            List<HpBaseAddress> coinAddressConfigs =
                    gson.fromJson(addressJson, new HpBaseAddress.HpBaseAddressTypeToken().getType());
            dict.setCoinAddressConfigs(coinAddressConfigs);

            // The occupation data is bundled with the app rather than fetched, so only the
            // addresses and licenses vary per query.
            String topCategory = AssetsReadUtil.readFile(activity, OCCUPATION_FILE_NAME);
            CoinOccupationBean coinOccupationBean = gson.fromJson(topCategory, CoinOccupationBean.class);
            dict.setCoinJopConfigs(coinOccupationBean.getTopCategory());

            List<License> licenses = gson.fromJson(bankInfoQueryResponse.getLicenseList(),
                    new License.LicenseTypeToken().getType());
            dict.setCoinLicenses(licenses);
            LogHuaweiCard.info(TAG, "query bank info success... | licenses size: " + licenses.size(), false);
            return dict;
        } catch (JsonSyntaxException e) {
            LogHuaweiCard.error(TAG, "catch JsonSyntaxException while deserializing object...", false);
            return null;
        }
    }

    public final BankInfoQueryResponse queryBankInfo(Activity activity) {
        LogHuaweiCard.info(TAG, "begin to query bank info of coin...", false);

        // The AtomicReference hands the response from the callback's thread to the waiting thread
        // with visible writes; it stays null unless a success arrives.
        AtomicReference<BankInfoQueryResponse> responseAtomicReference = new AtomicReference<>();
        // A count of one means the first callback releases the wait.
        CountDownLatch countDownLatch = new CountDownLatch(1);

        OpenLiteCardByCoinService service = new OpenLiteCardByCoinService();
        IInnerCoinSvcCallback<BankInfoQueryResponse> bankInfoCoinServiceCallback =
                (returnCode, errorInfo, bankInfoQueryResponse) -> {
            // Only return code 0 stores the response; any other code leaves the reference null,
            // which getCoinDict reads as failure.
            if (returnCode == 0) {
                responseAtomicReference.set(bankInfoQueryResponse);
                LogHuaweiCard.info(TAG, "query bank info of coin success...", false);
            } else {
                LogHuaweiCard.error(TAG, "query bank info of coin failed... | returnCode = " + returnCode, false);
            }
            // Counting down in both branches wakes the waiter as soon as any answer arrives,
            // success or not.
            countDownLatch.countDown();
        };
        service.queryBankInfo(activity, new BankInfoQueryParams(), bankInfoCoinServiceCallback);

        try {
            // Waits at most TIMEOUT_SECONDS, five seconds; on timeout the reference is read as is,
            // so a callback arriving later sets a value nobody reads.
            if (!countDownLatch.await(TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
                LogHuaweiCard.error(TAG, "querying bank info of coin timeout...", false);
            }
        } catch (InterruptedException e) {
            LogHuaweiCard.error(TAG, "catch InterruptedException while querying bank info of coin...", false);

        }
        // Null on error code, timeout or interrupt; otherwise the successful response.
        return responseAtomicReference.get();
    }

    public final String requestAddressJson(String url) {
        LogHuaweiCard.info(TAG, "begin to query address json file...", false);
        // When this check rejects the URL, the empty string returned makes getCoinDict stop with
        // null before any parsing.
        if (!UrlUtil.g(url)) {
            LogHuaweiCard.error(TAG, "the url isn't https link...", false);
            return "";
        }
        // Returns the response body as a string, which getCoinDict parses as a JSON array of
        // HpBaseAddress.
        return new HttpStringClientRequest().withUrl(url).doRequest();
    }
}
