/*
 * Renders a JpdlModel to an RGB image from the g rectangles in the model alone. The canvas is
 * sized to the furthest activity edge plus a margin and painted white. Then each activity is
 * outlined in black with its name centred, and every transition whose target exists gets a line
 * and a filled arrowhead. edge clips each line to the borders of both rectangles, so lines start
 * and stop at outlines, not centres.
 */
package com.lantavio.common.jbpm.service;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;

import com.lantavio.common.jbpm.service.JpdlModel.Activity;
import com.lantavio.common.jbpm.service.JpdlModel.Transition;

/**
 * 按活动的 g 坐标绘制流程图：开始、结束为椭圆，其余为圆角矩形，转移为带箭头的连线
 */
public class JpdlModelDrawer {

	/**
	 * Added to the largest right and bottom edges. For example, an activity at x 120 with width 80
	 * gives a canvas width of 220, so the last outline does not touch the image border.
	 */
	private static final int MARGIN = 20;
	/**
	 * Arrowhead side length in pixels. It is also the corner arc of the rounded rectangles and the
	 * label's offset above a transition.
	 */
	private static final int ARROW = 10;

	public BufferedImage draw(JpdlModel jpdlModel) {
		// Starting at 0 means an empty model still yields a MARGIN by MARGIN image, since
		// BufferedImage rejects a zero size.
		int width = 0, height = 0;
		for (Activity a : jpdlModel.getActivities()) {
			width = Math.max(width, (int) a.getBounds().getMaxX());
			height = Math.max(height, (int) a.getBounds().getMaxY());
		}
		BufferedImage image = new BufferedImage(width + MARGIN, height + MARGIN, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		// TYPE_INT_RGB starts out black, so without this fill the black outlines and text would
		// not show.
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, image.getWidth(), image.getHeight());
		g.setColor(Color.BLACK);
		for (Activity a : jpdlModel.getActivities()) {
			Rectangle r = a.getBounds();
			// start is matched exactly, while any kind beginning with end is drawn as an ellipse.
			// Everything else gets a rounded rectangle.
			if (a.getKind().equals("start") || a.getKind().startsWith("end"))
				g.drawOval(r.x, r.y, r.width, r.height);
			else
				g.drawRoundRect(r.x, r.y, r.width, r.height, ARROW, ARROW);
			// The name is never null here, because JpdlModel keeps only elements with a name
			// attribute.
			drawCentred(g, a.getName(), r.getCenterX(), r.getCenterY());
			for (Transition t : a.getTransitions()) {
				// Transitions pointing to a name with no activity are left out rather than
				// failing.
				Activity target = jpdlModel.getActivity(t.getTo());
				if (target != null)
					drawTransition(g, r, target.getBounds(), t.getName());
			}
		}
		// Releases the graphics context once every shape is drawn. The image itself stays usable.
		g.dispose();
		return image;
	}

	private void drawTransition(Graphics2D g, Rectangle from, Rectangle to, String name) {
		// Each endpoint aims at the other rectangle's centre, so the line follows the
		// centre-to-centre direction but stops at both borders.
		Point2D start = edge(from, to.getCenterX(), to.getCenterY());
		Point2D end = edge(to, from.getCenterX(), from.getCenterY());
		g.drawLine((int) start.getX(), (int) start.getY(), (int) end.getX(), (int) end.getY());
		// The arrowhead is a triangle at end whose two other corners lie ARROW pixels back along
		// the line, turned 0.4 radians to either side of it.
		double angle = Math.atan2(end.getY() - start.getY(), end.getX() - start.getX());
		int[] xs = { (int) end.getX(), (int) (end.getX() - ARROW * Math.cos(angle - 0.4)),
				(int) (end.getX() - ARROW * Math.cos(angle + 0.4)) };
		int[] ys = { (int) end.getY(), (int) (end.getY() - ARROW * Math.sin(angle - 0.4)),
				(int) (end.getY() - ARROW * Math.sin(angle + 0.4)) };
		g.fillPolygon(xs, ys, 3);
		// Unnamed transitions get no label. A named one is centred ARROW pixels above the line's
		// midpoint.
		if (name != null)
			drawCentred(g, name, (start.getX() + end.getX()) / 2, (start.getY() + end.getY()) / 2 - ARROW);
	}

	/**
	 * 矩形中心指向 (x, y) 的直线与矩形边框的交点
	 */
	private Point2D edge(Rectangle r, double x, double y) {
		// scale is the fraction of the centre-to-point vector that reaches the nearer border. For
		// a 100 by 40 box and a point 200 right and 40 down, min(50/200, 20/40) = 0.25, giving 50
		// right and 10 down: the right side. A zero dx or dy divides to infinity, so min takes the
		// other ratio.
		double dx = x - r.getCenterX(), dy = y - r.getCenterY();
		double scale = Math.min(r.width / 2.0 / Math.abs(dx), r.height / 2.0 / Math.abs(dy));
		return new Point2D.Double(r.getCenterX() + dx * scale, r.getCenterY() + dy * scale);
	}

	private void drawCentred(Graphics2D g, String text, double x, double y) {
		// Shifts left by half the text width and down by half the ascent, so the text's middle
		// sits near (x, y).
		int w = g.getFontMetrics().stringWidth(text);
		g.drawString(text, (int) x - w / 2, (int) y + g.getFontMetrics().getAscent() / 2);
	}
}
