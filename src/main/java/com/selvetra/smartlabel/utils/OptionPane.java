/*
 * JOptionPane subclass that replaces the standard buttons with its own JButtons and records which
 * one was pressed. The constructor adds arrow keys to focus traversal and builds one button per
 * label with customButtons. Pressing a button stores its index in value and disposes the enclosing
 * dialog, and getOption then returns that index, or -1 when no button was pressed. Enter acts like
 * Space on a focused button.
 */
package com.selvetra.smartlabel.utils;

import java.awt.AWTKeyStroke;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.HashSet;
import java.util.Set;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

public class OptionPane extends JOptionPane
{
	
	private JButton btn;
	private Object[] options;
	/**
	 * Index of the pressed button; -1 until a press.
	 */
	private int value;

	public OptionPane(String message, int messageType, int optionType, Icon icon, String[] nomOpciones, int initValue)
	{
		super(message, messageType, optionType);

		// arrow keys move the focus between the option buttons
		Set<AWTKeyStroke> set = new HashSet<AWTKeyStroke>(getFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS));
		set.add(KeyStroke.getKeyStroke("RIGHT"));
		set.add(KeyStroke.getKeyStroke("UP"));
		setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, set);
		set = new HashSet<AWTKeyStroke>(getFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS));
		set.add(KeyStroke.getKeyStroke("LEFT"));
		set.add(KeyStroke.getKeyStroke("DOWN"));
		setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, set);

		// Options are set here, before any dialog is created, so createDialog lays out these
		// buttons and not the standard ones.
		options = customButtons(nomOpciones);
		setIcon(icon);
		setOptions(options);
		setInitialValue(initValue);
		value = -1;
	}

	/**
	 * Copies the button's Space press and release actions onto Enter, so Enter triggers the
	 * button; WHEN_FOCUSED limits this to when the button has focus.
	 */
	public static void enterPressesWhenFocused(JButton button)
	{
		ActionListener action = button.getActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0, false));
		button.registerKeyboardAction(action, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false), JComponent.WHEN_FOCUSED);
		action = button.getActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0, true));
		button.registerKeyboardAction(action, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, true), JComponent.WHEN_FOCUSED);
	}

	public Object[] customButtons(String[] lista)
	{
		Object[] listaCustom = new Object[lista.length];
		for (int i = 0; i < lista.length; i++)
		{
			// btn ends up holding only the last button; the listener identifies the pressed one
			// from the event source, not from this field.
			btn = new JButton(lista[i]);
			enterPressesWhenFocused(btn);
			btn.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent evt)
				{
					actEnterActionPerformed(evt);
				}
			});

			listaCustom[i] = btn;
		}
		return listaCustom;
	}

	private void actEnterActionPerformed(ActionEvent evt)
	{
		// Find out the selected button
		for (int i = 0; i < options.length; i++)
		{
			((JButton) options[i]).getText().trim();

			// Buttons are matched by label text, so with duplicate labels the first index wins;
			// pressing "No" among Yes, No, Cancel sets value to 1.
			if (((JButton) options[i]).getText().equals(((JButton) evt.getSource()).getText()))
			{
				value = i;
				break;
			}
		}

		// close dialog window
		((JDialog) getRootPane().getParent()).dispose();

	}

	public int getOption()
	{
		return value;
	}

	public static void main(String args[])
	{
		JFrame frame = new JFrame();
		String message = "Select an option";
		String[] buttons =
		{ "Yes", "No", "cancel" };
		OptionPane pane = new OptionPane(message, JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_CANCEL_OPTION, null, buttons, 1);
		pane.createDialog(frame, "Mensaje").setVisible(true);

		// Read after setVisible returns, which for the modal dialog from createDialog happens once
		// it has closed.
		int result = pane.getOption();
		if (result == 0)
		{
			System.out.println("Yes");
		}
		else if (result == 1)
		{
			System.out.println("No");
		}
		else if (result == 2)
		{
			System.out.println("cancel");
		}
		else
		{
			System.out.println("Quit");
		}
	}
}
