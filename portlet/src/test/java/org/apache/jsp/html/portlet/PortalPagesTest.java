/*
 * Starts the PortalHost once for the whole class on a free port with the bundled folders.txt tree,
 * then sends plain HTTP GETs to the mapped JSP paths and checks status codes and fragments of the
 * rendered HTML. The query string carries the parameters the host's filter turns into theme and
 * portlet objects (portletId, errors, folderId, rootFolderId, signedIn, reviewer, scopeGroupId),
 * along with parameters the pages read themselves, such as portletResource, browseBy, delta and
 * curFolder. Every test shares one Tomcat and the static folder store the host filled, so a test
 * that changes a global setting must restore it.
 */
package org.apache.jsp.html.portlet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.liferay.portal.util.PropsValues;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.apache.catalina.startup.Tomcat;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Renders the pages as the portal host serves them, over HTTP.
 */
public class PortalPagesTest {

	@BeforeAll
	public static void startHost() throws Exception {
		// Port 0 lets Tomcat pick a free port; _get reads the bound port back from the connector
		// on every request.
		_tomcat = PortalHost.start(
			0, PortalHost.class.getResource("/folders.txt"));
	}

	@AfterAll
	public static void stopHost() throws Exception {
		_tomcat.stop();
		_tomcat.destroy();
	}

	@Test
	public void testBlogsErrorReadsPortletResourceForPortlet86() throws Exception {
		// Uses _get rather than _render because the middle request is expected to fail with 500:
		// portlet 86 renders only when portletResource names another portlet.
		assertEquals(200, _get(_BLOGS, "portletId=33").statusCode());
		assertEquals(500, _get(_BLOGS, "portletId=86").statusCode());
		assertEquals(
			200, _get(_BLOGS, "portletId=86&portletResource=33").statusCode());
	}

	@Test
	public void testErrorPagesWriteTheMessagesOfTheirErrors() throws Exception {
		// The host maps the short name to the full exception class through its own table before
		// adding it to SessionErrors.
		String blogs = _render(_BLOGS, "errors=NoSuchEntryException");

		assertTrue(blogs.contains("Your request failed to complete."));
		assertTrue(blogs.contains("The entry could not be found."));
		assertFalse(blogs.contains(_NO_PERMISSION));

		for (String page :
				new String[] {_BLOGS, _PORTAL_SETTINGS, _SOCIAL_ACTIVITY}) {

			assertTrue(
				_render(page, "errors=PrincipalException").contains(_NO_PERMISSION));
			// An empty errors parameter splits to a single empty name, which the host skips, so no
			// error is recorded and the page is expected to write only whitespace.
			assertEquals("", _render(page, "").trim());
		}
	}

	@Test
	public void testFolderSidebarFallsBackToTheTopLevel() throws Exception {
		// The unknown root goes in as the rootFolderId preference, and the sidebar is expected to
		// fall back to a Home link for folder 0.
		String unknownRoot = _render(_VIEW_FOLDERS, "rootFolderId=999");

		assertTrue(
			unknownRoot.contains("folderId=0\"><i class=\"icon-home\"></i> Home"));

		// A folder the tree marks deleted still reaches the page as view.jsp-folder, because the
		// host keeps it in its own map but leaves it out of the store, so the top level is
		// expected instead.
		String deletedFolder = _render(_VIEW_FOLDERS, "folderId=19");

		assertTrue(deletedFolder.contains("nav-header\">\n\t\t\t\t\tHome"));
		assertTrue(deletedFolder.contains("Archive"));
		assertFalse(deletedFolder.contains("Photos"));
	}

	@Test
	public void testFolderSidebarListsSubfolders() throws Exception {
		String reports = _render(_VIEW_FOLDERS, "folderId=11");

		// Inside folder 11 the header shows the parent's name, and Up links to folder 10.
		assertTrue(reports.contains("nav-header\">\n\t\t\t\t\tDocuments"));
		assertTrue(
			reports.contains("folderId=10\"><i class=\"icon-level-up\"></i> Up"));
		assertTrue(
			reports.contains(
				"active\"><a href=\"" + _VIEW_URL +
					"folderId=11\"><i class=\"icon-folder-open\"></i> Reports"));
		assertTrue(reports.contains("icon-folder-close\"></i> Photos"));
		assertFalse(reports.contains("class=\"pagination\""));

		// PropsValues is static and shared by every test, so the finally block puts it back; with
		// the count check off, the current folder shows a closed icon.
		PropsValues.DL_FOLDER_ICON_CHECK_COUNT = false;

		try {
			assertTrue(
				_render(_VIEW_FOLDERS, "folderId=11").contains(
					"icon-folder-close\"></i> Reports"));
		}
		finally {
			PropsValues.DL_FOLDER_ICON_CHECK_COUNT = true;
		}

		// With delta=1 there is one folder per page, and curFolder=2 is the second page, so a link
		// to page 1 must come right before the active item.
		String secondPage = _render(
			_VIEW_FOLDERS, "folderId=11&delta=1&curFolder=2");

		assertTrue(secondPage.contains("Reports"));
		assertFalse(secondPage.contains("Photos"));
		assertTrue(
			secondPage.contains(
				"<li><a href=\"" + _VIEW_URL + "curEntry=&amp;deltaEntry=&amp;" +
					"folderId=11&amp;delta=1&amp;curFolder=1\">1</a></li>" +
						"<li class=\"active\">"));
	}

	@Test
	public void testFolderSidebarListsTheRoot() throws Exception {
		// With no parameters the defaults apply: portlet 20, which gives the "_20_" namespace, a
		// guest user and no reviewer.
		String guest = _render(_VIEW_FOLDERS, "");

		assertTrue(guest.contains("<div id=\"_20_listViewContainer\">"));
		assertFalse(guest.contains("nav-header"));
		assertTrue(guest.contains("icon-home\"></i> Home"));
		assertTrue(guest.contains("navigation=recent"));
		assertFalse(guest.contains("navigation=mine"));
		assertTrue(guest.contains("browseBy=file-entry-type"));
		assertTrue(
			guest.contains("folderId=15\"><i class=\"icon-hdd\"></i> Shared drive"));
		assertFalse(guest.contains("error folder"));
		assertFalse(guest.contains("icon-level-up"));

		assertTrue(
			_render(_VIEW_FOLDERS, "signedIn=true").contains("navigation=mine"));
		assertFalse(
			_render(_VIEW_FOLDERS, "scopeGroupId=30").contains("browseBy"));

		// As reviewer, the permission checker grants the scope group, and the host's folder action
		// servlet fails once per request for a repository marked silent, which the page is
		// expected to show as an error folder.
		String reviewer = _render(_VIEW_FOLDERS, "reviewer=true");

		assertTrue(
			reviewer.contains(
				"<li class=\"error folder navigation-entry\" title=\"An unexpected " +
					"error occurred while connecting to the repository.\">"));
		assertTrue(
			reviewer.contains(
				"<span class=\"entry-title\">\n\t\t\t\t\t\t\t\t\t\t\tOld drive"));
	}

	@Test
	public void testFolderSidebarListsTheTypes() throws Exception {
		String types = _render(
			_VIEW_FOLDERS, "browseBy=file-entry-type&fileEntryTypeId=302");

		assertTrue(types.contains("nav-header\">\n\t\t\t\t\tBrowse by Type"));
		assertTrue(
			types.contains("structureId=0\"><i class=\"icon-level-up\"></i> Up"));
		// The host registers "icon-file-alt" as the asset icon for DLFileEntry, so every type row
		// carries it.
		assertTrue(types.contains("icon-file-alt\"></i> Basic Document"));
		assertTrue(
			types.contains(
				"fileEntryTypeId=301\"><i class=\"icon-file-alt\"></i> Contract"));
		assertTrue(
			types.contains(
				"active\"><a href=\"" + _VIEW_URL +
					"browseBy=file-entry-type&amp;folderId=0&amp;fileEntryTypeId=302"));

		// One type per page: the second page is expected to hold Invoice only.
		String secondPage = _render(
			_VIEW_FOLDERS, "browseBy=file-entry-type&delta=1&curFolder=2");

		assertFalse(secondPage.contains("Basic Document"));
		assertFalse(secondPage.contains("Contract"));
		assertTrue(secondPage.contains("Invoice"));
		assertTrue(secondPage.contains("curFolder=2\">2</a>"));
	}

	@Test
	public void testInitExtPagesWriteNothing() throws Exception {
		for (String page :
				new String[] {"blogs", "portal_settings", "social_activity"}) {

			HttpResponse<String> response = _get(
				"/html/portlet/" + page + "/init-ext.jsp", "");

			assertEquals(200, response.statusCode());
			// The body must be exactly empty, not merely blank.
			assertEquals("", response.body());
		}
	}

	private static HttpResponse<String> _get(String path, String query)
		throws Exception {

		// The "?" is added even when the query is empty.
		URI uri = URI.create(
			"http://127.0.0.1:" + _tomcat.getConnector().getLocalPort() + path +
				"?" + query);

		return HttpClient.newHttpClient().send(
			HttpRequest.newBuilder(uri).build(),
			HttpResponse.BodyHandlers.ofString());
	}

	/**
	 * Fails the test on any status but 200, then returns the body.
	 */
	private static String _render(String path, String query) throws Exception {
		HttpResponse<String> response = _get(path, query);

		assertEquals(200, response.statusCode());

		return response.body();
	}

	private static final String _BLOGS = "/html/portlet/blogs/error.jsp";

	private static final String _NO_PERMISSION =
		"You do not have the required permissions.";

	private static final String _PORTAL_SETTINGS =
		"/html/portlet/portal_settings/error.jsp";

	private static final String _SOCIAL_ACTIVITY =
		"/html/portlet/social_activity/error.jsp";

	private static final String _VIEW_FOLDERS =
		"/html/portlet/document_library/view_folders.jsp";

	/**
	 * The ampersands are written as "&amp;" because the assertions expect them escaped in href
	 * attributes.
	 */
	private static final String _VIEW_URL =
		_VIEW_FOLDERS + "?struts_action=%2Fdocument_library%2Fview&amp;";

	private static Tomcat _tomcat;

}
