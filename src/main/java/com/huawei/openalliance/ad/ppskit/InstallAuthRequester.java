/*
 * Fills a caller-supplied install-authorization request with facts about a local package file and
 * sends it through the config request handler, returning that handler's response. The file's
 * length and SHA-256 digest, the channel read for the package, the package name and the version
 * code are written into the request before it is sent.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.openalliance.ad.ppskit.beans.server.InstallAuthReq;
import com.huawei.openalliance.ad.ppskit.beans.server.InstallAuthRsp;
import com.huawei.openalliance.ad.ppskit.handlers.ConfigRequestHandler;
import com.huawei.openalliance.ad.ppskit.utils.DigestUtil;
import com.huawei.openalliance.ad.ppskit.utils.PackageUtil3;

import java.io.File;

/**
 * 安装权限的请求
 */
public class InstallAuthRequester implements InstallAuthService {
    private Context context;
    private AdRequestApi authService;

    /**
     * new 一个InstallAuthRequester
     *
     * @param context context
     */
    public InstallAuthRequester(Context context) {
        // Stores the application context, which is used both to get the handler instance and later
        // to look up the package channel.
        this.context = context.getApplicationContext();
        authService = ConfigRequestHandler.getInstance(this.context);
    }

    /**
     * 权限的请求
     *
     * @param packagename 包名
     * @param versionCode 版本号的码
     * @param filePath 文件路径
     * @param authReq 安装权限
     * @return 安装权限的响应
     */
    @Override
    public InstallAuthRsp requestInstallAuth(String packagename, String versionCode,
            String filePath, InstallAuthReq authReq) {
        // Any empty string argument or a null request gives null before the file is read or the
        // service is called.
        if (TextUtils.isEmpty(packagename) || TextUtils.isEmpty(versionCode)
                || TextUtils.isEmpty(filePath) || authReq == null) {
            return null;
        }
        File file = new File(filePath);
        // File.length returns 0 for a path that does not exist, so a missing file is sent with
        // size 0 rather than rejected here.
        long apklength = file.length();
        String localSha256 = DigestUtil.getFileSha256(file);
        String appChannel = PackageUtil3.getChannel(context, packagename);
        // The caller's request object is changed in place, and that same instance is what gets
        // sent.
        authReq.setSha256(localSha256);
        authReq.setFileSize(apklength);
        authReq.setAppChannel(appChannel);
        authReq.setPackageName(packagename);
        authReq.setVersionCode(versionCode);
        authReq.setAppChannel(appChannel);
        // A null response from the service is passed back to the caller as null.
        InstallAuthRsp authRsp = authService.requestInstallAuth(authReq);
        if (authRsp != null) {
            return authRsp;
        }
        return null;
    }

}
