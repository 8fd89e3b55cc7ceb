package com.huawei.petalpay.userapi.impl.common.util;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;

/**
 * IO流管理工具类
 */
public class IOUtils {
    private IOUtils() {
    }

    /**
     * InputStream复制到OutputStream
     *
     * @param input InputStream input
     * @param output OutputStream output
     * @return 成功长度
     * @throws IOException IO异常
     */
    public static long copy(final InputStream input, final OutputStream output) throws IOException {
        // A fresh 4096-byte buffer per call.
        return copy(input, output, new byte[4096]);
    }

    /**
     * InputStream复制到OutputStream
     *
     * @param input InputStream input
     * @param output OutputStream output
     * @param buffer byte[] buffer
     * @return 成功长度
     * @throws IOException IO异常
     */
    public static long copy(final InputStream input, final OutputStream output, final byte[] buffer)
        throws IOException {
        // A long total so that copies over 2 GB do not overflow. Neither stream is closed here;
        // the caller owns both.
        long count = 0;
        int n = 0;
        // Loops until read returns -1. The buffer must be non-empty: a zero-length buffer makes
        // read return 0 and the loop never ends.
        while (-1 != (n = input.read(buffer))) {
            output.write(buffer, 0, n);
            count += n;
        }
        return count;
    }

    /**
     * InputStream转换为byte数组(toByteArray)
     *
     * @param input InputStream 输入流
     * @return 字节数组
     * @throws IOException IO异常
     */
    public static byte[] toByteArray(final InputStream input) throws IOException {
        final ByteArrayOutputStream output = new ByteArrayOutputStream();
        // The whole stream is held in memory, so this suits only inputs of bounded size.
        copy(input, output);
        return output.toByteArray();
    }

    /**
     * byte数组转换为InputStream(toInputStream)
     *
     * @param input byte[] 字节数组
     * @return 输入流
     * @throws IOException IO异常
     */
    public static InputStream toInputStream(final byte[] input) throws IOException {
        // The array is wrapped, not copied, so later changes to input show through the returned
        // stream.
        return new ByteArrayInputStream(input);
    }

    /**
     * closeQuietly(InputStream)
     * no exception
     *
     * @param input InputStream 输入流
     */
    @SuppressWarnings("PMD.OnlyOneReturn")
    public static void closeQuietly(final InputStream input) {
        // Each overload casts to Closeable so every stream type shares one null check and one
        // catch.
        closeQuietly((Closeable) input);
    }

    /**
     * closeQuietly(OutputStream)
     * no exception
     *
     * @param output OutputStream 输出流
     */
    public static void closeQuietly(final OutputStream output) {
        closeQuietly((Closeable) output);
    }

    /**
     * closeQuietly(Reader)
     * no exception
     *
     * @param input Reader 输入流
     */
    public static void closeQuietly(final Reader input) {
        closeQuietly((Closeable) input);
    }

    /**
     * closeQuietly(Writer)
     * no exception
     *
     * @param output Writer
     */
    public static void closeQuietly(final Writer output) {
        closeQuietly((Closeable) output);
    }

    /**
     * closeQuietly(Closeable)
     * no exception
     *
     * @param closeable Closeable
     */
    public static void closeQuietly(final Closeable closeable) {
        // Null is a no-op. Only IOException is caught and logged; a runtime exception from close
        // still propagates.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ioe) {
                LogPetalPay.info("IOUtils", "An exception occurred while closing the 'Closeable' object.");
            }
        }
    }
}
