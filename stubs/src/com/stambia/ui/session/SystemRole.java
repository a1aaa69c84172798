/*
 * Stand-in for the platform's system roles, which no registry serves: the one the header asks about.
 */
package com.stambia.ui.session;

public enum SystemRole
{
	Admin
}
