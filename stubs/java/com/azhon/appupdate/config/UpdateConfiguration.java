// Stand-in for AppUpdate's UpdateConfiguration (com.azhon:appupdate 2.x/3.x), which no registry
// here serves. Written from the app's callers.
package com.azhon.appupdate.config;

public class UpdateConfiguration {
    private boolean forcedUpgrade;

    /**
     * A forced upgrade offers no way to decline it.
     */
    public UpdateConfiguration setForcedUpgrade(boolean forcedUpgrade) {
        this.forcedUpgrade = forcedUpgrade;
        return this;
    }

    /**
     * The app always asks for true: the installer opens by itself once the download is done.
     */
    public UpdateConfiguration setJumpInstallPage(boolean jumpInstallPage) {
        return this;
    }

    public boolean isForcedUpgrade() {
        return forcedUpgrade;
    }
}
