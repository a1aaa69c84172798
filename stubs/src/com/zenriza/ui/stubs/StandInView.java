/*
 * Stand-in for the error log view that the burger menu shows by id: its body shows the view id it stands in for.
 */
package com.zenriza.ui.stubs;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.part.ViewPart;

public class StandInView extends ViewPart
{

	@Override
	public void createPartControl(final Composite parent)
	{
		new Label(parent, SWT.NONE).setText(getSite().getId());
	}

	@Override
	public void setFocus()
	{
	}
}
