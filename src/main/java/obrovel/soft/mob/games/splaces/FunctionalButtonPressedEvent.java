package obrovel.soft.mob.games.splaces;

/**
 * Event associated with pressing of a MenuFunctionalButton
 *
 */
public class FunctionalButtonPressedEvent extends Event {

	MenuFunctionalButton.TurnState state;
	
	/**
	 * Carries the button's state after the toggle, because the event is built after changeState
	 * runs.
	 */
	public FunctionalButtonPressedEvent(MenuFunctionalButton.TurnState state){this.state=state;}
	public MenuFunctionalButton.TurnState getState(){return state;}
}
