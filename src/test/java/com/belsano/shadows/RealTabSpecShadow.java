package com.belsano.shadows;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/** Runs the framework's own TabSpec code. */
@Implements(TabHost.TabSpec.class)
public class RealTabSpecShadow {
}
