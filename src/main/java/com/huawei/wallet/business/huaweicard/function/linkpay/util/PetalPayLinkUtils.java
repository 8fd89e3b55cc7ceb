/*
 * Keeps a per-bank-id cache of whether each card is bound for pay mode, queried one bank id at a
 * time through BindPetalPayServiceImpl. refreshLinkStatus copies the bank ids, clears the map,
 * sets needRefresh and queues queryLinkStatus, which writes results under linkLock's write lock. A
 * query that finishes with needRefresh cleared drops its results. startBindPetalPay opens the
 * binding screen and leaves the cache alone.
 */
package com.huawei.wallet.business.huaweicard.function.linkpay.util;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.huawei.pay.ui.baseactivity.BaseReportFragmentActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.huaweicard.base.entity.BasicRouteData;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.bindpetalpay.request.PayBindStatusQueryRequest;
import com.huawei.wallet.business.huaweicard.function.bindpetalpay.response.PayBindStatusQueryResponse;
import com.huawei.wallet.business.huaweicard.function.bindpetalpay.service.BindPetalPayServiceImpl;
import com.huawei.wallet.business.huaweicard.function.bindpetalpay.ui.HcardBindPetalPayActivity;
import com.huawei.wallet.business.huaweicard.function.opencard.model.HCardBasicDetail;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class PetalPayLinkUtils {

    public static final String LOG_TAG = PetalPayLinkUtils.class.getSimpleName();

    /**
     * Any other bind status, including null, is stored as not bound.
     */
    public static final String BOUND_STATUS = "1";

    public static final ReadWriteLock linkLock = new ReentrantReadWriteLock();

    public static final Hashtable<String, Boolean> linkStatusMap = new Hashtable<>();

    public static volatile boolean needRefresh = false;

    /**
     * Returns -1 for a bank id without an entry, 1 when bound and 0 when not, with no lock or
     * device check.
     */
    public static int getLinkStatus(String bankId) {
        if (linkStatusMap.containsKey(bankId)) {
            return Boolean.TRUE.equals(linkStatusMap.get(bankId)) ? 1 : 0;
        }

        // 如果是不存在，返回默认状态
        return -1;
    }

    public static boolean isNeedRefresh() {
        return needRefresh;
    }

    @NonNull
    public static ReadWriteLock getLock() {
        return linkLock;
    }

    /**
     * Stays false while a query runs and after every request for the current ids has failed.
     */
    public static boolean hasLinkStatus() {
        return !linkStatusMap.isEmpty();
    }

    /**
     * Requests run one after another under the write lock. A null or failed response only skips
     * that id, leaving it at -1; needRefresh stays true, so only a forced refresh retries it. A
     * repeated id is queried again, and the last answer wins.
     */
    public static void queryLinkStatus(List<String> bankId) {
        try {
            linkLock.writeLock().lock();
            for (String id : bankId) {
                LogHuaweiCard.info(LOG_TAG, "queryLinkStatus start querying", false);
                PayBindStatusQueryRequest request = new PayBindStatusQueryRequest(id);
                PayBindStatusQueryResponse response = new BindPetalPayServiceImpl(BaseCommonContext.getContext()).queryBindPayStatus(request);
                if (response == null) {
                    LogHuaweiCard.error(LOG_TAG, "queryLinkStatus response is null", false);
                    continue;
                }
                if (response.getReturnCode() != 0) {
                    LogHuaweiCard.error(LOG_TAG, "queryLinkStatus response failed: " + response.getResultDesc(), false);
                    continue;
                }
                LogHuaweiCard.debug(LOG_TAG, "queryLinkStatus " + id + " status: " + response.getBindStatus(), false);
                linkStatusMap.put(id, StringUtil.isEqual(response.getBindStatus(), BOUND_STATUS));
            }
            // A card list emptied during the query has cleared needRefresh, so the statuses stored
            // here are dropped.
            if (!needRefresh) {
                linkStatusMap.clear();
            }
        } finally {
            linkLock.writeLock().unlock();
        }
    }

    /**
     * Starts HcardBindPetalPayActivity from BaseCommonContext's context, with the bank id wrapped
     * in BasicRouteData and pay_mode set; the cached status is not touched.
     */
    public static void startBindPetalPay(String bankId) {
        SafeIntent safeIntent = new SafeIntent(new Intent());
        safeIntent.setClass(BaseCommonContext.getContext(), HcardBindPetalPayActivity.class);
        safeIntent.putExtra(BaseReportFragmentActivity.INTENT_KEY_GLOBAL_PARAMETERS,
                new BasicRouteData(bankId));
        safeIntent.putExtra("pay_mode", true);
        SafeStartActivityUtil.startContextActivity(BaseCommonContext.getContext(), safeIntent);
    }

    /**
     * An empty list resets needRefresh and the map without querying. A non-forced call while
     * needRefresh is true is skipped, and needRefresh stays true after a query, so the cache is
     * reused until isForce is passed.
     */
    public static void refreshLinkStatus(boolean isForce, List<HCardBasicDetail> cardList) {
        if (ListUtils.isEmpty(cardList)) {
            LogHuaweiCard.info(LOG_TAG, "No card, no query", false);
            needRefresh = false;
            linkStatusMap.clear();
            return;
        }
        if (!isForce && needRefresh) {
            LogHuaweiCard.info(LOG_TAG, "No refresh " + needRefresh, false);
            return;
        }
        needRefresh = true;
        linkStatusMap.clear();
        // Bank ids are copied into a new list, so later changes to cardList do not alter which ids
        // the queued task queries.
        List<String> bankId = new ArrayList<>();
        for (HCardBasicDetail card : cardList) {
            bankId.add(card.getBankId());
        }
        ThreadPoolFactory.executeByType(10010, LOG_TAG, "queryLinkStatus", () -> queryLinkStatus(bankId));
    }
}
