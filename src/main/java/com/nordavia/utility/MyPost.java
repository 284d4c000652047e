/*
 * Sends one form-encoded UTF-8 POST to HTTPURL plus the given query path and returns the response
 * body as a string. It returns null for any non-200 status or IOException. It builds and shuts
 * down a new client on every call, so calls share no connections.
 */
package com.nordavia.utility;

import com.nordavia.model.StaticModel;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class MyPost {
	public String doPost(String url,ArrayList<NameValuePair> nameValuePairs){
		String result=null;
		HttpPost post=new HttpPost(StaticModel.HTTPURL+url);
		DefaultHttpClient client=new DefaultHttpClient();
		// Reading may wait 30 seconds and connecting 10 seconds before a timeout IOException ends
		// the call.
		client.getParams().setIntParameter(HttpConnectionParams.SO_TIMEOUT, 30000);
		client.getParams().setIntParameter(HttpConnectionParams.CONNECTION_TIMEOUT, 10000);
		try {
			post.setEntity(new UrlEncodedFormEntity(nameValuePairs, "utf-8"));
			HttpResponse httpResponse=client.execute(post);
			if(httpResponse.getStatusLine().getStatusCode()==HttpStatus.SC_OK){
				result=EntityUtils.toString(httpResponse.getEntity(),HTTP.UTF_8);
			}
		} catch (IOException e) {
			result=null;
		} finally {
			client.getConnectionManager().shutdown();
		}
		
		return result;
	}
}
