package util.payment.service;

/**
 * The settings the payment SDK is configured with when it starts (the app hands them in as a
 * CustomConfiguration).
 */
public interface PaymentConfiguration {
}
