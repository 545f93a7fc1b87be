package std.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;
import java.util.stream.Stream;

import javax.swing.JFrame;

/**
 * Basisklasse für eine MiniApp mit Grafischer Unterstützung und eine Pseudo-Konsole, in der
 * Eingaben mit {@link #getKey()} abgefragt werden können. Siehe auch Kommentare zu konkreten
 * Methoden.
 * 
 * <pre>
 * Folgende Methoden können/müssen verwendet werden:
 * * der Konstruktor {@link #BaseMiniApp(boolean)}:
 *    Durch den Parameter 'forceNoGui' kann hier bestimmt werden, ob die Tests mit oder ohne 
 *    Grafikunterstützung ausgeführt werden (bei 'true' ohne Gui ...)
 * * Zusätzlich muss die Methode 'run()' überschrieben werden (enthält die Anwendungslogik),
 * 
 * * {@link #drawCircle}
 * * {@link #fillCircle}
 * * {@link #drawLine}
 * * {@link #drawRectangle}
 * * {@link #fillRectangle}
 * * {@link #drawPolygon}
 * * {@link #fillPolygon}
 * * {@link #drawImage}
 * * {@link #drawText}
 * * {@link #removeDrawable}
 * * {@link #removeAllDrawables}
 * * {@link #exists}
 * * {@link #getDrawable}
 * * {@link #getNoOfDrawables}
 * * {@link #getDrawables}
 * * {@link #setOrigin}
 * * {@link #shutdown}
 * * {@link #getKey}
 * * {@link #placeBrick}
 * * {@link #getBricksAsString}
 * * {@link #getNoUsedBricks} 
 * * {@link #WINDOW_WIDTH} um die Bildschirm Koordinaten zu errechnen
 * * {@link #WINDOW_HEIGHT} um die Bildschirm Koordinaten zu errechnen
 * </pre>
 * 
 */
public abstract class BaseMiniApp {
  /**
   * Breite des für die MiniApp sichtbaren Fensters.
   */
  public static final int WINDOW_WIDTH = 300;
  /**
   * Höhe des für die MiniApp sichtbaren Fensters.
   */
  public static final int WINDOW_HEIGHT = 200;

  /** Konstante für die ESC-Taste. */
  public static final char ESC_KEY = (char)27;
  /** Konstante für den Fall, dass keine Taste gedrückt worden ist. */
  public static final char NO_KEY = (char)0;

  // Beachte, dass einiges hier privat ist, damit die Aufgabe im Test nicht darauf zugreifen können.
  // Also nicht ungenehmigt ändern!
  
  /**
   * Das GUI. Darf natürlich nicht ungenehmigt geändert werden.
   */
  private final PaintJFrame gui;
  /**
   * Mindestabstand in Millisekunden zwischen zwei {@link #getKey()}-Aufrufen. 
   */
  private static final int MAX_BLOCKING_MILLIS = 40;
  /**
   * Die Zeit (System.currentTimeMillis()) des letzten {@link #getKey()}-Aufrufs in Millisekunden. 
   */
  private long lastGetKeyTime;
  
  /**
   * X-Position des Ursprungs. 
   */
  private int originX;
  /**
   * Y-Position des Ursprungs. 
   */
  private int originY;
  
  /** 
   * Angabe des Vergrößerungfaktors, da die eigentliche Fenstergröße bei der MiniApp mit 300 x 200 Pixeln sehr
   * schnell zu klein ist für die heutigen hochauflösenden Bildschirme.
   *  
   *  Daher sollte der von {@link #calculateFactor} ermittelte Wert mit allen Maßen multipliziert werden
   *  */
  static int FACTOR = 1;

  /**
   * Both maps are handed to PaintJFrame, so they are shared with the GUI and synchronized.
   * Insertion order is kept, and getDrawables streams in that order.
   */
  private final Map<String, Drawable> drawables = Collections.synchronizedMap(new LinkedHashMap<>());
  /**
   * A label lives in at most one of the two maps, because addDrawable first removes it from both.
   */
  private final Map<String, Drawable> staticDrawables = Collections.synchronizedMap(new LinkedHashMap<>());
  
  
  /** Hook für den Test um mit {@link #getKey()} definierte Eingaben de MiniApp zur Verfügung stellen zu können. */
  private Supplier<Character> getKeyMock;
  
  /**
   * Ist 'forceNoGui' true oder die System-Property 'miniappgui' gesetzt, wird kein GUI angezeigt.
   * @param forceNoGui
   */
  public BaseMiniApp(boolean forceNoGui) {
    // Any value of the property turns the GUI off, even "false".
    boolean show = System.getProperties().get("miniappgui")==null && !forceNoGui;
    if (show) {
      // FACTOR is static and shared by all instances. Without a GUI it keeps its previous value,
      // which is 1 unless an earlier GUI instance changed it.
      FACTOR=calculateFactor();
      this.gui = new PaintJFrame(drawables, staticDrawables, show);
      // The content pane is sized, not the frame with its border. With FACTOR 2 this is 600 x 400
      // pixels.
      gui.getContentPane().setPreferredSize(new Dimension (WINDOW_WIDTH*FACTOR, WINDOW_HEIGHT*FACTOR));
      gui.pack();
      gui.setResizable(false);
      gui.setVisible(show);
      // Closing the window ends the whole JVM.
      gui.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    } else {
      this.gui = null;
    }
    // A getKey call right after construction already waits for the 40 ms gap.
    this.lastGetKeyTime = System.currentTimeMillis();
  }
  
  /**
   * Non-static drawables come first, then static ones.
   */
  final Stream<Map.Entry<String, Drawable>> getDrawables() {
    return Stream.concat(this.drawables.entrySet().stream(), this.staticDrawables.entrySet().stream());
  }
  final Drawable getDrawable(String label) {
    // Non-static drawables are checked first. Because addDrawable keeps labels unique, at most one
    // map holds the label.
    Drawable res = this.drawables.getOrDefault(label, null);
    if (res != null) {
      return res;
    }
    return this.staticDrawables.getOrDefault(label, null);
  }
  /**
   * Liefert die Anzahl der verwendeten (nicht statischen) Drawables.
   * @return
   */
  public final int getNoOfDrawables() {
    return this.drawables.size();
  }

  /** Diese Methode enthält die Anwendungslogik. Sie muss zusätzlich zum Konstruktor implementiert werden. */
  public abstract void run();

  /**
   * Uses at most half the screen in each direction, with a minimum of 1. Example: 1920x1080 gives
   * min(540/200, 960/300) = min(2, 3) = 2.
   */
  private static int calculateFactor() {
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    int factor = (screenSize.height /2) / WINDOW_HEIGHT;
    factor = Math.min(factor, (screenSize.width /2) / WINDOW_WIDTH);
    if (factor < 1) {
      factor = 1;
    }
    return factor;
    
  }
  /**
   * Zeichnet ein Linie von (xStart, yStart) nach (xEnd, yEnd). Die Koordinaten beziehen sich auf
   * die Breite bzw. Höhe in Pixel (für Breite 300 bzw. Höhe 200 ist also xEnd bzw. yEnd
   * sinnvollerweise höchstens 300 bzw. 200).
   * 
   * Als Label kann dabei eine beliebige Zeichenkette verwendet werden, wobei ggf. eine bereits
   * vorhandene Linie mit diesem 'label' entfernt wird. Dies dient als Maßnahme, um die maximale
   * Gesamtanzahl von Drawables zu beschränken und hängt in keiner Weise mit der gegebenenfalls
   * gezeichneten Linie zusammen.
   * 
   * @param label
   * @param xStart
   * @param yStart
   * @param xEnd
   * @param yEnd
   * @param color
   */
  public void drawLine(String label, int xStart, int yStart, int xEnd, int yEnd, Color color) {
    this.drawLine(label, xStart, yStart, xEnd, yEnd, color, false);
  }

  /**
   * Wie {@link #drawLine}, wobei zusätzlich noch angegeben werden kann, ob die Linie 'static' wird. In diesem Fall 
   * wird auch bei der Verwendung von {@link #setOrigin} der absolute Wert verwendet.
   * 
   * @param label
   * @param xStart
   * @param yStart
   * @param xEnd
   * @param yEnd
   * @param color
   * @param isStatic
   */
  public void drawLine(String label, int xStart, int yStart, int xEnd, int yEnd, Color color, boolean isStatic) {
    // Coordinates are scaled once, when the drawable is created. A later change of FACTOR does not
    // rescale existing drawables.
    Drawable line = new Line(xStart*FACTOR, yStart*FACTOR, xEnd*FACTOR, yEnd*FACTOR, color, isStatic);
    this.addDrawable(label, line);
  }

  /**
   * Darstellung als Text. (x, y) ist dabei die Links-UNTEN-Ecke, also nicht die Angabe für die 
   * linke-OBEN-Ecke.
   * 
   * @param label
   * @param x
   * @param y
   * @param text
   * @param color
   */
  public void drawText(String label, int x, int y, String text, Color color) {
    this.drawText(label, x, y, text, color, false);
  }

  /**
   * Darstellung als Text. (x, y) ist dabei die Links-UNTEN-Ecke, also nicht die Angabe für die 
   * linke-OBEN-Ecke.
   * 
   * Wie {@link #drawText}, wobei zusätzlich noch angegeben werden kann, ob der Text 'static' wird. In diesem Fall 
   * wird auch bei der Verwendung von {@link #setOrigin} der absolute Wert verwendet.

   * @param label
   * @param x
   * @param y
   * @param text
   * @param color
   * @param isStatic
   */
  public void drawText(String label, int x, int y, String text, Color color, boolean isStatic) {
    Drawable textDrawable = new Text(x*FACTOR, y*FACTOR, text, color, isStatic);
    addDrawable(label, textDrawable);
  }

  /**
   * Zeichnet jeweils einen Kreis mit dem Mittelpunkt (x,y) sowie dem Radius 'radius' in der 
   * Farbe 'color'. Wird als 'label' eine bereits vorhandene Bezeichnung verwendet, so wird ein 
   * entsprechender bereits vorhandenen Kreis dabei entfernt.
   *  
   * @param label
   * @param x
   * @param y
   * @param radius
   * @param color
   */
  public void drawCircle(String label, int x, int y, int radius, Color color) {
    this.drawCircle(label, x, y, radius, color, false);
  }

  /**
   * Wie {@link #drawCircle}, wobei zusätzlich noch angegeben werden kann, ob der Kreis 'static' wird. In diesem Fall 
   * wird auch bei der Verwendung von {@link #setOrigin} der absolute Wert verwendet.
   * 
   * 
   * @param label
   * @param x
   * @param y
   * @param radius
   * @param color
   * @param isStatic
   */
  public void drawCircle(String label, int x, int y, int radius, Color color, boolean isStatic) {
    // Passing false means only the outline is drawn. fillCircle passes true.
    Drawable circle = new Circle(x*FACTOR, y*FACTOR, radius*FACTOR, color, false, isStatic);
    this.addDrawable(label, circle);
  }

  /**
   * Zeichnet einen Kreisausschnitt mit dem Mittelpunkt (x,y), dem Radius 'radius' in der Farbe 'color'.
   * Mit 'start' wird bestimmt, ab welchem Viertel (start*90°) gezeichnet wird, mit 'open'
   * der ausgesparte Teil.
   * 
   * Wird als 'label' eine bereits vorhandene Bezeichnung verwendet, so wird ein 
   * entsprechender bereits vorhandenen Kreis dabei entfernt.
   *  
   * @param label
   * @param x
   * @param y
   * @param radius
   * @param start
   * @param open (statt Angabe von start loch im Ursprung bis zu open*90°)
   * @param color
   */
  public void drawCircle(String label, int x, int y, int radius, int start, int open, Color color) {
    this.drawCircle(label, x, y, radius, start, open, color, false);
  }

  /**
   * Wie {@link #drawCircle}, wobei zusätzlich noch angegeben werden kann, ob der Kreis 'static' wird. In diesem Fall 
   * wird auch bei der Verwendung von {@link #setOrigin} der absolute Wert verwendet.
   * 
   * 
   * @param label
   * @param x
   * @param y
   * @param radius
   * @param start
   * @param open (statt Angabe von start loch im Ursprung bis zu open*90°)
   * @param color
   * @param isStatic
   */
  public void drawCircle(String label, int x, int y, int radius, int start, int open, Color color, boolean isStatic) {
    Drawable circle = new Circle(x*FACTOR, y*FACTOR, radius*FACTOR, start, open, color, false, isStatic);
    this.addDrawable(label, circle);
  }

  /**
   * Zeichnet jeweils eine gefüllte Fläche mit dem Mittelpunkt (x,y) sowie dem Radius 'radius' in 
   * der Farbe 'color'.Wird als 'label' eine bereits vorhandene Bezeichnung verwendet, so wird ein 
   * entsprechender bereits vorhandenen Kreis dabei entfernt.
   * 
   * @param label
   * @param x
   * @param y
   * @param radius
   * @param color
   */
  public void fillCircle(String label, int x, int y, int radius, Color color) {
    fillCircle(label, x, y, radius, color, false);
  }

  /**
   * Wie {@link #fillCircle}, wobei zusätzlich noch angegeben werden kann, ob der Kreis 'static' wird. In diesem Fall 
   * wird auch bei der Verwendung von {@link #setOrigin} der absolute Wert verwendet.
   * 
   * 
   * Zeichnet jeweils eine gefüllte Fläche mit dem Mittelpunkt (x,y) sowie dem Radius 'radius' in 
   * der Farbe 'color'.Wird als 'label' eine bereits vorhandene Bezeichnung verwendet, so wird ein 
   * entsprechender bereits vorhandenen Kreis dabei entfernt.
   * 
   * @param label
   * @param x
   * @param y
   * @param radius
   * @param color
   * @param isStatic
   */
  public void fillCircle(String label, int x, int y, int radius, Color color, boolean isStatic) {
    Drawable circle = new Circle(x*FACTOR, y*FACTOR, radius*FACTOR, color, true, isStatic);
    this.addDrawable(label, circle);
  }

  /**
   * Zeichnet jeweils eine gefüllte Fläche mit Mittelpunkt (x,y), dem Radius 'radius', 
   * 'start' und 'open' (wie bei {@link #drawCircle}) sowie als Farbe 'color'. Als Label kann dabei eine 
   * beliebige Zeichenkette 'label' verwendet werden, wobei ggf eine bereits vorhandene Fläche mit 
   * diesem 'label' entfernt wird. Dies dient als Maßname, um die maximale Gesamtanzahl von Drawables zu
   * beschränken und hängt in keiner Weise mit der gegebenenfalls gezeichneten Flächen 
   * zusammen. 
   * 
   * @param label
   * @param x
   * @param y
   * @param radius
   * @param start
   * @param open
   * @param color
   */
  public void fillCircle(String label, int x, int y, int radius, int start, int open, Color color) {
    fillCircle(label, x, y, radius, start, open, color, false);
  }
  /**
   * Zeichnet jeweils eine gefüllte Fläche mit Mittelpunkt (x,y), dem Radius 'radius', 
   * 'start' und 'open' (wie bei {@link #drawCircle}) sowie als Farbe 'color'. Als Label kann dabei eine 
   * beliebige Zeichenkette 'label' verwendet werden, wobei ggf eine bereits vorhandene Fläche mit 
   * diesem 'label' entfernt wird. Dies dient als Maßname, um die maximale Gesamtanzahl von Drawables zu
   * beschränken und hängt in keiner Weise mit der gegebenenfalls gezeichneten Flächen 
   * zusammen. 
   * 
   * Wie {@link #fillCircle}, wobei zusätzlich noch angegeben werden kann, ob der Kreis 'static' wird. In diesem Fall 
   * wird auch bei der Verwendung von {@link #setOrigin} der absolute Wert verwendet.
   * 
   * 
   * @param label
   * @param x
   * @param y
   * @param radius
   * @param start
   * @param open
   * @param color
   * @param isStatic
   */
  public void fillCircle(String label, int x, int y, int radius, int start, int open, Color color, boolean isStatic) {
    Drawable circle = new Circle(x*FACTOR, y*FACTOR, radius*FACTOR, start, open, color, true, isStatic);
    this.addDrawable(label, circle);
  }

  /**
   * Zeichnet jeweils ein Rechteck mit der Breite 'width' und der Höhe 'height', wobei die 
   * obere-linke Ecke bei (x,y) liegt. Als Farbe wird 'color' ein Als Label kann dabei eine 
   * beliebige Zeichenkette 'label' verwendet werden, wobei ggf. eine bereits vorhandene Fläche mit 
   * diesem 'label' entfernt wird. Dies dient als Maßnahme, um sicherzustellen, die maximale Gesamtanzahl von Drawables zu
   * beschränken und hängt somit in keiner Weise mit den gegebenenfalls gezeichneten Flächen 
   * zusammen.
   *  
   * Die Koordinaten beziehen sich dabei auf die 'Links-Oben'-Ecke.
   * 
   * @param label
   * @param x
   * @param y
   * @param width
   * @param height
   * @param color
   */
  public void drawRectangle(String label, int x, int y, int width, int height, Color color) {
    this.drawRectangle(label, x, y, width, height, color, false);
  }
  
  /**
   * Wie {@link #drawRectangle}, wobei zusätzlich noch angegeben werden kann, ob das Rechteck 'static' wird. In diesem Fall 
   * wird auch bei der Verwendung von {@link #setOrigin} der absolute Wert verwendet.
   * 
   * Zeichnet jeweils ein Rechteck mit der Breite 'width' und der Höhe 'height', wobei die 
   * obere-linke Ecke bei (x,y) liegt. Als Farbe wird 'color' ein Als Label kann dabei eine 
   * beliebige Zeichenkette 'label' verwendet werden, wobei ggf. eine bereits vorhandene Fläche mit 
   * diesem 'label' entfernt wird. Dies dient als Maßnahme, um sicherzustellen, die maximale Gesamtanzahl von Drawables zu
   * beschränken und hängt somit in keiner Weise mit den gegebenenfalls gezeichneten Flächen 
   * zusammen.
   *  
   * Die Koordinaten beziehen sich dabei auf die 'Links-Oben'-Ecke.
   * 
   * @param label
   * @param x
   * @param y
   * @param width
   * @param height
   * @param color
   * @param isStatic
   */
  public void drawRectangle(String label, int x, int y, int width, int height, Color color, boolean isStatic) {
    Drawable rectangle = new Rectangle(x*FACTOR, y*FACTOR, width*FACTOR, height*FACTOR, color, false, isStatic);
    this.addDrawable(label, rectangle);
  }
  
  /**
   * Zeichnet jeweils ein Rechteck mit der Breite 'width' und der Höhe 'height', wobei die 
   * obere-linke Ecke bei (x,y) liegt. Als Farbe wird 'color' ein Als Label kann dabei eine 
   * beliebige Zeichenkette 'label' verwendet werden, wobei ggf. eine bereits vorhandene Fläche mit 
   * diesem 'label' entfernt wird. Dies dient als Maßnahme, um sicherzustellen, die maximale Gesamtanzahl von Drawables zu
   * beschränken und hängt somit in keiner Weise mit den gegebenenfalls gezeichneten Flächen 
   * zusammen.
   *  
   * Die Koordinaten beziehen sich dabei auf die 'Links-Oben'-Ecke und sind sinnvollerweise
   * aus dem Bildbereich von 300x200 Pixeln.
   *
   * 
   * @param label
   * @param x
   * @param y
   * @param width
   * @param height
   * @param color
   */
  public void fillRectangle(String label, int x, int y, int width, int height, Color color) {
    this.fillRectangle(label, x, y, width, height, color, false);
  }
  /**
   * Wie {@link #fillRectangle}, wobei zusätzlich noch angegeben werden kann, ob das Rechteck 'static' wird. In diesem Fall 
   * wird auch bei der Verwendung von {@link #setOrigin} der absolute Wert verwendet.
   * 
   * Zeichnet jeweils ein Rechteck mit der Breite 'width' und der Höhe 'height', wobei die 
   * obere-linke Ecke bei (x,y) liegt. Als Farbe wird 'color' ein Als Label kann dabei eine 
   * beliebige Zeichenkette 'label' verwendet werden, wobei ggf. eine bereits vorhandene Fläche mit 
   * diesem 'label' entfernt wird. Dies dient als Maßnahme, um sicherzustellen, die maximale Gesamtanzahl von Drawables zu
   * beschränken und hängt somit in keiner Weise mit den gegebenenfalls gezeichneten Flächen 
   * zusammen.
   *  
   * Die Koordinaten beziehen sich dabei auf die 'Links-Oben'-Ecke und sind sinnvollerweise
   * aus dem Bildbereich von 300x200 Pixeln.
   *
   * 
   * @param label
   * @param x
   * @param y
   * @param width
   * @param height
   * @param color
   * @param isStatic
   */
  public void fillRectangle(String label, int x, int y, int width, int height, Color color, boolean isStatic) {
    Drawable rectangle = new Rectangle(x*FACTOR, y*FACTOR, width*FACTOR, height*FACTOR, color, true, isStatic);
    this.addDrawable(label, rectangle);
  }

  /**
   * Zeigt das im String 'url' übergebene Bild mit der linken oberen Ecke von links 'x' 
   * Pixel und von oben von 'y' Pixel (jeweils bezogen auf 300*200).
   * Der Parameter url wird als Dateiname an {@link Toolkit#getImage(String)} übergeben.
   * 
   * @param label
   * @param x
   * @param y
   * @param url
   */
  public void drawImage(String label, int x, int y, String url) {
    drawImage(label, x, y, url, false);
  }

  /**
   * Zeigt das im String 'url' übergebene Bild mit der linken oberen Ecke von links 'x' 
   * Pixel und von oben von 'y' Pixel (jeweils bezogen auf 300*200).
   * Der Parameter url wird als Dateiname an {@link Toolkit#getImage(String)} übergeben.
   * 
   * Wie {@link #drawImage}, wobei zusätzlich noch angegeben werden kann, ob das Bild 'static' wird. In diesem Fall 
   * wird auch bei der Verwendung von {@link #setOrigin} der absolute Wert verwendet.
   * 
   * @param label
   * @param x
   * @param y
   * @param url
   * @param isStatic
   */
  public void drawImage(String label, int x, int y, String url, boolean isStatic) {
    // Toolkit images may load lazily. With a GUI the content pane is the observer for later
    // updates, without a GUI there is none.
    Image image = Toolkit.getDefaultToolkit().getImage(url);
    ImageObserver imageObserver = this.gui != null 
        ? gui.getContentPane() 
        : null;
    Drawable drawableImage = new DrawableImage(image, imageObserver, x*FACTOR, y*FACTOR, isStatic);
    this.addDrawable(label, drawableImage);
  }

  /**
   * Zeichnet jeweils den Umriss eines Polygons. Dabei sind 'x' und 'y' gleich grosse int[]-Arrays 
   * die die x- und y-Koordinaten jeder Ecke enthalten.
   *  
   * 
   * @param label
   * @param x
   * @param y
   * @param color
   * @throws RuntimeException
   */
  public void drawPolygon(String label, int[] x, int[] y, Color color) throws RuntimeException {
    this.drawPolygon(label, x, y, color, false);
  }

  /**
   * Wie {@link #drawPolygon}, wobei zusätzlich noch angegeben werden kann, ob das Polygon 'static' wird. In diesem Fall 
   * wird auch bei der Verwendung von {@link #setOrigin} der absolute Wert verwendet.
   * 
   * Zeichnet jeweils den Umriss eines Polygons. Dabei sind 'x' und 'y' gleich grosse int[]-Arrays 
   * die die x- und y-Koordinaten jeder Ecke enthalten.
   *  
   * 
   * @param label
   * @param x
   * @param y
   * @param color
   * @param isStatic
   * @throws RuntimeException
   */
  public void drawPolygon(String label, int[] x, int[] y, Color color, boolean isStatic) throws RuntimeException {
    checkPolygonParams(x, y);
    // Copies are scaled, so the caller's arrays keep their unscaled values.
    int[] xScaled = x.clone();
    int[] yScaled = y.clone();
    for (int i=0; i<x.length; i++) {
      xScaled[i] *= FACTOR;
      yScaled[i] *= FACTOR;
    }
    Drawable polygon = new Polygon(xScaled, yScaled, color, false, isStatic);
    this.addDrawable(label, polygon);
  }

  /**
   * Zeichnet jeweils ein gefülltes Polygon. Dabei sind 'x' und 'y' gleich grosse int[]-Arrays 
   * die die x- und y-Koordinaten jeder Ecke enthalten.
   * 
   * @param label
   * @param x
   * @param y
   * @param color
   * @throws RuntimeException
   */
  public void fillPolygon(String label, int[] x, int[] y, Color color) throws RuntimeException {
    this.fillPolygon(label, x, y, color, false);
  }

  /**
   * Wie {@link #fillPolygon}, wobei zusätzlich noch angegeben werden kann, ob das Polygon 'static' wird. In diesem Fall 
   * wird auch bei der Verwendung von {@link #setOrigin} der absolute Wert verwendet.
   * 
   * Zeichnet jeweils ein gefülltes Polygon. Dabei sind 'x' und 'y' gleich grosse int[]-Arrays 
   * die die x- und y-Koordinaten jeder Ecke enthalten.
   * 
   * @param label
   * @param x
   * @param y
   * @param color
   * @param isStatic
   * @throws RuntimeException
   */
  public void fillPolygon(String label, int[] x, int[] y, Color color, boolean isStatic) throws RuntimeException {
    checkPolygonParams(x, y);
    int[] xScaled = x.clone();
    int[] yScaled = y.clone();
    for (int i=0; i<x.length; i++) {
      xScaled[i] *= FACTOR;
      yScaled[i] *= FACTOR;
    }
    Drawable polygon = new Polygon(xScaled, yScaled, color, true, isStatic);
    this.addDrawable(label, polygon);
  }
  /**
   * Checked in this order: null, then unequal lengths, then empty. A single point is accepted.
   */
  private static void checkPolygonParams(int[] x, int[] y) throws RuntimeException {
    if (x==null || y==null) {
      throw new IllegalArgumentException("x- und y-Koordinaten dürfen nicht null sein.");
    }
    if (x.length!=y.length) {
      throw new IllegalArgumentException("Es müssen gleich viele x- und y-Koordinaten angegeben werden.");
    }
    if (x.length==0) {
      throw new IllegalArgumentException("Es muss mindestens ein Punkt angegeben werden.");
    }
  }
  
  /**
   * Entfernt Geometrie-Form (Bild, Linie, ...) mit der Beschriftung/der Zeichenkette 'label'.
   * @param label
   */
  public void removeDrawable(String label) {
    this.drawables.remove(label);
    this.staticDrawables.remove(label);
  }
  /**
   * Entfernt *alle* Geometrie-Formen (Bild, Linie, ...) sowie alle "Steine".
   */
  public void removeAllDrawables() {
    this.drawables.clear();
    this.staticDrawables.clear();
    this.nullLabelCounter = 0;
    // Also resets the brick state. The knob circles are removed too, so the next placeBrick draws
    // them again.
    this.clearAllBricks();
  }

  /**
   * Liefert 'true', wenn ein (nicht statisches) Objekt mit der übergebenen id dargestellt wird, für das
   * Hinzufügen bzw. Entfernen des Objekts gilt {@link #addDrawable(String, Drawable)} und
   * {@link #removeDrawable(String)}.
   * 
   * @param id
   * @return
   */
  public boolean exists(String id) {
    // Static drawables are not seen here. placeBrick relies on this to tell whether the knobs are
    // already drawn.
    return this.drawables.containsKey(id);
  }

  /**
   * Fügt ein gezeichnete geometrische Form in die Classe ein, wobei ggf. bereits vorhandene Formen 
   * mit gleiche Bezeichnung (id) vorher entfernt werden. 
   * 
   * @param label
   * @param drawable
   */
  private void addDrawable(String label, Drawable drawable) {
    if (label == null) {
      // Ein null-Label erhält den nächsten Namen "drawable<n>", den gerade kein Drawable trägt.
      do {
        label = "drawable" + (nullLabelCounter++);
      } while (getDrawable(label) != null);
    }
    // Removing first moves a reused label to the end of the insertion order and lets it switch
    // between the static and non-static map.
    this.removeDrawable(label);
    if (drawable.isStatic()) {
      this.staticDrawables.put(label, drawable);
    } else {
      this.drawables.put(label, drawable);
    }
  }
  /**
   * Setzt den Ursprung (für relative Positionen, wobei statische Drawables davon nicht
   * betroffen sind).
   * 
   * @param x
   * @param y
   */
  public void setOrigin(int x, int y) {
    if (this.gui != null) {
      // The GUI gets the scaled origin, while originX and originY keep the unscaled values.
      this.gui.setOrigin(x*FACTOR, y*FACTOR);
    }
    this.originX = x;
    this.originY = y;
  }
  /**
   * Rechnet eine statische x-Position so um, dass eine Verarbeitung mit den (ggf. verschobenen)
   * x-Koordinaten an der gleichen Stelle landet
   * 
   * @param x
   * @return
   */
  public int staticToRelativeXPos(int x) {
    return this.originX+x;
  }
  /**
   * Rechnet eine statische y-Position so um, dass eine Verarbeitung mit den (ggf. verschobenen)
   * y-Koordinaten an der gleichen Stelle landet
   * 
   * @param y
   * @return
   */
  public int staticToRelativeYPos(int y) {
    return this.originY+y;
  }
  /**
   * Wird für Tests verwendet. Setzt ein 'Mock-Objekt', das bei jedem getKey()-Aufruf ausgeführt wird
   * und dessen Ergebnis geliefert wird. Wenn das 'Objekt' null ist,
   * wird wieder das normale Lesen der Tastatureingabe aktiviert.
   * 
   * @param getKeyMock
   */
  void setGetKeyMock(Supplier<Character> getKeyMock) {
    this.getKeyMock = getKeyMock;
  }
  /**
   * Liefert das als nächstes eingegebene Zeichen oder NO_KEY, wenn kein Zeichen eingegeben ist.
   * Als Möglichkeiten der eingebebenen Zeichen kann ESC_KEY "abgefangen" werden. 
   * 
   * Ohne GUI wird immer NO_KEY geliefert. Weiter kann eine mit {@link #setGetKeyMock(Supplier)}
   * im Test "vorgegaukelte" Eingabe-Reihenfolge abgearbeitet werden.
   * 
   * @return
   */
  public char getKey() {
    if (this.getKeyMock != null) {
      // A mock takes priority over the GUI and the pause. It does not wait and does not update
      // lastGetKeyTime.
      return this.getKeyMock.get();
    }
    if (this.gui == null) {
      // Without a GUI this returns NO_KEY at once, so polling loops do not wait.
      return NO_KEY;
    }
    // zwischen zwei Aufrufen mindestens MAX_BLOCKING_MILLIS warten
    try {
      long currentTime = System.currentTimeMillis();
      long delay = currentTime - this.lastGetKeyTime;
      // Example: the last call ended 15 ms ago, so this sleeps 25 ms. A polling loop thus runs at
      // most about 25 times per second.
      if (delay < MAX_BLOCKING_MILLIS) {
        Thread.sleep(MAX_BLOCKING_MILLIS - delay);
      }
    } catch (InterruptedException e) {
      // ok, einfach weitermachen
    }
    Character character = this.gui.getTypedKey();
    if (character == null) {
      character = NO_KEY;
    }
    // The time is taken after reading, so the gap is measured from the end of the previous call.
    this.lastGetKeyTime = System.currentTimeMillis();
    
    return character;
  }
  /**
   * Schließt das GUI (den PaintJFrame).
   * 
   */
  public void shutdown() {
    if (this.gui != null) {
      this.gui.shutdown();
    }
  }
  
  /*
   * Im Folgenden die Methoden zum Platzieren von "Steinen" auf einer Grundplatte mit
   * BRICKS_WIDTH Noppen.
   */
  private int brickcounter=0;
  /**
   * Zähler für die Namen, die {@link #addDrawable} für ein null-Label vergibt.
   */
  private int nullLabelCounter=0;
  /**
   * hoehe[i] is the number of brick layers in column i.
   */
  private final int[] hoehe = new int[BRICKS_WIDTH];
  /**
   * beleg[column][layer] holds the brick colour. Layer 0 is the bottom, and null means empty.
   * Layers are limited to BRICKS_HEIGHT (20).
   */
  private final Color[][] beleg = new Color[BRICKS_WIDTH][BRICKS_HEIGHT]; // Feld mit Steinen
  /**
   * Entfernt alle "Steine".
   * 
   */
  private void clearAllBricks() {
    brickcounter=0;
    for (int i=0; i<hoehe.length; i++) {
      hoehe[i] = 0;
      Arrays.fill(beleg[i], null);
    }
  }
  /**
   * Platziert einen roten "Stein" an der Position 'pos' (0,..,29).
   * 
   * 
   * @param pos
   * @param leftToRight
   * @param length
   */
  public void placeBrick(int pos, boolean leftToRight, int length) {
    // The default colour is Color.RED, which getBricksAsString shows as ZRED.
    placeBrick(pos, leftToRight, length, Color.RED);
  }
  /**
   * Platziert einen "Stein" mit Farbe c an der Startposition pos (0,..,29), mit Breite 'length' und
   * Richtung 'leftToRight'.
   * 
   * 
   * @param pos
   * @param leftToRight
   * @param length
   * @param c
   */
  public void placeBrick(int pos, boolean leftToRight, int length, Color c) {
    // Only "knob0" is checked. Knob i is centred at x = 5+i*10 on the bottom edge (y =
    // WINDOW_HEIGHT) with radius 4.
    if (!exists("knob0")) { // am Anfang alle Noppen direkt darstellen...
      for (int i=0; i<BRICKS_WIDTH; i++) {
        this.fillCircle("knob"+i, 5+i*10, WINDOW_HEIGHT, 4, Color.BLACK);
      }
    }
    int dir = (leftToRight) ? 1 : -1;
    // Only lengths 1, 2, 3, 4, 6 and 8 are valid. The knobs are drawn before this check, so they
    // appear even for a rejected brick.
    if (length < 1 || length == 5 || length == 7 || length > 8) {
      throw new RuntimeException("So einen Stein gibt es nicht.");
    }
    else if (pos < 0 || pos >= BRICKS_WIDTH) {
      throw new RuntimeException("So eine Position gibt es nicht.");
    }
    else if ((leftToRight && pos + length > BRICKS_WIDTH) || (!leftToRight && pos+1-length < 0)) {
      // liegt der Stein über dem rechten/linken Spielfeldrand?
      throw new RuntimeException("Stein ragt über die Grenzen.");
    }
    // The range checks keep pos+i*dir inside 0..29. Example: pos=2, right to left, length 3 covers
    // columns 2, 1 and 0.
    int h = hoehe[pos];
    // Bestimme die maximale Höhe der Steinauflageposition...
    for (int i=1; i<length; i++) {
      // The brick rests on the highest column under it.
      h = Math.max(h, hoehe[pos+i*dir]);
    }
    if (h >= BRICKS_HEIGHT) {
      throw new RuntimeException("Der Stein passt nicht mehr auf den Stapel.");
    }
    // der Stein wird in Einheiten zu je 10 Pixel gezeichnet...
    if (leftToRight) {
      // Example: pos=3, length 4, h=0 gives x=31, y=190, width 38, height 8 in unscaled units.
      // This leaves a 1-pixel gap on each side and 2 pixels between layers.
      fillRectangle("brick"+(brickcounter++), pos*10+1, WINDOW_HEIGHT-(h+1)*10, length*10-2, 8, c);
    }
    else {
      // Right to left, the leftmost covered column is pos+1-length.
      fillRectangle("brick"+(brickcounter++), (pos+1-length)*10+1, WINDOW_HEIGHT-(h+1)*10, length*10-2, 8, c);
    }
    // die Steine werden im Darstellungsarray markiert, wobei jeder Stein 10 Pixel hoch ist:
    for (int i=0; i<length; i++) {
      // Every covered column is raised to h+1, so lower columns under the brick keep empty cells
      // below it.
      hoehe[pos+i*dir] = h+1;
      beleg[pos+i*dir][h] = c;
    }
  }
  public static final int BRICKS_WIDTH = 30;
  /**
   * 30 * 200 / 300 = 20 layers.
   */
  public static final int BRICKS_HEIGHT = BRICKS_WIDTH * WINDOW_HEIGHT/WINDOW_WIDTH;
  public static final char ZEMPTY = '_';
  public static final char ZRED = 'R';
  public static final char ZBLUE = 'B';
  public static final char ZGREEN = 'G';
  public static final char ZOTHER = 'X';
  /**
   * rows[0] is the bottom layer. Colours are compared with equals, so any colour equal to
   * Color.RED, GREEN or BLUE gives its letter, and every other colour gives ZOTHER.
   */
  public String[] getBricksAsString() { // alle Steine in einem Array
    String[] rows = new String[BRICKS_HEIGHT];
    for (int r=BRICKS_HEIGHT-1; r>=0; r--) {
      StringBuilder s = new StringBuilder();
      for (int i=0; i<BRICKS_WIDTH; i++) {
        Color c = beleg[i][r];
        if (Color.RED.equals(c)) s.append(ZRED);
        else if (Color.GREEN.equals(c)) s.append(ZGREEN);
        else if (Color.BLUE.equals(c)) s.append(ZBLUE);
        else if (c!=null) s.append(ZOTHER);
        else s.append(ZEMPTY);
      }
      rows[r] = s.toString();
    }
    return rows;
  }
  /**
   * Counts every placed brick. removeAllDrawables resets it to 0.
   */
  public int getNoUsedBricks() { return brickcounter; }
}
