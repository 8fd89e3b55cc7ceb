/*
 * Holds a fixed set of 47 error-code strings, A900100 through A900146. An instance initializer of
 * an anonymous HashSet subclass fills the set once, when the class loads. hasContainsAliCode
 * reports whether a given string is in the set.
 */
package com.huawei.pay.server.payapi.iface;

import java.util.HashSet;

/**
 * 阿里错误码
 */
public class AliServerErrorCode {
    /**
     * The set is package-private and mutable, so code in this package can read it or add codes,
     * changing what the lookup accepts.
     */
    static final HashSet<String> errorCodes = new HashSet<String>() {
        // Needed because the anonymous subclass inherits HashSet's Serializable.
        private static final long serialVersionUID = 9029094717962365760L;

        {
            add("A900100");
            add("A900101");
            add("A900102");
            add("A900103");
            add("A900104");
            add("A900105");
            add("A900106");
            add("A900107");
            add("A900108");
            add("A900109");
            add("A900110");
            add("A900111");
            add("A900112");
            add("A900113");
            add("A900114");
            add("A900115");
            add("A900116");
            add("A900117");
            add("A900118");
            add("A900119");
            add("A900120");
            add("A900121");
            add("A900122");
            add("A900123");
            add("A900124");
            add("A900125");
            add("A900126");
            add("A900127");
            add("A900128");
            add("A900129");
            add("A900130");
            add("A900131");
            add("A900132");
            add("A900133");
            add("A900134");
            add("A900135");
            add("A900136");
            add("A900137");
            add("A900138");
            add("A900139");
            add("A900140");
            add("A900141");
            add("A900142");
            add("A900143");
            add("A900144");
            add("A900145");
            add("A900146");
        }
    };

    /**
     * The lookup is exact and case-sensitive: "A900146" is true, while "A900147", "a900100" and
     * null are false.
     */
    public static boolean hasContainsAliCode(String paramString) {
        return errorCodes.contains(paramString);
    }
}
