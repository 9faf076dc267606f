/*
 * Checks the paged menu of state 5, and how hasSave reads the record stores.
 */
import static org.junit.Assert.assertEquals;

import java.lang.reflect.Method;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class MenuPageTest {
	@Test
	public void theLeftSoftKeyOpensPageOneWhoseHighlightWrapsAround() throws Exception {
		Phone.toTitle();
		// Left from the first title entry wraps to the last, which opens state 5.
		Phone.press(Phone.LEFT);
		Phone.press(Phone.FIRE);
		Phone.waitForState(5);
		Object menu = Phone.get(Phone.type("MenuScreen"), "menu");
		assertEquals(0, Phone.get(menu, "openPage"));
		Phone.press(Phone.LEFT_SOFT);
		// The page opens on the game thread, so the test waits for it.
		Phone.waitFor(() -> (Integer) Phone.get(menu, "openPage") != 0);
		assertEquals(1, Phone.get(menu, "openPage"));
		assertEquals(0, Phone.get(menu, "highlight"));
		Phone.press(Phone.DOWN);
		assertEquals(1, Phone.get(menu, "highlight"));
		// Page 1 has three lines: up from 1 gives (1+3-1)%3 = 0, and up again gives (0+3-1)%3 = 2.
		Phone.press(Phone.UP);
		Phone.press(Phone.UP);
		assertEquals(2, Phone.get(menu, "highlight"));
		Phone.press(Phone.RIGHT_SOFT);
		Phone.waitForState(2);
	}

	@Test
	public void hasSaveNeedsARecordInTheSlotsStoreAndCreatesNone() throws Exception {
		Phone.start();
		Object menu = Phone.get(Phone.type("MenuScreen"), "menu");
		Method hasSave = menu.getClass().getMethod("hasSave", int.class);
		assertEquals(false, hasSave.invoke(menu, 1));
		// No store exists yet, and hasSave has opened none.
		assertEquals(null, RecordStore.listRecordStores());
		RecordStore.openRecordStore("save1", true).closeRecordStore();
		// An empty store still counts as no save.
		assertEquals(false, hasSave.invoke(menu, 1));
		RecordStore save = RecordStore.openRecordStore("save1", false);
		save.addRecord(new byte[] { 1 }, 0, 1);
		save.closeRecordStore();
		assertEquals(true, hasSave.invoke(menu, 1));
		assertEquals(false, hasSave.invoke(menu, 2));
	}
}
