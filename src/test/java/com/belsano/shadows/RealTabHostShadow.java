package com.belsano.shadows;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Runs the framework's own TabHost code, so each tab's activity is really started and switched. */
@Implements(TabHost.class)
public class RealTabHostShadow extends ShadowViewGroup {
}
