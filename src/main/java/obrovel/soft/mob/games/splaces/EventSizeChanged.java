package obrovel.soft.mob.games.splaces;

/**
 * Event associated with a change of the screen size
 *
 */
public class EventSizeChanged extends Event {

}
