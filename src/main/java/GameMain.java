import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;

/**
 * The MIDlet the phone starts. It holds the game's shared state in static fields and runs one
 * frame loop: the update of the current state, then its drawing into the canvas back buffer.
 */
public class GameMain extends MIDlet implements Runnable {

	public static FarmCanvas canvas = null;
	public static Display display = null;
	public static MenuScreen menuScreen = null;

	public static int originX = 0;
	public static int originY = 0;
	public static int screenWidth;
	public static int screenHeight;

	public static Image splashImage1, splashImage2;
	public static Image dialogImage, dialogOptionsImage;
	public static Image titleBackground, titleFrame, cloudImage1, cloudImage2, cloudImage3;
	public static Image menuItemsImage, arrowImage, logoImage;
	public static Image selectBackground, characterImage, characterNameImage, characterInfoImage;
	public static Image choiceBackground, choiceLabels, choiceCardA, choiceCardB;

	public static int state = 0;
	public static int previousState = 0;
	public static boolean inGame = false;
	public static boolean paused = false;
	public static boolean leftSoftTouched = false;
	public static boolean rightSoftTouched = false;

	public static RecordStore rankingStore = null;
	public static int currentPage = 0;
	public static int stage = 0;
	/**
	 * Four players, one per character of the select screen.
	 */
	public static Farmer[] players = null;

	/**
	 * Frame length in milliseconds.
	 */
	static final int FRAME = 70;
	private boolean running = false;

	public static void setState(int n) {
		previousState = state;
		state = n;
	}

	/**
	 * Repaints the canvas at once from its back buffer.
	 */
	public static void refresh() {
		canvas.repaint();
		canvas.serviceRepaints();
	}

	/**
	 * Shows every record of rankingStore, one UTF-8 line each in record id order, over the canvas.
	 * Dismissing the alert returns to the canvas.
	 */
	public static void showRanking() {
		StringBuffer text = new StringBuffer();
		try {
			for (int id = 1; id < rankingStore.getNextRecordID(); id++) {
				try {
					text.append(new String(rankingStore.getRecord(id), "UTF-8")).append('\n');
				} catch (InvalidRecordIDException e) {
					// A deleted record leaves its id unused.
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		Alert alert = new Alert("排行榜", text.toString(), null, null);
		alert.setTimeout(Alert.FOREVER);
		display.setCurrent(alert, canvas);
	}

	protected void startApp() {
		if (canvas == null) {
			display = Display.getDisplay(this);
			canvas = new FarmCanvas();
			display.setCurrent(canvas);
			screenWidth = canvas.getWidth();
			screenHeight = canvas.getHeight();

			try {
				splashImage1 = Image.createImage("/splash1.png");
				splashImage2 = Image.createImage("/splash2.png");
				dialogImage = Image.createImage("/dialog.png");
				dialogOptionsImage = Image.createImage("/dialog_options.png");
				titleBackground = Image.createImage("/title_bg.png");
				titleFrame = Image.createImage("/title_frame.png");
				cloudImage1 = Image.createImage("/cloud1.png");
				cloudImage2 = Image.createImage("/cloud2.png");
				cloudImage3 = Image.createImage("/cloud3.png");
				menuItemsImage = Image.createImage("/menu_items.png");
				arrowImage = Image.createImage("/arrows.png");
				logoImage = Image.createImage("/logo.png");
				selectBackground = Image.createImage("/select_bg.png");
				characterImage = Image.createImage("/characters.png");
				characterNameImage = Image.createImage("/character_names.png");
				characterInfoImage = Image.createImage("/character_info.png");
				choiceBackground = Image.createImage("/choice_bg.png");
				choiceLabels = Image.createImage("/choice_labels.png");
				choiceCardA = Image.createImage("/card_a.png");
				choiceCardB = Image.createImage("/card_b.png");
			} catch (IOException e) {
				e.printStackTrace();
			}

			menuScreen = new MenuScreen();
			players = new Farmer[4];
			for (int i = 0; i < players.length; i++) {
				players[i] = new Farmer();
				players[i].plots = new Plot[3][3];
				for (int j = 0; j < 3; j++) {
					for (int k = 0; k < 3; k++) {
						players[i].plots[j][k] = new Plot();
					}
				}
			}
			setState(0);
		}
		running = true;
		new Thread(this).start();
	}

	protected void pauseApp() {
		running = false;
	}

	protected void destroyApp(boolean unconditional) {
		running = false;
	}

	/**
	 * Each frame: take the keys pressed since the last frame, update the current state, draw it
	 * into the back buffer and flush that to the screen. States 7, 11 and 13 are the farm game,
	 * which these screens hand on to.
	 */
	public void run() {
		while (running) {
			long start = System.currentTimeMillis();
			canvas.nextFrame();

			switch (state) {
			case 1:
				menuScreen.updateMusicToggle();
				break;
			case 2:
				menuScreen.handleMenuNav();
				break;
			case 3:
			case 4:
				menuScreen.handleHelpKeys();
				break;
			case 5:
				menuScreen.updateStart();
				menuScreen.checkSequence();
				break;
			case 9:
				menuScreen.handleTabKeys();
				break;
			case 12:
				menuScreen.handleChoiceKeys();
				break;
			}

			Graphics g = canvas.bufferGraphics;
			switch (state) {
			case 0:
				MenuScreen.drawSplash(g);
				break;
			case 1:
				menuScreen.drawDialog(g);
				break;
			case 2:
				menuScreen.drawTitle(g);
				break;
			case 3:
				menuScreen.drawHelp(g);
				break;
			case 4:
				menuScreen.drawAbout(g);
				break;
			case 5:
				MenuScreen.drawSubMenu(g);
				break;
			case 9:
				menuScreen.drawBackground(g);
				break;
			case 12:
				menuScreen.drawChoices(g);
				break;
			}
			canvas.flushGraphics();

			long rest = FRAME - (System.currentTimeMillis() - start);
			if (rest > 0) {
				try {
					Thread.sleep(rest);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
