/*
 * Spawns suiciders at random origins with random images, on a timer that shortens as difficulty
 * rises, and owns the live sprite list. Each frame Scene calls generateSuicider while playing and
 * drawUprisingSuiciders during the layer pass. It then calls getNumberOfRescued and
 * drawFallingSuiciders, which prunes finished sprites and returns the deaths. Every increaseNumber
 * spawns, difficulty moves toward 1 and the threshold grows about 10%.
 */
package obrovel.soft.mob.games.splaces.scene;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;

import obrovel.soft.mob.games.splaces.scene.SuiciderSprite.SuiciderState;

import java.util.LinkedList;
import java.util.List;

public class SuicidersManager {

	long lastTime;
	double difficulty;
	/**
	 * sureTime is the base spawn interval in ms; currentSureTime is the randomised,
	 * difficulty-scaled wait until the next spawn.
	 */
	long sureTime = 2000;
	long currentSureTime = 2000;
	// time to increase difficuly profile
	int increaseNumber = 8;
	int increaseCounter = 0;
	List<SuiciderSprite> suiciders = new LinkedList<SuiciderSprite>();
	Context ctx;
	List<Point> suicidesOrigin;
	List<String> suiciderImages;

	public SuicidersManager(Context ctx, List<Point> origins, double difficulty,
			List<String> suiciderImages) {
		super();
		this.suicidesOrigin = origins;
		this.ctx = ctx;
		this.difficulty = difficulty;
		this.suiciderImages = suiciderImages;
		lastTime = 0;
	}

	public void resetTimer() {
		this.lastTime = System.currentTimeMillis() - 1000;
	}

	/**
	 * For example, 0.2 becomes 0.2 + 0.11 × 0.8 = 0.288.
	 */
	public void increaseDifficulty() {

		// move the difficulty 11% of the way towards 1
		double diff = 1 - difficulty;
		double inc = 0.11 * diff;
		difficulty += inc;
	}

	public void generateSuicider() {
		long ctime = System.currentTimeMillis();
		long delTime = ctime - lastTime;
		if (delTime > currentSureTime) {
			// The interval is 2000 + (0–999) − 500, so 1500–2499 ms. The compound multiply then
			// truncates to a long: at difficulty 0.2 that gives 1200–1999 ms.
			currentSureTime = sureTime
					+ SuiciderSprite.random.nextInt((int) (sureTime / 2)) - sureTime / 4;

			currentSureTime *= (1 - difficulty);
			lastTime = ctime;
			// Random.nextInt throws on a bound of 0, so at least one origin and one image are
			// required.
			int index = SuiciderSprite.random.nextInt(suicidesOrigin.size());
			Point point = suicidesOrigin.get(index);
			addSuicider(point.x, point.y, getRandomSuiciderImage());
			increaseCounter++;
			if (increaseCounter >= increaseNumber) {
				increaseCounter = 0;
				// The threshold grows 8 → 9 → 10 → 11 → 12, since round(8.8) = 9 and round(12.1) =
				// 12.
				double newInc = Math.round(11.0 * increaseNumber / 10.0);
				increaseNumber = (int) newInc;
				increaseDifficulty();
			}
		}
	}

	private String getRandomSuiciderImage() {

		int index = SuiciderSprite.random.nextInt(suiciderImages.size());
		return suiciderImages.get(index);
	}

	public void addSuicider(int x, int y, String imageName) {
		// The sprite constructor takes top before left, so y is passed ahead of x.
		SuiciderSprite spr = new SuiciderSprite(null, imageName, y, x, ctx);
		suiciders.add(spr);
		spr.commitSuicide();
	}

	public void drawUprisingSuiciders(Canvas canvas) {
		for (SuiciderSprite sprite : suiciders) {
			if (sprite.getSuiciderState() == SuiciderState.GOING_UP)
				sprite.draw(canvas);
		}
	}

	public int drawFallingSuiciders(Canvas canvas) {
		int dead = 0;
		// Survivors are collected into a new list instead of being removed during iteration.
		List<SuiciderSprite> tsuiciders = new LinkedList<SuiciderSprite>();
		for (SuiciderSprite sprite : suiciders) {
			if (sprite.getSuiciderState() != SuiciderState.GOING_UP)
				sprite.draw(canvas);

			// A DISAPPEARED sprite is removed in the same pass, so each death is counted only
			// once.
			if (sprite.getSuiciderState() == SuiciderState.DISAPPEARED)
				dead++;
			// check if sprite is to be removed from collection
			if (!checkForRemoval(sprite))
				tsuiciders.add(sprite);
		}
		suiciders = tsuiciders;
		return dead;
	}

	private boolean checkForRemoval(SuiciderSprite sprite) {
		return sprite.getSuiciderState() == SuiciderState.DISAPPEARED
				|| sprite.getSuiciderState() == SuiciderState.RESCUED;
	}

	/**
	 * Marking a sprite RESCUED freezes its motion and makes the next drawFallingSuiciders drop it.
	 */
	public int getNumberOfRescued(Rect collisionRect) {
		int res = 0;
		for (SuiciderSprite spr : suiciders) {
			if (spr.getSuiciderState() == SuiciderState.FALLING
					&& spr.hasCollided(collisionRect)) {
				spr.setSuiciderState(SuiciderState.RESCUED);
				res++;
			}
		}
		return res;
	}
}
