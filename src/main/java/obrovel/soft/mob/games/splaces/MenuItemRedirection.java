/*
 * Describes one menu entry: a text id (-1 for none), a background drawable id, the activity class
 * to open (null if none) and string extras for the Intent that launches it.
 */
package obrovel.soft.mob.games.splaces;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/**
 * Menu item with activity redirection
 *
 */
public class MenuItemRedirection {
	
	int identifier;
	Class<? extends Object> activity;
	HashMap<String,String> additionalParameters;
	int bkgIdentifier;
	boolean enabled = true;
	
	public MenuItemRedirection(int identifier, int bkgIdentifier, Class<? extends Object> activity){
		super();
		this.identifier = identifier;
		this.activity = activity;
		this.bkgIdentifier = bkgIdentifier;
		this.additionalParameters = new HashMap<String, String>();
	}
	
	public int getIdentifier() {
		return identifier;
	}
	
    public int getImageIdentifier(){
        return bkgIdentifier;
    }
	public void setIdentifier(int identifier) {
		this.identifier = identifier;
	}
	public Class<? extends Object> getActivity() {
		return activity;
	}
	public void setActivity(Class<? extends Object> activity) {
		this.activity = activity;
	}
	public void addParameter(String key, String val){
		this.additionalParameters.put(key, val);
	}
	/**
	 * Copies each added pair as a String extra; addParameter with an existing key replaces its
	 * value, and the HashMap gives no fixed order.
	 */
	public void fillExtras(Intent i){
		for (Map.Entry<String, String> entry : this.additionalParameters.entrySet()) {
			i.putExtra(entry.getKey(), entry.getValue());
		}
	}
	
	public void setEnabled(boolean flag){
		this.enabled = flag;
	}
	
	public boolean getEnabled(){
		return this.enabled;
	}
	
}
