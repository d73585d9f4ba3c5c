package com.orange.advertisement.core.config;

/**
 * 动态下载的平台配置，这里可以关闭动态平台下载
 * 
 * 
 */
public class DynamicLibraryConfig {

	/**
	 * 是否打开
	 */
	public boolean enabled;

	/**
	 * 类库版本
	 */
	public int libraryVersion;

	/**
	 * 平台版本
	 */
	public int platformVersion;

	/**
	 * 动态平台jar包下载的地址
	 */
	public String libraryPath;

	/**
	 * 下载dex文件的md5值，用于校验
	 */
	public String dexMd5;

}
