/*
 * Posts UTF-8 form fields to a URL and returns the reply body, and logs messages under the
 * RunAdlatte tag. For https addresses it first installs a TLS socket factory built on a
 * PlatformTrustManager as the process-wide HttpsURLConnection default. It then sets the shared
 * PlatformHostnameVerifier on the connection. A reply other than 200 gives an empty string, and
 * any exception gives "Connect fail".
 */
package kr.co.ixmenex.api;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

public class Utill {

	/**
	 * One verifier instance is shared by every connection this class opens.
	 */
	final static HostnameVerifier hostnameVerifier = new PlatformHostnameVerifier();

	public static String downloadHtml(String address, boolean isDeviceIdCertify, String deviceId, String scheme, String encyKey, String emailID){

		StringBuilder str = new StringBuilder();

		try {
			String encoding = "UTF-8"; 
			URL url = new URL(address);
			HttpURLConnection conn = null;

			if(url.getProtocol().equalsIgnoreCase("https")){
				TrustManager[] trustManagers = new TrustManager[] { new PlatformTrustManager() };

				try {
					SSLContext sc = SSLContext.getInstance("TLS");
					sc.init(null, trustManagers, new SecureRandom());
					// This changes the default for every later HttpsURLConnection in the process,
					// not only this one; if setup fails, the previous default stays and the
					// request still goes ahead.
					HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
				} catch (Exception e) {
					e.printStackTrace();
				}
				HttpsURLConnection httpsURLConnection = (HttpsURLConnection) url.openConnection();
				httpsURLConnection.setHostnameVerifier(hostnameVerifier);
				conn = httpsURLConnection;
			}else{
				conn = (HttpURLConnection) url.openConnection();
			}

			if(conn != null) {

				conn.setDoOutput(true);
				conn.setRequestMethod("POST");

				StringBuffer params = new StringBuffer();
				// With isDeviceIdCertify the body is only device_id and scheme; otherwise it also
				// carries enkey and email_address. String.valueOf turns a null argument into the
				// text "null" before it is encoded.
				params.append("device_id="+URLEncoder.encode(String.valueOf(deviceId), encoding)+"&");
				if(isDeviceIdCertify){
					params.append("scheme="+URLEncoder.encode(String.valueOf(scheme), encoding));
				}else{
					params.append("enkey="+URLEncoder.encode(String.valueOf(encyKey), encoding)+"&scheme="+URLEncoder.encode(String.valueOf(scheme), encoding)
							+"&email_address="+URLEncoder.encode(String.valueOf(emailID), encoding));
				}

				OutputStreamWriter outStream = new OutputStreamWriter(conn.getOutputStream(), "UTF-8");
				PrintWriter writer = new PrintWriter(outStream);
				writer.write(params.toString());
				writer.flush();
				writer.close();

				if(conn.getResponseCode() == HttpURLConnection.HTTP_OK) {

					setLog("RunAdlatteUtill","connected");

					BufferedReader reader=new BufferedReader(new InputStreamReader(conn.getInputStream(),encoding));
					String line;

					try {
						while ((line = reader.readLine()) != null){
							// Each line gets '\n' added, so the result ends with a newline and
							// CRLF line endings become LF.
							str.append(line+'\n');
						}
					} finally {
						reader.close();
						conn.disconnect();
					}

				}else{
					// A status other than 200 leaves the builder empty, so "" is returned and the
					// error body is never read.
					setLog("RunAdlatteUtill","disconnect");

					conn.disconnect();
				}
			}
		} catch (Exception e) {
			setLog("RunAdlatteUtill",e.getMessage());
			// Failures return this marker text instead of throwing; the exception message is only
			// logged.
			return "Connect fail";
		}

		return str.toString();
	}

	public static void setLog(String className, String msg) {
		Log.i("RunAdlatte", "[" + className + "] " + msg);
	}

}
