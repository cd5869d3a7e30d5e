/*
 * Runs a stored, step-based flow for a reward request. A step number and an in-flight flag are
 * kept in the private "adlatteData" SharedPreferences, and start or action choose a branch from
 * the current step. When a request is due, an encrypt request and then a reward request are queued
 * on one single-thread executor. Replies are parsed from XML into RESULT_CODE and RESULT_MESSAGE,
 * turned into internal codes and reported through one static callback. Context, params, callback
 * and reward task are all static, so every instance shares them.
 */
package kr.co.ixmenex.api;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URL;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidParameterSpecException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RunAdlatte {
	
	/**
	 * Set by the constructor, and every static helper reads preferences through it, so a
	 * RunAdlatte must be built before start or action; a later instance replaces it for all.
	 */
	private static Context context;
	private static Map<String, String> params;
	/**
	 * Kept static so the encrypt task's hooks can cancel the reward task queued behind it; each
	 * newly queued pair replaces it.
	 */
	private static RewardRequestTask rewardTask;
	
	private static RunAdlatteCallback callback = null;
	/**
	 * One worker thread runs queued tasks one after another, in the order they were queued, so the
	 * encrypt request runs before the reward request.
	 */
	private static Executor executor = Executors.newSingleThreadExecutor();
	
	public RunAdlatte(Context context){
		this.context = context;
	}
	
	/**
	 * From notifyResult, resultCode carries a step and resultMessage the internal code as text;
	 * the task constructors instead pass -1 and an error code such as CPE_SDK_0002.
	 */
	public static interface RunAdlatteCallback {	public abstract void onResult(boolean isSuccess, Integer resultCode, String resultMessage); }
	
	/**
	 * Only the first callback is kept: while one is set, later calls are ignored until
	 * removeRunAdlatteCallBack clears it. A callback must be set before start or action, because
	 * notifyResult calls it directly.
	 */
	public void setRunAdlatteCallBack(RunAdlatteCallback callback){
		if(RunAdlatte.callback == null){
			RunAdlatte.callback = callback;
		}
	}
	
	public void removeRunAdlatteCallBack(){
		if(callback != null){
			RunAdlatte.callback = null;
		}
	}
	
	/**
	 * Branches on the stored step. Step 0 becomes 100 and reports success with step 100. Step 200
	 * queues the two requests, step 300 reports -20200, and any other step reports -1.
	 */
	public void start(){
		
		switch (getStep()) {
			case 0:
				
				saveStep(100);
				notifyResult(1);
				break;
				
			case 100:
				
				// Because of the fall-through, step 100 delivers -1 to the callback twice.
				notifyResult(-1);
				/** default로 이어짐 */
			default:
				notifyResult(-1);
				break;
				
			case 200:			
				
				// The in-flight flag (stored as "isNetworkConnect") is set here and cleared when
				// the reward task starts or the encrypt call fails, so repeated calls in between
				// queue nothing more.
				if(!isRequestInFlight()){
					saveRequestInFlight(true);
					executor.execute( new EncryptRequestTask(context).future() );
					rewardTask = new RewardRequestTask(context);
					executor.execute( rewardTask.future() );
				}
				
				break;
				
			case 300:		
				// Reporting -20200 also stores step -110, so later start or action calls fall to
				// default and report -1.
				notifyResult(-20200);
				break;
		}
	}

	/**
	 * Unlike start, action moves steps 0 and 100 to 200 and queues the requests right away; step
	 * 300 reports -20200 and any other step, including negative ones, reports -1.
	 */
	public void action(){
		switch (getStep()) {
			case 0:
				// There is no break: 0 is saved as 100, then falls into the branch below, which
				// saves 200 at once.
				saveStep(100);
			case 100:
			case 200:
				
				saveStep(200);
				// Both tasks are built here on the caller's thread, so the two device-param
				// collections, and any error callbacks from them, happen before either request
				// runs.
				if(!isRequestInFlight()){
					saveRequestInFlight(true);
					executor.execute( new EncryptRequestTask(context).future() );
					rewardTask = new RewardRequestTask(context);
					executor.execute( rewardTask.future() );
				}
				
				break;
				
			case 300:		
				notifyResult(-20200);
				break;
				
			default:
				notifyResult(-1);
				break;
		}
	}

	/**
	 * commit writes synchronously, so a following getStep, such as the one in notifyResult, reads
	 * the new step.
	 */
	private static void saveStep(int step){
		
		SharedPreferences pref = context.getSharedPreferences("adlatteData", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		
		edit.putInt("step", step);
		edit.commit();
	}
	
	/**
	 * Any failure, such as a context that was never set, is swallowed and read as step 0, the
	 * starting step.
	 */
	private static int getStep(){
		int result = 0;
		try {
			SharedPreferences pref = context.getSharedPreferences("adlatteData", Context.MODE_PRIVATE);
			result = pref.getInt("step", 0);
		} catch (Exception e) { }

		return result;
	}

	private static void saveRequestInFlight(boolean inFlight){
		
		SharedPreferences pref = context.getSharedPreferences("adlatteData", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		
		edit.putBoolean("isNetworkConnect", inFlight);
		edit.commit();
	}
	
	/**
	 * As with getStep, a read failure counts as not in flight.
	 */
	private static boolean isRequestInFlight(){
		boolean result = false;
		try {
			SharedPreferences pref = context.getSharedPreferences("adlatteData", Context.MODE_PRIVATE);
			result = pref.getBoolean("isNetworkConnect", false);
		} catch (Exception e) { }
		return result;
	}
	
	/**
	 * Turns an internal code into one callback. The stored step is passed as resultCode, the code
	 * as text is the message, and only code 1 counts as success. Codes -10100, -20200 and -20500
	 * first store the negative step -100, -110 or -200 and report that step instead; after that,
	 * start and action only report -1. A null or unknown code reports nothing.
	 */
	private static void notifyResult(Integer receiverCode){
		int step = getStep();
		if(receiverCode != null){
			switch (receiverCode) {
				case -1000:
					callback.onResult(false, step, String.valueOf(-1000));
					break;
					
				case -2000: 	/** 요청 중 예외 발생 */
					callback.onResult(false, step, String.valueOf(-2000));
					break;
				case -3000:
					callback.onResult(false, step, String.valueOf(-3000));
					break;
					
				case -4000:		/** xml 파싱 오류 */
					callback.onResult(false, step, String.valueOf(-4000));
					break;
					
				case -5000:		/** api 서버 response 오류 */
					callback.onResult(false, step, String.valueOf(-5000));
					break;
					
				case -1:
					callback.onResult(false, step, String.valueOf(-1));
					break;
					
				case 1:			/** 성공 */
					callback.onResult(true, step, String.valueOf(1));
					break;
				
				/** Encrypt Error */
				case -10000:	/** 정의 안된 오류 */
					callback.onResult(false, step, String.valueOf(-10000));
					break;
					
				case -10100:
					saveStep(-100);
					callback.onResult(false, -100, String.valueOf(-10100));
					break;
				
				case -10200:
					callback.onResult(false, step, String.valueOf(-10200));
					break;
					
				case -10300:
					callback.onResult(false, step, String.valueOf(-10300));
					break;
					
				case -10400:
					callback.onResult(false, step, String.valueOf(-10400));
					break;
					
				/** Reward Error */
				case -20000:	/** 정의 안된 오류 */
					callback.onResult(false, step, String.valueOf(-20000));
					break;
				case -20100:
					callback.onResult(false, step, String.valueOf(-20100));
					break;
				case -20200:
					saveStep(-110);
					callback.onResult(false, -110, String.valueOf(-20200));
					break;
				case -20300:
					callback.onResult(false, step, String.valueOf(-20300));
					break;
				case -20400:
					callback.onResult(false, step, String.valueOf(-20400));
					break;
				case -20500:
					saveStep(-200);
					callback.onResult(false, -200, String.valueOf(-20500));
					break;
				case -20600:
					callback.onResult(false, step, String.valueOf(-20600));
					break;
				case -20700:
					callback.onResult(false, step, String.valueOf(-20700));
					break;
					
				default:
					break;
			}
		}
	}

	
	/**
	 * Sends the device params to the encrypt endpoint. On RESULT_CODE 0 it stores RESULT_MESSAGE
	 * as "key" in the shared params; any other outcome cancels the queued reward request.
	 */
	private static final class EncryptRequestTask extends SafeAsyncTask {
		
		private Context context;
		
		/**
		 * Fills the static params at construction on the caller's thread. A collection error is
		 * reported at once with -1 and the error code, but the task is still queued.
		 */
		private EncryptRequestTask(Context context){
			this.context = context;
			
			// Each task constructor replaces the static params, so when both tasks are built in a
			// row, the encrypt request and the reward request both send the map built for the
			// reward task.
			params = collectDeviceParams();
			if(Boolean.parseBoolean(params.get("isError"))){
				callback.onResult(false, -1, params.get("errorMessage"));
			}
		}
		
		@Override
		public Object call() throws IOException, InvalidKeyException, NoSuchAlgorithmException, InvalidParameterSpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
			
			URL url = new URL("https://api.example/ad_mobile/ex_service/appexec_encrypt.php");
			HttpsURLConnecter connecter = new HttpsURLConnecter(url, context);
			connecter.sendParams(params);
			
			// A null from parseResponse means the failure has already been reported as -5000 or
			// -4000.
			return parseResponse(connecter.readResponse());
		}
		
		@Override
		public void onSuccess(Object feedback) {
			Map<String, String> params = (Map<String, String>) feedback;
			
			if(params != null){
				// A RESULT_CODE text that is not numeric throws NumberFormatException here.
				Integer resultCode = Integer.valueOf(params.get("RESULT_CODE"));
				String resultMessage = params.get("RESULT_MESSAGE");
				
				switch (resultCode) {
					
					case 0:		/** 정상실행 */
						// The key goes into the same static map the reward request sends; for
						// example, code 0 with message m leaves params "key" = m.
						RunAdlatte.params.put("key", resultMessage);
						break;
					case 7999:
						notifyResult(-10200);
						break;
						
					case 8999:
						notifyResult(-10300);
						break;
						
					case 3999:
						notifyResult(-10100);
						break;
						
					default: 	/** 정의 안된 에러 */
						notifyResult(-10000);
						break;
				}
				
				/** 정상실행이 아닐경우 rewardTask를 취소한다. */
				if(resultCode != 0){
					// The flag is cleared before the cancel so the next start or action can queue
					// a fresh pair.
					saveRequestInFlight(false);
					rewardTask.cancel(true);
				}
			} else {
				// An unreadable answer (already reported) cancels the reward request too.
				saveRequestInFlight(false);
				rewardTask.cancel(true);
			}
		}

		@Override
		public void onException(Exception error) {
			// A failed encrypt call, whether from network, crypto or JSON errors, reports -2000,
			// clears the flag and cancels the queued reward task.
			notifyResult(-2000);
			error.printStackTrace();
			saveRequestInFlight(false);
			rewardTask.cancel(true);
		}
	}
	
	private static final class RewardRequestTask extends SafeAsyncTask {
		
		private Context context;
		
		private RewardRequestTask(Context context){
			this.context = context;
			
			params = collectDeviceParams();
			if(Boolean.parseBoolean(params.get("isError"))){
				callback.onResult(false, -1, params.get("errorMessage"));
			}
		}
		
		@Override
		protected void onPreExecute(){
			// The flag is cleared as the reward request begins, so start or action can queue a new
			// pair while this one is still running.
			saveRequestInFlight(false);
			super.onPreExecute();
		}

		@Override
		public Object call() throws IOException, InvalidKeyException, NoSuchAlgorithmException, InvalidParameterSpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
			
			URL url = new URL("https://api.example/ad_mobile/ex_service/appexec_reward.php");
			HttpsURLConnecter connecter = new HttpsURLConnecter(url, context);
			connecter.sendParams(params);
			
			return parseResponse(connecter.readResponse());
		}
		
		@Override
		public void onSuccess(Object feedback) {
			Map<String, String> params = (Map<String, String>) feedback;
			
			// A null reply was already reported by parseResponse, so nothing more is sent here.
			if(params != null){
				
				Integer resultCode = Integer.valueOf(params.get("RESULT_CODE"));
				
				// Code 0 reports success with the current step. 7003 and 7004 both map to -20200,
				// which also stores step -110, and 7006 maps to -20500, which stores step -200.
				switch (resultCode) {
					
					case 0:
						notifyResult(1);
						break;
					case 3999:
						notifyResult(-20100);		
						break;
					case 7003:
						notifyResult(-20200);
						break;
					case 7004:
						notifyResult(-20200);
						break;
					case 7005:
						notifyResult(-20400);
						break;
					case 7006:
						notifyResult(-20500);
						break;
					case 8999:
						notifyResult(-20600);
						break;
					case 9999:
						notifyResult(-20700);
						break;
					default:	/** 정의되지 안음 */
						notifyResult(-20000);
						break;
				}
			}
		}
		
		@Override
		public void onException(Exception error) {
			// Only -2000 is reported here, since the in-flight flag was cleared when the task
			// began.
			notifyResult(-2000);
			error.printStackTrace();
		}
	}
	
	/**
	 * Reads an XML reply into a two-entry map taken from the text of the first RESULT_CODE and
	 * RESULT_MESSAGE elements. An empty or blank reply, or an HTML page, reports -5000 and returns
	 * null. Any parse failure reports -4000 and returns null.
	 */
	private static Map<String, String> parseResponse(String response){
		
		Map<String, String> result = null;
		// For example, a reply that starts with "<!DOCTYPE html" is treated as a server error page
		// and is not parsed.
		if(response.length() == 0 || response.trim().equals("") || response.startsWith("<!DOCTYPE html")){	
			try {
				// The wrapping keeps an exception thrown by the callback from escaping the parse.
				notifyResult(-5000);
			} catch (Exception e) { e.printStackTrace(); }
		} else {
			result = new HashMap<String, String>();
			try {
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				/** DOCTYPE(외부 엔티티) 차단, 지원하지 않는 파서는 그대로 진행 */
				try {
					factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				} catch (ParserConfigurationException ignored) { }
				DocumentBuilder builder = factory.newDocumentBuilder();
				// Every space is removed before parsing, so a message such as "a b" arrives as
				// "ab". Trimming first drops leading whitespace, which must not come before an XML
				// declaration.
				Document document = builder.parse(new ByteArrayInputStream(response.trim().replace(" ", "").getBytes("utf-8")));
				Element element = document.getDocumentElement();
				
				NodeList resultCode = element.getElementsByTagName("RESULT_CODE");
				NodeList resultMessage = element.getElementsByTagName("RESULT_MESSAGE");
				
				// item(0) is null when a tag is missing, and getFirstChild is null when a tag is
				// empty; either case throws here or just below and ends in the -4000 branch.
				Node detailCode_node = resultCode.item(0).getFirstChild();
				Node detailMessage_node = resultMessage.item(0).getFirstChild();
				
				String detailCode = detailCode_node.getNodeValue();
				String detailMessage = detailMessage_node.getNodeValue();
				
				result.put("RESULT_CODE", detailCode);
				result.put("RESULT_MESSAGE", detailMessage);
			} catch (Exception e) {
				try {
					notifyResult(-4000);
				} catch (Exception ex) { ex.printStackTrace(); }
				e.printStackTrace();
				// Any partly filled entries are dropped, so callers get null and never a
				// half-filled map.
				result = null;
			}
		}
		return result;
	}
	
	/**
	 * Builds the request map. The first com.google account gives emailAdress, the app's own
	 * package name gives sch, and the device id, encrypted with AESUtil, gives DEVICE_ID. On
	 * success isError is "false". On failure isError is "true" with a code, and the method returns
	 * early: CPE_SDK_0002 for the package lookup, CPE_SDK_0003 for the device id, and CPE_SDK_0010
	 * for other errors such as reading the accounts.
	 */
	private static Map<String, String> collectDeviceParams() {
		
		Map<String, String> params = new HashMap<String, String>();
		try {
			
			/** 계정 Email */
			try {Account[] accounts = AccountManager.get(context).getAccounts();
				// If there is no com.google account, emailAdress is left out and the rest still
				// runs.
				for (Account account : accounts) {
					if (account.type.equals("com.google")) {	/** 구글 계정일 경우 */
						params.put("emailAdress", account.name);	/** 구글 id */
						break;
					}
				}
				
				String packageName = "";
				try {
					packageName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
					
					params.put("isError", "true");
					params.put("errorMessage", "CPE_SDK_0002");
					return params;
				}
				params.put("sch", packageName);	/** 패키지 명 */
				
				try {
					// A SecurityException from getDeviceId is reported as CPE_SDK_0003.
					String deviceID = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
					JSONObject encDeviceID = AESUtil.encrypt(deviceID, AESUtil.AES_Key01, AESUtil.AES_Transform01);
					// Only the Value field of the JSON returned by AESUtil.encrypt is sent.
					params.put("DEVICE_ID", encDeviceID.getString("Value"));	/** 단말기 ID */
				} catch (Exception e) {
					e.printStackTrace();
					
					params.put("isError", "true");
					params.put("errorMessage", "CPE_SDK_0003");
					return params;
				}
				
				params.put("isError", "false");
			} catch (Exception e) {
				params.put("isError", "true");
				params.put("errorMessage", "CPE_SDK_0010");
				return params;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return params;
	}
}
