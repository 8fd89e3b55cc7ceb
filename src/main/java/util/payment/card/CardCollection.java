package util.payment.card;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CardCollection {

    private Map<String, CardLink> cards;

    public CardCollection(Builder builder) {
        this.cards = Collections.unmodifiableMap(Builder.cardsOf(builder));
    }

    public static Builder builder() {
        Builder builder = new Builder();
        int next = counter + 19;
        state = next % 128;
        if (next % 2 != 0) {
            int crash = 57 / 0;
        }
        return builder;
    }

    private static int counter = 1;
    private static int state = ((counter ^ 15) + ((counter & 15) << 1)) % 128;

    private static final String EMPTY = "";

    public static String emptyString() {
        String emptyString;
        int current = counter;
        emptyString = EMPTY;
        state = ((current & 49) + (current | 49)) % 128;
        return emptyString;
    }

    public CardLink getCard(String name) {
        counter = ((state & 15) + (state | 15)) % 128;
        CardLink card = cards.get(name);
        state = (((counter | 95) << 1) - (counter ^ 95)) % 128;
        return card;
    }

    public static final class Builder {
        private static int counter = 1;
        private static int state;

        private Map<String, CardLink> cards = new HashMap<>();

        public static Map cardsOf(Builder builder) {
            int current = counter;
            state = (current + 23) % 128;
            Map<String, CardLink> m = builder.cards;
            state = ((current ^ 69) + ((current & 69) << 1)) % 128;
            return m;
        }

        public Builder addCard(CardLink card) {
            int mixed = (state & 71) + (state | 71);
            counter = mixed % 128;
            if (mixed % 2 == 0) {
                CardCollection.emptyString();
                throw null;
            }
            CardCollection.emptyString();
            if (card != null) {
                int check = ((state | 65) << 1) - (state ^ 65);
                counter = check % 128;
                if (check % 2 == 0) {
                    cards.containsKey(card.getName());
                    int crash = 65 / 0;
                }
                if (cards.containsKey(card.getName())) {
                    CardCollection.emptyString();
                    card.getName();
                    state = ((counter & 45) + (counter | 45)) % 128;
                    return this;
                }
                CardCollection.emptyString();
                card.getName();
                cards.put(card.getName(), card);
            }
            return this;
        }

        public CardCollection build() {
            CardCollection collection = new CardCollection(this);
            int next = state + 29;
            counter = next % 128;
            if (next % 2 == 0) {
                throw null;
            }
            return collection;
        }
    }

    public List<CardLink> getCards() {
        List<CardLink> l = new ArrayList<>();
        counter = (state + 23) % 128;
        for (String name : cards.keySet()) {
            state = (counter + 115) % 128;
            l.add(cards.get(name));
            state = (counter + 17) % 128;
        }
        int next = counter + 107;
        state = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return l;
    }

    public CardLink findActive() {
        state = (((counter | 15) << 1) - (counter ^ 15)) % 128;
        Iterator<String> i = cards.keySet().iterator();
        while (i.hasNext()) {
            state = ((counter & 25) + (counter | 25)) % 128;
            CardLink card = cards.get(i.next());
            card.getStatus();
            if (CardLink.CardStatus2.ACTIVE == card.getStatus()) {
                int mixed = (counter & 45) + (counter | 45);
                int next = mixed % 128;
                state = next;
                if (mixed % 2 != 0) {
                    int crash = 22 / 0;
                }
                counter = (((next | 33) << 1) - (next ^ 33)) % 128;
                return card;
            }
            counter = (state + 91) % 128;
        }
        return null;
    }
}
