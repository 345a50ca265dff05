/*
 * Shows a menu stage of chapter buttons. A click swaps in that chapter's stage, taken from the
 * ChapterManager singleton, until the chapter finishes. The chapter field is the shared switch:
 * render, resize and input all follow it. The finish callback disposes the chapter, clears the
 * field and gives input back to the menu.
 */
package com.elrotro.access;

import cn.ayogame.utils.Base;
import cn.ayogame.utils.BaseImage;
import cn.ayogame.utils.BaseStage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.elrotro.widget.ChapterManager;

/** The lesson's menu: button i opens chapter i, whose end brings the menu back. */
public class MainScreen extends ScreenAdapter
{
    private final BaseStage menu = new BaseStage("menu");
    /**
     * Null while the menu shows; set only between a click and the chapter's finish.
     */
    private BaseStage chapter;

    public MainScreen(Config config)
    {
        this(config.buttonPath);
    }

    /** A null path gives a blank button. */
    protected MainScreen(String[] buttonPath)
    {
        for (int i = 0; i < buttonPath.length; i++)
        {
            // Copied to a final local so that each listener keeps its own index.
            final int index = i;
            BaseImage button = buttonPath[i] == null ? new BaseImage(160, 160) : new BaseImage(buttonPath[i]);
            // Buttons are spaced evenly across the stage at mid height: with 2 buttons on a stage
            // 1280 wide, the centres fall near x 426.7 and 853.3.
            Base.setPosInt(button, menu.getWidth() * (i + 1) / (buttonPath.length + 1), menu.getHeight() / 2,
                    Align.center);
            button.addListener(new ClickListener()
            {
                @Override
                public void clicked(InputEvent event, float x, float y)
                {
                    open(index);
                }
            });
            menu.addActor(button);
        }
    }

    private void open(int index)
    {
        chapter = ChapterManager.get().getStage(index);
        chapter.setOnFinish(new Runnable()
        {
            @Override
            public void run()
            {
                // The stage ends in its own act: it is disposed before the next frame.
                Gdx.app.postRunnable(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        chapter.dispose();
                        chapter = null;
                        show();
                    }
                });
            }
        });
        chapter.asyncLoad();
        chapter.show();
        Gdx.input.setInputProcessor(chapter);
    }

    @Override
    public void show()
    {
        Gdx.input.setInputProcessor(menu);
    }

    @Override
    public void resize(int width, int height)
    {
        menu.getViewport().update(width, height, true);
        if (chapter != null)
        {
            chapter.getViewport().update(width, height, true);
        }
    }

    @Override
    public void render(float delta)
    {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // Only one stage acts and draws per frame, so the menu stands still while a chapter runs.
        BaseStage stage = chapter != null ? chapter : menu;
        stage.act(delta);
        stage.draw();
    }

    @Override
    public void dispose()
    {
        menu.dispose();
    }
}
