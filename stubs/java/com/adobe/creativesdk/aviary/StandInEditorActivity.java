/*
 * Stand-in for the Adobe Creative SDK editor screen (a host program, not rebuilt here): it returns
 * RESULT_OK with the image it got as "extra-output-uri", unchanged ("bitmap-changed" false).
 */
package com.adobe.creativesdk.aviary;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class StandInEditorActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent result = new Intent();
		result.putExtra("extra-output-uri", getIntent().getData());
		result.putExtra("bitmap-changed", false);
		setResult(RESULT_OK, result);
		finish();
	}
}
