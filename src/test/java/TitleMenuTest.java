/*
 * Checks the title's cloud motion and the wrap of its six menu entries.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TitleMenuTest {
	@Test
	public void cloudsMoveAndRightAndLeftCycleTheSixEntriesWithWrapAround() throws Exception {
		Phone.toTitle();
		Object screen = Phone.get("menuScreen");
		Class<?> menuScreen = Phone.type("MenuScreen");
		int cloudX = (Integer) Phone.get(screen, "cloudX");
		int ticks = (Integer) Phone.get(screen, "tickCount");
		Thread.sleep(300);
		assertTrue((Integer) Phone.get(screen, "cloudX") < cloudX);
		// 300 ms at 70 ms a frame gives about four frames, so more than two ticks.
		assertTrue((Integer) Phone.get(screen, "tickCount") > ticks + 2);

		Phone.press(Phone.LEFT);
		// Left from entry 0 wraps to 5, and '6' (right) goes back to 0.
		assertEquals(5, Phone.get(menuScreen, "entryIndex"));
		Phone.press('6');
		assertEquals(0, Phone.get(menuScreen, "entryIndex"));
		Phone.press(Phone.RIGHT);
		Phone.press(Phone.RIGHT);
		// Entry 2 leads to the music dialog.
		Phone.press('5');
		Phone.waitForState(1);
	}
}
