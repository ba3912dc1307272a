/*
 * Button that shows a pressed image while touched and reports each release to its listeners.
 * setImage derives the pressed drawable from the background's resource name; onTouchEvent swaps to
 * it on ACTION_DOWN, and on ACTION_UP calls each ToggleButtonPressedListener with a
 * GridButtonPressedEvent holding the current position, then restores the background. Every touch
 * is also handed on to Button's own handling.
 */
package obrovel.soft.mob.games.splaces;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.widget.Button;

import java.util.EventListener;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Menu button with push image and listeners
 *
 */
public class MenuButton extends Button{
	
	protected static String PUSHED_SUFFIX = "_push";

	protected int backgroundId=-1;
	protected Drawable pushedImage = null;
	protected List<EventListener> listeners = null;
	protected int position;
	
	/**
	 * -1 for idText or idBackground means no text or no background.
	 */
	public MenuButton(Context context, int idText, int idBackground, int position){
		super(context);
		this.position = position;
		if(idText>-1)
			setText(context.getResources().getString(idText));
		if(idBackground>-1)
			setImage(context, idBackground);
	}
	
	protected void setImage(Context context, int idBackground){
		if(idBackground != this.backgroundId){
			backgroundId = idBackground;
			
			// Determine the corresponding 'push' drawable
			String pushedImageId = context.getResources().getResourceName(backgroundId);
			if(pushedImageId != null){
				// getResourceName gives the full package:type/entry name, so a drawable but1
				// yields ...:drawable/but1_push, which getIdentifier resolves with null type and
				// package; 0 means there is no such drawable and no pressed image is loaded.
				pushedImageId = pushedImageId + PUSHED_SUFFIX;
				int pushedId = context.getResources().getIdentifier(pushedImageId, null, null);
				if(pushedId != 0){
					pushedImage = context.getResources().getDrawable(pushedId);
				}
			}
			
			// Set it as a background for our view
			setBackgroundResource(backgroundId);
		}
	}
	
	
	public MenuButton(Context context, int idBackground, int position){
		this(context, -1, idBackground, position);
	}

	public int getPosition() {
		return position;
	}
	
	public void setPosition(int position) {
		this.position = position;
	}
	
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	
    	if (isEnabled()) {
    		if (event.getAction() == MotionEvent.ACTION_DOWN) {
    			if ((backgroundId > -1) && (pushedImage != null)){
    				setBackgroundDrawable(pushedImage);
    			}		
    		}
    		else if (event.getAction() == MotionEvent.ACTION_UP) {
    			// notify listeners, then reset to original background
			
    			if(listeners!=null){
    				for(EventListener el: listeners){
    					if(el instanceof ToggleButtonPressedListener){
    						((ToggleButtonPressedListener)el).handleButtonPressed(prepareEvent());
    					}
    				}
                }
    			// Restored after notifying, so a listener that starts an activity still leaves the
    			// button in its normal look.
    			if(backgroundId>-1){
    				setBackgroundResource(backgroundId);
    			}	
    		}
    		else if (event.getAction() == MotionEvent.ACTION_OUTSIDE || event.getAction() == MotionEvent.ACTION_CANCEL){
    			// reset to original background
                if (backgroundId > -1){
                    setBackgroundResource(backgroundId);
                }
    		}
    	}
    	return super.onTouchEvent(event);
    }
    
    /**
     * Subclasses override this to send a different event; MenuFunctionalButton sends its on/off
     * state.
     */
    protected Event prepareEvent(){
    	return new GridButtonPressedEvent(getPosition());
    }
    
    public void addEventListener(EventListener listener){
    	if(listeners==null){
    		listeners = new LinkedList<EventListener>();
    	}
    	listeners.add(listener);
    }
    
    public void removeEventListener(EventListener listener){
    	if(listeners!=null){
    		for(Iterator<EventListener> it = listeners.iterator(); it.hasNext();){
    			// Matches by identity and keeps iterating, so every copy of a listener added twice
    			// is removed.
    			if(it.next() == listener){
    				it.remove();
    			}
    		}
    	}
    }
}
