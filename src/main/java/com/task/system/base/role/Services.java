/*
 * Empty SupperServices subclass for roles; it adds no queries of its own.
 */
package com.task.system.base.role;

import com.bridabex.services.SupperServices;

public class Services extends SupperServices {

}
