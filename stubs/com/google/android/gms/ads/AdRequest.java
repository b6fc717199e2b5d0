package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's ad request, which is not part of this project: no ad service is asked.
 */
public class AdRequest {
	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
