package util.keystore;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.nio.charset.StandardCharsets;

import util.notify.NotificationHolder;
import util.provider.ProviderException2;

// SecureStore kept as one file per key in the app's private files.
public class FileSecureStore implements SecureStore {
    private static final String DIR = "secure_store";

    private File dir() throws IOException {
        Context context = NotificationHolder.getInstance().getContext();
        if (context == null) {
            throw new IOException("no context");
        }
        File dir = new File(context.getFilesDir(), DIR);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        return dir;
    }

    private File file(String keyId) throws IOException {
        return new File(dir(), Integer.toHexString(keyId.hashCode()) + "_" + keyId.replaceAll("[^A-Za-z0-9._-]", "_"));
    }

    @Override
    public byte[] read(String keyId) throws IOException {
        File f = file(keyId);
        return f.isFile() ? Files.readAllBytes(f.toPath()) : null;
    }

    @Override
    public boolean contains(String keyId) throws IOException {
        return file(keyId).isFile();
    }

    @Override
    public void write(String keyId, byte[] data) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file(keyId))) {
            out.write(data);
        }
    }

    @Override
    public boolean matches(char[] inputPin, char[] storedPin) {
        if (inputPin == null || storedPin == null) {
            return false;
        }
        return MessageDigest.isEqual(new String(inputPin).getBytes(StandardCharsets.UTF_8),
                new String(storedPin).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public void clear() throws ProviderException2 {
        try {
            File[] files = dir().listFiles();
            if (files != null) {
                for (File f : files) {
                    f.delete();
                }
            }
        } catch (IOException e) {
            throw new ProviderException2(e.getMessage());
        }
    }

    @Override
    public void delete(String keyId) throws IOException {
        file(keyId).delete();
    }
}
