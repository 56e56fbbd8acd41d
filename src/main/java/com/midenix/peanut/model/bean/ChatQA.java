package com.midenix.peanut.model.bean;

/**
 * A question message (type -501), carried as JSON in the message content: q is the question,
 * a the answers to pick from and r the reply to send, where "#answer#" stands for the chosen
 * answer.
 */
public class ChatQA {

    private String q;
    private String[] a;
    private String r;

    public ChatQA() {
    }

    public String getQ() {
        return q;
    }

    public String[] getA() {
        return a;
    }

    public String getR() {
        return r;
    }
}
