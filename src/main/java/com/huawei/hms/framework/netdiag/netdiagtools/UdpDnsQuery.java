/*
 * Sends one UDP DNS query for the host of the URL in the netdiag_domain string resource to port 53
 * of the given server. It records the start time, the elapsed time and a status code: 0 when every
 * answer is a 4-byte A record, 3 otherwise, 2 on timeout and 1 on other I/O failure. writeQuery
 * and writeDomainName build the request, and parseResponse reads the reply from the same array
 * that receive fills.
 */
package com.huawei.hms.framework.netdiag.netdiagtools;

import android.content.Context;
import android.os.SystemClock;

import com.huawei.hms.framework.common.IoUtils;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.netdiag.info.DetectImpl;
import com.huawei.hms.framework.network.network_netdiag.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.Charset;

/**
 * The class of udp quality query.
 */
public class UdpDnsQuery implements IQuery {
    public DetectImpl query(Context mContext, String url) {
        DetectImpl udpDiagInfo = new DetectImpl();
        final ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);
        final DataOutputStream data = new DataOutputStream(baos);
        // receive truncates a reply longer than 1024 bytes; reads past the reply's real length see
        // zero bytes of this fresh array, not end of stream, until 1024 bytes are used.
        final byte[] responseBuffer = new byte[1024];
        // ByteArrayInputStream reads the array itself, not a copy, so parseResponse sees the bytes
        // that receive later writes into responseBuffer.
        final ByteArrayInputStream bais = new ByteArrayInputStream(responseBuffer);
        final DataInputStream input = new DataInputStream(bais);
        URL domainUrl;

        long startTime;
        DatagramSocket socket = null;

        startTime = SystemClock.elapsedRealtime();
        udpDiagInfo.setDiagTimeStamp(System.currentTimeMillis());
        try {
            socket = new DatagramSocket();
            // receive waits at most 3000 ms and then throws SocketTimeoutException, which gives
            // status 2.
            socket.setSoTimeout(3000);
            try {
                domainUrl = new URL(mContext.getString(R.string.netdiag_domain));
            } catch (Throwable e) {
                Logger.v("UdpDnsQuery", "DEFAULT_DOMAIN_NAME failed: " + e);
                // The finally block still runs on this early return, recording the time and
                // closing the socket.
                return udpDiagInfo;
            }
            writeQuery(data, domainUrl.getHost());
            // A failed name lookup throws UnknownHostException, an IOException, which gives status
            // 1.
            InetAddress addr = InetAddress.getByName(url);
            // The packet is only the question written so far; for the host ab.cd that is 12 header
            // bytes, 7 name bytes and 4 type and class bytes, 23 in all.
            DatagramPacket packet = new DatagramPacket(baos.toByteArray(), baos.size(), addr, 53);
            socket.send(packet);
            DatagramPacket responsePkt = new DatagramPacket(responseBuffer, responseBuffer.length);
            socket.receive(responsePkt);
            boolean res = parseResponse(input);
            if (res) {
                udpDiagInfo.setStatusCode(0);
            } else {
                udpDiagInfo.setStatusCode(3);
            }
        } catch (SocketTimeoutException exception) {
            Logger.v("UdpDnsQuery", " UdpDnsQuery timeout");
            udpDiagInfo.setStatusCode(2);
        } catch (IOException e) {
            Logger.v("UdpDnsQuery", " UdpDnsQuery fail");
            udpDiagInfo.setStatusCode(1);
        } finally {
            long endTime = SystemClock.elapsedRealtime();
            udpDiagInfo.setTotalTime(endTime - startTime);
            Logger.v("UdpDnsQuery", "Status: " + udpDiagInfo.getStatusCode() + "TotalTime: " + (endTime - startTime));
            if (null != socket) {
                socket.close();
            }
            IoUtils.closeSecure(data);
            IoUtils.closeSecure(input);
        }

        return udpDiagInfo;
    }

    private void writeQuery(DataOutputStream data, String domain) throws IOException {
        // DataOutputStream writes each short big-endian, forming the 12-byte DNS header: id 1,
        // flags, one question, and zero answer, authority and additional records.
        data.writeShort(1);
        data.writeShort(0x0100);    // RD query type
        data.writeShort(1);
        data.writeShort(0);
        data.writeShort(0);
        data.writeShort(0);
        writeDomainName(data, domain);
        data.writeShort(1); // type A request
        data.writeShort(1); // class IN
        data.flush();
    }

    /**
     * Example: ab.cd becomes the bytes 2, a, b, 2, c, d, 0.
     */
    private void writeDomainName(DataOutputStream data, String domain) throws IOException {
        final String[] parts = domain.split("\\.");
        for (String part : parts) {
            data.writeByte((byte) part.length());
            data.write(part.getBytes(Charset.forName("UTF-8")));
        }
        data.writeByte(0);
    }

    private boolean parseResponse(DataInputStream input) throws IOException {
        // These three skips pass the id, the flags and the question count; the reply is taken to
        // echo exactly the one question sent.
        input.skip(2L);
        input.skip(2L);
        input.skip(2L);
        // The loop reads as many records as this 16-bit header value, from 0 to 65535; with 0 the
        // method returns true.
        final int answerCount = input.readUnsignedShort();
        input.skip(2L);
        input.skip(2L);
        skipDomainName(input);

        // Skips the question's type and class, leaving the stream at the first answer record.
        input.skip(2L);
        input.skip(2L);
        final int[] ips = new int[answerCount];
        for (int i = 0; i < answerCount; i++) {
            // mark and reset peek at the name's first byte without consuming it, so either branch
            // starts from the beginning of the name.
            input.mark(1);
            final byte sign = input.readByte();
            input.reset();
            // a compressed name is a 2-byte pointer
            if ((sign & 0xc0) == 0xc0) {
                input.skip(2L);
            } else {
                skipDomainName(input);
            }
            // After the name come the type, the class, a 32-bit TTL that is read and dropped, and
            // the data length.
            final short type = input.readShort();
            input.skip(2L);
            input.readInt();
            final short size = input.readShort();
            // only type A records with a 4-byte address are accepted
            if (type == 1 && size == 4) {
                ips[i] = input.readInt();
            } else {
                input.skip(size);
                return false;
            }
        }
        return true;
    }

    private void skipDomainName(DataInputStream input) throws IOException {
        int length;
        // Walks a name label by label, as writeDomainName produces it: it reads a length byte and
        // skips that many bytes, until a zero length byte.
        do {
            length = input.readByte();
            input.skip(length);
        } while (length != 0);
    }
}
