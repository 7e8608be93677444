package com.landavel.videotube;

/**
 * A list row's name and whether its check box is ticked.
 */
public class Model {

	private String name;
	private boolean selected;

	public Model(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public boolean isSelected() {
		return selected;
	}

	/**
	 * Returns the new state, so callers can act on it directly.
	 */
	public boolean setSelected(boolean selected) {
		this.selected = selected;
		return this.selected;
	}
}
