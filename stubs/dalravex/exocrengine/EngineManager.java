// Stand-in for dalravex.exocrengine.EngineManager (the partner's OCR engine, not rebuilt): the
// engine never initialises.
package dalravex.exocrengine;

import android.content.Context;

public final class EngineManager {
    private static final EngineManager INSTANCE = new EngineManager();

    public static EngineManager getInstance() {
        return INSTANCE;
    }

    public static EngineManager c() {
        return INSTANCE;
    }

    public Boolean initEngine(Context context) {
        return Boolean.FALSE;
    }

    public Boolean f(Context context) {
        return initEngine(context);
    }

    public void a() {
    }
}
