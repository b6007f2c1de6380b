/*
 * Turns a BankFinaProductParam into JSON and issues the inherited list request, passing the
 * response unchanged to the caller's callback.
 */
package com.draronor.api;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.draronor.http.FMHttpBankFinaProduct;
import com.draronor.httpbase.FMAjaxCallback;
import com.draronor.model.FMHttpBaseData;

import org.json.JSONObject;

public class FMAPIBankFinaProduct extends FMHttpBankFinaProduct {

	
	/**
	 * Exposed through getParam and setParam; getList uses its own argument, not this field.
	 */
	private BankFinaProductParam param = new BankFinaProductParam();
	
	
	public void getList(BankFinaProductParam param,Context context,final FMAjaxCallback callback){
		// Any exception here, including one from a null param, is swallowed, and the callback
		// never runs.
		try {
			JSONObject json = param.getJson();
			getList(json, context, new FMAjaxCallback() {
				@Override
				public void callback(String url, FMHttpBaseData object,	AjaxStatus status) {
					callback.callback(url, object, status);
				}
			});
		} catch (Exception e) {
		}

	}
	
	
	
	
	public BankFinaProductParam getParam() {
		return param;
	}

	public void setParam(BankFinaProductParam param) {
		this.param = param;
	}
	
	
}
