package com.blogspot.renrelio.immultimemo;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Settings screen. It always answers RESULT_OK, so the list is read again in the chosen order.
 */
public class IMMultiMemoSetup extends PreferenceActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
		// Set once when the screen is created, so leaving it by Back still answers RESULT_OK.
		setResult(RESULT_OK);
	}
}
