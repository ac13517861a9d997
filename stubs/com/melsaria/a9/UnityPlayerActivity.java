/*
 * Stand-in for the UnityPlayerActivity that Unity's export generates into the game's package
 * (it hosts the engine view). The engine is not served, so this is a plain Activity;
 * A9UnityPlayerActivity only calls the Activity methods through super.
 */
package com.melsaria.a9;

import android.app.Activity;

/**
 * The body is empty, so no game view appears, unlike Unity's generated activity, which creates a
 * UnityPlayer in onCreate, shows it as the content view and passes it the lifecycle calls.
 */
public class UnityPlayerActivity extends Activity {
}
