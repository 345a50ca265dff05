/* Stand-in for the cn.ayogame framework (not to be had): a 1280x720 stage with a screen's hooks and music. */
package cn.ayogame.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.FitViewport;

public class BaseStage extends Stage
{
    private final Array<Music> musics = new Array<Music>();
    private Runnable onFinish;

    public BaseStage(String name)
    {
        super(new FitViewport(1280, 720));
        getRoot().setName(name);
        getViewport().update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
    }

    public void addActors(Actor... actors)
    {
        for (Actor actor : actors)
        {
            addActor(actor);
        }
    }

    /** Called before show, to build the stage. */
    public void asyncLoad()
    {
    }

    /** Called before the first frame. */
    public void show()
    {
    }

    /** x of the screen's left or right edge in stage coordinates. */
    public float getOffset(int align)
    {
        float screenX = (align & Align.right) != 0 ? Gdx.graphics.getWidth() : 0;
        return screenToStageCoordinates(new Vector2(screenX, 0)).x;
    }

    /** Music of this stage, disposed with it. */
    Music newMusic(String path)
    {
        Music music = Gdx.audio.newMusic(Resource.getResource().file(path));
        musics.add(music);
        return music;
    }

    public void playBgm(String path, float volume)
    {
        Music bgm = newMusic(path);
        bgm.setLooping(true);
        bgm.setVolume(volume);
        bgm.play();
    }

    public Runnable getOnFinish()
    {
        return onFinish;
    }

    public void setOnFinish(Runnable onFinish)
    {
        this.onFinish = onFinish;
    }

    public int getScore()
    {
        return 0;
    }

    @Override
    public void dispose()
    {
        for (Music music : musics)
        {
            music.dispose();
        }
        super.dispose();
    }
}
