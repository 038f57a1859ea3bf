/*
 * Plays the quiz from its launcher activity under Robolectric, reading the item table to learn
 * which choice names the picture on screen and clicking right or wrong answers. A round ends by
 * starting the score screen for a result; roundEndedWith builds that screen from the started
 * intent, presses one of its dialog buttons and feeds the result code and data back into the game.
 * With these helpers the tests check scoring, non-repeating questions, retry and exit, the
 * back-key confirmation, the banner link, and that a screen rotation keeps the same activity and
 * round.
 */
package com.gallerio.quizgame.baby.domob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.RadioButton;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class QuizGameActivityTest {
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Maps each item's picture resource entry name to its Chinese name; filled from the database
	 * on the first pictureName call and kept for this test instance.
	 */
	private final Map<String, String> chineseNames = new HashMap<>();

	@Before
	public void registerSound() {
		// The device's part: it knows the sound's media, which Robolectric has to be told.
		ShadowMediaPlayer.addMediaInfo(
				DataSource.toDataSource("android.resource://" + ConstantResouce.PACKAGEPATH + "/" + R.drawable.test),
				new ShadowMediaPlayer.MediaInfo(500, 0));
	}

	/** Starts the game as the host does: the manifest's launcher activity. */
	private ActivityController<QuizGameActivity> launch() {
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// Checking the component makes the test fail if the manifest's launcher is some other
		// activity.
		assertEquals(QuizGameActivity.class.getName(), launcher.getComponent().getClassName());
		return Robolectric.buildActivity(QuizGameActivity.class, launcher).setup();
	}

	/** The Chinese name of the item whose picture is on screen, as the item table gives it. */
	private String pictureName(QuizGameActivity game) {
		if (chineseNames.isEmpty()) {
			QuizGameItemDbAdapter items = new QuizGameItemDbAdapter(context).open();
			// Reads ids 1 through the row count; column 2 holds the picture's resource name and
			// column 1 the Chinese name, used as key and value.
			for (long id = 1; id <= items.getQuizGameItemCount(); id++) {
				Cursor row = items.getQuizGameItem(id);
				chineseNames.put(row.getString(2), row.getString(1));
				row.close();
			}
			items.close();
		}
		// Goes from the bitmap on screen back to its resource id, then to the resource entry name
		// that keys the map.
		int picture = shadowOf(((BitmapDrawable) game.itemImageView.getDrawable()).getBitmap()).getCreatedFromResId();
		return chineseNames.get(context.getResources().getResourceEntryName(picture));
	}

	private static List<RadioButton> choices(QuizGameActivity game) {
		List<RadioButton> choices = new ArrayList<>();
		for (int id : new int[] {R.id.choice1, R.id.choice2, R.id.choice3, R.id.choice4}) {
			choices.add((RadioButton) game.findViewById(id));
		}
		return choices;
	}

	private static List<String> choiceTexts(QuizGameActivity game) {
		List<String> texts = new ArrayList<>();
		for (RadioButton choice : choices(game)) {
			texts.add(choice.getText().toString());
		}
		return texts;
	}

	private void answer(QuizGameActivity game, boolean right) {
		String name = pictureName(game);
		for (RadioButton choice : choices(game)) {
			// With right true this clicks the choice whose text equals the name, with right false
			// the first one that differs. It returns after one click because each click moves the
			// game to the next question.
			if (choice.getText().toString().equals(name) == right) {
				choice.performClick();
				return;
			}
		}
	}

	/** Answers a whole round, the first `right` answers correctly, and returns the score screen's intent. */
	private IntentForResult playRound(QuizGameActivity game, int right) {
		// Example: right = 3 answers questions 0, 1 and 2 correctly and the rest wrongly, for a
		// score of 3.
		for (int question = 0; question < ConstantResouce.MAX_COUNT_PERROUND; question++) {
			answer(game, question < right);
		}
		// The round's last answer starts the score screen for a result; the shadow records that
		// request and this returns it.
		return shadowOf(game).getNextStartedActivityForResult();
	}

	/** Plays a round, then presses a score dialog button and hands the result back to the game. */
	private QuizGameActivity roundEndedWith(int button) throws Exception {
		QuizGameActivity game = launch().get();
		IntentForResult started = playRound(game, 3);
		AdvertisementShowActivity screen = Robolectric.buildActivity(AdvertisementShowActivity.class, started.intent).setup().get();
		AdvertisementShowActivityTest.waitUntil(() -> screen.scoreDialog.isShowing());
		((Button) screen.scoreDialog.findViewById(button)).performClick();
		assertTrue(screen.isFinishing());
		// The score screen returns the advertisementdialog layout id as its result code, and that
		// code is passed on to the game unchanged.
		assertEquals(R.layout.advertisementdialog, shadowOf(screen).getResultCode());
		// receiveResult delivers the code and data to the game's onActivityResult as the platform
		// would after the screen finishes.
		shadowOf(game).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		return game;
	}

	@Test
	public void launcherStartsARound() throws Exception {
		QuizGameActivity game = launch().get();
		QuizGameItemDbAdapter items = new QuizGameItemDbAdapter(context).open();
		// The seeded table holds 39 items.
		assertEquals(39, items.getQuizGameItemCount());
		items.close();

		assertEquals("儿童益智问答游戏 1/10", game.getTitle().toString());
		// Four distinct choice texts, one of which names the picture shown.
		assertEquals(4, new HashSet<>(choiceTexts(game)).size());
		assertTrue(choiceTexts(game).contains(pictureName(game)));

		// Idling lets work posted during setup run before the banner animation and the music
		// volume, set to its maximum, are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(((AnimationDrawable) game.findViewById(R.id.marsAd).getBackground()).isRunning());
		AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void answeringScoresPlaysTheSoundAndMovesOn() throws Exception {
		QuizGameActivity game = launch().get();
		answer(game, true);
		assertEquals(1, game.correctChoiceCounter);
		assertTrue(game.mediaPlayerBackground.isPlaying());
		// Choices are cleared for the next question, so none stays checked.
		assertEquals(0, choices(game).stream().filter(RadioButton::isChecked).count());
		assertEquals("儿童益智问答游戏 2/10", game.getTitle().toString());

		answer(game, false);
		assertEquals(1, game.correctChoiceCounter);
		assertEquals("儿童益智问答游戏 3/10", game.getTitle().toString());

		// playRound counts its own questions from 0, so its first two answers are right: 1 earlier
		// plus 2 here gives the score of 3 passed to the score screen.
		IntentForResult started = playRound(game, 2);
		assertEquals(AdvertisementShowActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(3, started.intent.getIntExtra(ConstantResouce.BUNDLE_CORRECTCHOICECOUNTER_STRING, -1));
	}

	@Test
	public void everyQuestionIsNewAndItsOtherChoicesAreOtherNames() throws Exception {
		QuizGameActivity game = launch().get();
		HashSet<String> asked = new HashSet<>();
		for (int question = 0; question < ConstantResouce.MAX_COUNT_PERROUND; question++) {
			String name = pictureName(game);
			// HashSet.add returns false for a name seen before, so a repeated picture in one round
			// fails here.
			assertTrue("repeated " + name, asked.add(name));
			List<String> texts = choiceTexts(game);
			assertEquals(4, new HashSet<>(texts).size());
			// Exactly one of the four choices names the picture; the other three are other items'
			// names.
			assertEquals(1, texts.stream().filter(name::equals).count());
			answer(game, false);
		}
	}

	@Test
	public void tryAgainStartsANewRound() throws Exception {
		QuizGameActivity game = roundEndedWith(R.id.tryagain);
		assertFalse(game.isFinishing());
		assertEquals(0, game.correctChoiceCounter);
		assertEquals("儿童益智问答游戏 1/10", game.getTitle().toString());
		// After the retry, indices_item holds 38 entries against the table's 39 items.
		assertEquals(38, game.indices_item.size());
	}

	@Test
	public void exitEndsTheGame() throws Exception {
		assertTrue(roundEndedWith(R.id.exit).isFinishing());
	}

	@Test
	public void aResultWithoutDataOrWithAnotherCodeChangesNothing() throws Exception {
		QuizGameActivity game = launch().get();
		answer(game, true);
		// Neither a null data intent with the expected code nor a RESULT_OK carrying the retry
		// extra may end or restart the round.
		game.onActivityResult(R.layout.main, R.layout.advertisementdialog, null);
		game.onActivityResult(R.layout.main, Activity.RESULT_OK, new Intent().putExtra(ConstantResouce.BUNDLE_RETRYFLAG_STRING, 1));
		assertFalse(game.isFinishing());
		assertEquals(1, game.correctChoiceCounter);
		assertEquals("儿童益智问答游戏 2/10", game.getTitle().toString());
	}

	@Test
	public void backAsksBeforeQuitting() throws Exception {
		QuizGameActivity game = launch().get();
		// The back key brings up a confirmation dialog instead of finishing; cancel leaves the
		// game running, and confirm finishes it.
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("提示", shadowOf(dialog).getTitle().toString());
		assertEquals("确认退出?", shadowOf(dialog).getMessage().toString());
		assertEquals("取消", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(game.isFinishing());

		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("退出", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(game.isFinishing());
	}

	@Test
	public void bannerOpensTheOffersPage() throws Exception {
		QuizGameActivity game = launch().get();
		game.findViewById(R.id.marsAd).performClick();
		Intent opened = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		// The banner click starts a VIEW intent for the offers page address.
		assertEquals(Uri.parse("http://www.sms-offers.example/sms.php"), opened.getData());
	}

	@Test
	public void turningTheScreenKeepsTheRound() throws Exception {
		ActivityController<QuizGameActivity> controller = launch();
		QuizGameActivity game = controller.get();
		answer(game, true);
		List<String> texts = choiceTexts(game);
		Configuration landscape = new Configuration(game.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		// Robolectric keeps the same instance only when the activity handles the change itself;
		// otherwise it recreates the activity and assertSame fails.
		controller.configurationChange(landscape);
		assertSame(game, controller.get());
		assertEquals("儿童益智问答游戏 2/10", game.getTitle().toString());
		assertEquals(texts, choiceTexts(game));
		assertEquals(1, game.correctChoiceCounter);

		// Built without an intent, the score screen must also survive the change as the same
		// instance.
		ActivityController<AdvertisementShowActivity> screen = Robolectric.buildActivity(AdvertisementShowActivity.class).setup();
		AdvertisementShowActivity shown = screen.get();
		screen.configurationChange(landscape);
		assertSame(shown, screen.get());
	}
}
