// Stand-in for the Umeng share SDK (share service, not rebuilt): the places a share can go.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE
}
