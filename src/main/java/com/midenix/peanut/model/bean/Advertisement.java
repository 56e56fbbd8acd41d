package com.midenix.peanut.model.bean;

/**
 * An ad item the recommend list can hold next to users and notes. Nothing fills it in yet, so
 * it carries no data.
 */
public class Advertisement {
}
