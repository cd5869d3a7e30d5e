/*
 * Runs an in-app purchase screen on top of KTInAppActivity and reports the outcome through the
 * activity result. onCreate registers the listener through init. onStart then reads the integer
 * extra "Function": 8 stores the launching intent and buys the "AppID" and "ItemID" extras, and 7
 * starts a package restart and finishes. The callbacks write "inappresult", plus "inappresultmsg"
 * on error, into the stored intent and finish through the static KAFActivity, so the purchase
 * branch must set intent before any result callback arrives.
 */
package com.solsavo.dev;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.kt.olleh.inapp.KTInAppActivity;
import com.kt.olleh.inapp.OnInAppListener;
import com.kt.olleh.inapp.net.Response;

import java.util.List;

public class KAF extends KTInAppActivity{

	/**
	 * Static pointer to the most recently created instance; callbacks and the purchase fallback
	 * call finish through it rather than through the enclosing activity.
	 */
	private static KAF KAFActivity;
	/**
	 * Every outcome sets this to RESULT_OK: success, error and the NullPointerException fallback.
	 * Only the error path adds "inappresultmsg", so that extra is what tells an error apart.
	 */
	int isResult = 0;
	/**
	 * Assigned only in the Function 8 branch of onStart; result extras are written into this
	 * launching intent and it is handed back through setResult.
	 */
	Intent intent;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("KAF", "onCreate KAF");
		KAFActivity = this;
		// Execute the initialization of KAF 
		init(mInAPInformationListener);			
	}
	
	/**
	 * Purchase success and errors close the activity with a result. API, old-API and file URL
	 * results only log or show a toast and leave the activity open.
	 */
	OnInAppListener mInAPInformationListener = new OnInAppListener(){
		
		@Override
		public void OnResultPurchase(String code) {
			Log.i("KAF", "OnResultPurchase");
			isResult= RESULT_OK;
			intent.putExtra("inappresult", isResult);
			setResult(RESULT_OK, intent);
			KAFActivity.finish();
			
		}
		
		@Override
		public void OnError(String code, String msg) {
			Log.i("KAF", "OnError() code:"+code+" msg:"+msg);
			isResult = RESULT_OK;
			intent.putExtra("inappresult", isResult); 
			intent.putExtra("inappresultmsg", msg);
			setResult(RESULT_OK, intent); 
			KAFActivity.finish();
		}
		
		@Override
		public void OnResultAPI(String apiName, Response resultData) {
			Log.i("KAF", "OnResultAPI");
			
			if(apiName.equalsIgnoreCase("getDiDetail")){
				// nothing to do for getDiDetail
			}else if(apiName.equalsIgnoreCase("approvedUseDi")){
				// The literal is the receiver, so a null mCode counts as not "0"; the toast
				// appears only for code "0".
				if("0".equalsIgnoreCase(resultData.mCode))
					Toast.makeText(getApplicationContext(), "사용  승인  요청  완료",
						Toast.LENGTH_SHORT).show();
			}
		}
		@Override
		public void OnResultOLDAPI(String apiName, String resultData) {
			Log.i("KAF", "OnResultOLDAPI");
			ShowToast("OnResultOLDAPI " + apiName + "msg " + resultData);
			
		}
		@Override
		public void OnResultFileURL(String apiName, String fileUrl) {
			Log.i("KAF", "OnResultFileURL");
			ShowToast("OnResultFileURL " + apiName + "url " + fileUrl);
			
		}
	};
	
	
	// Called when the Activity becomes visible.
	@Override
	protected void onStart() {
		super.onStart();
		Log.i("KAF", "KAF.java onStart START");
		// A missing "Function" key reads as 0, which matches neither case, so nothing is started.
		Bundle extra = getIntent().getExtras();
		int function = extra.getInt("Function");
		// onStart runs every time the activity becomes visible, so case 8 calls purchase again on
		// each return to the foreground.
		switch (function) {
		case 8:
			{
			intent = getIntent();
			String appID = getIntent().getExtras().getString("AppID");
			String itemID = getIntent().getExtras().getString("ItemID");
			Log.i("KAF", "KAF JAVA1111" + appID + " itemID " + itemID);
			
			s3eKAFbuyItemDlg(appID, itemID);
			}
			break;
		case 7:
			// On newer releases requestKillProcess only starts a background thread. finish()
			// therefore runs at once, and the restart follows when the process reaches background
			// importance.
			requestKillProcess(this);
			
			
			finish();
			break;
		}
	}

	private native void NativeOnErrorKAF_A00();
	private native void NativeOnErrorKAF_A01();
	private native void NativeOnErrorKAF_A02();
	private native void NativeOnErrorKAF_A03();
	private native void NativeOnErrorKAF_A04();
	private native void NativeOnErrorKAF_A05();
	private native void NativeOnErrorKAF_A06();
	private native void NativeOnErrorKAF_A07();
	private native void NativeOnErrorKAF_A08();
	private native void NativeOnErrorKAF_A09();
	private native void NativeOnErrorKAF_A10();
	private native void NativeOnErrorKAF_A11();
	private native void NativeOnErrorKAF_A12();
	private native void NativeOnErrorKAF_A13();
	private native void NativeOnErrorKAF_A14();
	private native void NativeOnErrorKAF_A15();
	private native void NativeOnErrorKAF_A16();
	private native void NativeOnErrorKAF_A17();
	private native void NativeOnErrorKAF_B01();
	private native void NativeOnErrorKAF_B02();
	private native void NativeOnErrorKAF_B03();
	private native void NativeOnErrorKAF_B04();
	private native void NativeOnErrorKAF_B05();
	private native void NativeOnErrorKAF_B06();
	private native void NativeOnErrorKAF_B07();
	private native void NativeOnErrorKAF_B08();
	private native void NativeOnErrorKAF_B10();

	private native void NativeOnErrorKAF_B11_1();
	private native void NativeOnErrorKAF_B11_4();
	private native void NativeOnErrorKAF_B11_3();
	private native void NativeOnErrorKAF_B11_2();
	private native void NativeOnErrorKAF_B11_5();
	
	private native void NativeOnErrorKAF_C01();
	private native void NativeOnErrorKAF_C02();
	private native void NativeOnErrorKAF_D01();
	private native void NativeOnErrorKAF_D02();
	private native void NativeOnErrorKAF_E01();
	private native void NativeOnErrorKAF_E02();
	private native void NativeOnErrorKAF_F01();
	
	private native void NativeOnErrorKAF_I01();
	private native void NativeOnErrorKAF_I02();

	private native void NativeOnResultAPIKAF();
	
	private native void NativeOnResultOLDAPIKAF();
	private native void NativeOnResultFileURLKAF();
	private native void NativeOnResultPurchaseKAF();
	
	/* --------------------------- KAF API ---------------------------- */
	
	public void s3eKAFbuyItemDlg(String appID, String itemID) {
		Log.i("KAF", "s3eKAFbuyItemDlg start appID "+ appID + " itemID " + itemID);
		try {
			// A NullPointerException from purchase ends in the same RESULT_OK result and finish as
			// the listener paths; other exceptions propagate to onStart.
			purchase(appID, itemID);
		} catch (NullPointerException e) {
			e.printStackTrace();
			isResult= RESULT_OK;
			intent.putExtra("inappresult", isResult);
			setResult(RESULT_OK, intent);
			KAFActivity.finish();
		}
	
		Log.i("KAF", "s3eKAFbuyItemDlg end");
	}	
	public void ShowToast(String s) {
		Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
	}

	public void requestKillProcess(final Context context) {
		// Build.VERSION.SDK holds the API level as a string. Below FROYO (API 8) the package is
		// restarted immediately on the calling thread.
		int sdk = Integer.parseInt(Build.VERSION.SDK);
		if ( sdk < Build.VERSION_CODES.FROYO ) {
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			am.restartPackage( getPackageName() );
		} else {
			// wait until this process goes to the background, then restart the package
			new Thread( new Runnable(){
				@Override
				public void run(){
					ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
					String myApp = getApplicationInfo().processName;
					List<ActivityManager.RunningAppProcessInfo>  procInfos;					
					
					// Polls the running-process list without sleeping, yielding while this app's
					// process is still more important than background. The loop has no exit
					// condition and ends only when the process goes away.
					do{
						procInfos = am.getRunningAppProcesses();
					
						for ( ActivityManager.RunningAppProcessInfo procInfo : procInfos ) {
							if(procInfo.processName.equals(myApp)){
								// Larger importance values mean less important processes, so this
								// is true once the app is at background level or lower.
								if ( procInfo.importance >= ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND ) {
									am.restartPackage( getPackageName() );
								} else {
									Thread.yield();
								}
								// Only the first entry whose name matches is examined on each
								// pass.
								break;
							}						
						}



					}while ( true );

				}
				
			}, "Process Killer" ).start();
		}
	}
	
	/**
	 * Kills this application's process by restarting its package.
	 * 
	 * @return 0
	 */
	public int s3eProcessKill() {
		// Unlike requestKillProcess, this restarts the package immediately without waiting for the
		// process to leave the foreground.
		ActivityManager am = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
		am.restartPackage( getPackageName() );
		return 0;
	}

}
