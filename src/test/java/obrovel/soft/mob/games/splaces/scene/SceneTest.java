/*
 * Robolectric tests of the scene classes, driven directly without the game view. They check how
 * the buster XML is read into one building with three origins, where a background element is
 * drawn, and how the manager times spawns and raises difficulty. They also follow a person from
 * rising to rescued, or to landed, lying and removed. Instead of sleeping, the tests move lastTime
 * fields back to fake elapsed time.
 */
package obrovel.soft.mob.games.splaces.scene;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;

import obrovel.soft.mob.games.splaces.R;
import obrovel.soft.mob.games.splaces.scene.SuiciderSprite.SuiciderState;
import obrovel.soft.mob.games.splaces.utils.SettingsController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SceneTest {

	Context ctx = RuntimeEnvironment.getApplication();
	Canvas canvas = new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));

	@Test
	public void loadSceneReadsTheBuildingWithItsOriginsImagesAndDifficulty() {
		// The typeface is created before the Scene, in the same order the game activity uses.
		SettingsController.createComicFontTypeface(ctx);
		// No thread is passed, since this test never draws a frame that could end the level.
		Scene scene = new Scene(R.xml.buster, ctx, null);
		assertEquals(1, scene.suicidalElements.size());
		SuicidalElement building = scene.suicidalElements.get(0);
		// The building is both the only scene element and the only suicidal element.
		assertEquals(List.of(building), scene.sceneElements);
		assertNotNull(building.image);
		assertEquals(100, building.left);
		assertEquals(140, building.top);
		// Three origins 42 px apart, all at the building's top of 140.
		assertEquals(List.of(new Point(110, 140), new Point(152, 140), new Point(194, 140)),
				building.getSuicidalOrigins());
		assertEquals(7, building.getSuiciderImages().size());
		// assertSame shows the manager holds the building's own origin list, not a copy.
		assertSame(building.getSuicidalOrigins(), scene.sManager.suicidesOrigin);
		assertEquals(0.2, scene.sManager.difficulty, 1e-9);
	}

	@Test
	public void anElementIsDrawnAtXLeftAndYTop() {
		Bitmap screen = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);
		new BackgroundElement("man", "man_1", 100, 20, ctx).draw(new Canvas(screen));
		// x 25, y 110 is painted and x 105, y 25 is not, so the image is placed 20 across and 100
		// down, not the other way round.
		assertNotEquals(0, screen.getPixel(25, 110));
		assertEquals(0, screen.getPixel(105, 25));
	}

	@Test
	public void theManagerSpawnsAfterEachIntervalAndStepsTheDifficultyUp() {
		// One origin, a difficulty of 0.2 and one image name.
		SuicidersManager manager = new SuicidersManager(ctx, List.of(new Point(110, 140)), 0.2,
				List.of("man_1"));
		// a second ago, while the first interval is 2 s
		manager.resetTimer();
		// Only about a second has passed, so nothing spawns yet.
		manager.generateSuicider();
		assertEquals(0, manager.suiciders.size());

		// With lastTime at 0 the elapsed time is far past the interval, so the next call spawns.
		manager.lastTime = 0;
		manager.generateSuicider();
		manager.generateSuicider();
		// The second call right after the first adds nothing, so the spawn restarts the timer.
		assertEquals(1, manager.suiciders.size());
		SuiciderSprite sprite = manager.suiciders.get(0);
		assertEquals(110, sprite.left);
		assertEquals(140, sprite.top);
		assertEquals(SuiciderState.GOING_UP, sprite.getSuiciderState());
		// 1500 to 2499 ms, shortened by the difficulty of 0.2
		assertTrue(manager.currentSureTime >= 1200 && manager.currentSureTime < 2000);

		// after 8 spawns the difficulty moves 11 % of the way to 1 and the next step waits 9
		for (int i = 1; i < 8; i++) {
			manager.lastTime = 0;
			manager.generateSuicider();
		}
		// 0.2 + 0.11 × (1 - 0.2) = 0.2 + 0.088 = 0.288.
		assertEquals(0.288, manager.difficulty, 1e-9);
		assertEquals(9, manager.increaseNumber);
	}

	@Test
	public void aPersonRisesFallsTurningAndIsCaughtOrLandsAndDisappears() {
		// No origins or image list are given, because sprites are added directly by position and
		// image name.
		SuicidersManager manager = new SuicidersManager(ctx, null, 0.2, null);
		manager.addSuicider(110, 140, "man_1");
		manager.addSuicider(194, 140, "man_2");
		SuiciderSprite caught = manager.suiciders.get(0), lost = manager.suiciders.get(1);

		// a second later both have risen 20 px or more and start to fall
		caught.lastTime = lost.lastTime = System.currentTimeMillis() - 1000;
		// One faked second of rising moves both people up and switches them to falling.
		manager.drawUprisingSuiciders(canvas);
		assertEquals(SuiciderState.FALLING, caught.getSuiciderState());
		// At least 20 px up from the start at 140.
		assertTrue(lost.top <= 120);

		// a falling person whose centre is in the character's rectangle is rescued
		Rect character = new Rect(98, caught.top, 138, caught.top + 40);
		// getNumberOfRescued returns the count rescued in this call and marks each rescued sprite
		// RESCUED.
		assertEquals(1, manager.getNumberOfRescued(character));
		assertEquals(SuiciderState.RESCUED, caught.getSuiciderState());

		// two seconds of falling take the other one to the ground, turning
		lost.lastTime = System.currentTimeMillis() - 2000;
		float angle = lost.angle;
		// Returns 0 because landing is not yet a death. The rescued sprite is removed, leaving
		// only the lost one.
		assertEquals(0, manager.drawFallingSuiciders(canvas));
		assertEquals(List.of(lost), manager.suiciders);
		assertEquals(SuiciderState.LAYING, lost.getSuiciderState());
		// The angle changes while the person falls.
		assertNotEquals(angle, lost.angle, 0);

		// lying turned to 90 or 270 degrees, it disappears and counts as dead once
		int dead = 0;
		// Frames run until the list empties, capped at 100 so the loop ends even if the person
		// never disappears.
		for (int frames = 0; frames < 100 && !manager.suiciders.isEmpty(); frames++)
			dead += manager.drawFallingSuiciders(canvas);
		// The return values sum to 1, so the death is counted in exactly one frame.
		assertEquals(1, dead);
		assertTrue(Math.abs(lost.angle - 90) <= 15 || Math.abs(lost.angle - 270) <= 15);
	}
}
