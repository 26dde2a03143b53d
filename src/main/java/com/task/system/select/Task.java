package com.task.system.select;

import com.bridabex.api.SN;
import com.bridabex.context.ContextHolderSN;
import com.bridabex.db.Field_Option;
import com.bridabex.engine.PageEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 
 * 下拉选项查询
 */
public class Task extends PageEngine {
    @Override
    public Object doList(HttpServletRequest request, HttpServletResponse response) {
        SN sn=ContextHolderSN.getContext();
        ArrayList<Field_Option> field_Options=new ArrayList<Field_Option>();
        String table=this.getParam(request, "table");
        String code_Field=this.getParam(request, "code_Field");
        String name_Field=this.getParam(request, "name_Field");
        HashMap<String,String> condition=getParamMap(request, "condition");
        boolean safe=isSafeName(table)&&isSafeName(code_Field)&&isSafeName(name_Field);
        String sql="select distinct "+code_Field+" as code,"+name_Field+" as name from "+table+" where 1=1 ";
        ArrayList<Object> param=new ArrayList<Object>();
        Iterator<String> it = condition.keySet().iterator();  
        while (it.hasNext()) {  
            String key = it.next(); 
            safe=safe&&isSafeName(key);
            sql+=" and "+key+" =?";
            param.add(condition.get(key));
        }  
       
        try {
            if(!safe){
                return this.message_error("参数不合法");
            }
            ArrayList<HashMap<String,Object>> query=sn.getDbUtil().query(sql, param.toArray(),0,0);
            for(HashMap<String,Object> hashMap:query){
                field_Options.add(new Field_Option(hashMap.get("CODE")+"",hashMap.get("NAME")+""));
            }
        } catch (Exception e) {
            return this.message_error(e.getMessage());
        }finally{
            sn.close();
        }
        return this.message_success(field_Options);
    }

    //表名、字段名只能直接拼接进SQL，只允许字母、数字、下划线和点
    private static boolean isSafeName(String name){
        return name!=null&&name.matches("[A-Za-z0-9_.]+");
    }
   
}
