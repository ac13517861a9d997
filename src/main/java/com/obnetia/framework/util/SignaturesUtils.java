/*
 * Reads the app's own package name and turns its first signing certificate into lowercase hex
 * digests (MD5, SHA-1, SHA-256). Each digest method gets the certificate bytes from getSignBytes,
 * hashes them with MessageDigest, hex-encodes the result through bytesToHex and logs it. If the
 * algorithm is unavailable, the method returns "".
 */
package com.obnetia.framework.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SignaturesUtils {

	private static final String TAG = SignaturesUtils.class.getSimpleName();
	/**
	 * Writes two lowercase hex digits per byte and treats negative bytes as unsigned, so byte -1
	 * becomes "ff" and a 20-byte SHA-1 digest becomes 40 characters.
	 */
	private static String bytesToHex(byte[] bytes) {
		StringBuilder result = new StringBuilder();
		for (byte aByte : bytes) {
			result.append(String.format("%02x", aByte));
		}
		return result.toString();
	}

	/**
	 * 获取getPackageName
	 *
	 * @param context  Context
	 * @return package name
	 */
	public static String getPackageName(Context context) {
		try {
            final String packageName = context.getPackageName();
            Log.i(TAG, "packageName=" + packageName);
            return packageName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only when the lookup threw: the stack trace is printed and the caller gets an
		// empty string instead of an exception.
		return "";
	}

	/**
	 * 获取MD5
	 *
	 * @param context  Context
	 * @return MD5
	 */
	public static String getMD5(Context context) {
		try {
			byte[] signBytes = getSignBytes(context);
			String md5 = bytesToHex(MessageDigest.getInstance("MD5").digest(signBytes));
			Log.i(TAG, "getMD5=" + md5);
			return md5;
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * 获取SHA1
	 *
	 * @param context  Context
	 * @return SHA1
	 */
	public static String getSHA1(Context context) {
		byte[] signBytes = getSignBytes(context);
		try {
			String sha1 = bytesToHex(MessageDigest.getInstance("SHA-1").digest(signBytes));
			Log.i(TAG, "getSHA1=" + sha1);
			return sha1;
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 获取SHA256
	 *
	 * @param context  Context
	 * @return SHA256
	 */
	public static String getSHA256(Context context) {
		byte[] signBytes = getSignBytes(context);
		try {
			String sha256 = bytesToHex(MessageDigest.getInstance("SHA-256").digest(signBytes));
			Log.i(TAG, "getSHA256=" + sha256);
			return sha256;
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return "";
	}

	private static byte[] getSignBytes(Context context) {
		try {
			// GET_SIGNATURES asks the package manager to fill PackageInfo.signatures for this same
			// package.
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), PackageManager.GET_SIGNATURES);
			Signature[] signatures = packageInfo.signatures;
			// Only the first signature is hashed, and any further signer certificates are ignored.
			return signatures[0].toByteArray();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}
}
