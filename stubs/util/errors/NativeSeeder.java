package util.errors;

import android.content.Context;

import com.welrotec.mfs.mwsdk.exception.InternalComponentException;

// Stand-in for the payment SDK's native engine seeding (its library is not shipped): the engine
// cannot be seeded, so the SDK's start-up reports it as not available.
public final class NativeSeeder {
    private NativeSeeder() {
    }

    public static void seed(Context context) throws InternalComponentException {
        throw new InternalComponentException("native engine not available");
    }
}
