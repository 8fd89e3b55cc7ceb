/*
 * Decides whether a transit card issuer has a stop-service restriction for an operation, and
 * returns either a yes/no status or styled notice text. Each public query passes a single-bit flag
 * into queryStopService, which tests it against the issuer's attribute bitmask. That bitmask comes
 * from two caches, or from the card server on a pool thread when they are missing or disagree.
 * Status queries stop at the bit test, while content queries go on to load the issuer notice for
 * the flag's code, from the notice cache or the server, and deliverNoticeContent turns it into
 * text. Results reach WalletResultCallBack callers through TransStopServiceCallback adapters,
 * sometimes synchronously and sometimes from a worker thread, and the three maps are written from
 * those workers.
 */
package com.huawei.nfc.carrera.ui.bus.stopservice;

import android.text.SpannableString;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.huawei.nfc.carrera.logic.cardinfo.impl.QueryCardNotice;
import com.huawei.nfc.carrera.server.ServerServiceFactory;
import com.huawei.nfc.carrera.server.card.model.CardNotice;
import com.huawei.nfc.carrera.server.card.request.QueryTransCardIssuerExtraRequest;
import com.huawei.nfc.carrera.server.card.response.QueryTransCardIssuerExtraResponse;
import com.huawei.nfc.carrera.ui.bus.util.AlignedTextUtils;
import com.huawei.nfc.carrera.ui.bus.util.MonthUtil;
import com.huawei.nfc.carrera.util.BusCardUtils;
import com.huawei.wallet.base.callback.WalletResultCallBack;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.util.LogTransUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.TimeUtil;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public class TransStopServiceManager {
    public static final String LOG_TAG = "TransStopServiceManager";

    /**
     * Static, so it is shared by every manager instance, while pendingAttrs is per instance. A
     * cached bitmask counts as usable only when both maps hold equal values for the issuer, so a
     * fresh instance always fetches from the server on its first query. The two maps are written
     * and cleared together in requestIssuerAttr.
     */
    public static final Map<String, Integer> confirmedAttrs = Collections.synchronizedMap(new HashMap<>());

    public final Map<String, Integer> pendingAttrs = Collections.synchronizedMap(new HashMap<>());

    /**
     * Keyed "issuerId,noticeType". A null notice is never stored; it removes the entry instead.
     */
    public final Map<String, CardNotice> notices = Collections.synchronizedMap(new HashMap<>());

    /**
     * Selects the extra named cityStopServiceStatus. extra must be non-null because getName is
     * called on it directly.
     */
    public static boolean isStopServiceExtra(QueryTransCardIssuerExtraResponse.IssuerExtra extra) {
        return "cityStopServiceStatus".equals(extra.getName());
    }

    /**
     * Each ForN pair passes bit N as the flag. Content variants yield the notice text, or null
     * when no stop service applies, and status variants yield only the success boolean.
     */
    public void queryContentFor1(String issuerId, WalletResultCallBack<SpannableString> callback) {
        queryContent(issuerId, 1, callback);
    }

    public void queryStatusFor1(String issuerId, WalletResultCallBack<Boolean> callback) {
        queryStatus(issuerId, 1, callback);
    }

    public void queryContentFor2(String issuerId, WalletResultCallBack<SpannableString> callback) {
        queryContent(issuerId, 2, callback);
    }

    public void queryStatusFor2(String issuerId, WalletResultCallBack<Boolean> callback) {
        queryStatus(issuerId, 2, callback);
    }

    public void queryContentFor4(String issuerId, WalletResultCallBack<SpannableString> callback) {
        queryContent(issuerId, 4, callback);
    }

    public void queryStatusFor4(String issuerId, WalletResultCallBack<Boolean> callback) {
        queryStatus(issuerId, 4, callback);
    }

    public void queryContentFor8(String issuerId, WalletResultCallBack<SpannableString> callback) {
        queryContent(issuerId, 8, callback);
    }

    public void queryStatusFor8(String issuerId, WalletResultCallBack<Boolean> callback) {
        queryStatus(issuerId, 8, callback);
    }

    public void queryContentFor16(String issuerId, WalletResultCallBack<SpannableString> callback) {
        queryContent(issuerId, 16, callback);
    }

    public void queryStatusFor16(String issuerId, WalletResultCallBack<Boolean> callback) {
        queryStatus(issuerId, 16, callback);
    }

    /**
     * Removing on null means a later cached lookup misses and goes back to the server.
     */
    public final void cacheNotice(String issuerId, String noticeType, @Nullable CardNotice notice) {
        if (notice == null) {
            notices.remove(issuerId + "," + noticeType);
        } else {
            notices.put(issuerId + "," + noticeType, notice);
        }
    }

    @Nullable
    public final CardNotice getCachedNotice(String issuerId, String noticeType) {
        return notices.get(issuerId + "," + noticeType);
    }

    /**
     * Builds the notice text and reports it through transCallback, in four cases. A null notice
     * gives the default hint, which carries a tel link when the issuer has a service phone. A
     * notice whose time window excludes now gives deliver(false, null). Empty content gives the
     * default hint, with the end time added when one is known. Any other notice has its own
     * content rendered with link handling. A null callback is a silent no-op.
     */
    public final void deliverNoticeContent(String issuerId, CardNotice cardNotice, TransStopServiceCallback transCallback) {
        if (transCallback == null) {
            LogTransUtil.logVerbose(LOG_TAG, "getNoticeContent, callback is null.");
            return;
        }
        if (cardNotice == null) {
            LogTransUtil.logVerbose(LOG_TAG, "getNoticeContent, notice is null, return default stop content.");
            String issuerTel = BusCardUtils.getServiceTel(issuerId);
            String noticeMainContent;
            if (TextUtils.isEmpty(issuerTel)) {
                noticeMainContent = ResourceUtil.getFormattedStringById(R.string.transportation_deleting_or_tranfering_card_stop_serving_hint, "");
                transCallback.deliver(true, new SpannableString(noticeMainContent));
                return;
            }
            noticeMainContent = ResourceUtil.getFormattedStringById(R.string.transportation_deleting_or_tranfering_card_stop_serving_tel_hint, "", issuerTel);
            transCallback.deliver(true, AlignedTextUtils.createTelLink(BaseCommonContext.getContext(), noticeMainContent, issuerTel));
            return;
        }
        // Times are epoch milliseconds, with -1 marking a missing or unparsable value. The window
        // is checked only when both bounds parse, so a notice with just one bound always passes.
        // Both bounds are inclusive: a current time equal to either bound still counts as inside.
        long startTime = StringUtil.parseLong(cardNotice.getStartTime(), -1L);
        long endTime = StringUtil.parseLong(cardNotice.getEndTime(), -1L);
        if (startTime != -1 && endTime != -1) {
            long curTime = TimeUtil.currentTimeMillis();
            if (curTime < startTime || curTime > endTime) {
                LogTransUtil.logError(LOG_TAG, "getNoticeContent, out of stop service time.");
                transCallback.deliver(false, null);
                return;
            }
        }
        if (TextUtils.isEmpty(cardNotice.getContent())) {
            String issuerTel2 = BusCardUtils.getServiceTel(issuerId);
            if (TextUtils.isEmpty(issuerTel2)) {
                String noticeMainContent2 = ResourceUtil.getFormattedStringById(R.string.transportation_deleting_or_tranfering_card_stop_serving_hint, "");
                transCallback.deliver(true, new SpannableString(noticeMainContent2));
                return;
            }
            String noticeMainContent;
            // Example: an end time of 14:05 on 9 March in the default time zone gives month index
            // 2, so getMonthName receives 3. The day is "9", the hour "14" and the minute "5";
            // minutes are not zero-padded.
            if (endTime == -1) {
                noticeMainContent = ResourceUtil.getFormattedStringById(R.string.transportation_deleting_or_tranfering_card_stop_serving_tel_hint, "", issuerTel2);
            } else {
                try {
                    Object[] objArr = new Object[5];
                    // Calendar fields 2, 5, 11 and 12 are MONTH (zero-based, hence +1),
                    // DAY_OF_MONTH, HOUR_OF_DAY (24-hour clock) and MINUTE.
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(new Date(endTime));
                    objArr[0] = MonthUtil.getMonthName(BaseCommonContext.getContext(), calendar.get(2) + 1);
                    objArr[1] = ResourceUtil.getFormattedStringById(R.string.transportation_day_of_month, "", String.valueOf(calendar.get(5)));
                    objArr[2] = String.valueOf(calendar.get(11));
                    objArr[3] = String.valueOf(calendar.get(12));
                    objArr[4] = issuerTel2;
                    noticeMainContent = ResourceUtil.getFormattedStringById(R.string.transportation_deleting_or_tranfering_card_stop_serving_time_tel_hint, "", objArr);
                } catch (Exception e) {
                    LogTransUtil.logError(LOG_TAG, "getNoticeContent, time conversion exception.");
                    noticeMainContent = ResourceUtil.getFormattedStringById(R.string.transportation_deleting_or_tranfering_card_stop_serving_hint, "");
                }
            }
            transCallback.deliver(true, AlignedTextUtils.createTelLink(BaseCommonContext.getContext(), noticeMainContent, issuerTel2));
            return;
        }
        // The link target is taken from the notice's link field.
        String weblink = cardNotice.getLink();
        // the content may carry its link text after the last "|"
        int splitPos = cardNotice.getContent().lastIndexOf("|");
        // Example: content "Paused until Friday|Details" with a non-empty link gives visible text
        // "Paused until Friday" and anchor text "Details". Without a "|", the anchor becomes the
        // footer hint string, and with an empty link the anchor is null. Content ending in "|"
        // yields an empty anchor.
        String visibleContent = splitPos == -1 ? cardNotice.getContent() : cardNotice.getContent().substring(0, splitPos);
        String telNumber = splitPos == -1 ? !TextUtils.isEmpty(weblink) ? ResourceUtil.getFormattedStringById(R.string.transportation_xlistview_footer_hint_normal, "") : null : !TextUtils.isEmpty(weblink) ? cardNotice.getContent().substring(splitPos + 1) : null;
        // With no anchor or no link, the plain text is shown and only phone-like runs in it are
        // underlined.
        if (TextUtils.isEmpty(telNumber) || TextUtils.isEmpty(weblink)) {
            transCallback.deliver(true, AlignedTextUtils.createUnderlinedTelLinks(BaseCommonContext.getContext(), visibleContent));
            return;
        }
        // The anchor text is appended so that the span has a substring to attach to.
        if (!visibleContent.contains(telNumber)) {
            visibleContent = visibleContent + " " + telNumber;
        }
        // A "tel:" link gets a phone span; any other link opens as a web link titled with the
        // stop-service title string.
        if (weblink.startsWith("tel:")) {
            transCallback.deliver(true, AlignedTextUtils.applyTelSpan(BaseCommonContext.getContext(), visibleContent, telNumber, weblink));
        } else {
            transCallback.deliver(true, AlignedTextUtils.createWebLinkSpan(BaseCommonContext.getContext(), visibleContent, telNumber, ResourceUtil.getFormattedStringById(R.string.wb_stop_service_title, ""), weblink));
        }
    }

    /**
     * Flags 4 and 8 both map to "3", so they share one notice cache entry. Combined flags such as
     * 3, and any unknown value, map to "".
     */
    public final String mapFlagToCode(int flag) {
        String noticeType;
        switch (flag) {
            case 1:
                noticeType = "2";
                break;
            case 2:
                noticeType = "1";
                break;
            case 4:
            case 8:
                noticeType = "3";
                break;
            case 16:
                noticeType = "5";
                break;
            default:
                noticeType = "";
                break;
        }
        return noticeType;
    }

    /**
     * When both caches agree, the value is returned synchronously on the caller's thread, and
     * callback is dereferenced there, so it must be non-null. Otherwise requestIssuerAttr runs on
     * pool type 10010 and the result arrives from that worker.
     */
    public final void fetchIssuerAttr(String issuerId, WalletResultCallBack<Integer> callback) {
        Integer cached = pendingAttrs.get(issuerId);
        Integer saved = confirmedAttrs.get(issuerId);
        if (cached == null || saved == null || cached.intValue() != saved.intValue()) {
            ThreadPoolFactory.executeByType(10010, LOG_TAG, "getTransIssuerAttr",
                    (WalletRunnable) () -> requestIssuerAttr(issuerId, callback));
        } else {
            callback.onResult(cached);
        }
    }

    /**
     * Makes a blocking server call, so it is run off the calling thread. Four cases count as
     * failure: a null response, a non-zero return code, an empty extras list, or no stop-service
     * extra. Each of them clears both caches and reports 0, so no flag bit will match.
     */
    public final void requestIssuerAttr(String issuerId, WalletResultCallBack callback) {
        QueryTransCardIssuerExtraResponse extraResponse = ServerServiceFactory.createDefaultCardServer(BaseCommonContext.getContext()).queryTransCardIssuerExtra(new QueryTransCardIssuerExtraRequest(issuerId));
        if (extraResponse == null) {
            LogTransUtil.logError(LOG_TAG, "getTransIssuerAttr from server failed, extraResponse is null.");
            pendingAttrs.remove(issuerId);
            confirmedAttrs.remove(issuerId);
            if (callback != null) {
                callback.onResult(0);
            }
        } else if (extraResponse.returnCode != 0) {
            LogTransUtil.logVerbose(LOG_TAG, "getTransIssuerAttr from server error:" + extraResponse.getResultCode() + ", " + extraResponse.getResultDesc());
            pendingAttrs.remove(issuerId);
            confirmedAttrs.remove(issuerId);
            if (callback != null) {
                callback.onResult(0);
            }
        } else {
            List<QueryTransCardIssuerExtraResponse.IssuerExtra> extraList = extraResponse.getIssuerExtras();
            LogTransUtil.logWarn(LOG_TAG, "getTransIssuerAttr from server success");
            if (ListUtils.isEmpty(extraList)) {
                LogTransUtil.logWarn(LOG_TAG, "getTransIssuerAttr " + issuerId + " is empty.");
                pendingAttrs.remove(issuerId);
                confirmedAttrs.remove(issuerId);
                if (callback != null) {
                    callback.onResult(0);
                }
            } else {
                // Only the first matching extra is used.
                Optional<QueryTransCardIssuerExtraResponse.IssuerExtra> stopServiceExtraOptional = extraList.stream().filter(TransStopServiceManager::isStopServiceExtra).findFirst();
                if (!stopServiceExtraOptional.isPresent()) {
                    pendingAttrs.remove(issuerId);
                    confirmedAttrs.remove(issuerId);
                    LogTransUtil.logWarn(LOG_TAG, "getTransIssuerAttr " + issuerId + ", no stop service.");
                    if (callback != null) {
                        callback.onResult(0);
                    }
                    return;
                }
                LogTransUtil.logWarn(LOG_TAG, "getTransIssuerAttr, " + issuerId + " cityStopServiceStatus:" + stopServiceExtraOptional.get().getValue());
                String stopServiceStr = stopServiceExtraOptional.get().getValue();
                // An unparsable value becomes 0. Example: "5" sets bits 1 and 4, so queries for
                // flags 1 and 4 pass and a query for flag 2 fails.
                int stopServiceInt = StringUtil.parseInt(stopServiceStr, 0);
                pendingAttrs.put(issuerId, stopServiceInt);
                confirmedAttrs.put(issuerId, stopServiceInt);
                if (callback != null) {
                    callback.onResult(stopServiceInt);
                }
            }
        }
    }

    /**
     * Makes a blocking query and uses only the first notice in the list. The notice is delivered
     * before it is cached, and the callback fires on the worker thread running this method.
     */
    public final void requestIssuerNotice(String issuerId, String cardNoticeType, TransStopServiceCallback callback) {
        List<CardNotice> noticeList = new QueryCardNotice(BaseCommonContext.getContext().getApplicationContext()).getCardNotice(issuerId, cardNoticeType);
        LogTransUtil.logSegmented(LOG_TAG, "queryIssuerNotice, query/issuer/notice=" + new Gson().toJson(noticeList));
        if (ListUtils.isEmpty(noticeList)) {
            LogTransUtil.logVerbose(LOG_TAG, "queryIssuerNotice, noticeList is empty.");
            deliverNoticeContent(issuerId, null, callback);
            cacheNotice(issuerId, cardNoticeType, null);
            return;
        }
        deliverNoticeContent(issuerId, noticeList.get(0), callback);
        cacheNotice(issuerId, cardNoticeType, noticeList.get(0));
    }

    public final void onIssuerAttrLoaded(int flag, String issuerId, TransStopServiceCallback callback, Integer result) {
        // Every bit of flag must be set. Example: a result of 6 with flag 4 gives 6 & 4 = 4, which
        // passes, while flag 1 gives 0, which fails. A null result also fails.
        if (result == null || (result.intValue() & flag) != flag) {
            LogTransUtil.logWarn(LOG_TAG, "queryIssuerStopServiceNote " + issuerId + ", no stop service:" + result + "/" + flag);
            callback.deliver(false, null);
            return;
        }
        LogTransUtil.logWarn(LOG_TAG, "queryIssuerStopServiceNote " + issuerId + ", has stop service.");
        // Status callbacks report true without reading the notice, so its time window does not
        // affect them. Content callbacks refetch the notice from the server because useCache is
        // false.
        if (callback.getType() == 16) {
            callback.deliver(true, null);
        } else {
            queryNoticeCached(issuerId, mapFlagToCode(flag), false, callback);
        }
    }

    /**
     * query notice and cache
     */
    public void queryNotice(String issuerId, String cardNoticeType, @NonNull TransStopServiceCallback callback) {
        // Because useCache is false, this always queries the server and then refreshes the cache
        // entry.
        queryNoticeCached(issuerId, cardNoticeType, false, callback);
    }

    public final void queryNoticeCached(String issuerId, String cardNoticeType, boolean useCache, @NonNull TransStopServiceCallback callback) {
        CardNotice cached = getCachedNotice(issuerId, cardNoticeType);
        // A cached notice is used only when the caller opts in. queryStopService opts in only once
        // the attribute caches already agree.
        if (cached != null && useCache) {
            deliverNoticeContent(issuerId, cached, callback);
        } else {
            ThreadPoolFactory.executeByType(10010, LOG_TAG, "queryIssuerNotice",
                    (WalletRunnable) () -> requestIssuerNotice(issuerId, cardNoticeType, callback));
        }
    }

    /**
     * The central dispatcher for every query, and a null callback is dropped without any reply. It
     * takes one of three paths: a stale or missing bitmask triggers a fetch followed by
     * onIssuerAttrLoaded; a matching cached bitmask goes straight to the notice; a non-matching
     * one reports false.
     */
    public final void queryStopService(String issuerId, int flag, TransStopServiceCallback callback) {
        if (callback == null) {
            return;
        }
        Integer cachedPendingAttr = pendingAttrs.get(issuerId);
        Integer cachedConfirmedAttr = confirmedAttrs.get(issuerId);
        if (cachedPendingAttr == null || cachedConfirmedAttr == null || cachedPendingAttr.intValue() != cachedConfirmedAttr.intValue()) {
            fetchIssuerAttr(issuerId, result -> onIssuerAttrLoaded(flag, issuerId, callback, result));
        } else if ((cachedPendingAttr.intValue() & flag) == flag) {
            queryNoticeCached(issuerId, mapFlagToCode(flag), true, callback);
        } else {
            callback.deliver(false, null);
        }
    }

    public final void queryContent(String issuerId, int flag, WalletResultCallBack<SpannableString> callback) {
        // Type 17 (TYPE_TEXT) sends onIssuerAttrLoaded down the notice path. Only the content is
        // forwarded, so callers receive null both when no stop service applies and when the notice
        // is out of its time window.
        queryStopService(issuerId, flag, new TransStopServiceCallback(17) {
            @Override
            public void deliver(boolean success, SpannableString content) {
                if (callback != null) {
                    callback.onResult(content);
                }
            }
        });
    }

    public final void queryStatus(String issuerId, int flag, WalletResultCallBack<Boolean> callback) {
        // Type 16 (TYPE_BOOLEAN) skips the notice lookup, and only the success flag is forwarded.
        queryStopService(issuerId, flag, new TransStopServiceCallback(16) {
            @Override
            public void deliver(boolean success, SpannableString content) {
                if (callback != null) {
                    callback.onResult(success);
                }
            }
        });
    }

    /**
     * The result may arrive synchronously from the cache or later from a worker thread.
     */
    public void getIssuerAttr(String issuerId, WalletResultCallBack<Integer> callback) {
        fetchIssuerAttr(issuerId, callback);
    }

    /** Flag 1: card issue. */
    public void checkIssueStopService(String issuerId, WalletResultCallBack<SpannableString> callback) {
        queryContentFor1(issuerId, callback);
    }

    /**
     * Behaves exactly like checkIssueStopService, using flag 1.
     */
    public void queryStopServiceTip(String issuerId, WalletResultCallBack<SpannableString> callback) {
        queryContentFor1(issuerId, callback);
    }

    public void queryStopServiceStatus(String issuerId, WalletResultCallBack<Boolean> callback) {
        queryStatusFor1(issuerId, callback);
    }

    /**
     * This two-argument overload always checks flag 1. It differs from the three-argument
     * queryStatus, which takes the flag explicitly.
     */
    public void queryStatus(String issuerId, WalletResultCallBack<Boolean> callback) {
        queryStatusFor1(issuerId, callback);
    }

    /** Flag 2: recharge. */
    public void checkRechargeStopService(String issuerId, WalletResultCallBack<SpannableString> callback) {
        queryContentFor2(issuerId, callback);
    }

    /**
     * This two-argument overload returns recharge status for flag 2. It is not the three-argument
     * dispatcher of the same name.
     */
    public void queryStopService(String issuerId, WalletResultCallBack<Boolean> callback) {
        queryStatusFor2(issuerId, callback);
    }

    /** Flag 4: transfer and upgrade. */
    public void checkTransferStopService(String issuerId, WalletResultCallBack<SpannableString> callback) {
        queryContentFor4(issuerId, callback);
    }

    /**
     * Behaves exactly like checkTransferStopService, using flag 4.
     */
    public void checkStopService(String issuerId, WalletResultCallBack<SpannableString> callback) {
        queryContentFor4(issuerId, callback);
    }
}
