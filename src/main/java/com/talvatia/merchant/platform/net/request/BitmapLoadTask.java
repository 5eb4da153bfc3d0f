/*
 * Downloads an image with a GET to the URL given at construction and decodes it into a Bitmap,
 * caching results per URL as soft references shared by all instances. runTask hands a still-live
 * cached bitmap to onGetData without a request. Otherwise the base task runs, using the GET built
 * here, which carries the saved session cookie when one is set, and onResponse decodes, caches and
 * passes on the result.
 */
package com.talvatia.merchant.platform.net.request;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import com.talvatia.merchant.platform.network.AppConstants;
import com.talvatia.merchant.platform.network.EntityConverter;
import com.talvatia.merchant.platform.network.BaseHttpTask;

import java.io.UnsupportedEncodingException;
import java.lang.ref.SoftReference;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

public class BitmapLoadTask extends BaseHttpTask {
	private String imageUrl;
	/**
	 * A key can outlive its bitmap once the soft reference is cleared; runTask then treats it as a
	 * miss and fetches again.
	 */
	private static HashMap<String, SoftReference<Bitmap>> bitmapCache = new HashMap<String, SoftReference<Bitmap>>();

	public BitmapLoadTask(Handler handler, String url) {
		super(handler, null);
		imageUrl = url;
	}

	@Override
	protected EntityConverter createEmptyResponseEntity() {
		return null;
	}

	@Override
	protected HttpUriRequest createHttpRequest()
			throws UnsupportedEncodingException, Exception {
		HttpGet get = new HttpGet(getRequestUrl());
		if (AppConstants.SAVED_COOKIE != null)
			get.addHeader("cookie", AppConstants.SAVED_COOKIE);
		return get;
	}

	@Override
	protected String getRequestUrl() {
		return imageUrl;
	}

	@Override
	protected void onResponse(HttpResponse response) throws Exception {
		Bitmap bitmap = null;

		// A stream that cannot be decoded gives null, which still reaches onGetData but is not
		// cached.
		bitmap = BitmapFactory.decodeStream(response.getEntity().getContent());

		if (bitmap != null) {
			SoftReference<Bitmap> bitmapRef = new SoftReference<Bitmap>(bitmap);
			bitmapCache.put(imageUrl, bitmapRef);
		}
		onGetData(bitmap);
	}

	@Override
	public void runTask() throws InterruptedException {
		// Serve a still-alive cached bitmap without hitting the network
		if (bitmapCache.containsKey(imageUrl)) {
			Bitmap bitmap = null;
			SoftReference<Bitmap> ref;
			ref = bitmapCache.get(imageUrl);
			bitmap = ref.get();
			if (bitmap != null) {
				onGetData(bitmap);
				return;
			}
		}
		super.runTask();
	}
}
