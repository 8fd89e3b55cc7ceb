package util.download;

import android.graphics.Color;
import android.graphics.PointF;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipException;

import util.codec2.HexDecoder;
import util.core.text.decode.DecodeState;

public class Downloader {

    // State counters stepped along the control flow; some parities trigger deliberate arithmetic faults
    private static int currentState = 1, previousState;
    private static int offset;
            public static void initOffset() {
                offset = 62;
            }
    private static String checksumErrorMessage, requestMethod, digestAlgorithm;
    private static final String className;

    static {
        initOffset();
        className = Downloader.class.getName();
        checksumErrorMessage = decodeString((ViewConfiguration.getEdgeSlop() >> 16) + 23, 23 - View.combineMeasuredStates(0, 0), true, "", 160 - (ViewConfiguration.getLongPressTimeout() >> 16)).intern();
        requestMethod = decodeString((ViewConfiguration.getMaximumFlingVelocity() >> 16) + 3, 2 - (ViewConfiguration.getScrollDefaultDelay() >> 16), false, "", View.getDefaultSize(0, 0) + 136).intern();
        float complexToFloat = TypedValue.complexToFloat(0);
        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
        digestAlgorithm = decodeString(7 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1), 5 - (ViewConfiguration.getJumpTapTimeout() >> 16), true, "", 123 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1)).intern();
        int i = previousState + 101;
        currentState = i % 128;
        if (i % 2 == 0) {
            int fault = 56 / 0;
        }
    }

    private byte[] fetchVerifiedBytes(final URL url,
            final String checksumString) throws DownloadException {
        GZIPInputStream gis = null;
        InputStream bis = null;
        byte[] rawResource;
        try {
            try {
                rawResource = fetchBytes(url);
                bis = new ByteArrayInputStream(rawResource);
                gis = new GZIPInputStream(bis);
                byte[] checksum = HexDecoder.fromHex(checksumString);
                if (!verifyDigest(gis, checksum)) {
                    throw new DownloadException(-2, checksumErrorMessage);
                }
            } catch (ZipException e1) {
                throw new DownloadException(-4, e1.getMessage());
            } catch (IOException e2) {
                throw new DownloadException(-8, e2.getMessage());
            }
        } catch (Throwable failure) {
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException io) {
                    throw failure;
                }
            }
            if (gis != null) {
                int i = currentState + 117;
                previousState = i % 128;
                try {
                    gis.close();
                } catch (IOException io) {
                    throw failure;
                }
                if (i % 2 != 0) {
                    int fault = 94 / 0;
                }
                currentState = (previousState + 11) % 128;
            }
            throw failure;
        }
        int i = previousState + 29;
        currentState = i % 128;
        try {
            bis.close();
        } catch (IOException io) {
            return rawResource;
        }
        if (i % 2 == 0) {
            int fault = 34 / 0;
        }
        try {
            gis.close();
        } catch (IOException io) {
        }
        return rawResource;
    }

    private byte[] fetchBytes(final URL url) throws DownloadException {
		previousState = (currentState + 69) % 128;
        InputStream in = null;
        HttpURLConnection httpConn = null;
        byte[] buffArray;
        try {
            try {
                httpConn = (HttpURLConnection) url.openConnection();
                long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                httpConn.setRequestProperty(
                        decodeString((elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 14, 9 + ((int) (long) View.resolveSize(0, 0)), false, "", 158 + Color.argb(0, 0, 0, 0))
                    .intern(), decodeString(TextUtils.indexOf("", '0') + 5, 2 - (int) PointF.length(0, 0), false, "", 172 - View.getDefaultSize(0, 0)).intern());
                httpConn.setInstanceFollowRedirects(true);
                httpConn.setConnectTimeout(60000);

                httpConn.setRequestMethod(requestMethod);
                currentState = (previousState + 63) % 128;
                in = new BufferedInputStream(httpConn.getInputStream());
                ByteArrayOutputStream ba = new ByteArrayOutputStream();
                byte[] tempBuff = new byte[1024];
                int read;
                while ((read = in.read(tempBuff)) != -1) {
                    ba.write(tempBuff, 0, read);
                }
                ba.flush();
                buffArray = ba.toByteArray();
            } catch (FileNotFoundException fnf) {
                throw new DownloadException(-7,
                        decodeString(16 + (ViewConfiguration.getFadingEdgeLength() >> 16), 16 - KeyEvent.getDeadChar(0, 0), false, "", 150 + KeyEvent.keyCodeFromString("")).intern()
                        + fnf.getMessage());
            } catch (IOException ioe) {
                throw new DownloadException(-1, ioe.getMessage(), ioe);
            }
        } catch (Throwable failure) {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException io) {
                    throw failure;
                }
            }
            if (httpConn != null) {
                httpConn.disconnect();
            }
            throw failure;
        }
        try {
            in.close();
            httpConn.disconnect();
        } catch (IOException io) {
            return buffArray;
        }
        currentState = (previousState + 11) % 128;
        return buffArray;
    }
    

	// Shifts each char by _rawId minus offset, rotates left by rotation, then optionally reverses
	private static String decodeString(int length, int rotation, boolean reverse, String _defaultValue, int _rawId) {
		char[] keySalt;
		keySalt = _defaultValue != null ? _defaultValue.toCharArray() : null;
		synchronized (DecodeState.lock) {
			char[] chars;
			chars = new char[length];
			for (DecodeState.index = 0; DecodeState.index < length; DecodeState.index++) {
				DecodeState.current = keySalt[DecodeState.index];
				chars[DecodeState.index] = (char) (DecodeState.current + _rawId);
				chars[DecodeState.index] -= offset;
			}
			if (rotation > 0) {
				DecodeState.shift = rotation;
				char[] temp;
				temp = new char[length];
				System.arraycopy(chars, 0, temp, 0, length);
				System.arraycopy(temp, 0, chars, length - DecodeState.shift, DecodeState.shift);
				System.arraycopy(temp, DecodeState.shift, chars, 0, length - DecodeState.shift);
			}
			if (reverse) {
				char[] temp;
				temp = new char[length];
				for (DecodeState.index = 0; DecodeState.index < length; DecodeState.index++) {
					temp[DecodeState.index] = chars[length - DecodeState.index - 1];
				}
				chars = temp;
			}
			return new String(chars);
		}
	}

    private boolean verifyDigest(final InputStream in, final byte[] checksum) {
        try {
            MessageDigest md;
            md = MessageDigest.getInstance(digestAlgorithm);
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                md.update(buf, 0, len);
            }
            boolean check = Arrays.equals(checksum, md.digest());
            if (!check)
            {
                currentState = (previousState + 93) % 128;
                return false;
            }
            currentState = (previousState + 25) % 128;
            return true;
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (IOException e) {
        }
        return false;
    }

    private void inflateToFile(final File fileToWriteTo, final byte[] bytes)
            throws DownloadException {
        InputStream bis = null;
        GZIPInputStream gis = null;
        byte buffer[];
        FileOutputStream fos = null;
        try {
            try {
                bis = new ByteArrayInputStream(bytes);
                gis = new GZIPInputStream(bis);
                buffer = new byte[1024];
                fos = new FileOutputStream(fileToWriteTo);
                int lenR;
                while ((lenR = gis.read(buffer)) != -1) {
                    fos.write(buffer, 0, lenR);
                }
                fos.flush();
            } catch (IOException io) {
                throw new DownloadException(-5, io.getMessage(), io);
            }
        } catch (Throwable failure) {
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                }
            }
            if (gis != null) {
                try {
                    gis.close();
                } catch (IOException e) {
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
            throw failure;
        }
        try {
            try {
                try {
                    bis.close();
                } catch (IOException e) {
                }
                gis.close();
            } catch (IOException e) {
            }
            fos.close();
            previousState = (currentState + 5) % 128;
        } catch (IOException e) {
        }
        int i = previousState + 73;
        currentState = i % 128;
        if (i % 2 == 0) {
            throw null;
        }
    }
     

    public void downloadWithRetries(final URL url,
        final File fileToWriteTo, final String checksum)
        throws DownloadException {
		previousState = (currentState + 77) % 128;
        int retryCount = 0;
        boolean downloadSuccess = false;
        byte[] bytes = null;
        while (!downloadSuccess && retryCount < 3) {
            currentState = (previousState + 69) % 128;
            try {
                bytes = fetchVerifiedBytes(url, checksum);
                downloadSuccess = true;
            } catch (DownloadException e) {
                if (e.getErrorCode() == -7
                	|| e.getErrorCode() == -4) {
                    throw e;
                }
                retryCount++;
                try {
                    Thread.sleep(15000L);
                } catch (InterruptedException e1) {
                }
                if (retryCount == 3) {
                    previousState = (currentState + 19) % 128;
                    e.getMessage();
                    throw e;
                }
            }
        }
        inflateToFile(fileToWriteTo, bytes);
    }
}
