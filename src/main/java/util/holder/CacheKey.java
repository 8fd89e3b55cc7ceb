package util.holder;

// Keys of the payment value store; steps that name one value differently share one key.
public final class CacheKey {
    public static final String KEY_PAYMENT_STATE = "payment_state";
    public static final String STATE_KEY = KEY_PAYMENT_STATE;
    public static final String KEY_CV_METHOD = "cv_method";
    public static final String METHOD_KEY = KEY_CV_METHOD;
    public static final String KEY_SIGNED_KEY = "signed_key";
    public static final String SIGNED_KEY = KEY_SIGNED_KEY;
    public static final String KEY_WORKER_STATE = "cvm_check";
    public static final String PRE_CHECK = KEY_WORKER_STATE;
    public static final String LIST_KEY = "channel_list";
    public static final String SUPPORT_KEY = "channel_support";
    public static final String PROCESSING = "processing";
    public static final String ERROR_RESULT = "error_result";

    private CacheKey() {
    }
}
