/*
 * Stand-in for the Umeng share SDK (not served by any registry here): only what the library calls.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE
}
