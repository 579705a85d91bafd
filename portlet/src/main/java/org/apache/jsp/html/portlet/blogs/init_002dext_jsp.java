/*
 * Serves a page that writes no body. _jspService only sets the content type, obtains a page
 * context and its writer, and releases the page context in finally. Failures take the usual path:
 * flush or clear the buffer, then hand the Throwable to handlePageException. No tag pools are
 * held, so _jspDestroy has nothing to release.
 */
package org.apache.jsp.html.portlet.blogs;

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
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.tomcat.InstanceManager;

public final class init_002dext_jsp
  extends HttpJspBase
  implements JspSourceDependent
{
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Never assigned here, so getDependants returns null.
   */
  private static java.util.Map<String,Long> _jspx_dependants;
  private ExpressionFactory _el_expressionfactory;
  private InstanceManager _jsp_instancemanager;

  public Map<String, Long> getDependants()
  {
    return _jspx_dependants;
  }

  public void _jspInit()
  {
    this._el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    this._jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {}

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

    try
    {
      // No charset is set, only the media type.
      response.setContentType("text/html");
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      application = pageContext.getServletContext();

      config = pageContext.getServletConfig();
      session = pageContext.getSession();

      out = pageContext.getOut();
      _jspx_out = out;
    }
    catch (Throwable t)
    {
      // SkipPageException ends the request without error handling.
      if ((t instanceof SkipPageException)) {
        return;
      }
      out = _jspx_out;
      // If the response is committed, the buffer is flushed. Otherwise it is discarded before
      // error handling.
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
      // A null page context means creation failed, so the Throwable is wrapped in a
      // ServletException.
      if (pageContext != null) {
        pageContext.handlePageException(t);
      } else {
        throw new ServletException(t);
      }
    }
    finally
    {
      _jspxFactory.releasePageContext(pageContext);
    }
  }
}
