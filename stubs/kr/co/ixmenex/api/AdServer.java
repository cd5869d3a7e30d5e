/*
 * Stand-in for the ad server that RunAdlatte calls (https://api.example, pointed at 127.0.0.1
 * by the hosts file and trust store settings in the README). It decrypts q with r as IV (key 2,
 * AES/CBC/PKCS7PADDING), reads the base64 fields and answers
 * <RESULT><RESULT_CODE>..</RESULT_CODE><RESULT_MESSAGE>..</RESULT_MESSAGE></RESULT>.
 * Encrypt: a missing device_id or scheme, or an undecryptable body, gives 3999; else 0 with a new
 * enckey for that device and scheme. Reward: an enckey that is not the one issued gives 3999; a
 * device and scheme already rewarded gives 7003; else 0.
 */
package kr.co.ixmenex.api;

import biz.source_code.base64Coder.Base64Coder;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

public class AdServer {
	private static final String PATH = "/ad_mobile/ex_service/";
	private final HttpsServer server;
	private final Map<String, String> issued = new HashMap<String, String>();
	private final Set<String> rewarded = new HashSet<String>();
	/** The decoded fields of each request received, in order. */
	public final List<Map<String, String>> received = new ArrayList<Map<String, String>>();

	/** Listens on 127.0.0.1:443 with the key store named by the adserver.keystore setting. */
	public AdServer() throws Exception {
		char[] password = "changeit".toCharArray();
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(System.getProperty("adserver.keystore"))) {
			keyStore.load(in, password);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keyStore, password);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext(PATH + "appexec_encrypt.php", exchange -> answer(exchange, true));
		server.createContext(PATH + "appexec_reward.php", exchange -> answer(exchange, false));
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private void answer(HttpExchange exchange, boolean encrypt) throws java.io.IOException {
		String code, message;
		Map<String, String> fields = decode(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
		synchronized (this) {
			received.add(fields);
			String device = fields.get("device_id"), scheme = fields.get("scheme");
			String who = device + "|" + scheme;
			if (device == null || device.isEmpty() || scheme == null || scheme.isEmpty()) {
				code = "3999";
				message = "bad_request";
			} else if (encrypt) {
				code = "0";
				message = UUID.randomUUID().toString().replace("-", "");
				issued.put(who, message);
			} else if (!issued.containsKey(who) || !issued.get(who).equals(fields.get("enckey"))) {
				code = "3999";
				message = "bad_enckey";
			} else if (!rewarded.add(who)) {
				code = "7003";
				message = "already_rewarded";
			} else {
				code = "0";
				message = "rewarded";
			}
		}
		byte[] body = ("<RESULT><RESULT_CODE>" + code + "</RESULT_CODE><RESULT_MESSAGE>" + message
				+ "</RESULT_MESSAGE></RESULT>").getBytes("UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** The request's fields, or none when the body does not decrypt. */
	private static Map<String, String> decode(String form) {
		Map<String, String> fields = new HashMap<String, String>();
		try {
			Map<String, String> params = new HashMap<String, String>();
			for (String pair : form.split("&")) {
				String[] kv = pair.split("=", 2);
				params.put(kv[0], URLDecoder.decode(kv.length > 1 ? kv[1] : "", "UTF-8"));
			}
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7PADDING");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AESUtil.getEncKey(AESUtil.AES_Key02).getBytes(), "AES"),
					new IvParameterSpec(Base64Coder.decode(params.get("r"))));
			JSONObject json = new JSONObject(new String(cipher.doFinal(Base64Coder.decode(params.get("q"))), "UTF-8").trim());
			for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
				String key = keys.next();
				fields.put(key, Base64Coder.decodeString(json.getString(key)));
			}
		} catch (Exception e) {
			fields.clear();
		}
		return fields;
	}
}
