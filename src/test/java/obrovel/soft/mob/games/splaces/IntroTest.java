/*
 * Robolectric tests of the intro activity. Launched from the package's launch intent, it is full
 * screen, shows an image and plays introm. A touch starts MenuActivity once, the menu also starts
 * by itself after about three seconds, and Back stops the music and starts nothing. The touch
 * helper is shared with the game and menu tests.
 */
package obrovel.soft.mob.games.splaces;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IntroTest {

	/**
	 * Resolves the launcher intent through the package manager and checks that it names Intro
	 * before building the activity with it.
	 */
	static Intro launch() {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("obrovel.soft.mob.games.splaces");
		assertEquals(Intro.class.getName(), launcher.getComponent().getClassName());
		return Robolectric.buildActivity(Intro.class, launcher).setup().get();
	}

	static void touch(android.view.View v, int action, float x) {
		// Builds one event at x with y 10, using the same time for down and event and no meta
		// state. dispatchTouchEvent sends it through the view's listeners and onTouchEvent.
		long now = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 10, 0));
	}

	@Test
	public void launcherShowsIntroAndATouchOpensTheMenuOnce() {
		Sounds sounds = new Sounds();
		Intro intro = launch();
		assertTrue((intro.getWindow().getAttributes().flags
				& WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		ImageView image = (ImageView) intro.findViewById(R.id.ImageView01);
		assertNotNull(image.getDrawable());
		assertTrue(sounds.playing(R.raw.introm));

		touch(image, MotionEvent.ACTION_DOWN, 10);
		// A second touch down must not start a second menu, as the null check below shows.
		touch(image, MotionEvent.ACTION_DOWN, 10);
		Intent menu = shadowOf(intro).getNextStartedActivity();
		assertEquals(MenuActivity.class.getName(), menu.getComponent().getClassName());
		assertNull(shadowOf(intro).getNextStartedActivity());

		// a second intro's music replaces the first one's player, which is released
		MediaPlayer first = sounds.last(R.raw.introm);
		launch();
		// END shows that the first player was released when the second intro started its music.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
	}

	@Test
	public void menuOpensByItselfAfterThreeSeconds() throws InterruptedException {
		Intro intro = launch();
		assertNull(shadowOf(intro).getNextStartedActivity());
		// A real wall-clock sleep of 3.5 s, half a second past the three-second start.
		Thread.sleep(3500);
		Intent menu = shadowOf(intro).getNextStartedActivity();
		assertEquals(MenuActivity.class.getName(), menu.getComponent().getClassName());
	}

	@Test
	public void backDuringTheIntroStopsItsMusicAndOpensNoMenu() throws InterruptedException {
		Sounds sounds = new Sounds();
		// Built without the launcher intent, since only Back is under test.
		ActivityController<Intro> intro = Robolectric.buildActivity(Intro.class).setup();
		intro.get().onBackPressed();
		assertTrue(intro.get().isFinishing());
		// The lifecycle is driven to destroy so the music's player state reflects the activity's
		// teardown.
		intro.pause().stop().destroy();
		assertFalse(sounds.playing(R.raw.introm));
		Thread.sleep(3500);
		// Even after the three-second mark, a finished intro has started no menu.
		assertNull(shadowOf(intro.get()).getNextStartedActivity());
	}
}
