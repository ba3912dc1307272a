package obrovel.soft.mob.games.splaces;

import android.content.Context;
import android.view.MotionEvent;

import java.util.EventListener;

/**
 * MenuFunctionalButton enhances MenuButton, and changes
 * its image when clicked.
 *
 */
public class MenuFunctionalButton extends MenuButton {

	public enum TurnState {ON, OFF};
	
	private TurnState state;
	
	public MenuFunctionalButton(Context context, int idBackground, int pos) {
		super(context, idBackground, pos);
		state = TurnState.ON;
	}

	@Override
	public void setImage(Context context, int id){
		super.setImage(context, id);
	}
	
    /**
     * Toggles on touch down and always consumes the event without calling super, so the Button's
     * own click handling never runs.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	
    	if (isEnabled()) {
    		if (event.getAction() == MotionEvent.ACTION_DOWN) {
    			changeState();	
    			if(listeners!=null){
    				for(EventListener el: listeners){
    					if(el instanceof FunctionalButtonPressedListener){
    						((FunctionalButtonPressedListener)el).handleButtonPressed(prepareEvent());
    					}
    				}
    				return true;
                }
    		}
    	}
    	return true;
    }
    
    /**
     *  Toggles between two states - 'on' (original background image) and 'off' (background image with 'push' suffix)
     *
     */
    private void changeState(){
	// With no pressed image the drawn image stays the same, but the state still changes to OFF.
	if(state == TurnState.ON){
		if ((backgroundId > -1) && (pushedImage != null)){
			setBackgroundDrawable(pushedImage);
		}
		state = TurnState.OFF;
	}
	else{
		// reset to original background
		setBackgroundResource(backgroundId);
		state = TurnState.ON;
	}
    }

	public void setState(TurnState newState){
		state = newState;
		// Set it as a background for our view
        if(state == TurnState.ON){
			setBackgroundResource(backgroundId);
        } else {
			// Sets a null background if there is no pushed image.
			setBackgroundDrawable(pushedImage);
        }
	}
    
    @Override
    protected FunctionalButtonPressedEvent prepareEvent(){
    	return new FunctionalButtonPressedEvent(state);
    }

}
