/*
 * A workbench window action that, when run, shows an information dialog with a localized title and
 * the current session's user name. It keeps no state, so init, selectionChanged and dispose are
 * empty.
 */
package com.zenriza.ui.session.action;

import com.zenriza.ui.analytics.branding.builder.Messages;
import com.stambia.ui.session.Session;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.eclipse.ui.PlatformUI;

/**
 * Opens the authentication viewer: whom the session is signed in as.
 */
public class OpenAuthViewer implements IWorkbenchWindowActionDelegate
{

	public void run(final IAction action)
	{
		// The session is looked up on each run, so the dialog shows whoever is signed in at the
		// moment of the click; it needs an active workbench window to parent the dialog.
		MessageDialog.openInformation(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), Messages.get().HeaderBuilder_10,
				Session.getInstance().getUserName());
	}

	public void selectionChanged(final IAction action, final ISelection selection)
	{
	}

	public void init(final IWorkbenchWindow window)
	{
	}

	public void dispose()
	{
	}
}
