package obrovel.soft.mob.games.splaces;

import java.util.EventListener;

/**
 * Used to define event which is triggered by releasing of a MenuButton
 *
 */
public abstract class ToggleButtonPressedListener implements EventListener {
	/**
	 * Receives the event built by MenuButton.prepareEvent, on touch up.
	 */
	public abstract void handleButtonPressed(Event ev);
}
