package com.belsano.shadows;

import android.app.ActivityGroup;

import org.robolectric.annotation.Implements;

/** Runs the framework's own ActivityGroup code, so its LocalActivityManager starts real children. */
@Implements(ActivityGroup.class)
public class RealActivityGroupShadow extends RealActivityShadow {
}
