/*
 * Wraps an HTML fragment in a page sized to the device width, with images shrunk to fit and their
 * aspect ratio kept.
 */
package com.first.youmishenghuo.utils;

/**
 * 把接口返回的 html 片段包成完整页面，图片按屏幕宽度缩放
 */
public class HtmlFormat {

    /**
     * A null htmltext is concatenated as the text null.
     */
    public static String getNewContent(String htmltext) {
        return "<html><head>"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\">"
                + "<style>img{max-width:100%;height:auto;}body{word-wrap:break-word;}</style>"
                + "</head><body>" + htmltext + "</body></html>";
    }
}
