/*
 * Opens help and about from the title, then checks how help scrolls and the way back from each.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class HelpAboutTest {
	@Test
	public void helpScrollsWhileHeldAndBothScreensGoBackToTheTitle() throws Exception {
		Phone.toTitle();
		Object screen = Phone.get("menuScreen");
		for (int i = 0; i < 3; i++)
			Phone.press(Phone.RIGHT);
		Phone.press(Phone.FIRE);
		Phone.waitForState(3);
		// Holding up at the top leaves scrollY at 0; holding '8' (down) lowers it, and '2' (up)
		// raises it again.
		Phone.hold(Phone.UP, 300);
		assertEquals(0, Phone.get(screen, "scrollY"));
		Phone.hold('8', 700);
		int scrolled = (Integer) Phone.get(screen, "scrollY");
		assertTrue(scrolled < -20);
		Phone.hold('2', 200);
		assertTrue((Integer) Phone.get(screen, "scrollY") > scrolled);
		Phone.press(Phone.RIGHT_SOFT);
		Phone.waitForState(2);
		assertEquals(0, Phone.get(screen, "scrollY"));

		Phone.press(Phone.RIGHT);
		Phone.press(Phone.FIRE);
		Phone.waitForState(4);
		// On the 240 by 320 screen, y 300 is in the bottom 40 px and x 220 is in the right half,
		// so this is a right soft touch.
		Phone.touch(220, 300);
		Phone.waitForState(2);
	}
}
