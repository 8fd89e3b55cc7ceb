package util.storage2;

import android.content.Context;
import android.graphics.Color;
import android.os.Process;
import android.text.TextUtils;
import android.view.View;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

import util.crypto3.FileCleaner;

import static util.lib.runtime.strings.DecodeState4.index;
import static util.lib.runtime.strings.DecodeState4.length;
import static util.lib.runtime.strings.DecodeState4.lock;

public class JsonFileStore {

    private static final String logTag = JsonFileStore.class.getSimpleName();

    public static int version = 607000;

    private final String filePath;
    private JSONObject data;
    private static int stateCounter = 1;
    private static int stateCounter_1;

    public static final String directoryName;

    private void putString(final String key, final String value) throws JSONException {
        stateCounter = (stateCounter_1 + 81) % 128;
        if (data == null) {
            return;
        }

        data.put(key, value);
        int step = stateCounter + 83;
        stateCounter_1 = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
    }

    public void putInt(final String key, final int value) throws JSONException {
        putString(key, "" + value);
        int step = stateCounter_1 + 67;
        stateCounter = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
    }

    public boolean hasKey(final String key) {
        if (data == null) {
            int step = stateCounter + 35;
            stateCounter_1 = step % 128;
            if (step % 2 != 0) {
                throw null;
            }
            return false;
        }
        boolean exists = data.has(key);
        int step = stateCounter_1 + 11;
        stateCounter = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
        return exists;
    }

    private String getString(final String key) {
        if (data == null) {
            int step = stateCounter_1 + 73;
            stateCounter = step % 128;
            if (step % 2 == 0) {
                throw null;
            }
            return null;
        }
        if (!hasKey(key)) {
            stateCounter_1 = (stateCounter + 31) % 128;
            return null;
        }
        try {
            String value = (String) data.get(key);
            return value;
        } catch (JSONException e) {
            return null;
        }
    }

    public int getInt(final String key, final int defaultInt) {
        int step = stateCounter + 45;
        stateCounter_1 = step % 128;
        int parity = step % 2;
        String intString = getString(key);
        int result = parseIntOr(intString, defaultInt);
        if (parity != 0) {
            int trap = 15 / 0;
        }
        step = stateCounter_1 + 101;
        stateCounter = step % 128;
        if (step % 2 == 0) {
            int trap = 61 / 0;
        }
        return result;
    }

    private int parseIntOr(final String intString, final int defaultInt) {
        if (intString == null) {
            int step = stateCounter_1 + 51;
            stateCounter = step % 128;
            if (step % 2 == 0) {
                int trap = 66 / 0;
            }
            return defaultInt;
        }
        try {
            int result = Integer.parseInt(intString);
            stateCounter = (stateCounter_1 + 103) % 128;
            return result;
        } catch (Exception e) {
            return defaultInt;
        }
    }

    private void saveToFile() throws IOException {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(filePath);
            OutputStreamWriter out = new OutputStreamWriter(fos);
            out.write(data.toString());
            out.close();
        } catch (Throwable e) {
            if (fos != null) {
                closeQuietly(fos);
            }
            throw e;
        }
        stateCounter = (stateCounter_1 + 87) % 128;
        closeQuietly(fos);
        stateCounter = (stateCounter_1 + 31) % 128;
        stateCounter_1 = (stateCounter + 97) % 128;
    }

    public void save() throws IOException {
        int step = stateCounter_1 + 9;
        stateCounter = step % 128;
        if (step % 2 == 0) {
            int trap = 37 / 0;
        }
        if (data == null) {
            stateCounter_1 = (stateCounter + 65) % 128;
            return;
        }
        saveToFile();
        stateCounter = (stateCounter_1 + 31) % 128;
    }

    private String readFile() throws IOException {
        FileInputStream fis = null;
        StringBuilder contents = new StringBuilder();
        String result;

        try {
            fis = new FileInputStream(filePath);
            InputStreamReader isr = new InputStreamReader(fis);
            BufferedReader in = new BufferedReader(isr);

            String line;
            while ((line = in.readLine()) != null) {
                int step = stateCounter_1 + 101;
                stateCounter = step % 128;
                long elapsedCpuTime = Process.getElapsedCpuTime();
                if (step % 2 == 0) {
                    contents.append(decodeString(null, 21361 * (elapsedCpuTime < 1L ? -1 : elapsedCpuTime == 1L ? 0 : 1), null, "").intern());
                } else {
                    contents.append(decodeString(null, 128 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1), null, "").intern());
                }
                contents.append(line);
            }

            isr.close();
            result = contents.toString();
        } catch (Throwable e) {
            if (fis != null) {
                closeQuietly(fis);
                stateCounter = (stateCounter_1 + 51) % 128;
            }
            throw e;
        }
        closeQuietly(fis);
        stateCounter = (stateCounter_1 + 105) % 128;
        return result;
    }

    public static void closeQuietly(final Closeable closeable) {
        int step = stateCounter_1 + 103;
        stateCounter = step % 128;
        if (step % 2 == 0) {
            int trap = 68 / 0;
        }
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            e.getMessage();
            return;
        }
        stateCounter = (stateCounter_1 + 5) % 128;
    }

    // Maps each input value through the char table, last value first.
    private static String decodeString(final String charData, final int xorConst, final int[] intData, final String longData) {
        byte[] longFirst;
        try {
            longFirst = longData != null ? longData.getBytes("") : null;
        } catch (UnsupportedEncodingException e) {
            throw sneakyThrow(e);
        }
        char[] charFirst = charData != null ? charData.toCharArray() : null;
        synchronized (lock) {
            String result;

            char[] table = charTable;

            int subConst = subConst_0;
            if (isLongFirst) {
                final char[] stringResult = new char[length = longFirst.length];
                index = 0;
                while (index < length) {
                    stringResult[index] = (char) (table[longFirst[length - 1 - index] + xorConst] - subConst);
                    index++;
                }
                result = new String(stringResult);
            } else if (isCharFirst) {
                final char[] stringResult = new char[length = charFirst.length];
                index = 0;
                while (index < length) {
                    stringResult[index] = (char) (table[charFirst[length - 1 - index] - xorConst] - subConst);
                    index++;
                }
                result = new String(stringResult);
            } else {
                final char[] stringResult = new char[length = intData.length];
                index = 0;
                while (index < length) {
                    stringResult[index] = (char) (table[intData[length - 1 - index] - xorConst] - subConst);
                    index++;
                }
                result = new String(stringResult);
            }

            return result;
        }
    }

    private static boolean isLongFirst,isCharFirst;
    private static char[] charTable;
    private static int subConst_0;

    public static void initDecoder() {
        subConst_0 = 143;
        charTable = new char[0];
        isLongFirst = true;
        isCharFirst = true;
    }

    public JsonFileStore(final Context context, final String fileName) {
        FileCleaner.createDirectory(context, directoryName);
        this.filePath = context.getFilesDir().getAbsolutePath() + File.separator + directoryName + File.separator + fileName;
        File file = new File(filePath);
        if (!file.exists()) {
            try {
                this.data = new JSONObject(decodeString(null, 127 - View.resolveSize(0, 0), null, "").intern());
            } catch (JSONException ex) {
                // data stays null
            }
        } else {
            try {
                this.data = new JSONObject(readFile());
            } catch (IOException | JSONException ex) {
                // data stays null
            }
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        initDecoder();
        String str = File.separator;
        directoryName = str + decodeString(null, TextUtils.lastIndexOf("",'0',0) + 128, null, "").intern() + str + decodeString(null, Color.blue(0) + 127, null, "").intern();
        stateCounter_1 = (stateCounter + 13) % 128;
    }
}
