package util.network.retry;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import util.core.cipher.state.CipherState;
import util.collect.MethodMarker;

public class HttpResponse2 {
    private static final String className = HttpResponse2.class.getName();
    private static char[] keyChars = {};
    public static final String simpleName = HttpResponse2.class.getSimpleName();
    private static int counter = 0;
    private static int tempState = 1;
    private HttpURLConnection connection;
    private int statusCode = 0;
    private long contentLength = -1;
    private Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private byte[] body;

    static {
        int next = counter + 93;
        tempState = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
    }

    public static void initBuffer() {
        keyChars = new char[]{};
    }

    private HttpResponse2() {
    }

    public HttpResponse2(HttpURLConnection connection) {
        this();
        this.connection = connection;
    }
    @MethodMarker
    private byte[] readBody() throws IOException, ResponseException {
        counter = (tempState + 71) % 128;

        this.statusCode = this.connection.getResponseCode();
        readHeaders();
        InputStream inputStream;
        byte[] bytes2 = null;
        try {
            inputStream = this.connection.getInputStream();
            if (inputStream == null) {
                return bytes2;
            }
        } catch (IOException e) {
            // Fall back to the error body
            inputStream = this.connection.getErrorStream();
            if (inputStream == null) {
                return bytes2;
            }
        }
        try {
            bytes2 = readStream(inputStream);
        } catch (IOException ignored) {
        } finally {
            IoUtils2.closeQuietly(inputStream);
        }
        return bytes2;
    }
    public static boolean matchesKey(String text) {
        int i = counter + 47;
        tempState = i % 128;
        return unscramble(true, new int[]{}, "").intern().equalsIgnoreCase(text);
    }
    public static boolean matchesToken(String text) {
        int i =  tempState + 123;
        counter = i  % 128;
        return unscramble(false, new int[]{}, "").intern().equalsIgnoreCase(text);
    }

    public void fetch() throws IOException, ResponseException {
        int i = counter + 99;
        tempState = i % 128;
        boolean z = i % 2 != 0;
        this.statusCode = this.connection.getResponseCode();
        int responseCode = this.statusCode;
        if (z ? responseCode != 200 : responseCode != 16112) {
            ResponseException responseException = new ResponseException();
            responseException.setHttpCode(responseCode);
            responseException.setType(2);
            throw responseException;
        }
        readHeaders();
        for (Iterator<Map.Entry<String, String>> iterator = this.headers.entrySet().iterator(); iterator.hasNext(); ) {
            int i2 = tempState + 85;
            counter = i2 % 128;
            boolean z2 = i2 % 2 != 0;
            Map.Entry<String, String> next = iterator.next();
            next.getKey();
            next.getValue();
            if (z2) {
                throw null;
            }

        }
        this.contentLength = this.connection.getContentLength();
        byte[] bytes = readBody();
        this.body = bytes;
        if (bytes != null) {
            int i3 = tempState + 47;
            counter = i3 % 128;
            if (i3 % 2 != 0) {
                int i4 = 36 / 0;
            }
            if (bytes.length > 0) {
                new String(this.body, StandardCharsets.UTF_8);
            }
        }
        long j = this.contentLength;
        if (j < 0) {
            int i5 = counter + 9;
            tempState = i5 % 128;
            if (i5 % 2 == 0) {
                int i6 = 44 / 0;
            }
            if (this.body == null) {
                return;
            }
            this.contentLength = this.body.length;

        }
    }
    public int getStatusCode() {
        int i = tempState + 111;
        counter = i %  128 ;
        if (i % 2 != 0) {
            throw null;
        }
        return this.statusCode;
    }

    private void wipeBuffer(ByteArrayOutputStream byteArrayOutputStream) {
        tempState = (counter + 47) % 128;
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        byteArrayOutputStream.reset();

        IoUtils2.wipeBytes(byteArray);
        try {
            byteArrayOutputStream.write(byteArray);
        } catch (IOException unused) {


        }
        counter = (tempState + 123) % 128;
    }
    // Rebuilds a string from a slice of keyChars: optional bit mask, rotation, reversal and shift
    private static String unscramble(boolean reverse, int[] params, String mask) {
        try {
            byte[] maskBytes = mask != null ? mask.getBytes("") : null;

            synchronized (CipherState.lock) {
                int offset = params[0];
                int count = params[1];
                int shift = params[2];
                int rotation = params[3];
                char[] source = HttpResponse2.keyChars;
                char[] chars = new char[count];
                System.arraycopy(source, offset, chars, 0, count);
                if (maskBytes != null) {
                    char[] decoded = new char[count];
                    char c = 0;
                    for (CipherState.index = 0; CipherState.index < count; CipherState.index++) {
                        if (maskBytes[CipherState.index] == 1) {
                            decoded[ CipherState.index] = (char) (((chars[ CipherState.index] << 1) + 1) - c);
                        } else {
                            decoded[ CipherState.index] = (char) ((chars[ CipherState.index] << 1) - c);
                        }
                        c = decoded[ CipherState.index];
                    }
                    chars = decoded;
                }
                if (rotation > 0) {
                    char[] rotated = new char[count];
                    System.arraycopy(chars, 0, rotated, 0, count);
                    int i5 = count - rotation;
                    System.arraycopy(rotated, 0, chars, i5, rotation);
                    System.arraycopy(rotated, rotation, chars, 0, i5);
                }
                if (reverse) {
                    char[] reversed = new char[count];
                    for (CipherState.index = 0; CipherState.index < count; CipherState.index++) {
                        reversed[ CipherState.index] = chars[(count -  CipherState.index) - 1];
                    }
                    chars = reversed;
                }
                if (shift > 0) {
                    for (CipherState.index = 0; CipherState.index < count; CipherState.index++) {
                        int i6 =  CipherState.index;
                        chars[i6] = (char) (chars[i6] - params[2]);
                    }
                }
                return new String(chars);
            }
        } catch (Throwable th) {
            throw sneakyRethrow(th);
        }
    }
    @MethodMarker
    private byte[] readStream(InputStream inputStream) throws IOException {
        byte[] buffer = new byte[1024];
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(1024);
        int read = inputStream.read(buffer);
        tempState = (counter + 125) % 128;
        byte[] result;
        while (true) {
            try {
                if (read == -1) {
                    result = byteArrayOutputStream.toByteArray();
                    break;
                }
                int i4 = counter + 29;
                tempState = i4 % 128;

                if (i4 % 2 == 0) {
                    byteArrayOutputStream.write(buffer, 0, read);
                } else {
                    byteArrayOutputStream.write(buffer, 0, read);
                }
                read = inputStream.read(buffer);
            } catch (OutOfMemoryError e) {
                try {
                    throw new IOException(unscramble(true, new int[]{}, null).intern(), e);
                } finally {
                    wipeBuffer(byteArrayOutputStream);
                    IoUtils2.closeQuietly(byteArrayOutputStream);
                    IoUtils2.closeQuietly(inputStream);
                }
            } catch (Throwable th) {
                wipeBuffer(byteArrayOutputStream);
                IoUtils2.closeQuietly(byteArrayOutputStream);
                IoUtils2.closeQuietly(inputStream);
                throw th;
            }
        }
        wipeBuffer(byteArrayOutputStream);
        IoUtils2.closeQuietly(byteArrayOutputStream);
        IoUtils2.closeQuietly(inputStream);
        int i2 = tempState  + 21;
        counter =  i2 % 128;
        if (i2 % 2 != 0) {
            int i3 = 62 / 0;
        }

        return result;
    }

    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable th) throws T {
        throw (T) th;

    }
    @MethodMarker
    private void readHeaders() {
        int i = 0;
        int state;
        while (true) {
            String headerFieldKey = this.connection.getHeaderFieldKey(i);
            String headerField = this.connection.getHeaderField(i);
            if (headerFieldKey == null) {
                return;
            }
            state = (counter + 111) % 128;
            tempState = state;
            if (headerField == null) {
                break;
            }
            this.headers.put(headerFieldKey, headerField);
            i++;
            tempState = (counter + 103) % 128;
        }
        state += 45;
        counter = state % 128;
    }

    @MethodMarker
    public byte[] getBody() {
        int i =  counter;
        tempState = (i + 79) % 128;
        byte[] bodyBytes = this.body;
        if (bodyBytes != null) {
            tempState = (i + 33) % 128;
            if (bodyBytes.length > 0) {
                return Arrays.copyOf(bodyBytes, bodyBytes.length);

            }
        }
        byte[] empty = new byte[0];
        int data = i + 39;
        tempState = data % 128;

        if (data % 2 == 0) {
            throw null;
        }
        return empty;
    }
}
