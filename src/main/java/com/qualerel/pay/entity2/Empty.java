package com.qualerel.pay.entity2;

/**
 * @description 空对象
 */

public class Empty {
}
