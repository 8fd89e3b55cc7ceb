package com.huawei.wallet.ui.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.huawei.wallet.ProgramStart;
import com.huawei.wallet.ui.qrcode.scankit.QRCardActivity;
import com.huawei.wallet.usercenter.main.home.head.ScanClickListener;
import com.huawei.wallet.view.MainActivity;
import com.huawei.wallet.walletmain.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

/**
 * Scanning a QR code from a picture: the scan screen that the home page's scan entry opens offers
 * the gallery; the picture the user picks there is decoded, and its contact card (MECARD) opens
 * the card page, whose phone row dials the number the code holds; a web address opens the scan
 * result page, as the program sends one on a phone without Huawei Pay.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanPictureJobTest {
    private static final String CONTACT = "MECARD:N:Li Lei;TEL:4000123456;EMAIL:lilei@example.com;;";
    private static final String LINK = "https://example.org/pay?id=42";

    @Test
    public void pickedQrPicturesOpenWhatTheyHold() throws Exception {
        MainActivity home = ProgramStart.signIn("10086", "Rider");
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        OpenQrcodeActivity scan = pickPicture(home, CONTACT, 7);

        Intent toCard = ProgramStart.nextStarted(scan, QRCardActivity.class.getName());
        assertTrue(scan.isFinishing()); // a contact card closes the scan screen at once
        QRCardActivity card = Robolectric.buildActivity(QRCardActivity.class, toCard).setup().get();
        ListView rows = card.findViewById(R.id.sqrcode_contacts_listview_content);
        assertEquals(3, rows.getAdapter().getCount());
        assertEquals("Li Lei", text(rows, 0));
        assertEquals("4000123456", text(rows, 1));
        assertEquals("lilei@example.com", text(rows, 2));
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
        Intent dial = Shadows.shadowOf(card).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000123456", dial.getDataString());

        // a web address, on a fresh install (no scan-pay white lists cached): on a phone without
        // Huawei Pay the program sends it to the scan result page, which shows its notice
        scan = pickPicture(home, LINK, 8);
        Intent toResult = ProgramStart.nextStarted(scan, QrcodeResultActivity.class.getName());
        assertEquals(LINK, toResult.getStringExtra("qrcode_result_bundle_key"));
        QrcodeResultActivity result = Robolectric.buildActivity(QrcodeResultActivity.class, toResult).setup().get();
        TextView shown = result.findViewById(R.id.qrcode_result_tv);
        assertEquals(result.getString(R.string.wt_qrcode_result_new), shown.getText().toString());
    }

    /** The home page's scan entry, the scan screen's gallery button, and the gallery's picture of the code. */
    private static OpenQrcodeActivity pickPicture(MainActivity home, String code, int media) throws Exception {
        new ScanClickListener(home, false).onClick(null); // the home page's scan entry
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent open = ProgramStart.nextStarted(home, OpenQrcodeActivity.class.getName());
        OpenQrcodeActivity scan = Robolectric.buildActivity(OpenQrcodeActivity.class, open).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        scan.findViewById(R.id.common_scan_open_gallery).performClick();
        ShadowActivity.PermissionsRequest ask = Shadows.shadowOf(scan).getLastRequestedPermission();
        if (ask != null) { // asked on the first pick only
            Shadows.shadowOf(scan.getApplication()).grantPermissions(ask.requestedPermissions); // the user allows
            scan.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[] {0});
        }
        ShadowActivity.IntentForResult pick = nextForResult(scan, Intent.ACTION_PICK);
        Uri picture = Uri.parse("content://media/external/images/media/" + media); // what the gallery answers
        Shadows.shadowOf(scan.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(qrPng(code)));
        Shadows.shadowOf(scan).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return scan;
    }

    private static String text(ListView rows, int position) {
        View row = rows.getAdapter().getView(position, null, rows);
        return ((TextView) row.findViewById(R.id.sqrcode_list_item_content)).getText().toString();
    }

    private static ShadowActivity.IntentForResult nextForResult(Activity from, String action) {
        ShadowActivity.IntentForResult next;
        while ((next = Shadows.shadowOf(from).getNextStartedActivityForResult()) != null) {
            if (action.equals(next.intent.getAction())) {
                return next;
            }
        }
        throw new AssertionError(action + " not started");
    }

    /** A QR code holding the text, as a PNG picture in the phone's gallery. */
    private static byte[] qrPng(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }
}
