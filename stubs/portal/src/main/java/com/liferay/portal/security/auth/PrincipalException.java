// Stand-in for the portal's exception for a user who lacks a permission.

package com.liferay.portal.security.auth;

public class PrincipalException extends Exception {
}
