package com.bean;

import org.cj.b.BaseBean;

import java.io.Serializable;

/**
 * Stores a last id and a points value as strings; CXMessage keeps instances of it in CacheStore
 * under the message point keys.
 */
public class PointRecord extends BaseBean implements Serializable{
    private static final long serialVersionUID = 1L;
    private String lastId = "";
    private String points = "";
	public String getLastId() {
		return lastId;
	}
	public void setLastId(String lastId) {
		this.lastId = lastId;
	}
	public String getPoints() {
		return points;
	}
	public void setPoints(String points) {
		this.points = points;
	}
}
