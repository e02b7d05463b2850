/*
 * Contact with a name, a mobile number and a set of phone numbers.
 */
package com.ly.fn.ins.android.webview.entity.webUser.contacts;

import java.util.Set;

public class Contact2 {
    public String contactName;
    public String mobile;
    public Set<String> phones;
}
