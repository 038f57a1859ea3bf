/*
 * Stand-in for the Domob ad SDK, which can't be had here: a plain view that fills the ad's place
 * in the layout (its background is set there). It fetches no ad and calls no listener method.
 */
package cn.domob.android.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class DomobAdView extends View {
	public DomobAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdListener(DomobAdListener listener) {
	}
}
