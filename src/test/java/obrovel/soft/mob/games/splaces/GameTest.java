/*
 * Robolectric tests that play the game activity on a real 320 x 480 bitmap. startGame builds the
 * activity and calls surfaceCreated on each of the fake holder's callbacks, which starts the
 * view's drawing thread with a new level. endGame calls surfaceDestroyed, checks that the thread
 * has ended, and resets the static settings that the tests change. Each test draws frames itself
 * through frame(), then reads pixel colours to tell the character's state, and checks the score
 * dialog and sounds.
 */
package obrovel.soft.mob.games.splaces;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.widget.TextView;

import obrovel.soft.mob.games.splaces.scene.SuiciderSprite;
import obrovel.soft.mob.games.splaces.utils.SettingsController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.Random;
import java.util.Set;
import java.util.TreeSet;

import static obrovel.soft.mob.games.splaces.IntroTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameTest {

	/**
	 * The first three colours are read on the character's row, y 420. LIFEBELT and DEAD are
	 * searched for in the top 40 rows by shows.
	 */
	static final int STANDING = 0xff000000, WALKING = 0xff2f4f4f, BUILDING = 0xff808080,
			LIFEBELT = 0xffff4500, DEAD = 0xff8b0000;

	/**
	 * Created before the activity, so its create listener records every player the game makes.
	 */
	Sounds sounds;
	SuicidalPlacesGame game;
	SuicidalView view;
	ShadowSurfaceView.FakeSurfaceHolder holder;
	Bitmap screen = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);
	Canvas canvas = new Canvas(screen);

	@Before
	public void startGame() {
		sounds = new Sounds();
		// setup runs onCreate, which creates the typeface before the scene is loaded.
		game = Robolectric.buildActivity(SuicidalPlacesGame.class).setup().get();
		view = (SuicidalView) game.findViewById(R.id.lunar);
		holder = shadowOf(view).getFakeSurfaceHolder();
		// The fake holder never reports a surface on its own. surfaceCreated builds the thread,
		// whose constructor calls newLevel, and then starts it.
		for (SurfaceHolder.Callback callback : holder.getCallbacks())
			callback.surfaceCreated(holder);
	}

	@After
	public void endGame() throws InterruptedException {
		for (SurfaceHolder.Callback callback : holder.getCallbacks())
			callback.surfaceDestroyed(holder);
		// surfaceDestroyed clears running and joins the thread, so the thread is dead once it
		// returns.
		assertFalse(view.thread.isAlive());
		// These are statics, so a seeded Random or a changed count would carry into later tests.
		SettingsController.DEAD_MAN_NUMBER = 3;
		SuiciderSprite.random = new Random();
	}

	/** One frame of the game thread, drawn on the test's bitmap */
	void frame() {
		// Draws on the test thread, so the test decides when each frame happens.
		view.thread.scene.draw(canvas);
		// Runs tasks posted to the main looper, such as the showScore post from onLevelEnd, so a
		// level end shows its dialog within this call.
		shadowOf(Looper.getMainLooper()).idle();
	}

	Set<Integer> characterColours(int x, long ms) throws InterruptedException {
		Set<Integer> colours = new TreeSet<Integer>();
		// Samples every 10 ms for ms milliseconds. The TreeSet keeps each colour once, so the
		// result is the set of states seen, e.g. {STANDING, WALKING} while walking.
		for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; Thread.sleep(10)) {
			frame();
			colours.add(screen.getPixel(x, 420));
		}
		return colours;
	}

	AlertDialog playUntilLevelEnd() {
		// Draws without sleeping for up to 15 s of wall-clock time and returns the first dialog
		// shown.
		for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end;) {
			frame();
			if (ShadowAlertDialog.getLatestAlertDialog() != null)
				return ShadowAlertDialog.getLatestAlertDialog();
		}
		fail("the level did not end");
		return null;
	}

	static void click(AlertDialog dialog, int button) {
		// Idling afterwards lets any work the button's listener leaves on the main looper finish
		// before the test checks.
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(AlertDialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/**
	 * Scans only rows 0 to 39, across the full width, and stops at the first match.
	 */
	static boolean shows(Bitmap screen, int colour) {
		for (int y = 0; y < 40; y++)
			for (int x = 0; x < screen.getWidth(); x++)
				if (screen.getPixel(x, y) == colour)
					return true;
		return false;
	}

	@Test
	public void theCharacterCatchesOnePersonAndAnotherDies() throws InterruptedException {
		// the first person jumps from the origin at x 110, the next from the one at x 152
		SuiciderSprite.random = new Random(6);
		SettingsController.DEAD_MAN_NUMBER = 1;
		for (int i = 0; i < 25; i++)
			frame();

		// left, then back right without lifting: the character keeps walking
		touch(view, MotionEvent.ACTION_DOWN, 100);
		// lastX starts at 160, so the down at 100 sets LEFT and lastX to 100. The move to 118 is
		// greater than 100, so it sets RIGHT.
		touch(view, MotionEvent.ACTION_MOVE, 118);
		assertEquals(Set.of(STANDING, WALKING), characterColours(118, 400));
		// ACTION_UP sets the direction to NONE, so only the standing colour remains.
		touch(view, MotionEvent.ACTION_UP, 118);
		assertEquals(Set.of(STANDING), characterColours(118, 200));
		assertEquals(BUILDING, screen.getPixel(160, 420));
		assertTrue(shows(screen, LIFEBELT));
		assertTrue(shows(screen, DEAD));
		assertNotNull(SettingsController.FONT_SCORE_TYPEFACE);

		AlertDialog dialog = playUntilLevelEnd();
		assertTrue(sounds.playing(R.raw.rescued));
		assertTrue(sounds.playing(R.raw.dead));
		// The score of 1 is formatted into score_dialog_message1.
		assertEquals("You saved 1 people.", text(dialog, R.id.dialogText));
		assertEquals("Play again?", text(dialog, R.id.movieNameText));

		// OK starts a new level, which counts from 0
		Object level = view.thread.scene;
		// OK calls newLevel, which replaces the scene under the holder's lock.
		click(dialog, AlertDialog.BUTTON_POSITIVE);
		assertNotSame(level, view.thread.scene);
		assertTrue(view.thread.scene.getIsPlaying());
		SettingsController.DEAD_MAN_NUMBER = 0;
		assertEquals("You saved 0 people.", text(playUntilLevelEnd(), R.id.dialogText));
	}

	@Test
	public void theLevelEndsOnceAndCancelReturnsToTheMenu() throws InterruptedException {
		SettingsController.DEAD_MAN_NUMBER = 0;
		AlertDialog dialog = playUntilLevelEnd();
		// Five more frames after the end must not show a second dialog, so the count stays at 1.
		for (int i = 0; i < 5; i++)
			frame();
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		assertFalse(view.thread.scene.getIsPlaying());

		// Cancel calls mainMenu; the test expects the activity to finish with result code 1.
		click(dialog, AlertDialog.BUTTON_NEGATIVE);
		assertTrue(game.isFinishing());
		assertEquals(1, shadowOf(game).getResultCode());
	}
}
