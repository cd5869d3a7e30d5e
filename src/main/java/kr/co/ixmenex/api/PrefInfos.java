/*
 * Holds process-wide flags read by the other classes, such as the logging switch, plus a
 * null-tolerant Base64 helper.
 */
package kr.co.ixmenex.api;

import biz.source_code.base64Coder.Base64Coder;

/**
 * 현재 API에서 사용되는 Preference값들을 저장해두는 클래스
 * 
 */
public class PrefInfos {
	/**
	 * When true, AESUtil logs plaintext and ciphertext and runs its CBC round-trip check.
	 */
	public static boolean isLogView = false;
	public static boolean isPrivateLogView = false;
	
	/*
	 * TEST SERVER의 경우 true!!!!!
	 */
	public static final boolean IS_TEST_SERVER = false;
	
	/**
	 * Base64로 encode해주는 util method입니다.
	 * @param str encode할 string
	 * @return encode된 String
	 */
	public static String encodeB64(String str) {
		// A null input gives an empty string rather than null, and HeaderValueUserInfo relies on
		// this.
		String sB64Str = "";
		
		if(str != null) {
			sB64Str = Base64Coder.encodeString(str);
		}
		
		return sB64Str;
	}
}
