/*
 * Runs the game's front-end screens: a timed splash, a title menu with drifting clouds, a music
 * on/off dialog, character select, a two-card choice with a swap animation, and scrolling help and
 * about pages. It also handles looping MIDI playback. Most screens pair a draw method, given a
 * Graphics, with a method that reads GameMain.canvas key presses and the soft-touch flags and
 * moves between screens through GameMain.setState. Static fields such as entryIndex, tabIndex,
 * musicOn, menu and the player are shared by every instance. playMidi always stops the current
 * player before it builds a new one, and text pages are laid out by wrapText and shifted by
 * scrollY.
 */
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.rms.RecordStoreNotOpenException;

public class MenuScreen {

	/**
	 * Font for the about page; drawAbout sets it on the Graphics and does not reset it afterwards.
	 */
	public static Font smallFont = Font.getFont(Font.FACE_SYSTEM,
			Font.STYLE_PLAIN, Font.SIZE_SMALL);

	/**
	 * Highlighted title-menu row, always kept in 0..entryCount-1 by handleMenuNav.
	 */
	public static int entryIndex = 0;
	/**
	 * Sets how many rows handleMenuNav cycles through and how many equal rows drawTitle cuts
	 * menuItemsImage into.
	 */
	public static int entryCount = 6;
	/**
	 * Frames shown so far on the splash; drawSplash resets it to 0 when it leaves at 80.
	 */
	public static int splashTimer = 0;
	/**
	 * Set when the choice screen confirms; while it is true, the ranking entry on the title menu
	 * skips GameMain.refresh.
	 */
	public static boolean pendingExit = false;
	/**
	 * Shared submenu, replaced by a new Menu each time a MenuScreen is constructed.
	 */
	public static Menu menu = null;

	/**
	 * Current state of the music dialog; it picks which option rows drawDialog shows.
	 */
	public static boolean musicOn = false;
	/**
	 * Toggles between 4 and 0 every second title frame, pushing the two arrows outward and back.
	 */
	public int bounceOffset = 4;
	public int tickCount = 0;
	/**
	 * Cloud x positions move left at 1, 3 and 2 px per frame and jump to 250 once they pass -75.
	 */
	public int cloudX = 168;
	public int cloud2X = 54;
	public int cloud3X = 182;

	/**
	 * updateStart arms this and zeroes sequenceCount; checkSequence then counts calls and opens
	 * the menu on the fifth.
	 */
	public static boolean sequenceArmed = false;
	public static int sequenceCount = 0;
	/**
	 * Selected character, 0..3; it indexes the four-frame strips in drawBackground and
	 * GameMain.players.
	 */
	public static int tabIndex = 0;

	/**
	 * Chosen card on the choice screen, 0 or 1; it picks the label row and which card is drawn on
	 * top.
	 */
	public int selectedButton = 0;
	boolean reverse = false;
	boolean animating = false;
	int cardAX = 70;
	int cardAY = 80;
	int cardBX = 30;
	int cardBY = 40;
	/**
	 * Swap-animation frame, 0..7; 0 and 7 are the two resting poses and the only frames that
	 * accept input.
	 */
	int animStep = 0;
	/**
	 * Vertical offset of the help and about text; it is 0 or negative, in steps of 4, and
	 * scrolling up stops at 0.
	 */
	int scrollY = 0;

	/**
	 * Current MIDI player and its resource stream; playMidi fills them and stopMusic closes them
	 * and sets them to null.
	 */
	private static Player player = null;
	final int minX;
	final int minY;
	private static InputStream midiStream = null;
	public static boolean musicEnabled = true;
	/**
	 * Level passed to VolumeControl when a track starts; setVolume keeps it in 0..99.
	 */
	private static int volume = 100;
	/**
	 * Last track asked for through playMidi, stored even when music is disabled.
	 */
	private static String currentTrack = "/0.mid";
	boolean visible;
	boolean active;
	boolean dirty;
	int textX = 0;
	int textY = 0;

	int lineSpacing = 15;
	int scrollStart = 0;
	int scrollStep = 0;

	/**
	 * Creating an instance also replaces the shared static menu.
	 */
	public MenuScreen() {
		minX = -5;
		minY = -5;
		visible = true;
		active = true;
		dirty = false;
		menu = new Menu();
	}

	/**
	 * splashTimer is incremented before the checks, so frames 1..40 show splashImage1 and later
	 * frames show splashImage2, centred by halving the sizes with >>> 1. On frame 80 the second
	 * image is drawn once more, the state switches to 1 and the timer goes back to 0 for the next
	 * visit.
	 */
	public static void drawSplash(Graphics g) {
		g.setColor(255, 255, 255);
		g.fillRect(GameMain.originX, GameMain.originY, GameMain.screenWidth, GameMain.screenHeight);

		splashTimer++;

		if (splashTimer <= 40) {
			GameMain.canvas.drawRegion(g, GameMain.splashImage1, 0, 0,
					GameMain.splashImage1.getWidth(), GameMain.splashImage1.getHeight(),
					Sprite.TRANS_NONE, (GameMain.screenWidth >>> 1) - (GameMain.splashImage1.getWidth() >>> 1),
					(GameMain.screenHeight >>> 1) - (GameMain.splashImage1.getHeight() >>> 1),
					Graphics.TOP | Graphics.LEFT);
		} else if (splashTimer > 40) {
			GameMain.canvas.drawRegion(g, GameMain.splashImage2, 0, 0,
					GameMain.splashImage2.getWidth(), GameMain.splashImage2.getHeight(),
					Sprite.TRANS_NONE, (GameMain.screenWidth >>> 1) - (GameMain.splashImage2.getWidth() >>> 1),
					(GameMain.screenHeight >>> 1) - (GameMain.splashImage2.getHeight() >>> 1),
					Graphics.TOP | Graphics.LEFT);
		}

		if (splashTimer >= 80) {
			GameMain.setState(1);
			splashTimer = 0;
		}
	}

	/**
	 * dialogOptionsImage is treated as four equal rows. With music on, rows 0 and 3 are drawn at
	 * +16 and +30 below the dialog's top; with music off, rows 1 and 2 are drawn there. For
	 * example, with an 80 px tall image each row is 20 px, and music on uses source y 0 and 60.
	 * The dialog and option rows go to the canvas buffer Graphics, not g.
	 */
	public void drawDialog(Graphics g) {
		g.setColor(0, 0, 0);
		g.fillRect(GameMain.originX, GameMain.originY, GameMain.screenWidth, GameMain.screenHeight);

		GameMain.canvas.drawRegion(GameMain.canvas.bufferGraphics, GameMain.dialogImage, 0, 0,
				GameMain.dialogImage.getWidth(), GameMain.dialogImage.getHeight(),
				Sprite.TRANS_NONE, GameMain.screenWidth / 2 - GameMain.dialogImage.getWidth()
						/ 2, GameMain.screenHeight / 2 - GameMain.dialogImage.getHeight() / 2,
				Graphics.TOP | Graphics.LEFT);

		if (musicOn) {
			GameMain.canvas.drawRegion(GameMain.canvas.bufferGraphics, GameMain.dialogOptionsImage, 0, 0,
					GameMain.dialogOptionsImage.getWidth(), GameMain.dialogOptionsImage.getHeight() / 4,
					Sprite.TRANS_NONE, GameMain.screenWidth / 2 - GameMain.dialogOptionsImage.getWidth()
							/ 2 + 1, GameMain.screenHeight / 2 - GameMain.dialogOptionsImage.getHeight()
							/ 2 + 16, Graphics.TOP | Graphics.LEFT);
			GameMain.canvas.drawRegion(GameMain.canvas.bufferGraphics, GameMain.dialogOptionsImage, 0, GameMain.dialogOptionsImage
					.getHeight() / 4 * 3, GameMain.dialogOptionsImage.getWidth(),
					GameMain.dialogOptionsImage.getHeight() / 4, Sprite.TRANS_NONE,
					GameMain.screenWidth / 2 - GameMain.dialogOptionsImage.getWidth() / 2, GameMain.screenHeight / 2
							- GameMain.dialogOptionsImage.getHeight() / 2 + 30, Graphics.TOP
							| Graphics.LEFT);
		} else {
			GameMain.canvas.drawRegion(GameMain.canvas.bufferGraphics, GameMain.dialogOptionsImage, 0, GameMain.dialogOptionsImage
					.getHeight()
					/ 4, GameMain.dialogOptionsImage.getWidth(), GameMain.dialogOptionsImage.getHeight() / 4,
					Sprite.TRANS_NONE, GameMain.screenWidth / 2 - GameMain.dialogOptionsImage.getWidth()
							/ 2 + 1, GameMain.screenHeight / 2 - GameMain.dialogOptionsImage.getHeight()
							/ 2 + 16, Graphics.TOP | Graphics.LEFT);
			GameMain.canvas.drawRegion(GameMain.canvas.bufferGraphics, GameMain.dialogOptionsImage, 0,
					GameMain.dialogOptionsImage.getHeight() / 4 * 2, GameMain.dialogOptionsImage.getWidth(),
					GameMain.dialogOptionsImage.getHeight() / 4, Sprite.TRANS_NONE,
					GameMain.screenWidth / 2 - GameMain.dialogOptionsImage.getWidth() / 2, GameMain.screenHeight / 2
							- GameMain.dialogOptionsImage.getHeight() / 2 + 30, Graphics.TOP
							| Graphics.LEFT);
		}
	}

	/**
	 * Keys 1 or 16 flip musicOn. Switching on sets the volume, enables music and starts /0.mid
	 * with loop count -1, which MMAPI treats as looping without end. Switching off stops playback.
	 */
	public void updateMusicToggle() {
		if (GameMain.canvas.isPressed(1)
				|| GameMain.canvas.isPressed(16)) {
			if (musicOn)
				musicOn = false;
			else
				musicOn = true;

			if (musicOn) {
				setVolume(99);
				setMusicEnabled(true);
				playMidi("/0.mid", -1);
			} else {
				setMusicEnabled(false);
			}
		}

		// When leaving, a running game goes back to GameMain.previousState unpaused and is
		// refreshed; otherwise the state becomes 2.
		if (GameMain.canvas.isPressed(256)
				|| GameMain.canvas.isPressed(4096)
				|| GameMain.leftSoftTouched) {
			if (GameMain.inGame) {
				GameMain.setState(GameMain.previousState);
				GameMain.inGame = true;
				GameMain.paused = false;

				GameMain.refresh();
			} else {
				GameMain.setState(2);
			}
		}
	}

	/**
	 * Each call advances the animations by one frame and then paints in order. Later draws cover
	 * earlier ones, so cloud 2, painted last, passes in front of the logo, while clouds 1 and 3
	 * sit behind the menu and logo.
	 */
	public void drawTitle(Graphics g) {
		tickCount++;

		// Toggling only on even ticks makes the arrows hold each position for two frames.
		if (tickCount % 2 == 0) {
			if (bounceOffset == 4) {
				bounceOffset = 0;
			} else {
				bounceOffset = 4;
			}
		}

		cloudX -= 1;
		cloud2X -= 3;
		cloud3X -= 2;

		// Each cloud wraps on its own once it is more than 75 px past the left edge, so they stay
		// out of step.
		if (cloudX < -75)
			cloudX = 250;

		if (cloud2X < -75)
			cloud2X = 250;

		if (cloud3X < -75)
			cloud3X = 250;

		GameMain.canvas.drawRegion(g, GameMain.titleBackground, 0, 0,
				GameMain.titleBackground.getWidth(), GameMain.titleBackground.getHeight(),
				Sprite.TRANS_NONE, GameMain.originX, GameMain.originY, Graphics.TOP
						| Graphics.LEFT);

		GameMain.canvas.drawRegion(g, GameMain.titleFrame, 0, 0,
				GameMain.titleFrame.getWidth(), GameMain.titleFrame.getHeight(),
				Sprite.TRANS_NONE, GameMain.screenWidth / 2 - GameMain.titleFrame.getWidth() / 2,
				GameMain.screenHeight - 94, Graphics.TOP | Graphics.LEFT);
		GameMain.canvas.drawRegion(g, GameMain.cloudImage1, 0, 0,
				GameMain.cloudImage1.getWidth(), GameMain.cloudImage1.getHeight(),
				Sprite.TRANS_NONE, cloudX, 30, Graphics.TOP | Graphics.LEFT);
		GameMain.canvas.drawRegion(g, GameMain.cloudImage3, 0, 0,
				GameMain.cloudImage3.getWidth(), GameMain.cloudImage3.getHeight(),
				Sprite.TRANS_NONE, cloud3X, 170, Graphics.TOP | Graphics.LEFT);
		// Shows row entryIndex of menuItemsImage. For example, a 240 px tall strip with 6 rows
		// gives source y = 40 * entryIndex.
		GameMain.canvas.drawRegion(
				g,
				GameMain.menuItemsImage,
				0,
				(GameMain.menuItemsImage.getHeight() / entryCount)
						* entryIndex,
				GameMain.menuItemsImage.getWidth(),
				GameMain.menuItemsImage.getHeight() / entryCount,
				Sprite.TRANS_NONE,
				GameMain.screenWidth / 2 - GameMain.menuItemsImage.getWidth() / 2 - 1,
				GameMain.screenHeight - 82, Graphics.TOP | Graphics.LEFT);

		// Left half of arrowImage, drawn 18 px left of the frame's left edge and moved a further
		// bounceOffset outward.
		GameMain.canvas.drawRegion(
				g,
				GameMain.arrowImage,
				0,
				0,
				GameMain.arrowImage.getWidth() / 2,
				GameMain.arrowImage.getHeight(),
				Sprite.TRANS_NONE,
				GameMain.screenWidth / 2 - GameMain.titleFrame.getWidth() / 2
						- 18 - bounceOffset, GameMain.screenHeight - 74, Graphics.TOP
						| Graphics.LEFT);
		// Right half of arrowImage, drawn 8 px past the frame's right edge and moved bounceOffset
		// outward, so both arrows bounce apart together.
		GameMain.canvas.drawRegion(g, GameMain.arrowImage,
				(GameMain.arrowImage.getWidth() / 2), 0,
				GameMain.arrowImage.getWidth() / 2,
				GameMain.arrowImage.getHeight(), Sprite.TRANS_NONE, GameMain.screenWidth
						/ 2 + GameMain.titleFrame.getWidth() / 2
						+ 8 + bounceOffset, GameMain.screenHeight - 74, Graphics.TOP
						| Graphics.LEFT);

		GameMain.canvas.drawRegion(g, GameMain.logoImage, 0, 0,
				GameMain.logoImage.getWidth(), GameMain.logoImage.getHeight(),
				Sprite.TRANS_NONE, GameMain.screenWidth / 2 - GameMain.logoImage.getWidth() / 2,
				GameMain.screenHeight / 2 - GameMain.logoImage.getHeight() / 2 - 45, Graphics.TOP
						| Graphics.LEFT);
		GameMain.canvas.drawRegion(g, GameMain.cloudImage2, 0, 0,
				GameMain.cloudImage2.getWidth(), GameMain.cloudImage2.getHeight(),
				Sprite.TRANS_NONE, cloud2X, 135, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * Keys 4 and 64 cycle entryIndex through 0..entryCount-1 with wrap-around. Key 256 acts on the
	 * current row.
	 */
	public void handleMenuNav() {
		if (GameMain.canvas.isPressed(4)) {
			entryIndex++;
			if (entryIndex >= entryCount) {
				entryIndex = 0;
			}
		}

		if (GameMain.canvas.isPressed(64)) {
			entryIndex--;
			if (entryIndex < 0) {
				entryIndex = entryCount - 1;
			}
		}

		if (GameMain.canvas.isPressed(256)) {
			// Rows map to states 0→9, 2→1, 3→3, 4→4 and 5→5; row 1 depends on the ranking store.
			switch (entryIndex) {
			case 0:
				GameMain.setState(9);
				break;
			case 2:
				GameMain.setState(1);
				break;
			case 5:
				GameMain.setState(5);
				break;
			case 1:
				try {
					// Opens the "ranking105" store, creating it if absent. An empty store sends
					// the player to state 9, a non-empty one to GameMain.showRanking, and the
					// store is closed afterwards in both cases.
					GameMain.rankingStore = RecordStore.openRecordStore("ranking105",
							true);
				} catch (RecordStoreFullException e) {
					e.printStackTrace();
				} catch (RecordStoreNotFoundException e) {
					e.printStackTrace();
				} catch (RecordStoreException e) {
					e.printStackTrace();
				}

				try {
					if (GameMain.rankingStore.getNumRecords() == 0)
						GameMain.setState(9);
					else
						GameMain.showRanking();
				} catch (RecordStoreNotOpenException e) {
					e.printStackTrace();
				}

				try {
					GameMain.rankingStore.closeRecordStore();
				} catch (RecordStoreNotOpenException e) {
					e.printStackTrace();
				} catch (RecordStoreException e) {
					e.printStackTrace();
				}

				if (!pendingExit) {
					GameMain.refresh();
				}
				break;
			case 3:
				GameMain.setState(3);
				break;
			case 4:
				GameMain.setState(4);
				break;
			}
		}
	}

	/**
	 * Draws the shared menu for page GameMain.currentPage + 2.
	 */
	public static void drawSubMenu(Graphics g) {
		menu.draw(g, GameMain.currentPage + 2);
	}

	/**
	 * Key 4096 or a left-soft touch arms the counter that checkSequence advances. Key 8192 or a
	 * right-soft touch leaves, to state 7 if the previous state was 7 or the stage is 20,
	 * otherwise to state 2. menu.update runs on every call, whatever the keys.
	 */
	public void updateStart() {
		if (GameMain.canvas.isPressed(4096)
				|| GameMain.leftSoftTouched) {
			sequenceArmed = true;
			sequenceCount = 0;
		}

		if (GameMain.canvas.isPressed(8192)
				|| GameMain.rightSoftTouched) {
			if (GameMain.previousState == 7 || GameMain.stage == 20)
				GameMain.setState(7);
			else
				GameMain.setState(2);
		}

		menu.update();
	}

	/**
	 * Once armed, sequenceCount rises by one per call and the menu opens only when it equals 5.
	 * Later calls push it past 5, so the menu opens once per arming. The page chosen follows the
	 * same rule as in updateStart: currentPage + 2 or page 1.
	 */
	public void checkSequence() {
		if (sequenceArmed)
			sequenceCount++;

		if (sequenceCount == 5) {
			if (GameMain.previousState == 7 || GameMain.stage == 20)
				menu.open(GameMain.currentPage + 2);
			else
				menu.open(1);
		}
	}

	/**
	 * characterImage is cut into four columns and characterInfoImage into four rows, both indexed
	 * by tabIndex. characterNameImage is cut into eight columns, and only the even ones are used:
	 * for a 400 px wide strip, tabIndex 2 reads x = 2*2*400/8 = 200 with width 50.
	 */
	public void drawBackground(Graphics g) {
		GameMain.canvas.drawRegion(g, GameMain.selectBackground, 0, 0,
				GameMain.selectBackground.getWidth(), GameMain.selectBackground.getHeight(),
				Sprite.TRANS_NONE, 0, 0, Graphics.TOP | Graphics.LEFT);

		GameMain.canvas.drawRegion(g, GameMain.characterImage, tabIndex
				* GameMain.characterImage.getWidth() / 4, 0, GameMain.characterImage.getWidth() / 4,
				GameMain.characterImage.getHeight(), Sprite.TRANS_NONE, 80, 65, Graphics.TOP
						| Graphics.LEFT);

		GameMain.canvas.drawRegion(g, GameMain.characterNameImage, tabIndex * 2
				* GameMain.characterNameImage.getWidth() / 8, 0,
				GameMain.characterNameImage.getWidth() / 8, GameMain.characterNameImage.getHeight(),
				Sprite.TRANS_NONE, 55, 195, Graphics.TOP | Graphics.LEFT);

		GameMain.canvas.drawRegion(g, GameMain.characterInfoImage, 0, tabIndex
				* GameMain.characterInfoImage.getHeight() / 4, GameMain.characterInfoImage.getWidth(),
				GameMain.characterInfoImage.getHeight() / 4, Sprite.TRANS_NONE, 54, 236,
				Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * tabIndex wraps around 0..3 on keys 4 and 64. Key 8192 or a right-soft touch sets state 2 in
	 * the first check and again in the final branch, which also clears every player's human flag.
	 */
	public void handleTabKeys() {
		if (GameMain.canvas.isPressed(8192)
				|| GameMain.rightSoftTouched)
			GameMain.setState(2);
		if (GameMain.canvas.isPressed(4)) {
			tabIndex++;
			if (tabIndex > 3)
				tabIndex = 0;
		}
		if (GameMain.canvas.isPressed(64)) {
			tabIndex--;
			if (tabIndex < 0)
				tabIndex = 3;
		}
		// Confirming goes to state 13 when menu.hasSave(1) is false, otherwise to state 12, then
		// sets up the chosen player.
		if (GameMain.canvas.isPressed(256)
				|| GameMain.canvas.isPressed(4096)
				|| GameMain.leftSoftTouched) {
			if (!menu.hasSave(1))
				GameMain.setState(13);
			else
				GameMain.setState(12);

			// The chosen player becomes human with delay 0 and all others get delay 200000.
			// GameMain.players must hold at least tabIndex+1 entries, so at least four for the
			// full range.
			for (int i = 0; i < GameMain.players.length; i++) {
				if (i == tabIndex) {
					GameMain.players[i].human = true;
					GameMain.players[i].delay = 0;
				} else {
					GameMain.players[i].human = false;
					GameMain.players[i].delay = 200000;
				}
			}

			// Selects only plot [0][0] of the chosen player and clears every other plot's
			// selection.
			for (int i = 0; i < GameMain.players[tabIndex].plots.length; i++) {
				for (int j = 0; j < GameMain.players[tabIndex].plots[i].length; j++) {
					if (i == 0 && j == 0) {
						GameMain.players[tabIndex].plots[i][j].selected = true;
					} else {
						GameMain.players[tabIndex].plots[i][j].selected = false;
					}
				}
			}
		} else if (GameMain.canvas.isPressed(8192)
				|| GameMain.rightSoftTouched) {
			for (int i = 0; i < GameMain.players.length; i++) {
				GameMain.players[i].human = false;
			}
			GameMain.setState(2);
		}
	}

	/**
	 * While animating, animStep moves one frame per call: from 0 it climbs to 7 and from 7 it
	 * falls to 0, with reverse flipping at either end. A swap therefore takes seven frames, and
	 * animating stops when the other end is reached. Steps pair up into four fixed card layouts.
	 */
	public void drawChoices(Graphics g) {
		if (animating) {
			if (animStep == 0)
				reverse = false;
			else if (animStep == 7)
				reverse = true;

			if (reverse)
				animStep--;
			else
				animStep++;
		}

		switch (animStep) {
		case 0:
		case 1:
			cardAX = 33;
			cardAY = 50;
			cardBX = 71;
			cardBY = 75;
			break;
		case 2:
		case 3:
			cardBX = -50;
			cardBY = 50;
			cardAX = 140;
			cardAY = 75;
			break;
		case 4:
		case 5:
			cardBX = -50;
			cardBY = 75;
			cardAX = 140;
			cardAY = 50;
			break;
		case 6:
		case 7:
			cardBX = 33;
			cardBY = 75;
			cardAX = 71;
			cardAY = 50;
			break;
		}

		// Reaching either resting pose ends the animation, which re-enables input in
		// handleChoiceKeys.
		if (animStep == 7 || animStep == 0)
			animating = false;

		GameMain.canvas.drawRegion(g, GameMain.choiceBackground, 0, 0,
				GameMain.choiceBackground.getWidth(), GameMain.choiceBackground.getHeight(),
				Sprite.TRANS_NONE, 0, 0, Graphics.TOP | Graphics.LEFT);

		// choiceLabels has two rows, and selectedButton picks the top or bottom one.
		GameMain.canvas.drawRegion(g, GameMain.choiceLabels, 0, selectedButton
				* GameMain.choiceLabels.getHeight() / 2,
				GameMain.choiceLabels.getWidth(), GameMain.choiceLabels.getHeight() / 2,
				Sprite.TRANS_NONE, 40, 245, Graphics.TOP | Graphics.LEFT);

		// Draw order sets the overlap: with selection 0, card B is painted over card A; with
		// selection 1, A is painted over B.
		if (selectedButton == 0) {
			GameMain.canvas.drawRegion(g, GameMain.choiceCardA, 0, 0,
					GameMain.choiceCardA.getWidth(), GameMain.choiceCardA.getHeight(),
					Sprite.TRANS_NONE, cardAX, cardAY, Graphics.TOP
							| Graphics.LEFT);
			GameMain.canvas.drawRegion(g, GameMain.choiceCardB, 0, 0,
					GameMain.choiceCardB.getWidth(), GameMain.choiceCardB.getHeight(),
					Sprite.TRANS_NONE, cardBX, cardBY, Graphics.TOP
							| Graphics.LEFT);
		} else {
			GameMain.canvas.drawRegion(g, GameMain.choiceCardB, 0, 0,
					GameMain.choiceCardB.getWidth(), GameMain.choiceCardB.getHeight(),
					Sprite.TRANS_NONE, cardBX, cardBY, Graphics.TOP
							| Graphics.LEFT);
			GameMain.canvas.drawRegion(g, GameMain.choiceCardA, 0, 0,
					GameMain.choiceCardA.getWidth(), GameMain.choiceCardA.getHeight(),
					Sprite.TRANS_NONE, cardAX, cardAY, Graphics.TOP
							| Graphics.LEFT);
		}
	}

	/**
	 * Input is read only while the cards are at rest (animStep 0 or 7), so presses during a swap
	 * are ignored. Keys 1, 16, 64 and 4 all flip selectedButton and start the swap. Confirm goes
	 * to state 11 and sets pendingExit. Back goes to state 9 and clears every player's human flag.
	 */
	public void handleChoiceKeys() {
		if (animStep == 7 || animStep == 0) {
			if (GameMain.canvas.isPressed(1)) {
				animating = true;
				if (selectedButton == 0)
					selectedButton = 1;
				else
					selectedButton = 0;
			} else if (GameMain.canvas.isPressed(16)) {
				animating = true;
				if (selectedButton == 0)
					selectedButton = 1;
				else
					selectedButton = 0;
			} else if (GameMain.canvas.isPressed(64)) {
				animating = true;
				if (selectedButton == 0)
					selectedButton = 1;
				else
					selectedButton = 0;
			} else if (GameMain.canvas.isPressed(4)) {
				animating = true;
				if (selectedButton == 0)
					selectedButton = 1;
				else
					selectedButton = 0;
			} else if (GameMain.canvas.isPressed(256)
					|| GameMain.canvas.isPressed(4096)
					|| GameMain.leftSoftTouched) {
				GameMain.setState(11);
				pendingExit = true;
			} else if (GameMain.canvas.isPressed(8192)
					|| GameMain.rightSoftTouched) {
				GameMain.setState(9);
				for (int i = 0; i < GameMain.players.length; i++) {
					GameMain.players[i].human = false;
				}
			}
		}
	}

	/**
	 * Title and back label are drawn before the clip, so the title scrolls with scrollY while the
	 * label stays fixed. Each text block is split by wrapText into 20 px lines, and y then moves
	 * past those lines so the next block starts directly below. For example, a 3-line block at
	 * y=30 fills 30, 50 and 70, and the next block starts at 90. The clip keeps scrolled text out
	 * of the bottom 40 px.
	 */
	public void drawHelp(Graphics g) {
		g.setColor(0x0);
		g.fillRect(0, 0, GameMain.screenWidth, GameMain.screenHeight);

		g.setColor(255, 255, 255);
		g.drawString("返回", GameMain.screenWidth - 20, GameMain.screenHeight - 20, Graphics.RIGHT | Graphics.BOTTOM);
		g.drawString("帮助", 50, 10 + scrollY, Graphics.TOP | Graphics.LEFT);
		g.setClip(0, 0, GameMain.screenWidth, GameMain.screenHeight - 40);

		int y = 30;
		
		String text = "*键|触摸屏幕上半部分调出商城 ";
		Vector strins_page = this.wrapText(text);
		for (int i = 0; i < strins_page.size(); i++) {
			g.drawString(strins_page.elementAt(i).toString(), 5, y + 20 * i + scrollY, 0);

		}

		y += strins_page.size() * 20;

		text = "中间键|5键：确定 ";
		strins_page = this.wrapText(text);
		for (int i = 0; i < strins_page.size(); i++) {
			g.drawString(strins_page.elementAt(i).toString(), 5, y + 20 * i + scrollY, 0);
		}
		
		y += strins_page.size() * 20;

		text = "上|下或2|8键：上下选择 ";
		strins_page = this.wrapText(text);
		for (int i = 0; i < strins_page.size(); i++) {
			g.drawString(strins_page.elementAt(i).toString(), 5, y + 20 * i + scrollY, 0);
		}
		
		y += strins_page.size() * 20;

		text = "左|右或4|6键：左右选择 ";
		strins_page = this.wrapText(text);
		for (int i = 0; i < strins_page.size(); i++) {
			g.drawString(strins_page.elementAt(i).toString(), 5, y + 20 * i + scrollY, 0);
		}
		
		y += strins_page.size() * 20;
		
		text = "左软键|触摸屏幕左下：暂停调出菜单 ";
		strins_page = this.wrapText(text);
		for (int i = 0; i < strins_page.size(); i++) {
			g.drawString(strins_page.elementAt(i).toString(), 5, y + 20 * i + scrollY, 0);
		}
		
		y += strins_page.size() * 20;
		
		text = "右软键|触摸屏幕右下：打开好友菜单 ";
		strins_page = this.wrapText(text);
		for (int i = 0; i < strins_page.size(); i++) {
			g.drawString(strins_page.elementAt(i).toString(), 5, y + 20 * i + scrollY, 0);
		}
		
		y += strins_page.size() * 20;
		
		// Headings are single lines and advance y by a fixed 20 px.
		g.drawString("游戏简介:", 10, y + scrollY, Graphics.TOP | Graphics.LEFT);
		y += 20;
		text = "玩家将从各具特色的多名角色中选择一名扮演，与随机产生的三名电脑对手进行一场惊心动魄的商业竞赛，体验如股市般多变的菜价，享受尽情偷菜，以及用道具恶搞竞争对手的乐趣。游戏弥补了传统种菜游戏节奏缓慢的缺点，并增加了策略性和爽快感，以及创新的道具卡系统。 ";
		strins_page = this.wrapText(text);
		for (int i = 0; i < strins_page.size(); i++) {
			g.drawString(strins_page.elementAt(i).toString(), 5, y + 20 * i + scrollY, 0);
		}
		y += strins_page.size() * 20;
		
		g.drawString("游戏特色:", 10, y + scrollY, Graphics.TOP | Graphics.LEFT);
		y += 20;
		text = "天气系统：结合季节多变的天气情况，从阳光明媚到雨雪交加，让玩家体验更真实的田园生活。 ";
		strins_page = this.wrapText(text);
		for (int i = 0; i < strins_page.size(); i++) {
			g.drawString(strins_page.elementAt(i).toString(), 5, y + 20 * i + scrollY, 0);
		}
		y += strins_page.size() * 20;

		text = "特殊事件：游戏拥有数十种随机的特殊事件。随着天气和时间的变化，节日、种菜等事件的发生，随时影响着玩家的决策，让玩家尽享投资的乐趣。 ";
		strins_page = this.wrapText(text);
		for (int i = 0; i < strins_page.size(); i++) {
			g.drawString(strins_page.elementAt(i).toString(), 5, y + 20 * i + scrollY, 0);
		}
		y += strins_page.size() * 20;
		
		g.drawString("卡片道具:", 10, y + scrollY, Graphics.TOP | Graphics.LEFT);
		y += 20;
		text = "黑客卡：所有人的现金重新平均分配。 ";
		strins_page = this.wrapText(text);
		for (int i = 0; i < strins_page.size(); i++) {
			g.drawString(strins_page.elementAt(i).toString(), 5, y + 20 * i + scrollY, 0);
		}
		y += strins_page.size() * 20;

		text = "飞弹卡：对其他角色菜地使用，炸毁整个菜地。 ";
		strins_page = this.wrapText(text);
		for (int i = 0; i < strins_page.size(); i++) {
			g.drawString(strins_page.elementAt(i).toString(), 5, y + 20 * i + scrollY, 0);
		}
		y += strins_page.size() * 20;

		text = "彩票卡：有一定几率获得大量金钱奖励。 ";
		strins_page = this.wrapText(text);
		for (int i = 0; i < strins_page.size(); i++) {
			g.drawString(strins_page.elementAt(i).toString(), 5, y + 20 * i + scrollY, 0);
		}
		y += strins_page.size() * 20;
		
		text = "财神卡：发财专用！出售果实获得的金钱翻倍。 ";
		strins_page = this.wrapText(text);
		for (int i = 0; i < strins_page.size(); i++) {
			g.drawString(strins_page.elementAt(i).toString(), 5, y + 20 * i + scrollY, 0);
		}
		y += strins_page.size() * 20;
		
		text = "衰神卡：坑人专用！出售果实获得的金钱减半。 ";
		strins_page = this.wrapText(text);
		for (int i = 0; i < strins_page.size(); i++) {
			g.drawString(strins_page.elementAt(i).toString(), 5, y + 20 * i + scrollY, 0);
		}
		y += strins_page.size() * 20;
		
		text = "强盗卡：洗劫一个对手菜地，获得所有成熟的果实。 ";
		strins_page = this.wrapText(text);
		for (int i = 0; i < strins_page.size(); i++) {
			g.drawString(strins_page.elementAt(i).toString(), 5, y + 20 * i + scrollY, 0);
		}
		y += strins_page.size() * 20;
		
		// The full-screen clip is restored so the two bottom triangles, pointing up and down, are
		// visible and later drawing is not cut off.
		g.setClip(0, 0, GameMain.screenWidth, GameMain.screenHeight);
		g.fillTriangle(GameMain.screenWidth/2-5, GameMain.screenHeight-15, GameMain.screenWidth/2, GameMain.screenHeight-25, GameMain.screenWidth/2+5, GameMain.screenHeight-15);
		g.fillTriangle(GameMain.screenWidth/2-5, GameMain.screenHeight-13, GameMain.screenWidth/2, GameMain.screenHeight-3, GameMain.screenWidth/2+5, GameMain.screenHeight-13);
	}

	/**
	 * Back resets scrollY so the page reopens at the top. isHeld scrolls 4 px per frame while a
	 * key stays down: key 1 moves up only while scrollY is below 0, and key 16 moves down with no
	 * limit.
	 */
	public void handleHelpKeys() {
		if (GameMain.canvas.isPressed(8192)
				|| GameMain.rightSoftTouched) {
			GameMain.setState(2);
			scrollY = 0;
		}
		if (GameMain.canvas.isHeld(1)) {
			if (scrollY < 0)
				scrollY += 4;
		} else if (GameMain.canvas.isHeld(16))
			scrollY -= 4;
	}

	/**
	 * Same layout as drawHelp, with two wrapped blocks and no scroll arrows. The clip is restored
	 * before returning.
	 */
	public void drawAbout(Graphics g) {
		g.setColor(0x0);
		g.fillRect(0, 0, GameMain.screenWidth, GameMain.screenHeight);

		g.setColor(255, 255, 255);
		g.setFont(smallFont);
		g.drawString("返回", GameMain.screenWidth - 20, GameMain.screenHeight - 20, Graphics.RIGHT | Graphics.BOTTOM);
		g.drawString("关于", 50, 10 + scrollY, Graphics.TOP | Graphics.LEFT);
		g.setClip(0, 0, GameMain.screenWidth, GameMain.screenHeight - 40);

		int y = 30;
		
		String text = "客服电话: ";
		Vector strins_page = this.wrapText(text);

		for (int i = 0; i < strins_page.size(); i++) {
			g.drawString(strins_page.elementAt(i).toString(), 5, y + 20 * i + scrollY, 0);
		}

		y += strins_page.size() * 20;

		text = "000-00000000";
		strins_page = this.wrapText(text);
		for (int i = 0; i < strins_page.size(); i++) {
			g.drawString(strins_page.elementAt(i).toString(), 5, y + 20 * i + scrollY, 0);
		}
		
		g.setClip(0, 0, GameMain.screenWidth, GameMain.screenHeight);
	}

	/**
	 * Negative input is made positive and then reduced mod 100, so the stored level is 0..99. For
	 * example, -150 becomes 50 and 100 becomes 0.
	 */
	public static void setVolume(int n) {
		if (n < 0)
			n = -n;

		volume = n;
		volume %= 100;
	}

	/**
	 * Disabling stops playback at once. Enabling starts nothing; playMidi must be called
	 * afterwards.
	 */
	public static void setMusicEnabled(boolean b) {
		musicEnabled = b;
		if (!b)
			stopMusic();
	}

	/**
	 * The track name is stored even while music is off. Any exception during setup closes the
	 * half-built player with stopMusic, and the track is not tried again.
	 */
	public static void playMidi(String s, int loopCount) {
		currentTrack = s;
		if (musicEnabled) {
			boolean quit = false;
			while (!quit) {
				quit = true;
				// Stopping first releases any earlier player and stream, so only one player is
				// ever live. quit is set to true before the try, so the loop body runs once per
				// call.
				stopMusic();

				try {
					// The path is looked up through String's class; with a leading "/" it resolves
					// from the root of the application's resources.
					midiStream = s.getClass().getResourceAsStream(s);
					player = Manager.createPlayer(midiStream, "audio/midi");
					// Realize and prefetch come before setLoopCount and start, because MMAPI
					// rejects setLoopCount on a player that has already started.
					player.realize();
					player.prefetch();
					player.setLoopCount(loopCount);

					// set volume, where the player offers it
					VolumeControl vc = (VolumeControl) player
							.getControl("VolumeControl");
					if (vc != null)
						vc.setLevel(volume);
					player.start();
				} catch (Exception e) {
					e.printStackTrace();
					stopMusic();
				}
			}
		}
	}

	/**
	 * Closes the player and then the stream, setting each to null so a later call or playMidi
	 * finds nothing to release. A garbage-collection request follows in every case.
	 */
	public static void stopMusic() {
		try {
			if (player != null) {
				player.stop();
				player.close();
				player = null;
			}
			if (midiStream != null) {
				midiStream.close();
				midiStream = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		collectGarbage();
	}

	/**
	 * Asks the VM to collect freed player memory and yields the current thread.
	 */
	public static void collectGarbage() {
		System.gc();
		Thread.yield();
	}

	/**
	 * Breaks greedily using bold medium system font widths: a line ends before the next character
	 * would bring its width to screenWidth - 15 or more. With screenWidth 176 the limit is 161, so
	 * 12 px characters give 13 per line (156 + 12 = 168 ≥ 161). The last line is returned inside
	 * the loop when the final character is reached.
	 */
	protected Vector wrapText(String s) { // 将一个字符串，依据手机屏幕宽度切割成多个字符串
		System.out.println("a  " + s);
		Vector rv = new Vector();
		Font f = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
		int pix = 0;
		int begin = 0;
		int end = 0;
		for (int i = 0; i < s.length(); ++i) {
			++end;
			pix += f.charWidth(s.charAt(i));
			if (i + 1 >= s.length()) {
				rv.addElement(s.substring(begin, i + 1));
				return rv;
			}
			if ((pix + f.charWidth(s.charAt(i + 1))) >= GameMain.screenWidth - 15) {
				rv.addElement(s.substring(begin, i + 1));
				begin = i + 1;
				pix = 0;
			}
		}
		// Reached only for an empty string, which yields a vector holding one empty string.
		rv.addElement(s.substring(begin, end));
		return rv;
	}
}
