/*
 * Request bean holding image width and height plus the isMore and isCreateN int flags. Callers set
 * the width through setWith and read it through getWith, not through setWidth or getWidth.
 */
package com.midenix.peanut.model.request;

public class GetPairListRequest {
 private int width;
 private int height;
 private int isMore;
 private int isCreateN;
 
public int getHeight() {
	return height;
}
public void setHeight(int height) {
	this.height = height;
}
 
public int getWith() {
	return width;
}
public void setWith(int with) {
	this.width = with;
}

public int getIsMore() {
	return isMore;
}
public void setIsMore(int isMore) {
	this.isMore = isMore;
}
public int getIsCreateN() {
	return isCreateN;
}
public void setIsCreateN(int isCreateN) {
	this.isCreateN = isCreateN;
}
 
 
 
}
