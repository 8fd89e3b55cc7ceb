package at.privatra.sdk.token.hms;

/** Texts of the system biometric prompt. */
public class BCBiometricPromptInfo {
    private final String title;
    private final String subTitle;
    private final String description;
    private final String negativeButtonText;

    public BCBiometricPromptInfo(String title, String subTitle, String description, String negativeButtonText) {
        this.title = title;
        this.subTitle = subTitle;
        this.description = description;
        this.negativeButtonText = negativeButtonText;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getDescription() {
        return description;
    }

    public String getNegativeButtonText() {
        return negativeButtonText;
    }
}
