/*
 * Reads an APK archive at a given path through the package manager and packs its application info,
 * its version code as text and a digest of its first signing certificate into a ParseApkInfo. It
 * returns null when the context or path is missing, when the archive can't be read, or when an
 * outer step throws, while a failed certificate read only leaves the digest null.
 */
package com.huawei.openalliance.ad.ppskit.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import com.huawei.openalliance.ad.ppskit.AdLogger;
import com.huawei.openalliance.ad.ppskit.beans.metadata.ParseApkInfo;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.security.cert.CertificateFactory;

public class ApkParseUtil {

	private static final String TAG = "ParseApkUtil";

	public static ParseApkInfo parseApk(Context context, String path) {
		ApplicationInfo appInfo;
		int versionCode;
		String signCode;

		if (context == null || TextUtils.isEmpty(path)) {
			return null;
		}

		try {
			PackageInfo packageInfo;
			final PackageManager pm = context.getPackageManager();
			if (pm != null) {
				// Signatures must be requested here, or the signatures array stays null and no
				// digest is produced.
				final int flags = PackageManager.GET_ACTIVITIES
						| PackageManager.GET_SIGNATURES;
				packageInfo = pm.getPackageArchiveInfo(path, flags);
			} else {
				return null;
			}

			if (packageInfo == null) {
				return null;
			}
			appInfo = packageInfo.applicationInfo;
			versionCode = packageInfo.versionCode;

			if (appInfo == null) {
				return null;
			}

			// Both source paths are set to the archive path so the returned info refers to this
			// file.
			appInfo.sourceDir = path;
			appInfo.publicSourceDir = path;

			Signature sigs[] = packageInfo.signatures;
			signCode = null;
			if (sigs != null) {
				if(sigs.length > 0) {
					ByteArrayInputStream byteInputStream = null;
					// a failure while reading the signature only leaves the sign code empty
					try {
						// Only the first signer is used: its bytes are parsed as an X.509
						// certificate and re-encoded before digesting.
						byte[] certEncoded = sigs[0].toByteArray();
						byteInputStream = new ByteArrayInputStream(certEncoded);
						CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
						byte[] certEncodedAgain = certificateFactory.generateCertificate(byteInputStream).getEncoded();
						if (certEncodedAgain != null && certEncodedAgain.length != 0) {
							signCode = DigestUtil.digest(certEncodedAgain);
						} else {
							// An empty re-encoding makes the whole parse return null, while an
							// exception keeps the result with a null digest.
							return null;
						}
					} catch (RuntimeException e) {
						AdLogger.d(TAG, "parseApk RuntimeException:" + e.getClass().getSimpleName());
					} catch (Exception e) {
						AdLogger.d(TAG, "parseApk Exception:" + e.getClass().getSimpleName());
					} finally {
						IoUtils2.closeQuietly((Closeable) byteInputStream);
					}
				}
			}

			ParseApkInfo parseApkInfo = new ParseApkInfo(appInfo, String.valueOf(versionCode), signCode);
			return parseApkInfo;
		} catch (RuntimeException e) {
			AdLogger.d(TAG, "parseApk RuntimeException:" + e.getClass().getSimpleName());
			return null;
		} catch (Exception e) {
			AdLogger.d(TAG, "parseApk Exception:" + e.getClass().getSimpleName());
			return null;
		}
	}
}
