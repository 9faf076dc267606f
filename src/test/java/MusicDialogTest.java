/*
 * Checks that the music dialog, state 1, turns music on and off, and that it returns to a paused
 * game.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import javax.microedition.media.Player;

import org.junit.Test;

public class MusicDialogTest {
	@Test
	public void upAndDownFlipTheMusicAndALeftTouchReturnsToTheGame() throws Exception {
		Phone.toDialog();
		Class<?> menuScreen = Phone.type("MenuScreen");
		Phone.press(Phone.UP);
		assertEquals(true, Phone.get(menuScreen, "musicOn"));
		// The player may appear later than musicOn, so the test waits for it.
		Phone.waitFor(() -> Phone.get(menuScreen, "player") != null);
		// The rewrite of MIDlet classes finds /0.mid.
		assertNotNull(Phone.get(menuScreen, "midiStream"));
		assertEquals(Player.STARTED, ((Player) Phone.get(menuScreen, "player")).getState());
		// Down turns the music off and drops the player.
		Phone.press(Phone.DOWN);
		assertEquals(false, Phone.get(menuScreen, "musicOn"));
		assertNull(Phone.get(menuScreen, "player"));

		// Opened from a running game, the dialog returns to the game's state.
		Phone.set("inGame", true);
		Phone.set("paused", true);
		Phone.set("previousState", 7);
		// x 20, y 310 is in the bottom 40 px, left half, so this is a left soft touch; it must
		// resume state 7 and clear paused.
		Phone.touch(20, 310);
		Phone.waitForState(7);
		assertEquals(false, Phone.get("paused"));
	}
}
