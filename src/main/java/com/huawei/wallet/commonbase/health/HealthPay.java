/*
 * HealthPay instance for the whole process, created on the first getInstance call, together with
 * the intent action, extra key, parameter name and function id used to invoke the health side.
 * LOCK is a zero-length array used only as a monitor.
 */
package com.huawei.wallet.commonbase.health;

/**
 * HealthPay
 *
 */
public class HealthPay extends HealthBase {
    public static final String TAG = "HealthPay";
    
    public static final String ACTION_INVOKE_HEALTH = "com.huawei.health.action.invoke_health";

    public static final String EXTRA_INFO = "extra_info";

    public static final int FUNCTION_ID = 1;

    public static final String PARAM_FUNCTION = "param_function";

    public static HealthPay instance;

    public static final byte[] LOCK;

    /**
     * The null check and the creation share the lock, so concurrent first calls still create only
     * one instance.
     */
    public static HealthPay getInstance() {
        synchronized (LOCK) {
            if (HealthPay.instance == null) {
                HealthPay.instance = new HealthPay();
            }
            return HealthPay.instance;
        }
    }

    @Override
    public void onRelease() {
        super.onRelease();
    }

    @Override
    public void setAdapter(final HealthBaseAdapter healthBaseAdapter) {
        super.setAdapter(healthBaseAdapter);
    }

    static {
        instance = null;
        LOCK = new byte[0];
    }
}
