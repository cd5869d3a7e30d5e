/*
 * Hosts an in-app purchase flow on LguIAPLib behind a single full-screen button that finishes the
 * activity. onCreate builds an IAPLibSetting from the "appID" extra, the unassigned server fields
 * and mClientListener, then passes it to LguIAPLibInit. onStart reads "Function": 2 opens the
 * purchase dialog with that setting, and 7 requests a package restart and finishes. Purchase
 * completion, errors, dialog cancel and destruction are forwarded to native methods, while the
 * query callbacks only format values and log.
 */
package com.solsavo.dev;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.feelingk.lguiab.LguIAPLib;
import com.feelingk.lguiab.util.Logger;
import com.feelingk.lguiab.vo.IAPLibSetting;
import com.feelingk.lguiab.vo.ProductItemInfo;
import com.feelingk.lguiab.vo.UseItemInfo;

import java.util.List;

public class LGT extends LguIAPLib {

	private static LGT LGTActivity;
	
	private IAPLibSetting setting = null;
	
	/**
	 * Overwritten in onCreate by the "appID" extra before the setting is built, so this initial
	 * value appears only in the first log line.
	 */
	private String mTestAppID = "YOUR_APP_ID";
	
	/**
	 * Nothing in this class assigns these fields, so the setting and dialog always receive a null
	 * address, port "0", null uri and data, and serverType true.
	 */
	private String mTestBpIP = null;
	private String mTestBpPort = "0";
	private String mTestBpUri = null;
	private String mTestBpData = null;
	private boolean serverType = true;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("LGT", "In onCreate mTestAppID "+mTestAppID + "mClientListener " + mClientListener);
        
          // The button is the entire content view; tapping it finishes the activity, which leads
          // to onDestroy and its native notification.
          Button toNativeButton = new Button(this);
          toNativeButton.setOnClickListener( new View.OnClickListener() {
                public void onClick(View v) {
                    finish();
                }
          } );

          toNativeButton.setText("게임으로 돌아가기");
          setContentView(toNativeButton);
        
        LGTActivity = this;
        // getExtras returns null when the launching intent has no extras, and this line would then
        // throw, so callers must always pass extras.
        mTestAppID = getIntent().getExtras().getString("appID");
        setting = new IAPLibSetting(LGTActivity, mTestAppID, mTestBpIP, mTestBpPort,  serverType, mClientListener);
        LguIAPLibInit(setting);
    }
    
    public void myButtonHandler(View v){
    }


    
    
    @Override
    protected void onStart() {
			super.onStart();
    	    Log.i("LGT", "In onStart ");
			Bundle extra = getIntent().getExtras();
			int function = extra.getInt("Function");
			// A missing "Function" reads as 0 and does nothing. Because onStart repeats on every
			// return to the foreground, case 2 reopens the purchase dialog each time.
			switch (function) {
			case 7:
				requestKillProcess(this);
				finish();
				break;
			
			case 2:
				String appID = getIntent().getExtras().getString("appID");
				// The keys here are "appID" and "itemID" in this exact case, which differs from
				// the "AppID"/"ItemID" keys KAF reads.
				String itemID = getIntent().getExtras().getString("itemID");
				lguIABpopPurchaseDlg(LGTActivity, appID, itemID, mTestBpUri, mTestBpData, setting);
				break;
			}
			
    }
    
	protected void onDestroy() {
	    super.onDestroy();
    	Log.i("LGT", "In finish ");
	    // Native code is told about destruction before finish is called on the static reference,
	    // which points at the latest created instance.
	    NativelguIABonDestroy();
		LGTActivity.finish();
		
    }

    /**
     * Field initializers run during construction, so this listener already exists when onCreate
     * logs it and passes it into IAPLibSetting.
     */
    private OnClientListener mClientListener = new OnClientListener() {

    	public boolean lguIABonItemQueryComplete() {
    		Log.i("LGT", "onItemQueryComplete");
    		return true;
    	}
		
		public void lguIABonItemPurchaseComplete() {
			Log.i("LGT", "lguIABonItemPurchaseComplete");
			// Completion is only forwarded to native code; unlike cancel, it does not finish the
			// activity.
			NativelguIABonItemPurchaseComplete();
		}
		
		public void lguIABonError(int errorCode, int status) {
		    // Both codes are shown in a long toast and then passed to native code unchanged.
		    String strRet = String.format("onError ResultCode=%d Status=%d", errorCode, status);
		    Toast.makeText(LGT.this, strRet, Toast.LENGTH_LONG).show();
		    Log.i("LGT", "lguIABonError " + errorCode +" "+status);
		    NativelguIABonError(errorCode, status);
		    
		}
		
		public void lguIABonWholeQuery(List<ProductItemInfo> pItemList) {
		    String strWholeQ = "value : ";
		    Logger.i("onWholeQuery!!");
		    for (ProductItemInfo pItem : pItemList) {
		    	strWholeQ += String.format("%s : %s\n", pItem.getPid(), pItem.getProductName());
		    }		    
		    Log.i("LGT", "lguIABonWholeQuery");
		}
		
		public void lguIABonItemUseQuery(UseItemInfo pItem) {
			String strItemQ = "value : ID :" + pItem.getPid() + "\n"
	                + "NAME: " + pItem.getProductName() + "\n"
	                + "COUNT: " + pItem.getCnt();
			Log.i("LGT", "lguIABonItemUseQuery");
		}
		
		public void lguIABonItemAuthInfo(ProductItemInfo pItem) {
			// The end date is split by position, 0 to 4 as year, 4 to 6 as month and 6 to 8 as
			// day. It must be at least eight characters or substring throws.
			String endDt = pItem.getEndDate();
			String authRet = "[endDate]\n" 
					+ "year : " + endDt.substring(0,4) 
					+ "\nmonth : " + endDt.substring(4,6) 
					+ "\nday : " + endDt.substring(6,8);
			Log.i("LGT", "lguIABonItemAuthInfo");
		}
		
		public void lguIABonDlgPurchaseCancel() {
			Log.i("LGT", "lguIABonDlgPurchaseCancel");
			// Cancel is reported to native code before the activity closes through the static
			// reference.
			NativelguIABonDlgPurchaseCancel(); 
	        LGTActivity.finish();
		}
	};
	
	public void requestKillProcess(final Context context) {
		int sdk = Integer.parseInt(Build.VERSION.SDK);
		// Below FROYO (API 8) the restart happens immediately; otherwise a thread waits for this
		// process to drop to background importance.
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
					
					// Busy-polls with Thread.yield and no exit condition; only the first process
					// entry matching this app's name is checked on each pass.
					do{
						procInfos = am.getRunningAppProcesses();
					
						for ( ActivityManager.RunningAppProcessInfo procInfo : procInfos ) {
							if(procInfo.processName.equals(myApp)){
								if ( procInfo.importance >= ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND ) {
									am.restartPackage( getPackageName() );
								} else {
									Thread.yield();
								}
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
		// Log			
		Log.i("KAF", "In s3eProcessKill" );

		// Restarts the package immediately, without the background wait that requestKillProcess
		// uses.
		ActivityManager am = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
		am.restartPackage( getPackageName() );
		return 0;
	}

	private native void NativelguIABonItemPurchaseComplete();
	private native void NativelguIABonDestroy();
	private native void NativelguIABonError(int errorCode, int status);
	private native void NativelguIABonDlgPurchaseCancel();
	
}
