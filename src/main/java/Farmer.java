/**
 * One of the four players: the human one or a computer player.
 */
public class Farmer {
	public boolean human = false;
	/**
	 * A computer player's delay; 0 for the human player.
	 */
	public int delay = 0;
	public Plot[][] plots;
}
