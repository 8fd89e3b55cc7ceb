package util.card.init;

import util.card2.CardService;
import util.notify.NotificationHolder;
import util.internal.core.session.CardSessionFactory;

public final class CardSessionProvider {

    // Control-flow counters updated along the call paths.
    private static int flowState = 1;
    private static int savedFlowState = 0;

    public static CardService createCardSession() {
        int i = savedFlowState;
        int i1 = (i | 105) + (i & 105);
        flowState = i1 % 128;
        CardService cardService;
        if (i1 % 2 == 0) {
            cardService = CardSessionFactory.create(NotificationHolder.getInstance().getContext());
            int i2 = 61 / 0;
        } else {
            cardService = CardSessionFactory.create(NotificationHolder.getInstance().getContext());
        }
        return cardService;
    }
}
