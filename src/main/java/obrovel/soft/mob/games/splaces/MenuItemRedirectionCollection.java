/*
 * Ordered list of menu items indexed by grid position; getMenuItemRedirectionAt throws
 * IndexOutOfBoundsException for a position outside 0 to getCount()-1.
 */
package obrovel.soft.mob.games.splaces;

import java.util.LinkedList;

/**
 * Collection of MenuItemRedirection items
 *
 */
public class MenuItemRedirectionCollection {
	
	LinkedList<MenuItemRedirection> menuItems;
	
	public MenuItemRedirectionCollection(){
		menuItems = new LinkedList<MenuItemRedirection>();
	}
	
	public int getCount(){
		return (menuItems!=null?menuItems.size():0);
	}
	
	public void addMenuItemRedirection(MenuItemRedirection red){
		menuItems.add(red);
	}
	
	public MenuItemRedirection getMenuItemRedirectionAt(int index){
		return menuItems.get(index);
	}
}
