package obrovel.soft.mob.games.splaces;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import obrovel.soft.mob.games.splaces.scene.Scene;

/**
 * Game view: its thread draws the scene, in pixels of a 320 x 480 screen, while the surface lives.
 *
 */
public class SuicidalView extends SurfaceView implements SurfaceHolder.Callback {

	/**
	 * Width the scene is drawn for. lastX starts at its middle, 160.
	 */
	public static final int CANVAS_WIDTH = 320;

	/**
	 * A new thread is made each time the surface is created.
	 */
	SuicidalThread thread;
	/** Last x of the finger; the character starts in the middle */
	private int lastX = CANVAS_WIDTH / 2;

	public SuicidalView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(this);
	}

	/**
	 * Draws frame after frame until the surface is destroyed; the scene is guarded by the holder.
	 */
	public class SuicidalThread extends Thread {

		SurfaceHolder holder;
		Scene scene;
		volatile boolean running = true;

		public SuicidalThread(SurfaceHolder holder) {
			this.holder = holder;
			newLevel();
		}

		public void newLevel() {
			// The scene is swapped under the holder lock, so the draw loop and touches never see a
			// half-built level.
			synchronized (holder) {
				scene = new Scene(R.xml.buster, getContext(), this);
				scene.setPlaying(true);
			}
		}

		@Override
		public void run() {
			while (running) {
				// lockCanvas gives null while the surface is not ready. That pass is skipped and
				// the loop tries again.
				Canvas canvas = holder.lockCanvas();
				if (canvas != null) {
					try {
						synchronized (holder) {
							scene.draw(canvas);
						}
					} finally {
						// Posting in finally unlocks the surface even when drawing throws.
						holder.unlockCanvasAndPost(canvas);
					}
				}
			}
		}

		/**
		 * Called by Scene.draw on this thread; the score dialog is shown on the UI thread.
		 */
		public void onLevelEnd(final int score) {
			// post runs the runnable on the UI thread, where the dialog has to be built.
			post(new Runnable() {
				public void run() {
					((SuicidalPlacesGame) getContext()).showScore(score);
				}
			});
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		// Same lock as the draw loop, so direction and location change only between frames.
		synchronized (getHolder()) {
			Scene scene = thread.scene;
			if (event.getAction() == MotionEvent.ACTION_UP) {
				scene.setCurrentDirection(Scene.Direction.NONE);
			} else {
				// An equal x keeps the previous direction and only the location is updated.
				if (x < lastX)
					scene.setCurrentDirection(Scene.Direction.LEFT);
				else if (x > lastX)
					scene.setCurrentDirection(Scene.Direction.RIGHT);
				scene.setCurrentLocation(x, 0);
				lastX = x;
			}
		}
		return true;
	}

	public void surfaceCreated(SurfaceHolder holder) {
		thread = new SuicidalThread(holder);
		thread.start();
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		// The loop stops after its current frame. join waits for it, so nothing draws on a
		// destroyed surface.
		thread.running = false;
		try {
			thread.join();
		} catch (InterruptedException e) {
		}
	}
}
