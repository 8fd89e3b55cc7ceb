package com.huawei.wallet;

import com.huawei.nfc.carrera.logic.apdu.util.HexByteHelper;

import org.robolectric.shadows.ShadowSecureElementService;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The phone's embedded secure element (reader eSE1), as the platform's secure element service
 * reaches it. Its issuer security domain answers the chip's CPLC (GET DATA 9F7F), is selected, and
 * installs what the servers send (INSTALL for install and make selectable): a security domain of
 * GlobalPlatform's load file, or else a transport card's applet under the instance AID given; a
 * DELETE (with related objects) of an applet's AID deletes it, so that it answers no more. A
 * SELECT of an installed applet on the domain's channel hands the next commands to that applet.
 * A transport applet keeps its issuer file (SFI 15: UPDATE BINARY writes it, READ BINARY reads
 * it), its e-purse (INITIALIZE FOR LOAD takes an amount that CREDIT FOR LOAD adds to the balance,
 * writing a load record of it at the date and time given;
 * GET BALANCE answers the balance in fen) and its transaction records (READ RECORD n of record
 * file 18, the newest first). ProgramStart installs it where it sets up the phone.
 */
public final class PlatformSecureElement extends ShadowSecureElementService.MockApplet {
    /** The chip's CPLC. */
    public static final String CPLC = "479050714791211801006183123456780001481262000000621000000000000000000000000000000000";
    private static final String READER = "eSE1";
    private static final String ISSUER_DOMAIN = "A000000151000000";
    /** GlobalPlatform's load file of security domains. */
    private static final String DOMAIN_LOAD_FILE = "A0000001515350";
    private static final byte[] OK = {(byte) 0x90, 0x00};
    private static final byte[] UNKNOWN = {0x6D, 0x00};
    private static PlatformSecureElement chip;
    private final Set<String> domains = ConcurrentHashMap.newKeySet();
    private final Map<String, TransportApplet> applets = new ConcurrentHashMap<>();
    /** Applets deleted, by AID: the platform keeps the first applet of an AID, so an install revives it. */
    private final Map<String, TransportApplet> deleted = new ConcurrentHashMap<>();
    /** The applet that a SELECT made current on the domain's channel, if not the domain itself. */
    private volatile TransportApplet selected;

    private PlatformSecureElement() {
        super(READER, null);
    }

    /** Gives the phone its chip, with no card applet on it yet. */
    static void install() {
        chip = new PlatformSecureElement();
        ShadowSecureElementService.addMockApplet(chip);
    }

    /** The transport applet installed under the AID, or null. */
    public static TransportApplet applet(String aid) {
        return chip.applets.get(aid);
    }

    /** A transport card's applet that was installed and loaded before: its balance (fen) and records. */
    public static TransportApplet installApplet(String aid, int balance, String... records) {
        TransportApplet applet = chip.installTransportApplet(aid);
        applet.balance = balance;
        applet.records = records;
        return applet;
    }

    private TransportApplet installTransportApplet(String aid) {
        TransportApplet applet = deleted.remove(aid);
        if (applet == null) {
            applet = new TransportApplet(aid);
            ShadowSecureElementService.addMockApplet(applet);
        }
        applet.deleted = false;
        applets.put(aid, applet);
        return applet;
    }

    @Override
    public byte[] processRequestApdu(byte[] command) {
        String apdu = HexByteHelper.byteArrayToHexString(command).toUpperCase();
        String select = apdu.startsWith("00A40400") ? lv(apdu, 8) : null;
        if (select != null) {
            selected = applets.get(select);
        }
        if (selected != null) {
            return selected.processRequestApdu(command);
        }
        if (apdu.startsWith("80E60C00")) {
            int at = 10;
            String loadFile = lv(apdu, at);
            at += 2 + loadFile.length();
            at += 2 + lv(apdu, at).length();
            String aid = lv(apdu, at);
            if (DOMAIN_LOAD_FILE.equals(loadFile)) {
                domains.add(aid);
            } else if (!applets.containsKey(aid)) {
                installTransportApplet(aid);
            }
            return OK;
        }
        if (apdu.startsWith("80E40080")) {
            TransportApplet applet = applets.remove(lv(apdu, 12));
            if (applet == null) {
                return HexByteHelper.hexStringToBytes("6A88");
            }
            applet.deleted = true;
            applet.issuerFile = "";
            applet.balance = 0;
            applet.records = new String[0];
            deleted.put(applet.aid, applet);
            return OK;
        }
        if ("80CA9F7F00".equals(apdu)) {
            return HexByteHelper.hexStringToBytes("9F7F2A" + CPLC + "9000");
        }
        return select != null && (ISSUER_DOMAIN.equals(select) || domains.contains(select)) ? OK : UNKNOWN;
    }

    /** The value of the length-value field at the index of the APDU's hex. */
    private static String lv(String apdu, int at) {
        return apdu.substring(at + 2, at + 2 + 2 * Integer.parseInt(apdu.substring(at, at + 2), 16));
    }

    /** A transport card's applet on the chip. */
    public static final class TransportApplet extends ShadowSecureElementService.MockApplet {
        private final String aid;
        private volatile String issuerFile = "";
        private volatile int load;
        /** The terminal of the load under way (INITIALIZE FOR LOAD), written in its record. */
        private volatile String terminal = "";
        private volatile int balance;
        private volatile String[] records = {};
        /** Deleted from the chip (DELETE of its AID): it answers nothing any more. */
        private volatile boolean deleted;

        TransportApplet(String aid) {
            super(READER, HexByteHelper.hexStringToBytes(aid));
            this.aid = aid;
        }

        public String issuerFile() {
            return issuerFile;
        }

        /** Writes the issuer file, as the card's personalization did. */
        public TransportApplet issuerFile(String file) {
            issuerFile = file;
            return this;
        }

        public int balance() {
            return balance;
        }

        @Override
        public byte[] processRequestApdu(byte[] command) {
            String apdu = HexByteHelper.byteArrayToHexString(command).toUpperCase();
            String answer = "6D00";
            if (deleted) {
                answer = "6A82";
            } else if (apdu.startsWith("00A40400")) {
                answer = aid.equals(lv(apdu, 8)) ? "9000" : "6A82";
            } else if (apdu.startsWith("00D69500")) {
                issuerFile = lv(apdu, 8);
                answer = "9000";
            } else if (apdu.startsWith("00B09500")) {
                answer = issuerFile + "9000";
            } else if (apdu.startsWith("80500002")) {
                load = Integer.parseInt(apdu.substring(12, 20), 16);
                terminal = apdu.substring(20, 32);
                answer = "9000";
            } else if (apdu.startsWith("80520000")) {
                balance += load;
                String[] written = new String[records.length + 1];
                written[0] = String.format("%04X000000%08X02%s%s", records.length + 1, load, terminal, apdu.substring(10, 24));
                System.arraycopy(records, 0, written, 1, records.length);
                records = written;
                load = 0;
                answer = "9000";
            } else if ("805C000204".equals(apdu)) {
                answer = String.format("%08X9000", balance);
            } else if (apdu.matches("00B2..C417")) {
                answer = command[2] <= records.length ? records[command[2] - 1] + "9000" : "6A83";
            }
            return HexByteHelper.hexStringToBytes(answer);
        }
    }
}
