/*
 * Robolectric tests of the menu. A one-column grid holds four buttons, 279 px wide on a 320 px
 * screen; only the first starts the game, and the other three show the trial dialog. They also
 * test the Back chain from game to menu to intro, a toggle button that flips on each touch down,
 * and the grid's padding after a rotation. colour() reads a button's state from pixel (3, 3) of
 * its background bitmap.
 */
package obrovel.soft.mob.games.splaces;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import obrovel.soft.mob.games.splaces.utils.SettingsController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import static obrovel.soft.mob.games.splaces.IntroTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuTest {

	/**
	 * BLUE is a button at rest and ORANGE a pressed one.
	 */
	static final int BLUE = 0xff1e3a8a, ORANGE = 0xfff59e0b;

	static int colour(View v) {
		// Assumes the background is a BitmapDrawable; any other drawable fails the cast.
		return ((BitmapDrawable) v.getBackground()).getBitmap().getPixel(3, 3);
	}

	static GridView grid(MenuActivity menu) {
		// Runs pending main-looper work first, so the grid has been laid out and its children
		// exist before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		return (GridView) menu.findViewById(R.id.myGrid);
	}

	@Test
	public void fourButtonsInOneColumnAndNewGameStartsTheGame() {
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		GridView grid = grid(menu);
		assertEquals(1, grid.getNumColumns());
		assertEquals(4, grid.getChildCount());
		// 320 px screen, 20 px margins, 1 px padding
		View newGame = grid.getChildAt(0);
		// 320 less two 20 px margins is 280, less 1 px of padding is 279.
		assertEquals(279, newGame.getWidth());

		touch(newGame, MotionEvent.ACTION_DOWN, 5);
		// Touch down alone turns the button orange without starting anything.
		assertEquals(ORANGE, colour(newGame));
		touch(newGame, MotionEvent.ACTION_UP, 5);
		// Touch up restores blue and fires the button's event, which starts the game activity.
		assertEquals(BLUE, colour(newGame));
		Intent game = shadowOf(menu).getNextStartedActivity();
		assertEquals(SuicidalPlacesGame.class.getName(), game.getComponent().getClassName());
	}

	@Test
	public void otherItemsShowTheTrialDialogAndStartNothing() {
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		GridView grid = grid(menu);
		// Positions 1 to 3, each checked in turn. Each dialog is closed with OK before the next,
		// so getLatestAlertDialog returns the new one.
		for (int position = 1; position < 4; position++) {
			touch(grid.getChildAt(position), MotionEvent.ACTION_DOWN, 5);
			touch(grid.getChildAt(position), MotionEvent.ACTION_UP, 5);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(dialog.isShowing());
			assertEquals("This part is not in the trial version.",
					((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
			assertEquals("OK", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			assertNull(shadowOf(menu).getNextStartedActivity());
		}
	}

	@Test
	public void backInTheMenuStopsSoundAndClosesMenuAndIntro() {
		Sounds sounds = new Sounds();
		// The intro is launched so that the menu's result can later be delivered to it.
		Intro intro = IntroTest.launch();
		touch(intro.findViewById(R.id.ImageView01), MotionEvent.ACTION_DOWN, 5);
		Intent toMenu = shadowOf(intro).getNextStartedActivity();
		// The menu is built from the intent the intro started, so receiveResult below matches that
		// request.
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, toMenu).setup().get();
		// Starts a rescued player that belongs to the menu, so Back is shown stopping it.
		SettingsController.playRescued(menu);

		// Back in the game returns to the menu, which stays open
		GridView grid = grid(menu);
		// An up event alone is enough to start the game.
		touch(grid.getChildAt(0), MotionEvent.ACTION_UP, 5);
		Intent toGame = shadowOf(menu).getNextStartedActivity();
		SuicidalPlacesGame game = Robolectric.buildActivity(SuicidalPlacesGame.class, toGame).setup().get();
		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(game.isFinishing());
		// Passes the game's result code back to the menu, which must not finish because of it.
		shadowOf(menu).receiveResult(toGame, shadowOf(game).getResultCode(), null);
		assertFalse(menu.isFinishing());

		// The intro's music is still playing while the menu is open.
		assertTrue(sounds.playing(R.raw.introm));
		MediaPlayer released = sounds.last(R.raw.rescued);
		// Back in the menu stops both sounds and finishes the menu. Its result code, delivered to
		// the intro, finishes the intro too.
		menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(sounds.playing(R.raw.introm));
		assertFalse(sounds.playing(R.raw.rescued));
		assertTrue(menu.isFinishing());
		shadowOf(intro).receiveResult(toMenu, shadowOf(menu).getResultCode(), null);
		assertTrue(intro.isFinishing());

		// after endPlayers the next sound plays on a new player
		SettingsController.playRescued(menu);
		// A different player from the released one shows that a new player was created for the
		// next sound.
		assertNotSame(released, sounds.last(R.raw.rescued));
		assertTrue(sounds.playing(R.raw.rescued));
	}

	@Test
	public void toggleButtonFlipsOnEachTouchDown() {
		MenuFunctionalButton button = new MenuFunctionalButton(RuntimeEnvironment.getApplication(), R.drawable.but3, 0);
		final List<MenuFunctionalButton.TurnState> states = new ArrayList<MenuFunctionalButton.TurnState>();
		// Records the state carried by each event the button sends.
		button.addEventListener(new FunctionalButtonPressedListener() {
			public void handleButtonPressed(Event ev) {
				states.add(((FunctionalButtonPressedEvent) ev).getState());
			}
		});
		touch(button, MotionEvent.ACTION_DOWN, 5);
		assertEquals(ORANGE, colour(button));
		touch(button, MotionEvent.ACTION_UP, 5);
		// Touch up keeps the colour; only a touch down flips it.
		assertEquals(ORANGE, colour(button));
		touch(button, MotionEvent.ACTION_DOWN, 5);
		assertEquals(BLUE, colour(button));
		// Two touch downs send two events, the first OFF and the second ON.
		assertEquals("[OFF, ON]", states.toString());
	}

	@Test
	public void gridIsLaidOutAnewWhenTheScreenTurns() {
		ActivityController<MenuActivity> controller = Robolectric.buildActivity(MenuActivity.class).setup();
		MenuActivity menu = controller.get();
		GridView grid = grid(menu);
		// portrait 320 x 470: left margin 20 less 1 px per column, 10 px above and below
		assertEquals(19, grid.getPaddingLeft());
		assertEquals(10, grid.getPaddingTop());

		RuntimeEnvironment.setQualifiers("+land");
		// The configuration changes in place; assertSame shows that the same activity instance
		// handles it.
		controller.configurationChange();
		assertSame(menu, controller.get());
		// landscape 470 x 320: (320 - 279) / 2 - 2 on every side
		assertEquals(18, grid.getPaddingLeft());
		assertEquals(18, grid.getPaddingTop());
		// The buttons keep their 279 px width after the rotation.
		assertEquals(279, grid(menu).getChildAt(0).getWidth());
	}
}
