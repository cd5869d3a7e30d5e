/*
 * Builds a device identifier by SHA-1 hashing the ANDROID_ID setting, read as ISO-8859-1 bytes,
 * and writing the 20-byte digest as 40 lower-case hex characters.
 */
package kr.co.ixmenex.api;

import android.content.Context;
import android.provider.Settings;

import java.security.MessageDigest;

/**
 * ODIN-1 device identifier: the lower-case hex SHA-1 of the device's ANDROID_ID, or null when
 * the device has none or the digest is unavailable.
 */
public class ODIN {
	public static String getODIN1(Context context) {
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if(androidId == null) {
			return null;
		}
		try {
			byte[] digest = MessageDigest.getInstance("SHA-1").digest(androidId.getBytes("iso-8859-1"));
			StringBuffer strBuff = new StringBuffer(digest.length * 2);
			for(byte b : digest) {
				// Masking with 0xFF turns the signed byte into 0..255, so a byte of -1 is written
				// as "ff".
				strBuff.append(String.format("%02x", b & 0xFF));
			}
			return strBuff.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
