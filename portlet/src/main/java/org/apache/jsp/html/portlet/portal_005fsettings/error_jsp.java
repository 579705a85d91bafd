/*
 * Renders a portlet error page: it obtains a page context, runs the Liferay theme and portlet
 * define-objects tags, and copies the objects they publish into local variables. It then writes an
 * error header and an error message tag bound to PrincipalException and a permission message key.
 * Tag handlers are borrowed from pools that _jspInit creates and _jspDestroy releases, so _jspInit
 * must run before any request is served. A tag that returns SKIP_PAGE ends rendering early. Any
 * other failure goes to the page context's exception handling, and the page context is released in
 * the finally block on every path.
 */
package org.apache.jsp.html.portlet.portal_005fsettings;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;

public final class error_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * One factory shared by all instances; it hands out and takes back page contexts and supplies
   * the JSP application context used in _jspInit.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps each included file path to a timestamp so the container can use the JspSourceDependent
   * contract to tell whether an include changed. The capacity of 6 matches the six entries added
   * below.
   */
  private static java.util.Map<String,Long> _jspx_dependants = new java.util.HashMap<String,Long>(6);

  static {
    _jspx_dependants.put("/html/portlet/init.jsp", 1413238851000L);
    _jspx_dependants.put("/html/portlet/portal_settings/init.jsp", 1433369271000L);
    _jspx_dependants.put("/html/common/init.jsp", 1435077789000L);
    _jspx_dependants.put("/html/portlet/portal_settings/init-ext.jsp", 1413238851000L);
    _jspx_dependants.put("/html/portlet/init-ext.jsp", 1413238851000L);
    _jspx_dependants.put("/html/common/init-ext.jsp", 1413238851000L);
  }

  /**
   * There is one pool per tag type. Each handler is borrowed with get, configured, run, and handed
   * back with reuse on both the normal path and the SKIP_PAGE path.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_theme_defineObjects;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_portlet_defineObjects;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_liferay$1ui_error_header;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_liferay$1ui_error_exception_message;

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Returns the static map itself rather than a copy.
   */
  public java.util.Map<String,Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Runs once before any request is served, and builds every pool from the servlet config.
   * _jspService and the header helper dereference these fields without null checks, so they rely
   * on this having run.
   */
  public void _jspInit() {
    _jspx_tagPool_theme_defineObjects = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_portlet_defineObjects = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_liferay$1ui_error_header = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_liferay$1ui_error_exception_message = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Frees the handlers held by each pool. After this call the pools must not be used to serve
   * requests.
   */
  public void _jspDestroy() {
    _jspx_tagPool_theme_defineObjects.release();
    _jspx_tagPool_portlet_defineObjects.release();
    _jspx_tagPool_liferay$1ui_error_header.release();
    _jspx_tagPool_liferay$1ui_error_exception_message.release();
  }

  /**
   * Serves one request. Output is buffered in the page context's writer, so an error before the
   * buffer flushes can still replace the partial page.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    // These are declared outside the try so the catch and finally blocks can reach them even if
    // setup fails partway.
    PageContext pageContext = null;
    HttpSession session = null;
    ServletContext application = null;
    ServletConfig config = null;
    JspWriter out = null;
    Object page = this;
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;


    try {
      // Set before any output is written, so the UTF-8 charset applies to the response writer.
      response.setContentType("text/html; charset=UTF-8");
      // The arguments are, in order: no error page URL, a session is required, an 8192-character
      // buffer, and auto-flush when the buffer fills.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      // Keeps the original writer so the catch block can restore out to it before clearing or
      // flushing.
      _jspx_out = out;

      // These newlines are template whitespace from the included init files. They have no visible
      // effect in HTML, but they do count toward the buffer.
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
      // A top-level tag, so it gets the page context and no parent.
      com.liferay.taglib.theme.DefineObjectsTag _jspx_th_theme_defineObjects_0 = (com.liferay.taglib.theme.DefineObjectsTag) _jspx_tagPool_theme_defineObjects.get(com.liferay.taglib.theme.DefineObjectsTag.class);
      _jspx_th_theme_defineObjects_0.setPageContext(_jspx_page_context);
      _jspx_th_theme_defineObjects_0.setParent(null);
      // The start-tag result is not used, because this tag has no body here.
      int _jspx_eval_theme_defineObjects_0 = _jspx_th_theme_defineObjects_0.doStartTag();
      // SKIP_PAGE means the tag ended the response. The handler still goes back to the pool, and
      // the finally block still releases the page context.
      if (_jspx_th_theme_defineObjects_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_theme_defineObjects.reuse(_jspx_th_theme_defineObjects_0);
        return;
      }
      _jspx_tagPool_theme_defineObjects.reuse(_jspx_th_theme_defineObjects_0);
      java.lang.Object var_themeDisplay = null;
      java.lang.Object var_company = null;
      java.lang.Object var_account = null;
      java.lang.Object var_user = null;
      java.lang.Object var_realUser = null;
      java.lang.Object var_contact = null;
      java.lang.Object var_layout = null;
      java.lang.Object var_layouts = null;
      java.lang.Object var_plid = null;
      java.lang.Object var_layoutTypePortlet = null;
      java.lang.Object var_scopeGroupId = null;
      java.lang.Object var_permissionChecker = null;
      java.lang.Object var_locale = null;
      java.lang.Object var_timeZone = null;
      java.lang.Object var_theme = null;
      java.lang.Object var_colorScheme = null;
      java.lang.Object var_portletDisplay = null;
      java.lang.Object var_portletGroupId = null;
      // findAttribute searches the page, request, session and application scopes in that order and
      // returns null when nothing is found, so any of these locals may be null. An attribute of
      // the wrong type throws ClassCastException, which the catch block handles.
      com.liferay.portal.theme.ThemeDisplay themeDisplay = (com.liferay.portal.theme.ThemeDisplay) _jspx_page_context.findAttribute("themeDisplay");
      com.liferay.portal.model.Company company = (com.liferay.portal.model.Company) _jspx_page_context.findAttribute("company");
      com.liferay.portal.model.Account account = (com.liferay.portal.model.Account) _jspx_page_context.findAttribute("account");
      com.liferay.portal.model.User user = (com.liferay.portal.model.User) _jspx_page_context.findAttribute("user");
      com.liferay.portal.model.User realUser = (com.liferay.portal.model.User) _jspx_page_context.findAttribute("realUser");
      com.liferay.portal.model.Contact contact = (com.liferay.portal.model.Contact) _jspx_page_context.findAttribute("contact");
      com.liferay.portal.model.Layout layout = (com.liferay.portal.model.Layout) _jspx_page_context.findAttribute("layout");
      java.util.List layouts = (java.util.List) _jspx_page_context.findAttribute("layouts");
      java.lang.Long plid = (java.lang.Long) _jspx_page_context.findAttribute("plid");
      com.liferay.portal.model.LayoutTypePortlet layoutTypePortlet = (com.liferay.portal.model.LayoutTypePortlet) _jspx_page_context.findAttribute("layoutTypePortlet");
      java.lang.Long scopeGroupId = (java.lang.Long) _jspx_page_context.findAttribute("scopeGroupId");
      com.liferay.portal.security.permission.PermissionChecker permissionChecker = (com.liferay.portal.security.permission.PermissionChecker) _jspx_page_context.findAttribute("permissionChecker");
      java.util.Locale locale = (java.util.Locale) _jspx_page_context.findAttribute("locale");
      java.util.TimeZone timeZone = (java.util.TimeZone) _jspx_page_context.findAttribute("timeZone");
      com.liferay.portal.model.Theme theme = (com.liferay.portal.model.Theme) _jspx_page_context.findAttribute("theme");
      com.liferay.portal.model.ColorScheme colorScheme = (com.liferay.portal.model.ColorScheme) _jspx_page_context.findAttribute("colorScheme");
      com.liferay.portal.theme.PortletDisplay portletDisplay = (com.liferay.portal.theme.PortletDisplay) _jspx_page_context.findAttribute("portletDisplay");
      java.lang.Long portletGroupId = (java.lang.Long) _jspx_page_context.findAttribute("portletGroupId");
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      // Same borrow, run and return sequence as the theme tag, this time for the portlet
      // define-objects tag.
      com.liferay.taglib.portlet.DefineObjectsTag _jspx_th_portlet_defineObjects_0 = (com.liferay.taglib.portlet.DefineObjectsTag) _jspx_tagPool_portlet_defineObjects.get(com.liferay.taglib.portlet.DefineObjectsTag.class);
      _jspx_th_portlet_defineObjects_0.setPageContext(_jspx_page_context);
      _jspx_th_portlet_defineObjects_0.setParent(null);
      int _jspx_eval_portlet_defineObjects_0 = _jspx_th_portlet_defineObjects_0.doStartTag();
      if (_jspx_th_portlet_defineObjects_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_portlet_defineObjects.reuse(_jspx_th_portlet_defineObjects_0);
        return;
      }
      _jspx_tagPool_portlet_defineObjects.reuse(_jspx_th_portlet_defineObjects_0);
      java.lang.Object var_actionRequest = null;
      java.lang.Object var_actionResponse = null;
      java.lang.Object var_eventRequest = null;
      java.lang.Object var_eventResponse = null;
      java.lang.Object var_liferayPortletRequest = null;
      java.lang.Object var_liferayPortletResponse = null;
      java.lang.Object var_portletConfig = null;
      java.lang.Object var_portletName = null;
      java.lang.Object var_portletPreferences = null;
      java.lang.Object var_portletPreferencesValues = null;
      java.lang.Object var_portletSession = null;
      java.lang.Object var_portletSessionScope = null;
      java.lang.Object var_renderRequest = null;
      java.lang.Object var_renderResponse = null;
      java.lang.Object var_resourceRequest = null;
      java.lang.Object var_resourceResponse = null;
      java.lang.Object var_searchContainerReference = null;
      // Each lookup follows the same rules as the theme objects above: null if absent,
      // ClassCastException on a type mismatch.
      javax.portlet.ActionRequest actionRequest = (javax.portlet.ActionRequest) _jspx_page_context.findAttribute("actionRequest");
      javax.portlet.ActionResponse actionResponse = (javax.portlet.ActionResponse) _jspx_page_context.findAttribute("actionResponse");
      javax.portlet.EventRequest eventRequest = (javax.portlet.EventRequest) _jspx_page_context.findAttribute("eventRequest");
      javax.portlet.EventResponse eventResponse = (javax.portlet.EventResponse) _jspx_page_context.findAttribute("eventResponse");
      com.liferay.portal.kernel.portlet.LiferayPortletRequest liferayPortletRequest = (com.liferay.portal.kernel.portlet.LiferayPortletRequest) _jspx_page_context.findAttribute("liferayPortletRequest");
      com.liferay.portal.kernel.portlet.LiferayPortletResponse liferayPortletResponse = (com.liferay.portal.kernel.portlet.LiferayPortletResponse) _jspx_page_context.findAttribute("liferayPortletResponse");
      javax.portlet.PortletConfig portletConfig = (javax.portlet.PortletConfig) _jspx_page_context.findAttribute("portletConfig");
      java.lang.String portletName = (java.lang.String) _jspx_page_context.findAttribute("portletName");
      javax.portlet.PortletPreferences portletPreferences = (javax.portlet.PortletPreferences) _jspx_page_context.findAttribute("portletPreferences");
      java.util.Map portletPreferencesValues = (java.util.Map) _jspx_page_context.findAttribute("portletPreferencesValues");
      javax.portlet.PortletSession portletSession = (javax.portlet.PortletSession) _jspx_page_context.findAttribute("portletSession");
      java.util.Map portletSessionScope = (java.util.Map) _jspx_page_context.findAttribute("portletSessionScope");
      javax.portlet.RenderRequest renderRequest = (javax.portlet.RenderRequest) _jspx_page_context.findAttribute("renderRequest");
      javax.portlet.RenderResponse renderResponse = (javax.portlet.RenderResponse) _jspx_page_context.findAttribute("renderResponse");
      javax.portlet.ResourceRequest resourceRequest = (javax.portlet.ResourceRequest) _jspx_page_context.findAttribute("resourceRequest");
      javax.portlet.ResourceResponse resourceResponse = (javax.portlet.ResourceResponse) _jspx_page_context.findAttribute("resourceResponse");
      com.liferay.portal.kernel.util.SearchContainerReference searchContainerReference = (com.liferay.portal.kernel.util.SearchContainerReference) _jspx_page_context.findAttribute("searchContainerReference");
      out.write('\n');
      out.write('\n');
      // liferayPortletRequest must have been published by the portlet tag. If it is null, this
      // line throws NullPointerException, which ends up in handlePageException.
      javax.portlet.PortletMode portletMode = liferayPortletRequest.getPortletMode();
      javax.portlet.WindowState windowState = liferayPortletRequest.getWindowState();
      // PortletURLUtil.getCurrent builds the URL from the request and response pair, and its
      // string form is stored for later use.
      java.lang.String currentURL = com.liferay.portlet.PortletURLUtil.getCurrent(liferayPortletRequest, liferayPortletResponse).toString();
      out.write('\n');
      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n");
      out.write('\n');
      out.write('\n');
      // The helper returns true only when the header tag asked to skip the page. In that case
      // nothing more is written, and finally still releases the context.
      if (_jspx_meth_liferay$1ui_error_header_0(_jspx_page_context))
        return;
      out.write('\n');
      out.write('\n');
      // The error tag receives both the exception class to match and a language key for the text.
      // How and when it shows the message is up to the tag itself.
      com.liferay.taglib.ui.ErrorTag _jspx_th_liferay$1ui_error_exception_message_0 = (com.liferay.taglib.ui.ErrorTag) _jspx_tagPool_liferay$1ui_error_exception_message.get(com.liferay.taglib.ui.ErrorTag.class);
      _jspx_th_liferay$1ui_error_exception_message_0.setPageContext(_jspx_page_context);
      _jspx_th_liferay$1ui_error_exception_message_0.setParent(null);
      _jspx_th_liferay$1ui_error_exception_message_0.setException(com.liferay.portal.security.auth.PrincipalException.class);
      _jspx_th_liferay$1ui_error_exception_message_0.setMessage("you-do-not-have-the-required-permissions");
      int _jspx_eval_liferay$1ui_error_exception_message_0 = _jspx_th_liferay$1ui_error_exception_message_0.doStartTag();
      // Handles an early end the same way as the define-objects tags.
      if (_jspx_th_liferay$1ui_error_exception_message_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_liferay$1ui_error_exception_message.reuse(_jspx_th_liferay$1ui_error_exception_message_0);
        return;
      }
      _jspx_tagPool_liferay$1ui_error_exception_message.reuse(_jspx_th_liferay$1ui_error_exception_message_0);
    } catch (Throwable t) {
      // SkipPageException signals a deliberate early end, so it is swallowed and the request
      // finishes normally.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        // A zero-size buffer holds nothing to clear. If the response is already committed, the
        // sent bytes cannot be taken back, so the rest is flushed. Otherwise the partial page is
        // discarded so error handling starts with an empty body.
        if (out != null && out.getBufferSize() != 0)
          try {
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch (java.io.IOException e) {}
        // Without a page context there is nowhere to forward the error, so it is wrapped and
        // rethrown to the container instead.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // This runs on every exit path, including the early SKIP_PAGE returns inside the try.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Renders the error header tag and reports whether the page should stop, returning true for
   * SKIP_PAGE and false otherwise. It declares Throwable so that any tag failure reaches the catch
   * block in _jspService.
   */
  private boolean _jspx_meth_liferay$1ui_error_header_0(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  liferay-ui:error-header
    com.liferay.taglib.ui.ErrorHeaderTag _jspx_th_liferay$1ui_error_header_0 = (com.liferay.taglib.ui.ErrorHeaderTag) _jspx_tagPool_liferay$1ui_error_header.get(com.liferay.taglib.ui.ErrorHeaderTag.class);
    _jspx_th_liferay$1ui_error_header_0.setPageContext(_jspx_page_context);
    _jspx_th_liferay$1ui_error_header_0.setParent(null);
    // The start result is ignored, because the tag's body is not processed here.
    _jspx_th_liferay$1ui_error_header_0.doStartTag();
    if (_jspx_th_liferay$1ui_error_header_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_liferay$1ui_error_header.reuse(_jspx_th_liferay$1ui_error_header_0);
      return true;
    }
    _jspx_tagPool_liferay$1ui_error_header.reuse(_jspx_th_liferay$1ui_error_header_0);
    return false;
  }
}
