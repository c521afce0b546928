// Stand-in for UMeng Share's UMWeb (com.umeng.socialize, a closed SDK not served here): a web link card to share.
package com.umeng.socialize.media;

public class UMWeb {
    public UMWeb(String url) {
    }

    /**
     * These setters keep nothing, unlike the UMeng SDK's UMWeb, which carries the title, thumbnail
     * and description into the shared card.
     */
    public void setTitle(String title) {
    }

    public void setThumb(UMImage thumb) {
    }

    public void setDescription(String description) {
    }
}
