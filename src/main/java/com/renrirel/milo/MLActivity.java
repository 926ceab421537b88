package com.renrirel.milo;

import android.app.Activity;

/**
 * The base of the app's screens. It is a platform Activity, since the screens use platform
 * Fragments; their full-screen portrait look comes from the manifest.
 */
public class MLActivity extends Activity {
}
