/*
 * Supplies the Samsung flavor of the base application: it reports ApplicationFlavor.Samsung,
 * registers three Knox and device-admin states with UpdateQueueViewModel, installs a fresh
 * ComponentOperationTaskFactory after base startup has run, and drops device admin privileges
 * before the base uninstall.
 */
package com.dalrimex.appmanager;

import android.content.Context;

import app.core.BaseApplication;
import app.viewmodel.UpdateQueueViewModel;
import app.tasks.ComponentOperationTaskFactory;

import com.dalrimex.appmanager.activities.DeviceAdminActivity;
import com.dalrimex.appmanager.activities.KnoxLicenseActivity;
import com.dalrimex.appmanager.activities.KnoxSupportActivity;
import com.dalrimex.appmanager.models.ApplicationFlavor;

/**
 * This class defines the Samsung application.
 *
 */
public class SamsungApplication extends BaseApplication {
	
	@Override
	public ApplicationFlavor getFlavor() {
		return ApplicationFlavor.Samsung;
	}
	
	@Override
	public void initComponents() {
		/* Register more components. */
		UpdateQueueViewModel.register(KnoxSupportActivity.createSupportState());
		UpdateQueueViewModel.register(DeviceAdminActivity.createAdminCheck());
		UpdateQueueViewModel.register(KnoxLicenseActivity.createLicenseState());
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		/* Replace the default task factory. */
		ComponentOperationTaskFactory.setInstance(new ComponentOperationTaskFactory());
	}
	
	@Override
	public void uninstallApp(final Context context) {
		/* Disable device admin. */
		if(DeviceAdminActivity.isAdminActive(this)) {
			// Android will not uninstall an app that is still an active device administrator, so
			// privileges are removed first. When admin is already inactive, the base uninstall
			// runs directly.
			DeviceAdminActivity.removeAdminPrivileges(this);
		}
		super.uninstallApp(context);
	}
}
