/*
 * Runs one modal step of an import wizard: it shows the label formats of one source scale as a
 * tree and lets the user go on, go back or quit. The tree is built from a LabelFormatTreeModel
 * over importFromScale. Next needs at least one selected leaf; it then disposes the dialog and
 * passes the selection, the source scale, the scales array and the format type to UCScaleCommOps.
 * Back disposes the dialog and opens a new WizardOptionScreen with the same scales and format
 * type. Cancel and the close box both go through a confirmation prompt.
 */
package com.selvetra.smartlabel.uccomm;

import com.mt.genx.remote.Scale;
import com.selvetra.smartlabel.ImportExport.UCScaleCommOps;
import com.selvetra.smartlabel.ImportExport.WizardOptionScreen;
import com.selvetra.smartlabel.LangResource;
import com.selvetra.smartlabel.SmartLabelApp;
import com.selvetra.smartlabel.utils.HandleUIMessge;
import com.selvetra.smartlabel.utils.WindowsUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;

public class UCCWImportOptionScreen extends JDialog
{
   /**
    * Public and filled once in the constructor; nextButtonPressed reads its selected leaves.
    */
   public SelectTree formatsTree;  
  
   /**
    * importFromScale feeds the tree model; scales is not used here and is passed unchanged to the
    * next or previous wizard step.
    */
   public Scale importFromScale, scales[];
   
   public int format_Type;
  
   
   public UCCWImportOptionScreen(Scale importFromScale, Scale[] scales, int format_Type)
   {
      // Modal and owned by the main frame, so a caller's setVisible(true) blocks until this dialog
      // is disposed.
      super(SmartLabelApp.theSmartLabelFrame, true);
      
      this.format_Type = format_Type;
      
      this.importFromScale = importFromScale;
      
      this.scales = scales;
      
      getContentPane().setLayout(new BorderLayout());
      // The window's close button does nothing by itself here. The window listener below sends
      // closing to cancelButtonPressed instead, so closing the window also asks for confirmation.
      // Without this line Swing would hide the dialog with no prompt.
      setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
      
      JLabel titleLabel = new JLabel(LangResource.getString("selectLF2Imp"));
      titleLabel.setFont(new Font("Courier", Font.BOLD, 14));
      titleLabel.setForeground(new Color(102, 102, 153));
      titleLabel.setHorizontalAlignment(JLabel.CENTER);
      titleLabel.setVerticalAlignment(JLabel.CENTER);
      
      // Construct the tree component for selecting the label formats
      LabelFormatTreeModel tmodel = new LabelFormatTreeModel(importFromScale);
      formatsTree = new SelectTree(tmodel);
      formatsTree.setEditable(false);
      JScrollPane scrollPane = new JScrollPane(formatsTree);
      
      // Construct the bottom panel using FlowLayout and add the buttons
      JPanel button_panel = new JPanel();
      button_panel.setLayout(new FlowLayout(FlowLayout.CENTER));
      
      // Construct and add the previous button to the button panel
      JButton back_button = new JButton(LangResource.getString("btn.back"));
      // Icons are loaded from the classpath root, and a missing image gives a null URL that
      // ImageIcon cannot take, so these resources must be present to build the dialog.
      back_button.setIcon(new ImageIcon(this.getClass().getResource("/images/previous.gif")));
      back_button.addActionListener(new ActionListener() 
      {
         public void actionPerformed(ActionEvent ae) 
         {
            backButtonPressed();
         }
      });
      // Construct and add the next button to the button panel
      JButton next_button = new JButton(LangResource.getString("btn.next"));
      next_button.setIcon(new ImageIcon(this.getClass().getResource("/images/next.gif")));
      // Puts the text to the left of the icon so the forward arrow sits on the outside edge.
      next_button.setHorizontalTextPosition(SwingConstants.LEFT);
      next_button.addActionListener(new ActionListener() 
      {
         public void actionPerformed(ActionEvent ae) 
         {
            nextButtonPressed();
         }
      });
      
      // Construct and add the cancel button to the button panel
      JButton cancel_button = new JButton(LangResource.getString("btn.cancel"));
      cancel_button.setIcon(new ImageIcon(this.getClass().getResource("/images/cancel.gif")));
      cancel_button.addActionListener(new ActionListener() 
      {
         public void actionPerformed(ActionEvent ae) 
         {
            cancelButtonPressed();
         }
      });
      
      // The order of adding sets the order on screen, left to right: Next, Back, Cancel.
      button_panel.add(next_button);
      button_panel.add(back_button);
      button_panel.add(cancel_button);
      button_panel.setBorder(new EtchedBorder());
      titleLabel.setBorder(new EtchedBorder());
      
      getContentPane().add(titleLabel, BorderLayout.NORTH);
      getContentPane().add(scrollPane, BorderLayout.CENTER);
      getContentPane().add(button_panel, BorderLayout.SOUTH);
      // A fixed size is used instead of pack(). Centering comes after it, so the centering works
      // on the final size.
      setSize(345, 340);
      
      addWindowListener(new WindowListener()
      {
         public void windowActivated(WindowEvent arg0) {}
         public void windowClosed(WindowEvent arg0) {}
         public void windowClosing(WindowEvent arg0) 
         {
            cancelButtonPressed();
         }
         public void windowDeactivated(WindowEvent arg0) {}
         public void windowDeiconified(WindowEvent arg0) {}
         public void windowIconified(WindowEvent arg0) {}
         public void windowOpened(WindowEvent arg0) {}
      });
      WindowsUtils.centerWindow(this);
   }
  
   public void nextButtonPressed()  
   {
      // A raw list of the selected leaves. If it is empty, a warning is shown and the dialog stays
      // open so the user can choose.
      ArrayList aList = formatsTree.getSelectedLeaves();
      
      if (aList.size() <= 0)
      {
         HandleUIMessge.showMessageFromKey("noFormatSelected", 2);
         return;
      }
      // The dialog is hidden and disposed before the next step is built, so the next step's
      // windows do not open over this modal dialog. The UCScaleCommOps instance is not kept.
      setVisible(false);
      dispose();
      
      new UCScaleCommOps(importFromScale, aList, scales, format_Type);
   }
   
   public void cancelButtonPressed()
   {
      // Only a return value of 0 closes the dialog; any other answer leaves it open on the current
      // selection.
      int val = HandleUIMessge.getConfirmationDialog(LangResource.getString("sureToExit"),LangResource.getString("smartLabel"),0);
      
      if (val == 0)
      {
         setVisible(false);
         dispose();
      }
   }  
   
   public void backButtonPressed()
   {
      setVisible(false);
      dispose();    
      
      // Back builds a new WizardOptionScreen, and the selections in this tree are lost.
      new WizardOptionScreen(scales, format_Type).setVisible(true);
   }
}
