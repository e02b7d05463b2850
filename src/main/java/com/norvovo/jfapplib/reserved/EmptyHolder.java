package com.norvovo.jfapplib.reserved;

/**
 * 空类
 */
public class EmptyHolder {}
