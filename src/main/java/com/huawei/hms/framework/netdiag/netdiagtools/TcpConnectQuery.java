/*
 * Times a TCP connect to port 53 of the given host and returns a DetectImpl holding the wall-clock
 * start, the elapsed time from SystemClock.elapsedRealtime, and status 0 when connected, 2 when
 * timed out or 1 for any other I/O failure. No data is sent, and the socket is closed in the
 * finally block.
 */
package com.huawei.hms.framework.netdiag.netdiagtools;

import android.content.Context;
import android.os.SystemClock;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.netdiag.info.DetectImpl;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

/**
 * The class of tcp-connect quality query.
 */
public class TcpConnectQuery implements IQuery {
    public DetectImpl query(Context mContext, String url) {
        DetectImpl tcpDiagInfo = new DetectImpl();
        Socket socket = null;

        long startTime = SystemClock.elapsedRealtime();
        tcpDiagInfo.setDiagTimeStamp(System.currentTimeMillis());
        try {
            socket = new Socket();
            // port 53, 5000 ms connect timeout
            socket.connect(new InetSocketAddress(url, 53), 5000);
            tcpDiagInfo.setStatusCode(0);
        } catch (SocketTimeoutException exception) {
            Logger.v("TcpConnectQuery", " TcpConnectQuery timeout");
            // This catch sits before the IOException one because SocketTimeoutException is its
            // subclass; in the other order a timeout would record 1.
            tcpDiagInfo.setStatusCode(2);
        } catch (IOException exception) {
            Logger.v("TcpConnectQuery", " TcpConnectQuery fail ");
            tcpDiagInfo.setStatusCode(1);
        } finally {
            // Runs on every path, so the time is set on failure too; an unchecked exception, such
            // as IllegalArgumentException for a null host, is not caught and leaves the method
            // after this block.
            long endTime = SystemClock.elapsedRealtime();
            tcpDiagInfo.setTotalTime(endTime - startTime);
            Logger.v("TcpConnectQuery", "  Status: " + tcpDiagInfo.getStatusCode() + "   TotalTime: " + tcpDiagInfo.getTotalTime());
            try {
                if (null != socket) {
                    socket.close();
                }
            } catch (IOException error) {
                Logger.w("TcpConnectQuery", "socket close occur IOException");
            }
        }

        return tcpDiagInfo;
    }
}
