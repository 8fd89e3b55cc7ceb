package at.privatra.sdk.token.hms;

/** A notification pushed to the user; its id is the server path that acknowledges it. */
public class BCNotification {
    private final String title;
    private final String body;
    private final BCNotificationType type;
    private final String id;

    public BCNotification(String title, String body, BCNotificationType type, String id) {
        this.title = title;
        this.body = body;
        this.type = type;
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public BCNotificationType getType() {
        return type;
    }

    public String getId() {
        return id;
    }
}
