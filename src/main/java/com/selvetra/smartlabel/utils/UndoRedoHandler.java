/*
 * Adds undo and redo to a text field. Every edit to the field's document is recorded in one
 * UndoManager, and Ctrl+Z and Ctrl+Y in the key listener step back and forward through it. After
 * each change, the undo and redo actions are enabled or disabled and renamed to match what the
 * manager can do. Components other than JTextField are accepted but get no listeners.
 */
package com.selvetra.smartlabel.utils;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;

public class UndoRedoHandler
{

	protected UndoAction undoAction = new UndoAction();
	
	protected RedoAction redoAction = new RedoAction();

	protected UndoManager undo = new UndoManager();

	public UndoRedoHandler( JComponent component )
	{
		if ( component instanceof JTextField )
		{
			JTextField field = ( JTextField ) component;
			field.getDocument().addUndoableEditListener( new MyUndoableEditListener() );
			field.addKeyListener( new UndoRedoHandler.ComKeyListener() );
		}
	}

	public class ComKeyListener implements KeyListener
	{
		public void keyPressed( KeyEvent e )
		{
			// Any key press with Ctrl held counts, so Ctrl+Shift+Z also undoes.
			if ( ( e.getModifiers() & InputEvent.CTRL_MASK ) != 0 )
			{
				if ( e.getKeyCode() == KeyEvent.VK_Z )
				{
					// Checking first means a key press with nothing to undo does nothing instead
					// of throwing CannotUndoException.
					if ( undo.canUndo() )
					{
						undo.undo();
					}
					undoAction.updateUndoState();
					redoAction.updateRedoState();
				}
				else if ( e.getKeyCode() == KeyEvent.VK_Y )
				{
					if ( undo.canRedo() )
					{
						undo.redo();
					}
					redoAction.updateRedoState();
					undoAction.updateUndoState();
				}
			}
		}

		public void keyReleased( KeyEvent e )
		{
		}

		public void keyTyped( KeyEvent e )
		{
		}
	}

	protected class MyUndoableEditListener implements UndoableEditListener
	{

		public void undoableEditHappened( UndoableEditEvent e )
		{
			// Adding a fresh edit drops whatever could have been redone, so redo becomes disabled
			// after new typing.
			undo.addEdit( e.getEdit() );
			undoAction.updateUndoState();
			redoAction.updateRedoState();
		}
	}

	class UndoAction extends AbstractAction
	{
		public UndoAction()
		{
			super( "Undo" );
			setEnabled( false );
		}

		public void actionPerformed( ActionEvent e )
		{
			try
			{
				undo.undo();
			}
			catch ( CannotUndoException ex )
			{
				System.out.println( "Unable to undo: " + ex );
				ex.printStackTrace();
			}
			updateUndoState();
			redoAction.updateRedoState();
		}

		protected void updateUndoState()
		{
			if ( undo.canUndo() )
			{
				setEnabled( true );
				// While an undo exists, the action's name follows the manager's presentation name
				// for it; otherwise it falls back to plain "Undo".
				putValue( Action.NAME, undo.getUndoPresentationName() );
			}
			else
			{
				setEnabled( false );
				putValue( Action.NAME, "Undo" );
			}
		}
	}

	class RedoAction extends AbstractAction
	{
		public RedoAction()
		{
			super( "Redo" );
			setEnabled( false );
		}

		public void actionPerformed( ActionEvent e )
		{
			try
			{
				undo.redo();
			}
			catch ( CannotRedoException ex )
			{
				System.out.println( "Unable to redo: " + ex );
				ex.printStackTrace();
			}
			updateRedoState();
			undoAction.updateUndoState();
		}

		protected void updateRedoState()
		{
			if ( undo.canRedo() )
			{
				setEnabled( true );
				putValue( Action.NAME, undo.getRedoPresentationName() );
			}
			else
			{
				setEnabled( false );
				putValue( Action.NAME, "Redo" );
			}
		}
	}
}
