/*
 * Gives each chapter an empty stage named by its number, such as chapter2.
 */
package com.elrotro.pylesson;

import cn.ayogame.utils.BaseStage;

public class ChapterManager extends com.elrotro.widget.ChapterManager
{
    @Override
    public BaseStage getStage(int chapter)
    {
        return new BaseStage("chapter" + chapter);
    }
}
