package com.zenriza.ui.custom.widget;

import org.eclipse.rap.rwt.RWT;
import org.eclipse.rap.rwt.client.service.JavaScriptExecutor;

public class Activator
{

	/**
	 * execute JavaScript in the browser of the current UI session
	 *
	 * @param script the pieces of the script, joined in order
	 */
	public static void exec(final String[] script)
	{
		// The pieces are joined with no separator, and a UI session must be current.
		RWT.getClient().getService(JavaScriptExecutor.class).execute(String.join("", script)); //$NON-NLS-1$
	}
}
