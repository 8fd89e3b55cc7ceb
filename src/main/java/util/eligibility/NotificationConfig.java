package util.eligibility;

import android.app.Notification;
import android.text.TextUtils;

import com.welrotec.mfs.mwsdk.mobilegateway.MGWalletConfiguration;

public final class NotificationConfig extends MGWalletConfiguration {
	private final byte[] requiredData;
	// Shared call counters; an accessor throws when a counter has an unexpected parity.
	private static int primaryCounter = 1;
	private static int secondaryCounter;
	private byte[] optionalData;
	private Notification notification;
    
    /**
     * Constructor for the class.
     * @param requiredAid          Value stored as the required data.
     * @param optionalAid          Value stored as the optional data (nullable).
     * @param notification         An {@link android.app.Notification} instance  (nullable).
     */
	public NotificationConfig(final String requiredAid, final String optionalAid, final Notification notification) {
		requiredData = requiredAid.getBytes();
		this.notification = notification;
		if (!TextUtils.isEmpty(optionalAid)) {
			this.optionalData = optionalAid.getBytes();
		}
	}

	public NotificationConfig(final String requiredAid, final String optionalAid) {
		requiredData = requiredAid.getBytes();
		if (!TextUtils.isEmpty(optionalAid)) {
			this.optionalData = optionalAid.getBytes();
		}
	}

	/**
	 * Get the required data.
	 * @return a copy of the required data, or null when it is empty.
	 */
    public byte[] getRequiredData() {
        int start = primaryCounter;
        int step = start + 5;
        secondaryCounter = step % 128;
        if (step % 2 != 0) {
            throw new ArithmeticException("/ by zero");
        }
        if (this.requiredData != null && requiredData.length > 0) {
            int next = secondaryCounter + 27;
            primaryCounter = next % 128;
            if (next % 2 == 0) {
                throw null;
            }
            return requiredData.clone();
        }
        int end = start + 121;
        secondaryCounter = end % 128;
        if (end % 2 != 0) {
            throw null;
        }
        return null;
    }

    /**
     * Get the optional data.
     * @return a copy of the optional data, or null when it is empty.
     */
    public byte[] getOptionalData() {
        int start = secondaryCounter;
        primaryCounter = (start + 95) % 128;
        if (this.optionalData != null) {
            primaryCounter = (start + 109) % 128;
            if (optionalData.length > 0) {
                int next = primaryCounter + 91;
                secondaryCounter = next % 128;
                if (next % 2 != 0) {
                    throw null;
                }
                return optionalData.clone();
            }
        }
        primaryCounter = (start + 71) % 128;
        return null;
    }
    
    /**
     * Get the notification.
     *
     * @return An valid {@link Notification} instance, or null.
     */
    public Notification getNotification() {
        secondaryCounter = (primaryCounter + 121) % 128;
        Notification notification = this.notification;
       
        int next = secondaryCounter + 1;
        primaryCounter = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return notification;
    }
}
