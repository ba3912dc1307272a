package obrovel.soft.mob.games.splaces;

/**
 * Abstract base class for the events used by the menu buttons
 * and screen size changes.
 *
 */
public abstract class Event {

}
