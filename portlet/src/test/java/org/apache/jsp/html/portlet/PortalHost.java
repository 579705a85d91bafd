package org.apache.jsp.html.portlet;

import com.liferay.portal.kernel.portlet.LiferayPortletRequest;
import com.liferay.portal.kernel.portlet.LiferayPortletResponse;
import com.liferay.portal.kernel.repository.model.Folder;
import com.liferay.portal.kernel.servlet.SessionErrors;
import com.liferay.portal.model.Company;
import com.liferay.portal.model.Layout;
import com.liferay.portal.model.User;
import com.liferay.portal.theme.PortletDisplay;
import com.liferay.portal.theme.ThemeDisplay;
import com.liferay.portlet.PortletURLImpl;
import com.liferay.portlet.asset.AssetRendererFactoryRegistryUtil;
import com.liferay.portlet.documentlibrary.model.DLFileEntry;
import com.liferay.portlet.documentlibrary.model.DLFileEntryType;
import com.liferay.portlet.documentlibrary.service.DLAppLocalServiceUtil;
import com.liferay.portlet.documentlibrary.service.DLFileEntryTypeServiceUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import java.lang.reflect.Proxy;

import java.net.URL;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.portlet.PortletConfig;
import javax.portlet.PortletMode;
import javax.portlet.PortletPreferences;
import javax.portlet.RenderRequest;
import javax.portlet.RenderResponse;
import javax.portlet.WindowState;

import javax.servlet.Filter;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;

import org.apache.catalina.Context;
import org.apache.catalina.startup.Tomcat;
import org.apache.jasper.runtime.JspFactoryImpl;
import org.apache.tomcat.util.descriptor.web.FilterDef;
import org.apache.tomcat.util.descriptor.web.FilterMap;

/**
 * Plays the portal for the seven compiled pages: an embedded Tomcat on 127.0.0.1 maps each page
 * class at its JSP path. For each request it puts the theme and portlet objects into the request,
 * from the request parameters and the folder tree it was given (see folders.txt).
 *
 * Request parameters: portletId (default 20), scopeGroupId (default the tree's group), signedIn,
 * reviewer (the user reviews the scope group's content), errors (exception names, comma
 * separated), rootFolderId (portlet preference), folderId and repositoryId (the folder viewed).
 */
public class PortalHost {

	public static final String[] PAGES = {
		"blogs.error_jsp", "blogs.init_002dext_jsp",
		"document_005flibrary.view_005ffolders_jsp",
		"portal_005fsettings.error_jsp", "portal_005fsettings.init_002dext_jsp",
		"social_005factivity.error_jsp", "social_005factivity.init_002dext_jsp"
	};

	public static void main(String[] args) throws Exception {
		int port = Integer.getInteger("portal.port", 8080);
		String folders = System.getProperty("portal.folders");

		Tomcat tomcat = start(
			port,
			(folders == null) ? PortalHost.class.getResource("/folders.txt") :
				Paths.get(folders).toUri().toURL());

		for (String page : PAGES) {
			System.out.println("http://127.0.0.1:" + port + _path(page));
		}

		tomcat.getServer().await();
	}

	/**
	 * Fills the folder store from the folder tree and starts Tomcat on the port (0 picks a free
	 * one).
	 */
	public static Tomcat start(int port, URL folderTree) throws Exception {
		JspFactory.setDefaultFactory(new JspFactoryImpl());

		_readFolderTree(folderTree);

		AssetRendererFactoryRegistryUtil.register(
			DLFileEntry.class.getName(), () -> "icon-file-alt");

		Tomcat tomcat = new Tomcat();

		tomcat.setBaseDir(Files.createTempDirectory("portal-host").toString());
		tomcat.setPort(port);
		tomcat.getConnector().setProperty("address", "127.0.0.1");
		tomcat.getConnector().setThrowOnFailure(true);

		Context context = tomcat.addContext("", null);

		context.setParentClassLoader(PortalHost.class.getClassLoader());

		for (String page : PAGES) {
			Tomcat.addServlet(context, page, "org.apache.jsp.html.portlet." + page);
			context.addServletMappingDecoded(_path(page), page);
		}

		// The portal's folder action menu asks the folder's repository what the user may do; the
		// host plays only that question. A repository that does not answer fails it, once in a
		// request: the portal then knows the repository is down and asks it no more.

		Tomcat.addServlet(
			context, "folder_action",
			new HttpServlet() {

				@Override
				protected void service(
						HttpServletRequest request, HttpServletResponse response)
					throws ServletException {

					Folder folder = (Folder)request.getAttribute(
						"view_entries.jsp-folder");

					if ((folder == null) ||
						!_silentRepositoryIds.contains(folder.getRepositoryId())) {

						return;
					}

					String down = "repository-down-" + folder.getRepositoryId();

					if (request.getAttribute(down) == null) {
						request.setAttribute(down, Boolean.TRUE);

						throw new ServletException(
							"Repository " + folder.getRepositoryId() +
								" does not answer");
					}
				}

			});
		context.addServletMappingDecoded(
			"/html/portlet/document_library/folder_action.jsp", "folder_action");

		FilterDef filterDef = new FilterDef();

		filterDef.setFilter(
			(Filter)(request, response, chain) -> {
				_playPortal((HttpServletRequest)request);

				chain.doFilter(request, response);
			});
		filterDef.setFilterName("portal");

		context.addFilterDef(filterDef);

		FilterMap filterMap = new FilterMap();

		filterMap.addURLPattern("/*");
		filterMap.setFilterName("portal");

		context.addFilterMap(filterMap);

		tomcat.start();

		return tomcat;
	}

	private static String _param(
		HttpServletRequest request, String name, Object defaultValue) {

		String value = request.getParameter(name);

		return (value == null) ? String.valueOf(defaultValue) : value;
	}

	/**
	 * Returns the JSP path that Jasper made the class name from: "blogs.init_002dext_jsp" is
	 * "/html/portlet/blogs/init-ext.jsp".
	 */
	private static String _path(String page) {
		return "/html/portlet/" + page.replace(
			'.', '/'
		).replace(
			"_jsp", ".jsp"
		).replace(
			"_005f", "_"
		).replace(
			"_002d", "-"
		);
	}

	private static void _playPortal(HttpServletRequest request) {
		String portletId = _param(request, "portletId", "20");
		long scopeGroupId = Long.parseLong(
			_param(request, "scopeGroupId", _groupId));
		boolean reviewer = Boolean.parseBoolean(request.getParameter("reviewer"));

		ThemeDisplay themeDisplay = new ThemeDisplay();

		themeDisplay.setCompany(new Company() {});
		themeDisplay.setLayout(new Layout() {});
		themeDisplay.setLocale(request.getLocale());
		themeDisplay.setPermissionChecker(
			(companyId, groupId) -> reviewer && (groupId == scopeGroupId));

		PortletDisplay portletDisplay = new PortletDisplay();

		portletDisplay.setId(portletId);

		themeDisplay.setPortletDisplay(portletDisplay);
		themeDisplay.setScopeGroupId(scopeGroupId);
		themeDisplay.setSignedIn(
			Boolean.parseBoolean(request.getParameter("signedIn")));
		themeDisplay.setTimeZone(TimeZone.getTimeZone("UTC"));
		themeDisplay.setUser((User)() -> _COMPANY_ID);

		request.setAttribute("THEME_DISPLAY", themeDisplay);

		Map<String, String[]> preferences = new HashMap<>();

		if (request.getParameter("rootFolderId") != null) {
			preferences.put(
				"rootFolderId", request.getParameterValues("rootFolderId"));
		}

		Object portletPreferences = _proxy(
			null,
			Map.of(
				"getMap", args -> preferences, "getValue",
				args -> preferences.getOrDefault(
					args[0], new String[] {(String)args[1]})[0]),
			PortletPreferences.class);

		request.setAttribute(
			"javax.portlet.config",
			_proxy(
				null, Map.of("getPortletName", args -> portletId),
				PortletConfig.class));
		request.setAttribute(
			"javax.portlet.request",
			_proxy(
				request,
				Map.of(
					"getPortletMode", args -> PortletMode.VIEW,
					"getPortletSession", args -> null, "getPreferences",
					args -> portletPreferences, "getWindowState",
					args -> WindowState.NORMAL),
				LiferayPortletRequest.class, RenderRequest.class));
		request.setAttribute(
			"javax.portlet.response",
			_proxy(
				null,
				Map.of(
					"createRenderURL",
					args -> new PortletURLImpl(request.getRequestURI()),
					"getNamespace", args -> "_" + portletId + "_"),
				LiferayPortletResponse.class, RenderResponse.class));

		for (String error : _param(request, "errors", "").split(",")) {
			if (!error.isEmpty()) {
				SessionErrors.add(request, _EXCEPTIONS.getOrDefault(error, error));
			}
		}

		String folderId = _param(request, "folderId", 0);

		Folder folder = _folders.get(Long.parseLong(folderId));

		request.setAttribute("view.jsp-folder", folder);
		request.setAttribute("view.jsp-folderId", folderId);
		request.setAttribute(
			"view.jsp-repositoryId",
			_param(
				request, "repositoryId",
				(folder == null) ? scopeGroupId : folder.getRepositoryId()));
	}

	/**
	 * Returns an object of the types that answers a method named in answers with its answer, and
	 * any other method with the delegate's method of the same signature.
	 */
	private static Object _proxy(
		Object delegate, Map<String, Function<Object[], Object>> answers,
		Class<?>... types) {

		return Proxy.newProxyInstance(
			PortalHost.class.getClassLoader(), types,
			(proxy, method, args) -> {
				Function<Object[], Object> answer = answers.get(method.getName());

				if (answer != null) {
					return answer.apply(args);
				}

				if (delegate == null) {
					throw new UnsupportedOperationException(method.getName());
				}

				return delegate.getClass().getMethod(
					method.getName(), method.getParameterTypes()
				).invoke(
					delegate, args
				);
			});
	}

	/**
	 * Reads the folder tree: "group ID", "type ID NAME" (a document type), and one line per folder,
	 * "ID NAME", indented two spaces below its parent. A mount folder ends in " @REPOSITORY_ID",
	 * with "!" after it when that repository does not answer. A folder that ends in " (deleted)"
	 * is known to the request that names it but no longer in the store.
	 */
	private static void _readFolderTree(URL folderTree) throws Exception {
		Folder[] parents = new Folder[64];

		try (BufferedReader reader = new BufferedReader(
				new InputStreamReader(
					folderTree.openStream(), StandardCharsets.UTF_8))) {

			String line;

			while ((line = reader.readLine()) != null) {
				String[] words = line.trim().split(" ", 3);

				if (words[0].equals("group")) {
					_groupId = Long.parseLong(words[1]);
				}
				else if (words[0].equals("type")) {
					DLFileEntryTypeServiceUtil.addFileEntryType(
						new DLFileEntryType(
							Long.parseLong(words[1]), _groupId, words[2]));
				}

				Matcher matcher = _folderPattern.matcher(line);

				if (!matcher.matches()) {
					continue;
				}

				int depth = matcher.group(1).length() / 2;

				Folder parent = (depth == 0) ? null : parents[depth - 1];

				long repositoryId = _groupId;

				if (matcher.group(4) != null) {
					repositoryId = Long.parseLong(matcher.group(4));
				}
				else if (parent != null) {
					repositoryId = parent.getRepositoryId();
				}

				Folder folder = new Folder(
					Long.parseLong(matcher.group(2)),
					(parent == null) ? 0 : parent.getFolderId(), repositoryId,
					_groupId, matcher.group(3), matcher.group(4) != null);

				if (matcher.group(5) != null) {
					_silentRepositoryIds.add(repositoryId);
				}

				if (matcher.group(6) == null) {
					DLAppLocalServiceUtil.addFolder(folder);
				}

				_folders.put(folder.getFolderId(), folder);

				parents[depth] = folder;
			}
		}
	}

	private static final long _COMPANY_ID = 1;

	private static final Map<String, String> _EXCEPTIONS = Map.of(
		"NoSuchEntryException",
		"com.liferay.portlet.blogs.NoSuchEntryException", "PrincipalException",
		"com.liferay.portal.security.auth.PrincipalException");

	private static final Pattern _folderPattern = Pattern.compile(
		"( *)(\\d+) (.+?)(?: @(\\d+)(!)?)?( \\(deleted\\))?");
	private static final Map<Long, Folder> _folders = new HashMap<>();
	private static long _groupId;
	private static final Set<Long> _silentRepositoryIds = new HashSet<>();

}
