/*
 * Holds small static helpers. One filters a money amount in place as it is typed so it stays a
 * valid decimal with at most two places. Another JPEG-encodes a bitmap, encrypts the bytes with
 * CommonAegisAESManager and writes them to a file. A third masks every character of a name except
 * the last.
 */
package com.huawei.dcep.base.util.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.CommonAegisAESManager;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 金额处理工具类
 *
 */
public class CurrencyUtil {
    private static final String TAG = "tag-" + CurrencyUtil.class.getSimpleName();

    /**
     * 对金额进行过滤
     *
     * @param editable 输入的金额
     */
    public static void decimal(Editable editable) {
        // Each step re-reads toString because the previous step may already have changed the text.
        if (editable == null) {
            return;
        }
        // 判断小数点是否在第一位
        boolean isAtBegin = editable.toString().startsWith(".");
        // For example, ".5" becomes "0.5", which keeps the dot index above 0 for the decimal-place
        // check below.
        if (isAtBegin) {
            // 首位插入0
            editable.insert(0, "0");
        }
        // 出现多个小数点时删除最后输入的字符
        boolean flag = editable.toString().contains(".");
        // A second dot is detected when the first and last dot positions differ; only the final
        // character is removed, so "1.2." becomes "1.2".
        if (flag && editable.toString().lastIndexOf(".") != editable.toString().indexOf(".")) {
            editable.delete(editable.toString().length() - 1, editable.toString().length());
        }
        // 判断小数点后是否超过两位
        int index = editable.toString().indexOf(".");
        // Worked example: "1.234" has index 1 and length 5, so three digits follow the dot and
        // delete(4, 5) removes the third decimal, leaving "1.23". Only one extra digit is removed
        // per call.
        if (index > 0) {
            int length = editable.toString().length();
            // 相差的长度
            int superfluousNumberCount = length - index - 1;
            if (superfluousNumberCount > 2) {
                editable.delete(index + 2 + 1, index + 3 + 1);
            }
        }
    }

    /**
     * 保存图片
     *
     * @param bitmap 图片
     * @param path   路径
     */
    public static boolean safeSaveImageContent(Bitmap bitmap, String path) {
        boolean isExist = false;
        // Returns false without touching the file system when bitmap is null or path is empty.
        if (bitmap != null && !TextUtils.isEmpty(path)) {
            BufferedOutputStream fos = null;
            try {
                File targetFile = new File(path);
                if (!targetFile.exists()) {
                    // Parent directories are created first. createNewFile is attempted only when
                    // mkdirs reports that it created them, and a failed createNewFile returns
                    // false.
                    boolean state = targetFile.getParentFile().mkdirs();
                    if (state && !targetFile.createNewFile()) {
                        return false;
                    }
                }

                final ByteArrayOutputStream bis = new ByteArrayOutputStream();
                // Quality 100 is the maximum JPEG quality; the compressed bytes, not raw pixels,
                // are what get encrypted and written.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bis);
                byte[] buf = bis.toByteArray();
                byte[] sSavedBuf = CommonAegisAESManager.getInstance().encryptAegisPersistent(buf);

                fos = new BufferedOutputStream(new FileOutputStream(targetFile));
                fos.write(sSavedBuf);
                // Set only after write returns without an IOException. A failure while closing in
                // the finally block is logged but does not change the result.
                isExist = true;
            } catch (IOException e) {
                LogC.w(TAG, "save bitmap failed", false);
            } finally {
                if (null != fos) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        LogC.w(TAG, "fos close failed", false);
                    }
                }
            }
        }
        return isExist;
    }

    /**
     * 实名制名字隐藏规则
     *
     * @param context  上下文
     * @param userName 姓名
     */
    public static String subName(Context context, String userName) {
        // A null or empty name becomes four asterisks.
        if (TextUtils.isEmpty(userName)) {
            return "****";
        }
        // Every character except the last is replaced, so "ABC" becomes "**C", and a one-character
        // name comes back unchanged.
        String name = userName.substring(userName.length() - 1);
        StringBuffer subName = new StringBuffer();
        for (int i = 0; i < userName.length() - 1; i++) {
            subName.append("*");
        }
        subName.append(name);
        return subName.toString();
    }

}
