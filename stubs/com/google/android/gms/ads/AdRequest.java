// Stand-in for Google Mobile Ads, which no registry here serves: only what FirstPage calls.
package com.google.android.gms.ads;

public class AdRequest {
	/** The code a load reports when no ad is served; the stand-in serves none. */
	public static final int ERROR_CODE_NO_FILL = 3;

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
