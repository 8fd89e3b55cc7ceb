package util.provider;

public final class ProviderRegistry {

    private static int x = 1;
    private static int y = 0;
    private static StringsProvider strings4 = null ;
    private static ByteOps codec = null ;
    private static KeyHolder currentKeyHolder = null ;

    public static synchronized KeyHolder getSecret() throws ProviderException2 {
        x = (y + 19) % 128;
        KeyHolder t= null ;
        if (currentKeyHolder == null) {
            currentKeyHolder = new DefaultKeyHolder();
        }

        t = (currentKeyHolder);
        int step = ((x | 113) << 1) - (x ^ 113);
        y = step % 128;
        if (step % 2 == 0) {
            return t;
        }
        throw null;
    }

    public static synchronized ByteOps getHelper() throws ProviderException2 {
        x = (((y | 37) << 1) - (y ^ 37)) % 128;
        ByteOps m= null ;
        if (codec == null) {
            codec = new Callback2();
            y = (x + 79) % 128;
        }
        m = (codec);
        y = (((x | 11) << 1) - (x ^ 11)) % 128;
        return m;
    }

    public static synchronized StringsProvider getStrings() throws ProviderException2 {
        StringsProvider n= null ;
        int step = ((y | 83) << 1) - (y ^ 83);
        x = step % 128;
        if (step % 2 != 0) {
            if (strings4 == null) {
                strings4 = new EnrollmentHandler();
                y = (x + 55) % 128;
            }
            n = (strings4);
            y = (x + 23) % 128;
            return n;
        }
        throw null;
    }

}
