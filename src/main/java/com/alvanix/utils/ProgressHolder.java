package com.alvanix.utils;

import android.app.Activity;

/**
 * Subclasses supply the work: ThreadPreLoader calls getMessagelist() off the main thread, then
 * updateContent() on it.
 */
public abstract class ProgressHolder {
	
	/////////////
	//Variables
	/////////////
	protected String mStrLoadingMessage = "In progress...";
	
	protected Activity mActivity;
	
	protected String mStrErrorMsg;
	
	
	//////////
	//Methods:
	//////////
	
	/**
	 * Work that runs in the background of the async task
	 * Returns result
	 */
	public abstract boolean getMessagelist();
	
	
	
	/**
	 * Called on the main thread after getMessagelist() has finished. It is supposed to update user/system 
	 */

    public abstract void updateContent();
	
	
	/**
	 * Call before the task runs, since its dialog reads this activity and message; passing null
	 * replaces the default message.
	 */
	public void initHolder(Activity activity, String loadingMsg){
		this.mActivity = activity;
		this.mStrLoadingMessage = loadingMsg;
	}
	
	public String getLoadingMessage(){
		return this.mStrLoadingMessage;
	}
	
	public Activity getActivity(){
		return this.mActivity;
	}
}
