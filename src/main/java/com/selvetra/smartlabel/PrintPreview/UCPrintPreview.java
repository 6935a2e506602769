/*
 * Turns a label format's field list into a monochrome preview bitmap, then shows it in a Swing
 * frame with black and white swapped. print_Preview sizes a LabelBitmap from the label length
 * index and the width index, then draws each field into it by field type: text, program text,
 * nutrition text, lines and rectangles, or images. Every drawing helper writes into the shared
 * graphicsBitmap, so the bitmap must exist before any helper runs. Millimetre positions become
 * pixels through mmToPixX, mmToPixY and mmToPixDim. showInvertedLabel then inverts the pixels,
 * scales the result and puts it into a frame that is reused on later calls.
 */
package com.selvetra.smartlabel.PrintPreview;

import com.mt.genx.labelprinter.label.LabelBitmap;
import com.mt.genx.util.Logger;
import com.selvetra.smartlabel.FormatFieldConstants.LabelFieldConstants;
import com.selvetra.smartlabel.FormatFieldConstants.LabelFieldFonts;
import com.selvetra.smartlabel.FormatFieldConstants.LabelFieldNutriFax;
import com.selvetra.smartlabel.FormatFieldConstants.LabelFormatConstants;
import com.selvetra.smartlabel.LabelFieldBSI;
import com.selvetra.smartlabel.LabelFormatBSI;
import com.selvetra.smartlabel.LangResource;
import com.selvetra.smartlabel.editor.GraphicsImageComponent;
import com.selvetra.smartlabel.uccomm.UCScaleExport;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.MissingResourceException;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

/**
 * Renders a label format into a bitmap and shows it inverted in a preview frame.
 */
public class UCPrintPreview {

   /**
    * Bitmap that every add* helper draws into. A new one is made on each preview, so fields from
    * an earlier preview are not carried over.
    */
   LabelBitmap graphicsBitmap = null;
   /**
    * Bitmap height in pixels, set by print_Preview. It is read later by showInvertedLabel and by
    * the multi-line wrap-around of text above the label.
    */
   private int db_Label_Length = 0;
   /**
    * Width index passed to LabelFormatConstants to get both the bitmap width and the border width.
    */
   private int width_idx;

   /**
    * The frame, label and scroll pane are built on the first preview only and reused afterwards,
    * so later previews replace the icon and title in the same window.
    */
   private JFrame imageFrame = null;
   private JLabel imageLabel = null;
   private JScrollPane imageScrollpane=null;
   private boolean printingAllowed = false;
   private JButton btnPrint = null;


   public UCPrintPreview(int widthIndex){
     width_idx = widthIndex;
   }

   /**
    * Public entry point: builds the preview for the given format and opens or refreshes the
    * preview window.
    */
   public void showPrintPreview(LabelFormatBSI printPreviewLblFmtBSI){
           print_Preview(printPreviewLblFmtBSI);
   }

   private void print_Preview(LabelFormatBSI printPreviewLblFmtBSI){

     Double custom_Lbl_Size  = new Double(0.0);
     double custom_Lbl_Size_db = 0.0;
     // Index that picks the label length. Values 0 to 9 map to fixed lengths, and 10 or any other
     // value uses the format's custom length.
     int label_Size = printPreviewLblFmtBSI.getLabelLength_idx();

     String preview_String = "";
     // The border starts at a fixed pixel origin (32, 4). Its width comes from the width index,
     // and its height is set in the switch below.
     int labelBorder_width  =  LabelFormatConstants.GetLabelWidthBorderForPrintPreview(width_idx);
     int labelBorder_Height = 0;
     int labelBorder_xStart =  32;
     int labelBorder_yStart = 4;

        /* select the label length in db and the height of the border from the label length index */
        switch (label_Size){
           case 0 :
             // For each fixed index the border height is six pixels less than the bitmap height.
             // For example, index 0 gives a 382-pixel bitmap with a 376-pixel border.
             db_Label_Length = 382;

             labelBorder_Height = 376;
             break;

           case 1 :
             db_Label_Length = 423;

             labelBorder_Height = 417;
             break;

           case 2 :
             db_Label_Length = 483;

             labelBorder_Height = 477;
             break;

           case 3 :
             db_Label_Length = 665;

             labelBorder_Height = 659;
             break;

           case 4 :
             db_Label_Length = 745;

             labelBorder_Height = 739;
             break;

           case 5 :
             db_Label_Length = 846;

             labelBorder_Height = 840;
             break;

           case 6 :
             db_Label_Length = 946;

             labelBorder_Height = 940;
             break;

           case 7 :
             db_Label_Length = 1027;

             labelBorder_Height = 1021;
             break;

           case 8 :
             db_Label_Length = 2015;

             labelBorder_Height = 2009;
             break;

           case 9 :
             // Index 9 uses the same sizes as index 0.
             db_Label_Length = 382;

             labelBorder_Height = 376;
             break;

           case 10 :   // custom length
             custom_Lbl_Size = printPreviewLblFmtBSI.getCustomLabelLength();

             // The custom length is converted by UCScaleExport, and intValue truncates the
             // fraction, so 500.9 becomes 500. The border is then drawn 150 pixels shorter than
             // the bitmap.
             custom_Lbl_Size_db = UCScaleExport.convert_2_db_size_in_mm(custom_Lbl_Size);
             db_Label_Length = new Double(custom_Lbl_Size_db).intValue();

             labelBorder_Height = db_Label_Length - 150 ;
             break;

           default:                  // custom length
             custom_Lbl_Size = printPreviewLblFmtBSI.getCustomLabelLength();

             custom_Lbl_Size_db = UCScaleExport.convert_2_db_size_in_mm(custom_Lbl_Size);
             db_Label_Length = new Double(custom_Lbl_Size_db).intValue();

             labelBorder_Height = db_Label_Length - 150 ;
             break;
        }

        /*create bitmap object for the size in db*/
        graphicsBitmap = new LabelBitmap(LabelFormatConstants.GetLabelWidthForPrintPreview(width_idx), db_Label_Length);

        // Each element is cast to LabelFieldBSI. The field identifier's type and number decide how
        // the field is drawn.
        ArrayList fields = printPreviewLblFmtBSI.getLabelFieldList();
        String labelFormatName = "";
        ArrayList arrayList = printPreviewLblFmtBSI.getPgmTextList();
        String pgText;

        for(int j=0;j<fields.size();j++){
          LabelFieldBSI lBSI = (LabelFieldBSI)fields.get(j);
          LabelFieldBSI.FieldIdentifier fi = lBSI.getFieldIdentifier();

              // A zero width is raised to 1 mm, which is 1 pixel after mmToPixDim, so text
              // breaking and justification get a non-zero field width. This changes the caller's
              // field object.
              if(lBSI.getWidth_mm() == 0) lBSI.setWidth_mm(1);

         int field_number = fi.field_num;
         int field_type = fi.field_type;
         // The format name is read inside the loop, so a format with no fields gets an empty name
         // in the window title.
         labelFormatName = printPreviewLblFmtBSI.getFormatname();

         // A display string is computed for every field, but only variable and legend fields use
         // it.
         preview_String = getPreviewString(field_number, field_type, lBSI);

                  switch(field_type){
                    case 1:  // variable field
                    case 2:  // legend field
                      {
                                  switch(field_number){
                                      case 0x11: // Barcode
                                        {
                                        addGraphicsImage(lBSI);
                                        break;
                                        }
                                     default:
                                       {
                                        LabelFieldFonts.buildFont(lBSI,5);
                                          addLabelText(preview_String, lBSI);
                                          break;
                                       }
                                   }
                             break;

                      }

                    case 3:  //program text
                        {
                          // The raw program text, indexed by the field number, is kept when no
                          // "pt."-prefixed translation exists.
                          pgText = (String)arrayList.get(fi.field_num);

                           try{
                             pgText = LangResource.getString("pt." + (String)arrayList.get(fi.field_num));
                           }catch(MissingResourceException ex){}
                          addLabelText(pgText, lBSI);
                          break;
                         }

                    case 4:  // NutriFacts Field
                        {
                          LabelFieldBSI.FieldIdentifier lf = lBSI.getFieldIdentifier();

                          // NutriFacts numbers 4 and 5 are drawn as images. All other NutriFacts
                          // numbers are drawn as translated text.
                          if((lf.field_num == 4) || (lf.field_num == 5)){
                            addGraphicsImage(lBSI);
                          }
                          else{
                            preview_String = LangResource.getString("nf." + LabelFieldNutriFax.getNutriFactsDisplayString( field_number, 5));
                            // The width is temporarily set to the full preview width so the text
                            // is not cut to the field's own width, then set back to 1.
                            lBSI.setWidth_mm(LabelFormatConstants.GetLabelWidthForPrintPreview(width_idx));
                            addLabelText(preview_String, lBSI);
                            lBSI.setWidth_mm(1);
                          }
                          break;
                        }

                    case 5:  // graphic lines and rectangles
                        {
                          addGraphics(lBSI);
                          break;

                        }

                    case 6:  // graphic image
                        {
                          addGraphicsImage(lBSI);
                          break;
                        }

                    default:
                        break;
                 }//end of switch(field_type)
        }


        /*draw the border to show the label size*/
         graphicsBitmap.addGraphicRectangle(labelBorder_xStart,labelBorder_yStart, labelBorder_width, labelBorder_Height);

         showInvertedLabel(graphicsBitmap,labelFormatName);
   }

   private void showInvertedLabel(LabelBitmap currentlabelBitmap, String labelFormatName) {

     // The bitmap's own image is copied into a new image of the same type, so the LabelBitmap
     // itself is left unchanged.
     BufferedImage staticImage = currentlabelBitmap.getImage();
     int width = LabelFormatConstants.GetLabelWidthForPrintPreview(width_idx);
     int height = db_Label_Length;

      //Get the same type of image as the one we want to mask
     BufferedImage combinedImage = new BufferedImage(width,height,staticImage.getType());

      // invert the colours of every pixel
      for(int x = 0; x < staticImage.getWidth(); x++)
          for(int y = 0; y < staticImage.getHeight(); y++) {
              int rgb = staticImage.getRGB(x, y);

              // rgb|rgb is just rgb. The XOR then flips the 24 colour bits and keeps alpha, so
              // 0xFF000000 (black) becomes 0xFFFFFFFF (white).
              int o = rgb|rgb;
              o = o ^ 0xFFFFFF;

              combinedImage.setRGB(x, y, o);
          }

      // The image is shrunk to 60 percent of the label width. For example, 500 pixels becomes 300,
      // and a height of -1 keeps the aspect ratio.
      Image scaled = combinedImage.getScaledInstance((int)(width*0.6), -1, Image.SCALE_SMOOTH);

      ImageIcon image = new ImageIcon(scaled, "Static Image");
      if (imageFrame == null) {
        imageFrame = new JFrame();
        imageLabel = new JLabel();
        imageScrollpane = new JScrollPane(imageLabel);
        imageScrollpane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        imageScrollpane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        imageFrame.getContentPane().add(imageScrollpane);
        // The Print button is added only if printingAllowed is true when the frame is first built.
        // Later calls do not add it.
        if (printingAllowed) {

          btnPrint = new JButton("Print");
          btnPrint.addActionListener(new printListener());
          imageFrame.getContentPane().add(btnPrint, BorderLayout.SOUTH);

        }
      }
      // The translated title text is followed directly by the format name.
      imageFrame.setTitle(LangResource.getString("title.preview_label") + labelFormatName);
      imageLabel.setIcon(image);
      // pack resizes the frame to the new icon on every call, so labels of different lengths each
      // get a fitting window.
      imageFrame.pack();
      imageFrame.show();
      imageFrame.repaint();


  }

    public class printListener implements ActionListener {
     public void actionPerformed(ActionEvent e) {

       String print = "y";
    }

  }

    /**
     * The type-specific display key is looked up with an "lf." prefix. If the key is missing, the
     * untranslated key is returned, and types other than 1 and 2 look up the bare prefix.
     */
    private String getPreviewString(long field_number, long field_type, LabelFieldBSI lBSI){

     String displayString = "";

     int fieldNum = (int)field_number;
     int fieldType = (int) field_type;
     int formatType = 5;

     switch(fieldType){
       case 1:
         {
           // Variable-field text also depends on the field's width and height, cast to int.
           displayString = LabelFieldConstants.getVariableFieldDisplayString(fieldNum, formatType, (int)lBSI.width, (int)lBSI.height);
           break;
         }
       case 2:
         {
            displayString = LabelFieldConstants.getLegendDisplayString(fieldNum, formatType);
            break;
         }
       default:
         {
           break;
         }
     }

     try{
           displayString = LangResource.getString("lf." + displayString);
     }catch(MissingResourceException ex){}
     return displayString;
  }

   private void addLabelText(String display_String, LabelFieldBSI lBSI){

     int top,left,outx,outy, fieldwidth;
     LabelFieldBSI.FieldIdentifier fi = lBSI.getFieldIdentifier();
     // NutriFacts fields and variable field 21 are forced to one line before the height check, so
     // they never take the multi-line path.
     if((fi.field_type == 4) || ((fi.field_type == 1) && (fi.field_num == 21))){
           lBSI.setHeight(new Long(1));
     }

     // Any field with a height above 1 is handed to the multi-line routine, and this method stops
     // there.
     if(lBSI.getHeight()> 1){
            addLabelMultiLineText(display_String, lBSI);
       return;
     }

     // Top and left are in pixels. For example, left 10 mm gives round(10*0.8+30) = 38, and top 10
     // mm gives 8.
     top = mmToPixY(new Long(lBSI.getTop()).intValue());
     left =  mmToPixX(new Long(lBSI.getLeft()).intValue());

     Font font = LabelFieldFonts.buildFont(lBSI,5);
     Graphics2D g2 = graphicsBitmap.getGraphics2D();
     FontMetrics fm = g2.getFontMetrics(font);

     /*determine the length of the string and break the string into width according to decoded field-width*/
     fieldwidth = mmToPixDim(new Long(lBSI.getWidth_mm()).intValue());
     String data = display_String;
     if(data.length()>0){
       /*cut the string to the part that fits into the field width*/
       Vector multiTextLines = breakIntoLines(data, fieldwidth, fm,true);
       // breakIntoLines with singleLine true returns only the first line. The text is cut to that
       // line's length, so any part that does not fit is dropped rather than wrapped.
       String tmpStr = (String)multiTextLines.get(0);
       if(data.length() > tmpStr.length()){
         data = data.substring(0,tmpStr.length());
       }
     }

     /*if horizontal justification is set to center, calculate the center position of the text*/
      if(lBSI.getH_just() == 1){
        // Centering splits the free space evenly. A 50 mm field is 40 pixels wide, so a 30-pixel
        // string gets extra = 5. Rotated text shifts up instead of right.
        int extra = (mmToPixDim(lBSI.getWidth_mm()) - fm.stringWidth(data))/2;

        /*set the new position of the text*/
        if(lBSI.getRotation() == 0)left += extra;
        else top -= extra;
     }
      else if(lBSI.getH_just() == 2){
        // Right justification moves the text by all of the free space. A string wider than the
        // field gives a negative shift.
        int extra = (mmToPixDim(lBSI.getWidth_mm()) - fm.stringWidth(data));
        if(lBSI.getRotation() == 0)left += extra;
        else top -= extra;
      }


     if(lBSI.getRotation() == 0){
       // The baseline sits 80 percent of the font ascent below the field top, so a 20-pixel ascent
       // puts it 16 pixels down.
       outy = top + (int)(fm.getAscent() * .8f); /*top of the text field + vertical height of text*/

       outx = left;
     }
     else{
        // For rotated text the start point moves down by the field width, so the text runs upward
        // from the bottom of the field.
        top =  top + mmToPixDim(lBSI.getWidth_mm());
        outy =  top;
        outx = left + (int)(fm.getAscent() * .8f); /*top-down*/
     }

     // A baseline at or above the top edge is not drawn. The multi-line routine wraps such text
     // instead.
     if(outy <= 0){
       return;
     }
     graphicsBitmap.addText(data, outx, outy, (int)lBSI.getRotation(), 1, font);

     // addChange is given the vertical band the text covers. For rotated text that band is the
     // field width ending at top, clipped at 0 when top is smaller than that width.
     if(lBSI.getRotation()==0)graphicsBitmap.addChange(top, fm.getHeight());
     else{
          int height1 = mmToPixDim(lBSI.getWidth_mm());
          int top1 = 0;
          if(top <= height1){
            top1 = 0;
            height1 = top;
          }
          else top1 = top - height1;
          graphicsBitmap.addChange(top1,height1);
      }
    }

   /**
    * Draws a text field as several lines, one per unit of field height, and wraps each line to the
    * field width.
    */
   private void addLabelMultiLineText(String display_String, LabelFieldBSI lBSI){

     int top,left,outx,outy, fieldwidth, line;
     int preservedTop, preservedLeft;
     String currentTextString;

     top = mmToPixY(new Long(lBSI.getTop()).intValue());
     left =  mmToPixX(new Long(lBSI.getLeft()).intValue());

     // Each line's justification starts again from these saved field coordinates.
     preservedTop = top;
     preservedLeft = left;

     Font font = LabelFieldFonts.buildFont(lBSI,5);
     Graphics2D g2 = graphicsBitmap.getGraphics2D();
     FontMetrics fm = g2.getFontMetrics(font);

     /*determine the length of the string and break the string into width according to decoded field-width*/
     fieldwidth = mmToPixDim(new Long(lBSI.getWidth_mm()).intValue());

     g2.getFontRenderContext();

     String data = display_String;
     String tmpStr = display_String;

     LabelFieldBSI.FieldIdentifier fi = lBSI.getFieldIdentifier();
     // Barcode fields (0x11) are skipped entirely, so this routine draws nothing for them.
     if(fi.field_num != 0x11){

       /*repeat the text once per line of the field height*/
       for(int z=1; z<lBSI.getHeight();z++){

           // The display string is repeated once per height unit. For a height of 3, "AB" becomes
           // "AB\nAB\nAB", so every line shows the same text.
           tmpStr += '\n';
           tmpStr += display_String;
       }

       // Carriage returns become newlines so that breakIntoLines treats them as hard line breaks.
       StringBuffer buffer = new StringBuffer(tmpStr.replace('\r','\n'));

    /*Once a buffer for multiple lines has been formed, do the final formating; this is similar to SingleLine processing*/
    Vector multiTextLines = breakIntoLines(buffer.toString(), fieldwidth, fm, false);


     // At most height lines are drawn, even when wrapping produces more.
     for(line = 0; line<multiTextLines.size() && line < lBSI.getHeight(); line++){
       currentTextString =  (String)multiTextLines.get(line);
       top = preservedTop;   /*every line starts from the original position of the field*/
        left = preservedLeft;

       if(currentTextString != null && currentTextString.length() > 0){

         /*if horizontal justification is set to center, calculate the center position of the text*/
          if(lBSI.getH_just() == 1){
            int extra = (mmToPixDim(lBSI.getWidth_mm()) - fm.stringWidth(currentTextString))/2;

            /*set the new position of the text*/
            if(lBSI.getRotation() == 0)left += extra;
            else top -= extra;
          }
           else if(lBSI.getH_just() == 2){
            int extra = (mmToPixDim(lBSI.getWidth_mm()) - fm.stringWidth(currentTextString));
            if(lBSI.getRotation() == 0)left += extra;
            else top -= extra;
          }

         if(lBSI.getRotation() == 0){ /*top of the text field + vertical height of text*/
           outy = top + line*fm.getHeight() + (int)(fm.getAscent() * .8f);
           outx = left;
         }
         else{
            // Rotated lines stack to the right: outx grows by one font height per line, while outy
            // stays at the bottom of the field.
            top =  top + mmToPixDim(lBSI.getWidth_mm());
            outy =  top;
            outx =  left + line*fm.getHeight() + (int)(fm.getAscent() * .8f); /*+ height of one line * line count*/
         }
          if(outy <= 0){

            // A baseline at or above the top edge is moved down by the full bitmap height, so the
            // line appears near the bottom of the label instead of being dropped.
            outy = outy + this.db_Label_Length;
          }
         graphicsBitmap.addText(currentTextString, outx, outy, (int)lBSI.getRotation(), 1, font);

         // The changed band for each unrotated line is offset by the same per-line step as its
         // baseline.
         if(lBSI.getRotation()==0) graphicsBitmap.addChange(top + line*fm.getHeight(), fm.getHeight());
         else{
          int height1 = mmToPixDim(lBSI.getWidth_mm());
          int top1 = 0;
          if(top <= height1){
            top1 = 0;
            height1 = top;
          }
          else top1 = top - height1;
          graphicsBitmap.addChange(top1,height1);
         }
       }
     }
   }
}


   /**
    * Draws line and rectangle fields by field number: 0 is a horizontal line of the field width
    * and 1 is a vertical line of the field height. Numbers 3 and 4 are an outlined and a filled
    * rectangle, and any other number draws nothing.
    */
   private void addGraphics(LabelFieldBSI lBSI){

    int height = 0;
    int xStart = mmToPixX(new Long(lBSI.getLeft()).intValue());
    int yStart = mmToPixY(new Long(lBSI.getTop()).intValue());

    // Height and width are scaled without an offset because they are sizes, not positions.
    height = mmToPixDim(new Long(lBSI.getHeight()).intValue()) ;
    int width = mmToPixDim(new Long(lBSI.getWidth()).intValue());
    LabelFieldBSI.FieldIdentifier fi = lBSI.getFieldIdentifier();

    switch( fi.field_num ){
        case 0:
            graphicsBitmap.addGraphicLine (xStart, yStart, xStart + width, yStart);
            break;
        case 1:
            graphicsBitmap.addGraphicLine (xStart, yStart, xStart, yStart + height);
            break;
        case 3:
            graphicsBitmap.addGraphicRectangle (xStart, yStart, width, height);
            break;
        case 4:
            graphicsBitmap.addGraphicFilledRectangle (xStart, yStart, width, height);
            break;
    }
   }


   /**
    * Picks either a named built-in graphic or an image URL from the field type, number and
    * rotation, then places it at the field's pixel position. Rotation 1 selects the vertical
    * variant of a named graphic.
    */
   private void addGraphicsImage(LabelFieldBSI lBSI){

      LabelFieldBSI.FieldIdentifier fi = lBSI.getFieldIdentifier();

      int field_type = fi.field_type;
      int field_num = fi.field_num;


      GraphicsImageComponent fg_comp = null;
      fg_comp = new GraphicsImageComponent();

      String graphicName = "";
      URL url = null;
      if(field_type == 6) {

       // Graphic-image numbers 0 to 3 map to named graphics. Numbers 5 and 6 use a fixed large
       // graphic URL, and number 4 loads the user file in the field's graphic path.
       if(field_num == 0 || field_num == 1){

            if(lBSI.getRotation() == 1)graphicName = fg_comp.graphic_image_12_v_name ;
            else graphicName = fg_comp.graphic_image_12_name;
           }
        else if(field_num == 2){

          if(lBSI.getRotation() == 1)graphicName = fg_comp.graphic_image_3_v_name ;
          else graphicName = fg_comp.graphic_image_3_name;
           }
        else if(field_num == 3 ){

          if(lBSI.getRotation() == 1)graphicName = fg_comp. graphic_image_4_v_name ;
          else graphicName = fg_comp.graphic_image_4_name;
           }
        else if(field_num == 5 ||field_num == 6 ) url = fg_comp.graphic_image_largeG;
        else if(field_num ==4){
          try{
              // A bad graphic path is logged, and url stays null, so the error branch at the end
              // runs.
              url = new File(lBSI.getGraphicPath()).toURL();
            }catch(Exception exp){
              exp.printStackTrace();
               Logger.getInstance().log(20, 40, "FormatEditor:addGraphicsImage Exception: " + exp.getMessage());
            }
         }
        }
        else if(field_type == 1){

          // The variable-field barcode (17) is shown as a placeholder image from the /images
          // resources, chosen by rotation.
          if(field_num == 17){
            if(lBSI.getRotation() == 1 ) url = this.getClass().getResource("/images/" + fg_comp.graphic_image_bcv_name);
            else url = this.getClass().getResource("/images/" + fg_comp.graphic_image_bch_name);
          }
        }
        else if(field_type ==4){
          // NutriFacts image fields 4 and 5 load placeholder images from the /labelimages
          // resources.
          if(field_num ==4 )url = this.getClass().getResource("/labelimages/" + fg_comp.graphic_image_fuf1_name);
          else if(field_num == 5) url = this.getClass().getResource("/labelimages/" + fg_comp.graphic_image_fuf4_name);
        }

        // A named graphic takes priority over a URL. The bitmap draws it inverted at the field
        // origin at its own size.
        if( graphicName != null && graphicName.length() > 0 ) {
            graphicsBitmap.addInvertedGraphicImage( graphicName, mmToPixX((int)lBSI.getLeft()), mmToPixY((int)lBSI.getTop()));
        }
       else if( url != null ) {
        ImageIcon graphicIcon = new ImageIcon(url);
        int w_pix = mmToPixDim((int)lBSI.getWidth());
        int h_pix = mmToPixDim((int)lBSI.getHeight());
        // URL images are scaled into a 1-bit image sized to the field. For example, a 25 by 10 mm
        // field gives 20 by 8 pixels.
        BufferedImage graphicImage = new BufferedImage(w_pix, h_pix,BufferedImage.TYPE_BYTE_BINARY);
        Graphics g = graphicImage.createGraphics();
        g.setColor(Color.black);
        // Drawing uses XOR mode against white, so the image is blended into the binary image
        // rather than simply painted over it.
        g.setXORMode(Color.white);

          if(lBSI.getRotation() == 1 ) {

              ((Graphics2D)g).rotate(Math.toRadians(270));
               // After a 270-degree rotation, the box from x -h_pix to 0 and y 0 to w_pix maps
               // onto the w_pix by h_pix image. That is why the draw starts at -h_pix with its
               // width and height swapped.
               g.drawImage(graphicIcon.getImage(),-h_pix, 0, h_pix, w_pix, graphicsBitmap);
          } else g.drawImage(graphicIcon.getImage(),0, 0, w_pix, h_pix, graphicsBitmap);
         graphicsBitmap.addGraphicImage(graphicImage,mmToPixX((int)lBSI.getLeft()), mmToPixY((int)lBSI.getTop()));
       } else Logger.getInstance().log(20, 40, "Error getting Image File: " + fg_comp.graphic_image_logo.toString());
   }


   /** offset in pixels **/
   private final static int TOP_OFFSET = 0;
   /**
    * Pixels added on the left so fields line up inside the border, which starts at x 32.
    */
   private int LEFT_OFFSET = 30;

    /** pixels per mm in the preview **/
    private static final float MM_TO_PIX = 0.8f;


    /**
     * Converts a horizontal position. For example, 20 mm becomes round(16+30) = 46.
     */
    private int mmToPixX(int mm) {
      return Math.round(mm*MM_TO_PIX+LEFT_OFFSET);
    }

    /**
     * Converts a vertical position with no offset, so 20 mm becomes 16.
     */
    private int mmToPixY(int mm) {
        return Math.round(mm*MM_TO_PIX+TOP_OFFSET );
    }

    /**
     * Converts a length without offset. For example, 3 mm becomes round(2.4) = 2, and 1 mm becomes
     * 1.
     */
    private int mmToPixDim(int mm) {
        return Math.round(mm*MM_TO_PIX);
    }


   /**
    * Breaks the text into lines that fit into the given width, preferring spaces and newlines as break points.
    */
   private Vector breakIntoLines(String input, int width, FontMetrics fm ,boolean singleLine) {
       // fromIndex marks where the next line starts. It becomes -1 when the text is used up or
       // when not even one character fits.
       int fromIndex = 0;
       int pos = 0;
       Vector lines = new Vector();
       String text = input;

       // Find occurrences of natural delimiters; break on those.
       while (fromIndex!=-1){

           // skip spaces
           while (fromIndex<text.length() && text.charAt(fromIndex)==' '){
               fromIndex++;
               if (fromIndex>=text.length())
                   break;
           }

           // Each pass tries to extend the line word by word, starting at the first non-space
           // character.
           pos = fromIndex;
           int bestpos = -1;
           String largestString = null;

           // ----- Algorithm -----
           // Add word after word (delimited by spaces) as long as the
           // string stays shorter than the allowed width. A hard newline
           // ends the line; it is skipped but not added to the string.
           // When the end of the input is reached (pos == -1) the rest of
           // the text is taken.

           for (; pos>=fromIndex; pos++){
               boolean bHardNewline = false;
               // The nearer of the next newline and the next space ends the candidate. A newline
               // ends the line outright.
               int newlinePos = text.indexOf('\n', pos);
               int spacePos = text.indexOf(' ', pos);

               if (newlinePos != -1 && (spacePos == -1 || (spacePos !=-1 && newlinePos < spacePos))){
                  pos = newlinePos;
                  bHardNewline = true;
               }
               else{
                  pos = spacePos;
                  bHardNewline = false;
               }
               // When no delimiter remains, the candidate runs to the end of the text.
               if (pos == -1){
                  input = text.substring(fromIndex);
               }
               else
                  input = text.substring(fromIndex, pos);

               // The width test is strict. With 10-pixel characters and width 50, "AB" (20) fits
               // but "AB CD" (50) does not, so the line is "AB" and the next pass starts at the
               // space.
               if (fm.stringWidth(input) < width){
                  largestString = input;
                  bestpos = pos;
                  if (bHardNewline){
                     // If a hard newline, add one to the best position
                     // to skip over the newline character.
                     bestpos++;
                  }

                  // Reaching the end of the text leaves bestpos at -1, which sets fromIndex to -1
                  // and ends the outer loop after this line.
                  if (pos == -1 || bHardNewline)
                     break; // We can't go any further
               }
               else{
                  break;
               }

          } // end for

           // If even the first word is too wide, fall back to cutting by character width. When not
           // even one character fits (width 0 or a character wider than the field) nothing more can
           // be placed: the empty line is added and wrapping ends.
           if (largestString == null) {
               // There wasn't a natural delimiter we could stop at.
               // Let's change tactics and include enough characters
               // such that the string does not exceed the width. The
               // next iteration will automatically continue at whatever
               // position we are at.
               int totalWidth = 0;
               // Characters are added while the total stays below the width. With width 25 and
               // 10-pixel characters, two characters fit.
               int oneCharWidth = 0;
               for (pos=fromIndex; pos < text.length(); pos++) {
                   oneCharWidth = fm.charWidth(text.charAt(pos));
                   if (totalWidth+oneCharWidth >= width)
                       break;
                   totalWidth += oneCharWidth;
               }
               // When nothing fits, an empty string is added and fromIndex becomes -1, so wrapping
               // stops instead of looping forever.
               lines.addElement(text.substring(fromIndex, pos));
               fromIndex = (pos == fromIndex) ? -1 : pos;
           }
           else {
               lines.addElement(largestString);
               fromIndex = bestpos;
           }
          // In single-line mode only the first line is returned.
          if(singleLine && lines.size()>0)return lines;
       } // end while

       // Trailing spaces leave a final pass on an empty remainder. Because "" has width 0, that
       // pass adds an empty last line.
       return lines;
   }


}
