// Stand-in for the mobile-services SDK's upload answer.
package com.huawei.hms.framework.network.upload;

public class UploadResponse {
}
