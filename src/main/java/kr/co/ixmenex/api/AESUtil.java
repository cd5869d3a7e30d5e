/*
 * Encrypts and decrypts strings with AES, taking the key from the native getEncKey by number and
 * the cipher transformation from getTransform by code. encrypt wraps CBC plaintext in 16 spaces on
 * each side and returns a JSON object whose "Value" holds the ciphertext (Base64, or hex for
 * AES_Key03) and whose "IV" holds the Base64 IV (empty for AES_Key03). decrypt takes the Base64
 * ciphertext alone, uses a zero IV for CBC and then cuts the 16 spaces from each end. Logging and
 * the CBC self-test in encrypt depend on PrefInfos.isLogView.
 */
package kr.co.ixmenex.api;

import android.util.Log;

import biz.source_code.base64Coder.Base64Coder;

import java.io.UnsupportedEncodingException;
import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidParameterSpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * AES 암호화 Util 클래스
 * 
 */
public class AESUtil {
	static {
		// The native library is loaded when the class is initialized; if loading throws, the class
		// cannot be initialized and no method here, including getEncKey, can run.
		System.loadLibrary("adlatte.sdk.0.5");
	}
	
	/**
	 * These are the selectors passed to getEncKey; AES_Key03 also makes encrypt emit lowercase hex
	 * with an empty IV instead of Base64.
	 */
	public static final int AES_Key01 = 1;
	public static final int AES_Key02 = 2;
	public static final int AES_Key03 = 3;		//AES Hex로 변환하는 키
	
	/**
	 * getTransform maps these codes to transformation strings; encrypt and decrypt treat 40, 50
	 * and 60 as CBC and apply the space wrapping only to them.
	 */
	public static final int AES_Transform01 = 10;	//"AES/ECB/PKCS5PADDING"
	public static final int AES_Transform02 = 20;	//"AES/ECB/PKCS7PADDING"
	public static final int AES_Transform03 = 30;	//"AES/ECB/NoPadding"
	public static final int AES_Transform04 = 40;	//"AES/CBC/PKCS5PADDING"
	public static final int AES_Transform05 = 50;	//"AES/CBC/PKCS7PADDING"
	public static final int AES_Transform06 = 60;	//"AES/CBC/NoPadding"
	
	/**
	 * Its bytes become the AES key, so the returned string must encode to 16, 24 or 32 bytes or
	 * Cipher.init throws InvalidKeyException.
	 */
	static native String getEncKey(int iKey);
	
	private static String ecb_pkcs5_Transform = "AES/ECB/PKCS5PADDING";
	private static String ecb_pkcs7_Transform = "AES/ECB/PKCS7PADDING";
	private static String ecb_nopadding_Transform = "AES/ECB/NoPadding";
	private static String cbc_pkcs5_Transform = "AES/CBC/PKCS5PADDING";
	private static String cbc_pkcs7_Transform = "AES/CBC/PKCS7PADDING";
	private static String cbc_nopadding_Transform = "AES/CBC/NoPadding";
	
	/**
	 * Any code other than the six constants leaves the empty string, which Cipher.getInstance then
	 * rejects.
	 */
	private static String getTransform(int iTransform) {
		String sReturn = "";
		
		switch(iTransform) {
		
		case AESUtil.AES_Transform01:
			sReturn = ecb_pkcs5_Transform;
			break;
			
		case AESUtil.AES_Transform02:
			sReturn = ecb_pkcs7_Transform;
			break;
			
		case AESUtil.AES_Transform03:
			sReturn = ecb_nopadding_Transform;
			break;
			
		case AESUtil.AES_Transform04:
			sReturn = cbc_pkcs5_Transform;
			break;
			
		case AESUtil.AES_Transform05:
			sReturn = cbc_pkcs7_Transform;
			break;
			
		case AESUtil.AES_Transform06:
			sReturn = cbc_nopadding_Transform;
			break;

		}
		
		return sReturn;
	}
	
	/**
	 * Used only by encrypt's logged self-test. Any failure is swallowed and gives an empty string,
	 * because the builder is appended to only after doFinal succeeds. The real IV is used, so the
	 * 16 spaces stay in the result and the caller trims before comparing.
	 */
	private static String decryptWithIv(String sEncrypted, String sIv, int iKey, int iTransform) {
		String sEncKey = getEncKey(iKey);
		String sTransform = getTransform(iTransform);
		byte[] iv = Base64Coder.decode(sIv);
		byte[] encrypted = Base64Coder.decode(sEncrypted);
		
		StringBuilder decryptedStrBuilder = new StringBuilder("");
		try {
			SecretKeySpec key = new SecretKeySpec(sEncKey.getBytes(), "AES");
			Cipher cipher = Cipher.getInstance(sTransform);
			cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));
			
			byte[] decrypted = cipher.doFinal(encrypted);
			decryptedStrBuilder.append(new String(decrypted, "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return decryptedStrBuilder.toString();
	}
	
	public static String decrypt(String encryptedString, int iKey, int iTransform) throws UnsupportedEncodingException, InvalidKeyException, 
																NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, InvalidAlgorithmParameterException {
		String sEncKey = getEncKey(iKey);
		String sTransform = getTransform(iTransform);
		if(PrefInfos.isLogView) {
			Log.d("AESUtil", "Transform == " + sTransform);
			Log.d("AESUtil", "Encrypted == " + encryptedString);
		}
		
		SecretKeySpec key = new SecretKeySpec(sEncKey.getBytes(), "AES");
		Cipher cipher = Cipher.getInstance(sTransform);
		// This CBC test must match the one in encrypt, since the zero IV and the 32-byte cut only
		// work on text that encrypt wrapped in spaces.
		boolean isCbc = iTransform == AES_Transform04 || iTransform == AES_Transform05 || iTransform == AES_Transform06;
		if(isCbc) {
			//encrypt puts 16 spaces before the text, so the unknown IV spoils only that first block
			cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(new byte[16]));
		} else {
			cipher.init(Cipher.DECRYPT_MODE, key);
		}
		
		byte[] encrypted = Base64Coder.decode(encryptedString);
		if(PrefInfos.isLogView) {
			Log.d("AESUtil", "Encrypted Data Length == " + encrypted.length);
		}
		
		// Trace for "abc" under code 50: encrypt pads it to 35 bytes, giving 48 ciphertext bytes;
		// here doFinal returns 35 bytes and the CBC branch keeps 3 bytes from offset 16, "abc".
		// Input shorter than 32 plaintext bytes makes the length negative and the String
		// constructor throws.
		byte[] decrypted = cipher.doFinal(encrypted);
		if(isCbc) {
			//drops the 16 spaces encrypt puts on each side
			return new String(decrypted, 16, decrypted.length - 32, "UTF-8");
		}
		// ECB modes have no IV and no wrapping, so the whole plaintext is returned.
		return new String(decrypted, "UTF-8");
	}
	
	public static JSONObject encrypt(String originalString, int iKey, int iTransform) throws InvalidKeyException, NoSuchAlgorithmException, 
								InvalidParameterSpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
		String sEncKey = getEncKey(iKey);
		String sTransform = getTransform(iTransform);
		if(PrefInfos.isLogView) {
			Log.d("AESUtil", "Transform == " + sTransform);
			Log.d("AESUtil", "Original Message == " + originalString);
		}
		
		SecretKeySpec key = new SecretKeySpec(sEncKey.getBytes(), "AES");
		Cipher cipher = Cipher.getInstance(sTransform);
		// No IV is passed; for CBC the provider generates a random one, which is read back from
		// getParameters below.
		cipher.init(Cipher.ENCRYPT_MODE, key);
		
		AlgorithmParameters params = cipher.getParameters();
		byte[] iv = null;
		// When getParameters returns null, a zero array of 16 bytes is used so the IV length can
		// still be logged and encoded.
		if(params != null) {
			iv = params.getParameterSpec(IvParameterSpec.class).getIV();
		} else {
			iv = new byte[16];
		}
		
		byte[] encrypted = null;
		if(iTransform == AES_Transform04 || iTransform == AES_Transform05 || iTransform == AES_Transform06) {
			// The random IV is never sent to decrypt, which uses a zero IV, so only the first
			// block is garbled, and that block holds only spaces. With code 60 (no padding) the
			// plaintext bytes plus 32 must be a multiple of 16, or doFinal throws
			// IllegalBlockSizeException.
			encrypted = cipher.doFinal(("                "+originalString+"                ").getBytes());
		} else {
			encrypted = cipher.doFinal(originalString.getBytes());
		}
		if(PrefInfos.isLogView) {
			Log.d("AESUtil", "Encrypted Data Length == " + encrypted.length + ", IV Length == " + iv.length);
		}
		
		JSONObject inputJson = new JSONObject();
		String sEncrypted = "";
		String sIv = "";
		// The hex branch never sets sIv, so "IV" is sent as an empty string.
		if(iKey == AES_Key03) {
			StringBuffer strBuff = new StringBuffer(encrypted.length * 2);
			String sTemp;
			for(int i = 0 ; i < encrypted.length ; i++) {
				// Masking with 0xFF removes sign extension before formatting; byte -1 gives "0ff"
				// and keeps "ff", byte 5 gives "05", so every byte yields exactly two characters.
				sTemp = "0" + Integer.toHexString(encrypted[i] & 0xFF);
				strBuff.append(sTemp.substring(sTemp.length() - 2));
			}
			sEncrypted = strBuff.toString();
		} else {
			sEncrypted = new String(Base64Coder.encode(encrypted));
			sIv = new String(Base64Coder.encode(iv));
			
			// The round-trip check runs only when logging is on and the mode is CBC.
			if(PrefInfos.isLogView && (iTransform == AES_Transform04 || iTransform == AES_Transform05 || iTransform == AES_Transform06)) {
				String sDecrypted = decryptWithIv(sEncrypted, sIv, iKey, iTransform);
				Log.d("AESUtil", "Test Decrypted == " + sDecrypted);
				Log.d("AESUtil", "Test Compare Result == " + originalString.trim().equals(sDecrypted.trim()));
			}
		}
				
		// HttpsURLConnecter reads these two keys, "Value" and "IV", by name.
		inputJson.put("Value", sEncrypted);
		inputJson.put("IV", sIv);
		
		return inputJson;
	}

}
