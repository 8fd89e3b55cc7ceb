package at.privatra.sdk.token.hms;

/** How a retailer is shown: background colour, logo and name (each may be null). */
public class BCRetailer {
    private final String backgroundColor;
    private final String logoUrl;
    private final String displayName;

    public BCRetailer(String backgroundColor, String logoUrl, String displayName) {
        this.backgroundColor = backgroundColor;
        this.logoUrl = logoUrl;
        this.displayName = displayName;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getDisplayName() {
        return displayName;
    }
}
