package std.ui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.stream.IntStream;

/**
 * Stellt einen Plygon als {@link Drawable Drawables} dar, der aus einem zusammenhängender Linienzug aus einer oder mehreren Zeichenlinien besteht, die an ihren Enden miteinander verbunden sind.
 */
class Polygon implements Drawable {

	private final int[] x;
	private final int[] y;
	private final Color color;
	private final boolean fill; //true wenn Form ausgefüllt werden soll
	
	private final boolean isStatic;

	/**
	 * der Ursprung beim letzten {@link #draw(Graphics, Point)} Aufruf
	 */
	private Point lastOrigin;
	
	/**
	 * die x-Koordinaten der Polygon-Punktliste als relative Koordinaten im Bezug zum Ursprungspunkt
	 */
	private int[] xRelativeToOrigin;
	private int[] yRelativeToOrigin;

	/**
	 * Erzeugt ein neuen <code>Polygon</code>.
	 *
	 * @param x Array mit X-Puntkwerten
	 * @param y Array mit Y-Puntkwerten
	 * @param color Das Polygon wird in dieser übergebenen Farbe gezeichnet.
	 * @param fill wenn <code>true</code> wird das Polygon ausgefüllt.
	 * @param isStatic wenn ein Drawable Objekt statisch ist, wird es relativ zum JFrame gerendert. Andernfalls relativ zum Ursprung.
	 */
	Polygon(final int[] x, final int[] y, final Color color, final boolean fill, final boolean isStatic) {
		this.x = x;
		this.y = y;
		this.color = color;
		this.fill = fill;
		this.isStatic = isStatic;
	}



	@Override
	public Color getColor() {
		return this.color;
	}

	@Override
	public boolean isFilled() {
		return this.fill;
	}

	@Override
	public Collection<String> getAbnormalDifferences(final Drawable expectedDrawable, final int allowedDifference,  final boolean ignoreColor) {
		// Only another Polygon is compared point by point. Any other type gives this single
		// message.
		if (!( expectedDrawable instanceof Polygon)) {
			return Collections.singleton("Es wurde ein " + expectedDrawable.getClass().getSimpleName() + " erwartet");
		} else 
		{
			final Polygon expected = (Polygon) expectedDrawable;
			final List<String> res = new ArrayList<>(9);
			if (this.x.length != expected.x.length)
				res.add(
						"Es soll " + expected.x.length + " Ecken sein aber es waren " + this.x.length);
			else if (this.x.length > 0) {
				int ip, dp;
				// The two polygons may list their corners from a different starting corner and in
				// the opposite direction. The start is the expected corner nearest to this
				// polygon's first corner, and ties go to the lower index. The direction is taken
				// from which neighbour of that corner lies nearer this polygon's second corner.
				// For example, actual C,B,A,D against expected A,B,C,D gives ip = 2 and dp = -1.
				if(this.x.length > 1) {
					ip = IntStream.range(0, this.x.length).boxed().min(Comparator.comparing(i -> Drawable.distanceSquared(this.x[0], this.y[0], expected.x[i], expected.y[i]))).get();
					final int nextIndex = (ip + 1) % this.x.length;
					final int beforeIndex = (ip + this.x.length - 1) % this.x.length;
					dp = Drawable.distanceSquared(this.x[1], this.y[1], expected.x[nextIndex], expected.y[nextIndex]) < Drawable.distanceSquared(this.x[1], this.y[1], expected.x[beforeIndex], expected.y[beforeIndex]) ? 1 : -1;
				}
				else {
					ip = 0;
					dp = 1;
				}
				// ip moves by one step per corner, so checking for length and -1 is enough to wrap
				// it around.
				for (int i = 0; i < this.x.length; i++, ip += dp) {
					// Index des erwarteten Punktes zyklisch im gültigen Bereich halten
					if (ip == this.x.length) {
						ip -= this.x.length;
					}
					else if (ip == -1) {
						ip += this.x.length;
					}
					// Coordinates are divided by FACTOR using integer division before comparing,
					// so the allowed difference is measured in those units.
					final int x = this.x[i] / BaseMiniApp.FACTOR, ex = expected.x[ip] / BaseMiniApp.FACTOR;
					if(Drawable.isDifferenceAbnormal(x, ex, allowedDifference)) {

						res.add("x[" + i + "] soll "
								+ Drawable.formatWithDifference(ex, allowedDifference) + " sein aber war " + x);
					}
					final int y = this.y[i] / BaseMiniApp.FACTOR, ey = expected.y[ip] / BaseMiniApp.FACTOR;
					if(Drawable.isDifferenceAbnormal(y, ey, allowedDifference)) {
						res.add("y[" + i + "] soll "
								+ Drawable.formatWithDifference(ey, allowedDifference) + " sein aber war " + y);
					}
				}
			}
			// Colour and fill are skipped together when ignoreColor is set. Static placement is
			// always checked.
			if (!ignoreColor) {
				if (!this.color.equals(expected.color)) {
					res.add("Die Farbe soll " + expected.color + " sein war aber " + this.color);
				}
				if (this.fill != expected.fill) {
					if (expected.fill) {
						res.add("Es sollte ausgefüllt sein");
					} else {
						res.add("Es sollte nur der Rand gezeichnet werden");
					}
				}
			}
			if (this.isStatic != expected.isStatic) {
				if (expected.isStatic) {
					res.add("Es sollte statisch positioniert werden");
				} else {
					res.add("Es sollte nicht statisch positioniert werden");
				}
			}
			return res;
		}
	}


	/**
	 * zeichnet das Polygon in dieser Instanz relativ zum übergebenen Ursprung.
	 *
	 * @param g ein Graphics-Objekt, in das das Polygon gezeichnet wird.
	 * @param origin der Ursprungspunkt der Koordinatenangaben dieses Drawables
	 */
	@Override
	public void draw(final Graphics g, final Point origin) {
		// The relative coordinates are rebuilt only when the origin differs from the last one.
		// lastOrigin is a copy, so later changes to the caller's Point are still noticed.
		if (!origin.equals(this.lastOrigin) && !this.isStatic) {
			this.xRelativeToOrigin = new int[this.x.length];
			for (int i = 0; i < this.x.length; i++) {
				this.xRelativeToOrigin[i] = this.x[i] - origin.x;
			}
			this.yRelativeToOrigin = new int[this.y.length];
			for(int i = 0; i < this.y.length; i++) {
				this.yRelativeToOrigin[i] = this.y[i] - origin.y;
			}
			this.lastOrigin = new Point(origin);
		}
		
		g.setColor(this.color);
		// Static polygons use their own coordinates and ignore the origin.
		if (this.isStatic) {
			// The outline is drawn first, and the fill is then painted over it.
			g.drawPolygon(this.x, this.y, this.y.length);
			if (this.fill) {
				g.fillPolygon(this.x, this.y, this.y.length);
			}
		} else {
			g.drawPolygon(this.xRelativeToOrigin, this.yRelativeToOrigin, this.yRelativeToOrigin.length);
			if (this.fill) {
				g.fillPolygon(this.xRelativeToOrigin, this.yRelativeToOrigin, this.yRelativeToOrigin.length);
			}
		}
	}


	@Override
	public boolean isStatic() {
		return this.isStatic;
	}
}
