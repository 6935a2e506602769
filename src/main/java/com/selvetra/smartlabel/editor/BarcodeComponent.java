package com.selvetra.smartlabel.editor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 * A barcode field in the editor: the barcode picture stretched over the field, turned by the
 * field's direction, with the human-readable line above or below it when the field asks for one.
 */
public class BarcodeComponent extends LabelComponent {

	private static final long serialVersionUID = 1L;

	/** Text position codes of the field (BasicLabelFormat2XML.textPosition). */
	private static final int TEXT_NONE = 0;
	private static final int TEXT_ABOVE = 1;
	private static final int TEXT_BELOW = 2;

	/** Digits shown as the human-readable line; the editor has no real barcode data. */
	private static final String SAMPLE_DIGITS = "0 12345 67890 5";

	private static ImageIcon barcodeImage = null;

	private int textPosition = TEXT_NONE;

	public BarcodeComponent() {
		setOpaque(false);
	}

	public BarcodeComponent(BasicPropertiesPane basicPropertiesPane) {
		this();
	}

	/**
	 * 0 none, 1 above, 2 below; other values draw no text.
	 */
	public void setTextPosition(int position) {
		textPosition = position;
		repaint();
	}

	/**
	 * Loaded once and shared by all barcode fields. If the resource is missing it stays null and
	 * is looked up again on the next paint.
	 */
	private static synchronized ImageIcon getBarcodeImage() {
		if (barcodeImage == null) {
			URL url = BarcodeComponent.class.getResource("/images/barcode_h.gif");
			if (url != null)
				barcodeImage = new ImageIcon(url);
		}
		return barcodeImage;
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D gg = createRotatedGraphics(g);
		try {
			Dimension d = getRotatedSize();
			int barTop = 0;
			int barHeight = d.height;
			int textHeight = 0;
			Font font = null;
			if (textPosition == TEXT_ABOVE || textPosition == TEXT_BELOW) {
				// The text line takes at most a quarter of the field.
				font = new Font("Dialog", Font.PLAIN, Math.max(6, Math.min(12, d.height / 4)));
				textHeight = gg.getFontMetrics(font).getHeight();
				// The bars keep at least one pixel when the text takes the whole height.
				barHeight = Math.max(1, d.height - textHeight);
				if (textPosition == TEXT_ABOVE)
					barTop = textHeight;
			}
			ImageIcon icon = getBarcodeImage();
			if (icon != null) {
				gg.drawImage(icon.getImage(), 0, barTop, d.width, barHeight, this);
			} else {
				// Without the image, stripes are drawn every 3 pixels, 1 and 2 pixels wide in
				// turn.
				gg.setColor(Color.black);
				for (int x = 0; x < d.width; x += 3)
					gg.fillRect(x, barTop, 1 + (x / 3) % 2, barHeight);
			}
			if (font != null) {
				gg.setFont(font);
				gg.setColor(Color.black);
				FontMetrics fm = gg.getFontMetrics();
				// Centred; text wider than the field starts at 0 instead.
				int x = (d.width - fm.stringWidth(SAMPLE_DIGITS)) / 2;
				// Above: the text sits in the top strip. Below: it sits under the bars.
				int baseline = (textPosition == TEXT_ABOVE ? 0 : barHeight) + fm.getAscent();
				gg.drawString(SAMPLE_DIGITS, Math.max(0, x), baseline);
			}
		} finally {
			// Disposed even when painting throws.
			gg.dispose();
		}
	}
}
