/*
 * Collects app and device details, Base64-encodes each one through PrefInfos.encodeB64, serializes
 * them as JSON and encrypts the text with AESUtil.encrypt using key 2 and transform 50. Each
 * lookup is wrapped on its own, so a failed lookup leaves an empty value instead of aborting. The
 * encrypted Value/IV object is what HttpsURLConnecter sends in its request headers.
 */
package kr.co.ixmenex.api;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 헤더값들과 유저 정보 JSON Data를 만든다.
 * 
 */
public class HeaderValueUserInfo {
	
	/**
	 * IMEI를 얻어온다.
	 * @param context
	 * @return
	 */
	public static String getIMEI(Context context) {
		// Never returns null: a null context, a SecurityException or a null device id all give an
		// empty string.
		String sReturn = "";
		
		if(context != null) {
			try {
				sReturn = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			} catch (SecurityException e) {
				//no permission to read it, or the platform no longer gives it to apps
				e.printStackTrace();
			}
			if(sReturn == null) {
				sReturn = "";
			}
		}
		
		return sReturn;
	}
	
	/**
	 * Must be non-null, because httpParam dereferences it outside any NullPointerException
	 * handler.
	 */
	private Context context = null;
	
	public HeaderValueUserInfo(Context context) {
		this.context = context;
	}
	
	/**
	 * 유저의 정보를 JSON Data로 만들어 리턴해준다.
	 * @return 유저 정보
	 */
	public JSONObject httpParam() {
		JSONObject inputJson = new JSONObject();
		PackageInfo pi = null;
		try {
			// pi stays null if the package lookup fails; its AppVersion value is later replaced by
			// the Base64 one.
			pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		//MAC ADDRESS
		String macAddress = "";
		try {
			macAddress = ((WifiManager)context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		//Jailbreak
    	String checkJailBreak = "";
    	try{
    	    // If exec succeeds, the process is destroyed at once and "1" is recorded. Any
    	    // exception, such as an IOException when no su binary exists, records "0".
    	    Runtime.getRuntime().exec("su").destroy();
    	    Log.i("crom", "Jailbreak = 1");
    	    checkJailBreak = "1";
    	}
    	catch (Exception e) { 
    		Log.i("crom", "Jailbreak = 0");
    		checkJailBreak = "0";
    	} 
    	
    	//AppName
    	String sAppName = "";
    	String sAppVersion = "";
    	try{
    		sAppVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    		sAppName = context.getPackageName();
    	} catch (Exception m) {
    		m.printStackTrace();
    	}
    	
    	//Carrier Information
    	String carrierInfo = "";
    	try {
    		TelephonyManager telephonyManager = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE));
    		carrierInfo = telephonyManager.getNetworkOperatorName();
    	} catch (Exception m) {
    		m.printStackTrace();
    	}

		try {
			// The plain AppName and AppVersion values put here are replaced by the Base64 values
			// at the later puts, because JSONObject.put overwrites an existing key.
			inputJson.put("AppName", context.getPackageName());
			
			if (pi != null) {
				inputJson.put("AppVersion", pi.versionName);
			} else {
				inputJson.put("AppVersion", "null");
			}

			// encodeB64 turns a null value, such as a missing MAC address, into an empty string.
			inputJson.put("OSVersion", PrefInfos.encodeB64(Build.VERSION.RELEASE));
			inputJson.put("ModelName", PrefInfos.encodeB64(Build.MODEL));
			inputJson.put("MachineName", PrefInfos.encodeB64(Build.FINGERPRINT));
			inputJson.put("DeviceKey1", PrefInfos.encodeB64(macAddress));
			inputJson.put("DeviceKey2", PrefInfos.encodeB64(getIMEI(context)));
			inputJson.put("DeviceKey3", PrefInfos.encodeB64(ODIN.getODIN1(context)));
			inputJson.put("Jailbreak", PrefInfos.encodeB64(checkJailBreak));
			inputJson.put("AppName", PrefInfos.encodeB64(sAppName));
			inputJson.put("AppVersion", PrefInfos.encodeB64(sAppVersion));
			inputJson.put("CarrierInfo", PrefInfos.encodeB64(carrierInfo));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		JSONObject retJson = null;
		try {
			// Returns null when encryption fails; the constructor of HttpsURLConnecter catches the
			// resulting exception and omits the headers.
			retJson = AESUtil.encrypt(inputJson.toString(), AESUtil.AES_Key02, AESUtil.AES_Transform05);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return retJson;
	}
}
