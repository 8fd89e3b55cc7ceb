/*
 * Writes one response string to one cache file, optionally AES-encrypted, as a Runnable. doSave
 * hands the object to ThreadPoolUtil.submit. run then creates the parent directory if needed,
 * opens the file as UTF-8, writes the value and closes the writers.
 */
package com.huawei.hvi.ability.component.http.cache;

import com.huawei.hvi.ability.component.encrypt.aes.AES128Encrypter;
import com.huawei.hvi.ability.component.encrypt.aes.EncrptKey;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.CloseUtils;
import com.huawei.hvi.ability.util.FileUtils;
import com.huawei.hvi.ability.util.concurrent.ThreadPoolUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;

/**
 * save data to a file
 *
 */
public class CachePreserver implements Runnable {
    private String content;
    private File file;
    /**
     * The default true is always replaced by the argument of the only constructor.
     */
    private boolean needEncrypt = true;

    /**
     * saving cache into a file
     *
     * @param respString 要保存的字符串
     * @param file 保存数据的文件名
     * @param isNeedEncryptCache 是否加密存储
     */
    public CachePreserver(String respString, File file, boolean isNeedEncryptCache) {
        this.content = respString;
        this.file = file;
        this.needEncrypt = isNeedEncryptCache;
    }

    /**
     * submit thread to save
     */
    public void doSave() {
        // The write is submitted rather than run here, so doSave may return before the file is
        // written; content and file stay in fields for the pool thread.
        ThreadPoolUtil.submit(this);
    }

    @Override
    public void run() {
        PrintWriter out = null;

        OutputStreamWriter oosWriter = null;
        FileOutputStream oos = null;

        try {
            // A null file writes nothing; a failed mkdirs is only logged, and opening the file
            // then throws FileNotFoundException, which is logged too.
            if (file != null) {
                File parentDir = file.getParentFile();
                if (parentDir != null && !parentDir.exists()) {
                    boolean result = parentDir.mkdirs();
                    if (!result) {
                        Logger.w("HttpCache", "cache dir missing, and cant not creat!");
                    }
                }
                oos = new FileOutputStream(FileUtils.getCanonicalPath(file));
                oosWriter = new OutputStreamWriter(oos, "UTF-8");
                out = new PrintWriter(oosWriter);

                String value;
                if (needEncrypt) {
                    value = AES128Encrypter.encrypt(content, EncrptKey.getKey());
                } else {
                    value = content;
                }

                out.print(value);
            }
        } catch (FileNotFoundException ex) {
            Logger.e("HttpCache", "save cache error,file invalid!");
        } catch (UnsupportedEncodingException exception) {
            Logger.e("HttpCache", "save cache error，UnsupportedEncodingException.",
                    exception);
        } finally {
            // Closing from the outermost PrintWriter down flushes buffered text into the file
            // before the byte stream closes.
            CloseUtils.close(out);
            CloseUtils.close(oosWriter);
            CloseUtils.close(oos);
        }
    }
}
