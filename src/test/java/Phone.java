import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the game in MicroEmulator without a window, as the README's headless command does,
 * presses the phone's keys and reads the game's fields. The emulator loads GameMain and its
 * classes with a class loader of its own, so their fields are read by name.
 */
class Phone {
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

	static Class<?> game;

	static void start() throws Exception {
		Headless.main(new String[] { "--resizableDevice", "240", "320", "GameMain" });
		game = MIDletBridge.getCurrentMIDlet().getClass();
	}

	/** Starts the game and waits through the splash for the music dialog. */
	static void toDialog() throws Exception {
		start();
		waitForState(1);
	}

	/** Starts the game and leaves the music dialog for the title. */
	static void toTitle() throws Exception {
		toDialog();
		press(FIRE);
		waitForState(2);
	}

	static Object get(String field) throws Exception {
		return get(game, field);
	}

	/** A field of target, an object or a class (a static field), or of their superclasses. */
	static Object get(Object target, String field) throws Exception {
		for (Class<?> c = target instanceof Class ? (Class<?>) target : target.getClass();; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(field);
				f.setAccessible(true);
				return f.get(target);
			} catch (NoSuchFieldException e) {
				if (c.getSuperclass() == null)
					throw e;
			}
		}
	}

	/** One of the game's classes, as the emulator loaded it. */
	static Class<?> type(String name) throws Exception {
		return game.getClassLoader().loadClass(name);
	}

	/** The RGB of a pixel of the canvas's back buffer, as the last frame drew it. */
	static int pixel(int x, int y) throws Exception {
		int[] rgb = new int[1];
		((Image) get(get("canvas"), "offscreenBuffer")).getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0] & 0xffffff;
	}

	static void set(String field, Object value) throws Exception {
		game.getField(field).set(null, value);
	}

	static int state() throws Exception {
		return (Integer) get("state");
	}

	static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	/** Holds the key down for ms milliseconds. */
	static void hold(int keyCode, int ms) throws Exception {
		display().keyPressed(keyCode);
		Thread.sleep(ms);
		display().keyReleased(keyCode);
		Thread.sleep(100);
	}

	static void press(int keyCode) throws Exception {
		hold(keyCode, 150);
	}

	/** Touches the screen at x, y. */
	static void touch(int x, int y) throws Exception {
		display().pointerPressed(x, y);
		display().pointerReleased(x, y);
		Thread.sleep(250);
	}

	interface Check {
		boolean holds() throws Exception;
	}

	/** Waits up to 10 s for check to hold. */
	static void waitFor(Check check) throws Exception {
		for (int i = 0; i < 200 && !check.holds(); i++)
			Thread.sleep(50);
	}

	static void waitForState(int n) throws Exception {
		waitFor(() -> state() == n);
		assertEquals(n, state());
	}
}
