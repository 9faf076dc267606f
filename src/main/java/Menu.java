import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * The paged menu of state 5, and the check for a saved game.
 */
public class Menu {

	/**
	 * One entry per page number: the title, then the lines. Entry 0 is unused.
	 */
	static final String[][] pages = {
			null,
			{ "菜单", "游戏简介", "游戏特色", "卡片道具" },
			{ "卡片道具", "黑客卡", "飞弹卡", "彩票卡", "财神卡", "衰神卡", "强盗卡" } };

	/**
	 * The open page, 0 while none is open.
	 */
	int openPage = 0;
	int highlight = 0;

	/**
	 * True when the record store "save" + slot exists and holds a record. Creates no store.
	 */
	public boolean hasSave(int slot) {
		String[] names = RecordStore.listRecordStores();
		for (int i = 0; names != null && i < names.length; i++) {
			if (names[i].equals("save" + slot)) {
				try {
					RecordStore store = RecordStore.openRecordStore(names[i], false);
					int count = store.getNumRecords();
					store.closeRecordStore();
					return count > 0;
				} catch (RecordStoreException e) {
					e.printStackTrace();
				}
			}
		}
		return false;
	}

	/**
	 * Opens page with its first line highlighted.
	 */
	public void open(int page) {
		openPage = page;
		highlight = 0;
	}

	/**
	 * Keys 1 and 16 move the highlight over the open page's lines, wrapping around.
	 */
	public void update() {
		if (openPage == 0)
			return;
		int lines = pages[openPage].length - 1;
		if (GameMain.canvas.isPressed(1))
			highlight = (highlight + lines - 1) % lines;
		if (GameMain.canvas.isPressed(16))
			highlight = (highlight + 1) % lines;
	}

	/**
	 * Draws the open page with its highlighted line framed, or page when none is open.
	 */
	public void draw(Graphics g, int page) {
		if (openPage != 0)
			page = openPage;

		g.setColor(0x0);
		g.fillRect(0, 0, GameMain.screenWidth, GameMain.screenHeight);

		g.setColor(255, 255, 255);
		g.drawString("返回", GameMain.screenWidth - 20, GameMain.screenHeight - 20, Graphics.RIGHT | Graphics.BOTTOM);
		g.drawString(pages[page][0], 50, 10, Graphics.TOP | Graphics.LEFT);
		for (int i = 1; i < pages[page].length; i++) {
			g.drawString(pages[page][i], 10, 10 + 20 * i, Graphics.TOP | Graphics.LEFT);
		}
		if (openPage != 0)
			g.drawRect(5, 28 + 20 * highlight, GameMain.screenWidth - 10, 18);
	}
}
