package com.elrotro.androidGdx;

import cn.ayogame.utils.BaseEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.elrotro.market.MainGame;

import java.io.File;
import java.util.HashMap;

/** The start: on the desktop backend, in place of the Android host. */
public class BaseLauncher extends Lwjgl3Application
{
    public BaseLauncher(BaseEvent event)
    {
        super(new MainGame(event), config());
    }

    private static Lwjgl3ApplicationConfiguration config()
    {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("shizi");
        config.setWindowedMode(1280, 720);
        return config;
    }

    /** The running launcher. */
    public static BaseLauncher get()
    {
        return (BaseLauncher) Gdx.app;
    }

    public BaseLauncher app()
    {
        return this;
    }

    public File getCacheDir()
    {
        File dir = new File(System.getProperty("java.io.tmpdir"), "lesson-cache");
        dir.mkdirs();
        return dir;
    }

    /** Stand-in for the share service: logs what would be shared. */
    public void showShareDialog(HashMap<String, Object> params, Runnable onSuccess, Runnable onFailed)
    {
        log("share", "dialog " + params);
    }

    /** Arguments: classId, absPath, uid, classType (PY or SZ). */
    public static void main(String[] args)
    {
        new BaseLauncher(new BaseEvent(args[0], args[1], args[2], BaseEvent.ClassType.valueOf(args[3])));
    }
}
