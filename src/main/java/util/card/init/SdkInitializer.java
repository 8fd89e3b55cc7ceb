package util.card.init;

import android.content.Context;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import com.welrotec.mfs.mwsdk.exception.InternalComponentException;

import util.wallet.cipher.state.CipherTable;
import util.collect.MethodMarker;
import util.h.xy.error.AssetConfig;
import util.h.xy.error.CardBackupRunner;
import util.storage2.ConfigStore;
import util.storage2.FeatureFlags;
import util.storage2.NetworkConfigurator;
import util.crypto3.ChannelChecker;
import util.crypto3.ConfigSync;
import util.payment.verification.CvmVerifier;
import util.sdk.core.check.DeviceChecker;
import util.eligibility.PayloadFactory;
import util.http.core.CipherException2;
import util.http.core.ContextHolder2;
import util.crypto.random.SecureKeyStore;
import util.wallet.sdk.locale.LocaleHelper;
import util.notify.NotificationHolder;
import util.profile.CardProfileHolder;
import util.payment.service.SecurityServices;
import util.errors.NativeSeeder;
import util.variants.CardStorage;
import util.stream.AnalyticsReporter;
import util.stream.CardRefreshController;
import util.stream.DebugLogger;
import util.stream.EventBus2;
import util.stream.SecureElementSetup;
import util.wallet.sdk.sync.ActivityTracker;
import util.wallet.sdk.sync.CardRepository2;
import util.wallet.services.push.PushRegistry;
import util.wallet.sdk.sync.WalletSync;
import util.wallet.sdk.timing.TimingService;
import util.wallet.sdk.timing.TimingUtils;
import util.payment.card.KeyVault;

public class SdkInitializer {

    // Control-flow counters updated along the call paths.
    private static int flowCounter = 1;
    // Key parts for the string decoder.
    private static char keyPartA;
    private static char keyPartB;
    private static char keyPartD;
    private static char keyPartC;
    private static final String TAG;
    private static int savedFlowCounter;

    static {
        initKeys();
        TAG = SdkInitializer.class.getName();
        int i = flowCounter + 23;
        savedFlowCounter = i % 128;
        if (i % 2 != 0) {
            throw null;
        }
    }

    public static void initKeys() {
        keyPartA = '\u57e5';
        keyPartB = '\u4030';
        keyPartC = '\u2016';
        keyPartD = '\u91bb';
    }

    @MethodMarker
    public static synchronized void initializeSdk(boolean z) throws InternalComponentException {
        savedFlowCounter = (flowCounter + 9) % 128;
        Context applicationContext = NotificationHolder.getInstance().getContext().getApplicationContext();
        PayloadFactory.getInstance().initialize(null, false, applicationContext);
        NativeSeeder.seed(applicationContext);
        SecurityServices.getInstance().start();
        try {
            ContextHolder2.init(applicationContext);
        } catch (CipherException2 ignored) {
        }
        try {
            SecureElementSetup.INSTANCE.setup();
        } catch (Exception ignored) {
        }
        try {
            NetworkConfigurator.INSTANCE.configure();
        } catch (Exception ignored) {
        }
        try {
            ActivityTracker.INSTANCE.reset();
        } catch (Exception ignored) {
        }
        try {
            AnalyticsReporter.INSTANCE.reset();
        } catch (Exception ignored) {
        }
        try {
            ConfigStore.INSTANCE.load();
        } catch (Exception ignored) {
        }
        try {
            WalletSync.INSTANCE.reset();
            flowCounter = (savedFlowCounter + 19) % 128;
        } catch (Exception ignored) {
        }
        try {
            DebugLogger.INSTANCE.reset();
        } catch (Exception ignored) {
        }
        try {
            CardRepository2.INSTANCE.reset();
        } catch (Exception ignored) {
        }
        try {
            FeatureFlags.INSTANCE.load();
        } catch (Exception ignored) {
        }
        try {
            EventBus2.INSTANCE.reset();
            CardProfileHolder.instance.setVerificationMethod(null);
        } catch (InternalComponentException ignored) {
        }
        CardStorage.INSTANCE.cleanup();
        try {
            if (AssetConfig.getInstance().getContext() == null) {
                AssetConfig.getInstance().init(applicationContext);
            }
            CardBackupRunner.getInstance().run();
        } catch (Exception e) {
            String message = unscrambleChars("", KeyEvent.getDeadChar(0, 0) + 56).intern();
            throw new InternalComponentException(message, e);
        }
        PushRegistry.INSTANCE.reset();
        flowCounter = (savedFlowCounter + 29) % 128;
        try {
            SecureKeyStore.getInstance(NotificationHolder.getInstance().getContext()).load();
            flowCounter = (savedFlowCounter + 113) % 128;
        } catch (Exception ignored) {
        }
        if (DeviceChecker.needsUpdate(applicationContext)) {
            long uptimeMillis = SystemClock.uptimeMillis();
            DeviceChecker.update(applicationContext, unscrambleChars("", 8 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1)).intern());
        }
        DeviceChecker.check(applicationContext);
        if (z) {
            Context context = NotificationHolder.getInstance().getContext();
            CardStorage.INSTANCE.attach(context);
            PushRegistry.INSTANCE.register(context);
            EventBus2.INSTANCE.register(context);
        }
        ConfigSync.INSTANCE.sync();
        ChannelChecker.init();
        CardOperations.INSTANCE.initialize();
        CvmVerifier.resetSession();
        LocaleHelper.apply(NotificationHolder.getInstance().getContext());
        try {
            TimingService.start();
        } catch (Exception ignored) {
        }
        try {
            KeyVault.loadCard();
        } catch (Exception ignored) {
        }
        TimingUtils.reset();
        TimingUtils.markStart(unscrambleChars("", (ViewConfiguration.getWindowTouchSlop() >> 8) + 5).intern());
        long elapsedRealtime = SystemClock.elapsedRealtime();
        TimingUtils.markEnd(unscrambleChars("", 6 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1)).intern());
        CardRefreshController.INSTANCE.start();
    }

    // Decrypts char pairs in 16 TEA-style rounds and keeps the first i chars.
    private static String unscrambleChars(String str, int i) {
        char[] charArray = str != null ? str.toCharArray() : null;
        synchronized (CipherTable.lock) {
            char[] cArr2 = new char[charArray.length];
            CipherTable.index = 0;
            char[] cArr3 = new char[2];
            while (CipherTable.index < charArray.length) {
                cArr3[0] = charArray[CipherTable.index];
                cArr3[1] = charArray[CipherTable.index + 1];
                int i2 = 58224;
                for (int i3 = 0; i3 < 16; i3++) {
                    char first = cArr3[0];
                    char second = (char) (cArr3[1] - ((first + i2) ^ ((first << 4) + keyPartD) ^ ((first >>> 5) + keyPartB)));
                    cArr3[1] = second;
                    int mixed = (second + i2) ^ ((second << 4) + keyPartA);
                    cArr3[0] = (char) (first - (((second >>> 5) + keyPartC) ^ mixed));
                    i2 -= 40503;
                }
                cArr2[CipherTable.index] = cArr3[0];
                cArr2[CipherTable.index + 1] = cArr3[1];
                CipherTable.index += 2;
            }
            return new String(cArr2, 0, i);
        }
    }
}
