package util.jna;

import android.util.Log;

import com.thalesgroup.welrotec.securelog.SecureLog;
import com.thalesgroup.welrotec.securelog.SecureLogConfig;
import com.thalesgroup.welrotec.securelog.SecureLogLevel;

import java.security.SecureRandom;

// The SDK's secure logger: entries go to the callback under the logger's alias; seed and salt key
// the native log store.
public class SecureLogImpl implements SecureLog {
    private final SecureLogConfig config;
    private final byte[] seed = new byte[32];
    private final byte[] salt = new byte[16];
    private NativeBridge callback;
    private String alias;
    private int slot;
    private String slotName;

    public SecureLogImpl(SecureLogConfig config) {
        this.config = config;
        SecureRandom random = new SecureRandom();
        random.nextBytes(seed);
        random.nextBytes(salt);
    }

    public void setCallback(NativeBridge callback) {
        this.callback = callback;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setSlot(int slot, String name) {
        this.slot = slot;
        this.slotName = name;
    }

    // The native store's handle; none without the native library.
    public Object getHandle() {
        return null;
    }

    public byte[] getSeed() {
        return seed;
    }

    public byte[] getSalt() {
        return salt;
    }

    public void log(String source, SecureLogLevel level, String tag, String message) {
        NativeBridge target = callback;
        if (target == null) {
            return;
        }
        int priority = level == SecureLogLevel.ERROR ? Log.ERROR : level == SecureLogLevel.INFO ? Log.INFO : Log.DEBUG;
        String name = alias == null || alias.isEmpty() ? tag : alias + "/" + tag;
        target.invoke(priority, name, source == null || source.isEmpty() ? message : source + " " + message);
    }
}
