package obrovel.soft.mob.games.splaces.graphics;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;

import obrovel.soft.mob.games.splaces.scene.Scene;
import obrovel.soft.mob.games.splaces.utils.SettingsController;

import org.xmlpull.v1.XmlPullParser;

/**
 * Animated sprite cut from a strip of equal frames laid side by side; the frame count and the time
 * each frame shows come from an XML resource such as &lt;animation frames="2" duration="150"/&gt;.
 */
public class SpriteTile {

	Bitmap image;
	/**
	 * Must be at least 1, because it divides the strip width and is the modulus of the frame
	 * index.
	 */
	int frames = 1;
	/** Time each frame shows while moving, in ms */
	int duration = 100;
	int frameWidth;
	int currentFrame = 0;
	/** Time the motion started, or -1 while standing */
	long moveStart = -1;
	Point location = new Point();

	public SpriteTile(int imageId, int animId, Context ctx) {
		image = BitmapFactory.decodeResource(ctx.getResources(), imageId,
				SettingsController.BITMAP_OPTIONS_BIG);
		XmlResourceParser parser = ctx.getResources().getXml(animId);
		try {
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG
						&& parser.getName().toLowerCase().equals("animation")) {
					// A missing attribute keeps 1 frame or 100 ms.
					frames = parser.getAttributeIntValue(null, "frames", 1);
					duration = parser.getAttributeIntValue(null, "duration", 100);
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			// A parse failure is logged, and the defaults or the values read so far remain.
			Log.e("ERROR", "ERROR IN SPRITE TILE " + " CODE:" + e.toString());
		}
		// Integer division: a 100 px strip of 3 frames gives 33 px frames, and the last pixel is
		// never shown.
		frameWidth = image.getWidth() / frames;
	}

	/**
	 * The point the frame is centred on.
	 */
	public void setLocation(Point location) {
		this.location = location;
	}

	public void startMove() {
		moveStart = System.currentTimeMillis();
	}

	public void endMotion() {
		// Standing shows frame 0.
		moveStart = -1;
		currentFrame = 0;
	}

	public void draw(Canvas canvas) {
		if (moveStart != -1)
			currentFrame = (int) ((System.currentTimeMillis() - moveStart) / duration) % frames;
		Rect frame = new Rect(currentFrame * frameWidth, 0, (currentFrame + 1) * frameWidth,
				image.getHeight());
		canvas.drawBitmap(image, frame, getCollisionRect(), Scene.paint);
	}

	/**
	 * The rectangle the current frame is drawn in.
	 */
	public Rect getCollisionRect() {
		// Centred on location: a 40 px frame at x 118 spans 98 to 138.
		int left = location.x - frameWidth / 2;
		int top = location.y - image.getHeight() / 2;
		return new Rect(left, top, left + frameWidth, top + image.getHeight());
	}
}
