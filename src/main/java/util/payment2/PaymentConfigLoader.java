package util.payment2;

import com.welrotec.mfs.mwsdk.payment.CHVerificationMethod;

import java.util.ArrayList;

import util.app.core.config.CardRegistry;
import util.crypto3.PaymentState;
import util.holder.CacheKey;
import util.holder.DefaultHolder;
import util.holder.ValueHolder;

/**
 * Reads and stores the current payment config values.
 */
public class PaymentConfigLoader implements Processor<Object, Object> {
    private static final String TAG = "";

    private void storeState() {
        final CardRegistry registry = CardRegistry.instance;

        final PaymentState paymentState = registry.getPaymentState();
        final ValueHolder<PaymentState> stateHolder
            = new ValueHolder<>(paymentState);
        DefaultHolder.getDefault().store(CacheKey.STATE_KEY, stateHolder);
        stateHolder.getValue();

        final CHVerificationMethod verificationMethod
            = registry.getVerificationMethod();
        final ValueHolder<CHVerificationMethod> methodHolder
            = new ValueHolder<>(verificationMethod);
        DefaultHolder.getDefault().store(CacheKey.METHOD_KEY, methodHolder);
        methodHolder.getValue();

        byte [] content = registry.getRawBytes();

        if (content != null) {
            final ArrayList<Byte> byteList = new ArrayList<>();
            for (byte byt : content) byteList.add(byt);
            final ValueHolder<ArrayList<Byte>> listHolder
                = new ValueHolder<>(byteList);

            DefaultHolder.getDefault().store(CacheKey.LIST_KEY, listHolder);
        }
    }

    @Override
    public Object process(final Object dummy) {
        storeState();
        return null;
    }
}
