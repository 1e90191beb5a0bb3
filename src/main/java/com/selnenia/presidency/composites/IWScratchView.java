package com.selnenia.presidency.composites;

/**
 * Interface for the scratch view.
 */
public interface IWScratchView {
	/**
	 * Sets the amount of the view that needs to be scratched.
	 *
	 * @param percentage The percentage of the view that needs to be scratched.
	 */
	public void setRevealSize(int percentage);

	/**
	 * Sets the current scratchable status
	 *
	 * @param scratchable true - The view can be scratched as normal.
	 */
	public void setScratchable(boolean scratchable);

	/**
	 * Gets if the view can be scratched.
	 * 
	 * @return true - The view can be scratched as normal.
	 */
	public boolean isScratchable();

	/**
	 * Sets the color of the overlay.
	 *
	 * @param color The new overlay color.
	 */
	public void setOverlayColor(int color);

	/**
	 * Sets if anti alias is active or not.
	 *
	 * @param anti_alias Whether to enable anti alias.
	 */
	public void setAntiAlias(boolean anti_alias);

	/**
	 * Resets the view.
	 * Clears the previous scratched.
	 */
	public void resetView();
}
