package util.crypto3;

import android.content.Context;
import android.text.AndroidCharacter;
import android.widget.ExpandableListView;

import java.io.File;
import util.common.text.cipher.CipherState3;

public final class FileCleaner
{
    // Counters mixed into the control flow of every method
    private static int branchState;
    private static int stepState = 1;
    private static char[] cipherTable = {};
    private static char tableWidth = '\u0003';

    public static void wipeDataFile(Context context)
    {
        File dataDir = context.getFilesDir();
        File dataFile = new File(dataDir, decryptString((byte) (ExpandableListView.getPackedPositionType(0L) + 21), "", AndroidCharacter.getMirror('0') - 38).intern());
        if (dataFile.exists())
        {
            int i = stepState + 39;
            branchState = i % 128;
            int parity = i % 2;
            deleteRecursively(dataFile);
            if (parity != 0)
                throw null;
        }
    }

    // Decodes an obfuscated string: character pairs go through a digraph table, then every char is XOR-masked
    private static String decryptString(byte shift, String encoded, int expectedFinalLength)
    {
        String finalKeyAsString;
        char[] securityBytes0 = encoded != null ? encoded.toCharArray() : null;
        synchronized (CipherState3.lock)
        {
            char[] sbox2 = cipherTable;
            char kprime = tableWidth;
            char[] keyChars = new char[expectedFinalLength];
            int keyCharIndex;
            if (expectedFinalLength % 2 != 0)
            {
                keyCharIndex = expectedFinalLength - 1;
                keyChars[keyCharIndex] = (char) (securityBytes0[keyCharIndex] - shift);
            }
            else
            {
                keyCharIndex = expectedFinalLength;
            }
            if (keyCharIndex > 1)
            {
                CipherState3.position = 0;
                while (CipherState3.position < keyCharIndex)
                {
                    CipherState3.charA = securityBytes0[CipherState3.position];
                    CipherState3.charB = securityBytes0[(1 + CipherState3.position)];
                    if (CipherState3.charA == CipherState3.charB)
                    {
                        keyChars[CipherState3.position] = ((char)(CipherState3.charA - shift));
                        keyChars[(1 + CipherState3.position)] = ((char)(CipherState3.charB - shift));
                    }
                    else
                    {
                        CipherState3.rowA = CipherState3.charA / kprime;
                        CipherState3.colA = CipherState3.charA % kprime;
                        CipherState3.rowB = CipherState3.charB / kprime;
                        CipherState3.colB = CipherState3.charB % kprime;
                        if (CipherState3.colA == CipherState3.colB)
                        {
                            CipherState3.rowA = (CipherState3.rowA + kprime - 1) % kprime;
                            CipherState3.rowB = (CipherState3.rowB + kprime - 1) % kprime;
                            int sIndexA = CipherState3.rowA * kprime + CipherState3.colA;
                            int sIndexB = CipherState3.rowB * kprime + CipherState3.colB;
                            keyChars[CipherState3.position] = sbox2[sIndexA];
                            keyChars[(1 + CipherState3.position)] = sbox2[sIndexB];
                        }
                        else if (CipherState3.rowA == CipherState3.rowB)
                        {
                            CipherState3.colA = (CipherState3.colA + kprime - 1) % kprime;
                            CipherState3.colB = (CipherState3.colB + kprime - 1) % kprime;
                            int sIndexA = CipherState3.rowA * kprime + CipherState3.colA;
                            int sIndexB = CipherState3.rowB * kprime + CipherState3.colB;
                            keyChars[CipherState3.position] = sbox2[sIndexA];
                            keyChars[(1 + CipherState3.position)] = sbox2[sIndexB];
                        }
                        else
                        {
                            int sIndexA = CipherState3.rowA * kprime + CipherState3.colB;
                            int sIndexB = CipherState3.rowB * kprime + CipherState3.colA;
                            keyChars[CipherState3.position] = sbox2[sIndexA];
                            keyChars[(1 + CipherState3.position)] = sbox2[sIndexB];
                        }
                    }
                    CipherState3.position = (2 + CipherState3.position);
                }
            }
            for (keyCharIndex = 0; keyCharIndex < expectedFinalLength; keyCharIndex++)
                keyChars[keyCharIndex] = ((char)(keyChars[keyCharIndex] ^ 0x359A));
            finalKeyAsString = new String(keyChars);
        }
        return finalKeyAsString;
    }

    public static void deleteFile(Context context, String filename)
    {
        File dataDir = context.getFilesDir();
        File dataFile = new File(dataDir, filename);
        if (dataFile.exists())
        {
            stepState = (branchState + 95) % 128;
            dataFile.delete();
            stepState = (branchState + 27) % 128;
        }
    }

    public static void createDirectory(Context context, String directoryName)
    {
        File dataDir = context.getFilesDir();
        File dataDirectory = new File(dataDir, directoryName);
        if (!dataDirectory.exists())
        {
            stepState = (branchState + 119) % 128;
            dataDirectory.mkdirs();
        }
        int i = branchState + 61;
        stepState = i % 128;
        if (i % 2 == 0)
            throw null;
    }

    public static void deleteRecursively(File dir)
    {
        if (dir.isDirectory())
        {
            branchState = (stepState + 95) % 128;
            File[] files = dir.listFiles();
            if (files != null)
            {
                stepState = (branchState + 57) % 128;
                int i = files.length;
                int i2 = 0;
                while (i2 < i)
                {
                    int a = branchState + 21;
                    stepState = a % 128;
                    if (a % 2 == 0)
                    {
                        deleteRecursively(files[i2]);
                        i2 += 81;
                    }
                    else
                    {
                        deleteRecursively(files[i2]);
                        i2++;
                    }
                }
            }
        }
        dir.delete();
    }
}
