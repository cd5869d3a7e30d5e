/*
 * Hosts in-app purchase requests for native code: each request is made by starting this activity
 * with an intent whose extras hold the settings and a function code. onCreate reads the AppID, IP
 * and Port extras and initializes the purchase library with mClientListener, so the library is
 * ready before onStart dispatches on the "Function" extra. The library reports results through the
 * listener, which forwards them to the native methods at the end of the class. Callbacks that end
 * a flow then finish the activity through the static SKTActivity reference.
 */
package com.solsavo.dev;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.Toast;

import com.feelingk.iap.IAPActivity;
import com.feelingk.iap.IAPLib;
import com.feelingk.iap.IAPLibSetting;
import com.feelingk.iap.net.ItemAuth;
import com.feelingk.iap.net.ItemAuthInfo;
import com.feelingk.iap.net.ItemUse;

import java.util.List;

public class SKT extends IAPActivity {
	public SKT() {
		super();
	}
	
	String AppID = "";
	String PID = "";
    String BP_IP = null;
	int BP_Port = 0;
    Boolean bPaid = false;

	/**
	 * Holds the most recently created instance; the listener callbacks and onActivityResult finish
	 * through it.
	 */
	private static SKT SKTActivity;
	
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i ("SKT", "onCreate SKT");
        SKTActivity = this;
        // The intent is expected to carry extras, since the bundle is read without a null check
        // here and in onStart.
        Bundle bundle = getIntent().getExtras();
        String appID = bundle.getString("AppID");
        Log.i ("SKT", "Calling LibInit");
        // An absent IP extra becomes the string "null", which s3eSKTIAPLIBInit turns into a null
        // BP_IP. An absent Port reads as 0.
        s3eSKTIAPLIBInit(appID, bundle.getString("IP", "null"), bundle.getInt("Port"));
        Log.i ("SKT", "After LibInit");
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	Log.i("SKTSKTSKTSKT","## onActivityResult :"+resultCode+"request: "+requestCode);
    	// Only RESULT_OK with request code 880917 is reported to native code as a completed
    	// purchase and closes the activity; any other result only reaches the superclass.
    	switch (resultCode) {
    		case Activity.RESULT_OK:
	    		switch (requestCode) {
	    			case 880917:
	    				NativeItemPurchaseComplete();
	    				SKTActivity.finish();
	    				break;
	    		}
	    		break;
    	}
    }
    
	protected void onStart() {
		super.onStart();
		Log.i ("SKT", "In onStart ");
		Bundle bundle = getIntent().getExtras();
		// Codes map to requests: 6 sends BP data, 2 opens the purchase dialog, 3 runs whole auth,
		// 4 item auth, 5 item use, and 7 kills the process. Code 1 does nothing and leaves the
		// activity open, and any other code finishes it at once. The dispatch runs on every
		// onStart for the same intent.
		int iFunction = bundle.getInt("Function");
		String productId;
		switch (iFunction) {
			case 6:
				// The string returned by s3eSKTsendBPData is not used here.
				s3eSKTsendBPData(bundle.getString("data"), bundle.getInt("datalen"));
			break;
			case 2:
				productId = bundle.getString("PID");
				Log.i ("SKT", "PID!!!!!!" + productId);
				s3eSKTpopPurchaseDlg( productId, bundle.getString("ProductDescription"));
			break;
			case 3:
				s3eSKTsendItemWholeAuth();
			break;
			case 4:
				productId = bundle.getString("PID");
				s3eSKTsendItemAuth( productId );
			break;
			case 5:
				productId = bundle.getString("PID");
				s3eSKTsendItemUse( productId );
			break;
			case 1:
				break;
			case 7:
				Log.i("Main", "Override:s3eProcessKill Override");
				requestKillProcess(this);
				finish();
				break;
			default:
				finish();
				break;
		}
	}
    
    /**
     * Callbacks that end a flow (dialog error, purchase cancel, purchase complete, whole query,
     * Jumin dialog cancel, join dialog cancel) finish the activity. The others only notify native
     * code and leave the activity open.
     */
    IAPLib.OnClientListener mClientListener = new IAPLib.OnClientListener() {
        public void onDlgError() {
            Log.i("SKT", "In onDlgError");
            NativeDlgError();
            SKTActivity.finish();
        }

        public void onDlgPurchaseCancel() {
            Log.i("SKT", "In onDlgPurchaseCancel");
            NativeDlgPurchaseCancel();
            SKTActivity.finish();
        }
        
        public void onError(int what, int extra) {
            NativeError(what, extra);
            switch (what) {
                default:
                    break;
            }
        }

        public void onItemAuthInfo(ItemAuthInfo info) {
            Log.i("SKT", "In onItemAuthInfo");
            String back_expire_date = null;
            String back_token = null;
            // Each field is converted to a String only when present, so native code receives null
            // for a missing expiry date or token.
            if (info.pExpireDate != null) back_expire_date = new String(info.pExpireDate);
            if (info.pToken!= null) back_token = new String(info.pToken);
            NativeItemAuthInfo(info.pCount, back_expire_date,back_token);
        }

        public void onItemPurchaseComplete() {
            Log.i("SKT", "In onItemPurchaseComplete");
            NativeItemPurchaseComplete();
            SKTActivity.finish();
        }

        public Boolean onItemQueryComplete() {
            Log.i("SKT", "In onItemQueryComplete");
            // Answers true and forwards nothing to native code.
            return true;
        }

        public void onItemUseQuery(ItemUse iu) {
            Log.i("SKT", "In onItemUseQuery");
            NativeItemUseQuery(iu.pId, iu.pName, iu.pCount);

        }

        public void onWholeQuery(ItemAuth[] ia) {
            Log.i("SKT", "In onWholeQuery");
            // Only the first entry is forwarded, so the array must hold at least one element.
            NativeWholeQuery(ia[0].pId, ia[0].pName);
            SKTActivity.finish();
        }

        public void onJuminNumberDlgCancel() {
            Log.i("SKT", "onJuminNumberDlgCancel");
            NativeonJuminNumberDlgCancel();
            SKTActivity.finish();
        }

        public void onPurchaseDismiss() {
            Log.i("SKT", "onPurchaseDismiss");
            NativeonPurchaseDismiss();
        }

        public void onDlgAutoPurchaseInfoCancel() {
            Log.i("SKT", "onDlgAutoPurchaseInfoCancel");
            NativeonDlgAutoPurchaseInfoCancel();
        }

        public void onJoinDialogCancel() {
        	NativeonJoinDialogCancel();
        	SKTActivity.finish();
        }
   };
    
	/**
	 * Always returns 0. Any exception from IAPLibInit is printed and swallowed, so a failed init
	 * shows up only when later requests fail.
	 */
	public int s3eSKTIAPLIBInit(String appID, String BPIp, int BPPort) {
		Log.i ("SKT", "In s3eSKTIAPLIBInit " +   appID + " " + BPIp + " " + BPPort);
		IAPLibSetting setting = new IAPLibSetting();
        setting.AppID = appID;
        // BPIp must be non-null. Example: with no IP extra, onCreate passes "null", and the
        // setting gets a null IP.
        if (BPIp.equals("null")) {
        	setting.BP_IP = null; 
        	Log.i ("SKT", "Setting IP to null");
        }
        else {
        	setting.BP_IP = BPIp; 
        	Log.i ("SKT", "Setting IP to:" + BPIp);
        }
        setting.BP_Port = BPPort;
        setting.ClientListener = mClientListener;
        try {
        	IAPLibInit(setting);
        }
        catch (Exception e) {
        	e.printStackTrace();
        }
        Log.i ("SKT", "In s3eSKTIAPLIBInit End");
        return 0;		
	}
	
	public int s3eSKTpopPurchaseDlg(String PID, String PDesc) {
		Log.i ("SKT", "In s3eSKTpopPurchaseDlg " + PID + " " + PDesc);
        // The last two arguments are always null. This method returns 1, where the other request
        // wrappers return 0.
        popPurchaseDlg(PID, PDesc, null,null);
		Log.i ("SKT", "In s3eSKTpopPurchaseDlg END");
		return 1;
	}
	
	
	public int s3eSKTsendItemWholeAuth() {
		Log.i ("SKT", "In s3eSKTsendItemWholeAuth");
		sendItemWholeAuth();
		Log.i ("SKT", "In s3eSKTsendItemWholeAuth END");
		return 0;
	}
	
	public int s3eSKTsendItemAuth(String PID) {
		Log.i ("SKT", "In s3eSKTsendItemAuth");
		sendItemAuth(PID);
		Log.i ("SKT", "In s3eSKTsendItemAuth END");
		return 0;
	}
	
	public int s3eSKTsendItemUse(String PID) {
		Log.i ("SKT", "In s3eSKTsendItemUse");
		sendItemUse(PID);
		Log.i ("SKT", "In s3eSKTsendItemUse END");
		return 0;
	}
	
	public String s3eSKTsendBPData(String data, int lenofData) {
		Log.i ("SKT", "In s3eSKTsendBPData");
		String strReturn = null;
		// Both the request and the reply use the platform default charset. A null reply makes this
		// method return null.
		byte[] bytesData = sendBPData(data.getBytes());
		if (bytesData != null) {
			strReturn = new String(bytesData);
			Log.i ("SKT", "In s3eSKTsendBPData END");
		}
		return strReturn;
	}
	
	public void requestKillProcess(final Context context){
		// Build.VERSION.SDK is a string, so it is parsed before being compared with FROYO. Older
		// releases restart the package at once.
		if(Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.FROYO){
	        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
	        am.restartPackage(this.getPackageName());
	    }else{
	    	// On newer releases a background thread named "Process Killer" polls the running
	    	// processes for this app's process name.
	    	new Thread(new Runnable(){
	                @Override
	                public void run(){
	                    ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
	                    String PacName = getApplicationInfo().processName;
	                    // Keeps polling until the process is gone
	                    do{
	                        List<RunningAppProcessInfo> appProcList = am.getRunningAppProcesses();
	                        for(RunningAppProcessInfo proc_info : appProcList){
	                            if(proc_info.processName.equals(PacName)){
	                                // A larger importance value means a less important process, so
	                                // the restart happens only once the process has dropped to
	                                // background level or below. Until then the thread yields and
	                                // polls again.
	                                if(proc_info.importance >= RunningAppProcessInfo.IMPORTANCE_BACKGROUND){
	                                	am.restartPackage(getPackageName());
	                                }else{
	                                	Thread.yield();
	                                }

	                                // Stops scanning after the first process with a matching name.
	                                // The outer loop has no exit and ends only when the process
	                                // dies.
	                                break;
	                            }
	                        }
	                    }while(true);
	                }
	            }, "Process Killer").start();
	    }
	}
	
	public int s3eProcessKill() {
		Log.i("SKT", "In s3eProcessKill");
		// Restarts the package at once, with no version or importance check.
		ActivityManager am = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
        am.restartPackage(this.getPackageName());
		return 0;
	}
	
	Button btBasic = null;
	Button btPayment = null;
	/**
	 * The dialog ids are final int constants, which the switch in onCreateDialog needs for its
	 * case labels.
	 */
	final int nDlgBasic = 100;
	final int nDlgPayment = 101;
	
    public Dialog onCreateDialog(int id) {
    	Log.i ("SKT", "In onCreateDialog");
        Dialog dialog = null;
        AlertDialog.Builder builder;
        // An unknown id leaves dialog null and returns null. Each known dialog only dismisses
        // itself when its button is pressed.
        switch(id) {
        	case nDlgBasic:
	            builder = new AlertDialog.Builder(this);
	            builder.setTitle("기본 아이템");
	            builder.setMessage("기본 아이템 ");
	            builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
	            dialog = builder.create();
	            break;
	        case nDlgPayment:
	            builder = new AlertDialog.Builder(this);
	            builder.setTitle("유료 아이템");
	            builder.setMessage("유료 아이템 ");
	            builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
	            dialog = builder.create();
	            break;
	        default:
        		break;
        }
        return dialog;
    }
	
	public void ShowToast (String sMsg) {
		// Shows a short toast in the context of this activity.
		Toast.makeText(this, sMsg, Toast.LENGTH_SHORT).show();
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		Log.i("SKT", "SKT:onResume=====");
	}
	
	/** Called when the activity is paused. */
	@Override
	protected void onPause() {
		super.onPause();
		Log.i("SKT", "SKT:onPause=====");
	}
	
	/** Called when the activity is stopped. */
	@Override
	protected void onStop() {
		super.onStop();
		Log.i("SKT", "SKT:onStop=====");
	}
	
	/** Called when the activity is destroyed. */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i("SKT", "SKT:onDestroy=====");
	}

    /**
     * These native methods are implemented outside Java, and the listener callbacks and
     * onActivityResult call them. Strings and counts arrive exactly as the library supplied them,
     * with nulls passed through unchanged.
     */
    private native void NativeItemAuthInfo(int count, String strExpireDate, String strToken);

    private native void NativeDlgError();

    private native void NativeDlgPurchaseCancel();
    
    private native void NativeError(int what, int extra);

    private native void NativeItemPurchaseComplete();

    private native void NativeItemQueryComplete();

    private native void NativeItemUseQuery(String pID, String pName, int iCount);

    private native void NativeWholeQuery(String pID, String pName);

    private native void NativeonJuminNumberDlgCancel();

    private native void NativeonPurchaseDismiss();

    private native void NativeonDlgAutoPurchaseInfoCancel();
    
    private native void NativeonJoinDialogCancel();
}
