package util.session;

import com.welrotec.mfs.mwsdk.payment.CVMType;
import com.welrotec.mfs.mwsdk.utils.chcodeverifier.CHCodeVerifier;
import com.welrotec.mfs.mwsdk.utils.chcodeverifier.CHCodeVerifierListener;
import com.welrotec.mfs.mwsdk.utils.chcodeverifier.SecureCodeInputer;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import util.keys.ByteConsumer;

/**
 * The card holder's code entry: gathers the code typed (whole or digit by digit) and hands its
 * bytes to the session's consumer, which checks it and tells the listener.
 */
public class PinSessionHelper implements CHCodeVerifier, SecureCodeInputer {
    private final ByteConsumer consumer;
    private final ByteArrayOutputStream digits = new ByteArrayOutputStream();
    private CHCodeVerifierListener listener;
    private CVMType cvmType;

    public PinSessionHelper(ByteConsumer consumer) {
        this.consumer = consumer;
    }

    @Override
    public void setCHCodeVerifierListener(CHCodeVerifierListener chCodeVerifierListener) {
        this.listener = chCodeVerifierListener;
    }

    public CHCodeVerifierListener getListener() {
        return listener;
    }

    public CHCodeVerifierListener getCallback() {
        return listener;
    }

    @Override
    public void inputCode(String input) {
        byte[] code = input == null ? new byte[0] : input.getBytes(StandardCharsets.UTF_8);
        submit(code);
    }

    @Override
    public void setCVMType(CVMType cvmType) {
        this.cvmType = cvmType;
    }

    public CVMType getCVMType() {
        return cvmType;
    }

    @Override
    public SecureCodeInputer getSecureCodeInputer() {
        return this;
    }

    @Override
    public synchronized void input(byte digit) {
        digits.write(digit);
    }

    @Override
    public void finish() {
        byte[] code;
        synchronized (this) {
            code = digits.toByteArray();
            digits.reset();
        }
        submit(code);
    }

    private void submit(byte[] code) {
        if (consumer != null) {
            consumer.accept(code);
        }
    }
}
