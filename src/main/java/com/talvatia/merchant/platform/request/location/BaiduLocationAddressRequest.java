/*
 * Turns a Location into a GET against the ApiUrls.geocodeBaiduUrl template and reads the reply
 * into a BaiduLocationAdressEntity. The constructor keeps args only if it is a Location,
 * getRequestUrl fills the template from it, and createHttpRequest wraps that URL in an HttpGet.
 */
package com.talvatia.merchant.platform.request.location;

import android.os.Handler;

import com.talvatia.merchant.platform.entity.location.BaiduLocationAdressEntity;
import com.talvatia.merchant.platform.entity.location.Location;
import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.network.EntityConverter;

import java.io.UnsupportedEncodingException;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

public class BaiduLocationAddressRequest extends BaseHttpTask {
	
	/**
	 * Stays null when args is null or any other type.
	 */
	private Location location = null;

	public BaiduLocationAddressRequest(Handler handler, Object args) {
		super(handler, args);
		
		if(args instanceof Location){
			location = (Location) args;
		}
	}

	@Override
	protected String getRequestUrl() {
		// Without a Location there are no coordinates to fill in, so no URL is built.
		if(location == null){
			return null;
		}
		
		// String.replace swaps every occurrence: #1 gets a fixed key string, #2 the latitude and
		// #3 the longitude, so a latitude of "39.9" replaces each "#2".
		return ApiUrls.geocodeBaiduUrl
				.replace("#1", "YOUR_BAIDU_AK")
				.replace("#2", location.getLat())
				.replace("#3", location.getLng());
	}

	@Override
	protected EntityConverter createEmptyResponseEntity() {
		return new BaiduLocationAdressEntity();
	}
	
	@Override
	protected HttpUriRequest createHttpRequest()
			throws UnsupportedEncodingException, Exception {
		// Builds the GET from the same URL that getRequestUrl returns.
		return new HttpGet(getRequestUrl());
	}
	
}
