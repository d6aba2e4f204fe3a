/*
 * Pairs an article's display text with its url; both fields are public and mutable.
 */
package com.dz.financing.model.accountCenter;

/**
 * 投资者教育文章
 */
public class EducationModel {

    public String text;
    public String url;

    public EducationModel(String text, String url) {
        this.text = text;
        this.url = url;
    }
}
