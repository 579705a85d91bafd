/*
 * Renders the folder navigation column of a document library portlet as an HTML list, with a
 * paginator under it. _jspService reads the current folder, folder id and repository id from
 * request attributes placed by the including page, works out which folder's children to list and
 * what header to show, and then a choose block renders one of three bodies: the home list (Home,
 * Recent, Mine, browse by type, mount folders), the file entry type list, or the subfolders of
 * parentFolderId after an Up link. Before each included folder_action.jsp it writes
 * view_entries.jsp-* request attributes describing that row's folder. Tag handlers are borrowed
 * from pools that _jspInit creates and _jspDestroy releases, and each borrowed handler is handed
 * back with reuse.
 */
package org.apache.jsp.html.portlet.document_005flibrary;

import com.liferay.portal.kernel.dao.search.SearchContainer;
import com.liferay.portal.kernel.language.LanguageUtil;
import com.liferay.portal.kernel.repository.model.Folder;
import com.liferay.portal.kernel.util.FastDateFormatFactoryUtil;
import com.liferay.portal.kernel.util.GetterUtil;
import com.liferay.portal.kernel.util.HtmlUtil;
import com.liferay.portal.kernel.util.ParamUtil;
import com.liferay.portal.kernel.util.Validator;
import com.liferay.portal.security.auth.PrincipalException;
import com.liferay.portal.util.PortalUtil;
import com.liferay.portal.util.PropsValues;
import com.liferay.portlet.PortletPreferencesFactoryUtil;
import com.liferay.portlet.PortletURLUtil;
import com.liferay.portlet.asset.AssetRendererFactoryRegistryUtil;
import com.liferay.portlet.asset.model.AssetRendererFactory;
import com.liferay.portlet.documentlibrary.DLPortletInstanceSettings;
import com.liferay.portlet.documentlibrary.NoSuchFolderException;
import com.liferay.portlet.documentlibrary.display.context.util.DLRequestHelper;
import com.liferay.portlet.documentlibrary.model.DLFileEntry;
import com.liferay.portlet.documentlibrary.model.DLFileEntryType;
import com.liferay.portlet.documentlibrary.service.DLAppLocalServiceUtil;
import com.liferay.portlet.documentlibrary.service.DLAppServiceUtil;
import com.liferay.portlet.documentlibrary.service.DLFileEntryTypeServiceUtil;

import java.util.List;

import javax.portlet.PortletURL;
import javax.servlet.ServletException;

/**
 * The container calls _jspInit once before any request, _jspService for each request and
 * _jspDestroy once at the end. The pool fields are shared by all concurrent requests, while every
 * per-request value, including the writer, the folder ids and the SearchContainer, lives in locals
 * of _jspService, so nothing about one request leaks into another through fields.
 */
public final class view_005ffolders_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Shared by every request: it supplies the PageContext that _jspService obtains at the start and
   * releases in its finally block, and the application context from which _jspInit takes the
   * expression factory.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Paths of the six included init pages this page depends on, each keyed to a long value;
   * getDependants hands this map to the container, which uses it to check those pages for changes.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // Initial capacity 6 equals the number of entries put right below, so the map is sized for
    // exactly these paths.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(6);
    _jspx_dependants.put("/html/portlet/init.jsp", Long.valueOf(1413238851000L));
    _jspx_dependants.put("/html/portlet/document_library/init.jsp", Long.valueOf(1433369271000L));
    _jspx_dependants.put("/html/common/init.jsp", Long.valueOf(1435077789000L));
    _jspx_dependants.put("/html/portlet/document_library/init-ext.jsp", Long.valueOf(1413238851000L));
    _jspx_dependants.put("/html/portlet/init-ext.jsp", Long.valueOf(1413238851000L));
    _jspx_dependants.put("/html/common/init-ext.jsp", Long.valueOf(1413238851000L));
  }

  /**
   * Pools of tag handlers, one per tag type and attribute combination. A handler taken with get
   * must be returned with reuse on every path, including each early return on SKIP_PAGE, so that
   * the pool can hand it out again to the next tag or request.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_liferay_theme_defineObjects_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_liferay_portlet_defineObjects_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_liferay_portlet_namespace_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_aui_nav_cssClass;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_c_if_test;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_c_choose;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_c_when_test;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_liferay_portlet_renderURL_var;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_liferay_util_param_value_name_nobody;
  /**
   * Serves nav items that have no body: Recent, Mine, browse by type, Basic Document and each file
   * entry type row. The pool declared two lines below serves the Home, mount folder and subfolder
   * items, whose body includes folder_action.jsp.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_aui_nav_item_selected_label_href_cssClass_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_liferay_util_include_page_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_aui_nav_item_selected_label_href_cssClass;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_liferay_ui_icon_iconCssClass_cssClass_alt_nobody;
  /**
   * Serves nav items that set no selected attribute; only the two Up links, in type mode and in
   * folder mode, take their handlers from it.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_aui_nav_item_cssClass_href_iconCssClass_label_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_c_otherwise;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_liferay_ui_search_paginator_searchContainer_nobody;

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Returns the shared static map itself, not a copy, so every caller sees the same six entries
   * filled in the static block.
   */
  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Creates each of the sixteen tag pools from the servlet config. _jspService dereferences these
   * fields without checks, so this must run before the first request; the container does so when
   * it initializes the page.
   */
  public void _jspInit() {
    _jspx_tagPool_liferay_theme_defineObjects_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_liferay_portlet_defineObjects_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_liferay_portlet_namespace_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_aui_nav_cssClass = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_c_if_test = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_c_choose = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_c_when_test = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_liferay_portlet_renderURL_var = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_liferay_util_param_value_name_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_aui_nav_item_selected_label_href_cssClass_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_liferay_util_include_page_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_aui_nav_item_selected_label_href_cssClass = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_liferay_ui_icon_iconCssClass_cssClass_alt_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_aui_nav_item_cssClass_href_iconCssClass_label_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_c_otherwise = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_liferay_ui_search_paginator_searchContainer_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    // The expression factory comes from the JSP application context tied to this servlet context.
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Releases the handlers held by each of the sixteen pools, in the same order they were created.
   * After this the pools must not be used again, so it belongs only at the end of the page's life.
   */
  public void _jspDestroy() {
    _jspx_tagPool_liferay_theme_defineObjects_nobody.release();
    _jspx_tagPool_liferay_portlet_defineObjects_nobody.release();
    _jspx_tagPool_liferay_portlet_namespace_nobody.release();
    _jspx_tagPool_aui_nav_cssClass.release();
    _jspx_tagPool_c_if_test.release();
    _jspx_tagPool_c_choose.release();
    _jspx_tagPool_c_when_test.release();
    _jspx_tagPool_liferay_portlet_renderURL_var.release();
    _jspx_tagPool_liferay_util_param_value_name_nobody.release();
    _jspx_tagPool_aui_nav_item_selected_label_href_cssClass_nobody.release();
    _jspx_tagPool_liferay_util_include_page_nobody.release();
    _jspx_tagPool_aui_nav_item_selected_label_href_cssClass.release();
    _jspx_tagPool_liferay_ui_icon_iconCssClass_cssClass_alt_nobody.release();
    _jspx_tagPool_aui_nav_item_cssClass_href_iconCssClass_label_nobody.release();
    _jspx_tagPool_c_otherwise.release();
    _jspx_tagPool_liferay_ui_search_paginator_searchContainer_nobody.release();
  }

  /**
   * Renders one request. Order matters: the defineObjects tags must run before their variables are
   * read, the folder and count logic must settle before the SearchContainer is built, and the
   * SearchContainer must exist before any list reads getStart and getEnd. Every early return after
   * a SKIP_PAGE still passes through the finally block, so the page context is always released.
   */
  public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {
    final javax.servlet.jsp.PageContext pageContext;
    javax.servlet.http.HttpSession session = null;
    final javax.servlet.ServletContext application;
    final javax.servlet.ServletConfig config;
    javax.servlet.jsp.JspWriter out = null;
    final java.lang.Object page = this;
    javax.servlet.jsp.JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;


    try {
      // Set before the writer is obtained from the page context, so the UTF-8 charset applies to
      // everything written afterwards.
      response.setContentType("text/html; charset=UTF-8");
      // No error page, session participation on, an 8192-character buffer and autoflush on.
      // Because output is buffered, the catch block can still discard it with clearBuffer as long
      // as nothing has been committed to the response.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      // Only whitespace; it changes the HTML text but not its structure.
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
      //  liferay-theme:defineObjects
      com.liferay.taglib.theme.DefineObjectsTag _jspx_th_liferay_theme_defineObjects_0 = (com.liferay.taglib.theme.DefineObjectsTag) _jspx_tagPool_liferay_theme_defineObjects_nobody.get(com.liferay.taglib.theme.DefineObjectsTag.class);
      _jspx_th_liferay_theme_defineObjects_0.setPageContext(_jspx_page_context);
      _jspx_th_liferay_theme_defineObjects_0.setParent(null);
      // doStartTag publishes themeDisplay, company, user, locale and the other theme objects as
      // page attributes; the findAttribute calls below read them back, so they have to come after
      // this tag and its doEndTag.
      int _jspx_eval_liferay_theme_defineObjects_0 = _jspx_th_liferay_theme_defineObjects_0.doStartTag();
      // SKIP_PAGE from doEndTag ends rendering at once; the handler goes back to its pool before
      // the return so it is not lost, and the finally block still releases the page context.
      if (_jspx_th_liferay_theme_defineObjects_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_liferay_theme_defineObjects_nobody.reuse(_jspx_th_liferay_theme_defineObjects_0);
        return;
      }
      // The handler is returned once its attributes are in place; the attributes it set remain
      // readable through the page context.
      _jspx_tagPool_liferay_theme_defineObjects_nobody.reuse(_jspx_th_liferay_theme_defineObjects_0);
      com.liferay.portal.theme.ThemeDisplay themeDisplay = null;
      // findAttribute searches page, request, session and application scope in that order and
      // yields null when no scope holds the name; the cast fails only if some other type was
      // stored under it.
      themeDisplay = (com.liferay.portal.theme.ThemeDisplay) pageContext.findAttribute("themeDisplay");
      com.liferay.portal.model.Company company = null;
      company = (com.liferay.portal.model.Company) pageContext.findAttribute("company");
      com.liferay.portal.model.Account account = null;
      account = (com.liferay.portal.model.Account) pageContext.findAttribute("account");
      com.liferay.portal.model.User user = null;
      user = (com.liferay.portal.model.User) pageContext.findAttribute("user");
      com.liferay.portal.model.User realUser = null;
      realUser = (com.liferay.portal.model.User) pageContext.findAttribute("realUser");
      com.liferay.portal.model.Contact contact = null;
      contact = (com.liferay.portal.model.Contact) pageContext.findAttribute("contact");
      com.liferay.portal.model.Layout layout = null;
      layout = (com.liferay.portal.model.Layout) pageContext.findAttribute("layout");
      java.util.List layouts = null;
      layouts = (java.util.List) pageContext.findAttribute("layouts");
      java.lang.Long plid = null;
      plid = (java.lang.Long) pageContext.findAttribute("plid");
      com.liferay.portal.model.LayoutTypePortlet layoutTypePortlet = null;
      layoutTypePortlet = (com.liferay.portal.model.LayoutTypePortlet) pageContext.findAttribute("layoutTypePortlet");
      java.lang.Long scopeGroupId = null;
      // Boxed Long: the comparisons with long folder and repository ids further down unbox it, so
      // a missing attribute would throw NullPointerException at those comparisons rather than
      // here.
      scopeGroupId = (java.lang.Long) pageContext.findAttribute("scopeGroupId");
      com.liferay.portal.security.permission.PermissionChecker permissionChecker = null;
      permissionChecker = (com.liferay.portal.security.permission.PermissionChecker) pageContext.findAttribute("permissionChecker");
      java.util.Locale locale = null;
      // locale selects the language of each file entry type name shown in the type list.
      locale = (java.util.Locale) pageContext.findAttribute("locale");
      java.util.TimeZone timeZone = null;
      timeZone = (java.util.TimeZone) pageContext.findAttribute("timeZone");
      com.liferay.portal.model.Theme theme = null;
      theme = (com.liferay.portal.model.Theme) pageContext.findAttribute("theme");
      com.liferay.portal.model.ColorScheme colorScheme = null;
      colorScheme = (com.liferay.portal.model.ColorScheme) pageContext.findAttribute("colorScheme");
      com.liferay.portal.theme.PortletDisplay portletDisplay = null;
      portletDisplay = (com.liferay.portal.theme.PortletDisplay) pageContext.findAttribute("portletDisplay");
      java.lang.Long portletGroupId = null;
      portletGroupId = (java.lang.Long) pageContext.findAttribute("portletGroupId");
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      //  portlet:defineObjects
      com.liferay.taglib.portlet.DefineObjectsTag _jspx_th_liferay_portlet_defineObjects_0 = (com.liferay.taglib.portlet.DefineObjectsTag) _jspx_tagPool_liferay_portlet_defineObjects_nobody.get(com.liferay.taglib.portlet.DefineObjectsTag.class);
      _jspx_th_liferay_portlet_defineObjects_0.setPageContext(_jspx_page_context);
      _jspx_th_liferay_portlet_defineObjects_0.setParent(null);
      // Same publish-then-read contract as the theme objects above, here for the portlet request,
      // response, preferences and session objects.
      int _jspx_eval_liferay_portlet_defineObjects_0 = _jspx_th_liferay_portlet_defineObjects_0.doStartTag();
      if (_jspx_th_liferay_portlet_defineObjects_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_liferay_portlet_defineObjects_nobody.reuse(_jspx_th_liferay_portlet_defineObjects_0);
        return;
      }
      _jspx_tagPool_liferay_portlet_defineObjects_nobody.reuse(_jspx_th_liferay_portlet_defineObjects_0);
      javax.portlet.ActionRequest actionRequest = null;
      actionRequest = (javax.portlet.ActionRequest) pageContext.findAttribute("actionRequest");
      javax.portlet.ActionResponse actionResponse = null;
      actionResponse = (javax.portlet.ActionResponse) pageContext.findAttribute("actionResponse");
      javax.portlet.EventRequest eventRequest = null;
      eventRequest = (javax.portlet.EventRequest) pageContext.findAttribute("eventRequest");
      javax.portlet.EventResponse eventResponse = null;
      eventResponse = (javax.portlet.EventResponse) pageContext.findAttribute("eventResponse");
      com.liferay.portal.kernel.portlet.LiferayPortletRequest liferayPortletRequest = null;
      // Dereferenced without a check right below for mode and window state, and later to create
      // the base render URL and the SearchContainer, so it must be present.
      liferayPortletRequest = (com.liferay.portal.kernel.portlet.LiferayPortletRequest) pageContext.findAttribute("liferayPortletRequest");
      com.liferay.portal.kernel.portlet.LiferayPortletResponse liferayPortletResponse = null;
      liferayPortletResponse = (com.liferay.portal.kernel.portlet.LiferayPortletResponse) pageContext.findAttribute("liferayPortletResponse");
      javax.portlet.PortletConfig portletConfig = null;
      portletConfig = (javax.portlet.PortletConfig) pageContext.findAttribute("portletConfig");
      java.lang.String portletName = null;
      portletName = (java.lang.String) pageContext.findAttribute("portletName");
      javax.portlet.PortletPreferences portletPreferences = null;
      portletPreferences = (javax.portlet.PortletPreferences) pageContext.findAttribute("portletPreferences");
      java.util.Map portletPreferencesValues = null;
      portletPreferencesValues = (java.util.Map) pageContext.findAttribute("portletPreferencesValues");
      javax.portlet.PortletSession portletSession = null;
      portletSession = (javax.portlet.PortletSession) pageContext.findAttribute("portletSession");
      java.util.Map portletSessionScope = null;
      portletSessionScope = (java.util.Map) pageContext.findAttribute("portletSessionScope");
      javax.portlet.RenderRequest renderRequest = null;
      renderRequest = (javax.portlet.RenderRequest) pageContext.findAttribute("renderRequest");
      javax.portlet.RenderResponse renderResponse = null;
      renderResponse = (javax.portlet.RenderResponse) pageContext.findAttribute("renderResponse");
      javax.portlet.ResourceRequest resourceRequest = null;
      resourceRequest = (javax.portlet.ResourceRequest) pageContext.findAttribute("resourceRequest");
      javax.portlet.ResourceResponse resourceResponse = null;
      resourceResponse = (javax.portlet.ResourceResponse) pageContext.findAttribute("resourceResponse");
      com.liferay.portal.kernel.util.SearchContainerReference searchContainerReference = null;
      searchContainerReference = (com.liferay.portal.kernel.util.SearchContainerReference) pageContext.findAttribute("searchContainerReference");
      out.write('\n');
      out.write('\n');

	javax.portlet.PortletMode currentPortletMode = liferayPortletRequest.getPortletMode();
	javax.portlet.WindowState currentWindowState = liferayPortletRequest.getWindowState();
	// Current render URL as a string, built from this request and response.
	java.lang.String currentURL = PortletURLUtil.getCurrent(liferayPortletRequest, liferayPortletResponse).toString();

      out.write("\n\n");
      out.write("\n\n\n\n");

PortletPreferencesFactoryUtil.getPortalPreferences(liferayPortletRequest);

DLRequestHelper helper = new DLRequestHelper(request);

helper.getResourcePortletId();
helper.getResourcePortletName();
helper.getPortletResource();

// Per-instance settings of the portlet; the only value this page keeps from them is the root
// folder id.
DLPortletInstanceSettings dlPortletInstanceSettings = helper.getDLPortletInstanceSettings();

helper.getDLGroupServiceSettings();

// 0 means no root folder is configured and browsing starts at the top of the repository; any other
// value is checked below before it is used.
long rootFolderId = dlPortletInstanceSettings.getRootFolderId();

String rootFolderName = "";

// Validates a configured root. Example: settings give 500, folder 500 exists in group 30 while
// scopeGroupId is 40, so the id falls back to 0 and the name to empty; the same fallback happens
// when folder 500 no longer exists. Any other exception from the lookup is not caught here and
// reaches the outer handler of the page.
if (rootFolderId != 0L) {
	try {
		Folder rootFolder = DLAppLocalServiceUtil.getFolder(rootFolderId);

		rootFolderName = rootFolder.getName();

		// Compares a long with the boxed scopeGroupId by unboxing it, so this is a value
		// comparison, not an identity check on two Long objects.
		if (rootFolder.getGroupId() != scopeGroupId) {
			rootFolderId = 0L;
			rootFolderName = "";
		}
	}
	catch (NoSuchFolderException nsfe) {
		rootFolderId = 0L;
		rootFolderName = "";
	}
}

boolean showComments = ParamUtil.getBoolean(request, "showComments", true);
boolean showHeader = ParamUtil.getBoolean(request, "showHeader", true);

FastDateFormatFactoryUtil.getDateTime(locale, timeZone);

      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');

// Empty when the parameter is absent; only the exact value file-entry-type switches the column to
// the file entry type list, any other value means folder browsing.
String browseBy = ParamUtil.getString(request, "browseBy");

// Read only to be copied onto portletURL, so moving through folder pages keeps the entry list's
// page and page size in the links the paginator produces.
String curEntry = ParamUtil.getString(request, "curEntry");
String deltaEntry = ParamUtil.getString(request, "deltaEntry");

// Set by the including page; folder may be null, and the two ids arrive as strings that are parsed
// to long here.
Folder folder = (Folder)request.getAttribute("view.jsp-folder");
long folderId = GetterUtil.getLong((String)request.getAttribute("view.jsp-folderId"));
long repositoryId = GetterUtil.getLong((String)request.getAttribute("view.jsp-repositoryId"));

// Folder whose children the default branch lists and whose name heads the list; 0 stands for the
// top level of the repository.
long parentFolderId = 0L;

// With expandFolder the current folder's own children are listed instead of its siblings. Example:
// folder 20 with parent 10 lists the children of 10 normally, and the children of 20 when
// expanded.
boolean expandFolder = ParamUtil.getBoolean(request, "expandFolder");

// With no folder attribute this whole block is skipped, parentFolderId stays 0 and the top level
// of repositoryId is listed.
if (folder != null) {
	parentFolderId = folder.getParentFolderId();

	if (expandFolder) {
		parentFolderId = folderId;
	}

	// Handles the top of a repository other than the site's default one. Example: repositoryId 70
	// differs from scopeGroupId 40 and parentFolderId is 0; if the folder itself is a mount point
	// its own children are listed, otherwise the repository's mount folder is looked up and
	// becomes both the listed parent and the current folder.
	if (((parentFolderId == 0L) && (repositoryId != scopeGroupId)) || (folder.isRoot() && !folder.isDefaultRepository())) {
		if (folder.isMountPoint()) {
			parentFolderId = folderId;
		}
		else {
			Folder mountFolder = DLAppLocalServiceUtil.getMountFolder(repositoryId);

			parentFolderId = mountFolder.getFolderId();

			// folderId and folder are replaced too, so the header, the selected marks and the
			// later lookups all refer to the mount folder instead of the folder the request named.
			folderId = parentFolderId;
			folder = DLAppServiceUtil.getFolder(folderId);
		}
	}

	// Make sure the folder exists

	if (parentFolderId != 0L) {
		// The lookup is by folderId; when that folder is gone, parentFolderId falls to 0 and the
		// top level is listed instead. Only NoSuchFolderException is caught, so any other failure
		// of the lookup propagates to the outer handler.
		try {
			DLAppServiceUtil.getFolder(folderId);
		}
		catch (NoSuchFolderException nsfe) {
			parentFolderId = 0L;
		}
	}
}

// -1 when absent means no type filter. The Home item is selected only at -1, the Basic Document
// item treats 0 as selected, and each type row compares this value with its own id.
long fileEntryTypeId = ParamUtil.getLong(request, "fileEntryTypeId", -1);

// Total for the SearchContainer and the paginator; it stays 0 when the home list is shown, that is
// at the unexpanded root in folder mode.
int foldersCount = 0;

// Ids of the current site and its ancestor sites; file entry types from any of them are counted
// and listed, so a type defined on a parent site appears here too.
long[] groupIds = PortalUtil.getCurrentAndAncestorSiteGroupIds(scopeGroupId);

// In type mode the total is the number of types across groupIds, the same set the paged
// getFileEntryTypes call lists in the type branch.
if (browseBy.equals("file-entry-type")) {
	foldersCount = DLFileEntryTypeServiceUtil.getFileEntryTypesCount(groupIds);
}
else {
	// Counts the children of parentFolderId except at the unexpanded root, where the home list is
	// shown instead. Example: rootFolderId 0, folderId 0 and no expandFolder skip the count;
	// folderId 20 under 10 counts the children of 10.
	if ((folderId != rootFolderId) || expandFolder) {
		foldersCount = DLAppServiceUtil.getFoldersCount(repositoryId, parentFolderId, false);
	}
}

// Base URL for the paginator: it carries the view action, the entry paging parameters and the
// current folderId, so moving between folder pages keeps the same folder and entry page.
PortletURL portletURL = liferayPortletResponse.createRenderURL();

portletURL.setParameter("struts_action", "/document_library/view");
portletURL.setParameter("curEntry", curEntry);
portletURL.setParameter("deltaEntry", deltaEntry);
portletURL.setParameter("folderId", String.valueOf(folderId));

// Uses curFolder as its page parameter, a different name from the entry list's curEntry, so the
// two lists page independently. getStart and getEnd give the slice for the current page; for
// example page 2 with a delta of 20 yields start 20 and end 40.
SearchContainer searchContainer = new SearchContainer(liferayPortletRequest, null, null, "curFolder", SearchContainer.DEFAULT_DELTA, portletURL, null, null);

// Set before any list reads getStart and getEnd and before the paginator renders, so the page
// links reflect foldersCount.
searchContainer.setTotal(foldersCount);

// Empty means no header row is written; the cases below pick a localized label or a folder name,
// and the first matching case wins.
String headerListTitle = "";

// Type mode always gets the browse-by-type label, whatever the folder state.
if (browseBy.equals("file-entry-type")) {
	headerListTitle = LanguageUtil.get(request, "browse-by-type");
}
else if ((folderId != rootFolderId) && (parentFolderId > 0L) && (folder != null) && (!folder.isMountPoint() || expandFolder)) {
	Folder parentFolder = DLAppServiceUtil.getFolder(parentFolderId);

	headerListTitle = parentFolder.getName();
}
else if (((folderId != rootFolderId) && (parentFolderId == 0L)) || ((folderId == rootFolderId) && (parentFolderId == 0L) && expandFolder)) {
	headerListTitle = LanguageUtil.get(request, "home");
}

      // The portlet namespace prefixes both div ids so they stay unique when several portlets
      // share a page; the helper returns true on SKIP_PAGE and rendering stops here.
      out.write("\n\n<div id=\"");
      if (_jspx_meth_liferay_portlet_namespace_0(_jspx_page_context))
        return;
      out.write("listViewContainer\">\n\t<div id=\"");
      if (_jspx_meth_liferay_portlet_namespace_1(_jspx_page_context))
        return;
      out.write("folderContainer\">\n\t\t");
      // Outer list-group nav; the header row and whichever branch the choose block picks are all
      // written inside its body.
      com.liferay.taglib.aui.NavTag _jspx_th_aui_nav_0 = (com.liferay.taglib.aui.NavTag) _jspx_tagPool_aui_nav_cssClass.get(com.liferay.taglib.aui.NavTag.class);
      _jspx_th_aui_nav_0.setPageContext(_jspx_page_context);
      _jspx_th_aui_nav_0.setParent(null);
      _jspx_th_aui_nav_0.setCssClass("list-group");
      int _jspx_eval_aui_nav_0 = _jspx_th_aui_nav_0.doStartTag();
      // Body handling: SKIP_BODY omits the body, EVAL_BODY_INCLUDE writes straight to out, and any
      // other result buffers the body in a pushed BodyContent, which must be popped after the loop
      // so out points back at the enclosing writer.
      if (_jspx_eval_aui_nav_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        if (_jspx_eval_aui_nav_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.pushBody();
          _jspx_th_aui_nav_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
          _jspx_th_aui_nav_0.doInitBody();
        }
        // Repeats the body while doAfterBody returns EVAL_BODY_AGAIN; with any other value the
        // body runs once.
        do {
          out.write("\n\t\t\t");
          //  c:if
          com.liferay.taglib.core.IfTag _jspx_th_c_if_0 = (com.liferay.taglib.core.IfTag) _jspx_tagPool_c_if_test.get(com.liferay.taglib.core.IfTag.class);
          _jspx_th_c_if_0.setPageContext(_jspx_page_context);
          _jspx_th_c_if_0.setParent(_jspx_th_aui_nav_0);
          // Validator.isNotNull is false for the empty title, so no header row is produced when
          // none of the title cases matched.
          _jspx_th_c_if_0.setTest(Validator.isNotNull(headerListTitle));
          int _jspx_eval_c_if_0 = _jspx_th_c_if_0.doStartTag();
          if (_jspx_eval_c_if_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
            out.write("\n\t\t\t\t<li class=\"list-group-item nav-header\">\n\t\t\t\t\t");
            // Escaped because the title can be a folder name taken from stored data.
            out.print( HtmlUtil.escape(headerListTitle) );
            out.write("\n\t\t\t\t</li>\n\t\t\t");
          }
          // Every handler goes back to its pool, also when its body was skipped.
          if (_jspx_th_c_if_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            _jspx_tagPool_c_if_test.reuse(_jspx_th_c_if_0);
            return;
          }
          _jspx_tagPool_c_if_test.reuse(_jspx_th_c_if_0);
          out.write("\n\n\t\t\t");
          //  c:choose
          com.liferay.taglib.core.ChooseTag _jspx_th_c_choose_0 = (com.liferay.taglib.core.ChooseTag) _jspx_tagPool_c_choose.get(com.liferay.taglib.core.ChooseTag.class);
          _jspx_th_c_choose_0.setPageContext(_jspx_page_context);
          _jspx_th_c_choose_0.setParent(_jspx_th_aui_nav_0);
          int _jspx_eval_c_choose_0 = _jspx_th_c_choose_0.doStartTag();
          if (_jspx_eval_c_choose_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
            out.write("\n\t\t\t\t");
            //  c:when
            com.liferay.taglib.core.WhenTag _jspx_th_c_when_0 = (com.liferay.taglib.core.WhenTag) _jspx_tagPool_c_when_test.get(com.liferay.taglib.core.WhenTag.class);
            _jspx_th_c_when_0.setPageContext(_jspx_page_context);
            _jspx_th_c_when_0.setParent(_jspx_th_c_choose_0);
            // Home list condition: at the root without expansion, or at the unexpanded root of a
            // non-default repository, and never in type mode. Example: rootFolderId 0, folderId 0,
            // no expandFolder and an empty browseBy give true.
            _jspx_th_c_when_0.setTest((((folderId == rootFolderId) && !expandFolder) || ((folder != null) && folder.isRoot() && !folder.isDefaultRepository() && !expandFolder)) && !browseBy.equals("file-entry-type"));
            int _jspx_eval_c_when_0 = _jspx_th_c_when_0.doStartTag();
            if (_jspx_eval_c_when_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
              out.write("\n\t\t\t\t\t");
              //  portlet:renderURL
              com.liferay.taglib.portlet.RenderURLTag _jspx_th_liferay_portlet_renderURL_0 = (com.liferay.taglib.portlet.RenderURLTag) _jspx_tagPool_liferay_portlet_renderURL_var.get(com.liferay.taglib.portlet.RenderURLTag.class);
              _jspx_th_liferay_portlet_renderURL_0.setPageContext(_jspx_page_context);
              _jspx_th_liferay_portlet_renderURL_0.setParent(_jspx_th_c_when_0);
              // var makes the tag store the URL as a page attribute instead of writing it; the
              // string is read back only after doEndTag, when all parameters have been added.
              _jspx_th_liferay_portlet_renderURL_0.setVar("viewDocumentsHomeURL");
              int _jspx_eval_liferay_portlet_renderURL_0 = _jspx_th_liferay_portlet_renderURL_0.doStartTag();
              if (_jspx_eval_liferay_portlet_renderURL_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                out.write("\n\t\t\t\t\t\t");
                // Adds struts_action=/document_library/view; like every helper here it returns
                // true on SKIP_PAGE, and the caller then returns.
                if (_jspx_meth_liferay_util_param_0(_jspx_th_liferay_portlet_renderURL_0, _jspx_page_context))
                  return;
                out.write("\n\t\t\t\t\t\t");
                //  portlet:param
                com.liferay.taglib.util.ParamTag _jspx_th_liferay_util_param_1 = (com.liferay.taglib.util.ParamTag) _jspx_tagPool_liferay_util_param_value_name_nobody.get(com.liferay.taglib.util.ParamTag.class);
                _jspx_th_liferay_util_param_1.setPageContext(_jspx_page_context);
                _jspx_th_liferay_util_param_1.setParent(_jspx_th_liferay_portlet_renderURL_0);
                _jspx_th_liferay_util_param_1.setName("folderId");
                // Home always points at the root folder id, which is 0 when none is configured or
                // the configured one was rejected above.
                _jspx_th_liferay_util_param_1.setValue(String.valueOf(rootFolderId));
                int _jspx_eval_liferay_util_param_1 = _jspx_th_liferay_util_param_1.doStartTag();
                if (_jspx_th_liferay_util_param_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                  _jspx_tagPool_liferay_util_param_value_name_nobody.reuse(_jspx_th_liferay_util_param_1);
                  return;
                }
                _jspx_tagPool_liferay_util_param_value_name_nobody.reuse(_jspx_th_liferay_util_param_1);
                out.write("\n\t\t\t\t\t");
              }
              if (_jspx_th_liferay_portlet_renderURL_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                _jspx_tagPool_liferay_portlet_renderURL_var.reuse(_jspx_th_liferay_portlet_renderURL_0);
                return;
              }
              _jspx_tagPool_liferay_portlet_renderURL_var.reuse(_jspx_th_liferay_portlet_renderURL_0);
              java.lang.String viewDocumentsHomeURL = null;
              viewDocumentsHomeURL = (java.lang.String) pageContext.findAttribute("viewDocumentsHomeURL");
              out.write("\n\n\t\t\t\t\t");

				// Defaults to home; the Recent and Mine links set it to recent and mine, which
				// decide the selected item below.
				String navigation = ParamUtil.getString(request, "navigation", "home");

				// Describe the current folder for the folder_action.jsp include in the Home item's
				// body; the mount folder loop later overwrites them for each of its items, so they
				// must be set here, before the Home item renders.
				request.setAttribute("view_entries.jsp-folder", folder);
				request.setAttribute("view_entries.jsp-folderId", String.valueOf(folderId));
				request.setAttribute("view_entries.jsp-repositoryId", String.valueOf(repositoryId));

              out.write("\n\n\t\t\t\t\t");
              //  aui:nav-item
              com.liferay.taglib.aui.NavItemTag _jspx_th_aui_nav_item_0 = (com.liferay.taglib.aui.NavItemTag) _jspx_tagPool_aui_nav_item_selected_label_href_cssClass.get(com.liferay.taglib.aui.NavItemTag.class);
              _jspx_th_aui_nav_item_0.setPageContext(_jspx_page_context);
              _jspx_th_aui_nav_item_0.setParent(_jspx_th_c_when_0);
              _jspx_th_aui_nav_item_0.setCssClass("folder list-group-item navigation-entry");
              // href is the URL string read back from the render URL tag just above.
              _jspx_th_aui_nav_item_0.setHref(viewDocumentsHomeURL);
              _jspx_th_aui_nav_item_0.setIconCssClass("icon-home");
              // The label arrives already localized by LanguageUtil and escaped; localizeLabel is
              // turned off for it.
              _jspx_th_aui_nav_item_0.setLabel( HtmlUtil.escape(LanguageUtil.get(request, "home")) );
              _jspx_th_aui_nav_item_0.setLocalizeLabel(false);
              // Selected only with navigation home, at the root, and with no type filter. Example:
              // navigation home and folderId equal to rootFolderId but fileEntryTypeId 0 leave
              // Home unselected.
              _jspx_th_aui_nav_item_0.setSelected((navigation.equals("home")) && ((folderId == rootFolderId) && (fileEntryTypeId == -1)));
              int _jspx_eval_aui_nav_item_0 = _jspx_th_aui_nav_item_0.doStartTag();
              if (_jspx_eval_aui_nav_item_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                if (_jspx_eval_aui_nav_item_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                  out = _jspx_page_context.pushBody();
                  _jspx_th_aui_nav_item_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                  _jspx_th_aui_nav_item_0.doInitBody();
                }
                do {
                  out.write("\n\n\t\t\t\t\t\t");
                  // Cleared before the include so a row left in the request by earlier rendering
                  // is not seen by the included page.
                  request.removeAttribute("SEARCH_CONTAINER_RESULT_ROW");
                  out.write("\n\n\t\t\t\t\t\t");
                  if (_jspx_meth_liferay_util_include_0(_jspx_th_aui_nav_item_0, _jspx_page_context))
                    return;
                  out.write("\n\t\t\t\t\t");
                  int evalDoAfterBody = _jspx_th_aui_nav_item_0.doAfterBody();
                  if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                    break;
                } while (true);
                // Restores out to the enclosing writer when the body was buffered; without this,
                // later output would go into the item's BodyContent.
                if (_jspx_eval_aui_nav_item_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                  out = _jspx_page_context.popBody();
                }
              }
              if (_jspx_th_aui_nav_item_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                _jspx_tagPool_aui_nav_item_selected_label_href_cssClass.reuse(_jspx_th_aui_nav_item_0);
                return;
              }
              _jspx_tagPool_aui_nav_item_selected_label_href_cssClass.reuse(_jspx_th_aui_nav_item_0);
              out.write("\n\n\t\t\t\t\t");
              //  portlet:renderURL
              com.liferay.taglib.portlet.RenderURLTag _jspx_th_liferay_portlet_renderURL_1 = (com.liferay.taglib.portlet.RenderURLTag) _jspx_tagPool_liferay_portlet_renderURL_var.get(com.liferay.taglib.portlet.RenderURLTag.class);
              _jspx_th_liferay_portlet_renderURL_1.setPageContext(_jspx_page_context);
              _jspx_th_liferay_portlet_renderURL_1.setParent(_jspx_th_c_when_0);
              // The Recent link keeps the root folder and adds navigation=recent.
              _jspx_th_liferay_portlet_renderURL_1.setVar("viewRecentDocumentsURL");
              int _jspx_eval_liferay_portlet_renderURL_1 = _jspx_th_liferay_portlet_renderURL_1.doStartTag();
              if (_jspx_eval_liferay_portlet_renderURL_1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                out.write("\n\t\t\t\t\t\t");
                if (_jspx_meth_liferay_util_param_2(_jspx_th_liferay_portlet_renderURL_1, _jspx_page_context))
                  return;
                out.write("\n\t\t\t\t\t\t");
                if (_jspx_meth_liferay_util_param_3(_jspx_th_liferay_portlet_renderURL_1, _jspx_page_context))
                  return;
                out.write("\n\t\t\t\t\t\t");
                //  portlet:param
                com.liferay.taglib.util.ParamTag _jspx_th_liferay_util_param_4 = (com.liferay.taglib.util.ParamTag) _jspx_tagPool_liferay_util_param_value_name_nobody.get(com.liferay.taglib.util.ParamTag.class);
                _jspx_th_liferay_util_param_4.setPageContext(_jspx_page_context);
                _jspx_th_liferay_util_param_4.setParent(_jspx_th_liferay_portlet_renderURL_1);
                _jspx_th_liferay_util_param_4.setName("folderId");
                _jspx_th_liferay_util_param_4.setValue(String.valueOf(rootFolderId));
                int _jspx_eval_liferay_util_param_4 = _jspx_th_liferay_util_param_4.doStartTag();
                if (_jspx_th_liferay_util_param_4.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                  _jspx_tagPool_liferay_util_param_value_name_nobody.reuse(_jspx_th_liferay_util_param_4);
                  return;
                }
                _jspx_tagPool_liferay_util_param_value_name_nobody.reuse(_jspx_th_liferay_util_param_4);
                out.write("\n\t\t\t\t\t");
              }
              if (_jspx_th_liferay_portlet_renderURL_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                _jspx_tagPool_liferay_portlet_renderURL_var.reuse(_jspx_th_liferay_portlet_renderURL_1);
                return;
              }
              _jspx_tagPool_liferay_portlet_renderURL_var.reuse(_jspx_th_liferay_portlet_renderURL_1);
              java.lang.String viewRecentDocumentsURL = null;
              viewRecentDocumentsURL = (java.lang.String) pageContext.findAttribute("viewRecentDocumentsURL");
              out.write("\n\n\t\t\t\t\t");
              //  aui:nav-item
              com.liferay.taglib.aui.NavItemTag _jspx_th_aui_nav_item_1 = (com.liferay.taglib.aui.NavItemTag) _jspx_tagPool_aui_nav_item_selected_label_href_cssClass_nobody.get(com.liferay.taglib.aui.NavItemTag.class);
              _jspx_th_aui_nav_item_1.setPageContext(_jspx_page_context);
              _jspx_th_aui_nav_item_1.setParent(_jspx_th_c_when_0);
              _jspx_th_aui_nav_item_1.setCssClass("folder list-group-item navigation-entry");
              _jspx_th_aui_nav_item_1.setHref(viewRecentDocumentsURL);
              _jspx_th_aui_nav_item_1.setIconCssClass("icon-time");
              _jspx_th_aui_nav_item_1.setLabel( HtmlUtil.escape(LanguageUtil.get(request, "recent")) );
              _jspx_th_aui_nav_item_1.setLocalizeLabel(false);
              // Selected whenever navigation is recent, regardless of the folder.
              _jspx_th_aui_nav_item_1.setSelected(navigation.equals("recent"));
              int _jspx_eval_aui_nav_item_1 = _jspx_th_aui_nav_item_1.doStartTag();
              if (_jspx_th_aui_nav_item_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                _jspx_tagPool_aui_nav_item_selected_label_href_cssClass_nobody.reuse(_jspx_th_aui_nav_item_1);
                return;
              }
              _jspx_tagPool_aui_nav_item_selected_label_href_cssClass_nobody.reuse(_jspx_th_aui_nav_item_1);
              out.write("\n\n\t\t\t\t\t");
              //  c:if
              com.liferay.taglib.core.IfTag _jspx_th_c_if_1 = (com.liferay.taglib.core.IfTag) _jspx_tagPool_c_if_test.get(com.liferay.taglib.core.IfTag.class);
              _jspx_th_c_if_1.setPageContext(_jspx_page_context);
              _jspx_th_c_if_1.setParent(_jspx_th_c_when_0);
              // The Mine link and item are written only for a signed-in user.
              _jspx_th_c_if_1.setTest(themeDisplay.isSignedIn());
              int _jspx_eval_c_if_1 = _jspx_th_c_if_1.doStartTag();
              if (_jspx_eval_c_if_1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                out.write("\n\t\t\t\t\t\t");
                //  portlet:renderURL
                com.liferay.taglib.portlet.RenderURLTag _jspx_th_liferay_portlet_renderURL_2 = (com.liferay.taglib.portlet.RenderURLTag) _jspx_tagPool_liferay_portlet_renderURL_var.get(com.liferay.taglib.portlet.RenderURLTag.class);
                _jspx_th_liferay_portlet_renderURL_2.setPageContext(_jspx_page_context);
                _jspx_th_liferay_portlet_renderURL_2.setParent(_jspx_th_c_if_1);
                _jspx_th_liferay_portlet_renderURL_2.setVar("viewMyDocumentsURL");
                int _jspx_eval_liferay_portlet_renderURL_2 = _jspx_th_liferay_portlet_renderURL_2.doStartTag();
                if (_jspx_eval_liferay_portlet_renderURL_2 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                  out.write("\n\t\t\t\t\t\t\t");
                  if (_jspx_meth_liferay_util_param_5(_jspx_th_liferay_portlet_renderURL_2, _jspx_page_context))
                    return;
                  out.write("\n\t\t\t\t\t\t\t");
                  if (_jspx_meth_liferay_util_param_6(_jspx_th_liferay_portlet_renderURL_2, _jspx_page_context))
                    return;
                  out.write("\n\t\t\t\t\t\t\t");
                  //  portlet:param
                  com.liferay.taglib.util.ParamTag _jspx_th_liferay_util_param_7 = (com.liferay.taglib.util.ParamTag) _jspx_tagPool_liferay_util_param_value_name_nobody.get(com.liferay.taglib.util.ParamTag.class);
                  _jspx_th_liferay_util_param_7.setPageContext(_jspx_page_context);
                  _jspx_th_liferay_util_param_7.setParent(_jspx_th_liferay_portlet_renderURL_2);
                  _jspx_th_liferay_util_param_7.setName("folderId");
                  _jspx_th_liferay_util_param_7.setValue(String.valueOf(rootFolderId));
                  int _jspx_eval_liferay_util_param_7 = _jspx_th_liferay_util_param_7.doStartTag();
                  if (_jspx_th_liferay_util_param_7.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                    _jspx_tagPool_liferay_util_param_value_name_nobody.reuse(_jspx_th_liferay_util_param_7);
                    return;
                  }
                  _jspx_tagPool_liferay_util_param_value_name_nobody.reuse(_jspx_th_liferay_util_param_7);
                  out.write("\n\t\t\t\t\t\t");
                }
                if (_jspx_th_liferay_portlet_renderURL_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                  _jspx_tagPool_liferay_portlet_renderURL_var.reuse(_jspx_th_liferay_portlet_renderURL_2);
                  return;
                }
                _jspx_tagPool_liferay_portlet_renderURL_var.reuse(_jspx_th_liferay_portlet_renderURL_2);
                java.lang.String viewMyDocumentsURL = null;
                viewMyDocumentsURL = (java.lang.String) pageContext.findAttribute("viewMyDocumentsURL");
                out.write("\n\n\t\t\t\t\t\t");
                //  aui:nav-item
                com.liferay.taglib.aui.NavItemTag _jspx_th_aui_nav_item_2 = (com.liferay.taglib.aui.NavItemTag) _jspx_tagPool_aui_nav_item_selected_label_href_cssClass_nobody.get(com.liferay.taglib.aui.NavItemTag.class);
                _jspx_th_aui_nav_item_2.setPageContext(_jspx_page_context);
                _jspx_th_aui_nav_item_2.setParent(_jspx_th_c_if_1);
                _jspx_th_aui_nav_item_2.setCssClass("folder list-group-item navigation-entry");
                _jspx_th_aui_nav_item_2.setHref(viewMyDocumentsURL);
                _jspx_th_aui_nav_item_2.setIconCssClass("icon-user");
                _jspx_th_aui_nav_item_2.setLabel( HtmlUtil.escape(LanguageUtil.get(request, "mine")) );
                _jspx_th_aui_nav_item_2.setLocalizeLabel(false);
                _jspx_th_aui_nav_item_2.setSelected(navigation.equals("mine"));
                int _jspx_eval_aui_nav_item_2 = _jspx_th_aui_nav_item_2.doStartTag();
                if (_jspx_th_aui_nav_item_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                  _jspx_tagPool_aui_nav_item_selected_label_href_cssClass_nobody.reuse(_jspx_th_aui_nav_item_2);
                  return;
                }
                _jspx_tagPool_aui_nav_item_selected_label_href_cssClass_nobody.reuse(_jspx_th_aui_nav_item_2);
                out.write("\n\t\t\t\t\t");
              }
              if (_jspx_th_c_if_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                _jspx_tagPool_c_if_test.reuse(_jspx_th_c_if_1);
                return;
              }
              _jspx_tagPool_c_if_test.reuse(_jspx_th_c_if_1);
              out.write("\n\n\t\t\t\t\t");
              //  c:if
              com.liferay.taglib.core.IfTag _jspx_th_c_if_2 = (com.liferay.taglib.core.IfTag) _jspx_tagPool_c_if_test.get(com.liferay.taglib.core.IfTag.class);
              _jspx_th_c_if_2.setPageContext(_jspx_page_context);
              _jspx_th_c_if_2.setParent(_jspx_th_c_when_0);
              // One more count query at render time; the browse-by-type item appears only if at
              // least one type exists in the current or ancestor sites.
              _jspx_th_c_if_2.setTest(DLFileEntryTypeServiceUtil.getFileEntryTypesCount(groupIds) > 0);
              int _jspx_eval_c_if_2 = _jspx_th_c_if_2.doStartTag();
              if (_jspx_eval_c_if_2 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                out.write("\n\t\t\t\t\t\t");
                //  portlet:renderURL
                com.liferay.taglib.portlet.RenderURLTag _jspx_th_liferay_portlet_renderURL_3 = (com.liferay.taglib.portlet.RenderURLTag) _jspx_tagPool_liferay_portlet_renderURL_var.get(com.liferay.taglib.portlet.RenderURLTag.class);
                _jspx_th_liferay_portlet_renderURL_3.setPageContext(_jspx_page_context);
                _jspx_th_liferay_portlet_renderURL_3.setParent(_jspx_th_c_if_2);
                // The link sets browseBy=file-entry-type at the root folder, which sends the next
                // render into the type branch.
                _jspx_th_liferay_portlet_renderURL_3.setVar("viewBasicFileEntryTypeURL");
                int _jspx_eval_liferay_portlet_renderURL_3 = _jspx_th_liferay_portlet_renderURL_3.doStartTag();
                if (_jspx_eval_liferay_portlet_renderURL_3 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                  out.write("\n\t\t\t\t\t\t\t");
                  if (_jspx_meth_liferay_util_param_8(_jspx_th_liferay_portlet_renderURL_3, _jspx_page_context))
                    return;
                  out.write("\n\t\t\t\t\t\t\t");
                  if (_jspx_meth_liferay_util_param_9(_jspx_th_liferay_portlet_renderURL_3, _jspx_page_context))
                    return;
                  out.write("\n\t\t\t\t\t\t\t");
                  //  portlet:param
                  com.liferay.taglib.util.ParamTag _jspx_th_liferay_util_param_10 = (com.liferay.taglib.util.ParamTag) _jspx_tagPool_liferay_util_param_value_name_nobody.get(com.liferay.taglib.util.ParamTag.class);
                  _jspx_th_liferay_util_param_10.setPageContext(_jspx_page_context);
                  _jspx_th_liferay_util_param_10.setParent(_jspx_th_liferay_portlet_renderURL_3);
                  _jspx_th_liferay_util_param_10.setName("folderId");
                  _jspx_th_liferay_util_param_10.setValue(String.valueOf(rootFolderId));
                  int _jspx_eval_liferay_util_param_10 = _jspx_th_liferay_util_param_10.doStartTag();
                  if (_jspx_th_liferay_util_param_10.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                    _jspx_tagPool_liferay_util_param_value_name_nobody.reuse(_jspx_th_liferay_util_param_10);
                    return;
                  }
                  _jspx_tagPool_liferay_util_param_value_name_nobody.reuse(_jspx_th_liferay_util_param_10);
                  out.write("\n\t\t\t\t\t\t");
                }
                if (_jspx_th_liferay_portlet_renderURL_3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                  _jspx_tagPool_liferay_portlet_renderURL_var.reuse(_jspx_th_liferay_portlet_renderURL_3);
                  return;
                }
                _jspx_tagPool_liferay_portlet_renderURL_var.reuse(_jspx_th_liferay_portlet_renderURL_3);
                java.lang.String viewBasicFileEntryTypeURL = null;
                viewBasicFileEntryTypeURL = (java.lang.String) pageContext.findAttribute("viewBasicFileEntryTypeURL");
                out.write("\n\n\t\t\t\t\t\t");
                //  aui:nav-item
                com.liferay.taglib.aui.NavItemTag _jspx_th_aui_nav_item_3 = (com.liferay.taglib.aui.NavItemTag) _jspx_tagPool_aui_nav_item_selected_label_href_cssClass_nobody.get(com.liferay.taglib.aui.NavItemTag.class);
                _jspx_th_aui_nav_item_3.setPageContext(_jspx_page_context);
                _jspx_th_aui_nav_item_3.setParent(_jspx_th_c_if_2);
                _jspx_th_aui_nav_item_3.setCssClass("folder list-group-item navigation-entry");
                _jspx_th_aui_nav_item_3.setHref(viewBasicFileEntryTypeURL);
                _jspx_th_aui_nav_item_3.setIconCssClass("icon-file");
                _jspx_th_aui_nav_item_3.setLabel( HtmlUtil.escape(LanguageUtil.get(request, "browse-by-type")) );
                _jspx_th_aui_nav_item_3.setLocalizeLabel(false);
                _jspx_th_aui_nav_item_3.setSelected(browseBy.equals("file-entry-type"));
                int _jspx_eval_aui_nav_item_3 = _jspx_th_aui_nav_item_3.doStartTag();
                if (_jspx_th_aui_nav_item_3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                  _jspx_tagPool_aui_nav_item_selected_label_href_cssClass_nobody.reuse(_jspx_th_aui_nav_item_3);
                  return;
                }
                _jspx_tagPool_aui_nav_item_selected_label_href_cssClass_nobody.reuse(_jspx_th_aui_nav_item_3);
                out.write("\n\t\t\t\t\t");
              }
              if (_jspx_th_c_if_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                _jspx_tagPool_c_if_test.reuse(_jspx_th_c_if_2);
                return;
              }
              _jspx_tagPool_c_if_test.reuse(_jspx_th_c_if_2);
              out.write("\n\n\t\t\t\t\t");

				// Mount folders of the scope group at the top level, sliced with the
				// SearchContainer's start and end. Each iteration overwrites the
				// view_entries.jsp-* attributes so the include inside its item describes that
				// mount folder.
				for (Folder mountFolder : DLAppServiceUtil.getMountFolders(scopeGroupId, 0L, searchContainer.getStart(), searchContainer.getEnd())) {
					request.setAttribute("view_entries.jsp-folder", mountFolder);
					request.setAttribute("view_entries.jsp-folderId", String.valueOf(mountFolder.getFolderId()));
					// Stored as the string true or false, matching the string form used for the id
					// attributes.
					request.setAttribute("view_entries.jsp-folderSelected", String.valueOf(folderId == mountFolder.getFolderId()));
					request.setAttribute("view_entries.jsp-repositoryId", String.valueOf(mountFolder.getRepositoryId()));

					// Each mount folder renders inside its own try, so a repository that fails
					// while its item renders affects only that item and the loop continues with
					// the next one.
					try {
                      out.write("\n\n\t\t\t\t\t\t\t");
                      //  portlet:renderURL
                      com.liferay.taglib.portlet.RenderURLTag _jspx_th_liferay_portlet_renderURL_4 = (com.liferay.taglib.portlet.RenderURLTag) _jspx_tagPool_liferay_portlet_renderURL_var.get(com.liferay.taglib.portlet.RenderURLTag.class);
                      _jspx_th_liferay_portlet_renderURL_4.setPageContext(_jspx_page_context);
                      _jspx_th_liferay_portlet_renderURL_4.setParent(_jspx_th_c_when_0);
                      _jspx_th_liferay_portlet_renderURL_4.setVar("viewURL");
                      int _jspx_eval_liferay_portlet_renderURL_4 = _jspx_th_liferay_portlet_renderURL_4.doStartTag();
                      if (_jspx_eval_liferay_portlet_renderURL_4 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                        out.write("\n\t\t\t\t\t\t\t\t");
                        if (_jspx_meth_liferay_util_param_11(_jspx_th_liferay_portlet_renderURL_4, _jspx_page_context))
                          return;
                        out.write("\n\t\t\t\t\t\t\t\t");
                        //  portlet:param
                        com.liferay.taglib.util.ParamTag _jspx_th_liferay_util_param_12 = (com.liferay.taglib.util.ParamTag) _jspx_tagPool_liferay_util_param_value_name_nobody.get(com.liferay.taglib.util.ParamTag.class);
                        _jspx_th_liferay_util_param_12.setPageContext(_jspx_page_context);
                        _jspx_th_liferay_util_param_12.setParent(_jspx_th_liferay_portlet_renderURL_4);
                        _jspx_th_liferay_util_param_12.setName("folderId");
                        // The mount folder's own id becomes the link's folderId, so following it
                        // makes that mount folder the current folder.
                        _jspx_th_liferay_util_param_12.setValue(String.valueOf(mountFolder.getFolderId()));
                        int _jspx_eval_liferay_util_param_12 = _jspx_th_liferay_util_param_12.doStartTag();
                        if (_jspx_th_liferay_util_param_12.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                          _jspx_tagPool_liferay_util_param_value_name_nobody.reuse(_jspx_th_liferay_util_param_12);
                          return;
                        }
                        _jspx_tagPool_liferay_util_param_value_name_nobody.reuse(_jspx_th_liferay_util_param_12);
                        out.write("\n\t\t\t\t\t\t\t");
                      }
                      if (_jspx_th_liferay_portlet_renderURL_4.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                        _jspx_tagPool_liferay_portlet_renderURL_var.reuse(_jspx_th_liferay_portlet_renderURL_4);
                        return;
                      }
                      _jspx_tagPool_liferay_portlet_renderURL_var.reuse(_jspx_th_liferay_portlet_renderURL_4);
                      java.lang.String viewURL = null;
                      viewURL = (java.lang.String) pageContext.findAttribute("viewURL");
                      out.write("\n\n\t\t\t\t\t\t\t");
                      //  aui:nav-item
                      com.liferay.taglib.aui.NavItemTag _jspx_th_aui_nav_item_4 = (com.liferay.taglib.aui.NavItemTag) _jspx_tagPool_aui_nav_item_selected_label_href_cssClass.get(com.liferay.taglib.aui.NavItemTag.class);
                      _jspx_th_aui_nav_item_4.setPageContext(_jspx_page_context);
                      _jspx_th_aui_nav_item_4.setParent(_jspx_th_c_when_0);
                      _jspx_th_aui_nav_item_4.setCssClass("folder list-group-item navigation-entry");
                      _jspx_th_aui_nav_item_4.setHref(viewURL);
                      _jspx_th_aui_nav_item_4.setIconCssClass("icon-hdd");
                      // Mount folder name, escaped, as the item label.
                      _jspx_th_aui_nav_item_4.setLabel( HtmlUtil.escape(mountFolder.getName()) );
                      _jspx_th_aui_nav_item_4.setLocalizeLabel(false);
                      // Marks the mount folder that is the current folder.
                      _jspx_th_aui_nav_item_4.setSelected((mountFolder.getFolderId() == folderId));
                      int _jspx_eval_aui_nav_item_4 = _jspx_th_aui_nav_item_4.doStartTag();
                      if (_jspx_eval_aui_nav_item_4 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                        if (_jspx_eval_aui_nav_item_4 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                          out = _jspx_page_context.pushBody();
                          _jspx_th_aui_nav_item_4.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                          _jspx_th_aui_nav_item_4.doInitBody();
                        }
                        do {
                          out.write("\n\n\t\t\t\t\t\t\t\t");
                          request.removeAttribute("SEARCH_CONTAINER_RESULT_ROW");
                          out.write("\n\n\t\t\t\t\t\t\t\t");
                          if (_jspx_meth_liferay_util_include_1(_jspx_th_aui_nav_item_4, _jspx_page_context))
                            return;
                          out.write("\n\t\t\t\t\t\t\t");
                          int evalDoAfterBody = _jspx_th_aui_nav_item_4.doAfterBody();
                          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                            break;
                        } while (true);
                        if (_jspx_eval_aui_nav_item_4 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                          out = _jspx_page_context.popBody();
                        }
                      }
                      if (_jspx_th_aui_nav_item_4.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                        _jspx_tagPool_aui_nav_item_selected_label_href_cssClass.reuse(_jspx_th_aui_nav_item_4);
                        return;
                      }
                      _jspx_tagPool_aui_nav_item_selected_label_href_cssClass.reuse(_jspx_th_aui_nav_item_4);
                      out.write("\n\n\t\t\t\t\t\t");
					}
					catch (Exception exception) {
						// Error rows are written only for users the permission checker reports as
						// content reviewers of this group; for anyone else a failing mount folder
						// produces no error row.
						if (permissionChecker.isContentReviewer(user.getCompanyId(), scopeGroupId)) {
							String message;

							// An authentication failure gets its own language key; every other
							// exception gets the generic one.
							if (exception instanceof PrincipalException) {
								message = "an-authentication-error-occurred-while-connecting-to-the-repository";
							}
							else {
								message = "an-unexpected-error-occurred-while-connecting-to-the-repository";
							}

                      out.write("\n\n\t\t\t\t\t\t\t\t<li class=\"error folder navigation-entry\" title=\"");
                      // Title text comes from the language key chosen above.
                      out.print( LanguageUtil.get(request, message) );
                      out.write("\">\n\n\t\t\t\t\t\t\t\t\t");
                      request.removeAttribute("SEARCH_CONTAINER_RESULT_ROW");
                      out.write("\n\n\t\t\t\t\t\t\t\t\t");
                      // The folder actions include still renders in the error row, with the
                      // attributes set at the start of this iteration.
                      if (_jspx_meth_liferay_util_include_2(_jspx_th_c_when_0, _jspx_page_context))
                        return;
                      out.write("\n\n\t\t\t\t\t\t\t\t\t<span class=\"browse-folder\">\n\t\t\t\t\t\t\t\t\t\t");
                      // Error icon drawn by the icon helper.
                      if (_jspx_meth_liferay_ui_icon_0(_jspx_th_c_when_0, _jspx_page_context))
                        return;
                      out.write("\n\n\t\t\t\t\t\t\t\t\t\t<span class=\"entry-title\">\n\t\t\t\t\t\t\t\t\t\t\t");
                      // Escaped mount folder name inside the error row.
                      out.print( HtmlUtil.escape(mountFolder.getName()) );
                      out.write("\n\t\t\t\t\t\t\t\t\t\t</span>\n\t\t\t\t\t\t\t\t\t</span>\n\t\t\t\t\t\t\t\t</li>\n\n\t\t\t\t\t");
						}
					}
				}

              out.write("\n\n\t\t\t\t");
            }
            if (_jspx_th_c_when_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
              _jspx_tagPool_c_when_test.reuse(_jspx_th_c_when_0);
              return;
            }
            _jspx_tagPool_c_when_test.reuse(_jspx_th_c_when_0);
            out.write("\n\t\t\t\t");
            //  c:when
            com.liferay.taglib.core.WhenTag _jspx_th_c_when_1 = (com.liferay.taglib.core.WhenTag) _jspx_tagPool_c_when_test.get(com.liferay.taglib.core.WhenTag.class);
            _jspx_th_c_when_1.setPageContext(_jspx_page_context);
            _jspx_th_c_when_1.setParent(_jspx_th_c_choose_0);
            // Type list branch; reached only when browseBy is file-entry-type, since the first
            // when excludes that mode.
            _jspx_th_c_when_1.setTest(browseBy.equals("file-entry-type"));
            int _jspx_eval_c_when_1 = _jspx_th_c_when_1.doStartTag();
            if (_jspx_eval_c_when_1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
              out.write("\n\t\t\t\t\t");
              //  portlet:renderURL
              com.liferay.taglib.portlet.RenderURLTag _jspx_th_liferay_portlet_renderURL_5 = (com.liferay.taglib.portlet.RenderURLTag) _jspx_tagPool_liferay_portlet_renderURL_var.get(com.liferay.taglib.portlet.RenderURLTag.class);
              _jspx_th_liferay_portlet_renderURL_5.setPageContext(_jspx_page_context);
              _jspx_th_liferay_portlet_renderURL_5.setParent(_jspx_th_c_when_1);
              // Up in type mode links to the view action with structureId 0 and no browseBy, so
              // the next render returns to folder browsing.
              _jspx_th_liferay_portlet_renderURL_5.setVar("viewUpURL");
              int _jspx_eval_liferay_portlet_renderURL_5 = _jspx_th_liferay_portlet_renderURL_5.doStartTag();
              if (_jspx_eval_liferay_portlet_renderURL_5 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                out.write("\n\t\t\t\t\t\t");
                if (_jspx_meth_liferay_util_param_13(_jspx_th_liferay_portlet_renderURL_5, _jspx_page_context))
                  return;
                out.write("\n\t\t\t\t\t\t");
                //  portlet:param
                com.liferay.taglib.util.ParamTag _jspx_th_liferay_util_param_14 = (com.liferay.taglib.util.ParamTag) _jspx_tagPool_liferay_util_param_value_name_nobody.get(com.liferay.taglib.util.ParamTag.class);
                _jspx_th_liferay_util_param_14.setPageContext(_jspx_page_context);
                _jspx_th_liferay_util_param_14.setParent(_jspx_th_liferay_portlet_renderURL_5);
                _jspx_th_liferay_util_param_14.setName("structureId");
                // structureId is fixed to 0 for this link.
                _jspx_th_liferay_util_param_14.setValue(String.valueOf(0));
                int _jspx_eval_liferay_util_param_14 = _jspx_th_liferay_util_param_14.doStartTag();
                if (_jspx_th_liferay_util_param_14.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                  _jspx_tagPool_liferay_util_param_value_name_nobody.reuse(_jspx_th_liferay_util_param_14);
                  return;
                }
                _jspx_tagPool_liferay_util_param_value_name_nobody.reuse(_jspx_th_liferay_util_param_14);
                out.write("\n\t\t\t\t\t");
              }
              if (_jspx_th_liferay_portlet_renderURL_5.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                _jspx_tagPool_liferay_portlet_renderURL_var.reuse(_jspx_th_liferay_portlet_renderURL_5);
                return;
              }
              _jspx_tagPool_liferay_portlet_renderURL_var.reuse(_jspx_th_liferay_portlet_renderURL_5);
              java.lang.String viewUpURL = null;
              viewUpURL = (java.lang.String) pageContext.findAttribute("viewUpURL");
              out.write("\n\n\t\t\t\t\t");
              //  aui:nav-item
              com.liferay.taglib.aui.NavItemTag _jspx_th_aui_nav_item_5 = (com.liferay.taglib.aui.NavItemTag) _jspx_tagPool_aui_nav_item_cssClass_href_iconCssClass_label_nobody.get(com.liferay.taglib.aui.NavItemTag.class);
              _jspx_th_aui_nav_item_5.setPageContext(_jspx_page_context);
              _jspx_th_aui_nav_item_5.setParent(_jspx_th_c_when_1);
              _jspx_th_aui_nav_item_5.setCssClass("folder list-group-item navigation-entry");
              _jspx_th_aui_nav_item_5.setHref(viewUpURL);
              _jspx_th_aui_nav_item_5.setIconCssClass("icon-level-up");
              _jspx_th_aui_nav_item_5.setLabel( HtmlUtil.escape(LanguageUtil.get(request, "up")) );
              _jspx_th_aui_nav_item_5.setLocalizeLabel(false);
              int _jspx_eval_aui_nav_item_5 = _jspx_th_aui_nav_item_5.doStartTag();
              if (_jspx_th_aui_nav_item_5.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                _jspx_tagPool_aui_nav_item_cssClass_href_iconCssClass_label_nobody.reuse(_jspx_th_aui_nav_item_5);
                return;
              }
              _jspx_tagPool_aui_nav_item_cssClass_href_iconCssClass_label_nobody.reuse(_jspx_th_aui_nav_item_5);
              out.write("\n\n\t\t\t\t\t");
              //  c:if
              com.liferay.taglib.core.IfTag _jspx_th_c_if_3 = (com.liferay.taglib.core.IfTag) _jspx_tagPool_c_if_test.get(com.liferay.taglib.core.IfTag.class);
              _jspx_th_c_if_3.setPageContext(_jspx_page_context);
              _jspx_th_c_if_3.setParent(_jspx_th_c_when_1);
              // foldersCount holds the number of types here; with none, neither Basic Document nor
              // any type row renders.
              _jspx_th_c_if_3.setTest(foldersCount > 0);
              int _jspx_eval_c_if_3 = _jspx_th_c_if_3.doStartTag();
              if (_jspx_eval_c_if_3 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                out.write("\n\t\t\t\t\t\t");
                //  c:if
                com.liferay.taglib.core.IfTag _jspx_th_c_if_4 = (com.liferay.taglib.core.IfTag) _jspx_tagPool_c_if_test.get(com.liferay.taglib.core.IfTag.class);
                _jspx_th_c_if_4.setPageContext(_jspx_page_context);
                _jspx_th_c_if_4.setParent(_jspx_th_c_if_3);
                // Basic Document is a fixed first row shown only on the first page, that is when
                // start is 0.
                _jspx_th_c_if_4.setTest(searchContainer.getStart() == 0);
                int _jspx_eval_c_if_4 = _jspx_th_c_if_4.doStartTag();
                if (_jspx_eval_c_if_4 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                  out.write("\n\t\t\t\t\t\t\t");
                  //  portlet:renderURL
                  com.liferay.taglib.portlet.RenderURLTag _jspx_th_liferay_portlet_renderURL_6 = (com.liferay.taglib.portlet.RenderURLTag) _jspx_tagPool_liferay_portlet_renderURL_var.get(com.liferay.taglib.portlet.RenderURLTag.class);
                  _jspx_th_liferay_portlet_renderURL_6.setPageContext(_jspx_page_context);
                  _jspx_th_liferay_portlet_renderURL_6.setParent(_jspx_th_c_if_4);
                  _jspx_th_liferay_portlet_renderURL_6.setVar("viewBasicFileEntryTypeURL");
                  int _jspx_eval_liferay_portlet_renderURL_6 = _jspx_th_liferay_portlet_renderURL_6.doStartTag();
                  if (_jspx_eval_liferay_portlet_renderURL_6 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                    out.write("\n\t\t\t\t\t\t\t\t");
                    if (_jspx_meth_liferay_util_param_15(_jspx_th_liferay_portlet_renderURL_6, _jspx_page_context))
                      return;
                    out.write("\n\t\t\t\t\t\t\t\t");
                    if (_jspx_meth_liferay_util_param_16(_jspx_th_liferay_portlet_renderURL_6, _jspx_page_context))
                      return;
                    out.write("\n\t\t\t\t\t\t\t\t");
                    //  portlet:param
                    com.liferay.taglib.util.ParamTag _jspx_th_liferay_util_param_17 = (com.liferay.taglib.util.ParamTag) _jspx_tagPool_liferay_util_param_value_name_nobody.get(com.liferay.taglib.util.ParamTag.class);
                    _jspx_th_liferay_util_param_17.setPageContext(_jspx_page_context);
                    _jspx_th_liferay_util_param_17.setParent(_jspx_th_liferay_portlet_renderURL_6);
                    _jspx_th_liferay_util_param_17.setName("folderId");
                    // Type links go to the root folder together with browseBy and a
                    // fileEntryTypeId.
                    _jspx_th_liferay_util_param_17.setValue(String.valueOf(rootFolderId));
                    int _jspx_eval_liferay_util_param_17 = _jspx_th_liferay_util_param_17.doStartTag();
                    if (_jspx_th_liferay_util_param_17.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                      _jspx_tagPool_liferay_util_param_value_name_nobody.reuse(_jspx_th_liferay_util_param_17);
                      return;
                    }
                    _jspx_tagPool_liferay_util_param_value_name_nobody.reuse(_jspx_th_liferay_util_param_17);
                    out.write("\n\t\t\t\t\t\t\t\t");
                    //  portlet:param
                    com.liferay.taglib.util.ParamTag _jspx_th_liferay_util_param_18 = (com.liferay.taglib.util.ParamTag) _jspx_tagPool_liferay_util_param_value_name_nobody.get(com.liferay.taglib.util.ParamTag.class);
                    _jspx_th_liferay_util_param_18.setPageContext(_jspx_page_context);
                    _jspx_th_liferay_util_param_18.setParent(_jspx_th_liferay_portlet_renderURL_6);
                    _jspx_th_liferay_util_param_18.setName("fileEntryTypeId");
                    // 0 is the fileEntryTypeId used for basic documents.
                    _jspx_th_liferay_util_param_18.setValue(String.valueOf(0));
                    int _jspx_eval_liferay_util_param_18 = _jspx_th_liferay_util_param_18.doStartTag();
                    if (_jspx_th_liferay_util_param_18.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                      _jspx_tagPool_liferay_util_param_value_name_nobody.reuse(_jspx_th_liferay_util_param_18);
                      return;
                    }
                    _jspx_tagPool_liferay_util_param_value_name_nobody.reuse(_jspx_th_liferay_util_param_18);
                    out.write("\n\t\t\t\t\t\t\t");
                  }
                  if (_jspx_th_liferay_portlet_renderURL_6.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                    _jspx_tagPool_liferay_portlet_renderURL_var.reuse(_jspx_th_liferay_portlet_renderURL_6);
                    return;
                  }
                  _jspx_tagPool_liferay_portlet_renderURL_var.reuse(_jspx_th_liferay_portlet_renderURL_6);
                  java.lang.String viewBasicFileEntryTypeURL = null;
                  viewBasicFileEntryTypeURL = (java.lang.String) pageContext.findAttribute("viewBasicFileEntryTypeURL");
                  out.write("\n\n\t\t\t\t\t\t\t");
                  //  aui:nav-item
                  com.liferay.taglib.aui.NavItemTag _jspx_th_aui_nav_item_6 = (com.liferay.taglib.aui.NavItemTag) _jspx_tagPool_aui_nav_item_selected_label_href_cssClass_nobody.get(com.liferay.taglib.aui.NavItemTag.class);
                  _jspx_th_aui_nav_item_6.setPageContext(_jspx_page_context);
                  _jspx_th_aui_nav_item_6.setParent(_jspx_th_c_if_4);
                  _jspx_th_aui_nav_item_6.setCssClass("folder list-group-item navigation-entry");
                  _jspx_th_aui_nav_item_6.setHref(viewBasicFileEntryTypeURL);
                  _jspx_th_aui_nav_item_6.setIconCssClass("icon-file-alt");
                  _jspx_th_aui_nav_item_6.setLabel( HtmlUtil.escape(LanguageUtil.get(request, "basic-document")) );
                  _jspx_th_aui_nav_item_6.setLocalizeLabel(false);
                  // Selected when the current filter is 0.
                  _jspx_th_aui_nav_item_6.setSelected(fileEntryTypeId == 0);
                  int _jspx_eval_aui_nav_item_6 = _jspx_th_aui_nav_item_6.doStartTag();
                  if (_jspx_th_aui_nav_item_6.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                    _jspx_tagPool_aui_nav_item_selected_label_href_cssClass_nobody.reuse(_jspx_th_aui_nav_item_6);
                    return;
                  }
                  _jspx_tagPool_aui_nav_item_selected_label_href_cssClass_nobody.reuse(_jspx_th_aui_nav_item_6);
                  out.write("\n\t\t\t\t\t\t");
                }
                if (_jspx_th_c_if_4.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                  _jspx_tagPool_c_if_test.reuse(_jspx_th_c_if_4);
                  return;
                }
                _jspx_tagPool_c_if_test.reuse(_jspx_th_c_if_4);
                out.write("\n\n\t\t\t\t\t\t");

							// Types across groupIds for the current page slice, the same set
							// counted into foldersCount.
							List<DLFileEntryType> dlFileEntryTypes = DLFileEntryTypeServiceUtil.getFileEntryTypes(groupIds, searchContainer.getStart(), searchContainer.getEnd());

							for (DLFileEntryType dlFileEntryType : dlFileEntryTypes) {
								// Set per type for anything rendered during this iteration; after
								// the loop it still holds the last type.
								request.setAttribute("view_folders.jsp-fileEntryType", dlFileEntryType);

								// The factory is looked up by the same class name on every
								// iteration and is used only for the row's icon CSS class.
								AssetRendererFactory assetRendererFactory = AssetRendererFactoryRegistryUtil.getAssetRendererFactoryByClassName(DLFileEntry.class.getName());

                out.write("\n\n\t\t\t\t\t\t\t");
                //  portlet:renderURL
                com.liferay.taglib.portlet.RenderURLTag _jspx_th_liferay_portlet_renderURL_7 = (com.liferay.taglib.portlet.RenderURLTag) _jspx_tagPool_liferay_portlet_renderURL_var.get(com.liferay.taglib.portlet.RenderURLTag.class);
                _jspx_th_liferay_portlet_renderURL_7.setPageContext(_jspx_page_context);
                _jspx_th_liferay_portlet_renderURL_7.setParent(_jspx_th_c_if_3);
                _jspx_th_liferay_portlet_renderURL_7.setVar("viewFileEntryTypeURL");
                int _jspx_eval_liferay_portlet_renderURL_7 = _jspx_th_liferay_portlet_renderURL_7.doStartTag();
                if (_jspx_eval_liferay_portlet_renderURL_7 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                  out.write("\n\t\t\t\t\t\t\t\t");
                  if (_jspx_meth_liferay_util_param_19(_jspx_th_liferay_portlet_renderURL_7, _jspx_page_context))
                    return;
                  out.write("\n\t\t\t\t\t\t\t\t");
                  if (_jspx_meth_liferay_util_param_20(_jspx_th_liferay_portlet_renderURL_7, _jspx_page_context))
                    return;
                  out.write("\n\t\t\t\t\t\t\t\t");
                  //  portlet:param
                  com.liferay.taglib.util.ParamTag _jspx_th_liferay_util_param_21 = (com.liferay.taglib.util.ParamTag) _jspx_tagPool_liferay_util_param_value_name_nobody.get(com.liferay.taglib.util.ParamTag.class);
                  _jspx_th_liferay_util_param_21.setPageContext(_jspx_page_context);
                  _jspx_th_liferay_util_param_21.setParent(_jspx_th_liferay_portlet_renderURL_7);
                  _jspx_th_liferay_util_param_21.setName("folderId");
                  _jspx_th_liferay_util_param_21.setValue(String.valueOf(rootFolderId));
                  int _jspx_eval_liferay_util_param_21 = _jspx_th_liferay_util_param_21.doStartTag();
                  if (_jspx_th_liferay_util_param_21.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                    _jspx_tagPool_liferay_util_param_value_name_nobody.reuse(_jspx_th_liferay_util_param_21);
                    return;
                  }
                  _jspx_tagPool_liferay_util_param_value_name_nobody.reuse(_jspx_th_liferay_util_param_21);
                  out.write("\n\t\t\t\t\t\t\t\t");
                  //  portlet:param
                  com.liferay.taglib.util.ParamTag _jspx_th_liferay_util_param_22 = (com.liferay.taglib.util.ParamTag) _jspx_tagPool_liferay_util_param_value_name_nobody.get(com.liferay.taglib.util.ParamTag.class);
                  _jspx_th_liferay_util_param_22.setPageContext(_jspx_page_context);
                  _jspx_th_liferay_util_param_22.setParent(_jspx_th_liferay_portlet_renderURL_7);
                  _jspx_th_liferay_util_param_22.setName("fileEntryTypeId");
                  // Each type row carries its own id as fileEntryTypeId.
                  _jspx_th_liferay_util_param_22.setValue(String.valueOf(dlFileEntryType.getFileEntryTypeId()));
                  int _jspx_eval_liferay_util_param_22 = _jspx_th_liferay_util_param_22.doStartTag();
                  if (_jspx_th_liferay_util_param_22.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                    _jspx_tagPool_liferay_util_param_value_name_nobody.reuse(_jspx_th_liferay_util_param_22);
                    return;
                  }
                  _jspx_tagPool_liferay_util_param_value_name_nobody.reuse(_jspx_th_liferay_util_param_22);
                  out.write("\n\t\t\t\t\t\t\t");
                }
                if (_jspx_th_liferay_portlet_renderURL_7.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                  _jspx_tagPool_liferay_portlet_renderURL_var.reuse(_jspx_th_liferay_portlet_renderURL_7);
                  return;
                }
                _jspx_tagPool_liferay_portlet_renderURL_var.reuse(_jspx_th_liferay_portlet_renderURL_7);
                java.lang.String viewFileEntryTypeURL = null;
                viewFileEntryTypeURL = (java.lang.String) pageContext.findAttribute("viewFileEntryTypeURL");
                out.write("\n\n\t\t\t\t\t\t\t");
                //  aui:nav-item
                com.liferay.taglib.aui.NavItemTag _jspx_th_aui_nav_item_7 = (com.liferay.taglib.aui.NavItemTag) _jspx_tagPool_aui_nav_item_selected_label_href_cssClass_nobody.get(com.liferay.taglib.aui.NavItemTag.class);
                _jspx_th_aui_nav_item_7.setPageContext(_jspx_page_context);
                _jspx_th_aui_nav_item_7.setParent(_jspx_th_c_if_3);
                _jspx_th_aui_nav_item_7.setCssClass("folder list-group-item navigation-entry");
                _jspx_th_aui_nav_item_7.setHref(viewFileEntryTypeURL);
                // Icon class from the document asset renderer factory, the same for every type
                // row.
                _jspx_th_aui_nav_item_7.setIconCssClass( assetRendererFactory.getIconCssClass() );
                // Type name in the request locale, escaped.
                _jspx_th_aui_nav_item_7.setLabel( HtmlUtil.escape(dlFileEntryType.getName(locale)) );
                _jspx_th_aui_nav_item_7.setLocalizeLabel(false);
                // Selected when the filter equals this type's id.
                _jspx_th_aui_nav_item_7.setSelected(fileEntryTypeId == dlFileEntryType.getFileEntryTypeId());
                int _jspx_eval_aui_nav_item_7 = _jspx_th_aui_nav_item_7.doStartTag();
                if (_jspx_th_aui_nav_item_7.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                  _jspx_tagPool_aui_nav_item_selected_label_href_cssClass_nobody.reuse(_jspx_th_aui_nav_item_7);
                  return;
                }
                _jspx_tagPool_aui_nav_item_selected_label_href_cssClass_nobody.reuse(_jspx_th_aui_nav_item_7);
                out.write("\n\n\t\t\t\t\t\t");
							}

                out.write("\n\n\t\t\t\t\t");
              }
              if (_jspx_th_c_if_3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                _jspx_tagPool_c_if_test.reuse(_jspx_th_c_if_3);
                return;
              }
              _jspx_tagPool_c_if_test.reuse(_jspx_th_c_if_3);
              out.write("\n\t\t\t\t");
            }
            if (_jspx_th_c_when_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
              _jspx_tagPool_c_when_test.reuse(_jspx_th_c_when_1);
              return;
            }
            _jspx_tagPool_c_when_test.reuse(_jspx_th_c_when_1);
            out.write("\n\t\t\t\t");
            //  c:otherwise
            com.liferay.taglib.core.OtherwiseTag _jspx_th_c_otherwise_0 = (com.liferay.taglib.core.OtherwiseTag) _jspx_tagPool_c_otherwise.get(com.liferay.taglib.core.OtherwiseTag.class);
            _jspx_th_c_otherwise_0.setPageContext(_jspx_page_context);
            _jspx_th_c_otherwise_0.setParent(_jspx_th_c_choose_0);
            int _jspx_eval_c_otherwise_0 = _jspx_th_c_otherwise_0.doStartTag();
            if (_jspx_eval_c_otherwise_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
              out.write("\n\t\t\t\t\t");
              //  portlet:renderURL
              com.liferay.taglib.portlet.RenderURLTag _jspx_th_liferay_portlet_renderURL_8 = (com.liferay.taglib.portlet.RenderURLTag) _jspx_tagPool_liferay_portlet_renderURL_var.get(com.liferay.taglib.portlet.RenderURLTag.class);
              _jspx_th_liferay_portlet_renderURL_8.setPageContext(_jspx_page_context);
              _jspx_th_liferay_portlet_renderURL_8.setParent(_jspx_th_c_otherwise_0);
              _jspx_th_liferay_portlet_renderURL_8.setVar("viewURL");
              int _jspx_eval_liferay_portlet_renderURL_8 = _jspx_th_liferay_portlet_renderURL_8.doStartTag();
              if (_jspx_eval_liferay_portlet_renderURL_8 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                out.write("\n\t\t\t\t\t\t");
                if (_jspx_meth_liferay_util_param_23(_jspx_th_liferay_portlet_renderURL_8, _jspx_page_context))
                  return;
                out.write("\n\t\t\t\t\t\t");
                //  portlet:param
                com.liferay.taglib.util.ParamTag _jspx_th_liferay_util_param_24 = (com.liferay.taglib.util.ParamTag) _jspx_tagPool_liferay_util_param_value_name_nobody.get(com.liferay.taglib.util.ParamTag.class);
                _jspx_th_liferay_util_param_24.setPageContext(_jspx_page_context);
                _jspx_th_liferay_util_param_24.setParent(_jspx_th_liferay_portlet_renderURL_8);
                _jspx_th_liferay_util_param_24.setName("folderId");
                // Up goes to parentFolderId. Example: viewing folder 20 under 10, Up opens folder
                // 10, where the list then shows the children of 10's own parent.
                _jspx_th_liferay_util_param_24.setValue(String.valueOf(parentFolderId));
                int _jspx_eval_liferay_util_param_24 = _jspx_th_liferay_util_param_24.doStartTag();
                if (_jspx_th_liferay_util_param_24.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                  _jspx_tagPool_liferay_util_param_value_name_nobody.reuse(_jspx_th_liferay_util_param_24);
                  return;
                }
                _jspx_tagPool_liferay_util_param_value_name_nobody.reuse(_jspx_th_liferay_util_param_24);
                out.write("\n\t\t\t\t\t");
              }
              if (_jspx_th_liferay_portlet_renderURL_8.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                _jspx_tagPool_liferay_portlet_renderURL_var.reuse(_jspx_th_liferay_portlet_renderURL_8);
                return;
              }
              _jspx_tagPool_liferay_portlet_renderURL_var.reuse(_jspx_th_liferay_portlet_renderURL_8);
              java.lang.String viewParentURL = null;
              // Read right after doEndTag because the subfolder loop below stores its own URLs
              // under the same viewURL attribute.
              viewParentURL = (java.lang.String) pageContext.findAttribute("viewURL");
              out.write("\n\n\t\t\t\t\t");
              //  aui:nav-item
              com.liferay.taglib.aui.NavItemTag _jspx_th_aui_nav_item_8 = (com.liferay.taglib.aui.NavItemTag) _jspx_tagPool_aui_nav_item_cssClass_href_iconCssClass_label_nobody.get(com.liferay.taglib.aui.NavItemTag.class);
              _jspx_th_aui_nav_item_8.setPageContext(_jspx_page_context);
              _jspx_th_aui_nav_item_8.setParent(_jspx_th_c_otherwise_0);
              _jspx_th_aui_nav_item_8.setCssClass("folder list-group-item navigation-entry");
              _jspx_th_aui_nav_item_8.setHref(viewParentURL);
              _jspx_th_aui_nav_item_8.setIconCssClass("icon-level-up");
              _jspx_th_aui_nav_item_8.setLabel( LanguageUtil.get(request, "up") );
              _jspx_th_aui_nav_item_8.setLocalizeLabel(false);
              int _jspx_eval_aui_nav_item_8 = _jspx_th_aui_nav_item_8.doStartTag();
              if (_jspx_th_aui_nav_item_8.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                _jspx_tagPool_aui_nav_item_cssClass_href_iconCssClass_label_nobody.reuse(_jspx_th_aui_nav_item_8);
                return;
              }
              _jspx_tagPool_aui_nav_item_cssClass_href_iconCssClass_label_nobody.reuse(_jspx_th_aui_nav_item_8);
              out.write("\n\n\t\t\t\t\t");

					// Same repository, parent and flag as the getFoldersCount call, so the page
					// slice and the paginator total agree.
					List<Folder> folders = DLAppServiceUtil.getFolders(repositoryId, parentFolderId, false, searchContainer.getStart(), searchContainer.getEnd());

					for (Folder curFolder : folders) {
						// Overwritten per folder so the folder_action.jsp include inside each item
						// sees that folder; folderSelected is the string true only for the current
						// folder.
						request.setAttribute("view_entries.jsp-folder", curFolder);
						request.setAttribute("view_entries.jsp-folderId", String.valueOf(curFolder.getFolderId()));
						request.setAttribute("view_entries.jsp-folderSelected", String.valueOf(folderId == curFolder.getFolderId()));
						request.setAttribute("view_entries.jsp-repositoryId", String.valueOf(curFolder.getRepositoryId()));

						// Closed icon by default; when the DL_FOLDER_ICON_CHECK_COUNT setting is
						// on, one extra count query per listed folder gives non-empty folders the
						// open icon. Example: a folder holding two files gets icon-folder-open.
						String iconCssClass = "icon-folder-close";

						if (PropsValues.DL_FOLDER_ICON_CHECK_COUNT) {
							int foldersAndFileEntriesAndFileShortcutsCount = DLAppServiceUtil.getFoldersAndFileEntriesAndFileShortcutsCount(curFolder.getRepositoryId(), curFolder.getFolderId(), 0, true);

							if (foldersAndFileEntriesAndFileShortcutsCount > 0) {
								iconCssClass = "icon-folder-open";
							}
						}

              out.write("\n\n\t\t\t\t\t\t");
              //  portlet:renderURL
              com.liferay.taglib.portlet.RenderURLTag _jspx_th_liferay_portlet_renderURL_9 = (com.liferay.taglib.portlet.RenderURLTag) _jspx_tagPool_liferay_portlet_renderURL_var.get(com.liferay.taglib.portlet.RenderURLTag.class);
              _jspx_th_liferay_portlet_renderURL_9.setPageContext(_jspx_page_context);
              _jspx_th_liferay_portlet_renderURL_9.setParent(_jspx_th_c_otherwise_0);
              _jspx_th_liferay_portlet_renderURL_9.setVar("viewURL");
              int _jspx_eval_liferay_portlet_renderURL_9 = _jspx_th_liferay_portlet_renderURL_9.doStartTag();
              if (_jspx_eval_liferay_portlet_renderURL_9 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                out.write("\n\t\t\t\t\t\t\t");
                if (_jspx_meth_liferay_util_param_25(_jspx_th_liferay_portlet_renderURL_9, _jspx_page_context))
                  return;
                out.write("\n\t\t\t\t\t\t\t");
                //  portlet:param
                com.liferay.taglib.util.ParamTag _jspx_th_liferay_util_param_26 = (com.liferay.taglib.util.ParamTag) _jspx_tagPool_liferay_util_param_value_name_nobody.get(com.liferay.taglib.util.ParamTag.class);
                _jspx_th_liferay_util_param_26.setPageContext(_jspx_page_context);
                _jspx_th_liferay_util_param_26.setParent(_jspx_th_liferay_portlet_renderURL_9);
                _jspx_th_liferay_util_param_26.setName("folderId");
                // The subfolder's own id becomes the link's folderId.
                _jspx_th_liferay_util_param_26.setValue(String.valueOf(curFolder.getFolderId()));
                int _jspx_eval_liferay_util_param_26 = _jspx_th_liferay_util_param_26.doStartTag();
                if (_jspx_th_liferay_util_param_26.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                  _jspx_tagPool_liferay_util_param_value_name_nobody.reuse(_jspx_th_liferay_util_param_26);
                  return;
                }
                _jspx_tagPool_liferay_util_param_value_name_nobody.reuse(_jspx_th_liferay_util_param_26);
                out.write("\n\t\t\t\t\t\t");
              }
              if (_jspx_th_liferay_portlet_renderURL_9.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                _jspx_tagPool_liferay_portlet_renderURL_var.reuse(_jspx_th_liferay_portlet_renderURL_9);
                return;
              }
              _jspx_tagPool_liferay_portlet_renderURL_var.reuse(_jspx_th_liferay_portlet_renderURL_9);
              java.lang.String viewURL = null;
              // Fresh URL for this folder; the attribute is rewritten on each iteration.
              viewURL = (java.lang.String) pageContext.findAttribute("viewURL");
              out.write("\n\n\t\t\t\t\t\t");
              //  aui:nav-item
              com.liferay.taglib.aui.NavItemTag _jspx_th_aui_nav_item_9 = (com.liferay.taglib.aui.NavItemTag) _jspx_tagPool_aui_nav_item_selected_label_href_cssClass.get(com.liferay.taglib.aui.NavItemTag.class);
              _jspx_th_aui_nav_item_9.setPageContext(_jspx_page_context);
              _jspx_th_aui_nav_item_9.setParent(_jspx_th_c_otherwise_0);
              _jspx_th_aui_nav_item_9.setCssClass("folder list-group-item navigation-entry");
              _jspx_th_aui_nav_item_9.setHref(viewURL);
              _jspx_th_aui_nav_item_9.setIconCssClass(iconCssClass);
              _jspx_th_aui_nav_item_9.setLabel( HtmlUtil.escape(curFolder.getName()) );
              _jspx_th_aui_nav_item_9.setLocalizeLabel(false);
              // Marks the folder equal to the current folderId; when expandFolder is off the
              // current folder is among its listed siblings and is selected.
              _jspx_th_aui_nav_item_9.setSelected(curFolder.getFolderId() == folderId);
              int _jspx_eval_aui_nav_item_9 = _jspx_th_aui_nav_item_9.doStartTag();
              if (_jspx_eval_aui_nav_item_9 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                if (_jspx_eval_aui_nav_item_9 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                  out = _jspx_page_context.pushBody();
                  _jspx_th_aui_nav_item_9.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                  _jspx_th_aui_nav_item_9.doInitBody();
                }
                do {
                  out.write("\n\n\t\t\t\t\t\t\t");
                  request.removeAttribute("SEARCH_CONTAINER_RESULT_ROW");
                  out.write("\n\n\t\t\t\t\t\t\t");
                  if (_jspx_meth_liferay_util_include_3(_jspx_th_aui_nav_item_9, _jspx_page_context))
                    return;
                  out.write("\n\t\t\t\t\t\t");
                  int evalDoAfterBody = _jspx_th_aui_nav_item_9.doAfterBody();
                  if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                    break;
                } while (true);
                if (_jspx_eval_aui_nav_item_9 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                  out = _jspx_page_context.popBody();
                }
              }
              if (_jspx_th_aui_nav_item_9.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                _jspx_tagPool_aui_nav_item_selected_label_href_cssClass.reuse(_jspx_th_aui_nav_item_9);
                return;
              }
              _jspx_tagPool_aui_nav_item_selected_label_href_cssClass.reuse(_jspx_th_aui_nav_item_9);
              out.write("\n\n\t\t\t\t\t");

					}

              out.write("\n\n\t\t\t\t");
            }
            if (_jspx_th_c_otherwise_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
              _jspx_tagPool_c_otherwise.reuse(_jspx_th_c_otherwise_0);
              return;
            }
            _jspx_tagPool_c_otherwise.reuse(_jspx_th_c_otherwise_0);
            out.write("\n\t\t\t");
          }
          if (_jspx_th_c_choose_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            _jspx_tagPool_c_choose.reuse(_jspx_th_c_choose_0);
            return;
          }
          _jspx_tagPool_c_choose.reuse(_jspx_th_c_choose_0);
          out.write('\n');
          out.write('\t');
          out.write('\t');
          // Ends the outer nav body; with EVAL_BODY_AGAIN the whole column would be written again.
          int evalDoAfterBody = _jspx_th_aui_nav_0.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
        // Pops the outer nav's BodyContent when its body was buffered, so the paginator writes to
        // the page writer.
        if (_jspx_eval_aui_nav_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.popBody();
        }
      }
      if (_jspx_th_aui_nav_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_aui_nav_cssClass.reuse(_jspx_th_aui_nav_0);
        return;
      }
      _jspx_tagPool_aui_nav_cssClass.reuse(_jspx_th_aui_nav_0);
      // Closes the folder container and list container divs, then opens the pagination div below
      // the column.
      out.write("\n\t</div>\n</div>\n\n<div class=\"document-entries-pagination\">\n\t");
      //  liferay-ui:search-paginator
      com.liferay.taglib.ui.SearchPaginatorTag _jspx_th_liferay_ui_search_paginator_0 = (com.liferay.taglib.ui.SearchPaginatorTag) _jspx_tagPool_liferay_ui_search_paginator_searchContainer_nobody.get(com.liferay.taglib.ui.SearchPaginatorTag.class);
      _jspx_th_liferay_ui_search_paginator_0.setPageContext(_jspx_page_context);
      _jspx_th_liferay_ui_search_paginator_0.setParent(null);
      // The paginator uses the total, the current page and the base URL held by searchContainer.
      _jspx_th_liferay_ui_search_paginator_0.setSearchContainer(searchContainer);
      int _jspx_eval_liferay_ui_search_paginator_0 = _jspx_th_liferay_ui_search_paginator_0.doStartTag();
      if (_jspx_th_liferay_ui_search_paginator_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_liferay_ui_search_paginator_searchContainer_nobody.reuse(_jspx_th_liferay_ui_search_paginator_0);
        return;
      }
      _jspx_tagPool_liferay_ui_search_paginator_searchContainer_nobody.reuse(_jspx_th_liferay_ui_search_paginator_0);
      out.write("\n</div>");
    } catch (java.lang.Throwable t) {
      // SkipPageException means rendering was stopped on purpose and is swallowed. Otherwise
      // buffered output is flushed if the response is already committed, or discarded if not, and
      // handlePageException reports the error; without a page context it is rethrown as
      // ServletException.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            // A committed response cannot be cleared, so its buffer is flushed; an IOException
            // here is ignored so the original error is still reported.
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on every path, early returns included, handing the page context back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Writes the portlet namespace for the list container id; returns true when the tag asks to skip
   * the rest of the page, false otherwise.
   */
  private boolean _jspx_meth_liferay_portlet_namespace_0(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  portlet:namespace
    com.liferay.taglib.portlet.NamespaceTag _jspx_th_liferay_portlet_namespace_0 = (com.liferay.taglib.portlet.NamespaceTag) _jspx_tagPool_liferay_portlet_namespace_nobody.get(com.liferay.taglib.portlet.NamespaceTag.class);
    _jspx_th_liferay_portlet_namespace_0.setPageContext(_jspx_page_context);
    _jspx_th_liferay_portlet_namespace_0.setParent(null);
    int _jspx_eval_liferay_portlet_namespace_0 = _jspx_th_liferay_portlet_namespace_0.doStartTag();
    if (_jspx_th_liferay_portlet_namespace_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_liferay_portlet_namespace_nobody.reuse(_jspx_th_liferay_portlet_namespace_0);
      return true;
    }
    _jspx_tagPool_liferay_portlet_namespace_nobody.reuse(_jspx_th_liferay_portlet_namespace_0);
    return false;
  }

  /**
   * Same as the previous helper, for the folder container id.
   */
  private boolean _jspx_meth_liferay_portlet_namespace_1(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  portlet:namespace
    com.liferay.taglib.portlet.NamespaceTag _jspx_th_liferay_portlet_namespace_1 = (com.liferay.taglib.portlet.NamespaceTag) _jspx_tagPool_liferay_portlet_namespace_nobody.get(com.liferay.taglib.portlet.NamespaceTag.class);
    _jspx_th_liferay_portlet_namespace_1.setPageContext(_jspx_page_context);
    _jspx_th_liferay_portlet_namespace_1.setParent(null);
    int _jspx_eval_liferay_portlet_namespace_1 = _jspx_th_liferay_portlet_namespace_1.doStartTag();
    if (_jspx_th_liferay_portlet_namespace_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_liferay_portlet_namespace_nobody.reuse(_jspx_th_liferay_portlet_namespace_1);
      return true;
    }
    _jspx_tagPool_liferay_portlet_namespace_nobody.reuse(_jspx_th_liferay_portlet_namespace_1);
    return false;
  }

  /**
   * struts_action parameter of the Home URL; the parent passed in is that render URL tag, cast to
   * Tag for setParent.
   */
  private boolean _jspx_meth_liferay_util_param_0(javax.servlet.jsp.tagext.JspTag _jspx_th_liferay_portlet_renderURL_0, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  portlet:param
    com.liferay.taglib.util.ParamTag _jspx_th_liferay_util_param_0 = (com.liferay.taglib.util.ParamTag) _jspx_tagPool_liferay_util_param_value_name_nobody.get(com.liferay.taglib.util.ParamTag.class);
    _jspx_th_liferay_util_param_0.setPageContext(_jspx_page_context);
    _jspx_th_liferay_util_param_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_liferay_portlet_renderURL_0);
    _jspx_th_liferay_util_param_0.setName("struts_action");
    _jspx_th_liferay_util_param_0.setValue("/document_library/view");
    int _jspx_eval_liferay_util_param_0 = _jspx_th_liferay_util_param_0.doStartTag();
    if (_jspx_th_liferay_util_param_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_liferay_util_param_value_name_nobody.reuse(_jspx_th_liferay_util_param_0);
      return true;
    }
    _jspx_tagPool_liferay_util_param_value_name_nobody.reuse(_jspx_th_liferay_util_param_0);
    return false;
  }

  /**
   * Includes folder_action.jsp inside the Home item, after the view_entries.jsp-* attributes were
   * set for the current folder.
   */
  private boolean _jspx_meth_liferay_util_include_0(javax.servlet.jsp.tagext.JspTag _jspx_th_aui_nav_item_0, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  liferay-util:include
    com.liferay.taglib.util.IncludeTag _jspx_th_liferay_util_include_0 = (com.liferay.taglib.util.IncludeTag) _jspx_tagPool_liferay_util_include_page_nobody.get(com.liferay.taglib.util.IncludeTag.class);
    _jspx_th_liferay_util_include_0.setPageContext(_jspx_page_context);
    _jspx_th_liferay_util_include_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_aui_nav_item_0);
    _jspx_th_liferay_util_include_0.setPage("/html/portlet/document_library/folder_action.jsp");
    int _jspx_eval_liferay_util_include_0 = _jspx_th_liferay_util_include_0.doStartTag();
    if (_jspx_th_liferay_util_include_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_liferay_util_include_page_nobody.reuse(_jspx_th_liferay_util_include_0);
      return true;
    }
    _jspx_tagPool_liferay_util_include_page_nobody.reuse(_jspx_th_liferay_util_include_0);
    return false;
  }

  /**
   * struts_action parameter of the Recent URL.
   */
  private boolean _jspx_meth_liferay_util_param_2(javax.servlet.jsp.tagext.JspTag _jspx_th_liferay_portlet_renderURL_1, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  portlet:param
    com.liferay.taglib.util.ParamTag _jspx_th_liferay_util_param_2 = (com.liferay.taglib.util.ParamTag) _jspx_tagPool_liferay_util_param_value_name_nobody.get(com.liferay.taglib.util.ParamTag.class);
    _jspx_th_liferay_util_param_2.setPageContext(_jspx_page_context);
    _jspx_th_liferay_util_param_2.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_liferay_portlet_renderURL_1);
    _jspx_th_liferay_util_param_2.setName("struts_action");
    _jspx_th_liferay_util_param_2.setValue("/document_library/view");
    int _jspx_eval_liferay_util_param_2 = _jspx_th_liferay_util_param_2.doStartTag();
    if (_jspx_th_liferay_util_param_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_liferay_util_param_value_name_nobody.reuse(_jspx_th_liferay_util_param_2);
      return true;
    }
    _jspx_tagPool_liferay_util_param_value_name_nobody.reuse(_jspx_th_liferay_util_param_2);
    return false;
  }

  /**
   * navigation=recent, which marks Recent as selected on the next render.
   */
  private boolean _jspx_meth_liferay_util_param_3(javax.servlet.jsp.tagext.JspTag _jspx_th_liferay_portlet_renderURL_1, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  portlet:param
    com.liferay.taglib.util.ParamTag _jspx_th_liferay_util_param_3 = (com.liferay.taglib.util.ParamTag) _jspx_tagPool_liferay_util_param_value_name_nobody.get(com.liferay.taglib.util.ParamTag.class);
    _jspx_th_liferay_util_param_3.setPageContext(_jspx_page_context);
    _jspx_th_liferay_util_param_3.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_liferay_portlet_renderURL_1);
    _jspx_th_liferay_util_param_3.setName("navigation");
    _jspx_th_liferay_util_param_3.setValue("recent");
    int _jspx_eval_liferay_util_param_3 = _jspx_th_liferay_util_param_3.doStartTag();
    if (_jspx_th_liferay_util_param_3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_liferay_util_param_value_name_nobody.reuse(_jspx_th_liferay_util_param_3);
      return true;
    }
    _jspx_tagPool_liferay_util_param_value_name_nobody.reuse(_jspx_th_liferay_util_param_3);
    return false;
  }

  /**
   * struts_action parameter of the Mine URL.
   */
  private boolean _jspx_meth_liferay_util_param_5(javax.servlet.jsp.tagext.JspTag _jspx_th_liferay_portlet_renderURL_2, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  portlet:param
    com.liferay.taglib.util.ParamTag _jspx_th_liferay_util_param_5 = (com.liferay.taglib.util.ParamTag) _jspx_tagPool_liferay_util_param_value_name_nobody.get(com.liferay.taglib.util.ParamTag.class);
    _jspx_th_liferay_util_param_5.setPageContext(_jspx_page_context);
    _jspx_th_liferay_util_param_5.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_liferay_portlet_renderURL_2);
    _jspx_th_liferay_util_param_5.setName("struts_action");
    _jspx_th_liferay_util_param_5.setValue("/document_library/view");
    int _jspx_eval_liferay_util_param_5 = _jspx_th_liferay_util_param_5.doStartTag();
    if (_jspx_th_liferay_util_param_5.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_liferay_util_param_value_name_nobody.reuse(_jspx_th_liferay_util_param_5);
      return true;
    }
    _jspx_tagPool_liferay_util_param_value_name_nobody.reuse(_jspx_th_liferay_util_param_5);
    return false;
  }

  /**
   * navigation=mine, which marks Mine as selected on the next render.
   */
  private boolean _jspx_meth_liferay_util_param_6(javax.servlet.jsp.tagext.JspTag _jspx_th_liferay_portlet_renderURL_2, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  portlet:param
    com.liferay.taglib.util.ParamTag _jspx_th_liferay_util_param_6 = (com.liferay.taglib.util.ParamTag) _jspx_tagPool_liferay_util_param_value_name_nobody.get(com.liferay.taglib.util.ParamTag.class);
    _jspx_th_liferay_util_param_6.setPageContext(_jspx_page_context);
    _jspx_th_liferay_util_param_6.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_liferay_portlet_renderURL_2);
    _jspx_th_liferay_util_param_6.setName("navigation");
    _jspx_th_liferay_util_param_6.setValue("mine");
    int _jspx_eval_liferay_util_param_6 = _jspx_th_liferay_util_param_6.doStartTag();
    if (_jspx_th_liferay_util_param_6.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_liferay_util_param_value_name_nobody.reuse(_jspx_th_liferay_util_param_6);
      return true;
    }
    _jspx_tagPool_liferay_util_param_value_name_nobody.reuse(_jspx_th_liferay_util_param_6);
    return false;
  }

  /**
   * struts_action parameter of the browse-by-type URL in the home list.
   */
  private boolean _jspx_meth_liferay_util_param_8(javax.servlet.jsp.tagext.JspTag _jspx_th_liferay_portlet_renderURL_3, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  portlet:param
    com.liferay.taglib.util.ParamTag _jspx_th_liferay_util_param_8 = (com.liferay.taglib.util.ParamTag) _jspx_tagPool_liferay_util_param_value_name_nobody.get(com.liferay.taglib.util.ParamTag.class);
    _jspx_th_liferay_util_param_8.setPageContext(_jspx_page_context);
    _jspx_th_liferay_util_param_8.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_liferay_portlet_renderURL_3);
    _jspx_th_liferay_util_param_8.setName("struts_action");
    _jspx_th_liferay_util_param_8.setValue("/document_library/view");
    int _jspx_eval_liferay_util_param_8 = _jspx_th_liferay_util_param_8.doStartTag();
    if (_jspx_th_liferay_util_param_8.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_liferay_util_param_value_name_nobody.reuse(_jspx_th_liferay_util_param_8);
      return true;
    }
    _jspx_tagPool_liferay_util_param_value_name_nobody.reuse(_jspx_th_liferay_util_param_8);
    return false;
  }

  /**
   * browseBy=file-entry-type, which makes the next render take the type branch.
   */
  private boolean _jspx_meth_liferay_util_param_9(javax.servlet.jsp.tagext.JspTag _jspx_th_liferay_portlet_renderURL_3, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  portlet:param
    com.liferay.taglib.util.ParamTag _jspx_th_liferay_util_param_9 = (com.liferay.taglib.util.ParamTag) _jspx_tagPool_liferay_util_param_value_name_nobody.get(com.liferay.taglib.util.ParamTag.class);
    _jspx_th_liferay_util_param_9.setPageContext(_jspx_page_context);
    _jspx_th_liferay_util_param_9.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_liferay_portlet_renderURL_3);
    _jspx_th_liferay_util_param_9.setName("browseBy");
    _jspx_th_liferay_util_param_9.setValue("file-entry-type");
    int _jspx_eval_liferay_util_param_9 = _jspx_th_liferay_util_param_9.doStartTag();
    if (_jspx_th_liferay_util_param_9.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_liferay_util_param_value_name_nobody.reuse(_jspx_th_liferay_util_param_9);
      return true;
    }
    _jspx_tagPool_liferay_util_param_value_name_nobody.reuse(_jspx_th_liferay_util_param_9);
    return false;
  }

  /**
   * struts_action parameter of a mount folder's URL; the folderId parameter added after it names
   * the mount folder.
   */
  private boolean _jspx_meth_liferay_util_param_11(javax.servlet.jsp.tagext.JspTag _jspx_th_liferay_portlet_renderURL_4, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  portlet:param
    com.liferay.taglib.util.ParamTag _jspx_th_liferay_util_param_11 = (com.liferay.taglib.util.ParamTag) _jspx_tagPool_liferay_util_param_value_name_nobody.get(com.liferay.taglib.util.ParamTag.class);
    _jspx_th_liferay_util_param_11.setPageContext(_jspx_page_context);
    _jspx_th_liferay_util_param_11.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_liferay_portlet_renderURL_4);
    _jspx_th_liferay_util_param_11.setName("struts_action");
    _jspx_th_liferay_util_param_11.setValue("/document_library/view");
    int _jspx_eval_liferay_util_param_11 = _jspx_th_liferay_util_param_11.doStartTag();
    if (_jspx_th_liferay_util_param_11.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_liferay_util_param_value_name_nobody.reuse(_jspx_th_liferay_util_param_11);
      return true;
    }
    _jspx_tagPool_liferay_util_param_value_name_nobody.reuse(_jspx_th_liferay_util_param_11);
    return false;
  }

  /**
   * folder_action.jsp include in a mount folder item, reading the attributes set for that mount
   * folder.
   */
  private boolean _jspx_meth_liferay_util_include_1(javax.servlet.jsp.tagext.JspTag _jspx_th_aui_nav_item_4, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  liferay-util:include
    com.liferay.taglib.util.IncludeTag _jspx_th_liferay_util_include_1 = (com.liferay.taglib.util.IncludeTag) _jspx_tagPool_liferay_util_include_page_nobody.get(com.liferay.taglib.util.IncludeTag.class);
    _jspx_th_liferay_util_include_1.setPageContext(_jspx_page_context);
    _jspx_th_liferay_util_include_1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_aui_nav_item_4);
    _jspx_th_liferay_util_include_1.setPage("/html/portlet/document_library/folder_action.jsp");
    int _jspx_eval_liferay_util_include_1 = _jspx_th_liferay_util_include_1.doStartTag();
    if (_jspx_th_liferay_util_include_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_liferay_util_include_page_nobody.reuse(_jspx_th_liferay_util_include_1);
      return true;
    }
    _jspx_tagPool_liferay_util_include_page_nobody.reuse(_jspx_th_liferay_util_include_1);
    return false;
  }

  /**
   * Include for the error row of a failing mount folder; its parent is the home when tag, as the
   * error row is written outside any nav item.
   */
  private boolean _jspx_meth_liferay_util_include_2(javax.servlet.jsp.tagext.JspTag _jspx_th_c_when_0, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  liferay-util:include
    com.liferay.taglib.util.IncludeTag _jspx_th_liferay_util_include_2 = (com.liferay.taglib.util.IncludeTag) _jspx_tagPool_liferay_util_include_page_nobody.get(com.liferay.taglib.util.IncludeTag.class);
    _jspx_th_liferay_util_include_2.setPageContext(_jspx_page_context);
    _jspx_th_liferay_util_include_2.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_c_when_0);
    _jspx_th_liferay_util_include_2.setPage("/html/portlet/document_library/folder_action.jsp");
    int _jspx_eval_liferay_util_include_2 = _jspx_th_liferay_util_include_2.doStartTag();
    if (_jspx_th_liferay_util_include_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_liferay_util_include_page_nobody.reuse(_jspx_th_liferay_util_include_2);
      return true;
    }
    _jspx_tagPool_liferay_util_include_page_nobody.reuse(_jspx_th_liferay_util_include_2);
    return false;
  }

  /**
   * Icon for a failing mount folder: the hdd icon with drive-error as both CSS class and alt text.
   */
  private boolean _jspx_meth_liferay_ui_icon_0(javax.servlet.jsp.tagext.JspTag _jspx_th_c_when_0, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  liferay-ui:icon
    com.liferay.taglib.ui.IconTag _jspx_th_liferay_ui_icon_0 = (com.liferay.taglib.ui.IconTag) _jspx_tagPool_liferay_ui_icon_iconCssClass_cssClass_alt_nobody.get(com.liferay.taglib.ui.IconTag.class);
    _jspx_th_liferay_ui_icon_0.setPageContext(_jspx_page_context);
    _jspx_th_liferay_ui_icon_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_c_when_0);
    _jspx_th_liferay_ui_icon_0.setAlt("drive-error");
    _jspx_th_liferay_ui_icon_0.setCssClass("drive-error");
    _jspx_th_liferay_ui_icon_0.setIconCssClass("icon-hdd");
    int _jspx_eval_liferay_ui_icon_0 = _jspx_th_liferay_ui_icon_0.doStartTag();
    if (_jspx_th_liferay_ui_icon_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_liferay_ui_icon_iconCssClass_cssClass_alt_nobody.reuse(_jspx_th_liferay_ui_icon_0);
      return true;
    }
    _jspx_tagPool_liferay_ui_icon_iconCssClass_cssClass_alt_nobody.reuse(_jspx_th_liferay_ui_icon_0);
    return false;
  }

  /**
   * struts_action parameter of the Up link in type mode.
   */
  private boolean _jspx_meth_liferay_util_param_13(javax.servlet.jsp.tagext.JspTag _jspx_th_liferay_portlet_renderURL_5, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  portlet:param
    com.liferay.taglib.util.ParamTag _jspx_th_liferay_util_param_13 = (com.liferay.taglib.util.ParamTag) _jspx_tagPool_liferay_util_param_value_name_nobody.get(com.liferay.taglib.util.ParamTag.class);
    _jspx_th_liferay_util_param_13.setPageContext(_jspx_page_context);
    _jspx_th_liferay_util_param_13.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_liferay_portlet_renderURL_5);
    _jspx_th_liferay_util_param_13.setName("struts_action");
    _jspx_th_liferay_util_param_13.setValue("/document_library/view");
    int _jspx_eval_liferay_util_param_13 = _jspx_th_liferay_util_param_13.doStartTag();
    if (_jspx_th_liferay_util_param_13.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_liferay_util_param_value_name_nobody.reuse(_jspx_th_liferay_util_param_13);
      return true;
    }
    _jspx_tagPool_liferay_util_param_value_name_nobody.reuse(_jspx_th_liferay_util_param_13);
    return false;
  }

  /**
   * struts_action parameter of the Basic Document link.
   */
  private boolean _jspx_meth_liferay_util_param_15(javax.servlet.jsp.tagext.JspTag _jspx_th_liferay_portlet_renderURL_6, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  portlet:param
    com.liferay.taglib.util.ParamTag _jspx_th_liferay_util_param_15 = (com.liferay.taglib.util.ParamTag) _jspx_tagPool_liferay_util_param_value_name_nobody.get(com.liferay.taglib.util.ParamTag.class);
    _jspx_th_liferay_util_param_15.setPageContext(_jspx_page_context);
    _jspx_th_liferay_util_param_15.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_liferay_portlet_renderURL_6);
    _jspx_th_liferay_util_param_15.setName("struts_action");
    _jspx_th_liferay_util_param_15.setValue("/document_library/view");
    int _jspx_eval_liferay_util_param_15 = _jspx_th_liferay_util_param_15.doStartTag();
    if (_jspx_th_liferay_util_param_15.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_liferay_util_param_value_name_nobody.reuse(_jspx_th_liferay_util_param_15);
      return true;
    }
    _jspx_tagPool_liferay_util_param_value_name_nobody.reuse(_jspx_th_liferay_util_param_15);
    return false;
  }

  /**
   * browseBy=file-entry-type keeps the Basic Document link in type mode.
   */
  private boolean _jspx_meth_liferay_util_param_16(javax.servlet.jsp.tagext.JspTag _jspx_th_liferay_portlet_renderURL_6, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  portlet:param
    com.liferay.taglib.util.ParamTag _jspx_th_liferay_util_param_16 = (com.liferay.taglib.util.ParamTag) _jspx_tagPool_liferay_util_param_value_name_nobody.get(com.liferay.taglib.util.ParamTag.class);
    _jspx_th_liferay_util_param_16.setPageContext(_jspx_page_context);
    _jspx_th_liferay_util_param_16.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_liferay_portlet_renderURL_6);
    _jspx_th_liferay_util_param_16.setName("browseBy");
    _jspx_th_liferay_util_param_16.setValue("file-entry-type");
    int _jspx_eval_liferay_util_param_16 = _jspx_th_liferay_util_param_16.doStartTag();
    if (_jspx_th_liferay_util_param_16.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_liferay_util_param_value_name_nobody.reuse(_jspx_th_liferay_util_param_16);
      return true;
    }
    _jspx_tagPool_liferay_util_param_value_name_nobody.reuse(_jspx_th_liferay_util_param_16);
    return false;
  }

  /**
   * struts_action parameter of a type row's link.
   */
  private boolean _jspx_meth_liferay_util_param_19(javax.servlet.jsp.tagext.JspTag _jspx_th_liferay_portlet_renderURL_7, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  portlet:param
    com.liferay.taglib.util.ParamTag _jspx_th_liferay_util_param_19 = (com.liferay.taglib.util.ParamTag) _jspx_tagPool_liferay_util_param_value_name_nobody.get(com.liferay.taglib.util.ParamTag.class);
    _jspx_th_liferay_util_param_19.setPageContext(_jspx_page_context);
    _jspx_th_liferay_util_param_19.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_liferay_portlet_renderURL_7);
    _jspx_th_liferay_util_param_19.setName("struts_action");
    _jspx_th_liferay_util_param_19.setValue("/document_library/view");
    int _jspx_eval_liferay_util_param_19 = _jspx_th_liferay_util_param_19.doStartTag();
    if (_jspx_th_liferay_util_param_19.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_liferay_util_param_value_name_nobody.reuse(_jspx_th_liferay_util_param_19);
      return true;
    }
    _jspx_tagPool_liferay_util_param_value_name_nobody.reuse(_jspx_th_liferay_util_param_19);
    return false;
  }

  /**
   * browseBy=file-entry-type keeps type row links in type mode.
   */
  private boolean _jspx_meth_liferay_util_param_20(javax.servlet.jsp.tagext.JspTag _jspx_th_liferay_portlet_renderURL_7, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  portlet:param
    com.liferay.taglib.util.ParamTag _jspx_th_liferay_util_param_20 = (com.liferay.taglib.util.ParamTag) _jspx_tagPool_liferay_util_param_value_name_nobody.get(com.liferay.taglib.util.ParamTag.class);
    _jspx_th_liferay_util_param_20.setPageContext(_jspx_page_context);
    _jspx_th_liferay_util_param_20.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_liferay_portlet_renderURL_7);
    _jspx_th_liferay_util_param_20.setName("browseBy");
    _jspx_th_liferay_util_param_20.setValue("file-entry-type");
    int _jspx_eval_liferay_util_param_20 = _jspx_th_liferay_util_param_20.doStartTag();
    if (_jspx_th_liferay_util_param_20.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_liferay_util_param_value_name_nobody.reuse(_jspx_th_liferay_util_param_20);
      return true;
    }
    _jspx_tagPool_liferay_util_param_value_name_nobody.reuse(_jspx_th_liferay_util_param_20);
    return false;
  }

  /**
   * struts_action parameter of the Up link in the folder branch, whose folderId is parentFolderId.
   */
  private boolean _jspx_meth_liferay_util_param_23(javax.servlet.jsp.tagext.JspTag _jspx_th_liferay_portlet_renderURL_8, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  portlet:param
    com.liferay.taglib.util.ParamTag _jspx_th_liferay_util_param_23 = (com.liferay.taglib.util.ParamTag) _jspx_tagPool_liferay_util_param_value_name_nobody.get(com.liferay.taglib.util.ParamTag.class);
    _jspx_th_liferay_util_param_23.setPageContext(_jspx_page_context);
    _jspx_th_liferay_util_param_23.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_liferay_portlet_renderURL_8);
    _jspx_th_liferay_util_param_23.setName("struts_action");
    _jspx_th_liferay_util_param_23.setValue("/document_library/view");
    int _jspx_eval_liferay_util_param_23 = _jspx_th_liferay_util_param_23.doStartTag();
    if (_jspx_th_liferay_util_param_23.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_liferay_util_param_value_name_nobody.reuse(_jspx_th_liferay_util_param_23);
      return true;
    }
    _jspx_tagPool_liferay_util_param_value_name_nobody.reuse(_jspx_th_liferay_util_param_23);
    return false;
  }

  /**
   * struts_action parameter of a subfolder link; folderId is added right after it.
   */
  private boolean _jspx_meth_liferay_util_param_25(javax.servlet.jsp.tagext.JspTag _jspx_th_liferay_portlet_renderURL_9, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  portlet:param
    com.liferay.taglib.util.ParamTag _jspx_th_liferay_util_param_25 = (com.liferay.taglib.util.ParamTag) _jspx_tagPool_liferay_util_param_value_name_nobody.get(com.liferay.taglib.util.ParamTag.class);
    _jspx_th_liferay_util_param_25.setPageContext(_jspx_page_context);
    _jspx_th_liferay_util_param_25.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_liferay_portlet_renderURL_9);
    _jspx_th_liferay_util_param_25.setName("struts_action");
    _jspx_th_liferay_util_param_25.setValue("/document_library/view");
    int _jspx_eval_liferay_util_param_25 = _jspx_th_liferay_util_param_25.doStartTag();
    if (_jspx_th_liferay_util_param_25.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_liferay_util_param_value_name_nobody.reuse(_jspx_th_liferay_util_param_25);
      return true;
    }
    _jspx_tagPool_liferay_util_param_value_name_nobody.reuse(_jspx_th_liferay_util_param_25);
    return false;
  }

  /**
   * folder_action.jsp include in a subfolder item, reading the attributes set for that subfolder
   * in the loop.
   */
  private boolean _jspx_meth_liferay_util_include_3(javax.servlet.jsp.tagext.JspTag _jspx_th_aui_nav_item_9, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  liferay-util:include
    com.liferay.taglib.util.IncludeTag _jspx_th_liferay_util_include_3 = (com.liferay.taglib.util.IncludeTag) _jspx_tagPool_liferay_util_include_page_nobody.get(com.liferay.taglib.util.IncludeTag.class);
    _jspx_th_liferay_util_include_3.setPageContext(_jspx_page_context);
    _jspx_th_liferay_util_include_3.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_aui_nav_item_9);
    _jspx_th_liferay_util_include_3.setPage("/html/portlet/document_library/folder_action.jsp");
    int _jspx_eval_liferay_util_include_3 = _jspx_th_liferay_util_include_3.doStartTag();
    if (_jspx_th_liferay_util_include_3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_liferay_util_include_page_nobody.reuse(_jspx_th_liferay_util_include_3);
      return true;
    }
    _jspx_tagPool_liferay_util_include_page_nobody.reuse(_jspx_th_liferay_util_include_3);
    return false;
  }
}
