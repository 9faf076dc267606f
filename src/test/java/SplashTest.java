/*
 * Times the splash screens and the move to the music dialog.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SplashTest {
	@Test
	public void splashOneThenSplashTwoForEightyFramesThenTheMusicDialog() throws Exception {
		long start = System.currentTimeMillis();
		Phone.start();
		assertEquals(0, Phone.state());
		Class<?> menuScreen = Phone.type("MenuScreen");
		while ((Integer) Phone.get(menuScreen, "splashTimer") < 20)
			Thread.sleep(20);
		// At timer 20 the first splash covers the centre pixel; at 60 the second one does.
		assertEquals(0xfac850, Phone.pixel(120, 160));
		while ((Integer) Phone.get(menuScreen, "splashTimer") < 60)
			Thread.sleep(20);
		assertEquals(0x78c85a, Phone.pixel(120, 160));
		Phone.waitForState(1);
		// There are 80 frames of at least 70 ms each; the bound allows one frame less, 79 × 70 =
		// 5530 ms.
		assertTrue(System.currentTimeMillis() - start >= 79 * 70);
		assertEquals(0, Phone.get(menuScreen, "splashTimer"));
	}
}
