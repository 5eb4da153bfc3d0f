package com.talvatia.merchant.platform;

import android.content.Intent;
import android.os.Build;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * Service intents as Android treats them for this app (targetSdkVersion 20): an implicit intent
 * (an action only, e.g. FY_LOCATION_SERVICE) is accepted, as before Lollipop; Robolectric's own
 * shadow refuses it whatever the target. For an app targeting 21 or later it still refuses.
 */
@Implements(className = "android.app.ContextImpl", isInAndroidSdk = false)
public class ShadowImplicitServiceIntents extends ShadowContextImpl {

	@Override
	protected void validateServiceIntent(Intent service) {
		if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
			super.validateServiceIntent(service);
		}
	}
}
