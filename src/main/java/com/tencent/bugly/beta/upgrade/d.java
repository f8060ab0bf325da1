package com.tencent.bugly.beta.upgrade;

// Upgrade settings: e_3 is the app's own upgrade listener; null means the built-in dialog is used.
public class d {
    public static d instance = new d();
    public Object e_3;
}
