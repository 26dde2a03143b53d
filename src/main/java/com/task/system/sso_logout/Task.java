/*
 * Logs a user out by invalidating the servlet session and overwriting the token cookie, whose name
 * comes from StatusUtil, with a placeholder value, zero max age and root path so the browser drops
 * it, then replies with a success message. The other PageEngine overrides do nothing or return
 * null, and deal only returns the same success message without touching the session or the cookie.
 */
package com.task.system.sso_logout;

import com.bridabex.common.StatusUtil;
import com.bridabex.engine.PageEngine;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 注销登录
 */
public class Task extends PageEngine {

    @Override
    public Object excute(HttpServletRequest request, HttpServletResponse response) {
        // Invalidating the session ends the server-side login state even if the browser were to
        // keep the cookie.
        request.getSession().invalidate();
        //清除token cookie
        Cookie cookie = new Cookie(StatusUtil.getTokenCookieName(), "xxxxxxxxxxx");
        // A max age of 0 tells the browser to delete the cookie at once, and the deletion only
        // reaches a cookie with the same name and the path "/".
        cookie.setMaxAge(0);
        cookie.setPath("/");
        response.addCookie(cookie);
        return message_success("注销成功");
    }

    @Override
    public void init() {
    }

    public Object deal(HttpServletRequest request, HttpServletResponse response) {
        return message_success("注销成功");
    }

    @Override
    public void start(HttpServletRequest request) {
    }

    @Override
    public void end(HttpServletRequest request) {
    }

    @Override
    public Object toAdd(HttpServletRequest request, HttpServletResponse response) {
        return null;
    }

    @Override
    public Object doAdd(HttpServletRequest request, HttpServletResponse response) {
        return null;
    }

    @Override
    public Object toUpd(HttpServletRequest request, HttpServletResponse response) {
        return null;
    }

    @Override
    public Object doUpd(HttpServletRequest request, HttpServletResponse response) {
        return null;
    }

    @Override
    public Object toDel(HttpServletRequest request, HttpServletResponse response) {
        return null;
    }

    @Override
    public Object doDel(HttpServletRequest request, HttpServletResponse response) {
        return null;
    }

    @Override
    public Object toView(HttpServletRequest request, HttpServletResponse response) {
        return null;
    }

    @Override
    public Object doView(HttpServletRequest request, HttpServletResponse response) {
        return null;
    }

    @Override
    public Object doList(HttpServletRequest request, HttpServletResponse response) {
        return null;
    }
}
