/*
 * Empty class in the model package, declaring no fields or methods.
 */
package com.task.model;

public class MODEL {

}
