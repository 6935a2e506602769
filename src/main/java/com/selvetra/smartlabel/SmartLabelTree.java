package com.selvetra.smartlabel;

import com.selvetra.smartlabel.FileOps.ReadWriteOps;
import com.selvetra.smartlabel.utils.FileFormatParser;
import com.selvetra.smartlabel.utils.HandleUIMessge;

import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragSource;
import java.awt.dnd.DropTarget;

import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * The format explorer's trees: the custom formats tree and the read-only default formats tree.
 * Both are created on first use; the custom tree then loads the current dump file, the default
 * tree the default label formats file.
 */
public class SmartLabelTree extends JTree {

	private static final long serialVersionUID = 1L;

	private static SmartLabelTree customFormatsTree;

	private static SmartLabelTree defaultFormatsTree;

	/** The node last selected in the custom formats tree. */
	private static DefaultMutableTreeNode previousSelectedComponent;

	private final String treeLabel;

	private SmartLabelTree(String treeLabel) {
		super(SmartLabelTreeModel.getNewSmartLabelTreeModel(treeLabel));
		this.treeLabel = treeLabel;
		setCellRenderer(new FileFormatsTCR());

		// popup menu, selection by mouse and the Delete / Ctrl+C/V/X keys
		SmartLabelMouseListener mouseListener = new SmartLabelMouseListener();
		addMouseListener(mouseListener);
		addKeyListener(mouseListener);

		if (SmartLabel.CUSTOM_TREE_LABEL.equals(treeLabel)) {
			setName("treeTitle.customFormats");
			DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(this,
					DnDConstants.ACTION_COPY_OR_MOVE, new TreeDragHandler());
			new DropTarget(this, new TreeDropHandler());

			// Rename (SmartLabelActionListener) makes the tree editable for one edit; the renderer
			// writes the new name into the node. Editing is switched off again once it ends.
			setCellEditor(new DefaultTreeCellEditor(this, null));
			getCellEditor().addCellEditorListener(new CellEditorListener() {
				public void editingStopped(ChangeEvent e) {
					stopRenaming();
				}

				public void editingCanceled(ChangeEvent e) {
					stopRenaming();
				}
			});

			addTreeSelectionListener(new TreeSelectionListener() {
				public void valueChanged(TreeSelectionEvent e) {
					TreePath path = e.getNewLeadSelectionPath();
					if (path != null)
						previousSelectedComponent = (DefaultMutableTreeNode) path.getLastPathComponent();
				}
			});
			// The format editor listener (SmartLabelTreeSelectionListener) is added and removed
			// by the front panel (addCustomTreeSelectionListener).
		} else {
			// Default formats can only be copied out, never moved.
			setName("treeTitle.defaultFormats");
			setRootVisible(false);
			setShowsRootHandles(true);
			DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(this,
					DnDConstants.ACTION_COPY, new TreeDragHandler());
			addTreeSelectionListener(SmartLabelTreeSelectionListener.getInstance());
		}
	}

	private void stopRenaming() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				setEditable(false);
			}
		});
	}

	/**
	 * The custom formats tree. Its first creation loads the current dump file (for the CHF licence
	 * location only after FileFormatParser has checked it for Basic formats only).
	 */
	public static SmartLabelTree getCustomFormatsTree() {
		boolean created = false;
		synchronized (SmartLabelTree.class) {
			if (customFormatsTree == null) {
				// assigned before loading, since the loader sets the model through this method
				customFormatsTree = new SmartLabelTree(SmartLabel.CUSTOM_TREE_LABEL);
				created = true;
			}
		}
		if (created) {
			String fileName = SmartLabel.getCurrentDumpFile();
			if (SmartLabelApp.LOCATION_LICENSE_INFO.equalsIgnoreCase("CHF"))
				fileName = new FileFormatParser().ChkIsFileValid(fileName);
			ReadWriteOps.constructCustomFormatsTreeFromFile(fileName);
		}
		return customFormatsTree;
	}

	/**
	 * The read-only default formats tree; its first creation loads res/properties/DefaultLabelDB.slxDB.
	 */
	public static SmartLabelTree getDefaultFormatsTree() {
		boolean created = false;
		synchronized (SmartLabelTree.class) {
			if (defaultFormatsTree == null) {
				defaultFormatsTree = new SmartLabelTree(SmartLabel.DEFAULT_TREE_LABEL);
				created = true;
			}
		}
		if (created)
			ReadWriteOps.constructDefaultFormatsTreeFromFile(SmartLabel.getLabelDefaultsFile());
		return defaultFormatsTree;
	}

	/**
	 * The category (or the root) of the node last selected in the custom formats tree: a format,
	 * field or frame gives the category that holds it. Never null: with no selection, or one no
	 * longer in the tree, it is the root.
	 */
	public static DefaultMutableTreeNode getPreviousSelectedComponent() {
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) getCustomFormatsTree().getModel().getRoot();
		DefaultMutableTreeNode node = previousSelectedComponent;
		while (node != null && !(node instanceof SmartLabelCategoryNode) && !(node instanceof SmartLabelRootNode))
			node = (DefaultMutableTreeNode) node.getParent();
		if (node == null || !root.isNodeRelated(node))
			return root;
		return node;
	}

	public String getTreeLabel() {
		return treeLabel;
	}

	/**
	 * The category that imported formats go to: the selected category, or the one that holds the
	 * selected format, field or frame. With the root, a format directly under it or nothing
	 * selected, a new category named defaultName (or the next "newFolder" name when null) is added
	 * as the root's last child. The default formats tree takes no imports: msg is shown and null
	 * returned, which aborts the import.
	 */
	public SmartLabelCategoryNode getSelectedRootNodeOrDefault(String defaultName, String msg) {
		if (!SmartLabel.CUSTOM_TREE_LABEL.equals(treeLabel)) {
			if (msg != null)
				HandleUIMessge.showMessage(msg, JOptionPane.WARNING_MESSAGE);
			return null;
		}
		Object selected = getLastSelectedPathComponent();
		TreeNode node = (TreeNode) selected;
		if (node instanceof LabelFieldTreeNode || node instanceof LabelFormatFrameTreeNode)
			node = node.getParent();
		if (node instanceof LabelFormatTreeNode)
			node = node.getParent();
		if (node instanceof SmartLabelCategoryNode)
			return (SmartLabelCategoryNode) node;

		SmartLabelRootNode root = (SmartLabelRootNode) getModel().getRoot();
		int childCount = root.getChildCount();
		if (selected instanceof LabelFormatFrameTreeNode)
			clearSelection(); // createNewCustomCategory adds nothing for a selected frame
		SmartLabelApp.currentTree.createNewCustomCategory(defaultName);
		if (root.getChildCount() == childCount)
			return null;
		return (SmartLabelCategoryNode) root.getLastChild();
	}
}
