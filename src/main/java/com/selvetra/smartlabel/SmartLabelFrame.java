/*
 * Builds and shows the main application window. The constructor takes the front panel, the menu
 * and toolbar holder, and the status bar, and lays them out. It then sizes the window to the
 * screen and wires resize, window and shutdown handling before making the window visible. A resize
 * re-runs the front panel's split positioning, and closing the window goes through the
 * application's exit routine rather than Swing's default close. The license check runs after
 * layout, so the editor can be hidden when the app has neither a license nor demo mode. The
 * property panes start disabled.
 */
package com.selvetra.smartlabel;

import com.mt.genx.util.Logger;
import com.selvetra.smartlabel.FormatFieldConstants.LabelFieldFonts;
import com.selvetra.smartlabel.editor.BasicPropertiesPane;
import com.selvetra.smartlabel.editor.CommonPropertiesPane;
import com.selvetra.smartlabel.editor.SmartEditor;
import com.selvetra.smartlabel.security.SWKey;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.net.URL;
import java.util.MissingResourceException;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.WindowConstants;

public final class SmartLabelFrame
        extends JFrame
        implements ComponentListener {

    private SmartLabelFrontPanel        theFrontPanel;
    private SmartLabelFrameMenu         theFrameMenu;
    private SmartlabelStatusBar         statusBar;

    /**
     * Builds an empty frame with no layout, no listeners and no visibility; none of the setup in
     * the other constructor runs.
     */
    public SmartLabelFrame() {
    }

    public SmartLabelFrame(SmartLabelFrontPanel slFrontPanel, SmartLabelFrameMenu frameMenu, SmartlabelStatusBar statusBar) {
        // The window title comes from SmartLabel.getTitleString().
        this(SmartLabel.getTitleString(), slFrontPanel, frameMenu, statusBar);
    }

    private SmartLabelFrame(String title, SmartLabelFrontPanel slFrontPanel, SmartLabelFrameMenu frameMenu, SmartlabelStatusBar statusBar) {
        super(title);
        theFrontPanel   = slFrontPanel;
        theFrameMenu    = frameMenu;
        this.statusBar  = statusBar;

        // The order matters: setupGUI ends with pack(), so setTheFrameSize must run after it, or
        // the packed size would replace the screen-based size.
        setupGUI();
        setTheFrameSize();
        try {
            // A missing icon resource or a failed load is caught and logged, and the window just
            // keeps no custom icon.
            URL titleIconPath	= getClass().getResource("/icons/smart.jpg");
            ImageIcon img	= new ImageIcon(titleIconPath);
            setIconImage(img.getImage());
        } catch (Exception e) {
            com.mt.genx.util.Logger.getInstance().log(50, 40, "File or path not found (smart.jpg) ");
        }
        Font stFont = LabelFieldFonts.getSTFontFromIndex(1, 0, null);
        LabelFieldFonts.getWidthForTextComponent(stFont, 5, 1.0);

        repaint();
        addComponentListener(this);
        addWindowListeners();

        addShutdownHooks();
        // Close requests do nothing by default, so the only close path is the windowClosing
        // listener, which calls SmartLabelApp.exitApplication.
        setDefaultCloseOperation(
                WindowConstants.DO_NOTHING_ON_CLOSE
                );
        setLicenseMode();
        // componentResized ignores its event, so calling it with null applies the split positions
        // for the initial size before any real resize event arrives.
        componentResized(null);
        // Start with all property pane components disabled

        BasicPropertiesPane.getInstance().toogleSetEnabelPropertyAllComp(false);
        CommonPropertiesPane.getInstance().toogleSetEnabelPropertyAllComp(false);
        CommonPropertiesPane.getInstance().toogleGraphicSpecificComponents(false, 5);
        // The window is shown only after every pane, listener and license setting is in place.
        setVisible(true);
    }

    private void addShutdownHooks() {
        // The hook is registered with the JVM, so it also runs on exits that never pass through
        // windowClosing. Exceptions are swallowed so that shutdown continues.
        Runtime.getRuntime().addShutdownHook(
                new Thread() {

                    public void run() {

                        try {
                            shutdownHook();
                        } catch (Exception e) {
                            // ignore
                        }


                    }
                });

    }

    private void shutdownHook() {

        // Write to log file to say shutdown has happened correctly.
        Logger.getInstance().log(5, 30, "Processing shutdown SmartLabel END");
    }

    public void setupGUI() {
        try {
            //  Add the Toolbar to the Folder North Panel
            getContentPane().add(theFrameMenu.getSmartLabelToolBar(), BorderLayout.NORTH);
            //  Work panel we have to add
            getContentPane().add(theFrontPanel, BorderLayout.CENTER);
            // Add status bar to South panel
            getContentPane().add(statusBar, BorderLayout.SOUTH);
            // Add Menu Bar to Frame
            super.setJMenuBar(theFrameMenu.getSmartLabelMenuBar());
            // pack sizes the frame to its preferred contents, but the constructor then calls
            // setTheFrameSize, which replaces this size.
            pack();
        } catch (MissingResourceException e) {
            // If a component getter throws MissingResourceException, the components added before
            // the throw stay in place and the rest are skipped.
            e.printStackTrace();
        }
    }

    private void setTheFrameSize() {
        Toolkit tk = Toolkit.getDefaultToolkit();
        Dimension dim = tk.getScreenSize();
        Dimension newDim = new Dimension();
        // The window gets the full screen width and the screen height minus 30. For example, a
        // 1920x1080 screen gives a 1920x1050 window.
        newDim.width = dim.width;
        newDim.height = dim.height - 30;
        setSize(newDim.width,newDim.height);
    }

    private void setLicenseMode() {
        try {
            SWKey swk = SWKey.getInstance();
            // Licensed or demo mode keeps the editor visible, and only the case with neither hides
            // it. Any exception is logged and leaves the editor as it was.
            if (swk.isLicensed()) {
                return;
            }
            if (swk.isDemo()) {
                return;
            }
            // (No License and no DEMO) disable edit mode
            SmartEditor.getInstance().setEditorVisibility(false);
        } catch (Exception e) {
            com.mt.genx.util.Logger.getInstance().log(20, 30,"SmartLabelFrame" + e.getMessage() );
        }
    }

    /**
     * Invoked when the component has been made invisible.
     * @param e ComponentEvent
     */
    public void componentHidden(ComponentEvent e) {
	
    }

    /**
     * Invoked when the component's position changes.
     * @param e ComponentEvent
     */
    public void componentMoved(ComponentEvent e) {
	
    }

    /**
     * Invoked when the component's size has been changed.
     * @param e ComponentEvent
     */
    public void componentResized(ComponentEvent e) {
        // Runs on every resize event and once from the constructor, and hands the split layout to
        // the front panel.
        theFrontPanel.setSplitPositions();
    }

    /**
     * Invoked when the component has been made visible.
     * @param e ComponentEvent
     */
    public void componentShown(ComponentEvent e) {
	
    }

    private void addWindowListeners() {
        this.addWindowListener(
                new WindowListener() {

                    // Activation, de-iconifying and first opening all give keyboard focus to the
                    // editor, so its shortcuts work without a click.
                    public void windowActivated(WindowEvent we) {
                        SmartEditor.getInstance().requestFocus();
                    }

                    public void windowClosing(WindowEvent we) {
                        // Gracefully handle the close window event
                        SmartLabelApp.exitApplication();
                    }

                    public void windowClosed(WindowEvent we) {
                    }

                    public void windowDeactivated(WindowEvent we) {
                    }

                    public void windowDeiconified(WindowEvent we) {
                        SmartEditor.getInstance().requestFocus();
                    }

                    public void windowIconified(WindowEvent we) {
                    }

                    public void windowOpened(WindowEvent we) {
                        SmartEditor.getInstance().requestFocus();
                    }

                });

    }

}
