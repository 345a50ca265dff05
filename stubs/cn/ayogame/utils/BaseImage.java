/* Stand-in for the cn.ayogame framework (not to be had): an image sized to its region. */
package cn.ayogame.utils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class BaseImage extends Image
{
    private static TextureRegion blank;

    public BaseImage()
    {
    }

    public BaseImage(String path)
    {
        this(new TextureRegion((Texture) Resource.getResource().get(path)));
    }

    public BaseImage(TextureRegion region)
    {
        super(region);
    }

    /** A blank white image of that size. */
    public BaseImage(int width, int height)
    {
        this(blank());
        setSize(width, height);
    }

    /** One white pixel, shared by every blank image. */
    private static TextureRegion blank()
    {
        if (blank == null)
        {
            Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
            pixmap.setColor(Color.WHITE);
            pixmap.fill();
            blank = new TextureRegion(new Texture(pixmap));
            pixmap.dispose();
        }
        return blank;
    }

    public void setDrawable(TextureRegion region)
    {
        setDrawable(new TextureRegionDrawable(region));
        setSize(getPrefWidth(), getPrefHeight());
    }
}
