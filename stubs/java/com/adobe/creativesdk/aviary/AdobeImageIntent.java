/*
 * Stand-in for the Adobe Creative SDK image editor (a host program, not rebuilt here): the Intent
 * built here opens StandInEditorActivity, which hands the image it got straight back.
 */
package com.adobe.creativesdk.aviary;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class AdobeImageIntent {

	public static class Builder {
		private final Intent intent;

		public Builder(Context context) {
			intent = new Intent(context, StandInEditorActivity.class);
		}

		public Builder setData(Uri uri) {
			intent.setData(uri);
			return this;
		}

		public Intent build() {
			return intent;
		}
	}
}
