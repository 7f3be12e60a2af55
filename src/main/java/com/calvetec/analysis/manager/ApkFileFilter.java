/*
 * Accepts a file exactly when AppUpgradeManager.isUpgradeFile returns true for it, so listings
 * keep only those files.
 */
package com.calvetec.analysis.manager;

import java.io.File;
import java.io.FileFilter;

/**
 * File filter that delegates the check to {@link AppUpgradeManager}.
 */
public final class ApkFileFilter implements FileFilter {

    @Override
    public boolean accept(File pathname) {
        return AppUpgradeManager.isUpgradeFile(pathname);
    }

}
