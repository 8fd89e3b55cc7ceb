package at.privatra.sdk.token.hms;

/**
 * Barcode Object, which holds all the data for this barcode.
 *
 */
public class BCBarcode {
	public boolean unreadMessagesBadge = false;
	public String onlineLongCode;
	public String shortCode;
    public String portalUrl;


	//Constructor
    public BCBarcode(String onlineLongCode, String shortCode, String portalUrl, int unreadMessagesCount) {
        this.onlineLongCode = onlineLongCode;
        this.shortCode = shortCode;
        this.portalUrl = portalUrl;
        // Only whether the count is above zero is kept, so zero or a negative count shows no
        // badge.
        unreadMessagesBadge = unreadMessagesCount > 0;
	}
	
	
	//Public Methods
	/**
	 * returns true, if the user has unread messages.
	 * 
	 * @return has unread messages
	 *
	 */
	public boolean showUnreadMessagesBadge(){
		return unreadMessagesBadge;
	}

    /**
     * Hide the "Unread Messages Badge"
     */
    public void hideUnreadMessagesBagde(){
        // Nothing in this class sets the badge back to true afterwards.
        unreadMessagesBadge = false;
    }

    /**
     * Get the BC online long code
     *
     * @return online long code
     */
    public String getOnlineLongCode(){
        return onlineLongCode;
    }

    /**
     * Get the BC short code
     *
     * @return short code
     */
    public String getShortCode(){
        return shortCode;
    }

    /**
     * Get the BC portal URL
     *
     * @return portal URL
     */
    public String getPortalUrl() {
        return portalUrl;
    }
}
