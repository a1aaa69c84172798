/*
 * Stand-in for the platform's editor input, which no registry serves: a name and an id (or tooltip), equal to
 * another with the same two.
 */
package com.inidy.emf.common.model.utils;

import java.util.Objects;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

public class StambiaResourceEditorInput implements IEditorInput
{

	private final String name;
	private final String id;

	public StambiaResourceEditorInput(final String name, final String id)
	{
		this.name = name;
		this.id = id;
	}

	public String getName()
	{
		return name;
	}

	public String getToolTipText()
	{
		return id;
	}

	public boolean exists()
	{
		return false;
	}

	public ImageDescriptor getImageDescriptor()
	{
		return null;
	}

	public IPersistableElement getPersistable()
	{
		return null;
	}

	public <T> T getAdapter(final Class<T> adapter)
	{
		return null;
	}

	@Override
	public boolean equals(final Object other)
	{
		return other instanceof StambiaResourceEditorInput input && name.equals(input.name) && id.equals(input.id);
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(name, id);
	}
}
