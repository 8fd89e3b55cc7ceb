package com.huawei.nfc.carrera.logic.apdu.oma;

import android.content.Context;
import android.os.Looper;
import android.se.omapi.Channel;
import android.se.omapi.Reader;
import android.se.omapi.SEService;
import android.se.omapi.Session;

import com.huawei.nfc.carrera.logic.apdu.IAPDUService;
import com.huawei.nfc.carrera.logic.apdu.model.ChannelID;
import com.huawei.nfc.carrera.logic.apdu.util.HexByteHelper;
import com.huawei.wallet.commonbase.log.LogC;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * APDU access to the embedded secure element (media type 0) or the SIM (other media types)
 * through the platform's Open Mobile API service. Slot n picks the reader named eSE(n+1) or
 * SIM(n+1); channel type 1 asks for the basic channel, any other a logical one.
 */
public final class OmaApduManager implements IAPDUService {
    private static final String TAG = "OmaApduManager";
    private static final long CONNECT_TIMEOUT_MS = 3000L;
    private static volatile OmaApduManager instance;
    private final Context context;
    private SEService seService;
    private CountDownLatch connected;

    private OmaApduManager(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
        bind();
    }

    /** Binds the OMAPI service; the platform delivers its connection on the main thread. */
    private void bind() {
        connected = new CountDownLatch(1);
        seService = new SEService(context, Runnable::run, connected::countDown);
    }

    public static OmaApduManager getInstance(Context context) {
        if (instance == null) {
            synchronized (OmaApduManager.class) {
                if (instance == null) {
                    instance = new OmaApduManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * The OMAPI service bound when this manager was made (bound again once lost), waited for only
     * off the main thread: the main thread delivers the connection, so it can't wait for it.
     */
    private synchronized SEService service() throws IOException {
        if (connected.getCount() == 0 && !seService.isConnected()) {
            seService.shutdown();
            bind();
        }
        if (!seService.isConnected() && Looper.myLooper() != Looper.getMainLooper()) {
            try {
                connected.await(CONNECT_TIMEOUT_MS, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        if (!seService.isConnected()) {
            throw new IOException("secure element service not connected");
        }
        return seService;
    }

    /** The reader of the embedded secure element in slot index, null when there is none. */
    public Reader getReader(int index) {
        try {
            return findReader(0, index);
        } catch (IOException e) {
            LogC.e(TAG, "getReader: " + e.getMessage(), false);
            return null;
        }
    }

    private Reader findReader(int mediaType, int slot) throws IOException {
        String prefix = mediaType == 0 ? "eSE" : "SIM";
        Reader fallback = null;
        for (Reader reader : service().getReaders()) {
            if (reader.getName().equals(prefix + (slot + 1))) {
                return reader;
            }
            if (fallback == null && reader.getName().startsWith(prefix)) {
                fallback = reader;
            }
        }
        return fallback;
    }

    @Override
    public void openChannel(ChannelID channelId) throws IOException {
        if (channelId.getChannel() != null && channelId.getChannel().isOpen()) {
            return;
        }
        Reader reader = findReader(channelId.getMediaType(), channelId.getSlotId());
        if (reader == null || !reader.isSecureElementPresent()) {
            throw new IOException("no secure element");
        }
        Session session = reader.openSession();
        byte[] aid = channelId.getAid() == null ? null : HexByteHelper.hexStringToBytes(channelId.getAid());
        Channel channel;
        try {
            channel = channelId.getChannelType() == 1 ? session.openBasicChannel(aid) : session.openLogicalChannel(aid);
        } catch (IOException | RuntimeException e) {
            session.close();
            throw e;
        }
        if (channel == null) {
            session.close();
            throw new IOException("channel refused");
        }
        channelId.setChannel(channel);
    }

    @Override
    public byte[] transmit(ChannelID channelId, byte[] command) throws IOException {
        return channelId.getChannel().transmit(command);
    }

    /** Closes the channel and its session; a null or closed channel is left as it is. */
    @Override
    public void closeChannel(ChannelID channelId) {
        if (channelId == null || channelId.getChannel() == null) {
            return;
        }
        Channel channel = channelId.getChannel();
        channelId.setChannel(null);
        channel.close();
        channel.getSession().close();
    }
}
