/*
 * Builds a page context for each request and releases it without writing any output, so including
 * this page adds nothing to the response. Errors and cleanup follow the same catch and finally
 * path as the social activity error page.
 */
package org.apache.jsp.html.portlet.social_005factivity;

import java.io.IOException;
import java.util.Map;

import javax.el.ExpressionFactory;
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
import org.apache.tomcat.InstanceManager;

/**
 * Compiled extension hook of the social activity portlet's init page; it renders nothing.
 */
public final class init_002dext_jsp extends HttpJspBase implements JspSourceDependent {
    private static final JspFactory jspFactory = JspFactory.getDefaultFactory();
    /**
     * Never assigned here, so getDependants returns null and no included pages are reported.
     */
    private static Map<String, Long> dependants;

    public Map<String, Long> getDependants() {
        return dependants;
    }
    private ExpressionFactory elExpressionFactory;
    private InstanceManager instanceManager;

    /**
     * Only the expression factory and instance manager are set up, because the page uses no tags
     * and needs no pools.
     */
    public void _jspInit() {
        elExpressionFactory = jspFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
        instanceManager = InstanceManagerFactory.getInstanceManager(getServletConfig());
    }

    /**
     * Empty because _jspInit creates nothing that needs releasing.
     */
    public void _jspDestroy() {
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
            // The content type sets no charset, unlike the error page, which declares UTF-8.
            response.setContentType("text/html");
            pageContext = jspFactory.getPageContext(this, request, response,
                null, true, 8192, true);
            application = pageContext.getServletContext();
            config = pageContext.getServletConfig();
            session = pageContext.getSession();
            out = pageContext.getOut();

        } catch (Throwable t) {
            // Same handling as the error page: SkipPageException is ignored; otherwise buffered
            // output is flushed or cleared, and the throwable goes to handlePageException, or is
            // wrapped in a ServletException when there is no page context.
            if (!(t instanceof SkipPageException)) {
                if (out != null && out.getBufferSize() != 0)
                    try {
                        if (response.isCommitted()) {
                            out.flush();
                        } else {
                            out.clearBuffer();
                        }
                    } catch (java.io.IOException e) {}
                if (pageContext != null) pageContext.handlePageException(t);
                else throw new ServletException(t);
            }
        } finally {
            // Releases the page context on every path, including when getPageContext itself
            // failed.
            jspFactory.releasePageContext(pageContext);
        }
    }
}
