/*
 * Connects the app, running in a LoaderActivity, to a set of SDK modules: hub login, in-app
 * purchase, push, news banner, active-user checks, ad and tracking libraries, store billing
 * activities, analytics and a SoundPool. Public entry methods forward one call to a module and
 * return its immediate status. Results that arrive later in callbacks are stored in fields that
 * matching getters return, so callers poll. A request method first resets its status field
 * (isCallback to 0, Daldavel_HubErrorCode to -1), and the callback replaces it. onCreate builds
 * the modules, the lifecycle methods pause and resume them, and onDestroy releases them and ends
 * the process.
 */
package com.solsavo.dev;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daldavel.ad.mopub.ADManager;
import com.daldavel.ad.mopub.ADType;
import com.daldavel.ad.mopub.MopubManagerNotifier;
import com.daldavel.cpi.chartboost.ChartBoostManager;
import com.daldavel.cpi.chartboost.ChartBoostManagerNotifier;
import com.daldavel.module.activeuser.ActiveUser;
import com.daldavel.module.activeuser.appversioncheck.AppVersionCheckListener;
import com.daldavel.module.inapp.InApp;
import com.daldavel.module.inapp.InAppCallback;
import com.daldavel.module.newsbanner2.NewsBanner;
import com.daldavel.module.newsbanner2.NewsBannerCallBack;
import com.daldavel.module.push.Push;
import com.daldavel.module.push.PushCallback;
import com.daldavel.peppermint.Peppermint;
import com.daldavel.peppermint.PeppermintCallback;
import com.fiksu.asotracking.FiksuTrackingManager;
import com.flurry.android.FlurryAgent;
import com.gc.android.market.api.MarketSession;
import com.gc.android.market.api.model.Market;
import com.ideaworks3d.marmalade.LoaderActivity;
import com.igaworks.AdPOPcornTracerSDK.interfaces.TracerLauncher;
import com.inmobi.adtracker.androidsdk.IMAdTracker;

import it.partytrack.sdk.ReferrerReceiver;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.ixmenex.api.RunAdlatte;

import net.gree.reward.sdk.GreeRewardFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the module callback interfaces itself, so push, in-app, news banner, ChartBoost and
 * ad events land on this instance. They are turned into the polled fields declared below.
 */
public class MainActivity extends LoaderActivity  implements PushCallback, InAppCallback, NewsBannerCallBack, ChartBoostManagerNotifier, MopubManagerNotifier, ADType {

	public SKT myskt;
	private ProgressDialog pDlg;
	private String AID = "OA00292949";
	/**
	 * Only LGT_VALUE is read in this class, when s3eLGTInit copies it into PURCHASE.
	 */
	private static int SKT_VALUE = 0;
	private static int KAF_VALUE = 1;
	private static int LGT_VALUE = 2;
	/**
	 * Static, so it keeps its value across instances within the process. Only s3eLGTInit assigns
	 * it.
	 */
	private static int PURCHASE;
	/**
	 * Set by s3eSKTIAPLIBInit and copied into every intent sent to the SKT activity. They stay
	 * null and 0 until that call.
	 */
	private String InitAppID;
	private String InitIP;
	private int InitPort;
	/**
	 * Gate for s3eSKTsendItemWholeAuth, s3eSKTsendItemAuth, s3eSKTsendItemUse and
	 * s3eSKTsendBPData, which return 0 or null while it is false. onCreate clears it and
	 * s3eSKTIAPLIBInit sets it.
	 */
	private boolean IAPLIBInitCalled;
	/**
	 * Set by s3eLGTInit, and s3eLGTbuyItemDlg returns 0 until then. Nothing in this class clears
	 * it.
	 */
	private boolean LGTIAPLIBInitCalled;
	/**
	 * Static reference to the instance whose onCreate ran last. Both InApp constructions pass it
	 * instead of this.
	 */
	private static MainActivity m_Activity;
	/**
	 * Cached and reused across calls. putExtras merges into an intent's existing extras, so a key
	 * set by an earlier call stays until a later call sets it again. For example, after
	 * s3eSKTpopPurchaseDlg, the intent sent by s3eSKTsendItemWholeAuth still carries the old PID
	 * and ProductDescription.
	 */
	private Intent SKTIntent;
	private Intent KAFIntent;
	private Intent LGTIntent;
	private String Msg;
	/**
	 * Static list that every onCreate adds to and that finishAll walks. Nothing in this class
	 * removes entries.
	 */
	private static ArrayList<Activity> activities = new ArrayList<Activity>();
	/**
	 * Null until s3eDaldavel_HubInitialize and again after s3eDaldavel_HubUninitialize. The hub
	 * request methods call it without a null check, so they need an initialized hub.
	 */
	private Peppermint pepper_ = null;
	/**
	 * Built in onCreate and set to null in onDestroy. inApp can also be dropped and rebuilt by the
	 * in-app uninitialize and initialize methods.
	 */
	InApp inApp = null;
	Push push = null;
	NewsBanner newsbanner = null;
	ActiveUser activeUser = null;
	Context mThis;
	/**
	 * Boxed flags. ispause makes onPause and onResume act only on a change, so modules are paused
	 * once per pause and resumed only after one.
	 */
	Boolean  isCreate =false;
	Boolean  ispause =false;

	TextView mTextView;
	LinearLayout mLinear;
	/**
	 * Created and started in onCreate. s3eDaldavel_Adlatte_action reuses it, and onDestroy drops
	 * it.
	 */
	RunAdlatte mRunAdlatte;
	ADManager adManager;
	
	 /**
	  * Hub state, written by the PeppermintCallback bodies and read by the s3eDaldavel_getHub*
	  * getters. The error code is 0 on success and -1 while a request is pending or after a parse
	  * failure. Otherwise it holds the error_code of the reply.
	  */
	 int Daldavel_HubErrorCode = 0;
	String Daldavel_HubUID = "";
	String Daldavel_HubDID = "";
	String Daldavel_HubSessionKey = "";
	String Daldavel_HubErrorMsg = "";
	 /**
	  * Answer of the last boolean-valued async request type. Every hub reply that fails to parse
	  * clears it, except in the showDialog callback.
	  */
	 boolean Daldavel_HubCallbackBoolean = false;
	 /**
	  * Filled only by a user/me reply to s3eDaldavel_HubAsyncRequest.
	  */
	 String Daldavel_HubCountry = "";
	 String Daldavel_HubEmail = "";

	 // Inapp Get Item List Value
	 int isCallback = 0;
	 /**
	  * Last values passed to any in-app callback. A new request resets isCallback but leaves these
	  * untouched, so the getters return older values until the next callback.
	  */
	 String CallbackPid = "";
	 int CallbackQuantity = 0;
	 String CallbackUid = "";
	 String CallbackKey = "";
	 /**
	  * Set only by GET_ITEM_LIST. It stays null until a list arrives, and the item-list getters
	  * need it non-null.
	  */
	 ItemList[] CallbackItemlist;
	 /**
	  * Shared by BUY_SUCCESS and RESTORE_SUCCESS, so it holds whichever of the two ran last.
	  */
	 String[] CallbackSuccessString;
	 /**
	  * Set by BUY_FAILED and read field by field in s3eDaldavel_InApp_getFailString.
	  */
	 ErrorStateValue CallbackError;
	 /**
	  * Set only by BUY_CANCELED with a non-null stateValue.
	  */
	 String CallbackErrorMsg;
	 
	 // Push Callback Value
	 boolean isPushCallback = false;
	 /**
	  * Last ID and remaining count for each push kind. Each pair is written only by its own
	  * callback, so the other kind's pair keeps older values.
	  */
	 int PushCallbackGCMID = 0;
	 int PushCallbackGCMRemainPush = 0;
	 int PushCallbackLocalID = 0;
	 int PushCallbackLocalRemainPush = 0;
	 
	 // NewsBanner Callback Value
	 int NewsBannerCallbackValue = 0;
	 
	 // chartboost Callback Msg
	 int ChartboostCallbackMsg = 0;

	 // MoPub Callback Msg
	 int MopubCallbackMsg = 0;
	 
	 // Android OS Version String
	String strAndroidOsVersion = "";
	
	// Android Mac Adress String
	String strAndroidMacAdress = "";
	
	// Android google play store app Version
	String PlayStoreAppVersion = "-1";
	
	// KT인앱 Jni용
	
	int isInAppResult = 0;
	/**
	 * Message text of the last RESULT_OK reply to request code 9797. getInAppResultMsg returns it
	 * as bytes.
	 */
	String InAppResultMsg = "";
	
	/**
	 * Created in onCreate with this instance as first and third argument. The
	 * s3eDaldavel_Chartboost_* methods forward to it.
	 */
	ChartBoostManager chartboostManager;
	
	/**
	 * Only logs. Module setup happens in onCreate.
	 */
	public MainActivity() {
		Log.i("Main","Created Main! activity");
	}
	
	/**
	 * Created in onCreate with at most 20 streams on the music stream. The SoundPoolJNI_* methods
	 * use it.
	 */
	SoundPool m_SoundPool;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		System.gc();
		System.gc();
		System.gc();
		System.gc();
		System.gc();
		System.gc();
		System.gc();
		System.gc();
		System.gc();
		System.gc();
		System.gc();
		System.gc();
		System.gc();
		System.gc();
		System.gc();
		System.gc();
		System.gc();
		
		// Added before the isCreate check, so each onCreate call adds this instance to the static
		// list.
		activities.add(this);
		
		Log.i("s3eSKT MainActivity", "################## onCreate MainActivity ##################");
		Log.i("s3eSKT MainActivity", "################## onCreate MainActivity ##################");
		Log.i("s3eSKT MainActivity", "################## onCreate MainActivity ##################");
		Log.i("s3eSKT MainActivity", "################## onCreate MainActivity ##################");
		Log.i("s3eSKT MainActivity", "################## onCreate MainActivity ##################");
		
		// isCreate is per instance and starts false, so this block runs once for each new
		// instance.
		if (isCreate == false) {
		
			isCreate=true;
			
			// m_Activity is set first because InApp here and in s3eDaldavel_InAppInitialize is
			// constructed with it.
			m_Activity = this;
			
			// Cleared so that the SKT send methods refuse to run until s3eSKTIAPLIBInit supplies
			// app ID, IP and port.
			this.IAPLIBInitCalled = false;
			if ( this.inApp == null ) {
				Log.i("s3eSKT MainActivity", "daldavel inapp init");
				this.inApp = new InApp(m_Activity, this);
			}
			// Logging starts switched on here. s3eDaldavel_InAppSetLogged can change it later.
			this.inApp.setLogged(true);
			Log.i("DALDAVEL MODULE", "INAPP VERSION : " + this.inApp.getVersion());
			
			// setOperationOnRunning starts as true here. s3eDaldavel_Push_setOperationOnRunning
			// can change it later.
			push = new Push(this);
			push.setOperationOnRunning(true);
			
			newsbanner = new NewsBanner(this);
			
			activeUser = new ActiveUser(this);
			
			chartboostManager = new ChartBoostManager(this, null, this);
			
			// setNotifier routes ad results into onMopubResultInUi, which stores them for
			// s3eDaldavel_Mopub_CallbackMsg.
			adManager = new ADManager(this, null, false);
			adManager.setNotifier(this);
			
			// adlatte 초기화
			mRunAdlatte = new RunAdlatte(this);
			// The result callback is empty, so confirmIn, code and message are dropped.
			mRunAdlatte.setRunAdlatteCallBack(new RunAdlatte.RunAdlatteCallback() {
				@Override
				public void onResult(boolean confirmIn, Integer code, String message) {
				}
			});
			
			mRunAdlatte.start();
			
			// Initialized before the first activity report, which uses the cpi tag.
			// s3eDaldavel_Igaw_activity reports further tags later.
			TracerLauncher.init(this);
			TracerLauncher.activity("cpi", this);

			 // Sends a fixed install action through s3eDaldavel_GreeReward_Action once for each
			 // new instance.
			 s3eDaldavel_GreeReward_Action(4368 , "install", 0 , "demonicsavior://greereward");
			
			 // Opens the analytics session that onStop ends and onRestart reopens.
			 FlurryStart();
			 // Both are applied again on each onResume, and setSystemUIHide also runs on each key
			 // event.
			 setSystemUIHide();
			 
			 setNoSleep();
			 
			 m_SoundPool = new SoundPool(20, AudioManager.STREAM_MUSIC, 0);
		
			
		}
		Log.i("s3eSKT MainActivity", "################## onCreate MainActivity END ##################");
		Log.i("s3eSKT MainActivity", "################## onCreate MainActivity END ##################");
		Log.i("s3eSKT MainActivity", "################## onCreate MainActivity END ##################");
		Log.i("s3eSKT MainActivity", "################## onCreate MainActivity END ##################");
		Log.i("s3eSKT MainActivity", "################## onCreate MainActivity END ##################");

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("DALDAVEL MODULE JNI", "###########  onActivityResult ##########");
		Log.i("DALDAVEL MODULE JNI", "###  requestCode:" +requestCode +" resultCode:" + resultCode + " data:" + data + "  ###");
		
		// A result arriving before s3eDaldavel_HubInitialize, or after s3eDaldavel_InAppUninitialize,
		// skips the module that is not there.
		if ( this.inApp != null ) {
			this.inApp.onActivityResult(requestCode, resultCode, data);
		}
		if ( this.pepper_ != null ) {
			this.pepper_.onActivityResult(requestCode, resultCode, data);
		}
		
		// KT인앱 onActivityResult
		if( resultCode == RESULT_OK && requestCode == 9797 ) {
			// 9797 is the request code s3eKAFbuyItemDlg uses. A missing inappresult extra gives 0,
			// the same value s3eKAFInit and s3eKAFbuyItemDlg reset to, so a poller cannot tell a
			// missing extra from no reply. Other result codes leave both fields as they were.
			int nReturnValue = data.getIntExtra("inappresult", 0 );
			Log.i("Main", "RESULT VALUE : " + nReturnValue);
			this.isInAppResult = nReturnValue;
			// A missing inappresultmsg extra gives an empty string.
			this.InAppResultMsg = data.getExtras().getString("inappresultmsg", "");
			Log.i("Main", "RESULT VALUE MSG : " + this.InAppResultMsg);
		}
	}

	/**
	 * Keeps no state besides clearing isInAppResult, so it can be called again at any time. It
	 * always returns 1.
	 */
	public int s3eKAFInit() {
		Log.i("MainActivity", "KAFIntent init");
		
		isInAppResult = 0;
		return 1;
	}
	
	/**
	 * Returns 1 as soon as the activity is started. The outcome arrives later in onActivityResult,
	 * where getIsInAppResult and getInAppResultMsg read it. Clearing isInAppResult first means a
	 * poll reads 0 until that reply.
	 */
	public int s3eKAFbuyItemDlg(String subID, String uniqID) {
		Log.i("MainActivity", "Main:s3eKAFbuyItemDlg " + subID + " "+ uniqID);
		
		this.isInAppResult = 0;
		
		// Rebuilt only when null, which happens on first use and after s3eLGTInit clears it.
		if(KAFIntent == null){
			Log.i("Main", "Main:KafIntent created again");
			KAFIntent = new Intent(this, KAF.class);
		}
		
		Bundle extras = new Bundle();
		extras.putString("AppID", subID);
		extras.putString("ItemID", uniqID);
		extras.putInt("Function", 8);
		KAFIntent.putExtras(extras);
		startActivityForResult(KAFIntent, 9797);
		Log.i("Main", "Main:s3eSKTpopPurchaseDlg END========= ");
		
		return 1;
	}
	
	/**
	 * Only records values for later intents, and always returns 1. A null or empty IP is stored as
	 * the text null, so IP "" sends the extra IP="null". Port is stored as given.
	 */
	public int s3eSKTIAPLIBInit(String AppID, String IP, int Port) {
		Log.i("Main", "Main:s3eSKTIAPLIBInit "+ AppID + IP + Port );

		this.isInAppResult = 0;
		this.IAPLIBInitCalled = true;
	
		this.InitAppID = AppID;

		if ( IP==null || IP.equals("") ) {
			this.InitIP = "null";
		} else {
			this.InitIP = IP;
		}
		this.InitPort = Port;

		Log.i("Main", "Main:s3eSKTIAPLIBInit END========= ");
		
		return 1;
	}

	/**
	 * Unlike the send methods, it does not check IAPLIBInitCalled. Before s3eSKTIAPLIBInit, the
	 * AppID and IP extras are null and Port is 0. It always returns 1.
	 */
	public int s3eSKTpopPurchaseDlg(String productID, String productDescription) {
		Log.i("Main", "Main:s3eSKTpopPurchaseDlg " + productID + " "+ productDescription);
		
		if(SKTIntent == null){
			Log.i("Main", "Main:SKTIntent created again");
			SKTIntent = new Intent(this, SKT.class); 
		}

		Bundle extras = new Bundle();
		extras.putString("PID", productID);
		extras.putString("ProductDescription", productDescription);
		extras.putString("AppID", this.InitAppID);
		extras.putString("IP", this.InitIP);
		extras.putInt("Port", this.InitPort);
		extras.putInt("Function", 2);
		
		SKTIntent.putExtras(extras);
		// Started without a request code, so no reply reaches onActivityResult from this launch.
		startActivity(SKTIntent);
		Log.i("Main", "Main:s3eSKTpopPurchaseDlg END========= ");
		return 1;
	}

	/**
	 * Function codes sent to the SKT activity are 2 from s3eSKTpopPurchaseDlg, 3 from here, 4 from
	 * s3eSKTsendItemAuth, 5 from s3eSKTsendItemUse and 6 from s3eSKTsendBPData. The LGT activity
	 * gets 2 and the KAF activity 8. This returns 0 before s3eSKTIAPLIBInit and 1 once the
	 * activity is started.
	 */
	public int s3eSKTsendItemWholeAuth() {
		Log.i("Main", "Main:s3eSKTsendItemWholeAuth");
		if ( this.IAPLIBInitCalled == false ) return 0;

		if(SKTIntent == null){
			Log.i("Main", "Main:SKTIntent created again");
			SKTIntent = new Intent(this, SKT.class); 
		}

		Bundle extras = new Bundle();

		extras.putString("AppID", this.InitAppID);
		extras.putString("IP", this.InitIP);
		extras.putInt("Port", this.InitPort);
		extras.putInt("Function", 3);

		SKTIntent.putExtras(extras);
		startActivity(SKTIntent);

		Log.i("Main", "Main:s3eSKTsendItemWholeAuth END========= ");
		
		return 1;
	}

	/**
	 * Returns 0 before s3eSKTIAPLIBInit. Otherwise it sends productID with Function 4 and returns
	 * 1.
	 */
	public int s3eSKTsendItemAuth(String productID) {
		Log.i("Main", "Main:s3eSKTsendItemAuth " + productID);
		if ( this.IAPLIBInitCalled == false ) return 0;

		if(SKTIntent == null){
			Log.i("Main", "Main:SKTIntent created again");
			SKTIntent = new Intent(this, SKT.class); 
		}

		Bundle extras = new Bundle();

		extras.putString("PID", productID);
		extras.putString("AppID", this.InitAppID);
		extras.putString("IP", this.InitIP);
		extras.putInt("Port", this.InitPort);
		extras.putInt("Function", 4);

		SKTIntent.putExtras(extras);
		startActivity(SKTIntent);

		Log.i("Main", "Main:s3eSKTsendItemAuth END========= ");

		return 1;
	}

	/**
	 * Same flow as s3eSKTsendItemAuth, with Function 5.
	 */
	public int s3eSKTsendItemUse(String productID) {
		Log.i("Main", "Main:s3eSKTsendItemUse " + productID);
		if ( this.IAPLIBInitCalled == false ) return 0;

		if(SKTIntent == null){
			Log.i("Main", "Main:SKTIntent created again");
			SKTIntent = new Intent(this, SKT.class); 
		}

		Bundle extras = new Bundle();

		extras.putString("PID", productID);
		extras.putString("AppID", this.InitAppID);
		extras.putString("IP", this.InitIP);
		extras.putInt("Port", this.InitPort);
		extras.putInt("Function", 5);
		
		SKTIntent.putExtras(extras);
		startActivity(SKTIntent);
		Log.i("Main", "Main:s3eSKTsendItemUse END========= ");
		return 1;
	}

	/**
	 * Returns null on both paths, so the return value does not show whether the SKT activity was
	 * started. datalen is passed along as given and is not checked against bpdata.
	 */
	public String s3eSKTsendBPData(String bpdata, int datalen) {
		Log.i("Main", "Main:s3eSKTsendBPData " + datalen);

		if ( this.IAPLIBInitCalled == false ) return null;

		if(SKTIntent == null){
			
			Log.i("Main", "Main:SKTIntent created again");
			SKTIntent = new Intent(this, SKT.class); 
		}

		Bundle extras = new Bundle();

		extras.putString("data", bpdata);
		extras.putInt("datalen", datalen);
		extras.putString("AppID", this.InitAppID);
		extras.putString("IP", this.InitIP);
		extras.putInt("Port", this.InitPort);
		extras.putInt("Function", 6);

		SKTIntent.putExtras(extras);
		startActivity(SKTIntent);

		Log.i("Main", "Main:s3eSKTsendBPData END========= ");
		return null;
	}

	/**
	 * Always returns 1. LGTIntent is built only when null, so the appID of a later call is not
	 * stored. s3eLGTbuyItemDlg overwrites that key anyway: s3eLGTInit("A") then
	 * s3eLGTbuyItemDlg("B", "X") sends appID B and itemID X.
	 */
	public int s3eLGTInit(String appID) {
		// Clearing SKTIntent and KAFIntent forces them to be rebuilt with fresh extras on their
		// next use.
		this.LGTIAPLIBInitCalled=true;
		PURCHASE = LGT_VALUE;
		
		this.SKTIntent = null;
		this.KAFIntent = null;
		
		if(LGTIntent == null){
			LGTIntent = new Intent(this, LGT.class); 
			Bundle extras = new Bundle();
			extras.putString("appID", appID);
			LGTIntent.putExtras(extras);
		}
		
		Log.i("MainActivity", "LGTIntent init");
		return 1;
	}
	
	/**
	 * Returns 0 until s3eLGTInit has run. Then it starts the LGT activity with Function 2 and
	 * returns 1 without waiting for a result.
	 */
	public int s3eLGTbuyItemDlg(String subID, String uniqID) {
		Log.i("MainActivity", "Main:s3eLGTbuyItem " + subID + " "+ uniqID);
		
		if ( this.LGTIAPLIBInitCalled == false ) return 0;

		if(LGTIntent == null){
			Log.i("Main", "Main:lgtIntent created again");
			LGTIntent = new Intent(this, LGT.class); 
		}

		Bundle extras = new Bundle();
		extras.putString("appID", subID);
		extras.putString("itemID", uniqID);
		extras.putInt("Function", 2);
		LGTIntent.putExtras(extras);
		
		startActivity(LGTIntent);
		return 1;
	}
	
	/**
	 * Does nothing with uniqID and returns 1.
	 */
	public int s3eProcessKill(String uniqID) {
		return 1;
	}
	
	/**
	 * This activity is not a registered receiver. The store's referrer broadcast reaches partytrack
	 * through the receiver that the manifest declares.
	 */
	public void onReceive(Context context, Intent intent) {
		Log.i("s3eSKT MainActivity", "################## onReceive ##################");
		// A new ReferrerReceiver handles each call and is not kept.
		new ReferrerReceiver().onReceive(context, intent);
	}
	
	/**
	 * For a MainActivity entry, finish runs onDestroy, which ends the process, so entries after it
	 * are not reached.
	 */
	public static void finishAll()
	{
		for( Activity activity : activities )
		{
			activity.finish();
		}
	}
	
	@Override
	public void finish() {
		Log.i("s3eSKT MainActivity", "################## finish ##################");
		
		moveTaskToBack(true);
		
		super.finish();
		
		onDestroy();
	}
	
	/**
	 * Tears down in this order: hub, in-app reference, push, news banner, active user, the
	 * remaining module references, the analytics session, then the cache directory. killProcess
	 * comes last so every earlier step runs before the process ends.
	 */
	@Override
	protected void onDestroy() {

		super.onDestroy();

		Log.i("s3eSKT MainActivity", "################## onDestroy ##################");
		// Returns 0 at once when no hub was initialized, so teardown does not need an initialized
		// hub.
		s3eDaldavel_HubUninitialize();

        // Only the reference is dropped here. iapUninitialize runs only through
        // s3eDaldavel_InAppUninitialize.
        this.inApp = null;
        
		if ( this.push != null ) {
			this.push.destroy();
		}
		
		this.push = null;	
		
		if(newsbanner != null){
			newsbanner.newsBannerDestroy();
		}
		
		this.newsbanner = null;

		if(activeUser != null ) {
			activeUser.destroy();
		}
		this.activeUser = null;
        this.chartboostManager = null;
        this.adManager = null;
        this.mRunAdlatte = null;
		
		// Also called from onStop, so teardown after a stop ends the session a second time.
		FlurryStop();
		
		System.gc();
		System.gc();
		System.gc();
		System.gc();
		System.gc();
		System.gc();
		System.gc();
		System.gc();
		System.gc();
		System.gc();
		System.gc();
		System.gc();
		System.gc();
		System.gc();
		System.gc();
		System.gc();
		System.gc();
		System.gc();

		Log.i("s3eSKT MainActivity", "### onDestroy 1 ###");
		
        // Null selects getCacheDir as the starting directory.
        clearApplicationCache(null);
        
        // Ends the process, so no later lifecycle step of this activity runs, and static state
        // such as activities and m_Activity is lost.
        android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	/**
	 * Deletes every file under dir and recurses into subdirectories, but keeps the directories:
	 * with cache/a/b.txt, b.txt is deleted and a remains. If listFiles returns null, reading its
	 * length throws inside the try, and the catch ends that call. Any exception stops the
	 * remaining entries of that directory only. Each recursive call has its own catch, so a
	 * failure in a subdirectory does not stop its parent.
	 */
	private void clearApplicationCache(File dir){
	    if(dir==null)
	        dir = getCacheDir();
	    
	    if(dir==null)
	        return;
	    File[] children = dir.listFiles();
	    try{
	        for(int i=0;i<children.length;i++)
	            if(children[i].isDirectory())
	            	clearApplicationCache(children[i]);
	            else children[i].delete();
	    }
	    catch(Exception e){}
	}
	
	/**
	 * Resumes the news banner before super.onStart, and onStop suspends it.
	 */
	@Override
	protected void onStart() {
		Log.i("s3eSKT MainActivity", "################## onStart ##################");
	
		
		if(newsbanner != null){
			newsbanner.newsBannerResume();
		}
		
		super.onStart();
	}

	/**
	 * Suspends the banner and ends the analytics session before super.onStop.
	 */
	@Override
	protected void onStop() {
		Log.i("s3eSKT MainActivity", "################## onStop ##################");
		
		
		if(newsbanner != null){
			newsbanner.newsBannerSuspend();
		}
		
		// onRestart begins a new session when the activity returns.
		FlurryStop();
		
        super.onStop();
    }
	
	/**
	 * Reopens the analytics session that onStop ended. onCreate opens the first one.
	 */
	@Override
	protected void onRestart() {
		Log.i("s3eSKT MainActivity", "################## onRestart ##################");
		
		FlurryStart();
		super.onRestart();
	
	}

	/**
	 * Pauses in-app and ads only on the first onPause after a resume, using ispause, and always
	 * calls super.
	 */
	@Override
	protected void onPause() {

		Log.i("s3eSKT MainActivity", "################## onPause ##################");
		if(ispause == false){
			ispause = true;
			Log.i("s3eSKT MainActivity", "################## onPause 2 ##################");
			if(this.inApp != null){
				this.inApp.onActivityPaused();
			}
			
			if (this.adManager != null) {
				this.adManager.pause();
			}
			
			Log.i("s3eSKT MainActivity", "################## onPause 3 ##################");
		}
		
		super.onPause();
		
	}

	/**
	 * Keeps the screen on and reapplies UI hiding on every resume. In-app and ads resume only when
	 * onPause recorded a pause, so an onResume without a prior pause does not resume them.
	 */
	@Override
	protected void onResume() {
		Log.i("s3eSKT MainActivity", "################## onResume ##################");
		setNoSleep();
		if(ispause ==true){
			Log.i("s3eSKT MainActivity", "################## onResume 2 ##################");
			ispause = false;
			if(this.inApp != null){
				this.inApp.onActivityResumed();
			}
			if(this.adManager!=null) {
				this.adManager.resume();
			}
			Log.i("s3eSKT MainActivity", "################## onResume 3 ##################");
		}
		setSystemUIHide();
		
		super.onResume();
		
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Log.i("s3eSKT MainActivity", "################## onSaveInstanceState ##################");
		
		super.onSaveInstanceState(outState);
		

	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		Log.i("s3eSKT MainActivity", "################## onRestoreInstanceState ##################");
		
		super.onRestoreInstanceState(savedInstanceState);
		
	}
	
	/**
	 * Toast.makeText needs a thread with a Looper, so call this from the UI thread.
	 */
	public void ShowToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
		
	}
	
	// Hub
	
	public int s3eDaldavel_HubInitialize(String group, String game, boolean isPrivate) {
		Log.i("DALDAVEL HUB JNI", "###  s3eDaldavelInitialize start  ###");

		this.pepper_ = new Peppermint(this);

		int ret = this.pepper_.initialize(group, game, isPrivate);
		
		Log.i("DALDAVEL HUB JNI", "###  Hub Message - type:hub initialize, Result: "+ ret+"  ###");
		
		return ret;
	}
	
	/**
	 * Returns 0 when no hub exists, otherwise the module's uninitialize result. pepper_ is null
	 * afterwards either way, so hub requests need another s3eDaldavel_HubInitialize.
	 */
	public int s3eDaldavel_HubUninitialize() {
		Log.i("DALDAVEL HUB JNI", "###  s3eDaldavelUninitialize start  ###");

		int ret = 0;
		
		if ( this.pepper_ != null ) {
			ret = this.pepper_.uninitialize();
		}
		
		this.pepper_ = null;
		
		System.gc();
		
		Log.i("DALDAVEL HUB JNI", "###  Hub Message - type:hub uninitialize, Result: "+ ret+"  ###");
		

		return ret;
	}
	
	/**
	 * Returns the immediate result of auth. The reply's error_code reaches the caller only through
	 * s3eDaldavel_getHubErrorCode, once the callback has run.
	 */
	public int s3eDaldavel_HubAuth() {
		Log.i("DALDAVEL HUB JNI", "###  s3eDaldavelAuth start  ###");

		this.Daldavel_HubErrorCode = -1;
		
		PeppermintCallback cb = new PeppermintCallback() {

			@Override
			public void run(JSONObject json_string) {

				Log.i("DALDAVEL HUB JNI", "###  Auth Callback start  ###");
				
				try {

					// All hub requests follow this contract. The caller sets Daldavel_HubErrorCode
					// to -1 before the request, and the callback replaces it with the reply's
					// error_code. Polling callers therefore read -1 as pending or failed. If
					// error_code is 0 but a later getString throws, the catch puts -1 back.
					Daldavel_HubErrorCode = json_string.getInt("error_code");
					Log.i("DALDAVEL HUB JNI", "###  ERROR CODE : " +Daldavel_HubErrorCode+"  ###");
					
					// On success, UID, DID and session key are replaced together. On error, only
					// Daldavel_HubErrorMsg changes and values from an earlier login stay in place.
					if ( Daldavel_HubErrorCode == 0 ) {
						
						Daldavel_HubUID = json_string.getString("uid");
						Daldavel_HubDID = json_string.getString("did");
						Daldavel_HubSessionKey = json_string.getString("sessionkey");
						
						Log.i("DALDAVEL HUB JNI", "###  Daldavel_HubUID : "+ Daldavel_HubUID +"  ###");
						Log.i("DALDAVEL HUB JNI", "###  DID : "+ Daldavel_HubDID +"  ###");
						Log.i("DALDAVEL HUB JNI", "###  SessionKey : ****  ###");
					}
					else {
						Daldavel_HubErrorMsg = json_string.getString("error_msg");
						
						Log.i("DALDAVEL HUB JNI", "###  ERROR MSG : " +  Daldavel_HubErrorMsg +"  ###");
					}

				} catch ( JSONException j_e ) {

					Log.e("DALDAVEL HUB JNI", "###  Auth Callback json ERROR  ###");
					j_e.printStackTrace();

					Daldavel_HubErrorCode = -1;
					Daldavel_HubCallbackBoolean = false;
				}
				
				Log.i("DALDAVEL HUB JNI", "###  Auth Callback end  ###");
			}
		};

		// Needs pepper_ from s3eDaldavel_HubInitialize.
		int ret = this.pepper_.auth(cb);
		
		Log.i("DALDAVEL HUB JNI", "###  Hub Message - type:hub auth, Result: "+ ret+"  ###");

		return ret;
	}
	
	/**
	 * A successful logout stores nothing besides error code 0. UID, DID and session key from the
	 * last login stay readable through the getters.
	 */
	public int s3eDaldavel_HubLogout() {
		Log.i("DALDAVEL HUB JNI", "###  s3eDaldavel_HubLogout start  ###");

		Daldavel_HubErrorCode = -1;

		PeppermintCallback cb = new PeppermintCallback() {

			@Override
			public void run(JSONObject json_string) {

				Log.i("DALDAVEL HUB JNI", "###  Logout Callback start  ###");
				
				try {

					Daldavel_HubErrorCode = json_string.getInt("error_code");
					
					Log.i("DALDAVEL HUB JNI", "###  ERROR CODE : " +Daldavel_HubErrorCode+"  ###");

					if ( Daldavel_HubErrorCode == 0 ) {
						
					}
					else {
						Daldavel_HubErrorMsg = json_string.getString("error_msg");
						
						Log.i("DALDAVEL HUB JNI", "###  ERROR MSG : " +  Daldavel_HubErrorMsg +"  ###");
					}

				} catch ( JSONException j_e ) {

					Log.e("DALDAVEL HUB JNI", "###  Logout Callback json ERROR  ###");
					j_e.printStackTrace();
					
					Daldavel_HubErrorCode = -1;
					Daldavel_HubCallbackBoolean = false;
				}
				
				Log.i("DALDAVEL HUB JNI", "###  Logout Callback end  ###");
			}
		};
		
		int ret = this.pepper_.logout(cb);
		
		Log.i("DALDAVEL HUB JNI", "###  Hub Message - type:hub logout, Result: "+ ret+"  ###");

		return ret;
	}
	
	/**
	 * Read this after a hub request to learn its state: -1 still pending or failed, 0 success, any
	 * other value the reply's error code.
	 */
	public int s3eDaldavel_getHubErrorCode() {

		return this.Daldavel_HubErrorCode;
	}

	public String s3eDaldavel_getHubUID() {

		Log.i("DALDAVEL HUB JNI", "### Daldavel_HubUID : " +  Daldavel_HubUID +"  ###");

		return this.Daldavel_HubUID;
	}
	
	public String s3eDaldavel_getHubDID() {

		Log.i("DALDAVEL HUB JNI", "### Daldavel_HubDID : " +  Daldavel_HubDID +"  ###");

		return this.Daldavel_HubDID;
	}
	
	/**
	 * The log line masks the key, but the return value is the full stored key.
	 */
	public String s3eDaldavel_getHubSessionKey() {

		Log.i("DALDAVEL HUB JNI", "### Daldavel_HubSessionKey : ****  ###");
		
		return this.Daldavel_HubSessionKey;
	}
	
	public String s3eDaldavel_getHubErrorMsg() {

		Log.i("DALDAVEL HUB JNI", "### Daldavel_HubErrorMsg : " +  Daldavel_HubErrorMsg +"  ###");
		
		return this.Daldavel_HubErrorMsg;
	}
	
	/**
	 * Returns the immediate guestAcquireUid result. The callback later fills UID and DID.
	 */
	public int s3eDaldavel_HubGuestAcquireUid()
	{
		Log.i("DALDAVEL HUB JNI", "###  s3eDaldavel_HubGuestAcquireUid start  ###");
		
		Daldavel_HubErrorCode = -1;

		PeppermintCallback cb = new PeppermintCallback() {

			@Override
			public void run(JSONObject json_string) {

				Log.i("DALDAVEL HUB JNI", "###  GuestAcquireUid Callback start  ###");
				
				try {

					Daldavel_HubErrorCode = json_string.getInt("error_code");
					
					Log.i("DALDAVEL HUB JNI", "###  JSon String : " +json_string+"  ###");
					Log.i("DALDAVEL HUB JNI", "###  ERROR CODE : " +Daldavel_HubErrorCode+"  ###");

					if ( Daldavel_HubErrorCode == 0 ) {
						
						// Guest UID acquisition returns no session key, so Daldavel_HubSessionKey
						// keeps its earlier value.
						Daldavel_HubUID = json_string.getString("uid");
						Daldavel_HubDID = json_string.getString("did");
						
						Log.i("DALDAVEL HUB JNI", "###  Daldavel_HubUID : " + Daldavel_HubUID +"  ###");
						Log.i("DALDAVEL HUB JNI", "###  DID : " + Daldavel_HubDID +"  ###");
					}
					else {
						Daldavel_HubErrorMsg = json_string.getString("error_msg");

						Log.i("DALDAVEL HUB JNI", "###  ERROR MSG : " +  Daldavel_HubErrorMsg +"  ###");
					}

				} catch ( JSONException e ) {

					Log.e("DALDAVEL HUB JNI", "###  GuestAcquireUid Callback json ERROR  ###");

					Daldavel_HubErrorCode = -1;
					Daldavel_HubCallbackBoolean = false;
					e.printStackTrace();
				}
				
				Log.i("DALDAVEL HUB JNI", "###  GuestAcquireUid Callback end  ###");
			}
		};

		int ret = this.pepper_.guestAcquireUid(cb);
		
		Log.i("DALDAVEL HUB JNI", "###  Hub Message - type:hub GuestAcquireUid, Result: "+ ret+"  ###");

		return ret;
	}
	
	/**
	 * The session key is masked in the log. The callback also masks the whole JSON reply, unlike
	 * the guest UID callback.
	 */
	public int s3eDaldavel_HubGuestBind(String in_UID, String in_SessionKey) {
		Log.i("DALDAVEL HUB JNI", "###  s3eDaldavel_HubGuestBind start UID : "+ in_UID +" / ****  ###");

		Daldavel_HubErrorCode = -1;

		PeppermintCallback cb = new PeppermintCallback() {

			@Override
			public void run(JSONObject json_string) {

				Log.i("DALDAVEL HUB JNI", "###  GuestBind Callback start  ###");
				
				try {

					Daldavel_HubErrorCode = json_string.getInt("error_code");

					Log.i("DALDAVEL HUB JNI", "###  JSon String : ****  ###");
					Log.i("DALDAVEL HUB JNI", "###  ERROR CODE : " +Daldavel_HubErrorCode+"  ###");
					
					if ( Daldavel_HubErrorCode == 0 ) {
						
						Daldavel_HubUID = json_string.getString("uid");
						Daldavel_HubDID = json_string.getString("did");
						Daldavel_HubSessionKey = json_string.getString("sessionkey");
						
						Log.i("DALDAVEL HUB JNI", "###  Daldavel_HubUID : " +  Daldavel_HubUID +"  ###");
						Log.i("DALDAVEL HUB JNI", "###  DID : " +  Daldavel_HubDID +"  ###");
						Log.i("DALDAVEL HUB JNI", "###  SessionKey : ****  ###");
					}
					else {
						Daldavel_HubErrorMsg = json_string.getString("error_msg");

						Log.i("DALDAVEL HUB JNI", "###  ERROR MSG : " +  Daldavel_HubErrorMsg +"  ###");
					}
				} catch ( JSONException j_e ) {

					Log.e("DALDAVEL HUB JNI", "###  GuestBind Callback json ERROR  ###");
					j_e.printStackTrace();
					
					Daldavel_HubErrorCode = -1;
					Daldavel_HubCallbackBoolean = false;
				}
				
				Log.i("DALDAVEL HUB JNI", "###  GuestBind Callback end  ###");
			}
		};

		int ret = this.pepper_.guestBind(in_UID, in_SessionKey, cb);
		
		Log.i("DALDAVEL HUB JNI", "###  Hub Message - type:hub GuestBind, Result: "+ ret+"  ###");

		return ret;
	}
	
	/**
	 * Sends path with an optional JSON body, and a null jsonString sends a null body. Text that is
	 * not valid JSON skips the request and returns -1 with error code -1, for example jsonString
	 * "{bad". Otherwise it returns the module's result.
	 */
	public int s3eDaldavel_HubAsyncRequest(String path, String jsonString) {
		Log.i("DALDAVEL HUB JNI", "### s3eDaldavel_HubAsyncRequest  ###");

		Daldavel_HubErrorCode = -1;

		PeppermintCallback cb = new PeppermintCallback() {

			@Override
			public void run(JSONObject json_string) {

				Log.i("DALDAVEL HUB JNI", "###  asyncRequest Callback start  ###");

				try {
					int param = json_string.getInt("error_code");

					Log.i("DALDAVEL HUB JNI", "###  JSon String : " +json_string+"  ###");
					Log.i("DALDAVEL HUB JNI", "###  ERROR CODE : " +param+"  ###");
					
					// On a non-zero code, no error_msg is read, so Daldavel_HubErrorMsg keeps
					// whatever an earlier request stored.
					if ( param == 0 ) {
						
						// A reply without type throws here and lands in the catch with code -1. An
						// unknown type stores only the error code.
						String type = json_string.getString("type");
						
						Log.i("DALDAVEL HUB JNI", "###  TYPE : " +  type +"  ###");

						if ( type.equals("device/registered")) {

							Daldavel_HubCallbackBoolean = json_string.getBoolean("is_registered");
							
							Log.i("DALDAVEL HUB JNI", "###  Daldavel_HubCallbackBoolean : "+Daldavel_HubCallbackBoolean +"  ###");		
						}
						else if ( type.equals("guest/create")) {

							// guest/create reads guest_uid rather than uid, and leaves the session
							// key as it was.
							Daldavel_HubUID = json_string.getString("guest_uid");
							Daldavel_HubDID = json_string.getString("did");

							Log.i("DALDAVEL HUB JNI", "###  Daldavel_HubUID : " + Daldavel_HubUID +"  ###");
							Log.i("DALDAVEL HUB JNI", "###  DID : " + Daldavel_HubDID +"  ###");
						}
						else if ( type.equals("guest/auth")) {

							Daldavel_HubCallbackBoolean = json_string.getBoolean("is_auth");
							
							Log.i("DALDAVEL HUB JNI", "###  Daldavel_HubCallbackBoolean : "+Daldavel_HubCallbackBoolean +"  ###");	
						}
						else if ( type.equals("user/me")) {

							Log.i("DALDAVEL HUB JNI", "###  TYPE : user/me IN  ###");
							
							Daldavel_HubUID = json_string.getString("uid");
							// For user/me, the "id" key, not "did", fills Daldavel_HubDID.
							Daldavel_HubDID = json_string.getString("id");
							Daldavel_HubCountry = json_string.getString("country");
							Daldavel_HubEmail = json_string.getString("email");

						}
						else if (type.equals("user/me/notifications")) {
						
							int new_messages     = json_string.getInt("new_messages");
							int new_friend_count = json_string.getInt("new_friend_count");
							int new_friends_req  = json_string.getInt("new_friends_request");

							// Any non-zero total sets the flag. Counts 2, 0 and 1 sum to 3 and
							// give true, while 0, 0 and 0 give false.
							int all = new_messages+new_friend_count+new_friends_req;
							if ( all == 0 ) 
								Daldavel_HubCallbackBoolean = false;
							else
								Daldavel_HubCallbackBoolean = true;
						}
					}
					
					// Written only after the type-specific fields. Once a poller sees the code
					// leave -1, the fields for that reply are already stored.
					Daldavel_HubErrorCode = param;		
					Log.i("DALDAVEL HUB JNI", "###  asyncRequest Callback   errorCode : " + Daldavel_HubErrorCode  +"  ###");

				} catch ( JSONException j_e ) {

					Log.e("DALDAVEL HUB JNI", "###  asyncRequest Callback json ERROR  ###");
					
					Daldavel_HubErrorCode = -1;
					Daldavel_HubCallbackBoolean = false;

					j_e.printStackTrace();
				}
				
				Log.i("DALDAVEL HUB JNI", "###  asyncRequest Callback END    errorCode : " + Daldavel_HubErrorCode  +"  ###");
			}
		};
		
		// Stays -1 when the body fails to parse, since asyncRequest is then never called.
		int ret = -1;

		if ( jsonString == null ) {
			ret = this.pepper_.asyncRequest(path, (JSONObject)null, cb);
		} 
		else {
			try {
				Log.i("DALDAVEL HUB JNI", "###  asyncRequest param: " +jsonString+"  ###");
				JSONObject json_string = new JSONObject(jsonString);
				Log.i("DALDAVEL HUB JNI", "###  asyncRequest json: " +json_string +" reQuest: " +path +" cb :" +cb+ "  ###");
				ret = this.pepper_.asyncRequest(path, json_string, cb);
				
			} catch ( JSONException j_e ) {

				Log.e("DALDAVEL HUB JNI", "###  asyncRequest Call json ERROR  ###");
				j_e.printStackTrace();
				
				Daldavel_HubErrorCode = -1;
			}
		}
		return ret;
	}
	
	boolean s3eDaldavel_getHubAsync_Boolean() {

		Log.i("DALDAVEL HUB JNI", "### Daldavel_HubCallbackBoolean : " + Daldavel_HubCallbackBoolean  +"  ###");
		return Daldavel_HubCallbackBoolean;
	}
	
	/**
	 * Returns the module's showDialog result directly. Its callback stores the same fields as the
	 * auth callback, but its catch leaves Daldavel_HubCallbackBoolean alone.
	 */
	int s3eDaldavel_HubshowDialog(String szName) {
		
		Log.i("DALDAVEL HUB JNI", "### s3eDaldavel_HubshowDialog  Path : " + szName  +"  ###");
		
		Daldavel_HubErrorCode = -1;
		
		PeppermintCallback cb = new PeppermintCallback() {

			@Override
			public void run(JSONObject json_string) {

				
				Log.i("DALDAVEL HUB JNI", "###  showDialog Callback start  ###");
				
				try {

					Daldavel_HubErrorCode = json_string.getInt("error_code");
					
					Log.i("DALDAVEL HUB JNI", "###  ERROR CODE : " +Daldavel_HubErrorCode+"  ###");
					
					if ( Daldavel_HubErrorCode == 0 ) {
						
						Daldavel_HubUID = json_string.getString("uid");
						Daldavel_HubDID = json_string.getString("did");
						Daldavel_HubSessionKey = json_string.getString("sessionkey");
						
						Log.i("DALDAVEL HUB JNI", "###  Daldavel_HubUID : " + Daldavel_HubUID +"  ###");
						Log.i("DALDAVEL HUB JNI", "###  DID : " + Daldavel_HubDID +"  ###");
						Log.i("DALDAVEL HUB JNI", "###  SessionKey : ****  ###");
					}
					else {
						Daldavel_HubErrorMsg = json_string.getString("error_msg");
						
						Log.i("DALDAVEL HUB JNI", "###  ERROR MSG : " +  Daldavel_HubErrorMsg +"  ###");
					}

				} catch ( JSONException j_e ) {

					Log.e("DALDAVEL HUB JNI", "###  showDialog Callback json ERROR  ###");
					j_e.printStackTrace();
					Daldavel_HubErrorCode = -1;
				}
				
				Log.i("DALDAVEL HUB JNI", "###  showDialog Callback end  ###");
			}
		};

		return this.pepper_.showDialog(szName, cb);
	}
	
	/**
	 * Stays empty until a user/me reply arrives.
	 */
	public String s3eDaldavel_getHubCountry() {

		Log.i("DALDAVEL HUB JNI", "### s3eDaldavel_getHubCountry : " + Daldavel_HubCountry  +"  ###");
		return this.Daldavel_HubCountry;
	}
	
	public String s3eDaldavel_getHubEMail() {

		Log.i("DALDAVEL HUB JNI", "### s3eDaldavel_getHubEMail : " + Daldavel_HubEmail  +"  ###");
		return this.Daldavel_HubEmail;
	}
	
	// CALLBACK
	
	@Override
	public void GET_ITEM_LIST(String productID, int quantity, String uid,
			String transID, Object stateValue) {
		// The identifying values are stored before the cast. If the cast or the length read fails,
		// isCallback returns to 0 but those values stay. A null stateValue casts without error,
		// then fails at the length read and leaves CallbackItemlist null.
		Log.i("DALDAVEL HUB JNI", "###  GET_ITEM_LIST callback  ###");
		 try {
			 
			 // Each request method resets isCallback to 0, and each callback sets its own code. 1
			 // is item list, 2 buy success, 3 buy failed, 4 canceled, 5 restore success, 6
			 // send-log success, 7 send-log failed. Callers poll s3eDaldavel_InAppIsCallback and
			 // read the Callback* fields.
			 isCallback = 1;
		 
			 CallbackPid = productID;
			 CallbackQuantity = quantity;
			 CallbackUid = uid;
			 CallbackKey = transID;
			 
			 Log.i("DALDAVEL HUB JNI", "###  GET_ITEM_LIST callback value  pid : " + CallbackPid + " quantity : " + CallbackQuantity + " Uid : " + CallbackUid +"  ###");
		 
			Log.i("DALDAVEL HUB JNI", "###  GET_ITEM_LIST callback value  stateValue : NULL  ###");
			
			Log.i("DALDAVEL HUB JNI", "###  GET_ITEM_LIST callback value  stateValue : " + stateValue +"  ###");
			 
			 CallbackItemlist = (ItemList[]) stateValue;
		
			 Log.i("DALDAVEL HUB JNI", "###  GET_ITEM_LIST callback  ITEMLIST~~  ###");
			 Log.i("DALDAVEL HUB JNI", "###  GET_ITEM_LIST callback  ITEMLIST : " + CallbackItemlist  +"  ###");
			 Log.i("DALDAVEL HUB JNI", "###  GET_ITEM_LIST callback  ITEMLIST : " + CallbackItemlist.length  +"  ###");
			 // Logs each item's four strings, the same four that s3eDaldavel_InApp_getItemlist
			 // returns.
			 for(int i=0;i<CallbackItemlist.length;i++){
				 Log.i("DALDAVEL HUB JNI", "pid: "+ CallbackItemlist[i].productID + " price: " + CallbackItemlist[i].formattedString + " title: " + CallbackItemlist[i].localizedTitle + " Description: "+ CallbackItemlist[i].localizedDescription);
			 	}
		
			 Log.i("DALDAVEL HUB JNI", "###  GET_ITEM_LIST callback end  ###");
		 } catch(Exception e) {
			 isCallback = 0;
			 Log.e("DALDAVEL HUB JNI", "###  CALLBACK ERROR  ###");
			 e.printStackTrace();
		 }
	}

	/**
	 * Code 2. A stateValue that is not a String array makes the cast throw and resets isCallback
	 * to 0. A null one is stored as null.
	 */
	@Override
	public void BUY_SUCCESS(String productID, int quantity, String uid,
			String transID, Object stateValue) {
		Log.i("DALDAVEL HUB JNI", "###  BUY_SUCCESS callback  ###");
		 try {
			 
			 isCallback = 2;
		 
			 CallbackPid = productID;
			 CallbackQuantity = quantity;
			 CallbackUid = uid;
			 CallbackKey = transID;
			 
			 Log.i("DALDAVEL HUB JNI", "###  BUY_SUCCESS callback value  pid : " + CallbackPid + " quantity : " + CallbackQuantity + " Uid : " + CallbackUid +"  ###");
			 
			 CallbackSuccessString = (String[]) stateValue;
			 
		 } catch(Exception e) {
			 isCallback = 0;
			 Log.e("DALDAVEL HUB JNI", "###  CALLBACK ERROR  ###");
			 e.printStackTrace();
		 }
	}

	/**
	 * Code 3. The stored ErrorStateValue is what s3eDaldavel_InApp_getFailString splits into three
	 * strings.
	 */
	@Override
	public void BUY_FAILED(String productID, int quantity, String uid,
			String transID, Object stateValue) {
		Log.i("DALDAVEL HUB JNI", "###  BUY_FAILED callback  ###");
		 try {
			 
			 isCallback = 3;
		 
			 CallbackPid = productID;
			 CallbackQuantity = quantity;
			 CallbackUid = uid;
			 CallbackKey = transID;
			 
			 Log.i("DALDAVEL HUB JNI", "###  BUY_FAILED callback value  pid : " + CallbackPid + " quantity : " + CallbackQuantity + " Uid : " + CallbackUid +"  ###");
			 
			 // Unlike the other callbacks, the catch here leaves isCallback at 3. If stateValue is
			 // null, CallbackError becomes null, the log line throws, and
			 // s3eDaldavel_InApp_getFailString then needs a non-null CallbackError.
			 CallbackError = (ErrorStateValue) stateValue;
			 
			 Log.i("DALDAVEL HUB JNI", "errorcode: " + CallbackError.errorCode +" errorValue: " + CallbackError.errorValue + " errorMsg: " + CallbackError.errorMsg);
		 } catch(Exception e) {
			 Log.e("DALDAVEL HUB JNI", "###  CALLBACK ERROR  ###");
			 e.printStackTrace();
		 }
	}

	/**
	 * Code 4. A null stateValue leaves CallbackErrorMsg from an earlier cancel in place, so
	 * s3eDaldavel_InApp_getCancelString returns that older message.
	 */
	@Override
	public void BUY_CANCELED(String productID, int quantity, String uid,
			String transID, Object stateValue) {
		Log.i("DALDAVEL HUB JNI", "###  BUY_CANCELED callback  ###");
		 try {
			 
			 isCallback = 4;
		 
			 CallbackPid = productID;
			 CallbackQuantity = quantity;
			 CallbackUid = uid;
			 CallbackKey = transID;
			 
			 Log.i("DALDAVEL HUB JNI", "###  BUY_CANCELED callback value  pid : " + CallbackPid + " quantity : " + CallbackQuantity + " Uid : " + CallbackUid +"  ###");
			 
			 // A non-String stateValue throws ClassCastException, which the catch logs.
			 if ( stateValue != null ) {
				 Log.i("DALDAVEL HUB JNI", "### stateValue: " + stateValue);
				 CallbackErrorMsg = (String) stateValue;
				 Log.i("DALDAVEL HUB JNI", "error msg: " + CallbackErrorMsg);
			}
			 
		 } catch(Exception e) {
			 Log.e("DALDAVEL HUB JNI", "###  CALLBACK ERROR  ###");
			 e.printStackTrace();
		 }
	}

	/**
	 * Code 5. It writes the same CallbackSuccessString field as BUY_SUCCESS, so both success
	 * getters return the last array from either callback.
	 */
	@Override
	public void RESTORE_SUCCESS(String productID, int quantity, String uid,
			String transID, Object stateValue) {
		Log.i("DALDAVEL HUB JNI", "###  RESTORE_SUCCESS callback  ###");
		 try {
			 
			 isCallback = 5;
		 
			 CallbackPid = productID;
			 CallbackQuantity = quantity;
			 CallbackUid = uid;
			 CallbackKey = transID;
			 
			 Log.i("DALDAVEL HUB JNI", "###  RESTORE_SUCCESS callback value  pid : " + CallbackPid + " quantity : " + CallbackQuantity + " Uid : " + CallbackUid +"  ###");
			 
			 CallbackSuccessString = (String[]) stateValue;
			 
		 } catch(Exception e) {
			 isCallback = 0;
			 Log.e("DALDAVEL HUB JNI", "###  CALLBACK ERROR  ###");
			 e.printStackTrace();
		 }
	}

	/**
	 * Code 6. stateValue is ignored.
	 */
	public void SEND_LOG_SUCCESS(String productID, int quantity, String uid,
			String transID, Object stateValue) {
		Log.i("DALDAVEL HUB JNI", "###  SEND_LOG_SUCCESS callback  ###");
		 try {
			 
			 isCallback = 6;
		 
			 CallbackPid = productID;
			 CallbackQuantity = quantity;
			 CallbackUid = uid;
			 CallbackKey = transID;
			 
		 } catch(Exception e) {
			 isCallback = 0;
			 Log.e("DALDAVEL HUB JNI", "###  CALLBACK ERROR  ###");
			 e.printStackTrace();
		 }
	}
	
	/**
	 * Code 7. stateValue is ignored.
	 */
	public void SEND_LOG_FAILED(String productID, int quantity, String uid,
			String transID, Object stateValue) {
		Log.i("DALDAVEL HUB JNI", "###  SEND_LOG_FAILED callback  ###");
		 try {
			 
			 isCallback = 7;
		 
			 CallbackPid = productID;
			 CallbackQuantity = quantity;
			 CallbackUid = uid;
			 CallbackKey = transID;
			 
			 Log.i("DALDAVEL HUB JNI", "###  SEND_LOG_FAILED callback value  pid : " + CallbackPid + " quantity : " + CallbackQuantity + " Uid : " + CallbackUid +"  ###");
			 
		 } catch(Exception e) {
			 isCallback = 0;
			 Log.e("DALDAVEL HUB JNI", "###  CALLBACK ERROR  ###");
			 e.printStackTrace();
		 }		
	}
	
	/**
	 * Builds InApp with the static m_Activity when the field is null, then returns iapInitialize's
	 * result as is. Resetting isCallback first discards any code a poller has not read.
	 */
	public int s3eDaldavel_InAppInitialize(int type, String[] products, String gamecode, boolean debug) {
		Log.i("DALDAVEL HUB JNI", "###  s3eDaldavel_InAppInitialize start  target : "+ type+" appid : "+gamecode+"  ###");
		// inApp SetObject
		isCallback = 0;
		
		// Recreates the module after s3eDaldavel_InAppUninitialize. Until then, the other
		// s3eDaldavel_InApp* calls dereference a null inApp.
		if (this.inApp == null) {
			this.inApp = new InApp(m_Activity, this);
		}
		
		int ret = this.inApp.iapInitialize(type, products, gamecode,debug);
		
		Log.i("DALDAVEL HUB JNI", "###  Hub Message - type:inapp initialize, Result: "+ ret+"  ###");
		Log.i("DALDAVEL HUB JNI", "###  INAPP VERSION : " + this.inApp.getVersion() + "  ###");
		
		return ret;
	}

	/**
	 * A second call finds inApp null and only resets isCallback and logs.
	 */
	public void s3eDaldavel_InAppUninitialize() {
		Log.i("DALDAVEL HUB JNI", "###  s3eDaldavel_InAppUninitialize start  ###");
		isCallback = 0;
		if (this.inApp != null) {
			this.inApp.iapUninitialize();
			this.inApp = null;
		}
		Log.i("DALDAVEL HUB JNI", "###  Hub Message - type:inapp uninitialize  ###");
	}

	public void s3eDaldavel_InAppStoreStart() {
		Log.i("DALDAVEL HUB JNI", "###  s3eDaldavel_InAppStoreStart  ###");
		isCallback = 0;
		// Needs inApp, which s3eDaldavel_InAppUninitialize clears. Call s3eDaldavel_InAppInitialize
		// again before using this or the store methods below.
		this.inApp.iapStoreStart();
		
		Log.i("DALDAVEL HUB JNI", "###  INAPP VERSION : " + this.inApp.getVersion() + "  ###");
	}
	
	public void s3eDaldavel_InAppStoreEnd() {
		Log.i("DALDAVEL HUB JNI", "###  s3eDaldavel_InAppStoreEnd  ###");
		isCallback = 0;
		this.inApp.iapStoreEnd();
	}
	
	/**
	 * Results come back later through the callbacks above, which set isCallback.
	 */
	public void s3eDaldavel_InAppRestoreItem(String productID) {
		Log.i("DALDAVEL HUB JNI", "###  s3eDaldavel_InAppRestoreItem  ###");
		isCallback = 0;
		this.inApp.iapRestoreItem(productID);
		
	}
	
	/**
	 * Returns before the purchase completes. Poll s3eDaldavel_InAppIsCallback for the code that a
	 * callback sets.
	 */
	public void s3eDaldavel_InAppBuyItem(String ID, int quantity, String Uid, String userInfo) {
		Log.i("DALDAVEL HUB JNI", "###  s3eDaldavel_InAppBuyItem  ###");
		Log.i("DALDAVEL HUB JNI", "###  s3eDaldavel_InAppBuyItem  pid:"+ID+"  uid:"+Uid+"  orderKey:"+userInfo+"  ###");
		isCallback = 0;
		this.inApp.iapBuyItem(ID, quantity, Uid,userInfo);
		
		Log.i("DALDAVEL HUB JNI", "###  INAPP VERSION : " + this.inApp.getVersion() + "  ###");
	}
	
	public void s3eDaldavel_InAppUseTestServer() {
		Log.i("DALDAVEL HUB JNI", "###  s3eDaldavel_InAppUseTestServer  ###");
		isCallback = 0;
		this.inApp.iapUseTestServer();
	}
	
	public void s3eDaldavel_InAppBuyFinish() {
		Log.i("DALDAVEL HUB JNI", "###  s3eDaldavel_InAppBuyFinish  ###");
		isCallback = 0;
		this.inApp.iapBuyFinish();
	}
	
	public void s3eDaldavel_InAppRequestBalance(String uid) {
		Log.i("DALDAVEL HUB JNI", "###  s3eDaldavel_InAppRequestBalance  ###");
		isCallback = 0;
		this.inApp.iapRequestBalance(uid);
	}
	
	/**
	 * Forwards directly, without the ispause gate that onResume and onPause apply.
	 */
	public void s3eDaldavel_InAppOnActiveResumed() {
		Log.i("DALDAVEL HUB JNI", "###  s3eDaldavel_InAppOnActiveResumed  ###");
		isCallback = 0;
		this.inApp.onActivityResumed();
	}
	
	public void s3eDaldavel_InAppOnActivePaused() {
		Log.i("DALDAVEL HUB JNI", "###  s3eDaldavel_InAppOnActivePaused  ###");
		isCallback = 0;
		this.inApp.onActivityPaused();
	}
	
	public void s3eDaldavel_InAppSetLogged(boolean isLogged) {
		Log.i("DALDAVEL HUB JNI", "###  s3eDaldavel_InAppSetLogged  ###");
		isCallback = 0;
		this.inApp.setLogged(isLogged);
	}
	
	public int s3eDaldavel_InAppIsCallback() {
		// Returns the code set by the last callback or by s3eDaldavel_InAppSetIsCallback. Each
		// request method resets it to 0 before calling the module.
		return isCallback;
	}
	
	/**
	 * Returns the value from the last in-app callback of any kind, even after isCallback was
	 * reset.
	 */
	public String s3eDaldavel_InAppGetCallbackPid() {
		Log.i("DALDAVEL HUB JNI", "###  s3eDaldavel_InAppGetCallbackPid value : " + CallbackPid + "  ###");
		return CallbackPid;
	}
	
	public int s3eDaldavel_InAppGetCallbackQuantity() {
		Log.i("DALDAVEL HUB JNI", "###  s3eDaldavel_InAppGetCallbackQuantity value : " + CallbackQuantity + "  ###");
		return CallbackQuantity;
	}
	
	public String s3eDaldavel_InAppGetCallbackUid() {
		Log.i("DALDAVEL HUB JNI", "###  s3eDaldavel_InAppGetCallbackUid value : " + CallbackUid + "  ###");
		return CallbackUid;
	}
	
	public String s3eDaldavel_InAppGetCallbackKey() {
		Log.i("DALDAVEL HUB JNI", "###  s3eDaldavel_InAppGetCallbackKey value : " + CallbackKey + "  ###");
		return CallbackKey;
	}
	
	/**
	 * Needs a list from GET_ITEM_LIST. Before one arrives, CallbackItemlist is null and the length
	 * read throws.
	 */
	public int s3eDaldavel_InApp_getItemlistCount(){
		Log.i("DALDAVEL HUB JNI", "###  s3eDaldavel_InApp_getItemlistCount  ###");
		return CallbackItemlist.length;
	}
	
	/**
	 * Flattens four strings per item, in the order productID, formattedString, localizedTitle,
	 * localizedDescription. With two items the array has 8 entries, and the second item's title is
	 * at index 6.
	 */
	public String[] s3eDaldavel_InApp_getItemlist(){
		Log.i("DALDAVEL HUB JNI", "###  s3eDaldavel_InApp_getItemlist  ###");
		String[] returnData = new String[CallbackItemlist.length*4];
		for(int i=0;i<CallbackItemlist.length;i++){
			returnData[i*4+0] = CallbackItemlist[i].productID;
			returnData[i*4+1] = CallbackItemlist[i].formattedString;
			returnData[i*4+2] = CallbackItemlist[i].localizedTitle;
			returnData[i*4+3] = CallbackItemlist[i].localizedDescription;
		}
		return returnData;
	}
	
	/**
	 * Lets the caller overwrite the code, for example setting 0 after handling a callback so the
	 * next poll does not see it again.
	 */
	public void s3eDaldavel_InAppSetIsCallback(int num){
		Log.i("DALDAVEL HUB JNI", "###  s3eDaldavel_InAppSetIsCallback  ###");
		isCallback = num;
	}
	
	public String[] s3eDaldavel_InApp_getBuySuccessString(){
		Log.i("DALDAVEL HUB JNI", "###  s3eDaldavel_InApp_getBuySuccessString  ###");
		return CallbackSuccessString;
	}
	
	/**
	 * Returns errorCode, errorValue and errorMsg in that order. It needs a BUY_FAILED with a
	 * non-null stateValue first, since CallbackError starts null.
	 */
	public String[] s3eDaldavel_InApp_getFailString(){
		Log.i("DALDAVEL HUB JNI", "###  s3eDaldavel_InApp_getFailString  ###");
		String[] returnData = new String[3];
		
		returnData[0] = CallbackError.errorCode;
		returnData[1] = CallbackError.errorValue;
		returnData[2] = CallbackError.errorMsg;
		
		return returnData;
	}
	
	public String s3eDaldavel_InApp_getCancelString(){
		Log.i("DALDAVEL HUB JNI", "###  s3eDaldavel_InApp_getCancelString  ###");
		
		String returnData = "";
		
		// Returns "" until a cancel has brought a message.
		if ( CallbackErrorMsg != null )
			returnData = CallbackErrorMsg;
		
		return returnData;
	}
	
	/**
	 * Same array as s3eDaldavel_InApp_getBuySuccessString.
	 */
	public String[] s3eDaldavel_InApp_getRestoreSuccessString(){
		Log.i("DALDAVEL HUB JNI", "###  s3eDaldavel_InApp_getRestoreSuccessString  ###");
		return CallbackSuccessString;
	}
	
	// PUSH CALLBACK
	
	@Override
	public void onReceivedGCMPush(int userdata, int remain) {
		Log.i("DALDAVEL PUSH JNI", "###  onReceivedGCMPush pushID : "+ userdata +" remainPushCallback : " + remain + "  ###");
		
		// One flag serves both push kinds. After it turns true, the flag alone does not tell the
		// caller which pair of ID fields is new.
		isPushCallback = true;
		PushCallbackGCMID = userdata;
		PushCallbackGCMRemainPush = remain;
	}

	@Override
	public void onReceivedLocalPush(int userdata, int remain) {
		Log.i("DALDAVEL PUSH JNI", "###  onReceivedLocalPush pushID : "+ userdata +" remainPushCallback : " + remain + "  ###");
		
		isPushCallback = true;
		PushCallbackLocalID = userdata;
		PushCallbackLocalRemainPush = remain;
	}
	
	public void s3eDaldavel_Push_setPush(int push) {
		Log.i("DALDAVEL PUSH JNI", "### s3eDaldavel_Push_setPush value: "+ push+ "  ###");
		
		// The push forwarders need push, which exists from onCreate until onDestroy.
		this.push.setPush(push);
	}

	public void s3eDaldavel_Push_setSound(int sound) {
		Log.i("DALDAVEL PUSH JNI", "### s3eDaldavel_Push_setSound value: " + sound + "  ###");
		
		this.push.setSound(sound);
	}

	public void s3eDaldavel_Push_setVib(int vib) {
		Log.i("DALDAVEL PUSH JNI", "### s3eDaldavel_Push_setVib value: " + vib + "  ###");
		
		this.push.setVib(vib);
	}
	
	public int s3eDaldavel_Push_getPush() {
		Log.i("DALDAVEL PUSH JNI", "### s3eDaldavel_Push_getPush  ###");
		return this.push.getPush();
	}
	
	public int s3eDaldavel_Push_getSound(){
		Log.i("DALDAVEL PUSH JNI", "### s3eDaldavel_Push_getSound  ###");
		return this.push.getSound();
	}
	
	public int s3eDaldavel_Push_getVib(){
		Log.i("DALDAVEL PUSH JNI", "### s3eDaldavel_Push_getVib  ###");
		return this.push.getVib();
	}
	
	public void s3eDaldavel_Push_registerLocalpush(int id, String title, String msg,
			String tickerText, String contentTitle, String iconName,
			String action, String message, int timeStamp) {
		
		Log.i("DALDAVEL PUSH JNI", "###  s3eDaldavel_Push_RegisterLocalpush  ###");
		Log.i("DALDAVEL PUSH JNI", "###  ID: " + id + " title: " + title + " msg: " + msg + " time: "+ timeStamp +"  ###");
		Log.i("DALDAVEL PUSH JNI", "###  ticker: " + tickerText + " type: " + contentTitle + " icon: " + iconName + "  ###");
		
		// Clears the flag before registering, so a later true comes from a push received after
		// this call. timeStamp is widened to long unchanged, so 3600 becomes 3600L.
		isPushCallback = false;
		
		this.push.registerLocalpush(id, title, msg, tickerText, contentTitle, iconName, action, message, (long) timeStamp);
		
	}

	public void s3eDaldavel_Push_registerLocalpush(int id, String title, String msg,
			String tickerText, String contentTitle, String iconName,
			String action, String message, int timeStamp, String sendTime) {
		Log.i("DALDAVEL PUSH JNI", "###  s3eDaldavel_Push_RegisterLocalpush  ###");
		Log.i("DALDAVEL PUSH JNI", "###  ID: " + id + " title: " + title + " msg: " + msg + "  ###");
		Log.i("DALDAVEL PUSH JNI", "###  ticker: " + tickerText + " type: " + contentTitle + " icon: " + iconName + "  ###");
		
		isPushCallback = false;
		
		// Same flow as the overload above, with sendTime passed through as text.
		this.push.registerLocalpush(id, title, msg, tickerText, contentTitle, iconName, action, message, (long) timeStamp, sendTime);
	}
	
	public void s3eDaldavel_Push_unRegisterLocalpush(int idx) {
		Log.i("DALDAVEL PUSH JNI", "###  s3eDaldavel_Push_unRegisterLocalpush  id: " + idx + "  ###");
		
		this.push.unRegisterLocalpush(idx);
	}
	
	public void s3eDaldavel_Push_registerCallbackHandler(){
		Log.i("DALDAVEL PUSH JNI", "###  s3eDaldavel_Push_registerCallbackHandler  ###");
		
		// Registers this instance, so onReceivedGCMPush and onReceivedLocalPush fire here until
		// s3eDaldavel_Push_unRegisterCallbackHandler.
		this.push.registerCallbackHandler(this);
	}

	public void s3eDaldavel_Push_unRegisterCallbackHandler() {
		Log.i("DALDAVEL PUSH JNI", "###  s3eDaldavel_Push_unRegisterCallbackHandler  ###");
		
		this.push.unRegisterCallbackHandler();
	}

	public void s3eDaldavel_Push_setOperationOnRunning(boolean isrunning) {
		Log.i("DALDAVEL PUSH JNI", "###  s3eDaldavel_Push_setOperationOnRunning  ###");
		
		this.push.setOperationOnRunning(isrunning);
	}

	public boolean s3eDaldavel_Push_getIsCallback() {
		return isPushCallback;
	}
	
	public void s3eDaldavel_Push_setIsCallback(boolean b) {
		Log.i("DALDAVEL PUSH JNI", "###  s3eDaldavel_Push_setIsCallback  ###");
		// Callers set it back to false after reading the push fields.
		isPushCallback = b;
	}
	
	public int s3eDaldavel_Push_getGCMID(){
		Log.i("DALDAVEL PUSH JNI", "###  s3eDaldavel_Push_setIsCallback  value: " + PushCallbackGCMID + "  ###");
		return PushCallbackGCMID;
	}
	
	public int s3eDaldavel_Push_getGCMRemainPush(){
		Log.i("DALDAVEL PUSH JNI", "###  s3eDaldavel_Push_getGCMRemainPush  value: " + PushCallbackGCMRemainPush + "  ###");
		return PushCallbackGCMRemainPush;
	}
	
	public int s3eDaldavel_Push_getLocalID(){
		Log.i("DALDAVEL PUSH JNI", "###  s3eDaldavel_Push_getLocalID  value: " + PushCallbackLocalID + "  ###");
		return PushCallbackLocalID;
	}
	
	public int s3eDaldavel_Push_getLocalRemainPush(){
		Log.i("DALDAVEL PUSH JNI", "###  s3eDaldavel_Push_getLocalRemainPush  value: " + PushCallbackLocalRemainPush + "  ###");
		return PushCallbackLocalRemainPush;
	}
	
	
	// NEWS BANNER JNI
	
	
	public void s3eDaldavel_NewsBanner_Init(int width, int height, int game_id) {
		Log.i("DALDAVEL MODULE JNI", "###  s3eDaldavel_NewsBanner_Init " + " orientation: " + width + " position: " + height + " offsetValue: " + game_id + "  ###");
		// Passes this as the callback, so the POST_NEWSBANNER_* methods below receive the banner's
		// events.
		this.newsbanner.newsBannerInit(width, height, game_id, this);
	}
	
	public void s3eDaldavel_NewsBanner_setHubUid(String uid) {
		// Only logs. uid is not passed to the banner.
		Log.i("DALDAVEL MODULE JNI", "###  s3eDaldavel_NewsBanner_setHubUid " + " uid: " + uid + "  ###");
	}
	
	public void s3eDaldavel_NewsBanner_ForceShow(boolean isForce) {
		Log.i("DALDAVEL MODULE JNI", "###  s3eDaldavel_NewsBanner_ForceShow  ###");
		this.newsbanner.newsBannerForceShow(isForce);
	}
	
	public void s3eDaldavel_NewsBanner_Show() {
		Log.i("DALDAVEL MODULE JNI", "###  s3eDaldavel_NewsBanner_Show  ###");
		this.newsbanner.newsBannerShow();
	}
	

	public void s3eDaldavel_NewsBanner_Hide() {
		Log.i("DALDAVEL MODULE JNI", "###  s3eDaldavel_NewsBanner_Hide  ###");
		this.newsbanner.newsBannerHide();
	}
	

	public void s3eDaldavel_NewsBanner_Resume() {
		Log.i("DALDAVEL MODULE JNI", "###  s3eDaldavel_NewsBanner_Resume  ###");
		this.newsbanner.newsBannerResume();
	}
	

	public void s3eDaldavel_NewsBanner_Suspend() {
		Log.i("DALDAVEL MODULE JNI", "###  s3eDaldavel_NewsBanner_Suspend  ###");
		this.newsbanner.newsBannerSuspend();
	}
	

	public void s3eDaldavel_NewsBanner_Destroy() {
		Log.i("DALDAVEL MODULE JNI", "###  s3eDaldavel_NewsBanner_Destroy  ###");
		this.newsbanner.newsBannerDestroy();
	}
	

	public String s3eDaldavel_NewsBanner_getVersion() {
		Log.i("DALDAVEL MODULE JNI", "###  s3eDaldavel_NewsBanner_getVersion  ###");
		return this.newsbanner.getVersion();
	}
	
	@Override
	public void POST_NEWSBANNER_SUCCESS_READY() {
		Log.d("DALDAVEL MODULE JNI", "POST_NEWSBANNER_SUCCESS_READY");

		// The codes are 1 ready, 2 HTTP or connect failure, 3 back-office failure, 4 no banner, 5
		// open, 6 close, 7 no hub UID and 8 CPI success. A ready banner is shown at once, without
		// waiting for the caller.
		NewsBannerCallbackValue = 1;
		this.newsbanner.newsBannerShow();
	}

	@Override
	public void POST_NEWSBANNER_FAIL_HTTP_ERROR() {
		Log.d("DALDAVEL MODULE JNI", "POST_NEWSBANNER_FAIL_HTTP_ERROR");
		
		NewsBannerCallbackValue = 2;
	}

	@Override
	public void POST_NEWSBANNER_FAIL_CONNECT_ERROR() {
		Log.d("DALDAVEL MODULE JNI", "POST_NEWSBANNER_FAIL_CONNECT_ERROR");
		
		NewsBannerCallbackValue = 2;
	}
	
	@Override
	public void POST_NEWSBANNER_FAIL_BACKOFFICE() {
		Log.d("DALDAVEL MODULE JNI", "POST_NEWSBANNER_FAIL_BACKOFFICE");
		
		NewsBannerCallbackValue = 3;
	}

	@Override
	public void POST_NEWSBANNER_FAIL_NO_BANNER() {
		Log.d("DALDAVEL MODULE JNI", "POST_NEWSBANNER_FAIL_NO_BANNER");
		
		NewsBannerCallbackValue = 4;
	}

	@Override
	public void POST_NEWSBANNER_OPEN() {
		Log.d("DALDAVEL MODULE JNI", "POST_NEWSBANNER_OPEN");
		
		NewsBannerCallbackValue = 5;
	}

	@Override
	public void POST_NEWSBANNER_CLOSE() {
		Log.d("DALDAVEL MODULE JNI", "POST_NEWSBANNER_CLOSE");
		
		NewsBannerCallbackValue = 6;
	}

	@Override
	public void POST_NEWSBANNER_FAIL_NO_HUBUID() {
		Log.d("DALDAVEL MODULE JNI", "POST_NEWSBANNER_FAIL_NO_HUBUID");
		
		NewsBannerCallbackValue = 7;
	}

	@Override
	public void POST_NEWSBANNER_SUCCESS_CPI(int count) {
		Log.d("DALDAVEL MODULE JNI", "POST_NEWSBANNER_SUCCESS_CPI : reward="+count);

		// The reward count is logged but not stored, so the caller only sees code 8.
		NewsBannerCallbackValue = 8;
	}

	@Override
	public void POST_NEWSBANNER_FAIL_IMAGE_DATA() {
		// Sets no code, so the value from the previous banner event stays.
		Log.d("NewsBanner","POST_NEWSBANNER_FAIL_IMAGE_DATA");

	}
	
	public int s3eDaldavel_NewsBanner_getCallbackValue() {
		Log.i("DALDAVEL MODULE JNI", "###  s3eDaldavel_NewsBanner_getCallbackValue  ###");
		return NewsBannerCallbackValue;
	}

	public void s3eDaldavel_NewsBanner_setCallbackValue(int value) {
		Log.i("DALDAVEL MODULE JNI", "###  s3eDaldavel_NewsBanner_setCallbackValue  ###");
		// Lets the caller reset the code, for example to 0 after handling an event.
		NewsBannerCallbackValue = value;
	}
	
	// Active User JNI
	
	public void s3eDaldavel_ActiveUser_destroy() {
		Log.i("DALDAVEL MODULE JNI", "###  s3eDaldavel_ActiveUser_destroy  ###");
		this.activeUser.destroy();
	}
	
	public String s3eDaldavel_ActiveUser_getVersion() {
		Log.i("DALDAVEL MODULE JNI", "###  s3eDaldavel_NewsBanner_Destroy  ###");
		return this.activeUser.getVersion();
	}
	
	public void s3eDaldavel_ActiveUser_setLogged(boolean isLogged) {
		Log.i("DALDAVEL MODULE JNI", "###  s3eDaldavel_ActiveUser_setLogged  ###");
		this.activeUser.setLogged(isLogged);
	}
	
	public void s3eDaldavel_ActiveUser_setEnableUserAgreeUI() {
		Log.i("DALDAVEL MODULE JNI", "###  s3eDaldavel_ActiveUser_setEnableUserAgreeUI  ###");
		this.activeUser.setEnableUserAgreeUI();
	}
	
	public void s3eDaldavel_ActiveUser_start() {
		Log.i("DALDAVEL MODULE JNI", "###  s3eDaldavel_ActiveUser_Start  ###");
		this.activeUser.start();
	}
	
	public void s3eDaldavel_ActiveUser_setAppVersionCheckListener(){
		Log.i("DALDAVEL MODULE JNI", "###  s3eDaldavel_ActiveUser_setAppVersionCheckListener  ###");
		// On a response, the listener only logs the text and button labels and shows the module's
		// own dialog. url is not used.
		this.activeUser.setAppVersionCheckListener(
			new AppVersionCheckListener(){
				@Override
				public void receivedResponse(String text, String btnOK, String btnCancel, String url){
					Log.i("DALDAVEL MODULE JNI", "text=" + text + ",ok=" + btnOK + ",cancel=" + btnCancel);
					s3eDaldavel_ActiveUser_showAppVersionCheckDialog();
				}
			});
	}
	
	public void s3eDaldavel_ActiveUser_showAppVersionCheckDialog(){
		Log.i("DALDAVEL MODULE JNI", "###  s3eDaldavel_ActiveUser_showAppVersionCheckDialog  ###");
		this.activeUser.showAppVersionCheckDialog();
	}
	
	public void s3eDaldavel_ActiveUser_setUserAgreeNotifier(){
		// Only logs. No notifier is set.
		Log.i("DALDAVEL MODULE JNI", "###  s3eDaldavel_ActiveUser_setUserAgreeNotifier  ###");
	}
	
	public void s3eDaldavel_ActiveUser_showUserAgreeTerms(){
		Log.i("DALDAVEL MODULE JNI", "###  s3eDaldavel_ActiveUser_showUserAgreeTerms  ###");
		this.activeUser.showUserAgreeTerms();
	}
	
	public void s3eDaldavel_ActiveUser_resetUserAgree(){
		// Only logs. Nothing is reset.
		Log.i("DALDAVEL MODULE JNI", "###  s3eDaldavel_ActiveUser_resetUserAgree  ###");
	}

	// CHART BOOST JNI
	
	@Override
	public void onChartboostResultInUi(int msg) {
		Log.i("DALDAVEL MODULE JNI", "###  onChartboostResultInUi  ###");
		
		// The raw code is stored first, so s3eDaldavel_Chartboost_CallbackMsg sees every code,
		// including ones outside 0 to 6 that the switch does not log. Only code 3 acts: it enables
		// the manager and shows the interstitial at once.
		ChartboostCallbackMsg = msg;
		
		switch(msg) {
		case 0:
			Log.i("DALDAVEL MODULE JNI", "CB_REQUEST");
			break;
		case 1:
			Log.i("DALDAVEL MODULE JNI", "CB_CANCEL_SUCCESS");
			break;
		case 2:
			Log.i("DALDAVEL MODULE JNI", "CB_CANCEL_FAILED");
			break;
		case 3:
			Log.i("DALDAVEL MODULE JNI", "CB_LOAD_SUCCESS");
			
			s3eDaldavel_Chartboost_setEnable(true);
			s3eDaldavel_Chartboost_showInterstitial();
			break;
		case 4:
			Log.i("DALDAVEL MODULE JNI", "CB_LOAD_FAILED");
			break;
		case 5:
			Log.i("DALDAVEL MODULE JNI", "CB_CLOSE");
			break;
		case 6:
			Log.i("DALDAVEL MODULE JNI", "CB_CLICK");
			break;
		}
	}

	
	public void s3eDaldavel_Chartboost_setEnable(boolean b) {
		Log.i("DALDAVEL MODULE JNI", "###  s3eDaldavel_Chartboost_setEnable  ###");
		// The ChartBoost forwarders need chartboostManager, which exists from onCreate until
		// onDestroy.
		this.chartboostManager.setEnable(b);
	}
	
	public void s3eDaldavel_Chartboost_install(String a, String b) {
		Log.i("DALDAVEL MODULE JNI", "###  s3eDaldavel_Chartboost_install  ###");
		this.chartboostManager.install(a, b);
	}
	
	public void s3eDaldavel_Chartboost_loadInterstitial() {
		Log.i("DALDAVEL MODULE JNI", "###  s3eDaldavel_Chartboost_loadInterstitial  ###");
		this.chartboostManager.loadInterstitial();
	}

	public void s3eDaldavel_Chartboost_showInterstitial() {
		Log.i("DALDAVEL MODULE JNI", "###  s3eDaldavel_Chartboost_showInterstitial  ###");
		this.chartboostManager.showInterstitial();
	}
	
	public int s3eDaldavel_Chartboost_CallbackMsg() {
		
		return this.ChartboostCallbackMsg;
	}

	// MO PUB JNI
	@Override
	public void onMopubResultInUi(int msg) {
		Log.i("DALDAVEL MODULE JNI", "###  onMopubResultInUi  Msg: "+msg + "  ###");
		
		// Stored unchanged. Nothing here reacts to a code, so the caller decides from
		// s3eDaldavel_Mopub_CallbackMsg.
		MopubCallbackMsg = msg;    
	}
	
	public void s3eDaldavel_Mopub_reportAppDownload() {
		Log.i("DALDAVEL MODULE JNI", "###  s3eDaldavel_Mopub_reportAppDownload  ###");
		// The s3eDaldavel_Mopub_* methods forward unchanged to adManager, which exists from
		// onCreate until onDestroy.
		this.adManager.reportAppDownload();
	}
	
	public void s3eDaldavel_Mopub_setGameResolution(int width, int height) {
		Log.i("DALDAVEL MODULE JNI", "###  s3eDaldavel_Mopub_setGameResolution  ###");
		this.adManager.setGameResolution(width, height);
	}
	
	public void s3eDaldavel_Mopub_setMopubID(int adType, String mopubID) {
		Log.i("DALDAVEL MODULE JNI", "###  s3eDaldavel_Mopub_setMopubID  ###");
		this.adManager.setMopubID(adType, mopubID);
	}
	
	public void s3eDaldavel_Mopub_adCreate(int adType, int outPosition) {
		Log.i("DALDAVEL MODULE JNI", "###  s3eDaldavel_Mopub_adCreate  ###");
		this.adManager.adCreate(adType, outPosition);
	}
	
	public void s3eDaldavel_Mopub_destroy(int adType) {
		Log.i("DALDAVEL MODULE JNI", "###  s3eDaldavel_Mopub_destroy  ###");
		this.adManager.destroy(adType);
	}
	
	public void s3eDaldavel_Mopub_refreshAdBanner(int adType) {
		Log.i("DALDAVEL MODULE JNI", "###  s3eDaldavel_Mopub_refreshAdBanner  ###");
		this.adManager.refreshAdBanner(adType);
	}
	
	public void s3eDaldavel_Mopub_setAutoRefreshState(boolean isAuto) {
		Log.i("DALDAVEL MODULE JNI", "###  s3eDaldavel_Mopub_setAutoRefreshState  ###");
		this.adManager.setAutoRefreshState(isAuto);
	}
	
	public void s3eDaldavel_Mopub_setAdProperty(int adType, int top, int bottom, int left,
			int right, int width, int height) {
		Log.i("DALDAVEL MODULE JNI", "###  s3eDaldavel_Mopub_setAdProperty  ###");
		this.adManager.setAdProperty(adType, top, bottom, left, right, width, height);
	}
	
	public void s3eDaldavel_Mopub_setVisibleAdBanner(int adType, int isActive) {
		Log.i("DALDAVEL MODULE JNI", "###  s3eDaldavel_Mopub_setVisibleAdBanner  ###");
		this.adManager.setVisibleAdBanner(adType, isActive);
	}
	
	public void s3eDaldavel_Mopub_setVisibleAdRect(int adType, int isActive) {
		Log.i("DALDAVEL MODULE JNI", "###  s3eDaldavel_Mopub_setVisibleAdRect  ###");
		this.adManager.setVisibleAdRect(adType, isActive);
	}
	
	public void s3eDaldavel_Mopub_setVisibleAdPad(int adType, int isActive) {
		Log.i("DALDAVEL MODULE JNI", "###  s3eDaldavel_Mopub_setVisibleAdPad  ###");
		this.adManager.setVisibleAdPad(adType, isActive);
	}
	
	public int s3eDaldavel_Mopub_getAdSize(int adType, int width, int height) {
		Log.i("DALDAVEL MODULE JNI", "###  s3eDaldavel_Mopub_getAdSize  ###");
		// Returns the manager's value unchanged.
		return this.adManager.getAdSize(adType, width, height);
	}

	public int s3eDaldavel_Mopub_getScreenSize(int type) {
		Log.i("DALDAVEL MODULE JNI", "###  s3eDaldavel_Mopub_getScreenSize  ###");
		return this.adManager.getScreenSize(type);
	}

	public void s3eDaldavel_Mopub_pause() {
		Log.i("DALDAVEL MODULE JNI", "###  s3eDaldavel_Mopub_pause  ###");
		this.adManager.pause();
	}
	
	public void s3eDaldavel_Mopub_resume() {
		Log.i("DALDAVEL MODULE JNI", "###  s3eDaldavel_Mopub_resume  ###");
		this.adManager.resume();
	}
	
	public int s3eDaldavel_Mopub_CallbackMsg() {
		Log.i("DALDAVEL MODULE JNI", "###  s3eDaldavel_Mopub_CallbackMsg  ###");
		return this.MopubCallbackMsg;
	}

	// Fiksu JNI
	
	public void s3eDaldavel_Fiksu_uploadRegistrationEvent(String value) {
		Log.i("DALDAVEL MODULE JNI", "###  s3eDaldavel_Fiksu_uploadRegistrationEvent  ###");
		// Reports value as a registration event, with this activity as context.
		FiksuTrackingManager.uploadRegistrationEvent(this, value);
	}
	
	// InMobi JNI
	
	public void s3eDaldavel_Inmobi_reportCustomGoal(String value) {
		Log.i("DALDAVEL MODULE JNI", "###  s3eDaldavel_Inmobi_reportCustomGoal  ###");
		IMAdTracker.getInstance().reportCustomGoal(value);
	}
	
	// Adlatte JNI
	
	public void s3eDaldavel_Adlatte_action() {
		Log.i("DALDAVEL MODULE JNI", "###  s3eDaldavel_Adlatte_action  ###");
		// Uses the RunAdlatte started in onCreate.
		mRunAdlatte.action();
	}
	
	// Igaw JNI
	
	public void s3eDaldavel_Igaw_activity(String tag) {
		Log.i("DALDAVEL MODULE JNI", "###  s3eDaldavel_Igaw_activity  ###");
		// Reports tag through the tracer initialized in onCreate.
		TracerLauncher.activity(tag, this);
	}
	
	// Gree JNI
	
	public void s3eDaldavel_GreeReward_PromotionLayout(int type, String layoutName) {
		// Only logs. type and layoutName are not used.
		Log.i("DALDAVEL MODULE JNI", "###  s3eDaldavel_GreeReward_PromotionLayout  ###");
	}
	
	public void s3eDaldavel_GreeReward_Action(int actionId, String actionName, int itemId, String extra) {
		Log.i("DALDAVEL MODULE JNI", "###  s3eDaldavel_GreeReward_Action  ###");
		// Sends the action at once through the reward factory's action instance for this activity.
		// onCreate uses it for the install action.
		GreeRewardFactory.getActionInstance(this).sendAction(actionId, actionName, itemId, extra);
	}
	
	// Adways JNI
	
	public void s3eDaldavel_Adways_setTestMode(boolean isTest) {
		// Like the other Adways entry points below, this only logs and ignores its arguments.
		Log.i("DALDAVEL MODULE JNI", "###  s3eDaldavel_Adways_setTestMode  ###");
	}
	
	public void s3eDaldavel_Adways_setRefresh(int interval, String name) {
		Log.i("DALDAVEL MODULE JNI", "###  s3eDaldavel_Adways_setRefresh  ###");
	}
	
	public void s3eDaldavel_Adways_requestAppDriver(int type, String code) {
		Log.i("DALDAVEL MODULE JNI", "###  s3eDaldavel_Adways_requestAppDriver  ###");
	}
	
	public void s3eDaldavel_Adways_requestAppDriver(int type, String hubUid, int width) {
		Log.i("DALDAVEL MODULE JNI", "###  s3eDaldavel_Adways_requestAppDriver  ###");
	}
	
	public void s3eDaldavel_Adways_requestAppDriver(int type, String hubUid, int width, String code) {
		Log.i("DALDAVEL MODULE JNI", "###  s3eDaldavel_Adways_requestAppDriver  ###");
	}
	
	public void s3eDaldavel_Adways_setPromotionActivity(int width, String hubUid) {
		Log.i("DALDAVEL MODULE JNI", "###  s3eDaldavel_Adways_setPromotionActivity  ###");
	}
	
	public void s3eDaldavel_Adways_setPromotionLayout(int type, String code) {
		Log.i("DALDAVEL MODULE JNI", "###  s3eDaldavel_Adways_setPromotionLayout  ###");
	}
	
	public void s3eDaldavel_Adways_setPromotionLayoutDirect(int type, String hubUid, int width, boolean isActivity) {
		Log.i("DALDAVEL MODULE JNI", "###  s3eDaldavel_Adways_setPromotionLayoutDirect  ###");
	}
	
	public void s3eDaldavel_Adways_childActioncomplete(String actionId, String targetId) {
		Log.i("DALDAVEL MODULE JNI", "###  s3eDaldavel_Adways_childActioncomplete  ###");
	}
	
	public void s3eDaldavel_Adways_targetComplete(String targetId) {
		Log.i("DALDAVEL MODULE JNI", "###  s3eDaldavel_Adways_targetComplete  ###");
	}
	
	public void s3eDaldavel_Adways_targetCancel(String targetId) {
		Log.i("DALDAVEL MODULE JNI", "###  s3eDaldavel_Adways_targetCancel  ###");
	}
	
	public void s3eDaldavel_Adways_paymentComplete(String targetId, String extra, int objectType, int param1, String param2) {
		Log.i("DALDAVEL MODULE JNI", "###  s3eDaldavel_Adways_paymentComplete  ###");
	}
	
	boolean getInstallCheatApp() {
		// Returns true at the first installed package whose name contains any listed fragment.
		// Matching is by substring, not whole name: a package named com.example.mc.sqlite contains
		// mc.sq and returns true. The false log line runs only when no package matches.
		Log.i("DALDAVEL MODULE JNI", "###  getInstallCheatApp  ###");
		
		List<ApplicationInfo> packages;
	    PackageManager pm;
	    
	    pm = getPackageManager();
	    // Flag 0 asks for plain ApplicationInfo entries, and only packageName is read.
	    packages = pm.getInstalledApplications(0);
	    
	    int nCount = packages.size();

	    for (int i=0; i < nCount; i++) {
	        ApplicationInfo packageInfo = packages.get(i);

	        {
	        	if( packageInfo.packageName.indexOf("cih.gamecih2" ) != -1
	            	|| packageInfo.packageName.indexOf("cih.game_cih" ) != -1
	            	|| packageInfo.packageName.indexOf("maocai.gamekiller" ) != -1
	            	|| packageInfo.packageName.indexOf("aqua.bulldog" ) != -1
	            	|| packageInfo.packageName.indexOf("google.android.xyz" ) != -1
	            	|| packageInfo.packageName.indexOf("google.android.kkk" ) != -1
	            	|| packageInfo.packageName.indexOf("cih.gamecih" ) != -1
	            	|| packageInfo.packageName.indexOf("luomao.gamekiller" ) != -1
	            	|| packageInfo.packageName.indexOf("android.xxx" ) != -1
	            	|| packageInfo.packageName.indexOf("maocai.gameki11er" ) != -1
	            	|| packageInfo.packageName.indexOf("mc.sq" ) != -1
	            	|| packageInfo.packageName.indexOf("lbe.security" ) != -1
	            	|| packageInfo.packageName.indexOf("lbe.security.lite" ) != -1
	            	|| packageInfo.packageName.indexOf("aqua.gg" ) != -1
	            	|| packageInfo.packageName.indexOf("tv.video.kakao" ) != -1
					) {
	        		 return true;
	            }
	        	
	        }
	    }
	    
	    Log.i("DALDAVEL MODULE JNI", "###  CHEAT APP FALSE  ###");
	    
	    return false;
	}
	
	/**
	 * Builds a market details URI from linkName. With no app to handle it, the
	 * ActivityNotFoundException is logged and ignored.
	 */
	public void setPlayStorLink(String linkName) {
		Log.i("DALDAVEL MODULE JNI", "###  setPlayStoreLink  ###");
		Uri marketLaunch = Uri.parse("market://details?id=" + linkName );
		Intent intent = new Intent(Intent.ACTION_VIEW, marketLaunch);
		try {
			startActivity(intent);
		}catch (ActivityNotFoundException ex) {
			Log.i("DaldaVel MODULE JNI", "setPlayStorLink");
		}
	}
	
	/**
	 * Substring check like getInstallCheatApp, against one package name.
	 */
	public boolean getIsTstoreInstall() {
			List<ApplicationInfo> packages;
		    PackageManager pm;
		    
		    pm = getPackageManager();
		    packages = pm.getInstalledApplications(0);
		    
		    int nCount = packages.size();

		    for (int i=0; i < nCount; i++) {
		        ApplicationInfo packageInfo = packages.get(i);
		        if ( packageInfo.packageName.indexOf("com.skt.skaf.A000Z00040") != -1 ) {
		        	return true;
		        }
		    }
		return false;
	}
	
	public void setTstoreLink(String productID) {
		
		// With that app installed, an explicit intent carries the product path as bytes; otherwise
		// a web URL built from productID is opened. For productID P1 the extra holds the bytes of
		// PRODUCT_VIEW/P1/0.
		if ( getIsTstoreInstall() == true ) {
	       Intent myintent = new Intent();
	       myintent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
	       myintent.setClassName("com.skt.skaf.A000Z00040","com.skt.skaf.A000Z00040.A000Z00040");
		            
	       myintent.setAction("COLLAB_ACTION");
	            
	       // getBytes here uses the platform default charset.
	       myintent.putExtra("com.skt.skaf.COL.URI", ("PRODUCT_VIEW/" + productID + "/0").getBytes() );
	       myintent.putExtra("com.skt.skaf.COL.REQUESTER", "A000Z00040");   //App id 입력필수
	            
	       // Not wrapped in a try, so an ActivityNotFoundException here reaches the caller, unlike
	       // the web fallback below.
	       startActivity(myintent);
		} else {
			 Uri marketLaunch = Uri.parse("http://tsto.re/" + productID);
				Intent intent = new Intent(Intent.ACTION_VIEW, marketLaunch);
				try {
					startActivity(intent);
				}catch (ActivityNotFoundException ex) {
					Log.i("DaldaVel MODULE JNI", "setPlayStorLink");
				}
		}
	}
	
	
	/**
	 * Resolves by MIME type only and has no catch, so without a matching app startActivity throws
	 * to the caller.
	 */
	public void setOllehLink(String productID) {
        Intent intent = new Intent(Intent.ACTION_VIEW); 
        
        intent.setType("vnd.kt.olleh.storefront/detail.kt.olleh.storefront");
        intent .putExtra("CONTENT_TYPE","APPLICATION");
        intent .putExtra("P_TYPE","c");
        intent .putExtra("P_ID",productID);
        intent .putExtra("N_ID","A001002");
        intent .putExtra("CAT_TYPE","GAME");
        
		 startActivity(intent);
	}
	
	/**
	 * Targets a fixed class with FLAG_ACTIVITY_NEW_TASK and sends payload PID=<productID>, for
	 * example PID=P1. There is no catch, so a missing app throws to the caller.
	 */
	public void setOZLink(String productID) {
        Intent intent = new Intent();

        intent.setClassName("android.lgt.appstore", "android.lgt.appstore.Store");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra( "payload", "" + "PID="+productID);
        startActivity(intent);
	}
	
	//flurry
	
	public void   FlurryStart (){
		Log.i("DALDAVEL MODULE JNI", "###  FlurryStart  ###");
        // Called from onCreate and onRestart, while onStop and onDestroy end the session.
        FlurryAgent.onStartSession(this, "FLURRY_API_KEY");
	}

	
	public void   FlurryStop ()
	{
		Log.i("DALDAVEL MODULE JNI", "###  FlurryStop  ###");
        FlurryAgent.onEndSession(this);
	}

	public void   FlurrySetUserID (String UserID )
	{
		Log.i("DALDAVEL MODULE JNI", "###  FlurrySetUserID : " + UserID +"  ###");
        FlurryAgent.setUserId(UserID);
	}

	public void FlurryLogEvent(String  EventID)
	{
		Log.i("DALDAVEL MODULE JNI", "###  FlurryLogEvent : " +EventID +"  ###");
		FlurryAgent.logEvent(EventID);
		
	}
	
	public void FlurryLogEventStart(){
		Log.i("DALDAVEL MODULE JNI", "###  FlurryLogEventStart  ###");
		// Starts a new parameter map. FlurryLogEventSetParameter needs it, since FlurryParams is
		// null until the first call.
		FlurryParams = new HashMap<String, String>(); 
		
	}

	public void  FlurryLogEventSetParameter (String  Key, String  Value){
			// A repeated key replaces the earlier value.
			FlurryParams.put(Key, Value) ;
	}

	public void   FlurryLogEventEnd (String  EventID)
	{
		Log.i("DALDAVEL MODULE JNI", "###  FlurryLogEventEnd : " +EventID +"  ###");
		
		// The map is not cleared here, so a second FlurryLogEventEnd without a new
		// FlurryLogEventStart sends the same parameters again.
		FlurryAgent.logEvent(EventID,this.FlurryParams);
	}
	
	
	Map<String,String> FlurryParams;

	boolean getRunningCheatApp() {
		// Performs no check and always returns false.
		Log.i("DALDAVEL MODULE JNI", "###  getRunningCheatApp  ###");
		
		Log.i("DALDAVEL MODULE JNI", "RUNNING CHEAT APP CHECK : CHEAT APP NOT FOUND");
		
		return false;
	}

	String getAndroidOsVersion() {
		Log.i("DALDAVEL MODULE JNI", "###  getAndroidOsVersion  ###");
		
		// Build.VERSION.RELEASE is the user-visible version text. It is stored in the field as
		// well as returned.
		strAndroidOsVersion = Build.VERSION.RELEASE;
		
		Log.i("DALDAVEL MODULE JNI", "###  getAndroidOsVersion : " + strAndroidOsVersion + "  ###");
		
		return strAndroidOsVersion;
	}
	
	String getAndroidMacAdress() {
		Log.i("DALDAVEL MODULE JNI", "###  getAndroidMacAdress  ###");
		
		try {
			// Any exception, such as a missing WifiManager, gives the fixed fallback text.
			// Otherwise the value from WifiInfo is returned as is.
			WifiManager wManager = (WifiManager)getSystemService(Context.WIFI_SERVICE);
			WifiInfo wInfo = wManager.getConnectionInfo();
			strAndroidMacAdress = wInfo.getMacAddress();
		} catch ( Exception e ) {
			strAndroidMacAdress = "00:00:00:00";
		}
		
		Log.i("DALDAVEL MODULE JNI", "###  getAndroidMacAdress : " + strAndroidMacAdress + "  ###");
		
		return strAndroidMacAdress;
	}
	
	String getPlayStoreAppVersion() {
		Log.i("DALDAVEL MODULE JNI", "###  getPlayStoreAppVersion  ###");
		
		// Returns -1 until the callback in initPlayStoreAppVersion stores a version.
		return PlayStoreAppVersion;
	}
	
	void initPlayStoreAppVersion() {
		// Reset first, so a failed or unanswered query leaves -1.
		PlayStoreAppVersion = "-1";
		
		Log.i("DALDAVEL MODULE JNI", "###  initPlayStoreAppVersion  ###");
		
		try {
			MarketSession session = new MarketSession();
			Log.i("DALDAVEL MODULE JNI", "###  initPlayStoreAppVersion  - checkpoint -2  ###");
	      if ( session != null ) {
				// The store account comes from the manifest's settings.
				Bundle settings = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
				// If the manifest has no metadata, settings is null and the exception goes to the
				// outer catch, leaving -1.
				session.login(settings.getString("market.email"), settings.getString("market.password"));
				Log.i("DALDAVEL MODULE JNI", "###  initPlayStoreAppVersion  - checkpoint -1  ###");
				
				Log.i("DALDAVEL MODULE JNI", "###  initPlayStoreAppVersion  - checkpoint 0  ###");
				// Queries by the fixed package name for up to 10 entries with extended info. Only
				// the first entry is read.
				Market.AppsRequest request = Market.AppsRequest.newBuilder()
							    .setQuery("com.daldavel.demonicsavior.normal.freefull.google.global.android.common")
							    .setStartIndex(0).setEntriesCount(10)
							    .setWithExtendedInfo(true)
							    .build();
				Log.i("DALDAVEL MODULE JNI", "###  initPlayStoreAppVersion  - checkpoint 1  ###");
				// append queues the request and flush sends it. The callback stores only the first
				// app's version.
				session.append(request, new MarketSession.Callback<Market.AppsResponse>() {
					@Override
					public void onResult(Market.ResponseContext context, Market.AppsResponse response) { 
					// Got products response. 
						Log.i("DALDAVEL MODULE JNI", "###  initPlayStoreAppVersion  -  onResult  ###");
						if ( response != null )
						{
							if ( response.getApp(0) != null )
							{
								 Log.i("DALDAVEL MODULE JNI", "getTitle : " + response.getApp(0).getTitle()); 
								 Log. i("DALDAVEL MODULE JNI", "getCreator : " + response.getApp(0).getCreator()); 
								 Log. i("DALDAVEL MODULE JNI", "getRating : " + response.getApp(0).getRating()); 
								 Log. i("DALDAVEL MODULE JNI", "getRatingsCount : " + response.getApp(0).getRatingsCount()); 
								 Log. i("DALDAVEL MODULE JNI", "getPrice : " + response.getApp(0).getPrice()); 
								 Log. i("DALDAVEL MODULE JNI", "getVersion : " + response.getApp(0).getVersion()); 
								 PlayStoreAppVersion = response.getApp(0).getVersion();
								 
								 Log. i("DALDAVEL MODULE JNI", "###  PlayStoreAppVersion : " + PlayStoreAppVersion + "  ###");
							}
						}
					}
				});
				Log.i("DALDAVEL MODULE JNI", "###  initPlayStoreAppVersion  - checkpoint 2  ###");
				session.flush();
				Log.i("DALDAVEL MODULE JNI", "###  initPlayStoreAppVersion  - checkpoint 3  ###");
	      }
		} catch (Exception e) {
			Log.i("MarketSession Exception", "e = " + e.getMessage()); 
		}
	}
	
	String getAppVersion() {
		Log.i("DALDAVEL MODULE JNI", "###  getAppVersion  ###");
		// Returns the installed versionName, or -1 as text when the package lookup fails.
		try {
	        PackageInfo i = getPackageManager().getPackageInfo( getPackageName(), 0);
	        
	        Log.i("DALDAVEL MODULE JNI", "###  getAppVersion : " + i.versionName + "  ###");
	        
	        return i.versionName;
	    } catch (PackageManager.NameNotFoundException e) {
	        Log.e("VERSION CHECK ERROR", "Package name not found", e);
	        
	        return "-1";
	    }
	}
	
	/**
	 * On API 14 and later it sets low-profile mode, on API 11 to 13 it hides the status bar, and
	 * on older versions it does nothing. onCreate, onResume and every key event call it.
	 */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	void setSystemUIHide() {
		Log.i("DALDAVEL MODULE JNI", "###  setSystemUIHide  ###");
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			View view = getWindow().getDecorView();
			if(view != null){
				Log.i("DALDAVEL MODULE JNI", "getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE)");
				view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
			}
	    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
	    	Log.i("DALDAVEL MODULE JNI", "getWindow().getDecorView().setSystemUiVisibility(View.STATUS_BAR_HIDDEN)");
	    	getWindow().getDecorView().setSystemUiVisibility(View.STATUS_BAR_HIDDEN);
	    }
	}
	
	/**
	 * Reapplies UI hiding before each key event is dispatched, so the flag is set again after any
	 * key.
	 */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		setSystemUIHide();
	    return super.dispatchKeyEvent(event);
	} 
	
	int SoundPoolJNI_Load(String fileName, int priority) {
		Log.i("DALDAVEL MODULE JNI", "SoundPoolJNI_Load : " + fileName);
		// Loads from a file path. The returned ID is what SoundPoolJNI_Play takes as nID.
		int ret = m_SoundPool.load(fileName, priority);
		Log.i("DALDAVEL MODULE JNI", "ret : " + ret);
		
		return ret;
	}
	
	void SoundPoolJNI_Play(int nID, int nSoundVolume, int priority, int loop) {
		Log.i("DALDAVEL MODULE JNI", "SoundPoolJNI_Play - ID:" + nID + " volume:" + nSoundVolume + " loop:" + loop);
		
		// nSoundVolume is not used; both channels always play at 1.0, at the normal rate. A loop
		// of -1 repeats forever and 0 plays once.
		m_SoundPool.play(nID,  1.0f, 1.0f, priority, loop, 1.0f);
	}
	
	void setNoSleep() {
		// Keeps the screen on while this window shows. unsetNoSleep clears the flag, and each
		// onResume sets it again.
		this.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
	
	void unsetNoSleep() {
		this.getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
	
/**
 * Opens linkName as given with ACTION_VIEW. When no app can handle it, the exception is logged and
 * ignored.
 */
public void setWebpageLink(String linkName) {
	
	Log.i("DALDAVEL MODULE JNI", "###  setWebpageLink  ###");
	
	Uri marketLaunch = Uri.parse( linkName );
	Intent intent = new Intent(Intent.ACTION_VIEW, marketLaunch);
	try {
		startActivity(intent);
	}catch (ActivityNotFoundException ex) {
		Log.i("DaldaVel MODULE JNI", "setPlayStorLink");
	}
}

	
	/**
	 * Polled after s3eKAFbuyItemDlg. It reads 0 until onActivityResult stores a reply.
	 */
	int getIsInAppResult() {
		return this.isInAppResult;
	}
	
	byte[] getInAppResultMsg() {
		// Returns bytes in KSC5601 rather than a String, so the caller decodes them with that
		// charset.
		Log.i("DALDAVEL MODULE JNI", "###  KT INAPP RESULT MSG : " + this.InAppResultMsg + "  ###");
		
		byte[] result = new byte[128];
		
		try {
			// When the charset is unavailable, the 128-byte buffer above is returned unchanged.
			// Before any result, and after a paid one, the "" gives an empty array.
			result = this.InAppResultMsg.getBytes("KSC5601");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		return result;
	}
}
