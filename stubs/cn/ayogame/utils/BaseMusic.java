/* Stand-in for the cn.ayogame framework (not to be had): a stage's music that tells when it ends. */
package cn.ayogame.utils;

import com.badlogic.gdx.audio.Music;

public class BaseMusic
{
    private final Music music;

    public BaseMusic(BaseStage stage, String path)
    {
        music = stage.newMusic(path);
    }

    public void play(final Runnable onComplete)
    {
        music.setOnCompletionListener(new Music.OnCompletionListener()
        {
            @Override
            public void onCompletion(Music music)
            {
                onComplete.run();
            }
        });
        music.play();
    }
}
