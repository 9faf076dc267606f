import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * The full screen canvas the game draws on. Key presses are kept as bits: 1 up or 2, 4 right or
 * 6, 16 down or 8, 64 left or 4, 256 fire or 5, 4096 left soft key, 8192 right soft key.
 */
public class FarmCanvas extends GameCanvas {

	/**
	 * The off-screen buffer that flushGraphics copies to the screen.
	 */
	public Graphics bufferGraphics;

	private int newKeys = 0;
	private int pressedKeys = 0;
	private int heldKeys = 0;
	private boolean newLeftTouch = false;
	private boolean newRightTouch = false;

	public FarmCanvas() {
		super(false);
		setFullScreenMode(true);
		bufferGraphics = getGraphics();
	}

	public void drawRegion(Graphics g, Image img, int xSrc, int ySrc, int w, int h, int transform,
			int xDest, int yDest, int anchor) {
		g.drawRegion(img, xSrc, ySrc, w, h, transform, xDest, yDest, anchor);
	}

	/**
	 * True when the key went down since the last frame.
	 */
	public boolean isPressed(int bit) {
		return (pressedKeys & bit) != 0;
	}

	/**
	 * True while the key is down.
	 */
	public boolean isHeld(int bit) {
		return (heldKeys & bit) != 0;
	}

	/**
	 * Starts a frame: the keys pressed and the soft touches since the last frame hold for this
	 * one frame.
	 */
	synchronized void nextFrame() {
		pressedKeys = newKeys;
		newKeys = 0;
		GameMain.leftSoftTouched = newLeftTouch;
		GameMain.rightSoftTouched = newRightTouch;
		newLeftTouch = false;
		newRightTouch = false;
	}

	private int keyBit(int keyCode) {
		switch (keyCode) {
		case KEY_NUM2:
			return 1;
		case KEY_NUM6:
			return 4;
		case KEY_NUM8:
			return 16;
		case KEY_NUM4:
			return 64;
		case KEY_NUM5:
			return 256;
		case -6: // the emulator's left soft button
			return 4096;
		case -7: // the emulator's right soft button
			return 8192;
		}
		switch (getGameAction(keyCode)) {
		case UP:
			return 1;
		case RIGHT:
			return 4;
		case DOWN:
			return 16;
		case LEFT:
			return 64;
		case FIRE:
			return 256;
		}
		return 0;
	}

	protected synchronized void keyPressed(int keyCode) {
		int bit = keyBit(keyCode);
		newKeys |= bit;
		heldKeys |= bit;
	}

	protected synchronized void keyReleased(int keyCode) {
		heldKeys &= ~keyBit(keyCode);
	}

	/**
	 * A press in the bottom 40 px touches the left soft key on the left half, the right one on
	 * the right half.
	 */
	protected synchronized void pointerPressed(int x, int y) {
		if (y >= getHeight() - 40) {
			if (x < getWidth() / 2)
				newLeftTouch = true;
			else
				newRightTouch = true;
		}
	}
}
