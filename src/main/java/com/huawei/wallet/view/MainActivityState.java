/*
 * Holds the main page's lifecycle and mode flags as public booleans that callers can read directly
 * or change through the setters. Resume goes through handleResume, which updates resumed,
 * foreground and paused together and then tells the caller whether the finishing flag means the
 * resume work should stop. The finishing flag has two setters, and isExiting combines it with the
 * exit request. No method synchronizes, so callers on different threads get no ordering guarantee
 * between flag writes and reads.
 */
package com.huawei.wallet.view;

import com.huawei.wallet.commonbase.log.LogC;

class MainActivityState
{
    public boolean paused;

    public boolean resumed;

    public boolean initialized;

    public boolean firstLaunch;

    public boolean foreground;

    public boolean finishing;

    /**
     * The state starts as a first launch with resumed, initialized, paused and finishing false;
     * foreground and the fields declared further down keep Java's default of false.
     */
    public MainActivityState()
    {
        this.resumed = false;
        this.initialized = false;
        this.firstLaunch = true;
        this.paused = false;
        this.finishing = false;
    }

    public boolean isPaused()
    {
        return this.paused;
    }

    public boolean isFinishing()
    {
        return this.finishing;
    }

    public boolean isFirstLaunch()
    {
        return this.firstLaunch;
    }

    public boolean isForeground()
    {
        return this.foreground;
    }

    public boolean isInitialized()
    {
        return this.initialized;
    }

    public boolean isResumed()
    {
        return this.resumed;
    }

    /**
     * Marks the activity as resumed; returns true when it is finishing and the resume work should be skipped.
     */
    public boolean handleResume()
    {
        // All three flags change before the finishing check, so a resume that gets skipped still
        // leaves the page marked resumed, in the foreground and not paused.
        setResumed(true);
        setForeground(true);
        setPaused(false);
        if(!isFinishing())
            return false;
        LogC.info("MainActivityState", "MainActivity is finishing, need not execute onResume()!", false);
        return true;
    }

    public void setPaused(boolean a1)
    {
        this.paused = a1;
    }

    public void setFinishing(boolean a1)
    {
        this.finishing = a1;
    }

    public void setFirstLaunch(boolean a1)
    {
        this.firstLaunch = a1;
    }

    public void setForeground(boolean a1)
    {
        this.foreground = a1;
    }

    public void setInitialized(boolean a1)
    {
        this.initialized = a1;
    }

    public void setResumed(boolean a1)
    {
        this.resumed = a1;
    }

    public boolean exitApp;

    public boolean logout;

    public boolean restored;

    public boolean started;

    public boolean isExitApp()
    {
        return this.exitApp;
    }

    public void setExitApp(boolean exitApp)
    {
        this.exitApp = exitApp;
    }

    /** True once the app exit is requested or the activity is finishing. */
    public boolean isExiting()
    {
        // For example, exitApp false with finishing true still returns true, so either request
        // alone counts as exiting.
        return this.exitApp || this.finishing;
    }

    public void setLogout(boolean logout)
    {
        this.logout = logout;
    }

    public void setRestored(boolean restored)
    {
        this.restored = restored;
    }

    public void setStarted(boolean started)
    {
        this.started = started;
    }

    public boolean dataLoaded;
    public boolean fromOobe;
    public boolean ignoreClose;
    public boolean liteMode;
    public boolean isDataLoaded()
    {
        return this.dataLoaded;
    }
    /**
     * Only dataLoaded is set here; every other flag keeps its current value.
     */
    public void initState(boolean dataLoaded)
    {
        this.dataLoaded = dataLoaded;
    }
    public boolean isFromOobe()
    {
        return this.fromOobe;
    }
    public boolean isIgnoreClose()
    {
        return this.ignoreClose;
    }
    public boolean isLiteMode()
    {
        return this.liteMode;
    }
    /** Upgrade results reach the page only while it is in the foreground. */
    public boolean shouldPropagate()
    {
        // This follows the foreground flag, which handleResume sets to true and only setForeground
        // can clear.
        return this.foreground;
    }
    /** A start that another page takes over finishes this activity. */
    public void setStartFinished(boolean startFinished)
    {
        // This writes the same field as setFinishing, so isFinishing, handleResume and isExiting
        // all see the change.
        this.finishing = startFinished;
    }
}
