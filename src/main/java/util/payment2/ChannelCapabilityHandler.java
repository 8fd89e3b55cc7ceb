package util.payment2;

import android.graphics.drawable.Drawable;
import android.view.Gravity;

import com.welrotec.mfs.mwsdk.dcm.PaymentType;
import com.welrotec.mfs.mwsdk.dcm.sdkconfig.ProfileChannel;

import java.util.ArrayList;
import java.util.Arrays;

import util.bytes.ByteUtils;
import util.h.xy.enums.ChannelFlag;
import util.app.core.config.ChannelConfigStore;
import util.holder.CacheKey;
import util.holder.DefaultHolder;
import util.holder.ValueHolder;
import util.app.core.store.ValueStore;
import util.app.core.timing.TimingLog;
import util.app.support.decode.CipherTable;

/**
 * Checks whether the channels of the stored profile code are enabled
 * and stores the result.
 */
public class ChannelCapabilityHandler implements Processor {
    private static final String TAG = ChannelCapabilityHandler.class.getSimpleName();

    @Override
    public Object process(final Object o) {
        return startCheck((PaymentType) o);
    }

    public Object startCheck(final PaymentType payment) {
        final long start = System.currentTimeMillis();
        refreshSupport(payment);
        TimingLog.record(decodeText("", 36 - Drawable.resolveOpacity(0, 0)).intern(), start);
        return null;
    }

    private boolean checkChannel(final byte[] code) {
        ByteUtils.validate(code);

        final long start = System.currentTimeMillis();

        boolean result = false;
        if (Arrays.equals(ProfileChannel.CONTACTLESS.getCode(), code)) {
            result = ChannelConfigStore.instance.isEnabled(ChannelFlag.CONTACTLESS);
        } else if (Arrays.equals(ProfileChannel.QR.getCode(), code)) {
            result = ChannelConfigStore.instance.isEnabled(ChannelFlag.QR);
        } else if (Arrays.equals(ProfileChannel.DSRP.getCode(), code)) {
            result = ChannelConfigStore.instance.isEnabled(ChannelFlag.DSRP);
        } else if (Arrays.equals(ProfileChannel.CONTACTLESS_AND_QR.getCode(), code)) {
            ChannelConfigStore configStore = ChannelConfigStore.instance;
            result = configStore.isEnabled(ChannelFlag.CONTACTLESS)
                && configStore.isEnabled(ChannelFlag.QR);
        } else if (Arrays.equals(ProfileChannel.CONTACTLESS_AND_DSRP.getCode(), code)) {
            ChannelConfigStore configStore = ChannelConfigStore.instance;
            result = configStore.isEnabled(ChannelFlag.CONTACTLESS)
                && configStore.isEnabled(ChannelFlag.DSRP);
        } else if (Arrays.equals(ProfileChannel.CONTACTLESS_AND_DSRP_AND_QR.getCode(), code)) {
            ChannelConfigStore configStore = ChannelConfigStore.instance;
            result = configStore.isEnabled(ChannelFlag.CONTACTLESS)
                && configStore.isEnabled(ChannelFlag.DSRP)
                && configStore.isEnabled(ChannelFlag.QR);
        }
        TimingLog.record(decodeText("", 25 - Gravity.getAbsoluteGravity(0, 0)).intern(), start);
        return result;
    }

    private void refreshSupport(final PaymentType payment) {
        final ValueStore store = DefaultHolder.getDefault();
        if (store.lookup(CacheKey.LIST_KEY) != null) {
            final ArrayList<Byte> rawSupport =
                (ArrayList<Byte>) DefaultHolder.getDefault().lookup(CacheKey.LIST_KEY).getValue();
            final byte [] specSupport = new byte[rawSupport.size()];
            int cnt = 0;
            for (Byte b : rawSupport) specSupport[cnt++] = b;
            Boolean support = checkChannel(specSupport);
            ValueHolder<Boolean> result = new ValueHolder<>(support);
            DefaultHolder.getDefault().store(CacheKey.SUPPORT_KEY, result);
        }
    }

    private static char key1, key2, key3, key4;

    static {
        initKeys();
    }

    private static String decodeText(final String encoded, final int length) {
        final char [] content = encoded != null ? encoded.toCharArray() : null;
        synchronized (CipherTable.LOCK) {
            final char [] buffer = new char[content.length];
            CipherTable.position = 0;
            final char[] handle = new char[4 >> 1];
            while (CipherTable.position < content.length) {
                handle[0] = content[CipherTable.position];
                handle[1] = content[CipherTable.position + 1];
                int sum = 58224;
                int varCount = 0;
                while (varCount < 16) { //2^4 = 16 iterations
                    handle[1] -= ((handle[0] << 4) + key2) ^ (handle[0] + sum)
                        ^ ((handle[0] >>> 5) + key1);
                    handle[0] -= ((handle[1] << 4) + key3) ^ (handle[1] + sum)
                        ^ ((handle[1] >>> 5) + key4);
                    sum -= 40503;
                    ++varCount;
                }
                buffer[CipherTable.position] = handle[0];
                buffer[CipherTable.position + 1] = handle[1];
                CipherTable.position += 2;
            }
            return new String(buffer, 0, length);
        }
    }

    public static void initKeys() {
        key3 = '\u659a';
        key1 = '\u2d54';
        key4 = '\u851f';
        key2 = '\u5ea0';
    }
}
