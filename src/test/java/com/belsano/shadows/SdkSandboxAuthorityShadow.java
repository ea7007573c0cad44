/*
 * Answers false for every intent and ignores both arguments, so this check never touches the null
 * system context that Robolectric passes in when a tab starts its activity.
 */
package com.belsano.shadows;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * ActivityThread asks this with Robolectric's null system context when a tab starts its activity;
 * no intent here is an SDK sandbox one.
 */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class SdkSandboxAuthorityShadow {
	@Implementation
	public static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
		return false;
	}
}
