/*
 * Gives the format tree and other components their context menu, their selection handling and
 * their keyboard shortcuts. A mouse popup trigger, or Shift+F10 through a synthetic event, goes
 * through mouseReleased, which selects the tree row and shows the frame menu's popup. Delete maps
 * to delete, and Ctrl with C, V or X maps to copy, paste and cut. Ctrl is tracked with a flag that
 * is set on press and cleared on release.
 */
package com.selvetra.smartlabel;

import com.selvetra.smartlabel.editor.SmartEditor;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class SmartLabelMouseListener extends MouseAdapter implements KeyListener {

    /**
     * True only while keyPressed runs its synthetic popup event, so that mouseReleased keeps
     * selectedRow instead of picking the row at the event location.
     */
    private boolean shiftF10Pressed = false;
    /**
     * The row the popup applies to. It is set from the click location or, for Shift+F10, from the
     * first selected row.
     */
    private int selectedRow ;
    /**
     * Set by a Ctrl press and cleared by its release; while it is set, C, V and X act as clipboard
     * shortcuts.
     */
    private boolean CtrlPressed = false;

    public void mouseReleased(MouseEvent me) {
        int x = me.getX();
        int y = me.getY();
        boolean offset = false;
        if (me.isPopupTrigger()) {
            if (me.getSource() instanceof SmartLabelTree) {
                SmartLabelApp.currentTree.setCurrentlySelectedTree
                            ((SmartLabelTree) me.getSource());
                SmartLabelTree currentSLTree = SmartLabelApp.currentTree.getCurrentlySelectedTree();
                if (! shiftF10Pressed) {
                    selectedRow = currentSLTree .getClosestRowForLocation(me.getX(), me.getY());
                }

                // The popup acts on this row, so the row is selected first and the menu items are
                // then toggled for its node.
                currentSLTree.setSelectionRow(selectedRow);

                boolean isSelectionCustomFormat = SmartLabelApp.currentTree.isSelectionCustomFormat();
                Object selectedNode = currentSLTree.getLastSelectedPathComponent();
                SmartLabelFrameMenu slFrameMenu = SmartLabelApp.slFrameMenu;
                slFrameMenu.togglePopUpMenu(isSelectionCustomFormat,selectedNode);

                // A selection that is not a custom format shows the popup with an offset, while a
                // custom format shows it at the exact point.
                if (! isSelectionCustomFormat) {
                    offset = true;
                }
                slFrameMenu.showPopupMenu
                            (currentSLTree, x, y, offset);
            } else {
                SmartLabelFrameMenu slFrameMenu = SmartLabelApp.slFrameMenu;
                // Any other component gets the same popup at the event point, without an offset
                // and without changing the tree selection.
                slFrameMenu.showPopupMenu((Component) me.getSource(), x, y, offset);
            }
        } else if (me.getSource() instanceof SmartLabelTree) {
            // selecting a row in a tree
            SmartLabelTreeSelectionListener.getInstance().updateTreeSelection((SmartLabelTree) me.getSource(), (String) null);
        }
    }

    /**
     * Where the platform reports the popup trigger with the press (as X11 does), the press opens
     * the popup the same way a triggering release does.
     */
    public void mousePressed(MouseEvent me) {
        if (me.isPopupTrigger())
            mouseReleased(me);
    }

    public void keyReleased(KeyEvent ke) {
        if (ke.getKeyCode() == KeyEvent.VK_CONTROL) {
            SmartEditor.getInstance().resetControlKeyActive();
            CtrlPressed = false;
        }
    }

    public void keyTyped(KeyEvent ke) {
    }

    public void keyPressed(KeyEvent ke) {
        if ((ke.getKeyCode() == KeyEvent.VK_F10) && (ke.isShiftDown())) {
        	
            ke.consume();
            // With no selected row nothing is shown, but the key has still been consumed.
            int[] selectedRows = SmartLabelApp.currentTree.getCurrentlySelectedTree().getSelectionRows();
            if (selectedRows != null && selectedRows.length > 0) {
                shiftF10Pressed = true;
                // Only do it for first node
                selectedRow = selectedRows[0];
                // Synthetic popup-trigger event so mouseReleased shows the context menu
                MouseEvent me = new MouseEvent(SmartLabelApp.currentTree.getCurrentlySelectedTree(), 1, 0, 0, 5, 5, 0, true);
                // mouseReleased places the menu at x=5, y=5 taken from this event, and it keeps
                // the row from selectedRow because shiftF10Pressed is set.
                mouseReleased(me);
            }
            // The flag is cleared after the call whether or not a popup appeared, so later mouse
            // popups use the pointer location again.
            shiftF10Pressed = false;
        }
        // -----------------------------------------
        // Support Delete-Key for TreeNodes
        if (ke.getKeyCode() == KeyEvent.VK_DELETE) {
            ke.consume();
            SmartLabelApp.slFrameMenu.doDelete();
        }
        // -----------------------------------------
        if (ke.getKeyCode() == KeyEvent.VK_CONTROL) {
            // Ctrl itself only sets the flag and tells the editor. The shortcut fires on the next
            // key press while Ctrl is held; for example, Ctrl down then C calls doCopy.
            SmartEditor.getInstance().setControlKeyActive();
            CtrlPressed = true;
        } else if (CtrlPressed) {
            if (ke.getKeyCode() == KeyEvent.VK_C) {
                SmartLabelApp.slFrameMenu.doCopy();
            }
            if (ke.getKeyCode() == KeyEvent.VK_V) {
                SmartLabelApp.slFrameMenu.doPaste();
            }
            if (ke.getKeyCode() == KeyEvent.VK_X) {
                SmartLabelApp.slFrameMenu.doCut();
            }
        }

    }
}
