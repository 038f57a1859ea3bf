/*
 * Exercises the score screen under Robolectric: each test builds it from an intent carrying a
 * score, waits for the score dialog its timer brings up, and checks the dialog's picture, remark
 * and title. The ad listener callbacks are called by hand to show how they switch whether the quiz
 * layout intercepts touches, and how a touch after a fresh ad delays the dialog. waitUntil and
 * scoreScreen are static so the game tests can reuse them.
 */
package com.gallerio.quizgame.baby.domob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;
import cn.domob.android.ads.DomobAdView;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdvertisementShowActivityTest {

	/** The score screen's java.util.Timer posts from its own thread: wait for it, then run the main looper. */
	static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		// Polls every 50 ms for at most 10 seconds, idling the main looper on each pass so
		// runnables posted by the timer run on the test thread.
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Checking the condition once more turns a timeout into a test failure rather than a
		// silent return.
		assertTrue("timed out", condition.getAsBoolean());
	}

	static AdvertisementShowActivity scoreScreen(Integer score) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdvertisementShowActivity.class);
		// A null score leaves the extra out entirely, which the screen reads as a score of 0 (see
		// nineAndUpIsExcellentAndNoExtrasScoresZero).
		if (score != null) {
			intent.putExtra(ConstantResouce.BUNDLE_CORRECTCHOICECOUNTER_STRING, score);
		}
		// setup() runs the activity through create, start, resume and visible, so its timer is
		// already running when the screen is returned.
		return Robolectric.buildActivity(AdvertisementShowActivity.class, intent).setup().get();
	}

	/** Waits for the score dialog, then checks its picture and remark. */
	private static void assertScoreDialog(AdvertisementShowActivity screen, int image, String remark) throws InterruptedException {
		waitUntil(() -> screen.scoreDialog.isShowing());
		ImageView logo = (ImageView) screen.scoreDialog.findViewById(R.id.scorelogo);
		// Compares the resource id Robolectric records on bitmaps decoded from resources, which
		// identifies the picture shown.
		assertEquals(image, shadowOf(((BitmapDrawable) logo.getDrawable()).getBitmap()).getCreatedFromResId());
		assertEquals(remark, ((TextView) screen.scoreDialog.findViewById(R.id.scoreremark)).getText().toString());
	}

	private static boolean touchHeldFromAd(AdvertisementShowActivity screen) {
		// True means the quiz layout takes the down event before it reaches its children, such as
		// the ad view.
		return screen.quizLL.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
	}

	@Test
	public void scoreScreenCalculatesThenOpensTheScoreDialog() throws InterruptedException {
		AdvertisementShowActivity screen = scoreScreen(8);
		assertEquals("正在计算成绩...", ((TextView) screen.findViewById(R.id.caption)).getText().toString());
		assertTrue(screen.findViewById(R.id.domobAd) instanceof DomobAdView);

		// A score of 8 gets the retry picture and the improve remark; 9 is the lowest score that
		// gets the win picture, as the next test shows.
		assertScoreDialog(screen, R.drawable.riprova, "你的成绩是8分，还要改进哦！");
		assertEquals("成绩", shadowOf(ShadowDialog.getLatestDialog()).getTitle().toString());
	}

	@Test
	public void nineAndUpIsExcellentAndNoExtrasScoresZero() throws InterruptedException {
		assertScoreDialog(scoreScreen(9), R.drawable.win, "你的成绩是9分，非常优秀！");
		assertScoreDialog(scoreScreen(null), R.drawable.riprova, "你的成绩是0分，还要改进哦！");
	}

	@Test
	public void freshAdLetsTouchesThroughAndATouchOpensTheScoreLater() throws InterruptedException {
		AdvertisementShowActivity screen = scoreScreen(5);
		waitUntil(() -> screen.scoreDialog.isShowing());
		screen.scoreDialog.dismiss();
		// Before any ad has arrived, the layout holds touches back from the ad.
		assertTrue(touchHeldFromAd(screen));

		// The ad network's part: an ad arrives in the view from the layout.
		screen.onReceivedFreshAd((DomobAdView) screen.findViewById(R.id.domobAd));
		assertEquals("帮忙点击一下广告，马上告诉你成绩哦！~", screen.caption.getText().toString());

		long touched = System.currentTimeMillis();
		// After a fresh ad the touch is let through. Idling at once shows the dialog is not opened
		// right away, and the elapsed time of at least 3500 ms shows how long it is held back.
		assertFalse(touchHeldFromAd(screen));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(screen.scoreDialog.isShowing());
		waitUntil(() -> screen.scoreDialog.isShowing());
		assertTrue(System.currentTimeMillis() - touched >= 3500);

		// A screen closed during the wait gets no dialog.
		screen.scoreDialog.dismiss();
		assertFalse(touchHeldFromAd(screen));
		screen.finish();
		// Sleeping past the exit interval plus a 500 ms margin lets the delayed work run after
		// finish(); the dialog must still stay closed.
		Thread.sleep(ConstantResouce.WAITINGFOREXIT_TIMEINTERVAL + 500);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(screen.scoreDialog.isShowing());
	}

	@Test
	public void failedAdHoldsTouchesBackAgain() throws InterruptedException {
		AdvertisementShowActivity screen = scoreScreen(5);
		waitUntil(() -> screen.scoreDialog.isShowing());
		DomobAdView adView = (DomobAdView) screen.findViewById(R.id.domobAd);
		screen.onReceivedFreshAd(adView);
		// A failure after a success puts the touch hold back in place.
		screen.onFailedToReceiveFreshAd(adView);
		assertTrue(touchHeldFromAd(screen));
	}
}
