/*
 * Checks the ranking entry: with no records it starts a new game, and with records it shows them
 * in an alert.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Alert;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class RankingTest {
	@Test
	public void rankingsShowEveryRecordOrStartANewGameWhenThereAreNone() throws Exception {
		Phone.toTitle();
		Phone.press(Phone.RIGHT);
		Phone.press(Phone.FIRE);
		Phone.waitForState(9);
		// The right soft key returns from select to the title.
		Phone.press(Phone.RIGHT_SOFT);
		Phone.waitForState(2);

		// The store is opened without creating it, so it must exist after the first visit.
		RecordStore ranking = RecordStore.openRecordStore("ranking105", false);
		for (String line : new String[] { "小明 3000", "小红 2500" }) {
			byte[] record = line.getBytes("UTF-8");
			ranking.addRecord(record, 0, record.length);
		}
		ranking.closeRecordStore();
		Phone.press(Phone.FIRE);
		Phone.waitFor(() -> Phone.display().getCurrent() instanceof Alert);
		Alert alert = (Alert) Phone.display().getCurrent();
		assertEquals("排行榜", alert.getTitle());
		// showRanking ends each record with a newline, in record id order, and the state stays 2
		// under the alert.
		assertEquals("小明 3000\n小红 2500\n", alert.getString());
		assertEquals(Alert.FOREVER, alert.getTimeout());
		assertEquals(2, Phone.state());

		Phone.display().commandAction(Alert.DISMISS_COMMAND, alert);
		Phone.waitFor(() -> Phone.display().getCurrent() == Phone.get("canvas"));
		assertEquals(Phone.get("canvas"), Phone.display().getCurrent());
	}
}
