/*
 * Shows task progress in a modal dialog built in one of two shapes. The no-argument constructor
 * lays out a status label and a determinate progress bar above a read-only scrolling log, with a
 * hidden Done/Back button row. Callers then drive it through setStatusLabel, setStatusAreaText and
 * the progress methods. The two-argument constructor instead builds a small borderless window
 * holding one indeterminate bar with a message, and none of the status-screen panels. Each getX
 * method builds its component on first call and caches it in the matching field, so the getters
 * can be called in any order.
 */
package com.selvetra.smartlabel.utils;

import com.mt.genx.util.Logger;
import com.selvetra.smartlabel.LangResource;
import com.selvetra.smartlabel.SmartLabelApp;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

public class ProgressScreenDgl  extends JDialog
{
	private static final long serialVersionUID = 1L;
    /**
     * Fields prefixed ivj are created on demand by the getX methods below and stay null until
     * their getter first runs, so read them through those getters.
     */
    private JPanel ivjJDialogContentPane = null;
    private JPanel ivjbottom_panel = null;
    private JScrollPane ivjJScrollPane1 = null;
    private JPanel ivjtop_panel = null;
    private JProgressBar ivjprogressBar = null;
    private JLabel ivjstatus_lab = null;
    private JTextArea ivjstatus_ta = null;

    private JPanel pnlButtons = null;
    private JButton btnDone = null;
    private JButton btnBack = null;
    /**
     * Within this class only the two-argument constructor assigns this bar.
     */
    public JProgressBar statusProgress = null;

    /**
     * The dialog is owned by the application's main frame and is modal, so showing it blocks the
     * caller until it is disposed. initView runs second so that the 450x600 size from initialize
     * is already set when the window is passed to WindowsUtils.centerWindow.
     */
    public ProgressScreenDgl() {
        super(SmartLabelApp.theSmartLabelFrame, true);
        initialize();
        initView();
    }
    
    /**
     * pack resizes the window to the bar's preferred size, replacing the 150x25 set first. The
     * message is padded with two spaces on each side, so "Saving" is drawn as "  Saving  ".
     */
    public ProgressScreenDgl(boolean flag, String msg){
    	this.setSize(150, 25);
    	this.setUndecorated(true);
    	this.setModal(true);   	
    	this.setLayout(new BorderLayout());
    	this.setLocationRelativeTo(null);  	
    	this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    	statusProgress = new JProgressBar();
    	statusProgress.setString("  " + msg + "  ");
    	statusProgress.setStringPainted(true);
    	statusProgress.setAlignmentX(LEFT_ALIGNMENT);
    	statusProgress.setOrientation(SwingConstants.HORIZONTAL);
    	statusProgress.setIndeterminate(true);
    	this.add(statusProgress, BorderLayout.CENTER);
    	this.pack();   
    }
    
    /**
     * Reveals the button row and wires Back to run the caller's listener and dispose the dialog.
     * It reads pnlButtons directly, and only the no-argument constructor creates that panel, so
     * this must not be called on the compact busy window. Each call adds another pair of listeners
     * rather than replacing earlier ones.
     */
    public void setupBackButton(ActionListener al) {
    	pnlButtons.setVisible(true);
    	btnBack.addActionListener(al);
    	btnBack.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				dispose();
			}				
		});
    }
    
    /**
     * Built hidden; setupBackButton is the only place in this class that makes it visible.
     */
    private JPanel getButtonPanel() {
    	if (pnlButtons==null) {
    		pnlButtons = new JPanel();
    		pnlButtons.setBorder(new EtchedBorder());
			pnlButtons.add(getDoneBtn());
			pnlButtons.add(getBackBtn());
			pnlButtons.setVisible(false);
    	}
    	return pnlButtons;
    }
    
    private JButton getDoneBtn() {
    	if (btnDone==null) {
    		// Done only disposes the dialog, which gives the user a way to close it, since
    		// initialize turns off the window's close button.
    		btnDone = new JButton("Done");
    		btnDone.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent ae) {
					dispose();
				}    			
    		});
    	}
    	return btnDone;
    }
    
    private JButton getBackBtn() {
    	if (btnBack==null) {
    		// Back gets no listener here; all of its behaviour comes from setupBackButton.
    		btnBack = new JButton("Back");
    	}
    	return btnBack;
    }
    
    private JPanel getbottom_panel()
    {
        if( ivjbottom_panel == null )
        {
            try
            {
                ivjbottom_panel = new JPanel();
                ivjbottom_panel.setName( "bottom_panel" );
                ivjbottom_panel.setBorder( new EtchedBorder() );
                ivjbottom_panel.setLayout( new GridBagLayout() );
                GridBagConstraints constraintsJScrollPane1 = new GridBagConstraints();
                constraintsJScrollPane1.gridx = 0;
                constraintsJScrollPane1.gridy = 0;
                constraintsJScrollPane1.fill = GridBagConstraints.BOTH;
                constraintsJScrollPane1.weightx = 1.0;
                constraintsJScrollPane1.weighty = 1.0;
                constraintsJScrollPane1.insets = new Insets( 4, 4, 4, 4 );
                ivjbottom_panel.add( getJScrollPane1(), constraintsJScrollPane1 );
            }
            catch( Throwable ivjExc )
            {
                handleException( ivjExc );
            }
        }
        return ivjbottom_panel;
    }

    private JPanel getJDialogContentPane()
    {
        if( ivjJDialogContentPane == null )
        {
            try
            {
                ivjJDialogContentPane = new JPanel();
                ivjJDialogContentPane.setName( "JDialogContentPane" );
                ivjJDialogContentPane.setLayout( new GridBagLayout() );
                GridBagConstraints constraintstop_panel = new GridBagConstraints();
                constraintstop_panel.gridx = 0;
                constraintstop_panel.gridy = 0;
                constraintstop_panel.fill = GridBagConstraints.BOTH;
                constraintstop_panel.weightx = 1.0;
                // Extra vertical space is shared by weight: top 0.2, log 0.7, buttons 0.05. If the
                // dialog grows by 95 pixels, the log gains about 70 and the top about 20.
                constraintstop_panel.weighty = 0.2;
                constraintstop_panel.insets = new Insets( 4, 4, 0, 4 );
                ivjJDialogContentPane.add( gettop_panel(), constraintstop_panel );
                GridBagConstraints constraintsbottom_panel = new GridBagConstraints();
                constraintsbottom_panel.gridx = 0;
                constraintsbottom_panel.gridy = 1;
                constraintsbottom_panel.fill = GridBagConstraints.BOTH;
                constraintsbottom_panel.weightx = 1.0;
                constraintsbottom_panel.weighty = 0.7;
                constraintsbottom_panel.insets = new Insets( 0, 4, 4, 4 );
                ivjJDialogContentPane.add( getbottom_panel(), constraintsbottom_panel );
                GridBagConstraints constraintsbutton_panel = new GridBagConstraints();
                constraintsbutton_panel.gridx = 0;
                constraintsbottom_panel.gridy = 1;
                constraintsbutton_panel.fill = GridBagConstraints.BOTH;
                constraintsbutton_panel.weightx = 1.0;
                constraintsbutton_panel.weighty = 0.05;
                constraintsbutton_panel.insets = new Insets( 0, 4, 4, 4);
                ivjJDialogContentPane.add( getButtonPanel(), constraintsbutton_panel );
            }
            catch( Throwable ivjExc )
            {
                handleException( ivjExc );
            }
        }
        return ivjJDialogContentPane;
    }

    private JScrollPane getJScrollPane1()
    {
        if( ivjJScrollPane1 == null )
        {
            try
            {
                ivjJScrollPane1 = new JScrollPane();
                ivjJScrollPane1.setName( "JScrollPane1" );
                // getJScrollPane1() here returns the field assigned just above rather than
                // recursing, so the text area becomes the scrolled view.
                getJScrollPane1().setViewportView( getstatus_ta() );
            }
            catch( Throwable ivjExc )
            {
                handleException( ivjExc );
            }
        }
        return ivjJScrollPane1;
    }

    private JProgressBar getprogressBar()
    {
        if( ivjprogressBar == null )
        {
            try
            {
                ivjprogressBar = new JProgressBar();
                ivjprogressBar.setName( "progressBar" );
                // The bar keeps JProgressBar's default 0 to 100 range until setProgressMaximum
                // changes the maximum, and it paints its percentage as text.
                ivjprogressBar.setStringPainted( true );
            }
            catch( Throwable ivjExc )
            {
                handleException( ivjExc );
            }
        }
        return ivjprogressBar;
    }

    private JLabel getstatus_lab()
    {
        if( ivjstatus_lab == null )
        {
            try
            {
                ivjstatus_lab = new JLabel();
                ivjstatus_lab.setName( "status_lab" );
                // The text starts from the "preparingTask" resource key until setStatusLabel
                // replaces it.
                ivjstatus_lab.setText( LangResource.getString( "preparingTask" ) );
            }
            catch( Throwable ivjExc )
            {
                handleException( ivjExc );
            }
        }
        return ivjstatus_lab;
    }

    public JTextArea getstatus_ta()
    {
        if( ivjstatus_ta == null )
        {
            try
            {
                ivjstatus_ta = new JTextArea();
                ivjstatus_ta.setName( "status_ta" );
                ivjstatus_ta.setBounds( 0, 0, 160, 120 );
                getstatus_ta().setFont( new Font( "Courier", Font.BOLD, 12 ) );
            }
            catch( Throwable ivjExc )
            {
                handleException( ivjExc );
            }
        }
        return ivjstatus_ta;
    }

    private JPanel gettop_panel()
    {
        if( ivjtop_panel == null )
        {
            try
            {
                ivjtop_panel = new JPanel();
                ivjtop_panel.setName( "top_panel" );
                ivjtop_panel.setBorder( new EtchedBorder() );
                ivjtop_panel.setLayout( new GridBagLayout() );
                GridBagConstraints constraintsprogressBar = new GridBagConstraints();
                constraintsprogressBar.gridx = 0;
                // Rows are set by gridy, not by the order of the add calls, so the label, added
                // second, still sits above the bar in row 0.
                constraintsprogressBar.gridy = 1;
                constraintsprogressBar.fill = GridBagConstraints.HORIZONTAL;
                constraintsprogressBar.weightx = 1.0;
                constraintsprogressBar.insets = new Insets( 4, 4, 4, 4 );
                // As in getJScrollPane1, the field is already assigned, so this returns the same
                // panel instead of building a second one.
                gettop_panel().add( getprogressBar(), constraintsprogressBar );
                GridBagConstraints constraintsstatus_lab = new GridBagConstraints();
                constraintsstatus_lab.gridx = 0;
                constraintsstatus_lab.gridy = 0;
                constraintsstatus_lab.fill = GridBagConstraints.HORIZONTAL;
                constraintsstatus_lab.anchor = GridBagConstraints.WEST;
                constraintsstatus_lab.weightx = 1.0;
                constraintsstatus_lab.insets = new Insets( 4, 4, 4, 4 );
                gettop_panel().add( getstatus_lab(), constraintsstatus_lab );
            }
            catch( Throwable ivjExc )
            {
                handleException( ivjExc );
            }
        }
        return ivjtop_panel;
    }

    private void handleException( Throwable exception )
    {
        // Build failures are only logged, not rethrown. A getter whose construction failed part
        // way can therefore return a partly configured component, or null if the failure came
        // before assignment.
        Logger.getInstance().log( 5, 30, exception.toString() );
    }

    private void initialize()
    {
        try
        {
            setName( "ProgressScreen" );
            // The window's close button is ignored, so the status screen has to be closed through
            // Done, Back or a dispose call from code.
            setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
            setSize( 450, 600 );
            setTitle( LangResource.getString( "statusScreen" ) );
            setContentPane( getJDialogContentPane() );
        }
        catch( Throwable ivjExc )
        {
            handleException( ivjExc );
        }
    }

    private void initView()
    {
        getstatus_ta().setEditable( false );
        WindowsUtils.centerWindow( this );
    }

    public void setStatusLabel( String status_text )
    {
        getstatus_lab().setText( status_text );
    }

    public void setStatusAreaText( String status_text )
    {
        // Each call adds one line and this class never clears earlier text; appending "A" then "B"
        // leaves "A\nB\n".
        getstatus_ta().append( status_text + "\n" );
    }

    public void incrementProgressStatus()
    {
        // The bar's range model holds values at the maximum, so after setProgressMaximum(3) a
        // fourth increment still shows 3 of 3.
        getprogressBar().setValue( getprogressBar().getValue() + 1 );
    }

    public void setProgressMaximum( int max_value )
    {
        // Call this before incrementing so that each increment is one step out of max_value; the
        // current value is left as it is.
        getprogressBar().setMaximum( max_value );
    }

    public void setProgressToMaximum()
    {
        getprogressBar().setValue( getprogressBar().getMaximum() );
    }

    public void resetProgressStatus()
    {
        // 0 is the bar's minimum, because nothing in this class changes it.
        getprogressBar().setValue( 0 );
    }
}
