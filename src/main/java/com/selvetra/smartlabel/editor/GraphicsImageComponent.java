package com.selvetra.smartlabel.editor;

import com.selvetra.smartlabel.LabelFieldBSI;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

/**
 * A graphic image field in the editor: the field's picture (a built-in graphic, the user's file
 * or a nutrition-facts panel) stretched over the field and turned by the field's direction.
 */
public class GraphicsImageComponent extends LabelComponent {

	private static final long serialVersionUID = 1L;

	public String graphic_image_12_name = "linked.gif";
	public String graphic_image_12_v_name = "linked_v.gif";
	public String graphic_image_3_name = "satellite.gif";
	public String graphic_image_3_v_name = "satellite_v.gif";
	public String graphic_image_4_name = "safehandling.gif";
	public String graphic_image_4_v_name = "safehandling_v.gif";
	public String graphic_image_bch_name = "barcode_h.gif";
	public String graphic_image_bcv_name = "barcode_v.gif";
	public String graphic_image_fuf1_name = "fuf1.gif";
	public String graphic_image_fuf4_name = "fuf4.gif";

	public URL graphic_image_logo = getClass().getResource("/images/" + graphic_image_12_name);
	public URL graphic_image_Store_logo = getClass().getResource("/images/storelogo.gif");
	public URL graphic_image_sat = getClass().getResource("/images/" + graphic_image_3_name);
	public URL graphic_image_safeH = getClass().getResource("/images/" + graphic_image_4_name);
	public URL graphic_image_largeG = getClass().getResource("/images/largegraphic.gif");
	public URL graphic_image_NUVAL = getClass().getResource("/images/nuval.gif");
	public URL graphic_image_FUF1 = getClass().getResource("/labelimages/" + graphic_image_fuf1_name);
	public URL graphic_image_FUF4 = getClass().getResource("/labelimages/" + graphic_image_fuf4_name);

	private ImageIcon imageIcon = null;

	/**
	 * Only for reading the image names and addresses (print previews); not for the editor.
	 */
	public GraphicsImageComponent() {
	}

	public GraphicsImageComponent(BasicPropertiesPane basicPropertiesPane) {
		setOpaque(false);
	}

	/**
	 * @param isGraphicImage false when the component shows a nutrition-facts panel
	 */
	public GraphicsImageComponent(CommonPropertiesPane commonPropertiesPane, boolean isGraphicImage) {
		setOpaque(false);
	}

	/**
	 * Shows the image at url (null clears it) and sizes the component to the field the editor is
	 * working on, which is this one: the field's width and height (10ths of a mm) divided by
	 * SmartEditor.LABEL_PROPORTION, swapped for a vertical field. A field without a size takes the
	 * image's own size. All format types stretch the image over the field.
	 */
	public void setGraphicImage(URL url, int formatType) {
		BufferedImage image = null;
		try {
			// ImageIO.read returns null for a format it cannot read, which leaves the placeholder.
			image = (url == null) ? null : ImageIO.read(url); // ImageIcon cannot decode BMP
		} catch (IOException e) {
			// an unreadable file keeps the placeholder
		}
		imageIcon = (image == null) ? null : new ImageIcon(image);
		// With no properties for this component, the size comes from the image alone.
		LabelFieldBSI f_info = SmartEditor.getInstance().getComponentProperties(this);
		int width = 0;
		int height = 0;
		if (f_info != null) {
			width = (int) (f_info.getWidth() / SmartEditor.LABEL_PROPORTION);
			height = (int) (f_info.getHeight() / SmartEditor.LABEL_PROPORTION);
			// Rotation 1 or 3 is a vertical field. For example, 400 x 200 at proportion 2 gives
			// 200 x 100, then 100 x 200.
			if (f_info.getRotation() == 1 || f_info.getRotation() == 3) {
				int tmp = width;
				width = height;
				height = tmp;
			}
		}
		if ((width <= 0 || height <= 0) && imageIcon != null) {
			// The image's own size is scaled by the same proportion as field sizes.
			width = imageIcon.getIconWidth() / SmartEditor.LABEL_PROPORTION;
			height = imageIcon.getIconHeight() / SmartEditor.LABEL_PROPORTION;
		}
		// At least 1 x 1, so the component never has zero size, even with no image and no field
		// size.
		setSize(Math.max(width, 1), Math.max(height, 1));
		validate();
		repaint();
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D gg = createRotatedGraphics(g);
		try {
			Dimension d = getRotatedSize();
			if (imageIcon != null && imageIcon.getIconWidth() > 0) {
				// The image is stretched to the field, and its aspect ratio is not kept.
				gg.drawImage(imageIcon.getImage(), 0, 0, d.width, d.height, this);
			} else {
				// No picture (no file chosen yet): the field's area is outlined.
				gg.setColor(Color.lightGray);
				gg.drawRect(0, 0, d.width - 1, d.height - 1);
				gg.drawLine(0, 0, d.width - 1, d.height - 1);
				gg.drawLine(0, d.height - 1, d.width - 1, 0);
			}
		} finally {
			gg.dispose();
		}
	}
}
