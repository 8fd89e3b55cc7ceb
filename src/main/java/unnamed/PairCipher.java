// Stand-in for the hidden-string pair cipher AliUserAesManager calls: by the project's rules no decoder is written; every call refuses.
package unnamed;

public final class PairCipher {
    private PairCipher() {
    }

    /** Would decode one char pair in place with the four key chars; not available here. */
    public static void transform(char[] pair, char keyA, char keyB, char keyC, char keyD) {
        throw new UnsupportedOperationException("hidden-string decoder not available");
    }
}
