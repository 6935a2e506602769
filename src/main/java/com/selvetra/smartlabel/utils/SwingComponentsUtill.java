/*
 * Builds named Swing components and answers helper queries on label tree nodes. The button, label
 * and radio-button factories look up display text in LangResource under the component name and
 * fall back to the name itself when the key is missing. Any other failure is logged and the
 * component is still returned. SetDynamicColumnSize sizes each table column to its content, and
 * getFromRoot and getFromCategory collect lower-cased names of selected child formats. One shared
 * instance is handed out lazily by getInstance.
 */
package com.selvetra.smartlabel.utils;

import com.mt.genx.util.Logger;
import com.selvetra.smartlabel.LabelFormatTreeNode;
import com.selvetra.smartlabel.LangResource;
import com.selvetra.smartlabel.SmartLabelCategoryNode;
import com.selvetra.smartlabel.SmartLabelRootNode;

import java.awt.Component;
import java.util.ArrayList;
import java.util.MissingResourceException;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class SwingComponentsUtill{
	
	public static SwingComponentsUtill createSwingComponents=null;

	public SwingComponentsUtill() {
    }
	
	public static SwingComponentsUtill getInstance(){
		if(createSwingComponents==null)
			createSwingComponents=new SwingComponentsUtill();
		return createSwingComponents;
	}
	
	public JButton createButton(String name){
		JButton button=new JButton();
		try{
			button.setText(LangResource.getString( name ));
			button.setName(name);
		} catch (MissingResourceException e) {
			Logger.getInstance().log( 30, 40, e.getMessage() );
			button.setText(name);
		}catch(Exception e){
			Logger.getInstance().log( 20, 40,  e.getMessage() );			
		}
		return button;
	}
	public JLabel createLabel(String name){
		JLabel label=new JLabel();
		try{
			label.setName(name);
			label.setText(LangResource.getString( name ));
		}catch(MissingResourceException e){
			Logger.getInstance().log( 30, 40,  e.getMessage() );
			label.setText(name);
		}catch(Exception e){
			Logger.getInstance().log( 20, 40,  e.getMessage() );
		}
		return label;
	}
	
	public JTextField createTextField(String name){
		// The field starts empty with 15 columns, which fixes its preferred width; no resource
		// lookup is made.
		JTextField textField=new JTextField();
		try{
			textField.setName(name);
			textField.setText("");
			textField.setColumns(15);
		}catch(Exception e){
			Logger.getInstance().log( 20, 40,  e.getMessage() );
		}
		return textField;
	}
	public JComboBox createComboBox(String name){
		JComboBox comboBox=new JComboBox();
		try{
			comboBox=new JComboBox();
			comboBox.setName(name);
		}catch(Exception e){
			Logger.getInstance().log( 20, 40,  e.getMessage() );
		}
		return comboBox;
	}
	
	public JRadioButton createRadioButton(String name){
		JRadioButton radioButton=new JRadioButton();
		try{
			radioButton.setName(name);
			radioButton.setText(LangResource.getString( name ));
		}catch(MissingResourceException e){
			Logger.getInstance().log( 30, 40,  e.getMessage() );
			radioButton.setText(name);
		}catch(Exception e){
			Logger.getInstance().log( 20, 40,  e.getMessage() );
		}
		return radioButton;
	}
	/**
	 * Each column's preferred width becomes the widest of its header and all its cells as their
	 * renderers would draw them, plus 2 pixels. For example, a header of 40 and cells of 35 and 52
	 * give 54. Every cell is rendered once, so the cost grows with rows times columns.
	 */
	public void SetDynamicColumnSize(JTable table){
	
	 JTable selectedTable = table;
	 for ( int vColIndex = 0; vColIndex < selectedTable.getColumnCount(); vColIndex++ )
	 {
	 	
	 	selectedTable.getModel();
	 	// The table's column model must be a DefaultTableColumnModel; any other kind throws
	 	// ClassCastException here.
	 	DefaultTableColumnModel colModel = ( DefaultTableColumnModel ) selectedTable.getColumnModel();
	 	TableColumn col = colModel.getColumn( vColIndex );
	 	int width = 0;
	 	// Get width of column header
	 	TableCellRenderer renderer = col.getHeaderRenderer();
	 	// A column without its own header renderer is measured with the table header's default
	 	// renderer.
	 	if ( renderer == null )
	 	{
	 		renderer = selectedTable.getTableHeader().getDefaultRenderer();
	 	}
	 	Component comp = renderer.getTableCellRendererComponent(selectedTable, col.getHeaderValue(), false, false, 0, 0 );
	 	width = comp.getPreferredSize().width;
	 	// Get maximum width of column data
	 	for ( int r = 0; r < selectedTable.getRowCount(); r++ )
	 	{
	 		renderer = selectedTable.getCellRenderer( r, vColIndex );
	 		comp = renderer.getTableCellRendererComponent(selectedTable, selectedTable.getValueAt(r, vColIndex ),
	 		false, false, r, vColIndex );
	 		width = Math.max( width, comp.getPreferredSize().width );
	 	}
	 	// Add margin
	 	width += 2;
	 	// Set the width
	 	col.setPreferredWidth( width );
	 }

	}
	/**
	 * spc must be a SmartLabelRootNode, and every child that is not a category node must be a
	 * LabelFormatTreeNode, or a cast fails. Only direct children are read, so formats inside
	 * categories are skipped and equal names are all kept. For example, children "Box" (type 10),
	 * "Tag" (type 3) and one category give ["box"].
	 */
	@SuppressWarnings( { "null", "unchecked" } )
	public ArrayList getFromRoot(Object spc){
		ArrayList names=new ArrayList();
		int chcNdCount=((SmartLabelRootNode)spc).getChildCount();
		for(int i=0;i<chcNdCount;i++){
			Object object=((SmartLabelRootNode)spc).getChildAt(i);
			if(!(object instanceof SmartLabelCategoryNode) ){
				LabelFormatTreeNode formatTreeNode=(LabelFormatTreeNode)((SmartLabelRootNode)spc).getChildAt(i);
				int formatType=formatTreeNode.getLformatBSI().getFormat_type();
				// only format types 10, 11 and 6 are collected
				if(formatType==10 ||formatType==11 || formatType==6){
					names.add((formatTreeNode.getDisplayableText()).toLowerCase());
				}
			}
		}
		return names;
	}
	
	/**
	 * This is the same scan as getFromRoot, but on a category node; nested categories are skipped
	 * rather than searched.
	 */
	@SuppressWarnings( { "null", "unchecked" } )
	public ArrayList getFromCategory(Object spc){
		ArrayList names=new ArrayList();
		
		int chcNdCount=((SmartLabelCategoryNode)spc).getChildCount();
		for(int i=0;i<chcNdCount;i++){
			Object object=((SmartLabelCategoryNode)spc).getChildAt(i);
			if(!(object instanceof SmartLabelCategoryNode) ){
				LabelFormatTreeNode formatTreeNode=(LabelFormatTreeNode)((SmartLabelCategoryNode)spc).getChildAt(i);
				int formatType=formatTreeNode.getLformatBSI().getFormat_type();
				// only format types 10, 11 and 6 are collected
				if(formatType==10 ||formatType==11 || formatType==6){
					names.add((formatTreeNode.getDisplayableText()).toLowerCase());
				}
			}
		}
		return names;
	}

}
