/*
 * Provides the shared flow for handlers whose tag is a list. A DealInter strategy decides which
 * items are eligible, which settings match an item, how a match is applied and how an unmatched
 * item is described. Settings come from the manager's cache; they are queried asynchronously when
 * the cache is missing or empty, or when its first entry has status DEFAULT. Matched items get
 * their settings applied, unmatched eligible items are added to a report string, and
 * deliverResult(null) is called when the pass ends.
 */
package com.huawei.wallet.business.huaweicard.impl.router.handler;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.card.util.CardSettingManager;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardSettings;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.NotNull;

public class ListBaseHandler extends RouterHandler<List> {
    public static final String TAG = ListHandler.class.getSimpleName();

    public interface DealInter<V> {
        boolean isEligible(V tag);

        boolean matches(V tag, CardSettings cardSettings);

        void apply(V tag, CardSettings cardSettings);

        String describe(Context context, V tag);
    }

    public static final String DELIMITER = "-";

    /**
     * Settings are loaded only if at least one item is eligible; otherwise the result is delivered
     * at once with null. This list holds the caller's items, not settings.
     */
    public void processListIfAnyMatch(CopyOnWriteArrayList cardSettingsList, @NotNull DealInter dealInter) {
        for (int i = 0; i < cardSettingsList.size(); i++) {
            Object temp = cardSettingsList.get(i);
            if (dealInter.isEligible(temp)) {

                loadSettingsAndDeal(cardSettingsList, dealInter);
                return;
            }
        }
        deliverResult(null);
    }

    public final void loadSettingsAndDeal(CopyOnWriteArrayList cardSettingsList, @NotNull DealInter dealInter) {
        CopyOnWriteArrayList<CardSettings> list = CardSettingManager.getInstance().getCardSettingsList();

        // A cache whose first entry has status DEFAULT is treated as not loaded and is queried
        // again.
        if (list == null || list.isEmpty() || TextUtils.equals(list.get(0).getStatus(), "DEFAULT")) {
            CardSettingManager.getInstance().queryCardSettings(getContext(),
                cardSettingsList2 -> onListSettingsLoaded(cardSettingsList, dealInter, cardSettingsList2));
        } else {
            LogHuaweiCard.info(TAG, "use cache", false);
            dealWithSettings(cardSettingsList, dealInter, list);
        }
    }

    public final void onListSettingsLoaded(CopyOnWriteArrayList cardSettingsList, DealInter dealInter, CopyOnWriteArrayList<CardSettings> cardSettingsList2) {
        dealWithSettings(cardSettingsList, dealInter, cardSettingsList2);
    }

    public final void dealWithSettings(CopyOnWriteArrayList cardSettingsList, @NotNull DealInter dealInter, CopyOnWriteArrayList<CardSettings> cardSettingsList2) {
        // An empty settings list delivers null without applying anything or reporting.
        if (cardSettingsList2.isEmpty()) {
            deliverResult(null);
            return;
        }

        StringBuilder buildReport = new StringBuilder();

        iForList:
        for (int i = 0; i < cardSettingsList.size(); i++) {
            Object temp = cardSettingsList.get(i);

            if (temp == null) {
                continue;
            }

            for (int j = 0; j < cardSettingsList2.size(); j++) {
                CardSettings cardSettings = cardSettingsList2.get(j);

                if (cardSettings == null) {
                    continue;
                }

                // The first matching setting is applied, and the labelled continue moves on to the
                // next item, so each item gets at most one setting.
                if (dealInter.matches(temp, cardSettings)) {
                    dealInter.apply(temp, cardSettings);
                    continue iForList;
                }
            }

            // An eligible item that matched no setting adds its description, prefixed by the
            // delimiter; for example, two such items described as a and b give "-a-b".
            if (dealInter.isEligible(temp)) {
                buildReport.append(DELIMITER).append(dealInter.describe(getContext(), temp));

            }
        }

        deliverResult(null);
        // The last reported value is "0" when no description was added and "-1" when at least one
        // was.
        reportBi(buildReport.toString(), "", "", "", TextUtils.isEmpty(buildReport.toString()) ? "0" : "-1");

    }

}
