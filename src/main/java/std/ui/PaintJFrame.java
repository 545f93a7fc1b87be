package std.ui;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Map;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Ein {@link JFrame} welches die für {@link std.ui.MiniApp} spezifisch notwendige Darstellungslogik bereitstellt. 
 */
class PaintJFrame extends JFrame implements KeyListener { 

	private static final long serialVersionUID = 1L; //für Serialisierbarkeit
	private static final int MAX_CHAR_BUFFER_SIZE = 5; 
	private static final int REPAINT_DELAY = 10; 

	/**
	 * Die {@link Drawable} Objekte, die falls nicht {@link std.ui.Drawable#isStatic() statisch} relativ zum Ursprung gerendert werden.
	 */
	private final Map<String, Drawable> drawables;
	
	/**
	 * Die {@link Drawable} Objekte, die immer {@link std.ui.Drawable#isStatic() statisch} relativ zum <code>JFrame</code> gerendert werden.
	 */
	private final Map<String, Drawable> staticDrawables;

	/**
	 * Puffert die letzten <b>{@value #MAX_CHAR_BUFFER_SIZE}</b> Tastendrücke und hält diese bereit.
	 */
	private final Queue<Character> charBuffer;
	
	/**
	 * der Ursprung kann über {@link #setOrigin(int, int)} gesetzt werden
	 */
	private final Point origin;
	
	/**
	 * ein {@link Timer}, welcher periodisch die Zeichenoperation anstößt um den Inhalt neu zu rendern
	 */
	private final Timer timer;

	/**
	 * Erzeugt ein neues {@link JFrame}, welches die übergebenen Zeichen-Operationen enthält. 
	 * 
	 * @param draws Map mit den für dieses {@link MiniApp}-Objekt hinzugefügten nicht-statischen {@link Drawable}-Objekten
	 * @param sdraws Map mit den für dieses {@link MiniApp}-Objekt hinzugefügten statischen {@link Drawable}-Objekten 
	 * @param show <code>false</code> für ein unsichtbares Fenster.
	 */
	public PaintJFrame(final Map<String, Drawable> draws, final Map<String, Drawable> sdraws, final boolean show) {
		super("MiniApp");
			
		// A concurrent queue, because keyTyped runs on the Swing event thread and getTypedKey can
		// be called from another thread.
		this.charBuffer = new ConcurrentLinkedQueue<>();
		this.origin = new Point();
		this.timer = new Timer();
		
		this.drawables = draws;
		this.staticDrawables = sdraws;	
		
		// An invisible frame gets no panel, no key listener and no repaint task. Its timer is
		// still created and is cancelled in shutdown.
		if (show) {
			this.setContentPane(new PaintJPanel());
			this.addKeyListener(this);
			// Repaints every REPAINT_DELAY (10) ms, starting at once.
			this.timer.schedule(new TimerTask() {
					@Override
					public void run() {
						PaintJFrame.this.repaint();
						PaintJFrame.this.revalidate();
					}}, 0, REPAINT_DELAY);
		}
	}
	
	@Override
	public void keyTyped(final KeyEvent e) {
		final char character = e.getKeyChar();
		this.charBuffer.add(character);
		// Keeps only the newest MAX_CHAR_BUFFER_SIZE (5) keys. For example, after typing "abcdefg"
		// the buffer holds "cdefg".
		while (this.charBuffer.size() > MAX_CHAR_BUFFER_SIZE)
			this.charBuffer.remove();
	}

	@Override
	public void keyPressed(final KeyEvent e) {
	}

	@Override
	public void keyReleased(final KeyEvent e) {
	} 

	/**
	 * beendet diesen {@link JFrame}
	 */
	public void shutdown() {
		if (this.timer != null)	
			this.timer.cancel();
		this.dispose();
		this.setVisible(false);
	}

	/**
	 * Setzt den Ursprung des {@link JFrame JFrames}.
	 * Nicht- {@link std.ui.Drawable#isStatic() statische} {@link Drawable Drawables} müssen möglicherweise erst wieder
	 * gezeichnet werden, nachdem der Ursprung verändert worden ist, da sich die relative Position der Darstellung
	 * anpassen muss.
	 *
	 * @param x x-Koordinate des Ursprungs
	 * @param y y-Koordinate des Ursprungs
	 *
	 */
	public void setOrigin(final int x, final int y){
		this.origin.setLocation(x, y);
	}

	public Character getTypedKey() {
		// Returns null when no key is buffered. Each key is handed out only once.
		return this.charBuffer.poll();
	}

	public Point getOrigin() {
		// Returns a copy, so callers cannot move the origin without setOrigin.
		return new Point(this.origin);
	}

	/**
	 * <code>paintComponent(Graphics g)</code> überschreibt die Methode aus {@link JPanel} um die Objekte im
	 * {@link PaintJPanel} zu zeichen
	 */
	private class PaintJPanel extends JPanel {
		
		@Override
		public void paintComponent(final Graphics g) {
			super.paintComponent(g);	//nötig wegen Swing
			// Code that changes these maps must lock the same map objects, or painting may see
			// them half changed.
			synchronized (drawables) {
				for (final Drawable drawable: drawables.values()) {
					drawable.draw(g, origin);
				}
			}
			// Static drawables are painted last, so they lie on top of the others.
			synchronized (staticDrawables) {
				for (final Drawable drawable: staticDrawables.values()) {
					drawable.draw(g, origin);
				}
			}

		}
	}
}
