/*
 * Static Swing helpers for the label editor: they centre windows on the screen, raise error-style
 * warnings, warn when a label field does not fit the current label size, show a wait dialog with a
 * splash image and a message, and build a file chooser. The chooser opens in the cached
 * scale-format directory and offers a label file filter for the given format type. showMsgWindow
 * builds its dialog through getSimpleWaitWindow, and that dialog is centred through centerWindow.
 */
package com.selvetra.smartlabel.utils;

import com.mt.genx.util.Logger;
import com.selvetra.smartlabel.FileOps.LabelFileFilter;
import com.selvetra.smartlabel.FileOps.ScaleFormatDirectoryCache;
import com.selvetra.smartlabel.LabelFieldBSI;
import com.selvetra.smartlabel.LangResource;
import com.selvetra.smartlabel.SwingWorker;
import com.selvetra.smartlabel.editor.FormatEditor;
import com.selvetra.smartlabel.editor.SmartProperties;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.Window;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.filechooser.FileFilter;

public class WindowsUtils
{
    /**
     * Size is clamped to the screen so the offsets never go negative. For a 1920x1080 screen, a
     * 400x300 window lands at (760, 390), and a 2000-wide window is treated as 1920 wide, so x is
     * 0.
     */
    public static void centerWindow(Window theWin)
    {
	Dimension dialogSize = theWin.getSize();
	Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

	if ( dialogSize.height > screenSize.height )
	    dialogSize.height = screenSize.height;

	if ( dialogSize.width > screenSize.width )
	    dialogSize.width = screenSize.width;

	theWin.setLocation((screenSize.width - dialogSize.width) / 2,
		(screenSize.height - dialogSize.height) / 2);
    }

    public static void showSimpleOKWarning(String msg) {
	// Every warning raised through this helper uses the ERROR_MESSAGE type.
	HandleUIMessge.showMessage( msg, JOptionPane.ERROR_MESSAGE );
    }
    
    public static void warnUserIfInvalid(LabelFieldBSI lBSI)
    {
	// Width and length come from the label currently open in the FormatEditor singleton, so the
	// check follows whichever label the editor is showing.
	int width = FormatEditor.getInstance().getCurrentLabelWidth10MM();
	int height = FormatEditor.getInstance().getCurrentLabelLength10MM();
	if ( !lBSI.isValidForLabelSize(width, height))
	    showSimpleOKWarning(LangResource.getString("LblOutsideBoundary")); 
    }
    
    public static JDialog getSimpleWaitWindow(String msg)
    {
	final JDialog simpleWin = new JDialog(); 
	simpleWin.setTitle(msg);
	
	JPanel jPanel1 = new JPanel();
    	JLabel jLabel1 = new JLabel();
    	BorderLayout borderLayout1 = new BorderLayout();
    	// This instance exists only to get a Class for the resource lookup, and the leading slash
    	// resolves the image from the classpath root.
    	WindowsUtils ss = new WindowsUtils();
    	ImageIcon splash_icon = new ImageIcon( ss.getClass().getResource( "/images/splashlogo.gif"  ) );
    	JPanel jPanel2 = new JPanel();
    	JLabel jLabel2 = new JLabel();
		

    	jPanel1.setLayout(borderLayout1);
    	jPanel1.setBorder(new LineBorder(Color.black, 2));
    	jLabel1.setBackground(Color.white);
    	jLabel1.setIcon(splash_icon);
    	
    	GridLayout gridLayout1 = new GridLayout();
    	gridLayout1.setColumns( 1 );
    	gridLayout1.setRows( 1 );
    	jPanel2.setLayout(gridLayout1);
    	jLabel2.setFont(new Font("Dialog", Font.BOLD, 20));
    	jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
    	jLabel2.setHorizontalTextPosition(SwingConstants.CENTER);
    	jLabel2.setText(msg);
    	jPanel2.add(jLabel2);

        jPanel1.add(jLabel1, BorderLayout.CENTER);
        jPanel1.add(jPanel2, BorderLayout.SOUTH);
        simpleWin.setBackground(Color.GRAY);
        simpleWin.setContentPane(jPanel1);
        
        // Centring uses the 200x150 size set here, and pack then resizes the dialog to its
        // content's preferred size.
        simpleWin.setSize(200, 150);
        centerWindow(simpleWin);        
        simpleWin.pack();
        simpleWin.toFront();
        // The dialog is built with the no-argument JDialog constructor and is not disposed here,
        // so the method returns while it is showing and closing it is left to the caller.
        simpleWin.setVisible(true);

        simpleWin.repaint();
        
        return simpleWin;
    }
    
    public static void showMsgWindow(String msg)
    {
	final JDialog infoWin = getSimpleWaitWindow(msg);
	
	// The dialog is already visible when it comes back from getSimpleWaitWindow, and the worker
	// repeats setVisible and toFront on it.
	final SwingWorker worker = new SwingWorker() {
            public Object construct() {
        	infoWin.setVisible(true);
        	infoWin.toFront();
        	return null;
            }
        };
        worker.start();
    } 
    
    public static FileChooser setupFileChooserSwing(int formatType)
    {
	Logger.getInstance().log(5, 30, "Entering FileChooser");
	
	String dirCache = ScaleFormatDirectoryCache.getScaleFormatDirCache();
    	String useShellFolder = SmartProperties.getProperty("FILECHOOSER_USESHELL"); 
    	FileChooser fChooser;
    	// When configured, the chooser is told not to use the shell folder
    	if ( ( useShellFolder != null ) && ( useShellFolder.equalsIgnoreCase("yes") ) )
    	{
    	    fChooser = new FileChooser(dirCache) {
    		public void updateUI() {
    		    // The client property is set before super.updateUI so that the UI delegate sees it
    		    // when it is installed.
    		    putClientProperty("FileChooser.useShellFolder", Boolean.FALSE);
    		    super.updateUI();
    		}
    	    };
    	}
    	else
    	    fChooser = new FileChooser(dirCache);
        
        // Whatever filter sits at index 0 is removed, so the label filter added next takes its
        // place.
        fChooser.removeChoosableFileFilter( fChooser.getChoosableFileFilters()[0] );
        FileFilter fileFilter = new LabelFileFilter( formatType );
        fChooser.addChoosableFileFilter( fileFilter );
        
        return fChooser;
    }
}
