/*
 * Defines the 首页 form, which only sets its name in the base-info step; the field, compute and
 * display steps add nothing.
 */
package com.task.system.portal;

import com.bridabex.api.form.SupperForm;

/**
 * 首页
 */
public class Form extends SupperForm {

   
    @Override
    public void buildBaseInfo() {
        this.setName("首页");
    }
   

    @Override
    public void buildField() {
      
    }

   

    @Override
    public void buildFieldCompute() {
      
    }

    @Override
    public void buildFieldDisplay() {
       
    }
   
}
