package com.ixvovan.game.bean;

public class LastVersion {
	public int    result;         // 查询结果
	public String versionName;   //	最新版本的名称
	public String comment;       //	最新版本的备注信息
	public String versionCode;   //	最新版本的标识
	public String url;           //	最新版本的下载URL
	public String obbVersionCode; //   最新版本的obb版本号
}
