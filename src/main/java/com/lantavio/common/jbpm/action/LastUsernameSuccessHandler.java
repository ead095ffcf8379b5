/*
 * After a successful login, stores the authenticated name in the HTTP session, then hands off to
 * Spring Security's saved-request redirect.
 */
package com.lantavio.common.jbpm.action;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.security.core.Authentication;
import org.springframework.security.web.authentication.SavedRequestAwareAuthenticationSuccessHandler;

/**
 * 登录成功后把登录名放入会话属性 SPRING_SECURITY_LAST_USERNAME，供 JbpmAction 读取
 */
public class LastUsernameSuccessHandler extends SavedRequestAwareAuthenticationSuccessHandler
{
    @Override
    public void onAuthenticationSuccess(HttpServletRequest request,
	    HttpServletResponse response, Authentication authentication)
	    throws ServletException, IOException
    {
	// Set before super is called, because super sends the redirect. The key must match what
	// session readers use, and JbpmActionTest seeds the same key.
	request.getSession().setAttribute("SPRING_SECURITY_LAST_USERNAME",
		authentication.getName());
	super.onAuthenticationSuccess(request, response, authentication);
    }
}
