/*
 * Table cell editor for port-number cells, using a yellow text field whose text must parse to an
 * integer from 1024 to 65535 before editing can stop. On rejection it shows msg.invalidPort,
 * clears TableUtills.isProcessContinue, scrolls back to the cell and keeps the editor open. On
 * success, getCellEditorValue returns the parsed port as a string.
 */
package com.selvetra.smartlabel.utils;

import java.awt.Color;
import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

public class PortTextfieldCellEditor extends AbstractCellEditor implements TableCellEditor
{
    private static final long serialVersionUID = 1L;

    JTextField textField;
    JTable table;
    /**
     * Updated by every successful parse, including out-of-range numbers that are then rejected.
     */
    int port = 0;
    int old_port=0;
    int rowIndex;
    int colIndex;
    public PortTextfieldCellEditor(JTable table)
    {
        super();
        textField = new JTextField();
        this.table = table;
    }

    /**
     * Accepts only ports 1024 to 65535; anything else shows msg.invalidPort and keeps editing.
     */
    @Override
    public boolean stopCellEditing()
    {
        try
        {
            // Trimming lets " 8080 " pass, while an empty field or text such as "80a" throws
            // NumberFormatException; 1023 is rejected and 1024 accepted.
            port = Integer.parseInt(textField.getText().trim());
            if (port < 1024 || port > 65535)
            {
                HandleUIMessge.showMessageFromKey("msg.invalidPort", JOptionPane.ERROR_MESSAGE);
                TableUtills.isProcessContinue = false;
                TableUtills.getInstance().scrollToVisible(table,rowIndex,colIndex);

                return false;
            }
        }
        catch (NumberFormatException e)
        {
            HandleUIMessge.showMessageFromKey("msg.invalidPort", JOptionPane.ERROR_MESSAGE);
            TableUtills.isProcessContinue = false;
            TableUtills.getInstance().scrollToVisible(table,rowIndex,colIndex);
            return false;
        }
        catch (Exception e)
        {
            // Any other failure gets the same message and the editor stays open.
            HandleUIMessge.showMessageFromKey("msg.invalidPort", JOptionPane.ERROR_MESSAGE);
            TableUtills.isProcessContinue = false;
            TableUtills.getInstance().scrollToVisible(table,rowIndex,colIndex);
            return false;
        }

        // Only a passing value reaches the superclass, which notifies the table that editing
        // stopped so it can read getCellEditorValue.
        return super.stopCellEditing();
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int rowIndex, int vColIndex)
    {

        this.table = table;
        this.rowIndex = rowIndex;
        this.colIndex = vColIndex;
        // Concatenation turns a null cell value into the text "null", which then fails parsing
        // when editing stops.
        textField.setText(value + "");
        textField.setBackground(Color.YELLOW);
        return textField;
    }

    @Override
    public Object getCellEditorValue()
    {
        // old_port records the last value that was returned.
        old_port = port;
        return (port+"");
    }

}
