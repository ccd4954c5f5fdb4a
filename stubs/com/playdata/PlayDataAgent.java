// Stand-in for the PlayData analytics SDK, which no registry serves: it notes each event in
// the log and sends nothing.
package com.playdata;

import android.content.Context;
import android.util.Log;

public class PlayDataAgent {
	public static void onResume(Context context) {
		Log.i("PlayDataAgent", "resume " + context.getClass().getName());
	}

	public static void onPause(Context context) {
		Log.i("PlayDataAgent", "pause " + context.getClass().getName());
	}
}
