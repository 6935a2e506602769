/*
 * Renders one label format into an on-screen preview window. The constructor takes the label width
 * and border width from the width index, and showPrintPreview takes the label length from the
 * label's size index, so both are set before any drawing starts. print_Preview then creates a
 * LabelBitmap of that size. getLabelImageFromLabel turns the label into XML, renders it to image
 * bytes and decodes them, and addImage and addBorder draw into the shared bitmap.
 * showInvertedLabel then flips the bitmap's colours, scales it and opens it in a new scrolling
 * frame. FORMAT_TYPE is static, so every instance shares the type given to the most recent
 * constructor.
 */
package com.selvetra.smartlabel.PrintPreview;

import com.mt.genx.labelprinter.label.LabelBitmap;
import com.mt.genx.util.Logger;
import com.selvetra.smartlabel.FormatFieldConstants.LabelFormatConstants;
import com.selvetra.smartlabel.Impact.Impact2XML;
import com.selvetra.smartlabel.Impact.ImpactXlate;
import com.selvetra.smartlabel.LabelFormatBSI;
import com.selvetra.smartlabel.LangResource;
import com.selvetra.smartlabel.utils.WindowsUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

/*
 ********************************************************************************
 * ImpactPrintPreview: Provides the Print Preview for the Impact/IP formats.
 *
 *  Entry:  new()
 *
 *          ImpactPrintPreview_obj.showPrintPreview(labelFormat)
 *
 */
public class ImpactPrintPreview 
{
/********************************************************************************
 *              PRIVATE MEMBERS:
 ********************************************************************************
 */

    private int labelLength;
    /**
     * Bitmap width in pixels, from the width index; it also sets the preview's scaled width.
     */
    private int labelWidth;
    /**
     * Width of the border rectangle drawn by addBorder, from the same width index.
     */
    private int labelBorder_width;

    /**
     * A new frame, label and scroll pane are created on each showInvertedLabel call, so each
     * preview opens its own window.
     */
    private JFrame imageFrame = null;
    private JLabel imageLabel = null;
    private JScrollPane imageScrollpane = null;

    /**
     * Only when this is true does showInvertedLabel add a Print button below the image.
     */
    private boolean printingAllowed = false;
    private JButton btnPrint = null;
    
    /**
     * Created anew for each preview with the current width and length. addImage and addBorder draw
     * into it, and showInvertedLabel reads its image. addImage also passes it to drawImage as the
     * image observer.
     */
    LabelBitmap graphicsBitmap = null;

    /**
     * Vertical offset for the rendered image, and the base for the border's top edge (0 + 4).
     */
    private static final int TOP_OFFSET = 0;
    /**
     * Horizontal position of the rendered image inside the bitmap.
     */
    private int LEFT_OFFSET = 30;
    /**
     * Static, so the last constructor call decides the type passed to Impact2XML for every
     * instance.
     */
    private static int FORMAT_TYPE;
    
    
    /*--------------------------------------------------------------------------------
	 * name: ImpactPrintPreview
	 * parameters: widthIndex - number corresponding to the desired label width
	 *             formatType - label format type
	 *--------------------------------------------------------------------------------
	 */
    public ImpactPrintPreview(int widthIndex, int formatType) 
    {
    	FORMAT_TYPE = formatType;
        // labelLength is not known here; showPrintPreview fills it in from the label itself.
        labelBorder_width = LabelFormatConstants.GetLabelWidthBorderForPrintPreview(widthIndex);
        labelWidth = LabelFormatConstants.GetLabelWidthForPrintPreview(widthIndex);      

    }

    
    /*--------------------------------------------------------------------------------
	 * name: showPrintPreview
	 *--------------------------------------------------------------------------------
	 */
    public void showPrintPreview(LabelFormatBSI printPreviewLblFmtBSI) 
    {
   		ImpactXlate xlate = ImpactXlate.getInstance();
		// Must run before print_Preview, because both the bitmap height and the border height come
		// from labelLength.
		labelLength = xlate.getStockLengthFromSizeIdx(printPreviewLblFmtBSI.getLabelLength_idx());	
    	
    	print_Preview(printPreviewLblFmtBSI);
    }

    
    /*--------------------------------------------------------------------------------
	 * name: print_Preview
	 * parameters: lblToShow
	 *--------------------------------------------------------------------------------
	 */
    private void print_Preview(LabelFormatBSI lblToShow) 
    {
    	ImageIcon labelImage = null;
    	
    	// Create bitmap for label.
	    graphicsBitmap = new LabelBitmap(labelWidth, labelLength);
	    
	    // Null means rendering or decoding failed and the user has already been warned, so nothing
	    // more is drawn or shown.
	    labelImage = getLabelImageFromLabel(lblToShow);
	    
	    if (labelImage != null)  // if no errors
		{
			// The image is drawn first and the border on top, and only then is the finished bitmap
			// inverted and shown.
			addImage(labelImage);
		       
			addBorder();
			showInvertedLabel(lblToShow.getFormatname()); // Send to the screen, only the formatted area.
		}
    }

    
    /*--------------------------------------------------------------------------------
	 * name: addBorder
	 * processing:  adds border around the label for the print preview
	 *--------------------------------------------------------------------------------
	 */
    private void addBorder() 
    {
      	int labelBorder_xStart = 32;
    	int labelBorder_yStart = TOP_OFFSET + 4;
       	// The border runs from y = 4 to the bottom; for example, labelLength 400 gives a height of
       	// 396. A length under 4 would go negative, so a fixed 32 is used instead.
       	int labelBorder_Height = (labelLength - labelBorder_yStart);

       	if (labelBorder_Height < 0)
       		labelBorder_Height = 32;
    		
        graphicsBitmap.addGraphicRectangle(labelBorder_xStart, labelBorder_yStart, labelBorder_width, labelBorder_Height);
    }

   
    /*--------------------------------------------------------------------------------
	 * name: showInvertedLabel
	 * parameters: labelFormatName - name shown in the window title
	 *--------------------------------------------------------------------------------
	 */
    private void showInvertedLabel(String labelFormatName) 
    {    	
    	Image scaledImage;
       	ImageIcon image = null;
          
        // Render the Bitmap Static Image for the screen.
		BufferedImage staticImage;
		
		staticImage = graphicsBitmap.getImage();

		// The copy has the same pixel type as the bitmap image and is sized from labelWidth and
		// labelLength.
		BufferedImage invertedImage = new BufferedImage(labelWidth, labelLength, staticImage.getType());
	    
	    // Invert the bitmap into the image shown in the window.
	    for (int w = 0; w < staticImage.getWidth(); w++) 
	    {
	    	for (int h = 0; h < staticImage.getHeight(); h++) 
	    	{
				int pixel = staticImage.getRGB(w, h);
				// XOR with 0xFFFFFF flips the red, green and blue bits and keeps alpha; for
				// example, opaque white 0xFFFFFFFF becomes opaque black 0xFF000000.
				pixel = pixel ^ 0xFFFFFF;
		        invertedImage.setRGB(w, h, pixel);
		    }
	    }
	    
	    // Scales the width to 60 percent, and -1 keeps the aspect ratio; for example, labelWidth
	    // 800 shows 480 pixels wide with the height scaled to match.
	    scaledImage = invertedImage.getScaledInstance((int)(labelWidth * 0.6), -1, Image.SCALE_SMOOTH);
	    image = new ImageIcon(scaledImage, "Static Image");
	    
        imageFrame = new JFrame(); // The frame holding the image and the scroll bars.
	    imageLabel = new JLabel(); // The component holding the image.
	    imageScrollpane = new JScrollPane(imageLabel); // Scroll the image.
	        
	    // The label can be longer than the screen, so the window scrolls vertically only; the
	    // scaled width always fits the label, so no horizontal bar is needed.
	    imageScrollpane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
	    imageScrollpane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
	        
	    imageFrame.getContentPane().add(imageScrollpane);
	    
	    if (printingAllowed) // Add print button if required. 
		{
		    btnPrint = new JButton("Print");
		    btnPrint.addActionListener(new printListener());
	        imageFrame.getContentPane().add(btnPrint, BorderLayout.SOUTH);
		}
	    imageFrame.setTitle("Preview Impact Label: " + labelFormatName);
	        
	    imageLabel.setIcon(image);   // Then set the image to display.
	    // pack sizes the frame to the scaled image before show makes it visible.
	    imageFrame.pack();
	    imageFrame.show();
	    imageFrame.repaint();
    }

    public class printListener implements ActionListener 
    {
        @Override
        public void actionPerformed(ActionEvent e)
    	{
        	String print = "y";        	
    	}    	
    }

    /**
     * Wraps the single label in an array for Impact2XML, renders the resulting XML to image bytes,
     * and decodes them with ImageIO. On any failure it shows a localized warning with the
     * renderer's return code and its text, and returns null.
     */
    private ImageIcon getLabelImageFromLabel(LabelFormatBSI lblToRender)
	{
		ImpactLabelRenderer renderer = new ImpactLabelRenderer("GraphicsFolder");
		byte[] imageBuff;
		Image img = null;
		
		LabelFormatBSI lblList[] = new LabelFormatBSI[1];
		lblList[0] = lblToRender;
		
		String labelText = Impact2XML.emitXMLOutput(lblList, true, FORMAT_TYPE);
		
		imageBuff = renderer.loadImage(labelText);
		
		// Bytes are decoded only when the renderer reports RENDER_OK and actually returned data.
		if (renderer.returnCode() == ImpactLabelRenderer.RENDER_OK && imageBuff != null)
		{
			InputStream is = new ByteArrayInputStream(imageBuff);
			
			try
			{			
				// If reading fails, img stays null and the user is warned instead of getting an icon.
				img = ImageIO.read(is);
			}
			catch (Exception ex)
			{
				System.out.println("unable to perform Impact Print Prreview");
			}
			
			// ImageIO.read also returns null when no installed reader recognises the bytes. In
			// that case the warning carries the code that already passed the RENDER_OK check.
			if (img == null)
			{
				int rc = renderer.returnCode();
				WindowsUtils.showSimpleOKWarning(LangResource.getString("errorInRendering") + rc + "  " + renderer.returnCodeString(rc));
				return null;
			}
			
			ImageIcon icon = new ImageIcon(img);
			
			return icon;
		}
		else
		{
			// Either the render code was not RENDER_OK or no bytes came back.
			int rc = renderer.returnCode();
			String msg = LangResource.getString("errorInRendering") + rc + "  " + renderer.returnCodeString(rc);
			
			WindowsUtils.showSimpleOKWarning(msg);
			
			return null;
		}	
    }
    
    private ImageIcon getLabelImageFromLabelTest(LabelFormatBSI lblToRender)
    {
    	URL graphicURL = null;
    	
       	try
    	{ graphicURL = this.getClass().getResource("/images/splashlogo_old.gif"); }
       	
    	catch (Exception exp) 
    	{ 
    		exp.printStackTrace();

    		Logger.getInstance().log(20, 40, 
    				"FormatEditor:addGraphicsImage Exception: " +exp.getMessage()); 

    		return null;
    	}    
    	
    	return new ImageIcon(graphicURL);
    }
    
    
    /*-------------------------------------------------------------------------------
     * name: addImage - add the rendered label image to the label bitmap
     * parameters: labelImage - image to add
     --------------------------------------------------------------------------------*/
    private void addImage(ImageIcon labelImage) 
    {
    	BufferedImage graphicImage;
        int w_pix, h_pix;
       
        // ImageIcon reports -1 for an image that did not load, and BufferedImage rejects sizes
        // under 1. That exception, like any other here, is caught and ignored, so the preview then
        // shows only the border.
        w_pix = labelImage.getIconWidth();
        h_pix = labelImage.getIconHeight();
 
        try
        {
        	// A one-bit black-and-white image, so the rendered label is reduced to two colours.
        	graphicImage = new BufferedImage(w_pix, h_pix, BufferedImage.TYPE_BYTE_BINARY);
            Graphics gg = graphicImage.createGraphics();
            gg.setColor(Color.black);
            // On this fresh all-black image, XOR mode with the black/white pair inverts what is
            // drawn: white source pixels come out black and black ones white. showInvertedLabel
            // flips the colours again for display.
            gg.setXORMode(Color.white);
                        
            gg.drawImage(labelImage.getImage(), 0,0,w_pix,h_pix, graphicsBitmap);
            // Places the copy at (30, 0) in the label bitmap.
            graphicsBitmap.addGraphicImage(graphicImage, LEFT_OFFSET, TOP_OFFSET);
        }
        catch(Exception e){}
    }
}
