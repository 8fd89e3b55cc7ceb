package at.privatra.sdk.token.hms;

/**
 * A payment waiting for the user's approval: its code (the id it is approved under), amount in
 * minor units, currency, merchant, and whether tips are offered with their suggested amounts.
 */
public class BCPaymentRequest {
    private final String id;
    private final int amount;
    private final String currency;
    private final String currencySymbol;
    private final String merchantName;
    private final boolean acceptTips;
    private final int[] tips;

    public BCPaymentRequest(String id, int amount, String currency, String currencySymbol, String merchantName,
            boolean acceptTips, int[] tips) {
        this.id = id;
        this.amount = amount;
        this.currency = currency;
        this.currencySymbol = currencySymbol;
        this.merchantName = merchantName;
        this.acceptTips = acceptTips;
        this.tips = tips;
    }

    public String getId() {
        return id;
    }

    public int getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public boolean isAcceptTips() {
        return acceptTips;
    }

    public int[] getTips() {
        return tips;
    }
}
