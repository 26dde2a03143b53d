/*
 * Empty interface with no members.
 */
package com.bridabex;

public interface SupperI {

}
