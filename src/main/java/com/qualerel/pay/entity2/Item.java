/*
 * Mutable holder for a single public string value, with an explicit no-argument constructor.
 */
package com.qualerel.pay.entity2;

public class Item {
    public Item(){}
    public String value;

}
