// Stand-in for UMeng Share's SHARE_MEDIA (com.umeng.socialize, a closed SDK not served here): the platforms the app shares to.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    /**
     * Only these four platforms exist in this stub; the UMeng SDK's enum has many more.
     */
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE
}
