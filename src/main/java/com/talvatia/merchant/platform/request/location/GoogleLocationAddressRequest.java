/*
 * Turns a Location into a GET against the ApiUrls.geocodeGoogleUrl template and reads the reply
 * into a GoogleLocationAdressEntity. The constructor keeps args only if it is a Location,
 * getRequestUrl fills the template from it, and createHttpRequest wraps that URL in an HttpGet.
 */
package com.talvatia.merchant.platform.request.location;

import android.os.Handler;

import com.talvatia.merchant.platform.entity.location.GoogleLocationAdressEntity;
import com.talvatia.merchant.platform.entity.location.Location;
import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.network.EntityConverter;

import java.io.UnsupportedEncodingException;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

public class GoogleLocationAddressRequest extends BaseHttpTask {

	/**
	 * Stays null when args is null or any other type.
	 */
	private Location location = null;

	public GoogleLocationAddressRequest(Handler handler, Object args) {
		super(handler, args);

		if (args instanceof Location) {
			location = (Location) args;
		}
	}

	@Override
	protected String getRequestUrl() {
		// Without a Location there are no coordinates, so no URL is built.
		if (location == null) {
			return null;
		}

		// Every "#1" becomes the latitude and every "#2" the longitude; a marker missing from the
		// template leaves it unchanged.
		return ApiUrls.geocodeGoogleUrl.replace("#1", location.getLat()).replace("#2", location.getLng());
	}

	@Override
	protected EntityConverter createEmptyResponseEntity() {
		return new GoogleLocationAdressEntity();
	}
	
	@Override
	protected HttpUriRequest createHttpRequest()
			throws UnsupportedEncodingException, Exception {
		// Builds the GET from the URL that getRequestUrl returns.
		return new HttpGet(getRequestUrl());
	}

}
