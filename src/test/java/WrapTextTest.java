/*
 * Checks that wrapText splits a string greedily into lines narrower than the screen width less 15,
 * measured in the bold medium system font.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Font;

import org.junit.Test;

public class WrapTextTest {
	static final Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);

	/**
	 * Sums the width of each char in the test font.
	 */
	static int width(String line) {
		int width = 0;
		for (int i = 0; i < line.length(); i++)
			width += font.charWidth(line.charAt(i));
		return width;
	}

	@Test
	public void everyLineButTheLastIsAsWideAsFitsAndNoneReachesTheMargin() throws Exception {
		Phone.start();
		Object screen = Phone.get("menuScreen");
		Method wrapText = screen.getClass().getDeclaredMethod("wrapText", String.class);
		wrapText.setAccessible(true);
		int margin = (Integer) Phone.get("screenWidth") - 15;
		// The string mixes Chinese, ASCII and '|', so the cuts fall inside mixed text.
		String text = "中间键|5键：确定 Fire, then 上|下或2|8键：上下选择 and left|right 4|6: "
				+ "玩家将从各具特色的多名角色中选择一名扮演，与随机产生的三名电脑对手进行一场商业竞赛。";
		Vector<?> lines = (Vector<?>) wrapText.invoke(screen, text);
		assertTrue(lines.size() > 2);
		String joined = "";
		for (int i = 0; i < lines.size(); i++) {
			String line = (String) lines.elementAt(i);
			joined += line;
			assertTrue(width(line) < margin);
			if (i < lines.size() - 1)
				assertTrue(width(line) + font.charWidth(text.charAt(joined.length())) >= margin);
		}
		// The lines rejoin into the text, so no char is dropped or added.
		assertEquals(text, joined);

		// An empty string gives one empty line.
		lines = (Vector<?>) wrapText.invoke(screen, "");
		assertEquals(1, lines.size());
		assertEquals("", lines.elementAt(0));
	}
}
