/*
 * A runnable whose only action is writing one fixed debug message through AppUtils.logDebug.
 */
package com.obvolia.tmanager.ui;

import app.fileimport.AppUtils;

import app.strings.StringDecoder;

class LogRunnable implements Runnable
{
	final SettingsFragment settingsFragment;

	LogRunnable(SettingsFragment settingsFragment)
	{
		this.settingsFragment = settingsFragment;
	}

	@Override
	public void run() 
	{
		AppUtils.logDebug(StringDecoder.decode(3650426492244852531L));
	}
}
