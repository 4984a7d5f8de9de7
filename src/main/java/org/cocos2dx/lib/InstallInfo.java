/*
 * A plain data holder for the install record. Each getter returns one field and each setter stores
 * one field as given, with no validation, and a field that is never set stays null.
 */
package org.cocos2dx.lib;

/**
 * The install record kept on the SD card: first install time, reinstall and upgrade counts,
 * the last install's start time and version code.
 */
public class InstallInfo {
    private String firstInstallTime;
    /**
     * Counts are held as strings like every other field, so arithmetic on them needs parsing first
     * and a null count is possible.
     */
    private String reInstallCount;
    private String upgradeCount;
    private String lastInstallStartTime;
    /**
     * Because the version code is held as text, comparing two versions as strings would order 10
     * before 9.
     */
    private String lastInstallVersion;

    public String getFirstInstallTime() {
        return firstInstallTime;
    }

    public void setFirstInstallTime(String firstInstallTime) {
        this.firstInstallTime = firstInstallTime;
    }

    public String getReInstallCount() {
        return reInstallCount;
    }

    public void setReInstallCount(String reInstallCount) {
        this.reInstallCount = reInstallCount;
    }

    public String getUpgradeCount() {
        return upgradeCount;
    }

    public void setUpgradeCount(String upgradeCount) {
        this.upgradeCount = upgradeCount;
    }

    public String getLastInstallStartTime() {
        return lastInstallStartTime;
    }

    public void setLastInstallStartTime(String lastInstallStartTime) {
        this.lastInstallStartTime = lastInstallStartTime;
    }

    public String getLastInstallVersion() {
        return lastInstallVersion;
    }

    public void setLastInstallVersion(String lastInstallVersion) {
        this.lastInstallVersion = lastInstallVersion;
    }
}
