package util.network.retry;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

import util.core.cipher.state.CipherState2;
import util.codec2.CryptoUtils;
import util.eligibility.ConnectionConfig;
import util.core.network.eligibility.ProductManager;
import util.core.network.http.HttpClient2;

public class TaskDispatcher {
    private static final String className = TaskDispatcher.class.getName();
    private static int keyInt = 0;
    private static long keyLong = 3999921032200451064L;
    private static char keyChar = 0;
    private static int read = 1;
    private static int length = 0;
    private int cachedCode = -1000;
    private int cachedDelay = -1000;
    private static int cpuCount = Runtime.getRuntime().availableProcessors();
    private static ThreadPoolExecutor executor;
    private static TaskDispatcher instance;

    static {
        int next = length + 27;
        read = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
    }

    public static void initKeys() {
        keyLong = 3999921032200451064L;
        keyInt = 0;
        keyChar = 0;
    }

    public static TaskDispatcher getInstance() {
        if (instance == null) {
            synchronized (RetryManager.class) {
                instance = new TaskDispatcher();
                int cpuPoolSize = cpuCount;
                executor = new ThreadPoolExecutor(cpuPoolSize * 2, cpuPoolSize * 2,
                        60L, TimeUnit.SECONDS, new LinkedBlockingDeque<>());

            }
        }
        return instance;
    }

    private TaskDispatcher() {

    }

    public void submit(final RequestTask task) {
        int i = length + 61;
        read = i % 128;
        boolean z = i % 2 != 0;
        dispatch(task);
        if (!z) {
            throw null;
        }
        int i4 = length + 103;
        read = i4 % 128;
        if (i4 % 2 == 0) {
            int i3 = 87 / 0;
        }
    }

    private void dispatch(final RequestTask task) {
        executor.execute(new Runnable() {
            private static int read = 1;
            private static int length = 0;

            @Override
            public void run() {
                int i = length;
                int i2 = ((i & 43) + (i | 43));
                read = i2 % 128;
                int i3 = i2 % 2;
                TaskDispatcher.runOn(TaskDispatcher.this, task);
                if (i3 == 0) {
                    throw null;
                }
            }
        });
        length = (read + 75) % 128;
    }

    public static void runOn(TaskDispatcher softRequest, RequestTask task) {
        int i = read + 75;
        length = i % 128;
        int i2 = i % 2;
        softRequest.performRequest(task);
        if (i2 != 0) {
            throw null;
        }
    }


    private int getCachedCode() {
        int state = (read + 3) % 128;
        length = state;
        try {
            int j = cachedCode;
            if (-1000 == j) {
                ConnectionConfig entitlementConfig = CryptoUtils.getInstance();
                if (entitlementConfig != null) {
                    j = entitlementConfig.ˊ();
                    cachedCode = j;
                    return j;
                }
                return 0;
            }
            state += 93;
            read = state % 128;
            if (state % 2 != 0) {
                return j;
            }
        } catch (Exception unused) {

        }
        return 0;
    }

    private synchronized boolean checkSignature(HttpResponse2 raw) throws JSONException {
        read = (length + 45) % 128;
        String bigData = ProductManager.getInstance().extract(raw);
        String copy = decryptString((char) (1939 - View.getDefaultSize(0, 0)), ViewConfiguration.getScrollDefaultDelay() >> 16, "", "", "");
        boolean b = copy.intern().equalsIgnoreCase(bigData);
        int next = read + 105;
        length = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return b;
    }
    private int getDelay() {
        int state = length + 27;
        read = state % 128;
        int i = state % 2 == 0 ? 14345 : -1000;
        try {
            if (i != this.cachedDelay) {
                return this.cachedDelay;
            } else {
                ConnectionConfig entitlementConfig2 = CryptoUtils.getInstance();
                if (entitlementConfig2 == null) {
                    return 10000;
                }
                read = (length + 21) % 128;
                int writeTimeout = entitlementConfig2.ᐝ();
                this.cachedDelay = writeTimeout;
                return writeTimeout;
            }
        } catch (Exception unused2) {

        }
        return 10000;
    }
    private void performRequest(RequestTask task) {
        read = (length + 79) % 128;
        EnrollmentRequest request = task.getRequest();
        RequestTask.ResultCallback2 callback = task.getCallback();
        HttpClient2 httpClient = HttpClient2.getInstance();
        int retryCount = getCachedCode();
        long writeTimeout = getDelay();
        boolean shouldRetry;
        HttpResponse2 raw = null;
        ResponseException responseException = null;
        while (true) {
            int i = retryCount - 1;
            try {
                HttpResponse2 copy = httpClient.send(request);
                try {
                    shouldRetry = checkSignature(copy);
                } catch (JSONException e) {
                    int read2 = (KeyEvent.getMaxKeyCode() >> 16) + 3956;
                    int read3 = MotionEvent.axisFromString("") + 1;
                    String decryptedString = decryptString((char) read2, read3, "", "", "");
                    StringBuilder sb = new StringBuilder();
                    sb.append(decryptedString.intern());
                    sb.append(e);
                    throw new ResponseException(sb.toString(), 6);
                }
                raw = copy;
                length = (read + 9) % 128;
                responseException = null;
            } catch (ResponseException error) {
                responseException = error;
                // Types 4 and 5 and 5xx responses are always retried; type 2 only for some status codes
                if (error.getType() != 5 && error.getType() != 4
                        && (error.getHttpCode() <= 499 || error.getHttpCode() >= 600)) {
                    if (error.getType() != 2) {
                        shouldRetry = false;
                    } else {
                        int next = read + 17;
                        length = next % 128;
                        shouldRetry = !(next % 2 != 0 ? error.getHttpCode() == 31790 : error.getHttpCode() == 400);
                    }
                } else {
                    shouldRetry = true;
                }
            }
            if (retryCount <= 0 || !shouldRetry || !waitBeforeRetry(writeTimeout)) {
                break;
            }
            retryCount = i;
        }
        if (responseException != null) {
            length = (read + 109) % 128;
            request.finish();
            callback.onFailure(responseException);
        } else {
            request.finish();
            callback.onResponse(raw);
        }
    }

    // Decodes an obfuscated string constant under the shared cipher lock
    private static String decryptString(char keyMask, int seedOffset, String seed, String data, String key) {
        char[] keyChars = key != null ? key.toCharArray() : null;
        char[] dataChars = data != null ? data.toCharArray() : null;
        char[] seedChars = seed != null ? seed.toCharArray() : null;

        synchronized (CipherState2.lock) {
            char[] keyCopy = keyChars.clone();
            char[] seedCopy = seedChars.clone();
            keyCopy[0] = (char) (keyMask ^ keyCopy[0]);
            seedCopy[2] += (char) seedOffset;

            char[] result = new char[dataChars.length];
            for (CipherState2.index = 0; CipherState2.index < dataChars.length; CipherState2.index++) {
                int index = CipherState2.index;
                int i3 = (index + 2) % 4;
                int i4 = (index + 3) % 4;
                char seedChar = seedCopy[i3];
                char mixed = (char) ((keyCopy[index % 4] * 32718 + seedChar) % 65535);
                CipherState2.lastChar = mixed;
                seedCopy[i4] = (char) ((keyCopy[i4] * 32718 + seedChar) / 65535);
                keyCopy[i4] = mixed;
                result[index] = (char) (mixed ^ dataChars[index] ^ keyLong ^ keyInt ^ keyChar);
            }


            return new String(result);
        }



    }

    private boolean waitBeforeRetry(long delayMillis) {
        int state = length;
        state = (state & 83) + (state | 83);
        read = state % 128;
        int i = state % 2;
        try {
            if (i != 0) {
                Thread.sleep(delayMillis);
            } else {
                Thread.sleep(delayMillis);
                throw null;
            }
        } catch (InterruptedException unused) {

        }
        length = (read + 1) % 128;
        return true;
    }
}
