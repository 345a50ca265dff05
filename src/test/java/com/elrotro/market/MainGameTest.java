/*
 * Checks which menu screen MainGame opens for each lesson id and class type, on the shared running
 * program. Each check builds a new MainGame on the render thread. It then puts back the global
 * event and chapter manager, which create can replace, so the running menu keeps working for the
 * other tests.
 */
package com.elrotro.market;

import static com.elrotro.RunningProgram.onRender;
import static com.elrotro.RunningProgram.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cn.ayogame.utils.BaseEvent;
import cn.ayogame.utils.BaseEvent.ClassType;
import cn.ayogame.utils.BaseGame;

import com.badlogic.gdx.Screen;
import com.elrotro.RunningProgram;
import com.elrotro.access.MainScreen;
import com.elrotro.access.MainScreen1;
import com.elrotro.access.MainScreen2;
import com.elrotro.pylesson.LessonConfig;
import com.elrotro.widget.ChapterManager;

import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;

public class MainGameTest
{
    @BeforeClass
    public static void start() throws Exception
    {
        RunningProgram.start();
    }

    @Test
    public void startOpensTheShiziMenu() throws Exception
    {
        Screen screen = onRender(new Callable<Screen>()
        {
            @Override
            public Screen call()
            {
                return screen();
            }
        });
        // The program runs with lesson shizi and class type SZ, as RunningProgram starts it.
        assertEquals(MainScreen.class, screen.getClass());
    }

    @Test
    public void theLessonAndClassTypeChooseTheMenu() throws Exception
    {
        assertEquals(MainScreen.class, screenOf("shizi", ClassType.PY).getClass());
        // pylesson's config reads the static level when it is built, so level is set before
        // create. Level 0 gives MainScreen under PY and MainScreen1 under SZ; level 1 gives
        // MainScreen2 under PY.
        LessonConfig.level = 0;
        assertEquals(MainScreen.class, screenOf("pylesson", ClassType.PY).getClass());
        assertEquals(MainScreen1.class, screenOf("pylesson", ClassType.SZ).getClass());
        LessonConfig.level = 1;
        assertEquals(MainScreen2.class, screenOf("pylesson", ClassType.PY).getClass());
        // An unknown lesson id leaves the new game with no screen.
        assertNull(screenOf("nolesson", ClassType.SZ));
    }

    /** The screen that a new game on that lesson opens; the running program's lesson and menu stay. */
    private static Screen screenOf(String classId, ClassType classType) throws Exception
    {
        final BaseEvent event = new BaseEvent(classId, "assets/", "1001", classType);
        return onRender(new Callable<Screen>()
        {
            @Override
            public Screen call()
            {
                BaseEvent running = BaseGame.EVENT;
                ChapterManager manager = ChapterManager.get();
                MainGame game = new MainGame(event);
                game.create();
                BaseGame.EVENT = running;
                ChapterManager.init(manager);
                // Gives input back to the running screen's menu, since the new game's screen may
                // have claimed it when shown.
                screen().show();
                return game.getScreen();
            }
        });
    }
}
