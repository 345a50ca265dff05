/* Stand-in for the cn.ayogame framework (not to be had): layout helpers. */
package cn.ayogame.utils;

import com.badlogic.gdx.scenes.scene2d.Actor;

public class Base
{
    /** Places the actor's align point at x,y, on whole pixels. */
    public static void setPosInt(Actor actor, float x, float y, int align)
    {
        actor.setPosition(x, y, align);
        actor.setPosition(Math.round(actor.getX()), Math.round(actor.getY()));
    }
}
