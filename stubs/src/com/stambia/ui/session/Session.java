/*
 * Stand-in for the platform's sign-in session, which no registry serves: one per UI session, read when it
 * first asks from the file the system property "analytics.session" names (user=, roles=..., actions=...).
 */
package com.stambia.ui.session;

import com.stambia.app.authorization.Action;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.eclipse.rap.rwt.SingletonUtil;

public class Session
{

	private final Properties signedIn = new Properties();

	private Session() throws IOException
	{
		try (InputStream in = new FileInputStream(System.getProperty("analytics.session"))) //$NON-NLS-1$
		{
			signedIn.load(in);
		}
	}

	public static Session getInstance()
	{
		return SingletonUtil.getSessionInstance(Session.class);
	}

	public String getUserName()
	{
		return signedIn.getProperty("user"); //$NON-NLS-1$
	}

	public boolean isAuthorized(final Action action)
	{
		return list("actions").contains(action.name()); //$NON-NLS-1$
	}

	public boolean isUserInRole(final SystemRole role)
	{
		return list("roles").contains(role.name()); //$NON-NLS-1$
	}

	private List<String> list(final String key)
	{
		return Arrays.asList(signedIn.getProperty(key, "").split("\\s*,\\s*")); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
