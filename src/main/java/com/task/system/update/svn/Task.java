/*
 * Declares an empty class with no members.
 */
package com.task.system.update.svn;

public class Task {
}
