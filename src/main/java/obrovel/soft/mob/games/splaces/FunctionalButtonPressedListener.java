package obrovel.soft.mob.games.splaces;

import java.util.EventListener;

/**
 * Used to define event which is triggered by pressing of a MenuFunctionalButton
 *
 */
public abstract class FunctionalButtonPressedListener implements EventListener {
	/**
	 * Receives the event built by MenuFunctionalButton.prepareEvent, on touch down.
	 */
	public abstract void handleButtonPressed(Event ev);
}
