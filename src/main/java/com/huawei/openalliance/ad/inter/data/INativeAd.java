package com.huawei.openalliance.ad.inter.data;

import android.content.Context;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

/**
 * A native ad: its images, icon, ad sign and feedback choices, and the user's closing of it.
 */
public interface INativeAd extends IAd {
    List<ImageInfo> getImageInfos();

    ImageInfo getIcon();

    String getAdSign();

    List<FeedbackInfo> getFeedbackInfoList();

    void onAdClose(Context context, List<String> reasons);

    /** Turns a native ad into a string and back, e.g. to cache it. */
    final class Converter {
        private Converter() {
        }

        /** The ad's content data, serialized and Base64-encoded; null when there is none. */
        public static String serialization(INativeAd ad) {
            if (ad == null || ad.getAdContentData() == null) {
                return null;
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                out.writeObject(ad.getAdContentData());
            } catch (IOException e) {
                return null;
            }
            return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
        }

        /** The ad that serialization wrote, or null for an empty or unreadable string. */
        public static INativeAd deserialization(String str) {
            if (str == null || str.isEmpty()) {
                return null;
            }
            try (ObjectInputStream in = new ObjectInputStream(
                    new ByteArrayInputStream(Base64.decode(str, Base64.NO_WRAP)))) {
                return new NativeAd((AdContentData) in.readObject());
            } catch (IOException | ClassNotFoundException | IllegalArgumentException | ClassCastException e) {
                return null;
            }
        }
    }
}
