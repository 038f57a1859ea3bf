/*
 * Stand-in for the Domob ad SDK, which can't be had here: only the listener methods that
 * AdvertisementShowActivity overrides. Nothing calls them by itself; there is no ad server.
 */
package cn.domob.android.ads;

public interface DomobAdListener {
	void onFailedToReceiveFreshAd(DomobAdView adView);

	void onLandingPageClose();

	void onLandingPageOpening();

	void onReceivedFreshAd(DomobAdView adView);
}
