// Stand-in for com.zxing.MultiFormatWriter (a repackaged barcode library): encodes raw bytes as a
// QR code of the given size, handing the work on to the served com.google.zxing encoder (each byte
// travels as one ISO-8859-1 character, so the code holds exactly these bytes).
package com.zxing;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zxing.common.BitMatrix;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

public final class MultiFormatWriter {
    public BitMatrix encode(byte[] content, int width, int height) throws WriterException {
        com.google.zxing.common.BitMatrix m;
        try {
            m = new QRCodeWriter().encode(new String(content, StandardCharsets.ISO_8859_1), BarcodeFormat.QR_CODE,
                width, height, Collections.singletonMap(EncodeHintType.CHARACTER_SET, "ISO-8859-1"));
        } catch (com.google.zxing.WriterException e) {
            throw new WriterException(e);
        }
        BitMatrix out = new BitMatrix(m.getWidth(), m.getHeight());
        for (int y = 0; y < m.getHeight(); y++) {
            for (int x = 0; x < m.getWidth(); x++) {
                if (m.get(x, y)) {
                    out.set(x, y);
                }
            }
        }
        return out;
    }
}
