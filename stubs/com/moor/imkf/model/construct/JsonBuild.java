package com.moor.imkf.model.construct;

import com.alibaba.fastjson.JSON;
import com.moor.imkf.model.entity.CardInfo;

/**
 * Part of the small working replacement of the customer-service chat SDK (stubs/).
 */
public class JsonBuild {
    public static String getCardInfo(CardInfo cardInfo) {
        return JSON.toJSONString(cardInfo);
    }
}
