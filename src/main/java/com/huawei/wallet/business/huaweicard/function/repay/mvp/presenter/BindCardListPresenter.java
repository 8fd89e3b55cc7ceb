/*
 * Loads the user's bound repayment cards and coin cards for a BindCardListView, either from the
 * network through BindCardFuncModel or from an encrypted preference cache keyed by list name and
 * language code. The query methods route the async response to the matching handle method, which
 * shows the cards and then writes both lists back with saveBindCardsToCache. The load methods read
 * back what that save wrote, through getCachedBindCards. The handle and load methods return early
 * when the presenter is detached or has no view.
 */
package com.huawei.wallet.business.huaweicard.function.repay.mvp.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.huawei.wallet.business.huaweicard.base.entity.BindCard;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.repay.mvp.model.BindCardFuncModel;
import com.huawei.wallet.business.huaweicard.function.repay.mvp.view.BindCardListView;
import com.huawei.wallet.business.huaweicard.function.repay.request.QueryBindCardListRequest;
import com.huawei.wallet.business.huaweicard.function.repay.response.QueryBindCardListResponse;
import com.huawei.wallet.business.huaweicard.mvp.base.BasePresenter;
import com.huawei.wallet.utils.CommonAegisAESManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.List;

/**
 * HMS Pay Card - BindCardListPresenter.
 *
 */
public class BindCardListPresenter extends BasePresenter<BindCardListView> {
    public static final String TAG = "BindCardListPresenter";

    /**
     * Nothing is prepared on attach; all loading starts from the explicit query and load calls.
     */
    @Override
    public void onAttached() {

    }

    /**
     * Marks the auto-repay card and inserts it at index 0 of the given list, shifting the other
     * cards right so it is shown first. A null card leaves the list untouched. The list is changed
     * in place, so it must be mutable.
     */
    public void addAutoCardFirst(BindCard bankAutoRepayCard, List<BindCard> bindCards) {
        if (bankAutoRepayCard != null) {
            bankAutoRepayCard.setBankAutoCard(true);
            bindCards.add(0, bankAutoRepayCard);
        }
    }

    public void queryBindCardList(String languageCode) {
        QueryBindCardListRequest request = new QueryBindCardListRequest(languageCode);
        // The language code is forwarded as the first argument of handleBindCardList, where it is
        // both echoed to the view and used as the cache qualifier.
        BindCardFuncModel.getInstance()
                .queryBindCardList(getContext(),
                        response -> handleBindCardList(languageCode, response),
                        request);
    }

    public void queryBindCardListWithAutoCard(String languageCode, boolean enableAutoRepay) {
        QueryBindCardListRequest request = new QueryBindCardListRequest(languageCode);
        BindCardFuncModel.getInstance()
                .queryBindCardList(getContext(),
                        response -> handleBindCardListWithAutoCard(languageCode, enableAutoRepay, response),
                        request);
    }

    /**
     * A null response is reported with an empty error code and message. On return code 0 the cards
     * are shown with fromCache false and only then cached. Any other code goes to onBindCardError
     * without a cache write, so the previously saved lists stay as they were.
     */
    public final void handleBindCardList(String userId, QueryBindCardListResponse response) {
        if (isDetached() || getView() == null) {
            return;
        }
        if (response == null) {
            getView().onBindCardError("", "", userId);
            return;
        }
        if (response.getReturnCode() == 0) {
            if (getView() != null) {
                getView().showBindCards(response.getBindCards(), response.getCoinBindCards(), false, userId);
            } else {
                LogHuaweiCard.info(TAG, "the bind view is null", false);
            }
            saveBindCardsToCache(userId, response.getBindCards(), response.getCoinBindCards());
        } else {
            getView().onBindCardError(response.getErrorCode(), response.getErrorCodeMsg(""), userId);
        }
    }

    public final void handleBindCardListWithAutoCard(String userId, boolean needAutoRepay,
                                                QueryBindCardListResponse response) {
        if (isDetached() || getView() == null) {
            return;
        }
        if (response == null) {
            getView().onBindCardError("", "", userId);
            return;
        }
        if (response.getReturnCode() == 0) {
            if (getView() != null) {
                // The auto-repay card is prepended only when the caller enabled it; otherwise this
                // path behaves like handleBindCardList.
                if (needAutoRepay) {
                    addAutoCardFirst(response.getBankAutoRepayCard(), response.getBindCards());
                }
                getView().showBindCards(response.getBindCards(), response.getCoinBindCards(), false, userId);
            } else {
                LogHuaweiCard.info(TAG, "the bind view is null", false);
            }
            saveBindCardsToCache(userId, response.getBindCards(), response.getCoinBindCards());
        } else {
            getView().onBindCardError(response.getErrorCode(), response.getErrorCodeMsg(""), userId);
        }
    }

    /**
     * Returns true only when a cached bank-list entry exists for this language. With no entry it
     * starts a network query and returns false, and the fresh list arrives later through
     * handleBindCardList. A detached presenter also returns false, and no query is made.
     */
    public boolean loadBindCardsFromCache(String languageCode) {
        if (isDetached() || getView() == null) {
            return false;
        }
        if (!HuaweiCardSPUtil.getInstance(getContext())
                .containsMultiBank("huawei_card_repay_bank_list", languageCode)) {
            LogHuaweiCard.warn(TAG,
                    "there is no information of bindCard in SPCache", false);
            queryBindCardList(languageCode);
            return false;
        } else {
            List<BindCard> bindCards = getCachedBindCards("huawei_card_repay_bank_list", languageCode);
            if (bindCards == null) {
                getView().onBindCardError("-99", "-99", languageCode);
                return true;
            } else {
                // The coin list is not read here; an empty list is passed in its place.
                getView().showBindCards(bindCards, Collections.emptyList(), true, languageCode);
                return true;
            }
        }
    }

    public boolean loadBindCardsAndCoinFromCache(String languageCode) {
        if (isDetached() || getView() == null) {
            return false;
        }
        // getCachedBindCards never returns null, so both sizes can be added without checks.
        List<BindCard> bindCards = getCachedBindCards("huawei_card_repay_bank_list", languageCode);
        List<BindCard> coinBindCards = getCachedBindCards("huawei_card_repay_Coin_bank_list", languageCode);
        // Cards are shown when either list is non-empty. For example, 2 bank cards and 0 coin
        // cards give 2 > 0, so the view gets both lists and true is returned. Unlike
        // loadBindCardsFromCache, no network query is started when both lists are empty.
        boolean fromCache = bindCards.size() + coinBindCards.size() > 0;
        if(fromCache) {
            getView().showBindCards(bindCards, coinBindCards, true, languageCode);
        }
        return fromCache;
    }

    public final List<BindCard> getCachedBindCards(String bankListKey, String languageCode) {
        LogHuaweiCard.info(TAG, "getCache start", false);
        // The stored string is looked up with an empty default and decrypted before parsing.
        String bankListStr = CommonAegisAESManager.getInstance().decryptAegisPersistentString(HuaweiCardSPUtil
                .getInstance(getContext()).getStringMultiBank(bankListKey, "", languageCode));
        List<BindCard> bankList = new ArrayList<BindCard>();
        // An absent or empty entry yields a new empty list rather than null.
        if (TextUtils.isEmpty(bankListStr)) {
            return bankList;
        }
        Gson gson;
        try {
            gson = new Gson();
            // JsonSyntaxException is a subclass of JsonParseException, so its catch must stay
            // first. On either error the list stays empty, because cards are added only after a
            // complete parse.
            BindCard[] bankArray = gson.fromJson(bankListStr, BindCard[].class);
            if (bankArray != null) {
                Collections.addAll(bankList, bankArray);
            }
        } catch (JsonSyntaxException e) {
            LogHuaweiCard.error(TAG, "getCache error JsonSyntaxException", false);
        } catch (JsonParseException je) {
            LogHuaweiCard.error(TAG, "getCache error JsonParseException", false);
        }
        return bankList;
    }

    /**
     * A null list leaves its cache entry as it was, while an empty list overwrites the entry with
     * an unencrypted empty string, clearing what was saved before.
     */
    public final void saveBindCardsToCache(String languageCode, List<BindCard> mBindCards, List<BindCard> mCoinBindCards) {
        LogHuaweiCard.info(TAG, "saveToSp start", false);
        Gson gson = new Gson();
        if (mBindCards != null) {
            if ((mBindCards.size() == 0)) {
                HuaweiCardSPUtil
                        .getInstance(getContext())
                        .putStringMultiBank("huawei_card_repay_bank_list",
                                "", languageCode);
            } else {
                String bankListStr;
                try {
                    // Only the bank-list serialization is guarded; if the list changes while Gson
                    // walks it, the error is logged and the old entry is kept.
                    bankListStr = gson.toJson(mBindCards);
                    HuaweiCardSPUtil.getInstance(getContext())
                            .putStringMultiBank("huawei_card_repay_bank_list",
                                    CommonAegisAESManager.getInstance().encryptAegisPersistentString(bankListStr),
                                    languageCode);
                } catch (ConcurrentModificationException e) {
                    LogHuaweiCard.error(TAG, "saveToSp toJson error", false);
                }
            }
        }
        if (mCoinBindCards != null) {
            if ((mCoinBindCards.size() == 0)) {
                HuaweiCardSPUtil
                        .getInstance(getContext())
                        .putStringMultiBank("huawei_card_repay_Coin_bank_list",
                                "", languageCode);
            } else {
                // Coin cards use their own preference key, so the two lists are cached
                // independently of each other.
                String bankListStr = gson.toJson(mCoinBindCards);
                HuaweiCardSPUtil.getInstance(getContext())
                        .putStringMultiBank("huawei_card_repay_Coin_bank_list",
                                CommonAegisAESManager.getInstance().encryptAegisPersistentString(bankListStr),
                                languageCode);
            }
        }
        LogHuaweiCard.info(TAG, "saveToSp end", false);
    }
}
