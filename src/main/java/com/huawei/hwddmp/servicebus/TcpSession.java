/*
 * Wraps a socket descriptor with a reference count, an AES-GCM session key and session metadata,
 * and can be sent across a Parcel. setFd or readFromParcel take an owner reference, each I/O path
 * brackets its use with acquireFd and releaseFd, and close drops the owner reference once, so the
 * descriptor closes and the key is zeroed when the last user releases. sendData decrypts and
 * receiveData encrypts frames laid out as a 12-byte nonce, the ciphertext and a 16-byte tag.
 * sendStream reads from the socket and receiveStream writes under sendLock; both set invalidFlag
 * on failure, which consumeInvalidFlag reports and clears.
 */
package com.huawei.hwddmp.servicebus;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import android.util.Log;

import com.huawei.hwddmp.sessionservice.SessionServiceNative;
import com.huawei.hwddmp.utils.StringUtils;

import java.io.FileDescriptor;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class TcpSession implements Parcelable, ISession {
    public static final String TAG = "TcpSession";

    /**
     * Serializes socket writes in receiveStream so frames from concurrent callers do not
     * interleave.
     */
    public final ReentrantLock sendLock;
    /**
     * Guards parcelFd and refCount together, so acquire, release and close see a consistent pair.
     */
    public final ReentrantLock fdLock;
    public IDataCache dataCache;
    public final Object cacheLock;

    public ParcelFileDescriptor parcelFd;
    public String busName;
    public String deviceId;
    public String groupId;
    public byte[] sessionKey;
    public boolean accepted;
    public int type;
    public int uid;
    public int busVersion;
    public int pid;
    public AtomicBoolean invalidFlag;
    /**
     * One count for the owner reference plus one for each acquire not yet released; reaching zero
     * closes the descriptor.
     */
    public AtomicInteger refCount;
    public AtomicBoolean closeRequested;

    public static final Creator<TcpSession> CREATOR = new Creator<TcpSession>() {
        @Override
        public TcpSession createFromParcel(Parcel source) {
            TcpSession session = new TcpSession();
            session.readFromParcel(source);
            return session;
        }

        @Override
        public TcpSession[] newArray(int size) {
            return new TcpSession[size];
        }
    };

    public TcpSession() {
        busVersion = 0;
        sendLock = new ReentrantLock();
        fdLock = new ReentrantLock();
        dataCache = null;
        cacheLock = new Object();
        parcelFd = null;
        busName = "";
        deviceId = "";
        groupId = "";
        sessionKey = null;
        accepted = false;
        type = 0;
        uid = -1;
        pid = -1;
        invalidFlag = new AtomicBoolean(false);
        refCount = new AtomicInteger();
        closeRequested = new AtomicBoolean(false);
    }

    /**
     * Fields are read in the same order writeToParcel writes them, starting with the 1/0 marker
     * for a descriptor.
     */
    public void readFromParcel(Parcel source) {
        parcelFd = null;
        try {
            int tmp = source.readInt();
            if (tmp != 0) {
                ParcelFileDescriptor readfd = ParcelFileDescriptor.CREATOR.createFromParcel(source);
                // The dup gives this session its own descriptor, so the parcel's copy can be
                // closed right away; acquireFd then takes the owner reference that close later
                // drops.
                parcelFd = readfd.dup();
                Log.i(TAG, "dupfd=" + parcelFd.getFd() + ", closing readfd=" + readfd.getFd());
                readfd.close();
                acquireFd();
            }
        } catch (IllegalStateException | IOException e) {
            Log.e(TAG, "read or dup pfd failed");
        }

        // The remaining fields are read whether or not the descriptor step succeeded.
        busName = source.readString();
        deviceId = source.readString();
        groupId = source.readString();
        busVersion = source.readInt();
        sessionKey = source.createByteArray();
        accepted = (source.readInt() != 0);
        type = source.readInt();
        uid = source.readInt();
        pid = source.readInt();
    }

    public void setAccepted(boolean accepted) {
        this.accepted = accepted;
    }

    public void setBusName(String busName) {
        this.busName = busName;
    }

    public void setBusVersion(int version) {
        busVersion = version;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void markInvalid() {
        invalidFlag.set(true);
    }

    public void setFd(int fd) {
        // adoptFd takes ownership of the raw number, and acquireFd sets the owner reference.
        parcelFd = ParcelFileDescriptor.adoptFd(fd);
        acquireFd();
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setSessionKey(byte[] sessionKey) {
        this.sessionKey = sessionKey;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    @Override
    public int getChannelId() {
        return busVersion;
    }

    @Override
    public int getState() {
        return pid;
    }

    /**
     * Decrypts AES-GCM data laid out as nonce followed by ciphertext and tag.
     */
    @Override
    public int sendData(byte[] inData, int inOff, int inLen, byte[] outData, int outOff) {
        // The sum checks against zero also reject offsets whose int sum wraps negative.
        if (inData == null || inOff < 0 || inLen <= 0 || outData == null || outOff < 0
                || (inOff + inLen) <= 0 || (inOff + inLen) > inData.length) {
            Log.e(TAG, "decrypt: invalid parameter!");
            return -1;
        }
        // Plaintext length is input minus nonce and tag: for inLen 128, 128-28=100 bytes must fit
        // from outOff.
        int data_len = inLen - getMtu();
        if (data_len <= 0 || (outOff + data_len) <= 0 || (outOff + data_len) > outData.length) {
            Log.e(TAG, "decrypt: invalid out buffer length!");
            return -1;
        }
        int nonceLength = getNonceLength();
        byte[] nonce = new byte[nonceLength];

        try {
            // The first 12 bytes of the frame are the nonce.
            System.arraycopy(inData, inOff, nonce, 0, nonceLength);
        } catch (IndexOutOfBoundsException | ArrayStoreException e) {
            Log.e(TAG, "decrypt copy fail:" + e.getMessage());
            return -1;
        }

        SecretKeySpec aesKey = new SecretKeySpec(sessionKey, "AES");
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // The tag length is given in bits, 16*8=128.
            GCMParameterSpec spec = new GCMParameterSpec(getTagLength() * 8, nonce);
            cipher.init(Cipher.DECRYPT_MODE, aesKey, spec);
            // Ciphertext and tag start after the nonce; a tag mismatch throws BadPaddingException
            // and returns -1 before anything is reported as decrypted.
            data_len = cipher.doFinal(inData, inOff + nonceLength, inLen - nonceLength, outData, outOff);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | IllegalArgumentException |
                InvalidKeyException | InvalidAlgorithmParameterException | UnsupportedOperationException |
                IllegalStateException | IllegalBlockSizeException | BadPaddingException | ShortBufferException e) {
            Log.e(TAG, "decrypt fail:" + e.getMessage());
            return -1;
        }

        if (data_len != (inLen - getMtu())) {
            Log.e(TAG, "plainLen=" + data_len + " decryptLen=" + (inLen - getMtu()));
            return -1;
        }
        return data_len;
    }

    @Override
    public boolean isConnected() {
        // A reference is taken and dropped at once just to test whether a descriptor number can be
        // read.
        int fd = acquireFd();
        releaseFd(fd);
        return fd >= 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int getMtu() {
        return getNonceLength() + getTagLength();
    }

    @Override
    public int getHandle() {
        return type;
    }

    @Override
    public IDataCache getDataCache() {
        synchronized (cacheLock) {
            return dataCache;
        }
    }

    @Override
    public String getDeviceId() {
        return deviceId;
    }

    @Override
    public String getGroupId() {
        return groupId;
    }

    @Override
    public int getUid() {
        return uid;
    }

    /**
     * Encrypts with AES-GCM under a random nonce, which is written in front of the ciphertext.
     */
    @Override
    public int receiveData(byte[] inData, int inOff, int inLen, byte[] outData, int outOff) {
        if (inData == null || inOff < 0 || inLen <= 0 || outData == null || outOff < 0
                || (inOff + inLen) <= 0 || (inOff + inLen) > inData.length) {
            Log.e(TAG, "encrypt: invalid parameter!");
            return -1;
        }
        // Output length is input plus 28: 100 plaintext bytes give a 128-byte frame.
        int data_len = inLen + getMtu();
        if (data_len <= 0 || (outOff + data_len) <= 0 || (outOff + data_len) > outData.length) {
            Log.e(TAG, "encrypt: invalid out buffer length!");
            return -1;
        }

        int nonceLength = getNonceLength();
        byte[] nonce = new byte[nonceLength];
        // A new random nonce is drawn on each call.
        SecureRandom random = new SecureRandom();
        random.nextBytes(nonce);

        SecretKeySpec aesKey = new SecretKeySpec(sessionKey, "AES");
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            GCMParameterSpec spec = new GCMParameterSpec(getTagLength() * 8, nonce);
            cipher.init(Cipher.ENCRYPT_MODE, aesKey, spec);
            // Ciphertext goes after the nonce slot; doFinal returns ciphertext plus tag, inLen+16.
            data_len = cipher.doFinal(inData, inOff, inLen, outData, outOff + nonceLength);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | IllegalArgumentException |
                InvalidKeyException | InvalidAlgorithmParameterException | UnsupportedOperationException |
                IllegalStateException | IllegalBlockSizeException | BadPaddingException | ShortBufferException e) {
            Log.e(TAG, "encrypt fail:" + e.getMessage());
            return -1;
        }

        // 12+(inLen+16) must equal inLen+28.
        if (nonceLength + data_len != inLen + getMtu()) {
            Log.e(TAG, "cipherLen=" + data_len + " encryptLen=" + (inLen + getMtu()));
            return -1;
        }

        try {
            // The nonce fills the front of the frame only after encryption succeeds.
            System.arraycopy(nonce, 0, outData, outOff, nonceLength);
        } catch (IndexOutOfBoundsException | ArrayStoreException e) {
            Log.e(TAG, "encrypt copy fail:" + e.getMessage());
            return -1;
        }
        return inLen + getMtu();
    }

    @Override
    public void setDataCache(IDataCache cache) {
        synchronized (cacheLock) {
            dataCache = cache;
        }
    }

    @Override
    public FileDescriptor getFileDescriptor() {
        // Reading the field once keeps the null check and the use on the same reference.
        ParcelFileDescriptor pfd = parcelFd;
        if (pfd == null) {
            return null;
        }

        return pfd.getFileDescriptor();
    }

    @Override
    public long sendStream(byte[] outData, long offset, long outLen, int timeoutSec) {
        if (outData == null || offset < 0 || outLen <= 0 || (offset + outLen) <= 0 ||
                (offset + outLen) > outData.length) {
            return -1;
        }
        if (!isConnected()) {
            return -1;
        }

        int fd = acquireFd();
        // The native call reads into outData starting at offset; any negative result marks the
        // session invalid.
        long res = SessionServiceNative.recvData(fd, outData, offset, outLen, timeoutSec);
        releaseFd(fd);

        if (res < 0) {
            markInvalid();
        }
        return res;
    }

    @Override
    public long receiveStream(byte[] inData, long inLen, int timeoutSec) {
        if (inData == null || inLen <= 0 || inLen > inData.length) {
            return -1;
        }
        if (!isConnected()) {
            return -1;
        }

        int fd;
        long res = 0;
        // The acquire, the native write and the release all run under sendLock.
        sendLock.lock();
        try {
            fd = acquireFd();
            res = SessionServiceNative.sendData(fd, inData, 0, inLen, timeoutSec);
            releaseFd(fd);
        } finally {
            sendLock.unlock();
        }

        // A short write counts as a failure just like an error.
        if (res != inLen) {
            markInvalid();
        }
        return res;
    }

    @Override
    public int getPort() {
        // Returns the raw descriptor number or -1; the reference is already released, so the
        // number is only a snapshot.
        int fd = acquireFd();
        releaseFd(fd);
        return fd;
    }

    @Override
    public String getBusName() {
        return busName;
    }

    @Override
    public boolean isServer() {
        return accepted;
    }

    /**
     * Drops the reference taken when the fd was set, at most once.
     */
    public void close() {
        // closeRequested makes this run once. getPort's acquire and release cancel out, and the
        // following releaseFd removes the owner reference. fdLock is reentrant, so those nested
        // calls can take it again.
        fdLock.lock();
        try {
            if (!closeRequested.get()) {
                closeRequested.set(true);
                releaseFd(getPort());
            }
        } finally {
            fdLock.unlock();
        }
    }

    @Override
    public String toString() {
        return "TcpSession [fd=" + (isConnected() ? getPort() : "null") +
                ", busName=" + StringUtils.maskSessionName(busName) + "]";
    }

    /**
     * Runs from releaseFd under fdLock. Nulling parcelFd makes later acquireFd calls return -1,
     * and the key array, held by reference from setSessionKey or the parcel, is zero-filled.
     */
    public final void closeFd() {
        try {
            if (parcelFd != null) {
                parcelFd.close();
                parcelFd = null;
            }
        } catch (IOException e) {
            Log.e(TAG, "Failed to close pfd");
        }
        if (sessionKey != null) {
            Arrays.fill(sessionKey, (byte) 0);
        }
    }

    /**
     * Returns the raw fd and increments the reference count, or -1 if unavailable.
     */
    public final int acquireFd() {
        int fd = -1;
        fdLock.lock();
        try {
            if (parcelFd == null) {
                Log.e(TAG, "get pfd failed, pfd is null");
                return -1;
            }
            // getFd throws IllegalStateException on a closed descriptor; the catch then returns -1
            // without incrementing.
            fd = parcelFd.getFd();
            if (fd < 0) {
                Log.e(TAG, "get pfd failed");
                return -1;
            }
            refCount.getAndIncrement();
        } catch (IllegalStateException e) {
            Log.e(TAG, "fd has been already closed");
        } finally {
            fdLock.unlock();
        }
        return fd;
    }

    /**
     * Decrements the reference count and closes the fd and wipes the key once it reaches zero.
     */
    public final void releaseFd(int fd) {
        fdLock.lock();
        // A negative fd comes from a failed acquire that took no reference, so there is nothing to
        // drop.
        if (fd < 0) {
            fdLock.unlock();
            return;
        }
        try {
            refCount.getAndDecrement();
            // For example, setFd gives 1, an acquire 2, its release 1, and close 0, which calls
            // closeFd.
            if (refCount.get() <= 0) {
                closeFd();
            }
        } finally {
            fdLock.unlock();
        }
    }

    /**
     * With the 12-byte nonce this gives the 28-byte frame overhead returned by getMtu.
     */
    public final int getTagLength() {
        return 16;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in the order readFromParcel expects; the leading 1 or 0 tells the reader whether
        // a descriptor follows.
        if (parcelFd != null) {
            dest.writeInt(1);
            parcelFd.writeToParcel(dest, flags);
        } else {
            dest.writeInt(0);
        }
        dest.writeString(busName);
        dest.writeString(deviceId);
        dest.writeString(groupId);
        dest.writeInt(busVersion);
        dest.writeByteArray(sessionKey);
        dest.writeInt(accepted ? 1 : 0);
        dest.writeInt(type);
        dest.writeInt(uid);
        dest.writeInt(pid);
    }

    public final int getNonceLength() {
        return 12;
    }

    public byte[] getSessionKey() {
        return sessionKey;
    }

    /**
     * Returns whether a failure was marked since the last call and clears the flag, so each
     * failure is reported once.
     */
    public boolean consumeInvalidFlag() {
        return invalidFlag.getAndSet(false);
    }
}
