package com.selvetra.smartlabel;

import com.selvetra.smartlabel.Basic.BasicScaleConfigComponentDAO;
import com.selvetra.smartlabel.Basic.HandleBasicScaleComponents;
import com.selvetra.smartlabel.BasicFormatFieldConstants.BasicLabelFieldBarcode;
import com.selvetra.smartlabel.BasicFormatFieldConstants.BasicLabelFieldGeometricShapes;
import com.selvetra.smartlabel.BasicFormatFieldConstants.BasicLabelFieldGraphicImage;
import com.selvetra.smartlabel.BasicFormatFieldConstants.BasicLabelFieldNutriFax;
import com.selvetra.smartlabel.BasicFormatFieldConstants.BasicLabelFieldPgmText;
import com.selvetra.smartlabel.FileOps.ReadWriteOps;
import com.selvetra.smartlabel.FormatFieldConstants.LabelFieldConstants;
import com.selvetra.smartlabel.FormatFieldConstants.LabelFieldGraphic;
import com.selvetra.smartlabel.FormatFieldConstants.LabelFieldGraphicImage;
import com.selvetra.smartlabel.FormatFieldConstants.LabelFieldNutriFax;
import com.selvetra.smartlabel.FormatFieldConstants.LabelFieldPgmText;
import com.selvetra.smartlabel.FormatFieldConstants.LabelFormatConstants;
import com.selvetra.smartlabel.Language.AppLanguageUpdator;
import com.selvetra.smartlabel.editor.BasicPropertiesPane;
import com.selvetra.smartlabel.editor.CommonPropertiesPane;
import com.selvetra.smartlabel.editor.FormatEditor;
import com.selvetra.smartlabel.editor.SmartEditor;
import com.selvetra.smartlabel.editor.UpperCaseField;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.datatransfer.StringSelection;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * The main window's content: the format explorer (custom and default formats trees) on the left
 * above the components tabs, the format editor in the middle and the properties pane of the
 * current scale type on the right. Labels, tabs and buttons are named with their language keys
 * for AppLanguageUpdator.
 */
public class SmartLabelFrontPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	public JSplitPane formatExplorerSplitPane;
	public JPanel propertiesPane;
	public JPanel basicPropertiesPane;
	public JPanel formatEditorPanel;
	public JPanel componentsPanel;
	public JTabbedPane componentsTabbedPane;
	public List<JList<String>> listOfBasicScaleTabComponentList = new ArrayList<JList<String>>();
	public JList<String> listOfBasicEntities;
	public JList listOfFieldEntities;
	public JList listOfLegendEntities;
	public JList listOfGraphicEntities;
	public JList listOfGraphicImageEntities;
	public JList listOfNutritionPanelEntities;
	public JList listOfProgrammableTextEntities;
	public SmartLabelTreeSelectionListener smartLabelTreeSelectionListener;

	private JSplitPane mainSplitPane;
	private JSplitPane leftSplitPane;
	private JSplitPane editorSplitPane;
	private JPanel propertiesHolder;
	private JLabel formatEditorTitle;
	private JPanel programmableTextPanel;
	private UpperCaseField programmableTextEntry;
	private JButton updateButton;
	private ComponentDragHandler componentDragHandler = new ComponentDragHandler();

	/**
	 * Runs before the frame menu exists, so nothing here may need it. The panel registers itself
	 * as SmartLabelApp.slFrontPanel before it fills the components tabs, since the shared tab
	 * builder (AppLanguageUpdator.refreshComponentsList) reaches the lists through it.
	 */
	public SmartLabelFrontPanel(CommonPropertiesPane commonPane, BasicPropertiesPane basicPane) {
		super(new BorderLayout());
		propertiesPane = commonPane;
		basicPropertiesPane = basicPane;
		// A single shared listener, so removing and adding it elsewhere acts on the same object.
		smartLabelTreeSelectionListener = SmartLabelTreeSelectionListener.getInstance();

		// The start-up loader sets the current tree too, but may not have got that far yet.
		if (SmartLabelApp.currentTree.getCurrentlySelectedTree() == null)
			SmartLabelApp.currentTree.setCurrentlySelectedTree(SmartLabelTree.getCustomFormatsTree());

		formatExplorerSplitPane = createFormatExplorer();
		formatEditorPanel = createFormatEditorPanel();
		componentsPanel = createComponentsPanel();
		propertiesHolder = new JPanel(new BorderLayout());

		leftSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, formatExplorerSplitPane, componentsPanel);
		editorSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, formatEditorPanel, new JScrollPane(propertiesHolder));
		mainSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, leftSplitPane, editorSplitPane);
		leftSplitPane.setOneTouchExpandable(true);
		editorSplitPane.setOneTouchExpandable(true);
		mainSplitPane.setOneTouchExpandable(true);
		add(mainSplitPane, BorderLayout.CENTER);

		// Removes the listener before adding it, so it is never registered twice.
		addCustomTreeSelectionListener();
		SmartLabelApp.slFrontPanel = this;
		refreshUIForNewScaleSelection(SmartLabelApp.currentFormatType);
	}

	/**
	 * The custom formats tree above the default formats tree, each under its title. A right click
	 * in the default formats area beside its tree offers to load the default formats.
	 */
	private JSplitPane createFormatExplorer() {
		JLabel explorerTitle = createLabel("title.formatExplorer");
		AppLanguageUpdator.updateChineseText(explorerTitle);

		JPanel customPanel = new JPanel(new BorderLayout());
		JPanel customTitles = new JPanel(new GridLayout(2, 1));
		customTitles.add(explorerTitle);
		customTitles.add(createLabel("treeTitle.customFormats"));
		customPanel.add(customTitles, BorderLayout.NORTH);
		customPanel.add(new JScrollPane(SmartLabelTree.getCustomFormatsTree()), BorderLayout.CENTER);

		JPanel defaultPanel = new JPanel(new BorderLayout());
		JLabel defaultTitle = createLabel("treeTitle.defaultFormats");
		JScrollPane defaultScroll = new JScrollPane(SmartLabelTree.getDefaultFormatsTree());
		MouseAdapter defaultsPopup = new MouseAdapter() {
			// Popup triggers come on press on some platforms and on release on others, so both are
			// checked.
			public void mousePressed(MouseEvent me) {
				showDefaultsPopup(me);
			}

			public void mouseReleased(MouseEvent me) {
				showDefaultsPopup(me);
			}
		};
		defaultTitle.addMouseListener(defaultsPopup);
		defaultScroll.getViewport().addMouseListener(defaultsPopup);
		defaultPanel.add(defaultTitle, BorderLayout.NORTH);
		defaultPanel.add(defaultScroll, BorderLayout.CENTER);

		JSplitPane explorer = new JSplitPane(JSplitPane.VERTICAL_SPLIT, customPanel, defaultPanel);
		// The custom tree gets 60% of any extra height.
		explorer.setResizeWeight(0.6);
		return explorer;
	}

	private void showDefaultsPopup(MouseEvent me) {
		// The frame menu is still null while the panel is built.
		if (me.isPopupTrigger() && SmartLabelApp.slFrameMenu != null)
			SmartLabelApp.slFrameMenu.showPopupMenu(me.getComponent(), me.getX(), me.getY(), false);
	}

	private JLabel createLabel(String key) {
		JLabel label = new JLabel(LangResource.getString(key));
		label.setName(key);
		return label;
	}

	private JPanel createFormatEditorPanel() {
		JPanel panel = new JPanel(new BorderLayout());
		formatEditorTitle = createLabel("title.formatEditor");
		formatEditorTitle.setFont(new Font("Dialog", Font.BOLD, 20));
		formatEditorTitle.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
		panel.add(formatEditorTitle, BorderLayout.NORTH);
		panel.add(FormatEditor.getInstance(), BorderLayout.CENTER);
		return panel;
	}

	/**
	 * The components tabs. Every list is a drag source for ACTION_LINK drops onto the tree or the
	 * editor, which ask getSelectedComponentForEditor for the field to add.
	 */
	private JPanel createComponentsPanel() {
		JPanel panel = new JPanel(new BorderLayout());
		JLabel title = createLabel("title.components");
		AppLanguageUpdator.updateChineseText(title);
		panel.add(title, BorderLayout.NORTH);

		listOfFieldEntities = createComponentList();
		listOfLegendEntities = createComponentList();
		listOfNutritionPanelEntities = createComponentList();
		listOfGraphicEntities = createComponentList();
		listOfGraphicImageEntities = createComponentList();

		// The list always keeps a DefaultListModel, even when it is refilled through setListData,
		// because the Update button edits its entries in place.
		listOfProgrammableTextEntities = new JList() {
			private static final long serialVersionUID = 1L;

			public void setListData(Object[] listData) {
				DefaultListModel model = new DefaultListModel();
				for (int i = 0; i < listData.length; i++)
					model.addElement(listData[i]);
				setModel(model);
			}

			public void setListData(Vector listData) {
				// Sends the Vector form to the array form, so both keep a DefaultListModel.
				setListData(listData.toArray());
			}
		};
		initComponentList(listOfProgrammableTextEntities);
		// Only this list reacts to selection. It feeds the entry field and the Update button.
		listOfProgrammableTextEntities.addListSelectionListener(new SmartLabelListSelectionListener());

		programmableTextEntry = new UpperCaseField(20);
		updateButton = new JButton(LangResource.getString(SmartLabel.UPDATE_TEXT));
		updateButton.setName(SmartLabel.UPDATE_TEXT);
		updateButton.setActionCommand(SmartLabel.UPDATE_TEXT);
		// A separate listener instance from the menu's, sharing its command handling.
		updateButton.addActionListener(new SmartLabelActionListener());
		JPanel entryPanel = new JPanel(new BorderLayout(4, 0));
		entryPanel.add(programmableTextEntry, BorderLayout.CENTER);
		entryPanel.add(updateButton, BorderLayout.EAST);
		programmableTextPanel = new JPanel(new BorderLayout());
		programmableTextPanel.add(new JScrollPane(listOfProgrammableTextEntities), BorderLayout.CENTER);
		programmableTextPanel.add(entryPanel, BorderLayout.SOUTH);

		// Tabs stay on one scrolling row, however many a scale type has.
		componentsTabbedPane = new JTabbedPane(JTabbedPane.TOP, JTabbedPane.SCROLL_TAB_LAYOUT);
		// The tabs are empty until refreshComponentsList fills them.
		panel.add(componentsTabbedPane, BorderLayout.CENTER);
		return panel;
	}

	private JList createComponentList() {
		JList list = new JList();
		initComponentList(list);
		return list;
	}

	private void initComponentList(JList list) {
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Only link drags start from a list.
		DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(list, DnDConstants.ACTION_LINK,
				componentDragHandler);
	}

	/**
	 * Starts a link drag of the selected list entry; the drop target reads the entry back from
	 * the list, so the transferable only carries its text.
	 */
	class ComponentDragHandler implements DragGestureListener {
		public void dragGestureRecognized(DragGestureEvent dge) {
			JList list = (JList) dge.getComponent();
			// Without a selected entry no drag starts.
			if (list.getSelectedIndex() < 0)
				return;
			// String.valueOf turns a null selection into the text "null" rather than failing.
			dge.startDrag(DragSource.DefaultLinkDrop, new StringSelection(String.valueOf(list.getSelectedValue())));
		}
	}

	/**
	 * Sets the divider positions from the window size: the explorer column and the properties
	 * column take a sixth and a fifth of the width, the editor the rest.
	 */
	public void setSplitPositions() {
		Window window = SwingUtilities.getWindowAncestor(this);
		// Before the window is laid out its width is 0, and nothing is set.
		if (window == null || window.getWidth() <= 0)
			return;
		int width = window.getWidth();
		int height = window.getHeight();
		// For a 1200 by 800 window: the main divider goes at 200, then 760 inside the 1000-wide
		// right pane, leaving 240 for properties. The left dividers go at 440 and 240.
		mainSplitPane.setDividerLocation(width / 6);
		editorSplitPane.setDividerLocation(width - width / 6 - width / 5);
		leftSplitPane.setDividerLocation(height * 11 / 20);
		formatExplorerSplitPane.setDividerLocation(height * 3 / 10);
	}

	/**
	 * Makes the type the current one: the editor title names it, the components tabs offer its
	 * components and the properties pane of its kind (Basic or common) is shown.
	 */
	public void refreshUIForNewScaleSelection(int formatType) {
		// Set first, so everything refreshed below sees the new type.
		SmartLabelApp.currentFormatType = formatType;
		// The label's name holds its language key, so the title is rebuilt from the key and does
		// not grow a second suffix.
		formatEditorTitle.setText(LangResource.getString(formatEditorTitle.getName()) + "("
				+ LabelFormatConstants.getScaleDisplayString(formatType) + ")");

		propertiesHolder.removeAll();
		// The Basic type gets the Basic pane; every other type gets the common pane.
		propertiesHolder.add(formatType == LabelFormatConstants.FORMAT_TYPE_BASIC ? basicPropertiesPane : propertiesPane,
				BorderLayout.CENTER);
		// Swing needs a revalidate and repaint after children change on a shown container.
		propertiesHolder.revalidate();
		propertiesHolder.repaint();

		AppLanguageUpdator.refreshComponentsList(formatType);
		componentsTabbedPane.revalidate();
		componentsTabbedPane.repaint();
		// Null during construction. The menu is built later and reads
		// SmartLabelApp.currentFormatType itself.
		if (SmartLabelApp.slFrameMenu != null)
			SmartLabelApp.slFrameMenu.setSelectedScaleType(formatType);
	}

	/**
	 * Selects the node in the custom formats tree and scrolls it into view.
	 */
	public void setAsSelectedNode(DefaultMutableTreeNode node) {
		SmartLabelTree tree = SmartLabelTree.getCustomFormatsTree();
		TreePath path = new TreePath(node.getPath());
		tree.setSelectionPath(path);
		tree.scrollPathToVisible(path);
	}

	public void addCustomTreeSelectionListener() {
		SmartLabelTree tree = SmartLabelTree.getCustomFormatsTree();
		removeCustomTreeSelectionListener();
		tree.addTreeSelectionListener(smartLabelTreeSelectionListener);
	}

	public void removeCustomTreeSelectionListener() {
		SmartLabelTree.getCustomFormatsTree().removeTreeSelectionListener(smartLabelTreeSelectionListener);
	}

	/**
	 * Does what pressing the Update button does.
	 */
	public void doUpdate() {
		// Fires the button's action at once, without the visible press delay.
		updateButton.doClick(0);
	}

	/**
	 * Removes the field selected in the editor: its node from the custom tree, the field from its
	 * format and its component from the editor.
	 */
	public void removeSelectedComponentFromEditor() {
		LabelFieldBSI fieldBSI = SmartEditor.getInstance().getComponentProperties();
		LabelFormatTreeNode formatNode = smartLabelTreeSelectionListener.getSelectedFormat();
		if (fieldBSI == null || formatNode == null)
			return;
		// The node is looked up before the editor drops the field.
		LabelFieldTreeNode fieldNode = formatNode.getNodeWhoseUserObjectIs(fieldBSI);
		SmartEditor.getInstance().removeField();
		// The field leaves the editor even when no tree node matches it.
		if (fieldNode == null)
			return;
		// The node is handed its format first: removeField needs it and the node is not given it
		// when built.
		fieldNode.setLformatBSI(formatNode.getLformatBSI());
		fieldNode.removeField();
		// The format stays shown; only the selection moves from the removed node to the format.
		removeCustomTreeSelectionListener();
		((SmartLabelTreeModel) SmartLabelTree.getCustomFormatsTree().getModel()).removeNodeFromParent(fieldNode);
		setAsSelectedNode(formatNode);
		addCustomTreeSelectionListener();
	}

	/**
	 * Selects the tree node of a field chosen in the editor. The tree selection listener is off
	 * meanwhile, so the selection does not redraw the format.
	 */
	public void selectLabelFieldTreeNode(LabelFieldBSI fieldBSI) {
		LabelFormatTreeNode formatNode = smartLabelTreeSelectionListener.getSelectedFormat();
		if (fieldBSI == null || formatNode == null)
			return;
		LabelFieldTreeNode fieldNode = formatNode.getNodeWhoseUserObjectIs(fieldBSI);
		if (fieldNode == null)
			return;
		removeCustomTreeSelectionListener();
		setAsSelectedNode(fieldNode);
		addCustomTreeSelectionListener();
	}

	/**
	 * Builds the field for the entry selected in the current components tab, or null when none is
	 * selected.
	 */
	public LabelFieldBSI getSelectedComponentForEditor(int formatType) {
		// -1 when the pane has no tabs.
		int tabIndex = componentsTabbedPane.getSelectedIndex();
		if (tabIndex < 0)
			return null;
		if (formatType == LabelFormatConstants.FORMAT_TYPE_BASIC)
			return getSelectedBasicComponent(tabIndex, formatType);

		// The tab indices follow the order getComponentsTabbedPane adds them in.
		switch (tabIndex) {
		case 0:
			return listOfFieldEntities.getSelectedIndex() < 0 ? null
					: LabelFieldConstants.getVariableFieldBSIFromIndex(listOfFieldEntities.getSelectedIndex(), formatType);
		case 1:
			return listOfLegendEntities.getSelectedIndex() < 0 ? null
					: LabelFieldConstants.getLegendBSIFromIndex(listOfLegendEntities.getSelectedIndex(), formatType);
		case 2:
			return getProgrammableTextIndex() < 0 ? null
					: LabelFieldPgmText.getProgrammableTextBSIFromIndex(getProgrammableTextIndex(), formatType);
		case 3:
			return listOfNutritionPanelEntities.getSelectedIndex() < 0 ? null
					: LabelFieldNutriFax.getNutriFactsBSIFromIndex(listOfNutritionPanelEntities.getSelectedIndex(), formatType);
		case 4:
			return listOfGraphicEntities.getSelectedIndex() < 0 ? null
					: LabelFieldGraphic.getGraphicBSIFromIndex(listOfGraphicEntities.getSelectedIndex());
		case 5:
			return listOfGraphicImageEntities.getSelectedIndex() < 0 ? null
					: LabelFieldGraphicImage.getGraphicImageBSIFromIndex(listOfGraphicImageEntities.getSelectedIndex(), formatType);
		}
		return null;
	}

	/**
	 * A Basic tab lists the components of one tab of the scale model. The kind of field follows
	 * the component's content, in the order HandleBasicScaleComponents sorts them; a component
	 * without a text of its own is a programmable text.
	 */
	private LabelFieldBSI getSelectedBasicComponent(int tabIndex, int formatType) {
		// A tab with no kept list, such as one beyond the lists added, gives no field.
		if (tabIndex >= listOfBasicScaleTabComponentList.size())
			return null;
		int componentIndex = listOfBasicScaleTabComponentList.get(tabIndex).getSelectedIndex();
		if (componentIndex < 0)
			return null;
		// The scale model is chosen by format type, and its tabs line up with the kept lists.
		BasicScaleConfigComponentDAO.Model model = SmartLabelApp.getBscDAO().getModel().get(getBasicScaleindexFrmType(formatType));
		BasicScaleConfigComponentDAO.Model.Tab.Component component = model.getTab().get(tabIndex).getComponent().get(componentIndex);
		if (component.getBarcodeField() != null)
			return BasicLabelFieldBarcode.getBarcodeBSIFrom(component);
		if (component.getGeometricField() != null)
			return BasicLabelFieldGeometricShapes.getGeomentricShapesBSIFrom(component);
		if (component.getImageField() != null)
			return BasicLabelFieldGraphicImage.getGraphicImageBSIFrom(component);
		if (component.getNutriFactsField() != null)
			return BasicLabelFieldNutriFax.getNutriFactsBSIFromIndex(component);
		if (component.getTextField() != null && component.getTextField().getText() != null)
			return LabelFieldConstants.getBasicLegendVariableBSI(component);
		return BasicLabelFieldPgmText.getProgrammableTextBSI(tabIndex, componentIndex, formatType);
	}

	/**
	 * Reloads the default formats tree from the default formats file.
	 */
	public void LoadDefaultLabelsIntoPanel() {
		ReadWriteOps.constructDefaultFormatsTreeFromFile(SmartLabel.getLabelDefaultsFile());
	}

	public boolean isProgrammableTextTabSelected() {
		return componentsTabbedPane.getSelectedComponent() == programmableTextPanel;
	}

	public int getProgrammableTextIndex() {
		return listOfProgrammableTextEntities.getSelectedIndex();
	}

	public void setProgrammableTextIndex(int index) {
		listOfProgrammableTextEntities.setSelectedIndex(index);
	}

	public DefaultListModel getProgrammableTextModel() {
		return (DefaultListModel) listOfProgrammableTextEntities.getModel();
	}

	public String getProgrammableTextEntry() {
		return programmableTextEntry.getText();
	}

	public void setProgrammableTextEntry(String text) {
		programmableTextEntry.setText(text);
	}

	public int getBasicScaleindexFrmType(int formatType) {
		return HandleBasicScaleComponents.getBasicScaleIndex(formatType);
	}

	/**
	 * Wraps the list just built for a Basic tab (listOfBasicEntities) for its tab, and keeps it
	 * for getSelectedComponentForEditor.
	 */
	public Component getBasicFieldsPanel() {
		// listOfBasicEntities must hold the new tab's list before each call. Each call appends, so
		// the kept lists follow the order of the calls.
		initComponentList(listOfBasicEntities);
		listOfBasicScaleTabComponentList.add(listOfBasicEntities);
		return new JScrollPane(listOfBasicEntities);
	}

	/**
	 * Puts the six tabs of the other scale types back, in the order getSelectedComponentForEditor
	 * reads them.
	 */
	public JTabbedPane getComponentsTabbedPane() {
		// Appends to any tabs already present; it does not clear them.
		componentsTabbedPane.addTab(LangResource.getString("tab.fields"), new JScrollPane(listOfFieldEntities));
		componentsTabbedPane.addTab(LangResource.getString("tab.legends"), new JScrollPane(listOfLegendEntities));
		componentsTabbedPane.addTab(LangResource.getString("tab.programmableText"), programmableTextPanel);
		componentsTabbedPane.addTab(LangResource.getString("tab.nutritionPanel"), new JScrollPane(listOfNutritionPanelEntities));
		componentsTabbedPane.addTab(LangResource.getString("tab.graphics"), new JScrollPane(listOfGraphicEntities));
		componentsTabbedPane.addTab(LangResource.getString("tab.graphicsImages"), new JScrollPane(listOfGraphicImageEntities));
		return componentsTabbedPane;
	}
}
