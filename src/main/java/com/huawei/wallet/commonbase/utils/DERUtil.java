/*
 * Converts between hex text and single ASN.1 values with BouncyCastle. parseDerValue decodes a hex
 * string into readable text according to the value's type, and encodeDer writes a value in DER
 * form and returns it as hex. Both methods log failures and return an empty string, so an empty
 * result can mean an error, an ASN.1 NULL or an unhandled type.
 */
package com.huawei.wallet.commonbase.utils;

import com.huawei.wallet.commonbase.log.LogC;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.bouncycastle.asn1.ASN1Boolean;
import org.bouncycastle.asn1.ASN1GeneralizedTime;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Null;
import org.bouncycastle.asn1.ASN1OutputStream;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1String;
import org.bouncycastle.asn1.ASN1UTCTime;

public class DERUtil {
    public static final String TAG = "DERUtils";

    public static String parseDerValue(String derValueStr) {
        ASN1InputStream asn1InputStream = null;
        try {
            asn1InputStream = new ASN1InputStream(HEXUtils.hexStringToByteArray(derValueStr));
            // Only the first encoded object is read and any trailing bytes are ignored. For hex
            // "020105" (tag INTEGER, length 1, value 5) the result is "5".
            ASN1Primitive primitive = asn1InputStream.readObject();
            if (primitive != null) {
                if (primitive instanceof ASN1Integer) {
                    return "" + ((ASN1Integer) primitive).getValue();
                } else if (primitive instanceof ASN1Boolean) {
                    // Hex "0101FF" decodes to BOOLEAN true and yields "true".
                    return "" + ((ASN1Boolean) primitive).isTrue();
                } else if (primitive instanceof ASN1String) {
                    return ((ASN1String) primitive).getString();
                } else if (primitive instanceof ASN1UTCTime) {
                    // Both time types return BouncyCastle's own text form of the time, not a Date.
                    return ((ASN1UTCTime) primitive).getTime();
                } else if (primitive instanceof ASN1GeneralizedTime) {
                    return ((ASN1GeneralizedTime) primitive).getTime();
                } else if (primitive instanceof ASN1Null) {
                    return "";
                } else {
                    LogC.infoWithFlag(TAG, "other type", false);
                    return "";
                }
            } else {
                LogC.infoWithFlag(TAG, "asn1InputStream.readObject() is null", false);
                return "";
            }
        } catch (IOException ioException) {
            LogC.errorWithFlagRaw(TAG, "printableStringDerEncode meet some exception", false);
        } finally {
            if (asn1InputStream != null) {
                try {
                    asn1InputStream.close();
                } catch (IOException exception) {
                    LogC.errorWithFlagRaw(TAG, "io close exception", false);
                }
            }
        }
        return "";
    }

    public static String encodeDer(ASN1Primitive derValue) {
        ASN1OutputStream asn1OutputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            asn1OutputStream = ASN1OutputStream.create(byteArrayOutputStream, "DER");
            asn1OutputStream.writeObject(derValue);
            // The flush pushes buffered output into the byte stream so that toByteArray sees every
            // written byte.
            asn1OutputStream.flush();
            // Round trip: new ASN1Integer(5) becomes bytes 02 01 05, and passing that hex back to
            // parseDerValue returns "5".
            return HEXUtils.byteArrayToHexString(byteArrayOutputStream.toByteArray());
        } catch (IOException ioException) {
            LogC.errorWithFlagRaw(TAG, "timeDerEncode meet some exception", false);
        } catch (Exception exception) {
            LogC.errorWithFlagRaw(TAG, "derEncode meet some exception", false);
        } finally {
            if (byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.close();
                } catch (IOException exception) {
                    LogC.errorWithFlagRaw(TAG, "io close exception", false);
                }
            }
        }
        return "";
    }
}
