/*
 * Interface with no members.
 */
package com.bridabex.api.bean;

public interface SupperFormBeanI  { 

}
