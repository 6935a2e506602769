/*
 * Re-labels the running Swing interface in the active language by walking each major area's
 * component tree and replacing every named component's text with the value `LangResource` gives
 * for that component's name. `updateLanguage` is the single entry point and calls one updater per
 * area in a fixed order. The menus, toolbar, popups, explorer, format editor, components panel and
 * properties panes are each walked through `recursiveFindJComponents`. Each walk's result is
 * stored in the shared `validate` field, which every updater overwrites in turn. Combo boxes are
 * refilled in place with their selected index restored, so the user's choice survives a language
 * switch. Failures are caught and logged, so a missing translation never aborts the switch as a
 * whole.
 */
package com.selvetra.smartlabel.Language;

import com.selvetra.smartlabel.Basic.BasicScaleConfigComponentDAO;
import com.selvetra.smartlabel.Basic.HandleBasicScaleComponents;
import com.selvetra.smartlabel.FormatFieldConstants.LabelFieldConstants;
import com.selvetra.smartlabel.FormatFieldConstants.LabelFieldFonts;
import com.selvetra.smartlabel.FormatFieldConstants.LabelFieldGraphic;
import com.selvetra.smartlabel.FormatFieldConstants.LabelFieldGraphicImage;
import com.selvetra.smartlabel.FormatFieldConstants.LabelFieldNutriFax;
import com.selvetra.smartlabel.FormatFieldConstants.LabelFieldPgmText;
import com.selvetra.smartlabel.FormatFieldConstants.LabelFormatConstants;
import com.selvetra.smartlabel.LabelFormatBSI;
import com.selvetra.smartlabel.LabelFormatTreeNode;
import com.selvetra.smartlabel.LangResource;
import com.selvetra.smartlabel.SmartEditorPopupMenu;
import com.selvetra.smartlabel.SmartLabelApp;
import com.selvetra.smartlabel.SmartLabelConstants;
import com.selvetra.smartlabel.SmartLabelTree;
import com.selvetra.smartlabel.SmartlabelStatusBar;
import com.selvetra.smartlabel.editor.BasicPropertiesPane;
import com.selvetra.smartlabel.editor.FormatEditor;
import com.selvetra.smartlabel.editor.LabelComponent;
import com.selvetra.smartlabel.editor.LabelTextFieldComponent;
import com.selvetra.smartlabel.editor.SmartEditor;
import com.selvetra.smartlabel.utils.SmartLabelLog;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.UIManager;

/**
 * Holds no per-language state of its own: every string is read from `LangResource` and every
 * target component is reached through the static fields of `SmartLabelApp`, `SmartEditor`,
 * `FormatEditor` and similar singletons at the moment of the call, so one instance can be reused
 * for any number of language switches.
 */
public class AppLanguageUpdator
{
    /**
     * Scratch list of the components found by the most recent tree walk. Each update method
     * replaces it before iterating, so after `updateLanguage` returns it holds only the components
     * of the last area walked, not a union of all areas.
     */
    public Vector<JComponent> validate = null;
    /**
     * Prefix placed in front of some log messages so that entries from the label loops of the
     * format editor and components panel can be told apart in the log.
     */
    private String loggerClass = "UpdateAppLanguage:";
    /**
     * Shared logger used by the instance methods. The static methods fetch the same singleton
     * directly because they cannot reach this field.
     */
    public SmartLabelLog log = SmartLabelLog.getInstance();

    /**
     * Runs every area updater in sequence. File chooser defaults go first because they only change
     * `UIManager` defaults and do not touch live components. The properties step runs after the
     * components-panel step, and its `refreshComponentsList` call rebuilds the component tabs, so
     * for format type 9 the tab titles come from that rebuild rather than from
     * `updateComponentsPanelLang`. Each updater catches its own exceptions, so a failure in one
     * area still lets the later areas update.
     */
    public void updateLanguage()
    {
        updateFileChooserLanguage();
        updateMenuItemsLang();
        updateToolBarLang();
        updateTreePopUpLang();
        updateSmartEditorPopUpLang();
        updateFormatExplorerLang();
        updateformateEditorLang();
        updateComponentsPanelLang();
        updatePropertiesPanelLang();
        // The license status text in the status bar is refreshed last, after all other areas hold
        // their new language.
        SmartlabelStatusBar.getInstance().updateLicenseStatus();
    }

    /**
     * Depth-first, pre-order walk returning every `JComponent` below root, each parent listed
     * before its descendants. For example, a panel P holding a label L and a sub-panel S that
     * holds a button B yields [L, S, B], and root itself is never included. Plain AWT containers
     * are descended into but not added, so only Swing components come back. A `JMenu` keeps its
     * items in its own popup menu rather than as child components, so walking a menu bar reaches
     * the menus but not their items.
     */
    private static Vector<JComponent> recursiveFindJComponents(Container root)
    {
        Component[] tmp = root.getComponents();
        Vector<JComponent> v = new Vector<JComponent>();

        for (int i = 0; i < tmp.length; i++)
        {

            // `JComponent` is checked before `Container` because every `JComponent` is also a
            // `Container`, and swapping the two tests would stop Swing components from being added
            // to the result.
            if (tmp[i] instanceof JComponent)
            {

                JComponent jcomp = (JComponent) tmp[i];
                if (jcomp.getComponentCount() == 0)
                {
                    v.add(jcomp);
                }
                else
                {

                    // The component is added before its children are gathered, which keeps
                    // parent-before-child order in the returned vector.
                    v.add(jcomp);
                    v.addAll(recursiveFindJComponents(jcomp));
                }

            }
            else if (tmp[i] instanceof Container)
            {
                // A non-Swing container contributes only its descendants, never itself.
                v.addAll(recursiveFindJComponents((Container) tmp[i]));
            }

        }
        return v;
    }

    /**
     * Re-labels the tree's popup menu. A `JPopupMenu` holds its items as real child components, so
     * the walk finds them directly. Only `JMenuItem` instances that carry a name are changed, and
     * the name is used as the resource key.
     */
    private void updateTreePopUpLang()
    {
        JPopupMenu popupMenu = SmartLabelApp.slFrameMenu.slPopupMenu;
        // Overwrites the shared `validate` list with this popup's components before iterating.
        validate = recursiveFindJComponents(popupMenu);

        Enumeration<JComponent> e = validate.elements();
        while (e.hasMoreElements())
        {
            // The try sits inside the loop, so a missing key for one item is logged and the loop
            // moves on to the next item instead of stopping.
            try
            {
                Object obj = e.nextElement();
                if (obj instanceof JMenuItem)
                {
                    JMenuItem item = (JMenuItem) obj;
                    // Unnamed items, such as those with a fixed or no text, are left as they are
                    // because there is no key to look up.
                    if (item.getName() != null)
                    {
                        item.setText(LangResource.getString(item.getName()));
                        item.revalidate();
                    }
                }
            }
            catch (MissingResourceException me)
            {
                log.write(30, 40, me, "MissingResourceException: updatePopUpLang");
            }
            catch (Exception ex)
            {
                log.write(30, 40, ex, "updatePopUpLang");
            }
        }
    }

    /**
     * Same procedure as `updateTreePopUpLang`, applied to the smart editor's singleton popup menu.
     * Its log messages carry the same text, so the two cannot be told apart in the log.
     */
    private void updateSmartEditorPopUpLang()
    {
        JPopupMenu popupMenu = SmartEditorPopupMenu.getInstance();
        validate = recursiveFindJComponents(popupMenu);

        Enumeration<JComponent> e = validate.elements();
        while (e.hasMoreElements())
        {
            try
            {
                Object obj = e.nextElement();

                if (obj instanceof JMenuItem)
                {
                    JMenuItem item = (JMenuItem) obj;
                    if (item.getName() != null)
                    {
                        item.setText(LangResource.getString(item.getName()));
                        item.revalidate();
                    }
                }
            }
            catch (MissingResourceException me)
            {
                log.write(30, 40, me, "MissingResourceException: updatePopUpLang");
            }
            catch (Exception ex)
            {
                log.write(30, 40, ex, "updatePopUpLang");
            }
        }
    }

    /**
     * Re-labels the main menu bar. The walk returns only the top-level menus, because their items
     * live in separate popups, so each menu's items are reached through `getItem` and handled
     * according to the menu's name: "options", "convertTo", "help", or any other. A single try
     * encloses the whole loop, so the first missing key or other exception ends the update of all
     * remaining menus.
     */
    private void updateMenuItemsLang()
    {
        try
        {

            JMenuBar menuBar = SmartLabelApp.slFrameMenu.menuBar;
            validate = recursiveFindJComponents(menuBar);

            Enumeration<JComponent> e = validate.elements();
            while (e.hasMoreElements())
            {
                Object obj = e.nextElement();
                if (obj instanceof JMenu)
                {
                    JMenu menu = (JMenu) obj;
                    // Menus with no name are skipped entirely, including their items.
                    if (menu.getName() != null)
                    {
                        menu.setText(LangResource.getString(menu.getName()));
                        menu.revalidate();

                        // The options menu can hold checkbox items, nested submenus and plain
                        // items. Submenus are handled recursively by `handleSubMenu`, so any depth
                        // of nesting is translated.
                        if (menu.getName().equals("options"))
                        {
                            for (int i = 0; i < menu.getItemCount(); i++)
                            {
                                if (menu.getItem(i) instanceof JCheckBoxMenuItem)
                                {
                                    handleJCheckBoxMenuItem((JCheckBoxMenuItem) menu.getItem(i));
                                }
                                else if (menu.getItem(i) instanceof JMenu)
                                {
                                    handleSubMenu((JMenu) menu.getItem(i));
                                }
                                else
                                {
                                    // For a plain item, the text is set only when the item has a
                                    // name, but `revalidate` runs in either case. `getItem`
                                    // returns null for separators, and calling `getName` on a null
                                    // entry throws an exception that the outer catch logs.
                                    if (menu.getItem(i).getName() != null)
                                        menu.getItem(i).setText(LangResource.getString(menu.getItem(i).getName()));
                                    menu.getItem(i).revalidate();
                                }

                            }
                        }
                        else if (menu.getName().equals("convertTo"))
                        {

                            // In the convertTo menu only radio-button items are translated; items
                            // of any other type keep their text.
                            for (int i = 0; i < menu.getItemCount(); i++)
                            {
                                if (menu.getItem(i) instanceof JRadioButtonMenuItem)
                                {
                                    handleJRadioButtonMenuItem((JRadioButtonMenuItem) menu.getItem(i));

                                }
                            }
                        }
                        else if (menu.getName().equals("help"))
                        {
                            // In the help menu a submenu gets its own title translated and then
                            // its checkbox items refreshed. Other item types inside such a submenu
                            // are not changed, and the submenu's name is used as a key without a
                            // null check.
                            for (int i = 0; i < menu.getItemCount(); i++)
                            {
                                if (menu.getItem(i) instanceof JMenu)
                                {
                                    JMenu menu1 = (JMenu) menu.getItem(i);
                                    menu1.setText(LangResource.getString(menu1.getName()));

                                    for (int j = 0; j < menu1.getItemCount(); j++)
                                    {
                                        if (menu1.getItem(j) instanceof JCheckBoxMenuItem)
                                        {
                                            handleJCheckBoxMenuItem((JCheckBoxMenuItem) menu1.getItem(j));
                                        }
                                    }

                                }
                                else
                                {
                                    // The `instanceof` test filters out null entries such as
                                    // separators, which `getItem` returns as null; the item is
                                    // then translated only if it carries a name.
                                    JMenuItem menuItem = menu.getItem(i);
                                    if (menuItem instanceof JMenuItem)
                                    {
                                        if (menuItem.getName() != null)
                                            menuItem.setText(LangResource.getString(menuItem.getName()));
                                        menuItem.revalidate();
                                    }

                                }
                            }

                        }
                        else
                        {

                            // Default branch for any other named menu. Each item is either
                            // translated directly or, when it is a submenu, triggers a checkbox
                            // refresh.
                            for (int i = 0; i < menu.getItemCount(); i++)
                            {
                                if (menu.getItem(i) instanceof JMenu)
                                {
                                    // When an item of this menu is a submenu, the menu's own title
                                    // is set again and the checkbox items of this same menu are
                                    // run through `handleJCheckBoxMenuItem`.
                                    menu.setText(LangResource.getString(menu.getName()));
                                    for (int j = 0; j < menu.getItemCount(); j++)
                                    {
                                        if (menu.getItem(j) instanceof JCheckBoxMenuItem)
                                        {
                                            handleJCheckBoxMenuItem((JCheckBoxMenuItem) menu.getItem(j));
                                        }
                                    }
                                }
                                else
                                {
                                    JMenuItem menuItem = menu.getItem(i);
                                    if (menuItem instanceof JMenuItem)
                                    {
                                        if (menuItem.getName() != null)
                                            menuItem.setText(LangResource.getString(menuItem.getName()));
                                        menuItem.revalidate();
                                    }

                                }
                            }

                        }
                    }
                }
            }

        }
        catch (MissingResourceException e)
        {
            log.write(30, 40, e, "MissingResourceException: updateMenuItemsLang");
        }
        catch (Exception ex)
        {
            log.write(30, 40, ex, "updateMenuItemsLang");
        }
    }

    /**
     * Updates only the tooltip text of the toolbar's buttons; their visible text and icons are
     * left alone. Each button's name is passed to `LangResource` without a null check, and the
     * single try means the first failure stops the loop and leaves the remaining buttons in the
     * old language.
     */
    private void updateToolBarLang()
    {
        try
        {
            validate = recursiveFindJComponents(SmartLabelApp.slFrameMenu.toolBar);

            Enumeration<JComponent> e = validate.elements();
            while (e.hasMoreElements())
            {
                Object obj = e.nextElement();
                if (obj instanceof JButton)
                {
                    JButton button = (JButton) obj;
                    button.setToolTipText(LangResource.getString(button.getName()));
                }
            }
        }
        catch (MissingResourceException e)
        {
            log.write(30, 40, e, "MissingResourceException: updateToolBarLang");
        }
        catch (Exception e)
        {
            log.write(30, 40, e, "updateToolBarLang");
        }
    }

    /**
     * Re-labels the format explorer split pane. The explorer title label goes through
     * `updateChineseText` so that it also gets a language-dependent font, while other named labels
     * only get new text.
     */
    private void updateFormatExplorerLang()
    {
        try
        {
            validate = recursiveFindJComponents(SmartLabelApp.slFrontPanel.formatExplorerSplitPane);

            Enumeration<JComponent> e = validate.elements();
            while (e.hasMoreElements())
            {
                Object obj = e.nextElement();
                if (obj instanceof JLabel)
                {
                    JLabel label = (JLabel) obj;
                    if (label.getName() != null)
                    {

                        // Only the label named "title.formatExplorer" changes font as well as
                        // text. Other labels keep whatever font they already had.
                        if (label.getName().equals("title.formatExplorer"))
                        {
                            updateChineseText(label);
                        }
                        else
                        {
                            label.setText(LangResource.getString(label.getName()));
                        }
                        label.revalidate();
                    }
                }
                else if (obj instanceof SmartLabelTree)
                {
                    SmartLabelTree tree = (SmartLabelTree) obj;
                }

            }
            // Revalidating the split pane after all label changes lets it lay out again for text
            // that may now be longer or shorter.
            SmartLabelApp.slFrontPanel.formatExplorerSplitPane.revalidate();
        }
        catch (MissingResourceException e)
        {
            log.write(30, 40, e, "MissingResourceException: updateFormatExplorerLang");
        }
        catch (Exception e)
        {
            log.write(30, 40, e, "updateFormatExplorerLang");
        }
    }

    /**
     * Order matters: both panes are re-labelled first, then the component lists are rebuilt for
     * the current format type, which also replaces the tab set of the components panel.
     */
    private void updatePropertiesPanelLang()
    {
        updatePropertiesPanel();
        updateBasicPropertiesPanel();
        refreshComponentsList(SmartLabelApp.currentFormatType);

    }

    /**
     * Re-labels the basic properties pane. Named labels get new text, and known yes/no, alignment,
     * line-style and text-position combos are refilled with translated entries. For format type 9
     * the user-text field is then reset to the dragged text component's value in the current
     * language. Each element has its own try, so one failure skips only that component.
     */
    private void updateBasicPropertiesPanel()
    {

        JPanel propPanel = SmartLabelApp.slFrontPanel.basicPropertiesPane;
        validate = recursiveFindJComponents(propPanel);

        Enumeration e = validate.elements();
        while (e.hasMoreElements())
        {
            try
            {
                Object obj = e.nextElement();

                if (obj instanceof JLabel)
                {
                    JLabel label = (JLabel) obj;
                    if (label.getName() != null)
                    {
                        label.setText(LangResource.getString(label.getName()));
                        label.revalidate();
                    }
                }
                else if (obj instanceof JComboBox)
                {
                    JComboBox comboBox = (JComboBox) obj;
                    // The selection is read before the items are cleared, because `removeAllItems`
                    // drops it. It is restored afterwards by index, which relies on the refilled
                    // list keeping the same order: a "yes" at index 1 stays selected as the
                    // translated "yes" at index 1.
                    int index = comboBox.getSelectedIndex();

                    // Unnamed combos are skipped before any listener is touched.
                    if (comboBox.getName() == null)
                        continue;

                    // The first item listener is detached while the list is rebuilt so that
                    // clearing and refilling do not fire selection events, which could otherwise
                    // be taken as user edits. The combo is expected to carry at least one item
                    // listener, and only the first one is detached and reattached; any others stay
                    // attached throughout.
                    ItemListener[] combo_listener = comboBox.getItemListeners();
                    comboBox.removeItemListener(combo_listener[0]);

                    // All of these combos share a two-entry list in which index 0 is "no" and
                    // index 1 is "yes", so a stored index keeps the same meaning in every
                    // language.
                    if ("wordBreakCmb".equals(comboBox.getName()) || "boldCmb".equals(comboBox.getName())
                        || "italicCmb".equals(comboBox.getName()) || "underLineCmb".equals(comboBox.getName())
                        ||
                        "reverseVideoCmb".equals(comboBox.getName()) ||
                        "autoSizeCmb".equals(comboBox.getName()) ||
                        "strikeThrough".equals(comboBox.getName()) ||
                        "fitToSizeCmb".equals(comboBox.getName()) ||
                        "autoHeightCmb".equals(comboBox.getName()))
                    {
                        // Combos whose name matches none of the branches keep their items, but
                        // still have their index set again and their listener removed and
                        // re-added.
                        comboBox.removeAllItems();
                        String[] barcode_textPrint = { LangResource.getString("no"), LangResource.getString("yes") };
                        for (int i = 0; i < barcode_textPrint.length; i++)
                        {
                            comboBox.addItem(barcode_textPrint[i]);
                        }
                    }
                    else if ("alignmentCmb".equals(comboBox.getName()))
                    {
                        comboBox.removeAllItems();
                        String[] alignment_options =
                            { LangResource.getString("combo.left"), LangResource.getString("combo.center"), LangResource.getString("combo.right") };
                        for (int i = 0; i < alignment_options.length; i++)
                        {
                            comboBox.addItem(alignment_options[i]);
                        }
                    }
                    else if ("stylecbm".equals(comboBox.getName()))
                    {
                        comboBox.removeAllItems();
                        String[] style_options = { LangResource.getString("combo.solid"), LangResource.getString("combo.dashed") };
                        for (int i = 0; i < style_options.length; i++)
                        {
                            comboBox.addItem(style_options[i]);
                        }
                    }
                    else if ("textPositionCbm".equals(comboBox.getName()))
                    {
                        comboBox.removeAllItems();
                        String[] textPosition_options =
                            { LangResource.getString("combo.none"), LangResource.getString("combo.above"), LangResource.getString("combo.below") };
                        for (int i = 0; i < textPosition_options.length; i++)
                        {
                            comboBox.addItem(textPosition_options[i]);
                        }
                    }

                    // Restoring the index before re-adding the listener means the restore fires no
                    // handled selection event.
                    comboBox.setSelectedIndex(index);
                    comboBox.addItemListener(combo_listener[0]);
                    comboBox.revalidate();
                }
            }
            catch (MissingResourceException ex)
            {
                log.write(30, 40, ex, "MissingResourceException: updatePropertiesPanelLang");
            }
            catch (Exception ex)
            {
                log.write(30, 40, ex, "updatePropertiesPanelLang");
            }

        }
        // Only for format type 9: text values are stored per language on the component, so the
        // user-text field is refilled from the selected component rather than from the resource
        // bundle.
        if (SmartLabelApp.currentFormatType == 9)
        {
            try
            {
                // The component currently referenced by the smart editor's drag reference. Any
                // other component type, or null, leaves the user-text field unchanged.
                LabelComponent com1 = SmartEditor.getInstance().drag_component_ref;
                if (com1 instanceof LabelTextFieldComponent)
                {
                    LabelTextFieldComponent fieldComponent = (LabelTextFieldComponent) com1;
                    for (int i = 0; i < fieldComponent.getBasicComponentList().size(); i++)
                    {
                        // The first entry whose language equals the current language key wins, and
                        // the loop stops there. If no entry matches, the text field keeps its
                        // previous content.
                        if (fieldComponent.getBasicComponentList().get(i).getLanguage().equals(SmartLabelConstants.current_Lang_Key))
                        {
                            BasicPropertiesPane.getInstance().getUserTextTxt()
                                .setText(fieldComponent.getBasicComponentList().get(i).getValue());
                            break;
                        }
                    }
                }
            }
            catch (MissingResourceException ex)
            {
                log.write(30, 40, ex, "MissingResourceException: updatePropertiesPanelLang");
            }
            catch (Exception ex)
            {
                log.write(30, 40, ex, "updatePropertiesPanelLang");
            }

        }
    }

    /**
     * Re-labels the main properties pane in the same way as `updateBasicPropertiesPanel`, but with
     * its own set of combo names, including the justification, orientation, line style, font style
     * and several enable/disable and format-selection combos.
     */
    private void updatePropertiesPanel()
    {

        JPanel propPanel = SmartLabelApp.slFrontPanel.propertiesPane;
        validate = recursiveFindJComponents(propPanel);

        Enumeration e = validate.elements();
        while (e.hasMoreElements())
        {
            try
            {
                Object obj = e.nextElement();

                if (obj instanceof JLabel)
                {
                    JLabel label = (JLabel) obj;
                    if (label.getName() != null)
                    {
                        label.setText(LangResource.getString(label.getName()));
                        label.revalidate();
                    }
                }
                else if (obj instanceof JComboBox)
                {
                    JComboBox comboBox = (JComboBox) obj;
                    // As in the basic pane, the index is captured before any item is removed so
                    // that it can be reapplied to the rebuilt list.
                    int index = comboBox.getSelectedIndex();

                    if (comboBox.getName() == null)
                        continue;

                    ItemListener[] combo_listener = comboBox.getItemListeners();
                    comboBox.removeItemListener(combo_listener[0]);

                    // Each branch rebuilds a list whose order matches the original list. For
                    // example, the vertical justification combo becomes top, center, bottom at
                    // indexes 0, 1 and 2, so a stored index of 2 still means bottom.
                    if ("barcode_textprint_combo".equals(comboBox.getName()))
                    {
                        comboBox.removeAllItems();
                        String[] barcode_textPrint = { LangResource.getString("no"), LangResource.getString("yes") };
                        for (int i = 0; i < barcode_textPrint.length; i++)
                        {
                            comboBox.addItem(barcode_textPrint[i]);
                        }
                    }
                    else if ("direction_combo".equals(comboBox.getName()))
                    {
                        comboBox.removeAllItems();
                        String[] orientation_options =
                            { LangResource.getString("combo.horizontal"), LangResource.getString("combo.vertical") };
                        for (int i = 0; i < orientation_options.length; i++)
                        {
                            comboBox.addItem(orientation_options[i]);
                        }
                    }
                    else if ("Hjustify_combo".equals(comboBox.getName()))
                    {
                        comboBox.removeAllItems();
                        String[] h_just_options =
                            { LangResource.getString("combo.left"), LangResource.getString("combo.center"), LangResource.getString("combo.right") };
                        for (int i = 0; i < h_just_options.length; i++)
                        {
                            comboBox.addItem(h_just_options[i]);
                        }
                    }
                    else if ("Vjustify_combo".equals(comboBox.getName()))
                    {
                        comboBox.removeAllItems();
                        String[] v_just_options =
                            { LangResource.getString("combo.top"), LangResource.getString("combo.center"), LangResource.getString("combo.bottom") };
                        for (int i = 0; i < v_just_options.length; i++)
                        {
                            comboBox.addItem(v_just_options[i]);
                        }
                    }
                    else if ("fontstyle_combo".equals(comboBox.getName()))
                    {
                        comboBox.removeAllItems();
                        // Font styles come from `LabelFieldFonts` for the current format type
                        // rather than from the resource bundle, so this list changes with the
                        // format type as well as with the language.
                        String[] font_styles = LabelFieldFonts.getFontStyleList(SmartLabelApp.currentFormatType);
                        for (int i = 0; i < font_styles.length; i++)
                        {
                            comboBox.addItem(font_styles[i]);
                        }
                    }
                    else if ("linestyle_combo".equals(comboBox.getName()))
                    {
                        comboBox.removeAllItems();
                        String[] linestyle_options =
                            {
                                    LangResource.getString("combo.solid"),
                                    LangResource.getString("combo.dashed"),
                                    LangResource.getString("combo.dashedDot"),
                                    LangResource.getString("combo.roundDot") };
                        for (int i = 0; i < linestyle_options.length; i++)
                        {
                            comboBox.addItem(linestyle_options[i]);
                        }
                    }
                    else if ("combo.etcmb".equals(comboBox.getName()))
                    {
                        comboBox.removeAllItems();
                        String[] etAndofCombo = { LangResource.getString("combo.disable"), LangResource.getString("combo.enabel") };
                        for (int i = 0; i < etAndofCombo.length; i++)
                        {
                            comboBox.addItem(etAndofCombo[i]);
                        }
                    }
                    else if ("combo.etOverflow".equals(comboBox.getName()))
                    {
                        comboBox.removeAllItems();
                        String[] iiEt = { LangResource.getString("combo.disable"), LangResource.getString("combo.enabel") };
                        for (int i = 0; i < iiEt.length; i++)
                        {
                            comboBox.addItem(iiEt[i]);
                        }
                    }
                    else if ("combo.secondlblET".equals(comboBox.getName()))
                    {
                        comboBox.removeAllItems();
                        String[] iiEt = { LangResource.getString("combo.repeatingET"), LangResource.getString("combo.continueET") };
                        for (int i = 0; i < iiEt.length; i++)
                        {
                            comboBox.addItem(iiEt[i]);
                        }
                    }
                    else if ("iLFwithNFcmb".equals(comboBox.getName()) || "iLFwithoutNFcmb".equals(comboBox.getName())
                        || "iiLFwithNFcmb".equals(comboBox.getName()) || "iiLFwithoutNFcmb".equals(comboBox.getName())
                        || "extendedLabelFormatcmb".equals(comboBox.getName()))
                    {
                        // Only the entry at index 0 is replaced by the translated "none" text; the
                        // remaining entries are left as they are. A combo with three entries
                        // [none, A, B] therefore becomes [translated none, A, B], and index 0
                        // still means none.
                        String default_options = LangResource.getString("combo.none");
                        comboBox.removeItemAt(0);
                        comboBox.insertItemAt(default_options, 0);
                    }
                    // Shared by every branch; a combo that matched no name still has its selection
                    // reapplied and its listener cycled.
                    comboBox.setSelectedIndex(index);
                    comboBox.addItemListener(combo_listener[0]);
                    comboBox.revalidate();
                }
            }
            catch (MissingResourceException ex)
            {
                log.write(30, 40, ex, "MissingResourceException: updatePropertiesPanel");
            }
            catch (Exception e2)
            {
                log.write(30, 40, e2, "updatePropertiesPanel");
            }

        }
    }

    /**
     * Re-labels the format editor panel: the title label with its scale suffix and font, named
     * labels and buttons, and three combos (label length, label width and auto height) that are
     * refilled. It then hands over to `updateSmartEditorLang` for the editor canvas. The outer try
     * means an unexpected exception stops the panel loop and skips the smart editor update, while
     * a missing key for a single label is caught and logged by the inner try.
     */
    private void updateformateEditorLang()
    {
        try
        {
            JPanel fEPanel = SmartLabelApp.slFrontPanel.formatEditorPanel;
            validate = recursiveFindJComponents(fEPanel);

            Enumeration e = validate.elements();
            while (e.hasMoreElements())
            {
                Object obj = e.nextElement();

                if (obj instanceof JLabel)
                {
                    JLabel label = (JLabel) obj;
                    if (label.getName() != null)
                    {
                        try
                        {
                            // The title is built as the translated title followed by the current
                            // format type's display string in parentheses, so switching language
                            // or format changes both parts.
                            if (label.getName().equals("title.formatEditor"))
                            {
                                label.setText(LangResource.getString(label.getName()) + "("
                                    + LabelFormatConstants.getScaleDisplayString(SmartLabelApp.currentFormatType) + ")");
                                // Chinese uses a bold 20-point Courier font and every other
                                // language a bold 20-point Dialog font, which differs from the
                                // Times New Roman fallback used by `updateChineseText` for the
                                // other titles.
                                if (GlobalLangVariables.current_language.equals("Chinese"))
                                {

                                    label.setFont(new Font("Courier", Font.BOLD, 20));
                                }
                                else
                                {
                                    label.setFont(new Font("Dialog", Font.BOLD, 20));
                                }
                            }
                            else
                            {
                                label.setText(LangResource.getString(label.getName()));
                            }
                            label.revalidate();
                        }
                        catch (MissingResourceException me)
                        {
                            log.write(30, 40, me, loggerClass + "modifyformateEditor");
                        }
                    }
                }
                else if (obj instanceof JButton)
                {

                    // Buttons are passed on without a name check here because `handleJButton`
                    // skips unnamed buttons itself.
                    handleJButton((JButton) obj);
                }

                else if (obj instanceof JComboBox)
                {
                    JComboBox comboBox = (JComboBox) obj;

                    // Label length lists show metric values first for format type 9 and inch
                    // values first otherwise. Both lists have eleven entries in the same order, so
                    // an index such as 3 means 83.8 mm / 3.3 inches in either list. Only the last
                    // three entries depend on the language.
                    if (comboBox.getName() != null && comboBox.getName().equals("label_length_combo"))
                    {
                        int index = comboBox.getSelectedIndex();

                        String[] label_height = null;
                        if (SmartLabelApp.currentFormatType == 9)
                        {
                            label_height = new String[] {
                                    "48.3mm (1.9\")",
                                    "53.3mm (2.1\")",
                                    "61.0mm (2.4\")",
                                    "83.8mm (3.3\")",
                                    "94.0mm (3.7\")",
                                    "106.7mm (4.2\")",
                                    "119.4mm (4.7\")",
                                    "129.5mm (5.1\")",
                                    LangResource.getString("combo.continuous") + " (mm)",
                                    LangResource.getString("combo.dayglo"),
                                    LangResource.getString("combo.customLength") + " (mm)" };
                        }
                        else
                        {
                            label_height = new String[] {
                                    "1.9\" (48.3mm)",
                                    "2.1\" (53.3mm)",
                                    "2.4\" (61.0mm)",
                                    "3.3\" (83.8mm)",
                                    "3.7\" (94.0mm)",
                                    "4.2\" (106.7mm)",
                                    "4.7\" (119.4mm)",
                                    "5.1\" (129.5mm)",
                                    LangResource.getString("combo.continuous"),
                                    LangResource.getString("combo.dayglo"),
                                    LangResource.getString("combo.customLength") + " (Inches)" };
                        }

                        // Unlike the auto-height combo below, the length and width combos keep
                        // their listeners attached while they are cleared and refilled.
                        comboBox.removeAllItems();
                        for (int i = 0; i < label_height.length; i++)
                        {
                            comboBox.addItem(label_height[i]);
                        }
                        // The saved index is applied to the rebuilt list. For the length combo
                        // both lists have the same size, so any previously valid index is still in
                        // range.
                        comboBox.setSelectedIndex(index);
                        comboBox.revalidate();
                    }
                    else if (comboBox.getName() != null && comboBox.getName().equals("label_width_combo"))
                    {
                        // Format type 9 gets five width entries, the last being a translated
                        // custom length in millimetres, while other formats get four inch-first
                        // entries. The index restore therefore relies on the combo's current list
                        // belonging to the same format type.
                        int index = comboBox.getSelectedIndex();

                        String[] label_width = null;
                        if (SmartLabelApp.currentFormatType == 9)
                        {
                            label_width = new String[] {
                                    "80mm (3.1\" - UC-PW Only)",
                                    "72mm (2.8\")",
                                    "64mm (2.5\")",
                                    "51mm (2.0\")",
                                    LangResource.getString("combo.customLength") + " (mm)" };
                        }
                        else
                        {
                            label_width = new String[] {
                                    " 3.1\" (80mm - UC-PW Only)",
                                    " 2.8\" (72mm)",
                                    " 2.5\" (64mm)",
                                    " 2.0\" (51mm)" };
                        }
                        comboBox.removeAllItems();
                        int length = label_width.length;
                        if (SmartLabelApp.currentFormatType == 9)
                        {
                            length = label_width.length;
                        }
                        else
                        {
                            // For formats other than type 9 the list holds no custom width
                            // entry, so all of its widths are added.
                            length = label_width.length;
                        }
                        for (int i = 0; i < length; i++)
                        {
                            comboBox.addItem(label_width[i]);
                        }
                        comboBox.setSelectedIndex(index);
                        comboBox.revalidate();
                    }
                    else if (comboBox.getName() != null && comboBox.getName().equals("formatAutoHeighCmb"))
                    {
                        int index = comboBox.getSelectedIndex();

                        // Same detach, refill and reattach sequence as in the properties panes, so
                        // rebuilding the no/yes list does not fire the first listener.
                        ItemListener[] combo_listener = comboBox.getItemListeners();
                        comboBox.removeItemListener(combo_listener[0]);

                        comboBox.removeAllItems();

                        String[] boolean_data = { LangResource.getString("no"), LangResource.getString("yes") };
                        for (int i = 0; i < boolean_data.length; i++)
                        {
                            comboBox.addItem(boolean_data[i]);
                        }

                        comboBox.setSelectedIndex(index);
                        comboBox.addItemListener(combo_listener[0]);
                        comboBox.revalidate();
                    }
                }
            }

            // Update the SmartEditor
            updateSmartEditorLang();
        }
        catch (MissingResourceException e)
        {
            log.write(30, 40, e, "MissingResourceException: updateformateEditorLang");
        }
        catch (Exception e)
        {
            log.write(30, 40, e, "updateformateEditorLang");
        }
    }

    /**
     * Re-labels the smart editor canvas. Text-field components get their text either from their
     * per-language value list (format type 9) or from the resource bundle using the component name
     * as the key, and named buttons go through `handleJButton`.
     */
    private void updateSmartEditorLang()
    {
        try
        {
            JPanel smartEditorPanel = SmartEditor.getInstance();

            validate = recursiveFindJComponents(smartEditorPanel);

            Enumeration e = validate.elements();
            while (e.hasMoreElements())
            {
                Object obj = e.nextElement();

                // Only `LabelTextFieldComponent` instances with a non-empty name are changed;
                // other component types on the canvas keep their text.
                if (obj instanceof LabelTextFieldComponent)
                {
                    LabelTextFieldComponent label = (LabelTextFieldComponent) obj;
                    if (label.getName() != null && label.getName().length() > 0)
                    {
                        try
                        {
                            // For format type 9 the first value stored for the current language
                            // key is shown. If none matches, the text is left unchanged and no
                            // lookup in the resource bundle happens.
                            if (SmartLabelApp.currentFormatType == 9)
                            {
                                for (int i = 0; i < label.getBasicComponentList().size(); i++)
                                {
                                    if (label.getBasicComponentList().get(i).getLanguage().equals(SmartLabelConstants.current_Lang_Key))
                                    {
                                        label.setText(label.getBasicComponentList().get(i).getValue());
                                        break;
                                    }
                                }
                            }
                            else
                            {
                                label.setText(LangResource.getString(label.getName()));
                            }
                            label.revalidate();
                        }
                        catch (MissingResourceException ex)
                        {
                            log.write(30, 40, ex, "MissingResourceException: updateSmartEditorLang");
                        }
                    }

                }
                else if (obj instanceof JButton)
                {

                    JButton button = (JButton) obj;
                    if (button.getName() != null && button.getName().length() > 0)
                    {
                        handleJButton(button);
                    }
                }
            }
        }
        catch (MissingResourceException e)
        {
            log.write(30, 40, e, "MissingResourceException: updateSmartEditorLang");
        }
        catch (Exception e)
        {
            log.write(30, 40, e, "modifySmartEditor");
        }
    }

    /**
     * Re-labels the format editor's top panel: named labels get new text, and among the buttons
     * only the one named "btn.printPreview" has its text replaced, while every button is
     * revalidated.
     */
    private void updateFormatEditorTopPanelLang()
    {
        try
        {
            JPanel topPanel = FormatEditor.getInstance().ivjtop_panel;
            validate = recursiveFindJComponents(topPanel);

            Enumeration e = validate.elements();
            while (e.hasMoreElements())
            {
                Object obj = e.nextElement();
                if (obj instanceof JLabel)
                {
                    JLabel label = (JLabel) obj;
                    if (label.getName() != null)
                    {
                        label.setText(LangResource.getString(label.getName()));
                        label.revalidate();
                    }
                }
                else if (obj instanceof JButton)
                {
                    JButton button = (JButton) obj;
                    if (button.getName() != null && "btn.printPreview".equals(button.getName()))
                        button.setText(LangResource.getString(button.getName()));
                    button.revalidate();
                }
            }

        }
        catch (MissingResourceException e)
        {
            log.write(30, 40, e, "MissingResourceException: updateFormatEditorTopPanelLang");
        }
        catch (Exception e)
        {
            log.write(30, 40, e, "updateFormatEditorTopPanelLang");
        }
    }

    /**
     * For formats other than type 9, the six component tabs are retitled by position and the
     * labels and buttons in the components panel are re-labelled. The title label is routed
     * through `updateChineseText` so that its font follows the language.
     */
    private void updateComponentsPanelLang()
    {
        try
        {
            JTabbedPane tabPane = SmartLabelApp.slFrontPanel.componentsTabbedPane;
            // The fixed titles assume tab indexes 0 to 5 exist in this order. For format type 9
            // the tabs are named per model, so their titles are set when `refreshComponentsList`
            // rebuilds them.
            if (SmartLabelApp.currentFormatType != 9)
            {
                tabPane.setTitleAt(0, LangResource.getString("tab.fields"));
                tabPane.setTitleAt(1, LangResource.getString("tab.legends"));
                tabPane.setTitleAt(2, LangResource.getString("tab.programmableText"));
                tabPane.setTitleAt(3, LangResource.getString("tab.nutritionPanel"));
                tabPane.setTitleAt(4, LangResource.getString("tab.graphics"));
                tabPane.setTitleAt(5, LangResource.getString("tab.graphicsImages"));
            }

            tabPane.repaint();
            tabPane.revalidate();

            // The components panel is walked after the tab titles are set, so its labels and
            // buttons are translated in the same pass.
            validate = recursiveFindJComponents(SmartLabelApp.slFrontPanel.componentsPanel);

            Enumeration e = validate.elements();
            while (e.hasMoreElements())
            {
                Object obj = e.nextElement();

                if (obj instanceof JLabel)
                {
                    JLabel label = (JLabel) obj;
                    if (label.getName() != null && label.getName().length() > 0)
                    {
                        try
                        {
                            if (label.getName().equals("title.components"))
                            {
                                updateChineseText(label);
                            }
                            else
                            {
                                label.setText(LangResource.getString(label.getName()));
                            }
                            label.revalidate();
                        }
                        catch (MissingResourceException ex)
                        {
                            log.write(30, 40, ex, loggerClass + "modifyComponentsPanel");
                        }
                    }

                }
                else if (obj instanceof JButton)
                {

                    JButton button = (JButton) obj;
                    if (button.getName() != null && button.getName().length() > 0)
                    {
                        handleJButton(button);
                    }
                }
            }
        }
        catch (MissingResourceException ex)
        {
            log.write(30, 40, ex, "MissingResourceException: updateComponentsPanelLang");
        }
        catch (Exception e)
        {
            log.write(30, 40, e, "updateComponentsPanelLang");
        }
    }

    /**
     * Rebuilds the component lists shown in the components panel for the given format type. Type 9
     * builds one tab per tab of the matching basic-scale model, with names in the current
     * language. Any other type refills the fixed field, legend, graphic, image and nutrition
     * lists, then either the generic programmable text list or the selected format's own list. Any
     * exception aborts the rebuild and is logged, which can leave the tabbed pane emptied.
     */
    public static void refreshComponentsList(int scaleType)
    {
        try
        {
            // Both paths start by removing every tab, so tabs added earlier, including those
            // retitled by `updateComponentsPanelLang`, are discarded and rebuilt.
            if (scaleType == 9)
            {
                SmartLabelApp.slFrontPanel.listOfBasicScaleTabComponentList.clear();
                SmartLabelApp.slFrontPanel.componentsTabbedPane.removeAll();
                BasicScaleConfigComponentDAO.Model model;
                // The model is chosen by position: the front panel maps the scale type to an index
                // into the DAO's model list, and the same index is passed on to resolve the tab
                // names.
                int model_index = SmartLabelApp.slFrontPanel.getBasicScaleindexFrmType(scaleType);
                model = SmartLabelApp.getBscDAO().getModel().get(model_index);
                String tab_name;
                // Tabs are added in the model's tab order, so tabIndex both selects the model tab
                // and identifies it for `getTabPresentationName`.
                for (int tabIndex = 0; tabIndex < model.getTab().size(); tabIndex++)
                {
                    tab_name = HandleBasicScaleComponents.getTabPresentationName(SmartLabelConstants.current_Lang_Key, model_index, tabIndex);
                    // Each iteration replaces the shared `listOfBasicEntities` field with a new
                    // list for this tab before fetching the panel that is added under the tab
                    // name.
                    SmartLabelApp.slFrontPanel.listOfBasicEntities =
                        new JList<>(
                            HandleBasicScaleComponents.getBasicComponents(model.getTab().get(tabIndex)));
                    SmartLabelApp.slFrontPanel.componentsTabbedPane.add(tab_name, SmartLabelApp.slFrontPanel.getBasicFieldsPanel());
                }
            }
            else
            {
                // After the tabs are removed, `getComponentsTabbedPane` is called for its effect
                // on the pane; its return value is not used.
                SmartLabelApp.slFrontPanel.componentsTabbedPane.removeAll();
                SmartLabelApp.slFrontPanel.getComponentsTabbedPane();
                SmartLabelApp.slFrontPanel.listOfFieldEntities.setListData(LabelFieldConstants.getListOfFields(scaleType));
                SmartLabelApp.slFrontPanel.listOfLegendEntities.setListData(LabelFieldConstants.getListOfLegends(scaleType));
                SmartLabelApp.slFrontPanel.listOfGraphicEntities.setListData(LabelFieldGraphic.getListOfGraphicEntities());
                SmartLabelApp.slFrontPanel.listOfGraphicImageEntities.setListData(LabelFieldGraphicImage.getListOfGraphicImageEntities(scaleType));
                SmartLabelApp.slFrontPanel.listOfNutritionPanelEntities.setListData(LabelFieldNutriFax.getListOfNutriFactsEntities(scaleType));
                // Whether a format node is selected in the current tree decides the source of the
                // programmable text entries.
                Object selectedEntry = SmartLabelApp.currentTree.getCurrentlySelectedTree().getLastSelectedPathComponent();

                if (!(selectedEntry instanceof LabelFormatTreeNode))
                { // No Format has been selected, so get generic Programmable Text..
                    // Each generic entry is looked up under the key "pt." plus the entry's text;
                    // an entry "X" is looked up as "pt.X".
                    Object[] pgtext = LabelFieldPgmText.getPaddedListOfProgrammableText().toArray();
                    for (int i = 0; i < pgtext.length; i++)
                    {
                        try
                        {
                            // A missing key is logged and the untranslated entry stays in place,
                            // so the list always keeps its full length.
                            pgtext[i] = LangResource.getString("pt." + pgtext[i]);
                        }
                        catch (MissingResourceException ex)
                        {
                            SmartLabelLog.getInstance().write(30, 40, ex, "MissingResourceException: refreshComponentsList");
                        }
                    }
                    SmartLabelApp.slFrontPanel.listOfProgrammableTextEntities.removeAll();
                    SmartLabelApp.slFrontPanel.listOfProgrammableTextEntities.setListData(pgtext);
                }
                else
                {
                    // With a format selected, that format's own programmable text list is handed
                    // to the tree selection listener, which fills the list in place of the generic
                    // entries.
                    LabelFormatTreeNode formatNode = (LabelFormatTreeNode) selectedEntry;
                    LabelFormatBSI lformatBSI = formatNode.getLformatBSI();
                    SmartLabelApp.slFrontPanel.smartLabelTreeSelectionListener.setPrgTextEntitiesList(lformatBSI.getPgmTextList());
                }
            }
        }
        catch (Exception e)
        {
            SmartLabelLog.getInstance().write(30, 40, e, "refreshComponentsList");
        }
    }

    /**
     * Sets the Swing `UIManager` defaults read by file choosers for their labels, buttons and
     * tooltips. Choosers created after this call show the new language. The first missing key
     * stops the remaining puts, so later keys keep their previous values.
     */
    public static void updateFileChooserLanguage()
    {
        try
        {
            UIManager.put("FileChooser.lookInLabelText", LangResource.getString("FileChooser.lookInLabelText"));
            UIManager.put("FileChooser.upFolderToolTipText", LangResource.getString("FileChooser.upFolderToolTipText"));
            UIManager.put("FileChooser.newFolderToolTipText", LangResource.getString("FileChooser.newFolderToolTipText"));
            UIManager.put("FileChooser.listViewButtonToolTipText", LangResource.getString("FileChooser.listViewButtonToolTipText"));
            UIManager.put("FileChooser.detailsViewButtonToolTipText", LangResource.getString("FileChooser.detailsViewButtonToolTipText"));
            UIManager.put("FileChooser.fileNameLabelText", LangResource.getString("FileChooser.fileNameLabelText"));
            UIManager.put("FileChooser.filesOfTypeLabelText", LangResource.getString("FileChooser.filesOfTypeLabelText"));
            UIManager.put("FileChooser.openButtonText", LangResource.getString("FileChooser.openButtonText"));
            UIManager.put("FileChooser.openButtonToolTipText", LangResource.getString("FileChooser.openButtonToolTipText"));
            UIManager.put("FileChooser.cancelButtonText", LangResource.getString("FileChooser.cancelButtonText"));
            UIManager.put("FileChooser.cancelButtonToolTipText", LangResource.getString("FileChooser.cancelButtonToolTipText"));
            // The open dialog title reuses the open button's text key rather than a separate title
            // key.
            UIManager.put("FileChooser.openDialogTitleText", LangResource.getString("FileChooser.openButtonText"));
            UIManager.put("FileChooser.saveInLabelText", LangResource.getString("FileChooser.saveInLabelText"));
            UIManager.put("FileChooser.saveButtonText", LangResource.getString("FileChooser.saveButtonText"));
            UIManager.put("FileChooser.saveButtonToolTipText", LangResource.getString("FileChooser.saveButtonToolTipText"));
            // Likewise, the save dialog title reuses the save button's text key.
            UIManager.put("FileChooser.saveDialogTitleText", LangResource.getString("FileChooser.saveButtonText"));
            UIManager.put("FileChooser.acceptAllFileFilterText", LangResource.getString("FileChooser.acceptAllFileFilterText"));
        }
        catch (MissingResourceException e)
        {
            SmartLabelLog.getInstance().write(30, 40, e, "MissingResourceException: updateFileChooserLanguage");
        }
        catch (Exception e)
        {
            SmartLabelLog.getInstance().write(30, 40, e, "updateFileChooserLanguage");
        }
    }

    /**
     * Sets a label's text from its name and applies a bold 20-point font that depends on the
     * language: Courier for Chinese, Times New Roman otherwise. The label must have a name,
     * because the name is passed directly as the resource key.
     */
    public static void updateChineseText(JLabel label)
    {
        label.setText(LangResource.getString(label.getName()));
        // The comparison is against the exact string "Chinese" held in
        // `GlobalLangVariables.current_language`; any other value, including a different spelling,
        // gets the Times New Roman font.
        if (GlobalLangVariables.current_language.equals("Chinese"))
        {
            label.setFont(new Font("Courier", Font.BOLD, 20));

        }
        else
        {
            label.setFont(new Font("Times New Roman", Font.BOLD, 20));

        }
    }

    /**
     * Translates a submenu's title and then each of its checkbox, radio-button and nested submenu
     * items, recursing so that nested menus of any depth are reached. Plain `JMenuItem` entries
     * inside a submenu are not translated, and the submenu's own name is used as a key without a
     * null check.
     */
    private void handleSubMenu(JMenu menu)
    {
        menu.setText(LangResource.getString(menu.getName()));
        menu.revalidate();

        for (int i = 0; i < menu.getItemCount(); i++)
        {
            if (menu.getItem(i) instanceof JCheckBoxMenuItem)
            {
                handleJCheckBoxMenuItem((JCheckBoxMenuItem) menu.getItem(i));
            }
            else if (menu.getItem(i) instanceof JRadioButtonMenuItem)
            {
                handleJRadioButtonMenuItem((JRadioButtonMenuItem) menu.getItem(i));
            }
            else if (menu.getItem(i) instanceof JMenu)
            {
                handleSubMenu((JMenu) menu.getItem(i));
            }
        }

    }

    /**
     * Translates a checkbox item by its name and marks it selected when its name equals the
     * current language. It only ever sets the selection to true; it never clears it.
     */
    private void handleJCheckBoxMenuItem(JCheckBoxMenuItem item)
    {
        if (item.getName() != null)
            item.setText(LangResource.getString(item.getName()));

        // The check runs even for unnamed items; with a null name the equality test is false, so
        // the item is not selected.
        if (GlobalLangVariables.current_language.equals(item.getName()))
            item.setSelected(true);
        item.revalidate();
    }

    /**
     * Translates a radio-button item by name. A missing key is caught here, so one missing entry
     * does not stop the enclosing menu loop.
     */
    private void handleJRadioButtonMenuItem(JRadioButtonMenuItem item)
    {
        try
        {
            if (item.getName() != null)
                item.setText(LangResource.getString(item.getName()));
            item.revalidate();
        }
        catch (MissingResourceException e)
        {
            log.write(30, 40, e, "MissingResourceException: handelJRadioButtonMenuItem");
        }
    }

    /**
     * Sets a button's visible text from its name as the resource key; unnamed buttons are left
     * untouched. A missing key is logged and that button keeps its previous text.
     */
    private void handleJButton(JButton item)
    {
        try
        {
            if (item.getName() != null)
            {
                if ("btn.printPreview".equals(item.getName()))
                    System.out.println();

                item.setText(LangResource.getString(item.getName()));
                item.revalidate();
            }
        }
        catch (MissingResourceException m)
        {
            log.write(30, 40, m, "MissingResourceException: handleJButton");
        }
    }
}
