package com.zenriza.ui.analytics.branding.builder;

import org.eclipse.rap.rwt.RWT;

/**
 * Holds the localized texts. Each public String field is filled from the bundle entry with the
 * same name.
 */
public class Messages
{
	private static final String BUNDLE_NAME = "com.zenriza.ui.analytics.branding.builder.messages"; //$NON-NLS-1$

	/**
	 * get Messages for the current UI session locale
	 *
	 * @return Messages
	 */
	public static Messages get()
	{
		// Resolves the bundle for the session's locale, reading the property files as ISO-8859-1.
		return RWT.NLS.getISO8859_1Encoded(BUNDLE_NAME, Messages.class);
	}

	public String HeaderBuilder_10;

	public String HeaderBuilder_11;

	public String HeaderBuilder_16; // Administration

	public String HeaderBuilder_17; // Security Keys

	public String HeaderBuilder_20; // Preferences

	public String HeaderBuilder_28; // Title for the Source Manager Tab

	public String HeaderBuilder_29;

	public String HeaderBuilder_30; // menu label for opening log view

	public String HeaderBuilder_32; // About Label

	public String HeaderBuilder_33; // undefined version

	public String HeaderBuilder_34; // Security label

	public String Analytics_ApplicationName; // Analytics application name

	public String AnalyticsAdvisor_AboutTitle; // Title for About popup

	public String AnalyticsAdvisor_AboutVersionLabel; // Label for about text


	/**
	 * Private, so instances come only from RWT.NLS through get().
	 */
	private Messages()
	{
	}

}
