/*
 * Drives the login page. excute records where to go after login, doHitCode puts a one-time
 * challenge code in the session, and doLogin limits attempts per client IP, checks the request's
 * code against the challenge with AuthUtil.valiOtpCode, then passes the password check to
 * Services.doLogin and sets a token cookie and session permissions. Attempt counts live in the
 * static VECTOR, guarded by synchronizing on it, and a timer task prunes stale entries every
 * second. doHitCode must come before each doLogin, because doLogin consumes the session code.
 */
package com.task.system.sso_login;

import com.bridabex.annotation.SN_Alias;
import com.bridabex.api.SN;
import com.bridabex.auth.AuthUtil;
import com.bridabex.common.StatusUtil;
import com.bridabex.context.ContextHolderSN;
import com.bridabex.db.DBUtil;
import com.bridabex.engine.PageEngine;

import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 登录处理类
 */

@SN_Alias("system")
public class Task extends PageEngine {
    private static final String HIT_CODE="HIT_CODE";
    /**
     * Per-IP attempt records shared by all instances, while VECTOR_tmp is scratch space for the
     * pruning pass.
     */
    private static final Vector<LoginInfo> VECTOR=new Vector<LoginInfo>();
    private static final Vector<LoginInfo> VECTOR_tmp=new Vector<LoginInfo>();
    private static final Timer timer = new Timer();//定时器
    public Task(){
        // Each constructed Task schedules its own pruning task on the shared static timer,
        // starting now and repeating every 1000 ms.
        timer.scheduleAtFixedRate(new TimerTask()
        {
            long count=0;
            @Override
            public void run(){
                long now=System.currentTimeMillis();
                synchronized(VECTOR){
                    VECTOR_tmp.clear();
                    for(LoginInfo loginInfo:VECTOR){
                        long lasttime=loginInfo.getLasttime();
                        // An entry survives while its last accepted attempt is at most 300000 ms
                        // (five minutes) old, and dropping it restores the full ten attempts for
                        // that IP.
                        if(now-lasttime<=5*60*1000){
                            VECTOR_tmp.add(loginInfo);
                        }
                    }
                    VECTOR.clear();
                    VECTOR.addAll(VECTOR_tmp);
                }
                if(VECTOR_tmp.isEmpty()){
                    return;
                }
                if(count++%100==0){
                    logger.info("登录次数功能检测中。。。");
                }
            };
        },new Date(),1000);
        logger.debug("开启登录次数功能检测");
    }
    @Override
    public Object excute(HttpServletRequest request, HttpServletResponse response) {
        //解析goto参数，设置登录后的跳转地址
        try {
            String goto_=this.getParam(request, "goto");
            if(com.bridabex.common.StringUtils.isNotEmpty(goto_)){
                // The goto value is decoded by AuthUtil.getContent and only the part before "---"
                // is kept; for example, a decoded "/home---x" gives gotoUrl "/home". On any
                // failure the session is invalidated, but the index page is still returned.
                String path=com.bridabex.auth.AuthUtil.getContent(goto_);
                request.setAttribute("gotoUrl", path.split("---")[0]);
            }
        } catch (Exception e) {
            e.printStackTrace();
            request.getSession().invalidate();
        }
        return page("index");
    }
    
  //给登录页面提供一个挑战码
    public Object doHitCode(HttpServletRequest request, HttpServletResponse response){
        // Takes the four characters after "0." of a random double; for example, 0.73914… gives
        // "7391".
        String hit_code=(""+Math.random()).substring(2,6);
        request.getSession().setAttribute(HIT_CODE, hit_code);
        return this.message_success(hit_code);
    }
    /**
     * Counts every call per IP, whatever its later outcome. A new IP gets an entry with 9 attempts
     * left, and a known IP has its count read and then decremented. Traced through: calls one to
     * ten read 10, 9, …, 1 and pass, and the eleventh reads 0 and throws. The wait shown is 300
     * minus the seconds since the last accepted attempt, so an attempt 120 s ago gives 180.
     */
    private LoginInfo vali_login_times(String ip) throws Exception{
        int login_count=10;
        long now=System.currentTimeMillis();
        LoginInfo login=new LoginInfo(ip,login_count-1,now);
        boolean has=false;
        synchronized(VECTOR){
            for(LoginInfo loginInfo:VECTOR){
                if(!ip.equals(loginInfo.getIp())){
                    continue;
                }
                login_count=loginInfo.getCount();
                loginInfo.setCount(login_count-1);
                login=loginInfo;
                has=true;
                break;
            }
            if(!has){
                logger.debug("第一次登录");
                VECTOR.add(login);
            }
        }
        if(login_count<=0){
            throw new Exception("错误次数太多，请在"+(5*60-(now-login.getLasttime())/1000)+"秒后在尝试");
        }
        // Only accepted attempts refresh lasttime, so a locked-out IP is pruned five minutes after
        // its last accepted attempt.
        login.setLasttime(now);
        return login;
    }
    
    //登录逻辑
    @SN_Alias("登录")
    public Object doLogin(HttpServletRequest request, HttpServletResponse response){
        String u=this.getParam(request, "u");//登录名
        String p=getParam(request, "p");//密码
        String code=this.getParam(request, "code");
        String second=this.getParam(request, "second");
        Bean bean=new Bean();
        bean.setU(u);
        bean.setP(p);
        String hit_code=request.getSession().getAttribute(HIT_CODE)+"";
        // The challenge code is removed before any check, so each code serves for one attempt,
        // whether it passes or fails.
        request.getSession().removeAttribute(HIT_CODE);
        logger.info("用户"+"["+u+"]code[:"+code+"]hit_code:["+hit_code+"]登录");
        String ip=request.getRemoteAddr();
        bean.setIp(ip);
        try {
            // A missing or non-numeric second leaves the expiry unset by this request.
            bean.setExpire(Long.parseLong(second));
        } catch (Exception e) {
        }
        LoginInfo login=null;
        //5分钟只有10次机会
        try {
            // The attempt limit runs before the code checks, so failed challenge or code checks
            // also use up attempts.
            login=vali_login_times(ip);
        } catch (Exception e) {
            return this.message_error(e.getMessage());
        }
        if(login==null){
            return this.message_error("系统异常！");
        }
        
        if(com.bridabex.common.StringUtils.isEmpty(hit_code)){
            return this.message_error("挑战码不可用,本次剩余尝试次数："+login.getCount());
        }
        if(com.bridabex.common.StringUtils.isEmpty(code)){
            return this.message_error("验证码不能为空,本次剩余尝试次数："+login.getCount());
        }
        if(!AuthUtil.valiOtpCode(u, p, code,hit_code)){
            return this.message_error("验证码认证失败,本次剩余尝试次数："+login.getCount());
        }

        SN sn=ContextHolderSN.getContext();
        DBUtil dbUtil=sn.getDbUtil();
        try {
            String token=Services.doLogin(sn,bean);
            // The new token is stored on the user row and sent as a cookie at path "/" whose max
            // age is the expiry cast to int.
            String sql="update sn_sys_user set token_ =? where login_name_=? ";
            dbUtil.execute(sql, new Object[]{token,bean.getU()});
            Cookie cookie=new Cookie(StatusUtil.getTokenCookieName(), token);
            cookie.setMaxAge((int)(bean.getExpire()));
            cookie.setPath("/");
            response.addCookie(cookie);
            try {
                HashMap<String, Object> authList = Services.getAuthList(dbUtil,bean.getUser_id());
                request.getSession().setAttribute("auth", authList);
                return this.message_success(authList);
            } catch (Exception e) {
               logger.error("LOGIN_getAuthList_ERROR",e);
            }
            return this.message_success("");
        } catch (Exception e) {
            e.printStackTrace();
            return this.message_error(e.getMessage());
        }finally{
            sn.close();
        }

    }
    
    @Override
    public void init() {
        super.init();
    }
    /**
     * Attempt record for one IP: count holds the attempts left, and lasttime holds the millisecond
     * time of the last accepted attempt.
     */
    class LoginInfo
    {
        private String ip;
        public LoginInfo(String ip,int count,long lasttime)
        {
            this.count=count;
            this.ip=ip;
            this.lasttime=lasttime;
        }
        public String getIp()
        {
            return ip;
        }
        public void setIp(String ip)
        {
            this.ip=ip;
        }
        private int count=0;
        public int getCount()
        {
            return count;
        }
        public void setCount(int count)
        {
            this.count=count;
        }
        public long getLasttime()
        {
            return lasttime;
        }
        public void setLasttime(long lasttime)
        {
            this.lasttime=lasttime;
        }
        long lasttime=0;
        
    }
}
