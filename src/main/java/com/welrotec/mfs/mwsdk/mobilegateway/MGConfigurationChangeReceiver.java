package com.welrotec.mfs.mwsdk.mobilegateway;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;

import util.logging.SecureLogger;
import util.codec2.Logger2;
import util.sdk.security.cipher.BlockCipher;

public class MGConfigurationChangeReceiver extends BroadcastReceiver
{
    private final static String TAG;

    @Override
    @HAInstrumented
    public void onReceive(final Context context, final Intent intent)
    {
        NotificationInstrumentation.handleIntentByBroadcastReceiver(this, context, intent);
        counter = (sequence + 7) % 128;
        Logger2.log(decodeKeyed(new int[]{}, TextUtils.indexOf("", '0') + 30).intern(),
                decodeKeyed(new int[]{}, (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 9).intern());
        SecureLogger.logDebug(decodeKeyed(new int[]{}, Color.alpha(0) + 4).intern(),
                decodeKeyed(new int[]{}, 8 - TextUtils.getTrimmedLength("")).intern());

        startConfigurationService(context, intent);
        int next = counter + 117;
        sequence = next % 128;
        if (next % 2 != 0)
        {
            throw null;
        }
    }

    private void startConfigurationService(final Context context, final Intent intent)
    {
        final String INTENT_EXTRA_ACTION_KEY = decodeKeyed(new int[]{}, View.MeasureSpec.getMode(0) + 55).intern();

        if (context != null && intent != null)
        {
            final Intent mgConfigurationIntent = new Intent(context, MGConfigurationChangeService.class);

            if (intent.getStringExtra(INTENT_EXTRA_ACTION_KEY) != null)
            {
                int next = counter + 119;
                sequence = next % 128;
                boolean matched;
                if (next % 2 != 0)
                {
                    mgConfigurationIntent.putExtra(INTENT_EXTRA_ACTION_KEY, intent.getStringExtra(INTENT_EXTRA_ACTION_KEY));
                    matched = intent.getStringExtra(INTENT_EXTRA_ACTION_KEY)
                            .equalsIgnoreCase(decodeKeyed(new int[]{}, Color.alpha(0) * 37).intern());
                }
                else
                {
                    mgConfigurationIntent.putExtra(INTENT_EXTRA_ACTION_KEY, intent.getStringExtra(INTENT_EXTRA_ACTION_KEY));
                    matched = intent.getStringExtra(INTENT_EXTRA_ACTION_KEY)
                            .equalsIgnoreCase(decodeKeyed(new int[]{}, Color.alpha(0) + 54).intern());
                }
                if (!matched)
                {
                    String stringExtra = intent.getStringExtra(INTENT_EXTRA_ACTION_KEY);
                    long elapsedRealtime = SystemClock.elapsedRealtime();
                    matched = stringExtra.equalsIgnoreCase(decodeKeyed(new int[]{},
                            59 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1)).intern());
                }
                if (matched)
                {
                    String extraKey = decodeKeyed(new int[]{},
                            (ViewConfiguration.getJumpTapTimeout() >> 16) + 63).intern();
                    long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                    mgConfigurationIntent.putExtra(extraKey,
                            intent.getStringExtra(decodeKeyed(new int[]{},
                            (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 62).intern()));
                }
            }
            counter = (sequence + 83) % 128;
            context.startForegroundService(mgConfigurationIntent);
        }
    }

    private static int[] keyData;
    private static int counter=1;
    private static int sequence;

    static
    {
        initKeyData();
        TAG = MGConfigurationChangeReceiver.class.getSimpleName();
        int next = counter + 91;
        sequence = next % 128;
        if (next % 2 != 0)
        {
            throw null;
        }
    }

    public static void initKeyData() {
        
        keyData = new int[]{};
        
    }

    // Decodes packed char pairs block by block with a 16-round Feistel network over the key data.
    private static String decodeKeyed(final int[] data, int length) {
        {
            synchronized (BlockCipher.lock) {

                final char[] partA = new char[4];
                final char[] outputChars = new char[data.length << 1];
                int[] processKeys = keyData.clone();
                BlockCipher.index = 0;

                while (BlockCipher.index < data.length) {

                    int index = BlockCipher.index;
                    partA[0] = (char) (data[index] >> 16);
                    partA[1] = (char) ((data[index]));
                    partA[2] = (char) (data[index + 1] >> 16);
                    partA[3] = (char) (data[index + 1]);

                    BlockCipher.left = (partA[0] << 16) + partA[1];
                    BlockCipher.right = (partA[2] << 16) + partA[3];

                    BlockCipher.mixKeys(processKeys);

                    for (int i = 0; i < 16; i++) {
                        BlockCipher.left = BlockCipher.left ^ processKeys[i];
                        BlockCipher.right ^= BlockCipher.transform(BlockCipher.left);
                        int temp = BlockCipher.left;
                        BlockCipher.left = BlockCipher.right;
                        BlockCipher.right = temp;
                    }

                    int temp = BlockCipher.left;
                    BlockCipher.left = BlockCipher.right;
                    BlockCipher.right = temp;

                    BlockCipher.right = BlockCipher.right ^ processKeys[16];
                    BlockCipher.left = BlockCipher.left ^ processKeys[17];

                    partA[0] = (char) (BlockCipher.left >>> 16);
                    partA[1] = (char) (BlockCipher.left);
                    partA[2] = (char) (BlockCipher.right >>> 16);
                    partA[3] = (char) (BlockCipher.right);

                    BlockCipher.mixKeys(processKeys);

                    index = BlockCipher.index;
                    outputChars[index << 1] = partA[0];
                    outputChars[(index << 1) + 1] = partA[1];
                    outputChars[(index << 1) + 2] = partA[2];
                    outputChars[(index << 1) + 3] = partA[3];

                    BlockCipher.index = index + 2;
                }
                return new String(outputChars, 0, length);
            }
        }
    }
}
