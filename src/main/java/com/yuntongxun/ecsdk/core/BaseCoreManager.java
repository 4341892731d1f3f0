package com.yuntongxun.ecsdk.core;

/**
 * Base of the SDK's managers: each works through the services of its CoreManager.
 */
public abstract class BaseCoreManager {
	/**
	 * This stays null until setCoreManager is called.
	 */
	protected CoreManager coreManager;

	public void setCoreManager(CoreManager coreManager) {
		this.coreManager = coreManager;
	}
}
