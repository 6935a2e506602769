package com.selvetra.smartlabel.PrintPreview;

import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Test;

import com.selvetra.smartlabel.LabelFieldBSI;
import com.selvetra.smartlabel.LabelFormatBSI;
import com.selvetra.smartlabel.LangResource;
import com.selvetra.smartlabel.SmartLabelApp;
import com.selvetra.smartlabel.FormatFieldConstants.LabelFieldConstants;
import com.selvetra.smartlabel.FormatFieldConstants.LabelFieldGraphic;
import com.selvetra.smartlabel.FormatFieldConstants.LabelFieldGraphicImage;
import com.selvetra.smartlabel.FormatFieldConstants.LabelFieldPgmText;
import com.selvetra.smartlabel.testutil.Swing;

/**
 * UC print preview, as the format editor's print preview button opens it: the preview window
 * shows the label drawn from the format's fields.
 */
public class UCPrintPreviewJobTest {

	@Test
	public void previewWindowShowsTheDrawnLabel() throws Exception {
		// The static current type is set to match the type-5 formats built here.
		SmartLabelApp.currentFormatType = 5;
		LabelFormatBSI label = new LabelFormatBSI(5);
		label.setFormatname("Deli preview");
		label.addLabelFieldBSI(at(LabelFieldConstants.getVariableFieldBSIFromFN(18, 5), 40, 40));
		label.addLabelFieldBSI(at(LabelFieldConstants.getLegendBSIFromFN(7, 5), 120, 40));
		label.addLabelFieldBSI(at(LabelFieldConstants.getVariableFieldBSIFromFN(17, 5), 200, 300));
		label.addLabelFieldBSI(at(LabelFieldPgmText.getProgrammableTextBSIFromFN(0, 5), 300, 40));
		label.addLabelFieldBSI(at(LabelFieldGraphic.getGraphicBSIFromIndex(3), 20, 20));
		label.addLabelFieldBSI(at(LabelFieldGraphicImage.getGraphicImageBSIFromFN(LabelFieldGraphicImage.FN_STORE_LOGO, 5), 200, 40));
		LabelFormatBSI blank = new LabelFormatBSI(5);
		blank.setFormatname("Blank preview");

		int drawn = inkOfPreview(label), border = inkOfPreview(blank);
		// Needs more than 500 dark pixels beyond the blank label's, so fields were drawn and not
		// just the border.
		assertTrue("ink " + drawn + " against the bare border's " + border, drawn > border + 500);
	}

	/**
	 * The timeout turns an endless wrap into a failure after 20 s, instead of a hang.
	 */
	@Test(timeout = 20000)
	public void twoLineFieldNarrowerThanOneLetterIsPreviewed() throws Exception {
		// the preview never opens: wrapping a field too narrow for one letter adds empty lines for ever
		SmartLabelApp.currentFormatType = 5;
		LabelFormatBSI label = new LabelFormatBSI(5);
		label.setFormatname("Narrow preview");
		LabelFieldBSI narrow = at(LabelFieldConstants.getVariableFieldBSIFromFN(18, 5), 40, 40);
		// 1 mm wide and two lines high, narrower than one letter.
		narrow.setWidth_mm(1);
		narrow.setHeight(2);
		label.addLabelFieldBSI(narrow);
		assertTrue("preview shown", inkOfPreview(label) > 0);
	}

	/** The field placed as the editor places it, half the label wide. */
	private static LabelFieldBSI at(LabelFieldBSI f, long top, long left) {
		f.setTop(top);
		f.setLeft(left);
		f.setWidth_mm(400);
		return f;
	}

	/** Opens the preview of the format and counts the dark pixels its window shows. */
	private static int inkOfPreview(LabelFormatBSI format) throws Exception {
		// The window is searched in a second EDT call, after the one that opened it has returned.
		SwingUtilities.invokeAndWait(() -> new PrintPreview(0, 5).showPrintPreview(format));
		int[] ink = new int[1];
		SwingUtilities.invokeAndWait(() -> {
			// a preview of a format without fields is titled without the format's name
			for (Frame f : Frame.getFrames())
				if (f.isShowing() && f.getTitle().startsWith(LangResource.getString("title.preview_label"))) {
					Icon shown = Swing.find(f, JLabel.class).getIcon();
					BufferedImage image = new BufferedImage(shown.getIconWidth(), shown.getIconHeight(), BufferedImage.TYPE_INT_RGB);
					Graphics g = image.getGraphics();
					shown.paintIcon(null, g, 0, 0);
					g.dispose();
					for (int x = 0; x < image.getWidth(); x++)
						for (int y = 0; y < image.getHeight(); y++)
							if ((image.getRGB(x, y) & 0xff) < 128)
								ink[0]++;
					// Disposed so the next preview's window is the only one that matches.
					f.dispose();
				}
		});
		return ink[0];
	}
}
