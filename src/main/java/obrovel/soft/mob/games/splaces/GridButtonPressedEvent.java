package obrovel.soft.mob.games.splaces;

/**
 * Event associated with releasing a MenuButton; carries the button's position in the grid
 *
 */
public class GridButtonPressedEvent extends Event {

	/**
	 * Position of the released button in the grid, set once by the constructor.
	 */
	int position;
	
	public GridButtonPressedEvent(int position){this.position=position;}
	public int getPosition(){return position;}
}
