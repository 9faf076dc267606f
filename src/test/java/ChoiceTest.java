/*
 * With a record in store save1, fire on the select screen opens the choice screen, state 12, whose
 * cards swap in an animation.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class ChoiceTest {
	@Test
	public void withASaveTheCardsSwapRefusingKeysMidAnimation() throws Exception {
		Phone.toTitle();
		RecordStore save = RecordStore.openRecordStore("save1", true);
		save.addRecord(new byte[] { 1 }, 0, 1);
		save.closeRecordStore();
		Phone.press(Phone.FIRE);
		Phone.waitForState(9);
		Phone.press(Phone.FIRE);
		Phone.waitForState(12);

		Object screen = Phone.get("menuScreen");
		Phone.press(Phone.RIGHT);
		// Pressed while the cards still move: refused.
		Phone.press(Phone.DOWN);
		Thread.sleep(600);
		// Only RIGHT took effect: the button is 1, and the animation rests at step 7.
		assertEquals(1, Phone.get(screen, "selectedButton"));
		assertEquals(7, Phone.get(screen, "animStep"));
		Phone.press(Phone.UP);
		Thread.sleep(600);
		assertEquals(0, Phone.get(screen, "selectedButton"));
		assertEquals(0, Phone.get(screen, "animStep"));

		// The right soft key goes back to select without making any player human, and the left
		// soft key leads on to state 11.
		Phone.press(Phone.RIGHT_SOFT);
		Phone.waitForState(9);
		for (Object player : (Object[]) Phone.get("players"))
			assertEquals(false, Phone.get(player, "human"));
		Phone.press(Phone.FIRE);
		Phone.waitForState(12);
		Phone.press(Phone.LEFT_SOFT);
		Phone.waitForState(11);
	}
}
