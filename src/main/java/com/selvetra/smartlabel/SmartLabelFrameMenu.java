package com.selvetra.smartlabel;

import com.selvetra.smartlabel.FormatFieldConstants.LabelFormatConstants;
import com.selvetra.smartlabel.ImportExport.SmartLabelImportExportListener;
import com.selvetra.smartlabel.Language.GlobalLangVariables;
import com.selvetra.smartlabel.Language.LanguageSelectionListener;
import com.selvetra.smartlabel.Menues.AddDefaultLabelsMenu;
import com.selvetra.smartlabel.Menues.SmartLabelPopupMenu;
import com.selvetra.smartlabel.editor.SmartEditor;
import com.selvetra.smartlabel.security.LicenseRequestHandler;
import com.selvetra.smartlabel.swingsControl.SmartCheckboxMenuItem;
import com.selvetra.smartlabel.utils.SmartLabelLog;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.HashMap;
import java.util.MissingResourceException;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;

/**
 * The main window's menu bar, toolbar and popup menus. Menus, items and toolbar buttons are named
 * with their language keys, so AppLanguageUpdator can relabel them on a language switch. The menus
 * named "options", "convertTo" and "help" hold the check, radio and sub menus it expects there.
 */
public class SmartLabelFrameMenu {

	public JMenuBar menuBar;
	public JToolBar toolBar;
	public SmartLabelPopupMenu slPopupMenu;

	private AddDefaultLabelsMenu addDefaultLabelsMenu;

	private SmartLabelActionListener smartLabelActionListener;
	private SmartLabelEditListener smartLabelEditListener;
	private SmartLabelImportExportListener slImportExportListener;
	private SmartLabelHelpListener smartLabelHelpListener;

	private JMenuItem cutMenuItem;
	private JMenuItem copyMenuItem;
	private JMenuItem pasteMenuItem;
	private JMenuItem deleteMenuItem;
	private JMenuItem undoMenuItem;

	// The scale-type radio items by format type, for setSelectedScaleType.
	private HashMap<Integer, JRadioButtonMenuItem> scaleTypeItems = new HashMap<Integer, JRadioButtonMenuItem>();

	/**
	 * Builds the listeners first, the edit listener among them (nothing else creates it), then the
	 * popups, the menu bar and the toolbar that use them.
	 */
	public SmartLabelFrameMenu() {
		smartLabelActionListener = new SmartLabelActionListener();
		smartLabelEditListener = SmartLabelEditListener.getInstance(this);
		slImportExportListener = new SmartLabelImportExportListener();
		smartLabelHelpListener = new SmartLabelHelpListener();

		slPopupMenu = new SmartLabelPopupMenu(smartLabelActionListener, smartLabelEditListener, slImportExportListener);
		addDefaultLabelsMenu = new AddDefaultLabelsMenu(smartLabelActionListener);

		menuBar = new JMenuBar();
		menuBar.add(createFileMenu());
		menuBar.add(createEditMenu());
		menuBar.add(createScaleTypeMenu());
		menuBar.add(createOptionsMenu());
		menuBar.add(createHelpMenu());

		toolBar = createToolBar();
	}

	public Component getSmartLabelToolBar() {
		return toolBar;
	}

	public JMenuBar getSmartLabelMenuBar() {
		return menuBar;
	}

	private JMenu createMenu(String key, int mnemonic) {
		JMenu menu = new JMenu(LangResource.getString(key));
		menu.setName(key);
		menu.setMnemonic(mnemonic);
		return menu;
	}

	/**
	 * Items are named and commanded with their language key. SmartLabelActionListener tells its
	 * items apart by the mnemonic, so each mnemonic is given once among them.
	 */
	private JMenuItem createMenuItem(String key, int mnemonic, ActionListener listener) {
		JMenuItem item = new JMenuItem(LangResource.getString(key), mnemonic);
		item.setName(key);
		item.setActionCommand(key);
		item.addActionListener(listener);
		return item;
	}

	private JMenu createFileMenu() {
		JMenu fileMenu = createMenu("file", SmartLabel.FILE_MNEMONIC);
		fileMenu.add(createMenuItem("new", SmartLabel.NEW_MNEMONIC, smartLabelActionListener));
		fileMenu.add(createMenuItem("open", SmartLabel.OPEN_MNEMONIC, smartLabelActionListener));
		JMenuItem save = createMenuItem(SmartLabel.SAVE_TEXT, SmartLabel.SAVE_MNEMONIC, smartLabelActionListener);
		// Save also has Ctrl+S, besides its mnemonic.
		save.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_MASK));
		fileMenu.add(save);
		fileMenu.add(createMenuItem("saveAs", SmartLabel.SAVE_AS_MNEMONIC, smartLabelActionListener));
		fileMenu.addSeparator();
		fileMenu.add(createMenuItem("loadDefaultFormats", SmartLabel.LOAD_DEFAULTS_MNEMONIC, smartLabelActionListener));
		fileMenu.add(createMenuItem(SmartLabel.IMPORT_TEXT, SmartLabel.IMPORT_MNEMONIC, slImportExportListener));
		fileMenu.add(createMenuItem(SmartLabel.EXPORT_TEXT, SmartLabel.EXPORT_MNEMONIC, slImportExportListener));
		fileMenu.addSeparator();
		fileMenu.add(createMenuItem("exit", SmartLabel.EXIT_MNEMONIC, smartLabelActionListener));
		return fileMenu;
	}

	private JMenu createEditMenu() {
		JMenu editMenu = createMenu("edit", SmartLabel.EDIT_MNEMONIC);
		cutMenuItem = createEditMenuItem(SmartLabel.CUT_TEXT, SmartLabel.CUT_MNEMONIC, SmartLabel.CUT_ACCEL);
		copyMenuItem = createEditMenuItem(SmartLabel.COPY_TEXT, SmartLabel.COPY_MNEMONIC, SmartLabel.COPY_ACCEL);
		pasteMenuItem = createEditMenuItem(SmartLabel.PASTE_TEXT, SmartLabel.PASTE_MNEMONIC, SmartLabel.PASTE_ACCEL);
		deleteMenuItem = createEditMenuItem(SmartLabel.DELETE_TEXT, SmartLabel.DELETE_MNEMONIC, SmartLabel.DELETE_ACCEL);
		undoMenuItem = createEditMenuItem(SmartLabel.UNDO_TEXT, SmartLabel.UNDO_MNEMONIC, SmartLabel.UNDO_ACCEL);
		// Nothing to paste or undo yet.
		pasteMenuItem.setEnabled(false);
		undoMenuItem.setEnabled(false);
		editMenu.add(cutMenuItem);
		editMenu.add(copyMenuItem);
		editMenu.add(pasteMenuItem);
		editMenu.addSeparator();
		editMenu.add(deleteMenuItem);
		editMenu.add(undoMenuItem);
		editMenu.addSeparator();
		editMenu.add(createMenuItem("rename", SmartLabel.RENAME_MNEMONIC, smartLabelActionListener));
		return editMenu;
	}

	private JMenuItem createEditMenuItem(String command, int mnemonic, int accelerator) {
		JMenuItem item = createMenuItem(command, mnemonic, smartLabelEditListener);
		item.setAccelerator(KeyStroke.getKeyStroke(accelerator, InputEvent.CTRL_MASK));
		return item;
	}

	/**
	 * The active scale type: one radio item per type offered (Basic models only under the free
	 * licence). Choosing one calls SmartLabelApp.scaleSelectionChanged. The display strings are
	 * model and product names, not language keys, so the items stay unnamed.
	 */
	private JMenu createScaleTypeMenu() {
		JMenu scaleMenu = createMenu(SmartLabel.CONVERT_TO, KeyEvent.VK_C);
		ButtonGroup group = new ButtonGroup();
		String[] scales = LabelFormatConstants.getScaleDisplayStrings();
		for (int i = 0; i < scales.length; i++) {
			// Final so that each item's listener applies its own type.
			final int formatType = LabelFormatConstants.getFormatTypeFromDisplayString(scales[i]);
			JRadioButtonMenuItem item = new JRadioButtonMenuItem(scales[i]);
			item.setActionCommand(scales[i]);
			int accel = getScaleAccelerator(formatType);
			// Only the four types named in getScaleAccelerator have a shortcut; -1 means none.
			if (accel != -1)
				item.setAccelerator(KeyStroke.getKeyStroke(accel, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK));
			// Only the initial selection is set here. Later changes come through
			// setSelectedScaleType.
			item.setSelected(formatType == SmartLabelApp.currentFormatType);
			item.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					SmartLabelApp.scaleSelectionChanged(formatType);
				}
			});
			group.add(item);
			scaleMenu.add(item);
			// Keyed by format type, so if two display strings map to one type, the later item is
			// the one kept.
			scaleTypeItems.put(formatType, item);
		}
		return scaleMenu;
	}

	private int getScaleAccelerator(int formatType) {
		switch (formatType) {
		case LabelFormatConstants.FORMAT_TYPE_EMBEDDED_FL2:
			return SmartLabel.SCALE_UC_ACCEL;
		case LabelFormatConstants.FORMAT_TYPE_EMBEDDED_FL3:
			return SmartLabel.SCALE_8X_ACCEL;
		case LabelFormatConstants.FORMAT_TYPE_EMBEDDED_FL4:
			return SmartLabel.SCALE_8X_2_ACCEL;
		case LabelFormatConstants.FORMAT_TYPE_UC_WINDOWS_V2:
			return SmartLabel.SCALE_UC_2_ACCEL;
		}
		return -1;
	}

	/**
	 * View options and the language choice. The zoom and border-view items are
	 * SmartCheckboxMenuItems that handle their own item events; they are listened to only after
	 * their initial state is set, so building the menu does not redraw the editor.
	 */
	private JMenu createOptionsMenu() {
		JMenu optionsMenu = createMenu("options", KeyEvent.VK_O);

		SmartCheckboxMenuItem proportion1 = createCheckboxItem("view.proportion1", SmartLabel.PROPORTION1_MNEMONIC,
				SmartEditor.LABEL_PROPORTION == 1);
		SmartCheckboxMenuItem proportion2 = createCheckboxItem("view.proportion2", SmartLabel.PROPORTION2_MNEMONIC,
				SmartEditor.LABEL_PROPORTION == 2);
		ButtonGroup proportionGroup = new ButtonGroup();
		proportionGroup.add(proportion1);
		proportionGroup.add(proportion2);
		optionsMenu.add(proportion1);
		optionsMenu.add(proportion2);

		SmartCheckboxMenuItem borderView = createCheckboxItem("borderView", KeyEvent.VK_B,
				SmartEditor.getInstance().isborderView);
		// The command is "BV" rather than the key. The item's name stays the key, so it can still
		// be relabelled.
		borderView.setActionCommand("BV");
		optionsMenu.add(borderView);
		// No separator here: AppLanguageUpdator reads every entry of this menu as an item.
		optionsMenu.add(createLanguageMenu());
		return optionsMenu;
	}

	private SmartCheckboxMenuItem createCheckboxItem(String key, int mnemonic, boolean selected) {
		SmartCheckboxMenuItem item = new SmartCheckboxMenuItem(LangResource.getString(key), mnemonic, selected);
		item.setName(key);
		item.addItemListener(item);
		return item;
	}

	/**
	 * One check item per language of the language support file, named and commanded with the
	 * language name as LanguageSelectionListener and AppLanguageUpdator expect.
	 */
	private JMenu createLanguageMenu() {
		JMenu languageMenu = createMenu("language", KeyEvent.VK_L);
		LanguageSelectionListener languageListener = new LanguageSelectionListener();
		ButtonGroup group = new ButtonGroup();
		// A relative path, resolved against the working directory.
		String supportFile = "res" + File.separator + "lang res" + File.separator + "SL_Language_support.properties";
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(supportFile), "UTF-8"));
			String line;
			while ((line = in.readLine()) != null) {
				line = line.trim();
				// Blank lines, comment lines and lines without '=' name no language.
				if (line.length() == 0 || line.startsWith("#") || line.indexOf('=') < 0)
					continue;
				// The language name is the text before the first '='.
				String language = line.substring(0, line.indexOf('=')).trim();
				String text = language;
				try {
					text = LangResource.getString(language);
				} catch (MissingResourceException e) {
					// the language name itself is shown
				}
				// Only the entry equal to current_language starts checked.
				JCheckBoxMenuItem item = new JCheckBoxMenuItem(text, language.equals(GlobalLangVariables.current_language));
				item.setName(language);
				item.setActionCommand(language);
				item.addActionListener(languageListener);
				group.add(item);
				languageMenu.add(item);
			}
			in.close();
		} catch (Exception e) {
			// On a read failure the menu keeps the items added so far, possibly none.
			SmartLabelLog.getInstance().write(20, 30, e, "SmartLabelFrameMenu - createLanguageMenu()");
		}
		return languageMenu;
	}

	/**
	 * Help topics, the licence items and the licence agreements. The agreement items keep no
	 * action command of their own, so their command is their text, which follows the language as
	 * EULAWindow expects.
	 */
	private JMenu createHelpMenu() {
		JMenu helpMenu = createMenu("help", SmartLabel.HELP_MNEMONIC);
		helpMenu.add(createMenuItem(SmartLabel.HELP_CONTENTS, SmartLabel.CONTENT_MNEMONIC, smartLabelHelpListener));
		helpMenu.addSeparator();
		JMenuItem licenseItem = createMenuItem(SmartLabel.LICENSE_KEY, SmartLabel.LICENSE_MNEMONIC, smartLabelHelpListener);
		// The licence item has two listeners: the help listener through createMenuItem and this
		// one. Both run on each click.
		licenseItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				LicenseRequestHandler.getInstance().handelMenuRequest();
			}
		});
		helpMenu.add(licenseItem);
		helpMenu.add(createMenuItem("productID", SmartLabel.PRODID_MNEMONIC, smartLabelHelpListener));
		helpMenu.add(createMenuItem(SmartLabel.PROCESS_STEPS, SmartLabel.PROCESS_MNEMONIC, smartLabelHelpListener));
		helpMenu.addSeparator();
		// A disabled heading item names the agreement items below it.
		JMenuItem eulaHeading = new JMenuItem(LangResource.getString(SmartLabel.EULA));
		eulaHeading.setName(SmartLabel.EULA);
		eulaHeading.setEnabled(false);
		helpMenu.add(eulaHeading);
		LicenseAgreementListener eulaListener = new LicenseAgreementListener();
		String[] eulaKeys = { SmartLabel.EULA_ENGLISH, SmartLabel.EULA_FRENCH, SmartLabel.EULA_GERMAN };
		for (int i = 0; i < eulaKeys.length; i++) {
			// No action command is set, so the command is the item's current text.
			JMenuItem eulaItem = new JMenuItem(LangResource.getString(eulaKeys[i]));
			eulaItem.setName(eulaKeys[i]);
			eulaItem.addActionListener(eulaListener);
			helpMenu.add(eulaItem);
		}
		helpMenu.addSeparator();
		helpMenu.add(createMenuItem(SmartLabel.ABOUT, SmartLabel.ABOUT_MNEMONIC, smartLabelHelpListener));
		return helpMenu;
	}

	/**
	 * Toolbar buttons are named with the language key of their tooltip, and their commands go to
	 * SmartLabelActionListener.processButtons.
	 */
	private JToolBar createToolBar() {
		JToolBar bar = new JToolBar();
		// Fixed to the window; it cannot be dragged out.
		bar.setFloatable(false);
		bar.add(createToolBarButton(SmartLabel.NEW_CATEGORY_TEXT, "/images/directory.gif"));
		bar.add(createToolBarButton(SmartLabel.NEW_FORMAT_TEXT, "/images/entity.gif"));
		bar.add(createToolBarButton(SmartLabel.SAVE_TEXT, "/images/saveFile.gif"));
		bar.addSeparator();
		bar.add(createToolBarButton(SmartLabel.SCALE_CONFIG_TEXT, "/images/prop.gif"));
		return bar;
	}

	private JButton createToolBarButton(String key, String image) {
		JButton button = new JButton();
		URL imagePath = getClass().getResource(image);
		// Without its image, a button shows its translated text instead.
		if (imagePath != null)
			button.setIcon(new ImageIcon(imagePath));
		else
			button.setText(LangResource.getString(key));
		button.setName(key);
		button.setToolTipText(LangResource.getString(key));
		button.setActionCommand(key);
		// A click on a toolbar button leaves the keyboard focus where it was, such as on the tree.
		button.setFocusable(false);
		button.addActionListener(smartLabelActionListener);
		return button;
	}

	/**
	 * Re-selects the radio item of the scale type; selecting it this way fires no action, so the
	 * scale type is not applied again.
	 */
	public void setSelectedScaleType(int formatType) {
		JRadioButtonMenuItem item = scaleTypeItems.get(formatType);
		// A type without a radio item is ignored.
		if (item != null)
			item.setSelected(true);
	}

	/**
	 * Enables the tree popup's items for the node it is opened on: only copy for the default
	 * tree, nothing that changes or copies the root, convert only for a format, paste only with
	 * something cut or copied, undo only with something to undo.
	 */
	public void togglePopUpMenu(boolean isCustom, Object node) {
		// A null node counts as the root.
		boolean isRoot = (node == null) || (node instanceof SmartLabelRootNode);
		boolean editable = isCustom && !isRoot;
		// Popup items are addressed by their mnemonic key codes.
		slPopupMenu.setMenuItemEnable(KeyEvent.VK_X, editable);
		slPopupMenu.setMenuItemEnable(KeyEvent.VK_C, !isRoot);
		slPopupMenu.setMenuItemEnable(KeyEvent.VK_D, editable);
		slPopupMenu.setMenuItemEnable(KeyEvent.VK_R, editable);
		slPopupMenu.setMenuItemEnable(KeyEvent.VK_T, isCustom && (node instanceof LabelFormatTreeNode));
		slPopupMenu.setMenuItemEnable(KeyEvent.VK_I, isCustom);
		slPopupMenu.setMenuItemEnable(KeyEvent.VK_E, isCustom);
		slPopupMenu.setMenuItemEnable(KeyEvent.VK_V, isCustom && !smartLabelEditListener.pasteBufferEmpty());
		slPopupMenu.setMenuItemEnable(KeyEvent.VK_Z, isCustom && !SmartLabelEditListener.undoObjects.isEmpty());
	}

	/**
	 * A tree gets the tree popup; any other component (the default formats area) gets the menu
	 * that loads the default formats.
	 */
	public void showPopupMenu(Component c, int x, int y, boolean offset) {
		if (c instanceof SmartLabelTree)
			slPopupMenu.showPopupMenu((SmartLabelTree) c, x, y, offset);
		else
			addDefaultLabelsMenu.showPopupMenu(c, x, y);
	}

	public void doDelete() {
		sendToEditListener(deleteMenuItem);
	}

	public void doCopy() {
		sendToEditListener(copyMenuItem);
	}

	public void doCut() {
		sendToEditListener(cutMenuItem);
	}

	/**
	 * Pastes only while paste is enabled, that is after a cut, copy or tree drag.
	 */
	public void doPaste() {
		if (pasteMenuItem.isEnabled())
			sendToEditListener(pasteMenuItem);
	}

	private void sendToEditListener(JMenuItem item) {
		// Builds the same event a click on the item would give, so the edit listener handles
		// keyboard and menu requests alike.
		smartLabelEditListener.actionPerformed(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, item.getActionCommand()));
	}

	public void setPasteMenuItemEnable(boolean enable) {
		// Keeps the menu bar item and the popup item in step.
		pasteMenuItem.setEnabled(enable);
		slPopupMenu.setMenuItemEnable(KeyEvent.VK_V, enable);
	}

	public void setUndoMenuItemEnable(boolean enable) {
		undoMenuItem.setEnabled(enable);
		slPopupMenu.setMenuItemEnable(KeyEvent.VK_Z, enable);
	}
}
