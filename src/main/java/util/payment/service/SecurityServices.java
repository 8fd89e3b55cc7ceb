package util.payment.service;

// Stand-in for the payment SDK's security services (its engine is not shipped): there is no
// service to start.
public final class SecurityServices {
    private static final SecurityServices INSTANCE = new SecurityServices();

    private SecurityServices() {
    }

    public static SecurityServices getInstance() {
        return INSTANCE;
    }

    public void start() {
    }
}
