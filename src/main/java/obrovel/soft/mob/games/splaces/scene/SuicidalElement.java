/*
 * A background layer that also holds the data for one spawn source: the points where suiciders
 * appear, the image names they may use and a difficulty fraction. Scene.loadScene fills it tag by
 * tag and hands the getters' results, the element's own lists, to SuicidersManager.
 */
package obrovel.soft.mob.games.splaces.scene;

import android.content.Context;
import android.graphics.Point;

import java.util.LinkedList;
import java.util.List;

public class SuicidalElement extends BackgroundElement {

	/**
	 * A fraction from 0 to 1, set by loadScene from the percentage attribute; it stays 0 until
	 * setDifficulty is called.
	 */
	double difficulty;
	List<Point> suicidalOrigins = new LinkedList<Point>();
	List<String> suiciderImages = new LinkedList<String>();

	Context ctx;

	public SuicidalElement(String name, String imageName, int top, int left,
			Context ctx) {
		super(name, imageName, top, left, ctx);
		this.ctx = ctx;
	}

	public void setDifficulty(double difficulty) {
		this.difficulty = difficulty;
	}

	public void addOrigin(int x, int y) {
		suicidalOrigins.add(new Point(x, y));
	}

	public void addImage(String imageName) {
		suiciderImages.add(imageName);
	}

	public void updateManager() {

	}

	public List<Point> getSuicidalOrigins() {
		return suicidalOrigins;
	}

	public void setSuicidalOrigins(List<Point> suicidalOrigins) {
		this.suicidalOrigins = suicidalOrigins;
	}

	public List<String> getSuiciderImages() {
		return suiciderImages;
	}

	public void setSuiciderImages(List<String> suiciderImages) {
		this.suiciderImages = suiciderImages;
	}

	public double getDifficulty() {
		return difficulty;
	}

}
