/*
 * Recognizes intents whose boolean extra "isSecureIntent" is true and strips that marker,
 * returning the same intent object. getOriginalIntent depends on isSecureIntent for the check.
 */
package com.skplanet.pmss.secure.intent;

import android.content.Intent;

public class SecureIntentResolver {

	public static Intent getOriginalIntent(Intent secureIntent) throws Exception{
		if(secureIntent == null){
			throw new Exception("Need to parameters for extracting original intent");
		}
		if(!isSecureIntent(secureIntent)){
			throw new Exception("This intent is not SecureIntent.");
		}else{
			// The marker is removed in place, so a second call on the same intent throws because
			// the intent no longer counts as secure.
			secureIntent.removeExtra("isSecureIntent");
		}
		return secureIntent;
	}
	
	public static boolean isSecureIntent(Intent intent){
		boolean isSIntent  = false;
		try{
			isSIntent = (intent == null)?false:intent.getBooleanExtra("isSecureIntent", false);
		}catch(Exception ex){
		}
		return isSIntent;
	}
}
