/* Stand-in for the cn.ayogame framework (not to be had): a group that disposes its children. */
package cn.ayogame.utils;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

public class BaseGroup extends Group implements Dispose
{
    public void addActors(Actor... actors)
    {
        for (Actor actor : actors)
        {
            addActor(actor);
        }
    }

    @Override
    public void dispose()
    {
        for (Actor actor : getChildren())
        {
            if (actor instanceof Dispose)
            {
                ((Dispose) actor).dispose();
            }
        }
    }
}
