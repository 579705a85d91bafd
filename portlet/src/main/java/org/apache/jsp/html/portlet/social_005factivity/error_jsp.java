/*
 * Serves the social activity portlet's error view as an HTTP JSP servlet. _jspService writes
 * template whitespace, then runs the theme and portlet defineObjects tags, which place theme and
 * portlet objects in page scope, and reads them back with findAttribute. It then takes the portlet
 * mode, window state and current URL from the portlet request and renders an error header and a
 * permission error through two helper methods. Tag handlers come from four pools that _jspInit
 * builds and _jspDestroy releases, so init must run before any request and destroy after the last
 * one. A tag returning SKIP_PAGE ends the response early, and any other throwable goes to the page
 * context's exception handling.
 */
package org.apache.jsp.html.portlet.social_005factivity;

import com.liferay.portal.kernel.portlet.LiferayPortletRequest;
import com.liferay.portal.kernel.portlet.LiferayPortletResponse;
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
import com.liferay.portlet.PortletURLUtil;
import com.liferay.taglib.theme.DefineObjectsTag;
import com.liferay.taglib.ui.ErrorHeaderTag;
import com.liferay.taglib.ui.ErrorTag;

import java.io.IOException;
import java.util.HashMap;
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
import org.apache.jasper.runtime.InstanceManagerFactory;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.tomcat.InstanceManager;

/**
 * Compiled error page of the social activity portlet.
 */
public final class error_jsp extends HttpJspBase implements JspSourceDependent {
    /**
     * One factory shared by all instances; it supplies the per-request page context and the JSP
     * application context that init reads the expression factory from.
     */
    private static final JspFactory jspFactory = JspFactory.getDefaultFactory();
    /**
     * Maps each included page path to a Long; the capacity of 6 fits the six entries put in the
     * static block, and getDependants hands out this same map rather than a copy.
     */
    private static Map<String, Long> dependants = new HashMap<>(6);

    static {
        dependants.put("/html/portlet/init.jsp", 1413238851000L);
        dependants.put("/html/portlet/social_activity/init-ext.jsp", 1413238851000L);
        dependants.put("/html/common/init.jsp", 1435077789000L);
        dependants.put("/html/portlet/social_activity/init.jsp", 1413238851000L);
        dependants.put("/html/portlet/init-ext.jsp", 1413238851000L);
        dependants.put("/html/common/init-ext.jsp", 1413238851000L);
    }

    /**
     * Part of JspSourceDependent: it reports which included pages this page depends on.
     */
    public Map<String, Long> getDependants() {
        return dependants;
    }
    /**
     * Both fields are set in _jspInit from the servlet config.
     */
    private ExpressionFactory elExpressionFactory;
    private InstanceManager instanceManager;

    /**
     * Each pool is tied to one tag use, so handlers come back already configured for that use; get
     * and reuse must stay paired, or a handler is never returned to its pool.
     */
    private TagHandlerPool themeDefineObjectsTagPool;
    private TagHandlerPool portletDefineObjectsTagPool;
    private TagHandlerPool errorHeaderTagPool;
    private TagHandlerPool errorMessageExceptionTagPool;

    /**
     * Every pool is built from the same servlet config; this must run before _jspService, because
     * the service and helper methods call get on these pools.
     */
    public void _jspInit() {
        themeDefineObjectsTagPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
        portletDefineObjectsTagPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
        errorHeaderTagPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
        errorMessageExceptionTagPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
        elExpressionFactory = jspFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
        instanceManager = InstanceManagerFactory.getInstanceManager(getServletConfig());
    }

    /**
     * Releases each pool built in _jspInit, so it needs those four fields to be set already.
     */
    public void _jspDestroy() {
        themeDefineObjectsTagPool.release();
        portletDefineObjectsTagPool.release();
        errorHeaderTagPool.release();
        errorMessageExceptionTagPool.release();
    }

    public void _jspService(HttpServletRequest request, HttpServletResponse response)
            throws java.io.IOException, ServletException {

        PageContext pageContext = null;
        HttpSession session = null;
        ServletContext application = null;
        ServletConfig config = null;
        JspWriter out = null;
        Object page = this;

        try {
            response.setContentType("text/html; charset=UTF-8");
            // The arguments give no error page URL, a session, an 8192 character buffer and auto
            // flush, so output is buffered and flushed when the buffer fills.
            pageContext = jspFactory.getPageContext(this, request, response,
                null, true, 8192, true);
            application = pageContext.getServletContext();
            config = pageContext.getServletConfig();
            session = pageContext.getSession();
            out = pageContext.getOut();

            out.write('\n');
            out.write('\n');
            out.write('\n');
            out.write('\n');
            out.write('\n');
            out.write('\n');
            out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

            //  liferay-theme:defineObjects
            DefineObjectsTag themeDefineObjectsTag = (DefineObjectsTag) themeDefineObjectsTagPool.get(DefineObjectsTag.class);
            // The parent is null because the tag is top level and not nested in another tag
            // handler.
            themeDefineObjectsTag.setPageContext(pageContext);
            themeDefineObjectsTag.setParent(null);
            themeDefineObjectsTag.doStartTag();
            // SKIP_PAGE means the tag wants the rest of the page skipped, so the handler goes back
            // to the pool and the method returns without running the later tags.
            if (themeDefineObjectsTag.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                themeDefineObjectsTagPool.reuse(themeDefineObjectsTag);
                return;
            }
            themeDefineObjectsTagPool.reuse(themeDefineObjectsTag);

            // findAttribute searches page, request, session and application scope in that order
            // and returns null when no scope has the name; a null survives each cast here.
            ThemeDisplay themeDisplay = (ThemeDisplay) pageContext.findAttribute("themeDisplay");
            Company company = (Company) pageContext.findAttribute("company");
            Account account = (Account) pageContext.findAttribute("account");
            User user = (User) pageContext.findAttribute("user");
            User realUser = (User) pageContext.findAttribute("realUser");
            Contact contact = (Contact) pageContext.findAttribute("contact");
            Layout layout = (Layout) pageContext.findAttribute("layout");
            List layouts = (List) pageContext.findAttribute("layouts");
            Long plid = (Long) pageContext.findAttribute("plid");
            LayoutTypePortlet layoutTypePortlet = (LayoutTypePortlet) pageContext.findAttribute("layoutTypePortlet");
            Long scopeGroupId = (Long) pageContext.findAttribute("scopeGroupId");
            PermissionChecker permissionChecker = (PermissionChecker) pageContext.findAttribute("permissionChecker");
            Locale locale = (Locale) pageContext.findAttribute("locale");
            TimeZone timeZone = (TimeZone) pageContext.findAttribute("timeZone");
            Theme theme = (Theme) pageContext.findAttribute("theme");
            ColorScheme colorScheme = (ColorScheme) pageContext.findAttribute("colorScheme");
            PortletDisplay portletDisplay = (PortletDisplay) pageContext.findAttribute("portletDisplay");
            Long portletGroupId = (Long) pageContext.findAttribute("portletGroupId");

            out.write('\n');
            out.write('\n');
            out.write('\n');
            out.write('\n');

            //  portlet:defineObjects
            com.liferay.taglib.portlet.DefineObjectsTag portletDefineObjectsTag = (com.liferay.taglib.portlet.DefineObjectsTag) portletDefineObjectsTagPool.get(com.liferay.taglib.portlet.DefineObjectsTag.class);
            portletDefineObjectsTag.setPageContext(pageContext);
            portletDefineObjectsTag.setParent(null);
            portletDefineObjectsTag.doStartTag();
            if (portletDefineObjectsTag.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                portletDefineObjectsTagPool.reuse(portletDefineObjectsTag);
                return;
            }
            portletDefineObjectsTagPool.reuse(portletDefineObjectsTag);

            ActionRequest actionRequest = (ActionRequest) pageContext.findAttribute("actionRequest");
            ActionResponse actionResponse = (ActionResponse) pageContext.findAttribute("actionResponse");
            EventRequest eventRequest = (EventRequest) pageContext.findAttribute("eventRequest");
            EventResponse eventResponse = (EventResponse) pageContext.findAttribute("eventResponse");
            LiferayPortletRequest liferayPortletRequest = (LiferayPortletRequest) pageContext.findAttribute("liferayPortletRequest");
            LiferayPortletResponse liferayPortletResponse = (LiferayPortletResponse) pageContext.findAttribute("liferayPortletResponse");
            PortletConfig portletConfig = (PortletConfig) pageContext.findAttribute("portletConfig");
            String portletName = (String) pageContext.findAttribute("portletName");
            PortletPreferences portletPreferences = (PortletPreferences) pageContext.findAttribute("portletPreferences");
            Map portletPreferencesValues = (Map) pageContext.findAttribute("portletPreferencesValues");
            PortletSession portletSession = (PortletSession) pageContext.findAttribute("portletSession");
            Map portletSessionScope = (Map) pageContext.findAttribute("portletSessionScope");
            RenderRequest renderRequest = (RenderRequest) pageContext.findAttribute("renderRequest");
            RenderResponse renderResponse = (RenderResponse) pageContext.findAttribute("renderResponse");
            ResourceRequest resourceRequest = (ResourceRequest) pageContext.findAttribute("resourceRequest");
            ResourceResponse resourceResponse = (ResourceResponse) pageContext.findAttribute("resourceResponse");
            SearchContainerReference searchContainerReference = (SearchContainerReference) pageContext.findAttribute("searchContainerReference");

            out.write('\n');
            out.write('\n');

            // If liferayPortletRequest was not found, this call throws a NullPointerException,
            // which the catch block passes to handlePageException.
            PortletMode portletMode = liferayPortletRequest.getPortletMode();

            WindowState windowState = liferayPortletRequest.getWindowState();

            // The current portlet URL is built from both the request and the response and kept as
            // a string.
            String currentURL = PortletURLUtil.getCurrent(liferayPortletRequest, liferayPortletResponse).toString();

            out.write('\n');
            out.write('\n');
            out.write("\n\n\n\n");
            out.write('\n');
            out.write('\n');
            // Each helper returns true only when its tag asked to skip the page; the service
            // method then stops, so the permission error is rendered only after the header tag
            // allowed it.
            if (renderErrorHeader(pageContext))
                return;
            out.write('\n');
            out.write('\n');
            if (renderPermissionError(pageContext))
                return;

        } catch (Throwable t) {
            // SkipPageException is a normal early stop, so it is ignored. For any other throwable,
            // buffered output is flushed if the response is already committed and discarded
            // otherwise, so a later error page starts with a clean buffer.
            if (!(t instanceof SkipPageException)) {
                if (out != null && out.getBufferSize() != 0)
                    try {
                        if (response.isCommitted()) {
                            out.flush();
                        } else {
                            out.clearBuffer();
                        }
                    } catch (java.io.IOException e) {}
                // If the failure came before the page context existed, the throwable is wrapped in
                // a ServletException instead.
                if (pageContext != null) pageContext.handlePageException(t);
                else throw new ServletException(t);
            }
        } finally {
            // Runs on every path, including the early returns after SKIP_PAGE, so the page context
            // is always handed back to the factory.
            jspFactory.releasePageContext(pageContext);
        }
    }

    /**
     * Gets a handler from errorHeaderTagPool, runs it as a top-level tag and returns it to the
     * pool on both paths; the result is true only when doEndTag returned SKIP_PAGE.
     */
    private boolean renderErrorHeader(PageContext pageContext)
            throws Throwable {
        JspWriter out = pageContext.getOut();
        //  liferay-ui:error-header
        ErrorHeaderTag errorHeaderTag = (ErrorHeaderTag) errorHeaderTagPool.get(ErrorHeaderTag.class);
        errorHeaderTag.setPageContext(pageContext);
        errorHeaderTag.setParent(null);
        errorHeaderTag.doStartTag();
        if (errorHeaderTag.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            errorHeaderTagPool.reuse(errorHeaderTag);
            return true;
        }
        errorHeaderTagPool.reuse(errorHeaderTag);
        return false;
    }

    /**
     * Uses the pool reserved for the exception and message form of the error tag, so a handler
     * from it matches this configuration; it returns true only on SKIP_PAGE, and the handler is
     * returned to the pool on both paths.
     */
    private boolean renderPermissionError(PageContext pageContext)
            throws Throwable {
        //  liferay-ui:error
        ErrorTag errorTag = (ErrorTag) errorMessageExceptionTagPool.get(ErrorTag.class);
        errorTag.setPageContext(pageContext);
        errorTag.setParent(null);
        // The exception class and message key are set before doStartTag, so both are in place when
        // the tag runs.
        errorTag.setException(PrincipalException.class);
        errorTag.setMessage("you-do-not-have-the-required-permissions");
        errorTag.doStartTag();
        if (errorTag.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            errorMessageExceptionTagPool.reuse(errorTag);
            return true;
        }
        errorMessageExceptionTagPool.reuse(errorTag);
        return false;
    }
}
