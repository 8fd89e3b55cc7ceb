package util.payment.card;

/**
 * A card of a card collection, known by its name, and whether it can pay.
 */
public final class CardLink {
    public enum CardStatus2 {
        ACTIVE, INACTIVE
    }

    private final String name;
    private volatile CardStatus2 status;

    public CardLink(String name, CardStatus2 status) {
        this.name = name;
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public CardStatus2 getStatus() {
        return status;
    }

    public void setStatus(CardStatus2 status) {
        this.status = status;
    }
}
