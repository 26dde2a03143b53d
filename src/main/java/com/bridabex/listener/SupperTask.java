/*
 * Abstract Thread subclass with no members of its own; it is the element type queued by
 * SystemTaskContainer.
 */
package com.bridabex.listener;

public abstract class SupperTask extends Thread{
}
