package util.payment2;

import android.graphics.ImageFormat;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import util.app.core.config.ChannelConfigStore;
import util.app.core.timing.TimingLog;
import util.app.support.decode.DecodeState5;

/**
 * Receives a {@link ChannelFlags} instance and passes its flags
 * to {@link ChannelConfigStore}.
 */
public final class PaymentEventLogger
    implements Processor {
    private static final String TAG
        = SdkStateUpdater.class.getSimpleName();

    public PaymentEventLogger() {
    }

    private static short [] shortTable;
    private static byte [] byteTable;

    private static int charBase;
    private static int offsetBase;
    private static int offsetSeed;

    static {
        initTables();
    }

    public static void initTables() {
        charBase = 493056158;
        offsetBase = -2011000845;
        offsetSeed = 108;
        byteTable = new byte[]{};
    }

    private static String decodeText(final short val1, final byte val2, final int base, final int index, final int offset) {
        final String result;

        synchronized (DecodeState5.LOCK) {
            final StringBuilder buffer = new StringBuilder();
            int count = offset + offsetSeed;
            // A sum of -1 means the length is read from the byte or short table
            final int adjust = count == -1 ? 1 : 0;

            if (adjust != 0) {
                if (byteTable != null) {
                    count = (byte) (byteTable[offsetBase + index] + offsetSeed);
                } else {
                    count = (short) (shortTable[offsetBase + index] + offsetSeed);
                }
            }
            if (count > 0) {
                DecodeState5.index = index + count - 2 + offsetBase + adjust;
                DecodeState5.current = (char) (base + charBase);
                buffer.append(DecodeState5.current);
                DecodeState5.previous = DecodeState5.current;
                DecodeState5.step = 1;
                // cycle through elements and add to buffer
                while (DecodeState5.step < count) {
                    final byte[] table = byteTable;
                    if (table != null) {
                        DecodeState5.current = (char)(DecodeState5.previous + ((byte)(table[DecodeState5.index--] + val1) ^ val2));
                    } else {
                        DecodeState5.current = (char)(DecodeState5.previous + ((short)(shortTable[DecodeState5.index--] + val1) ^ val2));
                    }
                    buffer.append(DecodeState5.current);
                    DecodeState5.previous = DecodeState5.current;
                    DecodeState5.step++;
                }
            }

            result = buffer.toString();
        }
        return result;
    }

    private void applyState(final boolean initialized, final boolean flags) {
        final long start = System.currentTimeMillis();
        final long time = SystemClock.uptimeMillis();
        final float curveVal = TypedValue.complexToFraction(0, 0.0F, 0.0F);
        final String param1 = decodeText(
            (short) (42 - (time < 0L ? -1 : (time == 0L ? 0 : 1))),
            (byte) (curveVal > 0.0F ? 1 : (curveVal == 0.0F ? 0 : -1)),
            (ViewConfiguration.getTapTimeout() >> 16) - 493056073,
            ImageFormat.getBitsPerPixel(0) + 2011000877,
            -62 - (ViewConfiguration.getTapTimeout() >> 16));
        TimingLog.record(param1.intern(), start);

        final long start2 = System.currentTimeMillis();
        ChannelConfigStore.instance.applyState(initialized, flags);
        final String param2 = decodeText(
            (short) (-92 - KeyEvent.keyCodeFromString("")),
            (byte) (TextUtils.lastIndexOf("", '0', 0) + 1),
            -493056073 - View.MeasureSpec.getMode(0),
            (ViewConfiguration.getJumpTapTimeout() >> 16) + 2011000921,
            -48 - MotionEvent.axisFromString(""));
        TimingLog.record(param2.intern(), start2);
    }

    private void applyWithLog(final boolean firstFlag, final boolean secondFlag) {
        final long start = System.currentTimeMillis();
        applyState(firstFlag, secondFlag);
        final String param = decodeText(
            (short) (-60 - (ViewConfiguration.getDoubleTapTimeout() >> 16)),
            (byte) (48 - AndroidCharacter.getMirror('0')),
            (ViewConfiguration.getPressedStateDuration() >> 16) - 493056073,
            2011000844 - TextUtils.indexOf("", '0'),
            -77 - ExpandableListView.getPackedPositionChild(0L));
        TimingLog.record(param.intern(), start);
    }

    @Override
    public Object process(final Object o) {
        return handle((ChannelFlags) o);
    }

    /** Passes the flags of the given {@link ChannelFlags} to the channel
     * configuration and returns {@code null}.
     *
     * @param flags the flags to apply.
     *
     * @return always {@code null}.
     */
    public Object handle(final ChannelFlags flags) {
        applyWithLog(flags.isFirst(), flags.isSecond());

        return null;
    }
}
