/*
 * Loads one bitmap resource by name and draws it unscaled at a fixed top-left position, using the
 * shared Scene.paint so that its alpha follows the scene's fade. If the name does not resolve or
 * decoding throws, image stays null and draw paints nothing.
 */
package obrovel.soft.mob.games.splaces.scene;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;

import obrovel.soft.mob.games.splaces.utils.SettingsController;

public class BackgroundElement extends Drawable {

	Bitmap image;
	String name;
	String imagePath;
	int top;
	int left;

	public BackgroundElement(String name, String imageName, int top,
			int left, Context ctx) {
		super();
		this.name = name;
		this.imagePath = SettingsController.APPLICATION_RESOURCES_PREFIX
				+ imageName;
		this.top = top;
		this.left = left;
		// With a null type and package, getIdentifier needs the prefix plus imageName to form a
		// fully qualified resource name; it returns 0 when nothing matches, which skips decoding.
		int identifier = ctx.getResources().getIdentifier(imagePath,
				null, null);
		if (identifier != 0) {
			try {
				image = BitmapFactory.decodeResource(ctx.getResources(),
						identifier, SettingsController.BITMAP_OPTIONS_BIG);
			} catch (Throwable t) {

			}
		}
	}

	@Override
	public void draw(Canvas canvas) {
		if (image != null)
			canvas.drawBitmap(image, left, top, Scene.paint);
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

}
