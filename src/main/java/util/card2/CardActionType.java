package util.card2;

// Action for which card data is requested.
public enum CardActionType {
    PERSONALIZE
}
