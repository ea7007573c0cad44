package com.belsano.shadows;

import android.app.TabActivity;

import org.robolectric.annotation.Implements;

/** Runs the framework's own TabActivity code. */
@Implements(TabActivity.class)
public class RealTabActivityShadow extends RealActivityGroupShadow {
}
