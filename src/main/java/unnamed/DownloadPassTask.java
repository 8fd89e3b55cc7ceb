package unnamed;

import android.content.Context;

import com.huawei.wallet.base.crossdevice.CrossDeviceUtil;
import com.huawei.wallet.base.crossdevice.entity.RemoteTaskProcInfo;

/**
 * The pool task of CrossDeviceUtil.getLocalData: downloads the pass of the cloud data.
 */
public class DownloadPassTask implements Runnable {
    private final Context context;

    private final RemoteTaskProcInfo info;

    public DownloadPassTask(Context context, RemoteTaskProcInfo info) {
        this.context = context;
        this.info = info;
    }

    @Override
    public void run() {
        CrossDeviceUtil.startDownloadPass(context, info);
    }
}
