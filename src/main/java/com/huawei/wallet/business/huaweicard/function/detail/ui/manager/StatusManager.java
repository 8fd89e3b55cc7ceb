/*
 * Holds per-card status, right tip and subtitle values keyed by card id and bank id, in an
 * in-memory list and in encrypted multi-bank preferences. The save methods build a
 * BasicListItemStatusCache with the bank id as title and the card id as subtitle, and replace any
 * list entry for the same pair. Each value is stored under the card id plus a fixed suffix, scoped
 * by bank id. The getters read the stored value under the same key, and only while the host
 * context is still reachable.
 */
package com.huawei.wallet.business.huaweicard.function.detail.ui.manager;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.detail.entity.BasicListItemStatusCache;
import com.huawei.wallet.commonbase.collections.ListUtils;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class StatusManager {
    public static final String TAG = "StatusManager";
    /**
     * Held weakly so the manager does not keep the host alive; once it is cleared, every getter
     * returns null and the saves update only the list.
     */
    public final WeakReference<Context> contextRef;

    /**
     * In-memory cache whose values take precedence over the stored ones.
     */
    public List<BasicListItemStatusCache> cacheList = new CopyOnWriteArrayList<>();

    public StatusManager(Context hostContext) {
        super();
        this.contextRef = new WeakReference<>(hostContext);
    }

    /**
     * Two entries match when both title and subtitle are equal, that is the same bank id and card
     * id. A null scope never matches, and target must be non-null.
     */
    public static boolean isSameCache(BasicListItemStatusCache target, BasicListItemStatusCache scope) {
        return scope != null && TextUtils.equals(scope.getSubtitle(),target.getSubtitle())
                && TextUtils.equals(scope.getTitle(), target.getTitle());
    }

    public CharSequence getRightTip(String cardId, String bankId) {
        Context localContext = contextRef.get();
        // Example: card id "123" reads key "123RightTip" for bankId, with null as the default.
        String key = cardId + "RightTip";
        CharSequence cachedTip = null;
        CharSequence rightTip = null;
        if (localContext != null) {
            rightTip = HuaweiCardSPUtil.getInstance(localContext).getDecryptedStringMultiBank(key, null, bankId);
        }
        if (!ListUtils.isEmpty(cacheList)) {
            return rightTip;
        }
        for (BasicListItemStatusCache cache : cacheList) {
            if (TextUtils.equals(cache.getSubtitle(), cardId) && TextUtils.equals(cache.getTitle(), bankId)) {
                cachedTip = cache.getSummary();
            }
        }
        return cachedTip != null ? cachedTip : rightTip;
    }

    public String getStatus(String cardId, String bankId) {
        Context localContext = contextRef.get();
        // Same key scheme with the suffix "Status", so status and right tip for one card sit side
        // by side per bank.
        String key = cardId + "Status";
        String cachedStatus = null;
        String status = null;
        if (localContext != null) {
            status = HuaweiCardSPUtil.getInstance(localContext).getDecryptedStringMultiBank(key, null, bankId);
        }
        if (!ListUtils.isEmpty(cacheList)) {
            return status;
        }
        for (BasicListItemStatusCache cache : cacheList) {
            if (TextUtils.equals(cache.getSubtitle(), cardId) && TextUtils.equals(cache.getTitle(), bankId)) {
                cachedStatus = cache.getStatus();
            }
        }
        return cachedStatus != null ? cachedStatus : status;
    }

    public String getSubTitle(String cardId, String bankId) {
        Context localContext = contextRef.get();
        // Only saveStatusWithSubTitle writes this "SubTitle" key; saveStatus leaves any stored
        // subtitle as it was.
        String key = cardId + "SubTitle";
        String cachedSubTitle = null;
        String subTitle = null;
        if (localContext != null) {
            subTitle = HuaweiCardSPUtil.getInstance(localContext).getDecryptedStringMultiBank(key, null, bankId);
        }
        if (!ListUtils.isEmpty(cacheList)) {
            return subTitle;
        }
        for (BasicListItemStatusCache cache : cacheList) {
            if (TextUtils.equals(cache.getSubtitle(), cardId) && TextUtils.equals(cache.getTitle(), bankId)) {
                cachedSubTitle = cache.getTag();
            }
        }
        return cachedSubTitle != null ? cachedSubTitle : subTitle;
    }

    /**
     * The new list entry has no tag, so it replaces an earlier entry's in-memory subtitle for the
     * same pair, while the stored SubTitle value stays.
     */
    public void saveStatus(String cardId, String bankId, String status, CharSequence rightTip) {
        BasicListItemStatusCache cache = new BasicListItemStatusCache();
        cache.setTitle(bankId);
        cache.setSubtitle(cardId);
        cache.setStatus(status);
        cache.setSummary(rightTip);
        addCache(cache);
        Context localContext = contextRef.get();
        String statusKey = cardId + "Status";
        String rightTipKey = cardId + "RightTip";
        if (localContext != null) {
            HuaweiCardSPUtil.getInstance(localContext).putEncryptedStringMultiBank(statusKey, status, bankId);
            HuaweiCardSPUtil.getInstance(localContext).putEncryptedStringMultiBank(rightTipKey, String.valueOf(rightTip), bankId);
        }
    }

    public void saveStatusWithSubTitle(String cardId, String bankId, String status, CharSequence rightTip, String subTitle) {
        BasicListItemStatusCache cache = new BasicListItemStatusCache();
        cache.setTitle(bankId);
        cache.setSubtitle(cardId);
        cache.setStatus(status);
        cache.setSummary(rightTip);
        // The subtitle is kept in the entry's tag field, because title and subtitle already hold
        // the bank id and card id.
        cache.setTag(subTitle);
        addCache(cache);
        Context localContext = contextRef.get();
        String statusKey = cardId + "Status";
        String rightTipKey = cardId + "RightTip";
        String subTitleKey = cardId + "SubTitle";
        if (localContext != null) {
            HuaweiCardSPUtil.getInstance(localContext).putEncryptedStringMultiBank(statusKey, status, bankId);
            HuaweiCardSPUtil.getInstance(localContext).putEncryptedStringMultiBank(rightTipKey, String.valueOf(rightTip), bankId);
            HuaweiCardSPUtil.getInstance(localContext).putEncryptedStringMultiBank(subTitleKey, subTitle, bankId);
        }
    }

    /**
     * Null entries are ignored. Removing before adding keeps at most one entry per bank and card
     * pair through this method, with the newest at the end. CopyOnWriteArrayList lets removeIf run
     * while other threads iterate.
     */
    public final void addCache(BasicListItemStatusCache listItemStatusCache) {
        if (listItemStatusCache == null) {
            LogHuaweiCard.info(TAG, "the saving cache is null", false);
            return;
        }
        if (cacheList == null) {
            cacheList = new CopyOnWriteArrayList<>();
        }
        cacheList.removeIf(existedCache -> isSameCache(listItemStatusCache, existedCache));
        cacheList.add(listItemStatusCache);
    }
}
