package com.zenriza.ui.analytics.branding.builder;

import org.eclipse.rap.ui.interactiondesign.layout.model.ILayoutSetInitializer;
import org.eclipse.rap.ui.interactiondesign.layout.model.LayoutSet;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;

/**
 * The layout sets of the header: its images and where they stand.
 */
public class HeaderLayoutSets
{

	/**
	 * Offsets only the top. A null side leaves the image free on that side, and with no bottom the
	 * image keeps its own height.
	 */
	private static FormData position(final FormAttachment left, final FormAttachment right, final int top)
	{
		FormData position = new FormData();
		position.left = left;
		position.right = right;
		position.top = new FormAttachment(0, top);
		return position;
	}

	public static class Logo implements ILayoutSetInitializer
	{
		public void initializeLayoutSet(final LayoutSet layoutSet)
		{
			layoutSet.addImagePath("header.logo", "images/logo.png"); //$NON-NLS-1$ //$NON-NLS-2$
			// Left edge 12 px in, flush with the top.
			layoutSet.addPosition("header.logo.position", position(new FormAttachment(0, 12), null, 0)); //$NON-NLS-1$
		}
	}

	/** the user button, left of the burger button in the right area */
	public static class User implements ILayoutSetInitializer
	{
		public void initializeLayoutSet(final LayoutSet layoutSet)
		{
			layoutSet.addImagePath("header.profil", "images/user.png"); //$NON-NLS-1$ //$NON-NLS-2$
			// Right edge 60 px in, 48 px left of the burger's. The burger's 32 px width leaves a
			// 16 px gap between them.
			layoutSet.addPosition("header.profil.position", position(null, new FormAttachment(100, -60), 12)); //$NON-NLS-1$
		}
	}

	public static class Burger implements ILayoutSetInitializer
	{
		public void initializeLayoutSet(final LayoutSet layoutSet)
		{
			layoutSet.addImagePath("configuration.burger", "images/burger.png"); //$NON-NLS-1$ //$NON-NLS-2$
			layoutSet.addPosition("header.configuration.position", position(null, new FormAttachment(100, -12), 12)); //$NON-NLS-1$
		}
	}
}
