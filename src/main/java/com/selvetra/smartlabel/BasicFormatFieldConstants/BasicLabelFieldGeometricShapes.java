/*
 * Holds the nine geometric shape names with their shape numbers 0 to 8, and turns a geometric
 * component into a label field. getGeomentricShapesBSIFrom copies the component with its shape
 * name trimmed, matches that name against the name constants to pick a shape number, and hands
 * both to getBSI, which sets the field type, position and default size. getListOfGraphicEntities
 * gives display text for the same nine shapes in number order, falling back to the raw name when
 * no translation exists. The geoShape map stays empty until initGeoMap is called.
 */
package com.selvetra.smartlabel.BasicFormatFieldConstants;

import com.selvetra.smartlabel.Basic.BasicScaleConfigComponentDAO.Model.Tab.Component;
import com.selvetra.smartlabel.Basic.BasicScaleConfigComponentDAO.Model.Tab.Component.GeometricField;
import com.selvetra.smartlabel.LabelFieldBSI;
import com.selvetra.smartlabel.LangResource;

import java.util.HashMap;
import java.util.MissingResourceException;
import java.util.Vector;

public class BasicLabelFieldGeometricShapes 
{
	/**
	 * These strings are both the names a component's shape is matched against and, after the "g."
	 * prefix, the keys looked up for display text.
	 */
	public static String H_Line = "Line";
	public static String V_Line = "VLine";
	public static String D_Line = "Diagonal Line";
	public static String Fill_Box = "Filled Rectangle";
	public static String Box = "Rectangle";
	public static String Ellipse = "Ellipse";
	public static String Fill_Ellipse = "Filled Ellipse";
	public static String Rnd_Rec = "Round Rectangle";
	public static String Fill_Rnd_rec = "FilledRound Rectangle";
		
	/**
	 * The order follows the shape numbers 0 to 8, so an index in the display list equals its shape
	 * number.
	 */
	private static final String[] listOfGraphicsPanelEntities = { H_Line, V_Line, D_Line, Box, Fill_Box,
				Ellipse, Fill_Ellipse, Rnd_Rec, Fill_Rnd_rec 
	};
	
	public static final int H_LINE = 0;
	public static final int V_LINE = 1;
	public static final int D_LINE = 2;
	public static final int BOX = 3;	
	public static final int FILL_BOX = 4;
	public static final int ELLIPS = 5;
	public static final int FILL_ELLIPS = 6;
	public static final int RND_REC = 7;
	public static final int FILL_RND_REC = 8;
	
	private static final int[] graphicFN = { H_LINE, V_LINE, D_LINE, BOX, FILL_BOX,
			ELLIPS, FILL_ELLIPS, RND_REC, FILL_RND_REC
	};
	
	/**
	 * Empty until initGeoMap runs; calling it again only rewrites the same nine entries.
	 */
	public static HashMap<Integer, String> geoShape = new HashMap<Integer, String>();
	
	public static void initGeoMap(){
		geoShape.put(H_LINE, H_Line);
		geoShape.put(V_LINE, V_Line);
		geoShape.put(D_LINE, D_Line);
		geoShape.put(BOX, Box);
		geoShape.put(FILL_BOX, Fill_Box);
		geoShape.put(ELLIPS, Ellipse);
		geoShape.put(FILL_ELLIPS , Fill_Ellipse );
		geoShape.put(RND_REC, Rnd_Rec);
		geoShape.put(FILL_RND_REC , Fill_Rnd_rec );
	}	
	
	public static Vector getListOfGraphicEntities() {
		Vector list = new Vector();

		for (int i = 0; i < listOfGraphicsPanelEntities.length; i++) {
			try {
				// Looks up a key such as "g.Rectangle"; a missing key throws
				// MissingResourceException, which is caught below.
				list.add(LangResource.getString("g." + listOfGraphicsPanelEntities[i]));
			} catch (MissingResourceException mre) {
				// add non-internationalized entity name
				list.add(listOfGraphicsPanelEntities[i]);
			}
		}
		return list;
	}
	
	/**
	 * Copies the component with a trimmed shape name and maps that name to a shape number. A name
	 * with no match keeps 0 and so takes the H_LINE size.
	 */
	public static LabelFieldBSI getGeomentricShapesBSIFrom(Component component) {
		Component newComp = new Component();		
		GeometricField gf = new GeometricField();
		// A null geometric field or null shape name ends in a NullPointerException here.
		gf.setGeometricShape(component.getGeometricField().getGeometricShape().trim());
		newComp.setGeometricField(gf);
		for (int i = 0; i < component.getPresentedName().size(); i++) {
			newComp.getPresentedName().add(component.getPresentedName().get(i));
		}
		int graphic_num = 0;
		// Matching is exact and case-sensitive: " Rectangle " trims to "Rectangle" and gives 3,
		// while "rectangle" matches nothing and keeps 0.
		String geometricShape = newComp.getGeometricField().getGeometricShape().trim();
		if(geometricShape.equals(H_Line)){
			graphic_num = 0;
		}else if(geometricShape.equals(V_Line)){
			graphic_num = 1;
		}else if(geometricShape.equals(D_Line)){
			graphic_num = 2;
		}else if(geometricShape.equals(Box)){
			graphic_num = 3;	
		}else if(geometricShape.equals(Fill_Box)){
			graphic_num = 4;
		}else if(geometricShape.equals(Ellipse)){
			graphic_num = 5;
		}else if(geometricShape.equals(Fill_Ellipse)){
			graphic_num = 6;
		}else if(geometricShape.equals(Rnd_Rec)){
			graphic_num = 7;
		}else if(geometricShape.equals(Fill_Rnd_rec)){
			graphic_num = 8;
		}	
		return getBSI(newComp, graphic_num, geometricShape);
	}
	
	/**
	 * Field type 5 marks a geometric shape. Every shape starts at the origin with a 100 by 100
	 * box, except H_LINE, which is 100 wide and 1 high, and V_LINE, which is 1 wide and 100 high.
	 */
	private static LabelFieldBSI getBSI(Component component, int field_num, String geoShape) {
		LabelFieldBSI graphic = new LabelFieldBSI(component,0L,0L,geoShape,0L,0L,0,1);
		LabelFieldBSI.FieldIdentifier identifier = graphic.getFieldIdentifier();
		// The identifier is changed and then stored back, so the returned field carries type 5 and
		// the shape number chosen by the caller.
		identifier.field_type = 5;
		identifier.field_num = field_num;
		graphic.setFieldIdentifier(identifier);
		
		graphic.setTop(0);
		graphic.setLeft(0);
		if (field_num == H_LINE) {
			graphic.setWidth(100);
			graphic.setHeight(1);
		} else if (field_num == V_LINE) {
			graphic.setWidth(1);
			graphic.setHeight(100);
		} else if (field_num == D_LINE) {
			graphic.setWidth(100);
			graphic.setHeight(100);
		} else {
			graphic.setHeight(100);
			graphic.setWidth(100);
		}
		return graphic;
	}	
}
