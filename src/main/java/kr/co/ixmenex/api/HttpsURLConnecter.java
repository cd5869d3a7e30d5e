/*
 * Prepares a single POST request over HTTPS, installs a custom TrustManager and hostname verifier,
 * and adds the encrypted device info as the "UserInfo" and "r" headers. sendParams writes the
 * encrypted form body and readResponse then reads the reply and disconnects. Calls must follow the
 * order constructor, sendParams, readResponse, because the connection cannot be reused after
 * readResponse.
 */
package kr.co.ixmenex.api;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidParameterSpecException;
import java.util.Map;
import java.util.Set;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * HttpsURLConnection을 Setting하고 파라미터를 전송, 각종 정보를 읽어오기위한 클래스
 * 
 */
public class HttpsURLConnecter {
	/**
	 * Stays null if openConnection throws IOException, and then both later methods throw
	 * NullPointerException.
	 */
	private HttpsURLConnection connection = null;
	final HostnameVerifier hostnameVerifier;
	private JSONObject userInfo = null;
	
	/**
	 * 생성자
	 * @param uri 파라미터를 보낼 Server의 Rest API와 page path(Context의 서브URL)
	 */
	public HttpsURLConnecter(URL uri, Context context) {
		hostnameVerifier = new ConnecterHostnameVerifier(this);
		try {
			//SSLContext에 사용할 TrustManager를 선언
			TrustManager serverTrustManager = new ConnecterTrustManager(this);
			
			try {
				//TrustManager를 기본 SSLSocketFactory로 등록
				SSLContext sslcontext = SSLContext.getInstance("TLS");
				sslcontext.init(null, new TrustManager[] { serverTrustManager }, new SecureRandom());
				// This replaces the process-wide default factory for every later
				// HttpsURLConnection, and it does so again on each construction.
				HttpsURLConnection.setDefaultSSLSocketFactory(sslcontext.getSocketFactory());
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			//서버정보와 헤더 정보를 Setting
			connection = (HttpsURLConnection)uri.openConnection();
			connection.setHostnameVerifier(hostnameVerifier);			//Hostname verify
			connection.setDoOutput(true);								//POST방식이므로 OutputStream을 사용
			connection.setInstanceFollowRedirects(true);
			connection.setRequestMethod("POST");
			// Each limit is 3000 ms; if one runs out, SocketTimeoutException is thrown from the
			// later stream calls.
			connection.setConnectTimeout(3000);
			connection.setReadTimeout(3000);
			
			//user의 유저정보를 담기위한 Header part를 세팅
			try {
				// The field is always null at this point, so httpParam runs and encrypts again on
				// every construction.
				if(userInfo == null) {
					userInfo = new HeaderValueUserInfo(context).httpParam();
				}
				// If httpParam returned null, getString throws, the catch below absorbs it, and
				// the request is sent without these headers.
				connection.setRequestProperty("UserInfo", userInfo.getString("Value"));
				connection.setRequestProperty("r", userInfo.getString("IV"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Server와 연결된 connection에서 응답을 읽어오는 method
	 * @return
	 * @throws IOException
	 */
	protected final String readResponse() throws IOException {
		//Server에서 응답을 읽어오기위해 InputStream사용
		StringBuilder strBuilder = new StringBuilder();
		String buf;
		// getInputStream sends the request if it has not been sent yet, and it throws IOException
		// for HTTP error statuses.
		BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
		try {
			// Each line gets '\n' back, and trim removes the last one; a reply "a" then "b" gives
			// "a\nb\n", which becomes "a\nb".
			while((buf = reader.readLine()) != null) {
				strBuilder.append(buf + '\n');
			}
		} finally {
			reader.close();
			
			if(connection != null) {
				connection.disconnect();
			}
		}
		
		return strBuilder.toString().trim();
	}

	/**
	 * Server에 Parameter을 전송하는 method
	 * @param prms 파라미터 key와 value쌍으로 이루어진 key, value
	 * @throws IOException
	 * @throws InvalidKeyException 
	 * @throws NoSuchAlgorithmException 
	 * @throws NoSuchPaddingException 
	 * @throws IllegalBlockSizeException 
	 * @throws BadPaddingException 
	 * @throws InvalidParameterSpecException 
	 * @throws JSONException 
	 */
	protected final void sendParams(Map<String, String> prms) throws IOException, InvalidKeyException, NoSuchAlgorithmException, InvalidParameterSpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
		//파라미터를 담을 JSONObject
		JSONObject inputJson = new JSONObject();
		
		//keys와 key에매칭되는 value를 가져오기위해 미리 빼놓음.
		Set<String> keys = prms.keySet();
		// A missing DEVICE_ID or sch gives null, which encodeB64 turns into an empty but present
		// field; the email and key fields are left out when absent.
		String sDeviceId = prms.get("DEVICE_ID");	//DEVICE_ID
		String sAppName = prms.get("sch");			//AppName
		String sEmail = prms.get("emailAdress");	//Email Adress(없을수있음)
		String sEnckey = null;
		if(keys.contains("key")) {
			sEnckey = prms.get("key");
		}
		
		inputJson.put("device_id", PrefInfos.encodeB64(sDeviceId));
		inputJson.put("scheme", PrefInfos.encodeB64(sAppName));
		if(sEmail != null) {
			inputJson.put("email_address", PrefInfos.encodeB64(sEmail));
		}
		if(sEnckey != null) {
			inputJson.put("enckey", PrefInfos.encodeB64(sEnckey));
		}
		
		JSONObject retJson = AESUtil.encrypt(inputJson.toString(), AESUtil.AES_Key02, AESUtil.AES_Transform05);
		String sEncStr = retJson.getString("Value");
		String sIv = retJson.getString("IV");
		
		StringBuffer strBuff = new StringBuffer();
		// Base64 text can contain '+', '/' and '=', so both values are URL-encoded before going
		// into the form body.
		strBuff.append("q=").append(URLEncoder.encode(sEncStr));
		strBuff.append("&r=").append(URLEncoder.encode(sIv));
		
		//StringBuffer => OutputStream으로 변환
		PrintWriter writer = new PrintWriter(new OutputStreamWriter(connection.getOutputStream(), "UTF-8"));
		writer.write(strBuff.toString());
		writer.flush();
		writer.close();
	}
}
