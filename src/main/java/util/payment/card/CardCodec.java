package util.payment.card;

import com.welrotec.mfs.mwsdk.dcm.DigitalizedCardState;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.card.tlv.KeyHandle;
import util.card2.CardInfo2;

// Turns a stored card into its provider form and the provider into JSON text and back.
final class CardCodec {

    private CardCodec() {
    }

    static CardProvider toProvider(CardInfo2 card) {
        if (card == null || card.getReference() == null) {
            return null;
        }
        CardLink.CardStatus2 status = card.getState() == DigitalizedCardState.ACTIVE
                ? CardLink.CardStatus2.ACTIVE : CardLink.CardStatus2.INACTIVE;
        CardCollection cards = CardCollection.builder().addCard(new CardLink(card.getReference(), status)).build();
        String name = card.getAlias() != null ? card.getAlias() : card.getReference();
        return new Provider(KeyHandle.CardKind.CONTACTLESS, name, cards);
    }

    static String toText(CardProvider provider) {
        try {
            JSONObject json = new JSONObject();
            json.put("kind", provider.getCardKind().name());
            json.put("name", provider.getName());
            JSONArray list = new JSONArray();
            for (CardLink link : provider.getCards().getCards()) {
                list.put(new JSONObject().put("name", link.getName()).put("status", link.getStatus().name()));
            }
            json.put("cards", list);
            return json.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    static CardProvider fromText(String text) {
        try {
            JSONObject json = new JSONObject(text);
            JSONArray list = json.getJSONArray("cards");
            CardCollection.Builder builder = CardCollection.builder();
            for (int i = 0; i < list.length(); i++) {
                JSONObject link = list.getJSONObject(i);
                builder.addCard(new CardLink(link.getString("name"),
                        CardLink.CardStatus2.valueOf(link.getString("status"))));
            }
            return new Provider(KeyHandle.CardKind.valueOf(json.getString("kind")), json.getString("name"), builder.build());
        } catch (JSONException | IllegalArgumentException e) {
            return null;
        }
    }

    private static final class Provider implements CardProvider {
        private final KeyHandle.CardKind kind;
        private final String name;
        private final CardCollection cards;

        Provider(KeyHandle.CardKind kind, String name, CardCollection cards) {
            this.kind = kind;
            this.name = name;
            this.cards = cards;
        }

        @Override
        public KeyHandle.CardKind getCardKind() {
            return kind;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public CardCollection getCards() {
            return cards;
        }
    }
}
