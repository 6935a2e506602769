/*
 * Supplies the graphic shapes a panel offers: localized display names, and template LabelFieldBSI
 * records for a chosen shape. A panel position indexes graphicFN to get a field number, and that
 * number matches the public int constants. Field number 2 (D_LINE) is absent from graphicFN and
 * both name arrays, so the diagonal line is never offered.
 */
package com.selvetra.smartlabel.FormatFieldConstants;

import com.selvetra.smartlabel.LabelFieldBSI;
import com.selvetra.smartlabel.LangResource;

import java.util.MissingResourceException;
import java.util.Vector;

public class LabelFieldGraphic {

    private static String H_Line = "H_Line";
    private static String V_Line = "V_Line";
    private static String D_Line = "D_Line";
    private static String Box    = "Box";
    private static String Fill_Box	= "Fill_Box";
    private static String Ellipse	= "Ellipse";
    private static String Fill_Ellipse	= "Filled_Ellipse";
    private static String Fill_Rnd_Rec = "Filled_Round_Rectangle";
    private static String Rnd_rec	= "Round_Rectangle";

    /**
     * Position i here, position i in entitynmGraphics and position i in graphicFN describe the
     * same shape, so the three arrays must change together.
     */
    private static final String[] listOfGraphicsPanelEntities={H_Line,
                                                               V_Line,
                                                               Box,
                                                               Fill_Box,
                                                               Ellipse,
                                                               Fill_Ellipse,
                                                               Rnd_rec,
                                                               Fill_Rnd_Rec};

    private static final String[] entitynmGraphics = {H_Line,
                                                      V_Line,
                                                      Box,
                                                      Fill_Box,
                                                      Ellipse,
                                                      Fill_Ellipse,
                                                      Rnd_rec,
                                                      Fill_Rnd_Rec};

    public static final int H_LINE			= 0;
    public static final int V_LINE	        = 1;
    public static final int D_LINE 			= 2;
    public static final int BOX  		    = 3;
    public static final int FILL_BOX        = 4;
    public static final int ELLIPS			= 5;
    public static final int FILL_ELLIPS	    = 6;
    public static final int RND_REC  		= 7;
    public static final int FILL_RND_REC	= 8;

    /*
     * Array matches index of entities - gives field number
     */
    private static final int[] graphicFN={0,
                                          1,
                                          3,
                                          4,
                                          5,
                                          6,
                                          7,
                                          8,
                                          };
    /**
     * Each name is looked up under a "g." key. When that lookup throws MissingResourceException,
     * the raw key is listed instead, so the list always has one entry per shape.
     */
    public static Vector getListOfGraphicEntities() {
        Vector list = new Vector();
        for (int i = 0; i < listOfGraphicsPanelEntities.length; i++) {
            try {

                    list.add(LangResource.getString("g." + listOfGraphicsPanelEntities[i]));
            }
            catch (MissingResourceException e) {
                list.add(listOfGraphicsPanelEntities[i]);
            }
        }
        return list;
    }

    /*
     * Passing the field number finds returns a string for the graphic typ
     */
    protected static String getGraphicEntityName (int fieldNum){
        // Reverse lookup from field number to the key name. Field number 2, or any number not in
        // graphicFN, gives null.
        for (int idx=0;idx<graphicFN.length;idx++){
            if (graphicFN[idx] == fieldNum)
                return entitynmGraphics[idx];
        }
        return null;
    }

    /**
     * Maps a panel position to its field number, for example position 2 gives 3 (BOX). Positions
     * outside 0..7 give null.
     */
    public static LabelFieldBSI getGraphicBSIFromIndex(int index) {

        if ((index < 0) || (index >= graphicFN.length))
            return null;

        int fieldNum = graphicFN[index];
        return getGraphicBSI(fieldNum);
    }

    private static LabelFieldBSI getGraphicBSI(int field_num) {

        LabelFieldBSI graphics = new LabelFieldBSI();
    
        // The identifier is fetched, changed and then written back with setFieldIdentifier, so the
        // change holds whether or not the getter returns a copy.
        LabelFieldBSI.FieldIdentifier fI = graphics.getFieldIdentifier();
        
        fI.field_type = 5;    //graphic field type
        fI.field_num  = field_num;
        
        graphics.setFieldIdentifier(fI);

        graphics.setTop((long)0);
        graphics.setLeft((long)0);
        graphics.setThickness(1);

        // Lines get a thin 8 px cross dimension: vertical lines are 8 by 100 and horizontal lines
        // are 300 by 8. Every other shape starts as a 100 by 100 square at the origin.
        if (field_num == V_LINE){
            graphics.setHeight(100);
            graphics.setWidth(8);
        }
        else if (field_num == H_LINE){
                
            graphics.setWidth(300);
            graphics.setHeight(8);
        }
        else{
            graphics.setHeight(100);
            graphics.setWidth(100);
        }

        return graphics;
    }
}
