/**
 * One plot of a player's farm.
 */
public class Plot {
	public boolean selected = false;
}
