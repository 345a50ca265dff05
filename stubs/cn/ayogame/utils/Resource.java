/* Stand-in for the cn.ayogame framework (not to be had): loads each file of the lesson folder once. */
package cn.ayogame.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.ObjectMap;

public class Resource
{
    private static Resource resource;
    private final ObjectMap<String, Object> assets = new ObjectMap<String, Object>();

    public Resource()
    {
        resource = this;
    }

    public static Resource getResource()
    {
        return resource;
    }

    public FileHandle file(String path)
    {
        return Gdx.files.absolute(BaseGame.EVENT.getAbsPath() + path);
    }

    /** The asset at path by its extension: a TextureAtlas, a Sound or a Texture. */
    @SuppressWarnings("unchecked")
    public <T> T get(String path)
    {
        Object asset = assets.get(path);
        if (asset == null)
        {
            FileHandle file = file(path);
            String extension = file.extension();
            if (extension.equals("atlas"))
            {
                asset = new TextureAtlas(file);
            }
            else if (extension.equals("mp3") || extension.equals("wav") || extension.equals("ogg"))
            {
                asset = Gdx.audio.newSound(file);
            }
            else
            {
                asset = new Texture(file);
            }
            assets.put(path, asset);
        }
        return (T) asset;
    }
}
