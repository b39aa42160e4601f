// Stand-in for Google Mobile Ads, which no registry here serves: only what FirstPage and its
// layout use. It reaches no ad network: a load shows that no ad came.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AdView extends TextView {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Sets the text at once; the real AdView fetches an ad asynchronously.
	 */
	public void loadAd(AdRequest request) {
		setText("No ad (stand-in)");
	}
}
