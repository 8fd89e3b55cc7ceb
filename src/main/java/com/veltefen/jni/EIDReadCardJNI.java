/*
 * Drives one ID-card read over NFC type B with a TCP server in between, reporting progress to a
 * caller-supplied Handler as READ_CARD_START, READ_CARD_SUCCESS or READ_CARD_FAILED messages. The
 * constructor checks the parameters; a bad one is reported at once and recorded in initCode. A
 * hostname is resolved on a background thread that posts the address to mHan. enableReaderMode
 * routes each discovered tag to NfcReadCard, which connects the tag and posts to mHan on the main
 * thread. mHan then starts readCard's worker thread, which opens a socket and runs the native
 * readCardJNI, retrying up to the requested number of times.
 */
package com.veltefen.jni;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.NfcB;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.veltefen.idocr.common.DataUtil;
import com.veltefen.idocr.common.LogUtil;
import com.veltefen.idocr.util.config.Config;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Arrays;

/**
 * 刷卡流程 在这个类中，对nfc连接、交互和对连接进行关闭。
 *
 */
public class EIDReadCardJNI {

    static {
        System.loadLibrary("eidjni");
    }

    /**
     * Null until a tag is connected; the failure handlers close it if connected, or null it
     * otherwise.
     */
    public NfcB isodep = null;                                        //nfc connect 连接对象
    public int mlen;

    public Context thiscontext;
    public Handler mHandler;
    public String mreqid;
    public String dataStr;
    public String mcid;
    public int testPort = 0;
    public int imgType = 1;
    public int idData = 0;
    public int mport;
    public byte[] ipport = new byte[6];
    public Socket msocket;
    public boolean socketType = true;

    /**
     * Receive buffer for eidSendOUT; one socket read fills at most its 1423 bytes.
     */
    public byte[] recv_buf = new byte[1024 + 399];
    public OutputStream socketOut = null;
    public InputStream socketIn = null;

    public boolean scFlag = true;
    /**
     * Set by NfcReadCard before the read is posted and cleared on every exit of the readCard
     * worker; volatile because the NFC callback thread and the worker thread both touch it.
     */
    private volatile boolean readingCard = false;
    public long starttime = 0;
    public long endtime = 0;
    public long time = 0;
    public String mip;
    public int jnilog = 0;
    public String reqID;
    public String mimei;
    public int readtimes = 1;
    public int mreadtimes = 1;
    public int readnum = 0;
    public int mkeynum = 0;    //密钥
    /**
     * NfcReadCard re-sends a negative value as a failure instead of reading, so a bad constructor
     * argument keeps failing every later tag.
     */
    public int initCode = 0;               //当初始化时存在异常时 状态码>=0 正常工作 状态码<0 异常 可落地与提示用户
    public int receiveDataLen;
    public int getReadData;
    public int sendNum = 1;

    public NfcAdapter mNfcAdapter;
    public static int READER_FLAGS;                                //NFC 扫描方式 android 设备扫描模式
    public Activity mActivity;                                         //NFC 扫描Activity
    public Intent mIntent;

    static {
        READER_FLAGS = 31;       //NFC 扫描方式 android 设备扫描模式
    }

    /**
     * NFC 读卡成功状态码
     */
    public static final int READ_CARD_SUCCESS = 30000003;     /*读卡成功*/

    /**
     * NFC 读卡开始的状态码
     */
    public static final int READ_CARD_START = 10000001;       /*开始读卡*/
    /**
     * NFC 读卡失败的状态码
     */
    public static final int READ_CARD_FAILED = 90000009;      /*读卡失败*/

    public final int BUILD_SECURIT_CHANNEL_SUCCESS = 200;       /*建立安全通道成功*/
    public final int SET_IP = 2001;

    /**
     * Runs on the main looper, so mip is written here and the worker thread is started from here,
     * not on the NFC callback thread.
     */
    public final Handler mHan = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case BUILD_SECURIT_CHANNEL_SUCCESS:
                    readCard();
                    break;
                case SET_IP:
                    mip = (String) msg.obj;
                    break;

            }

        }
    };

    /**
     * EIDReadCardJNI 构造函数
     *
     * @param context       上下文 用于获取当前设备的id
     * @param handler       回调接口
     * @param ip            服务器ip
     * @param port          服务器端口
     * @param idcard        cid，长度必须为7位
     * @param readtimes     读卡次数
     * @param optionalParam 密钥编号
     * @throws Exception 初始化的时没有所传入参数为空时会抛出异常
     */
    public EIDReadCardJNI(Context context, Handler handler, String ip, int port, String idcard, int readtimes, int optionalParam) throws Exception {
        // Only a null context or handler throws; every other bad argument is reported through the
        // handler and leaves the object usable but failing.
        if (context == null) {
            throw new Exception("-53007");
        } else if (handler == null) {
            throw new Exception("-53008");
        } else {
            this.thiscontext = context;
            this.mHandler = handler;
            // "".endsWith(x) is true only when x is the empty string, so this branch catches null
            // or empty.
            if (ip == null || "".endsWith(ip)) {
                initCode = -53009;
                hanFailedN(-53009);
            } else if (port <= 0 || 65535 < port) {
                initCode = -53010;
                hanFailedN(-53010);
            } else if (idcard == null || "".endsWith(idcard)) {
                initCode = -13001;
                hanFailedN(-13001);
            } else if (idcard.length() != 7) {
                initCode = -13003;
                hanFailedN(-13003);
            } else if (readtimes <= 0) {
                initCode = -13011;
                hanFailedN(-13011);
            } else {
                initCode = 0;
                // For a hostname mip stays null until HostResolver posts SET_IP, so the log line
                // below can print null and a tag arriving earlier fails with -13010.
                if (DataUtil.isIpAddress(ip)) {
                    mip = ip;
                } else {
                    new HostResolver(ip).start();
                }

                LogUtil.log("     mip    " + mip);

                this.mcid = idcard;
                this.mport = port;
                imgType = 1;
                idData = 0;
                this.mreadtimes = readtimes;
                this.mkeynum = optionalParam;
            }
        }
    }

    /**
     * 建立安全通道
     *
     * @param sendbuf byte[]  发送的byte数据
     * @return byte[]   返回的数据
     */
    private byte[] apduFun(byte[] sendbuf) {
        // The returned array is whatever transceive gives back; on any exception the caller gets
        // ten zero bytes instead of an exception.
        byte[] recvbuf = new byte[260];
        try {
            Arrays.fill(recvbuf, (byte) 0x00);
            byte[] recv = isodep.transceive(sendbuf);
            return recv;
        } catch (Exception e) {
            e.printStackTrace();
            byte[] setLenth0 = new byte[10];
            Arrays.fill(setLenth0, (byte) 0x00);
            return setLenth0;
        }
    }

    /**
     * @param btbuf 刷卡返回的信息
     * @param data  想要匹配到的数据
     * @param recvlen   返回byte 数据的长度
     * @return 比较结果，0 表示匹配
     */
    private int checkcommbuf(byte[] btbuf, String data, int recvlen) {
        // Throws if recvlen exceeds btbuf.length. Only the first recvlen bytes are turned into a
        // string and compared lexicographically, so 0 means an exact match and the sign gives the
        // ordering.
        byte[] newbyte = new byte[recvlen];
        System.arraycopy(btbuf, 0, newbyte, 0, recvlen);

        String tmp = DataUtil.bytesToString(newbyte);
        return tmp.compareTo(data);
    }

    /**
     * 关闭 NFC 连接
     *
     * @throws IOException 关闭NFC 连接，如果没有成功的连接NFC 不会抛出异常。在使用这个函数的时候必须保证捕获到异常
     */
    private void closeNFC() throws IOException {
        // Closes only the tag; the field keeps its reference, and the guard in NfcReadCard relies
        // on isConnected() rather than null.
        if (null != isodep) {
            isodep.close();                                                   //关闭 NFCb 连接
        }
    }

    /**
     * Streams are closed before the socket; each null check lets this run safely when tcpInit
     * failed before creating them.
     */
    private void closeTcpsocket() throws IOException {
        LogUtil.log("closeTcpsocket");
        if (null != socketIn) {
            socketIn.close();                                                   //关闭 tcp socketIn
        }
        if (null != socketOut) {
            socketOut.close();                                                   //关闭 tcp socketOut
        }
        if (null != msocket) {
            msocket.close();
        }
    }

    /**
     * 错误信息处理方法
     *
     * @param errorcode 错误时候的状态码
     */
    private void hanFailed(int errorcode) {
        // endtime is the elapsed time since starttime, in milliseconds. Close errors are swallowed
        // so the failure message below is always sent.
        try {
            endtime = System.currentTimeMillis() - starttime;
            LogUtil.log("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~读卡失败~~~~~~~~~~~~~~~~~~~~~~~~~~~~~    " + errorcode);
            if (isodep != null) {
                if (isodep.isConnected()) {
                    isodep.close();
                } else {
                    isodep = null;
                }
            }
        } catch (Exception e) {

        }

        Message msg = new Message();
        msg.what = READ_CARD_FAILED;
        msg.arg1 = errorcode;
        mHandler.sendMessage(msg);
    }

    /**
     * 错误信息处理方法
     *
     * @param errorcode 错误时候的状态码
     */
    private void hanFailedN(int errorcode) {
        // Same steps as hanFailed: closes a connected tag, or drops a disconnected one, then sends
        // READ_CARD_FAILED with the code in arg1.
        try {
            endtime = System.currentTimeMillis() - starttime;
            LogUtil.log("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~读卡失败~~~~~~~~~~~~~~~~~~~~~~~~~~~~~    " + errorcode);
            if (isodep != null) {
                if (isodep.isConnected()) {
                    isodep.close();
                } else {
                    isodep = null;
                }
            }
        } catch (Exception e) {

        }

        Message msg = new Message();
        msg.what = READ_CARD_FAILED;
        msg.arg1 = errorcode;
        mHandler.sendMessage(msg);
    }

    /**
     * 开始读卡，发送回调数据
     */
    private void hanStart() {
        Message msg = new Message();
        msg.what = READ_CARD_START;
        mHandler.sendMessage(msg);
    }

    /**
     * 读卡成功处理方法
     *
     * @param retdata 返回数据
     */
    private void hanSuccess(String retdata) {
        LogUtil.log("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~读卡成功~~~~~~~~~~~~~~~~~~~~~~~~~~~~~    ");

        // endtime holds the duration since NfcReadCard set starttime, not a clock time.
        endtime = System.currentTimeMillis() - starttime;
        Message msg = new Message();
        msg.what = READ_CARD_SUCCESS;
        msg.obj = retdata;
        mHandler.sendMessage(msg);
    }

    private void readCard() {
        // Runs off the main thread because the socket connect and the native read block.
        new Thread(new Runnable() {
            @Override
            public void run() {
                int ret = 0;

                // readnum counts attempts. For example, with mreadtimes 3 and ret staying 0, the
                // loop makes three attempts and then reports hanFailed(0).
                readnum = 0;
                while (true) {
                    try {
                        // A fresh socket is opened for each attempt and closed right after the
                        // native call.
                        int init = tcpInit(mip, mport);
                        if (init == 0) {
                            LogUtil.log("readCard   开始 "+mreqid +"   mimei "+mimei+"  mcid "+mcid);
                            time = System.currentTimeMillis();
                            sendNum = 1;
                            // mlen is 128 as set by NfcReadCard; a positive ret is treated as
                            // success and ends the retries early.
                            ret = readCardJNI(mcid,mimei,mreqid,mlen,time,jnilog,1,mkeynum);
                            closeTcpsocket();
                            readnum++;
                        } else {
                            // A connection failure ends the read at once without further retries,
                            // and reports the tcpInit code (-20001 or -20002).
                            hanFailed(init);  // 失败的UI
                            closeNFC();
                            readingCard = false;
                            return;
                        }
                    } catch (Exception e) {
                        // An exception from the native call or from closing the socket ends the
                        // read with code -1 and leaves the tag as hanFailed left it.
                        hanFailed(-1);
                        readingCard = false;
                        return;
                    }
                    // 读卡成功或已达到读卡次数时结束重试
                    if (ret > 0 || readnum >= mreadtimes)
                        break;
                }

                if (ret > 0) {
                    // The success payload is the request id with Config.VELTEFEN_FLAG in front.
                    reqID = Config.VELTEFEN_FLAG + mreqid;
                    hanSuccess(reqID);
                } else {
                    hanFailed(ret);
                }

                try {
                    // On the success path the socket was already closed inside the loop; closing
                    // it again here also covers the failure path.
                    closeNFC();                  // 关闭连接
                    closeTcpsocket();
                } catch (Exception mE) {
                    // A second failure message can follow a success message if closing throws.
                    hanFailed(-54003);
                }
                readingCard = false;
            }
        }).start();
    }

    private void sendcardtran(OutputStream mosockets, byte[] senbuf) {
        // Write errors are only printed, so a failed send shows up to the caller as a failed or
        // timed-out read in eidSendOUT.
        if (senbuf != null && mosockets != null) {
            try {

                mosockets.write(senbuf, 0, senbuf.length);
                mosockets.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    private int tcpInit(String serverIP, int serverPort) {
        int init = 0;

        try {
            LogUtil.log(" tcpInit  serverIP "+serverIP+"    serverPort  "+serverPort);

            msocket = new Socket();
            // Connect timeout is 3000 ms; after a connect reads time out after 5000 ms, and
            // Nagle's algorithm is off so small frames go out at once.
            msocket.connect(new InetSocketAddress(serverIP, serverPort), 3000);
            if(!msocket.isConnected()){
                msocket.connect(new InetSocketAddress(serverIP, serverPort), 2000);
            }
            msocket.setSoTimeout(5000);
            msocket.setTcpNoDelay(true);
            socketOut = msocket.getOutputStream();
            socketIn = msocket.getInputStream();
        } catch (ConnectException e) {
            return -20001;
        } catch (java.net.SocketException e) {
            return -20002;
        } catch (UnknownHostException e) {
            return -20001;
        } catch (Exception e) {
            return -20001;
        }

        return init;
    }

    @SuppressLint("MissingPermission")
    public void NfcReadCard(Tag tag) {
        try {
            // The checks run in this order, so with an unresolved host -13010 is reported even
            // when initCode also holds an error.
            if (TextUtils.isEmpty(mip)) {
                hanFailedN(-13010);                 //ip为空
                return;
            }
            if (null == thiscontext) {
                hanFailedN(-53007);               //context为空
                return;
            }
            if (null == mHandler) {
                hanFailedN(-53008);                //handler为空
                return;
            }
            if (0 > initCode) {
                if (mHandler != null) {
                    hanFailedN(initCode);
                    return;
                }
            }
            // While a connection or read from an earlier tag is still open, a new tag is only
            // logged and not read.
            if (readingCard || (isodep != null && isodep.isConnected())) {
                LogUtil.log("重复读卡");
            } else {
                if (null == tag) {
                    hanFailedN(-53006);                 //未获取NFC tag 对象
                    return;
                }
                hanStart();
                boolean support = false;
                // Only tags listing NfcB among their technologies are read; others are rejected
                // with -93002 after READ_CARD_START was already sent.
                for (int i = 0; i < tag.getTechList().length; i++) {
                    if (tag.getTechList()[i].equals(NfcB.class.getName())) {
                        support = true;
                    }
                }
                //2.连接
                if (support) {
                    starttime = System.currentTimeMillis();
                    isodep = NfcB.get(tag);
                    // connect() blocks on the NFC callback thread; an IOException here lands in
                    // the generic catch as -53002.
                    isodep.connect();

                    mimei = DataUtil.getDeviceId(thiscontext);
                    mreqid = DataUtil.getRequestId(thiscontext);
                    mlen = 128;

                    // Set before posting, so a tag arriving before the worker starts is already
                    // treated as a repeat read.
                    readingCard = true;
                    mHan.sendEmptyMessage(BUILD_SECURIT_CHANNEL_SUCCESS);
                } else {
                    hanFailedN(-93002);
                }
            }
        } catch (SecurityException e) {
            // Reported through hanFailed, which behaves the same as hanFailedN.
            hanFailed(-13002);             //NFC权限申明没加
        } catch (Exception e) {
            hanFailedN(-53002);
            e.printStackTrace();
        }
    }

    @SuppressLint("NewApi")
    public void disableReaderMode() {
        if (null != mNfcAdapter) {
            // Has no effect until enableReaderMode has stored an adapter.
            mNfcAdapter.disableReaderMode(mActivity);
        }
    }

    /**
     * Sends one command to the connected tag and returns the reply as hex; a transceive failure
     * yields the hex of ten zero bytes, and any other exception an empty string.
     */
    public String eidApdu(byte[] msendbuf) {
        String resultT = "";
        try {
            byte[] buf = apduFun(msendbuf);
            byte[] temp = buf;
            resultT = DataUtil.bytesToHex(temp);
        } catch (Exception e) {

        }
        return resultT;
    }

    /**
     * Sends one frame to the server and returns a single read's worth of reply as hex, so a reply
     * split across TCP segments is returned only in part.
     */
    public String eidSendOUT(byte[] sendbuf) {
        String datastring = "";
        try {
            Arrays.fill(recv_buf, (byte) 0x00);

            long time0 = 0, time1 = 0;
            //发送
            time0 = System.currentTimeMillis();
            LogUtil.log("eidtag", "tcp send >> num = " + sendNum+" - data length ="+sendbuf.length);
            sendcardtran(socketOut, sendbuf);
            //接收
            msocket.setSoTimeout(5000);
            // Depends on tcpInit having opened msocket and socketIn; a null socket falls to the
            // last catch and returns an empty string.
            int recvlen = socketIn.read(recv_buf);
            if (recvlen < 0) {
                // End of stream becomes an IOException so it maps to the same "22003" reply as a
                // read timeout, since SocketTimeoutException is not a SocketException.
                throw new EOFException();
            }
            //截取有效数据
            byte[] newBuf = new byte[recvlen];
            System.arraycopy(recv_buf, 0, newBuf, 0, recvlen);
            datastring = DataUtil.bytesToHex(newBuf);
            time1 = System.currentTimeMillis();
            // Counts frames for the log line only; readCard resets it to 1 before each native
            // call.
            sendNum ++;
        } catch (SocketException e) {
            // Errors are returned as the hex of ASCII text instead of thrown, so the caller must
            // tell them apart from real reply bytes.
            datastring = DataUtil.bytesToHex("20002".getBytes());
        } catch (IOException e) {
            datastring = DataUtil.bytesToHex("22003".getBytes());
        } catch (Exception e) {

        }
        return datastring;
    }

    @SuppressLint("NewApi")
    public void enableReaderMode(NfcAdapter adapter, Activity activity) {
        this.mNfcAdapter = adapter;
        this.mActivity = activity;
        if (null == mNfcAdapter) {
            hanFailedN(-53012);
            return;
        }
        if (null == mActivity) {
            hanFailedN(-53013);
            return;
        }

        Bundle options = new Bundle();
        // The NFC stack checks every 300 ms whether the tag is still present.
        options.putInt(NfcAdapter.EXTRA_READER_PRESENCE_CHECK_DELAY, 300);
        if (null != mNfcAdapter) {
            // Each discovered tag is handed to NfcReadCard on the NFC callback thread.
            mNfcAdapter.enableReaderMode(mActivity, new MyReaderCallback(), READER_FLAGS, options);
        }
    }

    class MyReaderCallback implements NfcAdapter.ReaderCallback {

        @Override
        public void onTagDiscovered(Tag tag) {
            NfcReadCard(tag);
        }

    }

    /**
     * 字节数组返回ip地址
     *
     * @param bt 前4个字节为ip地址
     * @return 点分十进制的ip地址
     */
    private String BytesToIp(byte[] bt) {
        // Masking with 0xff turns signed bytes into 0 to 255; for example the byte -64 becomes
        // 192. The array needs at least four bytes.
        return (bt[0] & 0xff) + "." + (bt[1] & 0xff) + "." + (bt[2] & 0xff)
                + "." + (bt[3] & 0xff);
    }

    /**
     * Called from readCard with mcid, device id, request id, mlen, the attempt start time, jnilog,
     * the value 1 and mkeynum; a positive return value means success.
     */
    public native int readCardJNI(String certNo,String imei,String taskId,int type,long durTime,int SC_FLAG,int image_source,int optionalParam);

    public class HostResolver extends Thread {
        public String host;

        public HostResolver(String host) {
            this.host = host;
        }

        /**
         * On success the resolved address is posted to mHan, which sets mip on the main thread; on
         * failure initCode is set so that every later tag also fails with -13010.
         */
        public void run() {
            super.run();
            try {
                String hostIP = DataUtil.resolveHost(host);
                Message msg = new Message();
                msg.what = SET_IP;
                msg.obj = hostIP;
                mHan.sendMessage(msg);
            } catch (UnknownHostException e1) {
                initCode = -13010;//解析ip失败
                hanFailedN(-13010);
            }
        }
    }
}
