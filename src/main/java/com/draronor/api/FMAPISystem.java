/*
 * Client for system endpoints; firstNewList passes the inherited request's reply back unchanged.
 */
package com.draronor.api;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.draronor.http.FMHttpSystem;
import com.draronor.httpbase.FMAjaxCallback;
import com.draronor.model.FMHttpBaseData;

//系统
public class FMAPISystem extends FMHttpSystem {

	public void firstNewList(Context context,final FMAjaxCallback callback){
		// No parameters are built; null is passed as the request object.
		firstNewList(null, context, new FMAjaxCallback() {
			@Override
			public void callback(String url, FMHttpBaseData object,
					AjaxStatus status) {
				callback.callback(url, object, status);
			}
		});
	}
	
	
	
}
