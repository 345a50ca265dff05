/* Stand-in for the cn.ayogame framework (not to be had): the game that a launcher runs with its event. */
package cn.ayogame.utils;

import com.badlogic.gdx.Game;

public class BaseGame extends Game
{
    public static BaseEvent EVENT;
    /** The loader of the lesson's classes. */
    public ClassLoader lessonLoader;

    public BaseGame(BaseEvent event)
    {
        EVENT = event;
    }

    @Override
    public void create()
    {
    }
}
