/*
 * Stand-in for the scan kit's code analyzer: decodes every code in the frame's image with ZXing,
 * restricted to the option's code types.
 */
package com.huawei.hms.ml.scan;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.util.SparseArray;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.Tasks;
import com.huawei.hms.mlsdk.common.MLFrame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HmsScanAnalyzer {
    /** ZXing's formats in the order of the scan type bits, QR code = bit 0. */
    private static final BarcodeFormat[] FORMATS = {
        BarcodeFormat.QR_CODE, BarcodeFormat.AZTEC, BarcodeFormat.DATA_MATRIX, BarcodeFormat.PDF_417,
        BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODE_128, BarcodeFormat.EAN_13,
        BarcodeFormat.EAN_8, BarcodeFormat.ITF, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.CODABAR
    };

    private final HmsScanAnalyzerOptions options;

    public HmsScanAnalyzer(HmsScanAnalyzerOptions options) {
        this.options = options;
    }

    public SparseArray<HmsScan> analyseFrame(MLFrame frame) {
        SparseArray<HmsScan> array = new SparseArray<>();
        List<HmsScan> scans = decode(frame.readBitmap(), options);
        for (int i = 0; i < scans.size(); i++) {
            array.put(i, scans.get(i));
        }
        return array;
    }

    public Task<List<HmsScan>> analyzInAsyn(MLFrame frame) {
        return Tasks.callInBackground(() -> decode(frame.readBitmap(), options));
    }

    /** Every code found in the bitmap; none for a null bitmap. */
    static List<HmsScan> decode(Bitmap bitmap, HmsScanAnalyzerOptions options) {
        List<HmsScan> scans = new ArrayList<>();
        if (bitmap == null) {
            return scans;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        Set<BarcodeFormat> formats = EnumSet.noneOf(BarcodeFormat.class);
        for (int bit = 0; bit < FORMATS.length; bit++) {
            if (options.scanTypes == 0 || (options.scanTypes & (1 << bit)) != 0) {
                formats.add(FORMATS[bit]);
            }
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        if (options.photoMode) {
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        }
        Result[] results;
        try {
            results = new GenericMultipleBarcodeReader(new MultiFormatReader()).decodeMultiple(image, hints);
        } catch (NotFoundException e) {
            return scans;
        }
        for (Result result : results) {
            HmsScan scan = new HmsScan(result.getText(), 1 << Arrays.asList(FORMATS).indexOf(result.getBarcodeFormat()),
                form(result), points(result.getResultPoints()));
            scan.fromPhoto = options.photoMode;
            scans.add(scan);
        }
        return scans;
    }

    private static int form(Result result) {
        switch (ResultParser.parseResult(result).getType()) {
            case URI:
                return HmsScan.URL_FORM;
            case CALENDAR:
                return HmsScan.EVENT_INFO_FORM;
            case ADDRESSBOOK:
                return HmsScan.CONTACT_DETAIL_FORM;
            case EMAIL_ADDRESS:
                return HmsScan.EMAIL_CONTENT_FORM;
            case GEO:
                return HmsScan.LOCATION_COORDINATE_FORM;
            case TEL:
                return HmsScan.TEL_PHONE_NUMBER_FORM;
            case SMS:
                return HmsScan.SMS_FORM;
            case WIFI:
                return HmsScan.WIFI_CONNECT_INFO_FORM;
            case TEXT:
                return HmsScan.PURE_TEXT_FORM;
            default:
                return HmsScan.OTHER_FORM;
        }
    }

    private static Point[] points(ResultPoint[] resultPoints) {
        if (resultPoints == null) {
            return new Point[0];
        }
        Point[] points = new Point[resultPoints.length];
        for (int i = 0; i < resultPoints.length; i++) {
            points[i] = new Point(Math.round(resultPoints[i].getX()), Math.round(resultPoints[i].getY()));
        }
        return points;
    }
}
