/*
 * Stand-in for the scale maker's label raster (com.mt.genx.labelprinter.label.LabelBitmap), which
 * cannot be had. It holds only the members the print previews call and draws for real into a
 * label-sized BufferedImage in printer polarity: the background is black and ink is white, since
 * the callers invert every pixel before they show the image.
 */
package com.mt.genx.labelprinter.label;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.net.URL;

import javax.swing.ImageIcon;

public class LabelBitmap implements ImageObserver {

	private final BufferedImage image;
	private final Graphics2D g2;
	private int changedTop = Integer.MAX_VALUE;
	private int changedBottom = -1;

	public LabelBitmap(int width, int height) {
		image = new BufferedImage(Math.max(1, width), Math.max(1, height), BufferedImage.TYPE_INT_RGB);
		g2 = image.createGraphics();
		g2.setColor(Color.black);
		g2.fillRect(0, 0, image.getWidth(), image.getHeight());
		g2.setColor(Color.white);
	}

	public BufferedImage getImage() {
		return image;
	}

	public Graphics2D getGraphics2D() {
		return g2;
	}

	/** Draws text with its baseline at (x, y); rotation 1 turns it to read upwards. */
	public void addText(String text, int x, int y, int rotation, int scale, Font font) {
		Graphics2D g = (Graphics2D) g2.create();
		g.setFont(font);
		if (rotation == 1) {
			g.rotate(-Math.PI / 2, x, y);
		}
		g.drawString(text, x, y);
		g.dispose();
	}

	/** Marks the rows from top to top + height as changed. */
	public void addChange(int top, int height) {
		changedTop = Math.min(changedTop, top);
		changedBottom = Math.max(changedBottom, top + height);
	}

	public void addGraphicLine(int x1, int y1, int x2, int y2) {
		g2.drawLine(x1, y1, x2, y2);
	}

	public void addGraphicRectangle(int x, int y, int w, int h) {
		g2.drawRect(x, y, w, h);
	}

	public void addGraphicFilledRectangle(int x, int y, int w, int h) {
		g2.fillRect(x, y, w, h);
	}

	public void addGraphicImage(BufferedImage img, int x, int y) {
		g2.drawImage(img, x, y, this);
	}

	/** Draws the named image from the program's /images/ resources with its colours inverted. */
	public void addInvertedGraphicImage(String graphicName, int x, int y) {
		URL url = getClass().getResource("/images/" + graphicName);
		if (url == null)
			return;
		Image src = new ImageIcon(url).getImage();
		int w = src.getWidth(this), h = src.getHeight(this);
		if (w <= 0 || h <= 0)
			return;
		BufferedImage inverted = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = inverted.createGraphics();
		g.drawImage(src, 0, 0, this);
		g.dispose();
		for (int i = 0; i < w; i++)
			for (int j = 0; j < h; j++)
				inverted.setRGB(i, j, inverted.getRGB(i, j) ^ 0xFFFFFF);
		g2.drawImage(inverted, x, y, this);
	}

	public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height) {
		return (infoflags & (ALLBITS | ABORT)) == 0;
	}
}
