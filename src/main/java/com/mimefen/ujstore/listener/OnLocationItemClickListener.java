/*
 * Callback reporting a picked province or city by name and id, or a district by name, each with a
 * flag.
 */
package com.mimefen.ujstore.listener;

/**
 * 文件名：OnLocationItemClickListener.java
 */
public interface OnLocationItemClickListener {

	abstract void provinceClickListener(String proName,int proId,String flag);
	abstract void cityClickListener(String cityName,int cityId,String flag);
	abstract void districtClickListener(String distName,String flag);
}
