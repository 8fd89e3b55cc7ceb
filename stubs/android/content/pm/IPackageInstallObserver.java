// Stand-in for android.content.pm.IPackageInstallObserver (a hidden platform interface that the
// SDK compiled against no longer has): the result callback of a silent package install; the
// platform method that took it is looked up by reflection and is not there, so nothing calls it.
package android.content.pm;

import android.os.Binder;
import android.os.RemoteException;

public interface IPackageInstallObserver {
    void packageInstalled(String packageName, int returnCode) throws RemoteException;

    abstract class Stub extends Binder implements IPackageInstallObserver {
    }
}
