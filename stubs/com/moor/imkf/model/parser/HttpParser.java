package com.moor.imkf.model.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.moor.imkf.model.entity.CardInfo;

/**
 * Part of the small working replacement of the customer-service chat SDK (stubs/).
 */
public class HttpParser {
    /** The card that JsonBuild.getCardInfo wrote, or null when there is none. */
    public static CardInfo getCardInfo(String json, int type) {
        JSONObject card = JSON.parseObject(json);
        if (card == null) {
            return null;
        }
        return new CardInfo(card.getString("icon"), card.getString("title"), card.getString("name"),
                card.getString("concent"), card.getString("url"));
    }
}
