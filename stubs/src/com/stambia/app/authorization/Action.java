/*
 * Stand-in for the platform's authorization actions, which no registry serves: the ones the header asks about.
 */
package com.stambia.app.authorization;

public enum Action
{
	PARAMETER_ACCESS,
	PARAMETER_PROFILE_ACCESS,
	PARAMETER_STATISTIC_ACCESS,
	PARAMETER_RDBMS_ACCESS,
	PARAMETER_RUNTIME_ACCESS,
	PARAMETER_SECURITY_ACCESS,
	PARAMETER_KEY_ACCESS,
	REPOSITORY_ACCESS
}
