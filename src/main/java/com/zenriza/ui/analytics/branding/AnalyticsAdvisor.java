/*
 * Builds the analytics workbench: the entry point runs a workbench with this advisor, which opens
 * the perspective whose id PERSPECTIVE holds. Each window gets a shell with no trim and is
 * maximized once open. Its contents are a header, filled by a HeaderBuilder from the
 * HEADER_LAYOUT_SET layout set, above the workbench page composite. FormLayout attachments stretch
 * both across the full width, and the page fills from the header's bottom edge to the shell's
 * bottom.
 */
package com.zenriza.ui.analytics.branding;

import com.zenriza.ui.analytics.branding.builder.HeaderBuilder;

import org.eclipse.rap.rwt.application.EntryPoint;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

/**
 * The analytics workbench: one window with the header above the workbench page.
 */
public class AnalyticsAdvisor extends WorkbenchAdvisor
{

	private static final String PERSPECTIVE = "com.zenriza.ui.analytics.branding.perspective"; //$NON-NLS-1$
	private static final String HEADER_LAYOUT_SET = "com.zenriza.ui.analytics.branding.layoutset.logo"; //$NON-NLS-1$

	/** the entry point at /analytics */
	public static class Start implements EntryPoint
	{
		public int createUI()
		{
			return PlatformUI.createAndRunWorkbench(PlatformUI.createDisplay(), new AnalyticsAdvisor());
		}
	}

	/** the initial perspective: the editor area alone */
	public static class Perspective implements IPerspectiveFactory
	{
		public void createInitialLayout(final IPageLayout layout)
		{
		}
	}

	@Override
	public String getInitialWindowPerspectiveId()
	{
		return PERSPECTIVE;
	}

	@Override
	public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(final IWorkbenchWindowConfigurer configurer)
	{
		return new WorkbenchWindowAdvisor(configurer)
		{
			@Override
			public void preWindowOpen()
			{
				// NO_TRIM drops the shell's title bar and border, so the header sits at the very
				// top of the window.
				getWindowConfigurer().setShellStyle(SWT.NO_TRIM);
			}

			@Override
			public void postWindowOpen()
			{
				getWindowConfigurer().getWindow().getShell().setMaximized(true);
			}

			@Override
			public void createWindowContents(final Shell shell)
			{
				shell.setLayout(new FormLayout());
				Composite header = new Composite(shell, SWT.NONE);
				// The header composite must exist before the page's FormData is built, because
				// fdPage.top attaches to it.
				new HeaderBuilder(header, HEADER_LAYOUT_SET).build();
				FormData fdHeader = new FormData();
				fdHeader.left = new FormAttachment(0, 0);
				fdHeader.right = new FormAttachment(100, 0);
				fdHeader.top = new FormAttachment(0, 0);
				header.setLayoutData(fdHeader);

				Control page = getWindowConfigurer().createPageComposite(shell);
				FormData fdPage = new FormData();
				fdPage.left = new FormAttachment(0, 0);
				fdPage.right = new FormAttachment(100, 0);
				// With no offset, the page's top sits on the header's bottom edge, and fdHeader
				// sets no bottom or height, so the header is as tall as what the builder put in
				// it.
				fdPage.top = new FormAttachment(header);
				fdPage.bottom = new FormAttachment(100, 0);
				page.setLayoutData(fdPage);
			}
		};
	}
}
