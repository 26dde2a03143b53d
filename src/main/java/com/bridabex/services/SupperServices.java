package com.bridabex.services;

import com.bridabex.Supper;

/**
 * 系统服务
 */
public abstract class SupperServices extends Supper {

}
