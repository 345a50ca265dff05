/*
 * Draws a row of grey square slots centred at the top of the stage, one per allowed try, and turns
 * one gold for each right answer, from the left. The constructor lays out the slots, then replays
 * rightTimes answers through addTimes, so the counter and the gold slots match.
 */
package com.elrotro.UI;

import cn.ayogame.utils.BaseGroup;
import cn.ayogame.utils.BaseImage;
import cn.ayogame.utils.BaseStage;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Align;

/** The top bar: a slot per time, lit for each right one. */
public class GameBar extends BaseGroup
{
    private final BaseImage[] slots;
    private int rightTimes;

    public GameBar(BaseStage stage, int rightTimes, int maxTimes)
    {
        slots = new BaseImage[maxTimes];
        // Each slot takes 50 across, a 40-wide image with 5 of margin on each side; 3 slots give a
        // bar 150 by 40.
        setSize(maxTimes * 50, 40);
        setPosition(stage.getWidth() / 2, stage.getHeight() - 10, Align.top);
        for (int i = 0; i < maxTimes; i++)
        {
            slots[i] = new BaseImage(40, 40);
            slots[i].setPosition(i * 50 + 5, 0);
            slots[i].setColor(Color.GRAY);
            addActor(slots[i]);
        }
        for (int i = 0; i < rightTimes; i++)
        {
            addTimes(true);
        }
    }

    public void addTimes(boolean right)
    {
        if (right)
        {
            // Precondition: rightTimes is still below the slot count. The next right answer lights
            // slot rightTimes, and a wrong answer changes nothing.
            slots[rightTimes++].setColor(Color.GOLD);
        }
    }

    public int getRightTimes()
    {
        return rightTimes;
    }

    public int getMaxTimes()
    {
        return slots.length;
    }
}
