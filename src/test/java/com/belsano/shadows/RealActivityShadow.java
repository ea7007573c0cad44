/*
 * Replaces ShadowActivity's getParent with the framework's own mParent field, which is set when an
 * ActivityGroup attaches a child. Screens.next relies on this to find where a tab's child recorded
 * its starts.
 */
package com.belsano.shadows;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/** Lets a tab's child activity see its real parent, as on a device. */
@Implements(Activity.class)
public class RealActivityShadow extends ShadowActivity {
	@RealObject
	private Activity realActivity;

	@Implementation
	protected Activity getParent() {
		return ReflectionHelpers.getField(realActivity, "mParent");
	}
}
