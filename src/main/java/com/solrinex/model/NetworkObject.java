/*
 * Serializable data item whose write flag is fixed at construction; the JSON constructor always
 * makes it non-writable, while subclasses pick the flag through the protected constructor.
 */
package com.solrinex.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkObject implements Serializable, Cloneable{
	
	private static final long serialVersionUID = 5183149918665821216L;
	
	protected final boolean isWriteable;
	/**
	 * Milliseconds timestamp, compared with the current time to decide expiry.
	 */
	protected long mLastUpdatedTime;
	
	public NetworkObject(JSONObject jsonData) throws JSONException {
		isWriteable = false;
	} 
	
	protected NetworkObject(boolean isWriteable){
		this.isWriteable = isWriteable;
	}
	
	@Override
	protected NetworkObject clone(){
		return null;
	}
	
	public void setLastUpdateTime(long time){
		mLastUpdatedTime = time;
	}

}
