/*
 * Goes from the title to the character select screen, state 9, by keys, then checks the players
 * that fire sets up when slot 1 holds no save.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CharacterSelectTest {
	@Test
	public void fireMakesTheShownCharacterTheHumanPlayerAndStartsANewGame() throws Exception {
		Phone.toTitle();
		Phone.press(Phone.FIRE);
		Phone.waitForState(9);
		Class<?> menuScreen = Phone.type("MenuScreen");
		Phone.press('6');
		assertEquals(1, Phone.get(menuScreen, "tabIndex"));
		// From tab 1, left goes to 0 and then wraps to 3.
		Phone.press('4');
		Phone.press('4');
		assertEquals(3, Phone.get(menuScreen, "tabIndex"));
		Phone.press('5');
		// No save in slot 1: the farm game starts anew.
		Phone.waitForState(13);

		Object[] players = (Object[]) Phone.get("players");
		for (int i = 0; i < 4; i++) {
			// Only the chosen fourth player is human, with delay 0, and the others get 200000; its
			// farm starts with just plot [0][0] selected.
			assertEquals(i == 3, Phone.get(players[i], "human"));
			assertEquals(i == 3 ? 0 : 200000, Phone.get(players[i], "delay"));
		}
		Object[][] plots = (Object[][]) Phone.get(players[3], "plots");
		for (int i = 0; i < plots.length; i++)
			for (int j = 0; j < plots[i].length; j++)
				assertEquals(i == 0 && j == 0, Phone.get(plots[i][j], "selected"));
	}
}
