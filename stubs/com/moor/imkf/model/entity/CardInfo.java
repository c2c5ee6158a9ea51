package com.moor.imkf.model.entity;

/**
 * Part of the small working replacement of the customer-service chat SDK (stubs/): a goods card.
 */
public class CardInfo {
    public String icon;
    public String title;
    public String name;
    public String concent;
    public String url;

    public CardInfo(String icon, String title, String name, String concent, String url) {
        this.icon = icon;
        this.title = title;
        this.name = name;
        this.concent = concent;
        this.url = url;
    }
}
