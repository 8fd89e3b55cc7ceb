/*
 * Parses a key label of the form owner.id@provider into its parts and keeps the trimmed full text
 * for toString. The text after the first '@' names the provider. It defaults to "local" when there
 * is no '@' or nothing follows it. The part before it is split at its first '.' into owner and id.
 */
package com.huawei.petalpay.userapi.impl.common.sm.sm4.gcm;

import com.huawei.secure.android.common.util.SafeString;

public class KeyLabel {
    private static final String DEFAULT_PROVIDER = "local";
    private static final char SEP = '.';
    private static final char PROVIDER_SEP = '@';

    private String id;

    private String owner;

    private String fullName;

    private String provider = DEFAULT_PROVIDER;

    /**
     * Parse given key label name.
     *
     * @param name full name of the key label.
     * @return Parse key label with name
     */
    public static KeyLabel parse(String name) {
        KeyLabel label = new KeyLabel();

        // Trimming comes before any split, so surrounding spaces never reach owner, id or
        // provider. A null name throws NullPointerException here.
        name = name.trim();
        label.fullName = name;

        int pos = name.indexOf(PROVIDER_SEP);

        String keyName = name;
        if (pos < 0) {
            parseName(label, keyName);
        } else {
            // Splits at the first '@' only, so later '@' characters stay in the provider part; for
            // "a.b@p" pos is 3, giving key name "a.b" and provider "p".
            keyName = SafeString.substring(name, 0, pos);
            String providerName = SafeString.substring(name, pos + 1);

            parseName(label, keyName);
            parseProvider(label, providerName);
        }

        return label;
    }

    private static void parseName(KeyLabel label, String keyName) {
        int pos = keyName.indexOf(SEP);
        if (pos < 0) {
            // Without a '.', owner stays null and the whole key name becomes the id.
            label.id = keyName;
        } else {
            label.owner = SafeString.substring(keyName, 0, pos);
            label.id = SafeString.substring(keyName, pos + 1);
        }
    }

    private static void parseProvider(KeyLabel label, String providerName) {
        // An empty provider part, as in "a.b@", leaves provider at "local".
        if (providerName != null && !providerName.isEmpty()) {
            label.provider = providerName;
        }
    }

    public String getId() {
        return id;
    }


    public String getOwner() {
        return owner;
    }


    public String getProvider() {
        return provider;
    }

    @Override
    public String toString() {
        return fullName;
    }

}
