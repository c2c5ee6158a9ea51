/*
 * Holds one chat message as public string fields, each starting as the empty string, so unset
 * fields read as "" rather than null. The setters copy their argument unchanged, except setStatus,
 * which rewrites the boolean words into codes.
 */
package com.m7.imkfsdk.bean;

/**
 * 消息数据类
 *
 */
public class BaseMessageBean {
    /**
     * Fields are public, so code can write them directly and skip the status conversion in
     * setStatus.
     */
    public String id = "";
    public String device = ""; // 设备号
    public String message = ""; // 消息
    public String messageType = ""; // 消息类型
    public String platform = "";
    public String sessionId = ""; // 该次会话ID
    public String accessid = "";
    public String createTime = ""; // 创建时间
    public String fromType = ""; // 消息发送类型
    public String status = ""; // "true" 存为 "0"，"false" 存为 "1"
    public String agentExten = ""; // 客服账号
    public String agentName = ""; // 客服昵称
    public String agentIcon = ""; // 客服头像

    public String cardImage = ""; // 瀑布流--图片地址
    public String cardHeader = ""; // 瀑布流--title
    public String cardSubhead = ""; // 瀑布流--详情
    public String cardPrice = ""; // 瀑布流--资费
    public String cardUrl = ""; // 瀑布流--跳转连接

    public String userId = ""; // 用户ID

    /**
     * Like the other plain setters, this stores null as given and replaces the "" default.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setAccessid(String accessid) {
        this.accessid = accessid;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setFromType(String fromType) {
        this.fromType = fromType;
    }

    /**
     * Only the exact lowercase words are converted: "true" becomes "0" and "false" becomes "1".
     * "TRUE", "" and any other text are stored unchanged.
     */
    public void setStatus(String status) {
        if (status != null) {
            if (!"".equals(status)) {
                if ("true".equals(status)) {
                    this.status = "0";
                } else if ("false".equals(status)) {
                    this.status = "1";
                } else {
                    this.status = status;
                }
            } else {
                this.status = status;
            }
        } else {
            // A null argument is kept as null, so readers of status cannot rely on the "" default
            // after this call.
            this.status = status;
        }

    }

    public void setAgentExten(String agentExten) {
        this.agentExten = agentExten;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public void setAgentIcon(String agentIcon) {
        this.agentIcon = agentIcon;
    }

    public void setCardImage(String cardImage) {
        this.cardImage = cardImage;
    }

    public void setCardHeader(String cardHeader) {
        this.cardHeader = cardHeader;
    }

    public void setCardSubhead(String cardSubhead) {
        this.cardSubhead = cardSubhead;
    }

    public void setCardPrice(String cardPrice) {
        this.cardPrice = cardPrice;
    }

    public void setCardUrl(String cardUrl) {
        this.cardUrl = cardUrl;
    }

    /**
     * Plain assignment; the class does not check that userId is non-empty.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }
}
