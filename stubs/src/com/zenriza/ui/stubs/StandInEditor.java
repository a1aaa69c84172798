/*
 * Stand-in for the editors of other analytics plug-ins that the burger menu opens by id: its tab shows the
 * input's name, its body the editor id.
 */
package com.zenriza.ui.stubs;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.part.EditorPart;

public class StandInEditor extends EditorPart
{

	@Override
	public void init(final IEditorSite site, final IEditorInput input)
	{
		setSite(site);
		setInput(input);
		setPartName(input.getName());
	}

	@Override
	public void createPartControl(final Composite parent)
	{
		new Label(parent, SWT.NONE).setText(getSite().getId());
	}

	@Override
	public void doSave(final IProgressMonitor monitor)
	{
	}

	@Override
	public void doSaveAs()
	{
	}

	@Override
	public boolean isDirty()
	{
		return false;
	}

	@Override
	public boolean isSaveAsAllowed()
	{
		return false;
	}

	@Override
	public void setFocus()
	{
	}
}
