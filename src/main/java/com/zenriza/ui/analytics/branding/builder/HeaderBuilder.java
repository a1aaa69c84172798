/*
 * Builds a fixed-height header bar for an RAP workbench layout: a logo on the left, a stretching
 * middle area and a 200-pixel right area holding two image buttons that open popup menus. The
 * constructor loads images and FormData positions from three layout sets, and build() then creates
 * every control in the parent and ties them together with FormLayout attachments. Each button
 * click builds a fresh menu whose items open editors, views or dialogs, enabled or shown according
 * to the current Session's authorizations and role. The middle area is what getControl, getSize
 * and getAdapter expose, so build must run before them.
 */
package com.zenriza.ui.analytics.branding.builder;

import com.zenriza.ui.common.messages.AnalyticsMessages;
import com.zenriza.ui.custom.widget.Activator;
import com.zenriza.ui.session.action.OpenAuthViewer;
import com.inidy.emf.common.model.utils.StambiaResourceEditorInput;
import com.stambia.app.authorization.Action;
import com.stambia.ui.session.Session;
import com.stambia.ui.session.SystemRole;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.rap.rwt.RWT;
import org.eclipse.rap.rwt.client.service.JavaScriptExecutor;
import org.eclipse.rap.rwt.service.ServerPushSession;
import org.eclipse.rap.rwt.widgets.WidgetUtil;
import org.eclipse.rap.ui.interactiondesign.layout.ElementBuilder;
import org.eclipse.rap.ui.interactiondesign.layout.model.LayoutSet;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.eclipse.ui.internal.Workbench;

public class HeaderBuilder extends ElementBuilder
{

	private Logger logger = LogManager.getLogger(this.getClass());

	/**
	 * Extra pixels added to the logo area beyond the logo image's width; a 120-pixel logo gives a
	 * 145-pixel area.
	 */
	private static final int LOGOSPACING = 25;
	/**
	 * Height in pixels shared by the spacer labels, all three areas and the logo label.
	 */
	private static final int HEADER_HEIGHT = 56;
	private static final String HEADER_COMPOSITE = "headerComposite";
	private static final String HEADER_MENU = "headerMenu";

	/**
	 * Images and positions below are filled once by initLayoutData; build later sets the width and
	 * height of the three FormData objects in place.
	 */
	private Image logo;
	private Image burgerMenuImg;
	private Image userMenuImg;
	private FormData fdLogo;
	private FormData fdBurgermenu;
	private FormData fdUserMenu;
	private Composite leftArea;
	/**
	 * Created on the default display in initLayoutData and applied to the logo, middle and right
	 * areas.
	 */
	private Color backgroundColor;

	public HeaderBuilder(final Composite aboveControl, final String layoutSetId)
	{
		super(aboveControl, layoutSetId);
		// Runs after the superclass constructor so images, positions and color are ready before
		// build is called.
		initLayoutData();
	}

	/**
	 * Each DummyBuilder has a null parent and is used only to look up an image and its matching
	 * LayoutSet for one layout set id; the image and the position for an element must come from
	 * the same builder.
	 */
	private void initLayoutData()
	{
		ElementBuilder builder = new DummyBuilder(null, "com.zenriza.ui.analytics.branding.layoutset.logo");
		logo = builder.getImage("header.logo");
		ElementBuilder builderBurger = new DummyBuilder(null, "com.zenriza.ui.analytics.branding.layoutset.burger");
		burgerMenuImg = builderBurger.getImage("configuration.burger");
		ElementBuilder builderMenu = new DummyBuilder(null, "com.zenriza.ui.analytics.branding.layoutset.user");
		userMenuImg = builderMenu.getImage("header.profil");

		LayoutSet layoutSet = (LayoutSet)builder.getAdapter(LayoutSet.class);
		fdLogo = layoutSet.getPosition("header.logo.position");
		LayoutSet layoutSetBurger = (LayoutSet)builderBurger.getAdapter(LayoutSet.class);
		fdBurgermenu = layoutSetBurger.getPosition("header.configuration.position");
		LayoutSet layoutSetMenu = (LayoutSet)builderMenu.getAdapter(LayoutSet.class);
		fdUserMenu = layoutSetMenu.getPosition("header.profil.position");
		backgroundColor = new Color(Display.getDefault(), 25, 118, 210);
	}

	/**
	 * Only this overload applies layout data; the other add methods leave their arguments
	 * untouched.
	 */
	public void addControl(final Control control, final Object layoutData)
	{
		control.setLayoutData(layoutData);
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
		// FormLayout makes every child below positioned purely by its FormData, and INHERIT_FORCE
		// makes children draw with the background of the composite they sit in.
		getParent().setLayout(new FormLayout());
		getParent().setBackgroundMode(SWT.INHERIT_FORCE);

		// One-pixel spacer pinned to the top-left corner, the first left anchor for the middle
		// area.
		Label leftLabel = new Label(getParent(), SWT.NONE);
		FormData fdLeftLabel = new FormData();
		leftLabel.setLayoutData(fdLeftLabel);
		fdLeftLabel.left = new FormAttachment(0, 0);
		fdLeftLabel.top = new FormAttachment(0, 0);
		fdLeftLabel.width = 1;
		fdLeftLabel.height = HEADER_HEIGHT;

		leftArea = new Composite(getParent(), SWT.NONE);

		leftArea.setLayout(new FormLayout());
		leftArea.setData(RWT.CUSTOM_VARIANT, HEADER_COMPOSITE);
		leftArea.setBackground(backgroundColor);
		FormData fdLeftArea = new FormData();
		leftArea.setLayoutData(fdLeftArea);
		// Temporary left anchor; it is replaced further down once the logo area exists.
		fdLeftArea.left = new FormAttachment(leftLabel);
		fdLeftArea.top = new FormAttachment(0, 0);
		fdLeftArea.height = HEADER_HEIGHT;


		// Pinned at the left edge like the spacer, so it covers it; its width is the logo width
		// plus LOGOSPACING.
		Composite logoArea = new Composite(getParent(), SWT.NONE);
		logoArea.setLayout(new FormLayout());
		logoArea.setBackground(backgroundColor);
		logoArea.setData(RWT.CUSTOM_VARIANT, HEADER_COMPOSITE);
		FormData fdLogoArea = new FormData();
		logoArea.setLayoutData(fdLogoArea);
		fdLogoArea.left = new FormAttachment(0, 0);
		fdLogoArea.top = new FormAttachment(0, 0);
		fdLogoArea.height = HEADER_HEIGHT;
		fdLogoArea.width = logo.getBounds().width + LOGOSPACING;

		Label logoLabel = new Label(logoArea, SWT.NONE);
		logoLabel.setImage(logo);
		// The layout-set position places the logo inside its area, while its size is forced to the
		// image width and the header height.
		logoLabel.setLayoutData(fdLogo);
		fdLogo.height = HEADER_HEIGHT;
		fdLogo.width = logo.getBounds().width;

		// Re-anchors the middle area to the right edge of the logo area, so it starts after the
		// logo rather than after the spacer.
		fdLeftArea.left = new FormAttachment(logoArea);
		Label rightLabel = new Label(getParent(), SWT.NONE);
		FormData fdRightLabel = new FormData();
		rightLabel.setLayoutData(fdRightLabel);
		// Offset -1 at 100 percent puts this spacer's right edge one pixel inside the parent's
		// right border.
		fdRightLabel.right = new FormAttachment(100, -1);
		fdRightLabel.top = new FormAttachment(0, 0);
		fdRightLabel.width = 1;
		fdRightLabel.height = HEADER_HEIGHT;

		Composite rightArea = new Composite(getParent(), SWT.NONE);
		rightArea.setData(RWT.CUSTOM_VARIANT, HEADER_COMPOSITE);

		rightArea.setLayout(new FormLayout());
		rightArea.setBackground(backgroundColor);
		FormData fdRightArea = new FormData();
		rightArea.setLayoutData(fdRightArea);
		// Attaching the right side to a control anchors it to that control's left edge, so the
		// right area ends where the right spacer begins.
		fdRightArea.right = new FormAttachment(rightLabel);
		fdRightArea.top = new FormAttachment(0, 0);
		fdRightArea.height = HEADER_HEIGHT;
		fdRightArea.width = 200;

		// Button size comes from the image bounds, not from the layout set, which supplies only
		// the position.
		Button userMenu = new Button(rightArea,SWT.FLAT);
		userMenu.setData(RWT.CUSTOM_VARIANT, HEADER_MENU);
		userMenu.setImage(userMenuImg);
		userMenu.setLayoutData(fdUserMenu);
		fdUserMenu.height = userMenuImg.getBounds().height;
		fdUserMenu.width = userMenuImg.getBounds().width;
		// The middle area now stretches between logo area and right area; with a 1000-pixel parent
		// and a 120-pixel logo it spans x 145 to 798 (right spacer 998 to 999, right area 798 to
		// 998), 653 pixels wide.
		fdLeftArea.right = new FormAttachment(rightArea);
		handleUserMenu(userMenu);

		Button burgerMenu = new Button(rightArea, SWT.FLAT);
		burgerMenu.setData(RWT.CUSTOM_VARIANT, HEADER_MENU);
		burgerMenu.setImage(burgerMenuImg);
		burgerMenu.setLayoutData(fdBurgermenu);
		fdBurgermenu.height = burgerMenuImg.getBounds().height;
		fdBurgermenu.width = burgerMenuImg.getBounds().width;
		fdLeftArea.right = new FormAttachment(rightArea);
		handleBurgerMenu(burgerMenu);
	}

	/**
	 * Registers a listener that rebuilds the whole menu on each click, so enablement reflects the
	 * session's authorizations at click time.
	 */
	private void handleBurgerMenu(Button burgerMenu) {

		burgerMenu.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent e)
			{
				super.widgetSelected(e);

				Menu menu = new Menu(Display.getCurrent().getActiveShell(), SWT.POP_UP);
				// Disposal is deferred with asyncExec so an item's selection event, which can
				// follow the hide, is still delivered to a live menu; each click's menu is thrown
				// away afterwards.
				menu.addListener(SWT.Hide, event -> event.display.asyncExec(menu::dispose));
				MenuItem paramsItem = new MenuItem(menu, SWT.PUSH);
				paramsItem.setText(Messages.get().HeaderBuilder_16);
				// Enabled only with PARAMETER_ACCESS plus at least one of the four
				// sub-permissions: PARAMETER_ACCESS with only RDBMS access enables it, while all
				// four sub-permissions without PARAMETER_ACCESS leave it disabled.
				paramsItem.setEnabled(
						Session.getInstance().isAuthorized(Action.PARAMETER_ACCESS)
								&& (
								Session.getInstance().isAuthorized(Action.PARAMETER_PROFILE_ACCESS) ||
										Session.getInstance().isAuthorized(Action.PARAMETER_STATISTIC_ACCESS) ||
										Session.getInstance().isAuthorized(Action.PARAMETER_RDBMS_ACCESS) ||
										Session.getInstance().isAuthorized(Action.PARAMETER_RUNTIME_ACCESS)));

				paramsItem.addSelectionListener(new SelectionAdapter() {
					@Override
					public void widgetSelected(final SelectionEvent e)
					{
						IWorkbenchPage activePage = Workbench.getInstance().getActiveWorkbenchWindow().getActivePage();
						try
						{
							// The editor input carries the localized title and a fixed name; a
							// PartInitException is only logged, so the menu stays usable when the
							// editor fails to open.
							activePage.openEditor(
									new StambiaResourceEditorInput(Messages.get().HeaderBuilder_16, "Administration"), //$NON-NLS-1$
									"com.stambia.app.execution.logs.presentation.LogsEditorID"); //$NON-NLS-1$
						}
						catch (PartInitException ex)
						{
							logger.warn("unexpected", ex);
						}
					}
				});

				MenuItem securityItem = new MenuItem(menu, SWT.PUSH);
				securityItem.setText(Messages.get().HeaderBuilder_34);
				securityItem.addSelectionListener(new SelectionAdapter() {

					@Override
					public void widgetSelected(final SelectionEvent e)
					{
						IWorkbenchPage activePage = Workbench.getInstance().getActiveWorkbenchWindow().getActivePage();
						try
						{
							activePage.openEditor(new StambiaResourceEditorInput(Messages.get().HeaderBuilder_34, "Security"), //$NON-NLS-1$
									"com.zenriza.ui.security.editor.page.SecurityEditorID"); //$NON-NLS-1$
						}
						catch (PartInitException ex)
						{
							logger.warn("unexpected", ex);
						}
					}
				});
				// A disabled item shows but fires no selection, so the listener above runs only
				// for authorized users.
				securityItem.setEnabled(Session.getInstance().isAuthorized(Action.PARAMETER_SECURITY_ACCESS));

				MenuItem keysItem = new MenuItem(menu, SWT.PUSH);
				keysItem.setText(Messages.get().HeaderBuilder_17);
				keysItem.addSelectionListener(new SelectionAdapter() {

					@Override
					public void widgetSelected(final SelectionEvent e)
					{
						IWorkbenchPage activePage = Workbench.getInstance().getActiveWorkbenchWindow().getActivePage();
						try
						{
							activePage.openEditor(new StambiaResourceEditorInput(Messages.get().HeaderBuilder_17, Messages.get().HeaderBuilder_17),
									"com.zenriza.ui.security.editor.page.KeysEditorID"); //$NON-NLS-1$
						}
						catch (PartInitException ex)
						{
							logger.warn("unexpected", ex);
						}
					}
				});
				keysItem.setEnabled(Session.getInstance().isAuthorized(Action.PARAMETER_KEY_ACCESS));

				// Unlike the other items, which are shown disabled, this item is left out of the
				// menu entirely for users without the Admin role.
				if (Session.getInstance().isUserInRole(SystemRole.Admin))
				{
					MenuItem preferencesItem = new MenuItem(menu, SWT.PUSH);
					preferencesItem.setText(Messages.get().HeaderBuilder_20);
					preferencesItem.addSelectionListener(new SelectionAdapter() {

						@Override
						public void widgetSelected(final SelectionEvent e)
						{
							String prefId = "com.zenriza.ui.analytics.application.preferences.migration"; //$NON-NLS-1$
							String prefId1 = "com.zenriza.ui.analytics.application.preferences.migration.runtime"; //$NON-NLS-1$
							String prefId2 = "com.zenriza.ui.analytics.application.preferences.migration.rdbms"; //$NON-NLS-1$
							String prefId3 = "com.zenriza.ui.analytics.application.preferences.migration.profil"; //$NON-NLS-1$
							String prefId4 = "com.zenriza.ui.analytics.application.preferences.migration.sessionreport"; //$NON-NLS-1$
							String prefId5 = "com.zenriza.ui.analytics.application.preferences.migration.md"; //$NON-NLS-1$
							String prefId6 = "com.zenriza.ui.analytics.application.preferences.migration.scheme"; //$NON-NLS-1$
							String prefId7 = "com.zenriza.ui.analytics.application.preferences.migration.repository"; //$NON-NLS-1$
							// Opens on the first page, and the id array limits the preference tree
							// to these eight pages; null passes no page data.
							PreferenceDialog prefDiag = PreferencesUtil.createPreferenceDialogOn(Display.getDefault().getActiveShell(), prefId,
									new String[] { prefId, prefId1, prefId2, prefId3, prefId4, prefId5, prefId6, prefId7 }, null);

							try
							{
								// Reaches the dialog buttons by child index: the second button is
								// relabelled and the first hidden; if the layout differs, the cast
								// or index error is logged and the dialog still opens with its own
								// buttons.
								Composite buttonBar = (Composite)prefDiag.buttonBar;
								Composite buttonBarChildComp = (Composite)buttonBar.getChildren()[0];
								((Button)buttonBarChildComp.getChildren()[1]).setText(Messages.get().HeaderBuilder_29);
								((Button)buttonBarChildComp.getChildren()[0]).setVisible(false);
							}
							catch (Exception ex)
							{
								logger.error("unexpected", ex);
							}

							prefDiag.open();
						}
					});
				}


				MenuItem srcManagement = new MenuItem(menu, SWT.PUSH);
				srcManagement.setText(Messages.get().HeaderBuilder_28);
				srcManagement.addSelectionListener(new SelectionAdapter()
				{

					@Override
					public void widgetSelected(final SelectionEvent e)
					{
						IWorkbenchPage activePage = Workbench.getInstance().getActiveWorkbenchWindow().getActivePage();
						try
						{
							activePage.openEditor(new StambiaResourceEditorInput(Messages.get().HeaderBuilder_28, Messages.get().HeaderBuilder_28),
									"com.stambia.app.repository.dm.presentation.SourceManagerEditorID"); //$NON-NLS-1$
						}
						catch (PartInitException ex)
						{
							logger.warn("unexpected", ex);
						}
					}
				});
				srcManagement.setEnabled(Session.getInstance().isAuthorized(Action.REPOSITORY_ACCESS));

				MenuItem errorLogItem = new MenuItem(menu, SWT.PUSH);
				errorLogItem.setText(Messages.get().HeaderBuilder_30);
				errorLogItem.addSelectionListener(new SelectionAdapter() {

					@Override
					public void widgetSelected(final SelectionEvent e)
					{
						try
						{
							// Shows the platform log view in the active page; failure is logged as
							// a warning.
							PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().showView("org.eclipse.pde.runtime.LogView"); //$NON-NLS-1$
						}
						catch (PartInitException e1)
						{
							logger.warn("unexpected", e1);
						}
					}
				});

				MenuItem aboutItem = new MenuItem(menu, SWT.PUSH);
				aboutItem.setText(Messages.get().HeaderBuilder_32);
				aboutItem.addSelectionListener(new SelectionAdapter() {
					@Override
					public void widgetSelected(final SelectionEvent e)
					{
						String version = AnalyticsMessages
								.getAnalyticsVersion();
						// A null version falls back to the localized undefined-version text, which
						// is appended to the version label in the dialog.
						if (version == null)
						{
							version = Messages.get().HeaderBuilder_33;
						}
						MessageDialog.openInformation(Display.getCurrent().getActiveShell(), Messages.get().AnalyticsAdvisor_AboutTitle, Messages.get().AnalyticsAdvisor_AboutVersionLabel + version);
					}
				});

				// getLocation is relative to the right area, so the point just below the button
				// (shifted left one pixel) is mapped from that parent to display coordinates; a
				// button at (150, 10) and 36 high gives (149, 46) before mapping.
				Point loc = burgerMenu.getLocation();
				Rectangle rect = burgerMenu.getBounds();
				Point mLoc = new Point(loc.x - 1, loc.y + rect.height);
				menu.setLocation(Display.getCurrent().getActiveShell().getDisplay().map(burgerMenu.getParent(), null, mLoc));

				menu.setVisible(true);
			}
		});

	}

	/**
	 * The auth action is created once per builder and reused by every click; the display is
	 * captured here, on the UI thread, so the logout thread can post back to it.
	 */
	private void handleUserMenu(Button userMenu) {

		IWorkbenchWindowActionDelegate authAction = new OpenAuthViewer();

		final Display currentDisplay = Display.getCurrent();
		userMenu.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent e)
			{
				super.widgetSelected(e);

				Menu menu = new Menu(Display.getCurrent().getActiveShell(), SWT.POP_UP);
				menu.addListener(SWT.Hide, event -> event.display.asyncExec(menu::dispose));

				MenuItem userItem = new MenuItem(menu, SWT.PUSH);
				// Shows the user name as the first entry with an italic variant; it has no
				// selection listener.
				userItem.setText(Session.getInstance().getUserName());
				userItem.setData(RWT.CUSTOM_VARIANT, "italic"); //$NON-NLS-1$

				final String el = "$el"; //$NON-NLS-1$
				String id = WidgetUtil.getId(userItem);
				// The string fragments, joined, form a client-side script that looks up this item
				// by its widget id and sets a marker attribute with the value user_menu on its
				// element.
				Activator.exec(new String[] { "rap.getObject( '", id, "' ).", el, ".attr( 'stambia-id', 'user_menu' );" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$


				new MenuItem(menu, SWT.SEPARATOR);
				MenuItem authItem = new MenuItem(menu, SWT.PUSH);
				authItem.setText(Messages.get().HeaderBuilder_10);
				authItem.addSelectionListener(new SelectionAdapter() {
					@Override
					public void widgetSelected(final SelectionEvent e)
					{
						// Runs the action with a null IAction argument.
						authAction.run(null);
					}

				});


				MenuItem logItem = new MenuItem(menu, SWT.PUSH);
				logItem.setText(Messages.get().HeaderBuilder_11);
				logItem.addSelectionListener(new SelectionAdapter() {
					@Override
					public void widgetSelected(final SelectionEvent e)
					{
						// Logout order: start server push so the background thread's UI work
						// reaches the browser, cut the HTTP session's inactivity limit to one
						// second, then let a daemon thread post the reload to the captured
						// display.
						ServerPushSession pushSession = new ServerPushSession();

						final Runnable bgRunnable = new Runnable() {


							@Override
							public void run() {
								currentDisplay.asyncExec(new Runnable() {

									@Override
									public void run() {
										final String browserText = "document.location.reload();";
										JavaScriptExecutor executor = RWT.getClient().getService(JavaScriptExecutor.class);
										// The browser reloads after 1000 ms, matching the
										// one-second inactivity limit set below, so the reload
										// comes once the old session may have timed out.
										executor.execute("setTimeout('"+browserText+"',1000)");
										// Ends the server push started below once the reload
										// script has been queued.
										pushSession.stop();
									}
								});
							}
						};
						pushSession.start();
						RWT.getRequest().getSession().setMaxInactiveInterval(1);
						Thread bgThread = new Thread(bgRunnable);
						// Daemon so this helper thread never keeps the JVM alive.
						bgThread.setDaemon(true);
						bgThread.start();

					}
				});

				Point loc = userMenu.getLocation();
				Rectangle rect = userMenu.getBounds();
				Point mLoc = new Point(loc.x - 1, loc.y + rect.height);
				menu.setLocation(Display.getCurrent().getActiveShell().getDisplay().map(userMenu.getParent(), null, mLoc));

				menu.setVisible(true);
			}
		});
	}

	public void dispose()
	{
	}

	/**
	 * Returns the middle area, which is null until build has run.
	 */
	@Override
	public Control getControl()
	{
		return leftArea;
	}

	public Point getSize()
	{
		// Throws NullPointerException if build has not run yet.
		return leftArea.getSize();
	}

	/**
	 * Answers only Composite.class, with the middle area; any other adapter type, LayoutSet
	 * included, gives null without asking the superclass.
	 */
	@Override
	public Object getAdapter(@SuppressWarnings("rawtypes") final Class adapter)
	{
		Object result = null;
		if (adapter == Composite.class)
		{
			result = leftArea;
		}
		return result;
	}
}
