/*
 * Extends the license query for the Lite card by appending licenses returned by the coin bank-info
 * service. After the standard licenses load on a pool thread, queryCoinBankLicenses starts the
 * asynchronous bank-info query and waits on a latch for at most five seconds.
 * handleBankInfoResponse parses the JSON license list, sets bank id LITE on each entry, stores the
 * result in a shared AtomicReference and always releases the latch.
 */
package com.huawei.wallet.business.huaweicard.function.card.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.entity.License;
import com.huawei.wallet.business.huaweicard.base.request.GetLicenseRequest;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.card.model.HcardLicenseModel;
import com.huawei.wallet.business.huaweicard.function.litecard.request.coin.BankInfoQueryParams;
import com.huawei.wallet.business.huaweicard.function.litecard.response.coin.BankInfoQueryResponse;
import com.huawei.wallet.business.huaweicard.function.litecard.service.OpenLiteCardByCoinService;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

public class LiteCardLicenseQueryPresenter extends LicenseQueryPresenterBase {
    public static final String TAG = "LicenseQueryPresenter";
    /**
     * Seconds queryCoinBankLicenses waits for the bank-info callback before returning whatever has
     * been stored so far.
     */
    public static final int QUERY_TIMEOUT_SECONDS = 5;

    /**
     * Overridden because queryLicenses is private in both classes; the inherited getLicense would
     * call the base version and skip the coin licenses.
     */
    @Override
    public void getLicense(GetLicenseRequest request) {
        ThreadPoolFactory.execute(10010, TAG, "getLicense", () -> queryLicenses(request));
    }

    private void queryLicenses(GetLicenseRequest request) {
        if (this.isDetached()) {
            LogHuaweiCard.error(TAG, "presenter is detached...", false);
            return;
        }
        Context context = getContext();
        // The coin service needs an Activity, so any other context, null included, ends the query
        // without touching the view.
        if (!(context instanceof Activity)) {
            LogHuaweiCard.error(TAG, "context isn't activity...", false);
            return;
        }
        List<License> licenses = HcardLicenseModel.getInstance().queryLicenses(request);
        // When the standard query fails, the coin query is never started and the error message is
        // shown instead.
        if (ListUtils.isEmpty(licenses)) {
            LogHuaweiCard.error(TAG, "get License response fail...", false);
            (getView()).showErrorMessage(context.getString(R.string.bankcard_pos_server_error));
            return;
        }

        List<License> coinBankLicenses = queryCoinBankLicenses((Activity) context);
        // Coin licenses are only appended, so a timeout or failure there still shows the standard
        // list.
        if (!ListUtils.isEmpty(coinBankLicenses)) {
            licenses.addAll(coinBankLicenses);
        }
        (getView()).showLicenses(licenses);
    }

    public final List<License> queryCoinBankLicenses(Activity activity) {
        LogHuaweiCard.info(TAG, "begin to query bank info of coin...", false);
        // Starts with an empty list, so a timeout, an interrupt or a failed callback returns an
        // empty list rather than null; the AtomicReference also makes a list set on the callback
        // thread visible here.
        AtomicReference<List<License>> licensesOfCoin = new AtomicReference<>(new ArrayList<>());
        CountDownLatch latch = new CountDownLatch(1);
        new OpenLiteCardByCoinService().queryBankInfo(activity, new BankInfoQueryParams(),
                (returnCode, errorInfo, bankInfoQueryResponse) -> handleBankInfoResponse(licensesOfCoin, latch,
                        returnCode, errorInfo, bankInfoQueryResponse));
        try {
            // Blocks the pool thread for up to five seconds. A callback that arrives later still
            // sets the reference, but the earlier value has already been read and returned.
            if (!latch.await(QUERY_TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
                LogHuaweiCard.error(TAG, "querying bank info of coin timeout...", false);
            }
        } catch (InterruptedException interruptedException) {
            LogHuaweiCard.error(TAG, "catch InterruptedException while querying bank info of coin...", false);
        }
        return licensesOfCoin.get();
    }

    /**
     * Called back by the coin service. Every path counts the latch down in finally, even when
     * parsing throws, so the waiting thread is released at once instead of at the timeout.
     */
    public static void handleBankInfoResponse(AtomicReference<List<License>> licensesOfCoin, CountDownLatch latch, int returnCode, ErrorInfo errorInfo, BankInfoQueryResponse bankInfoQueryResponse) {
        try {
            // A non-zero return code leaves the empty default list in place.
            if (returnCode != 0) {
                LogHuaweiCard.error(TAG, "query bank info of coin failed... | returnCode = " + returnCode, false);

            } else {
                String strLicenseList = bankInfoQueryResponse.getLicenseList();
                if (!TextUtils.isEmpty(strLicenseList)) {
                    License[] licenses = new Gson().fromJson(strLicenseList, License[].class);
                    if (licenses != null) {
                        // Example: a licenseList holding two JSON objects yields two License
                        // entries, each with bank id LITE, which replace the empty default list.
                        licensesOfCoin.set(Arrays.stream(licenses).peek(LiteCardLicenseQueryPresenter::setLiteBankId)
                                .collect(Collectors.toList()));
                    }
                } else {
                    LogHuaweiCard.error(TAG, "licenses List is null...", false);
                }
            }
        } catch (JsonSyntaxException jsonSyntaxException) {
            LogHuaweiCard.error(TAG, "licenses conversion error...", false);
        } finally {
            latch.countDown();
        }
    }

    /**
     * Overwrites whatever bank id the JSON held with LITE.
     */
    public static void setLiteBankId(License license) {
        license.setBankId("LITE");
    }
}
