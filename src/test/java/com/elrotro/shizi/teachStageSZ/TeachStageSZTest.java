/*
 * Runs shizi chapters end to end from the menu, with speech input read from a WAV named in the
 * speech.input property. Each test clicks a menu button to open a chapter and grabs its GameBar.
 * advanceUntil then acts the chapter stage in fixed steps on the render thread until a condition
 * on the stage, the bar or the log holds. After each test, the chapter's finish callback is run so
 * the menu is back for the next test.
 */
package com.elrotro.shizi.teachStageSZ;

import static com.elrotro.RunningProgram.LOG;
import static com.elrotro.RunningProgram.click;
import static com.elrotro.RunningProgram.onRender;
import static com.elrotro.RunningProgram.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cn.ayogame.utils.BaseSpine;
import cn.ayogame.utils.BaseStage;
import cn.ayogame.utils.Resource;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.elrotro.RunningProgram;
import com.elrotro.UI.GameBar;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/** Chapters of the shizi lesson, opened from the menu; the test acts the stage faster than real time. */
public class TeachStageSZTest
{
    /**
     * The opened chapter's bar, or null if its stage holds none at the top level.
     */
    private GameBar bar;
    /**
     * LOG size right after opening, so logged counts only this chapter's entries.
     */
    private int logStart;

    @BeforeClass
    public static void start() throws Exception
    {
        RunningProgram.start();
    }

    @Test
    public void aLoudReadingRunsEveryBeanToTheEnd() throws Exception
    {
        openChapter(0, "loud.wav");
        advanceUntil(new Callable<Boolean>()
        {
            @Override
            public Boolean call()
            {
                // The chapter is over once its finish has given input back to the menu.
                return !(Gdx.input.getInputProcessor() instanceof TeachStageSZ);
            }
        });
        // Chapter 0 has two beans, and the loud reading gets both of them right.
        assertEquals(2, bar.getMaxTimes());
        assertEquals(2, bar.getRightTimes());
    }

    @Test
    public void aSentenceOfOnePictureAfterOneOfTwoShowsNoStalePicture() throws Exception
    {
        openChapter(1, "loud.wav");
        advanceUntil(new Callable<Boolean>()
        {
            @Override
            public Boolean call()
            {
                Actor sen = find(((Stage) Gdx.input.getInputProcessor()).getRoot(), "sen");
                // Waits until the sentence spine switches to skin ren, the one-picture sentence.
                return sen != null && ((BaseSpine) sen).getSkeleton().getSkin().getName().equals("ren");
            }
        });
        assertFalse(onRender(new Callable<Boolean>()
        {
            @Override
            public Boolean call()
            {
                // kou_ju2 is a picture region the earlier two-picture sentence used; no sibling of
                // the sentence may still draw it.
                TextureRegion stale = ((TextureAtlas) Resource.getResource().get("shizi/img/word.atlas")).findRegion("kou_ju2");
                for (Actor actor : find(((Stage) Gdx.input.getInputProcessor()).getRoot(), "sen").getParent().getChildren())
                {
                    if (actor instanceof Image && ((Image) actor).getDrawable() instanceof TextureRegionDrawable
                            && ((TextureRegionDrawable) ((Image) actor).getDrawable()).getRegion() == stale)
                    {
                        return true;
                    }
                }
                return false;
            }
        }));
    }

    @Test
    public void aQuietReadingReadsTheSameCardAgain() throws Exception
    {
        openChapter(0, "quiet.wav");
        // Two speech results show that the same card was read twice.
        advanceUntil(logged("speech: result", 2));
        assertEquals(0, bar.getRightTimes());
        // Still on the zi card, and it never moved on to ci.
        assertTrue(shows("zi"));
        assertFalse(shows("ci"));
    }

    @Test
    public void aSpeechErrorStartsTheReadAgain() throws Exception
    {
        openChapter(0, "none.wav");
        // Two errors show that the read was started again after the first one.
        advanceUntil(logged("speech: error", 2));
        assertEquals(0, bar.getRightTimes());
        assertFalse(shows("ci"));
    }

    @After
    public void backToMenu() throws Exception
    {
        onRender(new Callable<Void>()
        {
            @Override
            public Void call()
            {
                // Ends a chapter still left open by calling its finish callback directly.
                if (Gdx.input.getInputProcessor() instanceof TeachStageSZ)
                {
                    ((BaseStage) Gdx.input.getInputProcessor()).getOnFinish().run();
                }
                return null;
            }
        });
        // An empty step. The finish callback posted the return to the menu before this task was
        // posted, and posted runnables run in order, so the menu shows once this step returns.
        onRender(new Callable<Void>()
        {
            @Override
            public Void call()
            {
                return null;
            }
        });
    }

    /** Clicks that menu button with the speech input set to that test WAV. */
    private void openChapter(final int chapter, String speechInput) throws Exception
    {
        // Set before the chapter opens, so its speech input comes from this WAV.
        System.setProperty("speech.input", "src/test/resources/speech/" + speechInput);
        bar = onRender(new Callable<GameBar>()
        {
            @Override
            public GameBar call()
            {
                screen().show();
                // The menu's top-level actors are its buttons in order, so index chapter is that
                // chapter's button.
                Actor button = ((Stage) Gdx.input.getInputProcessor()).getActors().get(chapter);
                click(button, button.getWidth() / 2, button.getHeight() / 2);
                // After the click, input belongs to the chapter stage, and the bar is searched
                // among its top-level actors.
                for (Actor actor : ((Stage) Gdx.input.getInputProcessor()).getActors())
                {
                    if (actor instanceof GameBar)
                    {
                        return (GameBar) actor;
                    }
                }
                return null;
            }
        });
        // Taken after opening, so no line from an earlier test counts.
        logStart = LOG.size();
    }

    private Callable<Boolean> logged(final String entry, final int times)
    {
        return new Callable<Boolean>()
        {
            @Override
            public Boolean call()
            {
                int count = 0;
                for (String line : new ArrayList<String>(LOG.subList(logStart, LOG.size())))
                {
                    count += line.startsWith(entry) ? 1 : 0;
                }
                return count >= times;
            }
        };
    }

    /** Acts the open chapter a second at a time, while music and speech go on in real time. */
    private static void advanceUntil(final Callable<Boolean> done) throws Exception
    {
        // Up to 3000 rounds of 30 frames, with a 20 ms pause between rounds, so the real-time
        // music and speech can progress.
        for (int i = 0; i < 3000; i++)
        {
            boolean finished = onRender(new Callable<Boolean>()
            {
                @Override
                public Boolean call() throws Exception
                {
                    // Stops acting once the chapter gives input back, so a finished stage is not
                    // acted again.
                    for (int step = 0; step < 30 && Gdx.input.getInputProcessor() instanceof TeachStageSZ; step++)
                    {
                        ((Stage) Gdx.input.getInputProcessor()).act(1 / 30f);
                    }
                    return done.call();
                }
            });
            if (finished)
            {
                return;
            }
            Thread.sleep(20);
        }
        fail("not reached");
    }

    /** Whether the open chapter holds a spine of that skeleton. */
    private static boolean shows(final String skeleton) throws Exception
    {
        return onRender(new Callable<Boolean>()
        {
            @Override
            public Boolean call()
            {
                return find(((Stage) Gdx.input.getInputProcessor()).getRoot(), skeleton) != null;
            }
        });
    }

    /** The spine of that skeleton in the group, or null. */
    private static Actor find(Group group, String skeleton)
    {
        for (Actor actor : group.getChildren())
        {
            // Matches on the skeleton data's name and searches nested groups depth first.
            if (actor instanceof BaseSpine && ((BaseSpine) actor).getSkeleton().getData().getName().equals(skeleton))
            {
                return actor;
            }
            Actor found = actor instanceof Group ? find((Group) actor, skeleton) : null;
            if (found != null)
            {
                return found;
            }
        }
        return null;
    }
}
