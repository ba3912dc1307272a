package obrovel.soft.mob.games.splaces;

import java.util.EventListener;

/**
 * Used to define event which is triggered by resizing of the screen
 *
 */
public abstract class SizeChangedListener implements EventListener {
	/**
	 * Called when the screen is resized, e.g. MenuActivity re-runs rescaleGrid.
	 */
	public abstract void handleSizeChange(EventSizeChanged event);
}
