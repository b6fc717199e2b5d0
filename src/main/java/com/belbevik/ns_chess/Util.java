package com.belbevik.ns_chess;

import android.app.Activity;
import android.widget.Toast;

public class Util {
	/**
	 * Shows an error message to the user.
	 */
	public static void showError(Activity activity, String message) {
		Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
	}
}
