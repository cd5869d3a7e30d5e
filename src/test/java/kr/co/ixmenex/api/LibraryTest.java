/*
 * Tests the helper classes of this package directly, without an activity: the form post in Utill
 * against a local JDK HttpServer, AESUtil encryption, the encrypted user-info header, and the XML
 * reply parser in RunAdlatte. decryptCbc opens a CBC result with the library key and the returned
 * IV through javax.crypto alone, so the encrypt output is checked without relying on
 * AESUtil.decrypt. parseResponse is private and static, so it is reached by reflection and invoked
 * with a null receiver.
 */
package kr.co.ixmenex.api;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import biz.source_code.base64Coder.Base64Coder;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    @Test
    public void downloadHtmlPostsTheFieldsAndReadsTheBody() throws Exception {
        List<String> bodies = new ArrayList<String>();
        // Port 0 lets the system pick a free port, read back to build the URL; the handler records
        // each posted body.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/page", exchange -> {
            bodies.add(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
            byte[] body = "hello\nworld".getBytes();
            // Any query string gets status 500, which is how the ?fail call below gets an error
            // response.
            exchange.sendResponseHeaders(exchange.getRequestURI().getQuery() == null ? 200 : 500, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/page";
        try {
            // Each line read comes back followed by a newline, so the two-line body gains a
            // trailing one; with the flag true only device_id and scheme are posted.
            assertEquals("hello\nworld\n", Utill.downloadHtml(url, true, "D1", "S1", "K1", "E1"));
            assertEquals("device_id=D1&scheme=S1", bodies.get(0));
            // With the flag false, enkey and the e-mail are added, the e-mail URL-encoded so + &
            // and @ become %2B %26 and %40.
            assertEquals("hello\nworld\n", Utill.downloadHtml(url, false, "D1", "S1", "K1", "kim+tide&co@mail.example"));
            assertEquals("device_id=D1&enkey=K1&scheme=S1&email_address=kim%2Btide%26co%40mail.example", bodies.get(1));
            // An error status gives an empty string.
            assertEquals("", Utill.downloadHtml(url + "?fail", true, "D1", "S1", "K1", "E1"));
        } finally {
            server.stop(0);
        }
        // The server is stopped by now, so the connection fails and the method returns Connect
        // fail instead of throwing.
        assertEquals("Connect fail", Utill.downloadHtml(url, true, "D1", "S1", "K1", "E1"));
    }

    @Test
    public void aesRoundTripsAndCbcGivesAnIv() throws Exception {
        JSONObject ecb = AESUtil.encrypt("device-123", AESUtil.AES_Key01, AESUtil.AES_Transform01);
        // The ECB result still carries an IV field, always the same string, and decrypt restores
        // the value.
        assertEquals("AAAAAAAAAAAAAAAAAAAAAA==", ecb.getString("IV"));
        assertEquals("device-123", AESUtil.decrypt(ecb.getString("Value"), AESUtil.AES_Key01, AESUtil.AES_Transform01));
        JSONObject cbc = AESUtil.encrypt("device-123", AESUtil.AES_Key02, AESUtil.AES_Transform05);
        // CBC returns a fresh 16-byte IV, one AES block.
        assertEquals(16, Base64Coder.decode(cbc.getString("IV")).length);
        assertEquals("device-123", decryptCbc(cbc).trim());
        assertEquals("device-123", AESUtil.decrypt(cbc.getString("Value"), AESUtil.AES_Key02, AESUtil.AES_Transform05));
        // With Key03 the value is 32 lowercase hex digits, so for that key encrypt emits hex
        // rather than Base64; one input byte pads to one 16-byte block, which is 32 hex digits.
        assertTrue(AESUtil.encrypt("x", AESUtil.AES_Key03, AESUtil.AES_Transform01).getString("Value").matches("[0-9a-f]{32}"));
    }

    static String decryptCbc(JSONObject sealed) throws Exception {
        // The key bytes come from getEncKey's string, so its length must be a valid AES key size
        // or init throws.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7PADDING");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AESUtil.getEncKey(AESUtil.AES_Key02).getBytes(), "AES"),
                new IvParameterSpec(Base64Coder.decode(sealed.getString("IV"))));
        return new String(cipher.doFinal(Base64Coder.decode(sealed.getString("Value"))), "UTF-8");
    }

    @Test
    public void userInfoHeaderCarriesTheDeviceFields() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The ANDROID_ID set here is what DeviceKey3 is derived from, checked below against a
        // fixed value.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "abc");
        JSONObject info = new JSONObject(decryptCbc(new HeaderValueUserInfo(context).httpParam()).trim());
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", Base64Coder.decodeString(info.getString("DeviceKey3")));
        assertEquals("com.solsavo.dev", Base64Coder.decodeString(info.getString("AppName")));
        assertEquals("1.0.0", Base64Coder.decodeString(info.getString("AppVersion")));
        // getIMEI gives an empty string both for a null context and when read-phone-state
        // permission is denied, and the header is still built in that case.
        assertEquals("", HeaderValueUserInfo.getIMEI(null));
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        assertEquals("", HeaderValueUserInfo.getIMEI(context));
        assertTrue(decryptCbc(new HeaderValueUserInfo(context).httpParam()).contains("DeviceKey3"));
        assertEquals("YWJj", PrefInfos.encodeB64("abc"));
        assertEquals("", PrefInfos.encodeB64(null));
    }

    @Test
    public void parseResponseReportsBadBodies() throws Exception {
        List<String> results = new ArrayList<String>();
        // parseResponse is static, so the recording callback set through this second instance must
        // be held where a static method reaches it; the first call clears any earlier one.
        new RunAdlatte(RuntimeEnvironment.getApplication()).removeRunAdlatteCallBack();
        new RunAdlatte(RuntimeEnvironment.getApplication()).setRunAdlatteCallBack((ok, step, msg) -> results.add(msg));
        Method parse = RunAdlatte.class.getDeclaredMethod("parseResponse", String.class);
        parse.setAccessible(true);
        // An empty body and an HTML page report -5000, a reply with code 0 and a body that is not
        // XML report -4000, and each returns null.
        assertNull(parse.invoke(null, ""));
        assertNull(parse.invoke(null, "<!DOCTYPE html><html></html>"));
        assertNull(parse.invoke(null, "<RESULT><RESULT_CODE>0</RESULT_CODE></RESULT>"));
        assertNull(parse.invoke(null, "not xml"));
        assertEquals(List.of("-5000", "-5000", "-4000", "-4000"), results);
        // A nonzero code returns the tag values as a map, with spaces removed from the text, so "a
        // b" reads "ab".
        Map<?, ?> ok = (Map<?, ?>) parse.invoke(null, "<RESULT><RESULT_CODE>7003</RESULT_CODE><RESULT_MESSAGE>a b</RESULT_MESSAGE></RESULT>");
        assertEquals("7003", ok.get("RESULT_CODE"));
        assertEquals("ab", ok.get("RESULT_MESSAGE"));
    }
}
