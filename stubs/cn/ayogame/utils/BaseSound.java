/* Stand-in for the cn.ayogame framework (not to be had): a stage's sound effects by key. */
package cn.ayogame.utils;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.ObjectFloatMap;
import com.badlogic.gdx.utils.ObjectMap;

public class BaseSound
{
    private final ObjectMap<String, Sound> sounds = new ObjectMap<String, Sound>();
    private final ObjectFloatMap<String> volumes = new ObjectFloatMap<String>();

    public BaseSound(BaseStage stage)
    {
    }

    public void add(String key, String path)
    {
        add(key, path, 1);
    }

    public void add(String key, String path, float volume)
    {
        sounds.put(key, Resource.getResource().<Sound>get(path));
        volumes.put(key, volume);
    }

    public void play(String key, boolean loop)
    {
        Sound sound = sounds.get(key);
        sound.setLooping(sound.play(volumes.get(key, 1)), loop);
    }
}
