/*
 * Animates one suicider through GOING_UP, FALLING, LAYING and DISAPPEARED, computing position from
 * wall-clock time since the last phase change on each draw call. It rises linearly at vspeed
 * pixels per second until it has climbed uplimit pixels. It then falls with 0.5·g·speedFactor·t²
 * from that height until top reaches minHeight. Lying down, it turns toward the nearer of 90° or
 * 270° and counts todisap frames before disappearing. SuicidersManager may set RESCUED, which
 * stops all motion.
 */
package obrovel.soft.mob.games.splaces.scene;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;

import java.util.Random;

public class SuiciderSprite extends BackgroundElement {

	public static Random random = new Random();

	/**
	 * Scales gravity: 50 × 9.81 gives about 490 px/s².
	 */
	protected double speedFactor = 50d; // for enhanced effect
	protected long lastTime = -1;
	private float diffAngle;
	public static final double ACCELERATION = 9.81;
	protected int minHeight = 440;
	protected int uplimit = 20;
	protected float angle = 0;
	protected float rotationSpeed;
	/**
	 * A frame countdown used in LAYING before the state becomes DISAPPEARED.
	 */
	private int todisap = 10;
	SuiciderState state;
	float scale = 1.0f;
	private boolean layingCalculated = false;
	protected int initialHeight;
	protected double motionTime;

	/**
	 * Chosen once per sprite, from 25 to 34 px/s; at 30 px/s the 20 px climb takes about 0.67 s.
	 */
	protected double vspeed = 25 + random.nextInt(10);
	protected int rotationUpdateFrame;

	public SuiciderSprite(String name, String imageName, int top, int left,
			Context ctx) {
		super(name, imageName, top, left, ctx);
		initialHeight = top;
	}

	/**
	 * Must be called before draw animates anything; while lastTime is -1 the sprite is drawn in
	 * place.
	 */
	public void commitSuicide() {
		state = SuiciderState.GOING_UP;
		lastTime = System.currentTimeMillis();
	}

	private void startFalling() {
		state = SuiciderState.FALLING;
		lastTime = System.currentTimeMillis();
		initialHeight = top;
		// The fall starts at a tilt of -30° to 29° and spins -3 to 3 degrees per frame, so spin
		// depends on frame rate, not time.
		angle = random.nextInt(60) - 30;
		rotationSpeed = random.nextFloat() - .5f;
		rotationSpeed *= 6;
	}

	@Override
	public void draw(Canvas canvas) {
		if (lastTime != -1 && state == SuiciderState.GOING_UP) {
			long delTime = System.currentTimeMillis() - lastTime;
			if (delTime > 0) {

				double deltaSeconds = (double) delTime / 1000;
				double distance = vspeed * deltaSeconds;
				top = initialHeight - (int) Math.round(distance);
				if (initialHeight - top >= uplimit) {
					startFalling();

				}
			}
		} else if (lastTime != -1 && state == SuiciderState.FALLING) {
			long delTime = System.currentTimeMillis() - lastTime;
			if (delTime > 0) {
				// s= ut + 1/2 at^2
				double deltaSeconds = (double) delTime / 1000;
				// After 1 s the fall is 0.5 × 50 × 9.81 ≈ 245 px; dropping 40 px takes about 0.4
				// s.
				double distance = 0.5 * speedFactor * ACCELERATION
						* deltaSeconds;
				distance *= deltaSeconds;
				// calculate gravity
				top = initialHeight + (int) Math.round(distance);
				if (top >= minHeight) {
					state = SuiciderState.LAYING;
				}
				// update the angle
				angle += rotationSpeed;
			}

		} else if (lastTime != -1 && state == SuiciderState.LAYING
				&& !layingCalculated) {
			// Normalises the angle into the 0–360 range so the distance checks against 90 and 270
			// work.
			angle %= 360;
			if (angle < 0)
				angle += 360;
			// If the angle is more than 15° from both lying angles, a 15° step toward the nearer
			// one is chosen. For example, at 40° the gaps are 50 and 230, so diffAngle is +15.
			if (Math.abs(angle - 90) > 15 && Math.abs(angle - 270) > 15) {
				if (Math.abs(angle - 90) < Math.abs(angle - 270)) {
					diffAngle = Math.signum(90 - angle) * 15;
				} else {
					diffAngle = Math.signum(270 - angle) * 15;
				}
				layingCalculated = true;

			} else {
				if (todisap > 0)
					todisap--;
			}
			if (todisap <= 0)
				state = SuiciderState.DISAPPEARED;

		} else if (lastTime != -1 && state == SuiciderState.LAYING
				&& layingCalculated) {

			// Steps 15° per frame until within 15° of a lying angle (40 → 55 → 70 → 85),
			// decrementing todisap along the way, then counts down the rest.
			if (Math.abs(angle - 90) > 15 && Math.abs(angle - 270) > 15) {
				angle += diffAngle;
				todisap--;
			} else {
				if (todisap > 0)
					todisap--;
				else
					state = SuiciderState.DISAPPEARED;
			}
		}
		if (image != null) {

			// The pairs are the bitmap centre and its top-centre; generatePoints rotates the
			// second around the first, so the two-point setPolyToPoly yields a pure rotation about
			// the centre.
			float[] source = { image.getWidth() / 2, image.getHeight() / 2,
					image.getWidth() / 2, 0 };

			float[] points = generatePoints(source, angle);
			canvas.save();
			// The outer save holds the translation to the sprite's position; the inner one holds
			// the rotation and scale.
			canvas.translate(left, top);
			canvas.save();
			mMatrix.setPolyToPoly(source, 0, points, 0, source.length >> 1);
			mMatrix.postScale(scale, scale, image.getWidth() / 2,
					image.getHeight() / 2);
			canvas.concat(mMatrix);

			canvas.drawBitmap(image, new Rect(0, 0, image.getWidth(),
					image.getHeight()), new Rect(0, 0, image.getWidth(),
					image.getHeight()), Scene.paint);
			canvas.restore();
			canvas.restore();

		}

	}

	/**
	 * Keeps the centre and moves the top point to x = cx + r·sin(a) and y = cy − dx/tan(a), which
	 * equals cy − r·cos(a). At 0° the point is unchanged; at 90° it lands at (cx + r, cy). When
	 * tan is exactly 0, y is set directly to the top or bottom.
	 */
	private float[] generatePoints(float[] source, float angleDegs) {
		float xn;
		double yn;

		float[] res = new float[source.length];
		res[0] = source[0];
		res[1] = source[1];
		float radius = source[1] - source[3];
		float angRad = (float) (angleDegs / 180 * Math.PI);
		xn = (float) (Math.sin(angRad) * radius + source[2]);
		float dx = xn - source[2];

		double tana = Math.tan(angRad);

		if (tana != 0)
			yn = source[1] - dx / tana;
		else // tan is 0
		{
			if (angleDegs < 180)
				yn = 0;
			else
				yn = source[1] + radius;

		}
		res[2] = xn;
		res[3] = (float) yn;
		return res;
	}

	static Matrix mMatrix = new Matrix();

	public SuiciderState getSuiciderState() {
		return state;
	}

	public void setSuiciderState(SuiciderState state) {
		this.state = state;
	}

	public enum SuiciderState {
		GOING_UP, FALLING, LAYING, DISAPPEARED, RESCUED
	}

	/**
	 * Uses the bitmap centre as the hit point, inclusive on all rect edges; it reads image sizes,
	 * so it assumes the image was loaded.
	 */
	public boolean hasCollided(Rect collisionRect) {
		// use the sprite center as the collision point
		int y2 = top + image.getHeight() / 2;
		int x2 = left + image.getWidth() / 2;
		return y2 >= collisionRect.top && y2 <= collisionRect.bottom
				&& x2 >= collisionRect.left && x2 <= collisionRect.right;
	}
}
