package com.first.youmishenghuo.home.bean;

import java.io.Serializable;

/**
 * WeChat's /sns/userinfo reply. Serializable, as the app keeps it under "wechat_user" for
 * BindPhoneActivity.
 */
public class WeChatUserinfo implements Serializable {

    /**
     * No serialVersionUID is declared. Adding or removing a field changes the default one, and
     * copies stored earlier then fail to read back.
     */
    private String openid;
    private String unionid;
    private String nickname;
    private String headimgurl;

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }
}
