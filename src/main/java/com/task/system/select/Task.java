/*
 * Serves dropdown options. It reads a table, a code column, a name column and a map of equality
 * conditions from the request, builds a distinct select over them, and returns each row as a
 * code/name Field_Option. Table and column names go into the SQL text, so the query runs only if
 * every name passes isSafeName and isRefColumns finds each column declared by some Form's
 * Field_Ref for that table. The context's session is closed in the finally block.
 */
package com.task.system.select;

import com.bridabex.PackageScanner.PackageScanner;
import com.bridabex.api.SN;
import com.bridabex.api.form.SupperForm;
import com.bridabex.context.ContextHolderSN;
import com.bridabex.db.Field;
import com.bridabex.db.Field_Option;
import com.bridabex.db.Field_Query;
import com.bridabex.db.Field_Ref;
import com.bridabex.engine.PageEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.regex.Pattern;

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
        // Starting with "where 1=1" lets every condition be appended the same way as " and key
        // =?", and each condition value is bound as a parameter in the same order as its key.
        String sql="select distinct "+code_Field+" as code,"+name_Field+" as name from "+table+" where 1=1 ";
        ArrayList<Object> param=new ArrayList<Object>();
        Iterator<String> it = condition.keySet().iterator();  
        while (it.hasNext()) {  
            String key = it.next(); 
            // Keys are checked here, but the result is acted on only at the check inside the try,
            // before any query runs.
            safe=safe&&isSafeName(key);
            sql+=" and "+key+" =?";
            param.add(condition.get(key));
        }  
       
        try {
            ArrayList<String> columns=new ArrayList<String>(condition.keySet());
            columns.add(code_Field);
            columns.add(name_Field);
            // The code and name columns join the condition keys, so the request passes only if
            // some Form's Field_Ref names this table together with all of those columns.
            if(!safe||!isRefColumns(table,columns)){
                return this.message_error("参数不合法");
            }
            ArrayList<HashMap<String,Object>> query=sn.getDbUtil().query(sql, param.toArray(),0,0);
            for(HashMap<String,Object> hashMap:query){
                // Rows are read by the upper-case aliases CODE and NAME, and a missing value
                // becomes the text "null" through string concatenation.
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

    //且只允许各模块Form的字段引用(Field_Ref)所引用的表及其代码、名称、条件列
    private static boolean isRefColumns(String table,ArrayList<String> columns) throws Exception{
        HashSet<String> refColumns=new HashSet<String>();
        // On every call, each class under com.task whose file matches Form.class is loaded and
        // instantiated, and the Field_Refs of both its fields and its query fields are gathered.
        for(String name:new PackageScanner("com.task", Pattern.compile("\\S*\\.Form\\.class")).getFileList()){
            SupperForm form=(SupperForm) Class.forName(name.substring(0, name.length()-".class".length())).newInstance();
            ArrayList<Field_Ref> refs=new ArrayList<Field_Ref>();
            for(Field field:form.getFields()){
                refs.add(field.getField_Ref());
            }
            for(Field_Query field:form.getFields_Query()){
                refs.add(field.getField_Ref());
            }
            for(Field_Ref ref:refs){
                if(ref!=null&&table.equalsIgnoreCase(ref.getTable())){
                    refColumns.add(ref.getCode_Field().toUpperCase());
                    refColumns.add(ref.getName_Field().toUpperCase());
                    for(String key:ref.getCondition().keySet()){
                        refColumns.add(key.toUpperCase());
                    }
                }
            }
        }
        // Both sides are upper-cased, so the comparison ignores case: for example, user_id_
        // matches a declared USER_ID_.
        for(String column:columns){
            if(!refColumns.contains(column.toUpperCase())){
                return false;
            }
        }
        return true;
    }
   
}
