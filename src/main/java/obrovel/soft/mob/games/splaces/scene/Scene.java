/*
 * Builds a level from an XML resource, then renders one game frame on each draw call. While
 * playing, each frame fades the shared paint in and asks the SuicidersManager to spawn. It then
 * draws the background layers, with rising suiciders inserted before the first SuicidalElement.
 * Next it checks rescues against the main character's collision rect, draws the falling suiciders
 * and counts deaths, and ends with the character and the score bar. When deaths reach
 * SettingsController.DEAD_MAN_NUMBER, the thread gets onLevelEnd once and the paint fades back to
 * 50. Each new Scene replaces the static paint that every element draws with.
 */
package obrovel.soft.mob.games.splaces.scene;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.Log;

import obrovel.soft.mob.games.splaces.R;
import obrovel.soft.mob.games.splaces.SuicidalView;
import obrovel.soft.mob.games.splaces.graphics.SpriteTile;
import obrovel.soft.mob.games.splaces.utils.SettingsController;

import org.xmlpull.v1.XmlPullParser;

import java.util.LinkedList;
import java.util.List;

/**
 * The scene drawable.
 */
public class Scene extends Drawable {

	public static enum Direction {
		NONE, LEFT, RIGHT
	};

	/** Paint used for drawing the Tiles */
	public static Paint paint;
	/**
	 * Used for the score and death-count text; drawScore sets its alpha to currentAlpha each
	 * frame.
	 */
	static Paint scorePaint = new Paint(Paint.DITHER_FLAG);

	/**
	 * Static and decoded only by the first Scene constructed; later scenes reuse the same bitmaps.
	 */
	static Bitmap deadIcon = null;
	static Bitmap lifeIcon = null;

	static {
		scorePaint.setColor(Color.BLACK);
		scorePaint.setStrokeWidth(2);
		scorePaint.setStrokeCap(Paint.Cap.ROUND);
		scorePaint.setTextAlign(Paint.Align.LEFT);
		scorePaint.setTextSize(SettingsController.DEFAULT_SCORE_TEXT_SIZE);
		scorePaint.setTypeface(SettingsController.FONT_SCORE_TYPEFACE);
	}

	/** Main Character Image */
	SpriteTile mainCharacter;
	private int backgroundColor = Color.WHITE;
	List<BackgroundElement> sceneElements;
	List<SuicidalElement> suicidalElements;
	SuicidersManager sManager;

	/**
	 * The character's y coordinate; setCurrentLocation keeps it, so the character only ever moves
	 * horizontally.
	 */
	int defaultHeight = 420;
	Point currentLocation;

	/**
	 * Alpha for both paints. It starts at 50 and rises 10 per frame while playing, so it reaches
	 * 255 after 21 frames (50 + 210 = 260, clamped). After the level is lost it falls back to 50.
	 */
	float currentAlpha = 50f;
	private Direction currentDirection = Direction.NONE;

	private boolean isPlaying;
	SuicidalView.SuicidalThread sthread;
	Context ctx;
	private int score;
	private int deadCounter;

	public Scene(int resId, Context context, SuicidalView.SuicidalThread thread) {

		// Create the Paint Surface
		paint = new Paint(Paint.DITHER_FLAG);
		paint.setAlpha((int) currentAlpha);

		sceneElements = new LinkedList<BackgroundElement>();
		suicidalElements = new LinkedList<SuicidalElement>();
		// sManager is created only when a closing suicidalelement tag is parsed, so loadScene must
		// finish before draw or setPlaying use it.
		loadScene(resId, context);
		mainCharacter = new SpriteTile(R.drawable.main_animation,
				R.xml.main_anim, context);
		// Start the character horizontally centered at the default height
		currentLocation = new Point(SuicidalView.CANVAS_WIDTH / 2, defaultHeight);
		mainCharacter.setLocation(currentLocation);

		isPlaying = false;
		score = 0;

		if (deadIcon == null)
			deadIcon = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.dead, SettingsController.BITMAP_OPTIONS_BIG);
		if (lifeIcon == null) {
			lifeIcon = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.lifebelt, SettingsController.BITMAP_OPTIONS_BIG);
		}
		sthread = thread;
		ctx = context;
	}

	public void addExampleSuicider() {
	}

	/**
	 * Parses the scene XML into background and suicidal elements.
	 */
	public void loadScene(int resId, Context context) {

		// Single forward pass. suicidalorigin and suicidalimage tags attach to the most recently
		// opened suicidalelement and are ignored before the first one. Each closing
		// suicidalelement builds a new SuicidersManager, replacing any earlier one, so the last
		// such element drives spawning. An exception is logged and stops parsing, keeping the
		// elements already added.
		XmlResourceParser parser = context.getResources().getXml(resId);
		try {

			int eventType = parser.getEventType();
			SuicidalElement currentSElem = null;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_DOCUMENT) {
					System.out.println("Start document");
				} else if (eventType == XmlPullParser.END_DOCUMENT) {
					System.out.println("End document");
				} else if (eventType == XmlPullParser.START_TAG) {
					System.out.println("Start tag " + parser.getName());
					// Tag names are lowercased before comparison, so the XML tag case does not
					// matter.
					if (parser.getName().toLowerCase()
							.equals("backgroundelement")) {
						String name = parser.getAttributeValue(null, "name");
						String imageName = parser.getAttributeValue(null,
								"image");
						int top = parser.getAttributeIntValue(null, "top", 0);
						int left = parser.getAttributeIntValue(null, "left", 0);
						BackgroundElement belem = new BackgroundElement(name,
								imageName, top, left, context);
						sceneElements.add(belem);
					} else if (parser.getName().toLowerCase()
							.equals("suicidalorigin")) {
						if (currentSElem != null) {
							int x = parser.getAttributeIntValue(null, "x", 0);
							int y = parser.getAttributeIntValue(null, "y", 0);
							currentSElem.addOrigin(x, y);
						}
					} else if (parser.getName().toLowerCase()
							.equals("suicidalimage")) {
						if (currentSElem != null) {
							String imageName = parser.getAttributeValue(null,
									"image");
							currentSElem.addImage(imageName);
						}
					} else if (parser.getName().toLowerCase()
							.equals("suicidalelement")) {
						String name = parser.getAttributeValue(null, "name");
						String imageName = parser.getAttributeValue(null,
								"image");
						int top = parser.getAttributeIntValue(null, "top", 0);
						int left = parser.getAttributeIntValue(null, "left", 0);
						// The attribute is a percentage that defaults to 20; it is stored as a
						// fraction, so 20 becomes 0.2.
						int difficultyPercent = parser.getAttributeIntValue(
								null, "difficulty", 20);
						double difficulty = difficultyPercent / 100.0;
						SuicidalElement belem = new SuicidalElement(name,
								imageName, top, left, context);

						suicidalElements.add(belem);
						// The element also goes into sceneElements, where its position in the list
						// fixes the layer at which rising suiciders are drawn.
						sceneElements.add(belem);
						belem.setDifficulty(difficulty);
						currentSElem = belem;
					}
				} else if (eventType == XmlPullParser.END_TAG) {
					if (parser.getName().toLowerCase()
							.equals("suicidalelement")) {
						sManager = new SuicidersManager(context,
								currentSElem.getSuicidalOrigins(),
								currentSElem.getDifficulty(),
								currentSElem.getSuiciderImages());
					}
				} else if (eventType == XmlPullParser.TEXT) {
					System.out.println("Text " + parser.getText());
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			Log.e("ERROR", "ERROR IN SPRITE TILE " + " CODE:" + e.toString());
		}
		parser.close();
		System.out.println("Sprite Loaded ");

	}

	public Direction getCurrentDirection() {
		return currentDirection;
	}

	public void setCurrentDirection(Direction direction) {
		// A change from NONE starts the motion and a change to NONE ends it; LEFT to RIGHT keeps it.
		if (currentDirection != direction) {
			if (currentDirection == Direction.NONE) {
				// start the character moving
				mainCharacter.startMove();
			} else if (direction == Direction.NONE) {
				// stop it
				mainCharacter.endMotion();
			}
		}
		currentDirection = direction;

	}

	public void moveMainCharacter() {
		mainCharacter.setLocation(currentLocation);
	}

	@Override
	public void draw(Canvas canvas) {
		// Move the sprites
		moveMainCharacter();
		// The alpha is applied before it is increased, so each frame draws with the previous
		// frame's value.
		paint.setAlpha((int) currentAlpha);
		if (isPlaying) {
			if (currentAlpha < 255) {
				currentAlpha += 10;
				if (currentAlpha > 255)
					currentAlpha = 255;
			}
			// Spawning happens only while playing; existing sprites keep animating and are still
			// drawn afterwards.
			if (sManager != null)
				sManager.generateSuicider();

		}
		// Draw the background color. Without this the Sprite leaves a trail
		canvas.drawColor(backgroundColor);
		// Rising suiciders are drawn once, above the layers before the first SuicidalElement and
		// below that element and every later one.
		boolean uprisingDrawn = false;
		for (BackgroundElement elem : sceneElements) {
			if (elem instanceof SuicidalElement && !uprisingDrawn) {
				sManager.drawUprisingSuiciders(canvas);
				uprisingDrawn = true;
			}
			elem.draw(canvas);
		}
		// Only FALLING sprites can be caught. The ones marked RESCUED here are drawn once more in
		// drawFallingSuiciders and then dropped from the manager's list.
		int rescs = sManager.getNumberOfRescued(mainCharacter
				.getCollisionRect());
		if(rescs>0)SettingsController.playRescued(ctx);
		score+=rescs;
		int dead =sManager.drawFallingSuiciders(canvas);
		deadCounter+=dead;
		if(dead>0)SettingsController.playDead(ctx);
		// Clearing isPlaying makes onLevelEnd fire only once. Deaths keep being counted
		// afterwards, because sprites already in the air still land.
		if(isPlaying&&deadCounter>=SettingsController.DEAD_MAN_NUMBER){
			isPlaying = false;
			sthread.onLevelEnd(score);
		}else if(!isPlaying){
			// After the loss, the alpha drops 10 per frame until it is clamped at 50.
			if(deadCounter>=SettingsController.DEAD_MAN_NUMBER && currentAlpha>50){
				currentAlpha-=10;
				if(currentAlpha<50)currentAlpha = 50;
			}
		}
		// draw the main character
		mainCharacter.draw(canvas);
		drawScore(canvas);
	}

	/**
	 * The height and width of "T" serve as a per-character cell. The score is drawn at the left,
	 * with the life icon after it at digits × cell width + 4 (score "12" with a 10 px cell puts
	 * the icon at x = 24). The death count sits at the right, with its icon to its left. Both
	 * icons are centred on the text height.
	 */
	private void drawScore(Canvas canvas) {
		// draw the score
		scorePaint.setAlpha((int) currentAlpha);
		String restr = "" + score;
		Rect r = new Rect();
		scorePaint.getTextBounds("T", 0, 1, r);
		canvas.drawText(restr, 4,
				r.height() + 4, scorePaint);
		canvas.drawBitmap(
				lifeIcon,
				restr.length() * r.width() + 4,
				(r.height() - lifeIcon.getHeight()) / 2
						+ 4, paint);
		String deadstr = deadCounter + "";
		canvas.drawBitmap(
				deadIcon,
				canvas.getWidth() - deadstr.length() * r.width()
						- 4 - deadIcon.getWidth(),
				(r.height() - deadIcon.getHeight()) / 2
						+ 4, paint);

		canvas.drawText(deadstr,
				canvas.getWidth() - r.width() - 4,
				r.height() + 4, scorePaint);
	}

	@Override
	public int getOpacity() {
		return 0;
	}

	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
	}

	/**
	 * Starting play moves the manager's clock one second back, so the first spawn comes about one
	 * second earlier than the current interval (about 1 s with the initial 2000 ms).
	 */
	public void setPlaying(boolean b) {
		isPlaying = b;
		if(isPlaying)
			sManager.resetTimer();

	}

	public boolean getIsPlaying() {		
		return isPlaying;
	}

	public void setCurrentLocation(int x, int y) {
		// The y argument is ignored; the character's height stays at the value set in the
		// constructor.
		currentLocation = new Point(x, currentLocation.y);
	}

}
