package util.holder;

/**
 * Drops the error result a payment step left once it has been reported.
 */
public final class ResultCleaner {
    public static final ResultCleaner instance = new ResultCleaner();

    private ResultCleaner() {
    }

    public void clean() {
        DefaultHolder.getDefault().put(CacheKey.ERROR_RESULT, null);
    }
}
