/*
 * Stand-in for the migration preference pages of the analytics application that the burger menu opens by id:
 * an empty page under the name it is registered with.
 */
package com.zenriza.ui.stubs;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class StandInPreferencePage extends PreferencePage implements IWorkbenchPreferencePage
{

	public void init(final IWorkbench workbench)
	{
	}

	@Override
	protected Control createContents(final Composite parent)
	{
		return new Label(parent, SWT.NONE);
	}
}
