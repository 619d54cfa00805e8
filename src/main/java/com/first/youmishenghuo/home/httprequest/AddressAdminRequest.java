/*
 * Holds either an address-list activity or a new-address activity and a Handler bound to the
 * Looper of the constructing thread; a message whose what is 1 closes the new-address activity.
 */
package com.first.youmishenghuo.home.httprequest;

import android.os.Handler;
import android.os.Message;

import com.first.youmishenghuo.home.activity.storeactivity.AddressAdminActivity;
import com.first.youmishenghuo.home.activity.storeactivity.NewAddressActivity;

import org.json.JSONObject;

public class AddressAdminRequest {
	private AddressAdminActivity adminActivity;
	private NewAddressActivity newAddressActivity;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
			super.handleMessage(msg);
			if(msg.what==1){
				newAddressActivity.finish();
			}
			
		};
	};
	
	/**
	 * Each constructor fills one activity field and leaves the other null.
	 */
	public AddressAdminRequest(AddressAdminActivity adminActivity) {
		this.adminActivity = adminActivity;
	}
	public AddressAdminRequest(NewAddressActivity newAddressActivity) {
		this.newAddressActivity = newAddressActivity;
	}
	public void doRequestGetAddress(){
		final JSONObject map = new JSONObject();
	}
	
	
	
	public void doRequestDelete(int i){
		
	}
	
	public void doRequestSetDefault(int i){
		
	}
}
