// Stand-in for Google Mobile Ads, which no registry here serves: only what FirstPage calls.
// It reaches no ad network: every load fails and show does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	private AdListener listener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		// Reports the failure synchronously inside loadAd; the real class reports it later, on the
		// main thread.
		if (listener != null) {
			listener.onAdFailedToLoad(3); // no fill: the stand-in serves no ad
		}
	}

	public void show() {
	}
}
