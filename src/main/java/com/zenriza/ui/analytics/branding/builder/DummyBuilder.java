/*
 * An element builder whose add, build and dispose methods do nothing and which creates no widget.
 * Constructing it only loads the layout set named by layoutSetId, and getAdapter is the way to
 * reach that set.
 */
package com.zenriza.ui.analytics.branding.builder;

import org.eclipse.rap.ui.interactiondesign.layout.ElementBuilder;
import org.eclipse.rap.ui.interactiondesign.layout.model.LayoutSet;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Builds nothing: gives access to the images and positions of a layout set.
 */
public class DummyBuilder extends ElementBuilder
{

	public DummyBuilder(final Composite parent, final String layoutSetId)
	{
		super(parent, layoutSetId);
	}

	public void addControl(final Control control, final Object layoutData)
	{
	}

	public void addControl(final Control control, final String positionId)
	{
	}

	public void addImage(final Image image, final Object layoutData)
	{
	}

	public void addImage(final Image image, final String positionId)
	{
	}

	@Override
	public void build()
	{
	}

	public void dispose()
	{
	}

	@Override
	public Control getControl()
	{
		return null;
	}

	public Point getSize()
	{
		return null;
	}

	@Override
	public Object getAdapter(@SuppressWarnings("rawtypes") final Class adapter)
	{
		// Only LayoutSet.class gets an answer; any other adapter type yields null, as getControl
		// and getSize do, since nothing is built.
		return adapter == LayoutSet.class ? getLayoutSet() : null;
	}
}
