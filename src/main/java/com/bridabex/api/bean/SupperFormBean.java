/*
 * Empty class whose only content is implementing SupperFormBeanI.
 */
package com.bridabex.api.bean;

public class SupperFormBean implements SupperFormBeanI {

}
