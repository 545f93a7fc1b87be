/*
 * Opens a real BaseMiniApp window and checks that a filled rectangle shows up in its content pane,
 * scaled by FACTOR, and that a typed key reaches getKey. It is skipped on a headless JVM, clears
 * miniappgui before building the app with false, and then expects a PaintJFrame among the
 * displayable frames; FACTOR and the property are restored in finally.
 */
package std.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.util.Arrays;

import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Test;

/**
 * Das Fenster einer BaseMiniApp; braucht einen Bildschirm (in .ci/run unter Xvfb), ohne ihn
 * wird der Test übersprungen.
 */
public class PaintJFrameTest {

	@Test
	public void fensterZeigtZeichnungUndLiefertTasten() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		String property = System.clearProperty("miniappgui");
		int faktor = BaseMiniApp.FACTOR;
		try {
			BaseMiniApp app = new BaseMiniApp(false) {
				@Override
				public void run() {
				}
			};
			app.fillRectangle("flaeche", 10, 20, 30, 40, Color.RED);
			PaintJFrame fenster = (PaintJFrame) Arrays.stream(Frame.getFrames())
					.filter(f -> f instanceof PaintJFrame && f.isDisplayable()).findFirst().get();

			int f = BaseMiniApp.FACTOR;
			assertEquals(new Dimension(BaseMiniApp.WINDOW_WIDTH * f, BaseMiniApp.WINDOW_HEIGHT * f), fenster.getContentPane().getSize());
			BufferedImage bild = new BufferedImage(BaseMiniApp.WINDOW_WIDTH * f, BaseMiniApp.WINDOW_HEIGHT * f,
					BufferedImage.TYPE_INT_RGB);
			// Painting runs on the Swing event thread and invokeAndWait blocks until it is done,
			// so every pixel is written before counting.
			SwingUtilities.invokeAndWait(() -> {
				Graphics g = bild.getGraphics();
				fenster.getContentPane().paint(g);
				g.dispose();
			});
			// Counts pure red pixels, ignoring alpha; with FACTOR 2 the expected total is 61 * 81
			// = 4941.
			int rot = 0;
			for (int x = 0; x < bild.getWidth(); x++) {
				for (int y = 0; y < bild.getHeight(); y++) {
					rot += (bild.getRGB(x, y) & 0xFFFFFF) == 0xFF0000 ? 1 : 0;
				}
			}
			// Umriss und Füllung reichen von (10, 20) bis (40, 60), mit FACTOR skaliert.
			assertEquals((30 * f + 1) * (40 * f + 1), rot);
			assertEquals(0xFF0000, bild.getRGB(10 * f, 20 * f) & 0xFFFFFF);
			assertEquals(0xFF0000, bild.getRGB(40 * f, 60 * f) & 0xFFFFFF);

			fenster.dispatchEvent(new KeyEvent(fenster, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0,
					KeyEvent.VK_UNDEFINED, 'q'));
			assertEquals('q', app.getKey());
			// The typed key is returned once; the next call gets NO_KEY.
			assertEquals(BaseMiniApp.NO_KEY, app.getKey());
			app.shutdown();
			assertFalse(fenster.isDisplayable());
		} finally {
			BaseMiniApp.FACTOR = faktor;
			if (property != null) {
				System.setProperty("miniappgui", property);
			}
		}
	}
}
