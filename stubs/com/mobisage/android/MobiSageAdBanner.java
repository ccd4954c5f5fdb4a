// Stand-in for the MobiSage ad SDK, which no registry serves: a plain solid strip where the
// banner would be. It fetches and shows no ads.
package com.mobisage.android;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class MobiSageAdBanner extends View {
	private int refreshInterval;
	private int animeType;

	public MobiSageAdBanner(Context context, String publisherId, String keyword, String customData) {
		super(context);
		setBackgroundColor(Color.rgb(0x1e, 0x3a, 0x8a));
	}

	public void setAdRefreshInterval(int interval) {
		refreshInterval = interval;
	}

	public void setAnimeType(int type) {
		animeType = type;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = (int) (50 * getResources().getDisplayMetrics().density);
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}
}
