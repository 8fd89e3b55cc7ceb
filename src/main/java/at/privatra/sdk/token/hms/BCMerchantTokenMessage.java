package at.privatra.sdk.token.hms;

/** An update of a merchant token of a card: the texts to show above and below it, and its new state. */
public class BCMerchantTokenMessage {
    private final long id;
    private final String cardId;
    private final String headerMessage;
    private final String footerMessage;
    private final BCMerchantTokenState state;

    public BCMerchantTokenMessage(long id, String cardId, String headerMessage, String footerMessage,
            BCMerchantTokenState state) {
        this.id = id;
        this.cardId = cardId;
        this.headerMessage = headerMessage;
        this.footerMessage = footerMessage;
        this.state = state;
    }

    public long getId() {
        return id;
    }

    public String getCardId() {
        return cardId;
    }

    public String getHeaderMessage() {
        return headerMessage;
    }

    public String getFooterMessage() {
        return footerMessage;
    }

    public BCMerchantTokenState getState() {
        return state;
    }
}
