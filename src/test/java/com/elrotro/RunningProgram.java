package com.elrotro;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationLogger;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.elrotro.androidGdx.BaseLauncher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/** The program, started once per test run as its start command does, with test steps run on its render thread. */
public class RunningProgram
{
    /** What the program logged, as "tag: message". */
    public static final List<String> LOG = Collections.synchronizedList(new ArrayList<String>());

    public static synchronized void start() throws Exception
    {
        if (Gdx.app != null)
        {
            return;
        }
        Thread thread = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                BaseLauncher.main(new String[] { "shizi", "assets/", "1001", "SZ" });
            }
        });
        thread.setDaemon(true);
        thread.start();
        while (Gdx.app == null)
        {
            Thread.sleep(50);
        }
        onRender(new Callable<Void>()
        {
            @Override
            public Void call()
            {
                Gdx.app.setApplicationLogger(new Lwjgl3ApplicationLogger()
                {
                    @Override
                    public void log(String tag, String message)
                    {
                        LOG.add(tag + ": " + message);
                        super.log(tag, message);
                    }
                });
                return null;
            }
        });
    }

    public static <T> T onRender(Callable<T> step) throws Exception
    {
        FutureTask<T> task = new FutureTask<T>(step);
        Gdx.app.postRunnable(task);
        return task.get(60, TimeUnit.SECONDS);
    }

    /** The program's screen; call on the render thread. */
    public static Screen screen()
    {
        return ((Game) Gdx.app.getApplicationListener()).getScreen();
    }

    /** Touches the actor at x,y of its own, through its stage, as a finger does; call on the render thread. */
    public static void click(Actor actor, float x, float y)
    {
        Stage stage = actor.getStage();
        Vector2 point = stage.stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(x, y)));
        stage.touchDown((int) point.x, (int) point.y, 0, 0);
        stage.touchUp((int) point.x, (int) point.y, 0, 0);
    }
}
