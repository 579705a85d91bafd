/*
 * Renders the blogs portlet's error view as a servlet page. Each request runs _jspService, which
 * sets up a page context and runs the theme and portlet define-objects tags, then reads their page
 * attributes back into locals. It then resolves the root portlet id and blogs settings, and writes
 * an error header followed by two error-message tags, one for NoSuchEntryException and one for
 * PrincipalException. Tag handlers come from four pools that _jspInit creates and _jspDestroy
 * releases, and every request to this instance shares those pools. A tag ending with SKIP_PAGE
 * stops the page early, after its handler goes back to its pool.
 */
package org.apache.jsp.html.portlet.blogs;

import com.liferay.portal.kernel.portlet.LiferayPortletRequest;
import com.liferay.portal.kernel.portlet.LiferayPortletResponse;
import com.liferay.portal.kernel.util.FastDateFormatFactoryUtil;
import com.liferay.portal.kernel.util.ParamUtil;
import com.liferay.portal.kernel.util.SearchContainerReference;
import com.liferay.portal.model.Account;
import com.liferay.portal.model.ColorScheme;
import com.liferay.portal.model.Company;
import com.liferay.portal.model.Contact;
import com.liferay.portal.model.Layout;
import com.liferay.portal.model.LayoutTypePortlet;
import com.liferay.portal.model.Theme;
import com.liferay.portal.model.User;
import com.liferay.portal.security.auth.PrincipalException;
import com.liferay.portal.security.permission.PermissionChecker;
import com.liferay.portal.theme.PortletDisplay;
import com.liferay.portal.theme.ThemeDisplay;
import com.liferay.portal.util.PropsValues;
import com.liferay.portlet.PortletURLUtil;
import com.liferay.portlet.blogs.BlogsGroupServiceSettings;
import com.liferay.portlet.blogs.BlogsPortletInstanceSettings;
import com.liferay.portlet.blogs.NoSuchEntryException;
import com.liferay.taglib.theme.DefineObjectsTag;
import com.liferay.taglib.ui.ErrorHeaderTag;
import com.liferay.taglib.ui.ErrorTag;

import java.io.IOException;
import java.text.Format;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.el.ExpressionFactory;
import javax.portlet.ActionRequest;
import javax.portlet.ActionResponse;
import javax.portlet.EventRequest;
import javax.portlet.EventResponse;
import javax.portlet.PortletConfig;
import javax.portlet.PortletMode;
import javax.portlet.PortletPreferences;
import javax.portlet.PortletSession;
import javax.portlet.RenderRequest;
import javax.portlet.RenderResponse;
import javax.portlet.ResourceRequest;
import javax.portlet.ResourceResponse;
import javax.portlet.WindowState;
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

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.tomcat.InstanceManager;

/**
 * getDependants reports the included pages this servlet depends on, each paired with a long stamp
 * that the JSP runtime can compare to decide when to rebuild it.
 */
public final class error_jsp
  extends HttpJspBase
  implements JspSourceDependent
{
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Filled once in the static initializer and shared by every instance; maps each included page
   * path to its stamp.
   */
  private static java.util.Map<String,Long> _jspx_dependants;
  static
  {
    // Capacity 6 gives a table of 8 with a resize threshold of 6, so the six entries below fit
    // without a resize.
    _jspx_dependants = new java.util.HashMap(6);
    _jspx_dependants.put("/html/portlet/init.jsp", Long.valueOf(1413238851000L));
    _jspx_dependants.put("/html/portlet/blogs/init.jsp", Long.valueOf(1433369271000L));
    _jspx_dependants.put("/html/common/init.jsp", Long.valueOf(1435077789000L));
    _jspx_dependants.put("/html/portlet/blogs/init-ext.jsp", Long.valueOf(1413238851000L));
    _jspx_dependants.put("/html/portlet/init-ext.jsp", Long.valueOf(1413238851000L));
    _jspx_dependants.put("/html/common/init-ext.jsp", Long.valueOf(1413238851000L));
  }

  /**
   * Returns the shared static map itself, so any change a caller makes to it is seen by every
   * instance.
   */
  public Map<String, Long> getDependants()
  {
    return _jspx_dependants;
  }

  /**
   * One pool per tag kind. Both ui error tags draw from errorMessageExceptionTagPool.
   */
  private TagHandlerPool themeDefineObjectsTagPool;
  private TagHandlerPool portletDefineObjectsTagPool;
  private TagHandlerPool errorHeaderTagPool;
  private TagHandlerPool errorMessageExceptionTagPool;
  private ExpressionFactory _el_expressionfactory;
  private InstanceManager _jsp_instancemanager;

  /**
   * Must run before any request, because _jspService and renderErrorHeader use these pools without
   * null checks.
   */
  public void _jspInit()
  {
    this.themeDefineObjectsTagPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
    this.portletDefineObjectsTagPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
    this.errorHeaderTagPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
    this.errorMessageExceptionTagPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
    this._el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    this._jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Releases the pooled handlers of all four pools. No request should use the pools after this.
   */
  public void _jspDestroy()
  {
    this.themeDefineObjectsTagPool.release();
    this.portletDefineObjectsTagPool.release();
    this.errorHeaderTagPool.release();
    this.errorMessageExceptionTagPool.release();
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
    throws IOException, ServletException
  {
    PageContext pageContext = null;
    HttpSession session = null;
    ServletContext application = null;
    ServletConfig config = null;
    JspWriter out = null;
    Object page = this;
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;

    try
    {
      // The content type and charset are set before the page context creates its writer, so all
      // output is encoded as UTF-8.
      response.setContentType("text/html; charset=UTF-8");
      // No error page URL is given, a session is requested, and output goes through an
      // 8192-character buffer with autoflush on.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();

      config = pageContext.getServletConfig();
      session = pageContext.getSession();

      out = pageContext.getOut();
      _jspx_out = out;
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
      // This tag runs before the lookups below, which read the attributes it is expected to set.
      DefineObjectsTag _jspx_th_liferay$1theme_defineObjects_0 = (DefineObjectsTag)this.themeDefineObjectsTagPool.get(DefineObjectsTag.class);
      _jspx_th_liferay$1theme_defineObjects_0.setPageContext(_jspx_page_context);
      _jspx_th_liferay$1theme_defineObjects_0.setParent(null);
      _jspx_th_liferay$1theme_defineObjects_0.doStartTag();
      // SKIP_PAGE means the tag asked to end the page. The handler still goes back to its pool
      // before returning, otherwise it would never be reused.
      if (_jspx_th_liferay$1theme_defineObjects_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      {
        this.themeDefineObjectsTagPool.reuse(_jspx_th_liferay$1theme_defineObjects_0);
        return;
      }
      this.themeDefineObjectsTagPool.reuse(_jspx_th_liferay$1theme_defineObjects_0);
      // findAttribute searches page, request, session and then application scope, and returns null
      // when no scope has the name. A value of another type fails the cast with
      // ClassCastException, which the catch below handles.
      ThemeDisplay themeDisplay = (ThemeDisplay)_jspx_page_context.findAttribute("themeDisplay");
      Company company = (Company)_jspx_page_context.findAttribute("company");
      Account account = (Account)_jspx_page_context.findAttribute("account");
      User user = (User)_jspx_page_context.findAttribute("user");
      User realUser = (User)_jspx_page_context.findAttribute("realUser");
      Contact contact = (Contact)_jspx_page_context.findAttribute("contact");
      Layout layout = (Layout)_jspx_page_context.findAttribute("layout");
      List layouts = (List)_jspx_page_context.findAttribute("layouts");
      Long plid = (Long)_jspx_page_context.findAttribute("plid");
      LayoutTypePortlet layoutTypePortlet = (LayoutTypePortlet)_jspx_page_context.findAttribute("layoutTypePortlet");
      Long scopeGroupId = (Long)_jspx_page_context.findAttribute("scopeGroupId");
      PermissionChecker permissionChecker = (PermissionChecker)_jspx_page_context.findAttribute("permissionChecker");
      Locale locale = (Locale)_jspx_page_context.findAttribute("locale");
      TimeZone timeZone = (TimeZone)_jspx_page_context.findAttribute("timeZone");
      Theme theme = (Theme)_jspx_page_context.findAttribute("theme");
      ColorScheme colorScheme = (ColorScheme)_jspx_page_context.findAttribute("colorScheme");
      PortletDisplay portletDisplay = (PortletDisplay)_jspx_page_context.findAttribute("portletDisplay");
      Long portletGroupId = (Long)_jspx_page_context.findAttribute("portletGroupId");
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      // The portlet define-objects tag follows the same get, run, reuse sequence, and its
      // attributes are read back the same way.
      com.liferay.taglib.portlet.DefineObjectsTag _jspx_th_portlet_defineObjects_0 = (com.liferay.taglib.portlet.DefineObjectsTag)this.portletDefineObjectsTagPool.get(com.liferay.taglib.portlet.DefineObjectsTag.class);
      _jspx_th_portlet_defineObjects_0.setPageContext(_jspx_page_context);
      _jspx_th_portlet_defineObjects_0.setParent(null);
      _jspx_th_portlet_defineObjects_0.doStartTag();
      if (_jspx_th_portlet_defineObjects_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      {
        this.portletDefineObjectsTagPool.reuse(_jspx_th_portlet_defineObjects_0);
        return;
      }
      this.portletDefineObjectsTagPool.reuse(_jspx_th_portlet_defineObjects_0);
      ActionRequest actionRequest = (ActionRequest)_jspx_page_context.findAttribute("actionRequest");
      ActionResponse actionResponse = (ActionResponse)_jspx_page_context.findAttribute("actionResponse");
      EventRequest eventRequest = (EventRequest)_jspx_page_context.findAttribute("eventRequest");
      EventResponse eventResponse = (EventResponse)_jspx_page_context.findAttribute("eventResponse");
      LiferayPortletRequest liferayPortletRequest = (LiferayPortletRequest)_jspx_page_context.findAttribute("liferayPortletRequest");
      LiferayPortletResponse liferayPortletResponse = (LiferayPortletResponse)_jspx_page_context.findAttribute("liferayPortletResponse");
      PortletConfig portletConfig = (PortletConfig)_jspx_page_context.findAttribute("portletConfig");
      String portletName = (String)_jspx_page_context.findAttribute("portletName");
      PortletPreferences portletPreferences = (PortletPreferences)_jspx_page_context.findAttribute("portletPreferences");
      Map portletPreferencesValues = (Map)_jspx_page_context.findAttribute("portletPreferencesValues");
      PortletSession portletSession = (PortletSession)_jspx_page_context.findAttribute("portletSession");
      Map portletSessionScope = (Map)_jspx_page_context.findAttribute("portletSessionScope");
      RenderRequest renderRequest = (RenderRequest)_jspx_page_context.findAttribute("renderRequest");
      RenderResponse renderResponse = (RenderResponse)_jspx_page_context.findAttribute("renderResponse");
      ResourceRequest resourceRequest = (ResourceRequest)_jspx_page_context.findAttribute("resourceRequest");
      ResourceResponse resourceResponse = (ResourceResponse)_jspx_page_context.findAttribute("resourceResponse");
      SearchContainerReference searchContainerReference = (SearchContainerReference)_jspx_page_context.findAttribute("searchContainerReference");
      out.write('\n');
      out.write('\n');

      // If the define tag left liferayPortletRequest unset, this call throws NullPointerException,
      // and the exception goes through the catch below.
      PortletMode portletMode = liferayPortletRequest.getPortletMode();
      WindowState windowState = liferayPortletRequest.getWindowState();

      String currentURL = PortletURLUtil.getCurrent(liferayPortletRequest, liferayPortletResponse).toString();

      out.write('\n');
      out.write('\n');
      out.write("\n\n\n\n");


      String portletResource = ParamUtil.getString(request, "portletResource");

      String rootPortletId = portletDisplay.getId();

      // When the displayed portlet's id is "86", the instance settings are keyed by the
      // portletResource request parameter instead. For example, id "86" with portletResource "X"
      // gives rootPortletId "X", and any other id is used unchanged.
      if (rootPortletId.equals("86"))
      {
        rootPortletId = portletResource;
      }

      // Group-level settings are keyed by the scope group id read from page attributes above.
      BlogsGroupServiceSettings blogsGroupServiceSettings = BlogsGroupServiceSettings.getInstance(scopeGroupId);

      BlogsPortletInstanceSettings blogsPortletInstanceSettings = BlogsPortletInstanceSettings.getInstance(layout, rootPortletId);

      int pageAbstractLength = PropsValues.BLOGS_PAGE_ABSTRACT_LENGTH;
      boolean showMyEntries = true;

      // The formatter uses the locale and time zone read from page attributes.
      Format dateFormatDateTime = FastDateFormatFactoryUtil.getDateTime(locale, timeZone);

      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      // A true result means the header tag asked to skip the page, so the error messages are not
      // written. The finally block still releases the page context.
      if (renderErrorHeader(pageContext)) {
        return;
      }
      out.write('\n');
      out.write('\n');
      // This handler goes back to the shared pool before the second error tag takes one, so the
      // same instance may be handed out again with its setters called afresh.
      ErrorTag _jspx_th_liferay$1ui_error_4 = (ErrorTag)this.errorMessageExceptionTagPool.get(ErrorTag.class);
      _jspx_th_liferay$1ui_error_4.setPageContext(_jspx_page_context);
      _jspx_th_liferay$1ui_error_4.setParent(null);

      // The exception class and message key must be set before doStartTag runs.
      _jspx_th_liferay$1ui_error_4.setException(NoSuchEntryException.class);

      _jspx_th_liferay$1ui_error_4.setMessage("the-entry-could-not-be-found");
      _jspx_th_liferay$1ui_error_4.doStartTag();
      if (_jspx_th_liferay$1ui_error_4.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      {
        this.errorMessageExceptionTagPool.reuse(_jspx_th_liferay$1ui_error_4);
        return;
      }
      this.errorMessageExceptionTagPool.reuse(_jspx_th_liferay$1ui_error_4);
      out.write('\n');
      ErrorTag _jspx_th_liferay$1ui_error_5 = (ErrorTag)this.errorMessageExceptionTagPool.get(ErrorTag.class);
      _jspx_th_liferay$1ui_error_5.setPageContext(_jspx_page_context);
      _jspx_th_liferay$1ui_error_5.setParent(null);

      // Same pattern as above, pairing PrincipalException with the permissions message key.
      _jspx_th_liferay$1ui_error_5.setException(PrincipalException.class);

      _jspx_th_liferay$1ui_error_5.setMessage("you-do-not-have-the-required-permissions");
      _jspx_th_liferay$1ui_error_5.doStartTag();
      if (_jspx_th_liferay$1ui_error_5.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      {
        this.errorMessageExceptionTagPool.reuse(_jspx_th_liferay$1ui_error_5);
        return;
      }
      this.errorMessageExceptionTagPool.reuse(_jspx_th_liferay$1ui_error_5);
    }
    catch (Throwable t)
    {
      // A SkipPageException ends the page quietly, without touching the buffer or invoking error
      // handling.
      if ((t instanceof SkipPageException))
      {
        return;
      }
      // Uses the writer saved right after the page context produced it.
      out = _jspx_out;
      // If the response is already committed, the buffered output is flushed so the client gets
      // what was started. Otherwise the buffer is cleared so error handling starts with an empty
      // body.
      if ((out != null) && (out.getBufferSize() != 0)) {
        try
        {
          if (response.isCommitted()) {
            out.flush();
          } else {
            out.clearBuffer();
          }
        }
        catch (IOException e) {}
      }
      // A null page context means the failure came before or during getPageContext, so the
      // Throwable is wrapped in a ServletException instead.
      if (pageContext != null) {
        pageContext.handlePageException(t);
      } else {
        throw new ServletException(t);
      }
    }
    finally
    {
      // Runs on every exit path, including early returns, and is also called with null when
      // getPageContext failed.
      _jspxFactory.releasePageContext(pageContext);
    }
  }

  /**
   * Runs the ui error-header tag with a pooled handler and returns true when that tag asked to
   * skip the page. Any Throwable propagates to the caller's catch block.
   */
  private boolean renderErrorHeader(PageContext _jspx_page_context)
    throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    ErrorHeaderTag _jspx_th_liferay$1ui_error$1header_0 = (ErrorHeaderTag)this.errorHeaderTagPool.get(ErrorHeaderTag.class);
    _jspx_th_liferay$1ui_error$1header_0.setPageContext(_jspx_page_context);
    _jspx_th_liferay$1ui_error$1header_0.setParent(null);
    _jspx_th_liferay$1ui_error$1header_0.doStartTag();
    if (_jspx_th_liferay$1ui_error$1header_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
    {
      this.errorHeaderTagPool.reuse(_jspx_th_liferay$1ui_error$1header_0);
      return true;
    }
    this.errorHeaderTagPool.reuse(_jspx_th_liferay$1ui_error$1header_0);
    return false;
  }
}
