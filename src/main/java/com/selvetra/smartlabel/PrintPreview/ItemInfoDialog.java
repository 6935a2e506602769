/*
 * Modal dialog that asks for PLU and department numbers and then starts the print-preview scale
 * selection. Callers reach one shared instance through getInstance. Each component is built lazily
 * by its getter, so init and setVisible work on the same objects. OK checks that both fields are
 * filled, closes the dialog, parses both values into BasicPPRequestHandler, and opens a
 * BasicImportScalesDialog set up for print preview; Cancel and the window close button only
 * dispose. setVisible reloads every localized text before showing.
 */
package com.selvetra.smartlabel.PrintPreview;

import com.mt.genx.util.Logger;
import com.selvetra.smartlabel.Basic.Import.BasicImportScalesDialog;
import com.selvetra.smartlabel.LangResource;
import com.selvetra.smartlabel.SmartLabelApp;
import com.selvetra.smartlabel.swingsControl.JTextFieldFilter;
import com.selvetra.smartlabel.utils.HandleUIMessge;
import com.selvetra.smartlabel.utils.SwingComponentsUtill;
import com.selvetra.smartlabel.utils.WindowsUtils;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ItemInfoDialog extends JDialog
{

	private static final long serialVersionUID = 1L;

	/**
	 * Set on the first getInstance call and kept after dispose, so later showings reuse the same
	 * fields along with any text still in them.
	 */
	public static ItemInfoDialog dialog = null;
	
	private JLabel plulbl = null;
	
	private JTextField pluTxt = null; 
	
	private JLabel departmentlbl = null;
	
	private JTextField departmentTxt = null; 
	
	
    private JButton okbtn = null;
    private JButton canclebtn = null;
    private JPanel btnPanel = null;
    

    /**
     * Field initializers run before the constructor body calls init, so this listener already
     * exists when getOkbtn attaches it.
     */
    private  OkbtnListener okbtnListener = new OkbtnListener();
    
	public static ItemInfoDialog getInstance()
	{
		if(dialog == null)
		{
			dialog = new ItemInfoDialog();
		}
		
		return dialog;
	}
	
	public ItemInfoDialog()
	{
		// Modal and owned by the application frame, so setVisible(true) blocks the caller until
		// the dialog is disposed.
		super(SmartLabelApp.getInstance(),true);
		init();
	}
	
	public JLabel getPlulbl() 
	{
		if (plulbl == null)
		{
			plulbl = SwingComponentsUtill.getInstance().createLabel("lbl.plu");
			// setVisible later resets this text from the resource key plus ":", so the colon is
			// not doubled.
			plulbl.setText(plulbl.getText()+":");
			
		}
		return plulbl;
	}

	public JTextField getPluTxt() 
	{
		if(pluTxt == null)
		{
			pluTxt = SwingComponentsUtill.getInstance().createTextField("pluTxt");
			pluTxt.setColumns(15);
			// The OK handler parses this text with Integer.parseInt, which throws
			// NumberFormatException on anything but digits. Input is therefore passed through a
			// JTextFieldFilter built from the ten digits and 5.
			pluTxt.setDocument(new JTextFieldFilter("0123456789", 5));
		}
		return pluTxt;
	}

	public JLabel getDepartmentlbl() 
	{
		if(departmentlbl == null)
		{
			departmentlbl = SwingComponentsUtill.getInstance().createLabel("lbl.department");
			departmentlbl.setText(departmentlbl.getText()+":");
		}
		return departmentlbl;
	}

	public JTextField getDepartmentTxt() 
	{
		if(departmentTxt == null)
		{
			departmentTxt = SwingComponentsUtill.getInstance().createTextField("departmentTxt");
			departmentTxt.setColumns(15);
			// Uses the same digit filter as the PLU field, for the same parse.
			departmentTxt.setDocument(new JTextFieldFilter("0123456789", 5));
		}
		return departmentTxt;
	}

	public JButton getOkbtn()
	{
		if(okbtn == null)
		{
			okbtn = SwingComponentsUtill.getInstance().createButton("btn.ok");
			okbtn.addActionListener(okbtnListener);
			
		}
		return okbtn;
	}

	public JButton getCanclebtn() 
	{
		if(canclebtn == null)
		{
			canclebtn = SwingComponentsUtill.getInstance().createButton("btn.cancel");
			canclebtn.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent event) 
				{
					// Closes without storing anything in BasicPPRequestHandler.
					dispose();
				}
			});
		}
		return canclebtn;
	}
	
	 public JPanel getBtnPanel()
	 {
	    	if(btnPanel == null)
	    	{
	    		btnPanel = new JPanel();
	    		btnPanel.add(getOkbtn());
	    		btnPanel.add(getCanclebtn());
	    	}
	        return btnPanel;
	   }

	 
	/**
	 * Lays out a grid with labels in column 0, text fields in column 1 for rows 0 and 1, and the
	 * button panel in row 2, column 1.
	 */
	private void init()
	{
		setTitle(LangResource.getString("iteminfo"));
		setLayout(new BorderLayout());
		
		JPanel basePane = new JPanel(new GridBagLayout());
		basePane.add(getPlulbl(),	getConstrains(0, 0));
		basePane.add(getPluTxt(),	getConstrains(1, 0));
		
		basePane.add(getDepartmentlbl(),getConstrains(0, 1));
		basePane.add(getDepartmentTxt(),getConstrains(1, 1));
		
		GridBagConstraints c = getConstrains(1, 2);
		// Overrides the default LINE_START so the OK and Cancel buttons sit at the right edge.
		c.anchor = GridBagConstraints.LINE_END;
		
		basePane.add(getBtnPanel(),c);
		
		add(basePane,BorderLayout.CENTER);
		pack();
		setResizable(false);
		
		// Of all the window events, only closing does anything; it disposes the dialog just as
		// Cancel does.
		addWindowListener(new WindowListener()
		{

			@Override
			public void windowOpened(WindowEvent e) {
			}

			@Override
			public void windowIconified(WindowEvent e) {
			}

			@Override
			public void windowDeiconified(WindowEvent e) {
			}

			@Override
			public void windowDeactivated(WindowEvent e) {
			}

			@Override
			public void windowClosing(WindowEvent e) {
				dispose();
			}

			@Override
			public void windowClosed(WindowEvent e) {
			}

			@Override
			public void windowActivated(WindowEvent e) {
			}
			
		});
		
		try
        {
            // A missing resource gives a null URL. Any exception from building the icon is logged,
            // and the dialog keeps its default icon.
            URL titleIconPath = getClass().getResource("/icons/smart.jpg");
            ImageIcon img;

            img = new ImageIcon(titleIconPath);
            setIconImage(img.getImage());

        } catch (Exception e)
        {
            Logger.getInstance().log(50, 40, "File or path not found (smart.jpg) ");
        }
		
		// The dialog is centred after the first pack has sized it, then packed again.
		WindowsUtils.centerWindow(this);
        pack();
		
	}

	/**
	 * Every cell gets 20 by 8 pixels of internal padding, a 5-pixel top and 10-pixel left inset,
	 * and start alignment. Equal horizontal weights of .5 split any extra width between the two
	 * columns.
	 */
	private GridBagConstraints getConstrains(int x,int y)
	{
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = x;
		constraints.gridy = y;
		constraints.ipadx = 20;
		constraints.ipady = 8;
		constraints.anchor = GridBagConstraints.LINE_START;
		constraints.weightx = .5;
		constraints.weighty = .08;
		constraints.insets = new Insets(5, 10, 0, 0);
		return constraints;
	}

	class OkbtnListener implements ActionListener
	{

		@Override
		public void actionPerformed(ActionEvent event) 
		{

			// Validation only checks that both fields are non-empty after trimming.
			if(validateOKbtn())
			{
				// The dialog closes before the scale dialog opens, so the two modal windows are
				// never shown together.
				ItemInfoDialog.this.dispose();
				
				int plu = Integer.parseInt(getPluTxt().getText().trim());
				int dID = Integer.parseInt(getDepartmentTxt().getText().trim());
				
				// The values are stored in the shared handler singleton rather than passed to the
				// scale dialog directly.
				BasicPPRequestHandler.getInstance().setPlu(plu);
				BasicPPRequestHandler.getInstance().setdID(dID);
				
					
					// A fresh scale dialog is built each time. Its read-all button is relabelled
					// for print preview, and is_printPreview is set before it is shown.
					BasicImportScalesDialog scalesDialog = new BasicImportScalesDialog();
					
					scalesDialog.setTitle(LangResource.getString("title.PPScaleSelection"));
					
					scalesDialog.getReadall_button().setText(LangResource.getString("btn.printPreview"));
					
					scalesDialog.getReadall_button().setIcon(new ImageIcon(getClass().getResource("/images/print_preview.gif")));
					
					scalesDialog.is_printPreview = true;
					
					scalesDialog.setVisible(true);
					
				
			}
		}
		
	}
	
	public boolean validateOKbtn() 
	{
		String plu = getPluTxt().getText().trim();
		String dID = getDepartmentTxt().getText().trim();
		
		// Whitespace-only input counts as empty because both strings were trimmed. The error's
		// title joins the application name and the print-preview label.
		if(plu.isEmpty() || dID.isEmpty())
		{
			HandleUIMessge.showMessage(LangResource.getString("invalidPPdata"),
	                JOptionPane.ERROR_MESSAGE,
	                LangResource.getString("smartLabel")+"-"+
	                LangResource.getString("btn.printPreview"));
			
			return false;
		}
			
		return true;
	}
	
	@Override
	public void setVisible(boolean state)
	{
		// Texts are re-read from LangResource on every call, including setVisible(false), and pack
		// then resizes the dialog to fit them.
		setTitle(LangResource.getString("iteminfo"));
		getPlulbl().setText(LangResource.getString("lbl.plu")+":");
		getDepartmentlbl().setText(LangResource.getString("lbl.department")+":");
		getOkbtn().setText(LangResource.getString("btn.ok"));
		getCanclebtn().setText(LangResource.getString("btn.cancel"));
		
		pack();
		
		super.setVisible(state);
	}
	
}
