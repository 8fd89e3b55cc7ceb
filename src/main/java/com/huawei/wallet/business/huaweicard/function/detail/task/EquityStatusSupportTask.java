/*
 * Decides what equity text the card detail screen shows for one bank. run first tries a cached
 * banner response for that bank and falls back to queryFromServer, which reports the outcome to
 * analytics and caches only successful results through cacheResponse. The count comes from the
 * totalConfigSize field of the response's extendInfo JSON and is formatted into the response
 * description, with the number coloured. Failures and zero counts are sent to the view as messages
 * instead.
 */
package com.huawei.wallet.business.huaweicard.function.detail.task;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.HeaderInfo;
import com.huawei.wallet.business.financialcommon.api.util.NumberUtils;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.detail.model.UserDrawModel;
import com.huawei.wallet.business.huaweicard.function.detail.request.BannerQueryRequest;
import com.huawei.wallet.business.huaweicard.function.detail.response.BannerQueryResponse;
import com.huawei.wallet.business.huaweicard.function.detail.service.CardDetailQueryServiceImpl;
import com.huawei.wallet.business.huaweicard.function.detail.ui.viewinterface.HuaweiCardDetailView;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.thread.WalletRunnable;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Queries the number of equity configs of a bank (cached for six hours) and shows it in the card detail view.
 */
public class EquityStatusSupportTask implements WalletRunnable {
    public static final String TAG = EquityStatusSupportTask.class.getSimpleName();

    /**
     * Six hours is 6 × 3600 × 1000 = 21,600,000 ms; the L suffix keeps the product in long
     * arithmetic.
     */
    public static final long CACHE_TIMEOUT_MS = 6 * 3600 * 1000L;
    public static final String SP_KEY_EQUITY_STATUS = "hcard_equity_status_support";
    public static final String KEY_TOTAL_CONFIG_SIZE = "totalConfigSize";

    public final Context context;
    public final String bankId;
    public final HuaweiCardDetailView detailView;

    public EquityStatusSupportTask(Context context, String bankId, HuaweiCardDetailView detailView) {
        this.context = context;
        this.bankId = bankId;
        this.detailView = detailView;
    }

    /**
     * Never returns null: a null service result becomes a response with return code -99, which run
     * then treats as a failure and passes to the view. Every call, successful or not, is reported
     * with its return code and error details.
     */
    public final BannerQueryResponse queryFromServer() {
        BannerQueryRequest request = new BannerQueryRequest(bankId);
        request.setBankId(bankId);
        request.setCategory(BannerQueryRequest.CATEGORY.HOME_EQUITY.getValue());
        List<Long> userDrawCodes = UserDrawModel.getUserDrawCodes(context);
        // Draw codes are attached only when the user has some; an empty list leaves the field
        // unset.
        if (!ListUtils.isEmpty(userDrawCodes)) {
            request.setDrawCodeList(userDrawCodes);
        }
        CardDetailQueryServiceImpl service = new CardDetailQueryServiceImpl(context);
        BannerQueryResponse response = service.queryBanner(request);
        if (response == null) {
            LogHuaweiCard.error(TAG, "query equity status support failed...", false);
            response = new BannerQueryResponse();
            response.setReturnCode(-99);
        }
        DevOpsBiUtil.reportBiAsync("HuaweiCard_025", "HuaweiCard_025001",
                String.valueOf(response.getReturnCode()), response.getErrorCodeMsg(""),
                response.getErrorCode(), "0", new BiExtendData(bankId, null));
        if (response.getReturnCode() == 0) {
            // only cache success response
            cacheResponse(response);
        }
        return response;
    }

    /**
     * Returns null, which forces a server query, in three cases: no entry for this bank, an entry
     * without header info, or an entry older than CACHE_TIMEOUT_MS. Example: an entry stamped 7
     * hours ago is 25,200,000 ms old, above 21,600,000, so it is rejected.
     */
    public final BannerQueryResponse loadCachedResponse() {
        HuaweiCardSPUtil spUtil = HuaweiCardSPUtil.getInstance(context);
        BannerQueryResponse response = spUtil.getObjectMultiBank(SP_KEY_EQUITY_STATUS, BannerQueryResponse.class, bankId);
        if (response == null) {
            LogHuaweiCard.warn(TAG, "query equity status support from sp failed...", false);
            return null;
        }
        HeaderInfo headerInfo = response.getHeaderInfo();
        if (headerInfo == null) {
            LogHuaweiCard.warn(TAG, "the response in sp is invalid...", false);
            return null;
        }
        if (System.currentTimeMillis() - headerInfo.getTs() > CACHE_TIMEOUT_MS) {
            LogHuaweiCard.warn(TAG, "the response in sp is timeout...", false);
            return null;
        }
        return response;
    }

    /**
     * Stores a trimmed copy that holds only the description and extendInfo, stamped with the
     * current time in its header info. loadCachedResponse relies on that timestamp for expiry, and
     * run treats the stored return code 0 as success.
     */
    public final void cacheResponse(BannerQueryResponse response) {
        HeaderInfo headerInfo = new HeaderInfo();
        headerInfo.setTs(System.currentTimeMillis());
        BannerQueryResponse cacheResponse = new BannerQueryResponse();
        cacheResponse.setHeaderInfo(headerInfo);
        cacheResponse.setReturnCode(0);
        cacheResponse.setDesc(response.getDesc());
        cacheResponse.setExtendInfo(response.getExtendInfo());

        HuaweiCardSPUtil.getInstance(context)
                .putObjectMultiBank(SP_KEY_EQUITY_STATUS, cacheResponse, bankId);
    }

    @Override
    public void run() {
        BannerQueryResponse cache = loadCachedResponse();
        BannerQueryResponse response = cache != null ? cache : queryFromServer();
        // Nonzero covers both server errors and the -99 substitute; a cached entry always carries
        // code 0.
        if (response.getReturnCode() != 0) {
            LogHuaweiCard.error(TAG, "query equity status support failed...", false);
            detailView.onCardDetailMessage(response.getErrorCode(), response.getErrorCodeMsg(""));
            return;
        }

        int size = 0;
        try {
            String extendInfo = response.getExtendInfo();
            if (TextUtils.isEmpty(extendInfo)) {
                LogHuaweiCard.error(TAG, "extendInfo is null...", false);
            } else {
                JSONObject extendJson = new JSONObject(extendInfo);
                // org.json's getInt also accepts numeric strings. When the result is 0, the value
                // is read again as a string and parsed. A JSONException, such as a missing key,
                // leaves size at 0.
                size = extendJson.getInt(KEY_TOTAL_CONFIG_SIZE);
                if (size == 0) {
                    LogHuaweiCard.error(TAG, "get size as integer failed...", false);
                    size = NumberUtils.parseInt(extendJson.getString(KEY_TOTAL_CONFIG_SIZE));
                }
            }
        } catch (JSONException e) {
            LogHuaweiCard.error(TAG, "parse extend info failed...", false);
        }

        // A zero count, whether real or left by a parse failure, is reported with message code "1"
        // and no text.
        if (size == 0) {
            LogHuaweiCard.warn(TAG, "number of config is empty...", false);
            detailView.onCardDetailMessage(String.valueOf(1), "");
            return;
        }

        LogHuaweiCard.debug(TAG, "get config success... | size: " + size, false);
        String desc = response.getDesc();
        // The description is a format template, and start is where the number will begin once it
        // is formatted.
        int start = desc.indexOf("%d");
        if (start < 0) {
            LogHuaweiCard.warn(TAG, "the desc is illegal...", false);
            detailView.onCardDetailMessage(String.valueOf(1), "");
            return;
        }
        // The span fits because %d is replaced by exactly the digits of size, as long as no
        // earlier specifier changes the length. Example: "You have %d rewards" with size 12 gives
        // start 9 and end 11, which covers "12".
        int end = start + String.valueOf(size).length();

        // emphasise the "size" text
        int color = context.getResources().getColor(R.color.wallet_theme_color);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        SpannableString text = new SpannableString(String.format(desc, size));
        text.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        detailView.onDetailTextShown(text);
    }
}
