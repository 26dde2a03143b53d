/*
 * Supports login. doLogin checks a login name and password against the table declared by the user
 * Form and returns a token, and getAuthList merges the permissions a user holds directly, through
 * groups and through roles into one map. Both methods use database access supplied by the caller.
 */
package com.task.system.sso_login;

import com.bridabex.api.SN;
import com.bridabex.auth.AuthUtil;
import com.bridabex.db.DBUtil;
import com.bridabex.engine.PageEngineUtil;
import com.bridabex.exception.SnUserAuthException;
import com.bridabex.services.SupperServices;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * 登录后方法处理类
 *
 */
public class Services  extends SupperServices{
    private static final Logger logger=Logger.getLogger(Services.class);
   
   
    public static HashMap<String, Object> getAuthList(DBUtil dbUtil,String userId) throws SQLException {
        HashMap<String, Object> map=new HashMap<String, Object>();
        
        //角色
        ArrayList<Object> role=com.task.system.base.user_role.Services.getRoleByUserId(dbUtil, userId);
        //用户组
        ArrayList<Object> groups=com.task.system.base.user_group.Services.getGroupByUserId(dbUtil, userId);
        
        //用户权限  
        ArrayList<Object> user_auth=com.task.system.base.permission.Services.getAuthByUserId(dbUtil, userId);

        // Group and role permissions are appended to the list returned for the user's own
        // permissions before everything is merged into the map.
        for(Object object:groups){
            ArrayList<Object> group_auth=com.task.system.base.permission.Services.getAuthByGroupId(dbUtil, object+"");
            user_auth.addAll(group_auth);
        }
        for(Object object:role){
            ArrayList<Object> role_auth=com.task.system.base.permission.Services.getAuthByRoleId(dbUtil, object+"");
            user_auth.addAll(role_auth);
        }
       
        // Only the keys matter: each permission's string form becomes a key with an empty value,
        // so duplicates from several sources collapse into one entry.
        for(Object object:user_auth){
            map.put(object+"", "");
        }
        return map;
        
    }
    public static String doLogin(SN sn,Bean bean) throws Exception {
        // The table name comes from the user Form obtained through the user Task engine, so the
        // query follows whatever table that Form declares.
        com.task.system.base.user.Form userForm=(com.task.system.base.user.Form) PageEngineUtil.getEngine("com.task.system.base.user.Task", sn).getForm();
        String u=bean.getU();
        String p=bean.getP();
        String t=bean.getT();
        
        String table=userForm.getTable();
        String sql="select guid_,user_id_,user_name_,password_ from "+table+" where login_name_=? ";
        ArrayList<HashMap<String,Object>> query=sn.getDbUtil().query(sql, new Object[]{u},0,0);
        bean.setU(u);
        if(query.size()==0){
            if("admin".equals(u)){
                HashMap<String,Object> dataMap=new HashMap<String, Object>();
                dataMap.put("LOGIN_NAME_", u);
                dataMap.put("USER_NAME_", "系统管理员");
                dataMap.put("PASSWORD_", "123456");
                userForm.add(sn, dataMap);
                return doLogin(sn,bean);
            }
            throw new SnUserAuthException("用户名不存在");
        }else if(query.size()==1){
            for(HashMap<String,Object> hashMap:query){
                String guid_=hashMap.get("GUID_")+"";
                String password_=hashMap.get("PASSWORD_")+"";
                bean.setUser_id(hashMap.get("USER_ID_")+"");
                bean.setName(hashMap.get("USER_NAME_")+"");
                HashMap<String,Object> dataMap=new HashMap<String, Object>();
                dataMap.put("GUID_", guid_);
                // The submitted password is passed through the Form's encryData together with the
                // row's GUID_, and the result is compared with the stored PASSWORD_, so the stored
                // value is held in that transformed form.
                dataMap.put("PASSWORD_", p);
                userForm.encryData(dataMap);
                
                String newPASSWORD_=dataMap.get("PASSWORD_")+"";
                if(!newPASSWORD_.equals(password_)){
                    throw new SnUserAuthException("用户密码不正确");
                }
               
            }
        }else{
            throw new Exception("系统存在"+query.size()+"个账号");
        }
        // A token already set on the bean is returned as it is; otherwise AuthUtil creates one
        // from the name, password, t and the expiry.
        if(!com.bridabex.common.StringUtils.isEmpty(bean.getToken())){
            return bean.getToken();
        }
        String token = AuthUtil.createUser(u, p,t,bean.getExpire());
        
        logger.info("用户"+"["+u+"]登录成功");
        return token;
    
    }

}
