package com.zenriza.ui.common.messages;

import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

public class AnalyticsMessages
{

	/**
	 * get the version of the running analytics plug-in
	 *
	 * @return its bundle's version, null where none is known
	 */
	public static String getAnalyticsVersion()
	{
		Bundle bundle = FrameworkUtil.getBundle(AnalyticsMessages.class);
		// Outside an OSGi framework the class has no bundle, hence null.
		return bundle == null ? null : bundle.getVersion().toString();
	}
}
