/*
 * Draws each row of the label-format tree as a new JLabel, picking text and icon by node type.
 * Rendering also writes back into the nodes. Edited format names are applied to the node and to
 * FormatEditor, and each field node's user object gets its formatted text. Fields that do not fit
 * the current label width and the parent format's length are drawn in red. Icons and the selection
 * color are static, loaded once and shared by every instance.
 */
package com.selvetra.smartlabel;

import com.selvetra.smartlabel.FormatFieldConstants.LabelFormatConstants;
import com.selvetra.smartlabel.editor.FormatEditor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.MissingResourceException;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;

/**
 * TreeCellRenderer for defaultLabelFormats JTree
 */
public class FileFormatsTCR implements TreeCellRenderer {

	/**
	 * If loading throws in the static block, the error is printed and any icon not yet assigned
	 * stays null, so rows needing it show no icon.
	 */
	private static ImageIcon directory;

	private static ImageIcon directory_open;

	private static ImageIcon entityIcon;

	private static ImageIcon embedded_FL2_Icon;

	private static ImageIcon embedded_FL3_Icon;

	private static ImageIcon embedded_FL4_Icon;

	private static ImageIcon embedded_FL5_Icon;

	private static ImageIcon ucwindows_Icon;

	private static ImageIcon impactIcon;

	private static ImageIcon impactIcon_V101;

	private static ImageIcon impactIcon_V103;

	private static ImageIcon basicScalesIcon;

	private static ImageIcon basicFrame;

	/**
	 * Blue is kept only if the static block fails before it reads the default renderer's selection
	 * color.
	 */
	public static Color selbgColor = Color.blue;

	static {
		try {
			directory = new ImageIcon(FileFormatsTCR.class
					.getResource(
							"/images/directory.gif"));
			directory_open = new ImageIcon(FileFormatsTCR.class
					.getResource("/images/directory_open.gif"));
			entityIcon = new ImageIcon(FileFormatsTCR.class
					.getResource("/images/entity.gif"));
			embedded_FL2_Icon = new ImageIcon(FileFormatsTCR.class
					.getResource("/images/embedded.gif"));
			embedded_FL3_Icon = new ImageIcon(FileFormatsTCR.class
					.getResource("/images/embedded_V2.gif"));
			embedded_FL4_Icon = new ImageIcon(FileFormatsTCR.class
					.getResource("/images/embedded_FL4.gif"));
			embedded_FL5_Icon = new ImageIcon(FileFormatsTCR.class
					.getResource("/images/embedded_FL5.gif"));
			ucwindows_Icon = new ImageIcon(FileFormatsTCR.class
					.getResource("/images/ucwindows_V2.gif"));
			impactIcon = new ImageIcon(FileFormatsTCR.class.getResource("/images/impactM.gif"));
			impactIcon_V101 = new ImageIcon(FileFormatsTCR.class.getResource("/images/impactM_V1.gif"));
			impactIcon_V103 = new ImageIcon(FileFormatsTCR.class.getResource("/images/impactM_V3.gif"));

			basicScalesIcon = new ImageIcon(FileFormatsTCR.class
					.getResource("/images/basicScale.gif"));
			basicFrame = new ImageIcon(FileFormatsTCR.class
					.getResource("/images/basicFrame.gif"));
			selbgColor = new DefaultTreeCellRenderer()
					.getBackgroundSelectionColor();
		} catch (Throwable thr) {
			thr.printStackTrace();
		}
	}

	public FileFormatsTCR() {
	}

	public Component getTreeCellRendererComponent(JTree tree, Object value,
			boolean selected, boolean expanded, boolean leaf, int row,
			boolean hasFocus) {

		// Nodes of any type not handled below get an empty label with no icon.
		String txt = "";
		JLabel label = new JLabel();
		int formatType = -1;
		boolean showAsError = false;

		if (value instanceof LabelFormatTreeNode) {
			LabelFormatTreeNode node = (LabelFormatTreeNode) value;
			txt = node.getDisplayableText();
			String newName = node
					.getUserObject().toString().trim();
			// After an in-tree edit the user object holds the new text. "Box" against " box "
			// trims to an equal name and is skipped. "Crate" renames both the node and the open
			// format.
			if (!txt.equalsIgnoreCase(newName) && newName.length() > 0) {
				node.changeLabelFormatName(newName);
				FormatEditor.getInstance()
						.updateFormatName(newName);
			}

			formatType = node.getFormatType();
			// Any other format type, such as -1, gets no icon.
			switch (formatType) {
			case 3:
				label.setIcon(embedded_FL2_Icon);
				break;
			case 4:
				label.setIcon(embedded_FL3_Icon);
				break;
			case 5:
				label.setIcon(ucwindows_Icon);
				break;
			case 6:
				label.setIcon(impactIcon_V103);
				break;
			case 7:
				label.setIcon(embedded_FL4_Icon);
				break;
			case 8:
				label.setIcon(embedded_FL5_Icon);
				break;
			case 9:
				label.setIcon(basicScalesIcon);
				break;
			case 10:
				label.setIcon(impactIcon);
				break;
			case 11:
				label.setIcon(impactIcon_V101);
				break;

			}
		}else if (value instanceof LabelFieldTreeNode) {
			// During startup the label as it stands, and for a field with no parent format the
			// label with only the field icon, is returned for that row.
			if(SmartLabelApp.isapplicationStartUp){
				// While the application is starting, the label is returned with no text or icon.
				return label;
			}
				LabelFieldTreeNode node = (LabelFieldTreeNode) value;
				LabelFormatTreeNode lfTreeNode = (LabelFormatTreeNode) node.getParent();
				label.setIcon(entityIcon);
				label.setLayout(new FlowLayout());
				if (lfTreeNode == null) {
					return label;
				}
				txt = CommonOps.getFormattedText(lfTreeNode
						.getFormatType(), node.getLfieldBSI(), lfTreeNode
						.getLformatBSI().getPgmTextList());
				
				// Stores the formatted text as the user object so that later renders and tree
				// edits see it.
				node.setUserObject(txt);
				int width = FormatEditor.getInstance().getCurrentLabelWidth10MM();
				Object parent = node.getParent();
				int length = 9999;
				if (parent instanceof LabelFormatTreeNode) {
					LabelFormatTreeNode parentNode = (LabelFormatTreeNode)parent; 
					LabelFormatBSI lfBSI = parentNode.getLformatBSI();
					// The length comes from the format's length index and custom length; 9999 is
					// kept only when the parent is not a format node.
					length = LabelFormatConstants.getLabelHeight10MMFromIndex(lfBSI.getLabelLength_idx(), lfBSI.getCustomLabelLength());
				}
				// A field that fails the size check for the current width and length is flagged
				// and later drawn in red.
				if (!node.getLfieldBSI().isValidForLabelSize(width, length)) {
					showAsError = true;
				}
				
		} else if (value instanceof SmartLabelRootNode) {
			SmartLabelRootNode node = (SmartLabelRootNode) value;
			txt = LangResource.getString("customLblFormat");
			if (expanded) {
				label.setIcon(directory_open);
			} else {
				label.setIcon(directory);
			}
		} else if (value instanceof SmartLabelCategoryNode) {
			SmartLabelCategoryNode node = (SmartLabelCategoryNode) value;
			// A blank user object keeps the previous node label.
			if (node.getUserObject().toString().trim().length() > 0) {
				node.setNodeLabel(node.getUserObject().toString().trim());
			}
			txt = node.toString();
			if (expanded) {
				label.setIcon(directory_open);
			} else {
				label.setIcon(directory);
			}
			// Category names are localized only in the tree named "treeTitle.defaultFormats". For
			// text like 4" x 6", splitting on quotes gives "4", so the result is 4" plus the
			// localized default-size suffix. Other text, such as "Food Labels", becomes the key
			// "foodlabels". If that lookup throws MissingResourceException, the key itself is
			// shown.
			if(tree.getName().equals("treeTitle.defaultFormats")){
				try{
					if(txt.contains("\"")){
						String temp[] = txt.split("\"");
						txt=temp[0]+"\" "+LangResource.getString("tree.stdSizeDefault");
					}else{
						txt = txt.replaceAll(" ", "").toLowerCase();
						 String temp=txt;
						txt = LangResource.getString(txt);
					}
				}catch(MissingResourceException m){
					
				}
			}

		} else if(value instanceof LabelFormatFrameTreeNode){
			LabelFormatFrameTreeNode frameNode=(LabelFormatFrameTreeNode)value;
			// Copies the possibly edited user object into the frame name before displaying it.
			frameNode.setFrameName(frameNode.getUserObject().toString());
			txt = frameNode.toString();
			label.setIcon(basicFrame);
		}

		label.setText(txt);
		label.setOpaque(true);
		if (selected) {
			label.setBackground(selbgColor);
			// Yellow marks the selected row that has focus; the red error color set below
			// overrides it.
			if (hasFocus) {
				label.setForeground(Color.yellow);
			}
		} else {
			label.setBackground(Color.white);
		}
		if (showAsError) {
			label.setForeground(Color.RED);
		}
		Dimension size = label.getPreferredSize();
		// Widens the preferred size by 50 px and adds 1 px of height, so 120x16 becomes 170x17;
		// the minimum size is set to the same value.
		size.setSize(size.getWidth() + 50, size.getHeight() + 1); // allow some
		// space
		label.setMinimumSize(size);
		label.setPreferredSize(size);
		return label;
	}

}
